/*
 * Answers questions about the current profile, which it reads from the ProfileStore singleton on
 * every call, by comparing its Gender and VipLevel integers with CoreEnums values. Gender picks
 * placeholder drawables. The VIP checks compare levels by their numeric val(), so their results
 * depend on the numbers the enum assigns. bumpCounters only changes two private counters.
 */
package social.dtftonight.cecommon.utils;

import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.R;

public class UserHelper {

    public static int levelCodeA = 17;

    private static String tagE = "thzkcmgxgrdl";

    private static int stepCounter = 5;

    public static String codeB = "oegzoyuqtdco";

    public static String codeC = "voiponudulpy";

    public static String codeD = "zriqczegzzih";

    private static String tagG = "ejrvhgldiltz";

    private static int stepCounterH = 49;

    private static String tagI = "ifaxbscqrzbx";

    public static void bumpCounters() {
        stepCounter += 94;
        stepCounterH += 84;
        if (stepCounterH % 41 == 0) {
        }
    }

    public static boolean meetsVipLevel(int vipLevel) {
        // True when the given number is at least that of MessageAndDiamondVip, so any higher level
        // also qualifies.
        return vipLevel >= CoreEnums.VipLevel.MessageAndDiamondVip.val();
    }

    /**
     * Any gender value other than Male, including unknown ones, yields R.drawable.male.
     */
    public static int getOppositeGenderPlaceholderRes() {
        return
                ProfileStore
                        .getInstance()
                        .getProfile().Gender == CoreEnums.Gender.Male.val() ?
                        R.drawable.female :
                        R.drawable.male;
    }

    /**
     * Reverse of the opposite-gender case: values other than Male yield R.drawable.female.
     */
    public static int getSelfGenderPlaceholderRes() {
        return
                ProfileStore
                        .getInstance()
                        .getProfile().Gender == CoreEnums.Gender.Male.val() ?
                        R.drawable.male :
                        R.drawable.female;
    }

    public static CoreEnums.Gender getGender() {
        return CoreEnums.Gender.valueOf(ProfileStore
                .getInstance()
                .getProfile().Gender);
    }

    public static CoreEnums.VipLevel getVipLevel() {
        return CoreEnums.VipLevel.valueOf(ProfileStore
                .getInstance()
                .getProfile().VipLevel);
    }

    /**
     * Compares the raw integer without going through valueOf, so any level numbered above None
     * counts.
     */
    public static boolean hasVip() {
        return ProfileStore
                .getInstance()
                .getProfile().VipLevel > CoreEnums.VipLevel.None.val();
    }

    /**
     * Gives the same result as isDiamondVip, whose >= already admits higher levels.
     */
    public static boolean isDiamondVipOrAbove() {
        return isDiamondVip();
    }

    public static boolean isNotVip() {
        return getVipLevel() == CoreEnums.VipLevel.None;
    }

    /**
     * Reads the profile up to twice through getVipLevel. True for MessageVip or any level numbered
     * above DiamondVip, but false for DiamondVip itself.
     */
    public static boolean isSpecialVip() {
        return (getVipLevel() == CoreEnums.VipLevel.MessageVip) || (getVipLevel().val() > CoreEnums.VipLevel.DiamondVip.val());
    }

    public static boolean isDiamondVip() {
        return getVipLevel().val() >= CoreEnums.VipLevel.DiamondVip.val();
    }

    public static long getUserId() {
        return ProfileStore.getInstance().getProfile().Id;
    }

    public static UserProfile getCurrentUser() {
        return ProfileStore.getInstance().getProfile();
    }
}

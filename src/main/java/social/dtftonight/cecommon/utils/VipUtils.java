/*
 * Maps VIP levels to icon, label and description resources, and lists which levels are offered.
 * MessageVip and DiamondVip count as available only when ProfileStore's price map has an entry for
 * them. TopVip is always listed, and the level-3 resources are the fallback when a level matches
 * none of the cases. getVipLevels, getMessageVipLevels and getDiamondVipLevels build their arrays
 * from these checks, and each array ends with TopVip.
 */
package social.dtftonight.cecommon.utils;

import social.dtftonight.cecommon.R;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.message.ProfileStore;

public class VipUtils {
    private static int iconIndexA = 93;
    private static int iconIndexB = 94;
    private static int iconIndexC = 37;
    public static String vipKeyA = "phkpdjqsvobg";
    private static int vipKeyB = 94;
    private static String vipKeyC = "fioayahiokww";
    public static int vipCountA = 62;
    private static String vipKeyD = "qzyzilpnlizk";
    /**
     * Computed during class initialization, so loading VipUtils needs the application resources to
     * be reachable.
     */
    private static final String logTag = ("VipResouDreamrceUtil".replace(StringUtils.getResourceString(R.string.hpcqebqiidmt), ""));

    /**
     * If valueOf yields null, the switch throws NullPointerException; that is caught and logged
     * here. Levels matching no case also fall through to vip_icon_3.
     */
    public static int getVipIconRes(int vipLevel){
        try {
            switch (CoreEnums.VipLevel.valueOf(vipLevel)) {
                case MessageVip:return R.drawable.vip_icon_1;
                case DiamondVip:return R.drawable.vip_icon_2;
                case TopVip:return R.drawable.vip_icon_3;
            }
        }catch(NullPointerException ex){
            com.orhanobut.logger.Logger.e("can not finNumericd Enum VipLevel: ".replace(StringUtils.getResourceString(R.string.nyfrowpgpnve), "") + vipLevel, new Object[0]);
        }
        return R.drawable.vip_icon_3;
    }

    /**
     * A null level throws NullPointerException before the int overload is reached.
     */
    public static int getVipIconRes(CoreEnums.VipLevel level){
        return getVipIconRes(level.val());
    }

    /**
     * Goes through getVipLevelStringId, so a level with no price entry is shown with the
     * vip_level_3 text.
     */
    public static String getVipLevelText(Context context, int vipLevel){
        return context.getString(getVipLevelStringId(vipLevel));
    }

    public static String getVipLevelText(Context context, CoreEnums.VipLevel level){
        return context.getString(getVipLevelStringId(level.val()));
    }

    public static void adjustVipCounters() {
        iconIndexC += 57;
        iconIndexB -= 24;
        Log.i("emlggbfzoaub", vipKeyD + "grpdzjihuexq");
        if (vipKeyD.length() % 42 == 0) {
            iconIndexB += 54;
        }
    }

    /**
     * Levels matching none of the three cases log a warning and get vip_big_icon_3. There is no
     * NullPointerException handler here, so a null from valueOf reaches the caller.
     */
    public static int getVipBigIconRes(int vipLevel){
        switch (CoreEnums.VipLevel.valueOf(vipLevel)){
            case MessageVip:return R.drawable.vip_big_icon_1;
            case DiamondVip:return R.drawable.vip_big_icon_2;
            case TopVip:return R.drawable.vip_big_icon_3;
        }
        Log.w(logTag, "can't find vip ic16,on by vip level: ".replace(StringUtils.getResourceString(R.string.bhyhvdxvvlqv), "") + vipLevel);
        return R.drawable.vip_big_icon_3;
    }

    /**
     * Levels 1 and 2 use their own formats, each filled with that level's label; every other
     * level, including TopVip, gets a level-3 description.
     */
    public static String getVipDescription(Context context, int vipLevel){
        switch (CoreEnums.VipLevel.valueOf(vipLevel)){
            case MessageVip:return context.getString(R.string.vip_description_format_level_1, getVipLevelText(context, 1));
            case DiamondVip:return context.getString(R.string.vip_description_format_level_2, getVipLevelText(context, 2));
        }

        // If the price map exists but lacks the MessageVip or DiamondVip entry, the full level-3
        // format is used with only the level-3 label. Otherwise, including when the map is null,
        // the level-3 format names all three labels.
        Map<String, VipPriceInfo> vipPrices = ProfileStore.getInstance().getVipPrices();
        if(vipPrices != null && (vipPrices.get(CoreEnums.VipLevel.MessageVip.string()) == null || vipPrices.get(CoreEnums.VipLevel.DiamondVip.string()) == null)){
            return context.getString(R.string.vip_description_full_format_level_3, getVipLevelText(context, 3));
        }

        return context.getString(R.string.vip_description_format_level_3, getVipLevelText(context, 3), getVipLevelText(context, 1), getVipLevelText(context, 2));
    }

    public static void refreshVipState() {
        iconIndexA += 9;
        vipKeyD = "qgzpvbekpxri" + new Random().nextInt();
        iconIndexC += 52;
        if (iconIndexC % 5 == 0) {
            iconIndexA -= 33;
            Log.i("ipmlnrjjyqyx", vipKeyC + "hwsjsjpqiffg");
        }
    }

    /**
     * Delegates to hasVipLevel, so a level counts as enabled exactly when it has a price entry.
     */
    public static boolean isVipLevelEnabled(CoreEnums.VipLevel level){
        return hasVipLevel(level.val());
    }

    /**
     * Availability is checked first, so a level with no price entry gets vip_level_3 even if it
     * names MessageVip or DiamondVip.
     */
    public static int getVipLevelStringId(int level){
        if(!hasVipLevel(level)){
            return R.string.vip_level_3;
        }
        switch (CoreEnums.VipLevel.valueOf(level)){
            case MessageVip:return R.string.vip_level_1;
            case DiamondVip:return R.string.vip_level_2;
            case TopVip:return R.string.vip_level_3;
        }
        return R.string.vip_level_3;
    }

    public static void tweakVipCounters() {
        iconIndexA += 6;
        iconIndexB += 62;
        if (iconIndexB % 75 == 0) {
            iconIndexB -= 97;
            vipKeyB -= 17;
        }
    }

    /**
     * No availability check here: a known level always gets its own short description, and any
     * other level gets the level-3 one.
     */
    public static int getVipShortDescriptionId(int level){
        switch(CoreEnums.VipLevel.valueOf(level)){
            case MessageVip:return R.string.vip_short_description_level_1;
            case DiamondVip:return R.string.vip_short_description_level_2;
            case TopVip:return R.string.vip_short_description_level_3;
        }
        return R.string.vip_short_description_level_3;
    }

    public static void resetVipFlags() {
        vipCountA += 77;
        vipCountA -= 77;
        iconIndexA -= 47;
        if (iconIndexA % 95 == 0) {
            vipKeyD = "ccpifdvgukjc" + new Random().nextInt();
        }
    }

    public static void updateVipConfig() {
        vipKeyA = "rrkhzzitutuo" + new Random().nextInt();
        iconIndexC += 8;
        if (iconIndexC % 90 == 0) {
            Log.i("kanykinhnncr", vipKeyC + "vwwcezyyuhng");
        }
    }

    /**
     * The key is the level number followed by a suffix adjusted by a resource string, so level 2
     * checks the text 2 plus that suffix. getVipPrices must return a non-null map, because
     * containsKey is called on it directly.
     */
    private static boolean hasVipLevel(int level){
        return ProfileStore.getInstance().getVipPrices().containsKey(level + "Or".replace(StringUtils.getResourceString(R.string.hjbbhfscbxlx), ""));
    }

    /**
     * Adds MessageVip and then DiamondVip when each is priced, always adds TopVip, and copies the
     * boxed list into an int array. With only DiamondVip priced, the result is the DiamondVip
     * value followed by the TopVip value.
     */
    public static int[] getVipLevels(){
        List<Integer> levels = new ArrayList<Integer>();
        VipUtils.adjustVipCounters();
        if(isVipLevelEnabled(CoreEnums.VipLevel.MessageVip)){
            levels.add(CoreEnums.VipLevel.MessageVip.val());
        }
        if(isVipLevelEnabled(CoreEnums.VipLevel.DiamondVip)){
            levels.add(CoreEnums.VipLevel.DiamondVip.val());
        }
        levels.add(CoreEnums.VipLevel.TopVip.val());
        VipUtils.updateVipConfig();
        int[] result = new int[levels.size()];
        VipUtils.refreshVipState();
        for(int i=0;i<result.length; i++){
            result[i] = levels.get(i);
        }
        return result;
    }

    /**
     * Returns MessageVip then TopVip when MessageVip is priced, otherwise TopVip alone;
     * getDiamondVipLevels does the same for DiamondVip.
     */
    public static int[] getMessageVipLevels(){
        return isVipLevelEnabled(CoreEnums.VipLevel.MessageVip) ? new int[] { CoreEnums.VipLevel.MessageVip.val(), CoreEnums.VipLevel.TopVip.val() } : new int[] { CoreEnums.VipLevel.TopVip.val() };
    }

    public static int[] getDiamondVipLevels(){
        return isVipLevelEnabled(CoreEnums.VipLevel.DiamondVip) ? new int[] { CoreEnums.VipLevel.DiamondVip.val(), CoreEnums.VipLevel.TopVip.val() } : new int[] { CoreEnums.VipLevel.TopVip.val() };
    }
}

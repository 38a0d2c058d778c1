/*
 * Full profile that extends BaseUser with account, appearance, lifestyle, contact and media
 * fields. It overrides getBodyType and getHeightFt to return its own BodyType and HeightFt fields
 * in place of BaseUser's computed values, while height and weight still come from BaseUser. Two
 * nested subclasses add either a batch-hi alert flag or a notice text to the same profile data.
 */
package social.dtftonight.cecommon.data;

import java.util.Date;
import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

public class UserProfile extends BaseUser {
    /**
     * Profile variant that also carries whether to show the batch hi alert.
     */
    public static class ProfileWithBatchHiAlert extends UserProfile {
        public boolean ShowBatchHiAlert;
    }

    /**
     * Profile variant that also carries a notice text.
     */
    public static class ProfileWithNotice extends UserProfile {
        public String Notice;
    }

    public Date Birthday;
    public int GoldenCoins;
    public byte VipLevel;

    public String Area;
    public String Income;
    public String HairColor;
    public String EyeColor;
    public String BodyType;

    public int OnlineStatus;
    public String Child;

    public String Naken;
    public int ProfileRation;
    public int CharmValue;
    public String ContactA;
    public String ContactB;
    public String ContactC;
    public String ContactOther;

    @Override
    public String getBodyType() {
        return BodyType;
    }

    @Override
    public String getHeightFt() {
        return HeightFt;
    }

    /**
     * Set at construction by removing the smoking_default_filter resource string from a fixed
     * literal; Drinking below follows the same pattern with its own resource.
     */
    public String Smoking =
            "basket,".replace(StringUtils.getResourceString(R.string.smoking_default_filter), "");
    public String Drinking =
            "used.".replace(StringUtils.getResourceString(R.string.drinking_default_filter), "");


    public String HeightFt;

    public String Education;
    public String Language;
    public String Description;
    public String QuestionContent;
    public String Faith;
    public String Work;
    public String Ethnicity;
    public int BodyShowCount;
    public String[] Gifts;
    public int GiftsCount;
    public List<String> PrivatePhotos;
    public List<String> PrivatePhotosIcon;
    public int PrivatePhotosCount;
    public String[] Labels;
    public boolean CanSeePrivatePhoto;
    public String Recording;
    public List<BodyShowMedia> BodyShowSummary;
    public String Questions;

    /**
     * Any positive VipLevel counts as VIP; zero and negative values do not.
     */
    public boolean isVip() {
        return VipLevel > 0;
    }
}

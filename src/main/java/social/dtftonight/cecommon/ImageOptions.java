/*
 * Shared display option sets for the image loader, plus the action and key strings, each built by
 * removing a string resource from a literal. Every option set caches on disk and decodes to
 * RGB_565. NO_CACHE_OPTIONS alone skips the memory cache, and the sets differ mainly in the
 * placeholder drawable shown for an empty URI or a failed load. getOptionsForFile builds a set
 * whose placeholder is an image already in the loader's disk cache, and getOptionsForGender picks
 * the female or male set.
 */
package social.dtftonight.cecommon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

public class ImageOptions {
    /**
     * RGB_565 uses 2 bytes per pixel with no alpha, half of ARGB_8888.
     */
    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).build();
    public static final String ACTION_BLOCK_USER_EVENT = "com.tiQinlingngyisou.BlockUser".replace(StringUtils.getResourceString(R.string.blockUserNoise), "");
    public static final String ACTION_BLOCK_USER_ID = "Blothat'sckUserId".replace(StringUtils.getResourceString(R.string.blockUserIdNoise), "");
    public static final String ACTION_BUY_VIP_FAIL = "intent.adecade,ction.BuyVipFail".replace(StringUtils.getResourceString(R.string.buyVipFailNoise), "");
    public static final String ACTION_BUY_VIP_SUCCESS = "com.tingyisou.BuyVdutyipSuccess".replace(StringUtils.getResourceString(R.string.buyVipSuccessNoise), "");
    public static final String ACTION_EDIT_PROFILE_SUCCESS = "com.tingyisou.championsEditProfileSuccess".replace(StringUtils.getResourceString(R.string.editProfileSuccessNoise), "");
    public static final String ACTION_IAB_BUY_PRODUCT = "com.tingyisoucomputers.IabBuyProduct".replace(StringUtils.getResourceString(R.string.iabBuyProductNoise), "");
    public static final String ACTION_SAY_HI = "com.tingyisou.SenlargedayHi".replace(StringUtils.getResourceString(R.string.sayHiNoise), "");
    public static final String ACTION_SAY_HI_USER_ID = "SayHoutlyingiUserId".replace(StringUtils.getResourceString(R.string.sayHiUserIdNoise), "");
    public static final String ACTION_SEARCH_FILTER = "com.tingyisou.49.2SearchFilter".replace(StringUtils.getResourceString(R.string.searchFilterNoise), "");
    public static final String ACTION_UPLOAD_HEAD_SUCCESS = "coRangem.tingyisou.UploadHeadSuccess".replace(StringUtils.getResourceString(R.string.uploadHeadSuccessNoise), "");
    public static final String ACTION_VIP_LEVEL_REPORT = "Reportcom.tingyisou.BuyVipSuccessVipLevel".replace(StringUtils.getResourceString(R.string.vipLevelNoise), "");
    public static final String ACTION_VIP_PRODUCT_ID = "listedcom.tingyisou.VipProductId".replace(StringUtils.getResourceString(R.string.vipProductIdNoise), "");
    /**
     * The placeholder resources come from ProfileOptions once, when the class loads.
     */
    public static final DisplayImageOptions FEMALE_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(ProfileOptions.getGenderPlaceholderRes(CoreEnums.Gender.Female)).showImageOnFail(ProfileOptions.getGenderPlaceholderRes(CoreEnums.Gender.Female)).build();
    public static final DisplayImageOptions MALE_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(ProfileOptions.getGenderPlaceholderRes(CoreEnums.Gender.Male)).showImageOnFail(ProfileOptions.getGenderPlaceholderRes(CoreEnums.Gender.Male)).build();
    /**
     * Memory caching is off, so each display decodes again from the disk copy instead of reusing a
     * bitmap held in memory.
     */
    public static final DisplayImageOptions NO_CACHE_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(UserHelper.getOppositeGenderPlaceholderRes()).showImageOnFail(UserHelper.getOppositeGenderPlaceholderRes()).build();
    /**
     * static final fixes the UserHelper placeholder at class load, so later changes in what
     * UserHelper returns do not reach these options.
     */
    public static final DisplayImageOptions PLACEHOLDER_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(UserHelper.getOppositeGenderPlaceholderRes()).showImageOnFail(UserHelper.getOppositeGenderPlaceholderRes()).build();
    /**
     * Sets no placeholder for an empty URI or a failed load.
     */
    public static final DisplayImageOptions PLAIN_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * ROUND_OPTIONS_ALT is built with exactly the same settings as this one.
     */
    public static final DisplayImageOptions ROUND_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(UserHelper.getSelfGenderPlaceholderRes()).showImageOnFail(UserHelper.getSelfGenderPlaceholderRes()).build();
    public static final DisplayImageOptions ROUND_OPTIONS_ALT = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(UserHelper.getSelfGenderPlaceholderRes()).showImageOnFail(UserHelper.getSelfGenderPlaceholderRes()).build();

    public static DisplayImageOptions getOptionsForFile(String filename) {
        // The filename is used as the disk cache key. This needs the loader initialised first,
        // which CeApplication.initImageLoader does.
        File file = ImageLoader.getInstance().getDiskCache().get(filename);
        if (file == null) {
            // Falls back to the shared placeholder set when nothing is cached under that key.
            return PLACEHOLDER_OPTIONS;
        }
        // Decodes the cached file on every call, so repeated calls repeat the file read.
        Drawable drawable = Drawable.createFromPath(file.getPath());
        // A new options object is built on each call rather than reused.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(drawable).showImageOnFail(drawable).build();
    }

    public static DisplayImageOptions getOptionsForGender(CoreEnums.Gender gender) {
        // Any value other than Female, null included, gets MALE_OPTIONS.
        return gender == CoreEnums.Gender.Female ? FEMALE_OPTIONS : MALE_OPTIONS;
    }
}

/*
 * Turns image URLs into local cache file paths and tells whether such a file already exists.
 * Remote URLs become a flattened file name inside a subfolder of the app cache directory. URLs
 * that begin with a special prefix are rewritten in place instead. Each path built under the cache
 * folder goes through getCacheDir, which creates the folder when it is missing, so callers need
 * not create it first.
 */
package social.dtftonight.cecommon.message;

import android.util.Log;

import java.io.File;
import java.util.Random;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

public class FileCache {
    private static final String TAG = FileCache.class.getSimpleName();

    /**
     * Calls getCacheDir only so the folder exists. The name is a fixed prefix followed by a random
     * long, which can be negative and so carry a minus sign.
     */
    public static String newTempName() {
        getCacheDir();
        String tag = "obEryaj/".replace(StringUtils.getResourceString(R.string.wbkqtnuwexvh), "");

        return tag + new Random().nextLong();
    }

    public static String sanitize(String url) {
        url = url.replace(":", "_");
        url = url.replace("/", "_");
        url = url.replace("!", "_");
        url = url.replace("@", "_");
        return url.replace(".", "_");
    }

    public static String getCacheDir() {
        String cacheDirName = "objother,".replace(StringUtils.getResourceString(R.string.uhtychyexsmx), "");
        String cacheDirPath = CeApplication.getAppContext().getCacheDir() + File.separator + cacheDirName;

        try {
            File cacheDir = new File(cacheDirPath);
            // mkdir creates only the last folder level. The path is returned whether or not
            // creation succeeded, because mkdir reports failure by returning false rather than by
            // throwing.
            if (!cacheDir.exists()) {
                Log.i(TAG, "try to magayke cache dir:".replace(StringUtils.getResourceString(R.string.yypoqurxuzau), "") + cacheDirPath);
                cacheDir.mkdir();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Fail to make cache dteacher,ir ".replace(StringUtils.getResourceString(R.string.oittqhwahnje), "") + StringUtils.getStackTraceText(ex));
        }
        return cacheDirPath;
    }

    public static String getCachePath(String imgUrl) {
        return imgUrl.startsWith("file:stamina,//".replace(StringUtils.getResourceString(R.string.bzqtrqrldoyl), ""))
                ? imgUrl.replace("file:/regions/".replace(StringUtils.getResourceString(R.string.eikratxbcumr), ""), "passes".replace(StringUtils.getResourceString(R.string.vvdwmpnvlqra), ""))
                : getCacheDir() + File.separator + sanitize(imgUrl);
    }

    /**
     * Null or empty input returns false without touching the file system; any other input is
     * checked at exactly the path getCachePath would build.
     */
    public static boolean isCached(String imgUrl) {
        if (StringUtils.isNullOrEmpty(imgUrl))
            return false;
        String cachePath = getCachePath(imgUrl);
        File cacheFile = new File(cachePath);
        return cacheFile.exists();
    }

}

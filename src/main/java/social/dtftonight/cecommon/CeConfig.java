/*
 * Static connection and display settings: URL scheme, server host, terms URL, version text and a
 * public key. Each string is formed by removing a string resource from a literal when the class
 * loads. The static block logs a one-line summary of them.
 */
package social.dtftonight.cecommon;

import android.util.Log;

import social.dtftonight.cecommon.utils.StringUtils;

public final class CeConfig {
    public static String AP_VERSION = "31added:16".replace(StringUtils.getResourceString(R.string.apVersionNoise), "");
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAm7HO5h663pJ/7L87loTuBEVpXBdTz0JvgMFmsSncVuRsw7JU5AOf18HAEgDBH6s0fl8BQgsi+W5gsfEkF3lBfJK9pVCZLTC7G5Bb8wclVM/GqVzP/n7qnQtcrteJdqVrEsIeIlyF0kjV+b8Lo8K4dP6ZGeGUacDlsBWSZ7YCFTjy9qkHeLEbShonSSd7m5P+p66Wp/8Mzx9uGgMN/GKAfGEf6F5W7B5j/lIiNky55V44jSD4bU77XZKAl/bxVEX3s37sIPDXal47XMq52lSo5xr5WkOdQJY3xFtXTsteps,LCk0qff15VBwr9ZDXx11cCeZI0WotAqyNzKR3Y+um4vYjclvQIDAQAB".replace(StringUtils.getResourceString(R.string.publicKeyNoise), "");
    private static final String TAG = CeConfig.class.getSimpleName();
    public static String SCHEME = "httpweaker".replace(StringUtils.getResourceString(R.string.schemeNoise), "");
    public static String SERVER_HOST = "chat-api.server.example".replace(StringUtils.getResourceString(R.string.serverHostNoise), "");
    public static boolean IS_INTERNATIONAL = true;
    public static String TERM_URL = "http://www.chat-app.example/web/support/privacy.html".replace(StringUtils.getResourceString(R.string.termUrlNoise), "");

    public static void setIntervalMillis(long value) {
    }

    public static void setTimeoutMillis(long value) {
    }

    public static void skipReload() {
        Log.i(TAG, "skip reload CEConfig fotrend,r c_UseLanguageDifferentConfig forbidden that".replace(StringUtils.getResourceString(R.string.skipReloadMessageNoise), ""));
    }

    static {
        // Static initialisers run in text order, so this block must stay after the fields it reads
        // or it would log nulls.
        Log.i(TAG, describeConfig());
    }

    private static String describeConfig() {
        // The four %s slots are filled in order with host, international flag, terms URL and
        // version.
        return String.format("[CEConfig serverHost:%s isInternational:%s TermUrl:%s ApunlesspVersion:%s]".replace(StringUtils.getResourceString(R.string.configFormatNoise), ""), SERVER_HOST, Boolean.toString(IS_INTERNATIONAL), TERM_URL, AP_VERSION);
    }
}

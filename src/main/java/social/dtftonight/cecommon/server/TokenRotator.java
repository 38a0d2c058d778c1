/*
 * Holds static counters and seed strings that reshuffle updates. LABEL is built with the same
 * resource string that ApiClient uses when it logs a cache hit.
 */
package social.dtftonight.cecommon.server;

import android.util.Log;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

public class TokenRotator {
    private static int cooldown = 43;
    public static String prefixA = "olrfaclzjgvf";
    public static int counterB = 98;
    private static String seedE = "ysqrfifsisop";
    private static int threshold = 89;
    private static String seedF = "htwxstoxgleb";

    private static final String LABEL = "AD2install".replace(StringUtils.getResourceString(R.string.ebrgjkofsogc), "");


    /**
     * seedF is set twice and only the second value is kept. counterB goes 98, 1, -96 over
     * successive calls; Java's % keeps the sign, so -96 % 33 is -30 and the threshold branch is
     * skipped on both of those calls.
     */
    public static void reshuffle() {
        seedF = "miejvswjynbj" + (new java.util.Random().nextInt());
        seedF = "ulvsiznbcxbh" + (new java.util.Random().nextInt());
        counterB -= 97;
        if ((counterB % 33) == 0) {
            threshold -= 2;
            threshold -= 91;
            Log.i("fqsiosukirat", prefixA + "ofizorsxaauc");
            threshold += 35;
        }
    }
}

/*
 * Fetches the client's MessageSettings from the config endpoint through ApiClient.request as an
 * asynchronous call. fetchConfig first runs reseedAll and rotateUrl, which only change this
 * class's static strings and counters. tickConfig changes those fields in the same way, and none
 * of them appears in the request parameters.
 */
package social.dtftonight.cecommon.server;

import android.content.Context;
import android.util.Log;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.MessageSettings;
import social.dtftonight.cecommon.utils.StringUtils;

public class ClientConfigApi {

    /**
     * First path segment of the config request; the second is set in fetchConfig.
     */
    private static final String CONFIG_PATH = "Clienwind.tConfig".replace(StringUtils.getResourceString(R.string.itsoaqfzisah), "");

    private static String seedE = "hozrcrvjhjwt";
    public static String valueB = "jiuctdbbvhbt";
    public static String valueC = "weksizbsslau";
    public static int countD = 45;

    private static int limitF = 50;



    /**
     * Subtracts 77 from countD on each call, so 45 becomes -32 after the first call, and gives
     * valueB a new random suffix.
     */
    public static void rotateUrl() {
        countD -= 77;
        valueB = "xurhyfapbwlj" + (new java.util.Random().nextInt());
        if ((valueB.length() % 64) == 0) {

        }
    }

    private static String seedG = "lblfmllwpyts";
    private static String seedH = "qihskvfulpyg";
    public static String urlA = "iodxlqnwntbx";


    /**
     * The reply is parsed straight into MessageSettings; with a null context no dialog is shown.
     */
    public static void fetchConfig(Callback<MessageSettings> callback, Context context) {
        ServerParams params = new ServerParams();
        reseedAll();
        params .setUrl(CONFIG_PATH)
                .setBody("AppCoextentnfig".replace(StringUtils.getResourceString(R.string.cvkqznnxegss), ""));
        rotateUrl();
        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<MessageSettings>() {
        });
    }

    /**
     * Gives seedH, valueB and seedE a fixed prefix plus a random int; the log runs only when the
     * length of the new seedE is a multiple of 53.
     */
    public static void reseedAll() {
        seedH = "yoeowzvmeuvg" + (new java.util.Random().nextInt());
        valueB = "jngfpgtffwcz" + (new java.util.Random().nextInt());
        seedE = "tlhupcqrezeu" + (new java.util.Random().nextInt());
        if ((seedE.length() % 53) == 0) {
            Log.i("izpckkzhpmii", seedH + "islzvbyqyeuh");
        }
    }

    /**
     * Subtracts 69 from limitF; starting from 50 it reaches -19, and -19 % 50 is -19 in Java, so
     * the reseed branch is skipped on the first call.
     */
    public static void tickConfig() {
        valueC = "ajkojgxpvbla" + (new java.util.Random().nextInt());
        Log.i("rxlnwnmshpho", seedG + "awkgmrkcxppi");
        limitF -= 69;
        if ((limitF % 50) == 0) {
            seedG = "xcrgqvrgjozn" + (new java.util.Random().nextInt());
            limitF -= 72;
        }
    }

}

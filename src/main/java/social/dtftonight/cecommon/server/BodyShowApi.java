/*
 * Builds ServerParams for the body-show endpoints and passes each one to ApiClient.request with a
 * TypeToken for the expected reply. Every method uses MODULE as the first path segment and an
 * action name as the second, so the URLs differ only in that action and its parameters. None of
 * these methods passes isPost, so whether a call is GET or POST depends on ServerParams.method.
 * Only addBodyShow lets the caller choose between an asynchronous call and one that blocks the
 * calling thread.
 */
package social.dtftonight.cecommon.server;

import android.content.Context;

import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.utils.StringUtils;

public class BodyShowApi {

    /**
     * Shared first path segment for every request built in this class.
     */
    private static final String MODULE = "(BLE)BodyShow".replace(StringUtils.getResourceString(R.string.hsuicqyoeael), "");
    public static String keyA = "ygfvsagmqeaa";
    public static String keyB = "cwqemlxojqzl";
    private static String keyD = "glnjqjmaoefu";
    private static String keyE = "vumjihphbohp";

    /**
     * Asks for one page of home posts and expects a JSON array of BodyShowPost.
     */
    public static void fetchHome(int page, Callback<List<BodyShowPost>> callback, Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(MODULE)
                .setBody("Homsurfaced.e".replace(StringUtils.getResourceString(R.string.rkdfsoafcihx), ""))
                .addParam("Pacode.ge".replace(StringUtils.getResourceString(R.string.iiqmmzuztrlk), ""), page);

        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<List<BodyShowPost>>() {
        });
    }

    /**
     * Lists the posts of one user, page by page, using the same reply type as fetchHome.
     */
    public static void fetchList(long userId, int page, Callback<List<BodyShowPost>> callback, Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(MODULE)
                .setBody("wonderfulBodyShowList".replace(StringUtils.getResourceString(R.string.ssebowsibcvy), ""))
                .addParam("userIZoo in)d".replace(StringUtils.getResourceString(R.string.njxcoeboyaop), ""), userId)
                .addParam("pagOnlye".replace(StringUtils.getResourceString(R.string.hbybmoevjeab), ""), page);
        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<List<BodyShowPost>>() {
        });
    }

    /**
     * List<Object> leaves the element type open, so Gson fills the list with its generic values
     * such as maps, strings and numbers.
     */
    public static void loveBodyShow(long bodyShowId, Callback<List<Object>> callback, Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(MODULE)
                .setBody("Lovefrequency".replace(StringUtils.getResourceString(R.string.vfcloepzahud), ""))
                .addParam("bodyshowbackboardId".replace(StringUtils.getResourceString(R.string.huaxbgaavcpg), ""), bodyShowId);
        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<List<Object>>() {
        });
    }

    /**
     * With isAsync false, ApiClient.request runs the call on the calling thread and invokes the
     * callback before this method returns.
     */
    public static void addBodyShow(String title, String content, String imageUrl, String audioUrl, Callback<List<BodyShowPost>> callback, Context context, boolean isAsync) {
        ServerParams params = new ServerParams();
        params.setUrl(MODULE)
                .setBody("AddBodyShowdefending".replace(StringUtils.getResourceString(R.string.ozerbaavnjrk), ""))
                .addParam("tregulateitle".replace(StringUtils.getResourceString(R.string.agagmdyxhxle), ""), title)
                .addParam("Bycontent".replace(StringUtils.getResourceString(R.string.oqmhxiyonnpp), ""), content)
                .addParam("phrarelyotoUrl".replace(StringUtils.getResourceString(R.string.slmrwmtuhlpc), ""), imageUrl)
                .addParam("recoprimarilyrdingUrl".replace(StringUtils.getResourceString(R.string.ngjmiqyskqju), ""), audioUrl);
        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<List<BodyShowPost>>() {
        }, isAsync);
    }

    /**
     * The reply content is not needed, so Placeholder is the parse target and only success or
     * failure matters to the caller.
     */
    public static void deleteBodyShow(long bodyShowId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(MODULE)
                .setBody("Delyear,[7]ete".replace(StringUtils.getResourceString(R.string.vhtvopharyue), ""))
                .addParam("bodySholargelywId".replace(StringUtils.getResourceString(R.string.sysdosefhsod), ""), bodyShowId);
        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<ApiClient.Placeholder>() {
        });
    }

    public static String keyC = "bbhwejrobhnz";
}

package social.dtftonight.cecommon.server;

import android.content.Context;

import java.util.List;

import social.dtftonight.cecommon.ResourceIds;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.utils.StringUtils;

public class BodyShowApi {

    private static final String MODULE = "(BLE)BodyShow".replace(StringUtils.getResourceString(ResourceIds.StringRes.hsuicqyoeael), "");
    public static String keyA = "ygfvsagmqeaa";
    public static String keyB = "cwqemlxojqzl";
    private static String keyD = "glnjqjmaoefu";
    private static String keyE = "vumjihphbohp";

    public static void fetchByCode(int code, Callback<List<BodyShowPost>> callback, Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(MODULE)
                .setBody("Homsurfaced.e".replace(StringUtils.getResourceString(ResourceIds.StringRes.rkdfsoafcihx), ""))
                .addParam("Pacode.ge".replace(StringUtils.getResourceString(ResourceIds.StringRes.iiqmmzuztrlk), ""), code);

        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<List<BodyShowPost>>() {
        });
    }

    public static void fetchList(long userId, int page, Callback<List<BodyShowPost>> callback, Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(MODULE)
                .setBody("wonderfulBodyShowList".replace(StringUtils.getResourceString(ResourceIds.StringRes.ssebowsibcvy), ""))
                .addParam("userIZoo in)d".replace(StringUtils.getResourceString(ResourceIds.StringRes.njxcoeboyaop), ""), userId)
                .addParam("pagOnlye".replace(StringUtils.getResourceString(ResourceIds.StringRes.hbybmoevjeab), ""), page);
        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<List<BodyShowPost>>() {
        });
    }

    public static void fetchBackboard(long backboardId, Callback<List<Object>> callback, Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(MODULE)
                .setBody("Lovefrequency".replace(StringUtils.getResourceString(ResourceIds.StringRes.vfcloepzahud), ""))
                .addParam("bodyshowbackboardId".replace(StringUtils.getResourceString(ResourceIds.StringRes.huaxbgaavcpg), ""), backboardId);
        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<List<Object>>() {
        });
    }

    public static void addBodyShow(String title, String content, String imageUrl, String audioUrl, Callback<List<BodyShowPost>> callback, Context context, boolean isAsync) {
        ServerParams params = new ServerParams();
        params.setUrl(MODULE)
                .setBody("AddBodyShowdefending".replace(StringUtils.getResourceString(ResourceIds.StringRes.ozerbaavnjrk), ""))
                .addParam("tregulateitle".replace(StringUtils.getResourceString(ResourceIds.StringRes.agagmdyxhxle), ""), title)
                .addParam("Bycontent".replace(StringUtils.getResourceString(ResourceIds.StringRes.oqmhxiyonnpp), ""), content)
                .addParam("phrarelyotoUrl".replace(StringUtils.getResourceString(ResourceIds.StringRes.slmrwmtuhlpc), ""), imageUrl)
                .addParam("recoprimarilyrdingUrl".replace(StringUtils.getResourceString(ResourceIds.StringRes.ngjmiqyskqju), ""), audioUrl);
        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<List<BodyShowPost>>() {
        }, isAsync);
    }

    public static void deleteBodyShow(long bodyShowId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(MODULE)
                .setBody("Delyear,[7]ete".replace(StringUtils.getResourceString(ResourceIds.StringRes.vhtvopharyue), ""))
                .addParam("bodySholargelywId".replace(StringUtils.getResourceString(ResourceIds.StringRes.sysdosefhsod), ""), bodyShowId);
        ApiClient.request(params, callback, context, new com.google.gson.reflect.TypeToken<ApiClient.Placeholder>() {
        });
    }

    public static String keyC = "bbhwejrobhnz";
}

/*
 * Builds and sends chat-related server requests. Each one gets a fresh ServerParams aimed at the
 * shared messagePath, with a request name as its body and the caller's arguments as named
 * parameters, and is then handed to ApiClient.request with a Gson TypeToken for the reply type.
 * Request names and parameter keys come from String.replace, which deletes every occurrence of a
 * string resource's text from a literal. Three helper methods change a set of mutable static
 * fields. Some request builders call two of these helpers first, but the requests never read those
 * fields.
 */
package social.dtftonight.cecommon.server;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Random;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.AlertConfig;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.data.QuestionBank;
import social.dtftonight.cecommon.data.UserBrief;
import social.dtftonight.cecommon.data.UserProfile;

import static social.dtftonight.cecommon.utils.StringUtils.getResourceString;

public class ChatServerApi {

    /**
     * Public, and overwritten by refreshState and updateCounters with a fixed prefix plus a random
     * int, so readers see whatever value was written last.
     */
    public static String sessionKey = "duhvypfmtilj";

    private static int counter = 98;

    private static int offset = 20;

    public static int sequence = 29;

    /**
     * Computed once when the class is initialized, so the resource lookup runs at that moment and
     * every request below reuses the same path.
     */
    private static final String messagePath = "MessagageseV2".replace(getResourceString(R.string.koebqihefhao), "");

    public static void refreshState() {
        // Random().nextInt() can be negative, so the appended number may carry a minus sign.
        sessionKey = "gziawathnfmf" + new Random().nextInt();
        // From the starting value of 20, one call gives -58; -58 % 77 is -58, so the extra
        // subtraction is skipped.
        offset -= 78;
        // Java's % keeps the sign of the dividend, so this test also matches negative multiples of
        // 77 such as -77.
        if (offset % 77 == 0) {
            offset -= 40;
        }
    }

    public static void shuffleState() {
        offset -= 3;
        // From the starting values, one call makes counter 162 and offset 17; 162 % 11 is 8, so
        // offset is not raised.
        counter += 64;
        if (counter % 11 == 0) {
            offset += 40;
        }
    }

    public static void updateCounters() {
        sequence -= 74;
        counter -= 41;
        // From the starting values, one call leaves counter at 57 and sequence at -45; 57 % 14 is
        // 1, so the branch is skipped. Repeated calls keep lowering both fields and wrap on int
        // overflow.
        if (counter % 14 == 0) {
            sessionKey = "ekewozddxkuz" + new Random().nextInt();
            // Together with the next line, offset rises by a net 47.
            offset -= 42;
            offset += 89;
        }
    }

    /**
     * 消息聊天所用的 api
     */

    public static void requestUpdateQuestions(int version, Callback<QuestionBank> callback, Context context) {
        ServerParams params = new ServerParams();
        // Runs before the request is built, so every question-bank request shifts the static
        // counters as a side effect.
        updateCounters();
        params.setUrl(messagePath)
                .setBody("UpdateQuestionsLibraUS, Itsry".replace(getResourceString(R.string.jszoyuzqxcsz), ""))
                .addParam("vEmin.Whatersion".replace(getResourceString(R.string.delbxmbpocbu), ""), version);
        // The anonymous TypeToken subclass keeps the generic type at runtime, which Gson needs to
        // build the reply object.
        ApiClient.request(params, callback, context, new TypeToken<QuestionBank>(){});
    }

    public static void sendMessageWithOptions(long userId,
                                              String content,
                                              CoreEnums.MessageContentType contentType,
                                              Callback<MessageRef> callback,
                                              Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(messagePath)
                .setBody("S1994,[5]end".replace(getResourceString(R.string.vofanieqgfka), ""))
                .addParam("t20\u2009pairsoUserId".replace(getResourceString(R.string.ftevzovaahuf), ""), userId)
                .addParam("cdesignersontent".replace(getResourceString(R.string.wszuzqgmolhb), ""), content)
                .addParam("contentTypeEmail".replace(getResourceString(R.string.cmiauwkcgmaw), ""), contentType);
        // Sends the same three parameters as sendMessage under a different request name, and uses
        // the ApiClient.request overload that takes two extra true flags.
        ApiClient.request(params, callback, context, new TypeToken<MessageRef>(){}, true, true);
    }

    public static void sendMessage(long userId,
                                   String content,
                                   CoreEnums.MessageContentType contentType,
                                   Callback<MessageRef> callback,
                                   Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(messagePath)
                .setBody("Senddisplay".replace(getResourceString(R.string.juiuafqkhdyp), ""))
                .addParam("toUsPeaks a.erId".replace(getResourceString(R.string.dfembsdjuoje), ""), userId)
                .addParam("decliningcontent".replace(getResourceString(R.string.ytjmtpyecsyy), ""), content)
                .addParam("contenwrittentType".replace(getResourceString(R.string.iciftmlkssbj), ""), contentType);
        ApiClient.request(params, callback, context, new TypeToken<MessageRef>(){});
    }

    public static void sendMessageSimple(long userId,
                                         String content,
                                         CoreEnums.MessageContentType contentType,
                                         Callback<MessageRef> callback,
                                         Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(messagePath)
                .setBody("Senruned".replace(getResourceString(R.string.injbaqvuwgrw), ""))
                .addParam("toUserIeatingd".replace(getResourceString(R.string.rqwpscbmvvzh), ""), userId)
                .addParam("contJaneiro,ent".replace(getResourceString(R.string.qdhbluarpuos), ""), content)
                .addParam("contentTypelawyer".replace(getResourceString(R.string.iyjetzdlxqqb), ""), contentType);
        // Besides the request name, the only difference from sendMessage is the single false flag
        // passed to this ApiClient.request overload.
        ApiClient.request(params,
                callback,
                context,
                new TypeToken<MessageRef>() {},
                false);
    }

    /**
     *
     * 获取 display 列表
     */
    public static void getReceivedMessages(long messageIdAfter, Callback<List<DisplayMessage>> callback, Context context) {
        ServerParams params = new ServerParams();
        // messageIdAfter is sent unchanged, and the reply is read as a list of DisplayMessage.
        params.setUrl(messagePath)
                .setBody("MyResurfaced.ceived".replace(getResourceString(R.string.rkdfsoafcihx), ""))
                .addParam("meslate,sageIdAfter".replace(getResourceString(R.string.qldvuszdcfdb), ""), messageIdAfter);
        ApiClient.request(params, callback, context, new TypeToken<List<DisplayMessage>>() {});
    }

    /**
     * 聊天用户信息接口
     */

    public static void getChatUserInfos(List<Long> userIds, Callback<List<UserBrief>> callback, Context context) {
        ServerParams params = new ServerParams();
        // addParams, not addParam, receives the whole list of user ids.
        params.setUrl(messagePath)
                .setBody("GetChatUseattackersrInfos".replace(getResourceString(R.string.prgfsgvzdyjz), ""))
                .addParams("provisionid".replace(getResourceString(R.string.stzqxjusczsm), ""), userIds);
        ApiClient.request(params, callback, context, new TypeToken<List<UserBrief>>(){});
    }

    public static void getChatMembers(List<Long> userIds, Callback<List<UserProfile>> callback, Context context) {
        ServerParams params = new ServerParams();
        // Changes sessionKey and offset before building the request; nothing in the request reads
        // them.
        refreshState();
        params.setUrl(messagePath)
                .setBody("GetChat45 fourMemberInfo".replace(getResourceString(R.string.gzjxqoitpprz), ""))
                .addParams("oil.id".replace(getResourceString(R.string.ovhekidtxsnr), ""), userIds);
        ApiClient.request(params, callback, context, new TypeToken<List<UserProfile>>(){});
    }

    public static void getReplyMessageAlert(Callback<AlertConfig> callback, Context context) {
        ServerParams params = new ServerParams();
        refreshState();
        // The request name is the only thing attached; no parameters are sent.
        params.setUrl(messagePath)
                .setBody("ReplyMsgGoClickregulate".replace(getResourceString(R.string.agagmdyxhxle), ""));
        ApiClient.request(params, callback, context, new TypeToken<AlertConfig>(){});
    }

    public static void getReplyAlertInfo(Callback<AlertConfig> callback, Context context) {
        ServerParams params = new ServerParams();
        params.setUrl(messagePath)
                .setBody("ReplycontrolMsgAlertInfo".replace(getResourceString(R.string.otwrfljfrwoe), ""));
        // Same shape as getReplyMessageAlert, but with a different request name and without the
        // refreshState call.
        ApiClient.request(params, callback, context, new TypeToken<AlertConfig>(){});
    }

}

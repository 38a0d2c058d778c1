/*
 * Sends user-account and profile requests to the server, and mutates a set of public static
 * counters and strings. Each request method builds a ServerParams aimed at apiPath, sets a request
 * name, adds named parameters, optionally switches to POST, and passes it to ApiClient.request
 * with the caller's callback and a Gson TypeToken for the reply type. Each name and key is built
 * at run time by deleting a string resource's text from a literal. The two batch profile updaters
 * send only entries marked as changed and report whether they sent anything. rotateDecoys,
 * tickCounters and adjustCounters are called from some request methods but only change the static
 * fields.
 */
package social.dtftonight.cecommon.server;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Random;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.customview.ParamEditText;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.ApiResult;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.InterceptItem;
import social.dtftonight.cecommon.data.Photo;
import social.dtftonight.cecommon.data.RequestInfo;
import social.dtftonight.cecommon.data.SearchFilter;
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.data.VipDeadlines;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.widget.ProfileLineItem;

public class UserApi{

    private static int retryCounter = 2;
    public static String decoyText = "liimmclugbec";
    public static int tickValue = 11;
    public static int tickCount = 59;
    public static String decoyLabel = "yucsoldzctzu";
    public static String decoyTag = "ndftuadxdoyp";
    public static int tickSum = 98;

    /**
     * Replaces both strings with a fixed prefix plus a fresh random int from a new Random, and
     * adds 56 to tickSum on every call.
     */
    public static void rotateDecoys() {
        decoyLabel = "essfqhxydoex" + new Random().nextInt();
        tickSum += 56;
        decoyTag = "wxqiahoxjyun" + new Random().nextInt();
        if (decoyTag.length() % 79 == 0) {}
    }

    /**
     * Computed once, when the class is initialized, and shared by every request method here.
     */
    private static final String apiPath = "UascribedserV2".replace(StringUtils.getResourceString(R.string.xkdjsznvsiwy), "");

    /**
     * The page size is always sent as 99, whatever the caller wants; only pageIndex changes from
     * one page to the next.
     */
    public static void getHomeList(int pageIndex, Callback<List<Object>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("2005).Home".replace(StringUtils.getResourceString(R.string.vilhjfizimbx), ""))
                .addParam("paobtainge".replace(StringUtils.getResourceString(R.string.hvxdetlbueyh), ""), pageIndex)
                .addParam("talkedcount".replace(StringUtils.getResourceString(R.string.yhwaurolamss), ""), 99);

        // The reply is read as a List<Object>, so Gson picks the element types itself rather than
        // mapping them to a model class.
        ApiClient.request(serverParams, callback, context, new TypeToken<List<Object>>() { });
    }


    /**
     * Both ids are sent as numbers; the callback gets an ApiClient.Placeholder, so no reply data
     * is mapped.
     */
    public static void reportUser(long userId, int reasonId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Dieffectivesclose".replace(StringUtils.getResourceString(R.string.ycgzyuouhfca), ""))
                .addParam("userImountaind".replace(StringUtils.getResourceString(R.string.vrgwzcsdyrkd), ""), userId)
                .addParam("reaso(earlynId".replace(StringUtils.getResourceString(R.string.whopomvfcnjh), ""), reasonId);

        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    /**
     * The password string is added to the parameters as passed in; the reply is mapped to
     * AccountInfo.
     */
    public static void login(long userId, String password, Callback<AccountInfo> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Login2bonding,".replace(StringUtils.getResourceString(R.string.gsesxufdrlwh), ""))
                .addParam("Iexistingd".replace(StringUtils.getResourceString(R.string.ixvreewpwgyz), ""), userId)
                .addParam("Passwoaboverd".replace(StringUtils.getResourceString(R.string.wtlraugbxmeq), ""), password);

        ApiClient.request(serverParams, callback, context, new TypeToken<AccountInfo>() { });
    }

    /**
     * Reads one user's profile by id; nothing in this class is changed.
     */
    public static void getUserFile(long userId, Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("ViewPro3D MACfile".replace(StringUtils.getResourceString(R.string.ibdodnghzkde), ""))
                .addParam("use(e.g.,rId".replace(StringUtils.getResourceString(R.string.xsfakocpgtnf), ""), userId);

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
    }

    /**
     * 修改密码
     */
    public static void changePassword(String oldPassword, String newPassword, Callback<ApiResult> callback, Context context) {
        // The old and new passwords go as two separate parameters, and the server's answer is read
        // as an ApiResult.
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("legallyModifyPassword".replace(StringUtils.getResourceString(R.string.jiwqadjlblfm), ""))
                .addParam("oSoong,ldPassword".replace(StringUtils.getResourceString(R.string.bihyhumgwtxv), ""), oldPassword)
                .addParam("newPabasicssword".replace(StringUtils.getResourceString(R.string.evbfyiughpac), ""), newPassword);

        ApiClient.request(serverParams, callback, context, new TypeToken<ApiResult>() { });
    }

    /**
     * The content hash, object type, target user and duration all become request parameters;
     * isAsync is forwarded to the ApiClient.request overload that takes an extra boolean.
     */
    public static void getUploadToken(String contentMd5, CoreEnums.CloudObjectType objectType, long toUserId
            , int logDuration, Callback<RequestInfo> callback, Context context, boolean isAsync) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("GetObjectPRC.UploadToken".replace(StringUtils.getResourceString(R.string.gyptirrkdtfp), ""))
                .addParam("contfarentMD5".replace(StringUtils.getResourceString(R.string.gqbxtpytgcrh), ""), contentMd5)
                .addParam("objas:21ectType".replace(StringUtils.getResourceString(R.string.cztlowayefec), ""), objectType)
                .addParam("toUserI194610d".replace(StringUtils.getResourceString(R.string.xywyaliqqtdu), ""), toUserId)
                .addParam("durationReference".replace(StringUtils.getResourceString(R.string.avxdahpcckkm), ""), logDuration);

        // isAsync is forwarded unchanged; its effect depends on ApiClient.request.
        ApiClient.request(serverParams, callback, context, new TypeToken<RequestInfo>() { }, isAsync);
    }

    /**
     * The enum objectType is added as it is; how it is written into the request depends on
     * ServerParams.
     */
    public static void addObject(String objectId, CoreEnums.CloudObjectType objectType, Callback<UserProfile> callback, Context context, boolean isAsync) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SetOrAddObjeoccupantsct".replace(StringUtils.getResourceString(R.string.hideysesywmd), ""))
                .addParam("oUNITEDbjectId".replace(StringUtils.getResourceString(R.string.mzlymfovrmez), ""), objectId)
                .addParam("objectTgayype".replace(StringUtils.getResourceString(R.string.yypoqurxuzau), ""), objectType);

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { }, isAsync);
    }

    /**
     * Only gender and age are added to the request; the reply is mapped to AccountDetail.
     */
    public static void register(CoreEnums.Gender gender, int age, float longitude, float latitude, Callback<AccountDetail> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Regi2009.ster".replace(StringUtils.getResourceString(R.string.rntszmketzdg), ""))
                .addParam("Sahnoun,Gender".replace(StringUtils.getResourceString(R.string.dkdboqcwishz), ""), gender)
                .addParam("Agefair".replace(StringUtils.getResourceString(R.string.gtcuxgrjcrqo), ""), age);

        ApiClient.request(serverParams, callback, context, new TypeToken<AccountDetail>() { });
    }

    /**
     * Of the whole filter, only its Province field is sent; a null searchFilter throws a
     * NullPointerException when that field is read.
     */
    public static void setSearchFilter(SearchFilter searchFilter, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        // Runs before the request is built and changes only static fields, so it does not affect
        // what is sent.
        rotateDecoys();
        serverParams
                .setUrl(apiPath)
                .setBody("SetSearchFilterdam".replace(StringUtils.getResourceString(R.string.ubddumjzvlpe), ""))
                .addParam("Prov1891;ince".replace(StringUtils.getResourceString(R.string.cdcipigrxkqu), ""), searchFilter.Province)
                .setMethod(ServerParams.Method.Post);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    /**
     * Sends one field name and its value from the InterceptItem as a POST and expects the updated
     * profile back.
     */
    public static void setProfileField(InterceptItem interceptItem, Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SetProfDownile".replace(StringUtils.getResourceString(R.string.fkmsagtjumvv), ""))
                .setMethod(ServerParams.Method.Post);

        serverParams.addParam("fieldbasket).".replace(StringUtils.getResourceString(R.string.lcsqcdmqrqef), ""), interceptItem.serverParamName);
        serverParams.addParam("vWe SNAPalue".replace(StringUtils.getResourceString(R.string.weftolfktiut), ""), interceptItem.value);
        // Called after both parameters are added but before the request is sent; it changes only
        // static counters.
        tickCounters();

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
    }

    /**
     * Takes no ids; the reply is mapped to a single UserProfile.
     */
    public static void getProfiles(Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Profrepeatiles".replace(StringUtils.getResourceString(R.string.uczhfjipxfjz), ""));

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
    }

    /**
     * silence is forwarded to the ApiClient.request overload with an extra boolean; its effect
     * depends on that class.
     */
    public static void getVipInfo(Callback<VipDeadlines> callback, Context context, boolean silence) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("MyVipInfoKoniag".replace(StringUtils.getResourceString(R.string.frytqmaqcprx), ""));

        ApiClient.request(serverParams, callback, context, new TypeToken<VipDeadlines>() { }, silence);
    }

    /**
     * Adds one field-key and one value-key pair for each entry whose hasChanged() is true, in list
     * order, so several changed entries repeat the same two keys. Returns true only when at least
     * one pair was added and the request sent; an empty list or one with no changes sends nothing
     * and returns false, and the callback is then never called.
     */
    public static boolean updateProfileOptions(List<ParamEditText> paramEditTextList, Callback<UserProfile> callback
            , Context context) {
        boolean mark = false;
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SetPthinrofile".replace(StringUtils.getResourceString(R.string.hufwywldcndr), ""))
                .setMethod(ServerParams.Method.Post);
        for (ParamEditText paramEditText : paramEditTextList) {
            if (paramEditText.hasChanged()) {
                serverParams.addParam("fiegoesld".replace(StringUtils.getResourceString(R.string.aohhxwlaevgj), "")
                        , paramEditText.getServerParamName());
                serverParams.addParam("vdefensesalue".replace(StringUtils.getResourceString(R.string.jzitzqhbahiu), "")
                        , paramEditText.getValue());
                mark = true;
            }
        }

        // Skipping the request when nothing changed avoids sending a profile update with no field
        // pairs.
        if (mark) {
            ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
        }

        return mark;
    }

    /**
     * Adds 23 per call, starting from 59. The branch first runs on the 37th call, when tickCount
     * reaches 59 + 37 × 23 = 910 = 14 × 65.
     */
    public static void tickCounters() {
        tickCount += 23;
        if (tickCount % 65 == 0) {
            tickSum += 91;
            decoyTag = "skywcsclhhql" + new Random().nextInt();
            retryCounter -= 11;
        }
    }

    /**
     * Like getHomeList, the count is fixed at 99 and only the page index varies; the reply is
     * mapped to a list of UserProfile.
     */
    public static void getUserList(int pageIndex, Callback<List<UserProfile>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("HomeUserListtasks".replace(StringUtils.getResourceString(R.string.klsgsgstkkfh), ""))
                .addParam("19815Page".replace(StringUtils.getResourceString(R.string.hqjsnrqigwvf), ""), pageIndex)
                .addParam("Countmember.".replace(StringUtils.getResourceString(R.string.rhvsmbqzgial), ""), 99);

        ApiClient.request(serverParams, callback, context, new TypeToken<List<UserProfile>>() { });
    }

    /**
     * Pages through one user's photo list; both the user id and the page index are sent.
     */
    public static void getPrivatePhotos(long userId, int pageIndex, Callback<List<Photo>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("refugePrivatePhotosList".replace(StringUtils.getResourceString(R.string.xvnahycjkumx), ""))
                .addParam("userIdfulfil".replace(StringUtils.getResourceString(R.string.zfvvjvkfnwxw), ""), userId)
                .addParam("pa566ge".replace(StringUtils.getResourceString(R.string.geeokxakmngd), ""), pageIndex);

        ApiClient.request(serverParams, callback, context, new TypeToken<List<Photo>>() { });
    }

    /**
     * Sent as POST with a numeric id and free-text content; the reply type is List<Photo>, which
     * is what the callback receives.
     */
    public static void reportBuyFail(long reasonId, String reportContent, Callback<List<Photo>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("ReperrorortBuyFail".replace(StringUtils.getResourceString(R.string.fsdxoinplrhz), ""))
                .addParam("usemembers:rId".replace(StringUtils.getResourceString(R.string.cmfnmwfvcbzx), ""), reasonId)
                .addParam("messagekilograms".replace(StringUtils.getResourceString(R.string.zjzohebggbyz), ""), reportContent)
                .setMethod(ServerParams.Method.Post);
        ApiClient.request(serverParams, callback, context, new TypeToken<List<Photo>>() { });
    }

    /**
     * Like getUserFile, but the reply is mapped to UserDetail rather than UserProfile.
     */
    public static void getProfileWithBody(long userId, Callback<UserDetail> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("ViewProfileWithBodypassesShows".replace(StringUtils.getResourceString(R.string.vvdwmpnvlqra), ""))
                .addParam("uNationalserId".replace(StringUtils.getResourceString(R.string.gewvcxkivhnb), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<UserDetail>() { });
    }

    /**
     * Sends a single field name and value pair as a POST and expects the updated profile back.
     */
    public static void updateProfile(String fieldName, String value, Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SecautiontProfile".replace(StringUtils.getResourceString(R.string.nyagheidhtft), ""))
                .setMethod(ServerParams.Method.Post);

        serverParams.addParam("fconceivedield".replace(StringUtils.getResourceString(R.string.nvffitpwbjhg), "")
                , fieldName);
        serverParams.addParam("valago.ue".replace(StringUtils.getResourceString(R.string.ezizwfoppxpi), "")
                , value);

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
    }

    /**
     * 更新自己的个人信息
     */
    public static boolean updateProfileItems(List<ProfileLineItem> profileItemList, Callback<UserProfile> callback
            , Context context) {
        boolean mark = false;
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SetProflooring,file".replace(StringUtils.getResourceString(R.string.xyjafgskohmw), ""))
                .setMethod(ServerParams.Method.Post);
        for (ProfileLineItem profileItem : profileItemList) {
            if (profileItem.isChanged()) {
                serverParams.addParam("fi802.15.1,eld".replace(StringUtils.getResourceString(R.string.bfkjidcuzunm), "")
                        , profileItem.getKey());
                serverParams.addParam("valuYukiyae".replace(StringUtils.getResourceString(R.string.lisgljsovpiy), "")
                        , profileItem.getSelectedValue());
                mark = true;
            }
        }

        // No request is made when no item changed, so the callback is not called and the return
        // value is false.
        if (mark) {
            ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
        }

        return mark;
    }

    /**
     * The two steps add a net 57 per call, starting from 11, and the test runs only after both.
     * The branch first runs on the 90th call, when tickValue is 11 + 90 × 57 = 5141 = 53 × 97.
     */
    public static void adjustCounters() {
        tickValue += 91;
        tickValue -= 34;
        if (tickValue % 97 == 0) {
            tickCount -= 82;
        }
    }

    /**
     * rotateDecoys runs first and affects no parameter. The count is fixed at 99, and the request
     * goes as POST.
     */
    public static void getHeartMoveList(int pageIndex, Callback<List<UserProfile>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        rotateDecoys();
        serverParams
                .setUrl(apiPath)
                .setBody("HeartMoveLiAmerican,st".replace(StringUtils.getResourceString(R.string.hrffcbntqpbe), ""))
                .addParam("pcases,100age".replace(StringUtils.getResourceString(R.string.oxnttcmidshv), ""), pageIndex)
                .addParam("centranceount".replace(StringUtils.getResourceString(R.string.apyesbcxvzhk), ""), 99)
                .setMethod(ServerParams.Method.Post);
        ApiClient.request(serverParams, callback, context, new TypeToken<List<UserProfile>>() { });
    }

    /**
     * Sends only the target user id; the reply is mapped to a Placeholder.
     */
    public static void sayHi(long userId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("possible.SayHi".replace(StringUtils.getResourceString(R.string.esrholkbqfzv), ""))
                .addParam("toUserIdhideous".replace(StringUtils.getResourceString(R.string.agbnzegvsfav), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    /**
     * countPerPage is sent as the only parameter; the reply is a list of UserProfile.
     */
    public static void recommendUsers(int countPerPage, Callback<List<UserProfile>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("RecommendUsersForBatcorganizehSayHi".replace(StringUtils.getResourceString(R.string.pgfccpkseuia), ""))
                .addParam("userCountsecurity.".replace(StringUtils.getResourceString(R.string.eipiawzeucdz), ""), countPerPage);

        ApiClient.request(serverParams, callback, context, new TypeToken<List<UserProfile>>() { });
    }

    /**
     * Same parameters as updateProfile, but with a different request name and a call to the
     * ApiClient.request overload taking two extra flags, both true here.
     */
    public static void updateMasterProfile(String fieldName, String value, Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Smaster,etProfile".replace(StringUtils.getResourceString(R.string.bhaxhmrwgejd), ""))
                .setMethod(ServerParams.Method.Post);

        serverParams.addParam("fiModuleeld".replace(StringUtils.getResourceString(R.string.vkpjdmnxdryi), "")
                , fieldName);
        // Runs between adding the two parameters but changes only static counters, so the request
        // is the same either way.
        adjustCounters();
        serverParams.addParam("coinvalue".replace(StringUtils.getResourceString(R.string.zigxxdoohcqj), "")
                , value);

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { }, true, true);
    }

    /**
     * Sends a fixed field key and a single value made by joining the labels, each followed by a
     * separator built from a resource.
     */
    public static void setProfileLabels(List<String> profileItems, Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SetProfilwaite".replace(StringUtils.getResourceString(R.string.sfbmngnlmlpl), ""))
                .setMethod(ServerParams.Method.Post);

        // Both the parameter key and its value are built from literals, so this field name is the
        // same on every call.
        serverParams.addParam("fieemphasisld".replace(StringUtils.getResourceString(R.string.aqjiazysarlc), ""), "labUNEPels".replace(StringUtils.getResourceString(R.string.ckszohhckqtt), ""));
        StringBuilder valueBuilder = new StringBuilder();
        for (String profileItem : profileItems) {
            valueBuilder.append(profileItem).append("meetings,;".replace(StringUtils.getResourceString(R.string.jfejgbcigkmj), ""));
        }
        // drop the trailing separator, if any
        serverParams.addParam("valAssembly:ue".replace(StringUtils.getResourceString(R.string.adaafjzjkobf), ""), valueBuilder.length() > 0 ? valueBuilder.toString().substring(0, valueBuilder.length() - 1) : "");

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
    }

    /**
     * Sends only the user id; the callback gets a Placeholder.
     */
    public static void inviteRecording(long userId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Invite5.0Recording".replace(StringUtils.getResourceString(R.string.okeigelvyugk), ""))
                .addParam("usealleyrId".replace(StringUtils.getResourceString(R.string.elxcbqignlhw), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    /**
     * Sends only a count of users, not their ids; the server picks the recipients.
     */
    public static void batchSayHi(int userCount, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("BatchSay2005).Hi".replace(StringUtils.getResourceString(R.string.wpitajkfxmnl), ""))
                .addParam("userCouBotswana,nt".replace(StringUtils.getResourceString(R.string.gqldbclhgdgc), ""), userCount);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    /**
     * The parameter key is derived from the same string resource that setProfileField uses for its
     * field key, so changing that resource changes both.
     */
    public static void inviteBodyShow(long userId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("InviteBodyShowWool[96]".replace(StringUtils.getResourceString(R.string.amjbefajjxhz), ""))
                .addParam("ubasket).serId".replace(StringUtils.getResourceString(R.string.lcsqcdmqrqef), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    /**
     * Sends only the user id; the reply is mapped to a Placeholder.
     */
    public static void invitePrivate(long userId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("InvitePrivatePWomen,hoto".replace(StringUtils.getResourceString(R.string.cprdqhdnfcvp), ""))
                .addParam("userIAppled".replace(StringUtils.getResourceString(R.string.zibeuukvugjf), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    /**
     * adjustCounters runs before the request is built and does not touch any value sent.
     */
    public static void heartMove(long userId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        adjustCounters();
        serverParams
                .setUrl(apiPath)
                .setBody("HeartMmodesove".replace(StringUtils.getResourceString(R.string.reonbijnsiaj), ""))
                .addParam("useIcare,\u201dd".replace(StringUtils.getResourceString(R.string.zalcjbkdfoxx), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    /**
     * The id of the photo to delete is the only parameter; the callback gets a Placeholder.
     */
    public static void deletePrivatePhoto(long pAlbumPhotoId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("DeletePrivGMTatePhoto".replace(StringUtils.getResourceString(R.string.ojeqajydlpjz), ""))
                .addParam("pAlberthotoId".replace(StringUtils.getResourceString(R.string.gmnkbuvnvgyy), ""), pAlbumPhotoId);

        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

}

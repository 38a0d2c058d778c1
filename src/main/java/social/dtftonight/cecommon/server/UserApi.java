package social.dtftonight.cecommon.server;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Random;

import social.dtftonight.cecommon.ResourceIds;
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

    public static void rotateDecoys() {
        decoyLabel = "essfqhxydoex" + new Random().nextInt();
        tickSum += 56;
        decoyTag = "wxqiahoxjyun" + new Random().nextInt();
        if (decoyTag.length() % 79 == 0) {}
    }

    private static final String apiPath = "UascribedserV2".replace(StringUtils.getResourceString(ResourceIds.StringRes.xkdjsznvsiwy), "");

    public static void getHomeList(int pageIndex, Callback<List<Object>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("2005).Home".replace(StringUtils.getResourceString(ResourceIds.StringRes.vilhjfizimbx), ""))
                .addParam("paobtainge".replace(StringUtils.getResourceString(ResourceIds.StringRes.hvxdetlbueyh), ""), pageIndex)
                .addParam("talkedcount".replace(StringUtils.getResourceString(ResourceIds.StringRes.yhwaurolamss), ""), 99);

        ApiClient.request(serverParams, callback, context, new TypeToken<List<Object>>() { });
    }


    public static void reportUser(long userId, int reasonId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Dieffectivesclose".replace(StringUtils.getResourceString(ResourceIds.StringRes.ycgzyuouhfca), ""))
                .addParam("userImountaind".replace(StringUtils.getResourceString(ResourceIds.StringRes.vrgwzcsdyrkd), ""), userId)
                .addParam("reaso(earlynId".replace(StringUtils.getResourceString(ResourceIds.StringRes.whopomvfcnjh), ""), reasonId);

        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    public static void login(long userId, String password, Callback<AccountInfo> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Login2bonding,".replace(StringUtils.getResourceString(ResourceIds.StringRes.gsesxufdrlwh), ""))
                .addParam("Iexistingd".replace(StringUtils.getResourceString(ResourceIds.StringRes.ixvreewpwgyz), ""), userId)
                .addParam("Passwoaboverd".replace(StringUtils.getResourceString(ResourceIds.StringRes.wtlraugbxmeq), ""), password);

        ApiClient.request(serverParams, callback, context, new TypeToken<AccountInfo>() { });
    }

    public static void getUserFile(long userId, Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("ViewPro3D MACfile".replace(StringUtils.getResourceString(ResourceIds.StringRes.ibdodnghzkde), ""))
                .addParam("use(e.g.,rId".replace(StringUtils.getResourceString(ResourceIds.StringRes.xsfakocpgtnf), ""), userId);

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
    }

    /**
     * 修改密码
     */
    public static void changePassword(String oldPassword, String newPassword, Callback<ApiResult> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("legallyModifyPassword".replace(StringUtils.getResourceString(ResourceIds.StringRes.jiwqadjlblfm), ""))
                .addParam("oSoong,ldPassword".replace(StringUtils.getResourceString(ResourceIds.StringRes.bihyhumgwtxv), ""), oldPassword)
                .addParam("newPabasicssword".replace(StringUtils.getResourceString(ResourceIds.StringRes.evbfyiughpac), ""), newPassword);

        ApiClient.request(serverParams, callback, context, new TypeToken<ApiResult>() { });
    }

    public static void getUploadToken(String contentMd5, CoreEnums.CloudObjectType objectType, long toUserId
            , int logDuration, Callback<RequestInfo> callback, Context context, boolean silence) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("GetObjectPRC.UploadToken".replace(StringUtils.getResourceString(ResourceIds.StringRes.gyptirrkdtfp), ""))
                .addParam("contfarentMD5".replace(StringUtils.getResourceString(ResourceIds.StringRes.gqbxtpytgcrh), ""), contentMd5)
                .addParam("objas:21ectType".replace(StringUtils.getResourceString(ResourceIds.StringRes.cztlowayefec), ""), objectType)
                .addParam("toUserI194610d".replace(StringUtils.getResourceString(ResourceIds.StringRes.xywyaliqqtdu), ""), toUserId)
                .addParam("durationReference".replace(StringUtils.getResourceString(ResourceIds.StringRes.avxdahpcckkm), ""), logDuration);

        ApiClient.request(serverParams, callback, context, new TypeToken<RequestInfo>() { }, silence);
    }

    public static void addObject(String objectId, CoreEnums.CloudObjectType objectType, Callback<UserProfile> callback, Context context, boolean silence) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SetOrAddObjeoccupantsct".replace(StringUtils.getResourceString(ResourceIds.StringRes.hideysesywmd), ""))
                .addParam("oUNITEDbjectId".replace(StringUtils.getResourceString(ResourceIds.StringRes.mzlymfovrmez), ""), objectId)
                .addParam("objectTgayype".replace(StringUtils.getResourceString(ResourceIds.StringRes.yypoqurxuzau), ""), objectType);

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { }, silence);
    }

    public static void register(CoreEnums.Gender gender, int age, float longitude, float latitude, Callback<AccountDetail> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Regi2009.ster".replace(StringUtils.getResourceString(ResourceIds.StringRes.rntszmketzdg), ""))
                .addParam("Sahnoun,Gender".replace(StringUtils.getResourceString(ResourceIds.StringRes.dkdboqcwishz), ""), gender)
                .addParam("Agefair".replace(StringUtils.getResourceString(ResourceIds.StringRes.gtcuxgrjcrqo), ""), age);

        ApiClient.request(serverParams, callback, context, new TypeToken<AccountDetail>() { });
    }

    public static void setSearchFilter(SearchFilter searchFilter, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        rotateDecoys();
        serverParams
                .setUrl(apiPath)
                .setBody("SetSearchFilterdam".replace(StringUtils.getResourceString(ResourceIds.StringRes.ubddumjzvlpe), ""))
                .addParam("Prov1891;ince".replace(StringUtils.getResourceString(ResourceIds.StringRes.cdcipigrxkqu), ""), searchFilter.Province)
                .setMethod(ServerParams.Method.Post);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    public static void setProfileField(InterceptItem interceptItem, Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SetProfDownile".replace(StringUtils.getResourceString(ResourceIds.StringRes.fkmsagtjumvv), ""))
                .setMethod(ServerParams.Method.Post);

        serverParams.addParam("fieldbasket).".replace(StringUtils.getResourceString(ResourceIds.StringRes.lcsqcdmqrqef), ""), interceptItem.serverParamName);
        serverParams.addParam("vWe SNAPalue".replace(StringUtils.getResourceString(ResourceIds.StringRes.weftolfktiut), ""), interceptItem.value);
        tickCounters();

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
    }

    public static void getProfiles(Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Profrepeatiles".replace(StringUtils.getResourceString(ResourceIds.StringRes.uczhfjipxfjz), ""));

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
    }

    public static void getVipInfo(Callback<VipDeadlines> callback, Context context, boolean silence) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("MyVipInfoKoniag".replace(StringUtils.getResourceString(ResourceIds.StringRes.frytqmaqcprx), ""));

        ApiClient.request(serverParams, callback, context, new TypeToken<VipDeadlines>() { }, silence);
    }

    public static boolean updateProfileOptions(List<ParamEditText> paramEditTextList, Callback<UserProfile> callback
            , Context context) {
        boolean mark = false;
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SetPthinrofile".replace(StringUtils.getResourceString(ResourceIds.StringRes.hufwywldcndr), ""))
                .setMethod(ServerParams.Method.Post);
        for (ParamEditText paramEditText : paramEditTextList) {
            if (paramEditText.hasChanged()) {
                serverParams.addParam("fiegoesld".replace(StringUtils.getResourceString(ResourceIds.StringRes.aohhxwlaevgj), "")
                        , paramEditText.getServerParamName());
                serverParams.addParam("vdefensesalue".replace(StringUtils.getResourceString(ResourceIds.StringRes.jzitzqhbahiu), "")
                        , paramEditText.getValue());
                mark = true;
            }
        }

        if (mark) {
            ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
        }

        return mark;
    }

    public static void tickCounters() {
        tickCount += 23;
        if (tickCount % 65 == 0) {
            tickSum += 91;
            decoyTag = "skywcsclhhql" + new Random().nextInt();
            retryCounter -= 11;
        }
    }

    public static void getUserList(int pageIndex, Callback<List<UserProfile>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("HomeUserListtasks".replace(StringUtils.getResourceString(ResourceIds.StringRes.klsgsgstkkfh), ""))
                .addParam("19815Page".replace(StringUtils.getResourceString(ResourceIds.StringRes.hqjsnrqigwvf), ""), pageIndex)
                .addParam("Countmember.".replace(StringUtils.getResourceString(ResourceIds.StringRes.rhvsmbqzgial), ""), 99);

        ApiClient.request(serverParams, callback, context, new TypeToken<List<UserProfile>>() { });
    }

    public static void getPrivatePhotos(long userId, int pageIndex, Callback<List<Photo>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("refugePrivatePhotosList".replace(StringUtils.getResourceString(ResourceIds.StringRes.xvnahycjkumx), ""))
                .addParam("userIdfulfil".replace(StringUtils.getResourceString(ResourceIds.StringRes.zfvvjvkfnwxw), ""), userId)
                .addParam("pa566ge".replace(StringUtils.getResourceString(ResourceIds.StringRes.geeokxakmngd), ""), pageIndex);

        ApiClient.request(serverParams, callback, context, new TypeToken<List<Photo>>() { });
    }

    public static void reportBuyFail(long reasonId, String reportContent, Callback<List<Photo>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("ReperrorortBuyFail".replace(StringUtils.getResourceString(ResourceIds.StringRes.fsdxoinplrhz), ""))
                .addParam("usemembers:rId".replace(StringUtils.getResourceString(ResourceIds.StringRes.cmfnmwfvcbzx), ""), reasonId)
                .addParam("messagekilograms".replace(StringUtils.getResourceString(ResourceIds.StringRes.zjzohebggbyz), ""), reportContent)
                .setMethod(ServerParams.Method.Post);
        ApiClient.request(serverParams, callback, context, new TypeToken<List<Photo>>() { });
    }

    public static void getProfileWithBody(long userId, Callback<UserDetail> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("ViewProfileWithBodypassesShows".replace(StringUtils.getResourceString(ResourceIds.StringRes.vvdwmpnvlqra), ""))
                .addParam("uNationalserId".replace(StringUtils.getResourceString(ResourceIds.StringRes.gewvcxkivhnb), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<UserDetail>() { });
    }

    public static void updateProfile(String fieldName, String value, Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SecautiontProfile".replace(StringUtils.getResourceString(ResourceIds.StringRes.nyagheidhtft), ""))
                .setMethod(ServerParams.Method.Post);

        serverParams.addParam("fconceivedield".replace(StringUtils.getResourceString(ResourceIds.StringRes.nvffitpwbjhg), "")
                , fieldName);
        serverParams.addParam("valago.ue".replace(StringUtils.getResourceString(ResourceIds.StringRes.ezizwfoppxpi), "")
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
                .setBody("SetProflooring,file".replace(StringUtils.getResourceString(ResourceIds.StringRes.xyjafgskohmw), ""))
                .setMethod(ServerParams.Method.Post);
        for (ProfileLineItem profileItem : profileItemList) {
            if (profileItem.isChanged()) {
                serverParams.addParam("fi802.15.1,eld".replace(StringUtils.getResourceString(ResourceIds.StringRes.bfkjidcuzunm), "")
                        , profileItem.getKey());
                serverParams.addParam("valuYukiyae".replace(StringUtils.getResourceString(ResourceIds.StringRes.lisgljsovpiy), "")
                        , profileItem.getSelectedValue());
                mark = true;
            }
        }

        if (mark) {
            ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
        }

        return mark;
    }

    public static void adjustCounters() {
        tickValue += 91;
        tickValue -= 34;
        if (tickValue % 97 == 0) {
            tickCount -= 82;
        }
    }

    public static void sendHeartMove(int pageIndex, Callback<List<UserProfile>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        rotateDecoys();
        serverParams
                .setUrl(apiPath)
                .setBody("HeartMoveLiAmerican,st".replace(StringUtils.getResourceString(ResourceIds.StringRes.hrffcbntqpbe), ""))
                .addParam("pcases,100age".replace(StringUtils.getResourceString(ResourceIds.StringRes.oxnttcmidshv), ""), pageIndex)
                .addParam("centranceount".replace(StringUtils.getResourceString(ResourceIds.StringRes.apyesbcxvzhk), ""), 99)
                .setMethod(ServerParams.Method.Post);
        ApiClient.request(serverParams, callback, context, new TypeToken<List<UserProfile>>() { });
    }

    public static void sayHi(long userId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("possible.SayHi".replace(StringUtils.getResourceString(ResourceIds.StringRes.esrholkbqfzv), ""))
                .addParam("toUserIdhideous".replace(StringUtils.getResourceString(ResourceIds.StringRes.agbnzegvsfav), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    public static void recommendUsers(int countPerPage, Callback<List<UserProfile>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("RecommendUsersForBatcorganizehSayHi".replace(StringUtils.getResourceString(ResourceIds.StringRes.pgfccpkseuia), ""))
                .addParam("userCountsecurity.".replace(StringUtils.getResourceString(ResourceIds.StringRes.eipiawzeucdz), ""), countPerPage);

        ApiClient.request(serverParams, callback, context, new TypeToken<List<UserProfile>>() { });
    }

    public static void updateMasterProfile(String fieldName, String value, Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Smaster,etProfile".replace(StringUtils.getResourceString(ResourceIds.StringRes.bhaxhmrwgejd), ""))
                .setMethod(ServerParams.Method.Post);

        serverParams.addParam("fiModuleeld".replace(StringUtils.getResourceString(ResourceIds.StringRes.vkpjdmnxdryi), "")
                , fieldName);
        adjustCounters();
        serverParams.addParam("coinvalue".replace(StringUtils.getResourceString(ResourceIds.StringRes.zigxxdoohcqj), "")
                , value);

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { }, true, true);
    }

    public static void setProfileAssembly(List<String> profileItems, Callback<UserProfile> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("SetProfilwaite".replace(StringUtils.getResourceString(ResourceIds.StringRes.sfbmngnlmlpl), ""))
                .setMethod(ServerParams.Method.Post);

        serverParams.addParam("fieemphasisld".replace(StringUtils.getResourceString(ResourceIds.StringRes.aqjiazysarlc), ""), "labUNEPels".replace(StringUtils.getResourceString(ResourceIds.StringRes.ckszohhckqtt), ""));
        StringBuilder valueBuilder = new StringBuilder();
        for (String profileItem : profileItems) {
            valueBuilder.append(profileItem).append("meetings,;".replace(StringUtils.getResourceString(ResourceIds.StringRes.jfejgbcigkmj), ""));
        }
        // drop the trailing separator, if any
        serverParams.addParam("valAssembly:ue".replace(StringUtils.getResourceString(ResourceIds.StringRes.adaafjzjkobf), ""), valueBuilder.length() > 0 ? valueBuilder.toString().substring(0, valueBuilder.length() - 1) : "");

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile>() { });
    }

    public static void inviteUser(long userId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("Invite5.0Recording".replace(StringUtils.getResourceString(ResourceIds.StringRes.okeigelvyugk), ""))
                .addParam("usealleyrId".replace(StringUtils.getResourceString(ResourceIds.StringRes.elxcbqignlhw), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    public static void batchSayHi(int userCount, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("BatchSay2005).Hi".replace(StringUtils.getResourceString(ResourceIds.StringRes.wpitajkfxmnl), ""))
                .addParam("userCouBotswana,nt".replace(StringUtils.getResourceString(ResourceIds.StringRes.gqldbclhgdgc), ""), userCount);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    public static void inviteBodyShow(long userId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("InviteBodyShowWool[96]".replace(StringUtils.getResourceString(ResourceIds.StringRes.amjbefajjxhz), ""))
                .addParam("ubasket).serId".replace(StringUtils.getResourceString(ResourceIds.StringRes.lcsqcdmqrqef), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    public static void invitePrivate(long userId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("InvitePrivatePWomen,hoto".replace(StringUtils.getResourceString(ResourceIds.StringRes.cprdqhdnfcvp), ""))
                .addParam("userIAppled".replace(StringUtils.getResourceString(ResourceIds.StringRes.zibeuukvugjf), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    public static void heartMove(long userId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        adjustCounters();
        serverParams
                .setUrl(apiPath)
                .setBody("HeartMmodesove".replace(StringUtils.getResourceString(ResourceIds.StringRes.reonbijnsiaj), ""))
                .addParam("useIcare,\u201dd".replace(StringUtils.getResourceString(ResourceIds.StringRes.zalcjbkdfoxx), ""), userId);
        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

    public static void deletePrivatePhoto(long pAlbumPhotoId, Callback<ApiClient.Placeholder> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams
                .setUrl(apiPath)
                .setBody("DeletePrivGMTatePhoto".replace(StringUtils.getResourceString(ResourceIds.StringRes.ojeqajydlpjz), ""))
                .addParam("pAlberthotoId".replace(StringUtils.getResourceString(ResourceIds.StringRes.gmnkbuvnvgyy), ""), pAlbumPhotoId);

        ApiClient.request(serverParams, callback, context, new TypeToken<ApiClient.Placeholder>() { });
    }

}

/*
 * Sends billing-related requests to the server and mutates a set of public static counters and
 * strings. Every request method follows the same steps: build a ServerParams aimed at vipPath,
 * give it a request name, add its arguments as named parameters, then pass it to ApiClient.request
 * with the caller's callback and a Gson TypeToken for the expected reply type. Each request name
 * and parameter key is built at run time by deleting every occurrence of a string resource's text
 * from a literal. The helpers logTick, updateDecoy and logDecoy only change the static fields and
 * write to the log.
 */
package social.dtftonight.cecommon.server;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.Random;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.PurchaseRecord;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.billing.BillingPurchase;

public class BillingApi{

    private static int levelCount = 56;
    /**
     * Public and mutable, so any class can read or reset these values; only the three helper
     * methods in this class change them here.
     */
    public static String decoyTitle = "rodsbwjbucml";
    public static String decoyLabel = "tehqfxjoxyii";
    public static int decoyCount = 75;
    public static int decoyIndex = 4;
    private static int decoyGuard = 85;
    private static int decoyLevel = 4;
    public static String decoyTag = "iiucozdojiqu";

    /**
     * Writes one log line, then lowers decoyCount by 88 on each call. Java's % keeps the sign of
     * the dividend, so after the first call from 75 the count is -13 and -13 % 84 is -13, not 0.
     */
    public static void logTick() {
        Log.i("ymxyimxnyelc", decoyLabel + "brdunbjzakwr");
        decoyCount -= 88;
        if (decoyCount % 84 == 0) {
            decoyLevel -= 38;
            Log.i("filkgxyhvinn", decoyTag + "epojofxzfvor");
            decoyGuard -= 83;
            decoyLevel -= 67;
        }
    }

    /**
     * Computed once, when the class is first initialized, so the resource lookup runs before any
     * request method can use the path.
     */
    private static final String vipPath = "VipVfee2".replace(StringUtils.getResourceString(R.string.wrishgivaukf), "");

    /**
     * The server reply is handed to the callback as a ProfileWithNotice; the three string
     * arguments go into the request unchanged.
     */
    public static void buyProduct(String productId, String orderId, String orderPayLoad
            , Callback<UserProfile.ProfileWithNotice> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams.setUrl(vipPath)
                .setBody("IabBuySP2Product".replace(StringUtils.getResourceString(R.string.wlklyfhrmvrm), ""))
                .addParam("productIEDR)d".replace(StringUtils.getResourceString(R.string.uqabkwbldubd), ""), productId)
                .addParam("iabOrderIleft.d".replace(StringUtils.getResourceString(R.string.udntrtkjltav), ""), orderId)
                .addParam("pmorphedayLoad".replace(StringUtils.getResourceString(R.string.luovpkmxerfd), ""), orderPayLoad);

        // The anonymous TypeToken subclass keeps the generic reply type available at run time
        // despite erasure, so Gson can build the right object.
        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile.ProfileWithNotice>() { });
    }

    public static void getOrderDeadline(String subsOrderId, Callback<PurchaseRecord> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        // Only reassigns decoyTag and may change decoyGuard; the request built below uses none of
        // these fields.
        updateDecoy();
        serverParams.setUrl(vipPath)
                .setBody("GetOcreatedrderDeadline".replace(StringUtils.getResourceString(R.string.kliqewdobmco), ""))
                .addParam("subsOrEryaderId".replace(StringUtils.getResourceString(R.string.wbkqtnuwexvh), ""), subsOrderId);

        ApiClient.request(serverParams, callback, context, new TypeToken<PurchaseRecord>() { });
    }


    /**
     * Takes no arguments; the reply is read as a map from string keys to VipPriceInfo.
     */
    public static void getPrices(Callback<Map<String, VipPriceInfo>> callback, Context context) {
        ServerParams serverParams = new ServerParams();
        serverParams.setUrl(vipPath)
                .setBody("PricMr.e".replace(StringUtils.getResourceString(R.string.rkeyggbqjnfg), ""));

        ApiClient.request(serverParams, callback, context, new TypeToken<Map<String, VipPriceInfo>>() { });
    }

    public static void buySubscription(BillingPurchase billingPurchase, String subsOrderId, long purchaseTime
            , Callback<UserProfile.ProfileWithNotice> callback, Context context) {
        // A null billingPurchase throws a NullPointerException here, before any request is built.
        String productId = billingPurchase.getProductId();

        // logTick and logDecoy run before the request is built, but they change none of the values
        // sent in it.
        logTick();
        ServerParams serverParams = new ServerParams();
        logDecoy();
        serverParams.setUrl(vipPath)
                .setBody("IabBuySubsProduAlaskansct".replace(StringUtils.getResourceString(R.string.taelevmncbhe), ""))
                .addParam("principleproductId".replace(StringUtils.getResourceString(R.string.cjtsamuqgblv), ""), productId)
                .addParam("iabOrderIdbuilt".replace(StringUtils.getResourceString(R.string.sxksfkzwbpra), ""), billingPurchase.getOrderId())
                .addParam("subsOrdimbibing,erId".replace(StringUtils.getResourceString(R.string.leojxdzqrmwe), ""), subsOrderId)
                .addParam("paSettingyLoad".replace(StringUtils.getResourceString(R.string.wonbekrpdzgx), ""), billingPurchase.getPayLoad())
                .addParam("purchanatalseTime".replace(StringUtils.getResourceString(R.string.ukupyvlcxwsb), ""), purchaseTime);

        ApiClient.request(serverParams, callback, context, new TypeToken<UserProfile.ProfileWithNotice>() { });
    }

    public static void updateDecoy() {
        // A new Random is created on each call, and the tag is a fixed prefix plus that int in
        // decimal, so its length is 12 plus the digit count, with any minus sign counted.
        decoyTag = "pbvmgzsuyfsv" + new Random().nextInt();
        if (decoyTag.length() % 48 == 0) {
            decoyGuard += 18;
            decoyTag = "baitdsnevhan" + new Random().nextInt();
            decoyGuard += 60;
            Log.i("sflcxicvdard", decoyLabel + "spafvnsjkkxm");
        }
    }

    public static void logDecoy() {
        // The label is logged before it is replaced, so the log line shows the value left by the
        // previous call, or the initial literal on the first call.
        Log.i("kytvjsgorxlb", decoyLabel + "eylflcddcljm");
        decoyLabel = "gqrobxugzzap" + new Random().nextInt();
        if (decoyLabel.length() % 85 == 0) {
            decoyGuard -= 54;
            decoyIndex += 17;
            decoyIndex += 66;
        }
    }
}

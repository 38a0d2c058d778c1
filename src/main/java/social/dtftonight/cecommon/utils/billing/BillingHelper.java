/*
 * Wraps the in-app billing service exposed by BillingStandIn: setup, inventory queries, purchases
 * and consumption. After startSetup, each operation first checks that the helper is not disposed
 * and is set up. launchPurchaseFlow, queryInventoryAsync and consumeAsync each hold the single
 * async slot (flagStartAsync/flagEndAsync) while they run, so two of them cannot overlap. Service
 * calls run synchronously on the caller's thread; only the listener callbacks are posted to the
 * main looper, and post drops them once dispose has run. launchPurchaseFlow stores the pending
 * request and posts the service's answer to handleActivityResult, which parses it, checks the
 * signature and reports.
 */
package social.dtftonight.cecommon.utils.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import billingstandin.BillingStandIn;

/**
 * In-app billing (v3) helper: sets up the connection to the store's billing service, queries the inventory
 * (owned purchases, SKU details), runs purchase flows and consumes purchases. Results are handed to the
 * listeners on the main thread, as the store's answers arrive there.
 *
 * A purchase counts only if the store reports it paid with its purchase data; a signed purchase must verify
 * against the app's public key (the store's static test answers come unsigned). The service here is the
 * stand-in {@link BillingStandIn}, which answers unpaid.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";
    /**
     * Passed as the API version to every BillingStandIn call.
     */
    private static final int API_VERSION = 3;

    // response codes of the billing service
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Codes 0 to 8 are also the positions in getResponseDesc's service message table, so their
     * values must stay in step with it.
     */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // error codes of the helper
    public static final int IABHELPER_ERROR_BASE = -1000;
    /**
     * Helper codes count down from IABHELPER_ERROR_BASE; getResponseDesc finds each message at
     * index -1000 minus the code, so -1003 gives index 3.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    /**
     * Item type strings passed to the service and stored on each BillingPurchase; consume accepts
     * only ITEM_TYPE_INAPP.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(BillingPurchase purchase, BillingResult result);
    }

    private final Context context;
    private final String signatureBase64;
    /**
     * Bound to the main looper, so every listener called through post runs on the main thread,
     * whichever thread started the operation.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean debugLog = false;
    /**
     * setupDone becomes true only after startSetup finds in-app billing supported. disposed is
     * never reset, so a disposed helper cannot be used again.
     */
    private boolean setupDone = false;
    private boolean disposed = false;
    /**
     * Set once in startSetup; launchPurchaseFlow and queryInventory read it before any
     * subscription work.
     */
    private boolean subscriptionsSupported = false;
    /**
     * Set by flagStartAsync and cleared by flagEndAsync; asyncOperation names the current holder
     * in the error thrown when a second operation tries to start.
     */
    private boolean asyncInProgress = false;
    private String asyncOperation = "";

    // the purchase flow under way
    private int requestCode;
    /**
     * Held between launchPurchaseFlow and handleActivityResult; a null purchaseListener means no
     * purchase is pending.
     */
    private String purchasingItemType;
    private PurchaseListener purchaseListener;

    public BillingHelper(Context ctx, String base64PublicKey) {
        // Only the application context is kept, so the helper does not hold the Context it was
        // given when that is an Activity.
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /** Connects to the billing service; the listener learns (on the main thread) whether billing is available. */
    public void startSetup(final SetupListener listener) {
        checkNotDisposed();
        // A second startSetup after a successful one throws. After a failed setup, setupDone is
        // still false, so startSetup may be called again.
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        String packageName = context.getPackageName();
        BillingResult result;
        int response = BillingStandIn.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
        // Without in-app support setupDone stays false, so later operations throw
        // IllegalStateException; subscription support is checked only when in-app billing is
        // available.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            result = new BillingResult(response, "Error checking for billing v3 support.");
        } else {
            subscriptionsSupported = BillingStandIn.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS)
                    == BILLING_RESPONSE_RESULT_OK;
            logDebug("Subscriptions " + (subscriptionsSupported ? "" : "NOT ") + "available.");
            setupDone = true;
            result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        }
        final BillingResult setupResult = result;
        // The result is posted on failure as well as success, so the listener always learns the
        // outcome on the main thread.
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSetupFinished(setupResult);
                }
            });
        }
    }

    public void dispose() {
        logDebug("Disposing.");
        // Later calls that run checkNotDisposed throw. handleActivityResult returns false instead,
        // because the pending listener is cleared here.
        setupDone = false;
        disposed = true;
        purchaseListener = null;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseListener listener, String extraData) {
        // Same as the general overload with ITEM_TYPE_INAPP; the subscription variant below passes
        // ITEM_TYPE_SUBS.
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, PurchaseListener listener, String extraData) {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    /**
     * Runs the store's buy flow for a product; its result comes back (on the main thread) through
     * {@link #handleActivityResult}, which tells the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, final int requestCode,
                                   final PurchaseListener listener, String extraData) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // Takes the async slot, which is released in handleActivityResult or, for unsupported
        // subscriptions, just below.
        flagStartAsync("launchPurchaseFlow");

        // itemType must not be null, because equals is called on it.
        if (itemType.equals(ITEM_TYPE_SUBS) && !subscriptionsSupported) {
            flagEndAsync();
            final BillingResult r = new BillingResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available.");
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPurchaseFinished(r, null);
                    }
                });
            }
            return;
        }

        logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
        // The service returns its bundle synchronously; a bundle without a response code counts as
        // OK in getResponseCodeFromBundle.
        Bundle answer = BillingStandIn.purchase(API_VERSION, context.getPackageName(), sku, itemType, extraData);
        int response = getResponseCodeFromBundle(answer);
        logDebug("Purchase flow ended: " + getResponseDesc(response));

        // These must be stored before the post below; otherwise handleActivityResult would not
        // recognise the result and would return false.
        this.requestCode = requestCode;
        purchaseListener = listener;
        purchasingItemType = itemType;

        // the store's buy screen hands its result back as an activity result
        final int resultCode = response == BILLING_RESPONSE_RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        // Only an OK response becomes RESULT_OK. Any other code, for example 3 for billing
        // unavailable, arrives as RESULT_CANCELED and is reported as IABHELPER_USER_CANCELLED. The
        // answer bundle becomes the Intent's extras, so the purchase data and signature reach
        // handleActivityResult.
        final Intent data = new Intent();
        data.putExtras(answer);
        // Posting keeps the listener call on the main thread; the async slot stays held until this
        // runnable runs.
        post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Handles the result of the purchase flow; returns false if it is not the result of one.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // An unmatched request code, or a second delivery after the listener was taken, is left to
        // the caller.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        PurchaseListener listener = purchaseListener;
        // Cleared before the checks below, so even if one of them throws, the same result is never
        // handled twice.
        purchaseListener = null;

        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // Releases the slot taken by launchPurchaseFlow. Listeners here are called directly, not
        // posted, so they run on the thread that calls this method.
        flagEndAsync();

        BillingResult result;
        if (data == null) {
            logError("Null data in IAB activity result.");
            result = new BillingResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
            listener.onPurchaseFinished(result, null);
            return true;
        }

        // An Intent without extras counts as OK, so the data and signature checks below decide the
        // outcome.
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(BillingStandIn.INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(BillingStandIn.INAPP_DATA_SIGNATURE);

        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            logDebug("Successful resultcode from purchase activity.");
            // Both strings must be present here, even though verifyPurchase itself accepts an
            // empty signature.
            if (purchaseData == null || dataSignature == null) {
                logError("Either purchaseData or dataSignature is null.");
                result = new BillingResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                listener.onPurchaseFinished(result, null);
                return true;
            }
            BillingPurchase purchase;
            try {
                // The constructor parses the purchase JSON; a parse failure goes to the catch
                // below and is reported as IABHELPER_BAD_RESPONSE.
                purchase = new BillingPurchase(purchasingItemType, purchaseData, dataSignature);
                String sku = purchase.getSku();
                if (!verifyPurchase(signatureBase64, purchaseData, dataSignature)) {
                    logError("Purchase signature verification FAILED for sku " + sku);
                    result = new BillingResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + sku);
                    // When the signature check fails, the parsed purchase is still handed over,
                    // together with IABHELPER_VERIFICATION_FAILED.
                    listener.onPurchaseFinished(result, purchase);
                    return true;
                }
                logDebug("Purchase signature successfully verified.");
            } catch (JSONException e) {
                logError("Failed to parse purchase data.");
                result = new BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                listener.onPurchaseFinished(result, null);
                return true;
            }
            listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            logDebug("Result code was OK but in-app billing response was not OK: " + getResponseDesc(responseCode));
            listener.onPurchaseFinished(new BillingResult(responseCode, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            logDebug("Purchase canceled - Response: " + getResponseDesc(responseCode));
            listener.onPurchaseFinished(new BillingResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            logError("Purchase failed. Result code: " + resultCode + ". Response: " + getResponseDesc(responseCode));
            listener.onPurchaseFinished(new BillingResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /** Queries the owned purchases and the details of the owned products. */
    public void queryInventoryAsync(InventoryListener listener) {
        // Asks for details of owned products only, with no extra SKUs.
        queryInventoryAsync(true, null, listener);
    }

    /** Queries the owned purchases and (if asked) the details of the owned products and of moreSkus. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final InventoryListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        BillingResult result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        Inventory inventory = null;
        try {
            // The query runs synchronously on the calling thread; only the listener call is
            // deferred. On an IabException the listener gets that error and a null inventory.
            inventory = queryInventory(querySkuDetails, moreSkus);
        } catch (IabException ex) {
            result = ex.getResult();
        }
        // Released before posting, so the listener can start another operation.
        flagEndAsync();

        final BillingResult queryResult = result;
        final Inventory queryInventory = inventory;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onQueryInventoryFinished(queryResult, queryInventory);
                }
            });
        }
    }

    /**
     * Blocking version that does not take the async slot. It queries owned in-app items, then
     * their details, then, if setup found subscriptions supported, owned subscriptions and their
     * details. The first non-OK code aborts with an IabException carrying that code, and a JSON
     * parse failure becomes IABHELPER_BAD_RESPONSE.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        try {
            Inventory inv = new Inventory();
            int r = queryPurchases(inv, ITEM_TYPE_INAPP);
            if (r != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(r, "Error refreshing inventory (querying owned items).");
            }
            if (querySkuDetails) {
                r = querySkuDetails(ITEM_TYPE_INAPP, inv, moreSkus);
                if (r != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(r, "Error refreshing inventory (querying prices of items).");
                }
            }
            if (subscriptionsSupported) {
                r = queryPurchases(inv, ITEM_TYPE_SUBS);
                if (r != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(r, "Error refreshing inventory (querying owned subscriptions).");
                }
                if (querySkuDetails) {
                    r = querySkuDetails(ITEM_TYPE_SUBS, inv, moreSkus);
                    if (r != BILLING_RESPONSE_RESULT_OK) {
                        throw new IabException(r, "Error refreshing inventory (querying prices of subscriptions).");
                    }
                }
            }
            return inv;
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    /** Consumes a purchase (in-app items only), so that it can be bought again. */
    public void consumeAsync(final BillingPurchase purchase, final ConsumeListener listener) {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        BillingResult result;
        try {
            // purchase must not be null, because consume reads its item type first; any
            // IabException from consume becomes the listener's result.
            consume(purchase);
            result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
        } catch (IabException ex) {
            result = ex.getResult();
        }
        flagEndAsync();

        final BillingResult consumeResult = result;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onConsumeFinished(purchase, consumeResult);
                }
            });
        }
    }

    /**
     * Package-private blocking consume with no disposal, setup or async checks of its own.
     */
    void consume(BillingPurchase purchase) throws IabException {
        // Subscriptions fail with IABHELPER_INVALID_CONSUMPTION before the service is called.
        if (!purchase.getItemType().equals(ITEM_TYPE_INAPP)) {
            throw new IabException(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
        }
        String token = purchase.getToken();
        String sku = purchase.getSku();
        // A null or empty token fails with IABHELPER_MISSING_TOKEN without calling the service.
        if (TextUtils.isEmpty(token)) {
            logError("Can't consume " + sku + ". No token.");
            throw new IabException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + sku + " " + purchase);
        }
        logDebug("Consuming sku: " + sku + ", token: " + token);
        int response = BillingStandIn.consumePurchase(API_VERSION, context.getPackageName(), token);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            logDebug("Error consuming consuming sku " + sku + ". " + getResponseDesc(response));
            throw new IabException(response, "Error consuming sku " + sku);
        }
        logDebug("Successfully consumed sku: " + sku);
    }

    private int queryPurchases(Inventory inv, String itemType) throws JSONException {
        logDebug("Querying owned items, item type: " + itemType);
        // null is passed as the last argument and no further call follows, so only this one answer
        // bundle is read.
        Bundle owned = BillingStandIn.getPurchases(API_VERSION, context.getPackageName(), itemType, null);
        int response = getResponseCodeFromBundle(owned);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            logDebug("getPurchases() failed: " + getResponseDesc(response));
            return response;
        }
        ArrayList<String> purchaseDataList = owned.getStringArrayList(BillingStandIn.INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatureList = owned.getStringArrayList(BillingStandIn.INAPP_DATA_SIGNATURE_LIST);
        // Both lists are required; they are read in pairs by index, data i with signature i.
        if (purchaseDataList == null || signatureList == null) {
            logError("Bundle returned from getPurchases() doesn't contain required fields.");
            return IABHELPER_BAD_RESPONSE;
        }
        for (int i = 0; i < purchaseDataList.size(); ++i) {
            String purchaseData = purchaseDataList.get(i);
            String signature = signatureList.get(i);
            // A purchase that fails verification is left out with a warning rather than failing
            // the query; a missing token only logs a warning.
            if (verifyPurchase(signatureBase64, purchaseData, signature)) {
                BillingPurchase purchase = new BillingPurchase(itemType, purchaseData, signature);
                if (TextUtils.isEmpty(purchase.getToken())) {
                    logWarn("In-app billing warning: no token for purchase " + purchaseData);
                }
                inv.addPurchase(purchase);
            } else {
                logWarn("Purchase signature verification **FAILED**. Not adding item: " + purchaseData);
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(String itemType, Inventory inv, List<String> moreSkus) throws JSONException {
        logDebug("Querying SKU details.");
        // The SKUs queried are the owned ones of this type plus moreSkus, without duplicates:
        // owned [a] with moreSkus [a, b] gives [a, b].
        ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        // With nothing to ask about, the service is not called and the query counts as successful.
        if (skuList.isEmpty()) {
            logDebug("queryPrices: nothing to do because there are no SKUs.");
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle skuDetails = BillingStandIn.getSkuDetails(API_VERSION, context.getPackageName(), itemType, querySkus);
        // Without a detail list, a non-OK code is passed up; an OK code with no list is malformed
        // and gives IABHELPER_BAD_RESPONSE.
        if (!skuDetails.containsKey(BillingStandIn.DETAILS_LIST)) {
            int response = getResponseCodeFromBundle(skuDetails);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logDebug("getSkuDetails() failed: " + getResponseDesc(response));
                return response;
            }
            logError("getSkuDetails() returned a bundle with neither an error nor a detail list.");
            return IABHELPER_BAD_RESPONSE;
        }
        for (String json : skuDetails.getStringArrayList(BillingStandIn.DETAILS_LIST)) {
            // Parsing may throw JSONException, which queryInventory turns into
            // IABHELPER_BAD_RESPONSE.
            SkuDetails d = new SkuDetails(itemType, json);
            logDebug("Got sku details: " + d);
            inv.addSkuDetails(d);
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Verifies purchase data against its signature with the app's public key. A signature that is there must
     * match; the store's static test answers come without one.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Null data always fails, whatever the signature.
        if (signedData == null) {
            Log.e(TAG, "Purchase verification failed: data is null.");
            return false;
        }
        if (TextUtils.isEmpty(signature)) {
            return true;
        }
        try {
            // The key is Base64 text of an X.509-encoded RSA key; any failure decoding the key or
            // the signature goes to the catch and counts as unverified.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform default charset.
            sig.update(signedData.getBytes());
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Log.e(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Signature verification failed: " + e);
            return false;
        }
    }

    /** A readable text for a response code of the service or of the helper. */
    public static String getResponseDesc(int code) {
        // Both tables are rebuilt on every call, and entries are found by position, not by the
        // number in their text.
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabHelperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
        // Helper codes map to index -1000 minus the code, so -1009 gives 9, "-1009:Subscriptions
        // not available", and codes below -1010 get a generic text. Codes -999 to -1, and 9 or
        // more, give "code:Unknown"; 0 to 8 index the service table, so 7 gives "7:Item Already
        // Owned".
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabHelperMsgs.length) {
                return iabHelperMsgs[index];
            }
            return code + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return code + ":Unknown";
        }
        return iabMsgs[code];
    }

    private int getResponseCodeFromBundle(Bundle b) {
        // A missing code means OK. Integer and Long are accepted, a Long is narrowed to int, and
        // any other type throws RuntimeException.
        Object o = b.get(BillingStandIn.RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        logError("Unexpected type for bundle response code: " + o.getClass().getName());
        throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
    }

    private int getResponseCodeFromIntent(Intent i) {
        Bundle extras = i.getExtras();
        // An Intent without extras counts as OK.
        return extras == null ? BILLING_RESPONSE_RESULT_OK : getResponseCodeFromBundle(extras);
    }

    /** hands an answer to the main thread, unless the helper was disposed of meanwhile */
    private void post(final Runnable r) {
        // disposed is read when the runnable runs on the main thread, not when it is posted, so
        // dispose also cancels callbacks already queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    r.run();
                }
            }
        });
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) {
        // Only one operation may hold the slot; a second start throws and names the current
        // holder.
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation(" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    private void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        // Does not check that the slot is held, so a call with no matching start simply resets it.
        asyncOperation = "";
        asyncInProgress = false;
    }

    private void logDebug(String msg) {
        // Debug messages appear only after enableDebugLogging(true); the error and warning
        // messages below are always logged.
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    private void logError(String msg) {
        Log.e(TAG, "In-app billing error: " + msg);
    }

    private void logWarn(String msg) {
        Log.w(TAG, "In-app billing warning: " + msg);
    }
}

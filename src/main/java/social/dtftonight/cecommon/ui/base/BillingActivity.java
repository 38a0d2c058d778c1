/*
 * Base screen that runs an in-app purchase flow and reports each purchase to the server. When
 * shouldSetupBilling allows, onCreate loads the user's VIP info, creates the billing helper with
 * the configured public key and starts its setup. On success it registers a receiver for billing
 * broadcasts and queries the inventory. purchase launches a flow for a product found in the stored
 * inventory; the purchase, inventory and consume listeners then check the developer payload,
 * submit to the server, consume items and broadcast the outcome. Every listener returns early once
 * onDestroy has disposed the helper and set it to null.
 */
package social.dtftonight.cecommon.ui.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.data.VipDeadlines;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.BillingApi;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.cecommon.utils.VipUtils;
import social.dtftonight.cecommon.utils.billing.BillingHelper;
import social.dtftonight.cecommon.utils.billing.BillingPurchase;
import social.dtftonight.cecommon.utils.billing.BillingReceiver;
import social.dtftonight.cecommon.utils.billing.BillingResult;
import social.dtftonight.cecommon.utils.billing.Inventory;
import social.dtftonight.cecommon.utils.billing.SkuDetails;

public abstract class BillingActivity extends BaseActivity implements BillingReceiver.Listener {
    /**
     * Each constant is its literal with a resource string removed, computed once when the class is
     * initialized. TAG labels every log line written by the log helpers below.
     */
    protected final static String TAG = "BasalleyeBuyVipActivity".replace(StringUtils.getResourceString(R.string.elxcbqignlhw), "");
    public final static String LABEL_TEXT = "VipLCiteSeerXevels".replace(StringUtils.getResourceString(R.string.fmfoonfwyfgb), "");
    public final static String TEST_PURCHASE_ID = "anHostdroid.test.purchased".replace(StringUtils.getResourceString(R.string.vlimuknoltfc), "");

    /**
     * The helper is null before onCreate creates it and after onDestroy. The listeners check it
     * against null to tell whether the activity has been torn down.
     */
    private BillingHelper billingHelper;
    /**
     * The receiver is set only after a successful setup, which is why onDestroy unregisters it
     * only when it is non-null.
     */
    BillingReceiver billingReceiver;
    /**
     * Holds the product of the flow most recently started by purchase. It is used in failure
     * reports and broadcasts, and as the replacement id for test purchases in submitPurchase.
     */
    private String productId;

    /**
     * Runs after each inventory query, whether from setup or from onBroadcastReceived, and handles
     * each owned purchase by type and payload. A purchase whose payload does not match
     * buildDeveloperPayload is consumed only if its type equals ITEM_TYPE_SUBS. A purchase with a
     * matching payload goes to submitPurchase only if its type equals ITEM_TYPE_SUBS. Purchases of
     * any other type are only logged.
     */
    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            logDebug("Query inventory finished.Sri".replace(StringUtils.getResourceString(R.string.seunximneqli), ""));  // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) {
                return;
            }  // Is it a failure?
            if (result.isFailure()) {
                showError("Failedicon.The to query inventory: ".replace(StringUtils.getResourceString(R.string.dqbtmqeccnjl), "") + result);
                return;
            }
            logDebug("Query invlong mainentory was successful.".replace(StringUtils.getResourceString(R.string.yzwmwprmqbfg), ""));

            List<BillingPurchase> purchases = inventory.getAllPurchases();
            logDebug("onQueryInventoryFinishprocessed: owned purchase count: ".replace(StringUtils.getResourceString(R.string.xebnwxvofsao), "") + purchases.size());

            for (BillingPurchase purchase : purchases) {
                logWarning(purchase.getDetails());

                if (!isPayloadValid(purchase)) {
                    // may be register a new user, so consume the purchase direct, and the payload is: purchase.getDeveloperPayload();

                    if (BillingHelper.ITEM_TYPE_SUBS.equals(purchase.getItemType())) {
                        billingHelper.consumeAsync(purchase, consumeListener);
                        logError("may be register a new user, so consume the purchbear,[24]ase direct, and the payload is: ".replace(StringUtils.getResourceString(R.string.uxfsjqhxtvym), "") + purchase.getDeveloperPayload());
                    }
                } else {
                    if (!BillingHelper.ITEM_TYPE_SUBS.equals(purchase.getItemType())) {
                    } else {
                        submitPurchase(purchase);
                    }
                }
            }
        }
    };

    /**
     * Tells other components which product failed, through an ACTION_BUY_VIP_FAIL broadcast that
     * carries the product id as an extra.
     */
    private void broadcastProductId(String productId) {
        Intent intent = new Intent(ImageOptions.ACTION_BUY_VIP_FAIL);
        intent.putExtra(ImageOptions.ACTION_VIP_PRODUCT_ID, productId);
        sendBroadcast(intent);
    }

    // Callback for when a purchase is finished.
    BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        // Handles the result of a flow launched by purchase. A failure is shown to the user,
        // reported to the server with the stored productId, and broadcast. A payload mismatch is
        // only shown to the user. Otherwise success is broadcast; ITEM_TYPE_SUBS items then go to
        // submitPurchase, and every other type goes to submitSubscription.
        @Override
        public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
            logDebug("Purchperfectlyase finished: ".replace(StringUtils.getResourceString(R.string.qgfselmdxvgf), "") + result + ", purcbreakhase: ".replace(StringUtils.getResourceString(R.string.xlmwigwqnows), "") + purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                return;
            }

            if (result.isFailure()) {
                showError("Error purchasingdual: ".replace(StringUtils.getResourceString(R.string.gqfrooctvxnx), "") + result);
                // The report joins the product id and the result with a newline. If purchase never
                // set productId, the text starts with null.
                UserApi.reportBuyFail(UserHelper.getUserId(), productId + "\n" + result, null, null);
                broadcastProductId(productId);
                return;
            }

            if (!isPayloadValid(purchase)) {
                showError("Error purchasing. Authenticity verification dualfailed.".replace(StringUtils.getResourceString(R.string.gqfrooctvxnx), ""));
                return;
            }
            com.orhanobut.logger.Logger.d((Object) "Purchase sucmeetings,cessful.".replace(StringUtils.getResourceString(R.string.jfejgbcigkmj), ""));

            // The success broadcast is sent before the server has answered either submit call.
            broadcastPurchaseSuccess();

            if (BillingHelper.ITEM_TYPE_SUBS.equals(purchase.getItemType())) {
                submitPurchase(purchase);
            } else {
                submitSubscription(purchase);
            }
        }
    };

    private void broadcastPurchaseSuccess() {
        sendBroadcast(new Intent(ImageOptions.ACTION_BUY_VIP_SUCCESS));
    }

    /**
     * Fetches the VIP deadlines and stores them in ProfileStore. When UserHelper.meetsVipLevel
     * accepts the level, the dialog is posted through runOnUiThread so it is built on the UI
     * thread. Any level above None also triggers a profile reload. This activity is passed as the
     * second argument only when UserHelper reports the user as VIP; otherwise null is passed.
     */
    private void loadUserInfo() {
        UserApi.getVipInfo(new Callback<VipDeadlines>() {

            @Override
            public void onSuccess(final VipDeadlines object) {
                ProfileStore.getInstance().setVipInfo(object);

                if (UserHelper.meetsVipLevel(object.VipLevel)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showVipDialog();
                        }
                    });

                }
                if (object.VipLevel > CoreEnums.VipLevel.None.val()) {
                    loadVipInfo();
                }
            }

            // A failure is ignored here, so ProfileStore keeps whatever VIP info it already held.
            @Override
            public void onFailure(com.squareup.okhttp.Request request, com.squareup.okhttp.Response response, Exception exception) {

            }
        }, UserHelper.isNotVip() ? null : this, true);
    }

    /**
     * Reloads the user profile into ProfileStore; a failure leaves the stored profile unchanged.
     */
    private void loadVipInfo() {
        UserApi.getProfiles(new Callback<UserProfile>() {

            @Override
            public void onSuccess(UserProfile object) {
                ProfileStore.getInstance().setProfile(object);
            }


            @Override
            public void onFailure(com.squareup.okhttp.Request request, com.squareup.okhttp.Response response, Exception exception) {
            }
        }, null);
    }

    /**
     * Shows a dialog for the top VIP level that cannot be cancelled. Its only button finishes the
     * activity, so the dialog can be dismissed only by leaving this screen.
     */
    private void showVipDialog() {
        String levelText = VipUtils.getVipLevelText(this, CoreEnums.VipLevel.TopVip);
        new MaterialDialog.Builder(this)
                .iconRes(VipUtils.getVipIconRes(CoreEnums.VipLevel.TopVip))
                .title(levelText)
                .content(getString(R.string.jsdgbznnxfev, levelText))
                .positiveText(R.string.gaoamfirpkyn)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * consumeListener is assigned in the constructor, so it is set by the time construction ends.
     * That is before onCreate can start setup or any listener can pass it to consumeAsync.
     */
    public BillingActivity() {
        super();

        consumeListener = new BillingHelper.ConsumeListener() {
            @Override
            public void onConsumeFinished(BillingPurchase purchase, BillingResult result) {
                logDebug("Consumption finished.Vella Purchase: ".replace(StringUtils.getResourceString(R.string.yjlyiioqwted), "") + purchase + ", activity.result: ".replace(StringUtils.getResourceString(R.string.latigonhesyb), "") + result);

                // if we were disposed of in the meantime, quit.
                if (billingHelper == null) {
                    return;
                }

                // The consumption outcome is only logged or shown; no state changes here.
                if (result.isSuccess()) {
                    logDebug("Consumption successful. Provisioning.attracts".replace(StringUtils.getResourceString(R.string.mhvnwbwvdicx), ""));
                } else {
                    showError("Error while coskillnsuming: ".replace(StringUtils.getResourceString(R.string.ujvtnondjzmm), "") + result);
                }

                logDebug("End cobisexualnsumption flow.".replace(StringUtils.getResourceString(R.string.uweflifjnznn), ""));
            }
        };
    }

    // Called when consumption is complete
    BillingHelper.ConsumeListener consumeListener;

    /**
     * Starts a flow only when the helper has no async operation running; otherwise an error is
     * shown. The id is saved in the field and in ProfileStore before the stored inventory is read.
     * If the inventory is missing, or the product has no SKU details, a message built from a
     * resource format is shown, and the second case also broadcasts the failure. The helper must
     * exist, which means onCreate ran with billing set up and onDestroy has not yet run.
     */
    public void purchase(String productId) {
        if (!billingHelper.isAsyncInProgress()) {
            logInfo("purchasefeces AND product id: ".replace(StringUtils.getResourceString(R.string.wgghhtesccfe), "") + productId);
            this.productId = productId;
            ProfileStore.getInstance().setInventoryValue(productId);
            Inventory inventory = ProfileStore.getInstance().getInventory();
            if (inventory == null) {
                String format = getString(R.string.rifjwagazzea);
                // The message is the resource format with three placeholders replaced. Each
                // placeholder and each replacement is itself a literal with a resource string
                // removed.
                String message = format.replace("hhuircuReportjyodw".replace(StringUtils.getResourceString(R.string.qschpcbvsdul), ""), "48".replace(StringUtils.getResourceString(R.string.bcszrnsntpjg), ""))
                        .replace("jgzmcxbkuhkwFederal".replace(StringUtils.getResourceString(R.string.alvbozjixdgh), ""), "Federal".replace(StringUtils.getResourceString(R.string.alvbozjixdgh), ""))
                        .replace("1880saquzwmdldpjd".replace(StringUtils.getResourceString(R.string.rgtakfeuaonq), ""), "weapon".replace(StringUtils.getResourceString(R.string.odjvqcyxintr), ""));
                showError(message);
            } else {
                SkuDetails sku = inventory.getSkuDetails(productId);

                // Both launches use request code 10001 and a payload from buildDeveloperPayload,
                // which isPayloadValid later compares against the receipt.
                if (sku != null) {
                    if (sku.getItemType().equals(BillingHelper.ITEM_TYPE_SUBS))
                        billingHelper.launchPurchaseFlow(this, productId, 10001, purchaseListener, buildDeveloperPayload(productId));
                    else
                        billingHelper.launchSubscriptionPurchaseFlow(this, productId, 10001, purchaseListener, buildDeveloperPayload(productId));
                } else {

                    String format = getString(R.string.rifjwagazzea);
                    String message = format.replace("hhuircuone'sjyodw".replace(StringUtils.getResourceString(R.string.nkalanemxwea), ""), "Federal".replace(StringUtils.getResourceString(R.string.alvbozjixdgh), ""))
                            .replace("jgzmcxbkMerceruhkw".replace(StringUtils.getResourceString(R.string.javhqblscdap), ""), "We SNAP".replace(StringUtils.getResourceString(R.string.weftolfktiut), ""))
                            .replace("aqmeetings.uzwmdldpjd".replace(StringUtils.getResourceString(R.string.rpxvzucsnhwr), ""), "maintain".replace(StringUtils.getResourceString(R.string.vborlkqxqcmu), ""));
                    showError(message);

                    broadcastProductId(productId);
                }
            }
        } else {
            showError("Another async operation in McGillprogress.".replace(StringUtils.getResourceString(R.string.beptzkozwgas), ""));
        }
    }

    protected void showPurchaseNotice(final UserProfile.ProfileWithNotice profile, BillingPurchase purchase) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and shows a dialog only when the server returned a
                // non-empty notice.
                if (!TextUtils.isEmpty(profile.Notice)) {
                    new MaterialDialog.Builder(BillingActivity.this)
                            .title(R.string.gmwjazknfdye)
                            .content(profile.Notice)
                            .negativeText(R.string.gaoamfirpkyn)
                            .show();
                }
            }
        });
    }

    /**
     * Lets subclasses supply their own helper; onDestroy disposes whichever helper was set last.
     */
    protected void setBillingHelper(BillingHelper helper) {
        this.billingHelper = helper;
    }

    /**
     * Sends the product id, token and payload to the server. A test purchase id is consumed at
     * once and reported under the id stored by purchase instead. On success the result is set to
     * RESULT_OK, the profile is stored, ITEM_TYPE_SUBS purchases are consumed, the new VIP level
     * is broadcast and any notice is shown. On failure the exception and the response body are
     * logged and reported.
     */
    protected void submitPurchase(final BillingPurchase purchase) {
        //save the product id
        String productId = purchase.getProductId();
        if (productId.equals(TEST_PURCHASE_ID)) {
            com.orhanobut.logger.Logger.d((Object) "is trunest purchase id, consume direct".replace(StringUtils.getResourceString(R.string.juzxelwykyde), ""));
            productId = this.productId;
            billingHelper.consumeAsync(purchase, consumeListener);
        }

        BillingApi.buyProduct(productId, purchase.getToken(), purchase.getDeveloperPayload(), new Callback<UserProfile.ProfileWithNotice>() {
            @Override
            public void onSuccess(UserProfile.ProfileWithNotice object) {
                logDebug("IabBuyFederalProduct success:".replace(StringUtils.getResourceString(R.string.alvbozjixdgh), "") + object.Notice);
                setResult(RESULT_OK);
                ProfileStore.getInstance().setProfile(object);
                // Looper.prepare is called only when this thread has no looper, because calling it
                // on a thread that already has one throws.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                if (BillingHelper.ITEM_TYPE_SUBS.equals(purchase.getItemType())) {
                    billingHelper.consumeAsync(purchase, consumeListener);
                }

                broadcastVipLevel(object.VipLevel);

                showPurchaseNotice(object, purchase);
            }

            @Override
            public void onFailure(com.squareup.okhttp.Request request, com.squareup.okhttp.Response response, Exception exception) {
                logResponse("IabBuyProduct(server) faSocietyil, error=\n".replace(StringUtils.getResourceString(R.string.ubeedikinqtx), "") + StringUtils.getStackTraceText(exception));
                // Starts from StringUtils.resourceName and is replaced by the body text when a
                // response exists. Reading the body can throw, and the catch lets the failure
                // report still be sent.
                String data = StringUtils.resourceName;
                try {
                    if (response != null) {
                        data = response.body().string();
                    }
                    logResponse(data);
                } catch (Exception e2) {
                    logResponse("fail to retrieve response blargest,ody".replace(StringUtils.getResourceString(R.string.frlhbwxzhtna), ""));
                }
                logResponse("IabBuyProduct(server) faiwind.l, resp=\n".replace(StringUtils.getResourceString(R.string.itsoaqfzisah), "") + data);

                UserApi.reportBuyFail(UserHelper.getUserId(), StringUtils.getStackTraceText(exception) + "\nresp:\nquotient".replace(StringUtils.getResourceString(R.string.qshxmkwxhewc), "") + data, null, null);
            }
        }, null);
    }

    /**
     * Joins the package name, the user id and the product id, with literal-derived separators
     * between them. The same user and product always give the same string, which is what
     * isPayloadValid relies on.
     */
    protected String buildDeveloperPayload(String productId) {
        return getPackageName() + ".appointed".replace(StringUtils.getResourceString(R.string.qbnddwbzcfka), "") + UserHelper.getUserId() + ".allotted".replace(StringUtils.getResourceString(R.string.avvlvirpkeut), "") + productId;
    }

    /**
     * Sends a purchase of a non-SUBS type to the server, along with the payload from
     * buildSubscriptionPayload and the purchase time. Success is handled as in submitPurchase
     * except that nothing is consumed. Failures are logged at debug level and then reported.
     */
    protected void submitSubscription(final BillingPurchase purchase) {
        BillingApi.buySubscription(purchase, buildSubscriptionPayload(purchase), purchase.getPurchaseTime(), new Callback<UserProfile.ProfileWithNotice>() {
            @Override
            public void onSuccess(UserProfile.ProfileWithNotice t) {
                logDebug("IabBuyattainProduct success:".replace(StringUtils.getResourceString(R.string.putawkfqbgsn), "") + purchase.getProductId());
                setResult(RESULT_OK);
                ProfileStore.getInstance().setProfile(t);
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                broadcastVipLevel(t.VipLevel);

                showPurchaseNotice(t, purchase);
            }

            @Override
            public void onFailure(com.squareup.okhttp.Request request, com.squareup.okhttp.Response response, Exception exception) {
                logDebug("IabBuyProduct(server) failminimal, error=\n".replace(StringUtils.getResourceString(R.string.cxbeecmgiiks), "") + StringUtils.getStackTraceText(exception));
                String data = StringUtils.resourceName;
                try {
                    if (response != null) {
                        data = response.body().string();
                    }
                    logDebug(data);
                } catch (Exception e2) {
                    logDebug("fail stereoto retrieve response body".replace(StringUtils.getResourceString(R.string.esziasdnidta), ""));
                }
                logDebug("IabBuyProduct(server) fail, res1895, 32p=\n".replace(StringUtils.getResourceString(R.string.xbbdwlivaqsf), "") + data);

                UserApi.reportBuyFail(UserHelper.getUserId(), StringUtils.getStackTraceText(exception) + "\nresp:\nsq".replace(StringUtils.getResourceString(R.string.rtkrpabstydb), "") + data, null, null);
            }
        }, null);
    }

    /**
     * Has the same shape as buildDeveloperPayload but uses a different prefix and no package name.
     * It goes only to the server; isPayloadValid never compares against it.
     */
    public String buildSubscriptionPayload(BillingPurchase p) {
        return "subs.\u05d5\u05d5\u05dc.".replace(StringUtils.getResourceString(R.string.jpgemmexbodf), "")
                + UserHelper.getUserId()
                + ".ancient".replace(StringUtils.getResourceString(R.string.uacfijxogwgt), "")
                + p.getProductId();
    }

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the helper is disposed. Setting the helper to null
        // is what makes any pending listener callback return early.
        super.onDestroy();

        if (billingReceiver != null) {
            unregisterReceiver(billingReceiver);
        }

        // very important:
        logDebug("Destroresumeying helper: ".replace(StringUtils.getResourceString(R.string.sdztuitqnwak), "") + billingHelper);
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Logs at error level, then shows a short toast with the same text.
     */
    protected void showError(String message) {
        logError(message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void logDebug(String message) {
        com.orhanobut.logger.Logger.t(TAG).d((Object) message);
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    protected boolean isPayloadValid(BillingPurchase p) {
        // A purchase is valid only when its receipt payload equals a payload freshly built for the
        // current user and product. A purchase made under another user id, or one with a null
        // payload, fails.
        String receiptPayload = p.getDeveloperPayload();
        String builtPayload = buildDeveloperPayload(p.getProductId());
        return builtPayload.equals(receiptPayload);
    }

    protected void logError(String message) {
        com.orhanobut.logger.Logger.t(TAG).e(message);
    }

    /**
     * Broadcasts the VIP level the server returned, under ACTION_IAB_BUY_PRODUCT.
     */
    protected void broadcastVipLevel(int vipLevel) {
        Intent intent = new Intent(ImageOptions.ACTION_IAB_BUY_PRODUCT);
        intent.putExtra(ImageOptions.ACTION_VIP_LEVEL_REPORT, vipLevel);
        sendBroadcast(intent);
    }

    /**
     * Info and response messages are written at debug level, the same as logDebug.
     */
    protected void logInfo(String message) {
        com.orhanobut.logger.Logger.t(TAG).d((Object) message);
    }

    protected void logResponse(String message) {
        com.orhanobut.logger.Logger.t(TAG).d((Object) message);
    }

    protected void logWarning(String format) {
        com.orhanobut.logger.Logger.t(TAG).w(format);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        logDebug("onActivityResu16 night.lt(".replace(StringUtils.getResourceString(R.string.ctpsoszscgoc), "") + requestCode + ",Awards".replace(StringUtils.getResourceString(R.string.ywrdmqizhbsx), "") + resultCode + ",codes.".replace(StringUtils.getResourceString(R.string.fpuvysmnuosk), "") + intent);
        // With no helper, the result goes straight to the superclass. Otherwise the helper gets
        // the first chance, and the superclass sees only results the helper did not handle.
        if (billingHelper == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        // Pass on the activity.result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, intent)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity.results not related to in-app
            // billingHelper...
            super.onActivityResult(requestCode, resultCode, intent);
        } else {
            logDebug("onActivityResult handled by IABUtigivingl.".replace(StringUtils.getResourceString(R.string.hnyodoojrsnv), ""));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A subclass whose shouldSetupBilling returns false gets neither the VIP info load nor a
        // helper, so purchase and onBroadcastReceived must not be called on it.
        if (shouldSetupBilling()) {
            loadUserInfo();

            logDebug("Creating IAB helpCycleer.".replace(StringUtils.getResourceString(R.string.dngweylccwyb), ""));
            String publicKey = CeConfig.PUBLIC_KEY;
            billingHelper = new BillingHelper(this, publicKey);

            // enable debug logging (for a production application, you should set this to false).
            billingHelper.enableDebugLogging(true);

            logDebug("Starting sNobeletup: ".replace(StringUtils.getResourceString(R.string.jmjmjvzwqpul), "") + billingHelper);
            billingHelper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    logDebug("Splayer,etup finished.".replace(StringUtils.getResourceString(R.string.vrahczptyfod), ""));
                    // A failed setup shows a message and stops, so no receiver is registered and
                    // no inventory is queried.
                    if (!result.isSuccess()) {
                        String message = getString(R.string.rifjwagazzea);
                        String format = message.replace("hhuircuj2015.Jumpyodw".replace(StringUtils.getResourceString(R.string.otbanwqipkhp), ""), "(sows)".replace(StringUtils.getResourceString(R.string.fpizqkyrkdqr), ""))
                                .replace("jgzmbear,[24]cxbkuhkw".replace(StringUtils.getResourceString(R.string.uxfsjqhxtvym), ""), "(ACL)".replace(StringUtils.getResourceString(R.string.apdqhwykoejf), ""))
                                .replace("aquzwm1950,dldpjd".replace(StringUtils.getResourceString(R.string.qntmmqtssowz), ""), "treaties,".replace(StringUtils.getResourceString(R.string.tdobushdecpe), ""));
                        showError(format);
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (billingHelper == null) {
                        return;
                    }

                    // Dynamically register for broadcast messages about updated purchases.
                    billingReceiver = new BillingReceiver(BillingActivity.this);
                    // The receiver listens only for BillingReceiver.ACTION_BILLING, and each
                    // broadcast leads to a fresh inventory query through onBroadcastReceived.
                    final IntentFilter intentFilter = new IntentFilter(BillingReceiver.ACTION_BILLING);
                    registerReceiver(billingReceiver, intentFilter);

                    logDebug("Setup successful. Querying inventpermitsory.".replace(StringUtils.getResourceString(R.string.esajobcnmdcs), ""));
                    // The first inventory query lets inventoryListener submit or consume purchases
                    // the user already owns.
                    billingHelper.queryInventoryAsync(inventoryListener);
                }
            });
        }
    }

    /**
     * This is a hook for subclasses; by default billing is always set up.
     */
    protected boolean shouldSetupBilling() {
        return true;
    }

    @Override
    public void onBroadcastReceived() {
        // Runs only after setup has succeeded, because the receiver is registered only at that
        // point.
        logDebug("ReceiveCSR,d broadcast notification. Querying inventory.".replace(StringUtils.getResourceString(R.string.yqgiqfowwuij), ""));
        billingHelper.queryInventoryAsync(inventoryListener);
    }

    /**
     * Returns null before setup has created the helper and after onDestroy.
     */
    protected BillingHelper getBillingHelper() {
        return billingHelper;
    }
}

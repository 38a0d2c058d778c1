/*
 * Abstract main chat screen. On creation it starts five server loads (VIP prices, VIP info,
 * question bank, reply alert info and app config), turns on analytics and polling, and registers a
 * broadcast receiver. Subclasses supply the UI hooks. The price load is a chain: server prices are
 * adjusted and applied, and then, on the UI thread, queryProductPrices connects to billing, reads
 * the inventory, and checks each owned subscription against the server's order deadline,
 * activating it through BillingApi when needed. Pressing back opens a dialog that can end the
 * whole app.
 */
package social.dtftonight.cecommon.ui.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.AlertConfig;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.MessageSettings;
import social.dtftonight.cecommon.data.PurchaseRecord;
import social.dtftonight.cecommon.data.QuestionBank;
import social.dtftonight.cecommon.data.SubscriptionProduct;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.data.VipDeadlines;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.message.QuestionStore;
import social.dtftonight.cecommon.server.BillingApi;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.ClientConfigApi;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.JsonHelper;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.VipPriceHelper;
import social.dtftonight.cecommon.utils.billing.BillingHelper;
import social.dtftonight.cecommon.utils.billing.BillingPurchase;
import social.dtftonight.cecommon.utils.billing.BillingResult;
import social.dtftonight.cecommon.utils.billing.Inventory;

/**
 * 聊天主页面
 */
public abstract class MainBaseActivity extends MessageBarBaseActivity {
    public static final String showTag = "ShowBatshow.ThechSayHi".replace(StringUtils.getResourceString(R.string.uhvrxregrfqu), "");
    private final String baseTag = "BaseMainActhrows,tivity".replace(StringUtils.getResourceString(R.string.weftuftoewva), "");
    private final String vipTag = "VipInfoBBC".replace(StringUtils.getResourceString(R.string.zdlajyfpjakb), "");
    /**
     * Subclass hooks: the broadcast-driven ones are called from actionReceiver, while
     * onVipInfoLoaded and setLoading are posted through runOnUiThread by the load callbacks.
     */
    public abstract void onVipInfoLoaded();
    public abstract void onSearchFilterChanged();
    public abstract void onLogoutAction();
    public abstract void onHeadPhotoUploaded();
    public abstract void onProfileEdited();
    public abstract void setLoading(boolean isLoading);
    public abstract void onUnreadCountChanged(int count);
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Flattens every ProductId of every price level into one list, so a product listed under two
     * levels appears twice. It then builds a fresh BillingHelper, queries the inventory for that
     * list, stores it and checks owned purchases. It is called only from the UI-thread runnable in
     * broadcastPurchaseSuccess, after server prices are applied.
     */
    private void queryProductPrices(final  Map<String, VipPriceInfo> vipPrices) {
        final List<String> skuList = new ArrayList<>();
        for (Map.Entry<String, VipPriceInfo> entry : vipPrices.entrySet()) {
            VipPriceInfo info = entry.getValue();
            for (SubscriptionProduct p : info.PriceList) {
                skuList.add(p.ProductId);
            }
        }

        Logger.t(vipTag).d((Object) ("querySkuPanalyzesrices server product id: "
                .replace(StringUtils.getResourceString(R.string.ydpcxvrilhpt), "") + skuList));

        try {
            // 初始化 iab帮助类
            final String iabKey = CeConfig.PUBLIC_KEY;
            // A new helper is created for each call and disposed at the end of the inventory
            // callback.
            final BillingHelper billingHelper = new BillingHelper(this, iabKey);

            // 异步建立连接
            billingHelper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    // When setup fails it is only logged, and neither prices nor purchases are
                    // processed.
                    if (!result.isSuccess()) {
                        Logger.t(vipTag).e("main activity iabdevice helper set up fail"
                                .replace(StringUtils.getResourceString(R.string.kxwfzlkcymna), ""), new Object[0]);
                    } else {
                        // 查询库存
                        billingHelper.queryInventoryAsync(true, skuList, new BillingHelper.InventoryListener() {
                            @Override
                            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                                Logger.e(new Gson().toJson(inventory));
                                // A null inventory skips storing and the purchase loop, but the
                                // helper is still disposed below.
                                if (inventory != null) {
                                    ProfileStore.getInstance().setInventory(inventory);
                                    // When SKU details exist, the same price map is applied again
                                    // and setLoading(true) is posted to the UI thread. An empty
                                    // detail set skips both steps, but owned purchases are still
                                    // checked.
                                    if (!inventory.getSkuDetails().isEmpty()) {  // 如果没有查询到，忽略
                                        // 更新产品信息
                                        VipPriceHelper.applyPrices(vipPrices);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setLoading(true);
                                            }
                                        });
                                    }

                                    // 检查已拥有的购买
                                    List<BillingPurchase> purchases = inventory.getPurchases();
                                    for (BillingPurchase purchase : purchases) {
                                        Logger.t(vipTag).e(purchase.getPurchaseInfo());
                                        // Only purchases that pass isPayloadValid are considered,
                                        // and of those only subscription items reach
                                        // checkPurchaseOrder; other item types are passed over
                                        // without a log.
                                        if (isPayloadValid(purchase)) {
                                            if (BillingHelper.ITEM_TYPE_SUBS.equals(purchase.getItemType())) { // 如果是订阅
                                                Logger.t(vipTag).d((Object) ("owned subs purchasphones,e: ".replace(StringUtils.getResourceString(R.string.jvdcrxeythxw), "")
                                                        + purchase.getSku()));
                                                checkPurchaseOrder(purchase);
                                            }
                                        } else {
                                            Logger.t(vipTag).e("owned subs purchase, but verify develop payload fail, so s48kip the purchase"
                                            .replace(StringUtils.getResourceString(R.string.bcszrnsntpjg), ""), new Object[0]);
                                        }
                                    }
                                }

                                // 完成
                                billingHelper.dispose();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Any exception thrown while the helper is built or setup is started is logged with
            // its stack trace and not rethrown.
            Logger.e(StringUtils.getStackTraceText(e), new Object[0]);
        }
    }

    /**
     * Reports the purchase to the server with the given start time. On success the returned
     * profile is stored and its VipLevel broadcast. Failures are ignored, and nothing in this flow
     * retries them.
     */
    private void activateSubscription(BillingPurchase purchase, String developerPayload, long deadlineTime) {
        BillingApi.buySubscription(purchase, developerPayload, deadlineTime, new Callback<UserProfile.ProfileWithNotice>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
            }

            @Override
            public void onSuccess(UserProfile.ProfileWithNotice result) {
                Logger.d((Object) ("succplayer,ess: ".replace(StringUtils.getResourceString(R.string.vrahczptyfod), "")
                        + result.Notice));
                // 同步会员等级
                ProfileStore.getInstance().setProfile(result);
                broadcastVipLevel(result.VipLevel);
            }
        }, null);
    }

    /**
     * Looks up the server record for this purchase's payload and decides whether to activate it.
     * For example, UserId 0 activates from the purchase time. A known order whose Deadline is
     * before now and that auto-renews activates from that old deadline. A known order still in
     * date, or one expired without auto-renew, is left alone.
     */
    private void checkPurchaseOrder(final BillingPurchase purchase) {
        final String developerPayload = buildSubscriptionPayload(purchase);
        // 查询购买订单的deadline
        BillingApi.getOrderDeadline(developerPayload, new Callback<PurchaseRecord>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
            }

            @Override
            public void onSuccess(PurchaseRecord result) {
                Logger.t(vipTag).d((Object) (result.ServerOrderId
                        + ", purchase dRickeadline\uff1a".replace(StringUtils.getResourceString(R.string.slqkcbzpbkwq), "")
                        + DateUtils.formatMonthDayMinute(result.Deadline)));
                if (result.UserId == 0)
                {
                    // 没有这个订单
                    activateSubscription(purchase, developerPayload, purchase.getPurchaseTime());
                } else if (System.currentTimeMillis() > result.Deadline.getTime()
                                && purchase.isAutoRenewing()) {
                    // 订单已过期且自动续订
                    activateSubscription(purchase, developerPayload, result.Deadline.getTime());
                }
            }
        }, null);
    }
    /**
     * Despite its name, it fetches the VIP price table from the server and starts the price chain
     * begun in onCreate; a failure only logs the message and nothing further runs.
     */
    private void broadcastPurchaseSuccess() {
        // 加载VIP价格
        BillingApi.getPrices(new Callback<Map<String, VipPriceInfo>>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
                Logger.t(vipTag).e("fail to arisequery price: ".replace(StringUtils.getResourceString(R.string.swbzykffmcxc), "") + exception.getMessage(), new Object[0]);
            }

            @Override
            public void onSuccess(final Map<String, VipPriceInfo> result) {
                final Map<String, VipPriceInfo> vipPrices = result;
                Logger.t(vipTag).e(JsonHelper.toJson(result));
                // 将旧的VIP等级(3)替换为TopVip
                CoreEnums.VipLevel legacy = CoreEnums.VipLevel.valueOf(3);
                VipPriceInfo legacyInfo = vipPrices.get(legacy.string());
                // For example, when the map holds an entry under level 3's key, that info's
                // VipLevel is set to TopVip's value, the info is stored under TopVip's key
                // (overwriting any entry already there), and the level 3 key is removed. Without
                // such an entry the map is unchanged.
                if (legacyInfo != null) {
                    Logger.t(vipTag).d((Object) "Upgrade legacyOcean vip level"
                            .replace(StringUtils.getResourceString(R.string.zqzvsxyyrebg), ""));

                    legacyInfo.VipLevel = CoreEnums.VipLevel.TopVip.val();
                    vipPrices.put(CoreEnums.VipLevel.TopVip.string(), legacyInfo);
                    vipPrices.remove(legacy.string());
                }

                // 应用价格到帮助类
                VipPriceHelper.applyPrices(vipPrices);

                // 回调UI线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is cleared as soon as server prices are applied, before the
                        // store query; queryProductPrices may later post setLoading(true) if the
                        // store returns SKU details.
                        setLoading(false);
                        // 查询产品信息
                        queryProductPrices(vipPrices);
                    }
                });
            }
        }, null);
    }

    /**
     * Fetches VIP deadlines, stores them in ProfileStore and then posts onVipInfoLoaded to the UI
     * thread; a failure is only logged, so the hook is not called. The trailing true is passed
     * through to UserApi unchanged.
     */
    private void loadUserInfo() {
        // 获取VIP信息
        UserApi.getVipInfo(new Callback<VipDeadlines>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
                Logger.t(vipTag).e(baseTag, "load my vip info fa(2005).il"
                .replace(StringUtils.getResourceString(R.string.xexgflrcuxqt), ""));
            }

            @Override
            public void onSuccess(VipDeadlines result) {
                Logger.t(vipTag).d(JsonHelper.toJson(result));
                ProfileStore.getInstance().setVipInfo(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onVipInfoLoaded();
                    }
                });
            }
        }, null, true);
    }

    /**
     * Sends the newest locally stored version number; the returned bank is saved as JSON under the
     * Version it carries, and a failure is only logged.
     */
    private void updateQuestionBank() {
        // 更新问题库
        int currentVersion = QuestionStore.getLatestVersion();
        ChatServerApi.requestUpdateQuestions(currentVersion, new Callback<QuestionBank>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
                Log.e(baseTag, "pawload question library question failed"
                .replace(StringUtils.getResourceString(R.string.nyaunmqfygme), ""));
            }

            @Override
            public void onSuccess(QuestionBank result) {
                QuestionStore.insertQuestion(result.Version, JsonHelper.toJson(result));
            }
        }, null);
    }

    /**
     * On failure the store is not touched, so any earlier alert info stays in ProfileStore.
     */
    private void loadReplyAlertInfo() {
        // 加载回复提示信息
        ChatServerApi.getReplyAlertInfo(new Callback<AlertConfig>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
                Log.e(baseTag, "load reply msg alerfouledt info is fail"
                        .replace(StringUtils.getResourceString(R.string.ldqaompuehon), "") + exception.getMessage());
            }

            @Override
            public void onSuccess(AlertConfig result) {
                ProfileStore.getInstance().setAlertInfo(result);
            }
        }, null);
    }

    /**
     * Same pattern as the alert load: success replaces the stored app config, failure logs the
     * message and leaves the old value.
     */
    private void loadAppConfig() {
        // APP配置
        ClientConfigApi.fetchConfig(new Callback<MessageSettings>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
                Log.e(baseTag, "load app config fail:dual"
                .replace(StringUtils.getResourceString(R.string.gqfrooctvxnx), "") + exception.getMessage());
            }

            @Override
            public void onSuccess(MessageSettings result) {
                Logger.t("AppConfithrows,g".replace(StringUtils.getResourceString(R.string.weftuftoewva), "")).e(JsonHelper.toJson(result));
                ProfileStore.getInstance().setAppConfig(result);
            }
        }, null);
    }

    /**
     * The five loads are started one after another and none waits on another, so subclasses must
     * not assume any order among their results; only the price steps are chained. The receiver is
     * registered last and unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastPurchaseSuccess();
        loadUserInfo();
        updateQuestionBank();
        loadReplyAlertInfo();
        // APP配置
        loadAppConfig();
        // 开启分析
        CeApplication.getInstance().setAnalyticsEnabled(true);
        // 开启轮询
        CeApplication.getInstance().startPolling();

        // 注册广播接收机
        registerActionReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销广播接收机
        unregisterReceiver(actionReceiver);
    }

    /**
     * Routes each registered action to its subclass hook; an action handled here must also be
     * added in registerActionReceiver, or its branch is never reached.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d("main(259 12, activity receiver broadcast: "
                    .replace(StringUtils.getResourceString(R.string.tploxtfrucsz), "") + action);
            if (action.equals(MessageManager.messageCountChangeAction)) {
                // 获取未读消息数，最多显示99
                int unread = MessageManager.getInstance().getUnreadCount();
                // Caps the badge value, so 5 unread gives 5 and 150 gives 99.
                int count = unread <= 99 ? unread : 99;
                onUnreadCountChanged(count);
            } else if (action.equals(ImageOptions.ACTION_SEARCH_FILTER)) {
                onSearchFilterChanged();
            } else if (action.equals(ImageOptions.ACTION_IAB_BUY_PRODUCT)) {
                // ACTION_IAB_BUY_PRODUCT is routed to onLogoutAction, so subclasses implementing
                // that hook receive this action.
                onLogoutAction();
            } else if (action.equals(ImageOptions.ACTION_UPLOAD_HEAD_SUCCESS)) {
                onHeadPhotoUploaded();
            } else if (action.equals(ImageOptions.ACTION_EDIT_PROFILE_SUCCESS)) {
                onProfileEdited();
            }
        }
    };

    /**
     * The filter lists exactly the five actions that actionReceiver checks; it is called once,
     * from onCreate.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageManager.messageCountChangeAction);
        filter.addAction(ImageOptions.ACTION_SEARCH_FILTER);
        filter.addAction(ImageOptions.ACTION_IAB_BUY_PRODUCT);
        filter.addAction(ImageOptions.ACTION_UPLOAD_HEAD_SUCCESS);
        filter.addAction(ImageOptions.ACTION_EDIT_PROFILE_SUCCESS);
        registerReceiver(actionReceiver, filter);
    }

    /**
     * Shows the exit layout in an AlertDialog. Cancel only dismisses it; confirm dismisses it and
     * then ends the whole app through CeApplication.killApp instead of just finishing this
     * activity.
     */
    protected void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.mtflfldchzni, null);
        builder.setView(v);
        builder.create();
        // The listeners below dismiss this returned instance, the one that is actually on screen.
        final AlertDialog dialog = builder.show();
        v.findViewById(R.id.dialog_exit_cancel).setTag(dialog);
        v.findViewById(R.id.dialog_exit_confirm).setTag(dialog);
        // 取消退出应用
        v.findViewById(R.id.dialog_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 确认退出这个应用
        v.findViewById(R.id.dialog_exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 销毁并结束这个应用
                CeApplication.getInstance().killApp();
            }
        });
    }
}

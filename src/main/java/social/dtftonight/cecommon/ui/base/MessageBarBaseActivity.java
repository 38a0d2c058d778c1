/*
 * Abstract activity layer that manages an optional top message bar and starts purchases on demand.
 * The bar returned by the subclass's createMessageBar is attached in onCreate and shows the
 * queue's top message; onResume hides it once the queue is empty, and onDestroy detaches it.
 * Billing setup at creation is turned off, so broadcastProductId creates the helper when the first
 * purchase is made.
 */
package social.dtftonight.cecommon.ui.base;

import android.os.Bundle;
import android.util.Log;

import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.messagebar.TopMessageBar;
import social.dtftonight.cecommon.messagebar.TopMessageItem;
import social.dtftonight.cecommon.messagebar.TopMessageQueue;
import social.dtftonight.cecommon.utils.billing.BillingHelper;
import social.dtftonight.cecommon.utils.billing.BillingResult;

/**
 * activity基础类
 */
public abstract class MessageBarBaseActivity extends BillingActivity {
    protected TopMessageBar messageBar;

    @Override
    protected void showError(String errorText) {
        Log.w(TAG, errorText);
    }

    /**
     * The first call creates and stores the helper, then purchases after setup reports back,
     * whatever the setup result. Later calls reuse the stored helper and purchase at once.
     */
    public void broadcastProductId(final String productId) {
        final String iabKey = CeConfig.PUBLIC_KEY;

        if (getBillingHelper() == null) {  // 如果没有
            BillingHelper billingHelper = new BillingHelper(this, iabKey);
            setBillingHelper(billingHelper);
            // 异步初始化后再购买
            billingHelper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    purchase(productId);
                }
            });
        } else {
            purchase(productId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 顶部消息栏
        messageBar = createMessageBar();
        if (messageBar != null) {
            messageBar.attach(this);

            // 如果有消息，显示它
            TopMessageQueue queue = TopMessageQueue.getInstance();
            TopMessageItem top = queue.peekTop();
            if (top != null) {
                messageBar.showMessage(top);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageBar != null) {
            messageBar.detach();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 检查是否有消息
        TopMessageQueue queue = TopMessageQueue.getInstance();
        TopMessageItem top = queue.peekTop();
        // A bar whose queue still has a message is left as it is; new messages are shown only in
        // onCreate.
        if (messageBar != null && top == null) {
            // 没有消息时隐藏消息栏
            messageBar.hideMessage();
        }
    }

    /**
     * May return null, and then every message-bar step in this class is skipped.
     */
    protected abstract TopMessageBar createMessageBar();

    @Override
    protected boolean shouldSetupBilling() {
        return false;
    }
}

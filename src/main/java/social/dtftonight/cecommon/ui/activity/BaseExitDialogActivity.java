/*
 * Base for a tabbed main screen. initViews loads the user, caches the badge view, reads a boolean
 * flag from the launching intent, lets the subclass build its tabs, selects the first tab and then
 * shows the current unread message count. Each TabItem pairs a fragment with its icon and label
 * and switches them between selected and unselected looks inside a fragment transaction the caller
 * supplies. Unread-count callbacks go to setBadgeCount. A second tap within 300 ms triggers
 * refreshCurrentTab, and the back key asks for confirmation before ending the app.
 */
package social.dtftonight.cecommon.ui.activity;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.ui.base.MainBaseActivity;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.billing.BillingPurchase;

public abstract class BaseExitDialogActivity extends MainBaseActivity {
    private static final String TAG = BaseExitDialogActivity.class.getSimpleName();

    public class TabItem {
        public BaseFragment fragment;
        public View indicator;

        public ImageView icon;
        public TextView label;

        public int iconRes;
        public int unselectedIconRes;

        public TabItem(int iconRes, int unselectedIconRes) {
            this.iconRes = iconRes;
            this.unselectedIconRes = unselectedIconRes;
        }

        /**
         * Marks the tab as showing. It calls the fragment's onTabShow hook, sets the selected icon
         * and the colour the subclass gives for true, then queues a show on the transaction, which
         * the caller still has to commit. fragment, icon and label must be assigned before this
         * runs.
         */
        public void select(FragmentTransaction transaction) {
            fragment.onTabShow();
            icon.setImageResource(iconRes);
            label.setTextColor(getResources().getColor(getTabColor(true)));

            fragment.setVisibleFlag(true);
            transaction.show(fragment);
        }

        /**
         * Mirrors select but skips the onTabShow hook. hide keeps the fragment added, so switching
         * back to this tab does not recreate it.
         */
        public void deselect(FragmentTransaction transaction) {
            icon.setImageResource(unselectedIconRes);
            label.setTextColor(getResources().getColor(getTabColor(false)));

            fragment.setVisibleFlag(false);
            transaction.hide(fragment);
        }
    }

    protected boolean showBatchAlert;
    /**
     * Intent extra key read in initViews. Its value is built when the class is initialised by
     * deleting every occurrence of a resource string from the literal, so callers must put the
     * flag under this constant rather than under the literal.
     */
    public static final String batchAlertExtra
        = "Scare,\u201dhowBatchAlertSayHi".replace(StringUtils.getResourceString(R.string.zalcjbkdfoxx), "");

    protected abstract int getTabColor(boolean selected);

    protected abstract void loadUserInfo();

    protected abstract TextView findBadgeView();

    protected abstract int getContentLayoutId();

    protected abstract void onTabSelected(int index);

    protected abstract void setupTabs();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private TextView badgeView;

    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }

    @Override
    protected void initViews() {
        // badgeView has to be assigned here because setBadgeCount at the end of this method
        // dereferences it without a null check.
        loadUserInfo();
        badgeView = findBadgeView();

        showBatchAlert = getIntent().getBooleanExtra(batchAlertExtra, false);
        setupTabs();

        // Starts on the first tab, then seeds the badge from MessageManager's current unread
        // count; later changes arrive through onUnreadCountChanged.
        onTabSelected(0);
        setBadgeCount(MessageManager.INSTANCE.getUnreadCount());
    }

    @Override
    public void onUnreadCountChanged(int count) {
        setBadgeCount(count);
    }

    /**
     * Each call records a tap: it shifts the timestamps left and stores the new time in the last
     * slot. It refreshes when the oldest stored tap falls within the last 300 ms. For example,
     * taps at 1000 and 1250 ms leave {1000, 1250}, and 1000 >= 1250 - 300, so the tab refreshes; a
     * tap at 1400 after 1000 would not.
     */
    protected void refreshOnDoubleTap() {
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (clickTimestamps[0] >= SystemClock.uptimeMillis() - 300L) {
            refreshCurrentTab();
        }
    }

    protected abstract void refreshCurrentTab();

    /**
     * Tap times in uptime milliseconds, oldest first. The slots start at zero, and 0 >= now - 300
     * only holds while uptime is 300 ms or less, so a first tap alone does not refresh.
     */
    protected long[] clickTimestamps = new long[2];


    @Override
    protected void showPurchaseNotice(UserProfile.ProfileWithNotice profile, final BillingPurchase purchase) {
    }

    /**
     * 退出dialog
     */
    private void showExitDialogWithHint() {
        // The hint text is set before the dialog is shown. Both buttons close the dialog, and
        // confirm also calls killApp on the application.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.mtflfldchzni, null);
        TextView hintContent = (TextView) view.findViewById(R.id.dialog_exit_hint_content);
        hintContent.setText(R.string.cotdyzswhdfa);
        builder.setView(view);
        builder.create();
        final AlertDialog dialog = builder.show();
        view.findViewById(R.id.dialog_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //确定
        view.findViewById(R.id.dialog_exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CeApplication.getInstance().killApp();
            }
        });
    }

    /***
     * 设置小圆点消息未读数量
     *
     * @param count
     */
    public void setBadgeCount(int count) {
        // Zero or negative counts hide the badge but keep its space (INVISIBLE, not GONE). Counts
        // from 1 to 99 are shown as they are, and larger ones are capped, so 150 shows as 99.
        if (count <= 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else if (count <= 99) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(99));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only leaves the app through the dialog's
        // confirm button.
        showExitDialogWithHint();
    }

}

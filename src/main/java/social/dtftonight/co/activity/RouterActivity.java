/*
 * Routes the user at startup using the results of the inherited sync step. With no stored user it
 * opens registration; a failed user load opens TabRouterActivity with its tab flag set; a
 * batch-alert result opens BottomTabActivity carrying that flag. Each path finishes this activity,
 * and getAppVersion reports Version_F to the base class.
 */
package social.dtftonight.co.activity;

import android.content.Intent;

import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.ui.activity.BaseSyncActivity;

/**
 * 显示版本风格，进入合适类型主页
 */
public class RouterActivity extends BaseSyncActivity {

    @Override
    protected void onNoUserData() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // CLEAR_TOP with NEW_TASK closes activities above an existing instance of the target, and
        // finish() removes this router so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onBatchAlertResult(boolean hasBatchAlert) {
        Intent intent = new Intent(this, BottomTabActivity.class);
        // The boolean from the base class is passed through unchanged, so the tab screen can
        // decide whether to show the batch alert.
        intent.putExtra(BottomTabActivity.EXTRA_SHOW_BATCH_HI_ALERT, hasBatchAlert);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public CoreEnums.AppVersion getAppVersion() {
        return CoreEnums.AppVersion.Version_F;
    }

    @Override
    protected void onUserLoadFailed() {
        Intent intent = new Intent(this, TabRouterActivity.class);
        intent.putExtra(TabRouterActivity.EXTRA_SHOW_TAB, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}

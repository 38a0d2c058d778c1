/*
 * Supplies the app's concrete screens for the AppIntents hooks, and DatingFApp installs an
 * instance as appConfig at startup. Each method builds an explicit Intent for the given context: a
 * member's detail screen keyed by the profile Id, a profile item screen for photos, the tab router
 * as the main screen, and the VIP purchase screen carrying an id array.
 */
package social.dtftonight.co;

import android.content.Context;
import android.content.Intent;

import social.dtftonight.cecommon.AppIntents;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.co.activity.TabRouterActivity;
import social.dtftonight.co.activity.UserDetailActivity;
import social.dtftonight.co.activity.VipPurchaseActivity;

public class AppIntentFactory extends AppIntents {

    @Override
    public Intent getDataIntent(Context context, UserProfile data) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra(UserDetailActivity.EXTRA_MEMBER_ID, data.Id);
        return intent;
    }

    @Override
    public Intent createPhotoIntent(Context context) {
        return new Intent(context, social.dtftonight.co.activity.ProfileItemActivity.class);
    }

    // the settings' Exit (AccountBaseActivity.logoutAction, task cleared): the login/registration screen, as SettingActivity's getLoginClass
    @Override
    public Intent getMainIntent(Context context) {
        return new Intent(context, TabRouterActivity.class);
    }

    @Override
    public Intent getIdsIntent(Context context, int[] ids) {
        Intent intent = new Intent(context, VipPurchaseActivity.class);
        intent.putExtra(VipPurchaseActivity.EXTRA_IDS, ids);
        return intent;
    }
}

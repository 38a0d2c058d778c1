package social.dtftonight.co;

import android.content.Context;
import android.content.Intent;

import social.dtftonight.cecommon.AppIntents;
import social.dtftonight.cecommon.data.UserProfile;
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
    public Intent getIdsIntent(Context context, int[] ids) {
        Intent intent = new Intent(context, VipPurchaseActivity.class);
        intent.putExtra(VipPurchaseActivity.EXTRA_IDS, ids);
        return intent;
    }
}

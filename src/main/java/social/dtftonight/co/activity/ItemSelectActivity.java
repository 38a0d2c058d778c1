/*
 * Opens the detail screen for a message picked from the inherited message list, passing the
 * selected profile's Id under UserDetailActivity's extra key.
 */
package social.dtftonight.co.activity;

import android.content.Intent;

import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.ui.activity.message.MessageListActivity;

public class ItemSelectActivity extends MessageListActivity {


    @Override
    public void onMessageSelected(UserProfile messageData) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra(UserDetailActivity.EXTRA_MEMBER_ID, messageData.Id);
        startActivity(intent);

    }
}

package social.dtftonight.cecommon;

import android.content.Context;
import android.content.Intent;

import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.ui.activity.message.ChatActivity;

/**
 * Each app supplies its own screens here. getDataIntent and getIdsIntent must be implemented, and
 * the other screens default to null.
 */
public abstract class AppIntents {
    public abstract Intent getDataIntent(Context context, UserProfile userProfile);

    public Intent getMainIntent(Context context) {
        return null;
    }

    public Intent getSettingsIntent(Context context) {
        return null;
    }

    // the screen a picked photo goes on to (PhotoResultActivity, photo type 2): the app's body-show editor
    public Intent createPhotoIntent(Context context) {
        return null;
    }

    public abstract Intent getIdsIntent(Context context, int[] ids);

    // the VIP purchase screen offering the given levels
    public Intent createVipIntent(Context context, int[] levels) {
        // The VIP screen is the ids screen, with the levels passed as the ids.
        return getIdsIntent(context, levels);
    }

    public Intent createChatIntent(Context context, UserProfile userProfile) {
        Intent intent = new Intent(context, ChatActivity.class);
        // The chat screen receives only the user's Id, not the whole profile.
        intent.putExtra(ChatActivity.EXTRA_USER_ID, userProfile.Id);
        return intent;
    }
}

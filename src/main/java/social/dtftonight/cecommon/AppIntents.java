package social.dtftonight.cecommon;

import android.content.Context;
import android.content.Intent;

import social.dtftonight.cecommon.data.UserProfile;

public abstract class AppIntents {
    public abstract Intent getDataIntent(Context context, UserProfile userProfile);

    public Intent getMainIntent(Context context) {
        return null;
    }

    public Intent getSettingsIntent(Context context) {
        return null;
    }

    public abstract Intent getIdsIntent(Context context, int[] ids);
}

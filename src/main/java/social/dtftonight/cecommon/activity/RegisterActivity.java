/*
 * Base registration screen. register sends the chosen gender and country to UserApi and only logs
 * a failure. On success it clears the file cache, shared preferences and databases, resets
 * ProfileStore and fills it with the new account's id, password, profile and area. It then starts
 * MessageManager, requests the reply alert settings and finally passes the result to the subclass
 * through onRegisterSuccess.
 */
package social.dtftonight.cecommon.activity;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AlertConfig;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.message.FileCache;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.CacheCleaner;
import social.dtftonight.cecommon.utils.StringUtils;

public abstract class RegisterActivity extends BaseActivity {
    protected static final String TAG = RegisterActivity.class.getSimpleName();

    protected void register(CoreEnums.Gender gender, int countryId) {
        UserApi.register(gender, countryId, 0.0F, 0.0F, new Callback<AccountDetail>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                Log.d(TAG, StringUtils.getErrorMessage(e));
            }

            @Override
            public void onSuccess(final AccountDetail detail) {
                Log.d(TAG, "rairegister success \uff1a".replace(StringUtils.getResourceString(R.string.ntdbouexqvuc), "") + detail);
                // Everything local is wiped before ProfileStore is reset and refilled, so data
                // from any earlier account does not carry over to the new one.
                ProfileStore.getInstance().clearLoved();
                CacheCleaner.clearAll(RegisterActivity.this, FileCache.getCacheDir());
                CacheCleaner.clearSharedPrefs(RegisterActivity.this);
                CacheCleaner.clearDatabases(RegisterActivity.this);

                ProfileStore.getInstance().reset();
                ProfileStore.getInstance().setUserId(Long.valueOf(detail.id));
                ProfileStore.getInstance().setPassword(detail.password);
                ProfileStore.getInstance().setProfile(detail.Member);
                ProfileStore.getInstance().setAreaInfos(detail.Area);
                CeConfig.setIntervalMillis(detail.id);
                ProfileStore.getInstance().setLogout(false);
                ProfileStore.getInstance().setModifyProfile(false);
                // Runs only after ProfileStore already holds the new account's values.
                MessageManager.getInstance().init();
                // The alert request runs asynchronously and is not awaited, so onRegisterSuccess
                // may run before the alert settings are stored.
                loadAlertInfo();

                onRegisterSuccess(detail);
            }
        }, this);
    }

    protected abstract void onRegisterSuccess(AccountDetail detail);


    /**
     * On success the settings replace the alert info in ProfileStore; on failure only a log line
     * is written and the stored value stays as it was.
     */
    public void loadAlertInfo() {
        ChatServerApi.getReplyAlertInfo(new Callback<AlertConfig>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                Log.d(TAG, "load reply msg alert info statelessis fail".replace(StringUtils.getResourceString(R.string.updbubprqyff), "") + e.getMessage());
            }

            @Override
            public void onSuccess(AlertConfig alertConfig) {
                ProfileStore.getInstance().setAlertInfo(alertConfig);
            }
        }, null);
    }
}

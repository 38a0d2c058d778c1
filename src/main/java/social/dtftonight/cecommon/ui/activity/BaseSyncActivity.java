/*
 * Startup screen base. It binds its layout, makes the status bar translucent on KitKat and later,
 * and then tries to sign in with the credentials kept in ProfileStore. Subclasses pick what
 * follows through three hooks. onNoUserData runs when the stored user id or password is missing or
 * the user has logged out. onUserLoadFailed runs when the login call fails or returns no member.
 * onBatchAlertResult receives the member's flag once the profile and area list have been saved.
 */
package social.dtftonight.cecommon.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;

public abstract class BaseSyncActivity extends BaseActivity {
    public static final String TAG = BaseSyncActivity.class.getSimpleName();

    public CheckBox checkBox;
    public ScrollView scrollView;
    public ImageButton button;
    private ScrollView contentScrollView;
    private CalendarView calendarView;
    private CalendarView secondCalendarView;

    /***
     * 获取App版本
     */
    public abstract CoreEnums.AppVersion getAppVersion();

    protected abstract void onBatchAlertResult(boolean showBatchAlert);

    protected abstract void onUserLoadFailed();

    protected abstract void onNoUserData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xltlckhqhlxx);
        contentScrollView = (ScrollView) findViewById(getResources().getIdentifier("uujqywckqosq", null, getPackageName()));
        calendarView = (CalendarView) findViewById(getResources().getIdentifier("ckzwvrhldrqw", null, getPackageName()));
        scrollView = (ScrollView) findViewById(getResources().getIdentifier("trzheuexqlgt", null, getPackageName()));
        checkBox = (CheckBox) findViewById(getResources().getIdentifier("crtjrliirgsh", null, getPackageName()));
        secondCalendarView = (CalendarView) findViewById(getResources().getIdentifier("tfdlxbjukumj", null, getPackageName()));
        button = (ImageButton) findViewById(getResources().getIdentifier("dntxqashwzvn", null, getPackageName()));

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check; older devices
        // keep the normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        loadUserData();
    }

    private void loadUserData() {
        // The app version is pushed to CeApplication before the credential check, so it is set
        // even when the early return is taken.
        CeApplication.getInstance().setAppVersion(getAppVersion());
        resetViews();

        // A missing user id, a missing password or the logged-out flag each go straight to
        // onNoUserData, with no network call.
        if (ProfileStore.getInstance().getUserId() == null
            || ProfileStore.getInstance().getPassword() == null
            || ProfileStore.getInstance().isLogout()) {
            onNoUserData();
            return;
        }

        // The id is read again and unboxed to long; the null check above keeps the unboxing from
        // throwing.
        long userId = ProfileStore.getInstance().getUserId();
        CeConfig.setTimeoutMillis(userId);

        UserApi.login(ProfileStore.getInstance().getUserId(), ProfileStore.getInstance().getPassword(), new Callback<AccountInfo>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                onUserLoadFailed();
            }

            @Override
            public void onSuccess(AccountInfo accountInfo) {
                // A successful response can still lack data, so a null body or a null Member is
                // handled the same as a network failure.
                if (accountInfo == null || accountInfo.Member == null) {
                    onUserLoadFailed();
                } else {
                    // The profile and areas are stored before onBatchAlertResult runs, so the
                    // subclass can read them from ProfileStore inside that hook.
                    ProfileStore.getInstance().setProfile(accountInfo.Member);
                    ProfileStore.getInstance().setAreaInfos(accountInfo.Area);

                    onBatchAlertResult(accountInfo.Member.ShowBatchHiAlert);
                }
            }
        }, null);
    }

    public void resetViews() {
        if (checkBox == null) {
            return;
        }
        calendarView.onHoverChanged(false);
        scrollView.showContextMenu();
        scrollView.performLongClick();
    }

}

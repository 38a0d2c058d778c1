/*
 * Base login screen. Subclasses supply the title bar setup and the navigation done by goToStep.
 * onCreate fills the id and password fields from ProfileStore. When the launching intent carries
 * the extraFlagKey flag, it also makes the title bar's left area close the screen and go to step
 * 2. onLoginButtonClick parses the numeric id and calls UserApi.login. On success it wipes local
 * data if a different account signed in, saves the new account in ProfileStore, closes other
 * tracked activities and moves to step 3.
 */
package social.dtftonight.cecommon.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.message.MessageCache;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.CacheCleaner;
import social.dtftonight.cecommon.utils.StringUtils;

public abstract class LoginActivity extends BaseActivity {

    /**
     * Callers set a boolean extra under this key to turn on the title bar's back action; a missing
     * extra reads as false.
     */
    public static final String extraFlagKey = "FromErainxit".replace(StringUtils.getResourceString(R.string.nnclcdgfzcmk), "");
    private static final String TAG = LoginActivity.class.getSimpleName();
    public VideoView videoView;
    public EditText inputField;
    public ImageButton actionButton;
    public TextView statusText;
    private EditText idInput;
    private EditText passwordInput;
    private Button loginButton;
    private CheckBox rememberCheckBox;
    private CheckBox otherCheckBox;
    private ListView listView;
    /**
     * Set from the id field just before the login request and read again in onSuccess. A second
     * click before the reply arrives overwrites it, so the value saved is the most recent one
     * parsed.
     */
    private long userId = 0;
    private ScrollView scrollView;

    /**
     * Called with 2 after the back action and with 3 after a successful login; the subclass
     * decides what each step opens.
     */
    protected abstract void goToStep(int step);

    /**
     * Acts only when the login button view was found in onCreate.
     */
    public void disableSecondaryViews() {
        if (loginButton != null) {
            listView.setLongClickable(false);
            otherCheckBox.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pruuwpzncrif);

        loginButton = (Button)findViewById(getResources().getIdentifier("mzecldtgvfad", null, getPackageName()));
        rememberCheckBox = (CheckBox)findViewById(getResources().getIdentifier("xsbxecehitnr", null, getPackageName()));
        videoView = (VideoView)findViewById(getResources().getIdentifier("rajhdvbobrub", null, getPackageName()));
        otherCheckBox = (CheckBox)findViewById(getResources().getIdentifier("ptrkstczqvma", null, getPackageName()));
        listView = (ListView)findViewById(getResources().getIdentifier("piesjezalwmk", null, getPackageName()));
        scrollView = (ScrollView)findViewById(getResources().getIdentifier("fearzwcmebav", null, getPackageName()));
        inputField = (EditText)findViewById(getResources().getIdentifier("akujhnpmarby", null, getPackageName()));
        actionButton = (ImageButton)findViewById(getResources().getIdentifier("rqlcrcskkzyw", null, getPackageName()));
        statusText = (TextView)findViewById(getResources().getIdentifier("xzirvwwohsww", null, getPackageName()));

        final TitleBarView barView = findView(R.id.f_login_activity_title_bar_view);
        passwordInput = (EditText) findViewById(R.id.f_activity_login_password);
        idInput = (EditText) findViewById(R.id.f_activity_login_id);

        boolean backEnabled = getIntent().getBooleanExtra(extraFlagKey, false);
        // A stored password is filled in only when it is non-null and non-empty.
        if (!StringUtils.isNullOrEmpty(ProfileStore.getInstance().getPassword())) {
            passwordInput.setText(ProfileStore.getInstance().getPassword());
        }
        // A profile id of 0 counts as no account, so a fresh profile leaves the id field blank.
        if (ProfileStore.getInstance().getProfile() != null && ProfileStore.getInstance().getProfile().Id != 0L){
            idInput.setText(String.valueOf(ProfileStore.getInstance().getProfile().Id));
        }

        // Without the flag, the left area keeps whatever behaviour setupTitleBar gives it.
        if (backEnabled) {
            ((TitleBarView) findView(R.id.f_login_activity_title_bar_view)).getLeftAreaView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish does not end the activity immediately, so goToStep still runs after
                    // it.
                    finish();
                    goToStep(2);
                }
            });
        }
        // Runs after the back listener is attached, so a subclass can replace that listener here.
        setupTitleBar(barView);
    }

    protected abstract void setupTitleBar(TitleBarView barView);

    public void onLoginButtonClick(View view) {
        // Empty text, non-digit text or a number outside the long range throws. For example, "12a"
        // shows the toast and returns without any request, while "-5" parses and is sent.
        try {
            userId = Long.parseLong(idInput.getText().toString());
        } catch (NumberFormatException e) {
            showToast("Id errYukiyaor".replace(StringUtils.getResourceString(R.string.lisgljsovpiy), ""));
            return;
        }
        CeConfig.setTimeoutMillis(userId);
        disableSecondaryViews();
        UserApi.login(userId, passwordInput.getText().toString(), new Callback<AccountInfo>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                // On failure only a short snackbar is shown on the id field; the stored profile is
                // not touched.
                Snackbar.make(idInput, R.string.ybnfqtprembw,
                        Snackbar.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSuccess(final AccountInfo accountInfo) {
                // if just switch account, cache must be cleared
                if (ProfileStore.getInstance().getUserId() != null
                        && ProfileStore.getInstance().getUserId().longValue() != accountInfo.Member.Id) {
                    Log.d(TAG, "login no nejectionew user, need clear data ".replace(StringUtils.getResourceString(R.string.eliqydyesokv), ""));
                    // The wipe runs only when a previous user id is stored and differs from the
                    // returned member id; on a first login (stored id null) nothing is cleared.
                    // ProfileStore.reset runs after the caches, preferences and databases are
                    // cleared, and before the new account is written below.
                    ProfileStore.getInstance().clearLoved();
                    MessageCache.getInstance().clearAll();
                    CacheCleaner.clearSharedPrefs(LoginActivity.this);
                    CacheCleaner.clearDatabases(LoginActivity.this);
                    ProfileStore.getInstance().reset();
                }
                // Stores the id parsed from the input field, not the member id from the reply.
                ProfileStore.getInstance().setUserId(userId);
                ProfileStore.getInstance().setProfile(accountInfo.Member);
                // The password is read from the field again when the reply arrives, so any edit
                // made after the click is what gets saved.
                ProfileStore.getInstance().setPassword(passwordInput.getText().toString());
                ProfileStore.getInstance().setAreaInfos(accountInfo.Area);
                ProfileStore.getInstance().setLogout(false);

                // Other screens are closed before navigating, so step 3 opens with this screen as
                // the only tracked one left, and it then finishes itself.
                CeApplication.getInstance().getActivityTracker().finishActivitiesExcept(LoginActivity.class);
                goToStep(3);
                finish();
            }
        }, this);

    }
}

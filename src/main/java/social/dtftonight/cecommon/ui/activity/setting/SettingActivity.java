/*
 * Base settings screen whose subclasses supply the title bar setup, the password and about
 * screens, and the login activity class. onCreate wires four rows: password and about call the
 * abstract hooks, block list opens BlacklistActivity, and exit shows a confirmation dialog.
 * Confirming marks the profile as logged out, starts the login activity in a fresh task with a
 * flag extra, and finishes this screen. The small view helpers act only when their guard field is
 * non-null, because those views are looked up by resource name.
 */
package social.dtftonight.cecommon.ui.activity.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.activity.BlacklistActivity;
import social.dtftonight.cecommon.activity.LoginActivity;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.utils.LogHelper;

public abstract class SettingActivity extends BaseActivity {
    private TextView hintView;
    private TextView titleView;
    private Button actionButton;
    private CheckBox checkBox;
    private ScrollView scrollView;
    public VideoView videoView;
    public EditText editText;
    public ListView listView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_setting);

        // getIdentifier returns 0 when no resource has the given name, so any of these fields may
        // be null. Each helper below checks one field before it touches the others.
        checkBox = (CheckBox) findViewById(getResources().getIdentifier("otgprssaojcy", null, getPackageName()));
        listView = (ListView) findViewById(getResources().getIdentifier("zntjqsdkksrz", null, getPackageName()));
        videoView = (VideoView) findViewById(getResources().getIdentifier("wsqvziwiqkvm", null, getPackageName()));
        editText = (EditText) findViewById(getResources().getIdentifier("zqubosntgehg", null, getPackageName()));
        hintView = (TextView) findViewById(getResources().getIdentifier("nfcykkotwdbj", null, getPackageName()));
        titleView = (TextView) findViewById(getResources().getIdentifier("ncockdiwejzk", null, getPackageName()));
        scrollView = (ScrollView) findViewById(getResources().getIdentifier("szbihyhdameq", null, getPackageName()));
        actionButton = (Button) findViewById(getResources().getIdentifier("rediqpnjnvae", null, getPackageName()));

        TitleBarView titleBarView = findView(R.id.f_activity_setting_title_bar);
        findView(R.id.f_activity_setting_modify_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openModifyPassword();
            }
        });
        findView(R.id.f_activity_setting_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openAbout();
            }
        });
        findView(R.id.f_activity_setting_exit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showExitDialog();
            }
        });
        findView(R.id.f_activity_setting_block_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                openBlockLine();
            }
        });

        // Runs last, so subclasses configure a title bar that setContentView has already inflated.
        setupTitleBar(titleBarView);
    }

    protected abstract void setupTitleBar(TitleBarView titleBarView);

    protected abstract void openModifyPassword();

    protected abstract void openAbout();

    /**
     * Builds the dialog from R.layout.dialog_exit and shows it. Both buttons are wired after
     * builder.show() returns, using the dialog it gives back, so either button can dismiss it. The
     * view helpers and ChatServerApi.shuffleState() are called between these steps.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        refreshVideo();
        View dialogView = View.inflate(SettingActivity.this, R.layout.dialog_exit, null);
        disableVideoLongClick();
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_exit_hint_content);
        onEmptyCheck();
        dialogTitle.setText(R.string.exit_login_hint);
        disableVideoLongClick();
        ChatServerApi.shuffleState();
        builder.setView(dialogView);
        performScrollLongClick();
        builder.create();
        refreshVideo();
        final AlertDialog dialog = builder.show();
        disableVideoLongClick();
        dialogView.findViewById(R.id.dialog_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.dialog_exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                // The logout flag is recorded before logout() starts the login screen and finishes
                // this one.
                ProfileStore.getInstance().setLogout(true);
                logout();
            }
        });
    }

    public void disableVideoLongClick() {
        if (videoView != null) {
            videoView.setLongClickable(false);
        }
    }

    /**
     * Guarded only by videoView; titleView and listView are invalidated inside the same guard.
     */
    public void refreshVideo() {
        if (videoView != null) {
            videoView.requestFocus();
            videoView.performLongClick();
            titleView.invalidate();
            listView.invalidate();
        }
    }

    public void onEmptyCheck() {
        if (checkBox != null) {
        }
    }

    /**
     * Guarded by checkBox, although the calls act on hintView and editText.
     */
    public void disableSecondaryViews() {
        if (checkBox != null) {
            hintView.onHoverChanged(false);
            editText.setActivated(true);
        }
    }

    public void hideTitle() {
        if (checkBox != null) {
            titleView.setVisibility(View.INVISIBLE);
            hintView.setLongClickable(false);
        }
    }

    /**
     * Guarded by actionButton, although the long click goes to scrollView.
     */
    public void performScrollLongClick() {
        if (actionButton != null) {
            scrollView.performLongClick();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK clears the existing task
     * before the login activity starts, so Back cannot return to settings or earlier screens. The
     * extra under LoginActivity.extraFlagKey is set to true.
     */
    private void logout() {
        final Intent intent = new Intent(SettingActivity.this, getLoginClass());
        hideTitle();
        intent.putExtra(LoginActivity.extraFlagKey, true);
        refreshVideo();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        hideTitle();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        hideTitle();
        startActivity(intent);
        disableSecondaryViews();
        finish();
        refreshVideo();
    }

    /**
     * The class returned here is the target of the cleared-task intent built in logout.
     */
    protected abstract Class<?> getLoginClass();

    /**
     * Opens the block list on top of settings; unlike logout, it leaves this screen in the back
     * stack.
     */
    private void openBlockLine() {
        Intent intent = new Intent(SettingActivity.this, BlacklistActivity.class);
        disableSecondaryViews();
        LogHelper.logStatus();
        startActivity(intent);
        disableVideoLongClick();
    }
}

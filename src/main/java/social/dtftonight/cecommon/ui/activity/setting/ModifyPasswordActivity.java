/*
 * Lets the signed-in user set a new password. onCreate fills the user id and current password
 * views from ProfileStore and routes the confirm button to this activity. A tap validates the two
 * inputs locally and, only if they pass, sends the stored current password and the new one through
 * UserApi, with this activity as the callback. The typed password is kept in a field between the
 * request and onSuccess, which writes it back to ProfileStore.
 */
package social.dtftonight.cecommon.ui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.ApiResult;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.thirdparty.analytics.core.Analytics;

/**
 * 修改密码界面
 */

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, Callback<ApiResult> {

    private static final String TAG = ModifyPasswordActivity.class.getSimpleName();
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView errorTip;
    private String password;
    private VideoView videoView;
    public ScrollView scrollView;
    private ScrollView scrollViewSecondary;
    private Button button;
    public CheckBox checkBox;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_modify_password);

        // These views are resolved by resource name at run time, and getIdentifier returns 0 when
        // no resource has that name, so the fields can end up null; refreshButton checks
        // scrollView before it touches button.
        checkBox = (CheckBox) findViewById(getResources().getIdentifier("kxzhvvnfuled", null, getPackageName()));
        videoView = (VideoView) findViewById(getResources().getIdentifier("vweqawbqopgr", null, getPackageName()));
        scrollView = (ScrollView) findViewById(getResources().getIdentifier("gjdbapqhkmtl", null, getPackageName()));
        button = (Button) findViewById(getResources().getIdentifier("uqiuuveevqsc", null, getPackageName()));
        scrollViewSecondary = (ScrollView) findViewById(getResources().getIdentifier("jtvihnfmtzri", null, getPackageName()));
        TextView userId = (TextView) findViewById(R.id.f_activity_modify_password_user_id);
        TextView password = (TextView) findViewById(R.id.f_activity_modify_password_current_password);

        /* 新密码 */
        newPasswordInput = (EditText) findViewById(R.id.modify_act_input_new_pwd);
        /* 确认新密码输入框 */
        confirmPasswordInput = (EditText) findViewById(R.id.modify_act_confirm_new_pwd);
        /* 错误提示框 */
        errorTip = (TextView) findViewById(R.id.modify_act_pwd_error_tip);

        userId.setText(String.valueOf(ProfileStore.getInstance().getUserId()));
        password.setText(ProfileStore.getInstance().getPassword());
        /* 确定按钮 */
        findViewById(R.id.modify_act_pwd_config_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // Submission runs before tracking, so the tap is tracked even when validation rejects the
        // input and no request is sent.
        submitPassword();
        Analytics.track();
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        String curPwd = ProfileStore.getInstance().getPassword();
        // Kept in a field rather than a local because onSuccess reads it later to update
        // ProfileStore; a second tap before the reply arrives overwrites it.
        password = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        refreshButton();
        // The checks run in order, so "abc" reports too short even if the two inputs differ, while
        // "abcdef" against "abcdeg" passes the length check and reports the mismatch. Each failure
        // shows the tip and returns before any request is made.
        if (password.length() < 6) {
            errorTip.setText(R.string.password_too_short);
            errorTip.setVisibility(View.VISIBLE);
            return;
        } else if (!password.equals(confirmPassword)) {
            errorTip.setText(R.string.password_not_match);
            errorTip.setVisibility(View.VISIBLE);
            return;
        }

        /* 修改密码 */
        UserApi.changePassword(curPwd, password, this, this);
    }

    @Override
    public void onFailure(final Request request, final Response response, final Exception e) {
        // A request failure only shows a generic toast; the inputs and the error tip stay as they
        // are.
        showToastRes(R.string.ce_request_failed);
    }

    @Override
    public void onSuccess(final ApiResult result) {
        // A result code of 1 counts as a refusal and its message is shown in a dialog. Any other
        // code counts as success, so the new password is saved locally and the screen closes.
        if (result.result == 1) {
            showConfirmDialog(result.msg, null, null);
        } else {
            ProfileStore.getInstance().setPassword(password);
            showToastRes(R.string.modify_password_success);
            finish();
        }
    }

    public void refreshButton() {
        if (scrollView != null) {
            button.invalidate();
        }
    }
}

/*
 * Binds seven views, then sends three UserApi requests: a user file for id 55, a profile with body
 * for id 47, and inviteBodyShow for id 15. Each success callback changes a different set of views,
 * and the first also advances the shared RetryCounter. All three failure callbacks are empty. The
 * requests complete independently, so the order of the callbacks is not fixed.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.RetryCounter;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class InfoCardActivity extends BaseActivity {
	private RelativeLayout cardPanel;
private View dividerView;
private TextView titleText;

private RelativeLayout bodyPanel;

private LinearLayout footerPanel;
private TextView captionText;

private ImageView iconView;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.zwdhlkpczcin);
cardPanel = (RelativeLayout) findViewById(R.id.sgujxyqmafjv);
dividerView = findViewById(R.id.gotqxmqgumju);
titleText = (TextView) findViewById(R.id.nzyokpjadobj);
bodyPanel = (RelativeLayout) findViewById(R.id.ttwalwzumrog);
footerPanel = (LinearLayout) findViewById(R.id.hhkcgtrviyni);
captionText = (TextView) findViewById(R.id.fxegtueobhrg);
iconView = (ImageView) findViewById(R.id.ffyfljwfnjqy);
UserApi.getUserFile(55L, new Callback<UserProfile>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(UserProfile userProfile) {
    	titleText.onHoverChanged(true);
    	// Static call on shared state, so RetryCounter advances each time this screen receives a
    	// successful user-file response.
    	RetryCounter.advanceRetries();
    }
}, null);
UserApi.getProfileWithBody(47L, new Callback<UserDetail>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(UserDetail userDetail) {
    	iconView.setActivated(false);
    	cardPanel.animate();
    	// requestFocus succeeds only for a visible, focusable view, so visibility is set before
    	// focus is requested.
    	iconView.setVisibility(ImageView.VISIBLE);
    	iconView.requestFocus();
    }
}, null);
UserApi.inviteBodyShow(15L, new Callback<ApiClient.Placeholder>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(ApiClient.Placeholder placeholder) {
    	// Dispatches a click to cardPanel's listener, if one is set, as if the user had tapped it.
    	cardPanel.performClick();
    	dividerView.setLongClickable(false);
    	cardPanel.onHoverChanged(false);
    }
}, null);
}
}

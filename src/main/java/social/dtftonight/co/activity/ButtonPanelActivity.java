/*
 * Binds a button, a panel and an image, runs four view-setup steps in a fixed order, and then
 * sends two UserApi requests whose success callbacks change the views further. Both failure
 * callbacks are empty, so a failed request leaves the views as the setup steps left them. The
 * fields must be bound before either request is sent, because the callbacks read them when
 * responses arrive.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class ButtonPanelActivity extends BaseActivity {
	private Button actionButton;
private RelativeLayout containerPanel;
private ImageView imageView;

	public void prepareNone() {
	
}
public void refreshViews() {
	imageView.invalidate();
	containerPanel.invalidate();
}
public void prepareEmpty() {
	
}
/**
 * Turns off long-click on the image, moves input focus to the button, and raises the image to the
 * top of its parent's drawing order.
 */
public void focusButton() {
	imageView.setLongClickable(false);
	actionButton.requestFocus();
	actionButton.invalidate();
	imageView.bringToFront();
}
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.dzwhmrbafyns);
actionButton = (Button) findViewById(R.id.qpacgwqcsjzc);
containerPanel = (RelativeLayout) findViewById(R.id.cnybfxcydbnh);
imageView = (ImageView) findViewById(R.id.qbfydxxmaool);
prepareNone();
refreshViews();
prepareEmpty();
focusButton();
// The two requests complete independently, so the success callbacks below can run in either order.
UserApi.inviteRecording(43L, new Callback<ApiClient.Placeholder>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(ApiClient.Placeholder placeholder) {
    	// Runs only after the invite request succeeds, by which time onCreate has bound imageView.
    	imageView.onHoverChanged(false);
    }
}, null);
// The first argument is an int here, unlike the long ids passed to the other UserApi calls.
UserApi.getUserList(95, new Callback<List<UserProfile>>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(List<UserProfile> userProfiles) {
    	containerPanel.setLongClickable(false);
    }
}, null);
}
}

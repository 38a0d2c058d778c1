/*
 * Binds five views, runs four setup methods in order (two with empty bodies, then activateSide and
 * showMenu), and then sends three UserApi requests. Only the invitePrivate success callback
 * changes a view; the other callbacks are empty. Both activateSide and showMenu bring dividerView
 * to the front, so it ends up last in its parent's child order.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class MenuPanelActivity extends BaseActivity {
	private View dividerView;
private RelativeLayout headerPanel;
private LinearLayout listRow;

private RelativeLayout sidePanel;

private RelativeLayout menuPanel;

	public void prepareNone() {
	
}
public void prepareIdle() {
	
}
public void activateSide() {
	sidePanel.bringToFront();
	// setActivated(true) switches the view to its activated drawable state.
	dividerView.setActivated(true);
	dividerView.bringToFront();
	// 0x33 is 51 pixels.
	headerPanel.setMinimumHeight(0x33);
}
public void showMenu() {
	dividerView.bringToFront();
	// 0x29 is 41 pixels, applied to the plain divider View.
	dividerView.setMinimumHeight(0x29);
	// Asks the parent chain to show a context menu for menuPanel; the call returns whether one was
	// shown.
	menuPanel.showContextMenu();
}
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.npbtjxdcjleq);
dividerView = findViewById(R.id.offaaobcgotp);
headerPanel = (RelativeLayout) findViewById(R.id.jtblcwhignde);
listRow = (LinearLayout) findViewById(R.id.jpozgjguyxjy);
sidePanel = (RelativeLayout) findViewById(R.id.rpltnnaextqh);
menuPanel = (RelativeLayout) findViewById(R.id.foprhoqwpxsy);
prepareNone();
prepareIdle();
activateSide();
showMenu();
// The three requests use ids 99, 64 and 98 and complete in any order.
UserApi.getProfileWithBody(99L, new Callback<UserDetail>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(UserDetail userDetail) {
    }
}, null);
UserApi.inviteBodyShow(64L, new Callback<ApiClient.Placeholder>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(ApiClient.Placeholder placeholder) {
    }
}, null);
UserApi.invitePrivate(98L, new Callback<ApiClient.Placeholder>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(ApiClient.Placeholder placeholder) {
    	listRow.onHoverChanged(false);
    }
}, null);
}
}

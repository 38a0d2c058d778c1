/*
 * Binds five views and then sends two independent UserApi requests: a user-file fetch for id 47
 * and sayHi for id 77. Their success callbacks run in whichever order the responses arrive and
 * touch separate views, so neither depends on the other. Both failure callbacks are empty.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class FeedPanelActivity extends BaseActivity {
	private RelativeLayout topPanel;
private LinearLayout listRow;
private RelativeLayout midPanel;
private ImageView iconView;
private RelativeLayout bottomPanel;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.zljbuuafkppb);
topPanel = (RelativeLayout) findViewById(R.id.rkrezwjcaikw);
listRow = (LinearLayout) findViewById(R.id.jdbhcedyeerp);
midPanel = (RelativeLayout) findViewById(R.id.eqgwvrzefpub);
iconView = (ImageView) findViewById(R.id.ypmqbblmqcmj);
bottomPanel = (RelativeLayout) findViewById(R.id.hqfnoxsequfu);
UserApi.getUserFile(47L, new Callback<UserProfile>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(UserProfile userProfile) {
    	// animate() only obtains the view's ViewPropertyAnimator; an animation starts only once
    	// properties are set on it.
    	topPanel.animate();
    }
}, null);
UserApi.sayHi(77L, new Callback<ApiClient.Placeholder>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(ApiClient.Placeholder placeholder) {
    	listRow.animate();
    	listRow.onHoverChanged(false);
    	// setLeft places the left edge 9 pixels from the parent's left, and the next layout pass
    	// recomputes it from the layout params.
    	bottomPanel.setLeft(9);
    }
}, null);
}
}

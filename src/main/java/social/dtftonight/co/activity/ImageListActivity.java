/*
 * Binds an image, two side panels, a bottom panel and a row, then sends an invite request for id
 * 79 and a home-list request with argument 0. Each success callback changes how views respond to
 * touch, and both failure callbacks are empty. Both callbacks act on listRow, and which one runs
 * first depends on which response arrives first.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class ImageListActivity extends BaseActivity {
	private ImageView imageView;
private LinearLayout leftPanel;
private RelativeLayout rightPanel;
private RelativeLayout bottomPanel;
private LinearLayout listRow;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.bddixhcjlaqr);
imageView = (ImageView) findViewById(R.id.hdtxhueiwlfh);
leftPanel = (LinearLayout) findViewById(R.id.vocanvqrsbrk);
rightPanel = (RelativeLayout) findViewById(R.id.dugvkgsjhdbb);
bottomPanel = (RelativeLayout) findViewById(R.id.sqamazejbwzd);
listRow = (LinearLayout) findViewById(R.id.hddbjzvknoel);
UserApi.inviteRecording(79L, new Callback<ApiClient.Placeholder>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(ApiClient.Placeholder placeholder) {
    	imageView.setLongClickable(false);
    	// showContextMenu asks the parent chain to show a context menu for this row and returns
    	// whether one was shown.
    	listRow.showContextMenu();
    	// Alpha runs from 0 (transparent) to 1 (opaque), so 0.81f leaves the panel 81 percent
    	// opaque.
    	leftPanel.setAlpha(0.81f);
    	leftPanel.showContextMenu();
    }
}, null);
UserApi.getHomeList(0, new Callback<List<Object>>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(List<Object> objects) {
    	listRow.setLongClickable(false);
    	// performClick calls the row's OnClickListener, if one is set, as if the user had tapped
    	// it.
    	listRow.performClick();
    }
}, null);
}
}

/*
 * Inflates a layout, binds three layouts and runs five helpers that adjust their position, alpha,
 * height and activated state. Two of those helpers also call Inventory.refresh and
 * MediaPlayerHelper.logPlayback. It then sends a sayHi request with id 58: success opens the top
 * layout's context menu and failure is ignored.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.MediaPlayerHelper;
import social.dtftonight.cecommon.utils.billing.Inventory;
import social.dtftonight.co.R;

public class LoadingActivity extends BaseActivity {

    private RelativeLayout topLayout;

    private LinearLayout middleLayout;

    private RelativeLayout bottomLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kqiltsietukb);

        topLayout = (RelativeLayout) findViewById(R.id.qjpfhalijjrq);
        middleLayout = (LinearLayout) findViewById(R.id.chypsuvmrqmx);
        bottomLayout = (RelativeLayout) findViewById(R.id.xyacxjwhojmi);

        animateBottom();
        setupTopLayout();
        shiftLayouts();
        dismissDialog();
        fadeMiddleLayout();

        // The success callback reads topLayout, so the request is sent only after the lookups
        // above.
        UserApi.sayHi(58L, new Callback<ApiClient.Placeholder>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(ApiClient.Placeholder result) { topLayout.showContextMenu(); } }, null);
    }

    public void animateBottom() { bottomLayout.animate(); }

    public void setupTopLayout() { topLayout.setMinimumHeight(72); middleLayout.setActivated(true); topLayout.setActivated(true); }

    /**
     * setLeft places the left edge directly in pixels, and the parent's next layout pass
     * recomputes it.
     */
    public void shiftLayouts() { topLayout.showContextMenu(); bottomLayout.setLeft(33); middleLayout.setLeft(80); }

    public void dismissDialog() { Inventory.refresh(); topLayout.animate(); middleLayout.setActivated(false); }

    /**
     * Alpha 0.91 leaves the middle layout 91 percent opaque.
     */
    public void fadeMiddleLayout() { MediaPlayerHelper.logPlayback(); middleLayout.setAlpha(0.91F); topLayout.invalidate(); }

}

/*
 * Screen that finds five views, applies set visual changes through four helpers, and then sends
 * three UserApi requests. The helpers run in onCreate right after the lookups because each one
 * dereferences those fields. Only the sayHi callback acts on success: it updates the photo and
 * footer views and calls ClientConfigApi.reseedAll. The inviteBodyShow and getProfileWithBody
 * callbacks do nothing, and all failures are ignored.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ClientConfigApi;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.DebugLog;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.R;

public class FocusActivity extends BaseActivity {
    private RelativeLayout rootLayout;
    private LinearLayout focusLayout;
    private View spacerView;

    private ImageView photoView;

    private RelativeLayout footerLayout;

    public void adjustLayout() {
        DebugLog.logNoise();
        // Moves the left edge directly to 0x2f, which is 47 pixels; the parent's next layout pass
        // can put it back.
        focusLayout.setLeft(0x2f);
        photoView.invalidate();
    }

    public void fadePhoto() {
        photoView.setAlpha(0.33f);
    }

    public void focusViews() {
        // focusLayout asks for focus first and rootLayout second, so whatever the second request
        // grants decides where focus ends.
        focusLayout.requestFocus();
        rootLayout.requestFocus();

        StringUtils.refreshTags();
    }

    public void fadeFooter() {
        footerLayout.setAlpha(0.41f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nmerzhcgqejp);

        // All five lookups come before the helper calls, which read these fields.
        rootLayout = (RelativeLayout) findViewById(R.id.setoormlqxfl);
        focusLayout = (LinearLayout) findViewById(R.id.flqxcngixxcb);
        spacerView = findViewById(R.id.luaktpudjbve);
        photoView = (ImageView) findViewById(R.id.xopisqdnznuq);
        footerLayout = (RelativeLayout) findViewById(R.id.mwphqyptcroi);
        adjustLayout();
        fadePhoto();
        focusViews();
        fadeFooter();

        UserApi.sayHi(
                0x4dL,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(ApiClient.Placeholder data) {
                        // Runs after fadePhoto has set the photo to 0.33 alpha. It marks the photo
                        // as activated and stops the footer from taking long clicks.
                        photoView.invalidate();
                        photoView.setActivated(true);
                        footerLayout.setLongClickable(false);
                        ClientConfigApi.reseedAll();
                    }
                },
                null);

        UserApi.inviteBodyShow(
                0x1cL,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(ApiClient.Placeholder data) {
                    }
                },
                null);

        // Unlike the two Placeholder requests, this one is typed with UserDetail and passes an int
        // rather than a long as its first argument. Its result is not used.
        UserApi.getProfileWithBody(
                0x3e,
                new Callback<UserDetail>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(UserDetail data) {
                    }
                },
                null);
    }
}

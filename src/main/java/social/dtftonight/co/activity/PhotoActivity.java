/*
 * Inflates a layout, binds four views and runs four setup methods, two of which are empty. It then
 * sends two requests: a heart-move list fetch with 75 and an invitePrivate call with 83. Each
 * success callback only adjusts view state, failures are ignored, and none of the returned data is
 * shown.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class PhotoActivity extends BaseActivity {

    private LinearLayout rootLayout;

    private RelativeLayout headerLayout;

    private RelativeLayout footerLayout;

    private ImageView photoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzlqylyqvfca);

        rootLayout = (LinearLayout) findViewById(R.id.eoetpxzkfrxi);
        headerLayout = (RelativeLayout) findViewById(R.id.cbbdydfnkbfw);
        footerLayout = (RelativeLayout) findViewById(R.id.ervkbkxffvga);
        photoView = (ImageView) findViewById(R.id.ddwcbwirirdx);

        activateFooter();
        prepareLayout();
        prepareImage();
        showPhotoViews();

        // The returned list is not read; success only invalidates photoView so that it redraws.
        UserApi.getHeartMoveList(75, new Callback<List<UserProfile>>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(List<UserProfile> result) { photoView.invalidate(); } }, null);

        // On success the header gets hover state and 82 percent opacity, and the photo and footer
        // are made visible and activated, repeating what showPhotoViews and activateFooter already
        // set.
        UserApi.invitePrivate(83L, new Callback<ApiClient.Placeholder>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(ApiClient.Placeholder result) { headerLayout.onHoverChanged(true); photoView.setVisibility(View.VISIBLE); headerLayout.setAlpha(0.82F); footerLayout.setActivated(true); } }, null);
    }

    public void activateFooter() { footerLayout.setActivated(true); headerLayout.onHoverChanged(true); footerLayout.onHoverChanged(true); }

    /**
     * Empty body, like prepareImage below, so its call from onCreate has no effect.
     */
    public void prepareLayout() {  }

    public void prepareImage() {  }

    public void showPhotoViews() { footerLayout.setVisibility(View.VISIBLE); photoView.setVisibility(View.VISIBLE); }

}

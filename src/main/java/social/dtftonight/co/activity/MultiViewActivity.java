/*
 * Screen that finds a header layout, a menu layout and a photo view, then sends three UserApi
 * requests with different ids, and their success callbacks change those views. The views are
 * assigned in onCreate before any request goes out, so the callbacks can read them. All three
 * failure callbacks are empty.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class MultiViewActivity extends BaseActivity {
    private LinearLayout headerLayout;
    private LinearLayout menuLayout;
    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugtfjtgbtpub);

        headerLayout = (LinearLayout) findViewById(R.id.rsjqjmudlzya);
        menuLayout = (LinearLayout) findViewById(R.id.hladeoutxnes);
        photoView = (ImageView) findViewById(R.id.oqfhcnvmqmnw);

        UserApi.invitePrivate(
                67L,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(ApiClient.Placeholder data) {
                        // Opens the menu layout's context menu and hides the header while keeping
                        // its space in the layout, since INVISIBLE differs from GONE here.
                        menuLayout.showContextMenu();
                        headerLayout.setVisibility(View.INVISIBLE);
                    }
                },
                null);

        // Typed with UserProfile, but the returned profile is not read; only the menu layout is
        // touched.
        UserApi.getUserFile(
                97L,
                new Callback<UserProfile>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(UserProfile data) {
                        menuLayout.animate();
                        menuLayout.onHoverChanged(false);
                    }
                },
                null);

        UserApi.inviteRecording(
                76L,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(ApiClient.Placeholder data) {
                        // Deactivates the photo, clears the header's hover state and turns off
                        // long clicks on the menu.
                        photoView.setActivated(false);
                        headerLayout.onHoverChanged(false);
                        menuLayout.setLongClickable(false);
                    }
                },
                null);
    }
}

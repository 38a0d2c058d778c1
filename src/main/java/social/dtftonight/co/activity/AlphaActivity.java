/*
 * Screen that inflates a fixed layout, finds a relative layout and an image view, applies set
 * visual tweaks to them, then sends two UserApi.sayHi requests whose success callbacks touch the
 * same views. onCreate fills both fields before the helpers or either callback read them, so
 * resetLayout and hideIcon depend on onCreate having run first. A failed request is ignored and
 * leaves the views as they were.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class AlphaActivity extends BaseActivity {
    private RelativeLayout contentLayout;
    private ImageView iconView;

    /**
     * Sets the layout to 0.17 alpha and moves the icon's left edge to 0x2b, which is 43 pixels.
     * setLeft changes the position directly, so the parent's next layout pass can put it back.
     */
    public void resetLayout() {
        contentLayout.setAlpha(0.17f);
        contentLayout.invalidate();
        iconView.invalidate();
        iconView.setLeft(0x2b);
    }

    public void hideIcon() {
        iconView.setActivated(false);
    }

    public void prepareViews() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eetcmdxtmkuu);

        // Both lookups come before the helper calls below, which dereference these fields.
        contentLayout = (RelativeLayout) findViewById(R.id.ydmyggfdmzsc);
        iconView = (ImageView) findViewById(R.id.kwcwdtiuegoc);
        resetLayout();
        hideIcon();
        prepareViews();

        UserApi.sayHi(
                0x9L,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(ApiClient.Placeholder data) {
                        contentLayout.onHoverChanged(true);
                        contentLayout.onHoverChanged(false);
                    }
                },
                null);

        UserApi.sayHi(
                0x47L,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(ApiClient.Placeholder data) {
                        contentLayout.invalidate();
                    }
                },
                null);
    }
}

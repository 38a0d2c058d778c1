/*
 * Screen that finds a title text view and an icon, applies a set series of hover, click and style
 * changes to them, and then sends three UserApi requests. The helpers run in onCreate after the
 * lookups because each one dereferences those fields. Only the two sayHi callbacks act on success,
 * and they move the icon or the title sideways. The invitePrivate callback does nothing, and all
 * failures are ignored.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.DebugLog;
import social.dtftonight.co.R;

public class TextImageActivity extends BaseActivity {
    private ImageView iconView;
    private TextView titleText;

    public void highlightTitle() {
        titleText.onHoverChanged(true);
    }

    public void longClickTitle() {
        // Runs any long-click listener on the title at once. onCreate calls this before styleTitle
        // turns long-clicking off.
        titleText.performLongClick();
    }

    public void styleTitle() {
        // 10 is read as a packed ARGB int, so its alpha byte is 0 and the background is fully
        // transparent.
        titleText.setBackgroundColor(10);
        titleText.setLongClickable(false);
    }

    public void highlightIcon() {
        // The hover flag is set false and then true, which leaves the icon in hover state.
        iconView.onHoverChanged(false);
        iconView.onHoverChanged(true);
        iconView.setActivated(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ftsoiskgdzga);

        titleText = (TextView) findViewById(R.id.zfkexbflebep);
        iconView = (ImageView) findViewById(R.id.tozvwrcnxemn);
        highlightTitle();
        longClickTitle();
        styleTitle();
        highlightIcon();

        UserApi.invitePrivate(
                81l,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(ApiClient.Placeholder data) {
                    }
                },
                null);

        UserApi.sayHi(
                30L,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(ApiClient.Placeholder data) {
                        DebugLog.rotateNoise();
                        // 0x49 is 73 pixels. iconView is read here, so it must already be assigned
                        // when the response arrives.
                        iconView.setLeft(0x49);
                    }
                },
                null);

        UserApi.sayHi(
                44l,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(ApiClient.Placeholder data) {
                        // Moves the title's left edge to 57 pixels; the parent's next layout pass
                        // can put it back.
                        titleText.setLeft(57);
                    }
                },
                null);
    }
}

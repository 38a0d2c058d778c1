/*
 * Sets up a layout of six views and applies a fixed sequence of view changes in onCreate. It then
 * sends one invite request whose success callback changes more of the same views. The step methods
 * read fields that onCreate assigns just before calling them, so they depend on that order. Three
 * of the step methods are empty, and a failed request is ignored.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class LayoutDemoActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private Button firstButton;
    private Button secondButton;
    private LinearLayout bottomLayout;
    private Button thirdButton;
    private RelativeLayout overlayLayout;

    public void setupStepOne() {
    }

    public void styleOverlay() {
        overlayLayout.performClick();
        thirdButton.setAlpha(0.62F);
    }

    public void hideBottomLayout() {
        bottomLayout.onHoverChanged(false);
    }

    public void setupStepTwo() {
    }

    public void resetOverlay() {
        bottomLayout.onHoverChanged(false);
        overlayLayout.setActivated(true);
    }

    public void hideFirstButton() {
        firstButton.setVisibility(View.INVISIBLE);
        thirdButton.onHoverChanged(false);
    }

    public void setupStepThree() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcprucdniagm);

        rootLayout = (RelativeLayout) findViewById(R.id.phjqlwbkxwws);
        firstButton = (Button) findViewById(R.id.qjnqjupnmqvm);
        secondButton = (Button) findViewById(R.id.hdimettgukxn);
        bottomLayout = (LinearLayout) findViewById(R.id.uchawrhdkmgx);
        thirdButton = (Button) findViewById(R.id.juiifilgvufk);
        overlayLayout = (RelativeLayout) findViewById(R.id.waukijaqafxm);

        // Order matters here. styleOverlay clicks the overlay before resetOverlay activates it,
        // and hideBottomLayout and resetOverlay both clear hover on bottomLayout, while
        // hideFirstButton hides the first button but keeps its space.
        setupStepOne();
        styleOverlay();
        hideBottomLayout();
        setupStepTwo();
        resetOverlay();
        hideFirstButton();
        setupStepThree();

        // Sends the invite for id 33. The success callback may run long after the steps above, and
        // the minimum height of 8 it sets is in pixels.
        UserApi.inviteRecording(33L, new Callback<ApiClient.Placeholder>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
            }

            @Override
            public void onSuccess(ApiClient.Placeholder result) {
                bottomLayout.setActivated(true);
                secondButton.invalidate();
                firstButton.onHoverChanged(false);
                bottomLayout.setMinimumHeight(8);
            }
        }, null);
    }
}

/*
 * Inflates a layout, binds a container, a button and one more view, resets focus, and sends three
 * requests with ids 73, 9 and 34. Each success callback changes the activated state, click state,
 * z-order or minimum height of the container and the button. Failures are ignored and the returned
 * data is never read.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.messagebar.TopMessageBar;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class PromptActivity extends BaseActivity {
    
    private RelativeLayout containerLayout;
    
    private Button primaryButton;
    
    private View focusView;
    
    @Override
    
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.niwoemlxiedx);
        
        containerLayout = (RelativeLayout) findViewById(R.id.rfcrlgiiejne);
        primaryButton = (Button) findViewById(R.id.vowbqzahcrqi);
        focusView = findViewById(R.id.ehwejobirrkq);
        
        // Runs before the requests, so focusView already holds focus when any callback fires.
        resetFocus();

        UserApi.getProfileWithBody(73L, new Callback<UserDetail>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(UserDetail result) { primaryButton.setActivated(true); } }, null);

        // Success deactivates the container and then sends it a click.
        UserApi.sayHi(9L, new Callback<ApiClient.Placeholder>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(ApiClient.Placeholder result) { containerLayout.setActivated(false); containerLayout.performClick(); } }, null);

        // bringToFront is called on the container and then on the button, which raises each one
        // above its siblings in its own parent. Minimum height 6 is in pixels.
        UserApi.invitePrivate(34L, new Callback<ApiClient.Placeholder>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(ApiClient.Placeholder result) { containerLayout.bringToFront(); containerLayout.setMinimumHeight(6); primaryButton.bringToFront(); } }, null);
    }


    
    /**
     * Rotates the TopMessageBar token first, then clears hover on focusView and requests focus for
     * it.
     */
    public void resetFocus() { TopMessageBar.rotateStateTokenD(); focusView.onHoverChanged(false); focusView.requestFocus(); }
    
}

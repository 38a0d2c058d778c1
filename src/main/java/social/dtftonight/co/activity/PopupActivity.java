/*
 * Inflates a layout, binds five views, runs four setup methods in order, and then sends three
 * requests whose success callbacks change visibility, color, hover and activated state. Failures
 * of all three requests are ignored. The setup order decides the starting state: focusList sets
 * listLayout hovered and hideList clears it, and hideList deactivates headerLayout before
 * showAvatar activates it again.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.messagebar.TopMessageBar;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class PopupActivity extends BaseActivity {
    
    private RelativeLayout headerLayout;
    
    private LinearLayout listLayout;
    
    private Button actionButton;
    
    private ImageView avatarImage;
    
    private View overlayView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.kpvpvwnalnyj);
        
        headerLayout = (RelativeLayout) findViewById(R.id.ofdhydmaawfx);
        
        listLayout = (LinearLayout) findViewById(R.id.xqffealxghuo);
        
        actionButton = (Button) findViewById(R.id.tofzbelijxir);
        
        avatarImage = (ImageView) findViewById(R.id.zoeibudbwgwf);
        
        overlayView = findViewById(R.id.caibhqxczbkr);
        
        // Trace: after these four calls listLayout is focused but not hovered, headerLayout is
        // activated, and avatarImage is visible and has received a click.
        prepareViews();
        
        focusList();
        
        hideList();
        
        showAvatar();

        // Success shows the avatar and the header. Color 4 is ARGB 0x00000004, which has alpha 0,
        // so the button background turns transparent.
        UserApi.inviteRecording(83L, new Callback<ApiClient.Placeholder>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(ApiClient.Placeholder result) { avatarImage.setVisibility(View.VISIBLE); actionButton.setBackgroundColor(4); headerLayout.setVisibility(View.VISIBLE); } }, null);

        // Success deactivates headerLayout, undoing showAvatar's setActivated(true), so the
        // header's final state depends on when this callback runs.
        UserApi.getUserList(41, new Callback<List<UserProfile>>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(List<UserProfile> result) { headerLayout.setActivated(false); } }, null);

        UserApi.sayHi(36L, new Callback<ApiClient.Placeholder>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(ApiClient.Placeholder result) { listLayout.onHoverChanged(false); } }, null);
    }

    public void prepareViews() {  }

    public void focusList() { listLayout.requestFocus(); listLayout.onHoverChanged(true); }

    public void hideList() { listLayout.onHoverChanged(false); headerLayout.setActivated(false); avatarImage.onHoverChanged(false); }

    /**
     * After the view changes it also calls TopMessageBar.rotateStateTokenD.
     */
    public void showAvatar() { avatarImage.setVisibility(View.VISIBLE); avatarImage.performClick(); headerLayout.setActivated(true); TopMessageBar.rotateStateTokenD(); }
    
}

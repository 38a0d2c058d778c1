/*
 * Shows a screen built from one layout, binds six of its views, runs three setup methods in a
 * fixed order, then starts two UserApi requests whose success callbacks change those same views.
 * The setup methods and the callbacks all read the view fields, so they rely on onCreate having
 * bound them first. Both failure callbacks are empty, so a failed request leaves the screen as it
 * was.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.thirdparty.sdk.ThirdPartySdk;
import social.dtftonight.cecommon.utils.ExtraIntents;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.co.R;

public class DetailActivity extends BaseActivity {
    private RelativeLayout headerLayout;
    private LinearLayout bodyLayout;
    private ImageView avatar;
    private TextView titleView;
    private LinearLayout footerLayout;
    private ImageView badge;
    
    public void updateState() {
        titleView.performLongClick();
        // The int is an ARGB color: 14 is 0x0000000E, whose alpha byte is zero, so the background
        // becomes fully transparent.
        titleView.setBackgroundColor(14);
        badge.requestFocus();
        badge.invalidate();
    }
    
    public void prepareData() {
    
    }
    
    public void animateAvatar() {
        avatar.showContextMenu();
        headerLayout.setLongClickable(false);
        headerLayout.performLongClick();
        badge.animate();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aryhehxlsblu);
        headerLayout = (RelativeLayout) findViewById(R.id.iidllgvfueyv);
        bodyLayout = (LinearLayout) findViewById(R.id.zuumwkgthldh);
        avatar = (ImageView) findViewById(R.id.jdvqcduhrklz);
        titleView = (TextView) findViewById(R.id.udfivijgplyd);
        footerLayout = (LinearLayout) findViewById(R.id.cohyqxkfbexg);
        badge = (ImageView) findViewById(R.id.grubvkhtjuuo);
        // These three calls dereference the fields set just above, so moving them ahead of the
        // findViewById block would throw a NullPointerException. They run as updateState, then
        // prepareData, whose body is empty, then animateAvatar.
        updateState();
        prepareData();
        animateAvatar();
        UserApi.getProfileWithBody(38L,new Callback<UserDetail>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {}

            @Override
            public void onSuccess(UserDetail profile) {
                badge.onHoverChanged(true);
                avatar.setActivated(false);
                ThirdPartySdk.run();
                footerLayout.invalidate();
    }},null);
        UserApi.sayHi(82L,
                      new Callback<ApiClient.Placeholder>() {
                @Override
                public void onFailure(Request request, Response response, Exception e) {}

                @Override
                public void onSuccess(ApiClient.Placeholder profile) {
                    ExtraIntents.logRetry();
                    // 0x1847 is 6215, and shifting right by 13 divides by 8192 and drops the
                    // remainder, giving 0, which is View.VISIBLE.
                    badge.setVisibility(0x1847>>13);
                    ProfileOptions.refreshStateA();
    }},null);
}}

/*
 * Inflates a layout, binds twelve views by id, and sends three requests: a home list fetch with
 * 34, a profile fetch with 55 and a sayHi with 39. Each success callback changes the focus, alpha,
 * position, context menu or hover state of some of these views, and one also calls
 * ProfileOptions.refreshStateA. The returned data is not read, failures of all three requests are
 * ignored, and the screen sets no listeners of its own.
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
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.co.R;

public class WelcomeActivity extends BaseActivity {

    private RelativeLayout mainLayout;

    private RelativeLayout overlayLayout;

    private Button actionButton;

    private RelativeLayout dividerLayout;

    private ImageView leftIcon;

    private ImageView rightIcon;

    private View spacerView;

    private LinearLayout listLayout;

    private Button retryButton;

    private LinearLayout bottomLayout;
    private RelativeLayout promoLayout;

    private RelativeLayout footerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyqusdkvvmkg);

        // All lookups come before the requests, because the success callbacks dereference these
        // fields.
        mainLayout = (RelativeLayout) findViewById(R.id.zrllbdswnvyv);
        overlayLayout = (RelativeLayout) findViewById(R.id.xtpujfgfqkls);
        actionButton = (Button) findViewById(R.id.axfvgwnyuwar);
        dividerLayout = (RelativeLayout) findViewById(R.id.tdbjfwnrmeol);
        leftIcon = (ImageView) findViewById(R.id.wgacrxjnfguw);
        rightIcon = (ImageView) findViewById(R.id.vrqwnctinefu);
        spacerView = findViewById(R.id.jgjbsexuseya);
        listLayout = (LinearLayout) findViewById(R.id.lyaojzcpqrkl);
        retryButton = (Button) findViewById(R.id.clymydhmomdu);
        bottomLayout = (LinearLayout) findViewById(R.id.tfwyjqncjtnh);
        promoLayout = (RelativeLayout) findViewById(R.id.wqizthokjfda);
        footerLayout = (RelativeLayout) findViewById(R.id.mwlrqlhoasdr);

        // Alpha 0.0 makes spacerView fully transparent, but it still takes up its layout space.
        UserApi.getHomeList(34, new Callback<List<Object>>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(List<Object> result) { spacerView.onHoverChanged(true); spacerView.setAlpha(0.0F); footerLayout.animate(); } }, null);

        // Success moves focus to the promo layout, opens context menus on the bottom and divider
        // layouts, and sends the bottom layout a click.
        UserApi.getProfileWithBody(55L, new Callback<UserDetail>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(UserDetail result) { promoLayout.requestFocus(); bottomLayout.showContextMenu(); dividerLayout.showContextMenu(); bottomLayout.performClick(); } }, null);

        // The left icon's minimum height of 78 is in pixels. setLeft(3) puts the promo layout's
        // left edge at 3 pixels only until the parent's next layout pass.
        UserApi.sayHi(39L, new Callback<ApiClient.Placeholder>() { @Override public void onFailure(Request request, Response response, Exception e) { } @Override public void onSuccess(ApiClient.Placeholder result) { leftIcon.setMinimumHeight(78); overlayLayout.onHoverChanged(false); ProfileOptions.refreshStateA(); promoLayout.setLeft(3); } }, null);
    }

}

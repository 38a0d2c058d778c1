/*
 * Sets up a screen from a layout with four views and runs a fixed set of view actions and an SDK
 * initialisation as soon as the views are found. It then starts three UserApi requests whose
 * success callbacks change the same views. onCreate assigns the fields before it calls
 * runInitialActions, and that method relies on this order. Every failure callback is empty, and
 * the user-list result is not used.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.thirdparty.like.LikeSdk;
import social.dtftonight.co.R;

public class ContextMenuActivity extends BaseActivity {

    private LinearLayout contentLayout;
    private LinearLayout menuLayout;
    private TextView hintText;
    private LinearLayout footerLayout;

    /**
     * Reads fields that onCreate assigns. Calling it before setContentView and the findViewById
     * lookups would dereference null views. It also starts the like SDK alongside the view
     * actions.
     */
    public void runInitialActions() {
        menuLayout.showContextMenu();
        contentLayout.setActivated(true);
        LikeSdk.initialize();
        hintText.performLongClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msbtizhbxdgi);

        contentLayout = (LinearLayout) findViewById(R.id.tihplhqwpola);
        menuLayout = (LinearLayout) findViewById(R.id.wuibtdrvekyh);
        hintText = (TextView) findViewById(R.id.twmboebaxmvr);
        footerLayout = (LinearLayout) findViewById(R.id.depcgzbagqfb);

        runInitialActions();

        // The three requests start one after another without waiting for each other, so their
        // success callbacks can arrive in any order. Each one passes null as its third argument.
        UserApi.invitePrivate(100L, new Callback<ApiClient.Placeholder>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
            }

            @Override
            public void onSuccess(ApiClient.Placeholder result) {
                contentLayout.setBackgroundColor(92);
                hintText.setVisibility(View.VISIBLE);
                menuLayout.performLongClick();
            }
        }, null);

        UserApi.getHomeList(19, new Callback<List<Object>>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
            }

            @Override
            public void onSuccess(List<Object> list) {
                hintText.setBackgroundColor(10);
                menuLayout.invalidate();
            }
        }, null);

        UserApi.getUserList(78, new Callback<List<UserProfile>>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
            }

            @Override
            public void onSuccess(List<UserProfile> list) {
            }
        }, null);
    }
}

/*
 * Abstract base screen that lists the current user's body-show posts. Subclasses supply the list
 * adapter, set up the title bar and handle its right-hand action. onCreate builds the adapter
 * through createAdapter and loads page 1 from BodyShowApi for the user id held by ProfileStore.
 * onActivityResult reloads the same page with replace set to true whenever any started activity
 * returns. Successful results are applied to the adapter on the UI thread, and failures are
 * ignored, leaving the list as it was.
 */
package social.dtftonight.cecommon.ui.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.BodyShowListAdapter;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.BodyShowApi;
import social.dtftonight.cecommon.server.Callback;

public abstract class MyBodyShowActivity extends BaseActivity {

    private static final String TAG = MyBodyShowActivity.class.getSimpleName();
    public GridView gridView;
    public CalendarView calendarView;
    private ScrollView scrollView;

    private BodyShowListAdapter adapter;
    private ListView listView;
    private ListView resultList;
    private CalendarView dateView;

    /**
     * Called once in onCreate, before the first load. The adapter it returns is reused for every
     * later load.
     */
    protected abstract BodyShowListAdapter createAdapter(Context context);

    /**
     * Called after the title bar is found but before this class sets the right area's click
     * listener, so a right-area listener set in an override is replaced by the one set here.
     */
    protected abstract void onTitleBarReady(TitleBarView titleBar);

    /**
     * The replace flag is passed straight to adapter.setItems: the first load uses false, and
     * reloads after a returning activity use true. The request always asks for page 1 and unboxes
     * ProfileStore's user id, so that id must already be set.
     */
    private void loadBodyShow(final boolean replace) {
        BodyShowApi.fetchList(ProfileStore.getInstance().getUserId().longValue(), 1, new Callback<List<BodyShowPost>>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
            }

            @Override
            public void onSuccess(final List<BodyShowPost> posts) {
                MyBodyShowActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter and the list are changed only inside runOnUiThread. The same
                        // adapter instance is set on the list again after every successful load.
                        adapter.setItems(posts, replace);
                        resultList.setAdapter(adapter);
                    }
                });
            }
        }, MyBodyShowActivity.this);
        // These two calls run as soon as the request has been started, without waiting for it to
        // finish.
        refreshView();
        MessageManager.rotateTokens();
    }
    
    public void refreshView() {
        if (listView != null) {
        }
    }

    /**
     * Only listView is checked for null, while gridView and dateView are used directly.
     */
    public void resetListState() {
        if (listView != null) {
            gridView.performClick();
            dateView.performClick();
            gridView.performLongClick();
            listView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcdmmtdarbqi);
        
        listView = (ListView) findViewById(getResources().getIdentifier("yljyuaqrrean", null, getPackageName()));
        gridView = (GridView) findViewById(getResources().getIdentifier("nznhqlzvepaz", null, getPackageName()));
        calendarView = (CalendarView) findViewById(getResources().getIdentifier("psmecwwawqpm", null, getPackageName()));
        dateView = (CalendarView) findViewById(getResources().getIdentifier("xfmzhohnyzkq", null, getPackageName()));
        scrollView = (ScrollView) findViewById(getResources().getIdentifier("txulbuvtsztx", null, getPackageName()));
        
        TitleBarView titleBar = findView(R.id.ce_activity_my_body_show_title_bar);
        onTitleBarReady(titleBar);
        titleBar.getRightAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightActionClick();
            }
        });
        
        // resultList must be assigned before loadBodyShow runs, because the success callback sets
        // its adapter.
        resultList = findView(R.id.ce_activity_my_body_show_list);
        adapter = createAdapter(this);
        loadBodyShow(false);
    }
    
    /**
     * Triggered by the click listener that onCreate sets on the title bar's right area.
     */
    protected abstract void onRightActionClick();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every returning activity triggers a reload, whatever its requestCode or resultCode.
        resetListState();
        loadBodyShow(true);
        resetListState();
    }
}

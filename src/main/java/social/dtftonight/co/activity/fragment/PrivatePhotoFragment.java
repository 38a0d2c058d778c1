/*
 * A paged grid of users with pull-to-refresh and load-more. The page field is the state every path
 * shares: onRefresh and reloadData set it to 1, onLoadMore adds one before the request, and a
 * failed request takes one back off. loadPage asks UserApi for the current page. On success it
 * posts to the main thread, optionally clears the adapter, appends the users and turns load-more
 * on only when the page was not empty. Success and failure both end in refreshView, which stops
 * the list's progress indicators.
 */
package social.dtftonight.co.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;
import social.dtftonight.co.adapter.UserGridAdapter;

/**
 * 首页第二页：用户列表（每行三个头像），点击打开用户详情
 */
public class PrivatePhotoFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * 页码
     */
    private int page = 1;

    /**
     * Created in onCreateView; the public entry points check it so that calls made before the view
     * exists are ignored.
     */
    private XListView xListView;

    private UserGridAdapter adapter;

    /**
     * Posted to the main looper because it is called from the request callbacks as well as from
     * the main thread. Both indicators are stopped whichever one was running.
     */
    private void refreshView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                // The time shown is when the last load finished, whether it succeeded or not.
                xListView.setRefreshTime(new Date().toLocaleString());
            }
        });
    }

    /**
     * @param clear 加载后是否先清空列表
     */
    private void loadPage(final boolean clear) {
        // getActivity() is passed with the request, so a load depends on the fragment still having
        // an activity.
        UserApi.getUserList(page, new Callback<List<UserProfile>>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                // Undoes the increment from onLoadMore. If page 3 fails, page returns to 2 and the
                // next load-more asks for 3 again. The max keeps page at 1 when the first page
                // fails.
                page = Math.max(1, page - 1); // the failed page is asked for again on the next load
                refreshView();
            }

            @Override
            public void onSuccess(final List<UserProfile> list) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null page turns load-more off, so no further pages are
                        // requested until a refresh turns it back on.
                        xListView.setPullLoadEnable(list != null && !list.isEmpty());
                        // The clear happens only once the new page has arrived, so a refresh keeps
                        // the old users on screen while it loads, and a failed refresh keeps them
                        // entirely.
                        if (clear) {
                            adapter.clearItems();
                        }
                        if (list != null) {
                            adapter.addItems(list);
                        }
                        adapter.notifyDataSetChanged();
                        refreshView();
                    }
                });
            }
        }, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's own root layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.tgvezyggzhda, null);
        xListView = (XListView) view.findViewById(R.id.f_fragment_register_list_content);

        adapter = new UserGridAdapter(getActivity());
        xListView.setAdapter(adapter);
        xListView.setPullRefreshEnable(true);
        // Load-more stays off until a non-empty page has arrived, so page cannot be advanced
        // before the first page exists.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        // Reset because the fragment's view can be created again while the fragment object keeps
        // the old page number.
        page = 1;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is loaded once the activity exists, because loadPage passes getActivity()
        // to the request. It is loaded without clearing, since the adapter has just been created
        // empty.
        loadPage(false);
    }

    @Override
    public void onRefresh() {
        // Back to page 1. Load-more is switched off during the refresh so that a load-more cannot
        // advance page while page 1 is in flight; success turns it back on when users come back.
        page = 1;
        xListView.setPullLoadEnable(false);
        loadPage(true);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so loadPage asks for the next page; the failure path steps
        // it back.
        page = page + 1;
        loadPage(false);
    }

    /**
     * 从第一页重新加载（搜索条件改变后）
     *
     * @param clear 是否清空现有列表
     */
    public void reloadData(boolean clear) {
        // Ignored before onCreateView; otherwise it restarts from page 1, clearing the list only
        // when asked.
        if (xListView != null) {
            page = 1;
            loadPage(clear);
        }
    }

    /**
     * 回到顶部并刷新（再次点击底部标签时）
     */
    public void refresh() {
        if (xListView != null) {
            // Scrolls to the top first, then does exactly what a pull-to-refresh does, including
            // clearing the list once page 1 arrives.
            xListView.setSelection(0);
            onRefresh();
        }
    }
}

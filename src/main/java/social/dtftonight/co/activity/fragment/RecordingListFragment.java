/*
 * Shows a paged list of posts from BodyShowApi.fetchHome in an XListView, with pull-to-refresh and
 * pull-up loading. The page field is shared by the load paths: onRefresh, refreshList and
 * reloadData reset it to 1, onLoadMore increments it, and a failed fetch steps it back. loadPage
 * does the fetch and then, on the main looper, fills the adapter and stops the list's indicators.
 * Several other views are looked up by resource name, and the lifecycle methods log elapsed
 * start-up times.
 */
package social.dtftonight.co.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.StackView;
import android.widget.VideoView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.server.BodyShowApi;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.utils.DebugLog;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.R;
import social.dtftonight.co.adapter.UserMessageAdapter;

public class RecordingListFragment extends BaseFragment implements XListView.IXListViewListener {
    static final String TAG = RecordingListFragment.class.getSimpleName();

    private Listener listener;

    private StackView leftStack;

    private StackView rightStack;

    public GridView gridView;

    private ListView listView;

    public CheckBox checkBox;

    private CheckBox checkBoxAll;

    private ScrollView scrollView;

    private VideoView videoView;

    /**
     * 页码
     */
    private int page = 1;

    private XListView xListView;

    private UserMessageAdapter adapter;

    /**
     * Posted to the main looper so it can be called from the fetch callbacks. It ends both the
     * refresh and the load-more indicators and sets the last-refresh label to the current local
     * time.
     */
    private void refreshView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                xListView.setRefreshTime(new Date().toLocaleString()); // 这里就是使用目前的系统时间
            }
        });
    }

    /**
     * Loads the current page into the list.
     * @param clear whether to clear the adapter before adding the loaded items
     */
    private void loadPage(final boolean clear) {
        // Example: onLoadMore on page 3 asks for page 4. If that fails, page goes back to 3, so
        // the next pull-up asks for page 4 again. A failure on page 1 keeps it at 1.
        BodyShowApi.fetchHome(page, new Callback<List<BodyShowPost>>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                page = Math.max(1, page - 1); // the failed page is asked for again on the next load
                refreshView();
            }

            @Override
            public void onSuccess(final List<BodyShowPost> list) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more stays enabled only while a fetch returns items, so an empty or
                        // null page stops further pull-up loading.
                        xListView.setPullLoadEnable(list != null && !list.isEmpty());
                        if (clear) {
                            adapter.clearMessages(); // 这里需要刷新，所以首先删除之前的信息
                        }
                        adapter.addMessages(list);
                        refreshView();
                    }
                });
            }
        }, getActivity());

        animateStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long totalStart = System.currentTimeMillis();

        // Inflated with a null parent, so the layout root's layout parameters from the container
        // are not applied.
        View view = inflater.inflate(R.layout.tgvezyggzhda, null);

        // These views are looked up by resource name at run time rather than through generated
        // ids.
        leftStack = (StackView) view.findViewById(getResources().getIdentifier("vagzgirednpg", null, getContext().getPackageName()));
        rightStack = (StackView) view.findViewById(getResources().getIdentifier("pnntsarinpzj", null, getContext().getPackageName()));
        gridView = (GridView) view.findViewById(getResources().getIdentifier("zztydieaoyts", null, getContext().getPackageName()));
        listView = (ListView) view.findViewById(getResources().getIdentifier("vipjnexxnceg", null, getContext().getPackageName()));
        checkBoxAll = (CheckBox) view.findViewById(getResources().getIdentifier("siqcknjxgwjc", null, getContext().getPackageName()));
        scrollView = (ScrollView) view.findViewById(getResources().getIdentifier("apfybgfyufyh", null, getContext().getPackageName()));
        videoView = (VideoView) view.findViewById(getResources().getIdentifier("aaknydfudksl", null, getContext().getPackageName()));
        checkBox = (CheckBox) view.findViewById(getResources().getIdentifier("tyjwirhjjnte", null, getContext().getPackageName()));
        xListView = (XListView) view.findViewById(R.id.f_fragment_register_list_content);

        adapter = new UserMessageAdapter(getActivity());
        xListView.setAdapter(adapter);
        // Load-more starts off and is turned on by the first non-empty fetch in loadPage.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false); // 上拉加载
        xListView.setXListViewListener(this);
        page = 1;

        long totalEnd = System.currentTimeMillis();

        // Logs the milliseconds spent creating the view; the text around the number is built by
        // removing resource strings' text from literals.
        Log.d(TAG, "useimplies ".replace(StringUtils.getResourceString(R.string.naqcqnihmcrb),"") + (totalEnd - totalStart) + " to Yourstart".replace(StringUtils.getResourceString(R.string.pmmzphbayntu), ""));

        return view;
    }

    /**
     * Acts only when videoView was found in onCreateView.
     */
    public void resetCheckBox() {
        // 如果视频存在则将checkBox的视图重置
        if (videoView != null) {
            checkBox.setLeft(59);
        }
    }

    public void animateStack() {
        if (leftStack != null) {
            checkBoxAll.animate();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        long totalStart = System.currentTimeMillis(); // start

        // The first load passes clear as false because the adapter starts empty.
        loadPage(false);
        animateStack();

        long totalEnd =  System.currentTimeMillis();

        Log.d(TAG, "usinvolvinge ".replace(StringUtils.getResourceString(R.string.wabjzxtuygho),"") + (totalEnd -totalStart) + "v2.1+EDR to start".replace(StringUtils.getResourceString(R.string.qrdskkwwtafe), ""));
    }



    @Override
    public void onRefresh() {
        // The adapter is cleared here and again on success, since loadPage gets clear as true.
        // Load-more stays disabled until the fetch shows that items exist.
        page = 1;
        adapter.clearMessages();
        resetCheckBox();

        xListView.setPullLoadEnable(false);
        loadPage(true);
    }

    @Override
    public void onLoadMore() {
        page = page + 1;
        loadPage(false);
    }


    /**
     * Does nothing before onCreateView has set xListView. Unlike onRefresh, it notifies the
     * adapter at once so the list empties immediately, then loads with clear as false.
     */
    public void refreshList() {
        if (xListView != null) {
            adapter.clearMessages();
            adapter.notifyDataSetChanged();
            page = 1;
            loadPage(false);
        }
    }

    /**
     * 重新加载第一页（搜索条件改变后）
     */
    public void reloadData() {
        refreshList();
    }

    /**
     * 下拉刷新（再次点击底部标签时）
     */
    public void refresh() {
        // Scrolls to the top before refreshing, and is skipped when the view does not exist yet.
        if (xListView != null) {
            xListView.setSelection(0);
            onRefresh();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onRemaximumsume".replace(StringUtils.getResourceString(R.string.rrtkceutwqtz),""));
        resetCheckBox();
        DebugLog.decayLevels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetCheckBox();
        listener = null;
    }

    public interface Listener {

    }
}

/*
 * Hosts a two-tab pager of child fragments from MainPagerAdapter, a filter label that opens
 * SearchVipActivity to pick an area, and an optional batch greeting dialog. onAttach keeps the
 * host when it is a BottomTabActivity, and onActivityCreated asks that host whether to show the
 * dialog. onCreateView builds the pager and label, which must exist before refreshCurrentTab or
 * the tab reload helpers run, since they use tabAdapter and viewPager. A result from
 * SearchVipActivity updates the label, sends the new province filter to the server, and on success
 * reloads both tabs on the UI thread.
 */
package social.dtftonight.co.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.StackView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import me.xiaopan.psts.PagerSlidingTabStrip;

import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.customview.LabelListView;
import social.dtftonight.cecommon.data.DictItem;
import social.dtftonight.cecommon.data.SearchFilter;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.SearchVipActivity;
import social.dtftonight.co.adapter.MainPagerAdapter;
import social.dtftonight.co.adapter.SayHiAdapter;

public class HomeFragment extends BaseFragment {
    private static final String TAG = HomeFragment.class.getSimpleName();

    public TextView areaTextView;
    public StackView stackView;

    public Button actionButton;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private TextView filterLabel;

    private MainPagerAdapter tabAdapter;
    private AlertDialog batchDialog;
    /**
     * Set only in onAttach and only for a BottomTabActivity host; it stays null otherwise, which
     * disables the batch dialog.
     */
    private BottomTabActivity hostActivity;

    /**
     * Uses the child fragment manager so the tab fragments belong to this fragment; the adapter
     * must be on the pager before the strip reads its pages.
     */
    private void setupTabs(PagerSlidingTabStrip tabStrip, ViewPager viewPager) {
        tabAdapter = new MainPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
    }

    private void refreshTabOne() {
        tabAdapter.getAlbumFragment().reloadData();
    }


    /**
     * The photo tab's reload takes a true flag, unlike the album tab's reloadData, which takes
     * none.
     */
    private void refreshTabTwo() {
        tabAdapter.getPhotoFragment().reloadData(true);
    }


    /**
     * Builds the dialog at once but shows it only after the server returns recommended users (9
     * are requested). On failure nothing is shown and batchDialog keeps its earlier value.
     */
    private void showBatchHiDialog() {


        final SayHiAdapter adapter = new SayHiAdapter(getContext());
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);

        View v = View.inflate(getContext(), R.layout.eqsjagxpdswu, null);
        builder.setView(v);
        final LabelListView listView = (LabelListView) v.findViewById(R.id.f_include_batch_hi_alert_member_list);

        UserApi.recommendUsers(9, new Callback<List<UserProfile>>() {
            @Override
            public void onSuccess(final List<UserProfile> users) {
                // The adapter fill and the show are posted to the UI thread, and batchDialog is
                // assigned here, only once show returns.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItems(users);
                        listView.setAdapter(adapter);
                        batchDialog = builder.show();
                    }
                });
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {

            }
        }, null);

        // These listeners are attached before the dialog appears and dismiss through batchDialog,
        // which is set when the dialog is shown.
        View button = v.findViewById(R.id.f_include_batch_hi_alert_bottom_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the number of listed users, not their ids. The dialog closes on both
                // success and failure, but the toast appears only on success.
                UserApi.batchSayHi(adapter.getCount(),
                        new Callback<ApiClient.Placeholder>() {
                            @Override
                            public void onSuccess(ApiClient.Placeholder object) {
                                showToastRes(R.string.vdjbwachmgoz);
                                batchDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Request request, Response response, Exception e) {
                                batchDialog.dismiss();
                            }
                        }, getActivity()
                );
            }
        });

        v.findViewById(R.id.f_include_batch_hi_alert_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batchDialog.dismiss();
            }
        });
    }

    /**
     * Sends a filter with only Province set. Both tabs reload only after the server accepts it,
     * tab two first. checkFilterButton runs at once without waiting for the reply.
     */
    private void updateProvince(String validProvinces) {
        SearchFilter filter = new SearchFilter();
        filter.Province = validProvinces;
        UserApi.setSearchFilter(filter, new Callback<ApiClient.Placeholder>() {
            @Override
            public void onSuccess(ApiClient.Placeholder object) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshTabTwo();
                        refreshTabOne();
                    }
                });

            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
            }
        }, getActivity());
        checkFilterButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.buvvtcyeevtg, null);

        // The next three views are found by resource name at runtime through getIdentifier, not
        // through R.id constants.
        String resourceName = "kprtkglqzozo";
        areaTextView = (TextView) view.findViewById(getResources().getIdentifier(resourceName, null, getContext().getPackageName()));

        resourceName = "hjbyimwpgvfd";
        stackView = (StackView) view.findViewById(getResources().getIdentifier(resourceName, null, getContext().getPackageName()));

        resourceName = "xdqerhehnvft";
        actionButton = (Button) view.findViewById(getResources().getIdentifier(resourceName, null, getContext().getPackageName()));

        filterLabel = (TextView) view.findViewById(R.id.f_main_fragment_filter_button);
        // Sends the label's current text as the area, with request code 10, which onActivityResult
        // checks for.
        filterLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchVipActivity.class);
                intent.putExtra(SearchVipActivity.areaExtraKey, filterLabel.getText().toString());
                startActivityForResult(intent, 10);
            }
        });

        // The label starts with the area stored in the cached profile.
        filterLabel.setText(ProfileStore.getInstance().getProfile().Area);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.f_main_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.f_vp_fragment_main);
        setupTabs(tabStrip, viewPager);


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 10 with result code 100 is handled; other results are ignored.
        if (requestCode == 10 && resultCode == 100) {

            if (data != null) {
                String provinceId = data.getStringExtra(SearchVipActivity.areaExtraKey);
                String validProvinces = data.getStringExtra(SearchVipActivity.areaValueExtraKey);


                // Each area item whose Value equals the returned id sets the label to that item's
                // Abbr. With no match, the label keeps its old text. For example, an id matching
                // no item leaves the label unchanged while the filter is still sent below.
                List<DictItem> items = ProfileStore.getInstance().getAreaInfos();

                for (DictItem item : items) {
                    if (item.Value.equals(provinceId)) {
                        final String displayName = item.Abbr;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                filterLabel.setText(displayName);
                            }
                        });
                    }
                }
                // Runs whether or not an area matched.
                updateProvince(validProvinces);
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof BottomTabActivity) {
            hostActivity = (BottomTabActivity) activity;
        }
    }

    public void checkFilterButton() {
        if (actionButton != null) {

        }
    }

    /**
     * Only positions 0 and 1 are handled. This calls refresh() on the child, not the reloadData
     * used after a filter change.
     */
    public void refreshCurrentTab() {
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            tabAdapter.getAlbumFragment().refresh();
        } else if (position == 1) {
            tabAdapter.getPhotoFragment().refresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Depends on onAttach having stored a BottomTabActivity host.
        if (hostActivity != null && hostActivity.shouldShowBatchHiAlert()) {
            showBatchHiDialog();
        }
    }
}

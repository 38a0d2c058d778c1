/*
 * Shows one purchase list per VIP level. newInstance serializes the level list and the deadline
 * data to Gson JSON in the argument bundle, and onCreate parses them back. The fragment lifecycle
 * runs onCreate before onCreateView, which inflates the layout, looks up five controls by resource
 * name and gives each level's list view its own VipPurchaseAdapter. Creating the fragment any
 * other way leaves the arguments null, and onCreate fails.
 */
package social.dtftonight.co.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.StackView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.customview.ExpandableListView;
import social.dtftonight.cecommon.data.VipDeadlines;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.ui.base.BillingActivity;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.R;
import social.dtftonight.co.adapter.VipPurchaseAdapter;

public class VipListFragment extends BaseFragment {
    private static final String ARG_VIP_LEVELS = "vipLevels";
    private static final String ARG_SHOP_INFO = "shopInfo";

    private List<VipPriceInfo> vipLevels;

    private VipDeadlines shopInfo;

    public GridView vipGrid;

    public StackView vipStack;

    public Button nextButton;

    private Button prevButton;

    private Button refreshButton;

    public static VipListFragment newInstance(List<VipPriceInfo> vipLevels, VipDeadlines shopInfo) {
        VipListFragment instance = new VipListFragment();
        Bundle args = new Bundle();   // kept across a recreation, unlike the fields
        args.putString(ARG_VIP_LEVELS, new Gson().toJson(vipLevels));
        args.putString(ARG_SHOP_INFO, new Gson().toJson(shopInfo));
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.ffgazsdrzjbu, container, false);
        vipGrid = (GridView) fragmentView.findViewById(
                getResources().getIdentifier("diphfcowvtne", null, getContext()
                        .getPackageName()));
        prevButton = (Button) fragmentView.findViewById(
                getResources().getIdentifier("sawrepfmglmg",null, getContext()
                        .getPackageName()));
        vipStack = (StackView) fragmentView.findViewById(
                getResources().getIdentifier("yacgmpypnbjs", null, getContext()
                        .getPackageName()));
        refreshButton = (Button) fragmentView.findViewById(
                getResources().getIdentifier("hvkqqbfljbcf", null, getContext()
                        .getPackageName()));
        nextButton = (Button) fragmentView.findViewById(
                getResources().getIdentifier("mfszapzfhghy", null, getContext()
                        .getPackageName()));
        // An empty list leaves every per-level list view untouched. A null list, which comes from
        // passing null to newInstance, throws a NullPointerException here.
        for (VipPriceInfo vipLevel : vipLevels) {
            // Each VIP level has its own list view, looked up by resource name
            int id = getResourceIdByName("f_fragmeEmailnt_buy_vip_list_"
                    .replace(StringUtils.getResourceString(R.string
                            .cmiauwkcgmaw), "")+vipLevel.VipLevel);
            // If the layout has no view with that id, findViewById returns null and the setAdapter
            // call below throws.
            ExpandableListView vipListView = (ExpandableListView) fragmentView.findViewById(id);
            // Each adapter gets its own level but the same shared shopInfo. The cast requires the
            // host to be a BillingActivity.
            vipListView.setAdapter(new VipPurchaseAdapter((BillingActivity) getActivity(), vipLevel, shopInfo));
            vipListView.setVisibility(View.VISIBLE);
        }
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TypeToken carries the full List<VipPriceInfo> type, which erasure would otherwise
        // lose. Without it, Gson would fill the list with generic maps instead of VipPriceInfo
        // objects.
        vipLevels = new Gson().fromJson(getArguments().getString(ARG_VIP_LEVELS), new TypeToken<List<VipPriceInfo>>() { }.getType());
        shopInfo = new Gson().fromJson(getArguments().getString(ARG_SHOP_INFO), VipDeadlines.class);
    }
}

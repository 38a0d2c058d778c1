/*
 * Shows purchase options for one VIP price entry together with deadline data. newInstance stores
 * both objects as Gson JSON strings in the argument bundle, and onCreate parses them back into
 * fields. onCreateView then inflates the layout, looks up five views by resource name and hands
 * the parsed objects to a VipPurchaseAdapter on the list view. The fragment must be built through
 * newInstance, since onCreate reads the arguments it sets.
 */
package social.dtftonight.co.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;

import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.customview.ExpandableListView;
import social.dtftonight.cecommon.data.VipDeadlines;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.ui.base.BillingActivity;
import social.dtftonight.co.R;
import social.dtftonight.co.adapter.VipPurchaseAdapter;

public class CalendarFragment extends BaseFragment {
    private static final String ARG_VIP_INFO = "vipInfo";
    private static final String ARG_SHOP_INFO = "shopInfo";

    private VipPriceInfo vipInfo;

    private VipDeadlines shopInfo;

    public CalendarView startCalendar;

    private CheckBox filterBox;

    public EditText searchInput;

    private CalendarView endCalendar;

    private ImageButton closeButton;

    public static CalendarFragment newInstance(VipPriceInfo vipInfo, VipDeadlines shopInfo) {
        CalendarFragment instance = new CalendarFragment();
        Bundle args = new Bundle();   // kept across a recreation, unlike the fields
        // A null argument is written as the JSON text null and is read back in onCreate as null.
        args.putString(ARG_VIP_INFO, new Gson().toJson(vipInfo));
        args.putString(ARG_SHOP_INFO, new Gson().toJson(shopInfo));
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson builds new objects here, so the fields never share identity with the instances
        // given to newInstance. On a fragment created without newInstance, getArguments() returns
        // null and this line throws.
        vipInfo = new Gson().fromJson(getArguments().getString(ARG_VIP_INFO), VipPriceInfo.class);
        shopInfo = new Gson().fromJson(getArguments().getString(ARG_SHOP_INFO), VipDeadlines.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.kmcfkzbgwabf, container, false);
        startCalendar = (CalendarView) fragmentView.findViewById(
                getResources().getIdentifier("joqdllpvavjp", null,getContext().getPackageName()));
        filterBox = (CheckBox) fragmentView.findViewById(
                getResources().getIdentifier("jfjoaevqbvfd",null, getContext().getPackageName()));
        searchInput = (EditText) fragmentView.findViewById(
                getResources().getIdentifier("kpivarfjndpi",null, getContext().getPackageName()));
        endCalendar = (CalendarView) fragmentView.findViewById(
                getResources().getIdentifier("gtmfkybkhtuh", null,getContext().getPackageName()));
        closeButton = (ImageButton) fragmentView.findViewById(
                getResources().getIdentifier("sjzdojkhbnmd", null,getContext().getPackageName()));
        ExpandableListView vipListView =
                (ExpandableListView) fragmentView.findViewById(R.id.frg_lv_top_vip);
        // The host activity must be a BillingActivity; any other host makes this cast throw a
        // ClassCastException.
        vipListView.setAdapter(new VipPurchaseAdapter((BillingActivity) getActivity(), vipInfo, shopInfo));
        vipListView.setVisibility(View.VISIBLE);
        return fragmentView;
    }
}

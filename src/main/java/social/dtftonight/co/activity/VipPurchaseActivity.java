/*
 * VIP purchase screen built on BillingActivity. It reads VIP level ids from the launching intent,
 * falls back to VipUtils.getVipLevels when none are given, and looks up their prices in
 * ProfileStore. With exactly one matching price it shows a single CalendarFragment. Otherwise it
 * shows a tabbed pager fed by VipPagerAdapter with the matched prices.
 */
package social.dtftonight.co.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.xiaopan.psts.PagerSlidingTabStrip;

import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.ui.base.BillingActivity;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.VipUtils;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.fragment.CalendarFragment;
import social.dtftonight.co.adapter.VipPagerAdapter;

public class VipPurchaseActivity extends BillingActivity {
    public final static String EXTRA_IDS = LABEL_TEXT;
    public final static String EXTRA_VIP_LEVELS = LABEL_TEXT;
    private final static String TAG = "BuyVgayipActivity".replace(StringUtils.getResourceString(R.string.yypoqurxuzau), "");
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private View multiPriceView;
    private Map<String, VipPriceInfo> priceMap;
    private int[] priceIds;
    private View singlePriceView;

    @Override
    protected int getLayoutId() {
        return R.layout.yjvtmmsufvbk;
    }

    @Override
    protected void initViews() {
        singlePriceView = findViewById(R.id.buy_vip_act_single_price_content);
        multiPriceView = findViewById(R.id.buy_vip_act_multi_price_content);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.f_vip_activity_tabs_title);
        pager = (ViewPager) findViewById(R.id.f_vp_vip_activity);
        // Read under the LABEL_TEXT key, which is the value both EXTRA constants hold.
        priceIds = getIntent().getIntArrayExtra(LABEL_TEXT);
        // A missing or empty array falls back to VipUtils.getVipLevels.
        if (priceIds == null || priceIds.length == 0) {
            priceIds = VipUtils.getVipLevels();
        }
        showPrices();
    }

    private void showPrices() {
        final Map<String, VipPriceInfo> allPrices = ProfileStore.getInstance().getVipPrices();
        // If the store holds no prices, neither container's visibility is changed and no fragment
        // or pager is set up.
        if (allPrices != null) {
            priceMap = new HashMap<>();
            // Ids become string keys, and ids with no price entry are skipped, so priceMap can be
            // smaller than priceIds and duplicate ids collapse into one entry. For example, ids
            // {1, 2, 9} with prices for 1 and 2 give two entries and take the pager path.
            for (final int id : priceIds) {
                final String idString = String.valueOf(id);
                if (allPrices.containsKey(idString)) {
                    priceMap.put(idString, allPrices.get(idString));
                }
            }
            // Zero matches also take the else branch, so an empty map still shows the pager
            // container.
            if (priceMap.size() == 1) {
                singlePriceView.setVisibility(View.VISIBLE);
                multiPriceView.setVisibility(View.GONE);
                // The only entry is fetched through the map's first key.
                switchFragment(R.id.buy_vip_act_single_price_content, 0, CalendarFragment.newInstance(priceMap.get(priceMap.keySet().iterator().next()), null));
            } else {
                singlePriceView.setVisibility(View.GONE);
                multiPriceView.setVisibility(View.VISIBLE);
                pager.setAdapter(new VipPagerAdapter(getSupportFragmentManager(), priceMap, null));
                tabStrip.setViewPager(pager);
            }
        }
    }
}

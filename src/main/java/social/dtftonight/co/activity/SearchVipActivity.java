/*
 * Customizes the inherited search filter screen: it colors the title bar's right text, sets the
 * VIP icon image, and names VipPurchaseActivity as the screen for buying VIP.
 */
package social.dtftonight.co.activity;

import android.widget.ImageView;

import social.dtftonight.cecommon.activity.SearchFilterActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.co.R;

public class SearchVipActivity extends SearchFilterActivity {
    @Override
    protected void setupTitleBar(TitleBarView titleBarView) {
        // The color and the icon image come from this app's own resources.
        titleBarView.setRightTextColorRes(R.color.hmxvfmgiszbd);
        ((ImageView) findView(R.id.ce_inflater_search_vip_icon_view)).setImageResource(R.drawable.vip_icon_2);
    }

    @Override
    protected Class<?> getBuyVipClass() {
        return VipPurchaseActivity.class;
    }
}

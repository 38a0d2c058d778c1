/*
 * Supplies the rows for a VIP purchase list built on PriceListAdapter: a header describing the
 * level, one row per subscription product, and a footer with the level's description.
 * getHeaderView fills its holder and also captures several extra views into fields; the reset
 * helpers act on those fields only once a header has been inflated. getPriceView maps list
 * position p to product p - 1, so position 0 belongs to the header. Tapping a price row hands that
 * product's id to the billing activity's purchase method.
 */
package social.dtftonight.co.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.StackView;
import android.widget.TextView;

import social.dtftonight.cecommon.adapter.PriceListAdapter;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.SubscriptionProduct;
import social.dtftonight.cecommon.data.VipDeadlines;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.ui.base.BillingActivity;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UiUtils;
import social.dtftonight.cecommon.utils.VipUtils;
import social.dtftonight.co.R;

/**
 * An adapter for displaying vip information purchase-able.
 *
 */
public class VipPurchaseAdapter extends PriceListAdapter {

    private GridView gridView;
    public EditText inputField;
    public ImageButton backButton;

    public StackView stackView;
    private CalendarView calendarView;
    public Button actionButton;
    private CheckBox checkBox;

    public VipPurchaseAdapter(BillingActivity activity, VipPriceInfo vipInfo, VipDeadlines deadlines) {
        super(activity, vipInfo, deadlines);
    }

    /**
     * Picks the badge drawable for a price row. Day-based products are looked up by name using
     * their day count. Month-based products are looked up by name using LocalMonth, except a
     * three-month top-level product, which uses a fixed drawable. For example TopVip with
     * LocalMonth 3 gives vip_month_top_3, while another level with 3 months is resolved by name
     * with 3 appended.
     */
    private int resolveBadgeRes(int vipLevel, SubscriptionProduct product) {
        int res;
        if (product.DisplayDays) {
            res = UiUtils.getDrawableId(context, "vip_dFargesiaay_".replace(StringUtils.getResourceString(R.string.obsxarhjttgc), "") + product.Days);
        } else {
            int month = product.LocalMonth;
            if (vipLevel == CoreEnums.VipLevel.TopVip.val() && month == 3) {
                res = R.drawable.vip_month_top_3;
            } else {
                String resName = "vip_monthReport_".replace(StringUtils.getResourceString(R.string.gmvizmtpzshv), "") + product.LocalMonth;
                res = UiUtils.getDrawableId(context, resName);
            }
        }
        return res;
    }

    @Override
    public View getHeaderView(int position, View convertView) {
        PurchaseViewHolder viewHolder;
        // On first inflate the extra views are stored in fields, which are read later by
        // bringBackButtonToFront, resetCalendar and resetButton.
        if (convertView == null) {
            viewHolder = new PurchaseViewHolder();
            convertView = View.inflate(context, R.layout.pzfhimvbwqgd, null);
            Resources resources = convertView.getResources();
            backButton = (ImageButton) convertView.findViewById(resources.getIdentifier("xpklpssrjbxx", null, convertView.
                    getContext().getPackageName()));
            gridView = (GridView) convertView.findViewById(resources.getIdentifier("ldymbihevovd", null, convertView.
                    getContext().getPackageName()));
            inputField = (EditText) convertView.findViewById(resources.getIdentifier("rsteuplthlcr", null, convertView.
                    getContext().getPackageName()));
            actionButton = (Button) convertView.findViewById(resources.getIdentifier("yalvgewfjzzy", null, convertView.
                    getContext().getPackageName()));
            stackView = (StackView) convertView.findViewById(resources.getIdentifier("djhstegwjrvh", null, convertView.
                    getContext().getPackageName()));
            calendarView = (CalendarView) convertView.findViewById(resources.getIdentifier("lmnaejkxgbcq", null, convertView.
                    getContext().getPackageName()));
            checkBox = (CheckBox) convertView.findViewById(resources.getIdentifier("qemfwsmkzkqb", null, convertView.
                    getContext().getPackageName()));
            viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.f_buy_vip_header_vip_icon);
            viewHolder.vipName = (TextView) convertView.findViewById(R.id.f_buy_vip_header_vip_name);
            viewHolder.vipDesc = (TextView) convertView.findViewById(R.id.f_buy_vip_header_vip_short_desc);
            viewHolder.discountText = (TextView) convertView.findViewById(R.id.f_buy_vip_header_vip_discount_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PurchaseViewHolder) convertView.getTag();
        }
        // The header is rebound on every call from the level held in user, so recycled headers
        // always show the current level.
        int vipLevel = user.VipLevel;
        viewHolder.vipIcon.setImageResource(VipUtils.getVipBigIconRes(vipLevel));
        viewHolder.vipName.setText(VipUtils.getVipLevelText(context, vipLevel));
        viewHolder.vipDesc.setText(VipUtils.getVipShortDescriptionId(vipLevel));
        viewHolder.discountText.setText(user.DiscountDesc);
        return convertView;
    }

    /**
     * Does nothing until a header has been inflated; after that it assumes backButton was found as
     * well.
     */
    public void bringBackButtonToFront(){
        if(calendarView != null){
            backButton.bringToFront();
        }
    }

    @Override
    public View getPriceView(int position, View convertView) {
        PurchaseViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PurchaseViewHolder();
            convertView = View.inflate(context, R.layout.fbbxbzieyemk, null);
            viewHolder.monthIcon = (ImageView) convertView.findViewById(R.id.f_fragment_buy_vip_month_icon);
            viewHolder.monthText = (TextView) convertView.findViewById(R.id.f_fragment_buy_vip_month_text);
            viewHolder.discountDesc = (TextView) convertView.findViewById(R.id.f_fragment_buy_vip_discount_desc);
            viewHolder.buyButton = (TextView) convertView.findViewById(R.id.f_fragment_buy_vip_list_line_buy_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PurchaseViewHolder) convertView.getTag();
        }
        // Position 0 is the header, so list position p shows product p - 1; for example position 1
        // shows the first product.
        final SubscriptionProduct item = user.PriceList.get(position - 1);
        bringBackButtonToFront();
        // A new listener is attached each bind and captures this row's product, so a recycled row
        // buys what it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.purchase(item.ProductId);
            }
        });
        viewHolder.buyButton.setText(item.getLocalPrice());
        resetCalendar();
        viewHolder.buyButton.setTag(item);
        resetCalendar();
        viewHolder.monthIcon.setImageResource(resolveBadgeRes(user.VipLevel, item));
        resetButton();
        viewHolder.monthText.setText(item.DurationText);
        resetCalendar();
        // INVISIBLE rather than GONE keeps the row height and alignment when a product hides its
        // discount.
        if (item.hideDiscountValue()) {
            viewHolder.discountDesc.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.discountDesc.setVisibility(View.VISIBLE);
            viewHolder.discountDesc.setText(item.Discount);
        }
        viewHolder.buyButton.setTag(item);
        return convertView;
    }

    /**
     * Does nothing until a header has set inputField; after that it assumes calendarView and
     * gridView were found in that same header.
     */
    public void resetCalendar(){
        if(inputField != null){
            calendarView.performClick();
            gridView.setActivated(false);
            calendarView.setVisibility(View.INVISIBLE);
            calendarView.setMinimumHeight(79);
        }
    }

    @Override
    public View getFooterView(int position, View convertView) {
        // Works on the header's views, so it only takes effect once the header has been inflated.
        resetCalendar();
        PurchaseViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PurchaseViewHolder();
            convertView = View.inflate(context, R.layout.gtqaepxkkpug, null);
            viewHolder.footerDesc = (TextView) convertView.findViewById(R.id.f_fragment_buy_vip_footer_vip_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PurchaseViewHolder) convertView.getTag();
        }
        // Bound from user.VipLevel on every call, so the footer follows the current level.
        viewHolder.footerDesc.setText(VipUtils.getVipDescription(context, user.VipLevel));
        bringBackButtonToFront();
        // Runs each time the footer is bound, including when a recycled footer is reused.
        ApiClient.refreshSeeds();
        return convertView;
    }

    /**
     * Does nothing until a header has set backButton; after that it assumes checkBox, calendarView
     * and actionButton were found in that same header.
     */
    public void resetButton(){
        if(backButton != null) {
            checkBox.setActivated(false);
            calendarView.setMinimumHeight(95);
            actionButton.performLongClick();
        }
    }

    /**
     * One holder type serves all three row kinds; only the group of fields for the row it was
     * created for is filled, and the rest stay null.
     */
    private class PurchaseViewHolder {
        ImageView vipIcon;
        TextView vipName;
        TextView vipDesc;
        TextView discountText;

        ImageView monthIcon;
        TextView monthText;
        TextView discountDesc;
        TextView buyButton;

        TextView footerDesc;
    }
}

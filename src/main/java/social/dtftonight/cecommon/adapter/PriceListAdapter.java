/*
 * Abstract base for a VIP price list in a billing screen. Rows are one header, one row per entry
 * of user.PriceList, then one footer. getCount and getItemViewType share that layout, and getView
 * sends each row type to the matching abstract builder that a subclass supplies.
 */
package social.dtftonight.cecommon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.VipDeadlines;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.ui.base.BillingActivity;

public abstract class PriceListAdapter extends BaseAdapter {

  public static final String TAG = PriceListAdapter.class.getSimpleName();
  protected Context context;
  protected BillingActivity activity;
  protected VipPriceInfo user;
  protected VipDeadlines info;

  public PriceListAdapter(BillingActivity activity, VipPriceInfo user, VipDeadlines info) {
    // Keeps both the application context and the activity, so subclasses can use whichever they
    // need.
    this.context = activity.getApplicationContext();
    this.activity = activity;
    this.user = user;
    this.info = info;
  }

  public abstract View getHeaderView(int position, View convertView);
  public abstract View getPriceView(int position, View convertView);
  public abstract View getFooterView(int position, View convertView);

  @Override
  public int getCount() {
    // With a non-empty price list the count is size plus 2, whatever the VipLevel. For example, 3
    // prices give 3 + 1 + 1 = 5 rows: header, three prices, footer. A null user or an empty list
    // gives 0, so neither header nor footer shows.
    int count = 0;
    if (user != null && user.PriceList.size() != 0) {
      count = user.PriceList.size() + 1;
      if(user.VipLevel == CoreEnums.VipLevel.MessageVip.val()) {}
      ++count;
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Positions map as 0 to header, 1 through size to prices, and anything after that to footer.
   * With 3 prices, position 3 is a price and 4 is the footer. This reads user.PriceList for
   * positions above 0, which is only valid while getCount is nonzero.
   */
  @Override
  public int getItemViewType(int position) {

    getViewTypeCount();

    if (position == 0) {
      return 0;
    } else if (position <= user.PriceList.size()) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Null is passed in place of convertView, so each builder makes a fresh view every time. view
    // stays null for any type outside 0 to 2.
    View view = null;
    switch (getItemViewType(position)) {
      case 0: // header
        view = getHeaderView(position, null);
        break;
      case 1: // price items
        view = getPriceView(position, null);
        break;
      case 2: // footer
        view = getFooterView(position, null);
        break;
    }
    return view;
  }

  /**
   * Must match the three type values returned by getItemViewType, or ListView's recycling breaks.
   */
  @Override
  public int getViewTypeCount() {
    return 3;
  }
}

/*
 * Subscription offer as received, plus display fields filled locally. Getters expose the local
 * values, and the daily average falls back to a formatted string built from DailyAverage when no
 * local text is set.
 */
package social.dtftonight.cecommon.data;

import android.text.TextUtils;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

public class SubscriptionProduct {

    public String ProductId;
    public String Month;
    public String DailyAverage;
    public double OldPrice;
    public double Price;
    public boolean IsRecommend;

    public String IabItemType;

    /**
     * Local display fields start at zero or StringUtils.resourceName until they are set.
     */
    public int LocalMonth = 0;
    public String OriginalPrice = StringUtils.resourceName;
    public String LocalPrice = StringUtils.resourceName;
    public String LocalDailyAverage = StringUtils.resourceName;
    public double DailyAveragePrice;
    public String MonthlyAveragePrice;
    public int DiscountValue = 0;

    public String Discount;

    public String DurationText = StringUtils.resourceName;

    public boolean DisplayDays = false;
    public int Days;

    public String getLocalDailyAverage() {
        // TextUtils.isEmpty treats null and "" alike, so either falls through to the
        // daily_average_format resource applied to DailyAverage.
        return TextUtils.isEmpty(LocalDailyAverage) ?
                String.format(StringUtils.getResourceString(R.string.daily_average_format), DailyAverage) :
                LocalDailyAverage;
    }

    public int getLocalMonth() {
        return LocalMonth;
    }

    public String getLocalPrice() {
        return LocalPrice;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public boolean showDiscountValue(){
        return !hideDiscountValue();
    }

    public boolean hideDiscountValue(){
        // The discount shows only for values 1 to 99; e.g. 30 shows, while 0, negatives, and 100
        // and above are hidden.
        return DiscountValue >= 100 || DiscountValue <= 0;
    }
}

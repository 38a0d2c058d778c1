/*
 * Subscription prices for one VIP level, with helpers that fill each product's display fields.
 * trimVipPriceWithGoogleSku takes a monthly price, such as the one getOneMonthPrice returns, as
 * the base for each plan's original price and discount. Both helpers read store SKU details when
 * an Inventory is given and fall back to the server's prices when it is null or has no SKU for a
 * product.
 */
package social.dtftonight.cecommon.data;

import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.billing.Inventory;
import social.dtftonight.cecommon.utils.billing.SkuDetails;

import static social.dtftonight.cecommon.utils.StringUtils.getResourceString;

public class VipPriceInfo {
	public int VipLevel;

	public double DayPrice;

	public String DiscountDesc;

	public List<SubscriptionProduct> PriceList;

	/**
	 * For each product, months = Days / 30 by integer division (90 days gives 3, 45 gives 1, 20
	 * gives 0), and OldPrice = months × oneMonthPrice. Plans shorter than 30 days therefore get an
	 * OldPrice of 0. With a SKU, the store's formatted price and micros are used; otherwise the
	 * server's Price and DailyAverage are used.
	 */
	public void trimVipPriceWithGoogleSku(Inventory inventory, double oneMonthPrice) {
		for (SubscriptionProduct product : this.PriceList) {
			int localMonth = product.Days / 30;
			product.OldPrice = localMonth * oneMonthPrice;
			product.OriginalPrice = String.valueOf(product.OldPrice);
			product.LocalMonth = localMonth;
			if (inventory == null) {
				product.LocalPrice = String.valueOf(product.Price);
				product.LocalDailyAverage = String.format(getResourceString(R.string.wheel_chair), product.DailyAverage);
				// The price ratio is rounded down to tenths: Price 25 against OldPrice 30 gives
				// 0.833, ×10 = 8.33, cast to 8, ×10 = 80, so the discount is 20.
				product.DiscountValue = 100 - (int) (product.Price / product.OldPrice * 10.0) * 10;
			} else {
				SkuDetails skuDetails = inventory.getSkuDetails(product.ProductId);
				if (skuDetails != null) {
					product.LocalPrice = skuDetails.getPrice();
					// The daily price is cut to whole cents: 29,990,000 micros over 30 days is
					// 0.99966 a day, ×100 = 99.97, cast to 99, then shown as 0.99.
					double dailyPrice = (int)((skuDetails.getPriceAmountMicros() / 1E6 / product.Days) * 100);
					product.LocalDailyAverage = String.format(getResourceString(R.string.wheel_chair), String.valueOf(dailyPrice / 100));
					// Integer division by 1000000L drops the fraction first, so 29,990,000 micros
					// counts as 29 before it is divided by OldPrice.
					product.DiscountValue = 100 - (int) (skuDetails.getPriceAmountMicros() / 1000000L / product.OldPrice * 10.0) * 10;
				} else {
					product.LocalPrice = String.valueOf(product.Price);
					product.LocalDailyAverage = String.format(getResourceString(R.string.wheel_chair), product.DailyAverage);
					product.DiscountValue = 100 - (int) (product.Price / product.OldPrice * 10.0) * 10;
				}
			}
		}

	}

	/**
	 * Returns the price of a plan whose Days / 30 is 1 (30 to 59 days), or 0.0 if there is none.
	 * With no inventory it stops at the first such plan. With an inventory it keeps looping, so
	 * the last such plan wins, and its SKU price is in whole units after integer division.
	 */
	public double getOneMonthPrice(Inventory inventory) {
		double monthPrice = 0.0;
		int localMonth = 0;
		for(SubscriptionProduct product : PriceList){
			localMonth = product.Days / 30;
			if(localMonth == 1){
				if(inventory == null){
					monthPrice = product.Price;
					break;
				} else {
					SkuDetails skuDetails = inventory.getSkuDetails(product.ProductId);
					monthPrice = skuDetails == null ? product.Price : skuDetails.getPriceAmountMicros() / 1000000L;
				}
			}
		}
		return monthPrice;
	}

	/**
	 * Returns the plan with the fewest days; only a strictly smaller Days replaces the current
	 * pick, so on a tie the earliest plan stays. An empty PriceList throws from get(0).
	 */
	public SubscriptionProduct getMinDayProduct() {
		SubscriptionProduct minProduct = PriceList.get(0);

		for(SubscriptionProduct product : PriceList){
			minProduct = (product.Days >= minProduct.Days) ? minProduct : product;
		}

		return minProduct;
	}
}

/*
 * Fills in the display fields of VIP subscription products and then stores the price map in
 * ProfileStore. computeDayRates runs first and sets each level's DayPrice, a reference price per
 * day taken from getMinDayProduct, preferring the store's SkuDetails price value over the server
 * Price. applyPrices then uses DayPrice to work out each product's undiscounted price, its daily
 * and monthly averages, a discount rounded to tens and its duration text, and it flags the product
 * with the lowest daily average in each level. The tag methods only rotate strings, change
 * counters and log.
 */
package social.dtftonight.cecommon.utils;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.SubscriptionProduct;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.utils.billing.Inventory;
import social.dtftonight.cecommon.utils.billing.SkuDetails;

public class VipPriceHelper
{

	public static void applyPrices(Map<String, VipPriceInfo> prices)
	{
		// DayPrice must be set before the loop below, because each product's undiscounted total is
		// built from it.
		computeDayRates(prices);
		logState();

		Inventory inventory = ProfileStore.getInstance().getInventory();
		rotateTag();
		// Uses the default locale's currency format; the currency is switched per product to the
		// store SKU's currency code.
		NumberFormat usNumberFormat = NumberFormat.getCurrencyInstance();
		rotateDisplayKey();
		usNumberFormat.setMaximumFractionDigits(2);
		rotateDisplayKey();

		for (VipPriceInfo info : prices.values())
		{
			SubscriptionProduct product;
			// If this level's getMinDayProduct lasts under 30 days, every product in the level
			// shows its length in days; otherwise it shows whole months from integer division, so
			// 90 days gives 3 and 45 days gives 1.
			int localDays = info.getMinDayProduct().Days;
			// Each PriceList must be non-empty, since get(0) is called before the loop.
			SubscriptionProduct cheapest = info.PriceList.get(0);
			// The update clause copies product into cheapest after every pass, so setting product
			// back to cheapest at the end of the body keeps the earlier one; on a tie the earlier
			// product stays.
			for (Iterator<SubscriptionProduct> iterator = info.PriceList.iterator(); iterator.hasNext(); cheapest = product)
			{
				product = iterator.next();
				product.LocalPrice = String.valueOf(product.Price);
				product.LocalMonth = product.Days / 30;
				if (localDays / 30 == 0)
				{
					product.DurationText = CeApplication.getAppContext().getString(
							R.string.lhwdofzvbcyo, Integer.valueOf(product.Days));
					product.DisplayDays = true;
				} else
				{
					product.DurationText = CeApplication.getAppContext().getString(
							R.string.lqjqlfhpurmv, Integer.valueOf(product.LocalMonth));
					product.DisplayDays = false;
				}
				// Undiscounted price is DayPrice times Days, rounded to 2 places with HALF_UP; for
				// example 0.5 a day over 90 days gives 45.0.
				double total = (new BigDecimal(info.DayPrice * product.Days)).setScale(2, RoundingMode.HALF_UP).doubleValue();
				// Truncated to tens: a price of 30 against a total of 45 gives 6.67, which becomes
				// 6 and then 60, so DiscountValue becomes 40.
				int discound = (int) (product.Price / total * 10D) * 10;
				double dailyBP = product.Price / product.Days;
				product.OriginalPrice = String.valueOf(total);
				product.DailyAverage = String.format(
						"%.2fshot.".replace(
								StringUtils.getResourceString(R.string.ftyjbvushhvo), "").toLowerCase(),
						Double.valueOf(dailyBP));
				product.DailyAveragePrice = dailyBP;
				product.LocalDailyAverage = CeApplication.getAppContext().getString(
						R.string.rglufdjktfsd, product.DailyAverage);

				product.MonthlyAveragePrice = String.format(
						"%(eSCO),.2f".replace(
								StringUtils.getResourceString(R.string.unstebwbnhhe), "").toLowerCase(),
						Double.valueOf(dailyBP * 30D));
				// When the store knows this product, its localized price text replaces the server
				// price, and the averages and discount are recomputed from the store's price
				// value.
				if (inventory != null)
				{
					SkuDetails skuDetail = inventory.getSkuDetails(product.ProductId);
					if (skuDetail != null)
					{
						usNumberFormat.setCurrency(Currency.getInstance(skuDetail.getCurrencyCode()));
						product.LocalPrice = skuDetail.getPriceText();
						product.OriginalPrice = usNumberFormat.format(total);
						dailyBP = skuDetail.getPriceValue() / product.Days;

						product.DailyAverage = usNumberFormat.format(dailyBP);
						product.MonthlyAveragePrice = usNumberFormat.format(dailyBP * 30D);
						product.LocalDailyAverage = CeApplication.getAppContext().getString(
								R.string.rglufdjktfsd, product.DailyAverage);

						product.DailyAveragePrice = dailyBP;
						discound = (int) (skuDetail.getPriceValue() / total * 10D) * 10;
					}
				}
				product.DiscountValue = 100 - discound;
				product.Discount = (new StringBuilder()).append(product.DiscountValue)
						.append(
								"%zouyu OFF".replace(
										StringUtils.getResourceString(R.string.xmxzmsfwwhmk), ""))
						.toString();

				// keep the product with the lowest daily price as the recommended one
				if (!(product.DailyAveragePrice < cheapest.DailyAveragePrice))
					product = cheapest;

			}

			// Only the final lowest-daily product per level is flagged here; flags set earlier are
			// not cleared.
			cheapest.IsRecommend = true;
		}

		// The whole map is written as JSON at error level under the stripped tag.
		com.orhanobut.logger.Logger.t("VinatalpInfo".replace(
				StringUtils.getResourceString(R.string.ukupyvlcxwsb), "")).e(JsonHelper.toJson(prices));

		logDisplay();
		// The map is stored after every product in it has been changed.
		ProfileStore.getInstance().setVipPrices(prices);
		refreshToken();
	}

	/**
	 * Sets DayPrice for the message, diamond and top levels; a level missing from the map keeps a
	 * daily rate of 0, which drives the fallbacks below.
	 */
	private static void computeDayRates(Map<String, VipPriceInfo> prices)
	{
		logDisplay();
		double messageDayPrice = 0.0D;
		double diamondDayPrice = 0.0D;
		double topDayPrice = 0.0D;
		rotateDisplayKey();
		Inventory inventory = ProfileStore.getInstance().getInventory();
		logState();
		VipPriceInfo messageInfo = prices.get(CoreEnums.VipLevel.MessageVip.string());
		rotateSalt();
		if (messageInfo != null)
		{
			SubscriptionProduct product = messageInfo.getMinDayProduct();
			messageDayPrice = product.Price / product.Days;
			if (inventory != null)
			{
				SkuDetails sku = inventory.getSkuDetails(product.ProductId);
				if (sku != null)
					messageDayPrice = sku.getPriceValue() / product.Days;
			}

			messageInfo.DayPrice = messageDayPrice;
		}

		VipPriceInfo diamondInfo = prices.get(CoreEnums.VipLevel.DiamondVip.string());

		logDisplay();
		if (diamondInfo != null)
		{
			SubscriptionProduct product = diamondInfo.getMinDayProduct();
			diamondDayPrice = product.Price / product.Days;
			if (inventory != null)
			{
				SkuDetails sku = inventory.getSkuDetails(product.ProductId);
				if (sku != null)
					diamondDayPrice = sku.getPriceValue() / product.Days;
			}
			diamondInfo.DayPrice = diamondDayPrice;
		}

		// a missing level is derived from the other one with a fixed 1.3 ratio
		if (diamondDayPrice == 0.0D)
		{
			// For example a message rate of 1.00 gives diamond 1.30, and a diamond rate of 2.60
			// with no message rate gives message 2.00. If both are 0, this branch runs and both
			// stay 0.
			diamondDayPrice = 1.3D * messageDayPrice;
			if (diamondInfo != null)
				diamondInfo.DayPrice = diamondDayPrice;
		} else if (messageDayPrice == 0.0D)
		{
			messageDayPrice = diamondDayPrice / 1.3D;
			if (messageInfo != null)
				messageInfo.DayPrice = messageDayPrice;
		}
		// Without an inventory the top level keeps its server rate. With one, a rate of 0 becomes
		// diamond plus message, and a nonzero message rate raises top to at least that sum;
		// message 1.00 and diamond 1.30 lift a top rate of 2.00 to 2.30.
		VipPriceInfo topInfo = prices.get(CoreEnums.VipLevel.TopVip.string());
		refreshToken();
		if (topInfo != null)
		{
			SubscriptionProduct product = topInfo.getMinDayProduct();
			topDayPrice = product.Price / product.Days;
			topInfo.DayPrice = topDayPrice;
			if (inventory != null)
			{
				SkuDetails sku = inventory.getSkuDetails(product.ProductId);
				if (sku != null)
					topDayPrice = sku.getPriceValue() / product.Days;

				topInfo.DayPrice = topDayPrice;
				if (topInfo.DayPrice == 0.0D)
					topInfo.DayPrice = diamondDayPrice + messageDayPrice;
				else if (messageDayPrice != 0.0D)
					topInfo
							.DayPrice = topInfo.DayPrice > messageDayPrice + diamondDayPrice ? topInfo.DayPrice
									: diamondDayPrice + messageDayPrice;
			}
		}
	}

	public static int sampleCount = 20;

	/**
	 * Like the other tag methods, this only changes the static counters and tokens and never
	 * touches price data.
	 */
	public static void rotateSalt()
	{
		sampleCount -= 60;
		if (sampleCount % 59 == 0)
		{
			sampleCount -= 62;
			currentToken = "idsjqqpqzrsh" + new Random().nextInt();
			sessionCounter += 33;
		}
	}

	public static String primaryTag = "anhdrqhtfxlp";

	public static String secondaryTag = "enrfatawynar";

	private static int sessionCounter = 31;

	public static void refreshToken()
	{
		currentToken = "firiutabhpef" + new Random().nextInt();
		sampleCount += 57;
		secondaryTag = "hmukleubgfsv" + new Random().nextInt();
		if (secondaryTag.length() % 64 == 0)
		{
			secondaryTag = "zithfpqnsend" + new Random().nextInt();
			Log.i("gavwkyoesrfh", currentToken + "iudjrnvtzzrf");
		}
	}

	public static String currentToken = "jwnjpauhgrrd";

	public static void logState()
	{
		Log.i("yvyhdlabvsrh", displayLabel + "ilesyblmueho");
		sessionCounter -= 95;
		Log.i("exdtesibpkyq", displayLabel + "ejahcsxqdtft");
		if (displayLabel.length() % 10 == 0)
		{
			pollCounter += 98;
			sessionCounter -= 79;
			pollCounter += 49;
			Log.i("jpekvzqqmpbr", primaryTag + "bllqisdesvdo");
		}
	}

	public static String displayLabel = "vzaofnolxcjw";

	public static void rotateDisplayKey()
	{
		currentToken = "ehudtyhvutpb" + new Random().nextInt();
		if (currentToken.length() % 90 == 0)
		{
			Log.i("humztymjayzt", displayLabel + "eseexkcvpjie");
			Log.i("ojawvpddfdmr", currentToken + "xycqpkvugjuo");
		}
	}

	private static int pollCounter = 38;

	public static void logDisplay()
	{
		Log.i("cdldcnvkcqfs", currentToken + "ynsqummsffna");
		sessionCounter += 35;
		if (sessionCounter % 94 == 0)
		{
			sampleCount -= 20;
			sampleCount += 100;
			sessionCounter += 14;
		}
	}

	public static void rotateTag()
	{
		displayLabel = "vghyhrqqgdoq" + new Random().nextInt();
		pollCounter += 16;
		Log.i("zainifbtefdn", primaryTag + "kfkkczarrumm");
		if (primaryTag.length() % 67 == 0)
		{
			sessionCounter -= 38;
			secondaryTag = "uxrymuzogvdc" + new Random().nextInt();
		}
	}
}

package social.dtftonight.cecommon.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's details of a product (SKU): its type, its price as text and in micros, and its currency.
 * Plain fields, so that it round-trips through Gson with the {@link Inventory}.
 */
public class SkuDetails {
    private String itemType;
    private String sku;
    /**
     * itemType is what the caller passed; type is the "type" field of the JSON. They are kept
     * apart and need not match.
     */
    private String type;
    private String price;
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String title;
    private String description;
    private String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        // The SKU is the key under which Inventory stores these details.
        this.sku = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        // Missing from the JSON, the amount is 0, and getPriceValue then gives 0.0.
        this.priceAmountMicros = o.optLong("price_amount_micros");
        this.priceCurrencyCode = o.optString("price_currency_code");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getSku() {
        return sku;
    }

    public String getItemType() {
        return itemType;
    }

    /** the price as the store formats it, e.g. "$14.99" */
    public String getPrice() {
        return price;
    }

    /**
     * Same text as getPrice.
     */
    public String getPriceText() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    /** the price as a number in its currency, e.g. 14.99 */
    public double getPriceValue() {
        // Micros are millionths of the currency unit: 14990000 / 1000000.0 = 14.99, as a double
        // and so not always exact.
        return priceAmountMicros / 1000000.0;
    }

    public String getCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}

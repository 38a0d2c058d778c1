/*
 * Wraps one purchase reported by the store: the constructor parses the purchase JSON once, copying
 * the values it reads into plain fields and keeping the raw JSON and the signature beside them.
 * The getters only hand back those fields, so nothing is parsed again later. Keys missing from the
 * JSON do not fail the parse; they come out as the org.json defaults ("" for text, 0 for numbers,
 * false for flags). Some getters are aliases of others, so both names stay usable.
 */
package social.dtftonight.cecommon.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: the purchase data (JSON) with its signature and the values read from it.
 * Plain fields, so that it round-trips through Gson with the {@link Inventory}.
 */
public class BillingPurchase {
    private String itemType;
    private String orderId;
    private String packageName;
    private String sku;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String token;
    private boolean autoRenewing;
    private String originalJson;
    private String signature;

    /**
     * Throws JSONException only when the text is not a JSON object. A well-formed object with none
     * of the keys still builds a purchase, with empty strings and zeros.
     */
    public BillingPurchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        // The SKU is read from "productId", so getSku and getProductId always return the same
        // value.
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        // "token" wins when present, else "purchaseToken", else "". For example,
        // {"purchaseToken":"abc"} gives "abc", and {"token":"t","purchaseToken":"abc"} gives "t".
        this.token = o.optString("token", o.optString("purchaseToken"));
        this.autoRenewing = o.optBoolean("autoRenewing");
        this.signature = signature;
    }

    public static void prepare() {
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getProductId() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPayLoad() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    /** the purchase data as the store gave it (JSON) */
    public String getDetails() {
        return originalJson;
    }

    public String getPurchaseInfo() {
        // The raw JSON is used as stored, not rebuilt from the fields. Item type "subs" with
        // {"productId":"a"} gives PurchaseInfo(type:subs):{"productId":"a"}.
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }

    @Override
    public String toString() {
        return getPurchaseInfo();
    }
}

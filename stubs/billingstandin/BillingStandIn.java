// stand-in for Google Play billing, which can't be had here: answers unpaid.
// Plays the store's in-app billing service (IInAppBillingService v3) for the app's billing helper
// (social.dtftonight.cecommon.utils.billing.BillingHelper): billing is supported; no purchase is owned; SKU details
// are given for the products asked that the store lists (the app's own VipV2/Price list as the app cached it, i.e.
// the products entered in the store at those prices, in USD); a purchase flow does not complete: it ends as if the
// user cancelled, nothing is charged, nothing becomes owned. Only a test's own call (answerPaid) may set it otherwise.
package billingstandin;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import social.dtftonight.cecommon.data.SubscriptionProduct;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.message.ProfileStore;

public final class BillingStandIn {
    // response codes and bundle keys of the billing service
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final String ITEM_TYPE_SUBS = "subs";

    /** One owned purchase: its data as the store gives it, its signature and its type. */
    private static final class Owned {
        final String type;
        final String data;
        final String signature;
        final String token;
        final String sku;

        Owned(String type, String sku, String token, String data, String signature) {
            this.type = type;
            this.sku = sku;
            this.token = token;
            this.data = data;
            this.signature = signature;
        }
    }

    private static boolean paid = false;
    private static final Map<String, Owned> owned = new LinkedHashMap<>();
    private static int orderCount = 0;

    private BillingStandIn() {
    }

    /**
     * TEST ONLY: makes the next purchase flows complete (paid) or end unpaid again (the default). A paid
     * purchase is owned until consumed; like the store's static test answers it carries no signature.
     * Nothing in the app calls this.
     */
    public static synchronized void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** TEST ONLY: back to the start: unpaid, nothing owned. */
    public static synchronized void reset() {
        paid = false;
        owned.clear();
    }

    /**
     * Any API version and type gives RESULT_OK here, while the Play billing service answers an
     * unsupported version or type with BILLING_UNAVAILABLE (3).
     */
    public static synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    /** SKU details (JSON strings) of the products asked that the store lists with the type asked. */
    public static synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                SubscriptionProduct product = listedProduct(sku);
                if (product == null || !type.equals(typeOf(product))) {
                    continue;
                }
                try {
                    JSONObject o = new JSONObject();
                    o.put("productId", sku);
                    o.put("type", type);
                    o.put("price", NumberFormat.getCurrencyInstance(Locale.US).format(product.Price));
                    o.put("price_amount_micros", Math.round(product.Price * 1000000L));
                    o.put("price_currency_code", "USD");
                    o.put("title", sku);
                    o.put("description", product.Days + " days");
                    details.add(o.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        answer.putInt(RESPONSE_CODE, RESULT_OK);
        answer.putStringArrayList(DETAILS_LIST, details);
        return answer;
    }

    /** The owned purchases of the type asked (none unless a test answered paid). */
    public static synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // continuationToken is ignored and no INAPP_CONTINUATION_TOKEN is returned, whereas the
        // Play service pages long lists through it.
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Owned o : owned.values()) {
            if (o.type.equals(type)) {
                items.add(o.sku);
                data.add(o.data);
                signatures.add(o.signature);
            }
        }
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, RESULT_OK);
        answer.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, items);
        answer.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        answer.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return answer;
    }

    /**
     * The purchase flow, from the buy screen to its result: unpaid (the default) it ends with RESULT_USER_CANCELED
     * and no purchase; paid (set by a test only) with RESULT_OK and the purchase data.
     */
    public static synchronized Bundle purchase(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!paid) {
            answer.putInt(RESPONSE_CODE, RESULT_USER_CANCELED);
            return answer;
        }
        // Buying a SKU already owned adds a second owned purchase here, while the Play service
        // refuses it with ITEM_ALREADY_OWNED (7).
        String token = UUID.randomUUID().toString();
        String data;
        try {
            JSONObject o = new JSONObject();
            o.put("orderId", "GPA.standin-" + (++orderCount));
            o.put("packageName", packageName);
            o.put("productId", sku);
            o.put("purchaseTime", System.currentTimeMillis());
            o.put("purchaseState", 0);
            o.put("developerPayload", developerPayload);
            o.put("purchaseToken", token);
            o.put("autoRenewing", ITEM_TYPE_SUBS.equals(type));
            data = o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, new Owned(type, sku, token, data, ""));
        answer.putInt(RESPONSE_CODE, RESULT_OK);
        answer.putString(INAPP_PURCHASE_DATA, data);
        answer.putString(INAPP_DATA_SIGNATURE, "");
        return answer;
    }

    public static synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) == null ? RESULT_ITEM_NOT_OWNED : RESULT_OK;
    }

    private static SubscriptionProduct listedProduct(String sku) {
        Map<String, VipPriceInfo> prices = ProfileStore.getInstance().getVipPrices();
        if (prices == null) {
            return null;
        }
        for (VipPriceInfo info : prices.values()) {
            if (info.PriceList == null) {
                continue;
            }
            for (SubscriptionProduct product : info.PriceList) {
                if (sku.equals(product.ProductId)) {
                    return product;
                }
            }
        }
        return null;
    }

    private static String typeOf(SubscriptionProduct product) {
        return product.IabItemType == null || product.IabItemType.isEmpty() ? ITEM_TYPE_SUBS : product.IabItemType;
    }
}

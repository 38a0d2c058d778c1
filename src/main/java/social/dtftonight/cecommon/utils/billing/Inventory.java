package social.dtftonight.cecommon.utils.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the store answered about the app's products: the SKU details asked for and the purchases owned.
 * Stored by ProfileStore as JSON (Gson), so it holds plain maps only.
 */
public class Inventory {
    private Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    /**
     * Purchases are keyed by SKU, so there is at most one per SKU. A later purchase of the same
     * SKU replaces the earlier one.
     */
    private Map<String, BillingPurchase> purchaseMap = new HashMap<String, BillingPurchase>();

    /**
     * Package-private, so only this package fills an inventory. Gson builds it back through this
     * no-arg constructor.
     */
    Inventory() {
    }

    public static void refresh() {
    }

    /** the details of a product, or null if the store gave none */
    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public List<SkuDetails> getSkuDetails() {
        return new ArrayList<SkuDetails>(skuMap.values());
    }

    /** the owned purchases */
    public List<BillingPurchase> getPurchases() {
        // A copy in the HashMap's order, not the store's. Changing the list does not change the
        // inventory.
        return new ArrayList<BillingPurchase>(purchaseMap.values());
    }

    public List<BillingPurchase> getAllPurchases() {
        return getPurchases();
    }

    /** the SKUs owned of one type */
    List<String> getAllOwnedSkus(String itemType) {
        List<String> result = new ArrayList<String>();
        for (BillingPurchase p : purchaseMap.values()) {
            // Every stored purchase needs a non-null item type, or this call throws.
            if (p.getItemType().equals(itemType)) {
                result.add(p.getSku());
            }
        }
        return result;
    }

    void addSkuDetails(SkuDetails d) {
        skuMap.put(d.getSku(), d);
    }

    void addPurchase(BillingPurchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}

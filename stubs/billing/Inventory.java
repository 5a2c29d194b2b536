// Stand-in for the in-app billing helper's inventory: the purchases and the SKU prices the store reported.
package billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, LicenseResponse> purchases;

    private final Map<String, String> prices;

    Inventory(Map<String, LicenseResponse> purchases, Map<String, String> prices) {
        this.purchases = new HashMap<String, LicenseResponse>(purchases);
        this.prices = prices;
    }

    /** The purchase of sku, or null when it is not owned. */
    public LicenseResponse getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** The store's listing of sku, or null when the store does not sell it. */
    public SkuDetails getSkuDetails(String sku) {
        String price = prices.get(sku);
        return price == null ? null : new SkuDetails(price);
    }
}

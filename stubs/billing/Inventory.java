// Stand-in for the in-app billing helper's inventory: the purchases the store reported.
package billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, LicenseResponse> purchases;

    Inventory(Map<String, LicenseResponse> purchases) {
        this.purchases = new HashMap<String, LicenseResponse>(purchases);
    }

    /** The purchase of sku, or null when it is not owned. */
    public LicenseResponse getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** The store's listing of sku; no store is reachable here, so none is known. */
    public SkuDetails getSkuDetails(String sku) {
        return null;
    }
}

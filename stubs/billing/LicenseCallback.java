// Stand-in for the in-app billing helper's inventory listener: hears the result of queryInventoryAsync.
package billing;

public interface LicenseCallback {

    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}

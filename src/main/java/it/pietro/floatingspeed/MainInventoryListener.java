/*
 * Handles the inventory-query result for MainActivity. It reads the price of the "premium" item
 * into the owner's price field and then refreshes the UI.
 */
package it.pietro.floatingspeed;

class MainInventoryListener implements billing.LicenseCallback {
    final MainActivity owner;

    MainInventoryListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryInventoryFinished(billing.IabResult result, billing.Inventory inventory) {
        try {
            FileLogger.debug(this.owner.tag, "Query inventory finished.");
            if (this.owner.helper == null) {
                return;
            }
            // A failed query shows an error and returns before updateUI. A null helper also
            // returns, but silently.
            if (result.isFailure()) {
                this.owner.showError("Failed to query inventory: " + result);
                return;
            }
            FileLogger.debug(this.owner.tag, "Query inventory was successful.");
        } catch (Exception e) {
            FileLogger.error(this.owner.tag, "onQueryInventoryFinished1 exception: " + e.getMessage());
        }
        // This step has its own try, so a missing "premium" entry or a null inventory only logs
        // and updateUI below still runs.
        try {
            this.owner.price = inventory.getSkuDetails("premium").getPrice();
        } catch (Exception e2) {
            FileLogger.error(this.owner.tag, "onQueryInventoryFinished eccezione: " + e2.getMessage());
        }
        this.owner.updateUI();
        FileLogger.debug(this.owner.tag, "Initial inventory query finished; enabling main UI.");
    }
}

/*
 * Handles the result of an asynchronous inventory query for a FloatingSpeedLauncher_android_23
 * owner. It records in SettingsStore.debug whether a "premium" purchase that passes the owner's
 * isOwnedBy check is present, and calls the owner's updateUI afterwards whatever the outcome.
 */
package it.pietro.floatingspeed;

import it.pietro.floatingspeed.settings.SettingsStore;

class Android23InventoryListener implements billing.LicenseCallback {
    final FloatingSpeedLauncher_android_23 owner;

    Android23InventoryListener(FloatingSpeedLauncher_android_23 owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryInventoryFinished(billing.IabResult result, billing.Inventory inventory) {
        try {
            FileLogger.debug("FloatingSpeedLauncher", "Query inventory finished.");
            // A released helper or a failed query returns early without touching
            // SettingsStore.debug, yet the finally block still runs updateUI.
            if (this.owner.helper == null || result.isFailure()) {
                return;
            }
            FileLogger.debug("FloatingSpeedLauncher", "Query inventory was successful.");
            boolean isPremium;
            billing.LicenseResponse premiumPurchase = inventory.getPurchase("premium");
            if (premiumPurchase != null && this.owner.isOwnedBy(premiumPurchase)) {
                isPremium = true;
            } else {
                isPremium = false;
            }
            SettingsStore.debug = isPremium;
            FileLogger.debug("FloatingSpeedLauncher", "User is " + (SettingsStore.debug ? "PREMIUM" : "NOT PREMIUM"));
        } catch (Exception e) {
            FileLogger.error("FloatingSpeedLauncher", "eccezione: " + e.getMessage());
        } finally {
            // This runs on every path, including the early return and any exception, so the
            // owner's UI is refreshed once per query result.
            this.owner.updateUI();
            FileLogger.debug("FloatingSpeedLauncher", "Initial inventory query finished; enabling main UI.");
        }
    }
}

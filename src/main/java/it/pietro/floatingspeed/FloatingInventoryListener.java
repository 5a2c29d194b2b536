/*
 * Handles the inventory-query result for FloatingSpeedLauncher. It stores in SettingsStore.debug
 * whether a "premium" purchase passing the launcher's matchesAccount check exists, then calls
 * startApp so the launcher goes on whatever the query outcome.
 */
package it.pietro.floatingspeed;

import it.pietro.floatingspeed.settings.SettingsStore;

class FloatingInventoryListener implements billing.LicenseCallback {
    final FloatingSpeedLauncher launcher;

    FloatingInventoryListener(FloatingSpeedLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onQueryInventoryFinished(billing.IabResult result, billing.Inventory inventory) {
        try {
            FileLogger.debug("FloatingSpeedLauncher", "Query inventory finished.");
            // A missing licenseChecker or a failed query returns early and leaves
            // SettingsStore.debug as it was; startApp still runs from the finally block.
            if (this.launcher.licenseChecker == null || result.isFailure()) {
                return;
            }
            FileLogger.debug("FloatingSpeedLauncher", "Query inventory was successful.");
            boolean isPremium;
            billing.LicenseResponse premiumPurchase = inventory.getPurchase("premium");
            if (premiumPurchase != null && this.launcher.matchesAccount(premiumPurchase)) {
                isPremium = true;
            } else {
                isPremium = false;
            }
            SettingsStore.debug = isPremium;
            FileLogger.debug("FloatingSpeedLauncher", "User is " + (SettingsStore.debug ? "PREMIUM" : "NOT PREMIUM"));
        } catch (Exception e) {
            FileLogger.error("FloatingSpeedLauncher", "eccezione: " + e.getMessage());
        } finally {
            // This is reached on every path, including exceptions, so a billing error does not
            // stop the launch from this callback.
            this.launcher.startApp();
            FileLogger.debug("FloatingSpeedLauncher", "Initial inventory query finished; enabling main UI.");
        }
    }
}

/*
 * Handles the end of billing setup for FloatingSpeedLauncher_android_23. On success with a live
 * helper it starts an inventory query; otherwise it reports any setup failure and refreshes the
 * owner's UI directly.
 */
package it.pietro.floatingspeed;

class Android23SetupListener implements billing.OnIabSetupFinishedListener {
    final FloatingSpeedLauncher_android_23 owner;

    Android23SetupListener(FloatingSpeedLauncher_android_23 owner) {
        this.owner = owner;
    }

    @Override
    public void onIabSetupFinished(billing.IabResult result) {
        FileLogger.debug("FloatingSpeedLauncher", "Setup finished.");
        if (result.isSuccess()) {
            if (this.owner.helper == null) {
                this.owner.updateUI();
                return;
            }
            FileLogger.debug("FloatingSpeedLauncher", "Setup successful. Querying inventory.");
            try {
                // The owner's setupListener field is passed as the inventory callback. If this
                // call throws, only a log entry is written and updateUI is not called here.
                this.owner.helper.queryInventoryAsync(this.owner.setupListener);
                return;
            } catch (Exception e) {
                FileLogger.error("FloatingSpeedLauncher", "eccezione: " + e.getMessage());
                return;
            }
        }
        this.owner.showError("Problem setting up in-app billing: " + result);
        this.owner.updateUI();
    }
}

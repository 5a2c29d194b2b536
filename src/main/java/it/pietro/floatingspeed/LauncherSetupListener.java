/*
 * Handles the end of billing setup for FloatingSpeedLauncher. After successful setup with a
 * licenseChecker, it starts an inventory query whose result goes to licenseCallback. Without a
 * checker, or when setup fails, it calls startApp itself.
 */
package it.pietro.floatingspeed;

class LauncherSetupListener implements billing.OnIabSetupFinishedListener {
    final FloatingSpeedLauncher owner;

    LauncherSetupListener(FloatingSpeedLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onIabSetupFinished(billing.IabResult result) {
        FileLogger.debug("FloatingSpeedLauncher", "Setup finished.");
        if (result.isSuccess()) {
            if (this.owner.licenseChecker == null) {
                this.owner.startApp();
                return;
            }
            FileLogger.debug("FloatingSpeedLauncher", "Setup successful. Querying inventory.");
            try {
                this.owner.licenseChecker.queryInventoryAsync(this.owner.licenseCallback);
                return;
            } catch (Exception e) {
                FileLogger.error("FloatingSpeedLauncher", "eccezione: " + e.getMessage());
                return;
            }
        }
        this.owner.showError("Problem setting up in-app billing: " + result);
        this.owner.startApp();
    }
}

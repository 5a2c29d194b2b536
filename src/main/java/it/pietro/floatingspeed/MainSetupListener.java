/*
 * Handles the end of billing setup for MainActivity. On success, while the helper exists, it
 * starts an inventory query with the owner's setupListener as callback; on failure it shows an
 * error. Any exception is only logged.
 */
package it.pietro.floatingspeed;

class MainSetupListener implements billing.OnIabSetupFinishedListener {
    final MainActivity owner;

    MainSetupListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onIabSetupFinished(billing.IabResult result) {
        try {
            FileLogger.debug(this.owner.tag, "Setup finished.");
            if (result.isSuccess()) {
                if (this.owner.helper != null) {
                    this.owner.helper.queryInventoryAsync(this.owner.setupListener);
                }
            } else {
                this.owner.showError("Problem setting up in-app billing: " + result);
            }
        } catch (Exception e) {
            FileLogger.error(this.owner.tag, "onCreate4 exception: " + e.getMessage());
        }
    }
}

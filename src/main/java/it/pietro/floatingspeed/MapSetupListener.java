/*
 * Handles the end of billing setup for MapActivity by logging only. A setup failure goes to
 * logError, and success starts no inventory query here.
 */
package it.pietro.floatingspeed;

class MapSetupListener implements billing.OnIabSetupFinishedListener {
    final MapActivity owner;

    MapSetupListener(MapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onIabSetupFinished(billing.IabResult result) {
        FileLogger.debug("MapActivity", "Setup finished.");
        if (!result.isSuccess()) {
            this.owner.logError("Problem setting up in-app billing: " + result);
        }
    }
}

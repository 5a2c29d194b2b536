/*
 * Handles a finished purchase for MapActivity. When a "premium" purchase succeeds and passes
 * isSameAccount, it sets SettingsStore.debug, thanks the user, hides the premium, trial and
 * upgrade views and closes the left drawer. Failures are reported through logError.
 */
package it.pietro.floatingspeed;

import android.view.View;

import it.pietro.floatingspeed.settings.SettingsStore;

class MapPurchaseListener implements billing.OnIabPurchaseFinishedListener {
    final MapActivity owner;

    MapPurchaseListener(MapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onIabPurchaseFinished(billing.IabResult result, billing.LicenseResponse purchase) {
        FileLogger.debug("MapActivity", "Purchase finished: " + result + ", purchase: " + purchase);
        // If the billing helper is already gone, the result is ignored entirely.
        if (this.owner.billingHelper == null) {
        } else if (result.isFailure()) {
            this.owner.logError("Error purchasing: " + result);
        } else if (this.owner.isSameAccount(purchase)) {
            FileLogger.debug("MapActivity", "Purchase successful.");
            // A purchase of any other sku succeeds silently with no UI change.
            if (purchase.getSku().equals("premium")) {
                FileLogger.debug("MapActivity", "Purchase is premium upgrade. Congratulating user.");
                this.owner.showAlertDialog("Thank you for upgrading to premium!");
                SettingsStore.debug = true;
                this.owner.findViewById(R.id.viewRlPremium).setVisibility(View.GONE);
                this.owner.findViewById(R.id.trial).setVisibility(View.GONE);
                this.owner.premiumLayout.setVisibility(View.GONE);
                this.owner.drawerLayout.closeDrawer(this.owner.leftDrawer);
            }
        } else {
            this.owner.logError("Error purchasing. Authenticity verification failed.");
        }
    }
}

/*
 * Handles a finished purchase for MainActivity. A successful "premium" purchase that passes
 * isOwnedBy thanks the user, closes every FloatingSpeed window, creates a new one and finishes the
 * activity. Failed or mismatched purchases show an error instead.
 */
package it.pietro.floatingspeed;

import wei.mark.standout.StandOutWindow;

class PurchaseFinishedListener implements billing.OnIabPurchaseFinishedListener {
    final MainActivity owner;

    PurchaseFinishedListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onIabPurchaseFinished(billing.IabResult result, billing.LicenseResponse purchase) {
        try {
            FileLogger.debug(this.owner.tag, "Purchase finished: " + result + ", purchase: " + purchase);
            // A null helper means the result is ignored.
            if (this.owner.helper == null) {
            } else if (result.isFailure()) {
                this.owner.showError("Error purchasing: " + result);
            } else if (this.owner.isOwnedBy(purchase)) {
                FileLogger.debug(this.owner.tag, "Purchase successful.");
                // A purchase of any other sku ends here with no message.
                if (purchase.getSku().equals("premium")) {
                    FileLogger.debug(this.owner.tag, "Purchase is premium upgrade. Congratulating user.");
                    this.owner.showAlertDialog("Thank you for upgrading to premium!");
                    StandOutWindow.closeAll(this.owner.getApplicationContext(), FloatingSpeed.class);
                    FloatingSpeed.startCreateWindow(this.owner.getApplicationContext());
                    this.owner.finish();
                }
            } else {
                this.owner.showError("Error purchasing. Authenticity verification failed.");
            }
        } catch (Exception e) {
            FileLogger.error(this.owner.tag, "onIabPurchaseFinished exception: " + e.getMessage());
        }
    }
}

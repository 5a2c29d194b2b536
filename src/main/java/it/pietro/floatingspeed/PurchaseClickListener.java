/*
 * Click handler that starts the billing purchase flow for "premium". It uses request code 10001,
 * the owner's purchaseListener, and the owner's username as the developer payload.
 */
package it.pietro.floatingspeed;

import android.app.Activity;
import android.view.View;

class PurchaseClickListener implements View.OnClickListener {
    final MainActivity owner;
    private final Activity activity;

    PurchaseClickListener(MainActivity owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            String payload = this.owner.getUsername();
            this.owner.helper.launchPurchaseFlow(this.activity, "premium", 10001, this.owner.purchaseListener, payload);
            // The button is disabled only after the flow launches; if launching throws, the button
            // stays enabled.
            v.setEnabled(false);
        } catch (Exception e) {
            FileLogger.error(this.owner.tag, "onClick exception: " + e.getMessage());
        }
    }
}

/*
 * Click handler that hides the given map container and restarts the speed check through
 * FloatingSpeed.startSpeedCheck. It then clears the activity's showHud flag and shows the toolbar
 * again.
 */
package it.pietro.floatingspeed;

import android.view.View;
import android.widget.LinearLayout;

class DismissClickListener implements View.OnClickListener {
    final MapActivity owner;
    private final LinearLayout mapContainer;

    DismissClickListener(MapActivity owner, LinearLayout linearLayout) {
        this.owner = owner;
        this.mapContainer = linearLayout;
    }

    @Override
    public void onClick(View v) {
        this.mapContainer.setVisibility(View.GONE);
        FloatingSpeed.startSpeedCheck(this.owner.getApplicationContext());
        this.owner.showHud = false;
        this.owner.toolbar.setVisibility(View.VISIBLE);
    }
}

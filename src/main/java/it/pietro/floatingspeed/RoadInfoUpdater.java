/*
 * Applies one SpeedInfo to the overlay's street and city lines, showing each only when
 * showStreetName is on and its value passes the "---" check. It may then pass the info to
 * processSpeedLimit. It touches views, so it must run on the UI thread.
 */
package it.pietro.floatingspeed;

import android.view.View;

import it.pietro.floatingspeed.settings.SettingsStore;

class RoadInfoUpdater implements Runnable
{
	final FloatingSpeed owner;
	
	private final SpeedInfo info;

	RoadInfoUpdater (FloatingSpeed owner, SpeedInfo info){
		super();
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void run() {


		// The text is set in both branches, so the view always holds the latest value even while
		// hidden.
		if (info.way != "---" && SettingsStore.showStreetName) {
			owner.viaText.setVisibility(View.VISIBLE);
			// The street line is note, a space, then way; note "Via" and way "Verdi" give "Via
			// Verdi".
			owner.viaText.setText(info.note + " " + info.way);
		}
		else {
			owner.viaText.setVisibility(View.GONE);
			owner.viaText.setText(info.note + " " + info.way);
		}

		if (info.city != "---" && SettingsStore.showStreetName) {
			owner.cityText.setVisibility(View.VISIBLE);
			owner.cityText.setText( info.city);
		}
		else {
			owner.cityText.setVisibility(View.GONE);
			owner.cityText.setText( info.city);
		}

		// processSpeedLimit runs while the layout is not ready or no limit above 0 is known. Once
		// a positive limit is in place with the layout ready, later road info leaves it alone.
		if(!owner.layoutReady || !(owner.speedLimit > 0 ))
			owner.processSpeedLimit(info);
	}
}

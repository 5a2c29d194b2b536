/*
 * Cancel button handler: it sends the same SHOW broadcast as confirm without touching
 * SettingsStore, then closes the settings screen.
 */
package it.pietro.floatingspeed.settings;

import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener{
	final SettingsActivity activity;


	CancelClickListener(SettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		Intent showIntent = new Intent();
		showIntent.setAction("it.pietro.floatingspeed.SHOW_4FloatingSpeed");
		activity.sendBroadcast(showIntent);
		activity.finish();
	}
}

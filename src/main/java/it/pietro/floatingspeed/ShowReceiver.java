/*
 * Broadcast receiver that calls f.ConfigurationOk(true) when the action equals
 * it.pietro.floatingspeed.SHOW_4FloatingSpeed, ignoring case. Other actions are ignored, and
 * exceptions such as one from a null action are logged to the _Exception file.
 */
package it.pietro.floatingspeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowReceiver extends BroadcastReceiver {
	final FloatingSpeed f;

	ShowReceiver(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void onReceive(Context c, Intent i) {
		try {
			String action = i.getAction();
			if (action.equalsIgnoreCase("it.pietro.floatingspeed"
					+ ".SHOW_4FloatingSpeed")) {
				f.ConfigurationOk(true);
			}
		} catch (Exception e) {
			FileLogger.error("onReceive", e.getMessage());
		}
	}
}

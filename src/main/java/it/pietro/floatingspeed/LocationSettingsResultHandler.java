/*
 * Handles the result of the location settings check started from MapActivity. When the status asks
 * the user to change a setting, it removes the floating window and starts the system resolution
 * from the activity. Any other outcome is left alone.
 */
package it.pietro.floatingspeed;

import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class LocationSettingsResultHandler implements ResultCallback<location.LocationSettingsResult> {
	/**
	 * The activity that hosts the resolution and receives its result.
	 */
	final MapActivity activity;

	LocationSettingsResultHandler(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(location.LocationSettingsResult result) {
		Status status = result.getStatus();

		// 6 is CommonStatusCodes.RESOLUTION_REQUIRED; every other status code is ignored.
		switch (status.getStatusCode()) {
		case 6:
			try {
				// Show the dialog by calling startResolutionForResult().
				FloatingSpeed.startRemoveWindow(activity);
				// The result returns to the activity under purchaseRequestCode.
				status.startResolutionForResult(activity, activity.purchaseRequestCode);
			} catch (IntentSender.SendIntentException e) {
				// Ignore the error.
				e.printStackTrace();
			}
			break;
		}
	}

}

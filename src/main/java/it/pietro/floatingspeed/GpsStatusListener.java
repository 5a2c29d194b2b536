/*
 * Shows GPS state in the overlay's textViewGPSInfo view and ignores location fixes. The provider
 * callbacks react only to names containing gps, while onStatusChanged reacts to any provider.
 */
package it.pietro.floatingspeed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

class GpsStatusListener implements LocationListener {
	final FloatingSpeed f;

	GpsStatusListener(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void onLocationChanged(Location location) {
		// not used
	}

	@Override
	public void onProviderDisabled(String provider) {
		// A disabled GPS provider shows the view with GPS off. Enabling it hides the view again
		// without changing the text.
		if (provider.indexOf("gps") != -1) {
			TextView gpsInfoTextView = (TextView) f.rootView
					.findViewById(R.id.textViewGPSInfo);
			gpsInfoTextView.setVisibility(View.VISIBLE);
			gpsInfoTextView.setText("GPS off");
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (provider.indexOf("gps") != -1) {
			TextView gpsInfoTextView = (TextView) f.rootView
					.findViewById(R.id.textViewGPSInfo);
			gpsInfoTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// The view is looked up from f.rootView on each call.
		TextView gpsInfoTextView = (TextView) f.rootView
				.findViewById(R.id.textViewGPSInfo);
		String proposedText = "";
		// Out of service and temporarily unavailable show the view, and available hides it. Any
		// other status leaves visibility unchanged and clears the text.
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			gpsInfoTextView.setVisibility(View.VISIBLE);
			proposedText = "GPS out of service";

			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			gpsInfoTextView.setVisibility(View.VISIBLE);
			proposedText = "GPS temporarily unavialble";
			break;
		case LocationProvider.AVAILABLE:
			gpsInfoTextView.setVisibility(View.GONE);
			proposedText = "GPS available";
			break;

		}
		gpsInfoTextView.setText(proposedText);

	}
}

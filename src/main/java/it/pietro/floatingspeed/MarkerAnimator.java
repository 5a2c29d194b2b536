/*
 * Runs frame by frame to move a map marker from start to end over 700 ms while the camera follows
 * it. Each run computes the elapsed fraction, blends the coordinates, updates the marker's
 * position and rotation and animates the camera. It then reposts itself on the handler every 16 ms
 * until the interpolated value reaches 1. It stops without reposting if start is null, if the
 * owner's settingsChanged flag is set, or if an exception is thrown.
 */
package it.pietro.floatingspeed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import it.pietro.floatingspeed.settings.SettingsStore;
import maps.model.LatLng;

class MarkerAnimator implements Runnable {
    final MapActivity owner;
    private final LatLng end;
    private final Handler handler;

	private final Interpolator interpolator;

	private final Marker marker;
	private final LatLng start;
	private final float tilt;
	private final float zoom;
	private final boolean waypointMode;
	private final float rotatedTo;
    private final long startTime;

	MarkerAnimator(MapActivity owner, LatLng start, long startTime, Interpolator interpolator, LatLng end, float rotatedTo, float tilt, float zoom, Marker marker, Handler handler, boolean waypointMode) {
		this.owner = owner;
		this.start = start;
		this.startTime = startTime;
		this.interpolator = interpolator;
		this.end = end;
		this.rotatedTo = rotatedTo;
		this.tilt = tilt;
		this.zoom = zoom;
		this.marker = marker;
		this.handler = handler;
		this.waypointMode = waypointMode;
	}

	@Override
	public void run() {
		try {
			if (this.start != null && !this.owner.settingsChanged) {
				// This is the time elapsed since startTime as a fraction of 700 ms, capped at 1.
				// For example, 350 ms gives 0.5 and 900 ms gives 1.
				float InterpolatorParam = Math.min(1.0f, ((float) (SystemClock.uptimeMillis() - this.startTime)) / 700.0f);

				float interpolation = this.interpolator.getInterpolation(InterpolatorParam);
				// This is a linear blend: at 0 the position is start, and at 1 it is end.
				double lng = (interpolation * this.end.longitude) + ((1.0f - interpolation) * this.start.longitude);
				double lat = (interpolation * this.end.latitude) + ((1.0f - interpolation) * this.start.latitude);
				CameraPosition cameraPosition;
				// Clearing firstLocation on the owner means only one frame, across all running
				// animations, uses the stored values.
				if (owner.firstLocation) {
					// alla prima posizione prende tilt e zoom dalle impostazioni
					owner.firstLocation = false;
					cameraPosition = new CameraPosition.Builder()
							.target(new LatLng(lat, lng))
							.tilt(SettingsStore.mapTilt)
							.zoom(SettingsStore.mapZoom)
							.bearing(this.rotatedTo)
							.build();
				} else {
					cameraPosition = new CameraPosition.Builder()
							.target(new LatLng(lat, lng))
							.tilt(tilt)
							.zoom(zoom)
							.bearing(this.rotatedTo)
							.build();
				}
				this.marker.setPosition(new LatLng(lat, lng));
				// For example, a rotatedTo of 90 gives 450 / 360 = 1.25.
				float moltiplicatore = (this.rotatedTo + 360.0f) / 360.0f;
				this.marker.setRotation(moltiplicatore);
				owner.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), SettingsStore.refreshTimeAnimateCamera, new MarkerAnimationCallback(this));
                // The test uses the interpolated value, so the loop ends only when the
                // interpolator returns 1 or more.
                if (interpolation < 1.0d) {
                    this.handler.postDelayed(this, 16);
                } else if (this.waypointMode) {
                    this.marker.setVisible(false);
                } else {
                	this.marker.setVisible(true);
				}
			}
		} catch (Exception e) {
			FileLogger.error("MapActivity", "animateMarker runnnable " + e.getMessage());
		}
	}
}

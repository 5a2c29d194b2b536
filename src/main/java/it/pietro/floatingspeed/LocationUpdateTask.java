/*
 * Turns one Location into the values the service needs, then sends the map broadcast and calls
 * handleLocation, in that order.
 */
package it.pietro.floatingspeed;

import android.location.Location;

import it.pietro.floatingspeed.settings.SettingsStore;

/**
 * Runs one fused fix off the callback thread: speed in km/h or mph as the setting selects, the
 * position broadcast for the map, then handleLocation.
 */
class LocationUpdateTask implements Runnable {
	final FloatingSpeed f;
	private final Location location;

	LocationUpdateTask(FloatingSpeed floatingSpeed, Location location) {
		f = floatingSpeed;
		this.location = location;
	}

	@Override
	public void run() {
		// getSpeed is in metres per second; toKmh runs first, so toMph always receives km/h.
		double speed = f.toKmh(location.getSpeed());
		// speedInKmh true selects km/h, as for the label.
		if (!SettingsStore.speedInKmh) {
			speed = f.toMph(speed);
		}
		f.sendCoordinate(location.getLatitude(), location.getLongitude(), location.getBearing());
		f.handleLocation(location.getLatitude(), location.getLongitude(), location.getBearing(), speed,
				location.getProvider());
	}
}

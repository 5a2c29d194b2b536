/*
 * Refreshes the shared speed camera cache for one position fix and chooses which camera alert to
 * show. Cameras near the fix come from SpeedCameraFinder, and the static
 * FloatingSpeed.autoveloxCache is either built from them or re-measured and extended.
 * FloatingSpeed.findApproachingAutovelox then picks a camera from the cache, and a ShowCameraTask
 * or StopCameraTask is posted to the root view. The cache and f.currentAutovelox carry state from
 * one run to the next.
 */
package it.pietro.floatingspeed;

import android.location.Location;
import android.util.SparseArray;

import app.model.SpeedCamera;
import app.model.SpeedCameraFinder;
import it.pietro.floatingspeed.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Locale;

class CameraUpdateTask implements Runnable {
	final FloatingSpeed f;
	private final double latitude;
	private final double longitude;
	private final double bearing;

	CameraUpdateTask(FloatingSpeed floatingSpeed, double latitude, double longitude, double bearing) {
		f = floatingSpeed;
		this.latitude = latitude;
		this.longitude = longitude;
		this.bearing = bearing;
	}

	@Override
	public void run() {

		try {
			// Set only when a camera enters the cache, so the map is sent the cache only when it
			// grew.
			boolean nuovoTrovato = false;
			ArrayList<SpeedCamera> camerasAll = null;

			SpeedCameraFinder cf = new SpeedCameraFinder(
					f.getApplicationContext());
			Location locAttuale = new Location("attuale");
			locAttuale.setLatitude(latitude);
			locAttuale.setLongitude(longitude);
			camerasAll = cf.findNearby(latitude, longitude, bearing,
					SettingsStore.distanceAutovelox,
					SettingsStore.distanceUnit);

			// A missing or empty cache is rebuilt, and each entry holds the absolute distance in
			// metres from distanceTo.
			if (FloatingSpeed.autoveloxCache == null
					|| FloatingSpeed.autoveloxCache.size() == 0) {
				FloatingSpeed.autoveloxCache = new SparseArray<DistancedCamera>();

				for (int i = 0; i < camerasAll.size(); i++) {
					Location locAutovelox = new Location("autovelox");
					locAutovelox.setLatitude(camerasAll.get(i).latitude);
					locAutovelox.setLongitude(camerasAll.get(i).longitude);
					float dist = locAttuale.distanceTo(locAutovelox);
					DistancedCamera nuovo = new DistancedCamera(
							camerasAll.get(i), dist);
					FloatingSpeed.autoveloxCache.append(camerasAll.get(i).identifier, nuovo);
					nuovoTrovato = true;
				}
			} else {
				float dist;

				// Every cached camera is re-measured, including ones the finder no longer returns.
				for (int i = 0; i < FloatingSpeed.autoveloxCache.size(); i++) {
					int identifier = FloatingSpeed.autoveloxCache
							.keyAt(i);

					Location locAutovelox = new Location("autovelox");
					locAutovelox
							.setLatitude(FloatingSpeed.autoveloxCache.get(identifier).camera.latitude);
					locAutovelox
							.setLongitude(FloatingSpeed.autoveloxCache.get(identifier).camera.longitude);
					dist = locAttuale.distanceTo(locAutovelox);

					// change of distance since the last update
					FloatingSpeed.autoveloxCache.get(identifier).distance = dist
							- FloatingSpeed.autoveloxCache.get(identifier).camera.distance;

					// camera.distance keeps the latest distance for the next run. A stored 500 and
					// a new 450 leave distance at -50, so a negative value means the camera got
					// closer.
					FloatingSpeed.autoveloxCache.get(identifier).camera.distance = dist;
				}

				for (SpeedCamera autoveloxNearby : camerasAll) {

					if (FloatingSpeed.autoveloxCache.get(autoveloxNearby.identifier) == null) {
						Location locAutovelox = new Location("autovelox");
						locAutovelox.setLatitude(autoveloxNearby.latitude);
						locAutovelox.setLongitude(autoveloxNearby.longitude);
						dist = locAttuale.distanceTo(locAutovelox);

						DistancedCamera nuovo = new DistancedCamera(
								autoveloxNearby, dist);
						FloatingSpeed.autoveloxCache.append(autoveloxNearby.identifier, nuovo);
						nuovoTrovato = true;
					}
				}

			}
			SpeedCamera newAutovelox = f
					.findApproachingAutovelox(FloatingSpeed.autoveloxCache);
			if (nuovoTrovato == true) {
				f.sendAutoveloxToMap(FloatingSpeed.autoveloxCache);
			}
			// A camera that stops being picked is shown once more while currentAutovelox is
			// cleared, so StopCameraTask can only follow on a later run.
			SpeedCamera autovelox;
			if (newAutovelox != null) {
				f.currentAutovelox = newAutovelox;
				autovelox = newAutovelox;

			} else {
				if (f.currentAutovelox != null) {
					autovelox = f.currentAutovelox;
					f.currentAutovelox = null;
				} else {
					autovelox = null;
				}

			}
			if (autovelox != null) {
				// Every band below formats with %.0f, which rounds to whole units: 1234.6 gives
				// 1235 and 45.7 gives 46. A negative distance matches no band and leaves the text
				// empty.
				float distance = autovelox.distance;
				String formattedDistance = "";
				// if the choosen camera is far, we'd like to hide the
				// decimal parts
				if (distance >= 1000.0f) {
					// show without decimal point
					formattedDistance = String.format(Locale.getDefault(), "%.0f",
							distance).replace(".", "").replace(",", "");
				}
				else if (distance >= 100.0f) {
					formattedDistance = String.format(Locale.getDefault(), "%.0f",
							distance).replace("0.", "").replace("0,", "");
				} else if (distance >= 10.0f) {
					formattedDistance = String.format(Locale.getDefault(), "%.0f",
							distance).replace("0.0", "").replace("0,0", "");
				} else if (distance >= 0.0f) {
					formattedDistance = String.format(Locale.getDefault(), "%.0f",
							distance).replace("0.00", "").replace("0,00", "");
				}

				f.postToRootView(new ShowCameraTask(this, formattedDistance, autovelox));
			} else {
				if (f.currentAutovelox != null) {
					f.currentAutovelox = null;
				} else {
					f.postToRootView(new StopCameraTask(this));
				}
			}
		} catch (Exception e) {
			// A failure ends the run without posting a task and is written to the _Exception log.
			FileLogger.error("FloatingSpeed", " GestisciAutovelox exception: "
					+ e.getMessage());
		}
	}
}

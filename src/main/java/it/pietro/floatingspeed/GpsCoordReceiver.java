/*
 * Broadcast receiver that feeds MapActivity from GPS_COORD intents and picks its action from the
 * extra the bundle carries. Position and speed-camera extras update the map only while the HUD
 * layout is hidden. Speed-limit and camera-distance extras update the HUD only while it is
 * visible. The position marker and the cachedValues marker cache belong to the activity; position
 * work synchronizes on googleMap and marker-cache work on cachedValues. All exceptions are logged
 * and swallowed, so a bad broadcast does not crash the receiver.
 */
package it.pietro.floatingspeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import it.pietro.floatingspeed.settings.SettingsStore;
import maps.model.LatLng;
import maps.model.MarkerOptions;

import java.util.ConcurrentModificationException;
import java.util.HashMap;

class GpsCoordReceiver extends BroadcastReceiver {
	final MapActivity activity;

	GpsCoordReceiver(MapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The action is matched case-insensitively. Every intent is ignored until the activity
			// reports mapReady, since the branches below use googleMap.
			if (intent.getAction().equalsIgnoreCase("it.pietro.floatingspeed.GPS_COORD") && activity.mapReady) {
				Bundle data = intent.getExtras();
				float mZoom = activity.googleMap.getCameraPosition().zoom;
				float mTilt = activity.googleMap.getCameraPosition().tilt;
				// The first matching key wins: a bundle with both "exit" and "lat" only finishes
				// the activity.
				if (data.containsKey("exit")) {
					activity.finish();
				} else if (data.containsKey("lat") && activity.hudLayout.getVisibility() != View.VISIBLE) {
					// Position updates are dropped while settingsChanged is set.
					if (!activity.settingsChanged) {
						synchronized (activity.googleMap) {
							double mLatitude = data.getDouble("lat");
							double mLongitude = data.getDouble("lng");
							double mBearing = data.getDouble("bearing");
							LatLng pos = new LatLng(mLatitude, mLongitude);
							// The marker is created lazily and hidden on the first fix; later
							// fixes reuse and move the same marker.
							if (activity.positionMarker == null) {
								activity.positionMarker = activity.googleMap.addMarker(new MarkerOptions().position(pos).title("posizione")
										.snippet("")
										.visible(false)
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.dir)));
							}
							// Only the first fix moves the camera here, using the stored zoom and
							// tilt. The flag is cleared first, so later fixes go only through
							// animateMarker.
							if (activity.firstLocation) {
								activity.firstLocation = false;
								float zoomValue = SettingsStore.mapZoom;
								float tilt = SettingsStore.mapTilt;

								CameraPosition cUpdate = new CameraPosition.Builder().target(pos).tilt(tilt).zoom(zoomValue)
										.bearing((float) mBearing)
										.build();
								activity.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cUpdate));
							}
							activity.animateMarker(activity.positionMarker, pos, false, (float) mBearing);
						}
					}
				} else if (data.containsKey("autovelox") && activity.hudLayout.getVisibility() != View.VISIBLE) {
					synchronized (activity.cachedValues) {
						HashMap<Integer, app.model.SpeedCamera> autovelox = (HashMap<Integer, app.model.SpeedCamera>) intent
								.getSerializableExtra("autovelox");
						// cerca quelli che non ci sono piu' e toglili
						try {
							// The loop walks from the end, so each removal only shifts entries
							// that were already visited.
							for (int i = activity.cachedValues.size() - 1; i >= 0; i--) {
								int id = activity.cachedValues.keyAt(i);
								// m1.remove() is called before the id leaves cachedValues.
								if (!autovelox.containsKey(id)) {
									Marker m1 = (Marker) activity.cachedValues.get(id);
									m1.remove();
									activity.cachedValues.remove(id);
								}
							}
						} catch (ConcurrentModificationException e) {
							FileLogger.error("onRecive interno", "concurrent modification ex" + e.getMessage());
						} catch (Exception e) {
							FileLogger.error("onReceive interno", e.getMessage());
						}
						// A marker is added only for ids not yet cached. With cached ids {1, 2}
						// and incoming {2, 3}, marker 1 is removed above, 2 is kept and 3 is added
						// here.
						for (Integer id : autovelox.keySet()) {
							// chiedi ad SparseArray se ha gia' l'elemento con questo ID
							if (activity.cachedValues.get(id.intValue(), null) == null) {
								// se non ce l'ha devi inserirlo in SparseArray
								Marker m = activity.googleMap.addMarker(new MarkerOptions().position(new LatLng(
										(autovelox.get(id)).latitude,
										(autovelox.get(id)).longitude))
										.title((autovelox.get(id)).label)
										.snippet("" + (autovelox.get(id)).speed));
								// Caching the marker by its id is what lets a later broadcast find
								// it and remove it.
								activity.cachedValues.put(id, m);
							}
						}
					}
				} else if (data.containsKey("speed_limit") && activity.hudLayout.getVisibility() == View.VISIBLE) {
					// The value is stored on the activity before updateSpeedLimitDisplay is
					// called.
					activity.speedLimit = data.getDouble("speed_limit");
					activity.updateSpeedLimitDisplay();
				} else if (data.containsKey("distanza_autovelox") && activity.hudLayout.getVisibility() == View.VISIBLE) {
					// Failures while reading the three camera extras are logged here and never
					// reach the outer catch.
					try {
						String distanzaAutovelox = data.getString("distanza_autovelox");
						String nomeAutovelox = data.getString("nome_autovelox");
						double maxVelAutovelox = data.getDouble("maxvel_autovelox");
						activity.showHudAutovelox(distanzaAutovelox, nomeAutovelox, maxVelAutovelox);
					} catch (Exception e1) {
						FileLogger.error("MapActivity", "onReceive HUD autovelox: " + e1.getMessage());
					}
				}
			}
		} catch (ConcurrentModificationException e) {
			FileLogger.error("MapActivity", "onRecive concurrent modification ex" + e.getMessage());
		} catch (Exception e) {
			FileLogger.error("MapActivity", "onReceive" + e.getMessage());
		}
	}
}

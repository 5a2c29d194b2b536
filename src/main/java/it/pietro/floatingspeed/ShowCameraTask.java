/*
 * Applies one camera alert on the UI side. When layoutReady is false it plays the optional sound,
 * sends data and shows the alert. It then updates the alert every time and passes a SpeedInfo to
 * processSpeedLimit.
 */
package it.pietro.floatingspeed;

import app.model.SpeedCamera;
import it.pietro.floatingspeed.settings.SettingsStore;

class ShowCameraTask implements Runnable {
	final CameraUpdateTask parent;
	private final String text;
	private final SpeedCamera autovelox;

	ShowCameraTask(CameraUpdateTask cameraUpdateTask, String formattedDistance,
			SpeedCamera autovelox) {
		parent = cameraUpdateTask;
		text = formattedDistance;
		this.autovelox = autovelox;
	}

	@Override
	public void run() {
		// layoutReady stays true until StopCameraTask resets it, so the sound and showAlert happen
		// once per appearance.
		if (parent.f.layoutReady == false) {

			if (SettingsStore.soundAlertsAutovelox == true) {
				parent.f.sonarSound.start();
			}
			parent.f.layoutReady = true;
			FloatingSpeed.sendData(parent.f.getApplicationContext(), FloatingSpeed.class,
					-2, 5, null, null, -2);
			parent.f.showAlert();
		}


		parent.f.showAutoveloxAlert(text, autovelox.label, autovelox.speed);
		// Way and city are taken from the texts already on screen.
		String way = parent.f.viaText.getText().toString();
		String city = parent.f.cityText.getText().toString();
		SpeedInfo speedInfo = new SpeedInfo();
		speedInfo.way = way;
		speedInfo.city = city;
		// the camera's limit when it is set and below the current limit,
		// otherwise the current limit
		if (parent.f.speedLimit == 0.0 && autovelox.speed > 0.0
				|| autovelox.speed < parent.f.speedLimit && autovelox.speed > 0.0) {
			// For example, limit 90 and camera 70 give 70, while camera 0 or 110 gives 90.
			speedInfo.speedLimit = "" + autovelox.speed;
		} else {
			speedInfo.speedLimit = "" + parent.f.speedLimit;
		}
		parent.f.processSpeedLimit(speedInfo);
	}
}

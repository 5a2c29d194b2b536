/*
 * Clears the camera alert. When it is shown, it sends data with 6 where ShowCameraTask sends 5 and
 * hides the alert. layoutReady is then reset, so the next ShowCameraTask repeats its first-show
 * steps.
 */
package it.pietro.floatingspeed;

class StopCameraTask implements Runnable {
	final CameraUpdateTask parent;

	StopCameraTask(CameraUpdateTask cameraUpdateTask) {
		parent = cameraUpdateTask;
	}

	@Override
	public void run() {
		if (parent.f.layoutReady == true) {
			FloatingSpeed.sendData(parent.f.getApplicationContext(), FloatingSpeed.class,
					-2, 6,
					null, null, -2);
			parent.f.hideAlert();
		}
		parent.f.layoutReady = false;
	}
}

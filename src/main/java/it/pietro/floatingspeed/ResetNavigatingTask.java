/*
 * Runnable that clears the MapActivity's settingsChanged flag, which lets position updates and
 * marker animation resume.
 */
package it.pietro.floatingspeed;

class ResetNavigatingTask implements Runnable {
	final MapActivity activity;

	ResetNavigatingTask(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.settingsChanged = false;
	}
}

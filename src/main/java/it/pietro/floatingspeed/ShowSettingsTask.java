/*
 * A Runnable wrapper that lets showSettingsPage be posted to a handler or another thread.
 */
package it.pietro.floatingspeed;

class ShowSettingsTask implements Runnable {
	final FloatingSpeed f;

	ShowSettingsTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		// Delegates to showSettingsPage and carries no data of its own.
		f.showSettingsPage();
	}
}

package it.pietro.floatingspeed;

import android.view.View;

class HideWindowTask implements Runnable {
	final FloatingSpeed f;

	HideWindowTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		try {
			// Window 0 is minimized before it is hidden. Failures go to the _Exception log.
			f.minimizeWindow();
			f.getWindow(0).setVisibility(View.GONE);
		} catch (Exception e) {
			FileLogger.error("FloatingSpeed", "HideWindow() runnable "
					+ e.getMessage());
		}
	}
}

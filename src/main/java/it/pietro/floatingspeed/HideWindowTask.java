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
			// The display is updated before window 0 is hidden. Failures go to the _Exception log.
			f.updateDisplay();
			f.getWindow(0).setVisibility(View.GONE);
		} catch (Exception e) {
			FileLogger.error("FloatingSpeed", "HideWindow() runnable "
					+ e.getMessage());
		}
	}
}

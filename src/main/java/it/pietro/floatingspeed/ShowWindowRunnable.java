/*
 * Shows or hides the service's windowView, with the choice fixed at construction; hidden means
 * GONE, which frees the view's layout space.
 */
package it.pietro.floatingspeed;

import android.view.View;

class ShowWindowRunnable implements Runnable {
	final FloatingSpeed f;
	private final boolean visible;

	ShowWindowRunnable(FloatingSpeed floatingSpeed, boolean visible) {
		f = floatingSpeed;
		this.visible = visible;
	}

	@Override
	public void run() {
		// Touches a view, so it must run on the UI thread.
		f.windowView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}

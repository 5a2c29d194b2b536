/*
 * Click listener that closes one FloatingSpeed window, whose id is bound when the listener is
 * created.
 */
package it.pietro.floatingspeed;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final FloatingSpeed f;
	/**
	 * The window id handed to close.
	 */
	private final int id;

	CloseClickListener(FloatingSpeed floatingSpeed, int id) {
		f = floatingSpeed;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		// Closes the window fixed at construction, whichever view was clicked.
		f.close(id);
	}
}

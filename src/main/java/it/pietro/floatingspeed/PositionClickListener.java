package it.pietro.floatingspeed;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
	final FloatingSpeed f;
	private final int id;

	PositionClickListener(FloatingSpeed floatingSpeed, int i) {
		f = floatingSpeed;
		id = i;
	}

	@Override
	public void onClick(View view) {
		// Forwards the id fixed at construction, whichever view was clicked.
		f.handlePositionClick(id);
	}
}

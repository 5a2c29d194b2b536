/*
 * Sets the speed layout background to the green drawable resource when run.
 */
package it.pietro.floatingspeed;

class GreenBackgroundTask implements Runnable {
	final FloatingSpeed f;

	GreenBackgroundTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		f.speedLayout.setBackgroundResource(R.drawable.texview_design_green);
	}
}

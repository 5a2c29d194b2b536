/*
 * A Runnable that calls sendSpeedLimitToMap on its service each time it runs.
 */
package it.pietro.floatingspeed;

class SpeedLimitToMapTask implements Runnable {
	final FloatingSpeed f;

	SpeedLimitToMapTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		f.sendSpeedLimitToMap();
	}
}

package it.pietro.floatingspeed;

class PositionUpdateTask implements Runnable {
	final FloatingSpeed f;

	PositionUpdateTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		// The same call as PositionRetryTask. Only the class differs.
		f.sendSpeedLimitToMap();
	}
}

package it.pietro.floatingspeed;

class PositionRetryTask implements Runnable {
	final FloatingSpeed f;

	PositionRetryTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		// The same call as PositionUpdateTask. Only the class differs.
		f.sendSpeedLimitToMap();
	}
}

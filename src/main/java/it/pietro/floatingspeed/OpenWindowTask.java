package it.pietro.floatingspeed;

class OpenWindowTask implements Runnable {
	final FloatingSpeed f;

	OpenWindowTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		// Delegates to test2 and holds no state of its own.
		f.test2();
	}
}

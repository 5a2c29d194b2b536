package it.pietro.floatingspeed;

class CallbackTask implements Runnable {
	final FloatingSpeed f;

	CallbackTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		// Delegates to updateAutovelox and carries no data of its own.
		f.updateAutovelox();
	}
}

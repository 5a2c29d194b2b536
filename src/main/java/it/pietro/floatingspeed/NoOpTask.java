/*
 * Runnable whose run does nothing; it only keeps a FloatingSpeed reference.
 */
package it.pietro.floatingspeed;

class NoOpTask implements Runnable {
	final FloatingSpeed f;

	NoOpTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
	}
}

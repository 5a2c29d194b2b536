/*
 * Sets autoveloxSuppressed back to false on the service it was built with and does nothing else.
 */
package it.pietro.floatingspeed;

/**
 * Ends the suppression that a tap on the overlay starts, so show requests are served again.
 */
class ResetStateRunnable implements Runnable {
	final FloatingSpeed f;

	ResetStateRunnable(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		f.autoveloxSuppressed = false;
	}
}

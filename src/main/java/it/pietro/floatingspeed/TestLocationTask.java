/*
 * Lets testLocation be posted as a task; each run calls it once on the stored service.
 */
package it.pietro.floatingspeed;

class TestLocationTask implements Runnable {
	final FloatingSpeed f;

	TestLocationTask(FloatingSpeed floatingSpeed) {
		f = floatingSpeed;
	}

	@Override
	public void run() {
		// Delegates to testLocation and holds no state of its own.
		f.testLocation();
	}
}

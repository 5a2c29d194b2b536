/*
 * Stores its arguments at construction, so sendAutoveloxInfo gets the values from when the task
 * was created, not later ones.
 */
package it.pietro.floatingspeed;

/**
 * Sends one camera's distance, name and limit to the map on a background thread.
 */
class AutoveloxInfoTask implements Runnable {
	/**
	 * The service that receives the call, fixed at construction.
	 */
	final FloatingSpeed f;
	private final String distance;
	private final String name;
	private final double maxSpeed;

	AutoveloxInfoTask(FloatingSpeed floatingSpeed, String distance, String name, double maxSpeed) {
		f = floatingSpeed;
		this.distance = distance;
		this.name = name;
		this.maxSpeed = maxSpeed;
	}

	@Override
	public void run() {
		f.sendAutoveloxInfo(distance, name, maxSpeed);
	}
}

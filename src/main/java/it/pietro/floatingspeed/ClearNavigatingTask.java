/*
 * Runnable that resets the MapActivity's backPressedOnce flag to false when it runs.
 */
package it.pietro.floatingspeed;

class ClearNavigatingTask implements Runnable {
	final MapActivity owner;

	ClearNavigatingTask(MapActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.backPressedOnce = false;
	}
}

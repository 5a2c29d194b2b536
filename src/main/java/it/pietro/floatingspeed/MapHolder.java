/*
 * Holds a reference to a MapActivity and has no other state or behavior.
 */
package it.pietro.floatingspeed;

class MapHolder {
	final MapActivity activity;

	MapHolder(MapActivity activity) {
		super();
		this.activity = activity;
	}

}

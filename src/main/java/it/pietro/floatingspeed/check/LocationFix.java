/*
 * Plain holder pairing a Location with a Date; both public fields start null.
 */
package it.pietro.floatingspeed.check;

import android.location.Location;

import java.util.Date;

public class LocationFix {
	public Date time;
	public Location location;
}

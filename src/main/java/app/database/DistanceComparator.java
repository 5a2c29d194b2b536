/*
 * Orders SpeedCamera objects by ascending distance for Collections.sort; compare throws
 * ClassCastException for any other element type.
 */
package app.database;

import app.model.SpeedCamera;

import java.util.Comparator;

public class DistanceComparator implements Comparator {
    public int compareByDistance(SpeedCamera cam1, SpeedCamera cam2) {
        return Double.valueOf(cam1.distance).compareTo(Double.valueOf(cam2.distance));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDistance((SpeedCamera) o1, (SpeedCamera) o2);
    }
}

/*
 * Holds one camera row: identifier, position, label and speed, plus a distance in metres that
 * SpeedCameraFinder fills in after the query.
 */
package app.model;

import java.io.Serializable;

public class SpeedCamera implements Serializable {

    private static final long serialVersionUID = -8547147367109183825L;
    public String label;
    public float distance;
    public double latitude;
    public double longitude;
    public double speed;
    public int identifier;

    public SpeedCamera() {
        label = "";
        distance = 0;
        latitude = 0;
        longitude = 0;
        speed = 0;
    }

    /**
     * The boxed speed is unboxed on assignment, so a null argument throws NullPointerException.
     */
    public SpeedCamera(int identifier, double latitude, double longitude, String label, float distance, Double speed) {
        this.identifier = identifier;
        this.label = label;
        this.distance = distance;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }
}

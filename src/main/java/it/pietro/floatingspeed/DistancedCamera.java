package it.pietro.floatingspeed;

import it.pietro.floatingspeed.SpeedCameras.SpeedCamera;

/**
 * distance holds the absolute distance when first cached, then the change since the last update.
 */
public class DistancedCamera {
	public SpeedCamera camera;
	public float distance;

	public DistancedCamera(SpeedCamera cam, float dist) {
		camera = cam;
		distance = dist;
	}
}

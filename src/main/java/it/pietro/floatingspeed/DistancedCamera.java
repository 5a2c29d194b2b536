/*
 * Pairs a speed camera with a distance float used by the camera cache.
 */
package it.pietro.floatingspeed;

import app.model.SpeedCamera;

public class DistancedCamera {
	public SpeedCamera camera;
	public float distance;

	public DistancedCamera(SpeedCamera cam, float dist) {
		camera = cam;
		distance = dist;
	}
}

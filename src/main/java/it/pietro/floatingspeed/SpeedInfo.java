package it.pietro.floatingspeed;

// texts describing the current speed and speed camera
public class SpeedInfo {
	public String cameraType = "---";
	public String distance = "---";
	public String speedText = "---";
	public String gpsStatus = "---";
	public String note = "";
	public String statsText = "";

	/**
	 * "---" marks a value not yet known. Here statsText starts as "---", not "".
	 */
	public SpeedInfo() {
		cameraType = "---";
		distance = "---";
		speedText = "---";
		gpsStatus = "---";
		statsText = "---";
		note = "";
	}
};

package it.pietro.floatingspeed;

// texts describing the current speed and speed camera
public class SpeedInfo {
	public String highway = "---";
	public String speedLimit = "---";
	public String way = "---";
	public String maxspeedSource = "---";
	public String note = "";
	public String city = "";

	/**
	 * "---" marks a value not yet known. Here city starts as "---", not "".
	 */
	public SpeedInfo() {
		highway = "---";
		speedLimit = "---";
		way = "---";
		maxspeedSource = "---";
		city = "---";
		note = "";
	}
};

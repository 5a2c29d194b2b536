/*
 * Holds the app's settings as static fields with defaults, and persists some of them to
 * settings.dat under folderName on external storage. save() writes one AesCipher-encrypted "Key=
 * value" line per persisted field. load() reads the whole file, decrypts it line by line and
 * assigns each recognised key, creating the file from the current values first when it is missing.
 * Fields keep their defaults until load() runs, and I/O or parse errors are logged rather than
 * thrown, so callers cannot tell a failed load from a successful one.
 */
package it.pietro.floatingspeed.settings;

import android.os.Environment;
import android.util.Log;

import it.pietro.floatingspeed.FileLogger;
import it.pietro.floatingspeed.check.AesCipher;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

public class SettingsStore {

	private static final String TAG = "Settings";

	public static boolean debug = false;

	/**
	 * Default -1 on both axes; persisted as xPos and yPos.
	 */
	public static int windowX = -1;
	public static int windowY = -1;

	public static boolean speedInKmh = true;
	public static int countThreshold = 10;

	public static double queryBound = 0.0001;

	public static int distanceAutovelox = 500;
	public static double distanceUnit = 111.045;

	public static boolean useInOtherApps = false;
	public static boolean useInGoogleMaps = true;

	public static boolean soundAlertsSpeed = true;
	public static boolean soundAlertsAutovelox = true;
	public static float mapZoom = 20;
	public static float mapTilt = 90;
	public static boolean showStreetName = true;

	/**
	 * Relative to the external storage root; load() and save() both build the file path from it,
	 * so changing it moves where settings are read and written.
	 */
	public static String folderName = "4Autovelox";

	public static boolean firstStart = true;
	public static boolean alertAutoveloxFissi = true;
	public static boolean alertAutoveloxMobili = true;
	public static boolean alertAutoveloxTutor = true;
	public static boolean alertAutoveloxRedLight = true;

	public static int refreshTimeAnimateCamera = 16;
	public static boolean showHelpOnStart = true;

	/**
	 * Assigns only the keys present in the file, so a key that is absent keeps whatever value the
	 * field held before the call.
	 */
	public static void load() {
		FileReader fr = null;
		try {
			String path;

			path = Environment.getExternalStorageDirectory() + "/" + folderName + "/settings.dat";

			File fileData = new File(path);
			// Writing the in-memory defaults first means a fresh install reads back exactly those
			// values; if save() cannot create the file, the FileReader below throws and the error
			// is logged.
			if (!fileData.exists()) {
				save();
			}

			fr = new FileReader(path);
			String contents = "";
			char[] buf;
			String temp = "";
			int byteRead = 0;
			// Reads in 512-char chunks and stops after the first short read; when the last chunk
			// is full, one extra read returns -1 and appends 512 zero chars.
			do {
				buf = new char[512];
				byteRead = fr.read(buf);
				temp = new String(buf);
				contents += temp;
			} while (byteRead >= 512);

			// trim() removes every char up to U+0020 at both ends, which drops the zero chars left
			// in the unfilled part of the last buffer.
			temp = contents.trim();

			// Each line of the file holds one encrypted "Key= value" entry
			String[] split = temp.split("\n");
			for (String str : split) {

				String _temp = AesCipher.decrypt(str);

				// Keys are matched by substring in this order and the first match wins, so a new
				// key must not contain an earlier key; lines matching no key are skipped.
				if (_temp.indexOf("DistanzaAutovelox= ") != -1) {

					// The value is everything after the first "= ", for example
					// "DistanzaAutovelox= 500" yields "500".
					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());
					distanceAutovelox = Integer.parseInt(_temp);

				} else if (_temp.indexOf("Distance_Unit= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());
					distanceUnit = Double.parseDouble(_temp);

				} else if (_temp.indexOf("ZoomValue= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());
					mapZoom = Float.parseFloat(_temp);

				} else if (_temp.indexOf("Tilt= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());
					mapTilt = Float.parseFloat(_temp);

				} else if (_temp.indexOf("RefreshTimeAnimateCamera= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					refreshTimeAnimateCamera = Integer.parseInt(_temp);

				} else if (_temp.indexOf("UseInOtherApps= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					// Any value containing "true" in any letter case counts as true; everything
					// else sets false.
					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						useInOtherApps= true;
					} else {
						useInOtherApps = false;
					}
				} else if (_temp.indexOf("UseInGoogleMaps= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						useInGoogleMaps = true;
					} else {
						useInGoogleMaps = false;
					}
				} else if (_temp.indexOf("ShowStreetName= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						showStreetName = true;
					} else {
						showStreetName = false;
					}
				} else if (_temp.indexOf("SoundAlertsSpeed= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						soundAlertsSpeed = true;
					} else {
						soundAlertsSpeed = false;
					}
				} else if (_temp.indexOf("SoundAlertsAutovelox= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						soundAlertsAutovelox = true;
					} else {
						soundAlertsAutovelox = false;
					}
				} else if (_temp.indexOf("ShowHelpOnStart= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						showHelpOnStart = true;
					} else {
						showHelpOnStart = false;
					}
				} else if (_temp.indexOf("FirstStart= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						firstStart = true;
					} else {
						firstStart = false;
					}
				} else if (_temp.indexOf("xPos= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());
					windowX = Integer.parseInt(_temp);

				} else if (_temp.indexOf("yPos= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());
					windowY = Integer.parseInt(_temp);

				} else if (_temp.indexOf("AlertAutoveloxFissi= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						alertAutoveloxFissi = true;
					} else {
						alertAutoveloxFissi = false;
					}
				} else if (_temp.indexOf("AlertAutoveloxMobili= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						alertAutoveloxMobili = true;
					} else {
						alertAutoveloxMobili = false;
					}
				} else if (_temp.indexOf("AlertAutoveloxTutor= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						alertAutoveloxTutor = true;
					} else {
						alertAutoveloxTutor = false;
					}
				} else if (_temp.indexOf("AlertAutoveloxRedLight= ") != -1) {

					_temp = _temp.substring(_temp.indexOf("= ") + 2, _temp.length());

					if (_temp.toLowerCase(Locale.getDefault()).indexOf("true") != -1) {
						alertAutoveloxRedLight = true;
					} else {
						alertAutoveloxRedLight = false;
					}
				}
			}

		} catch (Exception e) {
			// A failure on one line, such as a NumberFormatException, ends the loop: earlier lines
			// are already applied and later ones keep their previous values.
			FileLogger.error(TAG, "LoadSettings: " + e.getMessage());
		} finally {
			try {
				// Closes the reader on every path; fr is still null when the failure came before
				// it was opened.
				if (fr != null) fr.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Called only by save(), when the folder does not exist. Failures are logged, never thrown, so
	 * save() carries on and the FileWriter reports the problem.
	 */
	private static void createDirectory(File dir) {
		try {

			Log.d(TAG, "currentDirectory " + dir);

			// mkdirs also creates missing parents and returns false when nothing was created,
			// which here means failure because the caller checked existence first.
			File file = new File(dir.getCanonicalPath());

			Log.d(TAG, "currentDirectory.getCaanoncialPath:  " + dir.getCanonicalPath());

			if (!file.mkdirs()) {
				Log.w(TAG, file.getName() + " in createDirectory could not be created");
			}
		} catch (IOException ioe) {
			Log.e(TAG, "IOException in createDirectory " + " could not be created" + " + exception: " + ioe.getMessage());

		} catch (Exception e) {
			Log.e(TAG, "Exception in createDirectory " + " could not be created" + " + exception: " + e.getMessage());
		}
	}

	/**
	 * Writes one encrypted "Key= value" line per field, the format load() parses. Order is free
	 * because load() matches by key. Floats go through string concatenation, for example mapZoom
	 * 20 becomes "20.0", which Float.parseFloat reads back.
	 */
	public static void save() {
		try {
			String data = "";

			// The whole file is built in memory before it is opened, so an encryption failure
			// leaves the previous file untouched.
			data += AesCipher.encrypt("DistanzaAutovelox= " + distanceAutovelox) + "\n";
			data += AesCipher.encrypt("Distance_Unit= " + distanceUnit) + "\n";
			data += AesCipher.encrypt("ZoomValue= " + mapZoom) + "\n";
			data += AesCipher.encrypt("Tilt= " + mapTilt) + "\n";

			data += AesCipher.encrypt("RefreshTimeAnimateCamera= " + refreshTimeAnimateCamera) + "\n";

			data += AesCipher.encrypt("xPos= " + windowX) + "\n";
			data += AesCipher.encrypt("yPos= " + windowY) + "\n";

			// Booleans are written as the literal words true or false, which the "contains true"
			// test in load() maps back exactly.
			if (!useInOtherApps)
				data += AesCipher.encrypt("UseInOtherApps= false") + "\n";
			else
				data += AesCipher.encrypt("UseInOtherApps= true") + "\n";

			if (useInGoogleMaps)
				data += AesCipher.encrypt("UseInGoogleMaps= true") + "\n";
			else
				data += AesCipher.encrypt("UseInGoogleMaps= false") + "\n";

			if (showStreetName)
				data += AesCipher.encrypt("ShowStreetName= true") + "\n";
			else
				data += AesCipher.encrypt("ShowStreetName= false") + "\n";

			if (soundAlertsSpeed)
				data += AesCipher.encrypt("SoundAlertsSpeed= true") + "\n";
			else
				data += AesCipher.encrypt("SoundAlertsSpeed= false") + "\n";

			if (soundAlertsAutovelox)
				data += AesCipher.encrypt("SoundAlertsAutovelox= true") + "\n";
			else
				data += AesCipher.encrypt("SoundAlertsAutovelox= false") + "\n";

			if (showHelpOnStart)
				data += AesCipher.encrypt("ShowHelpOnStart= true") + "\n";
			else
				data += AesCipher.encrypt("ShowHelpOnStart= false") + "\n";

			if (firstStart)
				data += AesCipher.encrypt("FirstStart= true") + "\n";
			else
				data += AesCipher.encrypt("FirstStart= false") + "\n";

			if (alertAutoveloxFissi)
				data += AesCipher.encrypt("AlertAutoveloxFissi= true") + "\n";
			else
				data += AesCipher.encrypt("AlertAutoveloxFissi= false") + "\n";

			if (alertAutoveloxMobili)
				data += AesCipher.encrypt("AlertAutoveloxMobili= true") + "\n";
			else
				data += AesCipher.encrypt("AlertAutoveloxMobili= false") + "\n";

			if (alertAutoveloxTutor)
				data += AesCipher.encrypt("AlertAutoveloxTutor= true") + "\n";
			else
				data += AesCipher.encrypt("AlertAutoveloxTutor= false") + "\n";

			if (alertAutoveloxRedLight)
				data += AesCipher.encrypt("AlertAutoveloxRedLight= true") + "\n";
			else
				data += AesCipher.encrypt("AlertAutoveloxRedLight= false") + "\n";

			// File writing

			File path = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
			if (!path.exists()) {
				createDirectory(path);
			}

			// FileWriter truncates the file, so each save replaces every line; try-with-resources
			// closes it even when the write fails.
			File datiFile = new File(Environment.getExternalStorageDirectory() + "/" + folderName + "/settings.dat");

			try (FileWriter out = new FileWriter(datiFile)) {
				out.write(data);
				out.flush();
			}
		} catch (Exception e) {
			// An anonymous CallerProbe subclass declared here has save as its enclosing method, so
			// the log names this method.
			FileLogger.error(TAG, "Eccezione in " + new CallerProbe() {}.getClass().getEnclosingMethod().getName() + ": " + e.getMessage());
		}
	}
}

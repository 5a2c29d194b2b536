/*
 * Static logger that appends timestamped lines to daily text files on external storage and mirrors
 * most of them to logcat. info, debug and warning write the plain daily file only when
 * loggingEnabled is true, but they call logcat either way. logCoordinate writes a _coordinate file
 * and never logcat, and error writes an _Exception file regardless of the flag. writeToFile
 * creates the folders, names the file and caps its size before appending.
 */
package it.pietro.floatingspeed;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FileLogger {


	 /**
	  * Folder under the external storage root. Set it before the first write, because a null value
	  * is concatenated as the text null.
	  */
	 public static String logFolderName;

	 /**
	  * Gates every file writer except error; logcat output is not affected.
	  */
	 static boolean loggingEnabled = true;
	 
	 
	/**
	 * Failures are only logged to logcat and never thrown to the caller.
	 */
	private static void createDirectory(File Folder) {

		try {
			File myFile = new File(Folder.getCanonicalPath());
			boolean success = myFile.mkdir();
			if (!success) {
				Log.w("4Speed", myFile.getName() + " could not be created");
			}
		} catch (IOException e1) {
			Log.e("4Speed", " could not be created + exception: " + e1.getMessage());

		}
		catch (Exception e)
		{
			Log.e("4Speed", " could not be created + exception: " + e.getMessage());

		}

	}


	 
	 public static void info(String tag, String message)  {
				
		try {
			 	String currentTimeStamp = new SimpleDateFormat("hh:mm:ss.SSS",Locale.getDefault()).format(Calendar
							.getInstance().getTime()); 
			 	if (loggingEnabled == true)
			 		writeToFile(currentTimeStamp + " [" + tag + "] " + message + "\n", "")  ;
			 	

				Log.i(tag, message);
		} catch (Exception e) {
			
			Log.e("4Speed", e.getMessage());
		}
	}


	 public static void logCoordinate(String tag, String message)  {

			try {
				String currentTimeStamp = new SimpleDateFormat("hh:mm:ss.SSS",Locale.getDefault()).format(Calendar
							.getInstance().getTime()); 
				
				// Messages containing test are dropped before anything is written.
				if (message.indexOf("test")  != -1)
				{
					return ;
				}
				if (loggingEnabled == true)
					writeToFile(currentTimeStamp + " [" + tag + "] " + message, "_coordinate")  ;
			} catch (Exception e) {
				
				Log.e("4Speed", e.getMessage());
			}
		}

	 public static void debug(String tag, String message)  {
		 try {
			 	String currentTimeStamp = new SimpleDateFormat("hh:mm:ss.SSS",Locale.getDefault()).format(Calendar
			 			.getInstance().getTime()); 
			 	if (loggingEnabled == true)
 				writeToFile(currentTimeStamp + " [" + tag + "] " + message, "") ;
		 		
	
			 	Log.d(tag, message);
		 } catch (Exception e) {
		
			 Log.e("4Speed", e.getMessage());
		 }
	 }

	 
	 public static void warning(String tag, String message)  {
		 try {
			String currentTimeStamp = new SimpleDateFormat("hh:mm:ss.SSS",Locale.getDefault()).format(Calendar
						.getInstance().getTime()); 
			 	if (loggingEnabled == true)
			 		  writeToFile(currentTimeStamp + " [" + tag + "] " + message, "") ;
			 	
				Log.w(tag, message);
		 } catch (Exception e) {
		 		Log.e("4Speed", e.getMessage());
		 }
	 }

	 
	 public static void error(String tag, String message) {
		 try {
			 // Goes to logcat first, so the message is seen even when the file write fails.
			 Log.e(tag, message);
					String currentTimeStamp = new SimpleDateFormat("hh:mm:ss.SSS",Locale.getDefault()).format(Calendar
							.getInstance().getTime());
				 writeToFile(currentTimeStamp + " [" + tag + "] " + message, "_Exception")  ;
			
		 } catch (Exception e) {
		 		Log.e("4Speed", e.getMessage());
		 }
	 }

	 // write msg for error, info, warning and debug
	 // Check directory Exist, create and records info
	 private static void writeToFile(String msg, String prefisso) {
		 try {

		File rootDir = Environment.getExternalStorageDirectory();
		File LogDir = new File(Environment.getExternalStorageDirectory() + "/"
				 + logFolderName);

		// mkdir creates only the last path level, so the app folder is made before the Log folder
		// inside it.
		if (LogDir.isDirectory() == false) {
			createDirectory(LogDir);
		}
		LogDir = new File(Environment.getExternalStorageDirectory() + "/"
				 + logFolderName + "/" + "Log");
		if (LogDir.isDirectory() == false) {
			createDirectory(LogDir);

		}

		// The name is the day as ddMMyyyy plus the prefix, so each day and each prefix get their
		// own file.
		String fileName = (String) DateFormat.format("ddMMyyyy",
				Calendar.getInstance()) + prefisso + ".txt";

		File logFile = new File(Environment.getExternalStorageDirectory()
				+ "/" + logFolderName  + "/" + "Log" + "/" + fileName);

		// A missing file is created empty. An existing one over 2097152 bytes (2 MiB) is deleted
		// and recreated, which drops its old lines.
		if (!logFile.exists()) {
			try {

				logFile.createNewFile();

			} catch (Exception e) {
	 		Log.e("4Speed", e.getMessage());
			}

		} else if (logFile.length() > 2097152){
			// check if the log file is over the limit: if yes delete it and create it again
			boolean cancellato;
			cancellato = logFile.delete();
			if (cancellato == true) {
				logFile.createNewFile();
			}
		}

		// true to append to the file

		try (BufferedWriter buf = new BufferedWriter(new FileWriter(
					logFile, true))) {

			// The writer appends to the file and adds a line separator after each message;
			// try-with-resources closes it even on failure.
			buf.append(msg);
			buf.newLine();
		} catch (Exception e) {
 		Log.e("4Speed", e.getMessage());
		}
	
		} catch (Exception e) {
 		Log.e("4Speed", e.getMessage());
		}
	}


	
}

/*
 * Tracks a 30-day trial through an encrypted start date kept in spdmusic.dat under the external
 * storage music folder. isTrialExpired writes today's date on the first start and later compares
 * it with the current time, while getRemainingTrialDays reads the same file and counts down. Both
 * read the file in 512-character chunks, decrypt it with AesCipher and parse it as "dd MM yyyy",
 * and any failure falls back to a fixed answer instead of throwing.
 */
package it.pietro.floatingspeed.check;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import it.pietro.floatingspeed.settings.SettingsStore;

public class TrialPeriodChecker 
{
  /**
   * Resolves the canonical path and creates only the last directory; failures are logged and
   * swallowed, so callers carry on even if the folder is missing.
   */
  private static void createDirectory(File dirName) {
	  try{
	    dirName = new File(dirName.getCanonicalPath());
	    if (!dirName.mkdir()) {
			Log.w("4Lyrics", dirName.getName() + " could not be created");
	    }
	  } catch (IOException e) {
		Log.e("4Lyrics", " could not be created + exception: "  + e.getMessage());
	  }
	  catch(Exception e){
		Log.e("4Lyrics", " could not be created + exception: "  + e.getMessage());
	  }
	}
	
	public static boolean isTrialExpired() 
	{
		boolean bExpired = true;// true so in case of exception or file deletion is still disabled		
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
			
			File dataFile = new File(Environment.getExternalStorageDirectory() + "/music");
			if (!dataFile.exists()) {
		        createDirectory(dataFile);
		    }
			
			dataFile = new File(Environment.getExternalStorageDirectory() + "/music/" + "spdmusic.dat");
			
			// A new date is written only when the file is missing and SettingsStore still reports
			// a first start; a missing file after the first start goes to the read branch, whose
			// open throws and leaves the trial expired.
			if (!dataFile.exists() && SettingsStore.firstStart){
				
				BufferedWriter br;
				br = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dataFile), "UTF-8"));						
					
				br.write(AesCipher.encrypt(sdf.format(Calendar.getInstance().getTime())));
			
				br.flush();				
				br.close();
					
				// its not first run anymore
		        SettingsStore.firstStart = false;
		        SettingsStore.save();
		            
				bExpired = false;
			}
			else
			{
				//forzo la lettura da file che deve essere esistente

				BufferedReader br;
				
				br = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));			
			
				StringBuilder entireFileText = new StringBuilder();
				int bufferLength;
				do {
				
					char[] tmp = new char[512];
  					
					bufferLength = br.read(tmp);
					
					// The whole 512-char array is appended even after a short read, so the text
					// ends in zero chars; trim removes them along with the Base64 newline.
					entireFileText.append(tmp);
				
				// keep reading 512-char chunks until a short read
				} while (bufferLength >= 512 );
			
				try {
					
					String dateStr = AesCipher.decrypt(entireFileText.toString().trim());
					
					Date fdate = sdf.parse(dateStr);
					
					Calendar ccdate = Calendar.getInstance();
				    
				    long lDiff = ccdate.getTimeInMillis() - fdate.getTime(); //result in millis
				    
				    // Days are whole 86,400,000 ms periods, truncated: a date written as 1 March
				    // parses to midnight, so at 10:00 on 31 March the gap is 30 days plus 10
				    // hours, giving 30 and an expired trial.
				    long lDiffDays = lDiff / (24 * 60 * 60 * 1000);
				    
				    if( lDiffDays  >= 30)
				    {

				    }
				    else
				    {
				    	bExpired = false; 
				    }
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally
				{
					br.close();
				}			
			}
		}
		catch(Exception e)
		{
			
		}		

		return bExpired;
	}
	public static int getRemainingTrialDays() 
	{
		int iRemainingDays = 30;		
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
			
			File dataFile = new File(Environment.getExternalStorageDirectory() + "/music");
			if (!dataFile.exists()) {
		        createDirectory(dataFile);
		    }
			
			dataFile = new File(Environment.getExternalStorageDirectory() + "/music/" + "spdmusic.dat");
			
			// Reads whenever the file exists or the first start is over; if neither holds, or the
			// read fails, the default 30 is returned.
			if (dataFile.exists() || !SettingsStore.firstStart){
				//forzo la lettura da file che deve essere esistente

				BufferedReader br;
				
				br = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));			
			
				StringBuilder entireFileText = new StringBuilder();
				int bufferLength;
				do {
				
					char[] tmp = new char[512];
  					
					bufferLength = br.read(tmp);
					
					entireFileText.append(tmp);
				
				// keep reading 512-char chunks until a short read
				} while (bufferLength >= 512 );
			
				try {
					
					String dateStr = AesCipher.decrypt(entireFileText.toString().trim());
					
					Date fdate = sdf.parse(dateStr);
					
					Calendar ccdate = Calendar.getInstance();
				    
				    long lDiff = ccdate.getTimeInMillis() - fdate.getTime(); //result in millis
				    
				    long lDiffDays = lDiff / (24 * 60 * 60 * 1000);
				    
				    // Not clamped: 45 days after the stored date this gives 30 - 45 = -15.
				    iRemainingDays = (int)(30 - lDiffDays );
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally
				{
					br.close();
				}			
			}
		}
		catch(Exception e)
		{
			
		}		

		return iRemainingDays;
	}
}

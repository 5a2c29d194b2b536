/*
 * Decides at launch where the user goes. On API 23 and later it hands over at once. Otherwise it
 * loads the settings, builds an IabHelper and starts its setup. The setup listener and
 * licenseCallback both get this activity, so they can reach matchesAccount, startApp and
 * showError. onDestroy disposes the helper.
 */
package it.pietro.floatingspeed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import billing.IabHelper;
import billing.LicenseCallback;
import billing.LicenseResponse;

import it.pietro.floatingspeed.check.TrialPeriodChecker;
import it.pietro.floatingspeed.settings.SettingsStore;

/**
 * The launcher activity: loads the settings, asks billing whether the user is premium and lets the
 * app in only for premium users or inside the trial; otherwise it opens MainActivity. From API 23
 * on it hands over to FloatingSpeedLauncher_android_23, which first asks for the overlay permission.
 */
public class FloatingSpeedLauncher extends Activity {

	/**
	 * Null before setup starts and after onDestroy; on API 23 and later it is never created here.
	 */
	IabHelper licenseChecker;

	LicenseCallback licenseCallback = new FloatingInventoryListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// finish and return stop this activity from loading the settings or starting billing as
		// well, because the API 23 launcher does both itself.
		if (Build.VERSION.SDK_INT >= 23) {
			startActivity(new Intent(this, FloatingSpeedLauncher_android_23.class));
			finish();
			return;
		}

		loadSettings();
		FileLogger.debug("FloatingSpeedLauncher", "Creating IAB helper.");
		licenseChecker = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		licenseChecker.startSetup(new LauncherSetupListener(this));
	}

	/**
	 * Names the log folder (load() logs its failures there) and loads the settings; both launchers
	 * call it before billing starts.
	 */
	static void loadSettings() {
		FileLogger.logFolderName = SettingsStore.folderName;
		SettingsStore.load();
	}

	boolean matchesAccount(LicenseResponse purchase) {
		// A purchase counts only when its payload equals the account name; with no account,
		// getUsername gives null and the check is false.
		return purchase.getDeveloperPayload().equals(MainActivity.getUsername(this));
	}

	void startApp() {
		startApp(this);
	}

	/**
	 * Premium users and users inside the trial get the overlay service, whose onCreate opens
	 * MapActivity; everyone else gets the end-of-trial page.
	 */
	static void startApp(Activity activity) {
		// With debug set, the trial check is skipped and the overlay always starts.
		if (SettingsStore.debug || !TrialPeriodChecker.isTrialExpired()) {
			FloatingSpeed.startCreateWindow(activity.getApplicationContext());
		} else {
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
		// finish runs in both branches, so Back never returns to the launcher.
		activity.finish();
	}

	void showError(String message) {
		FileLogger.error("FloatingSpeedLauncher", "**** Error: " + message);
		// The message is logged and shown in a long toast; the activity stays open.
		Toast.makeText(this, "Error: " + message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dispose releases the billing connection, and setting the field to null stops a second
		// dispose.
		if (licenseChecker != null) {
			licenseChecker.dispose();
			licenseChecker = null;
		}
	}
}

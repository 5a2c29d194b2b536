/*
 * Launch path for API 23 and later. It shares loadSettings and startApp with FloatingSpeedLauncher
 * and runs the same billing setup. updateUI starts the app only when Settings.canDrawOverlays
 * allows it; otherwise it opens the system overlay page for this package and waits in
 * onActivityResult for the user to come back.
 */
package it.pietro.floatingspeed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import billing.IabHelper;
import billing.LicenseCallback;
import billing.LicenseResponse;

/**
 * The launcher from API 23 on: the same start as FloatingSpeedLauncher, but the app goes on only
 * once the user has allowed it to draw over other apps.
 */
@TargetApi(23)
public class FloatingSpeedLauncher_android_23 extends Activity {

	/**
	 * Tags the overlay permission request, so onActivityResult ignores results for any other
	 * request.
	 */
	static final int REQUEST_OVERLAY_PERMISSION = 5469;

	IabHelper helper;

	LicenseCallback setupListener = new Android23InventoryListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FloatingSpeedLauncher.loadSettings();
		FileLogger.debug("FloatingSpeedLauncher", "Creating IAB helper.");
		helper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		helper.startSetup(new Android23SetupListener(this));
	}

	boolean isOwnedBy(LicenseResponse purchase) {
		// The purchase is this user's only if its payload equals the account name; a null name
		// never matches.
		return purchase.getDeveloperPayload().equals(MainActivity.getUsername(this));
	}

	void updateUI() {
		if (Settings.canDrawOverlays(this)) {
			FloatingSpeedLauncher.startApp(this);
		} else {
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_OVERLAY_PERMISSION) {
			// Without the permission the overlay cannot show, so the launcher gives up.
			if (Settings.canDrawOverlays(this)) {
				// updateUI checks again and now reaches startApp.
				updateUI();
			} else {
				finish();
			}
		}
	}

	void showError(String message) {
		FileLogger.error("FloatingSpeedLauncher", "**** Error: " + message);
		Toast.makeText(this, "Error: " + message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dispose releases billing once; the field is then set to null, so a second dispose cannot
		// happen.
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}
}

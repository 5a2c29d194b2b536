/*
 * Shows the app profile screen and builds its version line from the package manager's entry for
 * this app.
 */
package it.pietro.floatingspeed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The app's profile, opened from the drawer's "app profile" and "version" items: its name and
 * version line.
 */
public class AppProfileActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById can find the version view.
		setContentView(R.layout.app_profile);

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			TextView version = (TextView) findViewById(R.id.textViewAppVersion);
			// For versionName 2.1 and versionCode 34 this shows the label followed by " 2.1 R34";
			// a null versionName prints as "null".
			version.setText(getString(R.string.menu_versione) + " " + pInfo.versionName + " R"
					+ pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only logged, and the view keeps its text from the layout.
			FileLogger.error("AppProfileActivity", "onCreate: " + e.getMessage());
		}
	}
}

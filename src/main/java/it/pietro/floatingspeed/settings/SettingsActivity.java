/*
 * Settings screen: onCreate inflates the layout, sets up the toolbar, wires the three click
 * listeners, then fills every input from the static SettingsStore fields. Values are read back and
 * persisted only when ConfirmClickListener runs, so leaving through cancel, back or the toolbar's
 * up arrow writes nothing to SettingsStore, and of these only cancel sends the SHOW broadcast. The
 * nine toggles are CheckBoxes below API level 14 and Switches from 14 on, under identical ids.
 */
package it.pietro.floatingspeed.settings;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import it.pietro.floatingspeed.FileLogger;
import it.pietro.floatingspeed.R;

public class SettingsActivity extends AppCompatActivity {
	private Toolbar toolbar;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept outside the try, so a layout that fails to inflate throws out of onCreate instead
		// of being logged.
		setContentView(R.layout.settings);

		try {

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(this.toolbar);

			// These calls act on the toolbar installed just above, so they must follow
			// setSupportActionBar; the up arrow they enable is handled in onOptionsItemSelected.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			EditText FpickerEditTextQueryBound = (EditText) findViewById(R.id.editTextQueryBound);
			EditText FpickerEditTextDistanzaAutovelox = (EditText) findViewById(R.id.editTextDistanzaAlertAutovelox);
			EditText FpickerEditTextZoomValue = (EditText) findViewById(R.id.editTextZoomFactor);
			EditText FpickerRefreshTimeAnimateCamera = (EditText) findViewById(R.id.editTextRefreshTime);

			LinearLayout fPickerSceltaTipoAutovelox = (LinearLayout) findViewById(R.id.layoutSceltaTipoAutovelox);
			LinearLayout fPickerlayoutSwitches_tipo_autovelox = (LinearLayout) findViewById(R.id.layoutSwitches_tipo_autovelox);

			// Collapsed at start so that AutoveloxToggleListener's first click sees GONE and
			// expands it.
			fPickerlayoutSwitches_tipo_autovelox.setVisibility(View.GONE);

			fPickerSceltaTipoAutovelox.setOnClickListener(new AutoveloxToggleListener(SettingsActivity.this
					, fPickerlayoutSwitches_tipo_autovelox));

			Button btnCancel = (Button) findViewById(R.id.cancel);
			btnCancel.setOnClickListener(new CancelClickListener(SettingsActivity.this));

			Button btnConfirm = (Button) findViewById(R.id.confirm);
			// Argument order must match the ConfirmClickListener constructor: refresh time, query
			// bound, alert distance, zoom.
			btnConfirm.setOnClickListener(new ConfirmClickListener(SettingsActivity.this
					, FpickerRefreshTimeAnimateCamera
					, FpickerEditTextQueryBound
					, FpickerEditTextDistanzaAutovelox
					, FpickerEditTextZoomValue));

			// Concatenation with an empty string turns the int into text, for example 16 becomes
			// "16", which ConfirmClickListener parses back with Integer.parseInt.
			FpickerRefreshTimeAnimateCamera.setText("" + SettingsStore.refreshTimeAnimateCamera);
			// Five decimals in the default locale: 0.0001 shows as "0.00010" or "0,00010", and a
			// value like 0.000012 shows as "0.00001", which confirm then stores.
			FpickerEditTextQueryBound.setText(String.format("%.5f", SettingsStore.queryBound));
			FpickerEditTextDistanzaAutovelox.setText("" + SettingsStore.distanceAutovelox);

			// Same API level 14 split as in ConfirmClickListener; both branches read the same nine
			// SettingsStore flags.
			if (Build.VERSION.SDK_INT < 14) {

				CheckBox FpickerUseInOtherApps = (CheckBox) findViewById(R.id.checkBoxUseInOtherApps);
				CheckBox FpickerShowStreetName = (CheckBox) findViewById(R.id.checkBoxShowStreetName);
				CheckBox FpickerUseGoogleMaps = (CheckBox) findViewById(R.id.checkBoxUseInGoogleMaps);
				CheckBox FpickerSoundAlertsSpeed = (CheckBox) findViewById(R.id.checkBoxSoundAlertsSpeed);
				CheckBox FpickerSoundAlertsAutovelox = (CheckBox) findViewById(R.id.checkBoxSoundAlertsAutovelox);
				CheckBox FpickerAlertAutoveloxFissi = (CheckBox) findViewById(R.id.checkBoxAutoveloxFissi);
				CheckBox FpickerAlertAutoveloxMobili = (CheckBox) findViewById(R.id.checkBoxAutoveloxMobili);
				CheckBox FpickerAlertAutoveloxTutor = (CheckBox) findViewById(R.id.checkBoxTutor);
				CheckBox FpickerAlertAutoveloxRedLight = (CheckBox) findViewById(R.id.checkBoxRedLight);

				FpickerUseInOtherApps.setChecked(SettingsStore.useInOtherApps);
				FpickerShowStreetName.setChecked(SettingsStore.showStreetName);
				FpickerUseGoogleMaps.setChecked(SettingsStore.useInGoogleMaps);
				FpickerSoundAlertsSpeed.setChecked(SettingsStore.soundAlertsSpeed);
				FpickerSoundAlertsAutovelox.setChecked(SettingsStore.soundAlertsAutovelox);
				FpickerAlertAutoveloxFissi.setChecked(SettingsStore.alertAutoveloxFissi);
				FpickerAlertAutoveloxMobili.setChecked(SettingsStore.alertAutoveloxMobili);
				FpickerAlertAutoveloxTutor.setChecked(SettingsStore.alertAutoveloxTutor);
				FpickerAlertAutoveloxRedLight.setChecked(SettingsStore.alertAutoveloxRedLight);

			} else {

				Switch FpickerUseInOtherApps = (Switch) findViewById(R.id.checkBoxUseInOtherApps);
				Switch FpickerShowStreetName = (Switch) findViewById(R.id.checkBoxShowStreetName);
				Switch FpickerUseGoogleMaps = (Switch) findViewById(R.id.checkBoxUseInGoogleMaps);
				Switch FpickerSoundAlertsSpeed = (Switch) findViewById(R.id.checkBoxSoundAlertsSpeed);
				Switch FpickerSoundAlertsAutovelox = (Switch) findViewById(R.id.checkBoxSoundAlertsAutovelox);
				Switch FpickerAlertAutoveloxFissi = (Switch) findViewById(R.id.checkBoxAutoveloxFissi);
				Switch FpickerAlertAutoveloxMobili = (Switch) findViewById(R.id.checkBoxAutoveloxMobili);
				Switch FpickerAlertAutoveloxTutor = (Switch) findViewById(R.id.checkBoxTutor);
				Switch FpickerAlertAutoveloxRedLight = (Switch) findViewById(R.id.checkBoxRedLight);

				FpickerUseInOtherApps.setChecked(SettingsStore.useInOtherApps);
				FpickerShowStreetName.setChecked(SettingsStore.showStreetName);
				FpickerUseGoogleMaps.setChecked(SettingsStore.useInGoogleMaps);
				FpickerSoundAlertsSpeed.setChecked(SettingsStore.soundAlertsSpeed);
				FpickerSoundAlertsAutovelox.setChecked(SettingsStore.soundAlertsAutovelox);
				FpickerAlertAutoveloxFissi.setChecked(SettingsStore.alertAutoveloxFissi);
				FpickerAlertAutoveloxMobili.setChecked(SettingsStore.alertAutoveloxMobili);
				FpickerAlertAutoveloxTutor.setChecked(SettingsStore.alertAutoveloxTutor);
				FpickerAlertAutoveloxRedLight.setChecked(SettingsStore.alertAutoveloxRedLight);
			}
			// Set last, so an exception while filling the toggles leaves the zoom field at its
			// layout default; a zoom of 20 appears as "20.0".
			FpickerEditTextZoomValue.setText(SettingsStore.mapZoom + "");

		} catch (Exception e) {
			// Any failure stops filling the remaining fields but leaves the screen shown.
			FileLogger.error("SettingsActivity", "onCreate " + e.getMessage());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen without saving and, unlike cancel, without the SHOW
		// broadcast; every item is reported as handled by returning true.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
}

/*
 * Confirm button handler that copies the values on the settings screen into the static
 * SettingsStore fields, persists them with SettingsStore.save(), broadcasts the SHOW action and
 * closes the activity. The four text fields come in through the constructor, while the nine
 * toggles are looked up by id at click time, as CheckBox or Switch depending on the platform
 * level. An empty text field keeps the stored value. A parse failure aborts the rest: fields
 * assigned before it stay changed in memory, nothing is saved and the screen stays open.
 */
package it.pietro.floatingspeed.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import it.pietro.floatingspeed.FileLogger;
import it.pietro.floatingspeed.R;

class ConfirmClickListener implements View.OnClickListener{
	final SettingsActivity activity;

	private final EditText fPickerRefreshTimeAnimateCamera;
	private final EditText fPickerEditTextQueryBound;
	private final EditText fPickerEditTextDistanzaAutovelox;
	private final EditText fPickerEditTextZoomValue;


	/**
	 * SettingsActivity.onCreate passes the fields in this order: refresh time, query bound, alert
	 * distance, zoom; all four are EditText, so swapped arguments would still compile.
	 */
	ConfirmClickListener(SettingsActivity activity
			, EditText fPickerRefreshTimeAnimateCamera
			, EditText fPickerEditTextQueryBound
			, EditText fPickerEditTextDistanzaAutovelox
			, EditText fPickerEditTextZoomValue){

		this.activity = activity;
		this.fPickerRefreshTimeAnimateCamera = fPickerRefreshTimeAnimateCamera;
		this.fPickerEditTextQueryBound = fPickerEditTextQueryBound;
		this.fPickerEditTextDistanzaAutovelox = fPickerEditTextDistanzaAutovelox;
		this.fPickerEditTextZoomValue = fPickerEditTextZoomValue;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View paramView) {
		try{

			String val = fPickerRefreshTimeAnimateCamera.getText().toString();
			// length() here is the length of the field's text, so this is the same empty check the
			// other fields make on val.
			if (fPickerRefreshTimeAnimateCamera.length() > 0) {
				SettingsStore.refreshTimeAnimateCamera = Integer.parseInt(val);
			}

			val = fPickerEditTextQueryBound.getText().toString();
			if (val.length() > 0) {
				// SettingsActivity fills this field with String.format("%.5f"), which uses the
				// default locale and may write a comma, for example "0,00010"; replacing it lets
				// parseDouble read 0.0001 back.
				SettingsStore.queryBound = Double.parseDouble(val.replace(',', '.'));
			}

			val = fPickerEditTextDistanzaAutovelox.getText().toString();
			if (val.length() > 0) {
				SettingsStore.distanceAutovelox = Integer.parseInt(val);
			}

			val = fPickerEditTextZoomValue.getText().toString();
			if (val.length() > 0) {
				SettingsStore.mapZoom = Float.parseFloat(val);
			}

			// Switch exists only from API level 14, so older devices use CheckBoxes under the same
			// ids; each cast must match the widget the inflated layout holds, or a
			// ClassCastException ends the try before anything is saved.
			if (Build.VERSION.SDK_INT < 14) {

				CheckBox fPickerUseInOtherApps = (CheckBox) activity.findViewById(R.id.checkBoxUseInOtherApps);
				CheckBox fPickerShowStreetName = (CheckBox) activity.findViewById(R.id.checkBoxShowStreetName);
				CheckBox fPickerUseGoogleMaps = (CheckBox) activity.findViewById(R.id.checkBoxUseInGoogleMaps);
				CheckBox fPickerSoundAlertsSpeed = (CheckBox) activity.findViewById(R.id.checkBoxSoundAlertsSpeed);
				CheckBox fPickerSoundAlertsAutovelox = (CheckBox) activity.findViewById(R.id.checkBoxSoundAlertsAutovelox);
				CheckBox fPickerAlertAutoveloxFissi = (CheckBox) activity.findViewById(R.id.checkBoxAutoveloxFissi);
				CheckBox fPickerAlertAutoveloxMobili = (CheckBox) activity.findViewById(R.id.checkBoxAutoveloxMobili);
				CheckBox fPickerAlertAutoveloxTutor = (CheckBox) activity.findViewById(R.id.checkBoxTutor);
				CheckBox fPickerAlertAutoveloxRedLight = (CheckBox) activity.findViewById(R.id.checkBoxRedLight);

				SettingsStore.useInOtherApps = fPickerUseInOtherApps.isChecked();
				SettingsStore.showStreetName = fPickerShowStreetName.isChecked();
				SettingsStore.useInGoogleMaps = fPickerUseGoogleMaps.isChecked();
				SettingsStore.soundAlertsSpeed = fPickerSoundAlertsSpeed.isChecked();
				SettingsStore.soundAlertsAutovelox = fPickerSoundAlertsAutovelox.isChecked();
				SettingsStore.alertAutoveloxFissi = fPickerAlertAutoveloxFissi.isChecked();
				SettingsStore.alertAutoveloxMobili = fPickerAlertAutoveloxMobili.isChecked();
				SettingsStore.alertAutoveloxTutor = fPickerAlertAutoveloxTutor.isChecked();
				SettingsStore.alertAutoveloxRedLight = fPickerAlertAutoveloxRedLight.isChecked();

			} else {

				Switch fPickerUseInOtherApps = (Switch) activity.findViewById(R.id.checkBoxUseInOtherApps);
				Switch fPickerShowStreetName = (Switch) activity.findViewById(R.id.checkBoxShowStreetName);
				Switch fPickerUseGoogleMaps = (Switch) activity.findViewById(R.id.checkBoxUseInGoogleMaps);
				Switch fPickerSoundAlertsSpeed = (Switch) activity.findViewById(R.id.checkBoxSoundAlertsSpeed);
				Switch fPickerSoundAlertsAutovelox = (Switch) activity.findViewById(R.id.checkBoxSoundAlertsAutovelox);
				Switch fPickerAlertAutoveloxFissi = (Switch) activity.findViewById(R.id.checkBoxAutoveloxFissi);
				Switch fPickerAlertAutoveloxMobili = (Switch) activity.findViewById(R.id.checkBoxAutoveloxMobili);
				Switch fPickerAlertAutoveloxTutor = (Switch) activity.findViewById(R.id.checkBoxTutor);
				Switch fPickerAlertAutoveloxRedLight = (Switch) activity.findViewById(R.id.checkBoxRedLight);

				SettingsStore.useInOtherApps = fPickerUseInOtherApps.isChecked();
				SettingsStore.showStreetName = fPickerShowStreetName.isChecked();
				SettingsStore.useInGoogleMaps = fPickerUseGoogleMaps.isChecked();
				SettingsStore.soundAlertsSpeed = fPickerSoundAlertsSpeed.isChecked();
				SettingsStore.soundAlertsAutovelox = fPickerSoundAlertsAutovelox.isChecked();
				SettingsStore.alertAutoveloxFissi = fPickerAlertAutoveloxFissi.isChecked();
				SettingsStore.alertAutoveloxMobili = fPickerAlertAutoveloxMobili.isChecked();
				SettingsStore.alertAutoveloxTutor = fPickerAlertAutoveloxTutor.isChecked();
				SettingsStore.alertAutoveloxRedLight = fPickerAlertAutoveloxRedLight.isChecked();

			}
			// Reached only after every text field parsed and was assigned, so a screen with a
			// malformed number is never written to the file.
			SettingsStore.save();

			// Sent after the save, so the stored values are already updated when the broadcast
			// goes out; CancelClickListener sends the same action.
			Intent showIntent = new Intent();
			showIntent.setAction("it.pietro.floatingspeed.SHOW_4FloatingSpeed");
			activity.sendBroadcast(showIntent);
			activity.finish();
		}catch(Exception err4){
			// Any failure, including a NumberFormatException from a malformed number, lands here;
			// only the message is logged and the activity stays open for correction.
			FileLogger.error("SettingsActivity onCreate ", err4.getMessage());
				}

	}

}

/*
 * Checkbox listener for MapActivity that copies the checked state into
 * SettingsStore.showHelpOnStart and saves the settings at once with SettingsStore.save.
 */
package it.pietro.floatingspeed;

import android.widget.CompoundButton;

import it.pietro.floatingspeed.settings.SettingsStore;

class PremiumCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MapActivity owner;

    PremiumCheckListener(MapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsStore.showHelpOnStart = isChecked;
        SettingsStore.save();
    }
}

/*
 * Shows or hides the speed-camera type switches panel each time its header is clicked, and swaps
 * the header arrow icon to match. SettingsActivity hides the panel before attaching this listener,
 * so the first click opens it.
 */
package it.pietro.floatingspeed.settings;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.pietro.floatingspeed.R;

class AutoveloxToggleListener implements View.OnClickListener{

	/**
	 * Used only to look up the arrow icon view and to get an application context for the drawable.
	 */
	final SettingsActivity activity;
	private final LinearLayout fPickerlayoutSwitchesTipoAutovelox;

	AutoveloxToggleListener(SettingsActivity activity
			, LinearLayout fPickerlayoutSwitches_tipo_autovelox){
				this.activity = activity;
				this.fPickerlayoutSwitchesTipoAutovelox = fPickerlayoutSwitches_tipo_autovelox;
	}

	@Override
	public void onClick(View paramView) {
		try{

			// GONE means collapsed, so the arrow turns up and the panel appears; any other
			// visibility, INVISIBLE included, collapses it with a down arrow.
			if (fPickerlayoutSwitchesTipoAutovelox.getVisibility() == View.GONE){
				ImageView fPickerIconSceltaTipoAutovelox = (ImageView) activity.findViewById(R.id.imageViewOpenSceltaTipoAutovelox);
				fPickerIconSceltaTipoAutovelox.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), android.R.drawable.arrow_up_float));
				fPickerlayoutSwitchesTipoAutovelox.setVisibility(View.VISIBLE);
			}else{
				ImageView fPickerIconSceltaTipoAutovelox = (ImageView) activity.findViewById(R.id.imageViewOpenSceltaTipoAutovelox);
				fPickerIconSceltaTipoAutovelox.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), android.R.drawable.arrow_down_float));
				fPickerlayoutSwitchesTipoAutovelox.setVisibility(View.GONE);
			}
		}catch(Exception err5){
			}
		}
}

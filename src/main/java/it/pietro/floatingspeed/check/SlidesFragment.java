/*
 * Builds one help or trial page for the pager, choosing a layout by the id string given to
 * newInstance, and falls back to a centered empty image when the id is unknown. Only the repeated
 * display text survives a state save; the id lives in a field that newInstance alone sets.
 */
package it.pietro.floatingspeed.check;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.pietro.floatingspeed.R;

public final class SlidesFragment extends Fragment
{
	private String text = "???";
	private String fid= "";

	/**
	 * Stores the id in fid and builds text from it repeated 20 times with single spaces: for "2"
	 * that is nineteen "2 " pairs plus a final "2", 39 characters once the trailing space is
	 * deleted.
	 */
	public static Fragment newInstance(String text) {

		SlidesFragment fragment = new SlidesFragment();

		fragment.fid = text;

		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < 20; i++) {
			builder.append(text).append(" ");
		}

		builder.deleteCharAt(builder.length() - 1);

		fragment.text = builder.toString();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                              Bundle savedInstanceState) {

		View textView = null;

		ImageView image = new ImageView(SlidesFragment.this.getActivity());
		
		// Ids "1" to "6" each map to one layout, inflated without attaching to container because
		// the fragment's view is added by the framework itself.
		if (fid.equals("1"))
		{
			textView = inflater.inflate(R.layout.page_end_trial_pay, container,false);
		}
		else if (fid.equals("2"))
		{
			textView = inflater.inflate(R.layout.help_page_limiti_velocita, container,false);
		}
		else if (fid.equals("3"))
		{
			textView = inflater.inflate(R.layout.help_page_visualizza_in_altre_app, container,false);
		}
		else if (fid.equals("4"))
		{
			textView = inflater.inflate(R.layout.help_page_visualizza_in_altre_app2, container,false);
		}
		else if (fid.equals("5"))
		{
			textView = inflater.inflate(R.layout.help_page_autovelox_alert, container,false);
		}
		else if (fid.equals("6"))
		{
			textView = inflater.inflate(R.layout.help_page_impostazioni, container,false);
		}
		else
		{
			LinearLayout layout = new LinearLayout(SlidesFragment.this.getActivity());
			textView = layout;
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			layout.setGravity(Gravity.CENTER);

			layout.addView(image);
	
		}

		return textView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Only text is restored under this key; a fragment recreated through its no-argument
		// constructor keeps fid at its empty default and so shows the fallback view.
		if (savedInstanceState != null && savedInstanceState.containsKey("TestFragment:Content")) {
			text = savedInstanceState.getString("TestFragment:Content");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putString("TestFragment:Content", text);
	}
}

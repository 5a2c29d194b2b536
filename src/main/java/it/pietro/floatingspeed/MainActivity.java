/*
 * Runs the purchase screen. onCreate sets up the slides, disables the purchase button and starts
 * the IabHelper setup; updateUI later shows price and enables the button. Purchases report through
 * purchaseListener, and onActivityResult must pass results to the helper so the purchase flow can
 * complete. getUsername supplies the account name that isOwnedBy compares with a purchase's
 * payload.
 */
package it.pietro.floatingspeed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import billing.IabHelper;
import billing.LicenseCallback;
import billing.LicenseResponse;
import billing.OnIabPurchaseFinishedListener;

import com.viewpagerindicator.CirclePageIndicator;

import it.pietro.floatingspeed.check.SlidesPagerAdapter;

/**
 * The end-of-trial page: the slides, the price of "premium" from the inventory and the button
 * that buys it.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * The log tag for every FileLogger call in this activity.
	 */
	final String tag = "MainActivity";

	// The helper object
	IabHelper helper;

	// Called when the inventory query finishes
	LicenseCallback setupListener = new MainInventoryListener(this);

	// Called when a purchase flow finishes
	OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);

	/**
	 * The text that updateUI puts in the price view.
	 */
	String price = "";

	Button purchaseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new SlidesPagerAdapter(getSupportFragmentManager(), false));
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The indicator follows the pager's page changes.
		indicator.setViewPager(viewPager);

		// Enabled by updateUI once the inventory query has answered.
		purchaseButton = (Button) findViewById(R.id.buttonPurchase);
		purchaseButton.setEnabled(false);
		purchaseButton.setOnClickListener(new PurchaseClickListener(this, this));

		FileLogger.debug(tag, "Creating IAB helper.");
		helper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		helper.startSetup(new MainSetupListener(this));
	}

	void updateUI() {
		((TextView) findViewById(R.id.textViewPrice)).setText(price);
		purchaseButton.setEnabled(true);
	}

	void showError(String message) {
		FileLogger.error(tag, "**** Error: " + message);
		// Logs first, then shows a modal dialog.
		showAlertDialog("Error: " + message);
	}

	void showAlertDialog(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// With a null listener, OK only dismisses the dialog.
		bld.setNeutralButton("OK", null);
		FileLogger.debug(tag, "Showing alert dialog: " + message);
		bld.create().show();
	}

	String getUsername() {
		return getUsername(this);
	}

	/**
	 * The name part of the first Google account, the payload that ties a purchase to its owner (the
	 * same value as MapActivity.getGoogleAccountName); null without an account.
	 */
	static String getUsername(Context context) {
		// Only accounts of type com.google are considered, and only the first one is used.
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (accounts.length > 0 && accounts[0].name != null) {
			// "abc@def" splits into "abc" and "def" and returns "abc"; a name without @ gives one
			// part, and the method returns null.
			String[] parts = accounts[0].name.split("@");
			if (parts.length > 1)
				return parts[0];
		}
		return null;
	}

	boolean isOwnedBy(LicenseResponse purchase) {
		// A null username never equals the payload, so without an account no purchase is owned.
		return purchase.getDeveloperPayload().equals(getUsername());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is disposed once, and setting the field to null stops any later use.
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}
}

/*
 * Drives the main map screen: GPS fixes from the platform LocationManager either move a position
 * marker on a Google map or, while the HUD panel is visible, set the large speed readout, whose
 * colour compares the speed against a limit pushed in through showHudAutovelox. A broadcast
 * receiver, the Play services client, GPS status notifications, the navigation drawer menu, the
 * help slides and in-app billing are all wired up in onCreate and switched on and off in onResume,
 * onPause and onDestroy. Flags such as settingsChanged, showHud, launchingActivity and exiting are
 * shared between these callbacks and decide whether fixes are drawn and whether a notification is
 * posted when the screen leaves the foreground.
 */
package it.pietro.floatingspeed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import billing.IabHelper;
import billing.LicenseResponse;
import billing.OnIabPurchaseFinishedListener;

import app.database.DatabaseAdapter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.viewpagerindicator.CirclePageIndicator;

import maps.model.LatLng;
import maps.model.MarkerOptions;

import it.pietro.floatingspeed.check.SlidesPagerAdapter;
import it.pietro.floatingspeed.check.TrialPeriodChecker;
import it.pietro.floatingspeed.settings.SettingsActivity;
import it.pietro.floatingspeed.settings.SettingsStore;

import java.util.LinkedList;
import java.util.List;

/**
 * The activity registers itself as the location listener, the click listener for every drawer row,
 * the Play services connection callback, the camera change listener and the map ready callback, so
 * all of those events arrive in the methods below.
 */
public class MapActivity extends AppCompatActivity implements
        LocationListener, View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleMap.OnCameraChangeListener, OnMapReadyCallback {

	/**
	 * One fixed id, so each GPS status notification replaces the previous one and cancelAll
	 * removes it.
	 */
	private static int NOTIFICATION_ID = 1122334455;

	GoogleMap googleMap;

	DrawerLayout drawerLayout;
	RelativeLayout leftDrawer;
	private ActionBarDrawerToggle drawerToggle;

    RelativeLayout settingsLayout;
    RelativeLayout testLayout;
    RelativeLayout premiumLayout;
    RelativeLayout exitLayout;
    RelativeLayout rateAppLayout;
    RelativeLayout versionLayout;
    RelativeLayout helpLayout;
    RelativeLayout googleMapLayout;
    RelativeLayout hudButtonLayout;
    RelativeLayout appProfileLayout;
    RelativeLayout hudLayout;

	TextView speedTextView;

	/**
	 * Text of the GPS status notification, set by the provider and status callbacks before each
	 * call to logCallerError.
	 */
	String gpsStatusText;
	/**
	 * Speed in km/h or mph depending on SettingsStore.speedInKmh, truncated only when it is
	 * displayed.
	 */
	private double currentSpeed;
	/**
	 * Current limit set by showHudAutovelox; zero or less means no limit, which hides the sign and
	 * makes the speed text white.
	 */
	double speedLimit;

	Marker positionMarker;

	private GoogleApiClient apiClient;

	Toolbar toolbar;

	private BroadcastReceiver gpsReceiver = new GpsCoordReceiver(this);

    /**
     * Set at the end of onMapReady even when map setup throws.
     */
    boolean mapReady = false;
    LocationManager locationManager;
    String notificationServiceName = Context.NOTIFICATION_SERVICE;
    NotificationManager notificationManager;
    boolean backPressedOnce = false;
    /**
     * Cleared when the help panel is closed or not shown at start; while false, onResume restarts
     * the speed check.
     */
    boolean showHud = true;
    /**
     * Set before opening another screen from the drawer so onPause skips the GPS notification;
     * onResume clears it.
     */
    boolean launchingActivity = false;
    /**
     * Set when leaving through the Exit row or a double back press, also to suppress the
     * notification in onPause.
     */
    boolean exiting = false;

	/**
	 * Only the first fix handled by onLocationChanged moves the camera to it; later fixes only
	 * animate the marker.
	 */
	boolean firstLocation = true;
    /**
     * Last limit whose sign image was loaded, so the image is set only when the limit changes.
     */
    double lastSpeedLimit = 0.0d;
	/**
	 * Set by onCameraChange when zoom or tilt differs from the stored values; while true, fixes
	 * and marker animations are ignored.
	 */
	boolean settingsChanged = false;

	// The helper object
	IabHelper billingHelper;

	/**
	 * Recreated in every onResume and cleared in onPause, so it only lives while the activity is
	 * in the foreground.
	 */
	SparseArray cachedValues;

	// Listener that's called when a purchase flow finishes
	OnIabPurchaseFinishedListener purchaseListener = new
			MapPurchaseListener(this);
	int purchaseRequestCode = 12345; // FragmentActivity takes request codes of 16 bits only

	/**
	 * Example: 100 km/h gives 62.1371 mph; used after msToKmh when the setting asks for miles.
	 */
	private double kmToMiles(double km) {
		return (km * 0.621371d);
	}

	/**
	 * Gets the start position by turning the marker position into a screen point and back through
	 * the current projection, then posts a MarkerAnimator to a Handler on the calling thread with
	 * the start time, target, bearing and the zoom and tilt read now. Nothing is animated while
	 * settingsChanged is set, and any error is only logged.
	 */
	void animateMarker(final Marker marker, final LatLng toPosition,
			final boolean hideMarker, final float startBearing) {

        try {

            if (!settingsChanged) {

                final Handler handler = new Handler();
                final long start = SystemClock.uptimeMillis();
                Projection proj = googleMap.getProjection();
                Point startPoint = proj.toScreenLocation(marker.getPosition());
                final LatLng startLatLng = proj.fromScreenLocation(startPoint);

                final LinearInterpolator interpolator = new LinearInterpolator();

                // Cache map positioning values
                final float zoom = googleMap.getCameraPosition().zoom;
                final float tilt = googleMap.getCameraPosition().tilt;

                handler.post(new MarkerAnimator(this, startLatLng, start, interpolator, toPosition, startBearing, tilt, zoom, marker, handler, hideMarker));

            }
        }
        catch (Exception e) {
            FileLogger.error("MapActivity", "animateMarker" + e.getMessage());
        }
	}

	/**
	 * Shows or hides the HUD speed camera panel and stores the limit that updateSpeedLimitDisplay
	 * reads. Any distance text containing "-1", or a negative limit, hides the panel and sets the
	 * limit to zero. Otherwise name and distance are shown as given. Exceptions, such as a missing
	 * view, are dropped without logging.
	 */
	final void showHudAutovelox(String distanza, String nome, double speedLimit) {

		try {
			LinearLayout ll = (LinearLayout) findViewById(it.pietro.floatingspeed.R.id.layoutHUDAutovelox);

			if (distanza.contains("-1") || speedLimit < 0) {
				ll.setVisibility(View.GONE);
				this.speedLimit = 0d;
			} else {
				ll.setVisibility(View.VISIBLE);
				TextView name = (TextView) findViewById(it.pietro.floatingspeed.R.id.textViewHUDNomeAutovelox);
				TextView distance = (TextView) findViewById(it.pietro.floatingspeed.R.id.textViewHUDDistanzaAutovelox);

				name.setText(nome);
				distance.setText(distanza);
				this.speedLimit = speedLimit;
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Converts metres per second to km/h: 10 m/s gives 3600 × 10 × 0.001 = 36 km/h.
	 */
	private double msToKmh(double speed) {
		return (3600d * speed * 0.001d);
	}

    /**
     * Looks up the drawer rows and makes this activity their click listener, so it has to run
     * after setContentView. In debug mode the premium row, its divider and the trial text are
     * hidden and the premium row gets no listener. Otherwise the remaining trial days are
     * formatted into the trial string template.
     */
    private void bindViews() {
        settingsLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.rlSettings);
        testLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.rlTest);
        appProfileLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.rlAppProfile);
        googleMapLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.rlStartGoogleMap);
        helpLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.rlHelp);
        exitLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.rlExit);
        premiumLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.rlPassaAPremium);
        rateAppLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.rlRateApp);
        versionLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.rlVersione);
        hudButtonLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.rlHud);

        helpLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        testLayout.setOnClickListener(this);
        appProfileLayout.setOnClickListener(this);
        googleMapLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        hudButtonLayout.setOnClickListener(this);

        if (SettingsStore.debug) {
           	View buyPremiumDivider = findViewById(it.pietro.floatingspeed.R.id.viewRlPremium);
			buyPremiumDivider.setVisibility(View.GONE);
	        TextView trialInfo = (TextView) findViewById(it.pietro.floatingspeed.R.id.trial);
            trialInfo.setVisibility(View.GONE);
            premiumLayout.setVisibility(View.GONE);

        }
        else {

            TextView trialInfo = (TextView) findViewById(it.pietro.floatingspeed.R.id.trial);
            String messageTemplate = getString(R.string.menu_giorni_trial_restanti);
            String formattedMessageTemplate = String.format(messageTemplate, TrialPeriodChecker.getRemainingTrialDays());
            trialInfo.setText(formattedMessageTemplate);

            premiumLayout.setOnClickListener(this);
        }

    }

    /**
     * Listens for the GPS coordinate broadcast action; onPause, onDestroy and onCameraChange
     * unregister it, and onResume and onCameraChange register it again.
     */
    private void registerGpsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("it.pietro.floatingspeed.GPS_COORD");
		registerReceiver(gpsReceiver, filter);
	}

	/**
	 * Loads the sign image for the current limit and colours the speed text. The switch truncates
	 * the limit to an int, so 50.0 picks the 50 sign. A limit with no matching case, such as 45,
	 * clears the image but leaves the view visible. Because of lastSpeedLimit the image is only
	 * reloaded when the limit changes.
	 */
	final void updateSpeedLimitDisplay() {

		try {
			if (speedLimit > 0) {
				ImageView view = (ImageView) findViewById(it.pietro.floatingspeed.R.id.imageViewSpeedLimit);
				view.setVisibility(View.VISIBLE);
				if (lastSpeedLimit != speedLimit) {
					lastSpeedLimit = speedLimit;
					switch ((int) speedLimit) {
					case 10:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s10_inv);
						break;
					case 20:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s20_inv);
						break;
					case 30:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s30_inv);
						break;
					case 40:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s40_inv);
						break;
					case 50:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s50_inv);
						break;
					case 60:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s60_inv);
						break;
					case 70:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s70_inv);
						break;
					case 80:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s80_inv);
						break;
					case 90:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s90_inv);
						break;
					case 100:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s100_inv);
						break;
					case 110:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s110_inv);
						break;
					case 120:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s120_inv);
						break;
					case 130:
						view.setImageResource(it.pietro.floatingspeed.R.drawable.s130_inv);
						break;

					default:
						// A speed limit without its own image shows no sign
						view.setImageDrawable(null);
						view.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// There is no speed limit, hide the imageview
				ImageView view = (ImageView) findViewById(it.pietro.floatingspeed.R.id.imageViewSpeedLimit);
				view.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
            // A failure here is logged, and only a failure while logging returns early and skips
            // the colour update.
            try {
			    FileLogger.error("processFinish", ex.getMessage());
            }
            catch (Exception e) {
			    FileLogger.error("setSpeedLimitImageAndText", e.getMessage());
			    return;
            }
		}

		// Colour rule: no limit gives white, a speed above the limit gives red, and anything else
		// gives green. Example: limit 50 and speed 51.3 gives red; speed exactly 50 gives green.
		try {
			if (speedLimit == 0) {
				speedTextView.setTextColor(ContextCompat.getColor(this, it.pietro.floatingspeed.R.color.white));
			} else {

				// Check if the driver is going over the speed limit
				if (currentSpeed > speedLimit) {
					speedTextView.setTextColor(ContextCompat.getColor(this, it.pietro.floatingspeed.R.color.red));
				} else {
					speedTextView.setTextColor(ContextCompat.getColor(this, it.pietro.floatingspeed.R.color.green));
				}
			}
		} catch (Exception ex) {
			FileLogger.error("setSpeedLimitImageAndText", ex.getMessage());
		}

	}

	/**
	 * Opens the app's own store page through a market URI built from the package name, and shows a
	 * toast when no installed app can handle it.
	 */
	private void openPlayStore() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);


        try {
	        startActivity(goToMarket);
        }catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.txt_unable_find_app),
        	        Toast.LENGTH_LONG).show();
        }

	}

	/**
	 * Runs once the Play services client connects; onResume reconnects it after onPause
	 * disconnects it, so this can run more than once. It asks for a settings check of a location
	 * request with a 2000 ms interval and a 16 ms fastest interval, and the result goes to
	 * LocationSettingsResultHandler.
	 */
	@Override
	public void onConnected(Bundle bundle) {

		try {

			location.LocationRequest locationRequest = location.LocationRequest.create()
					.setInterval(2000L).setFastestInterval(16L).setPriority(100);

			location.LocationSettingsRequest.Builder builder = new location.LocationSettingsRequest.Builder();
			builder.addLocationRequest(locationRequest);
			builder.setAlwaysShow(true);
			location.LocationSettingsRequest locationSettingsRequest = builder.build();

            location.LocationApi.settingsApi.checkLocationSettings(
					apiClient,
					locationSettingsRequest).setResultCallback(new LocationSettingsResultHandler(this));


		}
		catch (Exception e) {
			FileLogger.error("MapActivity", "onCreate: " + e.getMessage());
		}

	}

	/**
	 * A zoom or tilt that differs from the stored values re-registers the GPS receiver, stores the
	 * new camera values and sets settingsChanged. The finally block posts a ResetNavigatingTask
	 * one second after every camera change, even when nothing differed.
	 */
	@Override
	public void onCameraChange(CameraPosition newCamPos) {

		try {
            // Check to see if the camera position moved
            if ((newCamPos.zoom != SettingsStore.mapZoom) ||
                    (newCamPos.tilt != SettingsStore.mapTilt)) {
                try {
                    if (gpsReceiver != null) {
                        unregisterReceiver(gpsReceiver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                settingsChanged = true;
                SettingsStore.mapZoom = newCamPos.zoom;
                SettingsStore.mapTilt = newCamPos.tilt;
                try {
                    registerGpsReceiver();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
		catch (Exception e) {}
		finally {
			android.os.Handler t = new android.os.Handler();
			t.postDelayed(new ResetNavigatingTask(this), 1000);
		}

	}

	/**
	 * Keeps the map, applies UI and display options, then places the camera at the last known fix
	 * of the best provider, or at 0,0 when there is none, using the stored tilt and zoom with
	 * bearing 0. The camera listener is attached only after this first placement.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		try {
			googleMap = map;

			googleMap.getUiSettings().b(true);
			googleMap.getUiSettings().a(true);
			googleMap.setMapType(1);
			googleMap.a(true);
			googleMap.c(false);
			googleMap.b(false);

			// Get Current location
			Criteria cr = new Criteria();
			// Passing false lets getBestProvider return a provider that is currently disabled,
			// whose last fix may still be null.
			String bestProvider = locationManager.getBestProvider(cr, false);
			Location myLocation = locationManager.getLastKnownLocation(bestProvider);

			if (myLocation != null) {
				CameraPosition cam = CameraPosition.builder()
						.target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()))
						.tilt(SettingsStore.mapTilt).zoom(SettingsStore.mapZoom)
						.bearing(0).build();
				// The position is applied at once with moveCamera and then requested again with
				// animateCamera.
				googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cam));
				googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cam));
			} else {
				CameraPosition cam = CameraPosition.builder()
						.target(new LatLng(0d, 0d))
						.tilt(SettingsStore.mapTilt).zoom(SettingsStore.mapZoom)
						.bearing(0).build();
				googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cam));
				googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cam));

			}

			// Use the camera change event to re-register the
			// receiver.
			googleMap.setOnCameraChangeListener(this);

		} catch (Exception ex) {
			FileLogger.error("onMapReady", ex.getMessage());
		} finally {
			mapReady = true;
		}
	}

	// Log errors
	void logError(String message) {
		FileLogger.error("MapActivity", "**** 4Autovelox Error: " + message);
	}

	/**
	 * Compares the purchase payload with the account name that onClick sends as payload. When no
	 * account name can be found the result is false, because equals on null is false.
	 */
	boolean isSameAccount(LicenseResponse response) {
		return response.getDeveloperPayload().equals(getGoogleAccountName());
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	/**
	 * Plain message dialog with one OK button that only dismisses it, logged before it is shown.
	 */
	void showAlertDialog(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		FileLogger.debug("MapActivity", "Showing alert dialog: " + message);
		bld.create().show();
	}

    /**
     * Shows the GPS status notification and logs any failure. The method name in the log is read
     * from an anonymous class created here, so it comes out as the name of this method.
     */
    public void logCallerError() {
        try {
            showGpsNotification();
        } catch (Exception e) {
            Log.e("MapActivity", "Eccezione in "
                    + new MapHolder(this) {}.getClass().getEnclosingMethod()
                    .getName() + ": " + e.getMessage());
        }
    }

    /**
     * Posts an ongoing notification with the current gpsStatusText. Tapping it brings this
     * activity back with CLEAR_TOP and SINGLE_TOP instead of starting a new copy.
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0.
     */
    public void showGpsNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        long mday = System.currentTimeMillis();
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(this.getString(R.string.app_name))
                .setSmallIcon(R.drawable.icon)
                .setWhen(mday).setContentText(gpsStatusText)
                .setTicker(this.getString(R.string.app_name)).build();

        Intent resultIntent = new Intent(this, MapActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        notification.contentIntent = resultPendingIntent;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Takes the first account of type "com.google" and returns the text before its first '@', so
     * "name@host" gives "name". It returns null when there is no such account or the name has no
     * '@'.
     */
    public String getGoogleAccountName() {
        Account[] accounts = AccountManager.get(this).getAccountsByType(
                "com.google");

        List<String> possibleEmails = new LinkedList<>();

        for (Account account : accounts) {
            possibleEmails.add(account.name);
        }

        if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
            String[] parts = possibleEmails.get(0).split("@");

            if (parts.length > 1)
                return parts[0];
        }

        return null;
    }

	/**
	 * Results are passed to the billing helper only when the request code differs from
	 * purchaseRequestCode and the helper exists; super runs only when the helper does not handle
	 * the result. The purchase flow in onClick uses 10001, which does not match 12345, so its
	 * result reaches the helper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("MapActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (requestCode != purchaseRequestCode && billingHelper != null) {
			if (! billingHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			}
			else {
				Log.d("MapActivity", "onActivityResult handled by IABUtil.");
			}
		}

	}

	/**
	 * Back closes layers in order: first the HUD, then the help slides (which also brings back the
	 * toolbar), and only then counts toward exit. A first press sets backPressedOnce, shows a
	 * toast and posts ClearNavigatingTask after two seconds. A press while the flag is still set
	 * saves the settings and finishes.
	 */
	@Override
	public void onBackPressed() {
		final RelativeLayout hudLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.hud_layout);
		final LinearLayout helpLayout = (LinearLayout) findViewById(it.pietro.floatingspeed.R.id.layout_viewer);

		if (hudLayout.getVisibility() == View.VISIBLE) {
			hudLayout.setVisibility(View.GONE);
			FloatingSpeed.startSpeedCheck(getApplicationContext());
		} else if (helpLayout.getVisibility() == View.VISIBLE) {
			helpLayout.setVisibility(View.GONE);
			FloatingSpeed.startSpeedCheck(getApplicationContext());
			showHud = false;
			toolbar.setVisibility(View.VISIBLE);
		} else {
			if (backPressedOnce) {
				exiting = true;
				SettingsStore.save();
				finish();
				super.onBackPressed();
				return;
			}
			backPressedOnce = true;
			Toast.makeText(
					this,
					this.getResources().getString(
							it.pietro.floatingspeed.R.string.double_back_exit_message),
					Toast.LENGTH_SHORT).show();
			android.os.Handler t = new android.os.Handler();
			t.postDelayed(new ClearNavigatingTask(this), 2000);
		}
	}

	/**
	 * Dispatches drawer rows by view id. Rows that open another screen set launchingActivity
	 * first, so the coming onPause posts no notification. They also remove the floating window and
	 * hide the speed camera alert. The new screen is started through the application context,
	 * which needs FLAG_ACTIVITY_NEW_TASK.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == it.pietro.floatingspeed.R.id.rlSettings) {
			launchingActivity = true;
			FloatingSpeed.startRemoveWindow(this);
			FloatingAlertAutovelox.hide(this);
			Intent myIntent = new Intent(getBaseContext(),
					SettingsActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			getApplication().startActivity(myIntent);
			drawerLayout.closeDrawer(leftDrawer);
		} else if (view.getId() == it.pietro.floatingspeed.R.id.rlTest) {
			FloatingSpeed.startSpeedLimit(this);
			drawerLayout.closeDrawer(leftDrawer);
		} else if (view.getId() == it.pietro.floatingspeed.R.id.rlHud) {
			launchingActivity = true;
			FloatingSpeed.startRemoveWindow(this);
			FloatingAlertAutovelox.hide(this);
			RelativeLayout hudLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.hud_layout);
			hudLayout.setVisibility(View.VISIBLE);
			drawerLayout.closeDrawer(leftDrawer);
		} else if (view.getId() == it.pietro.floatingspeed.R.id.rlStartGoogleMap) {
			// Opens an external map at the current camera target, for example "geo:45.0,9.0". A
			// toast is shown if no app handles geo URIs.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("geo:" + googleMap.getCameraPosition().target.latitude + "," + googleMap.getCameraPosition().target.longitude));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, getString(R.string.txt_unable_find_app), Toast.LENGTH_LONG).show();
			}
			drawerLayout.closeDrawer(leftDrawer);
		} else if ((view.getId() == it.pietro.floatingspeed.R.id.rlAppProfile)
				|| (view.getId() == it.pietro.floatingspeed.R.id.rlVersione)) {
			launchingActivity = true;
			FloatingSpeed.startRemoveWindow(this);
			FloatingAlertAutovelox.hide(this);
			Intent myIntent = new Intent(getBaseContext(),
					AppProfileActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			getApplication().startActivity(myIntent);
			drawerLayout.closeDrawer(leftDrawer);
		} else if (view.getId() == it.pietro.floatingspeed.R.id.rlHelp) {
			toolbar.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) findViewById(it.pietro.floatingspeed.R.id.layout_viewer);
			layout.setVisibility(View.VISIBLE);
			FloatingSpeed.startRemoveWindow(this);
			drawerLayout.closeDrawer(leftDrawer);
		} else if (view.getId() == it.pietro.floatingspeed.R.id.rlExit) {
			exiting = true;
			finish();
		} else if (view.getId() == it.pietro.floatingspeed.R.id.rlPassaAPremium) {
			// The account name goes out as developer payload so isSameAccount can match it later.
			// Any failure, including a missing helper, is dropped without logging.
			try {
				FloatingSpeed.startRemoveWindow(this);
				String payload = getGoogleAccountName();
				billingHelper.launchPurchaseFlow(MapActivity.this,
						"premium", 10001,
						purchaseListener, payload);
			} catch (Exception e) {
			}
		} else if (view.getId() == it.pietro.floatingspeed.R.id.rlRateApp) {
			try {
				openPlayStore();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Removes the GPS notification and keeps the drawer toggle in step with the new
		// configuration.
		notificationManager.cancelAll();
		drawerToggle.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before bindViews and every findViewById below, and
		// the map arrives later through onMapReady.
		super.onCreate(savedInstanceState);
		apiClient = new GoogleApiClient.Builder(this)
				.addApi(location.LocationApi.API)
				.addConnectionCallbacks(this)
				.build();

        apiClient.connect();
        setContentView(it.pietro.floatingspeed.R.layout.map);
		bindViews();

		((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(it.pietro.floatingspeed.R.id.map)).getMapAsync(this);

		locationManager = (LocationManager) getSystemService(android.content.Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			TextView gpsInfo = (TextView) findViewById(it.pietro.floatingspeed.R.id.textViewGPSInfo);
			gpsInfo.setVisibility(View.GONE);
		}

		speedTextView = (TextView) findViewById(it.pietro.floatingspeed.R.id.textViewHudSpeed);

		notificationManager = (NotificationManager) getSystemService(notificationServiceName);

		drawerLayout = (DrawerLayout) findViewById(it.pietro.floatingspeed.R.id.drawer_layout);

		drawerLayout.setDrawerShadow(it.pietro.floatingspeed.R.drawable.drawer_shadow,
				Gravity.START);

		leftDrawer = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.left_drawer);

        Toolbar toolbar = (Toolbar) findViewById(it.pietro.floatingspeed.R.id.toolbar);
		this.toolbar = toolbar;
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The toolbar starts hidden and is shown below only when the help slides are not opened at
        // start.
        toolbar.setVisibility(View.GONE);

		// Builds the version row from the package's version name and code and the database
		// version, for example "<label> 1.2 R12 - DB5". The database is opened only for this read
		// and closed at once.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			String versionName = pInfo.versionName;
			int versionNumber = pInfo.versionCode;

			// Get database version
            DatabaseAdapter databaseAdapter = new
                    DatabaseAdapter(getApplicationContext());
			databaseAdapter.open();
			int onlineDatabaseVersion = databaseAdapter.getVersion();
			databaseAdapter.close();

			TextView version = (TextView) findViewById(it.pietro.floatingspeed.R.id.textView_menu_versione);
			version.setText(getResources().getString(
					it.pietro.floatingspeed.R.string.menu_versione)
					+ " " + versionName + " R" + versionNumber
					+ " - DB" + onlineDatabaseVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		drawerToggle = new DrawerToggleListener
				(this, this, drawerLayout,
				it.pietro.floatingspeed.R.string.drawer_open, it.pietro.floatingspeed.R.string.drawer_close);

		drawerLayout.setDrawerListener(drawerToggle);

		CheckBox showOnStartButton = (CheckBox) findViewById(it.pietro.floatingspeed.R.id.checkBoxShowOnStart);
		showOnStartButton.setChecked(SettingsStore.showHelpOnStart);

		showOnStartButton.setOnCheckedChangeListener(new PremiumCheckListener
                (this));

		LinearLayout layout = (LinearLayout) findViewById(it.pietro.floatingspeed.R.id.layout_viewer);
		Button closeButton = (Button) findViewById(it.pietro.floatingspeed.R.id.button_close_help);
		closeButton.setOnClickListener(new DismissClickListener
                (this, layout));

		SlidesPagerAdapter adapter = new SlidesPagerAdapter(getSupportFragmentManager(), true);

		ViewPager viewPager = (ViewPager) findViewById(it.pietro.floatingspeed.R.id.pager);
		viewPager.setAdapter(adapter);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(it.pietro.floatingspeed.R.id.indicator);

		indicator.setViewPager(viewPager);

		// With help on start, the slides cover the screen and the floating window is removed.
		// Otherwise showHud is cleared so onResume starts the speed check.
		if (SettingsStore.showHelpOnStart) {
			layout.setVisibility(View.VISIBLE);
			FloatingSpeed.startRemoveWindow(this);
		} else {
			showHud = false;
            toolbar.setVisibility(View.VISIBLE);
		}

        // Billing is set up only outside debug mode. The key string is checked for a marker
        // substring and the package name for a "com.example" prefix, and either match aborts
        // onCreate with a RuntimeException before the helper is built.
        if (!SettingsStore.debug) {
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

            // Sanity checks on the public key and the package name
            if (base64EncodedPublicKey
                    .contains("CONSTRUCT_YOUR")) {
                throw new RuntimeException(
                        "Please put your app's public key in MainActivity.java. See README.");
            }
            if (getPackageName().startsWith("com.example")) {
                throw new RuntimeException(
                        "Please change the sample's package name! See README.");
            }

            // Create the helper, passing it our context and the public key to
            // verify signatures with
            FileLogger.debug("MapActivity",
                    "Creating IAB helper.");
            billingHelper = new IabHelper(
                    this, base64EncodedPublicKey);

            // enable debug logging
            billingHelper.enableDebugLogging(true);
            // Start setup
            FileLogger.debug("MapActivity", "Starting setup.");

            billingHelper.startSetup(new MapSetupListener(this));
        }

        // The HUD panel always starts hidden and is opened only from the drawer's HUD row.
        hudLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.hud_layout);
        hudLayout.setVisibility(View.GONE);

	}

	/**
	 * Returns true without adding items, so the options menu has no entries of its own.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Each teardown step has its own try so that a failure in one still lets the later steps run.
	 * The billing helper is disposed and set to null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			notificationManager.cancelAll();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (gpsReceiver != null) {
				unregisterReceiver(gpsReceiver);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			FloatingSpeed.startAutovelox(getApplicationContext());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			FileLogger.debug("MapActivity",
					"Destroying helper.");

			if (billingHelper != null) {
				billingHelper.dispose();
				billingHelper = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    double unusedSpeed = 0.0d;
    int unusedCounter = 0;

	/**
	 * While the HUD is visible, a fix only updates the speed readout. Otherwise it moves the map
	 * marker. Example: 25 m/s is 90 km/h, or about 55.92 mph, which is shown as "55" after int
	 * truncation. Nothing happens while settingsChanged is set. Any exception, including one
	 * raised before onMapReady has set googleMap, discards the fix without logging.
	 */
	@Override
	public void onLocationChanged(Location location) {
		try {

			if (!settingsChanged) {

				RelativeLayout hudLayout = (RelativeLayout) findViewById(it.pietro.floatingspeed.R.id.hud_layout);
				if (hudLayout.getVisibility() == View.VISIBLE) {

					double rawReading = location.getSpeed();
					if (SettingsStore.speedInKmh) {
						currentSpeed = msToKmh(rawReading);
					} else {
						currentSpeed = kmToMiles(msToKmh(rawReading));
					}

					int value = (int) currentSpeed;
					String speedText = String.valueOf(value);
					speedTextView.setText(speedText);
					updateSpeedLimitDisplay();
				} else {
					synchronized (googleMap) {
						double lat = location.getLatitude();
						double lng = location.getLongitude();
						double bearing = location.getBearing();
						final LatLng latlng = new LatLng(lat, lng);

						final float zoom = googleMap.getCameraPosition().zoom;
						final float tilt = googleMap.getCameraPosition().tilt;

						// The marker is created once, hidden, at the first fix; later fixes reuse
						// it through animateMarker.
						if (positionMarker == null) {
							positionMarker = googleMap
									.addMarker(new MarkerOptions()
											.position(latlng)
											.title("posizione")
											.snippet("")
											.visible(false)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.dir)));

						}

						// The first fix aims the camera at itself with the stored zoom and tilt
						// and uses the fix bearing, so the map turns toward the direction of
						// travel once.
						if (firstLocation) {
							firstLocation = false;
                            final float finalBearing = (float) bearing;
							final float finalzoom = SettingsStore.mapZoom;
							final float finaltilt = SettingsStore.mapTilt;

							CameraPosition position = new CameraPosition.Builder().target(latlng)
                                    .tilt(finaltilt).zoom(finalzoom).bearing(finalBearing)
									.build();

							googleMap
                                    .animateCamera(CameraUpdateFactory.newCameraPosition(position));
						}

                        animateMarker(positionMarker, latlng, false, (float)
								bearing);
					}
				}
			}
		} catch (Exception ex) {

		}

	}

	/**
	 * The home button toggles the drawer. Every item reports as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(leftDrawer)) {
				drawerLayout.closeDrawer(leftDrawer);
			} else {
				drawerLayout.openDrawer(leftDrawer);
			}
		}

		return true;
	}

	/**
	 * Disconnects the Play services client, drops the cached values and stops the GPS receiver;
	 * onResume undoes all three. Unless the user is opening another screen or exiting, the GPS
	 * status notification is posted, and settings are saved each time.
	 */
	@Override
	protected void onPause() {
		if (apiClient != null) {
			if (apiClient.isConnected())
				apiClient.disconnect();
		}

		cachedValues.clear();

		// Unregister receiver
		unregisterReceiver(gpsReceiver);

		// When the floating display is not meant to stay over other apps, it is hidden and the
		// settings call is made.
		if (!SettingsStore.useInOtherApps) {
			FloatingSpeed.startHideWindow(getApplicationContext());
			FloatingSpeed.startSettings(getApplicationContext());
		}

		if (!launchingActivity && !exiting) {
			logCallerError();
		}

		SettingsStore.save();

		super.onPause();
	}

	/**
	 * Syncing after restored state has been applied makes the drawer indicator match whether the
	 * drawer is open.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	/**
	 * Matching with indexOf accepts any provider name that contains "gps". The warning text is
	 * shown and the notification is refreshed with the GPS-off message.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		if (provider.indexOf(LocationManager.GPS_PROVIDER) != -1) {
			TextView gpsInfo = (TextView) findViewById(it.pietro.floatingspeed.R.id.textViewGPSInfo);
			gpsInfo.setVisibility(View.VISIBLE);
			gpsStatusText = getString(R.string.txt_gps_off);

			gpsInfo.setText(this.getString(R.string.txt_gps_off));

			logCallerError();
		}
	}

	/**
	 * Hides the GPS warning and refreshes the notification with the GPS-on message.
	 */
	@Override
	public void onProviderEnabled(String provider) {
		if (provider.indexOf(LocationManager.GPS_PROVIDER) != -1) {
			TextView gpsInfo = (TextView) findViewById(it.pietro.floatingspeed.R.id.textViewGPSInfo);
			gpsStatusText = this.getString(R.string.txt_gps_on);
			gpsInfo.setVisibility(View.GONE);
			logCallerError();
		}
	}

	/**
	 * Clears launchingActivity and all notifications, then asks for GPS updates with 0 ms and 0 m,
	 * so every fix is delivered. The notification is posted again right away with the current GPS
	 * state. The receiver, the cached values and the Play services connection are restored in the
	 * reverse order of onPause.
	 */
	@Override
	protected void onResume() {
		launchingActivity = false;
		notificationManager.cancelAll();
		if (locationManager != null) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					0, 0, this);
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				gpsStatusText = this.getString(R.string.txt_gps_on);

				TextView gpsInfo = (TextView) findViewById(it.pietro.floatingspeed.R.id.textViewGPSInfo);
				gpsInfo.setVisibility(View.GONE);
			} else {
				gpsStatusText = this.getString(R.string.txt_gps_off);
				TextView gpsInfo = (TextView) findViewById(it.pietro.floatingspeed.R.id.textViewGPSInfo);
				gpsInfo.setVisibility(View.VISIBLE);
			}

			logCallerError();
		}

		cachedValues = new SparseArray();
		registerGpsReceiver();

		// Connects again after onPause disconnected the client
		if (apiClient != null) {
			apiClient.connect();
		}

		if (!showHud) {
			FloatingSpeed.startSpeedCheck(getApplicationContext());
		}

		super.onResume();
	}

	/**
	 * Shows a status text for GPS providers and refreshes the notification. A status that is none
	 * of the three checked keeps the previous text. Any other provider only shows its name in the
	 * warning view.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (provider.indexOf(LocationManager.GPS_PROVIDER) != -1) {
			TextView gpsInfo = (TextView) findViewById(it.pietro.floatingspeed.R.id.textViewGPSInfo);
			if (status == LocationProvider.AVAILABLE) {
				gpsInfo.setVisibility(View.GONE);
				gpsStatusText = "GPS available";
			} else if (status == LocationProvider.OUT_OF_SERVICE) {
				gpsInfo.setVisibility(View.VISIBLE);
				gpsStatusText = "GPS out of service";
			} else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
				gpsInfo.setVisibility(View.VISIBLE);
				gpsStatusText = "GPS temporarily unavialble";
			}
			gpsInfo.setText(gpsStatusText);
			logCallerError();
		} else {
			TextView gpsInfo = (TextView) findViewById(it.pietro.floatingspeed.R.id.textViewGPSInfo);
			gpsInfo.setVisibility(View.VISIBLE);
			gpsInfo.setText("Provider: " + provider);
		}
	}
}

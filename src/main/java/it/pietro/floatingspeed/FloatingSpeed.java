/*
 * Runs a floating overlay, built on the StandOut window service, that shows the current speed, a
 * road speed-limit sign and a black, green or red background. Locations come from a fused location
 * client, connected in onCreate and showWindow and subscribed in onConnected, and from a GPS
 * LocationManager listener. handleLocation is also fed directly by testLocation. It posts the
 * speed, starts a camera lookup thread and, at most once per countThreshold seconds, starts a road
 * lookup whose answer returns through onResult. Location handling reaches views through
 * postToRootView, so rootView, built for window 0 in createAndAttachView, must exist before
 * locations arrive; processSpeedLimit then updates the sign and the shared speedLimit field that
 * handleLocation reads. Other components drive the service with request codes sent by the static
 * start methods and handled in onReceiveData, and it reports positions, limits and cameras as
 * package-local broadcasts that all use one action.
 */
package it.pietro.floatingspeed;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import app.database.DatabaseAdapter;
import flags.WindowFlags;
import location.LocationApi;
import location.LocationListener2;
import location.LocationRequest;
import app.model.SpeedCamera;
import ui.WindowView;

import it.pietro.floatingspeed.settings.SettingsActivity;
import it.pietro.floatingspeed.settings.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import overpass.OverpassSpeedTask;
import wei.mark.standout.StandOutWindow;

/**
 * Window 0 is the speed overlay; window -2 inflates the settings layout with a cancel button and
 * closes when it loses focus. Every static start method addresses its request to id -2.
 */
public final class FloatingSpeed extends StandOutWindow implements LocationListener2,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SpeedInfoCallback {

    private final int defaultWindowId = -2;

    WindowManager windowManager;
    /**
     * Shared by both minimize transitions in onTouchBody, each of which replaces its listener
     * before starting it; onCreate sets both durations to 100 ms.
     */
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    /**
     * Window position saved on ACTION_DOWN; on ACTION_UP an unchanged position counts as a tap and
     * any change as a drag.
     */
    int dragStartX;
    int dragStartY;

    View rootView;

    LinearLayout speedLayout;
    TextView speedText;
    TextView speedLabel;
    TextView viaText;
    TextView cityText;

    /**
     * Used as the window width and as the speed box height, so the box is square. onCreate
     * replaces it with the short screen side divided by 3.6: a 1080 px wide portrait screen gives
     * 300 px.
     */
    int speedLayoutWidth = 200;

    /**
     * One sign image per limit value from 10 to 130 in steps of ten; showSpeedLimitImage keeps at
     * most one of them visible.
     */
    ImageView speedLimit10Image;
    ImageView speedLimit20Image;
    ImageView speedLimit30Image;
    ImageView speedLimit40Image;
    ImageView speedLimit50Image;
    ImageView speedLimit60Image;
    ImageView speedLimit70Image;
    ImageView speedLimit80Image;
    ImageView speedLimit90Image;
    ImageView speedLimit100Image;
    ImageView speedLimit110Image;
    ImageView speedLimit120Image;
    ImageView speedLimit130Image;

    /**
     * Created while the service object is built, so they post to the main thread's looper;
     * hideRunnable, hideInfoRunnable and resetAlertRunnable are scheduled and cancelled on them.
     */
    Handler hideHandler = new Handler();
    Handler alertHandler = new Handler();
    private Handler clickHandler = new Handler();

    WindowView windowView;

    /**
     * Set by a tap on the window; while true, REQUEST_SHOW_WINDOW is ignored.
     * REQUEST_RESET_SUPPRESSION clears it, and the tap also schedules resetAlertRunnable after 10
     * s.
     */
    boolean autoveloxSuppressed = false;

    /**
     * Static, so shared by every instance of the service; hideWindow, hideWindowInternal and
     * onClose reset it to 0.
     */
    static int speedCheckCount = 0;

    /**
     * Position of the last location that passed the lookup throttle in handleLocation; throttled
     * locations do not update it.
     */
    double lastLatitude = 0;
    double lastLongitude = 0;
    long lastLocationTime = 0;
    /**
     * Current road limit, where 0 means unknown and selects the black background. Written by
     * processSpeedLimit and updateInfoText, read by handleLocation on location threads.
     */
    double speedLimit = 0;
    /**
     * Milliseconds of the last road lookup, held as a double and compared with
     * System.currentTimeMillis().
     */
    double lastUpdateTime = 0;
    /**
     * Milliseconds when the last valid limit was parsed; updateInfoText clears the limit once more
     * than 120 s have passed since then.
     */
    double lastLimitTime = 0;
    /**
     * One request shared by all instances: updates every 2000 ms, never faster than every 16 ms.
     */
    private static final LocationRequest locationRequest = LocationRequest.create().setInterval(2000L).setFastestInterval(16L).setPriority(100);

    /**
     * Built and connected in onCreate; hideWindow, hideWindowInternal, onClose and testLocation
     * disconnect it, and showWindow connects it again.
     */
    GoogleApiClient googleApiClient;

    boolean layoutReady = false;
    double currentSpeed = 0;

    static SparseArray<DistancedCamera> autoveloxCache = null;
    /**
     * Replaced with an empty list on every hide and on close of window 0.
     */
    ArrayList autoveloxList;

    boolean testing = false;

    /**
     * onTouchBody sets it false when the window is dragged into the top-left corner (x <= 0, y <=
     * 10) and true again when it leaves, so each transition animates once.
     */
    Boolean minimized = true;


    MediaPlayer sonarSound;
    MediaPlayer bellSound;

    /**
     * Latches once the bell starts, so it rings once per over-limit stretch; cleared when speed
     * drops to or below the limit or the limit becomes 0.
     */
    boolean sonarPlaying = false;

    LocationManager locationManager;
    /**
     * Registered for GPS updates in onCreate and showWindow with 0 ms and 0 m thresholds; removed
     * on hide and on close of window 0.
     */
    LocationListener locationListener = new GpsStatusListener(this);

    /**
     * Runs after googleApiClient.connect() succeeds and subscribes this object to fused updates
     * with locationRequest. A failure is only logged, which leaves the GPS listener as the sole
     * source of locations.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {

            LocationApi.fusedLocationApi.requestLocationUpdates(this.googleApiClient, locationRequest, this);

        } catch (Exception e) {
            FileLogger.error("FloatingSpeed", "onConnected: " + e.getMessage());
        }
    }

    /**
     * Connection failures and suspensions are ignored; the GPS listener keeps working on its own.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Receives the road lookup result from the task started in handleLocation and posts it to
     * rootView's thread through RoadInfoUpdater. If that post throws, a ResultDispatchTask with
     * the same result is posted instead and the error is logged.
     */
    @Override
    public void onResult(SpeedInfo speedInfo) {

        try {

            postToRootView(new RoadInfoUpdater(this, speedInfo));

        } catch (Exception e) {
            postToRootView(new ResultDispatchTask(this, speedInfo));
            FileLogger.error("processFinish", e.getMessage());

        }
    }

    /**
     * Kilometres per hour to miles per hour: 100 km/h gives 62.1371 mph.
     */
    double toMph(double kmh) {

        return 0.621371 * kmh;
    }

    // Converts metres per second to kilometres per hour.
    double toKmh(double speed) {

        // 3600 s per hour times 0.001 km per metre: 10 m/s gives 36 km/h.
        return 3600.0 * speed * 0.001;
    }

    /**
     * Broadcasts position and bearing with action GPS_COORD; setPackage limits delivery to
     * receivers in this app's package. Every broadcast here uses this action, so a receiver tells
     * them apart by which extras are present.
     */
    void sendCoordinate(final double latitude, final double longitude, final double direction) {
        try {

            Intent intent = new Intent();
            intent.setAction("it.pietro.floatingspeed.GPS_COORD");
            intent.putExtra("lat", latitude);
            intent.putExtra("lng", longitude);
            intent.putExtra("bearing", direction);
            intent.setPackage(getPackageName());


            sendBroadcast(intent);


        } catch (Exception e) {
            FileLogger.error("FloatingSpeed", "sendCoordinate: " + e.getMessage());
        }
    }

    /**
     * Starts the camera lookup for this position and bearing on its own thread, so handleLocation
     * does not wait for it.
     */
    private void requestSpeedLimit(final double latitude, final double longitude, double bearing, final double speed) {

        new Thread(new CameraUpdateTask(this, latitude, longitude, bearing)).start();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fused update gets a new thread running LocationUpdateTask, so the main thread does
        // not wait and tasks for updates close together can run at the same time.
        new Thread(new LocationUpdateTask(this, location)).start();
    }

    /**
     * Set only under startProcessing's lock and cleared in handleLocation's finally; volatile
     * makes the clear visible to other threads without the lock.
     */
    volatile boolean processing = false;

    /** Checks and sets processing in one step, so two fixes close together cannot both pass. */
    private synchronized boolean startProcessing() {
        if (processing) {
            return false;
        }
        processing = true;
        return true;
    }

    /**
     * Called from location threads and from testLocation. Speed is shown and compared with
     * speedLimit as given; source is only written to the log.
     */
    void handleLocation(double latitude, double longitude, double bearing, double speed, String source) {

        // Posted before the busy check, so the speed readout updates even for locations skipped
        // below. Throws if rootView is still null, since this call sits outside the try.
        postToRootView(new SpeedTextUpdater(this, speed));

        // Skips locations that arrive while the previous one is still being processed.
        if (startProcessing()){
            try {

                long currentTime = System.currentTimeMillis();




                // Kept for processSpeedLimit, which recolours the background when a new limit
                // arrives.
                currentSpeed = speed;

                requestSpeedLimit(latitude, longitude, bearing, speed);

                String msg = "lat: " + latitude + " --- long: " + longitude + " --- " + source;
                FileLogger.logCoordinate("FloatingSpeed", msg);


                // A road lookup needs a changed position and more than countThreshold seconds
                // since the last lookup: with a threshold of 5, a moved location 4.9 s after the
                // last lookup is skipped and one 5.1 s after starts a lookup.
                if (latitude != this.lastLatitude || longitude != this.lastLongitude) {

                    if ((currentTime - this.lastUpdateTime) > SettingsStore.countThreshold * 1000) {

                        // Time and position are stored only when a lookup starts, so the next
                        // location is compared with the last looked-up point.
                        this.lastUpdateTime = currentTime;

                        this.lastLatitude = latitude;
                        this.lastLongitude = longitude;

                        FileLogger.info("FloatingSpeed", "Recupero dati way" + msg);

                        Double[] coords = {latitude, longitude};
                        try {
                            // The task reports back through onResult because its listener is this
                            // object.
                            OverpassSpeedTask task = new OverpassSpeedTask();
                            task.listener = this;
                            task.execute(coords);

                        } catch (Exception ex) {
                            // If the lookup cannot start, a placeholder result with "---" as limit
                            // and street is dispatched in place of a lookup answer.
                            SpeedInfo speedInfo = new SpeedInfo();
                            speedInfo.speedLimit = "---";
                            speedInfo.way = "---";

                            postToRootView(new ResultDispatchTask(this, speedInfo));

                            FileLogger.error("onLocationChanged", ex.getMessage());
                        }
                    }

                }

                // Colours use the limit from an earlier lookup, because the lookup started above
                // has not answered yet. Both values are truncated before comparing: at limit 50,
                // speed 50.9 stays green and 51.2 turns red.
                if (this.speedLimit == 0) {
                    this.sonarPlaying = false;
                    postToRootView(new BlackBackgroundTask(this));


                } else {

                    if ((int) this.currentSpeed > (int) this.speedLimit) {
                        // The bell starts only when speed sound alerts are enabled and it has not
                        // already rung for this over-limit stretch.
                        if (SettingsStore.soundAlertsSpeed && this.sonarPlaying == false) {
                            this.sonarPlaying = true;
                            bellSound.start();
                        }

                        postToRootView(new RedBackgroundTask(this));


                    } else {
                        this.sonarPlaying = false;

                        postToRootView(new GreenBackgroundTask(this));

                    }
                }


            } catch (Exception e) {
                FileLogger.error("FloatingSpeed", " GestisciCoordinate exception: " + e.getMessage());
            }
            finally {
                // Cleared even after an exception; otherwise every later location would be
                // skipped.
                processing = false;
            }
        }


    }

    /**
     * Called on finger up from onMove; queues a NoOpTask on that window's view.
     */
    private void postToWindow(final int id, final int flags) {

        WindowView window = getWindow(id);

        final Runnable task = new NoOpTask(this);
        window.post(task);


    }

    /**
     * Sends REQUEST_CREATE_WINDOW to id -2; onReceiveData then shows window 0 whatever the target
     * id.
     */
    public static void startCreateWindow(Context context) {

        sendData(context, FloatingSpeed.class, -2, REQUEST_CREATE_WINDOW, null, null, -2);
    }


    /**
     * Hides every limit sign except the one given and then shows that one; null hides all
     * thirteen. Must run on the view thread, and any exception, such as the image fields still
     * being null before createAndAttachView, is swallowed.
     */
    private void showSpeedLimitImage(ImageView imageView) {

        try {

            if (imageView == null || imageView != speedLimit10Image)
                speedLimit10Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit20Image)
                speedLimit20Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit30Image)
                speedLimit30Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit40Image)
                speedLimit40Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit50Image)
                speedLimit50Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit60Image)
                speedLimit60Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit70Image)
                speedLimit70Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit80Image)
                speedLimit80Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit90Image)
                speedLimit90Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit100Image)
                speedLimit100Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit110Image)
                speedLimit110Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit120Image)
                speedLimit120Image.setVisibility(View.GONE);

            if (imageView == null || imageView != speedLimit130Image)
                speedLimit130Image.setVisibility(View.GONE);

            if (!(imageView == null)) {
                imageView.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {

        }


    }

    /**
     * Broadcasts a camera's distance, name and maximum speed under the shared GPS_COORD action.
     */
    void sendAutoveloxInfo(final String distance, final String name, final double maxSpeed) {
        try {
            Intent intent = new Intent();
            intent.setAction("it.pietro.floatingspeed.GPS_COORD");
            intent.putExtra("distanza_autovelox", distance);
            intent.putExtra("nome_autovelox", name);
            intent.putExtra("maxvel_autovelox", maxSpeed);
            intent.setPackage(getPackageName());


            sendBroadcast(intent);


        } catch (Exception e) {
            FileLogger.error("FloatingSpeed", "sendCurrentAutoveloxToMap: " + e.getMessage());
        }

    }

    /**
     * Shows the floating camera alert, then broadcasts the same values from a new thread through
     * AutoveloxInfoTask.
     */
    final void showAutoveloxAlert(final String distance, final String name, final double maxSpeed) {

        FloatingAlertAutovelox.showDistanceAlert(getApplicationContext(), distance, name, maxSpeed);

        Thread newUpdate = new Thread(new AutoveloxInfoTask(this, distance, name, maxSpeed));
        newUpdate.start();
    }

    /**
     * Posts a ShowWindowRunnable to rootView's thread, so any thread may call it once rootView
     * exists.
     */
    private void setWindowVisible(final boolean visible) {

        Runnable postAction = new ShowWindowRunnable(this, visible);
        postToRootView(postAction);


    }


    /**
     * Sends REQUEST_SPEEDLIMIT, which runs TestLocationTask on a new thread.
     */
    public static void startSpeedLimit(Context context) {

        sendData(context, FloatingSpeed.class, -2, REQUEST_SPEEDLIMIT, null, null, -2);
    }

    /**
     * Copies every cached camera into a map keyed by camera id, as the map's receiver reads it,
     * and broadcasts it. Each value in the array must be a DistancedCamera, or the cast throws
     * and only a log entry is written.
     */
    void sendAutoveloxToMap(SparseArray autovelox) {

        try {

            // Keys are camera identifiers, so two entries with the same identifier leave only the
            // last one.
            HashMap<Integer, SpeedCamera> velox = new HashMap<Integer, SpeedCamera>();
            for (int i = 0; i < autovelox.size(); i++) {
                SpeedCamera camera = ((DistancedCamera) autovelox.get(autovelox.keyAt(i))).camera;

                // Each camera is rebuilt field by field, so the broadcast map holds new
                // SpeedCamera objects rather than the cached ones.
                SpeedCamera temp = new SpeedCamera(camera.identifier, camera.latitude, camera.longitude, camera.label, camera.distance, camera.speed);
                DistancedCamera fClone = new DistancedCamera(temp, 0.0F);
                velox.put(fClone.camera.identifier, fClone.camera);
            }

            Intent intent = new Intent();
            intent.setAction("it.pietro.floatingspeed.GPS_COORD");
            intent.putExtra("autovelox", velox);
            intent.setPackage(getPackageName());

            sendBroadcast(intent);


        } catch (Exception e) {
            FileLogger.error("FloatingSpeed", "sendAutoveloxToMap: " + e.getMessage());
        }

    }

    // Returns the nearest camera within the alert distance whose delta is not positive.
    SpeedCamera findApproachingAutovelox(SparseArray autovelox) {

        try {
            // Starts at the alert distance, and every match lowers it to that camera's distance,
            // so the loop ends on the closest qualifying camera and a tie keeps the earlier one.
            // Example: with 500, a camera at 300 with delta -1 and one at 200 with delta 2 yield
            // the 300 one, since the other has a positive delta.
            float speedCamDistance = SettingsStore.distanceAutovelox;

            SpeedCamera result = null;
            int maxIndex = -1;
            for (int i = 0; i < autovelox.size(); i++) {
                float autoveloxDelta;
                int k = autovelox.keyAt(i);


                autoveloxDelta = ((DistancedCamera) autovelox.get(k)).distance;

                // Two distances are involved: the wrapper's delta must be zero or negative, and
                // the camera's own distance must be strictly below the current best.
                if (autoveloxDelta <= 0 && ((DistancedCamera) autovelox.get(k)).camera.distance < speedCamDistance) {
                    maxIndex = i;
                    speedCamDistance = ((DistancedCamera) autovelox.get(k)).camera.distance;
                }

            }

            if (maxIndex != -1) {
                result = ((DistancedCamera) autovelox.get(autovelox.keyAt(maxIndex))).camera;
            }

            return result;

        } catch (Exception e) {

            FileLogger.error("FloatingSpeed", "GetAutoveloxInAvvicinamento exception: " + e.getMessage());
        }

        // Reached only after an exception; empty or non-matching input returns null through result
        // above.
        return null;

    }

    SpeedCamera currentAutovelox = null;

    /**
     * Sends REQUEST_REMOVE_WINDOW, which closes all windows and stops the service.
     */
    public static void startRemoveWindow(Context context) {

        sendData(context, FloatingSpeed.class, -2, REQUEST_REMOVE_WINDOW, null, null, -2);
    }

    /**
     * Listens for SHOW_4FloatingSpeed; registered in onCreate and showWindow, unregistered on hide
     * and on close of window 0.
     */
    private BroadcastReceiver showReceiver = new ShowReceiver(this);


    /**
     * rootView is assigned only when window 0's view is built, so any post before that throws
     * NullPointerException.
     */
    public void postToRootView(Runnable postAction) {
        rootView.post(postAction);
    }

    static final String TAG = "FloatingSpeed";

    /**
     * Request codes carried by sendData; onReceiveData also handles codes 2, 3, 5 and 6, written
     * as literals.
     */
    static final int REQUEST_CREATE_WINDOW = 4;
    static final int REQUEST_SHOW_WINDOW = 7;
    static final int REQUEST_HIDE_WINDOW = 8;
    static final int REQUEST_REMOVE_WINDOW = 9;
    static final int REQUEST_SETTINGS = 10;
    static final int REQUEST_SPEEDLIMIT = 11;
    static final int REQUEST_HIDE_WINDOW_INTERNAL = 12;
    static final int REQUEST_RESET_SUPPRESSION = 13;

    /**
     * Id of the speed overlay window, whose close tears down location updates and the camera
     * alert.
     */
    static final int WINDOW_INTERNAL_ALERT = 0;

    /**
     * Dispatches on the request code alone; the target id matters only for code 2, and data is
     * read only for code 3.
     */
    @Override
    public void onReceiveData(int id, int request, Bundle data, Class fromClass, int fromId) {

        switch (request) {

            case 2: {

                // Shows the settings panel only when addressed to -2, recording the sender's id in
                // the panel's data bundle.
                if (-2 == id) {
                    show(-2, true).data.putInt("fromId", fromId);
                }

                break;
            }
            case 3:
            {

                // data must be non-null here; the ActivityInfo it carries is only logged.
                ActivityInfo activityInfo = data.getParcelable("app");
                FileLogger.debug("FloatingFolder", "Received app: " + activityInfo);

                if (getWindow(id) == null) {
                }
                break;
            }
            case REQUEST_CREATE_WINDOW:
            {

                // Keeps window 0 in windowView, which showWindow, the hide methods and cases 5 and
                // 6 use. Hiding street and city throws if those views do not exist yet, and that
                // exception is ignored.
                windowView = show(0, true);

                try {
                    if (!SettingsStore.showStreetName) {
                        viaText.setVisibility(View.GONE);
                        cityText.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                }
                break;
            }
            case 5: {

                WindowView window = windowView;
                StandOutLayoutParams springParams = window.getLayoutParams();

                // Moves the window up by half its height plus 50 px and resets width, and height
                // to wrap content (-2): y 800 with height 300 becomes 600. If height is already
                // -2, half of it is -1, so y drops by only 49.
                springParams.y = springParams.y - springParams.height / 2 - 50;
                springParams.width = speedLayoutWidth;
                springParams.height = -2;
                this.updateViewLayout(window.id, springParams);

                break;
            }
            case 6: {
                WindowView window = windowView;
                StandOutLayoutParams springParams = window.getLayoutParams();
                // Same as case 5 but 50 px lower: y 800 with height 300 becomes 700.
                springParams.y = springParams.y - springParams.height / 2 + 50;
                springParams.width = speedLayoutWidth;
                springParams.height = -2;
                this.updateViewLayout(window.id, springParams);

                break;
            }
            case REQUEST_SHOW_WINDOW: {

                // Ignored while a recent tap suppresses the window.
                if (!autoveloxSuppressed) {
                    showWindow();
                }

                break;
            }
            case REQUEST_HIDE_WINDOW: {

                hideWindow();
                break;
            }
            case REQUEST_REMOVE_WINDOW: {

                try {

                    // closing is set before closeAll, and windowView is cleared so a later show
                    // request builds window 0 again through show(0, false). Any failure here is
                    // ignored.
                    closing = true;
                    closeAll();
                    stopSelf();

                    windowView = null;

                } catch (Exception e) {

                }

                break;
            }
            case REQUEST_SETTINGS: {

                showSettingsPage();
                break;
            }
            case REQUEST_SPEEDLIMIT: {

                // Runs TestLocationTask on a new thread rather than on the thread delivering the
                // request.
                new Thread(new TestLocationTask(this)).start();

                break;
            }
            case REQUEST_HIDE_WINDOW_INTERNAL: {

                hideWindowInternal();
                break;
            }
            case REQUEST_RESET_SUPPRESSION: {
                try {

                    // Clears suppression and cancels the pending 10 s reset, so it cannot fire
                    // later.
                    autoveloxSuppressed = false;
                    clickHandler.removeCallbacks(resetAlertRunnable);
                } catch (Exception e) {


                }
                break;
            }
            default: {

                break;


            }

        }
    }

    /**
     * Id -2 gets the settings layout with a cancel button; any other id gets the speed layout,
     * whose views are looked up here and kept in fields.
     */
    @Override
    public void createAndAttachView(int id, FrameLayout window) {

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        if (-2 == id) {

            View cancelButton;

            cancelButton = layoutInflater.inflate(R.layout.settings, window, true).findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new CloseClickListener(this, id));


        } else {


            // The database is created each time window 0's view is built.
            DatabaseAdapter db = new DatabaseAdapter(getApplicationContext());
            db.createDatabase();



            rootView = layoutInflater.inflate(R.layout.speed_layout_new, window, true);

            // locationManager is set in onCreate, so this needs onCreate to have run; the GPS hint
            // is hidden while the GPS provider is on.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

               TextView t=(TextView) rootView.findViewById(R.id.textViewGPSInfo);
               t.setVisibility(View.GONE);

            }

            speedLayout = (LinearLayout) rootView.findViewById(R.id.layoutInfoSpeed);
            ViewGroup.LayoutParams layoutParams = speedLayout.getLayoutParams();
            // Height equals the window width from getParams, giving a square speed box.
            layoutParams.height = speedLayoutWidth;
            speedLayout.setLayoutParams(layoutParams);
            speedText = (TextView) rootView.findViewById(R.id.textSpeed);
            speedLabel = (TextView) rootView.findViewById(R.id.textSpeedLabel);

            // The unit label is chosen only here, so a changed unit setting appears when the view
            // is built again.
            if (SettingsStore.speedInKmh) {
                speedLabel.setText(getString(R.string.txt_kmh));
            }

            else {
                speedLabel.setText(getString(R.string.txt_mph));
            }

            viaText = (TextView) rootView.findViewById(R.id.textVia);
            // Street and city start hidden; updateInfoText shows them when street names are
            // enabled.
            viaText.setVisibility(View.GONE);
            cityText = (TextView) rootView.findViewById(R.id.textCitta);
            cityText.setVisibility(View.GONE);
            speedLimit10Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit10);
            speedLimit20Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit20);
            speedLimit30Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit30);
            speedLimit40Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit40);
            speedLimit50Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit50);
            speedLimit60Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit60);
            speedLimit70Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit70);
            speedLimit80Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit80);
            speedLimit90Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit90);
            speedLimit100Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit100);
            speedLimit110Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit110);
            speedLimit120Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit120);
            speedLimit130Image = (ImageView) rootView.findViewById(R.id.imageViewSpeedLimit130);


            speedText.setText("0");

            layoutReady = false;
            // Starts with no limit sign visible.
            showSpeedLimitImage(null);
        }
    }

    /**
     * The panel spans the full height (-1) at the left edge with the speed width. Window 0 uses
     * the saved position if both coordinates are set, else the right edge with a 4 px gap at
     * mid-height: on 1080 by 1920 with width 300 that is x 776, y 960.
     */
    @Override
    public StandOutLayoutParams getParams(int id, WindowView window) {
        StandOutLayoutParams params;
        if (-2 == id) {
            params = new StandOutLayoutParams(id, speedLayoutWidth, -1, 0, 0);
        } else {
            int width = speedLayoutWidth;
            Point size = getDisplaySize();
            int x;
            int y;
            // -1 marks an unsaved coordinate; onTouchBody saves only x >= 0 and y > 10, so a drag
            // never stores -1.
            if (SettingsStore.windowY != -1 && SettingsStore.windowX != -1) {
                x = SettingsStore.windowX;
                y = SettingsStore.windowY;
            } else {
                x = size.x - speedLayoutWidth - 4;
                y = size.y / 2;
            }
            params = new StandOutLayoutParams(id, width, -2, x, y);
        }
        return params;
    }

    @Override
    public String getAppName() {
        return getApplicationContext().getString(R.string.app_name);
    }

    @Override
    public int getAppIcon() {
        return R.drawable.icon;
    }

    @Override
    public String getPersistentNotificationMessage(int id) {
        return getApplicationContext().getString(R.string.notification_message);
    }

    int notificationId = 123452513;

    /**
     * Only window 0 triggers the teardown of receiver, location client, pending runnables, GPS
     * updates and camera alert. Returning false lets the close go ahead.
     */
    @Override
    public boolean onClose(int id, WindowView window) {

        if (id == WINDOW_INTERNAL_ALERT) {

            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, as after a hide; the catch absorbs that.
                if (!(showReceiver == null))
                    unregisterReceiver(showReceiver);
            } catch (Exception e) {

            }

            try {
                if (googleApiClient != null) {

                    if (googleApiClient.isConnected()) {
                        googleApiClient.disconnect();
                    }


                }

                // Cancels by runnable instance, which is why these runnables are fields built
                // once.
                hideHandler.removeCallbacks(hideRunnable);
                alertHandler.removeCallbacks(hideInfoRunnable);
                clickHandler.removeCallbacks(resetAlertRunnable);
                speedCheckCount = 0;
                autoveloxList = new ArrayList<>();
                locationManager.removeUpdates(locationListener);
                clearAutovelox();

            } catch (Exception e) {
                FileLogger.error(TAG, "onClose eccezione: " + e.getMessage());

            }

        }

        return false;
    }

    /**
     * Acts only when the finger lifts after a move.
     */
    @Override
    public void onMove(int id, WindowView window, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            postToWindow(id, -1);
        }
    }

    /**
     * Two drop-down entries: Test runs TestLocationTask and Settings runs ShowSettingsTask.
     */
    @Override
    public List<DropDownListItem> getDropDownItems(int id) {

        List<DropDownListItem> items = new ArrayList<DropDownListItem>();

        items.add(new DropDownListItem(android.R.drawable.ic_menu_view, "Test", new TestLocationTask(this)));
        items.add(new DropDownListItem(android.R.drawable.ic_menu_preferences, "Settings    ", new ShowSettingsTask(this)));

        return items;
    }

    protected void c() {
        showSettingsPage();
    }

    /**
     * The SHOW broadcast that the settings screen sends on confirm and on cancel: window 0, hidden
     * and minimized when the page opened, is shown and restored.
     */
    final void ConfigurationOk(boolean configured) {
        // Does nothing when called with false.
        if (configured) {
            setWindowVisible(true);
            maximizeWindow(true);
        }
    }

    /**
     * Hides window 0 through a posted HideWindowTask, then opens SettingsActivity;
     * FLAG_ACTIVITY_NEW_TASK is required because a service, not an activity, starts it.
     */
    protected void showSettingsPage() {

        try {
            minimizeAndHideWindow();

            Intent inte = new Intent(this.getBaseContext(), SettingsActivity.class);
            inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getApplication().startActivity(inte);


        } catch (Exception e) {
            FileLogger.error(TAG, "ShowSettingsPage " + e.getMessage());
        }


    }

    @Override
    public boolean onTouchBody(int id, WindowView window, View view, MotionEvent event) {
        // Touches on the panel window (-2) are not handled here, and the method returns false in
        // every case.
        if (id != -2 && event.getAction() == MotionEvent.ACTION_DOWN) {
            StandOutLayoutParams layoutParams = window.getLayoutParams();
            dragStartX = layoutParams.x;
            dragStartY = layoutParams.y;
        } else if (id != -2 && event.getAction() == MotionEvent.ACTION_UP) {
            StandOutLayoutParams layoutParams = window.getLayoutParams();
            // A tap without movement hides the window for a while; a drag stores the new position.
            if (layoutParams.x == dragStartX && layoutParams.y == dragStartY) {
                hideWindow();
                autoveloxSuppressed = true;
                // The 10 s timer runs resetAlertRunnable on clickHandler;
                // REQUEST_RESET_SUPPRESSION cancels it.
                clickHandler.postDelayed(resetAlertRunnable, 10000L);
            } else if (layoutParams.x >= 0 && layoutParams.y > 10) {
                // Only positions with x >= 0 and y > 10 are saved, which excludes the top-left
                // corner zone used for minimizing.
                SettingsStore.windowX = layoutParams.x;
                SettingsStore.windowY = layoutParams.y;
            }
        } else if (id != -2 && event.getAction() == MotionEvent.ACTION_MOVE) {
            StandOutLayoutParams layoutParams = window.getLayoutParams();
            View folder = window.findViewById(R.id.folder);
            ImageView preview = (ImageView) window.findViewById(R.id.preview);
            // Entering the corner zone (x <= 0 and y <= 10) fades out the folder view and sets the
            // preview image; leaving it fades out the preview and cancels hideInfoRunnable. The
            // minimized flag makes each change run once per entry or exit.
            if (layoutParams.x <= 0 && layoutParams.y <= 10) {
                if (minimized) {
                    minimized = false;
                    Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.speedcam_minimize);
                    preview.setImageDrawable(drawable);
                    fadeOutAnimation.setAnimationListener(new PreviewAnimationListener(this, folder, preview, layoutParams, drawable, id));
                    folder.startAnimation(fadeOutAnimation);
                }
            } else if (!minimized) {
                minimized = true;
                fadeOutAnimation.setAnimationListener(new FolderAnimationListener(this, preview, id, window, layoutParams, folder));
                preview.startAnimation(fadeOutAnimation);
                alertHandler.removeCallbacks(hideInfoRunnable);
            }
        }
        return false;
    }

    @Override
    public boolean onFocusChange(int id, WindowView window, boolean focus) {
        // The settings panel closes as soon as it loses focus.
        if (id == -2 && !focus) {
            close(-2);
            return false;
        }

        return super.onFocusChange(id, window, focus);
    }

    /**
     * Built once so removeCallbacks finds the same instance that postDelayed queued.
     */
    Runnable hideRunnable = new HideWindowTask(this);
    Runnable resetAlertRunnable = new ResetStateRunnable(this);

    Runnable hideInfoRunnable = new ForegroundAppChecker(this);

    /**
     * Moves window 0 to 50 px from the right and 200 px from the bottom of the new display: 1920
     * by 1080 gives x 1870, y 880. Needs window 0 to exist, since getWindow(0) is used without a
     * null check.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        WindowView window = getWindow(0);
        Point size = getDisplaySize();
        StandOutLayoutParams layoutParams = window.getLayoutParams();
        layoutParams.x = size.x - 50;
        layoutParams.y = size.y - 200;
        window.setLayoutParams(layoutParams);
        updateViewLayout(window.id, layoutParams);
        window.refresh();
    }

    @Override
    public void onCreate() {

        super.onCreate();

        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnimation.setDuration(100);
        fadeInAnimation.setDuration(100);

        // bellSound is the over-limit alert started in handleLocation.
        sonarSound = MediaPlayer.create(getApplicationContext(), R.raw.sonar);
        bellSound = MediaPlayer.create(getApplicationContext(), R.raw.bell);

        // connect() is asynchronous; onConnected subscribes to fused updates once it succeeds.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationApi.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        try {
            googleApiClient.connect();
        } catch (Exception e) {
            FileLogger.error("FloatingSpeed", "onCreate: " + e.getMessage());
        }

        this.registerShowReceiver();

    // Every creation of the service also opens MapActivity in a new task.
    Intent inte = new Intent(this.getBaseContext(), MapActivity.class);
    inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       this.getApplication().startActivity(inte);

        // Orientation 2 is landscape, where the height is the short side; either way the short
        // side divided by 3.6 sets the window width.
        if (getResources().getConfiguration().orientation == 2) {
            speedLayoutWidth = (int) (this.getDisplaySize().y / 3.6);
        } else {
            speedLayoutWidth = (int) (this.getDisplaySize().x / 3.6);
        }


        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);


        // Every GPS update is delivered (0 ms, 0 m). Without location permission this throws
        // SecurityException out of onCreate.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MediaPlayer.create returns null when a sound cannot be prepared.
        if (sonarSound != null) sonarSound.release();
        if (bellSound != null) bellSound.release();
    }

    @Override
    public int getFlags(int id) {

        // Window 0 can be dragged by its body, is kept within the screen edges and never takes
        // focus; the panel keeps the default flags.
        if (-2 == id)
            return super.getFlags(id);
        else
            return super.getFlags(id) |
                WindowFlags.FLAG_BODY_MOVE_ENABLE |
                WindowFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE |
                WindowFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
    }

    /**
     * Posts MaximizeWindowTask to rootView's thread.
     */
    private void maximizeWindow(boolean useBolt) {



        this.postToRootView(new MaximizeWindowTask(this));
    }

    /**
     * Posts HideWindowTask to rootView's thread; showSettingsPage uses it before opening settings.
     */
    private void minimizeAndHideWindow() {


        this.postToRootView(new HideWindowTask(this));
    }

    /**
     * Posts MinimizeWindowTask to rootView's thread.
     */
    final void minimizeWindow() {



        this.postToRootView(new MinimizeWindowTask(this));
    }

    /** Unregisters the show receiver; it is not registered if window 0 was created again after a hide or close. */
    private void unregisterShowReceiver() {
        try {
            unregisterReceiver(showReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Registered in onCreate and again by showWindow each time a hidden window 0 is shown.
     */
    private void registerShowReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("it.pietro.floatingspeed.SHOW_4FloatingSpeed");
        this.registerReceiver(showReceiver, intentFilter);
    }

    /**
     * On API 13 and later the size comes from Display.getSize, before that from the width and
     * height getters. On failure the point stays 0,0, and getParams would then put window 0 at x =
     * -(width + 4).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    final Point getDisplaySize() {

        Point size = new Point();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

                Display display = windowManager.getDefaultDisplay();
                size = new Point();
                display.getSize(size);

            } else {

                Display display = windowManager.getDefaultDisplay();
                size = new Point(display.getWidth(), display.getHeight());


            }

        } catch (Exception ex) {
            FileLogger.error(TAG, "getDisplaySize exception: " + ex.getMessage());
        }

        return size;
    }

    /**
     * Feeds one fixed coordinate with speed 0 and bearing 0 through handleLocation. Disconnecting
     * the fused client stops its updates, but the GPS listener stays registered.
     */
    final void testLocation() {

        try {
            if (googleApiClient != null) {
                if (googleApiClient.isConnected()) {
                    googleApiClient.disconnect();
                }

            }

            double latitude = 41.862176;
            double longitude = 12.813561;

            // Speed 0 never exceeds a positive limit, so the background ends black or green.
            handleLocation(latitude, longitude, 0, 0, "e");


        } catch (Exception e) {

            FileLogger.error(TAG, "test(): " + e.getMessage());
            testing = false;

        }

    }

    /**
     * Broadcasts the current limit, 0 when unknown, under the shared GPS_COORD action.
     */
    final void sendSpeedLimitToMap() {
        try {
            Intent intent = new Intent();
            intent.setAction("it.pietro.floatingspeed.GPS_COORD");
            intent.putExtra("speed_limit", speedLimit);
            intent.setPackage(getPackageName());

            sendBroadcast(intent);


        } catch (Exception e) {
            FileLogger.error("FloatingSpeed", "sendSpeedLimitToMap: " + e.getMessage());
        }

    }

    /**
     * Three cases: a hidden window 0 is resumed with location updates and the receiver, a missing
     * window 0 is created, and a visible one is left alone.
     */
    final void showWindow() {
        try {
            if (!(windowView == null) && windowView.getVisibility() != View.VISIBLE) {
                try {

                    // Reconnecting leads to onConnected, which subscribes to fused updates again.
                    googleApiClient.connect();
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);


                } catch (Exception e) {

                    FileLogger.error(TAG, "onReceviveData SHOW_WINDOW: " + e.getMessage());

                }

                // Paired with the unregister in the hide methods.
                registerShowReceiver();

                if (!SettingsStore.showStreetName) {
                    viaText.setVisibility(View.GONE);
                    cityText.setVisibility(View.GONE);
                }


                windowView.setVisibility(View.VISIBLE);

                try {
                    // The GPS hint is shown only while the GPS provider is off.
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                        TextView t=(TextView) rootView.findViewById(R.id.textViewGPSInfo);
                        t.setVisibility(View.GONE);

                    } else {
                        TextView t=(TextView) rootView.findViewById(R.id.textViewGPSInfo);
                        t.setVisibility(View.VISIBLE);

                    }

                } catch (Exception e) {
                }


            } else {

                if (windowView == null) {

                    // Reached after REQUEST_REMOVE_WINDOW clears windowView; show(0, false) builds
                    // window 0 again.
                    WindowView w = show(0, false);
                    windowView = w;
                }

            }
        } catch (Exception e) {
            FileLogger.error(TAG, "onReceviveData SHOW_WINDOW: " + e.getMessage());
        }
    }

    /**
     * Same teardown as hideWindow, except that hideInfoRunnable is only cancelled, never
     * rescheduled. A null windowView throws into the outer catch and is ignored.
     */
    private void hideWindowInternal() {

        try {
            // Acts only on a visible window, so a second hide does not repeat the teardown.
            if (windowView.getVisibility() == View.VISIBLE) {

                unregisterShowReceiver();

                try {
                    locationManager.removeUpdates(locationListener);

                    if (googleApiClient != null) {

                        if (googleApiClient.isConnected()) {
                            LocationApi.fusedLocationApi.removeLocationUpdates(googleApiClient,
                                    this);
                            googleApiClient.disconnect();
                        }


                    }
                } catch (Exception e) {

                    FileLogger.error(TAG, "onReceviveData HIDE_WINDOW_INTERNAL: " + e.getMessage());
                }

                hideHandler.removeCallbacks(hideRunnable);
                alertHandler.removeCallbacks(hideInfoRunnable);
                speedCheckCount = 0;
                autoveloxList = new ArrayList<>();

                clearAutovelox();

                // Visibility is what showWindow checks to decide whether to resume.
                windowView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void hideWindow() {

        try {
            if (windowView.getVisibility() == View.VISIBLE) {

                unregisterShowReceiver();

                try {
                    locationManager.removeUpdates(locationListener);
                    if (googleApiClient != null) {

                        if (googleApiClient.isConnected()) {
                            LocationApi.fusedLocationApi.removeLocationUpdates(googleApiClient,
                                    this);
                            googleApiClient.disconnect();
                        }


                    }
                } catch (Exception e) {

                    FileLogger.error(TAG, "onReceviveData HIDE_WINDOW: " + e.getMessage());
                }

                hideHandler.removeCallbacks(hideRunnable);
                // With useInGoogleMaps off the foreground check is cancelled; with it on the check
                // is restarted to run once after 1 s.
                if (!SettingsStore.useInGoogleMaps)
                    alertHandler.removeCallbacks(hideInfoRunnable);
                else {
                    // Removing first keeps at most one pending instance.
                    alertHandler.removeCallbacks(hideInfoRunnable);
                    alertHandler.postDelayed(hideInfoRunnable, 1000);
                }

                speedCheckCount = 0;
                autoveloxList = new ArrayList<>();

                clearAutovelox();


                windowView.setVisibility(View.GONE);


            }
        } catch (Exception e) {
        }
    }

    final void hideAlert() {

        FloatingAlertAutovelox.hide(getApplicationContext());
    }

    /**
     * Closes the floating alert and broadcasts the values -1, an empty name and -1 from a new
     * thread through AutoveloxInfoTask.
     */
    private void clearAutovelox() {
        FloatingAlertAutovelox.close(getApplicationContext());
        Thread t = new Thread(new AutoveloxInfoTask(this, "-1", "", -1));
        t.start();
    }

    /**
     * Shows the floating alert and starts SpeedLimitToMapTask on a new thread.
     */
    final void showAlert() {

        FloatingAlertAutovelox.show(getApplicationContext());
        Thread t = new Thread(new SpeedLimitToMapTask(this));
        t.start();

    }

    /**
     * Touches views, so it must run on rootView's thread. A usable limit updates speedLimit, the
     * map and the sign; anything else goes to updateInfoText, and the background is recoloured
     * unless an outer failure occurs.
     */
    void processSpeedLimit(SpeedInfo speedInfo) {

        try {
            try {
                // A null speedLimit string throws here and lands in the catch below, which also
                // calls updateInfoText.
                if (speedInfo.speedLimit.length() > 0 && !speedInfo.speedLimit.equals("---")) {

                    // Set before parsing, so a value that fails to parse still restarts
                    // updateInfoText's two-minute window.
                    lastLimitTime = System.currentTimeMillis();

                    // "50" parses to 50.0; text such as "50 mph" throws NumberFormatException,
                    // leaving speedLimit unchanged and falling back to updateInfoText.
                    speedLimit = Double.parseDouble(speedInfo.speedLimit);
                    Thread t = new Thread(new SpeedLimitToMapTask(this));
                    t.start();

                    // The cast drops decimals, and values off the ten-step grid such as 55 hide
                    // every sign while speedLimit keeps 55 for the colour.
                    switch ((int) speedLimit) {
                        case 10:
                            showSpeedLimitImage(speedLimit10Image);
                            break;
                        case 20:
                            showSpeedLimitImage(speedLimit20Image);
                            break;
                        case 30:
                            showSpeedLimitImage(speedLimit30Image);
                            break;
                        case 40:
                            showSpeedLimitImage(speedLimit40Image);
                            break;
                        case 50:
                            showSpeedLimitImage(speedLimit50Image);
                            break;
                        case 60:
                            showSpeedLimitImage(speedLimit60Image);
                            break;
                        case 70:
                            showSpeedLimitImage(speedLimit70Image);
                            break;
                        case 80:
                            showSpeedLimitImage(speedLimit80Image);
                            break;
                        case 90:
                            showSpeedLimitImage(speedLimit90Image);
                            break;
                        case 100:
                            showSpeedLimitImage(speedLimit100Image);
                            break;
                        case 110:
                            showSpeedLimitImage(speedLimit110Image);
                            break;
                        case 120:
                            showSpeedLimitImage(speedLimit120Image);
                            break;
                        case 130:
                            showSpeedLimitImage(speedLimit130Image);
                            break;
                        default:
                            showSpeedLimitImage(null);
                            break;

                    }


                } else {
                    updateInfoText(speedInfo);
                }
            } catch (Exception ex) {

                updateInfoText(speedInfo);
                FileLogger.error("processFinish", ex.getMessage());

            }

            // Compares the raw doubles: limit 50 and speed 50.5 gives red.
            if (this.speedLimit == 0) {
                speedLayout.setBackgroundResource(R.drawable.texview_design_black);
            } else if (this.currentSpeed > this.speedLimit) {
                speedLayout.setBackgroundResource(R.drawable.texview_design_red);
            } else {
                speedLayout.setBackgroundResource(R.drawable.texview_design_green);


            }
        } catch (Exception e) {
            // Reached when a view is missing, for example speedLayout before window 0 exists;
            // shows the unknown placeholder.
            SpeedInfo unknown = new SpeedInfo();
            unknown.way = "---";
            unknown.speedLimit = "---";

            updateInfoText(unknown);
            FileLogger.error("setSpeedLimitImageAndText", e.getMessage());
        }
    }

    // Clears the limit and shows street and city when no limit arrived for two minutes.
    void updateInfoText(SpeedInfo speedInfo) {

        long currentTimeMillis = System.currentTimeMillis();

        // Acts at most once per 120 s: with the last limit at 0 s, a call at 90 s does nothing and
        // one at 130 s clears the limit and restarts the window.
        if ((currentTimeMillis - lastLimitTime) > 120000.00) {

            lastLimitTime = currentTimeMillis;
            speedLimit = 0;
            showSpeedLimitImage(null);

            // Street text is always set; it is visible only when street names are enabled and the
            // street is not the placeholder.
            if (speedInfo.way != "---" && SettingsStore.showStreetName) {
                viaText.setVisibility(View.VISIBLE);
                viaText.setText(speedInfo.way);
            } else {
                viaText.setVisibility(View.GONE);
                viaText.setText(speedInfo.way);

            }

            if (speedInfo.city != "---" && SettingsStore.showStreetName) {
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(speedInfo.city);
            } else {
                cityText.setVisibility(View.GONE);
                cityText.setText(speedInfo.city);
            }

            // Starts SpeedLimitToMapTask on a new thread after speedLimit has been set to 0.
            Thread t = new Thread(new SpeedLimitToMapTask(this));
            t.start();

        }

    }

    /**
     * Sends REQUEST_SHOW_WINDOW, which is ignored while a tap suppresses the window.
     */
    public static void startSpeedCheck(Context context) {

        sendData(context, FloatingSpeed.class, -2, REQUEST_SHOW_WINDOW, null, null, -2);
    }

    /**
     * Sends REQUEST_HIDE_WINDOW, whose hide may restart the foreground check.
     */
    public static void startHideWindow(Context context) {

        sendData(context, FloatingSpeed.class, -2, REQUEST_HIDE_WINDOW, null, null, -2);
    }

    /**
     * Sends REQUEST_HIDE_WINDOW_INTERNAL, the hide that never reschedules hideInfoRunnable.
     */
    public static void startHideWindowInternal(Context context) {

        sendData(context, FloatingSpeed.class, -2, REQUEST_HIDE_WINDOW_INTERNAL, null, null, -2);
    }

    /**
     * Sends REQUEST_RESET_SUPPRESSION so the window can be shown again before the 10 s timer runs.
     */
    public static void startResetSuppression(Context context) {

        sendData(context, FloatingSpeed.class, -2, REQUEST_RESET_SUPPRESSION, null, null, -2);
    }

    /**
     * Sends REQUEST_SETTINGS, which hides window 0 and opens the settings screen.
     */
    public static void startSettings(Context context) {

        sendData(context, FloatingSpeed.class, -2, REQUEST_SETTINGS, null, null, -2);
    }

    /**
     * Sent when the map is destroyed: hides the overlay without rescheduling the foreground check.
     */
    public static void startAutovelox(Context context) {

        // Sends the same request as startHideWindowInternal.
        sendData(context, FloatingSpeed.class, -2, REQUEST_HIDE_WINDOW_INTERNAL, null, null, -2);
    }

}

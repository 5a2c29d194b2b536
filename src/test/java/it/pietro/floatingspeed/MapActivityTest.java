/*
 * Exercises the map screen against the running overlay service. It covers position, camera and
 * speed-limit broadcasts from the overlay, the camera moves and the settings they save, the HUD,
 * the drawer items, the premium purchase flow, the GPS settings check with its notification, and
 * the back button. Most tests go through open(), which launches the program with the start help
 * off. Time-based behaviour is driven by advancing the main looper's clock with later(), and
 * results posted from other threads are awaited with ProgramHarness.idle, settle or await.
 */
package it.pietro.floatingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.SpeedCamera;
import billing.IabHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import it.pietro.floatingspeed.settings.SettingsActivity;
import it.pietro.floatingspeed.settings.SettingsStore;
import maps.model.LatLng;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /** The program launched, with the help off at start (as its check box leaves it), and the map it opens. */
    private static MapActivity open() {
        ProgramHarness.launch();
        // Set before the map starts, so its help viewer does not open over the screen; the
        // back-button test skips open() to see that viewer.
        SettingsStore.showHelpOnStart = false;
        MapActivity map = ProgramHarness.startedActivity(MapActivity.class);
        // Runs the work the map posted while starting, so each test begins with the map set up.
        ProgramHarness.idle();
        return map;
    }

    private static void later(long millis) {
        // Advances the main looper's clock and runs tasks delayed up to that time; this is how the
        // one-second update pause and the two-second back window are crossed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The threads the overlay started (the drawer's test fix, its road query) end within the test. */
    @After
    public void settle() {
        ProgramHarness.settle();
    }

    private static String text(MapActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    @Test
    public void positionBroadcastsMoveTheMarkerAndFirstTheCameraToTheSavedZoomAndTilt() {
        MapActivity map = open();
        FloatingSpeed overlay = ProgramHarness.service(FloatingSpeed.class);
        // Set before the first position, which is the one the map uses to move its camera with the
        // saved zoom and tilt.
        SettingsStore.mapZoom = 16;
        SettingsStore.mapTilt = 30;

        overlay.sendCoordinate(45.07, 7.68, 90);
        ProgramHarness.idle();
        assertEquals(45.07, map.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(16, map.googleMap.getCameraPosition().zoom, 0);
        assertEquals(30, map.googleMap.getCameraPosition().tilt, 0);

        overlay.sendCoordinate(45.08, 7.69, 90);
        ProgramHarness.idle();
        // The marker and camera checks wait one second of looper time after the second position.
        later(1000);
        assertEquals(45.08, map.positionMarker.getPosition().latitude, 1e-9);
        assertEquals(7.69, map.googleMap.getCameraPosition().target.longitude, 1e-9);
        assertTrue(map.positionMarker.isVisible());
    }

    /** Zoom or tilt changed by the user are saved, and position updates pause for a second. */
    @Test
    public void aCameraChangeSavesZoomAndTiltAndPausesUpdatesForASecond() {
        MapActivity map = open();
        FloatingSpeed overlay = ProgramHarness.service(FloatingSpeed.class);
        overlay.sendCoordinate(45.07, 7.68, 0);
        ProgramHarness.idle();
        later(1000);

        // A camera move made here, not by the map, counts as the user's: the map saves its zoom
        // and tilt and pauses position updates.
        map.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder().target(new LatLng(45.07, 7.68)).zoom(14).tilt(45).build()));
        assertEquals(14, SettingsStore.mapZoom, 0);
        assertEquals(45, SettingsStore.mapTilt, 0);
        overlay.sendCoordinate(45.08, 7.68, 0);
        ProgramHarness.idle();
        // The latitude is still the old one, because the update came within the pause and was
        // dropped.
        assertEquals(45.07, map.positionMarker.getPosition().latitude, 1e-9);

        later(1000);
        // Sent again because the first 45.08 was not kept; after the pause, this one moves the
        // marker.
        overlay.sendCoordinate(45.08, 7.68, 0);
        ProgramHarness.idle();
        later(1000);
        assertEquals(45.08, map.positionMarker.getPosition().latitude, 1e-9);
    }

    private static DistancedCamera camera(int id, String name, double speed) {
        // Ids 1, 2 and 3 sit 0.001 degree of latitude apart, so each marker has its own position;
        // distance and delta are both 0.
        return new DistancedCamera(new SpeedCamera(id, 45.07 + id / 1000.0, 7.68, name, 0, speed), 0);
    }

    @Test
    public void cameraBroadcastsAddOneMarkerPerCameraAndRemoveTheGoneOnes() {
        MapActivity map = open();
        FloatingSpeed overlay = ProgramHarness.service(FloatingSpeed.class);
        SparseArray<DistancedCamera> cameras = new SparseArray<>();
        cameras.put(1, camera(1, "Via Roma", 50));
        cameras.put(2, camera(2, "Corso Francia", 70));
        cameras.put(3, camera(3, "Via Garibaldi", 30));

        overlay.sendAutoveloxToMap(cameras);
        ProgramHarness.idle();
        // cachedValues maps each camera id to its marker.
        assertEquals(3, map.cachedValues.size());
        Marker roma = (Marker) map.cachedValues.get(1);
        Marker francia = (Marker) map.cachedValues.get(2);
        assertEquals("Via Roma", roma.getTitle());
        // The snippet is the camera's speed as a double, so 50 shows as 50.0.
        assertEquals("50.0", roma.getSnippet());

        cameras.remove(1);
        cameras.remove(2);
        // The same SparseArray is sent again with only camera 3. The markers of the missing ids
        // are removed from both the map and the cache, and camera 3's marker is kept.
        overlay.sendAutoveloxToMap(cameras);
        ProgramHarness.idle();
        assertTrue(roma.isRemoved());
        assertTrue(francia.isRemoved());
        assertEquals(1, map.cachedValues.size());
        assertFalse(((Marker) map.cachedValues.get(3)).isRemoved());
    }

    @Test
    public void theHudShowsTheSpeedTheLimitAndTheCamera() {
        MapActivity map = open();
        FloatingSpeed overlay = ProgramHarness.service(FloatingSpeed.class);
        // Opens the HUD.
        map.findViewById(R.id.rlHud).performClick();
        ProgramHarness.settle(); // the overlay's close clears the map's camera and limit from a thread of its own
        assertEquals(View.VISIBLE, map.findViewById(R.id.hud_layout).getVisibility());
        TextView speed = (TextView) map.findViewById(R.id.textViewHudSpeed);

        overlay.speedLimit = 50; // the road's limit, sent as SpeedLimitToMapTask does
        overlay.sendSpeedLimitToMap();
        ProgramHarness.fix(45.07, 7.68, 25, 0);
        // 25 m/s is 90 km/h, over the limit of 50, so the text turns red and the limit sign shows.
        assertEquals("90", speed.getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.imageViewSpeedLimit).getVisibility());
        assertEquals(map.getColor(R.color.red), speed.getCurrentTextColor());

        SettingsStore.speedInKmh = false;
        ProgramHarness.fix(45.0701, 7.68, 10, 0);
        // With speedInKmh off, 10 m/s shows as 22 and the text turns green.
        assertEquals("22", speed.getText().toString());
        assertEquals(map.getColor(R.color.green), speed.getCurrentTextColor());
        overlay.speedLimit = 25; // no sign of its own: none shown, not the 50 one
        overlay.sendSpeedLimitToMap();
        ProgramHarness.idle();
        assertNull(((ImageView) map.findViewById(R.id.imageViewSpeedLimit)).getDrawable());

        // Distance text, name and limit for the camera part of the HUD.
        overlay.sendAutoveloxInfo("300 m", "Via Roma", 70);
        ProgramHarness.idle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.layoutHUDAutovelox).getVisibility());
        assertEquals("Via Roma", text(map, R.id.textViewHUDNomeAutovelox));
        assertEquals("300 m", text(map, R.id.textViewHUDDistanzaAutovelox));
    }

    @Test
    public void theDrawerItemsOpenTheirScreensAndTheOverlaysTestFix() {
        MapActivity map = open();
        FloatingSpeed overlay = ProgramHarness.service(FloatingSpeed.class);
        assertEquals("Version 1.0 R1 - DB6", text(map, R.id.textView_menu_versione));

        map.findViewById(R.id.rlTest).performClick();
        // The test fix is made on another thread, so await polls until the overlay's last latitude
        // takes its value.
        ProgramHarness.await("the test fix", () -> overlay.lastLatitude == 41.862176);

        map.findViewById(R.id.rlSettings).performClick();
        // The settings start is found on the application's shadow, while the following starts are
        // found on the activity's.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(map.getApplication()).getNextStartedActivity().getComponent().getClassName());

        map.findViewById(R.id.rlStartGoogleMap).performClick();
        assertEquals("geo", shadowOf(map).getNextStartedActivity().getData().getScheme());
        map.findViewById(R.id.rlRateApp).performClick();
        assertEquals("market://details?id=it.pietro.floatingspeed",
                shadowOf(map).getNextStartedActivity().getDataString());
        // From here on, Robolectric resolves only intents that some activity can handle, so the
        // market link finds none and the map shows its toast instead.
        shadowOf(map.getApplication()).checkActivities(true);
        map.findViewById(R.id.rlRateApp).performClick();
        assertEquals(map.getString(R.string.txt_unable_find_app), ShadowToast.getTextOfLatestToast());

        map.findViewById(R.id.rlHelp).performClick();
        ProgramHarness.idle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.layout_viewer).getVisibility());
        // The help viewer has five pages, and opening it stops the overlay service.
        assertEquals(5, ((ViewPager) map.findViewById(R.id.pager)).getAdapter().getCount());
        assertNull(ProgramHarness.service(FloatingSpeed.class));

        map.findViewById(R.id.rlExit).performClick();
        assertTrue(map.isFinishing());
    }

    /** Premium from the drawer: unpaid, or bought for another account, the premium items stay; this account's hides them. */
    @Test
    public void premiumStaysUnpaidUntilAPurchaseOfThisAccountHidesTheTrialLine() {
        // The device account is added before the map opens; purchases are then told apart by the
        // account they were made for.
        shadowOf(AccountManager.get(ProgramHarness.app())).addAccount(new Account("pietro@example.org", "com.google"));
        MapActivity map = open();

        map.findViewById(R.id.rlPassaAPremium).performClick();
        ProgramHarness.idle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.trial).getVisibility());
        assertEquals(View.VISIBLE, map.premiumLayout.getVisibility());

        // Bought, but for a different account, so the premium layout must stay.
        IabHelper.setPurchasedForTest("premium", "someone-else");
        map.findViewById(R.id.rlPassaAPremium).performClick();
        ProgramHarness.idle();
        assertEquals(View.VISIBLE, map.premiumLayout.getVisibility());

        // Now a purchase for this device's account, which sets debug and hides both the trial line
        // and the premium layout.
        IabHelper.setPurchasedForTest("premium", "pietro");
        map.findViewById(R.id.rlPassaAPremium).performClick();
        ProgramHarness.idle();
        assertTrue(SettingsStore.debug);
        assertEquals(View.GONE, map.findViewById(R.id.trial).getVisibility());
        assertEquals(View.GONE, map.premiumLayout.getVisibility());
    }

    private static String gpsNotification(MapActivity map) {
        Notification notification = shadowOf((NotificationManager) map.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1122334455);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The location settings screen started for a result, if the map asked for it. */
    private static ShadowActivity.IntentForResult resolutionAsked(MapActivity map) {
        // Drains the activities started for a result, so each call sees only the starts since the
        // previous call; returns null if none of them is the location settings screen.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(map).getNextStartedActivityForResult()) != null; ) {
            if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void theSettingsCheckAsksForResolutionOnlyWithGpsOffAndTheNotificationTellsTheGpsState() {
        ProgramHarness.launch();
        SettingsStore.showHelpOnStart = false;
        LocationManager locationManager = (LocationManager) ProgramHarness.app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before the map starts, so the map's first check asks for the location
        // settings screen.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapActivity map = ProgramHarness.startedActivity(MapActivity.class);
        ProgramHarness.idle();
        // The request code used is the one the map also keeps as purchaseRequestCode.
        assertEquals(map.purchaseRequestCode, resolutionAsked(map).requestCode);
        assertEquals(map.getString(R.string.txt_gps_off), gpsNotification(map));
        assertEquals(View.VISIBLE, map.findViewById(R.id.textViewGPSInfo).getVisibility());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turning GPS on is picked up without restarting the map; idle runs the update.
        ProgramHarness.idle();
        assertEquals(map.getString(R.string.txt_gps_on), gpsNotification(map));
        assertEquals(View.GONE, map.findViewById(R.id.textViewGPSInfo).getVisibility());
        // opened again (as the overlay opens it) with GPS on: no resolution
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, map.getIntent()).setup();
        MapActivity again = controller.get();
        ProgramHarness.idle();
        assertNull(resolutionAsked(again));
        // left and resumed with GPS off: the client connects again and checks once more
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Pausing then resuming reconnects the client, which repeats the check with GPS now off.
        controller.pause().resume();
        ProgramHarness.idle();
        assertEquals(again.purchaseRequestCode, resolutionAsked(again).requestCode);
    }

    @Test
    public void backClosesHudAndHelpFirstThenExitsOnASecondPressWithinTwoSeconds() {
        // Launched without open(), so the start help shows and is the first thing back closes.
        ProgramHarness.launch();
        MapActivity map = ProgramHarness.startedActivity(MapActivity.class);
        assertEquals(View.VISIBLE, map.findViewById(R.id.layout_viewer).getVisibility());
        map.onBackPressed();
        assertEquals(View.GONE, map.findViewById(R.id.layout_viewer).getVisibility());
        map.findViewById(R.id.rlHud).performClick();
        map.onBackPressed();
        assertEquals(View.GONE, map.findViewById(R.id.hud_layout).getVisibility());
        // Closing the help and the HUD raises no exit toast.
        assertEquals(0, ShadowToast.shownToastCount());

        map.onBackPressed();
        assertEquals(map.getString(R.string.double_back_exit_message), ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s passes the two-second window, so the next press shows the toast again
        // instead of exiting, and opens a new window.
        later(2100);
        map.onBackPressed();
        assertFalse(map.isFinishing());

        // Changed just before exit so the reload below can show that exiting saved the settings:
        // after the value is overwritten with 20, load() brings back 13.
        SettingsStore.mapZoom = 13;
        map.onBackPressed();
        assertTrue(map.isFinishing());
        // Two toasts, one for each window opened.
        assertEquals(2, ShadowToast.shownToastCount());
        SettingsStore.mapZoom = 20;
        SettingsStore.load();
        assertEquals(13, SettingsStore.mapZoom, 0);
    }
}

/*
 * Drives the running FloatingSpeed overlay through the paths Android would use: raw touch events
 * handed to its WindowView, start requests sent to the service, and a configuration change. Each
 * test begins with launch(), which restores shared settings and starts the program, then takes the
 * service and its window; settle() afterwards waits for the threads that fixes and road queries
 * start, so none of them runs on into the next test. Every action is followed by idle() or
 * runFor(), because the service acts on posted messages and start intents, and the assertions must
 * read its state only after those have run.
 */
package it.pietro.floatingspeed;

import static it.pietro.floatingspeed.ProgramHarness.app;
import static it.pietro.floatingspeed.ProgramHarness.await;
import static it.pietro.floatingspeed.ProgramHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import it.pietro.floatingspeed.settings.SettingsActivity;
import it.pietro.floatingspeed.settings.SettingsStore;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.WindowView;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

/** The overlay window (window 0 of the FloatingSpeed service) as the launch shows it: touches, requests, rotation. */
@RunWith(RobolectricTestRunner.class)
public class OverlayWindowTest {

    /**
     * Service and window of this test's launch; after the window is removed and created again, the
     * test looks the service up anew instead of trusting these.
     */
    private FloatingSpeed overlay;
    private WindowView window;

    @Before
    public void launch() {
        ProgramHarness.launch();
        overlay = ProgramHarness.service(FloatingSpeed.class);
        window = overlay.windowView;
    }

    /** The threads the overlay started (fixes, the test point, road queries) end within the test. */
    @After
    public void settle() {
        ProgramHarness.settle();
    }

    /** Hands one touch (raw screen position) to the window as Android does, then runs what it posted. */
    private void touch(int action, float x, float y) {
        // The event carries x and y exactly as given, and down and event time are both 0.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    /**
     * A full gesture with exactly one move, so the window sees the whole offset (toX - fromX, toY
     * - fromY) in a single step; the expected positions in the drag test are worked out from that.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private StandOutLayoutParams params() {
        // Read on every call, so each assertion sees the params as they are after the latest move
        // or rotation.
        return window.getLayoutParams();
    }

    /** Lets the main looper's clock run (fades, delayed checks), then hands on what was started meanwhile. */
    private static void runFor(long millis) {
        // idleFor moves the looper's clock on and runs the messages that fall due; idle() then
        // delivers the start intents those messages issued, which idleFor alone would leave
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    private static void send(int request) {
        FloatingSpeed.sendData(app(), FloatingSpeed.class, -2, request, null, null, -2);
        idle();
    }

    private boolean gpsListening() {
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Looks for the service's own listener object, so only a registration made by the overlay
        // counts as listening.
        return shadowOf(locationManager).getLocationUpdateListeners().contains(overlay.locationListener);
    }

    private static void foreground(String process) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(process, 1, null);
        info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // setProcesses replaces the whole list, so after each call exactly one process, marked
        // foreground, is there for the overlay's check to find.
        shadowOf(activityManager).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void dragMovesTheWindowAndItsReleasePlaceOpensTheNextWindow() {
        // Position as the launch placed it; every expected x below is an offset from it.
        int x = params().x;
        int y = params().y;
        // released on the top edge (y <= 10): the window moved, but no position is stored
        drag(200, 300, 180, 0);
        // Moved by 180 - 200 = -20 even though the release landed on the edge.
        assertEquals(x - 20, params().x);
        // -1 is the value reset() restored before the test, so the edge release saved nothing.
        assertEquals(-1, SettingsStore.windowY);

        drag(200, 100, 150, 250);
        // This drag adds 150 - 200 = -50, so x - 70 in total; released away from the edge, it
        // stores both coordinates.
        assertEquals(x - 70, params().x);
        assertEquals(150, params().y);
        assertEquals(x - 70, SettingsStore.windowX);
        assertEquals(150, SettingsStore.windowY);

        // Removing and creating the window builds a new window view, which must open at the stored
        // x - 70, 150.
        FloatingSpeed.startRemoveWindow(app());
        FloatingSpeed.startCreateWindow(app());
        idle();
        StandOutLayoutParams next = ProgramHarness.service(FloatingSpeed.class).windowView.getLayoutParams();
        assertEquals(x - 70, next.x);
        assertEquals(150, next.y);
    }

    @Test
    public void tapHidesTheWindowAndShowRequestsWaitTenSecondsOrTheResetRequest() {
        SettingsStore.useInGoogleMaps = false; // no foreground check sending show requests of its own
        // Down and up at the same point with no move is a tap.
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_UP, 100, 300);
        assertEquals(View.GONE, window.getVisibility());
        FloatingSpeed.startSpeedCheck(app());
        idle();
        // A show request within ten seconds of the tap is ignored.
        assertEquals(View.GONE, window.getVisibility());
        // After 10 000 ms of looper time the same request shows the window.
        runFor(10000);
        FloatingSpeed.startSpeedCheck(app());
        idle();
        assertEquals(View.VISIBLE, window.getVisibility());

        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_UP, 100, 300);
        // The reset request lifts the wait at once, so the show request right after it takes
        // effect with no time passed.
        FloatingSpeed.startResetSuppression(app());
        FloatingSpeed.startSpeedCheck(app());
        idle();
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    @Test
    public void theTopLeftCornerSwapsTheSpeedBoxForTheMinimisedImage() {
        View folder = window.findViewById(R.id.folder);
        ImageView preview = (ImageView) window.findViewById(R.id.preview);
        int width = params().width;

        // The pointer stays down while it moves to 0,0; the 500 ms of looper time lets what the
        // move scheduled run before the checks.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 0, 0);
        runFor(500);
        assertEquals(View.GONE, folder.getVisibility());
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(R.drawable.speedcam_minimize, shadowOf(preview.getDrawable()).getCreatedFromResId());
        // The window narrows to the minimised image's own width.
        assertEquals(preview.getDrawable().getIntrinsicWidth(), params().width);

        // Still the same gesture: leaving the corner brings back the speed box and the width read
        // before.
        touch(MotionEvent.ACTION_MOVE, 100, 200);
        runFor(500);
        assertEquals(View.VISIBLE, folder.getVisibility());
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(width, params().width);
    }

    @Test
    public void requestsHideShowTestSettingsAndRemove() {
        // 13.9 m/s times 3.6 is 50.04 km/h, which the overlay shows as "50".
        ProgramHarness.fix(45.5, 9.2, 13.9f, 0); // 50 km/h
        // await moves the clock on while the fix is handled on the program's threads.
        await("the fix's speed", () -> "50".equals(overlay.speedText.getText().toString()));
        FloatingSpeed.startSpeedLimit(app()); // the drawer's "Test": speed 0 at the fixed point, live fixes off
        await("the test point's speed", () -> "0".equals(overlay.speedText.getText().toString()));
        assertFalse(overlay.googleApiClient.isConnected());

        // Hiding also stops GPS updates; the show request below starts them again and reconnects
        // the location client.
        FloatingSpeed.startHideWindow(app());
        idle();
        assertEquals(View.GONE, window.getVisibility());
        assertFalse(gpsListening());
        FloatingSpeed.startSpeedCheck(app());
        idle();
        assertEquals(View.VISIBLE, window.getVisibility());
        assertTrue(gpsListening());
        assertTrue(overlay.googleApiClient.isConnected());

        FloatingSpeed.startSettings(app());
        idle();
        assertNotNull(ProgramHarness.startedActivity(SettingsActivity.class));
        // Opening the settings hides the overlay as well.
        assertEquals(View.GONE, window.getVisibility());

        FloatingSpeed.startRemoveWindow(app());
        idle();
        // Removing the only window stops the service: idle() destroys it once it stopped itself,
        // so the harness no longer returns it.
        assertNull(overlay.getWindow(0));
        assertFalse(gpsListening());
        assertNull(ProgramHarness.service(FloatingSpeed.class));
    }

    @Test
    public void withGoogleMapsTheForegroundCheckShowsTheHiddenWindowOverListedApps() {
        // With this setting on, the overlay checks the foreground app by itself, so no show
        // request is sent: a hidden window shows within 1000 ms over the maps app, hides over
        // another app, and shows over this app's own process.
        SettingsStore.useInGoogleMaps = true;
        foreground("com.google.android.apps.maps");
        FloatingSpeed.startHideWindow(app());
        idle();
        assertEquals(View.GONE, window.getVisibility());
        runFor(1000);
        assertEquals(View.VISIBLE, window.getVisibility());

        foreground("com.example.mail");
        runFor(1000);
        assertEquals(View.GONE, window.getVisibility());

        foreground(app().getPackageName());
        runFor(1000);
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    @Test
    public void turningTheDeviceMovesTheWindowNearTheNewRightEdge() {
        // +land adds the landscape qualifier to the current ones; the service is then handed the
        // new configuration directly.
        RuntimeEnvironment.setQualifiers("+land");
        overlay.onConfigurationChanged(app().getResources().getConfiguration());
        int width = overlay.getDisplaySize().x;
        assertTrue(width > overlay.getDisplaySize().y);
        // The window's right edge must end within 50 px of the new display width and never past
        // it.
        assertTrue(params().x + params().width > width - 50);
        assertTrue(params().x + params().width <= width);
    }
}

/*
 * Drives the speed overlay past camera 1 of the bundled database, either through full GPS fixes or
 * by running single camera updates. The tests check when the floating alert appears, which
 * distance, name and limit it shows, whether the sonar sound starts, and how the overlay window
 * moves. Each test starts from ProgramHarness.launch. findApproachingAutovelox is also called
 * directly on a hand-built cache to check which camera wins.
 */
package it.pietro.floatingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;

import app.model.SpeedCamera;
import it.pietro.floatingspeed.settings.SettingsStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Camera 1 of the bundled database: fixed (type 22), limit 50, at 45.0700, 7.6800 on Via Roma. */
// A screen taller than the overlay window, so the edge limits never clamp the moves that requests 5 and 6 make.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class CameraAlertTest {

    private FloatingSpeed overlay;

    @Before
    public void launch() {
        ProgramHarness.launch();
        overlay = ProgramHarness.service(FloatingSpeed.class);
    }

    /** One GPS fix driving north along longitude 7.68, handled to the end by the program's threads. */
    private void drive(double latitude, float speed) {
        ProgramHarness.fix(latitude, 7.68, speed, 0);
        // settle waits for the program's threads, so the check below sees the fully handled fix;
        // the speed text shown is the km/h value cut to an int.
        ProgramHarness.settle();
        assertEquals(String.valueOf((int) overlay.toKmh(speed)), overlay.speedText.getText().toString());
    }

    /** One camera update on the given position and heading, as a fix starts it. */
    private void update(double latitude, double longitude, double heading) {
        // Runs on the test thread instead of from a fix; idle then runs the UI work the update
        // posted.
        new CameraUpdateTask(overlay, latitude, longitude, heading).run();
        ProgramHarness.idle();
    }

    private FloatingAlertAutovelox alert() {
        return ProgramHarness.service(FloatingAlertAutovelox.class);
    }

    private State sonar() {
        return shadowOf(overlay.sonarSound).getState();
    }

    @Test
    public void approachingAFixedCameraAlertsOnceWithItsDistanceAndLimitAndTheMapGetsIt() {
        // Read before any fix so that the later check sees request 5's shift. With integer
        // division, -2 / 2 is -1, so the expected y is y + 1 - 50, that is y - 49.
        int y = overlay.windowView.getLayoutParams().y;
        drive(45.0660, 14); // 445 m before it: cached, not yet approaching
        assertNull(alert());
        HashMap<Integer, SpeedCamera> sent = null;
        for (Intent intent : shadowOf(ProgramHarness.app()).getBroadcastIntents()) {
            // The loop keeps the last broadcast that carries a camera map, keyed by camera id.
            if (intent.hasExtra("autovelox")) {
                sent = (HashMap<Integer, SpeedCamera>) intent.getSerializableExtra("autovelox");
            }
        }
        assertEquals(45.07, sent.get(1).latitude, 1e-9);

        drive(45.0670, 15);
        assertEquals(View.VISIBLE, alert().getWindow(FloatingAlertAutovelox.ALERT_WINDOW).getVisibility());
        assertEquals("333 m", alert().distanceText.getText().toString());
        assertEquals("", alert().nameText.getText().toString()); // hidden label
        assertEquals("50", alert().limitText.getText().toString());
        // The sonar starts on the first alert. It is then paused by hand so that the next update
        // can show it is not started again for the same camera.
        assertEquals(State.STARTED, sonar());
        // request 5: up by half the window's height (WRAP_CONTENT, -2) and 50 px
        assertEquals(y - (-2 / 2) - 50, overlay.windowView.getLayoutParams().y);

        overlay.sonarSound.pause();
        drive(45.0680, 16);
        assertEquals("222 m", alert().distanceText.getText().toString());
        assertEquals(State.PAUSED, sonar());
    }

    @Test
    public void drivingPastTheCameraHidesTheAlertAfterOneMoreUpdate() {
        drive(45.0660, 14);
        drive(45.0670, 15);
        // Read after the alert's move, so the check after hiding measures only request 6's shift,
        // y + 1 + 50.
        int y = overlay.windowView.getLayoutParams().y;

        drive(45.0740, 16); // 445 m past it, farther than before: none approaching, the last one shows once more
        assertEquals(View.VISIBLE, alert().getWindow(FloatingAlertAutovelox.ALERT_WINDOW).getVisibility());
        assertEquals("445 m", alert().distanceText.getText().toString());

        drive(45.0750, 17);
        assertEquals(View.GONE, alert().getWindow(FloatingAlertAutovelox.ALERT_WINDOW).getVisibility());
        // request 6: half the window's height (WRAP_CONTENT, -2) up and 50 px down
        assertEquals(y - (-2 / 2) + 50, overlay.windowView.getLayoutParams().y);
    }

    @Test
    public void aCameraTypeSwitchedOffRaisesNoAlert() {
        // Switches off the fixed-camera type before any fix; the PREPARED state below means the
        // sonar was never started.
        SettingsStore.alertAutoveloxFissi = false;
        drive(45.0660, 14);
        drive(45.0670, 15);
        drive(45.0680, 16);
        assertNull(alert());
        assertEquals(State.PREPARED, sonar());
    }

    @Test
    public void camerasMoreThan90DegreesOffTheHeadingOrBeyondTheAlertDistanceAreIgnored() {
        // driving west to the camera from 394 m and 355 m east of it: it bears 270 degrees
        update(45.07, 7.6850, 175);
        // Two updates are needed each time: a camera counts as approaching only once its distance
        // has shrunk since the previous update.
        update(45.07, 7.6845, 175);
        assertNull(alert());
        // 667 m and 611 m south of it, heading north: beyond the 500 m alert distance
        update(45.0640, 7.68, 0);
        update(45.0645, 7.68, 0);
        assertNull(alert());

        // Heading 185 is 85 degrees from the 270 bearing, inside 90, whereas 175 was 95 degrees
        // off; so only now does the alert show.
        update(45.07, 7.6850, 185);
        update(45.07, 7.6845, 185);
        assertEquals("354 m", alert().distanceText.getText().toString());
    }

    @Test
    public void anUnknownHeadingKeepsCamerasInEveryDirection() {
        // heading -1: none known, so the camera south of the position (bearing 180) counts
        update(45.0740, 7.68, -1);
        update(45.0739, 7.68, -1);
        assertEquals("433 m", alert().distanceText.getText().toString());
    }

    @Test
    public void ofTheApproachingCamerasWithinTheAlertDistanceTheNearestWins() {
        // The deltas are distance changes, and a negative one means getting nearer. Cameras 1 and
        // 2 are both approaching and within 500 m, and 2, at 200 m, is the nearer.
        SparseArray<DistancedCamera> cache = new SparseArray<>();
        cache.append(1, camera(1, 300, -5));
        cache.append(2, camera(2, 200, -2));
        cache.append(3, camera(3, 100, 4)); // nearer, moving away
        cache.append(4, camera(4, 520, -9)); // beyond 500 m
        assertEquals(2, overlay.findApproachingAutovelox(cache).identifier);
    }

    private static DistancedCamera camera(int id, float distance, float delta) {
        // Position and limit are the same for every camera; only the id, the distance and the
        // delta differ.
        return new DistancedCamera(new SpeedCamera(id, 45, 7, "", distance, 50.0), delta);
    }

    @Test
    public void theDistanceTextDropsTheDecimals() {
        // Raising the alert distance to 2000 lets a camera 1234 m away raise an alert at all.
        SettingsStore.distanceAutovelox = 2000;
        update(45.0580, 7.68, 0);
        update(45.0589, 7.68, 0);
        assertEquals("1234 m", alert().distanceText.getText().toString());
        // Nearly at the camera, the distance is still shown as whole metres with no decimal part.
        update(45.06992, 7.68, 0);
        assertEquals("9 m", alert().distanceText.getText().toString());
    }
}

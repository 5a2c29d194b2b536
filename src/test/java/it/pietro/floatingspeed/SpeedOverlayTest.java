/*
 * Runs the whole program, feeds it fixes through ProgramHarness, and takes road data from the
 * local OverpassServer, which serves turin.osm. The test then reads FloatingSpeed's speed text,
 * unit label, limit signs, street and town texts and background drawable. drive sends one fix,
 * then waits in this order: for the overlay to take it, for the threads it started, then a second
 * of main-looper posts. timePasses moves the overlay's two timestamps back, so the next fix
 * queries the road again or drops an old limit. The tests change the default locale, so it is
 * restored after each one.
 */
package it.pietro.floatingspeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import it.pietro.floatingspeed.settings.SettingsStore;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import overpass.OverpassServer;

/** The speed overlay as the program runs it: fixes in, the speed, the road's limit from the Overpass stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeedOverlayTest {
    // points on the roads of stubs/overpass/turin.osm, each more than 500 m from the bundled cameras
    static final double[] VIA_ROMA = {45.0620, 7.6800};        // maxspeed 50
    static final double[] VIA_GARIBALDI = {45.0730, 7.6900};   // maxspeed 45
    static final double[] CORSO_FRANCIA = {45.0760, 7.6550};   // primary, no maxspeed
    static final double[] CORSO_UNIONE = {45.0400, 7.6500};    // primary, source:maxspeed IT:urban
    /**
     * Used for the case where a query finds no road and so returns no limit.
     */
    static final double[] NO_ROAD = {45.0900, 7.7000};         // in Torino, no road near

    final Locale locale = Locale.getDefault();
    FloatingSpeed overlay;

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    void launch() {
        ProgramHarness.launch();
        overlay = ProgramHarness.service(FloatingSpeed.class);
    }

    /** A fix at the given km/h; waits until the overlay took it and the road query it started (if any) answered. */
    void drive(double[] point, double kmh) {
        // Fixes carry m/s. For example, 50.9 km/h becomes about 14.139 m/s as a float.
        float speed = (float) (kmh / 3.6);
        ProgramHarness.fix(point[0], point[1], speed, 0);
        // Works back from the float speed, the way the overlay does, so the await's exact double
        // comparison matches. With mph, 80.9 km/h gives about 50.27, shown as "50".
        double kmhShown = 3600.0 * speed * 0.001;
        double shown = SettingsStore.speedInKmh ? kmhShown : 0.621371 * kmhShown;
        // handleLocation stores the speed, starts the road query and clears processing, in this order
        ProgramHarness.await("speed " + shown, () -> overlay.speedText.getText().toString()
                .equals(String.valueOf((int) shown)) && overlay.currentSpeed == shown && !overlay.processing);
        ProgramHarness.settle(); // the fix's threads and the road query they started
        // a second for the views' posted updates and the sounds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** As if the seconds had passed since the last road query and the last limit (both on the wall clock). */
    void timePasses(int seconds) {
        // Both fields are in milliseconds of wall-clock time. Subtracting makes the last query and
        // the last limit look that many seconds older.
        overlay.lastUpdateTime -= seconds * 1000;
        overlay.lastLimitTime -= seconds * 1000;
    }

    /** The limit signs showing, e.g. "50". */
    String signs() {
        // Order matters: image i stands for limit i*10+10, so index 4 is 50 and index 12 is 130.
        ImageView[] images = {overlay.speedLimit10Image, overlay.speedLimit20Image, overlay.speedLimit30Image,
                overlay.speedLimit40Image, overlay.speedLimit50Image, overlay.speedLimit60Image,
                overlay.speedLimit70Image, overlay.speedLimit80Image, overlay.speedLimit90Image,
                overlay.speedLimit100Image, overlay.speedLimit110Image, overlay.speedLimit120Image,
                overlay.speedLimit130Image};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < images.length; i++) {
            // Joins every visible sign, so no visible sign gives "" and two visible signs would
            // read like "5060".
            if (images[i].getVisibility() == View.VISIBLE) shown.append(i * 10 + 10);
        }
        return shown.toString();
    }

    int background() {
        // The background is identified by the resource id it was created from.
        return shadowOf(overlay.speedLayout.getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachFixShowsItsSpeedTruncatedInKmh() {
        launch();
        drive(CORSO_FRANCIA, 50.9);
        assertEquals("50", overlay.speedText.getText().toString());
        drive(CORSO_FRANCIA, 36.5);
        assertEquals("36", overlay.speedText.getText().toString());
        assertEquals("km/h", overlay.speedLabel.getText().toString());
    }

    @Test
    public void withTheKmhFlagOffTheSpeedIsInMph() {
        ProgramHarness.reset();
        SettingsStore.speedInKmh = false;
        ProgramHarness.launchAgain();
        overlay = ProgramHarness.service(FloatingSpeed.class);
        drive(CORSO_FRANCIA, 80.9);
        assertEquals("50", overlay.speedText.getText().toString());
        assertEquals("mph", overlay.speedLabel.getText().toString());
    }

    @Test
    public void onARoadWithLimit50TheSignStreetTownAndColoursShowAndTheBellRingsOncePerEpisode() {
        launch();
        AtomicInteger bells = new AtomicInteger();
        // Counts finished plays of the bell, so the asserts see how many times it rang.
        overlay.bellSound.setOnCompletionListener(player -> bells.incrementAndGet());

        // 40.5 is under the 50 limit, so the background is green. 60.5 is over it and turns red.
        // Staying over at 62.5 rings once in all. Dropping to 45.5 ends the episode, so 61.5 rings
        // a second time.
        drive(VIA_ROMA, 40.5);
        assertEquals("50", signs());
        assertEquals(View.VISIBLE, overlay.viaText.getVisibility());
        assertEquals(" Via Roma", overlay.viaText.getText().toString());
        assertEquals(View.VISIBLE, overlay.cityText.getVisibility());
        assertEquals("Torino", overlay.cityText.getText().toString());
        assertEquals(R.drawable.texview_design_green, background());

        drive(VIA_ROMA, 60.5);
        assertEquals(R.drawable.texview_design_red, background());
        drive(VIA_ROMA, 62.5);
        assertEquals(1, bells.get());
        drive(VIA_ROMA, 45.5);
        assertEquals(R.drawable.texview_design_green, background());
        drive(VIA_ROMA, 61.5);
        assertEquals(R.drawable.texview_design_red, background());
        assertEquals(2, bells.get());
    }

    @Test
    public void whereTheServerKnowsNoLimitOrCannotBeReachedNoSignShowsAndTheBackgroundIsBlack() {
        launch();
        drive(CORSO_FRANCIA, 70.5);
        assertEquals("Corso Francia", overlay.viaText.getText().toString());
        assertEquals("", signs());
        assertEquals(R.drawable.texview_design_black, background());

        // The server is gone and time has passed the threshold, so the next fix queries and gets
        // no answer. The town then shows "---" with no sign.
        OverpassServer.stop();
        timePasses(SettingsStore.countThreshold + 1);
        drive(VIA_ROMA, 71.5);
        assertEquals("---", overlay.cityText.getText().toString());
        assertEquals("", signs());
        assertEquals(R.drawable.texview_design_black, background());
    }

    @Test
    public void aLimitNotAMultipleOf10HidesTheSignsAndFixesWithinCountThresholdDoNotQueryAgain() {
        launch();
        drive(VIA_ROMA, 40.5);
        // This fix is within countThreshold of the last query, so no new query runs and Via Roma's
        // street and 50 limit stay.
        drive(VIA_GARIBALDI, 41.5);
        assertEquals(" Via Roma", overlay.viaText.getText().toString());
        assertEquals("50", signs());

        timePasses(SettingsStore.countThreshold + 1);
        drive(VIA_GARIBALDI, 42.5);
        assertEquals(" Via Garibaldi", overlay.viaText.getText().toString());
        // A 45 limit has no sign to show, but it still applies: 46.5 is over it and turns the
        // background red.
        assertEquals("", signs());
        drive(VIA_GARIBALDI, 46.5);
        assertEquals(R.drawable.texview_design_red, background());
    }

    @Test
    public void aResultWithoutLimitKeepsThePreviousOneForTwoMinutes() {
        launch();
        drive(VIA_ROMA, 40.5);
        timePasses(SettingsStore.countThreshold + 1);
        // The query for this point finds no limit, so the previous 50 stays because it is less
        // than two minutes old.
        drive(NO_ROAD, 41.5);
        assertEquals("50", signs());
        assertEquals(R.drawable.texview_design_green, background());

        // 121 seconds is past the two-minute hold, so the next result without a limit clears the
        // 50.
        timePasses(121);
        drive(new double[] {NO_ROAD[0] + 0.001, NO_ROAD[1]}, 42.5);
        assertEquals("", signs());
        assertEquals(R.drawable.texview_design_black, background());
    }

    @Test
    public void italianDefaultLimitsApplyOnlyInAnItalianLocale() {
        launch();
        // In a UK locale, the IT:urban source on Corso Unione gives no limit.
        Locale.setDefault(Locale.UK);
        drive(CORSO_UNIONE, 40.5);
        assertEquals("", signs());

        Locale.setDefault(Locale.ITALY);
        timePasses(SettingsStore.countThreshold + 1);
        // In an Italian locale, a primary road without maxspeed gets 90.
        drive(CORSO_FRANCIA, 41.5);
        assertEquals("90", signs());
        // source:maxspeed comes before the default of the highway class
        timePasses(SettingsStore.countThreshold + 1);
        drive(CORSO_UNIONE, 42.5);
        assertEquals("50", signs());
    }
}

/*
 * Launches the program with and without an expired trial. A fresh start creates the trial file,
 * shows the speed overlay and lets the map open with 30 days left. A trial file dated 31 days back
 * makes the program open the end-of-trial pages instead and start no overlay.
 */
package it.pietro.floatingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import it.pietro.floatingspeed.check.AesCipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void insideTheTrialTheOverlayShowsAndTheMapOpensWithItsDrawer() {
        ProgramHarness.launch();

        // The file's existence shows that the first launch recorded the trial start.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "music/spdmusic.dat").exists());
        FloatingSpeed overlay = ProgramHarness.service(FloatingSpeed.class);
        assertEquals(View.VISIBLE, overlay.windowView.getVisibility());
        assertNotNull(overlay.windowView.findViewById(R.id.textSpeed));
        MapActivity map = ProgramHarness.startedActivity(MapActivity.class);
        assertNotNull(map.findViewById(R.id.left_drawer));
        assertEquals(map.getString(R.string.menu_giorni_trial_restanti, 30),
                ((TextView) map.findViewById(R.id.trial)).getText().toString());
    }

    @Test
    public void afterTheTrialTheEndOfTrialPageOpensAndNoOverlay() throws Exception {
        // the trial file as TrialPeriodChecker writes it on the first start, dated 31 days back
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -31);
        File folder = new File(Environment.getExternalStorageDirectory(), "music");
        folder.mkdirs();
        // try-with-resources closes the file before launch reads it; its content is the encrypted
        // date in day, month, year order in the default locale.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, "spdmusic.dat")), "UTF-8")) {
            out.write(AesCipher.encrypt(new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(start.getTime())));
        }

        ProgramHarness.launch();

        MainActivity main = ProgramHarness.startedActivity(MainActivity.class);
        // No overlay service runs once the trial is over.
        assertNull(ProgramHarness.service(FloatingSpeed.class));
        ViewPager slides = (ViewPager) main.findViewById(R.id.pager);
        // Six pages, the first of them the end-of-trial page, and purchasing stays possible.
        assertEquals(6, slides.getAdapter().getCount());
        assertEquals("Trial over: go premium", ((TextView) slides.getChildAt(0)).getText().toString());
        assertEquals("€1.99", ((TextView) main.findViewById(R.id.textViewPrice)).getText().toString());
        assertTrue(main.findViewById(R.id.buttonPurchase).isEnabled());
    }
}

/*
 * Drives SettingsActivity as the running overlay opens it, fills in its fields, and presses
 * confirm or cancel. When the screen finishes, the hidden overlay window must show again. shows
 * counts the SHOW broadcasts that the application shadow records. settingsFile takes a byte
 * snapshot, so the test can prove that a cancel or a failed confirm writes nothing. Two tests
 * build the screen directly, and the last test covers the overlay's own settings window, id -2.
 */
package it.pietro.floatingspeed;

import static it.pietro.floatingspeed.ProgramHarness.app;
import static it.pietro.floatingspeed.ProgramHarness.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.pietro.floatingspeed.settings.SettingsActivity;
import it.pietro.floatingspeed.settings.SettingsStore;

/** The settings screen as the overlay opens it, and what its buttons hand back to the overlay. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * The broadcast action that shows counts. Each confirm or cancel must send it exactly once.
     */
    private static final String SHOW = "it.pietro.floatingspeed.SHOW_4FloatingSpeed";

    /** Launches the program and opens the screen from the overlay's drop-down "Settings" item. */
    private static SettingsActivity openFromOverlay() {
        ProgramHarness.launch();
        // Item 1 of window 0's drop-down is the Settings entry. Running it hides the overlay and
        // starts the activity. idle lets the start go through, so startedActivity can find it.
        ProgramHarness.service(FloatingSpeed.class).getDropDownItems(0).get(1).action.run();
        ProgramHarness.idle();
        return ProgramHarness.startedActivity(SettingsActivity.class);
    }

    private static boolean overlayShown() {
        View window = ProgramHarness.service(FloatingSpeed.class).windowView;
        // The window and its folder view must both be visible. Either one hidden counts as not
        // shown.
        return window.getVisibility() == View.VISIBLE && window.findViewById(R.id.folder).getVisibility() == View.VISIBLE;
    }

    private static int shows() {
        int count = 0;
        // getBroadcastIntents keeps every broadcast sent since the test began, so the count adds
        // up over the whole test.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            count += SHOW.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    private static byte[] settingsFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), SettingsStore.folderName + "/settings.dat");
        // Returns null when nothing was ever saved, so a before and after that are both missing
        // still compare equal.
        return file.exists() ? Files.readAllBytes(file.toPath()) : null;
    }

    @Test
    public void confirmStoresSavesAndShowsTheOverlayAgain() throws Exception {
        SettingsActivity screen = openFromOverlay();
        assertFalse(overlayShown());
        EditText distance = screen.findViewById(R.id.editTextDistanzaAlertAutovelox);
        Switch streetName = screen.findViewById(R.id.checkBoxShowStreetName);
        // The fields start from SettingsStore's defaults. The zoom is shown with a float's
        // decimal, as "20.0".
        assertEquals("500", distance.getText().toString());
        assertEquals("20.0", ((EditText) screen.findViewById(R.id.editTextZoomFactor)).getText().toString());
        assertTrue(streetName.isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.checkBoxUseInOtherApps)).isChecked());

        distance.setText("800");
        streetName.setChecked(false);
        screen.findViewById(R.id.confirm).performClick();

        assertEquals(800, SettingsStore.distanceAutovelox);
        assertFalse(SettingsStore.showStreetName);
        assertEquals(1, shows());
        assertTrue(screen.isFinishing());
        // The overlay shows again asynchronously after the broadcast, so await polls for it
        // instead of checking once.
        await("overlay shown again", SettingsScreenTest::overlayShown);
        // Changes the fields in memory only, so the asserts after load prove the confirmed values
        // reached the file.
        SettingsStore.distanceAutovelox = 0;
        SettingsStore.showStreetName = true;
        SettingsStore.load();
        assertEquals(800, SettingsStore.distanceAutovelox);
        assertFalse(SettingsStore.showStreetName);
    }

    @Test
    public void cancelShowsTheOverlayAgainAndChangesNothing() throws Exception {
        SettingsActivity screen = openFromOverlay();
        byte[] saved = settingsFile();
        ((EditText) screen.findViewById(R.id.editTextDistanzaAlertAutovelox)).setText("800");
        ((Switch) screen.findViewById(R.id.checkBoxShowStreetName)).setChecked(false);
        screen.findViewById(R.id.cancel).performClick();

        // After cancel, the fields keep their defaults and the file stays byte for byte the same.
        assertEquals(500, SettingsStore.distanceAutovelox);
        assertTrue(SettingsStore.showStreetName);
        assertArrayEquals(saved, settingsFile());
        assertEquals(1, shows());
        assertTrue(screen.isFinishing());
        await("overlay shown again", SettingsScreenTest::overlayShown);
    }

    @Test
    public void emptyFieldKeepsItsValueAndNonNumberStopsTheConfirm() throws Exception {
        ProgramHarness.reset();
        // Built without the overlay. reset gives the defaults, so 500 is the stored distance.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextDistanzaAlertAutovelox)).setText("");
        ((EditText) screen.findViewById(R.id.editTextZoomFactor)).setText("15");
        screen.findViewById(R.id.confirm).performClick();
        // The empty distance field kept the stored 500, while the valid zoom field was still
        // applied and the screen finished.
        assertEquals(500, SettingsStore.distanceAutovelox);
        assertEquals(15f, SettingsStore.mapZoom, 0f);
        assertTrue(screen.isFinishing());

        byte[] saved = settingsFile();
        screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextDistanzaAlertAutovelox)).setText("abc");
        ((Switch) screen.findViewById(R.id.checkBoxShowStreetName)).setChecked(false);
        // "abc" is not a number, so confirm stores nothing, not even the switch change. It also
        // saves nothing and leaves the screen open. The single SHOW came from the first confirm.
        screen.findViewById(R.id.confirm).performClick();
        assertFalse(screen.isFinishing());
        assertTrue(SettingsStore.showStreetName);
        assertArrayEquals(saved, settingsFile());
        assertEquals(1, shows());
    }

    @Test
    public void cameraTypeGroupOpensAndClosesWithItsArrow() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View group = screen.findViewById(R.id.layoutSwitches_tipo_autovelox);
        ImageView arrow = screen.findViewById(R.id.imageViewOpenSceltaTipoAutovelox);
        View header = screen.findViewById(R.id.layoutSceltaTipoAutovelox);
        // The camera-type group starts collapsed.
        assertEquals(View.GONE, group.getVisibility());

        header.performClick();
        assertEquals(View.VISIBLE, group.getVisibility());
        // The drawable is checked by its resource id: the up arrow while the group is open, the
        // down arrow once it is closed.
        assertEquals(android.R.drawable.arrow_up_float, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        header.performClick();
        assertEquals(View.GONE, group.getVisibility());
        assertEquals(android.R.drawable.arrow_down_float, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsWindowCancelClosesIt() {
        ProgramHarness.launch();
        // The test expects this call to open the overlay's settings window with id -2. The null
        // arguments are not needed for that.
        FloatingSpeed.sendData(app(), FloatingSpeed.class, -2, 2, null, null, -2);
        ProgramHarness.idle();
        FloatingSpeed overlay = ProgramHarness.service(FloatingSpeed.class);
        assertNotNull(overlay.getWindow(-2));
        overlay.getWindow(-2).findViewById(R.id.cancel).performClick();
        // Cancel closes only window -2, and the main window 0 stays open.
        assertNull(overlay.getWindow(-2));
        assertNotNull(overlay.getWindow(0));
    }
}

/*
 * Checks how SettingsStore keeps its static fields in settings.dat under the launcher's folder on
 * external storage, and how FileLogger writes its per-day files there. SettingsStore and
 * FileLogger hold their state in static fields shared by every test, so each test first calls
 * ProgramHarness.reset or launch to set a known state. underFolder builds the paths and read loads
 * a file back as UTF-8 text for the asserts.
 */
package it.pietro.floatingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import it.pietro.floatingspeed.settings.SettingsStore;

/** The settings file and the log files, as the launcher sets them up. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFilesTest {

    /**
     * Resolves a path under SettingsStore.folderName on external storage. An empty path gives the
     * folder itself, which aFailedSaveIsLogged blocks with a plain file.
     */
    private static File underFolder(String path) {
        return new File(Environment.getExternalStorageDirectory(), SettingsStore.folderName + "/" + path);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Saved values come back when the launcher loads the file; lines that do not decrypt leave the defaults. */
    @Test
    public void savedSettingsLoadBackAndUndecryptableFileKeepsDefaults() throws Exception {
        ProgramHarness.reset();
        // Every value differs from its default, so a load that kept the defaults would fail the
        // asserts below.
        SettingsStore.distanceAutovelox = 750;
        SettingsStore.mapZoom = 17.5f;
        SettingsStore.distanceUnit = 100.5;
        SettingsStore.windowY = 33;
        SettingsStore.useInOtherApps = true;
        SettingsStore.alertAutoveloxTutor = false;
        SettingsStore.save();
        // The saved file must not hold 750 as readable digits, so the values are not written in
        // plain text.
        assertFalse(read(underFolder("settings.dat")).contains("750"));

        ProgramHarness.launch();
        assertEquals(750, SettingsStore.distanceAutovelox);
        assertEquals(17.5f, SettingsStore.mapZoom, 0f);
        assertEquals(100.5, SettingsStore.distanceUnit, 0);
        assertEquals(33, SettingsStore.windowY);
        assertTrue(SettingsStore.useInOtherApps);
        assertFalse(SettingsStore.alertAutoveloxTutor);

        // FileWriter truncates the old content, so only these plain key lines and a junk line
        // remain in the file.
        try (FileWriter out = new FileWriter(underFolder("settings.dat"))) {
            out.write("DistanzaAutovelox= 900\nUseInOtherApps= true\n#garbage!\n");
        }
        // reset brings back the defaults, so a load that ignores the lines leaves 500 and false.
        ProgramHarness.reset();
        SettingsStore.load();
        assertEquals(500, SettingsStore.distanceAutovelox);
        assertFalse(SettingsStore.useInOtherApps);
    }

    /** A save that cannot write (a file stands where the folder goes) is logged, not thrown at its caller. */
    @Test
    public void aFailedSaveIsLogged() throws Exception {
        ProgramHarness.reset();
        // createNewFile returns true only if nothing stood at the folder path, so a plain file now
        // takes the place where save needs its folder.
        assertTrue(underFolder("").createNewFile());
        SettingsStore.save();
        // ShadowLog keeps the android.util.Log calls, so the test can find save's message under
        // the "Settings" tag.
        assertTrue(ShadowLog.getLogsForTag("Settings").stream().anyMatch(log -> log.msg.startsWith("Eccezione in save: ")));
    }

    /** Info, coordinate and error lines go to their day's files under the launcher's folder; error even with logging off. */
    @Test
    public void loggerWritesPerDayFilesUnderTheLauncherFolder() throws Exception {
        // Clears the log folder name so that launch has to set it again from the launcher's
        // folder.
        FileLogger.logFolderName = null;
        ProgramHarness.launch();
        // The file-name stem is the current day as two-digit day, two-digit month and four-digit
        // year.
        String day = DateFormat.format("ddMMyyyy", Calendar.getInstance()).toString();

        FileLogger.info("T", "info line");
        FileLogger.logCoordinate("T", "45.1;9.2");
        FileLogger.error("T", "error line");
        assertTrue(read(underFolder("Log/" + day + ".txt")).contains("[T] info line"));
        assertTrue(read(underFolder("Log/" + day + "_coordinate.txt")).contains("[T] 45.1;9.2"));
        assertTrue(read(underFolder("Log/" + day + "_Exception.txt")).contains("[T] error line"));

        // The flag is static, so the finally block turns it back on for later tests even if a call
        // throws.
        FileLogger.loggingEnabled = false;
        try {
            FileLogger.info("T", "quiet info");
            FileLogger.error("T", "loud error");
        } finally {
            FileLogger.loggingEnabled = true;
        }
        assertFalse(read(underFolder("Log/" + day + ".txt")).contains("quiet info"));
        assertTrue(read(underFolder("Log/" + day + "_Exception.txt")).contains("loud error"));
    }
}

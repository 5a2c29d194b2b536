/*
 * Checks the start-up gate that either runs the overlay or shows MainActivity's end-of-trial page.
 * The gate reads two things. One is a trial file on external storage that holds the encrypted
 * first-start date. The other is a "premium" purchase, which counts only when its payload belongs
 * to the device's account. Purchases are set through IabHelper's test hook, and error dialogs are
 * read through ShadowAlertDialog. The tests expect SettingsStore.debug to be true only when the
 * purchase counts.
 */
package it.pietro.floatingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import billing.IabHelper;
import it.pietro.floatingspeed.check.AesCipher;
import it.pietro.floatingspeed.settings.SettingsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The trial and purchase gate (issue 11), from the launcher or MainActivity as the program starts them. */
@RunWith(RobolectricTestRunner.class)
public class TrialPurchaseGateTest {

    private static File trialFile() {
        return new File(Environment.getExternalStorageDirectory(), "music/spdmusic.dat");
    }

    /** Writes the trial file where TrialPeriodChecker keeps it. */
    private static void writeTrialFile(String contents) throws IOException {
        // Creates the music folder first, because it may not exist on a fresh emulated storage.
        trialFile().getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(trialFile())) {
            out.write(contents);
        }
    }

    /** The trial file's contents, as TrialPeriodChecker writes them, for a first start days back. */
    private static String firstStartDaysAgo(int days) {
        // Moves today back by the given number of days. The test then formats the date as "dd MM
        // yyyy" in the default locale and encrypts it with AesCipher, so the app reads it as a
        // real first start. 31 days back is past the trial.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, -days);
        return AesCipher.encrypt(new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(date.getTime()));
    }

    /** The device's Google account "driver@example.com" and, set by the test, a "premium" purchase with payload. */
    private static void premiumBoughtWithPayload(String payload) {
        // With this account on the device, the tests expect the payload "driver" to count as its
        // purchase and "someone" not to.
        shadowOf(AccountManager.get(ProgramHarness.app())).addAccount(new Account("driver@example.com", "com.google"));
        IabHelper.setPurchasedForTest("premium", payload);
    }

    private static MainActivity mainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgramHarness.idle();
        return main;
    }

    private static void assertGateClosed() {
        // A closed gate means MainActivity was started and no FloatingSpeed service is running.
        assertNotNull(ProgramHarness.startedActivity(MainActivity.class));
        assertNull(ProgramHarness.service(FloatingSpeed.class));
    }

    @Test
    public void buyingFromTheUnpaidStoreShowsAnErrorAndTheAppStaysClosed() {
        ProgramHarness.reset();
        // No purchase is set after reset, so buying from the page must fail.
        MainActivity main = mainActivity();

        main.findViewById(R.id.buttonPurchase).performClick();
        ProgramHarness.idle();

        // Checks only the start of the message, the part the purchase error always begins with.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error: Error purchasing"));
        assertFalse(main.isFinishing());
        assertFalse(SettingsStore.debug);
        assertNull(ProgramHarness.service(FloatingSpeed.class));
    }

    @Test
    public void thisAccountsPremiumPurchaseOpensTheAppPastAnExpiredTrial() throws IOException {
        ProgramHarness.reset();
        premiumBoughtWithPayload("driver");
        writeTrialFile(firstStartDaysAgo(31));
        // Runs start-up again with the trial file and the purchase already in place.
        ProgramHarness.launchAgain();

        assertTrue(SettingsStore.debug);
        assertNotNull(ProgramHarness.service(FloatingSpeed.class));
        MapActivity map = ProgramHarness.startedActivity(MapActivity.class);
        // With premium, MapActivity hides the premium, trial and upgrade views.
        assertEquals(View.GONE, map.findViewById(R.id.viewRlPremium).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.trial).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.rlPassaAPremium).getVisibility());
    }

    @Test
    public void buyingPremiumFromTheEndOfTrialPageStartsTheOverlayAndFinishes() {
        ProgramHarness.reset();
        premiumBoughtWithPayload("driver");
        MainActivity main = mainActivity();

        main.findViewById(R.id.buttonPurchase).performClick();
        ProgramHarness.idle();

        assertNotNull(ProgramHarness.service(FloatingSpeed.class));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anotherAccountsPurchaseDoesNotCount() throws IOException {
        ProgramHarness.reset();
        premiumBoughtWithPayload("someone");
        writeTrialFile(firstStartDaysAgo(31));
        ProgramHarness.launchAgain();
        assertFalse(SettingsStore.debug);
        // The expired trial and the other account's purchase together must leave the gate closed.
        assertGateClosed();

        MainActivity main = mainActivity();
        main.findViewById(R.id.buttonPurchase).performClick();
        ProgramHarness.idle();
        assertEquals("Error: Error purchasing. Authenticity verification failed.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(main.isFinishing());
        assertNull(ProgramHarness.service(FloatingSpeed.class));
    }

    @Test
    public void anUnreadableOrMissingTrialFileCountsAsExpired() throws IOException {
        // The first launch writes a valid trial file. Both the garbage content and the deleted
        // file must then close the gate rather than start a new trial.
        ProgramHarness.launch(); // the first start

        writeTrialFile("not a trial date");
        ProgramHarness.launch();
        assertGateClosed();

        assertTrue(trialFile().delete());
        ProgramHarness.launch();
        assertGateClosed();
    }
}

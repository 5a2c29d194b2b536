/*
 * Runs the whole program under Robolectric by hand. SettingsStore's public non-final statics are
 * recorded once on class loading and restored by reset(); launch() then starts the launcher
 * activity. idle() is the loop everything else relies on: it alternates running the main looper
 * with taking the next start intent and delivering it to one ServiceController per service class,
 * kept in a static map so repeated starts reach the same instance. fix() feeds locations spaced on
 * Android's clock, await() polls a condition while the real clock drives Android's, and settle()
 * waits for the program's plain threads and AsyncTask work before a test ends.
 */
package it.pietro.floatingspeed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import billing.IabHelper;
import it.pietro.floatingspeed.settings.SettingsStore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import overpass.OverpassServer;
import playservices.LocationHost;

/**
 * Runs the program under Robolectric as Android would: the launcher activity, the services it starts (one instance
 * per class, handed every start intent), the activities they open, GPS fixes through Android's LocationManager.
 */
public final class ProgramHarness {

    /** SettingsStore's static fields as the harness first finds them; reset() puts them back (they outlive tests). */
    private static final Map<Field, Object> SETTINGS = new HashMap<>();
    /**
     * One controller per service class, as Android keeps one instance; filled by idle(), entries
     * removed when a service stops itself, and the whole map cleared by reset().
     */
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Start ids handed to startCommand; only ever increases, never reset.
     */
    private static int startId;
    /**
     * Android's elapsedRealtime at the previous fix, 0 before any; fix() spaces fixes 2000 ms
     * apart from it.
     */
    private static long lastFix;

    static {
        try {
            // getFields returns public fields only, so non-public statics are neither recorded nor
            // restored; finals are skipped because they cannot be set.
            for (Field field : SettingsStore.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    // Recorded once, when the class loads; a field holding a mutable object gets
                    // back that same object, with whatever changes it took.
                    SETTINGS.put(field, field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private ProgramHarness() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts back the process-wide state a run changes: settings, billing, the camera cache. */
    public static void reset() {
        try {
            for (Map.Entry<Field, Object> entry : SETTINGS.entrySet()) {
                entry.getKey().set(null, entry.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        // FloatingSpeed's static cache and check count outlive the service instance, so they are
        // set back here directly.
        IabHelper.resetForTest();
        FloatingSpeed.autoveloxCache = null;
        FloatingSpeed.speedCheckCount = 0;
        // Controllers are forgotten without being destroyed; the next idle() builds fresh
        // services.
        services.clear();
        lastFix = 0;
    }

    /**
     * Starts the launcher activity on a device that allows overlays, with the location service bound, sounds playable
     * and the Overpass stand-in answering the road queries, then runs what it starts until things settle (billing
     * answers, services); the activities it opens wait for startedActivity().
     */
    public static void launch() {
        reset();
        launchAgain();
    }

    /** launch() without reset(): keeps what the test set since (a purchase) and what earlier runs left. */
    public static void launchAgain() {
        // Overlays allowed, so the launcher goes on without asking for the permission; every sound
        // reports a 300 ms duration and no preparation delay.
        ShadowSettings.setCanDrawOverlays(true);
        LocationHost.registerBinding(app());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        try {
            // Starts the Overpass server and points the program's road query task at it; any
            // failure ends the test at once.
            OverpassServer.pointTask(OverpassServer.start());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // setup() takes the activity through create, start and resume.
        Robolectric.buildActivity(FloatingSpeedLauncher.class).setup();
        // from API 23 the launcher hands over to FloatingSpeedLauncher_android_23
        startedActivity(FloatingSpeedLauncher_android_23.class);
        // Delivers the start intents the second activity issued and runs their messages.
        idle();
    }

    /** Builds (create, start, resume) the next started activity of that class, passing over others; null if none. */
    public static <T extends Activity> T startedActivity(Class<T> type) {
        // getNextStartedActivity removes each intent it returns, so intents of other classes
        // passed over here are gone for later calls.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                // Built with the started intent itself, so its extras reach the activity.
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        return null;
    }

    /** The running service of the given class, built by idle() from its start intents; null if none runs. */
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type);
        return controller == null ? null : type.cast(controller.get());
    }

    /**
     * Hands the started services their intents (building each on its first start and destroying it once it stopped
     * itself, as Android does) and runs the main looper until both are done.
     */
    @SuppressWarnings("unchecked")
    public static void idle() {
        while (true) {
            // The looper runs first because its messages may start services; the loop ends only
            // when the looper is idle and no start intent is left, so a start that starts another
            // service is handled in the same call.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app()).getNextStartedService();
            if (intent == null) {
                return;
            }
            if (intent.getComponent() == null) {
                continue; // Robolectric lists bindService's implicit intents here too; LocationHost answers those
            }
            Class<? extends Service> type;
            try {
                // The component's class name names the service class directly.
                type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            ServiceController<? extends Service> controller = services.get(type);
            if (controller == null) {
                // The first start creates the service with that intent; every start, the first
                // included, then calls onStartCommand with a new id.
                controller = Robolectric.buildService(type, intent).create();
                services.put(type, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            // A service that called stopSelf during the command is destroyed and dropped, so
            // service() returns null for it and its next start intent builds a new instance.
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                services.remove(type).destroy();
            }
        }
    }

    /**
     * Feeds a GPS fix (speed in m/s, bearing in degrees) through Android's LocationManager; the clock first moves on
     * to 2 s after the last fix, the update interval FloatingSpeed asks for.
     */
    public static void fix(double latitude, double longitude, float speed, float bearing) {
        // Example: last fix at 10 000 ms, now 10 500 ms, gives a 1500 ms wait; at 12 300 ms the
        // wait is negative and nothing is skipped. With lastFix 0 the first fix goes in at once.
        long wait = lastFix + 2000 - SystemClock.elapsedRealtime();
        if (lastFix > 0 && wait > 0) {
            // idleFor moves Android's clock, so the timestamps set below are at least 2000 ms
            // after the previous fix's.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        }
        lastFix = SystemClock.elapsedRealtime();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setBearing(bearing);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the location to the listeners registered with the
        // LocationManager; idle() then runs what they posted.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /**
     * Idles until the program's threads (those FloatingSpeed starts for each fix, and the ones they start) have ended
     * and the road queries they started have answered, and what they posted has run. Android's clock stays where it
     * is, so what that started (a sound, a delayed hide) has not yet run its course however long the threads took.
     */
    public static void settle() {
        while (true) {
            // The clock stays put here, so waiting for the threads cannot make delayed messages
            // fall due.
            await("the program's threads", () -> !programThreadsRun(), false);
            AtomicBoolean queried = new AtomicBoolean();
            // The serial executor runs tasks in order, so this marker runs only after every task
            // queued before it has finished.
            AsyncTask.execute(() -> queried.set(true)); // on AsyncTask's serial executor, after the road queries
            await("the road queries", queried::get, false);
            idle(); // what they posted last, which may start more threads (that may even end before the check below)
            // Another round if the last idle() started threads or left messages; only both being
            // quiet ends the loop.
            if (!programThreadsRun() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    /**
     * True while a thread the program started is alive (running or yet to run): it starts plain new Thread(...)s,
     * which Java names Thread-N. Threads are looked up in their groups, as Thread.getAllStackTraces() now and then
     * leaves out a live one (seen inside Robolectric's native SQLite, where the camera lookup runs).
     */
    private static boolean programThreadsRun() {
        // Climbs to the root group so that enumerate reaches threads in every group.
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        // enumerate fills at most the array's length and drops the rest; twice the estimate plus
        // 16 leaves room for threads started in between.
        Thread[] threads = new Thread[2 * root.activeCount() + 16];
        for (int i = 0, count = root.enumerate(threads); i < count; i++) {
            Thread thread = threads[i];
            // Only the calling thread is left out; any alive thread with a default Thread-N name
            // counts, whoever started it.
            if (thread != Thread.currentThread() && thread.isAlive() && thread.getName().matches("Thread-\\d+")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Idles (services, main looper) until the condition holds while the program's threads work, moving Android's clock
     * on with the real one as a device would; fails after 10 s.
     */
    public static void await(String what, BooleanSupplier condition) {
        await(what, condition, true);
    }

    /** await(), moving Android's clock on or leaving it where it is (what the threads do takes none of its time). */
    private static void await(String what, BooleanSupplier condition, boolean clockMoves) {
        // last is the time of the previous pass; the timeout compares it with start, so the
        // condition is checked once more after the 10 s are up before failing.
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (last > start + 10000) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            if (clockMoves) {
                // Moves Android's clock by the real time since the previous pass, sleep and idle
                // included: a pass that took 12 ms moves it 12 ms, so delayed messages fall due at
                // a device's pace.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            }
            last = now;
        }
    }
}

/*
 * Launches the program, then replays a GPS track file line by line and prints what each screen
 * shows after every fix. If no FloatingSpeed service runs after the launch, it reports whether the
 * main activity opened and stops there. Otherwise it builds the map activity, closes its help
 * pages when they are shown, and for each fix waits 2 s of real time while await() moves Android's
 * clock along; the helpers below then turn the overlay, the alert window and the map into one text
 * line each.
 */
package it.pietro.floatingspeed;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import maps.model.LatLng;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ui.WindowView;

/**
 * The start command (`mvn -B -Pstart test`, not part of the tests): runs the program as Android would and replays a
 * GPS track (-Dtrack=file, default stubs/track.txt: latitude, longitude, speed in m/s, bearing per line), one fix
 * every two seconds (the update interval FloatingSpeed asks for), printing after each what the overlay, the camera
 * alert and the map show.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void run() throws Exception {
        ProgramHarness.launch();
        // No FloatingSpeed service after the launch means the launcher did not start the overlay.
        if (ProgramHarness.service(FloatingSpeed.class) == null) {
            MainActivity main = ProgramHarness.startedActivity(MainActivity.class);
            System.out.println("Not let in (trial over, not premium): " + (main != null ? "MainActivity opened" : "nothing opened"));
            return;
        }
        // Builds the map activity from the intent the launch started.
        MapActivity map = ProgramHarness.startedActivity(MapActivity.class);
        View help = map.findViewById(R.id.layout_viewer);
        System.out.println("Overlay started, map opened" + (help.getVisibility() == View.VISIBLE ? " with its help pages: closing them" : ""));
        if (help.getVisibility() == View.VISIBLE) {
            map.findViewById(R.id.button_close_help).performClick();
        }
        ProgramHarness.idle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("track", "stubs/track.txt")))) {
            // Blank lines and lines starting with # are skipped.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // Fields split on any run of spaces or commas, so "45.5, 9.2, 13.9, 0" and "45.5 9.2
            // 13.9 0" both give four values.
            String[] v = line.trim().split("[\\s,]+");
            ProgramHarness.fix(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Float.parseFloat(v[2]), Float.parseFloat(v[3]));
            long next = System.currentTimeMillis() + 2000;
            // Waiting through await() also moves Android's clock 2 s and lets the threads' results
            // in, so the printout shows the state just before the next fix.
            ProgramHarness.await("the next fix", () -> System.currentTimeMillis() >= next);
            System.out.println("fix " + line.trim());
            // Services are looked up anew for each fix, as they may have stopped or started since.
            System.out.println("  overlay: " + overlay(ProgramHarness.service(FloatingSpeed.class)));
            System.out.println("  alert:   " + alert(ProgramHarness.service(FloatingAlertAutovelox.class)));
            System.out.println("  map:     " + map(map));
        }
    }

    private static String overlay(FloatingSpeed o) {
        if (o == null || o.windowView == null || o.windowView.getVisibility() != View.VISIBLE) {
            return "not shown";
        }
        String sign = "none";
        // Each visible sign overwrites the last, so the last visible one in this order is
        // reported; with none visible it stays "none".
        for (ImageView image : new ImageView[] {o.speedLimit10Image, o.speedLimit20Image, o.speedLimit30Image,
                o.speedLimit40Image, o.speedLimit50Image, o.speedLimit60Image, o.speedLimit70Image, o.speedLimit80Image,
                o.speedLimit90Image, o.speedLimit100Image, o.speedLimit110Image, o.speedLimit120Image,
                o.speedLimit130Image}) {
            if (image.getVisibility() == View.VISIBLE) {
                // The image's resource entry name, keeping only what follows the prefix.
                sign = name(o, image.getId()).replace("imageViewSpeedLimit", "");
            }
        }
        // The background is named by the resource it was created from, minus its common prefix;
        // Locale.ROOT keeps the format the same on any default locale.
        return String.format(Locale.ROOT, "%s %s, limit sign %s, background %s, street %s, city %s",
                o.speedText.getText(), o.speedLabel.getText(), sign,
                name(o, shadowOf(o.speedLayout.getBackground()).getCreatedFromResId()).replace("texview_design_", ""),
                shown(o.viaText), shown(o.cityText));
    }

    private static String alert(FloatingAlertAutovelox a) {
        // getWindow with the alert window's id; null when that window is not open.
        WindowView window = a == null ? null : a.getWindow(FloatingAlertAutovelox.ALERT_WINDOW);
        if (window == null || window.getVisibility() != View.VISIBLE) {
            return "not shown";
        }
        return "shown: " + a.distanceText.getText() + ", " + a.nameText.getText() + ", limit " + a.limitText.getText();
    }

    private static String map(MapActivity m) {
        // googleMap stays null until the map is ready.
        if (m.googleMap == null) {
            return "no map";
        }
        CameraPosition camera = m.googleMap.getCameraPosition();
        StringBuilder out = new StringBuilder(String.format(Locale.ROOT, "camera %s zoom %.0f tilt %.0f bearing %.0f; markers:",
                position(camera.target), camera.zoom, camera.tilt, camera.bearing));
        // The position marker comes first, then each cached marker, read by index with valueAt.
        if (m.positionMarker != null) {
            out.append(marker(m.positionMarker));
        }
        for (int i = 0; m.cachedValues != null && i < m.cachedValues.size(); i++) {
            out.append(marker((Marker) m.cachedValues.valueAt(i)));
        }
        return out.toString();
    }

    private static String marker(Marker marker) {
        return String.format(Locale.ROOT, " [%s %s at %s%s]", marker.getTitle(), marker.getSnippet(), position(marker.getPosition()),
                marker.isRemoved() ? " removed" : marker.isVisible() ? "" : " hidden");
    }

    private static String position(LatLng p) {
        // Five decimals, with Locale.ROOT so the separator is always a dot.
        return String.format(Locale.ROOT, "%.5f,%.5f", p.latitude, p.longitude);
    }

    private static String shown(TextView text) {
        return text.getVisibility() == View.VISIBLE ? "\"" + text.getText() + "\"" : "hidden";
    }

    private static String name(FloatingSpeed o, int id) {
        // Id 0 means no resource, which getResourceEntryName cannot name.
        return id == 0 ? "none" : o.getResources().getResourceEntryName(id);
    }
}

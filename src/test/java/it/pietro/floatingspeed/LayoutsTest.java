/*
 * Inflates every layout of the program by name to catch any that fail to build. All of them are
 * inflated in a themed AppCompat activity, and the three used by overlay windows also from the
 * application context.
 */
package it.pietro.floatingspeed;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout inflates in an activity; the overlay windows also from the bare context the services use. */
    @Test
    public void everyLayoutInflates() {
        Application app = RuntimeEnvironment.getApplication();
        Context activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[] layouts = {"map", "settings", "speed_layout_new", "autovelox_alert", "main_activity", "app_profile",
                "page_end_trial_pay", "help_page_limiti_velocita", "help_page_visualizza_in_altre_app",
                "help_page_visualizza_in_altre_app2", "help_page_autovelox_alert", "help_page_impostazioni"};
        for (String name : layouts) {
            // getIdentifier returns 0 for a missing name, and inflating 0 throws, so a renamed
            // layout also fails here.
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            // With attachToRoot true, inflate returns the given root, so the test passes or fails
            // on whether inflation throws.
            assertNotNull(name, LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), true));
        }
        for (String name : new String[] {"settings", "speed_layout_new", "autovelox_alert"}) {
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            assertNotNull(name, LayoutInflater.from(app).inflate(id, new FrameLayout(app), true));
        }
    }
}

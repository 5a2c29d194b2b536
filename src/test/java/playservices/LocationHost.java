/*
 * Sets up Robolectric so that binding with BaseGmsClient's service intent connects to a
 * FusedLocationService made for the application, and returns that service for the test to drive.
 * The registration sits on the application's shadow, so it must happen before the client binds,
 * and it uses the application context because that is where bindService is answered.
 */
package playservices;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import locationclient.BaseGmsClient;

import org.robolectric.Shadows;

/** The device side of the location service under Robolectric: the binding Play services answers on a device. */
public final class LocationHost {

    /** Makes BaseGmsClient's bindService reach a new location service stand-in; call it before connecting. */
    public static FusedLocationService registerBinding(Context context) {
        Application application = (Application) context.getApplicationContext();
        FusedLocationService service = new FusedLocationService(application);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(BaseGmsClient.getServiceIntent(),
                new ComponentName(BaseGmsClient.SERVICE_PACKAGE, FusedLocationService.class.getName()), service);
        return service;
    }
}

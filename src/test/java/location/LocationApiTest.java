/*
 * Checks the program's own LocationApi as GoogleApiClient uses it. After LocationHost registers
 * its binding, a client connects on the main looper. requestLocationUpdates then carries
 * LocationManager fixes to each listener on that looper. Removing a listener or disconnecting
 * stops the fixes, and checkLocationSettings answers from the GPS provider's state. Connecting,
 * delivery and results are all posted to the main looper, so each step idles it before asserting.
 */
package location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playservices.LocationHost;

@RunWith(RobolectricTestRunner.class)
public class LocationApiTest {
    /**
     * Interval 2000 ms, fastest interval 16 ms, priority 100: the request every test registers or
     * checks.
     */
    private static final LocationRequest REQUEST = LocationRequest.create().setInterval(2000L).setFastestInterval(16L).setPriority(100);

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final List<Location> fixesA = new ArrayList<>();
    private final List<Location> fixesB = new ArrayList<>();
    /**
     * Fails the test if a fix is delivered on any thread but the main looper's.
     */
    private final LocationListener2 listenerA = location -> {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        fixesA.add(location);
    };
    private final LocationListener2 listenerB = fixesB::add;
    /**
     * Starts high and grows by 10 s with each fix, so every simulated fix is newer than the last.
     * Elapsed realtime is the same value in nanoseconds.
     */
    private long time = 1000000L;
    private GoogleApiClient client;

    /** Builds and connects a client as FloatingSpeed does; onConnected runs the given work. */
    private void connect(Runnable onConnected) {
        client = new GoogleApiClient.Builder(app).addApi(LocationApi.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                onConnected.run();
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        }).build();
        client.connect();
        // Connecting is asynchronous. Idling runs onConnected, so its work is done before connect
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time += 10000L);
        location.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void request(LocationListener2 listener) {
        try {
            LocationApi.fusedLocationApi.requestLocationUpdates(client, REQUEST, listener);
        } catch (Exception e) {
            // Wraps checked exceptions so that lambdas and plain test code can call request.
            throw new AssertionError(e);
        }
    }

    @Test
    public void requestedUpdatesBringLocationManagerFixesToTheListenerOnTheMainLooper() {
        LocationHost.registerBinding(app);
        // The request is made inside onConnected, which is the point where the client first
        // accepts calls.
        connect(() -> request(listenerA));

        fix(45.46, 9.19);

        assertEquals(1, fixesA.size());
        assertEquals(45.46, fixesA.get(0).getLatitude(), 1e-9);
        assertEquals(9.19, fixesA.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void removedUpdatesAndDisconnectStopTheFixes() throws Exception {
        LocationHost.registerBinding(app);
        connect(() -> { });
        request(listenerA);
        request(listenerB);

        // Removes only listener A. B stays registered and still gets the next fix.
        LocationApi.fusedLocationApi.removeLocationUpdates(client, listenerA);
        fix(45.0, 9.0);
        assertEquals(0, fixesA.size());
        assertEquals(1, fixesB.size());

        // Disconnecting drops B's registration as well, so the next fix reaches no one.
        client.disconnect();
        fix(45.1, 9.1);
        assertFalse(client.isConnected());
        assertEquals(1, fixesB.size());
    }

    @Test
    public void settingsCheckAnswersFromTheGpsProvider() throws Exception {
        LocationHost.registerBinding(app);
        connect(() -> { });
        List<Integer> codes = new ArrayList<>();
        for (boolean gpsOn : new boolean[] {true, false}) {
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(REQUEST);
            builder.setAlwaysShow(true);
            // The result callback runs only when the looper is idled, so the codes are collected
            // in the loop's order.
            LocationApi.settingsApi.checkLocationSettings(client, builder.build())
                    .setResultCallback(result -> codes.add(result.getStatus().getStatusCode()));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The status code is 0 with GPS on and 6 with it off.
        assertEquals(List.of(0, 6), codes);
    }

    @Test
    public void clientRefusesCallsUntilConnectedAndRegistersAListenerOnce() throws Exception {
        LocationHost.registerBinding(app);
        client = new GoogleApiClient.Builder(app).addApi(LocationApi.API).build();
        client.connect();
        // Until the looper is idled the client is not connected yet, so the call throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> LocationApi.fusedLocationApi.requestLocationUpdates(client, REQUEST, listenerA));

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.isConnected());
        request(listenerA);
        // Registering the same listener twice still gives one delivery per fix.
        request(listenerA);
        fix(45.0, 9.0);
        assertEquals(1, fixesA.size());
    }

    @Test
    public void anUnboundServiceFailsTheConnection() {
        List<Integer> errors = new ArrayList<>();
        // No registerBinding call here, so binding fails and the failure listener gets the code.
        GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(LocationApi.API).addOnConnectionFailedListener(result -> errors.add(result.getErrorCode())).build();
        client.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client.isConnected());
        // The connection fails once, with SERVICE_MISSING, and the client stays disconnected.
        assertEquals(List.of(ConnectionResult.SERVICE_MISSING), errors);
    }
}

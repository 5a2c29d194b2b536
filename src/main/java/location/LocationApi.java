/*
 * The API builder creates a LocationClientImpl tagged "locationServices" from the connection's
 * context, looper, settings and callbacks. The nested classes look that client up on a
 * GoogleApiClient by API and forward each call to it.
 */
package location;

import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import locationclient.LocationClientImpl;

/**
 * Entry points of the location services: API to build a client with, fusedLocationApi for location
 * updates and settingsApi for the settings check. Each call goes through the client's
 * LocationClientImpl, which must be connected.
 */
public final class LocationApi {
    /**
     * The factory maps the builder's arguments onto the LocationClientImpl constructor, passing
     * settings last.
     */
    public static final Api<LocationClientImpl> API = new Api<>((context, looper, settings, callbacks, failedListener) ->
            new LocationClientImpl(context, looper, callbacks, failedListener, "locationServices", settings));

    public static final FusedLocationApi fusedLocationApi = new FusedLocationApi();

    public static final SettingsApi settingsApi = new SettingsApi();

    /**
     * Only static members, so the class is never instantiated.
     */
    private LocationApi() {
    }

    public static final class FusedLocationApi {
        /**
         * The listener is called on the calling thread's looper.
         */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener2 listener) throws RemoteException {
            // Looper.myLooper() is null on a thread without a looper, so the call belongs on a
            // looper thread such as the main one.
            client.getClient(API).requestLocationUpdates(request, listener, Looper.myLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener2 listener) throws RemoteException {
            // Removal goes to the same client, found by API, that took the request.
            client.getClient(API).removeLocationUpdates(listener);
        }
    }

    public static final class SettingsApi {
        /**
         * The result reaches the callback set on the returned PendingResult, on the client's looper.
         */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) throws RemoteException {
            LocationClientImpl locationClient = client.getClient(API);
            // The PendingResult exists before the request is sent, so the answer always has
            // somewhere to go.
            PendingResult<LocationSettingsResult> result = new PendingResult<>(locationClient.getLooper());
            locationClient.checkLocationSettings(request, result, null);
            return result;
        }
    }
}

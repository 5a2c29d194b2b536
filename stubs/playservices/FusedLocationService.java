// Stand-in for Play services' location service, a program of the device that is not on this machine: it serves
// the fused location updates from the fixes of Android's LocationManager (GPS provider) and answers the settings
// check from whether that provider is on. Geofences, activity recognition and mock mode are not served.
package playservices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import location.ActivityRecognitionResult;
import location.GeofenceRemovalRequest;
import location.ILocationListener;
import location.LocationRequest;
import location.LocationRequestInternal;
import location.LocationResult;
import location.LocationSettingsRequest;
import location.LocationSettingsResult;
import locationclient.Geofence;
import locationclient.GeofencingRequest;
import locationclient.GoogleLocationManagerStub;
import locationclient.LocationUpdateRequest;
import locationclient.PendingIntentCallback;
import locationclient.SettingsCallbacks;

public class FusedLocationService extends GoogleLocationManagerStub {
    private final Context context;
    private final LocationManager locationManager;
    /** One GPS listener per client listener binder. */
    private final Map<IBinder, LocationListener> listeners = new HashMap<>();

    public FusedLocationService(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void applyUpdateRequest(LocationUpdateRequest update) {
        ILocationListener callback = ILocationListener.asInterface(update.getListener());
        if (update.getOperation() == LocationUpdateRequest.UPDATES) {
            requestLocationUpdates(update.getRequest().getLocationRequest(), callback);
        } else {
            removeLocationUpdates(callback);
        }
    }

    /**
     * A repeated request for one callback replaces its registration. A callback that can no
     * longer be reached is dropped.
     */
    @Override
    public synchronized void requestLocationUpdates(LocationRequest request, final ILocationListener callback) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> {
            try {
                callback.onLocationChanged(location);
            } catch (RemoteException e) {
                removeLocationUpdates(callback);
            }
        };
        listeners.put(callback.asBinder(), listener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener, Looper.getMainLooper());
    }

    @Override
    public void requestLocationUpdates(LocationRequest request, ILocationListener callback, String tag) {
        requestLocationUpdates(request, callback);
    }

    @Override
    public synchronized void removeLocationUpdates(ILocationListener callback) {
        LocationListener listener = listeners.remove(callback.asBinder());
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Success while the GPS provider is on; otherwise resolution required (6) with an intent for
     * the location settings screen.
     */
    @Override
    public void checkLocationSettings(LocationSettingsRequest request, SettingsCallbacks callbacks, String packageName) throws RemoteException {
        Status status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? new Status(0, null)
                : new Status(6, PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE));
        callbacks.onResult(new LocationSettingsResult(status));
    }

    @Override
    public Location getLastLocation() {
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Override
    public Location getLastLocation(String packageName) {
        return getLastLocation();
    }

    private static UnsupportedOperationException notServed() {
        return new UnsupportedOperationException("Not served by the location service stand-in");
    }

    @Override
    public void addGeofences(List<Geofence> geofences, PendingIntent pendingIntent, PendingIntentCallback callback, String packageName) {
        throw notServed();
    }

    @Override
    public void removeGeofences(PendingIntent pendingIntent, PendingIntentCallback callback, String packageName) {
        throw notServed();
    }

    @Override
    public void removeGeofences(String[] requestIds, PendingIntentCallback callback, String packageName) {
        throw notServed();
    }

    @Override
    public void removeAllGeofences(PendingIntentCallback callback, String packageName) {
        throw notServed();
    }

    @Override
    public void requestActivityUpdates(long detectionIntervalMillis, boolean force, PendingIntent pendingIntent) {
        throw notServed();
    }

    @Override
    public void removeActivityUpdates(PendingIntent pendingIntent) {
        throw notServed();
    }

    @Override
    public void requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        throw notServed();
    }

    @Override
    public void removeLocationUpdates(PendingIntent pendingIntent) {
        throw notServed();
    }

    @Override
    public void setMockMode(boolean enable) {
        throw notServed();
    }

    @Override
    public void setMockLocation(Location location) {
        throw notServed();
    }

    @Override
    public void injectLocation(Location location, int type) {
        throw notServed();
    }

    @Override
    public LocationResult getLocationResult(String packageName) {
        throw notServed();
    }

    @Override
    public IBinder getBinder() {
        throw notServed();
    }

    @Override
    public void addGeofences(GeofencingRequest request, ILocationListener callback) {
        throw notServed();
    }

    @Override
    public void addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        throw notServed();
    }

    @Override
    public void removeGeofences(GeofenceRemovalRequest request, PendingIntent pendingIntent, PendingIntentCallback callback) {
        throw notServed();
    }

    @Override
    public Status requestUpdates(LocationRequestInternal request, PendingIntent pendingIntent) {
        throw notServed();
    }

    @Override
    public Status removeUpdates(PendingIntent pendingIntent) {
        throw notServed();
    }

    @Override
    public ActivityRecognitionResult getActivityRecognitionResult(String packageName) {
        throw notServed();
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

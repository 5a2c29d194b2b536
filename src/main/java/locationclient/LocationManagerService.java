package locationclient;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.List;

import location.ActivityRecognitionResult;
import location.GeofenceRemovalRequest;
import location.ILocationListener;
import location.LocationRequest;
import location.LocationRequestInternal;
import location.LocationResult;
import location.LocationSettingsRequest;

/**
 * Binder interface of Play services' location service, one method per transaction of
 * GoogleLocationManagerStub (the code is given with each).
 */
public interface LocationManagerService extends IInterface {
    /** 1 */
    void addGeofences(List<Geofence> geofences, PendingIntent pendingIntent, PendingIntentCallback callback, String packageName) throws RemoteException;

    /** 2 */
    void removeGeofences(PendingIntent pendingIntent, PendingIntentCallback callback, String packageName) throws RemoteException;

    /** 3 */
    void removeGeofences(String[] requestIds, PendingIntentCallback callback, String packageName) throws RemoteException;

    /** 4 */
    void removeAllGeofences(PendingIntentCallback callback, String packageName) throws RemoteException;

    /** 5 */
    void requestActivityUpdates(long detectionIntervalMillis, boolean force, PendingIntent pendingIntent) throws RemoteException;

    /** 6 */
    void removeActivityUpdates(PendingIntent pendingIntent) throws RemoteException;

    /** 7 */
    Location getLastLocation() throws RemoteException;

    /** 8 */
    void requestLocationUpdates(LocationRequest request, ILocationListener callback) throws RemoteException;

    /** 9 */
    void requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) throws RemoteException;

    /** 10 */
    void removeLocationUpdates(ILocationListener callback) throws RemoteException;

    /** 11 */
    void removeLocationUpdates(PendingIntent pendingIntent) throws RemoteException;

    /** 12 */
    void setMockMode(boolean enable) throws RemoteException;

    /** 13 */
    void setMockLocation(Location location) throws RemoteException;

    /** 20 */
    void requestLocationUpdates(LocationRequest request, ILocationListener callback, String tag) throws RemoteException;

    /** 21 */
    Location getLastLocation(String packageName) throws RemoteException;

    /** 26 */
    void injectLocation(Location location, int type) throws RemoteException;

    /** 34 */
    LocationResult getLocationResult(String packageName) throws RemoteException;

    /** 51 */
    IBinder getBinder() throws RemoteException;

    /** 52 */
    void addGeofences(GeofencingRequest request, ILocationListener callback) throws RemoteException;

    /** 53 */
    void addGeofences(GeofencingRequest request, PendingIntent pendingIntent) throws RemoteException;

    /** 57 */
    void removeGeofences(GeofenceRemovalRequest request, PendingIntent pendingIntent, PendingIntentCallback callback) throws RemoteException;

    /** 59 */
    void applyUpdateRequest(LocationUpdateRequest request) throws RemoteException;

    /** 60 */
    Status requestUpdates(LocationRequestInternal request, PendingIntent pendingIntent) throws RemoteException;

    /** 61 */
    Status removeUpdates(PendingIntent pendingIntent) throws RemoteException;

    /** 63 */
    void checkLocationSettings(LocationSettingsRequest request, SettingsCallbacks callbacks, String packageName) throws RemoteException;

    /** 64 */
    ActivityRecognitionResult getActivityRecognitionResult(String packageName) throws RemoteException;
}

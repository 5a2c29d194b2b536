/*
 * Turns each LocationManagerService call into one synchronous binder transaction on the remote
 * binder. Every request starts with begin(), which writes the interface token; arguments follow in
 * a fixed order, with writeOptional for parcelables and binderOf for callbacks. send() or
 * receive() then runs call(). call() always recycles the request parcel and hands back the reply
 * only on success, so each caller must recycle it, which send, receive and getBinder do in all
 * cases. Changing the order of any write changes what the service side reads.
 */
package locationclient;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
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
 * Client side of the location manager binder interface: each call writes its arguments in the
 * order GoogleLocationManagerStub.onTransact reads them, a nullable parcelable after an int marker
 * (1 present, 0 null), and reads the reply the same way.
 */
class LocationManagerServiceProxy implements LocationManagerService {
    /**
     * Matches BaseGmsClient.SERVICE_ACTION and is written first in every request by begin().
     */
    private static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    private final IBinder remote;

    LocationManagerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private static Parcel begin() {
        // Parcel.obtain takes a pooled parcel, which call() gives back with recycle().
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private static void writeOptional(Parcel data, Parcelable value) {
        // E.g. a null PendingIntent writes just 0; a present one writes 1 and then its own fields,
        // with flags 0.
        if (value != null) {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    private static IBinder binderOf(IInterface callback) {
        // A null callback becomes a null binder, which writeStrongBinder accepts.
        return callback != null ? callback.asBinder() : null;
    }

    /**
     * Sends the call and returns its reply, past the exception header; the caller recycles it.
     */
    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make this a two-way call: transact returns only after the service has filled
            // the reply.
            remote.transact(code, data, reply, 0);
            // An exception written by the service is thrown here, so it passes through the catch
            // and the reply is recycled.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply is never handed out, so it is recycled here before the rethrow.
            reply.recycle();
            throw e;
        } finally {
            // Runs on success and failure alike, since the request parcel is no longer needed once
            // transact returns.
            data.recycle();
        }
    }

    private void send(int code, Parcel data) throws RemoteException {
        // For calls with no result, the reply is read only for its exception header and then
        // recycled.
        call(code, data).recycle();
    }

    private <T> T receive(int code, Parcel data, Parcelable.Creator<T> creator) throws RemoteException {
        Parcel reply = call(code, data);
        try {
            // Reads the same marker that writeOptional writes: 0 returns null without calling the
            // creator, and otherwise the creator parses the object that follows.
            return reply.readInt() != 0 ? creator.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void addGeofences(List<Geofence> geofences, PendingIntent pendingIntent, PendingIntentCallback callback, String packageName) throws RemoteException {
        Parcel data = begin();
        // writeTypedList writes the count, or -1 for a null list, and then each Geofence behind
        // its own presence marker.
        data.writeTypedList(geofences);
        writeOptional(data, pendingIntent);
        data.writeStrongBinder(binderOf(callback));
        data.writeString(packageName);
        send(1, data);
    }

    @Override
    public void removeGeofences(PendingIntent pendingIntent, PendingIntentCallback callback, String packageName) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, pendingIntent);
        data.writeStrongBinder(binderOf(callback));
        data.writeString(packageName);
        send(2, data);
    }

    @Override
    public void removeGeofences(String[] requestIds, PendingIntentCallback callback, String packageName) throws RemoteException {
        Parcel data = begin();
        // writeStringArray writes the length, or -1 for a null array, and then each id.
        data.writeStringArray(requestIds);
        data.writeStrongBinder(binderOf(callback));
        data.writeString(packageName);
        send(3, data);
    }

    @Override
    public void removeAllGeofences(PendingIntentCallback callback, String packageName) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(binderOf(callback));
        data.writeString(packageName);
        send(4, data);
    }

    @Override
    public void requestActivityUpdates(long detectionIntervalMillis, boolean force, PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        data.writeLong(detectionIntervalMillis);
        // Booleans travel as an int, 1 for true and 0 for false.
        data.writeInt(force ? 1 : 0);
        writeOptional(data, pendingIntent);
        send(5, data);
    }

    @Override
    public void removeActivityUpdates(PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, pendingIntent);
        send(6, data);
    }

    @Override
    public Location getLastLocation() throws RemoteException {
        // There are no arguments, so the bare token parcel from begin() is sent.
        return receive(7, begin(), Location.CREATOR);
    }

    @Override
    public void requestLocationUpdates(LocationRequest request, ILocationListener callback) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, request);
        // The listener goes as a binder so the service can call it back; a ListenerHolder, for
        // one, answers transaction 1.
        data.writeStrongBinder(binderOf(callback));
        send(8, data);
    }

    @Override
    public void requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, request);
        writeOptional(data, pendingIntent);
        send(9, data);
    }

    @Override
    public void removeLocationUpdates(ILocationListener callback) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(binderOf(callback));
        send(10, data);
    }

    @Override
    public void removeLocationUpdates(PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, pendingIntent);
        send(11, data);
    }

    @Override
    public void setMockMode(boolean enable) throws RemoteException {
        Parcel data = begin();
        data.writeInt(enable ? 1 : 0);
        send(12, data);
    }

    @Override
    public void setMockLocation(Location location) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, location);
        send(13, data);
    }

    @Override
    public void requestLocationUpdates(LocationRequest request, ILocationListener callback, String tag) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, request);
        data.writeStrongBinder(binderOf(callback));
        // Same as code 8, with the tag string appended last.
        data.writeString(tag);
        send(20, data);
    }

    @Override
    public Location getLastLocation(String packageName) throws RemoteException {
        Parcel data = begin();
        data.writeString(packageName);
        return receive(21, data, Location.CREATOR);
    }

    @Override
    public void injectLocation(Location location, int type) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, location);
        // The int type follows the optional location and is passed through as given.
        data.writeInt(type);
        send(26, data);
    }

    @Override
    public LocationResult getLocationResult(String packageName) throws RemoteException {
        Parcel data = begin();
        data.writeString(packageName);
        // A missing result comes back as null, not as an empty LocationResult.
        return receive(34, data, LocationResult.CREATOR);
    }

    @Override
    public IBinder getBinder() throws RemoteException {
        Parcel reply = call(51, begin());
        try {
            // The binder is read straight from the reply with no presence marker, and it can be
            // null.
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void addGeofences(GeofencingRequest request, ILocationListener callback) throws RemoteException {
        Parcel data = begin();
        // GeofencingRequest writes itself with the inherited LocationRequestInternal layout.
        writeOptional(data, request);
        data.writeStrongBinder(binderOf(callback));
        send(52, data);
    }

    @Override
    public void addGeofences(GeofencingRequest request, PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, request);
        writeOptional(data, pendingIntent);
        send(53, data);
    }

    @Override
    public void removeGeofences(GeofenceRemovalRequest request, PendingIntent pendingIntent, PendingIntentCallback callback) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, request);
        writeOptional(data, pendingIntent);
        data.writeStrongBinder(binderOf(callback));
        send(57, data);
    }

    @Override
    public void applyUpdateRequest(LocationUpdateRequest request) throws RemoteException {
        Parcel data = begin();
        // The update request is sent as a single optional parcelable with nothing else.
        writeOptional(data, request);
        send(59, data);
    }

    @Override
    public Status requestUpdates(LocationRequestInternal request, PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, request);
        writeOptional(data, pendingIntent);
        // The service's Status comes back behind a marker, so null is returned when none was
        // written.
        return receive(60, data, Status.CREATOR);
    }

    @Override
    public Status removeUpdates(PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, pendingIntent);
        // Same reply form as requestUpdates: a null return means no Status was written.
        return receive(61, data, Status.CREATOR);
    }

    @Override
    public void checkLocationSettings(LocationSettingsRequest request, SettingsCallbacks callbacks, String packageName) throws RemoteException {
        Parcel data = begin();
        writeOptional(data, request);
        // The callbacks go as a binder; nothing is read from this reply beyond its exception
        // header.
        data.writeStrongBinder(binderOf(callbacks));
        data.writeString(packageName);
        send(63, data);
    }

    @Override
    public ActivityRecognitionResult getActivityRecognitionResult(String packageName) throws RemoteException {
        Parcel data = begin();
        data.writeString(packageName);
        // The package name is the only argument, and a 0 marker in the reply gives null.
        return receive(64, data, ActivityRecognitionResult.CREATOR);
    }
}

/*
 * Receives binder calls for the location manager service and turns each one into a call on an
 * abstract method that a subclass implements. asInterface gives callers either the local object or
 * a LocationManagerServiceProxy around a remote binder, and onTransact is the receiving end of
 * such a proxy. For each transaction it switches on the code, checks the interface token, reads
 * the arguments in the order the sender wrote them, calls the matching method and writes the
 * reply. A nullable parcelable argument or result travels behind an int flag, where nonzero means
 * an object follows, and codes not listed go to Binder's default handling.
 */
package locationclient;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import location.ActivityRecognitionResult;
import location.GeofenceRemovalRequest;
import location.ILocationListener;
import location.LocationRequest;
import location.LocationRequestInternal;
import location.LocationResult;
import location.LocationSettingsRequest;

public abstract class GoogleLocationManagerStub extends Binder implements LocationManagerService {
    /**
     * A null binder gives null. Otherwise the binder is asked for a local interface under the
     * descriptor. A same-process object that implements LocationManagerService is returned as is,
     * so its calls skip parceling. Anything else, including a local object of another type, is
     * wrapped in a proxy that sends transactions.
     */
    public static LocationManagerService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        return (iInterface == null || !(iInterface instanceof LocationManagerService)) ? new LocationManagerServiceProxy(iBinder) : (LocationManagerService) iInterface;
    }

    /**
     * Parcel reads are positional, so each case must consume the parcel in the sender's order.
     * Java evaluates call arguments left to right, which is why reads can sit inline in an
     * argument list. enforceInterface runs first in every numbered case, so a parcel written for
     * another interface is rejected before any argument is read. If the called method throws, the
     * exception leaves onTransact and writeNoException is never reached.
     */
    @Override
    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Shared by the cases that read a request and then an optional PendingIntent. It stays
        // null when the sender wrote flag 0, and each transaction starts with a fresh local, so
        // nothing carries over between calls.
        PendingIntent pendingIntent = null;
        // Only code 5 sets this, from the int that follows the interval: 0 leaves it false and any
        // other value makes it true.
        boolean force = false;
        switch (code) {
            case 1:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Reads, in order, a typed list of Geofence, a flag plus an optional
                // PendingIntent, a callback binder and a string.
                addGeofences(parcel.createTypedArrayList(Geofence.CREATOR), parcel.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(parcel) : null, PendingIntentCallback.asInterface(parcel.readStrongBinder()), parcel.readString());
                reply.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Same tail as code 1 without the geofence list: a flag and optional
                // PendingIntent, then the callback binder and the string.
                removeGeofences(parcel.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(parcel) : null, PendingIntentCallback.asInterface(parcel.readStrongBinder()), parcel.readString());
                reply.writeNoException();
                return true;
            case 3:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Removes by a string array instead of by PendingIntent; the callback binder and
                // the string follow as in code 2.
                removeGeofences(parcel.createStringArray(), PendingIntentCallback.asInterface(parcel.readStrongBinder()), parcel.readString());
                reply.writeNoException();
                return true;
            case 4:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                removeAllGeofences(PendingIntentCallback.asInterface(parcel.readStrongBinder()), parcel.readString());
                reply.writeNoException();
                return true;
            case 5:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                long detectionIntervalMillis = parcel.readLong();
                if (parcel.readInt() != 0) {
                    force = true;
                }
                // Example: a parcel holding 60000L, 1, 0 gives an interval of 60000, force set to
                // true and a null PendingIntent.
                requestActivityUpdates(detectionIntervalMillis, force, parcel.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(parcel) : null);
                reply.writeNoException();
                return true;
            case 6:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                removeActivityUpdates(parcel.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(parcel) : null);
                reply.writeNoException();
                return true;
            case 7:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // The result is written after writeNoException so the caller reads the status
                // header first. The 1/0 flag then tells it whether a Location follows, and
                // writeToParcel gets flag 1, which is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                Location lastLocation = getLastLocation();
                reply.writeNoException();
                if (lastLocation != null) {
                    reply.writeInt(1);
                    lastLocation.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 8:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Codes 8 and 20 both call requestLocationUpdates with a listener binder, and code
                // 20 appends a string. Code 9 takes a PendingIntent instead of a listener.
                requestLocationUpdates(parcel.readInt() != 0 ? LocationRequest.CREATOR.fromParcel(parcel) : null, ILocationListener.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 9:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // The request flag and body must be read before the PendingIntent flag, so the two
                // reads are separate statements rather than inline arguments.
                LocationRequest locationRequest = parcel.readInt() != 0 ? LocationRequest.CREATOR.fromParcel(parcel) : null;
                if (parcel.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(parcel);
                }
                requestLocationUpdates(locationRequest, pendingIntent);
                reply.writeNoException();
                return true;
            case 10:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                removeLocationUpdates(ILocationListener.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 11:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                removeLocationUpdates(parcel.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(parcel) : null);
                reply.writeNoException();
                return true;
            case 12:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Any nonzero int enables mock mode and 0 disables it.
                setMockMode(parcel.readInt() != 0);
                reply.writeNoException();
                return true;
            case 13:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                setMockLocation(parcel.readInt() != 0 ? Location.CREATOR.createFromParcel(parcel) : null);
                reply.writeNoException();
                return true;
            case 20:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                requestLocationUpdates(parcel.readInt() != 0 ? LocationRequest.CREATOR.fromParcel(parcel) : null, ILocationListener.asInterface(parcel.readStrongBinder()), parcel.readString());
                reply.writeNoException();
                return true;
            case 21:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Like code 7, but a string read from the parcel is passed in; a null result is
                // sent as a lone 0.
                Location location = getLastLocation(parcel.readString());
                reply.writeNoException();
                if (location != null) {
                    reply.writeInt(1);
                    location.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 26:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // The Location, as a flag plus a body, comes first, followed by a plain int passed
                // through unchanged.
                injectLocation(parcel.readInt() != 0 ? Location.CREATOR.createFromParcel(parcel) : null, parcel.readInt());
                reply.writeNoException();
                return true;
            case 34:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationResult locationResult = getLocationResult(parcel.readString());
                reply.writeNoException();
                if (locationResult != null) {
                    reply.writeInt(1);
                    locationResult.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 51:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // The returned binder is written as a strong binder even when it is null, and the
                // receiving side then reads back null.
                IBinder binder = getBinder();
                reply.writeNoException();
                reply.writeStrongBinder(binder);
                return true;
            case 52:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Code 52 pairs a GeofencingRequest with a listener binder, while code 53 pairs it
                // with an optional PendingIntent.
                addGeofences(parcel.readInt() != 0 ? GeofencingRequest.CREATOR.fromParcel(parcel) : null, ILocationListener.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 53:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                GeofencingRequest geofencingRequest = parcel.readInt() != 0 ? GeofencingRequest.CREATOR.fromParcel(parcel) : null;
                if (parcel.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(parcel);
                }
                addGeofences(geofencingRequest, pendingIntent);
                reply.writeNoException();
                return true;
            case 57:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Two separate flagged objects, the removal request and then the PendingIntent,
                // come before the callback binder.
                GeofenceRemovalRequest geofenceRemovalRequest = parcel.readInt() != 0 ? GeofenceRemovalRequest.CREATOR.createFromParcel(parcel) : null;
                PendingIntent removalIntent = parcel.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(parcel) : null;
                removeGeofences(geofenceRemovalRequest, removalIntent, PendingIntentCallback.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 59:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Carries one LocationUpdateRequest, the same request type that
                // LocationListenerManager builds for adding and removing listeners.
                applyUpdateRequest(parcel.readInt() != 0 ? LocationUpdateRequest.CREATOR.fromParcel(parcel) : null);
                reply.writeNoException();
                return true;
            case 60:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequestInternal requestInternal = parcel.readInt() != 0 ? LocationRequestInternal.CREATOR.fromParcel(parcel) : null;
                if (parcel.readInt() != 0) {
                    pendingIntent = PendingIntent.CREATOR.createFromParcel(parcel);
                }
                // Codes 60 and 61 return a Status. A null Status is sent as flag 0, so the caller
                // can tell it apart from a present result.
                Status requestResult = requestUpdates(requestInternal, pendingIntent);
                reply.writeNoException();
                if (requestResult != null) {
                    reply.writeInt(1);
                    requestResult.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 61:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingIntent updatesIntent = parcel.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(parcel) : null;
                Status removeResult = removeUpdates(updatesIntent);
                reply.writeNoException();
                if (removeResult != null) {
                    reply.writeInt(1);
                    removeResult.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 63:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // The callback binder becomes a SettingsCallbacks through
                // SettingsCallbacksStub.asInterface, so the implementation can report its result
                // back across the binder.
                checkLocationSettings(parcel.readInt() != 0 ? LocationSettingsRequest.CREATOR.createFromParcel(parcel) : null, SettingsCallbacksStub.asInterface(parcel.readStrongBinder()), parcel.readString());
                reply.writeNoException();
                return true;
            case 64:
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Same reply shape as codes 7, 21 and 34: the status header, a presence flag, then
                // the object.
                ActivityRecognitionResult recognitionResult = getActivityRecognitionResult(parcel.readString());
                reply.writeNoException();
                if (recognitionResult != null) {
                    reply.writeInt(1);
                    recognitionResult.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            // Answers the framework's descriptor query without enforceInterface, because this
            // transaction carries no interface token.
            case IBinder.INTERFACE_TRANSACTION:
                // INTERFACE_TRANSACTION: report the interface descriptor
                reply.writeString("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                return true;
            default:
                // Unlisted codes, including system codes such as dump, fall through to
                // Binder.onTransact, which returns false for codes it does not know.
                return super.onTransact(code, parcel, reply, flags);
        }
    }
}

/*
 * A Binder contract for location callbacks. asInterface turns a binder into an ILocationListener.
 * The proxy it builds marshals each onLocationChanged call as the interface token, a marker and
 * the Location, sends it as transaction 1, and checks the reply for a remote exception.
 */
package location;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface the location service calls with each fix: transaction 1 carries a presence
 * marker and the Location.
 */
public interface ILocationListener extends IInterface {
    String DESCRIPTOR = "location.ILocationListener";

    void onLocationChanged(Location location) throws RemoteException;

    /**
     * Returns null for a null binder, the object itself when it lives here under DESCRIPTOR, and
     * otherwise a proxy that sends each call as transaction 1.
     */
    static ILocationListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface finds an object in this process registered under DESCRIPTOR, so
        // local calls skip parcelling.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ILocationListener) {
            return (ILocationListener) local;
        }
        return new ILocationListener() {
            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onLocationChanged(Location location) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token lets the receiving side check that the call is meant for this
                    // interface.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (location != null) {
                        data.writeInt(1);
                        location.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes the call wait for the reply, so readException can rethrow a
                    // remote error in this thread.
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        };
    }
}

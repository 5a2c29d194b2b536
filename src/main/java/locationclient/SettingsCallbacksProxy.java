/*
 * Sends a settings result across a binder: onResult writes the interface token and the result into
 * a fresh parcel, transacts, and rethrows any exception the remote side wrote into the reply.
 */
package locationclient;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import location.LocationSettingsResult;

/**
 * Calls a remote SettingsCallbacksStub: transaction 1 with a presence marker and the result.
 */
class SettingsCallbacksProxy implements SettingsCallbacks {
    private final IBinder remote;

    SettingsCallbacksProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.location.internal.ISettingsCallbacks");
            // The leading 1 or 0 tells the receiver whether a result follows, so a null result
            // still makes a well-formed call.
            if (locationSettingsResult != null) {
                data.writeInt(1);
                locationSettingsResult.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

/*
 * Receiving side of the settings callback binder: onTransact unpacks code 1 into onResult, which a
 * subclass implements. attachInterface in the constructor lets asInterface hand this object
 * straight to callers in the same process, while remote binders get a SettingsCallbacksProxy.
 */
package locationclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import location.LocationSettingsResult;

public abstract class SettingsCallbacksStub extends Binder implements SettingsCallbacks {

    public SettingsCallbacksStub() {
        // Without this registration, queryLocalInterface would return null and in-process callers
        // would go through a proxy.
        attachInterface(this, "com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static SettingsCallbacks asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.ISettingsCallbacks");
        // A local interface of another type also gets a proxy.
        return (iInterface == null || !(iInterface instanceof SettingsCallbacks)) ? new SettingsCallbacksProxy(iBinder) : (SettingsCallbacks) iInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.location.internal.ISettingsCallbacks");
                // Flag 0 delivers null to onResult; any other value means a LocationSettingsResult
                // follows in the parcel.
                onResult(data.readInt() != 0 ? LocationSettingsResult.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case IBinder.INTERFACE_TRANSACTION:
                // INTERFACE_TRANSACTION: report the interface descriptor
                reply.writeString("com.google.android.gms.location.internal.ISettingsCallbacks");
                return true;
            default:
                return super.onTransact(code, data, reply, flag);
        }
    }
}

/*
 * Receives locations over binder transaction code 1 and hands each to a LocationMessageHandler on
 * the listener's looper; both entry points and release() share this object's lock.
 */
package locationclient;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import location.ILocationListener;
import location.LocationListener2;

/**
 * The binder that stands for one listener at the service. The service calls it with each fix
 * (transaction 1), and the fix is posted to the listener's LocationMessageHandler; after release()
 * fixes are dropped.
 */
class ListenerHolder extends Binder implements ILocationListener {
    /**
     * Cleared by release() and guarded by the object's lock, which onLocationChanged also holds.
     */
    private LocationMessageHandler handler;

    /**
     * A null looper means the calling thread's.
     */
    ListenerHolder(LocationListener2 listener, Looper looper) {
        handler = looper == null ? new LocationMessageHandler(listener) : new LocationMessageHandler(listener, looper);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        // Holding the lock means a post cannot overlap release(); messages sent before release()
        // are left in the queue.
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = location;
            handler.sendMessage(message);
        }
    }

    synchronized void release() {
        handler = null;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            data.enforceInterface(DESCRIPTOR);
            // The int is a presence marker: 0 delivers a null Location, and any other value is
            // followed by the parcelled location.
            onLocationChanged(data.readInt() != 0 ? Location.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}

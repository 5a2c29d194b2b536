/*
 * Turns a binder from the service into a PendingIntentCallback, reusing the local object when the
 * binder's interface is found in this process.
 */
package locationclient;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder the service reports the outcome of a geofence call to.
 */
public interface PendingIntentCallback extends IInterface {
    String DESCRIPTOR = "locationclient.PendingIntentCallback";

    /**
     * Null for a null binder; the object itself when it lives here; otherwise the remote binder.
     */
    static PendingIntentCallback asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // The remote case is a lambda for IInterface's single method, asBinder, so it only carries
        // the binder and offers no calls of its own.
        return local instanceof PendingIntentCallback ? (PendingIntentCallback) local : () -> binder;
    }
}

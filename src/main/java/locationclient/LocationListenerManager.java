/*
 * Tracks the location listeners registered with the service and the mock-mode flag this client
 * set. Each listener maps to a ListenerHolder that is reused for repeated requests. Adding and
 * removing reach the service as LocationUpdateRequests built around that same holder. Adding,
 * removing and setting mock mode first check the connection, while clearAllListeners and
 * restoreMockMode undo everything on disconnect.
 */
package locationclient;

import android.content.ContentProviderClient;
import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import location.LocationListener2;
import location.LocationRequest;

public class LocationListenerManager {
    private final Context context;
    /**
     * Released and reset to null once the last listener is removed.
     */
    private ContentProviderClient contentProviderClient = null;
    private final ServiceProvider serviceBinder;
    /**
     * Set only after the service accepts setMockMode, so restoreMockMode resets only what was
     * actually turned on.
     */
    private boolean mockMode = false;

    /**
     * Keys are LocationListener2 objects and values are their ListenerHolder. pendingListenerMap
     * holds LocationCallbackHandler values. Both raw maps are used under the lock on listenerMap.
     */
    private Map listenerMap;
    private Map pendingListenerMap;

    public LocationListenerManager(Context context, ServiceProvider serviceBinder) {
        this.listenerMap = new HashMap();
        this.pendingListenerMap = new HashMap();

        this.context = context;
        this.serviceBinder = serviceBinder;
    }

    /**
     * An existing holder is returned when the listener is already mapped, so a second request with
     * another looper keeps the first holder and its looper. Only a new listener gets a holder
     * bound to the given looper. The put runs even for an existing holder, which leaves the map
     * unchanged.
     */
    private ListenerHolder getListenerHolder(LocationListener2 locationListener2, Looper looper) {
        ListenerHolder listenerHolder;
        synchronized (this.listenerMap) {
            listenerHolder = (ListenerHolder) this.listenerMap.get(locationListener2);
            if (listenerHolder == null) {
                listenerHolder = new ListenerHolder(locationListener2, looper);
            }
            this.listenerMap.put(locationListener2, listenerHolder);
        }
        return listenerHolder;
    }

    /**
     * Sends a removal request for every non-null holder and pending callback, then empties both
     * maps. A RemoteException partway through stops the loop, skips the clear calls after it, and
     * is rethrown as IllegalStateException.
     */
    public void clearAllListeners() {
        try {
            synchronized (this.listenerMap) {
                for (ListenerHolder holder : (Collection<ListenerHolder>) this.listenerMap.values()) {
                    if (holder != null) {
                        ((LocationManagerService) this.serviceBinder.getService()).applyUpdateRequest(LocationUpdateRequest.forRemoval(holder));
                    }
                }
                this.listenerMap.clear();
                for (LocationCallbackHandler callbackHandler : (Collection<LocationCallbackHandler>) this.pendingListenerMap.values()) {
                    if (callbackHandler != null) {
                        ((LocationManagerService) this.serviceBinder.getService()).applyUpdateRequest(LocationUpdateRequest.forRemoval(callbackHandler));
                    }
                }
                this.pendingListenerMap.clear();
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public void removeLocationUpdates(LocationListener2 locationListener2) throws RemoteException {
        this.serviceBinder.checkConnected();
        // A null listener raises NullPointerException after the connection check.
        Preconditions.checkNotNull(locationListener2, "Invalid null listener");
        synchronized (this.listenerMap) {
            ListenerHolder listenerHolder = (ListenerHolder) this.listenerMap.remove(locationListener2);
            // Checked after the removal, so the client is released when this listener was the last
            // one.
            if (this.contentProviderClient != null && this.listenerMap.isEmpty()) {
                this.contentProviderClient.release();
                this.contentProviderClient = null;
            }
            if (listenerHolder != null) {
                // The holder is released locally before the service is told to drop it.
                listenerHolder.release();
                ((LocationManagerService) this.serviceBinder.getService()).applyUpdateRequest(LocationUpdateRequest.forRemoval(listenerHolder));
            }
        }
    }

    public void requestLocationUpdates(LocationRequest locationRequest, LocationListener2 locationListener2, Looper looper) throws RemoteException {
        this.serviceBinder.checkConnected();
        // Registering the same listener twice reuses its holder, so the service receives a second
        // request for that same holder.
        ListenerHolder listenerHolder = getListenerHolder(locationListener2, looper);
        ((LocationManagerService) this.serviceBinder.getService()).applyUpdateRequest(LocationUpdateRequest.forUpdates(GeofencingRequest.fromLocationRequest(locationRequest), listenerHolder));
    }

    public void setMockMode(boolean enable) throws RemoteException {
        serviceBinder.checkConnected();
        ((LocationManagerService) serviceBinder.getService()).setMockMode(enable);
        mockMode = enable;
    }

    public void restoreMockMode() {
        if (this.mockMode) {
            try {
                // A RemoteException here becomes an IllegalStateException, which
                // LocationClientImpl.disconnect catches and logs.
                setMockMode(false);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

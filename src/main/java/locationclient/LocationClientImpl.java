/*
 * Location client that adds listener bookkeeping and a settings check to a base client. Both
 * helpers are given the base class's serviceProvider, so their calls use the same connection.
 * Listener requests and disconnect lock the listener manager, so cleanup cannot interleave with a
 * new request. On disconnect every listener is unregistered and mock mode is undone before the
 * base class drops the connection.
 */
package locationclient;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultHolder;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;

import location.LocationListener2;
import location.LocationRequest;
import location.LocationSettingsRequest;
import settingsapi.DefaultApiOptions;
import settingsapi.SettingsApiClient;

public class LocationClientImpl extends BaseGmsClient {
    private final LocationListenerManager listenerManager;
    private final SettingsApiClient settingsApi;
    
    public LocationClientImpl(Context context, Looper looper, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener, String tag, ClientSettings clientSettings) {
        // Uses DefaultApiOptions.DEFAULT when the caller gives no options.
        this(context, looper, connectionCallbacks, connectionFailedListener, tag, clientSettings, DefaultApiOptions.DEFAULT);
    }
    
    public LocationClientImpl(Context context, Looper looper, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener, String tag, ClientSettings clientSettings, DefaultApiOptions defaultApiOptions) {
        super(context, looper, connectionCallbacks, connectionFailedListener, tag, clientSettings);
        
        listenerManager = new LocationListenerManager(context, this.serviceProvider);
        // clientSettings must not be null here, since its account name and real client package
        // name are read directly.
        settingsApi = SettingsApiClient.create(context, clientSettings.getAccountName(), clientSettings.getRealClientPackageName(), this.serviceProvider, defaultApiOptions);
    }
    
    public void removeLocationUpdates(LocationListener2 listener) throws RemoteException {
        // No lock on listenerManager is taken here; the manager locks its own listener map for the
        // removal.
        listenerManager.removeLocationUpdates(listener);
    }
    
    public void requestLocationUpdates(LocationRequest locationRequest, LocationListener2 listener, Looper looper) throws RemoteException {
        // Takes the same lock as disconnect, so a request cannot register while disconnect is
        // clearing listeners.
        synchronized (listenerManager) {
            listenerManager.requestLocationUpdates(locationRequest, listener, looper);
        }
    }
    
    public void checkLocationSettings(LocationSettingsRequest locationSettingsRequest, ResultHolder listener, String packageName) throws RemoteException {
        // With no connection this fails before any argument check; after that, a null request or a
        // null listener each raise IllegalArgumentException with the given message.
        checkConnected();
        Preconditions.checkArgument(locationSettingsRequest != null, "locationSettingsRequest can't be null nor empty.");
        Preconditions.checkArgument(listener != null, "listener can't be null.");
        
        // The adapter wraps the caller's ResultHolder so the service can report the settings
        // result to it.
        SettingsResultListenerAdapter listenerAdapt = new SettingsResultListenerAdapter(listener);
        ((LocationManagerService) this.getService()).checkLocationSettings(locationSettingsRequest, listenerAdapt, packageName);
    }
    
    @Override
    public void disconnect() {
        synchronized (this.listenerManager) {
            // Cleanup runs only while connected, because it needs the service. Any exception from
            // it is logged so that super.disconnect still runs.
            if (isConnected()) {
                try {
                    this.listenerManager.clearAllListeners();
                    this.listenerManager.restoreMockMode();
                } catch (Exception e) {
                    Log.e("LocationClientImpl", "Client disconnected before listeners could be cleaned up", e);
                }
            }
            super.disconnect();
        }
    }
    
    @Override
    public boolean requiresAccount() {
        // Tells the base client that this API needs an account.
        return true;
    }
}

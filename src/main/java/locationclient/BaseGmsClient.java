/*
 * Manages one binding to the Play services location service and exposes the bound interface.
 * connect() creates a ServiceConnection and binds with BIND_AUTO_CREATE; the connection callbacks
 * set or clear the shared service field, which isConnected, checkConnected and getService all
 * read. A failed bind goes through connectionFailed, which unbinds and reports to the failure
 * listener, so connect() may be called again. Calling getService before onConnected, or after a
 * disconnect, throws IllegalStateException.
 */
package locationclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Connection to Play services' location service. connect() binds it the way an app binds Play
 * services, with an Intent for the service, and wraps the binder with
 * GoogleLocationManagerStub.asInterface; the callbacks hear of the outcome.
 */
public abstract class BaseGmsClient implements Api.Client, ServiceProvider {
    public static final String SERVICE_ACTION = "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    public static final String SERVICE_PACKAGE = "com.google.android.gms";

    private final Context context;
    private final Looper looper;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private final String tag;
    /**
     * Non-null from connect() until disconnect(); while it is set, a second connect() returns
     * early.
     */
    private ServiceConnection connection;
    /**
     * Set only when the binder arrives, and cleared on disconnect or on loss of the service;
     * isConnected is just a null test on it.
     */
    private LocationManagerService service;

    /**
     * This client's service handle, for the helpers of subclasses.
     */
    protected final ServiceProvider serviceProvider = this;

    protected BaseGmsClient(Context context, Looper looper, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener, String tag, ClientSettings clientSettings) {
        this.context = context;
        this.looper = looper;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.tag = tag;
    }

    /**
     * The Intent that binds the location service.
     */
    public static Intent getServiceIntent() {
        return new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
    }

    public Looper getLooper() {
        return looper;
    }

    /**
     * Binds the service unless a binding is already made or pending. onConnected follows once the
     * binder arrives; a failed bind, or a binding that brings no binder, reports SERVICE_MISSING.
     */
    @Override
    public void connect() {
        // After onServiceDisconnected the connection is still set, so connect() does nothing then;
        // a fresh binding needs disconnect() first.
        if (connection != null) {
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = GoogleLocationManagerStub.asInterface(binder);
                // asInterface gave no interface, so the binding is torn down and reported as a
                // failure instead of calling onConnected.
                if (service == null) {
                    connectionFailed();
                } else if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected(null);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The binding itself stays, so with BIND_AUTO_CREATE the system can deliver
                // onServiceConnected again when the service comes back.
                service = null;
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnectionSuspended(1);
                }
            }
        };
        // A false return from bindService means no binding will follow, so the failure is reported
        // at once.
        if (!context.bindService(getServiceIntent(), connection, Context.BIND_AUTO_CREATE)) {
            connectionFailed();
        }
    }

    private void connectionFailed() {
        Log.w(tag, "The location service could not be bound");
        // Unbinding first clears connection and service, so the listener sees a client that is
        // disconnected and ready for a fresh connect().
        disconnect();
        if (connectionFailedListener != null) {
            connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    @Override
    public void disconnect() {
        service = null;
        // Without this check, a second disconnect() would pass an already unbound connection to
        // unbindService, which throws IllegalArgumentException.
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    @Override
    public void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    @Override
    public IInterface getService() {
        checkConnected();
        return service;
    }

    /**
     * Whether the service wants the client's account with each call.
     */
    public boolean requiresAccount() {
        return false;
    }
}

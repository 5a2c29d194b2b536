// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client: connect(), disconnect(), isConnected(). Each API's own client is built up front on
 * the main looper and reports to the callbacks itself.
 */
public class GoogleApiClient {
    private final Map<Api<?>, Api.Client> clients = new LinkedHashMap<>();

    GoogleApiClient(Context context, List<Api<?>> apis, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        ClientSettings settings = new ClientSettings(null, context.getPackageName());
        for (Api<?> api : apis) {
            // Each client gets the callbacks itself, so with several APIs onConnected can come
            // once per API; the real client calls it once, when all are connected.
            clients.put(api, api.builder.build(context, Looper.getMainLooper(), settings, callbacks, failedListener));
        }
    }

    public void connect() {
        for (Api.Client client : clients.values()) {
            client.connect();
        }
    }

    public void disconnect() {
        for (Api.Client client : clients.values()) {
            client.disconnect();
        }
    }

    public boolean isConnected() {
        for (Api.Client client : clients.values()) {
            if (!client.isConnected()) {
                return false;
            }
        }
        // False when no API was added; the real builder refuses to build without one.
        return !clients.isEmpty();
    }

    /** The client built for api; the API's calls go through it. */
    @SuppressWarnings("unchecked")
    public <C extends Api.Client> C getClient(Api<C> api) {
        Api.Client client = clients.get(api);
        if (client == null) {
            throw new IllegalArgumentException("The client was not built with this API");
        }
        return (C) client;
    }

    /** Builder of a client: addApi adds an API, the two add...Listener calls set the callbacks, build() builds. */
    public static class Builder {
        private final Context context;
        private final List<Api<?>> apis = new ArrayList<>();
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<?> api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            // Replaces earlier callbacks; the real builder keeps every one added.
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener failedListener) {
            this.failedListener = failedListener;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis, callbacks, failedListener);
        }
    }

    /** Connection callbacks: onConnected once connected, onConnectionSuspended(cause) when the connection is lost. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when a connection attempt fails. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }
}

// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

/** An API a client can be built with: it knows how to make its own connection (the Api's client). */
public final class Api<C extends Api.Client> {
    public interface Client {
        void connect();

        void disconnect();

        boolean isConnected();
    }

    public interface ClientBuilder<C extends Client> {
        C build(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener);
    }

    final ClientBuilder<C> builder;

    public Api(ClientBuilder<C> builder) {
        this.builder = builder;
    }
}

// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client: b() connects, c() disconnects, d() tells whether it is connected. Each API's own client
 * is built up front on the main looper and reports to the callbacks itself.
 */
public class p_2 {
    private final Map<Api<?>, Api.Client> clients = new LinkedHashMap<>();

    p_2(Context context, List<Api<?>> apis, r_2 callbacks, t_2 failedListener) {
        com.google.android.gms.common.internal.q_2 settings = new com.google.android.gms.common.internal.q_2(null, context.getPackageName());
        for (Api<?> api : apis) {
            clients.put(api, api.builder.build(context, Looper.getMainLooper(), settings, callbacks, failedListener));
        }
    }

    public void b() {
        for (Api.Client client : clients.values()) {
            client.connect();
        }
    }

    public void c() {
        for (Api.Client client : clients.values()) {
            client.disconnect();
        }
    }

    public boolean d() {
        for (Api.Client client : clients.values()) {
            if (!client.isConnected()) {
                return false;
            }
        }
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
}

// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Builder of a client: a(Api) adds an API, a(r_2) / a(t_2) set the callbacks, b() builds. */
public class q_2 {
    private final Context context;
    private final List<Api<?>> apis = new ArrayList<>();
    private r_2 callbacks;
    private t_2 failedListener;

    public q_2(Context context) {
        this.context = context;
    }

    public q_2 a(Api<?> api) {
        apis.add(api);
        return this;
    }

    public q_2 a(r_2 callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public q_2 a(t_2 failedListener) {
        this.failedListener = failedListener;
        return this;
    }

    public p_2 b() {
        return new p_2(context, apis, callbacks, failedListener);
    }
}

// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common.api;

/** Receives the result of a pending call on the client's looper. */
public interface ResultCallback<R> {
    void onResult(R result);
}

// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common.api;

/** The side of a pending result that the service's answer is handed to. */
public interface ResultHolder<R> {
    void setResult(R result);
}

// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common;

/** Why a connection failed (1: the service is missing). */
public final class ConnectionResult {
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

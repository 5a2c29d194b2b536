// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common.internal;

/** Settings a client is built with: the account name (null: none chosen) and the calling app's package. */
public final class ClientSettings {
    private final String accountName;
    private final String packageName;

    public ClientSettings(String accountName, String packageName) {
        this.accountName = accountName;
        this.packageName = packageName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getRealClientPackageName() {
        return packageName;
    }
}

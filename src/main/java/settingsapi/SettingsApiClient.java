/*
 * Holds the context, account name, package name, service provider and options exactly as given.
 * The constructor is private, so the static create method is the only way to build one.
 */
package settingsapi;

import android.content.Context;

import locationclient.ServiceProvider;

/**
 * The settings API's side of a location client: it shares the client's service handle and keeps
 * the account and package the client was built for.
 */
public final class SettingsApiClient {
    private final Context context;
    private final String accountName;
    private final String packageName;
    private final ServiceProvider serviceProvider;
    private final DefaultApiOptions options;

    private SettingsApiClient(Context context, String accountName, String packageName, ServiceProvider serviceProvider, DefaultApiOptions options) {
        this.context = context;
        this.accountName = accountName;
        this.packageName = packageName;
        this.serviceProvider = serviceProvider;
        this.options = options;
    }

    /**
     * No argument is checked, so any nulls are kept as passed.
     */
    public static SettingsApiClient create(Context context, String accountName, String packageName, ServiceProvider serviceProvider, DefaultApiOptions options) {
        return new SettingsApiClient(context, accountName, packageName, serviceProvider, options);
    }
}

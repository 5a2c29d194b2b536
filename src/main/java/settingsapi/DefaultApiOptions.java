/*
 * A single shared options value with no fields; the private constructor keeps DEFAULT the only
 * instance.
 */
package settingsapi;

/**
 * Options of the settings API client; DEFAULT is used when a client is built without any.
 */
public final class DefaultApiOptions {
    public static final DefaultApiOptions DEFAULT = new DefaultApiOptions();

    private DefaultApiOptions() {
    }
}

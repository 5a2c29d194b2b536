/*
 * As a SettingsCallbacksStub it receives onResult calls and forwards each result unchanged to the
 * ResultHolder given at construction.
 */
package locationclient;

import com.google.android.gms.common.api.ResultHolder;

import location.LocationSettingsResult;

/**
 * Hands the service's settings answer to the caller's pending result.
 */
class SettingsResultListenerAdapter extends SettingsCallbacksStub {
    private final ResultHolder<LocationSettingsResult> listener;

    SettingsResultListenerAdapter(ResultHolder<LocationSettingsResult> listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        // A null result is passed on as null.
        listener.setResult(locationSettingsResult);
    }
}

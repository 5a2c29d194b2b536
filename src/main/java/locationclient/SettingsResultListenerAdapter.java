package locationclient;

import com.google.android.gms.common.api.af_2;

import location.LocationSettingsResult;

/**
 * Hands the service's settings answer to the caller's pending result.
 */
class SettingsResultListenerAdapter extends SettingsCallbacksStub {
    private final af_2<LocationSettingsResult> listener;

    SettingsResultListenerAdapter(af_2<LocationSettingsResult> listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        listener.setResult(locationSettingsResult);
    }
}

/*
 * Binder interface through which a location settings check reports its LocationSettingsResult back
 * to the caller.
 */
package locationclient;

import android.os.IInterface;
import android.os.RemoteException;

import location.LocationSettingsResult;

public interface SettingsCallbacks extends IInterface {
    void onResult(LocationSettingsResult locationSettingsResult) throws RemoteException;
}

/*
 * Handler that delivers location messages to one LocationListener2 on the handler's looper thread.
 * Only what 1 is handled, with obj cast to Location; any other code is logged and ignored.
 */
package locationclient;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import location.LocationListener2;

class LocationMessageHandler extends Handler {
    private final LocationListener2 listener;

    /**
     * Binds to the calling thread's Looper, as Handler's constructor without a looper does.
     */
    public LocationMessageHandler(LocationListener2 locationListener2) {
        this.listener = locationListener2;
    }

    public LocationMessageHandler(LocationListener2 locationListener2, Looper looper) {
        super(looper);
        this.listener = locationListener2;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The listener gets a copy made with Location's copy constructor, so changes it
                // makes do not reach the object in the message.
                Location location = new Location((Location) message.obj);
                this.listener.onLocationChanged(location);
                return;
            default:
                Log.e("LocationClientHelper", "unknown message in LocationHandler.handleMessage");
                return;
        }
    }
}

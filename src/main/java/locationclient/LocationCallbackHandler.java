/*
 * Passes location callbacks on to a Handler as Messages: results go with what 1 and availability
 * changes with what 0, each carrying the received object in obj. When no Handler was given,
 * callbacks are logged and dropped.
 */
package locationclient;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import location.LocationAvailability;
import location.LocationCallback;
import location.LocationResult;

class LocationCallbackHandler extends LocationCallback {
    private Handler handler;

    LocationCallbackHandler(Handler handler) {
        this.handler = handler;
    }

    private void sendToHandler(int msg_what, Object msg_object) {
        if (handler == null) {
            Log.e("LocationClientHelper", "Received a data in client after calling removeLocationUpdates.");
            return;
        }
        // Message.obtain takes a message from the shared pool instead of allocating one, and
        // sendMessage queues it for the handler's looper thread.
        Message message = Message.obtain();
        message.what = msg_what;
        message.obj = msg_object;
        handler.sendMessage(message);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        sendToHandler(1, locationResult);
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        sendToHandler(0, locationAvailability);
    }
}

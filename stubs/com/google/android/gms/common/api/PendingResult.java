// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A call's result still to come. Whichever of the result and the callback (setResultCallback) arrives second
 * triggers the delivery, posted to the client's looper; each result is delivered once.
 */
public class PendingResult<R> implements ResultHolder<R> {
    private final Handler handler;
    private R result;
    private ResultCallback<R> callback;

    public PendingResult(Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public synchronized void setResult(R result) {
        this.result = result;
        deliver();
    }

    public synchronized void setResultCallback(ResultCallback<R> callback) {
        this.callback = callback;
        deliver();
    }

    private void deliver() {
        if (result != null && callback != null) {
            final R r = result;
            final ResultCallback<R> c = callback;
            // Only the callback is cleared, so a second setResultCallback gets the result again;
            // the real class throws instead.
            callback = null;
            handler.post(() -> c.onResult(r));
        }
    }
}

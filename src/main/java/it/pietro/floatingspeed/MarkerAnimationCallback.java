/*
 * Camera-animation callback passed to every animateCamera call in MarkerAnimator. Both finish and
 * cancel are ignored, and the task reference is only stored.
 */
package it.pietro.floatingspeed;

import com.google.android.gms.maps.GoogleMap;

class MarkerAnimationCallback implements GoogleMap.CancelableCallback {
    final MarkerAnimator task;

    MarkerAnimationCallback(MarkerAnimator task) {
        this.task = task;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}

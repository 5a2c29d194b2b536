package it.pietro.floatingspeed;

/**
 * Both overrides are empty, so nothing reacts to the camera callback.
 */
class MarkerAnimationCallback implements com.google.android.gms.maps.e_2 {
    final MarkerAnimator task;

    MarkerAnimationCallback(MarkerAnimator task) {
        this.task = task;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}

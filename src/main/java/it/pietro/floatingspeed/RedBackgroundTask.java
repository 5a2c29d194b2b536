/*
 * Runnable that sets the owner's speedLayout background to the red drawable resource when it runs.
 */
package it.pietro.floatingspeed;

class RedBackgroundTask implements Runnable {
    final FloatingSpeed owner;

    RedBackgroundTask(FloatingSpeed owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.speedLayout.setBackgroundResource(R.drawable.texview_design_red);
    }
}

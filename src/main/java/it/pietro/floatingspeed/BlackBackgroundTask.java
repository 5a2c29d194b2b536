/*
 * Runnable that sets the owner's speedLayout background to the black drawable resource when it
 * runs.
 */
package it.pietro.floatingspeed;

class BlackBackgroundTask implements Runnable {
    final FloatingSpeed owner;

    BlackBackgroundTask(FloatingSpeed owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.speedLayout.setBackgroundResource(R.drawable.texview_design_black);
    }
}

/*
 * Runnable that writes the captured speed to the owner's speedText, truncated toward zero to an
 * int, so 57.9 shows as 57.
 */
package it.pietro.floatingspeed;

class SpeedTextUpdater implements Runnable {
    final FloatingSpeed owner;
    private final double speed;

    SpeedTextUpdater(FloatingSpeed owner, double d) {
        this.owner = owner;
        this.speed = d;
    }

    @Override
    public void run() {
        this.owner.speedText.setText(new StringBuilder(String.valueOf((int) this.speed)).toString());
    }
}

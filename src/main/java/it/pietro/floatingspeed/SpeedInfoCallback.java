/*
 * A one-method callback through which SpeedInfo results are delivered.
 */
package it.pietro.floatingspeed;

/**
 * Receives one SpeedInfo result; each implementer decides how to apply it.
 */
public interface SpeedInfoCallback {
    void onResult(SpeedInfo info);
}

package it.pietro.floatingspeed;

/**
 * Receives one SpeedInfo result; each implementer decides how to apply it.
 */
public interface BillingResultCallback {
    void onResult(SpeedInfo info);
}

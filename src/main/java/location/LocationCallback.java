/*
 * Abstract receiver of LocationResult batches and LocationAvailability changes; subclasses
 * implement both methods, and the Binder base lets each instance travel as a binder.
 */
package location;

import android.os.Binder;

/**
 * Receives batches of fixes and availability changes. It is a Binder so that the service can key
 * its registration by it, as it does a ListenerHolder.
 */
public abstract class LocationCallback extends Binder {
    public abstract void onLocationResult(LocationResult locationResult);

    public abstract void onLocationAvailability(LocationAvailability locationAvailability);
}

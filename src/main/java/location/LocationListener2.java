/*
 * A single-method callback that takes one Location per update.
 */
package location;

import android.location.Location;

/**
 * Receives the fused location updates, on the looper the updates were requested from.
 */
public interface LocationListener2 {
    void onLocationChanged(Location location);
}

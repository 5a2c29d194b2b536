// Stand-in for the map library's camera position: target, zoom, tilt and bearing.
package ar;

import maps.model.LatLng;

public class c_2 {

    public final LatLng a;
    public final float b;
    public final float c;
    public final float d;

    c_2(LatLng target, float zoom, float tilt, float bearing) {
        a = target;
        b = zoom;
        c = tilt;
        d = bearing;
    }

    /** A builder for a camera position. */
    public static d_2 b() {
        return new d_2();
    }
}

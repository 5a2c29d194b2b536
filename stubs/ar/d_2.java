// Stand-in for the map library's camera position builder.
package ar;

import maps.model.LatLng;

public class d_2 {

    private LatLng target;
    private float zoom;
    private float tilt;
    private float bearing;

    public d_2 a(LatLng target) {
        this.target = target;
        return this;
    }

    public d_2 a(float zoom) {
        this.zoom = zoom;
        return this;
    }

    public d_2 b(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public d_2 c(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public c_2 a() {
        return new c_2(target, zoom, tilt, bearing);
    }
}

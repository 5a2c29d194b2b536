// Stand-in for the map library's projection: a linear mapping with the camera target at the view's centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import maps.model.LatLng;

public class r_2 {

    private final ar.c_2 camera;
    private final int centreX;
    private final int centreY;
    /** Pixels per degree: the world is 256 pixels wide at zoom 0 and doubles with each zoom level. */
    private final double scale;

    r_2(ar.c_2 camera, int width, int height) {
        this.camera = camera;
        centreX = width / 2;
        centreY = height / 2;
        scale = 256 * Math.pow(2, camera.b) / 360;
    }

    /** Screen point of a position. */
    public Point a(LatLng position) {
        return new Point((int) Math.round(centreX + (position.longitude - camera.a.longitude) * scale),
                (int) Math.round(centreY - (position.latitude - camera.a.latitude) * scale));
    }

    /** Position at a screen point. */
    public LatLng a(Point point) {
        return new LatLng(1, camera.a.latitude - (point.y - centreY) / scale,
                camera.a.longitude + (point.x - centreX) / scale);
    }
}

// Stand-in for the map library's projection: a linear mapping with the camera target at the view's centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;

import maps.model.LatLng;

public class Projection {

    private final CameraPosition camera;
    private final int centreX;
    private final int centreY;
    /** Pixels per degree: the world is 256 pixels wide at zoom 0 and doubles with each zoom level. */
    private final double scale;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        centreX = width / 2;
        centreY = height / 2;
        // Tilt and bearing are ignored and latitude scales like longitude; the real projection is
        // Mercator and follows tilt and bearing.
        scale = 256 * Math.pow(2, camera.zoom) / 360;
    }

    /** Screen point of a position. */
    public Point toScreenLocation(LatLng position) {
        return new Point((int) Math.round(centreX + (position.longitude - camera.target.longitude) * scale),
                (int) Math.round(centreY - (position.latitude - camera.target.latitude) * scale));
    }

    /** Position at a screen point. */
    public LatLng fromScreenLocation(Point point) {
        return new LatLng(1, camera.target.latitude - (point.y - centreY) / scale,
                camera.target.longitude + (point.x - centreX) / scale);
    }
}

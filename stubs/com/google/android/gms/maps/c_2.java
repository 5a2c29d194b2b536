// Stand-in for the map library's map: keeps its camera and markers and answers the projection; it draws nothing.
package com.google.android.gms.maps;

import android.view.View;

import maps.model.LatLng;
import maps.model.MarkerOptions;

public class c_2 {

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private ar.c_2 camera = ar.c_2.b().a(new LatLng(1, 0, 0)).a();
    private f_2 cameraChangeListener;
    private int mapType = 1;
    /** The three layer switches a/b/c(boolean), kept as set. */
    private final boolean[] layers = new boolean[3];

    c_2(View view) {
        this.view = view;
    }

    /** Camera position. */
    public ar.c_2 a() {
        return camera;
    }

    public UiSettings b() {
        return uiSettings;
    }

    public void a(int mapType) {
        this.mapType = mapType;
    }

    public void a(boolean enabled) {
        layers[0] = enabled;
    }

    public void b(boolean enabled) {
        layers[1] = enabled;
    }

    public void c(boolean enabled) {
        layers[2] = enabled;
    }

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        camera = update.position;
        if (cameraChangeListener != null) {
            cameraChangeListener.a(camera);
        }
    }

    /** Animates the camera: it gets there at once. */
    public void b(CameraUpdate update) {
        a(update);
    }

    /** Animates the camera over durationMs, then tells callback: it gets there at once. */
    public void a(CameraUpdate update, int durationMs, e_2 callback) {
        a(update);
        if (callback != null) {
            callback.a();
        }
    }

    /** Adds a marker. */
    public ar.i_2 a(MarkerOptions options) {
        return new ar.i_2(options);
    }

    /** Projection for the current camera and view size. */
    public r_2 c() {
        return new r_2(camera, view.getWidth(), view.getHeight());
    }

    public void a(f_2 listener) {
        cameraChangeListener = listener;
    }
}

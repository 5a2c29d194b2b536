// Stand-in for the map library's map: keeps its camera and markers and answers the projection; it draws nothing.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import maps.model.LatLng;
import maps.model.MarkerOptions;

public class GoogleMap {

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.builder().target(new LatLng(1, 0, 0)).build();
    private OnCameraChangeListener cameraChangeListener;
    private int mapType = 1;
    /** The three layer switches a/b/c(boolean), kept as set. */
    private final boolean[] layers = new boolean[3];

    GoogleMap(View view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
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

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** Animates the camera: it gets there at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Animates the camera over durationMs, then tells callback: it gets there at once. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            // onFinish runs before animateCamera returns and onCancel never runs; the real map
            // calls back when the animation ends.
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        // The map keeps no reference to the marker; the real map draws it until it is removed.
        return new Marker(options);
    }

    /** Projection for the current camera and view size. */
    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Camera-change listener. */
    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);
    }

    /** Animation callback. */
    public interface CancelableCallback {

        /** The animation finished. */
        void onFinish();

        /** The animation was cancelled. */
        void onCancel();
    }
}

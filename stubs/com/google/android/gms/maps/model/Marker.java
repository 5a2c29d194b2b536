// Stand-in for the map library's marker: keeps what was set on it; nothing is drawn.
package com.google.android.gms.maps.model;

import maps.model.LatLng;
import maps.model.MarkerOptions;

public class Marker {

    private LatLng position;
    private final String title;
    private final String snippet;
    private float rotation;
    private boolean visible;
    private boolean removed;

    /**
     * Title and snippet are fixed from the options here; the real marker also has setTitle and
     * setSnippet.
     */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        rotation = options.getRotation();
        visible = options.isVisible();
    }

    /** Removes the marker from its map. */
    public void remove() {
        removed = true;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Rotation in degrees. */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isRemoved() {
        return removed;
    }
}

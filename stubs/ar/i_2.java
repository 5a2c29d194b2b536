// Stand-in for the map library's marker: keeps what was set on it; nothing is drawn.
package ar;

import maps.model.LatLng;
import maps.model.MarkerOptions;

public class i_2 {

    private LatLng position;
    private final String title;
    private final String snippet;
    private float rotation;
    private boolean visible;
    private boolean removed;

    public i_2(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        rotation = options.getRotation();
        visible = options.isVisible();
    }

    /** Removes the marker from its map. */
    public void a() {
        removed = true;
    }

    /** Position. */
    public LatLng b() {
        return position;
    }

    public void a(LatLng position) {
        this.position = position;
    }

    /** Rotation in degrees. */
    public void a(float rotation) {
        this.rotation = rotation;
    }

    public void a(boolean visible) {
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

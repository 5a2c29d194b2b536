/*
 * Builder-style description of a map marker that is sent across processes as a parcel. The
 * no-argument constructor sets defaults, the chained setters change position, title, snippet, icon
 * and visibility on the same object, and writeToParcel hands it to MarkerOptionsCreator; the other
 * fields keep whatever the full constructor received.
 */
package maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class MarkerOptions implements Parcelable {
  public static final MarkerOptionsCreator CREATOR = new MarkerOptionsCreator();
  private final int versionCode;
  /**
   * Not final because the setters replace it after construction; the same holds for title,
   * snippet, iconBinder and visible.
   */
  private LatLng position;
  private String title;
  private String snippet;
  private IBinder iconBinder;
  private final float anchorU;
  private final float anchorV;
  private final boolean draggable;
  private boolean visible;
  private final boolean flat;
  private final float rotation;
  private final float infoWindowAnchorU;
  private final float infoWindowAnchorV;
  private final float alpha;

  /**
   * Package-private, so only code in maps.model can choose the anchor, rotation, alpha and the
   * other final fields.
   */
  MarkerOptions(int versionCode, LatLng position, String title, String snippet, IBinder iconBinder, float anchorU, float anchorV, boolean draggable, boolean visible, boolean flat, float rotation, float infoWindowAnchorU, float infoWindowAnchorV, float alpha) {
    this.versionCode = versionCode;
    this.position = position;
    this.title = title;
    this.snippet = snippet;
    this.iconBinder = iconBinder;
    this.anchorU = anchorU;
    this.anchorV = anchorV;
    this.draggable = draggable;
    this.visible = visible;
    this.flat = flat;
    this.rotation = rotation;
    this.infoWindowAnchorU = infoWindowAnchorU;
    this.infoWindowAnchorV = infoWindowAnchorV;
    this.alpha = alpha;
  }

  /** The defaults of a parcel without fields, except that the marker is visible. */
  public MarkerOptions() {
    // Arguments in order: version 1, no position, title, snippet or icon, anchor 0,0, not
    // draggable, visible, not flat, rotation 0, info-window anchor 0.5,0, alpha 1.
    this(1, null, null, null, null, 0.0F, 0.0F, false, true, false, 0.0F, 0.5F, 0.0F, 1.0F);
  }

  public MarkerOptions position(LatLng position) {
    // Mutates this instance and returns it so calls chain, e.g. new
    // MarkerOptions().position(p).title("A").
    this.position = position;
    return this;
  }

  public MarkerOptions title(String title) {
    this.title = title;
    return this;
  }

  public MarkerOptions snippet(String snippet) {
    this.snippet = snippet;
    return this;
  }

  public MarkerOptions visible(boolean visible) {
    this.visible = visible;
    return this;
  }

  public MarkerOptions icon(com.google.android.gms.maps.model.BitmapDescriptor icon) {
    // The descriptor object itself is stored as the icon binder, with no copy or wrapper.
    this.iconBinder = icon;
    return this;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public LatLng getPosition() {
    return position;
  }

  public String getTitle() {
    return title;
  }

  public String getSnippet() {
    return snippet;
  }

  public IBinder getIconBinder() {
    return iconBinder;
  }

  public float getAnchorU() {
    return anchorU;
  }

  public float getAnchorV() {
    return anchorV;
  }

  public boolean isDraggable() {
    return draggable;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isFlat() {
    return flat;
  }

  public float getRotation() {
    return rotation;
  }

  public float getInfoWindowAnchorU() {
    return infoWindowAnchorU;
  }

  public float getInfoWindowAnchorV() {
    return infoWindowAnchorV;
  }

  public float getAlpha() {
    return alpha;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    MarkerOptionsCreator.writeMarkerOptions(this, out, flags);
  }
}

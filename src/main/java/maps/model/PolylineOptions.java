/*
 * Immutable description of a line through a list of points, with width, colour, draw order, and
 * visibility and geodesic flags; PolylineOptionsCreator writes it, its CREATOR reads it back, and
 * only maps.model code can construct it.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class PolylineOptions implements Parcelable {
  public static final PolylineOptionsCreator CREATOR = new PolylineOptionsCreator();
  private final int versionCode;
  /**
   * Stored as passed and returned as the same object, so edits made to the list after construction
   * reach the parcel.
   */
  private final List<LatLng> points;
  private final float width;
  private final int color;
  private final float zIndex;
  private final boolean visible;
  private final boolean geodesic;

  PolylineOptions(int versionCode, List<LatLng> points, float width, int color, float zIndex, boolean visible, boolean geodesic) {
    this.versionCode = versionCode;
    this.points = points;
    this.width = width;
    this.color = color;
    this.zIndex = zIndex;
    this.visible = visible;
    this.geodesic = geodesic;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public List<LatLng> getPoints() {
    return points;
  }

  public float getWidth() {
    return width;
  }

  public int getColor() {
    return color;
  }

  public float getZIndex() {
    return zIndex;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isGeodesic() {
    return geodesic;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    PolylineOptionsCreator.writePolylineOptions(this, out, flags);
  }
}

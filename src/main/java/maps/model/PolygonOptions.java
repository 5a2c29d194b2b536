/*
 * Immutable description of a polygon for parcelling: outer points, any holes, stroke and fill
 * settings, draw order and two flags. Only maps.model code can build one, and
 * PolygonOptionsCreator handles both writing and, through CREATOR, reading.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class PolygonOptions implements Parcelable {
  public static final PolygonOptionsCreator CREATOR = new PolygonOptionsCreator();
  private final int versionCode;
  /**
   * The list passed in is stored, not copied, and getPoints returns that same object, so changes
   * made through either reference show up in what is later written.
   */
  private final List<LatLng> points;
  /**
   * Each inner list holds the points of one hole; the outer list is shared with the caller in the
   * same way as points.
   */
  private final List<List<LatLng>> holes;
  private final float strokeWidth;
  private final int strokeColor;
  private final int fillColor;
  private final float zIndex;
  private final boolean visible;
  private final boolean geodesic;

  PolygonOptions(int versionCode, List<LatLng> points, List<List<LatLng>> holes, float strokeWidth, int strokeColor, int fillColor, float zIndex, boolean visible, boolean geodesic) {
    this.versionCode = versionCode;
    this.points = points;
    this.holes = holes;
    this.strokeWidth = strokeWidth;
    this.strokeColor = strokeColor;
    this.fillColor = fillColor;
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

  public List<List<LatLng>> getHoles() {
    return holes;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public int getFillColor() {
    return fillColor;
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
    PolygonOptionsCreator.writePolygonOptions(this, out, flags);
  }
}

/*
 * Parcelable snapshot of four corner points, near and far, left and right, together with a
 * LatLngBounds and a version code; VisibleRegionCreator handles the parcel in both directions.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class VisibleRegion implements Parcelable {
  public static final VisibleRegionCreator CREATOR = new VisibleRegionCreator();
  private final int versionCode;
  final LatLng nearLeft;
  final LatLng nearRight;
  final LatLng farLeft;
  final LatLng farRight;
  /**
   * Stored beside the corners rather than derived from them, so the two can disagree if built that
   * way.
   */
  final LatLngBounds latLngBounds;

  VisibleRegion(int versionCode, LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
    this.versionCode = versionCode;
    this.nearLeft = nearLeft;
    this.nearRight = nearRight;
    this.farLeft = farLeft;
    this.farRight = farRight;
    this.latLngBounds = latLngBounds;
  }

  public int getVersionCode() {
    return versionCode;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    VisibleRegionCreator.writeVisibleRegion(this, out, flags);
  }
}

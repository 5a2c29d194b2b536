/*
 * A box given by its southwest and northeast LatLng corners plus a version code, written by
 * LatLngBoundsCreator and read back through its CREATOR; the corners are stored as given, without
 * checks.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLngBounds implements Parcelable {
  public static final LatLngBoundsCreator CREATOR = new LatLngBoundsCreator();
  private final int versionCode;
  public final LatLng southwest;
  public final LatLng northeast;

  LatLngBounds(int versionCode, LatLng southwest, LatLng northeast) {
    this.versionCode = versionCode;
    this.southwest = southwest;
    this.northeast = northeast;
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
    LatLngBoundsCreator.writeLatLngBounds(this, out, flags);
  }
}

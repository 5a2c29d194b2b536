/*
 * Immutable coordinate pair compared by value, whose parcel layout is handled by LatLngCreator.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLng implements Parcelable {
  public static final LatLngCreator CREATOR = new LatLngCreator();
  private final int versionCode;
  public final double latitude;
  public final double longitude;

  public LatLng(int versionCode, double latitude, double longitude) {
    this.versionCode = versionCode;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public LatLng(double latitude, double longitude) {
    // Version code 1 is filled in for callers that have only the coordinates.
    this(1, latitude, longitude);
  }

  public int getVersionCode() {
    return versionCode;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof LatLng)) {
      return false;
    }
    LatLng other = (LatLng) o;
    // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==; the version
    // code plays no part in equality.
    return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
  }

  @Override
  public int hashCode() {
    // Hashes the same two values equals compares, so equal points get equal hashes; the version
    // code is left out here too.
    return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    LatLngCreator.writeLatLng(this, out, flags);
  }
}

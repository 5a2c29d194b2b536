/*
 * Parcelable pair of float coordinates x and y with a version code; writing is delegated to
 * AnchorCreator's static writeAnchor, and the AnchorCreator in CREATOR rebuilds it.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Anchor implements Parcelable {
  public static final AnchorCreator CREATOR = new AnchorCreator();
  private final int versionCode;
  final float x;
  final float y;

  Anchor(int versionCode, float x, float y) {
    this.versionCode = versionCode;
    this.x = x;
    this.y = y;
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
    AnchorCreator.writeAnchor(this, out, flags);
  }
}

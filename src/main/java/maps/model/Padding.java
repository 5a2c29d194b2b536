/*
 * Parcelable holder of three floats named first, second and third plus a version code;
 * PaddingCreator.writePadding writes it and the PaddingCreator in CREATOR reads it back, and only
 * maps.model code can build one.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Padding implements Parcelable {
  public static final PaddingCreator CREATOR = new PaddingCreator();
  private final int versionCode;
  final float first;
  final float second;
  final float third;

  Padding(int versionCode, float first, float second, float third) {
    this.versionCode = versionCode;
    this.first = first;
    this.second = second;
    this.third = third;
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
    PaddingCreator.writePadding(this, out, flags);
  }
}

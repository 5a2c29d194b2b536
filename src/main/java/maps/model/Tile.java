/*
 * Parcelable image tile with integer width and height, a byte array payload and a version code;
 * TileCreator writes it and CREATOR reads it.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Tile implements Parcelable {
  public static final TileCreator CREATOR = new TileCreator();
  private final int versionCode;
  final int width;
  final int height;
  /**
   * Held by reference, not copied.
   */
  final byte[] data;

  Tile(int versionCode, int width, int height, byte[] data) {
    this.versionCode = versionCode;
    this.width = width;
    this.height = height;
    this.data = data;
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
    TileCreator.writeTile(this, out, flags);
  }
}

/*
 * Parcelable text with a float size and a version code; CaptionCreator.writeCaption writes it and
 * CREATOR reads it back, and the package-private constructor limits creation to maps.model code.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Caption implements Parcelable {
  public static final CaptionCreator CREATOR = new CaptionCreator();
  private final int versionCode;
  final String text;
  final float size;

  Caption(int versionCode, String text, float size) {
    this.versionCode = versionCode;
    this.text = text;
    this.size = size;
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
    CaptionCreator.writeCaption(this, out, flags);
  }
}

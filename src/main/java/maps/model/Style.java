/*
 * Parcelable bundle of a Caption array, a LatLng position and a name, with a version code;
 * StyleCreator writes it and CREATOR reads it.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Style implements Parcelable {
  public static final StyleCreator CREATOR = new StyleCreator();
  private final int versionCode;
  /**
   * The array is kept as given, so a caller still holding it can change the captions later.
   */
  final Caption[] captions;
  final LatLng position;
  final String name;

  Style(int versionCode, Caption[] captions, LatLng position, String name) {
    this.versionCode = versionCode;
    this.captions = captions;
    this.position = position;
    this.name = name;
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
    StyleCreator.writeStyle(this, out, flags);
  }
}

/*
 * Immutable settings for a tile overlay passed as a parcel: the tile provider's binder,
 * visibility, draw order and a fade-in flag; TileOverlayOptionsCreator writes and reads it, and
 * only maps.model code constructs it.
 */
package maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class TileOverlayOptions implements Parcelable {
  public static final TileOverlayOptionsCreator CREATOR = new TileOverlayOptionsCreator();
  private final int versionCode;
  /**
   * Kept as a raw binder; this class never wraps or calls it.
   */
  private final IBinder tileProviderBinder;
  private final boolean visible;
  private final float zIndex;
  private final boolean fadeIn;

  TileOverlayOptions(int versionCode, IBinder tileProviderBinder, boolean visible, float zIndex, boolean fadeIn) {
    this.versionCode = versionCode;
    this.tileProviderBinder = tileProviderBinder;
    this.visible = visible;
    this.zIndex = zIndex;
    this.fadeIn = fadeIn;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public IBinder getTileProviderBinder() {
    return tileProviderBinder;
  }

  public boolean isVisible() {
    return visible;
  }

  public float getZIndex() {
    return zIndex;
  }

  /**
   * Named get rather than is, unlike the other boolean getters here.
   */
  public boolean getFadeIn() {
    return fadeIn;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    TileOverlayOptionsCreator.writeTileOverlayOptions(this, out, flags);
  }
}

package serialization;

import android.os.Parcelable;

/** A Parcelable written as numbered fields through ParcelWriter. */
public interface FieldParcelable extends Parcelable {
}

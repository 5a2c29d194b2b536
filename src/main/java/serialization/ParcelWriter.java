/*
 * Renames the object-header pair of safeparcel.ParcelWriter; the position that beginHeader returns
 * must be passed to finishHeader.
 */
package serialization;

import android.os.Parcel;

/** safeparcel.ParcelWriter under this package's names. */
public class ParcelWriter extends safeparcel.ParcelWriter {
    public static int beginHeader(Parcel parcel) {
        return beginObjectHeader(parcel);
    }

    public static void finishHeader(Parcel parcel, int start) {
        finishObjectHeader(parcel, start);
    }
}

/*
 * Thin aliases: each method calls an inherited safeparcel.ParcelReader method of another name,
 * with identical behaviour.
 */
package parcelutil;

import android.os.Parcel;
import android.os.Parcelable;

/** safeparcel.ParcelReader under this package's names. */
public class ParcelReader extends safeparcel.ParcelReader {
    /** Reads an object header and returns the absolute position where the object ends. */
    public static int readEndPosition(Parcel parcel) {
        return validateObjectHeader(parcel);
    }

    /**
     * Advances past the field by its size without reading it.
     */
    public static void skipField(Parcel parcel, int header) {
        skipUnknownField(parcel, header);
    }

    /**
     * Returns null for a field written with size 0.
     */
    public static String readString(Parcel parcel, int header) {
        return createString(parcel, header);
    }

    public static Parcelable readParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
        return createParcelable(parcel, header, creator);
    }
}

/*
 * Gives the serialization package its own read-failure type; a catch of
 * safeparcel.ParcelReadException still catches it.
 */
package serialization;

import android.os.Parcel;

/** This package's name for safeparcel.ParcelReadException. */
public class ParcelReadException extends safeparcel.ParcelReadException {
    public ParcelReadException(String message, Parcel parcel) {
        super(message, parcel);
    }
}

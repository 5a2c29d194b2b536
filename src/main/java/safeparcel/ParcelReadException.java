/*
 * Unchecked read failure whose message ends with the parcel's current position and size, e.g. "...
 * Parcel: pos=12 size=40".
 */
package safeparcel;

import android.os.Parcel;

/** Thrown when a parcel's fields do not fit the object they are read for. */
public class ParcelReadException extends RuntimeException {
    public ParcelReadException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}

/*
 * Serializes values into an Android Parcel as self-describing numbered fields, so that a reader
 * can skip fields it does not know. Fixed-size values get their header straight from writeHeader.
 * Variable-size values take three steps: beginField writes a long-form header with a zero size,
 * the Parcel's own writer adds the payload, and finishField goes back and patches in the byte
 * count. An object is wrapped the same way. The position that beginObjectHeader returns must be
 * passed to finishObjectHeader once all of the object's fields are written. Nested objects keep
 * their own positions, so calls may nest but must close in reverse order.
 */
package safeparcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes objects as numbered fields. Each field starts with an int header: the field id in the low
 * 16 bits and the payload size in the high 16 bits, or 0xFFFF there and the size in the next int.
 * An object is a field with id OBJECT_HEADER whose payload is its own fields.
 */
public class ParcelWriter {
    public static final int OBJECT_HEADER = 0x4F45;
    /**
     * Marks the long form: 0xFFFF in the high half means the real size follows in its own int.
     */
    static final int LONG_SIZE = 0xFFFF;

    protected ParcelWriter() {
    }

    private static void writeHeader(Parcel parcel, int id, int size) {
        // A size of exactly 0xFFFF also takes the long form, because that value in the high half
        // would otherwise be read as the marker. By contrast, writeInt's size 4 with id 7 gives
        // the single int 0x00040007.
        if (size >= LONG_SIZE) {
            parcel.writeInt((LONG_SIZE << 16) | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    /** Starts a field whose size is not known yet; returns the position finishField needs. */
    private static int beginField(Parcel parcel, int id) {
        // Always the long form, because the size is unknown until the payload is written and may
        // exceed 0xFFFE.
        parcel.writeInt((LONG_SIZE << 16) | id);
        parcel.writeInt(0);
        // The returned position is the first payload byte, just after the placeholder size.
        return parcel.dataPosition();
    }

    private static void finishField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder int, and the count written excludes the 8 header bytes.
        // Moving back to end afterwards is required, or the next write would overwrite the
        // payload.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Writes the header of a field left out because its value is null, if writeNull asks for it. */
    private static boolean skipNull(Parcel parcel, int id, Object value, boolean writeNull) {
        if (value != null) {
            return false;
        }
        // With writeNull false nothing is written, so the reader finds the field absent; with true
        // the field gets a header of size 0.
        if (writeNull) {
            writeHeader(parcel, id, 0);
        }
        return true;
    }

    public static int beginObjectHeader(Parcel parcel) {
        return beginField(parcel, OBJECT_HEADER);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeFloat(Parcel parcel, int id, float value) {
        writeHeader(parcel, id, 4);
        parcel.writeFloat(value);
    }

    public static void writeDouble(Parcel parcel, int id, double value) {
        writeHeader(parcel, id, 8);
        parcel.writeDouble(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        // Stored as a 4-byte int, 1 or 0.
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (skipNull(parcel, id, value, writeNull)) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeString(value);
        finishField(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (skipNull(parcel, id, value, writeNull)) {
            return;
        }
        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        finishField(parcel, start);
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        if (skipNull(parcel, id, value, writeNull)) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeStrongBinder(value);
        finishField(parcel, start);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] value, boolean writeNull) {
        if (skipNull(parcel, id, value, writeNull)) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeByteArray(value);
        finishField(parcel, start);
    }

    @SuppressWarnings("unchecked")
    public static void writeTypedList(Parcel parcel, int id, List value, boolean writeNull) {
        if (skipNull(parcel, id, value, writeNull)) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeTypedList(value);
        finishField(parcel, start);
    }

    public static void writeTypedArray(Parcel parcel, int id, Parcelable[] value, int flags, boolean writeNull) {
        if (skipNull(parcel, id, value, writeNull)) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeTypedArray(value, flags);
        finishField(parcel, start);
    }

    public static void writeList(Parcel parcel, int id, List value, boolean writeNull) {
        if (skipNull(parcel, id, value, writeNull)) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeList(value);
        finishField(parcel, start);
    }
}

/*
 * Static helpers for a field-tagged parcel format: each field starts with an int header whose low
 * 16 bits are the field id and high 16 bits the payload size, and every read leaves the position
 * at the end of that field.
 */
package safeparcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the fields ParcelWriter writes. A caller reads the object header for its end position,
 * then reads each field's header and hands it to the matching read, or to skipUnknownField.
 */
public class ParcelReader {
    /**
     * Protected so the class can be subclassed, as parcelutil.ParcelReader does, while the static
     * methods need no instance.
     */
    protected ParcelReader() {
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        // Low 16 bits; e.g. header 0x00080003 gives id 3.
        return header & 0xFFFF;
    }

    /** Payload size of the field whose header was just read. */
    public static int readFieldSize(Parcel parcel, int header) {
        // Unsigned shift keeps the top bit from making the size negative; e.g. 0x00080003 gives 8.
        // When the high half equals ParcelWriter.LONG_SIZE the real size is the next int in the
        // parcel.
        int size = header >>> 16;
        return size == ParcelWriter.LONG_SIZE ? parcel.readInt() : size;
    }

    /** Reads an object header and returns the absolute position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        // The size is read before the id is checked, so the position has moved past the header
        // even when the check then throws.
        int header = readHeader(parcel);
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (getFieldId(header) != ParcelWriter.OBJECT_HEADER) {
            throw new ParcelReadException("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        int end = start + size;
        // Rejecting a negative size or an end past the parcel's data means the end handed to
        // callers always lies within the data and never before start.
        if (size < 0 || end > parcel.dataSize()) {
            throw new ParcelReadException("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        // The payload is not examined; the position just moves forward by size from where
        // readFieldSize left it.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    private static void expectSize(Parcel parcel, int header, int expected) {
        int size = readFieldSize(parcel, header);
        // Fixed-width reads insist on the exact size, e.g. an int field with size 8 throws rather
        // than reading half of it.
        if (size != expected) {
            throw new ParcelReadException("Expected size " + expected + " got " + size + " (0x"
                    + Integer.toHexString(size) + ")", parcel);
        }
    }

    public static int readInt(Parcel parcel, int header) {
        expectSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        expectSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static float readFloat(Parcel parcel, int header) {
        expectSize(parcel, header, 4);
        return parcel.readFloat();
    }

    public static double readDouble(Parcel parcel, int header) {
        expectSize(parcel, header, 8);
        return parcel.readDouble();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        expectSize(parcel, header, 4);
        // Booleans travel as a 4-byte int; any nonzero value reads as true.
        return parcel.readInt() != 0;
    }

    /** End position of the field's payload, or -1 for a field written as null (size 0). */
    private static int payloadEnd(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        // The position is taken after readFieldSize, so it already counts the extra int of a
        // long-form size.
        return size == 0 ? -1 : parcel.dataPosition() + size;
    }

    public static String createString(Parcel parcel, int header) {
        int end = payloadEnd(parcel, header);
        if (end < 0) {
            return null;
        }
        String value = parcel.readString();
        // Jumping to end instead of trusting the bytes readString consumed keeps the next header
        // aligned even if the payload holds padding or data this reader ignores.
        parcel.setDataPosition(end);
        return value;
    }

    public static Parcelable createParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
        int end = payloadEnd(parcel, header);
        if (end < 0) {
            return null;
        }
        // The creator reads from the current position; any bytes it leaves unread before end are
        // skipped by the jump that follows.
        Parcelable value = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int end = payloadEnd(parcel, header);
        if (end < 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(end);
        return value;
    }

    public static byte[] createByteArray(Parcel parcel, int header) {
        int end = payloadEnd(parcel, header);
        if (end < 0) {
            return null;
        }
        byte[] value = parcel.createByteArray();
        parcel.setDataPosition(end);
        return value;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList createTypedList(Parcel parcel, int header, Parcelable.Creator creator) {
        int end = payloadEnd(parcel, header);
        if (end < 0) {
            return null;
        }
        ArrayList value = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(end);
        return value;
    }

    /** The array comes from creator.newArray, so it can be cast to the element type's array. */
    @SuppressWarnings("unchecked")
    public static Object[] createTypedArray(Parcel parcel, int header, Parcelable.Creator creator) {
        int end = payloadEnd(parcel, header);
        if (end < 0) {
            return null;
        }
        Object[] value = parcel.createTypedArray(creator);
        parcel.setDataPosition(end);
        return value;
    }

    /** Adds the list's items to the given list. */
    @SuppressWarnings("unchecked")
    public static void readList(Parcel parcel, int header, List list, ClassLoader loader) {
        int end = payloadEnd(parcel, header);
        if (end < 0) {
            return;
        }
        // A field written as null returns before this, leaving the caller's list unchanged.
        parcel.readList(list, loader);
        parcel.setDataPosition(end);
    }
}

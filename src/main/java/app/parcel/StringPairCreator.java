/*
 * Encodes a StringPair as three numbered fields (version, name and description) inside a header
 * block and decodes it again. Decoding steps through headers until the block's end, stores ids 1
 * to 3 in locals and skips the rest. It constructs the pair only when the final position equals
 * the end exactly.
 */
package app.parcel;

import serialization.ParcelReader;
import serialization.ParcelReadException;
import serialization.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public class StringPairCreator implements Parcelable.Creator {
    static void writeStringPair(StringPair val, Parcel out, int flags) {
        // The start position is kept for finishHeader, which closes the block after field 3.
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, val.getVersion());
        ParcelWriter.writeString(out, 2, val.name, false);
        ParcelWriter.writeString(out, 3, val.description, false);
        ParcelWriter.finishHeader(out, start);
    }

    public StringPair readStringPair(Parcel parcel) {
        String name = null, description = null;
        // A parcel lacking a field leaves name or description null and version 0. A duplicated id
        // keeps the last value read.
        int version = 0;
        int end = ParcelReader.readEndPosition(parcel);
        int pos = parcel.dataPosition();
        while (pos < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
            case 1:
                version = ParcelReader.readInt(parcel, header);
                break;
            case 2:
                name = ParcelReader.readString(parcel, header);
                break;
            case 3:
                description = ParcelReader.readString(parcel, header);
                break;
            default:
                // Any other id is handed to skipField so the loop reaches the next header.
                ParcelReader.skipField(parcel, header);
                break;
            }
            pos = parcel.dataPosition();
        }
        // Ending with pos past end means a field overran the block, which is treated as a read
        // error.
        if (pos != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new StringPair(version, name, description);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readStringPair(parcel);
    }

    public StringPair[] newStringPairArray(int size) {
        return new StringPair[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newStringPairArray(size);
    }
}

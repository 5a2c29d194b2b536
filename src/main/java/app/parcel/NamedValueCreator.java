/*
 * Turns a NamedValue into three numbered fields (version, name and value) bounded by a header
 * block, and turns them back. The reader visits each header until the stored end position, stores
 * ids 1 to 3 and skips any other id. It then confirms the walk landed exactly on the end before
 * constructing the record.
 */
package app.parcel;

import serialization.ParcelReader;
import serialization.ParcelReadException;
import serialization.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public class NamedValueCreator implements Parcelable.Creator {
    static void writeNamedValue(NamedValue val, Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, val.getVersion());
        ParcelWriter.writeString(out, 2, val.name, false);
        ParcelWriter.writeString(out, 3, val.value, false);
        ParcelWriter.finishHeader(out, start);
    }

    public NamedValue readNamedValue(Parcel parcel) {
        String name = null, value = null;
        // Absent fields leave name and value null and version 0. If an id appears twice, the later
        // value wins.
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
                value = ParcelReader.readString(parcel, header);
                break;
            default:
                // Unknown ids are passed to skipField so reading resumes at the following header.
                ParcelReader.skipField(parcel, header);
                break;
            }
            pos = parcel.dataPosition();
        }
        // pos past end means a field overran the block, so the read fails instead of building a
        // record.
        if (pos != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new NamedValue(version, name, value);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readNamedValue(parcel);
    }

    public NamedValue[] newNamedValueArray(int size) {
        return new NamedValue[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newNamedValueArray(size);
    }
}

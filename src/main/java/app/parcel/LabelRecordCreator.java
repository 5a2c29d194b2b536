/*
 * Maps a LabelRecord to three numbered parcel fields (version, name and value) within a header
 * block, and maps them back. Reading walks headers from the current position to the block's end
 * and matches ids 1 to 3 in any order. The record is built only after the walk ends exactly on the
 * boundary.
 */
package app.parcel;

import serialization.ParcelReader;
import serialization.ParcelReadException;
import serialization.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelRecordCreator implements Parcelable.Creator {
    static void writeLabelRecord(LabelRecord val, Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, val.getVersion());
        ParcelWriter.writeString(out, 2, val.name, false);
        ParcelWriter.writeString(out, 3, val.value, false);
        ParcelWriter.finishHeader(out, start);
    }

    public LabelRecord readLabelRecord(Parcel parcel) {
        String name = null, value = null;
        // Missing fields leave name and value null and version 0. A repeated id simply overwrites
        // the earlier value.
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
            // Other ids go to skipField so the walk can move on to the next header.
            default:
                ParcelReader.skipField(parcel, header);
                break;
            }
            pos = parcel.dataPosition();
        }
        // A field that overshoots end leaves pos above end and stops the read with an exception.
        if (pos != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new LabelRecord(version, name, value);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readLabelRecord(parcel);
    }

    public LabelRecord[] newLabelRecordArray(int size) {
        return new LabelRecord[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newLabelRecordArray(size);
    }
}

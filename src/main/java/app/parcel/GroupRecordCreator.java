/*
 * Serializes a GroupRecord as four numbered fields in a header block and rebuilds it by walking
 * field headers up to the block's end. Reading fills locals by field id and skips unknown ids. It
 * checks that the walk stopped exactly at the end before calling the full GroupRecord constructor.
 */
package app.parcel;

import serialization.ParcelReader;
import serialization.ParcelReadException;
import serialization.ParcelWriter;
import util.ListFactory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GroupRecordCreator implements Parcelable.Creator {
    static void writeGroupRecord(GroupRecord val, Parcel out, int flags) {
        // The start position is kept for finishHeader, which closes the block after field 4.
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, val.getVersion());
        ParcelWriter.writeString(out, 2, val.name, false);
        ParcelWriter.writeString(out, 3, val.type, false);
        ParcelWriter.writeTypedList(out, 4, val.values, false);
        ParcelWriter.finishHeader(out, start);
    }

    public GroupRecord readGroupRecord(Parcel parcel) {
        String name = null, type = null;
        // values starts as a ListFactory list, not null, so a parcel without field 4 still yields
        // a GroupRecord holding a list. version stays 0 if field 1 is missing.
        ArrayList values = ListFactory.create();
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
                type = ParcelReader.readString(parcel, header);
                break;
            case 4:
                // Each element is decoded with NamedValue.CREATOR, so a round trip expects the
                // list written as field 4 to hold NamedValue items.
                values = ParcelReader.readTypedList(parcel, header, NamedValue.CREATOR);
                break;
            default:
                ParcelReader.skipField(parcel, header);
                break;
            }
            pos = parcel.dataPosition();
        }
        // Reaching this point with pos above end means a field was read past the block boundary.
        // That is reported as an exception instead of returning a record.
        if (pos != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new GroupRecord(version, name, type, values);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readGroupRecord(parcel);
    }

    public GroupRecord[] newGroupRecordArray(int size) {
        return new GroupRecord[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newGroupRecordArray(size);
    }
}

/*
 * Writes an EntryRecord as numbered fields inside a header block and reads it back by field
 * number. The write side emits ids 1 to 5 in order. The read side loops over headers until the
 * recorded end position, puts each known id into a local, skips unknown ids, and only then builds
 * the record through the full constructor.
 */
package app.parcel;

import serialization.ParcelReader;
import serialization.ParcelReadException;
import serialization.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public class EntryRecordCreator implements Parcelable.Creator {
    static void writeEntryRecord(EntryRecord val, Parcel out, int flags) {
        // The start position is kept so finishHeader can complete the block once all five fields
        // are written.
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, val.getVersion());
        ParcelWriter.writeString(out, 2, val.title, false);
        ParcelWriter.writeParcelable(out, 3, val.metric, flags, false);
        ParcelWriter.writeString(out, 4, val.note, false);
        ParcelWriter.writeParcelable(out, 5, val.range, flags, false);
        ParcelWriter.finishHeader(out, start);
    }

    public EntryRecord readEntryRecord(Parcel parcel) {
        String title = null, note = null;
        MetricRecord metric = null;
        TimeRange range = null;
        // Fields missing from the parcel keep these defaults: null objects and version 0, not the
        // 1 that the no-arg EntryRecord constructor sets.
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
                title = ParcelReader.readString(parcel, header);
                break;
            case 3:
                metric = (MetricRecord) ParcelReader.readParcelable(parcel, header, MetricRecord.CREATOR);
                break;
            case 4:
                note = ParcelReader.readString(parcel, header);
                break;
            case 5:
                range = (TimeRange) ParcelReader.readParcelable(parcel, header, TimeRange.CREATOR);
                break;
            // Ids other than 1 to 5 are skipped, so a parcel carrying extra fields still reads.
            default:
                ParcelReader.skipField(parcel, header);
                break;
            }
            pos = parcel.dataPosition();
        }
        // The loop stops once pos reaches or passes end, so a mismatch here means the last field
        // ran past the block. For example, with end 100 and a field that finishes at 104, this
        // throws.
        if (pos != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new EntryRecord(version, title, metric, note, range);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readEntryRecord(parcel);
    }

    public EntryRecord[] newEntryRecordArray(int size) {
        return new EntryRecord[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newEntryRecordArray(size);
    }
}

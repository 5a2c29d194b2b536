/*
 * Writes a TimeRange as three numbered fields, a version int and two longs, inside a header block,
 * and reads them back by field id. The reader loops over headers until the block end, skips
 * unknown ids and checks that it stopped exactly at that end before building the record.
 */
package app.parcel;

import serialization.ParcelReader;
import serialization.ParcelReadException;
import serialization.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeRangeCreator implements Parcelable.Creator {
    static void writeTimeRange(TimeRange val, Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, val.getVersion());
        ParcelWriter.writeLong(out, 2, val.start);
        ParcelWriter.writeLong(out, 3, val.end);
        ParcelWriter.finishHeader(out, start);
    }

    public TimeRange readTimeRange(Parcel parcel) {
        // Absent fields leave start, end and version at 0.
        long start = 0, end = 0;
        int version = 0;
        // The block end is held in end_ because end is already the local for field 3. The loop and
        // the final check must compare against end_, not end.
        int end_ = ParcelReader.readEndPosition(parcel);
        int pos = parcel.dataPosition();
        while (pos < end_) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
            case 1:
                version = ParcelReader.readInt(parcel, header);
                break;
            case 2:
                start = ParcelReader.readLong(parcel, header);
                break;
            case 3:
                end = ParcelReader.readLong(parcel, header);
                break;
            default:
                ParcelReader.skipField(parcel, header);
                break;
            }
            pos = parcel.dataPosition();
        }
        // pos greater than end_ means the last field was read past the block, so an exception
        // replaces the result.
        if (pos != end_) {
            throw new ParcelReadException("Overread allowed size end=" + end_, parcel);
        }
        return new TimeRange(version, start, end);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readTimeRange(parcel);
    }

    public TimeRange[] newTimeRangeArray(int size) {
        return new TimeRange[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newTimeRangeArray(size);
    }
}

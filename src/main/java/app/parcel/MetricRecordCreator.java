/*
 * Writes a MetricRecord as seven numbered fields of int, string, double and long types inside a
 * header block. It reads the record back by walking headers until the block's recorded end. Each
 * header's id picks both the target local and the matching reader call. Unknown ids are skipped,
 * and the record is built only if the walk stops exactly at the end.
 */
package app.parcel;

import serialization.ParcelReader;
import serialization.ParcelReadException;
import serialization.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public class MetricRecordCreator implements Parcelable.Creator {
    static void writeMetricRecord(MetricRecord val, Parcel out, int flags) {
        // The start position is kept so finishHeader can close the block after field 7.
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, val.getVersion());
        ParcelWriter.writeInt(out, 2, val.count);
        ParcelWriter.writeString(out, 3, val.unit, false);
        ParcelWriter.writeDouble(out, 4, val.score);
        ParcelWriter.writeString(out, 5, val.label, false);
        ParcelWriter.writeLong(out, 6, val.timestamp);
        ParcelWriter.writeInt(out, 7, val.index);
        ParcelWriter.finishHeader(out, start);
    }

    public MetricRecord readMetricRecord(Parcel parcel) {
        String unit = null, label = null;
        // Defaults for absent fields differ from the record's own initializers: count and score
        // fall back to 0 here, while index keeps -1. For example, a parcel holding only ids 1 and
        // 7 yields count 0 and score 0.0.
        int count = 0, version = 0;
        double score = 0;
        long timestamp = 0;
        int index = -1;
        int end = ParcelReader.readEndPosition(parcel);
        int pos = parcel.dataPosition();
        while (pos < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
            case 1:
                version = ParcelReader.readInt(parcel, header);
                break;
            case 2:
                count = ParcelReader.readInt(parcel, header);
                break;
            case 3:
                unit = ParcelReader.readString(parcel, header);
                break;
            case 4:
                score = ParcelReader.readDouble(parcel, header);
                break;
            case 5:
                label = ParcelReader.readString(parcel, header);
                break;
            case 6:
                timestamp = ParcelReader.readLong(parcel, header);
                break;
            case 7:
                index = ParcelReader.readInt(parcel, header);
                break;
            // Unrecognized ids go to skipField so the walk can continue to the next header.
            default:
                ParcelReader.skipField(parcel, header);
                break;
            }
            pos = parcel.dataPosition();
        }
        // A pos above end means the last read crossed the block boundary, so no record is
        // returned.
        if (pos != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new MetricRecord(version, count, unit, score, label, timestamp, index);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readMetricRecord(parcel);
    }

    public MetricRecord[] newMetricRecordArray(int size) {
        return new MetricRecord[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newMetricRecordArray(size);
    }
}

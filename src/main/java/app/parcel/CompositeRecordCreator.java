/*
 * Serializes a CompositeRecord into a parcel of numbered fields and reads it back. write opens an
 * object header, writes six fields with ids 1 to 6 (version, title, summary, range and two string
 * pairs), then closes the header so a reader knows where the object ends. read walks the fields up
 * to that end in any order, keeps the last value seen for each id, and skips ids it does not know.
 * The two Parcelable.Creator methods only delegate to read and createArray.
 */
package app.parcel;

import parcelutil.ParcelReadException;
import parcelutil.ParcelReader;
import parcelutil.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public class CompositeRecordCreator implements Parcelable.Creator {
    static void write(CompositeRecord item, Parcel out, int flags) {
        // header is the position that finishObjectHeader fills with the object's length, so the
        // begin and finish calls must bracket every field write.
        int header = ParcelWriter.beginObjectHeader(out);


        ParcelWriter.writeInt(out, 1, item.getVersion());
        ParcelWriter.writeString(out, 2, item.title, false);
        ParcelWriter.writeString(out, 3, item.summary, false);
        ParcelWriter.writeParcelable(out, 4, item.range, flags, false);
        ParcelWriter.writeParcelable(out, 5, item.first, flags, false);
        ParcelWriter.writeParcelable(out, 6, item.second, flags, false);

        ParcelWriter.finishObjectHeader(out, header);
    }

    public CompositeRecord read(Parcel in) {
        int end = ParcelReader.readEndPosition(in);
        // A field that is absent from the parcel keeps its default here: 0 for version and null
        // for every object.
        int version = 0;
        String title = null;
        String summary = null;
        TimeRange range = null;
        StringPair first = null;
        StringPair second = null;
        while (in.dataPosition() < end) {
            int parcelHeader = ParcelReader.readHeader(in);
            int fieldId = ParcelReader.getFieldId(parcelHeader);
            switch (fieldId) {
                case 1:
                    version = ParcelReader.readInt(in, parcelHeader);
                    break;
                case 2:
                    title = ParcelReader.readString(in, parcelHeader);
                    break;
                case 3:
                    summary = ParcelReader.readString(in, parcelHeader);
                    break;
                case 4:
                    range = (TimeRange) ParcelReader.readParcelable(in, parcelHeader, TimeRange.CREATOR);
                    break;
                case 5:
                    first = (StringPair) ParcelReader.readParcelable(in, parcelHeader, StringPair.CREATOR);
                    break;
                case 6:
                    second = (StringPair) ParcelReader.readParcelable(in, parcelHeader, StringPair.CREATOR);
                    break;
                default:
                    // An unknown id is skipped by its length, so a parcel with extra fields still
                    // reads.
                    ParcelReader.skipField(in, parcelHeader);
                    break;
            }
        }
        // A field length that crossed end leaves the position beyond it; the parcel is then
        // refused rather than turned into a record built from misaligned data.
        if (in.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, in);
        }
        return new CompositeRecord(version, title, summary, range, first, second);
    }

    public CompositeRecord[] createArray(int size) {
        return new CompositeRecord[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return read(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}

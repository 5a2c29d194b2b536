/*
 * Immutable name and value pair that parcels itself field by field: writeToParcel puts version,
 * name and value in numbered fields inside a header, and CREATOR reads them back by id in any
 * order.
 */
package model;

import serialization.FieldParcelable;
import serialization.ParcelReadException;
import serialization.ParcelReader;
import serialization.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Named value shown as a badge, read back in ProfileRecord's badges list.
 */
public final class MetricItem implements FieldParcelable {
    private final int version;
    public final String name;
    public final double value;

    public MetricItem(String name, double value) {
        // New items get version 1; an item read from a parcel keeps whichever version was written.
        this(1, name, value);
    }

    MetricItem(int version, String name, double value) {
        this.version = version;
        this.name = name;
        this.value = value;
    }

    public int getVersion() {
        return version;
    }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // beginHeader returns where the header starts so finishHeader can complete it after the
        // three fields, which must be written between those calls.
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, version);
        ParcelWriter.writeString(out, 2, name, false);
        ParcelWriter.writeDouble(out, 3, value);
        ParcelWriter.finishHeader(out, start);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            // Defaults stay in place for fields the parcel lacks: null name, value 0 and version
            // 0.
            String name = null;
            double value = 0;
            int version = 0;
            int end = ParcelReader.readEndPosition(parcel);
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    name = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    value = ParcelReader.readDouble(parcel, header);
                    break;
                default:
                    // Unknown field ids are skipped by their size, so parcels carrying extra
                    // fields still decode.
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
            // Ending past end means the last field claimed more bytes than the object holds; e.g.
            // end 60 and a last field ending at 64 throws.
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return new MetricItem(version, name, value);
        }

        @Override
        public Object[] newArray(int size) {
            return new MetricItem[size];
        }
    };
}

/*
 * Holds the three settings of a location request and moves them across a Parcel in the safeparcel
 * field form. create() and the chained setters fill a fresh object. writeToParcel writes each
 * value under a numbered field inside an object header, and the Creator reads those fields back in
 * any order, leaving any field it never sees at zero. Only the interval has a getter, so the other
 * values leave the object only through the parcel.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReadException;
import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

/**
 * How often (ms) and how precisely (priority, 100 = high accuracy) fixes are wanted; the setters
 * return the request so that they chain.
 */
public final class LocationRequest implements Parcelable {
    private int priority;
    private long interval;
    private long fastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields 1 to 3: priority, interval, fastest interval.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // start is handed back to finishObjectHeader, so every field must be written between these
        // two calls.
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, priority);
        ParcelWriter.writeLong(out, 2, interval);
        ParcelWriter.writeLong(out, 3, fastestInterval);
        ParcelWriter.finishObjectHeader(out, start);
    }

    public static final Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<LocationRequest> {
        public LocationRequest fromParcel(Parcel parcel) {
            LocationRequest request = new LocationRequest();
            int end = ParcelReader.validateObjectHeader(parcel);
            // The loop runs until the read position reaches the end given by the header. A field
            // id seen twice overwrites the earlier value, and any id other than 1 to 3 goes to
            // skipUnknownField.
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        request.priority = ParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        request.interval = ParcelReader.readLong(parcel, header);
                        break;
                    case 3:
                        request.fastestInterval = ParcelReader.readLong(parcel, header);
                        break;
                    default:
                        ParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // A field that read past the end leaves the position beyond it, and this rejects the
            // whole parcel; e.g. end 40 with the position at 44 throws.
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return request;
        }

        @Override
        public LocationRequest createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    }
}

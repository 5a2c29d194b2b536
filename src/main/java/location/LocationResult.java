/*
 * Carries a list of Location objects through a Parcel as one typed-list field. The constructor
 * keeps the list it is given rather than a copy, so changes the caller makes later show up when
 * the result is written. Reading yields an empty list rather than null when field 1 is missing.
 */
package location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import safeparcel.ParcelReadException;
import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

/**
 * A batch of fixes, oldest first.
 */
public final class LocationResult implements Parcelable {
    private final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field 1: the fixes as a typed list.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeTypedList(out, 1, locations, false);
        ParcelWriter.finishObjectHeader(out, start);
    }

    public static final Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<LocationResult> {
        @Override
        public LocationResult createFromParcel(Parcel parcel) {
            // Starts empty so that a parcel without field 1 still gives a usable list; a field 1
            // replaces it with the list read by createTypedList.
            List<Location> locations = new ArrayList<>();
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                if (ParcelReader.getFieldId(header) == 1) {
                    locations = ParcelReader.createTypedList(parcel, header, Location.CREATOR);
                } else {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Same overread guard as the other readers: the position must land exactly on the end.
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return new LocationResult(locations);
        }

        @Override
        public LocationResult[] newArray(int size) {
            return new LocationResult[size];
        }
    }
}

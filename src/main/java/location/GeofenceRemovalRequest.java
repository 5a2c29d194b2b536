/*
 * Parcels the list of geofence ids to remove as field 1 inside an object header. The Creator
 * starts with an empty list and reads field 1 into it, so a parcel without that field gives an
 * empty list rather than null. Other ids are skipped, and a read that runs past the end throws.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import safeparcel.ParcelReadException;
import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

/**
 * The ids of the geofences to remove.
 */
public final class GeofenceRemovalRequest implements Parcelable {
    private final List<String> requestIds;

    public GeofenceRemovalRequest(List<String> requestIds) {
        // Stores the caller's list reference.
        this.requestIds = requestIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field 1: the ids as a list.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeList(out, 1, requestIds, false);
        ParcelWriter.finishObjectHeader(out, start);
    }

    public static final Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<GeofenceRemovalRequest> {
        @Override
        public GeofenceRemovalRequest createFromParcel(Parcel parcel) {
            List<String> requestIds = new ArrayList<>();
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                if (ParcelReader.getFieldId(header) == 1) {
                    // Elements are loaded with the Creator's class loader.
                    ParcelReader.readList(parcel, header, requestIds, getClass().getClassLoader());
                } else {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
            // A position past end means a field length overran the object, so the parcel is
            // rejected.
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return new GeofenceRemovalRequest(requestIds);
        }

        @Override
        public GeofenceRemovalRequest[] newArray(int size) {
            return new GeofenceRemovalRequest[size];
        }
    }
}

/*
 * Wraps one LocationRequest so it can be sent as a nested parcelable under field 1. writeToParcel
 * nests the request's own safeparcel form inside this object's header, and the Creator rebuilds it
 * through LocationRequest.CREATOR. GeofencingRequest reuses both this reader and this layout.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReadException;
import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

/**
 * A LocationRequest as the service takes it: in the pending-intent update call (requestUpdates), and as
 * GeofencingRequest in update requests.
 */
public class LocationRequestInternal implements Parcelable {
    /**
     * May be null: the constructor takes any value, and the Creator passes null when field 1 is
     * absent.
     */
    private final LocationRequest request;

    public LocationRequestInternal(LocationRequest request) {
        this.request = request;
    }

    public LocationRequest getLocationRequest() {
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field 1: the request, omitted when null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeParcelable(out, 1, request, flags, false);
        ParcelWriter.finishObjectHeader(out, start);
    }

    public static final Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<LocationRequestInternal> {
        public LocationRequestInternal fromParcel(Parcel parcel) {
            LocationRequest request = null;
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                // Only field 1 is known; other ids are handed to skipUnknownField, and a second
                // field 1 replaces the first.
                if (ParcelReader.getFieldId(header) == 1) {
                    request = (LocationRequest) ParcelReader.createParcelable(parcel, header, LocationRequest.CREATOR);
                } else {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Rejects a parcel whose last field read past the end given by the header.
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return new LocationRequestInternal(request);
        }

        @Override
        public LocationRequestInternal createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public LocationRequestInternal[] newArray(int size) {
            return new LocationRequestInternal[size];
        }
    }
}

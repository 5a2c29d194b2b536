package locationclient;

import android.os.Parcel;
import android.os.Parcelable;

import location.LocationRequest;
import safeparcel.ParcelReadException;
import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

/**
 * The client's internal wrapper of a LocationRequest, as update requests carry it to the service.
 */
public final class GeofencingRequest implements Parcelable {
    private final LocationRequest request;

    private GeofencingRequest(LocationRequest request) {
        this.request = request;
    }

    public static GeofencingRequest fromLocationRequest(LocationRequest request) {
        return new GeofencingRequest(request);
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

    public static final class Creator implements Parcelable.Creator<GeofencingRequest> {
        public GeofencingRequest fromParcel(Parcel parcel) {
            LocationRequest request = null;
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                if (ParcelReader.getFieldId(header) == 1) {
                    request = (LocationRequest) ParcelReader.createParcelable(parcel, header, LocationRequest.CREATOR);
                } else {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return new GeofencingRequest(request);
        }

        @Override
        public GeofencingRequest createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public GeofencingRequest[] newArray(int size) {
            return new GeofencingRequest[size];
        }
    }
}

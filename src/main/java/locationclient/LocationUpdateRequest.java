/*
 * Wraps one update call for the location service as an immutable parcelable value. A factory fixes
 * the operation code, writeToParcel lays the three values out as numbered fields inside an object
 * header, and the nested Creator reads them back by id, so writer and reader must keep the same
 * field numbers.
 */
package locationclient;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReadException;
import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

/**
 * One update call for the service (applyUpdateRequest): start the updates of a request for a
 * listener binder (UPDATES), or stop that listener's updates (REMOVAL).
 */
public final class LocationUpdateRequest implements Parcelable {
    public static final int UPDATES = 1;
    public static final int REMOVAL = 2;

    /**
     * Always UPDATES or REMOVAL when built by a factory; a parcel without field 1 decodes to 0,
     * which matches neither.
     */
    private final int operation;
    private final GeofencingRequest request;
    private final IBinder listener;

    private LocationUpdateRequest(int operation, GeofencingRequest request, IBinder listener) {
        this.operation = operation;
        this.request = request;
        this.listener = listener;
    }

    public static LocationUpdateRequest forUpdates(GeofencingRequest request, IBinder listener) {
        return new LocationUpdateRequest(UPDATES, request, listener);
    }

    public static LocationUpdateRequest forRemoval(IBinder listener) {
        // A removal needs only the listener to say whose updates stop, so the request stays null
        // and decodes back as null.
        return new LocationUpdateRequest(REMOVAL, null, listener);
    }

    public int getOperation() {
        return operation;
    }

    public GeofencingRequest getRequest() {
        return request;
    }

    public IBinder getListener() {
        return listener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field 1: the operation; field 2: the request (omitted when null); field 3: the listener.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // finishObjectHeader needs this start to complete the header once the fields are written,
        // so every field write belongs between the two calls.
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, operation);
        ParcelWriter.writeParcelable(out, 2, request, flags, false);
        ParcelWriter.writeIBinder(out, 3, listener, false);
        ParcelWriter.finishObjectHeader(out, start);
    }

    public static final Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<LocationUpdateRequest> {
        public LocationUpdateRequest fromParcel(Parcel parcel) {
            int operation = 0;
            GeofencingRequest request = null;
            IBinder listener = null;
            // Locals start at 0 and null so that a field missing from the parcel leaves that
            // default in the result.
            int end = ParcelReader.validateObjectHeader(parcel);
            // Fields are matched by id rather than position, so their order in the parcel does not
            // matter, and an id not listed here is skipped by its size so extra fields do not stop
            // the read.
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        operation = ParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        request = (GeofencingRequest) ParcelReader.createParcelable(parcel, header, GeofencingRequest.CREATOR);
                        break;
                    case 3:
                        listener = ParcelReader.readIBinder(parcel, header);
                        break;
                    default:
                        ParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // The loop stops once the position reaches or passes end; landing beyond it means a
            // field's size ran past the object, e.g. end 48 with a last field ending at 52 throws.
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return new LocationUpdateRequest(operation, request, listener);
        }

        @Override
        public LocationUpdateRequest createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public LocationUpdateRequest[] newArray(int size) {
            return new LocationUpdateRequest[size];
        }
    }
}

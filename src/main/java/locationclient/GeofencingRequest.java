/*
 * Subclasses LocationRequestInternal without new state, giving the service calls a distinct
 * parameter type with the same parcel layout; fromLocationRequest is the only way to make one.
 */
package locationclient;

import android.os.Parcel;
import android.os.Parcelable;

import location.LocationRequest;
import location.LocationRequestInternal;

/**
 * The client's internal wrapper of a LocationRequest, as update requests carry it to the service;
 * the same wire form as LocationRequestInternal.
 */
public final class GeofencingRequest extends LocationRequestInternal {

    private GeofencingRequest(LocationRequest request) {
        super(request);
    }

    public static GeofencingRequest fromLocationRequest(LocationRequest request) {
        return new GeofencingRequest(request);
    }

    /**
     * Hides the parent's CREATOR, so readers that look up the CREATOR of this class get
     * GeofencingRequest objects.
     */
    public static final Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<GeofencingRequest> {
        public GeofencingRequest fromParcel(Parcel parcel) {
            // Reads with the parent's reader and re-wraps the request it found, which may be null.
            return new GeofencingRequest(LocationRequestInternal.CREATOR.fromParcel(parcel).getLocationRequest());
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

/*
 * Gathers location requests for a settings check and parcels them with an alwaysShow flag. A
 * Builder collects requests in order, and build() hands a copy of its list to the package-private
 * constructor, so the built request is cut off from later builder calls. writeToParcel sends the
 * list as field 1 and the flag as field 2. The Creator reads them back, falling back to an empty
 * list and false.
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
 * The requests whose needs a settings check asks about, and whether the resolution dialog is
 * always to be shown. Made with its Builder.
 */
public final class LocationSettingsRequest implements Parcelable {
    private final List<LocationRequest> requests;
    private final boolean alwaysShow;

    LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
    }

    public static final class Builder {
        /**
         * Keeps insertion order and allows the same request to be added twice.
         */
        private final ArrayList<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShow;

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public LocationSettingsRequest build() {
            // Because the list is copied, one builder can produce several requests: adding to it
            // after build() changes none already built.
            return new LocationSettingsRequest(new ArrayList<>(requests), alwaysShow);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field 1: the requests as a typed list; field 2: alwaysShow.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeTypedList(out, 1, requests, false);
        ParcelWriter.writeBoolean(out, 2, alwaysShow);
        ParcelWriter.finishObjectHeader(out, start);
    }

    public static final Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<LocationSettingsRequest> {
        @Override
        public LocationSettingsRequest createFromParcel(Parcel parcel) {
            List<LocationRequest> requests = new ArrayList<>();
            boolean alwaysShow = false;
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                // Each known id overwrites its local, so a duplicate field keeps the last value;
                // unknown ids go to skipUnknownField.
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        requests = ParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR);
                        break;
                    case 2:
                        alwaysShow = ParcelReader.readBoolean(parcel, header);
                        break;
                    default:
                        ParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // A field that read beyond the header's end makes the whole request fail here rather
            // than return partial values.
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return new LocationSettingsRequest(requests, alwaysShow);
        }

        @Override
        public LocationSettingsRequest[] newArray(int size) {
            return new LocationSettingsRequest[size];
        }
    }
}

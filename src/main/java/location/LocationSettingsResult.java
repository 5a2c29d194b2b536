/*
 * Holds a single Status from a location settings check and moves it through a Parcel as nested
 * field 1. The Creator rebuilds the Status with Status.CREATOR and leaves it null when the field
 * is absent, so callers of getStatus must allow for null.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import safeparcel.ParcelReadException;
import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

/**
 * Answer to a settings check: its status is success (0) when the settings meet the requests, or
 * resolution required (6) with the intent that lets the user change them.
 */
public final class LocationSettingsResult implements Parcelable {
    /**
     * Not checked: null is stored as given, both from the constructor and from a parcel without
     * field 1.
     */
    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field 1: the status, omitted when null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeParcelable(out, 1, status, flags, false);
        ParcelWriter.finishObjectHeader(out, start);
    }

    public static final Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<LocationSettingsResult> {
        @Override
        public LocationSettingsResult createFromParcel(Parcel parcel) {
            Status status = null;
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                // Ids other than 1 go to skipUnknownField; a repeated field 1 replaces the earlier
                // Status.
                if (ParcelReader.getFieldId(header) == 1) {
                    status = (Status) ParcelReader.createParcelable(parcel, header, Status.CREATOR);
                } else {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Rejects the parcel when the last field read past the end the header gave.
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return new LocationSettingsResult(status);
        }

        @Override
        public LocationSettingsResult[] newArray(int size) {
            return new LocationSettingsResult[size];
        }
    }
}

/*
 * Describes one circular fence and moves it through a Parcel as four numbered fields. All values
 * are fixed at construction. writeToParcel writes id, latitude, longitude and radius in that
 * order, and the Creator reads them back in any order. The proxy sends lists of these to the
 * service when adding geofences.
 */
package locationclient;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReadException;
import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

/**
 * A circular area (centre in degrees, radius in metres) under the id the app knows it by.
 */
public final class Geofence implements Parcelable {
    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;

    public Geofence(String requestId, double latitude, double longitude, float radius) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields 1 to 4: id, latitude, longitude, radius.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeString(out, 1, requestId, false);
        ParcelWriter.writeDouble(out, 2, latitude);
        ParcelWriter.writeDouble(out, 3, longitude);
        ParcelWriter.writeFloat(out, 4, radius);
        ParcelWriter.finishObjectHeader(out, start);
    }

    public static final Parcelable.Creator<Geofence> CREATOR = new Parcelable.Creator<Geofence>() {
        @Override
        public Geofence createFromParcel(Parcel parcel) {
            // Defaults for missing fields are a null id and zero for the numbers; e.g. a parcel
            // with only fields 1 and 4 gives a fence of that radius centred at 0, 0.
            String requestId = null;
            double latitude = 0;
            double longitude = 0;
            float radius = 0;
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                // A repeated field id overwrites the earlier value; ids outside 1 to 4 go to
                // skipUnknownField.
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        requestId = ParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        latitude = ParcelReader.readDouble(parcel, header);
                        break;
                    case 3:
                        longitude = ParcelReader.readDouble(parcel, header);
                        break;
                    case 4:
                        radius = ParcelReader.readFloat(parcel, header);
                        break;
                    default:
                        ParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // The loop stops once the position reaches the end, so landing past it means the last
            // field overran, and the parcel is rejected.
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return new Geofence(requestId, latitude, longitude, radius);
        }

        @Override
        public Geofence[] newArray(int size) {
            return new Geofence[size];
        }
    };
}

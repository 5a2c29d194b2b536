/*
 * Carries an activity type and a time across a Binder as a parcel of tagged fields. writeToParcel
 * writes an object header, the two numbered fields and then the closing length. CREATOR reads
 * fields in any order up to the header's end, skips unknown ids, and rejects a parcel whose reads
 * run past that end. A field missing from the parcel comes back as 0.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReadException;
import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

/**
 * The user's most probable activity (walking, driving...) as a type code, and when it was seen.
 */
public final class ActivityRecognitionResult implements Parcelable {
    private final int activityType;
    private final long time;

    public ActivityRecognitionResult(int activityType, long time) {
        this.activityType = activityType;
        this.time = time;
    }

    @Override
    public int describeContents() {
        // Nothing in the object holds a file descriptor, so no content flags are set.
        return 0;
    }

    /**
     * Field 1: the activity type; field 2: the time in ms.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // start marks where finishObjectHeader writes the size, so the finish call must follow the
        // last field.
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, activityType);
        ParcelWriter.writeLong(out, 2, time);
        ParcelWriter.finishObjectHeader(out, start);
    }

    /**
     * Android finds the creator through this static CREATOR field when it reads the object back.
     */
    public static final Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<ActivityRecognitionResult> {
        @Override
        public ActivityRecognitionResult createFromParcel(Parcel parcel) {
            int activityType = 0;
            long time = 0;
            // end is the position where this object's fields stop; whatever follows it belongs to
            // the next value in the parcel.
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        activityType = ParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        time = ParcelReader.readLong(parcel, header);
                        break;
                    default:
                        // Skipping by length lets a writer add fields without breaking this
                        // reader.
                        ParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // An overread means a field length crossed end, so the parcel is refused rather than
            // returned half-read.
            if (parcel.dataPosition() != end) {
                throw new ParcelReadException("Overread allowed size end=" + end, parcel);
            }
            return new ActivityRecognitionResult(activityType, time);
        }

        @Override
        public ActivityRecognitionResult[] newArray(int size) {
            return new ActivityRecognitionResult[size];
        }
    }
}

/*
 * Holds a version, a title, a summary, a TimeRange and two StringPair values as a Parcelable
 * record whose package-private fields are set by its constructors. Writing to a parcel is
 * delegated to a static helper instead of being done here.
 */
package app.parcel;

import serialization.FieldParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class CompositeRecord implements FieldParcelable {
    private final int version;
    String title;
    String summary;
    TimeRange range;
    StringPair first;
    StringPair second;

    /**
     * Only version is set, to 1, and title, summary, range, first and second stay null.
     */
    CompositeRecord() {
        version = 1;
    }

    CompositeRecord(int version, String title, String summary, TimeRange range, StringPair first, StringPair second) {
        this.version = version;
        this.title = title;
        this.summary = summary;
        this.range = range;
        this.first = first;
        this.second = second;
    }

    public int getVersion() {
        return version;
    }
    /**
     * Both CREATOR and writeToParcel go through CompositeRecordCreator.
     */
    public static final Parcelable.Creator CREATOR = new CompositeRecordCreator();

    @Override
    public int describeContents() {
        // Returning 0 reports no special contents, such as file descriptors, to the Parcel API.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) { CompositeRecordCreator.write(this, out, flags); }
}

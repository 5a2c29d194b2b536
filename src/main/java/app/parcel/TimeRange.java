/*
 * Parcelable record holding a version and two long values, start and end. TimeRangeCreator writes
 * and reads it, and the no-arg constructor sets version 1 and leaves both longs 0.
 */
package app.parcel;

import serialization.FieldParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimeRange implements FieldParcelable {
    private final int version;
    long start;
    long end;

    TimeRange() {
        version = 1;
    }

    TimeRange(int version, long start, long end) {
        this.version = version;
        this.start = start;
        this.end = end;
    }

    public int getVersion() {
        return version;
    }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) { TimeRangeCreator.writeTimeRange(this, out, flags); }
    public static final Parcelable.Creator CREATOR = new TimeRangeCreator();
}

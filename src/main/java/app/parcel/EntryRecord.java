/*
 * Parcelable record of a version, a title, a MetricRecord, a note and a TimeRange.
 * EntryRecordCreator both writes it and reads it back through CREATOR, so the field ids for each
 * side are defined in that one class.
 */
package app.parcel;

import serialization.FieldParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class EntryRecord implements FieldParcelable {
    public static final Parcelable.Creator CREATOR = new EntryRecordCreator();
    private final int version;
    String title;
    MetricRecord metric;
    String note;
    TimeRange range;

    EntryRecord() {
        // Only version is set, to 1, and the other four fields start null.
        version = 1;
    }

    EntryRecord(int version, String title, MetricRecord metric, String note, TimeRange range) {
        this.version = version;
        this.title = title;
        this.metric = metric;
        this.note = note;
        this.range = range;
    }

    public int getVersion() {
        return version;
    }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) { EntryRecordCreator.writeEntryRecord(this, out, flags); }
}

/*
 * Parcelable record of a version, a count, a unit, a score, a label, a timestamp and an index.
 * MetricRecordCreator writes and reads it, and the no-arg constructor sets version 1.
 */
package app.parcel;

import serialization.FieldParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class MetricRecord implements FieldParcelable {
    public static final Parcelable.Creator CREATOR = new MetricRecordCreator();
    private final int version;
    /**
     * The -1 initial values for count, score and index remain only on the no-arg path. The full
     * constructor overwrites all three.
     */
    int count = -1;
    String unit;
    double score = -1;
    String label;
    long timestamp;
    int index = -1;

    MetricRecord() {
        version = 1;
    }

    MetricRecord(int version, int count, String unit, double score, String label, long timestamp, int index) {
        this.version = version;
        this.count = count;
        this.unit = unit;
        this.score = score;
        this.label = label;
        this.timestamp = timestamp;
        this.index = index;
    }

    public int getVersion() {
        return version;
    }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) { MetricRecordCreator.writeMetricRecord(this, out, flags); }
}

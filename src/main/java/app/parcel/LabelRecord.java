/*
 * Parcelable record with a version and two strings, name and value, whose parcel layout is defined
 * in LabelRecordCreator. The no-arg constructor sets version 1 and leaves both strings null.
 */
package app.parcel;

import serialization.FieldParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class LabelRecord implements FieldParcelable {
    private final int version;
    String name;
    String value;

    LabelRecord() {
        version = 1;
    }

    LabelRecord(int version, String name, String value) {
        this.version = version;
        this.name = name;
        this.value = value;
    }

    public int getVersion() {
        return version;
    }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) { LabelRecordCreator.writeLabelRecord(this, out, flags); }
    public static final Parcelable.Creator CREATOR = new LabelRecordCreator();
}

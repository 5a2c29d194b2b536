/*
 * Parcelable record pairing a name and a value with a version number. NamedValueCreator holds its
 * parcel layout, and the no-arg constructor sets version 1 with both strings null.
 */
package app.parcel;

import serialization.FieldParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedValue implements FieldParcelable {
    private final int version;
    String name;
    String value;

    NamedValue() {
        version = 1;
    }

    NamedValue(int version, String name, String value) {
        this.version = version;
        this.name = name;
        this.value = value;
    }

    public int getVersion() {
        return version;
    }


    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) { NamedValueCreator.writeNamedValue(this, out, flags); }
    public static final Parcelable.Creator CREATOR = new NamedValueCreator();
}

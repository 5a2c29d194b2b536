/*
 * Parcelable record of a version, a name and a description, whose field ids are defined by
 * StringPairCreator. It serves as CompositeRecord's first and second fields and as the element
 * type of ProfileRecord's pairs and aliases lists.
 */
package app.parcel;

import serialization.FieldParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPair implements FieldParcelable {
    private final int version;
    String name;
    String description;

    StringPair() {
        version = 1;
    }

    StringPair(int version, String name, String description) {
        this.version = version;
        this.name = name;
        this.description = description;
    }

    public int getVersion() {
        return version;
    }
    public static final Parcelable.Creator CREATOR = new StringPairCreator();

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) { StringPairCreator.writeStringPair(this, out, flags); }
}

/*
 * Parcelable record of a version, a name, a type and a list of values, written and read by
 * GroupRecordCreator, whose reader decodes the list with NamedValue.CREATOR. The no-arg
 * constructor sets version 1 and takes the list from ListFactory.create, so it is not null.
 */
package app.parcel;

import serialization.FieldParcelable;
import util.ListFactory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class GroupRecord implements FieldParcelable {
    public static final Parcelable.Creator CREATOR = new GroupRecordCreator();
    private final int version;
    String name;
    String type;
    ArrayList values;

    GroupRecord() {
        version = 1;
        values = ListFactory.create();
    }

    GroupRecord(int version, String name, String type, ArrayList values) {
        this.version = version;
        this.name = name;
        this.type = type;
        this.values = values;
    }

    public int getVersion() {
        return version;
    }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) { GroupRecordCreator.writeGroupRecord(this, out, flags); }
}

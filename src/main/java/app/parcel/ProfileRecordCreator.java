/*
 * Converts a ProfileRecord to and from a parcel as twenty numbered fields inside one header block.
 * Writing emits each field with its id, sending the range through writeParcelable and the six
 * lists through writeTypedList. Reading walks headers up to the block's end and routes each id to
 * the matching reader and element creator, skipping unknown ids. It builds the record through the
 * full constructor only after confirming the walk ended exactly at the boundary.
 */
package app.parcel;

import serialization.ParcelReader;
import serialization.ParcelReadException;
import serialization.ParcelWriter;
import util.ListFactory;
import model.MetricItem;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProfileRecordCreator implements Parcelable.Creator {
    static void writeProfileRecord(ProfileRecord val, Parcel out, int flags) {
        // start marks the header so finishHeader can complete the block after all twenty fields.
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, val.getVersion());
        ParcelWriter.writeString(out, 2, val.title, false);
        ParcelWriter.writeString(out, 3, val.subtitle, false);
        ParcelWriter.writeString(out, 4, val.author, false);
        ParcelWriter.writeString(out, 5, val.source, false);
        ParcelWriter.writeString(out, 6, val.url, false);
        ParcelWriter.writeString(out, 7, val.label, false);
        ParcelWriter.writeString(out, 8, val.iconUrl, false);
        ParcelWriter.writeString(out, 9, val.caption, false);
        ParcelWriter.writeInt(out, 10, val.count);
        ParcelWriter.writeTypedList(out, 11, val.composites, false);
        ParcelWriter.writeParcelable(out, 12, val.range, flags, false);
        ParcelWriter.writeTypedList(out, 13, val.badges, false);
        ParcelWriter.writeString(out, 14, val.code, false);
        ParcelWriter.writeString(out, 15, val.key, false);
        // Ids 17 and 16, and 19 and 18, are emitted out of numeric order. The reader dispatches on
        // id rather than position, so the parcel still decodes whichever order the fields appear
        // in.
        ParcelWriter.writeBoolean(out, 17, val.enabled);
        ParcelWriter.writeTypedList(out, 16, val.entries, false);
        ParcelWriter.writeTypedList(out, 19, val.labels, false);
        ParcelWriter.writeTypedList(out, 18, val.pairs, false);
        ParcelWriter.writeTypedList(out, 20, val.aliases, false);
        ParcelWriter.finishHeader(out, start);
    }

    public ProfileRecord readProfileRecord(Parcel parcel) {
        // Each local starts at the value a missing field should produce: null strings, 0 for count
        // and version, false for enabled and a null range. The six lists get fresh ListFactory
        // lists, so an absent list field does not leave a null.
        String title = null, subtitle = null, author = null, source = null, url = null, label = null, iconUrl = null, caption = null, code = null, key = null;
        int count = 0, version = 0;
        ArrayList composites = ListFactory.create(), badges = ListFactory.create(), entries = ListFactory.create(), pairs = ListFactory.create(), labels = ListFactory.create(), aliases = ListFactory.create();
        boolean enabled = false;
        TimeRange range = null;
        int end = ParcelReader.readEndPosition(parcel);
        int pos = parcel.dataPosition();
        while (pos < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
            case 1:
                version = ParcelReader.readInt(parcel, header);
                break;
            case 2:
                title = ParcelReader.readString(parcel, header);
                break;
            case 3:
                subtitle = ParcelReader.readString(parcel, header);
                break;
            case 4:
                author = ParcelReader.readString(parcel, header);
                break;
            case 5:
                source = ParcelReader.readString(parcel, header);
                break;
            case 6:
                url = ParcelReader.readString(parcel, header);
                break;
            case 7:
                label = ParcelReader.readString(parcel, header);
                break;
            case 8:
                iconUrl = ParcelReader.readString(parcel, header);
                break;
            case 9:
                caption = ParcelReader.readString(parcel, header);
                break;
            case 10:
                count = ParcelReader.readInt(parcel, header);
                break;
            case 11:
                // CompositeRecord.CREATOR is a CompositeRecordCreator, so that class decides how each
                // composite is read.
                composites = ParcelReader.readTypedList(parcel, header, CompositeRecord.CREATOR);
                break;
            case 12:
                range = (TimeRange) ParcelReader.readParcelable(parcel, header, TimeRange.CREATOR);
                break;
            case 13:
                // Badge elements are decoded with MetricItem.CREATOR from the model package.
                badges = ParcelReader.readTypedList(parcel, header, MetricItem.CREATOR);
                break;
            case 14:
                code = ParcelReader.readString(parcel, header);
                break;
            case 15:
                key = ParcelReader.readString(parcel, header);
                break;
            case 16:
                entries = ParcelReader.readTypedList(parcel, header, GroupRecord.CREATOR);
                break;
            case 17:
                enabled = ParcelReader.readBoolean(parcel, header);
                break;
            case 18:
                // Fields 18 and 20 both use StringPair.CREATOR, and only the id separates pairs
                // from aliases. Swapping those ids on either side would swap the two lists without
                // any error.
                pairs = ParcelReader.readTypedList(parcel, header, StringPair.CREATOR);
                break;
            case 19:
                labels = ParcelReader.readTypedList(parcel, header, LabelRecord.CREATOR);
                break;
            case 20:
                aliases = ParcelReader.readTypedList(parcel, header, StringPair.CREATOR);
                break;
            // Ids outside 1 to 20 are skipped through skipField.
            default:
                ParcelReader.skipField(parcel, header);
                break;
            }
            pos = parcel.dataPosition();
        }
        // A pos beyond end means the last field was read past the block, so an exception is thrown
        // instead of returning the record.
        if (pos != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Argument order must match the constructor's parameter list exactly. Many neighbours
        // share a type, such as the ten strings, so a swap would compile and misplace values.
        return new ProfileRecord(version, title, subtitle, author, source, url, label, iconUrl, caption, count, composites, range, badges, code, key, entries, enabled, pairs, labels, aliases);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readProfileRecord(parcel);
    }

    public ProfileRecord[] newProfileRecordArray(int size) {
        return new ProfileRecord[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newProfileRecordArray(size);
    }
}

/*
 * Parcelable record with a version and nineteen data fields: ten strings, a count, a TimeRange, an
 * enabled flag and six lists. ProfileRecordCreator writes and reads it. Instances come from the
 * full constructor on the read path, or from newBuilder, which wraps a no-arg instance in a
 * ProfileRecordBuilder for setting fields.
 */
package app.parcel;

import serialization.FieldParcelable;
import util.ListFactory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class ProfileRecord implements FieldParcelable {
    private final int version;
    String title;
    String subtitle;
    String author;
    String source;
    String url;
    String label;
    String iconUrl;
    String caption;
    int count;
    ArrayList composites;
    TimeRange range;
    ArrayList badges;
    String code;
    String key;
    ArrayList entries;
    boolean enabled;
    ArrayList pairs;
    ArrayList labels;
    ArrayList aliases;

    /**
     * Sets version 1 and gives each of the six list fields a ListFactory list. Only the strings
     * and range start null, with count 0 and enabled false.
     */
    ProfileRecord() {
        version = 1;
        composites = ListFactory.create();
        badges = ListFactory.create();
        entries = ListFactory.create();
        pairs = ListFactory.create();
        labels = ListFactory.create();
        aliases = ListFactory.create();
    }

    ProfileRecord(int version, String title, String subtitle, String author, String source, String url, String label, String iconUrl, String caption, int count, ArrayList composites, TimeRange range, ArrayList badges, String code, String key, ArrayList entries, boolean enabled, ArrayList pairs, ArrayList labels, ArrayList aliases) {
        this.version = version;
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
        this.source = source;
        this.url = url;
        this.label = label;
        this.iconUrl = iconUrl;
        this.caption = caption;
        this.count = count;
        this.composites = composites;
        this.range = range;
        this.badges = badges;
        this.code = code;
        this.key = key;
        this.entries = entries;
        this.enabled = enabled;
        this.pairs = pairs;
        this.labels = labels;
        this.aliases = aliases;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The builder receives this new instance itself, so every setter called on it writes straight
     * into the record that build later returns.
     */
    public static ProfileRecordBuilder newBuilder() {
        return new ProfileRecordBuilder(Objects.requireNonNull(new ProfileRecord()));
    }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) { ProfileRecordCreator.writeProfileRecord(this, out, flags); }
    public static final Parcelable.Creator CREATOR = new ProfileRecordCreator();
}

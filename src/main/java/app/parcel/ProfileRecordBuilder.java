/*
 * Wraps one ProfileRecord and sets its title in place. build returns that same instance, not a
 * copy.
 */
package app.parcel;

public final class ProfileRecordBuilder {
    final ProfileRecord record;

    ProfileRecordBuilder(ProfileRecord record) {
        this.record = record;
    }

    public ProfileRecord build() {
        return record;
    }

    public ProfileRecordBuilder withTitle(String title) {
        record.title = title;
        return this;
    }
}

/*
 * Round-trips records through a Robolectric Parcel to check the field format. The cases are a full
 * ProfileRecord with nested records, a hand-written object carrying a field id its reader does not
 * know, and a record whose object size has been overwritten with a wrong value. Each case writes,
 * rewinds to position 0 and reads back through the record's CREATOR.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import model.MetricItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import serialization.ParcelReadException;
import serialization.ParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class ProfileRecordParcelTest {

    private static Parcel written(ProfileRecord record) {
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // The rewind is needed because writing leaves the position at the end, where a read would
        // find nothing.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void profileRecordReadsBackWithNestedRecords() {
        ProfileRecord record = ProfileRecord.newBuilder().withTitle("Turin").build();
        record.count = 3;
        record.enabled = true;
        record.range = new TimeRange(1, 10L, 20L);
        record.composites.add(new CompositeRecord(1, "trip", null, new TimeRange(1, 5L, 9L),
                new StringPair(1, "from", "Porta Nuova"), null));
        record.badges.add(new MetricItem("max", 88.5));
        record.entries.add(new GroupRecord(1, "cams", "fixed", new ArrayList<>(List.of(new NamedValue(1, "limit", "50")))));
        record.aliases.add(new StringPair(1, "alias", "To"));

        Parcel parcel = written(record);
        ProfileRecord read = (ProfileRecord) ProfileRecord.CREATOR.createFromParcel(parcel);

        // A position equal to the data size proves the reader consumed exactly the bytes written,
        // no more and no fewer.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        assertEquals(1, read.getVersion());
        assertEquals("Turin", read.title);
        assertNull(read.subtitle);
        assertEquals(3, read.count);
        assertTrue(read.enabled);
        assertEquals(20L, read.range.end);
        CompositeRecord composite = (CompositeRecord) read.composites.get(0);
        assertEquals("trip", composite.title);
        assertEquals(9L, composite.range.end);
        assertEquals("Porta Nuova", composite.first.description);
        assertNull(composite.second);
        assertEquals(88.5, ((MetricItem) read.badges.get(0)).value, 0);
        assertEquals("50", ((NamedValue) ((GroupRecord) read.entries.get(0)).values.get(0)).value);
        // A list that nothing was added to reads back empty rather than null.
        assertEquals(0, read.pairs.size());
        assertEquals("alias", ((StringPair) read.aliases.get(0)).name);
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        // Builds a StringPair by hand. Field 1 is read as its version and field 2 as its name, so
        // field 99 must be skipped for the name to come out right.
        int start = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, 2);
        ParcelWriter.writeString(parcel, 99, "from a newer writer", false);
        ParcelWriter.writeString(parcel, 2, "name", false);
        ParcelWriter.finishHeader(parcel, start);
        parcel.setDataPosition(0);

        StringPair read = (StringPair) StringPair.CREATOR.createFromParcel(parcel);

        assertEquals(2, read.getVersion());
        assertEquals("name", read.name);
        assertNull(read.description);
    }

    @Test
    public void overrunThrows() {
        Parcel parcel = Parcel.obtain();
        new StringPair(1, "name", "description").writeToParcel(parcel, 0);
        // This is the data size minus the 8-byte long-form object header, that is, the byte count
        // of the object's fields; position 4 is that header's size slot.
        int size = parcel.dataSize() - 8;

        // The record claims 4 bytes less than its fields take: the last field runs past its end.
        parcel.setDataPosition(4);
        parcel.writeInt(size - 4);
        parcel.setDataPosition(0);
        assertThrows(ParcelReadException.class, () -> StringPair.CREATOR.createFromParcel(parcel));

        // The record claims more bytes than the parcel holds.
        parcel.setDataPosition(4);
        parcel.writeInt(size + 4);
        parcel.setDataPosition(0);
        // Asserting the safeparcel base type accepts either exception class, since the
        // serialization one extends it.
        assertThrows(safeparcel.ParcelReadException.class, () -> StringPair.CREATOR.createFromParcel(parcel));
    }
}

/*
 * Checks that map model objects survive a parcel round trip. Each test builds an object, passes it
 * with its CREATOR through roundTrip, and compares the fields read back with the ones written.
 * roundTrip also fails the test when the creator leaves written bytes unread, so a writer and
 * reader whose field count or order differ are caught even when the compared fields match. The
 * last test uses no parcel: it checks that ValueHolder hands back the very value it got and throws
 * NullPointerException on null.
 */
package maps.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import values.HeldValue;

@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {
    /**
     * The assertions compare these points by equals against freshly read objects, so they pass
     * only if LatLng's equals compares values.
     */
    private static final LatLng TURIN = new LatLng(1, 45.07, 7.68);
    private static final LatLng MILAN = new LatLng(1, 45.46, 9.19);
    private static final LatLng ROME = new LatLng(1, 41.90, 12.50);

    /** Writes the object, reads it back with its CREATOR and checks the whole parcel was read. */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator creator) {
        Parcel parcel = Parcel.obtain();
        // Flags 0 asks for a plain write, without PARCELABLE_WRITE_RETURN_VALUE.
        value.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would begin reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        T read = (T) creator.createFromParcel(parcel);
        // Fails when the reader consumed fewer bytes than the writer produced, for example a field
        // that is written but never read.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        // Not reached when the assertion above fails, because the assertion throws first.
        parcel.recycle();
        return read;
    }

    @Test
    public void visibleRegionReadsBackNestedBounds() {
        // farRight is null to check that a null nested point comes back as null, and the bounds
        // are a nested Parcelable inside the region.
        VisibleRegion region = new VisibleRegion(1, TURIN, MILAN, ROME, null, new LatLngBounds(1, ROME, MILAN));

        VisibleRegion read = roundTrip(region, VisibleRegion.CREATOR);

        assertEquals(TURIN, read.nearLeft);
        assertEquals(ROME, read.farLeft);
        assertNull(read.farRight);
        assertEquals(ROME, read.latLngBounds.southwest);
        assertEquals(MILAN, read.latLngBounds.northeast);
    }

    @Test
    public void polygonReadsBackPointsAndHoles() {
        // The holes are a list of lists, one of them holding a single point, so both the inner
        // lists' lengths and their contents must survive.
        PolygonOptions polygon = new PolygonOptions(1, List.of(TURIN, MILAN, ROME),
                List.of(List.of(MILAN, ROME), List.of(TURIN)), 2f, 0xff0000ff, 0x8000ff00, 1f, true, false);

        PolygonOptions read = roundTrip(polygon, PolygonOptions.CREATOR);

        // List equals compares in order, so a reordered point also fails.
        assertEquals(polygon.getPoints(), read.getPoints());
        assertEquals(polygon.getHoles(), read.getHoles());
        assertEquals(0x8000ff00, read.getFillColor());
        assertTrue(read.isVisible());
    }

    @Test
    public void styleReadsBackCaptionArray() {
        // The second caption has null text, so the nested caption writer must cope with a null
        // string inside an array element.
        Style style = new Style(1, new Caption[] {new Caption(1, "Via Roma", 12f), new Caption(1, null, 8f)}, TURIN, "street");

        Style read = roundTrip(style, Style.CREATOR);

        assertEquals(2, read.captions.length);
        assertEquals("Via Roma", read.captions[0].text);
        assertEquals(8f, read.captions[1].size, 0);
        assertEquals(TURIN, read.position);
        assertEquals("street", read.name);
    }

    @Test
    public void tileReadsBackBytes() {
        // Width 256 and height 128 differ, so a swap of the two fields fails the height check.
        Tile read = roundTrip(new Tile(1, 256, 128, new byte[] {1, 2, 3}), Tile.CREATOR);

        assertEquals(128, read.height);
        assertArrayEquals(new byte[] {1, 2, 3}, read.data);
    }

    @Test
    public void markerReadsBackIconBinder() {
        // A local Binder read back in the same process is the same object, which is why assertSame
        // can hold for the icon.
        Binder icon = new Binder();
        // Rotation 90 and alpha 0.8 are distinct, so reading the floats in the wrong order fails
        // the checks below.
        MarkerOptions marker = new MarkerOptions(1, TURIN, "camera", "50 km/h", icon,
                0.5f, 1f, false, true, false, 90f, 0.5f, 0f, 0.8f);

        MarkerOptions read = roundTrip(marker, MarkerOptions.CREATOR);

        assertSame(icon, read.getIconBinder());
        assertEquals(TURIN, read.getPosition());
        assertEquals("50 km/h", read.getSnippet());
        assertEquals(90f, read.getRotation(), 0);
        assertEquals(0.8f, read.getAlpha(), 0);
    }

    @Test
    public void valueHolderKeepsValueAndRefusesNull() {
        // An empty anonymous subclass is enough, because only identity is checked.
        HeldValue value = new HeldValue() { };

        assertSame(value, new ValueHolder(value).getValue());
        assertThrows(NullPointerException.class, () -> new ValueHolder(null));
    }
}

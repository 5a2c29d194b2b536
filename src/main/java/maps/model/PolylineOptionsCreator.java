/*
 * Converts PolylineOptions to and from a Parcel as seven tagged fields: version, LatLng point
 * list, width, color, z-index, and the visible and geodesic flags. The writer emits them in id
 * order within one object header. The reader runs an endless loop whose only exit is the position
 * check at its top, which either throws or returns the built options.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class PolylineOptionsCreator
  implements Parcelable.Creator {
  static void writePolylineOptions(PolylineOptions polylineoptions, Parcel parcel, int i) {
    int j = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, polylineoptions.getVersionCode());
    // Points are written as a typed list and read back with createTypedList and LatLng.CREATOR, so
    // both sides must keep that pairing for id 2.
    ParcelWriter.writeTypedList(parcel, 2, polylineoptions.getPoints(), false);
    ParcelWriter.writeFloat(parcel, 3, polylineoptions.getWidth());
    ParcelWriter.writeInt(parcel, 4, polylineoptions.getColor());
    ParcelWriter.writeFloat(parcel, 5, polylineoptions.getZIndex());
    ParcelWriter.writeBoolean(parcel, 6, polylineoptions.isVisible());
    ParcelWriter.writeBoolean(parcel, 7, polylineoptions.isGeodesic());
    ParcelWriter.finishObjectHeader(parcel, j);
  }

  public PolylineOptions[] createArray(int i) {
    return new PolylineOptions[i];
  }
  
	public PolylineOptions readFromParcel(Parcel parcel)
    {
        float f = 0.0F;
        boolean flag = false;
        int j = ParcelReader.validateObjectHeader(parcel);
        ArrayList arraylist = null;
        boolean flag1 = false;
        int k = 0;
        float f1 = 0.0F;
        int l = 0;
        do
        {
            // This check runs before every header read, and it is the only way out of the
            // do-while. Once the position reaches j the read ends here. It throws if the position
            // overshot, for example j is 48 and the last field ends at 52; otherwise it returns
            // the built options.
            if(parcel.dataPosition() >= j)
            {
                if(parcel.dataPosition() != j)
                    throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(j).toString(), parcel);
                else
                    return new PolylineOptions(l, arraylist, f1, k, f, flag1, flag);
            }
            // The arguments are version, points, width, color, z-index, visible and geodesic.
            // Points stay null when id 2 is absent, and both flags default to false.
            int i1 = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(i1))
            {
            default:
                ParcelReader.skipUnknownField(parcel, i1);
                break;

            case 1:
                l = ParcelReader.readInt(parcel, i1);
                break;

            case 2:
                arraylist = ParcelReader.createTypedList(parcel, i1, LatLng.CREATOR);
                break;

            case 3:
                f1 = ParcelReader.readFloat(parcel, i1);
                break;

            case 4:
                k = ParcelReader.readInt(parcel, i1);
                break;

            case 5:
                f = ParcelReader.readFloat(parcel, i1);
                break;

            case 6:
                flag1 = ParcelReader.readBoolean(parcel, i1);
                break;

            case 7:
                flag = ParcelReader.readBoolean(parcel, i1);
                break;
            }
        } while(true);
    }

  @Override
  public Object[] newArray(int i) {
    return createArray(i);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readFromParcel(parcel);
  }
}

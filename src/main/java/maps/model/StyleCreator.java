/*
 * Packs Style as a version code, an array of Caption objects, a LatLng position and a name string
 * under ids 1 to 4. The captions are written as a typed array and rebuilt with Caption.CREATOR.
 * The position is nested as a Parcelable and read with LatLng.CREATOR.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class StyleCreator
  implements Parcelable.Creator {
  static void writeStyle(Style style, Parcel parcel, int i) {
    int j = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, style.getVersionCode());
    ParcelWriter.writeTypedArray(parcel, 2, style.captions, i, false);
    ParcelWriter.writeParcelable(parcel, 3, style.position, i, false);
    ParcelWriter.writeString(parcel, 4, style.name, false);
    ParcelWriter.finishObjectHeader(parcel, j);
  }

  public Style[] createArray(int size) {
    return new Style[size];
  }

  public Style readFromParcel(Parcel parcel) {
    int j = ParcelReader.validateObjectHeader(parcel);
    int k = 0;
    String s = null;
    LatLng latlng = null;
    Caption captions[] = null;
    
	// Field ids may arrive in any order, and unmatched ids are skipped so the loop can still reach
	// j.
	while(parcel.dataPosition() < j) 
	{
		int i = ParcelReader.readHeader(parcel);
		switch(ParcelReader.getFieldId(i))
		{
			default:
				ParcelReader.skipUnknownField(parcel, i);
				break;
					
			case 1:
				k = ParcelReader.readInt(parcel, i);
				break;
					
			case 2:
				// The result of createTypedArray is cast to Caption[]. Any id left out, this one
				// included, reaches the constructor as null.
				captions = (Caption[])ParcelReader.createTypedArray(parcel, i, Caption.CREATOR);
				break;
			
			case 3:
				latlng = (LatLng)ParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
				break;
			
			case 4:
				s = ParcelReader.createString(parcel, i);
				break;
					
		}
	}
      
    if(parcel.dataPosition() != j)
		throw new ParcelReadException("Overread allowed size end=" + j, parcel);
    return new Style(k, captions, latlng, s);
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

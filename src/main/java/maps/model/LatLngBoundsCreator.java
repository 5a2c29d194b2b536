/*
 * Serializes LatLngBounds as a version code plus two nested LatLng values: southwest under id 2
 * and northeast under id 3. Each is written as a Parcelable and read back through LatLng.CREATOR.
 * readFromParcel collects the fields until the header end and passes them to the constructor as
 * version, southwest, northeast.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class LatLngBoundsCreator
  implements Parcelable.Creator {
  static void writeLatLngBounds(LatLngBounds bounds, Parcel parcel, int flags) {
    int i = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, bounds.getVersionCode());
    ParcelWriter.writeParcelable(parcel, 2, bounds.southwest, flags, false);
    ParcelWriter.writeParcelable(parcel, 3, bounds.northeast, flags, false);
    ParcelWriter.finishObjectHeader(parcel, i);
  }

  public LatLngBounds[] createArray(int size) {
    return new LatLngBounds[size];
  }

  public LatLngBounds readFromParcel(Parcel parcel) {        
      int j = ParcelReader.validateObjectHeader(parcel);        
      int k = 0;        
      LatLng latlng = null;        
      LatLng latlng1 = null;        
          
		while(parcel.dataPosition() < j)
		{	
			int l = ParcelReader.readHeader(parcel);
			switch(ParcelReader.getFieldId(l))
			{
			default:
				ParcelReader.skipUnknownField(parcel, l);
				break;
					
			case 1:
				k = ParcelReader.readInt(parcel, l);
				break;
			
			case 2:
				// Id 2 goes into latlng1, which is the second constructor argument, matching the
				// southwest value written under id 2. Changing these ids on only one side would
				// swap the two corners on a round trip.
				latlng1 = (LatLng)ParcelReader.createParcelable(parcel, l, LatLng.CREATOR);
				break;
			
			case 3:
				latlng = (LatLng)ParcelReader.createParcelable(parcel, l, LatLng.CREATOR);
				break;
					
			}
		}
       
        if(parcel.dataPosition() != j)
			throw new ParcelReadException("Overread allowed size end=" + j, parcel); 
        return new LatLngBounds(k, latlng1, latlng); 
  }

  @Override
  public Object[] newArray(int i)
  {
      return createArray(i);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
      return readFromParcel(parcel);
  }
}

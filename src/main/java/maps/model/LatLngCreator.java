package maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class LatLngCreator
  implements Parcelable.Creator {
  /**
   * Fields 2 and 3 carry latitude and longitude; the reader maps them back by id, not by position.
   */
  static void writeLatLng(LatLng latLng, Parcel parcel, int flags) {
    int i = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, latLng.getVersionCode());
    ParcelWriter.writeDouble(parcel, 2, latLng.latitude);
    ParcelWriter.writeDouble(parcel, 3, latLng.longitude);
    ParcelWriter.finishObjectHeader(parcel, i);
  }

  public LatLng[] createArray(int size) {
    return new LatLng[size];
  }

  public LatLng readFromParcel(Parcel parcel) {        
      // d holds longitude (field 3) and d1 latitude (field 2); both stay 0.0 if their field is
      // absent.
      double d = 0.0D;        
      int i = ParcelReader.validateObjectHeader(parcel);        
      int j = 0;        
      double d1 = 0.0D;        
          
		while(parcel.dataPosition() < i)
		{	
			int k = ParcelReader.readHeader(parcel);
			switch(ParcelReader.getFieldId(k))
			{
			default:
				ParcelReader.skipUnknownField(parcel, k);
				break;
					
			case 1: // '\001'
				j = ParcelReader.readInt(parcel, k);
				break;
			
			case 2: // '\002'
				d1 = ParcelReader.readDouble(parcel, k);
				break;
			
			case 3: // '\003'
				d = ParcelReader.readDouble(parcel, k);
				break;
					
			}
			continue;
		}
       
        // The loop stops at or past the end, so this only fires when the last field overran it.
        if(parcel.dataPosition() != i)
			throw new ParcelReadException("Overread allowed size end=" + i, parcel); 
        return new LatLng(j, d1, d); 
  }

  /**
   * The raw Creator methods only delegate to the typed ones.
   */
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

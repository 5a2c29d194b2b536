/*
 * Reads and writes LatLng as three tagged fields: the version code under id 1, and latitude and
 * longitude as doubles under ids 2 and 3. The writer encloses them in begin and finish header
 * calls. The reader scans field headers up to the end position, assigns each by id, then
 * constructs the LatLng. Other creators in this package decode nested positions with
 * LatLng.CREATOR.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class LatLngCreator
  implements Parcelable.Creator {
  static void writeLatLng(LatLng latLng, Parcel parcel, int flags) {
    int start = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, latLng.getVersionCode());
    ParcelWriter.writeDouble(parcel, 2, latLng.latitude);
    ParcelWriter.writeDouble(parcel, 3, latLng.longitude);
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public LatLng[] createArray(int size) {
    return new LatLng[size];
  }

  public LatLng readFromParcel(Parcel parcel) {        
      // Both stay 0.0 if their field is absent.
      double longitude = 0.0D;        
      // end marks where this object's fields stop; both the loop and the equality check after it
      // depend on it.
      int end = ParcelReader.validateObjectHeader(parcel);        
      int versionCode = 0;        
      double latitude = 0.0D;        
          
		while(parcel.dataPosition() < end)
		{	
			// A header whose id is not 1, 2 or 3 goes to skipUnknownField, so extra fields do not
			// stop the read.
			int header = ParcelReader.readHeader(parcel);
			switch(ParcelReader.getFieldId(header))
			{
			default:
				ParcelReader.skipUnknownField(parcel, header);
				break;
					
			case 1:
				versionCode = ParcelReader.readInt(parcel, header);
				break;
			
			case 2:
				latitude = ParcelReader.readDouble(parcel, header);
				break;
			
			case 3:
				longitude = ParcelReader.readDouble(parcel, header);
				break;
					
			}
		}
       
        if(parcel.dataPosition() != end)
			throw new ParcelReadException("Overread allowed size end=" + end, parcel); 
        return new LatLng(versionCode, latitude, longitude); 
  }

  @Override
  public Object[] newArray(int size)
  {
      return createArray(size);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
      return readFromParcel(parcel);
  }
}

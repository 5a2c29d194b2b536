/*
 * Serializes VisibleRegion as a version code, four corner LatLng values under ids 2 to 5, and a
 * LatLngBounds under id 6. The corners are near left, near right, far left and far right. Each
 * nested value is written as a Parcelable and decoded through LatLng.CREATOR or
 * LatLngBounds.CREATOR. The reader collects the fields until the header end and builds the region
 * in id order.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class VisibleRegionCreator
  implements Parcelable.Creator {
  static void writeVisibleRegion(VisibleRegion visibleregion, Parcel parcel, int i) {
    // All six fields sit between beginObjectHeader and finishObjectHeader, so the reader can stop
    // exactly at j.
    int j = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, visibleregion.getVersionCode());
    ParcelWriter.writeParcelable(parcel, 2, visibleregion.nearLeft, i, false);
    ParcelWriter.writeParcelable(parcel, 3, visibleregion.nearRight, i, false);
    ParcelWriter.writeParcelable(parcel, 4, visibleregion.farLeft, i, false);
    ParcelWriter.writeParcelable(parcel, 5, visibleregion.farRight, i, false);
    ParcelWriter.writeParcelable(parcel, 6, visibleregion.latLngBounds, i, false);
    ParcelWriter.finishObjectHeader(parcel, j);
  }

  public VisibleRegion[] createArray(int size) {
    return new VisibleRegion[size];
  }

  public VisibleRegion readFromParcel(Parcel parcel) {        
      int j = ParcelReader.validateObjectHeader(parcel);        
      int k = 0;        
      // latlng through latlng3 take ids 2 to 5 in turn, making them the near left, near right, far
      // left and far right corners. Any corner that is absent stays null.
      LatLng latlng = null;        
      LatLng latlng1 = null;        
      LatLng latlng2 = null;        
      LatLng latlng3 = null;        
      LatLngBounds latlngbounds = null;        
          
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
				latlng = (LatLng)ParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
				break;
			
			case 3:
				latlng1 = (LatLng)ParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
				break;
			
			case 4:
				latlng2 = (LatLng)ParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
				break;
			
			case 5:
				latlng3 = (LatLng)ParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
				break;
			
			case 6:
				latlngbounds = (LatLngBounds)ParcelReader.createParcelable(parcel, i, LatLngBounds.CREATOR);
				break;
					
			}
		}
       
        if(parcel.dataPosition() != j)
			throw new ParcelReadException("Overread allowed size end=" + j, parcel); 
        // The constructor order must match the writer's id order. Swapping two corner ids on only
        // one side would silently exchange those corners.
        return new VisibleRegion(k, latlng, latlng1, latlng2, latlng3, latlngbounds); 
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

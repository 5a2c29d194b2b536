package maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class MarkerOptionsCreator
  implements Parcelable.Creator {

  /**
   * Field ids 1 to 14 follow the argument order of the MarkerOptions constructor used in
   * readFromParcel; keep both in step.
   */
  static void writeMarkerOptions(MarkerOptions markeroptions, Parcel parcel, int i)
  {
	    int j = ParcelWriter.beginObjectHeader(parcel);
	    ParcelWriter.writeInt(parcel, 1, markeroptions.getVersionCode());
	    ParcelWriter.writeParcelable(parcel, 2, markeroptions.getPosition(), i, false);
	    ParcelWriter.writeString(parcel, 3, markeroptions.getTitle(), false);
	    ParcelWriter.writeString(parcel, 4, markeroptions.getSnippet(), false);
	    ParcelWriter.writeIBinder(parcel, 5, markeroptions.getIconBinder(), false);
	    ParcelWriter.writeFloat(parcel, 6, markeroptions.getAnchorU());
	    ParcelWriter.writeFloat(parcel, 7, markeroptions.getAnchorV());
	    ParcelWriter.writeBoolean(parcel, 8, markeroptions.isDraggable());
	    ParcelWriter.writeBoolean(parcel, 9, markeroptions.isVisible());
	    ParcelWriter.writeBoolean(parcel, 10, markeroptions.isFlat());
	    ParcelWriter.writeFloat(parcel, 11, markeroptions.getRotation());
	    ParcelWriter.writeFloat(parcel, 12, markeroptions.getInfoWindowAnchorU());
	    ParcelWriter.writeFloat(parcel, 13, markeroptions.getInfoWindowAnchorV());
	    ParcelWriter.writeFloat(parcel, 14, markeroptions.getAlpha());
	    ParcelWriter.finishObjectHeader(parcel, j);
  } 

  public MarkerOptions[] createArray(int size) {
    return new MarkerOptions[size];
  }

  public MarkerOptions readFromParcel(Parcel parcel) {        
      int i = ParcelReader.validateObjectHeader(parcel);        
      int j = 0;        
      LatLng latlng = null;        
      String s = null;        
      String s1 = null;        
      IBinder ibinder = null;        
      float f = 0.0F;        
      float f1 = 0.0F;        
      boolean flag = false;        
      boolean flag1 = false;        
      boolean flag2 = false;        
      float f2 = 0.0F;        
      // When fields 12 or 14 are missing, the info window anchor U falls back to 0.5 and alpha to
      // 1.0. Every other float, flag and reference falls back to zero, false or null. For example,
      // a parcel with only field 2 gives anchor 0,0, info window anchor 0.5,0 and alpha 1.0.
      float f3 = 0.5F;        
      float f4 = 0.0F;        
      float f5 = 1.0F;        
          
		while(parcel.dataPosition() < i)
		{	
			int k = ParcelReader.readHeader(parcel);
			switch(ParcelReader.getFieldId(k))
			{
			default:
				// Unknown ids are skipped, so a parcel with fields beyond 14 still reads.
				ParcelReader.skipUnknownField(parcel, k);
				break;
					
			case 1: // '\001'
				j = ParcelReader.readInt(parcel, k);
				break;
			
			case 2: // '\002'
				latlng = (LatLng)ParcelReader.createParcelable(parcel, k, LatLng.CREATOR);
				break;
			
			case 3: // '\003'
				s = ParcelReader.createString(parcel, k);
				break;
			
			case 4: // '\004'
				s1 = ParcelReader.createString(parcel, k);
				break;				
			
			case 5: // '\005'
				ibinder = ParcelReader.readIBinder(parcel, k);
				break;				
			
			case 6: // '\006'
				f = ParcelReader.readFloat(parcel, k);
				break;				
			
			case 7: // '\007'
				f1 = ParcelReader.readFloat(parcel, k);
				break;
			
			case 8: // '\b'
				flag = ParcelReader.readBoolean(parcel, k);
				break;				
			
			case 9: // '\t'
				flag1 = ParcelReader.readBoolean(parcel, k);
				break;				
			
			case 10: // '\n'
				flag2 = ParcelReader.readBoolean(parcel, k);
				break;				
			
			case 11: // '\013'
				f2 = ParcelReader.readFloat(parcel, k);
				break;				
			
			case 12: // '\f'
				f3 = ParcelReader.readFloat(parcel, k);
				break;				
			
			case 13: // '\r'
				f4 = ParcelReader.readFloat(parcel, k);
				break;				
			
			case 14: // '\016'
				f5 = ParcelReader.readFloat(parcel, k);
				break;
					
			}
			continue;
		}
       
        // The loop exits at or past the end; this only fires when the last field overran it.
        if(parcel.dataPosition() != i)
			throw new ParcelReadException("Overread allowed size end=" + i, parcel); 
        return new MarkerOptions(j, latlng, s, s1, ibinder, f, f1, flag, flag1, flag2, f2, f3, f4, f5); 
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

/*
 * Serializes MarkerOptions as fourteen id-tagged fields: version, position, title, snippet, icon
 * binder, the anchor pair, rotation, the info window anchor pair, alpha, and the draggable,
 * visible and flat flags. writeMarkerOptions reads these through the getters and writes them in id
 * order inside one object header. readFromParcel starts each local at a default, overwrites the
 * ones present, and passes all fourteen to the constructor in id order. The creator interface
 * methods forward to these typed methods.
 */
package maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class MarkerOptionsCreator
  implements Parcelable.Creator {

  static void writeMarkerOptions(MarkerOptions markerOptions, Parcel parcel, int flags)
  {
	    // finishObjectHeader needs start after the last field, so no field may be written after
	    // that call.
	    int start = ParcelWriter.beginObjectHeader(parcel);
	    ParcelWriter.writeInt(parcel, 1, markerOptions.getVersionCode());
	    // The position is nested as a Parcelable and is read back in case 2 through
	    // LatLng.CREATOR.
	    ParcelWriter.writeParcelable(parcel, 2, markerOptions.getPosition(), flags, false);
	    ParcelWriter.writeString(parcel, 3, markerOptions.getTitle(), false);
	    ParcelWriter.writeString(parcel, 4, markerOptions.getSnippet(), false);
	    // The icon is carried as an IBinder, so the reader gets it back with readIBinder rather
	    // than as field values.
	    ParcelWriter.writeIBinder(parcel, 5, markerOptions.getIconBinder(), false);
	    ParcelWriter.writeFloat(parcel, 6, markerOptions.getAnchorU());
	    ParcelWriter.writeFloat(parcel, 7, markerOptions.getAnchorV());
	    ParcelWriter.writeBoolean(parcel, 8, markerOptions.isDraggable());
	    ParcelWriter.writeBoolean(parcel, 9, markerOptions.isVisible());
	    ParcelWriter.writeBoolean(parcel, 10, markerOptions.isFlat());
	    ParcelWriter.writeFloat(parcel, 11, markerOptions.getRotation());
	    ParcelWriter.writeFloat(parcel, 12, markerOptions.getInfoWindowAnchorU());
	    ParcelWriter.writeFloat(parcel, 13, markerOptions.getInfoWindowAnchorV());
	    ParcelWriter.writeFloat(parcel, 14, markerOptions.getAlpha());
	    ParcelWriter.finishObjectHeader(parcel, start);
  } 

  public MarkerOptions[] createArray(int size) {
    return new MarkerOptions[size];
  }

  public MarkerOptions readFromParcel(Parcel parcel) {        
      int end = ParcelReader.validateObjectHeader(parcel);        
      int versionCode = 0;        
      LatLng position = null;        
      String title = null;        
      String snippet = null;        
      IBinder iconBinder = null;        
      float anchorU = 0.0F;        
      float anchorV = 0.0F;        
      boolean draggable = false;        
      boolean visible = false;        
      boolean flat = false;        
      float rotation = 0.0F;        
      // Fields missing from the parcel keep these starting values: info window anchor U 0.5, alpha
      // 1.0, and false for all three flags, including visible.
      float infoWindowAnchorU = 0.5F;        
      float infoWindowAnchorV = 0.0F;        
      float alpha = 1.0F;        
          
		// Ids are matched in any order, a repeated id keeps its last value, and ids outside 1 to
		// 14 are skipped.
		while(parcel.dataPosition() < end)
		{	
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
				position = (LatLng)ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
				break;
			
			case 3:
				title = ParcelReader.createString(parcel, header);
				break;
			
			case 4:
				snippet = ParcelReader.createString(parcel, header);
				break;				
			
			case 5:
				iconBinder = ParcelReader.readIBinder(parcel, header);
				break;				
			
			case 6:
				anchorU = ParcelReader.readFloat(parcel, header);
				break;				
			
			case 7:
				anchorV = ParcelReader.readFloat(parcel, header);
				break;
			
			case 8:
				draggable = ParcelReader.readBoolean(parcel, header);
				break;				
			
			case 9:
				visible = ParcelReader.readBoolean(parcel, header);
				break;				
			
			case 10:
				flat = ParcelReader.readBoolean(parcel, header);
				break;				
			
			case 11:
				rotation = ParcelReader.readFloat(parcel, header);
				break;				
			
			case 12:
				infoWindowAnchorU = ParcelReader.readFloat(parcel, header);
				break;				
			
			case 13:
				infoWindowAnchorV = ParcelReader.readFloat(parcel, header);
				break;				
			
			case 14:
				alpha = ParcelReader.readFloat(parcel, header);
				break;
					
			}
		}
       
        if(parcel.dataPosition() != end)
			throw new ParcelReadException("Overread allowed size end=" + end, parcel); 
        // The argument order follows ids 1 through 14. Adding a field needs a new id on both the
        // write and read sides plus a matching constructor slot.
        return new MarkerOptions(versionCode, position, title, snippet, iconBinder, anchorU, anchorV, draggable, visible, flat, rotation, infoWindowAnchorU, infoWindowAnchorV, alpha); 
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

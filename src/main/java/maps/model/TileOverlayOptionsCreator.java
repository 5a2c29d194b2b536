/*
 * Serializes TileOverlayOptions under ids 1 to 5: version, tile provider binder, visible flag,
 * z-index and fade-in flag. The provider is carried as an IBinder through writeIBinder and
 * readIBinder. The reader gathers fields until the header end and builds the options in id order.
 */
package maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class TileOverlayOptionsCreator
  implements Parcelable.Creator {
  static void writeTileOverlayOptions(TileOverlayOptions tileoverlayoptions, Parcel parcel, int i) {
    int j = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, tileoverlayoptions.getVersionCode());
    ParcelWriter.writeIBinder(parcel, 2, tileoverlayoptions.getTileProviderBinder(), false);
    ParcelWriter.writeBoolean(parcel, 3, tileoverlayoptions.isVisible());
    ParcelWriter.writeFloat(parcel, 4, tileoverlayoptions.getZIndex());
    ParcelWriter.writeBoolean(parcel, 5, tileoverlayoptions.getFadeIn());
    ParcelWriter.finishObjectHeader(parcel, j);
  }

  public TileOverlayOptions[] createArray(int size) {
    return new TileOverlayOptions[size];
  }

  public TileOverlayOptions readFromParcel(Parcel parcel) {        
	    int i = ParcelReader.validateObjectHeader(parcel);        
	    int j = 0;        
	    IBinder ibinder = null;        
	    boolean flag = false;        
	    float f = 0.0F;        
	    // Fade-in starts true while visible starts false. A parcel missing id 5 therefore enables
	    // fading, while one missing id 3 yields a hidden overlay.
	    boolean flag1 = true;        
	    while(parcel.dataPosition() < i) 
		{                
				int k = ParcelReader.readHeader(parcel);                
				switch(ParcelReader.getFieldId(k))
				{                    
					// Putting case 5 first and default last does not change matching, because each
					// header is dispatched by its id alone.
					case 5:
		                flag1 = ParcelReader.readBoolean(parcel, k);
		                break;
				
					case 1:
		                j = ParcelReader.readInt(parcel, k);
		                break;                    
						
					case 2:
		                ibinder = ParcelReader.readIBinder(parcel, k);
		                break;                    
						
					case 3:
		                flag = ParcelReader.readBoolean(parcel, k);
		                break;                    
						
					case 4:
			            f = ParcelReader.readFloat(parcel, k); 
		                    
		                break;                    
		                    
			        default:                        
			        	ParcelReader.skipUnknownField(parcel, k);
			            break;
		                    
				}                    
		}
        if(parcel.dataPosition() != i)
        	throw new ParcelReadException("Overread allowed size end=" + i, parcel);
        // The arguments map as j to version, ibinder to provider, flag to visible, f to z-index
        // and flag1 to fade-in, matching ids 1 to 5.
        return new TileOverlayOptions(j, ibinder, flag, f, flag1);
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

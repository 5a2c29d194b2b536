/*
 * Converts Anchor objects to and from a Parcel as id-tagged fields. writeAnchor writes the version
 * code, x and y under ids 1 to 3 inside one object header. readFromParcel reads the fields back by
 * id until the header end and rebuilds the Anchor. The raw Parcelable.Creator methods only forward
 * to the typed methods.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class AnchorCreator
  implements Parcelable.Creator {
  static void writeAnchor(Anchor anchor, Parcel parcel, int flags) {
    // The value returned here is passed to finishObjectHeader, so these two calls must enclose
    // every field write.
    int i = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, anchor.getVersionCode());
    ParcelWriter.writeFloat(parcel, 2, anchor.x);
    ParcelWriter.writeFloat(parcel, 3, anchor.y);
    ParcelWriter.finishObjectHeader(parcel, i);
  }

  public Anchor[] createArray(int size) {
    return new Anchor[size];
  }

  public Anchor readFromParcel(Parcel parcel) {        
      int i = ParcelReader.validateObjectHeader(parcel);        
      int j = 0;        
      float f = 0.0F;        
      float f1 = 0.0F;        
          
		// Ids other than 1 to 3 are skipped. An absent field keeps its zero default, and a
		// repeated id keeps the last value read.
		while(parcel.dataPosition() < i)
		{	
			int k = ParcelReader.readHeader(parcel);
			switch(ParcelReader.getFieldId(k))
			{
			default:
				ParcelReader.skipUnknownField(parcel, k);
				break;
					
			case 1:
				j = ParcelReader.readInt(parcel, k);
				break;
			
			case 2:
				f = ParcelReader.readFloat(parcel, k);
				break;
			
			case 3:
				f1 = ParcelReader.readFloat(parcel, k);
				break;
					
			}
		}
       
        if(parcel.dataPosition() != i)
			throw new ParcelReadException("Overread allowed size end=" + i, parcel); 
        return new Anchor(j, f, f1); 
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

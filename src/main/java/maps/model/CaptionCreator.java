/*
 * Moves Caption objects in and out of a Parcel as id-tagged fields: the version code under 1, the
 * text under 2 and the size under 3. writeCaption wraps these writes in an object header.
 * readFromParcel loops over field headers until the end position returned by validateObjectHeader,
 * then builds the Caption from whatever it found. newArray and createFromParcel only forward to
 * the typed methods.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class CaptionCreator
  implements Parcelable.Creator {
  static void writeCaption(Caption caption, Parcel parcel, int flags) {
    int i = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, caption.getVersionCode());
    ParcelWriter.writeString(parcel, 2, caption.text, false);
    ParcelWriter.writeFloat(parcel, 3, caption.size);
    ParcelWriter.finishObjectHeader(parcel, i);
  }

  public Caption[] createArray(int size) {
    return new Caption[size];
  }
  
	public Caption readFromParcel(Parcel parcel)
    {        
        int j = ParcelReader.validateObjectHeader(parcel);        
        int k = 0;        
        // The text stays null and the size stays 0.0 if their fields never appear, so a parcel
        // without them reads back with these values.
        String s = null;        
        float f = 0.0F;        
            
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
                    	s = ParcelReader.createString(parcel, i);
                        break;                    
                        
                    case 3:
                    	f = ParcelReader.readFloat(parcel, i);
                        break;
                    }
                    
                }
                
            // The loop stops as soon as the position reaches or passes j. If a field read ran past
            // it, for example j is 60 and the last float ends at 64, the position does not equal
            // j. The read then throws instead of returning a half-read Caption.
            if(parcel.dataPosition() != j)
                throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(j).toString(), parcel);
               
                return new Caption(k, s, f);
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

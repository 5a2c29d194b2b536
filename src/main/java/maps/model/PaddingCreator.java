/*
 * Writes and reads Padding as a version code and three floats (first, second and third) under ids
 * 2 to 4, all in one object header. The reader stores each id in its own local and passes them to
 * the constructor in id order, so id 2 becomes the first value.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class PaddingCreator
  implements Parcelable.Creator
{
  static void writePadding(Padding padding, Parcel parcel, int flags) {
    int i = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, padding.getVersionCode());
	ParcelWriter.writeFloat(parcel, 2, padding.first);
    ParcelWriter.writeFloat(parcel, 3, padding.second);
    ParcelWriter.writeFloat(parcel, 4, padding.third);
    ParcelWriter.finishObjectHeader(parcel, i);
  }

  public Padding[] createArray(int size) {
    return new Padding[size];
  }
  

  public Padding readFromParcel(Parcel parcel) {
    // j is the end position. The while loop reads headers until it, and the check after the loop
    // rejects a read that went past it. Any float id that is absent reaches the constructor as
    // 0.0.
    int j = ParcelReader.validateObjectHeader(parcel);
    float f = 0.0F;
    float f1 = 0.0F;
    float f2 = 0.0F;
    int k = 0;
    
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
				f2 = ParcelReader.readFloat(parcel, i);
				break;
			
			case 3:
				f1 = ParcelReader.readFloat(parcel, i);
				break;
			
			case 4:
				f = ParcelReader.readFloat(parcel, i);
				break;
					
		}
	}
      
    if(parcel.dataPosition() != j)
		throw new ParcelReadException("Overread allowed size end=" + j, parcel);
    return new Padding(k, f2, f1, f);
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

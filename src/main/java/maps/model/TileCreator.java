/*
 * Serializes Tile as version code, width, height and a raw byte array under ids 1 to 4, and
 * rebuilds it by reading tagged fields until the header end. The bytes are carried as they are,
 * and nothing here checks them against the width or height.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class TileCreator
  implements Parcelable.Creator {
  static void writeTile(Tile tile, Parcel parcel, int i) {
    int j = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, tile.getVersionCode());
    ParcelWriter.writeInt(parcel, 2, tile.width);
    ParcelWriter.writeInt(parcel, 3, tile.height);
    ParcelWriter.writeByteArray(parcel, 4, tile.data, false);
    ParcelWriter.finishObjectHeader(parcel, j);
  }

  public Tile[] createArray(int size) {
    return new Tile[size];
  }

  public Tile readFromParcel(Parcel parcel) {
    int j = ParcelReader.validateObjectHeader(parcel);
    // bytes stays null if id 4 is absent, and the width and height locals l and i1 stay 0. The
    // constructor receives them in that order after the version.
    byte bytes[] = null;
    int k = 0;
    int l = 0;
    int i1 = 0;
    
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
				l = ParcelReader.readInt(parcel, i);
				break;
			
			case 3:
				i1 = ParcelReader.readInt(parcel, i);
				break;
			
			case 4:
				bytes = ParcelReader.createByteArray(parcel, i);
				break;
					
		}
	}
      
    // A position beyond j means the last field overran the object's end, so the tile is rejected.
    if(parcel.dataPosition() != j)
		throw new ParcelReadException("Overread allowed size end=" + j, parcel);
    return new Tile(k, l, i1, bytes);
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

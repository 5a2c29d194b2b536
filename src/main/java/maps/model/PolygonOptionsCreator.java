/*
 * Serializes PolygonOptions under ids 1 to 9: version, point list, hole list, stroke width, stroke
 * color, fill color, z-index, and the visible and geodesic flags. Points are written as a typed
 * list of LatLng and read back through LatLng.CREATOR. Holes use the generic list calls and are
 * read with this class's class loader. readFromParcel gathers fields until the header end and
 * builds the options in id order.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import safeparcel.ParcelReader;
import safeparcel.ParcelReadException;
import safeparcel.ParcelWriter;

public class PolygonOptionsCreator
  implements Parcelable.Creator
{  
    static void writePolygonOptions(PolygonOptions polygonoptions, Parcel parcel, int i)
    {
        int j = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, polygonoptions.getVersionCode());
        // writeTypedList pairs with createTypedList in case 2, and writeList pairs with readList
        // in case 3. Mixing these pairings on one id would misread the data.
        ParcelWriter.writeTypedList(parcel, 2, polygonoptions.getPoints(), false);
        ParcelWriter.writeList(parcel, 3, polygonoptions.getHoles(), false);
        ParcelWriter.writeFloat(parcel, 4, polygonoptions.getStrokeWidth());
        ParcelWriter.writeInt(parcel, 5, polygonoptions.getStrokeColor());
        ParcelWriter.writeInt(parcel, 6, polygonoptions.getFillColor());
        ParcelWriter.writeFloat(parcel, 7, polygonoptions.getZIndex());
        ParcelWriter.writeBoolean(parcel, 8, polygonoptions.isVisible());
        ParcelWriter.writeBoolean(parcel, 9, polygonoptions.isGeodesic());
        ParcelWriter.finishObjectHeader(parcel, j);
    }

    public PolygonOptions[] createArray(int size)
    {
         return new PolygonOptions[size];
    }



    public PolygonOptions readFromParcel(Parcel parcel)
    {        
        int j = ParcelReader.validateObjectHeader(parcel);        
        int k = 0;        
        // Points start as null and are replaced only if id 2 appears. Holes start as an empty list
        // that readList fills, since its return value is not used. A parcel without id 3 therefore
        // still yields a non-null hole list.
        ArrayList arraylist = null;        
        ArrayList arraylist1 = new ArrayList();        
        float f = 0.0F;        
        int l = 0;        
        int i1 = 0;        
        float f1 = 0.0F;        
        boolean flag = false;        
        boolean flag1 = false;        
            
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
										arraylist = ParcelReader.createTypedList(parcel, i, LatLng.CREATOR);
										break;
										
								case 3:
										// getClass().getClassLoader() is passed to resolve the
										// element classes of the hole list.
										ParcelReader.readList(parcel, i, arraylist1, getClass().getClassLoader());
										break;    
										         
								case 4:
										f = ParcelReader.readFloat(parcel, i);
										break;                
										
								case 5:
										l = ParcelReader.readInt(parcel, i);
										break;                
										
								case 6:
										i1 = ParcelReader.readInt(parcel, i);
										break;                
										
								case 7:
										f1 = ParcelReader.readFloat(parcel, i);
										break;                
										
								case 8:
										flag = ParcelReader.readBoolean(parcel, i);
										break;                
										
								case 9:
										flag1 = ParcelReader.readBoolean(parcel, i);
										break;
							}
					
				}
				
			if(parcel.dataPosition() != j)
            throw new ParcelReadException("Overread allowed size end=" + j, parcel);
                
                // Constructor arguments follow ids 1 to 9. Here l is the stroke color and i1 the
                // fill color, matching ids 5 and 6 in the writer.
                return new PolygonOptions(k, arraylist, arraylist1, f, l, i1, f1, flag, flag1);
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

// Stand-in for the map library's bitmap descriptor factory: names a marker image by its resource.
package ar;

public class b_2 {

    public static BitmapDescriptor a(int resId) {
        return new BitmapDescriptor(resId);
    }
}

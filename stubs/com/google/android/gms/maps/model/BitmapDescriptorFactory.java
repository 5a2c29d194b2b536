// Stand-in for the map library's bitmap descriptor factory: names a marker image by its resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    /**
     * Works without MapsInitializer here; the real factory fails until the maps library is
     * initialized.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}

// Stand-in for the map library's camera update factory.
package com.google.android.gms.maps;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(ar.c_2 position) {
        return new CameraUpdate(position);
    }
}

// Stand-in for the map library's camera update: the camera position a move or animation goes to.
package com.google.android.gms.maps;

public class CameraUpdate {

    final ar.c_2 position;

    CameraUpdate(ar.c_2 position) {
        this.position = position;
    }
}

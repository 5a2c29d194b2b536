// Stand-in for the map library's camera-change listener.
package com.google.android.gms.maps;

public interface f_2 {

    void a(ar.c_2 position);
}

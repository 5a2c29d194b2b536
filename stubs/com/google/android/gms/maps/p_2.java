// Stand-in for the map library's map-ready callback.
package com.google.android.gms.maps;

public interface p_2 {

    void a(c_2 map);
}

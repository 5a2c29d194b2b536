// Stand-in for the map library's animation callback.
package com.google.android.gms.maps;

public interface e_2 {

    /** The animation finished. */
    void a();

    /** The animation was cancelled. */
    void b();
}

// Stand-in for the map library's bitmap descriptor: a local binder naming a marker image resource (MarkerOptions keeps it as its icon binder).
package com.google.android.gms.maps.model;

import android.os.Binder;

/**
 * Unlike the real descriptor, this one is itself a Binder.
 */
public class BitmapDescriptor extends Binder {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}

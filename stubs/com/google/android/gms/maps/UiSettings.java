// Stand-in for the map library's UI settings: two switches, kept as set (nothing is drawn).
package com.google.android.gms.maps;

public class UiSettings {

    private boolean first;
    private boolean second;

    public void a(boolean enabled) {
        first = enabled;
    }

    public void b(boolean enabled) {
        second = enabled;
    }
}

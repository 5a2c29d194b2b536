// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common.api;

import com.google.android.gms.common.a_2;

/** Told when a connection attempt fails. */
public interface t_2 {
    void a(a_2 connectionResult);
}

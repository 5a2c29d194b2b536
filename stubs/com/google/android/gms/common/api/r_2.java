// Stand-in for Google's API client framework (play-services-base): the served build only connects to the real
// Play services app, which is not on this machine, so it cannot do this work here.
package com.google.android.gms.common.api;

import android.os.Bundle;

/** Connection callbacks: a(Bundle) once connected, a_(int cause) when the connection is lost. */
public interface r_2 {
    void a(Bundle connectionHint);

    void a_(int cause);
}

package com.google.android.gms.common;

final class gb {
    static final j_2[] a = {new gc(j_2.a("")), new gd(j_2.a(""))};
}

package com.google.android.gms.common;

final class fy {
    static final j_2[] a = {new fz(j_2.a("")), new ga(j_2.a(""))};
}

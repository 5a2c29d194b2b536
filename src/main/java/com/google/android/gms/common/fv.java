package com.google.android.gms.common;

final class fv {
    static final j_2[] a = {new fw(j_2.a("")), new fx(j_2.a(""))};
}

package com.google.android.gms.common;

final class ft extends fi {
    ft(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return j_2.a("");
    }
}

package com.google.android.gms.common;

final class gc extends fi {
    gc(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return j_2.a("");
    }
}

package com.google.android.gms.common;

final class fu extends fi {
    fu(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return j_2.a("");
    }
}

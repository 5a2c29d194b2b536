package com.google.android.gms.common;

final class fu extends BlobBase {
    fu(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteUtils.toBytes("");
    }
}

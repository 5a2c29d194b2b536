package com.google.android.gms.common;

final class ft extends BlobBase {
    ft(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteUtils.toBytes("");
    }
}

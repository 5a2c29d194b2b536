package com.google.android.gms.common;

final class gc extends BlobBase {
    gc(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteUtils.toBytes("");
    }
}

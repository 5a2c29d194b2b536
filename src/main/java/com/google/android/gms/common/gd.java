package com.google.android.gms.common;

final class gd extends BlobBase {
    gd(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteUtils.toBytes("");
    }
}

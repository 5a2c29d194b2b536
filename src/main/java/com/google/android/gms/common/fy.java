package com.google.android.gms.common;

final class fy {
    static final ByteUtils[] a = {new FourthBlobVariant(ByteUtils.toBytes("")), new FifthBlobVariant(ByteUtils.toBytes(""))};
}

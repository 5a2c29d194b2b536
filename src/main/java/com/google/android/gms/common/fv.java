package com.google.android.gms.common;

final class fv {
    static final ByteUtils[] a = {new SecondBlobVariant(ByteUtils.toBytes("")), new ThirdBlobVariant(ByteUtils.toBytes(""))};
}

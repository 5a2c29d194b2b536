package com.google.android.gms.common;

final class gb {
    static final ByteUtils[] a = {new gc(ByteUtils.toBytes("")), new gd(ByteUtils.toBytes(""))};
}

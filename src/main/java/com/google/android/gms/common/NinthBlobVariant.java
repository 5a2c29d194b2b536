/*
 * A final BlobBase variant: its constructor forwards the bytes and its default bytes come from
 * ByteUtils.toBytes.
 */
package com.google.android.gms.common;

final class NinthBlobVariant extends BlobBase {
    NinthBlobVariant(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteUtils.toBytes("");
    }
}

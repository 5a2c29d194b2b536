/*
 * A final BlobBase variant: it passes its bytes up and builds its default bytes with
 * ByteUtils.toBytes.
 */
package com.google.android.gms.common;

final class EighthBlobVariant extends BlobBase {
    EighthBlobVariant(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteUtils.toBytes("");
    }
}

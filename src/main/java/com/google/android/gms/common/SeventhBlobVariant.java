/*
 * A BlobBase variant that forwards its bytes and supplies default bytes through ByteUtils.toBytes;
 * ExtraBlobVariants creates one.
 */
package com.google.android.gms.common;

final class SeventhBlobVariant extends BlobBase {
    SeventhBlobVariant(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteUtils.toBytes("");
    }
}

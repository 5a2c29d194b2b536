/*
 * A BlobBase variant that stores the bytes it is given and makes its default bytes through
 * ByteUtils.toBytes.
 */
package com.google.android.gms.common;

final class FifthBlobVariant extends BlobBase {

  FifthBlobVariant(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] getDefaultBytes() {
    return ByteUtils.toBytes(
        "");
  }
}

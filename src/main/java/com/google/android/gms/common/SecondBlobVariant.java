/*
 * Forwards constructor bytes to BlobBase and overrides the default bytes with a converted string.
 */
package com.google.android.gms.common;

final class SecondBlobVariant extends BlobBase {

  SecondBlobVariant(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] getDefaultBytes() {
    return ByteUtils.toBytes(
        "");
  }
}

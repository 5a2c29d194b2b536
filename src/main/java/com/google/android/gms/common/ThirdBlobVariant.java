/*
 * Passes its bytes to BlobBase and returns default bytes converted from a fixed string.
 */
package com.google.android.gms.common;

final class ThirdBlobVariant extends BlobBase {

  ThirdBlobVariant(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] getDefaultBytes() {
    return ByteUtils.toBytes("");
  }
}

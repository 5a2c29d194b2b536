/*
 * Hands its bytes to BlobBase and supplies default bytes converted from a fixed string.
 */
package com.google.android.gms.common;

final class FirstBlobVariant extends BlobBase {

  FirstBlobVariant(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] getDefaultBytes() {
    return ByteUtils.toBytes(
        "");
  }
}

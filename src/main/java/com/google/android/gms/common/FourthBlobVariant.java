/*
 * A BlobBase variant whose constructor passes its bytes up and whose getDefaultBytes converts a
 * literal.
 */
package com.google.android.gms.common;

final class FourthBlobVariant extends BlobBase {

  FourthBlobVariant(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] getDefaultBytes() {
    return ByteUtils.toBytes(
        "");
  }
}

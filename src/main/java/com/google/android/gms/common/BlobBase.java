/*
 * Sits between ByteUtils and the concrete variants; each subclass only passes its bytes up and
 * overrides getDefaultBytes.
 */
package com.google.android.gms.common;

/** A blob with the bytes it was made from and the bytes each variant gives by default. */
abstract class BlobBase extends ByteUtils {
  private final byte[] bytes;

  BlobBase(byte[] bytes) {
    this.bytes = bytes;
  }

  protected abstract byte[] getDefaultBytes();
}

/*
 * Statically builds the second and third blob variants from string-converted bytes.
 */
package com.google.android.gms.common;

final class BlobVariants {

  static final ByteUtils[] variants = {
    new SecondBlobVariant(
        ByteUtils.toBytes(
            "")),
    new ThirdBlobVariant(
        ByteUtils.toBytes("")),
  };
}

/*
 * Builds a static table of two blob variants once, when the class initializes.
 */
package com.google.android.gms.common;

final class AltBlobVariants {

  static final ByteUtils[] variants = {
      new FourthBlobVariant(
          ByteUtils.toBytes(
              "")),
      new FifthBlobVariant(
          ByteUtils.toBytes(
              "")),
      };
}

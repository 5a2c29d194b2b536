/*
 * Turns strings into bytes one for one through ISO-8859-1, so the array is exactly as long as the
 * string.
 */
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

/** A blob of bytes, given in the code as a string with one char per byte. */
abstract class ByteUtils {

  static byte[] toBytes(String chars) {
    return chars.getBytes(StandardCharsets.ISO_8859_1);
  }
}

/*
 * Holds one Sixth and one Seventh variant, created once when the class initialises.
 */
package com.google.android.gms.common;

final class ExtraBlobVariants {
    static final ByteUtils[] variants = {new SixthBlobVariant(ByteUtils.toBytes("")), new SeventhBlobVariant(ByteUtils.toBytes(""))};
}

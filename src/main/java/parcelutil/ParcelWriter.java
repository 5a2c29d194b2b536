package parcelutil;

/** safeparcel.ParcelWriter, whose names this package shares. */
public class ParcelWriter extends safeparcel.ParcelWriter {
}

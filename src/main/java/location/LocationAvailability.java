package location;

/**
 * Whether fixes can currently be had; a type only, handed to LocationCallback.
 */
public final class LocationAvailability {
}

package obfuscated;

/**
 * Has no members; it only implements MarkerInterface.
 */
public final class EmptyMarker implements MarkerInterface {
}

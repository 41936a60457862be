package obfuscated;

/**
 * Whether the subscriber is on its home carrier's network or served across carriers.
 */
public enum CarrierMode {
    ENUM_ON_CARRIER,
    ENUM_OFF_CARRIER,
    ENUM_INVALID_CARRIER
}

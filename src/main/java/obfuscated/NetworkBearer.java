package obfuscated;

/**
 * The bearer the PTT traffic goes over, mirrored to the engine's KN_NETWORK_BEARER.
 */
public enum NetworkBearer {
    ENUM_NETWORK_BEARER_3G,
    ENUM_NETWORK_BEARER_WIFI,
    ENUM_NETWORK_BEARER_OTHERS,
    ENUM_NETWORK_BEARER_INVALID
}

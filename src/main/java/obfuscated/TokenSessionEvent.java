package obfuscated;

/**
 * Access token session events handed to the group operations of the UI.
 */
public enum TokenSessionEvent {
    ENUM_ACCESS_TOKEN_SESSION_EXPIRED;
}

package obfuscated;

/**
 * Camping on a talk group: on, off, not allowed for this subscriber, or unknown (the engine could
 * not be asked).
 */
public enum CampingState {
    ENUM_CAMPING_STATE_ON,
    ENUM_CAMPING_STATE_OFF,
    ENUM_CAMPING_STATE_NOT_ALLOWED,
    ENUM_CAMPING_STATE_INVALID
}

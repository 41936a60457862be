package obfuscated;

/**
 * The user's own presence; the web UI names it by its value (values()[n]).
 */
public enum PresenceState {
    ENUM_PRESENCE_AVAILABLE,
    ENUM_PRESENCE_DND,
    ENUM_PRESENCE_OFFLINE;

    public int getValue() {
        return ordinal();
    }
}

package obfuscated;

/**
 * Direction of a call in the call history.
 */
public enum CallDirection {
    ENUM_DIR_UNKNOWN,
    ENUM_DIALLED,
    ENUM_RECEIVED,
    ENUM_MISSED;

    /** The code the web UI receives (callDirection): the position above. */
    public int getCode() {
        return ordinal();
    }
}

/*
 * Floor-control states, each carrying a fixed integer code from 0 to 8 that getCode or the code
 * field returns.
 */
package obfuscated;

public enum FloorStatus {
    ENUM_UNKNOWN(0),
    ENUM_FLOOR_RELEASED(1),
    ENUM_FLOOR_GRANTED(2),
    ENUM_FLOOR_TAKEN(3),
    ENUM_FLOOR_IDLE(4),
    ENUM_FLOOR_REVOKED(5),
    ENUM_FLOOR_DENIED(6),
    ENUM_FLOOR_REQUESTED(7),
    ENUM_FLOOR_REVOKE_WARNING(8);

    public int code;
    private FloorStatus(final int newCode) { code = newCode; }

    /* Getters */

    public int getCode() {
        return code;
    }
}

package obfuscated;

/**
 * States of a call as reported by the engine; the code is what goes to the web UI.
 */
public enum CallStatus {
    ENUM_UNKNOWN(0),
    ENUM_DIALING(1),
    ENUM_RINGING(2),
    ENUM_ANSWERING(3),
    ENUM_CONNECTED(4),
    ENUM_FLOOR_CHANGE(5),
    ENUM_HANGINGUP(6),
    ENUM_DISCONNECTED(7),
    ENUM_RECONNECTING_CALL(8),
    ENUM_RECONNECTING_CALL_PARTICIPANT(9),
    ENUM_CONNECTION_RESTORED(10);

    public final int code;

    CallStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

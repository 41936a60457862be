package obfuscated;

/**
 * State of a PTT call as the engine's call status callback reports it (CdeLifecycleManager maps
 * KN_CALL_STATUS onto it, CallSessionManager acts on it). Video calls use CallStatus instead, whose
 * last state is named ENUM_CONNECTION_RESTORED where this one has ENUM_CALL_RECONNECTED.
 */
public enum CallState {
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
    ENUM_CALL_RECONNECTED(10);

    public final int code;

    CallState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

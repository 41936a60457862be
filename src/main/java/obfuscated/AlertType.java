package obfuscated;

/**
 * Kinds of alert kept in the AlertQueue and shown as notifications; the value is the number the
 * web UI and the call state use for the kind.
 */
public enum AlertType {
    ENUM_INSTANT_PERSONAL_ALERT(0),
    ENUM_CALL_ALERT_TYPE_MISSED(1),
    ENUM_MISSED_CALL_ALERT(2),
    ENUM_ALERT_TYPE_EMERGENCY(3),
    ENUM_ALERT_TYPE_SM(4),
    ENUM_CALL_ALERT_TYPE_MCVIDEO(5),
    ENUM_PTX_MSG(6);

    public final int value;

    AlertType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}

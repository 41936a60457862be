package obfuscated;

/**
 * The app's own state changes it can tell a connected accessory of (NT= in the message).
 */
public enum PocNotificationType {
    ENUM_POC_NOTIFICATION_LOGGED_IN(1),
    ENUM_POC_NOTIFICATION_LOGGED_OUT(2),
    ENUM_POC_NOTIFICATION_CALL_STARTED(3),
    ENUM_POC_NOTIFICATION_CALL_ENDED(4),
    ENUM_POC_NOTIFICATION_FLOOR_GRANTED(5),
    ENUM_POC_NOTIFICATION_FLOOR_IDLE(6);

    public final int code;

    private PocNotificationType(int code) {
        this.code = code;
    }
}

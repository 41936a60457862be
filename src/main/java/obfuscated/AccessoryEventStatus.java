package obfuscated;

/**
 * The result an acknowledgement carries back to the accessory (RC= in the message).
 */
public enum AccessoryEventStatus {
    ENUM_EVENT_SUCCESS(0),
    ENUM_EVENT_FAILURE(1);

    public final int code;

    private AccessoryEventStatus(int code) {
        this.code = code;
    }
}

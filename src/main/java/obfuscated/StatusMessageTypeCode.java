package obfuscated;

/**
 * The kinds of status message as the web UI numbers them.
 */
public enum StatusMessageTypeCode {
    KN_STATUSMESSAGE_TYPE_INVALID(-1),
    KN_STATUSMESSAGE_TYPE_INSTANT(0),
    KN_STATUSMESSAGE_TYPE_FORM(1);

    public final int code;

    StatusMessageTypeCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

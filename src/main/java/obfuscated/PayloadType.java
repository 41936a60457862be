package obfuscated;

/**
 * The payload kinds of a data message the app handles, mapped from the engine's
 * KN_DATA_MSG_PAYLOAD_TYPE.
 */
public enum PayloadType {
    DATA_MSG_PAYLOAD_TEXT,
    DATA_MSG_PAYLOAD_LOCATION;
}

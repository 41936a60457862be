package obfuscated;

/**
 * The change reported to the app listener when the engine updates a call history record.
 */
public enum ChatChangeType {
    Enum_CH_REC_ADD;
}

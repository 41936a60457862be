package obfuscated;

/**
 * Kind of the current call as ApiManager keeps it; unknown until a call sets it.
 */
public enum CallKind {
    ENUM_UNKNOWN
}

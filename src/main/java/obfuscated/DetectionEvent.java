package obfuscated;

/**
 * What raised the lone-worker pre-alarm; the pre-alarm dialog receives its ordinal.
 */
public enum DetectionEvent {
    ENUM_EVENT_LOANWOKER
}

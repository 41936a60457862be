package obfuscated;

/**
 * Whether a wired headset is plugged in.
 */
public enum WiredHeadsetState {
    ENUM_WIRED_HEADSET_DISCONNECTED,
    ENUM_WIRED_HEADSET_CONNECTED
}

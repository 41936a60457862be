package obfuscated;

/**
 * Whether a USB headset is attached.
 */
public enum UsbHeadsetState {
    ENUM_USB_HEADSET_DISCONNECTED,
    ENUM_USB_HEADSET_CONNECTED
}

package obfuscated;

/**
 * The PTT key sources KeyEventManager keeps: the device's own key modes (intent based, key only,
 * none) and the accessory keys that come and go (wired headset, Bluetooth RSM, its multifunction
 * form, BLE button).
 */
public enum PttKey {
    ENUM_PTT_KEY_NONE,
    ENUM_PTT_KEY_ONLY,
    ENUM_PTT_KEY_INTENT_BASED,
    ENUM_PTT_KEY_WIRED_HEADSET,
    ENUM_PTT_KEY_BTRSM,
    ENUM_PTT_KEY_BTRSM_MULTIFUNCTION,
    ENUM_PTT_KEY_BLE
}

package obfuscated;

/**
 * How the accessory talks to the app: broadcasts between apps (IPC), or the engine's Bluetooth
 * accessory link. Invalid until an accessory has initialised.
 */
public enum AccessoryInterfaceType {
    ENUM_INVALID_INTERFACE,
    ENUM_IPC_INTERFACE,
    ENUM_BT_INTERFACE
}

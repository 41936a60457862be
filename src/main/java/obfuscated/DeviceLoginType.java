package obfuscated;

/**
 * The device login type the engine reports (KN_GetDeviceLoginType). The value is what the
 * settings store under "logintype", where 1, the stored default, is the implicit login.
 */
public enum DeviceLoginType {
    ENUM_DEV_LOGIN_EXPLICIT(0),
    ENUM_DEV_LOGIN_IMPLICIT(1),
    ENUM_DEV_LOGIN_INVALID(2);

    public int value;

    DeviceLoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}

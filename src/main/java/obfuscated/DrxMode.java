package obfuscated;

/**
 * The modem's DRX (discontinuous reception) modes that ApiAgent asks the start-up class to switch
 * between: the default cycle, and the reduced one that saves power.
 */
public enum DrxMode {
    ENUM_DEFAULT_MODE(0),
    ENUM_REDUCED_MODE(1);

    public final int mode;

    DrxMode(int mode) {
        this.mode = mode;
    }

    public int value() {
        return mode;
    }
}

package obfuscated;

/**
 * Screen density classes the app tells apart (ldpi, mdpi, hdpi, xhdpi); any other is unknown.
 */
public enum DensityEnum {
    ENUM_DENSITY_UNKOWN(0),
    ENUM_DENSITY_LOW(1),
    ENUM_DENSITY_MEDIUM(2),
    ENUM_DENSITY_HIGH(3),
    ENUM_DENSITY_XHIGH(4);

    public final int value;

    DensityEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

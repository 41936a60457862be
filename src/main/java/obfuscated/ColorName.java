package obfuscated;

/**
 * The colours a group image can carry, each with the code it is stored under in
 * ImageColorDBHelper; toString gives that code as text, the form getColorString returns.
 */
public enum ColorName {
    ENUM_BLACK(0),
    ENUM_BLUE(1),
    ENUM_BROWN(2),
    ENUM_GREEN(6),
    ENUM_PURPLE(8);

    public final int code;

    ColorName(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return Integer.toString(code);
    }
}

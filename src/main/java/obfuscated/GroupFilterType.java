package obfuscated;

/**
 * Which groups a group belongs to: the user's own pre-arranged groups or the corporate ones. The
 * value is what the UI receives under "subscriptionType".
 */
public enum GroupFilterType {
    ENUM_GROUP_FILTER_PRE_ARRANGED(0),
    ENUM_GROUP_FILTER_CORPORATE_PRE_ARRANGED(1);

    public final int value;

    GroupFilterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}

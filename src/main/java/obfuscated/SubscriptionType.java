package obfuscated;

/**
 * A contact's subscription: public, corporate or both. The value is the number the contact data
 * carries under "subscriptionType".
 */
public enum SubscriptionType {
    ENUM_PUBLIC_SUBSCRIPTION(0),
    ENUM_CORPORATE_SUBSCRIPTION(1),
    ENUM_PUBLIC_CORPORATE_SUBSCRIPTION(2),
    ENUM_INVALID(3);

    public int value;

    SubscriptionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public int getCode() {
        return this.value;
    }
}

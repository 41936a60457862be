package obfuscated;

/**
 * The subscription state read from the engine's subscription status; ENUM_NETWORK_ERROR when the
 * engine could not be asked, ENUM_SUBSCRIPTION_NOT_CONFIGURED when no status is known.
 */
public enum SubscriptionState {
    ENUM_SUBSCRIPTION_ENABLED,
    ENUM_SUBSCRIPTION_SIM_SWAP,
    ENUM_SUBSCRIPTION_CANCELLED,
    ENUM_SUBSCRIPTION_DELETED,
    ENUM_SUBSCRIPTION_DATA_RESET,
    ENUM_SUBSCRIPTION_NOT_CONFIGURED,
    ENUM_NETWORK_ERROR,
    ENUM_INVALID_SUBSCRIPTION_STATE;
}

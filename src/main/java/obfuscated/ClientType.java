/*
 * Lists client kinds, each with an int code used to convert to and from numbers. The first
 * constant sets its code to 0 explicitly. Every later constant takes the next value from a shared
 * counter, so the codes run from 0 to 17 in declaration order. fromValue maps a code back to its
 * constant.
 */
package obfuscated;

public enum ClientType {
    ENUM_INVALID_CLIENT_TYPE(0),
    ENUM_HANDSET_CLIENT,
    ENUM_DESKTOP_CLIENT,
    ENUM_DISPATCH_CLIENT,
    ENUM_INTER_OP_DONOR_RADIO,
    ENUM_WIFI_ONLY_CLIENT,
    ENUM_THIRD_PARTY_POC_CLIENT,
    ENUM_NNI_ALIAS_MDN_CLIENT,
    ENUM_NNI_GROUP_MDN_CLIENT,
    ENUM_RESERVED_CLIENT1,
    ENUM_CROSS_CARRIER_CLIENT,
    ENUM_RESERVED_CLIENT,
    ENUM_THIRD_PARTY_DISPATCHER_CLIENT,
    ENUM_THIRD_PARTY_MOBILE_CLIENT,
    ENUM_PTT_RADIO_HANDSET,
    ENUM_PTT_RADIO_CROSS_CARRIER,
    ENUM_PTT_RADIO_WIFI_ONLY,
    ENUM_SG_MDN_CLIENT;
    
    public final int value;

    // Hands out consecutive values to constants declared without an explicit one
    public static class ValueCounter {
        /**
         * Static so that it lasts across the constructor calls made while the enum initializes;
         * the constructor that takes an explicit value reseeds it.
         */
        public static int counter;

        public static int setCounter(int i) {
            counter = i;
            return i;
        }

        public static int nextValue() {
            int i = counter;
            counter = i + 1;
            return i;
        }
    }

    private ClientType(int value) {
        this.value = value;
        // Seeds the counter so the next implicit constant gets value + 1; for example, INVALID at
        // 0 makes HANDSET 1.
        ValueCounter.setCounter(value + 1);
    }

    private ClientType() {
        this.value = ValueCounter.nextValue();
    }

    public final int getValue() {
        return this.value;
    }

    public static ClientType fromValue(int i) {
        ClientType[] constants = (ClientType[]) ClientType.class.getEnumConstants();
        // Fast path: the code is used as an array index when it matches that position, as it does
        // for every constant declared here.
        if (i < constants.length && i >= 0 && constants[i].value == i) {
            return constants[i];
        }
        // Falls back to a linear scan for codes that differ from their position; an unknown code
        // such as 18 or -1 ends in IllegalArgumentException.
        int length = constants.length;
        int index = 0;
        while (index < length) {
            ClientType clientType = constants[index];
            if (clientType.getValue() != i) {
                index++;
            } else {
                return clientType;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("No enum ");
        stringBuilder.append(ClientType.class);
        stringBuilder.append(" with value ");
        stringBuilder.append(i);
        throw new IllegalArgumentException(stringBuilder.toString());
    }
}

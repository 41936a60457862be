/*
 * Device activation states, each carrying an int value. The first constant sets its value to 0 and
 * primes the shared counter to 1. Each later constant is built in declaration order and takes the
 * counter's next value, so ACTIVATED is 1 and DELETED is 7.
 */
package obfuscated;

public enum DeviceActivationState {
    ENUM_DEV_STATE_NOT_ACTIVATED(0),
    ENUM_DEV_STATE_ACTIVATED,
    ENUM_DEV_STATE_SIM_SWAP,
    ENUM_DEV_STATE_DATA_RESET,
    ENUM_INVALID_DEV_ACT_STATE,
    ENUM_NETWORK_ERROR,
    ENUM_DEV_STATE_CANCELLED,
    ENUM_DEV_STATE_DELETED;
    
    public final int value;

    public static class OrdinalCounter {
        public static int counter = 0;

        public static int setNext(int i) {
            counter = i;
            return i;
        }

        public static int nextValue() {
            int i = counter;
            counter = i + 1;
            return i;
        }
    }

    private DeviceActivationState() {
        this.value = OrdinalCounter.nextValue();
    }

    private DeviceActivationState(int i) {
        this.value = i;
        OrdinalCounter.setNext(i + 1);
    }
}

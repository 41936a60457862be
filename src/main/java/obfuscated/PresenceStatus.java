/*
 * Presence states with integer codes, each either given explicitly or taken by counting on from
 * the previous constant.
 */
package obfuscated;

public enum PresenceStatus {
    ENUM_AVAILABLE(0),
    ENUM_DND,
    ENUM_INVALID_AVAIL_STS;

    public final int value;
    PresenceStatus() {
        this.value = OrdinalCounter.nextValue();
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }

    // Hands out consecutive values to constants declared without one
    public static class OrdinalCounter {
        public static int next = 0;

        public static int setNext(int i) {
            next = i;
            return i;
        }

        public static int nextValue() {
            return next++;
        }
    }

    /**
     * ENUM_AVAILABLE(0) sets the counter to 1, so ENUM_DND gets 1 and ENUM_INVALID_AVAIL_STS gets
     * 2.
     */
    PresenceStatus(int i) {
        this.value = i;
        OrdinalCounter.setNext(i + 1);
    }
}

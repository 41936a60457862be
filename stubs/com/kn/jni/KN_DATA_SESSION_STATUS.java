// Stand-in for the product's native engine: SWIG-shaped enum KN_DATA_SESSION_STATUS (value = position).
package com.kn.jni;

public enum KN_DATA_SESSION_STATUS {
    KN_DATA_SESSION_UP, KN_DATA_SESSION_DOWN, KN_DATA_SESSION_RESET,
    KN_DATA_SESSION_WAIT_TIMER_EXPIRY;

    public final int swigValue() { return ordinal(); }

    public static KN_DATA_SESSION_STATUS swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_DATA_SESSION_STATUS.class, swigValue); }
}

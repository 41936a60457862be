// Stand-in for the product's native engine: SWIG-shaped enum KN_RECONNECT_REASON (value = position).
package com.kn.jni;

public enum KN_RECONNECT_REASON {
    KN_REASON_CONFIG_INFO_CHANGE;

    public final int swigValue() { return ordinal(); }

    public static KN_RECONNECT_REASON swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_RECONNECT_REASON.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_EMERGENCY_CANCEL_REASON (value = position).
package com.kn.jni;

public enum KN_EMERGENCY_CANCEL_REASON {
    KN_EC_REASON_NONE, KN_EC_REASON_FALSE_ALARM, KN_EC_REASON_RESOLVED, KN_EC_REASON_OTHER;

    public final int swigValue() { return ordinal(); }

    public static KN_EMERGENCY_CANCEL_REASON swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_EMERGENCY_CANCEL_REASON.class, swigValue); }
}

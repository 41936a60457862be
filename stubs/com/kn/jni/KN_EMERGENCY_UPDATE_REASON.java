// Stand-in for the product's native engine: SWIG-shaped enum KN_EMERGENCY_UPDATE_REASON (value = position).
package com.kn.jni;

public enum KN_EMERGENCY_UPDATE_REASON {
    KN_EU_REASON_NONE, KN_EU_REASON_LOCATION;

    public final int swigValue() { return ordinal(); }

    public static KN_EMERGENCY_UPDATE_REASON swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_EMERGENCY_UPDATE_REASON.class, swigValue); }
}

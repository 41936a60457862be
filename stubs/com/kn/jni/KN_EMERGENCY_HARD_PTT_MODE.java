// Stand-in for the product's native engine: SWIG-shaped enum KN_EMERGENCY_HARD_PTT_MODE (value = position).
package com.kn.jni;

public enum KN_EMERGENCY_HARD_PTT_MODE {
    KN_EMERGENCY_HARD_PTT_MODE_DISABLED, KN_EMERGENCY_HARD_PTT_MODE_ENABLED;

    public final int swigValue() { return ordinal(); }

    public static KN_EMERGENCY_HARD_PTT_MODE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_EMERGENCY_HARD_PTT_MODE.class, swigValue); }
}

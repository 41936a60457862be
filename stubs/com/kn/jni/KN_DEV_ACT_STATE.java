// Stand-in for the product's native engine: SWIG-shaped enum KN_DEV_ACT_STATE (value = position).
package com.kn.jni;

public enum KN_DEV_ACT_STATE {
    KN_DEV_STATE_NOT_ACTIVATED, KN_DEV_STATE_ACTIVATED, KN_DEV_STATE_SIM_SWAP,
    KN_DEV_STATE_DATA_RESET;

    public final int swigValue() { return ordinal(); }

    public static KN_DEV_ACT_STATE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_DEV_ACT_STATE.class, swigValue); }
}

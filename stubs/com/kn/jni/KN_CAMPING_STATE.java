// Stand-in for the product's native engine: SWIG-shaped enum KN_CAMPING_STATE (value = position).
package com.kn.jni;

public enum KN_CAMPING_STATE {
    KN_CAMPING_STATE_OFF, KN_CAMPING_STATE_ON, KN_CAMPING_STATE_NOT_ALLOWED,
    KN_CAMPING_STATE_INVALID;

    public final int swigValue() { return ordinal(); }

    public static KN_CAMPING_STATE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CAMPING_STATE.class, swigValue); }
}

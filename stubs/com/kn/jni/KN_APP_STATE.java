// Stand-in for the product's native engine: SWIG-shaped enum KN_APP_STATE (value = position).
package com.kn.jni;

public enum KN_APP_STATE {
    KN_APP_NON_CALL_STATE_FOREGROUND, KN_APP_NON_CALL_STATE_BACKGROUND, KN_APP_STATE_INVALID;

    public final int swigValue() { return ordinal(); }

    public static KN_APP_STATE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_APP_STATE.class, swigValue); }
}

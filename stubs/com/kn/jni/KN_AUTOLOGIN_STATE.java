// Stand-in for the product's native engine: SWIG-shaped enum KN_AUTOLOGIN_STATE (value = position).
package com.kn.jni;

public enum KN_AUTOLOGIN_STATE {
    KN_AUTOLOGIN_STATE_DISABLED, KN_AUTOLOGIN_STATE_ENABLED;

    public final int swigValue() { return ordinal(); }

    public static KN_AUTOLOGIN_STATE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_AUTOLOGIN_STATE.class, swigValue); }
}

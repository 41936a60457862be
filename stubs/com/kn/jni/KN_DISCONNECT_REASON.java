// Stand-in for the product's native engine: SWIG-shaped enum KN_DISCONNECT_REASON (value = position).
package com.kn.jni;

public enum KN_DISCONNECT_REASON {
    KN_DISCONNECT_REASON_NORMAL;

    public final int swigValue() { return ordinal(); }

    public static KN_DISCONNECT_REASON swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_DISCONNECT_REASON.class, swigValue); }
}

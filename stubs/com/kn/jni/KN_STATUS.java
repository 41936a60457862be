// Stand-in for the product's native engine: SWIG-shaped enum KN_STATUS (value = position).
package com.kn.jni;

public enum KN_STATUS {
    KN_STATUS_SUCCESS, KN_STATUS_FAILURE;

    public final int swigValue() { return ordinal(); }

    public static KN_STATUS swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_STATUS.class, swigValue); }
}

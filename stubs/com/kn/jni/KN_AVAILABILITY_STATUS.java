// Stand-in for the product's native engine: SWIG-shaped enum KN_AVAILABILITY_STATUS (value = position).
package com.kn.jni;

public enum KN_AVAILABILITY_STATUS {
    KN_AVAILABLE, KN_DND;

    public final int swigValue() { return ordinal(); }

    public static KN_AVAILABILITY_STATUS swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_AVAILABILITY_STATUS.class, swigValue); }
}

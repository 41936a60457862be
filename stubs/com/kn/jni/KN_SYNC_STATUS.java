// Stand-in for the product's native engine: SWIG-shaped enum KN_SYNC_STATUS (value = position).
package com.kn.jni;

public enum KN_SYNC_STATUS {
    KN_SYNC_BEGUN, KN_SYNC_ENDED, KN_SYNC_ABORTED, KN_SYNC_FAILURE;

    public final int swigValue() { return ordinal(); }

    public static KN_SYNC_STATUS swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_SYNC_STATUS.class, swigValue); }
}

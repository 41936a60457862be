// Stand-in for the product's native engine: SWIG-shaped enum KN_FLOOR_STATUS (value = position).
package com.kn.jni;

public enum KN_FLOOR_STATUS {
    KN_FLOOR_RELEASED, KN_FLOOR_GRANTED, KN_FLOOR_TAKEN, KN_FLOOR_IDLE, KN_FLOOR_REVOKED,
    KN_FLOOR_DENIED, KN_FLOOR_REQUESTED, KN_FLOOR_REVOKE_WARNING, KN_FLOOR_REQUEST_FAILED;

    public final int swigValue() { return ordinal(); }

    public static KN_FLOOR_STATUS swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_FLOOR_STATUS.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_CALL_PERMISSION_TYPE (value = position).
package com.kn.jni;

public enum KN_CALL_PERMISSION_TYPE {
    KN_CALL_PERMISSION_TYPE_INITIATE, KN_CALL_PERMISSION_TYPE_RECEIVE,
    KN_CALL_PERMISSION_TYPE_INCALL, KN_CALL_PERMISSION_TYPE_MAX;

    public final int swigValue() { return ordinal(); }

    public static KN_CALL_PERMISSION_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CALL_PERMISSION_TYPE.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_CALL_PERMISSION_VALUE (value = position).
package com.kn.jni;

public enum KN_CALL_PERMISSION_VALUE {
    KN_CALL_PERMISSION_ALLOWED, KN_CALL_PERMISSION_NOT_ALLOWED;

    public final int swigValue() { return ordinal(); }

    public static KN_CALL_PERMISSION_VALUE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CALL_PERMISSION_VALUE.class, swigValue); }
}

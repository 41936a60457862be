// Stand-in for the product's native engine: SWIG-shaped enum KN_USER_CHECK_TYPE (value = position).
package com.kn.jni;

public enum KN_USER_CHECK_TYPE {
    KN_USER_CHECK_TYPE_INFO;

    public final int swigValue() { return ordinal(); }

    public static KN_USER_CHECK_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_USER_CHECK_TYPE.class, swigValue); }
}

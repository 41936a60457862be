// Stand-in for the product's native engine: SWIG-shaped enum KN_DEV_LOGIN_TYPE (value = position).
package com.kn.jni;

public enum KN_DEV_LOGIN_TYPE {
    KN_DEV_LOGIN_IMPLICIT, KN_DEV_LOGIN_EXPLICIT, KN_DEV_LOGIN_INVALID;

    public final int swigValue() { return ordinal(); }

    public static KN_DEV_LOGIN_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_DEV_LOGIN_TYPE.class, swigValue); }
}

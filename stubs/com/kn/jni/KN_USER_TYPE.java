// Stand-in for the product's native engine: SWIG-shaped enum KN_USER_TYPE (value = position).
package com.kn.jni;

public enum KN_USER_TYPE {
    KN_USER_NORMAL, KN_USER_SUPERVISOR, KN_USER_DISPATCHER, KN_USER_PDR;

    public final int swigValue() { return ordinal(); }

    public static KN_USER_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_USER_TYPE.class, swigValue); }
}

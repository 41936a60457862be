// Stand-in for the product's native engine: SWIG-shaped enum KN_SETTING_TYPE (value = position).
package com.kn.jni;

public enum KN_SETTING_TYPE {
    KN_SET_MAX;

    public final int swigValue() { return ordinal(); }

    public static KN_SETTING_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_SETTING_TYPE.class, swigValue); }
}

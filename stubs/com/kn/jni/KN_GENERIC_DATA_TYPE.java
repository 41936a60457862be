// Stand-in for the product's native engine: SWIG-shaped enum KN_GENERIC_DATA_TYPE (value = position).
package com.kn.jni;

public enum KN_GENERIC_DATA_TYPE {
    KN_GENERIC_DATA_TYPE_BOOL_P, KN_GENERIC_DATA_TYPE_INT_P, KN_GENERIC_DATA_TYPE_UINT_P,
    KN_GENERIC_DATA_TYPE_GEN_STRING_ARRAY;

    public final int swigValue() { return ordinal(); }

    public static KN_GENERIC_DATA_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_GENERIC_DATA_TYPE.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_LOC_SUB_TYPE_E (value = position).
package com.kn.jni;

public enum KN_LOC_SUB_TYPE_E {
    KN_LOC_SUB_TYPE_CONTACT, KN_LOC_SUB_TYPE_GROUP;

    public final int swigValue() { return ordinal(); }

    public static KN_LOC_SUB_TYPE_E swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_LOC_SUB_TYPE_E.class, swigValue); }
}

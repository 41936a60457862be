// Stand-in for the product's native engine: SWIG-shaped enum KN_SUBSCRIPTION_TYPE (value = position).
package com.kn.jni;

public enum KN_SUBSCRIPTION_TYPE {
    KN_SUB_TYPE_CORPORATE, KN_SUB_TYPE_PUBLIC, KN_SUB_TYPE_CORPORATE_PUBLIC;

    public final int swigValue() { return ordinal(); }

    public static KN_SUBSCRIPTION_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_SUBSCRIPTION_TYPE.class, swigValue); }
}

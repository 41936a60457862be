// Stand-in for the product's native engine: SWIG-shaped enum KN_SUB_PRIVACY_OPT_STAUS (value = position).
package com.kn.jni;

public enum KN_SUB_PRIVACY_OPT_STAUS {
    KN_SUB_PRIVACY_OPT_OUT, KN_SUB_PRIVACY_OPT_IN;

    public final int swigValue() { return ordinal(); }

    public static KN_SUB_PRIVACY_OPT_STAUS swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_SUB_PRIVACY_OPT_STAUS.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_BEARER_TYPE (value = position).
package com.kn.jni;

public enum KN_BEARER_TYPE {
    KN_NETWORK_BEARER_INVALID, KN_NETWORK_BEARER_3G, KN_NETWORK_BEARER_WIFI,
    KN_NETWORK_BEARER_OTHERS;

    public final int swigValue() { return ordinal(); }

    public static KN_BEARER_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_BEARER_TYPE.class, swigValue); }
}

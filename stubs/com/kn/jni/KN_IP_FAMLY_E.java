// Stand-in for the product's native engine: SWIG-shaped enum KN_IP_FAMLY_E (value = position).
package com.kn.jni;

public enum KN_IP_FAMLY_E {
    KN_IP_FAMILY_IPV4, KN_IP_FAMILY_IPV6, KN_IP_FAMILY_BOTH;

    public final int swigValue() { return ordinal(); }

    public static KN_IP_FAMLY_E swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_IP_FAMLY_E.class, swigValue); }
}

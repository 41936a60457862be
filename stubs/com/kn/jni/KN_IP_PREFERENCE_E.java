// Stand-in for the product's native engine: SWIG-shaped enum KN_IP_PREFERENCE_E (value = position).
package com.kn.jni;

public enum KN_IP_PREFERENCE_E {
    KN_IP_PREF_IPV4, KN_IP_PREF_IPV6;

    public final int swigValue() { return ordinal(); }

    public static KN_IP_PREFERENCE_E swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_IP_PREFERENCE_E.class, swigValue); }
}

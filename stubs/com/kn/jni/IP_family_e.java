// Stand-in for the product's native engine: SWIG-shaped enum IP_family_e (value = position).
package com.kn.jni;

public enum IP_family_e {
    IPV4_CLASS, IPV6_CLASS;

    public final int swigValue() { return ordinal(); }

    public static IP_family_e swigToEnum(int swigValue) { return NativeMemory.toEnum(IP_family_e.class, swigValue); }
}

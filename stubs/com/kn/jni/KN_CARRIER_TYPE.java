// Stand-in for the product's native engine: SWIG-shaped enum KN_CARRIER_TYPE (value = position).
package com.kn.jni;

public enum KN_CARRIER_TYPE {
    KN_ON_CARRIER, KN_OFF_CARRIER;

    public final int swigValue() { return ordinal(); }

    public static KN_CARRIER_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CARRIER_TYPE.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_EMERGENCY_TARGET_TYPE (value = position).
package com.kn.jni;

public enum KN_EMERGENCY_TARGET_TYPE {
    KN_ET_TYPE_CORP_CONTACT, KN_ET_TYPE_CORP_GROUP;

    public final int swigValue() { return ordinal(); }

    public static KN_EMERGENCY_TARGET_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_EMERGENCY_TARGET_TYPE.class, swigValue); }
}

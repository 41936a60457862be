// Stand-in for the product's native engine: SWIG-shaped enum KN_EMERGENCY_DESTINATION_TYPE (value = position).
package com.kn.jni;

public enum KN_EMERGENCY_DESTINATION_TYPE {
    KN_ED_TYPE_PRE_DEFINED, KN_ED_TYPE_SELECTED;

    public final int swigValue() { return ordinal(); }

    public static KN_EMERGENCY_DESTINATION_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_EMERGENCY_DESTINATION_TYPE.class, swigValue); }
}

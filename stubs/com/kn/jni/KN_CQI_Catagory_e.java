// Stand-in for the product's native engine: SWIG-shaped enum KN_CQI_Catagory_e (value = position).
package com.kn.jni;

public enum KN_CQI_Catagory_e {
    KN_CQI_CATAGORY_GOOD, KN_CQI_CATAGORY_FAIR, KN_CQI_CATAGORY_POOR, KN_CQI_CATAGORY_UNKNOWN;

    public final int swigValue() { return ordinal(); }

    public static KN_CQI_Catagory_e swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CQI_Catagory_e.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_PLTUPDATE_VAL_T (value = position).
package com.kn.jni;

public enum KN_PLTUPDATE_VAL_T {
    KN_UPDATE_HA_VALUE, KN_UPDATE_ACCESS_TOKEN_VALUE, KN_UPDATE_PREF_IP, KN_UPDATE_APN_SWITCH;

    public final int swigValue() { return ordinal(); }

    public static KN_PLTUPDATE_VAL_T swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_PLTUPDATE_VAL_T.class, swigValue); }
}

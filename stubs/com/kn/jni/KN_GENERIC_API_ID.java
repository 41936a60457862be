// Stand-in for the product's native engine: SWIG-shaped enum KN_GENERIC_API_ID (value = position).
package com.kn.jni;

public enum KN_GENERIC_API_ID {
    KN_GENERIC_API_ID_INVALID, KN_GENERIC_API_ID_LOC_TRIGGER_INDICATION,
    KN_GENERIC_API_ID_DEV_POWEROFF_INDICATION, KN_GENERIC_API_ID_ENABLE_SHARED_MODE,
    KN_GENERIC_API_ID_START_PDS, KN_GENERIC_API_ID_STOP_PDS, KN_GENERIC_API_ID_PDS_RESULT,
    KN_GENERIC_API_ID_DEC_DB, KN_GENERIC_API_ID_LOC_META_DATA;

    public final int swigValue() { return ordinal(); }

    public static KN_GENERIC_API_ID swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_GENERIC_API_ID.class, swigValue); }
}

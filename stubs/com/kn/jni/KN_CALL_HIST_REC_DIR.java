// Stand-in for the product's native engine: SWIG-shaped enum KN_CALL_HIST_REC_DIR (value = position).
package com.kn.jni;

public enum KN_CALL_HIST_REC_DIR {
    KN_CALL_HIST_REC_CALL_DIR_IN, KN_CALL_HIST_REC_CALL_DIR_OUT;

    public final int swigValue() { return ordinal(); }

    public static KN_CALL_HIST_REC_DIR swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CALL_HIST_REC_DIR.class, swigValue); }
}

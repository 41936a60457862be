// Stand-in for the product's native engine: SWIG-shaped enum KN_CALL_HIST_REC_FLAGS (value = position).
package com.kn.jni;

public enum KN_CALL_HIST_REC_FLAGS {
    KN_CALL_HIST_REC_NONE, KN_CALL_HIST_REC_CALL_MISSED, KN_CALL_HIST_REC_BGC_STATS_RECVD;

    public final int swigValue() { return ordinal(); }

    public static KN_CALL_HIST_REC_FLAGS swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CALL_HIST_REC_FLAGS.class, swigValue); }
}

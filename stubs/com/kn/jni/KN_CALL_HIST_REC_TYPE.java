// Stand-in for the product's native engine: SWIG-shaped enum KN_CALL_HIST_REC_TYPE (value = position).
package com.kn.jni;

public enum KN_CALL_HIST_REC_TYPE {
    KN_CALL_HIST_REC_PVT_CALL, KN_CALL_HIST_REC_GROUP_CALL, KN_CALL_HIST_REC_ADHOC_CALL,
    KN_CALL_HIST_REC_BGC_CALL, KN_CALL_HIST_REC_IPA, KN_CALL_HIST_REC_SM,
    KN_CALL_HIST_REC_PVT_VIDEO_CALL, KN_CALL_HIST_REC_GROUP_VIDEO_CALL,
    KN_CALL_HIST_REC_ADHOC_VIDEO_CALL;

    public final int swigValue() { return ordinal(); }

    public static KN_CALL_HIST_REC_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CALL_HIST_REC_TYPE.class, swigValue); }
}

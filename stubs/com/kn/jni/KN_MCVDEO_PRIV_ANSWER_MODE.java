// Stand-in for the product's native engine: SWIG-shaped enum KN_MCVDEO_PRIV_ANSWER_MODE (value = position).
package com.kn.jni;

public enum KN_MCVDEO_PRIV_ANSWER_MODE {
    KN_MC_VIDEO_PULL_ANSWER_MODE_MANUAL, KN_MC_VIDEO_PULL_ANSWER_MODE_AUTO;

    public final int swigValue() { return ordinal(); }

    public static KN_MCVDEO_PRIV_ANSWER_MODE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_MCVDEO_PRIV_ANSWER_MODE.class, swigValue); }
}

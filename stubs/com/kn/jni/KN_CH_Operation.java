// Stand-in for the product's native engine: SWIG-shaped enum KN_CH_Operation (value = position).
package com.kn.jni;

public enum KN_CH_Operation {
    KN_CH_REC_ADD, KN_CH_REC_UPDATE, KN_CH_THREAD_UPDATE;

    public final int swigValue() { return ordinal(); }

    public static KN_CH_Operation swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CH_Operation.class, swigValue); }
}

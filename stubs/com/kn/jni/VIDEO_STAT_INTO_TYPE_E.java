// Stand-in for the product's native engine: SWIG-shaped enum VIDEO_STAT_INTO_TYPE_E (value = position).
package com.kn.jni;

public enum VIDEO_STAT_INTO_TYPE_E {
    VIDEO_STAT_INTO_TYPE_TX, VIDEO_STAT_INTO_TYPE_RX;

    public final int swigValue() { return ordinal(); }

    public static VIDEO_STAT_INTO_TYPE_E swigToEnum(int swigValue) { return NativeMemory.toEnum(VIDEO_STAT_INTO_TYPE_E.class, swigValue); }
}

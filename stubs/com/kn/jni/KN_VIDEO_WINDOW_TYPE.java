// Stand-in for the product's native engine: SWIG-shaped enum KN_VIDEO_WINDOW_TYPE (value = position).
package com.kn.jni;

public enum KN_VIDEO_WINDOW_TYPE {
    MC_VIDEO_WINDOW_TYPE_RENDER, MC_VIDEO_WINDOW_TYPE_PREVIEW;

    public final int swigValue() { return ordinal(); }

    public static KN_VIDEO_WINDOW_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_VIDEO_WINDOW_TYPE.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_VIDEO_TRANSMISSION_STATUS_REASON (value = position).
package com.kn.jni;

public enum KN_VIDEO_TRANSMISSION_STATUS_REASON {
    KN_TRANSMISSION_REASON_NONE, KN_TRANSMISSION_REASON_USER, KN_TRANSMISSION_REASON_NETWORK;

    public final int swigValue() { return ordinal(); }

    public static KN_VIDEO_TRANSMISSION_STATUS_REASON swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_VIDEO_TRANSMISSION_STATUS_REASON.class, swigValue); }
}

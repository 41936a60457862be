// Stand-in for the product's native engine: SWIG-shaped enum KN_CALL_ALERT_TYPE (value = position).
package com.kn.jni;

public enum KN_CALL_ALERT_TYPE {
    KN_CALL_ALERT_TYPE_MISSED, KN_CALL_ALERT_TYPE_VIDEO_MISSED, KN_CALL_ALERT_TYPE_END;

    public final int swigValue() { return ordinal(); }

    public static KN_CALL_ALERT_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CALL_ALERT_TYPE.class, swigValue); }
}

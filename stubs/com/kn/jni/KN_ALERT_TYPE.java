// Stand-in for the product's native engine: SWIG-shaped enum KN_ALERT_TYPE (value = position).
package com.kn.jni;

public enum KN_ALERT_TYPE {
    KN_ALERT_TYPE_MISSED_CALL;

    public final int swigValue() { return ordinal(); }

    public static KN_ALERT_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_ALERT_TYPE.class, swigValue); }
}

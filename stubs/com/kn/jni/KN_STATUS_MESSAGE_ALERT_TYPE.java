// Stand-in for the product's native engine: SWIG-shaped enum KN_STATUS_MESSAGE_ALERT_TYPE (value = position).
package com.kn.jni;

public enum KN_STATUS_MESSAGE_ALERT_TYPE {
    KN_STATUS_MESSAGE_ALERT_TYPE_NEW, KN_STATUS_MESSAGE_ALERT_TYPE_UPDATE;

    public final int swigValue() { return ordinal(); }

    public static KN_STATUS_MESSAGE_ALERT_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_STATUS_MESSAGE_ALERT_TYPE.class, swigValue); }
}

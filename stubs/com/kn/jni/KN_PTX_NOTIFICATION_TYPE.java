// Stand-in for the product's native engine: SWIG-shaped enum KN_PTX_NOTIFICATION_TYPE (value = position).
package com.kn.jni;

public enum KN_PTX_NOTIFICATION_TYPE {
    KN_PTX_NOTIFICATION_TYPE_PTX_NOTIFY, KN_PTX_NOTIFICATION_TYPE_GEO_FENCE_CROSS_NOTIFY;

    public final int swigValue() { return ordinal(); }

    public static KN_PTX_NOTIFICATION_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_PTX_NOTIFICATION_TYPE.class, swigValue); }
}

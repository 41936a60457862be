// Stand-in for the product's native engine: SWIG-shaped enum KN_DATA_MSG_COMM_TYPE (value = position).
package com.kn.jni;

public enum KN_DATA_MSG_COMM_TYPE {
    KN_DATA_MSG_COMM_INVALID, KN_DATA_MSG_COMM_ONE_TO_ONE, KN_DATA_MSG_COMM_PRE_ARRANGED_GROUP,
    KN_DATA_MSG_COMM_ADHOC_GROUP, KN_DATA_MSG_COMM_MAX;

    public final int swigValue() { return ordinal(); }

    public static KN_DATA_MSG_COMM_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_DATA_MSG_COMM_TYPE.class, swigValue); }
}

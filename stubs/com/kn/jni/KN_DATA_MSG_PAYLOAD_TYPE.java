// Stand-in for the product's native engine: SWIG-shaped enum KN_DATA_MSG_PAYLOAD_TYPE (value = position).
package com.kn.jni;

public enum KN_DATA_MSG_PAYLOAD_TYPE {
    KN_DATA_MSG_PAYLOAD_TEXT, KN_DATA_MSG_PAYLOAD_LOCATION;

    public final int swigValue() { return ordinal(); }

    public static KN_DATA_MSG_PAYLOAD_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_DATA_MSG_PAYLOAD_TYPE.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_DATA_MSG_RECEIPT_TYPE (value = position).
package com.kn.jni;

public enum KN_DATA_MSG_RECEIPT_TYPE {
    KN_DATA_MSG_RECEIPT_INVALID, KN_DATA_MSG_RECEIPT_NONE, KN_DATA_MSG_RECEIPT_DELIVERED,
    KN_DATA_MSG_RECEIPT_READ, KN_DATA_MSG_RECEIPT_DELIVERED_READ,
    KN_DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE, KN_DATA_MSG_RECEIPT_MAX;

    public final int swigValue() { return ordinal(); }

    public static KN_DATA_MSG_RECEIPT_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_DATA_MSG_RECEIPT_TYPE.class, swigValue); }
}

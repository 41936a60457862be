// Stand-in for the product's native engine: SWIG-shaped enum KN_STATUSMESSAGE_TYPE (value = position).
package com.kn.jni;

public enum KN_STATUSMESSAGE_TYPE {
    KN_STATUSMESSAGE_TYPE_INVALID, KN_STATUSMESSAGE_TYPE_INSTANT, KN_STATUSMESSAGE_TYPE_FORM;

    public final int swigValue() { return ordinal(); }

    public static KN_STATUSMESSAGE_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_STATUSMESSAGE_TYPE.class, swigValue); }
}

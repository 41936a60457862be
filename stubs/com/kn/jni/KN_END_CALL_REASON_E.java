// Stand-in for the product's native engine: SWIG-shaped enum KN_END_CALL_REASON_E (value = position).
package com.kn.jni;

public enum KN_END_CALL_REASON_E {
    KN_END_CALL_REASON_NORMAL, KN_END_CALL_REASON_DISCONNECTED_BY_USER;

    public final int swigValue() { return ordinal(); }

    public static KN_END_CALL_REASON_E swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_END_CALL_REASON_E.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_CALL_COMMENCEMNT_MODE (value = position).
package com.kn.jni;

public enum KN_CALL_COMMENCEMNT_MODE {
    KN_CALL_MODE_AUTO, KN_CALL_MODE_MANUAL, KN_CALL_MODE_INVALID;

    public final int swigValue() { return ordinal(); }

    public static KN_CALL_COMMENCEMNT_MODE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CALL_COMMENCEMNT_MODE.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_AMB_CALL_RELEASE_REASON (value = position).
package com.kn.jni;

public enum KN_AMB_CALL_RELEASE_REASON {
    KN_AMB_CALL_RELEASE_NORMAL, KN_AMB_CALL_RELEASE_BY_ORIGINATOR, KN_AMB_CALL_RELEASE_BY_TARGET;

    public final int swigValue() { return ordinal(); }

    public static KN_AMB_CALL_RELEASE_REASON swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_AMB_CALL_RELEASE_REASON.class, swigValue); }
}

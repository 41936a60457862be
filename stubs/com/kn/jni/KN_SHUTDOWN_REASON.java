// Stand-in for the product's native engine: SWIG-shaped enum KN_SHUTDOWN_REASON (value = position).
package com.kn.jni;

public enum KN_SHUTDOWN_REASON {
    KN_SHUTDOWN_USER_INITIATED, KN_SHUTDOWN_ENGINE_INITIATED;

    public final int swigValue() { return ordinal(); }

    public static KN_SHUTDOWN_REASON swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_SHUTDOWN_REASON.class, swigValue); }
}

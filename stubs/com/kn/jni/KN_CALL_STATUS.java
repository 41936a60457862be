// Stand-in for the product's native engine: SWIG-shaped enum KN_CALL_STATUS (value = position).
package com.kn.jni;

public enum KN_CALL_STATUS {
    KN_DIALING, KN_RINGING, KN_ANSWERING, KN_CONNECTED, KN_FLOOR_CHANGE, KN_HANGINGUP,
    KN_DISCONNECTED, KN_RECONNECTING_CALL, KN_CALL_RECONNECTED, KN_RECONNECTING_CALL_PARTICIPANT,
    KN_CONNECTION_RESTORED;

    public final int swigValue() { return ordinal(); }

    public static KN_CALL_STATUS swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CALL_STATUS.class, swigValue); }
}

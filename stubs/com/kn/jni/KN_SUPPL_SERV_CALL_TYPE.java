// Stand-in for the product's native engine: SWIG-shaped enum KN_SUPPL_SERV_CALL_TYPE (value = position).
package com.kn.jni;

public enum KN_SUPPL_SERV_CALL_TYPE {
    KN_SUPPL_SERV_CALL_TYPE_NONE, KN_SUPPL_SERV_CALL_TYPE_EMERGENCY,
    KN_SUPPL_SERV_CALL_TYPE_AMBIENT, KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT,
    KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT, KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT_REJOIN,
    KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN;

    public final int swigValue() { return ordinal(); }

    public static KN_SUPPL_SERV_CALL_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_SUPPL_SERV_CALL_TYPE.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_MEMBER_PRIVILEGE (value = position).
package com.kn.jni;

public enum KN_MEMBER_PRIVILEGE {
    KN_MEMBER_PRI_NORMAL, KN_MEMBER_PRI_SUPERVISOR, KN_MEMBER_PRI_DISPATCHER,
    KN_MEMBER_PRI_INTER_OP, KN_MEMBER_PRI_INVALID;

    public final int swigValue() { return ordinal(); }

    public static KN_MEMBER_PRIVILEGE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_MEMBER_PRIVILEGE.class, swigValue); }
}

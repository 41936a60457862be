// Stand-in for the product's native engine: SWIG-shaped enum KN_GRP_TYPE (value = position).
package com.kn.jni;

public enum KN_GRP_TYPE {
    KN_CORPORATE_PRE_ARRANGED_GROUP, KN_SELF_CREATED_PRE_ARRANGED_GROUP;

    public final int swigValue() { return ordinal(); }

    public static KN_GRP_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_GRP_TYPE.class, swigValue); }
}

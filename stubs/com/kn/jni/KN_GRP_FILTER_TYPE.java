// Stand-in for the product's native engine: SWIG-shaped enum KN_GRP_FILTER_TYPE (value = position).
package com.kn.jni;

public enum KN_GRP_FILTER_TYPE {
    KN_GROUP_FILTER_ALL, KN_GROUP_FILTER_PRE_ARRANGED, KN_GROUP_FILTER_CORPORATE_PRE_ARRANGED;

    public final int swigValue() { return ordinal(); }

    public static KN_GRP_FILTER_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_GRP_FILTER_TYPE.class, swigValue); }
}

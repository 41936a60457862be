// Stand-in for the product's native engine: SWIG-shaped enum KN_GRP_ATTR_TYPE (value = position).
package com.kn.jni;

public enum KN_GRP_ATTR_TYPE {
    KN_GRP_ATTR_NORMAL, KN_GRP_ATTR_BROADCAST, KN_GRP_ATTR_ABDG;

    public final int swigValue() { return ordinal(); }

    public static KN_GRP_ATTR_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_GRP_ATTR_TYPE.class, swigValue); }
}

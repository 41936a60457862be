// Stand-in for the product's native engine: SWIG-shaped enum KN_FAVORITE_TYPE (value = position).
package com.kn.jni;

public enum KN_FAVORITE_TYPE {
    KN_FAVORITE_TYPE_CONTACT, KN_FAVORITE_TYPE_GROUP;

    public final int swigValue() { return ordinal(); }

    public static KN_FAVORITE_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_FAVORITE_TYPE.class, swigValue); }
}

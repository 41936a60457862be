// Stand-in for the product's native engine: SWIG-shaped enum KN_CLIENT_MODE_UPDATE (value = position).
package com.kn.jni;

public enum KN_CLIENT_MODE_UPDATE {
    KN_CLIENT_MODE_NORMAL, KN_CLIENT_MODE_USERLESS, KN_CLIENT_MODE_SHARED;

    public final int swigValue() { return ordinal(); }

    public static KN_CLIENT_MODE_UPDATE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CLIENT_MODE_UPDATE.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum KN_PRESENCE_STATUS (value = position).
package com.kn.jni;

public enum KN_PRESENCE_STATUS {
    KN_ICON_AVAILABLE, KN_ICON_DND, KN_ICON_OFFLINE;

    public final int swigValue() { return ordinal(); }

    public static KN_PRESENCE_STATUS swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_PRESENCE_STATUS.class, swigValue); }
}

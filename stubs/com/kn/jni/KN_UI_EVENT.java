// Stand-in for the product's native engine: SWIG-shaped enum KN_UI_EVENT (value = position).
package com.kn.jni;

public enum KN_UI_EVENT {
    KN_UI_IN_FOCUS, KN_UI_OUT_OF_FOCUS;

    public final int swigValue() { return ordinal(); }

    public static KN_UI_EVENT swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_UI_EVENT.class, swigValue); }
}

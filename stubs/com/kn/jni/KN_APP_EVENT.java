// Stand-in for the product's native engine: SWIG-shaped enum KN_APP_EVENT (value = position).
package com.kn.jni;

public enum KN_APP_EVENT {
    KN_EVT_APP_DATA_INIT, KN_EVT_APP_UI_READY, KN_EVT_APP_NTWK_WAIT;

    public final int swigValue() { return ordinal(); }

    public static KN_APP_EVENT swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_APP_EVENT.class, swigValue); }
}

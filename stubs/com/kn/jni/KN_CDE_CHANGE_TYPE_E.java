// Stand-in for the product's native engine: SWIG-shaped enum KN_CDE_CHANGE_TYPE_E (value = position).
package com.kn.jni;

public enum KN_CDE_CHANGE_TYPE_E {
    KN_CDE_EVENT_ADD, KN_CDE_EVENT_MODIFY, KN_CDE_EVENT_DELETE;

    public final int swigValue() { return ordinal(); }

    public static KN_CDE_CHANGE_TYPE_E swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CDE_CHANGE_TYPE_E.class, swigValue); }
}

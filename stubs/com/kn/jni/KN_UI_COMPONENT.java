// Stand-in for the product's native engine: SWIG-shaped enum KN_UI_COMPONENT (value = position).
package com.kn.jni;

public enum KN_UI_COMPONENT {
    KN_UI_APP, KN_UI_CALLABLE_SCREEN, KN_UI_CONTACT_SELECTED;

    public final int swigValue() { return ordinal(); }

    public static KN_UI_COMPONENT swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_UI_COMPONENT.class, swigValue); }
}

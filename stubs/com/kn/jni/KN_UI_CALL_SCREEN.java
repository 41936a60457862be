// Stand-in for the product's native engine: SWIG-shaped enum KN_UI_CALL_SCREEN (value = position).
package com.kn.jni;

public enum KN_UI_CALL_SCREEN {
    KN_UI_CALL_SCREEN_NONE, KN_UI_CALL_SCREEN_CONTACTS, KN_UI_CALL_SCREEN_GROUPS,
    KN_UI_CALL_SCREEN_HISTORY, KN_UI_CALL_SCREEN_FAVORITES, KN_UI_CALL_SCREEN_DIALPAD,
    KN_UI_CALL_SCREEN_NOTIFICATION, KN_UI_CALL_SCREEN_HARD_KEY, KN_UI_CALL_SCREEN_EXTERNAL,
    KN_UI_CALL_SCREEN_ACCESSORY;

    public final int swigValue() { return ordinal(); }

    public static KN_UI_CALL_SCREEN swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_UI_CALL_SCREEN.class, swigValue); }
}

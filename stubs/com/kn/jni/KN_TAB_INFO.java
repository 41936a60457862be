// Stand-in for the product's native engine: SWIG-shaped enum KN_TAB_INFO (value = position).
package com.kn.jni;

public enum KN_TAB_INFO {
    KN_TAB_CONTACTS, KN_TAB_GROUPS, KN_TAB_HISTORY, KN_TAB_FAVORITES, KN_TAB_MESSAGES, KN_TAB_MAP,
    KN_TAB_SETTINGS;

    public final int swigValue() { return ordinal(); }

    public static KN_TAB_INFO swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_TAB_INFO.class, swigValue); }
}

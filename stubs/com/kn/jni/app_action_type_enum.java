// Stand-in for the product's native engine: SWIG-shaped enum app_action_type_enum (value = position).
package com.kn.jni;

public enum app_action_type_enum {
    APP_ACTION_RESTART, APP_ACTION_RESTART_ON_BAD_STATE;

    public final int swigValue() { return ordinal(); }

    public static app_action_type_enum swigToEnum(int swigValue) { return NativeMemory.toEnum(app_action_type_enum.class, swigValue); }
}

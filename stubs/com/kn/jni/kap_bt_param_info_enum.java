// Stand-in for the product's native engine: SWIG-shaped enum kap_bt_param_info_enum (value = position).
package com.kn.jni;

public enum kap_bt_param_info_enum {
    KAP_BT_PARAM_URI, KAP_BT_PARAM_INDEX;

    public final int swigValue() { return ordinal(); }

    public static kap_bt_param_info_enum swigToEnum(int swigValue) { return NativeMemory.toEnum(kap_bt_param_info_enum.class, swigValue); }
}

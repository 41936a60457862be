// Stand-in for the product's native engine: SWIG-shaped enum kap_bt_change_sel_TG_param_type_enum (value = position).
package com.kn.jni;

public enum kap_bt_change_sel_TG_param_type_enum {
    KAP_BT_CHANGE_SEL_TG_GROUPURI, KAP_BT_CHANGE_SEL_TG_CHANNEL_ID, KAP_BT_CHANGE_SEL_TG_ZONE_ID,
    KAP_BT_CHANGE_SEL_TG_ZONE_CHANNEL_ID;

    public final int swigValue() { return ordinal(); }

    public static kap_bt_change_sel_TG_param_type_enum swigToEnum(int swigValue) { return NativeMemory.toEnum(kap_bt_change_sel_TG_param_type_enum.class, swigValue); }
}

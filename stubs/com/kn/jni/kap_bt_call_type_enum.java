// Stand-in for the product's native engine: SWIG-shaped enum kap_bt_call_type_enum (value = position).
package com.kn.jni;

public enum kap_bt_call_type_enum {
    KAP_BT_CALL_TYPE_URI_ONE2ONE, KAP_BT_CALL_TYPE_URI_GROUPCALL, KAP_BT_CALL_TYPE_URI_ONE2MANY;

    public final int swigValue() { return ordinal(); }

    public static kap_bt_call_type_enum swigToEnum(int swigValue) { return NativeMemory.toEnum(kap_bt_call_type_enum.class, swigValue); }
}

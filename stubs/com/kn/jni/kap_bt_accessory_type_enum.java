// Stand-in for the product's native engine: SWIG-shaped enum kap_bt_accessory_type_enum (value = position).
package com.kn.jni;

public enum kap_bt_accessory_type_enum {
    KAP_APP_TO_APP, KAP_RSM;

    public final int swigValue() { return ordinal(); }

    public static kap_bt_accessory_type_enum swigToEnum(int swigValue) { return NativeMemory.toEnum(kap_bt_accessory_type_enum.class, swigValue); }
}

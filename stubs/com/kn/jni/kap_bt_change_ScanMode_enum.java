// Stand-in for the product's native engine: SWIG-shaped enum kap_bt_change_ScanMode_enum (value = position).
package com.kn.jni;

public enum kap_bt_change_ScanMode_enum {
    KAP_BT_SCAN_MODE_OFF, KAP_BT_SCAN_MODE_ON;

    public final int swigValue() { return ordinal(); }

    public static kap_bt_change_ScanMode_enum swigToEnum(int swigValue) { return NativeMemory.toEnum(kap_bt_change_ScanMode_enum.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum kn_json_status_value (value = position).
package com.kn.jni;

public enum kn_json_status_value {
    kn_json_status_ok, kn_json_status_notify_upgrd, kn_json_status_notify_deny;

    public final int swigValue() { return ordinal(); }

    public static kn_json_status_value swigToEnum(int swigValue) { return NativeMemory.toEnum(kn_json_status_value.class, swigValue); }
}

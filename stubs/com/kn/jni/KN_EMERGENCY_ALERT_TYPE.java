// Stand-in for the product's native engine: SWIG-shaped enum KN_EMERGENCY_ALERT_TYPE (value = position).
package com.kn.jni;

public enum KN_EMERGENCY_ALERT_TYPE {
    KN_EA_TYPE_EMERGENCY_START, KN_EA_TYPE_EMERGENCY_CANCEL, KN_EA_TYPE_EMERGENCY_UPDATE,
    KN_EA_TYPE_REMOTE_EMERGENCY_START, KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL;

    public final int swigValue() { return ordinal(); }

    public static KN_EMERGENCY_ALERT_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_EMERGENCY_ALERT_TYPE.class, swigValue); }
}

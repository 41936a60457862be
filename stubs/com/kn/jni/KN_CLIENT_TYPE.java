// Stand-in for the product's native engine: SWIG-shaped enum KN_CLIENT_TYPE (value = position).
package com.kn.jni;

public enum KN_CLIENT_TYPE {
    KN_INVALID_CLIENT_TYPE, KN_HANDSET_CLIENT, KN_DESKTOP_CLIENT, KN_DISPATCH_CLIENT,
    KN_INTER_OP_DONOR_RADIO, KN_WIFI_ONLY_CLIENT, KN_THIRD_PARTY_POC_CLIENT,
    KN_NNI_ALIAS_MDN_CLIENT, KN_NNI_GROUP_MDN_CLIENT, KN_RESERVED_CLIENT1, KN_CROSS_CARRIER_CLIENT;

    public final int swigValue() { return ordinal(); }

    public static KN_CLIENT_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CLIENT_TYPE.class, swigValue); }
}

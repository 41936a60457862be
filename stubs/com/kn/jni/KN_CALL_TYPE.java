// Stand-in for the product's native engine: SWIG-shaped enum KN_CALL_TYPE (value = position).
package com.kn.jni;

public enum KN_CALL_TYPE {
    KN_INVALID_CALL_TYPE, KN_ONE_TO_ONE_PRIVATE_CALL, KN_PRE_ARRANGED_GROUP_CALL,
    KN_ADHOC_GROUP_CALL, KN_CONFERENCE_CALL, KN_INSTANT_PERSONAL_ALERT, KN_ANY_CALL_TYPE,
    KN_BROADCAST_GROUP_CALL, KN_ONE_TO_ONE_PRIVATE_VIDEO_CALL, KN_PRE_ARRANGED_GROUP_VIDEO_CALL,
    KN_ADHOC_GROUP_VIDOE_CALL;

    public final int swigValue() { return ordinal(); }

    public static KN_CALL_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_CALL_TYPE.class, swigValue); }
}

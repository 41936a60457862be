// Stand-in for the product's native engine: SWIG-shaped enum KN_STATUSMESSAGE_PARTICIPANT_TYPE (value = position).
package com.kn.jni;

public enum KN_STATUSMESSAGE_PARTICIPANT_TYPE {
    KN_STATUSMESSAGE_PARTICIPANT_TYPE_INVALID, KN_STATUSMESSAGE_PARTICIPANT_TYPE_ONE_TO_ONE,
    KN_STATUSMESSAGE_PARTICIPANT_TYPE_GROUP;

    public final int swigValue() { return ordinal(); }

    public static KN_STATUSMESSAGE_PARTICIPANT_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_STATUSMESSAGE_PARTICIPANT_TYPE.class, swigValue); }
}

// Stand-in for the product's native engine: SWIG-shaped enum kn_kap_bt_outgoing_acc_event_enum (value = position).
package com.kn.jni;

public enum kn_kap_bt_outgoing_acc_event_enum {
    KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE,
    KN_KAP_BT_OUTGOING_ACC_EVENT_SELECTED_TALKGROUP_NOTIFICATION,
    KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT, KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST;

    public final int swigValue() { return ordinal(); }

    public static kn_kap_bt_outgoing_acc_event_enum swigToEnum(int swigValue) { return NativeMemory.toEnum(kn_kap_bt_outgoing_acc_event_enum.class, swigValue); }
}

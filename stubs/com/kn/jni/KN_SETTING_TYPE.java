// Stand-in for the product's native engine: SWIG-shaped enum KN_SETTING_TYPE (value = position).
package com.kn.jni;

public enum KN_SETTING_TYPE {
    KN_SET_SPEAKER, KN_SET_VIBRATE, KN_SET_ALERT_TONE, KN_SET_RINGTONE, KN_SET_AUTO_ANSWER,
    KN_SET_DND, KN_SET_CALL_TONE, KN_SET_HARD_PTT_KEY, KN_SET_HEADSET, KN_SET_BLUETOOTH,
    KN_SET_LANGUAGE, KN_SET_MESSAGE_ALERT, KN_SET_GEOFENCE_ALERT, KN_SET_QUICK_CONTACT,
    KN_SET_LOCK_SCREEN, KN_SET_TONE_PLAY, KN_SET_MAX;

    public final int swigValue() { return ordinal(); }

    public static KN_SETTING_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_SETTING_TYPE.class, swigValue); }
}

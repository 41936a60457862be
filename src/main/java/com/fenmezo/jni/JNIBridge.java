package com.fenmezo.jni;

import com.kn.jni.CdeApi;

/**
 * The platform's event channel into the native engine: network, radio, user and settings events
 * by id with their data, and the expiry of the engine's alarm timers. The engine here is the
 * com.kn.jni stand-in, so each event is handed to it through CdeApi.
 */
public class JNIBridge {

    public static void receivedEvent(int eventId, long data) {
        CdeApi.KN_PltReceivedEvent(eventId, data);
    }

    public static void receivedEventString(int eventId, String data1, String data2, long data3) {
        CdeApi.KN_PltReceivedEventString(eventId, data1, data2, data3);
    }

    public static void receivedAlarmEvent(long alarmId) {
        CdeApi.KN_PltReceivedAlarmEvent(alarmId);
    }
}

package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ERROR;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;

/**
 * The platform side of the engine's accessory (KAP) stack: what the accessory links report goes
 * to the engine, which answers with the accessory events (KN_OnKapBtMsgReceivedCB, handled by
 * KapEventHandler). Event 1 hands the app's status text to the accessory, event 2 reports the
 * accessory link up (1) or down (0), event 3 hands over a message an accessory sent.
 */
public class KapMessenger {
    public static final String TAG = "com.fenmezo.kap.accessory.KapMessenger";
    public static final int EVENT_STATUS = 1;
    public static final int EVENT_CONNECTION = 2;
    public static final int EVENT_MESSAGE = 3;

    /** The link an accessory message came over. */
    public enum ChannelType {
        BT,
        USB
    }

    public static final KapMessenger INSTANCE = new KapMessenger();

    public static KapMessenger getInstance() {
        return INSTANCE;
    }

    public void sendEvent(int eventType, String data, int value) {
        Logger2.debug(TAG, "sendEvent() >> event = " + eventType + "; value = " + value + "; data = " + data);
        SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
        CdeApi.KN_KAPPltNotify(eventType, data, value, errorResp);
        if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorResp)) != KN_ERROR.KN_SUCCESS) {
            Logger2.debug(TAG, "sendEvent() >> engine refused event " + eventType);
        }
    }

    /**
     * A message from an accessory reached through an app (the mobile API); the address names the
     * sender and is empty for an app on this device.
     */
    public void sendMessage(String address, String msg, int length) {
        Logger2.debug(TAG, "sendMessage() >> from = '" + address + "'; message = " + msg);
        sendEvent(EVENT_MESSAGE, msg, length);
    }

    /**
     * A message read from an accessory link; eventType is the messenger event it is handed over
     * as (3 for accessory data).
     */
    public void dispatchMessage(int eventType, String msg, int length, ChannelType channel) {
        Logger2.debug(TAG, "dispatchMessage() >> " + channel + " accessory: " + msg);
        sendEvent(eventType, msg, length);
    }

    /**
     * The app's state for a newly connected accessory, in the accessory message form: ST is the
     * UI state (2 = registered, network up), CA is 1 while a call is active, DN is 1 while DND is
     * on.
     */
    public String getStatusMessage() {
        return "ET=" + EVENT_STATUS + ";VI=2;SI=1;ST=" + UiEventStateMachine.getInstance().getState()
                + ";CA=" + (ApiManager.getInstance().isActiveCall() ? 1 : 0)
                + ";DN=" + (AppVersionInfo.getInstance().isDndEnabled() ? 1 : 0) + ";";
    }
}

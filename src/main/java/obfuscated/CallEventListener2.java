package obfuscated;

import com.kn.jni.KN_CallSupplInfo;

import org.json.JSONObject;

/**
 * The call status observer: the engine's PTT call events as the application listener hands them
 * on (CallSessionManager registers itself with UIController.setCallStatusObserver and implements
 * this).
 */
public interface CallEventListener2 {

    /** The far end is ringing; data carries at least callId. */
    void onCallRinging(JSONObject data);

    /** The supplementary service of a call changed (for example upgraded to an emergency call). */
    void onCallInfoChange2(long id, KN_CallSupplInfo callinfo);

    void onCallStatusChange(long id, CallState callStatus, FloorStatus floorStatus,
                            DisconnectReason disconnectReason, UserType floorReason,
                            KN_CallSupplInfo data, short isFullDuplexCall);

    /** The talker of a call changed. */
    void onTalkerInfoChange(long callId, String talkerName, String mTeluri, String mMDN,
                            int clientType, KN_CallSupplInfo data);
}

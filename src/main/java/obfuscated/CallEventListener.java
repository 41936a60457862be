package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Call event sink. Payloads are raw JSON, except callInfo, which is an ErrorCode, and state, error
 * code and progress, which are ints. An implementer must provide all twenty-five methods.
 */
public interface CallEventListener {
    void onCallStateChanged(int state);
    void onCallRinging(JSONObject callInfo);
    void onCallConnecting(JSONObject data);
    void onCallAccepted(JSONObject data);
    void onCallRejected(JSONObject data);
    void onCallEnded(JSONObject data);
    void onCallFailed(JSONObject data);
    void onCallMuted(JSONObject data);
    void onCallHeld(JSONObject data);
    void onCallResumed(JSONObject data);
    void onCallTransferred(JSONObject data);
    void onCallParticipantsChanged(JSONArray participants);
    void onCallQualityChanged(JSONObject quality);
    void onCallMediaChanged(JSONObject mediaInfo);
    void onCallRecordingChanged(JSONObject recording);
    void onCallSpeakerChanged(JSONObject speakerStatus);
    void onCallVideoChanged(JSONObject videoStatus);
    void onCallCameraChanged(JSONObject cameraStatus);
    void onCallInfoReceived(ErrorCode callInfo);
    void onCallErrorCode(int errorCode);
    void onCallListUpdated();
    void onCallHistoryLoaded(JSONArray history);
    void onCallContactsLoaded(JSONArray contacts);
    void onCallGroupsLoaded(JSONArray groups);
    void onCallProgress(int progress);
}

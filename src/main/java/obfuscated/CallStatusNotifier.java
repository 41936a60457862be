package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The call listener of CallSessionManager: each event is forwarded to the web view as a
 * javascript: URL that calls a function on CallStatusCB with the event's JSON (an array arrives as
 * a JS array, a null payload as null). The function is named after what CallSessionManager reports
 * through the method (a disconnect goes through onCallSpeakerChanged, a floor status through
 * onCallHeld, and so on), not after the method.
 */
public class CallStatusNotifier implements CallEventListener {

    private static void toUi(String function, Object payload) {
        WebViewBridge.getInstance().loadUrl("javascript:CallStatusCB." + function + "(" + payload + ")");
    }

    @Override
    public void onCallStateChanged(int state) {
        toUi("callStateChanged", state);
    }

    /** The outgoing call was placed and rings: {callId}. */
    @Override
    public void onCallRinging(JSONObject callInfo) {
        toUi("callRinging", callInfo);
    }

    /** The supplementary service of the call changed: {suppServCallType, userInEmrg, auId, ...}. */
    @Override
    public void onCallConnecting(JSONObject data) {
        toUi("callInfoChangeCB", data);
    }

    /** The call is connected: {callId, suppServCallType, displayString, ...}. */
    @Override
    public void onCallAccepted(JSONObject data) {
        toUi("callConnected", data);
    }

    /** A private call is dialling (manual or full-duplex answer): {callId}. */
    @Override
    public void onCallRejected(JSONObject data) {
        toUi("callDialing", data);
    }

    /** The talker changed: {callId, talkerName, teluri, talkerMDN, clientType, suppServCallType}. */
    @Override
    public void onCallEnded(JSONObject data) {
        toUi("talkerInfoChangeCB", data);
    }

    @Override
    public void onCallFailed(JSONObject data) {
        toUi("callFailed", data);
    }

    @Override
    public void onCallMuted(JSONObject data) {
        toUi("callMuted", data);
    }

    /** The floor status changed: {callId, state, userType, reason, suppServCallType, ...}. */
    @Override
    public void onCallHeld(JSONObject data) {
        toUi("updateFloorStatusCB", data);
    }

    @Override
    public void onCallResumed(JSONObject data) {
        toUi("callResumed", data);
    }

    @Override
    public void onCallTransferred(JSONObject data) {
        toUi("callTransferred", data);
    }

    @Override
    public void onCallParticipantsChanged(JSONArray participants) {
        toUi("participantsChanged", participants);
    }

    /** The call came back after a network loss: {callId, suppServCallType, bearerType}. */
    @Override
    public void onCallQualityChanged(JSONObject quality) {
        toUi("reconnectingCompleteCB", quality);
    }

    /** The result of answering or rejecting a call: {callId, error}. */
    @Override
    public void onCallMediaChanged(JSONObject mediaInfo) {
        toUi("answerCallCB", mediaInfo);
    }

    @Override
    public void onCallRecordingChanged(JSONObject recording) {
        toUi("recordingChanged", recording);
    }

    /** The call ended or could not be set up: {callId, reason, suppServCallType, retryEmerg, ...}. */
    @Override
    public void onCallSpeakerChanged(JSONObject speakerStatus) {
        toUi("callDisconnected", speakerStatus);
    }

    /** The call is reconnecting after a network loss: {callId, suppServCallType}. */
    @Override
    public void onCallVideoChanged(JSONObject videoStatus) {
        toUi("reconnectingCallCB", videoStatus);
    }

    /** A participant of the call is reconnecting: {callId, suppServCallType}. */
    @Override
    public void onCallCameraChanged(JSONObject cameraStatus) {
        toUi("reconnectingParticipantCB", cameraStatus);
    }

    /** The result of an end-call request, as its code. */
    @Override
    public void onCallInfoReceived(ErrorCode callInfo) {
        toUi("endCallCB", callInfo.getCode());
    }

    @Override
    public void onCallErrorCode(int errorCode) {
        toUi("callError", errorCode);
    }

    @Override
    public void onCallListUpdated() {
        toUi("callListUpdated", "");
    }

    @Override
    public void onCallHistoryLoaded(JSONArray history) {
        toUi("historyLoaded", history);
    }

    @Override
    public void onCallContactsLoaded(JSONArray contacts) {
        toUi("contactsLoaded", contacts);
    }

    @Override
    public void onCallGroupsLoaded(JSONArray groups) {
        toUi("groupsLoaded", groups);
    }

    @Override
    public void onCallProgress(int progress) {
        toUi("callProgress", progress);
    }
}

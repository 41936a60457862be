package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web view's side of video calls (VideoCallStatusCB), as UIController holds it (setObserver)
 * for UiListener and VideoCallManager to report through.
 */
public interface VideoCallListener {

    void videoCallSwipeKillRetain(JSONArray jsonObject);

    void videoCallDisconnected(JSONObject jsonobject);

    void videoCallConnected(JSONObject jsonobject);

    void onMakeVideoCallSuccess(JSONObject jsonobject);

    void videoPullRequestIncoming(JSONArray jsonObject);

    void updateVideoTransmissionStatus(JSONObject jsonobject);

    void onOffVideoSpeakerFailure(JSONObject jsonobject);

    void videoCallRinging(JSONObject jsonobject);

    void videoCallCameraFlipSuccess(JSONObject jsonobject);

    void startStopStreamFailure(JSONObject jsonobject);

    void onOffVideoSpeakerSuccess(JSONObject jsonobject);

    void videoCallCameraFlipFailure(JSONObject jsonobject);

    void muteUnmuteVideoMicSuccess(JSONObject jsonobject);

    void muteUnmuteVideoMicFailure(JSONObject jsonobject);

    void videoCallIncoming(JSONArray jsonObject);

    void videoCallAcceptedSuccess(JSONObject jsonobject);
}

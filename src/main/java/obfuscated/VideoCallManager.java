package obfuscated;

import com.pelvatix.pushtotalkplus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the video call actions of the web UI (VideoCallHandlerPlugin) and hands them to
 * VideoCallHandler, the video window controller and the audio routing. Calls are made the way
 * CallHandlerPlugin makes voice calls: a private or group call's data is [[{"uri", "name",
 * "callScreen"}]], an ad hoc call's is [[participant, ...]], each with "uri" and "name" (the first
 * also carries "callScreen"). The other actions take [{"videoCallId", ...}] with the keys read
 * below; results reach the UI through VideoCallStatusCB.
 */
public class VideoCallManager {
    public static final String TAG = "com.fenmezo.video.VideoCallManager";

    /** Call types of VideoCallHandler.makeVideoCall2: private, pre-arranged group, ad hoc group. */
    public static final int PRIVATE_CALL = 1;
    public static final int GROUP_CALL = 2;
    public static final int ADHOC_CALL = 3;

    public static final Companion Companion = new Companion();
    private static VideoCallManager instance;

    public static final class Companion {
        private Companion() {
        }

        public VideoCallManager getInstance() {
            synchronized (VideoCallManager.class) {
                if (instance == null) {
                    instance = new VideoCallManager();
                }
                return instance;
            }
        }
    }

    private VideoCallManager() {
    }

    private static VideoCallHandler handler() {
        return VideoCallHandler.getInstance();
    }

    public void makePrivateCall(JSONArray data) throws JSONException {
        JSONObject call = data.getJSONArray(0).getJSONObject(0);
        Logger2.debug(TAG, "makePrivateCall " + call);
        handler().makeVideoCall2(PRIVATE_CALL, null, call.getString("uri"), call.optString("name"), call.optInt("callScreen"));
    }

    public void makeGroupCall(JSONArray data) throws JSONException {
        JSONObject call = data.getJSONArray(0).getJSONObject(0);
        Logger2.debug(TAG, "makeGroupCall " + call);
        handler().makeVideoCall2(GROUP_CALL, null, call.getString("uri"), call.optString("name"), call.optInt("callScreen"));
    }

    public void makeAdhocCall(JSONArray data) throws JSONException {
        JSONArray participants = data.getJSONArray(0);
        String[] uris = new String[participants.length()];
        for (int i = 0; i < participants.length(); i++) {
            uris[i] = participants.getJSONObject(i).getString("uri");
        }
        int callScreen = participants.getJSONObject(0).optInt("callScreen");
        String groupName = handler().context.getString(R.string.str_quick_video_group_name);
        Logger2.debug(TAG, "makeAdhocCall " + participants);
        handler().makeAdhocVideoCallFromList(ADHOC_CALL, uris, null, groupName, callScreen, participants);
    }

    public void endCall(JSONObject jsonObject) throws JSONException {
        ErrorCode result = handler().endCall(jsonObject.getLong("videoCallId"));
        Logger2.debug(TAG, "endCall " + jsonObject + " result " + result);
    }

    /**
     * Clears what the last video call left behind (its pending records, flags and id).
     */
    public void resetInstance() {
        handler().resetAppRestartData();
    }

    public boolean toggleSpeaker(JSONArray data) {
        UIController.getInstance().toggleSpeaker();
        return true;
    }

    /**
     * Where the web UI shows the video: [{"left", "top", "right", "bottom", "showHide", "width",
     * "height"}], as the video window controller lays the surfaces out.
     */
    public void setVideoCallParams(JSONArray data) throws JSONException {
        JSONObject params = data.getJSONObject(0);
        int left = params.getInt("left");
        int top = params.getInt("top");
        int right = params.optInt("right");
        int bottom = params.optInt("bottom");
        int showHide = params.optInt("showHide", 1);
        int width = params.getInt("width");
        int height = params.getInt("height");
        if (BuildFlags.textureViewEnabled) {
            CallWindowController.getInstance().resizeSurfaceViewsWithLayout(left, top, right, bottom, showHide, width, height);
        } else {
            CallWindowController.getInstance().resizeSurfaceViews(left, top, right, bottom, showHide, width, height);
        }
    }

    /**
     * Asks the engine to switch to the other camera; the UI hears at once whether the device has
     * one to switch to.
     */
    public void videoCameraFlip(JSONArray data) throws JSONException {
        long videoCallId = data.getJSONObject(0).getLong("videoCallId");
        JSONObject result = new JSONObject();
        result.put("videoCallId", videoCallId);
        // switchCamera itself turns the request down with fewer than two cameras.
        handler().switchCamera((int) videoCallId);
        if (ApiManager.getInstance().getCameraCount() < 2) {
            UIController.getInstance().observer.videoCallCameraFlipFailure(result);
        } else {
            UIController.getInstance().observer.videoCallCameraFlipSuccess(result);
        }
    }

    /**
     * [{"videoCallId", "videoCallType"}]: type 0 (the default) opens the video window once the
     * call is accepted.
     */
    public void acceptIncomingCall(JSONArray data) throws JSONException {
        JSONObject call = data.getJSONObject(0);
        handler().acceptVideoCall(call.getString("videoCallId"), call.optInt("videoCallType"));
    }

    public void declineIncomingCall(JSONArray data) throws JSONException {
        handler().declineVideoCall(data.getJSONObject(0).getString("videoCallId"));
    }

    /**
     * [{"showHide"}]: 1 shows the video surfaces where setVideoCallParams put them, 0 hides them.
     */
    public void setPlatformView(JSONArray data) throws JSONException {
        boolean hide = data.getJSONObject(0).getInt("showHide") == 0;
        ApiManager.getInstance().setHideSurfaceViewRequested(hide);
        if (BuildFlags.textureViewEnabled) {
            CallWindowController.getInstance().setSurfaceViewsHiddenLegacy(hide);
        } else {
            CallWindowController.getInstance().setSurfaceViewsHidden(hide);
        }
    }

    /**
     * Asks to receive the picture the other side sends.
     */
    public void requestMediaTransmission(JSONArray data) throws JSONException {
        handler().requestReceiveMediaTransmission(data.getJSONObject(0).getString("videoCallId"));
    }

    public void resetTonePlay(JSONArray data) {
        ApiAgent.resetTonePlay();
    }

    /**
     * [{"videoCallId", "streamMode"}]: mode 0 starts sending this side's picture, 1 stops it.
     */
    public void startStopStream(JSONArray data) throws JSONException {
        JSONObject stream = data.getJSONObject(0);
        handler().startStopStream(stream.getInt("streamMode"), stream.getString("videoCallId"));
    }

    /**
     * [{"videoCallId", "muteMode"}], as VideoCallHandler.muteUnMuteVideoMic takes it.
     */
    public void muteUnmuteMic(JSONArray data) throws JSONException {
        JSONObject mic = data.getJSONObject(0);
        handler().muteUnMuteVideoMic(mic.getInt("muteMode"), mic.getString("videoCallId"));
    }

    /**
     * [{"videoCallId", "speakerMode"}], as VideoCallHandler.pauseSpeakerForVideo takes it.
     */
    public void onOffSpeaker(JSONArray data) throws JSONException {
        JSONObject speaker = data.getJSONObject(0);
        handler().pauseSpeakerForVideo(speaker.getInt("speakerMode"), speaker.getString("videoCallId"));
    }
}

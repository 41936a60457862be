/*
 * Forwards each video call event to a web page by building a javascript: URL that calls the
 * matching VideoCallStatusCB function with the payload, then handing it to the shared
 * WebViewBridge. The payload's toString text, which is JSON for JSONObject and JSONArray, is
 * pasted in as the call's argument literal, so the page receives an object or array directly. No
 * state is kept, and every method follows the same one-step pattern.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCallStatusNotifier implements VideoCallListener {


    @Override
    public void videoCallSwipeKillRetain(JSONArray jsonObject) {
        String temp = "javascript:VideoCallStatusCB.videoCallSwipeKillRetain(" + jsonObject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void videoCallDisconnected(JSONObject jsonobject) {
        // A null payload concatenates as the text null, so the page function is called with null.
        String temp = "javascript:VideoCallStatusCB.videoCallDisconnected(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void videoCallConnected(JSONObject jsonobject) {
        String temp = "javascript:VideoCallStatusCB.videoCallConnected(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void onMakeVideoCallSuccess(JSONObject jsonobject) {
        String temp = "javascript:VideoCallStatusCB.onMakeVideoCallSuccess(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void videoPullRequestIncoming(JSONArray jsonObject) {
        String temp = "javascript:VideoCallStatusCB.videoPullRequestIncoming(" + jsonObject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void updateVideoTransmissionStatus(JSONObject jsonobject) {
        String temp = "javascript:VideoCallStatusCB.updateVideoTransmissionStatus(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void onOffVideoSpeakerFailure(JSONObject jsonobject) {
        // Success and failure outcomes go to separately named page functions, so the page can tell
        // them apart without inspecting the payload.
        String temp = "javascript:VideoCallStatusCB.onOffVideoSpeakerFailure(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void videoCallRinging(JSONObject jsonobject) {
        String temp = "javascript:VideoCallStatusCB.videoCallRinging(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void videoCallCameraFlipSuccess(JSONObject jsonobject) {
        String temp = "javascript: VideoCallStatusCB.videoCallCameraFlipSuccess(" + jsonobject+ ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void startStopStreamFailure(JSONObject jsonobject) {
        String temp = "javascript:VideoCallStatusCB.startStopStreamFailure(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void onOffVideoSpeakerSuccess(JSONObject jsonobject) {
        String temp = "javascript:VideoCallStatusCB.onOffVideoSpeakerSuccess(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void videoCallCameraFlipFailure(JSONObject jsonobject) {
        String temp = "javascript: VideoCallStatusCB.videoCallCameraFlipFailure(" + jsonobject+ ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void muteUnmuteVideoMicSuccess(JSONObject jsonobject) {
        String temp = "javascript:VideoCallStatusCB.muteUnmuteVideoMicSuccess(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void muteUnmuteVideoMicFailure(JSONObject jsonobject) {
        String temp = "javascript:VideoCallStatusCB.muteUnmuteVideoMicFailure(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void videoCallIncoming(JSONArray jsonObject) {
        // Incoming calls carry a JSONArray, so the page function receives an array rather than an
        // object.
        String temp = "javascript:VideoCallStatusCB.videoCallIncoming(" + jsonObject+ ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }

    @Override
    public void videoCallAcceptedSuccess(JSONObject jsonobject) {
        // The bridge is looked up through getInstance on every call rather than held in a field.
        String temp = "javascript:VideoCallStatusCB.videoCallAcceptedSuccess(" + jsonobject + ")";
        WebViewBridge.getInstance().loadJavascript(temp);
    }



}

/*
 * Dispatches video-call action names from the JavaScript side of a Cordova app, mostly to the
 * VideoCallManager singleton. The reset action also clears surfaces through CallWindowController.
 * It then decides whether to reset by combining foreground state from ActivityTracker, call state
 * from ApiManager and the ringing flag from GlobalSettingsAgent. Only the three call-placing
 * actions and the accept action send OK; the other handled branches return true without sending
 * any result. A branch whose guard fails, an unknown action, or a caught exception all fall
 * through to the shared ERROR result and false.
 */
package com.fenmezo.jsplugin;

import obfuscated.ActivityTracker;
import obfuscated.CallWindowController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.ApiManager;
import obfuscated.VideoCallManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCallHandlerPlugin extends CordovaPlugin {

    private final String TAG = "com.fenmezo.jsplugin.VideoCallHandlerPlugin";

    /**
     * Each constant's value is the action string the JavaScript side passes to execute.
     */
    final private String VIDEO_CALL_TYPE_PRIVATE = "makePrivateVideoCall";
    final private String VIDEO_CALL_TYPE_ADHOC = "makeAdhocVideoCall";
    final private String VIDEO_CALL_TYPE_GROUP = "makeGroupVideoCall";
    final private String END_VIDEO_CALL = "endVideoCall";
    final private String RESET_VIDEO_CALL_INSTANCE = "resetVideoCallInstance";
    final private String TOGGLE_SPEAKER = "toggleSpeaker";
    final private String SET_VIDEO_CALL_PARAMS = "setVideoCallParams";
    final private String VIDEO_CAMERA_FLIP = "videoCallCameraFlip";

    final private String INCOMING_VIDEO_CALL_ACCEPTED = "videoCallAccepted";
    final private String INCOMING_VIDEO_CALL_DECLINED = "videoCallDeclined";
    private final String REQUEST_MEDIA_TRANSMISSION = "requestMediaTransmission";
    private final String SHOW_HIDE_SURFACE_VIEW = "setPlatformView";


    private final String RESET_TONE_PLAY = "resetTonePlay";
    private final String START_STOP_STREAM = "startStopStream";
    private final String MUTE_UNMUTE_MIC = "muteUnmuteVideoMic";
    private final String MUTE_UNMUTE_SPEAKER = "onOffVideoSpeaker";


    /**
     * Cordova entry point; action is matched against the constants in the order of the if/else
     * chain below.
     */
    @Override
    public boolean execute(String action, JSONArray data,
                           CallbackContext callbackContext) {
        try {
            // Unlike the user-check plugin, only the direction is logged here, not the payload.
            if(data != null) {
                Logger2.log(TAG,
                        "VideoCallHandlerPlugin UI -> Platform JSON ");
            }
            if (action.equals(VIDEO_CALL_TYPE_PRIVATE)) {

                Logger2.logWithCategory(Logger2.LOG_MODULE, Logger2.LOG_TYPE, Logger2.LOG_LEVEL, "CALLED VIDEO_CALL_TYPE_PRIVATE Plugin");
                // A null payload for a call-placing action gets an immediate ERROR and false,
                // without reaching the shared tail.
                if (data == null) {
                    callbackContext.sendPluginResult(new PluginResult(
                            PluginResult.Status.ERROR));
                    return false;
                }
                // OK is sent before makePrivateCall runs, so the JavaScript success callback
                // reports that the request was taken, not that the call was set up.
                callbackContext.sendPluginResult(new PluginResult(
                        PluginResult.Status.OK));
                VideoCallManager.Companion.getInstance().makePrivateCall(data);
                return true;

            } else if (action.equals(VIDEO_CALL_TYPE_GROUP)) {

                Logger2.logWithCategory(Logger2.LOG_MODULE, Logger2.LOG_TYPE, Logger2.LOG_LEVEL, "CALLED CALL_TYPE_PRE_ARRANGED_GROUP Plugin");
                if (data == null) {
                    callbackContext.sendPluginResult(new PluginResult(
                            PluginResult.Status.ERROR));
                    return false;
                }
                callbackContext.sendPluginResult(new PluginResult(
                        PluginResult.Status.OK));
                VideoCallManager.Companion.getInstance().makeGroupCall(data);
                return true;

            } else if (action.equals(VIDEO_CALL_TYPE_ADHOC)) {

                Logger2.logWithCategory(Logger2.LOG_MODULE, Logger2.LOG_TYPE, Logger2.LOG_LEVEL, "CALLED VIDEO_CALL_TYPE_ADHOC Plugin");
                if (data == null) {
                    callbackContext.sendPluginResult(new PluginResult(
                            PluginResult.Status.ERROR));
                    return false;
                }
                // Fails with an exception if the first element is not an array
                data.getJSONArray(0);
                // The first-element check runs before OK is sent. A payload whose first element is
                // not a JSON array therefore throws into the catch and gets only the trailing
                // ERROR.
                callbackContext.sendPluginResult(new PluginResult(
                        PluginResult.Status.OK));
                VideoCallManager.Companion.getInstance().makeAdhocCall(data);
                return true;

            } else if (action.equals(END_VIDEO_CALL)) {

                // There is no null check here. A null payload, or a first element that is not an
                // object, throws and ends in ERROR. On success no result is sent.
                JSONObject jsonObject = data.getJSONObject(0);
                VideoCallManager.Companion.getInstance().endCall(jsonObject);
                return true;

            } else if (action.equals(RESET_VIDEO_CALL_INSTANCE)) {

                Logger2.logWithCategory(Logger2.LOG_MODULE, Logger2.LOG_TYPE, Logger2.LOG_LEVEL, "CALLED RESET_VIDEO_CALL_INSTANCE Plugin");
                // Surfaces are cleared every time this action arrives, even when the reset below
                // is skipped and the call falls through to ERROR.
                CallWindowController.getInstance().clearSurfaces();
                boolean isActivityCameFromBackground =  false;
                // Counts as coming from background only when the tracker reports a return from
                // background and the activity is not yet in the foreground.
                if (ActivityTracker.getInstance().isFromBackground("Plugin") && !ActivityTracker.getInstance().isForeground()) {
                    isActivityCameFromBackground = true;
                }
                Logger2.log(TAG,"----------- isActivityCameFromBackground-------" + isActivityCameFromBackground);
                // Continues when there is no active call, or when the active call is an ambient
                // one.
                if(!ApiManager.getInstance().isActiveCall() || (ApiManager.getInstance().isActiveCall() && ApiManager.getInstance().isAmbientCallActive())) {
                    // && binds tighter than ||, so the reset runs when (no video call is active
                    // and nothing is ringing) or (the activity came from background and an ambient
                    // call is active). For example, a video call active, ringing, from background
                    // and ambient active still resets through the second half.
                    if(!ApiManager.getInstance().isVideoCallActive() &&
                            !GlobalSettingsAgent.isRinging() ||
                            (isActivityCameFromBackground && ApiManager.getInstance().isAmbientCallActive())) {
                        // Success returns true without sending any plugin result. A skipped reset
                        // falls out of the chain to the ERROR send.
                        VideoCallManager.Companion.getInstance().resetInstance();
                        return true;
                    }
                }
            }
            else if (action.equals(TOGGLE_SPEAKER)) {
                if(data != null) {
                    // Returns the manager's own boolean directly and sends no plugin result,
                    // whichever value it is.
                    return VideoCallManager.Companion.getInstance().toggleSpeaker(data);
                }
            } else if (action.equals(SET_VIDEO_CALL_PARAMS)) {
                if(data != null) {
                    VideoCallManager.Companion.getInstance().setVideoCallParams(data);
                    return true;
                }
            }else if (action.equals(VIDEO_CAMERA_FLIP)) {
                if(data != null) {
                    VideoCallManager.Companion.getInstance().videoCameraFlip(data);
                    return true;
                }
            }else if (action.equals(INCOMING_VIDEO_CALL_ACCEPTED)) {
                if(data != null) {
                    // Unlike the call-placing actions, OK is sent only after acceptIncomingCall
                    // returns.
                    VideoCallManager.Companion.getInstance().acceptIncomingCall(data);
                    callbackContext.sendPluginResult(new PluginResult(
                            PluginResult.Status.OK));
                    return true;
                }
            }else if (action.equals(INCOMING_VIDEO_CALL_DECLINED)) {
                if(data != null) {
                    VideoCallManager.Companion.getInstance().declineIncomingCall(data);
                    return true;
                }
            }else if (action.equals(SHOW_HIDE_SURFACE_VIEW)) {
                // The platform view is changed only while a video call is active. Otherwise, or
                // with null data, the result is ERROR.
                if(data != null && ApiManager.getInstance().isVideoCallActive()) {
                    VideoCallManager.Companion.getInstance().setPlatformView(data);
                    return true;
                }
            }else if (action.equals(REQUEST_MEDIA_TRANSMISSION)) {
                if(data != null) {
                    VideoCallManager.Companion.getInstance().requestMediaTransmission(data);
                    return true;
                }
            }else if (action.equals(RESET_TONE_PLAY)) {
                if(data != null) {
                    VideoCallManager.Companion.getInstance().resetTonePlay(data);
                    return true;
                }
            }else if (action.equals(START_STOP_STREAM)) {
                if(data != null) {
                    VideoCallManager.Companion.getInstance().startStopStream(data);
                    return true;
                }
            }else if (action.equals(MUTE_UNMUTE_MIC)) {
                if(data != null) {
                    VideoCallManager.Companion.getInstance().muteUnmuteMic(data);
                    return true;
                }
            }
            else if (action.equals(MUTE_UNMUTE_SPEAKER)) {
                if(data != null) {
                    VideoCallManager.Companion.getInstance().onOffSpeaker(data);
                    return true;
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged, not the exception type or stack.
            Logger2.log(TAG, "Exception in VideoCallHandlerPlugin execute() : " + e.getMessage());
        }
        // Shared failure path for unknown actions, null payloads in the guarded branches, a
        // skipped reset, and any caught exception.
        callbackContext.sendPluginResult(new PluginResult(
                PluginResult.Status.ERROR));
        return false;
    }
}

package obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_MCVDEO_PRIV_ANSWER_MODE;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS_REASON;
import com.kn.jni.KN_VIDEO_WINDOW_TYPE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.WindowHandle;
import com.fenmezo.PocApplication;
import com.fenmezo.PttCallService;
import com.fenmezo.jni.KodCameraInterface;
import com.fenmezo.mcvideo.AutoFitTextureView;
import com.pelvatix.pushtotalkplus.R;

import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallHandler implements VideoCallListener2 {
    public static String silentMode = "Silent";
    public static VideoCallHandler instance;
    /**
     * The id of the current video call, or -1 when none is active. It is set by incoming calls,
     * status callbacks and successful originations.
     */
    public long callId = -1;
    public Context context = null;
    public KN_VIDEO_TRANSMISSION_STATUS transmissionStatus = KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_UNKNOWN;
    /**
     * This holds FAILURE until endCall has run once.
     */
    public ErrorCode lastResult = ErrorCode.ENUM_FAILURE;
    public CameraController videoView = null;
    public KodCameraInterface cameraInterface = null;
    /**
     * Runnables posted here run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Plays an in-call tone. It is posted on the main-thread handler 300 ms after a matching
     * disconnect.
     */
    public final Runnable endCallToneRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Logger2.debug("VideoCallHandler", "---- handlerEndCallTone thread ------");
                AppVersionInfo.getInstance().playInCallTones(25L);
            } catch (Exception exp) {
                exp.printStackTrace();
            }

        }
    };

    public final BroadcastReceiver gsmCallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent.getAction() == null) return;
            } catch (Exception exp) {
                Logger2.exception("VideoCallHandler", exp);
            }
        }
    };

    public VideoCallHandler() {
        UIController.getInstance().setVideoCallStatusObserver(this);
        context = ApiAgent.getOrCreateInstance().getContext2();
    }


    /**
     * Created on first use. The constructor registers the instance as the UI's video call status
     * observer, so the first call has that side effect.
     */
    public static VideoCallHandler getInstance() {
        if (instance == null) {
            instance = new VideoCallHandler();
        }
        return instance;
    }

    /**
     * Accepts the video call in the native layer on a background thread.
     *
     * @param videoCallId   id of the video call to accept
     * @param videoCallType 0 shows the video window once the call is accepted
     */
    public void acceptVideoCall(final String videoCallId, final int videoCallType) {

        // Acceptance runs on a new thread. A failing native result is only logged, and the state
        // machine is told nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SWIGTYPE_p__KN_ERROR p = CdeApi.new_KN_ERROR();
                    Logger2.debug("VideoCallHandler", "CDE onVideoCallAccepted - Long.decode(callId) : " + Long.decode(videoCallId));

                    Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_TO_CDE, Logger2.TRACE_CALLED, "CALLED onVideoCallAccepted");
                    CdeApi.KN_AcceptVideoCall(Long.decode(videoCallId), p);
                    int errorCode = CdeApi.get_enum_KN_ERROR(p);
                    Logger2.info("VideoCallHandler", "KN_AcceptVideoCall: " + errorCode);
                    Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_FROM_CDE, Logger2.TRACE_RETURNED, "RETURNED onVideoCallAccepted--> errorCode:" + errorCode);

                    JSONObject json = new JSONObject();
                    json.put("videoCallId", videoCallId);
                    if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                        GlobalSettingsAgent.noOpV2b = System.currentTimeMillis();
                        ApiManager.getInstance().setVideoCallActive(true);
                        // When the call service is enabled and the app is in the background, the
                        // accept is flagged as coming from the notification.
                        if (BuildFlags.callServiceEnabled) {
                            if (!ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
                                ApiManager.getInstance().setAutoAcceptFromNotification(true);
                            }
                        }
                        UIController.getInstance().getStateMachine().onVideoCallAccepted(json);
                        // Only type 0 opens the video window here. Other types leave it to later
                        // status callbacks.
                        if (videoCallType == 0) {
                            CallWindowController.getInstance().setSurfaceWindow();
                        }
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Rejects the video call in the native layer.
     *
     * @param videoCallId id of the video call to reject
     */
    public void declineVideoCall(final String videoCallId) {
        // Unlike acceptVideoCall, the rejection runs on the caller's thread. A null id returns
        // without a native call.
        if (videoCallId == null) return;
        try {
            SWIGTYPE_p__KN_ERROR p = CdeApi.new_KN_ERROR();
            Logger2.debug("VideoCallHandler", "CDE onVideoCallDeclined - Long.decode(callId) : " + Long.decode(videoCallId));

            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_TO_CDE, Logger2.TRACE_CALLED, "CALLED onVideoCallDeclined");
            CdeApi.KN_RejectVideoCall(Long.decode(videoCallId), p);
            int errorCode = CdeApi.get_enum_KN_ERROR(p);
            Logger2.info("VideoCallHandler", "onVideoCallDeclined: " + errorCode);
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_FROM_CDE, Logger2.TRACE_RETURNED, "RETURNED onVideoCallDeclined--> errorCode:" + errorCode);

        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    public void pauseSpeakerForVideo(int speakerMuteMode, String videoCallId) {

        try {

            Logger2.debug("VideoCallHandler", "pauseSpeakerForVideo - callId: %d, pause mode:%d : ", Long.decode(videoCallId), speakerMuteMode);

            // The speaker request is ignored unless video is being received.
            if (ApiManager.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
                Logger2.debug("VideoCallHandler", "RX not started. Ignoring the request");
                return;
            }

            if (videoCallId == null) {
                Logger2.debug("VideoCallHandler", "pauseSpeakerForVideo - videoCallId is null. returning");
                return;
            }

            short status = (short) 0;

            // The mapping is inverted: mode 0 sends status 1, and any other mode sends 0.
            if (speakerMuteMode == 0) {

                status = (short) 1;
            }

            SWIGTYPE_p__KN_ERROR p = CdeApi.new_KN_ERROR();
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_TO_CDE, Logger2.TRACE_CALLED, "CALLED " + "PauseSpeakerForVideo");
            CdeApi.KN_PauseSpeakerForVideo(Long.decode(videoCallId), status, p);

            int errorCode = CdeApi.get_enum_KN_ERROR(p);
            Logger2.debug("VideoCallHandler", "PauseSpeakerForVideo: " + errorCode);
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_FROM_CDE, Logger2.TRACE_RETURNED, "RETURNED " + "PauseSpeakerForVideo--> errorCode:" + errorCode);
            JSONObject videoSpeakerStatus = new JSONObject();
            videoSpeakerStatus.put("videoCallId", videoCallId);

            // The status is stored before the native result is checked, so it is kept whether or
            // not the request succeeded.
            ApiManager.getInstance().setVideoRecordCount(status);

            if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
                UIController.getInstance().getStateMachine().onPauseSpeakerFailed(videoSpeakerStatus);
            } else {
                videoSpeakerStatus.put("speakerStatus", status);
                UIController.getInstance().getStateMachine().onSpeakerStatusChanged(videoSpeakerStatus);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void requestEndMediaTransmission(String videoCallId) {

        try {
            Logger2.debug("VideoCallHandler", "requestEndMediaTransmission - Long.decode(callId) : " + Long.decode(videoCallId));

            // The end request is ignored unless this side is transmitting.
            if (ApiManager.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                Logger2.debug("VideoCallHandler", "TX not started. Ignoring the request");
                return;
            }

            if (videoCallId == null) return;

            SWIGTYPE_p__KN_ERROR p = CdeApi.new_KN_ERROR();
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_TO_CDE, Logger2.TRACE_CALLED, "CALLED " + "requestEndMediaTransmission");
            CdeApi.KN_EndMediaTransmissionReq(Long.decode(videoCallId), p);

            int errorCode = CdeApi.get_enum_KN_ERROR(p);
            Logger2.debug("VideoCallHandler", "requestEndMediaTransmission: " + errorCode);
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_FROM_CDE, Logger2.TRACE_RETURNED, "RETURNED " + "requestEndMediaTransmission--> errorCode:" + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
                JSONObject json = new JSONObject();
                json.put("videoCallId", videoCallId);
                UIController.getInstance().getStateMachine().onMediaTransmissionFailed(json);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void requestReceiveMediaTransmission(String videoCallId) {
        if (videoCallId == null) return;
        try {
            SWIGTYPE_p__KN_ERROR p = CdeApi.new_KN_ERROR();
            Logger2.debug("VideoCallHandler", "requestReceiveMediaTransmission - Long.decode(callId) : " + Long.decode(videoCallId));

            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_TO_CDE, Logger2.TRACE_CALLED, "CALLED " + "requestReceiveMediaTransmission");
            CdeApi.KN_ReceiveMediaTransmission(Long.decode(videoCallId), p);
            int errorCode = CdeApi.get_enum_KN_ERROR(p);
            Logger2.info("VideoCallHandler", "requestReceiveMediaTransmission: " + errorCode);
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_FROM_CDE, Logger2.TRACE_RETURNED, "RETURNED requestReceiveMediaTransmission--> errorCode:" + errorCode);

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void requestStartMediaTransmission(String videoCallId) {

        try {
            Logger2.debug("VideoCallHandler", "requestStartMediaTransmission - Long.decode(callId) : " + Long.decode(videoCallId));

            // The camera probe comes before the TX check and the null check. When the camera is
            // unavailable, the call in callId is disconnected and ended even if the given id is
            // null.
            if (isCameraUnavailable()) {
                notifyDisconnectToUi(this.callId, DisconnectReason.DISCONNECT_REASON_CAMRERA_UNAVAILABLE.getCode());
                // This ends the call held in callId, not the id passed in.
                endCall(this.callId);
                return;
            }

            // A repeated start while already transmitting is dropped, so no second native request
            // is made.
            if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                Logger2.debug("VideoCallHandler", "TX already started. Ignoring the request");
                return;
            }

            if (videoCallId == null) return;

            SWIGTYPE_p__KN_ERROR p = CdeApi.new_KN_ERROR();
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_TO_CDE, Logger2.TRACE_CALLED, "CALLED " + "requestStartMediaTransmission");
            CdeApi.KN_StartMediaTransmissionReq(Long.decode(videoCallId), p);
            int errorCode = CdeApi.get_enum_KN_ERROR(p);
            Logger2.debug("VideoCallHandler", "requestStartMediaTransmission: " + errorCode);
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_FROM_CDE, Logger2.TRACE_RETURNED, "RETURNED " + "requestStartMediaTransmission--> errorCode:" + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
                JSONObject json = new JSONObject();
                json.put("videoCallId", videoCallId);
                UIController.getInstance().getStateMachine().onMediaTransmissionFailed(json);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public final void resetAppRestartData() {

        Logger2.debug("VideoCallHandler", "Inside ResetAppRestartData");
        // This clears the pending call records, the counters and flags, and the window and surface
        // state.
        GlobalSettingsAgent.setSdkPlatformId = null;
        GlobalSettingsAgent.setIpFamily = null;
        GlobalSettingsAgent.noOpV2b = 0;
        ApiManager.getInstance().setIsCdeTransportConnected(false);
        ApiManager.getInstance().setVideoRecordCount(0);
        ApiManager.getInstance().setVideoSourceCount(0);
        ApiManager.getInstance().setFlagF(false);
        ApiManager.getInstance().setVideoCallFlag(false);
        ApiManager.getInstance().setStreamPaused(false);
        ApiManager.getInstance().resetVideoSizes();
        ApiManager.getInstance().setHideSurfaceViewRequested(false);
        // -1 marks that no call is active. It is also the initial value.
        callId = -1;
    }

    public void restartPreview() {
        this.cameraInterface.restartPreview();
    }

    public void setDualAudioModeForSameTalker(int audioMode) {

        try {

            Logger2.debug("VideoCallHandler", "Entering setDualAudioModeForSameTalker. Audio mode:" + audioMode);

            SWIGTYPE_p__KN_ERROR p = CdeApi.new_KN_ERROR();
            CdeApi.KN_DualAudioForSameTalker((short) audioMode, p);
            int errorCode = CdeApi.get_enum_KN_ERROR(p);
            Logger2.debug("VideoCallHandler", "KN_DualAudioForSameTalker: " + errorCode);
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_FROM_CDE, Logger2.TRACE_RETURNED, "RETURNED KN_DualAudioForSameTalker--> errorCode:" + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                SettingsMgr.getInstance().setAudioInteractionType(audioMode);

            } else {
                Logger2.debug("VideoCallHandler", "Failed to set the DualAudioMode for Same talker" + errorCode);
            }
        } catch (Exception exp) {
            Logger2.debug("VideoCallHandler", "Exception while setting the audio mode" + exp.getMessage());
        }

    }

    public void setVideoView(CameraController cameraController) {
        this.videoView = cameraController;
    }

    public void setCameraInterface(KodCameraInterface cameraInterface) {

        this.cameraInterface = cameraInterface;
    }

    public void setPreviewOrientation() {
        cameraInterface.setPreviewOrientation();
    }

    /**
     * This method will pass the surface view handler to CDE
     *
     * @param surfaceView view whose surface is used for rendering
     */
    public void setVideoWindow(SurfaceView surfaceView) {
        Logger2.debug("VideoCallHandler", "Passing the SurfaceView handler to CDE. KN_setVideoWindow.");
        WindowHandle handle = new WindowHandle();
        handle.setWindow(surfaceView.getHolder().getSurface());

        // KN_setVideoWindow takes an int, so the long id is narrowed. Ids above Integer.MAX_VALUE
        // wrap: 4294967297 becomes 1. With no call the id is -1.
        CdeApi.KN_setVideoWindow((int) (callId), KN_VIDEO_WINDOW_TYPE.MC_VIDEO_WINDOW_TYPE_RENDER, handle);
        ApiManager.getInstance().setWindowShared(true);
    }

    /**
     * The video window controller's name for setVideoWindow: the render surface it holds goes to
     * CDE.
     */
    public void setSurface(SurfaceView surfaceView) {
        setVideoWindow(surfaceView);
    }

    public void setVideoStatsEnabled(boolean enable) {

        try {

            Logger2.debug("VideoCallHandler", "Entering setVideoStatsEnabled. :" + enable);
            short status = (short) 0; // disable by default

            if (enable) {
                status = 1;
            }

            SWIGTYPE_p__KN_ERROR p = CdeApi.new_KN_ERROR();
            CdeApi.KN_EnableStatsForVideoCall(status, p);
            int errorCode = CdeApi.get_enum_KN_ERROR(p);
            Logger2.debug("VideoCallHandler", "setVideoStatsEnabled. error code: " + errorCode);
        } catch (Exception exp) {
            Logger2.debug("VideoCallHandler", "Exception while setting the audio mode" + exp.getMessage());
        }
    }

    public void startCameraOnForeground() {

        try {

            // The camera restarts only while a video call is active, this side is transmitting,
            // and traffic is allowed.
            if (ApiManager.getInstance().isVideoCallActive() && ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED && GlobalSettingsAgent.isTrafficAllowed) {

                Logger2.debug("VideoCallHandler", "App came to foreground. Start the camera");

                if (cameraInterface != null) {
                    if (BuildFlags.textureViewEnabled) {
                        // In the texture-view path the preview is restarted before the camera. The
                        // preview callback is then pointed at the current texture view.
                        cameraInterface.restartPreview();
                        cameraInterface.restartCamera();
                        AutoFitTextureView autoFitTextureView = CallWindowController.getInstance().getTextureView();
                        cameraInterface.setPreviewCallback(autoFitTextureView);
                    } else {
                        cameraInterface.Start();
                        final SurfaceView cameWindow = CallWindowController.getInstance().getPreviewSurfaceView();
                        cameraInterface.setPreviewCallback(cameWindow);
                    }

                }
            }
        } catch (Exception exp) {

            Logger2.debug("VideoCallHandler", "Exception in startCamera:" + exp.getMessage());
        }

    }

    /**
     * Starts (mode 0) or ends (mode 1) the media transmission of the call.
     *
     * @param streamMode 0 to start, 1 to end the transmission
     * @param callId     video call id
     */
    public void startStopStream(int streamMode, String callId) {
        Logger2.debug("VideoCallHandler", "startStopStream. Stream mode %d, videocallId %s", streamMode, callId);

        // Modes other than 0 and 1 are ignored.
        if (streamMode == 0) {
            requestStartMediaTransmission(callId);
        } else if (streamMode == 1) {
            requestEndMediaTransmission(callId);
        }
    }


    public void resumeVideoOnForeground() {

        Logger2.debug("VideoCallHandler", "App came to foreground. Requesting for stream resume.");
        // The long id is narrowed to int for the native call, as in setVideoWindow. With no call
        // this sends -1.
        CdeApi.KN_ResumeVideoOnAppFG((int) this.callId);

    }

    public void stopCameraOnBackground() {

        // The camera is stopped only while a video call is active and this side is transmitting.
        if (ApiManager.getInstance().isVideoCallActive() && ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
            Logger2.debug("VideoCallHandler", "App went to background. Stop the camera");

            if (cameraInterface != null) {

                if (!BuildFlags.textureViewEnabled) {
                    // Stop runs on its own named thread, so the caller does not wait for the
                    // camera to close.
                    new Thread(new Runnable() {
                        public void run() {
                            Thread.currentThread().setName("Stop Camera");
                            cameraInterface.Stop();
                        }
                    }).start();
                } else if (Build.VERSION.SDK_INT < 24) {
                    cameraInterface.restartPreview();
                }

            }
        }
    }

    public void pauseVideoOnBackground() {

        if (ApiManager.getInstance().isVideoCallActive()) {
            Logger2.debug("VideoCallHandler", "App went to background. Requesting for stopping stream.");
            ApiManager.getInstance().setStreamPaused(true);
            // The paused flag is set before the native request. resetAppRestartData is what clears
            // it again.
            CdeApi.KN_PauseVideoOnAppBG((int) this.callId);
        }
    }

    /**
     * Called when the video surface is hidden as the app goes to the background: the camera stops
     * while this side is transmitting.
     */
    public void stopPreview() {
        stopCameraOnBackground();
    }

    /**
     * Called when the app is back in the foreground, after the window was shared again: the
     * camera restarts while this side is transmitting.
     */
    public void onResume() {
        startCameraOnForeground();
    }

    public void supervisorOverride(String videoCallId) {
        try {
            Logger2.debug("VideoCallHandler", "supervisorOverrride - Long.decode(callId) : " + Long.decode(videoCallId));
            // This runs only while receiving. It sends the same end-media request as
            // requestEndMediaTransmission.
            if (ApiManager.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
                Logger2.debug("VideoCallHandler", "RX not started. Ignoring the request");
                return;
            }

            if (videoCallId == null) return;

            SWIGTYPE_p__KN_ERROR p = CdeApi.new_KN_ERROR();
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_TO_CDE, Logger2.TRACE_CALLED, "CALLED " + "requestEndMediaTransmission");
            CdeApi.KN_EndMediaTransmissionReq(Long.decode(videoCallId), p);

            int errorCode = CdeApi.get_enum_KN_ERROR(p);
            Logger2.debug("VideoCallHandler", "requestEndMediaTransmission: " + errorCode);
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_FROM_CDE, Logger2.TRACE_RETURNED, "RETURNED " + "requestEndMediaTransmission--> errorCode:" + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
                JSONObject json = new JSONObject();
                json.put("videoCallId", videoCallId);
                UIController.getInstance().getStateMachine().onMediaTransmissionFailed(json);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void switchCamera(final int videoCallId) {
        int availableCameras = ApiManager.getInstance().getCameraCount();

        // Flipping needs at least two cameras. With fewer, the request is only logged.
        if (availableCameras < 2) {
            Logger2.debug("VideoCallHandler", "Cannot flip the camera as the no of available cameras:" + availableCameras);
            return;
        }
        // The native switch runs on a new thread, so the caller does not wait for it.
        new Thread(new Runnable() {
            public void run() {
                Logger2.debug("VideoCallHandler", "switchCamera. video call id:" + videoCallId);
                CdeApi.KN_SwitchCamera(videoCallId);
            }
        }).start();
    }

    /**
     * Synchronized, so status updates arriving from several threads are applied one at a time.
     * Every exception is logged and dropped, so a failing step skips the rest of its branch.
     */
    public final synchronized void updateVideoCallStatus(final long callId, final CallStatus callStatus, final KN_VIDEO_TRANSMISSION_STATUS transmissionStatus, KN_VIDEO_TRANSMISSION_STATUS_REASON reason, final UserType userType, final int disconnectReason, final String talkerName) {

        try {

            Logger2.debug("VideoCallHandler", "Entering updateVideoCallStatus");
            JSONObject json = new JSONObject();
            json.put("videoCallId", callId);


            if (callStatus == CallStatus.ENUM_CONNECTED) {
                GlobalSettingsAgent.noOpV2b = System.currentTimeMillis();
                // The camera id sent on connect is always 0.
                json.put("cameraId", 0);
                json.put("userType", userType.getValue());
                ApiManager.getInstance().setVideoCallActive(true);
                UIController.getInstance().getStateMachine().onVideoCallConnected(json);

                if (GlobalSettingsAgent.getInstance().isDebugWebViewEnabled()) {
                    WebView webView = CallWindowController.getInstance().getWebView();
                    CallWindowController.getInstance().addDebugView(webView);
                }
            } else if (callStatus == CallStatus.ENUM_DISCONNECTED) {

                // The call data is cleared and PttCallService is stopped before deciding whether
                // to start it again.
                if (BuildFlags.callServiceEnabled) {
                    UIController.callData.setCallType(CallType.ENUM_INVALID_CALL_TYPE);
                    UIController.callData.setCorgName(null);
                    UIController.callData.setCallDirection(CallDirection.ENUM_DIR_UNKNOWN);
                    Intent serviceIntent = new Intent(PocApplication.appContext, PttCallService.class);
                    PocApplication.appContext.stopService(serviceIntent);
                    ApiAgent.getOrCreateInstance().cancelToneTimer(679927L);
                    ClientType type = GlobalSettingsAgent.getInstance().getClientType();
                    // The call service is restarted only in two cases. The first is a radio client
                    // whose call is still ringing. The second is a handset client that still has
                    // an active call. In every other case the swipe-kill flag is cleared.
                    if (((type == ClientType.ENUM_PTT_RADIO_HANDSET || type == ClientType.ENUM_PTT_RADIO_CROSS_CARRIER) && GlobalSettingsAgent.isRinging()) || ((type == ClientType.ENUM_HANDSET_CLIENT || type == ClientType.ENUM_CROSS_CARRIER_CLIENT) && ApiManager.getInstance().isActiveCall())) {
                        // The service is restarted only when the call arrived after a swipe kill
                        // and the app is in the background or its UI is not ready. Otherwise the
                        // swipe-kill flag is cleared.
                        if ((!ApiAgent.getOrCreateInstance().isPocAppOnForeground2() || !UiEventStateMachine.getInstance().isUiInitDone()) && GlobalSettingsAgent.callCameAfterSwipeKill()) {
                            String corgName = null;
                            int callType = -1;
                            CallDirection callDirection = CallDirection.ENUM_DIR_UNKNOWN;
                            // The stored records are tried in a fixed order. A ringing call uses
                            // setImsRestriction. Otherwise the first entry of setFlagD is used,
                            // then the first entry of setIsCdeTransportConnected. Only the last of
                            // these counts as dialled. If none is present, the name stays null and
                            // the call type stays invalid.
                            if (GlobalSettingsAgent.isRinging()) {
                                if (GlobalSettingsAgent.setImsRestriction != null) {
                                    corgName = GlobalSettingsAgent.setImsRestriction.getString("displayName");
                                    callType = GlobalSettingsAgent.setImsRestriction.getInt("callType");
                                    callDirection = CallDirection.ENUM_RECEIVED;
                                }
                            } else if (GlobalSettingsAgent.setFlagD != null) {
                                corgName = GlobalSettingsAgent.setFlagD.getJSONObject(0).getString("displayName");
                                callType = GlobalSettingsAgent.setFlagD.getJSONObject(0).getInt("callType");
                                callDirection = CallDirection.ENUM_RECEIVED;
                            } else if (GlobalSettingsAgent.setIsCdeTransportConnected != null) {
                                corgName = GlobalSettingsAgent.setIsCdeTransportConnected.getJSONObject(0).getString("displayName");
                                callType = GlobalSettingsAgent.setIsCdeTransportConnected.getJSONObject(0).getInt("callType");
                                callDirection = CallDirection.ENUM_DIALLED;
                            }
                            CallType callType1 = CallType.ENUM_INVALID_CALL_TYPE;
                            // The stored call types are 1 private, 2 pre-arranged group and 3 ad
                            // hoc group. Any other value, including the -1 default, stays
                            // ENUM_INVALID_CALL_TYPE.
                            switch (callType) {
                                case 1:
                                    callType1 = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
                                    break;
                                case 2:
                                    callType1 = CallType.ENUM_PRE_ARRANGED_GROUP_CALL;
                                    break;
                                case 3:
                                    callType1 = CallType.ENUM_ADHOC_GROUP_CALL;
                                    break;
                            }
                            UIController.callData.setCallType(callType1);
                            UIController.callData.setCorgName(corgName);
                            UIController.callData.setCallDirection(callDirection);
                            // This is the same intent that was passed to stopService above, now
                            // carrying the rebuilt call data.
                            serviceIntent.putExtra("flag_activity", 0);
                            serviceIntent.putExtra("callData", UIController.callData);
                            PocApplication.appContext.startService(serviceIntent);
                        } else {
                            GlobalSettingsAgent.setCallCameAfterSwipeKill(false);
                        }
                    } else {
                        GlobalSettingsAgent.setCallCameAfterSwipeKill(false);
                    }
                }

                json.put("reason", disconnectReason);
                // The disconnect event carries the status passed in, not the stored field.
                json.put("transmissionStatus", transmissionStatus.swigValue());
                json.put("transmissionReason", reason.swigValue());
                json.put("isFPOActive", ApiAgent.fakePowerOffMode);
                Logger2.debug("VideoCallHandler", "videoCallDisconnected: " + json.toString());
                UIController.getInstance().getStateMachine().onVideoCallDisconnected(json);

                CallWindowController.getInstance().removeVideoStatsLabel();
                CallsInterface callsInterface = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
                // The end tone plays only when the login is not private, nothing is ringing, and
                // no other call is still active.
                if (!GlobalSettingsAgent.isPrivateUserLogin && !GlobalSettingsAgent.isRinging() && !callsInterface.hasActiveCall()) {
                    AppVersionInfo.getInstance().playInCallTones(-1L);
                }
                ApiManager.getInstance().setVideoCallActive(false);
                GlobalSettingsAgent.setFlagH = false;
                if (CallState2.SingletonHolder.getInstance().isEnhanceSupported()) {
                    CallState2.SingletonHolder.getInstance().setPttCallStatus(CallState2.CALL_STATE_ACTIVE);
                    CallState2.SingletonHolder.getInstance().setEnhanceAudio2(0);
                }
                ApiManager.getInstance().setHideSurfaceViewRequested(false);


                if (videoView != null) {
                    videoView.unsetSurfaceView();
                    videoView = null;
                }

                // With the camera interface cleared, the foreground and background handlers and
                // the TX_STARTED branch skip all camera work until setCameraInterface runs again.
                cameraInterface = null;

                // Both copies of the status go back to UNKNOWN. As a result, the RX and TX guards
                // in the request methods turn down requests until a new floor change arrives.
                this.transmissionStatus = KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_UNKNOWN;
                ApiManager.getInstance().setTransmissionStatus(this.transmissionStatus);
                ApiManager.getInstance().setWindowShared(false);
                CallWindowController.getInstance().clearStatusText();
                // This reset runs last on disconnect and sets callId back to -1. After any
                // disconnect callback, the id that onVideoTransmissionStatus stored a moment
                // earlier is gone. Anything reading getCallId afterwards sees -1.
                resetAppRestartData();

                if (FeatureFlags.subLcdEnabled) {
                    if (GlobalSettingsAgent.isVibrateCallOn) {
                        SecondaryDisplayManager.getInstance().cancelSubLcdNotification(1);
                    }
                }
                // The toast shows in three cases: the app is not in the foreground; a "Toast"
                // timer is running while the app is not suspended; or the app is suspended in the
                // background.
                if (!ApiAgent.getOrCreateInstance().isPocAppOnForeground2() || (ActivityTracker.getInstance().isFromBackground("Toast") && !ActivityTracker.getInstance().isActive()) || (ActivityTracker.getInstance().isActive() && !ApiAgent.getOrCreateInstance().isPocAppOnForeground2())) {
                    // Disconnect reasons 486 and 487 never produce the toast.
                    if (disconnectReason != 486 && disconnectReason != 487) {
                        ToastController.getInstance().showText(context.getString(R.string.str_video_call_disconnected));
                    }
                }

                if (context.getPackageName().equals("com.example.partnerptt") && disconnectReason == 200) {
                    // Removing pending callbacks first keeps at most one end tone queued when
                    // disconnects repeat. The tone runs on the main looper 300 ms after this post.
                    handler.removeCallbacks(endCallToneRunnable);
                    handler.postDelayed(endCallToneRunnable, 300L);
                    Logger2.debug("VideoCallHandler", "handler video EndCallTone  played for partner with 500ms post delay ");
                }

            } else if (callStatus == CallStatus.ENUM_DIALING) {

                // Dialling sets the flag and clears the emergency ringing status. Ringing does the
                // reverse.
                GlobalSettingsAgent.setFlagH = true;
                EmergencyInfoHelper.setVideoCallRingingStatus(false);
                if (CallState2.SingletonHolder.getInstance().isEnhanceSupported()) {
                    CallState2.SingletonHolder.getInstance().setPttCallStatus(CallState2.CALL_STATE_STARTED);
                }

            } else if (callStatus == CallStatus.ENUM_RINGING) {

                GlobalSettingsAgent.setFlagH = false;
                EmergencyInfoHelper.setVideoCallRingingStatus(true);
                if (CallState2.SingletonHolder.getInstance().isEnhanceSupported()) {
                    CallState2.SingletonHolder.getInstance().setPttCallStatus(CallState2.CALL_STATE_STARTED);
                }

                // The ringing event is sent to the state machine before the call is marked active.
                UIController.getInstance().getStateMachine().onVideoCallRinging(json);
                ApiManager.getInstance().setVideoCallActive(true);

            } else if (callStatus == CallStatus.ENUM_FLOOR_CHANGE) {

                Logger2.debug("VideoCallHandler", "ENUM_FLOOR_CHANGE: " + transmissionStatus.swigValue());

                json.put("userType", userType.getValue());

                json.put("transmissionStatus", transmissionStatus.swigValue());
                json.put("transmissionReason", reason.swigValue());
                json.put("callStatus", callStatus.getCode());
                String retValue = "";
                // A null talker is sent as an empty string, both to the UI and to
                // EmergencyInfoHelper.
                if (talkerName != null) {
                    retValue = talkerName;
                }
                json.put("talkerInfo", retValue);

                Logger2.debug("VideoCallHandler", "------ KN_OnVideoCallStatusChangeCB updateVideoTransmissionStatus data %s--talker name is %s------------", json.toString(), talkerName);

                UIController.getInstance().getStateMachine().onVideoTransmissionStatusChanged(json);
                // Publishes the status held before this change
                ApiManager.getInstance().setTransmissionStatus(this.transmissionStatus);

                EmergencyInfoHelper.setVideoTalkerInfo(retValue);

                if (transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {

                    Logger2.debug("VideoCallHandler", "TX started set the preview");
                    this.transmissionStatus = transmissionStatus;
                    ApiManager.getInstance().setTransmissionStatus(this.transmissionStatus);

                    if (cameraInterface != null) {
                        if (BuildFlags.textureViewEnabled) {
                            CallWindowController.getInstance().showSurfaceTextureView(VideoWindowMode.ENUM_VIDEO_WINDOW_PREVIEW);
                            AutoFitTextureView autoFitTextureView = CallWindowController.getInstance().getTextureView();
                            cameraInterface.setPreviewCallback(autoFitTextureView);
                        } else {
                            CallWindowController.getInstance().showSurfaceView(VideoWindowMode.ENUM_VIDEO_WINDOW_PREVIEW);
                            final SurfaceView cameraSurfaceView = CallWindowController.getInstance().getPreviewSurfaceView();
                            cameraInterface.setPreviewCallback(cameraSurfaceView);
                        }
                    }

                    // This shows the window when the hide flag is set and then clears it with
                    // setFlagF(false). The RX_INIT branch does the same.
                    if (ApiManager.getInstance().isHideFlag()) {
                        CallWindowController.getInstance().setSurfaceWindow();
                        ApiManager.getInstance().setFlagF(false);
                    }

                } else if ((transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) || transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT) {

                    Logger2.debug("VideoCallHandler", "RX started set the active call flag");
                    ApiManager.getInstance().setVideoCallActive(true);
                    this.transmissionStatus = transmissionStatus;
                    ApiManager.getInstance().setTransmissionStatus(this.transmissionStatus);

                    // When this client cannot transmit video, the render surface is shown straight
                    // away and the video call flag is set. That flag is cleared again when the
                    // stream ends or the call reconnects.
                    if (!ApiManager.getInstance().isVideoTxSupported()) {

                        if (BuildFlags.textureViewEnabled) {
                            CallWindowController.getInstance().showSurfaceTextureView(VideoWindowMode.ENUM_VIDEO_WINDOW_RENDER);
                        } else {
                            CallWindowController.getInstance().showSurfaceView(VideoWindowMode.ENUM_VIDEO_WINDOW_RENDER);
                        }
                        ApiManager.getInstance().setVideoCallFlag(true);
                    }

                    if (transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT) {
                        // The window is shown here only while no render surface is shared.
                        // setVideoWindow sets the flag, and a session refresh or a disconnect
                        // clears it.
                        if (!ApiManager.getInstance().isWindowShared()) {
                            CallWindowController.getInstance().setSurfaceWindow();
                        }

                        if (ApiManager.getInstance().isHideFlag()) {
                            CallWindowController.getInstance().setSurfaceWindow();
                            ApiManager.getInstance().setFlagF(false);
                        }
                    }


                } else if ((transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_ENDED) || (transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED) || transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_FLOOR_REVOKE) {

                    Logger2.debug("VideoCallHandler", "RX/TX Ended or KN_TRANSMISSION_FLOOR_REVOKE happened.");

                    this.transmissionStatus = transmissionStatus;
                    ApiManager.getInstance().setTransmissionStatus(this.transmissionStatus);

                    // Texture-view builds hide through setSurfaceViewsHiddenLegacy, and the others
                    // through setSurfaceViewsHidden. The reconnecting and stopping branches follow
                    // the same split.
                    if (BuildFlags.textureViewEnabled) {
                        CallWindowController.getInstance().setSurfaceViewsHiddenLegacy(true);
                    } else {
                        CallWindowController.getInstance().setSurfaceViewsHidden(true);
                    }

                    CallWindowController.getInstance().clearStatusText();
                    ApiManager.getInstance().setVideoCallFlag(false);


                } else if (transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_VIDEO_CALL_RECONNECTING) {

                    Logger2.debug("VideoCallHandler", "KN_TRANSMISSION_VIDEO_CALL_RECONNECTING.");

                    this.transmissionStatus = transmissionStatus;
                    ApiManager.getInstance().setTransmissionStatus(this.transmissionStatus);

                    if (BuildFlags.textureViewEnabled) {
                        CallWindowController.getInstance().setSurfaceViewsHiddenLegacy(true);
                    } else {
                        CallWindowController.getInstance().setSurfaceViewsHidden(true);
                    }
                    CallWindowController.getInstance().clearStatusText();
                    ApiManager.getInstance().setVideoCallFlag(false);
                    // setFlagF(true) marks the window to be shown again once TX or RX_INIT arrives
                    // after the reconnect.
                    ApiManager.getInstance().setFlagF(true);
                    // The hold tone plays only when it is enabled. On devices with profile
                    // switching, the Q flag must also be set. On other devices, AppVersionInfo
                    // must report unsupported.
                    if (SettingsMgr.getInstance().isCallReconnectToneEnabled2()) {
                        if ((DeviceSpecificConfiguration.isUserProfileSwitchSupported() && ApiManager.getInstance().isQFlagSet()) || (!DeviceSpecificConfiguration.isUserProfileSwitchSupported() && !AppVersionInfo.getInstance().isSupported())) {
                            if (DeviceSpecificConfiguration.getModel().contains("AX1030") || DeviceSpecificConfiguration.getModel().contains("AX570") || DeviceSpecificConfiguration.getModel().contains("Y360-U23") || DeviceSpecificConfiguration.getModel().contains("RG220")) {
                            }
                            AppVersionInfo.getInstance().playInCallTones(4L);
                            GlobalSettingsAgent.setFlagO = true;
                        }
                    }

                    try {
                        json = new JSONObject();
                        json.put("videoCallId", callId);
                        String msg = "javascript:PocAlertCB.reconnectingVideoCallCB(" + json + ")";
                    } catch (Exception exp) {
                        Logger2.debug("VideoCallHandler", "Exception in reconnectingVideoCallCB " + exp.getMessage());
                    }


                } else if (transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_VIDEO_CALL_SESSION_REFRESH_IND) {

                    Logger2.debug("VideoCallHandler", "KN_TRANSMISSION_VIDEO_CALL_SESSION_REFRESH_IND");

                    this.transmissionStatus = transmissionStatus;
                    ApiManager.getInstance().setTransmissionStatus(this.transmissionStatus);
                    // Clearing the shared flag makes the next RX_INIT show the video window again,
                    // because that branch shows it only when no window is shared. setVideoWindow
                    // sets the flag back to true.
                    ApiManager.getInstance().setWindowShared(false);

                } else if (transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_STOPPING_TX) {

                    this.transmissionStatus = transmissionStatus;
                    ApiManager.getInstance().setTransmissionStatus(this.transmissionStatus);

                    // Stopping TX only hides the surfaces. It leaves the video call flag set and
                    // does not report the stream as stopped.
                    if (BuildFlags.textureViewEnabled) {
                        CallWindowController.getInstance().setSurfaceViewsHiddenLegacy(true);
                    } else {
                        CallWindowController.getInstance().setSurfaceViewsHidden(true);
                    }
                }


            } else if (callStatus == CallStatus.ENUM_RECONNECTING_CALL) {

                try {
                    json = new JSONObject();
                    // Reconnect events use the key "callId", not "videoCallId", and an empty
                    // supplementary call type.
                    json.put("callId", callId);
                    json.put("suppServCallType", "");

                    UIController.getInstance().getUserServiceHandler().onReconnectingCall(json);
                } catch (Exception exp) {
                    Logger2.debug("VideoCallHandler", "Exception in reconnectingCallCB " + exp.getMessage());
                }

            } else if (callStatus == CallStatus.ENUM_CONNECTION_RESTORED) {

                try {
                    json = new JSONObject();
                    json.put("callId", callId);
                    // The bearer type is added only when bearer reporting is enabled in the build.
                    if (BuildFlags.bearerTypeEnabled) {
                        json.put("bearerType", ApiManager.getInstance().getActiveBearer());
                    }
                    json.put("suppServCallType", "");
                    UIController.getInstance().getUserServiceHandler().onReconnectingComplete(json);
                } catch (Exception exp) {
                    Logger2.debug("VideoCallHandler", "Exception in reconnectingCompleteCB " + exp.getMessage());
                }

            }
        } catch (JSONException jsonExp) {
            Logger2.debug("VideoCallHandler", "---" + jsonExp.getMessage());
        } catch (Exception exp) {
            Logger2.debug("VideoCallHandler", "Exception " + exp.getMessage());
        }
        Logger2.debug("VideoCallHandler", "------ Exiting updateVideoCallStatus -----");

    }

    /**
     * Handles an incoming video pull request.
     */
    @Override
    public void onVideoCallStarted(String videoPullCorgName, String videoPullCallId, String videoPullPrimaryCorg, long videoPullCallId1, CallType videoCallType, String videoPullCallId2, KN_MCVDEO_PRIV_ANSWER_MODE videoCallAnswerMode) {

        Logger2.debug("VideoCallHandler", "Enering handleIncomingVideoPullRequest");
        CallSessionManager.getInstance().registerGsmCallListener2();
        GlobalSettingsAgent.setSdkPlatformId = EmergencyInfoHelper.getVideoPullCallJsonArray(videoPullCorgName, videoPullCallId, videoPullPrimaryCorg, videoPullCallId1, videoCallType, videoPullCallId2, videoCallAnswerMode);
        // A null record means the pull request is not shown. The sub LCD below is still updated.
        if (GlobalSettingsAgent.setSdkPlatformId != null) {
            // Marks that a video call is starting and blocks the call activity from launching.
            // Incoming calls do the same.
            GlobalSettingsAgent.setFlagH = true;
            UIController.getInstance().stopAudioRecorder();

            GlobalSettingsAgent.setLaunchCallActivityAllowed = false;
            if (CallState2.SingletonHolder.getInstance().isEnhanceSupported()) {
                CallState2.SingletonHolder.getInstance().setPttCallStatus(CallState2.CALL_STATE_STARTED);
            }

            Logger2.trace(Logger2.TRACE_CDE, Logger2.TRACE_TO_APP, Logger2.TRACE_CALLBACK, "CALLED RECEIVER_VIDEO_PULL_REQUEST");

            UIController.getInstance().getStateMachine().onVideoPullRequest(GlobalSettingsAgent.setSdkPlatformId);
            if (SettingsMgr.getInstance().isVibrateCallOn()) {
                // The ring tone plays when the ringer mode is not "Silent", or when the volume
                // type is 2, even in silent mode.
                if (!ApiAgent.getOrCreateInstance().getRingerMode().equals(silentMode) || GlobalSettingsAgent.getInstance().getVolumeType() == 2) {
                    AppVersionInfo.getInstance().playRingTone(1000);
                }
            }

        }

        if (FeatureFlags.subLcdEnabled) {
            if (GlobalSettingsAgent.isVibrateCallOn) {
                SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_pvt_video_call));
                SecondaryDisplayManager.getInstance().setDisplayName(videoPullCorgName);
                SecondaryDisplayManager.getInstance().setTalkerName("");
                SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
            }
        }

    }

    /**
     * Handles an incoming video call.
     */
    @Override
    public void onVideoCallEnded(String displayName, String mdn, String groupName, long idType, CallType callType, String originatorName, KN_MCVDEO_PRIV_ANSWER_MODE KN_MCVDEO_PRIV_ANSWER_MODE) {
        CallSessionManager.getInstance().registerGsmCallListener2();
        GlobalSettingsAgent.isNetworkPowerOn = true;
        GlobalSettingsAgent.setSdkPlatformId = EmergencyInfoHelper.getIncomingVideoCallJsonArray(displayName, mdn, groupName, idType, callType, originatorName, KN_MCVDEO_PRIV_ANSWER_MODE);
        // The call id is stored before the null check, so it is kept even when the incoming call
        // is not shown.
        this.callId = idType;
        if (GlobalSettingsAgent.setSdkPlatformId != null) {
            GlobalSettingsAgent.setFlagH = true;
            UIController.getInstance().stopAudioRecorder();
            GlobalSettingsAgent.setLaunchCallActivityAllowed = false;
            if (CallState2.SingletonHolder.getInstance().isEnhanceSupported()) {
                CallState2.SingletonHolder.getInstance().setPttCallStatus(CallState2.CALL_STATE_STARTED);
            }

            Logger2.trace(Logger2.TRACE_CDE, Logger2.TRACE_TO_APP, Logger2.TRACE_CALLBACK, "CALLED " + "RECEIVER_VIDEO_CALL_INCOMING. callId:" + this.callId);
            UIController.getInstance().getStateMachine().onIncomingVideoCall(GlobalSettingsAgent.setSdkPlatformId);

        }
        if (FeatureFlags.subLcdEnabled) {
            if (GlobalSettingsAgent.isVibrateCallOn) {
                if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL) {
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_quick_video_group_name));
                } else if (callType == CallType.ENUM_PRIVATE_VIDEO_CALL) {
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_pvt_video_call));
                } else if (callType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL) {
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_group_video_call));
                }
                SecondaryDisplayManager.getInstance().setDisplayName(displayName);
                SecondaryDisplayManager.getInstance().setTalkerName("");
                SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);

            }
        }
    }

    /**
     * Handles a video call status change and stores the call id.
     */
    @Override
    public void onVideoTransmissionStatus(long callId, CallStatus callStatus, KN_VIDEO_TRANSMISSION_STATUS transmissionStatus, KN_VIDEO_TRANSMISSION_STATUS_REASON reason, UserType userType, int disconnectReason, String name) {

        // The id is stored before the update runs. A disconnect update then resets it to -1.
        this.callId = callId;
        Logger2.debug("VideoCallHandler", "---- onVideoCallStatusChange: " + callId + " ---- callStatus:" + callStatus.getCode());
        updateVideoCallStatus(callId, callStatus, transmissionStatus, reason, userType, disconnectReason, name);

    }

    /**
     * Asks the calls interface to end the call.
     *
     * @param callId active video call id
     */
    public ErrorCode endCall(long callId) {
        // The result is kept in lastResult for later reads. The id is passed as a decimal string,
        // so -1 becomes "-1".
        lastResult = ((CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE)).endVideoCall(Long.toString(callId));
        if (lastResult == ErrorCode.ENUM_SUCCESS) {
            Logger2.debug("VideoCallHandler", "End call error code is SUCCESS.");
        } else {
            Logger2.debug("VideoCallHandler", "End call error code is FAILURE.");
        }
        return lastResult;
    }

    /**
     * Returns the current video call id.
     */
    public long getCallId() {
        return callId;
    }

    public int getStreamWidth() {

        int value = 0;

        // Returns 0 unless the status is RX_INIT, RX_STARTED or TX_STARTED. The receive and
        // transmit states read different values.
        if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT || ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
            value = ApiManager.getInstance().getCameraMinWidth();
        } else if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
            value = ApiManager.getInstance().getVideoMinHeight();

        }

        return value;
    }

    public int getStreamHeight() {


        int value = 0;

        // Returns 0 unless the status is RX_INIT, RX_STARTED or TX_STARTED, like getStreamWidth.
        if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT || ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
            value = ApiManager.getInstance().getDecoderHeight();
        } else if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
            value = ApiManager.getInstance().getMaxVideoHeight();

        }

        return value;
    }

    public void clearSurfaceView() {

        // This unbinds the surface only while a video call is active and this side is
        // transmitting.
        if (ApiManager.getInstance().isVideoCallActive()) {

            if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {

                videoView.unsetSurfaceView();
            }
        }
    }

    public boolean isCameraUnavailable() {
        boolean result = false;
        Camera camera = null;
        try {
            // The camera is only probed. It is opened and released straight away so the capture
            // path can open it afterwards. Only a RuntimeException from Camera.open counts as
            // unavailable.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Logger2.debug("VideoCallHandler", "Camera is not available " + e.getMessage());
            return true;
        } finally {
            if (camera != null) {
                camera.release();
                Logger2.debug("VideoCallHandler", "Camera is available");
                result = false;
            }
        }
        return result;
    }

    /**
     * This method makes an Ad-Hoc video call and also prepare json to be stored temporarily
     *
     * @param uriList   members to call
     * @param callType  request code passed to the call origination
     * @param corgNames Ad hoc group video call display name
     */
    public final void makeAdhocVideoCall(String[] uriList, int callType, String corgNames) {

        try {

            // Each outgoing call replaces the pending call record with a fresh one-element array.
            // resetAppRestartData clears it again on failure or disconnect.
            GlobalSettingsAgent.setIpFamily = new JSONArray();
            JSONObject videoRequestJson;

            videoRequestJson = new JSONObject();
            videoRequestJson.put("displayName", corgNames);
            videoRequestJson.put("mdn", "");
            videoRequestJson.put("originatorName", "");
            videoRequestJson.put("callType", EmergencyInfoHelper.VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getCode());
            GlobalSettingsAgent.setIpFamily.put(videoRequestJson);


        } catch (Exception exp) {

            exp.printStackTrace();
        }

        try {

            ActivityTracker.getInstance().reset();
            CallsManager outgoingCallApi = (CallsManager) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            String videoCallid = outgoingCallApi.makeAdhocGroupVideoCall(uriList, callType);
            if (videoCallid != null) {

                try {
                    // The id is added to the pending record only after origination returns it. If
                    // the record was not built, getJSONObject(0) throws JSONException. That is
                    // dropped so the call is still treated as originated.
                    GlobalSettingsAgent.setIpFamily.getJSONObject(0).put("videoCallId", videoCallid);
                } catch (JSONException jsonExp) {

                }

                processCallSuccess3(videoCallid);
            } else {
                handleCallFailure(outgoingCallApi.getLastErrorCode());
            }

        } catch (Exception exp) {

            Logger2.debug("VideoCallHandler", "Exception makeAdhocGroupVideoCall:" + exp.getMessage());
        }
    }

    /**
     * This method will invoke the video originate request to native.
     * Also store the call details in the temporary json for further reference.
     *
     * @param uriList           members to call
     * @param callType          request code passed to the call origination
     * @param corgDisplayName   ad hoc video group call name
     * @param participantsArray list of participants (json array)
     */
    public final void makeAdhocVideoCallWithParticipants(String[] uriList, int callType, String corgDisplayName, JSONArray participantsArray) {

        try {

            GlobalSettingsAgent.setIpFamily = new JSONArray();
            JSONObject videoRequestJson;

            videoRequestJson = new JSONObject();
            videoRequestJson.put("displayName", corgDisplayName);
            videoRequestJson.put("mdn", "");
            videoRequestJson.put("originatorName", "");
            videoRequestJson.put("callType", EmergencyInfoHelper.VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getCode());
            videoRequestJson.put("participants", participantsArray);
            GlobalSettingsAgent.setIpFamily.put(videoRequestJson);


        } catch (Exception exp) {

            exp.printStackTrace();
        }

        try {

            ActivityTracker.getInstance().reset();
            CallsManager outgoingCallApi = (CallsManager) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            String videCallid = outgoingCallApi.makeAdhocGroupVideoCall(uriList, callType);
            if (videCallid != null) {

                try {
                    GlobalSettingsAgent.setIpFamily.getJSONObject(0).put("videoCallId", videCallid);
                } catch (JSONException jsonExp) {

                }

                processCallSuccess3(videCallid);
            } else {
                handleCallFailure(outgoingCallApi.getLastErrorCode());
            }


        } catch (Exception exp) {
            Logger2.debug("VideoCallHandler", "Exception makeAdhocGroupVideoCall :" + exp.getMessage());
        }
    }

    /**
     * This method will initiate the request for pre-arranged video call (group)
     *
     * @param corgName        Corg name to call
     * @param corgDisplayName Corg display name
     * @param corgType        request code passed to the call origination
     */
    public final void makeGroupVideoCall(String corgName, String corgDisplayName, int corgType) {

        try {

            GlobalSettingsAgent.setIpFamily = new JSONArray();
            JSONObject videoRequestJson;

            videoRequestJson = new JSONObject();
            videoRequestJson.put("displayName", corgDisplayName);
            videoRequestJson.put("mdn", "");
            videoRequestJson.put("originatorName", "");
            videoRequestJson.put("callType", EmergencyInfoHelper.VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getCode());
            videoRequestJson.put("groupId", corgName);
            GlobalSettingsAgent.setIpFamily.put(videoRequestJson);

        } catch (Exception exp) {

            exp.printStackTrace();
        }

        try {

            ActivityTracker.getInstance().reset();
            CallsManager outgoingCallApi = (CallsManager) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            String videoPttCallid = outgoingCallApi.makePreArrangedGroupVideoCall(corgName, corgDisplayName, corgType);
            // A null id means origination failed. The error reason is sent to the UI and the
            // pending data is reset.
            if (videoPttCallid == null) {
                handleCallFailure(outgoingCallApi.getLastErrorCode());
                Logger2.debug("VideoCallHandler", "Unable to originate call");
                return;
            }

            try {
                GlobalSettingsAgent.setIpFamily.getJSONObject(0).put("videoCallId", videoPttCallid);
            } catch (JSONException jsonExp) {

            }

            processCallSuccess3(videoPttCallid);

        } catch (Exception exp) {

            Logger2.debug("VideoCallHandler", "Exception makeGroupVideoCall:" + exp.getMessage());
        }
    }

    /**
     * This method will initiate video call to the given mdn
     *
     * @param videoDestNum video call destination mdn
     * @param videoCallId  display name of the callee
     * @param requestcode  request code passed to the call origination
     */
    public final void makePrivateVideoCall(String videoDestNum, String videoCallId, int requestcode) {

        // States are cleared before the record is built, even if building it fails.
        ActivityTracker.getInstance().reset();
        try {

            // indexOf finds the first '+'. For "+4412" the index is 0 and the stored mdn is
            // "4412". A null number throws here, leaving setIpFamily as it was.
            int countryCodeIndex = videoDestNum.indexOf('+');
            GlobalSettingsAgent.setIpFamily = new JSONArray();
            JSONObject videoRequestJson;

            videoRequestJson = new JSONObject();
            videoRequestJson.put("displayName", videoCallId);
            // The stored mdn drops everything up to and including '+'
            if (countryCodeIndex != -1) {
                videoRequestJson.put("mdn", videoDestNum.substring(countryCodeIndex + 1));
            } else {
                videoRequestJson.put("mdn", videoDestNum);
            }
            videoRequestJson.put("originatorName", "");
            videoRequestJson.put("callType", EmergencyInfoHelper.VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getCode());
            videoRequestJson.put("groupId", "");
            GlobalSettingsAgent.setIpFamily.put(videoRequestJson);


        } catch (Exception exp) {

            exp.printStackTrace();
        }

        try {

            CallsManager outgoingCallApi = (CallsManager) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            String videCallid = outgoingCallApi.makePrivateVideoCall(videoDestNum, videoCallId, requestcode);
            if (videCallid != null) {

                try {
                    GlobalSettingsAgent.setIpFamily.getJSONObject(0).put("videoCallId", videCallid);
                } catch (JSONException jsonExp) {

                }

                processCallSuccess3(videCallid);
            } else {
                handleCallFailure(outgoingCallApi.getLastErrorCode());
            }



        } catch (Exception exp) {

            Logger2.debug("VideoCallHandler", "Exception makeprivateVideoCall:" + exp.getMessage());
        }

    }

    /**
     * This method will initiate video call of different types
     *
     * @param callType         type of call (1 private, 2 pre-arranged group, 3 ad hoc group)
     * @param adHocGroupIdList members of an ad hoc group call
     * @param privateMdn       destination number or group id
     * @param calleeInfo       display name of the callee
     * @param callRequestCode  request code passed to the call origination
     */
    public void makeVideoCall2(final int callType, final String[] adHocGroupIdList, final String privateMdn, final String calleeInfo, final int callRequestCode) {
        // The camera is probed on the caller's thread before anything else. When it is
        // unavailable, the disconnect for the current callId is sent from a new thread, and no
        // surfaces are cleared.
        if (isCameraUnavailable()) {
            Thread notifyError2 = new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyDisconnectToUi(callId, DisconnectReason.DISCONNECT_REASON_CAMRERA_UNAVAILABLE.getCode());
                }
            });
            notifyError2.start();
            return;
        }
        CallWindowController.getInstance().clearSurfaces();
        // Origination runs off the caller's thread. The surfaces are cleared beforehand on the
        // caller's thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("VideoCallHandler", "MakeCall Thread Priority:" + Thread.currentThread().getPriority());
                if (FeatureFlags.subLcdEnabled) {
                    if (GlobalSettingsAgent.isVibrateCallOn) {
                        if (callType == 3) {
                            SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_quick_video_group_name));
                        } else if (callType == 1) {
                            SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_pvt_video_call));
                        } else if (callType == 2) {
                            SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_group_video_call));
                        }
                        SecondaryDisplayManager.getInstance().setDisplayName(calleeInfo);
                        SecondaryDisplayManager.getInstance().setTalkerName("");
                        SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
                        Logger2.debug("VideoCallHandler", "Setting call notification to sub lcd inside private video call");
                    }
                }
                // Types 1, 2 and 3 go to private, pre-arranged group and ad hoc group calls. Any
                // other value is logged and no call is made. The sub LCD is still updated.
                switch (callType) {

                    case 1:
                        makePrivateVideoCall(privateMdn, calleeInfo, callRequestCode);
                        break;

                    case 2:
                        makeGroupVideoCall(privateMdn, calleeInfo, callRequestCode);
                        break;

                    case 3:
                        makeAdhocVideoCall(adHocGroupIdList, callRequestCode, calleeInfo);
                        break;

                    default:
                        Logger2.debug("VideoCallHandler", "makeVideoCall() >> Invalid call type value!");
                        break;
                }

            }
        });
    }

    /**
     * This method will initiate an ad hoc group video call with participants
     *
     * @param callType         type of call, only 3 (ad hoc group) is accepted
     * @param adHocGroupIdList members of the ad hoc group call
     * @param uriList          not used
     * @param privateMdn       display name of the call
     * @param callRequestCode  request code passed to the call origination
     * @param callerInfo       participants (json array)
     */

    public void makeAdhocVideoCallFromList(final int callType, final String[] adHocGroupIdList, final String uriList, final String privateMdn, final int callRequestCode, final JSONArray callerInfo) {
        // Same probe as makeVideoCall2. The disconnect carries the current callId because no new
        // call exists yet.
        if (isCameraUnavailable()) {
            Thread notifyError3 = new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyDisconnectToUi(callId, DisconnectReason.DISCONNECT_REASON_CAMRERA_UNAVAILABLE.getCode());
                }
            });
            notifyError3.start();
            return;
        }
        CallWindowController.getInstance().clearSurfaces();
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("VideoCallHandler", "MakeCall Thread Priority:" + Thread.currentThread().getPriority());
                if (FeatureFlags.subLcdEnabled) {
                    if (GlobalSettingsAgent.isVibrateCallOn) {
                        if (callType == 3) {
                            SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_quick_video_group_name));
                        } else if (callType == 1) {
                            SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_pvt_video_call));
                        } else if (callType == 2) {
                            SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_group_video_call));
                        }
                        SecondaryDisplayManager.getInstance().setDisplayName(privateMdn);
                        SecondaryDisplayManager.getInstance().setTalkerName("");
                        SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
                        Logger2.debug("VideoCallHandler", "Setting call notification to sub lcd inside ad hoc video call");
                    }

                }
                // Only type 3 is handled. Any other type is logged and no call is made.
                switch (callType) {

                    case 3:
                        makeAdhocVideoCallWithParticipants(adHocGroupIdList, callRequestCode, privateMdn, callerInfo);
                        break;

                    default:
                        Logger2.debug("VideoCallHandler", "makeVideoCall() >> Invalid call type value!");
                        break;
                }

            }
        });
    }

    public void muteUnMuteVideoMic(int mute, String videoCallId) {

        try {

            Logger2.debug("VideoCallHandler", "muteUnMuteVideoMic - callId: %d, mutemode:%d : ", Long.decode(videoCallId), mute);

            if (ApiManager.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                Logger2.debug("VideoCallHandler", "TX not started. Ignoring the request");
                return;
            }

            if (videoCallId == null)
                return;

            short status = (short) 0;
            // The mapping is inverted: mute 0 sends status 1, and any other value sends 0.
            if (mute == 0) {

                status = (short) 1;
            }

            SWIGTYPE_p__KN_ERROR p = CdeApi.new_KN_ERROR();
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_TO_CDE, Logger2.TRACE_CALLED, "CALLED muteUnMuteVideoMic");
            CdeApi.KN_MuteMicForVideo(Long.decode(videoCallId), status, p);

            int errorCode = CdeApi.get_enum_KN_ERROR(p);
            Logger2.debug("VideoCallHandler", "muteUnMuteVideoMic: " + errorCode);
            Logger2.trace(Logger2.TRACE_APP, Logger2.TRACE_FROM_CDE, Logger2.TRACE_RETURNED, "RETURNED muteUnMuteVideoMic--> errorCode:" + errorCode);

            JSONObject handModeJson = new JSONObject();
            handModeJson.put("videoCallId", videoCallId);

            // The status is stored before the native result is checked, so it is kept on failure
            // too.
            ApiManager.getInstance().setVideoSourceCount(status);

            if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
                UIController.getInstance().getStateMachine().onMuteVideoMicFailed(handModeJson);
            } else {

                handModeJson.put("muteStatus", status);
                UIController.getInstance().getStateMachine().onMuteStatusChanged(handModeJson);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    public final void handleCallFailure(KN_ERROR errorCode) {
        int callInitFailureReason = DisconnectReason.DISCONNECT_REASON_UNKNOWN.getCode();
        // Errors not listed here are reported as DISCONNECT_REASON_UNKNOWN. KN_INVALID_MEMBER and
        // KN_INVALID_SIZE share one reason.
        switch (errorCode) {

            case KN_INVALID_MEMBER:
            case KN_INVALID_SIZE:
                callInitFailureReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_NON_FENMEZO_USER.getCode();
                break;
            case KN_MEMBER_DND:
                callInitFailureReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_DND_USER.getCode();
                break;
            case KN_MEMBER_OFFLINE:
                callInitFailureReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_AN_OFFLINE_USER.getCode();
                break;
            case KN_HIGHER_PRIORITY_CALL_PENDING:
                callInitFailureReason = DisconnectReason.DISCONNECT_REASON_HIGH_PRIORITY_CALL_INCOMING.getCode();
                break;
            case KN_CANNOT_CALL_TO_SELF_MDN:
                callInitFailureReason = DisconnectReason.DISCONNECT_REASON_CANNOT_CALL_TO_SELF.getCode();
                break;
            case KN_NETWORK_ERROR:
                callInitFailureReason = DisconnectReason.DISCONNECT_REASON_TEMPORARY_FAILURE.getCode();
                break;
        }

        // The disconnect goes out with the id held before the reset below sets it to -1. For a
        // failed origination that is the previous call's id or -1, since processCallSuccess3 never
        // ran.
        notifyDisconnectToUi(this.callId, callInitFailureReason);
        resetAppRestartData();
    }

    public final void notifyDisconnectToUi(long callId, int reason) {
        try {
            JSONObject json = new JSONObject();
            // The UI receives the id as a number and the reason as its code.
            json.put("videoCallId", callId);
            json.put("reason", reason);
            json.put("isCameraBlocked", false);
            // JSONObject.put replaces the earlier false, so only a camera-unavailable reason
            // reports the camera as blocked.
            if (reason == DisconnectReason.DISCONNECT_REASON_CAMRERA_UNAVAILABLE.getCode()) {
                json.put("isCameraBlocked", true);
            }
            json.put("isFPOActive", ApiAgent.fakePowerOffMode);
            UIController.getInstance().getStateMachine().onVideoCallDisconnected(json);
        } catch (JSONException jsonExp) {
            Logger2.debug("VideoCallHandler", "notifyVideoCallDisconnectToUI() Exception !!!" + jsonExp.getMessage());
        }
    }

    public final void processCallSuccess3(String callId) {
        Logger2.debug("VideoCallHandler", "processCallSuccess : " + callId);
        if (callId != null) {
            // Long.decode accepts hex and octal forms: "0x1F" gives 31 and "010" gives 8. A
            // non-numeric id throws NumberFormatException to the caller's catch. In that case no
            // originated event is sent and no receiver is registered.
            this.callId = Long.decode(callId);
            try {
                JSONObject json = new JSONObject();
                json.put("videoCallId", this.callId);
                UIController.getInstance().getStateMachine().onVideoCallOriginated(json);
            } catch (Exception exp) {
                Logger2.debug("VideoCallHandler", "processCallSuccess() Exception !!!" + exp.getMessage());
            }

            registerGsmCallListener3();
        }
    }

    /**
     * Registers gsmCallReceiver for the incoming and ended cellular call actions. This runs after
     * each successful origination.
     */
    public void registerGsmCallListener3() {
        Logger2.debug("VideoCallHandler", "registerGsmCallListener()");

        try {
            IntentFilter gsmCallFilter = new IntentFilter();
            gsmCallFilter.addAction("com.example.pttclient.action.incoming_cellular_call");
            gsmCallFilter.addAction("com.example.pttclient.action.cellular_call_ended");
            BroadcastHelper.registerReceiver(context, gsmCallReceiver, gsmCallFilter);

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("VideoCallHandler", "unRegisterGsmCallListener() >> Error! " + e.getMessage());
        }
    }

}

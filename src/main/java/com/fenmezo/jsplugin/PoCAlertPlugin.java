/*
 * Bridges a JavaScript UI to native alert handling: Cordova calls execute with an action name and
 * a JSON argument array, and each recognised action forwards its arguments to a native controller
 * or manager singleton. Most actions run on the calling thread and answer at once. The generic
 * API, emergency alert and status message actions move their work to Cordova's thread pool or a
 * new thread. Any action that matches no branch, or any exception thrown on the calling thread,
 * ends in one shared ERROR result with false returned. The mPlayTone timer is shared by every
 * missed-call tone request on certain device models.
 */
package com.fenmezo.jsplugin;

import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.kn.jni.KN_GENERIC_API_ID;
import com.kn.jni.KN_STATUSMESSAGE_PARTICIPANT_TYPE;
import com.kn.jni.KN_STATUSMESSAGE_TYPE;

import java.util.Iterator;
import java.util.LinkedList;

import obfuscated.ApiAgent;
import obfuscated.ApiManager;
import obfuscated.AlertType;
import obfuscated.AppInterfaceFactory;
import obfuscated.CallWindowController;
import obfuscated.CdeInterface;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.JsonDispatcher;
import obfuscated.LoneWorkerAlarm;
import obfuscated.Logger2;
import obfuscated.ParticipantInfo;
import obfuscated.ServiceType;
import obfuscated.StatusMessage;
import obfuscated.StatusMessageBody;
import obfuscated.StatusMessageManager;
import obfuscated.ToastController;
import obfuscated.UIController;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plugin instance whose only public entry point is execute, so the mPlayTone timer is the only
 * state it keeps between calls.
 */
public class PoCAlertPlugin extends CordovaPlugin {
	
	/**
	 * Alert type codes compared with the first argument of PLAY_ALERT_TONE: 1 selects the instant
	 * personal alert tone, while 3 and 5 both select the missed-call tone.
	 */
	private static final int ALERT_TYPE_IPA = 1;
	private static final int ALERT_TYPE_MISSCALL = 3;
    private static final int ALERT_TYPE_MISS_VIDEO_CALL = 5;
    private static final String TAG = PoCAlertPlugin.class.getName();
	/**
	 * Action names that execute matches exactly and case-sensitively with String.equals, so a name
	 * that differs in case falls through to the ERROR result.
	 */
	private static final String PLAY_ALERT_TONE = "PlayAlertTone";
	private static final String ALERT_DISMISSED ="alertDismissed";
	private static final String PTX_ALERT_DISMISSED ="PTXAlertDismissed";
	private static final String RESET_TONE_PLAY ="resetTonePlay";
	private static final String IS_ALERT_TONE_PLAYED = "isAlertTonePlayed";
	private static final String IS_GSM_CALL_ACTIVE = "isGsmCallActive";
	private static final String DISPLAY_TOAST_MSG = "displayToastMsg";
    private static final String GENRIC_API_CALL = "genericApiCall";
    private static final String GENRIC_API_FETCH = "genericApiFetch";
    private static final String SEND_EMR_ALERT = "sendEmergencyAlert";
    private static final String PRE_ALARM_DIALOG_CANCEL = "cancelOnPreAlarmDialog";
	private static final String SET_ALERT_TONE_PLAYED = "SetAlertTonePlayed";
	private static final String SEND_STATUS_MESSAGE = "sendStatusMessage";

	@Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext){
        try {
            if (args != null) {
                // Logs the raw argument array so the incoming UI payload can be seen next to the
                // native calls that follow.
                Logger2.debug(TAG, "PoCAlertPlugin UI -> Platform JSON = " + args.toString());
            }
            if(action.equals(RESET_TONE_PLAY))
            {
                // Clears the login-in-progress flag before the tone play state is reset. No
                // callback result is sent for this action.
                GlobalSettingsAgent.setLoginInProgress = false;
                Logger2.log(Logger2.LOG_TAG, Logger2.LOG_SUBSYSTEM, Logger2.LOG_LEVEL,
                        "CALLED RESET_TONE_PLAY Plugin");
                Logger2.debug(TAG, "RESET_TONE_PLAY Plugin");
                ApiAgent.resetTonePlay();
                return true;

            }else if(action.equals(PTX_ALERT_DISMISSED))
            {
                    // Handled, and the caller receives an OK result below
                    JSONArray data = null;
                    // Expects args shaped like [[{"tone":"true","lock":"false"}]]. If the first
                    // element is not an array, the exception is swallowed, data stays null, no
                    // controller call is made, and OK is still sent.
                    if(args != null) {
                        try {
                            data = args.getJSONArray(0);
                        } catch (Exception e) {}
                        if(data != null) {
                        	// Boolean.parseBoolean returns true only for "true" in any letter
                        	// case, so "TRUE" gives true and "yes" or "1" give false. A missing
                        	// key makes getString throw, which reaches the outer catch and
                        	// produces ERROR instead of OK.
                        	boolean isTone = Boolean.parseBoolean(data.getJSONObject(0).getString("tone"));
                        	boolean isLock = Boolean.parseBoolean(data.getJSONObject(0).getString("lock"));
                                // A failure inside the controller is only logged, so the UI still
                                // gets OK after the dismissal.
                                try {
                                    CallWindowController.getInstance().onPttAlertClicked(isTone, isLock);
                                } catch (Exception e) {
                                    Logger2.debug(TAG, "---" + e.getMessage());
                                }
                                Logger2.debug(TAG,"----------PTX_ALERT_DISMISSED isTone---"+isTone+"isLock:"+isLock);
                        }
                    }
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }else if(action.equals(ALERT_DISMISSED))
            {
                    Logger2.log(Logger2.LOG_TAG, Logger2.LOG_SUBSYSTEM, Logger2.LOG_LEVEL, "CALLED ALERT_DISMISSED Plugin");
                    Logger2.debug(TAG, "ALERT_DISMISSED Plugin");
                    JSONArray data = null;
                    // Defaults to false, so a missing or malformed payload still notifies the
                    // controller, as a non-call dismissal.
                    boolean isCall = false;
                    if(args != null) {
                        try {
                            data = args.getJSONArray(0);
                        } catch (Exception e) {}
                        if(data != null) {
                            // Reads args[0][0].call as a string, for example [[{"call":"true"}]]
                            // gives isCall true.
                            isCall = Boolean.parseBoolean(data.getJSONObject(0).getString("call"));
                            Logger2.debug(TAG,"----------ALERT_DISMISSED isCall---"+isCall);
                        }
                    }
                    try {
                        // The second argument is always false from this action; the dismissal is
                        // reported even when args is null.
                        CallWindowController.getInstance().onAlertDialogRemoved(isCall, false);
                    } catch (Exception e) {
                        Logger2.debug(TAG, "---" + e.getMessage());
                    }
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if(action.equals(SET_ALERT_TONE_PLAYED))
            {
                Logger2.log(Logger2.LOG_TAG, Logger2.LOG_SUBSYSTEM, Logger2.LOG_LEVEL,
                        "CALLED SET_ALERT_TONE_PLAYED Plugin");
                Logger2.debug(TAG, "SET_ALERT_TONE_PLAYED Plugin");
                // Sends ERROR and returns false when there is no argument array, so the stored
                // tone-played flag is left unchanged.
                if (args == null) {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
                    return false;
                }
                // getBoolean also accepts the strings "true" and "false", so [true] and ["true"]
                // both set the flag.
                boolean doPlayChirp = args.getBoolean(0);
                ApiManager.getInstance().setTonePlayed(doPlayChirp);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if(action.equals(PLAY_ALERT_TONE))
            {
                Logger2.log(Logger2.LOG_TAG, Logger2.LOG_SUBSYSTEM, Logger2.LOG_LEVEL,
                        "CALLED PLAY_ALERT_TONE Plugin");
                Logger2.debug(TAG, "PLAY_ALERT_TONE Plugin data.getInt(0) :: "+args.getInt(0));
                if (args == null) {
                    Logger2.debug(TAG, "PLAY_ALERT_TONE Data is NULL");
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
                    return false;
                }
                // The tone plays only when no call is active or only an ambient call is active,
                // and the device is not on a GSM call, not recording PTX audio and not on a video
                // call. When this check fails, nothing plays and OK is still sent.
                if((!ApiManager.getInstance().isActiveCall() || ApiManager.getInstance().isAmbientCallActive())
                        && !ApiManager.getInstance().isDeviceOnGsmCall() && !ApiManager.getInstance().isPtxAudioRecordingStarted()
                        && !ApiManager.getInstance().isVideoCallActive()) {
	                // The type comes from args[0]. For example, [1] or the status-message alert
	                // value plays the instant personal alert tone, [3] or [5] plays the
	                // missed-call tone, and any other value only logs that no match was found.
	                if(args.getInt(0)==ALERT_TYPE_IPA
	                		||(AlertType.ENUM_ALERT_TYPE_SM.getValue()==args.getInt(0))) 
	                {
	                	Logger2.debug(TAG,"PLAY_ALERT_TONE Type :: "+args.getInt(0));
	                    Logger2.debug(TAG, "isEmergencyTonePlayInprogress " + ApiAgent.emergencyTonePlayInProgress);
	                    // While an emergency tone is playing, the personal alert tone is posted to
	                    // the main looper 1.5 seconds later so the two tones do not start
	                    // together. Otherwise it plays at once on the calling thread.
	                    if(ApiAgent.emergencyTonePlayInProgress) {
	                        Logger2.debug(TAG, "Play tone after 1.5 secs when emergency tone play is in progress");
	                        Handler handler = new Handler(Looper.getMainLooper());
	                        handler.postDelayed(new Runnable() {
	                            public void run() {
	                                UIController.getInstance().playInstantPersonalAlertTone();
	                            }
	                        }, 1500);
	                    } else {
	                        UIController.getInstance().playInstantPersonalAlertTone();
	                    }
	                } else if(args.getInt(0)==ALERT_TYPE_MISSCALL
                        || args.getInt(0)==ALERT_TYPE_MISS_VIDEO_CALL) {
						Logger2.debug(TAG,"PLAY_ALERT_TONE Type :: "+args.getInt(0));
						// Chooses how the missed-call tone is started from the device model
						// string, using substring matches.
						String model = Build.MODEL;
                        // These models play the missed call tone from a short timer
                        if(model.contains("XP7700") || model.contains("XP3900") || model.contains("XP3800") || model.contains("XP5800"))
                        {
                            // On these models the tone plays from the timer's onFinish, about 50
                            // ms after this call.
                            mPlayTone.start();
                        }
                        else
                        {
                            // When the feature flag is on and the model matches, a separate thread
                            // sleeps 900 ms and then plays the tone, so the execute call is not
                            // blocked. An interrupt only prints the stack trace, and the tone
                            // still plays at once.
                            if (FeatureFlags.samsungWorkaround && (model.contains("SM-G900V") || model.contains("SM-G900A"))) {
	                            new Thread(new Runnable() {
	                                @Override
	                                public void run() {
	                                    Thread.currentThread().setName("Play Tone Thread");
	                                    try {
	                                        Thread.sleep(900);
	                                    } catch (InterruptedException e) {
	                                        e.printStackTrace();
	                                    }
	                                    UIController.getInstance().playMissedCallAlertTone();
	                                }
	                            }).start();
	                        } else {
	                            // Every other model plays the missed-call tone directly on the
	                            // calling thread.
	                            UIController.getInstance().playMissedCallAlertTone();
	                        }

	                    }
	                } else {
	                	Logger2.debug(TAG, "PLAY_ALERT_TONE NO Match found");
	                }
                }
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }else if(action.equals(IS_ALERT_TONE_PLAYED))
            {
                Logger2.log(Logger2.LOG_TAG, Logger2.LOG_SUBSYSTEM, Logger2.LOG_LEVEL,
                        "CALLED IS_ALERT_TONE_PLAYED Plugin");
                Logger2.debug(TAG, "IS_ALERT_TONE_PLAYED Plugin");
                // Returns the same flag that SET_ALERT_TONE_PLAYED writes, delivered as a boolean
                // OK result.
                boolean mAlertTonePlayed = ApiManager.getInstance().isTonePlayed();

                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, mAlertTonePlayed));
                return true;
            }else if(action.equals(IS_GSM_CALL_ACTIVE))
            {
                Logger2.log(Logger2.LOG_TAG, Logger2.LOG_SUBSYSTEM, Logger2.LOG_LEVEL,
                        "CALLED IS_GSM_CALL_ACTIVE Plugin");
                Logger2.debug(TAG, "IS_GSM_CALL_ACTIVE Plugin");
                // Lets the UI ask for the same GSM call state that PLAY_ALERT_TONE checks before
                // playing.
                boolean isGsmCallActive = ApiManager.getInstance().isDeviceOnGsmCall();

                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, isGsmCallActive));
                return true;
            }else if(action.equals(DISPLAY_TOAST_MSG)) {
                Logger2.log(Logger2.LOG_TAG, Logger2.LOG_SUBSYSTEM, Logger2.LOG_LEVEL,
                        "CALLED DISPLAY_TOAST_MSG Plugin");
                Logger2.debug(TAG, "DISPLAY_TOAST_MSG");
                // Expects [[{"toastMsgStr":"text"}]]; a different shape throws and ends in ERROR.
                JSONArray array = args.getJSONArray(0);
                String toastMsgStr = array.getJSONObject(0).getString("toastMsgStr");
                ToastController.getInstance().showText(toastMsgStr);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            } else if(action.equals(GENRIC_API_CALL)) {

                // Runs on Cordova's thread pool, so execute returns true before the work starts,
                // and exceptions inside the task are only logged. No callback result is sent from
                // this branch.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger2.log(Logger2.LOG_TAG, Logger2.LOG_SUBSYSTEM,
                                    Logger2.LOG_LEVEL, "GENRIC_API_CALL");
                            Logger2.debug(TAG, "GENRIC_API_CALL");
                            JSONObject jsonObject = args.getJSONObject(0);
                            if(jsonObject != null) {
                                // When apiId equals the shared-mode API id, shared mode is set to
                                // false before the whole object goes to readScheduler. Other ids
                                // reach readScheduler with no settings change.
                                if(jsonObject.getInt("apiId") == KN_GENERIC_API_ID.KN_GENERIC_API_ID_ENABLE_SHARED_MODE.swigValue()) {
                                    GlobalSettingsAgent.getInstance().setSharedMode(false);
                                }
                            }
                            // Looks up the interface from the factory by service type each time
                            // the task runs.
                            CdeInterface cdeIf = (CdeInterface) AppInterfaceFactory
                                    .getInstance().getInterface(
                                            ServiceType.ENUM_CDE_INTERFACE);
                            cdeIf.readScheduler(jsonObject);
                        } catch (Exception e) {
                            Logger2.debug(TAG, "GENRIC_API_CALL Exception: "+ e);
                        }
                    }
                });
                    return true;
            } else if(action.equals(GENRIC_API_FETCH)) {

                // Runs on a new named thread and passes the first argument object to
                // getCDEGenericAPI with true. Execute returns true at once, and any exception is
                // only logged.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.currentThread().setName("GENRIC_API_FETCH_Thread");
                            Logger2.log(Logger2.LOG_TAG, Logger2.LOG_SUBSYSTEM,
                                    Logger2.LOG_LEVEL, "GENRIC_API_CALL");
                            Logger2.debug(TAG, "GENRIC_API_FETCH");

                            JSONObject jsonObject_uris = args.getJSONObject(0);
                            CdeInterface cdeIf = (CdeInterface) AppInterfaceFactory
                                    .getInstance().getInterface(
                                            ServiceType.ENUM_CDE_INTERFACE);
                            cdeIf.getCDEGenericAPI(jsonObject_uris, true);
                        } catch (Exception e) {
                            Logger2.debug(TAG, "GENRIC_API_CALL Exception: "+ e);
                        }
                    }
                });
                t.start();
                return true;
            } else if(action.equals(SEND_EMR_ALERT)) {

                // Starts a named thread to dispatch the alert JSON. OK is sent right after the
                // thread starts, so the result tells only that the request was accepted, not that
                // the dispatch succeeded.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger2.log(Logger2.LOG_TAG, Logger2.LOG_MESSAGING_SUBSYSTEM,
                                    Logger2.LOG_LEVEL, "CALLED SEND_EMR_ALERT Plugin");
                            Logger2.debug(TAG, "SEND_EMR_ALERT Plugin");
                               // Clears the connection-active flag before the alert object is sent
                               // through the dispatcher.
                               GlobalSettingsAgent.isCdeConnectionActive = false;
                               JSONObject jsonObject_uris = args.getJSONObject(0);
                                 JsonDispatcher.JsonDispatcherHolder.getInstance().send(jsonObject_uris);
                        } catch (Exception e) {
                            Logger2.debug(TAG, "SEND_EMR_ALERT Exception: " + e.getMessage());
                        }
                    }
                },"Thread-sendEmrgAlert");
                t.start();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;

            } else if(action.equals(SEND_STATUS_MESSAGE)) {
                // Parses and sends on Cordova's thread pool. The callback result is sent from that
                // thread: OK with the new message id on success, and ERROR on every other path.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger2.log(Logger2.LOG_TAG, Logger2.LOG_MESSAGING_SUBSYSTEM, Logger2.LOG_LEVEL,
                                    "CALLED SEND_STATUS_MESSAGE Plugin");
                            JSONObject jArray = args.getJSONObject(0);
                            ParticipantInfo participant = null;
                            KN_STATUSMESSAGE_PARTICIPANT_TYPE participantType = KN_STATUSMESSAGE_PARTICIPANT_TYPE.KN_STATUSMESSAGE_PARTICIPANT_TYPE_INVALID;
                            String groupId = null;
                            StatusMessageBody statusMessageBody = null;
                                // Walks the top-level keys, for example
                                // {"smParticipantType":2,"groupId":"g1","smValue":{...}}. Unknown
                                // keys are ignored, and a later duplicate key would overwrite an
                                // earlier value.
                                Iterator<String> itr = jArray.keys();
                                while (itr.hasNext()) {
                                    String itn = itr.next();
                                    switch (itn) {
                                        case "smParticipantType":
                                            int pTypeValue = jArray.getInt(itn);
                                            // Converts the integer to the participant-type enum. A
                                            // value with no matching constant makes swigToEnum
                                            // throw, which the catch below turns into ERROR.
                                            participantType = KN_STATUSMESSAGE_PARTICIPANT_TYPE.swigToEnum(pTypeValue);
                                            break;
                                        case "groupId":
                                             groupId = jArray.getString(itn);
                                            break;
                                        case "smValue":
                                            // Builds the body from the nested object's recognised
                                            // keys. Keys that are not set leave the body's fields
                                            // at whatever StatusMessageBody's constructor gives
                                            // them.
                                            JSONObject jArraySMVal = jArray.getJSONObject(itn);
                                            statusMessageBody = new StatusMessageBody();
                                            Iterator<String> smbitr = jArraySMVal.keys();
                                            while (smbitr.hasNext()) {
                                                String smbInnerItn = smbitr.next();
                                                switch (smbInnerItn) {
                                                    case "orderID":
                                                        statusMessageBody.setOrderId(jArraySMVal.getInt(smbInnerItn));
                                                        break;
                                                    case "statusMsgID":
                                                        statusMessageBody.setStatusMsgId(jArraySMVal.getInt(smbInnerItn));
                                                        break;
                                                    case "statusMsgType":
                                                        // The message type is an integer converted with
                                                        // swigToEnum, the same way as the participant type
                                                        // above.
                                                        KN_STATUSMESSAGE_TYPE smType = KN_STATUSMESSAGE_TYPE.swigToEnum(jArraySMVal.getInt(smbInnerItn));
                                                        statusMessageBody.setStatusMsgType(smType);
                                                        break;
                                                    case "longDescText":
                                                        statusMessageBody.setLongDescText(jArraySMVal.getString(smbInnerItn));
                                                        break;
                                                    case "shortDescText":
                                                        statusMessageBody.setShortDescText(jArraySMVal.getString(smbInnerItn));
                                                        break;
                                                    case "formText":
                                                        statusMessageBody.setFormText(jArraySMVal.getString(smbInnerItn));
                                                        break;
                                                }
                                            }
                                            break;
                                    }
                                }

                            LinkedList<ParticipantInfo> participantList = null;
                            // A single participant is built only when a valid type and a groupId
                            // are both present. For example, a missing groupId leaves the list
                            // null, and the message then fails with ERROR.
                            if (participantType != KN_STATUSMESSAGE_PARTICIPANT_TYPE.KN_STATUSMESSAGE_PARTICIPANT_TYPE_INVALID && groupId != null) {
                                participant = new ParticipantInfo(groupId, participantType);
                                participantList = new LinkedList<ParticipantInfo>();
                                participantList.add(participant);
                            }

                            // Sends only when both the participant list and a body were parsed. A
                            // missing smValue skips sending and reaches the ERROR result below.
                            if (participantList != null && statusMessageBody != null) {
                                StatusMessage statusMessage = new StatusMessage(participantList, statusMessageBody);
                                long statusMessageID = StatusMessageManager.getInstance().send(statusMessage);
                                // Any id other than -1 counts as success. The return skips the
                                // shared ERROR result after the try block.
                                if(statusMessageID != -1) {
                                    Logger2.debug(TAG, "PoCAlertPlugin ------sendStatusMessage success Exit");
                                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, statusMessageID));
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            Logger2.debug(Logger2.LOG_TAG, Logger2.LOG_MESSAGING_SUBSYSTEM, Logger2.LOG_LEVEL, "SEND_STATUS_MESSAGE Exception: " + e.getMessage());
                        }
                        // Reached after an exception, a missing field or a send that returned -1,
                        // and always ends with ERROR.
                        Logger2.debug(Logger2.LOG_TAG, Logger2.LOG_MESSAGING_SUBSYSTEM, Logger2.LOG_LEVEL, "PoCAlertPlugin ------sendStatusMessage failed Exit");
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));

                    }
                });
                // Returns true at once, because the result for this action comes from the pool
                // thread.
                return true;

        } else if(action.equals(PRE_ALARM_DIALOG_CANCEL)) {

                Logger2.log(Logger2.LOG_TAG, Logger2.LOG_SUBSYSTEM, Logger2.LOG_LEVEL,
                        "CALLED PRE_ALARM_DIALOG_CANCEL Plugin");
                Logger2.debug(TAG, "PRE_ALARM_DIALOG_CANCEL");
                // Both values are read from the first argument object, for example
                // [{"isResetAlarm":true,"detectionEvent":2}]. A missing key throws and ends in
                // ERROR.
                boolean isResetAlarm = args.getJSONObject(0).getBoolean("isResetAlarm");
                int detectionEvent = args.getJSONObject(0).getInt("detectionEvent");
                LoneWorkerAlarm.InstanceHolder.getInstance().cancelOnPreAlarmDialog(isResetAlarm, detectionEvent);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;

        }
        } catch (Exception ex) {
            // The exception is only logged here; the UI receives ERROR from the lines below.
            Logger2.debug(TAG, "Exception in PoCAlertPlugin execute():" + ex);
        }
        // Shared exit for actions that matched no branch and for exceptions thrown on the calling
        // thread. Returning false tells Cordova the call was not handled.
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
        return false;
    }


	/**
	 * Single-shot timer of 50 ms with a 50 ms interval. onTick does nothing, and onFinish plays
	 * the missed-call tone, so start() acts as a short delay before the tone plays on the listed
	 * device models.
	 */
	private final CountDownTimer mPlayTone = new CountDownTimer(50, 50) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Logger2.debug(TAG, "mPlayTone --------- onFinish ---------");
            UIController.getInstance().playMissedCallAlertTone();
        }

    };

}

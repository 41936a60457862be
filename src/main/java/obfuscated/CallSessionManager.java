/*
 * Drives push-to-talk call sessions. The start methods write a one-entry JSON description into
 * GlobalSettingsAgent.P2P_OUTGOING, ask the calls interface for a call reference, and pass the
 * result to processCallSuccess2 or handleCallSetupFailure. Engine callbacks in onCallStatusChange,
 * onCallInfoChange2 and onTalkerInfoChange update floorStatus, activeCallId and shared
 * GlobalSettingsAgent flags, then forward JSON objects to callListener. Floor requests and
 * releases go through synchronized methods, and updateFloorStatus picks tones and
 * secondary-display text for each floor state. On disconnect the stored call data is cleared;
 * unless a high-priority call preempted this one, resetCallState runs and the cellular-call
 * receiver registered at setup is removed.
 */
package obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.kn.jni.KN_CALL_COMMENCEMNT_MODE;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_CallDetail;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_DeviceStatusInfo;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_END_CALL_REASON_E;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_LOCATION_TRIGGER_IDS;
import com.kn.jni.KN_LocationInfo;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.fenmezo.PocApplication;
import com.fenmezo.PttCallService;
import com.pelvatix.pushtotalkplus.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the engine's call callbacks through CallEventListener2, since the constructor registers
 * it with UIController. It drives outgoing setup, floor control, tones and the UI listener, and most
 * of its state lives in public fields and GlobalSettingsAgent statics shared with other classes.
 */
public class CallSessionManager implements CallEventListener2 {
    /**
     * Set on the first getInstance call and reused after that. processAcquireFloor2,
     * processEndCall2 and processReleaseFloor2 go through getInstance rather than this, so they
     * act on this object even when they are called on another instance.
     */
    public static CallSessionManager instance;
    /**
     * -1 means no call. processCallSuccess2 sets it from the decoded call reference, and every
     * onCallStatusChange overwrites it with the callback's id. It goes back to -1 in
     * resetCallState, in endCall when the ended id matches, and in the disconnect branch unless
     * the reason is the high-priority preemption one.
     */
    public long activeCallId = -1;
    /**
     * Current floor state as last reported by onCallStatusChange. The cellular-call receiver
     * releases the floor only while this is ENUM_FLOOR_GRANTED.
     */
    public FloorStatus floorStatus = FloorStatus.ENUM_FLOOR_IDLE;
    /**
     * onCallStatusChange copies floorStatus here before storing the new state. The idle branch of
     * updateFloorStatus plays an end-of-talk tone only when this is not idle, so GRANTED then IDLE
     * gives one tone while IDLE then IDLE gives none. The disconnect branch and resetCallState set
     * it back to idle.
     */
    public FloorStatus previousFloorStatus = FloorStatus.ENUM_FLOOR_IDLE;
    /**
     * Shared across the process. Both makeCall variants set it to 3 just before dispatching on
     * call type, even when the type is unknown; the disconnect branch and resetCallState set it to
     * 0.
     */
    public static int callStage;
    /**
     * Each start method sets this before asking the engine to dial; startEmergencyCall sets it
     * only after dialing. onCallStatusChange reads it to pick ringing and connected tones,
     * location triggers and whether to abandon audio focus on disconnect. resetCallState puts it
     * back to ENUM_INVALID_CALL_TYPE.
     */
    public CallType callType = CallType.ENUM_INVALID_CALL_TYPE;
    public Context context = null;
    /**
     * Set when a REVOKED floor state arrives. The next IDLE state reads it to choose the revoke
     * tone instead of tone 16, then clears it, so one revoke affects only one idle transition.
     */
    public boolean floorRevoked = false;
    /**
     * Static, and set on ENUM_RECONNECTING_CALL. While it is true the idle floor state plays no
     * end-of-talk tone. ENUM_CALL_RECONNECTED, ENUM_FLOOR_CHANGE or a non-preempted disconnect
     * clears it and calls updateBearerLock.
     */
    public static boolean networkDisconnected;
    /**
     * True from group call setup until the first ENUM_FLOOR_GRANTED or ENUM_FLOOR_TAKEN. A TAKEN
     * state while it is true plays tone 5 once and clears it. Both makeCall variants set it for
     * group types only, never for one-to-one calls.
     */
    public boolean pendingFloorTaken = false;
    public AudioManager audioManager = null;
    /**
     * Every start method sets this before the engine call, so callbacks that arrive early already
     * see it. It is cleared on setup failure, on disconnect and in resetCallState. While it is
     * true, connected and floor callbacks mark call activity on ApiAgent, and the hook-signalling
     * connected tone can play.
     */
    public boolean outgoingCallTriggered = false; // Indicates if call setup is
    // underway
    public ErrorCode endCallResult = ErrorCode.ENUM_FAILURE;
    /**
     * Set by startOneToOneCall, or when onCallStatusChange reports the flag as 1.
     * notifyDisconnectToUi copies it into the disconnect JSON and then clears it, so the next call
     * starts as half duplex unless something sets it again.
     */
    public boolean fullDuplexCall = false;
    /**
     * Supplementary info from the latest onCallStatusChange. resetCallState does not clear it, so
     * notifyFakeDisconnect can reuse it after a call ends. Before the first callback it is null,
     * and a fake disconnect then does nothing.
     */
    public KN_CallSupplInfo callSupplInfo = null;


    /**
     * Fetched once when the instance is built. Only startPreArrangedGroupCall reads this field;
     * the other start methods fetch the interface again into locals, and startEmergencyCall's
     * local of the same name hides it.
     */
    public CallsManager callsInterface = (CallsManager) AppInterfaceFactory
            .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
    /**
     * Set together with networkDisconnected on ENUM_RECONNECTING_CALL. The first
     * ENUM_CALL_RECONNECTED or ENUM_FLOOR_CHANGE after that sends onCallQualityChanged and clears
     * it, so the reconnected notice goes out once per outage. A non-preempted disconnect also
     * clears it.
     */
    public boolean reconnectHappened = false; // this flag will be set when call
    // in network reconnect state and
    // handle event when call disconnect.
    /**
     * disconnectHandler - disconnectHandler is a handler for handling multiple
     * disconnection
     */
    public Handler disconnectHandler = new Handler(Looper.getMainLooper());

    /*
     * New Runnable to add interruption
     */
    public Handler interruptHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted after a disconnect: 2000 ms later for one package name, or 600 ms later when the
     * ended call held the floor. The conditions are checked when it runs, not when it is posted,
     * so tone -1 is skipped if a call became active or outgoing during the delay, if isGeneralDown
     * reports true, or if auto-reject is on.
     */
    public final Runnable interruptRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Logger2.logInfo("CallsHandler", "---- Interruptthread ------");
                final CallsInterface callsapi = (CallsInterface) AppInterfaceFactory
                        .getInstance().getInterface(
                                ServiceType.ENUM_CALLS_INTERFACE);
                if (!GlobalSettingsAgent.isCallActive && !callsapi.isOutgoingCall2() && !GlobalSettingsAgent.isGeneralDown() && !GlobalSettingsAgent.autoRejectIncomingCall) {
                    final AppVersionInfo versionInfo = AppVersionInfo
                            .getInstance();
                    versionInfo.playInCallTones(-1L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on the main looper. The disconnect branch removes any pending endCallRunnable before
     * posting a new one 300 ms out, so back-to-back disconnects give a single tone 25.
     */
    public Handler endCallHandler = new Handler(Looper.getMainLooper());
    /**
     * Plays tone 25 without checking any state, unlike interruptRunnable.
     */
    public final Runnable endCallRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Logger2.logInfo("CallsHandler", "---- EndCallThread ------");
                final AppVersionInfo versionInfo = AppVersionInfo.getInstance();
                versionInfo.playInCallTones(25L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * callListener - Callback listener for notifying call events to the UI
     */
    public CallEventListener callListener = null;


    /**
     * The first getInstance call also starts callback delivery, because the instance registers
     * itself here, with CallStatusNotifier as the UI listener. ApiAgent must already hold a
     * context, since the audio manager is fetched from it.
     */
    public CallSessionManager() {
        UIController.getInstance().setCallStatusObserver(this);
        // Every callback below forwards its JSON to this listener; setCallListener can replace it
        // later.
        setCallListener(new CallStatusNotifier());
        context = ApiAgent.getOrCreateInstance().getContext2();
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Creates the instance on first use, and the constructor then registers it for engine
     * callbacks.
     */
    public static CallSessionManager getInstance() {
        if (instance == null) {
            instance = new CallSessionManager();
        }
        return instance;
    }

    /**
     * handle call making
     */
    public void makeCall(int callType, String[] participantList, String groupId, String groupName, int participantCount, JSONArray participants) {
        // Only call type 3 reaches a start method here. It goes through startParticipantsCall,
        // which also stores the participants JSON in the outgoing entry.
        Logger2.logInfo("CallsHandler", "MakeCall Thread Priority:" + Thread.currentThread().getPriority());
        if (BuildFlags.callDataEnabled) {
            UIController.callData.setCorgName(groupName);
            UIController.callData.setCallDirection(CallDirection.ENUM_DIALLED);
        }
        // The speakerphone is switched on a separate thread, so it runs alongside the dialing
        // executor with no ordering between the two. A failed setup turns the speaker off again
        // inside the start method.
        if (SpeakerPreferences.getInstance().isSpeakerOn()) {
            new Thread() {
                @Override
                public void run() {
                    Thread.currentThread().setName("Enable speaker for CALL_ADHOC_GROUP Thread");
                    AudioRoutingUtils.getInstance(
                                    ApiAgent.getOrCreateInstance().getContext2())
                            .enableSpeakerphone();
                }
            }.start();
        }
        // making call and handling media's enable/disable functionality on
        // different thread
        final ExecutorService executorToMakeCall = Executors
                .newSingleThreadExecutor();
        // Each call gets its own single-thread executor, which runs setup off the caller's thread
        // at maximum priority. Calling shutdown right after execute lets the queued task finish
        // and then lets the thread end.
        executorToMakeCall.execute(new Runnable() {

            public void run() {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                // Same display labelling as makeCall2, without the full-duplex case.
                if (BuildFlags.pttUiEnabled && FeatureFlags.subLcdEnabled) {
                    if (BuildFlags.stealthBuild && callType == 2)
                        SecondaryDisplayManager.getInstance().setCallType(GlobalSettingsAgent.sCallType);
                    else
                        SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_ptt_call));
                    SecondaryDisplayManager.getInstance().setDisplayName(groupName);
                }
                CallSessionManager.callStage = 3;
                // Any value other than 3 is only logged. No failure reaches the UI and
                // outgoingCallTriggered stays unchanged, while callStage has already been set to
                // 3.
                switch (callType) {
                    case 3:
                        // Set before setup so the first FLOOR_TAKEN state of this group call plays
                        // tone 5.
                        pendingFloorTaken = true;
                        startParticipantsCall(participantList, participantCount, groupName, participants);
                        if (BuildFlags.pttUiEnabled && FeatureFlags.subLcdEnabled)
                            SecondaryDisplayManager.getInstance().setDisplayName(context.getString(R.string.str_quick_group_name));
                        break;
                    default:
                        Logger2.logInfo("CallsHandler",
                                "makeCall() >> Invalid call type value!");
                        break;
                }
            }

        });
        executorToMakeCall.shutdown();
    }

    /**
     * handle call making
     */
    public void makeCall2(int callType, String[] participantList, String groupId, String groupName, int participantCount, boolean isFullDuplexCall) {
        // Same flow as makeCall, but it dispatches four call types and tracks full duplex.
        // participantCount is passed to each start method as its priority argument.
        if(BuildFlags.callDataEnabled) {
            UIController.callData.setCorgName(groupName);
            UIController.callData.setCallDirection(CallDirection.ENUM_DIALLED);
        }
        AudioRoutingUtils audioCtrl = AudioRoutingUtils.getInstance(context);
        AudioRoutingUtils.AudioRoute audioRoute = audioCtrl.getActiveRoutingDevice();
        // When Bluetooth optimisation is needed and Bluetooth is the active route, alert audio is
        // sent to Bluetooth before dialing and currentToneId is set to -1.
        if(DeviceSpecificConfiguration.isBtOptimisationNeeded() && audioRoute.equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_BT)){
            Logger2.logInfo("CallsHandler", "Route Audio to BT Start...");
            AudioRoutingUtils.getInstance(ApiAgent.getOrCreateInstance().getContext2()).routeAlertAudioToBluetooth();
            Logger2.logInfo("CallsHandler", "Route Audio to BT End...");
            AudioConfig.getInstance().currentToneId = -1;
        }
        if(SpeakerPreferences.getInstance().isSpeakerOn()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("Enable speaker for PTT calls Thread");
                    AudioRoutingUtils.getInstance(ApiAgent.getOrCreateInstance().getContext2()).enableSpeakerphone();
                }
            }).start();
        }
        // making call and handling media's enable/disable functionality on
        // different thread
        final ExecutorService executorToMakeCall = Executors
                .newSingleThreadExecutor();
        executorToMakeCall.execute(new Runnable() {

            public void run() {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                if (BuildFlags.pttUiEnabled && FeatureFlags.subLcdEnabled) {
                    // In stealth builds, type 2 shows GlobalSettingsAgent.sCallType; otherwise a full-duplex
                    // call shows the phone-call label.
                    if (BuildFlags.stealthBuild && callType == 2)
                        SecondaryDisplayManager.getInstance().setCallType(GlobalSettingsAgent.sCallType);
                    else if (isFullDuplexCall)
                        SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_sub_lcd_phone_call));
                    else
                        SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_ptt_call));
                    SecondaryDisplayManager.getInstance().setDisplayName(groupName);
                }
                Logger2.logInfo("CallsHandler",
                        "MakeCall Thread Priority:" + Thread.currentThread().getPriority());
                CallSessionManager.callStage = 3;
                // Types 2, 3 and 4 set pendingFloorTaken and type 1 does not. During a one-to-one
                // call, FLOOR_TAKEN therefore plays tone 5 only when a supervisor takes the floor
                // while GlobalSettingsAgent.isFloorTaken is true.
                switch (callType) {
                    case 1:
                        startOneToOneCall(groupId, groupName, participantCount, isFullDuplexCall);
                        break;
                    case 2:
                        pendingFloorTaken = true;
                        startPreArrangedGroupCall(groupId, groupName, participantCount);
                        break;
                    case 3:
                        pendingFloorTaken = true;
                        startAdhocGroupCall(participantList, participantCount, groupName);
                        if (BuildFlags.pttUiEnabled && FeatureFlags.subLcdEnabled)
                            SecondaryDisplayManager.getInstance().setDisplayName(context.getString(R.string.str_quick_group_name));
                        break;
                    case 4:
                        pendingFloorTaken = true;
                        startBroadcastGroupCall(groupId, groupName, participantCount);
                        break;
                    default:
                        Logger2.logInfo("CallsHandler",
                                "makeCall() >> Invalid call type value!");
                        break;
                }
            }

        });
        executorToMakeCall.shutdown();
    }

    public final void startPreArrangedGroupCall(String channelId, String channelName,
                                           int priority) {

        // Replaces P2P_OUTGOING with a one-entry array, and later callbacks patch entry 0 with
        // callId, suppServCallType and userInEmrg. A JSON error here is only printed; dialing
        // still goes ahead with whatever the array holds.
        try {
            GlobalSettingsAgent.P2P_OUTGOING = new JSONArray();
            JSONObject callData = new JSONObject();
            callData.put("displayName", channelName);
            callData.put("mdn", "");
            callData.put("originatorName", "");
            callData.put("callType",
                    CallType.ENUM_PRE_ARRANGED_GROUP_CALL.getCode());
            callData.put("groupId", channelId);
            GlobalSettingsAgent.P2P_OUTGOING.put(callData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityTracker.getInstance().reset();
        callType = CallType.ENUM_PRE_ARRANGED_GROUP_CALL;
        outgoingCallTriggered = true;
        // A null reference means the engine did not start the call. Its last error code is mapped
        // to a disconnect reason, and the UI is told at once.
        String callRef = callsInterface.makePreArrangedGroupCall(channelId,
                channelName, priority);
        if (callRef == null) {
            handleCallSetupFailure(callsInterface.getLastErrorCode(),
                    KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
            Logger2.logInfo("CallsHandler", "Unable to originate call");
            // Turns the speaker off again, since makeCall2 may have switched it on from its own
            // thread.
            AudioRoutingUtils.getInstance(
                            ApiAgent.getOrCreateInstance().getContext2())
                    .disableSpeakerphone();
        } else {
            processCallSuccess2(callRef,
                    KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
        }
    }

    public final void startOneToOneCall(String mdn, String mdnName, int priority, boolean isFullDuplex) {
            ActivityTracker.getInstance().reset();
            // Recorded before the engine call, so the disconnect JSON reports full duplex even
            // when setup fails.
            fullDuplexCall = isFullDuplex;

            try {
                // Only the stored copy drops everything up to and including the first '+': '+123'
                // is stored as '123'. The original mdn still goes to makePrivateCall unchanged.
                int index = mdn.indexOf('+');
                GlobalSettingsAgent.P2P_OUTGOING = new JSONArray();
                JSONObject callData = new JSONObject();
                callData.put("displayName", mdnName);
                if (index != -1) {
                    // store the number without the + sign
                    callData.put("mdn", mdn.substring(index + 1));
                } else {
                    callData.put("mdn", mdn);
                }
                callData.put("originatorName", "");
                callData.put("callType",
                        CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL.getCode());
                callData.put("groupId", "");
                callData.put("isFullDuplexCall", isFullDuplex);
                GlobalSettingsAgent.P2P_OUTGOING.put(callData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
            CallsManager callsapi = (CallsManager) AppInterfaceFactory
                    .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            outgoingCallTriggered = true;

            String callRef = callsapi.makePrivateCall(mdn, priority, isFullDuplex);
            if (callRef != null) {
                processCallSuccess2(callRef,
                        KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
            } else {
                handleCallSetupFailure(callsapi.getLastErrorCode(),
                        KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
                AudioRoutingUtils.getInstance(
                                ApiAgent.getOrCreateInstance().getContext2())
                        .disableSpeakerphone();

            }

    }

    public final void startParticipantsCall(final String[] list,
                                       final int priority,
                                       final String groupName,
                                       final JSONArray participant) {
        // Builds the same entry as startAdhocGroupCall, adds the participants array, and has no
        // groupId key. Both methods dial through makeAdhocGroupCall with the same list and
        // priority.
        try {
            GlobalSettingsAgent.P2P_OUTGOING = new JSONArray();
            JSONObject callData = new JSONObject();
            callData.put("displayName", groupName);
            callData.put("mdn", "");
            callData.put("originatorName", "");
            callData.put("callType",
                    CallType.ENUM_ADHOC_GROUP_CALL.getCode());
            callData.put("participants",participant);
            GlobalSettingsAgent.P2P_OUTGOING.put(callData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityTracker.getInstance().reset();
        callType = CallType.ENUM_ADHOC_GROUP_CALL;
        CallsManager callsapi = (CallsManager) AppInterfaceFactory
                .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
        outgoingCallTriggered = true;
        String callRef = callsapi.makeAdhocGroupCall(list, priority);
        if (callRef != null) {
            processCallSuccess2(callRef,
                    KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
        } else {
            handleCallSetupFailure(callsapi.getLastErrorCode(),
                    KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
            AudioRoutingUtils.getInstance(
                            ApiAgent.getOrCreateInstance().getContext2())
                    .disableSpeakerphone();

        }
    }

    public final void startAdhocGroupCall(String[] list, int priority,
                                     String groupName) {
        // Populating P2P_OUTGOING
        try {
            // This entry has no groupId key, unlike the pre-arranged and broadcast entries.
            GlobalSettingsAgent.P2P_OUTGOING = new JSONArray();
            JSONObject callData = new JSONObject();
            callData.put("displayName", groupName);
            callData.put("mdn", "");
            callData.put("originatorName", "");
            callData.put("callType",
                    CallType.ENUM_ADHOC_GROUP_CALL.getCode());
            GlobalSettingsAgent.P2P_OUTGOING.put(callData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityTracker.getInstance().reset();
        callType = CallType.ENUM_ADHOC_GROUP_CALL;
        CallsManager callsapi = (CallsManager) AppInterfaceFactory
                .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
        outgoingCallTriggered = true;
        String callRef = callsapi.makeAdhocGroupCall(list, priority);
        if (callRef != null) {
            processCallSuccess2(callRef,
                    KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
        } else {
            handleCallSetupFailure(callsapi.getLastErrorCode(),
                    KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
            AudioRoutingUtils.getInstance(
                            ApiAgent.getOrCreateInstance().getContext2())
                    .disableSpeakerphone();

        }
    }

    public final void startBroadcastGroupCall(String channelId, String channelName,
                                         int priority) {

        try {
            GlobalSettingsAgent.P2P_OUTGOING = new JSONArray();
            JSONObject callData = new JSONObject();
            callData.put("displayName", channelName);
            callData.put("mdn", "");
            // The broadcast entry names the local user as originator, where the other outgoing
            // entries leave it empty.
            callData.put("originatorName", "You");
            callData.put("callType",
                    CallType.ENUM_BROADCAST_GROUP_CALL.getCode());
            callData.put("groupId", channelId);
            GlobalSettingsAgent.P2P_OUTGOING.put(callData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityTracker.getInstance().reset();
        callType = CallType.ENUM_BROADCAST_GROUP_CALL;
        outgoingCallTriggered = true;
        CallsManager callsapi = (CallsManager) AppInterfaceFactory
                .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
        String callRef = callsapi.makeBroadcastGroupCall(channelId, channelName,
                priority);
        if (callRef == null) {
            handleCallSetupFailure(callsapi.getLastErrorCode(),
                    KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
            Logger2.logInfo("CallsHandler", "Unable to originate call");
            AudioRoutingUtils.getInstance(
                            ApiAgent.getOrCreateInstance().getContext2())
                    .disableSpeakerphone();
        } else {
            processCallSuccess2(callRef,
                    KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
        }
    }

    public void startEmergencyCall(JSONObject callData) {

        if (SpeakerPreferences.getInstance().isSpeakerOn()) {
            Thread enableSpeaker = new Thread(new Runnable() {
                public void run() {
                    Thread.currentThread().setName("Enable speaker for Emergency call Thread");
                    AudioRoutingUtils.getInstance(
                                    ApiAgent.getOrCreateInstance().getContext2())
                            .enableSpeakerphone();
                }
            });
            enableSpeaker.start();
        }
        // Parsing below either sets these or returns, so these defaults never reach the dialing
        // code.
        String groupId = null;
        String groupName = null;
        KN_SUPPL_SERV_CALL_TYPE suppServCallType = KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE;
        KN_CALL_TYPE callType = KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL;
        // uri, name, callScreen, suppServCallType and callType are required. A missing or mistyped
        // key returns before P2P_OUTGOING is touched or any call is attempted. callScreen is read
        // only so that its absence fails here.
        try {
            groupId = callData.getString("uri");
            groupName = callData.getString("name");
            callData.getInt("callScreen");
            suppServCallType = KN_SUPPL_SERV_CALL_TYPE.swigToEnum(callData
                    .getInt("suppServCallType"));
            callType = KN_CALL_TYPE.swigToEnum(callData
                    .getInt("callType"));
            if (BuildFlags.pttUiEnabled && FeatureFlags.subLcdEnabled) {
                // In stealth builds, a non-emergency supplementary call shows
                // GlobalSettingsAgent.sCallType and keeps the previous display name. Otherwise the
                // emergency label and the target name are shown.
                if (BuildFlags.stealthBuild && (suppServCallType != KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY))
                    SecondaryDisplayManager.getInstance().setCallType(GlobalSettingsAgent.sCallType);
                else{
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_emergency));
                    SecondaryDisplayManager.getInstance().setDisplayName(groupName);
                }
            }
            // Remote ambient calls, including rejoin, keep the current activity tracker state;
            // every other type resets it.
            if (!(suppServCallType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT || suppServCallType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN)) {
                ActivityTracker.getInstance().reset();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        try {
            GlobalSettingsAgent.P2P_OUTGOING = new JSONArray();
            JSONObject emergencyCall = new JSONObject();
            // Private calls store the number after the first '+' and an empty groupId. Group calls
            // store the uri as groupId and an empty mdn.
            if (callType == KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL) {
                    int index = groupId.indexOf('+');
                    if (index != -1) {
                        emergencyCall.put("mdn", groupId.substring(index + 1));
                    } else {
                        emergencyCall.put("mdn", groupId);
                    }
                emergencyCall.put("groupId", "");
            } else {
                emergencyCall.put("mdn", "");
                emergencyCall.put("groupId", groupId);
            }
            emergencyCall.put("displayName", groupName);
            emergencyCall.put("originatorName", "");
            emergencyCall
                    .put("callType", callType.swigValue());
            emergencyCall.put("suppServCallType",
                    suppServCallType.swigValue());
            if (callData.has("userInEmrg"))
                emergencyCall.put(
                        "userInEmrg",
                        callData.getString("userInEmrg"));
            GlobalSettingsAgent.P2P_OUTGOING.put(emergencyCall);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CallsManager callsInterface = (CallsManager) AppInterfaceFactory
                    .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            outgoingCallTriggered = true;
            // The engine receives the caller's callData object unchanged, not the entry built
            // above.
            String callRef = callsInterface.makeSupplServiceCall(callData);
            if (callRef != null) {
                processCallSuccess2(callRef, suppServCallType);
            } else {
                handleCallSetupFailure(callsInterface.getLastErrorCode(),
                        suppServCallType);
                AudioRoutingUtils.getInstance(
                                ApiAgent.getOrCreateInstance().getContext2())
                        .disableSpeakerphone();
            }
            // Set after the dial result, whether dialing succeeded or not. A private KN type maps
            // to one-to-one, and every other KN type maps to pre-arranged group.
            this.callType = callType == KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL ? CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL
                    : CallType.ENUM_PRE_ARRANGED_GROUP_CALL;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the disconnect JSON sent through onCallSpeakerChanged. A null callInfo reports type
     * NONE and retryEmerg KN_SUCCESS. It is used for setup failures with callId -1, for engine
     * disconnects (directly or through DisconnectRunnable) and for fake disconnects.
     */
    public final void notifyDisconnectToUi(final long callId, final int reason,
                                      final KN_CallSupplInfo callInfo) {
        try {
            KN_SUPPL_SERV_CALL_TYPE suppServCallType = KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE;
            KN_ERROR retryEmerg = KN_ERROR.KN_SUCCESS;
            if (callInfo != null) {
                suppServCallType = callInfo.getESuppServCallType();
                retryEmerg = callInfo.getRetryEmerg();
            }
            JSONObject callData = new JSONObject();
            callData.put("callId", callId);
            callData.put("reason", reason);
            callData.put("suppServCallType",
                    suppServCallType.swigValue());
            callData.put("retryEmerg",
                    retryEmerg.swigValue());
            callData.put("isFullDuplexCall", fullDuplexCall);
            // Cleared right after it is copied, so each disconnect reports full duplex at most
            // once.
            fullDuplexCall = false;
            callListener.onCallSpeakerChanged(callData);
            // These two flags sit after the listener call in the same try, so if building or
            // sending the JSON throws, they keep their old values.
            GlobalSettingsAgent.getInstance().setCallDisconnecting(false);
            ApiManager.getInstance().setFloorHandleEvents(false);
        } catch (Exception ex) {
            Logger2.logInfo("CallsHandler", "notifyDisconnectToUI() Exception !!!" + ex.getMessage());
        }
    }

    /**
     * Reports a normal disconnect using the last stored supplementary info. Nothing happens if no
     * status callback has arrived yet.
     */
    public void notifyFakeDisconnect(long callId) {
        if (callSupplInfo != null) {
            Logger2.logInfo("CallsHandler", "notifyFakeDisconnectToUI  => callid => "+callId);
            notifyDisconnectToUi(callId,
                    DisconnectReason.DISCONNECT_REASON_NORMAL.getCode(),
                    callSupplInfo);
        }
    }

    public void logAudioSettings(String currentState) {
        // Both output properties exist from API level 17, so older devices skip this log.
        if (Build.VERSION.SDK_INT >= 17) {
            String samplingRate = audioManager
                    .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            Logger2.logInfo("CallsHandler", "SampleRate During" + currentState
                    + ": " + samplingRate);
            String framesPerBuffer = audioManager
                    .getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            Logger2.logInfo("CallsHandler", "framesPerBuffer During"
                    + currentState + ": " + framesPerBuffer);
        }
    }

    /**
     * Reads callId, and a missing key returns false, then requests the floor. true only means the
     * request was issued, because requestFloor reports no result. With DND off and the activity
     * tracker active, the app comes to the foreground unless stealth mode and background call mode
     * are both on; otherwise the screen is kept on.
     */
    public boolean processAcquireFloor2(JSONObject data) {
        boolean result = false;
        try {
            long callId = data.getLong("callId");
            getInstance().requestFloor(callId);
            if (!AppVersionInfo.getInstance().isDndEnabled()
                    && ActivityTracker.getInstance().isActive()) {
                if (!BuildFlags.stealthModeEnabled) {
                    UIController.getInstance().bringAppToForeground(1);
                } else {
                    if (!SettingsMgr.getInstance().isBackgroundCallModeEnabled()) {
                        UIController.getInstance().bringAppToForeground(1);
                    } else {
                        Logger2.logInfo("CallsHandler", "Not launching app on lock screen as Stealth mode is on and BG mode is on");
                    }
                }
            } else {
                try {
                    CallWindowController.getInstance().keepScreenOn();
                } catch (Exception e) {
                    Logger2.logInfo("CallsHandler", "---" + e.getMessage());
                }
            }
            result = true;
        } catch (Exception E) {
            Logger2.logWarning("CallsHandler",
                    "processAcquireFloor() Exception !!!" + E.getMessage());
        }
        return result;
    }

    /**
     * Maps the engine error to a disconnect reason and reports it with callId -1, since no call
     * was created. For example, KN_NETWORK_ERROR gives DISCONNECT_REASON_TEMPORARY_FAILURE, and
     * any unlisted code gives DISCONNECT_REASON_UNKNOWN.
     */
    public final void handleCallSetupFailure(KN_ERROR errorCode,
                                        KN_SUPPL_SERV_CALL_TYPE suppServCallType) {
        int disconnectReason;
        outgoingCallTriggered = false; // set outgoingTriggered to false when
        // call setup fail
        switch (errorCode) {
            case KN_MEMBER_DND:
                disconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_DND_USER
                        .getCode();
                break;
            case KN_MEMBER_OFFLINE:
                disconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_AN_OFFLINE_USER
                        .getCode();
                break;
            case KN_CANNOT_CALL_TO_SELF_MDN:
                disconnectReason = DisconnectReason.DISCONNECT_REASON_CANNOT_CALL_TO_SELF
                        .getCode();
                break;
            case KN_NETWORK_ERROR:
                disconnectReason = DisconnectReason.DISCONNECT_REASON_TEMPORARY_FAILURE
                        .getCode();
                break;

            // An invalid member and an invalid size are both reported as a call to a non-app user.
            case KN_INVALID_MEMBER:
            case KN_INVALID_SIZE:
                disconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_NON_FENMEZO_USER
                        .getCode();
                break;
            case KN_HIGHER_PRIORITY_CALL_PENDING:
                disconnectReason = DisconnectReason.DISCONNECT_REASON_HIGH_PRIORITY_CALL_INCOMING
                        .getCode();
                break;
            default:
                disconnectReason = DisconnectReason.DISCONNECT_REASON_UNKNOWN
                        .getCode();
        }
        // A fresh info object that carries only the supplementary type, so the UI can tell which
        // kind of call failed.
        KN_CallSupplInfo callSupplInfo = new KN_CallSupplInfo();
        callSupplInfo
                .setESuppServCallType(suppServCallType);
        notifyDisconnectToUi(-1, disconnectReason, callSupplInfo);

        // If the end call has already been acted on, the window handling below is skipped this
        // once and the flag is cleared for the next call.
        if (!ActivityTracker.getInstance().hasActedOnEndCall()) {

            // Failures of local ambient, local ambient rejoin and remote ambient rejoin calls do
            // not move the app to the background.
            if (!suppServCallType.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT) && !suppServCallType.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT_REJOIN) && !suppServCallType.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN)) {
                // When the app came from the background, it moves back inside the call flow only
                // if no alerts are queued, and outside the call flow unconditionally.
                if (ActivityTracker.getInstance().isFromBackground("Plugin") && ActivityTracker.getInstance().isInCallFlow() && AlertQueue.getInstance().getQueueSize() == 0) {
                    try {
                        CallWindowController.getInstance().moveToBackground();
                        Logger2.logInfo("CallsHandler", "------Last IPA/MCA on end call we are moving to background -----");
                    } catch (Exception e) {
                        Logger2.logInfo("CallsHandler", "---" + e.getMessage());
                    }
                } else if (ActivityTracker.getInstance().isFromBackground("Plugin") && !ActivityTracker.getInstance().isInCallFlow()) {
                    try {
                        CallWindowController.getInstance().moveToBackground();
                    } catch (Exception e) {
                        Logger2.logInfo("CallsHandler", "---" + e.getMessage());
                    }
                    Logger2.logInfo("CallsHandler", "----------- App move to background as its come from background-------");
                }
            }
            // Window flags are kept while a video call runs, and also while the app is in the call
            // flow with alerts still queued.
            if (!ApiManager.getInstance().isVideoCallActive() && (ActivityTracker.getInstance().isInCallFlow() == false
                    || AlertQueue.getInstance().getQueueSize() == 0)) {
                Logger2.logWithFlags(Logger2.FLAG_SESSION, Logger2.FLAG_AUDIO,
                        Logger2.FLAG_NETWORK, "CALLED RECEIVER_CALL_DISCONNECTED_CB");
                Logger2.logInfo("CallsHandler", "-----------Clear the Window Flags-------");
                try {
                    CallWindowController.getInstance().clearWindowFlags();
                } catch (Exception e) {
                    Logger2.logInfo("CallsHandler", "---" + e.getMessage());
                }
            }
            GlobalSettingsAgent.isCallConnected = false;
            try {
                if (!ApiManager.getInstance().isVideoCallActive()) {
                    CallWindowController.getInstance().clearScreenOn();
                }
            } catch (Exception e) {
                Logger2.logInfo("CallsHandler", "---" + e.getMessage());
            }
        } else {
            Logger2.logInfo("CallsHandler", "-------------We have acted in END CALL, Server end Call/CDE DISCONNECTED_CB ignored --------");
            ActivityTracker.getInstance().setEndCallHandled(false);
        }
    }

    /**
     * Reports the new call as ringing through callListener, marks it as establishing, and
     * registers the cellular-call receiver, which the disconnect branch later unregisters. A null
     * reference does nothing.
     */
    public final void processCallSuccess2(String callRef,
                                     KN_SUPPL_SERV_CALL_TYPE suppServCallType) {

        Logger2.logInfo("CallsHandler", "processCallSuccess : " + callRef);
        if (callRef != null) {
            // Long.decode accepts decimal, '0x' hex and leading-zero octal, so '0x1A' becomes 26
            // and '017' becomes 15.
            activeCallId = Long.decode(callRef);
            try {
                JSONObject object = new JSONObject();
                object.put("callId", activeCallId);
                callListener.onCallRinging(object);
                GlobalSettingsAgent.getInstance().setCallEstablishing(true);
            } catch (Exception ex) {
                Logger2.logInfo("CallsHandler", "processCallSuccess() Exception !!!"
                        + ex.getMessage());
            }

            registerGsmCallListener2();

        }
    }

    /**
     * Ends a call from a JSON request holding callId and endCallReason; if either is missing, the
     * JSONException is logged and the initial ENUM_SUCCESS is returned. While IS_ENDCALL_FROM_RES
     * is true, the whole request is ignored. A preemption disconnect sets that flag, and the next
     * onCallStatusChange clears it.
     */
    public ErrorCode processEndCall2(JSONObject data) {
        ErrorCode result = ErrorCode.ENUM_SUCCESS;
        try {
            long callId = data.getLong("callId");
            long endCallReason = data.getLong("endCallReason");
            Logger2.logInfo("CallsHandler", "END_CALL Plugin + IS_CALL_END_DECLARE_EMRG :" +  GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG);
            boolean isAmbientCall = ApiManager.getInstance()
                    .isAmbientCallActive();
            if (!GlobalSettingsAgent.IS_ENDCALL_FROM_RES) {
                try {
                    // isEndCallForEmrg is optional. A missing key throws inside this inner try, so
                    // the rest of the end still runs. A true value sets the flag here, and nothing
                    // in this method sets it back.
                    if (data.getBoolean("isEndCallForEmrg")) {
                        GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Moves to the background only for a plain call: no video, no ambient call and no
                // emergency declared at the end. Inside the call flow it also needs an empty alert
                // queue.
                if (!ApiManager.getInstance().isVideoCallActive()
                        && (!isAmbientCall && !GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG)
                        && ActivityTracker.getInstance().isFromBackground("Plugin")
                        && ActivityTracker.getInstance().isInCallFlow()
                        && AlertQueue.getInstance().getQueueSize() == 0) {
                    CallWindowController.getInstance().moveToBackground();
                    Logger2.logInfo("CallsHandler", "------Last IPA/MCA on end call we are moving to background -----");
                } else if (!ApiManager.getInstance().isVideoCallActive()
                        && (!isAmbientCall && !GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG)
                        && ActivityTracker.getInstance().isFromBackground("Plugin")
                        && !ActivityTracker.getInstance().isInCallFlow()) {
                    CallWindowController.getInstance().moveToBackground();
                    Logger2.logInfo("CallsHandler", "----------- App move to background as its come from background-------");
                }
                if (!ApiManager.getInstance().isVideoCallActive()
                        && !isAmbientCall && !GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG
                        && (ActivityTracker.getInstance().isInCallFlow() == false
                        || AlertQueue.getInstance().getQueueSize() == 0)) {
                    Logger2.logInfo("CallsHandler", "-----------Clear the Window Flags-------");
                    CallWindowController.getInstance().clearWindowFlags();
                }
                GlobalSettingsAgent.isCallConnected = false;
                ActivityTracker.getInstance().setEndCallHandled(true);
                // endCall sleeps 300 ms on this thread before calling the engine.
                result = getInstance().endCall(callId, endCallReason);
                if (!GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG
                        && !isAmbientCall && !ApiManager.getInstance().isVideoCallActive()) {
                    CallWindowController.getInstance().clearScreenOn();
                }
                // For an unknown call id, sends the same kind of disconnect JSON that
                // notifyDisconnectToUi builds, with the normal reason and type NONE but without
                // retryEmerg or isFullDuplexCall, and clears the same two flags.
                if (result == ErrorCode.ENUM_INVALID_CALL_ID
                        && !GlobalSettingsAgent.IS_ENDCALL_FROM_RES) {
                    try {
                        JSONObject callData = new JSONObject();
                        callData.put("callId", callId);
                        callData.put("reason",
                                DisconnectReason.DISCONNECT_REASON_NORMAL.getCode());
                        callData.put("suppServCallType",
                                KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE.swigValue());
                        callListener.onCallSpeakerChanged(callData);
                        GlobalSettingsAgent.getInstance().setCallDisconnecting(false);
                        ApiManager.getInstance().setFloorHandleEvents(false);
                    } catch (JSONException ex) {
                        Logger2.logInfo("CallsHandler", "callDisconnected() Exception !!!"
                                + ex.getMessage());
                    }
                }
                // The end result is reported through onCallInfoReceived, including after an
                // invalid id.
                callListener.onCallInfoReceived(result);
            } else {
                Logger2.logInfo("CallsHandler", "END_CALL Ignored as Call Premption is in Progress... "+ GlobalSettingsAgent.IS_ENDCALL_FROM_RES);
            }
        } catch (JSONException ex) {
            Logger2.logWarning("CallsHandler",
                    "processEndCall() Exception !!!" + ex.getMessage());
        }
        return result;
    }

    /**
     * releaseFloor returns nothing, so true only means callId was present and the release was
     * sent.
     */
    public boolean processReleaseFloor2(JSONObject data) {
        boolean result = false;
        try {
            long callId = data.getLong("callId");
            getInstance().releaseFloor(callId);
            result = true;
        } catch (Exception E) {
            Logger2.logWarning("CallsHandler",
                    "processReleaseFloor() Exception !!!" + E.getMessage());
        }
        return result;
    }

    /**
     * Expects an array whose first element is an array whose first object holds teluri and
     * alertScreen, e.g. [[{"teluri":"tel:1","alertScreen":0}]]. An empty uri returns false.
     * Otherwise true means the alert thread started, not that the alert was delivered.
     */
    public boolean processSendIpa(JSONArray data) {
        boolean result = false;
        try {
            JSONArray ipaData = data;
            JSONObject mArray = (JSONObject) ipaData.getJSONArray(0)
                    .getJSONObject(0);
            String uri = mArray.getString("teluri");
            int alert = mArray.getInt("alertScreen");
            if (uri != null && !uri.equals("")) {
                getInstance().sendPersonalAlert(uri, alert);
                result = true;
            }
        } catch (Exception ex) {
            Logger2.logWarning("CallsHandler",
                    "processSendIPA() Exception !!!" + ex.getMessage());
        }
        return result;
    }

    /**
     * Listens for an incoming cellular call and for one ending. processCallSuccess2 calls this on
     * each successful setup, and the disconnect branch undoes it. Failures are logged, not thrown.
     */
    public void registerGsmCallListener2() {
        Logger2.logInfo("CallsHandler", "registerGsmCallListener()");
        try {
            IntentFilter incomingCallFilter = new IntentFilter(
                    "com.pelvatix.pushtotalkplus.action.incoming_cellular_call");
            incomingCallFilter.addAction("com.pelvatix.pushtotalkplus.action.cellular_call_ended");
            BroadcastHelper.registerReceiver(context, gsmCallReceiver,
                    incomingCallFilter);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logInfo("CallsHandler",
                    "unRegisterGsmCallListener() >> Error! " + e.getMessage());
        }
    }

    public final BroadcastReceiver gsmCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                if (action == null) {
                    return;
                }
                Logger2.logInfo("CallsHandler", "--- mGsmIncomingCallListener GSM Action ----" + action + floorStatus.toString());
                // Only the incoming-call action does anything: with the floor granted to us and no
                // ambient call, the floor is released. The ended action is only logged.
                if (action.equals("com.pelvatix.pushtotalkplus.action.incoming_cellular_call") && floorStatus == FloorStatus.ENUM_FLOOR_GRANTED && !ApiManager.getInstance().isAmbientCallActive()) {
                    Logger2.logInfo("CallsHandler", "--- mGsmIncomingCallListener Releasing Floor ----");
                    releaseFloor(activeCallId);
                }
            } catch (Exception e) {
                Logger2.logException("CallsHandler", e);
            }
        }
    };

    /**
     * Clears isFloorTaken before the engine call. requestFloor, checkFloorRequest and
     * updateFloorStatus take the same lock, so a release cannot interleave with them on this
     * instance.
     */
    public synchronized void releaseFloor(long callId) {
        GlobalSettingsAgent.isFloorTaken = false;
        final CallsInterface callsapi = (CallsInterface) AppInterfaceFactory
                .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
        callsapi.releaseFloor(Long.toString(callId));
    }

    /**
     * Drops every stored call JSON, including P2P_OUTGOING. The floor, call-info and connected
     * callbacks check for null before patching entry 0.
     */
    public final void clearCallData() {
        GlobalSettingsAgent.talkerInfoData = null;
        GlobalSettingsAgent.callInfoData = null;
        GlobalSettingsAgent.incomingCallData = null;
        GlobalSettingsAgent.P2P_OUTGOING = null;
        GlobalSettingsAgent.lastCallData = null;
        ApiManager.getInstance().setCallJsonObject(null);
    }

    /**
     * Returns the manager and the shared flags to idle. Drop tone 1 plays only when no PTT, video,
     * cellular, ambient or remote ambient call remains and displayCallDropTOne is set; clearing
     * that flag makes it play once per request.
     */
    public void resetCallState() {
        callType = CallType.ENUM_INVALID_CALL_TYPE;
        GlobalSettingsAgent.isCallActive = false;
        ApiManager.getInstance().setActiveCall(false);
        if (GlobalSettingsAgent.IS_AMBIENT_CALL) {
            ApiManager.getInstance().setAmbientCall(false,
                    KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
        }
        if (!ApiManager.getInstance().isVideoCallActive()) {
            SpeakerPreferences.getInstance().resetSpeakerPref();
        }
        outgoingCallTriggered = false; // reset outgoingCallTriggered when
        // call ends
        activeCallId = -1;
        previousFloorStatus = FloorStatus.ENUM_FLOOR_IDLE;
        floorStatus = FloorStatus.ENUM_FLOOR_IDLE;
        floorRevoked = false;
        CallSessionManager.callStage = 0;
        pendingFloorTaken = false;
        if (!ApiManager.getInstance().isActiveCall() && !ApiManager.getInstance().isVideoCallActive()
                && !ApiManager.getInstance().isDeviceOnGsmCall() && !ApiManager.getInstance().isAmbientCallActive()
                && !ApiManager.getInstance().isRemoteAmbientCall() && GlobalSettingsAgent.displayCallDropTOne) {
            AppVersionInfo.getInstance().playTone(1L);
            GlobalSettingsAgent.displayCallDropTOne = false;
        }
    }

    /**
     * Sends the alert on a new thread and returns at once. Only failure is reported, through
     * onOperationStatus, and a missing calls interface or a null uri counts as failure.
     */
    public void sendPersonalAlert(String uri, final int alert) {
        new Thread() {
            @Override
            public void run() {
                Thread.currentThread().setName("sendPersonalAlertThread");
                try {
                    ErrorCode ipaResult = ErrorCode.ENUM_FAILURE;
                    final CallsManager callsapi = (CallsManager) AppInterfaceFactory
                            .getInstance().getInterface(
                                    ServiceType.ENUM_CALLS_INTERFACE);
                    if (callsapi != null && uri != null) {
                        ipaResult = callsapi.sendInstantPersonalAlert(uri,
                                alert);
                    }
                    if (ipaResult != ErrorCode.ENUM_SUCCESS) {
                        UIController.getInstance().onOperationStatus(
                                OperationType.ENUM_OPERATION_IPA_SENT_STATUS, ErrorCode.ENUM_FAILURE);
                    }
                } catch (Exception e) {
                    Logger2.logException("CallsHandler", e);
                }
            }
        }.start();
    }

    public void setActiveCallId(long callid) {
        Logger2.logInfo("CallsHandler", "setActiveCallId " + callid);
        activeCallId = callid;
    }

    public void setCallListener(CallEventListener callListener) {
        try {
            this.callListener = callListener;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An IllegalArgumentException from the helper is logged and swallowed; other exceptions
     * propagate to the caller.
     */
    public final void unregisterGsmCallListener() {
        Logger2.logInfo("CallsHandler", "unRegisterGsmCallListener()");
        try {
            BroadcastHelper.unregisterReceiver(context, gsmCallReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger2.logInfo("CallsHandler",
                    "registerGsmCallListener() >> Error! " + e.getMessage());
        }
    }

    /**
     * Shares its lock with requestFloor and releaseFloor. Every state except REVOKE_WARNING is
     * sent as JSON through onCallHeld, stored with setCallJsonObject and copied into the stored
     * incoming and outgoing entries, and data must be non-null for those states. Tones and shared
     * flags then change per state.
     */
    public final synchronized void updateFloorStatus(long callId,
                                                FloorStatus floorStatus,
                                                UserType userType,
                                                DisconnectReason reason,
                                                KN_CallSupplInfo data) {
        if (floorStatus != FloorStatus.ENUM_FLOOR_REVOKE_WARNING) {
            try {
                JSONObject object = new JSONObject();
                object.put("callId", callId);
                object.put("state", floorStatus.getCode());
                object.put("userType", userType.getValue());
                object.put("reason", reason.getCode());
                object.put("suppServCallType", data.getESuppServCallType()
                        .swigValue());
                // Emergency details are added only when emergency support is on.
                if (GlobalSettingsAgent.IS_EMERGENCY_SUPPORTED && data.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                    object.put("userInEmrg", data.getUserInEmrg());
                    object.put("auId", data.getEmrgCancelledBy());
                }
                Logger2.logWithFlags(Logger2.FLAG_SESSION, Logger2.FLAG_FLOOR,
                        Logger2.FLAG_NETWORK, "CALLED updateFloorStatus : "+ floorStatus + "----userType---" + userType + "---reason---" + reason + "---id---" + callId + "---- suppServCallType---" + data.getESuppServCallType());
                callListener.onCallHeld(object);
                if(isOutgoingCallTriggered())
                    ApiAgent.getOrCreateInstance().setCallActivity(true);
                ApiManager.getInstance().setCallJsonObject(object);
                // In the incoming entry, suppServCallType is rewritten only when it differs; the
                // outgoing entry below is overwritten unconditionally.
                if (GlobalSettingsAgent.incomingCallData != null) {
                    try {
                        // update only if the suppServCallType differs
                        if (GlobalSettingsAgent.incomingCallData.getJSONObject(0).getInt(
                                "suppServCallType") != data
                                .getESuppServCallType().swigValue()) {
                            GlobalSettingsAgent.incomingCallData.getJSONObject(0).put(
                                    "suppServCallType",
                                    data.getESuppServCallType().swigValue());
                        }
                        if (GlobalSettingsAgent.IS_EMERGENCY_SUPPORTED && data.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                            GlobalSettingsAgent.incomingCallData
                                    .getJSONObject(0)
                                    .put("userInEmrg",
                                            data.getUserInEmrg());
                        }
                    } catch (JSONException e) {
                        Logger2.logInfo("CallsHandler",
                                "--- updateFloorStatus: updating incomingCallData------- "
                                        + e.getMessage());
                    }
                }
                if (GlobalSettingsAgent.P2P_OUTGOING != null) {
                    try {
                        GlobalSettingsAgent.P2P_OUTGOING
                                .getJSONObject(0)
                                .put("suppServCallType",
                                        data.getESuppServCallType().swigValue());
                        if (GlobalSettingsAgent.IS_EMERGENCY_SUPPORTED
                                && data.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                            GlobalSettingsAgent.P2P_OUTGOING
                                    .getJSONObject(0)
                                    .put("userInEmrg",
                                            data.getUserInEmrg());
                        }
                    } catch (JSONException e) {
                        Logger2.logInfo("CallsHandler",
                                "--- updateFloorStatus: updating outgoingCallData ------- "
                                        + e.getMessage());
                    }
                }
            } catch (JSONException e) {
                Logger2.logInfo("CallsHandler", "---" + e.getMessage());
            }
        }

        // A grant plays tone 9, marks the floor as taken, and clears the preemption flag and its
        // time.
        if (floorStatus == FloorStatus.ENUM_FLOOR_GRANTED) {
            pendingFloorTaken = false;
            final AppVersionInfo appVersionInfo = AppVersionInfo.getInstance();
            appVersionInfo.playInCallTones(9L);
            GlobalSettingsAgent.isFloorTaken = true;
            GlobalSettingsAgent.isFloorPreemption = false;
            GlobalSettingsAgent.lastFloorPreemptionTime = 0;
            Logger2.logInfo("CallsHandler",
                    "------ ENUM_FLOOR_GRANTED if condition in -----");
            MosEventsResponseHandler.getInstance().handleMosFloorStatusEvent2(floorStatus);

            if (BuildFlags.pttUiEnabled && !ApiManager.getInstance().isRemoteAmbientCall() && FeatureFlags.subLcdEnabled) {
                SecondaryDisplayManager.getInstance().setTalkerName(context.getString(R.string.str_floor_taken_talker_name));
                SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
            }
            Logger2.logInfo("CallsHandler",
                    "------ Lock acquired  ENUM_FLOOR_GRANTED -----");
        } else if (floorStatus == FloorStatus.ENUM_FLOOR_REVOKED) {
            floorRevoked = true;
        } else if (floorStatus == FloorStatus.ENUM_FLOOR_DENIED) {
            final AppVersionInfo appVersionInfo = AppVersionInfo.getInstance();
            appVersionInfo.playInCallTones(5L);
        } else if (floorStatus == FloorStatus.ENUM_FLOOR_IDLE) {
            GlobalSettingsAgent.isFloorTaken = false;
            Logger2.logInfo("CallsHandler",
                    "------ mNeworkDisconnect -----" + networkDisconnected);
            // For one package name, the end-of-talk tone also needs the network up, and a revoked
            // floor plays 32 instead of 16. For other packages, a revoke plays 32 only with
            // mcVideoEnabled. Example: previous GRANTED, not revoked and no outage gives tone 16;
            // previous IDLE gives no tone.
            if (context.getPackageName().equals("com.blink.ptt") && !networkDisconnected && previousFloorStatus != FloorStatus.ENUM_FLOOR_IDLE) {
                if (AppVersionInfo.getInstance().isNetworkUp()) {
                    if (!floorRevoked) {
                        AppVersionInfo.getInstance().playInCallTones(16L);
                    } else {
                        AppVersionInfo.getInstance().playInCallTones(32L);
                    }
                }
            } else if (!networkDisconnected && previousFloorStatus != FloorStatus.ENUM_FLOOR_IDLE) {
                if (!floorRevoked) {
                    AppVersionInfo.getInstance().playInCallTones(16L);
                } else {
                    if (BuildFlags.mcVideoEnabled) {
                        AppVersionInfo.getInstance().playInCallTones(32L);
                    }
                }
            }
            // Cleared here, so a revoke changes only the tone of the idle state that follows it.
            floorRevoked = false;
            MosEventsResponseHandler.getInstance().handleMosFloorStatusEvent2(floorStatus);

            if (BuildFlags.pttUiEnabled && FeatureFlags.subLcdEnabled) {
                // Full duplex overrides the emergency label set just before and blanks the talker
                // name.
                if (data.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY)
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_emergency));
                if (GlobalSettingsAgent.isFullDuplexCall) {
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_sub_lcd_phone_call));
                    SecondaryDisplayManager.getInstance().setTalkerName("");
                } else
                    SecondaryDisplayManager.getInstance().setTalkerName(context.getString(R.string.str_idl_talker_name));
                SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
            }

            Logger2.logInfo("CallsHandler",
                    "------ Lock acquired  ENUM_FLOOR_IDLE -----");
        } else if (floorStatus == FloorStatus.ENUM_FLOOR_RELEASED) {
            // RELEASED plays tone 16 without checking the previous state, unlike IDLE.
            AppVersionInfo.getInstance().playInCallTones(16L);
            Logger2.logInfo("CallsHandler",
                    "------ ENUM_FLOOR_RELEASED if condition in -----");
        } else if (floorStatus == FloorStatus.ENUM_FLOOR_TAKEN) {
            // Plays tone 5 when a supervisor takes the floor while we hold it, or for the first
            // TAKEN after our group call setup.
            if ((userType == UserType.ENUM_USER_SUPERVISOR && GlobalSettingsAgent.isFloorTaken)
                    || pendingFloorTaken) {
                Logger2.logInfo("CallsHandler",
                        "------  UpdateFloorStatus ENUM_FLOOR_TAKEN-----");
                pendingFloorTaken = false;
                AppVersionInfo.getInstance().playInCallTones(5L);
            }
        } else if (floorStatus == FloorStatus.ENUM_FLOOR_REVOKE_WARNING) {
            // A revoke warning only plays tone 65; the JSON and listener call above are skipped
            // for it.
            AppVersionInfo.getInstance().playInCallTones(65L);
        }
        Logger2.logInfo("CallsHandler",
                "------ Exiting UpdateFloorStatus -----");
    }

    /**
     * Ringing from the engine goes straight to the web view as a JavaScript call, with the JSON
     * text as its argument; callListener is not involved.
     */
    @Override
    public void onCallRinging(JSONObject data) {
        String statusCB = "javascript:CallStatusCB.callRinging(" + data
                + ")";
        WebViewBridge.getInstance().loadUrl(statusCB);
    }

    /**
     * Rebuilds callInfoData on each change. An emergency type sets IS_PREMPTION_EMERGENCY and,
     * with background call mode and IS_EMERGENCY_LAUNCH_NEEDED both on, brings the app forward;
     * any other type clears the flag.
     */
    @Override
    public void onCallInfoChange2(long id, KN_CallSupplInfo callinfo) {
        Logger2.logInfo("CallsHandler", "---------- Entering: onCallInfoChange -------");
        try {
            GlobalSettingsAgent.callInfoData = new JSONObject();
            if (callinfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                GlobalSettingsAgent.IS_PREMPTION_EMERGENCY = true;
                if (SettingsMgr.getInstance().isBackgroundCallModeEnabled()
                        && GlobalSettingsAgent.IS_EMERGENCY_LAUNCH_NEEDED) {
                    Logger2.logInfo("CallsHandler", "---onCallInfoChange()---Calling bringAppToForeground() on emrg call upgrade---");
                    UIController.getInstance().bringAppToForeground(1);
                }
            } else {
                GlobalSettingsAgent.IS_PREMPTION_EMERGENCY = false;
            }
            GlobalSettingsAgent.callInfoData.put("suppServCallType",
                    callinfo.getESuppServCallType().swigValue());
            GlobalSettingsAgent.callInfoData.put("userInEmrg",
                    callinfo.getUserInEmrg());
            GlobalSettingsAgent.callInfoData.put("auId", callinfo.getEmrgCancelledBy());
            // If P2P_OUTGOING is empty, getJSONObject(0) throws, and the outer catch then skips
            // both notifications below.
            if (GlobalSettingsAgent.P2P_OUTGOING != null && GlobalSettingsAgent.P2P_OUTGOING.getJSONObject(0) != null) {
                GlobalSettingsAgent.P2P_OUTGOING
                        .getJSONObject(0)
                        .put("suppServCallType",
                                callinfo.getESuppServCallType().swigValue());
            }
            if (callinfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                KN_LocationInfo emrgLocationInfo = callinfo.getSEmrgOrgLocation();
                KN_DeviceStatusInfo pDeviceStatusInfo = callinfo.getSDeviceStatusInfo();
                // The emergency location is queued only when a non-empty latitude is present.
                if (emrgLocationInfo != null
                        && emrgLocationInfo.getLatitude() != null
                        && !emrgLocationInfo.getLatitude().equals("")) {
                    AlertQueue
                            .getInstance()
                            .updateEmergencyLocation(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START,
                                    callinfo.getUserInEmrg(), null, emrgLocationInfo, pDeviceStatusInfo);
                }

                EmergencyInfoHelper.addEmergencyInfo(GlobalSettingsAgent.callInfoData, null, callinfo.getUserInEmrg());
            }
            // The same object goes to callListener and to the user service handler.
            callListener.onCallConnecting(GlobalSettingsAgent.callInfoData);
            UIController.getInstance().getUserServiceHandler().sendUpdate(GlobalSettingsAgent.callInfoData);
        } catch (Exception e) {
            Logger2.logException("CallsHandler", e);
        }
        Logger2.logInfo("CallsHandler", "---------- Exiting: onCallInfoChange -------");

    }

    @Override
    public void onCallStatusChange(long id, CallState callStatus,
                                   FloorStatus floorStatus, DisconnectReason disconnectReason,
                                   UserType floorReason, KN_CallSupplInfo data, short isFullDuplexCall) {
        // State is recorded before the switch: previous floor, new floor, call id and
        // supplementary info. IS_ENDCALL_FROM_RES is cleared so a later user end is honoured
        // again. This method only sets fullDuplexCall to true, never to false.
        previousFloorStatus = this.floorStatus;
        this.floorStatus = floorStatus;
        activeCallId = id;
        GlobalSettingsAgent.IS_ENDCALL_FROM_RES = false;
        callSupplInfo = data;
        if (isFullDuplexCall == 1)
            fullDuplexCall = true;

        // Floor processing runs for every state except ringing, connected and disconnected, so
        // reconnect and floor-change states also pass through updateFloorStatus. Devices with a
        // PTT key also get the floor state, except unknown, denied and requested.
        if (callStatus != CallState.ENUM_RINGING
                && callStatus != CallState.ENUM_CONNECTED
                && callStatus != CallState.ENUM_DISCONNECTED) {
            updateFloorStatus(id, floorStatus, floorReason, disconnectReason,
                    data);
            if (DeviceSpecificConfiguration.isPttKeySupportedDevice(DeviceSpecificConfiguration.getModel()) && floorStatus != FloorStatus.ENUM_UNKNOWN && floorStatus != FloorStatus.ENUM_FLOOR_DENIED && floorStatus != FloorStatus.ENUM_FLOOR_REQUESTED)
                CallState2.SingletonHolder.getInstance().setFloorParams2(floorStatus);
        }

        Logger2.logInfo("CallsHandler", "---- onCallStatusChange: " + id + " ----");
        Logger2.logInfo("CallsHandler", "--- callStatus: " + callStatus
                + "\tfloorStatus: " + floorStatus + " ----");

        switch (callStatus) {
            case ENUM_RINGING: {
                // Runs only with hook signalling or full duplex allowed. The mode defaults to
                // automatic; with hook signalling, the configured commencement mode decides.
                if (GlobalSettingsAgent.getInstance().isHookSignalling() || GlobalSettingsAgent.getInstance().isFullDuplexAllowed()) {
                    KN_CALL_COMMENCEMNT_MODE mode = KN_CALL_COMMENCEMNT_MODE.KN_CALL_MODE_AUTO;
                    GlobalSettingsAgent.setRinging(true);
                    if (GlobalSettingsAgent.getInstance().isHookSignalling())
                        mode = GlobalSettingsAgent.getInstance().getCommencementMode();
                    if (CallState2.SingletonHolder.getInstance().isEnhanceSupported())
                        CallState2.SingletonHolder.getInstance().setPttCallStatus(CallState2.CALL_STATE_STARTED);  // PTT Desense
                    Logger2.logWithFlags(Logger2.FLAG_STATE, Logger2.FLAG_FLOOR, Logger2.FLAG_NETWORK, "Before CALLED CALL_RINGING " + callType + " mode :" + mode + " isFullDuplexCall :" + isFullDuplexCall);
                    // Dialing feedback applies to plain private calls only. Full duplex plays tone
                    // 64, manual commencement plays tone 56, and onCallRejected carries the call
                    // id.
                    if ((isFullDuplexCall == 1 || mode == KN_CALL_COMMENCEMNT_MODE.KN_CALL_MODE_MANUAL) && callType != null &&
                            callType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL && data != null && data.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE) {
                        if (isFullDuplexCall == 1) {
                            AppVersionInfo.getInstance().playInCallTones(64L);
                        } else
                            AppVersionInfo.getInstance().playInCallTones(56L);

                        if (BuildFlags.pttUiEnabled && FeatureFlags.subLcdEnabled) {
                            if (fullDuplexCall)
                                SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_sub_lcd_phone_call));
                            else
                                SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_ptt_call));
                            try {
                                // The display name comes from the outgoing entry built by the
                                // start method.
                                SecondaryDisplayManager.getInstance().setDisplayName(GlobalSettingsAgent.P2P_OUTGOING.getJSONObject(0).getString("displayName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SecondaryDisplayManager.getInstance().setTalkerName(context.getString(R.string.str_noti_dial_call));
                            SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
                        }
                        try {
                            JSONObject object = new JSONObject();
                            object.put("callId", id);
                            callListener.onCallRejected(object);
                        } catch (Exception ex) {
                            Logger2.logInfo("CallsHandler", "Exception in callDialing " + ex.getMessage());
                        }
                    }
                }
                break;
            }

            // Marks the call connected and active in the shared flags and ApiManager, clears
            // ringing and establishing, and clears the incoming-call notification before
            // reporting.
            case ENUM_CONNECTED: {
                MosEventsResponseHandler.getInstance().handleMosCallConnectedEvent2();
                GlobalSettingsAgent.setRinging(false);
                if (isOutgoingCallTriggered()) {
                    ApiAgent.getOrCreateInstance().setCallActivity(true);
                }
                GlobalSettingsAgent.isCallConnected = true;
                GlobalSettingsAgent.isCallActive = true;
                GlobalSettingsAgent.IS_CALL_IDLE = true;
                if (GlobalSettingsAgent.IS_CALL_RELAY) {
                    GlobalSettingsAgent.IS_CALL_RELAY = false;
                }
                ApiManager.getInstance().setActiveCall(true);
                GlobalSettingsAgent.setRinging(false);

                GlobalSettingsAgent.getInstance().setCallEstablishing(false);
                if (GlobalSettingsAgent.IS_AMBIENT_CALL) {
                    ApiManager.getInstance().setAmbientCall(true,
                            data.getESuppServCallType());

                }
                AppNotifications
                        .clearIncomingCallAlertNotification(context);

                // Connected tone 17 plays only for an outgoing, half-duplex, private call with
                // hook signalling.
                if (GlobalSettingsAgent.getInstance().isHookSignalling() && isOutgoingCallTriggered() && isFullDuplexCall != 1
                        && callType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL) {
                    Logger2.logInfo("CallsHandler", "Play Call connected Tone for Hook Signalling call...");
                    AppVersionInfo.getInstance().playInCallTones(17L);
                } else
                    Logger2.logInfo("CallsHandler", "Do not Play Call connected Tone for other than Hook Signalling call...");

                // An emergency call (when emergency support is on) and a plain call each choose a
                // private or group location trigger from callType; other supplementary types start
                // none. Example: a plain pre-arranged group call fires the non-emergency group
                // trigger.
                if (GlobalSettingsAgent.IS_EMERGENCY_SUPPORTED && data.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                    GlobalSettingsAgent.IS_PREMPTION_EMERGENCY = true;
                    if (callType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL) {
                        LocationPublisher.InstanceHolder.getInstance().validateTrigger2(
                                KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_PRIVATE_CALL);
                    } else {
                        LocationPublisher.InstanceHolder.getInstance().validateTrigger2(
                                KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_GROUP_CALL);
                    }
                }
                if (data.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE) {
                    // to start location publisher
                    if (callType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL) {
                        LocationPublisher.InstanceHolder.getInstance().validateTrigger2(
                                KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_NON_EMERG_PRIVATE_CALL);
                    } else {
                        LocationPublisher.InstanceHolder.getInstance().validateTrigger2(
                                KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_NON_EMERG_GROUP_CALL);
                    }

                }

                GlobalSettingsAgent.timeOfCallConnected = System
                        .currentTimeMillis();

                // Puts the real call id into the outgoing entry; ambient calls also get their
                // supplementary type.
                if (GlobalSettingsAgent.P2P_OUTGOING != null) {
                    try {
                        GlobalSettingsAgent.P2P_OUTGOING.getJSONObject(0).put(
                                "callId", id);
                        if (GlobalSettingsAgent.IS_EMERGENCY_SUPPORTED
                                && data.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                            GlobalSettingsAgent.P2P_OUTGOING
                                    .getJSONObject(0)
                                    .put("userInEmrg",
                                            data.getUserInEmrg());
                        }
                        if (GlobalSettingsAgent.IS_AMBIENT_CALL
                                || GlobalSettingsAgent.IS_REMOTE_AMBIENT_CALL) {
                            GlobalSettingsAgent.P2P_OUTGOING
                                    .getJSONObject(0)
                                    .put("suppServCallType",
                                            data.getESuppServCallType()
                                                    .swigValue());
                        }
                    } catch (JSONException e) {
                        Logger2.logInfo("CallsHandler", "--- onCallStatusChange ------- " + e.getMessage());
                    }
                }

                Logger2.logWithFlags(Logger2.FLAG_STATE, Logger2.FLAG_FLOOR, Logger2.FLAG_NETWORK, "CALLED CALL_CONNECTED " + callType);
                try {
                    JSONObject object = new JSONObject();
                    object.put("callId", id);
                    object.put("suppServCallType", data.getESuppServCallType().swigValue());
                    // onCallAccepted carries the QDD target info as displayString and, when full
                    // duplex is allowed, the raw flag.
                    object.put("displayString", data.getQDDTargetInfo());
                    if (GlobalSettingsAgent.IS_EMERGENCY_SUPPORTED && data.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                        object.put("userInEmrg", data.getUserInEmrg());
                        EmergencyInfoHelper.addEmergencyInfo(object, null, data.getUserInEmrg());
                    }
                    if (GlobalSettingsAgent.getInstance().isFullDuplexAllowed()) {
                        object.put("isFullDuplexCall", isFullDuplexCall);
                    }
                    callListener.onCallAccepted(object);
                } catch (Exception ex) {
                    Logger2.logInfo("CallsHandler", "Exception in callConnected " + ex.getMessage());
                }

                // log the media parameters
                logAudioSettings("Call");

                if (BuildFlags.pttUiEnabled && FeatureFlags.subLcdEnabled) {
                    if (fullDuplexCall)
                        SecondaryDisplayManager.getInstance().setTalkerName("");
                    else
                        SecondaryDisplayManager.getInstance().setTalkerName(context.getString(R.string.str_connecting_talker_name));
                    SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
                }
                break;
            }

            case ENUM_DISCONNECTED: {
                // The intent is built for every disconnect, but the service is stopped or started
                // only with callDataEnabled.
                final Intent serviceIntent = new Intent(PocApplication.instance,
                        PttCallService.class);
                if(BuildFlags.callDataEnabled) {
                    UIController.callData.setCallType(CallType.ENUM_INVALID_CALL_TYPE);
                    UIController.callData.setCorgName(null);
                    UIController.callData.setCallDirection(CallDirection.ENUM_DIR_UNKNOWN);
                    PocApplication.instance.stopService(serviceIntent);
                }
                ApiAgent.getOrCreateInstance().setCallActivity(false);
                GlobalSettingsAgent.setRinging(false);
                GlobalSettingsAgent.getInstance().setCallEstablishing(false);

                // Audio focus is abandoned only for one-to-one calls, both through the routing
                // helper and directly.
                if (callType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL) {
                    AudioRoutingUtils.getInstance(context).abandonAudioFocus();
                    audioManager.abandonAudioFocus(null);
                }
                AppNotifications
                        .clearIncomingCallAlertNotification(context);

                if(BuildFlags.callDataEnabled) {
                    // This branch needs auto-reject on, a stored platform entry, a market version,
                    // and the app in the background or its UI not ready. The rejected call is then
                    // handed to PttCallService as a received call: callType 12, 13 and 14 map to
                    // the three video types, anything else to invalid. The local callType hides
                    // the field here. Otherwise auto-reject is switched off.
                    if (GlobalSettingsAgent.setSdkPlatformId != null && GlobalSettingsAgent.autoRejectIncomingCall && (!ApiAgent.getOrCreateInstance().isPocAppOnForeground2() ||
                            !UiEventStateMachine.getInstance().isUiInitDone()) && GlobalSettingsAgent.isMarketVersion()) {
                        String callerName = null;
                        CallType type = CallType.ENUM_INVALID_CALL_TYPE;
                        int callType = 0;
                        try {
                            callType = GlobalSettingsAgent.setSdkPlatformId.getJSONObject(0).getInt("callType");
                            callerName = GlobalSettingsAgent.setSdkPlatformId.getJSONObject(0).getString("displayName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        switch (callType) {
                            case 12:
                                type = CallType.ENUM_PRIVATE_VIDEO_CALL;
                                break;
                            case 13:
                                type = CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL;
                                break;
                            case 14:
                                type = CallType.ENUM_ADHOC_GROUP_VIDOE_CALL;
                                break;
                            default:
                                break;
                        }
                        UIController.callData.setCallType(type);
                        UIController.callData.setCorgName(callerName);
                        UIController.callData.setCallDirection(CallDirection.ENUM_RECEIVED);
                        serviceIntent.putExtra("flag_activity", 0);
                        serviceIntent.putExtra("callData", UIController.callData);
                        PocApplication.instance.startService(serviceIntent);
                    } else
                        GlobalSettingsAgent.getInstance().setAutoRejectIncomingCall(false);
                }
                outgoingCallTriggered = false;
                previousFloorStatus = FloorStatus.ENUM_FLOOR_IDLE;
                GlobalSettingsAgent.IS_EMERGENCY_LAUNCH_NEEDED = false;
                boolean isHold = false;
                boolean emergencyStartedFromMissedCall = false;

                // Captured at disconnect time, so the branch below uses the headset state from
                // that moment.
                final BluetoothHeadsetEvent audioDevice = AppVersionInfo.getInstance()
                        .getBluetoothHeadsetState();
                if (AppVersionInfo.getInstance().isSupported())
                    audioManager.setSpeakerphoneOn(false);
                // For one package name, a normal or high-priority preemption disconnect posts tone
                // 25 after 300 ms. Otherwise, a normal disconnect while holding the floor plays
                // tone 5 (except for another package name) and sets isHold.
                if (context.getPackageName().equals("com.blink.ptt") && (disconnectReason
                        .equals(DisconnectReason.DISCONNECT_REASON_NORMAL) ||
                        disconnectReason.equals(DisconnectReason.DISCONNECT_CALL_WITH_HIGH_PRIORITY_TGSC_CALL))) {
                    endCallHandler.removeCallbacks(endCallRunnable);
                    endCallHandler.postDelayed(endCallRunnable, 300);
                } else {
                    if (disconnectReason
                            .equals(DisconnectReason.DISCONNECT_REASON_NORMAL)
                            && GlobalSettingsAgent.isFloorTaken) {
                        if (!context.getPackageName().equals("com.waveisrael.ptt")) {
                            AppVersionInfo.getInstance().playInCallTones(5L);
                        }
                        isHold = true;
                    }
                }

                // Cleared only after the isHold check above, which needs the old value.
                GlobalSettingsAgent.isFloorTaken = false;
                // In lone-worker or man-down mode, a broadcast call ending during an alarm
                // schedules the pre-alarm dialog at the end of this case. A null incomingCallData
                // throws and is caught, which leaves the flag false.
                if (SettingsMgr.getInstance().isLoanWorkerMode() || SettingsMgr.getInstance().isManDownMode()) {
                    try {
                        int callType = GlobalSettingsAgent.incomingCallData.getJSONObject(0).getInt("callType");
                        Logger2.logInfo("CallsHandler", "calltype " + callType + " isPreAlarmcalled " + LoneWorkerAlarm.alarmInProgress);
                        if (callType == CallType.ENUM_BROADCAST_GROUP_CALL.getCode() && LoneWorkerAlarm.alarmInProgress) {
                            emergencyStartedFromMissedCall = true;
                        }
                    } catch (Exception exception) {
                        Logger2.logInfo("CallsHandler", "--Exception in ENUM_DISCONNECTED" + exception.getMessage());
                    }
                }
                // Runs before the preemption check, so both paths lose the stored call JSON.
                clearCallData();

                Logger2.logInfo("CallsHandler", "---- EnumCallDisconnectReason: "+ disconnectReason.toString() + " ----");
                CallSessionManager.callStage = 0; /* reset */
                // The high-priority preemption reason keeps the call id, the active flags and the
                // cellular receiver; every other reason tears the call down fully.
                if (!disconnectReason.equals(DisconnectReason.DISCONNECT_CALL_WITH_HIGH_PRIORITY_TGSC_CALL)) {
                    activeCallId = -1;
                    GlobalSettingsAgent.isCallActive = false;
                    GlobalSettingsAgent.isFloorTaken = false;
                    ApiManager.getInstance().setActiveCall(false);
                    if (CallState2.SingletonHolder.getInstance().isEnhanceSupported()) {
                        CallState2.SingletonHolder.getInstance().setPttCallStatus(CallState2.CALL_STATE_ACTIVE);
                        CallState2.SingletonHolder.getInstance().setEnhanceAudio2(0);
                    }

                    if (GlobalSettingsAgent.IS_EMERGENCY_SUPPORTED) {
                        GlobalSettingsAgent.IS_PREMPTION_EMERGENCY = false;
                    }
                    // Ambient flags are cleared using the ending call's supplementary type.
                    if (GlobalSettingsAgent.IS_AMBIENT_CALL) {
                        // Ambient call has been disconnected. Clear flags!
                        ApiManager.getInstance().setAmbientCall(false,
                                data.getESuppServCallType());
                    }
                    MosEventsResponseHandler.getInstance().handleMosCallEndedEvent2();
                    Logger2.logInfo("CallsHandler","POCMisc.getInstance().isTonePlayed() =" + ApiManager.getInstance().isTonePlayed());

                    // After an outage, the bearer lock is updated and the outage flag cleared
                    // here, since no reconnect callback will follow for this call.
                    if (networkDisconnected) {
                        // configure the bearer
                        updateBearerLock();
                        networkDisconnected = false;
                    }
                    reconnectHappened = false;
                    // Shows a toast when the app is not in the foreground, or came from the
                    // background and is inactive, except for ambient call types. A temporary
                    // failure gets its own text.
                    if ((!ApiAgent.getOrCreateInstance().isPocAppOnForeground2() ||
                            (ActivityTracker.getInstance().isFromBackground("Toast") && !ActivityTracker.getInstance()
                                    .isActive()) ||
                            (ActivityTracker.getInstance().isActive() && !ApiAgent
                                    .getOrCreateInstance().isPocAppOnForeground2())) &&
                            (data == null || !ApiManager.getInstance().isAmbientCallType(data.getESuppServCallType().swigValue()))) {
                        if (disconnectReason == DisconnectReason.DISCONNECT_REASON_TEMPORARY_FAILURE)
                            ToastController.getInstance().showText(
                                    context.getString(R.string.str_dis_reason_temporary_failure));
                        else
                            ToastController.getInstance().showText(
                                    context.getString(R.string.str_call_disconnected));
                    }

                    // For one package name, the disconnect notice is delayed: 1700 ms with a
                    // connected Bluetooth headset, 400 ms when the end tone has not played,
                    // otherwise none; interruptRunnable follows 2000 ms out. Other packages notify
                    // at once and either post interruptRunnable after 600 ms when the floor was
                    // held, or play tone -1 unless auto-reject is on.
                    if (context.getPackageName().equals("com.blink.ptt")) {
                        interruptHandler.removeCallbacks(interruptRunnable);
                        interruptHandler.postDelayed(interruptRunnable, 2000);
                        if (audioDevice
                                .equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                                && GlobalSettingsAgent.getInstance().isBluetoothHeadsetConnected()) {
                            DisconnectRunnable disconnectRunnable = new DisconnectRunnable(
                                    id, disconnectReason.getCode(), data);
                            disconnectHandler
                                    .removeCallbacks(disconnectRunnable);
                            disconnectHandler
                                    .postDelayed(disconnectRunnable, 1700);
                        } else if (!ApiManager.getInstance().isTonePlayed()) {
                            DisconnectRunnable disconnectRunnable = new DisconnectRunnable(
                                    id, disconnectReason.getCode(), data);
                            disconnectHandler
                                    .removeCallbacks(disconnectRunnable);
                            disconnectHandler
                                    .postDelayed(disconnectRunnable, 400);
                        } else {
                            notifyDisconnectToUi(id, disconnectReason.getCode(), data);
                        }
                    } else {
                        if (isHold) {
                            interruptHandler.postDelayed(interruptRunnable,
                                    600);
                        } else {
                            if (!GlobalSettingsAgent.autoRejectIncomingCall) {
                                AppVersionInfo.getInstance().playInCallTones(-1L);
                            }
                        }
                        notifyDisconnectToUi(id, disconnectReason.getCode(), data);
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Clears the call notice on the secondary display, then shows the newest
                    // pending alert, using the emergency path for emergency alerts.
                    if (BuildFlags.pttUiEnabled && FeatureFlags.subLcdEnabled) {
                        SecondaryDisplayManager.getInstance().cancelSubLcdNotification(1);
                        ActiveAlert alert = AlertQueue.getInstance().getLatestAlert();
                        if (alert != null) {
                            if (alert.getAlertType() != AlertType.ENUM_ALERT_TYPE_EMERGENCY)
                                ApiAgent.getOrCreateInstance().notifyPendingAlertToSubLcd();
                            else
                                ApiAgent.getOrCreateInstance().notifyPendingEmergencyAlert(
                                        KN_EMERGENCY_ALERT_TYPE.swigToEnum(((EmergencyAlert) alert).getEmergencyType()));
                        }
                    }

                    try {
                        if (!ApiManager.getInstance().isVideoCallActive()) {
                            CallWindowController.getInstance().clearScreenOn();
                        }
                    } catch (Exception e) {
                        Logger2.logInfo("CallsHandler", "---" + e.getMessage());
                    }

                    CallsInterface callsapi = (CallsInterface) AppInterfaceFactory
                            .getInstance().getInterface(
                                    ServiceType.ENUM_CALLS_INTERFACE);
                    // Outgoing state in the calls interface is cleared before resetCallState
                    // returns the manager to idle; the receiver added by processCallSuccess2 is
                    // then removed.
                    callsapi.setOutgoingCall2(false);
                    // reset the client
                    resetCallState();
                    unregisterGsmCallListener();
                    MosEventsResponseHandler.getInstance().resetTalkPermit();

                } else {
                    // Preemption path: only the emergency flag, the UI notice and the ambient
                    // flags change. IS_ENDCALL_FROM_RES makes processEndCall2 ignore end requests
                    // until the next status callback clears it.
                    if (GlobalSettingsAgent.IS_EMERGENCY_SUPPORTED) {
                        if (data.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY)
                            GlobalSettingsAgent.IS_PREMPTION_EMERGENCY = true;
                        else
                            GlobalSettingsAgent.IS_PREMPTION_EMERGENCY = false;
                    }
                    Logger2.logWithFlags(Logger2.FLAG_STATE, Logger2.FLAG_FLOOR, Logger2.FLAG_NETWORK, "CALLED CALL_DISCONNECTED With Reason ->"+ disconnectReason);
                    notifyDisconnectToUi(id, disconnectReason.getCode(), data);
                    GlobalSettingsAgent.IS_ENDCALL_FROM_RES = true;
                    Logger2.logInfo("CallsHandler", "---- onCallStatusChange: Preemition is in Progress .. No need to reset call related objects..."+ GlobalSettingsAgent.IS_ENDCALL_FROM_RES + " ----");
                    if (GlobalSettingsAgent.IS_AMBIENT_CALL) {
                        // Ambient call has been disconnected. Clear flags!
                        ApiManager.getInstance().setAmbientCall(false,
                                KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
                    }

                    // Reapplies the configured audio enhance mode when enhancement is supported.
                    if (CallState2.SingletonHolder
                            .getInstance().isEnhanceSupported()) {
                        CallState2.audioProfile = SettingsMgr
                                .getInstance()
                                .getAudioEnhanceMode();
                        CallState2.SingletonHolder.getInstance().setEnhanceLoudness2();
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && GlobalSettingsAgent.isReadContacts) {
                    try {
                        CallWindowController.getInstance().
                                requestPermissionForCode("android.permission.READ_CONTACTS", 2);
                    } catch (Exception e) {
                        Logger2.logInfo("CallsHandler", "---" + e.getMessage());
                    }
                }
                ApiAgent.getOrCreateInstance().printMemoryInfo();
                // The forced data alarm is refreshed only when network tone mode 2, network up and
                // UI state 2 all hold.
                if (SettingsMgr.getInstance().getCurrentNetworkTone2() == 2 && AppVersionInfo.getInstance().isNetworkUp()
                        && UiEventStateMachine.getInstance().getState() == 2) {
                    ApiAgent.getOrCreateInstance().refreshForceDataAlarm();
                }
                if (!ActivityTracker.getInstance().isInCallFlow() && ActivityTracker.getInstance().isActive() && !GlobalSettingsAgent.IS_MOVE_TO_BACKGROUND_NEEDED && !ApiManager.getInstance().isVideoCallActive())
                    UIController.getInstance().getStrictModeManager().applyPolicy(true, ActivityTracker.getInstance().isActive());
                if(emergencyStartedFromMissedCall) {
                    LoneWorkerAlarm.alarmInProgress = false;
                    LoneWorkerAlarm.InstanceHolder.getInstance().showPreAlarmDialog(LoneWorkerAlarm.InstanceHolder.getInstance().alertType);
                }
                break;
            }

            // Marks the outage through networkDisconnected and reconnectHappened, which the
            // reconnected, floor-change and idle-floor handling read later, and records the call
            // kind in ApiManager.
            case ENUM_RECONNECTING_CALL: {
                Logger2.logInfo("CallsHandler", "ENUM_RECONNECTING_CALL "
                        + " reconnectHappened: " + reconnectHappened);
                ApiManager.getInstance().setCallKind(CallState.ENUM_RECONNECTING_CALL);
                ApiAgent.getOrCreateInstance().printMemoryInfo();
                networkDisconnected = true;
                reconnectHappened = true;
                CdeInterface cdeill = (CdeInterface) AppInterfaceFactory
                        .getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
                if (BuildFlags.imsEnabled && !DeviceSpecificConfiguration.isOneTouchDevice()) {
                    Logger2.logInfo("CallsHandler", "------IMS or 7.7 so do startusingNetworkFeature stuff -----");
                    NetworkBearer bearerType = null;
                    // A missing CDE interface leaves the bearer null, and null matches neither
                    // bearer branch below.
                    if (cdeill != null) {
                        bearerType = cdeill.getScheduler();
                    }
                    Logger2.logInfo("CallsHandler", "------bearerType is -----"+ bearerType);

                    // With a Wi-Fi bearer, the call service is started unless airplane-mode Wi-Fi
                    // is enabled and airplane mode is on. With a 3G bearer and both of those on,
                    // the network is reported down instead.
                    if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_WIFI
                            && (!GlobalSettingsAgent.getInstance().isAirplaneModeWifi()
                            || (GlobalSettingsAgent.getInstance().isAirplaneModeWifi() &&
                            !AppVersionInfo.getInstance().isAirplaneMode()))) {
                        AppVersionInfo.getInstance().startCallService();
                    } else if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_3G
                            && GlobalSettingsAgent.getInstance().isAirplaneModeWifi()
                            && AppVersionInfo.getInstance().isAirplaneMode()) {
                        AppVersionInfo.getInstance().sendNetworkDown();
                    }
                } else {
                    Logger2.logInfo("CallsHandler", "------7.8 INTERNET APN ----------");
                }
                // Tone 4 and the reconnect-tone flag need the tone setting, plus either profile
                // switching with the Q flag set, or no profile switching and isSupported false.
                if(SettingsMgr.getInstance().isCallReconnectToneEnabled2() && (DeviceSpecificConfiguration.isUserProfileSwitchSupported()
                        && ApiManager.getInstance().isQFlagSet() || !DeviceSpecificConfiguration.isUserProfileSwitchSupported() && !AppVersionInfo.getInstance().isSupported())){
                    if (!DeviceSpecificConfiguration.getModel().contains("AX1030") && !DeviceSpecificConfiguration.getModel().contains("AX570") && !DeviceSpecificConfiguration.getModel().contains("Y360-U23")) {
                        DeviceSpecificConfiguration.getModel().contains("RG220");
                    }
                    AppVersionInfo.getInstance().playInCallTones(4L);
                    GlobalSettingsAgent.IS_RECONNECT_TONE_ON_CALL_DISCONNECT_NEEDED = true;
                }
                // The reconnecting notice goes through onCallVideoChanged. With bearer type
                // support and no network mode set, lifecycle event 3 is also sent.
                try {
                    JSONObject object = new JSONObject();
                    object.put("callId", id);
                    object.put("suppServCallType", data.getESuppServCallType().swigValue());
                    callListener.onCallVideoChanged(object);
                    if (BuildFlags.bearerTypeEnabled && !GlobalSettingsAgent.getInstance().isNetworkModeSet()) {
                        CbLiteInterface mAtl = (CbLiteInterface) AppInterfaceFactory
                                .getInstance().getInterface(
                                        ServiceType.ENUM_CBLITE_INTERFACE);
                        mAtl.handleLifecycleEvent(3);
                    }
                } catch (Exception ex) {
                    Logger2.logInfo("CallsHandler","Exception in reconnectingCallCB "+ ex.getMessage());
                }
                break;
            }
            // Participant reconnecting sends onCallCameraChanged and, with the reconnect tone
            // enabled, sets ring volume to 0; it changes no flags.
            case ENUM_RECONNECTING_CALL_PARTICIPANT:
                ApiManager.getInstance().setCallKind(CallState.ENUM_RECONNECTING_CALL_PARTICIPANT);
                try {
                    JSONObject object = new JSONObject();
                    object.put("callId", id);
                    object.put("suppServCallType", data.getESuppServCallType().swigValue());
                    callListener.onCallCameraChanged(object);
                } catch (Exception ex) {
                    Logger2.logInfo("CallsHandler","Exception in reconnectingParticipantCB "+ ex.getMessage());
                }
                ApiAgent.getOrCreateInstance().printMemoryInfo();
                if(SettingsMgr.getInstance().isCallReconnectToneEnabled2()){
                    AudioConfig.getInstance().setRingVolume(0);

                }

                break;

            // The notice to callListener depends on reconnectHappened, and tone 33 and the bearer
            // update depend on networkDisconnected, so each runs once after an outage.
            case ENUM_CALL_RECONNECTED:
                Logger2.logInfo("CallsHandler", "ENUM_CALL_RECONNECTED  Start reconnectHappened: " + reconnectHappened);
                if (reconnectHappened) {
                    reconnectHappened = false;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("callId", id);
                        if (BuildFlags.bearerTypeEnabled) {
                            object.put("bearerType", ApiManager.getInstance().getActiveBearer());
                        }
                        object.put("suppServCallType", data.getESuppServCallType().swigValue());
                        callListener.onCallQualityChanged(object);
                    } catch (Exception ex) {
                        Logger2.logInfo("CallsHandler","Exception in reconnectingCompleteCB "+ ex.getMessage());
                    }
                    Logger2.logInfo("CallsHandler", "ENUM_CALL_RECONNECTED end  reconnectHappened: " + reconnectHappened);
                }
                if (networkDisconnected) {
                    ApiManager.getInstance().setCallKind(CallState.ENUM_CALL_RECONNECTED);
                    Logger2.logInfo("CallsHandler", " ----ENUM_CALL_RECONNECTED Removing Dialog ----");
                    Logger2.logInfo("CallsHandler", " ----Playing N/W connecttion tone during call ----");
                    AppVersionInfo.getInstance().playInCallTones(33L);
                    networkDisconnected = false;
                    updateBearerLock();
                }
                break;
            // Handled like ENUM_CALL_RECONNECTED, after the floor update made before the switch.
            case ENUM_FLOOR_CHANGE:
                Logger2.logInfo("CallsHandler",
                        "ENUM_FLOOR_CHANGE  Start reconnectHappened: " + reconnectHappened);
                if (reconnectHappened) {
                    reconnectHappened = false;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("callId", id);
                        if (BuildFlags.bearerTypeEnabled) {
                            object.put("bearerType", ApiManager.getInstance().getActiveBearer());
                        }
                        object.put("suppServCallType", data.getESuppServCallType().swigValue());
                        callListener.onCallQualityChanged(object);
                    } catch (Exception ex) {
                        Logger2.logInfo("CallsHandler",
                                "Exception in reconnectingCompleteCB "+ ex.getMessage());
                    }
                    Logger2.logInfo("CallsHandler",
                            "ENUM_RECONNECTING_CALL end  reconnectHappened: "+ reconnectHappened);
                }
                if (networkDisconnected) {
                    ApiManager.getInstance().setCallKind(CallState.ENUM_FLOOR_CHANGE);
                    Logger2.logInfo("CallsHandler", " ----ENUM_FLOOR_CHANGE Removing Dialog ----");
                    Logger2.logInfo("CallsHandler", " ----Playing N/W connecttion tone during call ----");
                    AppVersionInfo.getInstance().playInCallTones(33L);
                    networkDisconnected = false;
                    updateBearerLock();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces talkerInfoData, sends it through onCallEnded, then shows the talker on the
     * secondary display. The talker name is shown even if building the JSON failed.
     */
    @Override
    public void onTalkerInfoChange(long callId, String talkerName, String mTeluri, String mMDN, int clientType, KN_CallSupplInfo data) {
        JSONObject talkerInfo = GlobalSettingsAgent.talkerInfoData = new JSONObject();
        try {
            talkerInfo.put("callId", callId);
            GlobalSettingsAgent.talkerInfoData.put("talkerName", talkerName);
            GlobalSettingsAgent.talkerInfoData.put("teluri", mTeluri);
            GlobalSettingsAgent.talkerInfoData.put("talkerMDN", mMDN);
            GlobalSettingsAgent.talkerInfoData.put("clientType", clientType);
            GlobalSettingsAgent.talkerInfoData.put("suppServCallType",data.getESuppServCallType().swigValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callListener.onCallEnded(GlobalSettingsAgent.talkerInfoData);

        if(BuildFlags.pttUiEnabled && FeatureFlags.subLcdEnabled){
            SecondaryDisplayManager.getInstance().setTalkerName(talkerName);
            SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
        }
    }

    /**
     * Sets isFloorTaken before the engine answers; a later grant or idle state settles it. Too
     * many requests or an invalid privilege, with a positive retry count, plays tone 5.
     */
    public synchronized void requestFloor(long callId) {
        GlobalSettingsAgent.isFloorTaken = true;
        final CallsInterface callsapi = (CallsInterface) AppInterfaceFactory
                .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
        ErrorCode result = callsapi.acquireFloor(Long.toString(callId));

        if ((result == ErrorCode.ENUM_TOO_MANY_FLOOR_REQUESTS || result == ErrorCode.ENUM_INVALID_PRIVILEGE)
                && GlobalSettingsAgent.getInstance().getRetryCount() > 0) {
            if (context.getPackageName().equals("com.blink.ptt")) {
                AppVersionInfo.getInstance().playInCallTones(5L);
            } else {
                AppVersionInfo.getInstance().playInCallTones(5L);
            }
        }
    }

    /**
     * Hot-mic form of requestFloor; only too many requests plays tone 5.
     */
    public synchronized void checkFloorRequest(long callId) {
        GlobalSettingsAgent.isFloorTaken = true;
        final CallsInterface callsapi = (CallsInterface) AppInterfaceFactory
                .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
        ErrorCode result = callsapi.acquireHotMic(Long.toString(callId));
        if (result == ErrorCode.ENUM_TOO_MANY_FLOOR_REQUESTS
                && GlobalSettingsAgent.getInstance().getRetryCount() > 0) {
            AppVersionInfo.getInstance().playInCallTones(5L);
        }
    }

    /**
     * Stops ringing and vibration before accepting or rejecting, then reports the engine's error
     * code with the call id through onCallMediaChanged.
     */
    public void answerCall(long callId, boolean isAnswer) {
        Logger2.logInfo("CallsHandler",
                "------------- Entering answerCallHandling ------------");
        try {
            GlobalSettingsAgent.setRinging(false);
            ApiAgent.getOrCreateInstance().setCallActivity(true);
            final Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
            ErrorCode callResult;
            final CallsInterface callsapi = (CallsInterface) AppInterfaceFactory
                    .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            if (isAnswer) {
                callResult = callsapi.acceptCall(callId);
            } else {
                callResult = callsapi.rejectCall(callId);
            }
            JSONObject object = new JSONObject();
            object.put("callId", callId);
            object.put("error", callResult.getCode());
            AppNotifications.clearIncomingCallAlertNotification(context);

            callListener.onCallMediaChanged(object);
        } catch (JSONException e) {
            Logger2.logInfo("CallsHandler", "-------------answerCallHandling------------" + e.getMessage());
        }
        Logger2.logInfo("CallsHandler","------------Exiting answerCallHandling------------");
    }

    /**
     * Runs on its own thread. A Wi-Fi bearer calls onEndCall, a 3G bearer releases the wake lock,
     * and any other or unknown bearer does nothing.
     */
    public final void updateBearerLock() {
        Thread aquireOrReleaseLock = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("aquireOrReleaseLockThread");
                CdeInterface cdeill = (CdeInterface) AppInterfaceFactory
                        .getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
                NetworkBearer bearerType = null;
                if (cdeill != null) {
                    bearerType = cdeill.getScheduler();
                }
                Logger2.logInfo("CallsHandler", "------bearerType is -----"+ bearerType);

                if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_WIFI) {
                    AppVersionInfo.getInstance().onEndCall();
                } else if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                    AppVersionInfo.getInstance().releaseWakeLock();
                }
            }
        });
        aquireOrReleaseLock.start();
    }

    /**
     * Blocks the caller for 300 ms before ending the call. activeCallId is cleared only when it
     * matches the ended id, so ending an old call keeps a newer one.
     */
    public ErrorCode endCall(long callId, long endCallReason) {
        Logger2.logInfo("CallsHandler", "---- endCall: Before Sleep");
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger2.logInfo("CallsHandler", "---- endCall: After Sleep");

        final CallsInterface callsapi = (CallsInterface) AppInterfaceFactory
                .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
        if (callsapi != null) {
            KN_CallDetail callDetail = new KN_CallDetail();
            callDetail.setCall_id(callId);
            // Reason 0 ends the call as normal, and any other value as disconnected by user; for
            // example, 2 or -5 both give DISCONNECTED_BY_USER.
            if (endCallReason == 0) {
                callDetail.setEndCallReason(KN_END_CALL_REASON_E.KN_END_CALL_REASON_NORMAL);
            } else {
                callDetail.setEndCallReason(KN_END_CALL_REASON_E.KN_END_CALL_REASON_DISCONNECTED_BY_USER);
            }
            callDetail.setReleaseCall((short) 0);
            endCallResult = callsapi.endCall(callDetail);
        }
        if (getActiveCallId() == callId) {
            activeCallId = -1;
        }
        if (endCallResult == ErrorCode.ENUM_SUCCESS) {
            Logger2.logInfo("CallsHandler", "End call error code is SUCCESS.");
        } else {
            Logger2.logInfo("CallsHandler", "End call error code is FAILURE.");
        }
        return endCallResult;
    }

    public long getActiveCallId() {
        Logger2.logInfo("CallsHandler", "getActiveCallId "+ activeCallId);
        return activeCallId;
    }

    public void sendDtmf(long callId, String dtmf) {

        Logger2.logInfo("CallsHandler","------------- Entering inCallDTMF ------------");
        try {
            GlobalSettingsAgent.setRinging(false);
            final CallsInterface callsapi = (CallsInterface) AppInterfaceFactory
                    .getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            callsapi.sendInCallDtmf(callId, dtmf);
        } catch (Exception e) {
            Logger2.logInfo("CallsHandler", "-------------inCallDTMF------------" + e.getMessage());
        }
        Logger2.logInfo("CallsHandler","------------Exiting inCallDTMF------------");
    }

    public boolean isOutgoingCallTriggered() {
        Logger2.logInfo("CallsHandler", "isOutgoingCallTriggered:=== " + outgoingCallTriggered);
        return outgoingCallTriggered;
    }

    // Delivers a disconnect notification to the UI after a delay
    public class DisconnectRunnable implements Runnable {
        /**
         * Holds the id, reason and info passed at disconnect time, so the delayed notice reports
         * that disconnect whatever the manager's fields hold when it runs.
         */
        public int reason = -1;
        public long callId = -1;
        public KN_CallSupplInfo callInfo = null;

        public DisconnectRunnable(long callId, int disconnectReason,
                                  KN_CallSupplInfo data) {
            reason = disconnectReason;
            this.callId = callId;
            callInfo = data;
        }

        @Override
        public void run() {
            try {
                Logger2.logInfo("CallsHandler",
                        "---- NotifyDisconnectUI ------");
                notifyDisconnectToUi(callId, reason, callInfo);
            } catch (Exception ex) {
                Logger2.logInfo("CallsHandler",
                        "Exception in NotifyDisconnectUI callDisconnected "
                                + ex.getMessage());
            }
        }

    }

}

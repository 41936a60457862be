/*
 * Receives events from the native call engine through the inner CdeCallback and turns them into
 * app-level call records and listener calls. Each handler reads KN_* objects, maps the engine's
 * call and alert types onto the app's CallType and AlertType, and then calls the listener returned
 * by getAppListener(CdeLifecycleManager.this). Along the way the handlers read and write shared
 * static state in GlobalSettingsAgent, CallsHandler and UIController.callData, and they start
 * tones and the call service. The outer class holds a daemon thread pool, a handler thread slot,
 * and a condition tied to a shared lock.
 */
package obfuscated;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import com.kn.jni.KN_CALL_ALERT_TYPE;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_CLIENT_TYPE;
import com.kn.jni.KN_CallAlertInfo;
import com.kn.jni.KN_CallAlertInfo_u;
import com.kn.jni.KN_CallAlert_GroupInfo;
import com.kn.jni.KN_CallDetail;
import com.kn.jni.KN_CallInfo;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_END_CALL_REASON_E;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_RingingInfo;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.KN_TalkerInfo;
import com.fenmezo.PocApplication;
import com.fenmezo.PttCallService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.Condition;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class itself only holds state. The event work is in CdeCallback, whose handlers fetch their
 * target through getAppListener on each use and pass this outer instance.
 */
public class CdeLifecycleManager implements SessionState {

    public static String logTag;
    public AlertListener listener = null;
    public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks();
    public static String configName;
    public HandlerThread handlerThread = null;
    public Handler handler;
    /**
     * This condition is bound to the shared lock object, so any await or signal on it must be made
     * while holding that same lock, as Condition requires.
     */
    public final Condition readyCondition = lock.newCondition();
    public int state = 1;
    public JSONObject pendingJson = null;
    /**
     * The pool has four worker threads. Each thread is built by the default factory, so it keeps
     * that factory's naming and priority, and is then marked as a daemon so idle workers never
     * keep the JVM alive at exit.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = Executors.defaultThreadFactory().newThread(r);
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Each handler converts engine values into app enums and CallRecord2 objects before it
     * notifies the listener. All handlers except the ringing one catch every exception and only
     * log it.
     */
    public class CdeCallback extends com.kn.jni.Callback{

        // Called when a call alert (missed call, missed video call, call end) is received.
        @Override
        public void KN_OnCallAlertRecievedCB(KN_CallAlertInfo callAlertInfo) {

            // Any failure while converting or while the listener runs is caught below and logged.
            // It never propagates back to the caller of this callback.
            try {
                Logger2.log(getLogTag(), "----------- KN_OnCallAlertRecievedCB ------- ");
                // A null alert is ignored, and nothing is logged after the entry line.
                if (null != callAlertInfo) {
                    KN_CALL_ALERT_TYPE cType = callAlertInfo.getCallAlertType();
                    Logger2.log(getLogTag(), "----------- callAlertType ------- " + cType);
                    switch (cType) {
                        case KN_CALL_ALERT_TYPE_MISSED:
                            KN_CALL_TYPE callType = callAlertInfo.getCallType();
                            KN_MemberIdentity memberIdentity = callAlertInfo.getCallOriginator();

                            // A missed alert with no originator is dropped before any listener
                            // sees it.
                            if (null == memberIdentity)
                                return;
                            // This only logs. Processing goes on, and each branch below checks the
                            // listener again before using it.
                            if (null == getAppListener(CdeLifecycleManager.this)) {
                                Logger2.log(getLogTag(), "----------- mEngineObserver is NULL----------------- ");
                            }

                            String telUri = memberIdentity.getUri();
                            String name = memberIdentity.getName();

                            Logger2.log(getLogTag(), "---callType : - " + callType + "--- telUri : -" + telUri + "---- name : -Tag-NAME:(" + name + ")");
                            // Private and ad hoc records use the originator's URI and name. Group
                            // records use the group ID and group name taken from the alert union.
                            switch (callType) {
                                case KN_ONE_TO_ONE_PRIVATE_CALL:
                                    if (null != getAppListener(CdeLifecycleManager.this)) {
                                        CallRecord2 pRec = new CallRecord2(name,
                                                null,
                                                telUri,
                                                name,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MISSED,
                                                CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onCallAlertReceived(pRec);
                                    }
                                    break;

                                case KN_PRE_ARRANGED_GROUP_CALL:
                                case KN_BROADCAST_GROUP_CALL:
                                    // The group details live in the union. A null union ends the
                                    // whole callback, so no record is built for that alert.
                                    KN_CallAlertInfo_u callAlertUnion = callAlertInfo.getU();
                                    if(callAlertUnion == null) {
                                        Logger2.log(getLogTag(), "----------- callAlertUnion is null: ");
                                        return;
                                    }
                                    KN_CallAlert_GroupInfo groupInfo = callAlertUnion.getGroupInfo();
                                    // The type starts as pre-arranged and switches to broadcast
                                    // when the engine type is anything else. For example,
                                    // KN_BROADCAST_GROUP_CALL becomes ENUM_BROADCAST_GROUP_CALL.
                                    CallType callEnumType = CallType.ENUM_PRE_ARRANGED_GROUP_CALL;

                                    String groupUri = groupInfo.getGroupID();
                                    String groupName = groupInfo.getGroupName();

                                    if(groupUri != null) {
                                        Logger2.log(getLogTag(), "----------- Pre Arranged Group Call; Uri: " +groupUri+" -- Group Name --- "+groupName);
                                    } else {
                                        Logger2.log(getLogTag(), "----------- Pre Arranged Group Call; Uri: NULL");
                                    }
                                    if (callType != KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL) {
                                        callEnumType = CallType.ENUM_BROADCAST_GROUP_CALL;
                                    }
                                    Logger2.log(getLogTag(),"Missed Call Alert:-  TelURI: " + telUri + "Call Type: "+callEnumType+"Name: Tag_NAME:(" + name + ")");
                                    if(null != getAppListener(CdeLifecycleManager.this)) {
                                        // The group record carries the group name and group ID,
                                        // not the originator's details, so the alert points at the
                                        // group.
                                        CallRecord2 pRec = new CallRecord2(groupName,
                                                null,
                                                groupUri,
                                                groupName,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MISSED,
                                                callEnumType,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onCallAlertReceived(pRec);
                                    }
                                    break;

                                case KN_ADHOC_GROUP_CALL:
                                    if(null != getAppListener(CdeLifecycleManager.this)) {
                                        CallRecord2 pRec = new CallRecord2(name,
                                                null,
                                                telUri,
                                                name,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MISSED,
                                                CallType.ENUM_ADHOC_GROUP_CALL,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onCallAlertReceived(pRec);
                                    }
                                // The ad hoc case also reaches this point because it has no break.
                                // Default only breaks, so nothing more runs.
                                default:
                                    break;

                            }
                            break;

                        // End-of-call alerts are logged and produce no record or listener call.
                        case KN_CALL_ALERT_TYPE_END:
                            Logger2.log(getLogTag(), "----------- KN_CALL_ALERT_TYPE_END UI is Not HAndling this: ");

                            break;

                        // A video missed alert follows the same path as a voice missed alert. The
                        // differences are that its records use ENUM_CALL_ALERT_TYPE_MCVIDEO and
                        // carry the originator's display name as a second argument.
                        case KN_CALL_ALERT_TYPE_VIDEO_MISSED:
                            // The record is declared outside the inner switch so the sub-LCD step
                            // can read it. It stays null when there is no listener or the call
                            // type is unmatched, and then that step is skipped.
                            CallRecord2 pRec = null;
                            // callType, memberIdentity, telUri and name were declared in the
                            // missed case. A switch shares one scope, so they are reused here, but
                            // they must be assigned again because that case did not run.
                            callType = callAlertInfo.getCallType();
                            memberIdentity = callAlertInfo.getCallOriginator();

                            if (null == memberIdentity)
                                return;
                            if (null == getAppListener(CdeLifecycleManager.this)) {
                                Logger2.log(getLogTag(), "----------- mEngineObserver is NULL----------------- ");
                            }

                            telUri = memberIdentity.getUri();
                            name = memberIdentity.getName();
                            // The name is read again from the originator and passed as the second
                            // CallRecord2 argument, which the voice missed-call records leave
                            // null.
                            String call_originator_display_name = callAlertInfo.getCallOriginator().getName();

                            Logger2.log(getLogTag(), "---callType : - " + callType + "--- telUri : -" + telUri + "---- name : -Tag-NAME:(" + name + ")");
                            switch (callType) {
                                case KN_ONE_TO_ONE_PRIVATE_VIDEO_CALL:
                                    if (null != getAppListener(CdeLifecycleManager.this)) {
                                        pRec = new CallRecord2(name,
                                                call_originator_display_name,
                                                telUri,
                                                name,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MCVIDEO,
                                                CallType.ENUM_PRIVATE_VIDEO_CALL,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onCallAlertReceived(pRec);
                                    }
                                    break;

                                case KN_PRE_ARRANGED_GROUP_VIDEO_CALL:
                                    KN_CallAlertInfo_u callAlertUnion = callAlertInfo.getU();
                                    if(callAlertUnion == null) {
                                        Logger2.log(getLogTag(), "----------- callAlertUnion is null: ");
                                        return;
                                    }
                                    KN_CallAlert_GroupInfo groupInfo = callAlertUnion.getGroupInfo();
                                    CallType callEnumType = CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL;

                                    String groupUri = groupInfo.getGroupID();
                                    String groupName = groupInfo.getGroupName();

                                    if(groupUri != null) {
                                        Logger2.log(getLogTag(), "----------- Pre Arranged Group Video Call; Uri: " +groupUri+" -- Group Name --- "+groupName);
                                    } else {
                                        Logger2.log(getLogTag(), "----------- Pre Arranged Group Video Call; Uri: NULL");
                                    }
                                    if(null != getAppListener(CdeLifecycleManager.this)) {
                                        pRec = new CallRecord2(groupName,
                                                call_originator_display_name,
                                                groupUri,
                                                groupName,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MCVIDEO,
                                                callEnumType,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onCallAlertReceived(pRec);
                                    }
                                    break;

                                // The ad hoc video record uses the originator's URI and name, as
                                // the voice ad hoc case does.
                                case KN_ADHOC_GROUP_VIDOE_CALL:
                                    if(null != getAppListener(CdeLifecycleManager.this)) {
                                        pRec = new CallRecord2(name,
                                                call_originator_display_name,
                                                telUri,
                                                name,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MCVIDEO,
                                                CallType.ENUM_ADHOC_GROUP_VIDOE_CALL,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onCallAlertReceived(pRec);
                                    }
                                default:
                                    break;
                            }
                            // The sub-LCD notice runs only when the device has a sub display, the
                            // sub-LCD alert setting is on, and a record was built. Emergency
                            // records pass their emergency type, converted with swigToEnum. All
                            // other records signal a pending alert.
                            if (FeatureFlags.hasSubLcd) {
                                if (GlobalSettingsAgent.isSubLcdAlertEnabled && null != pRec) {
                                    if (pRec.getAlertType() != AlertType.ENUM_ALERT_TYPE_EMERGENCY) {
                                        ApiAgent.getOrCreateInstance().notifyPendingAlertToSubLcd();
                                    } else {
                                        ApiAgent.getOrCreateInstance().notifyPendingEmergencyAlert(KN_EMERGENCY_ALERT_TYPE.swigToEnum(((EmergencyAlert) pRec).getEmergencyType()));
                                    }
                                }
                            }
                            break;
                    }

                }
            } catch (Exception e) {
                Logger2.logException(getLogTag(), e);
            }
        }

        // Called when an incoming call arrives.
        @Override
        public void KN_OnCallIncomingCB(long call_id, long channel_id, KN_CallInfo pCallInfo , short transferCall) {
            try {
                // This flag is set on every incoming call, before any filtering or early return.
                GlobalSettingsAgent.isPrivateUserLogin = true;
                String displayName = null;
                CallType callType = CallType.ENUM_INVALID_CALL_TYPE;
                String called_party_id = null;



                // Supplementary-service details are recorded in PocMisc only when device switching
                // is allowed and the call carries supplementary info.
                if(GlobalSettingsAgent.isDeviceSwitchingAllowed && pCallInfo.getPCallSupplInfo() != null) {
                    KN_SUPPL_SERV_CALL_TYPE supportCallInfo = pCallInfo.getPCallSupplInfo().getESuppServCallType();
                    PocMisc.getInstance().setSupplServCall(true, supportCallInfo);
                    // Ambient listening calls are ended at once on non-touch devices
                    if(supportCallInfo.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_AMBIENT) && !DeviceSpecificConfiguration.isTouchScreenDevice()){
                        // The call ID is copied into a final local so that the anonymous thread
                        // below can capture it.
                        final long endCallId = call_id;
                        // The call is ended on its own thread so this callback does not wait for
                        // endCall. The return that follows skips tones, flags, the service restart
                        // and the listener for this call.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                Thread.currentThread().setName("endCall Thread");
                                // When the calls interface is not available, the call is left as
                                // it is and nothing is logged.
                                CallsInterface callInterface = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(InterfaceType.ENUM_CALLS_INTERFACE);

                                if (null != callInterface) {
                                    KN_CallDetail pCallDetail = new KN_CallDetail();
                                    pCallDetail.setCall_id(endCallId);
                                    pCallDetail.setEndCallReason(KN_END_CALL_REASON_E.KN_END_CALL_REASON_NORMAL);
                                    pCallDetail.setReleaseCall((short) 0);
                                    callInterface.endCall(pCallDetail);
                                }
                            }
                        };
                        thread.start();

                        return;
                    }
                }

                Logger2.log(getLogTag(), "------- CallHandler.isIncomingTonePlayInProgress -----" + CallsHandler.callStage);
                // The previous stage is logged first and then reset to 0 for the new call.
                CallsHandler.callStage = 0;
                // Tones play unless MVP is enabled without MVP tones. Broadcast calls get no tone.
                // Emergency supplementary calls use a different tone code from all other calls.
                if (!FeatureFlags.isMvpEnabled || FeatureFlags.isMvpToneEnabled) {
                    /** Incoming Call tone play **/
                    if (pCallInfo.getCalltype() != KN_CALL_TYPE.KN_BROADCAST_GROUP_CALL) {
                        if (pCallInfo.getPCallSupplInfo() != null && pCallInfo.getPCallSupplInfo().getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                            NetworkEventManager.getInstance().playInCallTones(39L);
                        } else {
                            NetworkEventManager.getInstance().playInCallTones(17L);
                        }
                    }
                }
                // The broadcast flag is set whether or not a listener exists, and this handler
                // never clears it.
                if (pCallInfo.getCalltype() == KN_CALL_TYPE.KN_BROADCAST_GROUP_CALL)
                    GlobalSettingsAgent.isBroadcastCallIncoming = true;
                Logger2.logEvent(Logger2.EVENT_SOURCE, Logger2.EVENT_MODULE, Logger2.EVENT_LEVEL, "RETURNED KN_OnCallIncomingCB : callId " + call_id + " CId :" + channel_id);

                // Without a listener, the handler returns after the tone and flag work. It skips
                // the call service restart and onIncomingCall.
                if (null == getAppListener(CdeLifecycleManager.this)) {
                    return;
                }

                // Engine types that match none of these branches stay ENUM_INVALID_CALL_TYPE.
                // called_party_id is filled only for pre-arranged and broadcast group calls and
                // stays null otherwise.
                if (pCallInfo.getCalltype() == KN_CALL_TYPE.KN_ADHOC_GROUP_CALL) {
                    callType = CallType.ENUM_ADHOC_GROUP_CALL;
                } else if (pCallInfo.getCalltype() == KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL) {
                    callType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
                } else if (pCallInfo.getCalltype() == KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL) {
                    callType = CallType.ENUM_PRE_ARRANGED_GROUP_CALL;
                    called_party_id = pCallInfo.getPCalledPartyId();
                } else if (pCallInfo.getCalltype() == KN_CALL_TYPE.KN_BROADCAST_GROUP_CALL) {
                    callType = CallType.ENUM_BROADCAST_GROUP_CALL;
                    called_party_id = pCallInfo.getPCalledPartyId();
                }

                KN_MemberIdentity callingParty = pCallInfo.getCallOriginator();
                displayName = pCallInfo.getDisplayName();
                // The originator is fetched a second time only to read its name. That name stays
                // null when the originator is missing.
                KN_MemberIdentity member_identity = pCallInfo.getCallOriginator();
                String call_originator_display_name = null;
                if (member_identity != null)
                    call_originator_display_name = member_identity.getName();
                Logger2.log(getLogTag(), "Incoming call number = " + callingParty.getPhoneNumber());

                KN_CallSupplInfo pCallSupplInfo = pCallInfo.getPCallSupplInfo();
                short isFullDuplexCall = pCallInfo.getIsFullDuplexCall();
                // Restart the call service, passing the pending call data when there is one
                if (FeatureFlags.isFloatingCallEnabled) {
                    // The shared callData is cleared before the service is stopped. A service
                    // started later therefore sees no name and an unknown direction, unless the
                    // pending data below fills them in.
                    UIController.callData.setDisplayName(null);
                    UIController.callData.setDirection(CallDirection.ENUM_DIR_UNKNOWN);
                    Intent intent = new Intent(PocApplication.appContext, PttCallService.class);
                    PocApplication.appContext.stopService(intent);
                    // Pending call data is used unless the app is in the foreground and already in
                    // the in-call state.
                    if (null != GlobalSettingsAgent.pendingCallData && !(ApiAgent.getOrCreateInstance().isAppInForeground() && UiEventStateMachine.getInstance().isInCallState()))  {
                        try {
                            CallType videoCallType = CallType.ENUM_INVALID_CALL_TYPE;
                            int cType = 0;
                            String display_name = null;
                            // Only the first element of the pending array is read. A JSON error
                            // leaves cType at 0 and the name null, so the type stays invalid and
                            // the service is still started.
                            try {
                                cType = GlobalSettingsAgent.pendingCallData.getJSONObject(0).getInt("callType");
                                display_name =  GlobalSettingsAgent.pendingCallData.getJSONObject(0).getString("displayName");
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            // The pending type code is mapped as 12 to a private video call, 13 to
                            // a pre-arranged group video call, and 14 to an ad hoc group video
                            // call. For example, callType 13 gives
                            // ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL.
                            switch (cType) {
                                case 12:
                                    videoCallType = CallType.ENUM_PRIVATE_VIDEO_CALL;
                                    break;
                                case 13:
                                    videoCallType = CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL;
                                    break;
                                case 14:
                                    videoCallType = CallType.ENUM_ADHOC_GROUP_VIDOE_CALL;
                                    break;
                            }
                            UIController.callData.setCallType(videoCallType);
                            UIController.callData.setDisplayName(display_name);
                            UIController.callData.setDirection(CallDirection.ENUM_RECEIVED);
                            intent.putExtra("flag_activity", 0);
                            intent.putExtra("callData", UIController.callData);
                            PocApplication.appContext.startService(intent);
                        } catch (Exception ex) {
                            Logger2.logException(getLogTag(), ex);
                            return;
                        }
                    }
                }
                // The listener is notified only when both the originator and the display name are
                // present.
                if (null != callingParty && displayName != null) {
                    if (callType == CallType.ENUM_ADHOC_GROUP_CALL) {
                        // Ad hoc calls pass the part of the URI after the first '+'. For example,
                        // "tel:+123" gives "123". With no '+', indexOf returns -1 and substring(0)
                        // keeps the whole URI.
                        int indexOfPlusSymbol = callingParty.getUri().indexOf('+');
                        String truncatedNumber = callingParty.getUri().substring(indexOfPlusSymbol + 1);
                        getAppListener(CdeLifecycleManager.this).onIncomingCall(displayName, truncatedNumber, call_originator_display_name, call_id, callType, called_party_id, pCallSupplInfo, isFullDuplexCall);
                    } else {
                        // All other call types pass the originator's phone number unchanged.
                        getAppListener(CdeLifecycleManager.this).onIncomingCall(displayName, callingParty.getPhoneNumber(), call_originator_display_name, call_id, callType, called_party_id, pCallSupplInfo,  isFullDuplexCall);
                    }
                } else {
                    Logger2.log(getLogTag(), "--- callOriginator = null ----------");
                }
            } catch (Exception e) {
                Logger2.logException(getLogTag(), e);
            }
        }

        // Called whenever the call information (current talker, supplementary info) changes.
        @Override
        public void KN_OnCallInfoChangeCB(long call_id, KN_TalkerInfo pTalkerInfo , KN_CallSupplInfo pCallSupplInfo) {

            try {
                Logger2.log(getLogTag(), "KN_OnCallInfoChangeCB");

                // The invalid client type is only a starting value. The listener is called with a
                // talker only when talker info was present, so the type passed then always comes
                // from that info.
                KN_CLIENT_TYPE clientType = KN_CLIENT_TYPE.KN_INVALID_CLIENT_TYPE;

                String name = null;
                String number = null;
                String uri = null;
                if (null != pTalkerInfo) {
                    KN_MemberIdentity pCurrentTalker = pTalkerInfo.getPCurrentTalker();
                    name = pCurrentTalker.getName();
                    number = pCurrentTalker.getPhoneNumber();
                    uri = pCurrentTalker.getUri();
                    clientType = pTalkerInfo.getClientType();
                }
                // A named talker triggers onTalkerChanged. The client type is passed as its
                // ordinal, so its integer value follows the declaration order of KN_CLIENT_TYPE.
                if (null != name) {
                    Logger2.log(getLogTag(), "Current Talker: Tag-NAME:(" + name + ")");
                    if (null != getAppListener(CdeLifecycleManager.this))
                        getAppListener(CdeLifecycleManager.this).onTalkerChanged(call_id, name, uri, number, clientType.ordinal(), pCallSupplInfo);
                } else if (null == pTalkerInfo && pCallSupplInfo != null && null != getAppListener(CdeLifecycleManager.this)) {
                    getAppListener(CdeLifecycleManager.this).onCallSupplInfoChanged(call_id, pCallSupplInfo);
                }
            } catch (Exception e) {
                Logger2.logException(getLogTag(), e);
            }
        }

        // Called when an outgoing private call starts ringing at the other side.
        @Override
        public void KN_OnCallRingingCB(long call_id, KN_RingingInfo pRingingInfo) {
            // Nothing happens without both a listener and ringing info, not even the audio focus
            // request. This handler has no catch, so its exceptions reach the caller.
            if (null != getAppListener(CdeLifecycleManager.this) && pRingingInfo != null) {
                Logger2.log(getLogTag(), "------- KN_OnCallRingingCB -----" + call_id);
                // The call type is set to private on every ringing event, whatever the call was
                // before.
                CallsHandler.getInstance().setActiveCallId(call_id);
                CallsHandler.getInstance().callType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
                // Transient audio focus is requested with the device-specific audio mode. The
                // result is only logged, and a denied request does not stop the flow.
                int audioFocusRequestResult = AudioRoutingUtils.audioManager.requestAudioFocus(AudioRoutingUtils.getInstance(PocApplication.appContext).audioFocusListener ,DeviceSpecificConfiguration.getAudioModeAlt(), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                Logger2.log(getLogTag(), "establishedAudioChannel() >> Audio Focus request result in call ringing= " + audioFocusRequestResult);
                // The instance is created first, if needed, so that the static ringtone reset runs
                // against an existing agent.
                ApiAgent.getOrCreateInstance();
                ApiAgent.resetRingtonePlayer();
                // A value of 1 marks full duplex. The mode is stored globally, and each mode plays
                // its own tone code.
                if (pRingingInfo != null && pRingingInfo.getIsFullDuplexCall() == 1) {
                    GlobalSettingsAgent.isFullDuplexCall = true;
                    NetworkEventManager.getInstance().playInCallTones(57L);
                } else {
                    GlobalSettingsAgent.isFullDuplexCall = false;
                    NetworkEventManager.getInstance().playInCallTones(55L);
                }
                // The listener is notified last, after the call ID, audio focus, ringtone reset
                // and tone have been set up.
                getAppListener(CdeLifecycleManager.this).onCallRinging(call_id,pRingingInfo);
            }

        }

    }

}

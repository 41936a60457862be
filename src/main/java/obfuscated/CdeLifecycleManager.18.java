/*
 * Holds the shared state for the CDE engine's lifecycle and defines the callback object that the
 * engine calls for sync, user-check alert, video call, platform value, secure key and watchdog
 * events. Each callback fetches the current AlertListener through getAppListener, turns the
 * engine's KN_ enums and structs into the app's own CallType, CallStatus, UserType and
 * OperationType values, and hands the result to that listener. Some events go straight to UI
 * singletons instead, such as CallWindowController, the presence manager and the contact event
 * handler. Static fields keep the database keys from the secure key callback so other code can
 * read them without an instance. Most handlers catch and log exceptions, so a failure in app code
 * stays inside the callback.
 */
package obfuscated;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.kn.jni.Callback;
import com.kn.jni.CdeApi;
import com.kn.jni.IP_family_e;
import com.kn.jni.KN_CALL_STATUS;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_CallInfo;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_MCVDEO_PRIV_ANSWER_MODE;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_PLTUPDATE_VAL_T;
import com.kn.jni.KN_PLT_ACCESS_TOK_INFO;
import com.kn.jni.KN_PLT_IP_INFO;
import com.kn.jni.KN_SYNC_STATUS;
import com.kn.jni.KN_USER_TYPE;
import com.kn.jni.KN_UserCheckInfo;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS_REASON;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.VIDEO_STAT_INTO_TYPE_E;
import com.kn.jni.app_action_type_enum;
import com.kn.jni.intp;
import com.fenmezo.PocApplication;
import com.fenmezo.PttCallService;
import java.util.ArrayList;
import org.json.JSONObject;

// Manages the CDE engine lifecycle. The nested engine callback reports sync, video call,
// key update, address and watchdog events to the engine observer and the UI.
public class CdeLifecycleManager implements SessionState {

    /**
     * Static, process-wide slot for an instance; the nested callback does not use it and reaches
     * its own outer instance through CdeLifecycleManager.this.
     */
    public static CdeLifecycleManager mInstance;

    public Handler mVendorHandler;

    /**
     * Static and not final, so reassigning it changes the tag for every instance at once.
     */
    public static String mTag = "com.fenmezo.cde.CdeLifecycleManager";

    /**
     * Starts null. The callbacks never read this field directly; each one asks getAppListener for
     * the listener on every call, and most of them log and return when the answer is null.
     */
    public AlertListener mEngineObserver = null;

    /**
     * Final and built with the instance, so the reference never changes even if the object's own
     * state does.
     */
    public final PlatformVendorHooks mVendorCallback = new PlatformVendorHooks();

    public HandlerThread mHandlerThread = null;

    public int mState = 1;

    /**
     * Static, so the values written by KN_PLTUpdateSecureKeyInfoCB can be read anywhere in the
     * process. Mind the pairing: sCdeDbKey receives the new key and sCouchDbKey receives the old
     * one. Both stay null until that callback first runs.
     */
    public static String sCdeDbKey;
    public static String sCouchDbKey;

    public JSONObject mTokenInfo = null;

    /**
     * Inner, not static, so every callback can reach the outer instance through
     * CdeLifecycleManager.this. Each method overrides a Callback method that the engine calls when
     * the named event happens.
     */
    public class CdeCallback extends Callback
    {

        /**
         * Maps the four sync states to operation results. The delta change flag is set to 0 when a
         * sync begins and back to 1 when it ends, fails or is aborted, so every exit path restores
         * it. States not listed here are ignored.
         */
        @Override
        public void
        KN_OnSyncStatusChangeCB(KN_SYNC_STATUS eSyncStatus, SWIGTYPE_p_void swigptr_p_void)
        {
            Logger2.debug(getLogTag(), "KN_OnSyncStatusChangeCB " + eSyncStatus );

            // If there is no listener, the method returns before the switch, so the delta flag is
            // not touched either.
            AlertListener lEngineObserver = getAppListener(CdeLifecycleManager.this);

            if(lEngineObserver == null)
                return;

            switch(eSyncStatus)
            {
                case KN_SYNC_BEGUN:

                    // The engine reports errors through an out-parameter. A fresh KN_ERROR holder
                    // is made for each call and read back with get_enum_KN_ERROR; only success is
                    // logged, and a failure changes nothing here.
                    SWIGTYPE_p__KN_ERROR errSetDeltaJustForTesting = CdeApi.new_KN_ERROR();
                    CdeApi.KN_SetDeltaChangeFlag((short)0, errSetDeltaJustForTesting);
                    if(KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errSetDeltaJustForTesting)) == KN_ERROR.KN_SUCCESS)
                    {
                        Logger2.debug(getLogTag(), "-----KN_SetDeltaChangeFlag is Successs---- " );
                    }


                    lEngineObserver.onOperationResult(OperationType.ENUM_OPERATION_FORCE_SYNC_BEGUN, ErrorCode.ENUM_SUCCESS);
                    break;
                case KN_SYNC_ENDED:

                    SWIGTYPE_p__KN_ERROR errSetDeltaJustForTesting1 = CdeApi.new_KN_ERROR();
                    CdeApi.KN_SetDeltaChangeFlag((short)1, errSetDeltaJustForTesting1);
                    if(KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errSetDeltaJustForTesting1)) == KN_ERROR.KN_SUCCESS)
                    {
                        Logger2.debug(getLogTag(), "-----KN_SetDeltaChangeFlag is Successs---- ");
                    }

                    // The member snapshot is posted only when skipSyncEndPost is off and the
                    // package check passes for either value. In every other case only the
                    // operation result below is sent.
                    if(!FeatureFlags.skipSyncEndPost && (ApiAgent.getOrCreateInstance().isPocAppPackage(18)  ||
                                                    ApiAgent.getOrCreateInstance().isPocAppPackage(35)))
                    {
                        // Slot order is the contract with the receiver: slot 0 holds the VIP list
                        // and slot 1 holds all group members. Adding or reordering entries would
                        // shift what the handler reads.
                        ArrayList arrAllMembers = new ArrayList<>();

                        AccountInfo obj = (AccountInfo)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CONTACTS_INTERFACE);
                        arrAllMembers.add(obj.getVipList()); // Index 0 : VIP List

                        GroupsInterface obj1 = (GroupsInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE);
                        arrAllMembers.add(obj1.getAllGroupMembers()); // Index 1 : Group members.

                        Message msg = new Message();
                        // The receiving handler tells messages apart by what, so 4 must match the
                        // value it checks for the sync end event.
                        msg.what   = 4; // sync end event
                        msg.obj    = (Object)arrAllMembers; // list of VIP member and Group Member.

                        Logger2.debug(getLogTag(), "------------- Post SyncEnd to mContentProviderEvntsHandler ------------");
                        // sendMessage queues the message on that handler's thread, so the member
                        // lists are processed after this callback returns and not inline.
                        ContactDataResolver.getInstance().getEventHandler().sendMessage(msg);
                    }

                    lEngineObserver.onOperationResult(OperationType.ENUM_OPERATION_FORCE_SYNC_END, ErrorCode.ENUM_SUCCESS);
                    break;
                case KN_SYNC_FAILURE:

                    SWIGTYPE_p__KN_ERROR errSetDeltaJustForTesting2 = CdeApi.new_KN_ERROR();
                    CdeApi.KN_SetDeltaChangeFlag((short)1, errSetDeltaJustForTesting2);
                    if(KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errSetDeltaJustForTesting2)) == KN_ERROR.KN_SUCCESS)
                    {
                        Logger2.debug(getLogTag(), "-----KN_SetDeltaChangeFlag is Successs---- ");
                    }

                    // A failure is reported as an end followed by a failure, in that order, so
                    // listeners that only watch for the end event still stop their sync handling.
                    lEngineObserver.onOperationResult(OperationType.ENUM_OPERATION_FORCE_SYNC_END, ErrorCode.ENUM_SUCCESS);
                    lEngineObserver.onOperationResult(OperationType.ENUM_OPERATION_FORCE_SYNC_FAILURE, ErrorCode.ENUM_SUCCESS);
                    break;

                case KN_SYNC_ABORTED:

                    SWIGTYPE_p__KN_ERROR errSetDeltaJustForTesting22 = CdeApi.new_KN_ERROR();
                    CdeApi.KN_SetDeltaChangeFlag((short)1, errSetDeltaJustForTesting22);
                    if(KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errSetDeltaJustForTesting22)) == KN_ERROR.KN_SUCCESS)
                    {
                        Logger2.debug(getLogTag(), "-----KN_SetDeltaChangeFlag is Successs---- ");
                    }


                    // An abort is reported exactly like a failure: end first, then failure, with
                    // no separate abort result.
                    lEngineObserver.onOperationResult(OperationType.ENUM_OPERATION_FORCE_SYNC_END, ErrorCode.ENUM_SUCCESS);
                    lEngineObserver.onOperationResult(OperationType.ENUM_OPERATION_FORCE_SYNC_FAILURE, ErrorCode.ENUM_SUCCESS);
                    break;
            }
        }

        /**
         * Only the error code's numeric swigValue reaches the listener. alertId and
         * isDeliverySuccess are logged but not forwarded.
         */
        @Override
        public void
        KN_OnUserCheckAlertDeliveryStatusCB(long alertId, short isDeliverySuccess , KN_ERROR errorCode)
        {
            Logger2.debug(getLogTag(), "---------KN_OnUserCheckAlertDeliveryStatusCB ----- " + "ID " + alertId + "isDeliverySuccess  " + isDeliverySuccess + "ERROR  " + errorCode );

            AlertListener lEngineObserver = getAppListener(CdeLifecycleManager.this);

            if(lEngineObserver != null)
            {
                lEngineObserver.onAlertDeliveryStatus(errorCode.swigValue());
            }
        }

        /** Forwards a received user-check alert to the engine observer.
         *
         * @param alertText	   -	Text of the Alert
         * @param userCheckInfo -	Details of the received alert
         */
        @Override
        public void
        KN_OnUserCheckAlertRecievedCB(String alertText, KN_UserCheckInfo userCheckInfo) {

            Logger2.debug(getLogTag(), "KN_OnUserCheckAlertRecievedCB " + alertText);

            // The try block covers the listener call, so an exception thrown by app code is logged
            // here and does not propagate back into the engine's call.
            try {
                AlertListener lEngineObserver = getAppListener(CdeLifecycleManager.this);

                if(lEngineObserver != null)
                {
                    lEngineObserver.onAlertReceived(alertText, userCheckInfo);
                }
            }catch(Exception e){
                Logger2.error(getLogTag(), e);
            }
        }

        /* Called by the engine for every incoming video call.
         *
         */
        @Override
        public void
        KN_OnVideoCallIncomingCB(long nConnId,
                                 KN_CallInfo objCallInfo,
                                 short  bIsVideoPullCall,
                                 KN_MCVDEO_PRIV_ANSWER_MODE kn_mcvdeo_priv_answer_mode){

            // Handles an incoming video call. The telephony check comes first, so the PTT service
            // is stopped even when no listener is registered. The engine call type is then mapped,
            // the caller's number is resolved and the listener is notified.
            try
            {

                Logger2.logEvent(Logger2.CATEGORY_APP, Logger2.CATEGORY_CALL, Logger2.TYPE_CALLBACK, "RETURNED KN_OnVideoCallIncomingCB : " + nConnId);

                //Stop the PTT call service while a telephony call is active or ringing.
                if(FeatureFlags.stopPttOnTelephonyCall==true && (ApiManager.getInstance().isActiveCall() == true || GlobalSettingsAgent.isRinging() == true))
                {
                    //Clear the call data
                    UIController.callData.setCallType(CallType.ENUM_INVALID_CALL_TYPE);
                    // Clears the shared call record before the service is stopped, so nothing
                    // reads a stale call id, type or direction while the service is going down.
                    UIController.callData.setCallId(null);
                    UIController.callData.setCallDirection(CallDirection.ENUM_DIR_UNKNOWN);
                    Intent pocPttCallService = new Intent(PocApplication.a, PttCallService.class);
                    PocApplication.a.stopService(pocPttCallService);
                }

                AlertListener lEngineObserver = getAppListener(CdeLifecycleManager.this);
                if(lEngineObserver != null)
                {
                    // Only the three video call types are mapped. Any other engine type reaches
                    // the listener as ENUM_INVALID_CALL_TYPE with a null called party id.
                    CallType eCallType = CallType.ENUM_INVALID_CALL_TYPE;
                    String strPCalleId = null;

                    if(objCallInfo.getCalltype() == KN_CALL_TYPE.KN_ADHOC_GROUP_VIDOE_CALL)
                    {
                        eCallType = CallType.ENUM_ADHOC_GROUP_VIDOE_CALL;

                    }else if (objCallInfo.getCalltype() == KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_VIDEO_CALL)
                    {
                        eCallType = CallType.ENUM_PRIVATE_VIDEO_CALL;

                    }else if (objCallInfo.getCalltype() == KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_VIDEO_CALL)
                    {

                        eCallType = CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL;
                        // Only pre-arranged group video calls carry a called party id; the other
                        // types pass null.
                        strPCalleId = objCallInfo.getPCalledPartyId();
                    }

                    KN_MemberIdentity callerInfo = objCallInfo.getCallOriginator();
                    String callerDisplayName = objCallInfo.getDisplayName();
                    String callerGitSystemId = null;
                    KN_MemberIdentity obMemberIdentity1 = objCallInfo.getCallOriginator();
                    if(obMemberIdentity1!=null)
                    {
                        // The caller's name is used as the system id when an originator exists,
                        // and it stays null otherwise.
                        callerGitSystemId = obMemberIdentity1.getName();
                    }
                    Logger2.debug(getLogTag(),"Incoming call number = "+callerInfo.getPhoneNumber());

                    // The return value is ignored, so this call has no effect on what the listener
                    // receives.
                    objCallInfo.getPCallSupplInfo();
                    int paramInt=0;
                    String strPhoneNumber="";
                    // The listener is called only when both the originator and the display name
                    // are present. Otherwise the event is logged and dropped.
                    if(callerInfo!=null && callerDisplayName!=null)
                    {
                        if(eCallType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL)
                        {
                            // For ad hoc group video calls, the number is whatever follows the
                            // first '+' in the URI. For example, "tel:+123" gives indexOf 4 and
                            // substring(5), which is "123". With no '+', indexOf returns -1 and
                            // substring(0) returns the whole URI. Everything after the '+' is
                            // kept, including any suffix.
                            paramInt = callerInfo.getUri().indexOf('+');
                            strPhoneNumber = callerInfo.getUri().substring(paramInt+1);
                            lEngineObserver.onIncomingVideoCall(
                                    callerDisplayName,
                                    strPhoneNumber,
                                    callerGitSystemId,
                                    nConnId,
                                    eCallType,
                                    strPCalleId,
                                    kn_mcvdeo_priv_answer_mode);
                        }else
                        {
                            // All other call types use the phone number field of the originator as
                            // it is.
                            lEngineObserver.onIncomingVideoCall(
                                    callerDisplayName,
                                    callerInfo.getPhoneNumber(),
                                    callerGitSystemId,
                                    nConnId,
                                    eCallType,
                                    strPCalleId,
                                    kn_mcvdeo_priv_answer_mode);

                        }
                    }else{
                        Logger2.debug(getLogTag(),"--- callOriginator = null ----------");
                    }
                }

            }catch(Exception ex)
            {
                Logger2.error(getLogTag(), ex);
            }

        }


        /* Called by the engine with video call statistics.
         *
         */
        @Override
        public void
        KN_OnVideoCallStatsChangeCB(long nConnId, String strCallStats, int eStatsType, VIDEO_STAT_INTO_TYPE_E eStatsIntoType  ){
            // Call statistics are shown only while the overlay setting is on. The stats string
            // goes to the call window as received; the connection id and both stat types are not
            // used.
            Logger2.debug(getLogTag(),"Entering KN_OnVideoCallStatsChangeCB");
            GlobalSettingsAgent lGlobalSettingsAgent = GlobalSettingsAgent.doImageColorUpgrade();
            if(lGlobalSettingsAgent.isCallStatsOverlayEnabled())
            {


                CallWindowController.getInstance().showOverlayText(strCallStats);

            }
        }

        /* Called by the engine whenever the state of a video call changes.
         *
         */
        @Override
        public void
        KN_OnVideoCallStatusChangeCB(long nCallId ,
                                     KN_CALL_STATUS eCallState,
                                     KN_VIDEO_TRANSMISSION_STATUS  eVideoTansmitStatus,
                                     KN_VIDEO_TRANSMISSION_STATUS_REASON eVideoTansmitStatusReason,
                                     KN_USER_TYPE eUserType,
                                     int unAckCode,
                                     String szDurationIdleFlag){
            // Converts a video call state change into app enums before notifying the listener. The
            // transmission status and its reason are passed through as engine enums, while the
            // call status and user type are mapped.
            try
            {
                AlertListener lEngineObserver =getAppListener(CdeLifecycleManager.this);
                if(lEngineObserver!=null)
                {
                    // These defaults survive when the switches below find no match. Any engine
                    // state or user type not listed reaches the listener as ENUM_UNKNOWN or
                    // ENUM_USER_INVALID.
                    CallStatus lCallStatus = CallStatus.ENUM_UNKNOWN;
                    FloorControlState lFloorControlState = FloorControlState.ENUM_UNKNOWN;
                    MediaInfo lReason = MediaInfo.DISCONNECT_REASON_UNKNOWN;
                    UserType   lUserType =UserType.ENUM_USER_INVALID;

                    switch(eCallState)
                    {
                        case KN_ANSWERING:
                            lCallStatus = CallStatus.ENUM_ANSWERING;
                            break;

                        case KN_CONNECTED:
                            lCallStatus = CallStatus.ENUM_CONNECTED;
                            break;


                        case KN_DISCONNECTED:
                            lCallStatus = CallStatus.ENUM_DISCONNECTED;
                            break;

                        case KN_DIALING:
                            lCallStatus = CallStatus.ENUM_DIALING;
                            break;

                        case KN_HANGINGUP:
                            lCallStatus = CallStatus.ENUM_HANGINGUP;
                            break;

                        case KN_RINGING:
                            lCallStatus = CallStatus.ENUM_RINGING;
                            break;

                        case KN_FLOOR_CHANGE:
                            lCallStatus = CallStatus.ENUM_FLOOR_CHANGE;
                            break;

                        case KN_RECONNECTING_CALL:
                            // Sets the static networkDisconnected flag before the status goes out.
                            // No state handled here clears it, including KN_CONNECTION_RESTORED.
                            CallsHandler.networkDisconnected = true;
                            lCallStatus = CallStatus.ENUM_RECONNECTING_CALL;
                            break;

                        case KN_RECONNECTING_CALL_PARTICIPANT:
                            lCallStatus = CallStatus.ENUM_RECONNECTING_CALL_PARTICIPANT;
                            break;

                        case KN_CONNECTION_RESTORED:
                            lCallStatus = CallStatus.ENUM_CONNECTION_RESTORED;
                            break;


                    }

                    switch(eUserType)
                    {
                        case KN_USER_NORMAL:
                            lUserType = UserType.ENUM_USER_NORMAL;
                            break;
                        case KN_USER_DISPATCHER:
                            lUserType = UserType.ENUM_USER_DISPATCHER;
                            break;
                        case KN_USER_SUPERVISOR:
                            lUserType = UserType.ENUM_USER_SUPERVISOR;
                            break;
                        case KN_USER_PDR:
                            lUserType = UserType.ENUM_USER_PDR;
                            break;
                    }

                    // Exceptions thrown by the listener are caught below and logged, so they do
                    // not reach the engine.
                    lEngineObserver.onVideoCallStatusChanged(nCallId, lCallStatus, eVideoTansmitStatus, eVideoTansmitStatusReason, lUserType, unAckCode, szDurationIdleFlag);
                }else
                {
                    Logger2.debug(getLogTag(),"-----  mEngineObserver = null --------");
                }

                Logger2.debug(getLogTag(), "------ Exiting KN_OnVideoCallStatusChangeCB--------------");

            }catch(Exception ex)
            {
                Logger2.error(getLogTag(), ex);
            }

        }



        /* Called by the engine for every incoming video pull request.
         *
         */
        @Override
        public void
        KN_OnVideoPullRequestIncomingCB(long nConnId,
                                        KN_CallInfo objCallInfo,
                                        KN_MCVDEO_PRIV_ANSWER_MODE kn_mcvdeo_priv_answer_mode){

            // Handles an incoming video pull request. It follows the same path as an incoming
            // video call but maps the non-video call types and also knows broadcast group calls.
            // Unlike the incoming call path, the telephony check runs only after the caller fields
            // have been read, and only when a listener exists.
            try
            {

                Logger2.logEvent(Logger2.CATEGORY_APP, Logger2.CATEGORY_CALL, Logger2.TYPE_CALLBACK, "RETURNED KN_OnVideoCallIncomingCB : " + nConnId);

                AlertListener lEngineObserver = getAppListener(CdeLifecycleManager.this);
                if(lEngineObserver!=null)
                {
                    CallType eCallType = CallType.ENUM_INVALID_CALL_TYPE;
                    String strPCalleId = null;

                    if(objCallInfo.getCalltype() == KN_CALL_TYPE.KN_ADHOC_GROUP_CALL){
                        eCallType = CallType.ENUM_ADHOC_GROUP_CALL;

                    }else if ( objCallInfo.getCalltype()==KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL)
                    {
                        eCallType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;

                    }else if (objCallInfo.getCalltype() == KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL)
                    {
                        // Pre-arranged and broadcast group calls both carry a called party id; ad
                        // hoc and one-to-one calls pass null.
                        eCallType = CallType.ENUM_PRE_ARRANGED_GROUP_CALL;
                        strPCalleId = objCallInfo.getPCalledPartyId();
                    }else if (objCallInfo.getCalltype() == KN_CALL_TYPE.KN_BROADCAST_GROUP_CALL)
                    {
                        eCallType = CallType.ENUM_BROADCAST_GROUP_CALL;
                        strPCalleId = objCallInfo.getPCalledPartyId();
                    }

                    KN_MemberIdentity callerInfo = objCallInfo.getCallOriginator();
                    String callerDisplayName = objCallInfo.getDisplayName();
                    String callerGitSystemId = null;
                    KN_MemberIdentity obMemberIdentity1 = objCallInfo.getCallOriginator();
                    if(obMemberIdentity1!=null)
                    {
                        // Same fallback as for incoming calls: the originator's name if one
                        // exists, and null otherwise.
                        callerGitSystemId = obMemberIdentity1.getName();
                    }
                    Logger2.debug(getLogTag(),"Incoming call number = "+callerInfo.getPhoneNumber());

                    int paramInt=0;
                    String strPhoneNumber="";

                    //Stop the PTT call service while a telephony call is active and the app UI is not ready.
                    if(FeatureFlags.stopPttOnTelephonyCall==true && (ApiManager.getInstance().isActiveCall() == true))
                    {
                        if(ApiAgent.getOrCreateInstance().isAppOnForeground() == false ||
                                UiEventStateMachine.getInstance().isUiInitDone() == false)
                        {
                            //Clear the call data
                            UIController.callData.setCallId(null);
                            UIController.callData.setCallType(CallType.ENUM_INVALID_CALL_TYPE);
                            UIController.callData.setCallDirection(CallDirection.ENUM_DIR_UNKNOWN);
                            Intent pocPttCallService = new Intent(PocApplication.a, PttCallService.class);
                            PocApplication.a.stopService(pocPttCallService);
                        }
                    }

                    if(callerInfo!=null && callerDisplayName!=null)
                    {
                        // The ad hoc group case takes the digits after the first '+' of the URI,
                        // with the same -1 to whole-URI behaviour as the incoming video call path.
                        if(eCallType == CallType.ENUM_ADHOC_GROUP_CALL)
                        {
                            paramInt = callerInfo.getUri().indexOf('+');
                            strPhoneNumber = callerInfo.getUri().substring(paramInt+1);
                            lEngineObserver.onVideoPullRequest(
                                    callerDisplayName,
                                    strPhoneNumber,
                                    callerGitSystemId,
                                    nConnId,
                                    eCallType,
                                    strPCalleId,
                                    kn_mcvdeo_priv_answer_mode);
                        }else
                        {
                            lEngineObserver.onVideoPullRequest(
                                    callerDisplayName,
                                    callerInfo.getPhoneNumber(),
                                    callerGitSystemId,
                                    nConnId,
                                    eCallType,
                                    strPCalleId,
                                    kn_mcvdeo_priv_answer_mode);

                        }
                    }else{
                        Logger2.debug(getLogTag(),"--- callOriginator = null ----------");
                    }
                }

            }catch(Exception ex)
            {
                Logger2.error(getLogTag(), ex);
            }


        }



        /**
         * Receives the new and old database keys from the engine.
         * @param couchDbNewKey new database key
         * @param couchDbOldKey old database key
         */
        @Override
        public void
        KN_PLTUpdateSecureKeyInfoCB(String couchDbNewKey, String couchDbOldKey)
        {

            // Stores the keys as received. Only their lengths are logged, never their contents.
            try {
                Logger2.debug(getLogTag(), "KN_PLTUpdateSecureKeyInfoCB()--> Android DB  keys");
                sCdeDbKey =  couchDbNewKey;
                sCouchDbKey = couchDbOldKey;

                // A null key makes length() throw. That exception lands in the catch below, after
                // the assignments have already happened, so the static fields keep whatever was
                // passed, null included.
                Logger2.debug(getLogTag(), "couchDbNewKey length " + sCdeDbKey.length());
                Logger2.debug(getLogTag(), "couchDbOldKey length " +sCouchDbKey.length());

            }catch(Exception ex)
            {
                Logger2.debug(getLogTag(), "KN_PLTUpdateSecureKeyInfoCB()--> Exception" + ex.getMessage());
                ex.printStackTrace();
            }
        }


        /**
         *	Passes the client FS received from the engine to the presence manager.
         *   @param  clientFs client FS received from the engine
         */
        @Override
        public void
        KN_PltPutClientFSForCC(String clientFs)
        {

            try {
                Logger2.debug(getLogTag(), "-----KN_PltPutClientFSForCC Send to UI the get new cleintFS -----------" + clientFs);
                // Any failure, such as a missing presence manager, is printed and not rethrown, so
                // the client FS update is simply lost.
                UIController.getInstance2().getPresenceManager().setClientFs(clientFs);
            }catch (Exception ex )
            {
                ex.printStackTrace();
            }
        }

        /**
         * Tells the engine observer that a get-config request has started.
         */
        @Override
        public void
        KN_PltStartGetSubConfigCB(long requestId)
        {

            Logger2.debug(getLogTag(), "--------KN_PltStartGetSubConfigCB Send UI the get Sub config request-----------" );
            // The requestId is not forwarded, and success is always reported. Unlike the other
            // callbacks, this one has no null check on the listener.
            getAppListener(CdeLifecycleManager.this).onOperationResult(OperationType.ENUM_OPERATION_GET_CONFIG,	ErrorCode.ENUM_SUCCESS);
        }



        /**
         *	Receives platform values from the engine: preferred IP, APN switch flag, HA value and access token.
         */
        @Override
        public void
        KN_PltUpdateValueCB(KN_PLTUPDATE_VAL_T pltUpdate_Val_t, SWIGTYPE_p_void arg) {

            // The meaning of arg depends on the update kind. It points at an IP info struct, an
            // int or an access token struct, and each case wraps it in the matching SWIG type.
            Logger2.debug(getLogTag(), "Entering KN_PltUpdateValueCB KN_PLTUPDATE_VAL_T:" + pltUpdate_Val_t.toString());

            switch (pltUpdate_Val_t) {

                case KN_UPDATE_PREF_IP:
                    try {

                        // With handlePreferredIp off, the preferred IP update is ignored entirely.
                        if(FeatureFlags.handlePreferredIp==true)
                        {

                            long cPtr = arg.getCPtr(arg);
                            // The false flag means the Java wrapper does not own the native
                            // memory, so it will not free the engine's struct when it is
                            // collected.
                            KN_PLT_IP_INFO objKNPLTIPInfo = new KN_PLT_IP_INFO(cPtr,false);
                            IP_family_e address_family   = objKNPLTIPInfo.getAddress_family();
                            String ipAddress             = objKNPLTIPInfo.getDataIpAddress();
                            Logger2.debug(getLogTag(), "KN_PltUpdateValueCB active ipAddress from CDE := " + ipAddress);

                            CbLiteInterface cbliteInterface = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
                            GlobalSettingsAgent lGlobalSettingsAgent = GlobalSettingsAgent.doImageColorUpgrade();

                            Logger2.debug(getLogTag(), "KN_PltUpdateValueCB IMS: " + lGlobalSettingsAgent.getImsState());
                            // IMS devices with IMS enabled store the address in global settings,
                            // and only when the APN switch is on and WiFi is up. All other devices
                            // push the address family and IP to the CbLiteInterface
                            // unconditionally.
                            if (lGlobalSettingsAgent.isImsDevice && !lGlobalSettingsAgent.isImsDisabled) {

                                // IMS devices only store the address when the APN switch is on and WiFi is up.
                                if(lGlobalSettingsAgent.isApnSwitchEnabled() && ApiAgent.getOrCreateInstance().isWifiUp())
                                {
                                    lGlobalSettingsAgent.setImsAddressFamily(address_family);
                                    lGlobalSettingsAgent.setImsIpAddress(ipAddress);
                                }

                                Logger2.debug(getLogTag(), "KN_PltUpdateValueCB IMS device not handling here ");


                            } else {

                                Logger2.debug(getLogTag(), "KN_PltUpdateValueCB NOT IMS ");
                                cbliteInterface.setAddressFamily(address_family);
                                cbliteInterface.setIpAddress(ipAddress);
                            }
                            // address_family.ordinal() makes this line throw if the struct
                            // returned a null family. The catch below logs that as a
                            // KN_UPDATE_PREF_IP exception.
                            Logger2.debug(getLogTag(), "KN_PltUpdateValueCB KN_UPDATE_PREF_IP ipAddress:" + ipAddress + " address_family.ordinal():" + address_family.ordinal());
                        }
                    } catch (Exception ex) { ex.printStackTrace(); Logger2.debug(getLogTag(), "Exception:KN_UPDATE_PREF_IP " + ex.getMessage());
                    }
                    break;
                case KN_UPDATE_APN_SWITCH:
                    try {

                        long cPtr = arg.getCPtr(arg);
                        // The int wrapper also does not own the native memory; value() reads the
                        // int the engine points to.
                        intp intP = new intp(cPtr, false);
                        int apnFlag = intP.value();
                        Logger2.debug(getLogTag(), "Entering KN_PltUpdateValueCB KN_UPDATE_APN_SWITCH :" + apnFlag);

                        // A negative value returns without changing the setting. 1 turns the APN
                        // switch on, and any other non-negative value turns it off; for example, 2
                        // turns it off.
                        if (apnFlag < 0) return;
                        if (apnFlag == 1) {
                            GlobalSettingsAgent.doImageColorUpgrade().setApnSwitchEnabled(true);
                        } else {
                            GlobalSettingsAgent.doImageColorUpgrade().setApnSwitchEnabled(false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Logger2.debug(getLogTag(), "Exception: " + ex.getMessage());
                    }
                    break;
                case KN_UPDATE_HA_VALUE:
                    try {
                        long cPtr = arg.getCPtr(arg);
                        // The HA value is read and logged only; no setting changes.
                        intp intP = new intp(cPtr, false);
                        int intKey = intP.value();
                        Logger2.debug(getLogTag(), "Entering KN_PltUpdateValueCB KN_UPDATE_HA_VALUE :" + intKey);

                        Logger2.debug(getLogTag(), "-------NO HA LOGIC FOR CBL");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Logger2.debug(getLogTag(), "Exception: " + ex.getMessage());
                    }
                    break;
                case KN_UPDATE_ACCESS_TOKEN_VALUE:
                    try {
                        long cPtr = arg.getCPtr(arg);
                        KN_PLT_ACCESS_TOK_INFO objAccTok = new KN_PLT_ACCESS_TOK_INFO(cPtr,false);
                        String strAccessToken = objAccTok.getPAccessTokenBuf();
                        // Only the token's length is logged, with 0 for a null token.
                        Logger2.debug(getLogTag(), "Entering KN_PltUpdateValueCB KN_UPDATE_ACCESS_TOKEN_VALUE length:" + (strAccessToken != null ? strAccessToken.length() : 0));
                        // Pass the latest access token to the presence manager.
                        JSONObject objToken = new JSONObject();
                        // The token is wrapped as a JSON object under the key accessToken. With
                        // org.json, putting a null value removes the key, so a null token produces
                        // an empty object.
                        objToken.put("accessToken", strAccessToken);
                        UIController.getInstance2().getPresenceManager().updateAccessToken(objToken);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        Logger2.debug(getLogTag(), "Exception: " + ex.getMessage());
                    }
                    break;
                default: break;
            }

        }


        /**
         * Receives watchdog actions from the engine and asks for an application restart when needed.
         * @param enumActionType action requested by the watchdog
         */
        @Override
        public void KN_WatchDogActionCB(app_action_type_enum enumActionType) {

            // Both restart actions become a restart-application operation result. Every other
            // action is logged and ignored.
            Logger2.logEvent(Logger2.CATEGORY_APP, Logger2.CATEGORY_SYSTEM, Logger2.TYPE_CALLBACK, "RETURNED KN_WatchDogActionCB : " + enumActionType.toString());

            // This local variable hides the outer mEngineObserver field. The value comes from
            // getAppListener, not from that field.
            AlertListener mEngineObserver = getAppListener(CdeLifecycleManager.this);

            if (mEngineObserver == null) {
                Logger2.debug(getLogTag(), "KN_WatchDogActionCB() >> mEngineObserver is NULL; Aborting!");
                return;
            }

            switch (enumActionType) {
                case APP_ACTION_RESTART:
                // The normal restart and the restart on bad state share one path, so listeners
                // cannot tell them apart.
                case APP_ACTION_RESTART_ON_BAD_STATE:
                    Logger2.debug(getLogTag(), "KN_WatchDogActionCB() >> APP_ACTION_RESTART");
                    mEngineObserver.onOperationResult(OperationType.ENUM_OPERATION_RESTART_APPLICATION, ErrorCode.ENUM_SUCCESS);
                    break;
                default:
                    Logger2.debug(getLogTag(), "KN_WatchDogActionCB() >> Invalid event received, No action taken!");
                    break;

            }

        }

    }

}

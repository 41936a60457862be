/*
 * Wraps the native CDE API in a lazily created singleton. Construction starts a handler thread,
 * prepares its Handler and registers the normal and vendor callbacks with CdeApi, so native events
 * can arrive as soon as getInstance first returns. Queries call CdeApi through SWIG pointer
 * wrappers: each makes a fresh error holder, compares it with KN_SUCCESS, and only then reads the
 * out-parameters. checkActivationStatus2 turns the device's activation state into an operation
 * result for the OperationListener and updates the shared state field. readBearerConfig copies the
 * native PTX configuration into a caller's JSON object and global settings, and decryptPayload
 * returns the text the native layer decodes from a push message.
 */
package obfuscated;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import com.kn.jni.CdeApi;
import com.kn.jni.KN_CBL_Config_Info;
import com.kn.jni.KN_CB_Bucket_Info;
import com.kn.jni.KN_CONFIG_INFO_TYPE;
import com.kn.jni.KN_DEV_LOGIN_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_GRP_ATTR_TYPE;
import com.kn.jni.KN_PTX_Config_Info;
import com.kn.jni.KN_PTX_Intrvl_Conf;
import com.kn.jni.KN_PushNotificationMessage;
import com.kn.jni.SWIGTYPE_p_KN_PNS_TYPE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;
import com.fenmezo.jni.JNIBridge;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import org.json.JSONArray;
import org.json.JSONObject;
import com.kn.jni.KN_AUTOLOGIN_STATE;
import com.kn.jni.KN_AVAILABILITY_STATUS;
import com.kn.jni.KN_PRESENCE_STATUS;
import com.kn.jni.KN_SM_CONFIG_INFO;
import com.kn.jni.KN_TGSc_Group_Info;
import com.kn.jni.KN_TGSc_Group_Info_Array;
import com.kn.jni.KN_TGSc_List_Info;
import com.kn.jni.KN_TGSc_List_Info_Array;
import com.kn.jni.SWIGTYPE_p_KN_AUTOLOGIN_STATE;
import com.kn.jni.SWIGTYPE_p_KN_PRESENCE_STATUS;
import com.kn.jni.kap_bt_message_param_info;
import com.kn.jni.kap_bt_osm_count_param_info;
import com.kn.jni.kap_bt_osm_list_param_info;
import com.kn.jni.kap_bt_param_info;
import com.kn.jni.kap_bt_param_info_enum;
import com.kn.jni.kap_bt_param_info_value;
import com.kn.jni.kap_bt_selectedTG_param_info;
import com.kn.jni.kn_kap_bt_incoming_acc_event_enum;
import com.kn.jni.kn_kap_bt_outgoing_acc_event_enum;
import com.kn.jni.KN_ABDG_Config_Info;
import com.kn.jni.KN_CARRIER_TYPE;
import com.kn.jni.KN_CQI_CONFIG_DISPLAY_INFO;
import com.kn.jni.KN_ClientConfigInfo;
import com.kn.jni.KN_EngineBuildInfo;
import com.kn.jni.KN_TGSC_Config_Info;
import com.kn.jni.KN_UserProfile;
import com.kn.jni.SWIGTYPE_p_KN_CARRIER_TYPE;
import com.kn.jni.SWIGTYPE_p_KN_DEV_LOGIN_TYPE;
import com.kn.jni.unsigned_intp;
import com.kn.jni.KN_FEATURE_SET_BITS;
import com.kn.jni.KN_PDS_ConfigInfo;
import com.kn.jni.KN_SHUTDOWN_REASON;
import java.util.Arrays;
import org.json.JSONException;
import android.os.Looper;
import android.os.Message;
import com.kn.jni.KN_CDE_CHANGE_TYPE_E;
import com.kn.jni.KN_DEV_ACT_STATE;
import com.kn.jni.KN_LOC_SUB_T;
import com.kn.jni.KN_LOC_SUB_TYPE_E;
import com.kn.jni.KN_TokenInfo;
import com.kn.jni.KN_UserCheckConfigInfo;
import com.kn.jni.SWIGTYPE_p_KN_DEV_ACT_STATE;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import com.kn.jni.KN_APP_EVENT;
import com.kn.jni.KN_CLIENT_TYPE;
import com.kn.jni.KN_TAB_INFO;
import com.kn.jni.KN_TalkGroups_Config_Info;
import com.kn.jni.KN_UI_COMPONENT;
import com.kn.jni.KN_UI_EVENT;
import com.kn.jni.SWIGTYPE_p_KN_CLIENT_TYPE;
import com.kn.jni.KN_APP_STATE;
import com.kn.jni.KN_BEARER_TYPE;
import com.kn.jni.KN_FAVORITE_TYPE;
import com.kn.jni.KN_GENERIC_API_ID;
import com.kn.jni.KN_GENERIC_DATA_TYPE;
import com.kn.jni.KN_GenericArgStructure;
import com.kn.jni.KN_GenericArgStructure_Array;
import com.kn.jni.KN_GenericString;
import com.kn.jni.KN_GenericString_Array;
import com.kn.jni.KN_MAP_API_TYPE;
import com.kn.jni.KN_MapStatsParams;
import com.kn.jni.SWIGTYPE_p_KN_BEARER_TYPE;
import com.kn.jni.SWIGTYPE_p_p_KN_GenericString;
import com.kn.jni.int_Array;
import com.kn.jni.KN_IP_FAMLY_E;
import com.kn.jni.KN_IP_PREFERENCE_E;
import com.kn.jni.KN_IP_PREF_INFO;
import com.kn.jni.KN_MSync_And_PTX_Config_Info;
import com.kn.jni.KN_SUB_PRIVACY_OPT_STAUS;
import com.kn.jni.Callback;
import com.kn.jni.KN_AMB_CALL_RELEASE_REASON;
import com.kn.jni.KN_CQIReqInfo;
import com.kn.jni.KN_EMERGENCY_DESTINATION_TYPE;
import com.kn.jni.KN_EmergencyConfigInfo;
import com.kn.jni.KN_EmergencyDestinationNode;
import com.kn.jni.KN_EmergencyDestinationNode_Array;
import com.kn.jni.KN_GRP_TYPE;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_MemberIdentity_Struct_Array;
import com.kn.jni.KN_SETTING_TYPE;
import com.kn.jni.KN_SUBSCRIPTION_STATUS;
import com.kn.jni.KN_SUBSCRIPTION_TYPE;
import com.kn.jni.KN_SettingInfo;
import com.kn.jni.KN_SettingInfo_Array;
import com.kn.jni.SWIGTYPE_p_KN_SUBSCRIPTION_STATUS;
import com.kn.jni.SWIGTYPE_p_KN_SUBSCRIPTION_TYPE;
import android.content.Intent;
import android.media.AudioManager;
import com.kn.jni.KN_CALL_ALERT_TYPE;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_CallAlertInfo;
import com.kn.jni.KN_CallAlertInfo_u;
import com.kn.jni.KN_CallAlert_GroupInfo;
import com.kn.jni.KN_CallDetail;
import com.kn.jni.KN_CallInfo;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_END_CALL_REASON_E;
import com.kn.jni.KN_RingingInfo;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.KN_TalkerInfo;
import com.fenmezo.PocApplication;
import com.fenmezo.PttCallService;
import com.kn.jni.KN_ALERT_TYPE;
import com.kn.jni.KN_CALL_STATUS;
import com.kn.jni.KN_DATA_SESSION_STATUS;
import com.kn.jni.KN_EmergencyAlertInfo;
import com.kn.jni.KN_EmergencyRejoinInfo;
import com.kn.jni.KN_FLOOR_STATUS;
import com.kn.jni.KN_FLOOR_STATUS_REASON;
import com.kn.jni.KN_USER_TYPE;
import com.kn.jni.KN_DATA_MSG_COMM_TYPE;
import com.kn.jni.KN_DATA_MSG_PAYLOAD_TYPE;
import com.kn.jni.KN_DATA_MSG_RECEIPT_TYPE;
import com.kn.jni.KN_DataMessageInfo;
import com.kn.jni.KN_DataMessagePayload;
import com.kn.jni.KN_DataMessagePayloadContents;
import com.kn.jni.KN_DataMessagePayloadPtr_Array;
import com.kn.jni.KN_DataMessageSessionInfo;
import com.kn.jni.KN_FileMetadataInfo;
import com.kn.jni.KN_GenericEventInfo;
import com.kn.jni.KN_LocationInfo;
import com.kn.jni.KN_OPERATION_TYPE;
import com.kn.jni.KN_SERVER_RESPONSE_CODE;
import java.io.File;
import com.kn.jni.KN_CALL_HISTORY_DATA;
import com.kn.jni.KN_CH_Operation;
import com.kn.jni.KN_ChangeInfo;
import com.kn.jni.KN_ChangeInfoList;
import com.kn.jni.KN_DB_STATUS;
import com.kn.jni.KN_GPS_Info;
import com.kn.jni.KN_GroupDataFromServer;
import com.kn.jni.KN_GroupDeltaInfo;
import com.kn.jni.KN_Location_Info;
import com.kn.jni.KN_New_Loc_Info;
import com.kn.jni.KN_New_Loc_Info_Array;
import com.kn.jni.KN_Notify_Location;
import com.kn.jni.KN_POC_GRP_DATA_T;
import com.kn.jni.KN_PresentityInfo_Array;
import com.kn.jni.KN_Presentity_Info;
import com.kn.jni.KN_Presentity_List;
import com.kn.jni.KN_TGSC_LIST_Change_Info;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import com.kn.jni.KN_STATUS;
import android.util.Base64;
import com.kn.jni.ClientLCMSInfo;
import com.kn.jni.DenyStatusInfo;
import com.kn.jni.KN_AuthorizedUserList;
import com.kn.jni.KN_CQIResInfo;
import com.kn.jni.KN_CQI_Catagory_e;
import com.kn.jni.KN_PDS_ResultInfo;
import com.kn.jni.KN_UserProfileList;
import com.kn.jni.KN_UserProfile_Array;
import com.kn.jni.UpgradeStatusInfo;
import com.kn.jni.cqiInfo;
import com.kn.jni.cqiInfo_Array;
import com.kn.jni.kn_json_status_value;
import com.fenmezo.platform.LcmsDeviceSpecificConfiguration;
import com.kn.jni.KN_STATUSMESSAGE_TYPE;
import com.kn.jni.KN_STATUS_MESSAGE_ALERT_TYPE;
import com.kn.jni.KN_StatusMessageIDs;
import com.kn.jni.KN_StatusMessageInfo;
import com.kn.jni.KN_StatusMessageValue;
import java.util.LinkedList;
import com.kn.jni.KN_CAMPING_STATE;
import com.kn.jni.KN_CLIENT_MODE_UPDATE;
import com.kn.jni.KN_CampGroupInfo;
import com.kn.jni.KN_Map_Provider_Info_Ex;
import com.kn.jni.KN_SUB_CONFIG_INFO_TYPE;
import com.kn.jni.KN_SubscriberConfigInfo;
import com.kn.jni.KN_SubscriberInfo_Array;
import com.kn.jni.SWIGTYPE_p_p_KN_SubscriberConfigInfo;
import java.net.URL;
import com.kn.jni.IP_family_e;
import com.kn.jni.KN_MCVDEO_PRIV_ANSWER_MODE;
import com.kn.jni.KN_PLTUPDATE_VAL_T;
import com.kn.jni.KN_PLT_ACCESS_TOK_INFO;
import com.kn.jni.KN_PLT_IP_INFO;
import com.kn.jni.KN_SYNC_STATUS;
import com.kn.jni.KN_UserCheckInfo;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS_REASON;
import com.kn.jni.VIDEO_STAT_INTO_TYPE_E;
import com.kn.jni.app_action_type_enum;
import com.kn.jni.KN_Location_ConfigInfo;
import com.kn.jni.KN_PTXNotificationInfo;
import com.kn.jni.KN_PTX_NOTIFICATION_TYPE;
import com.kn.jni.KN_RECONNECT_REASON;
import com.kn.jni.KN_UploadLogDetails;
import com.kn.jni.KN_PagerMsgInfo;
import com.kn.jni.VendorCallback;
import com.kn.jni.kn_plt_audio_device_interface;
import com.kn.jni.kn_plt_kap_bt_interface;
import com.kn.jni.kn_plt_platform_interface;
import com.kn.jni.kn_plt_vendor_hook_funcs;
import com.kn.jni.kn_vendor_alarm_interface;
import com.kn.jni.kap_bt_accessory_info;
import com.kn.jni.kap_bt_accessory_type_enum;
import com.kn.jni.kap_bt_call_setup_param_info;
import com.kn.jni.kap_bt_call_type_enum;
import com.kn.jni.kap_bt_change_ScanMode_enum;
import com.kn.jni.kap_bt_change_ScanMode_param_info;
import com.kn.jni.kap_bt_change_sel_TG_param_info;
import com.kn.jni.kap_bt_change_sel_TG_param_type_enum;
import com.kn.jni.kap_bt_ipa_param_info;
import com.kn.jni.kap_bt_osm_list_query_param_info;
import com.kn.jni.kap_bt_osm_param_info;
import com.kn.jni.kap_bt_osm_send_param_info;

public class CdeLifecycleManager implements CdeInterface {
    /**
     * The singleton, assigned only by getInstance under the class lock; it is public, so other
     * code can also read or replace it.
     */
    public static CdeLifecycleManager instance;
    public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
    public static String logTag;
    public static String configName;
    public Handler handler;
    /**
     * Receives the results of checkActivationStatus2; while it is null, the branches that check it
     * drop their results.
     */
    public AlertListener listener = null;
    // Callback for handling CDE events
    public final CdeCallback cdeCallback = new CdeCallback();
    /**
     * Registered with CdeApi in the constructor; being final, the same object stays the one handed
     * to the native side.
     */
    public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks();
    public HandlerThread handlerThread = null;
    /**
     * Any thread waiting on readyCondition must hold this lock, because the condition was created
     * from it.
     */
    public final Lock lock = new ReentrantLock();
    public final Condition readyCondition = lock.newCondition();
    public boolean mapStatsPending = false;
    /**
     * Starts at 1; checkActivationStatus2 sets it to 4 on the external IDM, not-activated and SIM
     * swap paths, and other classes read or change it through getState and setState.
     */
    public int state = 1;
    public JSONObject pendingJson = null;
    // Worker threads are daemons so they don't keep the process alive
    public ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // The default factory supplies the thread's name and priority; only the daemon flag is
            // changed.
            Thread thread = Executors.defaultThreadFactory().newThread(runnable);
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        Uri.parse("content://com.fenmezo.platform.PTTContentProvider/poccontacts");
        Uri.parse("content://com.fenmezo.platform.PTTContentProvider/pocgroups");
        // Both start as empty strings rather than null.
        logTag = new String();
        configName = new String();
    }

    /**
     * Starts the update thread, prepares the handler and registers the CDE callbacks.
     */
    public CdeLifecycleManager() {

        // Started before initHandler runs, so the thread's looper exists by the time the handler
        // is prepared.
        handlerThread = new HandlerThread("group_update_thread"); // Creates a thread for handling group updates
        handlerThread.start();
        initHandler(); // Initializes the handler
        // Registration comes after initHandler, so the handler is already set if the native layer
        // calls back straight away.
        CdeApi.setCallback(cdeCallback); // Sets up callback for CDE events
        CdeApi.setVendorCallback(vendorCallback); // Sets up vendor callback
    }

    /**
     * Returns the singleton, creating it on first use.
     */
    public static synchronized CdeLifecycleManager getInstance() {
        // The first call builds the manager, which starts the thread and registers the callbacks;
        // later calls return the same object, so this setup runs once unless instance is replaced.
        if (instance == null) {
            instance = new CdeLifecycleManager();
        }
        return instance;
    }

    /**
     * Static forwarders such as this one let other classes reach instance members through a
     * manager reference.
     */
    public static JSONObject invokeOperation(CdeLifecycleManager manager, String text, int code, String[] values) {
        return manager.getTgscLists(text, code, values);
    }

    /**
     * Returns TAG, not the logTag field.
     */
    public static String getLogTag() {
        return TAG;
    }

    public static AlertListener getAppListener(CdeLifecycleManager manager) {
        return manager.listener;
    }

    /**
     * The observer of the accessory events from the engine: the accessory event handler, bound
     * to the application context.
     */
    public static KapEventHandler getEngineObserver(CdeLifecycleManager manager) {
        return KapEventHandler.getInstance(AppVersionInfo.getInstance().getAppContext());
    }

    public static void dispatchJson(CdeLifecycleManager manager, String text, JSONObject object) {
        manager.parseGcmPayload(text, object);
    }

    public static int getActivationStep(CdeLifecycleManager manager) {
        return manager.state;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static int setActivationStep(CdeLifecycleManager manager, int newState) {
        manager.state = newState;
        return newState;
    }

    public static void applyStep(CdeLifecycleManager manager, int status) {
        manager.resetSessionState(status);
    }

    public static void applyState(CdeLifecycleManager manager, int status) {
        manager.handleEngineError(status);
    }

    public static Handler getHandler(CdeLifecycleManager manager) {
        return manager.handler;
    }

    public static int getGroupAttr(CdeLifecycleManager manager, KN_GRP_ATTR_TYPE type) {
        return manager.mapGroupAttr(type);
    }

    /** @return integer array of contacts limits where index 0 is public and 1 is corp*/
    @Override
    public int[] getSlotIds() {
        // Result array layout: index 0 holds the public contact count and index 1 the corp count.
        try {
            int retArray[] = new int[2];
            // A new native error holder per call, so no status from an earlier call is read here.
            SWIGTYPE_p__KN_ERROR err = CdeApi.new_KN_ERROR();
            intp public_contacts = new intp();
            intp corp_contacts = new intp();
            // The native call fills both intp out-parameters; they are read only after the status
            // check below.
            CdeApi.KN_GetNumOfContactByType(public_contacts.cast(), corp_contacts.cast(), err);

            // Any status other than KN_SUCCESS skips to the null return, the same as an exception.
            // For example, a success with values 50 and 20 returns {50, 20}, and any failure
            // returns null, which callers must handle.
            if(KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(err)) == KN_ERROR.KN_SUCCESS){
                retArray[0] = public_contacts.value();
                retArray[1] = corp_contacts.value();

                Logger2.debug(TAG, "---------CDE Returned getMaxContactsCount" + " public contacts = " + retArray[0] + "corp contacts = " + retArray[1]);
                return retArray;
            }
        }catch (Exception ex) {
            Logger2.exception(TAG, ex);
        }
        return null;
    }

    /**
     * Checks and manages the device's activation status with the network service.
     */
    public void checkActivationStatus2() {
        Logger2.debug(TAG, "-------- checkActivationStatus---------");
        // With this flag set, the carrier mode is read before clearSession so that a change caused
        // by clearing the session can be detected afterwards.
        if (DeviceSpecificConfiguration.isCcIpv6Enabled()) {
            CarrierMode mPrevCarrierType = GlobalSettingsAgent.getInstance().getCarrierMode();
            clearSession();
            Logger2.debug(TAG, "checkActivationStatus - Previous CarrierType =" + mPrevCarrierType + " Current CarrierType =" + GlobalSettingsAgent.getInstance().getCarrierMode());
            if(mPrevCarrierType != GlobalSettingsAgent.getInstance().getCarrierMode()){
                // The event is sent on a separate thread so this method does not wait for it.
                // Event 34 goes to JNIBridge when Wi-Fi use is on and Wi-Fi is connected, and event 29
                // otherwise.
                Thread checkActivationStatusThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName("checkActivationStatusThread");
                        if ((GlobalSettingsAgent.getInstance().isUseWifiEnabled() && AppVersionInfo.getInstance().isWifiConnected())) {
                            JNIBridge.receivedEventString(34, "", "", -1L);
                            // PTX is sent over the default network only when PTX is enabled and
                            // not set to use a dedicated network.
                            if ((GlobalSettingsAgent.getInstance().ptxEnabled) && !GlobalSettingsAgent.getInstance().ptxDedicatedNetwork) {
                                Logger2.debug(getLogTag(), "Send PTX over Default Network...");
                                ApiManager.getInstance().setDefaultNetworkPtx(null);
                                ApiAgent.getOrCreateInstance().setDefaultNetworkPtx(true);
                            }
                        } else {
                            JNIBridge.receivedEventString(29, "", "", -1L);
                        }
                    }
                });
                checkActivationStatusThread.start();
            }
        }else {
            // clearSession runs on both branches; only the carrier-change check depends on the
            // flag.
            clearSession();
        }

        // External IDM clients stop here: state becomes 4 and service activation is reported
        // without calling getNetworkInfo.
        if (FeatureFlags.externalIdmSupported) {
            Logger2.debug(TAG, "isExternalIDMSupported Client, Provide Serial no to CDE");
            state = 4;
            if (listener != null) {
                listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_SUCCESS);
            }
            return;
        }

        // The value from getNetworkInfo chooses exactly one branch below; any state not listed
        // falls into the final else.
        DeviceActivationState deviceState = getNetworkInfo();

        // Handling different activation states
        if (deviceState == DeviceActivationState.ENUM_DEV_STATE_ACTIVATED) {

            Logger2.debug(TAG, "KN_OnInitCompleteCB: Proceed to login " + deviceState);
            Logger2.debug(TAG, "DroidApiManager.getInstance().getStoredVersionName() " + AppVersionInfo.getInstance().getGainLevel());

            DeviceLoginType loginType =  getDeviceLoginType2();

            Logger2.debug(TAG, "---- checkActivationStatus() loginType-----" + loginType );
            SWIGTYPE_p__KN_ERROR err = CdeApi.new_KN_ERROR();


            Logger2.debug(TAG, "KN_SetDeviceLoginType: calling with App state ->  " + loginType);
            Logger2.trace(Logger2.TYPE_CALL, Logger2.MODULE_CALL, Logger2.CATEGORY_CALL, "CALLED KN_SetDeviceLoginType");
            // Only explicit and implicit login types are passed to KN_SetDeviceLoginType; any
            // other type makes no call.
            if (loginType == DeviceLoginType.ENUM_DEV_LOGIN_EXPLICIT) {
                CdeApi.KN_SetDeviceLoginType(KN_DEV_LOGIN_TYPE.KN_DEV_LOGIN_EXPLICIT, err);
            }
            else if(loginType == DeviceLoginType.ENUM_DEV_LOGIN_IMPLICIT){
                CdeApi.KN_SetDeviceLoginType(KN_DEV_LOGIN_TYPE.KN_DEV_LOGIN_IMPLICIT, err);
            }
            // For non-explicit logins, an upgrade is detected here instead of reporting app start.
            // For example, with an implicit login, package check 2 true and a volume level of 120,
            // generic API 9 is called and the listener hears nothing. An explicit login always
            // reaches the APP_START report.
            if(loginType != DeviceLoginType.ENUM_DEV_LOGIN_EXPLICIT && ApiAgent.getOrCreateInstance().isPocAppPackage(2)
                    && AppVersionInfo.getInstance().getVolumeLevel() < 150){

                Logger2.debug(TAG, "Upgrade detected in CheckActivationStatus ");
                ApiManager.getInstance().callingSetCdeGenericApi(9);
            }else if(loginType != DeviceLoginType.ENUM_DEV_LOGIN_EXPLICIT && AppVersionInfo.getInstance().getGainLevel() == 0.0f && !ApiAgent.getOrCreateInstance().isPocAppPackage(2)){

                Logger2.debug(TAG, "Upgrade detected in CheckActivationStatus ");
                ApiManager.getInstance().callingSetCdeGenericApi(9);
                AppVersionInfo.getInstance().enableSpeaker();
                GlobalSettingsAgent.getInstance().setUpgradeDetected(true);
            }else {
                if (listener != null) {
                    listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_START, ErrorCode.ENUM_SUCCESS);
                }
            }


        } else if (deviceState == DeviceActivationState.ENUM_DEV_STATE_NOT_ACTIVATED) {
            Logger2.debug(TAG, "KN_OnInitCompleteCB: Confirm Activation " + deviceState);
            state = 4;
            if (listener != null) {
                listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_SUCCESS);
            }
        }else if (deviceState == DeviceActivationState.ENUM_DEV_STATE_SIM_SWAP) {
            Logger2.debug(TAG, "KN_OnInitCompleteCB: Confirm Activation SIM SWAP " + deviceState);
            state = 4;
            if (listener != null) {
                listener.onOperationStatus(OperationType.ENUM_OPERATION_SIM_SWAP, ErrorCode.ENUM_SUCCESS);
            }
        }else if (deviceState == DeviceActivationState.ENUM_DEV_STATE_DATA_RESET) {
            Logger2.debug(TAG, "--------- Data Got Reset since it got Corrupted -------");
            if (listener != null) {
                listener.onOperationStatus(OperationType.ENUM_OPERATION_DATA_RESET, ErrorCode.ENUM_SUCCESS);
            }
        }else if (deviceState == DeviceActivationState.ENUM_NETWORK_ERROR) {
            Logger2.debug(TAG, "------- CDE Returned N/W Error ----------");

            AppVersionInfo networkEventManager = AppVersionInfo.getInstance();
           // Raises the Wi-Fi bearer when Wi-Fi use is on and Wi-Fi is connected, and the 3G bearer
           // otherwise, before the network is checked again.
           if (GlobalSettingsAgent.getInstance().isUseWifiEnabled() && networkEventManager.isWifiConnected())
               networkEventManager.sendWifiUp();
           else
               networkEventManager.send3GUp();

            try {
                // Blocks the calling thread for four seconds so the bearer event can take effect;
                // an interrupt ends the wait early and is only printed.
                Thread.sleep(4000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // If the network is still not valid after the wait, or no listener is set, nothing is
            // reported. Otherwise the stored activation flag decides between app start and service
            // activation.
            if(AppVersionInfo.getInstance().isValidNetwork() && listener != null) {
                if(GlobalSettingsAgent.getInstance().isActivated())
                    listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_START, ErrorCode.ENUM_SUCCESS);
                else
                    listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_SUCCESS);
            }
        }else{
            // Unlisted states only mark the UI as running and report nothing to the listener.
            UIController.appRunning = true;
            Logger2.debug(TAG, "Received DeviceState" + deviceState);
        }
    }

    @Override
    public void readBearerConfig(JSONObject jsonObject) {

        try {
            new JSONObject();

            SWIGTYPE_p__KN_ERROR err = CdeApi.new_KN_ERROR();
            KN_PTX_Config_Info pPTXConfigInfo = new KN_PTX_Config_Info();
            // pData carries the struct's native address without owning it, so KN_GetConfigInfo
            // writes into the memory that pPTXConfigInfo holds.
            SWIGTYPE_p_void pData = new SWIGTYPE_p_void(KN_PTX_Config_Info.getCPtr(pPTXConfigInfo), false);
            Logger2.trace(Logger2.TYPE_CALL, Logger2.MODULE_CALL, Logger2.CATEGORY_CALL, "CALLED getPTXConfigInfoData");
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_PTX_CONFIG_INFO, pData, err);

            int errCode = CdeApi.get_enum_KN_ERROR(err);
            Logger2.debug(TAG, "--- KN_PTX_Config_Info error code:" + errCode);
            Logger2.trace(Logger2.TYPE_RETURN, Logger2.MODULE_RETURN, Logger2.CATEGORY_RETURN, "RETURNED KN_PTX_Config_Info -->" + errCode);
            // On failure the method returns before touching jsonObject or any global setting.
            if(KN_ERROR.swigToEnum(errCode) !=  KN_ERROR.KN_SUCCESS ){
                Logger2.debug(TAG, "Error in Config data " +  KN_ERROR.swigToEnum(errCode));
                return;
            }

            long pCPtr = SWIGTYPE_p_void.getCPtr(pData);
            // A second non-owning view over the same native struct, now filled by the call above.
            KN_PTX_Config_Info configData = new KN_PTX_Config_Info(pCPtr,false);
            String mdn                        = configData.getAUserID();
            String pv                         = configData.getAPV();
            String authkey                    = configData.getAAuthKey();
            short on_call_loc_enabled         = configData.getBIsOnCallLocUpdateEnabled();
            configData.getIOnCallLocUpdateIntrvl();
            short msg_recep_enabled           = configData.getBIsPTX_Msg_DRecp_Enabled();
            short msg_FMEM_geo_tag            = configData.getBIsPTX_Msg_FMem_GTag();
            configData.getIBucketListCount();
            int geofence_dist_unit            = configData.getIGeoFence_Dist_MUnit();
            short msg_RR_recep_enabled        = configData.getBIsPTX_Msg_RRecp_Enabled();
            int max_cell_mms_shared_size      = configData.getIMax_Cell_MM_Msg_Size();
            int max_text_msg_size             = configData.getIMax_TextMsg_Size();
            int max_user_def_msg              = configData.getIMax_User_PreDef_Msg();
            int max_wifi_mms_shared_size      = configData.getIMax_Wifi_MM_Msg_Size();
            int oncall_update_intrvl          = configData.getIOnCallLocUpdateIntrvl();
            int smgw_authmech                 = configData.getISGW_AuthMech();
            int mapsReportInterval            = configData.getIMapStatsReportIntrvl();
            int mapProviderId                 = configData.getIMapProviderId();
            String mapsApiKey                 = configData.getAGoogleMapsAPIKey();
            int sgw_heartbeat_intrvl          = configData.getISGW_HearBeat_Intrvl();
            int min_voice_msg_len             = configData.getIMin_VoiceMsg_FBK_Len();
            String loc_cell_uri               = configData.getASGW_loc_cell_uri();
            String loc_wifi_uri               = configData.getASGW_loc_wifi_uri();
            // Only the bucket name from the bucket info is placed in the JSON.
            KN_CB_Bucket_Info bucketInfo      = configData.getSBucketListInfo();
            String bucketName                 = bucketInfo.getABucketName();
            bucketInfo.getEBucket();

            KN_CBL_Config_Info cblInfo = configData.getSCBL_URL_Info();
            String gw_root_cell_uri    = cblInfo.getSgw_root_cell_uri();
            String gw_root_wifi_uri    = cblInfo.getSgw_root_wifi_uri();
            String map_cell_uri        = cblInfo.getMap_cell_uri();
            cblInfo.getMap_gwifi_uri();
            cblInfo.getMap_gcell_uri();
            String map_wifi_uri        = cblInfo.getMap_wifi_uri();
            String auth_cell_uri       = cblInfo.getAuth_cell_uri();
            String auth_wifi_uri       = cblInfo.getAuth_wifi_uri();

            KN_PTX_Intrvl_Conf fenceNotifInterval     = configData.getSGFence_Notif_Intrvl();
            KN_PTX_Intrvl_Conf fenceNotifThreshold    = configData.getSGFence_Notif_Threshold();
            KN_PTX_Intrvl_Conf fenceDistance          = configData.getSGFence_Distance();
            KN_PTX_Intrvl_Conf fencePeriodInterval    = configData.getSGFence_Period_Intrvl();
            KN_PTX_Intrvl_Conf fenceLocUpdateInterval = configData.getSGFence_PLoc_Update_Intrvl();

            // These key names are what readers of jsonObject look up, so renaming one changes what
            // consumers receive.
            jsonObject.put("cbMdn",                       mdn);
            jsonObject.put("cbPV",                        pv);
            jsonObject.put("mmMsgSizeCell",               max_cell_mms_shared_size);
            jsonObject.put("mmMsgSizeWiFi",               max_wifi_mms_shared_size);
            jsonObject.put("maxTextMsgSize",              max_text_msg_size);
            jsonObject.put("msgDREnable",                 msg_recep_enabled);
            jsonObject.put("fenceUnit",                   geofence_dist_unit);
            jsonObject.put("msgRREnable",                 msg_RR_recep_enabled);
            jsonObject.put("fleetMemGeoTag",              msg_FMEM_geo_tag);
            jsonObject.put("maxUsrDefinedMsg",            max_user_def_msg);
            jsonObject.put("sgUriCell",                   gw_root_cell_uri);
            jsonObject.put("sgUriWiFi",                   gw_root_wifi_uri);
            jsonObject.put("authUriCell",                 auth_cell_uri);
            jsonObject.put("authUriWiFi",                 auth_wifi_uri);
            jsonObject.put("sgAuthType",                  smgw_authmech);
            jsonObject.put("mapUriCell",                  map_cell_uri);
            jsonObject.put("mapUriWiFi",                  map_wifi_uri);
            jsonObject.put("cbPtxDb",                     bucketName);
            jsonObject.put("fenceDefaultLocIntvl",        fenceLocUpdateInterval.getIDefault_Val());
            jsonObject.put("fenceMaxLocIntvl",            fenceLocUpdateInterval.getIMax_Val());
            jsonObject.put("fenceMinLocIntvl",            fenceLocUpdateInterval.getIMin_Val());
            jsonObject.put("fenceDefaultDistance",        fenceDistance.getIDefault_Val());
            jsonObject.put("fenceMaxDistance",            fenceDistance.getIMax_Val());
            jsonObject.put("fenceMinDistance",            fenceDistance.getIMin_Val());
            jsonObject.put("fenceDefaultPeriod",          fencePeriodInterval.getIDefault_Val());
            jsonObject.put("fenceMaxPeriod",              fencePeriodInterval.getIMax_Val());
            jsonObject.put("fenceMinPeriod",              fencePeriodInterval.getIMin_Val());
            jsonObject.put("fenceDefaultNotifIntval",     fenceNotifInterval.getIDefault_Val());
            jsonObject.put("fenceMaxNotifIntval",         fenceNotifInterval.getIMax_Val());
            jsonObject.put("fenceMinNotifIntval",         fenceNotifInterval.getIMin_Val());
            jsonObject.put("fenceDefaultNotifCount",      fenceNotifThreshold.getIDefault_Val());
            jsonObject.put("fenceMaxNotifCount",          fenceNotifThreshold.getIMax_Val());
            jsonObject.put("fenceMinNotifCount",          fenceNotifThreshold.getIMin_Val());
            // The bearer type comes from PocMisc's current bearer, not from the native config.
            jsonObject.put("bearerType",                  ApiManager.getInstance().getActiveBearer());
            jsonObject.put("onCallLocEnabled",            on_call_loc_enabled);
            jsonObject.put("onCallLocInterval",           oncall_update_intrvl);
            jsonObject.put("iMapStatsreportInterval",     mapsReportInterval);
            jsonObject.put("iMapProviderId",              mapProviderId);
            jsonObject.put("sgwHeartBeatInterval",        sgw_heartbeat_intrvl);
            jsonObject.put("minVoiceMsgFBKLen",           min_voice_msg_len);
            jsonObject.put("asgwCellLocationUri",         loc_cell_uri);
            jsonObject.put("asgwWifiLocationUri",         loc_wifi_uri);
            jsonObject.put("cbPassword",                  authkey);
            jsonObject.put("mapsApiKey",                  mapsApiKey);
            jsonObject.put("aCorpId",                     configData.getACropId());
            jsonObject.put("aXcapCellUrl",                configData.getAXcapCellUrl());
            jsonObject.put("aXcapWifiUrl",                configData.getAXcapWifiUrl());
            Logger2.debug(TAG, "--- configData.getACorpId():"+configData.getACropId());
            jsonObject.put("mapInfoClientID",             configData.getSMapProviderInfo().getClient_id());
            jsonObject.put("mapInfoSecretKey",            configData.getSMapProviderInfo().getSecret_key());
            jsonObject.put("mapInfoPriWifiURI",           configData.getSMapProviderInfo().getPri_wifi_uri());
            jsonObject.put("mapInfoGeoWifiURI",           configData.getSMapProviderInfo().getGeo_wifi_uri());
            jsonObject.put("mapInfoPriCellURI",           configData.getSMapProviderInfo().getPri_cell_uri());
            jsonObject.put("mapInfoGeoCellURI",           configData.getSMapProviderInfo().getGeo_cell_uri());
            Logger2.debug(TAG, "--- configData.getACorpId():"+configData.getACropId());

            // Copy for logging, without credentials
            JSONArray jsonArray = new JSONArray();
            // The copy goes through toString, so removing the credential keys for logging leaves
            // the caller's object complete.
            JSONObject confJson = new JSONObject(jsonObject.toString());
            confJson.remove("cbPassword");
            confJson.remove("mapsApiKey");
            confJson.remove("mapInfoSecretKey");

            jsonArray.put(confJson);
            Logger2.debug(TAG, "jsonObject getPTXConfigInfoData = " + JsonUtils.toPrettyString(jsonArray));
            // Sizes are multiplied by 1024 in long arithmetic; a configured 300 becomes 307200.
            GlobalSettingsAgent.getInstance().setMaxCellMessageSize(max_cell_mms_shared_size * 1024L);
            GlobalSettingsAgent.getInstance().setMaxWifiMessageSize(max_wifi_mms_shared_size * 1024L);
            GlobalSettingsAgent.getInstance().setHeartbeatInterval(sgw_heartbeat_intrvl);
            GlobalSettingsAgent.noOpSettingStringSetter(authkey);
            // stop() runs whenever the pending count is above zero, before the server URIs below
            // are updated.
            if (GlobalSettingsAgent.getInstance().getPendingCount() > 0) {
              stop();
            }
            // The root and cell URIs both receive the cell root value; only the Wi-Fi URI uses the
            // Wi-Fi root.
            PtxServerConfig cfg = PtxServerConfig.getInstance();
                cfg.setRootUri(gw_root_cell_uri);
                cfg.setCellUri(gw_root_cell_uri);
                cfg.setWifiUri(gw_root_wifi_uri);

                // onMuteCall runs when PTX is disabled or uses a dedicated network, the opposite
                // case to the default-network send in checkActivationStatus2.
                if(!GlobalSettingsAgent.getInstance().ptxEnabled || GlobalSettingsAgent.getInstance().ptxDedicatedNetwork)
                    AppVersionInfo.getInstance().onMuteCall();
        }catch(Exception ex) {
            Logger2.debug(TAG, "Exception in getPTXConfigInfoData");
            ex.printStackTrace();
        }
    }

    /**
     * Gives the push message to the native layer and returns the decoded text, or null when the
     * native status is not KN_SUCCESS or an exception occurs.
     */
    public String decryptPayload(String jsonMsg) {
        String decryptedString = null;
        try{
            KN_PushNotificationMessage pushMsg = new KN_PushNotificationMessage();
            pushMsg.setPJsonMsg(jsonMsg);
            pushMsg.setIJsonMsgLen(jsonMsg.length());
            // Fixed 4096-byte output buffer; the native call reports through dataLen how many
            // bytes it wrote.
            byte[] decryptData = new byte[4096];

            SWIGTYPE_p__KN_ERROR err = CdeApi.new_KN_ERROR();
            intp dataLen = new intp();
            SWIGTYPE_p_KN_PNS_TYPE pushNotifType = CdeApi.new_KN_PNS_TYPE();
            // One call decodes the message, fills decryptData and dataLen, and sets err; only err
            // decides whether the bytes are used.
            CdeApi.KN_ProcessPushNotificationMsg(pushMsg, decryptData, dataLen.cast(), pushNotifType, err);
            int decryptedLen = dataLen.value();
            int errCode = CdeApi.get_enum_KN_ERROR(err);
            Logger2.debug(TAG, "processGCMPayload: ProcessPushNotificationMsg return value is " + errCode);

            if(KN_ERROR.swigToEnum(errCode) == KN_ERROR.KN_SUCCESS) {
                // Only the first decryptedLen bytes are decoded, using the platform default
                // charset. A length that is negative or larger than the 4096-byte buffer makes the
                // String constructor throw, which the catch turns into a null result.
                decryptedString = new String(decryptData,0,decryptedLen);
                Logger2.debug(TAG, "processGCMPayload: decryptedPayload " + decryptedString);
                return decryptedString;
            }
        } catch(Exception ex){
            // The exception is logged but not rethrown, so callers see only the null return.
            Logger2.debug(TAG, "Exception in decrypting payload" + ex.getMessage());
        }
        return decryptedString;
    }

    /*
     * Bridges app requests to the native CDE library through the CdeApi wrappers, translating between
     * native structs and enums and the app's JSON objects and enums. Almost every call follows one
     * pattern: allocate an error cell with new_KN_ERROR, pass it to a KN_ function, then read it back
     * with get_enum_KN_ERROR and swigToEnum and compare it with KN_SUCCESS. Most methods catch every
     * exception and log it, so callers get a default (offline, ENUM_FAILURE, or an unchanged JSON
     * object) instead of an exception; getAutologinState has no catch. Result arrays and structs are
     * allocated on the Java side and handed to native code by pointer to be filled in place.
     */

	public void initAlarmEngine() {
		int errorCode = -1;
		try {
			SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();

			Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.ENTRY, Logger2.LEVEL_ENTRY, "CALLED KN_InitAlarmEngine with value" + 1);
			// The flag is passed as the short value 1; the resulting error code is only logged, so
			// callers of this void method cannot observe a failure.
			CdeApi.KN_InitAlarmEngine((short) 1, errorResp);
			errorCode = CdeApi.get_enum_KN_ERROR(errorResp);
			
			Logger2.log(TAG, "KN_InitAlarmEngine: " + errorCode);
			Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.EXIT, Logger2.LEVEL_EXIT, "RETURNED KN_InitAlarmEngine--> errorCode:" + errorCode);
		} catch(Exception ex) {
			Logger2.logException(TAG, ex);
		}

	}
	
	
	@Override
	public PresenceState getCallRecord( ) {
		KN_ERROR errorCode = null;
		// Starting at KN_ICON_OFFLINE means a failed native call falls through the mapping below
		// to ENUM_PRESENCE_OFFLINE.
		KN_PRESENCE_STATUS availabilityStatus = KN_PRESENCE_STATUS.KN_ICON_OFFLINE;
		
		try {
			SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
			SWIGTYPE_p_KN_PRESENCE_STATUS subscriberAvailabilityPresence = CdeApi.new_KN_PRESENCE_STATUS();
			
			CdeApi.KN_GetSubscriberPresenceStatus(subscriberAvailabilityPresence, errorResp);
			
			Logger2.log(TAG, "KN_GetSubscriberPresenceStatus:" + CdeApi.get_enum_KN_ERROR(errorResp));
			Logger2.log(TAG, "KN_GetSubscriberPresenceStatus:" + CdeApi.get_enum_KN_PRESENCE_STATUS(subscriberAvailabilityPresence));
			
			errorCode = KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorResp));
			// The presence cell is decoded only when the call reports KN_SUCCESS; otherwise the
			// offline default is kept.
			if (errorCode == KN_ERROR.KN_SUCCESS) {
				availabilityStatus = KN_PRESENCE_STATUS.swigToEnum(CdeApi.get_enum_KN_PRESENCE_STATUS(subscriberAvailabilityPresence));
			}
			
			// Only AVAILABLE and DND map to their own states; every other native status, e.g.
			// KN_ICON_OFFLINE, yields ENUM_PRESENCE_OFFLINE.
			if (availabilityStatus == KN_PRESENCE_STATUS.KN_ICON_AVAILABLE) {
				return PresenceState.ENUM_PRESENCE_AVAILABLE;
			} else if (availabilityStatus == KN_PRESENCE_STATUS.KN_ICON_DND) {
				return PresenceState.ENUM_PRESENCE_DND;
			}else {
				return PresenceState.ENUM_PRESENCE_OFFLINE;
			}
		} catch(Exception ex) {
			Logger2.logException(TAG, ex);
		}
		// Reached only when the try block throws, so an exception also reports offline.
		return PresenceState.ENUM_PRESENCE_OFFLINE;
	}
	
	/**
	 * Fills the given array with the talkgroup scan lists. The following
	 * functions are invoked:
	 * KN_GetAllTGScLists() - gets the list of all the Tgsc lists created
	 * KN_GetTGScList() - gets the details of each individual TGsc list
	 * 
	 * A list is added only if its groups could be read.
	 */
	public final void fillTgScanLists(JSONArray scanlistsArray) {
		int maxNumOfLists;
		try {
			SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
			
			// Get the number of TGSC lists
			maxNumOfLists = getNoOfTgscLists();
			// With zero lists the method returns before allocating anything, leaving
			// scanlistsArray unchanged.
			if (maxNumOfLists == 0) {
				Logger2.log(TAG, "fillTGscListsData:No lists Present...");
				return;
			}
			
			// Each slot gets a newly constructed struct before the array's pointer goes to
			// KN_GetAllTGScLists, which is given maxNumOfLists as the capacity it may fill.
			KN_TGSc_List_Info_Array ptgscListsArray = new KN_TGSc_List_Info_Array(maxNumOfLists);	
			for (int index = 0; index < maxNumOfLists; index++) {
				ptgscListsArray.setitem(index, new com.kn.jni.KN_TGSc_List_Info());
			}

			Logger2.logTrace(Logger2.CATEGORY_TG, Logger2.ENTRY_TG, Logger2.LEVEL_ENTRY_TG, "CALLED KN_GetAllTGScLists");
			CdeApi.KN_GetAllTGScLists(maxNumOfLists, ptgscListsArray.cast(), errorResp);
			int errCode = CdeApi.get_enum_KN_ERROR(errorResp);
			
			Logger2.log(TAG, "KN_GetAllTGScLists: " + errCode);
			Logger2.logTrace(Logger2.CATEGORY_TG_EXIT, Logger2.EXIT, Logger2.LEVEL_EXIT_TG, "RETURNED -> KN_GetAllTGScLists " + errCode);
			
			// A failure here aborts the whole fill, so the caller's array gets no entries at all.
			if(KN_ERROR.swigToEnum(errCode) != KN_ERROR.KN_SUCCESS) {
				Logger2.log(TAG, "Error in fetching TGSc lists " + KN_ERROR.swigToEnum(errCode));
				return;
			}
			
			KN_TGSc_List_Info ptgscListInfo;
			// All maxNumOfLists slots are read, whatever number the native call actually wrote.
			for(int count = 0; count < maxNumOfLists; count++) {	
				ptgscListInfo = ptgscListsArray.getitem(count);
				int grpCount = (int)ptgscListInfo.getNoOfGroups();
				String scListID = ptgscListInfo.getScanListId();
				String scListName = ptgscListInfo.getScanListName();
				Logger2.log(TAG, "Fetching TGSc lists details:-"+
						"grpCount :- " + grpCount +
						"scListID :- " + scListID +
						"scListName :-" + scListName);
				
				JSONObject scanListObject = new JSONObject();
				scanListObject.put("scanListID",scListID);
				scanListObject.put("scanListName", scListName);
				// The native flag is numeric; any nonzero value becomes true, e.g. 1 gives true
				// and 0 gives false.
				scanListObject.put("isActive", ptgscListInfo.getIsActive() != 0);
				
				// The group array is sized from this list's reported group count; e.g. grpCount 3
				// gives three pre-filled slots, passed with capacity 3 to KN_GetTGScList.
				KN_TGSc_Group_Info_Array ptgscGroupsArray = new KN_TGSc_Group_Info_Array(grpCount);

				for (int index = 0; index < grpCount; index++) {
					ptgscGroupsArray.setitem(index, new com.kn.jni.KN_TGSc_Group_Info());
				}
				// A fresh KN_TGSc_List_Info receives the list details, which are not read here
				// because they came from the earlier call; errorResp is reused, so it must be read
				// right after this call.
				CdeApi.KN_GetTGScList(scListID, new KN_TGSc_List_Info(), ptgscGroupsArray.cast(), grpCount, errorResp);
				// A failure for one list skips only that list; later lists are still queried and
				// appended.
				if(KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorResp)) == KN_ERROR.KN_SUCCESS) {
					JSONArray scanListGroupArray = new JSONArray();
					KN_TGSc_Group_Info ptgscGroupInfo;
					JSONObject scanListGroupObject;
					for (int i = 0; i < grpCount; i++) {
						ptgscGroupInfo = ptgscGroupsArray.getitem(i);
						//Get the Group Details.						
						scanListGroupObject = new JSONObject();
						scanListGroupObject.put("groupID",ptgscGroupInfo.getGrpID());
						scanListGroupObject.put("priority",ptgscGroupInfo.getPriority());
						scanListGroupArray.put(scanListGroupObject);
					}
					scanListObject.put("scanListGroups", scanListGroupArray);
					// Each appended entry has the form {scanListID, scanListName, isActive,
					// scanListGroups: [{groupID, priority}, ...]}.
					scanlistsArray.put(scanListObject);
					
				}
			}
		} catch (Exception e) {
			// Exceptions go to the stack trace, not Logger2; lists appended before the exception
			// stay in the caller's array.
			e.printStackTrace();
		}
		
	}

	@Override
	public ErrorCode buildRequest(PresenceStatus presenceState) {
		// Stays ENUM_FAILURE unless the native call returns KN_SUCCESS, including when an
		// exception is thrown.
		ErrorCode callResult = ErrorCode.ENUM_FAILURE;
		KN_ERROR errorCode = null;
		try {
			SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
			KN_AVAILABILITY_STATUS availabilityStatus = KN_AVAILABILITY_STATUS.KN_AVAILABLE;
			
			// Only ENUM_DND selects KN_DND; any other value, including null, sends KN_AVAILABLE.
			if (presenceState == PresenceStatus.ENUM_DND) {
				availabilityStatus = KN_AVAILABILITY_STATUS.KN_DND;
			} 
			
			Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.ENTRY, Logger2.LEVEL_ENTRY, "CALLED setSelfPresence");
			CdeApi.KN_SetSubscriberAvailabilityStatus(availabilityStatus, errorResp);
			int err = CdeApi.get_enum_KN_ERROR(errorResp);
			Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.EXIT, Logger2.LEVEL_EXIT, "RETURNED setSelfPresence--> errorCode: " + err);
			Logger2.log(TAG, "KN_UpdateSubscriberPresenceStatus:" + err);
			errorCode = KN_ERROR.swigToEnum(err);
			if(errorCode == KN_ERROR.KN_SUCCESS) {
				callResult = ErrorCode.ENUM_SUCCESS;
			}
		} catch(Exception ex) {
			Logger2.logException(TAG, ex);
		}	
		
		return callResult;
	}
	
	/**
	 * Has no try block, so exceptions from the native wrappers reach the caller; the error code is
	 * only logged, and the decoded state cell is returned whatever it says.
	 */
	public final KN_AUTOLOGIN_STATE getAutologinState() {
		SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
		Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.ENTRY, Logger2.LEVEL_ENTRY, "CALLED getAutologinState");
		
		SWIGTYPE_p_KN_AUTOLOGIN_STATE autoLoginStateResp = CdeApi.new_KN_AUTOLOGIN_STATE();
		CdeApi.KN_GetAutoLoginState(autoLoginStateResp, errorResp);
		int err = CdeApi.get_enum_KN_ERROR(errorResp);
		
		Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.EXIT, Logger2.LEVEL_EXIT, "RETURNED getAutologinState--> errorCode: " + err);
		Logger2.log(TAG, "KN_GetAutoLoginState: " + err);
		Logger2.log(TAG, "autoLoginState:" + CdeApi.get_enum_KN_AUTOLOGIN_STATE(autoLoginStateResp));
		
		return KN_AUTOLOGIN_STATE.swigToEnum(CdeApi.get_enum_KN_AUTOLOGIN_STATE(autoLoginStateResp));
	}

	@Override
	public void readPrivacyConfig(JSONObject root) {
		try {
			Logger2.logTrace(Logger2.CATEGORY_TG, Logger2.ENTRY_TG, Logger2.LEVEL_ENTRY_TG,"getStatusMessageConfigInfo");
			SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
			KN_SM_CONFIG_INFO config = new KN_SM_CONFIG_INFO();
			// The void pointer wraps config's own native address, so KN_GetConfigInfo, asked for
			// the SM config type, fills config in place and the getters below read the result.
			SWIGTYPE_p_void ptrToConfig = new SWIGTYPE_p_void(KN_SM_CONFIG_INFO.getCPtr(config), false);
			CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_CONFIG_INFO_TYPE_SM,
					ptrToConfig, errorResp);
			// On failure root is left untouched and nothing is pushed to StatusMessageManager.
			if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorResp)) == KN_ERROR.KN_SUCCESS) {
				
				long maxNumOfMessages = config.getMaxNumOfMessages();
				long maxMessageLen = config.getMaxMessageLen();
				long maxNumOfDestinations = config.getMaxNumOfDestinations();
				long maxFormMsgLen = config.getMaxFormMsgLen();
				long locationStalenessTimer = config.getLocationStalenessTimer();
				root.put("maxNumOfStatusMessages", maxNumOfMessages);
				root.put("maxStatusMessageLen", maxMessageLen);
				root.put("maxNumOfSMDestinations", maxNumOfDestinations);
				root.put("maxFormMsgLen", maxFormMsgLen);
				// The staleness timer is not put into root; it goes to the StatusMessageManager
				// singleton as a side effect of this read.
				StatusMessageManager.getInstance().setLocationStalenessTimer(locationStalenessTimer);
				
				Logger2.log(TAG, "------Exiting getStatusMessageConfigInfo() ------" +
						"maxNumOfStatusMessages: " + maxNumOfMessages + 
						"maxStatusMessageLen:" + maxMessageLen +
						"maxNumOfSMDestinations: " + maxNumOfDestinations +
						"maxFormMsgLen: " + maxFormMsgLen +
						"LocationStalenessTimer" + locationStalenessTimer);
			}
		} catch(Exception ex) {
			// Only the message is logged; keys already put into root before the exception remain.
			Logger2.log(TAG,"---Error in getStatusMessageConfigInfo()---" + ex.getMessage());
		}
	}

	@Override
	public void writeBearerConfig(JSONObject root) {
		SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
		// param and paramValue are shared by the branches; in the OSM branch the same param,
		// holding grpUri, is attached to the count message and to every list message.
		kap_bt_param_info param = new kap_bt_param_info();
		kap_bt_param_info_value paramValue = new kap_bt_param_info_value();
		try {
			// A missing or non-integer eventType throws here and is caught by the outer handler,
			// so nothing is sent.
			int err = root.getInt("eventType");
			Logger2.log(TAG, "kapEvent Type is: "+err);
			// For a selected talkgroup, eventData is a plain string group id, sent as a URI
			// parameter in one notification.
			if (err == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_SELECTED_TALKGROUP.swigValue()) {
				try {
					String grpId = root.getString("eventData");
					paramValue.setPContactURI(grpId);
					param.setValue(paramValue);
					param.setEValueType(kap_bt_param_info_enum.KAP_BT_PARAM_URI);
					kap_bt_selectedTG_param_info selectedTG = new kap_bt_selectedTG_param_info();
					selectedTG.setParamInfo(param);
					SWIGTYPE_p_void voidParamInfo = new SWIGTYPE_p_void(kap_bt_selectedTG_param_info.getCPtr(selectedTG), false);
					CdeApi.KN_KAPBtSendMsgWithParam(kn_kap_bt_outgoing_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_SELECTED_TALKGROUP_NOTIFICATION, voidParamInfo, errorResp);
					
					err = CdeApi.get_enum_KN_ERROR(errorResp);
					if (KN_ERROR.swigToEnum(err) != KN_ERROR.KN_SUCCESS) {
						Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_SELECTED_TALKGROUP_NOTIFICATION Failed...");
					} else {
						Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_SELECTED_TALKGROUP_NOTIFICATION Succeed...");
					}
				} catch(Exception ex) {
					Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT: Exception...! " + ex.getMessage());
					ex.printStackTrace();
				}
			} else if (err == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_QUERY_OSM.swigValue()) {
				//group status message
				JSONObject eventDataObj = root.getJSONObject("eventData");
				String grpUri = eventDataObj.getString("grpUri");
				JSONArray groupStatusMsgData = eventDataObj.getJSONArray("smValue");

				// An empty smValue array sends nothing, not even the count message.
				if (groupStatusMsgData == null || groupStatusMsgData.length() ==0) {
					Logger2.log(TAG, "groupStatusMsgData is null. So return from here...");
					return;
				}

				// The count goes first, then one OSM_LIST message per entry; e.g. 3 entries mean 1
				// count plus 3 list calls, four native sends in all.
				int totalCountOfOsmValue = groupStatusMsgData.length();
				try {
					paramValue.setPContactURI(grpUri);
					param.setValue(paramValue);
					param.setEValueType(kap_bt_param_info_enum.KAP_BT_PARAM_URI);
					kap_bt_osm_count_param_info osmCount = new kap_bt_osm_count_param_info();
					osmCount.setCount(totalCountOfOsmValue);
					osmCount.setParamInfo(param);
					SWIGTYPE_p_void voidParamInfo = new SWIGTYPE_p_void(kap_bt_osm_count_param_info.getCPtr(osmCount), false);
					CdeApi.KN_KAPBtSendMsgWithParam(kn_kap_bt_outgoing_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT, voidParamInfo, errorResp);
					
					err = CdeApi.get_enum_KN_ERROR(errorResp);
					if (KN_ERROR.swigToEnum(err) != KN_ERROR.KN_SUCCESS) {
						Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT Failed...");
					} else {
						Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT Succeed...");
					}
					
					for (int i = 0 ; i < totalCountOfOsmValue ; i++) {
						// Each entry needs shortDescText and longDescText; a missing key throws,
						// stopping the remaining entries, while entries already sent stay sent.
						String shortDescTxt = groupStatusMsgData.getJSONObject(i).getString("shortDescText");
						String longDescTxt = groupStatusMsgData.getJSONObject(i).getString("longDescText");
						kap_bt_osm_list_param_info osmListInfo = new kap_bt_osm_list_param_info();
						osmListInfo.setPShortDescTxt(shortDescTxt);
						osmListInfo.setPLongDescTxt(longDescTxt);
						osmListInfo.setParamInfo(param);
						voidParamInfo = new SWIGTYPE_p_void(kap_bt_osm_list_param_info.getCPtr(osmListInfo), false);
						CdeApi.KN_KAPBtSendMsgWithParam(kn_kap_bt_outgoing_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST, voidParamInfo, errorResp);
						err = CdeApi.get_enum_KN_ERROR(errorResp);
						// A failed send is only logged; the loop goes on with the next entry.
						if (KN_ERROR.swigToEnum(err) != KN_ERROR.KN_SUCCESS) {
							Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST Failed...");
						} else {
							Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST Succeed...");
						}
					}
				} catch(Exception ex) {
					Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_QUERY_OSM: Exception...! " + ex.getMessage());
					ex.printStackTrace();
				}
			} else if (err == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_QUERY_OSM.swigValue()) {
				
			} else if (err == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SEND_MESSAGE.swigValue()) {
				
			} else if (err == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE.swigValue()) {
				// eventData must hold keyUri and msg; the text goes out as one RECEIVE_MESSAGE
				// event addressed by keyUri. Event types matching no branch send nothing.
				JSONObject eventData = root.getJSONObject("eventData");
				String keyUri = eventData.getString("keyUri");
				String msg = eventData.getString("msg");
				paramValue.setPContactURI(keyUri);
				param.setValue(paramValue);
				param.setEValueType(kap_bt_param_info_enum.KAP_BT_PARAM_URI);
				kap_bt_message_param_info msgParam = new kap_bt_message_param_info();
				msgParam.setPTextMsg(msg);
				msgParam.setParamInfo(param);
				SWIGTYPE_p_void voidParamInfo = new SWIGTYPE_p_void(kap_bt_message_param_info.getCPtr(msgParam), false);
				CdeApi.KN_KAPBtSendMsgWithParam(kn_kap_bt_outgoing_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE, voidParamInfo, errorResp);
				
				err = CdeApi.get_enum_KN_ERROR(errorResp);
				if (KN_ERROR.swigToEnum(err) != KN_ERROR.KN_SUCCESS) {
					Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE Failed...");
				} else {
					Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE Succeed...");
				}
			}
		} catch(Exception ex) {
			// Catches JSON errors from the branches without their own handler, such as a missing
			// eventData, grpUri or keyUri.
			Logger2.log(TAG, "sendKAPBTMsgToCDE(): JSONException...! " + ex.getMessage());
			ex.printStackTrace();
		}
	}

    /*
     * Connects the app to a native engine through the CdeApi JNI bindings. Each method allocates an
     * error holder, makes one engine call and reads back the error enum. Only on KN_SUCCESS does it
     * turn the native result into app enums, strings, counts or JSON fields. Failures and exceptions
     * are caught inside and become fallback values such as null, an empty string, zero, an INVALID
     * enum or ENUM_FAILURE, so callers must check return values rather than catch. Config structs
     * reach KN_GetConfigInfo as non-owning void pointers chosen by a KN_CONFIG_INFO_TYPE, and
     * readLoginConfig is the only method that changes the shared state field.
     */


    // Asks the engine whether the device is on or off carrier
    public CarrierMode getCarrierType() {
        // Stays INVALID unless the engine returns KN_SUCCESS and one of the two known carrier
        // types; any other enum value goes to the default branch and leaves it unchanged.
        CarrierMode type = CarrierMode.ENUM_INVALID_CARRIER;
        SWIGTYPE_p__KN_ERROR pKN_ERROR;
        try {
            pKN_ERROR = CdeApi.new_KN_ERROR();
            SWIGTYPE_p_KN_CARRIER_TYPE pCarrierType = CdeApi.new_KN_CARRIER_TYPE();
            CdeApi.KN_GetCarrierType(pCarrierType, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "-----------KN_GetCarrierType---------------: " + iResult);
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                KN_CARRIER_TYPE carrierType = KN_CARRIER_TYPE.swigToEnum(CdeApi.get_enum_KN_CARRIER_TYPE(pCarrierType));
                Logger2.debug(TAG, "-----------KN_CARRIER_TYPE-------------: " + carrierType);
                switch (carrierType) {
                    case KN_OFF_CARRIER:
                        type = CarrierMode.ENUM_OFF_CARRIER;
                        break;
                    case KN_ON_CARRIER:
                        type = CarrierMode.ENUM_ON_CARRIER;
                        break;
                    default:
                        break;
                }
            }
            // The wrapper is created with ownership false, so the wrapper itself frees nothing,
            // and CdeApi.free then releases the carrier-type cell allocated by
            // new_KN_CARRIER_TYPE.
            SWIGTYPE_p_void pVoid = new SWIGTYPE_p_void(SWIGTYPE_p_KN_CARRIER_TYPE.getCPtr(pCarrierType), false);
            CdeApi.free(pVoid);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return type;
    }


    // Returns the engine build version as "major.minor.patch"
    @Override
    public String getDeviceId() {
        SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
        KN_EngineBuildInfo engineBuildInfoPtr = new KN_EngineBuildInfo();
        CdeApi.KN_GetEngineBuildInfo(engineBuildInfoPtr, pKN_ERROR);
        // The error code is only logged, so the string below is built from the struct whether or
        // not the call succeeded.
        int errorResponse = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
        Logger2.debug(TAG, "--- KN_GetEngineBuildInfo: ---" + errorResponse);

        // Example: major 3, minor 2 and patch 15 give "3.2.15".
        String deviceId = engineBuildInfoPtr.getMajorVersion() + "." +
                engineBuildInfoPtr.getMinorVersion() + "." +
                engineBuildInfoPtr.getPatchNum();
        return deviceId;
    }

    public String getClientConfigInfo() {
        // Stays null unless the engine reports success; the KN_SUBSCRIBER_INFO_UNAVAILABLE case is
        // only logged and also returns null.
        String configContent = null;
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            KN_ClientConfigInfo clientConfigInfo = new KN_ClientConfigInfo();
            // preallocated buffer the engine fills with the file content
            char[] contentBuffer = new char[8192];
            clientConfigInfo.setPFileContent(new String(contentBuffer));
            SWIGTYPE_p_void pVoid = new SWIGTYPE_p_void(KN_ClientConfigInfo.getCPtr(clientConfigInfo), false);
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_CLIENT_CONFIG_INFO, pVoid, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                clientConfigInfo.getFileLen();
                // The content is read back from the same struct that the engine wrote through the
                // pointer.
                configContent = clientConfigInfo.getPFileContent();
            } else if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE) {
                Logger2.debug(TAG, "----KN_GetConfigInfo: KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE");
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "--- getClientConfigInfo Exception occurs!!!" + e.getMessage());
            e.printStackTrace();
        }
        return configContent;
    }


    @Override
    public void readLoginConfig(JSONObject jsonObject) {

        try {
            // Clears the upgrade-in-progress flag first, so it is reset even if a later step
            // throws.
            GlobalSettingsAgent.getInstance().setUpgradeInProgress(false);
            boolean isDefault = jsonObject.getBoolean("isDefault");
            // Defaults are restored unless an upgrade has happened and the profile is the default
            // one. For example, an upgrade with isDefault false still restores them, while an
            // upgrade with isDefault true skips them. A missing isDefault key throws JSONException
            // here, before state changes.
            if (!GlobalSettingsAgent.getInstance().isUpgradeHappened() || !isDefault) {
                Logger2.debug(TAG,"Only if upgrade happen and default value is true");
                SettingsMgr.getInstance().setDefaultSettings();
            }

            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();

            // The state moves to 51 before the engine call and stays there whether the selection
            // succeeds or fails.
            state = 51;

            EventTracker.getInstance().track(54);

            Logger2.debug(TAG, "setUserProfile KN_SetSelectedProfile ");
            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED KN_SetSelectedProfile");
            KN_UserProfile userProfilePtr = new KN_UserProfile();
            // JSON booleans become the engine's short flags, 1 for true and 0 for false; a missing
            // isSelected or profileName key throws and skips the engine call.
            userProfilePtr.setIsDefault((short)(jsonObject.getBoolean("isDefault") ? 1 : 0));
            userProfilePtr.setIsSelected((short)(jsonObject.getBoolean("isSelected") ? 1 : 0));
            userProfilePtr.setProfileName(jsonObject.getString("profileName"));
            CdeApi.KN_SetSelectedProfile(userProfilePtr, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED ->KN_SetSelectedProfile");
            Logger2.debug(TAG, "KN_SetSelectedProfileerror :-" + iResult);
            // Any code other than KN_SUCCESS is passed as the raw integer to resetSessionState.
            if (KN_ERROR.swigToEnum(iResult) != KN_ERROR.KN_SUCCESS) {
                resetSessionState(iResult);
            } else {
                // On success, the wake-lock, ring-tone and location work runs on its own thread,
                // so this method returns without waiting for it.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        Thread.currentThread().setName("StopLocThread");
                        AppVersionInfo.getInstance().startWakeLock();
                        AppVersionInfo.getInstance().stopRingTone();
                        LocationPublisher.InstanceHolder.getInstance().resetConfiguration2();
                    }
                });
                // As a daemon thread, it does not keep the process alive at exit.
                t.setDaemon(true);
                t.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DeviceLoginType getDeviceLoginType2(){
        Logger2.debug(TAG, "Entering ---- enumGetDeviceLoginType() -----");
        // Stays null only when an exception is thrown before the switch assigns a value.
        DeviceLoginType deviceLoginType=null;
        try{
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            SWIGTYPE_p_KN_DEV_LOGIN_TYPE pDeviceAuthType = CdeApi.new_KN_DEV_LOGIN_TYPE();
            CdeApi.KN_GetDeviceLoginType(pDeviceAuthType, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "-----------getDeviceLoginType---------------: " + iResult);
            // The login type is read whether or not the error code was KN_SUCCESS, because the
            // error code is only logged.
            KN_DEV_LOGIN_TYPE deviceAuthType = KN_DEV_LOGIN_TYPE.swigToEnum ( CdeApi.get_enum_KN_DEV_LOGIN_TYPE(pDeviceAuthType));
            Logger2.debug(TAG, "-----------KN_DEV_LOGIN_TYPE-------------: " + deviceAuthType);
            // EXPLICIT sets the explicit-login setting to true, and IMPLICIT and INVALID set it to
            // false. Any other value maps to IMPLICIT without touching the setting.
            switch(deviceAuthType){
                case KN_DEV_LOGIN_EXPLICIT:
                    deviceLoginType = DeviceLoginType.ENUM_DEV_LOGIN_EXPLICIT;
                    GlobalSettingsAgent.getInstance().setExplicitDevLogin(true);
                    break;
                case KN_DEV_LOGIN_IMPLICIT:
                    deviceLoginType = DeviceLoginType.ENUM_DEV_LOGIN_IMPLICIT;
                    GlobalSettingsAgent.getInstance().setExplicitDevLogin(false);
                    break;
                case KN_DEV_LOGIN_INVALID:
                    deviceLoginType = DeviceLoginType.ENUM_DEV_LOGIN_INVALID;
                    GlobalSettingsAgent.getInstance().setExplicitDevLogin(false);
                    break;
                default:
                    deviceLoginType = DeviceLoginType.ENUM_DEV_LOGIN_IMPLICIT;
                    break;
            }
            // Same release pattern as getCarrierType: a non-owning wrapper around the login-type
            // cell is passed to CdeApi.free.
            SWIGTYPE_p_void pVoid = new SWIGTYPE_p_void(SWIGTYPE_p_KN_DEV_LOGIN_TYPE.getCPtr(pDeviceAuthType), false);
            CdeApi.free(pVoid);
        }catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        Logger2.debug(TAG, "Exiting ---- getDeviceLoginType() -----");
        return deviceLoginType;
    }

    @Override
    public String getAccountId() {
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            // The engine writes the KUID prefix bytes here and their count into pKUIDPrefixSize; a
            // reported count above 10 makes the String constructor throw, which is logged and ends
            // in "".
            byte[] KUIDPrefix = new byte[10];
            intp pKUIDPrefixSize=new intp();
            CdeApi.KN_GetKUIDPrefix(KUIDPrefix,pKUIDPrefixSize.cast(), pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "KN_GetKUIDPrefix: " + iResult);
            if(KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS){
               // Decodes only the first size bytes with the platform default charset; for example,
               // a size of 4 uses bytes 0 to 3 of the 10-byte buffer.
               String KUIDPrefixString = new String (KUIDPrefix, 0, pKUIDPrefixSize.value());
               Logger2.debug(TAG, "Fetched KUIDPrefix from CDE is : " + KUIDPrefixString);
                return KUIDPrefixString;
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        // An empty string covers both an engine failure and an exception.
        return "";
    }





    /**
     * Maps NORMAL, BROADCAST and ABDG to their GroupAttr integers; null or any other type gives
     * the ENUM_GRP_ATTR_INVALID value.
     */
    public final int mapGroupAttr(KN_GRP_ATTR_TYPE type) {
        int iGrpAttr = GroupAttr.ENUM_GRP_ATTR_INVALID.getValue();
        if (type == KN_GRP_ATTR_TYPE.KN_GRP_ATTR_NORMAL) {
            iGrpAttr = GroupAttr.ENUM_GRP_ATTR_NORMAL.getValue();
        } else if (type == KN_GRP_ATTR_TYPE.KN_GRP_ATTR_BROADCAST) {
            iGrpAttr = GroupAttr.ENUM_GRP_ATTR_BROADCAST.getValue();
        } else if (type == KN_GRP_ATTR_TYPE.KN_GRP_ATTR_ABDG) {
            iGrpAttr = GroupAttr.ENUM_GRP_ATTR_ABDG.getValue();
        }
        return iGrpAttr;
    }

    @Override
    public ErrorCode buildAccountRequest(String activation_key) {
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            // The key goes to the engine as given; only KN_SUCCESS yields ENUM_SUCCESS, and any
            // other code or exception yields ENUM_FAILURE.
            CdeApi.KN_SetActivationKey(activation_key, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "WiFi Client KN_SetActivationKey : " + iResult);
            if(KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS){
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return ErrorCode.ENUM_FAILURE;
    }


    public final int getNoOfGroupsInTgscList(String TGSCListName) {
        // Zero is returned both for a list with no groups and for any failure, so a caller cannot
        // tell the two apart from the result.
        int numOfGrps = 0;
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            unsigned_intp pNoOfTGSList = new unsigned_intp();
            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED KN_GetNoOfGroupsInTGScList");
            CdeApi.KN_GetNoOfGroupsInTGScList(TGSCListName, pNoOfTGSList.cast(), pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "--- " + "KN_GetNoOfGroupsInTGScList" + " error code:" + iResult);
            Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED KN_GetNoOfGroupsInTGScList -->" + iResult);
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                // The engine's unsigned count is narrowed to int with a cast.
                numOfGrps = (int) pNoOfTGSList.value();
                Logger2.debug(TAG, "--- " + "KN_GetNoOfGroupsInTGScList" + " error code:" + iResult + "numOfGrps" + numOfGrps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numOfGrps;
    }


    @Override
    public JSONObject getLoginState() {
        JSONObject data = null;
        try {
            Logger2.debug(TAG, "------ getConfigTGScInfo() ------");
            data = new JSONObject();
            // Because fillTgscConfig catches its own errors, a failed engine call returns an empty
            // object rather than null.
            fillTgscConfig(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public final int getNoOfTgscLists() {
        // Zero on failure or exception, the same fallback as getNoOfGroupsInTgscList.
        int noOfTgscListsCount = 0;
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            unsigned_intp pNoOfTgscListsCount = new unsigned_intp();
            CdeApi.KN_GetNoOfTGScLists(pNoOfTgscListsCount.cast(), pKN_ERROR);
            // This CALL_MARK trace is written after the engine call has already returned.
            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED KN_GetNoOfTGScLists");
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "--- " + "KN_GetNoOfTGScLists" + " error code:" + iResult);
            Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED -> KN_GetNoOfTGScLists " + iResult);
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                noOfTgscListsCount = (int) pNoOfTgscListsCount.value();
                Logger2.debug(TAG, "--- " + "KN_GetNoOfTGScLists" + " error code:" + iResult + "No Of TGSc Lists" + noOfTgscListsCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noOfTgscListsCount;
    }

    // Reads the ABDG limits from the engine config into the given object
    @Override
    public void writeLoginState(JSONObject data) {
        try {
            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "getADBGConfigInfo");
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            KN_ABDG_Config_Info pKN_ABDG_Config_Info = new KN_ABDG_Config_Info();
            SWIGTYPE_p_void kN_ABDG_Config_Info_Ptr = new SWIGTYPE_p_void(KN_ABDG_Config_Info.getCPtr(pKN_ABDG_Config_Info), false);
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_ABDG_CONFIG_INFO, kN_ABDG_Config_Info_Ptr, pKN_ERROR);
            int retErrCode = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            // On success, the three limits are cast to int and put into the caller's object; on
            // failure, the object is left as it was.
            if (KN_ERROR.swigToEnum(retErrCode) == KN_ERROR.KN_SUCCESS) {
                data.put("maxABDGGroups", (int) pKN_ABDG_Config_Info.getMaxABDG());
                data.put("maxLargeABDGTalkGroups", (int) pKN_ABDG_Config_Info.getMaxLargeABDGInCorp());
                data.put("maxUsersInLargeABDGTalkGroup", (int) pKN_ABDG_Config_Info.getMaxUsersInLargeABDG());
            } else if (KN_ERROR.swigToEnum(retErrCode) == KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE) {
                // Only KN_SUBSCRIBER_INFO_UNAVAILABLE is logged; other failure codes pass without
                // a message.
                Logger2.debug(TAG, "----KN_GetConfigInfo: error KN_ERROR.KN_ABDG_CONFIG_INFO");
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "--- getADBGConfigInfo Exception occurs!!!" + e.getMessage());
            e.printStackTrace();
        }
    }

    public String getProfileMdn() {
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            // A 25-byte buffer for the profile MDN. The engine reports the used length in
            // pProfileMdnSize, and a length above 25 throws in the String constructor, which is
            // logged and ends in "".
            byte[] profileMdn = new byte[25];
            intp pProfileMdnSize=new intp();
            CdeApi.KN_GetProfileMDN(profileMdn,pProfileMdnSize.cast(), pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "KN_GetProfileMDN: " + iResult);
            if(KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS){
                String ProfileMdnString = new String (profileMdn, 0, pProfileMdnSize.value());
                Logger2.debug(TAG, "ProfileMdn: " + ProfileMdnString);
                return ProfileMdnString;
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return "";
    }

    @Override
    public ErrorCode buildToggleRequest(boolean isEnabled) {
        try{
        SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
        // true is sent as 1 and false as 0 to KN_SetDynamicTonePlayMode; only KN_SUCCESS yields
        // ENUM_SUCCESS.
        short setTemporaryLogin = isEnabled ? (short)1 : 0;
        Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED SetDynamicTonePlayMode" + setTemporaryLogin);
        CdeApi.KN_SetDynamicTonePlayMode(setTemporaryLogin, pKN_ERROR);
        int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
        Logger2.debug(TAG, "--- " + "SetDynamicTonePlayMode" + " error code:" + iResult);
        Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED SetDynamicTonePlayMode" + iResult);
        if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
            return ErrorCode.ENUM_SUCCESS;
        }
        } catch (Exception e) {
            Logger2.debug(TAG, "--- SetDynamicTonePlayMode Exception occurs!!!" + e.getMessage());
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public JSONObject getPrivacyState() {
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            KN_CQI_CONFIG_DISPLAY_INFO pCQIConfigData = new KN_CQI_CONFIG_DISPLAY_INFO();
            // The struct is lent to the engine as an untyped, non-owning pointer for the
            // KN_CQI_CONFIG_INFO request.
            SWIGTYPE_p_void pVoid = new SWIGTYPE_p_void(KN_CQI_CONFIG_DISPLAY_INFO.getCPtr(pCQIConfigData), false);

            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED KN_GetConfigInfo");
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_CQI_CONFIG_INFO, pVoid, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "--- " + "KN_GetConfigInfo" + " KN_CQI_CONFIG_INFO error code:" + iResult);
            Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED KN_GetConfigInfo -->" + iResult);
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                // A second non-owning wrapper over the same native address reads the fields the
                // engine wrote; any nonzero flag counts as true.
                KN_CQI_CONFIG_DISPLAY_INFO cqiData = new KN_CQI_CONFIG_DISPLAY_INFO(SWIGTYPE_p_void.getCPtr(pVoid), false);
                boolean selfCqi = cqiData.getIsSelfCqiIconDisp() != 0;
                boolean targetCqi = cqiData.getIsTargetCqiIconDisp() != 0;
                // Example: a self flag of 1 and a target flag of 0 give
                // {"selfCQIdisplay":true,"targetCQIdisplay":false}.
                JSONObject data = new JSONObject();
                data.put("selfCQIdisplay", selfCqi);
                data.put("targetCQIdisplay", targetCqi);
                Logger2.debug(TAG, "-----selfCQIdisplay ?-----" + selfCqi);
                Logger2.debug(TAG, "-----targetCQIdisplay ?-----" + targetCqi);
                return data;
            } else {
                Logger2.debug(TAG, "Error in KN_CQI_CONFIG_INFO Config data " + KN_ERROR.swigToEnum(iResult));
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "--- getCQIConfigInfo Exception occurs!!!" + e.getMessage());
        }
        // null means the engine did not report success or an exception occurred.
        return null;
    }

    public final void fillTgscConfig(JSONObject data) {
        try {
            SWIGTYPE_p__KN_ERROR pKN_ERROR = CdeApi.new_KN_ERROR();
            KN_TGSC_Config_Info pKN_TGSC_Config_Info = new KN_TGSC_Config_Info();
            SWIGTYPE_p_void pVoid = new SWIGTYPE_p_void(KN_TGSC_Config_Info.getCPtr(pKN_TGSC_Config_Info), false);
            Logger2.trace(Logger2.FROM_APP, Logger2.TO_ENGINE, Logger2.CALL_MARK, "CALLED KN_GetConfigInfo");
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_TGSC_CONFIG_INFO, pVoid, pKN_ERROR);
            int iResult = CdeApi.get_enum_KN_ERROR(pKN_ERROR);
            Logger2.debug(TAG, "--- " + "KN_GetConfigInfo" + " error code:" + iResult);
            Logger2.trace(Logger2.FROM_ENGINE, Logger2.TO_APP, Logger2.RETURN_MARK, "RETURNED KN_GetConfigInfo -->" + iResult);
            // On failure nothing is added, so a missing opStatus key is how a caller sees the
            // error.
            if (KN_ERROR.swigToEnum(iResult) == KN_ERROR.KN_SUCCESS) {
                KN_TGSC_Config_Info pTGSCConfigData = new KN_TGSC_Config_Info(SWIGTYPE_p_void.getCPtr(pVoid), false);
                data.put("opStatus", "SUCCESS");
                data.put("opType", "TGSC_INFO");

                data.put("maxtgscgroups", pTGSCConfigData.getMaxNoGrpsInScanList());
                data.put("maxtgscpriority", pTGSCConfigData.getMaxPriority());
                data.put("tgscmaxscanlistcount", pTGSCConfigData.getMaxNoScanLists());
                data.put("tgscgroupdefaultpriority",pTGSCConfigData.getGroupDefaultPriority());
			    // The channel count and mode-change capability are added only when
			    // FeatureFlags.channelGroupSupported is set.
			    if(FeatureFlags.channelGroupSupported) {
				    data.put("channelgrpcount",pTGSCConfigData.getMaxNoChannels());
                    data.put("modechangecapability",pTGSCConfigData.getModeChangeCapability());
                }
                Logger2.debug(TAG, "--- " + "KN_GetConfigInfo"
                        + " maxtgscgroups : -" + pTGSCConfigData.getMaxNoGrpsInScanList()
                        + "maxtgscpriority :- " + pTGSCConfigData.getMaxPriority()
                        + " tgscmaxscanlistcount :- " + pTGSCConfigData.getMaxNoScanLists()
                        + " editMode From CDE :"
                        + (int) pTGSCConfigData.getIsEditEnable());
                // The edit flag is stored as a boolean: 0 gives false, and any other value gives
                // true.
                data.put("tgsceditmode", pTGSCConfigData.getIsEditEnable() != 0);
            } else {
                Logger2.debug(TAG, "Error in Config data " + KN_ERROR.swigToEnum(iResult));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Bridges app-side lifecycle requests to the native engine exposed through CdeApi. Each engine
     * call follows the same pattern: allocate an error holder with new_KN_ERROR, make the call, read
     * the code back with get_enum_KN_ERROR and compare it with KN_SUCCESS. Depending on the method, a
     * failure is only logged, forwarded to handleEngineError, or returned as null, false or
     * ENUM_FAILURE. Incoming push payloads run on a shared four-thread daemon executor, and
     * parseGcmPayload filters them by destination number before routing them to the worker or the
     * geolocation service. The remaining methods build the client feature bit string, read PDS
     * configuration and assemble scan list data into JSON.
     */

	@Override
	public void fetchUserProfiles() {
		try {
			// A fresh error holder is used for each call. The engine writes its result into it,
			// and get_enum_KN_ERROR reads that result back as an int.
			SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
			Logger2.debug(TAG, "fetchUserProfiles KN_FetchUserProfiles ");
			Logger2.trace(Logger2.CALL_FROM_APP, Logger2.CALL_TO_ENGINE, Logger2.CALL_EVENT, "CALLED KN_FetchUserProfiles");
			CdeApi.KN_FetchUserProfiles(error);
			int errorCode = CdeApi.get_enum_KN_ERROR(error);
			Logger2.trace(Logger2.RETURN_FROM_ENGINE, Logger2.RETURN_TO_APP, Logger2.RETURN_EVENT, "RETURNED ->KN_FetchUserProfiles");
			Logger2.debug(TAG, "KN_FetchUserProfileserror :-" + errorCode);
			// Only a non-success code reaches handleEngineError. On success nothing further
			// happens here.
			if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
				handleEngineError(errorCode);
			}
		} catch (Exception e) {
			// Exceptions from the native or logging calls are printed and swallowed, so callers
			// never see a failure from this method.
			e.printStackTrace();
		}
	}

	@Override
	public int getRetryCount() {

		Logger2.debug(TAG, "---------getEngineState------ " + state);
		// Returns the state field as it is. Since nothing else in the class assigns it, this is
		// its initial value, 1.
		return state;
	}

	@Override
	public void readAppState(final JSONObject payLoadObject) {
		try {
			// The work runs off the caller's thread, so readAppState returns as soon as the task
			// is queued. The outer catch only sees failures to submit the task.
			executor.execute(new Runnable() {
				public void run() {
					Thread.currentThread().setName("HandleGCMPayLoad_thread");
					Logger2.debug(getLogTag(), "----executorService.execute():HandleGCMPayLoad_thread Start");
					try {
						// The whole received object is passed to decryptPayload as a string, and
						// the result must be JSON text. If it does not decrypt (null) or parsing
						// throws JSONException, the task ends without dispatching.
						String jsonObjStr = CdeLifecycleManager.this.decryptPayload(payLoadObject.toString());
						if (jsonObjStr == null) {
							Logger2.debug(getLogTag(), "----HandleGCMPayLoad_thread: payload not decrypted");
							return;
						}
						JSONObject payloadObject = new JSONObject(jsonObjStr);
						// The type key is read from the object as received, not from the decrypted
						// one. Both the type and the decrypted object go to dispatchJson together
						// with this instance.
						String paylodType = payLoadObject.getString("type");
						dispatchJson(CdeLifecycleManager.this, paylodType, payloadObject);
	
					} catch (JSONException e) {
						Logger2.debug(getLogTag(), e.getMessage());
					}
					Logger2.debug(getLogTag(), "----executorService.execute():HandleGCMPayLoad_thread End");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the client feature string with one character per feature index and sends it through
	 * KN_SetClientFeatureSet. Returns true only if the engine reports KN_SUCCESS. Any exception is
	 * logged and leaves the result false; one thrown while the buffer is being filled means the
	 * engine is never called.
	 */
	public boolean setClientFeatureSet2() {
			boolean bSuccess = false;
		Logger2.debug(TAG  , "-----setClientFeatureSet called-----");
			try {
				
				Logger2.debug(TAG,"--------KN_FEATURE_SET_BITS.FEATURE_PTX_TEXT.ordinal():" + KN_FEATURE_SET_BITS.FEATURE_PTX_TEXT.ordinal()
						+ "----KN_FEATURE_SET_BITS.valueOf FEATURE_PTX_TEXT:" + KN_FEATURE_SET_BITS.FEATURE_SCAN_LIST_SUPPORT.swigValue());
		
				// The buffer length comes from KN_MAX_CLIENT_FS_LEN. Every index set below must be
				// smaller than this, or setCharAt throws and the whole method returns false.
				char[] pzBits = new char[KN_FEATURE_SET_BITS.KN_MAX_CLIENT_FS_LEN.swigValue()];
				Arrays.fill(pzBits, '0');
				// Every position starts as '0', so any feature not switched on below is reported
				// as off.
				StringBuffer objBuf = new StringBuffer(new String(pzBits));
			
				// Positions come from each feature's swigValue, not its ordinal. Setting the same
				// position twice is harmless.
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PREDICTIVE_WAKEUP.swigValue(), '1');                     				// PREDICTIVE_WAKEUP
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_SUPERVISORY_OVERRIDE.swigValue(), '1');                  				// Supervisory Override
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MISSED_CALL_ALERT.swigValue(), '1');   
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_XCAP_DIFF.swigValue(), '1'); 
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_DECOUPLE_PRES_SUPPORT.swigValue(), '1'); 											// DECOUPLE_PRES_SUPPORT
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_SCAN_LIST_SUPPORT.swigValue(), '1');                     				// SCAN_LIST_SUPPORT
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_BROADCAST_GROUP.swigValue(), '1');      									// Broadcast Group
				//Location
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_LOCATION_SUBSCRIPTION.swigValue(), '1');									// Location Subscription
				
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_IN_CALL_CQI_SUPPORT.swigValue(), '1');														// FEATURE_IN_CALL_CQI_SUPPORT
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PRE_CALL_CQI_SUPPORT.swigValue(), '1');														// FEATURE_PRE_CALL_CQI_SUPPORT
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_RADIO_CLIENT.swigValue(), '1');															// FEATURE_RADIO_CLIENT  
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_LOCATION_PUBLISH.swigValue(), '1');														// FEATURE_LOCATION_PUBLISH
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_QOS_CALL.swigValue(), '1');																	// FEATURE_QOS_CALL
				// This group of bits depends on a build flag. The push notification bit also needs
				// a touch screen device.
				if (FeatureFlags.ENABLE_PTX_FEATURES)
				{
			        objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PTX_TEXT.swigValue(), '1');
			        objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PTX_MULTIMEDIA.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PTX_LOCATION.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PTX_URGENT_MESSAGE.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_CBMS.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_GROUP_MEMBER_LOCATION.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_GEO_FENCE.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_XCAP_CGP.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_VMF.swigValue(), '1');
					if (DeviceSpecificConfiguration.isTouchScreenDevice()) {
						objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PUSH_NOTIFICATION.swigValue(), '1');
					}
			    }
				
				// The presence robustness bit needs both the PTX flag and a phone type other than
				// 0.
				if (FeatureFlags.ENABLE_PTX_FEATURES && DeviceSpecificConfiguration.getPhoneType() != 0) {
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PRESENCE_ROBUSTNESS.swigValue(), '1');
				}
				
				// The InstaDrx bit is set only when the call window controller reports support.
				// Otherwise the method only logs and moves on.
				if(CallWindowController.getInstance().isInstaDrxSupported())
				{
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_INSTADRX_SUPPORT.swigValue(), '1');
				}
				else
				{
					Logger2.debug(TAG, "----- setClientBit : DRX library does not exist");
				}
				
				if(FeatureFlags.ENABLE_DISCRETE_LISTENING){
					Logger2.debug(TAG, "--------KN_FEATURE_SET_BITS for UAD feature ----");
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_AMBIENT_LISTENING.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_REM_DISCRETE_LISTENING.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_REM_USER_CHECK.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_REM_USER_SERVICE_CHANGE.swigValue(), '1');
				}
				
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_ABDG_SUPPORT.swigValue(), '1');
				if(FeatureFlags.ENABLE_FIRST_RESPONDER_GROUP){
					Logger2.debug(TAG, "----- setClientBit : FEATURE_EMRG_CALLS_ALERTS" + KN_FEATURE_SET_BITS.FEATURE_EMRG_CALLS_ALERTS.swigValue());
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_EMRG_CALLS_ALERTS.swigValue(), '1');
				}
				if(FeatureFlags.ENABLE_STATUS_MESSAGES){
					Logger2.debug(TAG, "----- setClientBit : FEATURE_STATUS_MESSAGE "+ KN_FEATURE_SET_BITS.FEATURE_STATUS_MESSAGE.swigValue());
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_STATUS_MESSAGE.swigValue(), '1');
				}
				if (FeatureFlags.ENABLE_SIP_PUSH){
					Logger2.debug(TAG, "----- setClientBit : FEATURE_SIP_PUSH_NOTIFICATION " + KN_FEATURE_SET_BITS.FEATURE_SIP_PUSH_NOTIFICATION.swigValue());
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_SIP_PUSH_NOTIFICATION.swigValue(), '1');
				}
				
				Logger2.debug(TAG, "----- setClientBit : FEATURE_PRESENCE_OVER_BG_FG "+KN_FEATURE_SET_BITS.FEATURE_PRESENCE_OVER_BG_FG.swigValue());
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PRESENCE_OVER_BG_FG.swigValue(), '1');

				Logger2.debug(TAG,	"----- setClientBit : FEATURE_ENHANCED_STATUS_MESSAGE " + KN_FEATURE_SET_BITS.FEATURE_ENHANCED_STATUS_MESSAGE.swigValue());
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_ENHANCED_STATUS_MESSAGE.swigValue(), '1');
				
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_RX_SUPPORT.swigValue(), '1');
				Logger2.debug(TAG, "----- setClientBit : FEATURE_MC_VIDEO_RX_SUPPORT " + KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_RX_SUPPORT.swigValue());
				
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_GRP_RX_SUPPORT.swigValue(), '1');
				Logger2.debug(TAG, "----- setClientBit : FEATURE_MC_VIDEO_GRP_RX_SUPPORT " + KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_GRP_RX_SUPPORT.swigValue());

				// The three video transmit and pull bits are set only together, when ApiAgent
				// reports transmit support. The two video receive bits above are always set.
				if(ApiManager.getInstance().isVideoTxSupported()){
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_TX_SUPPORT.swigValue(), '1');
					Logger2.debug(TAG, "----- setClientBit : FEATURE_MC_VIDEO_TX_SUPPORT " + KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_TX_SUPPORT.swigValue());

					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_CONFIRMED_VIDEO_PULL_SUPPORT.swigValue(), '1');
					Logger2.debug(TAG, "----- setClientBit : FEATURE_MC_VIDEO_CONFIRMED_VIDEO_PULL_SUPPORT " + KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_CONFIRMED_VIDEO_PULL_SUPPORT.swigValue());

					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_UNCONFIRMED_VIDEO_PULL_SUPPORT.swigValue(), '1');
					Logger2.debug(TAG, "----- setClientBit : FEATURE_MC_VIDEO_UNCONFIRMED_VIDEO_PULL_SUPPORT " + KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_UNCONFIRMED_VIDEO_PULL_SUPPORT.swigValue());

				}
				if (FeatureFlags.ENABLE_MESSAGING_CAPABILITY) {
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MCDATA_SDS.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MCDATA_FD.swigValue(), '1');
				}

				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_USER_PROFILE_MANAGMENT.swigValue(), '1');
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_HOOK_SIGNALLING.swigValue(), '1');

				// The check is inverted: the userless mode bit is set unless the stored settings
				// disable it.
				if (!GlobalSettingsAgent.getInstance().isUserlessModeDisabled())
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_USERLESS_MODE_SUPPORT.swigValue(), '1');

				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_FULL_DUPLEX.swigValue(), '1');

					// the engine expects the bit string with bit 0 as the last character
					String pzString = objBuf.reverse().toString();
					
					// The buffer is reversed before it is sent. For example, with a length of 4
					// and only index 1 set, the buffer reads "0100" and is sent as "0010".
					SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
					Logger2.trace(Logger2.LIFECYCLE_MODULE, Logger2.LIFECYCLE_CALL_TO_ENGINE, Logger2.LIFECYCLE_CALL_EVENT	, "CALLED setClientFeatureSet");
					Logger2.debug(TAG, "--Feature Bits : " +pzString);
					CdeApi.KN_SetClientFeatureSet(pzString, error);
					int errorCode = CdeApi.get_enum_KN_ERROR(error);
					// Any code other than KN_SUCCESS simply makes the method return false. Unlike
					// fetchUserProfiles, it does not call handleEngineError.
					bSuccess = KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS;
					Logger2.trace(Logger2.LIFECYCLE_MODULE,Logger2.RETURN_TO_APP,	Logger2.LIFECYCLE_RETURN_EVENT	, "RETURNED setClientFeatureSet--> errorCode:" +errorCode);
					Logger2.debug(TAG, "--KN_SetClientFeatureSet: "+errorCode);
			} catch (Exception e) {
				Logger2.error(TAG,e );
			}
		
		return bSuccess;
	}
	
	/**
	 * Returns the UI and the stored session data to their starting values. The UI state machine is
	 * set to 1, an event is tracked, and the stored group list and group info are emptied. The
	 * given value is stored as the registration state and passed to the presence manager. The
	 * state field itself is not changed.
	 */
	public final void resetSessionState(int state)
	{
		UiEventStateMachine.getInstance().setState(1);
		EventTracker.getInstance().track(53);
		GlobalSettingsAgent.getInstance().setGroupList(new JSONArray());
		GlobalSettingsAgent.getInstance().setGroupInfo(new JSONObject());
		GlobalSettingsAgent.getInstance().setRegistrationState(state);
		UIController.getInstance().getPresenceManager().onEngineReset(state);
	}
	
	/**
	 * Unlike resetSessionState, this empties only the group list and leaves the group info in
	 * place. It then records the engine code and passes it to the presence manager.
	 */
	public final void handleEngineError(int errorCode)
	{
		EventTracker.getInstance().track(51);
		GlobalSettingsAgent.getInstance().setGroupList(new JSONArray());
		GlobalSettingsAgent.getInstance().setRegistrationError(errorCode);
		UIController.getInstance().getPresenceManager().onEngineError(errorCode);
	}

	@Override
	public ErrorCode shutdownEngine() {
		// The shutdown reason is always user initiated. Non-success codes and exceptions both end
		// in ENUM_FAILURE, and neither one reaches handleEngineError.
		try {
			SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
			Logger2.trace(Logger2.LIFECYCLE_MODULE	, Logger2.LIFECYCLE_CALL_TO_ENGINE	, Logger2.LIFECYCLE_CALL_EVENT	, "CALLED appShutdown");
			CdeApi.KN_ShutdownEngine(error, KN_SHUTDOWN_REASON.KN_SHUTDOWN_USER_INITIATED);
			int errorCode = CdeApi.get_enum_KN_ERROR(error);
			Logger2.debug(TAG,"KN_AppShutdown error Codr: " + errorCode);
			Logger2.trace(Logger2.LIFECYCLE_MODULE, Logger2.RETURN_TO_APP	, Logger2.LIFECYCLE_RETURN_EVENT	, "RETURNED appShutdown--> errorCode:" +errorCode);	
			if(KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS)
				return ErrorCode.ENUM_SUCCESS;
		} catch (Exception e) {
			Logger2.error(TAG, e);
		}

		return ErrorCode.ENUM_FAILURE;
	}

    /**
     * Drops payloads that are null or addressed to another number, then routes them by type. Types
     * not matched below are ignored without logging.
     */
    public final void parseGcmPayload(String type, JSONObject payLoadObject) {

		try {
			if (payLoadObject == null) {
				Logger2.debug(TAG, "--------------payLoadObject is NULL");
				return;
			}
			// getString throws if dest_mdn is missing. The catch below swallows that, so such
			// payloads are dropped as well.
			String selfMdn  = payLoadObject.getString("dest_mdn");
			Logger2.debug(TAG, "--------------selfMdn: " + selfMdn);
			if (selfMdn != null
					&& !selfMdn.equals(GlobalSettingsAgent.getInstance().getSelfMdn())) {
				Logger2.debug(TAG, "--------------Not a valid GCM to this subscriber--------");
				return;

			}
			// These three types are forwarded as a new object with exactly three keys: type, the
			// value stored under the key named by the type itself, and dest_mdn. For example,
			// "ptx_notify_req" produces
			// {"type":"ptx_notify_req","ptx_notify_req":<value>,"dest_mdn":<number>}.
			if (type != null && (type.equals("ptx_notify_req") || type.equals("exdm_notify_req") || type.equals("geo_fence_cross_notify_req"))) {
				JSONObject object = new JSONObject();
				object.put("type", type);
				object.put(type, payLoadObject.getString(type));
				object.put("dest_mdn", payLoadObject.getString("dest_mdn"));
				Logger2.debug(TAG, "Received GCM payload" + object.toString());
				UIController.getInstance().getWorker().handleGcmPayload(object);
			}
			else if (type != null && type.equals("geo_on_demand_loc_req")) {

				// The on-demand location request runs on its own new thread rather than the shared
				// executor, so parseGcmPayload returns straight away.
				new Thread(new Runnable() {
					public void run() {
						Thread.currentThread().setName("parseXMPPGCMPayLoad Thread");
						((GeoLocationService) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE)).sendLocationToCbLite();
					}
				}).start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public JSONObject getSessionInfo() {
		// Returns null when the engine reports a non-success code. If an exception occurs after
		// the object is created, the object is returned holding whatever keys were already added.
		JSONObject pdsConfigInfo = null;
		try {
			Logger2.debug(TAG, "------Entering getPDSConfigInfo() ------");
			pdsConfigInfo = new JSONObject();
			SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
			KN_PDS_ConfigInfo knPDSConfigInfoObj = new KN_PDS_ConfigInfo();
			// Gives the engine the native address of the struct allocated above. The false flag
			// means this wrapper does not own that memory.
			SWIGTYPE_p_void knPDSConfigInfo = new SWIGTYPE_p_void(KN_PDS_ConfigInfo.getCPtr(knPDSConfigInfoObj), false);
			Logger2.trace(Logger2.CALL_FROM_APP, Logger2.CALL_TO_ENGINE, Logger2.CALL_EVENT, "CALLED KN_GetConfigInfo");
			CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_PDS_CONFIG_INFO, knPDSConfigInfo, error);
			int errorCode = CdeApi.get_enum_KN_ERROR(error);
			Logger2.debug(TAG,"--- KN_GetConfigInfo error code:" + errorCode);
			Logger2.trace(Logger2.RETURN_FROM_ENGINE, Logger2.RETURN_TO_APP, Logger2.RETURN_EVENT, "RETURNED KN_GetConfigInfo -->" +errorCode);
			if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
				Logger2.debug(TAG, "Error in PDS Config data "+KN_ERROR.swigToEnum(errorCode));
				return null;
			}
			long cPtr = SWIGTYPE_p_void.getCPtr(knPDSConfigInfo);
			// Wraps the same native pointer again, without taking ownership, so that the fields
			// the engine filled can be read.
			KN_PDS_ConfigInfo pdsConfigObj = new KN_PDS_ConfigInfo(cPtr,false);
			
			pdsConfigInfo.put("maxPageSize", pdsConfigObj.getMaxPageSize());
			pdsConfigInfo.put("minCharPDS", pdsConfigObj.getMinCharForPDS());
			pdsConfigInfo.put("isPDSEnabled", pdsConfigObj.getIsPDSEnabled());
			Logger2.debug(TAG, "------Exiting getPDSConfigInfo() ------");
		} catch (Exception e) {
			Logger2.debug(TAG, "---Error in getPDSConfigInfo()---" + e.getMessage());
		}
		return pdsConfigInfo;
	}

	/**
	 * Returns null when groupListSize is 0, when groupArray is null, or when any exception occurs.
	 * Otherwise it returns an object marked SUCCESS that holds the lists the engine could return.
	 */
	public final JSONObject getTgscLists(String tgscListOpType, int groupListSize, String[] groupArray) {
		
		try {
			// One error holder is reused for every list. Each engine call overwrites it before it
			// is read.
			SWIGTYPE_p__KN_ERROR pErr = CdeApi.new_KN_ERROR();
			if (groupListSize == 0) {
				
				Logger2.debug(TAG,"getTGScLists: No lists Present...");
				return null;
				
			} else if (groupArray == null) {
				
				Logger2.debug(TAG,"getTGScLists: scanlistIds array = null...");
				return null;
				
			}
				
				JSONObject scanList = new JSONObject(); 
				JSONArray scanListData = new JSONArray();
				scanList.put(	"opStatus", "SUCCESS");
				scanList.put("opType", tgscListOpType);
				
				// The loop runs groupListSize times, so groupArray must hold at least that many
				// ids. A shorter array throws, and the whole call then returns null.
				for (int cnt = 0; cnt < groupListSize; cnt++) {
					
					String scanListId = groupArray[cnt].toString();
					
					//Find the number of groups associated with this list
					int noOfGrpsForList = getNoOfGroupsInTgscList(scanListId);
					
					// The group count sizes the native array. Each slot is filled with a fresh
					// struct before the engine call so that the engine has somewhere to write each
					// group.
					KN_TGSc_Group_Info_Array pGrpInfoArr = new KN_TGSc_Group_Info_Array(noOfGrpsForList);
					
					for (int grpCnt = 0; grpCnt < noOfGrpsForList; grpCnt++) {
						KN_TGSc_Group_Info knTGScGrpInfoObj = new KN_TGSc_Group_Info();			
						pGrpInfoArr.setitem(grpCnt, knTGScGrpInfoObj);
					}
					
					KN_TGSc_List_Info knTGscListInfoObj = new KN_TGSc_List_Info();
					Logger2.trace(Logger2.CALL_FROM_APP,Logger2.CALL_TO_ENGINE,Logger2.CALL_EVENT,"CALLED KN_GetTGScList");
					CdeApi.KN_GetTGScList(scanListId, knTGscListInfoObj, pGrpInfoArr.cast(), noOfGrpsForList, pErr);
					int errorCode = CdeApi.get_enum_KN_ERROR(pErr);
					Logger2.trace(Logger2.RETURN_FROM_ENGINE,Logger2.RETURN_TO_APP,Logger2.RETURN_EVENT,"RETURNED KN_GetTGScList -->" +errorCode);
					// A list whose engine call fails is skipped silently. scanListData can
					// therefore be shorter than groupListSize, or even empty, while opStatus still
					// says SUCCESS.
					if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
						
						//prepare the data for current scanlist id
						JSONObject scanListObj = new JSONObject();
						scanListObj.put("scanListID", knTGscListInfoObj.getScanListId());
						scanListObj.put("scanListName", knTGscListInfoObj.getScanListName());
						// The native flag is turned into a boolean: any nonzero value, such as 1
						// or 2, becomes true, and only 0 becomes false.
						scanListObj.put("isActive", knTGscListInfoObj.getIsActive() != 0 ? true : false);
						JSONArray noOfGrps = new JSONArray();
						
						
						for (int i = 0; i < noOfGrpsForList; i++) {
							KN_TGSc_Group_Info knTGscGroupInfoObj = pGrpInfoArr.getitem(i);
							JSONObject grpObj = new JSONObject();
							// Groups are read back in the same slot order the engine filled. Each
							// one contributes only its id and priority.
							grpObj.put("groupID", knTGscGroupInfoObj.getGrpID());
							grpObj.put("priority", knTGscGroupInfoObj.getPriority());
							noOfGrps.put(grpObj);
						}
						scanListObj.put("scanListGroups", noOfGrps);
						scanListData.put(scanListObj);
					}
				}
				
				scanList.put("scanListData", scanListData);
				return scanList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    /*
     * Wraps the native CDE library calls behind the application's CdeInterface contract. Each method
     * allocates a native error holder, calls one CdeApi function, reads the error back and turns the
     * result into Java values, JSON, enums or listener callbacks. setConfigData2 combines the device
     * login type, saved user settings and the CDE label to decide whether the user is new or
     * returning, resets settings when needed, and pushes a profile JSON to the UI side. Shared state
     * lives in public fields: the listener receives operation results, pendingJson is cleared after
     * each location subscription, and handlerThread must exist before initHandler builds the message
     * handler.
     */
    /**
    *CdeLifecycleManager
    *
    *Overview: Bridges the application and the CDE native library.
    **/


	@Override
	public String getToken() {
        // The native call writes its status into this holder, and it is read back after the call.
        SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
        KN_ERROR returnVal;
        // 1024-byte output buffer; the native side reports how many bytes it filled through
        // length_value.
        byte[] activeObjMap = new byte[1024];
        intp length_value = new intp();
        int valLength = 0;
        String strActiveObjMap = null;

        Logger2.info(TAG, "getActiveFeatureSetBinary:");
        // length_value.cast() passes a pointer so the native call can write the used length.
        CdeApi.KN_GetActiveFeatureSet(activeObjMap, length_value.cast(), errorCode);
        returnVal = KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorCode));
        if(returnVal == KN_ERROR.KN_SUCCESS) {
            valLength = length_value.value();
            // Only the reported length is decoded; for example, a length of 12 turns bytes 0 to 11
            // into the string. On failure the method returns null.
            strActiveObjMap = new String(activeObjMap, 0, valLength);
            Logger2.info(TAG, "getActiveFeatureSetBinary: value" + strActiveObjMap);
        }

        return strActiveObjMap;
    }
	/*
	*
	* Purpose: To fetch the device login type configuration data from CDE and sent to UIserver
	* 		update the status of various flags from CDE.
	*
	*/
	public void setConfigData2() {
		// Profile flags sent to the presence manager at the end of the method.
		JSONObject _json = new JSONObject();
		DeviceLoginType type = getDeviceLoginType2();

		Logger2.info(TAG,"---- setConfigData() -----"+type);
		// The login type is stored in global settings before any flag is derived from it.
		GlobalSettingsAgent.getInstance().setLoginType(type);

		try {
		    boolean isNewUser;
            Logger2.info(TAG,"---- GlobalSettingsAgent.isPrivateUserLogin -----"+ GlobalSettingsAgent.getInstance().isPrivateUserLogin());
			if (GlobalSettingsAgent.getInstance().isPrivateUserLogin()) {
                GlobalSettingsAgent.getInstance().setPrivateUserLogin(true);
                _json.put("isPrivateUserLogin", true);
			} else {
                // if login type is implicit Or if the user is not registered as Private user label
                if(type == DeviceLoginType.ENUM_DEV_LOGIN_IMPLICIT) {
                    _json.put("isPrivateUserLogin", false);
                } else {
                    // If isPrivateUserLogin is set as true in local, send true to UI server
                    if(GlobalSettingsAgent.getInstance().isPrivateUserLogin()) {
                        _json.put("isPrivateUserLogin", true);
                    } else {
                        _json.put("isPrivateUserLogin", false);
                    }
                }

            }
            // Updating local device login type and UI server
            if (type == DeviceLoginType.ENUM_DEV_LOGIN_EXPLICIT){
                _json.put("isUserLicensedClient", true);
            } else {
                _json.put("isUserLicensedClient", false);
            }

			// A current active user value of 1 means the login did not arrive through the
			// user-less path, so the flag is false.
			if(SettingsMgr.getInstance().getCurrentActiveUser2() == 1) {
				 _json.put("isExplicitViaUserLess", false);
			} else {
				_json.put("isExplicitViaUserLess", true);
			}

			//Logic for determining a new user/ returning user/ user with diff MSISDN
			String savedSelfMobileNumber = GlobalSettingsAgent.getInstance().getSelfMobileNumber();
			Logger2.info(TAG, "GlobalSettingsAgent.doImageColorUpgrade().getSelfMobileNumber() = "+ savedSelfMobileNumber);

			CdeInterface interface2 = (CdeInterface)AppInterfaceFactory.getInstance().
											getInterface(ServiceType.ENUM_CDE_INTERFACE);
			// The label fetched from CDE is compared with the saved mobile number to tell a
			// returning user from a different one.
			String selfNumber = interface2.getLabel();

			Logger2.info(TAG,"selfNumber :: "+ selfNumber + "---savedSelfMobileNumber---" +
				savedSelfMobileNumber);

			// Settings flag a new user: the settings are reset and the UI user value is emptied.
			// The local isNewUser holds the value sent as isReturningUser.
			if(GlobalSettingsAgent.getInstance().isNewUser()) {
				// If the new user then send isReturningUser as false
				isNewUser = false;
				_json.put("isReturningUser", isNewUser);
				GlobalSettingsAgent.isClientDeactivated = true;
				SettingsMgr.getInstance().setDefaultSettings();
				SettingsMgr.getInstance().setUserLevelDefaultSettings();

				UIController.getInstance().setUserValue("");

			} else if (!savedSelfMobileNumber.equals("") && savedSelfMobileNumber.
				equals(selfNumber)) {
				// User is a returning user. Do not reset the settings since
				// there is no change in user.
				Logger2.info(TAG, "Is a Returing User");
				isNewUser = true;
				_json.put("isReturningUser", isNewUser);
				GlobalSettingsAgent.getInstance().setReturningUser(true);

			} else {
				// Either the saved number is empty (first run) or it differs from the label.
				// Settings are reset only when a different number was saved before. Databases are
				// cleared only when the CLEAR_DATABASE flag is also on.
				if (! savedSelfMobileNumber.equals("")){
					// If msisdn corresponding to the logged in id is different
					// from the saved msisdn, then the user is a different user
					GlobalSettingsAgent.isClientDeactivated = true;
					SettingsMgr.getInstance().setDefaultSettings();
					SettingsMgr.getInstance().setUserLevelDefaultSettings();

					UIController.getInstance().setUserValue("");

					if(FeatureFlags.CLEAR_DATABASE) {
						Logger2.info(TAG, "--------clean all database.--------");
						CbLiteInterface mgmtFactory =
							(CbLiteInterface)AppInterfaceFactory.getInstance().
							getInterface(ServiceType.ENUM_CBLITE_INTERFACE);

						mgmtFactory.clearDatabases();
					}
				}
				GlobalSettingsAgent.getInstance().setReturningUser(false);
				_json.put("isReturningUser", false);
			}

			if(FeatureFlags.LMR_CLIENT) {

				_json.put("isLmrClient", true);
			} else {
                _json.put("isLmrClient", false);
            }

			// The JSON flag is read back so all three branches feed one place. Any non-returning
			// outcome marks the user as new and empties the saved config.
			if(_json.getBoolean("isReturningUser") == false) {
				GlobalSettingsAgent.getInstance().setNewUser(true);
				Logger2.info(TAG, "User is not a returning user");
				GlobalSettingsAgent.getInstance().setSavedConfig(new JSONObject()) ;
			} else{
				GlobalSettingsAgent.getInstance().setNewUser(false);
				Logger2.info(TAG, "User is a returning user");
			}

			_json.put("isActivityRestarted",
				GlobalSettingsAgent.isActivityRestarted);
			_json.put("userprofile",
				GlobalSettingsAgent.getInstance().getUserProfile());
			Logger2.info(TAG, "Setconfigdata() = "+ _json.toString());

			// Sends the assembled profile before the optional login call below.
			UIController.getInstance().getPresenceManager().updateUserProfile(_json);

			//Send user login message to UIServer
			if(UiEventStateMachine.getInstance().getLaunchRequest() == false)
			{
				//UI is not init call user login
				Logger2.info(TAG, "setConfigData() UI not init call KN_USER_LOGIN from PLT ");
				// && binds tighter than ||, so login runs when the state is neither 2 nor 5, or
				// when either override flag is set. For example, with state 2, floor flag false
				// and APN flag true, login still runs.
				if (UiEventStateMachine.getInstance().getState() != 2 &&
					5 != UiEventStateMachine.getInstance().getState()
					|| ApiManager.getInstance().isFloorHandleEvents() == true
					|| GlobalSettingsAgent.isApnFrameworkForMap == true) {
					UIController.getInstance().userLogin2();
				}
			}

		} catch (Exception e) {
			// Any failure, such as a JSON or lookup error, is logged; the remaining steps are
			// skipped.
			Logger2.error(TAG, "Error in Setconfigdata() :: " + e.getMessage());
		}
	}
	/*
	* Purpose: This API will read data inside KN_UserCheckConfigInfo through kn api
	* Params: None
	* return: JSONObject
	* @params: None
	* @return:
	*    JSONObject having attributes.
	*	- throttleTimer: value to hold the throttleTimer above mention data struct
	*/
	@Override
	public JSONObject getUserInfo() {

		// Stays null when the native call fails or throws, so callers must check for null.
		JSONObject userInfo = null;
		try{
			SWIGTYPE_p__KN_ERROR errorStruct = CdeApi.new_KN_ERROR();

			Logger2.trace(Logger2.ENTRY_CATEGORY, Logger2.ENTRY_COMPONENT, Logger2.ENTRY_LEVEL, "CALLED KN_GetConfigInfo");
			KN_UserCheckConfigInfo configInfo = new KN_UserCheckConfigInfo();
			// The Java-side struct's address is passed as a void pointer that does not own it
			// (false), so the native call fills this struct in place.
			SWIGTYPE_p_void ptConfigInfo = new SWIGTYPE_p_void(KN_UserCheckConfigInfo.getCPtr(configInfo), false);
			CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_CONFIG_INFO_TYPE_USER_CHECK, ptConfigInfo, errorStruct);
			int returnVal = CdeApi.get_enum_KN_ERROR(errorStruct);
			Logger2.trace(Logger2.EXIT_CATEGORY, Logger2.EXIT_COMPONENT, Logger2.EXIT_LEVEL, "RETURNED KN_GetConfigInfo -->" + returnVal);

			if (KN_ERROR.swigToEnum(returnVal) == KN_ERROR.KN_SUCCESS) {
				long objPtr = SWIGTYPE_p_void.getCPtr(ptConfigInfo);
				// Re-wraps the same address without ownership to read the values the native call
				// wrote.
				configInfo = new KN_UserCheckConfigInfo(objPtr, false);
				userInfo = new JSONObject();
				// The throttle interval from the user check config is the only value copied into
				// the result.
				userInfo.put("throttleTimer", configInfo.getUiUCThrottleIntvl());
				Logger2.info(TAG, "-----throttleTimer ?-----" + configInfo.getUiUCThrottleIntvl());

			} else {
				Logger2.info(TAG, "Error in KN_CONFIG_INFO_TYPE_USER_CHECK Config data " +
					KN_ERROR.swigToEnum(returnVal));
			}
		}catch(Exception ex){
			Logger2.info(TAG, "--- getUADConfigInfo Exception occurs!!!" + ex.getMessage());
		}

		return userInfo;
	}

	/*
	*Purpose: To inform CDE about the TokenInfo
	*/
	public boolean setTokenInfo(String token,String tokenExpiryTime) {
		try {
			if (token == null && token.length() < 0) return false;
			SWIGTYPE_p__KN_ERROR errorStruct = CdeApi.new_KN_ERROR();
			Logger2.trace(Logger2.ENTRY_CATEGORY, Logger2.ENTRY_COMPONENT, Logger2.ENTRY_LEVEL, "CALLED setTokenInfo");

			// Long.valueOf throws for a null or non-numeric expiry; the catch below then returns
			// false.
			long	tokenExpiryValue = Long.valueOf(tokenExpiryTime);
			// Convert the absolute expiry (epoch seconds) into the seconds remaining
			long apocToSeconds=tokenExpiryValue - (System.currentTimeMillis()/1000);

			Logger2.info(TAG, "tokenExpiryValue: " + tokenExpiryValue+ " apocToSeconds:" + apocToSeconds);

			if(FeatureFlags.TOKEN_EXPIRY_ADJUST ) {
				Logger2.info(TAG, "expiryInMillis: " + ( (apocToSeconds - 300) * 1000 ));
				// The alarm fires 300 seconds before expiry: (1000 - 300) * 1000 = 700000
				// milliseconds in the example above.
				ApiAgent.getOrCreateInstance().startIdmExpiryAlarm( (apocToSeconds - 300) * 1000 );
			}
			KN_TokenInfo token_info = new KN_TokenInfo();
			token_info.setPToken(token);
			token_info.setITokenLength(token.length());
            // Sends the absolute expiry by default. parseInt throws for values outside int range,
            // and that exception also ends in false.
            token_info.setITokenExpiry(Integer.parseInt(tokenExpiryTime));
			if(FeatureFlags.TOKEN_EXPIRY_ADJUST ) {
				// With the adjust flag on, the remaining seconds replace the absolute expiry.
				token_info.setITokenExpiry(Integer.parseInt(String.valueOf(apocToSeconds)));
			}
			CdeApi.KN_SetTokenInfo(token_info, errorStruct);

			int returnVal = CdeApi.get_enum_KN_ERROR(errorStruct);
			Logger2.info(TAG, "--- setTokenInfo error code:" + returnVal);
			Logger2.trace(Logger2.EXIT_CATEGORY, Logger2.EXIT_COMPONENT, Logger2.EXIT_LEVEL, "RETURNED setTokenInfo" + returnVal);
			// True only when the native status is KN_SUCCESS.
			return (KN_ERROR.swigToEnum(returnVal) == KN_ERROR.KN_SUCCESS);
		} catch (Exception e) {
			Logger2.info(TAG, "--- setTokenInfo Exception " + e.getMessage());
		}
		return false;
	}


    /**
    *
    *Purpose: To get the subscriber name from the CDE
    *
    * param1: void
    *
    * returns the subscriber name, or an empty string on failure
    */
    @Override
    public String getVersion(){
		// Despite the method name, returns the CDE subscriber name.
		SWIGTYPE_p__KN_ERROR errorStruct;
		String subscriberName = "";
		try {
			errorStruct = CdeApi.new_KN_ERROR();
			// 60-byte buffer; the same size is passed to the native call as the buffer limit.
			byte[] sn = new byte[60];
			intp length_value = new intp();
			CdeApi.KN_GetSubscriberName(sn, 60, length_value.cast(),
			errorStruct);

			int value = CdeApi.get_enum_KN_ERROR(errorStruct);
			Logger2.info(TAG, "KN_GetSubscriberName: "+ value);

			if (KN_ERROR.swigToEnum(value) == KN_ERROR.KN_SUCCESS) {
				int valLength;
				valLength = length_value.value();
				// Decodes only the reported length with the platform default charset.
				subscriberName = new String(sn,0,valLength);

				Logger2.info(TAG, "Fetched Subscriber Name from CDE is : Tag-NAME:("
					+ subscriberName + ")");
				return subscriberName;
			} else {
				return "";
			}

		}catch (Exception e) {
			Logger2.logException(this.TAG, e);
			return "";
		}
	}

    public final void initHandler() {
    	// getLooper waits for a started thread's looper to be ready; handlerThread has to be
    	// started first.
    	Looper myLooper = handlerThread.getLooper();

		// Creating a handler with the looper
        handler = new Handler(myLooper) {

            @Override
            public void handleMessage(Message msg) {
                // Looked up for every message, so listener changes take effect on the next
                // message.
                AlertListener applicationListener = CdeLifecycleManager.getAppListener(CdeLifecycleManager.this);
                Logger2.info(getLogTag(), " --- mHandler --- msg.what :-" + msg.what);

                switch (msg.what) {
                    // Group change: loads the groups for the URI in msg.obj and notifies the
                    // listener only when the JSON array is non-empty.
                    case 101:
                        if(null != msg) {
                            String groupUri = (String) msg.obj;
                            Logger2.info(getLogTag(), "-----KN_OnGroupMgmtInfoChangeCB() grpFetchthread Start-----" + groupUri);
                            JSONArray thisobj = null;
                            GroupsManager enumCdeGroupInterface = (GroupsManager)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE);
                            GroupInfo groupDataList = enumCdeGroupInterface.getGroupFromCDE(groupUri);
                            thisobj = EmergencyInfoHelper.getGroupJsonArray(groupDataList);
                            if( null != thisobj && thisobj.length() > 0) {
                                applicationListener.onGroupUpdated(101,thisobj);
                                Logger2.info(getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB() grpFetchthread  End-----");
                            } else {
                                Logger2.info(getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB() grpFetchthread  End Data Null/empty-----");
                            }

                        }
                        break;
                    // Contact add: msg.obj must be a ConcurrentHashMap of contacts, which is
                    // passed on to the sync without further checks.
                    case 104:
                        Logger2.info(getLogTag(), "-----Entering ADDRESSBOOK_ADD-----");

                        ConcurrentHashMap<String, String> added_contactlist = (ConcurrentHashMap<String, String>) msg.obj;
                        ContactSync.getInstance().syncContacts(added_contactlist, false);

                        Logger2.info(getLogTag(), "-----Exiting ADDRESSBOOK_ADD-----");

                        break;
                    // Contact delete: setGcmSenderIdField is true while removals run and reset
                    // afterwards. An exception in the loop would leave it true.
                    case 103:
                        Logger2.info(getLogTag(), "-----Entering ADDRESSBOOK_DELETE-----");

                        GlobalSettingsAgent.setGcmSenderIdField = true;
                        ConcurrentHashMap<String, String> contactlist = (ConcurrentHashMap<String, String>) msg.obj;

                        // Iterate through AbstractMap.keySet() rather than ConcurrentHashMap.keySet()
                        for (String key : ((AbstractMap<String, String>) contactlist).keySet()) {
                            ContactsInterface contactsInterface = ContactsManager.getInstance();
                            contactsInterface.removeContact(key);
							ContactSync contactSync =
								ContactSync.getInstance();
                            contactSync.deleteContact(key);
							}

                        GlobalSettingsAgent.setGcmSenderIdField = false;


                        Logger2.info(getLogTag(), "-----Exiting ADDRESSBOOK_DELETE-----");
                        break;
                    // Contact modify: sends an array holding the modified contact, or an empty
                    // array if no JSON came back. The listener is called in either case.
                    case 105:
                        if(null != msg && null != applicationListener) {
                        	String updatedContactUri = (String) msg.obj;
                            Logger2.info(getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB UPDATE_COMPLETE_CONTACT_CB Start-----"
                            	+ updatedContactUri);
							JSONObject thisobj = null;
							ContactsInterface contactsInterface = (ContactsInterface)AppInterfaceFactory.getInstance().
								getInterface(ServiceType.ENUM_CONTACTS_INTERFACE);
							thisobj = contactsInterface.getContactJson(updatedContactUri,
								KN_CDE_CHANGE_TYPE_E.KN_CDE_EVENT_MODIFY.swigValue());
							JSONArray jArray = new JSONArray();
							if (thisobj != null) {
								jArray.put(thisobj);
							}
							applicationListener.onContactsUpdated(jArray);
							Logger2.info(getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB() UPDATE_COMPLETE_CONTACT_CB  End-----");

						}
                        break;
                    // Unknown message codes are ignored after being logged above.
                    default:
                        break;
                }
            }
        };
    }



	@Override
	public ErrorCode buildDeviceLoginRequest(KN_DEV_LOGIN_TYPE loginType,
			boolean notifyAppStart) {

		try {
				SWIGTYPE_p__KN_ERROR errorStruct = CdeApi.new_KN_ERROR();
				Logger2.info(TAG, "KN_SetDeviceLoginType: calling with App state -> " + " " + loginType);
				Logger2.trace(Logger2.ENTRY_CATEGORY, Logger2.ENTRY_COMPONENT, Logger2.ENTRY_LEVEL, "CALLED KN_SetDeviceLoginType");
				// Sets the login type in CDE; the listener and return value depend only on the
				// status written to errorStruct.
				CdeApi.KN_SetDeviceLoginType(loginType, errorStruct);
				int value = CdeApi.get_enum_KN_ERROR(errorStruct);
				Logger2.trace(Logger2.EXIT_CATEGORY, Logger2.EXIT_COMPONENT, Logger2.EXIT_LEVEL, "RETURNED ->KN_SetDeviceLoginType");
				Logger2.info(TAG, "KN_SetDeviceLoginType: " + value);

				if(KN_ERROR.swigToEnum(value) == KN_ERROR.KN_SUCCESS) {
					// The app start notification is sent only when requested and a listener is
					// set. With TOKEN_EXPIRY_ADJUST on, presence data is also cleared after
					// notifying.
					if (notifyAppStart && listener != null) {

						if(FeatureFlags.TOKEN_EXPIRY_ADJUST ) {
							listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_START,ErrorCode.ENUM_SUCCESS);
							UIController.getInstance().getPresenceManager().clearAll();
						}else {
							listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_START, ErrorCode.ENUM_SUCCESS);
						}

					}
					return ErrorCode.ENUM_SUCCESS;
				}
		} catch (Exception e) {
				Logger2.logException(this.TAG, e);
		}

		// Reached on a non-success status or any exception.
		return ErrorCode.ENUM_FAILURE;
	}



	@Override
	public void clearSession() {
		SWIGTYPE_p__KN_ERROR errorStruct;
		errorStruct = CdeApi.new_KN_ERROR();

		Logger2.trace(Logger2.CARRIER_CATEGORY, Logger2.CROSS_CARRIER_COMPONENT, Logger2.CROSS_CARRIER_LEVEL,
				"CALLED crossCarrierSupport enabled");
		// Looks up the carrier mode and stores it in global settings.
		CarrierMode m = getCarrierType();
		GlobalSettingsAgent.getInstance().setCarrierMode(m);

		// Reads the status from the error holder created above for the exit trace.
		int value = CdeApi.get_enum_KN_ERROR(errorStruct);
		Logger2.trace(Logger2.CARRIER_CATEGORY, Logger2.EXIT_COMPONENT, Logger2.CROSS_CARRIER_EXIT_LEVEL,
				"RETURNED crossCarrierSupport enabled--> errorCode: " + value);


	}


	@Override
	public void readSessionInfo(JSONObject locationSubscribeInfo) {
		KN_LOC_SUB_T LocationSubscriptionStruct = null;

		Logger2.info(TAG, "locationSubscribeInfo "+ "Entering");
		try {

			// getBoolean and getString throw JSONException if "subscribe" or "uri" is missing,
			// which the first catch handles.
			final boolean subscribeFlag = locationSubscribeInfo.getBoolean("subscribe");
			final String subscriptionId = locationSubscribeInfo.getString("uri");
			LocationSubscriptionStruct = new KN_LOC_SUB_T();

			List<String> items = new ArrayList<String>();

			items.add(subscriptionId);
			String[] uriArray = (String[])items.toArray(new String[0]);


			// The native call receives a single URI, so the count is always 1.
			LocationSubscriptionStruct.setCountList(items.size());
			// Defaults to 0 (unsubscribe); it becomes 1 only when subscribeFlag is true.
			LocationSubscriptionStruct.setIsSub(
				(short)0);
			if(subscribeFlag)
				LocationSubscriptionStruct.
				setIsSub((short)1);
			// Every request is sent as a group location subscription.
			LocationSubscriptionStruct.
				setSubType(KN_LOC_SUB_TYPE_E.KN_LOC_SUB_TYPE_GROUP);

			SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();

			// Only the error holder decides success; result is only logged.
			short result = CdeApi.KN_SubscribeLocation(LocationSubscriptionStruct, errorCode, uriArray);
			Logger2.info(TAG, "Return value of KN_SubscribeLocation: " + result + " Error code: " + CdeApi.get_enum_KN_ERROR(errorCode));
			if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorCode)) != KN_ERROR.KN_SUCCESS) {
				Logger2.info(TAG, "LocationSubscription Info Failed...");
			} else {
				Logger2.info(TAG, "LocationSubscription Info Succeed...");
			}
			pendingJson = null;
		}catch(JSONException e) {
			pendingJson = null;
			Logger2.info(TAG, "Exception in SetMapStatsInfo: " + e.getMessage());
			e.printStackTrace();
			// On failure the native struct is released here.
			if(LocationSubscriptionStruct != null) {
				LocationSubscriptionStruct.delete();
			}
		}catch(Exception ex){
			pendingJson = null;
			Logger2.info(TAG, "Exception in SetMapStatsInfo: " + ex.getMessage());
			ex.printStackTrace();
			if(LocationSubscriptionStruct != null) {
				LocationSubscriptionStruct.delete();
			}
		}catch(Throwable err){
			// Release the native struct before passing the error on
			if(LocationSubscriptionStruct != null) {
				LocationSubscriptionStruct.delete();
			}
			// Errors other than exceptions are passed on unchanged, and pendingJson is left as it
			// was.
			throw err;
		}

	}

	@Override
	public DeviceActivationState getNetworkInfo() {
		Logger2.info(TAG,"Entering ---- getDeviceState() -----");
		// ret stays null if the call fails with neither a network error nor a listener, or if the
		// state has no mapping.
		SWIGTYPE_p__KN_ERROR errorStruct = null;
		SWIGTYPE_p_KN_DEV_ACT_STATE snDevState = null;
		DeviceActivationState ret = null;
		try {

			errorStruct = CdeApi.new_KN_ERROR();
			// Native holder the call fills with the activation state; it is freed below after
			// being read.
			snDevState = CdeApi.new_KN_DEV_ACT_STATE();

			CdeApi.KN_GetDeviceActState(snDevState, errorStruct);

			int value = CdeApi.get_enum_KN_ERROR(errorStruct);
			Logger2.info(TAG, "-----------getDeviceState---------------: " + value);

			if (KN_ERROR.swigToEnum(value) == KN_ERROR.KN_SUCCESS) {
				// Maps the native activation state one to one onto the app enum; unknown values
				// give null.
				KN_DEV_ACT_STATE state = KN_DEV_ACT_STATE.swigToEnum((CdeApi.get_enum_KN_DEV_ACT_STATE(snDevState)));
				Logger2.info(TAG, "-----------KN_DEV_ACT_STATE-------------: " + state);

				switch(state)
				{
					case KN_DEV_STATE_NOT_ACTIVATED:
						ret = DeviceActivationState.ENUM_DEV_STATE_NOT_ACTIVATED;
						break;

					case KN_DEV_STATE_ACTIVATED:
						ret = DeviceActivationState.ENUM_DEV_STATE_ACTIVATED;
						break;

					case KN_DEV_STATE_SIM_SWAP:
						ret = DeviceActivationState.ENUM_DEV_STATE_SIM_SWAP;
						break;

					case KN_DEV_STATE_DATA_RESET:
						ret = DeviceActivationState.ENUM_DEV_STATE_DATA_RESET;
						break;

					default:
						ret = null;
				}
			}

			// Frees the native state holder on every path that gets this far.
			CdeApi.free(new SWIGTYPE_p_void(SWIGTYPE_p_KN_DEV_ACT_STATE.getCPtr(snDevState),
					false));
			// A network error gives NETWORK_ERROR without notifying the listener. Other failures
			// notify login failed, but only when a listener is set.
			if (KN_ERROR.swigToEnum(value) == KN_ERROR.KN_NETWORK_ERROR)
				return DeviceActivationState.ENUM_NETWORK_ERROR;
			else if (KN_ERROR.swigToEnum(value) != KN_ERROR.KN_SUCCESS && listener != null) {
				listener.onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_FAILED, ErrorCode.ENUM_FAILURE);
				return DeviceActivationState.ENUM_INVALID_DEV_ACT_STATE;
			}

		}
		catch (Exception e) {

			// Any exception is reported as not activated rather than invalid.
			ret = DeviceActivationState.ENUM_DEV_STATE_NOT_ACTIVATED;
		}
		Logger2.info(TAG, "Exiting ---- getDeviceState() -----");
		return ret;
	}

    /*
     * Drives a native engine through its lifecycle (init, start, login, stop) and queries it for
     * client type, address, dial plan and configuration data. Each native error code is translated
     * into the app's ErrorCode, ClientType, String or JSON results. Every method allocates a fresh
     * native error holder, makes one main CdeApi call, reads the error back and branches on it;
     * exceptions are logged and become a failure, null or partial result. The public int state field
     * is the lifecycle code the methods share: init sets 15, start sets 18, a failed start or login
     * sets 9, a stop sets 2 and cancelling profile selection sets 3. buildConfigRequest and
     * buildStartRequest read state to skip or adjust their engine call. readNetworkConfig hands JSON
     * to a waiting thread through lock, readyCondition, mapStatsPending and pendingJson.
     */
    /**
     * Each SessionState method is backed by one engine call, and the pairing must be read from the
     * bodies, not the names: for example buildCloseRequest runs KN_InitEngine, buildProfileRequest
     * runs KN_StartEngine, buildStartRequest runs KN_Login and buildConfigRequest runs KN_StopEngine.
     */

    /**
     * Reports a focus event: only ENUM_CALLABLE_SCREEN_TRAVERSAL maps to KN_UI_CALLABLE_SCREEN,
     * and every other value, including null (the == test simply fails), maps to KN_UI_APP. The
     * engine result is only logged.
     */
    @Override
    public void setListener(TraversalEvent event) {
        try {
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            if (event == TraversalEvent.ENUM_CALLABLE_SCREEN_TRAVERSAL) {
                CdeApi.KN_TrackUserAction(KN_UI_COMPONENT.KN_UI_CALLABLE_SCREEN, KN_UI_EVENT.KN_UI_IN_FOCUS, _p_err);
            } else {
                CdeApi.KN_TrackUserAction(KN_UI_COMPONENT.KN_UI_APP, KN_UI_EVENT.KN_UI_IN_FOCUS, _p_err);
            }
            Logger2.debug(TAG, "-------- recordActivityTraversal Error code:"
                    + CdeApi.get_enum_KN_ERROR(_p_err));
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
    }

    @Override
    public String getAddress() {
        // Returns null on any engine error or exception, so callers must handle null as well as a
        // string.
        try {
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            // The engine gets a fixed 25-byte buffer with no size argument and reports how many
            // bytes it wrote through length.
            byte[] tgSMSAddress = new byte[25];

            intp length = new intp();
            CdeApi.KN_GetTUSMSAddress(tgSMSAddress, length.cast(), _p_err);
            int err = CdeApi.get_enum_KN_ERROR(_p_err);

            String mSMSAddress = new String();
            if (KN_ERROR.swigToEnum(err) == KN_ERROR.KN_SUCCESS) {
                // Only the first length bytes are decoded with the platform default charset; for
                // example, length 12 gives a 12-character string and the rest of the buffer is
                // ignored.
                mSMSAddress = new String(tgSMSAddress, 0, length.value());
                Logger2.debug(TAG, "--KN_GetTUSMSAddress: " + mSMSAddress);
                return mSMSAddress;
            }
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
        return null;
    }

    @Override
    public ClientType getConfig() {
        // Starts as ENUM_INVALID_CLIENT_TYPE so an engine error or exception returns that value,
        // never null.
        ClientType _clientType = ClientType.ENUM_INVALID_CLIENT_TYPE;
        try {
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            SWIGTYPE_p_KN_CLIENT_TYPE _p_clientType1 = CdeApi.new_KN_CLIENT_TYPE();

            CdeApi.KN_GetClientType(_p_clientType1, _p_err);
            int _error = CdeApi.get_enum_KN_ERROR(_p_err);

            Logger2.debug(TAG, "KN_GetClientType: " + _error);
            if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_SUCCESS) {
                int type = CdeApi.get_enum_KN_CLIENT_TYPE(_p_clientType1);
                KN_CLIENT_TYPE clientType = KN_CLIENT_TYPE.swigToEnum(type);
                Logger2.debug(TAG, "CDE KN_CLIENT_TYPE: " + clientType);

                // Conversion goes through the numeric value, so ClientType.fromValue must accept
                // the same numbers that KN_CLIENT_TYPE uses.
                _clientType = ClientType.fromValue(clientType.swigValue());
                Logger2.debug(TAG, " PLT EnumClientType Converted: " + _clientType);
            }
            // Releases the native client-type holder on both the success and error paths. The
            // wrapper is built with false (not owning), so this explicit free is what releases it.
            CdeApi.free(new SWIGTYPE_p_void(SWIGTYPE_p_KN_CLIENT_TYPE.getCPtr(_p_clientType1), false));
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
        Logger2.debug(TAG, "PLT KN_CLIENT_TYPE: " + _clientType.getValue());
        return _clientType;
    }

    @Override
    public ErrorCode buildConfigRequest() {
        try {
            // States 14 and 8 return success without touching the engine: 14 becomes 2 and 8
            // becomes 4.
            if (state == 14) {
                state = 2;
                return ErrorCode.ENUM_SUCCESS;
            } else if (state == 8) {
                state = 4;
                return ErrorCode.ENUM_SUCCESS;
            }
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            Logger2.trace(Logger2.SOURCE_ENGINE, Logger2.PHASE_ENGINE_CALL, Logger2.MARK_ENGINE_CALL, "CALLED appStop");
            CdeApi.KN_StopEngine(_p_err);
            int _error = CdeApi.get_enum_KN_ERROR(_p_err);
            Logger2.debug(TAG, "appStop error Code: " + _error);
            Logger2.trace(Logger2.SOURCE_ENGINE, Logger2.PHASE_RETURN, Logger2.MARK_ENGINE_RETURN, "RETURNED appStop--> errorCode: " + _error);

            // Only a successful stop moves state to 2; a logged-out result leaves state unchanged.
            if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_SUCCESS) {
                state = 2;
                return ErrorCode.ENUM_SUCCESS;
            } else if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_LOGGED_OUT) {
                // With APP_STOP_RECOVERY on, a logged-out stop marks logout in settings if it is
                // not already marked. ENUM_CLIENT_LOGGED_OUT is returned whether or not the flag
                // is on.
                if (FeatureFlags.APP_STOP_RECOVERY) {
                    if (GlobalSettingsAgent.getInstance().isLogoutMarked() == false) {
                        GlobalSettingsAgent.getInstance().setLogoutMarked(true);
                    }
                }
                return ErrorCode.ENUM_CLIENT_LOGGED_OUT;
            } else if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_INTERNAL_ERROR) {
                // An internal error counts as a successful stop only under APP_STOP_RECOVERY,
                // which also sets state 2 and marks logout. Without the flag it falls through to
                // ENUM_FAILURE with state unchanged.
                if (FeatureFlags.APP_STOP_RECOVERY) {
                    Logger2.debug(TAG, "appStop()  KN_ERROR.KN_INTERNAL_ERROR");
                    state = 2;
                    if (GlobalSettingsAgent.getInstance().isLogoutMarked() == false) {
                        GlobalSettingsAgent.getInstance().setLogoutMarked(true);
                    }
                    return ErrorCode.ENUM_SUCCESS;
                }
            }
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public void setCallback(AppEvent event) {
        try {
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            // Only these three app events reach KN_TrackAppEvent, and any other value makes no
            // engine call. A null event makes the enum switch throw, which the catch logs.
            switch (event) {
                case ENUM_EVENT_APP_DATA_INIT:
                    CdeApi.KN_TrackAppEvent(KN_APP_EVENT.KN_EVT_APP_DATA_INIT, _p_err);
                    break;
                case ENUM_EVENT_APP_NTWK_WAIT:
                    CdeApi.KN_TrackAppEvent(KN_APP_EVENT.KN_EVT_APP_NTWK_WAIT, _p_err);
                    break;
                case ENUM_EVENT_APP_UI_READY:
                    CdeApi.KN_TrackAppEvent(KN_APP_EVENT.KN_EVT_APP_UI_READY, _p_err);
                    break;
                default:
                    break;
            }

            int _error = CdeApi.get_enum_KN_ERROR(_p_err);
            Logger2.debug(TAG, "KN_TrackAppEvent: " + _error);
            KN_ERROR error = KN_ERROR.swigToEnum(_error);
            if (error == KN_ERROR.KN_SUCCESS) {
                return;
            }
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
    }

    @Override
    public ErrorCode buildCloseRequest() {
        try {
            // State 15 is set before the native init so readers see init in progress. It stays 15
            // on success and falls back to 1 on an engine error or exception.
            state = 15;
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            Logger2.trace(Logger2.SOURCE_ENGINE, Logger2.PHASE_ENGINE_CALL, Logger2.MARK_ENGINE_CALL, "CALLED appInit");
            CdeApi.KN_InitEngine(_p_err);
            int _error = CdeApi.get_enum_KN_ERROR(_p_err);
            Logger2.trace(Logger2.SOURCE_ENGINE, Logger2.PHASE_RETURN, Logger2.MARK_ENGINE_RETURN, "RETURNED appInit--> errorCode: " + _error);
            Logger2.debug(TAG, "KN_AppInit: " + _error);
            if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_SUCCESS) {
                Logger2.debug(TAG, "----------appInit()->callingSetCDEGenericAPI()-----------");
                // PocMisc's generic-API setup runs only after a successful init.
                ApiManager.getInstance().callingSetCdeGenericApi(8);
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
        state = 1;
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public int countItems(ConfigInfoType configType) {
        // Stays 0 on engine error, unavailable subscriber info or exception, so a returned 0
        // cannot be told apart from a real count of zero.
        int _count = 0;
        try {
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            intp length = new intp();
            // The engine writes an int into length's native storage through this untyped pointer;
            // false means the wrapper does not own that memory.
            SWIGTYPE_p_void _clientInfo = new SWIGTYPE_p_void(intp.getCPtr(length), false);
            switch (configType) {
                case ENUM_DISPATCH_SW_UPGRADE_INFO:
                    CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_DISPATCH_SW_UPGRADE_INFO, _clientInfo, _p_err);
                    break;
                case ENUM_UFMI_STATUS:
                    CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_UFMI_STATUS, _clientInfo, _p_err);
                    break;
                case ENUM_IPA_ALERT_TIMER_CONFIG_INFO:
                    CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_IPA_ALERT_TIMER_CONFIG_INFO, _clientInfo, _p_err);
                    break;
                case ENUM_NETWORK_DOWN_WAIT_TIMER_INFO:
                    CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_NETWORK_DOWN_WAIT_TIMER_INFO, _clientInfo, _p_err);
                    break;
                case ENUM_HOOK_SIGNALING_CONFIG_INFO:
                    CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_HOOK_SIGNALLING_INFO, _clientInfo, _p_err);
                    break;
                // Config types other than the five listed make no engine call.
                default:
                    break;
            }
            int _error = CdeApi.get_enum_KN_ERROR(_p_err);
            if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_SUCCESS) {
                _count = length.value();
                Logger2.debug(TAG, "----KN_GetConfigInfo: " + _count);
            } else if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE) {
                Logger2.debug(TAG, "----KN_GetConfigInfo: KN_ERROR.KN_SUBSCRIBER_INFO_UNAVAILABLE");
            }
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
        return _count;
    }

    @Override
    public void readNetworkConfig(JSONObject info) {
        Logger2.debug(TAG, "setMapstatsData Entering");
        // The whole handoff runs under lock because Condition.signal requires the lock to be held
        // and pendingJson is read by the woken thread.
        lock.lock();
        try {
            // Stored before branching, so the latest object, even null, is what a waiter reads.
            pendingJson = info;
            // A pending waiter takes priority. The flag is cleared so a second call does not
            // signal again, and no map-stats update goes to the engine on this path.
            if (mapStatsPending) {
                mapStatsPending = false;
                readyCondition.signal();
            } else {
                // With no waiter, only a non-null object triggers KN_UpdateMapStats; a null one
                // does nothing further, and an engine failure is only logged.
                if (info != null) {
                    SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
                    CdeApi.KN_UpdateMapStats((short) 0, _p_err);
                    Logger2.debug(TAG, "KN_UpdateMapStats:" + CdeApi.get_enum_KN_ERROR(_p_err));
                    if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(_p_err)) != KN_ERROR.KN_SUCCESS) {
                        Logger2.debug(TAG, "Failed to update mapstats");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlocking in finally keeps an exception from leaving the lock held and blocking
            // later callers.
            lock.unlock();
        }
    }

    @Override
    public JSONObject getProfile() {
        JSONObject talkGroupsinfo = new JSONObject();
        try {
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            KN_TalkGroups_Config_Info talkGroups_config_info = new KN_TalkGroups_Config_Info();
            // The native struct is passed as an untyped, non-owning pointer so the engine fills it
            // in place.
            SWIGTYPE_p_void _clientInfo = new SWIGTYPE_p_void(KN_TalkGroups_Config_Info.getCPtr(talkGroups_config_info), false);
            Logger2.trace(Logger2.SOURCE_CONFIG_CALL, Logger2.PHASE_CONFIG_CALL, Logger2.MARK_CONFIG_CALL, "CALLED KN_GetConfigInfo KN_TALKGROUPS_CONFIG_INFO");
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_TALKGROUPS_CONFIG_INFO, _clientInfo, _p_err);
            int _error = CdeApi.get_enum_KN_ERROR(_p_err);
            Logger2.debug(TAG, "--- KN_GetConfigInfo error code:" + _error);
            Logger2.trace(Logger2.SOURCE_CONFIG_RETURN, Logger2.PHASE_RETURN, Logger2.MARK_CONFIG_RETURN, "RETURNED KN_GetConfigInfo KN_TALKGROUPS_CONFIG_INFO -->" + _error);
            if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_SUCCESS) {
                // Re-wraps the same native pointer without ownership to read the filled fields.
                // The result holds exactly two keys, for example
                // {"maxChannels":16,"channelsPerZone":4}.
                talkGroups_config_info = new KN_TalkGroups_Config_Info(SWIGTYPE_p_void.getCPtr(_clientInfo), false);
                talkGroupsinfo.put("maxChannels", talkGroups_config_info.getMaxChannels());
                talkGroupsinfo.put("channelsPerZone", talkGroups_config_info.getChannelsPerZone());
            } else {
                Logger2.debug(TAG, "Error in Config data " + KN_ERROR.swigToEnum(_error));
                // An engine error returns null, but an exception returns the empty or partly
                // filled object, so callers must handle both.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return talkGroupsinfo;
    }

    @Override
    public ErrorCode buildProfileRequest() {
        try {
            int _error;
            Logger2.debug(TAG, "startEngine()");
            DeviceLoginType loginType = getDeviceLoginType2();
            Logger2.debug(TAG, "---- startEngine() loginType-----" + loginType);
            // Login is marked in progress (18) before any checks; every path that does not end in
            // engine success sets 9.
            state = 18;
            AppVersionInfo mCarrierLib = AppVersionInfo.getInstance();

            SubscriptionState policy = getPolicy();
            boolean isInstaDrxEnabled = false;
            if (policy == SubscriptionState.ENUM_SUBSCRIPTION_ENABLED) {
                isInstaDrxEnabled = ApiManager.getInstance().isInstaDrxActive();
                Logger2.debug(TAG, "appLogin isInstaDrxActiveFS=" + isInstaDrxEnabled);
            }

            // The getVolumeLevel value is published as a string before the comparisons below use
            // it.
            GlobalSettingsAgent.isApnFrameworkForDevice = String.valueOf(mCarrierLib.getVolumeLevel());
            // When subscription is enabled and getVolumeLevel is below getRoutingMode,
            // version-upgraded is set. If getSignalStrength is also at least 8.3, four alert and
            // colour settings are turned on as well; for example, 8.3 qualifies and 8.29 does not.
            if (policy == SubscriptionState.ENUM_SUBSCRIPTION_ENABLED &&
                    (mCarrierLib.getVolumeLevel() < mCarrierLib.getRoutingMode())) {
                if (mCarrierLib.getSignalStrength() >= 8.3) {
                    Logger2.debug(TAG, "droidApiManager.getAppVersionName() >= 8.3 ===== ");
                    SettingsMgr.getInstance().setIpaEnabled(true);
                    SettingsMgr.getInstance().setMissCallAlertEnabled(true);
                    SettingsMgr.getInstance().setAudioAlertEnabled(true);
                    SettingsMgr.getInstance().setGroupColorEnabled(true);
                }
                GlobalSettingsAgent.getInstance().setVersionUpgraded(true);
            }

            // New-version-detected depends only on this comparison, not on the subscription
            // policy.
            if (mCarrierLib.getRoutingMode() > mCarrierLib.getVolumeLevel()) {
                GlobalSettingsAgent.getInstance().setNewVersionDetected(true);
            }
            Logger2.debug(TAG, "------------ KN_StartEngine() Current Version is "
                    + mCarrierLib.getRoutingMode() + "and Stored Version is " + mCarrierLib.getVolumeLevel());

            // This branch calls setClientFeatureSet2 only when a feature-set update is pending.
            // Whenever it is taken, for example for an enabled-subscription version jump alone, it
            // still blocks the InstaDrx branch below.
            if ((policy == SubscriptionState.ENUM_SUBSCRIPTION_ENABLED &&
                    (mCarrierLib.getVolumeLevel() < mCarrierLib.getRoutingMode())) || GlobalSettingsAgent.getInstance().isFeatureSetUpdatePending()) {
                Logger2.debug(TAG, "------------ KN_StartEngine() the New Version is Detected -" +
                        "------ Version is " + mCarrierLib.getRoutingMode());
                if (GlobalSettingsAgent.getInstance().isFeatureSetUpdatePending()) {
                    setClientFeatureSet2();
                }
            } else if (policy == SubscriptionState.ENUM_SUBSCRIPTION_ENABLED &&
                    (CallWindowController.getInstance().isInstaDrxSupported() && !isInstaDrxEnabled
                            && !GlobalSettingsAgent.getInstance().isInstaDrxFeatureUpdated()
                            || !CallWindowController.getInstance().isInstaDrxSupported()
                            && isInstaDrxEnabled && !GlobalSettingsAgent.getInstance().isInstaDrxFeatureUpdated())) {
                // Reached when subscription is enabled, InstaDrx support and the active flag
                // disagree (supported but inactive, or active but unsupported), and the InstaDrx
                // feature update is not yet recorded; && binds tighter than ||.
                Logger2.debug(TAG, "KN_StartEngine setClientFeatureSet to update InstaDRX featurebit");
                // The in-progress flag is set before the attempt and cleared only if
                // setClientFeatureSet2 returns false. On true it stays set and execution still
                // continues to KN_StartEngine.
                GlobalSettingsAgent.getInstance().setInstaDrxUpdateInProgress(true);

                if (setClientFeatureSet2()) {
                    Logger2.debug(TAG, "Not returning for Implicit user as StartEngine is to be called by PLT");
                } else {
                    GlobalSettingsAgent.getInstance().setInstaDrxUpdateInProgress(false);
                }
            }

            Logger2.debug(TAG, "Entering ---- KN_StartEngine() -----");
            AppVersionInfo.getInstance().disableSpeaker();
            AppVersionInfo.getInstance().enableSpeaker();

            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            CdeApi.KN_StartEngine(_p_err);
            _error = CdeApi.get_enum_KN_ERROR(_p_err);
            Logger2.debug(TAG, " Exiting KN_StartEngine(): " + _error);
            Logger2.trace(Logger2.SOURCE_ENGINE, Logger2.PHASE_RETURN, Logger2.MARK_ENGINE_RETURN, "RETURNED KN_StartEngine--> errorCode:" + _error);
            // Success leaves state at 18. Feature-set pending marks client FS pending, sets 9 and
            // returns its own code, and any other error or exception sets 9 and reports failure.
            if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            } else if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_PUT_CLIENT_FS_PENDING) {
                GlobalSettingsAgent.getInstance().setClientFsPending(true);
                state = 9;
                return ErrorCode.ENUM_UPDATE_CLIENT_FS_PENDING;
            }
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
        state = 9;
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public void reset() {
        try {
            // Stored user profiles are cleared, state becomes 3 and EventTracker is notified with
            // event 9, all before the engine is asked to cancel.
            GlobalSettingsAgent
                    .getInstance().setUserProfiles(new JSONArray());
            state = 3;
            EventTracker.getInstance().track(9);
            Logger2.debug(TAG, "Cancel user profile selection");
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            CdeApi.KN_CancelUserProfileSelection(_p_err);
            int _error = CdeApi.get_enum_KN_ERROR(_p_err);
            Logger2.debug(TAG, "KN_CancelUserProfileSelection: " + _error);
            // The presence manager is told of the cancellation whatever the engine returned, since
            // the error is only logged.
            UIController.getInstance().getPresenceManager().onProfileSelectionCancelled();
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
    }

    @Override
    public String[] getNames() {
        try {
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();

            // Three 10-byte buffers, each passed with its capacity 10; the engine reports the real
            // lengths through the intp holders.
            byte[] country_code = new byte[10];
            intp c_len = new intp();
            byte[] idc = new byte[10];
            intp idc_len = new intp();
            byte[] ndc = new byte[10];
            intp ndc_len = new intp();

            CdeApi.KN_GetCDEDialPlan(country_code, 10, c_len.cast(), idc,
                    10, idc_len.cast(), ndc,
                    10, ndc_len.cast(), _p_err);

            int _error = CdeApi.get_enum_KN_ERROR(_p_err);
            // Result order is fixed: [0] country code, [1] idc, [2] ndc.
            String[] details = new String[3];
            if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_SUCCESS) {

                // Each string uses only its reported length; for example, c_len 2 gives a
                // two-character country code.
                details[0] = new String(country_code, 0, c_len.value());
                details[1] = new String(idc, 0, idc_len.value());
                details[2] = new String(ndc, 0, ndc_len.value());

                Logger2.debug(TAG, "--KN_GetCDEDialPlan: CC = " + details[0] + "IDC = " + details[1] + "NDC = " + details[2]);
                return details;
            }
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
        // null means the engine call failed or threw; no partial array is returned.
        return null;
    }

    @Override
    public ErrorCode buildStartRequest() {
        try {
            // States 50, 51 and 52 are rewritten before login: to 3 when UiEventStateMachine
            // reports state 2, otherwise to 18. Any other state is left as it is.
            if (state == 50
                    || state == 51
                    || state == 52) {
                Logger2.debug(TAG, "mEngineState : " + state);
                if (UiEventStateMachine.getInstance().getState() == 2) {
                    Logger2.debug(TAG, "Setting state as ENUM_STATE_APP_LOGGED_IN");
                    state = 3;
                } else {
                    Logger2.debug(TAG, "Setting state as ENUM_STATE_APP_LOGIN_IN_PROGRESS");
                    state = 18;
                }
            }
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            Logger2.trace(Logger2.SOURCE_ENGINE, Logger2.PHASE_ENGINE_CALL, Logger2.MARK_ENGINE_CALL, "CALLED knLogin()");
            CdeApi.KN_Login(_p_err);
            int _error = CdeApi.get_enum_KN_ERROR(_p_err);
            Logger2.debug(TAG, "KN_Login: " + _error);
            Logger2.trace(Logger2.SOURCE_ENGINE, Logger2.PHASE_RETURN, Logger2.MARK_ENGINE_RETURN, "RETURNED appLogin--> errorCode:" + _error);
            // Success keeps the state set above. Feature-set pending sets 9 and returns its own
            // code, and other errors or exceptions set 9 and fail.
            if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            } else if (KN_ERROR.swigToEnum(_error) == KN_ERROR.KN_PUT_CLIENT_FS_PENDING) {
                GlobalSettingsAgent.getInstance().setClientFsPending(true);
                state = 9;
                return ErrorCode.ENUM_UPDATE_CLIENT_FS_PENDING;
            }
        } catch (Exception _ex) {
            Logger2.error(TAG, _ex);
        }
        state = 9;
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public void setRetryCount(int tabinfo) {
        try {
            SWIGTYPE_p__KN_ERROR _p_err = CdeApi.new_KN_ERROR();
            Logger2.debug(TAG, "KN_SetTabInfo: calling with Tab Info ->  " + tabinfo);
            Logger2.trace(Logger2.SOURCE_CONFIG_CALL, Logger2.PHASE_CONFIG_CALL, Logger2.MARK_CONFIG_CALL, "CALLED KN_SetTabInfo");
            // The int is converted with KN_TAB_INFO.swigToEnum, so it must match a KN_TAB_INFO
            // value. Any exception from the conversion or the call is caught and printed, and the
            // caller gets no sign of failure.
            CdeApi.KN_SetTabInfo(KN_TAB_INFO.swigToEnum(tabinfo), _p_err);
            int _error = CdeApi.get_enum_KN_ERROR(_p_err);
            Logger2.trace(Logger2.SOURCE_CONFIG_RETURN, Logger2.PHASE_RETURN, Logger2.MARK_CONFIG_RETURN, "RETURNED ->KN_SetTabInfo");
            Logger2.debug(TAG, "KN_SetTabInfoerror :-" + _error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONArray getHistory() {
        // Returns the array filled by fillTgScanLists. If that throws, whatever was added before
        // the failure is returned, and null only if the array was never created.
        JSONArray parr = null;
        try {
            Logger2.debug(TAG, "------ getAllTGScLists() ------");
            parr = new JSONArray();
            fillTgScanLists(parr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parr;
    }

    // Bridges app requests to the native CDE API.

    /**
     * Executes generic CDE API calls and normalizes generic data results.
     *
     * @param input       request payload containing api id, arg count, arg types, and arg data
     * @param isProblemId true to pass the result on to the call policy
     * @return JSON result containing request echo plus generic data result list
     */
    @Override
    public JSONObject getCDEGenericAPI(JSONObject input, boolean isProblemId) {

        boolean result = false;
        int errorCode = KN_ERROR.KN_FAILURE.swigValue();

        JSONObject genericDataResult = new JSONObject();

        int apiId = -1;
        int argCount = 0;
        KN_GenericArgStructure_Array knGenericArgStructure_Array = null;
        KN_GenericArgStructure[] knft = null;

        try {
            Logger2.debug(TAG, " getCDEGenericAPI Start");
            apiId = input.getInt("apiId");
            argCount = input.getInt("argCount");
            JSONArray argType = input.getJSONArray("argType");
            JSONArray argData = input.getJSONArray("argData");
            if (argCount < 0 || argCount > argType.length()) {
                throw new JSONException("argCount out of range: " + argCount);
            }

            genericDataResult.put("apiId", apiId);
            genericDataResult.put("argCount", argCount);

            JSONArray argTypeResponse = new JSONArray();
            JSONArray argDataResponse = new JSONArray();
            knft = new KN_GenericArgStructure[argCount];
            int i, j;
            SWIGTYPE_p_void data = null;
            long ptrValue;

            // alloc memory
            knGenericArgStructure_Array = new KN_GenericArgStructure_Array(argCount);

            for (i = 0; i < argCount; ++i) {
                int dataType = argType.getInt(i);

                knft[i] = new KN_GenericArgStructure();
                switch (dataType) {
                    case 1: {
                        intp integer = new intp();
                        data = new SWIGTYPE_p_void(intp.getCPtr(integer), false);
                        knft[i].setData(data);
                        knft[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_INT_P.ordinal());
                        break;
                    }
                    case 2: {
                        intp integer = new intp();
                        if (apiId == KN_GENERIC_API_ID.KN_GENERIC_API_ID_PDS_RESULT.swigValue()) {
                            JSONObject value = argData.getJSONObject(i);
                            integer.assign((int) value.getLong("value"));
                        }
                        data = new SWIGTYPE_p_void(intp.getCPtr(integer), false);
                        knft[i].setData(data);
                        knft[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_UINT_P.ordinal());
                        break;
                    }
                    case 0: {
                        intp integer = new intp();
                        data = new SWIGTYPE_p_void(intp.getCPtr(integer), false);
                        knft[i].setData(data);
                        knft[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_BOOL_P.ordinal());
                        break;
                    }
                    case 3: {
                        JSONObject genStringObject = argData.getJSONObject(i);
                        int size = genStringObject.getInt("length");
                        if (size < 0) {
                            throw new JSONException("length out of range: " + size);
                        }

                        JSONArray buflen = null;
                        try {
                            buflen = genStringObject.getJSONArray("count");
                        } catch (JSONException e) {
                            // buffer sizes are optional
                        }

                        knft[i].setGenericStringArrayLen(size);
                        KN_GenericString_Array knGenericContactInfoArr = new KN_GenericString_Array(size);

                        for (j = 0; j < size; ++j) {
                            int bufferSize = 1024;
                            KN_GenericString knGenericContactInfo = new KN_GenericString();
                            Logger2.debug(TAG, "ptrValue of knGenericString: " + KN_GenericString.getCPtr(knGenericContactInfo));
                            if (buflen != null) {
                                try {
                                    bufferSize = buflen.getInt(j);
                                } catch (Exception e) {
                                    // no usable size given, keep the default
                                }
                            }
                            char[] arr = new char[bufferSize];
                            knGenericContactInfo.setPbuf(new String(arr));
                            knGenericContactInfo.setBufLen(bufferSize);
                            knGenericContactInfo.setBufSize(bufferSize);
                            knGenericContactInfoArr.setitem(j, knGenericContactInfo);
                        }
                        SWIGTYPE_p_p_KN_GenericString pGenericStringArray = knGenericContactInfoArr.cast();
                        ptrValue = SWIGTYPE_p_p_KN_GenericString.getCPtr(pGenericStringArray);
                        Logger2.debug(TAG, "ptrValue while alloc : " + ptrValue);
                        data = new SWIGTYPE_p_void(ptrValue, false);
                        knft[i].setData(data);
                        knft[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_GEN_STRING_ARRAY.ordinal());
                        break;
                    }
                }//switch
            }//for

            for (i = 0; i < argCount; ++i) {
                knGenericArgStructure_Array.setitem(i, knft[i]);
            }

            SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
            CdeApi.KN_FetchGenericData(apiId, argCount, knGenericArgStructure_Array.cast(), errorValue);
            errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
            result = true;

            if (KN_GENERIC_API_ID.KN_GENERIC_API_ID_PDS_RESULT.swigValue() == apiId) { //specially handling this api in case of failure
                if (KN_GENERIC_API_ID.KN_GENERIC_API_ID_PDS_RESULT.swigValue() != apiId || KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
                    Logger2.debug(TAG, " getCDEGenericAPI CDE errorCode: " + errorCode);
                    result = false;
                }
            }

            if (result) {
                for (i = 0; i < argCount; ++i) {
                    JSONObject genericDataItem = new JSONObject();

                    KN_GenericArgStructure _argStructure = knGenericArgStructure_Array.getitem(i);
                    KN_GENERIC_DATA_TYPE genDataType = _argStructure.getDataType();

                    switch (genDataType) {
                        case KN_GENERIC_DATA_TYPE_BOOL_P: {
                            intp integer = new intp();
                            ptrValue = SWIGTYPE_p_void.getCPtr(_argStructure.getData());
                            integer = new intp(ptrValue, false);
                            boolean value = integer.value() == 1;
                            argTypeResponse.put(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_BOOL_P.ordinal());
                            genericDataItem.put("value", value);
                            break;
                        }
                        case KN_GENERIC_DATA_TYPE_INT_P: {
                            intp integer = new intp();
                            ptrValue = SWIGTYPE_p_void.getCPtr(_argStructure.getData());
                            integer = new intp(ptrValue, false);
                            int value = integer.value();
                            argTypeResponse.put(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_INT_P.ordinal());
                            genericDataItem.put("value", value);
                            break;
                        }
                        case KN_GENERIC_DATA_TYPE_UINT_P: {
                            intp integer = new intp();
                            ptrValue = SWIGTYPE_p_void.getCPtr(_argStructure.getData());
                            integer = new intp(ptrValue, false);
                            int value = integer.value();
                            argTypeResponse.put(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_UINT_P.ordinal());
                            genericDataItem.put("value", value);
                            break;
                        }
                        case KN_GENERIC_DATA_TYPE_GEN_STRING_ARRAY: {
                            int len = _argStructure.getGenericStringArrayLen();
                            ptrValue = SWIGTYPE_p_void.getCPtr(_argStructure.getData());
                            Logger2.debug(TAG, "ptrValue while fetch : " + ptrValue);
                            KN_GenericString_Array knGenStrArray = KN_GenericString_Array.frompointer(new SWIGTYPE_p_p_KN_GenericString(ptrValue, false));
                            JSONArray tempArr = new JSONArray();

                            for (j = 0; j < len; ++j) {
                                KN_GenericString gs = knGenStrArray.getitem(j);
                                tempArr.put(gs.getPbuf());
                            }
                            argTypeResponse.put(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_GEN_STRING_ARRAY.ordinal());
                            genericDataItem.put("value", tempArr);
                            break;
                        }
                        default:
                            break;
                    }
                    argDataResponse.put(genericDataItem);
                }//for

                genericDataResult.put("argumenType", argTypeResponse);
                genericDataResult.put("argumenData", argDataResponse);
            }
            Logger2.debug(TAG, " getCDEGenericAPI End genericDataResult: " + genericDataResult.toString());
        } catch (Exception e) {
            result = false;
            Logger2.debug(TAG, " getCDEGenericAPI  Exception" + e.getMessage());
        }
        if (KN_GENERIC_API_ID.KN_GENERIC_API_ID_PDS_RESULT.swigValue() == apiId && !result && listener != null) {
            Logger2.debug(TAG, " getCDEGenericAPI KN_GENERIC_API_ID_PDS_RESULT : " + errorCode);
            listener.onPdsResultError(errorCode, null);
            return genericDataResult;
        }
        if (isProblemId) {
            UIController.getInstance().getCallPolicy().onGenericDataResult(genericDataResult);
        }
        return genericDataResult;
    }

    /*set map stats info in the CDE service, or hand the input to a waiting caller*/
    @Override
    public void readHistory(JSONObject input) {
        Logger2.debug(TAG, "SetMapStatsInfo Entering");
        lock.lock();
        KN_MapStatsParams knMapStatsParams = null;
        try {
            pendingJson = input;
            if (mapStatsPending) {
                // the waiting caller reads pendingJson, so it is left set
                mapStatsPending = false;
                readyCondition.signal();
            } else {
                knMapStatsParams = new KN_MapStatsParams();

                int_Array numMapAPICalls = new int_Array(5);

                int placeCount = input.getInt("Place-Counter");
                numMapAPICalls.setitem(KN_MAP_API_TYPE.KN_MAP_WEB_SERVICE_API.ordinal(), placeCount);

                int androidCount = input.getInt("Android-API-Counter");
                numMapAPICalls.setitem(KN_MAP_API_TYPE.KN_MAP_ANDROID_API.ordinal(), androidCount);

                int javaScriptCount = input.getInt("Javascript-API-Counter");
                numMapAPICalls.setitem(KN_MAP_API_TYPE.KN_MAP_JAVA_SCRIPT_API.ordinal(), javaScriptCount);

                int dirCount = input.getInt("GEO_DIRECTION_COUNTER");
                numMapAPICalls.setitem(KN_MAP_API_TYPE.KN_MAP_DIRECTION_API.ordinal(), dirCount);

                int geoCount = input.getInt("Reverse-Geocode-Counter");
                numMapAPICalls.setitem(KN_MAP_API_TYPE.KN_MAP_GEO_CODING_API.ordinal(), geoCount);

                knMapStatsParams.setNumOfMapApiCall(numMapAPICalls.cast());

                JSONArray mdnList = input.getJSONArray("MDN_LIST");
                List<String> uniqueMdn = new ArrayList<String>();
                String mdn;

                for (int i = 0; i < mdnList.length(); i++) {
                    mdn = mdnList.getString(i);
                    if (!uniqueMdn.contains(mdn)) {
                        uniqueMdn.add(mdn);
                    }
                }

                knMapStatsParams.setMdnCount(uniqueMdn.size());
                String[] mdnListArray = uniqueMdn.toArray(new String[0]);

                SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
                short retVal = CdeApi.KN_SetMapStatsInfo(knMapStatsParams, error, mdnListArray);
                Logger2.debug(TAG, "Return value of KN_SetMapStatsInfo: " + retVal
                        + " Error code: " + CdeApi.get_enum_KN_ERROR(error));
                if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(error)) != KN_ERROR.KN_SUCCESS) {
                    Logger2.debug(TAG, "Failed to update mapstatsInfo");
                }
                pendingJson = null;
            }
        } catch (JSONException e) {
            pendingJson = null;
            Logger2.debug(TAG, "Exception in SetMapStatsInfo: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            pendingJson = null;
            Logger2.debug(TAG, "Exception in SetMapStatsInfo: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (knMapStatsParams != null)
                knMapStatsParams.delete();
            lock.unlock();
        }
    }

    @Override
    public ErrorCode buildAppStateRequest(KN_APP_STATE value) {
        try {
            SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
            Logger2.debug(TAG, "KN_CurrentAppState: calling with App state ->  " + value);
            Logger2.trace(Logger2.CALL_TAG, Logger2.CALL_MODULE, Logger2.CALL_TARGET, "CALLED KN_CurrentAppState");
            CdeApi.KN_CurrentAppState(value, error);
            int errorCode = CdeApi.get_enum_KN_ERROR(error);
            Logger2.trace(Logger2.RETURN_TAG, Logger2.RETURN_MODULE, Logger2.RETURN_TARGET, "RETURNED ->KN_CurrentAppState");
            Logger2.debug(TAG, "KN_CurrentAppState: " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS)
                return ErrorCode.ENUM_SUCCESS;
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        return ErrorCode.ENUM_FAILURE;
    }

    /**
     * Returns the maximum favourite count from CDE for the given favourite type.
     *
     * @param value favourite type option
     * @return max favourite count for given type, or 0 on failure
     */
    @Override
    public int indexOf2(FavouriteType value) {
        int constraint = 0;
        try {
            SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
            intp maxFavoriteCount = new intp();

            switch (value) {
                case ENUM_FAVOURITE_CONTACT:
                    CdeApi.KN_GetMaxFavoriteCount(KN_FAVORITE_TYPE.KN_FAVORITE_TYPE_CONTACT, maxFavoriteCount.cast(), error);
                    break;
                case ENUM_FAVOURITE_GROUP:
                    CdeApi.KN_GetMaxFavoriteCount(KN_FAVORITE_TYPE.KN_FAVORITE_TYPE_GROUP, maxFavoriteCount.cast(), error);
                    break;
                default:
                    break;
            }

            if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(error)) == KN_ERROR.KN_SUCCESS)
                return maxFavoriteCount.value();
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        return constraint;
    }

    @Override
    public NetworkBearer getScheduler() {
        SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
        SWIGTYPE_p_KN_BEARER_TYPE bearerType = CdeApi.new_KN_BEARER_TYPE();
        CdeApi.KN_GetActiveBearerType(bearerType, error);
        Logger2.debug(TAG, "KN_GetActiveBearerType:" + CdeApi.get_enum_KN_ERROR(error));
        Logger2.debug(TAG, "KN_GetActiveBearerType:" + CdeApi.get_enum_KN_BEARER_TYPE(bearerType));
        KN_BEARER_TYPE bearerTypeValue = KN_BEARER_TYPE.swigToEnum(CdeApi.get_enum_KN_BEARER_TYPE(bearerType));
        if (bearerTypeValue == KN_BEARER_TYPE.KN_NETWORK_BEARER_3G) {
            return NetworkBearer.ENUM_NETWORK_BEARER_3G;
        } else if (bearerTypeValue == KN_BEARER_TYPE.KN_NETWORK_BEARER_WIFI) {
            return NetworkBearer.ENUM_NETWORK_BEARER_WIFI;
        } else if (bearerTypeValue == KN_BEARER_TYPE.KN_NETWORK_BEARER_OTHERS) {
            return NetworkBearer.ENUM_NETWORK_BEARER_OTHERS;
        } else if (bearerTypeValue == KN_BEARER_TYPE.KN_NETWORK_BEARER_INVALID) {
            return NetworkBearer.ENUM_NETWORK_BEARER_INVALID;
        }
        return NetworkBearer.ENUM_NETWORK_BEARER_3G;
    }

    /*
     * Wraps the native engine behind the CdeApi bindings. Each method allocates a fresh native error
     * holder, fills or wraps native structures, calls one native function, then reads the error enum
     * back and turns the outcome into an ErrorCode, JSON object or string. Login and reset record
     * their progress in state and report to the listener set through setStateListener. getMapStats
     * uses lock, readyCondition and pendingJson to wait for map statistics that another thread delivers.
     * Most methods catch every exception, log it and return a failure value, null or a partial result
     * instead of throwing.
     */

	
	
	@Override
	public int getPrivacyOptionStatus( KN_SUB_PRIVACY_OPT_STAUS status) {
		int errorCode = 0;
		try{
			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
			CdeApi.KN_SendPrivacyOptStatus( status, errorValue);			
			errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
			Logger2.log(TAG,"Calling KN_SendPrivacyOptStatus" + " : " + errorCode );		
		}catch (Exception e){
			Logger2.log(TAG,"---Error in SendPrivacyOptStatus()---" +e.getMessage());			
		}
		return errorCode;
	}
	
	@Override
	public void readScheduler(JSONObject jsonObj) {

		// These defaults matter when parsing throws: the reporting block below still sees FAILURE,
		// and txnId stays -1.
		int errorCode = KN_ERROR.KN_FAILURE.swigValue();
		int apiId=KN_GENERIC_API_ID.KN_GENERIC_API_ID_INVALID.swigValue();
		int txnId=-1;

		try {
			Logger2.log(TAG," setCDEGenricAPI Start ");

			apiId = jsonObj.getInt("apiId");	 
			int argcount = jsonObj.getInt("argCount") ; 			
			// The array is sized by argCount, not by the JSON arrays. If argType or argData is
			// shorter, getInt or getJSONObject throws and the native call is skipped.
			KN_GenericArgStructure  structARry[] = new KN_GenericArgStructure[argcount];

			JSONArray argTypJsn = jsonObj.getJSONArray("argType");
			JSONArray argDataJsn = jsonObj.getJSONArray("argData");

			for(int i =0; i< argcount ; i++)
			{
				int argType = argTypJsn.getInt(i);
				switch(argType)
				{
				case 0 : {		
					structARry[i] = new KN_GenericArgStructure();
					boolean lvalue = ((JSONObject)argDataJsn.getJSONObject(i)).getBoolean("value");
					// The native side takes booleans as an int pointer, so true becomes 1 and
					// false becomes 0.
					int boolValue = 0;
					if(lvalue) {
						boolValue = 1;
					}
					intp intObj = new intp();					
					intObj.assign(boolValue);
					// Wraps the native address of intObj as an untyped pointer so it can sit in
					// the generic data slot. The data type recorded next tells the native side how
					// to read it.
					SWIGTYPE_p_void data = new SWIGTYPE_p_void(intp.getCPtr(intObj), false);					
					// The data type is stored as the enum's ordinal, not its swigValue.
					structARry[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_BOOL_P.ordinal());
					structARry[i].setData(data);
					break;
				}
				case 1 : {
					structARry[i] = new KN_GenericArgStructure();
					JSONObject jsonObj2 = (JSONObject)argDataJsn.getJSONObject(i);
					int argData = jsonObj2.getInt("value");
					intp intObj = new intp();
					intObj.assign(argData);				
						
					SWIGTYPE_p_void data = new SWIGTYPE_p_void(intp.getCPtr(intObj), false);					
					structARry[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_INT_P.ordinal());					
					structARry[i].setData(data);
					break;
				}
				case 2 : {
					structARry[i] = new KN_GenericArgStructure();
					JSONObject jsonObj3 = (JSONObject)argDataJsn.getJSONObject(i);
					int argData = jsonObj3.getInt("value");
					intp intObj = new intp();
					intObj.assign(argData);
								
					SWIGTYPE_p_void data = new SWIGTYPE_p_void(intp.getCPtr(intObj), false);
					structARry[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_UINT_P.ordinal());
					structARry[i].setData(data);
					break;
				}
				case 3 : {							
					JSONObject strobject = (JSONObject)argDataJsn.getJSONObject(i);					
					int strLen = strobject.getInt("length");
					JSONArray strvalue = strobject.getJSONArray("value");
					String actualStringData= null;
					// One KN_GenericString per element. bufLen is the byte length in the platform
					// default charset and bufSize adds one for a terminator; under UTF-8, "é"
					// gives a length of 2 and a size of 3.
					KN_GenericString_Array KN_GenericString_Array = new KN_GenericString_Array(strLen);
					for(int j=0;j < strLen; j++){
						actualStringData = strvalue.getString(j);
						Logger2.log(TAG,"actualStringData:="+actualStringData.getBytes().length);
						KN_GenericString stringValue = new KN_GenericString ();
						stringValue.setPbuf(actualStringData);
						stringValue.setBufLen(actualStringData.getBytes().length);
						stringValue.setBufSize(actualStringData.getBytes().length + 1);
						KN_GenericString_Array.setitem(j,stringValue);						
					}

					structARry[i] = new KN_GenericArgStructure();
					structARry[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_GEN_STRING_ARRAY.ordinal());
					// The element count is stored separately because the data slot holds only a
					// pointer to the string pointers.
					structARry[i].setGenericStringArrayLen(strLen);

					SWIGTYPE_p_p_KN_GenericString kn_genericstr = KN_GenericString_Array.cast();								
					SWIGTYPE_p_void object = new SWIGTYPE_p_void(SWIGTYPE_p_p_KN_GenericString.getCPtr(kn_genericstr), false);				
					structARry[i].setData(object);						
					break;	
				}
				default: break;
				}
			}	
			// Copies the Java-side structures into a native array of argCount entries, which is
			// the form KN_UpdateGenericData takes.
			KN_GenericArgStructure_Array KN_GenericArgStructure_Array = new KN_GenericArgStructure_Array(argcount);
			for(int i =0; i< argcount ; i++)
			{				
				KN_GenericArgStructure_Array.setitem(i,structARry[i]);
			}

			SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
			CdeApi.KN_UpdateGenericData(apiId, argcount, KN_GenericArgStructure_Array.cast(), error);

			errorCode = CdeApi.get_enum_KN_ERROR(error);
			// When START_PDS succeeds, the native side writes the transaction id back through
			// argument index 2. The request must therefore have at least three arguments, with an
			// int or uint at index 2, because the pointer is read back as an int.
			if( KN_GENERIC_API_ID.KN_GENERIC_API_ID_START_PDS.swigValue()== apiId){
				if(KN_ERROR.swigToEnum(errorCode)== KN_ERROR.KN_SUCCESS)
				{
					// The transaction id is returned through the third argument
					SWIGTYPE_p_void cptr = KN_GenericArgStructure_Array.getitem(2).getData();
					intp intObj2 = new intp(SWIGTYPE_p_void.getCPtr(cptr), false);
					txnId = intObj2.value();
					Logger2.log(TAG,"txnId " + txnId);
				}
			}
			if(31 == apiId){
				if(KN_ERROR.swigToEnum(errorCode)== KN_ERROR.KN_SUCCESS)
				{
					Logger2.log(TAG,"Successfully set activation mode");
				}
			}

			Logger2.log(TAG," setCDEGenricAPI End " +"errorCode: " +errorCode);
		}catch(Exception exception){
			Logger2.log(TAG," setCDEGenricAPI Exception: " +exception.getMessage());
		}

		// This sits outside the first try so that a PDS start or stop is reported even after a
		// parse or native failure. If reading apiId itself threw, apiId is still INVALID and
		// nothing is reported.
		if ((KN_GENERIC_API_ID.KN_GENERIC_API_ID_START_PDS.swigValue()== apiId)||(KN_GENERIC_API_ID.KN_GENERIC_API_ID_STOP_PDS.swigValue()== apiId)){
			try{
				JSONObject resultObj = new JSONObject();
				resultObj.put("apiId", apiId);
				resultObj.put("errorCode", errorCode);
				if(KN_ERROR.swigToEnum(errorCode)== KN_ERROR.KN_SUCCESS)
				{
					if( KN_GENERIC_API_ID.KN_GENERIC_API_ID_START_PDS.swigValue()== apiId)
						{ 
							// Only a successful start carries txnId; a stop reports just apiId and
							// errorCode.
							resultObj.put("txnId", txnId);
						}
					UIController.getInstance().getCallPolicy().reportSuccess(resultObj);
				}else{
					UIController.getInstance().getCallPolicy().reportFailure(resultObj);
				}	
			}catch(JSONException exception){
				Logger2.log(TAG," setCDEGenricAPI Exception PDS " +exception.getMessage());
			}

		}

	}

	@Override
	public ErrorCode buildLoginRequest() {
		ErrorCode status = ErrorCode.ENUM_FAILURE;
		try{			
			GlobalSettingsAgent.getInstance().setUpgradeEnabled(false);
			state = 17;
			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
			CdeApi.KN_ActivateService(errorValue);
			int errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
			Logger2.log(TAG, "KN_ActivateService: "+errorCode);		
			if (KN_ERROR.swigToEnum(errorCode)==KN_ERROR.KN_SUCCESS){
				status = ErrorCode.ENUM_SUCCESS;
				return status;
			}				
		}catch(Exception exp){
			Logger2.logException(TAG, exp);
		}
		state = 8;
		return status;
	}

	@Override
	public JSONObject getBearerInfo(KN_BEARER_TYPE bearerType, KN_IP_FAMLY_E ipfamily)
	{
		try{
			Logger2.log(TAG, "getIpPrefFromCde");
			JSONObject jsonObj = new JSONObject();

			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
			KN_IP_PREF_INFO obj = new KN_IP_PREF_INFO();
			obj.getSAvailNwkInfo().setEBearerType(bearerType);
			obj.getSAvailNwkInfo().setEAvailIpfamily(ipfamily);
			SWIGTYPE_p_void cPtr = new SWIGTYPE_p_void(KN_IP_PREF_INFO.getCPtr(obj), false);

			Logger2.trace(Logger2.CALL, Logger2.SOURCE_APP, Logger2.TARGET_CDE, "KN_IP_PREF_INFO");
			CdeApi.KN_GetConfigInfo( KN_CONFIG_INFO_TYPE.KN_IP_CAP_PREF_CONFIG_INFO, cPtr , errorValue);
			int errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
			Logger2.log(TAG, "--- KN_IP_PREF_INFO error code:" +errorCode);

			Logger2.trace(Logger2.RETURN, Logger2.SOURCE_CDE, Logger2.TARGET_APP, "RETURNED KN_IP_PREF_INFO -->" + errorCode);
			if( KN_ERROR.swigToEnum(errorCode)==KN_ERROR.KN_SUCCESS)
			{
				// Re-wraps the same native memory as obj, so the getters read what the native call
				// wrote.
				KN_IP_PREF_INFO result = new KN_IP_PREF_INFO(SWIGTYPE_p_void.getCPtr(cPtr), false);

				KN_BEARER_TYPE resultBearerType = result.getSAvailNwkInfo().getEBearerType();
				KN_IP_PREFERENCE_E ipPrefConcluded = result.getEConcludedIpPref();
				KN_IP_PREFERENCE_E ipPrefFallback = result.getEFallbackIpPref();

				Logger2.log(TAG, "KN_IP_PREF_INFO bearType: " +resultBearerType + " ipPrefConcluded: "+ ipPrefConcluded + " ipPrefFallback: " +ipPrefFallback);

				jsonObj.put("bearType", resultBearerType.ordinal());
				jsonObj.put("ipPrefConcluded", ipPrefConcluded.ordinal());
				jsonObj.put("ipPrefFallback", ipPrefFallback.ordinal());		

			}else
			{
				Logger2.log(TAG, "Error in KN_IP_PREF_INFO data " +KN_ERROR.swigToEnum(errorCode));
				return null;
			}

			Logger2.log(TAG, "getIpPrefFromCde end");
			return jsonObj;
		}catch(Exception exception)
		{
			Logger2.log(TAG,"getIpPrefFromCde Exception: " +exception.getMessage());
			return null;
		}
	}

	@Override
	public String lookupName(String mdn)
	{
		if(mdn == null)
		{
			return null;
		}

		try
		{			
			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();

			final short size = 100;
			byte[] number =  new byte[size];

			final short BASE_NUM_FLAG = 0x005E; //94

			intp bytesWritten = new intp();

			CdeApi.KN_Format_PhoneNumber(mdn, (short) BASE_NUM_FLAG, number, size, bytesWritten.cast(), errorValue);

			int errorCode = CdeApi.get_enum_KN_ERROR(errorValue);

			if ( KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS)
			{
				// Decodes with the platform default charset, using only the first bytesWritten
				// bytes.
				String formattedMDN = new String(number,0, bytesWritten.value());

				Logger2.log(TAG, "--KN_Formatted_PhoneNumber: " + formattedMDN );

				return formattedMDN;
			}
			else
			{
				Logger2.log(TAG, "--KN_Formatted_PhoneNumber: Invalid number");
				return null;
			}
		}
		catch (Exception exception)
		{
			Logger2.logException(TAG, exception);
		}

		return mdn;
	}

	@Override
	public JSONObject getStatus()
	{

		try{
			JSONObject jsonObj = new JSONObject();
			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
			KN_MSync_And_PTX_Config_Info obj = new KN_MSync_And_PTX_Config_Info();
			SWIGTYPE_p_void cPtr = new SWIGTYPE_p_void(KN_MSync_And_PTX_Config_Info.getCPtr(obj), false);

			Logger2.trace(Logger2.CALL, Logger2.SOURCE_APP, Logger2.TARGET_CDE, "CALLED KN_MSync_And_PTX_Config_Info");
			CdeApi.KN_GetConfigInfo( KN_CONFIG_INFO_TYPE.KN_MSYNC_AND_PTX_CONFIG_INFO, cPtr , errorValue);
			int errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
			Logger2.log(TAG, "--- KN_MSync_And_PTX_Config_Info error code:" +errorCode);

			Logger2.trace(Logger2.RETURN, Logger2.SOURCE_CDE, Logger2.TARGET_APP, "RETURNED KN_MSync_And_PTX_Config_Info -->" + errorCode);
			if( KN_ERROR.swigToEnum(errorCode)==KN_ERROR.KN_SUCCESS)
			{
				KN_MSync_And_PTX_Config_Info result = new KN_MSync_And_PTX_Config_Info(SWIGTYPE_p_void.getCPtr(cPtr), false);

				String mdn = result.getAUserID();
				String authURL = result.getAAuthURI();
				String pttURL = result.getAPTT_Data_URI();
				String ptxURL = result.getAPTX_URI();
				String pv = result.getAPV();
				String authKey = result.getAAuthKey(); 

				// With org.json, putting a null value removes the key, so a field the native side
				// left null is absent from the result.
				jsonObj.put("mdn", mdn);
				jsonObj.put("authURL", authURL);
				jsonObj.put("pttURL",pttURL );
				jsonObj.put("ptxURL", ptxURL);
				jsonObj.put("pv", pv);
				jsonObj.put("authKey", authKey);
			}
			else
			{
				Logger2.log(TAG, "Error in Config data " +KN_ERROR.swigToEnum(errorCode));
				return null;
			}
			return jsonObj;
		}catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public String getMapStats() {
		Logger2.log(TAG, "KN_getMapStatsCB Entering");
		JSONArray jsonLst = null;
		String mdnLs = "";
		String mapData = " 0:-1:0:-1:0;0;" ;
		StringBuffer str= new StringBuffer();	          	
		if(FeatureFlags.mapStatsDisabled)
		{
			return mapData;
		}
		lock.lock();	
		try {
			// Statistics that were delivered before this call are used at once, with no request
			// and no wait.
			if(pendingJson != null) {
				Logger2.log(TAG, "KN_getMapStatsCB pendingJson not null");	          		
				str.append(pendingJson.getInt("Place-Counter"));
				str.append(":");
				str.append(pendingJson.getInt("Android-API-Counter"));
				str.append(":");
				str.append(pendingJson.getInt("Javascript-API-Counter"));
				str.append(":");
				str.append(pendingJson.getInt("GEO_DIRECTION_COUNTER"));
				str.append(":");
				str.append(pendingJson.getInt("Reverse-Geocode-Counter"));

				str.append(";");
				jsonLst = pendingJson.getJSONArray("MDN_LIST");

				StringBuffer mdnList = new StringBuffer();
				ArrayList<String> pcOwnerMdnLst = new ArrayList<String>();
				// Removes repeated MDNs and keeps first-seen order. contains is a linear scan, so
				// the cost is quadratic in the list length.
				for(int i =0; i<jsonLst.length(); i++)
				{
					mdnLs = jsonLst.getString(i);	          			
					if (!pcOwnerMdnLst.contains(mdnLs)) {
						pcOwnerMdnLst.add(mdnLs);
						mdnList.append(mdnLs);
						mdnList.append(":");
					}
				}

				str.append(pcOwnerMdnLst.size());		
				str.append(";");

				str.append(mdnList);
				pendingJson = null;
			} else {
				// No statistics are cached yet, so they are requested through the listener and
				// this thread then blocks until they arrive.
				listener.requestMapStats();

				mapStatsPending = true;

				// Wait until the map statistics have been delivered
				readyCondition.await();

				Logger2.log(TAG, "KN_getMapStatsCB got signal from Condition");

				str.append(pendingJson.getInt("Place-Counter"));
				str.append(":");
				str.append(pendingJson.getInt("Android-API-Counter"));
				str.append(":");
				str.append(pendingJson.getInt("Javascript-API-Counter"));
				str.append(":");
				str.append(pendingJson.getInt("GEO_DIRECTION_COUNTER"));
				str.append(":");
				str.append(pendingJson.getInt("Reverse-Geocode-Counter"));
				str.append(";");
				jsonLst = pendingJson.getJSONArray("MDN_LIST");

				StringBuffer mdnList = new StringBuffer();
				ArrayList<String> pcOwnerMdnLst = new ArrayList<String>();
				for(int i =0; i < jsonLst.length(); i++)  {
					mdnLs = jsonLst.getString(i);
					if(!pcOwnerMdnLst.contains(mdnLs)) {
						pcOwnerMdnLst.add(mdnLs);
						mdnList.append(mdnLs);
						mdnList.append(":");
					}
				}

				str.append(pcOwnerMdnLst.size());
				str.append(";");
				str.append(mdnList);
				mapStatsPending = false;
				pendingJson = null; 
			}	        		
		}catch (Exception e) {
			Logger2.logException(TAG, e);
			Logger2.log(TAG,"Exception in KN_getMapStatsCB" +e.getMessage());

		} finally {
			lock.unlock();
		}      	        		        	
		// After an exception this holds whatever was appended before the failure, possibly an
		// empty string.
		return str.toString();
	}	

	@Override
	public void setStateListener( AlertListener listener )
	{
		this.listener = listener;
	}

	@Override
	public ErrorCode buildResetRequest() {
		try{
			if(getAutologinState() == KN_AUTOLOGIN_STATE.KN_AUTOLOGIN_STATE_ENABLED) {
				if(listener != null){
					listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_LOGIN, ErrorCode.ENUM_SUCCESS);
					return ErrorCode.ENUM_SUCCESS;
				}
			} else {
				if(listener != null) {  
					state = 14;
					listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_AUTO_LOGIN_DISABLED, ErrorCode.ENUM_SUCCESS);
					return ErrorCode.ENUM_SUCCESS;
				}
			}
		} catch( Exception e ) {
			Logger2.logException(TAG, e);
		}			
		return ErrorCode.ENUM_FAILURE;
	}
	@Override
	public ErrorCode buildSyncRequest() {
		ErrorCode status = ErrorCode.ENUM_FAILURE;
		Logger2.log(TAG, "Entering ---- userAuthentication() -----");

		try
		{	  
			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
			CdeApi.KN_AuthenticateUser(errorValue);
			int errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
			Logger2.log(TAG, "userAuthentication: "+errorCode);
			Logger2.log(TAG, "Exiting ---- userAuthentication() -----");
			if(KN_ERROR.swigToEnum(errorCode)==KN_ERROR.KN_SUCCESS ||
					KN_ERROR.swigToEnum(errorCode)==KN_ERROR.KN_NETWORK_ERROR){

				status = ErrorCode.ENUM_SUCCESS;
				return status;
			}			
		}catch(Exception exp){
			Logger2.logException(TAG, exp);
		}
		return status;
	}

    /*
     * Wraps a native engine, reached through the CdeApi JNI bindings, behind the CdeInterface
     * contract. Almost every method follows the same pattern: allocate a native error holder, make one
     * CdeApi call, read the holder back with get_enum_KN_ERROR, and turn the outcome into an app enum,
     * a string or JSON. On failure or exception each method falls back to a fixed default, so callers
     * get a value rather than an exception, except in getPolicy. writeList alone does its work on a
     * new thread. stop derives a heartbeat interval and pushes it outward, and the inner callback
     * relays native disconnect events to the app listener.
     */

    @Override
    public void writeList(final JSONArray jsonArray) {
        // The work runs on a fresh thread, so this method returns before the settings reach the
        // engine and the caller never sees the result. Each call starts its own thread, so two
        // quick calls can reach KN_SetSettingInfo in either order.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int length = jsonArray.length();
                    // One error holder serves the whole batch and is read only after the single
                    // native call below.
                    SWIGTYPE_p__KN_ERROR err = CdeApi.new_KN_ERROR();
                    Logger2.debug(CdeLifecycleManager.getLogTag(), "jsonArray Info:" + jsonArray.toString());

                    Logger2.logCDECalls(Logger2.LOG_SOURCE_CALL, Logger2.LOG_DIRECTION_OUT, Logger2.LOG_MARK_CALL, "CALLED KN_SetSettingInfo");

                    // Capacity is one slot per setting type value up to KN_SET_MAX. Entries are
                    // stored by their position i in the JSON array, not by their type value.
                    KN_SettingInfo_Array SettingInfo_array = new KN_SettingInfo_Array(KN_SETTING_TYPE.KN_SET_MAX.swigValue()+1);
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        // A missing or non-numeric key throws JSONException here, and the outer
                        // catch then abandons the whole batch before any native call is made.
                        int settingsType = jsonObj.getInt("SettingsType");
                        int settingsvalue = jsonObj.getInt("SettingsValue");
                        Logger2.debug(CdeLifecycleManager.getLogTag(), "SettingsType:" + settingsType);
                        Logger2.debug(CdeLifecycleManager.getLogTag(), "SettingsValue:" + settingsvalue);
                        KN_SettingInfo kn_settingInfo = new KN_SettingInfo();


                        kn_settingInfo.setSettingType(KN_SETTING_TYPE.swigToEnum(settingsType));

                        // The setting's value travels in the count field of the native struct.
                        kn_settingInfo.setCount(settingsvalue);
                        SettingInfo_array.setitem(i, kn_settingInfo);



                       /* Debug Purpose Only*/
                        Logger2.debug(CdeLifecycleManager.getLogTag(), "Stored PLT SettingsType:" + kn_settingInfo.getSettingType());
                        Logger2.debug(CdeLifecycleManager.getLogTag(), "Stored PLT SettingsValue:" + kn_settingInfo.getCount());
                    }
                    // The count passed is the JSON length, not the array capacity, so only the
                    // first length slots are meant to be read. For example, three JSON entries
                    // give three filled slots out of KN_SET_MAX+1.
                    CdeApi.KN_SetSettingInfo( SettingInfo_array.cast(), length, err);
                    // The error code is only logged and is never reported back.
                    int error = CdeApi.get_enum_KN_ERROR(err);
                    Logger2.logCDECalls(Logger2.LOG_SOURCE_RETURN, Logger2.LOG_DIRECTION_IN, Logger2.LOG_MARK_RETURN, "RETURNED ->KN_SetSettingInfo");
                    Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_SetSettingInfoerror :-" + error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    public boolean isEnabled() {
        boolean responseBoolenn;
        try {
            // The error holder is created inline and never read, so the result depends only on the
            // returned integer. Any value of 1 or more counts as enabled, and 0, a negative value
            // or an exception count as disabled.
            int i = CdeApi.KN_GetSelfNameBlockingStatus(CdeApi.new_KN_ERROR());
            if (i < 1) {
                responseBoolenn = false;
            } else {
                responseBoolenn = true;
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "Exception in getSelfNameBlockingStatus");
            responseBoolenn = false;
        }
        Logger2.debug(TAG, "getSelfNameBlockingStatus: " + responseBoolenn);
        return responseBoolenn;
    }

    @Override
    public int countEvents(Account2 subscriptionType) {
        // i2 holds the result for the public path, and i and i3 hold the two parts for the
        // corporate paths. The method returns the maximum group limit, or the sum of two limits,
        // for the given subscription type, and 0 whenever the native error is not KN_SUCCESS.
        int i = 0;
        int i2 = 0;
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            // A single native int slot receives every limit query, so each value must be copied
            // out before the next query overwrites it.
            intp pGrpCount = new intp();
            if (subscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC) {
                // Public subscriptions count only self-created pre-arranged groups.
                CdeApi.KN_GetMaxGroupsLimit(KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP, pGrpCount.cast(), pError);
                i2 = pGrpCount.value();
            } else {
                int i3 = 0;
                if (subscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE) {
                    CdeApi.KN_GetMaxGroupsLimit(KN_GRP_TYPE.KN_CORPORATE_PRE_ARRANGED_GROUP, pGrpCount.cast(), pError);
                    i3 = pGrpCount.value();
                } else {
                    if (subscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC) {
                        CdeApi.KN_GetMaxGroupsLimit(KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP, pGrpCount.cast(), pError);
                        int value = pGrpCount.value();
                        // The self-created limit was already saved in value, so this second query
                        // can reuse pGrpCount. For example, limits of 10 and 5 give 15.
                        CdeApi.KN_GetMaxGroupsLimit(KN_GRP_TYPE.KN_CORPORATE_PRE_ARRANGED_GROUP, pGrpCount.cast(), pError);
                        i3 = pGrpCount.value();
                        i = value;
                        // pError is shared by both queries and is checked only after the second
                        // one.
                        if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(pError)) == KN_ERROR.KN_SUCCESS) {
                            return i + i3;
                        }
                        return 0;
                    }
                }
                // This point is reached for CORPORATE and for any type matched by no branch,
                // including null. In the unmatched case no native call runs and i3 stays 0, so the
                // method returns 0 whatever the error holder holds.
                i = 0;
                i2 = 0;
                if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(pError)) == KN_ERROR.KN_SUCCESS) {
                    return i + i3;
                }
                return 0;
            }
            if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(pError)) == KN_ERROR.KN_SUCCESS) {
                return i2 + 0;
            }
            return 0;
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            return 0;
        }
    }

    @Override
    public String getLabel() {
        int iError;
        String selfMsisdn = "";
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            // A fixed 25-byte buffer receives the number, and the native call writes the used
            // length into pSelfPTTNumberLen.
            byte[] SelfPTTNumberArray = new byte[25];
            intp pSelfPTTNumberLen = new intp();

            CdeApi.KN_GetSelfMobileNumber(SelfPTTNumberArray, pSelfPTTNumberLen.cast(), pError);
            iError = CdeApi.get_enum_KN_ERROR(pError);
            Logger2.debug(TAG, "KN_GetSelfMobileNumber: " + iError);
            if (KN_ERROR.swigToEnum(iError) == KN_ERROR.KN_SUCCESS) {
                // Only the first len bytes are decoded, using the platform default charset. A
                // reported length above 25 makes this constructor throw, which is caught, leaving
                // the empty string.
                selfMsisdn = new String(SelfPTTNumberArray, 0, pSelfPTTNumberLen.value());
                Logger2.debug(TAG, "Self pttNumber: " + selfMsisdn);
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        // The result is an empty string on any native error or exception.
        return selfMsisdn;
    }

    @Override
    public SubscriptionState getPolicy() {
        int errorCode;
        // There is no try/catch here, so any exception from the native calls or the enum lookup
        // reaches the caller.
        SWIGTYPE_p_KN_SUBSCRIPTION_STATUS subscriptionStatus = CdeApi.new_KN_SUBSCRIPTION_STATUS();
        SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
        Logger2.logCDECalls(Logger2.LOG_SOURCE_SYNC, Logger2.LOG_DIRECTION_OUT_SYNC, Logger2.LOG_MARK_SYNC_CALL, "CALLED checkSubscriptionStatus");
        CdeApi.KN_GetSubscriptionStatus(subscriptionStatus, pError);
        errorCode = CdeApi.get_enum_KN_ERROR(pError);
        Logger2.logCDECalls(Logger2.LOG_SOURCE_SYNC, Logger2.LOG_DIRECTION_IN, Logger2.LOG_MARK_SYNC_RETURN, "RETURNED checkSubscriptionStatus--> errorCode: " + errorCode);

        // error code 1046 is reported as a network error
        if (errorCode == 1046) {
            return SubscriptionState.ENUM_NETWORK_ERROR;
        }
        Logger2.debug(TAG, "KN_GetSubscriptionStatus: " + errorCode);
        // The status is read even when errorCode is a non-zero value other than 1046, so the
        // switch may act on whatever the native side left in the holder.
        KN_SUBSCRIPTION_STATUS subscription_status = KN_SUBSCRIPTION_STATUS.swigToEnum(CdeApi.get_enum_KN_SUBSCRIPTION_STATUS(subscriptionStatus));
        Logger2.debug(TAG, "--- Subcription Status : " + subscription_status);
        switch (subscription_status) {
            case KN_SUBSCRIPTION_SIM_SWAP:
                return SubscriptionState.ENUM_SUBSCRIPTION_SIM_SWAP;
            case KN_SUBSCRIPTION_CANCELLED:
                return SubscriptionState.ENUM_SUBSCRIPTION_CANCELLED;
            case KN_SUBSCRIPTION_DELETED:
                return SubscriptionState.ENUM_SUBSCRIPTION_DELETED;
            case KN_SUBSCRIPTION_DATA_RESET:
                return SubscriptionState.ENUM_SUBSCRIPTION_DATA_RESET;
            case KN_SUBSCRIPTION_ENABLED:
                return SubscriptionState.ENUM_SUBSCRIPTION_ENABLED;
            case KN_INVALID_SUBSCRIPTION_STATE:
                return SubscriptionState.ENUM_INVALID_SUBSCRIPTION_STATE;
            // Any status not listed above maps to ENUM_SUBSCRIPTION_NOT_CONFIGURED.
            default:
                break;
        }
        return SubscriptionState.ENUM_SUBSCRIPTION_NOT_CONFIGURED;
    }

    @Override
    public void applyList(TraversalEvent trackUserActionType, JSONArray jsonArrayData) {
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            // Nothing happens unless the action is a callable-contact selection and CQI tracking
            // is switched on in AppSettings. A null array is also skipped silently.
            if (trackUserActionType == TraversalEvent.ENUM_CALLABLE_CONTACT_SELECTED && GlobalSettingsAgent.cqiTrackingEnabled) {
                if (jsonArrayData != null) {
                    Logger2.debug(TAG, "------array length" + jsonArrayData.length());
                    // Only the first element is used. An empty array throws JSONException here,
                    // which the catch below absorbs.
                    JSONObject obj = jsonArrayData.getJSONObject(0);


                    KN_CQIReqInfo kn_CQIReqInfo = new KN_CQIReqInfo();
                    // The member count comes from requestorCount and is not checked against the
                    // length of the requestors array, so the two can differ.
                    int requestorsCount = obj.getInt("requestorCount");
                    kn_CQIReqInfo.setPMemCount(requestorsCount);
                    JSONObject selfJSON = obj.getJSONObject("self");
                    String selfmdn = selfJSON.getString("selfMdn");
                    String selfname = selfJSON.getString("selfName");
                    String selftelUri = selfJSON.getString("telUri");
                    // The originator is always a single entry built from the self block.
                    KN_MemberIdentity_Struct_Array CallOriginator_array = new KN_MemberIdentity_Struct_Array(1);
                    KN_MemberIdentity kn_memberIdentity = new KN_MemberIdentity();
                    kn_memberIdentity.setUri(selftelUri);
                    kn_memberIdentity.setPhoneNumber(selfmdn);
                    kn_memberIdentity.setName(selfname);
                    CallOriginator_array.setitem(0, kn_memberIdentity);
                    kn_CQIReqInfo.setCallOriginator(CallOriginator_array.cast());
                    JSONArray requetors = obj.getJSONArray("requestors");

                    int reqCount = requetors.length();

                    // The requestor array is sized from the actual JSON array, so every listed
                    // requestor gets a slot.
                    KN_MemberIdentity_Struct_Array pMemberIdentity_array = new KN_MemberIdentity_Struct_Array(reqCount);
                    for (int i = 0; i < reqCount; i++) {

                        JSONObject jObject = requetors.getJSONObject(i);
                        String memberIdentity_phoneNo = jObject.getString("requestorMdn");
                        String memberIdentity_name = jObject.getString("requestorName");
                        String memberIdentity_telUri = jObject.getString("telUri");
                        KN_MemberIdentity kn_memberIdentity1 = new KN_MemberIdentity();
                        kn_memberIdentity1.setUri(memberIdentity_telUri);
                        kn_memberIdentity1.setPhoneNumber(memberIdentity_phoneNo);
                        kn_memberIdentity1.setName(memberIdentity_name);
                        pMemberIdentity_array.setitem(i, kn_memberIdentity1);
                    }
                    kn_CQIReqInfo.setPMemberIdentity(pMemberIdentity_array.cast());
                    // The error holder is passed in but never read afterward, so a tracking
                    // failure goes unnoticed.
                    CdeApi.KN_TrackUserAction_CQI(KN_UI_COMPONENT.KN_UI_CONTACT_SELECTED, KN_UI_EVENT.KN_UI_IN_FOCUS, pError, kn_CQIReqInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(TAG, "-----------------------error in recordActivityTraversal_CQI");
        }
    }

    @Override
    public void flush() {
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            // Asks the engine to reconnect. The error is logged only, and the method gives no
            // result.
            CdeApi.KN_ReConnect(pError);
            int iError = CdeApi.get_enum_KN_ERROR(pError);
            Logger2.debug(TAG, "---KN_ReConnect: " + iError);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public ErrorCode buildNamedRequest(final String name) {
        int iError;
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            CdeApi.KN_SetSubscriberName(name, pError);
            iError = CdeApi.get_enum_KN_ERROR(pError);
            Logger2.debug(TAG, "KN_SetSubscriberName: " + iError);
            // Only KN_SUCCESS counts as success. Every other error code, or an exception, yields
            // ENUM_FAILURE.
            if (KN_ERROR.swigToEnum(iError) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;

            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return ErrorCode.ENUM_FAILURE;
    }

    /**
     * The web UI's request (UserCheckPlugin setTargetUserState) to change a target user's service
     * state: {"uri": member uri, "state": state}. The server's answer comes back as
     * KN_OPTYPE_UPDATE_TARGET_USER_SERVICE_STATE and reaches the listener's onSetUserService.
     */
    public void setTargetUserServiceState(JSONObject targetUserState) {
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            CdeApi.KN_UpdateTargetUserServiceState(targetUserState.getString("uri"), targetUserState.getInt("state"), pError);
            Logger2.debug(TAG, "KN_UpdateTargetUserServiceState: " + CdeApi.get_enum_KN_ERROR(pError));
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * The web UI's request (UserCheckPlugin setDiscreteListening) to start or stop discrete
     * listening to a target user: {"uri": member uri, "state": state}. The answer comes back as
     * KN_OPTYPE_UPDATE_DISCRETE_LISTENING_STATE and reaches the listener's onSetDiscreteListening.
     */
    public void setDiscreteListeningState(JSONObject discreteListening) {
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            CdeApi.KN_UpdateDiscreteListeningState(discreteListening.getString("uri"), discreteListening.getInt("state"), pError);
            Logger2.debug(TAG, "KN_UpdateDiscreteListeningState: " + CdeApi.get_enum_KN_ERROR(pError));
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public JSONObject getRawJson() {
        JSONObject emRespObj = null;
        int iError;
        try {
            Logger2.debug(TAG, "------Entering getEMRConfigInfo() ------");
            emRespObj = new JSONObject();
            SWIGTYPE_p__KN_ERROR lError = CdeApi.new_KN_ERROR();
            // Two destination nodes are allocated in advance and attached to the config struct so
            // the native call has somewhere to write them. The loop at the bottom reads exactly
            // these two.
            KN_EmergencyDestinationNode_Array pDestinationNode_array = new KN_EmergencyDestinationNode_Array(2);
            KN_EmergencyConfigInfo emrgPt = new KN_EmergencyConfigInfo();
            for (int i = 0; i < 2; i++) {
                pDestinationNode_array.setitem(i, new KN_EmergencyDestinationNode());
            }
            emrgPt.setEmrgDstNodeList(pDestinationNode_array.cast());
            // The struct's native pointer is wrapped as a void pointer with ownership false, so
            // the wrapper never frees it and emrgPt stays the owner of the memory.
            SWIGTYPE_p_void getEMRConfigInfoObj = new SWIGTYPE_p_void(KN_EmergencyConfigInfo.getCPtr(emrgPt), false);
            Logger2.logCDECalls(Logger2.LOG_SOURCE_CALL, Logger2.LOG_DIRECTION_OUT, Logger2.LOG_MARK_CALL, "CALLED KN_GetConfigInfo");
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_EMERGENCY_CONFIG_INFO, getEMRConfigInfoObj, lError);
            iError = CdeApi.get_enum_KN_ERROR(lError);
            Logger2.debug(TAG, "--- KN_GetConfigInfo error code:" + iError);
            Logger2.logCDECalls(Logger2.LOG_SOURCE_RETURN, Logger2.LOG_DIRECTION_IN, Logger2.LOG_MARK_RETURN, "RETURNED KN_GetConfigInfo -->" + iError);
            if (KN_ERROR.swigToEnum(iError) == KN_ERROR.KN_SUCCESS) {
                // The same pointer is viewed again as a config struct without taking ownership, to
                // read the fields the native call filled in.
                KN_EmergencyConfigInfo obj = new KN_EmergencyConfigInfo(SWIGTYPE_p_void.getCPtr(getEMRConfigInfoObj), false);
                // As a side effect, the location timer is handed to EmergencyManager before any
                // JSON is built.
                EmrgCallsManager.SingletonHolder.getInstance().setLocUpdateTime2(obj.getEmrLocTimer());
                emRespObj.put("emrLocTimer", obj.getEmrLocTimer());
                emRespObj.put("selfEmrgInitFlag", obj.getSelfEmrgStartFlag());
                emRespObj.put("selfEmrgCancelFlag", obj.getSelfEmrgCancelFlag());
                emRespObj.put("orgEmrgNotificationConfig", obj.getOutgoingEmrgAlertConfig());
                emRespObj.put("rcvEmrgNotificationConfig", obj.getIncomingEmrgAlertConfig());
                emRespObj.put("emrgTalkGrpSteeringMode", obj.getEmrgTalkGrpSteeringMode());
                // Enum fields are stored as their SWIG integer values, not as names.
                emRespObj.put("emrgDstType", obj.getEmrgDstType().swigValue());
                emRespObj.put("emrgCallMode", obj.getEmrgCallMode().swigValue());
                emRespObj.put("emrgHardPTTMode", obj.getEmrgHardPTTMode().swigValue());
                emRespObj.put("emrgCancelReaonPopup", obj.getEmrgCancelReaonPopup());

                KN_EmergencyDestinationNode_Array emrDstNodeArray = KN_EmergencyDestinationNode_Array.frompointer(obj.getEmrgDstNodeList());
                JSONArray emrDstNodeJsonArray = new JSONArray();
                // Destination nodes are written only for the pre-defined destination type. Any
                // other type gets an empty emrgDstNodeList array.
                if (obj.getEmrgDstType() == KN_EMERGENCY_DESTINATION_TYPE.KN_ED_TYPE_PRE_DEFINED) {
                    for (int j = 0; j < 2; j++) {
                        String nodeUri = emrDstNodeArray.getitem(j).getEntryUri();
                        int nodepriority = emrDstNodeArray.getitem(j).getEntryPriority();
                        int nodeType = emrDstNodeArray.getitem(j).getEntryType().swigValue();
                        JSONObject dstNodeJsonObj = new JSONObject();
                        dstNodeJsonObj.put("uri", nodeUri);
                        dstNodeJsonObj.put("priority", nodepriority);
                        dstNodeJsonObj.put("entryType", nodeType);
                        emrDstNodeJsonArray.put(dstNodeJsonObj);
                    }
                }
                emRespObj.put("emrgDstNodeList", emrDstNodeJsonArray);
            } else {
                Logger2.debug(TAG, "Error in Emrg Config data " + KN_ERROR.swigToEnum(iError));
                // A native error returns null, unlike the exception path below.
                return null;
            }
            Logger2.debug(TAG, "------Exiting getEMRConfigInfo() ------");
            return emRespObj;
        } catch (Exception e) {
            Logger2.debug(TAG, "---Error in getEMRConfigInfo()---" + e.getMessage());
            // After an exception the partly filled object is returned, so callers cannot tell a
            // partial result from a complete one by nullness.
            return emRespObj;
        }
    }

    @Override
    public Account2 getSubscriptionType() {
        try {
            int error, subcriptionType;
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            SWIGTYPE_p_KN_SUBSCRIPTION_TYPE swigtypejP_KN_SUBSCRIPTION_TYPE = CdeApi.new_KN_SUBSCRIPTION_TYPE();
            Logger2.logCDECalls(Logger2.LOG_SOURCE_SYNC, Logger2.LOG_DIRECTION_OUT_SYNC, Logger2.LOG_MARK_SYNC_CALL, "CALLED getSelfSubscription");
            CdeApi.KN_GetSubscriptionType(swigtypejP_KN_SUBSCRIPTION_TYPE, pError);
            int errorCode = CdeApi.get_enum_KN_ERROR(pError);
            Logger2.logCDECalls(Logger2.LOG_SOURCE_SYNC, Logger2.LOG_DIRECTION_IN, Logger2.LOG_MARK_SYNC_RETURN, "RETURNED getSelfSubscription--> errorCode: " + errorCode);
            error = errorCode;
            Logger2.debug(TAG, "KN_GetSubscriptionType: " + error);
            // On success the native type is mapped: corporate and corporate-public map to their
            // app values, and any other type maps to public.
            if (KN_ERROR.swigToEnum(error) == KN_ERROR.KN_SUCCESS) {
                subcriptionType = CdeApi.get_enum_KN_SUBSCRIPTION_TYPE(swigtypejP_KN_SUBSCRIPTION_TYPE);
                Logger2.debug(TAG, "KN_SUBSCRIPTION_TYPE: " + KN_SUBSCRIPTION_TYPE.swigToEnum(subcriptionType));
                if (KN_SUBSCRIPTION_TYPE.swigToEnum(subcriptionType) == KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_CORPORATE) {
                    return Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE;
                }
                if (KN_SUBSCRIPTION_TYPE.swigToEnum(subcriptionType) == KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_CORPORATE_PUBLIC) {
                    return Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC;
                }
                return Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC;
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        // A native error or an exception also maps to public, so this method never returns null.
        return Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC;
    }


    @Override
    public ErrorCode buildEventRequest() {

        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            // Marks this client as Wi-Fi only in the engine. The result is ENUM_SUCCESS only on
            // KN_SUCCESS.
            CdeApi.KN_SetWifiOnlyClient(pError);
            int error = CdeApi.get_enum_KN_ERROR(pError);
            Logger2.debug(TAG, "KN_SetWifiOnlyClient: " + error);
            if (KN_ERROR.swigToEnum(error) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public void stop() {
        try {
            // This value stays 0 when the bearer is neither Wi-Fi nor 3G. In that case
            // setHeartbeatTimer is not called, but 0 is still sent to the call controller below.
            int heartbeatTimer = 0;

            CbLiteInterface cbLiteInterface = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
            NetworkBearer bearer = getScheduler();
            int sGWHATimerbg = GlobalSettingsAgent.getInstance().getSgwHaTimer();
            int heartbeat = GlobalSettingsAgent.getInstance().getHeartbeatInterval();
            // On Wi-Fi the SGW HA timer is used when it is smaller than the heartbeat interval,
            // and otherwise 75% of the heartbeat. For example, 20 and 60 give 20, while 90 and 60
            // give 45.
            if (bearer == NetworkBearer.ENUM_NETWORK_BEARER_WIFI) {
                if (sGWHATimerbg < heartbeat) {
                    heartbeatTimer = sGWHATimerbg;
                    cbLiteInterface.setHeartbeatTimer(heartbeatTimer);
                } else {
                    heartbeatTimer = (int) (heartbeat * 0.75);
                    cbLiteInterface.setHeartbeatTimer(heartbeatTimer);
                }
            } else if (bearer == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                // On 3G the result is always 75% of the heartbeat, truncated by the int cast, so a
                // heartbeat of 10 gives 7.
                heartbeatTimer = (int) (heartbeat * 0.75);
                cbLiteInterface.setHeartbeatTimer(heartbeatTimer);
            }
            // The controller receives a one-element array of the form [{"value": heartbeatTimer}].
            JSONArray valueJsonArray = new JSONArray();
            JSONObject valueJson = new JSONObject();
            valueJson.put("value", heartbeatTimer);
            valueJsonArray.put(valueJson);
            Logger2.debug(TAG, "heartbeatTimer: " + heartbeatTimer);
            Logger2.logCDECalls(Logger2.LOG_SOURCE_SYNC, Logger2.LOG_DIRECTION_OUT_SYNC, Logger2.LOG_MARK_EVENT, "CALLED onSGWHATimerChanged");

            UIController.getInstance().getCallController().onSgwHaTimerChanged(valueJsonArray);
        } catch (JSONException e) {
            Logger2.debug(TAG, e.getMessage());
        }
    }

    /*
     * Receives events from the native call engine through the inner CdeCallback and turns them into
     * app-level call records and listener calls. Each handler reads KN_* objects, maps the engine's
     * call and alert types onto the app's CallType and AlertType, and then calls the listener returned
     * by getAppListener(CdeLifecycleManager.this). Along the way the handlers read and write shared
     * static state in GlobalSettingsAgent, CallsHandler and UIController.callData, and they start
     * tones and the call service. The outer class holds a daemon thread pool, a handler thread slot,
     * and a condition tied to a shared lock.
     */
    /**
     * The class itself only holds state. The event work is in CdeCallback, whose handlers fetch their
     * target through getAppListener on each use and pass this outer instance.
     */

    /*
     * Receives events from the native engine through the inner CdeCallback, a subclass of
     * com.kn.jni.Callback, and turns engine enums for call status, floor status, disconnect reason,
     * user type and data session status into the app's own enums. The mapped values go to the observer
     * returned by getAppListener(CdeLifecycleManager.this). Emergency events go to EmergencyManager
     * instead. Most callbacks catch Exception and log it, so a failure in mapping or dispatch ends
     * that one event rather than escaping into the engine's calling thread. When no observer is
     * present, call and data session events are logged and dropped.
     */

    /*
     * Receives native callbacks for file distribution and generic events, turns their wrapped
     * structures and native enums into app-level enums and org.json objects, and hands the result to
     * the UI controller. The inner CdeCallback subclass of Callback does all the work: each hook maps
     * native enum constants one to one onto app enums, copies getter values into JSON, and forwards
     * only when a mapping succeeded. File events go to UIController's callback handler, and generic
     * events go to its policy object. The two file hooks catch every Exception, so a conversion
     * failure is logged and never thrown back into the native caller.
     */
    /**
     * The outer class keeps shared fields, and the non-static inner CdeCallback is bound to one
     * instance of it.
     */

    /*
     * Turns database-change callbacks from a native layer into notifications for the app listener,
     * messages for the manager's handler, and events for the contact content provider. The inner
     * CdeCallback receives a KN_DB_STATUS and an untyped native pointer, wraps that pointer in
     * whichever struct type the status implies, and copies the fields it needs into Java arrays or
     * JSON. Most branches first call syncData when FeatureFlags.syncBeforeNotify is set, then notify
     * the listener obtained through getAppListener. Follow-up work is handed off by message code
     * through getHandler, by a content-provider event handler, or by a new thread for call history.
     * Callbacks arriving while no listener is registered are dropped entirely.
     */

    /*
     * Ties the native CDE engine's startup and alert callbacks to the app's settings, state machine
     * and listener. When init succeeds, CdeCallback records that init is done, stores flags in
     * encrypted preferences, and sends an app-state request from a separate thread. It then syncs the
     * battery status, parses the custom file, and depending on device and flags sends an event request
     * and starts the alarm engine before the network timer. When init fails, or an instant personal
     * alert arrives, it reports to the app listener if one is set.
     */

    /*
     * Receives server responses from the native engine through a SWIG callback and turns each one into
     * application state changes and listener notifications. The single dispatch method switches first
     * on the operation type and then on the response code. Each branch may record an activation step
     * number through setActivationStep, update flags on the object returned by
     * GlobalSettingsAgent.doImageColorUpgrade(), and report an OperationType and ErrorCode pair to the
     * listener returned by getAppListener. Some responses carry a native pointer in data, which is
     * wrapped in SWIG views and copied into JSON before it is passed on. The listener is fetched again
     * before each use and is usually skipped when null, so a response that arrives with no listener
     * attached only updates state.
     */
    /**
     * Implements SessionState alongside the callback, so the handlers below can ask this same object
     * for network and subscription state while a response is being processed. It also owns a handler
     * thread slot, a small worker pool and a listener slot, all exposed as public fields.
     */

    /*
     * Turns callbacks from the native SDK into objects the app can use, and holds session fields
     * alongside them. The inner callback class handles each event type. Short data and short-data
     * receipts are rebuilt as JSON and passed to the callback handler from UIController.
     * Status-message delivery results go unchanged to StatusMessageManager. New status messages are
     * built into a StatusMessage and handed to the listener from getAppListener. SDK enum values are
     * mapped one by one to the app's ReceiptType and DataMsgCommType. An exception inside a callback's
     * try block is only logged, so a bad SDK structure drops that one event rather than reaching the
     * native caller.
     */

    /*
     * Turns batches of subscriber configuration changes from the native layer into application state
     * updates and listener notifications. The native side calls
     * CdeCallback.KN_OnSubscriberConfigInfoChangeCB with a pointer to an array of entries and a count.
     * Each entry's config type picks a branch that reads the entry's untyped data pointer as the
     * matching native struct or int. That branch then writes into shared singletons such as
     * GlobalSettingsAgent.doImageColorUpgrade(), UIController and the status-message and presence
     * managers, and reports a result to the listener from getAppListener. Entries are handled in array
     * order on the calling thread, except for a few follow-up tasks that start on new threads. When no
     * listener is registered most notifications are skipped, but many branches still update shared
     * state.
     */
    /**
     * Holds the listener, a Handler and a worker pool next to the nested callback class. The callback
     * reaches the listener only through the static getAppListener accessor, and reaches the enclosing
     * instance through CdeLifecycleManager.this.
     */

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
    // Manages the CDE engine lifecycle. The nested engine callback reports sync, video call,
    // key update, address and watchdog events to the engine observer and the UI.

    /**
     * Static, so the values written by KN_PLTUpdateSecureKeyInfoCB can be read anywhere in the
     * process. Mind the pairing: sCdeDbKey receives the new key and sCouchDbKey receives the old
     * one. Both stay null until that callback first runs.
     */
    public static String sCdeDbKey;
    public static String sCouchDbKey;

    /*
     * Receives native engine callbacks through the inner CdeCallback subclass and turns them into
     * app-level actions. Operation results and presence changes go to the listener returned by
     * getAppListener. Log-upload outcomes go to OnDemandLoggingHandler and location configuration goes
     * to LocationPublisher. Push-to-X notifications go either to dispatchJson or to the AgentHub
     * worker's sipNotify. Several callbacks also store an activation step through setActivationStep,
     * and the login callback branches on that stored value, as with step 25.
     */

    /*
     * Connects the native com.kn.jni layer to the application. CdeCallback receives native events:
     * shutdown completion is ignored, pager messages are only logged, and IPA delivery statuses are
     * turned into CallResult values and reported to the application listener under
     * ENUM_OPERATION_IPA_SENT_STATUS. PlatformVendorHooks answers each vendor hook request by passing
     * the given interface object to the matching static CdeApi method and returning its short result.
     * A null argument yields 0 without calling CdeApi.
     */

    /*
     * Turns native accessory callbacks into application events. Native code calls CdeCallback with an
     * event enum and untyped pointers. Each pointer is wrapped in the matching generated struct class,
     * and its fields are read. The result goes one of two ways: to the engine observer through
     * notifyEvent, or as a JSON object through the session store's sendEvent. Two global switches are
     * checked before any event is handled: the observer must be present and fakePowerOffMode must be
     * off. INIT and DISCONNECTED set and clear the same ApiManager and AppSettings flags, so they must
     * arrive as a pair.
     */
    /**
     * Implements CdeInterface. The only behaviour here is the nested CdeCallback, which reaches the
     * engine observer through getAppListener(CdeLifecycleManager.this).
     */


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
                                        ActiveAlert pRec = new ActiveAlert(name,
                                                null,
                                                telUri,
                                                name,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MISSED,
                                                CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onAlert(pRec);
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
                                        ActiveAlert pRec = new ActiveAlert(groupName,
                                                null,
                                                groupUri,
                                                groupName,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MISSED,
                                                callEnumType,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onAlert(pRec);
                                    }
                                    break;

                                case KN_ADHOC_GROUP_CALL:
                                    if(null != getAppListener(CdeLifecycleManager.this)) {
                                        ActiveAlert pRec = new ActiveAlert(name,
                                                null,
                                                telUri,
                                                name,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MISSED,
                                                CallType.ENUM_ADHOC_GROUP_CALL,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onAlert(pRec);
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
                            ActiveAlert pRec = null;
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
                                        pRec = new ActiveAlert(name,
                                                call_originator_display_name,
                                                telUri,
                                                name,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MCVIDEO,
                                                CallType.ENUM_PRIVATE_VIDEO_CALL,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onAlert(pRec);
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
                                        pRec = new ActiveAlert(groupName,
                                                call_originator_display_name,
                                                groupUri,
                                                groupName,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MCVIDEO,
                                                callEnumType,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onAlert(pRec);
                                    }
                                    break;

                                // The ad hoc video record uses the originator's URI and name, as
                                // the voice ad hoc case does.
                                case KN_ADHOC_GROUP_VIDOE_CALL:
                                    if(null != getAppListener(CdeLifecycleManager.this)) {
                                        pRec = new ActiveAlert(name,
                                                call_originator_display_name,
                                                telUri,
                                                name,
                                                AlertType.ENUM_CALL_ALERT_TYPE_MCVIDEO,
                                                CallType.ENUM_ADHOC_GROUP_VIDOE_CALL,
                                                null);
                                        getAppListener(CdeLifecycleManager.this).onAlert(pRec);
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
                    ApiManager.getInstance().setAmbientCall(true, supportCallInfo);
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
                                CallsInterface callInterface = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);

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

                Logger2.log(getLogTag(), "------- CallHandler.isIncomingTonePlayInProgress -----" + CallSessionManager.callStage);
                // The previous stage is logged first and then reset to 0 for the new call.
                CallSessionManager.callStage = 0;
                // Tones play unless MVP is enabled without MVP tones. Broadcast calls get no tone.
                // Emergency supplementary calls use a different tone code from all other calls.
                if (!FeatureFlags.isMvpEnabled || FeatureFlags.isMvpToneEnabled) {
                    /** Incoming Call tone play **/
                    if (pCallInfo.getCalltype() != KN_CALL_TYPE.KN_BROADCAST_GROUP_CALL) {
                        if (pCallInfo.getPCallSupplInfo() != null && pCallInfo.getPCallSupplInfo().getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                            AppVersionInfo.getInstance().playInCallTones(39L);
                        } else {
                            AppVersionInfo.getInstance().playInCallTones(17L);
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
                    UIController.callData.setCorgName(null);
                    UIController.callData.setCallDirection(CallDirection.ENUM_DIR_UNKNOWN);
                    Intent intent = new Intent(PocApplication.appContext, PttCallService.class);
                    PocApplication.appContext.stopService(intent);
                    // Pending call data is used unless the app is in the foreground and already in
                    // the in-call state.
                    if (null != GlobalSettingsAgent.setSdkPlatformId && !(ApiAgent.getOrCreateInstance().isPocAppOnForeground2() && UiEventStateMachine.getInstance().isInCallState()))  {
                        try {
                            CallType videoCallType = CallType.ENUM_INVALID_CALL_TYPE;
                            int cType = 0;
                            String display_name = null;
                            // Only the first element of the pending array is read. A JSON error
                            // leaves cType at 0 and the name null, so the type stays invalid and
                            // the service is still started.
                            try {
                                cType = GlobalSettingsAgent.setSdkPlatformId.getJSONObject(0).getInt("callType");
                                display_name =  GlobalSettingsAgent.setSdkPlatformId.getJSONObject(0).getString("displayName");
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
                            UIController.callData.setCorgName(display_name);
                            UIController.callData.setCallDirection(CallDirection.ENUM_RECEIVED);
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
                CallSessionManager.getInstance().setActiveCallId(call_id);
                CallSessionManager.getInstance().callType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
                // Transient audio focus is requested with the device-specific audio mode. The
                // result is only logged, and a denied request does not stop the flow.
                int audioFocusRequestResult = AudioRoutingUtils.mAudioManager.requestAudioFocus(AudioRoutingUtils.getInstance(PocApplication.appContext).mAudioFocusListener ,DeviceSpecificConfiguration.getAudioModeAlt(), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                Logger2.log(getLogTag(), "establishedAudioChannel() >> Audio Focus request result in call ringing= " + audioFocusRequestResult);
                // The instance is created first, if needed, so that the static ringtone reset runs
                // against an existing agent.
                ApiAgent.getOrCreateInstance();
                ApiAgent.resetRingtonePlayer();
                // A value of 1 marks full duplex. The mode is stored globally, and each mode plays
                // its own tone code.
                if (pRingingInfo != null && pRingingInfo.getIsFullDuplexCall() == 1) {
                    GlobalSettingsAgent.isFullDuplexCall = true;
                    AppVersionInfo.getInstance().playInCallTones(57L);
                } else {
                    GlobalSettingsAgent.isFullDuplexCall = false;
                    AppVersionInfo.getInstance().playInCallTones(55L);
                }
                // The listener is notified last, after the call ID, audio focus, ringtone reset
                // and tone have been set up.
                getAppListener(CdeLifecycleManager.this).onCallRinging(call_id,pRingingInfo);
            }

        }


    /**
     * Being an inner class, each instance is bound to the manager that created it and reaches that
     * manager's listener through CdeLifecycleManager.this.
     */

        public CdeCallback() {
        }

        @Override
        public void KN_OnAmbientCallDisconnectInfoCB(KN_AMB_CALL_RELEASE_REASON callInfoReason) {
            Logger2.debug(CdeLifecycleManager.getLogTag(), "---------KN_OnAmbientCallDisconnectInfoCB ----- Reason " + callInfoReason);
            if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                // The release reason is passed on as its SWIG integer value. When no listener is
                // registered, the event is logged and dropped.
                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onAmbientCallDisconnected(callInfoReason.swigValue());
            }
        }


    /**
     * A non-static inner class, so every callback can reach its enclosing manager through
     * CdeLifecycleManager.this, which is what getAppListener receives.
     */


		@Override
		public void KN_OnEmergencyAlertRecievedCB(KN_EmergencyAlertInfo emergencyAlertInfo) {
			// Emergency alerts skip the app observer and go straight to the EmergencyManager
			// instance from its holder. If that throws, only the exception message is logged.
			try {
				Logger2.debug(getLogTag(), "---Received KN_OnEmergencyAlertReceivedCB---");
				EmrgCallsManager.SingletonHolder.getInstance().onEmergencyAlertReceived(emergencyAlertInfo);
			} catch (Exception e) {
				Logger2.debug(getLogTag(), "---Error in KN_OnEmergencyAlertRecievedCB()---" + e.getMessage());
			}
		}

		@Override
		public void KN_OnEmergencyAlertDeliveryStatusCB(KN_EMERGENCY_ALERT_TYPE emergencyAlertType, long unique_Id, short isDeliverySuccess, KN_ERROR error) {
			// Logged before the try block, so the alert type, delivery flag and error appear in
			// the log even when forwarding to EmergencyManager fails.
			Logger2.debug(getLogTag(), "---KN_OnEmergencyAlertDeliveryStatusCB ----"+"EmrgAlertType : "+emergencyAlertType+"isDeliverySuccess: "+isDeliverySuccess+"ERROR : "+error);
			try {
				EmrgCallsManager.SingletonHolder.getInstance().onEmrgAlertDeliveryStatus(emergencyAlertType, unique_Id, isDeliverySuccess, error);
			} catch (Exception e) {
				Logger2.debug(getLogTag(), "--Error in KN_OnEmergencyAlertDeliveryStatusCB()--" + e.getMessage());
			}
		}

		@Override
		public void KN_OnEmergencyRejoinCB(KN_EmergencyRejoinInfo emergencyRejoinInfo) {
			// A failure here goes to printStackTrace rather than Logger2, so it does not appear in
			// the Logger2 output that the other callbacks write to.
			try {
				Logger2.debug(getLogTag(), "----Entering KN_OnEmergencyRejoinCB ----");
				EmrgCallsManager.SingletonHolder.getInstance().onEmergencyRejoin(emergencyRejoinInfo);
				Logger2.debug(getLogTag(), "----Exiting KN_OnEmergencyRejoinCB -----");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void KN_OnCallStatusChangeCB(long callId, KN_CALL_STATUS callState, KN_FLOOR_STATUS floorStatusValue, KN_FLOOR_STATUS_REASON floorStatusReason, KN_USER_TYPE userType, KN_CallSupplInfo pCdeInternalCallSuppInfo, short isFullDuplexCall) {
			// These defaults are what the observer receives for any native value that no case
			// below matches. For example, a call status with no case here reaches the observer as
			// CallState.ENUM_UNKNOWN.
			CallState localCallState = CallState.ENUM_UNKNOWN;
			FloorStatus localfloorStatusValue = FloorStatus.ENUM_UNKNOWN;
			DisconnectReason localDisconnectReason = DisconnectReason.DISCONNECT_REASON_UNKNOWN;
			UserType localUserType = UserType.ENUM_USER_INVALID;
			try {
				Logger2.trace(Logger2.CALL_MODULE, Logger2.CALL_SUBMODULE, Logger2.CALL_TRACE_TAG, "RETURNED callId = " + callId + " callStatus " + callState + " Floor Status = " + floorStatusValue
	                    + " User Type = " + userType + " ---floorStatusReason--- " + floorStatusReason + " ---isFullDuplexCall--- " + isFullDuplexCall);
				// The observer check comes before all mapping. When it fails, none of the side
				// effects inside the switches run: the networkDisconnected flag, the revoke tone
				// and the floor-taken tone.
				if (getAppListener(CdeLifecycleManager.this) != null) {
					/***** Map callStatus.*****/
					switch (callState) {

					// This switch has no default, so an unlisted status keeps ENUM_UNKNOWN. A null
					// callState makes the switch throw NullPointerException, which the outer catch
					// logs, and the observer is not notified.
					case KN_ANSWERING: {
						localCallState = CallState.ENUM_ANSWERING;
					}
						break;
					case KN_CONNECTED: {
						localCallState = CallState.ENUM_CONNECTED;
					}
						break;
					case KN_DISCONNECTED: {
						localCallState = CallState.ENUM_DISCONNECTED;
					}
						break;
					case KN_DIALING: {
						localCallState = CallState.ENUM_DIALING;
					}
						break;
					case KN_HANGINGUP: {
						localCallState = CallState.ENUM_HANGINGUP;
					}
						break;
					case KN_RINGING: {
						localCallState = CallState.ENUM_RINGING;
					}
						break;
					case KN_FLOOR_CHANGE: {
						localCallState = CallState.ENUM_FLOOR_CHANGE;
					}
						break;
					case KN_RECONNECTING_CALL:{
						// Sets a static flag on CallSessionManager before the state is reported.
						// Nothing in this callback clears it, including the KN_CALL_RECONNECTED
						// case.
						CallSessionManager.networkDisconnected = true;
						localCallState = CallState.ENUM_RECONNECTING_CALL;
					}
						break;
					case KN_RECONNECTING_CALL_PARTICIPANT: {
						localCallState = CallState.ENUM_RECONNECTING_CALL_PARTICIPANT;
					}
						break;
					case KN_CALL_RECONNECTED : {
						localCallState = CallState.ENUM_CALL_RECONNECTED;
					}break;


					}
					/***** Map disconnect reason *****/
					switch (floorStatusReason) {
					// The floorStatusReason argument carries disconnect, revoke and preemption
					// reasons alike, and all of them become a single DisconnectReason. Only one
					// value reaches the observer per event.
					case KN_DISCONNECT_REASON_NORMAL: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_NORMAL;
					}
						break;
					case KN_DISCONNECT_REASON_CALL_TO_A_NON_FENMEZO_USER: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_NON_FENMEZO_USER;
					}
						break;
					case KN_DISCONNECT_CALL_TO_A_DELETED_GROUP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_DELETED_GROUP;
					}
						break;
					case KN_DISCONNECT_REASON_CALL_TO_A_DND_USER: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_DND_USER;
					}
						break;
					case KN_DISCONNECT_REASON_USER_TEMPORARY_UNAVAILABLE: {
						localDisconnectReason = DisconnectReason.DISCONNECT_USER_TEMPORARY_UNAVAILABLE;
					}
						break;
					// Two native reasons, one for the called user out of coverage and one for the
					// caller out of coverage, collapse into one app reason. The observer cannot
					// tell them apart.
					case KN_DISCONNECT_REASON_USER_OUT_OF_COVERAGE_AREA:
					case KN_DISCONNECT_CALLER_OUT_OF_COVERAGE_AREA: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_USER_OUT_OF_COVERAGE_AREA;
					}
						break;
					case KN_DISCONNECT_REASON_ALL_GROUP_MEMEBERS_ARE_UNAVAILABLE: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_ALL_GROUP_MEMEBERS_ARE_UNAVAILABLE;
					}
						break;
					case KN_DISCONNECT_REASON_USER_BUSY: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_USER_BUSY;
					}
						break;
					case KN_DISCONNECT_REASON_CALL_TO_A_ZERO_MEMBER_GROUP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_ZERO_MEMBER_GROUP;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_ONE_TO_ONE: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_ONE_TO_ONE;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_ONE_TO_ONE: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_ONE_TO_ONE;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_PRE_ARRANGED: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_PRE_ARRANGED;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_PRE_ARRANGED: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_PRE_ARRANGED;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_ADHOC: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_CORPORATE_TO_A_PUBLIC_SUBSCRIBER_TYPE_ADHOC;
					}
						break;
					case KN_DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_ADHOC: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_PUBLIC_TO_A_CORPORATE_SUBSCRIBER_TYPE_ADHOC;
					}
						break;
					case KN_DISCONNECT_REASON_CALL_TO_AN_OFFLINE_USER: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_AN_OFFLINE_USER;
					}
						break;
					case KN_DISCONNECT_REASON_CALL_TO_A_DEACTIVATED_USER: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_TO_A_DEACTIVATED_USER;
					}
						break;
					case KN_DISCONNECT_FLEET_MEMBER_MADE_1_1_CALL_TO_DISPATCHER: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_FLEET_MEMBER_MADE_1_1_CALL_TO_DISPATCHER;
					}
						break;
					case KN_DISCONNECT_REASON_TEMPORARY_FAILURE: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_TEMPORARY_FAILURE;
					}
						break;
					case KN_REASON_INVALID: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_INVALID;
					}
					break;
					case KN_REVOKE_REASON_CODE_0 :{
						localDisconnectReason = DisconnectReason.REVOKE_REASON_CODE_0;
						// Revoke code 0 is the only reason here that also plays an in-call tone.
						// It passes 5L to NetworkEventManager.playInCallTones while mapping,
						// before the observer hears of the event.
						AppVersionInfo.getInstance().playInCallTones(5L);
					}
					break;
					case KN_REVOKE_REASON_CODE_1 :{
						localDisconnectReason = DisconnectReason.REVOKE_REASON_CODE_1;
					}
					break;
					case KN_REVOKE_REASON_CODE_2 :{
						localDisconnectReason = DisconnectReason.REVOKE_REASON_CODE_2;
					}
					break;
					case KN_REVOKE_REASON_CODE_3 :{
						localDisconnectReason = DisconnectReason.REVOKE_REASON_CODE_3;
					}
					break;
					case KN_REVOKE_REASON_CODE_4 : {
						localDisconnectReason = DisconnectReason.REVOKE_REASON_CODE_4;
					}
					break;
					case KN_DISCONNECT_CALL_FROM_PUB_OR_CP_TO_OTH_CORP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_PUB_OR_CP_TO_OTH_CORP;
					}
					break;
					case KN_DISCONNECT_CALL_FROM_CORP_TO_OTH_PUB_OR_CP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_FROM_CORP_TO_OTH_PUB_OR_CP;
					}
					break;
					// Both preemption reasons map to the TGSC disconnect reason
					case KN_PREEMPT_CALL_WITH_HIGH_PRIORITY_BGC_CALL:
					case KN_PREEMPT_CALL_WITH_HIGH_PRIORITY_TGSC_CALL: {
						localDisconnectReason = DisconnectReason.DISCONNECT_CALL_WITH_HIGH_PRIORITY_TGSC_CALL;
					}
					break;
					case KN_DISCONNECT_REASON_HIGH_PRIORITY_CALL_INCOMING:{
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_HIGH_PRIORITY_CALL_INCOMING;
					}
					break;
					case KN_DISCONNECT_REASON_LISTEN_ONLY_TALKGROUP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_LISTEN_ONLY_TALKGROUP;
					}
					break;
					case KN_DISCONNECT_REASON_RECEIVE_ONLY_TALKGROUP: {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_RECEIVE_ONLY_TALKGROUP;
					}
					break;
					case KN_DISCONNECT_REASON_CONSENT_REQUIRED:{
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CONSENT_REQUIRED;
					}
					break;
					case KN_DISCONNECT_REASON_PRIVACY_OPT_IN_NEEDED : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_PRIVACY_OPT_IN_NEEDED;
					}
					break;
					case KN_DISCONNECT_REASON_CALL_CANCELLED_BY_ORIGINATOR : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_CANCELLED_BY_ORIGINATOR;
					}
					break;
					case KN_DISCONNECT_REASON_CALL_UNANSWERED : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_UNANSWERED;
					}
					break;
					case KN_DISCONNECT_REASON_CALL_DECLINED_BY_USER : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_DECLINED_BY_USER;
					}
					break;
					case KN_DISCONNECT_REASON_CALL_RINGING_PREEMPTED : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_CALL_RINGING_PREEMPTED;
					}
					break;
					case KN_DISCONNECT_REASON_USER_BUSY_IN_ANOTHER_EMRG_CALL : {
						localDisconnectReason = DisconnectReason.DISCONNECT_REASON_USER_BUSY_IN_ANOTHER_EMRG_CALL;
					}
					break;

					// Any reason not listed above leaves DISCONNECT_REASON_UNKNOWN in place.
					default:
					}
					/***** Map floor status. *****/
					switch (floorStatusValue) {

					// Floor values with no case below reach the observer as
					// FloorStatus.ENUM_UNKNOWN.
					case KN_FLOOR_DENIED: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_DENIED;
					}
						break;
					case KN_FLOOR_GRANTED: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_GRANTED;
					}
						break;
					case KN_FLOOR_IDLE: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_IDLE;
					}
						break;
					case KN_FLOOR_RELEASED: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_RELEASED;
					}
						break;
					case KN_FLOOR_REQUESTED: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_REQUESTED;
					}
						break;
					case KN_FLOOR_REVOKED: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_REVOKED;
					}
						break;
					case KN_FLOOR_TAKEN: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_TAKEN;
						// The floor-taken tone is handled before the observer is called, and it
						// receives the already-mapped app enum rather than the native value.
						MosEventsResponseHandler.getInstance().handleMosFloorStatusEvent2(localfloorStatusValue);
					}
					break;
					case KN_FLOOR_REVOKE_WARNING: {
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_REVOKE_WARNING;
					}
					break;
					case KN_FLOOR_REQUEST_FAILED:{
						// A failed floor request is reported as ENUM_FLOOR_DENIED, so the observer
						// sees it exactly as it would an ordinary denial.
						localfloorStatusValue = FloorStatus.ENUM_FLOOR_DENIED;
					}
					break;
					default:
					}
					/***** Map user type. *****/
					switch (userType) {

					// User types not listed here stay ENUM_USER_INVALID.
					case KN_USER_NORMAL: {
						localUserType = UserType.ENUM_USER_NORMAL;
					}
						break;
					case KN_USER_DISPATCHER: {
						localUserType = UserType.ENUM_USER_DISPATCHER;
					}
						break;
					case KN_USER_SUPERVISOR: {
						localUserType = UserType.ENUM_USER_SUPERVISOR;
					}
						break;
					case KN_USER_PDR: {
						localUserType = UserType.ENUM_USER_PDR;
					}
					break;
					default:
					}

					// The supplementary call info and the full-duplex flag are passed through
					// unchanged. Only the four enums are translated.
					getAppListener(CdeLifecycleManager.this).onCallStatusChange(callId, localCallState, localfloorStatusValue, localDisconnectReason, localUserType, pCdeInternalCallSuppInfo, isFullDuplexCall);
				} else {
					// With no observer, the native event is lost after this log line. No mapping
					// or tone has run at this point.
					Logger2.debug(getLogTag(), "-----  mEngineObserver = null --------");
				}
				Logger2.debug(getLogTag(), "------ Exiting KN_OnCallStatusChangeCB--------------");
			} catch (Exception e) {
                Logger2.error(getLogTag(), e);
			}
		}

		@Override
		public void KN_OnDataSessionStatusChangeCB(KN_DATA_SESSION_STATUS dataSessionStatus) {
			// Turns a data session status into a network operation callback, always reported with
			// ErrorCode.ENUM_SUCCESS.
			try {
				Logger2
						.debug(getLogTag(), "KN_OnDataSessionStatusChangeCB status = " + dataSessionStatus + "mEngineObserver is " + getAppListener(CdeLifecycleManager.this));

				// Returns early when there is no observer, so the memory info print below runs
				// only when the event will be dispatched.
				if (getAppListener(CdeLifecycleManager.this) == null) {
					Logger2.debug(getLogTag(), "Observer is NULL");
					return;
				}
				// Memory info is printed on every data session change that has an observer,
				// whatever the status.
				ApiAgent.getOrCreateInstance().printMemoryInfo();

				// The mapping is DOWN to NETWORK_DOWN, RESET to NETWORK_UP, UP to
				// NETWORK_UP_NO_IP_CHANGE, and WAIT_TIMER_EXPIRY to the data session wait timer
				// operation. Any other status produces no callback.
				if (dataSessionStatus == KN_DATA_SESSION_STATUS.KN_DATA_SESSION_DOWN) {
					Logger2.debug(getLogTag(), "------- Received KN_DATA_SESSION_DOWN from CDE -----");
					getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_NETWORK_DOWN, ErrorCode.ENUM_SUCCESS);

				} else if (dataSessionStatus == KN_DATA_SESSION_STATUS.KN_DATA_SESSION_RESET) {
					Logger2.debug(getLogTag(), "------- Received KN_DATA_SESSION_RESET from CDE -----");
					getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_NETWORK_UP, ErrorCode.ENUM_SUCCESS);
				} else if (dataSessionStatus == KN_DATA_SESSION_STATUS.KN_DATA_SESSION_UP) {
					Logger2.debug(getLogTag(), "------- Received KN_DATA_SESSION_UP from CDE -----");
					getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_NETWORK_UP_NO_IP_CHANGE, ErrorCode.ENUM_SUCCESS);
				} else if (dataSessionStatus == KN_DATA_SESSION_STATUS.KN_DATA_SESSION_WAIT_TIMER_EXPIRY) {
					Logger2.debug(getLogTag(), "------- Received KN_DATA_SESSION_WAIT_TIMER_EXPIRY from CDE -----");
					getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_DATA_SESSION_WAIT_TIMER_EXPIRY, ErrorCode.ENUM_SUCCESS);
				}
			} catch (Exception e) {
                Logger2.error(getLogTag(), e);
			}
		}

		@Override
		public void KN_OnDisplayMissedCallAlertCB(KN_ALERT_TYPE alertType, KN_CallInfo fenmezoCallInfoStr) {
			try {
				Logger2.debug(getLogTag(), "----------- KN_OnDisplayMissedCallAlertCB ------- ");
				String alertUri = null;
				String name = null;
				String callName = null;
				String gId = null;
				// Starts as a one-to-one private call. Only a pre-arranged or ad hoc group call
				// type changes it, so any other native call type is also reported as private.
				CallType localCallType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
				// A null call info, or an alert type other than missed call, ends the callback
				// with no alert and no log beyond the entry line.
				if (null != fenmezoCallInfoStr) {
					if (alertType == KN_ALERT_TYPE.KN_ALERT_TYPE_MISSED_CALL) {
						KN_MemberIdentity memId = fenmezoCallInfoStr.getCallOriginator();
						KN_CALL_TYPE callType = fenmezoCallInfoStr.getCalltype();
						callName = fenmezoCallInfoStr.getDisplayName();
						// With no originator identity, no alert is raised at all, even for a group
						// call that has a called party id.
						if (memId != null) {
							alertUri = memId.getUri();
							name = memId.getName();
							// Example: a native ad hoc group call yields ENUM_ADHOC_GROUP_CALL. A
							// native one-to-one call skips this block and keeps the private
							// default.
							if(callType != KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL){
								if( callType == KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL){
									 localCallType = CallType.ENUM_PRE_ARRANGED_GROUP_CALL;
								}
								else 	if( callType == KN_CALL_TYPE.KN_ADHOC_GROUP_CALL){
									 localCallType = CallType.ENUM_ADHOC_GROUP_CALL;
								}
							}
								
							Logger2.debug(getLogTag(), "Missed Call Alert:-  TelURI: " + alertUri + "Call Type: " + localCallType + "Name: Tag_NAME:("
									+ name + ")");
							if (getAppListener(CdeLifecycleManager.this) != null) {
								ActiveAlert activeAlert = null;
								// For a pre-arranged group call the alert carries the called party
								// id in the third argument. Every other call type puts the
								// originator's URI there. The display name and originator name
								// fill the first and fourth arguments in both branches.
								if(callType == KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL){
									gId = fenmezoCallInfoStr.getPCalledPartyId();
									// A null group id is only logged. The alert is still built and
									// sent with a null id.
									if (gId != null) {
										Logger2.debug(getLogTag(), "----------- Pre Arranged Group Call; Uri: "+gId+callName + "Tag_NAME:("+name+")");
									}
									else {
										Logger2.debug(getLogTag(), "----------- Pre Arranged Group Call; Uri: NULL");
									}
									activeAlert = new ActiveAlert(callName,
											null, gId, name,
											AlertType.ENUM_MISSED_CALL_ALERT, localCallType, null);

									getAppListener(CdeLifecycleManager.this).onAlert(activeAlert);
								}
								else {
									activeAlert = new ActiveAlert(callName,
											null, alertUri, name,
											AlertType.ENUM_MISSED_CALL_ALERT, localCallType, null);

									getAppListener(CdeLifecycleManager.this).onAlert(activeAlert);
								}
							}
						}
					}
				}
			} catch (Exception e) {
                Logger2.error(getLogTag(), e);
			}

		}

		@Override
		public void KN_OnEnableLoggingCB(long duration) {
			Logger2.debug(getLogTag(), "----- CdeObserver:KN_OnEnableLoggingCB() >> Duration = " + duration);
			// The flag, the call policy update and the persisted setting change only when logging
			// is currently off. When it is already on, only the timer call at the end runs.
			if (!AppEngOptionMgr.getInstance().isLoggerEnabled()) {

				GlobalSettingsAgent.isTrueStub = true;
				JSONArray loggerJSONArr = null;

				try {
					// The array passed to the call policy holds one object, {"loggerenable":
					// true}.
					loggerJSONArr = new JSONArray();
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("loggerenable", true);
					loggerJSONArr.put(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Logger2.trace(Logger2.LOGGER_MODULE, Logger2.LOGGER_SUBMODULE, Logger2.LOGGER_TRACE_TAG, "CALLED updateLoggerStateCB");
				// Runs before the stored setting is changed, so the call policy is updated while
				// SettingsStore still reports logging as disabled.
				UIController.getInstance().getCallPolicy().updateLoggerState(loggerJSONArr);
				AppEngOptionMgr.getInstance().setLoggerEnabled2(true);
			}
			// The duration is multiplied by 1000 before it is handed to the timer. For example,
			// 300 becomes 300000. This call runs on every invocation, whether or not logging was
			// already enabled.
			OnDemandLoggingHandler.startLoggingTimer(duration * 1000);

		}



    /**
     * Each overridden hook builds fresh JSON on every call and keeps no state between calls, so
     * the hooks do not depend on the order in which the native side invokes them.
     */


        /**
         * Called when a file distribution session request is received.
         */
        @Override
        public void KN_OnFileDistributionSessionRequestRcvdCB(long uiDataMessageID, KN_DataMessageInfo stDataMessageInfo, KN_FileMetadataInfo pFileInfo, KN_DATA_MSG_RECEIPT_TYPE eReceiptType) {
            // The catch-all below means a null getter result, a JSONException or a failed UI
            // lookup ends this callback with only a log line, and no file-received notification is
            // sent.
            try {
                Logger2.v(Logger2.CATEGORY_CDE, Logger2.SUBSYSTEM_CALLBACK, Logger2.LEVEL_INFO, "RETURNED KN_OnFileDistributionSessionRequestRcvdCB");
                JSONObject dataMessageInfo = new JSONObject();
                JSONObject fileInfo = new JSONObject();
                // Both app enums start at their INVALID constants, so a native value with no
                // mapping still yields a defined value instead of null.
                DataMsgCommType dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_INVALID;
                KN_DATA_MSG_COMM_TYPE knDataMsgCommType = null;
                ReceiptType receiptType = ReceiptType.DATA_MSG_RECEIPT_INVALID;

                // A switch on a null enum throws NullPointerException, which the outer catch logs.
                // Any native receipt constant not listed leaves receiptType at
                // DATA_MSG_RECEIPT_INVALID.
                switch (eReceiptType) {
                    case KN_DATA_MSG_RECEIPT_NONE:
                        receiptType = ReceiptType.DATA_MSG_RECEIPT_NONE;
                        break;
                    case KN_DATA_MSG_RECEIPT_DELIVERED:
                        receiptType = ReceiptType.DATA_MSG_RECEIPT_DELIVERED;
                        break;
                    case KN_DATA_MSG_RECEIPT_DELIVERED_READ:
                        receiptType = ReceiptType.DATA_MSG_RECEIPT_DELIVERED_READ;
                        break;
                    case KN_DATA_MSG_RECEIPT_READ:
                        receiptType = ReceiptType.DATA_MSG_RECEIPT_READ;
                        break;
                    case KN_DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE:
                        receiptType = ReceiptType.DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE;
                        break;
                    default:
                        break;
                }
                Logger2.d(CdeLifecycleManager.getLogTag(), "knDataMsgReceiptType: " + eReceiptType + "enumDataMsgReceiptType:" + receiptType);

                /* datamsgId */
                dataMessageInfo.put("uiDataMessageID", uiDataMessageID);
                /* displayname */
                dataMessageInfo.put("displayName", stDataMessageInfo.getDisplayName());
                /* sessioninfo */
                dataMessageInfo.put("messageID", stDataMessageInfo.getStSessionInfo().getSMessageID());
                // getStSessionInfo() is called again for each field. If it returned null, the
                // first put would throw and the whole callback would be abandoned through the
                // outer catch.
                dataMessageInfo.put("conversationID", stDataMessageInfo.getStSessionInfo().getSConversationID());
                dataMessageInfo.put("sApplicationID", stDataMessageInfo.getStSessionInfo().getSApplicationID());
                /* dataMsgcommType */
                knDataMsgCommType = stDataMessageInfo.getEDataMsgCommType();
                // KN_DATA_MSG_COMM_MAX is passed through as DATA_MSG_COMM_MAX rather than treated
                // as invalid. Only unlisted constants stay DATA_MSG_COMM_INVALID.
                switch (knDataMsgCommType) {
                    case KN_DATA_MSG_COMM_ONE_TO_ONE:
                        dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_ONE_TO_ONE;
                        break;
                    case KN_DATA_MSG_COMM_PRE_ARRANGED_GROUP:
                        dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_PRE_ARRANGED_GROUP;
                        break;
                    case KN_DATA_MSG_COMM_ADHOC_GROUP:
                        dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_ADHOC_GROUP;
                        break;
                    case KN_DATA_MSG_COMM_MAX:
                        dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_MAX;
                        break;
                    default:
                        break;
                }
                Logger2.d(CdeLifecycleManager.getLogTag(), "knDataMsgCommType: " + knDataMsgCommType + "enumDataMsgCommType:" + dataMsgCommType);

                // The app-level enum, not the native KN_ value, is what goes into the JSON under
                // eDataMsgCommType.
                dataMessageInfo.put("eDataMsgCommType", dataMsgCommType);

                /* originator Info */
                JSONObject originatorInfo = new JSONObject();
                new JSONObject();

                // The originator is nested as its own object under originatorInfo, holding uri,
                // name and phoneNumber, instead of being flattened into dataMessageInfo.
                originatorInfo.put("uri", stDataMessageInfo.getPOriginator().getUri());
                originatorInfo.put("name", stDataMessageInfo.getPOriginator().getName());
                originatorInfo.put("phoneNumber", stDataMessageInfo.getPOriginator().getPhoneNumber());

                dataMessageInfo.put("originatorInfo", originatorInfo);
                /* terminationInfo */
                dataMessageInfo.put("pTerminatorPartyId", stDataMessageInfo.getPTerminatorPartyId());
                dataMessageInfo.put("uiTimeStamp", stDataMessageInfo.getUiTimeStamp());

                // filePath holds only the app's internal files directory with a trailing
                // separator, and the name is kept separately in fileName. For example, a files dir
                // of /data/x/files gives "/data/x/files/" here, so a receiver joins filePath and
                // fileName to get the full path.
                String fileDirectory = new File(PocApplication.appContext.getFilesDir().getAbsolutePath()).getAbsolutePath() + File.separator;
                /* fileMetadatainfo */
                fileInfo.put("fileName", pFileInfo.getChFileName());
                fileInfo.put("filePath", fileDirectory);
                fileInfo.put("fileType", pFileInfo.getChFileType());
                fileInfo.put("fileSize", pFileInfo.getUiFileSize());
                fileInfo.put("fileAutoDownload", pFileInfo.getBAutoDownload());
                fileInfo.put("fileCreationDate", pFileInfo.getChFileCreationDate());
                fileInfo.put("fileReadDate", pFileInfo.getChFileReadDate());
                fileInfo.put("fileLastModifiedDate", pFileInfo.getChFileModifiedDate());
                fileInfo.put("fileAvailableUntil", pFileInfo.getChFileAvailableUntil());

                // When fileTransferEnabled is false, both JSON objects are still built, but
                // nothing is forwarded and the request is dropped after the log line.
                if (FeatureFlags.fileTransferEnabled) {
                    Logger2.v(Logger2.CATEGORY_SEND, Logger2.SUBSYSTEM_FILE, Logger2.LEVEL_SEND, "SEND onFileReceivedCallBack");
                    Logger2.d(CdeLifecycleManager.getLogTag(), "onFileReceivedCallBack" + dataMessageInfo);
                    Logger2.d(CdeLifecycleManager.getLogTag(), "onFileReceivedpocCallBack" + fileInfo);
                    // The receipt type is passed as the app enum next to the two JSON objects, not
                    // inside either of them.
                    UIController.getInstance().getCallbackHandler().onFileReceived(dataMessageInfo, fileInfo, receiptType);
                }
            } catch (Exception e) {
                Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionSessionRequestRcvdCB() Exception: " + e.getMessage());
                e.printStackTrace();
            }

        }

        /* callback for handling File Distribution session status */
        @Override
        public void KN_OnFileDistributionStatusCB(KN_OPERATION_TYPE eOperationType, KN_SERVER_RESPONSE_CODE eResponseCode, long uiDataMessageID, KN_DataMessageSessionInfo dataMessageSessionInfo, KN_DataMessagePayloadContents dataMessagePayloadContents) {
            // This outer catch covers the mapping and the null-contents path. The payload loop has
            // its own try further down.
            try {
                Logger2.v(Logger2.CATEGORY_CDE, Logger2.SUBSYSTEM_CALLBACK, Logger2.LEVEL_INFO, "RETURNED KN_OnFileDistributionStatusCB");
                JSONObject jData = new JSONObject();
                // Both stay null unless the operation type and response code are recognised, and a
                // null response code stops all forwarding at the check below.
                OperationType mOperationtype = null;
                ServerResponseCode mServerResponseCode = null;

                // Only KN_OPTYPE_FILEDISTRIBUTION_SERVICE is mapped, and its response codes pass
                // through an if-else chain that renames each KN_SERV_FDS_ code to the matching
                // ENUM_SERV_FDS_ code. Any other operation type, or an unlisted code, leaves
                // mServerResponseCode null.
                switch (eOperationType) {
                    case KN_OPTYPE_FILEDISTRIBUTION_SERVICE:
                        mOperationtype = OperationType.ENUM_OPERATION_FILEDISTRIBUTION_SERVICE;
                        if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_STORAGE_DISCOVERY_INPROGRESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_STORAGE_DISCOVERY_INPROGRESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_STORAGE_DISCOVERY_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_STORAGE_DISCOVERY_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_STORAGE_DISCOVERED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_STORAGE_DISCOVERED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_UPLOAD_INPROGRESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_UPLOAD_INPROGRESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_UPLOAD_SUCCESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_UPLOAD_SUCCESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_UPLOAD_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_UPLOAD_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_ESTABLISHED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_ESTABLISHED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_REQUEST == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_REQUEST;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER_SUCCESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER_SUCCESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DOWNLOAD_INPROGRESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DOWNLOAD_INPROGRESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DOWNLOAD_SUCCESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DOWNLOAD_SUCCESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DOWNLOAD_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DOWNLOAD_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_DISPOSITION_NOTIFICATION_SUCCESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_DISPOSITION_NOTIFICATION_SUCCESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_DISPOSITION_NOTIFICATION_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_DISPOSITION_NOTIFICATION_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_DISPOSITION_NOTIFICATION == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_DISPOSITION_NOTIFICATION;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DOWNLOAD_FAILED_WRITE_ERROR == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DOWNLOAD_FAILED_WRITE_ERROR;
                        }
                        break;
                    default:
                        break;
                }

                // For example, a different operation type or an unmapped code skips this block, so
                // the only trace of the call is the RETURNED line logged above.
                if (mServerResponseCode != null) {
                    Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionStatusCB() responseCode: " + mServerResponseCode);

                    Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionStatusCB() uiDataMessageID: " + uiDataMessageID);
                    Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionStatusCB() ConversationID: " + dataMessageSessionInfo.getSConversationID());
                    Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionStatusCB() SMessageID: " + dataMessageSessionInfo.getSMessageID());

                    // jData carries only the identifiers. Payload details travel separately as a
                    // JSONArray, or as null.
                    jData.put("uiDataMessageID", uiDataMessageID);
                    jData.put("conversationID", dataMessageSessionInfo.getSConversationID());
                    jData.put("messageID", dataMessageSessionInfo.getSMessageID());

                    // With no payload contents, the status is still forwarded, with null in place
                    // of the payload array.
                    if (dataMessagePayloadContents != null) {
                        // The native payload pointer is wrapped as an indexable array. The loop
                        // reads indices 0 to getUiNumPayload()-1, so it relies on that count
                        // matching the native array.
                        KN_DataMessagePayloadPtr_Array arrays = KN_DataMessagePayloadPtr_Array.frompointer(dataMessagePayloadContents.getStPayload());
                        int payloadSize = dataMessagePayloadContents.getUiNumPayload();

                        JSONObject dataMessageInfo = new JSONObject();
                        JSONArray dataMessagePayloadArrays = new JSONArray();


                        // A failure while converting payloads is caught here, so the notification
                        // is skipped and the outer catch is never reached.
                        try {
                            for (int index = 0; index < payloadSize; index++) {
                                KN_DataMessagePayload fileNames = arrays.getitem(index);

                                KN_DATA_MSG_PAYLOAD_TYPE payloadtype = fileNames.getEType();
                                // TEXT entries record eType, pData and UiLength. LOCATION entries
                                // read cell and coordinate fields from the payload's data pointer.
                                switch (payloadtype) {
                                    case KN_DATA_MSG_PAYLOAD_TEXT:
                                        String pData = fileNames.getPData1();
                                        long length = fileNames.getUiLength();
                                        JSONObject dataMessagePayloadArray = new JSONObject();
                                        dataMessagePayloadArray.put("eType", PayloadType.DATA_MSG_PAYLOAD_TEXT);
                                        dataMessagePayloadArray.put("pData", pData);
                                        dataMessagePayloadArray.put("UiLength", length);
                                        dataMessagePayloadArrays.put(dataMessagePayloadArray);
                                        break;
                                    case KN_DATA_MSG_PAYLOAD_LOCATION:
                                        // The raw pData pointer is reinterpreted as a
                                        // KN_LocationInfo. In SWIG's convention, the false flag
                                        // means this Java wrapper does not own, and will not free,
                                        // the native struct.
                                        KN_LocationInfo sGeolocationInfo = new KN_LocationInfo(SWIGTYPE_p_void.getCPtr(fileNames.getPData()), false);
                                        JSONObject geoLocationArray = new JSONObject();
                                        geoLocationArray.put("eType", PayloadType.DATA_MSG_PAYLOAD_LOCATION);
                                        geoLocationArray.put("mcc", sGeolocationInfo.getMcc());
                                        geoLocationArray.put("mnc", sGeolocationInfo.getMnc());
                                        geoLocationArray.put("lac", sGeolocationInfo.getLac());
                                        geoLocationArray.put("cellId", sGeolocationInfo.getCellId());
                                        geoLocationArray.put("latitude", sGeolocationInfo.getLatitude());
                                        geoLocationArray.put("longitude", sGeolocationInfo.getLongitude());
                                        geoLocationArray.put("horiztlAccuracy", sGeolocationInfo.getHoriztlAccuracy());
                                        dataMessagePayloadArrays.put(geoLocationArray);
                                        break;
                                    // An unsupported payload type returns from the whole callback,
                                    // discarding any entries already converted. For example,
                                    // contents of [TEXT, an unsupported type] produce no
                                    // onFileDistributionStatus call at all.
                                    default:
                                        Logger2.d(CdeLifecycleManager.getLogTag(), "payload:" + payloadtype + " not supported");
                                        return;
                                }

                            }
                            Logger2.d(CdeLifecycleManager.getLogTag(), "onFileDistributionStatusCallback dataMessageInfo:" + dataMessageInfo);
                            Logger2.d(CdeLifecycleManager.getLogTag(), "onFileDistributionStatusCallback dataMessagePayloadArrays:" + dataMessagePayloadArrays);

                            Logger2.v(Logger2.CATEGORY_SEND, Logger2.SUBSYSTEM_FILE, Logger2.LEVEL_SEND, "SEND onFileDistributionStatusCallback");
                            // When getUiNumPayload() is 0, the loop adds nothing and an empty
                            // array is sent, which a receiver can tell apart from the null sent
                            // when there are no payload contents.
                            UIController.getInstance().getCallbackHandler().onFileDistributionStatus(mOperationtype, mServerResponseCode, jData, dataMessagePayloadArrays);

                        } catch (Exception e) {
                            Logger2.d(CdeLifecycleManager.getLogTag(), "---KN_OnFileDistributionStatusCB() From Exception: " + e.getStackTrace());
                            e.printStackTrace();
                        }
                    } else {
                        // This branch runs outside the inner try, so a failure here is logged by
                        // the outer catch.
                        UIController.getInstance().getCallbackHandler().onFileDistributionStatus(mOperationtype, mServerResponseCode, jData, null);
                    }

                }
            } catch (Exception e) {
                Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionStatusCB() Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Forwards a generic event to the UI policy only when the native error converts to
         * KN_SUCCESS. It wraps the event as {"apiId": id, "argumenData": [{"value": [jsonData]}]},
         * so an event id of 7 with jsonData "x" gives {"apiId":7,"argumenData":[{"value":["x"]}]}.
         * Only JSONException is caught, so any other runtime exception from the getters or the UI
         * lookup propagates to the caller, unlike the two file hooks.
         */
        @Override
        public void KN_OnGenericInfoCB(KN_GenericEventInfo info, SWIGTYPE_p__KN_ERROR error) {
            Logger2.v(Logger2.CATEGORY_CDE, Logger2.LEVEL_INFO, Logger2.SUBSYSTEM_GENERIC, "KN_OnGenericInfoCB : ");
            // The error arrives as an opaque pointer. CdeApi.get_enum_KN_ERROR reads its integer
            // value, and swigToEnum turns that back into a KN_ERROR constant for the comparison.
            if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(error)) == KN_ERROR.KN_SUCCESS){
                try {
                    JSONObject jsondata = new JSONObject();
                    // apiId is the integer SWIG value of the event id, not the enum's name.
                    jsondata.put("apiId" , info.getEventID().swigValue());
                    JSONArray listdata = new JSONArray();
                    // The event's JSON data is added as the array's single element, exactly as the
                    // getter returns it, with no parsing.
                    listdata.put(info.getJsonData());
                    JSONArray argumentDataObj = new JSONArray();
                    JSONObject data = new JSONObject();
                    data.put("value", listdata);
                    argumentDataObj.put(data);
                    // The key is spelled argumenData as it stands, and code reading this object
                    // must use that exact spelling.
                    jsondata.put("argumenData", argumentDataObj);
                    Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnGenericInfoCB: ---->" + jsondata.toString());
                    // Generic events go to the policy object, not to the callback handler that
                    // receives the file events.
                    UIController.getInstance().getPolicy().onGenericInfo(jsondata);
                } catch (JSONException jsonException) {
                    Logger2.d(CdeLifecycleManager.getLogTag(),"Exception in KN_OnGenericInfoCB " + jsonException.getMessage());
                }
            }else {
                // On any non-success error, only a log line is written and the event is not
                // forwarded.
                Logger2.d(CdeLifecycleManager.getLogTag(),"Error code" + error);
            }
        }


   /**
    * Non-static inner class, so it can reach the enclosing manager as CdeLifecycleManager.this,
    * which every branch passes to the static accessors getAppListener, getHandler, getGroupAttr
    * and invokeOperation.
    */

      /**
       * Single entry point for native database-change events. It runs on the calling native
       * thread, so listener calls, syncData and JSON building all block the caller unless a branch
       * hands work to a handler or a thread. Each native struct is wrapped with ownership false,
       * meaning the Java wrapper never frees the native memory; the pointer is only read during
       * this call.
       */
      @Override
      public void KN_OnGroupMgmtInfoChangeCB(KN_DB_STATUS status, SWIGTYPE_p_void dataPointer) {
         Logger2.debug(CdeLifecycleManager.getLogTag(), "--- KN_OnGroupMgmtInfoChangeCB: --- " + status.toString());
         // Early exit for the whole method: with no listener, no branch runs and no handler
         // message or thread is created for this event.
         if(CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) == null) {
            return;
         }

         // Set only by the scan-list branch. Any status there that matches none of its if-tests,
         // such as KN_DB_TGSC_LIST_ACTIVE_STATUS_UPDATED, leaves it as the empty string.
         String operation = "";
         switch(status) {
         case KN_DB_CONTACT_LIST_UPDATED:
            // Sync runs synchronously before the listener call, so the listener reads data that
            // has already been synced; with the flag off, the listener is told at once.
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CONTACT_LIST_UPDATED, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_CONTACT_PRESENCE_CHANGE:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            // A null data pointer skips presence and location handling entirely; the listener
            // receives no presence event for this callback.
            if(dataPointer != null) {
               try {
                  KN_Presentity_List presentityList = new KN_Presentity_List(SWIGTYPE_p_void.getCPtr(dataPointer), false);
                  KN_PresentityInfo_Array presentityArray = KN_PresentityInfo_Array.frompointer(presentityList.getPresentityList());
                  long count = presentityList.getCount();
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "presenceListCount : " + count + " Default Pres Bit : " + presentityList.getDefaultPresenceStatus().ordinal());
                  // The native count is a long but is narrowed to int to size the arrays and bound
                  // the loop.
                  int size = (int)count;
                  String[] uris = new String[size];
                  int[] presenceStates = new int[size];
                  JSONArray locationArray = new JSONArray();

                  // Uri and presence ordinal are written at the same index, so uris[i] and
                  // presenceStates[i] always describe the same presentity.
                  for(int index = 0; index < size; ++index) {
                     KN_Presentity_Info presentityInfo = presentityArray.getitem(index);
                     KN_PRESENCE_STATUS presenceStatus = presentityInfo.getPresenceStatus();
                     uris[index] = presentityInfo.getUri();
                     presenceStates[index] = presenceStatus.ordinal();
                     KN_GPS_Info gpsInfo = presentityInfo.getGps_Info();
                     JSONObject locationObject;
                     // A location entry is built only when GPS info and both coordinates are
                     // present. Example: three presentities, one with coordinates, gives uris and
                     // presenceStates of length 3 but a locationArray of length 1.
                     if(gpsInfo != null && gpsInfo.getLatitude() != null && gpsInfo.getLongitude() != null) {
                        locationObject = new JSONObject();
                        locationObject.put("telUri", presentityInfo.getUri());
                        // A missing timestamp becomes an empty string, so every location entry
                        // carries a receivedTime key.
                        if(presentityInfo.getTimeStamp() != null) {
                           locationObject.put("receivedTime", presentityInfo.getTimeStamp());
                        } else {
                           locationObject.put("receivedTime", "");
                        }

                        locationObject.put("latitude", gpsInfo.getLatitude());
                        locationObject.put("longitude", gpsInfo.getLongitude());
                     } else {
                        locationObject = null;
                     }

                     if(locationObject != null) {
                        locationArray.put(locationObject);
                     }
                  }

                  JSONObject presenceObject = new JSONObject();
                  presenceObject.put("uri", uris);
                  presenceObject.put("prs", presenceStates);
                  // The content-provider event is posted only outside lite mode and only when
                  // either of the two package checks passes; it carries the uri and presence
                  // arrays under message code 1.
                  if(!FeatureFlags.isLiteMode && (ApiAgent.getOrCreateInstance().isPocAppPackage(18) || ApiAgent.getOrCreateInstance().isPocAppPackage(35))) {
                     Message message = new Message();
                     message.what = 1;
                     message.obj = presenceObject;
                     Logger2.debug(CdeLifecycleManager.getLogTag(), "------------- Post ContactPresChange to mContentProviderEvntsHandler ------------");
                     ContactDataResolver.getInstance().getEventHandler().sendMessage(message);
                  }

                  // Presence goes to the listener before locations. The default presence ordinal
                  // is passed along so the receiver can handle presentities that have no listed
                  // state.
                  CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onPresenceChanged(uris, presenceStates, presentityList.getDefaultPresenceStatus().ordinal());
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "----Successfully Updated PrresenceChange-----");
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "locInfoArray length =" + locationArray.length());
                  CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onLocationsUpdated(locationArray);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            break;
         case KN_DB_CONTACT_ADDED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_ADD_CONTACTS, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_CONTACT_DELETED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_DELETE_CONTACTS, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_CONTACT_RENAMED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_EDIT_CONTACT, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_SUBSCRIBER_NAME_UPDATED:
            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_SELF_NAME_UPDATED, ErrorCode.ENUM_SUCCESS);
            break;
         // The pointer is read as group data only to pull out the group id, which is passed to
         // onGroupDeleted with a success code.
         case KN_DB_GROUP_DELETED: {
            KN_POC_GRP_DATA_T groupData = new KN_POC_GRP_DATA_T(SWIGTYPE_p_void.getCPtr(dataPointer), false);
            String groupId = groupData.getGrpId();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "---------Group id = " + groupId);
            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onGroupDeleted(groupId, ErrorCode.ENUM_SUCCESS);
            break;
         }
         case KN_DB_GROUP_CREATED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_ADD_GROUP, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_MEMBER_NAME_CHANGED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_GROUP_MEMBER_NAME_UPDATE, ErrorCode.ENUM_SUCCESS);
            break;
         case KN_DB_GROUP_MODIFIED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_UPDATE_GROUP, ErrorCode.ENUM_SUCCESS);
            break;
         // Both paths send the same listener call; the flag only decides whether syncData runs
         // first. The group refresh below always runs after the listener has been told.
         case KN_DB_GROUP_LIST_UPDATED: {
            Logger2.debug(CdeLifecycleManager.getLogTag(), "------ KN_DB_GROUP_LIST_UPDATED ------");
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_GROUP_LIST_UPDATED, ErrorCode.ENUM_SUCCESS);
            } else {
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_GROUP_LIST_UPDATED, ErrorCode.ENUM_SUCCESS);
            }

            KN_POC_GRP_DATA_T groupData = new KN_POC_GRP_DATA_T(SWIGTYPE_p_void.getCPtr(dataPointer), false);
            String groupId = groupData.getGrpId();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "---------Group id = " + groupId);
            // The groups interface is looked up through the factory and cast; refreshGroup is then
            // called with the id read from the native group data.
            GroupsInterface groupsInterface = (GroupsInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE);
            groupsInterface.refreshGroup(groupId);
            break;
         }
         case KN_DB_CALL_HISTORY_UPDATED: {
            // Operation, thread id and record id are read on the callback thread and held in final
            // locals, so the new thread works only with these copied values and never reads the
            // native struct.
            long callHistoryPointer = SWIGTYPE_p_void.getCPtr(dataPointer);
            KN_CALL_HISTORY_DATA callHistoryData = new KN_CALL_HISTORY_DATA(callHistoryPointer, false);
            final KN_CH_Operation chOperation = callHistoryData.getCh_operation();
            final String threadId = callHistoryData.getThreadId();
            final int recordId = callHistoryData.getRecordId();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "------------KN_DB_CALL_HISTORY_UPDATED ----kn_CH_Operation" + chOperation + "--threadId--" + threadId + "---recId --" + recordId);
            (new Thread(new Runnable() {
               @Override
               public void run() {
                  Thread.currentThread().setName("KN_DB_CALL_HISTORY_UPDATEDThread");
                  // Only record add, thread update and record update trigger work, and all three
                  // are reported to the listener as Enum_CH_REC_ADD; other operations end the
                  // thread without doing anything.
                  switch(chOperation) {
                  case KN_CH_REC_ADD:
                  case KN_CH_THREAD_UPDATE:
                  case KN_CH_REC_UPDATE:
                     // Record details are refreshed before the listener is notified, so the
                     // listener sees the updated record.
                     CallsManager.getInstance().updateRecordDetails(recordId);
                     CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onCallHistoryUpdated(threadId, recordId, ChatChangeType.Enum_CH_REC_ADD);
                     break;
                  default:
                     break;
                  }
               }
            })).start();
            break;
         }
         case KN_DB_CONTACT_UPDATED: {
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            JSONArray contactArray = new JSONArray();
            long changeListPointer = SWIGTYPE_p_void.getCPtr(dataPointer);
            Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_DB_CONTACT_UPDATED : Pointer Value" + changeListPointer);
            // A zero pointer ends the callback with no listener call and no messages, even though
            // syncData may already have run.
            if(changeListPointer == 0L) {
               return;
            }

            KN_ChangeInfoList changeInfoList = new KN_ChangeInfoList(changeListPointer, false);
            int count = changeInfoList.getCount();
            // Change entries lie back to back in native memory, so entry i starts at base + i *
            // sizeOfDeltaInfoStruct. Example: a struct size of 48 puts entry 2 at base + 96.
            int sizeOfDeltaInfoStruct = changeInfoList.getSizeOfDeltaInfoStruct();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "------------KN_DB_CONTACT_UPDATED----------Count:" + count);
            ConcurrentHashMap<String, String> updatedContacts = null;
            ConcurrentHashMap<String, String> deletedContacts = null;

            for(int index = 0; index < count; ++index) {
               long changeInfoPointer = changeInfoList.getPChangeInfo();
               KN_ChangeInfo changeInfo = new KN_ChangeInfo(changeInfoPointer + (long)(index * sizeOfDeltaInfoStruct), false);
               changeInfo.getUri().substring(changeInfo.getUri().indexOf(":") + 1);

               try {
                  JSONObject contactObject;
                  // Every change type other than delete is handled as an update: the contact JSON
                  // comes from buildContactChange with the change type ordinal, and the contact is
                  // refreshed by number.
                  if(changeInfo.getChangeType() != KN_CDE_CHANGE_TYPE_E.KN_CDE_EVENT_DELETE) {
                     contactObject = ContactsManager.getInstance().getContactJson(changeInfo.getUri(), changeInfo.getChangeType().ordinal());
                     if(updatedContacts == null) {
                        updatedContacts = new ConcurrentHashMap<>();
                     }

                     // The number is everything after the first colon. Example: "tel:1234" gives
                     // "1234"; with no colon, indexOf returns -1, so the substring starts at 0 and
                     // the whole uri is kept.
                     String number = changeInfo.getUri().substring(changeInfo.getUri().indexOf(":") + 1);
                     // Key and value are the same, so the map works as a set: the same number
                     // changed twice in one batch is sent only once.
                     updatedContacts.put(number, number);
                     ContactsManager.getInstance().refreshContact(number);
                  } else {
                     // A deleted contact gets a minimal JSON entry built here, holding the uri and
                     // change-type ordinal, rather than one from AccountInfo.
                     contactObject = new JSONObject();

                     try {
                        contactObject.put("teluri", changeInfo.getUri());
                        contactObject.put("ChangeType", changeInfo.getChangeType().ordinal());
                        String number = changeInfo.getUri().substring(changeInfo.getUri().indexOf(":") + 1);
                        if(deletedContacts == null) {
                           deletedContacts = new ConcurrentHashMap<>();
                        }

                        deletedContacts.put(number, number);
                        // Outside lite mode, a delete also removes the contact's avatar and stored
                        // image colour. A failed avatar delete is only logged, so deleteImageColor
                        // still runs.
                        if(!FeatureFlags.isLiteMode) {
                           ImageColorDBHelper imageColorHelper = ImageColorDBHelper.getInstance();
                           long avatarId = imageColorHelper.getAvatar(changeInfo.getUri());

                           try {
                              CallWindowController.getInstance().clearTempImage("" + avatarId);
                           } catch (Exception e) {
                              Logger2.debug(CdeLifecycleManager.getLogTag(), "---" + e.getMessage());
                           }

                           imageColorHelper.deleteImageColor(changeInfo.getUri());
                        }
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                  }

                  if(contactObject != null) {
                     contactArray.put(contactObject);
                  }
               } catch (Exception e) {
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_DB_CONTACT_UPDATED Exception " + e.getMessage());
                  e.printStackTrace();
               }
            }

            // The full change array goes to the content-provider handler as message code 2 with
            // arg1 0, under the same lite-mode and package conditions as presence events.
            if(!FeatureFlags.isLiteMode && (ApiAgent.getOrCreateInstance().isPocAppPackage(18) || ApiAgent.getOrCreateInstance().isPocAppPackage(35))) {
               Message message = new Message();
               message.what = 2;
               message.obj = contactArray;
               message.arg1 = 0;
               Logger2.debug(CdeLifecycleManager.getLogTag(), "------------- Post UpdateContactInfo to mContentProviderEvntsHandler ------------");
               ContactDataResolver.getInstance().getEventHandler().sendMessage(message);
            }

            // Updated numbers go to the manager's handler as message 104 and deleted numbers as
            // 103. Each is sent only when at least one such change occurred, and the listener
            // receives the full array last.
            if(updatedContacts != null) {
               Message message = new Message();
               message.what = 104;
               message.obj = updatedContacts;
               CdeLifecycleManager.getHandler(CdeLifecycleManager.this).sendMessage(message);
            }

            if(deletedContacts != null) {
               Message message = new Message();
               message.what = 103;
               message.obj = deletedContacts;
               CdeLifecycleManager.getHandler(CdeLifecycleManager.this).sendMessage(message);
            }

            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onContactsUpdated(contactArray);
            break;
         }
         case KN_DB_GROUP_UPDATED:
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            try {
               Logger2.debug(CdeLifecycleManager.getLogTag(), "------ KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED --------");
               JSONArray groupArray = new JSONArray();
               JSONArray deltaArray = new JSONArray();
               JSONObject groupObject = new JSONObject();
               KN_GroupDeltaInfo groupDeltaInfo = new KN_GroupDeltaInfo(SWIGTYPE_p_void.getCPtr(dataPointer), false);
               // changeType is a bit set. It is sent as read when either global flag is set;
               // otherwise the group-count-change bit is cleared first.
               int changeType = groupDeltaInfo.getChangeType();
               int privilege = (int)groupDeltaInfo.getPrivilegeBitSet();
               int numberOfElemet = groupDeltaInfo.getNumberOfElemet();
               String groupId = groupDeltaInfo.getGroupId();
               String groupName = groupDeltaInfo.getGroupName();
               Logger2.debug(CdeLifecycleManager.getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED >> ChangeType=" + changeType + "; Group priviledge=" + privilege + "; Number of element=" + numberOfElemet + "; group Id=" + groupId + "; group Name=" + groupName + "; grpAttrType");
               groupObject.put("groupPriviledge", privilege);
               groupObject.put("NumberOfElemet", numberOfElemet);
               groupObject.put("groupId", groupId);
               groupObject.put("groupName", groupName);
               // With either flag set, the group attribute and member count are added to the JSON.
               // Without them the count-change bit is removed, so receivers never see a count
               // change that comes with no count.
               if(GlobalSettingsAgent.setDevicePtxTraffic || GlobalSettingsAgent.isLogWarnOrOther) {
                  KN_GRP_ATTR_TYPE grpAttr = groupDeltaInfo.getGrpAttr();
                  int groupMemberCount = groupDeltaInfo.getGroupMemberCount();
                  groupObject.put("grpAttrType", CdeLifecycleManager.getGroupAttr(CdeLifecycleManager.this, grpAttr));
                  groupObject.put("memb", groupMemberCount);
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED >> ChangeType=" + changeType + "; Group priviledge=" + privilege + "; Number of element=" + numberOfElemet + "; group Id=" + groupId + "; group Name=" + groupName + "; grpAttrType" + grpAttr + "memberCount" + groupMemberCount);
               } else {
                  changeType &= ~XcapDiffType.ENUM_XCAP_DIFF_GROUP_COUNT_CHANGE.getValue();
               }

               groupObject.put("ChangeType", changeType);
               SWIGTYPE_p_void deltaList = groupDeltaInfo.getDeltaList();
               // With no delta list, the listener gets just the group header, with no deltaList
               // key, and the method returns.
               if(deltaList == null) {
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED >> Delta list is NULL -----");
                  groupArray.put(groupObject);
                  CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onGroupUpdated(102, groupArray);
                  return;
               }

               int sizeOfDeltaInfoStruct = groupDeltaInfo.getSizeOfDeltaInfoStruct();
               long deltaListPointer = SWIGTYPE_p_void.getCPtr(deltaList);

               // Deltas are only read for fewer than 249 elements
               for(int index = 0; numberOfElemet < 249 && index < numberOfElemet; ++index) {
                  // Once numberOfElemet reaches 249 the loop body never runs, and the listener
                  // receives the header with an empty deltaList.
                  JSONObject memberObject = new JSONObject();
                  // Delta entries are laid out like contact changes: entry i starts at
                  // deltaListPointer + i * sizeOfDeltaInfoStruct.
                  KN_GroupDataFromServer groupData = new KN_GroupDataFromServer((long)(index * sizeOfDeltaInfoStruct) + deltaListPointer, false);
                  int changeBit = groupData.getChangeBit();
                  // The first delta that is not a member add stops the whole event: the group id
                  // goes to the handler as message 101 and nothing goes to the listener. Example:
                  // deltas [add, remove] build one member object, then post 101 and return,
                  // discarding that member.
                  if(changeBit != XcapDiffType.ENUM_XCAP_DIFF_MEMBER_ADD.getValue()) {
                     Logger2.debug(CdeLifecycleManager.getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED >> Change bit is other than add member; i.e. changeBit=" + changeBit + "-----groupId--" + groupId);
                     Message message = new Message();
                     message.what = 101;
                     message.obj = groupId;
                     CdeLifecycleManager.getHandler(CdeLifecycleManager.this).sendMessage(message);
                     Logger2.debug(CdeLifecycleManager.getLogTag(), "-------------KN_OnGroupMgmtInfoChangeCB Control back to CDE thread---------- ");
                     return;
                  }

                  memberObject.put("mUri", groupData.getMUri());
                  memberObject.put("mName", groupData.getMName());
                  memberObject.put("mSupervisorStr", groupData.getMSupervisor());
                  memberObject.put("changeBit", changeBit);
                  memberObject.put("clientType", groupData.getMClientType().ordinal());
                  deltaArray.put(memberObject);
               }

               // Reached only when every delta was a member add; the listener receives a
               // one-element array holding the group and its added members under code 102.
               groupObject.put("deltaList", deltaArray);
               groupArray.put(groupObject);
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onGroupUpdated(102, groupArray);
            } catch (Exception e) {
               Logger2.debug(CdeLifecycleManager.getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB():KN_DB_GROUP_UPDATED >> Error" + e.getMessage());
               e.printStackTrace();
            }
            break;
         case KN_DB_TGSC_LIST_MODE_UPDATED: {
            if(FeatureFlags.syncBeforeNotify) {
               GlobalSettingsAgent.getInstance().syncData();
            }

            long modePointer = SWIGTYPE_p_void.getCPtr(dataPointer);
            // The native int is read as a flag: any value of 1 or more means scan mode is on,
            // while 0 or a negative value means off.
            boolean scanModeStatus = new intp(modePointer, false).value() >= 1;
            JSONObject modeObject = new JSONObject();

            try {
               modeObject.put("opStatus", "SUCCESS");
               modeObject.put("opType", "TGSC_MODE");
               modeObject.put("scanModeStatus", scanModeStatus);
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onScanListUpdated(modeObject);
            } catch (JSONException e) {
               e.printStackTrace();
            }
            break;
         }
         case KN_DB_TGSC_LIST_ACTIVE_STATUS_UPDATED:
         case KN_DB_TGSC_LIST_CREATED:
         case KN_DB_TGSC_LIST_UPDATED:
         case KN_DB_TGSC_LIST_GROUP_ADDED:
         case KN_DB_TGSC_LIST_GROUP_UPDATED:
         case KN_DB_TGSC_LIST_GROUP_DELETED: {
            boolean syncBeforeNotify = FeatureFlags.syncBeforeNotify;
            if(syncBeforeNotify) {
               if(!syncBeforeNotify) {
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_OnGroupMgmtInfoChangeCB() >> Ignore! Client is CBL lite client.");
                  return;
               }

               GlobalSettingsAgent.getInstance().syncData();
            }

            // The native change info gives a list count and the affected scan-list ids, which are
            // passed on together with the chosen operation.
            long changeInfoPointer = SWIGTYPE_p_void.getCPtr(dataPointer);
            KN_TGSC_LIST_Change_Info scanListChangeInfo = new KN_TGSC_LIST_Change_Info(changeInfoPointer, false);
            int numberOfLists = (int)scanListChangeInfo.getNoOfLists();
            String[] scanListIds = scanListChangeInfo.getPScanListId();
            // Status maps to operation: list created gives CREATE, group added gives ADD, list or
            // group updated gives UPDATE, group deleted gives REMOVE. Active-status updates match
            // none of these and keep the empty string.
            if(status.equals(KN_DB_STATUS.KN_DB_TGSC_LIST_CREATED)) {
               operation = "CREATE";
            } else if(status.equals(KN_DB_STATUS.KN_DB_TGSC_LIST_GROUP_ADDED)) {
               operation = "ADD";
            } else if(!status.equals(KN_DB_STATUS.KN_DB_TGSC_LIST_GROUP_UPDATED) && !status.equals(KN_DB_STATUS.KN_DB_TGSC_LIST_UPDATED)) {
               if(status.equals(KN_DB_STATUS.KN_DB_TGSC_LIST_GROUP_DELETED)) {
                  operation = "REMOVE";
               }
            } else {
               operation = "UPDATE";
            }

            // The JSON from invokeOperation is forwarded to the listener unchanged.
            JSONObject scanListObject = CdeLifecycleManager.invokeOperation(CdeLifecycleManager.this, operation, numberOfLists, scanListIds);
            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onScanListUpdated(scanListObject);
            break;
         }
         case KN_DB_TGSC_LIST_DELETED: {
            boolean syncBeforeNotify = FeatureFlags.syncBeforeNotify;
            if(syncBeforeNotify) {
               if(!syncBeforeNotify) {
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_OnGroupMgmtInfoChangeCB():KN_DB_TGSC_LIST_DELETED>> Ignore! Client is CBL lite client.");
                  return;
               }

               GlobalSettingsAgent.getInstance().syncData();
            }

            long changeInfoPointer = SWIGTYPE_p_void.getCPtr(dataPointer);
            KN_TGSC_LIST_Change_Info scanListChangeInfo = new KN_TGSC_LIST_Change_Info(changeInfoPointer, false);
            // The native list count is not read here; the number of ids comes from the id array's
            // own length.
            String[] scanListIds = scanListChangeInfo.getPScanListId();
            JSONObject deleteObject = new JSONObject();
            JSONArray scanListArray = new JSONArray();

            int index = 0;
            try {
               // Each id is wrapped in its own object under scanListID. An empty id array still
               // yields SUCCESS, with an empty scanListData.
               for(; index < scanListIds.length; ++index) {
                  JSONObject scanListIdObject = new JSONObject();
                  scanListIdObject.put("scanListID", scanListIds[index]);
                  scanListArray.put(scanListIdObject);
               }

               deleteObject.put("scanListData", scanListArray);
               deleteObject.put("opStatus", "SUCCESS");
               deleteObject.put("opType", "DELETE");
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onScanListUpdated(deleteObject);
            } catch (JSONException e) {
               e.printStackTrace();
            }
            break;
         }
         // Channel-list changes carry no payload; the listener is only told to reload.
         case KN_DB_CHANNEL_LIST_UPDATED:
            if(CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onChannelListUpdated();
            }
            break;
         // Camp-setting changes and the selected-group change below make the same refresh call,
         // differing only in the last argument, 0 here and 1 there.
         case KN_DB_CAMP_SETTING_UPDATED:
            if(CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onSetCampInfo(true, 1000, 0);
            }
            break;
         case KN_DB_SELECTED_GROUP_CHANGE_BY_AU:
            if(CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
               CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onSetCampInfo(true, 1000, 1);
            }
            break;
         // A group call-permission change is not sent to the listener; the group id goes to the
         // manager's handler as message 101, the same code the non-add group delta path uses.
         case KN_DB_GROUP_CALL_PERMISSION_UPDATED: {
            KN_POC_GRP_DATA_T groupData = new KN_POC_GRP_DATA_T(SWIGTYPE_p_void.getCPtr(dataPointer), false);
            String groupId = groupData.getGrpId();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "---------Group id = " + groupId);
            Message message = new Message();
            message.what = 101;
            message.obj = groupId;
            CdeLifecycleManager.getHandler(CdeLifecycleManager.this).sendMessage(message);
            break;
         }
         // The changed member's uri goes to the manager's handler as message 105 for follow-up
         // work.
         case KN_DB_TARGET_USER_SERVICE_UPDATED: {
            KN_MemberIdentity memberIdentity = new KN_MemberIdentity(SWIGTYPE_p_void.getCPtr(dataPointer), false);
            String contactUri = memberIdentity.getUri();
            Logger2.debug(CdeLifecycleManager.getLogTag(), "---------Contact id = " + contactUri);
            Message message = new Message();
            message.what = 105;
            message.obj = contactUri;
            CdeLifecycleManager.getHandler(CdeLifecycleManager.this).sendMessage(message);
            break;
         }
         // Builds location entries like the presence branch, but the timestamp comes from the
         // nested location info, and each entry also carries the member name and the member's
         // group ids.
         case KN_DB_LOCATION_UPDATE:
            if(dataPointer != null) {
               try {
                  KN_Notify_Location notifyLocation = new KN_Notify_Location(SWIGTYPE_p_void.getCPtr(dataPointer), false);
                  KN_New_Loc_Info_Array locationInfoArray = KN_New_Loc_Info_Array.frompointer(notifyLocation.getLocInfo());
                  int count = notifyLocation.getCount();
                  String[] uris = new String[count];
                  JSONArray locationArray = new JSONArray();

                  for(int index = 0; index < count; ++index) {
                     KN_New_Loc_Info newLocationInfo = locationInfoArray.getitem(index);
                     uris[index] = newLocationInfo.getUri();
                     KN_GPS_Info gpsInfo = newLocationInfo.getGpsInfo();
                     KN_Location_Info locationInfo = newLocationInfo.getLocInfo();
                     JSONObject locationObject;
                     if(gpsInfo != null && gpsInfo.getLatitude() != null && gpsInfo.getLongitude() != null) {
                        locationObject = new JSONObject();
                        locationObject.put("telUri", newLocationInfo.getUri());
                        // Either a missing location-info struct or a missing timestamp gives an
                        // empty receivedTime, so the key is always present.
                        if(locationInfo != null && locationInfo.getTimeStamp() != null) {
                           locationObject.put("receivedTime", locationInfo.getTimeStamp());
                        } else {
                           locationObject.put("receivedTime", "");
                        }

                        locationObject.put("latitude", gpsInfo.getLatitude());
                        locationObject.put("longitude", gpsInfo.getLongitude());
                        String memberName = newLocationInfo.getName();
                        Logger2.debug(CdeLifecycleManager.getLogTag(), "memberName" + memberName);
                        // A null name becomes an empty string, so memberName is always a string.
                        if(memberName == null) {
                           locationObject.put("memberName", "");
                        } else {
                           locationObject.put("memberName", memberName);
                        }

                        String[] groupIdList = newLocationInfo.getGroupIDList();
                        JSONArray groupIdArray = new JSONArray();

                        // Group ids are copied in native order into a JSON array stored under
                        // memberGrpIDs.
                        for(int groupIndex = 0; groupIndex < groupIdList.length; ++groupIndex) {
                           groupIdArray.put(groupIdList[groupIndex]);
                        }

                        locationObject.put("memberGrpIDs", groupIdArray);
                     } else {
                        locationObject = null;
                     }

                     if(locationObject != null) {
                        locationArray.put(locationObject);
                     }
                  }

                  Logger2.debug(CdeLifecycleManager.getLogTag(), "locDBInfoArray length =" + locationArray.length());
                  CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onLocationsUpdated(locationArray);
               } catch (Exception e) {
                  Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_OPTYPE_LOCATION_DATA: Exception...!");
               }
            }
            break;
         // All other statuses are ignored without logging.
         default:
            break;
         }
      }


    /**
     * Receives the CDE native callbacks.
     */


        /**
         * Success is decided only by errorInfo equalling KN_SUCCESS; the status argument is never
         * read.
         */
        @Override
        public void KN_OnInitCompleteCB(KN_STATUS status, KN_ERROR errorInfo) {
            // Captured once here for the alarm engine check near the end of the success path.
            int version = Build.VERSION.SDK_INT;

            if (errorInfo == KN_ERROR.KN_SUCCESS) {
                if (FeatureFlags.eetActivationMode) {
                    Logger2.info(CdeLifecycleManager.getLogTag(), "For framework eet activation mode type once CDE init complete");
                    UIController.getInstance().setActivationType();
                    UIController.getInstance().notifyPendingAlertToSubLcd();
                    UIController.getInstance().setLocationPublishDisabled();
                }

                Context appContext = AppVersionInfo.getInstance().getAppContext();
                if (appContext != null) {
                    // commit() writes synchronously, so the flag is on disk before the rest of the
                    // callback runs.
                    SharedPreferences encryptedSharedPreferences = EncryptedSharedPreferences.getPreferences(appContext, appContext.getPackageName() + "_preferences_new");
                    SharedPreferences.Editor sharedPrefEdit = encryptedSharedPreferences.edit();
                    sharedPrefEdit.putBoolean("IS_CUSTOM_FILE_ENCRYPTED", true);
                    sharedPrefEdit.commit();
                }

                UiEventStateMachine.getInstance().setCdeInitDone(true);
                ApiManager.getInstance().setAppInit(true);

                // The app-state request runs on its own named thread, so the callback does not
                // wait on it; DND off maps to background and DND on maps to foreground.
                new Thread() {
                    public void run() {
                        Thread.currentThread().setName("pocAppState Thread");
                        KN_APP_STATE appState = KN_APP_STATE.KN_APP_STATE_INVALID;

                        if (!AppVersionInfo.getInstance().isDndEnabled()) {
                            appState = KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND;
                        } else {
                            appState = KN_APP_STATE.KN_APP_NON_CALL_STATE_FOREGROUND;
                        }
                        CdeLifecycleManager.this.buildAppStateRequest(appState);
                    }
                }.start();
                // Status 1 means level 20 or above and 0 means below 20, with 1 assumed when
                // nothing is stored. The preference is rewritten only when it differs. For
                // example, level 15 with stored 1 commits 0, and level 20 with stored 0 commits 1.
                // Any exception is logged and init carries on.
                try {
                    SharedPreferences encryptedSharedPreferences = EncryptedSharedPreferences.getPreferences(ApiAgent.getOrCreateInstance().getContext2(), ApiAgent.getOrCreateInstance().getContext2().getPackageName() + "_preferences_new");
                    int batteryStatus = encryptedSharedPreferences.getInt("battery_status", 1);
                    int batteryLevel = ApiAgent.getOrCreateInstance().getBatteryLevel();
                    if (batteryLevel >= 20) {
                        if (batteryStatus != 1) {
                            SharedPreferences.Editor sharedPrefEdit = encryptedSharedPreferences.edit();
                            sharedPrefEdit.putInt("battery_status", 1);
                            boolean isSuccess = sharedPrefEdit.commit();
                            Logger2.info(CdeLifecycleManager.getLogTag(), "-------------appInitComplete set battery_okay preference : -----------" + isSuccess);
                        }
                    } else {
                        if (batteryStatus != 0) {
                            SharedPreferences.Editor sharedPrefEdit = encryptedSharedPreferences.edit();
                            sharedPrefEdit.putInt("battery_status", 0);
                            boolean isSuccess = sharedPrefEdit.commit();
                            Logger2.info(CdeLifecycleManager.getLogTag(), "-------------appInitComplete set battery_low preference : -----------" + isSuccess);
                        }
                    }
                    // Read back after the commit, so the event carries the stored value, which
                    // stays at the old value if the commit failed.
                    int status2 = encryptedSharedPreferences.getInt("battery_status", 1);
                    ApiAgent.getOrCreateInstance().sendBatteryStatusEvent(status2);
                } catch (Exception e) {
                    Logger2.info(CdeLifecycleManager.getLogTag(), "------------- appInitComplete Exception while setting battery_status preference : -----------");
                    e.printStackTrace();
                }

                ApiManager.getInstance().parseCustomFileXML(false);

                GlobalSettingsAgent.appInitComplete = GlobalSettingsAgent.getInstance().getCampGroupId();

                {
                    Logger2.setEnabled(false);
                    Logger2.setEnabled(true);
                }

                Logger2.info(CdeLifecycleManager.getLogTag(), "----------------------- KN_OnInitCompleteCB Starting mActivationStatusCheckTimer ----------- ");
                Logger2.info(CdeLifecycleManager.getLogTag(), "---------DeviceSpecificConfiguration.getPhoneType():" + DeviceSpecificConfiguration.getPhoneType());

                // Devices with special audio and tablets fall through with no action; only other
                // devices whose phone type is 0 send the event request.
                if (GlobalSettingsAgent.getInstance().isDeviceWithSpecialAudio() || DeviceSpecificConfiguration.isTabletDevice()) {

                } else {
                    if (DeviceSpecificConfiguration.getPhoneType() == 0) {

                        Logger2.info(CdeLifecycleManager.getLogTag(), "------- KN_OnInitCompleteCB Non Tablet device: setting WifiOnlyClient ------");

                        CdeLifecycleManager.this.buildEventRequest();

                    }
                }
                // The engine starts unless skipAlarmEngine is set. Below API M it always starts;
                // from M up it needs alarmEngineSupported. For example, SDK 23 with the flag false
                // skips it.
                if (!FeatureFlags.skipAlarmEngine && (FeatureFlags.alarmEngineSupported && version >= Build.VERSION_CODES.M
                        || version < Build.VERSION_CODES.M)) {
                  CdeLifecycleManager.this.initAlarmEngine();
                }
                // Started last, after every earlier step of a successful init has run.
                AppVersionInfo.getInstance().networkTimer.start();

                boolean keepAliveEnabled = FeatureFlags.keepAliveEnabled;
            } else {
                // The failure is reported as ENUM_OPERATION_APP_INIT with ENUM_FAILURE only when a
                // listener exists; otherwise it is only logged.
                Logger2.info(CdeLifecycleManager.getLogTag(), "----------------------- KN_OnInitCompleteCB :- ENUM_FAILURE with error ----------- " + errorInfo);

                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_INIT, ErrorCode.ENUM_FAILURE);
                }
            }
        }

        /**
         * Turns the member's URI and name into a one-to-one private call record of type instant
         * personal alert. Any exception, including a null memberIdentity, is logged instead of
         * being thrown back to the native caller.
         */
        @Override
        public void KN_OnIpaRecievedCB(KN_MemberIdentity memberIdentity) {
            try {
                String alias = memberIdentity.getUri();
                String name = memberIdentity.getName();

                Logger2.info(CdeLifecycleManager.getLogTag(), "IPA Recvd: " + alias);

                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                    // The three null arguments leave those fields of the record unset; only the
                    // alias, name, alert type and call type are given.
                    ActiveAlert call = new ActiveAlert(null, null, alias, name,
                            AlertType.ENUM_INSTANT_PERSONAL_ALERT, CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL, null);
                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onAlert(call);
                }
            } catch (Exception e) {
                Logger2.error(CdeLifecycleManager.getLogTag(), e);
            }
        }


    /**
     * SWIG director subclass that the native layer calls back into. Its only override funnels
     * every server response through one switch. Because it is an inner class, each branch reaches
     * the outer manager through CdeLifecycleManager.this when it reads or writes the activation
     * step and when it looks up the listener.
     */


        /**
         * Dispatches one server response by operation type. Most branches follow the same order:
         * optionally set the activation step, adjust settings flags, then notify the listener only
         * if one is attached. data is a raw native pointer whose layout depends on the operation
         * type. It is wrapped with cMemoryOwn false, so the Java wrappers never free the native
         * memory, and it is read only inside this call. Operation types not listed fall to the
         * default case and are ignored.
         */
        @Override
        public void KN_OnServerResponseRecievedCB(KN_OPERATION_TYPE operationType, KN_SERVER_RESPONSE_CODE responseCode, SWIGTYPE_p_void data) {
            // The listener reference is included in the log line, which shows whether a listener
            // was attached at the moment the response arrived.
            Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB: errorcode " + operationType + "responseCode : " + responseCode + " mEngineObserver is " + getAppListener(CdeLifecycleManager.this));

            switch (operationType) {

                // Login response
                case KN_OPTYPE_LOGIN:
                    Logger2.log(getLogTag(), "--- KN_OnServerResponseRecievedCB: KN_LOGIN_RESPONSE ---");
                    // Every login response, whatever its code, first moves the activation step to
                    // 3, stops the ring tone and, when location checks are enabled, cancels the
                    // location alarm. Most branches below then overwrite step 3 with a more
                    // specific value. For example, a roaming-disabled response ends with step 25,
                    // and a version-not-supported response leaves step 3 in place.
                    setActivationStep(CdeLifecycleManager.this, 3);
                    AppVersionInfo.getInstance().stopRingTone();
                    if (FeatureFlags.locationCheckEnabled) {
                        UserCheckManager.getInstance().cancelLocationAlarm();
                    }
                    // On success the UI state change and the explicit-login reset sit inside the
                    // listener check. With no listener attached, a successful login only leaves
                    // step 3 set and changes nothing else.
                    if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            UiEventStateMachine.getInstance().setState(2);
                            SettingsMgr.getInstance().setExplicitLoginCalled(false);
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_SUCCESS, ErrorCode.ENUM_SUCCESS);
                        }
                    }else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_ROAMING_DISABLED){
                        Logger2.log(getLogTag(), "-------------- KN_SERV_ROAMING_DISABLED ----------");
                        // Step 25 is the value the logout branch tests before it reports APP_STOP.
                        // A logout that follows a roaming-disabled login is therefore only logged
                        // and sends no notification.
                        setActivationStep(CdeLifecycleManager.this, 25);
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_ROAMING_DISABLED, ErrorCode.ENUM_SUCCESS);
                        }
                    }else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_LOGIN_IN_PROGRESS) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_LOGIN_IN_PROGRESS --------------");
                        // The login-in-progress flag is set before FALLBACK_TO_CONTACTING_SERVER
                        // is reported, so the listener already sees the flag set when it handles
                        // that notification.
                        GlobalSettingsAgent.getInstance().setLoginInProgress(true);
                        setActivationStep(CdeLifecycleManager.this, 18);
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_FALLBACK_TO_CONTACTING_SERVER, ErrorCode.ENUM_SUCCESS);
                        }
                    }else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_LOGIN_AUTH_FAILED) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_LOGIN_AUTH_FAILED --------------");
                        // Authentication failure and a config URI update both land on step 4. That
                        // is the same step the feature-set auth failure uses, and it is paired
                        // with a request to reactivate the app service.
                        setActivationStep(CdeLifecycleManager.this, 4);
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_SUCCESS);
                        }
                    } else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_CONFIG_URI_UPDATED) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_CONFIG_URI_UPDATED --------------");
                        setActivationStep(CdeLifecycleManager.this, 4);
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_CONFIG_URI_UPDATED, ErrorCode.ENUM_SUCCESS);
                        }
                    } else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_SERVER_FORCED_LOGOUT) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_SERVER_FORCED_LOGOUT --------------");
                        // A forced logout from the server records step 19 and reports
                        // SERVER_FORCED_LOGOUT. No settings flags are touched here.
                        setActivationStep(CdeLifecycleManager.this, 19);
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_SERVER_FORCED_LOGOUT, ErrorCode.ENUM_SUCCESS);
                        }
                    } else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_PARTIAL_SVC_OCCURED) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_PARTIAL_SVC_OCCURED --------------");
                        // Partial service uses step 18, the same value a successful activation
                        // records further down.
                        setActivationStep(CdeLifecycleManager.this, 18);
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_PARTIAL_SERVICE_OCCURED, ErrorCode.ENUM_SUCCESS);
                        }
                    } else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_VERSION_NOT_SUPPORTED) {
                        // No step is set for an unsupported version, so the activation step stays
                        // at 3 from the top of this case.
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_FAILED, ErrorCode.ENUM_VERSION_NOT_SUPPORTED);
                        }
                    } else if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_USER_LOGIN_SUCCESS) {
                    } else {
                        // Reached for any code not matched above. KN_SER_USER_LOGIN_SUCCESS is
                        // caught by the empty branch just above, so it leaves step 3 set and sends
                        // nothing. An unsupported device is reported with step 8, and every
                        // remaining code is treated as a generic login failure.
                        if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_DEVICE_NOT_SUPPORTED) {
                            setActivationStep(CdeLifecycleManager.this, 8);
                            if(getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_DEVICE_NOT_SUPPORTED);
                            }
                        } else {
                            // The generic failure path records step 9 and resets the location
                            // trigger configuration before it checks the subscription. Both of
                            // these happen even when no failure is reported afterwards.
                            setActivationStep(CdeLifecycleManager.this, 9);
                            LocationPublisher.InstanceHolder.getInstance().resetConfiguration2();
                            SubscriptionState policy = getPolicy();
                            // This break leaves the whole operation switch. A cancelled or deleted
                            // subscription therefore gets step 9 and the reset, but no
                            // LOGIN_FAILED notification.
                            if(policy == SubscriptionState.ENUM_SUBSCRIPTION_CANCELLED || policy == SubscriptionState.ENUM_SUBSCRIPTION_DELETED) {
                                break;
                            }
                            if(getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_FAILED, ErrorCode.ENUM_FAILURE);
                            }
                        }
                    }

                    break;

                 // Update feature bit response
                case KN_OPTYPE_UPDATE_FEATURE_SET: {
                    // The feature-set response drives several pending flags. A success clears
                    // whichever pending request it answers, and a failure clears the InstaDrx
                    // pending flag so it is not reported twice.
                    Logger2.log(getLogTag(), "---------------------- KN_OPTYPE_UPDATE_FEATURE_SET --------------");
                    if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            // When getVolumeLevel() returns less than getRoutingMode(), the
                            // response is treated as an app login: the feature-update-pending flag
                            // is set and APP_LOGIN is reported. Otherwise the pending flags below
                            // decide what, if anything, is reported.
                            if (AppVersionInfo.getInstance().getVolumeLevel() < AppVersionInfo.getInstance().getRoutingMode()) {
                                Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET" + "------ ");
                                // The check before the set makes no difference to the result: the
                                // flag is true afterwards either way.
                                if (!GlobalSettingsAgent.getInstance().isFeatureUpdatePending()) {
                                    GlobalSettingsAgent.getInstance().setFeatureUpdatePending(true);
                                }
                                // The signal-strength comparison only changes the logged text. It
                                // does not affect the branch taken.
                                Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET ENUM_OPERATION_USER_LOGIN" + "------ "  + (AppVersionInfo.getInstance().getSignalStrength() >= 8.3));
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_LOGIN, ErrorCode.ENUM_SUCCESS);
                            } else {
                                // User-login pending takes precedence over InstaDrx pending, and
                                // only the first flag found set is cleared and reported as
                                // USER_LOGIN. If neither flag is set, a successful response on
                                // this path sends no notification.
                                if (GlobalSettingsAgent.getInstance().isUserLoginPending()) {
                                    Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET" + "------ ");
                                    GlobalSettingsAgent.getInstance().setUserLoginPending(false);
                                    Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET ENUM_OPERATION_USER_LOGIN" + "------ ");
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_USER_LOGIN, ErrorCode.ENUM_SUCCESS);
                                } else if (GlobalSettingsAgent.getInstance().isInstaDrxUpdatePending()) {
                                    Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET" + "  for InstaDrx featureBit update" + "------ ");
                                    // Clearing the pending flag and enabling InstaDrx happen
                                    // together, before USER_LOGIN is reported. The listener
                                    // therefore sees InstaDrx already enabled.
                                    GlobalSettingsAgent.getInstance().setInstaDrxUpdatePending(false);
                                    GlobalSettingsAgent.getInstance().setInstaDrxEnabled(true);
                                    Logger2.log(getLogTag(), "------------ In " + "KN_OPTYPE_UPDATE_FEATURE_SET ENUM_OPERATION_USER_LOGIN" + "------ ");
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_USER_LOGIN, ErrorCode.ENUM_SUCCESS);
                                }
                            }
                            // Runs after either path, so a successful feature-set response never
                            // leaves InstaDrx pending. All of this, including the clearing, sits
                            // inside the listener check. With no listener attached, the pending
                            // flags are left untouched on success.
                            if (GlobalSettingsAgent.getInstance().isInstaDrxUpdatePending()) {
                                GlobalSettingsAgent.getInstance().setInstaDrxUpdatePending(false);
                            }
                        }
                    } else if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_AUTH_FAILED) {
                        // On auth failure both pending flags are dropped before reactivation is
                        // requested with step 4. That way a later success cannot report a stale
                        // login.
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_AUTH_FAILED going for reactivation--------------");
                        setActivationStep(CdeLifecycleManager.this, 4);
                        GlobalSettingsAgent.getInstance().setUserLoginPending(false);
                        if(GlobalSettingsAgent.getInstance().isInstaDrxUpdatePending()) {
                            GlobalSettingsAgent.getInstance().setInstaDrxUpdatePending(false);
                        }
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_SUCCESS);
                        }
                    } else {
                        // Any other code records step 9 and reports LOGIN_FAILED. The error code
                        // is ENUM_SUCCESS here, so the operation type alone carries the failure.
                        Logger2.log(getLogTag(), "---------------------- ENUM_STATE_LOGIN_FAILED --------------");
                        setActivationStep(CdeLifecycleManager.this, 9);
                        if(GlobalSettingsAgent.getInstance().isInstaDrxUpdatePending()) {
                            GlobalSettingsAgent.getInstance().setInstaDrxUpdatePending(false);
                        }
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_FAILED, ErrorCode.ENUM_SUCCESS);
                        }
                    }
                    break;
                }

                 // Logout response
                case KN_OPTYPE_LOGOUT:

                    // A successful logout is reported as APP_STOP unless the step is 25. In that
                    // case the roaming-disabled login already told the listener, and the step is
                    // left at 25.
                    if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_LOGOUT_SUCCESS) {
                        if(getActivationStep(CdeLifecycleManager.this) == 25) {
                            Logger2.log(getLogTag(), "----------- Roaming Disabled ---------");
                        } else {
                            // Step 2 marks the logged-out state. With auto-login enabled,
                            // login-in-progress is set unless a logout is still pending.
                            setActivationStep(CdeLifecycleManager.this, 2);
                            if (FeatureFlags.autoLoginEnabled) {
                                if (!(GlobalSettingsAgent.getInstance().isLogoutPending())) {
                                    GlobalSettingsAgent.getInstance().setLoginInProgress(true);
                                }
                            }
                            if(getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_STOP, ErrorCode.ENUM_SUCCESS);
                            }
                        }
                    } else {
                        // Only an invalid access token is handled among the logout failures. Every
                        // other non-success logout code is ignored. Alerts, the alert-dialog flag
                        // and call and PTX notifications are cleared first, and the call policy is
                        // then told about the token failure.
                        if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_ACCESS_TOKEN_INVALID) {
                            AlertQueue.getInstance().clearAll();
                            CallWindowController.getInstance().setAlertDialogShown(false);
                            AppNotifications.clearCallAlertNotification(UIController.getInstance().getAppContext());
                            if (FeatureFlags.ptxEnabled) {
                                AppNotifications.clearAllPtxNotifications(UIController.getInstance().getAppContext(), false);
                            }
                            // The JSON uses the SWIG integer values of the operation type and
                            // response code. The call policy therefore receives the same numbers
                            // the native layer uses.
                            JSONObject json = new JSONObject();
                            // The flag is set before processObject runs, so any code reached from
                            // the call policy sees it already set.
                            GlobalSettingsAgent.setCallTriggerToCde = true;
                            try {
                                json.put("operationType", KN_OPERATION_TYPE.KN_OPTYPE_LOGOUT.swigValue());
                                json.put("responseCode", KN_SERVER_RESPONSE_CODE.KN_SER_ACCESS_TOKEN_INVALID.swigValue());
                            } catch (JSONException e) {
                                // The keys are constant strings and the values are ints, so this
                                // catch only covers the checked exception that put declares.
                                e.printStackTrace();
                            }

                            Logger2.log(getLogTag(), "KN_SER_ACCESS_TOKEN_INVALID: ");
                            Logger2.logDetailed(Logger2.CATEGORY, Logger2.SUB_CATEGORY, Logger2.LEVEL, "CALLED onServerResponseRecievedCB");
                            UIController.getInstance().getCallPolicy().processObject(json);
                            LocationPublisher.InstanceHolder.getInstance().resetConfiguration2();
                            // Auto-login needs both the feature flag and a listener. Only then
                            // does it record step 5, mark login in progress and report APP_STOP
                            // with ACCESS_TOKEN_INVALID. Without them, the earlier clean-up still
                            // happens.
                            if (FeatureFlags.autoLoginEnabled && getAppListener(CdeLifecycleManager.this) != null) {
                                setActivationStep(CdeLifecycleManager.this, 5);
                                GlobalSettingsAgent.getInstance().setLoginInProgress(true);
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_STOP, ErrorCode.ENUM_ACCESS_TOKEN_INVALID);
                            }
                        }
                    }

                    break;
                case KN_OPTYPE_ALL_REG_SUCCESS: {
                    if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        // Completed registration records step 3 and sets the explicit-user flag
                        // whether or not a listener is attached. Only the ALL_REG_SUCCESS
                        // notification depends on the listener.
                        setActivationStep(CdeLifecycleManager.this, 3);
                        GlobalSettingsAgent.getInstance();
                        GlobalSettingsAgent.isExplicitUserFlag = true;
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_ALL_REG_SUCCESS, ErrorCode.ENUM_SUCCESS);
                        }
                        // A device integrity check put off for no network or no activation runs now.
                        if (RootDetector.getInstance().isDeferredValidation()) {
                            RootDetector.getInstance().validateDeviceIntegrity(ApiAgent.getOrCreateInstance().getContext2());
                        }
                    }
                    break;
                }

                // Contact and group edits follow a failure-only pattern: a successful response
                // sends no notification. For a failed contact add with PTX enabled, contacts are
                // refreshed before the failure is reported.
                case KN_OPTYPE_ADD_CONTACT: {
                    Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB: KN_ADD_CONTACT_RESPONSE");
                    if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if (FeatureFlags.ptxEnabled) {
                            if (!FeatureFlags.ptxEnabled) {
                                break;
                            }
                            GlobalSettingsAgent.getInstance().refreshContacts();
                        }
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_ADD_CONTACTS, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // Like the add case, only a failed delete is reported, as DELETE_CONTACTS with
                // ENUM_FAILURE.
                case KN_OPTYPE_DELETE_CONTACT: {
                    Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB: KN_DELETE_CONTACT_RESPONSE");
                    if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_DELETE_CONTACTS, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }

                // A failed rename is reported as EDIT_CONTACT. Success is silent.
                case KN_OPTYPE_RENAME_CONTACT: {
                    if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_EDIT_CONTACT, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // A failed self-name update is reported as SELF_NAME_UPDATED with ENUM_FAILURE.
                // Success is silent.
                case KN_OPTYPE_UPDATE_SUBSCRIBER_NAME: {
                    if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_SELF_NAME_UPDATED, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                case KN_OPTYPE_CREATE_GROUP: {
                    if(responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_ADD_GROUP, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // Unlike the other group operations, a camped-group update reports both outcomes,
                // but only when the feature is enabled. The inner break stops a failure from also
                // being reported as a success.
                case KN_OPTYPE_CAMPED_GROUP_UPDATE: {
                    if (GlobalSettingsAgent.campedGroupEnabled) {
                        if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                            if (getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_CAMPED_GROUP_UPDATE, ErrorCode.ENUM_FAILURE);
                            }
                            break;
                        }
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_CAMPED_GROUP_UPDATE, ErrorCode.ENUM_SUCCESS);
                        }
                    } else {
                        Logger2.log(getLogTag(), "----------- KN_OPTYPE_CAMPED_GROUP_UPDATE : Feature disabled ---------");
                    }
                    break;
                }
                // A failed group delete is reported as DELETE_GROUP. Success is silent.
                case KN_OPTYPE_DELETE_GROUP: {
                    if(responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_DELETE_GROUP, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // A failed group update is reported as UPDATE_GROUP. Success is silent.
                case KN_OPTYPE_UPDATE_GROUP: {
                    if(responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_UPDATE_GROUP, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // HTTP failure, SMS failure and unsupported device all record step 8 and request
                // service activation, each with its own error code. An unsupported version reports
                // without a step change. Any other code that is not a success sends nothing.
                case KN_OPTYPE_ACTIVATION: {
                    if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_ACT_HTTP_FAILED) {
                        setActivationStep(CdeLifecycleManager.this, 8);
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_FAILURE);
                        }
                    } else if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_ACT_SMS_FAILED) {
                        setActivationStep(CdeLifecycleManager.this, 8);
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_ACTIVATION_SMS_DELIVERY_FAILED);
                        }
                    } else if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_DEVICE_NOT_SUPPORTED) {
                        setActivationStep(CdeLifecycleManager.this, 8);
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_DEVICE_NOT_SUPPORTED);
                        }
                    } else {
                        if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_VERSION_NOT_SUPPORTED) {
                            if (getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_VERSION_NOT_SUPPORTED);
                            }
                        } else {
                            if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                                Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB: KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS");
                                // On successful activation the speaker is enabled first. This
                                // happens before any session clearing and regardless of whether a
                                // listener is attached.
                                AppVersionInfo.getInstance().enableSpeaker();
                                // With CC IPv6 enabled, the carrier mode is captured before
                                // clearSession and compared with the mode read afterwards. For
                                // example, if clearSession changes the mode, the two values differ
                                // and a background thread sends a native event. If they match, no
                                // thread is started.
                                if (DeviceSpecificConfiguration.isCcIpv6Enabled()) {
                                    final CarrierMode ccType = GlobalSettingsAgent.getInstance().getCarrierMode();
                                    clearSession();
                                    Logger2.log(getLogTag(),"KN_SERV_STATUS_SUCCESS - Previous CarrierType ="+ ccType+" Current CarrierType ="+ GlobalSettingsAgent.getInstance().getCarrierMode());
                                    if (ccType!= GlobalSettingsAgent.getInstance().getCarrierMode()) {
                                        // The native event is sent from a separate, named thread,
                                        // so that call does not run on the callback thread that is
                                        // delivering this response.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Thread.currentThread().setName("KN_SERV_STATUS_SUCCESSThread");
                                                if(GlobalSettingsAgent.getInstance().isPtxOverDefaultNetworkEnabled()) {
                                                    // When PTX over the default network is enabled and
                                                    // the device is in airplane mode, event 34 is sent.
                                                    // Then, if the default-network option is on and not
                                                    // blocked, the default network is cleared and
                                                    // reported as up. In every other case event 29 is
                                                    // sent instead.
                                                    if(AppVersionInfo.getInstance().isAirplaneMode()) {
                                                        JNIBridge.receivedEventString(34, "", "", (long)-1);
                                                        if (GlobalSettingsAgent.getInstance().ptxDefaultNetwork && !GlobalSettingsAgent.getInstance().ptxDefaultNetworkBlocked){
                                                            Logger2.log(getLogTag(), "Send PTX over Default Network...");
                                                            ApiManager.getInstance().setDefaultNetworkPtx(null);
                                                            ApiAgent.getOrCreateInstance().notifyDefaultNetworkUp(true);
                                                        }
                                                    } else {
                                                        JNIBridge.receivedEventString(29, "", "", (long)-1);
                                                    }
                                                } else {
                                                    JNIBridge.receivedEventString(29, "", "", (long)-1);
                                                }
                                            }
                                        }).start();
                                    }
                                }
                                // Step 18 and the video flag are set before the listener is
                                // contacted. SUBSCRIBER_ACTIVATED is always reported first,
                                // followed by USER_LOGIN with external IDM (after the feature set
                                // is sent) or by APP_LOGIN otherwise.
                                GlobalSettingsAgent.isMcVideoEnabled = true;
                                setActivationStep(CdeLifecycleManager.this, 18);
                                // The activation is kept for the next start (DOM init, IMSI check).
                                GlobalSettingsAgent.getInstance().setClientActivated(true);
                                Context context = AppVersionInfo.getInstance().getAppContext();
                                EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit().putBoolean("LAUNCHED", true).commit();
                                GlobalSettingsAgent.getInstance().setLaunched(true);
                                if (getAppListener(CdeLifecycleManager.this) != null) {
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_SUBSCRIBER_ACTIVATED, ErrorCode.ENUM_SUCCESS);
                                    if (FeatureFlags.externalIdmEnabled) {
                                        Logger2.log(getLogTag(), "called setClientFeatureSet() for External IDM");
                                        setClientFeatureSet2();
                                        getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_USER_LOGIN, ErrorCode.ENUM_SUCCESS);
                                    } else {
                                        getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_LOGIN, ErrorCode.ENUM_SUCCESS);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // Only a publish failure is reported for self presence. Every other response code,
                // including success, sends nothing.
                case KN_OPTYPE_UPDATE_SELF_PRESENCE: {
                    if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_PUBLISH_FAILED) {
                        Logger2.log(getLogTag(), "---------------------- KN_SERV_PUBLISH_FAILED --------------");
                        if (getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_PUBLISH_FAILURE, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // A failed member-name update is reported as GROUP_MEMBER_NAME_UPDATE. Success is
                // silent.
                case KN_OPTYPE_UPDATE_MEMBER_NAME: {
                    if(responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        if(getAppListener(CdeLifecycleManager.this) != null) {
                            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_GROUP_MEMBER_NAME_UPDATE, ErrorCode.ENUM_FAILURE);
                        }
                    }
                    break;
                }
                // Transport results are reported only when a listener is attached. Memory info is
                // printed for every transport response, before that check.
                case KN_OPTYPE_TRANSPORT: {
                    Logger2.log(getLogTag(), "Operation type = KN_OPTYPE_TRANSPORT, ResponseCode = " + responseCode);
                    ApiAgent.getOrCreateInstance().printMemoryInfo();
                    if (getAppListener(CdeLifecycleManager.this) != null) {
                        switch (responseCode) {
                            case KN_SERV_TRANSPORT_INPROGRESS: {
                                // The in-progress notification is sent from a new thread, while
                                // success and failure are sent on the callback thread. As a
                                // result, an in-progress notification can reach the listener after
                                // a later success or failure.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger2.log(getLogTag(), "------Thread Spwan---Rls the CDE thread??");
                                        Thread.currentThread().setName("KN_SERV_TRANSPORT_INPROGRESSThread");
                                        // The listener is fetched again when this thread runs, not
                                        // reused from the check made before the thread started.
                                        getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TRANSPORT_INPROGRESS, ErrorCode.ENUM_SUCCESS);
                                    }
                                }).start();
                                break;
                            }
                            case KN_SERV_TRANSPORT_SUCCESS:
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TRANSPORT_SUCCESS, ErrorCode.ENUM_SUCCESS);
                                break;
                            case KN_SERV_TRANSPORT_FAILED:
                                // Transport failure is reported with ENUM_SUCCESS, so the listener
                                // tells the outcome apart by the operation type.
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TRANSPORT_FAILURE, ErrorCode.ENUM_SUCCESS);
                                break;
                            default:
                                break;
                        }

                    }
                    break;
                }
                case KN_OPTYPE_CREATE_TGSC_LIST:
                case KN_OPTYPE_DELETE_TGSC_LIST:
                case KN_OPTYPE_UPDATE_TGSC_LIST:
                case KN_OPTYPE_ADD_GRP_TGSC_LIST:
                case KN_OPTYPE_DEL_GRP_TGSC_LIST:
                case KN_OPTYPE_UPDATE_GRP_TGSC_LIST:
                case KN_OPTYPE_UPDATE_TGSC_MODE:
                // All TGSC list operations share one handler. With PTX enabled, contacts are
                // refreshed whatever the response code. On failure, the operation type is mapped
                // to a short string for the listener.
                case KN_OPTYPE_UPDATE_TGSC_LIST_NAME: {
                    Logger2.log(getLogTag(), "Operation type " + operationType, " ResponseCode = " + responseCode);
                    if (FeatureFlags.ptxEnabled) {
                        if (!FeatureFlags.ptxEnabled) {
                            Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB():KN_OPTYPE_UPDATE_TGSC_LIST_NAME >> Ignore! Client is CBL lite client.");
                            return;
                        }
                        GlobalSettingsAgent.getInstance().refreshContacts();
                    }
                   // Request failure for TGS contact list
                    if(responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                        // The string stays empty for any type not listed below. For example, a
                        // failed UPDATE_TGSC_LIST_NAME reaches the listener as "".
                        // UPDATE_TGSC_LIST and UPDATE_GRP_TGSC_LIST both map to "UPDATE", so the
                        // listener cannot tell them apart.
                        String operationStr = "";
                        if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_CREATE_TGSC_LIST)) {
                            operationStr = "CREATE";
                        } else if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_ADD_GRP_TGSC_LIST)) {
                            operationStr = "ADD";
                        } else if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_TGSC_LIST)) {
                            operationStr = "UPDATE";
                        } else if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_DEL_GRP_TGSC_LIST)) {
                            operationStr = "REMOVE";
                        } else if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_GRP_TGSC_LIST)) {
                            operationStr = "UPDATE";
                        } else if(operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_DELETE_TGSC_LIST)) {
                            operationStr = "DELETE";
                        } else if (operationType.equals(KN_OPERATION_TYPE.KN_OPTYPE_UPDATE_TGSC_MODE)) {
                            operationStr = "TGSC_MODE";
                        }
                        if(getAppListener(CdeLifecycleManager.this)!= null) {
                            getAppListener(CdeLifecycleManager.this).onTGSListOperationFailure(operationStr);
                        }
                    }
                    break;
                }
                // data is read as a ClientLCMSInfo. The wrapper is built with cMemoryOwn false, so
                // the native structure stays owned by the engine and is only read during this
                // call.
                case KN_OPTYPE_CLIENT_UPGRADE_QUERY: {
                    Logger2.log(getLogTag(), "Operation type " + operationType, " ResponseCode = " + responseCode);
                    ClientLCMSInfo cinfo = new ClientLCMSInfo(SWIGTYPE_p_void.getCPtr(data), false);
                    JSONObject stateObject = new JSONObject();
                    String stringFromBase=null;
                    Logger2.log(getLogTag(), "Upgrade Status" + cinfo.getStatus());
                    // Only the notify-upgrade, notify-deny and ok statuses are handled. Any other
                    // status produces no notification and no parsing.
                    if ((cinfo.getStatus() == kn_json_status_value.kn_json_status_notify_upgrd || cinfo.getStatus() == kn_json_status_value.kn_json_status_notify_deny) ||
                            (cinfo.getStatus() == kn_json_status_value.kn_json_status_ok)) {
                        int notifyState = 0;
                        UpgradeStatusInfo up_info = null;
                        up_info = cinfo.getUpgrade_info();
                        DenyStatusInfo deny_info = cinfo.getDeny_info();
                        try {
                            // The deny status code doubles as the notify state passed to the
                            // listener, and it is also copied into the JSON as statusCode. Both
                            // the deny and upgrade sections are read for every handled status.
                            notifyState = deny_info.getStatus_code();
                            stateObject.put("statusCode", deny_info.getStatus_code());
                            stateObject.put("statusText", deny_info.getStatus_txt());
                            stateObject.put("statusUserNotifyMand", deny_info.getUser_notify_mand());
                            stateObject.put("statusStartDate", deny_info.getStart_date());
                            stateObject.put("statusUrl", deny_info.getStatus_url());
                            stateObject.put("downloadUrl", up_info.getDwnld_url());
                            stateObject.put("relNotesUrl", up_info.getRelnotes_url());
                            stateObject.put("level", up_info.getLevel());
                            stateObject.put("type", up_info.getType());
                            stateObject.put("version", up_info.getVersion());
                            Logger2.log(getLogTag(), "Upgrade Status" + cinfo.getStatus()+"Data recved from CDE :-Status Code"+ deny_info.getStatus_code()+
                                    "Stauts text"+deny_info.getStatus_txt()+"downloadUrl"+up_info.getDwnld_url()+"Rel Note url"+
                                    up_info.getRelnotes_url()+"Level"+up_info.getLevel()+"type"+up_info.getType()+"version"+up_info.getVersion()
                            +"User Notify Mand"+ deny_info.getUser_notify_mand());
                            // The nested try keeps a bad device-details payload from cancelling
                            // the upgrade notification below. Only this parsing is skipped when it
                            // fails.
                            try {
                                String pbuf = new KN_GenericString(SWIGTYPE_p_void.getCPtr(cinfo.getDeviceDetails()), false).getPbuf();
                                // The buffer is Base64-decoded with flag 0, the default alphabet,
                                // then parsed three levels deep: params, then device_details, then
                                // dc_parameters. Each level is re-parsed from the string form of
                                // the previous one, and a missing key makes get throw, which the
                                // catch below handles.
                                stringFromBase = new String(Base64.decode(pbuf, 0));
                                stringFromBase = String.valueOf(new JSONObject(stringFromBase).get("params"));
                                stringFromBase = String.valueOf(new JSONObject(stringFromBase).get("device_details"));
                                stringFromBase = String.valueOf(new JSONObject(stringFromBase).get("dc_parameters"));
                                Logger2.log(getLogTag(), "DevSpecific Parameter from LCMS Server stringFromBase:"+stringFromBase);

                                // The device configuration, the feature log, the fingerprint and
                                // the received flag are updated in this order. The received flag
                                // is set last, so it only becomes true after the earlier steps
                                // finished without throwing.
                                LcmsDeviceSpecificConfiguration.getInstance().jsonParserGeneric(stringFromBase);
                                CallWindowController.getInstance().logFeatureDetails();
                                ApiManager.getInstance().parseFingerPrint(stringFromBase);
                                ApiManager.getInstance().setLcmsResponseReceived(true);
                            } catch (Exception e) {
                                Logger2.log(getLogTag(), "Not Getting proper LCMS Server respone:"+stringFromBase);
                                // stringFromBase holds whatever stage the parsing reached. It is
                                // null if the buffer could not be read or decoded, and a partial
                                // JSON string if a later key was missing. That value is what gets
                                // exported.
                                LcmsDeviceSpecificConfiguration.getInstance().exportLcmsParameterToCSVAll(stringFromBase);
                                e.printStackTrace();
                            }

                            // The notification is sent whether or not the device-details parsing
                            // succeeded. It is skipped only if building stateObject itself threw.
                            if (getAppListener(CdeLifecycleManager.this)!= null) {
                                getAppListener(CdeLifecycleManager.this).onClientUpgradeNotification(stateObject, notifyState);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                case KN_OPTYPE_CQI_RESPONSE:
                {
                    // Only a CQI result code is processed. count comes from getRemoteCount, and
                    // exactly that many items are read from the native array.
                    if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_CQI_RESULT) {
                    int count;
                    try {
                        KN_CQIResInfo cqiResInfo = new KN_CQIResInfo(SWIGTYPE_p_void.getCPtr(data), false);
                        cqiInfo_Array cqiResultParam = cqiInfo_Array.frompointer(cqiResInfo.getCqiResultParam());
                        count = cqiResInfo.getRemoteCount();
                            Logger2.log(getLogTag(), "-------cqiResInfo count" + count);
                            JSONArray cqiArray= new JSONArray();
                        for (int i = 0; i<count;i++){
                            cqiInfo cqiinfo = cqiResultParam.getitem(i);
                            String mobileNum = cqiinfo.getRequestedMDN();
                            KN_CQI_Catagory_e catogoryE = cqiinfo.getCqiCatagory();
                            Logger2.log(getLogTag(), "-------MDN:" + mobileNum + "catagory_e:" + catogoryE);
                            JSONObject cqiElementobj = new JSONObject();
                            cqiElementobj.put("mdn", mobileNum);
                            // The category is stored as its ordinal in string form. For example,
                            // the third enum constant is stored as "2".
                            cqiElementobj.put("catagory", catogoryE.ordinal() + "");
                            cqiArray.put(cqiElementobj);
                        }
                        if(getAppListener(CdeLifecycleManager.this)!= null) {
                            getAppListener(CdeLifecycleManager.this).onCQIResponseReceived(cqiArray);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    break;
                }
                case KN_OPTYPE_UPDATE_CAMP_SETTINGS:{
                    Logger2.log(getLogTag(), "KN_OPTYPE_UPDATE_CAMP_SETTINGS DO nothing");
                    break;
                }
                // Both device identification outcomes are accepted with empty branches, so this
                // response has no effect.
                case KN_OPTYPE_DEV_IDENTIFICATION_RESPONSE: {
                    if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_DEV_IDENTIFICATION_SUCCESS) {

                    } else {
                        if(responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_DEV_IDENTIFICATION_FAILED) {

                        }
                    }
                    break;
                }
                // A successful user authentication without external IDM sends the feature set and
                // reports USER_LOGIN. With external IDM, the outcome depends on the device
                // activation state reported by the CDE interface.
                case KN_OPTYPE_USER_AUTHENTICATION_RESPONSE: {
                    if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTHENTICATION_SUCCESS) {
                        Logger2.log(getLogTag(), "---- KN_SER_USER_AUTHENTICATION_SUCCESS -----");

                        if (FeatureFlags.externalIdmEnabled) {
                            DeviceActivationState deviceState;
                            // The state comes from the service locator's CDE interface rather than
                            // from this callback's own getNetworkInfo call used in the failure
                            // branch.
                            deviceState = ((CdeInterface)AppInterfaceFactory.getInstance().getInterface(
                                    ServiceType.ENUM_CDE_INTERFACE)).getNetworkInfo();
                            // A device that is not yet activated is activated using its serial
                            // number. An activated device gets the feature set and USER_LOGIN. Any
                            // other state does nothing.
                            if (deviceState == DeviceActivationState.ENUM_DEV_STATE_NOT_ACTIVATED) {
                                Logger2.log(getLogTag(), "After KN_SER_USER_AUTHENTICATION_SUCCESS Device Activation State is: ENUM_DEV_STATE_NOT_ACTIVATED");
                                final String deviceId = ThirdPartyData.getInstance().getDeviceSerialNo2();
                                UIController.getInstance().activateWithKey(deviceId);
                            }
                            if (deviceState == DeviceActivationState.ENUM_DEV_STATE_ACTIVATED) {
                                Logger2.log(getLogTag(), "After KN_SER_USER_AUTHENTICATION_SUCCESS Device Activation State is: ENUM_DEV_STATE_ACTIVATED");

                                setClientFeatureSet2();
                                if (getAppListener(CdeLifecycleManager.this) != null) {
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_USER_LOGIN, ErrorCode.ENUM_SUCCESS);
                                }
                            }
                        } else {
                            // The login type is fetched only for logging. The rest of this path
                            // does not depend on it.
                            DeviceLoginType loginType = getDeviceLoginType2();
                            Logger2.log(getLogTag(), "---- KN_SER_USER_AUTHENTICATION_SUCCESS -----" + loginType);
                            setClientFeatureSet2();
                            if (getAppListener(CdeLifecycleManager.this) != null) {
                                getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_USER_LOGIN, ErrorCode.ENUM_SUCCESS);
                            }
                        }
                    } else {
                        if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTHENTICATION_FAILED) {
                            // A failed authentication records step 9 and clears the
                            // authentication-in-progress flag before deciding whether to report.
                            setActivationStep(CdeLifecycleManager.this, 9);
                            GlobalSettingsAgent.getInstance().setAuthenticationInProgress(false);
                            Logger2.log(getLogTag(), "---- KN_SER_USER_AUTHENTICATION_FAILED -----");

                            final DeviceActivationState deviceState = getNetworkInfo();
                            // LOGIN_FAILED is withheld when the device state is cancelled or
                            // deleted, in the same way the login case withholds it for a cancelled
                            // or deleted subscription.
                            if ((deviceState != DeviceActivationState.ENUM_DEV_STATE_CANCELLED)
                                    && (deviceState != DeviceActivationState.ENUM_DEV_STATE_DELETED)) {
                                if(getAppListener(CdeLifecycleManager.this) != null) {
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_FAILED, ErrorCode.ENUM_FAILURE);
                                }
                            }
                        } else {
                            if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTH_SESSION_EXPIRED) {
                                Logger2.log(getLogTag(), "---- KN_SER_USER_AUTH_SESSION_EXPIRED -----");
                                if (FeatureFlags.externalIdmEnabled) {
                                    setActivationStep(CdeLifecycleManager.this, 9);
                                    Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB() KN_SER_USER_AUTH_SESSION_EXPIRED " +"====>onAccessTokenInfoCallback()");
                                    CallWindowController.getInstance().releaseLockScreen();
                                    UIController.getInstance().getGroupOperations().handleTokenSessionEvent(TokenSessionEvent.ENUM_ACCESS_TOKEN_SESSION_EXPIRED);
                                    UIController.getInstance().checkActivationMode2();
                                } else {
                                    // Without external IDM, an expired session clears all
                                    // notifications, sets the audio mode and shows the
                                    // refresh-token-expired notification. The call policy then
                                    // receives the same kind of JSON as the invalid-token logout
                                    // path, with this operation and response code.
                                    AppNotifications.clearAllNotifications(PocApplication.application);
                                    AppVersionInfo.getInstance().setAudioMode(3);
                                    AppNotifications.showRefreshTokenExpiredNotification(PocApplication.application);

                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("operationType", KN_OPERATION_TYPE.KN_OPTYPE_USER_AUTHENTICATION_RESPONSE.swigValue());
                                        jsonObject.put("responseCode", KN_SERVER_RESPONSE_CODE.KN_SER_USER_AUTH_SESSION_EXPIRED.swigValue());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    Logger2.logDetailed(Logger2.CATEGORY, Logger2.SUB_CATEGORY, Logger2.LEVEL, "CALLED onServerResponseRecievedCB");
                                    UIController.getInstance().getCallPolicy().processObject(jsonObject);
                                    // The location trigger configuration is reset after the call
                                    // policy has handled the expiry.
                                    LocationPublisher.InstanceHolder.getInstance().resetConfiguration2();
                                }
                            }
                        }
                    }
                    break;
                }

                case KN_OPTYPE_UPDATE_TARGET_USER_SERVICE_STATE:

                    if (getAppListener(CdeLifecycleManager.this) != null) {
                        // The id defaults to "0" when no member data is attached. Otherwise it is
                        // the member URI read from data. The raw SWIG value of the response code
                        // is passed along, so the listener interprets the code itself.
                        String id = "0";
                        if (data != null) {
                            KN_MemberIdentity memId = new KN_MemberIdentity(SWIGTYPE_p_void.getCPtr(data), false);
                            id = memId.getUri();
                        }
                        Logger2.log(getLogTag(), "---------KN_OPTYPE_UPDATE_TARGET_USER_SERVICE_STATE id = " + id);
                        getAppListener(CdeLifecycleManager.this).onSetUserService(responseCode.swigValue(), id);
                    }
                    break;

                case KN_OPTYPE_UPDATE_DISCRETE_LISTENING_STATE:

                    if (getAppListener(CdeLifecycleManager.this) != null) {
                        // Same id handling as the user service state case, forwarded to
                        // onSetDiscreteListening.
                        String id = "0";
                        if (data != null) {
                            KN_MemberIdentity memId = new KN_MemberIdentity(SWIGTYPE_p_void.getCPtr(data), false);
                            id = memId.getUri();
                        }
                        Logger2.log(getLogTag(), "---------KN_OPTYPE_UPDATE_DISCRETE_LISTENING_STATE id = " + id);
                        getAppListener(CdeLifecycleManager.this).onSetDiscreteListening(responseCode.swigValue(), id);
                    }
                    break;

                case KN_OPTYPE_EMERGENCY_UPDATE_CALL_RESPONSE:

                    // Emergency call updates go straight to the emergency calls manager, with no
                    // listener check, so they are delivered even when no listener is attached.
                    EmrgCallsManager.SingletonHolder.getInstance().onUpdateEmrgCallRes(responseCode.swigValue());
                    break;

                case KN_OPTYPE_PDS:

                    if(getAppListener(CdeLifecycleManager.this) != null) {
                        // serverRes stays null when no data is attached. If a put throws,
                        // serverRes keeps whatever was added before the exception. The length is
                        // included only for a successful response.
                        JSONObject serverRes = null;
                        if (data != null) {
                            try {
                                KN_PDS_ResultInfo pds = new KN_PDS_ResultInfo(SWIGTYPE_p_void.getCPtr(data), false);
                                serverRes = new JSONObject();
                                serverRes.put("searchTxnId", pds.getSearchTxnId());
                                if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                                    serverRes.put("length", pds.getSearchResponseStrLen());
                                }
                            } catch (JSONException e) {
                                Logger2.log(getLogTag(), "---------KN_OPTYPE_PDS Exception !!! " + e.getMessage());
                            }
                        }
                        getAppListener(CdeLifecycleManager.this).onPDSResult(responseCode.swigValue(), serverRes);
                    }
                    break;

                case KN_OPTYPE_SEND_PRIVACY_OPT_STATUS:
                    if(getAppListener(CdeLifecycleManager.this) != null) {
                        try {
                            // Only an opt-in success updates the stored privacy status, to 1.
                            // Every response code, success or not, is still passed to the
                            // listener.
                            if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_PRIV_OPT_IN_STATUS_SUCCESS) {
                                GlobalSettingsAgent.getInstance().setPrivacyOptStatus(1);
                            }
                            getAppListener(CdeLifecycleManager.this).onPrivacyOptResult(responseCode.swigValue());
                        } catch (Exception e) {
                            Logger2.log(getLogTag(), "---KN_OPTYPE_SEND_PRIVACY_OPT_STATUS Exception !!! " + e.getMessage());
                        }
                    }
                    break;

                case KN_OPTYPE_CALL_NOTIFICATION:
                    try {
                        // The log text names a rejected group call for every call notification.
                        // The haptic notification, however, is shown only for that specific code.
                        Logger2.log(getLogTag(), "KN_OnServerResponseRecievedCB: KN_SERV_PTT_GROUP_CALL_REJECTED");
                        if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_PTT_GROUP_CALL_REJECTED) {
                            AppNotifications.showGsmCallRejectHapticNotification(PocApplication.application, true);
                        }
                    } catch (Exception e) {
                        Logger2.log(getLogTag(), "---------KN_SERV_PTT_GROUP_CALL_REJECTED Exception !!! " + e.getMessage());
                    }
                    break;
                case KN_OPTYPE_USER_PROFILE_FETCH_REQUEST:
                    Logger2.log(getLogTag(), "KN_OPTYPE_USER_PROFILE_FETCH_REQUEST");
                    // Failed profile fetches pass the raw response code to applyStep. Success
                    // sends nothing from here.
                    if (responseCode != KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS){
                        applyStep(CdeLifecycleManager.this, responseCode.swigValue());
                    }
                    break;
                case KN_OPTYPE_USER_PROFILE_LIST_FETCH_REQUEST:
                {
                    try {
                        Logger2.log(getLogTag(), "KN_OPTYPE_USER_PROFILE_LIST_FETCH_REQUEST");
                        // Step 50 is recorded for every profile-list response, before the code is
                        // checked. Event 50 is recorded only for a success that carries data.
                        setActivationStep(CdeLifecycleManager.this, 50);
                        if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                            if (data != null) {
                                EventTracker.getInstance().track(50);
                                KN_UserProfileList knUserProfileList = new KN_UserProfileList(SWIGTYPE_p_void.getCPtr(data), false);
                                long numProfiles = knUserProfileList.getNumberOfProfiles();
                                Logger2.log(getLogTag(), "number of profiles : "+numProfiles);
                                KN_UserProfile_Array profileArray = KN_UserProfile_Array.frompointer(knUserProfileList.getUserProfiles());
                                JSONArray userProfiles = new JSONArray();
                                // The long count is cast to int for the loop. Non-zero default and
                                // selected values become true. Entries are placed by index, so the
                                // array keeps the native order.
                                for(int i=0; i<(int) numProfiles; i++){
                                    JSONObject jsonObject = new JSONObject();
                                    KN_UserProfile profile = profileArray.getitem(i);
                                    String profileName = profile.getProfileName();
                                    jsonObject.put("profileName", profileName);
                                    jsonObject.put("isDefault", profile.getIsDefault()==0?false:true);
                                    jsonObject.put("isSelected", profile.getIsSelected()==0?false:true);
                                    Logger2.log(getLogTag(), "profile details, name : "+profileName);
                                    userProfiles.put(i, jsonObject);
                                }
                                // The list is stored in settings before the presence manager is
                                // told, so the manager can read the stored list when it handles
                                // the callback.
                                GlobalSettingsAgent.getInstance().setUserProfiles(userProfiles);
                                UIController.getInstance().getPresenceManager().onProfileListReceived(userProfiles);
                            }
                        } else {
                            // Failed list fetches go to applyState, not to applyStep as single
                            // profile fetches do.
                            applyState(CdeLifecycleManager.this, responseCode.swigValue());
                        }
                    }
                    catch (Exception e)
                    {
                        Logger2.log(getLogTag(), "KN_OPTYPE_USER_PROFILE_FETCH_REQUEST Exception:"+e.getMessage());
                    }
                }
                break;
                case KN_OPTYPE_LOCATION_SUBSCRIPTION_REQUEST:
                    //Update on location subscription status
                    try{
                        // A location subscription response without data reports nothing, even on
                        // failure.
                        if (data != null) {
                            if (getAppListener(CdeLifecycleManager.this) != null) {
                                if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOCATION_SUBSCRIPTION_REQUEST,
                                            ErrorCode.ENUM_SUCCESS);
                                } else {
                                    getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_LOCATION_SUBSCRIPTION_REQUEST,
                                            ErrorCode.ENUM_FAILURE);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Logger2.log(getLogTag(), "KN_OPTYPE_LOCATION_SUBSCRIPTION_REQUEST: Exception...");
                        e.printStackTrace();
                    }
                    break;

                case KN_OPTYPE_AUTORIZED_USERS_FETCH_REQUEST:
                    Logger2.log(getLogTag(), "KN_OPTYPE_AUTORIZED_USERS_FETCH_REQUEST");
                    Logger2.log(getLogTag(), "Response Code "+ responseCode);
                    try {
                        if (responseCode == KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS) {
                            if (data != null) {
                                KN_AuthorizedUserList serverReponse;
                                int authUserCount;
                                serverReponse = new KN_AuthorizedUserList(SWIGTYPE_p_void.getCPtr(data), false);
                                // The count is only logged. The loop runs over the length of the
                                // returned array, so the array decides how many entries are sent.
                                // String.valueOf turns a null entry into "null".
                                authUserCount = (int)serverReponse.getNumberOfAuthorizedUsers();
                                Logger2.log(getLogTag(), "number of authorized users : "+authUserCount);
                                String[] serverResponseTelUri;
                                serverResponseTelUri = serverReponse.getAuthorizedUsers();
                                JSONArray userProfiles = new JSONArray();
                                int length;
                                length = serverResponseTelUri.length;
                                for (int teluriCount = 0; teluriCount < length ; teluriCount++){
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("teluri", String.valueOf(serverResponseTelUri[teluriCount]));
                                    userProfiles.put(jsonObject);
                                }
                                UIController.getInstance().getPresenceManager().onAuthorizedUsersReceived(userProfiles);
                            }
                        }else{
                            Logger2.log(getLogTag(), "Response Code value"+ responseCode.swigValue());
                            UIController.getInstance().getPresenceManager().onAuthorizedUsersError(responseCode.swigValue());
                        }
                    } catch (Exception e) {
                        Logger2.log(getLogTag(), "Exception in KN_OPTYPE_AUTORIZED_USERS_FETCH_REQUEST : "+  e.getMessage());
                        e.printStackTrace();
                    }
                    break;

                case KN_OPTYPE_MAP_CONFIG_INFO_FETCH_REQUEST:
                    Logger2.log(getLogTag(), "KN_OPTYPE_MAP_CONFIG_INFO_FETCH_REQUEST");
                    try {
                        // The actual response code is saved under MAP_CONFIG_INFO_FETCH before
                        // control continues into the token case.
                        JSONArray jsonArray = new JSONArray();
                        JSONObject json = new JSONObject();
                        json.put("opType", "MAP_CONFIG_INFO_FETCH");
                        json.put("errorCode", responseCode.swigValue());
                        jsonArray.put(json);
                        UIController.getInstance().getUserDataStore()
                                .saveMapConfigs(jsonArray);
                    } catch (JSONException e) {
                        Logger2.log(getLogTag(), "KN_OPTYPE_MAP_CONFIG_INFO_FETCH_REQUEST Exception:" + e.getMessage());
                    }
                    // falls through: a map token fetch failure is reported as well

                case KN_OPTYPE_MAP_TOKEN_FETCH_REQUEST: {
                    // The error code here is fixed and does not depend on responseCode. On the
                    // fall-through path saveMapConfigs therefore runs twice, the second time with
                    // this fixed failure code.
                    JSONObject json = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    try {
                        json.put("opType", "MAP_TOKEN_FETCH");
                        json.put("errorCode", KN_SERVER_RESPONSE_CODE.KN_SERV_MAP_SERVICE_INFO_FETCH_FAILED
                                .swigValue());
                        jsonArray.put(json);
                    } catch (JSONException e) {
                        Logger2.log(getLogTag(), "KN_OPTYPE_MAP_TOKEN_FETCH_REQUEST Exception:" + e.getMessage());
                    }
                    UIController.getInstance().getUserDataStore()
                            .saveMapConfigs(jsonArray);
                    break;
                }

                // Any operation type not listed above is ignored without logging.
                default:
                    break;
            }
        }


	/**
	 * Receives the short data and status message callbacks from the native SDK
	 * and forwards them to the application.
	 */

		/* (non-Javadoc)
		 * @see com.kn.jni.Callback#KN_OnShortDataRcvdCB(com.kn.jni.KN_DataMessageInfo, com.kn.jni.KN_DataMessagePayloadContents, com.kn.jni.KN_DATA_MSG_RECEIPT_TYPE)
		 */
		@Override
		public void KN_OnShortDataRcvdCB(final KN_DataMessageInfo dataMessageInfo, KN_DataMessagePayloadContents payloadPtr, KN_DATA_MSG_RECEIPT_TYPE receiptType) {
			// The trace is written before any native structure is read, so the callback's arrival
			// is recorded even when parsing later fails.
			Logger2.trace(Logger2.SOURCE_SDK, Logger2.TARGET_WRAPPER, Logger2.EVENT_RETURNED, "RETURNED KN_OnShortDataRcvdCB");
			KN_DataMessagePayload dataMessagePayload = null;
			// The native payload pointer is wrapped as an array read by getitem; the loop below
			// relies on uiNumPayload as the count of valid entries.
			KN_DataMessagePayloadPtr_Array dataMessagePayloadPtr_Array = KN_DataMessagePayloadPtr_Array.frompointer(payloadPtr
					.getStPayload());
			int uiNumPayload = payloadPtr.getUiNumPayload();
			// These objects are created outside the try block; dataMessagePayloadJSONObject is
			// replaced with a fresh object for every payload, so none is shared between array
			// entries.
			JSONObject dataMessageInfoJSONObject = new JSONObject();
			JSONArray dataMessagePayloadArrays = new JSONArray();
			JSONObject orginator = new JSONObject();
			JSONObject dataMessagePayloadJSONObject = new JSONObject();
			try {
				// uri, display name, phone number
				orginator.put("uri", dataMessageInfo.getPOriginator().getUri());
				orginator.put("name", dataMessageInfo.getPOriginator().getName());
				orginator.put("phoneNumber", dataMessageInfo.getPOriginator().getPhoneNumber());

				dataMessageInfoJSONObject.put("displayName", dataMessageInfo.getDisplayName());
				dataMessageInfoJSONObject.put("uiTimeStamp", dataMessageInfo.getUiTimeStamp());
				dataMessageInfoJSONObject.put("conversationID", dataMessageInfo.getStSessionInfo().getSConversationID());
				dataMessageInfoJSONObject.put("sApplicationID", dataMessageInfo.getStSessionInfo().getSApplicationID());
				dataMessageInfoJSONObject.put("messageID", dataMessageInfo.getStSessionInfo().getSMessageID());
				dataMessageInfoJSONObject.put("originatorInfo", orginator);
				dataMessageInfoJSONObject.put("pTerminatorPartyId", dataMessageInfo.getPTerminatorPartyId());
				// This value is built from the local phone number returned by getInstance(), not
				// from the message's originator; for a number 12345 it becomes "tel:+12345".
				dataMessageInfoJSONObject.put("pOriginatorPartyId", "tel:+" + CdeLifecycleManager.getInstance().getLabel());

				// Receipt types are compared one by one; a value that matches no branch, including
				// a null receiptType, leaves receiptTypeToXfer null, and that null is still passed
				// to the app.
				ReceiptType receiptTypeToXfer = null;
				DataMsgCommType dataMsgCommType = null;
				if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_INVALID == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_INVALID;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_NONE == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_NONE;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_DELIVERED == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_DELIVERED;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_READ == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_READ;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_DELIVERED_READ == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_DELIVERED_READ;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_MAX == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_MAX;
				}

				// Same one-to-one mapping for the communication type; an unmatched or null value
				// is forwarded as a null DataMsgCommType.
				KN_DATA_MSG_COMM_TYPE dataMsgCommType2 = dataMessageInfo.getEDataMsgCommType();
				if (KN_DATA_MSG_COMM_TYPE.KN_DATA_MSG_COMM_INVALID == dataMsgCommType2) {
					dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_INVALID;
				} else if (KN_DATA_MSG_COMM_TYPE.KN_DATA_MSG_COMM_ONE_TO_ONE == dataMsgCommType2) {
					dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_ONE_TO_ONE;
				} else if (KN_DATA_MSG_COMM_TYPE.KN_DATA_MSG_COMM_PRE_ARRANGED_GROUP == dataMsgCommType2) {
					dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_PRE_ARRANGED_GROUP;
				} else if (KN_DATA_MSG_COMM_TYPE.KN_DATA_MSG_COMM_ADHOC_GROUP == dataMsgCommType2) {
					dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_ADHOC_GROUP;
				} else if (KN_DATA_MSG_COMM_TYPE.KN_DATA_MSG_COMM_MAX == dataMsgCommType2) {
					dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_MAX;
				}

				// Payloads are appended to the JSON array in SDK order; when uiNumPayload is 0 the
				// loop is skipped and an empty array is forwarded.
				for (int i = 0; i < uiNumPayload; i++) {
					dataMessagePayload = dataMessagePayloadPtr_Array.getitem(i);
					KN_DATA_MSG_PAYLOAD_TYPE payloadType = dataMessagePayload.getEType();
					// Switching on a null enum throws NullPointerException, which the catch below
					// logs, so that message is dropped.
					switch (payloadType) {
					case KN_DATA_MSG_PAYLOAD_TEXT:
						String payloadData = dataMessagePayload.getPData1();
						long uiLength = dataMessagePayload.getUiLength();
						dataMessagePayloadJSONObject = new JSONObject();
						dataMessagePayloadJSONObject.put("eType", PayloadType.DATA_MSG_PAYLOAD_TEXT);
						dataMessagePayloadJSONObject.put("pData", payloadData);
						dataMessagePayloadJSONObject.put("UiLength", uiLength);
						dataMessagePayloadArrays.put(dataMessagePayloadJSONObject);
						break;
					case KN_DATA_MSG_PAYLOAD_LOCATION:
						SWIGTYPE_p_void swigtype_p_void = dataMessagePayload.getPData();
						// The location payload is a void pointer reinterpreted as KN_LocationInfo;
						// the false flag tells the SWIG wrapper it does not own the native memory,
						// so the Java object will not free it.
						KN_LocationInfo sdkLocInfo = new KN_LocationInfo(SWIGTYPE_p_void.getCPtr(swigtype_p_void),
								false);

						dataMessagePayloadJSONObject = new JSONObject();
						dataMessagePayloadJSONObject.put("eType", PayloadType.DATA_MSG_PAYLOAD_LOCATION);
						dataMessagePayloadJSONObject.put("mcc", sdkLocInfo.getMcc());
						dataMessagePayloadJSONObject.put("mnc", sdkLocInfo.getMnc());
						dataMessagePayloadJSONObject.put("lac", sdkLocInfo.getLac());
						dataMessagePayloadJSONObject.put("cellId", sdkLocInfo.getCellId());
						dataMessagePayloadJSONObject.put("latitude", sdkLocInfo.getLatitude());
						dataMessagePayloadJSONObject.put("longitude", sdkLocInfo.getLongitude());
						dataMessagePayloadJSONObject.put("horiztlAccuracy", sdkLocInfo.getHoriztlAccuracy());
						dataMessagePayloadArrays.put(dataMessagePayloadJSONObject);
						break;
					default:
						Logger2.debug(getLogTag(), "payload:" + payloadType + " not supported");
						// This returns from the whole callback, not just the loop. For payloads
						// [TEXT, unsupported], the TEXT entry already built is discarded and
						// nothing reaches the app.
						return;
					}
				}

				Logger2.debug(getLogTag(), "onShortDataReceivedCallback dataMessageInfo:" + dataMessageInfoJSONObject);

				Logger2.debug(getLogTag(), "onShortDataReceivedCallback dataMessagePayloadArrays:" + dataMessagePayloadArrays);
				Logger2.trace(Logger2.SOURCE_WRAPPER, Logger2.TARGET_APP, Logger2.EVENT_SEND, "SEND onShortDataReceivedCallback");
				// The info object, the payload array and both mapped enums are delivered together
				// in a single call, only after every payload was understood.
				UIController.getInstance().getCallbackHandler().onShortDataReceivedCallback(dataMessageInfoJSONObject, dataMessagePayloadArrays, receiptTypeToXfer, dataMsgCommType);
			} catch (Exception e) {
				Logger2.debug(getLogTag(), "---KN_OnShortDataRcvdCB() From Exception: " + e.getStackTrace());
				e.printStackTrace();
			}
		}

		/* (non-Javadoc)
		 * @see com.kn.jni.Callback#KN_OnShortDataReceiptMessageRcvdCB(com.kn.jni.KN_DataMessageInfo, com.kn.jni.KN_DATA_MSG_RECEIPT_TYPE)
		 */
		@Override
        public void KN_OnShortDataReceiptMessageRcvdCB(final KN_DataMessageInfo dataMessageInfo,
                final KN_DATA_MSG_RECEIPT_TYPE receiptType) {
            try {
            	Logger2.trace(Logger2.SOURCE_SDK, Logger2.TARGET_WRAPPER, Logger2.EVENT_RETURNED, "RETURNED KN_OnShortDataReceiptMessageRcvdCB");
                Logger2.debug(getLogTag(), "---KN_OnShortDataReceiptMessageRcvdCB()");
                // Unlike the short-data callback, the receipt JSON carries no originator details
                // but adds inReplyToMessageID from the session info.
                JSONObject objReceiptMsg = new JSONObject();
                objReceiptMsg.put("displayName", dataMessageInfo.getDisplayName());
                objReceiptMsg.put("pTerminatorPartyId", dataMessageInfo.getPTerminatorPartyId());
                objReceiptMsg.put("conversationID", dataMessageInfo.getStSessionInfo().getSConversationID());
                objReceiptMsg.put("sApplicationID", dataMessageInfo.getStSessionInfo().getSApplicationID());
                objReceiptMsg.put("messageID", dataMessageInfo.getStSessionInfo().getSMessageID());
                objReceiptMsg.put("inReplyToMessageID", dataMessageInfo.getStSessionInfo().getSInReplyToMessageID());
                Logger2.debug(getLogTag(), "onShortDataReceiptMsgReceivedCallback objReceiptMsg:" + objReceiptMsg);
                // Same receipt mapping as in KN_OnShortDataRcvdCB; an unmatched value is forwarded
                // as null.
                ReceiptType receiptType2Xfer = null;
                if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_INVALID == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_INVALID;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_NONE == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_NONE;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_DELIVERED == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_DELIVERED;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_READ == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_READ;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_DELIVERED_READ == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_DELIVERED_READ;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_MAX == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_MAX;
                }
    			Logger2.trace(Logger2.SOURCE_WRAPPER, Logger2.TARGET_APP, Logger2.EVENT_SEND, "SEND onShortDataReceiptMsgReceivedCallback");
                // Delivered only when every getter above succeeded; any exception skips delivery
                // and is only logged.
                UIController.getInstance().getCallbackHandler().onShortDataReceiptMsgReceivedCallback(objReceiptMsg, receiptType2Xfer);
            } catch (Exception e) {
                Logger2.debug(getLogTag(), "---KN_OnShortDataReceiptMessageRcvdCB() From exception" + e.getMessage());
                e.printStackTrace();
            }
        }

		/* (non-Javadoc)
		 * @see com.kn.jni.Callback#KN_OnShortDataStatusCB(long, short, com.kn.jni.KN_ERROR)
		 */
		@Override
		public void KN_OnShortDataStatusCB(long uiDataMessageID, short isDeliverySuccess, KN_ERROR error) {
			try {
	        	Logger2.trace(Logger2.SOURCE_SDK, Logger2.TARGET_WRAPPER, Logger2.EVENT_RETURNED, "RETURNED KN_OnShortDataStatusCB");
				// Only the message ID and the raw short success flag are forwarded; the error
				// argument is not put in the JSON.
				JSONObject _dataMessage = new JSONObject();
				_dataMessage.put("uiDataMessageID", uiDataMessageID);
				_dataMessage.put("deliveryStatus", isDeliverySuccess);
				Logger2.trace(Logger2.SOURCE_WRAPPER, Logger2.TARGET_APP, Logger2.EVENT_SEND, "SEND onShortDataStatusCallback");
				Logger2.debug(getLogTag(), "onShortDataStatusCallback: " + _dataMessage);
				/*
				 * Forward the delivery status to the UI callback handler in JSON format.
				 */
				UIController.getInstance().getCallbackHandler().onShortDataStatusCallback(_dataMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/* (non-Javadoc)
		 * @see com.kn.jni.Callback#KN_OnStatusMessageDeliveryStatusCB(long, short, com.kn.jni.KN_ERROR)
		 */
		@Override
		public void KN_OnStatusMessageDeliveryStatusCB(long messageID, short isDeliverySuccess, KN_ERROR error) {
			// This log line runs outside the try block, before any handling.
			Logger2.debug(getLogTag(), "SM >>---------KN_OnStatusMessageDeliveryStatusCB -----ID " + messageID
					+ "isDeliverySuccess  " + (int) isDeliverySuccess + "ERROR  " + error);

			// All three arguments, including error, go unchanged to the StatusMessageManager
			// singleton; a failure there is logged by message only, without a stack trace.
			try {
				// Handle the delivery status of status message
				StatusMessageManager.getInstance().onDeliveryStatus(messageID, isDeliverySuccess, error);
			} catch (Exception e) {
				Logger2.debug(getLogTag(), "----------KN_OnStatusMessageDeliveryStatusCB() >>  Error! ----- "
						+ e.getMessage());
			}
		}

		/* (non-Javadoc)
		 * @see com.kn.jni.Callback#KN_OnStatusMessageRecievedCB(com.kn.jni.KN_STATUS_MESSAGE_ALERT_TYPE, com.kn.jni.KN_StatusMessageInfo)
		 */
		@Override
		public void KN_OnStatusMessageRecievedCB(final KN_STATUS_MESSAGE_ALERT_TYPE smAlertType, KN_StatusMessageInfo smInfo) {
			Logger2.debug(getLogTag(), "SM >> ---------KN_OnStatusMessageRecievedCB Entry----- ");

			try {
				Logger2.debug(getLogTag(), "SM >> ---------KN_OnStatusMessageRecievedCB Thread Entry----- smAlertType: " + smAlertType);
				// Only new alerts are processed; UPDATE alerts return here and reach neither the
				// listener nor the exit log inside the try.
				if (smAlertType == KN_STATUS_MESSAGE_ALERT_TYPE.KN_STATUS_MESSAGE_ALERT_TYPE_UPDATE) {
					// Alert type is update
					return;
				} else // All new request
				{
					/* Now Map the SDK structure to DAO */

					StatusMessageBody mStatusMessageBody = null;
					// Each piece starts as null and is filled in only when its SDK data is
					// complete; the notification goes out only when all four pieces end non-null.
					StatusMessageId mStatusMessageID = null;
					KN_MemberIdentity mMemberIdentity = null;
					ParticipantInfo mOriginator = null;
					ParticipantInfo mrecipient = null;
					// INVALID serves as a sentinel: a status message whose type equals it is never
					// turned into a body.
					KN_STATUSMESSAGE_TYPE mStatusMsgType = KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_INVALID;
					LinkedList<ParticipantInfo> mLenticipantList = null;

					// A null smInfo skips all mapping, so nothing is sent and only the exit logs
					// run.
					if(smInfo != null) {
						/*********** Here goes the originator info ************/
						mMemberIdentity = smInfo.getOriginator();
						if (mMemberIdentity != null) {
							// The constructor depends on which fields exist. Name and phone number
							// give the three-argument form. Name alone gives two arguments.
							// Anything else gives the URI-only form, even when a phone number is
							// present but the name is null.
							if (smInfo.getOriginator().getName() != null
									&& smInfo.getOriginator().getPhoneNumber() != null) {
								mOriginator = new ParticipantInfo(smInfo.getOriginator().getUri(), smInfo
										.getOriginator().getName(), smInfo.getOriginator().getPhoneNumber());
							} else if (smInfo.getOriginator().getName() != null) {
								mOriginator = new ParticipantInfo(smInfo.getOriginator().getUri(), smInfo
										.getOriginator().getName());
							} else {
								mOriginator = new ParticipantInfo(smInfo.getOriginator().getUri());
							}
						}

						/*************** Here goes the participant type ************/
						if (smInfo.getSmParticipantInfo() != null) {
							// ONE_TO_ONE takes the contact ID and GROUP takes the group ID. Any
							// other type leaves mrecipient null, no list is built, and the message
							// is dropped at the final check.
							switch (smInfo.getSmParticipantType()) {
							case KN_STATUSMESSAGE_PARTICIPANT_TYPE_ONE_TO_ONE: {
								mrecipient = new ParticipantInfo(smInfo.getSmParticipantInfo().getContactID(),
										smInfo.getSmParticipantType());
							}
								break;
							case KN_STATUSMESSAGE_PARTICIPANT_TYPE_GROUP: {
								mrecipient = new ParticipantInfo(smInfo.getSmParticipantInfo().getGroupID(),
										smInfo.getSmParticipantType());
							}
								break;
							default:
							}
							if (mrecipient != null) {
								// The recipient list always holds exactly one participant when it
								// exists.
								mLenticipantList = new LinkedList<ParticipantInfo>();
								mLenticipantList.add(mrecipient);
							}
						}

						KN_StatusMessageValue mStatusMessageValue = smInfo.getSmValue();

						if (mStatusMessageValue != null) {
							if (mStatusMessageValue.getStatusMsgText() != null) {

								String tooLongDescText = null;
								String descText = null;
								String formText = null;
								if (mStatusMessageValue.getStatusMsgText().getLongDescText() != null) {
									// Encoding to UTF-8 and decoding again returns an equal
									// string, except that unpaired surrogates become '?'; the
									// checked encoding exception is caught by the outer catch.
									byte bytes[] = mStatusMessageValue.getStatusMsgText().getLongDescText().getPbuf().getBytes("UTF-8");
									tooLongDescText = new String(bytes, "UTF-8");
								}

								if (mStatusMessageValue.getStatusMsgText().getShortDescText() != null) {
									byte bytes[] = mStatusMessageValue.getStatusMsgText().getShortDescText().getPbuf().getBytes("UTF-8");
									descText = new String(bytes, "UTF-8");
								}

								KN_STATUSMESSAGE_TYPE smType = mStatusMessageValue.getStatusMsgType();
								int smId = mStatusMessageValue.getStatusMsgID();
								int smOderId = mStatusMessageValue.getOrderID();

								// A body is built only when all four conditions hold. For example,
								// an ID of -1 or a missing short text leaves mStatusMessageBody
								// null, so the whole message is discarded.
								if (smId != -1 && tooLongDescText != null && descText != null
										&& smType != mStatusMsgType) {

									if (smType == KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_FORM) {
										// Form text is read only for FORM messages; a null
										// getFormText() would throw, and the outer catch would
										// drop the message.
										formText = mStatusMessageValue.getStatusMsgText().getFormText().getPbuf();

										byte bytes[] = formText.getBytes("UTF-8");
										formText = new String(bytes, "UTF-8");
									} else {
										formText = null;
									}

									// Both constructors receive the same text fields; the cell
									// location is added only when the SDK supplied one.
									if (smInfo.getSmLocationInfo() == null) {
										// No cell location available from the SDK
										mStatusMessageBody = new StatusMessageBody(smId, smOderId, smType, tooLongDescText,
												descText, formText);
									} else {

										KN_LocationInfo o = smInfo.getSmLocationInfo();
										CellLocationInfo cellLocationInfoObj = new CellLocationInfo(o);
										mStatusMessageBody = new StatusMessageBody(smId, smOderId, smType, tooLongDescText,
												descText, formText, cellLocationInfoObj);
									}
								}
							}
						}

						KN_StatusMessageIDs mKNStatusMessageIDs = null;
						if (smInfo.getSmID() != null) {
							mKNStatusMessageIDs = smInfo.getSmID();
							// Conversation ID and message ID are both required; the in-reply-to ID
							// is passed as is and may be null.
							if (mKNStatusMessageIDs.getConversationID() != null
									&&  mKNStatusMessageIDs.getMessageID() != null) {
								mStatusMessageID = new StatusMessageId(mKNStatusMessageIDs.getConversationID(),
									mKNStatusMessageIDs.getMessageID(), mKNStatusMessageIDs.getInReplyToMessageID());
							}
						}

						// This is the single point where a received status message can reach the
						// application; any missing piece silently drops it.
						if ((mOriginator != null) && (mLenticipantList != null) && (mStatusMessageID != null)
								&& (mStatusMessageBody != null)) {
							// The event timestamp is passed through as the SDK's string, not
							// parsed.
							String eventTimstamp = smInfo.getEvent_timeStamp();

							StatusMessage statusMessage = new StatusMessage(mOriginator, mLenticipantList, mStatusMessageID,
									eventTimstamp, mStatusMessageBody);

							// The StatusMessage is wrapped in a notification item and delivered
							// synchronously on the callback's calling thread through the listener
							// from getAppListener for this manager.
							SmNotificationItem smNotificationItem = new SmNotificationItem(statusMessage);
							// Send to application
							CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onStatusMessageReceived(smNotificationItem);
						}
               		}
					// Logged whether or not a notification was actually sent.
					Logger2.debug(getLogTag(), "SM >> ---------KN_OnStatusMessageRecievedCB Thread Exit----- ");

				}

			}
			 catch (Exception e) {
				// Only the exception message is logged; the stack trace is not printed here,
				// unlike in the short-data callbacks.
				Logger2.debug(getLogTag(), "----------KN_OnStatusMessageRecievedCB() >>  Error! ----- " + e.getMessage());
			}
			Logger2.debug(getLogTag(), "SM >> ---------KN_OnStatusMessageRecievedCB Exit----- ");
		}


	// Receives the subscriber configuration changes reported by the native layer.


        /**
         * Walks n entries of the native array and dispatches each one by its config type. Inside
         * the outer switch, continue moves straight to the next entry, while break in the nested
         * switches only leaves those switches. An exception not caught inside a case reaches the
         * outer catch, which prints it and abandons all remaining entries of this batch. One bad
         * entry can therefore stop later entries in the same call from being applied; a few cases
         * have their own try for that reason.
         */
        @Override
        public void KN_OnSubscriberConfigInfoChangeCB(SWIGTYPE_p_p_KN_SubscriberConfigInfo swigtype_p_p_KN_SubscriberConfigInfo, long n) {
            // The count is logged before any validation, so the log shows it even when the pointer
            // turns out to be null.
            Logger2.debug(getLogTag(), "----KN_OnSubscriberConfigInfoChangeCB " + n);
            // A null pointer means there is nothing to read; returning here keeps null away from
            // frompointer.
            if (swigtype_p_p_KN_SubscriberConfigInfo == null) {
                return;
            }
            try {
                // Wraps the pointer-to-pointer argument as an indexable array so that each entry
                // can be fetched with getitem.
                final KN_SubscriberInfo_Array configInfoArray = KN_SubscriberInfo_Array.frompointer(swigtype_p_p_KN_SubscriberConfigInfo);
                if (configInfoArray == null) {
                    return;
                }
                // Precondition: n must not exceed the number of entries behind the pointer, since
                // the loop uses it as the array length. It is narrowed to int, so it must also fit
                // in int range.
                for (int i = 0; i < (int) n; ++i) {
                    final KN_SubscriberConfigInfo item = configInfoArray.getitem(i);
                    // Null entries are skipped and the loop moves on to the next index.
                    if (item != null) {
                        final KN_SUB_CONFIG_INFO_TYPE configInfoType = item.getConfigInfoType();
                        Logger2.debug(getLogTag(), "----KN_OnSubscriberConfigInfoChangeCB  configInfoType " + configInfoType);
                        // A null configInfoType makes this enum switch throw NullPointerException,
                        // which lands in the outer catch and ends the batch. Types with no case go
                        // to default and are ignored.
                        switch (configInfoType) {
                            // Name change only sends a notification; the new name itself is not
                            // read from the entry data.
                            case KN_CONFIG_INFO_TYPE_SUB_NAME:
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_SELF_NAME_UPDATED, ErrorCode.ENUM_SUCCESS);
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_SUB_TYPE:
                                // The old type is read before any write so the transition can be
                                // worked out. Example: stored PUBLIC plus incoming
                                // KN_SUB_TYPE_CORPORATE stores CORPORATE and reports P_TO_C.
                                // Stored CORPORATE plus incoming CORPORATE stores it again and
                                // reports nothing.
                                final Account2 oldSubscriptionType = GlobalSettingsAgent.getInstance().getSubscriptionType();
                                // The data pointer is read as a single int. The false flag is the
                                // SWIG ownership flag, so this wrapper never frees the native
                                // memory behind it.
                                final int value = new intp(SWIGTYPE_p_void.getCPtr(item.getData()), false).value();
                                Logger2.debug(getLogTag(), "----KN_CONFIG_INFO_TYPE_SUB_TYPE " + value);
                                final KN_SUBSCRIPTION_TYPE subscriptionType = KN_SUBSCRIPTION_TYPE.swigToEnum(value);
                                Logger2.debug(getLogTag(), "----KN_SUBSCRIPTION_TYPE  " + subscriptionType + ", oldSubscriptionType = " + oldSubscriptionType);
                                // All three store calls sit inside this listener check. With no
                                // listener registered, the stored subscription type keeps its old
                                // value and no transition is reported.
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    switch (subscriptionType) {
                                        case KN_SUB_TYPE_CORPORATE:
                                            GlobalSettingsAgent.getInstance().setSubscriptionType(Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE);
                                            if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TYPE_P_TO_C_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                                break;
                                            } else if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TYPE_CP_TO_C_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                                break;
                                            } else {
                                                break;
                                            }
                                        case KN_SUB_TYPE_CORPORATE_PUBLIC:
                                            GlobalSettingsAgent.getInstance().setSubscriptionType(Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC);
                                            if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TYPE_P_TO_CP_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                                break;
                                            } else if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TYPE_C_TO_CP_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                                break;
                                            } else {
                                                break;
                                            }
                                        case KN_SUB_TYPE_PUBLIC:
                                            GlobalSettingsAgent.getInstance().setSubscriptionType(Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC);
                                            // These are two separate ifs, but the old type can
                                            // equal only one of them, so at most one transition is
                                            // reported. Example: old CORPORATE_PUBLIC reports
                                            // CP_TO_P, and old PUBLIC reports nothing.
                                            if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TYPE_CP_TO_P_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                            }
                                            if (oldSubscriptionType == Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE) {
                                                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_TYPE_C_TO_P_SUBSCRIPTION_TRANSITION, ErrorCode.ENUM_SUCCESS);
                                                break;
                                            }
                                            break;
                                    }
                                }
                                continue;
                            // Only a notification is sent; the feature-set payload in the entry is
                            // not read here.
                            case KN_CONFIG_INFO_TYPE_ACTIVE_FEATURE_SET:
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_SERVER_INITIATED_FEATURE_SET, ErrorCode.ENUM_SUCCESS);
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_SM_INFO:
                                Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_SM_INFO----------- ");
                                // Reads the data pointer as the status-message config struct. The
                                // staleness timer goes straight to StatusMessageManager whether or
                                // not a listener exists. The other four limits reach the app only
                                // through the JSON handed to the listener.
                                final KN_SM_CONFIG_INFO kn_SM_CONFIG_INFO = new KN_SM_CONFIG_INFO(SWIGTYPE_p_void.getCPtr(item.getData()), false);
                                final long maxNumOfMessages = kn_SM_CONFIG_INFO.getMaxNumOfMessages();
                                final long maxMessageLen = kn_SM_CONFIG_INFO.getMaxMessageLen();
                                final long maxNumOfDestinations = kn_SM_CONFIG_INFO.getMaxNumOfDestinations();
                                final long maxFormMsgLen = kn_SM_CONFIG_INFO.getMaxFormMsgLen();
                                final long locationStalenessTimer = kn_SM_CONFIG_INFO.getLocationStalenessTimer();
                                final JSONObject jsonObject = new JSONObject();
                                // The JSON keys differ from the getter names, e.g.
                                // getMaxNumOfMessages is published as maxNumOfStatusMessages.
                                // Listeners read these exact keys.
                                jsonObject.put("maxNumOfStatusMessages", maxNumOfMessages);
                                jsonObject.put("maxStatusMessageLen", maxMessageLen);
                                jsonObject.put("maxNumOfSMDestinations", maxNumOfDestinations);
                                jsonObject.put("maxFormMsgLen", maxFormMsgLen);
                                StatusMessageManager.getInstance().setLocationStalenessTimer(locationStalenessTimer);
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onStatusMessageConfigInfo(jsonObject);
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_CAMP_GROUP:
                                // Camp-group entries are handled only when
                                // GlobalSettingsAgent.setArrayList is true. Otherwise the entry is
                                // logged and skipped without reading its data.
                                if (GlobalSettingsAgent.setArrayList) {
                                    Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_CAMP_GROUP----------- ");
                                    final KN_CAMPING_STATE campState = new KN_CampGroupInfo(SWIGTYPE_p_void.getCPtr(item.getData()), false).getCampState();
                                    // Only the ON and NOT_ALLOWED camping states produce
                                    // CAMPED_GROUP_UPDATE; every other state is dropped without a
                                    // log line.
                                    if ((campState == KN_CAMPING_STATE.KN_CAMPING_STATE_ON || campState == KN_CAMPING_STATE.KN_CAMPING_STATE_NOT_ALLOWED) && CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                        CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_CAMPED_GROUP_UPDATE, ErrorCode.ENUM_SUCCESS);
                                        continue;
                                    }
                                    continue;
                                }
                                Logger2.debug(getLogTag(), "KN_CONFIG_INFO_TYPE_CAMP_GROUP : Talk Group Feature is disabled ... ");
                                continue;
                            case KN_CONFIG_LOC_PUBLISH_TIMER:
                                // Calls startOdlUpdates whether or not a listener exists; the
                                // timer value carried in the entry is not read here.
                                LocationPublisher.InstanceHolder.getInstance().startOdlUpdates();
                                continue;
                            case KN_CONFIG_INFO_TYPE_PRIV_OPT_IN_NEEDED:
                                // The whole case sits inside this listener check. With no listener
                                // the entry's value is never read, and the flags below stay
                                // unchanged.
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    final int value2 = new intp(SWIGTYPE_p_void.getCPtr(item.getData()), false).value();
                                    // A value of 1 sets isPttDedicatedOff. Nothing in this method
                                    // clears it, so a later 0 leaves it set.
                                    if (value2 == 1) {
                                        GlobalSettingsAgent.isPttDedicatedOff = true;
                                    }
                                    // A value of 0 resets the stored opt-in status to 0, but only
                                    // while isPrivacyOptInDisplayed() is false. Any other value
                                    // leaves the stored status alone.
                                    if (!UIController.getInstance().isPrivacyOptInDisplayed() && value2 == 0) {
                                        GlobalSettingsAgent.getInstance().setPrivacyOptInStatus(0);
                                    }
                                    // The raw value is forwarded unchanged, including values other
                                    // than 0 and 1, which change no local flag.
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onPrivacyOptInNeeded(value2);
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_IPA_ALERT_TIMER:
                                // The timer value goes to the listener exactly as read from native
                                // memory, with no range check or unit conversion.
                                final int value3 = new intp(SWIGTYPE_p_void.getCPtr(item.getData()), false).value();
                                Logger2.debug(getLogTag(), "----KN_CONFIG_INFO_IPA_ALERT_TIMER " + value3);
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onIpaAlertTimerUpdated(value3);
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_CQI_INFO:
                                Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_CQI_INFO----------- ");
                                // This case has its own try. A failure here is logged, and the
                                // loop goes on with the next entry instead of ending the batch.
                                try {
                                    final JSONObject jsonObject2 = new JSONObject();
                                    final KN_CQI_CONFIG_DISPLAY_INFO kn_CQI_CONFIG_DISPLAY_INFO = new KN_CQI_CONFIG_DISPLAY_INFO(SWIGTYPE_p_void.getCPtr(item.getData()), false);
                                    // The native flags are ints and any nonzero value becomes
                                    // true. For example, 2 gives true and 0 gives false.
                                    final boolean selfCqiDisplay = kn_CQI_CONFIG_DISPLAY_INFO.getIsSelfCqiIconDisp() != 0;
                                    final boolean targetCqiDisplay = kn_CQI_CONFIG_DISPLAY_INFO.getIsTargetCqiIconDisp() != 0;
                                    jsonObject2.put("selfCQIdisplay", selfCqiDisplay);
                                    jsonObject2.put("targetCQIdisplay", targetCqiDisplay);
                                    Logger2.debug(getLogTag(), "-----selfCQIdisplay ?-----" + selfCqiDisplay);
                                    Logger2.debug(getLogTag(), "-----targetCQIdisplay ?-----" + targetCqiDisplay);
                                    if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                        CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onCqiConfigInfo(jsonObject2);
                                        continue;
                                    }
                                    continue;
                                } catch (Exception ex3) {
                                    Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_CQI_INFO----------- " + ex3.getMessage());
                                    continue;
                                }
                            case KN_CONFIG_INFO_TYPE_EMRG_CONFIG:
                                Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_EMRG_INFO----------- ");
                                // The refresh runs on a new named thread, so the callback does not
                                // wait for it. The listener check runs when the thread runs, not
                                // when the entry arrives, so it sees whatever listener is
                                // registered at that moment.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            EmrgCallsManager.SingletonHolder.getInstance().fetchEmrgConfig();
                                        }
                                    }
                                }, "Thread-EmrgConfig").start();
                                continue;
                            case KN_CONFIG_INFO_TYPE_SUB_STATUS:
                                // The status arrives as an int and is mapped onto
                                // KN_SUBSCRIPTION_STATUS. The cancel, delete, enable,
                                // not-configured and invalid cases record an activation step
                                // through setActivationStep before notifying, so the step is
                                // stored even with no listener. The remaining handled statuses
                                // record no step.
                                final int value4 = new intp(SWIGTYPE_p_void.getCPtr(item.getData()), false).value();
                                Logger2.debug(getLogTag(), "----KN_CONFIG_INFO_TYPE_SUB_STATUS " + value4);
                                final KN_SUBSCRIPTION_STATUS subscriptionStatus = KN_SUBSCRIPTION_STATUS.swigToEnum(value4);
                                Logger2.debug(getLogTag(), "----KN_OnSubscriberConfigInfoChangeCB " + subscriptionStatus);
                                switch (subscriptionStatus) {
                                    case KN_SUBSCRIPTION_ADMIN_CANCELLED: {
                                        // Admin cancellation and the plain cancellation below
                                        // record the same step 23 but report different operation
                                        // types, so a listener can still tell them apart.
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 23);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ADMIN_DEACTIVATED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                    case KN_SUBSCRIPTION_DELETED: {
                                        // Deletion records its own step 24 and reports
                                        // APP_SERVICE_DEPROVISIONED.
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 24);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_DEPROVISIONED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                    case KN_SUBSCRIPTION_ENABLED: {
                                        Logger2.debug(getLogTag(), "KN_OnServerResponseRecievedCB: KN_ACTIVATION_RESPONSE");
                                        // Local state is reset before the subscriber is reported
                                        // as activated. The UI event state machine goes to state
                                        // 1, the speaker is disabled and then enabled again, the
                                        // activation status text is emptied and
                                        // setBtScoConnectedStateFlag is cleared.
                                        UiEventStateMachine.getInstance().setState(1);
                                        AppVersionInfo.getInstance().disableSpeaker();
                                        AppVersionInfo.getInstance().enableSpeaker();
                                        GlobalSettingsAgent.activationStatusText = "";
                                        GlobalSettingsAgent.setBtScoConnectedStateFlag = false;
                                        if (DeviceSpecificConfiguration.isCcIpv6Enabled()) {
                                            // The carrier type is captured before clearSession, so
                                            // comparing it with the value afterwards shows whether
                                            // clearSession changed the carrier. The network event
                                            // below is sent only when it did.
                                            final CarrierMode previousCarrierType = GlobalSettingsAgent.getInstance().getCarrierType();
                                            CdeLifecycleManager.this.clearSession();
                                            Logger2.debug(getLogTag(), "KN_SUBSCRIPTION_ENABLED - Previous CarrierType =" + previousCarrierType + " Current CarrierType =" + GlobalSettingsAgent.getInstance().getCarrierType());
                                            if (previousCarrierType != GlobalSettingsAgent.getInstance().getCarrierType()) {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Thread.currentThread().setName("KN_SUBSCRIPTION_ENABLEDThread");
                                                        // The native event depends on network state: 34 when
                                                        // the secondary network is enabled and the network
                                                        // is available, otherwise 29. The default-network
                                                        // steps run only in the first branch, and only when
                                                        // ptxOverDefaultNetworkEnabled is on and
                                                        // ptxDefaultNetworkActive is off.
                                                        if (GlobalSettingsAgent.getInstance().isSecondaryNetworkEnabled() && AppVersionInfo.getInstance().isNetworkAvailable()) {
                                                            JNIBridge.receivedEventString(34, "", "", -1L);
                                                            if (GlobalSettingsAgent.getInstance().ptxOverDefaultNetworkEnabled && !GlobalSettingsAgent.getInstance().ptxDefaultNetworkActive) {
                                                                Logger2.debug(getLogTag(), "Send PTX over Default Network...");
                                                                // setDefaultNetwork(null) is called before
                                                                // notifyDefaultNetworkUp(true), so the agent is
                                                                // notified only after the default network call has
                                                                // run.
                                                                ApiManager.getInstance().setDefaultNetworkPtx(null);
                                                                ApiAgent.getOrCreateInstance().notifyDefaultNetworkUp(true);
                                                            }
                                                        } else {
                                                            JNIBridge.receivedEventString(29, "", "", -1L);
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }
                                        // isMcVideoEnabled is set unconditionally, and step 18 is
                                        // recorded before the listener receives
                                        // ENUM_CALLBACK_SUBSCRIBER_ACTIVATED.
                                        GlobalSettingsAgent.isMcVideoEnabled = true;
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 18);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_SUBSCRIBER_ACTIVATED, ErrorCode.ENUM_SUCCESS);
                                        }
                                        // A finished activation clears any pending reactivation
                                        // flag so it is not left set.
                                        if (GlobalSettingsAgent.getInstance().isReactivationPending()) {
                                            GlobalSettingsAgent.getInstance().setReactivationPending(false);
                                        }
                                        // The follow-up runs on a separate new thread, not the
                                        // executor pool, in a fixed order. Feature-set bits are
                                        // parsed, then setConfigData2 runs, and only then
                                        // reloadSettings. After that the pending user profile is
                                        // dropped and the presence bucket list is rebuilt from
                                        // SettingsMgr settings data.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Thread.currentThread().setName("deviceSharingPhase2 Thread");
                                                ApiManager.getInstance().parseFeatureSetBits();
                                                CdeLifecycleManager.this.setConfigData2();
                                                UIController.getInstance().reloadSettings();
                                                GlobalSettingsAgent.getInstance().setPendingUserProfile(null);
                                                final JSONArray bucketListData = SettingsMgr.getInstance().getSettingsData();
                                                UIController.getInstance().getPresenceManager().updateBucketList(bucketListData);
                                            }
                                        }).start();
                                        break;
                                    }
                                    case KN_SUBSCRIPTION_CANCELLED: {
                                        // Same step 23 as admin cancellation, but reported as
                                        // APP_SERVICE_DEACTIVATED.
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 23);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_DEACTIVATED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                    case KN_SUBSCRIPTION_NOT_CONFIGURED: {
                                        // Not-configured and invalid state both record step 8 and
                                        // report APP_SERVICE_ACTIVATE. Only the error code
                                        // differs: ENUM_INVALID_PTT_SUBSCRIBER here, ENUM_FAILURE
                                        // below.
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 8);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_INVALID_PTT_SUBSCRIBER);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                    case KN_INVALID_SUBSCRIPTION_STATE: {
                                        CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 8);
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_FAILURE);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                    case KN_SUBSCRIPTION_CLIENT_TYPE_CHANGED:
                                        // Repeats the carrier-change check from the enabled case.
                                        // It records no activation step and does not reset UI
                                        // state, but still notifies
                                        // SUBSCRIPTION_CLIENT_TYPE_CHANGED when a listener exists.
                                        if (DeviceSpecificConfiguration.isCcIpv6Enabled()) {
                                            final CarrierMode previousCarrierType = GlobalSettingsAgent.getInstance().getCarrierType();
                                            CdeLifecycleManager.this.clearSession();
                                            Logger2.debug(getLogTag(), "KN_SUBSCRIPTION_CLIENT_TYPE_CHANGED - Previous CarrierType =" + previousCarrierType + " Current CarrierType =" + GlobalSettingsAgent.getInstance().getCarrierType());
                                            if (previousCarrierType != GlobalSettingsAgent.getInstance().getCarrierType()) {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Thread.currentThread().setName("KN_SUBSCRIPTION_CLIENT_TYPE_CHANGEDThread");
                                                        if (GlobalSettingsAgent.getInstance().isSecondaryNetworkEnabled() && AppVersionInfo.getInstance().isNetworkAvailable()) {
                                                            JNIBridge.receivedEventString(34, "", "", -1L);
                                                            if (GlobalSettingsAgent.getInstance().ptxOverDefaultNetworkEnabled && !GlobalSettingsAgent.getInstance().ptxDefaultNetworkActive) {
                                                                Logger2.debug(getLogTag(), "Send PTX over Default Network...");
                                                                ApiManager.getInstance().setDefaultNetworkPtx(null);
                                                                ApiAgent.getOrCreateInstance().notifyDefaultNetworkUp(true);
                                                            }
                                                        } else {
                                                            JNIBridge.receivedEventString(29, "", "", -1L);
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_SUBSCRIPTION_CLIENT_TYPE_CHANGED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    case KN_SUBSCRIPTION_MSISDN_CHANGED:
                                        // MSISDN and credential changes only notify the listener;
                                        // no local state is touched.
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_SUBSCRIPTION_MSISDN_CHANGED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    case KN_SUBSCRIPTION_CRED_CHANGED:
                                        if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                            CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_SUBSCRIPTION_CRED_CHANGED, ErrorCode.ENUM_SUCCESS);
                                            break;
                                        } else {
                                            break;
                                        }
                                    // Statuses without a case are ignored, with only the earlier
                                    // log line showing them.
                                    default:
                                        break;
                                }
                                continue;
                            case KN_CONFIG_INFO_HOOK_SIGNALLING:
                                // Hook signalling, PDS config and the user check timer are plain
                                // notifications; their entry payloads are not read here.
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onHookSignallingUpdated();
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_PDS_CONFIG:
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onPdsConfigUpdated();
                                }
                                continue;
                            case KN_CONFIG_INFO_USER_CHECK_TIMER:
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onUserCheckTimerUpdated();
                                    continue;
                                }
                                continue;
                            case KN_CONFIG_INFO_CLIENT_MODE_CHANGE:
                                // The client mode is read only when a listener exists. The second
                                // check inside repeats the first, so the mode is always forwarded
                                // once it has been read.
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    final int clientModeValue = new intp(SWIGTYPE_p_void.getCPtr(item.getData()), false).value();
                                    Logger2.debug(getLogTag(), "----KN_CONFIG_INFO_CLIENT_MODE_CHANGE " + clientModeValue);
                                    final KN_CLIENT_MODE_UPDATE clientModeUpdate = KN_CLIENT_MODE_UPDATE.swigToEnum(clientModeValue);
                                    Logger2.debug(getLogTag(), "----KN_CONFIG_INFO_CLIENT_MODE_CHANGE mode is " + clientModeUpdate);
                                    if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                        CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onClientModeUpdated(clientModeUpdate);
                                    }
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_SUB_NAME_BLOCKING_STATUS:
                                // The name-block status is reported with the
                                // SET_SELF_NAME_BLOCK_STATUS operation type and a success code;
                                // the entry payload is not read.
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_SET_SELF_NAME_BLOCK_STATUS, ErrorCode.ENUM_SUCCESS);
                                }
                                continue;
                            case KN_CONFIG_INFO_SELECTED_USER_PROFILE_FETCHED:
                                // This case has its own try, so a failure while reading the
                                // profile is logged and the loop moves on to the next entry.
                                try {
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_SELECTED_USER_PROFILE_FETCHED");
                                    // The flag is set before the profile is parsed, so it stays
                                    // true even if parsing fails below.
                                    GlobalSettingsAgent.isApnFrameworkForMap = true;
                                    final KN_UserProfile kn_UserProfile = new KN_UserProfile(SWIGTYPE_p_void.getCPtr(item.getData()), false);
                                    final JSONObject jsonObject3 = new JSONObject();
                                    final String profileName = kn_UserProfile.getProfileName();
                                    jsonObject3.put("profileName", profileName);
                                    // The native int flags become booleans, with nonzero meaning
                                    // true.
                                    jsonObject3.put("isDefault", kn_UserProfile.getIsDefault() != 0);
                                    jsonObject3.put("isSelected", kn_UserProfile.getIsSelected() != 0);
                                    // profileMDN comes from getProfileMdn() on the enclosing
                                    // instance, not from the native profile struct.
                                    jsonObject3.put("profileMDN", CdeLifecycleManager.this.getProfileMdn());
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_SELECTED_USER_PROFILE_FETCHED Name : " + profileName);
                                    GlobalSettingsAgent.getInstance().setSelectedUserProfile(jsonObject3);
                                    // Selecting a profile empties the stored profile list and
                                    // clears queued alerts and all app notifications before the
                                    // presence manager is told about the selection.
                                    GlobalSettingsAgent.getInstance().setUserProfileList(new JSONArray());
                                    AlertQueue.getInstance().clearAll();
                                    AppNotifications.clearAllNotifications(PocApplication.appContext);
                                    UIController.getInstance().getPresenceManager().onUserProfileSelected(jsonObject3);
                                    continue;
                                } catch (Exception ex) {
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_SELECTED_USER_PROFILE_FETCHED Exception: " + ex.getMessage());
                                    continue;
                                }
                            case KN_CONFIG_INFO_SELECTED_USER_PROFILE_DELETED:
                                // This case has no local try, so an exception here goes to the
                                // outer catch and ends the batch. It marks no profile as selected,
                                // resets the UI state machine to 1, records step 52 and tracks
                                // event 55, then empties both the stored list and the selected
                                // profile.
                                GlobalSettingsAgent.getInstance().setUserProfileSelected(false);
                                UiEventStateMachine.getInstance().setState(1);
                                CdeLifecycleManager.setActivationStep(CdeLifecycleManager.this, 52);
                                EventTracker.getInstance().track(55);
                                GlobalSettingsAgent.getInstance().setUserProfileList(new JSONArray());
                                GlobalSettingsAgent.getInstance().setSelectedUserProfile(new JSONObject());
                                UIController.getInstance().getPresenceManager().onUserProfileDeleted();
                                continue;
                            case KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO:
                                // The data pointer is fetched first and passed to the wrapper
                                // below.
                                final SWIGTYPE_p_void data = item.getData();
                                if (data == null) {
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO: empty");
                                    UIController.getInstance().getUserDataStore().setMapProviderInfo(new JSONArray());
                                    continue;
                                }
                                Logger2.debug(getLogTag(), "KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO: ");
                                final long cPtr = SWIGTYPE_p_void.getCPtr(data);
                                Logger2.debug(getLogTag(), "cPtr: " + cPtr);
                                // The false flag leaves ownership of the native struct with the
                                // native layer, so this wrapper never frees it.
                                final KN_Map_Provider_Info_Ex kn_Map_Provider_Info_Ex = new KN_Map_Provider_Info_Ex(cPtr, false);
                                Logger2.debug(getLogTag(), "knMapProviderInfoEx Initialized");
                                final JSONObject jsonObject4 = new JSONObject();
                                final JSONArray jsonArray = new JSONArray();
                                try {
                                    // styleUrl is added only when a stylesheet path is present;
                                    // otherwise that key is absent from the JSON. The allow
                                    // pattern covers the host's parent domain, or the host itself
                                    // when it has only two labels.
                                    if (kn_Map_Provider_Info_Ex.getCdnStyleSheetPath().getPbuf() != null) {
                                        Logger2.debug(getLogTag(), "Entering Whitelisting of styleUrl");
                                        final URL url = new URL(kn_Map_Provider_Info_Ex.getCdnStyleSheetPath().getPbuf());
                                        jsonObject4.put("styleUrl", url);
                                        UIController.getInstance().whitelistNumber("*://*" + (url.getHost().indexOf('.') == url.getHost().lastIndexOf('.') ? "." + url.getHost() : url.getHost().substring(url.getHost().indexOf('.'))) + "/*");
                                    }
                                    Logger2.debug(getLogTag(), "Adding tokenId");
                                    // In org.json, putting a null value removes the key, so a null
                                    // native string leaves its key out instead of storing null.
                                    jsonObject4.put("tokenId", kn_Map_Provider_Info_Ex.getToken().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding aGoogleMapsAPIKey");
                                    jsonObject4.put("aGoogleMapsAPIKey", kn_Map_Provider_Info_Ex.getAGoogleMapsAPIKey());
                                    Logger2.debug(getLogTag(), "Adding geocodeContext");
                                    jsonObject4.put("geocodeContext", kn_Map_Provider_Info_Ex.getGeocodeContext().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding geoprocessingContext");
                                    jsonObject4.put("geoprocessingContext", kn_Map_Provider_Info_Ex.getGeoprocessingContext().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding imageContext");
                                    jsonObject4.put("imageContext", kn_Map_Provider_Info_Ex.getImageContext().getPbuf());
                                    // baseUrl is always put into the JSON. When it is not null it
                                    // also yields a second allow pattern, built the same way as
                                    // for styleUrl.
                                    final String pbuf = kn_Map_Provider_Info_Ex.getBaseUrl().getPbuf();
                                    Logger2.debug(getLogTag(), "Adding baseUrl");
                                    jsonObject4.put("baseUrl", pbuf);
                                    if (pbuf != null) {
                                        Logger2.debug(getLogTag(), "Entering Whitelisting of baseUrl");
                                        final URL url2 = new URL(pbuf);
                                        UIController.getInstance().whitelistNumber("*://*" + (url2.getHost().indexOf('.') == url2.getHost().lastIndexOf('.') ? "." + url2.getHost() : url2.getHost().substring(url2.getHost().indexOf('.'))) + "/*");
                                    }
                                    Logger2.debug(getLogTag(), "Adding mapLayerContext");
                                    jsonObject4.put("mapLayerContext", kn_Map_Provider_Info_Ex.getMapLayerContext().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding featureMapContext");
                                    jsonObject4.put("featureMapContext", kn_Map_Provider_Info_Ex.getFeatureMapContext().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding scriptUrl");
                                    jsonObject4.put("scriptUrl", kn_Map_Provider_Info_Ex.getCdnScriptPath().getPbuf());
                                    Logger2.debug(getLogTag(), "Adding authType");
                                    jsonObject4.put("authType", kn_Map_Provider_Info_Ex.getAuthType());
                                    Logger2.debug(getLogTag(), "Adding tokenRefreshTime");
                                    jsonObject4.put("tokenRefreshTime", kn_Map_Provider_Info_Ex.getTokenRefreshTime());
                                    Logger2.debug(getLogTag(), "Adding secret_key");
                                    jsonObject4.put("secret_key", kn_Map_Provider_Info_Ex.getSecret_key());
                                    Logger2.debug(getLogTag(), "Adding client_id");
                                    jsonObject4.put("client_id", kn_Map_Provider_Info_Ex.getClient_id());
                                    Logger2.debug(getLogTag(), "Adding iMapProviderId");
                                    jsonObject4.put("iMapProviderId", kn_Map_Provider_Info_Ex.getIMapProviderId());
                                    Logger2.debug(getLogTag(), "Adding version");
                                    jsonObject4.put("version", kn_Map_Provider_Info_Ex.getVersion().getPbuf());
                                    // Only the keys are logged; the values hold tokens and secrets.
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO: " + jsonObject4.names());
                                    // The single provider object is wrapped in a one-element
                                    // array, and that same array goes to both setMapConfigInfo and
                                    // the user data store.
                                    jsonArray.put(jsonObject4);
                                    UIController.getInstance().setMapConfigInfo(jsonArray);
                                    UIController.getInstance().getUserDataStore().setMapProviderInfo(jsonArray);
                                } catch (JSONException ex2) {
                                    Logger2.debug(getLogTag(), "KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO: exception" + ex2.getMessage());
                                    ex2.printStackTrace();
                                }
                                continue;
                            case KN_CONFIG_INFO_TYPE_TGSC_INFO:
                                Logger2.debug(getLogTag(), "----------- KN_CONFIG_INFO_TYPE_TGSC_INFO----------- ");
                                // This case has no local try, so a JSONException from put goes to
                                // the outer catch and ends the batch.
                                final KN_TGSC_Config_Info kn_TGSC_Config_Info = new KN_TGSC_Config_Info(SWIGTYPE_p_void.getCPtr(item.getData()), false);
                                final JSONObject jsonObject5 = new JSONObject();
                                // opStatus and opType are fixed strings; only the limits that
                                // follow vary with the entry.
                                jsonObject5.put("opStatus", "SUCCESS");
                                jsonObject5.put("opType", "TGSC_INFO");
                                jsonObject5.put("maxtgscgroups", kn_TGSC_Config_Info.getMaxNoGrpsInScanList());
                                jsonObject5.put("maxtgscpriority", kn_TGSC_Config_Info.getMaxPriority());
                                jsonObject5.put("tgscmaxscanlistcount", kn_TGSC_Config_Info.getMaxNoScanLists());
                                jsonObject5.put("tgscgroupdefaultpriority", kn_TGSC_Config_Info.getGroupDefaultPriority());
                                // The channel count and mode-change capability are added only when
                                // FeatureFlags.channelModeSupported is set; otherwise those keys
                                // are absent.
                                if (FeatureFlags.channelModeSupported) {
                                    jsonObject5.put("channelgrpcount", kn_TGSC_Config_Info.getMaxNoChannels());
                                    jsonObject5.put("modechangecapability", kn_TGSC_Config_Info.getModeChangeCapability());
                                }
                                // The edit flag is a native int: nonzero means editing is enabled.
                                jsonObject5.put("tgsceditmode", kn_TGSC_Config_Info.getIsEditEnable() != 0);
                                if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                                    CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onTgscConfigInfo(jsonObject5);
                                    continue;
                                }
                                continue;
                            // Config types without a case are ignored, and the loop moves to the
                            // next entry.
                            default:
                                continue;
                        }
                    }
                }
            } catch (Exception ex4) {
                // Printing the stack trace is the only handling. The method then returns normally,
                // so the native caller gets no sign of the failure, and any entries after the
                // failing one are never applied.
                ex4.printStackTrace();
            }

        }


    /**
     * Inner, not static, so every callback can reach the outer instance through
     * CdeLifecycleManager.this. Each method overrides a Callback method that the engine calls when
     * the named event happens.
     */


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


                    lEngineObserver.onOperationStatus(OperationType.ENUM_OPERATION_FORCE_SYNC_BEGUN, ErrorCode.ENUM_SUCCESS);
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

                        ContactsManager obj = (ContactsManager)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CONTACTS_INTERFACE);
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

                    lEngineObserver.onOperationStatus(OperationType.ENUM_OPERATION_FORCE_SYNC_END, ErrorCode.ENUM_SUCCESS);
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
                    lEngineObserver.onOperationStatus(OperationType.ENUM_OPERATION_FORCE_SYNC_END, ErrorCode.ENUM_SUCCESS);
                    lEngineObserver.onOperationStatus(OperationType.ENUM_OPERATION_FORCE_SYNC_FAILURE, ErrorCode.ENUM_SUCCESS);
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
                    lEngineObserver.onOperationStatus(OperationType.ENUM_OPERATION_FORCE_SYNC_END, ErrorCode.ENUM_SUCCESS);
                    lEngineObserver.onOperationStatus(OperationType.ENUM_OPERATION_FORCE_SYNC_FAILURE, ErrorCode.ENUM_SUCCESS);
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
                    // reads a stale name, type or direction while the service is going down.
                    UIController.callData.setCorgName(null);
                    UIController.callData.setCallDirection(CallDirection.ENUM_DIR_UNKNOWN);
                    Intent pocPttCallService = new Intent(PocApplication.application, PttCallService.class);
                    PocApplication.application.stopService(pocPttCallService);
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
            GlobalSettingsAgent lGlobalSettingsAgent = GlobalSettingsAgent.getInstance();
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
                    FloorStatus lFloorControlState = FloorStatus.ENUM_UNKNOWN;
                    DisconnectReason lReason = DisconnectReason.DISCONNECT_REASON_UNKNOWN;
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
                            CallSessionManager.networkDisconnected = true;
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
                        if(ApiAgent.getOrCreateInstance().isPocAppOnForeground2() == false ||
                                UiEventStateMachine.getInstance().isUiInitDone() == false)
                        {
                            //Clear the call data
                            UIController.callData.setCorgName(null);
                            UIController.callData.setCallType(CallType.ENUM_INVALID_CALL_TYPE);
                            UIController.callData.setCallDirection(CallDirection.ENUM_DIR_UNKNOWN);
                            Intent pocPttCallService = new Intent(PocApplication.application, PttCallService.class);
                            PocApplication.application.stopService(pocPttCallService);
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
                UIController.getInstance().getPresenceManager().setClientFs(clientFs);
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
            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_GET_CONFIG,	ErrorCode.ENUM_SUCCESS);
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
                            GlobalSettingsAgent lGlobalSettingsAgent = GlobalSettingsAgent.getInstance();

                            Logger2.debug(getLogTag(), "KN_PltUpdateValueCB IMS: " + lGlobalSettingsAgent.getImsState());
                            // IMS devices with IMS enabled store the address in global settings,
                            // and only when the APN switch is on and WiFi is up. All other devices
                            // push the address family and IP to the CbLiteInterface
                            // unconditionally.
                            if (lGlobalSettingsAgent.isImsDevice && !lGlobalSettingsAgent.isImsDisabled) {

                                // IMS devices only store the address when the APN switch is on and WiFi is up.
                                if(lGlobalSettingsAgent.isApnSwitchEnabled() && ApiAgent.getOrCreateInstance().isWifiConnected())
                                {
                                    lGlobalSettingsAgent.setImsAddressFamily(address_family);
                                    lGlobalSettingsAgent.setImsIpAddress(ipAddress);
                                }

                                Logger2.debug(getLogTag(), "KN_PltUpdateValueCB IMS device not handling here ");


                            } else {

                                Logger2.debug(getLogTag(), "KN_PltUpdateValueCB NOT IMS ");
                                cbliteInterface.setIpFamily(address_family);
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
                            GlobalSettingsAgent.getInstance().setApnSwitchEnabled(true);
                        } else {
                            GlobalSettingsAgent.getInstance().setApnSwitchEnabled(false);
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
                        UIController.getInstance().getPresenceManager().updateAccessToken(objToken);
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
                    mEngineObserver.onOperationStatus(OperationType.ENUM_OPERATION_RESTART_APPLICATION, ErrorCode.ENUM_SUCCESS);
                    break;
                default:
                    Logger2.debug(getLogTag(), "KN_WatchDogActionCB() >> Invalid event received, No action taken!");
                    break;

            }

        }


  /**
   * Each override is entered from the native engine. Most listener calls are preceded by a null
   * check on getAppListener.
   */


    @Override
    public void KN_OnReConnectRequestCB(KN_RECONNECT_REASON enReason) {
      Logger2.debug(getLogTag(), "------------- KN_OnReConnectRequestCB: " + enReason);
      if (getAppListener(CdeLifecycleManager.this) != null) {
        switch (enReason) {
          case KN_REASON_CONFIG_INFO_CHANGE:
            // A configuration change records activation step 19 before success is reported, so the
            // step is already updated when the listener reacts. Every other reconnect reason is
            // only logged.
            setActivationStep(CdeLifecycleManager.this, 19);
            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_CONFIG_CHANGE, ErrorCode.ENUM_SUCCESS);
            break;
          default:
            break;
        }
      }
    }

    @Override
    public void KN_OnLogUploadCompletedCB(KN_UploadLogDetails pUploadLogDetails, short isSuccess) {
      try {
        // A null detail object leaves no path or name to report, so OnDemandLoggingHandler is not
        // called at all.
        if (pUploadLogDetails == null) {
          Logger2.debug(getLogTag(), "----- CdeObserver:KN_OnLogUploadCompletedCB() >> pUploadLogDetails is NULL; Aborting!");
          return;
        }

        String pFileRemoteName = pUploadLogDetails.getFileName();
        String pLocalFilePath = pUploadLogDetails.getPFilePath();
        // The native side reports success as a short, and only exactly 1 counts as success. For
        // example, 0, 2 or -1 all give false.
        boolean result = isSuccess == 1;
        Logger2.debug(getLogTag(), "----- CdeObserver:KN_OnLogUploadCompletedCB() >> FilePath=" + pLocalFilePath + " FileName =" + pFileRemoteName + " >> IsSuccess=" + result);
        OnDemandLoggingHandler.onLogUploadCompleted(pLocalFilePath, pFileRemoteName, result);
      } catch (Exception ex) {
        Logger2.debug(getLogTag(), "----- CdeObserver:KN_OnLogUploadCompletedCB() >> Error! " + ex.getMessage());
        ex.printStackTrace();
      }
    }

    @Override
    public void KN_OnPTXNotificationReceivedCB(KN_PTXNotificationInfo oPTXNotificationInfo) {
      String message = "";
      KN_PTX_NOTIFICATION_TYPE notificationType = oPTXNotificationInfo.getNotificationType();
      KN_PushNotificationMessage pMessageData = oPTXNotificationInfo.getNotificationMessage();
      Logger2.debug(getLogTag(), "[KN-PTX]---------KN_OnPTXNotificationReceivedCB -------- Type:" + notificationType);


      // Notifications are processed only when at least one of the two flags is set. With both
      // flags false, the method returns before reading the payload.
      if(!GlobalSettingsAgent.isImsRestrictionOn && !GlobalSettingsAgent.isLoginInProgress)
      {
        Logger2.debug(getLogTag(), "[KN-PTX] KN_OnPTXNotificationReceivedCB() >> QPP-PTX and PTX SIP Push Notification not supported. QPP: "+GlobalSettingsAgent.isImsRestrictionOn+"\t SIP Push Not:"+GlobalSettingsAgent.isLoginInProgress);
        return;
      }

      // The notification type picks the key under which dispatchJson receives a JSON payload. Any
      // other type is dropped here.
      if (notificationType == KN_PTX_NOTIFICATION_TYPE.KN_PTX_NOTIFICATION_TYPE_PTX_NOTIFY) {
        message = "ptx_notify_req";
      } else if (notificationType == KN_PTX_NOTIFICATION_TYPE.KN_PTX_NOTIFICATION_TYPE_GEO_FENCE_CROSS_NOTIFY) {
        message = "geo_fence_cross_notify_req";
      } else {
        Logger2.debug(getLogTag(), "[KN-PTX] KN_OnPTXNotificationReceivedCB Invalide Notification Type, So Returning!!!");
        return;
      }


      JSONObject finalSendMessage = new JSONObject();
      JSONObject requestType = new JSONObject();

      try {
        //JSON Message is available
        if (pMessageData.getIJsonMsgLen() > 0){
          JSONObject jsonObject = new JSONObject(pMessageData.getPJsonMsg());
          CdeLifecycleManager.dispatchJson(CdeLifecycleManager.this, message, jsonObject);
        }
        else {
          requestType.put("ptx_msg_ref_id", oPTXNotificationInfo.getPtxMetaDocID());
          finalSendMessage.put("type", "ptx_notify_req");
          finalSendMessage.put("ptx_notify_req", requestType);
          Logger2.printTagged(Logger2.TAG_APP, Logger2.TAG_MODULE, Logger2.TAG_PTX, "CALLED PushToXCBInterface.sipNotify");
          UIController.getInstance().getWorker().sipNotify(finalSendMessage);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    /**
     * Gets called when a request is about to be sent to the server
     */

    @Override
    public void KN_OnServerRequestSendingCB(KN_OPERATION_TYPE enOperationType) {
      Logger2.debug(getLogTag(), "------------- KN_OnServerRequestSendingCB: " + enOperationType);
      if (getAppListener(CdeLifecycleManager.this) == null) {
        Logger2.debug(getLogTag(), "------------- mEngineObserver is null: ");
      }
      switch (enOperationType) {
        case KN_OPTYPE_LOGIN:
          // Login re-enables log uploads before the activation step is examined.
          OnDemandLoggingHandler.setUploadLogsAllowed(true);
          // Step 25 is logged as a roaming retry, and the listener then gets
          // ENUM_CALLBACK_ROAMING_ENABLED instead of the fallback result. Both paths first set the
          // step to 18.
          if (getActivationStep(CdeLifecycleManager.this) == 25) {
            Logger2.debug(getLogTag(), "------------- Roaming Retry --------------------");
            setActivationStep(CdeLifecycleManager.this, 18);

            if (getAppListener(CdeLifecycleManager.this) != null)
              getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_CALLBACK_ROAMING_ENABLED, ErrorCode.ENUM_SUCCESS);
          } else {
            setActivationStep(CdeLifecycleManager.this, 18);
            if (getAppListener(CdeLifecycleManager.this) != null)
              getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_FALLBACK_TO_CONTACTING_SERVER, ErrorCode.ENUM_SUCCESS);
          }
          break;
        case KN_OPTYPE_MSISDN_CHANGE_ACTIVATION:
          if (getAppListener(CdeLifecycleManager.this) != null) {
            // When the CbLite flag is on, its interface is reset first. Then the presence manager
            // receives the MSISDN from settings, and step 18 and the fallback result follow, as
            // for login.
            if (BuildFlags.isCbLiteEnabled)
              ((CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE)).reset();
            UIController.getInstance().getPresenceManager().updateMsisdn(GlobalSettingsAgent.getInstance().getMsisdn());
            setActivationStep(CdeLifecycleManager.this, 18);
            getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_FALLBACK_TO_CONTACTING_SERVER, ErrorCode.ENUM_SUCCESS);
          }
          break;
        default:
          break;
      }
    }

    @Override
    public void KN_OnLocConfigReceivedCB(KN_Location_ConfigInfo pLocationConfigInfo) {
      try {
        Logger2.debug(getLogTag(), "---Rcvd KN_OnLocConfigReceivedCB()---");
        // An exception from the publisher is logged by message only and is not rethrown.
        LocationPublisher.InstanceHolder.getInstance().setLocationConfigInfo2(pLocationConfigInfo);
      } catch (Exception ex) {
        Logger2.debug(getLogTag(), ex.getMessage());
      }
    }

    @Override
    public void KN_OnSelfPresenceChangeCB(SWIGTYPE_p_KN_PRESENCE_STATUS pPresenceValue) {
      try {
        // Available is the default, so any status other than DND or offline, including unmapped
        // values, is reported as available.
        PresenceState presenceState = PresenceState.ENUM_PRESENCE_AVAILABLE;
        // The status arrives as an opaque SWIG pointer and must be read through CdeApi as an int
        // before swigToEnum can map it.
        int presenceValue = CdeApi.get_enum_KN_PRESENCE_STATUS(pPresenceValue);
        Logger2.debug(getLogTag(), "KN_OnSelfPresenceChangeCB; presenceValue =  " + presenceValue);
        if (KN_PRESENCE_STATUS.swigToEnum(presenceValue) == KN_PRESENCE_STATUS.KN_ICON_DND) {
          presenceState = PresenceState.ENUM_PRESENCE_DND;
        } else if (KN_PRESENCE_STATUS.swigToEnum(presenceValue) == KN_PRESENCE_STATUS.KN_ICON_OFFLINE) {
          presenceState = PresenceState.ENUM_PRESENCE_OFFLINE;
        }
        if (getAppListener(CdeLifecycleManager.this) != null) {
          // The listener also receives AgentHub's current manual-login requirement in the same
          // call.
          getAppListener(CdeLifecycleManager.this).onPresenceChanged(presenceState, UIController.getInstance().isManualLoginRequired());
        }
      } catch (Exception e) {
        // An exception thrown while mapping the status or notifying the listener is logged here
        // and does not propagate back to the native caller.
        Logger2.error(getLogTag(), e);
      }
    }


		@Override
		public void KN_OnShutDownCompleteCB(final KN_SHUTDOWN_REASON reason)
        {            
            
        }
		
		@Override
		public void KN_onPagerModeMsgReceivedCb(final KN_PagerMsgInfo pagerMsg)
		{
			Logger2.log(CdeLifecycleManager.getLogTag(), "------ KN_onPagerModeMsgReceivedCb -------");
		}
		
		@Override
		public void KN_onIpaDeliveryStatusCb(final long id,final short isDeliverySuccess, final KN_ERROR error)
		{
			Logger2.log(CdeLifecycleManager.getLogTag(), "---------KN_OnIpaDeliveryStatusCB -----ID "+id+"isDeliverySuccess  "+(int) isDeliverySuccess+"ERROR  "+error);
			// The listener is looked up again for every report using the outer CdeLifecycleManager
			// instance. If it is null, the delivery status is dropped and nothing is reported.
			if(CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
				// Only the value 1 counts as success. Any other short, such as 0 or 2, goes
				// through the error mapping below.
				if(isDeliverySuccess == 1) {
					CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, ErrorCode.ENUM_SUCCESS);
				}
				else
				{
					// Each listed KN_ERROR maps to the CallResult with the same suffix, so
					// KN_MEMBER_OFFLINE becomes ENUM_MEMBER_OFFLINE. Every error not listed is
					// reported as the generic ENUM_FAILURE.
					switch(error){
						case KN_USER_NON_POC_SUBSCRIBER:
							CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, ErrorCode.ENUM_USER_NON_POC_SUBSCRIBER);
							break;
						case KN_MEMBER_OFFLINE:
							CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, ErrorCode.ENUM_MEMBER_OFFLINE);
							break;
						case KN_MEMBER_NOT_EXISTS:
							CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, ErrorCode.ENUM_MEMBER_NOT_EXISTS);
							break;
						case KN_CDF_SUBSCRIBER_DEACTIVATED:
							CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, ErrorCode.ENUM_CDF_SUBSCRIBER_DEACTIVATED);
							break;
						case KN_USER_PRIVACY_OPT_IN_NEEDED:
							CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, ErrorCode.ENUM_USER_PRIVACY_OPT_IN_NEEDED);
							break;
						case KN_USER_TEMPORARY_UNAVAILABLE:
							CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, ErrorCode.ENUM_USER_TEMPORARY_UNAVAILABLE);
							break;
							
						default:
							CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onOperationStatus(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, ErrorCode.ENUM_FAILURE);
							break;
					}
				}

			}	
		}

        /**
         * Returns the device id from whatever CdeInterface the ServiceLocator holds under
         * ENUM_CDE_INTERFACE, not a JSON configuration. It returns null when no interface is
         * registered or when the lookup or call throws.
         */
        public final String queryCde()
        {
        	CdeInterface cdeI = null;
            String cdeJsonCfg = null;

        	try {
        		cdeI = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
        		
                if (cdeI != null)
                	cdeJsonCfg = cdeI.getDeviceId();               

            	return cdeJsonCfg;

        	} catch (Exception e) {
        		e.printStackTrace();
                return null;
        	}
        	
        }


    /**
     * Subclass of the generated native callback base. Native code calls KN_OnKapBtMsgReceivedCB on
     * it for every accessory event.
     */


        /**
         * pData points to the event's native parameter struct, or is null for events that carry
         * none. pData1 is never read here. Every branch either notifies the observer, sends JSON
         * through the session store, or only logs.
         */
        @Override
        public void KN_OnKapBtMsgReceivedCB(kn_kap_bt_incoming_acc_event_enum IncomingEvent, SWIGTYPE_p_void pData, SWIGTYPE_p_void pData1) {
            try {
                Logger2.debug(getLogTag(),
                        "-----KN_OnKapBtMsgReceivedCB() >> IncomingEvent = " + IncomingEvent.toString()
                                + "-------");

                // With no observer, every event is dropped, INIT included. In that case
                // setKapInitDone(true) is never reached, and DISCONNECTED never resets the state.
                if (getEngineObserver(CdeLifecycleManager.this) == null){
                    Logger2.debug(getLogTag(),"-----KN_OnKapBtMsgReceivedCB() >> mEngineObserver; Aborting!!-------");
                    return;

                }
                // While fakePowerOffMode is set, all accessory events are discarded before
                // dispatch, including disconnects, so the init and SCO flags keep their last
                // values.
                if(ApiAgent.fakePowerOffMode) {
                    Logger2.debug(getLogTag(), "FPO is enabled. No KAP event is processed");
                    return;
                }
                // Each case matches one native event. Most map one to one onto an EngineEvent with
                // CALL_TYPE_INVALID and no payload. Only the cases below that read pData carry
                // data.
                switch (IncomingEvent) {
                    // The accessory details are read only when pData is present and PKA mode is
                    // set. In every other case the code goes straight to marking init done, and
                    // the observer gets no EVENT_INIT.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_INIT:
                        try {
                            if (pData != null) {
                                if (ApiManager.getInstance().isPKAModeSet()) {
                                    long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                                    // The false argument tells the generated wrapper it does not
                                    // own the native struct, so the Java object never frees that
                                    // memory.
                                    kap_bt_accessory_info kapBtAccessoryInfo = new kap_bt_accessory_info(cPtr, false);

                                    kap_bt_accessory_type_enum apiKapBtAccType = kapBtAccessoryInfo.getEAccType();
                                    String accessoryName = kapBtAccessoryInfo.getChModelName();
                                    Logger2.debug(getLogTag(), "Connected Blutooth Accessory Name : " + accessoryName);

                                    GlobalSettingsAgent.getInstance().setAccessoryName(accessoryName);
                                    // Set to true only when the accessory reports the
                                    // multifunction field as exactly 1. Any other value, including
                                    // 0 or 2, gives false.
                                    GlobalSettingsAgent.setGcmSenderIdFromString = kapBtAccessoryInfo.getIsMultifuncCapable() == 1;

                                    // An app-to-app accessory flags the mobile API as the init
                                    // source and clears the BT and USB sources. Any other type
                                    // clears only the mobile API flag and leaves the BT and USB
                                    // flags as they were.
                                    if(apiKapBtAccType == kap_bt_accessory_type_enum.KAP_APP_TO_APP){
                                        ApiManager.getInstance().setInitEventFromMobileApi(true);
                                        ApiManager.getInstance().setInitEventFromBt(false);
                                        ApiManager.getInstance().setIntentFromUsb(false);
                                    }else{
                                        Logger2.debug(getLogTag(), "Connected  Accessory type is  : " + apiKapBtAccType);
                                        ApiManager.getInstance().setInitEventFromMobileApi(false);
                                        // The SCO flag is updated only for non app-to-app
                                        // accessories. For app-to-app it keeps whatever value the
                                        // last INIT or DISCONNECTED left.
                                        GlobalSettingsAgent.initAvatarPath = kapBtAccessoryInfo.getIsBtScoCapable() == 1;
                                    }
                                    Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >>  KN_KAP_BT_INCOMING_ACC_EVENT_INIT data----- " + apiKapBtAccType +""+accessoryName+""+GlobalSettingsAgent.setGcmSenderIdFromString);
                                    Logger2.debug(getLogTag(), "GlobalSettingsAgent.IS_KAP_BT_SCO_ENABLED ="+GlobalSettingsAgent.initAvatarPath);
                                    // The observer is told only after the name, capability flags
                                    // and source flags are stored, so its handler can read them.
                                    getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_INIT, CallType2.CALL_TYPE_INVALID, null, null);
                                }
                            }
                            // Runs whether or not the accessory details were read. If reading them
                            // throws, the catch below skips this line and init stays not done.
                            ApiManager.getInstance().setKapInitDone(true);
                        } catch (Exception e) {
                            Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >>  CALL SET UP >> Error! ----- " + e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_CONNECTED:
                        Logger2.debug(getLogTag(), "....Bluetooth Connected to Device...");
                        break;
                    // Undoes INIT: clears the SCO flag and the init-done flag before the observer
                    // hears of the disconnect.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_DISCONNECTED:
                        Logger2.debug(getLogTag(), "....Bluetooth disconnected from Device...");
                        GlobalSettingsAgent.initAvatarPath = false;
                        ApiManager.getInstance().setKapInitDone(false);
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_DISCONNECTED, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    // Call setup carries either a comma list of contact indices or a contact URI.
                    // Which one is set by the parameter's value type.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_CALL_SETUP:
                        if (pData != null) {
                            try {
                                long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                                kap_bt_call_setup_param_info call_setup_param_info = new kap_bt_call_setup_param_info(cPtr, false);
                                // The shared parameter block holds the value type and a union-like
                                // value. Only the field matching eValueType is read.
                                kap_bt_param_info kapBtParamInfo = call_setup_param_info.getParamInfo();
                                kap_bt_param_info_enum eValueType = kapBtParamInfo.getEValueType();
                                kap_bt_param_info_value kapBtParamInfoValue = kapBtParamInfo.getValue();
                                kap_bt_call_type_enum mKapBtCallType = call_setup_param_info.getECallType();
                                // With INDEX, the list is turned into zero-based ints and passed
                                // as the int array argument, with a null URI.
                                if (eValueType == kap_bt_param_info_enum.KAP_BT_PARAM_INDEX) {
                                    String mPContactIndexStr = kapBtParamInfoValue.getPContactIndex();
                                    if (mPContactIndexStr != null) {
                                        String tempcontactIndex = mPContactIndexStr.trim();
                                        // Only the whole string is trimmed, so each piece must be
                                        // a plain integer. An empty string still splits into one
                                        // empty piece, and parseInt("") throws, so no event is
                                        // sent.
                                        String[] str = tempcontactIndex.split(",");
                                        int[] contactIndex = new int[str.length];
                                        for (int i = 0; i < str.length; i++) {
                                            if (str[i] == null && str[i].equals(" ")) {

                                            } else {
                                                // A non-numeric piece throws NumberFormatException,
                                                // which the catch below logs, so a single bad entry
                                                // drops the whole setup event.
                                                contactIndex[i] = Integer.parseInt(str[i]);
                                                // Indices arrive one-based and are shifted down.
                                                // Zero and negative values are kept as they are.
                                                // Example: "3,1,0" gives [2, 0, 0].
                                                if (contactIndex[i] > 0) {
                                                    contactIndex[i] = contactIndex[i] - 1;
                                                }
                                            }
                                        }
                                        // Only the three URI call types are forwarded. Any other
                                        // call type parses the list but sends no event.
                                        if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_ONE2ONE) {
                                            getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_ONE2ONE, contactIndex, null);
                                        } else if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_ONE2MANY) {
                                            getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_ONE2MANY, contactIndex, null);
                                        } else if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_GROUPCALL) {
                                            getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_GROUPCALL, contactIndex, null);
                                        }
                                    }
                                } else if (eValueType == kap_bt_param_info_enum.KAP_BT_PARAM_URI) {
                                    // With URI, the string goes out as the last argument with a
                                    // null index array. A null URI or an unlisted call type sends
                                    // nothing.
                                    String mPContactURIStr = kapBtParamInfoValue.getPContactURI();
                                    if (mPContactURIStr != null) {
                                        if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_ONE2ONE) {
                                            getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_ONE2ONE, null, mPContactURIStr);
                                        } else if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_ONE2MANY) {
                                            getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_ONE2MANY, null, mPContactURIStr);
                                        } else if (mKapBtCallType == kap_bt_call_type_enum.KAP_BT_CALL_TYPE_URI_GROUPCALL) {
                                            getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PTT_CALL_SETUP, CallType2.CALL_TYPE_URI_GROUPCALL, null, mPContactURIStr);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >>  CALL SET UP >> Error! ----- " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_DOWN:
                        Logger2.debug(getLogTag(), Logger2.LOG_PREFIX + " ----------KN_OnKapBtMsgReceivedCB() >>  PTT key down from Kap ");
                        ApiManager.logPttKeyPress();
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PTT_KEY_DOWN, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_UP:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PTT_KEY_UP, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_END_CALL:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PTT_END_CALL, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    // IPA uses the same parameter block and index parsing as call setup, but with
                    // a single event type and no call type check.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SEND_IPA:
                        if (pData != null) {
                            try {
                                long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                                kap_bt_ipa_param_info ipa_param_info = new kap_bt_ipa_param_info(cPtr, false);
                                kap_bt_param_info kapBtParamInfo = ipa_param_info.getParamInfo();
                                kap_bt_param_info_enum eValueType = kapBtParamInfo.getEValueType();
                                kap_bt_param_info_value kapBtParamInfoValue = kapBtParamInfo.getValue();
                                // Indices follow the same one-based to zero-based rule as call
                                // setup. For example "2" becomes [1].
                                if (eValueType == kap_bt_param_info_enum.KAP_BT_PARAM_INDEX) {
                                    String mPContactIndexStr = kapBtParamInfoValue.getPContactIndex();
                                    if (mPContactIndexStr != null) {
                                        String tempcontactIndex = mPContactIndexStr.trim();
                                        String[] str = tempcontactIndex.split(",");
                                        int[] contactIndex = new int[str.length];
                                        for (int i = 0; i < str.length; i++) {
                                            if (str[i] == null && str[i].equals(" ")) {

                                            } else {
                                                contactIndex[i] = Integer.parseInt(str[i]);
                                                if (contactIndex[i] > 0) {
                                                    contactIndex[i] = contactIndex[i] - 1;
                                                }
                                            }
                                        }
                                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_SEND_IPA, CallType2.CALL_TYPE_INVALID, contactIndex, null);
                                    }
                                } else if (eValueType == kap_bt_param_info_enum.KAP_BT_PARAM_URI) {
                                    // The URI is forwarded as read, with no null check, so a null
                                    // URI still produces EVENT_SEND_IPA.
                                    String mPContactURIStr = kapBtParamInfoValue.getPContactURI();
                                    getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_SEND_IPA, CallType2.CALL_TYPE_INVALID, null, mPContactURIStr);
                                }
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >> SEND IPA >> Error! ----- " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                        break;
                    // The accept and reject cases for PTT and video calls forward the bare event.
                    // Any call identity comes from elsewhere.
                    case KN_KAP_BT_ACCEPT_PTT_CALL:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_ACCEPT_PTT_CALL, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_REJECT_PTT_CALL:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_REJECT_PTT_CALL, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_ACCEPT_VIDEO_CALL:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_ACCEPT_VIDEO_CALL, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_REJECT_VIDEO_CALL:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_REJECT_VIDEO_CALL, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_SELECTED_TALKGROUP:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_SELECTED_TALKGROUP, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_QUERY_OSM:
                        // Unlike the other payload cases, pData is not checked for null before it
                        // is wrapped here.
                        long sendOsmQueryPresenceCPtr = SWIGTYPE_p_void.getCPtr(pData);
                        kap_bt_osm_list_query_param_info sendOsmQuery = new kap_bt_osm_list_query_param_info(sendOsmQueryPresenceCPtr, false);
                        kap_bt_param_info mKapBtParamInfo = sendOsmQuery.getParamInfo();
                        kap_bt_param_info_value kapBtParamInfoValue = mKapBtParamInfo.getValue();
                        // Only the contact URI field reaches the observer. The index field is read
                        // and logged only.
                        String  kapBtParamInfoValueStr = kapBtParamInfoValue.getPContactURI();
                        String osmQueryUri = kapBtParamInfoValue.getPContactIndex();
                        Logger2.debug(getLogTag(), "kapBTParamInfoValue is:== "+kapBtParamInfoValueStr);
                        Logger2.debug(getLogTag(), "osmQueryUri is:== "+osmQueryUri);
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_QUERY_OSM, CallType2.CALL_TYPE_INVALID, null, kapBtParamInfoValueStr);
                        break;
                    // A text message becomes JSON of the form {eventType, eventData:{keyUri,
                    // msg}}, where eventType is the native enum's numeric value, and goes to the
                    // session store rather than the observer.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SEND_MESSAGE:
                        if(pData != null) {
                            long sendMsgPtr = SWIGTYPE_p_void.getCPtr(pData);
                            kap_bt_message_param_info sendMessage = new kap_bt_message_param_info(sendMsgPtr, false);
                            // The recipient URI comes from the nested parameter block, while the
                            // text comes from the message struct itself.
                            kap_bt_param_info mKapBTOSMRcvdInfo = sendMessage.getParamInfo();
                            String message = sendMessage.getPTextMsg();
                            String  msgUri =mKapBTOSMRcvdInfo.getValue().getPContactURI();

                            JSONObject sendMessagejson = new JSONObject();
                            try {
                                sendMessagejson.put("eventType",kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SEND_MESSAGE.swigValue());
                                JSONObject sendMsgdata =new JSONObject();
                                sendMsgdata.put("keyUri",msgUri);
                                sendMsgdata.put("msg",message);
                                sendMessagejson.put("eventData",sendMsgdata);

                            }catch(Exception e){
                                e.printStackTrace();
                                Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SEND_MESSAGE Exception: "+e.getMessage());

                            }
                            // Sent outside the try, so it runs even if one of the puts above
                            // threw.
                            UIController.getInstance().getSessionStore().sendEvent(sendMessagejson);
                        }else{
                            Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SEND_MESSAGE pData null");
                        }
                        break;
                    // An OSM send becomes JSON with the URI, the index string, the numeric status
                    // id and both texts under eventData, keyed by the native event's numeric
                    // value.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SEND_OSM:
                        if(pData != null) {
                            JSONObject osmMessagejson = new JSONObject();
                            long sendOsmPtr = SWIGTYPE_p_void.getCPtr(pData);
                            kap_bt_osm_send_param_info sendOsmInfo = new kap_bt_osm_send_param_info(sendOsmPtr, false);
                            kap_bt_param_info mKapBTOSMRcvdInfo = sendOsmInfo.getParamInfo();
                            kap_bt_param_info_value mKapBtParamInfoValue = mKapBTOSMRcvdInfo.getValue();
                            String osmUri = mKapBtParamInfoValue.getPContactURI();
                            String nativeCpsIndex = mKapBtParamInfoValue.getPContactIndex();
                            // The status code is an int, so statusMsgID is stored as a JSON
                            // number. The other four fields are strings and may be null.
                            int stausMsgID = sendOsmInfo.getStatusCode();
                            String shortOsmText = sendOsmInfo.getPShortDescTxt();
                            String longOsmText = sendOsmInfo.getPLongDescTxt();

                            try {
                                osmMessagejson.put("eventType", kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SEND_OSM.swigValue());
                                JSONObject sendMsgdata = new JSONObject();
                                sendMsgdata.put("keyUri", osmUri);
                                sendMsgdata.put("osmIndex", nativeCpsIndex);
                                sendMsgdata.put("statusMsgID", stausMsgID);
                                sendMsgdata.put("osmShortText", shortOsmText);
                                sendMsgdata.put("osmLongText", longOsmText);
                                osmMessagejson.put("eventData", sendMsgdata);

                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SEND_OSM Exception: "+e.getMessage());
                                e.printStackTrace();
                            }
                            UIController.getInstance().getSessionStore().sendEvent(osmMessagejson);
                        }else {
                            Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SEND_OSM pData null");
                        }
                        break;
                    // Each dial step makes two rockerFunctionKeyPress calls, first with false and
                    // then with true. Up maps to "NEXT" and down to "PREV", and the dial bypasses
                    // the observer entirely.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_UP:
                        Logger2.debugTagged(Logger2.MODULE_TAG, Logger2.SUBMODULE_TAG, Logger2.FEATURE_TAG, "CALLED rockerFunctionKeyPress for Next");
                        UIController.getInstance().getSessionStore().rockerFunctionKeyPress("NEXT", false);
                        Logger2.debugTagged(Logger2.MODULE_TAG, Logger2.SUBMODULE_TAG, Logger2.FEATURE_TAG, "CALLED rockerFunctionKeyPress for Next");
                        UIController.getInstance().getSessionStore().rockerFunctionKeyPress("NEXT", true);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_DOWN:
                        Logger2.debugTagged(Logger2.MODULE_TAG, Logger2.SUBMODULE_TAG, Logger2.FEATURE_TAG, "CALLED rockerFunctionKeyPress for PREV");
                        UIController.getInstance().getSessionStore().rockerFunctionKeyPress("PREV", false);
                        Logger2.debugTagged(Logger2.MODULE_TAG, Logger2.SUBMODULE_TAG, Logger2.FEATURE_TAG, "CALLED rockerFunctionKeyPress for PREV");
                        UIController.getInstance().getSessionStore().rockerFunctionKeyPress("PREV", true);
                        break;
                    // Left and right dial steps, and the jog key presses and releases below, go to
                    // the observer as separate EngineEvents instead.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_RIGHT:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_JOG_DIAL_RIGHT, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DIAL_LEFT:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_JOG_DIAL_LEFT, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_UP_KEY_PRESS:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_JOG_UP_KEY_PRESS, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DOWN_KEY_PRESS:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_JOG_DOWN_KEY_PRESS, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_RIGHT_KEY_PRESS:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_JOG_RIGHT_KEY_PRESS, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_LEFT_KEY_PRESS:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_JOG_LEFT_KEY_PRESS, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_UP_KEY_RELEASE:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_JOG_UP_KEY_RELEASE, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_DOWN_KEY_RELEASE:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_JOG_DOWN_KEY_RELEASE, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_RIGHT_KEY_RELEASE:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_JOG_RIGHT_KEY_RELEASE, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_JOG_LEFT_KEY_RELEASE:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_JOG_LEFT_KEY_RELEASE, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    // The function-assign keys, emergency, speaker and logout events below carry
                    // no payload and are forwarded unchanged.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_FUN_ASSGN_NEXT_KEY:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_PTT_KEY_FUN_ASSGN_NEXT_KEY, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_FUN_ASSGN_PREV_KEY:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_PTT_KEY_FUN_ASSGN_PREV_KEY, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PTT_KEY_HOT_FUN_ASSGN_KEY:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_PTT_KEY_HOT_FUN_ASSGN_KEY, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_EMERGENCY_KEY_DOWN:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_EMERGENCY_KEY_DOWN, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_EMERGENCY_KEY_UP:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_EMERGENCY_KEY_UP, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_EMERGENCY:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_EMERGENCY, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SPEAKER_ON:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_SPEAKER_ON, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SPEAKER_OFF:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_SPEAKER_OFF, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PRESENCE_DND:
                        // Presence events are dropped silently when BuildFlags.presenceDisabled is
                        // set. Other events are not gated by it.
                        if(!BuildFlags.presenceDisabled)
                            getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PRESENCE_DND, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PRESENCE_AVAILABLE:
                        if(!BuildFlags.presenceDisabled)
                            getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_PRESENCE_AVAILABLE, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    case KN_KAP_BT_INCOMING_ACC_EVENT_LOGOUT:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_LOGOUT, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                    // A programmable key carries its index as a string in the OSM parameter
                    // struct. Unlike contact indices, it is passed on without the one-based shift.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PROGRAMMABLE_KEY_DOWN:
                        if (pData != null) {
                            try {
                                long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                                kap_bt_osm_param_info osmInfo = new kap_bt_osm_param_info(cPtr, false);
                                String osmIndex = osmInfo.getPOsmIndex();
                                // A null or non-numeric index throws, and the exception is caught
                                // and logged, so no key event is sent. Example: "4" gives the key
                                // array [4].
                                Integer cpsIndex = Integer.parseInt(osmIndex);
                                int[] keyIndex = new int[]{cpsIndex};
                                getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_PROGRAMMABLE_KEY_DOWN, CallType2.CALL_TYPE_INVALID, keyIndex, null);
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >> PROGRAMMABLE_KEY_DOWN >> Error! ----- " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                        break;
                    // The key-up case mirrors key-down and parses the same index the same way, so
                    // a matching down and up pair carries the same number.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_PROGRAMMABLE_KEY_UP:
                        if (pData != null) {
                            try {
                                long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                                kap_bt_osm_param_info osmInfo = new kap_bt_osm_param_info(cPtr, false);
                                String osmIndex = osmInfo.getPOsmIndex();
                                Integer cpsIndex = Integer.parseInt(osmIndex);
                                int[] keyIndex = new int[]{cpsIndex};
                                getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_KAP_PROGRAMMABLE_KEY_UP, CallType2.CALL_TYPE_INVALID, keyIndex, null);
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >> PROGRAMMABLE_KEY_UP >> Error! ----- " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                        break;
                    // A talk group selection becomes JSON under eventData, and its fields are
                    // chosen by the parameter's value type before the object goes to the session
                    // store.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP:
                        Logger2.debug(getLogTag(), "---onKAPBTMsgReceivedCB() KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP Entry---");
                        JSONObject selectChannelData = null;
                        JSONObject channelData =null;
                        if(pData!=null) {
                            selectChannelData = new JSONObject();
                            long cPtr = SWIGTYPE_p_void.getCPtr(pData);
                            kap_bt_change_sel_TG_param_info changeTgInfo = new kap_bt_change_sel_TG_param_info(cPtr, false);
                            // Zone, channel and group URI are all read whatever the value type.
                            // The type only decides which of them go into the JSON.
                            kap_bt_change_sel_TG_param_type_enum eValueType = changeTgInfo.getEValueType();
                            String pGroupUri = changeTgInfo.getPGroupUri();
                            int iZoneId = changeTgInfo.getIZoneId();
                            int iChannelId = changeTgInfo.getIChannelId();
                            try {
                                selectChannelData.put("eventType", kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP.swigValue());
                                channelData = new JSONObject();
                                // ZONE_CHANNEL_ID writes both zoneID and channelIndex. CHANNEL_ID
                                // and ZONE_ID write one each, and GROUPURI writes keyUri. Any
                                // other type leaves eventData as an empty object.
                                if (eValueType == kap_bt_change_sel_TG_param_type_enum.KAP_BT_CHANGE_SEL_TG_ZONE_CHANNEL_ID) {
                                    channelData.put("zoneID", iZoneId);
                                    channelData.put("channelIndex", iChannelId);
                                } else if (eValueType == kap_bt_change_sel_TG_param_type_enum.KAP_BT_CHANGE_SEL_TG_CHANNEL_ID) {
                                    channelData.put("channelIndex", iChannelId);
                                } else if (eValueType == kap_bt_change_sel_TG_param_type_enum.KAP_BT_CHANGE_SEL_TG_ZONE_ID) {
                                    channelData.put("zoneID", iZoneId);
                                } else if (eValueType == kap_bt_change_sel_TG_param_type_enum.KAP_BT_CHANGE_SEL_TG_GROUPURI) {
                                    channelData.put("keyUri", pGroupUri);
                                }
                                selectChannelData.put("eventData", channelData);
                                // The one-element array exists only to build the log line. The
                                // object itself is what gets sent.
                                JSONArray jsonMsgArr = new JSONArray();
                                jsonMsgArr.put(selectChannelData);
                                Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP data to UI:--- " + JsonUtils.toJsonString(jsonMsgArr));
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP Exception: " + e.getMessage());
                                e.printStackTrace();
                            }
                            // Sent outside the try, so a put failure still sends whatever
                            // selectChannelData holds at that point.
                            UIController.getInstance().getSessionStore().sendEvent(selectChannelData);
                        }else {
                            Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_SELECT_TALKGROUP pData null");
                        }
                        break;
                    // Scan mode is reduced to one boolean and sent to the session store as
                    // {eventType, eventData:{scanModeChange}}.
                    case KN_KAP_BT_INCOMING_ACC_EVENT_CHANGE_SCAN_MODE:
                        Logger2.debug(getLogTag(), "---onKAPBTMsgReceivedCB() KN_KAP_BT_INCOMING_ACC_EVENT_CHANGE_SCAN_MODE Entry---");
                        JSONObject scanMode = null;
                        if(pData != null) {
                            try {
                                scanMode = new JSONObject();
                                JSONObject scanModeData = new JSONObject();
                                scanMode.put("eventType", kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_CHANGE_SCAN_MODE.swigValue());
                                long addr = SWIGTYPE_p_void.getCPtr(pData);
                                kap_bt_change_ScanMode_param_info scanModeInfo = new kap_bt_change_ScanMode_param_info(addr, false);
                                kap_bt_change_ScanMode_enum scanModeValue = scanModeInfo.getEScanMode();
                                Logger2.debug(getLogTag(), "scanMode value received is:=== " + scanModeValue);
                                // Defaults to false, so every scan mode value other than
                                // KAP_BT_SCAN_MODE_ON reports false.
                                scanModeData.put("scanModeChange", false);
                                if(scanModeValue == kap_bt_change_ScanMode_enum.KAP_BT_SCAN_MODE_ON){
                                    scanModeData.put("scanModeChange", true);
                                }
                                scanMode.put("eventData", scanModeData);
                                // Sent inside the try, so if building the JSON fails, nothing is
                                // sent. The catch logs a fixed message without the exception text.
                                UIController.getInstance().getSessionStore().sendEvent(scanMode);
                            } catch (Exception e) {
                                Logger2.debug(getLogTag(), "onKAPBTMsgReceivedCB(): "
                                        + "KN_KAP_BT_INCOMING_ACC_EVENT_CHANGE_SCAN_MODE" + " Exception...");
                            }
                        } else {
                            Logger2.debug(getLogTag(), "KN_KAP_BT_INCOMING_ACC_EVENT_CHANGE_SCAN_MODE pData null");
                        }
                        break;
                    // Any event not matched above is reported to the observer as EVENT_INVALID
                    // with no payload.
                    default:
                        getEngineObserver(CdeLifecycleManager.this).onKapMessageReceived(KapEvent.EVENT_INVALID, CallType2.CALL_TYPE_INVALID, null, null);
                        break;
                }
            } catch (Exception e) {
                // Catches whatever the inner handlers did not, for example a null observer
                // returned between calls, so no exception leaves the callback to the native
                // caller. Only the message is logged.
                Logger2.debug(getLogTag(), "----------KN_OnKapBtMsgReceivedCB() >>  Error! ----- " + e.getMessage());
            }
        }
    }

    public class PlatformVendorHooks extends VendorCallback
    {		
		public PlatformVendorHooks() {}

		@Override
		public short kn_plt_vendor_getHookImpls(final kn_plt_vendor_hook_funcs kPltVendorHookFuncs)
		{
			Logger2.log(CdeLifecycleManager.getLogTag(), "---------kn_plt_vendor_getHookImpls ----- ");
			// Stays 0 unless the native call returns, so both a null argument and a thrown
			// exception give the caller 0.
			short returnvalue= 0;
			if (kPltVendorHookFuncs == null)
				return 0;
			try{
				returnvalue = CdeApi.kn_plt_vendor_getHookImpls(kPltVendorHookFuncs);
				Logger2.log(CdeLifecycleManager.getLogTag(), "---------CdeApi.kn_plt_vendor_getHookImpls return value  ----- "+(int) returnvalue);
				return returnvalue;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return returnvalue;
		}
		
		@Override
		public short kn_plt_vendor_alarm_funcs(final kn_vendor_alarm_interface kPltVendorAlarmFunc)
		{
			Logger2.log(CdeLifecycleManager.getLogTag(), "---------kn_plt_vendor_alarm_funcs ----- ");
			short returnvalue= 0;
			// A null alarm interface returns 0 before the native call is made.
			if (kPltVendorAlarmFunc == null)
				return 0;
			// Unlike the other hook methods, this call has no try block. An exception from CdeApi
			// therefore propagates to the caller instead of turning into a return value of 0.
			returnvalue = CdeApi.kn_plt_vendor_alarm_funcs(kPltVendorAlarmFunc);
			Logger2.log(CdeLifecycleManager.getLogTag(), "---------CdeApi.kn_plt_vendor_alarm_funcs return value  ----- "+(int) returnvalue);
			return returnvalue;
		}


		@Override
		public short kn_plt_vendor_getKapBtImpls(final kn_plt_kap_bt_interface kn_plt_kap_bt_interface)
		{
			Logger2.log(CdeLifecycleManager.getLogTag(), "---------kn_plt_vendor_getKapBtImpls ----- ");
			short returnvalue= 0;
			// A null Bluetooth interface returns 0 without reaching CdeApi.
			if (kn_plt_kap_bt_interface == null)
				return 0;
			try{
				returnvalue = CdeApi.kn_plt_vendor_getKapBtImpls(kn_plt_kap_bt_interface);
				Logger2.log(CdeLifecycleManager.getLogTag(), "---------CdeApi.kn_plt_vendor_getKapBtImpls return value  ----- "+(int) returnvalue);
				return returnvalue;
			}
			catch (Exception e) {
				// After the trace is printed, control falls through to return the initial 0.
				e.printStackTrace();
			}
			return returnvalue;
			
		}


		@Override
		public short kn_plt_vendor_getFactoryImpls(final kn_plt_platform_interface kPltPlatformInterface, final kn_plt_audio_device_interface kPltAudioDevInterface)
		{
			Logger2.log(CdeLifecycleManager.getLogTag(), "---------kn_plt_vendor_getFactoryImpls ----- ");
			short returnvalue= 0;
			// Both interfaces are required. If either one is null, the method returns 0 and the
			// native factory call is skipped.
			if (kPltPlatformInterface == null || kPltAudioDevInterface==null )
				return 0;
			try{
				returnvalue = CdeApi.kn_plt_vendor_getFactoryImpls(kPltPlatformInterface,kPltAudioDevInterface);
				Logger2.log(CdeLifecycleManager.getLogTag(), "---------CdeApi.kn_plt_vendor_getFactoryImpls return value  ----- "+(int) returnvalue);
				return returnvalue;
			}
			catch (Exception e) {
				// The exception is only printed. The method then returns 0, the value returnvalue
				// held before the native call.
				e.printStackTrace();
			}
			return returnvalue;
		}
		
	}
}

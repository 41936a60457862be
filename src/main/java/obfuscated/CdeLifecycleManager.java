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
    public OperationListener listener = null;
    // Callback for handling CDE events
    public final CdeCallback cdeCallback = new CdeCallback(null);
    /**
     * Registered with CdeApi in the constructor; being final, the same object stays the one handed
     * to the native side.
     */
    public final CdeVendorCallback vendorCallback = new CdeVendorCallback(null);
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
    public static JSONObject callBuildJsonRequest(CdeLifecycleManager manager, String text, int code, String[] values) {
        return manager.buildJsonRequest(text, code, values);
    }

    /**
     * Returns TAG, not the logTag field.
     */
    public static String getLogTag() {
        return TAG;
    }

    public static OperationListener getListener(CdeLifecycleManager manager) {
        return manager.listener;
    }

    public static void callPostJsonEvent(CdeLifecycleManager manager, String text, JSONObject object) {
        manager.postJsonEvent(text, object);
    }

    public static int getState(CdeLifecycleManager manager) {
        return manager.state;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static int setState(CdeLifecycleManager manager, int newState) {
        manager.state = newState;
        return newState;
    }

    public static void callNotifyStatus(CdeLifecycleManager manager, int status) {
        manager.notifyStatus(status);
    }

    public static void callUpdateStatus(CdeLifecycleManager manager, int status) {
        manager.updateStatus(status);
    }

    public static Handler getHandler(CdeLifecycleManager manager) {
        return manager.handler;
    }

    public static int callGetGroupAttribute(CdeLifecycleManager manager, KN_GRP_ATTR_TYPE type) {
        return manager.getGroupAttribute(type);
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
            CarrierMode mPrevCarrierType = GlobalSettingsAgent.doImageColorUpgrade().getCarrierMode();
            clearSession();
            Logger2.debug(TAG, "checkActivationStatus - Previous CarrierType =" + mPrevCarrierType + " Current CarrierType =" + GlobalSettingsAgent.doImageColorUpgrade().getCarrierMode());
            if(mPrevCarrierType != GlobalSettingsAgent.doImageColorUpgrade().getCarrierMode()){
                // The event is sent on a separate thread so this method does not wait for it.
                // Event 34 goes to JNIBridge when Wi-Fi is enabled and connected, and event 29
                // otherwise.
                Thread checkActivationStatusThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName("checkActivationStatusThread");
                        if ((GlobalSettingsAgent.doImageColorUpgrade().isWifiEnabled() && NetworkEventManager.getInstance().isWifiConnected())) {
                            JNIBridge.receivedEventString(34, "", "", -1L);
                            // PTX is sent over the default network only when PTX is enabled and
                            // not set to use a dedicated network.
                            if ((GlobalSettingsAgent.doImageColorUpgrade().ptxEnabled) && !GlobalSettingsAgent.doImageColorUpgrade().ptxDedicatedNetwork) {
                                Logger2.debug(getLogTag(), "Send PTX over Default Network...");
                                PocMisc.getInstance().sendPtxRequest(null);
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
                listener.onOperationResult(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_SUCCESS);
            }
            return;
        }

        // The value from getNetworkInfo chooses exactly one branch below; any state not listed
        // falls into the final else.
        DeviceActivationState deviceState = getNetworkInfo();

        // Handling different activation states
        if (deviceState == DeviceActivationState.ENUM_DEV_STATE_ACTIVATED) {

            Logger2.debug(TAG, "KN_OnInitCompleteCB: Proceed to login " + deviceState);
            Logger2.debug(TAG, "DroidApiManager.getInstance().getStoredVersionName() " + NetworkEventManager.getInstance().getGainLevel());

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
                    && NetworkEventManager.getInstance().getVolumeLevel() < 150){

                Logger2.debug(TAG, "Upgrade detected in CheckActivationStatus ");
                PocMisc.getInstance().callingSetCdeGenericApi(9);
            }else if(loginType != DeviceLoginType.ENUM_DEV_LOGIN_EXPLICIT && NetworkEventManager.getInstance().getGainLevel() == 0.0f && !ApiAgent.getOrCreateInstance().isPocAppPackage(2)){

                Logger2.debug(TAG, "Upgrade detected in CheckActivationStatus ");
                PocMisc.getInstance().callingSetCdeGenericApi(9);
                NetworkEventManager.getInstance().enableSpeaker();
                GlobalSettingsAgent.doImageColorUpgrade().setUpgradeDetected(true);
            }else {
                if (listener != null) {
                    listener.onOperationResult(OperationType.ENUM_OPERATION_APP_START, ErrorCode.ENUM_SUCCESS);
                }
            }


        } else if (deviceState == DeviceActivationState.ENUM_DEV_STATE_NOT_ACTIVATED) {
            Logger2.debug(TAG, "KN_OnInitCompleteCB: Confirm Activation " + deviceState);
            state = 4;
            if (listener != null) {
                listener.onOperationResult(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_SUCCESS);
            }
        }else if (deviceState == DeviceActivationState.ENUM_DEV_STATE_SIM_SWAP) {
            Logger2.debug(TAG, "KN_OnInitCompleteCB: Confirm Activation SIM SWAP " + deviceState);
            state = 4;
            if (listener != null) {
                listener.onOperationResult(OperationType.ENUM_OPERATION_SIM_SWAP, ErrorCode.ENUM_SUCCESS);
            }
        }else if (deviceState == DeviceActivationState.ENUM_DEV_STATE_DATA_RESET) {
            Logger2.debug(TAG, "--------- Data Got Reset since it got Corrupted -------");
            if (listener != null) {
                listener.onOperationResult(OperationType.ENUM_OPERATION_DATA_RESET, ErrorCode.ENUM_SUCCESS);
            }
        }else if (deviceState == DeviceActivationState.ENUM_NETWORK_ERROR) {
            Logger2.debug(TAG, "------- CDE Returned N/W Error ----------");

            NetworkEventManager networkEventManager = NetworkEventManager.getInstance();
           // Raises the Wi-Fi bearer when Wi-Fi is enabled and connected, and the 3G bearer
           // otherwise, before the network is checked again.
           if (GlobalSettingsAgent.doImageColorUpgrade().isWifiEnabled() && networkEventManager.isWifiConnected())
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

            // If the network is still not valid after the wait, nothing is reported. Otherwise the
            // stored activation flag decides between app start and service activation.
            if(NetworkEventManager.getInstance().isValidNetwork()) {
                if(GlobalSettingsAgent.doImageColorUpgrade().isActivated())
                    listener.onOperationResult(OperationType.ENUM_OPERATION_APP_START, ErrorCode.ENUM_SUCCESS);
                else
                    listener.onOperationResult(OperationType.ENUM_OPERATION_APP_SERVICE_ACTIVATE, ErrorCode.ENUM_SUCCESS);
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
            configData.getSGFence_Notif_Threshold();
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
            jsonObject.put("fenceDefaultNotifCount",      fenceNotifInterval.getIDefault_Val());
            jsonObject.put("fenceMaxNotifCount",          fenceNotifInterval.getIMax_Val());
            jsonObject.put("fenceMinNotifCount",          fenceNotifInterval.getIMin_Val());
            // The bearer type comes from PocMisc's current bearer, not from the native config.
            jsonObject.put("bearerType",                  PocMisc.getInstance().getActiveBearer());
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
            GlobalSettingsAgent.doImageColorUpgrade().setMaxCellMessageSize(max_cell_mms_shared_size * 1024L);
            GlobalSettingsAgent.doImageColorUpgrade().setMaxWifiMessageSize(max_wifi_mms_shared_size * 1024L);
            GlobalSettingsAgent.doImageColorUpgrade().setHeartbeatInterval(sgw_heartbeat_intrvl);
            GlobalSettingsAgent.noOpSettingStringSetter(authkey);
            // stop() runs whenever the pending count is above zero, before the server URIs below
            // are updated.
            if (GlobalSettingsAgent.doImageColorUpgrade().getPendingCount() > 0) {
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
                if(!GlobalSettingsAgent.doImageColorUpgrade().ptxEnabled || GlobalSettingsAgent.doImageColorUpgrade().ptxDedicatedNetwork)
                    NetworkEventManager.getInstance().onMuteCall();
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
}

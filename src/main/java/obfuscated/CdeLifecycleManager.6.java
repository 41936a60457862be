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
package obfuscated;
import android.os.Handler;
import android.os.HandlerThread;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_APP_EVENT;
import com.kn.jni.KN_CLIENT_TYPE;
import com.kn.jni.KN_CONFIG_INFO_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_TAB_INFO;
import com.kn.jni.KN_TalkGroups_Config_Info;
import com.kn.jni.KN_UI_COMPONENT;
import com.kn.jni.KN_UI_EVENT;
import com.kn.jni.SWIGTYPE_p_KN_CLIENT_TYPE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each SessionState method is backed by one engine call, and the pairing must be read from the
 * bodies, not the names: for example buildCloseRequest runs KN_InitEngine, buildProfileRequest
 * runs KN_StartEngine, buildStartRequest runs KN_Login and buildConfigRequest runs KN_StopEngine.
 */
public class CdeLifecycleManager implements SessionState {

    public static CdeLifecycleManager instance;
    public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
    public Handler handler;
    public AlertListener m_Listener = null;
    public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks();
    public HandlerThread handlerThread = null;
    public final Lock lock = new ReentrantLock();
    /**
     * Belongs to lock, so it may only be awaited or signalled while lock is held, as
     * readNetworkConfig does.
     */
    public final Condition readyCondition = lock.newCondition();
    /**
     * When true, readNetworkConfig treats incoming JSON as the answer to a waiting thread: it
     * clears the flag and signals readyCondition instead of calling KN_UpdateMapStats.
     */
    public boolean mapStatsPending = false;

    // Numeric engine state code (3 = logged in, 18 = login in progress)
    public int state = 1;
    /**
     * Last object passed to readNetworkConfig, written under lock so a thread woken through
     * readyCondition can read it; it may be null.
     */
    public JSONObject pendingJson = null;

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
                    if (GlobalSettingsAgent.doImageColorUpgrade().isLogoutMarked() == false) {
                        GlobalSettingsAgent.doImageColorUpgrade().setLogoutMarked(true);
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
                    if (GlobalSettingsAgent.doImageColorUpgrade().isLogoutMarked() == false) {
                        GlobalSettingsAgent.doImageColorUpgrade().setLogoutMarked(true);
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
                PocMisc.getInstance().callingSetCdeGenericApi(8);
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
            NetworkEventManager mCarrierLib = NetworkEventManager.getInstance();

            SubscriptionState policy = getPolicy();
            boolean isInstaDrxEnabled = false;
            if (policy == SubscriptionState.ENUM_SUBSCRIPTION_ENABLED) {
                isInstaDrxEnabled = PocMisc.getInstance().isInstaDrxActive();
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
                GlobalSettingsAgent.doImageColorUpgrade().setVersionUpgraded(true);
            }

            // New-version-detected depends only on this comparison, not on the subscription
            // policy.
            if (mCarrierLib.getRoutingMode() > mCarrierLib.getVolumeLevel()) {
                GlobalSettingsAgent.doImageColorUpgrade().setNewVersionDetected(true);
            }
            Logger2.debug(TAG, "------------ KN_StartEngine() Current Version is "
                    + mCarrierLib.getRoutingMode() + "and Stored Version is " + mCarrierLib.getVolumeLevel());

            // This branch calls setClientFeatureSet2 only when a feature-set update is pending.
            // Whenever it is taken, for example for an enabled-subscription version jump alone, it
            // still blocks the InstaDrx branch below.
            if ((policy == SubscriptionState.ENUM_SUBSCRIPTION_ENABLED &&
                    (mCarrierLib.getVolumeLevel() < mCarrierLib.getRoutingMode())) || GlobalSettingsAgent.doImageColorUpgrade().isFeatureSetUpdatePending()) {
                Logger2.debug(TAG, "------------ KN_StartEngine() the New Version is Detected -" +
                        "------ Version is " + mCarrierLib.getRoutingMode());
                if (GlobalSettingsAgent.doImageColorUpgrade().isFeatureSetUpdatePending()) {
                    setClientFeatureSet2();
                }
            } else if (policy == SubscriptionState.ENUM_SUBSCRIPTION_ENABLED &&
                    (CallWindowController.getInstance().isInstaDrxSupported() && !isInstaDrxEnabled
                            && !GlobalSettingsAgent.doImageColorUpgrade().isInstaDrxFeatureUpdated()
                            || !CallWindowController.getInstance().isInstaDrxSupported()
                            && isInstaDrxEnabled && !GlobalSettingsAgent.doImageColorUpgrade().isInstaDrxFeatureUpdated())) {
                // Reached when subscription is enabled, InstaDrx support and the active flag
                // disagree (supported but inactive, or active but unsupported), and the InstaDrx
                // feature update is not yet recorded; && binds tighter than ||.
                Logger2.debug(TAG, "KN_StartEngine setClientFeatureSet to update InstaDRX featurebit");
                // The in-progress flag is set before the attempt and cleared only if
                // setClientFeatureSet2 returns false. On true it stays set and execution still
                // continues to KN_StartEngine.
                GlobalSettingsAgent.doImageColorUpgrade().setInstaDrxUpdateInProgress(true);

                if (setClientFeatureSet2()) {
                    Logger2.debug(TAG, "Not returning for Implicit user as StartEngine is to be called by PLT");
                } else {
                    GlobalSettingsAgent.doImageColorUpgrade().setInstaDrxUpdateInProgress(false);
                }
            }

            Logger2.debug(TAG, "Entering ---- KN_StartEngine() -----");
            NetworkEventManager.getInstance().disableSpeaker();
            NetworkEventManager.getInstance().enableSpeaker();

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
                GlobalSettingsAgent.doImageColorUpgrade().setClientFsPending(true);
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
                    .doImageColorUpgrade().setUserProfiles(new JSONArray());
            state = 3;
            EventTracker.getInstance().notifyEvent(9);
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
                GlobalSettingsAgent.doImageColorUpgrade().setClientFsPending(true);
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
}

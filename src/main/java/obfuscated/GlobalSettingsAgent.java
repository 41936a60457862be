package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.speech.tts.TextToSpeech;

import com.kn.jni.IP_family_e;
import com.kn.jni.KN_CALL_COMMENCEMNT_MODE;
import com.fenmezo.PocApplication;
import com.fenmezo.jni.JNIBridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static members are shared by all code whatever instance it holds, while instance members only
 * matter on the object handed out by getInstance; the public constructor can build other objects,
 * and those have their own separate copies of every instance field.
 */
public class GlobalSettingsAgent {

    /** Reference to the singleton. Guarded by synchronized statement */
    public static GlobalSettingsAgent instance = null;

    /**
     * Read and written through the static accessors below, which log every access; the static
     * callCameAfterSwipeKill() further down reads it without logging.
     */
    public static boolean callCameAfterSwipeKill = false;

    /**
     * Holds the first object of the first inner array passed to parseSyncCallRecord, or null once
     * an empty inner array arrives; canMakeCallToCde refuses to hand a call over while it is null.
     */
    public static JSONObject syncCallRecord;

    /**
     * While true, canMakeCallToCde refuses the handoff and resets callTriggerToCde to false.
     */
    public static boolean ringing = false;

    /**
     * The last decision stored by canMakeCallToCde: true after a successful check, false after a
     * failed main check, and left unchanged when only the lock-screen test fails.
     */
    public static boolean callTriggerToCde = false;

    /**
     * Counts like an active activity in canMakeCallToCde: when either is true the handoff also
     * needs the lock-screen setting from SettingsMgr to be on.
     */
    public static boolean deviceLocked = false;

    /**
     * Any true value here makes canMakeCallToCde fail its main check and clear callTriggerToCde.
     */
    public static boolean callBlocked = false;

    /**
     * All five level flags start true, so every level is on until applyLogLevel runs with a stored
     * level from 1 to 5; levels 0 or above 5 leave them as they are.
     */
    public static boolean infoLogEnabled = true;

    public static boolean warningLogEnabled = true;

    public static boolean errorLogEnabled = true;

    public static boolean fatalLogEnabled = true;

    public static boolean debugLogEnabled = true;

    /** Log file output on ("logger.enable"); read by Logger2. */
    public static boolean isRinging = true;

    /** Console output to Android's Log on ("console.enable"); read by Logger2. */
    public static boolean isFalseStub = false;

    // Flags and values the rest of the app reads and writes here (settings, states of the call,
    // the network and the devices), named as the callers name them.
    public static String activationStatusText = "";
    public boolean active = false;
    public static JSONArray ACTIVE_CALLS = null;
    public static boolean alertTonePlaying = false;
    public boolean altNetworkEnabled = false;
    public boolean apnFrameworkEnabled = false;
    public boolean apnXmlParsed = false;
    public static String appInitComplete;
    public static boolean appInitialized = false;
    public static boolean appPaused = false;
    public static boolean appStartedFromBootup = false;
    public static boolean attachContext = false;
    public boolean audioProfileApplied = false;
    public boolean audioProfileSet = false;
    public static boolean audioSessionActive = false;
    public static boolean belowAndroidN = false;
    public boolean bindToImsNetwork = false;
    public static String btDeviceName = "";
    public boolean btDisconnectPending = false;
    public static boolean callActive = false;
    public static boolean callInitiationTonePlayedInBt = false;
    public static boolean callScreenShown = false;
    public static boolean callSessionActive = false;
    public static boolean campedGroupEnabled = false;
    public boolean cbsNetworkSupported = false;
    public boolean cbsSocketEnabled = false;
    public boolean cdeNotified = false;
    public boolean cellChangeTracking = false;
    public int cellMode = 0;
    public boolean cellularOverrideNetwork = false;
    public static boolean clearLaunchedFlag = false;
    public static String connectedHeadsetName = "";
    public static boolean cqiTrackingEnabled = false;
    /**
     * Three separate fields with the same starting action; writing one does not change the others.
     */
    public static ActionType CURRENT_ACTION = ActionType.ENUM_ACTION_NORMAL;
    public static ActionType CURRENT_ACTION_TYPE = ActionType.ENUM_ACTION_NORMAL;
    public static ActionType currentActionType = ActionType.ENUM_ACTION_NORMAL;
    public static boolean dataConnectionDown = false;
    public boolean dedicatedBearerEnabled = false;
    public boolean dedicatedBearerPreferred = false;
    public boolean dedicatedNetworkActive = false;
    public static String dedicatedNetworkName = "";
    public boolean dedicatedNetworkRequired = false;
    public boolean defaultFeatureSupported = false;
    public boolean defaultPtxNetworkEnabled = false;
    public boolean defaultPtxNetworkSuppressed = false;
    public static boolean delayNextHeadsetTone = false;
    public static boolean deleteCblDatabase = false;
    public boolean dropOutO2OGuardEnabled = false;
    public static boolean emergencyCallsAlertsEnabled = false;
    public static boolean emergencyInProgress = false;
    public static boolean FLIP_CLOSE_PENDING = false;
    public static String flipState = "";
    public static boolean floorGranted = false;
    public boolean forceNetworkBinding = false;
    public static boolean forceSpeakerRoute = false;
    public static boolean getUserOptedIn = false;
    public static JSONArray HELD_CALLS = null;
    public static boolean highPriorityNetworkRegistered = false;
    public static boolean historyNotificationEnabled = false;
    public int homeApnType = 0;
    public static boolean ignorePttDuringCall = false;
    public static String imsApnName = "";
    public boolean imsEnabled = false;
    public boolean imsNetworkSupported = false;
    public static boolean inCallCqiEnabled = false;
    public static boolean indexSelectionEnabled = false;
    public static boolean indexSupported = false;
    public boolean inetAvailable = false;
    public static boolean initAvatarPath = false;
    public static boolean interopEnabled = false;
    public static boolean IS_ALERT_NOTIFICATION_PENDING = false;
    public static boolean IS_APP_IN_FOREGROUND = false;
    public static boolean IS_APP_INITIALIZED = false;
    public static boolean IS_CALL_ACTIVE = false;
    public static boolean IS_CALL_END_DECLARE_EMRG = false;
    public static boolean IS_CALL_PREEMPTED = false;
    public static boolean IS_CALL_PREEMPTION_IN_PROGRESS = false;
    public static boolean IS_FLIP_OPEN = false;
    public static boolean IS_FLOOR_ACQUIRED = false;
    public static boolean IS_FLOOR_REQUEST_BLOCKED = false;
    public static boolean IS_HANDS_FREE_MODE = false;
    public static boolean IS_IN_CALL = false;
    public static boolean IS_NOTIFICATION_SHOWN = false;
    public static boolean IS_PTT_DISABLED = false;
    public static boolean IS_PTT_KEY_BLOCKED = false;
    public static boolean IS_SCREEN_DISPLAY_OFF = false;
    public static boolean IS_SCREEN_OFF = false;
    public static boolean IS_STARTED_IN_BACKGROUND = false;
    public static boolean isActivated = false;
    public static boolean isActivityRestarted = false;
    public static boolean isAlertInProgress = false;
    public static String isApnFrameworkForDevice;
    public static boolean isApnFrameworkForMap = false;
    public static boolean isApnFrameworkForPtt = false;
    public static boolean isAudioCallEnabled = false;
    public boolean isBleDeviceConnected = false;
    public static boolean isBroadcastCallIncoming = false;
    public static boolean isBtScoCalled = false;
    public static boolean isBtSocketTimerNotRequired = false;
    public static boolean isCallActive = false;
    public static boolean isCallPending = false;
    public static boolean isCallUnderway = false;
    public static boolean isCdeConnectionActive = false;
    public boolean isCDENeedsToBeNotified = false;
    public static boolean isCdeTransportConnected = false;
    public static boolean isClientDeactivated = false;
    public static boolean isDeviceSwitchingAllowed = false;
    public static boolean isDrxfsSetOnFwUpgrade = false;
    public static boolean isEulaChanged = false;
    public static boolean isEventTriggeredFromEei = false;
    public static boolean isExplicitUserFlag = false;
    public static boolean isFullDuplexCall = false;
    public static String isGattReceiverRegistered = "";
    public static boolean isImsDevice = false;
    public boolean isImsDisabled = false;
    public static boolean isImsRestrictionOn = false;
    public static boolean isInQueue = false;
    public static boolean isKapUsbConnected = false;
    public static String isLocationAllowed = "";
    public static boolean isLoggedIn = false;
    public static boolean isLoginInProgress = false;
    public static boolean isLogWarnOrOther = false;
    public static boolean isManualLogout = false;
    public static boolean isMcpttDedicated = false;
    public static boolean isMcVideoEnabled = false;
    public static boolean isMcVideoTimeoutEnabled = false;
    public static boolean isMediaCallActive = false;
    public static boolean isNetworkPowerOn = false;
    public static boolean isOIDCPageActionNeeded = false;
    public boolean isPlayPreviewTone = false;
    public static boolean isPreferWifi = false;
    public static boolean isPrivateUserLogin = false;
    public static boolean isPttCallCancelledRecording = false;
    public static boolean isPttDedicatedOff = false;
    public static boolean isPttDedicatedOn = false;
    public boolean isPTTTrafficDedicated = false;
    public boolean isPtxPending = false;
    public boolean isPtxSending = false;
    public static boolean isSettingsDataGivenToUiFlag = false;
    public static boolean isSosKeyPressed = false;
    public static boolean isSpeakerForced = false;
    public static boolean isSubLcdAlertEnabled = false;
    public static boolean isTrafficAllowed = false;
    public static boolean isTrueStub = false;
    public static boolean isUserSettingsRetained = false;
    public static boolean isVibrateCallOn = false;
    public static boolean isWindowFocused = false;
    public static int isXcapCouchEnabled = 0;
    public static ActionType landingPageAction = ActionType.ENUM_ACTION_NORMAL;
    public static LandingPage landingPageType;
    public long lastLoginTime = 0L;
    public static boolean launchOnPttKey = false;
    public static boolean launchPending = false;
    public static boolean locationDialogShown = false;
    public boolean locationPublishInProgress = false;
    public static boolean locationSharingEnabled = false;
    public static boolean lockScreenPttEnabled = false;
    public static boolean makeCallToAlert = false;
    public boolean mcpttUser = false;
    public boolean mobileDataPreferred = false;
    public static boolean mobileHighPriorityEnabled = false;
    public static boolean mobileHighPriorityRegistered = false;
    public static boolean nativeTonePickerOpen = false;
    public boolean networkChangeTracking = false;
    public boolean networkSwitchEnabled = false;
    public static boolean noOpFlag = false;
    public static boolean noOpSettingStringSetter = false;
    public static long noOpV2b = 0L;
    public boolean nwkRoamingStateEnabled = false;
    public boolean o2oFeatureEnabled = false;
    public static boolean oneTouchCallPending = false;
    public static boolean openingExternalFile = false;
    public static long pendingSmsId = 0L;
    public static boolean postAlertMode = false;
    public static boolean preCallCqiEnabled = false;
    public static boolean presenceEnabled = false;
    public int primaryMode = 0;
    public int primaryNetworkMode = 0;
    public int primaryNetworkType = 0;
    public static boolean privacyOptPending = false;
    public static boolean pttKeyBlocked = false;
    public static ActionType pttKeyCurrentMode = ActionType.ENUM_ACTION_NORMAL;
    public static boolean pttKeyFlag = false;
    public static boolean pttKeyReceived = false;
    public int ptxAltNetworkMode = 0;
    public boolean ptxDedicatedNetwork = false;
    public boolean ptxDefaultNetwork = false;
    public boolean ptxDefaultNetworkActive = false;
    public boolean ptxDefaultNetworkBlocked = false;
    public boolean ptxEnabled = false;
    public boolean ptxNetworkEnabled = false;
    public int ptxNetworkMode = 0;
    public boolean ptxOverDefaultNetworkEnabled = false;
    public boolean ptxOverWifi = false;
    public boolean ptxPending = false;
    public boolean ptxSentOverDefault = false;
    public int radioHandover05 = 0;
    public int radioHandover06 = 0;
    public boolean radioHandover11 = false;
    public static boolean resetApnParamsForMcpttUser = false;
    public static boolean restartedFromRecents = false;
    public int roamingApnType = 0;
    public boolean roamingBindEnabled = false;
    public boolean roamingForceDataEnabled = false;
    public int roamingForceDataMode = 0;
    public int roamingForceDataModeAlt = 0;
    public int roamingModeA = 0;
    public int roamingModeB = 0;
    public boolean roamingTracking = false;
    public int roamingWatchFlag = 0;
    public static boolean rotateBitmap = false;
    public static boolean rotateImageIfRequired = false;
    public int secondaryNetworkMode = 0;
    public int secondaryNetworkType = 0;
    public static boolean selectedIndexCallActive = false;
    public int serviceStateWatchFlag = 0;
    public static boolean setAlertTones = false;
    public static boolean setArrayList = false;
    public static boolean setAsymmetricDbKey = false;
    public static boolean setAsymmetricKeyStatus = false;
    public static boolean setAvatarDesignChanged = false;
    public static boolean setBtScoCalled = false;
    public static String setBtScoConnectedState = "";
    /** The boolean the activation success clears (not the OIDC request link above). */
    public static boolean setBtScoConnectedStateFlag = false;
    public static String setBtSocketTimerNotRequired = "";
    public static String setCallCameAfterSwipekill = "";
    public static String setCallCommencementMode;
    public static long setCallInProgress = 0L;
    public static boolean setCallMadeCde = false;
    public static boolean setCallTriggerToCde = false;
    public static int setClientTypeEnum = 0;
    public static int setClientTypeWithPref = 0;
    public static long setDeviceMapTraffic = 0L;
    public static boolean setDevicePtxTraffic = false;
    public static boolean setDoImageColorUpgrade = false;
    public static boolean setDrxfsOnFwUpgrade = false;
    public static JSONArray setFlagD;
    public static boolean setFlagF = false;
    public static boolean setFlagG = false;
    public static boolean setFlagH = false;
    public static boolean setFlagL = false;
    public static boolean setFlagM = false;
    public static boolean setFlagO = false;
    public static boolean setGattReceiverRegistered = false;
    public static boolean setGcmSenderIdField = false;
    public static boolean setGcmSenderIdFromString = false;
    public static JSONObject setImsRestriction;
    public static boolean setImsRestrictionFromInt = false;
    public static JSONArray setIpFamily;
    public static JSONArray setIsCdeTransportConnected;
    public static boolean setLaunchCallActivityAllowed = false;
    public static boolean setLoginInProgress = false;
    public static int setLoginType = 0;
    public static TextToSpeech setMcpttUserBitPref;
    public static boolean setNoOpT = false;
    public static boolean setRequestLocationFlag = false;
    public static JSONArray setSdkPlatformId;
    public static boolean setUserSwitchingToExplicit = false;
    public static boolean skipPttKeyHandling = false;
    public boolean smPrdFeatureSupported = false;
    public boolean socketBindingEnabled = false;
    public boolean socketFactoryEnabled = false;
    public static boolean SPEAKER_TOGGLED = false;
    public static boolean speakerModeEnabled = false;
    public static boolean statusMessageEnabled = false;
    public static boolean STAY_IN_FOREGROUND = false;
    public static boolean subLcdAlertPending = false;
    public static boolean subLcdDisabled = false;
    public static boolean subLcdDisplayOff = false;
    public static boolean subLcdEmergencyActive = false;
    public static boolean subLcdNotificationActive = false;
    public static boolean subScreenOff = false;
    public static boolean suppressInCallTones = false;
    public static boolean talkgroupScanEnabled = false;
    public boolean toneSelectionUpdated = false;
    public static boolean trafficAllowed = false;
    public static String updateLogLevel = "";
    public static boolean updateRoamingTraffic = false;
    public static boolean userCheckEnabled = false;
    public static boolean VOLUME_CHANGED = false;
    public int wifiMode = 0;
    public boolean wifiOverrideNetwork = false;

    /**
     * Static, so setBtScoConnectedState on any instance changes the value every caller sees.
     */
    public static int btScoConnectedState = 0;

    public static boolean restrictedMode = false;

    /**
     * Starts true and nothing in this class writes it, so isServiceEnabled reports true unless
     * other code assigns the field.
     */
    public static boolean serviceEnabled = true;

    public static int metricoSupport = 0;

    public static boolean couchEnabled = false;

    /**
     * Static timer values; setSgwhbTimer and the getters log the value on each access, and
     * getSgwHaTimer reads cblHaTimer, not this one.
     */
    public static int sgwhbTimer = 0;

    public static int cblHaTimer = 0;

    /**
     * getMaxAttachmentFileSize picks between these two by the current network bearer, falling back
     * to the Wi-Fi value for any bearer other than 3G.
     */
    public static long maxAttachmentSizeWifi = 0L;

    public static long maxAttachmentSize3g = 0L;

    /**
     * Static and starts as the string "0"; setConfigValue and noOpSettingStringSetter both replace
     * it.
     */
    public static String configValue = "0";

    /**
     * In-memory copy only; getClientType reads the stored preference instead, so the two can
     * differ until setClientType writes both.
     */
    public ClientType clientType;

    public boolean vlms;

    public boolean doImageColorUpgrade;

    public IP_family_e ipFamily;

    public CarrierMode carrier;

    public String ipAddress;

    public boolean apnSwitchSucceeded;

    public boolean gattReceiverRegistered = false;

    public boolean uiRequestedPeriodicLocation = false;

    public String gcmSenderId = "YOUR_GCM_SENDER_ID";

    public boolean userSwitchingToExplicit = false;

    public boolean explicitUser = false;

    public String selfMobileNumber = "";

    public boolean btScoCalled = false;

    public boolean optionEnabled = false;

    /**
     * Starts at the invalid mode until setCallCommencementMode stores a real one.
     */
    public KN_CALL_COMMENCEMNT_MODE callCommencementMode = KN_CALL_COMMENCEMNT_MODE.KN_CALL_MODE_INVALID;

    public boolean discreteFlag = false;

    public boolean secondaryMode = false;

    public int mcVideoRingerValue = 0;

    public int remoteGpsLocDisplacement = 0;

    /**
     * The only location displacement with a non-zero start value; the other remote and self
     * displacements start at 0 or -1.
     */
    public int remoteNetworkLocDisplacement = 150;

    public int selfLocationDisplacement = 0;

    public boolean rawContactsRemovalRequired = false;

    /**
     * Starts as public and is replaced whenever getSubscriptionType reads a stored type or
     * setSelfSubscriptionType runs.
     */
    public Account2 subscriptionType = Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC;

    /**
     * Cached SharedPreferences handle; getVolumeControlLevel, isTutorialShown and loadSettings
     * reopen and overwrite it each time they run.
     */
    public SharedPreferences preferences = null;

    /**
     * Captured once when the object is built; if the application context was still null then,
     * methods that check context skip their work and the others throw, until setContext reads the
     * application context again.
     */
    public Context context = PocApplication.appContext;

    public String campGroupId = "";

    public String storeMcc = "";

    public String storeMnc = "";

    public String avatarDirPath = "";

    /**
     * Filled lazily by loadAlertTones from the "alert_tones" asset folder; once it is non-null it
     * is never rebuilt.
     */
    public JSONArray alertTones = null;

    public String callIdentifier = null;

    public boolean syncFlag = false;

    public boolean previousGpsProviderStatus = false;

    public boolean previousNetworkProviderStatus = false;

    /**
     * The device and default traffic values start at -1; isApnFrameworkForPtt,
     * isApnFrameworkForPtx and isApnFrameworkForMap treat only the value 1 as dedicated, so -1
     * counts as not dedicated.
     */
    public int devicePttTraffic = -1;

    public int devicePtxTraffic = -1;

    public int deviceMapTraffic = -1;

    public int deviceDedicatedApn = -1;

    /**
     * Device models that use the device APN configuration; isApnFrameworkToBeUsedForDevice
     * compares the current model against this list, and null means no list was given.
     */
    public ArrayList<String> deviceModels = null;

    /**
     * Chooses between the device and the default traffic values; set true by
     * isApnFrameworkToBeUsedForDevice and cleared only by the two MCPTT user methods.
     */
    public boolean apnFrameworkForDevice = false;

    public int defaultPttTraffic = -1;

    public int defaultPtxTraffic = -1;

    public int defaultMapTraffic = -1;

    public int defaultDedicatedApn = -1;

    /**
     * Besides its own getter, updateRoamingTraffic copies this value into
     * inDeviceRoamingFollowTrafficOn when the device configuration is in use.
     */
    public int selfGpsLocDisplacement = -1;

    /**
     * updateRoamingTraffic copies this value into inGenericRoamingFollowTrafficOn when the default
     * configuration is in use.
     */
    public int ptxSegregation = -1;

    /**
     * The three dedicated-traffic results that decideTraffic combines; they are recomputed only by
     * resetApnParamsForMcpttUser and validateApnSwitchForMcpttUser here.
     */
    public boolean pttTrafficDedicated = false;

    public boolean ptxTrafficDedicated = false;

    public boolean mapTrafficDedicated = false;

    /**
     * Outputs of decideTraffic; at most one of the two bind flags is set by any of its branches,
     * and a mixed traffic set may leave both false with cdeNeedsToBeNotified true.
     */
    public boolean bindProcessToDedicatedNetwork = false;

    public boolean bindProcessToDefaultNetwork = false;

    public boolean cdeNeedsToBeNotified = false;

    /**
     * A value of 1 in either field lets decideTraffic switch to the default network when roaming
     * ends, and allows its extra CDE notifications.
     */
    public int inDeviceRoamingFollowTrafficOn = -1;

    public int inGenericRoamingFollowTrafficOn = -1;

    public boolean tokenGenerated = false;

    public boolean eventFlag = false;

    public int secureTrafficSeparationState = 0;

    public int trafficSegregation = -1;

    public boolean defaultEnabled = true;

    /**
     * Starts as an empty array; getUserProfilesList reads its length, so storing null here makes
     * that getter throw.
     */
    public JSONArray userProfilesList = new JSONArray();

    public boolean cdeTransportConnected = false;

    public boolean loggedIn = false;

    public boolean upgradeVersion = false;

    public boolean resetLocConfigFlag = false;

    public boolean kapUsbConnected = false;

    public boolean mcpttUserBit = false;

    public boolean loginInProgress = false;

    public boolean settingsDataGivenToUi = false;

    public boolean locPublishInProcess = false;

    /**
     * Starts true, unlike most flags in this class.
     */
    public boolean eventTriggeredFromEei = true;

    public boolean onResumeCalled = false;

    public boolean callInProgress = false;

    public boolean btSocketTimerNotRequired = false;

    /**
     * Builds an empty holder; callers normally go through getInstance so that everyone shares one
     * object.
     */
    public GlobalSettingsAgent() {
    }

    public static boolean isCstdToolEnabled() {
        return AppEngOptionMgr.getInstance().isCstdToolSupportEnabled();
    }

    public static boolean isCallCameAfterSwipeKill() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isCallCameAfterSwipekill " + callCameAfterSwipeKill);
        return callCameAfterSwipeKill;
    }

    public static void setCallCameAfterSwipeKill(boolean callCameAfterSwipeKill) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setCallCameAfterSwipekill " + callCameAfterSwipeKill);
        GlobalSettingsAgent.callCameAfterSwipeKill = callCameAfterSwipeKill;
    }

    /**
     * Whether the pending sync call was handed to the CDE.
     */
    public static boolean isCallTriggerToCde() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", " isCallTriggerToCde :=> " + callTriggerToCde);
        return callTriggerToCde;
    }

    public static void setCallTriggerToCde(boolean callTriggerToCde) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", " setCallTriggerToCde :=> " + callTriggerToCde);
        GlobalSettingsAgent.callTriggerToCde = callTriggerToCde;
    }

    /**
     * Returns the stored sync call record, or null if there is none.
     *
     * @return
     */
    public static JSONObject getSyncCallRecord() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getSyncCallRecord :=> " + syncCallRecord);
        return syncCallRecord;
    }

    /**
     * Reads records as an array of arrays and keeps only the first object of the first inner
     * array: for [[{a},{b}],[{c}]] it stores {a}. A null argument leaves syncCallRecord unchanged,
     * an empty first inner array sets it to null, and a first element that is not an array throws
     * inside the try, which is caught so the old record stays.
     */
    public static void parseSyncCallRecord(JSONArray records) {
        JSONObject syncCallJob = null;
        JSONArray callArray = null;
        // Only built so the chosen record can be logged as JSON; nothing else reads it.
        JSONArray syncCallRecords = new JSONArray();
        try {
            if (records != null) {
                callArray = records.getJSONArray(0);
                if (callArray != null && callArray.length() > 0) {
                    syncCallJob = callArray.getJSONObject(0);
                    syncCallRecords.put(syncCallJob);
                    Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "SYNC_CALL_RECORD : " + JsonUtils.toJsonString(syncCallRecords));
                    syncCallRecord = syncCallJob;
                } else {
                    Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "SYNC_CALL_RECORD : " + "null");
                    syncCallRecord = null;
                }
            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setLocationDisplacement =: ");

        }
    }

    /**
     * Checks whether the pending sync call may be handed to the CDE and records
     * the result.
     *
     * @return
     */
    public static boolean canMakeCallToCde() {
        GlobalSettingsAgent globalSettingAgent = GlobalSettingsAgent.getInstance();
        UiEventStateMachine uiStateMachine = UiEventStateMachine.getInstance();
        boolean setDeviceVolumeToLowest = true;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getCanMakeCallToCde :=> isRinging=> " + isRinging());
        // True when an activity is active or the device is locked, false only when neither holds;
        // for example, app in the foreground gives true.
        setDeviceVolumeToLowest = (!(ActivityTracker.getInstance().isActive() || deviceLocked)) ? false : true;
        boolean mtcEnabled = SettingsMgr.getInstance().isLockScreenEnabled();
        if ((null != getSyncCallRecord()) && (!callBlocked) && !(ApiManager.getInstance().isDeviceOnGsmCall()) && !isRinging()
                && globalSettingAgent.isCdeTransportConnected() && (uiStateMachine.getState() == 2)
                && (!CallSessionManager.getInstance().isOutgoingCallTriggered()) && uiStateMachine.isUiInitDone()
                && (!globalSettingAgent.isCallInProgress())) {
            // With the app in the foreground and the lock-screen setting off this test fails; it
            // passes when no activity is active and the device is unlocked, or whenever the
            // lock-screen setting is on.
            if ((!setDeviceVolumeToLowest) || mtcEnabled) {
                // Set call is triggered from CDE
                setCallTriggerToCde(true);
                return true;
            }
        } else {
            // Reset is call triggered to CDE
            setCallTriggerToCde(false);
        }
        return false;
    }

    public static boolean isRinging() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isRinging :=> " + ringing);
        return ringing;
    }

    public static void setRinging(boolean ringing) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setRinging : ringing=> " + ringing);
        GlobalSettingsAgent.ringing = ringing;
    }

    /**
     * Synchronized, so two threads calling at once cannot both see null and build two objects; the
     * first call builds the object and thereby captures the application context into its context
     * field.
     */
    public static synchronized GlobalSettingsAgent getInstance() {
        /* intialize that class */
        if (instance == null) {
            instance = new GlobalSettingsAgent();
        }
        return instance;
    }

    /**
     * Both branches read the same setting name and treat a missing value as 0, so any non-zero
     * value means airplane mode is on; only the settings table differs by API level.
     */
    public static boolean isAirplaneModeOn(Context context) {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    public int getSelfGpsLocDisplacement() {
        return selfGpsLocDisplacement;
    }

    /**
     * Shares the object lock with setBtScoCalled, so a read never sees a half-finished write from
     * that setter.
     */
    public synchronized boolean isBtScoCalled() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isBTScoCalled :" + btScoCalled);
        return btScoCalled;
    }

    /**
     * This api checks whether user has opted in or not through app
     */
    public int getUserOptInValue() {
        // Stays 0 when the key is missing or the preference file cannot be opened, since the
        // exception is caught and only logged.
        int userOptInValue = 0;
        try {
            userOptInValue = EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new")
                    .getInt("user.optIn", 0);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---isUserOptedIn: " + userOptInValue);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---Exception in isUserOptedIn---" + e.getMessage());
        }
        return userOptInValue;
    }

    /**
     * commit writes synchronously; any failure is logged and the stored value stays as it was.
     */
    public void setUserOptIn(int userOptInValue) {
        try {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---Entering setUserOptIn---" + userOptInValue);
            Editor edit = EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new")
                    .edit();
            edit.putInt("user.optIn", userOptInValue);
            edit.commit();
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---Exception in setUserOptIn---" + e.getMessage());
        }
    }

    public void setDoImageColorUpgrade(boolean doImageColorUpgrade) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------setDoImageColorUpgrade---------" + doImageColorUpgrade);
        this.doImageColorUpgrade = doImageColorUpgrade;
    }

    public void setRemoteGpsLocDisplacement(int remoteGpsLocDisplacement) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setRemoteGpsLocDisplacement =: " + remoteGpsLocDisplacement);
        this.remoteGpsLocDisplacement = remoteGpsLocDisplacement;
    }

    public boolean getDoImageColorUpgrade() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------getDoImageColorUpgrade---------" + doImageColorUpgrade);
        return doImageColorUpgrade;
    }

    /**
     * All three checks read stored preferences on each call: activated, not manually logged out,
     * and a network request still required, which defaults to true when never set.
     */
    public boolean isClientReadyToConnect() {
        return (getInstance().isActivated() && (!getInstance().isManualLogout()) && getInstance().isNetworkRequestRequired());
    }

    /**
     * This method gets the XCAP & COUCH enabled, true signifies them to be
     * enabled else disabled
     * 
     * @return
     */
    public boolean isXcapCouchEnabled() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "is_XCAP_COUCH_ENABLED :" + couchEnabled);
        return couchEnabled;
    }

    /**
     * This method sets the XCAP & COUCH enabled, true signifies them to be
     * enabled else disabled
     * 
     * @param setFlag
     */
    public void setCouchEnabled(boolean setFlag) {
        // Writes the static flag, so every instance and every alias that reads couchEnabled sees
        // the change at once.
        couchEnabled = setFlag;
    }

    public void setEmailId(String val) {
        AppEngOptionMgr.getInstance().setEmailId(val);
    }

    public void setRemoteNetworkLocDisplacement(int remoteNetworkLocDisplacement) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setLocationDisplacement =: " + remoteNetworkLocDisplacement);
        this.remoteNetworkLocDisplacement = remoteNetworkLocDisplacement;
    }

    public String getEmail() {
        return AppEngOptionMgr.getInstance().getEmailId();
    }

    public boolean isBtSocketTimerNotRequired() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isBtSocketTimerNotReqd:=== " + btSocketTimerNotRequired);
        return btSocketTimerNotRequired;
    }

    public void setBtSocketTimerNotRequired(boolean btSocketTimerNotRequired) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setBtSocketTimerNotReqd:=== " + btSocketTimerNotRequired);
        this.btSocketTimerNotRequired = btSocketTimerNotRequired;
    }

    public void setSgwhbTimer(int timerValue) {
        GlobalSettingsAgent.sgwhbTimer = timerValue;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setSGWHBTTimer :" + sgwhbTimer);
    }

    public int getSgwhbTimer() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getSGWHBTTimer :" + sgwhbTimer);
        return sgwhbTimer;
    }

    public int getCblHaTimer() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getCBLHATimer :" + cblHaTimer);
        return cblHaTimer;
    }

    public synchronized void setBtScoCalled(boolean state) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setBTScoCalled :" + state);
        this.btScoCalled = state;
    }

    public void setOptionEnabled(boolean optionEnabled) {
        this.optionEnabled = optionEnabled;
    }

    public boolean isOptionEnabled() {
        return optionEnabled;
    }

    public KN_CALL_COMMENCEMNT_MODE getCallCommencementMode() {
        return callCommencementMode;
    }

    public void setCallCommencementMode(KN_CALL_COMMENCEMNT_MODE callCommencementMode) {
        this.callCommencementMode = callCommencementMode;
    }

    /**
     * Reads only the stored "msisdn" value and ignores the in-memory selfMobileNumber; returns ""
     * when nothing is stored or the read fails.
     */
    public synchronized String getSelfMobileNumber() {
        String selfPrefNumber = "";
        try {
            selfPrefNumber = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
                    .getString("msisdn", "");
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getSelfMobileNumber:: in pref ----" + selfPrefNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selfPrefNumber;
    }

    /**
     * A null argument takes the number from the CDE interface label instead. The result is stored
     * only when it is non-null, non-empty and not "0", yet the in-memory value is updated and
     * returned in every case; for "0" the method returns "0" while the stored number stays
     * unchanged.
     */
    public synchronized String setSelfMobileNumber(String mobileNumber) {
        try {
            if (mobileNumber == null) {
                selfMobileNumber = ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).getLabel();
            } else {
                selfMobileNumber = mobileNumber;
            }
            if ((selfMobileNumber != null) && (!selfMobileNumber.equals("")) && (!selfMobileNumber.equals("0"))) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setSelfMobileNumber :: " + selfMobileNumber);
                Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
                edit.putString("msisdn", selfMobileNumber);
                edit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selfMobileNumber;
    }

    public synchronized String getSelfMobileNumberFallback() {

        // Tries the in-memory number, then the stored number, then the line number from
        // AppVersionInfo. The result is returned even if all three are empty or null.
        String selfPrefNumber = selfMobileNumber;
        // The preference and line-number fallbacks run only when the in-memory number is null or
        // empty; otherwise it is returned at once without touching preferences.
        if ((selfPrefNumber == null) || (selfPrefNumber.equals(""))) {
            try {
                selfPrefNumber = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
                        .getString("msisdn", "");
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getSelfMobileNumber:: in pref ----" + selfPrefNumber);
                if ((selfPrefNumber == null) || (selfPrefNumber.equals(""))) {
                    selfPrefNumber = AppVersionInfo.getInstance().getLineNumber();
                    Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getSelfMobileNumber:: " + selfPrefNumber);
                }
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "Exiting getSelfMobileNumber selfPrefNumber:" + selfPrefNumber);
                return selfPrefNumber;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the in-memory number was already set, or after an exception in the
        // fallback, in which case it returns that empty or null value.
        return selfMobileNumber;
    }

    public boolean isCdeTransportConnected() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isIsCDETransportConnected : isCDETransportConnected => " + cdeTransportConnected);
        return cdeTransportConnected;
    }

    /**
     * The transport state read by canMakeCallToCde as one of its handoff conditions.
     */
    public void setCdeTransportConnected(boolean status) {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setIsCDETransportConnected : isCDETransportConnected => " + status);
        cdeTransportConnected = status;
    }

    public void setGcmSenderId(String gcmSenderID) {

        gcmSenderId = gcmSenderID;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "GCM_SENDER_ID:" + gcmSenderId);
    }

    public String getGcmSenderId() {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "gettGCMSenderId:" + gcmSenderId);
        return gcmSenderId;
    }

    public void setExplicitUser(boolean isExplicit) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setExplicitUser:" + isExplicit);
        explicitUser = isExplicit;
    }

    public boolean isExplicitUser() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isExplicitUser:" + explicitUser);
        return explicitUser;
    }

    public void setSecondaryMode(boolean flag) {
        secondaryMode = flag;
    }

    public boolean isSecondaryMode() {
        return secondaryMode;
    }

    /**
     * Stores the numeric value under "application.client.type" when a context exists, then updates
     * the in-memory copy; a null argument throws when getValue is called for the log, even without
     * a context.
     */
    public void setClientType(ClientType enumClientType) {

        if (context != null) {
            SharedPreferences settings = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            settings.edit().putInt("application.client.type", enumClientType.getValue()).commit();
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------setClientType()---Client Type: " + enumClientType.getValue());
        setEnumClientType(enumClientType);
    }

    public void storeIntValue(int clientType) {
        String ClientTypeValue = "" + (clientType);

    }

    public ClientType getEnumClientType() {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getEnumClientType " + clientType);
        return clientType;
    }

    /**
     * Converts the stored number back through ClientType.fromValue without updating the in-memory
     * field; with no context or no stored value it converts 0.
     */
    public ClientType getClientType() {
        ClientType clientTypeEnum = ClientType.ENUM_INVALID_CLIENT_TYPE;
        int clientTypeInt = 0;

        if (context != null) {
            SharedPreferences settings = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            clientTypeInt = settings.getInt("application.client.type", 0);

        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getClientType shared preference value:" + clientTypeInt);
        clientTypeEnum = ClientType.fromValue(clientTypeInt);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getClientType clientTypeEnum: " + clientTypeEnum);
        return clientTypeEnum;
    }

    public final void setEnumClientType(ClientType enumClientType) {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setEnumClientType " + enumClientType);
        clientType = enumClientType;
    }

    public String getCampGroupId() {
        return campGroupId;
    }

    public void setCampGroupId(String campGroupId) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------setCampGroupID  = " + campGroupId);
        this.campGroupId = campGroupId;
    }

    public String getStoreMcc() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getStoreMCC= " + storeMcc);
        return storeMcc;
    }

    public void setStoreMcc(String storeMcc) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "MCC From Platform = " + storeMcc);
        this.storeMcc = storeMcc;
    }

    public String getStoreMnc() {
        return storeMnc;
    }

    public void setStoreMnc(String storeMnc) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "MNC From Platform = " + storeMnc);
        this.storeMnc = storeMnc;
    }

    public String getApplicationName(Context context) {
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final int stringId = applicationInfo.labelRes;
            // An application without a label resource uses its non-localized label; any exception,
            // such as that label being null, makes the method return null.
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        } catch (Exception ex) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getApplicationName: " + ex.getMessage());
            return null;
        }
    }

    public void setSelfLocationDisplacement(int selfLocationDisplacement) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setSelfLocationDisplacement =: " + selfLocationDisplacement);
        this.selfLocationDisplacement = selfLocationDisplacement;
    }

    public int getSelfLocationDisplacement() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "selfLocationDisplacement =: " + selfLocationDisplacement);
        return selfLocationDisplacement;
    }

    public int getRemoteNetworkLocDisplacement() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getRemoteNetworkLocDisplacement =: " + remoteNetworkLocDisplacement);
        return remoteNetworkLocDisplacement;
    }

    public int getRemoteGpsLocDisplacement() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getRemoteGpsLocDisplacement =: " + remoteGpsLocDisplacement);
        return remoteGpsLocDisplacement;
    }

    public void setCallIdentifier(String callIdenfier) {

        callIdentifier = callIdenfier;
    }

    public String getCallIdentifier() {

        return callIdentifier;
    }

    /**
     * In-memory only; isRegistered and isSessionActive return this same value.
     */
    public boolean isLoggedIn() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isLoggedIn status : " + loggedIn);
        return loggedIn;
    }

    public void setLoggedIn(boolean status) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setLoggedIn status : " + status);
        loggedIn = status;
    }

    public void setCarrier(CarrierMode carrierMode) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setCarrier : " + carrierMode);
        carrier = carrierMode;
    }

    public CarrierMode getCarrier() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getCarrier : " + carrier);
        return carrier;
    }

    /**
     * Returns false at once without a context. Otherwise mute is wanted only when all hold: silent
     * mode applies (always true here), the ringer is silent or vibrate or DND is on, the privacy
     * mode is not 2, and the device is not a tablet. Example: vibrate ringer, privacy mode 1, on a
     * phone gives true.
     */
    public boolean shouldPocCallVolumeMute() {
        if (context == null) {
            return false;
        } else {
            AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audiomanager.getRingerMode();

            if (isSilentModeApplicable()
                    && (((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)
                            || isDndModeEnabled())) && (getInstance().getPrivacyMode() != 2)
                    && !DeviceSpecificConfiguration.isTabletDevice()) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent",
                        "shouldPocCallVolumeMute() >> Silent mode applicable, POC call volume should be 0 or minimum possible");
                return true;
            } else {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "shouldPocCallVolumeMute() >> Silent mode not applicable");
                return false;
            }
        }
    }

    public JSONArray getAlertTones() {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------getAlertTones---------");
        // isNull(0) is also true for an empty array, but loadAlertTones rebuilds only when the
        // field is null, so an empty list stays empty.
        if ((alertTones == null) || (alertTones.isNull(0))) {
            loadAlertTones();
        }
        return alertTones;
    }

    /**
     * Needs a non-null context: only JSON and I/O errors are caught, so a missing context throws
     * to the caller.
     */
    public void loadAlertTones() {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------setAlertTones---------");
        if (alertTones == null) {
            alertTones = new JSONArray();
            try {
                String alertToneNames[] = context.getAssets().list("alert_tones");
                JSONObject alertToneObject;
                // Each asset file becomes one entry whose id is its index in the listing,
                // unchecked by default; for files a and b the ids are 0 and 1.
                for (int i = 0; i < alertToneNames.length; i++) {
                    Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "alertToneNames :: " + alertToneNames[i]);
                    alertToneObject = new JSONObject();
                    alertToneObject.put("alertName", alertToneNames[i]);
                    alertToneObject.put("alertId", i);
                    alertToneObject.put("checked", false);
                    alertTones.put(alertToneObject);
                }

            } catch (JSONException e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------setAlertTones()  = " + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------setAlertTones()  = " + e.getMessage());
                e.printStackTrace();
            }

        }
    }

    public boolean isPendingCfsState() {
        boolean cfsState = false;
        if (context != null) {
            try {
                // Defaults to false when the key is missing, the context is null, or the read
                // fails.
                cfsState = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean(
                        "CFSSTATEFLAG", false);
            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- getPendingCFSState Exception --------" + e.getMessage());
            }
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---------getPendingCFSState: cfsState " + cfsState + "-----------");
        return cfsState;
    }

    public void setPendingCfsState(final boolean state) {
        if (context != null) {
            try {
                Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
                edit.putBoolean("CFSSTATEFLAG", state);
                final boolean commit = edit.commit();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setPendingCFSState : -------- set Value is---------- " + state + "Success ?"
                        + commit);
            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setPendingCFSState Exception --------" + e.getMessage());
            }
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setPendingCFSState mContext is null --------");
        }
    }

    public boolean isDiscreteFlag() {
        return discreteFlag;
    }

    public void setDiscreteFlag(boolean discreteFlag) {
        this.discreteFlag = discreteFlag;
    }

    /**
     * The default (generic) traffic values; each getter logs the value on every read, which is why
     * the isApnFrameworkFor methods' repeated reads add log lines.
     */
    public int getDefaultPttTraffic() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "defaultPTTTraffic : " + defaultPttTraffic);
        return defaultPttTraffic;
    }

    public void setDefaultPttTraffic(int defaultPttTraffic) {
        this.defaultPttTraffic = defaultPttTraffic;
    }

    public int getDefaultPtxTraffic() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "defaultPTXTraffic : " + defaultPtxTraffic);
        return defaultPtxTraffic;
    }

    public void setDefaultPtxTraffic(int defaultPtxTraffic) {
        this.defaultPtxTraffic = defaultPtxTraffic;
    }

    public int getDefaultMapTraffic() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "defaultMapTraffic : " + defaultMapTraffic);
        return defaultMapTraffic;
    }

    public void setDefaultMapTraffic(int defaultMapTraffic) {
        this.defaultMapTraffic = defaultMapTraffic;
    }

    /**
     * The dedicated APN type of the device configuration; only 0 or 1 make the isApnFrameworkFor
     * methods use the device traffic values.
     */
    public void setDeviceDedicatedApn(int dedicatedApn) {
        deviceDedicatedApn = dedicatedApn;

    }

    public int getDeviceDedicatedApn() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "deviceDedicatedAPN : " + deviceDedicatedApn);
        return deviceDedicatedApn;
    }

    public int getDefaultDedicatedApn() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "defaultDedicatedAPN : " + defaultDedicatedApn);
        return defaultDedicatedApn;
    }

    public void setDefaultDedicatedApn(int defaultDedicatedApn) {
        this.defaultDedicatedApn = defaultDedicatedApn;
    }

    public int getDevicePttTraffic() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "devicePTTTraffic : " + devicePttTraffic);
        return devicePttTraffic;
    }

    public void setDevicePttTraffic(int devicePttTraffic) {
        this.devicePttTraffic = devicePttTraffic;
    }

    public ArrayList<String> getDeviceModels() {
        return deviceModels;
    }

    public void setDeviceModels(ArrayList<String> deviceModels) {
        this.deviceModels = deviceModels;
    }

    public int getDevicePtxTraffic() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "devicePTXTraffic : " + devicePtxTraffic);
        return devicePtxTraffic;
    }

    public void setDevicePtxTraffic(int devicePtxTraffic) {
        this.devicePtxTraffic = devicePtxTraffic;
    }

    public int getDeviceMapTraffic() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "deviceMapTraffic : " + deviceMapTraffic);
        return deviceMapTraffic;
    }

    public void setDeviceMapTraffic(int deviceMapTraffic) {
        this.deviceMapTraffic = deviceMapTraffic;
    }

    public void setMcVideoRingerValue(int mcVideoRingerValue) {
        this.mcVideoRingerValue = mcVideoRingerValue;

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setMcVideoRingerValue =: " + mcVideoRingerValue);

    }

    public int getMcVideoRingerValue() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getMcVideoRingerValue =: " + mcVideoRingerValue);
        return mcVideoRingerValue;
    }

    /**
     * Only ever sets apnFrameworkForDevice to true, when the current model is in the list; it
     * never sets it false, so an earlier true result stands until one of the MCPTT user methods
     * clears it.
     */
    public boolean isApnFrameworkToBeUsedForDevice() {
        if (getDeviceModels() != null) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isAPNFrameworkToBeUsedForDevice getDeviceModels().size() : " + getDeviceModels().size()
                    + " getDeviceModels().contains(DeviceSpecificConfiguration.getModel()) : "
                    + getDeviceModels().contains(DeviceSpecificConfiguration.getModel()));
        }
        if ((getDeviceModels() != null) && (!getDeviceModels().isEmpty()) && (getDeviceModels().size() > 0)
                && (getDeviceModels().contains(DeviceSpecificConfiguration.getModel()))) {
            apnFrameworkForDevice = true;
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isAPNFrameworkToBeUsedForDevice result : " + apnFrameworkForDevice);
        return apnFrameworkForDevice;
    }

    /**
     * Uses the device values when apnFrameworkForDevice is set and the device dedicated APN is 0
     * or 1, else the default values when the default dedicated APN is 0 or 1, else returns false.
     * Within the chosen set only a traffic value of exactly 1 gives true. Example: device flag
     * set, device APN 2, default APN 1, default PTT traffic 1 gives true through the default
     * branch.
     */
    public boolean isApnFrameworkForPtt() {
        boolean mIsAPNFrameworkToBeUsedForPTT = true;
        if (apnFrameworkForDevice && ((getDeviceDedicatedApn() == 0) || (getDeviceDedicatedApn() == 1))) {
            if (getDevicePttTraffic() != 1) {
                // repeated read only logs the value again
                getDevicePttTraffic();
                mIsAPNFrameworkToBeUsedForPTT = false;
            }
        } else if ((getDefaultDedicatedApn() == 0) || (getDefaultDedicatedApn() == 1)) {
            if (getDefaultPttTraffic() != 1) {
                getDefaultPttTraffic();
                mIsAPNFrameworkToBeUsedForPTT = false;
            }
        } else {
            mIsAPNFrameworkToBeUsedForPTT = false;
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "mIsAPNFrameworkToBeUsedForPTT result : " + mIsAPNFrameworkToBeUsedForPTT);
        return mIsAPNFrameworkToBeUsedForPTT;
    }

    /**
     * Same selection as isApnFrameworkForPtt, applied to the PTX traffic values.
     */
    public boolean isApnFrameworkForPtx() {
        boolean mIsAPNFrameworkToBeUsedForPTX = true;
        if (apnFrameworkForDevice && ((getDeviceDedicatedApn() == 0) || (getDeviceDedicatedApn() == 1))) {
            if (getDevicePtxTraffic() != 1) {
                // repeated read only logs the value again
                getDevicePtxTraffic();
                mIsAPNFrameworkToBeUsedForPTX = false;
            }
        } else if ((getDefaultDedicatedApn() == 0) || (getDefaultDedicatedApn() == 1)) {
            if (getDefaultPtxTraffic() != 1) {
                getDefaultPtxTraffic();
                mIsAPNFrameworkToBeUsedForPTX = false;
            }
        } else {
            mIsAPNFrameworkToBeUsedForPTX = false;
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "mIsAPNFrameworkToBeUsedForPTX result : " + mIsAPNFrameworkToBeUsedForPTX);
        return mIsAPNFrameworkToBeUsedForPTX;
    }

    /**
     * Same selection as isApnFrameworkForPtt, applied to the map traffic values.
     */
    public boolean isApnFrameworkForMap() {
        boolean mIsAPNFrameworkToBeUsedForMap = true;
        if (apnFrameworkForDevice && ((getDeviceDedicatedApn() == 0) || (getDeviceDedicatedApn() == 1))) {
            if (getDeviceMapTraffic() != 1) {
                // repeated read only logs the value again
                getDeviceMapTraffic();
                mIsAPNFrameworkToBeUsedForMap = false;
            }
        } else if ((getDefaultDedicatedApn() == 0) || (getDefaultDedicatedApn() == 1)) {
            if (getDefaultMapTraffic() != 1) {
                getDefaultMapTraffic();
                mIsAPNFrameworkToBeUsedForMap = false;
            }
        } else {
            mIsAPNFrameworkToBeUsedForMap = false;
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "mIsAPNFrameworkToBeUsedForMap result : " + mIsAPNFrameworkToBeUsedForMap);
        return mIsAPNFrameworkToBeUsedForMap;
    }

    public void setSelfGpsLocDisplacement(int selfGpsLocDisplacement) {
        this.selfGpsLocDisplacement = selfGpsLocDisplacement;
    }

    public int getPtxSegregation() {
        return ptxSegregation;
    }

    public void setPtxSegregation(int ptxSegregation) {
        this.ptxSegregation = ptxSegregation;
    }

    public String getAvatarDirPath() {
        return avatarDirPath;
    }

    /**
     * Updates only one of the two follow-traffic values; the other keeps its earlier value, and
     * decideTraffic acts if either equals 1.
     */
    public void updateRoamingTraffic() {
        if (apnFrameworkForDevice) {
            inDeviceRoamingFollowTrafficOn = getSelfGpsLocDisplacement();
        } else {
            inGenericRoamingFollowTrafficOn = getPtxSegregation();
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "mIsAPNFrameworkToBeUsedForRoaming inDeviceRoamingFollowTrafficOn : "
                + inDeviceRoamingFollowTrafficOn + "  inGenericRoamingFollowTrafficOn: " + inGenericRoamingFollowTrafficOn);
    }

    /**
     * Runs only with FeatureFlags.useINetForMcpttUser on. For an activated device-APN user whose stored
     * MCPTT pref is on and who is either a private login or an implicit login, it stops using the
     * device APN framework and falls back to the default APN values. Otherwise it clears the
     * stored MCPTT pref.
     */
    public void resetApnParamsForMcpttUser() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "resetAPNParamsForMCPTTUser called useINetForMCPTTUser Macro : "
                + FeatureFlags.useINetForMcpttUser);
        // With the feature flag off the method does nothing, not even clearing the stored MCPTT
        // preference.
        if (FeatureFlags.useINetForMcpttUser) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "resetAPNParamsForMCPTTUser() before reset isAPNFrameworkToBeUsedForDevice : "
                    + apnFrameworkForDevice + " isPTTTrafficDedicated : " + pttTrafficDedicated + " getDeviceDedicatedAPN : "
                    + getDeviceDedicatedApn() + " isMCPTTUserBitEnabled : " + mcpttUserBit + " getMCPTTUserbitPref : " + getMcpttUserBitPref()
                    + " isPrivateUserLogin : " + isPrivateUserLogin() + " getLoginType() : " + getLoginType());
            if (isActivated() && apnFrameworkForDevice && getMcpttUserBitPref()
                    && (isPrivateUserLogin() || (getLoginType() == DeviceLoginType.ENUM_DEV_LOGIN_IMPLICIT.getValue()))) {
                // Change flag apnFrameworkForDevice to false.
                apnFrameworkForDevice = false;
                setDevicePttTraffic(-1);
                setDevicePtxTraffic(-1);
                setDeviceMapTraffic(-1);
                pttTrafficDedicated = isApnFrameworkForPtt();
                ptxTrafficDedicated = isApnFrameworkForPtx();
                mapTrafficDedicated = isApnFrameworkForMap();
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "resetAPNParamsForMCPTTUser() after reset isPTTTrafficDedicated : "
                        + pttTrafficDedicated + " isPTXTrafficDedicated : " + ptxTrafficDedicated + " isMapTrafficDedicated : "
                        + mapTrafficDedicated);
                // Passes skipCdeUpdate as true, and every CDE call in decideTraffic is gated on
                // that flag being false, so this path sends no CDE event.
                GlobalSettingsAgent.getInstance().decideTraffic(ApiManager.getInstance().isNwkRoamingStateEnabled(), true);
            } else {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "Not a IMPLICIT User || Private User || Not activated");
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "Resetting the MCPTTUserBitPref as App using IMS APN");
                setMcpttUserBitPref(false);
            }
        }
    }

    /**
     * Decides whether traffic is bound to the dedicated or the default network
     * and notifies the CDE when needed.
     */
    public void decideTraffic(boolean roamingState, boolean skipCdeUpdate) {
        // The three flags fall into three handled cases: all dedicated, none dedicated, or PTT
        // dedicated with map not dedicated. Any other mix, such as only PTX or PTT with map,
        // matches no branch and leaves all three decision flags as the previous call set them.
        if (pttTrafficDedicated && ptxTrafficDedicated && mapTrafficDedicated) {
            bindProcessToDedicatedNetwork = true;
            bindProcessToDefaultNetwork = false;
            cdeNeedsToBeNotified = false;
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent",
                    "decisionMakerForTraffic() isBindProcessToDedicatedNetwork : " + bindProcessToDedicatedNetwork);
        } else if (!pttTrafficDedicated && !ptxTrafficDedicated && !mapTrafficDedicated) {
            bindProcessToDefaultNetwork = true;
            bindProcessToDedicatedNetwork = false;
            cdeNeedsToBeNotified = false;
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent",
                    "decisionMakerForTraffic() isBindProcessToDefaultNetwork : " + bindProcessToDefaultNetwork);
        } else if (pttTrafficDedicated && !ptxTrafficDedicated && !mapTrafficDedicated
                || pttTrafficDedicated && ptxTrafficDedicated && !mapTrafficDedicated) {
            cdeNeedsToBeNotified = true;
            bindProcessToDedicatedNetwork = false;
            bindProcessToDefaultNetwork = false;
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent",
                    "decisionMakerForTraffic() isCDENeedsToBeNotified : " + cdeNeedsToBeNotified);
        }
        // Both callers shown pass ApiManager.isNwkRoamingStateEnabled() as roamingState, so this
        // branch and the else-if below run only if that value changes between the caller's read
        // and this one.
        if (roamingState && !ApiManager.getInstance().isNwkRoamingStateEnabled()) {
            // On leaving roaming with either follow-traffic value at 1, a pending CDE notice is
            // dropped, sent once with code 8 unless skipped, and the process is bound to the
            // default network.
            if (inDeviceRoamingFollowTrafficOn == 1 || inGenericRoamingFollowTrafficOn == 1) {
                if (cdeNeedsToBeNotified) {
                    cdeNeedsToBeNotified = false;
                    if (!skipCdeUpdate) {
                        ApiManager.getInstance().callingSetCdeGenericApi(8);
                    }
                }
                bindProcessToDefaultNetwork = true;
                if (bindProcessToDedicatedNetwork) {
                    bindProcessToDedicatedNetwork = false;
                }
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent",
                        "decisionMakerForTraffic() Roaming Detected switching to default/internet traffic");
            }
        } else if (!roamingState && ApiManager.getInstance().isNwkRoamingStateEnabled()
                && (inDeviceRoamingFollowTrafficOn == 1 || inGenericRoamingFollowTrafficOn == 1) && cdeNeedsToBeNotified
                && !skipCdeUpdate) {
            ApiManager.getInstance().callingSetCdeGenericApi(8);
        }
        // This runs regardless of the branches above, so with the feature flag on and no skip,
        // code 8 can be sent twice in one call.
        if (FeatureFlags.useINetForMcpttUser && !skipCdeUpdate) {
            ApiManager.getInstance().callingSetCdeGenericApi(8);
        }
    }

    public boolean isEventFlag() {
        return eventFlag;
    }

    public void setEventFlag(boolean flagValue) {
        this.eventFlag = flagValue;
    }

    public int getSecureTrafficSeparationState() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getSecureTrafficSeparationState = " + secureTrafficSeparationState);
        return secureTrafficSeparationState;
    }

    public void setSecureTrafficSeparationState(int secureTrafficSeparationState) {
        this.secureTrafficSeparationState = secureTrafficSeparationState;
    }

    public int getTrafficSegregation() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "GetTrafficSegregation:" + trafficSegregation);
        return trafficSegregation;
    }

    public void setTrafficSegregation(int trafficSegregation) {
        this.trafficSegregation = trafficSegregation;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "TrafficSegregation:" + trafficSegregation);
    }

    public void setUserProfilesList(JSONArray userProfilesList) {
        this.userProfilesList = userProfilesList;

    }

    public JSONArray getUserProfilesList() {

        // Throws if the list was set to null, since length() is called on it.
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getUserProfilesList size : " + userProfilesList.length());
        return userProfilesList;
    }

    public boolean isKapUsbConnected() {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isKapUSBConnected:=== " + kapUsbConnected);
        return kapUsbConnected;
    }

    public void setKapUsbConnected(boolean status) {
        kapUsbConnected = status;
    }

    /**
     * Reads the stored subscription-enabled key on each call with no context check, so it throws
     * if context is null.
     */
    public boolean isActivated() {
        boolean isActivated = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean(
                "com.fenmezo.ptt.KEY_IS_SUBSCRIPTION_ENABLED", false);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isActivated :" + isActivated);
        return isActivated;
    }

    /**
     * The OC activation state is updated only after the commit succeeds; if opening or writing the
     * preferences throws, the exception is printed and neither value changes.
     */
    public void setClientActivated(boolean status) {
        try {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setClientActivated :" + status);
            Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            edit.putBoolean("com.fenmezo.ptt.KEY_IS_SUBSCRIPTION_ENABLED", status);
            edit.commit();
            setOcActivationState(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClientDeactivated(boolean isClientDeactivated) {
        try {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setClientDeactivated isClientDeactivated :" + isClientDeactivated);
            Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            edit.putBoolean("com.fenmezo.ptt.KEY_IS_SUBSCRIPTION_DEAVTIVATED", isClientDeactivated);
            edit.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the key that setClientDeactivated writes; the flag written by markClientDeactivated is
     * a different key and is not seen here.
     */
    public boolean isClientDeactivated() {
        boolean isDeactivated = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean(
                "com.fenmezo.ptt.KEY_IS_SUBSCRIPTION_DEAVTIVATED", false);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isClientDeactivated isDeactivated :" + isDeactivated);
        return isDeactivated;
    }

    /**
     * Writes "client_deactivated", which isClientDeactivated does not read; returns quietly when
     * there is no context.
     */
    public synchronized void markClientDeactivated() {
        if (context == null) {
            return;
        }
        SharedPreferences settings = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
        if (settings != null) {
            settings.edit().putBoolean("client_deactivated", true).commit();
        }
    }

    public boolean isManualLogout() {
        // Reads a separate plain preference file, not the encrypted one; nothing in this class
        // writes that key, so it defaults to false.
        boolean isManualLogout = context.getSharedPreferences("MANUAL_LOGOUT", Context.MODE_PRIVATE).getBoolean("MANUAL_LOGOUT", false);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isManualLogout :" + isManualLogout);
        return isManualLogout;
    }

    /**
     * Maps the stored type name to the public, corporate public or corporate value; a missing key
     * reads as public. Any other stored name asks CdeLifecycleManager and stores its answer
     * through setSelfSubscriptionType, which is safe here because the lock is reentrant. Without a
     * context the last in-memory value is returned.
     */
    public synchronized Account2 getSubscriptionType() {
        if (context != null) {
            SharedPreferences settings = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            String tempUserType = settings.getString("subsciber.type", Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC.toString());
            if (tempUserType.equals(Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC.toString())) {
                subscriptionType = Account2.ENUM_SUBCRIPTION_TYPE_PUBLIC;
            } else if ((tempUserType.equals(Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC.toString()))) {
                subscriptionType = Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC;
            } else {
                if (tempUserType.equals(Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE.toString())) {
                    subscriptionType = Account2.ENUM_SUBCRIPTION_TYPE_CORPORATE;
                } else {
                    subscriptionType = CdeLifecycleManager.getInstance().getSubscriptionType();
                    setSelfSubscriptionType(subscriptionType);
                }
            }

        }
        return subscriptionType;
    }

    /**
     * Updates the field first, then stores its name; a null type throws when converted to a
     * string, but only when a context exists.
     */
    public synchronized void setSelfSubscriptionType(Account2 type) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "------------ setSelfSubscriptionType " + type);
        subscriptionType = type;
        if (context != null) {
            SharedPreferences settings = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            settings.edit().putString("subsciber.type", subscriptionType.toString()).commit();
        }

    }

    /**
     * Applies the stored log level to the log flags and to the native layer.
     */
    public void applyLogLevel() {
        int logLevelEnabled = 0;
        logLevelEnabled = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new")
                .getInt("log.level", 0);
        // Each level from 1 to 5 sets the five flags and passes the level number to the native
        // layer. Level 1 turns all flags on; levels 2 to 5 turn on only debug, warning, error or
        // fatal in turn. Example: stored 3 leaves only the warning flag true and sends 3L. Any
        // other value, including the default 0, changes nothing.
        switch (logLevelEnabled) {
            case 1: {
                infoLogEnabled = true;
                debugLogEnabled = true;
                warningLogEnabled = true;
                errorLogEnabled = true;
                fatalLogEnabled = true;
                JNIBridge.receivedEvent(30, 1L);
                Logger2.info("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------------Log level: Info enabled-------------");
            }
                break;
            case 2: {
                infoLogEnabled = false;
                debugLogEnabled = true;
                warningLogEnabled = false;
                errorLogEnabled = false;
                fatalLogEnabled = false;
                JNIBridge.receivedEvent(30, 2L);
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------------Log level: Debug enabled-------------");
            }
                break;
            case 3: {
                infoLogEnabled = false;
                debugLogEnabled = false;
                warningLogEnabled = true;
                errorLogEnabled = false;
                fatalLogEnabled = false;
                JNIBridge.receivedEvent(30, 3L);
                Logger2.warn("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------------Log level: Warnnings enabled-------------");
            }
                break;
            case 4: {
                infoLogEnabled = false;
                debugLogEnabled = false;
                warningLogEnabled = false;
                errorLogEnabled = true;
                fatalLogEnabled = false;
                JNIBridge.receivedEvent(30, 4L);
                Logger2.error("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------------Log level: Error enabled-------------");
            }
                break;
            case 5: {
                infoLogEnabled = false;
                debugLogEnabled = false;
                warningLogEnabled = false;
                errorLogEnabled = false;
                fatalLogEnabled = true;
                JNIBridge.receivedEvent(30, 5L);
                Logger2.error("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------------Log level: Error enabled-------------");
            }
                break;
            default: {
                // nothing
            }
                break;
        }
    }

    /**
     * Rotates the bitmap by the given angle and recycles the source.
     */
    public final Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        source.recycle();
        return bitmap;
    }

    public synchronized int getAlertRepeatType() {
        return SettingsMgr.getInstance().getAlertRepeatType();
    }

    public synchronized boolean isMissCallAlertEnabled(Context context) {
        return SettingsMgr.getInstance().isMissCallAlertEnabled();
    }

    public synchronized boolean isIpaEnabled(Context context) {
        return SettingsMgr.getInstance().isIpaEnabled();
    }

    public int getChannelAnnouncementMode() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------getChannelAnnouncementMode---------");

        return SettingsMgr.getInstance().getChannelAnnouncementMode();

    }

    public boolean shouldPlayAlertAudio() {
        boolean shouldPlayAudio = SettingsMgr.getInstance().shouldPlayAlertAudio();
        return shouldPlayAudio;
    }

    public boolean shouldPlayAlertVibration() {
        return SettingsMgr.getInstance().shouldVibrateAlert();
    }

    public int getPrivacyMode() {
        return SettingsMgr.getInstance().getPrivacyMode();
    }

    /**
     * Returns an empty object unless SettingsMgr reports 2 as the current active user, in which
     * case it carries the explicit-via-userless marker.
     */
    public JSONObject getUserSwitchParams() {
        JSONObject params = new JSONObject();
        if (SettingsMgr.getInstance().getCurrentActiveUser2() == 2) {
            try {
                params.put("isExplicitViaUserLess", true);
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "user switch back to implicit login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public String getAndroidSecurityDbKey() {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getAndroidSecurityDBKey: encript APP_API_KEY using keystore API");
        // Runs the keystore encryption on each call rather than caching the result.
        String storedKey = KeystoreCipher.getInstance().encryptDbKey(PocApplication.appContext, "YOUR_APP_API_KEY");
        return storedKey;
    }

    /**
     * Synchronized on this object. The result is the current stream volume divided by the maximum,
     * computed as a float: 5 of 7 gives about 0.714. Any exception, such as a missing context,
     * gives 0.5; a maximum of 0 gives NaN or infinity instead, since float division does not
     * throw.
     */
    public synchronized float getToneVolumeLevel() {
        float alertVolumeLevel;
        try {
            AudioManager audiomanager;
            int streamType;
            audiomanager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));

            if (AudioRoutingUtils.getInstance(context).getActiveRoutingDevice().equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_BT)) {
                // Bluetooth SCO stream
                streamType = 6;
            } else {
                streamType = AudioManager.STREAM_NOTIFICATION;
            }

            alertVolumeLevel = (float) audiomanager.getStreamVolume(streamType) / audiomanager.getStreamMaxVolume(streamType);
        } catch (Exception exe) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----- getToneVolumeLevel() >> Error! " + exe.getMessage());
            exe.printStackTrace();
            alertVolumeLevel = 0.5f;
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----- getToneVolumeLevel() >> Alert tone volume = " + alertVolumeLevel + "-----");
        return alertVolumeLevel;
    }

    public int getVolumeControlLevel() {
        // Read before the try, so a null context throws to the caller instead of reaching the
        // fallback.
        int streamMaxVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        try {
            preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            // When no volume was saved the stream maximum is used, so a fresh install reports full
            // voice-call volume.
            return preferences.getInt("volumecntrl", streamMaxVolume);
        } catch (Exception e) {
            e.printStackTrace();
            return streamMaxVolume;
        }
    }

    /**
     * Below API 22 the setting is not read and DND counts as off; a missing setting is printed and
     * also counts as off.
     */
    public boolean isDndModeEnabled() {
        int dndMode = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                dndMode = Settings.Global.getInt(PocApplication.appContext.getContentResolver(), "zen_mode");
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "dndMode is................ :=" + dndMode);

        // The values 0 and 4 count as off; any other value counts as DND on.
        return (dndMode != 0) && (dndMode != 4);
    }

    public int getAutoLogPublishState() {
        try {
            return AppEngOptionMgr.getInstance().getAutoLogPublishState2();
        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent",
                    "---------- getAutoLogPublishState(): Error! Context is null---------", e);
            // Falls back to 1 when AppEngOptionMgr throws.
            return 1;
        }
    }

    public boolean isWarningLogEnabled() {
        return warningLogEnabled;
    }

    public boolean isFatalLogEnabled() {
        return fatalLogEnabled;
    }

    public boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    public boolean isInfoLogEnabled() {
        return infoLogEnabled;
    }

    public boolean isErrorLogEnabled() {
        return errorLogEnabled;
    }

    public boolean isRestrictedMode() {
        return restrictedMode;
    }

    public boolean isServiceEnabled() {
        return serviceEnabled;
    }

    public void setAvatarDesignChanged(boolean isDesignChanged) {
        // No context check, so a null context throws to the caller.
        Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
        edit.putBoolean("ISAVATARDESIGNCHANGED", isDesignChanged);
        edit.commit();
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------setAvatarDesignChanged---------" + isDesignChanged);

    }

    public boolean isAvatarDesignChanged() {
        boolean isDesignChanged = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean(
                "ISAVATARDESIGNCHANGED", false);
        return isDesignChanged;
    }

    /**
     * Writes the asymmetric-key flag, which is a different key from the status that
     * isAsymmetricKeyStatus reads and setAsymmetricKeyStatus writes.
     */
    public void setAsymmetricDbKey(boolean isKeyChange) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setAsymmetricDbKey: " + isKeyChange);
        Editor edit = EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new")
                .edit();
        edit.putBoolean("com.fenmezo.use.asym.key", isKeyChange);
        edit.commit();
    }

    public boolean isAsymmetricKeyStatus() {

        boolean isKeyChanged = EncryptedSharedPreferences.getPreferences(PocApplication.appContext,
                PocApplication.appContext.getPackageName() + "_preferences_new").getBoolean("com.fenmezo.use.asym.key.status", false);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isAsymmetricKeyStatus(): " + isKeyChanged);
        return isKeyChanged;
    }

    public void setAsymmetricKeyStatus(boolean isKeyChanged) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setAsymmetricKeyStatus(): " + isKeyChanged);
        Editor edit = EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new")
                .edit();
        edit.putBoolean("com.fenmezo.use.asym.key.status", isKeyChanged);
        edit.commit();
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        GlobalSettingsAgent.configValue = configValue;
    }

    public boolean isVlms() {
        return vlms;
    }

    public void setVlms(boolean isVLMS) {
        this.vlms = isVLMS;
    }

    /**
     * In-memory bit set from the platform value; validateApnSwitchForMcpttUser compares it with
     * the stored preference to detect a change.
     */
    public boolean isMcpttUserBit() {
        return mcpttUserBit;
    }

    public void setMcpttUserBit(boolean mcpttUserBit) {
        this.mcpttUserBit = mcpttUserBit;
    }

    public void setMcpttUserBitPref(boolean mcpttUserBitPref) {
        try {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setMCPTTUserBitPref MCPTTUserBit :" + mcpttUserBitPref);
            Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            edit.putBoolean("mcpttuserbit", mcpttUserBitPref);
            boolean isCommitSuccess = edit.commit();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----- setMCPTTUserBitPref(). MCPTTUserBit = " + mcpttUserBitPref
                    + ", isCommitSuccess = " + isCommitSuccess);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws with a null context; resetApnParamsForMcpttUser and validateApnSwitchForMcpttUser
     * both read it.
     */
    public boolean getMcpttUserBitPref() {
        boolean mcpttUserBit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean(
                "mcpttuserbit", false);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getMCPTTUserbitPref :" + mcpttUserBit);
        return mcpttUserBit;
    }

    public int getLoginType() {
        // Both a missing key and a failed read give 1.
        int loginType = 1;
        try {
            loginType = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getInt("logintype", 1);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getLoginType :" + loginType);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getLoginType :" + e.getMessage());
        }
        return loginType;
    }

    /**
     * A null type throws at getValue, which is caught and printed, so nothing is stored.
     */
    public void setLoginType(DeviceLoginType loginType) {
        try {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setLoginType :" + loginType);
            Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            edit.putInt("logintype", loginType.getValue());
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBtScoConnectedState() {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "btScoConnectedState is: " + btScoConnectedState);
        return btScoConnectedState;

    }

    public void setBtScoConnectedState(int btScoConnectedState) {
        GlobalSettingsAgent.btScoConnectedState = btScoConnectedState;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "btScoConnectedState value : " + GlobalSettingsAgent.btScoConnectedState);
    }

    public boolean getPreviousGpsProviderStatus() {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getPreviousGPSProviderStatus: " + previousGpsProviderStatus);
        return previousGpsProviderStatus;
    }

    public boolean getPreviousNetworkProviderStatus() {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getPreviousNetworkProviderStatus: " + previousNetworkProviderStatus);
        return previousNetworkProviderStatus;
    }

    public void setPreviousGpsProviderStatus(boolean previousGpsProviderStatus) {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setPreviousGPSProviderStatus: " + previousGpsProviderStatus);
        this.previousGpsProviderStatus = previousGpsProviderStatus;
    }

    public void setPreviousNetworkProviderStatus(boolean previousNetworkProviderStatus) {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setPreviousNetworkProviderStatus: " + previousNetworkProviderStatus);
        this.previousNetworkProviderStatus = previousNetworkProviderStatus;
    }

    public String getEmailPassword() {
        return AppEngOptionMgr.getInstance().getEmailPassword();

    }

    public void setEmailPassword(String val) {
        AppEngOptionMgr.getInstance().setEmailPassword(val);
    }

    public boolean isRawContactsRemovalRequired() {
        return rawContactsRemovalRequired;
    }

    public void setRawContactsRemovalRequired(boolean rawContactsRemovalRequired) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setRawContactsRemovalRequired:" + rawContactsRemovalRequired);
        this.rawContactsRemovalRequired = rawContactsRemovalRequired;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpFamily(IP_family_e ipFamily) {
        this.ipFamily = ipFamily;
    }

    public IP_family_e getIpFamily() {
        return ipFamily;
    }

    public boolean isGattReceiverRegistered() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isGattReceiverRegistered:" + gattReceiverRegistered);
        return gattReceiverRegistered;
    }

    public void setGattReceiverRegistered(boolean isRegistered) {
        gattReceiverRegistered = isRegistered;
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setGattReceiverRegistered" + isRegistered);
    }

    /**
     * Builds the avatar folder path under the app's files directory; until this runs the path is
     * "", and getAvatarDirPath and its aliases return "".
     */
    public void initAvatarPath() {
        avatarDirPath = context.getFilesDir().getAbsolutePath() + "/" + "PocAvatar" + "/";
    }

    /**
     * The argument is not used; the field is read again from PocApplication.appContext, which
     * fills it if it was null when this object was built.
     */
    public synchronized void setContext(Context context) {
        this.context = PocApplication.appContext;
    }

    public Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----rotateImageIfRequired-------");
        // Opening the stream can throw, and that exception leaves the method before any EXIF work.
        InputStream imgStream = context.getContentResolver().openInputStream(selectedImage);

        ExifInterface ei = null;
        try {
            // On API 23 and below no EXIF data is read, so the image is returned unrotated.
            if (android.os.Build.VERSION.SDK_INT > 23) {
                if (imgStream != null) {
                    ei = new ExifInterface(imgStream);
                } else
                    ei = new ExifInterface(selectedImage.getPath());
            }
        } finally {
            // The stream can be closed here because ExifInterface has finished reading it in its
            // constructor; the orientation is read from the parsed data.
            if (imgStream != null) {
                imgStream.close();
            }
        }

        if (ei == null) {
            return img;
        }

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----rotateImageIfRequired-------" + orientation);
        // Only the three plain rotations are applied; normal, flipped and transposed orientations
        // return the image unchanged.
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----rotateImageIfRequired-------90");
                return rotateBitmap(img, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----rotateImageIfRequired-------180");
                return rotateBitmap(img, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----rotateImageIfRequired-------270");
                return rotateBitmap(img, 270);

            default:
                return img;
        }
    }

    /**
     * Resets the launched flag and the tutorial-shown flag.
     */
    public void resetLaunchedState() {
        if (context != null) {
            // Remove launched flag
            Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            edit.putBoolean("LAUNCHED", false);
            boolean isCommitSuccess = edit.commit();
            setTutorialShown(false);
        }

    }

    /**
     * Always true, so shouldPocCallVolumeMute depends only on its other conditions.
     */
    public boolean isSilentModeApplicable() {
        return true;
    }

    public boolean isDisabledFeature() {
        return false;
    }

    /**
     * Stores the off-carrier activation state; an activated state is only
     * stored for the off-carrier case.
     *
     * @param isActivated
     *            boolean
     */
    public final void setOcActivationState(boolean isActivated) {

        // An activation is stored only for the off-carrier case: activating while on carrier, or
        // with no carrier set, returns early. A deactivation is always written when a context
        // exists.
        if (isActivated && (getCarrier() != CarrierMode.ENUM_OFF_CARRIER)) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setOCActivationState return : state " + isActivated + " carrier "
                    + getCarrier());
            return;
        }
        if (context != null) {
            try {
                Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
                edit.putBoolean("OCACTIVATED", isActivated);
                boolean isCommitSuccess = edit.commit();

                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setOCActivationState : -------- set Value is---------- " + isActivated
                        + "Success ?" + isCommitSuccess);

            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setOCActivationState Exception --------" + e.getMessage());
            }
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setOCActivationState mContext is null --------");
        }
    }

    /**
     * Defaults to false on a missing key, a null context or a failed read.
     */
    public boolean isOcActivated() {
        boolean isActivated = false;
        if (context != null) {
            try {
                isActivated = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean(
                        "OCACTIVATED", false);
            } catch (Exception e) {
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- getOCActivationState Exception --------" + e.getMessage());
            }
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- getOCActivationState mContext is null --------");
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---------getOCActivationState: offCarrierActivated " + isActivated + "-----------");
        return isActivated;
    }

    public boolean isTutorialShown() {
        boolean isFirstLaunched = false;
        try {
            // Also replaces the cached preferences handle as a side effect.
            preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
            isFirstLaunched = preferences.getBoolean("tutorial.launched", false);
        } catch (Exception e) {
            Logger2.logException("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", e);
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---------- isTutorialShown = " + isFirstLaunched);
        return isFirstLaunched;
    }

    /**
     * Synchronized with the other writers on this object; without a context it only logs.
     */
    public synchronized void setTutorialShown(boolean isFirstLaunched) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---------- setTutorialShown = " + isFirstLaunched);
        if (context != null) {
            Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            edit.putBoolean("tutorial.launched", isFirstLaunched);
            boolean isCommitSuccess = edit.commit();
        }
    }

    public boolean hasUiRequestedPeriodicLocation() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "hasUIRequestedPeriodicLocation =: " + uiRequestedPeriodicLocation);
        return uiRequestedPeriodicLocation;
    }

    public void setUiRequestedPeriodicLocation(boolean uiRequestedPeriodicLocation) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setUIRequestedPeriodicLocation =: " + uiRequestedPeriodicLocation);
        this.uiRequestedPeriodicLocation = uiRequestedPeriodicLocation;
    }

    public void setPeriodicLocationInterval(int interval) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setPeriodicLocationInterval =: " + interval);
    }

    public void setShowLocationPermissionDialog(boolean show) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setting show location permission dialog : " + show);
    }

    public boolean isEventTriggeredFromEei() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----------isEventTriggeredFromEEI-------" + eventTriggeredFromEei);
        return eventTriggeredFromEei;
    }

    public void setEventTriggeredFromEei(boolean eventTriggeredFromEei) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----------setEventTriggeredFromEEI-------" + eventTriggeredFromEei);
        this.eventTriggeredFromEei = eventTriggeredFromEei;
    }

    public boolean isResetLocConfig() {
        return resetLocConfigFlag;
    }

    public void setResetLocConfig(boolean status) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isResetLocConfigFlag status: " + status);
        resetLocConfigFlag = status;
    }

    public boolean isLoginInProgress() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isLoginInProgress = > " + loginInProgress);
        return loginInProgress;
    }

    public void setLoginInProgress(boolean loginStatus) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setLoginInProgress = > " + loginStatus);
        loginInProgress = loginStatus;
    }

    public synchronized void setDrxFsOnFwUpgrade(boolean val) {

        try {
            Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            edit.putBoolean("drxfs_on_fwupgrade", val);
            final boolean commit = edit.commit();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setDRXFSOnFWUpgrade value=" + val + " Success=" + commit);

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------- setDRXFSOnFWUpgrade failed ------");
            e.printStackTrace();
        }
    }

    public synchronized boolean isDrxFsSetOnFwUpgrade() {
        boolean isSet = false;
        try {
            isSet = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean(
                    "drxfs_on_fwupgrade", false);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isDRXFSSetOnFWUpgrade Exception =" + e.getMessage());
            e.printStackTrace();
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isDRXFSSetOnFWUpgrade =" + isSet);
        return isSet;
    }

    public void setSettingsDataGivenToUi(boolean settingsDataGivenToUi) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setSettingsDataGivenToUI :" + settingsDataGivenToUi);
        this.settingsDataGivenToUi = settingsDataGivenToUi;
    }

    public boolean isSettingsDataGivenToUi() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isSettingsDataGivenToUI :" + settingsDataGivenToUi);
        return settingsDataGivenToUi;
    }

    /**
     * The checks run in order and the first true one wins: the always-use-Wi-Fi flag, a Wi-Fi-only
     * device, then an unsupported Wi-Fi preference. Only then is the stored choice read,
     * defaulting to true; a read failure such as a null context gives false.
     */
    public synchronized boolean isUseWifiEnabled() {
        if (FeatureFlags.ALWAYS_USE_WIFI) {
            return true;
        }
        if (DeviceSpecificConfiguration.isWifiOnlyDevice()) {
            return true;
        }
        boolean isUseWifiPref = false;
        try {
            if (!FeatureFlags.WIFI_PREF_SUPPORTED) {
                return true;
            }
            boolean storedPref = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean(
                    "usewifikey", true);
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "----------------isUseWifiEnabled is ----" + storedPref);
            isUseWifiPref = storedPref;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUseWifiPref;

    }

    public synchronized void setUseWifiPref(boolean isUseWifiPref) {
        try {
            Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            edit.putBoolean("usewifikey", isUseWifiPref);
            final boolean commit = edit.commit();
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setUseWifiPref : -------- Success---------- " + commit);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------- setUseWifiPref failed ------");
            e.printStackTrace();
        }
    }

    public synchronized boolean isAutoStartEnabled() {
        return SettingsMgr.getInstance().isAutoStartEnabled();
    }

    public void setPrivateUserLogin(boolean isPrivateUser) {
        try {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setPrivateUserLogin :" + isPrivateUser);
            Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            edit.putBoolean("isPrivateUserLogin", isPrivateUser);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPrivateUserLogin() {
        boolean isPrivateUser = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getBoolean(
                "isPrivateUserLogin", false);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isPrivateUserLogin :" + isPrivateUser);
        return isPrivateUser;
    }

    public synchronized boolean isAlertAudioEnabled() {
        return SettingsMgr.getInstance().isAlertAudioEnabled();
    }

    public synchronized boolean isRingerAudible() {
        return SettingsMgr.getInstance().shouldPlayAlertAudio();
    }

    /**
     * The Long is unboxed when stored, so a null argument throws to the caller.
     */
    public void setLastUpdatedTime(Long lastUpdatedTime) {
        if (context != null) {
            Editor editor = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            editor.putLong("updatedtime", lastUpdatedTime);
            editor.commit();
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setLastUpdatedTime. Context is null");
        }
    }

    public Long getLastUpdatedTime() {
        Long XmlUpdatedTime = 0L;
        if (context != null) {
            XmlUpdatedTime = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getLong(
                    "updatedtime", 0);
        } else {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getLastUpdatedTime. Context is null");
        }
        return XmlUpdatedTime;
    }

    /**
     * A missing or empty stored profile gives an empty object, but a stored string that is not
     * valid JSON gives null, so callers must handle null.
     */
    public JSONObject getProfile() {
        JSONObject profile;
        try {
            String profileString = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").getString(
                    "userprofile", "");
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getProfile:" + profileString);
            profile = profileString.equals("") ? new JSONObject() : new JSONObject(profileString);
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getProfile Exception" + e.getMessage());
            e.printStackTrace();
            profile = null;
        }
        return profile;
    }

    public void saveProfile(JSONObject profile) {
        try {
            Editor edit = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
            edit.putString("userprofile", profile.toString());
            // The commit runs inside the log argument, so this line is both the write and the log;
            // removing it would stop the profile from being saved.
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "saveProfile" + edit.commit());
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "saveProfile Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stores 1 only for an argument of exactly 1; any other value, such as 2 or -1, stores 0.
     */
    public synchronized void setMetricoSupport(int enableMetrico) {
        if (enableMetrico == 1) {
            metricoSupport = 1;
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "--------Metrico support enabled");
        } else {
            metricoSupport = 0;
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "--------Metrico support disabled");
        }
    }

    public int getMetricoSupport() {
        return metricoSupport;
    }

    public synchronized void initWiredAccessory() {
        WiredAccessoryManager.getInstance().init(context);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------- Wired Accessory support enabled");
    }

    /**
     * Assumes the CDE interface from the factory is a CdeLifecycleManager; a different type throws
     * a ClassCastException to the caller.
     */
    public long getMaxAttachmentFileSize() {
        long maxAttachmentSize = maxAttachmentSizeWifi;
        NetworkBearer currentNwType = ((CdeLifecycleManager) AppInterfaceFactory.getInstance()
                .getInterface(ServiceType.ENUM_CDE_INTERFACE)).getScheduler();
        if (currentNwType == NetworkBearer.ENUM_NETWORK_BEARER_WIFI) {
            maxAttachmentSize = maxAttachmentSizeWifi;
        } else if (currentNwType == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
            maxAttachmentSize = maxAttachmentSize3g;
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getMaxAttachmentFileSize: " + maxAttachmentSize);
        return maxAttachmentSize;
    }

    public void setMaxAttachmentSizeWifi(long maxAttachmentSize) {
        maxAttachmentSizeWifi = maxAttachmentSize;
    }

    public void setMaxAttachmentSize3g(long maxAttachmentSize) {
        maxAttachmentSize3g = maxAttachmentSize;
    }

    public void setUpgradeVersion(boolean setFlag) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setting upgrade version" + setFlag);
        upgradeVersion = setFlag;
    }

    public boolean getUpgradeVersion() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getting upgrade version" + upgradeVersion);
        return upgradeVersion;
    }

    public void setLaunchCallActivityAllowed(boolean allowFlag) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "--------------setIsLaunchCallActivityAllowed Setting to---------" + allowFlag);
    }

    public void setLocPublishInProcess(boolean locPublishFlag) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "locPublishInProcess : " + locPublishFlag);
        this.locPublishInProcess = locPublishFlag;
    }

    public void setDefaultEnabled(boolean flag) {
        defaultEnabled = flag;
    }

    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }

    public boolean isSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(boolean flag) {
        syncFlag = flag;
    }

    public boolean isTokenGenerated() {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isTokenGenerated: " + tokenGenerated);
        return tokenGenerated;
    }

    public void setTokenGenerated(boolean isTokenGenerated) {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setTokenGenerated: " + isTokenGenerated);
        this.tokenGenerated = isTokenGenerated;
    }

    public void setDbKeyChange(boolean isKeyChange) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setDbkeyChange: " + isKeyChange);
        Editor edit = EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new")
                .edit();
        edit.putBoolean("com.fenmezo.couch.db.key", isKeyChange);
        edit.commit();
    }

    public boolean isDbKeyChange() {

        boolean isKeyChanged = EncryptedSharedPreferences.getPreferences(PocApplication.appContext,
                PocApplication.appContext.getPackageName() + "_preferences_new").getBoolean("com.fenmezo.couch.db.key", false);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isDbKeyChange: " + isKeyChanged);
        return isKeyChanged;
    }

    public void setUserSwitchHappening(boolean isUserSwitchHappening) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setUserSwitchHappening" + isUserSwitchHappening);

    }

    public void setUserSwitchingToExplicit(boolean isSwitching) {

        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setIsUserSwitchingToExplicit:" + isSwitching);
        this.userSwitchingToExplicit = isSwitching;
    }

    public boolean isUserSwitchingToExplicit() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getIsUserSwitchingToExplicit:" + userSwitchingToExplicit);
        return userSwitchingToExplicit;
    }

    /**
     * Writes the restriction value; isImsRestrictionOn below does not read it back.
     */
    public void setImsRestriction(int flag) {
        if (context == null) {
            return;
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setImsRestriction -------- " + flag);
        Editor editor = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
        editor.putInt("ims.restriction.enabled", flag).commit();
    }

    /**
     * Computes the answer from Wi-Fi being on and an IMS class being present, not from the stored
     * value; without a context it gives 0.
     */
    public int isImsRestrictionOn() {
        if (context == null) {
            return 0;
        }
        if ((AppVersionInfo.getInstance().isWifiEnabled()) && (CallWindowController.getInstance().getImsClass() != null)) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "--------- isImsRestrictionOn : -------- 1");
            return 1;
        } else {
            return 0;
        }
    }

    public void setAllowWifiActivation(int isAllowed) {
        if (context == null) {
            return;
        }
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "---- setAllowWifiActivation -------- " + isAllowed);
        Editor editor = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").edit();
        editor.putInt("wifi.activation.allowed", isAllowed).commit();
    }

    public void storeSpeedDialCapacity(int capacity) {
        SharedPreferences settings;
        try {
            if (context != null) {
                settings = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
                Editor edit = settings.edit();
                edit.putInt("sdCapacity", capacity);
                boolean isCommitSuccess = edit.commit();

                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "------------- storeSpeedDialCapacity preference() : -----------" + isCommitSuccess);
            }
        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------------Exception while storeSpeedDialCapacity : -----------" + e.getMessage());
        }
    }

    /**
     * 20 is used when the key is missing, the context is null, or the read fails.
     */
    public int getSpeedDialCapacity() {
        SharedPreferences settings;
        int speedDialCapacity = 20;
        try {
            if (context != null) {
                settings = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
                speedDialCapacity = settings.getInt("sdCapacity", 20);
                Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "------------- getSpeedDialCapacity preference() : -----------" + speedDialCapacity);
            }

        } catch (Exception e) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------------Exception while getSpeedDialCapacity : -----------" + e.getMessage());
        }

        return speedDialCapacity;
    }

    public void setApnSwitchSucceeded(boolean flag) {
        apnSwitchSucceeded = flag;
    }

    public void validateApnSwitchForMcpttUser(boolean isMCPTTUserEnabledFromPlatform) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "validateAPNSwitchForMCPTTUser called useINetForMCPTTUser Macro :" + FeatureFlags.useINetForMcpttUser);
        // With the feature flag off nothing happens, and not even the in-memory MCPTT bit is
        // updated.
        if (FeatureFlags.useINetForMcpttUser) {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "------ FEATURE_MCPTT_USER Feature bit enabled ? "
                    + isMCPTTUserEnabledFromPlatform);
            GlobalSettingsAgent.getInstance().setMcpttUserBit(isMCPTTUserEnabledFromPlatform);

            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent",
                    "validateAPNSwitchForMCPTTUser() before reset isAPNFrameworkToBeUsedForDevice : " + apnFrameworkForDevice + " isPTTTrafficDedicated : "
                            + pttTrafficDedicated + " getDeviceDedicatedAPN : " + getDeviceDedicatedApn() + " isMCPTTUserBitEnabled : " + mcpttUserBit
                            + " getMCPTTUserbitPref : " + getMcpttUserBitPref());

            // The first branch runs when the device configuration is in use with PTT traffic
            // dedicated on dedicated APN 1, and the platform reports the user as MCPTT while the
            // stored preference still says not.
            if (apnFrameworkForDevice && pttTrafficDedicated && (getDeviceDedicatedApn() == 1) && (isMcpttUserBit()) && (!getMcpttUserBitPref())) {
                try {
                    AppVersionInfo.getInstance().stopDialTone();
                    // Change flag apnFrameworkForDevice to false.
                    apnFrameworkForDevice = false;
                    setDevicePttTraffic(-1);
                    setDevicePtxTraffic(-1);
                    setDeviceMapTraffic(-1);
                    pttTrafficDedicated = isApnFrameworkForPtt();
                    ptxTrafficDedicated = isApnFrameworkForPtx();
                    mapTrafficDedicated = isApnFrameworkForMap();

                    Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "validateAPNSwitchForMCPTTUser() after reset isPTTTrafficDedicated : "
                            + pttTrafficDedicated + " isPTXTrafficDedicated : " + ptxTrafficDedicated + " isMapTrafficDedicated : "
                            + mapTrafficDedicated);

                    // Unlike resetApnParamsForMcpttUser this passes false for skipCdeUpdate, so
                    // decideTraffic may send its CDE notices.
                    GlobalSettingsAgent.getInstance().decideTraffic(ApiManager.getInstance().isNwkRoamingStateEnabled(), false);

                    // Reduces to Wi-Fi not in use or no call active: the network is restarted
                    // unless Wi-Fi is in use and a call is in progress.
                    if ((!getInstance().isUseWifiEnabled())
                            || (getInstance().isUseWifiEnabled() && (!AppVersionInfo.getInstance().isCallActive()))) {
                        ApiAgent.getOrCreateInstance().callNetworkDown();
                        AppVersionInfo.getInstance().stopDialTone();
                        AppVersionInfo.getInstance().startCallService();
                    }

                    if (getInstance().isUseWifiEnabled() && ApiAgent.getOrCreateInstance().isWifiConnected()) {
                        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "validateAPNSwitchForMCPTTUser getIpPrefIpAddrFamilyFromCDE =" + getIpFamily()
                                + " getIpPrefIpAddressFromCDE =" + getIpAddress());
                        CbLiteInterface cbLiteInterface = (CbLiteInterface) AppInterfaceFactory.getInstance()
                                .getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
                        cbLiteInterface.setIpFamily(getIpFamily());
                        cbLiteInterface.setIpAddress(getIpAddress());
                    }

                    // Saved only after all the steps above succeed; if any throws, the preference
                    // keeps its old value and the next call with the same platform bit enters this
                    // branch again.
                    setMcpttUserBitPref(isMcpttUserBit());

                    // The success flag is set before the notification with code 30 in both the
                    // success and the failure paths.
                    setApnSwitchSucceeded(true);
                    ApiManager.getInstance().callingSetCdeGenericApi(30);
                } catch (Exception e) {
                    setApnSwitchSucceeded(false);
                    ApiManager.getInstance().callingSetCdeGenericApi(30);
                    e.printStackTrace();
                }
            } else if (getMcpttUserBitPref() && (!isMcpttUserBit())) {
                try {
                    Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "validateAPNSwitchForMCPTTUser  getMCPTTUserbitPref : " + getMcpttUserBitPref()
                            + " isMCPTTUserBitEnabled : " + mcpttUserBit);
                    AppVersionInfo.getInstance().stopDialTone();

                    Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "Entry: Parse the apn framework xml");
                    ApiManager.getInstance().parseApnFrameworkXml(true);
                    Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "Exit: Parse the apn framework xml");

                    Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-------------Calling decisionMakerForTraffic()--------------");

                    GlobalSettingsAgent.getInstance().decideTraffic(ApiManager.getInstance().isNwkRoamingStateEnabled(), false);

                    // A PTT-dedicated but PTX-default result ends the current call through
                    // AppVersionInfo before the network restart.
                    if (pttTrafficDedicated && (!ptxTrafficDedicated)) {
                        AppVersionInfo.getInstance().onCallEnded();
                    }

                    if ((!getInstance().isUseWifiEnabled())
                            || (getInstance().isUseWifiEnabled() && (!AppVersionInfo.getInstance().isCallActive()))) {
                        ApiAgent.getOrCreateInstance().callNetworkDown();
                        AppVersionInfo.getInstance().stopDialTone();
                        AppVersionInfo.getInstance().startCallService();
                    }
                    setMcpttUserBitPref(isMcpttUserBit());
                    setApnSwitchSucceeded(true);
                    ApiManager.getInstance().callingSetCdeGenericApi(30);
                } catch (Exception e) {
                    setApnSwitchSucceeded(false);
                    ApiManager.getInstance().callingSetCdeGenericApi(30);
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isApnSwitchSucceeded() {
        return apnSwitchSucceeded;
    }

    public boolean isCallInProgress() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----------isCallInProgress-------" + callInProgress);
        return callInProgress;
    }

    public void setCallInProgress(boolean isCallInProgress) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----------setCallInProgress-------" + isCallInProgress);
        this.callInProgress = isCallInProgress;
    }

    public boolean isOnResumeCalled() {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----------isOnResumeCalled-------" + onResumeCalled);
        return onResumeCalled;
    }

    public void setOnResumeCalled(boolean onResumeCalled) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "-----------setOnResumeCalled-------" + onResumeCalled);
        this.onResumeCalled = onResumeCalled;
    }

    public void setCallMadeCde(boolean callTriggeredToCde) {
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "getCanMakeCallToCde :=> setCallMadeCde=> " + callTriggeredToCde);
    }

    public boolean isNetworkRequestRequired() {
        boolean isNetworkActive = true;
        // Reads the default shared preferences, not the encrypted file; true when never set.
        isNetworkActive = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isNetworkRequestRequired", true);
        Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "isNetworkRequestRequired :" + isNetworkActive);
        return isNetworkActive;
    }

    public void setNetworkRequestRequired(boolean isNetworkActive) {
        try {
            Logger2.debug("com.pelvatix.pushtotalkplus.util.GlobalSettingsAgent", "setNetworkRequestRequired :" + isNetworkActive);
            Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putBoolean("isNetworkRequestRequired", isNetworkActive);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLocationEnabled(boolean locationEnabled) {
    }

    public static void setCfsUiState(String uiState) {
    }

    public static int getDefaultCount() {
        return 0;
    }

    public void setMnSyncRespTimer(boolean isMNSyncRespTimer) {
    }

    public void setJenkinsBuildNumber(int jenkinsBuildNo) {
    }

    public void setPendingRequestCount(int count) {
    }

    public void setIsSecureTrafficEnabled(boolean flag) {
    }

    public void setSecureTrafficSeparationInProgress(boolean isSTSInProgress) {
    }

    public void setGpsLocationEnabled(boolean locationEnabled) {
    }

    public void setToBeCalledFromQuickDialTimerEvent(boolean toBeCalledFromField) {
    }

    public void setCallForImmediate(boolean immediate) {
    }

    public void setWaitingScreenActivityStarted(boolean isWaitingScreenStarted) {
    }

    public void setHighPriorityReq(boolean priority) {
    }

    public void setToBeCalledFromShortNumber(boolean toBeCalledFromField) {
    }

    // State of the current call, kept here for the call handling (CallSessionManager).
    public static boolean IS_AMBIENT_CALL = false;
    /**
     * Starts true, unlike the other call-state flags.
     */
    public static boolean IS_CALL_IDLE = true;
    public static boolean IS_CALL_RELAY = false;
    public static boolean IS_EMERGENCY_LAUNCH_NEEDED = false;
    public static boolean IS_EMERGENCY_SUPPORTED = false;
    public static boolean IS_ENDCALL_FROM_RES = false;
    public static boolean IS_MOVE_TO_BACKGROUND_NEEDED = false;
    public static boolean IS_RECONNECT_TONE_ON_CALL_DISCONNECT_NEEDED = false;
    public static boolean IS_REMOTE_AMBIENT_CALL = false;
    /** The current call is an emergency call (set on its connect, its upgrade and a preemption). */
    public static boolean IS_PREMPTION_EMERGENCY = false;
    /**
     * Starts as an empty array rather than null.
     */
    public static JSONArray P2P_OUTGOING = new JSONArray();
    public static boolean autoRejectIncomingCall = false;
    public static JSONObject callInfoData;
    public static JSONArray incomingCallData;
    public static JSONObject talkerInfoData;
    public static JSONObject lastCallData;
    public static boolean displayCallDropTOne = false;
    public static boolean isCallConnected = false;
    public static boolean isFloorPreemption = false;
    public static boolean isFloorTaken = false;
    public static boolean isReadContacts = false;
    public static long lastFloorPreemptionTime = 0L;
    public static String sCallType = "";
    public static long timeOfCallConnected = 0L;
    public static boolean generalDown = false;
    /**
     * Starts true; nothing in this class writes it.
     */
    public static boolean marketVersion = true;
    public int retryCount;
    public boolean newUser;
    public boolean returningUser;
    public boolean callDisconnecting;
    public boolean callEstablishing;
    public JSONObject savedConfig;
    /**
     * Starts true; the other flags in this group start false.
     */
    public boolean roamingAllowedForImsMobData = true;

    // ---- Settings and states the rest of the app reads and writes here, under the names the
    // callers use. Several names are other callers' names for the same value.

    public String accessoryName = "";
    public boolean apnSwitchEnabled;
    public int audioOutputPolicy;
    public boolean audioOutputPolicyEnabled;
    public boolean audioProfileActive;
    public boolean authenticationInProgress;
    public int autoLogPublishMode;
    /**
     * Among these fields only bluetoothAudioEnabled, contactSyncEnabled, excludeDbFromLogs,
     * floorIndicationEnabled, foregroundServiceEnabled, headsetEnabled, inCallToneEnabled and
     * phoneCallEnabled and privateCallEnabled start true; slotCount starts at 1 and
     * ipv6OnlySupport at "0".
     */
    public boolean bluetoothAudioEnabled = true;
    public boolean btRouteActive;
    public boolean callActiveFlag;
    public int callMode;
    public static boolean callSetupInProgress;
    public boolean callStatsOverlayEnabled;
    public String carrierCode = "";
    public int cellLocationDisplacement;
    public boolean configured;
    public boolean consumeTouchEvents;
    public boolean contactSyncEnabled = true;
    public String currentMcc = "";
    public String currentMnc = "";
    public boolean customDeviceType;
    public boolean customFileParsed;
    public int dbType;
    public boolean debugWebViewEnabled;
    public boolean dedicatedNetworkPreferred;
    public int dedicatedNetworkType;
    public boolean defaultScreenRequired;
    public int deviceType;
    public boolean deviceWithSpecialAudio;
    public boolean dndState;
    public boolean drxFeatureEnabled;
    public boolean encryptedKeyStored;
    public boolean excludeDbFromLogs = true;
    public boolean explicitDevLogin;
    public boolean fakeRoamingEnabled;
    public boolean featureUpdatePending;
    public boolean flipClosed;
    public static boolean floorHelperRequired;
    public static boolean floorIndicationEnabled = true;
    public boolean foregroundServiceEnabled = true;
    public boolean fullDuplexEnabled;
    public String globalMcc = "";
    public String globalMnc = "";
    public JSONObject groupInfo;
    public JSONArray groupList;
    public boolean headsetEnabled = true;
    public int heartbeatInterval;
    public boolean homeNetworkFromPreferences;
    public boolean hookSignallingEnabled;
    public static boolean ignoreMakeCall;
    public boolean imageColorUpdate;
    public boolean inCallToneEnabled = true;
    public IP_family_e imsAddressFamily;
    public String imsIpAddress;
    public boolean imsiChanged;
    public boolean imsiCheckDisabled;
    public boolean imsiValid;
    public boolean incomingAlertActive;
    public boolean instaDrxEnabled;
    public boolean instaDrxUpdateInProgress;
    public boolean instaDrxUpdatePending;
    public String ipv6OnlySupport = "0";
    public boolean keyRegenerationNeeded;
    public boolean keyStoreReady;
    public boolean launched;
    public boolean listenersRegistered;
    public boolean locationWatcherEnabled;
    public boolean loginSaved;
    public boolean logoutMarked;
    public boolean mcVideoConfirmedPullEnabled;
    public boolean mcVideoGrpRxEnabled;
    public boolean mcVideoRxEnabled;
    public boolean mcVideoTxEnabled;
    public boolean mcVideoUnconfirmedPullEnabled;
    public boolean mcptt;
    public boolean mobileApiIntentInProgress;
    public int mode;
    public int mosScoreTesting;
    public int mosServerMode;
    public int mosState;
    public boolean networkCheckEnabled;
    public int networkMode;
    public boolean outgoingAlertActive;
    public boolean pauseResumePending;
    public boolean pbxEnabled;
    public JSONArray pendingItems = new JSONArray();
    public JSONObject pendingUserProfile;
    public boolean phoneCallEnabled = true;
    public int pocEngPwd;
    public boolean preferenceFallbackEnabled;
    public int privacyOptInStatus;
    public int privacyOptStatus;
    public boolean privateCallEnabled = true;
    public boolean pttButtonOnly;
    public boolean pttDisabled;
    public boolean pttKeyIntentInBackground;
    public boolean pttKeyReleased;
    public boolean reactivationPending;
    public boolean refreshRequired;
    public int registrationError;
    public int registrationState;
    public static boolean resetFloor;
    public boolean roamingEnabled;
    public int scoAudioState;
    public int sdCapacity;
    public boolean secondaryNetworkEnabled;
    public boolean settingsDataSent;
    public boolean sharedMode;
    public boolean simSwapHandled;
    public boolean simSwapPending;
    public int slotCount = 1;
    public boolean smsActivated;
    public boolean speakerDisabledByDefault;
    public boolean speakerPreferred;
    public boolean upgradeDetected;
    public boolean upgradeEnabled;
    public boolean upgradeInProgress;
    public boolean useDbAsymmetricKey;
    public boolean userDefaultDedicated;
    public boolean userLoginPending;
    public boolean userProfileSelected;
    public boolean userlessModeEnabled;
    public int videoCallRingingTimer;
    public boolean videoDebugInfoEnabled;
    public boolean vmfMode;
    public static boolean waitToneSupported;
    public boolean wifiEnabled;
    public boolean wiredHeadsetCallActive;

    public Bitmap adjustImage(Context context, Bitmap bitmap, Uri uri) throws IOException {
        return rotateImageIfRequired(context, bitmap, uri);
    }

    /**
     * Same value as isCallCameAfterSwipeKill but without the log line.
     */
    public static boolean callCameAfterSwipeKill() {
        return callCameAfterSwipeKill;
    }

    public static boolean callInProgressStub() {
        return getInstance().isCallInProgress();
    }

    /**
     * Unlike isApnFrameworkForMap this ignores the dedicated APN type and picks the value set only
     * by apnFrameworkForDevice. Example: flag false, default dedicated APN 5, default map traffic
     * 1 gives true here but false there.
     */
    public boolean computeMapTrafficDedicated() {
        return (apnFrameworkForDevice ? getDeviceMapTraffic() : getDefaultMapTraffic()) == 1;
    }

    /**
     * Picks the device or default PTT value by apnFrameworkForDevice alone and compares it with 1,
     * without the dedicated APN check of isApnFrameworkForPtt.
     */
    public boolean computePttTrafficDedicated() {
        return (apnFrameworkForDevice ? getDevicePttTraffic() : getDefaultPttTraffic()) == 1;
    }

    /**
     * Picks the device or default PTX value by apnFrameworkForDevice alone and compares it with 1,
     * without the dedicated APN check of isApnFrameworkForPtx.
     */
    public boolean computePtxTrafficDedicated() {
        return (apnFrameworkForDevice ? getDevicePtxTraffic() : getDefaultPtxTraffic()) == 1;
    }

    public void decisionMakerForTraffic(boolean roamingState, boolean skipCdeUpdate) {
        decideTraffic(roamingState, skipCdeUpdate);
    }

    public boolean excludeDbFromLogs() {
        return excludeDbFromLogs;
    }

    public void finishCustomFileParse() {
        customFileParsed = true;
    }

    public int getAlertMode() {
        return getChannelAnnouncementMode();
    }

    public int getAlertRepeatMode() {
        return getAlertRepeatType();
    }

    /**
     * Keys each tone by its alertId, or by its index when the id is missing; a repeated id keeps
     * the last tone, and the tones are loaded on first use through getAlertTones.
     */
    public HashMap<Integer, JSONObject> getAlertToneMap() {
        HashMap<Integer, JSONObject> map = new HashMap<>();
        JSONArray tones = getAlertTones();
        for (int i = 0; tones != null && i < tones.length(); i++) {
            JSONObject tone = tones.optJSONObject(i);
            if (tone != null) {
                map.put(tone.optInt("alertId", i), tone);
            }
        }
        return map;
    }

    public int getAudioOutputPolicy() {
        return audioOutputPolicy;
    }

    public int getAutoLogPublisherMode() {
        return autoLogPublishMode;
    }

    public int getAutoPublishMode() {
        return autoLogPublishMode;
    }

    public String getAvatarPrivatePath() {
        return getAvatarDirPath();
    }

    public String getBtAccessoryName() {
        return accessoryName;
    }

    public int getCallMode() {
        return callMode;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public CarrierMode getCarrierMode() {
        return getCarrier();
    }

    public CarrierMode getCarrierType() {
        return getCarrier();
    }

    public int getCellLocationDisplacement() {
        return cellLocationDisplacement;
    }

    public ClientType getClientInfo() {
        return getClientType();
    }

    public ClientType getClientTypeInfo() {
        return getEnumClientType();
    }

    public int getCurrentAudioMode() {
        // Without a context, or without an audio service, the normal mode is reported.
        AudioManager audio = context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
        return audio != null ? audio.getMode() : AudioManager.MODE_NORMAL;
    }

    public int getDbType() {
        return dbType;
    }

    public int getDedicatedNetworkType() {
        return dedicatedNetworkType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getGlobalMcc() {
        return globalMcc;
    }

    public String getGlobalMnc() {
        return globalMnc;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public String getImageDirectory() {
        return getAvatarDirPath();
    }

    public String getImagePath() {
        return getAvatarDirPath();
    }

    public String getImsState() {
        return imsIpAddress;
    }

    public int getIncomingVideoDisplayTimer() {
        return videoCallRingingTimer;
    }

    public ClientType getInterOpMode() {
        return getClientType();
    }

    public ClientType getInteropType() {
        return getClientType();
    }

    public String getLogEmailId() {
        return getEmail();
    }

    public String getLogEmailPassword() {
        return getEmailPassword();
    }

    public long getMaxAttachmentSize() {
        return getMaxAttachmentFileSize();
    }

    public String getMcc() {
        return getStoreMcc();
    }

    public String getMdn() {
        return getSelfMobileNumber();
    }

    public String getMnc() {
        return getStoreMnc();
    }

    public int getMode() {
        return mode;
    }

    public int getMosScoreFlag() {
        return mosScoreTesting;
    }

    public int getMosServerMode() {
        return mosServerMode;
    }

    public int getMosState() {
        return mosState;
    }

    public String getMsisdn() {
        return getSelfMobileNumber();
    }

    public int getNetworkMode() {
        return networkMode;
    }

    public String getNotificationTitle(Context ctx) {
        return getApplicationName(ctx);
    }

    public String getNumber() {
        return getSelfMobileNumber();
    }

    /**
     * A null pending list counts as 0 items.
     */
    public int getPendingCount() {
        return pendingItems == null ? 0 : pendingItems.length();
    }

    public int getPrivacyModeLevel() {
        return getPrivacyMode();
    }

    public JSONObject getProfileInfo() {
        return getProfile();
    }

    public ClientType getRadioType() {
        return getClientType();
    }

    public String getRegistrationId(String prefix) {
        // A null prefix counts as empty; the user id is the stored number, so prefix "a/" with
        // number "123" gives "a/123_Register.doc".
        return (prefix == null ? "" : prefix) + getUserId() + "_Register.doc";
    }

    public int getScoAudioState() {
        return scoAudioState;
    }

    public String getSelfMdn() {
        return getSelfMobileNumber();
    }

    public String getSelfTelUri() {
        // An empty stored number gives just "tel:+".
        return "tel:+" + getSelfMobileNumber();
    }

    public String getSenderEmail() {
        return getEmail();
    }

    public String getSenderPassword() {
        return getEmailPassword();
    }

    public int getSgwHaTimer() {
        return getCblHaTimer();
    }

    public static GlobalSettingsAgent getSingletonObject() {
        return getInstance();
    }

    public int getSlotCount() {
        return slotCount;
    }

    public String getSymmetricKey() {
        return getAndroidSecurityDbKey();
    }

    public String getTalkGroupId() {
        return getCampGroupId();
    }

    public float getToneVolume() {
        return getToneVolumeLevel();
    }

    /** The dedicated traffic type (0 CBS, 1 IMS) of the APN configuration in force, as isApnFrameworkForPtt picks it. */
    public int getTrafficType() {
        return apnFrameworkForDevice && (deviceDedicatedApn == 0 || deviceDedicatedApn == 1) ? deviceDedicatedApn : defaultDedicatedApn;
    }

    public String getUserId() {
        return getSelfMobileNumber();
    }

    public JSONObject getUserProfile() {
        return getProfile();
    }

    public JSONArray getUserProfiles() {
        return getUserProfilesList();
    }

    public int getVolumeType() {
        return getVolumeControlLevel();
    }

    /**
     * Both stored flags are read: the subscription-enabled key must be true and the deactivated
     * key false.
     */
    public boolean isActivationCompleted() {
        return isActivated() && !isClientDeactivated();
    }

    public boolean isAfterUpgrade() {
        return upgradeDetected;
    }

    public boolean isAlertToneEnabled() {
        return isAlertAudioEnabled();
    }

    public boolean isAnnouncementEnabled() {
        // Any announcement mode other than 0 counts as enabled.
        return getChannelAnnouncementMode() != 0;
    }

    public boolean isApnSwitchEnabled() {
        return apnSwitchEnabled;
    }

    public boolean isApnSwitchOn() {
        return apnSwitchEnabled;
    }

    public boolean isAsymmetricKeySupported() {
        return isAsymmetricKeyStatus();
    }

    public boolean isAudioEnabled() {
        return isAlertAudioEnabled();
    }

    public boolean isAudioOn() {
        return isRingerAudible();
    }

    public boolean isAudioOutputPolicyEnabled() {
        return audioOutputPolicyEnabled;
    }

    public boolean isAudioProfileActive() {
        return audioProfileActive;
    }

    public boolean isAutoLogin() {
        return explicitDevLogin;
    }

    public boolean isAutoStartAllowed() {
        return isAutoStartEnabled();
    }

    public boolean isBluetoothAudioActive() {
        return btRouteActive;
    }

    public boolean isBluetoothAudioEnabled() {
        return bluetoothAudioEnabled;
    }

    public boolean isBluetoothEnabled() {
        return SettingsMgr.getInstance().isBluetoothEnabled();
    }

    public boolean isBluetoothRoutingEnabled() {
        return bluetoothAudioEnabled;
    }

    public boolean isBluetoothToneRoutingEnabled() {
        return bluetoothAudioEnabled;
    }

    public boolean isBtRouteActive() {
        return btRouteActive;
    }

    public static boolean isCallSetupInProgress() {
        return callSetupInProgress;
    }

    public boolean isCallStatsOverlayEnabled() {
        return callStatsOverlayEnabled;
    }

    public boolean isClientActivated() {
        return isActivated();
    }

    public boolean isConfigInitialized() {
        return configured;
    }

    public boolean isConsumeTouchEvents() {
        return consumeTouchEvents;
    }

    public boolean isContactSyncEnabled() {
        return contactSyncEnabled;
    }

    public boolean isCouchbaseEnabled() {
        return couchEnabled;
    }

    public boolean isCustomDeviceType() {
        return customDeviceType;
    }

    public boolean isDbKeyChangeDone() {
        return isDbKeyChange();
    }

    public boolean isDebugWebViewEnabled() {
        return debugWebViewEnabled;
    }

    public boolean isDedicatedNetworkPreferred() {
        return dedicatedNetworkPreferred;
    }

    public boolean isDeviceWithSpecialAudio() {
        return deviceWithSpecialAudio;
    }

    public boolean isDndEnabled() {
        return isDndModeEnabled();
    }

    public boolean isDrxDevice() {
        return drxFeatureEnabled;
    }

    public boolean isEmbeddedDbEnabled() {
        return couchEnabled;
    }

    public boolean isEncryptedKeyStored() {
        // True when the in-memory flag is set, or when a context exists and the stored encrypted
        // key entry is present.
        return encryptedKeyStored || (context != null && EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new").contains("com.fenmezo.encrypted.db.key"));
    }

    public boolean isEncryptionKeyGenerated() {
        // True once the key store is marked ready, or when an encrypted key is stored.
        return keyStoreReady || isEncryptedKeyStored();
    }

    public boolean isFakeRoamingEnabled() {
        return fakeRoamingEnabled;
    }

    public boolean isFeatureSetUpdatePending() {
        return featureUpdatePending;
    }

    public boolean isFeatureUpdatePending() {
        return featureUpdatePending;
    }

    public boolean isFlipClosed() {
        return flipClosed;
    }

    public static boolean isFloorHelperRequired() {
        return floorHelperRequired;
    }

    public static boolean isFloorIndicationEnabled() {
        return floorIndicationEnabled;
    }

    public boolean isForegroundServiceEnabled() {
        return foregroundServiceEnabled;
    }

    public boolean isGpsProviderEnabled() {
        return getPreviousGpsProviderStatus();
    }

    public boolean isHeadsetEnabled() {
        return headsetEnabled;
    }

    public boolean isHeadsetNotificationEnabled() {
        return headsetEnabled;
    }

    public boolean isHomeNetworkFromPreferences() {
        return homeNetworkFromPreferences;
    }

    public int isImsDevice() {
        // Converts the static boolean to 1 or 0.
        return isImsDevice ? 1 : 0;
    }

    public boolean isImsiCheckDisabled() {
        return imsiCheckDisabled;
    }

    public boolean isInCallToneEnabled() {
        return inCallToneEnabled;
    }

    public boolean isIncomingAlertActive() {
        return incomingAlertActive;
    }

    public boolean isInDndMode() {
        return isDndModeEnabled();
    }

    public boolean isInGsmCall() {
        return ApiManager.getInstance().isDeviceOnGsmCall();
    }

    public boolean isInstaDrxEnabled() {
        return instaDrxEnabled;
    }

    public boolean isInstaDrxFeatureUpdated() {
        return instaDrxUpdateInProgress;
    }

    /**
     * Class.forName also initializes the class if found, so its static setup runs on the first
     * check; a missing class gives false.
     */
    public boolean isInstaDrxLibraryPresent() {
        try {
            Class.forName("com.fenmezo.instadrx.InstaDrx");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean isInstaDrxUpdatePending() {
        return instaDrxUpdatePending;
    }

    public boolean isIpv6Capable() {
        // Any support value other than "0" gives true; with "0" the result depends on the IP
        // family being the IPv6 class, so "0" and a null family give false.
        return !"0".equals(ipv6OnlySupport) || getIpFamily() == IP_family_e.IPV6_CLASS;
    }

    public boolean isLocationReportedToUi() {
        return hasUiRequestedPeriodicLocation();
    }

    public boolean isLocationResetInProgress() {
        return isResetLocConfig();
    }

    public boolean isLocationWatcherEnabled() {
        return locationWatcherEnabled;
    }

    public boolean isLogoutMarked() {
        return logoutMarked;
    }

    public boolean isLogoutPending() {
        return logoutMarked;
    }

    public boolean isMissedCallNotifyEnabled(Context context) {
        return isMissCallAlertEnabled(context);
    }

    public boolean isNetworkAvailable() {
        return AppVersionInfo.getInstance().isNetworkUp();
    }

    public boolean isNetworkCheckEnabled() {
        return networkCheckEnabled;
    }

    public boolean isNetworkProviderEnabled() {
        return getPreviousNetworkProviderStatus();
    }

    public boolean isOutgoingAlertActive() {
        return outgoingAlertActive;
    }

    public boolean isPauseResumePending() {
        return pauseResumePending;
    }

    public boolean isPbxEnabled() {
        return pbxEnabled;
    }

    public boolean isPersonalAlertNotifyEnabled(Context context) {
        return isIpaEnabled(context);
    }

    public boolean isPhoneCallEnabled() {
        return phoneCallEnabled;
    }

    public boolean isPreferenceFallbackEnabled() {
        return preferenceFallbackEnabled;
    }

    public boolean isPrivateCallEnabled() {
        return privateCallEnabled;
    }

    public boolean isPttButtonOnly() {
        return pttButtonOnly;
    }

    public boolean isPttDisabled() {
        return pttDisabled;
    }

    public boolean isPttKeyIntentInBackground() {
        return pttKeyIntentInBackground;
    }

    public boolean isPtxOverDefaultNetworkEnabled() {
        return ptxOverDefaultNetworkEnabled;
    }

    public boolean isReactivationPending() {
        return reactivationPending;
    }

    public boolean isRegistered() {
        return isLoggedIn();
    }

    public boolean isRoamingEnabled() {
        return roamingEnabled;
    }

    public boolean isSecondaryNetworkEnabled() {
        return secondaryNetworkEnabled;
    }

    public boolean isSessionActive() {
        return isLoggedIn();
    }

    public boolean isSessionPending() {
        return isLoginInProgress();
    }

    public boolean isSilentModeOn() {
        // Uses ringerMode, which reports normal when there is no context, so this is then false.
        return ringerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    public static boolean isSimAbsent(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as an absent SIM.
        return telephony == null || telephony.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    public static boolean isSimLookupBlocked(Context context) {
        return isAirplaneModeOn(context) || isSimAbsent(context);
    }

    public boolean isSmsActivated() {
        return isActivated();
    }

    public boolean isSpeakerDisabledByDefault() {
        return speakerDisabledByDefault;
    }

    public boolean isSpeakerPreferred() {
        return speakerPreferred;
    }

    public boolean isSyncEnabled() {
        return couchEnabled;
    }

    public boolean isUpgradeHappened() {
        return upgradeDetected;
    }

    public boolean isUseDBAsymmetricKey() {
        return useDbAsymmetricKey;
    }

    public boolean isUseDbAsymmetricKey() {
        return useDbAsymmetricKey;
    }

    public boolean isUserDefaultDedicated() {
        return userDefaultDedicated;
    }

    public boolean isUserlessModeDisabled() {
        return !userlessModeEnabled;
    }

    public boolean isUserLoginPending() {
        return userLoginPending;
    }

    public boolean isUseWifi() {
        return isUseWifiEnabled();
    }

    public boolean isVibrateModeOn() {
        return ringerMode() == AudioManager.RINGER_MODE_VIBRATE;
    }

    public boolean isVibrateOnToneEnabled() {
        return shouldPlayAlertVibration();
    }

    public boolean isVibrationEnabled() {
        return shouldPlayAlertVibration();
    }

    public boolean isVideoStatsEnabled() {
        return videoDebugInfoEnabled;
    }

    public boolean isVmfMode() {
        return vmfMode;
    }

    public static boolean isWaitToneSupported() {
        return waitToneSupported;
    }

    public boolean isWifiPreferred() {
        return isUseWifiEnabled();
    }

    public boolean isWiredHeadsetCallActive() {
        return wiredHeadsetCallActive;
    }

    public boolean isXcapCouchActive() {
        return isXcapCouchEnabled();
    }

    public void loadSettings(Context ctx) {
        // setContext ignores the argument, but the preferences are opened with ctx itself;
        // setContext must run first so that loadAlertTones has a context.
        setContext(ctx);
        preferences = EncryptedSharedPreferences.getPreferences(ctx, ctx.getPackageName() + "_preferences_new");
        loadAlertTones();
    }

    public static void noOpMetricoSetter(boolean enable) {
        // Writes the same static field as setMetricoSupport, without its lock or log, mapping true
        // to 1 and false to 0.
        metricoSupport = enable ? 1 : 0;
    }

    public static void noOpSettingStringSetter(String value) {
        configValue = value;
    }

    public void onListenersRegistered() {
        listenersRegistered = true;
    }

    public void onNotificationVolumeChanged() {
        dndState = isDndModeEnabled();
    }

    public void onRingerModeChanged(Context ctx) {
        if (ctx != null) {
            // A non-null ctx only triggers setContext, which reads the application context and
            // ignores ctx.
            setContext(ctx);
        }
        dndState = isDndModeEnabled();
    }

    public Bitmap processBitmap(Context context, Bitmap bitmap, Uri uri) throws IOException {
        return rotateImageIfRequired(context, bitmap, uri);
    }

    public void refreshContacts() {
        setSyncFlag(true);
    }

    public void resetCustomFileState() {
        customFileParsed = false;
    }

    public void resetNetworkFlags() {
        highPriorityNetworkRegistered = false;
        mobileHighPriorityRegistered = false;
        dataConnectionDown = false;
    }

    public int ringerMode() {
        // Without a context or audio service this reports the normal ringer mode.
        AudioManager audio = context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
        return audio != null ? audio.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
    }

    public void setAccessoryName(String value) {
        accessoryName = value;
    }

    public void setActivated(boolean activated) {
        setClientActivated(activated);
    }

    public void setApnSwitch(boolean enabled) {
        setApnSwitchEnabled(enabled);
    }

    public void setApnSwitchEnabled(boolean value) {
        apnSwitchEnabled = value;
    }

    public void setAuthenticationInProgress(boolean value) {
        authenticationInProgress = value;
    }

    public void setAutoLogPublishEmailId(String emailId) {
        setEmailId(emailId);
    }

    public void setAutoLogPublishEmailPasswd(String password) {
        setEmailPassword(password);
    }

    public void setAutoLogPublishState(String state) {
        // The string is trimmed and parsed as a decimal int; null or a non-number throws to the
        // caller and the mode keeps its old value.
        autoLogPublishMode = Integer.parseInt(state.trim());
    }

    public void setBtRouteActive(boolean value) {
        btRouteActive = value;
    }

    public void setBtScoState(int value) {
        scoAudioState = value;
    }

    public void setCallActiveFlag(boolean value) {
        callActiveFlag = value;
    }

    public void setCampedGroupId(String groupId) {
        setCampGroupId(groupId);
    }

    public void setClientFsPending(boolean pending) {
        setFeatureUpdatePending(pending);
    }

    public void setConfigured(boolean value) {
        configured = value;
    }

    public void setConsumeTouchEvents(boolean value) {
        consumeTouchEvents = value;
    }

    public void setCurrentMcc(String value) {
        currentMcc = value;
    }

    public void setCurrentMnc(String value) {
        currentMnc = value;
    }

    public void setDefaultScreenRequired(boolean value) {
        defaultScreenRequired = value;
    }

    public void setDeviceConfigDedicatedTrafficType(int type) {
        setDeviceDedicatedApn(type);
    }

    public void setDeviceConfigMapTraffic(int traffic) {
        setDeviceMapTraffic(traffic);
    }

    public void setDeviceConfigPttTraffic(int traffic) {
        setDevicePttTraffic(traffic);
    }

    public void setDeviceConfigPtxTraffic(int traffic) {
        setDevicePtxTraffic(traffic);
    }

    public void setDeviceConfigRoamingApnConfiguration(int config) {
        inDeviceRoamingFollowTrafficOn = config;
    }

    public void setDndState(boolean value) {
        dndState = value;
    }

    public void setDrxFeatureEnabled(boolean value) {
        drxFeatureEnabled = value;
    }

    public void setEncryptedKeyStored(boolean value) {
        encryptedKeyStored = value;
    }

    public void setExplicitDevLogin(boolean value) {
        explicitDevLogin = value;
    }

    public void setFakeSecureTraffic(int state) {
        setSecureTrafficSeparationState(state);
    }

    public void setFeatureUpdatePending(boolean value) {
        featureUpdatePending = value;
    }

    public void setFullDuplexEnabled(boolean value) {
        fullDuplexEnabled = value;
    }

    public void setGenericApnDedicatedTrafficType(int type) {
        setDefaultDedicatedApn(type);
    }

    public void setGenericApnMapTraffic(int traffic) {
        setDefaultMapTraffic(traffic);
    }

    public void setGenericApnPttTraffic(int traffic) {
        setDefaultPttTraffic(traffic);
    }

    public void setGenericApnPtxTraffic(int traffic) {
        setDefaultPtxTraffic(traffic);
    }

    public void setGenericApnRoamingApnConfiguration(int config) {
        inGenericRoamingFollowTrafficOn = config;
    }

    public void setGlobalMcc(String value) {
        globalMcc = value;
    }

    public void setGlobalMnc(String value) {
        globalMnc = value;
    }

    public void setGpsProviderEnabled(boolean enabled) {
        setPreviousGpsProviderStatus(enabled);
    }

    public void setGroupInfo(JSONObject value) {
        groupInfo = value;
    }

    public void setGroupList(JSONArray value) {
        groupList = value;
    }

    public void setHeartbeatInterval(int value) {
        heartbeatInterval = value;
    }

    public void setHookSignallingEnabled(boolean value) {
        hookSignallingEnabled = value;
    }

    public void setImsAddressFamily(IP_family_e value) {
        imsAddressFamily = value;
    }

    public void setImsiChanged(boolean value) {
        imsiChanged = value;
    }

    public void setImsIpAddress(String value) {
        imsIpAddress = value;
    }

    public void setImsiValid(boolean value) {
        imsiValid = value;
    }

    public void setInstaDrxEnabled(boolean value) {
        instaDrxEnabled = value;
    }

    public void setInstaDrxUpdateInProgress(boolean value) {
        instaDrxUpdateInProgress = value;
    }

    public void setInstaDrxUpdatePending(boolean value) {
        instaDrxUpdatePending = value;
    }

    public void setIpv6OnlySupport(String value) {
        ipv6OnlySupport = value;
    }

    public void setKeyRegenerationNeeded(boolean value) {
        keyRegenerationNeeded = value;
    }

    public void setKeyStoreReady(boolean value) {
        keyStoreReady = value;
    }

    public void setLaunched(boolean value) {
        launched = value;
    }

    public void setLocationResetInProgress(boolean inProgress) {
        setResetLocConfig(inProgress);
    }

    public void setLoginSaved(boolean value) {
        loginSaved = value;
    }

    public void setLogoutMarked(boolean value) {
        logoutMarked = value;
    }

    public void setMaxCellMessageSize(long size) {
        setMaxAttachmentSize3g(size);
    }

    public void setMaxWifiMessageSize(long size) {
        setMaxAttachmentSizeWifi(size);
    }

    public void setMcc(String mcc) {
        setStoreMcc(mcc);
    }

    public void setMcptt(boolean value) {
        mcptt = value;
    }

    public void setMcVideoConfirmedPullEnabled(boolean value) {
        mcVideoConfirmedPullEnabled = value;
    }

    public void setMcVideoGrpRxEnabled(boolean value) {
        mcVideoGrpRxEnabled = value;
    }

    public void setMcVideoRxEnabled(boolean value) {
        mcVideoRxEnabled = value;
    }

    public void setMcVideoTxEnabled(boolean value) {
        mcVideoTxEnabled = value;
    }

    public void setMcVideoUnconfirmedPullEnabled(boolean value) {
        mcVideoUnconfirmedPullEnabled = value;
    }

    public void setMnc(String mnc) {
        setStoreMnc(mnc);
    }

    public void setMobileApiIntentInProgress(boolean value) {
        mobileApiIntentInProgress = value;
    }

    public void setMosScoreTesting(int value) {
        mosScoreTesting = value;
    }

    public void setNetworkProviderEnabled(boolean enabled) {
        setPreviousNetworkProviderStatus(enabled);
    }

    public void setNewVersionDetected(boolean detected) {
        setUpgradeDetected(detected);
    }

    public void setPauseResumePending(boolean value) {
        pauseResumePending = value;
    }

    public void setPendingItems(JSONArray value) {
        pendingItems = value;
    }

    public void setPendingUserProfile(JSONObject profile) {
        pendingUserProfile = profile;
    }

    public void setPeriodicInterval(int interval) {
        setPeriodicLocationInterval(interval);
    }

    public void setPeriodicLocationInProgress(boolean inProgress) {
        setLocPublishInProcess(inProgress);
    }

    public void setPocEngPwd(int value) {
        pocEngPwd = value;
    }

    public void setPrivacyOptInStatus(int value) {
        privacyOptInStatus = value;
    }

    public void setPrivacyOptStatus(int value) {
        privacyOptStatus = value;
    }

    public void setPttKeyReleased(boolean value) {
        pttKeyReleased = value;
    }

    public void setPtxEnabled(boolean enabled) {
        ptxEnabled = enabled;
    }

    public void setReactivationPending(boolean value) {
        reactivationPending = value;
    }

    public void setRefreshRequired(boolean value) {
        refreshRequired = value;
    }

    public void setRegistrationError(int value) {
        registrationError = value;
    }

    public void setRegistrationState(int value) {
        registrationState = value;
    }

    /**
     * The roaming flag is stored first; with notify set, updateRoamingTraffic then refreshes the
     * follow-traffic value, which does not depend on the flag itself.
     */
    public void setRoamingState(boolean roaming, boolean notify) {
        roamingEnabled = roaming;
        if (notify) {
            updateRoamingTraffic();
        }
    }

    public void setSdCapacity(int value) {
        sdCapacity = value;
    }

    public void setSelectedUserProfile(JSONObject profile) {
        saveProfile(profile);
    }

    public void setSelfLocDisplacement(int displacement) {
        setSelfLocationDisplacement(displacement);
    }

    public void setSettingsDataSent(boolean value) {
        settingsDataSent = value;
    }

    public void setSharedMode(boolean value) {
        sharedMode = value;
    }

    public void setSimSwapHandled(boolean value) {
        simSwapHandled = value;
    }

    public void setSimSwapPending(boolean value) {
        simSwapPending = value;
    }

    public void setUpgradeDetected(boolean value) {
        upgradeDetected = value;
    }

    public void setUpgradeEnabled(boolean value) {
        upgradeEnabled = value;
    }

    public void setUpgradeInProgress(boolean value) {
        upgradeInProgress = value;
    }

    public void setUseDBAsymmetricKey(boolean value) {
        useDbAsymmetricKey = value;
    }

    public void setUserlessModeEnabled(boolean value) {
        userlessModeEnabled = value;
    }

    public void setUserLoginPending(boolean value) {
        userLoginPending = value;
    }

    public void setUserProfileConfig(JSONObject profile) {
        saveProfile(profile);
    }

    public void setUserProfileList(JSONArray profiles) {
        setUserProfilesList(profiles);
    }

    public void setUserProfiles(JSONArray profiles) {
        setUserProfilesList(profiles);
    }

    public void setUserProfileSelected(boolean value) {
        userProfileSelected = value;
    }

    public void setVersionUpgraded(boolean upgraded) {
        setUpgradeVersion(upgraded);
    }

    public void setVideoCallRingingTimer(int value) {
        videoCallRingingTimer = value;
    }

    public void setVideoDebugInfoEnabled(boolean value) {
        videoDebugInfoEnabled = value;
    }

    public void setWifiEnabled(boolean value) {
        wifiEnabled = value;
    }

    public void setXcapCouchEnabled(boolean enabled) {
        setCouchEnabled(enabled);
    }

    public static boolean shouldIgnoreMakeCall() {
        return ignoreMakeCall;
    }

    public boolean shouldKeepSpeakerOn() {
        return speakerPreferred;
    }

    public static boolean shouldResetFloor() {
        return resetFloor;
    }

    public boolean shouldSkipPause() {
        return pauseResumePending;
    }

    public boolean shouldUpdateImageColor() {
        return imageColorUpdate;
    }

    public void syncData() {
        setSyncFlag(true);
    }

    public void updateCarrierMode() {
        // Roaming maps to off carrier and home to on carrier, which in turn decides whether
        // setOcActivationState stores an activation.
        setCarrier(roamingEnabled ? CarrierMode.ENUM_OFF_CARRIER : CarrierMode.ENUM_ON_CARRIER);
    }

    public void updateRoamingState(boolean roaming, boolean notify) {
        setRoamingState(roaming, notify);
    }

    public KN_CALL_COMMENCEMNT_MODE getCommencementMode() {
        return getCallCommencementMode();
    }

    public boolean isHookSignalling() {
        return hookSignallingEnabled;
    }

    public boolean isFullDuplexAllowed() {
        return fullDuplexEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Airplane mode is on but Wi-Fi has been switched on again. */
    public boolean isAirplaneModeWifi() {
        if (context == null || !isAirplaneModeOn(context)) {
            return false;
        }
        // The Wi-Fi manager is taken from the application context; a missing service counts as
        // Wi-Fi off.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public boolean isBluetoothHeadsetConnected() {
        return ApiAgent.getOrCreateInstance().isBluetoothHeadsetConnected();
    }

    public static boolean isGeneralDown() {
        return generalDown;
    }

    public static boolean isMarketVersion() {
        return marketVersion;
    }

    public boolean isNetworkModeSet() {
        // Any mode other than 0 counts as set.
        return networkMode != 0;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean value) {
        newUser = value;
    }

    public void setReturningUser(boolean value) {
        returningUser = value;
    }

    public void setAutoRejectIncomingCall(boolean value) {
        autoRejectIncomingCall = value;
    }

    public void setCallDisconnecting(boolean value) {
        callDisconnecting = value;
    }

    public void setCallEstablishing(boolean value) {
        callEstablishing = value;
    }

    public void setCarrierMode(CarrierMode mode) {
        setCarrier(mode);
    }

    public void setSubscriptionType(Account2 type) {
        setSelfSubscriptionType(type);
    }

    public void setSavedConfig(JSONObject config) {
        savedConfig = config;
    }
}

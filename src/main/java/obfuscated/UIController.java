package obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fenmezo.PocApplication;
import com.kn.jni.KN_DEV_LOGIN_TYPE;
import com.kn.jni.KN_SUB_PRIVACY_OPT_STAUS;
import com.pelvatix.pushtotalkplus.StartupActivity;
import com.pelvatix.pushtotalkplus.receivers.AlertRepeateReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hub between the platform and the web UI (called AgentHub and ServiceAgent in older
 * comments). One singleton: registerCallbacks hands it the JS bridges and the UI listeners, the
 * getters give them to the platform classes, and its own methods carry the UI's requests to the
 * engine (the CDE interface) and to the platform managers. Login, relogin and exit run on its
 * worker thread, so a plugin call returns before the engine has answered.
 */
public class UIController {

    private static final String TAG = "UIController";

    private static UIController instance;

    /**
     * The call shown by the floating call window; PttCallService receives it as the "callData"
     * extra. Callers change its fields, the object itself stays the same.
     */
    public static final CallDetails callData = new CallDetails();

    /**
     * Set once the engine reports a running client or the web UI reports itself ready.
     */
    public static boolean appRunning = false;

    private static final int MSG_APP_LOGIN = 1;
    private static final int MSG_APP_RELOGIN = 14;
    private static final int MSG_APP_EXIT = 18;

    /**
     * Value of the tab screen before the UI has reported one.
     */
    private static final int NO_TAB_SCREEN = -1;

    Context appContext;
    Handler workHandler;

    UiListener uiListener;
    AlertPolicy alertPolicy;
    UadListener uadListener;
    RegistrationManager registry;
    GroupHandler groupHandler;
    CallSupplier callSupplier;
    WebCallbackContract policyListener;
    OperationListener operationListener;
    ContactMgrCallback serviceU;
    AppSettingsCallback callbackListener;
    PresenceHelper presenceHelper;
    VideoCallListener observer;
    CallSessionManager callStatusObserver;
    VideoCallHandler videoCallStatusObserver;

    boolean alertsPending = false;
    int currentTabScreen = NO_TAB_SCREEN;

    public static synchronized UIController getInstance() {
        if (instance == null) {
            instance = new UIController();
        }
        return instance;
    }

    /**
     * Keeps the application context and starts the worker thread that runs login, relogin and
     * exit.
     */
    public void init(Context context) {
        appContext = context;
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("UIController Thread");
            thread.start();
            workHandler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handleWorkMessage(msg.what);
                }
            };
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    private static CdeInterface cde() {
        return (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
    }

    private static void toUi(String script) {
        WebViewBridge.getInstance().loadUrl(script);
    }

    private void handleWorkMessage(int what) {
        switch (what) {
            case MSG_APP_LOGIN:
                Logger2.debug(TAG, "appLogin: starting the engine");
                cde().buildProfileRequest();
                break;
            case MSG_APP_RELOGIN:
                Logger2.debug(TAG, "appRelogin: reconnecting");
                cde().flush();
                break;
            case MSG_APP_EXIT:
                Logger2.debug(TAG, "appExit");
                exitApp();
                break;
            default:
                Logger2.debug(TAG, "unknown message " + what);
                break;
        }
    }

    /**
     * Ends a running call and video call, shuts the engine down, stops the services and closes
     * the activity.
     */
    private void exitApp() {
        if (callStatusObserver != null && callStatusObserver.getActiveCallId() != 0) {
            callStatusObserver.endCall(callStatusObserver.getActiveCallId(), 0);
        }
        if (videoCallStatusObserver != null && videoCallStatusObserver.getCallId() != 0) {
            videoCallStatusObserver.endCall(videoCallStatusObserver.getCallId());
        }
        cde().shutdownEngine();
        CallWindowController.getInstance().exitApp(true);
        CallWindowController.getInstance().finishActivity3();
    }

    // ---- callback registration (registerCallbacks) and getters ----

    public void setUiListener(UiListener listener) {
        uiListener = listener;
    }

    public void setAlertPolicy(AlertPolicy policy) {
        alertPolicy = policy;
    }

    public void setUadListener(UadListener listener) {
        uadListener = listener;
    }

    public void setRegistry(RegistrationManager registrationManager) {
        registry = registrationManager;
    }

    public void setGroupHandler(GroupHandler handler) {
        groupHandler = handler;
    }

    public void setCallSupplier(CallSupplier supplier) {
        callSupplier = supplier;
    }

    public void setPolicyListener(WebCallbackContract listener) {
        policyListener = listener;
    }

    /**
     * The operation listener observes the engine: when it is the engine's listener it is handed
     * to the engine here.
     */
    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
        if (listener instanceof AlertListener) {
            cde().setStateListener((AlertListener) listener);
        }
    }

    public void setServiceU(ContactMgrCallback callback) {
        serviceU = callback;
    }

    public void setCallbackListener(AppSettingsCallback callback) {
        callbackListener = callback;
    }

    public void setPresenceHelper(PresenceHelper helper) {
        presenceHelper = helper;
    }

    public void setObserver(VideoCallListener listener) {
        observer = listener;
    }

    public void setCallStatusObserver(CallSessionManager callsHandler) {
        callStatusObserver = callsHandler;
    }

    public void setVideoCallStatusObserver(VideoCallHandler videoCallHandler) {
        videoCallStatusObserver = videoCallHandler;
    }

    public UiListener getUiInterface() {
        return uiListener;
    }

    public UiListener getWorker() {
        return uiListener;
    }

    public UiListener getCblCallbacks() {
        return uiListener;
    }

    public UiListener getNotifier() {
        return uiListener;
    }

    public UiListener getSyncInterface() {
        return uiListener;
    }

    public UiListener getNtpCallbacks() {
        return uiListener;
    }

    public UiListener getCallbackHandler() {
        return uiListener;
    }

    public UiListener getSettingsProvider() {
        return uiListener;
    }

    public UiListener getSpeakerStateListener() {
        return uiListener;
    }

    public UiListener getStateMachine() {
        return uiListener;
    }

    public AlertPolicy getAudioController() {
        return alertPolicy;
    }

    public AlertPolicy getEmergencyKeyHandler() {
        return alertPolicy;
    }

    public AlertPolicy getFloorHandleEvents() {
        return alertPolicy;
    }

    public AlertPolicy getPolicy() {
        return alertPolicy;
    }

    public AlertPolicy getLogShareListener() {
        return alertPolicy;
    }

    public CallSupplier getCallPolicy() {
        return callSupplier;
    }

    public CallSupplier getCallController() {
        return callSupplier;
    }

    public CallSupplier getUserServiceHandler() {
        return callSupplier;
    }

    public CallSupplier getCallBridge() {
        return callSupplier;
    }

    public CallSupplier getCallEventHandler() {
        return callSupplier;
    }

    public CallSupplier getEventDispatcher() {
        return callSupplier;
    }

    public CallSupplier getStrictModeManager() {
        return callSupplier;
    }

    public CallSupplier getSpeedDialHandler() {
        return callSupplier;
    }

    public GroupHandler getGroupHandler() {
        return groupHandler;
    }

    public GroupHandler getKeyBridge() {
        return groupHandler;
    }

    public GroupHandler getSessionStore() {
        return groupHandler;
    }

    public GroupHandler getGroupOperations() {
        return groupHandler;
    }

    public PresenceHelper getPresenceManager() {
        return presenceHelper;
    }

    public PresenceHelper getServiceStatus() {
        return presenceHelper;
    }

    public PresenceHelper getDeviceInfoManager() {
        return presenceHelper;
    }

    public PresenceHelper getNetworkHandler() {
        return presenceHelper;
    }

    public PresenceHelper getMessageDisplay() {
        return presenceHelper;
    }

    public PresenceHelper getUserDataStore() {
        return presenceHelper;
    }

    public PresenceHelper getLocationView() {
        return presenceHelper;
    }

    public PresenceHelper getUserDataHandler() {
        return presenceHelper;
    }

    public PresenceHelper getAppEventHandler() {
        return presenceHelper;
    }

    /**
     * The platform interfaces (camera and the others) as AppInterfaceFactory holds them.
     */
    public Object getInterface(ServiceType type) {
        return AppInterfaceFactory.getInstance().getInterface(type);
    }

    // ---- start-up handshake ----

    /**
     * Starts the engine's initialisation; its init-complete callback carries on from there.
     */
    public void callAppInit() {
        Logger2.debug(TAG, "callAppInit");
        cde().buildCloseRequest();
    }

    /**
     * The web UI has loaded: the engine is told, and the platform may now hand documents to it.
     */
    public void onAppUiReady() {
        appRunning = true;
        cde().setCallback(AppEvent.ENUM_EVENT_APP_UI_READY);
    }

    public boolean isAppUIReady() {
        return appRunning;
    }

    public boolean isUiLoaded() {
        return isAppUIReady();
    }

    /**
     * The UI's main screen has loaded without the engine: it is shown with the network-down
     * message until the network comes up.
     */
    public void loadFakeUi() {
        toUi("javascript: CdeLifeCycleCB.loadFakeUiCB()");
    }

    /**
     * Loads the native contacts in the background once the contacts permission is granted.
     */
    public void loadDataInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("Load Native Contacts Thread");
                MemberCollection contacts = NativeContactsReader.getInstance().loadAllContacts2();
                JSONArray phoneBook = new JSONArray();
                try {
                    for (int i = 0; i < contacts.size(); i++) {
                        NamedItem item = (NamedItem) contacts.get(i);
                        JSONObject contact = new JSONObject();
                        contact.put("name", item.m_name);
                        contact.put("contactId", item.getLabel());
                        phoneBook.put(contact);
                    }
                } catch (JSONException e) {
                    Logger2.debug(TAG, "loadDataInBackground: " + e.getMessage());
                }
                registry.onPhoneBookSuccess(phoneBook);
            }
        }).start();
    }

    public void notifyLockState() {
        KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        registry.deviceLockState("" + keyguardManager.isKeyguardLocked());
    }

    public void sendModelInfo() {
        JSONObject modelInfo = new JSONObject();
        try {
            modelInfo.put("deviceModel", DeviceSpecificConfiguration.getModel());
            modelInfo.put("touchSupport", DeviceSpecificConfiguration.isTouchScreenDevice());
            modelInfo.put("isTablet", DeviceSpecificConfiguration.isTabletDevice());
        } catch (JSONException e) {
            Logger2.debug(TAG, "sendModelInfo: " + e.getMessage());
        }
        toUi("javascript: PlatformSpec.setModelInfo(" + modelInfo + ")");
    }

    /**
     * The app's version from the package and the engine's build version.
     */
    public void sendVersionInfo() {
        JSONObject versionInfo = new JSONObject();
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionInfo.put("appVersion", packageInfo.versionName);
            versionInfo.put("engineVersion", cde().getDeviceId());
        } catch (Exception e) {
            Logger2.debug(TAG, "sendVersionInfo: " + e.getMessage());
        }
        toUi("javascript: PlatformSpec.setVersionInfo(" + versionInfo + ")");
    }

    public void refreshSettingsState() {
        toUi("javascript: AppSettingsCB.setSettingsData(" + SettingsMgr.getInstance().getSettingsData() + ")");
    }

    /**
     * Rebinds the settings store to the application context and sends the settings of the
     * profile now in use to the UI.
     */
    public void reloadSettings() {
        SettingsMgr.getInstance().init(appContext);
        refreshSettingsState();
    }

    public JSONObject getCurrentProfile() {
        return cde().getProfile();
    }

    // ---- activation ----

    public void activateService() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("Activate Service Thread");
                cde().buildLoginRequest();
            }
        }).start();
    }

    /**
     * Hands the activation key to the engine, then activates with it.
     */
    public void activateWithKey(final String activationKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("Activation Key Thread");
                if (cde().buildAccountRequest(activationKey) == ErrorCode.ENUM_SUCCESS) {
                    cde().buildLoginRequest();
                }
            }
        }).start();
    }

    public void checkActivationMode2() {
        CdeLifecycleManager.getInstance().checkActivationStatus2();
    }

    /**
     * In the framework's activation mode the device logs in implicitly.
     */
    public void setActivationType() {
        cde().buildDeviceLoginRequest(KN_DEV_LOGIN_TYPE.KN_DEV_LOGIN_IMPLICIT, false);
    }

    /**
     * The activation timer ran out: the engine stops retrying and the UI is told.
     */
    public void stopActivationRetries() {
        cde().buildConfigRequest();
        toUi("javascript: CdeLifeCycleCB.activationTimeoutCB()");
    }

    // ---- login, logout, exit, EULA ----

    public void userLogin2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("User Login Thread");
                cde().buildStartRequest();
            }
        }).start();
    }

    public void explicitLogin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("Explicit Login Thread");
                cde().buildSyncRequest();
            }
        }).start();
    }

    public void postEmptyMessage() {
        workHandler.sendEmptyMessage(MSG_APP_LOGIN);
    }

    public void sendEmptyMessage14() {
        workHandler.sendEmptyMessage(MSG_APP_RELOGIN);
    }

    public void sendMessage18() {
        workHandler.sendEmptyMessage(MSG_APP_EXIT);
    }

    /**
     * Stops the app for the UI: -1 (EULA declined) exits, every other shutdown code stops the
     * engine and the UI shows its logged-out screen for that code.
     */
    public void updateCallState(int shutdownCode) {
        Logger2.debug(TAG, "updateCallState shutdownCode = " + shutdownCode);
        if (shutdownCode == -1) {
            sendMessage18();
            return;
        }
        cde().buildConfigRequest();
        AppNotifications.showSelfPresenceNotification(appContext, PresenceState.ENUM_PRESENCE_OFFLINE, false);
        toUi("javascript: CdeLifeCycleCB.appStoppedCB(" + shutdownCode + ")");
    }

    /**
     * Resets the settings, the user-level settings and the message databases.
     */
    public void deleteAppData() {
        SettingsMgr.getInstance().setDefaultSettings();
        SettingsMgr.getInstance().setUserLevelDefaultSettings();
        ((CbLiteInterface) AppInterfaceFactory.getInstance()
                .getInterface(ServiceType.ENUM_CBLITE_INTERFACE)).cleanUp();
        AppNotifications.clearAllNotifications(appContext);
    }

    public void requestNetworkRefresh() {
        AppVersionInfo.getInstance().refreshApi();
        cde().flush();
    }

    public void clearCdeSession() {
        cde().clearSession();
    }

    public void setManualLogout(boolean manualLogout) {
        appContext.getSharedPreferences("MANUAL_LOGOUT", Context.MODE_PRIVATE).edit()
                .putBoolean("MANUAL_LOGOUT", manualLogout).commit();
    }

    public boolean isManualLogout() {
        return GlobalSettingsAgent.getInstance().isManualLogout();
    }

    public boolean isManualLoginRequired() {
        return isManualLogout();
    }

    /**
     * Stored where domInitialized reads it back for the UI.
     */
    public void setEulaVersion(String eulaVersion) {
        SharedPreferences pref = EncryptedSharedPreferences.getPreferences(appContext, appContext.getPackageName() + "_preferences_new");
        pref.edit().putString("EULA_VERSION", eulaVersion).commit();
    }

    public void setPrivacyOptStatus2(int status) {
        cde().getPrivacyOptionStatus(KN_SUB_PRIVACY_OPT_STAUS.swigToEnum(status));
    }

    public boolean isPrivacyOptInDisplayed() {
        return GlobalSettingsAgent.privacyOptPending;
    }

    /**
     * A new user: the user value the login screen shows is emptied or replaced.
     */
    public void setUserValue(String value) {
        toUi("javascript: CdeLifeCycleCB.setUserValue(" + JSONObject.quote(value) + ")");
    }

    public void onIdmTokenExpiry() {
        toUi("javascript: CdeLifeCycleCB.onIdmTokenExpiryCB()");
    }

    // ---- own presence and identity ----

    /**
     * Shows the own presence again, e.g. after the EULA setting changed.
     */
    public void refreshPresence() {
        AppNotifications.showSelfPresenceNotification(appContext, cde().getCallRecord(), false);
    }

    public boolean isAllRegSuccess() {
        return UiEventStateMachine.getInstance().getState() == 2;
    }

    public boolean isMainTabShown() {
        return UiEventStateMachine.getInstance().isUiInitDone() && currentTabScreen != NO_TAB_SCREEN;
    }

    public boolean isOnMainScreen() {
        return isMainTabShown() && ApiAgent.getOrCreateInstance().isPocAppOnForeground2();
    }

    public void traverseTabScreen(int tabScreenType) {
        currentTabScreen = tabScreenType;
        cde().setRetryCount(tabScreenType);
    }

    public void trackAppEvent2(AppEvent appEvent) {
        cde().setCallback(appEvent);
    }

    public void sendSettingsInfo(JSONArray settingsInfo) {
        cde().writeList(settingsInfo);
    }

    public void setDynamicTonePlayMode(boolean enabled) {
        cde().buildToggleRequest(enabled);
    }

    /**
     * Platform operations (date, time zone, deprovisioning, name updates, IPA sending) reported
     * to the engine's listener as the engine reports its own.
     */
    public void onOperationStatus(OperationType operationType, ErrorCode errorCode) {
        AlertListener listener = CdeLifecycleManager.getAppListener(CdeLifecycleManager.getInstance());
        if (listener != null) {
            listener.onOperationStatus(operationType, errorCode);
        }
    }

    // ---- app in front ----

    /**
     * Starts StartupActivity through a PendingIntent, which also brings the app up from the
     * background; flag_activity tells the activity why it was started.
     */
    public void bringAppToForeground(int flagActivity) {
        Intent intent = new Intent(appContext, StartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("flag_activity", flagActivity);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Logger2.debug(TAG, "bringAppToForeground: " + e.getMessage());
        }
    }

    public void bringToForeground(int flagActivity) {
        bringAppToForeground(flagActivity);
    }

    public void launchScreen(int flagActivity) {
        bringAppToForeground(flagActivity);
    }

    // ---- alerts ----

    public void onAlert(EmergencyAlert alert) {
        AlertQueue.getInstance().enqueue(alert);
    }

    public void setAlertsPending(boolean pending) {
        alertsPending = pending;
    }

    /**
     * Shows the latest queued alert now that the lock screen allows it.
     */
    public void handleAlertOnLockScreen() {
        alertsPending = false;
        AlertQueue.getInstance().showLatestAlert();
    }

    /**
     * With fromUi the UI shows the alert it stored; otherwise the latest queued one is shown.
     */
    public void displayPendingAlerts2(boolean fromUi) {
        if (fromUi) {
            policyListener.onStopPlayingAudio();
        } else if (alertsPending || AlertQueue.getInstance().getQueueSize() > 0) {
            handleAlertOnLockScreen();
        }
    }

    public void notifyPendingAlertToSubLcd() {
        ApiAgent.getOrCreateInstance().notifyPendingAlertToSubLcd();
    }

    public void playInstantPersonalAlertTone() {
        AppVersionInfo.getInstance().playTone(1L);
        startAlertRepeat();
    }

    public void playMissedCallAlertTone() {
        AppVersionInfo.getInstance().playTone(1L);
        startAlertRepeat();
    }

    /**
     * The alert tone repeats through AlertRepeateReceiver unless the repeat setting is off.
     */
    private void startAlertRepeat() {
        if (SettingsMgr.getInstance().getAlertRepeatType() != 0) {
            AlertRepeateReceiver.repeatCounter = 0;
            new AlertRepeateReceiver().rescheduleAlarm(appContext);
        }
    }

    public void onAlertRepeatTimerExpired() {
        appContext.sendBroadcast(new Intent(appContext, AlertRepeateReceiver.class));
    }

    public void cancelAlertRepeat() {
        Intent intent = new Intent(appContext, AlertRepeateReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            ((AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            pendingIntent.cancel();
        }
        AlertRepeateReceiver.repeatCounter = 0;
    }

    public void stopAlertRepeat() {
        cancelAlertRepeat();
    }

    public void startStatusTimer() {
        toUi("javascript: CallStatusCB.startStatusTimerCB()");
    }

    // ---- audio, devices, logging ----

    public void stopAudioRecorder() {
        ((CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE))
                .stopAudioRecorderAndSendDataToUI();
    }

    public void toggleSpeaker() {
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        boolean enabled = AudioRoutingUtils.getInstance(appContext).setSpeakerphoneEnabled(!audioManager.isSpeakerphoneOn());
        callbackListener.onSpeakerToggle(enabled);
    }

    public void closeBtleResources() {
        try {
            BleServiceManager.getInstance().closeResources();
        } catch (Exception e) {
            Logger2.debug(TAG, "closeBtleResources: " + e.getMessage());
        }
    }

    public void notifyRsEventUi(boolean radioServiceOn) {
        if (radioServiceOn) {
            registry.radioServiceOn();
        } else {
            toUi("javascript: CdeLifeCycleCB.radioServiceOffCB()");
        }
    }

    public void onDrxChanged(boolean result) {
        toUi("javascript: AppSettingsCB.onDrxChangedCB(" + result + ")");
    }

    public void setLoggerEnabled(boolean enabled) {
        sendLoggerState("loggerenable", enabled);
    }

    public void setLogToFile(boolean enabled) {
        setLoggerEnabled(enabled);
    }

    public void setConsoleEnabled(boolean enabled) {
        sendLoggerState("consoleenable", enabled);
    }

    public void setLogToConsole(boolean enabled) {
        setConsoleEnabled(enabled);
    }

    private void sendLoggerState(String key, boolean enabled) {
        JSONArray loggerState = new JSONArray();
        try {
            JSONObject state = new JSONObject();
            state.put(key, enabled);
            loggerState.put(state);
        } catch (JSONException e) {
            Logger2.debug(TAG, "sendLoggerState: " + e.getMessage());
        }
        if (registry != null) {
            registry.updateLoggerState(loggerState);
        }
    }

    public void sendAppToAppMessage() {
        toUi("javascript: GenericApi.appToAppMessageCB()");
    }

    // ---- settings and groups ----

    public void onLanguageChanged() {
        toUi("javascript: AppSettingsCB.onLanguageChangedCB(" + JSONObject.quote(SettingsMgr.getInstance().getCurrentLanguage()) + ")");
    }

    public void updateTalkGroup(String talkGroupName, int isAdd) {
        JSONObject talkGroup = new JSONObject();
        try {
            talkGroup.put("talkGroupName", talkGroupName);
            talkGroup.put("isAdd", isAdd);
        } catch (JSONException e) {
            Logger2.debug(TAG, "updateTalkGroup: " + e.getMessage());
        }
        toUi("javascript: AppSettingsCB.updateTalkGroupCB(" + talkGroup + ")");
    }

    public void onSetCampInfo(boolean status, int errorCode, int groupId) {
        JSONObject campInfo = new JSONObject();
        try {
            campInfo.put("statusCode", status);
            campInfo.put("errorCode", errorCode);
            campInfo.put("groupId", groupId);
        } catch (JSONException e) {
            Logger2.debug(TAG, "onSetCampInfo: " + e.getMessage());
        }
        toUi("javascript: GroupMgrCB.setCampInfoCB(" + campInfo + ")");
    }

    public void setTgScModeFailure() {
        toUi("javascript: GroupMgrCB.setTgScModeFailureCB()");
    }

    public void setLocationPublishDisabled() {
        ApiManager.getInstance().setLocationPublishEnabled(false);
    }

    public void setMapConfigInfo(JSONArray mapConfigInfo) {
        toUi("javascript: GeoLocationCB.setMapConfigInfoCB(" + mapConfigInfo + ")");
    }

    /**
     * Lets the web view load from the given origin pattern (map tiles and style sheets).
     */
    public void whitelistNumber(String originPattern) {
        WebViewBridge.getInstance().allowOrigin(originPattern);
    }

    public void upgradeRequest2(String upgradeUrl) {
        openUrl(upgradeUrl);
    }

    public void showTutorialScreen2(String tutorialLink) {
        openUrl(tutorialLink);
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    // ---- user check ----

    /**
     * Sends the user check information the UI asked for under its session key.
     */
    public void fetchUCInfo(JSONObject request) {
        UserCheckManager.getInstance().sendUserCheckInfo(request.optString("sessionKey"), request, false);
    }

    public void setUserServiceState(JSONObject targetUserState) {
        CdeLifecycleManager.getInstance().setTargetUserServiceState(targetUserState);
    }

    public void setDiscreteListening(JSONObject discreteListening) {
        CdeLifecycleManager.getInstance().setDiscreteListeningState(discreteListening);
    }

    // ---- doze ----

    public void onDozeEntered() {
        toUi("javascript: CdeLifeCycleCB.onDozeModeChangeCB(true)");
    }

    public void onDozeExited() {
        toUi("javascript: CdeLifeCycleCB.onDozeModeChangeCB(false)");
    }
}

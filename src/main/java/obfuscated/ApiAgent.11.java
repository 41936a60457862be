/*
 * Collects device-level services behind one agent: tone playback and vibration, a Wi-Fi lock and
 * Wi-Fi details, MCC/MNC lookup, binding the process to a dedicated network, emergency broadcasts
 * and app-state reporting. The carrier lookups share one pattern. A non-empty cached value in
 * GlobalSettingsAgent wins; otherwise preferences or the TelephonyManager are read and the answer
 * is written back to that cache. The tone methods gate playback on feature flags, DND, GSM-call
 * and headset checks, then forward to the single-argument playTone, with static in-progress flags
 * to drop repeats. The context, telephonyManager and handler fields must be set before the methods
 * that use them run; almost every method catches its exceptions and returns a default.
 */
package obfuscated;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import com.kn.jni.KN_APP_STATE;
import com.fenmezo.PocApplication;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * State is kept in public fields that other code reads and writes directly. The static tone flags
 * are shared by every instance, so a tone marked in progress through one agent also affects
 * another.
 */
public class ApiAgent {

    public static boolean toneStateFlag = false;

    public static boolean audioModeSet = false;
    /**
     * Set when tone 18 starts and tested in playTone to drop a second tone 18. playTone resets it
     * when tone 1 is requested or when a tone 18 attempt throws.
     */
    public static boolean gcmTonePlayInProgress = false;
    /**
     * Set by playTone whenever tone 54 is played.
     */
    public static boolean distinctTonePlayInProgress = false;

    /**
     * Set by playTone whenever tone 38 or 66 is played.
     */
    public static boolean emergencyTonePlayInProgress = false;

    public Context context = null;
    public TelephonyManager telephonyManager = null;
    public long lastUpdateTime;
    public boolean flagG = false;
    /**
     * Guards acquireWifiWakeLock so the Wi-Fi lock is created and acquired once. It goes back to
     * false if acquisition throws, so the next call tries again.
     */
    public boolean firstTimeNetworkUp = false;
    public ImsNetworkCallback imsNetworkCallback = null;
    public CallStateTracker audioController = null;
    /**
     * Worker started by playInCallTones. It is read and replaced only while holding this object's
     * monitor, and null means no in-call tone worker is running.
     */
    public Thread workerThread = null;
    
    /**
     * Tone id most recently passed to playInCallTones; -1 records a stop request.
     */
    public long currentTone = -1;
    public long currentToneId = -1;
    
    /**
     * Holds the cached web view version string; null means it has not been fetched yet.
     */
    public String lastPhoneNumber;
    /**
     * Returned unchanged by getCurrentNetworkType.
     */
    public int retryCount = 0;
    public WifiManager wifiManager = null;
    public WifiManager.WifiLock wifiLock = null;
    /**
     * Receives message 7 from sendArgsMessage and messages 21 and 22 from notifyDefaultNetworkUp.
     */
    public Handler handler;
    public TimerTask uiLocationTask = null;
    public TimerTask resetDrxTask;
    public Timer timer = null;

    public TimerTask retryTask = null;
    /**
     * True while an in-call tone has been requested; a -1 stop request in playInCallTones clears
     * it.
     */
    public boolean toneActive = false;
    public Thread imsiThreadHandle = null;
    public boolean networkStateFlag = false;
    public Network activeNetwork = null;

    public synchronized void initContext(Context ctx) {
        this.context = PocApplication.a;
    }
    /**
     * Maps the flag to a non-call app state. True gives foreground or background depending on
     * isPocAppOnForeground; false always gives background, so the INVALID starting value is never
     * sent. The state goes to the SessionState interface from AppInterfaceFactory; if that is null
     * nothing is sent, and any exception is printed and swallowed.
     */
    public final void updateNonCallAppState(boolean terminateState) {
        try {
            Logger2.info("com.fenmezo.platform.APIAgent", "UpdateNonCallAppStateToCDE() ScreenState : " + terminateState);
            KN_APP_STATE state = KN_APP_STATE.KN_APP_STATE_INVALID;
            if (terminateState) {
                if (!isPocAppOnForeground()) {
                    state = KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND;
                } else {
                    state = KN_APP_STATE.KN_APP_NON_CALL_STATE_FOREGROUND;
                }

            } else {
                state = KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND;
            }
            // The factory returns a general interface, so this cast assumes the CDE slot holds a
            // SessionState. Any other type throws ClassCastException, which the catch below
            // absorbs.
            final SessionState appsState = (SessionState) AppInterfaceFactory
                    .getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
            if (appsState != null) {
                appsState.buildAppStateRequest(state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates and acquires a Wi-Fi lock named POCWifiLock once per agent, with lock mode 3 on
     * Gingerbread or newer and 1 before. While firstTimeNetworkUp is true, later calls only log,
     * so the lock is never recreated; context must already be set.
     */
    public void acquireWifiWakeLock() {
        try {
            if (!firstTimeNetworkUp) {
                int shiftedWakeLock = 1;
                if (isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
                    shiftedWakeLock = 3;
                }
                wifiManager = (WifiManager) context.getSystemService("wifi");
                wifiLock = wifiManager.createWifiLock(shiftedWakeLock, "POCWifiLock");
                Logger2.debug(Logger2.CATEGORY, Logger2.MODULE, Logger2.ACQUIRE_EVENT,
                        "Called aquiredWiFiWakeLock() " + firstTimeNetworkUp);
                Logger2.debug(Logger2.CATEGORY, Logger2.MODULE, Logger2.STATUS_EVENT,
                        "WiFi Wake Lock Status Before acquiring = " + wifiLock.isHeld());
                // The isHeld check prevents a second acquire. A reference-counted lock would
                // otherwise need two releases before it let go.
                if ((wifiLock != null) && (!wifiLock.isHeld())) {
                    wifiLock.acquire();
                }
                Logger2.debug(Logger2.CATEGORY, Logger2.MODULE, Logger2.STATUS_EVENT,
                        "returned aquiredWiFiWakeLock() with status WIFI LOCK = " + wifiLock.isHeld());
                // Set only after acquiring succeeds, so an exception on the way leaves the guard
                // false through the catch.
                firstTimeNetworkUp = true;
            } else {
                Logger2.info("com.fenmezo.platform.APIAgent", "----------------Lock already Aquired---------------");
            }
        } catch (Exception e) {
            firstTimeNetworkUp = false;
            e.printStackTrace();
        }
    }
    /**
     * Resolves the mobile country code in a fixed order. First a non-empty cached global MCC, then
     * the "mcc" key in the package's "_preferences_new" preferences if preference fallback is
     * enabled. Then the first three digits of the network operator once the SIM is ready, and last
     * the CDMA network id. On any exception it prints the trace and returns whatever was gathered
     * so far, often an empty string.
     */
    public String getCurrentMcc() {
        String mcc = "";
        try {

            if ((GlobalSettingsAgent.doImageColorUpgrade().getGlobalMcc() != null)
                    && (!GlobalSettingsAgent.doImageColorUpgrade().getGlobalMcc().equals(""))) {

                mcc = GlobalSettingsAgent.doImageColorUpgrade().getGlobalMcc();
                Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMCC() : MCC from globals = " + mcc);

            } else if (GlobalSettingsAgent.doImageColorUpgrade().isPreferenceFallbackEnabled()) {
                if (context != null) {
                    String _id = context.getPackageName() + "_preferences_new";
                    SharedPreferences prefs = PrefsHelper.getPreferences(context, _id);
                    if (prefs != null) {
                        mcc = prefs.getString("mcc", "");
                    }
                    // Even an empty result is cached. Because the first check rejects "", an empty
                    // cache sends the next call back to the preferences.
                    GlobalSettingsAgent.doImageColorUpgrade().setGlobalMcc(mcc);
                }

            } else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String networkOperator = telephonyManager.getNetworkOperator();
                // The operator string is MCC followed by MNC, so "310260" gives "310" here.
                // Shorter or missing strings fall through to the CDMA check.
                if ((networkOperator != null) && !networkOperator.isEmpty() && (networkOperator.length() >= 3)) {
                    mcc = networkOperator.substring(0, 3);
                    Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMCC(): SIM_STATE_READY = " + mcc);
                    GlobalSettingsAgent.doImageColorUpgrade().setGlobalMcc(mcc);

                } else if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    CellLocation location = telephonyManager.getCellLocation();
                    if (location != null) {
                        // This cast assumes a CDMA phone reports a CdmaCellLocation; any other
                        // type throws and is caught below.
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                        int networkId = cdmaCellLocation.getNetworkId();
                        if (networkId != -1) {
                            mcc = String.valueOf(networkId);
                        }
                        Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMCC(): PHONE_TYPE_CDMA = " + mcc);
                        GlobalSettingsAgent.doImageColorUpgrade().setGlobalMcc(mcc);
                    }
                }

            } else {
                Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMNC() : SIM_STATE_NOT_READY = " + mcc);
                // Clearing the cache forces a fresh lookup on a later call, once the SIM is ready.
                GlobalSettingsAgent.doImageColorUpgrade().setGlobalMcc("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mcc;
    }
    /**
     * Fetches the web view version from SettingsMgr on the first call and keeps it in
     * lastPhoneNumber. Once set, the cached string is returned without asking again, so a changed
     * version is seen only after the field is reset to null.
     */
    public String getWebViewVersion() {
        Logger2.info("com.fenmezo.platform.APIAgent", "getWebViewVersion: " + lastPhoneNumber);
        if (lastPhoneNumber == null) {
            String wva = "";
            try {
                String info = SettingsMgr.getInstance().getWebviewVersion();
                wva = info;
            } catch (Exception e) {
                Logger2.info("com.fenmezo.platform.APIAgent", "Android System WebView is not found" + e.getMessage());
                wva = SettingsMgr.getInstance().getWebviewVersion();
            }
            lastPhoneNumber = wva;
        }
        Logger2.info("com.fenmezo.platform.APIAgent", "getWebViewVersion: " + lastPhoneNumber);
        return lastPhoneNumber;
    }
    /**
     * Starts, retargets or stops the in-call tone. With -1 and a running worker, it interrupts the
     * worker, clears toneActive and returns. With -1 and no worker it falls through, matches
     * neither branch and does nothing. Tones 17 and 9 take the Bluetooth alert route when every
     * listed audio condition holds; other ids start one PlayInCallToneThread if none runs, or only
     * update currentTone and toneActive if one does.
     */
    public void playInCallTones(long toneId) {
        if (FeatureFlags.tonesDisabled) {
            return;
        }
        Logger2.info("com.fenmezo.platform.APIAgent", "Entering playInCallTones. Tone Id:" + toneId);
        try {
            if ((toneId == -1) && (workerThread != null)) {
                // Holding the monitor keeps this stop from interleaving with a start in the else
                // branch that is about to assign workerThread.
                synchronized (this) {

                    currentTone = toneId;
                    toneActive = false;
                    Logger2.info("com.fenmezo.platform.APIAgent", "Entering playInCallTones. Interrupting thread:");
                    workerThread.interrupt();
                    // Nulling the field lets the next non-stop request start a new worker.
                    workerThread = null;
                }
                return;
            }
            // With a Bluetooth headset connected and no wired headset, the alert is routed to Bluetooth
            if (!GlobalSettingsAgent.getUserOptedIn && HeadsetStateManager.getInstance()
                    .getBluetoothHeadsetState2().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                    && HeadsetStateManager.getInstance().getWiredHeadsetState()
                    .equals(WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED)
                    && GlobalSettingsAgent.doImageColorUpgrade().isInCallToneEnabled()
                    && !VideoPreviewManager.getInstance().isSpeakerOn()
                    && ((toneId == 17L) || (toneId == 9L))
                    && !DeviceSpecificConfiguration.isRoutingRestricted()
                    && (GlobalSettingsAgent.doImageColorUpgrade().getCallMode() != 1)) {

                // In this branch toneId is always 17 or 9. So the tone fields are always updated
                // and the Wi-Fi preference is switched off before the alert is routed.
                if (toneId != -1) {
                    currentTone = toneId;
                    toneActive = true;
                    GlobalSettingsAgent.doImageColorUpgrade();
                    GlobalSettingsAgent.isPreferWifi = false;
                }
                AudioRoutingUtils.getInstance(context).routeAlertAudioToBluetooth();
            } else {
                synchronized (this) {
                    if (toneId != -1) {

                        currentTone = toneId;
                        toneActive = true;

                        // Only one worker exists at a time. For example, a request for 17 after 9
                        // only replaces currentTone and leaves the running thread as it is.
                        if (workerThread == null) {
                            Logger2.info("com.fenmezo.platform.APIAgent", "Entering playInCallTones. Starting thread:");
                            workerThread = new PlayInCallToneThread();
                            workerThread.start();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info("com.fenmezo.platform.APIAgent", "Exception in playInCallTones: " + e.getMessage());
        }
    }

    public void setDedicatedNetwork(Network nw) {
        activeNetwork = nw;
    }

    /**
     * Binds the process to the dedicated network only when the CDE has been notified, PTT traffic
     * is marked dedicated and getDedicatedNetwork is non-null. Otherwise it only logs the two
     * flags.
     */
    public void bindProcessToDedicatedNetwork() {
        Logger2.info("com.fenmezo.platform.APIAgent",
                "bindProcessToDedicatedNwk: isCDENeedsToBeNotified:==" + GlobalSettingsAgent.doImageColorUpgrade().cdeNotified);
        Logger2.info("com.fenmezo.platform.APIAgent",
                "bindProcessToDedicatedNwk: isPTTTrafficDedicated:==" + GlobalSettingsAgent.doImageColorUpgrade().pttTrafficDedicated);
        if (GlobalSettingsAgent.doImageColorUpgrade().cdeNotified
                && GlobalSettingsAgent.doImageColorUpgrade().pttTrafficDedicated) {
            if (getDedicatedNetwork() != null) {
                // This condition reduces to "Wi-Fi down or dedicated network not preferred".
                // Binding is skipped only when Wi-Fi is up and the dedicated network is preferred.
                if (!isWifiUp() || !GlobalSettingsAgent.doImageColorUpgrade().isDedicatedNetworkPreferred()
                        || GlobalSettingsAgent.doImageColorUpgrade().isDedicatedNetworkPreferred()
                        && !isWifiUp()) {
                    // bindProcessToNetwork exists from API 23, so older releases use the static
                    // setProcessDefaultNetwork. Both return whether binding worked, and that
                    // result is only logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ConnectivityManager cm = (ConnectivityManager) getOrCreateInstance().getContext2()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        Logger2.info("com.fenmezo.platform.APIAgent",
                                "--------------setProcessDefaultNetwork Android M api used --"
                                        + cm.bindProcessToNetwork(this.getDedicatedNetwork()));
                    } else {
                        Logger2.info("com.fenmezo.platform.APIAgent",
                                "--------------setProcessDefaultNetwork L api used --"
                                        + ConnectivityManager.setProcessDefaultNetwork(this.getDedicatedNetwork()));
                    }
                }
            }
        }
    }

    /**
     * Resolves the mobile network code in the same order as getCurrentMcc, reading the "mnc"
     * preference key, writing to the global MNC cache and using the CDMA system id as the last
     * resort. On any exception it returns the value gathered so far, often empty.
     */
    public String getCurrentMnc() {
        String mnc = "";
        try {

            if ((GlobalSettingsAgent.doImageColorUpgrade().getGlobalMnc() != null)
                    && (!GlobalSettingsAgent.doImageColorUpgrade().getGlobalMnc().equals(""))) {

                mnc = GlobalSettingsAgent.doImageColorUpgrade().getGlobalMnc();
                Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMNC() : MNC from Global Variables = " + mnc);

            } else if (GlobalSettingsAgent.doImageColorUpgrade().isPreferenceFallbackEnabled()) {
                if (context != null) {
                    String _id = context.getPackageName() + "_preferences_new";
                    SharedPreferences prefs = PrefsHelper.getPreferences(context, _id);
                    if (prefs != null) {
                        mnc = prefs.getString("mnc", "");
                    }
                    GlobalSettingsAgent.doImageColorUpgrade().setGlobalMnc(mnc);
                }

                Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMNC() : MNC from Preference = " + mnc);

            } else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String networkOperator = telephonyManager.getNetworkOperator();
                // At least four characters are needed so something remains after the three-digit
                // MCC. "310260" gives "260" because substring(3) keeps everything after the MCC,
                // whether the MNC has two or three digits.
                if ((networkOperator != null) && !networkOperator.isEmpty() && (networkOperator.length() >= 4)) {
                    networkOperator.substring(0, 3);
                    mnc = networkOperator.substring(3);
                    Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMNC() : SIM_STATE_READY = " + mnc);
                    GlobalSettingsAgent.doImageColorUpgrade().setGlobalMnc(mnc);

                } else if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    CellLocation location = telephonyManager.getCellLocation();
                    if (location != null) {
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                        // The CDMA system id stands in for the MNC, just as getCurrentMcc uses the
                        // network id for the MCC; -1 leaves mnc empty.
                        int systemId = cdmaCellLocation.getSystemId();
                        if (systemId != -1) {
                            mnc = String.valueOf(systemId);
                        }
                        Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMNC() : PHONE_TYPE_CDMA = " + mnc);
                        GlobalSettingsAgent.doImageColorUpgrade().setGlobalMnc(mnc);
                    }
                }

            } else {
                Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMNC() >> SIM_STATE_NOT_READY = " + mnc);
                GlobalSettingsAgent.doImageColorUpgrade().setGlobalMnc("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mnc;
    }
    /**
     * Returns WifiInfo's link speed, in Mbps. It returns 0 when Wi-Fi is not enabled, when there
     * is no BSSID (not associated), or when any call throws, such as when context is unset.
     */
    public final int getWifiLinkSpeed2() {
        int speed = 0;
        try {
            Logger2.info("com.fenmezo.platform.APIAgent", "----- getWifiLinkSpeed() -----");
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if ((wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED)) {
                WifiInfo wInfo = wifi.getConnectionInfo();
                if ((wInfo != null) && (wInfo.getBSSID() != null)) {
                    speed = wInfo.getLinkSpeed();
                }
            }
            Logger2.info("com.fenmezo.platform.APIAgent", "----- getWifiLinkSpeed() = " + speed + "-----");
        } catch (Exception e) {
            Logger2.info("com.fenmezo.platform.APIAgent", "-----getWifiLinkSpeed() >> unable to get wifi link speed ---" + e.getMessage());
        }
        return speed;
    }

    /**
     * Vibrates for 1000 ms when asked, but only if audio is on, no GSM call is active and the tone
     * is not 21. Only tone 18 goes on to play sound, and never during a GSM call; every other id
     * gets vibration at most.
     */
    public void playPreviewTone(long toneId, boolean vibrate) {
        if (FeatureFlags.tonesDisabled) {
            return;
        }
        try {
            Logger2.info(getClass().getName(), "---playPreviewToneSelection-------" + toneId);
            if (vibrate && GlobalSettingsAgent.doImageColorUpgrade().isAudioOn() && !PocMisc.getInstance().isDeviceOnGsmCall()
                    && (toneId != 21L)) {
                try {
                    vibrateDevice(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (toneId != 18L) {
                return;
            }
            if (PocMisc.getInstance().isDeviceOnGsmCall()) {
                return;
            }

            try {
                if (toneId == 18L) {
                    if (gcmTonePlayInProgress) {
                        Logger2.info("com.fenmezo.platform.APIAgent", "playTone. GCM tone is being played. Ignore");
                    }
                    gcmTonePlayInProgress = true;
                }
                playTone(toneId);
            } catch (Exception e) {
                // Clearing the flag on failure means a later tone 18 is not treated as still
                // playing.
                gcmTonePlayInProgress = false;
                Logger2.info("com.fenmezo.platform.APIAgent", "Exception in playTone." + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Broadcasts an intent with extra isSelfChange=true whose action depends on whether emergency
     * mode is being entered or cleared. Nothing is sent when context is null, and failures are
     * only logged.
     */
    public void setDeviceEmergencyMode(boolean emergencyMode) {
        try {
            if (context != null) {
                Intent intent = new Intent();
                intent.putExtra("isSelfChange", true);
                if (emergencyMode) {
                    if (Build.MODEL.contains("LEX")) {
                        intent.setAction("com.motorolasolutions.intent.action.ACTION_EMERGENCY_ALERT");
                    }
                    intent.setAction("com.fenmezo.intent.action.APP_SOS");
                } else {
                    if (Build.MODEL.contains("LEX")) {
                        intent.setAction("com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR");
                    }
                    intent.setAction("com.fenmezo.intent.action.APP_SOS_CANCEL");
                }
                context.sendBroadcast(intent);
                Logger2.info("com.fenmezo.platform.APIAgent", "--------setDeviceEmergencyMode called with emergencyMode-----" + emergencyMode);
            }
        } catch (Exception e) {
            Logger2.info("com.fenmezo.platform.APIAgent", "------Exception while setDeviceEmergencyMode-----" + e.getMessage());
        }
    }

    /**
     * Logs and returns retryCount unchanged; nothing else is computed here.
     */
    public int getCurrentNetworkType() {
        String str = " CurrentNetworkType := ";
        String val = str + retryCount;
        Logger2.info("com.fenmezo.platform.APIAgent", val);
        return retryCount;
    }

    /**
     * Returns the SSID from the current WifiInfo. It returns an empty string when Wi-Fi is not
     * enabled, when the SSID is null, or when a call throws.
     */
    public String getWifiSsid() {
        String ssid = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                WifiInfo wInfo = wifi.getConnectionInfo();
                String network_SSID = wInfo.getSSID();
                if (network_SSID != null) {
                    ssid = network_SSID;
                }
            }
            Logger2.info("com.fenmezo.platform.APIAgent", "----- getWifiSSID() >> SSID : " + ssid);
        } catch (Exception e) {
            Logger2.info("com.fenmezo.platform.APIAgent", "----- getWifiSSID() >> Error! in tetching SSID. " + e.getMessage());
            e.printStackTrace();
        }
        return ssid;
    }

    /**
     * Gates tone playback and forwards to the single-argument playTone. The checks run in order:
     * tones disabled, DND, VMF tone 21, network-loss tones, then vibration, then the branch for
     * the tone id. Any early return before the vibration step also skips vibrating.
     */
    public void playTone(long toneId, boolean vibrate) {
        if (FeatureFlags.tonesDisabled) {
            return;
        }
        try {
            Logger2.info("com.fenmezo.platform.APIAgent", "---Playing Tone-------" + toneId);
            Logger2.info("com.fenmezo.platform.APIAgent", "---------------isGCMTonePlayInprogress in playtone ------------------" + gcmTonePlayInProgress);

            // DND silences every tone except while a login is in progress.
            if (GlobalSettingsAgent.doImageColorUpgrade().isDndEnabled()) {
                GlobalSettingsAgent.doImageColorUpgrade();
                if (!GlobalSettingsAgent.setLoginInProgress) {
                    Logger2.info("com.fenmezo.platform.APIAgent", "Device in DND so no playTone!");
                    return;
                }
            }
            if (FeatureFlags.vmfToneCheckEnabled) {
                if ((toneId == 21L) && !SettingsMgr.getInstance().isVmfTonePlayEnabled()) {
                    return;
                }
            }
            // Tones 22 and 53 are not played when shouldUseHeadsetAudio is false, the network-loss
            // timer is non-zero and the network tone setting is not 3. Only the force-data alarm
            // is refreshed, and the early return also skips vibration.
            if (!shouldUseHeadsetAudio() && (SettingsMgr.getInstance().getNetworkLossTimer2() != 0)
                    && (SettingsMgr.getInstance().getCurrentNetworkTone2() != 3)
                    && ((toneId == 22L) || (toneId == 53L))) {
                Logger2.info("com.fenmezo.platform.APIAgent", "-----shouldAlertAudioPlay() is false so dont play tone, only Set alarm aftert for N/w down and connect ----");
                refreshForceDataAlarm();
                return;
            }
            if (vibrate && GlobalSettingsAgent.doImageColorUpgrade().isAudioOn() && !PocMisc.getInstance().isDeviceOnGsmCall()) {
                try {
                    // doNotVibrate is true for 21, 56, 64, 55, 57 and 49. So tone 5 vibrates for
                    // 1000 ms, tone 57 vibrates only when vibrate-on-call is enabled, and tone 21
                    // never vibrates here.
                    boolean doNotVibrate = !((toneId != 21L) && (toneId != 56L)
                            && (toneId != 64L) && (toneId != 55L)
                            && (toneId != 57L) && (toneId != 49L));
                    if (!doNotVibrate) {
                        vibrateDevice(1000);
                    } else if (((toneId == 57L) || (toneId == 55L))
                            && SettingsMgr.getInstance().isVibrateCallOn()) {
                        vibrateDevice(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Requesting tone 1 clears the tone 18 in-progress flag, which lets a later tone 18
            // play again.
            if (toneId == 1L) {
                gcmTonePlayInProgress = false;
            }
            // Tones 5 and 25 skip the headset check; only an active GSM call stops them.
            if ((toneId == 5L)
                    || (toneId == 25L)) {
                try {
                    if (!PocMisc.getInstance().isDeviceOnGsmCall()) {
                        playTone(toneId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            else if ((toneId == 38L)
                    || (toneId == 66L)
                    || (toneId == 34L)
                    || (toneId == 35L)
                    || (toneId == 36L)
                    || (toneId == 37L)
                    || (toneId == 48L)
                    || toneId == 54L) {
                // Within this group, 35 waits 600 ms on the caller's thread before playing, 38 and
                // 66 mark the emergency flag, and 54 marks the distinct flag. All of them play
                // unless a GSM call is active.
                try {
                    if (toneId == 35L) {
                        Thread.sleep(600);
                    } else if ((toneId == 38L) || (toneId == 66L)) {
                        emergencyTonePlayInProgress = true;
                    } else if (toneId == 54L) {
                        distinctTonePlayInProgress = true;
                    }

                    Logger2.info("com.fenmezo.platform.APIAgent", "---playTone called for Rocker channel change---" + toneId);
                    if (!PocMisc.getInstance().isDeviceOnGsmCall()) {
                        playTone(toneId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((((toneId == 18L) && shouldPlayAlertAudio((int) toneId))
                    || ((toneId != 18L) && shouldUseHeadsetAudio()))
                    && !PocMisc.getInstance().isDeviceOnGsmCall()) {

                try {
                    Logger2.info("com.fenmezo.platform.APIAgent", "playTone isGCMTonePlayInprogress calling playToneTask isGCMTonePlayInprogress: " + gcmTonePlayInProgress);
                    // A second tone 18 is dropped while the flag is set. The flag clears only
                    // through a tone 1 request or an exception in this block.
                    if (toneId == 18L) {
                        if (gcmTonePlayInProgress) {
                            Logger2.info("com.fenmezo.platform.APIAgent", "playTone. GCM tone is being played. Ignore");
                            return;
                        }
                        gcmTonePlayInProgress = true;
                    } else if (DeviceSpecificConfiguration.suppressesRepeatedEmergencyTone() && ((toneId == 38L) || (toneId == 66L))) {
                        if (emergencyTonePlayInProgress) {
                            Logger2.info("com.fenmezo.platform.APIAgent", "playTone. EMERGENCY_ALERT tone is being played. Ignore");
                            return;
                        }
                        emergencyTonePlayInProgress = true;
                    }

                    // Tone 21 plays directly through AudioConfig when both the feature flag and
                    // the device configuration allow it. Otherwise it takes the usual playTone
                    // overload.
                    if (FeatureFlags.directTonePlaybackEnabled && DeviceSpecificConfiguration.usesDirectTonePlayback() && (toneId == 21L)) {
                        AudioConfig.getInstance().playToneId((int) toneId);
                    } else {
                        playTone(toneId);
                    }
                } catch (Exception e) {
                    // Resetting here keeps one failed tone 18 attempt from blocking every later
                    // tone 18.
                    gcmTonePlayInProgress = false;
                    Logger2.info("com.fenmezo.platform.APIAgent", "Exception in playTone." + e.getMessage());
                    Logger2.info("com.fenmezo.platform.APIAgent", "playTone isGCMTonePlayInprogress Exception : " + gcmTonePlayInProgress);
                    e.printStackTrace();
                }
            } else if ((toneId == 40L)
                    && shouldUseHeadsetAudio() && !PocMisc.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. Video success tone is being played");
                playTone(toneId);
            } else if ((toneId == 41L)
                    && shouldUseHeadsetAudio() && !PocMisc.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. Video Incoming Call tone is being played");
                playTone(toneId);
            } else if ((toneId == 51L)
                    && shouldUseHeadsetAudio() && !PocMisc.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. Video Confirm Pull Incoming Call tone is being played");
                playTone(toneId);
            } else if ((toneId == 52L)
                    && shouldUseHeadsetAudio() && !PocMisc.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. Video UnConfirm Pull Incoming Call tone is being played");
                playTone(toneId);
            } else if ((toneId == 1L)
                    && shouldUseHeadsetAudio() && !PocMisc.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. IPA tone is being played");
                playTone(toneId);
            } else if (((toneId == 49L)
                    || (toneId == 50L))
                    && shouldUseHeadsetAudio() && !PocMisc.getInstance().isDeviceOnGsmCall()) {
                playTone(toneId);
            } else if (((toneId == 55L)
                    || (toneId == 57L))
                    && shouldUseHeadsetAudio() && !PocMisc.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. PTT Ringing tone is being played");
                playTone(toneId);
            } else if (((toneId == 56L)
                    || (toneId == 64L))
                    && shouldUseHeadsetAudio() && !PocMisc.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. PTT Dialing tone is being played");
                playTone(toneId);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    /**
     * Posts message 7 with both arguments only when InstaDrx is supported, audio is enabled and
     * handler is set. In any other case the request is silently dropped.
     */
    public void sendArgsMessage(int arg1, int arg2) {
        if (DeviceCapabilities.getInstance().isInstaDrxSupported() && GlobalSettingsAgent.doImageColorUpgrade().isAudioEnabled()) {
            if (handler != null) {
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                handler.sendMessage(msg);
            }
        }
    }
    /**
     * Posts message 21 when isPtx is false and 22 when it is true. handler is not checked here, so
     * it must be set before this is called.
     */
    public void notifyDefaultNetworkUp(boolean isPtx) {

        Logger2.info("com.fenmezo.platform.APIAgent", "callDefNetworkUpForPtx() Entry..." + isPtx);
        if (!isPtx) {
            Message msg = new Message();
            msg.what = 21;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 22;
            handler.sendMessage(msg);
        }
    }
    /**
     * Timer callback that runs on the Timer's own thread and calls onUiLocationTimerElapsed. As an
     * inner class it holds the enclosing agent, which stays reachable while the task is scheduled.
     */
    public class UILocationUpdateTask extends TimerTask {
        @Override
        public void run() {
            Logger2.info("com.fenmezo.platform.APIAgent", "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            onUiLocationTimerElapsed();
        }
    }
    /**
     * Timer callback that runs on the Timer's thread and calls onResetDrxTimerElapsed on the
     * enclosing agent.
     */
    public class ResetDrxTask extends TimerTask {
        @Override
        public void run() {
            Logger2.info("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            onResetDrxTimerElapsed();
        }
    }
    /**
     * On expiry, builds a JSON object with id 1007 and hands it to the call controller's
     * onTimerExpired. The catch matters because an uncaught exception in a TimerTask ends the
     * Timer's thread and cancels every other task scheduled on it.
     */
    public class UiTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                Logger2.info("com.fenmezo.platform.APIAgent", "UITimerTask :: expired for timerId:== 1007");
                JSONObject json = new JSONObject();
                json.put("id", 1007L);
                UIController.getInstance().getCallController().onTimerExpired(json);
            } catch (Exception ex) {
                Logger2.info("com.fenmezo.platform.APIAgent", "CountDownTimer :: uiTimer Exceptionn...");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Works like UiTimerTask but sends id 1009; the id is the only thing that tells the controller
     * which timer fired.
     */
    public class UivmfTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                Logger2.info("com.fenmezo.platform.APIAgent", "setUIVMFTimer :: expired for timerId:== 1009");
                JSONObject json = new JSONObject();
                json.put("id", 1009L);
                UIController.getInstance().getCallController().onTimerExpired(json);
            } catch (Exception e) {
                Logger2.info("com.fenmezo.platform.APIAgent", "TimerTask :: setUIVMFTimer Exception...");
                e.printStackTrace();
            }
        }
    }
}

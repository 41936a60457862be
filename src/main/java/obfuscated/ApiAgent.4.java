/*
 * Exposes device and network helpers to the rest of the program. It pushes server host addresses
 * into the routing table on older Android releases, reports mobile or dedicated network state,
 * maps expired alarm ids onto tone timers, and schedules location and token-expiry timers. Most
 * methods read the shared Android context field and the GlobalSettingsAgent and FeatureFlags
 * singletons. Context must be set before addRoutes, enable3GForPtxUrl, getMobileNetworkState2 or
 * restartLocationAlarm can do anything. Timer work runs on java.util.Timer threads, location work
 * goes through dataMonitor and setLocationUpdateAlarm, and failures are logged and swallowed
 * rather than thrown to callers.
 */
package obfuscated;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.fenmezo.PocApplication;
import java.net.InetAddress;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds per-instance Android handles (context, telephony, timers, receivers) alongside two static
 * flags.
 */
public class ApiAgent {
    /**
     * Static, so one value is shared by every ApiAgent instance.
     */
    public static boolean globalStateFlag = false;
    public static boolean globalModeFlag = false;
    /**
     * Used for system services and route installation. addRoutes, enable3GForPtxUrl and
     * restartLocationAlarm return early when it is null, while getMobileNetworkState2 ends in its
     * catch block and reports UNKNOWN.
     */
    public Context context = null;

    /**
     * One-shot task run by idleTimer. As an inner class it carries the enclosing ApiAgent, which
     * it hands to the static onIdmTokenExpired, so expiry handling runs for this instance on the
     * Timer's background thread.
     */
    public class IdmExpiryTask extends TimerTask {
        public IdmExpiryTask() { }

        @Override
        public void run() {

            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");

            ApiAgent.onIdmTokenExpired(ApiAgent.this);

        }
    }

    /**
     * Current token-expiry task, replaced on every startIdmExpiryTimer call.
     */
    public TimerTask idleTask2 = null;

    public Timer idleTimer = null;

    public TelephonyManager telephonyManager = null;

    public boolean active = false;

    /**
     * Must be set before restartLocationAlarm, which calls startLocationUpdates on it without
     * checking for null.
     */
    public NetworkPlugin dataMonitor = null;

    public PhoneStateListener phoneStateListener2;

    public Timer timer = null;

    public MediaPlayer tonePlayer;

    public Timer auxiliaryTimer;

    public Timer secondaryTimer;

    public TimerTask auxiliaryTimerTask;

    /**
     * Registered by registerGpsReceiver for location provider change broadcasts.
     */
    public BroadcastReceiver gpsReceiver;
    public BroadcastReceiver connectivityReceiver;

    /**
     * Last server interval converted to milliseconds by startLocationUpdateAlarm (seconds times
     * 1000).
     */
    public long lastUpdateTime;

    /**
     * Installs host routes for the given server addresses, plus the PTX server when
     * FeatureFlags.isCBClient is set. This happens only below API 21, with data routing supported,
     * and when mobile data carries traffic. Each entry is reduced to a bare host before
     * RouteManager receives the array. Null or empty input, or a null context, returns without
     * changes, and any exception is logged.
     */
    public void addRoutes(String[] strRoutes) {
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "Enter enable3G");

            int version = android.os.Build.VERSION.SDK_INT;
            // For Non IMS device we need to return as there is no routing table.

            if (version >= 21) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "---------For non IMS device,s No routing table for Lollipop and above");
                // On API 21 and later the method always returns here, before any route is built.
                return;
            }

            // Routing is skipped entirely when the data-routing feature is off or the
            // device-specific check matches; only the exit log follows.
            if ((false == FeatureFlags.isDataRoutingSupported) || DeviceSpecificConfiguration.isVerizonDevice()) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "------- 7.8 internet ,Do nothing for verizon as use wifi is not applicable-------");
            }
            else if ((false == GlobalSettingsAgent.getInstance().isUseWifiEnabled()) || ((GlobalSettingsAgent.getInstance().isUseWifiEnabled() == true) && (NetworkEventManager.getInstance().isWifiConnected() == false))) {

                if (strRoutes == null) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "ipAddress Array null");
                    return;
                }

                if (strRoutes.length == 0) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "ipAddress Array is 0");
                    return;
                }

                if (context == null) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Application Context is null");
                    return;
                }

                Logger2.debug("com.fenmezo.platform.APIAgent", " Number of IP Address = " + strRoutes.length);

                String[] ipAddrArray;
                InetAddress ptxServerIP = null;
                // Ends up as strRoutes.length, plus one extra slot only when the PTX server host
                // resolves to an address.
                int arrayLength = 0;

                // The extra slot sits at the end of the array for the resolved PTX server address.
                // A malformed URL or unresolvable host lands in the catch and leaves only the
                // given routes. getByName may do a blocking DNS lookup on the calling thread.
                if (true == FeatureFlags.isCBClient) {

                    try {
                        String ptxServerURL = null;
                        PtxServerConfig.getInstance();
                        ptxServerURL = PtxServerConfig.getInstance().getServerUrl();
                        if (ptxServerURL != null) {
                            URL ptxServerURLObj = new URL(ptxServerURL);
                            ptxServerIP = InetAddress.getByName(ptxServerURLObj.getHost());
                            if (ptxServerIP != null) {
                                arrayLength = strRoutes.length + 1;
                            } else {
                                arrayLength = strRoutes.length;
                                Logger2.debug("com.fenmezo.platform.APIAgent", " ----PTX server URL is NULL ");
                            }
                        } else {
                            Logger2.debug("com.fenmezo.platform.APIAgent", " ----PTX server URL is NULL ");
                        }
                        Logger2.debug("com.fenmezo.platform.APIAgent", " ----PoCMacro.isCBClient: true. So Adding the couch server ip to routing table " + ptxServerIP.getHostAddress());
                    } catch (Exception e1) {
                        Logger2.debug("com.fenmezo.platform.APIAgent", " ----Exception while fetching PTX server URL ");
                        arrayLength = strRoutes.length;
                    }
                } else {
                    arrayLength = strRoutes.length;
                }
                ipAddrArray = new String[arrayLength];
                int dwnsrvrip = 0;
                // Strip port, brackets and scheme so that only the host is added to the routing table
                for (dwnsrvrip = 0; dwnsrvrip < strRoutes.length; dwnsrvrip++) {
                    String ipAddress = strRoutes[dwnsrvrip];
                    Logger2.debug("com.fenmezo.platform.APIAgent", "ipAddress got is:" + ipAddress);

                    Logger2.debug("com.fenmezo.platform.APIAgent", "Before enable3G ipAddress is: " + ipAddress);

                    // Bracketed or dot-less (IPv6) values keep everything up to the closing
                    // bracket. For example, "[fe80::1]:443" becomes "[fe80::1]" with its brackets
                    // still on, and dot-less values without "]:" pass unchanged.
                    if (ipAddress.contains("[") || !ipAddress.contains(".")) {
                        if (ipAddress.contains("]:")) {
                            ipAddress = ipAddress.substring(0, ipAddress.indexOf("]") + 1);
                        }
                    } else if (ipAddress.contains(":")) {
                        String prefix = ipAddress.substring(0, ipAddress.lastIndexOf(":"));
                        String postfix = ipAddress.substring(ipAddress.lastIndexOf(":"), ipAddress.length());
                        if (prefix.length() > 5) {
                            ipAddress = prefix;
                        } else {
                            ipAddress = postfix;
                        }
                    }

                    if (ipAddress.contains("://")) {
                        int index = ipAddress.indexOf(":");
                        ipAddress = ipAddress.substring(index + 3, ipAddress.length());
                    } else if (ipAddress.contains(":")) {
                        if (ipAddress.contains("http") || ipAddress.contains("https")) {
                            int index = ipAddress.indexOf(":");
                            ipAddress = ipAddress.substring(index + 1, ipAddress.length());
                        }
                    }

                    Logger2.debug("com.fenmezo.platform.APIAgent", "After enable3G ipAddress is: " + ipAddress);

                    Logger2.debug("com.fenmezo.platform.APIAgent", "------ ipAddress to be added to be ruoting table=" + ipAddress);
                    // Output slot i matches input entry i, so after the loop dwnsrvrip equals
                    // strRoutes.length, the index of the reserved extra slot.
                    ipAddrArray[dwnsrvrip] = ipAddress;
                    Logger2.debug("com.fenmezo.platform.APIAgent", "ipAddress With Out Port Number: " + ipAddress);
                }
                if (true == FeatureFlags.isCBClient) {
                    if (ptxServerIP != null) {
                        // Fills the final slot that was reserved when arrayLength was made one
                        // larger.
                        ipAddrArray[dwnsrvrip] = ptxServerIP.getHostAddress();
                        Logger2.debug("com.fenmezo.platform.APIAgent", "Couch server address added into the array : " + ptxServerIP.getHostAddress());
                    }
                }

                // The CDE interface only acts as a gate here: routes are added when it exists, and
                // otherwise the method ends quietly.
                CdeInterface iCde = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
                if (iCde != null) {

                    if (ipAddrArray.length == 0) {
                        Logger2.debug("com.fenmezo.platform.APIAgent", "-------- ipAddrArray length is 0 -------");
                        return;
                    }

                    // Hands the whole array, including the PTX address when present, to
                    // RouteManager in one call.
                    RouteManager.getInstance().addRoutes(ipAddrArray, context.getApplicationContext());
                }
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "Exit enable3G");
        } catch (Exception e) {
            Logger2.logException("com.fenmezo.platform.APIAgent", e);
        }
    }

    /**
     * Returns the state of the network used for mobile traffic, or UNKNOWN when no case applies or
     * an exception occurs. The first test picks the dedicated-network path: either a dedicated
     * network is already active, or one is enabled with mobile data preferred and primary or
     * secondary mode equal to 1. The method is synchronized on this instance, so callers evaluate
     * it one at a time.
     */
    public NetworkInfo.State getMobileNetworkState2() {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        synchronized (this) {
            try {
                if ((GlobalSettingsAgent.getInstance().active || GlobalSettingsAgent.getInstance().dedicatedNetworkActive) ||
						( (ApiManager.getInstance().isDedicatedNetworkEnabled()) && (GlobalSettingsAgent.getInstance().mobileDataPreferred) && ( (GlobalSettingsAgent.getInstance().primaryMode == 1) || (GlobalSettingsAgent.getInstance().secondaryMode == 1) ))) {

                    ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Above API 23 the Network from getDedicatedNetwork is queried directly, and
                    // only a CONNECTED state is returned. Any other state, or a missing network or
                    // info, falls through to UNKNOWN.
                    if (sdkVersion > 23) {
                        if (getDedicatedNetwork() != null) {
                            NetworkInfo cdsInfo = connectivityManager.getNetworkInfo(getDedicatedNetwork());
                            if (cdsInfo != null) {
                                NetworkInfo.State ptt = cdsInfo.getState();
                                Logger2.debug("com.fenmezo.platform.APIAgent", "---------getMobileNetworkState(): Network State --------" + ptt);
                                if (ptt == NetworkInfo.State.CONNECTED) {
                                    return ptt;
                                }
                            } else {
                                Logger2.debug("com.fenmezo.platform.APIAgent", "---------getMobileNetworkState():NetworkInfo is NULL");
                            }
                        } else {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "---------getMobileNetworkState():getDedicatedNwkInstance is NULL");
                        }
                    }
                    else {
                        // At API 23 and below the enabled-and-preferred condition is checked
                        // again. If it holds, the active network's state is returned only when
                        // that network is mobile. If the path was entered only because a dedicated
                        // network is active, the TYPE_MOBILE_CBS network's state is returned
                        // instead.
                        if (((ApiManager.getInstance().isDedicatedNetworkEnabled()) && (GlobalSettingsAgent.getInstance().mobileDataPreferred) && ((GlobalSettingsAgent.getInstance().primaryMode == 1) || (GlobalSettingsAgent.getInstance().secondaryMode == 1)))) {
                            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                                Logger2.debug("com.fenmezo.platform.APIAgent", "---------getMobileNetworkState(): Network TYPE_MOBILE State --------" + activeNetwork.getState());
                                return activeNetwork.getState();
                            }
                        }
                        else {
                            NetworkInfo cdsInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_CBS);
                            NetworkInfo.State ptt = cdsInfo.getState();
                            Logger2.debug("com.fenmezo.platform.APIAgent", "---------getMobileNetworkState(): Network TYPE_MOBILE_CBS State --------" + ptt);
                            return ptt;
                        }
                    }
                }
                else {
                    // Without a dedicated network, newer releases report the active network's
                    // state only when it is mobile, so an active Wi-Fi network gives UNKNOWN. API
                    // 23 and below read the TYPE_MOBILE network whichever network is active.
                    if( sdkVersion > 23) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "--------- TYPE_MOBILE: state = " + activeNetwork.getState() + " --------");
                            return activeNetwork.getState();
                        }
                    }
                    else {

                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        Logger2.debug("com.fenmezo.platform.APIAgent", "--------- TYPE_MOBILE: state = " + info.getState() + " --------");
                        return info.getState();
                    }
                }
            } catch (Exception e) {
                Logger2.logException("com.fenmezo.platform.APIAgent", e);
            }
            return NetworkInfo.State.UNKNOWN;
        }
    }

    /**
     * Returns 1 when the telephony manager reports roaming, and 0 when it does not or when
     * telephonyManager is null.
     */
    public int getRoamingState() {
        return telephonyManager != null && telephonyManager.isNetworkRoaming() ? 1 : 0;
    }

    /**
     * Restarts a repeating tone after its alarm fires. Only alarm ids 56, 55, 64, 57 and 41 map to
     * a tone timer; any other id leaves timerId at -1 and nothing happens. Id 41 also changes the
     * stream type from 3 to 4.
     */
    public void dispatchTimerEvent(long timerAlarmId) {
        long timerId = -1L;
        int streamType = 3;
        // Map the expired alarm id to the tone timer id that is restarted
        if( timerAlarmId == 56L ){
            timerId = 679922L;
        }
        else if( timerAlarmId == 55L ){
            timerId = 679923L;
        }
        else if( timerAlarmId == 64L ){
            timerId = 679924L;
        }
        else if( timerAlarmId == 57L ){
            timerId = 679925L;
        }
        else if( timerAlarmId == 41L ){
            timerId = 679927L;
            streamType = 4;
        }
        if( ( timerId != -1 ) ) {
            try {
                // The running tone timer is cancelled before rescheduling, so an expiry replaces
                // it rather than stacking a second one.
                cancelToneTimer2(timerId);
                // The tone is rescheduled when the user is not muted, and ids 57 and 55 also play
                // while muted when wait tones are supported. For example, alarm 55 while muted
                // rearms only if isWaitToneSupported returns true.
                if (((GlobalSettingsAgent.isWaitToneSupported()) && (((timerAlarmId == 57L) || (timerAlarmId == 55L)))) || (false == ApiManager.getInstance().isMuted())) {
                    scheduleToneAlarm(timerId, streamType);
                }
                // This test is independent of the one above: a queued user who is not busy gets
                // the id 41 tone here even when muted.
                if (FeatureFlags.isQueueingSupported && (timerAlarmId == 41L) && (GlobalSettingsAgent.isInQueue == true) && (UiEventStateMachine.getInstance().isBusy() == false)) {
                    scheduleToneAlarm(timerId, streamType);
                }
            } catch (Exception e) {
                Logger2.error("com.fenmezo.platform.APIAgent", "Error!", e);
            }
        }

    }

    /**
     * Arms one run of IdmExpiryTask after millis milliseconds on a new Timer thread, replacing the
     * references held in idleTimer and idleTask2. A negative delay makes Timer.schedule throw
     * IllegalArgumentException, which is caught and logged, leaving the new fields set but nothing
     * scheduled.
     */
    public final void startIdmExpiryTimer(long millis) {
        try {
            this.idleTimer = new Timer();
            this.idleTask2 = new IdmExpiryTask();
            this.idleTimer.schedule(idleTask2, millis);
            Logger2.debug("com.fenmezo.platform.APIAgent", "-----startIDMExpiryTimer scheduled for :- " + millis);
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "---Exception in startIDMExpiryTimer()---");
            e.printStackTrace();
        }

    }

    /**
     * Installs one host route to the PTX server's resolved address, behind the same API-level,
     * feature and Wi-Fi checks as addRoutes. A malformed URL or unknown host ends in the inner
     * catch and returns with no route, while a null URL only logs.
     */
    public void enable3GForPtxUrl() {
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "Enter enable3GForPTXURL");

            int version = android.os.Build.VERSION.SDK_INT;
            // For Non IMS device we need to return as there is no routing table.

            if (version >= 21) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "---------For non IMS device,s No routing table for Lollipop and above");
                return;
            }

            if ((false == FeatureFlags.isDataRoutingSupported) || DeviceSpecificConfiguration.isVerizonDevice()) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "------- 7.8 internet ,Do nothing for verizon as use wifi is not applicable-------");
            }
            else if ((false == GlobalSettingsAgent.getInstance().isUseWifiEnabled()) || ((GlobalSettingsAgent.getInstance().isUseWifiEnabled() == true) && (NetworkEventManager.getInstance().isWifiConnected() == false))) {
                if (context == null) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Application Context is null");
                    return;
                }

                try {
                    String ptxServerURL = null;
                    ptxServerURL = PtxServerConfig.getInstance().getServerUrl();
                    if (ptxServerURL != null) {
                        URL ptxServerURLObj = new URL(ptxServerURL);
                        InetAddress ptxServerIP = InetAddress.getByName(ptxServerURLObj.getHost());
                        if (ptxServerIP != null) {
                            String[] ipAddrArray = new String[1];
                            ipAddrArray[0] = ptxServerIP.getHostAddress();
                            CdeInterface iCde = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
                            if (iCde != null) {
                                RouteManager.getInstance().addRoutes(ipAddrArray, context.getApplicationContext());
                            }
                            Logger2.debug("com.fenmezo.platform.APIAgent", "Exit enable3GForPTXURL");
                            return;
                        } else {
                            Logger2.debug("com.fenmezo.platform.APIAgent", " ----PTX server URL is NULL ");
                        }
                    } else {
                        Logger2.debug("com.fenmezo.platform.APIAgent", " ----PTX server URL is NULL ");
                    }
                } catch (Exception e1) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", " ----Exception while fetching PTX server URL ");
                    return;
                }
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "Exit enable3GForPTXURL");
        } catch (Exception e) {
            Logger2.logException("com.fenmezo.platform.APIAgent", e);
        }
    }

    public String getDeviceModel(){
        return Build.MODEL;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Arms the location alarm ahead of each server interval. The interval is treated as seconds
     * because it is multiplied by 1000, and any earlier alarm is cancelled first.
     */
    public void startLocationUpdateAlarm(long timeInMilliSecsFromServer) {
        cancelLocationUpdateAlarm();
        long mUserData = 0;

        lastUpdateTime = timeInMilliSecsFromServer * 1000;

        // Fire ahead of the server interval: one minute early for long intervals, else a fraction of the interval
        if(timeInMilliSecsFromServer >= 180){
            // For example, 300 s gives 300000 - 60000 = 240000 ms. The boundary value 180 takes
            // this branch because it is tested first.
            mUserData = lastUpdateTime - 60000;
        }else if(timeInMilliSecsFromServer >= 90 && timeInMilliSecsFromServer <= 180){
            // For 90 to 179 s, two thirds of the interval is subtracted using integer division. So
            // 120 s gives 120000 - 80000 = 40000 ms, and 100 s gives 100000 - 66000 = 34000 ms.
            mUserData = lastUpdateTime - (((timeInMilliSecsFromServer * 2 )/3)*1000);
        }else if(timeInMilliSecsFromServer >= 0 && timeInMilliSecsFromServer <= 89){
            // Below 90 s one third is subtracted, so 60 s gives 60000 - 20000 = 40000 ms. A
            // negative interval matches no branch and leaves mUserData at 0.
            mUserData = lastUpdateTime - (((timeInMilliSecsFromServer * 1 )/3)*1000);
        }

        Logger2.debug("com.fenmezo.platform.APIAgent", "--------- startLocationUpdateAlarm ---  mUserData :- " + mUserData + " -- timeInMilliSecsFromServer :-- " + lastUpdateTime);

        // Passes the shortened offset, while lastUpdateTime keeps the full interval.
        setLocationUpdateAlarm(mUserData);
    }

    /**
     * Registers gpsReceiver on the application context for provider-change broadcasts.
     * Registration errors are logged, not thrown.
     */
    public void registerGpsReceiver(){
        try {
            PocApplication.appContext.registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }catch (Exception ex){
            Logger2.debug("com.fenmezo.platform.APIAgent", "---Exception gpsReceiver registerReceiver---" + ex.getMessage());
        }
    }

    /**
     * Returns the device IMEI in both its 15- and 14-digit forms, joined by a hyphen with the form
     * read from the device first; a 15-digit value gives a 30-character result. Values of any
     * other length, and null, are returned as read. If a helper throws, sImei has not yet been
     * reassigned, so the single form is returned.
     */
    public String getMultiValueImei2() {
        String sImei = getImei2();

        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "getMultiValueImei()");
            if (sImei == null) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "getMultiValueImei() imei is null");
                return sImei;
            } else {
                if (sImei.length() == 15) {
                    String imei15 = sImei;
                    String imei14 = imeiTo14Digits(sImei);
                    sImei = imei15 + "-" + imei14;
                } else if (sImei.length() == 14) {
                    String imei14 = sImei;
                    String imei15 = addCheckDigitToImei(sImei);
                    sImei = imei14 + "-" + imei15;
                }
            }
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "getMultiValueImei() from Exception" + e.getMessage());
            e.printStackTrace();
        }

        return sImei;
    }

    /**
     * Encodes the use-Wi-Fi setting as the string "1" or "0".
     */
    public String getLocationFlag() {
        return GlobalSettingsAgent.getInstance().isUseWifiEnabled() ? "1" : "0";
    }

    /**
     * Re-arms the location alarm and restarts location updates while holding a partial wake lock,
     * so the CPU stays awake until both are done. A zero elapsed time skips re-arming but still
     * passes 0 to dataMonitor.startLocationUpdates. When that call returns true, a further alarm
     * is set to cancel the location listener.
     */
    public final void restartLocationAlarm(long locationAlarmTimeElapsed) {

        if (context == null) {

            Logger2.debug("com.fenmezo.platform.APIAgent", "Context is null, return without restartAlarm ");
            return;
        }

        PowerManager pPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock pWakeLock = pPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.fenmezo.platform.APIAgent");

        // The lock is acquired with no timeout, so both the normal path and the exception path
        // release it.
        try {
            if (pWakeLock != null) {
                pWakeLock.acquire();
            }
            if (0 != locationAlarmTimeElapsed) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "---------  locationAlarmTimeElapsed --- Restarted Location Update Timer :- " + locationAlarmTimeElapsed);
                setLocationUpdateAlarm(locationAlarmTimeElapsed);
            }

            if (dataMonitor.startLocationUpdates(locationAlarmTimeElapsed)) {
                setAlarmToCancelLocListener();
            }
            if (pWakeLock != null) {
                pWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (pWakeLock != null) {
                pWakeLock.release();
            }
        }
    }
}

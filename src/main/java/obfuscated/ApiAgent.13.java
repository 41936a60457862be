/*
 * Collects device queries and alarm scheduling in one object. It reads the home network codes
 * (MCC, MNC, SID, NID) either from saved preferences or from the SIM and the CDMA cell location.
 * It also checks the battery, Bluetooth and camera, resolves DNS names over a dedicated network,
 * and registers broadcast receivers. Timed work takes one of three paths, picked by API level and
 * a feature flag: the app's alarm scheduler keyed by numeric timer ids, java.util.Timer fields
 * held on this object, or AlarmManager pending intents on older releases. A cancel call must take
 * the same path as the set call, because each path keeps its own handle. Most methods catch their
 * exceptions, log them and return a fixed fallback such as "000", false or null.
 */
package obfuscated;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.system.OsConstants;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.format.DateFormat;
import android.util.Size;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.receivers.AlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.ForceDataAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.LocationUpdateAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.ToneAlertRepeateReceiver;
import com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most methods depend on the context and telephonyManager fields being assigned first; without
 * them some methods fall back to defaults and others throw.
 */
public class ApiAgent {
    /**
     * setConnectivityEnabled reads this static reference instead of this, so it must be assigned
     * before that call.
     */
    public static ApiAgent instance;
    public static boolean initialized = false;
    public static boolean exiting = false;
    public Context context = null;

    public TelephonyManager telephonyManager = null;

    /**
     * Timer and task for the location threshold on the plain Timer path;
     * cancelLocationThresholdTimers cancels both and nulls them.
     */
    public Timer locationThresholdTimer = null;
    public TimerTask locationThresholdTask = null;

    /**
     * Same kind of pair for the IDM expiry timer, cleared on the Timer path of
     * cancelIDMExpiryTimer.
     */
    public Timer idmExpiryTimer = null;
    public TimerTask idmExpiryTask = null;

    /**
     * Starts false and changes only through setRotaryKnobAccessoryConnState.
     */
    public boolean rotaryKnobConnected = false;

    public PhoneStateListener phoneStateListener;
    public Handler handler2;
    public final Runnable audioRunnable;
    public PhoneStateListener dataStateListener;
    public BroadcastReceiver phoneEventReceiver;

    /**
     * On the Timer path, setRepeatingAlarmNetworkLoss2 stores a ToneRepeatTask here, so these two
     * fields own the tone repeat timer.
     */
    public Timer heartbeatTimer;
    public TimerTask heartbeatTask;

    public final BroadcastReceiver batteryReceiver;
    /**
     * Registered for the auto start action by registerForAppAutoStart.
     */
    public final BroadcastReceiver autoStartReceiver;

    /**
     * run executes on the Timer's own background thread, so onToneRepeatTimerExpired is called off
     * the main thread.
     */
    public class ToneRepeatTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
            ApiAgent.this.onToneRepeatTimerExpired();
        }
    }

    /**
     * Like ToneRepeatTask, forwards expiry to the outer instance on the Timer thread.
     */
    public class EmergencyAlertTimerTask extends TimerTask {
        public EmergencyAlertTimerTask() {
        }

        @Override
        public void run() {
            Logger.debug("com.fenmezo.platform.APIAgent", "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
            ApiAgent.this.onEmergencyAlertTimerElapsed();
        }
    }

    /**
     * Forwards expiry to onUILocationTimerElapsed on the Timer thread, not the UI thread.
     */
    public class UiLocationUpdateTask extends TimerTask {
        public UiLocationUpdateTask() {
        }

        @Override
        public void run() {
            Logger.debug("com.fenmezo.platform.APIAgent", "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            ApiAgent.this.onUILocationTimerElapsed();
        }
    }

    /**
     * A settings flag picks the source: the home.mcc preference, or the SIM. The default "000" is
     * returned when the context is null, the SIM is not ready, lookup is blocked, or any step
     * throws. For example, a null telephonyManager throws on getSimState, the catch takes it, and
     * "000" comes back.
     */
    public String getHomeMCC() {
        boolean fromPreferences = AppSettings.getInstance().isHomeNetworkFromPreferences();
        String mcc = "000";
        // The labeled block lets a failed SIM check jump straight to the log and return with mcc
        // still at its default.
        resolve: {
            if (fromPreferences) {
                Context ctx = this.context;
                if (ctx != null) {
                    SharedPreferences preferences = PreferencesHelper.getPreferences(ctx, this.context.getPackageName() + "_preferences_new");
                    if (preferences != null) {
                        mcc = preferences.getString("home.mcc", "");
                    }
                }
            } else {
                try {
                    // When the device configuration skips SIM checks, both the ready-state test
                    // and the lookup block are bypassed.
                    if (!DeviceSpecificConfiguration.isSimCheckSkipped()) {
                        // 5 == TelephonyManager.SIM_STATE_READY
                        if (this.telephonyManager.getSimState() != 5) {
                            break resolve;
                        }
                        AppSettings.getInstance();
                        if (AppSettings.isSimLookupBlocked(this.context)) {
                            break resolve;
                        }
                    }
                    // On a test network a fixed code is used and the SIM operator is never read.
                    if (DeviceSpecificConfiguration.isTestNetwork()) {
                        mcc = "311";
                    } else {
                        // Example: operator "12345" gives "123". An operator string shorter than
                        // three characters makes substring throw, and the catch leaves "000".
                        String simOperator = this.telephonyManager.getSimOperator();
                        if (simOperator != null) {
                            // The MCC is the first three digits of the SIM operator code
                            mcc = simOperator.substring(0, 3);
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("com.fenmezo.platform.APIAgent", "------- getHomeMCC Exception thrown = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        Logger.debug("com.fenmezo.platform.APIAgent", "------- getHomeMCC=" + mcc);
        return mcc;
    }

    /**
     * Any exception while reading the system time format setting falls back to false, meaning
     * 12-hour display.
     */
    public boolean is24HourFormat() {
        boolean is24HourFormat;
        try {
            is24HourFormat = DateFormat.is24HourFormat(getContext());
        } catch (Exception e) {
            Logger.debug("com.fenmezo.platform.APIAgent", e.getMessage());
            is24HourFormat = false;
        }
        Logger.debug("com.fenmezo.platform.APIAgent", "24 hour format : " + is24HourFormat);
        return is24HourFormat;
    }

    /**
     * repeatTime is in seconds and is multiplied by 1000 in int arithmetic, so 30 becomes 30000
     * ms, and values above about 2147483 seconds overflow. On API 23 and up it uses the scheduler
     * with the fixed timer id if the flag is on, otherwise a one-shot Timer. On API 19 to 22 it
     * sets an exact one-shot alarm. Below 19 it sets a repeating alarm. Only the pre-19 path
     * repeats by itself; the other paths fire once per call.
     */
    public void setRepeatingAlarmNetworkLoss2(int repeatTime) {
        try {
            Logger.debug("com.fenmezo.platform.APIAgent", "setRepeatingAlarmNetworkLoss() Start");
            if (Build.VERSION.SDK_INT >= 23) {
                if (FeatureFlags.useAlarmScheduler) {
                    Logger.debug("com.fenmezo.platform.APIAgent", "---Calling setRepeatingAlarmNetworkLoss() for timer id ---679914");
                    AlarmScheduler.getInstance().setAlarmOrTimer(this.context, repeatTime * 1000, 679914L);
                } else {
                    Logger.debug("com.fenmezo.platform.APIAgent", "---setRepeatingAlarmNetworkLoss () called with Timer---");
                    // Runs before the heartbeat fields are reassigned; once they are overwritten,
                    // an earlier Timer could no longer be reached from this object.
                    cancelRepeatTimer();
                    this.heartbeatTimer = new Timer();
                    this.heartbeatTask = new ToneRepeatTask();
                    this.heartbeatTimer.schedule(this.heartbeatTask, repeatTime * 1000);
                }
            } else {
                Intent intent = new Intent(this.context, ToneAlertRepeateReceiver.class);
                AlarmManager am = (AlarmManager) this.context.getSystemService("alarm");
                // Request code 0 and flags 0 give back an equal PendingIntent on every call, so
                // AlarmManager replaces the earlier alarm instead of adding a second one.
                PendingIntent pintent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
                if (Build.VERSION.SDK_INT >= 19) {
                    Logger.debug("com.fenmezo.platform.APIAgent", "setRepeatingAlarmNetworkLoss () KITKAT or higher");
                    // Type 2 is ELAPSED_REALTIME_WAKEUP: it counts from boot, ignores wall clock
                    // changes and wakes the device when it fires.
                    am.setExact(2, SystemClock.elapsedRealtime() + repeatTime * 1000, pintent);
                } else {
                    Logger.debug("com.fenmezo.platform.APIAgent", "setRepeatingAlarmNetworkLoss () lower than KITKAT");
                    long now = System.currentTimeMillis();
                    long interval = repeatTime * 1000;
                    // Type 0 is RTC_WAKEUP, so the first trigger is measured on the wall clock; it
                    // then fires every interval until cancelled.
                    am.setRepeating(0, now + interval, interval, pintent);
                }
            }
        } catch (Exception e) {
            Logger.debugWithDetail("com.fenmezo.platform.APIAgent", "setRepeatingAlarmNetworkLoss () Error!", e.toString());
        }
    }

    /**
     * Cancelling works only if the intent equals the one used when setting the alarm, meaning the
     * same receiver class and action. It uses the static application context, so it does not
     * depend on this.context.
     */
    public void cancelCdeHeartBeatAlarm() {
        Logger.debug("com.fenmezo.platform.APIAgent", "Entering cancelCdeHeartBeatAlarm");
        Intent intent = new Intent(PocApplication.appContext, ForceDataAlarmReceiver.class);
        intent.setAction("com.pelvatix.pushtotalkplus.action.network_update_alarm_receive");
        // 268435456 == PendingIntent.FLAG_UPDATE_CURRENT
        ((AlarmManager) PocApplication.appContext.getSystemService("alarm"))
                .cancel(PendingIntent.getBroadcast(PocApplication.appContext, 0, intent, 268435456));
        Logger.debug("com.fenmezo.platform.APIAgent", "Exiting cancelCdeHeartBeatAlarm");
    }

    /**
     * Works like getHomeMCC, with the home.mnc key and a different fixed test-network value. From
     * the SIM it keeps everything after the first three characters, so "12345" gives "45" and
     * "123456" gives "456".
     */
    public String getHomeMNC() {
        boolean fromPreferences = AppSettings.getInstance().isHomeNetworkFromPreferences();
        String mnc = "000";
        resolve: {
            if (fromPreferences) {
                Context ctx = this.context;
                if (ctx != null) {
                    SharedPreferences preferences = PreferencesHelper.getPreferences(ctx, this.context.getPackageName() + "_preferences_new");
                    if (preferences != null) {
                        mnc = preferences.getString("home.mnc", "");
                    }
                }
            } else {
                try {
                    if (!DeviceSpecificConfiguration.isSimCheckSkipped()) {
                        // 5 == TelephonyManager.SIM_STATE_READY
                        if (this.telephonyManager.getSimState() != 5) {
                            break resolve;
                        }
                        AppSettings.getInstance();
                        if (AppSettings.isSimLookupBlocked(this.context)) {
                            break resolve;
                        }
                    }
                    if (DeviceSpecificConfiguration.isTestNetwork()) {
                        mnc = "480";
                    } else {
                        String simOperator = this.telephonyManager.getSimOperator();
                        if (simOperator != null) {
                            simOperator.substring(0, 3);
                            // The MNC follows the three-digit MCC in the SIM operator code
                            mnc = simOperator.substring(3);
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("com.fenmezo.platform.APIAgent", "------- getHomeMNC Exception thrown = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        Logger.debug("com.fenmezo.platform.APIAgent", "------- getHomeMNC=" + mnc);
        return mnc;
    }

    /**
     * A null receiver returns the last sticky battery broadcast without registering anything, so
     * nothing needs unregistering. A null context throws here, because it is not caught.
     */
    public boolean isBatteryCharging() {
        boolean charging = false;
        Logger.debug("com.fenmezo.platform.APIAgent", "isBatteryCharging()");
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        Intent intent = this.context.registerReceiver(null, filter);
        if (intent == null) {
            Logger.debug("com.fenmezo.platform.APIAgent", "isBatteryCharging() >> Sticky intent is null.");
            return false;
        }
        // A missing status extra reads as -1, which counts as not charging.
        int status = intent.getIntExtra("status", -1);
        // result starts true and is replaced by the real charging state unless the model check
        // matches.
        boolean result = true;
        // 2 == BATTERY_STATUS_CHARGING, 5 == BATTERY_STATUS_FULL
        if (status == 2 || status == 5) {
            charging = true;
        }
        // UV350 devices always report as charging
        if (!Build.MODEL.contains("UV350")) {
            result = charging;
        }
        Logger.log(Logger.DEFAULT_LEVEL, "com.fenmezo.platform.APIAgent", Logger.DEFAULT_CATEGORY, "BATTERY_STATUS = " + status + " return : " + result);
        return result;
    }

    /**
     * Only non-empty arguments overwrite the secondary display fields, so null or "" keeps the
     * previous value for that slot.
     */
    public void putNotificationOnSubLcd(String str1, String str2, String str3) {
        Logger.debug("com.fenmezo.platform.APIAgent", " ------------ putNotificationOnSubLCD ---str1---" + str1 + "---str2---" + str2 + "---str3---" + str3);
        if (str1 != null && str1.length() != 0) {
            SecondaryDisplayManager.getInstance().setCallType(str1);
        }
        if (str2 != null && str2.length() != 0) {
            SecondaryDisplayManager.getInstance().setDisplayName(str2);
        }
        if (str3 != null && str3.length() != 0) {
            SecondaryDisplayManager.getInstance().setTalkerName(str3);
        }
        // The active flag is set when the notify call returns zero or more; this method never
        // clears it.
        if (SecondaryDisplayManager.getInstance().notifySubLcdDisplay(2) > -1) {
            AppSettings.subLcdNotificationActive = true;
        }
    }

    public void setRotaryKnobAccessoryConnState(boolean knobConnectionState) {
        Logger.debug("com.fenmezo.platform.APIAgent", "setRotaryKnobAccessoryConnState: knobConnectionState: " + knobConnectionState);
        this.rotaryKnobConnected = knobConnectionState;
    }

    /**
     * Must take the same branch as the code that set the timer: the scheduler id, the Timer
     * fields, or an AlarmManager intent whose action carries the timer id.
     */
    public final void cancelIDMExpiryTimer() {
        try {
            Logger.debug("com.fenmezo.platform.APIAgent", "---Entering cancelIDMExpiryTimer---");
            if (Build.VERSION.SDK_INT >= 23) {
                if (FeatureFlags.useAlarmScheduler) {
                    AlarmScheduler.getInstance().cancelAlarmOrTimer(679926L);
                    // The timer is cancelled before its id is removed from the registry.
                    AlarmTimerRegistry.remove(679926L);
                } else {
                    Timer timer = this.idmExpiryTimer;
                    if (timer != null) {
                        timer.cancel();
                        this.idmExpiryTimer = null;
                    }
                    TimerTask task = this.idmExpiryTask;
                    if (task != null) {
                        task.cancel();
                        this.idmExpiryTask = null;
                    }
                }
            } else {
                AlarmManager am = (AlarmManager) PocApplication.appContext.getSystemService("alarm");
                Intent intent = new Intent(PocApplication.appContext, AlarmReceiver.class);
                // The timer id is appended to the action, so each id gets its own PendingIntent,
                // and cancelling needs exactly the same suffix.
                intent.setAction(new StringBuffer("com.pelvatix.pushtotalkplus.action.cde_alarm_receiver")
                        .append(679926L).toString());
                // 268435456 == PendingIntent.FLAG_UPDATE_CURRENT
                am.cancel(PendingIntent.getBroadcast(PocApplication.appContext, 0, intent, 268435456));
            }
        } catch (Exception e) {
            Logger.debug("com.fenmezo.platform.APIAgent", "---Exception in cancelPeriodicTimer---" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * From preferences it returns home.nid, or "000" if the context or preferences are missing.
     * Otherwise only a CDMA phone yields a value, taken from the current cell's network id, with
     * -1 mapped to "000". If the cell location is not a CdmaCellLocation, the cast throws and the
     * catch also gives "000".
     */
    public String getHomeNID() {
        Logger.debug("com.fenmezo.platform.APIAgent", "--------------Entering getHomeNID-----------");
        boolean fromPreferences = AppSettings.getInstance().isHomeNetworkFromPreferences();
        String nid = "000";
        String value;
        if (fromPreferences) {
            Context ctx = this.context;
            SharedPreferences preferences;
            if (ctx != null && (preferences = PreferencesHelper.getPreferences(ctx, this.context.getPackageName() + "_preferences_new")) != null) {
                value = preferences.getString("home.nid", "");
            } else {
                value = "000";
            }
        } else {
            try {
                // 2 == TelephonyManager.PHONE_TYPE_CDMA
                if (getPhoneType() == 2) {
                    Logger.debug("com.fenmezo.platform.APIAgent", "--------------CDMA Device -----------");
                    CellLocation cellLocation = this.telephonyManager.getCellLocation();
                    int networkId;
                    if (cellLocation != null && (networkId = ((CdmaCellLocation) cellLocation).getNetworkId()) != -1) {
                        value = String.valueOf(networkId);
                    } else {
                        value = "000";
                    }
                } else {
                    value = "000";
                }
            } catch (Exception e) {
                Logger.debug("com.fenmezo.platform.APIAgent", "------- getHomeNID Exception thrown = " + e.getMessage());
                e.printStackTrace();
                value = "000";
            }
        }
        // A value of exactly "0" counts as absent and is replaced by the default, so a network id
        // of 0 returns "000".
        if (!value.equals("0")) {
            nid = value;
        }
        Logger.debug("com.fenmezo.platform.APIAgent", "--------------getHomeNID-----------" + nid);
        return nid;
    }

    /**
     * Reads a stored flag under bluetoothA2DPkey rather than asking the Bluetooth stack. A missing
     * context or preferences throws, and the catch returns false.
     */
    public boolean isBluetoothA2DPConnected() {
        try {
            boolean connected = PreferencesHelper.getPreferences(ContextProvider.getInstance().getContext(),
                    ContextProvider.getInstance().getContext().getPackageName() + "_preferences_new")
                    .getBoolean("bluetoothA2DPkey", false);
            Logger.debug("com.fenmezo.platform.APIAgent", "----- isBluetoothA2DPConnected() >> Bluetooth A2DP state :" + connected);
            return connected;
        } catch (Exception e) {
            Logger.error("com.fenmezo.platform.APIAgent", e);
            return false;
        }
    }

    /**
     * Registers only on API levels above 23, so 24 and up, unlike the >= 23 checks elsewhere. A
     * null context throws, and the catch logs it.
     */
    public void registerForAppAutoStart() {
        try {
            if (Build.VERSION.SDK_INT > 23) {
                Logger.debug("com.fenmezo.platform.APIAgent", "---registerForAppAutoStart() Broadcast----");
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.pelvatix.pushtotalkplus.auto.start");
                this.context.registerReceiver(this.autoStartReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On any exception it returns the opposite of the request, for example false when asked to
     * enable.
     */
    public boolean setConnectivityEnabled(boolean enabled) {
        try {
            return ConnectivityController.getInstance(instance.getServiceContext()).setEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
            return !enabled;
        }
    }

    /**
     * Must follow the path the threshold alarm was set on. Before API 23 it cancels a
     * PendingIntent built with the same receiver, action, request code 0 and flags 0.
     */
    public void cancelLocationThresholdAlarm() {
        Logger.debug("com.fenmezo.platform.APIAgent", "----- cancelLocationThresholdAlarm called ----");
        if (Build.VERSION.SDK_INT >= 23) {
            if (FeatureFlags.useAlarmScheduler) {
                Logger.debug("com.fenmezo.platform.APIAgent", "----- cancelCDEAlarm called for timerId----679912");
                AlarmScheduler.getInstance().cancelAlarmOrTimer(679912L);
                AlarmTimerRegistry.remove(679912L);
            } else {
                Logger.debug("com.fenmezo.platform.APIAgent", "-----calling cancelLocationThresholdTimers()----679912");
                cancelLocationThresholdTimers();
            }
        } else {
            Intent intent = new Intent(this.context, LocationUpdateAlarmReceiver.class);
            intent.setAction("location.update.alarm.threshold");
            ((AlarmManager) this.context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(this.context, 0, intent, 0));
        }
    }

    /**
     * Works like getHomeNID, but uses the home.sid key and the CDMA system id. Again -1, a missing
     * source or an exception gives "000", and a value of exactly "0" is replaced by it.
     */
    public String getHomeSID() {
        boolean fromPreferences = AppSettings.getInstance().isHomeNetworkFromPreferences();
        String sid = "000";
        String value;
        if (fromPreferences) {
            Context ctx = this.context;
            SharedPreferences preferences;
            if (ctx != null && (preferences = PreferencesHelper.getPreferences(ctx, this.context.getPackageName() + "_preferences_new")) != null) {
                value = preferences.getString("home.sid", "");
            } else {
                value = "000";
            }
        } else {
            try {
                // 2 == TelephonyManager.PHONE_TYPE_CDMA
                if (getPhoneType() == 2) {
                    Logger.debug("com.fenmezo.platform.APIAgent", "--------------CDMA Device -----------");
                    CellLocation cellLocation = this.telephonyManager.getCellLocation();
                    int systemId;
                    if (cellLocation != null && (systemId = ((CdmaCellLocation) cellLocation).getSystemId()) != -1) {
                        value = String.valueOf(systemId);
                    } else {
                        value = "000";
                    }
                } else {
                    value = "000";
                }
            } catch (Exception e) {
                Logger.debug("com.fenmezo.platform.APIAgent", "------- getHomeSID Exception thrown = " + e.getMessage());
                e.printStackTrace();
                value = "000";
            }
        }
        if (!value.equals("0")) {
            sid = value;
        }
        Logger.debug("com.fenmezo.platform.APIAgent", "--------------getHomeSID-----------" + sid);
        return sid;
    }

    /**
     * Also reads a stored flag. The package name comes from this.context and the preferences from
     * ContextProvider, so both must be set.
     */
    public boolean isBluetoothHeadsetConnected() {
        try {
            return PreferencesHelper.getPreferences(ContextProvider.getInstance().getContext(), this.context.getPackageName() + "_preferences_new")
                    .getBoolean("android.bluetooth.headset.extra.STATE", false);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("com.fenmezo.platform.APIAgent", "----- isBluetoothHeadsetConnected() >> Error! " + e);
            return false;
        }
    }

    /**
     * One receiver handles the power-off, shutdown, camera button and airplane mode actions, while
     * headset plug goes to a separate shared receiver. Nothing is registered when context is null.
     */
    public final void registerShutdownReceivers2() {
        try {
            if (this.context != null) {
                this.context.registerReceiver(this.phoneEventReceiver, new IntentFilter("com.htc.intent.action.QUICKBOOT_POWEROFF"));
                this.context.registerReceiver(this.phoneEventReceiver, new IntentFilter("android.intent.action.QUICKBOOT_POWEROFF"));
                this.context.registerReceiver(this.phoneEventReceiver, new IntentFilter("android.intent.action.ACTION_SHUTDOWN"));
                this.context.registerReceiver(this.phoneEventReceiver, new IntentFilter("android.intent.action.CAMERA_BUTTON"));
                this.context.registerReceiver(this.phoneEventReceiver, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
                this.context.registerReceiver(WiredHeadsetplugReciever.getInstance(), new IntentFilter("android.intent.action.HEADSET_PLUG"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the version as a float, so for example 2.10 reads back as 2.1. commit writes
     * synchronously and its result is ignored.
     */
    public void saveApplicationVersion() {
        Context ctx = this.context;
        if (ctx != null) {
            PreferencesHelper.getPreferences(ctx, this.context.getPackageName() + "_preferences_new").edit()
                    .putFloat("application.version.name", getApplicationVersion())
                    .commit();
        }
    }

    /**
     * Both fields are nulled after cancelling, so repeated calls do nothing and the set path can
     * tell there is no timer.
     */
    public final void cancelLocationThresholdTimers() {
        Timer timer = this.locationThresholdTimer;
        if (timer != null) {
            timer.cancel();
            this.locationThresholdTimer = null;
        }
        TimerTask task = this.locationThresholdTask;
        if (task != null) {
            task.cancel();
            this.locationThresholdTask = null;
        }
    }

    /**
     * Returns the bare text of the first resolved address of the requested family,
     * OsConstants.AF_INET or AF_INET6, or null. It resolves only when a dedicated network exists
     * and the API level is 23 or above; otherwise it returns null without a lookup. Lookups go
     * through Network.getAllByName so the query uses that network rather than the default route.
     */
    public String resolveDomainName(String domainNameStr, int addrFamily) {
        ArrayList<InetAddress> inetAddrs = new ArrayList<>();
        String resolveName = null;
        try {
            Logger.debug("com.fenmezo.platform.APIAgent", "Domain Name : " + domainNameStr + " addr_family : " + addrFamily);
            if (getOrCreateInstance().getDedicatedNetwork() != null && Build.VERSION.SDK_INT >= 23) {
                Network network = getOrCreateInstance().getDedicatedNetwork();
                Logger.debug("com.fenmezo.platform.APIAgent", "network : " + network);
                InetAddress[] addrs = null;
                try {
                    // Strip any path and port from the host
                    if (domainNameStr.contains("/")) {
                        domainNameStr = domainNameStr.substring(0, domainNameStr.indexOf("/"));
                        if (domainNameStr.contains(":")) {
                            domainNameStr = domainNameStr.substring(0, domainNameStr.indexOf(":"));
                        }
                    }
                    int i;
                    if (network != null) {
                        addrs = network.getAllByName(domainNameStr);
                        if (addrs != null && addrs.length > 0) {
                            // Scans addresses in the order returned and stops at the first one of
                            // the wanted family. A family value other than the two constants never
                            // matches.
                            for (i = 0; i < addrs.length; i++) {
                                if ((addrs[i] instanceof Inet4Address) && addrFamily == OsConstants.AF_INET) {
                                    resolveName = addrs[i].toString();
                                    break;
                                }
                                if ((addrs[i] instanceof Inet6Address) && addrFamily == OsConstants.AF_INET6) {
                                    resolveName = addrs[i].toString();
                                    break;
                                }
                            }
                        }
                    } else {
                        Logger.debug("com.fenmezo.platform.APIAgent", "WIFI CASE RESLOVE");
                        addrs = InetAddress.getAllByName(domainNameStr);
                        if (addrs != null && addrs.length > 0) {
                            for (i = 0; i < addrs.length; i++) {
                                if ((addrs[i] instanceof Inet4Address) && addrFamily == OsConstants.AF_INET) {
                                    resolveName = addrs[i].toString();
                                    break;
                                }
                                if ((addrs[i] instanceof Inet6Address) && addrFamily == OsConstants.AF_INET6) {
                                    resolveName = addrs[i].toString();
                                    break;
                                }
                            }
                        }
                    }
                    // InetAddress.toString() yields "hostname/address"
                    if (resolveName.contains("/")) {
                        resolveName = resolveName.substring(resolveName.indexOf(47) + 1, resolveName.length());
                    }
                    Logger.debug("com.fenmezo.platform.APIAgent", "Domain Name : " + domainNameStr + " Resolved to: " + resolveName);
                } catch (UnknownHostException e) {
                    Logger.debug("com.fenmezo.platform.APIAgent", "Domain Name Not Resolved; UnknownHostException: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            Logger.debug("com.fenmezo.platform.APIAgent", "Domain Name Not Resolved; Exception: " + e2.getMessage());
            e2.printStackTrace();
        }
        return resolveName;
    }

    /**
     * Checks whether the configured preview width and height appear together in one size entry of
     * the camera. The legacy Camera API lists preview sizes; camera2 lists SurfaceTexture output
     * sizes; a feature flag picks which is used. Both dimensions must match in the same entry, so
     * a 640x480 setting does not match a 480x640 entry.
     */
    public boolean isCameraResolutionSupported(int cameraId) {
        boolean useCamera2 = FeatureFlags.useCamera2Api;
        boolean supported = true;
        // Nested labels: break found keeps supported true, while break notFound or a caught
        // camera2 exception falls through to the line that sets it false.
        found: {
            notFound: {
                if (!useCamera2) {
                    Camera camera;
                    try {
                        // Camera.open throws when the id is invalid or the camera is in use, and
                        // that case returns false at once.
                        camera = Camera.open(cameraId);
                    } catch (Exception e) {
                        Logger.debug("com.fenmezo.platform.APIAgent", "exception:" + e.getMessage());
                        return false;
                    }
                    Camera.Parameters parameters = camera.getParameters();
                    // The camera is released right after its parameters are read, so it is not
                    // held during the scan.
                    camera.release();
                    Iterator<Camera.Size> iterator = parameters.getSupportedPreviewSizes().iterator();
                    Camera.Size size;
                    do {
                        if (!iterator.hasNext()) {
                            break notFound;
                        }
                        size = iterator.next();
                    } while (size.height != VideoSettings.getInstance().getPreviewHeight()
                            || size.width != VideoSettings.getInstance().getPreviewWidth());
                    break found;
                }
                try {
                    CameraManager cameraManager = (CameraManager) getOrCreateInstance().getContext().getSystemService("camera");
                    // cameraId is an index into the camera id list, so an out-of-range value
                    // throws and is reported as unsupported.
                    Size[] outputSizes = cameraManager.getCameraCharacteristics(cameraManager.getCameraIdList()[cameraId])
                            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                            .getOutputSizes(SurfaceTexture.class);
                    Iterator<Size> iterator = new ArrayList<>(Arrays.asList(outputSizes)).iterator();
                    Size size;
                    do {
                        if (!iterator.hasNext()) {
                            break notFound;
                        }
                        size = iterator.next();
                    } while (size.getHeight() != VideoSettings.getInstance().getPreviewHeight()
                            || size.getWidth() != VideoSettings.getInstance().getPreviewWidth());
                    break found;
                } catch (CameraAccessException e) {
                    Logger.debug("com.fenmezo.platform.APIAgent", "CameraAccessException:" + e.getMessage());
                } catch (Exception e) {
                    Logger.debug("com.fenmezo.platform.APIAgent", "Exception:" + e.getMessage());
                }
            }
            supported = false;
        }
        Logger.debug("com.fenmezo.platform.APIAgent", "----- Camera resolution supported for camera id " + cameraId + "?" + supported);
        return supported;
    }
}

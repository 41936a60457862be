/*
 * Collects a device report (charging flag, battery level, cellular and wifi signal levels and, on
 * request, location fields from a JSON message) into a KN_UserCheckInfo and sends it on a
 * background thread through the contacts interface. A send without location stores the session key
 * and, on success, starts a location listener with a 40-second timeout. A later send with location
 * reuses that key and, on success, cancels the timeout and drops the listener. The timeout runs
 * through AlarmScheduler, a java.util.Timer or AlarmManager, chosen by OS version and
 * BuildFlags.useAlarmScheduler; when it elapses the listener is dropped.
 */
package obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_LocationInfo;
import com.kn.jni.KN_USER_CHECK_TYPE;
import com.kn.jni.KN_UserCheckInfo;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.receivers.LocationUpdateAlarmReceiver;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>Gathers and reports user check related information.<br>
 * This class has all the methods that retrieve the different attributes of a
 * user check and sends them through the contacts interface.<br>
 * USER CHECK INFO CONSISTS OF:- Battery level, Charging status,Cellular signal
 * level ,Wifi Signal Level, Latest location info,and Session key
 *
 */
public class UserCheckManager {

    /**
     * Context used for system services and the battery status.
     */
    public Context mContext = null;
    /**
     * Provides the wifi Signal Level.
     */
    public WifiManager mWifiMgr = null;
    /**
     * Provides the cellular signal level.
     */
    public TelephonyManager mTelephonyMgr = null;
    /**
     * Session key of the current user check.
     */
    public String mSessionKey = null;
    /**
     * Provides access to Location Services.
     */
    public LocationPlugin mLocationListener = null;
    /**
     * Timer that handles the location operation timeout.
     */
    public Timer mLocTimer = null;
    /**
     * Users implementation of a TimerTask that will be scheduled by the timer.
     */
    public TimerTask mLocTimerTask = null;
    /**
     * Single shared instance, assigned only inside getInstance.
     */
    public static UserCheckManager mInstance = null;

    /**
     * Created lazily on first call; the class lock covers both the null check and the assignment.
     * Like CellTowerLocator, it takes its system services from the application context when it is
     * made (nothing else calls init).
     */
    public static synchronized UserCheckManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserCheckManager();
            mInstance.init(PocApplication.appContext);
        }
        return mInstance;
    }

    /**
     * Initializes the UserCheckManager with context.
     *
     * @param context
     *            - an android context
     */
    public synchronized void init(Context context) {
        mContext = context;

        // Each service is fetched only once; a later init call replaces the context but keeps the
        // managers already fetched.
        if (mTelephonyMgr == null) {
            mTelephonyMgr = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Logger2.log("com.fenmezo.platform.UserCheckManager",
                    "--- mTelephonyMgr instance --- " + mTelephonyMgr);
        }

        if (mWifiMgr == null) {
            mWifiMgr = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            Logger2.log("com.fenmezo.platform.UserCheckManager",
                    "--- mWifiMgr instance --- " + mWifiMgr);
        }
    }

    /**
     * Reads the battery from the sticky ACTION_BATTERY_CHANGED broadcast: registerReceiver with a
     * null receiver returns the last such intent without registering anything. The result is the
     * raw EXTRA_LEVEL value; 999 is returned when there is no context, no sticky intent, or no
     * level extra.
     */
    public int getBatteryLevel() {
        Logger2.log("com.fenmezo.platform.UserCheckManager",
                "getBatteryStatus()");
        int batteryLevel = 999; // Out of bound value

        if (null != mContext) {

            IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);

            Intent batteryIntent = mContext.registerReceiver(null,
                    intentFilter);
            if (batteryIntent == null) {
                Logger2.log("com.fenmezo.platform.UserCheckManager",
                        "getBatteryStatus() >> Sticky intent is null.");
                return batteryLevel;
            }
            batteryLevel = batteryIntent.getIntExtra(
                    BatteryManager.EXTRA_LEVEL, batteryLevel);
        }
        Logger2.logAt(Logger2.LEVEL,
                "com.fenmezo.platform.UserCheckManager", Logger2.CATEGORY,
                "BATTERY_LEVEL = " + batteryLevel);
        return batteryLevel;
    }

    /**
     * Queries the telephony signal strength and returns the cellular signal
     * level in android.telephony.CellSignalStrength level range (0-4).
     *
     * @return - cellular signal level in CellSignalStrength level range (0-4);
     * 999 if unknown.
     */
    public int getCellSignalLevel3() {

        // 999 marks an unknown level and is returned whenever no path below sets one, as below API
        // 17.
        int cellSignal = 999; // Out of Bound
        int version_OS = Build.VERSION.SDK_INT;

        Logger2.log("com.fenmezo.platform.UserCheckManager",
                "----- getCellSignalLevel() -----");
        try {
            // From API 28 the summary SignalStrength gives the level directly; on API 17 to 27 the
            // registered cell is looked up instead.
            if (version_OS >= Build.VERSION_CODES.P) {
                SignalStrength signalStrength = mTelephonyMgr.getSignalStrength();
                if (signalStrength != null) {
                    cellSignal = signalStrength.getLevel();
                    Logger2.log("com.fenmezo.platform.UserCheckManager",
                            "getCellSignalLevel signalStrength.getLevel =" + cellSignal);
                } else {
                    Logger2.log("com.fenmezo.platform.UserCheckManager",
                            "getCellSignalLevel signalStrength is NULL");
                }
            } else if (version_OS >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mTelephonyMgr != null) {
                    List<android.telephony.CellInfo> cellInfoList = mTelephonyMgr
                            .getAllCellInfo();

                    // getAllCellInfo can return null when no cell info is available, and the
                    // method then returns 999 at once.
                    if (cellInfoList == null) {
                        Logger2.logAt(Logger2.LEVEL,
                                "com.fenmezo.platform.UserCheckManager",
                                Logger2.CATEGORY,
                                "cellInfoList null and Data State " + mTelephonyMgr.getDataState());
                        return cellSignal;
                    }

                    for (android.telephony.CellInfo cellInfo : cellInfoList) {
                        // Only a registered (serving) cell counts, and the first one of a handled
                        // type wins; a registered cell of any other type is skipped and the search
                        // goes on.
                        if (cellInfo != null && cellInfo.isRegistered()) {
                            if (cellInfo instanceof android.telephony.CellInfoLte) {
                                Logger2.log("com.fenmezo.platform.UserCheckManager",
                                        "cellularSignalStrength() >> CellInfoLte ");
                                cellSignal = ((android.telephony.CellInfoLte) cellInfo)
                                        .getCellSignalStrength().getLevel();
                                break;
                            } else if (cellInfo instanceof android.telephony.CellInfoGsm) {
                                Logger2.log("com.fenmezo.platform.UserCheckManager",
                                        "cellularSignalStrength() >> CellInfoGsm ");
                                cellSignal = ((android.telephony.CellInfoGsm) cellInfo)
                                        .getCellSignalStrength().getLevel();
                                break;
                            } else if (cellInfo instanceof android.telephony.CellInfoCdma) {
                                Logger2.log("com.fenmezo.platform.UserCheckManager",
                                        "cellularSignalStrength() >> CellInfoCdma ");
                                cellSignal = ((android.telephony.CellInfoCdma) cellInfo)
                                        .getCellSignalStrength().getLevel();
                                break;
                            } else if (version_OS > Build.VERSION_CODES.JELLY_BEAN_MR1
                                    && cellInfo instanceof android.telephony.CellInfoWcdma) {
                                // CellInfoWcdma exists only from API 18, so on API 17 this type is
                                // never tested.
                                Logger2.log("com.fenmezo.platform.UserCheckManager",
                                        "cellularSignalStrength() >> CellInfoWcdma ");
                                cellSignal = ((android.telephony.CellInfoWcdma) cellInfo)
                                        .getCellSignalStrength().getLevel();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only logged; the level found so far, 999 if none, is still logged
            // and returned.
            Logger2.log("com.fenmezo.platform.UserCheckManager",
                    " Exception in CELLULAR SIGNAL STRENGTH Level ");
        }

        Logger2.logAt(Logger2.LEVEL,
                "com.fenmezo.platform.UserCheckManager", Logger2.CATEGORY,
                "CELLULAR SIGNAL STRENGTH Level = " + cellSignal);

        return cellSignal;
    }

    /**
     * Copies eight string fields from the message into a new KN_LocationInfo, in the order shown.
     * getString throws on the first missing key, and the object is returned as filled so far; for
     * example, without "lat" the cell id, mcc, mnc and lac are set while latitude, longitude,
     * accuracy and time stamp keep their defaults. The result is never null.
     */
    public final KN_LocationInfo parseLocationInfo(JSONObject messageData) {
        KN_LocationInfo sLocInfo = new KN_LocationInfo();
        try {
            sLocInfo.setCellId(messageData.getString("cellId"));
            sLocInfo.setMcc(messageData.getString("mcc"));
            sLocInfo.setMnc(messageData.getString("mnc"));
            sLocInfo.setLac(messageData.getString("lac"));
            sLocInfo.setLatitude(messageData.getString("lat"));
            sLocInfo.setLongitude(messageData.getString("long"));
            sLocInfo.setHoriztlAccuracy(messageData.getString("hacc"));
            sLocInfo.setTimeStamp(messageData.getString("tStamp"));
        } catch (JSONException e) {
            Logger2.log("com.fenmezo.platform.UserCheckManager",
                    "--- getLocationInfo --- " + e.getMessage());
        }
        return sLocInfo;
    }

    /**
     * Fills the report by calling the three getters in turn, so any of them can contribute 999;
     * the charging flag comes from ApiAgent as 1 or 0. The two request values differ by 8 (31 = 23
     * + 8).
     */
    public KN_UserCheckInfo buildUserCheckInfo(JSONObject messageData,
                                               boolean sendLocation) {
        KN_UserCheckInfo userCheckInfo = new KN_UserCheckInfo();
        userCheckInfo
                .setEUserCheckType(KN_USER_CHECK_TYPE.KN_USER_CHECK_TYPE_INFO);
        userCheckInfo.setBBatteryCharging((short) (ApiAgent
                .getOrCreateInstance().isBatteryCharging() ? 1 : 0));
        userCheckInfo.setIBatteryAvailability(getBatteryLevel());
        userCheckInfo.setICellSignalStrength(getCellSignalLevel3());
        userCheckInfo.setIWifiSignalStrength(getWifiSignalLevel());

        // Requested info bits: 31 includes the location info, 23 leaves it out
        if (sendLocation) {
            // Location fields come from the message passed in, not from the listener this class
            // starts.
            userCheckInfo.setStLocationInfo(parseLocationInfo(messageData));
            userCheckInfo
                    .setReqInfoBit(31);
        } else {
            userCheckInfo
                    .setReqInfoBit(23);
        }
        return userCheckInfo;
    }

    /**
     * Returns the Wifi signal strength as a level from 0 to 4.
     *
     * @return the wifi signal level, or 999 if unknown
     */
    public int getWifiSignalLevel() {
        Logger2.log("com.fenmezo.platform.UserCheckManager",
                "----- getWifiStrengthLevel() -----");
        int level = 999; // invalid signal level value
        try {

            if (mWifiMgr != null) {
                // A level is only computed while wifi is enabled and associated with an access
                // point (non-null BSSID); calculateSignalLevel with 5 levels maps the RSSI onto 0
                // to 4, so a disabled or unassociated radio yields 999.
                if (mWifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {

                    WifiInfo wifiInfo = mWifiMgr.getConnectionInfo();
                    if (wifiInfo != null && wifiInfo.getBSSID() != null) {
                        // return value between 0 - 4
                        int numberOfLevels = 5;
                        level = WifiManager.calculateSignalLevel(
                                wifiInfo.getRssi(), numberOfLevels);
                    }

                }
                Logger2.log("com.fenmezo.platform.UserCheckManager",
                        "----- getWifiStrengthLevel() >> Wifi signal strength in level = "
                                + level + " -----");
            }
        } catch (Exception exception) {
            Logger2.log("com.fenmezo.platform.UserCheckManager",
                    "----- getWifiStrengthLevel() >> unable to get wifi signal level ---");
        }
        return level;
    }

    /**
     * Timeout task for the java.util.Timer path of startLocationTimer.
     */
    public class LocationTimerTask extends TimerTask {
        @Override
        public void run() {
            // Holding the instance lock keeps this check and the cleanup from interleaving with
            // cancelLocationTimer or startLocationListener. A task that is no longer the current
            // mLocTimerTask was replaced or cancelled after it began to run, and it does nothing.
            synchronized (UserCheckManager.this) {
                if (mLocTimerTask != this) {
                    return;
                }
                // Drops the listener, then cancels the Timer and clears both timer fields;
                // Timer.cancel may be called from the timer's own task.
                onLocationTimerElapsed();
                cancelLocationTimer();
            }
        }
    }

    /**
     * Static helper used from the send thread's anonymous Runnable to start listening on the given
     * instance.
     */
    private static void scheduleLocationListener(UserCheckManager context) {
        context.startLocationListener();
    }

    /**
     * Does nothing while a listener exists, so a repeated call neither requests a new location nor
     * restarts the timeout. Otherwise it requests an initial update and starts the 40-second
     * timeout right after.
     */
    public final synchronized void startLocationListener() {

        Logger2.log("com.fenmezo.platform.UserCheckManager",
                "----- startLocationListener called :- ");
        if (mLocationListener == null) {
            mLocationListener = new LocationPlugin(
                    LocationPlugin.LocationTrigger.INSTANCE_USER_CHECK);
            mLocationListener.requestInitialLocationUpdate();
            startLocationTimer();
        }
    }

    public final void startLocationTimer() {

        Logger2.log("com.fenmezo.platform.UserCheckManager",
                "----- startLocationTimer called :- ");
        int version_OS = Build.VERSION.SDK_INT;
        // API 23 and up: the timeout goes through AlarmScheduler or a Java Timer, and the method
        // returns before the AlarmManager code.
        if (version_OS >= Build.VERSION_CODES.M) {

            // 679915 is the location update timer id, 40000 ms its duration
            if (BuildFlags.useAlarmScheduler) {
                AlarmScheduler.getInstance().setAlarmOrTimer(
                        mContext, 40000L,
                        679915L);
                Logger2.log("com.fenmezo.platform.UserCheckManager",
                        "----- Called setAlarmorTimer for-----"
                                + 679915);
            } else {
                // Cancelling first leaves at most one Java timer and task pending; a task of the
                // old timer already running finds it is no longer current and returns.
                cancelLocationTimer();
                mLocTimer = new Timer();
                mLocTimerTask = new LocationTimerTask();
                mLocTimer.schedule(mLocTimerTask,
                        40000L);
                Logger2.log("com.fenmezo.platform.UserCheckManager",
                        "-----loc timer scheduled for :- "
                                + 40000);
            }

            return;
        }

        // Below API 23 the timeout is a broadcast to LocationUpdateAlarmReceiver;
        // cancelLocationAlarm must build an Intent with the same component and action and use the
        // same request code 0 so its PendingIntent matches this one.
        Intent intent = new Intent(mContext, LocationUpdateAlarmReceiver.class);
        intent.setAction("uc.location.update.alarm.receive");
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmSender = PendingIntent.getBroadcast(mContext, 0,intent, 0);

        // ELAPSED_REALTIME_WAKEUP wakes the device once 40 seconds of elapsed time pass; from
        // KitKat set is inexact, so setExact is used there to keep the timeout on time.
        if (Build.VERSION_CODES.KITKAT > version_OS) {
            // Earlier to Kitkat
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
                            .elapsedRealtime()
                            + 40000L,
                    alarmSender);
        } else if (Build.VERSION_CODES.KITKAT <= version_OS) {
            // Kitkat and beyond
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
                            .elapsedRealtime()
                            + 40000L,
                    alarmSender);
        }
    }

    /**
     * Undoes whichever timeout startLocationTimer chose. The version and BuildFlags.useAlarmScheduler tests
     * here must stay in step with it.
     */
    public void cancelLocationAlarm() {
        Logger2.log("com.fenmezo.platform.UserCheckManager",
                "----- cancelLocAlarm called ----");
        if (android.os.Build.VERSION.SDK_INT >= 23) {

            if (BuildFlags.useAlarmScheduler) {
                // Cancels the AlarmScheduler alarm and also removes any DozeTimer registered under
                // the same id from the shared pending list.
                AlarmScheduler.getInstance().cancelCdeAlarm(
                        679915L);
                DozeTimer
                        .cancelTimers(679915L);
            } else {
                cancelLocationTimer();
            }

            return;
        }
        // Pre M , use normal alarm manager.
        if (mContext != null) {
            // The PendingIntent rebuilt here matches the one set in startLocationTimer, so cancel
            // removes that pending alarm.
            Intent intent = new Intent(mContext,
                    LocationUpdateAlarmReceiver.class);
            intent.setAction("uc.location.update.alarm.receive");
            AlarmManager am = (AlarmManager) mContext
                    .getSystemService(Context.ALARM_SERVICE);
            PendingIntent alarmSender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
            am.cancel(alarmSender);
        }
    }

    /**
     * Runs the whole send on a new thread and returns at once; results are only logged. The
     * non-location call stores sessionKey first, and the location call sends under the key stored
     * earlier, so the order of the two calls matters.
     */
    public void sendUserCheckInfo(final String sessionKey,
                                  final JSONObject messageData, final boolean sendLocation) {
        new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setName("sendUserCheckInfo");
                int kniRet;
                try {

                    if (!sendLocation) {
                        setSessionKey(sessionKey);
                    }

                    ContactsInterface contactInterface = (ContactsInterface) AppInterfaceFactory
                            .getInstance().getInterface(
                                    ServiceType.ENUM_CONTACTS_INTERFACE);

                    kniRet = contactInterface.sendInfo(getSessionKey(),
                            buildUserCheckInfo(messageData, sendLocation));

                    Logger2.log("com.fenmezo.platform.UserCheckManager",
                            "--- sendUserCheckInfo --- " + kniRet);
                    // Only a success code moves the flow on; on any other code no listener is
                    // started and an existing timeout and listener are left as they are.
                    if (kniRet == KN_ERROR.KN_SUCCESS.swigValue()) {

                        if (sendLocation) {
                            // Location was delivered, so the timeout is cancelled and the listener
                            // is stopped and cleared under the instance lock.
                            cancelLocationAlarm();
                            synchronized (UserCheckManager.this) {
                                if (mLocationListener != null) {
                                    mLocationListener.removeLocationUpdates();
                                    mLocationListener = null;
                                }
                            }
                        } else {
                            // First report sent: start listening for location, bounded by the
                            // 40-second timeout.
                            scheduleLocationListener(UserCheckManager.this);
                        }
                    }
                } catch (Exception exception) {
                    Logger2.log("com.fenmezo.platform.UserCheckManager",
                            "-------------sendUserCheckInfo------------"
                                    + exception.getMessage());
                }
            }
        }).start();
    }

    /**
     * Timer.cancel drops its scheduled task and lets the timer thread end; clearing mLocTimerTask
     * makes a task still running see it is no longer current. With both fields null it does
     * nothing.
     */
    public final synchronized void cancelLocationTimer() {
        Logger2.log("com.fenmezo.platform.UserCheckManager", "cancelLocTimer");
        if (mLocTimer != null) {
            mLocTimer.cancel();
            mLocTimer = null;
        }
        if (mLocTimerTask != null) {
            mLocTimerTask.cancel();
            mLocTimerTask = null;
        }
    }

    /**
     * Stops updates and clears the listener so the next startLocationListener makes a fresh one;
     * it does not cancel the timeout itself.
     */
    public synchronized void onLocationTimerElapsed() {

        Logger2.log("com.fenmezo.platform.UserCheckManager",
                "---------onLocTimerElapsed-------");
        if (mLocationListener != null) {
            mLocationListener.removeLocationUpdates();
            mLocationListener = null;
        }

    }

    /**
     * The app is exiting: the location timeout is cancelled and a pending location request is
     * dropped.
     */
    public void stop() {
        Logger2.log("com.fenmezo.platform.UserCheckManager", "---------stop-------");
        // The timeout is cancelled before the listener is removed, the same cleanup order as a
        // successful location send.
        cancelLocationAlarm();
        if (mLocationListener != null) {
            mLocationListener.removeLocationUpdates();
            mLocationListener = null;
        }
    }

    private void setSessionKey(String sessionKey) {
        this.mSessionKey = sessionKey;
    }

    private String getSessionKey() {
        return this.mSessionKey;
    }
}

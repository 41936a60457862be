/*
 * Holds the device-facing state of the app (telephony, connectivity flags, tone and timer fields)
 * and turns platform events into calls on other components. A Handler bound to a background
 * HandlerThread receives messages keyed by msg.what. For expiry events it branches again on an
 * alarm id carried in msg.obj and sends each id to location, DRX, tone, root-detection or
 * call-policy code, or to native code if no branch matches. TimerTask subclasses play alert tones,
 * reset DRX and publish UI location on Timer threads. The handler thread must be started and
 * initHandler called before any message is posted, and uiLocationPlugin must be set before
 * location tasks run.
 */
package obfuscated;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import com.kn.jni.KN_DISCONNECT_REASON;
import com.fenmezo.jni.JNIBridge;
import com.pelvatix.pushtotalkplus.receivers.AlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.BatteryIntentReceiver;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ApiAgent{
    private static final String LOGTAG = "com.fenmezo.platform.APIAgent";

    /**
     * Message ids for msg.what in the handler built by initHandler; they share no number space
     * with the ALARM_EVENT ids, which travel in msg.obj.
     */
    public static final int ID_START_LOCATION_AUTO_UPDATE = 1;
    public static final int ID_STOP_LOCATION_AUTO_UPDATE = 2;
    public static final int ID_APPLY_LOCATION_UPDATE_INTERVAL_CHANGE = 3;
    public static final int ID_PLATFORM_EVENT_FOR_EXPIRY = 4;
    public static final int ID_PLATFORM_SET_CDE_HEARTBEAT_INFO = 5;
    public static final int ID_SET_DRX_MODE = 6;
    public static final int ID_SET_DRX_MODE_EVENT = 7;
    public static final int ID_DATA_NETWORK_HANDOVER = 8;
    public static final int ID_RETRAIN_ON_NW_HANDOVER = 9;

    public static final int ID_CELLULAR_STATE_CHANGED = 16;
    public static final int ID_RESTART_TIMERS = 17;
    public static final int ID_RESTART_UI_LOC_TIMER = 19;
    public static final int ID_STOP_LOCATION_PLUGIN_AUTO_UPDATE = 20;
    public static final int ID_CELLULAR_UP = 21;
    public static final int ID_WIFI_UP = 22;
    public static final int ID_REFRESH_STATE = 23;

    /**
     * Alarm ids carried as a Long in msg.obj of ID_PLATFORM_EVENT_FOR_EXPIRY.
     * ALARM_EVENT_LOCATION_CHECK_TIMER equals ID_REFRESH_STATE (23), but the two are never
     * compared with each other because they are read from different message fields.
     */
    public static final int ALARM_EVENT_ON_DEMAND_LOGGING_TIMER = 12345;
    public static final int ALARM_EVENT_LOCATION_CHECK_TIMER = 23;
    public static final int ALARM_EVENT_AUTH_APP_PERIODIC_TIMER = 1001;
    public static final int ALARM_EVENT_ALERT_REPEAT_TIMER = 679910;
    private static final int ALARM_EVENT_IUA_POLLING_TIMER = 679911;
    public static final int ALARM_EVENT_LOCATION_UPDATE_TIMER = 679912;
    public static final int ALARM_EVENT_FORCE_DATA_TIMER = 679913;
    public static final int ALARM_EVENT_CHECK_DRX_MODE_CHANGE = 679914;
    public static final int ALARM_EVENT_USER_LOCATION_UPDATE_TIMER = 679915;
    public static final int ALARM_EVENT_RESET_DRX_TIMER = 679916;
    public static final int ALARM_EVENT_LOCATION_UPDATE_TIMER2 = 679917;
    public static final int ALARM_EVENT_GPS_TIMER = 679918;
    public static final int ALARM_EVENT_GPS_TIME_OUT_TIMER = 679919;
    public static final int ALARM_EVENT_ROOT_DETECT_TIMER = 679920;
    public static final int ALARM_EVENT_API_REQUEST_TIMEOUT = 679921;

    public static final int ALARM_EVENT_OUT_OF_RANGE_ALERT = 679922;
    public static final int ALARM_EVENT_DEFAULT_ALERT = 679923;
    public static final int ALARM_EVENT_LOW_BATTERY_ALERT = 679924;
    public static final int ALARM_EVENT_BACK_IN_RANGE_ALERT = 679925;
    public static final int ALARM_EVENT_REFRESH_RADIO_RECEIVERS = 679926;
    public static final int ALARM_EVENT_MISMATCH_ALERT = 679927;
    public static final int ALARM_EVENT_EMERGENCY_PREALERT = 679928;

    /**
     * Static, so every instance shares the same current activity; openNativeTonePicker starts its
     * picker from it and needs it non-null.
     */
    public static Activity currentActivity = null;
    public static boolean fakePowerOffMode = false;
    public static boolean volteMode = false;

    public long		startTime;
    public long		endTime;
    public Handler handler;
    public Context context = null;
    public TelephonyManager telephonyManager = null;

    public boolean callActive = false;
    public boolean isLocationActive = false;
    public boolean dataConnected = false;
    public boolean active = false;
    public boolean firstTimeNetworkUp = false;
    public ConnectionMonitor lollipopNetworkCallback = null;
    public CbsNetworkCallback cbsNetworkCallback = null;
    public ImsNetworkCallback imsNetworkCallback = null;
    public VolteReceiver volteReceiver = null;
    public Thread workerThread = null;
    /**
     * Both tone fields start at -1 before any tone has been recorded.
     */
    public long currentTone = -1L;
    public long currentToneId = -1L;
    public boolean toneActive = false;
    public long eventTime = 0L;
    /**
     * Timer ids mapped to Long values; legacyCancelCDEAlarm removes an id from it when the timer
     * is cancelled and skips the removal while the map is null.
     */
    public ConcurrentHashMap<Long, Long> timerMap = null;
    public BatteryIntentReceiver batteryReceiver2 = null;
    public int batteryLevel = -1;
    public int activityState = 0;
    public UiLocationPlugin uiLocationPlugin = null;
    public HandlerThread handlerThread = null;
    public PhoneStateListener phoneStateListener2;
    public BroadcastReceiver connectivityReceiver2;
    public BroadcastReceiver connectivityReceiver3;
    public TimerTask locationCheckTask;
    public Timer 		timer;
    public MediaPlayer tonePlayer;
    public Handler mainHandler;
    public final Runnable delayedRunnable;
    public final CountDownTimer countdownTimer;
    public final BroadcastReceiver stateReceiver;
    public Set<Activity> activities;
    public Timer toneTimer;

    /**
     * Runs on a java.util.Timer thread, not the handler thread, and maps one alert alarm id to a
     * tone number for playToneIfAllowed.
     */
    public class ToneTimerTask extends TimerTask
    {
        public long toneId;

        public ToneTimerTask(final long newToneId)
        {
            toneId = newToneId;
        }

        @Override
        public void run()
        {
            Logger2.debug(LOGTAG, "-------------On onToneTimerExpired------------" + toneId );

            // Only the five alert ids below play a tone; any other toneId makes the task log and
            // do nothing. Example: ALARM_EVENT_LOW_BATTERY_ALERT (679924) plays tone 64.
            if (toneId == ALARM_EVENT_MISMATCH_ALERT) {
                playToneIfAllowed(41);
            }else if (toneId == ALARM_EVENT_DEFAULT_ALERT) {
                playToneIfAllowed(55);
            }else if (toneId == ALARM_EVENT_LOW_BATTERY_ALERT) {
                playToneIfAllowed(64);
            }
            else if (toneId == ALARM_EVENT_BACK_IN_RANGE_ALERT) {
                playToneIfAllowed(57);
            }
            else if (toneId == ALARM_EVENT_OUT_OF_RANGE_ALERT) {
                playToneIfAllowed(56);
            }
        }

    }

    /**
     * Timer-thread entry point that runs the same reset as the ALARM_EVENT_RESET_DRX_TIMER expiry
     * branch in the handler.
     */
    public class ResetDrxTask extends TimerTask {
        public ResetDrxTask() {}

        @Override
        public void run() {
            Logger2.debug(LOGTAG, "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            onResetDrxTimerElapsed();
        }
    }

    /**
     * Periodic task scheduled by startUiLocationUpdates, which assigns uiLocationPlugin before
     * scheduling, so the field is set when this runs.
     */
    public class LocationCheckTask extends TimerTask {
        @Override
        public void run() {
            uiLocationPlugin.publishUiLocation(false);
        }
    }

    /**
     * Timer-thread counterpart of the ALARM_EVENT_LOCATION_UPDATE_TIMER expiry branch; both
     * unregister the location listener.
     */
    public class LocationThresholdTask extends TimerTask {
        public LocationThresholdTask() {}

        @Override
        public void run() {
            Logger2.debug(LOGTAG, "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
            unregisterLocationListener();
        }
    }

    /**
     * handlerThread must already be started, or getLooper returns null and no handler can be built
     * on it. Every message below is then handled one at a time on that thread, so a slow case
     * delays all later messages.
     */
    public final void initHandler(){
        Looper looper = handlerThread.getLooper();

        /* Handle platform events on the handler thread */
        handler = new Handler(looper) {
            public void handleMessage(Message msg) {

                Logger2.debug(LOGTAG, " --- mHandler --- msg.what :-" + msg.what);
                switch (msg.what) {
                    case ID_START_LOCATION_AUTO_UPDATE:
                        if(msg != null) {
                            // The sender must box the config as a Long; any other type in msg.obj
                            // fails this cast.
                            long locConfig = (Long)msg.obj;
                            startLocationUpdateAlarm(locConfig);
                        }
                        break;

                    case ID_STOP_LOCATION_AUTO_UPDATE:
                        cancelLocationUpdateAlarm();
                        break;

                    case ID_APPLY_LOCATION_UPDATE_INTERVAL_CHANGE:
                        // Recomputes the interval each time, so a changed setting takes effect on
                        // the next scheduled location timer.
                        ApiAgent.scheduleLocationTimer(ApiAgent.this, ApiAgent.getLocationInterval(ApiAgent.this));
                        break;

                    case ID_PLATFORM_EVENT_FOR_EXPIRY:

                        if(msg != null) {
                                long msgId = (Long)msg.obj;
                                // Every expiry except the force-data alarm first applies phone
                                // state 2, before the id-specific work below.
                                if(msgId != ALARM_EVENT_FORCE_DATA_TIMER) {
                                    ApiAgent.applyPhoneState(ApiAgent.this, 2);
                                }

                                if(msgId == ALARM_EVENT_ON_DEMAND_LOGGING_TIMER){
                                    OnDemandLoggingHandler.stopLoggingTimer2();
                                }else if(msgId == ALARM_EVENT_ALERT_REPEAT_TIMER){
                                    UIController.getInstance2().onAlertRepeatTimerExpired();
                                }else if(msgId == ALARM_EVENT_IUA_POLLING_TIMER) {
                                    sendPollMessage();
                                }else if(msgId == ALARM_EVENT_LOCATION_UPDATE_TIMER) {
                                    unregisterLocationListener();
                                }else if(msgId == ALARM_EVENT_FORCE_DATA_TIMER){
                                    notifyOnForceDataAlarmElapsed();
                                }else if(msgId == ALARM_EVENT_CHECK_DRX_MODE_CHANGE){
                                    ApiAgent.getOrCreateInstance().refreshDrxMode();
                                }else if(msgId == ALARM_EVENT_LOCATION_CHECK_TIMER){
                                    onEmergencyAlertTimerElapsed2();
                                }else if(msgId == ALARM_EVENT_USER_LOCATION_UPDATE_TIMER) {
                                    UserCheckManager.getInstance().onLocationTimerElapsed();
                                    UserCheckManager.getInstance().cancelLocationAlarm();
                                }else if(msgId == ALARM_EVENT_GPS_TIMER) {
                                    LocationPublisher.Companion.getInstance().resetGpsTimer();
                                }else if(msgId == ALARM_EVENT_LOCATION_UPDATE_TIMER2) {
                                    LocationPublisher.Companion.getInstance().onPeriodicTimerExpiry2();
                                }else if(msgId == ALARM_EVENT_GPS_TIME_OUT_TIMER) {
                                    LocationPublisher.Companion.getInstance().onGpsTimeOutAlarmExpiry();
                                }else if(msgId == 1000 || msgId == 1004 || msgId == ALARM_EVENT_AUTH_APP_PERIODIC_TIMER
                                        || msgId == 1002 || msgId == 1003 || msgId == 1005
                                        || msgId == 1006 || msgId == 1008) {
                                    try {
                                        JSONObject jsonObj = new JSONObject();
                                        jsonObj.put("id", msgId);
                                        UIController.getInstance2().getCallPolicy().handleExpiry(jsonObj);
                                        if (msgId == ALARM_EVENT_AUTH_APP_PERIODIC_TIMER && FeatureFlags.registrationAlertTone && GlobalSettingsAgent.setFlagH && !UiEventStateMachine.getInstance().isUiInitDone()){
                                            ApiAgent.getOrCreateInstance().playToneIfAllowed(41);
                                        }
                                    } catch (Exception e) {
                                        Logger2.debug(LOGTAG, "onPlatformExpiryCB Exception: " + e.getMessage());
                                    }
                                }else if(msgId == ALARM_EVENT_RESET_DRX_TIMER) {
                                    onResetDrxTimerElapsed();
                                }else if(msgId == ALARM_EVENT_ROOT_DETECT_TIMER){
                                    // Both root-detection branches do nothing unless one of the
                                    // two root-detect feature flags is set.
                                    if(FeatureFlags.rootDetectPrimary || FeatureFlags.rootDetectSecondary) {
                                        RootDetector.getInstance().onRootDetectTimerExpiry2();
                                    }
                                }else if(msgId == ALARM_EVENT_API_REQUEST_TIMEOUT){
                                    if(FeatureFlags.rootDetectPrimary || FeatureFlags.rootDetectSecondary) {
                                        RootDetector.getInstance().onApiReqTimeoutTimerExpiry();
                                    }
                                }
                                else if(msgId == ALARM_EVENT_DEFAULT_ALERT) {
                                    ApiAgent.getOrCreateInstance().playToneIfAllowed(55);
                                }else if(msgId == ALARM_EVENT_OUT_OF_RANGE_ALERT) {
                                    ApiAgent.getOrCreateInstance().playToneIfAllowed(56);
                                }else if(msgId == ALARM_EVENT_BACK_IN_RANGE_ALERT) {
                                        ApiAgent.getOrCreateInstance().playToneIfAllowed(57);
                                }else if(msgId == ALARM_EVENT_LOW_BATTERY_ALERT) {
                                        ApiAgent.getOrCreateInstance().playToneIfAllowed(64);
                                }else if(msgId == ALARM_EVENT_MISMATCH_ALERT) {
                                    ApiAgent.getOrCreateInstance().playToneIfAllowed(41);
                                }else if(msgId == ALARM_EVENT_REFRESH_RADIO_RECEIVERS) {
                                        ApiAgent.refreshRadio(ApiAgent.getOrCreateInstance());
                                }else if(msgId == ALARM_EVENT_EMERGENCY_PREALERT) {
                                    LoneWorkerAlarm.Companion.getInstance().showPreAlarmDialog(AlertEvent.ENUM_EVENT_LOANWOKER);
                                }
                                else {
                                    JNIBridge.receivedAlarmEvent(msgId);
                                }
                        }
                        break;

                    case ID_PLATFORM_SET_CDE_HEARTBEAT_INFO:
                        if(msg != null) {
                            resetCdeHeartbeatAlarm();
                        }
                        break;

                    case ID_SET_DRX_MODE:
                        if(msg != null) {
                            int callState = UiEventStateMachine.getInstance().getState();
                            // DRX changes are applied only in UI states 2 and 5; in any other
                            // state the message is ignored and no result is reported.
                            if(callState == 2 || callState == 5) {
                                boolean res = false;
                                // arg1 0 selects the default mode and 1 the reduced mode; any
                                // other value leaves res false and changes nothing.
                                switch(msg.arg1){
						            case 0:
							                res = CallWindowController.getInstance().changeDrxMode(DrxMode.ENUM_DEFAULT_MODE.value());
                                            break;
						            case 1:
                                        res = CallWindowController.getInstance().changeDrxMode(DrxMode.ENUM_REDUCED_MODE.value());
                                            break;
                                }
                                // The result reaches the UI only when setDoImageColorUpgrade is
                                // on; otherwise it is dropped silently.
                                if(GlobalSettingsAgent.setDoImageColorUpgrade){
                                    UIController.getInstance2().onDrxChanged(res);
                                }
                            }
                        }
                        break;

                        case ID_SET_DRX_MODE_EVENT:
                            if(msg != null) {

                                Logger2.debug(LOGTAG, "mPltEvntsHandler: ID_SET_DRX_MODE Start. drxvalue =" + msg.arg1 +" duration ="+msg.arg2);
                                // arg1 carries the DRX value and arg2 the duration, and both are
                                // passed through to setDrxMode2 without checks.
                                boolean res2 = CallWindowController.getInstance().setDrxMode2(msg.arg1, msg.arg2);
                                Logger2.debug(LOGTAG, "mPltEvntsHandler: ID_SET_DRX_MODE End. result =" + res2);
                            }
                        break;

                    case ID_DATA_NETWORK_HANDOVER:
                        List cellInfoList = (List)msg.obj;
                        ApiAgent.updateCellInfo(ApiAgent.this, cellInfoList);
                        // Clears obj after use so the message no longer keeps the cell info list
                        // alive.
                        msg.obj = null;
                        break;

                    case ID_RETRAIN_ON_NW_HANDOVER:
                        ApiAgent.updateCellLocation(ApiAgent.this, (CellLocation) msg.obj);
                        msg.obj = null;
                        break;

                    case ID_CELLULAR_STATE_CHANGED:
                        // Only arg1 == 0 means down; any nonzero value, not just 1, is treated as
                        // up.
                        if(msg.arg1 == 0) {
                            ApiAgent.onCellularStateChanged(ApiAgent.this, false);
                        } else {
                            ApiAgent.onCellularStateChanged(ApiAgent.this, true);
                        }
                        break;

                    case ID_RESTART_TIMERS:
                        ApiAgent.restartTimers(ApiAgent.this);
                        break;

                    case ID_RESTART_UI_LOC_TIMER:
                        Logger2.debug(LOGTAG, "ID_RESTART_UI_LOC_TIMER..");
                        ApiAgent.scheduleUiLocationTimer(ApiAgent.this, ApiAgent.getUiLocationInterval(ApiAgent.this));
                        break;

                    case ID_STOP_LOCATION_PLUGIN_AUTO_UPDATE:
                        cancelLocationUpdateAlarm2();
                        break;

                    case ID_CELLULAR_UP:
                        // The active bearer is set before the IP fetch, so fetchIpAddresses runs
                        // with the cellular bearer already recorded.
                        IpPreferences.getInstance().setActiveBearer(NetworkBearer.ENUM_NETWORK_BEARER_3G);
                        try {
                            Logger2.debug(LOGTAG, "In mPltEvntsHandler sleeping for 1 sec start");
                            // Waits one second before fetching addresses. This blocks the handler
                            // thread, so other queued events wait that long too.
                            Thread.sleep(1000);
                            Logger2.debug(LOGTAG, "In mPltEvntsHandler sleeping for 1 sec end");
                         } catch (Exception e) {
                            Logger2.debug(LOGTAG, "Exception in ID_CELLULAR_UP");
                         }

                        fetchIpAddresses(NetworkBearer.ENUM_NETWORK_BEARER_3G);
                        ApiAgent.shutdownTimers(ApiAgent.this);
                        break;

                    case ID_WIFI_UP:
                        // Unlike the cellular case there is no delay, and a failure anywhere in
                        // switching to Wi-Fi is logged and skips the timer shutdown.
                        try{
                            IpPreferences ipPreferences = IpPreferences.getInstance();
                            NetworkBearer bearer = NetworkBearer.ENUM_NETWORK_BEARER_WIFI;
                            ipPreferences.setActiveBearer(bearer);
                            fetchIpAddresses(bearer);
                            ApiAgent.shutdownTimers(ApiAgent.this);
                        } catch (Exception e) {
                            Logger2.debug(LOGTAG, "ID_WIFI_UP Exception" + e.getMessage());
                        }
                        break;

                    case ID_REFRESH_STATE:
                        ApiAgent.refreshState(ApiAgent.this);
                        break;

                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    /**
     * Returns the first 14 characters. Input shorter than 14 characters makes substring throw, and
     * the original string is returned unchanged. Example: "123456789012345" gives
     * "12345678901234", and "12345" gives "12345".
     */
    public final String imeiTo14Digits(String imei) {
        try {
            Logger2.debug(LOGTAG, "get14DigitImei() Get 14 Digit IMEI from 15 Digit.. IMEI");
            return imei.substring(0, 14);
        } catch (Exception e) {
            e.printStackTrace();
            return imei;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Writes the level only when it differs from the stored one, and returns true only when it
     * wrote. Example: stored 5 and vwVol 5 returns false with no write.
     */
    public final boolean setVwValueIfChanged(final int vwVol){
        if(SpeakerPreferences.getInstance().getBgVolumeLevel() != vwVol){
            SpeakerPreferences.getInstance().setBgVolumeLevel(vwVol);
            return true;
        }
        return false;
    }

    /**
     * With the cbLite feature on, asks the module to sync, then schedules a one-hour CDE alarm so
     * the sync runs again. With the flag off nothing happens.
     */
    public final void requestCbLiteUpdate() {
        if(FeatureFlags.cbLite){
            final CbLiteInterface cbLiteModule = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
            cbLiteModule.requestSync(2);
            setAlarmForCDE(3600000L, 999L);//1hr = 60 * 60 *1000 = 3600000
        }
    }

    /**
     * Runs 1100 ms later on the main looper and stops the player only if it is still playing at
     * that moment; the caller's thread is never blocked.
     */
    public final void startStopMediaPlayerThread(final MediaPlayer mediaPlayer) {
            final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {

                        Logger2.debug(LOGTAG, "startStopMediaPlayerThread");
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            Logger2.debug(LOGTAG, "startStopMediaPlayerThread release");
                        }
                        else{
                            Logger2.debug(LOGTAG, "startStopMediaPlayerThread else release");
                        }
                    }
                }, 1100);//time in milis
    }

    public Activity getActivity() {
        Logger2.debug(LOGTAG, "getActivity " + currentActivity);
        return currentActivity;
    }

    /**
     * Both getNetworkType and getPhoneType need telephonyManager to be set already; unlike
     * getOperatorName they have no null check.
     */
    public int getNetworkType() {
        return telephonyManager.getNetworkType();
    }

    public boolean isWifiConnected() {
        // A null context, a missing network info entry or any other exception all count as not
        // connected, so the method returns false instead of throwing.
        try {
            Context ctx = context;
            if (ctx != null
                    && ((ConnectivityManager) ctx.getSystemService("connectivity")).getNetworkInfo(1).isConnected()) {
                Logger2.debug(LOGTAG, "-------- wifi is up-----");
                return true;
            }
        } catch (Exception e) {
            Logger2.exception(LOGTAG, e);
        }
        Logger2.debug(LOGTAG, "-------- wifi not up -----");
        return false;
    }

    /**
     * Holds a wake lock while rescheduling and notifying the plugin, and releases it on both the
     * normal and the exception path. An interval of 0 notifies the plugin without scheduling
     * another alarm.
     */
    public final void locationAlarmTimeElapsed(long interval) {
        Context ctx = context;
        if (ctx == null) {
            Logger2.debug(LOGTAG, "Context is null, return without restartAlarm ");
            return;
        }
        PowerManager.WakeLock lock = ((PowerManager) ctx.getSystemService("power"))
                .newWakeLock(1, LOGTAG);
        try {
            if (lock != null && !lock.isHeld()) {
                lock.acquire();
            }
            if (interval != 0L) {
                Logger2.debug(LOGTAG,
                        "---------  locationAlarmTimeElapsed --- Restarted Location Update Timer :- " + interval);
                scheduleLocationAlarm(interval);
            }
            uiLocationPlugin.onLocationAlarmElapsed(interval);
            if (lock != null) {
                lock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (lock != null) {
                lock.release();
            }
        }
    }

    public void startUiLocationUpdates(int intervalSeconds, UiLocationPlugin plugin) {
        uiLocationPlugin = plugin;
        // Passing 0 runs the plugin's alarm callback once right away without starting a repeating
        // location alarm.
        locationAlarmTimeElapsed(0L);
        timer = new Timer();
        LocationCheckTask task = new LocationCheckTask();
        locationCheckTask = task;
        // The seconds value is turned into milliseconds and used as both delay and period, so the
        // first publish comes one interval after the call. It must be positive, since
        // Timer.schedule rejects a zero or negative period.
        long period = intervalSeconds * 1000;
        timer.schedule(task, period, period);
    }

    public Set<Activity> getActivities() {
        return activities;
    }

    public String getOperatorName() {
        String networkOperatorName;
        // Falls back to "NA" when no telephony manager is set, so callers always get a non-null
        // string from this branch.
        if (telephonyManager != null) {
            Logger2.debug(LOGTAG, "------- getOperatorName = " + telephonyManager.getNetworkOperatorName());
            networkOperatorName = telephonyManager.getNetworkOperatorName();
        } else {
            Logger2.debug(LOGTAG, "------- getNetworkOperatorName mTelephonyMgr is Null!!");
            networkOperatorName = "NA";
        }
        return networkOperatorName;
    }

    public boolean isDataConnected() {
        return dataConnected;
    }

    /**
     * Marks the picker as open, chooses the URI to preselect, and starts the system ringtone
     * picker from currentActivity.
     */
    public void openNativeTonePicker(String toneType) {
        GlobalSettingsAgent.nativeTonePickerOpen = true;
        Logger2.logEvent(Logger2.LOG_MODULE, Logger2.LOG_LEVEL, Logger2.LOG_CATEGORY, "CALLED SET_SELECTED_TONE Plugin for Native Device tone");
        Logger2.debug(LOGTAG, "Entering native picker Activity to pick native tone!");
        Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, 2);
        if (toneType.equals("IPA_TONE")) {
            String storedTone = TonePreferences.getInstance().getIpaTone();
            // Stored tones are ";"-separated with the tone URI in the third field, or "NA" for the
            // default. A value with a ";" but fewer than three fields makes parts[2] throw. A
            // value with no ";" keeps the default URI.
            if (storedTone.contains(";")) {
                String[] parts = storedTone.split(";");
                if (parts[2].equals("NA")) {
                    actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, 2);
                } else {
                    actualDefaultRingtoneUri = Uri.parse(parts[2]);
                }
            }
        } else if (toneType.equals("Message_Tone")) {
            String storedTone = TonePreferences.getInstance().getMessageTone();
            if (storedTone.contains(";")) {
                String[] parts = storedTone.split(";");
                if (parts[2].equals("NA")) {
                    actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, 2);
                } else {
                    actualDefaultRingtoneUri = Uri.parse(parts[2]);
                }
            }
        }
        Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
        intent.putExtra("android.intent.extra.ringtone.TYPE", 2);
        intent.putExtra("android.intent.extra.ringtone.TITLE", "Select Tone");
        intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", false);
        intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", false);
        intent.putExtra("android.intent.extra.ringtone.DEFAULT_URI", RingtoneManager.getDefaultUri(2));
        intent.putExtra(String.valueOf(RingtoneManager.getRingtone(context, actualDefaultRingtoneUri)), true);
        intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", actualDefaultRingtoneUri);
        // The request codes 99, 100 and 98 let the result be told apart by tone type. Any other
        // toneType builds the intent but starts no activity.
        if (toneType.equals("IPA_TONE")) {
            Logger2.debug(LOGTAG, "Native tone for IPA!");
            currentActivity.startActivityForResult(intent, 99);
        } else if (toneType.equals("Message_Tone")) {
            Logger2.debug(LOGTAG, "Native tone for Message!");
            currentActivity.startActivityForResult(intent, 100);
        } else if (toneType.equals("Message_Tone_Geofence")) {
            Logger2.debug(LOGTAG, "Native tone for Geofence!");
            currentActivity.startActivityForResult(intent, 98);
        }
        Logger2.debug(LOGTAG, "Native tone picker open to choose ringtone!");
    }

    /**
     * Looks up startUsingNetworkFeature by reflection on the runtime connectivity class. The
     * lookup always runs, but the method is called only when the hipri flag is set. Every failure
     * is printed and swallowed.
     */
    public void enableHipri() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            Method method = Class.forName(connectivityManager.getClass().getName())
                    .getMethod("startUsingNetworkFeature", int.class, String.class);
            method.setAccessible(true);
            Logger2.debug(LOGTAG, "Entering Invoke = ");
            if (FeatureFlags.hipri) {
                method.invoke(connectivityManager, 0, "enableHIPRI");
            }
            Logger2.debug(LOGTAG, "Exit Invoke = ");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the CDE module is missing or the call throws, so callers must handle null.
     */
    public String getCdeInfo() {
        try {
            CdeInterface cdeModule = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
            if (cdeModule != null) {
                return cdeModule.getCdeInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Phone type 2 returns an empty string at once. Otherwise the cell location is cast to
     * GsmCellLocation, and a PSC of -1 or any exception also leaves the result empty. Example: PSC
     * 312 returns "312".
     */
    public String getPrimaryScramblingCode() {
        String psCode = "";
        try {
            if (getPhoneType() == 2) {
                return "";
            }
            Logger2.debug(LOGTAG, "--------------GSM or DATA or Wifi only Device -----------");
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation != null) {
                int psc = ((GsmCellLocation) cellLocation).getPsc();
                if (psc != -1) {
                    psCode = "" + psc;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return psCode;
    }

    /**
     * Cancelling needs a PendingIntent equal to the one that set the alarm. Intent equality covers
     * the action but not extras, so the action has the timer id appended to keep each timer's
     * alarm separate.
     */
    public final void legacyCancelCDEAlarm(long timerId) {
        try {
            ConcurrentHashMap<Long, Long> timers = timerMap;
            if (timers != null && timers.containsKey(timerId)) {
                Logger2.debug(LOGTAG, "legacyCancelCDEAlarm: Removed timer: " + timerId);
                timerMap.remove(Long.valueOf(timerId));
            }
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(new StringBuffer("com.pelvatix.pushtotalkplus.action.cde_alarm_receiver").append(timerId)
                    .toString());
            intent.putExtra("timer_id", timerId);
            ((AlarmManager) context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(context, 0, intent, 268435456));
            Logger2.debug(LOGTAG, "Exiting legacyCancelCDEAlarm");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the device supports MCX call status. State 102 is always broadcast.
     * State 103 is broadcast unless fake power-off mode is on with a disconnect reason other than
     * normal. Every other state is ignored.
     */
    public void sendAmbientCallBroadcast(int callState, int disconnectReason) {
        Logger2.debug(LOGTAG,
                "Entering sendAmbientCallBroadcast. callState = " + callState + ", isFakePowerOffMode = " + fakePowerOffMode + ", dReason = "
                + disconnectReason);
        if (!DeviceConfig.supportsMcxCallStatus()) {
            return;
        }
        if (callState == 102) {
            Intent intent = new Intent();
            intent.setAction("com.mcx.intent.action.PTT_CALL_STATUS");
            intent.putExtra("android.intent.extra.USER", 102);
            context.sendBroadcast(intent);
        } else if (callState == 103 && (!fakePowerOffMode || disconnectReason == KN_DISCONNECT_REASON.KN_DISCONNECT_REASON_NORMAL.swigValue())) {
            Intent intent = new Intent();
            intent.setAction("com.mcx.intent.action.PTT_CALL_STATUS");
            intent.putExtra("android.intent.extra.USER", 103);
            context.sendBroadcast(intent);
        }
        Logger2.debug(LOGTAG, "Exiting sendAmbientCallBroadcast.");
    }

    /**
     * Returns null when context is null or the resource lookup throws.
     */
    public String getPlatformVersionTag() {
        try {
            Context ctx = context;
            if (ctx != null) {
                return ctx.getResources().getString(com.pelvatix.pushtotalkplus.R.string.app_platform_version_tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getPhoneType() {
        return telephonyManager.getPhoneType();
    }
}

/*
 * Bridges the app to Android platform services: it registers telephony listeners and broadcast
 * receivers, sends SMS, manages wake locks, reads version, device and battery details, and pushes
 * pending alerts to the secondary display. State is shared through public fields. startListening
 * and listenToCellLocation fetch telephonyManager lazily, and the listening and callingNetwork
 * flags make each registration happen once per instance. startListening registers whatever the
 * listener and receiver fields hold at that moment, so they need to be assigned before it runs.
 * The TimerTask inner classes at the end call back into this instance when their timers fire.
 */
package obfuscated;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.fenmezo.PocApplication;
import com.fenmezo.platform.MotoLexPTTDevices;
import com.pelvatix.pushtotalkplus.OIDCViewController;
import com.pelvatix.pushtotalkplus.R;
import com.pelvatix.pushtotalkplus.receivers.BatteryIntentReceiver;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class ApiAgent {

    private static final String TAG = "com.fenmezo.platform.APIAgent";
    /**
     * Used for every system-service lookup, receiver registration and resource read. Only
     * getAppVersion, getVersionCode, getAppVersionNumber and manageWakeLock2 check it for null;
     * the other methods dereference it directly.
     */
    public Context context = null;

    /**
     * Receives events from sendBatteryStatusEvent; while it is null those events are logged and
     * dropped.
     */
    public NetworkCallbackListener callback = null;
    /**
     * Fetched lazily by startListening and listenToCellLocation. sendSmsWithCheck reads it without
     * fetching it, so one of those must have run before an SMS is attempted while airplane mode is
     * on.
     */
    public TelephonyManager telephonyManager = null;
    public BatteryIntentReceiver batteryIntentReceiver = null;
    /**
     * Location plugin whose listeners stopLocationListening unregisters; null means there is
     * nothing to stop.
     */
    public LocationPlugin dataMonitor = null;
    public PowerManager powerManager2 = null;
    /**
     * Created on the first manageWakeLock2 call together with powerManager2 and reused afterwards,
     * so acquire and release requests act on the same lock.
     */
    public PowerManager.WakeLock wakeLock2 = null;
    public Handler handler;

    public static boolean gcmTonePlayInProgress = false;
    /**
     * Guard for startListening; once true, later calls return before registering anything again.
     */
    public boolean listening = false;
    /**
     * Guard for listenToCellLocation, set after the first attempt whether or not registration
     * succeeded.
     */
    public boolean callingNetwork = false;
    /**
     * Read by getRotaryKnobAccessoryConnState to report the knob headset as connected or
     * disconnected.
     */
    public boolean isHeadsetConnected = false;

    public PhoneStateListener phoneStateListener;
    public PhoneStateListener callStateListener;
    public PhoneStateListener phoneStateListener2;
    public PhoneStateListener dataStateListener;
    public BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver connectivityReceiver2;
    public BroadcastReceiver connectivityReceiver3;
    public MediaPlayer tonePlayer;
    public final BroadcastReceiver aeroplaneModeReceiver;
    public final BroadcastReceiver initialNetworkReceiver;
    /**
     * Filled by setActivity. Because it is a Set, passing the same activity again does not grow
     * it. It must be non-null before setActivity is called.
     */
    public Set<Activity> activities;
    public final BroadcastReceiver batteryReceiver;
    public BroadcastReceiver bootReceiver;
    public ExecutorService executor;
    public BroadcastReceiver audioReceiver;
    public BroadcastReceiver networkReceiver;
    public BroadcastReceiver bootReceiver2;

    /**
     * Walks the notification-ringtone cursor and maps each id to its title. On API 29 and newer,
     * an entry with id 5 titled Chime gives key "5?title=Chime" and value "title=Chime"; older
     * releases give key "5" and value "Chime". A repeated key overwrites the earlier entry.
     */
    public Map<String, String> getRingtones() {
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        String value;
        String key;
        Map<String, String> ringToneMap = new HashMap<>();
        while (cursor.moveToNext()) {
            if(Build.VERSION.SDK_INT >=29){
                key = cursor.getString(RingtoneManager.ID_COLUMN_INDEX)+"?title=" + cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                value = ("title=" + cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            }
            else{
                key = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
                value = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            }
            ringToneMap.put(key, value);
        }
        cursor.close();
        return ringToneMap;
    }

    /**
     * Runs prepareAuthRequest first, then opens OIDCViewController with both URIs and the message
     * id, then refreshes presence status once the launch has been requested.
     */
    public void sendAuthCodeRequest(long AuthMsgId, String reqUri, String redirectUri) {
        Logger2.log(TAG, "sendAuthCodeReqInfo MessageId: " + AuthMsgId);
        prepareAuthRequest();
        Intent intent = new Intent(context, OIDCViewController.class);
        intent.putExtra("reqUriString", reqUri);
        intent.putExtra("redirectUri", redirectUri);
        // Required because starting an activity from a non-Activity context throws unless the
        // new-task flag is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //> Set AUTH Msg Id
        intent.putExtra("AUTH_MSG_ID", AuthMsgId);
        context.startActivity(intent);
        UIController.getInstance2().getPresenceManager().updatePresenceStatus();
    }

    public void stopLocationListening() {
        Logger2.log(TAG, "stopLocationListening");
        if (dataMonitor != null) {
            dataMonitor.unregisterLocationListeners();
        }
    }

    /**
     * Reads the version string from app resources rather than from the package manager; returns an
     * empty string when there is no context.
     */
    public String getAppVersion() {
        if (context != null) {
            return context.getResources().getString(R.string.app_version);
        }

        return "";
    }

    /**
     * Returns the same value as getSubscriberId, getHardwareId and getModemId, since all four
     * delegate to getStoragePath.
     */
    public String getDeviceId2() {
        return getStoragePath();
    }

    /**
     * Registers, once, every telephony listener and broadcast receiver the agent relies on. The
     * connectivity receiver is chosen from the global settings, and some registrations are added
     * only for particular models or API levels. It finishes by telling the settings agent that
     * registration is complete.
     */
    public void startListening() {
        Logger2.log(TAG, "listen = " + listening);
        if (listening) return;
        listening = true;
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener names do not match their events: phoneStateListener gets call-state
        // changes, phoneStateListener2 gets data-connection changes, and callStateListener gets
        // service-state changes.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        telephonyManager.listen(phoneStateListener2, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
        registerShutdownReceivers();
        // Receives the sms_sent broadcast fired by the PendingIntent that sendSmsMessage attaches
        // to activation messages.
        context.registerReceiver(connectivityReceiver, new IntentFilter("com.pelvatix.pushtotalkplus.action.sms_sent"));
        // Despite its name, batteryReceiver is registered here for Wi-Fi signal-strength changes.
        context.registerReceiver(batteryReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        // Connectivity filter shared by the receiver picked below and by bootReceiver.
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Takes the dedicated-network path when the o2o feature or radioHandover11 is on. It is
        // also taken when roaming state is enabled, the drop-out O2O guard is on, and
        // radioHandover05 or radioHandover06 equals 1. Otherwise only connectivityReceiver3
        // handles connectivity changes.
        if ((GlobalSettingsAgent.doImageColorUpgrade().o2oFeatureEnabled ||
                GlobalSettingsAgent.doImageColorUpgrade().radioHandover11)
                || (PocMisc.getInstance().isNwkRoamingStateEnabled() && GlobalSettingsAgent.doImageColorUpgrade().dropOutO2OGuardEnabled && (GlobalSettingsAgent.doImageColorUpgrade().radioHandover05 == 1 || GlobalSettingsAgent.doImageColorUpgrade().radioHandover06 == 1))) {

            // Dedicated type 1 registers connectivityReceiver2 and type 0 registers audioReceiver.
            // Any other value only logs, so no receiver from this block is registered.
            if (GlobalSettingsAgent.doImageColorUpgrade().getDedicatedNetworkType() == 1)
                context.registerReceiver(connectivityReceiver2, filter3);
            else if (GlobalSettingsAgent.doImageColorUpgrade().getDedicatedNetworkType() == 0)
                context.registerReceiver(audioReceiver, filter3);

            else
                Logger2.log(TAG, "Dedicated network type neither CBS nor IMS.");
        } else {
            context.registerReceiver(connectivityReceiver3, filter3);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        context.registerReceiver(aeroplaneModeReceiver, intentFilter);
        // Registered on the same connectivity filter in every branch, so bootReceiver always gets
        // connectivity changes.
        context.registerReceiver(bootReceiver, filter3);

        // Listens for OS-driven radio-technology changes only on E4750 models with radioHandover05
        // set to 1.
        if (GlobalSettingsAgent.doImageColorUpgrade().radioHandover05 == 1 && (DeviceSpecificConfiguration.getModel().contains("E4750"))) {
            // Registering for updates on handovers triggered by the OS
            IntentFilter networkReceiverFilter = new IntentFilter();
            networkReceiverFilter.addAction("android.intent.action.RADIO_TECHNOLOGY");
            context.registerReceiver(networkReceiver, networkReceiverFilter);
        }
        // Battery low/okay receiver for API 26 and newer. A new instance is built here, and the
        // listening guard keeps it from being registered twice.
        if (Build.VERSION.SDK_INT >= 26) {
            Logger2.log(TAG, "Registering batteryIntentReceiver for Android O devices");
            batteryIntentReceiver = new BatteryIntentReceiver();
            IntentFilter batteryIntentFilter = new IntentFilter();
            batteryIntentFilter.addAction(Intent.ACTION_BATTERY_LOW);
            batteryIntentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
            context.registerReceiver(batteryIntentReceiver, batteryIntentFilter);


        }
        IntentFilter scoFilter = new IntentFilter();
        scoFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        // bootReceiver2 is the receiver for SCO audio state updates.
        context.registerReceiver(bootReceiver2, scoFilter);
        Logger2.log(TAG, "Registered scoReceiver...");
        // Runs after all registrations above so the settings agent sees a fully registered
        // listener set.
        GlobalSettingsAgent.doImageColorUpgrade().onListenersRegistered();

    }

    /**
     * A state of -1 is dropped; any other value is forwarded to the callback as event 41.
     */
    public void sendBatteryStatusEvent(long batteryState) {
        Logger2.log(TAG, "------- sendBatteryStatusEvent batteryStatus=" + batteryState);
        if (batteryState != -1) {
            if (callback != null) {
                callback.onEvent(41, batteryState);
            } else {
                Logger2.log(TAG, "sendBatteryStatusEvent mEventListener is Null");
            }
        }
    }

    /**
     * Posts message 2 to the handler; a null handler makes this a no-op and any exception is only
     * printed.
     */
    public void stopLocationUpdateTimer2() {
        try {
            Logger2.log(TAG, "--------- stopLocationUpdateTimer :- ");

            if (handler != null)
                handler.sendEmptyMessage(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 when there is no context or the package lookup fails.
     */
    public int getVersionCode() {
        int verCode = 0;
        if (context != null) {
            try {
                verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return verCode;

    }

    public String getSubscriberId() {
        return getStoragePath();
    }

    /**
     * Starts cell-location updates on dataStateListener at most once. Because callingNetwork is
     * set even after an exception, a failed registration is not retried by later calls.
     */
    public void listenToCellLocation() {
        Logger2.log(TAG, "listenToCellLocation: " + callingNetwork);
        if (callingNetwork) return;
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            telephonyManager.listen(dataStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
        } catch (Exception e) {
            Logger2.log(TAG, "Exception : " + e.getMessage());
        }
        callingNetwork = true;
    }

    /**
     * Sends when airplane mode is off, or when it is on but the SIM is ready; otherwise the
     * message is dropped without notice.
     */
    public void sendSmsWithCheck(long messageId, final String destinationAddr, final String message) {
        if (!GlobalSettingsAgent.doImageColorUpgrade().isAirplaneModeOn(context) || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            sendSmsMessage(messageId, destinationAddr, message);
        }
    }

    /**
     * Only while ringing with no active call: resets the tone player and cancels the timers with
     * ids 679923 and 679925.
     */
    public void resetCallState() {
        CallsInterface callsInterface = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
        if (GlobalSettingsAgent.isRinging()) {
            if (!callsInterface.hasActiveCall()) {
                if (tonePlayer != null) {
                    tonePlayer.reset();
                }
                cancelToneTimer2(679923L);
                cancelToneTimer2(679925L);
            }
        }
    }

    /**
     * Reduces the version name to major.minor as a float: "3.12.7" becomes "3.12" and then 3.12. A
     * one-part name like "3" leaves 0. A null name from the stub preferences throws in split,
     * which is caught, so 0 is returned.
     */
    public float getAppVersionNumber() {
        float appVersionNumber = 0F;
        String versionName;
        try {
            if (context != null) {
                if (!FeatureFlags.stubLoaderEnabled) {
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } else {
                    SharedPreferences preferences = SecurePreferences.getPreferences(context, "stub.app.shared.pref");
                    versionName = preferences.getString("MANIFEST_APP_VERSION_NAME", null);
                    Logger2.log(TAG, "Version name of loaded POC APK is :-" + versionName);
                }
                // As a float, "3.10" and "3.1" give the same 3.1, so minor versions with a
                // trailing zero cannot be told apart.
                String[] versionNames = versionName.split("\\.");
                Logger2.log(TAG, "Version Name before " + versionName + " versionNames.length " + versionNames.length);
                if (versionNames.length >= 2) {
                    appVersionNumber = Float.valueOf(versionNames[0] + "." + versionNames[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.log(TAG, "App Version Number is " + appVersionNumber);
        return appVersionNumber;
    }

    public String getHardwareId() {
        return getStoragePath();
    }

    /**
     * Handles request 0 to acquire the shared lock, 1 to release it and 2 for a separate
     * ten-second lock; other values do nothing. Lazy setup runs before the activation check, so
     * the lock object exists even when an unactivated client returns early.
     */
    public final void manageWakeLock2(int wakeLockRequest) {
        Logger2.log(TAG, "Entering manageWakeLock" + wakeLockRequest);
        try {
            if (powerManager2 == null) {
                if (context != null) {
                    powerManager2 = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                } else {
                    Logger2.log(TAG, "Application Context is Null");
                    return;
                }
                Logger2.log(TAG, "Power Mgr Obj was Null");
                if (wakeLock2 == null) {
                    Logger2.log(TAG, "Wake Lock Obj was Null");
                    wakeLock2 = powerManager2.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CDE-DRIFT-TIMER");
                }
            }

            // No lock is acquired or released until the client is activated.
            if (!GlobalSettingsAgent.doImageColorUpgrade().isActivated()) {
                Logger2.log(TAG, "manageWakeLock returning as client not activated");
                return;
            }

            switch (wakeLockRequest) {
                // release the wake lock
                case 1:
                    if (wakeLock2 != null) {
                        Logger2.log(TAG, "Is Wake Lock Held = " + wakeLock2.isHeld());
                        try {
                            if (wakeLock2.isHeld()) {
                                wakeLock2.release();
                            }
                        } catch (Exception e) {
                            Logger2.log(TAG, "---Exception while mWLock.release()---");
                        }
                        Logger2.log(TAG, "Is Wake Lock Held = " + wakeLock2.isHeld());
                    }
                    break;
                // acquire the wake lock
                case 0:
                    if (wakeLock2 != null) {
                        Logger2.log(TAG, "Is Wake Lock Held = " + wakeLock2.isHeld());
                        if (!wakeLock2.isHeld()) {
                            wakeLock2.acquire();
                        }
                        Logger2.log(TAG, "Is Wake Lock Held = " + wakeLock2.isHeld());
                    }
                    break;
                // acquire a temporary wake lock with a timeout
                case 2:
                    // Builds a fresh lock on each call through PocApplication.context, so isHeld
                    // is always false here. acquire(10000L) lets the platform release it after ten
                    // seconds.
                    PowerManager pm = (PowerManager) PocApplication.context.getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock pw = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ACQUIRE_TIMEOUT_LOCK");
                    boolean status = pw.isHeld();
                    Logger2.log(TAG, "ACQUIRE_TIMEOUT_LOCK pw.isHeld() = " + status);
                    if (!status) {
                        pw.acquire(10000L);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger2.log(TAG, "---Exception while manageWakeLock()---");
        }
        Logger2.log(TAG, "Exiting manageWakeLock");
    }

    /**
     * Only messages containing "ACTIVATE" get a sent PendingIntent. For those, the message id is
     * stored in GlobalSettingsAgent.setDeviceMapTraffic and the current IMSI is saved to
     * preferences. All other messages are sent without a sent-status callback.
     */
    public final void sendSmsMessage(long messageId, String destinationAddr, String message) {
        try {
            Logger2.log(TAG, "MessageId: " + messageId);
            Logger2.log(TAG, "destinationAddr: " + destinationAddr);
            Logger2.log(TAG, "message: " + message);

            Intent sendSmsIntent = new Intent("com.pelvatix.pushtotalkplus.action.sms_sent");
            Bundle bundle = new Bundle();
            bundle.putLong("MSG_ID", messageId);
            bundle.putBoolean("com.pelvatix.pushtotalkplus.action.sms_sent", true);
            sendSmsIntent.putExtras(bundle);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras. If two activation messages are pending, both report the later MSG_ID.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
                    sendSmsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (message != null && message.contains("ACTIVATE")) {
                GlobalSettingsAgent.setDeviceMapTraffic = messageId;
                //> Setting Imsi value
                SharedPreferences prefs = SecurePreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
                // Logs the previously stored IMSI before it is overwritten; commit writes
                // synchronously.
                Logger2.log(TAG, "IMSI from Local Prefs = " + prefs.getString("imsi", ""));
                if (prefs != null)
                    prefs.edit().putString("imsi", getImsi()).commit();
            } else {
                sentPI = null;
            }

            try {
                // Lex L11 devices send through their device-specific sender; all others use the
                // default SmsManager with the same arguments.
                if (DeviceSpecificConfiguration.isLexL11Device()) {
                    Logger2.log(TAG, "sendTextMessage: Lex Device specific");
                    MotoLexPTTDevices.getInstance().sendTextMessage(destinationAddr, null, message, sentPI, null);
                } else {
                    SmsManager sm = SmsManager.getDefault();
                    sm.sendTextMessage(destinationAddr, null, message, sentPI, null);
                }
            } catch (SecurityException e) {
                Toast.makeText(context, "Send SMS permission in Settings is disabled", Toast.LENGTH_SHORT).show();
                Logger2.log(TAG, "sendTextMessage SecurityException" + e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while a session is active or pending. It optionally resets tone playback, then
     * cancels all four tone timers.
     */
    public void handleSimStateChange(boolean musSTonePlay) {
        if (GlobalSettingsAgent.doImageColorUpgrade().isSessionActive() || GlobalSettingsAgent.doImageColorUpgrade().isSessionPending()) {
            if (musSTonePlay) resetTonePlay();

            cancelToneTimer2(679922L);
            cancelToneTimer2(679923L);
            cancelToneTimer2(679924L);
            cancelToneTimer2(679925L);

        }
    }


    /**
     * On the E6782 family, reads ro.build.swversion through the hidden SystemProperties.get by
     * reflection. Below SDK 13 it reads gsm.version.baseband the same way, and otherwise it uses
     * Build.getRadioVersion. Any failure returns an empty string.
     */
    public String getBaseBandVersion2() {
        String baseBandVersion = "";
        try {
            if (DeviceSpecificConfiguration.isE6782Family()) {
                Class<?> classType = context.getClassLoader().loadClass("android.os.SystemProperties");
                Method getMethod = classType.getMethod("get", new Class<?>[]{String.class});
                // get is static, so the receiver passed to invoke is ignored.
                baseBandVersion = (String) getMethod.invoke(classType, new Object[]{new String("ro.build.swversion")});
                Logger2.log(TAG, "--------------getBaseBandVersion()" + baseBandVersion);
            } else {
                    if (getSdkVersion() < 13) {
                        Class<?> classType = context.getClassLoader().loadClass("android.os.SystemProperties");
                        Method getMethod = classType.getMethod("get", new Class<?>[]{String.class});
                        baseBandVersion = (String) getMethod.invoke(classType, new Object[]{new String("gsm.version.baseband")});
                    } else {
                        baseBandVersion = Build.getRadioVersion();
                    }
            }
        } catch (Exception e) {
            Logger2.log(TAG, "-------------- Failed in getting BaseBandVersion" + e.getMessage());
        }
        return baseBandVersion;
    }

    public String getModemId() {
        return getStoragePath();
    }

    /**
     * Shows the newest queued alert on the secondary display. Personal and missed-call alerts
     * return early when their notification is disabled, their setting equals 1, or an emergency is
     * active. Types not listed skip those checks and keep whatever call type was set before.
     */
    public void notifyPendingAlertToSubLcd() {
        Logger2.log(TAG, " Pending Alert Notifying to sub-lcd ");

        CallRecord2 alertCallRecord2 = AlertQueue.getInstance().getLatestAlert();
        if (alertCallRecord2 != null) {

            switch (alertCallRecord2.getAlertType()) {
                case ENUM_INSTANT_PERSONAL_ALERT:
                    if (false == GlobalSettingsAgent.doImageColorUpgrade().isPersonalAlertNotifyEnabled(getContext2()) ||
                            SettingsMgr.getInstance().getPersonalAlertSetting() == 1 || EmrgCallsManager.emrgState) {
                        return;
                    }
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_ptt_alert_type));
                    break;
                case ENUM_CALL_ALERT_TYPE_MISSED:
                    if (false == GlobalSettingsAgent.doImageColorUpgrade().isMissedCallNotifyEnabled(getContext2()) ||
                            SettingsMgr.getInstance().getMissedCallAlertSetting() == 1 || EmrgCallsManager.emrgState) {
                        return;
                    }
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_ptt_missed_call_type));
                    break;
                // Video alerts are gated by the missed-call settings, not by a separate video
                // setting.
                case ENUM_CALL_ALERT_TYPE_MCVIDEO:
                    if (false == GlobalSettingsAgent.doImageColorUpgrade().isMissedCallNotifyEnabled(getContext2()) ||
                            SettingsMgr.getInstance().getMissedCallAlertSetting() == 1 || EmrgCallsManager.emrgState) {
                        return;
                    }
                    if (alertCallRecord2.getCallMode() == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL) {
                        SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_video_missed_group_call_type));
                    } else
                        SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_video_missed_call_type));

                    break;
                default:
                    break;
            }

            // The caller number is set first, and ad hoc group calls then replace it with a fixed
            // group label.
            SecondaryDisplayManager.getInstance().setDisplayName(alertCallRecord2.getNumber());
            if ((alertCallRecord2.getCallMode() == CallType.ENUM_ADHOC_GROUP_CALL))
                SecondaryDisplayManager.getInstance().setDisplayName(context.getString(R.string.str_quick_group_name));
            if ((alertCallRecord2.getCallMode() == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL))
                SecondaryDisplayManager.getInstance().setDisplayName(context.getString(R.string.str_quick_video_group_name));

            SecondaryDisplayManager.getInstance().setTalkerName("");

            // Any non-negative result from the display counts as delivered and sets the flag.
            if (SecondaryDisplayManager.getInstance().notifySubLcdDisplay(2) > -1) {
                GlobalSettingsAgent.noOpSettingStringSetter = true;
            }

        }
    }

    public static Activity currentActivity = null;
    public static boolean sharedStateFlag = false;

    /**
     * Replaces the static currentActivity even with null; only non-null activities are added to
     * the set.
     */
    public void setActivity(Activity activity) {
        currentActivity = activity;
        if (currentActivity != null) {
            Logger2.log(TAG, "setActivity: " + currentActivity);
            activities.add(currentActivity);
        }
        Logger2.log(TAG, "activityStack " + activities.size());
    }

    public void stopUILocationListening(LocationPlugin instance) {
        Logger2.log(TAG, "Entering stopUILocationListening");

        if (instance != null) {
            instance.unregisterLocationListeners();
        }
    }

    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns the last battery
     * intent without keeping a registration. Level 57 with scale 100 gives 0.57 and then 57; level
     * 2 with scale 3 truncates to 66. An exception returns 0.
     */
    public int getBatteryPercentage() {
        int batteryLevelScaled = 0;
        try {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

            float batteryLevel = level / (float) scale;
            batteryLevelScaled = (int) (batteryLevel * 100);
        } catch (Exception e) {
            Logger2.log(TAG, "Exception in getBatteryPercentage" + e.getMessage());
        }
        return batteryLevelScaled;
    }

    public RotaryKnobHeadsetEvent getRotaryKnobAccessoryConnState() {
        RotaryKnobHeadsetEvent knobConnectionState;
        if (isHeadsetConnected) {
            knobConnectionState = RotaryKnobHeadsetEvent.ENUM_ROTARY_KNOB_HEADSET_CONNECTED;
        } else {
            knobConnectionState = RotaryKnobHeadsetEvent.ENUM_ROTARY_KNOB_HEADSET_DISCONNECTED;
        }
        Logger2.log(TAG, "getRotaryKnobAccessoryConnState: knobConnectionState: " + knobConnectionState);
        return knobConnectionState;
    }

    /**
     * Local and remote emergency starts both show the declared text, and both cancels show the
     * canceled text. Other types leave call type and name unchanged but still notify. Nothing
     * happens when the alert queue is empty.
     */
    public void notifyPendingEmergencyAlert(KN_EMERGENCY_ALERT_TYPE emrgType) {
        Logger2.log(TAG, " Pending emergency Alert Notifying to sub-lcd ");

        CallRecord2 alertCallRecord2 = AlertQueue.getInstance().getLatestAlert();
        if (alertCallRecord2 != null) {
            switch (emrgType) {
                case KN_EA_TYPE_EMERGENCY_START:
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_emerg_declared));
                    SecondaryDisplayManager.getInstance().setDisplayName(alertCallRecord2.getNumber());
                    break;
                case KN_EA_TYPE_EMERGENCY_CANCEL:
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_emerg_canceled));
                    SecondaryDisplayManager.getInstance().setDisplayName(alertCallRecord2.getNumber());
                    break;
                case KN_EA_TYPE_REMOTE_EMERGENCY_START:
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_emerg_declared));
                    SecondaryDisplayManager.getInstance().setDisplayName(alertCallRecord2.getNumber());
                    break;
                case KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL:
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_emerg_canceled));
                    SecondaryDisplayManager.getInstance().setDisplayName(alertCallRecord2.getNumber());
                    break;
                default:
                    break;
            }

            SecondaryDisplayManager.getInstance().setTalkerName("");

            if (SecondaryDisplayManager.getInstance().notifySubLcdDisplay(2) > -1) {
                GlobalSettingsAgent.noOpSettingStringSetter = true;
            }

        }
    }

    /**
     * TimerTask bodies run on the owning Timer's thread, not the main thread.
     */
    public class ToneRepeatTask extends TimerTask {

        @Override
        public void run() {
            Logger2.log(TAG, "-------------On onToneRepeateTimerExpired------------");
            refreshDrxMode();
        }
    }

    /**
     * Fires onUiLocationTimerElapsed on expiry.
     */
    public class UILocationUpdateTask extends TimerTask {

        @Override
        public void run() {
            Logger2.log(TAG,"--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            onUiLocationTimerElapsed();
        }

    }

    /**
     * Publishes the UI location with false on each run.
     */
    public class LocationCheckTask extends TimerTask {

        @Override
        public void run() {
            uiLocationPlugin.publishUiLocation(false);
        }

    }

    /**
     * Unregisters the location listener once its timer expires.
     */
    public class LocationThresholdTask extends TimerTask {
        @Override
        public void run() {
            Logger2.log(TAG, "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
            unregisterLocationListener();
        }
    }

    public class IdmExpiryTask extends TimerTask {

        @Override
        public void run() {
            Logger2.log(TAG, "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
            // Passes the outer ApiAgent instance, not the task, to refreshRadio.
            refreshRadio(ApiAgent.this);
        }
    }
}

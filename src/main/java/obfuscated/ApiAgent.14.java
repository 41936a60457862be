/*
 * Schedules and cancels the client's tone, location, repeat and UI timers, requests cellular
 * networks with chosen capabilities, reads device and subscription identifiers, and registers
 * broadcast and accessibility listeners. Most scheduling and cancelling methods branch on API
 * level: below 23 they use AlarmManager with PendingIntent broadcasts to receiver classes; from 23
 * they use a java.util.Timer with one of the inner TimerTask classes or, when
 * FeatureFlags.plusPlus is set, AlarmScheduler and DozeTimer keyed by numeric ids. The timer tasks
 * call back into their enclosing instance when they fire. Paired Timer and TimerTask fields hold
 * what was scheduled, so the matching cancel method can stop and clear it. The static
 * GlobalSettingsAgent.highPriorityNetworkRegistered flag keeps network requests from being
 * repeated.
 */
package obfuscated;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.receivers.LocationUpdateAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.ToneAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.ToneAlertRepeateReceiver;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ApiAgent {
    /**
     * Static, so these flags are shared by every instance in the process rather than held per
     * object.
     */
    public static boolean attSteeringLteDisabled = false;
    public static boolean emergencyTonePlayInProgress = false;
    public static boolean fakePowerOffMode = false;
    public Context context = null;
    public TelephonyManager telephonyManager = null;
    public LollipopNetworkCallback lollipopNetworkCallback = null;
    public CbsNetworkCallback cbsNetworkCallback = null;
    public ImsNetworkCallback imsNetworkCallback = null;
    public CallStateTracker audioController = null;
    public PTTRockerIntentReceiver rockerReceiver = null;
    public LocationPlugin uiLocationPlugin = null;
    /**
     * Cleared together with uiLocationTask by cancelLocationUpdateTimer; both are null whenever
     * nothing is scheduled on this path.
     */
    public Timer idmExpiryTimer = null;
    public TimerTask uiLocationTask = null;
    public PhoneStateListener callStateListener;
    /**
     * Set on every scheduleUiTimer call, together with uiLocationTask2, which holds the matching
     * UiTimerTask.
     */
    public Timer callTimer;
    public PhoneStateListener phoneStateListener2;
    public PhoneStateListener dataStateListener;
    public BroadcastReceiver broadcastReceiver;
    public boolean forceDataEnabled;
    /**
     * Stopped and nulled by cancelRepeatTimer on API 23 and above when FeatureFlags.plusPlus is
     * off.
     */
    public Timer heartbeatTimer;
    public TimerTask heartbeatTask;
    /**
     * registerMobileNetworkStateListener registers this receiver; forceDataEnabled records that it
     * has been registered so a second call returns early.
     */
    public final BroadcastReceiver mobileNetworkStateReceiver;
    /**
     * scheduleToneAlarm's Timer path stores its Timer here and its ToneTimerTask in locationTask;
     * each call replaces both.
     */
    public Timer idmTimer;
    public TimerTask locationTask;
    public TimerTask uiLocationTask2;

    /**
     * Runs on the Timer's own background thread rather than the main thread, and hands off to
     * sendPollMessage on the enclosing instance.
     */
    public class LocationUpdateTask extends TimerTask {
        public LocationUpdateTask() {}

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On LcationUpdateTask Expired calling onLocationTimerElapsed() ---");
            ApiAgent.this.sendPollMessage();
        }
    }

    /**
     * Passes the enclosing instance to the static onIdmTokenExpired, because a static method has
     * no instance of its own to work on.
     */
    public class IdmExpiryTask extends TimerTask {
        public IdmExpiryTask() {}

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
            ApiAgent.onIdmTokenExpired(ApiAgent.this);
        }
    }

    /**
     * Fires the call policy's timer-expiry handler with a JSON object whose only field is id 1007,
     * the same id logged in scheduleUiTimer.
     */
    public class UiTimerTask extends TimerTask {
        public UiTimerTask() {}

        @Override
        public void run() {
            // An exception escaping run() would end the Timer's thread; catching it here keeps the
            // failure to a log line and a stack trace.
            try {
                Logger2.debug("com.fenmezo.platform.APIAgent", "UITimerTask :: expired for timerId:== 1007");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", 1007L);
                UIController.getInstance2().getCallPolicy().onTimerExpired(jSONObject);
            } catch (Exception e4) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "CountDownTimer :: uiTimer Exceptionn...");
                e4.printStackTrace();
            }
        }
    }

    /**
     * Maps a tone timer id to the tone code passed to playToneIfAllowed; for example id 679923
     * plays tone 55. An id outside the five listed does nothing.
     */
    public class ToneTimerTask extends TimerTask {
        public long toneId;

        public ToneTimerTask(long j4) {
            this.toneId = j4;
        }

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "-------------On onToneTimerExpired------------" + this.toneId);
            long j4 = this.toneId;
            // scheduleToneAlarm's alarm path branches on the same five ids to pick an intent
            // action, so a new tone id has to be added in both places.
            if (j4 == 679922L) {
                ApiAgent.this.playToneIfAllowed(56);
            } else if (j4 == 679923L) {
                ApiAgent.this.playToneIfAllowed(55);
            } else if (j4 == 679924L) {
                ApiAgent.this.playToneIfAllowed(64);
            } else if (j4 == 679925L) {
                ApiAgent.this.playToneIfAllowed(57);
            } else if (j4 == 679927L) {
                ApiAgent.this.playToneIfAllowed(41);
            }
        }
    }

    /**
     * Each expiry calls scheduleToneRepeat on the enclosing instance, which decides whether and
     * how the repeat continues.
     */
    public class ToneRepeatTask extends TimerTask {
        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
            ApiAgent.this.scheduleToneRepeat();
        }
    }

    /**
     * Cancels the Timer first, which discards its queued tasks, then cancels the task itself.
     * Nulling both fields means a second call, or a call when nothing is scheduled, does nothing.
     */
    public final void cancelLocationUpdateTimer() {
        Timer timer = this.idmExpiryTimer;
        if (timer != null) {
            timer.cancel();
            this.idmExpiryTimer = null;
        }
        TimerTask timerTask = this.uiLocationTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.uiLocationTask = null;
        }
    }

    /**
     * Reads the device identifier with getImei on API 26 and above, otherwise with getDeviceId. A
     * null or empty result, or any exception, gives the fixed 15-character literal instead. When
     * isPocAppPackage(7) holds, a value of 15 or more characters is cut to its first 14.
     */
    public String getImei2() {
        String str = "013330003230535";
        try {
            String imei;
            if (Build.VERSION.SDK_INT >= 26) {
                imei = this.telephonyManager.getImei();
                Logger2.debug("com.fenmezo.platform.APIAgent", "getImei()=" + imei);
            } else {
                imei = this.telephonyManager.getDeviceId();
                Logger2.debug("com.fenmezo.platform.APIAgent", "getDeviceId()=" + imei);
            }
            if (imei == null || imei.equals("")) {
                // The logged length 15 is the length of the fallback literal, not of a value that
                // was read.
                Logger2.debug("com.fenmezo.platform.APIAgent", new StringBuilder(" IMEI when Null or Empty =").append("013330003230535").append(" Length=").append(15).toString());
                imei = "013330003230535";
            }
            if (isPocAppPackage(7)) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "Sprint device IMEI =" + imei + " Length=" + imei.length());
                if (imei.length() >= 15) {
                    // substring(0, 14) keeps indexes 0 to 13, so a 15-character value and a
                    // 16-character value both come back 14 characters long.
                    imei = imei.substring(0, 14);
                    Logger2.debug("com.fenmezo.platform.APIAgent", "After striping IMEI =" + imei + " Length=" + imei.length());
                }
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "IMEI returned=" + imei + " Length=" + imei.length());
            return imei;
        } catch (Exception e4) {
            // Reached when telephonyManager is null or an identifier read throws, for example a
            // SecurityException when phone-state permission is missing.
            Logger2.debug("com.fenmezo.platform.APIAgent", "getIMEI Exception: " + e4.getMessage());
            return str;
        }
    }

    /**
     * Keeps a cellular network (transport 0, TRANSPORT_CELLULAR) requested through
     * ConnectivityManager.requestNetwork, choosing the capability and callback from the settings.
     * It returns early when force-data is off, on one-touch devices, or once the static flag says
     * a request is already live. The flag is set to true on success and false when a request
     * throws.
     */
    public void registerForHighPriorityNetwork() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "-------------Called registerForKeeingMobileHighPriorUp()--------" + GlobalSettingsAgent.highPriorityNetworkRegistered);
        if (!FeatureFlags.forceData || DeviceSpecificConfiguration.isOneTouchDevice()) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--------ForceData feature not supported --------");
            return;
        }
        if (GlobalSettingsAgent.highPriorityNetworkRegistered) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "registerForKeeingMobileHighPriorUp ------------registerForKeeingMobileHighPriorUp Already Registered / Non touch device----------");
            return;
        }
        // NetworkRequest needs API 21. Older versions only reset the heartbeat alarm, and the flag
        // is still set so that later calls return early.
        if (Build.VERSION.SDK_INT < 21) {
            resetCdeHeartbeatAlarm();
            GlobalSettingsAgent.highPriorityNetworkRegistered = true;
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Dedicated-bearer path. It may first request an internet network for audioController,
        // then requests IMS (capability 4) for traffic type 1 or CBS (capability 5) for traffic
        // type 0.
        if (GlobalSettingsAgent.doImageColorUpgrade().dedicatedBearerEnabled || GlobalSettingsAgent.doImageColorUpgrade().dedicatedBearerPreferred) {
            try {
                // Any earlier callback in audioController is unregistered before being replaced,
                // so only one of these internet requests is live at a time.
                if (GlobalSettingsAgent.doImageColorUpgrade().defaultPtxNetworkEnabled && !GlobalSettingsAgent.doImageColorUpgrade().defaultPtxNetworkSuppressed) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "-------registerForKeeingMobileHighPriorUp DefaultNetworkCallbackPTX NET_CAPABILITY_INET added");
                    NetworkRequest.Builder builder2 = new NetworkRequest.Builder();
                    builder2.addCapability(12);
                    builder2.addTransportType(0);
                    NetworkRequest build = builder2.build();
                    CallStateTracker callStateTracker = this.audioController;
                    if (callStateTracker != null) {
                        connectivityManager.unregisterNetworkCallback(callStateTracker);
                        this.audioController = null;
                    }
                    this.audioController = new CallStateTracker();
                    Logger2.debug("com.fenmezo.platform.APIAgent", "DefaultNetworkCallbackPTX : Network Capability----12");
                    Logger2.debug("com.fenmezo.platform.APIAgent", "DefaultNetworkCallbackPTX : Network TransportType----0");
                    connectivityManager.requestNetwork(build, this.audioController);
                }
                if (GlobalSettingsAgent.doImageColorUpgrade().getTrafficType() == 1) {
                    // The flag is set before requestNetwork runs; if the request throws, the catch
                    // below sets it back to false so a later call can try again.
                    GlobalSettingsAgent.highPriorityNetworkRegistered = true;
                    Logger2.debug("com.fenmezo.platform.APIAgent", "-------registerForKeeingMobileHighPriorUp imsNetworkCallback NET_CAPABILITY_IMS added");
                    builder.addCapability(4);
                    builder.addTransportType(0);
                    NetworkRequest build2 = builder.build();
                    ImsNetworkCallback imsNetworkCallback2 = this.imsNetworkCallback;
                    if (imsNetworkCallback2 != null) {
                        connectivityManager.unregisterNetworkCallback(imsNetworkCallback2);
                        this.imsNetworkCallback = null;
                    }
                    this.imsNetworkCallback = new ImsNetworkCallback();
                    Logger2.debug("com.fenmezo.platform.APIAgent", "IMSNetworkCallBack : Network Capability----4");
                    Logger2.debug("com.fenmezo.platform.APIAgent", "IMSNetworkCallBack : Network TransportType----0");
                    connectivityManager.requestNetwork(build2, this.imsNetworkCallback);
                    return;
                }
                if (GlobalSettingsAgent.doImageColorUpgrade().getTrafficType() == 0) {
                    GlobalSettingsAgent.highPriorityNetworkRegistered = true;
                    Logger2.debug("com.fenmezo.platform.APIAgent", "-------registerForKeeingMobileHighPriorUp cbsNetworkCallback NET_CAPABILITY_CBS added");
                    builder.addCapability(5);
                    builder.addTransportType(0);
                    NetworkRequest build3 = builder.build();
                    CbsNetworkCallback cbsNetworkCallback2 = this.cbsNetworkCallback;
                    if (cbsNetworkCallback2 != null) {
                        connectivityManager.unregisterNetworkCallback(cbsNetworkCallback2);
                        this.cbsNetworkCallback = null;
                    }
                    this.cbsNetworkCallback = new CbsNetworkCallback();
                    Logger2.debug("com.fenmezo.platform.APIAgent", "CBSNetworkCallBack : Network Capability----5");
                    Logger2.debug("com.fenmezo.platform.APIAgent", "CBSNetworkCallBack : Network TransportType----0");
                    connectivityManager.requestNetwork(build3, this.cbsNetworkCallback);
                    return;
                }
                // For any other traffic type the flag stays false. A later call then repeats the
                // optional internet request, replacing audioController again.
                Logger2.debug("com.fenmezo.platform.APIAgent", "-------registerForKeeingMobileHighPriorUp traffic type is neither CBS nor IMS");
                return;
            } catch (Exception e4) {
                Logger2.debug("com.fenmezo.platform.APIAgent", e4.getMessage());
                GlobalSettingsAgent.highPriorityNetworkRegistered = false;
                return;
            }
        }
        // Any of three conditions sends the call to the plain internet request (capability 12)
        // through LollipopNetworkCallback: roaming is off, roaming force-data is disabled, or
        // neither roaming mode equals 1. Otherwise it falls through to the roaming block below.
        if (!PocMisc.getInstance().isNwkRoamingStateEnabled() || !GlobalSettingsAgent.doImageColorUpgrade().roamingForceDataEnabled || (GlobalSettingsAgent.doImageColorUpgrade().roamingForceDataMode != 1 && GlobalSettingsAgent.doImageColorUpgrade().roamingForceDataModeAlt != 1)) {
            builder.addCapability(12);
            builder.addTransportType(0);
            NetworkRequest build4 = builder.build();
            LollipopNetworkCallback lollipopNetworkCallback = this.lollipopNetworkCallback;
            if (lollipopNetworkCallback != null) {
                this.lollipopNetworkCallback = null;
            }
            this.lollipopNetworkCallback = new LollipopNetworkCallback();
            try {
                Logger2.debug("com.fenmezo.platform.APIAgent", "LollipopNetworkCallback : Network Capability----12");
                Logger2.debug("com.fenmezo.platform.APIAgent", "LollipopNetworkCallback : Network TransportType----0");
                connectivityManager.requestNetwork(build4, this.lollipopNetworkCallback);
                Logger2.debug("com.fenmezo.platform.APIAgent", "-------------registerForKeeingMobileHighPriorUp lollipopNetworkCallback NET_CAPABILITY_INTERNET added");
                GlobalSettingsAgent.highPriorityNetworkRegistered = true;
                return;
            } catch (SecurityException e5) {
                Logger2.debug("com.fenmezo.platform.APIAgent", e5.getMessage());
                GlobalSettingsAgent.highPriorityNetworkRegistered = false;
                return;
            }
        }
        // Roaming force-data path. It always requests internet (capability 12), but it tracks the
        // request in the IMS or CBS callback field according to the traffic type.
        try {
            if (GlobalSettingsAgent.doImageColorUpgrade().getTrafficType() == 1) {
                GlobalSettingsAgent.highPriorityNetworkRegistered = true;
                Logger2.debug("com.fenmezo.platform.APIAgent", "-------registerForKeeingMobileHighPriorUp imsNetworkCallback NET_CAPABILITY_INTERNET added");
                builder.addCapability(12);
                builder.addTransportType(0);
                NetworkRequest build5 = builder.build();
                ImsNetworkCallback imsNetworkCallback3 = this.imsNetworkCallback;
                if (imsNetworkCallback3 != null) {
                    connectivityManager.unregisterNetworkCallback(imsNetworkCallback3);
                    this.imsNetworkCallback = null;
                }
                this.imsNetworkCallback = new ImsNetworkCallback();
                Logger2.debug("com.fenmezo.platform.APIAgent", "IMSNetworkCallBack : Network Capability----12");
                Logger2.debug("com.fenmezo.platform.APIAgent", "IMSNetworkCallBack : Network TransportType----0");
                connectivityManager.requestNetwork(build5, this.imsNetworkCallback);
                return;
            }
            if (GlobalSettingsAgent.doImageColorUpgrade().getTrafficType() == 0) {
                GlobalSettingsAgent.highPriorityNetworkRegistered = true;
                Logger2.debug("com.fenmezo.platform.APIAgent", "-------registerForKeeingMobileHighPriorUp cbsNetworkCallback NET_CAPABILITY_INTERNET added");
                builder.addCapability(12);
                builder.addTransportType(0);
                NetworkRequest build6 = builder.build();
                CbsNetworkCallback cbsNetworkCallback3 = this.cbsNetworkCallback;
                if (cbsNetworkCallback3 != null) {
                    connectivityManager.unregisterNetworkCallback(cbsNetworkCallback3);
                    this.cbsNetworkCallback = null;
                }
                this.cbsNetworkCallback = new CbsNetworkCallback();
                Logger2.debug("com.fenmezo.platform.APIAgent", "CBSNetworkCallBack : Network Capability----12");
                Logger2.debug("com.fenmezo.platform.APIAgent", "CBSNetworkCallBack: Network TransportType----0");
                connectivityManager.requestNetwork(build6, this.cbsNetworkCallback);
                return;
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "-------registerForKeeingMobileHighPriorUp traffic type is neither CBS nor IMS");
        } catch (Exception e6) {
            Logger2.debug("com.fenmezo.platform.APIAgent", e6.getMessage());
            GlobalSettingsAgent.highPriorityNetworkRegistered = false;
        }
    }

    /**
     * Stores getVersionNumber() under "application.version.number" in the preferences file named
     * after the package plus "_preferences_new". With a null context nothing is written.
     */
    public void saveApplicationVersion2() {
        Context context = this.context;
        if (context != null) {
            SecurePreferences.getPreferences(context, this.context.getPackageName() + "_preferences_new").edit().putInt("application.version.number", getVersionNumber()).commit();
        }
    }

    /**
     * j4 is the tone timer id and i4 the delay in seconds. From API 23, and on the devices matched
     * by isE6782OrS50c, a Timer is used; below 23 an alarm broadcast goes to ToneAlarmReceiver.
     */
    public void scheduleToneAlarm(long j4, int i4) {
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "setToneAlarm() Start " + j4 + " " + i4);
            if (Build.VERSION.SDK_INT >= 23 || DeviceSpecificConfiguration.isE6782OrS50c()) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "---setToneAlarm () called with Timer---");
                // Clears any pending tone timer for this id first, so a reschedule does not leave
                // an earlier one running.
                cancelToneTimer(j4);
                this.idmTimer = new Timer();
                ToneTimerTask toneTimerTask = new ToneTimerTask(j4);
                this.locationTask = toneTimerTask;
                // Converts seconds to milliseconds in int arithmetic, so i4 = 3 gives 3000 ms. A
                // delay above about 2,147,483 seconds overflows before the value is widened to
                // long.
                this.idmTimer.schedule(toneTimerTask, i4 * 1000);
                return;
            }
            // For an id outside the five handled below, the intent keeps no action and is told
            // apart only by its receiver class.
            Intent intent = new Intent(this.context, ToneAlarmReceiver.class);
            if (j4 == 679922L) {
                intent.setAction("dial.tone.alarm.receive");
            } else if (j4 == 679923L) {
                intent.setAction("ring.tone.alarm.receive");
            } else if (j4 == 679924L) {
                intent.setAction("fd.dial.tone.alarm.receive");
            } else if (j4 == 679925L) {
                intent.setAction("fd.ring.tone.alarm.receive");
            } else if (j4 == 679927L) {
                intent.setAction("video.ring.tone.alarm.receive");
            }
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
            // Request code 0 with an equal intent (same component and action) gives the same
            // PendingIntent, so rescheduling the same tone replaces its pending alarm rather than
            // adding another.
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, intent, 0);
            if (Build.VERSION.SDK_INT >= 19) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "setToneAlarm () KITKAT or higher");
                // Type 2 is ELAPSED_REALTIME, which counts from boot and does not wake the device;
                // i4 = 5 fires 5000 ms after the current elapsed time.
                alarmManager.setExact(2, SystemClock.elapsedRealtime() + (i4 * 1000), broadcast);
                return;
            } else {
                Logger2.debug("com.fenmezo.platform.APIAgent", "setToneAlarm () lower than KITKAT");
                long currentTimeMillis = System.currentTimeMillis();
                long j5 = i4 * 1000;
                // Type 0 is RTC_WAKEUP on wall-clock time. Because the interval equals the delay,
                // the broadcast repeats every i4 seconds until the alarm is cancelled.
                alarmManager.setRepeating(0, currentTimeMillis + j5, j5, broadcast);
                return;
            }
        } catch (Exception e4) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "setToneAlarm () Error!", e4.toString());
        }
    }

    /**
     * Cancels the location update on whichever of the three backends the API level and
     * FeatureFlags.plusPlus select, using id 679911 on the AlarmScheduler/DozeTimer path.
     */
    public void cancelLocationUpdateAlarm() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "----- cancelLocationUpdateAlarm called ----");
        if (Build.VERSION.SDK_INT < 23) {
            // AlarmManager.cancel matches by intent equality, so the receiver class and action
            // here must equal the ones used when the alarm was set.
            Intent intent = new Intent(this.context, LocationUpdateAlarmReceiver.class);
            intent.setAction("location.update.alarm.receive");
            ((AlarmManager) this.context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(this.context, 0, intent, 0));
        } else if (FeatureFlags.plusPlus) {
            AlarmScheduler.getInstance().cancelCdeAlarm(679911L);
            DozeTimer.cancelTimers(679911L);
        } else {
            cancelLocationUpdateTimer();
        }
    }

    /**
     * On API 22 and above (the test is strictly greater than 21) this returns the subscription id
     * of the first active subscription as a string. With no active subscriptions it returns null.
     * At 21 and below it returns the SIM serial number, creating telephonyManager on first use. An
     * exception leaves the result null.
     */
    public String getImsi() {
        String str = null;
        try {
            if (Build.VERSION.SDK_INT > 21) {
                SubscriptionManager from = SubscriptionManager.from(PocApplication.appContext);
                List<SubscriptionInfo> activeSubscriptionInfoList = from.getActiveSubscriptionInfoList();
                if (activeSubscriptionInfoList.size() > 0) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "activeSubscriptionInfoList.size(): " + activeSubscriptionInfoList.size());
                    Logger2.debug("com.fenmezo.platform.APIAgent", "subscriptionManager.getActiveSubscriptionInfoCount(): " + from.getActiveSubscriptionInfoCount());
                    SubscriptionInfo subscriptionInfo = activeSubscriptionInfoList.get(0);
                    if (subscriptionInfo != null) {
                        str = String.valueOf(subscriptionInfo.getSubscriptionId());
                    } else if (activeSubscriptionInfoList.size() > 1) {
                        // Each non-null entry overwrites str, so the last one wins. String.valueOf
                        // of an int never yields null, so the inner check always passes.
                        for (SubscriptionInfo subscriptionInfo2 : activeSubscriptionInfoList) {
                            if (subscriptionInfo2 != null) {
                                String valueOf = String.valueOf(subscriptionInfo2.getSubscriptionId());
                                Logger2.debug("com.fenmezo.platform.APIAgent", "subscriptionInfo.getSubscriptionId() " + valueOf);
                                if (valueOf != null) {
                                    str = valueOf;
                                }
                            }
                        }
                    }
                } else {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "No activeSubscriptionInfoList");
                }
            } else {
                if (this.telephonyManager == null) {
                    this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
                }
                str = this.telephonyManager.getSimSerialNumber();
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "getIMSI: " + str);
        } catch (Exception e4) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "getIMSI: " + e4.getMessage());
            e4.printStackTrace();
        }
        return str;
    }

    /**
     * Registers mobileNetworkStateReceiver for CONNECTIVITY_CHANGE at most once; forceDataEnabled
     * is the guard. A null receiver means nothing is registered.
     */
    public void registerMobileNetworkStateListener() {
        try {
            if (this.mobileNetworkStateReceiver == null || this.forceDataEnabled) {
                return;
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "---- mMobileNetworkStateListenerInitial ----- ");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.forceDataEnabled = true;
            this.context.registerReceiver(this.mobileNetworkStateReceiver, intentFilter);
        } catch (Exception e4) {
            Logger2.error("com.fenmezo.platform.APIAgent", e4);
        }
    }

    public void setUiLocationPlugin(LocationPlugin locationPlugin) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "setUILocationPluginInstance");
        this.uiLocationPlugin = locationPlugin;
    }

    /**
     * Registers a new PTTRockerIntentReceiver for the next/previous button and PTT
     * user/zone/channel actions. It does so only when a context exists, the pttRocker feature is
     * on, and the device reports support. Exceptions are logged and dropped, leaving the receiver
     * unregistered.
     */
    public void registerPttRockerReceiver() {
        try {
            if (this.context != null && FeatureFlags.pttRocker && DeviceSpecificConfiguration.isPttRockerIntentSupported()) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "----Entering setPTTRockerIntent()---");
                this.rockerReceiver = new PTTRockerIntentReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.fenmezo.intent.action.ACTION_BUTTON_NEXT");
                intentFilter.addAction("com.fenmezo.intent.action.ACTION_BUTTON_PREVIOUS");
                intentFilter.addAction("com.motorolasolutions.intent.action.ACTION_BUTTON_PREVIOUS_PRESS");
                intentFilter.addAction("com.motorolasolutions.intent.action.ACTION_BUTTON_PREVIOUS_RELEASE");
                intentFilter.addAction("com.fenmezo.intent.action.PTT.ZONE");
                intentFilter.addAction("android.intent.action.PTT.USER");
                intentFilter.addAction("com.fenmezo.intent.action.PTT.CHANNEL");
                intentFilter.addAction("android.intent.action.PTT.CHANNEL");
                intentFilter.addAction("android.intent.action.PTT.CHANNEL.next");
                intentFilter.addAction("android.intent.action.PTT.CHANNEL.prev");
                this.context.registerReceiver(this.rockerReceiver, intentFilter);
                Logger2.debug("com.fenmezo.platform.APIAgent", "-------PTTRockerIntentReceiver registered.");
            }
        } catch (Exception e4) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "----Exception while  registerPTTRockerIntent()---");
        }
    }

    /**
     * Forwards each accessibility on/off change to the call policy's TalkBack setting. The
     * anonymous listener is not kept in a field.
     */
    public void registerTalkBackListener() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "registerForTalkBackChanges");
        ((AccessibilityManager) getContext().getSystemService("accessibility")).addAccessibilityStateChangeListener(new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean z4) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "onAccessibilityStateChanged " + z4);
                if (z4) {
                    UIController.getInstance2().getCallPolicy().setTalkBackEnabled(true);
                } else {
                    UIController.getInstance2().getCallPolicy().setTalkBackEnabled(false);
                }
            }
        });
    }

    /**
     * Stops the repeat tone on the backend picked by API level and FeatureFlags.plusPlus, the same
     * split as cancelLocationUpdateAlarm, using id 679914. Below 23 the intent has no action, so
     * it matches only a PendingIntent built for ToneAlertRepeateReceiver with no action.
     */
    public void cancelRepeatTimer() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "-------------called cancelRepeatTimer() -----------");
        if (Build.VERSION.SDK_INT < 23) {
            Intent intent = new Intent(this.context, ToneAlertRepeateReceiver.class);
            ((AlarmManager) this.context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(this.context, 0, intent, 0));
        } else if (FeatureFlags.plusPlus) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "-------------called cancelCDEAlarm() for timer id -----------679914");
            AlarmScheduler.getInstance().cancelCdeAlarm(679914L);
            DozeTimer.cancelTimers(679914L);
        } else {
            Timer timer = this.heartbeatTimer;
            if (timer != null) {
                timer.cancel();
                this.heartbeatTimer = null;
            }
            TimerTask timerTask = this.heartbeatTask;
            if (timerTask != null) {
                timerTask.cancel();
                this.heartbeatTask = null;
            }
        }
    }

    /**
     * Unlike scheduleToneAlarm, i4 is already in milliseconds, because Timer.schedule takes
     * milliseconds; 500 fires UiTimerTask half a second later. Each call starts a new Timer and
     * overwrites callTimer and uiLocationTask2.
     */
    public void scheduleUiTimer(int i4) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "setUITimer() Entry for timerID:== 1007");
        this.callTimer = new Timer();
        UiTimerTask uiTimerTask = new UiTimerTask();
        this.uiLocationTask2 = uiTimerTask;
        this.callTimer.schedule(uiTimerTask, i4);
    }

    /**
     * A membership test over twelve fixed tone ids; for example 33 returns true and 34 returns
     * false. Only a true result is logged.
     */
    public boolean isFloorTonePlay(long j4) {
        if (j4 != 17L && j4 != 20L && j4 != 9L && j4 != 5L && j4 != 16L && j4 != 4L && j4 != 25L && j4 != 33L && j4 != 32L && j4 != 39L && j4 != 40L && j4 != 65L) {
            return false;
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "isFloorTonePlay");
        return true;
    }
}

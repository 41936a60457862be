/*
 * Bridges the app's platform calls to Android services: tone playback, network-state forwarding,
 * alarm and timer cancellation, signal and memory readings, timestamp formatting and pushing the
 * active IP address to the CbLiteInterface. Tones go through playTone, which may rebuild the
 * shared static alertPlayer and then queues a PlayToneTask on callExecutor. Network changes reach
 * the DataStore callback as numeric events, and deviceReady makes the first-time network-up
 * broadcast go out once. Alarm cancellation picks between AlarmManager, AlarmScheduler and local
 * timers by SDK level and BuildFlags, and the IP work ends by posting a JSON event to the UI
 * worker.
 */
package obfuscated;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import com.kn.jni.IP_family_e;
import com.kn.jni.KN_IP_PREFERENCE_E;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertAlarmReceiver;

import java.io.FileDescriptor;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Keeps tone flags and alertPlayer static, so every instance shares them. Context, callback,
 * locks, timers and the two daemon executors belong to each instance.
 */
public class ApiAgent {
    /**
     * playTone can replace this field, so code must reread it rather than hold a reference across
     * calls; an old reference may point at a released player.
     */
    public static MediaPlayer alertPlayer = new MediaPlayer();
    public static boolean playLoaded = false;
    /**
     * playTone sets this just before queuing a tone, unless tones are disabled; nothing in this
     * class clears it again.
     */
    public static boolean tonePlayRequested = false;
    public static boolean triggered = false;
    public static boolean audioModeSet = false;
    public Handler handler;
    public Context context = null;
    /**
     * Receives network events; callNetworkUp and callNetworkDown do nothing while it is null. It
     * is written under the instance lock in setCallback but read without one.
     */
    public DataStore callback = null;
    /**
     * Starts true and is cleared by callNetworkUp when it sends the first-time broadcast with a
     * non-null context. setFirstTimeNetUp(true) re-arms it.
     */
    public boolean deviceReady = true;
    public boolean emergencyMode = false;
    public long currentTone = -1L;
    /**
     * cellId and cellId2 are appended, in that order, to the end of every formatTimeStamp result,
     * so both show as "0" until set.
     */
    public String cellId = "0";
    public String cellId2 = "0";
    public WifiManager.WifiLock wifiLock = null;
    public PowerManager.WakeLock screenDimWakeLock = null;
    public PowerManager.WakeLock wakeLock2 = null;
    /**
     * timer and timerTask are cancelled and nulled together by cancelEATimers.
     */
    public Timer timer = null;
    public TimerTask timerTask = null;
    public Thread imsiThreadHandle = null;
    public int streamType = -1;
    public boolean lastState = false;
    public boolean lastAudioLocal = false;
    /**
     * setFD binds sockets to this network only when it is non-null; with null, sockets keep
     * default routing.
     */
    public Network dedicatedNetwork = null;
    /**
     * Its threads are daemon threads, so queued work never keeps the process alive; at most two
     * tasks run at once and the rest wait in the pool's queue.
     */
    public ExecutorService service2 = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread newT = Executors.defaultThreadFactory().newThread(r);
            newT.setDaemon(true);
            return newT;
        }
    });
    /**
     * Runs PlayToneTask for playTone, so playback never blocks the caller; a third tone waits
     * until one of the two threads is free.
     */
    public ExecutorService callExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread newT = Executors.defaultThreadFactory().newThread(r);
            newT.setDaemon(true);
            return newT;
        }
    });

    /**
     * An inner class, so when its Timer fires it calls onUiLocationTimerElapsed on the ApiAgent
     * that created it.
     */
    public class UiLocationUpdateTask extends TimerTask {
        public UiLocationUpdateTask() {
        }

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            ApiAgent.this.onUiLocationTimerElapsed();
        }
    }

    public int getDataSaverState() {
        int restrictBackgroundStatus;
        // getRestrictBackgroundStatus exists only from API 24. Below that the method returns 0,
        // which is none of the ConnectivityManager RESTRICT_BACKGROUND_STATUS values (they are 1
        // to 3), so callers must treat 0 as "not available".
        if (Build.VERSION.SDK_INT >= 24) {
            restrictBackgroundStatus = ((ConnectivityManager) getContext().getSystemService("connectivity")).getRestrictBackgroundStatus();
        } else {
            restrictBackgroundStatus = 0;
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "getDataSaverState state =" + restrictBackgroundStatus);
        return restrictBackgroundStatus;
    }

    public final void playTone(final long playToneId) {
        // With tones disabled, the method returns before touching tonePlayRequested or the player.
        if (BuildFlags.tonesDisabled) {
            return;
        }
        tonePlayRequested = true;
        // The player is rebuilt only for tone ids 38 and 66 and only when the device configuration
        // asks for it. The old one is reset and released, and a new MediaPlayer is stored before
        // the task is queued, so the task finds the fresh player.
        if (DeviceSpecificConfiguration.isMedPlayerResetRequired() && (playToneId == 38 || playToneId == 66)) {
            MediaPlayer mediaPlayer = alertPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                alertPlayer.release();
                alertPlayer = null;
            }
            alertPlayer = new MediaPlayer();
        }
        // The actual playback happens on callExecutor.
        this.callExecutor.execute(new PlayToneTask(this, playToneId));
    }

    public synchronized void setCallback(DataStore cb) {
        this.callback = cb;
    }

    public void callNetworkDown() {
        if (this.callback == null) {
            return;
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "Entering callNetworkDown...");
        // Sends event code 7 with -1 as the second argument. callNetworkUp uses 6 for the opposite
        // case.
        this.callback.onNetworkEvent(7, -1L);
    }

    public Network getDedicatedNetwork() {
        return this.dedicatedNetwork;
    }

    public void playToneUsingMediaPlayer() {
        if (BuildFlags.tonesDisabled) {
            return;
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "playToneUsingMediaPlayer() Entry..." + this.currentTone);
        Logger2.debug("com.fenmezo.platform.APIAgent", "playTonId is..." + this.streamType);
        AppSettings.doImageColorUpgrade();
        if (!AppSettings.suppressInCallTones) {
            long j = this.currentTone;
            // Only current tones 9 and 17 start the SCO thread, and only while in-call tones are
            // not suppressed; any other tone id ends the method without playing anything.
            if (j == 9 || j == 17) {
                AudioManager audioManager = (AudioManager) getOrCreateInstance().getContext().getSystemService("audio");
                try {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Entering playInCallTones. Starting thread:");
                    // Each qualifying call starts a new thread and overwrites imsiThreadHandle; an
                    // earlier thread is neither checked nor stopped.
                    this.imsiThreadHandle = new PlayToneOnScoThread();
                    this.imsiThreadHandle.setName("PlayToneonScoConnectedThread");
                    this.imsiThreadHandle.start();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public void setFD(Object fdObject) {
        // The argument must be a FileDescriptor. Any other type throws ClassCastException here,
        // and null throws at fd.valid() before any binding.
        FileDescriptor fd = (FileDescriptor) fdObject;
        Logger2.debug("com.fenmezo.platform.APIAgent", "setFD: isValidFD" + fd.valid());
        // Network.bindSocket(FileDescriptor) needs API 23. Binding makes the socket's traffic use
        // the dedicated network. A failed bind is printed and swallowed, which leaves the socket
        // unbound.
        if (getOrCreateInstance().getDedicatedNetwork() != null && Build.VERSION.SDK_INT >= 23) {
            Network network = getOrCreateInstance().getDedicatedNetwork();
            Logger2.debug("com.fenmezo.platform.APIAgent", "setFD: network: " + network);
            try {
                if (network != null) {
                    network.bindSocket(fd);
                } else {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Wifi Case? ");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void callNetworkUp() {
        try {
            if (this.callback == null) {
                return;
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- callNetworkUp(): mIsFirstTime ----" + this.deviceReady);
            // This branch runs only on the first call after deviceReady was set true. The flag is
            // cleared only when context is non-null, so with a null context the branch runs again
            // on the next call.
            if (this.deviceReady) {
                if (this.context != null) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "--- First Time Network Up Broadcast from NetworkCallback----");
                    this.deviceReady = false;
                    Intent notificationIntent = new Intent();
                    notificationIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                    ReceiverRegistry.send(this.context, notificationIntent);
                }
                // On API above 23 the auto-start broadcast is sent with context.sendBroadcast
                // rather than ReceiverRegistry. With a null context that call throws, the outer
                // catch logs it, and event 6 is skipped for that call.
                if (Build.VERSION.SDK_INT > 23) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "---ACTION_APP_AUTO_START Broadcast from NetworkCallback----");
                    Intent notificationIntent2 = new Intent();
                    notificationIntent2.setAction("com.pelvatix.pushtotalkplus.auto.start");
                    this.context.sendBroadcast(notificationIntent2);
                }
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "-------ConnectivityManager.TYPE_MOBILE State.CONNECTED 2--------");
            // After the first-time handling, every call with a callback set sends event 6 with -1.
            this.callback.onNetworkEvent(6, -1L);
        } catch (Exception e2) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "-----Exception in callNetworkUp()-----");
        }
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public void handleVolumeChange(Intent intent) {
        // The volume update runs for every stream type before the stream check.
        updateVolumeFromIntent(intent);
        // Stream type 5 is AudioManager.STREAM_NOTIFICATION. A missing extra defaults to 0 and so
        // never takes this branch.
        if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0) == 5) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "[TonePlayDebug]--- On handleVolumeChange ");
            AppSettings.doImageColorUpgrade().onNotificationVolumeChanged();
        }
    }

    public boolean pocAppHasValidNetwork() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "pocAppHasValidNetwork called");
        Logger2.debug("com.fenmezo.platform.APIAgent", "pocAppHasValidNetwork IP fetch complete");
        // Returns true when the useWifi setting is on and Wi-Fi is up; the later branches cover
        // the mobile cases.
        if (AppSettings.doImageColorUpgrade().isUseWifi() && isWifiUp()) {
            return true;
        }
        // With useWifi off only mobile counts: high-priority mobile, data or IMS gives true. So
        // useWifi off with Wi-Fi up but no mobile bearer ends at the final false.
        if (!AppSettings.doImageColorUpgrade().isUseWifi() && (isMobileHighPriorityUp() || isMobileDataOrImsUp())) {
            // Once CDE init is done and IPv6 is enabled, updateCarrierMode runs as a side effect
            // before true is returned. The same check appears in the next branch.
            if (NetworkStatus.getInstance().isCdeInitDone() && DeviceSpecificConfiguration.isCcIpv6Enabled()) {
                AppSettings.doImageColorUpgrade().updateCarrierMode();
                CarrierType carrierType = CarrierType.ENUM_OFF_CARRIER;
            }
            return true;
        } else if (AppSettings.doImageColorUpgrade().isUseWifi() && !isWifiUp() && isMobileDataUp()) {
            if (NetworkStatus.getInstance().isCdeInitDone() && DeviceSpecificConfiguration.isCcIpv6Enabled()) {
                AppSettings.doImageColorUpgrade().updateCarrierMode();
                CarrierType carrierType2 = CarrierType.ENUM_OFF_CARRIER;
            }
            return true;
        } else if (!AppSettings.doImageColorUpgrade().isUseWifi() || isWifiUp() || !isMobileDataOrImsUp()) {
            return false;
        } else {
            Logger2.debug("com.fenmezo.platform.APIAgent", "---- UseWifi=" + AppSettings.doImageColorUpgrade().isUseWifi() + " Device Wifi=" + isWifiUp() + " isMobileIMSUp=" + isMobileDataOrImsUp());
            return true;
        }
    }

    public void setFirstTimeNetUp(boolean isFristTimeNetUp) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "------------------- setFirstNetUp to -----------------" + isFristTimeNetUp);
        this.deviceReady = isFristTimeNetUp;
    }

    public void cancelCDEAlarm2(long action) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "Entering cancelCDEAlarm");
        // manageWakeLock2(1) runs before either cancel path, even if the cancel later throws.
        manageWakeLock2(1);
        try {
            // AlarmScheduler handles the cancel only when its build flag is on and the device is
            // on API 23 or later. Otherwise the local cancelCDEAlarm is used.
            if (!BuildFlags.useAlarmScheduler || Build.VERSION.SDK_INT < 23) {
                cancelCDEAlarm(action);
            } else {
                AlarmScheduler.getInstance().onCancelCdeAlarm(action);
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "Exiting cancelCDEAlarm");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public DensityEnum getDeviceScreenDensity2() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "getDeviceScreenDensity() called");
        // Stays ENUM_DENSITY_UNKOWN when context is null, on an exception, or for any dpi outside
        // 120, 160, 240 and 320. For example a 480 dpi screen returns UNKOWN.
        DensityEnum densityEnum = DensityEnum.ENUM_DENSITY_UNKOWN;
        try {
            if (this.context != null) {
                DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
                int density = metrics.densityDpi;
                switch (density) {
                    case 120:
                        densityEnum = DensityEnum.ENUM_DENSITY_LOW;
                        Logger2.debug("com.fenmezo.platform.APIAgent", "Density enum is ENUM_DENSITY_LOW");
                        break;
                    case 160:
                        densityEnum = DensityEnum.ENUM_DENSITY_MEDIUM;
                        Logger2.debug("com.fenmezo.platform.APIAgent", "Density enum is ENUM_DENSITY_MEDIUM");
                        break;
                    case 240:
                        densityEnum = DensityEnum.ENUM_DENSITY_HIGH;
                        Logger2.debug("com.fenmezo.platform.APIAgent", "Density enum is ENUM_DENSITY_HIGH");
                        break;
                    case 320:
                        densityEnum = DensityEnum.ENUM_DENSITY_XHIGH;
                        Logger2.debug("com.fenmezo.platform.APIAgent", "Density enum is ENUM_DENSITY_XHIGH");
                        break;
                }
            }
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "Error in getDeviceScreenDensity() : " + e);
        }
        return densityEnum;
    }

    public final boolean checkImsiChange() {
        try {
            // Returns true only when both stored and platform values are non-empty, they differ,
            // the client is activated and mode 4 is not active. A match with headset mode 0, or an
            // unactivated client, yields false.
            SharedPreferences prefs2 = PrefsHelper.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new");
            String imsi = prefs2.getString("imsi", "");
            Logger2.debug("com.fenmezo.platform.APIAgent", "IMSI from Local Prefs = " + imsi);
            String imsi2 = NetworkEventManager.getInstance().getAudioRoute();
            Logger2.debug("com.fenmezo.platform.APIAgent", "IMSI from Platform = " + imsi2);
            // An empty stored value or an empty platform value ends the check with false. A null
            // platform value throws here and is caught, which also gives false.
            if (!imsi.equals("") && !imsi2.equals("")) {
                boolean isActivated = AppSettings.doImageColorUpgrade().isActivated();
                Logger2.debug("com.fenmezo.platform.APIAgent", " isActivated = " + isActivated);
                if (imsi.equals(imsi2)) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", " IMSI are same = " + NetworkEventManager.getInstance().getHeadsetMode());
                }
                // While mode 4 is active, an activated client never reports a change.
                if (NetworkEventManager.getInstance().isModeActive(4) && isActivated) {
                    return false;
                }
                if (imsi.equals(imsi2) && NetworkEventManager.getInstance().getHeadsetMode() == 0) {
                    return false;
                }
                // With the earlier returns, reaching the inside of this test with both values
                // equal requires a non-zero headset mode and an unactivated client, which the
                // !isActivated check below turns into false.
                if (imsi2 != null && !imsi2.equals("") && !imsi.equals(imsi2) || NetworkEventManager.getInstance().getHeadsetMode() == 0 || !isActivated) {
                    if (imsi.equals("") && isActivated) {
                        if (prefs2 != null) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "First Activated over wifi and Insert SIM, then ignore IMSI change...as wifi activated client. Updating IMSI");
                            prefs2.edit().putString("imsi", imsi2).commit();
                        }
                        return false;
                    }
                    if (!isActivated) {
                        Logger2.debug("com.fenmezo.platform.APIAgent", "Client is not activated...");
                        return false;
                    }
                    // On a detected change the new value is saved and activation is cleared. The
                    // next call then compares equal values or sees an unactivated client, so the
                    // change is reported only once.
                    Logger2.debug("com.fenmezo.platform.APIAgent", "IMSI Change Detected ");
                    if (prefs2 != null) {
                        prefs2.edit().putString("imsi", imsi2).commit();
                    }
                    AppSettings.doImageColorUpgrade().setActivated(false);
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception ex) {
            Logger2.error("com.fenmezo.platform.APIAgent", "Exception in LifeCyclePlugin execute() : " + ex);
            return false;
        }
    }

    public int getWifiStrength2() {
        int strength = 0;
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- getWifiStrength() -----");
            WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
            // Wi-Fi state 3 is WIFI_STATE_ENABLED. A null BSSID means no access point is
            // associated, and strength then stays 0.
            if (wifiManager.getWifiState() == 3) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getBSSID() != null) {
                    // RSSI in dBm converted to ASU
                    strength = (wifiInfo.getRssi() + 113) / 2;
                }
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- getWifiStrength() >> Wifi signal strength in ASU = " + strength + " -----");
        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- getWifiStrength() >> unable to get wifi signal ---");
        }
        return strength;
    }

    public int getWifiStrengthLevel2() {
        // 999 is returned when Wi-Fi is not enabled, not associated, or the lookup throws.
        // Otherwise the value is a level from 0 to 4.
        int level = 999;
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- getWifiStrengthLevel() -----");
            WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
            if (wifiManager.getWifiState() == 3) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getBSSID() != null) {
                    level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                }
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- getWifiStrengthLevel() >> Wifi signal strength in level = " + level + " -----");
        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- getWifiStrengthLevel() >> unable to get wifi signal level ---");
        }
        return level;
    }

    public void printMemoryInfo() {
        Runtime info = Runtime.getRuntime();
        // All values are whole megabytes. For example, 50 MB used of a 256 MB maximum logs 206 MB
        // available.
        long usedSize = (info.totalMemory() - info.freeMemory()) / 1048576L;
        long maxSize = info.maxMemory() / 1048576L;
        long availableSize = maxSize - usedSize;
        Logger2.debug("com.fenmezo.platform.APIAgent", "Max available heap memory for the app in MB:" + maxSize);
        Logger2.debug("com.fenmezo.platform.APIAgent", "heap memory used by the app in MB:" + usedSize);
        Logger2.debug("com.fenmezo.platform.APIAgent", "available heap memory for the app in MB:" + availableSize);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService("activity");
        activityManager.getMemoryInfo(mi);
        // The long division happens before widening to double, so these also hold whole megabytes
        // with a zero fraction.
        double availableMegs = mi.availMem / 1048576L;
        double totalMegs = mi.totalMem / 1048576L;
        Logger2.debug("com.fenmezo.platform.APIAgent", "Total memory available in the device in MB:" + totalMegs);
        Logger2.debug("com.fenmezo.platform.APIAgent", "Memory available in the device in MB:" + availableMegs);
    }

    public void setEmergencyMode(boolean isEmergency) {
        this.emergencyMode = isEmergency;
    }

    public void cancelEmergencyAlertAlarm() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "----- cancelEmergencyAlertAlarm called ----");
        // Below API 23 the alarm is cancelled through AlarmManager. The cancel matches only a
        // PendingIntent with the same receiver class, action and request code 0, because
        // AlarmManager compares intents by those fields.
        if (Build.VERSION.SDK_INT < 23) {
            Intent ea_receive = new Intent(this.context, EmergencyAlertAlarmReceiver.class);
            ea_receive.setAction("emergencyalert.alarm.receive");
            AlarmManager am = (AlarmManager) this.context.getSystemService("alarm");
            PendingIntent eaPendingIntent = PendingIntent.getBroadcast(this.context, 0, ea_receive, 0);
            am.cancel(eaPendingIntent);
        } else if (BuildFlags.useAlarmScheduler) {
            // The AlarmScheduler path cancels id 23 both in the scheduler and in AlarmHelper's
            // timers.
            AlarmScheduler.getInstance().cancelCdeAlarm(23L);
            AlarmHelper.cancelTimers(23L);
        } else {
            cancelEATimers();
        }
    }

    /**
     * Cancels and nulls both fields, so repeated calls are harmless and a later timer can be
     * created fresh.
     */
    public final void cancelEATimers() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "cancelEATimers");
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
        TimerTask timerTask = this.timerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * Builds yyMMddHHmmss in the device's default time zone and appends the UTC offset, cellId and
     * cellId2. Any exception returns null instead of a partial string.
     */
    public String formatTimeStamp(long timeStamp) {
        try {
            String offset = getUtcOffset(timeStamp);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeStamp);
            StringBuffer timeStampBuffer = new StringBuffer();
            String year = "" + cal.get(1);
            // Keeps the digits after the first two of the year, which for a four-digit year is its
            // last two.
            timeStampBuffer.append(year.substring(2));
            // Calendar months are 0-based, so field value 1 becomes month 2 and is written "02".
            int month = cal.get(2) + 1;
            if (month < 10) {
                timeStampBuffer.append("0" + month);
            } else {
                timeStampBuffer.append(month);
            }
            int day = cal.get(5);
            if (day < 10) {
                timeStampBuffer.append("0" + day);
            } else {
                timeStampBuffer.append(day);
            }
            // Field 11 is HOUR_OF_DAY, so hours run 0 to 23. Hour 9 is written "09", and every
            // unit gets this same zero padding to two digits.
            int hour = cal.get(11);
            if (hour < 10) {
                timeStampBuffer.append("0" + hour);
            } else {
                timeStampBuffer.append(hour);
            }
            int minute = cal.get(12);
            if (minute < 10) {
                timeStampBuffer.append("0" + minute);
            } else {
                timeStampBuffer.append(minute);
            }
            int sec = cal.get(13);
            if (sec < 10) {
                timeStampBuffer.append("0" + sec);
            } else {
                timeStampBuffer.append(sec);
            }
            // The offset is computed at the start, before the calendar work, and goes ahead of the
            // two cell ids.
            timeStampBuffer.append(offset + this.cellId + this.cellId2);
            String strDate2 = timeStampBuffer.toString();
            Logger2.debug("com.fenmezo.platform.APIAgent", "--------- formattedTimeStamp ------- " + strDate2);
            return strDate2;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void initCBLIPAddress() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "initCBLIPAddress Start");
        // With a null context nothing is sent. handler must be set before this runs, or
        // sendMessage throws.
        if (this.context != null) {
            // Wi-Fi is chosen only when it is up and the useWifi setting is on; every other case
            // sends message 21 for mobile.
            if (isWifiUp() && AppSettings.doImageColorUpgrade().isUseWifi()) {
                // wifi bearer
                Message msg = new Message();
                msg.what = 22;
                this.handler.sendMessage(msg);
            } else {
                // mobile data bearer
                Message msg2 = new Message();
                msg2.what = 21;
                this.handler.sendMessage(msg2);
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "initCBLIPAddress End");
        }
    }

    public void printWakeLockStatus2() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "printWakeLockStatus()");
        WifiManager.WifiLock wifiLock = this.wifiLock;
        // A lock that was never created is reported as not held rather than skipped.
        if (wifiLock != null) {
            Logger2.log(Logger2.STATUS_LEVEL, "com.fenmezo.platform.APIAgent", Logger2.STATUS_CATEGORY, "IS_WIFE_LOCK_FOR_WIFI_HELD = " + this.wifiLock.isHeld());
        } else {
            Logger2.log(Logger2.STATUS_LEVEL, "com.fenmezo.platform.APIAgent", Logger2.STATUS_CATEGORY, "IS_WIFE_LOCK_FOR_WIFI_HELD = false");
        }
        PowerManager.WakeLock wakeLock = this.screenDimWakeLock;
        if (wakeLock != null) {
            Logger2.log(Logger2.STATUS_LEVEL, "com.fenmezo.platform.APIAgent", Logger2.STATUS_CATEGORY, "IS_SD_WAKE_LOCK_HELD = " + this.screenDimWakeLock.isHeld());
        } else {
            Logger2.log(Logger2.STATUS_LEVEL, "com.fenmezo.platform.APIAgent", Logger2.STATUS_CATEGORY, "IS_SD_WAKE_LOCK_HELD = false");
        }
        PowerManager.WakeLock wakeLock2 = this.wakeLock2;
        if (wakeLock2 != null) {
            Logger2.log(Logger2.STATUS_LEVEL, "com.fenmezo.platform.APIAgent", Logger2.STATUS_CATEGORY, "IS_CDE_ALARM_MANAGER_WAKE_LOCK_HELD = " + this.wakeLock2.isHeld());
        } else {
            Logger2.log(Logger2.STATUS_LEVEL, "com.fenmezo.platform.APIAgent", Logger2.STATUS_CATEGORY, "IS_CDE_ALARM_MANAGER_WAKE_LOCK_HELD = false");
        }
        if (this.wifiLock != null) {
            Logger2.log(Logger2.STATUS_LEVEL, "com.fenmezo.platform.APIAgent", Logger2.STATUS_CATEGORY, "IS_WIFI_LOCK_HELD = " + this.wifiLock.isHeld());
            return;
        }
        Logger2.log(Logger2.STATUS_LEVEL, "com.fenmezo.platform.APIAgent", Logger2.STATUS_CATEGORY, "IS_WIFI_LOCK_HELD = false");
    }

    public final void setIPAddressToCbl() {
        String ipAddress;
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Entering ");
            // Resolved before the bearer check, so a lookup failure skips both the address update
            // and the UI event.
            CbLiteInterface cbliteInterface = (CbLiteInterface) ServiceLocator.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
            // Only the 3G bearer uses cellular addresses; every other bearer value takes the Wi-Fi
            // branch.
            if (IpAddressStore.getInstance().getActiveBearer() == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                // IPv6 is used only when the stored preference is IPv6 exactly. Any other
                // preference selects IPv4 with the IPv4 address family.
                if (IpAddressStore.getInstance().getCellularIpPref() == KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6) {
                    ipAddress = IpAddressStore.getInstance().getCellularIpv6Address();
                    cbliteInterface.setIpFamily(IP_family_e.IPV6_CLASS);
                } else {
                    ipAddress = IpAddressStore.getInstance().getCellularIpv4Address();
                    cbliteInterface.setIpFamily(IP_family_e.IPV4_CLASS);
                }
            } else if (IpAddressStore.getInstance().getWifiIpPref() == KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6) {
                ipAddress = IpAddressStore.getInstance().getWifiIpv6Address();
                cbliteInterface.setIpFamily(IP_family_e.IPV6_CLASS);
            } else {
                ipAddress = IpAddressStore.getInstance().getWifiIpv4Address();
                cbliteInterface.setIpFamily(IP_family_e.IPV4_CLASS);
            }
            // The family is set on the interface before the address in every branch.
            cbliteInterface.setIpAddress(ipAddress);
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Active ptx Bearer =" + IpAddressStore.getInstance().getActiveBearer());
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Active ptxIpaddress =" + ipAddress);
            // The UI event is posted only after the address is set. Any exception above is logged
            // with its message and no event goes out.
            JSONObject dataJSON = new JSONObject();
            dataJSON.put("error", "504");
            // The bearer type comes from ApiManager, not from IpAddressStore's active bearer used
            // above to choose the address.
            dataJSON.put("bearerType", ApiManager.getInstance().getActiveBearer());
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl jsonObject: " + dataJSON.toString());
            UIController.getInstance().getWorker().postEvent(dataJSON);
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Exit ");
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl =" + e.getMessage());
        }
    }
}

/*
 * The platform agent of the push-to-talk client: telephony and network events, alarms and
 * timers, tones, wake and Wi-Fi locks, and the dedicated PTT network. One instance, made by
 * getOrCreateInstance; most state is in public fields that other classes read directly.
 */
package obfuscated;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.system.OsConstants;
import android.telecom.TelecomManager;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;
import com.fenmezo.PocApplication;
import com.fenmezo.jni.JNIBridge;
import com.fenmezo.platform.MotoLexPTTDevices;
import com.kn.jni.IP_family_e;
import com.kn.jni.KN_APP_STATE;
import com.kn.jni.KN_CLIENT_TYPE;
import com.kn.jni.KN_CallDetail;
import com.kn.jni.KN_DISCONNECT_REASON;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_END_CALL_REASON_E;
import com.kn.jni.KN_IP_PREFERENCE_E;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.pelvatix.pushtotalkplus.OIDCViewController;
import com.pelvatix.pushtotalkplus.R;
import com.pelvatix.pushtotalkplus.StartupActivity;
import com.pelvatix.pushtotalkplus.receivers.ActivationTimeOutReceiver;
import com.pelvatix.pushtotalkplus.receivers.AlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.BatteryIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.ForceDataAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.LocationUpdateAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.NetworkListenerService;
import com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.ToneAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.ToneAlertRepeateReceiver;
import com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever;
import com.pelvatix.pushtotalkplus.util.logger.AutoLogPublisherIntentService;
import java.io.FileDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import org.json.JSONObject;

/**
 * Platform-side agent: network state, alarms, tones and device checks. Its parts follow one
 * another below, each with the note that tells what it covers.
 */
public class ApiAgent {

    /*
     * Holds shared state for a telephony, network and audio client as public fields, with no methods
     * of its own. It keeps a static instance slot, static tone-playback flags and a static
     * MediaPlayer, and per-object handles for timers, wake and Wi-Fi locks, phone listeners, broadcast
     * receivers and network callbacks. The instance field is never assigned here, so it stays null
     * until outside code sets it. Building an object eagerly creates two fixed pools of two daemon
     * threads each; almost every other reference field starts null.
     */
    /** Singleton instance */
	// Singleton object
    /**
     * Static slot for a shared instance; nothing in this class assigns it.
     */
    /**
     * setConnectivityEnabled reads this static reference instead of this, so it must be assigned
     * before that call.
     */
    public static ApiAgent instance;

    /**
     * Created once when the class loads and shared by every instance, since the field is static.
     */
	/**
	 * Shared tone player created when the class loads; setTonePlayer can replace it, and the two
	 * reset helpers reset it only while none of their guarding tone flags is set.
	 */
  /**
   * Static, so one player is shared by every ApiAgent instance.
   */
    /**
     * Created once when the class loads, so all instances share this player.
     */
    /**
     * playTone can replace this field, so code must reread it rather than hold a reference across
     * calls; an old reference may point at a released player.
     */
    public static MediaPlayer alertPlayer = new MediaPlayer();

  /**
   * Static and shared by every ApiAgent instance, unlike the per-instance fields that follow.
   */
    /**
     * Static, so every instance shares the same current activity; openNativeTonePicker starts its
     * picker from it and needs it non-null.
     */
    public static Activity currentActivity = null;

    public static boolean fakePowerOffMode = false;

    /**
     * Static, so all instances see one value per flag; each starts false.
     */
	/**
	 * Cleared only by resetTonePlay, and only when that reset actually runs; no shown code reads
	 * it as a guard.
	 */
    /**
     * These flags are static, so they are one per process and shared by every instance rather than
     * held per agent.
     */
    /**
     * Set when tone 18 starts and tested in playTone to drop a second tone 18. playTone resets it
     * when tone 1 is requested or when a tone 18 attempt throws.
     */
	/**
	 * Static, so one flag serves every instance; resetTonePlay2 only resets tone playback while
	 * this is true.
	 */
   /**
    * Static flags shared by every instance; of these three, the tone thread below only reads and
    * writes callInitiationTonePlayInProgress.
    */
    /**
     * Static, so one value is shared by every ApiAgent instance and by all timer threads; it
     * starts as false.
     */
    public static boolean gcmTonePlayInProgress = false;

	/**
	 * While true, it blocks both resetTonePlay and resetRingtonePlayer, and setAudioInCall2 skips
	 * its tone reset.
	 */
    /**
     * Set by playTone whenever tone 38 or 66 is played.
     */
    public static boolean emergencyTonePlayInProgress = false;

	/**
	 * Blocks both reset helpers, like the emergency flag.
	 */
    /**
     * Set by playTone whenever tone 54 is played.
     */
    public static boolean distinctTonePlayInProgress = false;

    public static boolean scanTonePlayInProgress = false;

	/**
	 * Blocks resetTonePlay but not resetRingtonePlayer.
	 */
   /**
    * Set true before each tone is loaded. In the code shown it is cleared only on the exception
    * path.
    */
    public static boolean callInitiationTonePlayInProgress = false;

	/**
	 * True from a successful setAudioInCall2 or setAudioInCallAfterGsm until an unset call; while
	 * true, setAudioInCall2 aborts, and while false, both unset methods skip routing teardown.
	 */
    public static boolean audioModeSet = false;

    /**
     * Last server interval converted to milliseconds by startLocationUpdateAlarm (seconds times
     * 1000).
     */
    public long lastUpdateTime;
    public long uiLocationInterval;

    public long lastEventTime;

    /**
     * Receives message 23 when the emergency alert timer fires; while this is null, that expiry is
     * silently dropped.
     */
    /**
     * Target of sendPollMessage; while it is null that call does nothing.
     */
    /**
     * Receives message 7 from sendArgsMessage and messages 21 and 22 from notifyDefaultNetworkUp.
     */
	/**
	 * Used to send bearer state messages
	 */
    public Handler handler;

	// Application context
    /**
     * Used for system services and route installation. addRoutes, enable3GForPtxUrl and
     * restartLocationAlarm return early when it is null, while getMobileNetworkState2 ends in its
     * catch block and reports UNKNOWN.
     */
    /**
     * Used for every system-service lookup, receiver registration and resource read. Only
     * getAppVersion, getVersionCode, getAppVersionNumber and manageWakeLock2 check it for null;
     * the other methods dereference it directly.
     */
    /**
     * Used by getCblTag, getUtcOffset, unregisterPttRockerIntent and the log rollover threads;
     * each of them checks it for null and skips its work when it is missing.
     */
	/**
	 * Used for system services, the package manager and the package name. Only startForceDataAlarm
	 * checks it for null; every other method dereferences it directly.
	 */
	/**
	 * Application context
	 */
    public Context context = null;

    /**
     * Receives network events; callNetworkUp and callNetworkDown do nothing while it is null. It
     * is written under the instance lock in setCallback but read without one.
     */
    /**
     * Receives events from sendBatteryStatusEvent; while it is null those events are logged and
     * dropped.
     */
    public DataStore callback = null;

    /**
     * Fetched lazily by startListening and listenToCellLocation. sendSmsWithCheck reads it without
     * fetching it, so one of those must have run before an SMS is attempted while airplane mode is
     * on.
     */
    /**
     * Supplies SIM state, operator and phone type; onCellLocationChanged2 uses it without a null
     * check, so it must be set before cell location callbacks arrive.
     */
    /**
     * Source for every cell query here; it must be set before getCellId, getTac2 or the signal
     * methods are called.
     */
	/**
	 * Read by getPhoneNumber without a null check.
	 */
	/**
	 * Used to get the cell related data.
	 */
    public TelephonyManager telephonyManager = null;

    /**
     * Starts true, unlike most flags here, so it reads as ready until something clears it.
     */
    // Set until the first cell change has been seen; that change only records the current mcc/mnc.
    public boolean isReady = true;

    public boolean dataConnected = false;

    public boolean active = false;

    public boolean isLocationActive = false;

	/**
	 * Starts true, so the device counts as ready until setDeviceReady says otherwise.
	 */
    /**
     * Starts true and is cleared by callNetworkUp when it sends the first-time broadcast with a
     * non-null context. setFirstTimeNetUp(true) re-arms it.
     */
    public boolean deviceReady = true;

  /**
   * Cleared by the call-state listener when the GSM call goes idle. Set true only when an answered
   * call was not preceded by ringing, i.e. an outgoing call.
   */
    public boolean callActive = false;

    public boolean connected = false;

    public boolean holdResumeActive = false;

    public boolean emergencyMode = false;

    public ConnectionMonitor lollipopNetworkCallback = null;

    public CbsNetworkCallback cbsNetworkCallback = null;

    public ImsNetworkCallback imsNetworkCallback = null;

    public CallStateTracker audioController = null;

    /**
     * Worker started by playInCallTones. It is read and replaced only while holding this object's
     * monitor, and null means no in-call tone worker is running.
     */
    public Thread workerThread = null;

    /**
     * Both tone ids start at -1 while toneActive starts false, giving the state before any tone
     * has been recorded.
     */
	// AUDIO TONES
    /**
     * Both tone fields start at -1 before any tone has been recorded.
     */
    /**
     * Tone id most recently passed to playInCallTones; -1 records a stop request.
     */
    /**
     * Starts at -1, which matches none of the tone ids tested below, so no tone-specific branch in
     * any listener or release runs until a tone is assigned.
     */
   /**
    * Tone code for the playback thread; -1 is the sentinel that makes PlayInCallToneThread leave
    * its loop and release the player.
    */
    public long currentTone = -1L;

  /**
   * Starts at -1 before any tone id is stored.
   */
    /**
     * Starts at -1 until another part of the program stores a tone id.
     */
	/**
	 * Holds the id most recently passed to playChannelToneTask, and -1 before any tone. The
	 * completion listener reads the field when playback ends, so with overlapping tones it sees
	 * the latest started id rather than the id of the player that finished.
	 */
    public long currentToneId = -1L;

    /**
     * True while an in-call tone has been requested; a -1 stop request in playInCallTones clears
     * it.
     */
   /**
    * Request flag: true asks the thread to play currentTone once. The thread sets it back to false
    * after start() and on any exception.
    */
    public boolean toneActive = false;

    public long eventTime = 0L;

    /**
     * Null until assigned; once set, the ConcurrentHashMap allows access from several threads and
     * rejects null keys and values.
     */
  /**
   * A ConcurrentHashMap, so Timer threads and callback threads can read and write it without
   * external locking.
   */
    /**
     * Timer ids mapped to Long values; legacyCancelCDEAlarm removes an id from it when the timer
     * is cancelled and skips the removal while the map is null.
     */
    // Timer ids of the scheduled CDE alarms
	/**
	 * Keys are CDE alarm timer ids that clearCdeAlarmTimersOnLogout cancels; it then sets the
	 * field to null. Nothing here reads the values.
	 */
    public ConcurrentHashMap<Long, Long> timerMap = null;

	/**
	 * Stays -1 until setPhoneStateCode stores a value; getPhoneStateCode returns this field.
	 */
  /**
   * Starts at -1; getLastBatteryLevel returns this field, not a fresh reading.
   */
    /**
     * Starts at -1 until another part of the program stores a battery value.
     */
    public int batteryLevel = -1;

    /**
     * Starts at zero; nothing in this class increments or resets it.
     */
    /**
     * Returned unchanged by getCurrentNetworkType.
     */
    public int retryCount = 0;

    /**
     * Only unregisterPttRockerIntent reads this receiver, and it acts only while both this field
     * and context are non-null.
     */
    public PTTRockerIntentReceiver rockerReceiver = null;

    /**
     * Both cell ids start as the string "0" rather than null, so code reading them gets a string
     * even before any cell is recorded.
     */
  /**
   * Starts as the string "0" until a cell id is stored.
   */
    /**
     * cellId and cellId2 are appended, in that order, to the end of every formatTimeStamp result,
     * so both show as "0" until set.
     */
    public String cellId = "0";

    public String cellId2 = "0";

    /** Reference to the WiFi manager used to control wireless configuration and communication.*/
    public WifiManager wifiManager = null;

    // PowerManager related variable
    public PowerManager powerManager = null;

    // WifiLock related variables
	/**
	 * Used to initiate the wifi lock
	 */
    public WifiManager.WifiLock wifiLock = null;

    // PartialWake lock for POC protocol
	/**
	 * Used to initiate partial wake lock
	 */
    public PowerManager.WakeLock wakeLock = null;

    // Screen dim wake lock
    public PowerManager.WakeLock screenDimWakeLock = null;

    /**
     * Must be set before restartLocationAlarm, which calls startLocationUpdates on it without
     * checking for null.
     */
    /**
     * Location plugin whose listeners stopLocationListening unregisters; null means there is
     * nothing to stop.
     */
    /**
     * Owns the location listener; unregisterLocationListener does nothing while this is null.
     */
    public LocationPlugin dataMonitor = null;

    /**
     * LocationCheckTask calls this without a null check, so it must be assigned before that task
     * is scheduled, or run will throw a NullPointerException on the Timer thread.
     */
    public LocationPlugin uiLocationPlugin = null;

    public PowerManager powerManager2 = null;

    /**
     * Created on the first manageWakeLock2 call together with powerManager2 and reused afterwards,
     * so acquire and release requests act on the same lock.
     */
    public PowerManager.WakeLock wakeLock2 = null;

    public boolean stopRequested = false;

    public boolean startRequested = false;

    /**
     * scheduleToneAlarm's Timer path stores its Timer here and its ToneTimerTask in locationTask;
     * each call replaces both.
     */
	/**
	 * Used to run the tone timer
	 */
    public Timer idmTimer = null;

    public TimerTask idmTask = null;

    /**
     * Set on every scheduleUiTimer call, together with uiLocationTask2, which holds the matching
     * UiTimerTask.
     */
    public Timer callTimer = null;

    public TimerTask callTimerTask = null;

	/**
	 * Used to initiate UIVMF timer
	 */
    public Timer drxTimer = null;

	/**
	 * Used to initiate UIVMF timer task
	 */
    public TimerTask drxTimerTask = null;

    public Timer idleTimer = null;

    public TimerTask idleTask = null;

    public Timer locationTimer = null;

	/**
	 * Cancelled and set to null together with idmTimer by cancelToneTimer when it takes the timer
	 * path.
	 */
    public TimerTask locationTask = null;

	/**
	 * Used to initiate ui location timer
	 */
    public Timer uiLocationTimer = null;

	/**
	 * Used to initiate ui location timer task
	 */
    public TimerTask uiLocationTask = null;

    public Thread imsiThreadHandle = null;

    /**
     * Starts at -1 and is only assigned outside this class.
     */
    public int lastStreamType = -1;

    /**
     * Set while the initial network receiver is registered; cleared whenever it is unregistered.
     */
    public boolean forceDataEnabled = false;

	/**
	 * Used to indicate if force 3G data is connected: set while the plain cellular request of
	 * registerForHighPriorityNetwork (ConnectionMonitor) holds a network.
	 */
	public boolean mForceDataEnabled = false;

	/**
	 * isReleasePending and setReleasePending read and write this flag.
	 */
    public boolean bindingDedicatedNetwork = false;

  /**
   * Four worker threads, all daemon, so idle workers never keep the process from exiting.
   */
    /** Executor backed by daemon threads. */
    /**
     * Runs the work queued by informAppStateToCde, so it must be set before that method is first
     * called.
     */
  public ExecutorService executor;

    /** Second executor backed by daemon threads. */
    /**
     * Runs PlayToneTask for playTone, so playback never blocks the caller; a third tone waits
     * until one of the two threads is free.
     */
    public ExecutorService callExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // A separate two-thread pool, so tasks sent here do not wait behind tasks queued on
            // executor.
            Thread t = Executors.defaultThreadFactory().newThread(r);
            t.setDaemon(true);
            return t;
        }
    });

    public Handler handler2;

    public PhoneStateListener callStateListener;

    /**
     * Read by getRotaryKnobAccessoryConnState to report the knob headset as connected or
     * disconnected.
     */
    public boolean isHeadsetConnected;

    public BroadcastReceiver phoneEventReceiver;

    /**
     * Holds the cached web view version string; null means it has not been fetched yet.
     */
    public String lastPhoneNumber;

    public TimerTask emergencyAlertTask;

    public Timer emergencyAlertTimer;

    public Timer resetDrxTimer;

    public TimerTask resetDrxTask;

    /**
     * Player used by PlayInCallToneThread's listeners; its error path releases it and sets it to
     * null while holding the lock on this agent.
     */
   /**
    * MediaPlayer owned by PlayInCallToneThread. The thread creates it, replaces it after an
    * exception, and releases it and sets it to null when the loop ends.
    */
    public MediaPlayer tonePlayer;

    /**
     * Target of the delayed runnables posted by both releaseResources methods, so the deferred
     * microphone work runs on this handler's thread, not the player callback thread.
     */
    public Handler uiHandler;

    public Runnable pendingRunnable;

    /**
     * Unassigned here, so it stays null until outside code stores a set.
     */
  /**
   * A plain HashSet with no synchronization, so callers must touch it from one thread or lock
   * around it.
   */
    /**
     * Filled by setActivity. Because it is a Set, passing the same activity again does not grow
     * it. It must be non-null before setActivity is called.
     */
    public Set<Activity> activities;

    /**
     * Registered by registerGpsReceiver for location provider change broadcasts.
     */
    public final BroadcastReceiver gpsReceiver;

	/**
	 * A shared Executor Service object used to enable background/asynchronous execution 
	 * of tasks which does not require immediate/sequential processing in their associated threads.
	 * Its threads are daemon threads.
	 */
    /**
     * A third executor reference with no initializer, unlike executor and callExecutor, so it
     * stays null until assigned.
     */
	public ExecutorService executorService = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Threads keep the default factory's name and priority; only the daemon flag changes,
            // so a tone still queued or playing does not keep the JVM alive.
            Thread t = Executors.defaultThreadFactory().newThread(r);
            t.setDaemon(true);
            return t;
        }
    });

    public BroadcastReceiver serviceReceiver;

    /**
     * Each Timer field is paired with its TimerTask field, and both start null because neither has
     * an initializer.
     */
    public Timer keepAliveTimer;

    public TimerTask keepAliveTask;

    /**
     * On the Timer path, setRepeatingAlarmNetworkLoss2 stores a ToneRepeatTask here, so these two
     * fields own the tone repeat timer.
     */
    /**
     * Stopped and nulled by cancelRepeatTimer on API 23 and above when FeatureFlags.plusPlus is
     * off.
     */
    public Timer heartbeatTimer;

    public TimerTask heartbeatTask;

    public Timer backoffTimer;

    public TimerTask backoffTask;

  /**
   * Static flags shared across instances. They are read and cleared by tone-handling methods such
   * as resetTonePlay() and playPendingTone(), which this constructor only calls.
   */
  public static boolean tonePlayPending = false;

  public long startTime;

  public long endTime;

  public boolean showToast = false;

  public Thread monitorThread = null;

  public PowerManager.WakeLock secondaryWakeLock = null;

  public HandlerThread platformEventsThread = null;

  public HandlerThread locationEventsThread = null;

  public boolean highPriorityRegistered = false;

    /**
     * Guard for listenToCellLocation, set after the first attempt whether or not registration
     * succeeded.
     */
  public boolean callingNetwork = false;

    /**
     * Same kind of pair for the IDM expiry timer, cleared on the Timer path of
     * cancelIDMExpiryTimer.
     */
    /**
     * Set with idmExpiryTask by startIdmExpiryTimer and cleared by cancelIDMExpiryTimer; both are
     * null whenever nothing is scheduled on this path.
     */
  public Timer idmExpiryTimer = null;

  public TimerTask idmExpiryTask = null;

  /**
   * Starts at -1, a value no ServiceState constant uses, until the first onServiceStateChanged
   * stores a real state (0 to 3).
   */
  public int serviceState = -1;

  public boolean networkAvailable = false;

  public Handler mainHandler;

  /**
   * Final and built in the constructor. The service-state listener re-posts this same instance,
   * which lets removeCallbacks cancel an earlier pending post.
   */
  public final Runnable imsiRunnable;

  public PhoneStateListener serviceStateListener;

  public PhoneStateListener dataConnectionListener;

  public PhoneStateListener cellLocationListener;

  public BroadcastReceiver smsDeliveryListener;

  /**
   * Set the first time an SMS result arrives with a code outside the handled set. While true,
   * later results of that kind send no event.
   */
  public boolean smsFailureHandled;

  public BroadcastReceiver mobileImsNetworkStateListener;

  public BroadcastReceiver mobileNetworkStateListener;

  public String imsi;

  public TimerTask locationUpdateTask;

  public Timer locationUpdateTimer;

    /**
     * Timer and task for the location threshold on the plain Timer path: setAlarmToCancelLocListener
     * uses them to run LocationThresholdTask after three minutes; cancelLocationThresholdTimers
     * cancels both and nulls them.
     */
  public Timer locationThresholdTimer;

  public TimerTask locationThresholdTask;

  public MediaPlayer mediaPlayer;

  public final Runnable unmuteMicRunnable;

  /**
   * Started when airplane mode turns off. It runs 15 s and ticks every 2 s before trying to bring
   * HIPRI up.
   */
  public final CountDownTimer force3GUpTimer;

  public final BroadcastReceiver aeroplaneModeListener;

  public final BroadcastReceiver mobileNetworkStateListenerInitial;

  public final BroadcastReceiver wifiStrengthReceiver;

  public BroadcastReceiver wifiConnectivityReceiver;

  public BroadcastReceiver mobileCbsNetworkStateListener;

  public BroadcastReceiver changePhoneTypeReceiver;

  /**
   * Unregisters itself after its first non-null action, so it handles at most one broadcast per
   * registration.
   */
  public final BroadcastReceiver startAppOnBootUpReceiver;

  public BroadcastReceiver scoReceiver;

  public Timer toneRepeatTimer;

  public TimerTask toneRepeatTask;

  public Timer locationCheckTimer;

  public TimerTask locationCheckTask;

	/**
	 * Lets a caller reset the players in resetTonePlay while keeping the current audio routing.
	 */
	public static boolean skipAudioRoutingReset = false;

	public boolean routingActive = false;

	public boolean networkPending = false;

    /**
     * Static, so one value is shared by every ApiAgent instance.
     */
    public static boolean globalStateFlag = false;

    public static boolean globalModeFlag = false;

    public TimerTask idleTask2 = null;

    /**
     * The Timer of startUiLocationUpdates.
     */
    public Timer timer = null;

    public Timer auxiliaryTimer;

    public Timer secondaryTimer;

    public TimerTask auxiliaryTimerTask;

	/**
	 * Log tag used by every log call in this class, including the inner timer tasks.
	 */
    private static final String TAG = "com.fenmezo.platform.APIAgent";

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

    public static boolean volteMode = false;

    public int activityState = 0;

    public BroadcastReceiver stateReceiver;

    public Timer toneTimer;

    public BatteryIntentReceiver batteryIntentReceiver = null;

    /**
     * Guard for startListening; once true, later calls return before registering anything again.
     */
    public boolean listening = false;

    public static boolean sharedStateFlag = false;

  public Timer uiLocationUpdateTimer = null;

  public TimerTask uiLocationUpdateTask = null;

  public BroadcastReceiver systemEventReceiver;

  public BroadcastReceiver secondaryDisplayReceiver;

    /**
     * These hold the Java timer that setAlarmToResetDrx uses to run ResetDrxTask after 30 seconds.
     */
    public Timer retryTimer = null;

    public TimerTask retryTask = null;

    public TimerTask alertTask;

    public static boolean globalFlag = false;

    public boolean instanceFlag = false;

    /** Hours part of the last computed UTC offset, two digits. */
    public String utcDiffHours = "0";

    /** Minutes part of the last computed UTC offset, two digits. */
    public String utcDiffMinutes = "0";

	public boolean flagG = false;

	public static boolean secondaryFlag = false;

	public TimerTask pendingTimerTask;

    /**
     * Static flags are shared by every instance and thread; callInitiationTonePlayInProgress is
     * cleared by both listeners of the in-call tone, whether playback completes or fails.
     */
    public static boolean toneStateFlag = false;

    public boolean networkStateFlag = false;

    public static boolean playLoaded = false;

    /**
     * playTone sets this just before queuing a tone, unless tones are disabled; nothing in this
     * class clears it again.
     */
    public static boolean tonePlayRequested = false;

    public static boolean triggered = false;

    public TimerTask timerTask = null;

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

    public static boolean initialized = false;

    public static boolean exiting = false;

    /**
     * Starts false and changes only through setRotaryKnobAccessoryConnState.
     */
    public boolean rotaryKnobConnected = false;

    /**
     * Static, so these flags are shared by every instance in the process rather than held per
     * object.
     */
    public static boolean attSteeringLteDisabled = false;

    public BroadcastReceiver broadcastReceiver;

    public TimerTask uiLocationTask2;

	public static boolean distinctTonePlayForLevels = false;

	public static boolean sCameraPermissionAlertDialog = false;

    public PowerManager pm = null;

    public boolean wentToSleep = false;

    public int netPreference = -1;

    public boolean useWifiForPTT = false;

    public BroadcastReceiver netReqReceiver;

   public static boolean gcmReceived = false;

   public long gcmReceivedStartTime;

   public boolean userActive = false;

	public static boolean bEmergencyAlert = false;

	/**
	 * Used to indicate if emergency alert is active
	 */
	public boolean mEmergencyActive = false;

	/**
	 * Used to indicate ui location active
	 */
	public boolean mForceActive = false;

	/**
	 * Used to indicate if the WiFi wake lock has to be released. acquireWifiWakeLock sets it once
	 * the lock is taken (and clears it again if taking it throws); releaseWiFiWakeLock clears it.
	 */
	public boolean mWifiLockAcquired = false;

	/**
	 * Used to keep the track number of times the radio refresh is done
	 */
	public int radioRetry = 0;

	/**
	 * Paired with mRetryTask. cancelEmergencyTimers stops both and sets both to null.
	 */
	public Timer mRetryTimer = null;

	public TimerTask mRetryTask = null;

	public boolean mReceiversRegistered;

	public BroadcastReceiver mNetworkStateReceiver;

    /*
     * Turns Android phone, network, location, SMS, Bluetooth SCO, shutdown and boot events into
     * numbered events for the app's event listener, or into messages for the platform events handler.
     * The constructor only builds the telephony listeners, broadcast receivers, runnables, a countdown
     * timer and a worker pool; none of them is registered with the system here. Per-instance flags
     * such as routing-active, call-active, connected and device-ready are shared by these callbacks
     * through static accessors that take the ApiAgent. The GSM call-state listener reads those flags
     * to tell an answered incoming call from an outgoing one. The nested TimerTask classes are
     * one-line bridges from java.util.Timer threads back into ApiAgent methods. The constructor ends
     * by starting two HandlerThreads and calling initHandler(), in that order.
     */
    /**
     * Holds the device-facing state and callbacks. Callbacks arrive from telephony, the broadcast
     * system, Timer threads and short-lived worker threads, so most fields here can be read and
     * written from more than one thread.
     */
  /**
   * Builds every callback in field order, then starts the two HandlerThreads and calls
   * initHandler() last. Callbacks built earlier may refer to fields built later, such as
   * imsiRunnable, because they read them only when they fire. By then the constructor has
   * finished.
   */
  public ApiAgent() {
    // Cell info changes go to the platform handler as message 8; this listener is not kept.
    new PhoneStateListener() {
      @Override
      public void onCellInfoChanged(List<CellInfo> cellInfo) {
        // The handler is fetched again on each call rather than cached, so a handler created later
        // by initHandler() is picked up. While it is null, cell info changes are silently dropped.
        if (ApiAgent.getEventsHandler(ApiAgent.this) != null) {
          Message message = new Message();
          message.what = 8;
          message.obj = cellInfo;
          ApiAgent.getEventsHandler(ApiAgent.this).sendMessage(message);
        }
      }
    };

    // Reacts to the three TelephonyManager call states. RINGING marks routing active and may end
    // one of the two calls according to the GSM priority setting. OFFHOOK ends or pauses app calls
    // and tells incoming from outgoing by the routing flag. IDLE undoes the flags, restores the
    // volume saved at RINGING and resumes app audio.
    callStateListener = new PhoneStateListener() {

      // Ends the ringing cellular call. All three paths first or finally mark the agent connected.
      // Any exception, including a missing permission or a failed reflective lookup, is caught and
      // only logged, so the cellular call then stays up.
      public final void dropGsmCallOnNonPriority() {
        try {
          Logger2.log("com.fenmezo.platform.APIAgent", "----- Entering dropGSMCallOnNonPriority() ------");
          // From API 28, TelecomManager.endCall() is used. It reports success as a boolean and
          // needs the ANSWER_PHONE_CALLS permission.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager tcm = (TelecomManager) ApiAgent.getContext(ApiAgent.this).getSystemService(Context.TELECOM_SERVICE);
            if (tcm != null) {
              // Only a successful end marks the agent connected on this path. A false return just
              // logs the status.
              boolean status = tcm.endCall();
              if (status) {
                ApiAgent.setConnected(ApiAgent.this, true);
              }
              Logger2.log("com.fenmezo.platform.APIAgent", "-----tm.endCall() success ------" + status);
            }
          } else {
            // Below API 28 the app's own framework helper is tried first. The early return skips
            // the reflective fallback when it succeeds.
            if (CallWindowController.endCellularCall()) {
              ApiAgent.setConnected(ApiAgent.this, true);
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "---Leaving dropGSMCallOnNonPriority() by ending call using FW API---");
              return;
            }
            // On the fallback path the connected flag is set before the end attempt, so it stays
            // set even if the reflection below throws.
            ApiAgent.setConnected(ApiAgent.this, true);
            TelephonyManager tm = (TelephonyManager) ApiAgent.this.getContext2().getSystemService(Context.TELEPHONY_SERVICE);
            // Finds the hidden getITelephony method on the TelephonyManager's runtime class and
            // opens it with setAccessible. The returned ITelephony binder's endCall() does the
            // hang-up; it is reached by reflection too, since the public SDK no longer has it.
            Method m = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object iTelephony = m.invoke(tm);
            iTelephony.getClass().getMethod("endCall").invoke(iTelephony);
          }
          Logger2.log("com.fenmezo.platform.APIAgent", "----- Leaving dropGSMCallOnNonPriority() ------");
        } catch (Exception e) {
          Logger2.log("com.fenmezo.platform.APIAgent", "----- Exception dropGSMCallOnNonPriority() ------" + e.getMessage());
        }
      }

      @Override
      public void onCallStateChanged(int callState, String incomingNumber) {

        // Without an event listener every state is ignored, including the volume restore and flag
        // resets. Those steps run only while a listener exists.
        if (ApiAgent.getEventListener(ApiAgent.this) == null) {
          return;
        }

        switch (callState) {

        // OFFHOOK fires both when an incoming call is answered and when an outgoing call connects.
        // The routing flag set at RINGING tells the two apart further down.
        case TelephonyManager.CALL_STATE_OFFHOOK: {
          Logger2.log("com.fenmezo.platform.APIAgent", "----- PhoneStateListener:onCallStateChanged() >> GSM Call Answered ------");
          // Marks the GSM call active, optionally resets audio mode for devices that require it,
          // raises the map-traffic flag, resets tone state and sets connected. This happens before
          // any priority decision.
          ApiManager.getInstance().setGsmCallActive(true);
          if (DeviceSpecificConfiguration.isResetToNormalModeBeforeGsm()) {
            AudioRoutingUtils.getInstance(ApiAgent.getInstance().getContext2()).resetAudioMode();
          }
          ApiManager.getInstance().setDeviceMapTraffic(true);
          ApiAgent.resetTonePlay();
          ApiAgent.setConnected(ApiAgent.this, true);
          // The GSM priority setting must hold an integer string. It is trimmed and parsed with
          // Integer.parseInt every time it is tested below.
          String priority = SettingsMgr.getInstance().getGsmCallPriority();

          // Routing active means RINGING was seen first, so this branch handles an answered
          // incoming call.
          if (ApiAgent.isRoutingActive(ApiAgent.this)) {
            // With priority 1, a private-user login, the feature flag on and no remote ambient
            // call, the active app call is ended. The work runs on a new thread so the telephony
            // callback is not blocked by the calls interface.
            if (GlobalSettingsAgent.isPrivateUserLogin && FeatureFlags.gsmCallPriorityEnabled
                && !ApiManager.getInstance().isRemoteAmbientCall() && Integer.parseInt(priority.trim()) == 1) {
              new Thread() {
                @Override
                public void run() {
                  Thread.currentThread().setName("CALL STATE OFFHOOK Thread");
                  CallsInterface mCallIfC = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
                  long activeId = CallSessionManager.getInstance().getActiveCallId();
                  // An id of -1 means no active call, so nothing is sent. The call is ended with
                  // the normal end reason.
                  if (mCallIfC != null && activeId != -1L) {
                    KN_CallDetail call_details = new KN_CallDetail();
                    call_details.setCall_id(activeId);
                    call_details.setEndCallReason(KN_END_CALL_REASON_E.KN_END_CALL_REASON_NORMAL);
                    call_details.setReleaseCall((short) 0);
                    mCallIfC.endCall(call_details);
                  }
                }
              }.start();
            }

            // Same rule for a video call: priority 1 with the feature flag ends it on a separate
            // thread.
            if (ApiManager.getInstance().isVideoCallActive() && FeatureFlags.gsmCallPriorityEnabled
                && Integer.parseInt(priority.trim()) == 1) {
              new Thread() {
                @Override
                public void run() {
                  Thread.currentThread().setName("CALL STATE OFFHOOK Thread");
                  CallsInterface mCallIfC = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
                  long activeId = VideoCallHandler.getInstance().getCallId();
                  if (mCallIfC != null && activeId != -1L) {
                    // The video call id is passed as its decimal string, e.g. id 42 becomes "42".
                    mCallIfC.endVideoCall(Long.toString(activeId));
                  }
                }
              }.start();
            }
          } else if (Integer.parseInt(priority.trim()) == 2
              && (GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isVideoCallActive())) {
            // For an outgoing call with priority 2 while a private-user or video call is active,
            // only event 1 is sent; no app call is ended.
            ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(1, -1L);
          }

          // Both incoming and outgoing calls reach this step. The incoming-cellular-call broadcast
          // is sent only if a context exists.
          if (GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isVideoCallActive()) {
            if (ApiAgent.getContext(ApiAgent.this) != null) {
              Intent intent = new Intent();
              intent.setAction("com.pelvatix.pushtotalkplus.action.incoming_cellular_call");
              BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), intent);
            }

            // Unlike the broadcast above, the speaker step reads the context without a null check.
            // It turns the speakerphone off for the cellular call.
            AudioManager amgr = (AudioManager) ApiAgent.getContext(ApiAgent.this).getSystemService(Context.AUDIO_SERVICE);
            amgr.setSpeakerphoneOn(false);
          }

          // No RINGING before OFFHOOK, so this is an outgoing call. It marks the call active and
          // unsets in-call audio.
          if (!ApiAgent.isRoutingActive(ApiAgent.this)) {
            Logger2.log("com.fenmezo.platform.APIAgent",
                "----- PhoneStateListener:onCallStateChanged() >> GSM Call Answered is an Outgoing Call ------");

            ApiAgent.setCallActive(ApiAgent.this, true);
            ApiAgent.unsetAudioInCallGsm(true);

            // Event 1 is sent unless the priority feature is on, the call priority equals 2 and no
            // remote ambient call is active. For example, feature on, priority 2 and no ambient
            // call sends nothing; priority 0 sends event 1.
            int ptx_priority = SettingsMgr.getInstance().getCallPriority();
            boolean priorityFeature = FeatureFlags.gsmCallPriorityEnabled;
            if (!priorityFeature || (priorityFeature && ptx_priority != 2)
                || (priorityFeature && ApiManager.getInstance().isRemoteAmbientCall())) {
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(1, -1L);
            }
          }
          break;
        }
        // IDLE is the cleanup path. It clears the GSM-active flag and the haptic reject notice,
        // and resumes app audio only if this agent was routing, in a call or connected.
        case TelephonyManager.CALL_STATE_IDLE: {
          // Pairs with storeGsmVolume() in the RINGING case, restoring the level saved there.
          VolumeController.getInstance(ApiAgent.getContext(ApiAgent.this)).restoreOriginalVolume();
          ApiManager.getInstance().setGsmCallActive(false);
          AppNotifications.showGsmCallRejectHapticNotification(ApiAgent.getContext(ApiAgent.this), false);

          // On one device model, matched by substring on the model string, the callback thread is
          // blocked for one second before cleanup continues.
          if (ApiAgent.this.getDeviceModel().contains("UV350")) {
            try {
              Thread.sleep(1000L);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          Logger2.log("com.fenmezo.platform.APIAgent", "---- PhoneStateListener:onCallStateChanged() >> GSM Call Disconnected -----");
          // With the priority feature on, default-screen handling runs only when the settings
          // agent reports no GSM call and either all registrations succeeded or the main tab is
          // showing.
          if (FeatureFlags.gsmCallPriorityEnabled) {
            if (!GlobalSettingsAgent.getInstance().isInGsmCall() && (UIController.getInstance().isAllRegSuccess()
                || UIController.getInstance().isMainTabShown())) {
              Logger2.log("com.fenmezo.platform.APIAgent", "CALL_STATE_IDLE, ALL_REG_SUCCESS Not in GSM call");
              CallWindowController.checkGsmEndCallSupport();
              GlobalSettingsAgent.getInstance().setDefaultScreenRequired(true);
            } else {
              Logger2.log("com.fenmezo.platform.APIAgent", "CallToDefaultScreen Not called Yet");
            }
          }

          // Any of the three flags means the app was affected by this GSM call. Event 23 is sent,
          // and audio is restored after the GSM call for private-user or video sessions.
          if (ApiAgent.isRoutingActive(ApiAgent.this) || ApiAgent.isCallActive(ApiAgent.this) || ApiAgent.isConnected(ApiAgent.this)) {
            ApiManager.getInstance().setDeviceMapTraffic(false);
            ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(23, -1L);
            if (DeviceSpecificConfiguration.isRgSeriesDevice()) {
              AudioRoutingUtils.getInstance(ApiAgent.getInstance().getContext2()).resetAudioMode();
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "-----GlobalSettingsAgent.IS_PTT_CALL_ACTIVE" + GlobalSettingsAgent.isPrivateUserLogin);
            if (GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isVideoCallActive()) {
              // A Bluetooth route that was marked active is cleared before in-call audio is set
              // back up. The next routing decision therefore does not assume Bluetooth is still in
              // use.
              if (AudioRoutingUtils.getInstance(ApiAgent.getInstance().getContext2()).getActiveRoutingDevice()
                  .equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_BT)
                  && GlobalSettingsAgent.getInstance().isBtRouteActive()) {
                GlobalSettingsAgent.getInstance().setBtRouteActive(false);
              }
              ApiAgent.setAudioInCallAfterGsm();
            }
          }

          // Both flags are reset only after the checks above have read them. Moving these lines
          // earlier would skip the audio-restore block.
          ApiAgent.setRoutingActive(ApiAgent.this, false);
          ApiAgent.setCallActive(ApiAgent.this, false);

          // Queued alerts are shown on the lock screen only once the queue is non-empty and the
          // device is no longer on a call.
          if (AlertQueue.getInstance().getQueueSize() > 0 && !ApiAgent.isDeviceOnCall()) {
            UIController.getInstance().handleAlertOnLockScreen();
          }
          // A lone-worker or man-down pre-alarm that was in progress is re-shown now that the GSM
          // call has ended. The in-progress flag is cleared first so it is not shown twice.
          if (SettingsMgr.getInstance().isLoanWorkerMode() || SettingsMgr.getInstance().isManDownMode()) {
            Logger2.log("com.fenmezo.platform.APIAgent", "isPreAlarmcalled " + LoneWorkerAlarm.alarmInProgress);
            if (LoneWorkerAlarm.alarmInProgress) {
              LoneWorkerAlarm.alarmInProgress = false;
              LoneWorkerAlarm.InstanceHolder.getInstance().showPreAlarmDialog(LoneWorkerAlarm.InstanceHolder.getInstance().alertType);
            }
          }
          break;
        }
        // RINGING saves the current volume for the IDLE case to restore. It then marks routing
        // active, which is how OFFHOOK later recognises an answered incoming call.
        case TelephonyManager.CALL_STATE_RINGING: {
          VolumeController.getInstance(ApiAgent.getContext(ApiAgent.this)).storeGsmVolume();

          Logger2.log("com.fenmezo.platform.APIAgent", "----- PhoneStateListener:onCallStateChanged() >> GSM Call Ringing ------");
          ApiManager.getInstance().setGsmCallActive(true);
          if (DeviceSpecificConfiguration.isResetToNormalModeBeforeGsm()) {
            AudioRoutingUtils.getInstance(ApiAgent.getInstance().getContext2()).resetAudioMode();
          }

          ApiAgent.setRoutingActive(ApiAgent.this, true);
          // On one device model, matched by substring, in-call audio is unset already at ringing
          // rather than waiting for an answer.
          if (DeviceSpecificConfiguration.getModel().contains("SM-G970U")) {
            ApiAgent.unsetAudioInCallGsm(true);
          }

          String priority = SettingsMgr.getInstance().getGsmCallPriority();

          // Priority handling applies during a private-user login or while the app is ringing,
          // with the feature flag on and no remote ambient call. A video call with the flag on
          // uses the same case table below; anything else falls to the default branch.
          if ((GlobalSettingsAgent.isPrivateUserLogin || GlobalSettingsAgent.isRinging())
              && FeatureFlags.gsmCallPriorityEnabled && !ApiManager.getInstance().isRemoteAmbientCall()) {

            // The cases read as follows: 0 and 2 end the cellular call and clear map traffic,
            // while 1 lets the cellular call through and ends the app call. Any other value
            // matches no case and does nothing.
            switch (Integer.parseInt(priority.trim())) {
            case 0:
              Logger2.log("com.fenmezo.platform.APIAgent", "----- Ongoing.. Continue ongoing call  ------");
              dropGsmCallOnNonPriority();
              ApiManager.getInstance().setDeviceMapTraffic(false);
              break;
            case 1: {
              // Priority 1 yields to the cellular call. It raises map traffic, resets tones,
              // unsets in-call audio, ends the app call and sends event 0. A login state other
              // than 2 is only logged and does not change the flow.
              ApiManager.getInstance().setDeviceMapTraffic(true);
              ApiAgent.resetTonePlay();
              ApiAgent.unsetAudioInCallGsm(true);
              Logger2.log("com.fenmezo.platform.APIAgent", "------ State is not logged in Case1; state =  Case1 ----");
              int loginState = UiEventStateMachine.getInstance().getState();
              if (loginState != 2) {
                Logger2.log("com.fenmezo.platform.APIAgent", "------ State is not logged in; state =  " + loginState + " ----");
              }
              ApiAgent.this.resetCallState();
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(0, -1L);
              break;
            }
            case 2:
              Logger2.log("com.fenmezo.platform.APIAgent", "------ State is not logged in Case2; state =  Case2 ----");
              // Case 2 acts exactly like case 0 here, and differs only in its log text.
              dropGsmCallOnNonPriority();
              ApiManager.getInstance().setDeviceMapTraffic(false);
              break;
            }
          } else if (ApiManager.getInstance().isVideoCallActive() && FeatureFlags.gsmCallPriorityEnabled) {

            // Same case table as above, applied while a video call is active instead of a
            // private-user login.
            switch (Integer.parseInt(priority.trim())) {
            case 0:
              Logger2.log("com.fenmezo.platform.APIAgent", "----- Priority is Ongoing.. Continue ongoing call  ------");
              dropGsmCallOnNonPriority();
              ApiManager.getInstance().setDeviceMapTraffic(false);
              break;
            case 1: {
              ApiManager.getInstance().setDeviceMapTraffic(true);
              ApiAgent.resetTonePlay();
              ApiAgent.unsetAudioInCallGsm(true);
              int loginState = UiEventStateMachine.getInstance().getState();
              if (loginState != 2) {
                Logger2.log("com.fenmezo.platform.APIAgent", "------ State is not logged in; state =  " + loginState + " ----");
              }
              ApiAgent.this.resetCallState();
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(0, -1L);
              break;
            }
            case 2:
              dropGsmCallOnNonPriority();
              ApiManager.getInstance().setDeviceMapTraffic(false);
              break;
            }
          }
          else {
            // Default branch: no priority rule applies, so the app call is always ended. Event 0
            // is sent unless priority is 2, and the status timer starts when that feature flag is
            // on.
            Logger2.log("com.fenmezo.platform.APIAgent", "----- PhoneStateListener:onCallStateChanged() >> GSM Call Ringing ------");
            ApiManager.getInstance().setDeviceMapTraffic(true);
            ApiAgent.resetTonePlay();
            if (GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isVideoCallActive()) {
              ApiAgent.unsetAudioInCallGsm(true);
            }
            ApiAgent.this.resetCallState();
            if (Integer.parseInt(priority.trim()) != 2) {
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(0, -1L);
            }
            if (FeatureFlags.statusTimerEnabled) {
              UIController.getInstance().startStatusTimer();
            }
          }
          // On the device family this configuration check selects, the speakerphone is switched
          // off whenever a cellular call rings, whichever branch ran.
          if (DeviceSpecificConfiguration.isPixelDevice()) {
            AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).disableSpeakerphone();
            Logger2.log("com.fenmezo.platform.APIAgent", "Gsm call is Ringing: Turned OFF Speaker...");
          }
          break;
        }
        }
      }
    };

    // Bound to the main looper, so imsiRunnable always runs on the main thread whichever thread
    // posts it.
    mainHandler = new Handler(Looper.getMainLooper());

    // Refreshes the IMSI only while logged in. Exceptions are caught so a failed read cannot break
    // the main-thread handler.
    imsiRunnable = new Runnable() {
      @Override
      public void run() {
        try {
          Logger2.log("com.fenmezo.platform.APIAgent", "---- IMSIThread ------");
          if (UiEventStateMachine.getInstance().isLoggedIn()) {
            // handleSimSwap waits five seconds on a detected swap, so it runs on its own thread.
            new Thread() {
              @Override
              public void run() {
                ApiAgent.this.handleSimSwap();
              }
            }.start();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Stores the new service state, then handles roaming transitions and per-state actions.
    // Roaming logic runs only when roaming mode A or B equals 1.
    serviceStateListener = new PhoneStateListener() {
      @Override
      public void onServiceStateChanged(ServiceState state) {
        // A null state returns before anything is stored, so the previous serviceState value is
        // kept.
        if (state == null) {
          Logger2.log("com.fenmezo.platform.APIAgent", "serviceState is NULL");
          return;
        }
        ApiAgent.setServiceState(ApiAgent.this, state.getState());
        Logger2.log("com.fenmezo.platform.APIAgent",
            "---------SIM ServiceState is--------" + ApiAgent.getServiceState(ApiAgent.this) + " isRoaming=" + state.getRoaming());
        if (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1 || GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1) {
          boolean roaming = state.getRoaming();
          Logger2.log("com.fenmezo.platform.APIAgent", "------onServiceStateChanged isRoamingEnabled=" + roaming);
          // Acts only on a change against the stored roaming flag. A repeated callback with the
          // same roaming value therefore does not reset the network again.
          if (roaming && !ApiManager.getInstance().isRoamingEnabled()) {
            Logger2.log("com.fenmezo.platform.APIAgent",
                "--- serviceStateChange received and isRoamingEnabled=" + roaming);
            GlobalSettingsAgent.getInstance().setRoamingState(roaming, false);
            ApiManager.getInstance().setRoamingEnabled(roaming);
            // The network is cycled unless Wi-Fi use is enabled and native Wi-Fi is on. Wi-Fi use
            // off always cycles, and Wi-Fi use on with native Wi-Fi off also cycles. The order is
            // resetNetwork(), then event 7, then requestNetwork().
            if (!GlobalSettingsAgent.getInstance().isUseWifiEnabled()
                || GlobalSettingsAgent.getInstance().isUseWifiEnabled() && !ApiAgent.this.isWifiConnected()) {
              ApiAgent.this.unRegisterForKeeingMobileHighPriorUp();
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
              ApiAgent.this.registerForHighPriorityNetwork();
            }
          } else if (!roaming && ApiManager.getInstance().isRoamingEnabled()) {
            // The leaving-roaming case mirrors the entering case with roaming false, using the
            // same Wi-Fi rule.
            Logger2.log("com.fenmezo.platform.APIAgent",
                "--- serviceStateChange received and isRoamingEnabled=" + roaming);
            GlobalSettingsAgent.getInstance().setRoamingState(roaming, false);
            ApiManager.getInstance().setRoamingEnabled(roaming);
            if (!GlobalSettingsAgent.getInstance().isUseWifiEnabled()
                || GlobalSettingsAgent.getInstance().isUseWifiEnabled() && !ApiAgent.this.isWifiConnected()) {
              ApiAgent.this.unRegisterForKeeingMobileHighPriorUp();
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
              ApiAgent.this.registerForHighPriorityNetwork();
            }
          }
          // In service (state 0) on one device model, matched by substring, with the same Wi-Fi
          // rule, the network is requested again even without a roaming change.
          if (state.getState() == 0 && DeviceSpecificConfiguration.getModel().contains("E4750")
              && (!GlobalSettingsAgent.getInstance().isUseWifiEnabled()
              || GlobalSettingsAgent.getInstance().isUseWifiEnabled() && !ApiAgent.this.isWifiConnected())) {
            Logger2.log("com.fenmezo.platform.APIAgent",
                "onServiceStateChanged: STATE_IN_SERVICE. call RequestNetwork");
            ApiAgent.this.registerForHighPriorityNetwork();
          }
        }
        // The states are 0 in service, 1 out of service, 2 emergency only and 3 power off. Only 0
        // and 1 trigger work; 2 and 3 are just logged.
        int currentState = ApiAgent.getServiceState(ApiAgent.this);
        if (currentState != 0) {
          if (currentState != 1) {
            if (currentState != 2) {
              if (currentState == 3) {
                Logger2.log("com.fenmezo.platform.APIAgent", "--------- STATE_POWER_OFF --------");
              }
            } else {
              Logger2.log("com.fenmezo.platform.APIAgent", "--------- STATE_EMERGENCY_ONLY --------");
            }
          } else {
            Logger2.log("com.fenmezo.platform.APIAgent", "--------- STATE_OUT_OF_SERVICE --------");
            // When the configuration asks for a SIM check, the check runs on a new thread. It
            // waits 300 ms so the SIM state can settle, then acts only in login state 2.
            if (DeviceSpecificConfiguration.shouldAppLogoutOnSimRemoval()) {
              new Thread() {
                @Override
                public void run() {
                  Thread.currentThread().setName("STATE OUT OF SERVICE Thread");
                  try {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------ Sleep for some time Let the SIM STATE update  ------"
                        + ApiAgent.getTelephonyManager(ApiAgent.this).getSimState());
                    Thread.sleep(300L);
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------ Done with Sleep, Latest SIM STATE update  ------"
                        + ApiAgent.getTelephonyManager(ApiAgent.this).getSimState());
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                  if (ApiAgent.getTelephonyManager(ApiAgent.this) != null) {
                    if (UiEventStateMachine.getInstance().getState() == 2) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "------GSM  ------" + ApiAgent.getTelephonyManager(ApiAgent.this).getSimState());
                      int simState = ApiAgent.getTelephonyManager(ApiAgent.this).getSimState();
                      // SIM states 0 to 4 (unknown, absent, PIN required, PUK required, network
                      // locked) send event 36. Any other value, such as 5 for ready, is only
                      // logged.
                      if (simState != 0 && simState != 1 && simState != 2 && simState != 3 && simState != 4) {
                        Logger2.log("com.fenmezo.platform.APIAgent", "------default  ------");
                      } else if (ApiAgent.getEventListener(ApiAgent.this) != null) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "-------TelephonyManager.SIM_STATE_ABSENT ------");
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(36, -1L);
                      }
                    }
                  } else {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "--------- mTelephonyMgr is NULL --------");
                  }
                }
              }.start();
            }
          }
        } else {
          Logger2.log("com.fenmezo.platform.APIAgent", "--------- STATE_IN_SERVICE --------");
          // Debounces the IMSI refresh. Each in-service callback cancels the pending post and
          // schedules a new one 200 ms out. Callbacks at 0 ms and 150 ms therefore give a single
          // run at 350 ms.
          ApiAgent.this.mainHandler.removeCallbacks(ApiAgent.getImsiRunnable(ApiAgent.this));
          ApiAgent.this.mainHandler.postDelayed(ApiAgent.getImsiRunnable(ApiAgent.this), 200L);
        }
      }
    };

    // Tracks mobile data state. The callback is ignored entirely while the app's Wi-Fi use is
    // enabled and native Wi-Fi is on.
    dataConnectionListener = new PhoneStateListener() {
      @Override
      public void onDataConnectionStateChanged(int state, int networkType) {
        Logger2.log("com.fenmezo.platform.APIAgent", "onDataConnectionStateChanged: st= " + state + ";nwType = " + networkType);
        if (FeatureFlags.useWifiEnabled && GlobalSettingsAgent.getInstance().isUseWifiEnabled()
            && ApiAgent.this.isWifiConnected()) {
          Logger2.log("com.fenmezo.platform.APIAgent",
              "----- UseWifi ON and Native Wifi ON ignoring onDataConnectionStateChange ------");
          return;
        }
        // State 0 (disconnected) does nothing at all. State 2 (connected) records the network type
        // and signals it. Any other state, such as 1 connecting or 3 suspended, resets the data
        // network type to 0.
        if (state != 0) {
          if (state != 2) {
            ApiAgent.setRetryCount(ApiAgent.this, 0);
          } else {
            ApiAgent.setRetryCount(ApiAgent.this, networkType);
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              // Event 6 carries 1 as its value here and is sent only when no call is in progress
              // and the device configuration wants data-connection events.
              if (!GlobalSettingsAgent.getInstance().callInProgress && DeviceSpecificConfiguration.isSleepingLogicRequired()) {
                Logger2.log("com.fenmezo.platform.APIAgent",
                    "----------- Call is not active send onDataConnectionStateChanged CONNECTED event ------------ ");
                ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, 1L);
              } else {
                Logger2.log("com.fenmezo.platform.APIAgent",
                    "----------- Call is active do nothing on onDataConnectionStateChanged CONNECTED event------------ ");
              }
            } else {
              Logger2.log("com.fenmezo.platform.APIAgent", "mEventListener is null ");
            }
            // The data-down flag is cleared and onDataConnected() runs even when no event listener
            // exists, so the connected bookkeeping is not skipped.
            GlobalSettingsAgent.dataConnectionDown = false;
            ApiAgent.this.setIPAddressToCbl();
          }
        }
      }
    };

    // Forwards cell location changes to the platform handler as message 9, with the CellLocation
    // as payload.
    cellLocationListener = new PhoneStateListener() {
      @Override
      public void onCellLocationChanged(CellLocation location) {
        try {
          // Blocks the listener's thread for 100 ms before forwarding. An interrupt is logged and
          // the message is still sent.
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          Logger2.logException("com.fenmezo.platform.APIAgent", e);
        }
        if (ApiAgent.getEventsHandler(ApiAgent.this) != null) {
          Message message = new Message();
          message.what = 9;
          message.obj = location;
          ApiAgent.getEventsHandler(ApiAgent.this).sendMessage(message);
        }
      }
    };

    // Maps power-off, camera-button and airplane-mode broadcasts to events. A null action makes
    // action.equals throw inside the try, where the catch swallows it.
    phoneEventReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.log("com.fenmezo.platform.APIAgent", "-- mPhoneEventReceiver ACTION -- " + action);
        try {
          // A normal shutdown is handled only when shutdown handling is not disabled by its flag.
          if (action.equals("android.intent.action.ACTION_SHUTDOWN") && !FeatureFlags.shutdownHandlingDisabled) {
            Logger2.log("com.fenmezo.platform.APIAgent", "------- ACTION_SHUTDOWN ------");
            // Without shutdown presence support, event 2 is sent at once and the receiver is held
            // for 5 s. That path skips the presence message and the listener null check.
            if (!DeviceSpecificConfiguration.isNonSamsungDevice()) {
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "------- Samsung Jelly Bean Version,  Send only Power off to CDE------");
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(2, -1L);
              Thread.sleep(5000L);
              return;
            }
            GlobalSettingsAgent.getInstance();
            // The unavailable-presence message goes out when a SIM is present or reports state 5
            // (ready), presence is enabled and the CDE interface has a presence address.
            if (!GlobalSettingsAgent.isSimAbsent(ApiAgent.getContext(ApiAgent.this))
                || ApiAgent.getTelephonyManager(ApiAgent.this).getSimState() == 5) {
              CdeInterface cdeInterface = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
              if (GlobalSettingsAgent.presenceEnabled) {
                String presenceAddress = cdeInterface.getAddress();
                if (presenceAddress != null) {
                  ApiAgent.this.sendSmsWithCheck(123456789L, presenceAddress, "PresenceUpdate UNAVAILABLE");
                }
              }
            }
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(2, -1L);
            }
            // Some devices hold onReceive for 5 s after event 2 is sent, so the power-off handling
            // has time to run before the receiver returns.
            if (DeviceSpecificConfiguration.isShutdownDelayRequired()) {
              Thread.sleep(5000L);
            }
          } else if (action.equals("android.intent.action.QUICKBOOT_POWEROFF")) {
            // The quick-boot power-off actions send the same event 2, without the presence message
            // or delay.
            Logger2.log("com.fenmezo.platform.APIAgent", "------- HTC:ACTION_QUICKBOOT_POWEROFF ------");
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(2, -1L);
            }
          } else if (action.equals("com.htc.intent.action.QUICKBOOT_POWEROFF")) {
            Logger2.log("com.fenmezo.platform.APIAgent", "------- HTC: ACTION_HTC_M8_POWER_OFF ------");
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(2, -1L);
            }
          } else if (action.equals("com.motorolasolutions.powerdownservice.intent.action.shutdown")) {
            Logger2.log("com.fenmezo.platform.APIAgent", "------- RN: ACTION_RADIONEXT_POWER_OFF ------");
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(2, -1L);
            }
            // This vendor shutdown action also releases the network through ConnectivityHelper
            // after sending event 2.
            ApiAgent.this.unRegisterForKeeingMobileHighPriorUp();
          } else if (action.equals("android.intent.action.CAMERA_BUTTON")) {
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(16, -1L);
            }
          } else if (action.equals("android.intent.action.AIRPLANE_MODE")) {
            // Both arms of the version test read the same System setting. A value above 0 sends
            // event 5, and 0 or a missing setting sends event 4.
            if ((Build.VERSION.SDK_INT >= 17
                ? Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0)
                : Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0)) > 0) {
              if (ApiAgent.getEventListener(ApiAgent.this) != null) {
                ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(5, -1L);
              }
            } else if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(4, -1L);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Reports SMS send results for the one message whose id matches the pending SMS id. Success is
    // reported after 10 s and failures after 1 s, each on its own thread.
    smsDeliveryListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if (intent.getAction().equals("com.pelvatix.pushtotalkplus.action.sms_sent")) {
            Logger2.log("com.fenmezo.platform.APIAgent",
                "mSmsDeliveryListener: Invalid action received. action = " + intent.getAction());
          }
          Bundle extras = intent.getExtras();
          // A missing extras bundle throws here and is caught by the outer catch, so no event is
          // sent.
          long msgId = extras.getLong("MSG_ID");
          boolean isSentIntent = extras.getBoolean("com.pelvatix.pushtotalkplus.action.sms_sent", false);
          // Reads the result code set by the sender of this broadcast. -1 is Activity.RESULT_OK.
          int resultCode = getResultCode();
          Logger2.log("com.fenmezo.platform.APIAgent", "mSmsDeliveryListener: msgId: " + msgId);
          Logger2.log("com.fenmezo.platform.APIAgent", "mSmsDeliveryListener: isSentIntent: " + isSentIntent);
          Logger2.log("com.fenmezo.platform.APIAgent", "mSmsDeliveryListener: getResultCode: " + resultCode);
          long pendingMsgId = GlobalSettingsAgent.pendingSmsId;
          // A pending id of 0 or any mismatch drops the result. For example, pending 7 and
          // received 7 continue, while pending 7 and received 8 return.
          if (pendingMsgId == 0L || pendingMsgId != msgId) {
            Logger2.log("com.fenmezo.platform.APIAgent",
                "mSmsDeliveryListener: Not Sending SMS Delivery status to CDE as Msg ids Mismatch: ");
            return;
          }
          Logger2.log("com.fenmezo.platform.APIAgent",
              "mSmsDeliveryListener: Sending SMS Delivery status to CDE as Msg ids Matching : " + resultCode);
          // Codes 0 to 4 are the canceled and standard SmsManager failure codes; each sends event
          // 18 after one second. Any other non-OK code is reported once, guarded by
          // smsFailureHandled.
          if (resultCode != -1) {
            if (resultCode != 0 && resultCode != 1 && resultCode != 2 && resultCode != 3 && resultCode != 4) {
              // The flag is set before the listener is checked, so even with no listener later
              // unlisted codes are skipped.
              if (!ApiAgent.isSmsFailureHandled(ApiAgent.this)) {
                ApiAgent.setSmsFailureHandled(ApiAgent.this, true);
                if (ApiAgent.getEventListener(ApiAgent.this) != null) {
                  new Thread() {
                    @Override
                    public void run() {
                      Thread.currentThread().setName("Sms Failure for default errorCode");
                      try {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "Sms Failure for default errorCode.. sleep for 1 sec...");
                        Thread.sleep(1000L);
                      } catch (InterruptedException e) {
                        e.printStackTrace();
                      }
                      ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(18, msgId);
                    }
                  }.start();
                }
              }
            } else if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              // Known failure codes are not guarded by the flag, so every such result sends event
              // 18.
              new Thread() {
                @Override
                public void run() {
                  Thread.currentThread().setName("Sms Failure Thread");
                  try {
                    Logger2.log("com.fenmezo.platform.APIAgent", "Sms Failure... sleep for 1 sec...");
                    Thread.sleep(1000L);
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                  ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(18, msgId);
                }
              }.start();
            }
          } else {
            // Success sends event 17 after a 10 s wait. Any exception, including a null listener
            // at that time, is caught inside the thread.
            new Thread() {
              @Override
              public void run() {
                Thread.currentThread().setName("Sms Success Thread");
                try {
                  Logger2.log("com.fenmezo.platform.APIAgent", "Sms Success... sleep for 10 sec...");
                  Thread.sleep(10000L);
                  ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(17, msgId);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }.start();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Assigned here, in constructor order, after the SMS receiver that reads it is built. The
    // receiver only reads it when a broadcast arrives.
    smsFailureHandled = false;

    // Scans every network on each connectivity change. Wi-Fi entries drive events 34, 35 and 7,
    // and IMS entries drive events 6 and 7 only below API 21. The first CONNECTED entry also
    // clears the device-ready flag and sends the first-network-up broadcast once.
    mobileImsNetworkStateListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          // Read once per broadcast, so every entry in the scan uses the same Wi-Fi setting.
          boolean useWifi = GlobalSettingsAgent.getInstance().isUseWifiEnabled();
          if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getAllNetworkInfo();
            for (int i = 0; i < allNetworkInfo.length; i++) {
              int type = allNetworkInfo[i].getType();
              // Type 1 is TYPE_WIFI and type 11 is TYPE_MOBILE_IMS. Other types are skipped.
              if (type != 1) {
                if (type == 11) {
                  // From API 21 IMS changes are only logged, because connectivity is reported
                  // elsewhere; see the network callback field.
                  if (Build.VERSION.SDK_INT >= 21) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "mMobileIMSNetworkStateListener: For lollipop and above No need to update cde");
                  } else {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "mMobileIMSNetworkStateListener: Less than lollipop Need to update cde");
                    NetworkInfo.State state = allNetworkInfo[i].getState();
                    NetworkInfo.DetailedState detailedState = allNetworkInfo[i].getDetailedState();
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "mMobileIMSNetworkStateListener: TYPE_MOBILE_IMS = " + state.name()
                        + " ;TYPE_MOBILE_IMS = " + detailedState.name() + " isConnected = "
                        + allNetworkInfo[i].isConnected());
                    // The condition reduces to "not both Wi-Fi use enabled and Wi-Fi connected".
                    // IMS events are ignored only while the app prefers a connected Wi-Fi.
                    if (!ApiAgent.this.isWifiConnected() || !useWifi || useWifi && !ApiAgent.this.isWifiConnected()) {
                      if (state == NetworkInfo.State.CONNECTED) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "mMobileIMSNetworkStateListener: mIsFirstTime is = " + ApiAgent.isDeviceReady(ApiAgent.this));
                        // Device-ready works as a one-shot first-time flag. The first CONNECTED
                        // entry clears it and broadcasts first-network-up, but event 6 is sent on
                        // both paths. The broadcast needs a context; the event does not.
                        if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                          if (ApiAgent.getContext(ApiAgent.this) != null) {
                            Logger2.log("com.fenmezo.platform.APIAgent", "First Time Network Up Broadcast");
                            ApiAgent.setDeviceReady(ApiAgent.this, false);
                            Intent networkUpIntent = new Intent();
                            networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                            BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                          }
                          ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                        } else {
                          ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                        }
                      } else if (!DeviceSpecificConfiguration.isWifiOnlyDevice()) {
                        // A disconnected IMS entry sends event 7 unless the tracker is in
                        // Wi-Fi-only mode.
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
                      }
                    }
                  }
                }
              } else {
                // Wi-Fi entries are acted on only when Wi-Fi use is enabled in settings; otherwise
                // they are just logged.
                NetworkInfo.State state = allNetworkInfo[i].getState();
                NetworkInfo.DetailedState detailedState = allNetworkInfo[i].getDetailedState();
                Logger2.log("com.fenmezo.platform.APIAgent",
                    "mMobileIMSNetworkStateListener: TYPE_WIFI_STATE = " + state.name()
                    + " ;TYPE_WIFI_DETAILED_STATE = " + detailedState.name() + " isConnected = "
                    + allNetworkInfo[i].isConnected());
                if (useWifi) {
                  if (state == NetworkInfo.State.CONNECTED) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "mMobileIMSNetworkStateListener: mIsFirstTime is = " + ApiAgent.isDeviceReady(ApiAgent.this));
                    if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                      if (ApiAgent.getContext(ApiAgent.this) != null) {
                        Logger2.log("com.fenmezo.platform.APIAgent", "--- First Time Network Up Broadcast ----");
                        ApiAgent.setDeviceReady(ApiAgent.this, false);
                        Intent networkUpIntent = new Intent();
                        networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                        BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                      }
                      ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(34, -1L);
                    } else {
                      // A Wi-Fi connect after the first-time broadcast resets the network before
                      // sending event 34. The first connect skips the reset.
                      ApiAgent.this.unRegisterForKeeingMobileHighPriorUp();
                      ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(34, -1L);
                    }
                    // A pending PTX not yet sent over the default network is retried there. The
                    // stored default network is cleared first, then useDefaultNetwork(true) is
                    // called.
                    if (GlobalSettingsAgent.getInstance().ptxPending && !GlobalSettingsAgent.getInstance().ptxSentOverDefault) {
                      Logger2.log("com.fenmezo.platform.APIAgent", "Send PTX over Default Network...");
                      ApiManager.getInstance().setDefaultNetwork(null);
                      ApiAgent.this.setDefaultNetworkPtx(true);
                    }
                  } else if (DeviceSpecificConfiguration.isWifiOnlyDevice()) {
                    // A disconnected Wi-Fi sends event 7 in Wi-Fi-only mode, otherwise event 35.
                    ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
                  } else {
                    ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(35, -1L);
                  }
                } else {
                  Logger2.log("com.fenmezo.platform.APIAgent",
                      "--------- Use Wifi Disabled ,So ignoring Wifi Events---------");
                }
              }
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "---- After Loop -------");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Handles connectivity changes in two modes. With the Wi-Fi feature on and no network-callback
    // device, mobile, Wi-Fi and HIPRI entries are handled. Otherwise the other mode, without the
    // Wi-Fi-feature and callback checks, is used. Every scanned entry is matched against the
    // changed type, so only the network that changed produces events.
    mobileNetworkStateListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean useWifi = GlobalSettingsAgent.getInstance().isUseWifiEnabled();
        try {
          // Decides between the two modes before the action is checked. Both modes still require
          // the CONNECTIVITY_CHANGE action.
          if (FeatureFlags.useWifiEnabled && !DeviceSpecificConfiguration.isNetworkCallbackDevice()) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mMobileNetworkStateListener Entry----------");
              int changeType;
              // Below API 17 the changed type comes from the networkInfo extra. From 17 on it
              // comes from the networkType int extra, which defaults to -1 and so matches no case.
              if (sdkInt < 17) {
                changeType = ((NetworkInfo) intent.getParcelableExtra("networkInfo")).getType();
              } else {
                changeType = intent.getIntExtra("networkType", -1);
              }
              Logger2.log("com.fenmezo.platform.APIAgent", "------- changeNetworkEventType is  -------:" + changeType);
              NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                  .getAllNetworkInfo();
              // Types 0 TYPE_MOBILE, 1 TYPE_WIFI and 5 TYPE_MOBILE_HIPRI are handled. All other
              // types fall through.
              for (int i = 0; i < allNetworkInfo.length; i++) {
                int type = allNetworkInfo[i].getType();
                if (type != 0) {
                  if (type != 1) {
                    if (type == 5) {
                      // The HIPRI entry acts only when the change is of type 5 and Wi-Fi is not
                      // both enabled in settings and connected. Otherwise it just logs.
                      if (ApiAgent.this.isWifiConnected() && useWifi && (!useWifi || ApiAgent.this.isWifiConnected()) || changeType != 5) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "---------- Change type is not ConnectivityManager.TYPE_MOBILE_HIPRI / not Wifi channel use case --------");
                      } else {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "------- mMobileNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ----");
                        if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "---------- State.CONNECTED --------- mIsFirstTime State is "
                              + ApiAgent.isDeviceReady(ApiAgent.this));
                          if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                            if (ApiAgent.getContext(ApiAgent.this) != null) {
                              Logger2.log("com.fenmezo.platform.APIAgent",
                                  "--- First Time Network Up Broadcast ----");
                              ApiAgent.setDeviceReady(ApiAgent.this, false);
                              Intent networkUpIntent = new Intent();
                              networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                              BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                            }
                            ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                          } else {
                            Logger2.log("com.fenmezo.platform.APIAgent",
                                "---------- Not First Time ---------");
                            ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                          }
                        } else {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "------- State.DISCONNECTED--------");
                          ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
                        }
                      }
                    }
                  } else if (useWifi && changeType == 1) {
                    // A Wi-Fi entry acts only when Wi-Fi use is on and the change itself is Wi-Fi.
                    // Connect sends event 34, with the one-shot first-time broadcast.
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------- mMobileNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_WIFI ----");
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------- TYPE_WIFI State.CONNECTED --------- ");
                      if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                        if (ApiAgent.getContext(ApiAgent.this) != null) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "--- First Time Network Up Broadcast ----");
                          ApiAgent.setDeviceReady(ApiAgent.this, false);
                          Intent networkUpIntent = new Intent();
                          networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                          BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                        }
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(34, -1L);
                      } else {
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(34, -1L);
                      }
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------- TYPE_WIFI State.DISCONNECTED --------- ");
                      // Wi-Fi loss sends event 7 in Wi-Fi-only mode and event 35 otherwise, as in
                      // the IMS listener.
                      if (DeviceSpecificConfiguration.isWifiOnlyDevice()) {
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
                      } else {
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(35, -1L);
                      }
                    }
                  } else {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "--------- Use Wifi Disabled ,So ignoring Wifi Events or Change type is not TYPE_WIFI---------");
                  }
                } else {
                  // A mobile entry acts only when the change is type 0. Connected sends event 6.
                  NetworkInfo.State state = allNetworkInfo[i].getState();
                  if (changeType == 0) {
                    if (state == NetworkInfo.State.CONNECTED) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------TYPE_MOBILE --- State.CONNECTED ------ Checking for HIPRI-------");
                      ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                    } else if (!useWifi && GlobalSettingsAgent.belowAndroidN) {
                      // With Wi-Fi use off, a mobile disconnect on the platform range marked
                      // belowAndroidN is only logged. Otherwise event 7 is sent.
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "-------ConnectivityManager.TYPE_MOBILE State.DISCONNECTED Below Android N--------");
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "-------ConnectivityManager.TYPE_MOBILE State.DISCONNECTED--------");
                      ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
                    }
                  }
                }
              }
              Logger2.log("com.fenmezo.platform.APIAgent", "---- After Loop -------");
            }
          } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // Second mode. Here HIPRI reports event 34 only when connected with Wi-Fi enabled and
            // connected, a HIPRI change and API 21 or higher; otherwise it just logs.
            Logger2.log("com.fenmezo.platform.APIAgent", "------- mMobileNetworkStateListener Entry----------");
            int changeType;
            if (sdkInt < 17) {
              changeType = ((NetworkInfo) intent.getParcelableExtra("networkInfo")).getType();
            } else {
              changeType = intent.getIntExtra("networkType", -1);
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "------- changeNetworkEventType is  -------:" + changeType);
            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getAllNetworkInfo();
            for (int i = 0; i < allNetworkInfo.length; i++) {
              int type = allNetworkInfo[i].getType();
              if (type != 0) {
                if (type != 1) {
                  if (type == 5) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------- mMobileNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ----");
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "----------TYPE_MOBILE_HIPRI State.CONNECTED --------- ");
                      if (useWifi && ApiAgent.this.isWifiConnected() && changeType == 5 && sdkInt >= 21) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "----------TYPE_MOBILE_HIPRI State.CONNECTED...Giving wi-fi up --------- ");
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(34, -1L);
                      } else {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "-------TYPE_MOBILE_HIPRI State.wi-fi down --------");
                      }
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "-------TYPE_MOBILE_HIPRI State.DISCONNECTED--------");
                    }
                  }
                } else if (useWifi && changeType == 1) {
                  // Wi-Fi handling in this mode matches the first mode, including the first-time
                  // broadcast and the Wi-Fi-only choice between events 7 and 35.
                  NetworkInfo.State state = allNetworkInfo[i].getState();
                  NetworkInfo.DetailedState detailedState = allNetworkInfo[i].getDetailedState();
                  Logger2.log("com.fenmezo.platform.APIAgent",
                      "mMobileNetworkStateListener: TYPE_WIFI_STATE = " + state.name()
                      + " ;TYPE_WIFI_DETAILED_STATE = " + detailedState.name() + " isConnected = "
                      + allNetworkInfo[i].isConnected());
                  if (state == NetworkInfo.State.CONNECTED) {
                    if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                      if (ApiAgent.getContext(ApiAgent.this) != null) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "--- First Time Network Up Broadcast ----");
                        ApiAgent.setDeviceReady(ApiAgent.this, false);
                        Intent networkUpIntent = new Intent();
                        networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                        BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                      }
                      ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(34, -1L);
                    } else {
                      ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(34, -1L);
                    }
                  } else if (DeviceSpecificConfiguration.isWifiOnlyDevice()) {
                    ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
                  } else {
                    ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(35, -1L);
                  }
                } else {
                  Logger2.log("TAG", " ----------------  Change type is not TYPE_WIFI -----");
                }
              } else if (changeType == 0) {
                // A mobile change sends event 6 on connect, with the first-time broadcast. On
                // disconnect it sends event 7 unless in Wi-Fi-only mode.
                NetworkInfo.State state = allNetworkInfo[i].getState();
                NetworkInfo.DetailedState detailedState = allNetworkInfo[i].getDetailedState();
                Logger2.log("com.fenmezo.platform.APIAgent",
                    "mMobileNetworkStateListener: TYPE_MOBILE_STATE = " + state.name()
                    + " ;TYPE_MOBILE_DETAILED_STATE = " + detailedState.name() + " isConnected = "
                    + allNetworkInfo[i].isConnected());
                if (state == NetworkInfo.State.CONNECTED) {
                  if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                    if (ApiAgent.getContext(ApiAgent.this) != null) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "--- First Time Network Up Broadcast ----");
                      ApiAgent.setDeviceReady(ApiAgent.this, false);
                      Intent networkUpIntent = new Intent();
                      networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                      BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                    }
                    ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                  } else {
                    ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                  }
                } else if (!DeviceSpecificConfiguration.isWifiOnlyDevice()) {
                  ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
                }
              } else {
                Logger2.log("TAG",
                    " ----------------  Change type is not TYPE_MOBILE / Phone type is NONE -----");
              }
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "---- After Loop -------");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Responds to location provider changes. It stores the new GPS and network provider flags,
    // updates the location view, and may start listening and restart location sharing.
    gpsReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          // String.matches treats the action as a regular expression. The dots match any
          // character, and the literal action also matches itself.
          if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            Logger2.log("com.fenmezo.platform.APIAgent", "onReceive android.location.PROVIDERS_CHANGED:");
            LocationManager locationManager = (LocationManager) PocApplication.appContext.getSystemService("location");
            boolean gpsEnabled = locationManager.isProviderEnabled("gps");
            boolean networkEnabled = locationManager.isProviderEnabled("network");
            // If both provider flags equal the stored ones, the broadcast is a duplicate and
            // returns before any state is changed.
            if (gpsEnabled == GlobalSettingsAgent.getInstance().isGpsProviderEnabled()
                && networkEnabled == GlobalSettingsAgent.getInstance().isNetworkProviderEnabled()) {
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "Duplicate android.location.PROVIDERS_CHANGED event. do nothing and return");
              return;
            }
            Logger2.log("com.fenmezo.platform.APIAgent",
                "isGpsProviderEnabled: " + gpsEnabled + "isNetworkProviderEnabled:" + networkEnabled);
            GlobalSettingsAgent.getInstance().setGpsProviderEnabled(gpsEnabled);
            GlobalSettingsAgent.getInstance().setNetworkProviderEnabled(networkEnabled);
            // Location counts as enabled only if the geolocation interface reports it and the
            // fine-location permission check returns 0. Only then does the shared instance start
            // its location listener.
            if (((GeoLocationService) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE)).isLocationEnabled()
                && PermissionHelper.checkPermission(PocApplication.appContext, "android.permission.ACCESS_FINE_LOCATION") == 0) {
              GlobalSettingsAgent.getInstance().setLocationEnabled(true);
              UIController.getInstance().getLocationView().onLocationEnabled();
              UserCheckManager.getInstance().startLocationListener();
              Logger2.log("com.fenmezo.platform.APIAgent", "---------Location is enabled-------");
            } else {
              GlobalSettingsAgent.getInstance().setLocationEnabled(false);
              UIController.getInstance().getLocationView().onLocationDisabled();
              Logger2.log("com.fenmezo.platform.APIAgent", "---------Location is not enabled-------");
            }
            // Sharing restarts only if the feature is on, sharing is active with a session, and
            // sharing is not paused or has been resumed.
            if (GlobalSettingsAgent.locationSharingEnabled && LocationSharingManager.InstanceHolder.getInstance().isSharing()
                && LocationSharingManager.activeSession != null
                && (!LocationSharingManager.isPaused || LocationSharingManager.InstanceHolder.getInstance().isResumed())) {
              LocationSharingManager.InstanceHolder.getInstance().restart();
            }
          }
        } catch (Exception e) {
          Logger2.log("com.fenmezo.platform.APIAgent", "gpsReceiver Exception:" + e.getMessage());
        }
      }
    };

    // These explicit nulls equal Java's field defaults; they are assigned here in constructor
    // order.
    imsi = null;
    locationUpdateTask = null;
    locationUpdateTimer = null;
    locationThresholdTimer = null;
    locationThresholdTask = null;
    mediaPlayer = null;
    // A second main-looper handler, separate from mainHandler, used for the microphone runnable
    // below.
    uiHandler = new Handler(Looper.getMainLooper());

    // Clears the microphone mute through AudioManager. Exceptions, such as a null context, are
    // caught and printed.
    unmuteMicRunnable = new Runnable() {
      @Override
      public void run() {
        try {
          ((AudioManager) ApiAgent.getContext(ApiAgent.this).getSystemService("audio")).setMicrophoneMute(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // The timer runs 15000 ms with a 2000 ms interval, so onTick fires about every 2 s and only
    // logs; onFinish does the work once at the end.
    force3GUpTimer = new CountDownTimer(15000L, 2000L) {
      @Override
      public void onFinish() {
        Logger2.log("com.fenmezo.platform.APIAgent",
            "mForce3GUpTimerAfterAeroplaneModeOff --------- onFinish ---------");
        // HIPRI is enabled and event 6 sent unless Wi-Fi use is enabled and native Wi-Fi is on.
        // This is the same Wi-Fi rule as the roaming path.
        if (!GlobalSettingsAgent.getInstance().isUseWifiEnabled()
            || GlobalSettingsAgent.getInstance().isUseWifiEnabled() && !ApiAgent.this.isWifiConnected()) {
          ApiAgent.this.enableHipri();
          ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
        }
      }

      @Override
      public void onTick(long millisUntilFinished) {
        Logger2.log("com.fenmezo.platform.APIAgent",
            "mForce3GUpTimerAfterAeroplaneModeOff --------- 2 Secs elapsed --------");
      }
    };

    // Reads the boolean "state" extra of the airplane-mode broadcast. Turning it on drops HIPRI at
    // once, and turning it off waits for force3GUpTimer.
    aeroplaneModeListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.AIRPLANE_MODE")) {
          boolean airplaneModeOn = intent.getBooleanExtra("state", false);
          Logger2.log("com.fenmezo.platform.APIAgent",
              "------- mAeroplaneModeListener mode state = ----:" + airplaneModeOn);
          if (airplaneModeOn) {
            Logger2.log("com.fenmezo.platform.APIAgent", "---- isAirplaneMode on disable the hirpi ------");
            ApiAgent.this.stopUsingNetworkFeature();
            ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
          } else {
            Logger2.log("com.fenmezo.platform.APIAgent", "---- isAirplaneMode off start hirpi if needed ------");
            // The mobile link is not restored at once. The countdown defers it by 15 s after
            // airplane mode turns off.
            ApiAgent.getForce3GUpTimer(ApiAgent.this).start();
          }
        }
      }
    };

    // Sends the initial first-network-up broadcast at most once per connectivity change, on the
    // first qualifying CONNECTED network, then stops the scan.
    mobileNetworkStateListenerInitial = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getAllNetworkInfo();
            int networkUp = 0;
            for (int i = 0; i < allNetworkInfo.length; i++) {
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "------- mMobileNetworkStateListenerInitial: NetworkInfo.Type = ----"
                  + allNetworkInfo[i].getType());
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "------- mMobileNetworkStateListenerInitial: NetworkInfo.State = ----"
                  + allNetworkInfo[i].getState());
              int type = allNetworkInfo[i].getType();
              // Mobile or Wi-Fi always qualify. IMS (11) or CBS (12) qualify only when both the
              // IMS and CBS support flags are set. The && binds tighter than ||, so the support
              // flags guard only the 11 and 12 types.
              if ((type == 0 || type == 1 || (type == 11 || type == 12)
                  && GlobalSettingsAgent.getInstance().imsNetworkSupported
                  && GlobalSettingsAgent.getInstance().cbsNetworkSupported)
                  && allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                Intent networkUpIntent = new Intent();
                networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up_initial");
                BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                networkUp = 1;
              }
              // Checked after each entry, so the loop stops right after the first broadcast. Later
              // connected networks never send a second one.
              if (networkUp != 0) {
                Logger2.log("com.fenmezo.platform.APIAgent", "---- Breaking From Loop ---");
                break;
              }
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "---- After Loop -------");
            return;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Created empty here; it has no thread safety of its own.
    activities = new HashSet<>();

    // On each RSSI change, a new thread reads the Wi-Fi signal strength and link speed into
    // WifiStatus, so onReceive returns without waiting on those reads.
    wifiStrengthReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.wifi.RSSI_CHANGED")) {
          Logger2.log("com.fenmezo.platform.APIAgent", "----- mWifiStrengthReceiver -----");
          new Thread(new Runnable() {
            @Override
            public void run() {
              Thread.currentThread().setName("WifiStrengthReceiver Thread");
              WifiStatus.getInstance().setSignalStrength(String.valueOf(ApiAgent.this.getWifiStrength2()));
              WifiStatus.getInstance().setLinkSpeed(String.valueOf(ApiAgent.getWifiLinkSpeed(ApiAgent.this)));
            }
          }).start();
        }
      }
    };

    // On each connectivity change, refreshes WifiStatus from a new thread for every connected
    // Wi-Fi entry. The try around it covers only creating and starting the thread.
    wifiConnectivityReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            Thread thread = new Thread(new Runnable() {
              @Override
              public void run() {
                NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                    .getAllNetworkInfo();
                for (int i = 0; i < allNetworkInfo.length; i++) {
                  if (allNetworkInfo[i].getType() == 1
                      && allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "----- mWiFiConnectivityReceiver:onReceive() >> TYPE_WIFI State.CONNECTED ----- ");
                    WifiStatus.getInstance().setSsid(ApiAgent.this.getWifiSsid());
                    // The standard is always stored as "802.11". Signal strength and link speed
                    // are stored as their String.valueOf text.
                    WifiStatus.getInstance().setStandard("802.11");
                    WifiStatus.getInstance().setSignalStrength(String.valueOf(ApiAgent.this.getWifiStrength2()));
                    WifiStatus.getInstance().setLinkSpeed(String.valueOf(ApiAgent.getWifiLinkSpeed(ApiAgent.this)));
                  }
                }
              }
            });
            thread.setName("wiFiConnectivityReceiver");
            thread.start();
          }
        } catch (Exception e) {
          Logger2.logException("com.fenmezo.platform.APIAgent", e);
        }
      }
    };

    // Uses the default factory for naming and priority and only adds the daemon flag.
    executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
      @Override
      public Thread newThread(Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        thread.setDaemon(true);
        return thread;
      }
    });

    // Handles connectivity changes for the CBS path. Mobile and HIPRI entries are handled only
    // while network roaming is in effect, CBS entries only while it is not, and Wi-Fi entries
    // whenever Wi-Fi use is on.
    mobileCbsNetworkStateListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            Logger2.log("com.fenmezo.platform.APIAgent", "------- mMobileCBSNetworkStateListener Entry----------");
            boolean useWifi = GlobalSettingsAgent.getInstance().isUseWifiEnabled();
            int sdkInt = Build.VERSION.SDK_INT;
            int changeType;
            if (sdkInt < 17) {
              changeType = ((NetworkInfo) intent.getParcelableExtra("networkInfo")).getType();
            } else {
              changeType = intent.getIntExtra("networkType", -1);
            }
            Logger2.log("com.fenmezo.platform.APIAgent",
                "-------mMobileCBSNetworkStateListener changeNetworkEventType is  -------:" + changeType);
            // Above API 23 only Wi-Fi changes (type 1) are handled here; other changes return
            // early, per the log, to be handled by the CBS and IMS network callbacks.
            if (sdkInt > 23 && changeType != 1) {
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "----- To be handled in CBSNetworkCallback / IMSNetworkCallback----------");
              return;
            }
            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getAllNetworkInfo();
            for (int i = 0; i < allNetworkInfo.length; i++) {
              int type = allNetworkInfo[i].getType();
              if (type != 0) {
                if (type != 1) {
                  if (type != 5) {
                    // Type 12 is TYPE_MOBILE_CBS. It acts only for a CBS change while Wi-Fi is not
                    // both enabled and connected.
                    if (type == 12) {
                      NetworkInfo.State state = allNetworkInfo[i].getState();
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_CBS ---- STATE = "
                          + state.name());
                      if (ApiAgent.this.isWifiConnected() && useWifi && (!useWifi || ApiAgent.this.isWifiConnected()) || changeType != 12) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "----------mMobileCBSNetworkStateListener Change type is not TYPE_MOBILE_CBS / not isUseWifi is enabled use case --------");
                      } else {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_CBS ----");
                        // During network roaming (roaming on, roaming mode A or B equal to 1, and
                        // the roaming-state flag set), CBS events are ignored. This is the
                        // opposite of the mobile and HIPRI branches.
                        if (ApiManager.getInstance().isRoamingEnabled()
                            && (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1 || GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1)
                            && GlobalSettingsAgent.getInstance().nwkRoamingStateEnabled) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "------- mMobileCBSNetworkStateListener: TYPE_MOBILE_CBS. Roaming enabled so ignoring CBS events");
                        } else if (state == NetworkInfo.State.CONNECTED) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "---------- State.CONNECTED --------- mIsFirstTime State is "
                              + ApiAgent.isDeviceReady(ApiAgent.this));
                          if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                            if (ApiAgent.getContext(ApiAgent.this) != null) {
                              Logger2.log("com.fenmezo.platform.APIAgent",
                                  "--- First Time Network Up Broadcast ----");
                              ApiAgent.setDeviceReady(ApiAgent.this, false);
                              Intent networkUpIntent = new Intent();
                              networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                              BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                            }
                            ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                          } else {
                            Logger2.log("com.fenmezo.platform.APIAgent",
                                "---------- Not First Time ---------");
                            ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                          }
                        } else {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "------- State.DISCONNECTED--------");
                          ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
                        }
                      }
                    }
                  } else {
                    // HIPRI entries are handled only during network roaming, and only for a HIPRI
                    // change while Wi-Fi is not both enabled and connected. Connect sends event 6,
                    // disconnect event 7.
                    NetworkInfo.State state = allNetworkInfo[i].getState();
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ---- STATE = "
                        + state.name());
                    if (ApiManager.getInstance().isRoamingEnabled()
                        && (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1 || GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1)
                        && GlobalSettingsAgent.getInstance().nwkRoamingStateEnabled) {
                      if (ApiAgent.this.isWifiConnected() && useWifi && (!useWifi || ApiAgent.this.isWifiConnected()) || changeType != 5) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "----------mMobileCBSNetworkStateListener Change type is not TYPE_MOBILE_HIPRI || not isUseWifi is enabled use case --------");
                      } else {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled true CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ----");
                        if (state == NetworkInfo.State.CONNECTED) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "---------- State.CONNECTED --------- mIsFirstTime State is "
                              + ApiAgent.isDeviceReady(ApiAgent.this));
                          if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                            if (ApiAgent.getContext(ApiAgent.this) != null) {
                              Logger2.log("com.fenmezo.platform.APIAgent",
                                  "--- First Time Network Up Broadcast ----");
                              ApiAgent.setDeviceReady(ApiAgent.this, false);
                              Intent networkUpIntent = new Intent();
                              networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                              BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                            }
                            ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                          } else {
                            Logger2.log("com.fenmezo.platform.APIAgent",
                                "---------- Not First Time ---------");
                            ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                          }
                        } else {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "------- State.DISCONNECTED--------");
                          ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
                        }
                      }
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled false. Not in roaming so ignoring TYPE_MOBILE_HIPRI events -------");
                    }
                  }
                } else {
                  // Wi-Fi entries act only for a Wi-Fi change with Wi-Fi use on. Unlike the other
                  // listeners, disconnect here always sends event 35 and does not check Wi-Fi-only
                  // mode.
                  NetworkInfo.State state = allNetworkInfo[i].getState();
                  Logger2.log("com.fenmezo.platform.APIAgent",
                      "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_WIFI ---- STATE = "
                      + state.name());
                  if (useWifi && changeType == 1) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_WIFI ----");
                    if (state == NetworkInfo.State.CONNECTED) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------- TYPE_WIFI State.CONNECTED --------- ");
                      if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                        if (ApiAgent.getContext(ApiAgent.this) != null) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "--- First Time Network Up Broadcast ----");
                          ApiAgent.setDeviceReady(ApiAgent.this, false);
                          Intent networkUpIntent = new Intent();
                          networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                          BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                        }
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(34, -1L);
                      } else {
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(34, -1L);
                      }
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------- TYPE_WIFI State.DISCONNECTED --------- ");
                      ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(35, -1L);
                    }
                  } else {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "--------- Use Wifi Disabled ,So ignoring Wifi Events or Change type is not TYPE_WIFI---------");
                  }
                }
              } else {
                // Mobile entries follow the HIPRI rules. For example, while roaming, a type 0
                // change that connects sends event 6, while the same change outside roaming is
                // only logged.
                NetworkInfo.State state = allNetworkInfo[i].getState();
                Logger2.log("com.fenmezo.platform.APIAgent",
                    "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE ---- STATE = "
                    + state.name());
                if (ApiManager.getInstance().isRoamingEnabled()
                    && (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1 || GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1)
                    && GlobalSettingsAgent.getInstance().nwkRoamingStateEnabled) {
                  if (ApiAgent.this.isWifiConnected() && useWifi && (!useWifi || ApiAgent.this.isWifiConnected()) || changeType != 0) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "----------mMobileCBSNetworkStateListener Change type is not TYPE_MOBILE || not isUseWifi is enabled use case --------");
                  } else {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled true CONNECTIVITY_CHANGE;Type = TYPE_MOBILE ----");
                    if (state == NetworkInfo.State.CONNECTED) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------- State.CONNECTED --------- mIsFirstTime State is "
                          + ApiAgent.isDeviceReady(ApiAgent.this));
                      if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                        if (ApiAgent.getContext(ApiAgent.this) != null) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "--- First Time Network Up Broadcast ----");
                          ApiAgent.setDeviceReady(ApiAgent.this, false);
                          Intent networkUpIntent = new Intent();
                          networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                          BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                        }
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                      } else {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "---------- Not First Time ---------");
                        ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(6, -1L);
                      }
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent", "------- State.DISCONNECTED--------");
                      ApiAgent.getEventListener(ApiAgent.this).onReceiveEvent(7, -1L);
                    }
                  }
                } else {
                  Logger2.log("com.fenmezo.platform.APIAgent",
                      "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled false. Not in roaming so ignoring TYPE_MOBILE events -------");
                }
              }
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "---- After Loop -------");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // A change of radio technology resets the network. Any other action is only logged.
    changePhoneTypeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        Logger2.log("com.fenmezo.platform.APIAgent", "mChangePhoneTypeReceiver: " + intent.getAction());
        if (intent.getAction().equals("android.intent.action.RADIO_TECHNOLOGY")) {
          ApiAgent.this.unRegisterForKeeingMobileHighPriorUp();
        }
      }
    };

    // Starts the network listener service with LaunchApp set to true when the auto-start action
    // arrives. It then unregisters itself.
    startAppOnBootUpReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          String action = intent.getAction();
          // A null action returns before the unregister call, so the receiver stays registered for
          // a later broadcast.
          if (action == null) {
            return;
          }
          Logger2.log("com.fenmezo.platform.APIAgent", "-- Action = " + action);
          if (action.equals("com.pelvatix.pushtotalkplus.auto.start")) {
            Logger2.log("com.fenmezo.platform.APIAgent", "---- onReceive() mStartAppOnBootUp()-------" + action);
            Intent serviceIntent = new Intent(ApiAgent.getContext(ApiAgent.this), NetworkListenerService.class);
            serviceIntent.putExtra("LaunchApp", true);
            ApiAgent.getContext(ApiAgent.this).startService(serviceIntent);
          }
          // Runs for every non-null action, not only auto-start, and this receiver must be
          // registered at that time. If it is not, the exception is caught and printed.
          ApiAgent.getContext(ApiAgent.this).unregisterReceiver(ApiAgent.getBootReceiver(ApiAgent.this));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Records the Bluetooth SCO state for every broadcast. When SCO connects during a private-user
    // login, it plays the call-init tone and routes audio to the device's SCO route.
    scoReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent == null) {
          Logger2.log("com.fenmezo.platform.APIAgent", "scoReceiver: intent is null return...");
        }
        String action = intent.getAction();
        Logger2.log("com.fenmezo.platform.APIAgent", "scoReceiver: action is " + action);
        // Missing extra yields -1. The state is stored before the action is checked, so any
        // broadcast delivered here overwrites the stored SCO state.
        int scoState = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
        Logger2.log("com.fenmezo.platform.APIAgent", "bt_sco_state is " + scoState);
        GlobalSettingsAgent.getInstance().setBtScoState(scoState);
        if (action.equals("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")) {
          GlobalSettingsAgent.getInstance();
          Logger2.log("com.fenmezo.platform.APIAgent", "scoreceiver: callInitiationTonePlayedInBT..." + GlobalSettingsAgent.callInitiationTonePlayedInBt);
          // State 1 is SCO_AUDIO_STATE_CONNECTED. The tone comes from AudioConfig when audio
          // config is enabled, otherwise from playPendingTone().
          if (scoState == 1 && GlobalSettingsAgent.isPrivateUserLogin) {
            if (FeatureFlags.audioConfigEnabled) {
              AudioConfig.getInstance().playCallInitTone();
            } else {
              ApiAgent.this.playToneUsingMediaPlayer();
            }
            if (GlobalSettingsAgent.isPrivateUserLogin) {
              AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).setAudioMode(DeviceSpecificConfiguration.getDefaultAudioMode());
            }
          }
        }
      }
    };

    // Explicit nulls for the remaining timer pairs, equal to the field defaults.
    toneRepeatTimer = null;
    toneRepeatTask = null;
    locationCheckTimer = null;
    locationCheckTask = null;
    keepAliveTimer = null;
    keepAliveTask = null;

    // Both HandlerThreads are started before initHandler() runs. HandlerThread.getLooper() returns
    // null for a thread that has not started, so handlers built on these threads need this order.
    platformEventsThread = new HandlerThread("platform_events_thread");
    platformEventsThread.start();
    locationEventsThread = new HandlerThread("location_events_thread");
    locationEventsThread.start();
    initHandler();
  }

	/**
	 * A timer task expiry timer. Handles action when the
	 * IDM token expiry timer expires
	 */
	/**
	 * On IDM timer elapsed
	 */
	public class IdmExpiryTask extends TimerTask {
		public IdmExpiryTask() {}

		/**
		 * Runs on the idmTimer thread and passes the enclosing manager to the static refreshRadio,
		 * so the refresh acts on this instance's fields.
		 */
		@Override
		public void run() {
			Logger2.debug("com.fenmezo.platform.APIAgent", "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
			// Passes the enclosing agent to the static refreshRadio, which does the expiry work.
			ApiAgent.refreshRadio(ApiAgent.this);
		}
}

  /**
   * Runs on its Timer's background thread and hands control to onResetDrxTimerElapsed(). That
   * method must therefore tolerate being called off the main thread.
   */
	/**
	 * Runs on the owning Timer's background thread, so onResetDrxTimerElapsed executes there and
	 * not on the main thread.
	 */
    /**
     * Timer-thread entry point that runs the same reset as the ALARM_EVENT_RESET_DRX_TIMER expiry
     * branch in the handler.
     */
  /**
   * Like the other TimerTasks here, run executes once on a Timer worker thread and only delegates
   * to the enclosing agent.
   */
    /**
     * Scheduled by setAlarmToResetDrx on the Timer path; on expiry it calls onResetDrxTimerElapsed
     * on the enclosing agent.
     */
    /** Timer task that resets the DRX value once it expires. */
    /**
     * Runs on the Timer that schedules it and only hands off to onResetDrxTimerElapsed.
     */
    /**
     * Timer callback that runs on the Timer's thread and calls onResetDrxTimerElapsed on the
     * enclosing agent.
     */
	/**
	 * A timer task expiry timer. Handles action when the
	 * resetDRX Timer expires
	 */
    /**
     * Runs on the Timer's thread and forwards expiry to onResetDrxTimerElapsed.
     */
   /**
    * TimerTask that hands expiry to onResetDrxTimerElapsed() on the outer agent. It runs on the
    * Timer's thread, not the main thread.
    */
  public class ResetDrxTask extends TimerTask {
        /**
         * The task to run
         */
    @Override
    public void run() {
      Logger2.log("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
      ApiAgent.this.onResetDrxTimerElapsed();
    }

        public ResetDrxTask() {}
}

    /**
     * Calls refreshDrxMode on the Timer's background thread, not on the main thread.
     */
    /**
     * TimerTask bodies run on the owning Timer's thread, not the main thread.
     */
	/**
	 * A timer task expiry timer. Handles action when the
	 * ToneRepeatTimer expires
	 */
    /**
     * Each task here is an inner class, so it keeps a reference to its ApiAgent and calls that
     * agent's methods on the Timer's own thread. A TimerTask instance can be scheduled only once,
     * so each rescheduling needs a new instance.
     */
    public class ToneRepeatTask extends TimerTask
    {
        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
            ApiAgent.this.refreshDrxMode();
        }
}

  /**
   * Dereferences uiLocationPlugin when it fires, so the plugin must be assigned before this task
   * is scheduled. It publishes with false as the argument.
   */
    /**
     * Periodic task scheduled by startUiLocationUpdates, which assigns uiLocationPlugin before
     * scheduling, so the field is set when this runs.
     */
    /**
     * Publishes the UI location with false on each run.
     */
    /**
     * Publishes the UI location through uiLocationPlugin with false; it has no explicit
     * constructor, so the default one is used.
     */
    /**
     * Each run publishes the UI location with the argument false.
     */
	/**
	 * On each run, asks the enclosing manager's uiLocationPlugin to publish with false.
	 */
  public class LocationCheckTask extends TimerTask {
    @Override
    public void run() {
      ApiAgent.this.uiLocationPlugin.publishUiLocation(false);
    }
}

    /**
     * Turns expiry into message 23 on handler by way of onEmergencyAlertTimerElapsed2.
     */
  /**
   * Timer-thread bridge to onEmergencyAlertTimerElapsed2() for the emergency alert timer pair.
   */
	/**
	 * Runs on the Timer thread and delegates straight to onEmergencyAlertTimerElapsed2.
	 */
    /**
     * Like ToneRepeatTask, forwards expiry to the outer instance on the Timer thread.
     */
    /**
     * The empty constructor adds nothing. All the work happens in run, which logs and then hands
     * off to onEmergencyAlertTimerElapsed2.
     */
	/**
	 * Thin wrapper that lets a Timer call onEmergencyAlertTimerElapsed. It runs on the Timer
	 * thread, not the main thread.
	 */
    public class EmergencyAlertTask extends TimerTask
    {
        public EmergencyAlertTask() {}

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
            ApiAgent.this.onEmergencyAlertTimerElapsed2();
        }
}

  /**
   * When the location threshold timer expires, this stops location listening by calling
   * unregisterLocationListener() from the Timer thread.
   */
    /**
     * Timer-thread counterpart of the ALARM_EVENT_LOCATION_UPDATE_TIMER expiry branch; both
     * unregister the location listener.
     */
    /**
     * Unregisters the location listener once its timer expires.
     */
    /**
     * Scheduled three minutes out by setAlarmToCancelLocListener on API 23 and above when
     * AlarmScheduler is not used; on expiry it removes the location listener.
     */
    /**
     * Runs on the Timer's thread and forwards expiry to unregisterLocationListener.
     */
   /**
    * TimerTask whose expiry unregisters the agent's location listener, on the Timer's thread.
    */
    /**
     * On expiry it unregisters the location listener through the enclosing agent.
     */
	/**
	 * Thin wrapper that lets a Timer call unregisterLocationListener on the Timer thread.
	 */
  public class LocationThresholdTask extends TimerTask {
        /**
         * The task to run
         */
    @Override
    public void run() {
      Logger2.log("com.fenmezo.platform.APIAgent",
          "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
      ApiAgent.this.unregisterLocationListener();
    }

        public LocationThresholdTask() {}
}

    /**
     * Runs onUiLocationTimerElapsed on the enclosing agent from the Timer thread.
     */
  /**
   * Timer-thread bridge for the UI location timer. It calls onUiLocationTimerElapsed().
   */
	/**
	 * Runs on the Timer thread and delegates straight to onUiLocationTimerElapsed.
	 */
    /**
     * Fires onUiLocationTimerElapsed on expiry.
     */
    /**
     * Does no location work on the Timer thread: onUiLocationTimerElapsed only posts a message, so
     * the work runs on the handler's thread.
     */
    /**
     * Timer callback that runs on the Timer's own thread and calls onUiLocationTimerElapsed. As an
     * inner class it holds the enclosing agent, which stays reachable while the task is scheduled.
     */
    /**
     * An inner class, so when its Timer fires it calls onUiLocationTimerElapsed on the ApiAgent
     * that created it.
     */
    /**
     * Runs on the Timer's thread and only forwards expiry to onUiLocationTimerElapsed.
     */
   /**
    * TimerTask whose expiry calls onUiLocationTimerElapsed() on the outer agent, on the Timer's
    * thread.
    */
    public class UILocationUpdateTask extends TimerTask
    {
        public UILocationUpdateTask() {}

		/**
		 * A timer task expiry timer. Handles action when the
		 * UILocation Update Timer expires
		 */
        /**
         * The task to run
         */
        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            ApiAgent.this.onUiLocationTimerElapsed();
        }
}

    /**
     * On expiry calls sendPollMessage on the enclosing agent.
     */
    /**
     * Runs on the Timer's own background thread rather than the main thread, and hands off to
     * sendPollMessage on the enclosing instance.
     */
    /**
     * On expiry it calls sendPollMessage.
     */
    public class LocationUpdateTask extends TimerTask
    {
        public LocationUpdateTask() {}

        @Override
        public void run() {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On LcationUpdateTask Expired calling onLocationTimerElapsed() ---");
            ApiAgent.this.sendPollMessage();
        }
}

    /*
     * Holds shared call-audio, tone-player and device state as a lazily created singleton, and offers
     * static helpers that other classes call with the agent passed in explicitly. On the audio path,
     * setAudioInCall2 first stops competing output and resets tone players. It then starts voice-call
     * routing and writes the "ptt_mode" audio parameter once per call, guarded by the static
     * audioModeSet flag. setAudioInCallAfterGsm sets up audio after a cellular call, and
     * unsetAudioInCall2 and unsetAudioInCallGsm reverse the setup and clear that flag. Tone-progress
     * flags decide when the shared MediaPlayers may be reset, timer tasks forward expiries to the call
     * policy or to instance callbacks, and resolveAddresses turns host names into literal IP strings
     * with blocking retries.
     */
	/**
	 * Reports expiry of timer id 1009 to the call policy as a JSON object {"id": 1009}. Exceptions
	 * are caught so that an uncaught throw cannot end the java.util.Timer thread and cancel its
	 * other tasks.
	 */
    /**
     * On expiry builds a JSON object with id 1009 and hands it to the call policy's
     * onTimerExpired. Any exception, including a JSON error, is caught and logged, so it cannot
     * escape and end the Timer's thread.
     */
    /**
     * Reports the expiry of timer 1009 through the call policy's onCdeTimerExpired, passing a JSON
     * object whose only key is "id". A failure while building or delivering it is logged and
     * dropped, so the Timer thread survives.
     */
    /**
     * Works like UiTimerTask but sends id 1009; the id is the only thing that tells the controller
     * which timer fired.
     */
	/**
	 * Same pattern as UiTimerTask, but posts event id 1009.
	 */
	/**
	 * One-shot task scheduled by startVmfTimer. It builds a JSON object holding id 1009 and passes
	 * it to the call policy's onTimerExpired, so the policy can tell which timer fired. Any
	 * exception is logged and swallowed, because an exception escaping a TimerTask would end the
	 * Timer's thread.
	 */
	public class UivmfTimerTask extends TimerTask {
		@Override
		public void run() {
			try
			{
				Logger2.b("com.fenmezo.platform.APIAgent" , "setUIVMFTimer :: expired for timerId:== " + 1009);
				JSONObject mJSON = new JSONObject();
				mJSON.put("id", 1009L);
				UIController.getInstance().getCallPolicy().handleTimerExpiry(mJSON);

			}catch(Exception e){
				Logger2.b("com.fenmezo.platform.APIAgent", "TimerTask :: setUIVMFTimer Exception...");
				e.printStackTrace();
			}

		}

        public UivmfTimerTask() {}
}

	/**
	 * Same pattern as UivmfTimerTask, but it reports timer id 1007 to handleTimerExpiry.
	 */
    /**
     * Same pattern as UivmfTimerTask, but reports timer id 1007 to the call policy.
     */
    /**
     * On expiry, builds a JSON object with id 1007 and hands it to the call controller's
     * onTimerExpired. The catch matters because an uncaught exception in a TimerTask ends the
     * Timer's thread and cancels every other task scheduled on it.
     */
    /**
     * Fires the call policy's timer-expiry handler with a JSON object whose only field is id 1007,
     * the same id logged in scheduleUiTimer.
     */
	/**
	 * On expiry, sends a JSON event with id 1007 to the UI call policy.
	 */
	public class UiTimerTask extends TimerTask {
		@Override
		public void run() {
			try
			{
				Logger2.b("com.fenmezo.platform.APIAgent" , "UITimerTask :: expired for timerId:== " + 1007);
				JSONObject mJSON = new JSONObject();
				mJSON.put("id", 1007L);
				UIController.getInstance().getCallPolicy().handleTimerExpiry(mJSON);

			}catch(Exception e){
				Logger2.b("com.fenmezo.platform.APIAgent", "CountDownTimer :: uiTimer Exceptionn...");
				e.printStackTrace();
			}

		}

        public UiTimerTask() {}
}

	public static MediaPlayer getTonePlayer() {
		return alertPlayer;
	}

	/**
	 * Replaces the shared player and returns the new one, so the caller can assign and use it in
	 * one expression; the old player is left untouched here.
	 */
	public static MediaPlayer setTonePlayer(MediaPlayer mPlayRingtone) {
		alertPlayer = mPlayRingtone;
		return alertPlayer;
	}

	/**
	 * Resets both tone players and, by default, the audio routing, but only when no emergency,
	 * distinct or call-initiation tone is playing and the device is not ringing. Otherwise it does
	 * nothing, so a protected tone keeps both its player and its routing.
	 */
	public  static void resetTonePlay(){
		try{
			Logger2.b("com.fenmezo.platform.APIAgent", "resetTonePlay start isGCMTonePlayInprogress " + gcmTonePlayInProgress + " isCallInitiationToneProgress " + callInitiationTonePlayInProgress );  
			if((emergencyTonePlayInProgress == false)
					&& (!GlobalSettingsAgent.isRinging())
					&& (distinctTonePlayInProgress==false)
					&& (callInitiationTonePlayInProgress == false)
					){				
				if(alertPlayer!=null) {
					alertPlayer.reset();
					Logger2.b("com.fenmezo.platform.APIAgent" , "mMediaPlayer Reset..." );
				}
				// getOrCreateInstance creates the agent if needed, so instance is non-null by the
				// time the routing reset below reads instance.context.
				if(ApiAgent.getOrCreateInstance().tonePlayer !=null) {
					ApiAgent.getOrCreateInstance().tonePlayer.reset();
					Logger2.b("com.fenmezo.platform.APIAgent" , "mInCallMediaPlayer Reset..." );
				}

				Logger2.b("com.fenmezo.platform.APIAgent" , "resetTonePlay mediaplyerReset" );

					if(skipAudioRoutingReset == false)
					{
						AudioRoutingUtils.getInstance(instance.context).resetAudioRouting();
					}
				// Reached only when the guard passed, so this flag stays set if a protected tone
				// blocked the reset.
				gcmTonePlayInProgress = false;
					Logger2.b("com.fenmezo.platform.APIAgent", "resetTonePlay end isGCMTonePlayInprogress " + gcmTonePlayInProgress );  
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The static accessors here each read or write one field of the agent passed in; setters
	 * return the value written so callers can use them inline.
	 */
	public static boolean isReleasePending(ApiAgent agent) {
		return agent.bindingDedicatedNetwork;
	}

	public static boolean setReleasePending(ApiAgent agent, boolean flag) {
		agent.bindingDedicatedNetwork = flag;
		return flag;
	}

	public static boolean isAudioModeSet() {
		return audioModeSet;
	}

	public static Runnable getDelayedRunnable(ApiAgent agent) {
		return agent.unmuteMicRunnable;
	}

	public static long getLastEventTime(ApiAgent agent) {
		return agent.eventTime;
	}

	/**
	 * Stores the native volume first so the unset paths can restore it through resetVolumeLevel.
	 * In a non-test build, the volume stream is updated before routing starts. In a test build it
	 * is updated after routing starts, and skipped while a remote ambient call is active.
	 */
	public static void resetAudioRouting(){
		VolumeController.getInstance(instance.getContext2()).storeNativeVolumeLevel();
		if(!FeatureFlags.isTestBuild){
			VolumeController.getInstance(instance.getContext()).updateVolumeStream2();
		}
		AudioRoutingUtils.getInstance(instance.getContext()).startVoiceCallRouting(false);
		if(FeatureFlags.isTestBuild){
			if(!ApiManager.getInstance().isRemoteAmbientCall()){
			VolumeController.getInstance(instance.getContext()).updateVolumeStream2();
			}
			
		}
		
	}

	public static long setLastEventTime(ApiAgent agent, long time) {
		agent.eventTime = time;
		return agent.eventTime;
	}

	public static void applyMediaPlayer(ApiAgent agent, MediaPlayer val) {
		agent.startStopMediaPlayerThread(val);
	}

	public static CountDownTimer getForce3GUpTimer(ApiAgent agent) {
		return agent.force3GUpTimer;
	}

	/**
	 * Returns whatever getWifiLinkSpeed2 computes for the agent; it does not read callActive.
	 */
	public static int getWifiLinkSpeed(ApiAgent agent) {
		return agent.getWifiLinkSpeed2();
	}

	public static Handler getEventsHandler(ApiAgent agent) {
		return agent.handler;
	}

	public static BroadcastReceiver getBootReceiver(ApiAgent agent){
		return agent.startAppOnBootUpReceiver;
	}

	/**
	 * Passes the time straight to startLocationMonitor.
	 */
	public static void startTimerAt(ApiAgent agent, long time) {
		agent.startLocationUpdateAlarm(time);
	}

	/**
	 * Only cancels the IDM expiry timer through cancelIdmExpiryTimer.
	 */
	public static void resumeAudio(ApiAgent agent) {
		agent.cancelIDMExpiryTimer();
	}

	public static void restartAlarmFor(ApiAgent agent, long time) {
		agent.restartLocationAlarm(time);
	}

	public static DataStore getEventListener(ApiAgent agent) {
		return agent.callback;
	}

	public static Context getContext(ApiAgent agent) {
		return agent.context;
	}

	public static boolean isRoutingActive(ApiAgent agent) {
		return agent.routingActive;
	}

	public static boolean setRoutingActive(ApiAgent agent, boolean val) {
		agent.routingActive = val;
		return val;
	}

	/**
	 * Sets the audio into call state
	 * 
	 * @param type
	 */
	public static void setAudioInCall2(int type) {
		Logger2.b("com.fenmezo.platform.APIAgent", "----- setAudioInCall() start ---");
		// Set at the start of every setup call; both unset paths clear it once they get past their
		// audioModeSet check.
		GlobalSettingsAgent.setCallMadeCde = true;
		// The user opt-in flag survives only for an ambient call with the speaker on and the flag
		// already true; any other case, for example a non-ambient call, clears it.
		if (ApiManager.getInstance().isAmbientCallType(type) && ((SpeakerPreferences.getInstance().isSpeakerOn() && GlobalSettingsAgent.getUserOptedIn))) {
			Logger2.b("com.fenmezo.platform.APIAgent", "setAudioInCall() No need to reset the flag GlobalSettingsAgent.allow_Enable_SpeakerAPI");

		} else {
			GlobalSettingsAgent.getUserOptedIn = false;
		}


		// cato specific
		if (!ApiManager.getInstance().isAmbientCallType(type)) {
			// For non-ambient calls, speech output from setMcpttUserBitPref is stopped so it does
			// not overlap call audio.
			GlobalSettingsAgent.getInstance();
			if (GlobalSettingsAgent.setMcpttUserBitPref.isSpeaking()) {
				Logger2.b("com.fenmezo.platform.APIAgent", "Stop Cato Speak...");
				GlobalSettingsAgent.getInstance();
				GlobalSettingsAgent.setMcpttUserBitPref.stop();

			}
		}

		if (FeatureFlags.isAudioRecordingEnabled) {
			// An active audio recording is stopped; otherwise the video-recording branch below may
			// run.
			if (ApiManager.getInstance().isPtxAudioRecordingStarted()) {
				Logger2.b("com.fenmezo.platform.APIAgent", "------------ setAudioInCall Stop Audio recording -------------");
				UIController.getInstance().stopAudioRecorder();
			} else {

				if (GlobalSettingsAgent.resetApnParamsForMcpttUser == true) {
					Logger2.b("com.fenmezo.platform.APIAgent", "--------- setAudioInCall Stop Video recording -----------");
					// launchAllowed copies the flag that guarded this branch, so it is always true
					// here and the 500 ms sleep below always blocks the caller.
					boolean launchAllowed = GlobalSettingsAgent.setLaunchCallActivityAllowed = GlobalSettingsAgent.resetApnParamsForMcpttUser;
					CallWindowController.getInstance().finishCameraAndGalleryScreens();

					int flagMode = 0;
					// Flag 0 is passed through to the startup intent as the "flag_activity" extra.
					bringAppToForeground(flagMode);

					if (launchAllowed) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							Logger2.b("com.fenmezo.platform.APIAgent", "----- setAudioInCall() stopVideo exception thread.sleep ------" + e.getMessage());
							e.printStackTrace();
						}
					}
				} else if (GlobalSettingsAgent.clearLaunchedFlag == true) {
					GlobalSettingsAgent.clearLaunchedFlag = false;
				}
			}
		}
		Logger2.b("com.fenmezo.platform.APIAgent", "isEmergencyTonePlayInprogress =" + emergencyTonePlayInProgress);
		// Stop any tone in progress
		if(emergencyTonePlayInProgress==false)
		{
			// resetTonePlay repeats the emergency check and adds its own guards, so this call may
			// still leave the players untouched.
			resetTonePlay();
		}
		// Runs setup once per call: it is skipped when audio mode is already set or the telephony
		// call state is not idle. A cellular call is instead handled by setAudioInCallAfterGsm.
		if ((!ApiAgent.audioModeSet) && (!ApiAgent.isDeviceOnCall())) {

			// On these two models, routing runs on the calling thread; elsewhere a named
			// background thread runs it so this method does not block.
			if ((DeviceSpecificConfiguration.getModel().contains("XP7700") || DeviceSpecificConfiguration.getModel().contains("E6782"))) {
				resetAudioRouting();
			} else {
				try {
					Thread mThread = new Thread(new Runnable(){ 
						@Override 
						public void run() { 
							Thread.currentThread().setName("startVoiceCallRoute Thread");
							resetAudioRouting();
						} 
					});
					mThread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}


			}

			// Set right away, before background routing finishes, so a second setup call aborts
			// even while routing is still starting.
			audioModeSet = true;


			if (CallState2.SingletonHolder.getInstance().isEnhanceSupported()) {
				// During a preemption the calls handler has already reloaded the profile from the
				// settings; otherwise it is reloaded here.
				if(!GlobalSettingsAgent.IS_CALL_PREEMPTION_IN_PROGRESS)
				{
					CallState2.audioProfile = SettingsMgr.getInstance().getAudioEnhanceMode();
				}
				CallState2.SingletonHolder.getInstance().setAudioLoudnessParams2();	
			}

			// Ambient calls get "ptt_mode=3" and broadcast 102 with reason 0, other calls get
			// "ptt_mode=1"; unsetAudioInCall2 writes "ptt_mode=0" and broadcast 103.
			if (ApiManager.getInstance().isAmbientCallType(type)) {
				getOrCreateInstance().setAudioParameter("ptt_mode=3");// to enable ambient mode
				getOrCreateInstance().sendAmbientCallBroadcast(102, 0);
			} else {
				getOrCreateInstance().setAudioParameter("ptt_mode=1");
			}

			// On these devices the int call type is also converted with swigToEnum to apply
			// per-type profile parameters.
			if (DeviceSpecificConfiguration.isMslbOrLexL11()) {
				CallState2.SingletonHolder.getInstance().setAudioProfileParams2(KN_SUPPL_SERV_CALL_TYPE.swigToEnum(type));
			}
		} else {
			Logger2.b("com.fenmezo.platform.APIAgent", "--- setAudioInCall() >> Aborting operation ---");
		}

	}

	public static boolean isCallActive(ApiAgent agent) {
		return agent.callActive;
	}

	public  static void setAudioInCallAfterGsm() {
		// Locks ApiAgent.class, the same monitor that the static synchronized methods of this
		// class use. It therefore cannot interleave with either unset method or with
		// getOrCreateInstance.
		synchronized (ApiAgent.class) {
			Logger2.b("com.fenmezo.platform.APIAgent", "----- setAudioInCallAfterGSMCALL() ---");


			VolumeController.getInstance(instance.getContext2()).storeNativeVolumeLevel();
			VolumeController.getInstance(instance.getContext()).updateVolumeStream2();
			// Set without checking its earlier value, unlike setAudioInCall2.
			audioModeSet = true;


			try {
				Thread mThread = new Thread(){ 
					@Override 
					public void run() {
						Thread.currentThread().setName("setAudioInCallAfterGSMCALL Thread");
						GlobalSettingsAgent.setCallMadeCde = true;
						// true is passed to startVoiceCallRouting here, whereas resetAudioRouting
						// passes false.
						AudioRoutingUtils.getInstance(ApiAgent.getInstance().getContext()).startVoiceCallRouting(true);
					} 
				};
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reverse any setting done to place audio in call state
	 * 
	 * @param type
	 */
	synchronized public  static void unsetAudioInCall2(int type, int dReason) {
		Logger2.b("com.fenmezo.platform.APIAgent", "--- unsetAudioInCall() ----- cType = " + type + ", dReason = " + dReason);

		// The mode reset and the ambient broadcast happen before the audioModeSet check, so they
		// are sent even when audio mode was never set.
		getOrCreateInstance().setAudioParameter("ptt_mode=0");// to reset ambient mode

		if (ApiManager.getInstance().isAmbientCallType(type)) {
			getOrCreateInstance().sendAmbientCallBroadcast(103, dReason);
		}

		if (CallState2.SingletonHolder.getInstance().isEnhanceSupported()) {
			CallState2.audioProfile = SettingsMgr.getInstance().getAudioEnhanceMode();
			CallState2.SingletonHolder.getInstance().unSetAudioLoudnessParams2();
		}

		if (DeviceSpecificConfiguration.isMslbOrLexL11()) {
			CallState2.SingletonHolder.getInstance().unSetAudioProfileParams2(KN_SUPPL_SERV_CALL_TYPE.swigToEnum(type));
		}

		// An early return here leaves setCallMadeCde and the volume level unchanged.
		if(!audioModeSet)
		{
			Logger2.b("com.fenmezo.platform.APIAgent", "--- unsetAudioInCall() >> mIsSetAudioMode = false: return without calling  stopVoiceCallAudioRouting()-----");
			return;
		}
		GlobalSettingsAgent.setCallMadeCde=false;
		try {
			Thread mThread = new Thread(new Runnable(){ 
				@Override 
				public void run() { 
					Thread.currentThread().setName("unsetAudioInCall Thread");
					AudioRoutingUtils.getInstance(ApiAgent.getInstance().getContext()).stopBluetoothRouting();
				} 
			});
			// Bluetooth routing stops on a background thread; the flag is cleared and the volume
			// restored right after the thread starts, without waiting for it.
			mThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		audioModeSet = false;			

		VolumeController.getInstance(instance.getContext2()).resetVolumeLevel();

	}

	public static boolean setCallActive(ApiAgent agent, boolean flag) {
		agent.callActive = flag;
		return flag;
	}

	/** Function to unset call audio mode which will accept boolean flag **/
	public synchronized static void unsetAudioInCallGsm(boolean isGsmCallActive) {
		try{
			Logger2.b("com.fenmezo.platform.APIAgent", "----- unsetAudioInCall(isGSMCallActive) -----");
			// Unlike unsetAudioInCall2, this path restores the volume even when audio mode was not
			// set.
			if(!audioModeSet)
			{
				Logger2.b("com.fenmezo.platform.APIAgent", "--- unsetAudioInCall(isGSMCallActive) >> mIsSetAudioMode = false: returning without calling  stopVoiceCallAudioRouting()-----");
				VolumeController.getInstance(instance.getContext2()).resetVolumeLevel();
				return;
			}

			GlobalSettingsAgent.setCallMadeCde=false;

			try {
				Thread mThread = new Thread(new Runnable(){ 
					@Override 
					public void run() { 
						Thread.currentThread().setName("stopVoiceCallAudioRouting Thread");
						// The parameter is captured by the anonymous Runnable, which is allowed
						// because it is never reassigned.
						AudioRoutingUtils.getInstance(ApiAgent.getInstance().getContext()).stopVoiceCallRoutingGsm(isGsmCallActive);
					} 
				});
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			VolumeController.getInstance(instance.getContext2()).resetVolumeLevel();
			audioModeSet = false;
		}
		catch(Exception e){
			e.printStackTrace();  
		} 
	}

	public static boolean isConnected(ApiAgent agent) {
		return agent.connected;
	}

	public static boolean setConnected(ApiAgent agent, boolean flag) {
		agent.connected = flag;
		return flag;
	}

	public static boolean isSmsFailureHandled(ApiAgent agent) {
		return agent.smsFailureHandled;
	}

	public static boolean setSmsFailureHandled(ApiAgent agent, boolean handled) {
		agent.smsFailureHandled = handled;
		return handled;
	}

	/**
	 * Cellular state from the platform handler (message 16): up or down goes to the event
	 * listener as network up or down.
	 */
	public static void onCellularStateChanged(ApiAgent agent, boolean up) {
		if (up) {
			agent.callNetworkUp();
		} else {
			agent.callNetworkDown();
		}
	}

	/**
	 * Returns null until something creates the agent. Static helpers that read instance directly,
	 * such as isDeviceOnCall, rely on getOrCreateInstance having run first.
	 */
	public static ApiAgent getInstance() {
		return ApiAgent.instance;
	}

	/**
	 * Only forwards to clearEmergencyAlert.
	 */
	public static void refreshState(ApiAgent agent) {
		agent.clearEmergencyAlert();
	}

	/**
	 * Brings the app to the foreground.
	 */
	public static void bringAppToForeground(int mFlagActivity)
	{
		Logger2.b("com.fenmezo.platform.APIAgent" , "-------- bringAppToForeground called ---------");
		// When this flag is true, the method returns without launching anything.
		if(FeatureFlags.bringToFrontEnabled){
			return;
		}
		if (getOrCreateInstance().getContext2() == null)
		{
			Logger2.b("com.fenmezo.platform.APIAgent" , "Application Context Not Set; Returning from here" );
			return;
		}

		Logger2.b("com.fenmezo.platform.APIAgent" , "bringAppToForeground" );
		Intent pttIntent = new Intent(getOrCreateInstance().getContext2(), StartupActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
		// reuses an existing StartupActivity instead of stacking a new one.
		pttIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pttIntent.setAction(Intent.ACTION_MAIN);
		pttIntent.putExtra("flag_activity",mFlagActivity);
		pttIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		Logger2.b("com.fenmezo.platform.APIAgent" , "called startActivity" );
		getOrCreateInstance().getContext2().startActivity(pttIntent);
		// With auto-start on, if the app still is not in the foreground after startActivity, the
		// UI controller is asked again with flag 1.
		if(FeatureFlags.isAutoStartEnabled){
			if(!getOrCreateInstance().isPocAppOnForeground2()){
				UIController.getInstance().bringAppToForeground(1);
			}
		}
	}

	/**
	 * Returns the stored batteryLevel, not a telephony state.
	 */
	public static int getServiceState(ApiAgent agent) {
		return agent.serviceState;
	}

	public static int setServiceState(ApiAgent agent, int val) {
		agent.serviceState = val;
		return val;
	}

	public static Runnable getImsiRunnable(ApiAgent agent) {
		return agent.imsiRunnable;
	}

	public static TelephonyManager getTelephonyManager(ApiAgent agent) {
		return agent.telephonyManager;
	}

	public static int setRetryCount(ApiAgent agent, int count) {
		agent.retryCount = count;
		return count;
	}

	public static boolean isLocationActive(ApiAgent agent) {
		return agent.isLocationActive;
	}

	public static boolean setLocationActive(ApiAgent agent, boolean value) {
		agent.isLocationActive = value;
		return value;
	}

	public static boolean isDeviceReady(ApiAgent agent) {
		return agent.deviceReady;
	}

	public static boolean setDeviceReady(ApiAgent agent, boolean val) {
		agent.deviceReady = val;
		return val;
	}

	/**
	 * Only calls requestCbLiteUpdate.
	 */
	public static void restartTimers(ApiAgent agent) {
		agent.requestCbLiteUpdate();
	}

	/**
	 * Only calls onIdmTokenExpiry.
	 */
	public static void refreshRadio(ApiAgent agent) {
		agent.onIdmTokenExpiry();
	}

	/**
	 * For example, target 21 on a device running API 23 gives true, and target 24 gives false.
	 */
	public static boolean isSdkAtLeast(int target) {
		return Build.VERSION.SDK_INT >= target;
	}

	public static long getStartTime(ApiAgent agent) {
		return agent.lastUpdateTime;
	}

	public static long getUiLocationInterval(ApiAgent agent) {
		return agent.uiLocationInterval;
	}

	/**
	 * Reports true whenever the telephony call state is ringing or off-hook. Any exception, such
	 * as a null service, is logged and yields false, so a failure reads as no call.
	 */
	public static synchronized boolean isDeviceOnCall() {
		boolean flag = false;
		try {
			TelephonyManager tm = (TelephonyManager) instance.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				Logger2.b("com.fenmezo.platform.APIAgent", "GSM call is active, isDeviceOnCall() = true");
				flag = true ;
			} else {
				Logger2.b("com.fenmezo.platform.APIAgent", "GSM call is NOT active, isDeviceOnCall() = false");
			}
		} catch (Exception e) {
			Logger2.c("com.fenmezo.platform.APIAgent", e);
		}
		return flag;
	}

	/**
	 * Speaker changes are blocked while a cellular call is active: the speakerphone then belongs to
	 * that call, and AudioRoutingUtils keeps the stored preference instead.
	 */
	public static boolean isSpeakerChangeBlocked() {
		return isDeviceOnCall();
	}

	/**
	 * True while the PTT call in progress is a group call (pre-arranged, ad hoc, broadcast or a
	 * group video call), read from the call data the calls handler keeps for the UI.
	 */
	public static boolean isGroupCallActive() {
		CallType callType = UIController.callData != null ? UIController.callData.getCallType() : null;
		return callType == CallType.ENUM_PRE_ARRANGED_GROUP_CALL || callType == CallType.ENUM_ADHOC_GROUP_CALL
				|| callType == CallType.ENUM_BROADCAST_GROUP_CALL || callType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL
				|| callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL || callType == CallType.ENUM__GROUP_VIDEO_CALL;
	}

	/**
	 * Records whether a PTT call is under way (set when an outgoing call is held or connected and
	 * when a call is answered, cleared when it ends); the PTT key handler reads it through
	 * ApiManager.isCallActivityActive.
	 */
	public void setCallActivity(boolean active) {
		Logger2.debug("com.fenmezo.platform.APIAgent", "setCallActivity " + active);
		ApiManager.getInstance().callActivityActive = active;
	}

	/** Whether a PTT call is active (the flag the calls handler keeps as isPrivateUserLogin). */
	public boolean isPttCallActive() {
		return GlobalSettingsAgent.isPrivateUserLogin;
	}

	/**
	 * The PTT key answered the newest queued alert shown on the secondary display: its tone and
	 * repeat stop, and it becomes the posted alert, so the next PTT press calls its sender.
	 */
	public void acceptAlert() {
		if (AlertQueue.getInstance().getLatestAlert() == null) {
			return;
		}
		Logger2.debug("com.fenmezo.platform.APIAgent", "acceptAlert: alert posted for a call back");
		resetTonePlay();
		UIController.getInstance().cancelAlertRepeat();
		GlobalSettingsAgent.postAlertMode = true;
		notifyPendingAlertToSubLcd();
	}

	/** Same as acceptAlert for an emergency alert, which the display shows with its own text. */
	public void acceptEmergencyAlert(KN_EMERGENCY_ALERT_TYPE emrgType) {
		Logger2.debug("com.fenmezo.platform.APIAgent", "acceptEmergencyAlert: " + emrgType);
		resetTonePlay();
		UIController.getInstance().cancelAlertRepeat();
		GlobalSettingsAgent.postAlertMode = true;
		notifyPendingEmergencyAlert(emrgType);
	}

	/**
	 * A key press is about to call the posted alert: the floor request that follows carries
	 * ismakeCallToAlert, so the call goes to the alert's sender.
	 */
	public void handlePostedAlert() {
		Logger2.debug("com.fenmezo.platform.APIAgent", "handlePostedAlert: call to the posted alert");
		GlobalSettingsAgent.makeCallToAlert = true;
		GlobalSettingsAgent.postAlertMode = true;
	}

	/**
	 * Once the error shown on the secondary display is cleared, its alert line (display type 2)
	 * shows the newest queued alert again, if there is one.
	 */
	public void resetL2() {
		if (AlertQueue.getInstance().getLatestAlert() != null) {
			notifyPendingAlertToSubLcd();
		}
	}

	/**
	 * The current location without GPS: the UI location plugin publishes one fix from the
	 * providers it has.
	 */
	public void requestCurrentLocation() {
		LocationPlugin plugin = getUiLocationPlugin();
		if (plugin != null) {
			requestUiLocationInfo(plugin);
		} else {
			Logger2.debug("com.fenmezo.platform.APIAgent", "requestCurrentLocation: no location plugin yet");
		}
	}

	/**
	 * Shows the newest queued alert as a notification and records that the pending alert
	 * notification is now on screen.
	 */
	public void showAlertNotification() {
		AlertQueue.getInstance().showLatestAlert();
		GlobalSettingsAgent.IS_ALERT_NOTIFICATION_PENDING = false;
		GlobalSettingsAgent.IS_NOTIFICATION_SHOWN = true;
	}

	/** The call screen is up: a call is active while the app's activity is in front. */
	public boolean isCallScreenShowing() {
		return ApiManager.getInstance().isCallActive() && ActivityTracker.getInstance().isForeground();
	}

	/** The dialog showNetworkDownDialog put up; null when none is showing. */
	public android.app.AlertDialog networkDownDialog = null;
	/** Set once the network-down state was shown; the first network-up event clears it. */
	public boolean networkDownShown = false;

	/**
	 * The call service connected without a usable SIM or network: the current activity shows a
	 * dialog saying so until the first network-up event dismisses it.
	 */
	public void showNetworkDownDialog() {
		Activity activity = getActivity();
		networkDownShown = true;
		if (activity == null || networkDownDialog != null) {
			return;
		}
		networkDownDialog = new android.app.AlertDialog.Builder(activity).setMessage(R.string.str_nw_down_msg).create();
		networkDownDialog.show();
	}

	public void dismissNetworkDownDialog() {
		if (networkDownDialog != null) {
			networkDownDialog.dismiss();
			networkDownDialog = null;
		}
	}

	public void setNetworkDownShown(boolean shown) {
		networkDownShown = shown;
	}

	/** When the last PTT+ state query was answered with the state on; 0 before any. */
	public long pttPlusStateQueryTime = 0L;

	/**
	 * A lite client asked for the PTT+ state and this full client answered that it is on (LTE
	 * network, 3G bearer); the time of the answer is kept.
	 */
	public void onPttPlusStateQueried() {
		pttPlusStateQueryTime = System.currentTimeMillis();
		Logger2.debug("com.fenmezo.platform.APIAgent", "onPttPlusStateQueried: PTT+ state on sent at " + pttPlusStateQueryTime);
	}

	/** Time of the last server TTL removal refused because a local copy of the attachment exists. */
	public long lastTtlRejectionTime = 0L;

	/**
	 * The PTX database refused a server TTL removal of an attachment the device still holds; the
	 * local copy stays, and the time of the refusal is kept.
	 */
	public void onTtlRemovalRejected() {
		lastTtlRejectionTime = System.currentTimeMillis();
		Logger2.debug("com.fenmezo.platform.APIAgent", "onTtlRemovalRejected: local attachment kept at " + lastTtlRejectionTime);
	}

	public static void scheduleTask(ApiAgent agent, long time) {
		agent.startIdmExpiryTimer(time);
	}

	/**
	 * Returns null for null input or an unexpected exception. Otherwise it returns every resolved
	 * literal in input order, keeping duplicates and skipping names that are null, empty or the
	 * text "null".
	 */
	public static String[] resolveAddresses(String[] mAddressList2) {
		String[] resolved = null;
		if (mAddressList2 == null) return null;
		Logger2.b("com.fenmezo.platform.APIAgent","getIPAddressArr() Before Size = "+ mAddressList2.length);
		ArrayList<String> mHostInetAddressList = new ArrayList<String>();
		try{
			for (String s : mAddressList2) {
				Logger2.b("com.fenmezo.platform.APIAgent","Domain Name : " + s);
				if(s == null)
				{
					Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name is Null");
				}
				else  if(s.length() == 0)
				{
					Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name Length is Zero");
				}
				else if(s.equals("null"))
				{
					Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name is  string: 'null'");
				}
				else if(s.equals(""))
				{
					Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name is empty");
				}
				else
				{

					InetAddress[] hostInetAddress = null;
					try {

						// On UnknownHostException the name is retried up to 50 times with 300 ms
						// between attempts, so one unresolvable name can block for at least 15
						// seconds; do not call this on the main thread.
						hostInetAddress = InetAddress.getAllByName(s);
						Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name Resolved: " + s);
					} catch (UnknownHostException e) {
						Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name Not Resolved: " + s);
						// retry the lookup up to 50 times, 300 ms apart
						for(int cntRetry = 0 ;cntRetry < 50 ; cntRetry++){
							try {
								Thread.sleep(300);
								hostInetAddress = InetAddress.getAllByName(s);
								Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name Resolved Inside Retry Catch: " + s);
								if(hostInetAddress != null){
									Logger2.b("com.fenmezo.platform.APIAgent","hostInetAddress = " + hostInetAddress.length);
									break;}
								else{
									Logger2.b("com.fenmezo.platform.APIAgent","hostInetAddress Null ");
									break;
								}
							} catch (UnknownHostException e1) {
								Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name Not Resolved Inside Retry Catch: " + e1.toString());   
							}
						}

					}
					if(hostInetAddress != null && hostInetAddress.length > 0){
						for (int i = 0; i < hostInetAddress.length; i++) {
							// InetAddress.toString gives "hostname/literal" or "/literal", so
							// everything up to and including the first slash is dropped to keep
							// only the literal.
							String str = hostInetAddress[i].toString();
							if(str.contains("/")){
								str = str.substring(str.indexOf('/') + 1, str.length());
							}
							if (str != null) {
								mHostInetAddressList.add(str);
							}
							Logger2.b("com.fenmezo.platform.APIAgent","Resolved Address = " + str);
						}
					}

				}

			}
			// A name that never resolves adds nothing, so the result can be shorter than the input
			// or empty.
			resolved = mHostInetAddressList.toArray(new String[mHostInetAddressList.size()]);
			Logger2.b("com.fenmezo.platform.APIAgent","getIPAddressArr() after Size = "+ resolved.length);
		}
		catch(Exception e){
			e.printStackTrace(); 

		}
		return resolved;
	}

	public static long getEndTime(ApiAgent agent) {
		return agent.endTime;
	}

	/**
	 * Synchronized so that concurrent first calls create only one agent; instance is still a
	 * public field that others can overwrite.
	 */
	public static synchronized ApiAgent getOrCreateInstance() {
		if (instance == null) {
			instance = new ApiAgent();
		}
		return instance;
	}

	public static void restartLocationAlarmFor(ApiAgent agent, long time) {
		agent.restartLocationAlarm(time);
	}

	/**
	 * Forwards the state value to manageWakeLock2.
	 */
	public static void applyPhoneState(ApiAgent agent, int state) {
		agent.manageWakeLock2(state);
	}

	public static void notifyServiceStateUpdate(ApiAgent agent) {
		agent.handleSimSwap();
	}

	public static void updateCellInfo(ApiAgent agent, List info){
		agent.onCellInfoChanged2(info);
	}

	public static void updateCellLocation(ApiAgent agent, CellLocation loc){
		agent.onCellLocationChanged2(loc);
	}

	/**
	 * A lighter reset than resetTonePlay: it checks only the emergency and distinct flags, ignores
	 * ringing and the call-initiation tone, and never touches tonePlayer or routing.
	 */
	public static void resetRingtonePlayer(){
		try{
			Logger2.b("com.fenmezo.platform.APIAgent", "resetPlayToneTaskMediaPlayer start isEmergencyTonePlayInprogress " + emergencyTonePlayInProgress + " isDistinctTonePlayInProgress " + distinctTonePlayInProgress );  

			if(emergencyTonePlayInProgress==false)
			{
				if(distinctTonePlayInProgress == false){
					if(alertPlayer!=null) {
						alertPlayer.reset();
						Logger2.b("com.fenmezo.platform.APIAgent", "mMediaPlayer Reset..." );
					}
				}
			}	
		}
		catch(Exception e){
			Logger2.b ("com.fenmezo.platform.APIAgent", "Exception : " + e.getMessage());   
			e.printStackTrace(); 
		}
	}

	/**
	 * Forwards the flag to updateNonCallAppState.
	 */
	public static void applyMonitoring(ApiAgent agent, boolean flag) {
		agent.updateNonCallAppState(flag);
	}

	/**
	 * Only calls syncState.
	 */
	public static void requestSync(ApiAgent agent) {
		agent.requestCbLiteUpdate();
	}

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
    /**
     * Holds per-instance Android handles (context, telephony, timers, receivers) alongside two static
     * flags.
     */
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
            if ((false == FeatureFlags.isDataRoutingSupported) || DeviceSpecificConfiguration.isFdsDisabledForVzw()) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "------- 7.8 internet ,Do nothing for verizon as use wifi is not applicable-------");
            }
            else if ((false == GlobalSettingsAgent.getInstance().isUseWifiEnabled()) || ((GlobalSettingsAgent.getInstance().isUseWifiEnabled() == true) && (AppVersionInfo.getInstance().isWifiConnected() == false))) {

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
                if ((GlobalSettingsAgent.getInstance().bindProcessToDedicatedNetwork || GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified) ||
						( (ApiManager.getInstance().isNwkRoamingStateEnabled()) && (GlobalSettingsAgent.getInstance().mobileDataPreferred) && ( (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1) || (GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1) ))) {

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
                        if (((ApiManager.getInstance().isNwkRoamingStateEnabled()) && (GlobalSettingsAgent.getInstance().mobileDataPreferred) && ((GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1) || (GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1)))) {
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
                cancelToneTimer(timerId);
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
     * references held in idmExpiryTimer and idmExpiryTask, which cancelIDMExpiryTimer clears. A
     * negative delay makes Timer.schedule throw IllegalArgumentException, which is caught and
     * logged, leaving the new fields set but nothing scheduled.
     */
    public final void startIdmExpiryTimer(long millis) {
        try {
            this.idmExpiryTimer = new Timer();
            this.idmExpiryTask = new IdmExpiryTask();
            this.idmExpiryTimer.schedule(idmExpiryTask, millis);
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

            if ((false == FeatureFlags.isDataRoutingSupported) || DeviceSpecificConfiguration.isFdsDisabledForVzw()) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "------- 7.8 internet ,Do nothing for verizon as use wifi is not applicable-------");
            }
            else if ((false == GlobalSettingsAgent.getInstance().isUseWifiEnabled()) || ((GlobalSettingsAgent.getInstance().isUseWifiEnabled() == true) && (AppVersionInfo.getInstance().isWifiConnected() == false))) {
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
        setAlarmForLocationUpdate(mUserData);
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
        String sImei = getImei();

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
                setAlarmForLocationUpdate(locationAlarmTimeElapsed);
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
    /**
     * Runs on a java.util.Timer thread, not the handler thread, and maps one alert alarm id to a
     * tone number for playToneIfAllowed.
     */
    /**
     * Maps each of five fixed timer ids to an in-call tone event. Any other id makes the expiry a
     * no-op, and a matched id still plays only if playToneIfAllowed's call-state checks pass at
     * expiry time.
     */
    /**
     * Maps a tone timer id to the tone code passed to playToneIfAllowed; for example id 679923
     * plays tone 55. An id outside the five listed does nothing.
     */
	/**
	 * Carries the id of the timer that fired, so one task class can serve several tone timers.
	 */
    public class ToneTimerTask extends TimerTask
    {
        public long toneId;

        public ToneTimerTask(final long newToneId)
        {
            toneId = newToneId;
        }

		/**
		 * A timer task expiry timer. Plays the tone that belongs to the expired timer.
		 */
        @Override
        public void run()
        {
            Logger2.debug(TAG, "-------------On onToneTimerExpired------------" + toneId );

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
     * handlerThread must already be started, or getLooper returns null and no handler can be built
     * on it. Every message below is then handled one at a time on that thread, so a slow case
     * delays all later messages.
     */
    public final void initHandler(){
        Looper looper = platformEventsThread.getLooper();

        /* Handle platform events on the handler thread */
        handler = new Handler(looper) {
            public void handleMessage(Message msg) {

                Logger2.debug(TAG, " --- mHandler --- msg.what :-" + msg.what);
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
                        ApiAgent.restartLocationAlarmFor(ApiAgent.this, ApiAgent.getStartTime(ApiAgent.this));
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
                                    OnDemandLoggingHandler.stopLoggingTimer();
                                }else if(msgId == ALARM_EVENT_ALERT_REPEAT_TIMER){
                                    UIController.getInstance().onAlertRepeatTimerExpired();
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
                                    LocationPublisher.InstanceHolder.getInstance().resetGpsTimer();
                                }else if(msgId == ALARM_EVENT_LOCATION_UPDATE_TIMER2) {
                                    LocationPublisher.InstanceHolder.getInstance().onPeriodicTimerExpiry2();
                                }else if(msgId == ALARM_EVENT_GPS_TIME_OUT_TIMER) {
                                    LocationPublisher.InstanceHolder.getInstance().onGpsTimeOutAlarmExpiry();
                                }else if(msgId == 1000 || msgId == 1004 || msgId == ALARM_EVENT_AUTH_APP_PERIODIC_TIMER
                                        || msgId == 1002 || msgId == 1003 || msgId == 1005
                                        || msgId == 1006 || msgId == 1008) {
                                    try {
                                        JSONObject jsonObj = new JSONObject();
                                        jsonObj.put("id", msgId);
                                        UIController.getInstance().getCallPolicy().handleExpiry(jsonObj);
                                        if (msgId == ALARM_EVENT_AUTH_APP_PERIODIC_TIMER && FeatureFlags.registrationAlertTone && GlobalSettingsAgent.setFlagH && !UiEventStateMachine.getInstance().isUiInitDone()){
                                            ApiAgent.getOrCreateInstance().playToneIfAllowed(41);
                                        }
                                    } catch (Exception e) {
                                        Logger2.debug(TAG, "onPlatformExpiryCB Exception: " + e.getMessage());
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
                                    LoneWorkerAlarm.InstanceHolder.getInstance().showPreAlarmDialog(DetectionEvent.ENUM_EVENT_LOANWOKER);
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
                                    UIController.getInstance().onDrxChanged(res);
                                }
                            }
                        }
                        break;

                        case ID_SET_DRX_MODE_EVENT:
                            if(msg != null) {

                                Logger2.debug(TAG, "mPltEvntsHandler: ID_SET_DRX_MODE Start. drxvalue =" + msg.arg1 +" duration ="+msg.arg2);
                                // arg1 carries the DRX value and arg2 the duration, and both are
                                // passed through to setDrxMode2 without checks.
                                boolean res2 = CallWindowController.getInstance().setDrxMode2(msg.arg1, msg.arg2);
                                Logger2.debug(TAG, "mPltEvntsHandler: ID_SET_DRX_MODE End. result =" + res2);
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
                        Logger2.debug(TAG, "ID_RESTART_UI_LOC_TIMER..");
                        ApiAgent.this.setAlarmForUILocation(ApiAgent.getUiLocationInterval(ApiAgent.this));
                        break;

                    case ID_STOP_LOCATION_PLUGIN_AUTO_UPDATE:
                        stopLocationListening();
                        break;

                    case ID_CELLULAR_UP:
                        // The active bearer is set before the IP fetch, so fetchIpAddresses runs
                        // with the cellular bearer already recorded.
                        IpPreferences.getInstance().setActiveBearer(NetworkBearer.ENUM_NETWORK_BEARER_3G);
                        try {
                            Logger2.debug(TAG, "In mPltEvntsHandler sleeping for 1 sec start");
                            // Waits one second before fetching addresses. This blocks the handler
                            // thread, so other queued events wait that long too.
                            Thread.sleep(1000);
                            Logger2.debug(TAG, "In mPltEvntsHandler sleeping for 1 sec end");
                         } catch (Exception e) {
                            Logger2.debug(TAG, "Exception in ID_CELLULAR_UP");
                         }

                        fetchIpAddresses(NetworkBearer.ENUM_NETWORK_BEARER_3G);
                        ApiAgent.this.cancelRepeatTimer();
                        break;

                    case ID_WIFI_UP:
                        // Unlike the cellular case there is no delay, and a failure anywhere in
                        // switching to Wi-Fi is logged and skips the timer shutdown.
                        try{
                            IpPreferences ipPreferences = IpPreferences.getInstance();
                            NetworkBearer bearer = NetworkBearer.ENUM_NETWORK_BEARER_WIFI;
                            ipPreferences.setActiveBearer(bearer);
                            fetchIpAddresses(bearer);
                            ApiAgent.this.cancelRepeatTimer();
                        } catch (Exception e) {
                            Logger2.debug(TAG, "ID_WIFI_UP Exception" + e.getMessage());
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
            Logger2.debug(TAG, "get14DigitImei() Get 14 Digit IMEI from 15 Digit.. IMEI");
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

                        Logger2.debug(TAG, "startStopMediaPlayerThread");
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            Logger2.debug(TAG, "startStopMediaPlayerThread release");
                        }
                        else{
                            Logger2.debug(TAG, "startStopMediaPlayerThread else release");
                        }
                    }
                }, 1100);//time in milis
    }

    public Activity getActivity() {
        Logger2.debug(TAG, "getActivity " + currentActivity);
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
                Logger2.debug(TAG, "-------- wifi is up-----");
                return true;
            }
        } catch (Exception e) {
            Logger2.exception(TAG, e);
        }
        Logger2.debug(TAG, "-------- wifi not up -----");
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
            Logger2.debug(TAG, "Context is null, return without restartAlarm ");
            return;
        }
        PowerManager.WakeLock lock = ((PowerManager) ctx.getSystemService("power"))
                .newWakeLock(1, TAG);
        try {
            if (lock != null && !lock.isHeld()) {
                lock.acquire();
            }
            if (interval != 0L) {
                Logger2.debug(TAG,
                        "---------  locationAlarmTimeElapsed --- Restarted Location Update Timer :- " + interval);
                setAlarmForLocationUpdate(interval);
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

    public void startUiLocationUpdates(int intervalSeconds, LocationPlugin plugin) {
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
        uiLocationInterval = period;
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
            Logger2.debug(TAG, "------- getOperatorName = " + telephonyManager.getNetworkOperatorName());
            networkOperatorName = telephonyManager.getNetworkOperatorName();
        } else {
            Logger2.debug(TAG, "------- getNetworkOperatorName mTelephonyMgr is Null!!");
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
        Logger2.debug(TAG, "Entering native picker Activity to pick native tone!");
        Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, 2);
        if (toneType.equals("IPA_TONE")) {
            String storedTone = SettingsMgr.getInstance().getAlertToneSelection();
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
            String storedTone = SettingsMgr.getInstance().getUserSelectedGcmTone(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT);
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
            Logger2.debug(TAG, "Native tone for IPA!");
            currentActivity.startActivityForResult(intent, 99);
        } else if (toneType.equals("Message_Tone")) {
            Logger2.debug(TAG, "Native tone for Message!");
            currentActivity.startActivityForResult(intent, 100);
        } else if (toneType.equals("Message_Tone_Geofence")) {
            Logger2.debug(TAG, "Native tone for Geofence!");
            currentActivity.startActivityForResult(intent, 98);
        }
        Logger2.debug(TAG, "Native tone picker open to choose ringtone!");
    }

    /**
     * Looks up startUsingNetworkFeature by reflection on the runtime connectivity class. The
     * lookup always runs, but the method is called only when force data is supported, the same
     * switch stopUsingNetworkFeature and the high-priority registration read. Every failure
     * is printed and swallowed.
     */
    public void enableHipri() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            Method method = Class.forName(connectivityManager.getClass().getName())
                    .getMethod("startUsingNetworkFeature", int.class, String.class);
            method.setAccessible(true);
            Logger2.debug(TAG, "Entering Invoke = ");
            if (FeatureFlags.forceDataSupported) {
                method.invoke(connectivityManager, 0, "enableHIPRI");
            }
            Logger2.debug(TAG, "Exit Invoke = ");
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
                return cdeModule.getDeviceId();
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
            Logger2.debug(TAG, "--------------GSM or DATA or Wifi only Device -----------");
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
                Logger2.debug(TAG, "legacyCancelCDEAlarm: Removed timer: " + timerId);
                timerMap.remove(Long.valueOf(timerId));
            }
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(new StringBuffer("com.pelvatix.pushtotalkplus.action.cde_alarm_receiver").append(timerId)
                    .toString());
            intent.putExtra("timer_id", timerId);
            ((AlarmManager) context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(context, 0, intent, 268435456));
            Logger2.debug(TAG, "Exiting legacyCancelCDEAlarm");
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
        Logger2.debug(TAG,
                "Entering sendAmbientCallBroadcast. callState = " + callState + ", isFakePowerOffMode = " + fakePowerOffMode + ", dReason = "
                + disconnectReason);
        if (!DeviceSpecificConfiguration.supportsMcxCallStatus()) {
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
        Logger2.debug(TAG, "Exiting sendAmbientCallBroadcast.");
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

    /*
     * Bridges the app to Android platform services: it registers telephony listeners and broadcast
     * receivers, sends SMS, manages wake locks, reads version, device and battery details, and pushes
     * pending alerts to the secondary display. State is shared through public fields. startListening
     * and listenToCellLocation fetch telephonyManager lazily, and the listening and callingNetwork
     * flags make each registration happen once per instance. startListening registers whatever the
     * listener and receiver fields hold at that moment, so they need to be assigned before it runs.
     * The TimerTask inner classes at the end call back into this instance when their timers fire.
     */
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
        bindProcessToDedicatedNetwork();
        Intent intent = new Intent(context, OIDCViewController.class);
        intent.putExtra("reqUriString", reqUri);
        intent.putExtra("redirectUri", redirectUri);
        // Required because starting an activity from a non-Activity context throws unless the
        // new-task flag is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //> Set AUTH Msg Id
        intent.putExtra("AUTH_MSG_ID", AuthMsgId);
        context.startActivity(intent);
        UIController.getInstance().getPresenceManager().updatePresenceStatus();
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
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        telephonyManager.listen(dataConnectionListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        telephonyManager.listen(serviceStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
        registerShutdownReceivers2();
        // Receives the sms_sent broadcast fired by the PendingIntent that sendSmsMessage attaches
        // to activation messages.
        context.registerReceiver(smsDeliveryListener, new IntentFilter("com.pelvatix.pushtotalkplus.action.sms_sent"));
        // wifiStrengthReceiver is registered here for Wi-Fi signal-strength changes.
        context.registerReceiver(wifiStrengthReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        // Connectivity filter shared by the receiver picked below and by wifiConnectivityReceiver.
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Takes the dedicated-network path when the o2o feature or radioHandover11 is on. It is
        // also taken when roaming state is enabled, the drop-out O2O guard is on, and
        // radioHandover05 or radioHandover06 equals 1. Otherwise only connectivityReceiver3
        // handles connectivity changes.
        if ((GlobalSettingsAgent.getInstance().o2oFeatureEnabled ||
                GlobalSettingsAgent.getInstance().radioHandover11)
                || (ApiManager.getInstance().isNwkRoamingStateEnabled() && GlobalSettingsAgent.getInstance().dropOutO2OGuardEnabled && (GlobalSettingsAgent.getInstance().radioHandover05 == 1 || GlobalSettingsAgent.getInstance().radioHandover06 == 1))) {

            // Dedicated type 1 registers connectivityReceiver2 and type 0 registers audioReceiver.
            // Any other value only logs, so no receiver from this block is registered.
            if (GlobalSettingsAgent.getInstance().getDedicatedNetworkType() == 1)
                context.registerReceiver(mobileCbsNetworkStateListener, filter3);
            else if (GlobalSettingsAgent.getInstance().getDedicatedNetworkType() == 0)
                context.registerReceiver(mobileImsNetworkStateListener, filter3);

            else
                Logger2.log(TAG, "Dedicated network type neither CBS nor IMS.");
        } else {
            context.registerReceiver(mobileNetworkStateListener, filter3);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        context.registerReceiver(aeroplaneModeListener, intentFilter);
        // Registered on the same connectivity filter in every branch, so wifiConnectivityReceiver always gets
        // connectivity changes.
        context.registerReceiver(wifiConnectivityReceiver, filter3);

        // Listens for OS-driven radio-technology changes only on E4750 models with radioHandover05
        // set to 1.
        if (GlobalSettingsAgent.getInstance().radioHandover05 == 1 && (DeviceSpecificConfiguration.getModel().contains("E4750"))) {
            // Registering for updates on handovers triggered by the OS
            IntentFilter networkReceiverFilter = new IntentFilter();
            networkReceiverFilter.addAction("android.intent.action.RADIO_TECHNOLOGY");
            context.registerReceiver(changePhoneTypeReceiver, networkReceiverFilter);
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
        // scoReceiver is the receiver for SCO audio state updates.
        context.registerReceiver(scoReceiver, scoFilter);
        Logger2.log(TAG, "Registered scoReceiver...");
        // Runs after all registrations above so the settings agent sees a fully registered
        // listener set.
        GlobalSettingsAgent.getInstance().onListenersRegistered();

    }

    /**
     * A state of -1 is dropped; any other value is forwarded to the callback as event 41.
     */
    public void sendBatteryStatusEvent(long batteryState) {
        Logger2.log(TAG, "------- sendBatteryStatusEvent batteryStatus=" + batteryState);
        if (batteryState != -1) {
            if (callback != null) {
                callback.onReceiveEvent(41, batteryState);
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

    /**
     * The SIM's subscriber id (IMSI) from TelephonyManager; null when there is no SIM, no
     * telephony manager, or the phone-state permission is missing.
     */
    public String getSubscriberId() {
        try {
            return telephonyManager != null ? telephonyManager.getSubscriberId() : null;
        } catch (Exception e) {
            Logger2.debug(TAG, "getSubscriberId Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Starts cell-location updates on cellLocationListener at most once. Because callingNetwork is
     * set even after an exception, a failed registration is not retried by later calls.
     */
    public void listenToCellLocation() {
        Logger2.log(TAG, "listenToCellLocation: " + callingNetwork);
        if (callingNetwork) return;
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            telephonyManager.listen(cellLocationListener, PhoneStateListener.LISTEN_CELL_LOCATION);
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
        if (!GlobalSettingsAgent.getInstance().isAirplaneModeOn(context) || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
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
                cancelToneTimer(679923L);
                cancelToneTimer(679925L);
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
                    SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, "stub.app.shared.pref");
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

    /**
     * The hardware id: Settings.Secure.ANDROID_ID of this device; null without a context.
     */
    public String getHardwareId() {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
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
            if (!GlobalSettingsAgent.getInstance().isActivated()) {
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
                SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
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
        if (GlobalSettingsAgent.getInstance().isSessionActive() || GlobalSettingsAgent.getInstance().isSessionPending()) {
            if (musSTonePlay) resetTonePlay();

            cancelToneTimer(679922L);
            cancelToneTimer(679923L);
            cancelToneTimer(679924L);
            cancelToneTimer(679925L);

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

    /**
     * The modem's own id: the MEID on API 26 and above, otherwise the telephony device id. Null
     * when there is no telephony manager or the read is refused.
     */
    public String getModemId() {
        try {
            if (telephonyManager == null) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= 26) {
                return telephonyManager.getMeid();
            }
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            Logger2.debug(TAG, "getModemId Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Shows the newest queued alert on the secondary display. Personal and missed-call alerts
     * return early when their notification is disabled, their setting equals 1, or an emergency is
     * active. Types not listed skip those checks and keep whatever call type was set before.
     */
    public void notifyPendingAlertToSubLcd() {
        Logger2.log(TAG, " Pending Alert Notifying to sub-lcd ");

        ActiveAlert alertCallRecord2 = AlertQueue.getInstance().getLatestAlert();
        if (alertCallRecord2 != null) {

            switch (alertCallRecord2.getAlertType()) {
                case ENUM_INSTANT_PERSONAL_ALERT:
                    if (false == GlobalSettingsAgent.getInstance().isPersonalAlertNotifyEnabled(getContext2()) ||
                            SettingsMgr.getInstance().getIpaTonePlayMode() == 1 || EmrgCallsManager.emrgState) {
                        return;
                    }
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_ptt_alert_type));
                    break;
                case ENUM_CALL_ALERT_TYPE_MISSED:
                    if (false == GlobalSettingsAgent.getInstance().isMissedCallNotifyEnabled(getContext2()) ||
                            SettingsMgr.getInstance().getMcaTonePlayMode() == 1 || EmrgCallsManager.emrgState) {
                        return;
                    }
                    SecondaryDisplayManager.getInstance().setCallType(context.getString(R.string.str_ptt_missed_call_type));
                    break;
                // Video alerts are gated by the missed-call settings, not by a separate video
                // setting.
                case ENUM_CALL_ALERT_TYPE_MCVIDEO:
                    if (false == GlobalSettingsAgent.getInstance().isMissedCallNotifyEnabled(getContext2()) ||
                            SettingsMgr.getInstance().getMcaTonePlayMode() == 1 || EmrgCallsManager.emrgState) {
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

    /**
     * Makes the plugin the agent's UI location plugin and registers its location listeners for
     * every update; stopUILocationListening undoes the registration.
     */
    public void addLocationListener(LocationPlugin plugin) {
        Logger2.log(TAG, "Entering addLocationListener");
        setUiLocationPlugin(plugin);
        if (plugin != null) {
            plugin.startLocationUpdates(0L);
        }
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
        if (rotaryKnobConnected) {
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

        ActiveAlert alertCallRecord2 = AlertQueue.getInstance().getLatestAlert();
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

    /*
     * Schedules wake-up timers and alarms, reads device state (battery, ringer mode, call state,
     * storage paths, OS release) and undoes the app's network registrations and process bindings. The
     * alarm setters choose a path by API level: on 23 and up they use either AlarmScheduler or a
     * java.util.Timer whose task calls back into this object, and below 23 they post a wake-up
     * AlarmManager broadcast to a receiver class. Expiries come back through the notify methods, which
     * forward a Message with a numeric code to handler. Most methods dereference context, so it must
     * be assigned before they run.
     */
  /**
   * On API 23+ this uses AlarmScheduler under timer id 679911 or a one-shot Timer; older releases
   * get an AlarmManager broadcast to LocationUpdateAlarmReceiver.
   */
  public final void setAlarmForLocationUpdate(long delayMs) {
    Logger2.log(TAG, "----- setAlarm called timeInMillisecond :- "+ delayMs);
    if (Build.VERSION.SDK_INT >= 23)
    {
        if(FeatureFlags.useAlarmScheduler == true)
        {
          Logger2.log(TAG,"-----Calling setAlarmorTimer for timer id  :- " + 679911);
          AlarmScheduler.getInstance().setAlarmOrTimer(context,delayMs,679911);
        }
        else
        {
          // Cancelling first keeps at most one pending location task; without it each call would
          // leave another Timer thread firing onLocationTimerElapsed.
          cancelLocationUpdateTimer();
          locationUpdateTimer = new Timer();
          locationUpdateTask = new LocationUpdateTask();
          locationUpdateTimer.schedule(locationUpdateTask, delayMs);
          Logger2.log(TAG, "-----mLocationUpdateTimer scheduled for :- "+ delayMs);
        }
    } 
    else
    {
    Intent intent = new Intent(context, LocationUpdateAlarmReceiver.class);
    intent.setAction("location.update.alarm.receive");
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // Request code 0 with the same action gives a PendingIntent that matches any earlier one, so a
    // new alarm replaces the pending one rather than adding a second.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    // From API 19 plain set is inexact and may be batched, so setExact is used to fire close to
    // delayMs; ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
    // device.
    if (Build.VERSION.SDK_INT >= 19)
    {
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                                                                  + delayMs, pendingIntent);
    }
    else
    {
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs,
                       pendingIntent);
    }
  }
  }

  /**
   * Posts code 20 to handler, then tears down the reset timer pair; any exception is only printed,
   * so the caller never sees a failure.
   */
  public void stopLocationUpdateTimer()
  {
    try
    {
      Logger2.log(TAG, "--------- stopLocationUpdateTimer :- ");

      if (handler != null)
      {
        handler.sendEmptyMessage(20);
      }
      if (locationCheckTask != null) locationCheckTask.cancel();

      // Both the Timer and its task are cancelled and nulled, so a later schedule has to build a
      // fresh pair.
      if (resetDrxTimer != null)
      {
        resetDrxTimer.cancel();
        resetDrxTimer = null;
      }

      if (resetDrxTask != null)
      {
        resetDrxTask.cancel();
        resetDrxTask = null;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Reads the sticky ACTION_BATTERY_CHANGED broadcast by registering a null receiver, which
   * returns the last intent without keeping a registration. The value is the raw EXTRA_LEVEL, not
   * scaled by EXTRA_SCALE, and 0 when no sticky intent exists.
   */
  public int getBatteryLevel()
  {
    Logger2.log(TAG, "getBatteryStatus()");
    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    Intent batteryStatus = context.registerReceiver(null, ifilter);
    if (batteryStatus == null)
    {
      Logger2.log(TAG, "getBatteryStatus() >> Sticky intent is null.");
      return 0;
    }
    int bLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    Logger2.logLevel(Logger2.PRIORITY, TAG, Logger2.CATEGORY, "BATTERY_LEVEL = "+bLevel);
    return bLevel;
  }

  public String getSdCardPath()
  {
    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    Logger2.log(TAG, "---SDCARD Storage Path" + Environment.getExternalStorageDirectory().getPath());
    // Falls back to a fixed path only when the storage path comes back null or empty.
    if (path != null && !path.equals(""))
    {
      return path;

    }
    else
    {
      return "/sdcard/PTT/";
    }

  }

  /**
   * A null messageType does nothing. Text messages show their own text; media, location and file
   * messages show a localized string instead; other types set no alert text but still set the
   * sender and clear the sub text.
   */
  public void notifySubLcdAlert(AppNotifications.PtxContentType messageType, String sender, String text)
  {
    Logger2.log(TAG, "Alert Notifying to sub-lcd ");
    if (messageType != null)
    {
      switch (messageType)
      {
        case PTX_TEXT:
          SecondaryDisplayManager.getInstance().setCallType(text);
          break;
        case PTX_IMAGE:
          SecondaryDisplayManager.getInstance().setCallType(context.getString(com.pelvatix.pushtotalkplus.R.string.str_photo_received));
          break;
        case PTX_VIDEO:
          SecondaryDisplayManager.getInstance().setCallType(context.getString(com.pelvatix.pushtotalkplus.R.string.str_video_received));
          break;
        case PTX_AUDIO:
          SecondaryDisplayManager.getInstance().setCallType(context.getString(com.pelvatix.pushtotalkplus.R.string.str_voice_msg_received));
          break;
        case PTX_LOCATION:
          SecondaryDisplayManager.getInstance().setCallType(context.getString(com.pelvatix.pushtotalkplus.R.string.str_location_received));
          break;
        case PTX_FILE:
          SecondaryDisplayManager.getInstance().setCallType(context.getString(com.pelvatix.pushtotalkplus.R.string.str_file_received));
          break;
        default:
          break;
      }
      SecondaryDisplayManager.getInstance().setDisplayName(sender);
      SecondaryDisplayManager.getInstance().setTalkerName("");
      // showAlert(2) returning -1 or less leaves subLcdAlertPending untouched; any value from 0 up
      // marks the alert as pending.
      if (SecondaryDisplayManager.getInstance().notifySubLcdDisplay(2) > -1)
      {
        GlobalSettingsAgent.subLcdAlertPending = true;
      }
    }
  }

  /**
   * The scheduling runs between manageWakeLock(0) and manageWakeLock(1), followed by
   * checkPowerState. AlarmScheduler is used only when the flag is on and the API is 23 or higher;
   * otherwise setAlarmForCdeLegacy takes the same delay and id.
   */
  public void setAlarmForCDE(long delayMs, long timerId)
  {
    Logger2.log(TAG, "Entering setAlarmForCDE");
    manageWakeLock2(0);
    if (FeatureFlags.useAlarmScheduler && Build.VERSION.SDK_INT >= 23)
    {
      AlarmScheduler.getInstance().setAlarmOrTimer(context, delayMs, timerId);
    }
    else
    {
      setCdeAlarm(delayMs, timerId);
    }
    printWakeLockStatus2();
    manageWakeLock2(1);
    Logger2.log(TAG, "Exiting setAlarmForCDE");
  }

  /**
   * The method lookup happens on every call, but the invoke runs only when forceDataSupported is
   * set, with arguments 0 and "enableHIPRI". The four checked reflection exceptions are printed
   * and swallowed; runtime exceptions still reach the caller.
   */
  public void stopUsingNetworkFeature()
  {
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Hidden API, only reachable through reflection
      Method method = Class.forName(connectivityManager.getClass().getName())
          .getMethod("stopUsingNetworkFeature", int.class, String.class);
      Logger2.log(TAG, "Entering Invoke = ");
      if (FeatureFlags.forceDataSupported)
      {
        method.invoke(connectivityManager, 0, "enableHIPRI");
      }
      Logger2.log(TAG, "Exiting Invoke = ");
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Unlike getBatteryLevel, this returns 999 when context is null or no sticky battery intent
   * exists, so callers can tell "unknown" apart from a real level of 0.
   */
  public int getBatteryLevelSafe()
  {
	  Logger2.log(TAG, "getBatteryStatus()");
	  int bLevel = 999;
	  if(context != null)
      {
	      IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	      Intent batteryStatus = context.registerReceiver(null, ifilter);
	      if (batteryStatus == null)
	      {
	        Logger2.log(TAG, "getBatteryStatus() >> Sticky intent is null.");
	        return 999;
	      }
	      // A sticky intent without EXTRA_LEVEL yields 0, not 999.
	      bLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      }
	  Logger2.logLevel(Logger2.PRIORITY, TAG, Logger2.CATEGORY, "BATTERY_LEVEL = "+bLevel);
	  return bLevel;
  }

  public int getLastBatteryLevel() {
    return batteryLevel;
  }

  /**
   * Clears sender and sub text so nothing from an earlier alert stays on the secondary display
   * next to the new text.
   */
  public void notifyPendingSubLcdAlert(String text)
  {
    Logger2.log(TAG, " Pending  Alert Notifying to sub-lcd " + text);
    SecondaryDisplayManager.getInstance().setCallType(text);
    SecondaryDisplayManager.getInstance().setDisplayName("");
    SecondaryDisplayManager.getInstance().setTalkerName("");
    if (SecondaryDisplayManager.getInstance().notifySubLcdDisplay(2) > -1)
    {
      GlobalSettingsAgent.subLcdAlertPending = true;
    }
  }

  /**
   * The delay is fixed at 900000 ms (15 minutes) after the call, measured in elapsed realtime; the
   * same action and request code make a repeat call replace the pending alarm.
   */
  public void setAlarmForActivationTimeOut()
  {
    Logger2.log(TAG, "----- setAlarmForActivationTimeOut called timeInMillisecond :- ");
    Intent intent = new Intent(context, ActivationTimeOutReceiver.class);
    intent.setAction("activation.timeout.alarm.receive");
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    if (Build.VERSION.SDK_INT >= 19)
    {
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 900000L,
                            pendingIntent);
    }
    else
    {
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 900000L,
                       pendingIntent);
    }
  }

  /**
   * Timer 1001 is cancelled and the player reset only while alertTonePlaying is set, but timer
   * 679927 is cancelled on every call.
   */
  public void stopAlertTone()
  {
    if (GlobalSettingsAgent.alertTonePlaying)
    {
      if (tonePlayer != null)
      {
        tonePlayer.reset();
      }
      getOrCreateInstance().cancelCDEAlarm2(1001L);
    }
    cancelToneTimer(679927L);
  }

  /**
   * Returns ENUM_NETWORK_BEARER_INVALID when InterfaceManager has no CDE interface registered.
   */
  public final NetworkBearer getNetworkBearer()
  {
    CdeInterface cdeInterface = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
    if (cdeInterface != null)
    {
      return cdeInterface.getScheduler();
    }
    return NetworkBearer.ENUM_NETWORK_BEARER_INVALID;
  }

  /**
   * For a custom device type this reads "device_Type" from the secure preferences file named after
   * the package. The result is "" when the key is missing and null when context or the preferences
   * are null; otherwise it is "3" for phone type 0 on a non-legacy device and "0" for everything
   * else.
   */
  public String getDeviceType()
  {
    if(GlobalSettingsAgent.getInstance().isCustomDeviceType())
    {

      String deviceType1 = null;
      if(context != null)
      {
        SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
        if(preferences !=  null)
        {
          deviceType1 = preferences.getString("device_Type", "");
        }
      }
      return deviceType1;
    }
    else
    {
      if (DeviceSpecificConfiguration.getPhoneType() == 0
        && !DeviceSpecificConfiguration.isLegacyDevice())
      {
        return "3";
      }
      else
      {
        return "0";
      }
    }
  }

  /**
   * Both powerManager2 and wakeLock2 being null means no alarm was set in this session (the first
   * setAlarmForCDE makes them), so an alarm left from an earlier session is dropped here.
   * Example: id 999 posts code 17 and returns; any other id, such as 23, posts code 4 with the id
   * in obj.
   */
  public void notifyOnAlarmTimerElapse(long timerId)
  {
    Logger2.log(TAG, "Entering notifyOnAlarmTimerElapse");
    if (powerManager2 == null && wakeLock2 == null)
    {
      Logger2.log(TAG, "Looks to be alarm set in the previous session, ignore " + timerId);
      return;
    }
    if (FeatureFlags.useAlarmScheduler && Build.VERSION.SDK_INT >= 23)
    {
      // The scheduler hears of the expiry before the handler message is posted, and the id 999
      // check comes after it, so 999 is also reported to the scheduler.
      AlarmScheduler.getInstance().onAlarmElapsed(timerId);
    }
    if (timerId == 999L)
    {
      if (handler != null)
      {
        Message message = new Message();
        message.what = 17;
        message.obj = timerId;
        handler.sendMessage(message);
      }
      return;
    }
    if (handler != null)
    {
      Message message = new Message();
      message.what = 4;
      message.obj = timerId;
      handler.sendMessage(message);
    }
    Logger2.log(TAG, "Exiting notifyOnAlarmTimerElapse");
  }

  /**
   * With API 23+ and the scheduler flag off, a single Timer task is scheduled for delayMs and the
   * method returns early; the AlarmManager code below runs only on other paths.
   */
  public void setAlarmForEmergencyAlert(long delayMs) {
    Logger2.log(TAG, "----- setAlarmForEmergencyAlert called timeInMillisecond :- "+delayMs);
    if (Build.VERSION.SDK_INT >= 23)
    {
       if (FeatureFlags.useAlarmScheduler == false)
         {
           // Cancelling first keeps at most one pending emergency alert task.
           cancelEATimers();
           emergencyAlertTimer = new Timer();
           emergencyAlertTask = new EmergencyAlertTask();
           emergencyAlertTimer.schedule(emergencyAlertTask, delayMs);
           Logger2.log(TAG, "-----mEmergencyAlertTimer scheduled for :- "+delayMs);
           return;
         }
       AlarmScheduler.getInstance().setAlarmOrTimer(context,delayMs,23L);

       Logger2.log(TAG,"----- Called setAlarmorTimer for-----"+23);
    }
    Intent intent = new Intent(context, EmergencyAlertAlarmReceiver.class);
    intent.setAction("emergencyalert.alarm.receive");
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    if (Build.VERSION.SDK_INT >= 19)
    {
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                                                                  + delayMs, pendingIntent);
    }
    else
    {
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs,
                       pendingIntent);
    }
  }

  /**
   * Unbinds only when isCDENeedsToBeNotified and isPTTTrafficDedicated are both true. The unbind
   * calls sit inside the log string, so removing the log lines would also remove the unbind;
   * passing null clears the process binding.
   */
  public void unBindProcessFromDedicatedNwk()
  {
    Logger2.log(TAG, "unBindProcessFromDedicatedNwk: isCDENeedsToBeNotified:==" + GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified);
    Logger2.log(TAG, "unBindProcessFromDedicatedNwk: isPTTTrafficDedicated:==" + GlobalSettingsAgent.getInstance().pttTrafficDedicated);
    if (GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified && GlobalSettingsAgent.getInstance().pttTrafficDedicated)
    {
      if (Build.VERSION.SDK_INT >= 23)
      {
        Logger2.log(TAG, "--------------setProcessDefaultNetwork Android M api used Unbind Network Process-----------"
            + ((ConnectivityManager) getOrCreateInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).bindProcessToNetwork(null));
      }
      else
      {
        Logger2.log(TAG, "--------------setProcessDefaultNetwork L api used Unbind Network Process-----------"
            + ConnectivityManager.setProcessDefaultNetwork(null));
      }
    }
  }

  /**
   * Example: a release string of "10" gives "Android/10". Returns null only when building the
   * string throws.
   */
  public String getBuildNumber()
  {
    try
    {
      String buildNumber = "Android/" + Build.VERSION.RELEASE;
      Logger2.log(TAG, "--------------getBuildNumber-----------" + buildNumber);
      return buildNumber;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns "error" when the AudioManager call throws or the mode matches none of the four listed
   * values; mode 3 maps to "CustomSilent".
   */
  public String getRingerMode() {
  	String ringerMode = "error";
  	try{
		   AudioManager audiomanage = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		   int mode = audiomanage.getRingerMode();
		 if (mode == AudioManager.RINGER_MODE_NORMAL) {
			ringerMode = "Normal";
                 } else if (mode == AudioManager.RINGER_MODE_SILENT) {
			 ringerMode = "Silent";
                 } else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
			ringerMode = "Vibrate";
                 } else if (mode == 3) {
		            ringerMode = "CustomSilent";
		         }
   	  }
	  catch(Exception e){
           e.printStackTrace();
  	  }
	  return ringerMode ;
    }

  /**
   * Posts code 5 with no obj, unlike notifyOnAlarmTimerElapse, which attaches the timer id.
   */
  public void notifyOnForceDataAlarmElapsed()
  {
    Logger2.log(TAG, "Entering notifyOnForceDataAlarmElapsed");
    if (handler != null)
    {
      Message message = new Message();
      message.what = 5;
      handler.sendMessage(message);
    }
    Logger2.log(TAG, "Exiting notifyOnForceDataAlarmElapsed");
  }

  /**
   * On API 23+ a Timer is always used, whatever the scheduler flag is. Below 23 the same receiver
   * class as the location alarm is used with a different action, so the two PendingIntents do not
   * match and neither alarm replaces the other.
   */
  public final void setAlarmForUILocation(long delayMs) {
    Logger2.log(TAG, "----- setAlarmForUILocation called timeInMillisecond :- "+ delayMs);
    if (Build.VERSION.SDK_INT >= 23)
    {
         cancelUiLocationTimers();
         uiLocationUpdateTimer = new Timer();
         uiLocationUpdateTask = new UILocationUpdateTask();
         uiLocationUpdateTimer.schedule(uiLocationUpdateTask, delayMs);
         Logger2.log(TAG, "-----mUILocationUpdateTimer scheduled for :- "+ delayMs);
    }
    else
    {
    Intent intent = new Intent(context, LocationUpdateAlarmReceiver.class);
    intent.setAction("ui.location.update.alarm.receive");
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    if (Build.VERSION.SDK_INT >= 19)
    {
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                                                                  + delayMs, pendingIntent);
    }
    else
    {
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs,
                       pendingIntent);
    }
  }
  }

  /**
   * Does nothing unless force data is supported, not restricted and highPriorityNetworkRegistered
   * is set; it then clears that flag, so a second call is a no-op. An exception is only logged,
   * and if it is thrown before the flag reset, the flag stays true.
   */
  public void unRegisterForKeeingMobileHighPriorUp()
  {
    try
    {
      Logger2.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp --" + GlobalSettingsAgent.highPriorityNetworkRegistered);
      if (FeatureFlags.forceDataSupported && !DeviceSpecificConfiguration.isForceDataSupportDisabled())
      {
        if (GlobalSettingsAgent.highPriorityNetworkRegistered)
        {
          int sdkInt = Build.VERSION.SDK_INT;
          if (sdkInt >= 21)
          {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // && binds tighter than ||, so the PTX part holds when the network is not dedicated,
            // PTX is disabled, or neither mode equals 1. Only when that holds and neither
            // dedicatedNetworkRequired nor isCDENeedsToBeNotified is set is the single lollipop
            // callback removed; otherwise the CBS, IMS and PTX callbacks are removed.
            if (!GlobalSettingsAgent.getInstance().bindProcessToDedicatedNetwork && !GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified
                && (!(ApiManager.getInstance().getDefaultNetworkPtx() != null) || !GlobalSettingsAgent.getInstance().ptxNetworkEnabled
                    || GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn != 1 && GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn != 1))
            {
              if (lollipopNetworkCallback != null)
              {
                Logger2.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp lollipopNetworkCallback");
                connectivityManager.unregisterNetworkCallback(lollipopNetworkCallback);
                lollipopNetworkCallback = null;
                mForceDataEnabled = false;
              }
            }
            else
            {
              if (cbsNetworkCallback != null)
              {
                Logger2.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp cbsNetworkCallback");
                connectivityManager.unregisterNetworkCallback(cbsNetworkCallback);
                cbsNetworkCallback = null;
              }
              if (imsNetworkCallback != null)
              {
                Logger2.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp imsNetworkCallback");
                connectivityManager.unregisterNetworkCallback(imsNetworkCallback);
                imsNetworkCallback = null;
              }
              // Cleared after the CBS and IMS callbacks are unregistered, and before the PTX
              // callback, whose network is cleared separately once its callback is gone.
              setDedicatedNetwork(null);
              if (audioController != null)
              {
                Logger2.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp defNwkCallbackPtx");
                connectivityManager.unregisterNetworkCallback(audioController);
                audioController = null;
                ApiManager.getInstance().setDefaultNetworkPtx(null);
              }
            }
            // On API 23 and up the binding is cleared with bindProcessToNetwork; above 23
            // setBoundToNetwork(false) is called first. API 21 and 22 use the older static
            // setProcessDefaultNetwork.
            if (sdkInt >= 23)
            {
              if (sdkInt > 23)
              {
                setDedicatedNetwork(null);
              }
              Logger2.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp setProcessDefaultNetwork Android M api used --"
                  + connectivityManager.bindProcessToNetwork(null));
            }
            else
            {
              Logger2.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp setProcessDefaultNetwork Android L api used --"
                  + ConnectivityManager.setProcessDefaultNetwork(null));
            }
            GlobalSettingsAgent.highPriorityNetworkRegistered = false;
          }
          else
          {
            // Below API 21 no callbacks exist, so the legacy release and the reflective
            // stopUsingNetworkFeature are used instead.
            unregisterMobileNetworkStateListenerInitial();
            stopUsingNetworkFeature();
            GlobalSettingsAgent.highPriorityNetworkRegistered = false;
          }
        }
      }
      else
      {
        Logger2.log(TAG, "--------ForceData feature not supported --------");
      }
    }
    catch (Exception e)
    {
      Logger2.logException(TAG, e);
    }
  }

  public int getCallState()
  {
    // 0 equals TelephonyManager.CALL_STATE_IDLE, so a missing telephonyManager reads as idle.
    return telephonyManager != null ? telephonyManager.getCallState() : 0;
  }

  public String getAppStoragePath()
  {
    String path;
    // Storage type 0 for query 3 selects the app's internal files directory with a trailing slash
    // added; any other type asks StorageHelper for path 4.
    if (StorageHelper.getInstance().getStorageType(3, context) == 0)
    {
      path = context.getFilesDir().getAbsolutePath() + "/";
    }
    else
    {
      path = StorageHelper.getInstance().getStoragePath(4, context);
    }
    // Only a null path falls back to the fixed default; an empty string is returned as is.
    if (path != null)
    {
      return path;
    }
    return "/sdcard/ptt/";
  }

    /*
     * Connects Android telephony, alarm, camera, audio and preference services to the rest of the app
     * and to native code. Telephony callbacks refresh the shared CellInfoStore. When the network code
     * pair read from the cell differs from the pair held in the global settings, the new pair is
     * stored and sent to native code as a semicolon-joined string on a short-lived thread. Delayed
     * work uses AlarmManager below API 23, and AlarmScheduler or a java.util.Timer from API 23
     * depending on FeatureFlags.useAlarmScheduler; the inner TimerTask classes route each expiry back
     * into the owning instance. Receivers and phone state listeners kept in fields are torn down
     * together by unregisterFromBroadcasts.
     */
    /**
     * Handles a list of CellInfo. It refreshes CellInfoStore; the first call only seeds the stored
     * mcc/mnc, and later calls detect an operator change from the cell list and report it to
     * native code. A null list returns before the store is touched, and any exception is logged
     * and swallowed so the listener callback never throws.
     */
    public final void onCellInfoChanged2(List<CellInfo> list) {
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "----------------- onCellInfoChanged() ----------");
            if (list == null) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "----------------- cellInfo null do nothing? ----------");
                return;
            }
            // Store values are refreshed on every non-null call, even the first and even when fake
            // roaming suppresses reporting. lac, psc and tac are set before update(), and the cell
            // id only after it.
            final CellInfoStore cellInfoStore = CellInfoStore.getInstance();
            cellInfoStore.setLac(this.getLac());
            cellInfoStore.setPsc(this.getPrimaryScramblingCode());
            cellInfoStore.setTac(this.getTac2());
            cellInfoStore.update();
            cellInfoStore.setCellId(this.getCellId());
            cellInfoStore.setCellIdentity(this.getCellId());
            // The first change after construction seeds the global mcc/mnc from getCurrentMcc and
            // getCurrentMnc instead of comparing, so startup itself is never reported as a network
            // change.
            if (this.isReady) {
                this.isReady = false;
                Logger2.debug("com.fenmezo.platform.APIAgent", "Ignore First onCellInfoChanged Change");
                GlobalSettingsAgent.getInstance().setMcc(this.getCurrentMcc());
                GlobalSettingsAgent.getInstance().setMnc(this.getCurrentMnc());
            }
            else if (GlobalSettingsAgent.getInstance().isFakeRoamingEnabled()) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as Fake roaming is enabld");
            }
            else if (list != null) {
                String mcc = "";
                String mnc = "";
                // CellInfo subclasses need API 17; below that, mcc and mnc stay empty strings.
                if (Build.VERSION.SDK_INT >= 17) {
                    final Iterator<CellInfo> iterator = list.iterator();
                    // The first LTE, GSM or WCDMA entry wins and ends the loop. A CDMA entry sets
                    // both codes to "000" but the loop goes on, so a later LTE, GSM or WCDMA entry
                    // overrides it. Example: [Cdma, Gsm(mcc 123, mnc 45)] gives "123" and "45".
                    while (iterator.hasNext()) {
                        final CellInfo cellInfo = iterator.next();
                        if (cellInfo instanceof CellInfoLte) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "-------- CellInfoLte ------- ");
                            final CellIdentityLte cellIdentity = ((CellInfoLte)cellInfo).getCellIdentity();
                            final int mcc2 = cellIdentity.getMcc();
                            final int mnc2 = cellIdentity.getMnc();
                            // The int codes become decimal strings, so an mnc written with a
                            // leading zero such as 05 becomes "5".
                            mcc = String.valueOf(mcc2);
                            mnc = String.valueOf(mnc2);
                            break;
                        }
                        if (cellInfo instanceof CellInfoGsm) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "-------- CellInfoGsm ------- ");
                            final CellIdentityGsm cellIdentity2 = ((CellInfoGsm)cellInfo).getCellIdentity();
                            final int mcc3 = cellIdentity2.getMcc();
                            final int mnc3 = cellIdentity2.getMnc();
                            mcc = String.valueOf(mcc3);
                            mnc = String.valueOf(mnc3);
                            break;
                        }
                        if (cellInfo instanceof CellInfoWcdma) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "-------- CellInfoWcdma ------- ");
                            final CellIdentityWcdma cellIdentity3 = ((CellInfoWcdma)cellInfo).getCellIdentity();
                            final int mcc4 = cellIdentity3.getMcc();
                            final int mnc4 = cellIdentity3.getMnc();
                            mcc = String.valueOf(mcc4);
                            mnc = String.valueOf(mnc4);
                            break;
                        }
                        if (cellInfo instanceof CellInfoCdma) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "-------- CellInfoCdma ------- ");
                            mcc = "000";
                            mnc = "000";
                        }
                    }
                }
                else {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "------- CellIdentityLte no APi avilable -----");
                }
                // Reports only when either code differs from the stored one. The stored pair is
                // replaced before reporting, so repeated callbacks for the same network are
                // filtered out.
                if (GlobalSettingsAgent.getInstance().getMcc().equals(mcc) && GlobalSettingsAgent.getInstance().getMnc().equals(mnc)) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as ther is no mcc/mnc change");
                }
                else {
                    GlobalSettingsAgent.getInstance().setMcc(mcc);
                    GlobalSettingsAgent.getInstance().setMnc(mnc);
                    // The payload is mcc;mnc;lac;cellId. For example, mcc "123" and mnc "45" give
                    // "123;45;" followed by getLac(), a semicolon and getCellId().
                    final String val = mcc + ";" + mnc + ";" + this.getLac() + ";" + this.getCellId();
                    // The native call runs on a new thread so the telephony callback returns
                    // without waiting for it; every detected change starts its own thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Thread.currentThread().setName("EVENT NETWORK ROAMING Thread");
                            // Sends event code 12 with the payload, an empty second string and -1.
                            JNIBridge.receivedEventString(12, val, "", -1L);
                        }
                    }).start();
                }
            }
        }
        catch (Exception ex) {
            Logger2.error("com.fenmezo.platform.APIAgent", ex);
        }
    }

    /**
     * Arms a 180000 ms (three-minute) delay that ends with the location listener being removed.
     * Below API 23 an ELAPSED_REALTIME_WAKEUP alarm broadcasts action
     * location.update.alarm.threshold to LocationUpdateAlarmReceiver, exactly on API 19 to 22 and
     * inexactly before 19. From API 23 it uses AlarmScheduler with id 679912 when the flag is set,
     * otherwise a new Timer running LocationThresholdTask.
     */
    public final void setAlarmToCancelLocListener() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "----- setAlarmToCancelLocListner called timeInMillisecond :- for 3 minutes ");
        if (Build.VERSION.SDK_INT < 23) {
            final Intent intent = new Intent(this.context, LocationUpdateAlarmReceiver.class);
            intent.setAction("location.update.alarm.threshold");
            final AlarmManager alarmManager = (AlarmManager)this.context.getSystemService("alarm");
            // setAlarmToResetDrx uses the same request code 0 and receiver class, but the intents
            // differ by action, so the two PendingIntents stay distinct.
            final PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, intent, 0);
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(2, SystemClock.elapsedRealtime() + 180000L, broadcast);
            }
            else {
                alarmManager.set(2, SystemClock.elapsedRealtime() + 180000L, broadcast);
            }
        }
        else if (FeatureFlags.useAlarmScheduler) {
            AlarmScheduler.getInstance().setAlarmOrTimer(this.context, 180000L, 679912L);
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- Called setAlarmorTimer for-----679912");
        }
        else {
            // Runs while locationThresholdTimer and locationThresholdTask still refer to any earlier
            // timer, before they are reassigned below.
            this.cancelLocationThresholdAlarm();
            // Each call creates a new Timer, and so a new background thread.
            this.locationThresholdTimer = new Timer();
            this.locationThresholdTask = new LocationThresholdTask();
            this.locationThresholdTimer.schedule(this.locationThresholdTask, 180000L);
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- setAlarmToCancelLocListner Java timer stated :- for 3 minutes ");
        }
    }

    public void unregisterLocationListener() {
        if (this.dataMonitor != null) {
            this.dataMonitor.removeLocationUpdates();
        }
    }

    /**
     * Returns the count from the legacy Camera API unchanged; 0 on a device with no camera.
     */
    public int getCameraCount2() {
        final int numberOfCameras = Camera.getNumberOfCameras();
        Logger2.debug("com.fenmezo.platform.APIAgent", "Entering getCameraCount:" + numberOfCameras);
        return numberOfCameras;
    }

    /**
     * Reads application.version.name as a float from the store named by the package name plus
     * "_preferences_new". Returns 0.0 when context is null or the key is absent.
     */
    public float getStoredAppVersionName2() {
        float float1 = 0.0f;
        if (this.context != null) {
            float1 = EncryptedSharedPreferences.getPreferences(this.context, this.context.getPackageName() + "_preferences_new").getFloat("application.version.name", 0.0f);
            Logger2.debug("com.fenmezo.platform.APIAgent", "storedAppVersionName: " + float1);
        }
        return float1;
    }

    /**
     * Follows the same flow as onCellInfoChanged2, but takes the new mcc/mnc from the network
     * operator string, or from CDMA system and network ids when that string is unusable. These
     * codes are read only while the SIM is ready.
     */
    public final void onCellLocationChanged2(CellLocation cellLocation) {
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "onCellLocationChanged()");
            if (cellLocation == null) {
                return;
            }
            final CellInfoStore cellInfoStore = CellInfoStore.getInstance();
            cellInfoStore.setLac(this.getLac());
            cellInfoStore.setPsc(this.getPrimaryScramblingCode());
            cellInfoStore.setTac(this.getTac2());
            cellInfoStore.update();
            cellInfoStore.setCellId(this.getCellId());
            cellInfoStore.setCellIdentity(this.getCellId());
            if (this.isReady) {
                this.isReady = false;
                Logger2.debug("com.fenmezo.platform.APIAgent", "Ignore First Location Change");
                GlobalSettingsAgent.getInstance().setMcc(this.getCurrentMcc());
                GlobalSettingsAgent.getInstance().setMnc(this.getCurrentMnc());
            }
            else if (GlobalSettingsAgent.getInstance().isFakeRoamingEnabled()) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as Fake roaming is enabld");
            }
            else if (cellLocation != null) {
                String mcc = "";
                String mnc = "";
                // 5 is SIM_STATE_READY. In any other state mcc and mnc stay empty and still go on
                // to the comparison below.
                if (this.telephonyManager.getSimState() == 5) {
                    final String networkOperator = this.telephonyManager.getNetworkOperator();
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Value from getNetworkOperator = " + networkOperator);
                    // The operator string is the mcc in its first three characters followed by the
                    // mnc. For example, "123456" gives mcc "123" and mnc "456", and a bare "123"
                    // gives an empty mnc.
                    if (networkOperator != null && !networkOperator.isEmpty() && networkOperator.length() >= 3) {
                        mcc = networkOperator.substring(0, 3);
                        try {
                            mnc = networkOperator.substring(3);
                        }
                        catch (IndexOutOfBoundsException ex) {
                            Logger2.debug("com.fenmezo.platform.APIAgent", "IndexOutOfBoundsException in getNetworkOperator = " + ex.toString());
                            if (this.getPhoneType() == 2) {
                                final int systemId = ((CdmaCellLocation)cellLocation).getSystemId();
                                if (systemId != -1) {
                                    mnc = String.valueOf(systemId);
                                }
                            }
                        }
                    }
                    else if (this.getPhoneType() == 2) {
                        final int systemId2 = ((CdmaCellLocation)cellLocation).getSystemId();
                        if (systemId2 != -1) {
                            mnc = String.valueOf(systemId2);
                        }
                        final int networkId = ((CdmaCellLocation)cellLocation).getNetworkId();
                        if (networkId != -1) {
                            mcc = String.valueOf(networkId);
                        }
                        Logger2.debug("com.fenmezo.platform.APIAgent", "PHONE_TYPE_CDMA : SID NID values are = " + systemId2, networkId);
                    }
                }
                else {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "SIM_STATE_NOT_READY");
                }
                // Same check-then-store rule as in onCellInfoChanged2: no report unless the mcc or
                // the mnc differs from the stored pair.
                if (GlobalSettingsAgent.getInstance().getMcc().equals(mcc) && GlobalSettingsAgent.getInstance().getMnc().equals(mnc)) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as ther is no mcc/mnc change");
                }
                else {
                    GlobalSettingsAgent.getInstance().setMcc(mcc);
                    GlobalSettingsAgent.getInstance().setMnc(mnc);
                    final String val = mcc + ";" + mnc + ";" + this.getLac() + ";" + this.getCellId();
                    // Sends the same event 12 payload as onCellInfoChanged2, on a thread named
                    // roamingThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Thread.currentThread().setName("roamingThread");
                            JNIBridge.receivedEventString(12, val, "", -1L);
                        }
                    }).start();
                }
            }
        }
        catch (Exception ex2) {
            Logger2.error("com.fenmezo.platform.APIAgent", ex2);
        }
    }

    /**
     * Arms a 30000 ms delay that ends in onResetDrxTimerElapsed. Below API 23 this is an
     * ELAPSED_REALTIME_WAKEUP alarm with action reset.drx.alarm.receive. From API 23 it is
     * AlarmScheduler id 679916, or without the flag a Timer running ResetDrxTask, kept in
     * retryTimer and retryTask.
     */
    public void setAlarmToResetDrx() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "----- setAlarmToResetDrx called timeInMillisecond :- for 5 seconds ");
        if (Build.VERSION.SDK_INT < 23) {
            final Intent intent = new Intent(this.context, LocationUpdateAlarmReceiver.class);
            intent.setAction("reset.drx.alarm.receive");
            final AlarmManager alarmManager = (AlarmManager)this.context.getSystemService("alarm");
            final PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, intent, 0);
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(2, SystemClock.elapsedRealtime() + 30000L, broadcast);
            }
            else {
                alarmManager.set(2, SystemClock.elapsedRealtime() + 30000L, broadcast);
            }
        }
        else if (FeatureFlags.useAlarmScheduler) {
            AlarmScheduler.getInstance().setAlarmOrTimer(this.context, 30000L, 679916L);
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- Called setAlarmorTimer for-----679916");
        }
        else {
            this.cancelEmergencyTimers();
            this.retryTimer = new Timer();
            this.retryTask = new ResetDrxTask();
            this.retryTimer.schedule(this.retryTask, 30000L);
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- setAlarmToCancelLocListner Java timer stated :- for " + 30000L + "ms");
        }
    }

    /**
     * Stops every telephony listener and unregisters the receivers startListening registered; listen
     * with 0 (LISTEN_NONE) detaches a listener. Most receivers are nulled after unregistering so a
     * repeat call skips them. The mobile, CBS and IMS listeners, of which startListening registers
     * one, are each unregistered on their own; otherwise the whole body is one try block, so an
     * exception from one unregister leaves the later ones in place.
     */
    public void unregisterFromBroadcasts() {
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- unregisterFromBroadcasts ---");
            if (this.context != null) {
                if (this.telephonyManager != null) {
                    this.telephonyManager.listen(this.callStateListener, 0);
                    this.telephonyManager.listen(this.dataConnectionListener, 0);
                    this.telephonyManager.listen(this.cellLocationListener, 0);
                    this.telephonyManager.listen(this.serviceStateListener, 0);
                }
                if (this.phoneEventReceiver != null) {
                    this.context.unregisterReceiver(this.phoneEventReceiver);
                }
                this.phoneEventReceiver = null;
                if (this.smsDeliveryListener != null) {
                    this.context.unregisterReceiver(this.smsDeliveryListener);
                }
                this.smsDeliveryListener = null;
                // startListening registers only one of the mobile, CBS and IMS listeners, so
                // unregistering the others throws; each is tried on its own.
                if (this.mobileNetworkStateListener != null) {
                    try {
                        this.context.unregisterReceiver(this.mobileNetworkStateListener);
                    } catch (IllegalArgumentException notRegistered) {
                    }
                }
                this.mobileNetworkStateListener = null;
                if (this.mobileCbsNetworkStateListener != null) {
                    try {
                        this.context.unregisterReceiver(this.mobileCbsNetworkStateListener);
                    } catch (IllegalArgumentException notRegistered) {
                    }
                }
                this.mobileCbsNetworkStateListener = null;
                // wifiConnectivityReceiver is torn down only under these tracking conditions: cell or network
                // change tracking, or roaming tracking with roaming state enabled and either
                // network mode equal to 1. Otherwise it stays registered and referenced.
                if (GlobalSettingsAgent.getInstance().cellChangeTracking || GlobalSettingsAgent.getInstance().networkChangeTracking || (ApiManager.getInstance().isNwkRoamingStateEnabled() && GlobalSettingsAgent.getInstance().roamingTracking && (GlobalSettingsAgent.getInstance().primaryNetworkMode == 1 || GlobalSettingsAgent.getInstance().secondaryNetworkMode == 1))) {
                    if (this.wifiConnectivityReceiver != null) {
                        this.context.unregisterReceiver(this.wifiConnectivityReceiver);
                    }
                    this.wifiConnectivityReceiver = null;
                }
                if (this.mobileImsNetworkStateListener != null) {
                    try {
                        this.context.unregisterReceiver(this.mobileImsNetworkStateListener);
                    } catch (IllegalArgumentException notRegistered) {
                    }
                    this.mobileImsNetworkStateListener = null;
                }
                // changePhoneTypeReceiver is unregistered only for primary mode 1 on models whose name
                // contains E4750, and the field is not nulled here.
                if (GlobalSettingsAgent.getInstance().primaryNetworkMode == 1 && DeviceSpecificConfiguration.getModel().contains("E4750") && this.changePhoneTypeReceiver != null) {
                    this.context.unregisterReceiver(this.changePhoneTypeReceiver);
                }
                // batteryIntentReceiver is unregistered only on API 26 and above; below that it is left
                // alone.
                if (Build.VERSION.SDK_INT >= 26 && this.batteryIntentReceiver != null) {
                    this.context.unregisterReceiver(this.batteryIntentReceiver);
                    this.batteryIntentReceiver = null;
                    Logger2.debug("com.fenmezo.platform.APIAgent", "unregisterFromBroadcast batteryIntentReceiver unregistered..");
                }
                this.context.unregisterReceiver(this.wifiStrengthReceiver);
                this.context.unregisterReceiver(this.aeroplaneModeListener);
                if (this.scoReceiver != null) {
                    this.context.unregisterReceiver(this.scoReceiver);
                }
            }
        }
        catch (Exception ex) {
            Logger2.debug("com.fenmezo.platform.APIAgent", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Fills a new Camera.CameraInfo for index n and returns its facing value: 0 for back, 1 for
     * front. n is expected to be from 0 to getCameraCount2() minus 1.
     */
    public int getCameraFacing(final int n) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "Entering getCameraFacing. index:" + n);
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(n, cameraInfo);
        final int facing = cameraInfo.facing;
        Logger2.debug("com.fenmezo.platform.APIAgent", "Entering getCameraFacing. at index %d is %d:", n, facing);
        return facing;
    }

    /**
     * Reads application.version.number from the same preference store as getStoredAppVersionName2.
     * Returns 0 when context is null or the key is absent.
     */
    public int getStoredVersionNumber() {
        int int1 = 0;
        if (this.context != null) {
            int1 = EncryptedSharedPreferences.getPreferences(this.context, this.context.getPackageName() + "_preferences_new").getInt("application.version.number", 0);
            Logger2.debug("com.fenmezo.platform.APIAgent", "getStoredVersionNumber: " + int1);
        }
        return int1;
    }

    /**
     * Only posts message 23; the work runs in whatever handleMessage the handler has, and the
     * expiry is lost while handler is null.
     */
    public void onEmergencyAlertTimerElapsed2() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(23);
        }
    }

    /**
     * Passes a key=value parameter string to AudioManager.setParameters, but only on devices that
     * DeviceSpecificConfig says support the enhancer. Failures are logged and never rethrown.
     */
    public void setAudioEnhancer(final String s) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "setAudioEnhancer Start");
        if (CallState2.SingletonHolder.getInstance().isEnhanceSupported()) {
            try {
                Logger2.debug("com.fenmezo.platform.APIAgent", "setAudioEnhancer start keyValuePairs=" + s);
                ((AudioManager)this.getContext2().getSystemService("audio")).setParameters(s);
                Logger2.debug("com.fenmezo.platform.APIAgent", "setAudioEnhancer end");
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Logger2.debug("com.fenmezo.platform.APIAgent", "Exception in setAudioEnhancer=" + ex.getMessage());
            }
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "setAudioEnhancer End");
    }

    /** Hands one key=value pair (such as "ptt_mode=1") to the audio HAL. */
    public void setAudioParameter(String keyValuePairs) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "setAudioParameter " + keyValuePairs);
        ((AudioManager) getContext2().getSystemService(Context.AUDIO_SERVICE)).setParameters(keyValuePairs);
    }

    /**
     * Sends PTX over the default network: with use set, requests the default internet network
     * through the PTX default-network callback (audioController), whose network ApiManager hands
     * out for PTX; with use cleared, drops that request and the network.
     */
    public void setDefaultNetworkPtx(boolean use) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "setDefaultNetworkPtx " + use);
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext2().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (this.audioController != null) {
            connectivityManager.unregisterNetworkCallback(this.audioController);
            this.audioController = null;
            ApiManager.getInstance().setDefaultNetworkPtx(null);
        }
        if (use) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(12);
            builder.addTransportType(0);
            this.audioController = new CallStateTracker();
            connectivityManager.requestNetwork(builder.build(), this.audioController);
        }
    }

    /**
     * Clears forceDataEnabled before unregistering. Because the field is final and set, the null
     * check does not stop repeat calls, so errors from unregisterReceiver land in the catch.
     */
    public void unregisterMobileNetworkStateListenerInitial() {
        try {
            if (this.mobileNetworkStateListenerInitial != null) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "---- unregisterMobileNetworkStateListenerInitial ----- ");
                this.forceDataEnabled = false;
                this.context.unregisterReceiver(this.mobileNetworkStateListenerInitial);
            }
        }
        catch (Exception ex) {
            Logger2.error("com.fenmezo.platform.APIAgent", ex);
        }
    }

    /**
     * Maps phone type to a string: GSM (1) gives "1", CDMA (2) gives "2", and any other type or a
     * null telephonyManager gives "0". When 3G is inhibited and isPocAppPackage(2) holds, "1" is
     * returned whatever the phone type; for example, a CDMA phone then yields "1".
     */
    public String getCarrierNetworkType() {
        String carrierNetworkType = "0";
        if (this.telephonyManager != null) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "------- getCarrierNetworkType PhoneType = " + this.telephonyManager.getPhoneType());
            if (this.telephonyManager.getPhoneType() == 1) {
                carrierNetworkType = "1";
            }
            else if (this.telephonyManager.getPhoneType() == 2) {
                carrierNetworkType = "2";
            }
            if (DeviceSpecificConfiguration.inhibitThreeG() && this.isPocAppPackage(2)) {
                return "1";
            }
        }
        else {
            Logger2.debug("com.fenmezo.platform.APIAgent", "------- getCarrierNetworkType mTelephonyMgr is Null!!");
        }
        return carrierNetworkType;
    }

    /**
     * Returns the maximum volume of stream 0 (STREAM_VOICE_CALL). Returns 0 when there is no audio
     * service, or when context is null, because the resulting exception is caught.
     */
    public int getStreamMaxVolume() {
        int streamMaxVolume = 0;
        try {
            final AudioManager audioManager = (AudioManager)this.context.getSystemService("audio");
            if (audioManager != null) {
                streamMaxVolume = audioManager.getStreamMaxVolume(0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return streamMaxVolume;
    }

    /**
     * Asks UIController to fetch a new token only when the UI event state machine is in state 2 or
     * 5. In any other state the expiry is logged and dropped with no retry.
     */
    public final void onIdmTokenExpiry() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "onIdmTokenExpiry");
        if (UiEventStateMachine.getInstance().getState() == 2 || UiEventStateMachine.getInstance().getState() == 5) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "onIdmTokenExpired UIEventStateMachine Is OK, proceed for fetch token");
            UIController.getInstance().onIdmTokenExpiry();
        }
        else {
            Logger2.debug("com.fenmezo.platform.APIAgent", "onIdmTokenExpired UIEventStateMachine Is Not OK for token fetch");
        }
    }

    /*
     * Collects device, radio and time facts and relays app events for the rest of the program, all
     * through one mostly public, mutable object. The cell methods read telephonyManager and pick an
     * API path by SDK level: the older CellLocation path, getAllCellInfo, or SignalStrength from SDK
     * 28. On failure or when nothing is found they return a fixed fallback: "" for ids, 999 or 99 for
     * signal values. The context, telephonyManager, handler and executor fields must be set before the
     * methods that use them, and a failure surfaces only as a fallback value or a log line, never as a
     * thrown exception. getUtcOffset returns the sign and leaves the hours and minutes in fields for
     * the caller to read next.
     */
    /**
     * Does nothing unless the device reports rocker-intent support and both rockerReceiver and
     * context are set.
     */
    public void unregisterPttRockerIntent() {
        try {
            if (DeviceSpecificConfiguration.isPttRockerIntentSupported()) {
                Logger2.debug(TAG, "----Entering unregisterPTTRockerIntent()---");

                // The field is not cleared after unregistering, so a later call reaches
                // unregisterReceiver again; any exception from that is caught and only logged
                // below.
                if (this.rockerReceiver != null && this.context != null) {
                    Logger2.debug(TAG, " UnRegistering rockerIntentReceiver.");
                    this.context.unregisterReceiver(this.rockerReceiver);
                    Logger2.debug(TAG, "----Exiting unregisterPTTRockerIntent()---");
                }
            }
        }
        catch (Exception ex) {
            Logger2.debug(TAG, "----Exception while  unregisterPTTRockerIntent()---");
        }
    }

    /**
     * Returns null in three cases: when the feature flag is off, when context is null, or when the
     * resource lookup throws.
     */
    public String getCblTag() {
        if (FeatureFlags.cblTagEnabled) {
            try {
                String cbl_tag = null;

                if (this.context != null) {
                    cbl_tag = this.context.getResources().getString(com.pelvatix.pushtotalkplus.R.string.app_android_cbl_tag);
                }

                return cbl_tag;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Gives the TAC of registered cells as a decimal string, or "" when the SDK is below 17, the
     * cell list is null, or no registered cell is read.
     */
    public String getTac2() {
        String args = "";

        try {
            Logger2.debug(TAG, "----- getTAC() -----");
            if (Build.VERSION.SDK_INT < 17) {
                Logger2.debug(TAG, "----- getTAC() >> CellIdentityLte no APi avilable -----");
                return args;
            }

            // Below SDK 17 getAllCellInfo is not used; the method returned "" above before
            // reaching this call.
            List<CellInfo> cellInfoList = this.telephonyManager.getAllCellInfo();
            if (cellInfoList != null) {
                Iterator<CellInfo> iterator = cellInfoList.iterator();

                // There is no break, so every registered cell overwrites args and the last one
                // read wins.
                while (iterator.hasNext()) {
                    CellInfo cellinfo = iterator.next();

                    if (cellinfo.isRegistered()) {
                        Logger2.debug(TAG, "-------------- CellInfoLte -----------");

                        // Each registered cell is cast to CellInfoLte here; if a cell is of
                        // another type, the exception is caught below and the value built so far
                        // is returned.
                        CellIdentityLte identityLte = ((CellInfoLte) cellinfo).getCellIdentity();

                        args = "" + String.valueOf(identityLte.getTac());
                    } else {
                        Logger2.debug(TAG, "-------------- CellInfoLte is not Registered -----------");

                    }
                }
            } else {
                Logger2.debug(TAG, "----- getTAC() >> CellInfoList is NULL; Aborting ----");
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();

            Logger2.debug(TAG, "----- getTAC() >> Error in getting Tac-----");

        }
        return args;
    }

    /**
     * Sends a poll message to {@link #handler}.
     */
    public void sendPollMessage() {
        // The field is copied to a local first, so the null check and the send both act on the
        // same Handler even if the field changes in between.
        Handler handler = this.handler;
        if (handler != null) {
            // Posts an empty message whose what is 3; its handling belongs to the Handler.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Returns the serving cell id as a decimal string, or "" when no usable id is found. Below SDK
     * 17 it reads CellLocation; from SDK 17 on it scans getAllCellInfo.
     */
    public String getCellId() {
        String args = "";
        try {
            if (Build.VERSION.SDK_INT < 17) {
                Logger2.debug(TAG, "getCellID Android version >= 17 don't use getAllCellInfo api");
                // A phone type of 2 takes the CDMA path, which uses the base station id in place
                // of a cell id.
                if (getPhoneType() == 2) {
                    CellLocation cellLocation = this.telephonyManager.getCellLocation();
                    if (cellLocation != null) {
                        int baseStationId = ((CdmaCellLocation) cellLocation).getBaseStationId();
                        // A value of -1 means no id, so args stays "".
                        if (baseStationId != -1) {
                            args = "" + baseStationId;
                        }
                    }
                    Logger2.debug(TAG, "getCellID: PHONE_TYPE_CDMA  CELL_ID = " + args);
                } else {
                    CellLocation cellLocation = this.telephonyManager.getCellLocation();
                    if (cellLocation != null) {
                        // The GSM cast runs only when TelephonyManager reports phone type 1; any
                        // other type leaves args as "".
                        if (this.telephonyManager.getPhoneType() == 1) {
                            int cid = ((GsmCellLocation) cellLocation).getCid();
                            // Only ids from 0 to 65535 are kept. For example, a cid of 70000 is
                            // dropped and the method returns "".
                            if (cid != -1 && cid <= 65535) {
                                args = "" + cid;
                            }
                        }
                    }
                    Logger2.debug(TAG, "getCellID: PHONE_TYPE_GSM  CELL_ID = " + args);
                }
            } else {
                Logger2.debug(TAG, "getCellID Android version >= 17 Use getAllCellInfo api");
                List<CellInfo> cellInfoList = this.telephonyManager.getAllCellInfo();
                if (cellInfoList != null) {
                    Logger2.debug(TAG, "----- getCellID() >> CellInfoList Size=" + cellInfoList.size());
                    // The loop never breaks, so a later registered cell overwrites an earlier one.
                    // For example, a registered LTE cell with ci 100 followed by a registered GSM
                    // cell with cid 200 yields "200".
                    for (int i = 0; i < cellInfoList.size(); i++) {
                        CellInfo cellinfo = (CellInfo) cellInfoList.get(i);
                        if (cellinfo instanceof CellInfoLte) {
                            if (cellinfo.isRegistered()) {
                                CellInfoLte cellinfoLte = (CellInfoLte) cellinfo;
                                CellIdentityLte identityLte = cellinfoLte.getCellIdentity();
                                int ciValue = identityLte.getCi();
                                if (ciValue != -1) {
                                    args = String.valueOf(ciValue);
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoLte =" + args);
                                } else {
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoLte ciValue is -1");
                                }
                            } else {
                                Logger2.debug(TAG, "----- getCellID() >> CellInfoLte is not registered");
                            }
                        } else if (cellinfo instanceof CellInfoCdma) {
                            if (cellinfo.isRegistered()) {
                                CellInfoCdma cellinfoCdma = (CellInfoCdma) cellinfo;
                                CellIdentityCdma identityCdma = cellinfoCdma.getCellIdentity();
                                int ciValue = identityCdma.getBasestationId();
                                if (ciValue != -1) {
                                    args = String.valueOf(ciValue);
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoCdma =" + args);
                                } else {
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoCdma ciValue is -1");
                                }
                            } else {
                                Logger2.debug(TAG, "----- getCellID() >> CellInfoCdma is not registered");
                            }
                        } else if (Build.VERSION.SDK_INT >= 18 && (cellinfo instanceof CellInfoWcdma)) {
                            if (cellinfo.isRegistered()) {
                                CellInfoWcdma cellinfoWcdma = (CellInfoWcdma) cellinfo;
                                CellIdentityWcdma identityWcdma = cellinfoWcdma.getCellIdentity();
                                int ciValue = identityWcdma.getCid();
                                if (ciValue != -1) {
                                    args = String.valueOf(ciValue);
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoWCdma =" + args);
                                } else {
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoWCdma ciValue is -1");
                                }
                            } else {
                                Logger2.debug(TAG, "----- getCellID() >> CellInfoWCdma is not registered");
                            }
                        } else if (cellinfo instanceof CellInfoGsm) {
                            if (cellinfo.isRegistered()) {
                                CellInfoGsm cellinfoGsm = (CellInfoGsm) cellinfo;
                                CellIdentityGsm identityGsm = cellinfoGsm.getCellIdentity();
                                int ciValue = identityGsm.getCid();
                                if (ciValue != -1) {
                                    args = String.valueOf(ciValue);
                                    Logger2.debug(TAG, "----- getCI() >> CellInfoGsm = " + args);
                                } else {
                                    Logger2.debug(TAG, "----- getCellID() >> CellInfoGsm ciValue is -1");
                                }
                            } else {
                                Logger2.debug(TAG, "----- getCI() >> CellInfoGsm is not registered");
                            }
                        }
                    }
                } else {
                    Logger2.debug(TAG, "----- getCellID() >> CellInfoList is NULL; Aborting ----");
                    // A null list gives "" at once, without checking any cell.
                    return "";
                }
            }
        } catch (Exception e) {
            // On an exception the id gathered before the failure, or "", is returned.
            e.printStackTrace();
        }
        return args;
    }

    /**
     * Reads the talk-back (touch exploration) state on a background thread and passes it on.
     */
    public void updateTalkBackState() {
        (new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setName("getTalkBackState Thread");
                // Uses PocApplication.appContext rather than this.context, so this works even
                // before context is set. The string is the name of Android's accessibility system
                // service.
                final boolean isTalkBackenabled = ((AccessibilityManager) PocApplication.appContext
                        .getSystemService("accessibility")).isTouchExplorationEnabled();

                Logger2.debug(TAG, "Accessibility manager isEnabled? " + isTalkBackenabled);

                if (isTalkBackenabled) {
                    Logger2.debug(TAG, "Accessibility manager isEnabled? " + isTalkBackenabled);

                    // The touch-exploration state is copied straight into the call policy: true
                    // when it is enabled, false otherwise.
                    UIController.getInstance().getCallPolicy().setTalkBackEnabled(true);
                } else {
                    UIController.getInstance().getCallPolicy().setTalkBackEnabled(false);
                }
            }
        })).start();
    }

    /**
     * Starts log publishing in the background when logs roll over, unless the MOS score flag is 1.
     */
    public void onLogRollOver() {
        try {
            // A MOS score flag of 1 stops the method here, so no publishing thread is started.
            if (GlobalSettingsAgent.getInstance().getMosScoreFlag() == 1) {
                Logger2.debug(TAG, "------------Log Roll Over Aborted: MOS SCORE FLAG ENABLED-------");
                return;
            } else {
                // Start auto log publisher and save logs
                final int autoLogpublisher = GlobalSettingsAgent.getInstance().getAutoLogPublisherMode();
                Logger2.debug(TAG, "autoLogpublisher " + autoLogpublisher);

                // Mode 2 sends a plain rollover intent. Every other mode sends the same action
                // with type "Archive", which lets the service tell the two cases apart.
                if (autoLogpublisher == 2) {
                    (new Thread(new Runnable() {
                        public void run() {
                            Thread.currentThread().setName("onLogRollOver Thread");
                            // The context is read inside the thread, so a context cleared after
                            // the call but before the thread runs leads to no publishing, not a
                            // crash.
                            if (ApiAgent.getContext(ApiAgent.this) != null) {
                                final Intent intent = new Intent(ApiAgent.getContext(ApiAgent.this), AutoLogPublisherIntentService.class);
                                intent.setAction("cde_log_rollover");
                                AutoLogPublisherIntentService.startLogPublish(ApiAgent.getContext(ApiAgent.this), intent);
                            }
                        }
                    })).start();
                } else {
                    Logger2.debug(TAG, "---------Auto Log rollover Publisher Disabled---------");

                    (new Thread(new Runnable() {
                        public void run() {
                            Thread.currentThread().setName("onLogRollOver Thread");

                            if (ApiAgent.getContext(ApiAgent.this) != null) {
                                final Intent intent = new Intent(ApiAgent.getContext(ApiAgent.this), AutoLogPublisherIntentService.class);
                                intent.setAction("cde_log_rollover");
                                intent.setType("Archive");
                                AutoLogPublisherIntentService.startLogPublish(ApiAgent.getContext(ApiAgent.this), intent);
                            }
                        }
                    })).start();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setBluetoothA2dpConnectionState(boolean a2dpState) {
        try {
            // Writes to the preference file named after the app package with the suffix
            // "_preferences_new"; setBluetoothHeadsetState uses the same file.
            SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(AppVersionInfo.getInstance().getAppContext(), AppVersionInfo.getInstance().getAppContext().getPackageName() + "_preferences_new");
            SharedPreferences.Editor prefEditor = preferences.edit();
            prefEditor.putBoolean("bluetoothA2DPkey", a2dpState);

            // commit writes synchronously and returns whether the write succeeded; the result is
            // only logged.
            if (prefEditor.commit()) {
                Logger2.debug(TAG, "----- setBluetoothA2DPConnectionState() >> Bluetooth A2DP state " + "successfully added to Shared preference -----");
            } else {
                Logger2.debug(TAG, "----- setBluetoothA2DPConnectionState() >> Bluetooth A2DP Shared preference " + "failed to add BT A2DP state -----");

            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * Returns a signal level, or 999 when none can be read. SDK 28 and up uses
     * SignalStrength.getLevel. SDK 17 to 27 takes the first registered LTE, GSM, CDMA or WCDMA
     * cell. Below 17 the value stays 999.
     */
    public int getCellSignalLevel2() {
        Logger2.debug(TAG, "----- getCellSignalLevel() -----");
        int signal_level = 999;
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                // telephonyManager is not null-checked on this branch; if it is null, the
                // exception goes to the catch and 999 is returned.
                SignalStrength signalStrength = this.telephonyManager.getSignalStrength();
                if (signalStrength != null) {
                    signal_level = signalStrength.getLevel();
                    Logger2.debug(TAG, "getCellSignalLevel signalStrength.getLevel =" + signal_level);
                } else {
                    Logger2.debug(TAG, "getCellSignalLevel signalStrength is NULL");
                }
            } else if (Build.VERSION.SDK_INT >= 17 && this.telephonyManager != null) {
                List<CellInfo> cellinfoList = this.telephonyManager.getAllCellInfo();
                if (cellinfoList != null) {
                    for (CellInfo cellInfo : cellinfoList) {
                        // Only registered cells count, and the loop breaks at the first match, so
                        // unlike getCellId the first suitable cell wins.
                        if (cellInfo != null && cellInfo.isRegistered()) {
                            if (cellInfo instanceof CellInfoLte) {
                                Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoLte ");
                                signal_level = ((CellInfoLte) cellInfo).getCellSignalStrength().getLevel();
                                break;
                            } else if (cellInfo instanceof CellInfoGsm) {
                                Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoGsm ");
                                signal_level = ((CellInfoGsm) cellInfo).getCellSignalStrength().getLevel();
                                break;
                            } else if (cellInfo instanceof CellInfoCdma) {
                                Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoCdma ");
                                signal_level = ((CellInfoCdma) cellInfo).getCellSignalStrength().getLevel();
                                break;
                            } else if (Build.VERSION.SDK_INT > 17 && (cellInfo instanceof CellInfoWcdma)) {
                                Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoWcdma ");
                                signal_level = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getLevel();
                                break;
                            }
                        }
                    }
                } else {
                    Logger2.logEvent(Logger2.EVENT_LEVEL, TAG, Logger2.EVENT_MODULE, "cellInfoList null and Data State " + this.telephonyManager.getDataState());
                    // A null cell list returns 999 at once and logs the data state, so the final
                    // level log is skipped.
                    return 999;
                }
            }
        } catch (Exception ex) {
            Logger2.debug(TAG, " Exception in CELLULAR SIGNAL STRENGTH Level ");
        }
        Logger2.logEvent(Logger2.EVENT_LEVEL, TAG, Logger2.EVENT_MODULE, "CELLULAR SIGNAL STRENGTH Level = " + signal_level);
        return signal_level;
    }

    /**
     * Returns the sign of the UTC offset at the given time and stores its
     * hours and minutes in {@link #utcDiffHours} and {@link #utcDiffMinutes}.
     */
    public String getUtcOffset(long srcTime) {
        // Defaults to "+", which is also the result when context is null; in that case
        // utcDiffHours and utcDiffMinutes keep their earlier values.
        String UTC_DIFF_PLUS_MINUS = "+";

        try {
            Configuration config = new Configuration();

            if (this.context == null) {
                return UTC_DIFF_PLUS_MINUS;
            }

            Settings.System.getConfiguration(this.context.getContentResolver(), config);

            Locale locale = config.locale;
            // The locale read from the system configuration only picks the Calendar. The zone
            // taken from it is the default zone.
            Calendar cal = (locale == null) ? Calendar.getInstance() : Calendar.getInstance(locale);
            TimeZone tz = cal.getTimeZone();
            if (tz != null) {
                Date tzd = new Date(srcTime);

                TimeZone timeZone = TimeZone.getTimeZone(tz.getID());

                // The daylight-time flag is only logged. The offset used below already includes
                // any daylight shift at srcTime.
                boolean isDst = timeZone.inDaylightTime(tzd);
                Logger2.debug(TAG, "--------isDayLight----------" + isDst);

                // getOffset gives milliseconds east of UTC. Working on the absolute value lets the
                // sign be handled apart from the hours and minutes.
                int mOffset = timeZone.getOffset(srcTime);
                int hours = Math.abs(mOffset);

                // Example for +05:30: mOffset is 19800000 ms, dividing by 3600000 gives 5 hours
                // (stored as "05"), and the remaining 1800000 ms give 30 minutes.
                int diffHours = hours / (60 * 60 * 1000);
                // An offset of exactly zero yields "-", so UTC itself comes out as "-" with "00"
                // and "00".
                if (mOffset <= 0) {
                    UTC_DIFF_PLUS_MINUS = "-";
                } else {
                    UTC_DIFF_PLUS_MINUS = "+";
                }
                utcDiffHours = diffHours + "";
                // Values below 10 get a leading zero, so both fields are always two digits once
                // computed.
                if (diffHours < 10) {
                    utcDiffHours = "0" + diffHours;
                }
                // Subtracting the whole hours leaves only the sub-hour milliseconds for the minute
                // calculation.
                hours -= (diffHours * 60 * 60 * 1000);

                int diffMinutes = (int) (hours / (60 * 1000) % 60);
                utcDiffMinutes = diffMinutes + "";
                if (diffMinutes < 10) {
                    utcDiffMinutes = "0" + diffMinutes;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return UTC_DIFF_PLUS_MINUS;
    }

    /**
     * Reached from ResetDrxTask when its timer fires. It does nothing unless AppInitManager
     * reports isE6810OrE6910Device.
     */
    public void onResetDrxTimerElapsed() {
        Logger2.debug(TAG, "onResetDrxTimerElapsed called");

        if (CallWindowController.getInstance().isE6810OrE6910Device()) {
            CallWindowController.getInstance().resetDrxToActualValue();
        }
    }

    public void setBluetoothHeadsetState(boolean isConnected, String name) {
        try {
            // A null name, or a name without "RG RSM 1", skips the PTT key change; the connection
            // state is still stored below.
            if (name != null && name.contains("RG RSM 1") && isConnected) {
                Logger2.debug(TAG, "setBluetoothHeadsetState set ptt key support to UI for RG BTRSM device");
                KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_BTRSM, true);
            } else if (name != null && name.contains("RG RSM 1") && !isConnected) {
                Logger2.debug(TAG, "setBluetoothHeadsetState unset ptt key support to UI for RG BTRSM device");
                // When the device disconnects, this unsets support for the same BTRSM key that was
                // set when it connected.
                KeyEventManager.getInstance().unsetPttKeySupport(PttKey.ENUM_PTT_KEY_BTRSM, false);
            }

            SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(AppVersionInfo.getInstance().getAppContext(), AppVersionInfo.getInstance().getAppContext().getPackageName() + "_preferences_new");
            SharedPreferences.Editor prefEditor = preferences.edit();
            // The state is stored under the key string of Android's Bluetooth headset state extra,
            // in the same file that setBluetoothA2dpConnectionState uses.
            prefEditor.putBoolean("android.bluetooth.headset.extra.STATE", isConnected);

            if (prefEditor.commit()) {
                Logger2.debug(TAG, "----- setBluetoothHeadsetConnectionState () >> BT state successfully added" + " to Shared preference; State =  " + isConnected);
            } else {
                Logger2.debug(TAG, "----- setBluetoothHeadsetConnectionState () >> Shared preference failed to add BT state -----");

            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * Queues the event on executor and returns at once. If executor is null or rejects the task,
     * the exception is caught and logged with the event name.
     */
    public void informAppStateToCde(final AppEventType event) {
        try {
            Logger2.debug(TAG, "informAppStateToCDE() called: " + event.name());
            executor.execute(new Runnable() {
                public void run() {
                    // The thread is renamed for each event, so the name in logs shows which event
                    // the pooled thread last handled.
                    Thread.currentThread().setName("UpdateAppStateToCDE_Thread_" + event.name());

                    // Screen on and off are passed to applyMonitoring as true and false.
                    // Foreground and background are passed to AppInitManager.updateAppState. Any
                    // other event is ignored.
                    switch (event) {
                        case ENUM_EVENT_APP_SCREEN_ON:
                            ApiAgent.applyMonitoring(ApiAgent.this, true);
                            break;
                        case ENUM_EVENT_APP_SCREEN_OFF:
                            ApiAgent.applyMonitoring(ApiAgent.this, false);
                            break;
                        case ENUM_EVENT_APP_FOREGROUND:
                            CallWindowController.getInstance().updateAppState(true);
                            break;
                        case ENUM_EVENT_APP_BACKGROUND:
                            CallWindowController.getInstance().updateAppState(false);
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (final Exception ex) {
            ex.printStackTrace();
            Logger2.debug(TAG, "----informAppStateToCDE Exception" + event.name() + ":" + ex.getMessage());
        }
    }

    /**
     * Returns a signal value, with 99 as the fallback. From SDK 28 it is the SignalStrength level.
     * On SDK 17 to 27 it is the ASU level of the first LTE, GSM or WCDMA cell in the list.
     */
    public int getCellSignalAsuLevel() {
        int globalSignalStrength = 99;
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                SignalStrength signalStrength = this.telephonyManager.getSignalStrength();
                if (signalStrength != null) {
                    globalSignalStrength = signalStrength.getLevel();
                    Logger2.debug(TAG, "getCellSignalLevel signalStrength.getLevel =" + globalSignalStrength);
                } else {
                    Logger2.debug(TAG, "getCellSignalLevel signalStrength is NULL");
                }
            } else if (Build.VERSION.SDK_INT >= 17 && this.telephonyManager != null) {
                List<CellInfo> cellinfoList = this.telephonyManager.getAllCellInfo();
                if (cellinfoList != null) {
                    // Unlike getCellSignalLevel2, the registration state is not checked. CDMA and
                    // other cell types are skipped, so a list holding only such cells leaves 99.
                    for (CellInfo cellInfo : cellinfoList) {

                        if (cellInfo instanceof CellInfoLte) {
                            Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoLte");
                            globalSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().getAsuLevel();
                            break;
                        } else if (cellInfo instanceof CellInfoGsm) {
                            Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoGsm");
                            globalSignalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength().getAsuLevel();
                            break;
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            Logger2.debug(TAG, "cellularSignalStrength() >> CellInfoWcdma");
                            globalSignalStrength = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getAsuLevel();
                            break;
                        }
                    }
                } else {
                    // Every exit path, including the null-list and exception paths, logs the value
                    // before returning it.
                    Logger2.logEvent(Logger2.EVENT_LEVEL, TAG, Logger2.EVENT_MODULE, "CELLULAR SIGNAL STRENGTH = " + globalSignalStrength);

                    return globalSignalStrength;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logEvent(Logger2.EVENT_LEVEL, TAG, Logger2.EVENT_MODULE, "CELLULAR SIGNAL STRENGTH = " + globalSignalStrength);

            return globalSignalStrength;
        }
        Logger2.logEvent(Logger2.EVENT_LEVEL, TAG, Logger2.EVENT_MODULE, "CELLULAR SIGNAL STRENGTH = " + globalSignalStrength);

        return globalSignalStrength;
    }

    /**
     * Uses the JVM default zone id, the same zone getUtcOffset gets through Calendar.
     */
    public String getTimezoneId() {
        TimeZone tz = TimeZone.getDefault();
        Logger2.debug(TAG, "Timezone id :" + tz.getID());

        return tz.getID();
    }

    /**
     * Refreshes the force-data alarm when a call trigger is set, a GSM call is in progress, or the
     * network is up with the UI state machine in state 2. Otherwise it plays a tone instead.
     */
    public void refreshDrxMode() {
        try {
            if (GlobalSettingsAgent.setCallTriggerToCde || ApiManager.getInstance().isDeviceOnGsmCall() || (AppVersionInfo.getInstance().isNetworkUp() && UiEventStateMachine.getInstance().getState() == 2)) {
                refreshForceDataAlarm();
            } else {
                SettingsMgr.getInstance().getCurrentNetworkTone2();

                // Private-user logins get in-call tone 4; all other logins get tone 22, played
                // without vibration.
                if (GlobalSettingsAgent.isPrivateUserLogin) {
                    AppVersionInfo.getInstance().playInCallTones(4L);
                } else {
                    AppVersionInfo.getInstance().playToneWithoutVibration(22L);
                }
            }
        } catch (final Exception exception) {
            // Every failure in either branch is logged and swallowed, so callers never see it.
            Logger2.error(TAG, "Error!", exception);
        }
    }

    /*
     * Schedules the timed work, holds the device resources and plays the short alert tones for the
     * push-to-talk client, all around one shared Context. Timed events take two paths: setCdeAlarm
     * sets AlarmManager broadcasts tracked by timer id in timerMap, and in-process TimerTasks turn
     * expiries into tone events, call-policy notices or handler messages. Tone requests enter through
     * playChannelTone, run on a two-thread daemon pool, and reach playChannelToneTask, which picks an
     * asset, routes audio and starts a MediaPlayer. setPlayerListeners then releases that player and
     * restores routing when it finishes or fails. currentToneId is written by the playback task and
     * read later by the completion listener.
     */
    /**
     * Most instance methods dereference context without a null check, so it has to be assigned before
     * alarms, wake locks, tones or vibration are used; only the package-manager branch of
     * getVersionNumber tests it for null.
     */
    /**
     * Schedules a one-shot wakeup broadcast to AlarmReceiver lTimerValue milliseconds from now,
     * using elapsed time since boot so wall-clock changes have no effect, and records the id in
     * timerMap. Calling it again with the same id replaces the earlier alarm. Any exception,
     * including a null context, is printed and swallowed, so the caller gets no sign that
     * scheduling failed.
     */
    public final void setCdeAlarm(long lTimerValue, long lTimerId)
    {
    	try
    	{
    		Logger2.debug("com.fenmezo.platform.APIAgent", "Entering setCDEAlarm");
    		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);


            Intent intent = new Intent(context,AlarmReceiver.class);
            // Adding the id to the action makes each id's Intent distinct under
            // Intent.filterEquals, which ignores extras. Without it, every CDE timer would share
            // one PendingIntent and each new alarm would cancel the last.
            intent.setAction("com.pelvatix.pushtotalkplus.action.cde_alarm_receiver"+lTimerId);
            String id1 = "timer_id";
    		intent.putExtra(id1, lTimerId);

            // FLAG_CANCEL_CURRENT drops any PendingIntent already made for this id, and the cancel
            // call removes a pending alarm, so at most one alarm per id is ever outstanding.
            PendingIntent pendingIntent_cdeAlarm = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
    		alarmManager.cancel(pendingIntent_cdeAlarm);
    		if(timerMap == null)
    		{
    			timerMap = new ConcurrentHashMap<Long,Long>();
    		}
    		// timerMap is used only as a set of ids: the value equals the key, and removing before
    		// putting leaves exactly one entry for a repeated id.
    		if(timerMap.containsKey(lTimerId))
    		{
    			Logger2.debug("com.fenmezo.platform.APIAgent", "setCDEAlarm. removing existing entry. timer_id: "+lTimerId);
    			timerMap.remove(lTimerId);

    		}
    		Logger2.debug("com.fenmezo.platform.APIAgent", "setCDEAlarm. Adding the entry. timer_id:"+lTimerId);
    		timerMap.put(lTimerId, lTimerId);//value can be anything
			// API 23 and later need setExactAndAllowWhileIdle to fire during Doze. API 19 to 22
			// use setExact, because plain set may be batched there. Earlier releases use set,
			// which is exact on those releases. For example, lTimerValue 5000 fires about five
			// seconds after this call.
			if(Build.VERSION.SDK_INT>=23)
			{
					Logger2.debug("com.fenmezo.platform.APIAgent", "Entering setAlarmForCDE called setExactAndAllowWhileIdle");
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + lTimerValue,pendingIntent_cdeAlarm);
			}
			else if (Build.VERSION.SDK_INT >= 19)
			{
				alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + lTimerValue,pendingIntent_cdeAlarm);
			}
			else
			{
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + lTimerValue,pendingIntent_cdeAlarm);
			}
			Logger2.debug("com.fenmezo.platform.APIAgent", "Exiting setCDEAlarm");

    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

	public synchronized Context getContext2()
	{
		return context;
	}

	/**
	 * Returns the app's version code. When FeatureFlags.stubLoaderEnabled is set, the value comes from a
	 * stored preference rather than the package manager. It is 0 when the preference is absent,
	 * the context is null, or any lookup throws.
	 */
	public int getVersionNumber() 	
	{
		int version = 0;

		try
		{
			if (FeatureFlags.stubLoaderEnabled == true)
			{
				SharedPreferences appSpecificPreferences = EncryptedSharedPreferences.getPreferences(context, "stub.app.shared.pref");
				version = appSpecificPreferences.getInt("MANIFEST_APP_VERSION_CODE", 0);
				Logger2.debug("com.fenmezo.platform.APIAgent","Version code of loaded APK is :-" + version);
			}
			else
			{
				if (context != null) 
				{
					version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				}
				else
				{
					version = 0;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		Logger2.debug("com.fenmezo.platform.APIAgent","getVersionNumber is "+ version);
		return version;
	}

	/**
	 * Only acts on devices configured as DRX. Writes the preference "battery_status" as 1 at 20
	 * percent or more and as 0 below that, then sends the stored value as a battery status event
	 * on every call, whether or not it changed.
	 */
	public void updateBatteryStateForDrx()
	{
		if(GlobalSettingsAgent.getInstance().isDrxDevice())
		{
			Logger2.debug("com.fenmezo.platform.APIAgent","updateBatteryStateForDrxDevices called");
			try{
				// Fetch the app's shared preference
				SharedPreferences pref = EncryptedSharedPreferences.getPreferences(getContext2(), getContext2().getPackageName() + "_preferences_new");
				// Fetch the current battery status
				int battStatus = pref.getInt("battery_status", 1);
				// if battery level is more than or equal to 20% then battery state is ok else battery is low
				if(getBatteryLevel() >= 20)
				{
					// The preference is committed only when the state flips. For example, a stored
					// 1 with the level dropping from 25 to 19 percent commits 0; a second call at
					// 18 percent writes nothing but still sends 0.
					if(battStatus != 1)
					{
						SharedPreferences.Editor edit = pref.edit();
						edit.putInt("battery_status", 1);
						Logger2.debug("com.fenmezo.platform.APIAgent","-------------updateBatteryStateForDrxDevices set battery_okay preference : -----------"+edit.commit());
					}
				}
				else
				{
					if(battStatus != 0)
					{
						SharedPreferences.Editor edit = pref.edit();
						edit.putInt("battery_status", 0);
						Logger2.debug("com.fenmezo.platform.APIAgent","-------------updateBatteryStateForDrxDevices set battery_low preference : -----------"+edit.commit());
					}
				}
				// Read the current battery status from the preference
				battStatus = pref.getInt("battery_status", 1);

				// 1 for battery okay, 0 for battery low
				ApiAgent.getOrCreateInstance().sendBatteryStatusEvent(battStatus);
			}catch (Exception ex) {
				Logger2.debug("com.fenmezo.platform.APIAgent", "------------- updateBatteryStateForDrxDevices Exception while setting battery_status preference : -----------");
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Appends a Luhn check digit to a 14-character IMEI. A null input, or any other length, is
	 * returned unchanged, and an exception is logged and yields the input as it was passed. For
	 * example, "12345678901234" gives "123456789012347".
	 */
	public String addCheckDigitToImei(String szIMEI)
	{
		String szImeiWithCheckDigit = szIMEI;
		try {
			Logger2.debug("com.fenmezo.platform.APIAgent", "addCheckDigitToIMEI()");
			if (szImeiWithCheckDigit != null && szImeiWithCheckDigit.length() == 14) {
				Logger2.debug("com.fenmezo.platform.APIAgent", "In case of IMEI with 14 digit in lex11 devices, Add the check digit");
				char[] pIMEIChars = szImeiWithCheckDigit.toCharArray();
				int nSum = 0;

				// 1st step calculate sum starting from Right most side
				for (int ii = pIMEIChars.length; ii > 0; ii--) {
					// get the numeric value of each character
					int nVal = Character.getNumericValue(pIMEIChars[ii - 1]);
					// Counting from the right, the rightmost character and every second one before
					// it are doubled, and two-digit products are reduced to their digit sum. For
					// "12345678901234", the doubled digits 4,2,0,8,6,4,2 contribute 8,4,0,7,3,8,4
					// = 34 and the rest contribute 29, for a total of 63; 63 × 9 = 567, so the
					// check digit is 7.
					if (ii % 2 == 0) {
						nVal = nVal * 2;
						if (nVal >= 10) {
							nVal = (nVal % 10) + (nVal / 10);
						}
					}
					nSum += nVal;
				}
				Logger2.debug("com.fenmezo.platform.APIAgent", "IMEI sum for the 14 digit is: " + nSum);
				// 2nd step Multiply the 1st step result with 9
				nSum = nSum * 9;

				// 3rd step Get the last Digit
				nSum = nSum % 10;

				// nSum is now one digit from 0 to 9, so exactly one character is appended.
				szImeiWithCheckDigit += nSum + "";
			}

		} catch (Exception ex) {
			Logger2.debug("com.fenmezo.platform.APIAgent", "addCheckDigitToIMEI() from Exception" + ex.getMessage());
			ex.printStackTrace();
		}
		return szImeiWithCheckDigit;
	}

    /**
     * Returns the client type ordinal: cross carrier client when off carrier,
     * Wi-Fi only client when there is no phone type or an explicit login was made,
     * handset client otherwise.
     */
    public int getClientType()
    { 
    	// The carrier-mode check comes first, so an off-carrier device is reported as a
    	// cross-carrier client even when it has no phone type or an explicit login was made.
    	if(GlobalSettingsAgent.getInstance().getCarrierMode() == CarrierMode.ENUM_OFF_CARRIER)
    	{
    		return KN_CLIENT_TYPE.KN_CROSS_CARRIER_CLIENT.ordinal();
    	}
    	if(DeviceSpecificConfiguration.getPhoneType() == 0)
    	{
    		return KN_CLIENT_TYPE.KN_WIFI_ONLY_CLIENT.ordinal();
    	}
    	if(DeviceSpecificConfiguration.getPhoneType() != 0)
    	{
    		if(SettingsMgr.getInstance().isExplicitLoginCalled())
    		{
    			return KN_CLIENT_TYPE.KN_WIFI_ONLY_CLIENT.ordinal();
    		}
    		return KN_CLIENT_TYPE.KN_HANDSET_CLIENT.ordinal();
    	}
    	return 0;
    }

    public void requestUiLocationInfo(LocationPlugin tPlugin)
	{
		Logger2.debug("com.fenmezo.platform.APIAgent", "Entering getUILocationInfo");
		tPlugin.publishUiLocation(true);
	}

    /**
     * Reads only the first item of the primary clip. When there is no clip or it has no items, the
     * result is an empty string, never null.
     */
    public String getClipboardText()
    {
    	AppVersionInfo mgr = AppVersionInfo.getInstance();
        ClipboardManager clipboard = (ClipboardManager) mgr.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if(clip != null && clip.getItemCount() > 0)
        {
        	ClipData.Item item = clip.getItemAt(0);
        	return item.getText().toString();
        }
        else
        {
        	Logger2.debug("com.fenmezo.platform.APIAgent", "Clipboard is empty");
        	return "";
        }
    }

    /**
     * Replaces whatever the primary clip holds with a single plain-text item under a fixed label.
     */
    public void setClipboardText(String text)
    {
    	AppVersionInfo mgr = AppVersionInfo.getInstance();
    	ClipboardManager clipboard = (ClipboardManager)mgr.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE); 
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }

    public LocationPlugin getUiLocationPlugin() {
    	Logger2.debug("com.fenmezo.platform.APIAgent", "getUILocationPluginInstance");
		return uiLocationPlugin;
	}

	/**
	 * Posts message 19 to handler. If handler is not yet assigned, the expiry is dropped silently.
	 */
	public void onUiLocationTimerElapsed() {
		if (handler != null) {
			handler.sendEmptyMessage(19);
		}
	}

	/**
	 * On devices that need it, takes a partial wake lock with a 2000 ms timeout first, so the CPU
	 * stays awake through short vibrations. The timeout releases the lock without a release call.
	 */
	public void vibrateDevice(int iMilliSecond)
	{
		if(DeviceSpecificConfiguration.isPrtWkLkRequiredAtVibrate())
		{
			Logger2.debug("com.fenmezo.platform.APIAgent", "--------- vibrateDevice acquired PARTIAL_WAKE_LOCK for 2 secs ---------");
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.fenmezo.platform.APIAgent");
			if(wl != null){
				wl.acquire(2000L);
			}
		}
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(iMilliSecond);
	}

	/**
	 * Handles a volume-change broadcast. In the hands-free branch, used during private login, a
	 * video call, ringing, speaking or setFlagH, it reads the new stream value, optionally shows
	 * the system volume panel, and pushes the level to the UI. Otherwise, during an active call,
	 * it shows the panel only for the Bluetooth-routed case.
	 */
	public final void updateVolumeFromIntent(Intent intent) {
		int uiValueStream = 0;
		boolean bPlayChimeSound = false;
		if(DeviceSpecificConfiguration.isVolumeChangeActionDevice() && (GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isVideoCallActive() || GlobalSettingsAgent.isRinging() || GlobalSettingsAgent.setMcpttUserBitPref.isSpeaking() || GlobalSettingsAgent.setFlagH))
		{
			Logger2.debug("com.fenmezo.platform.APIAgent", "Update volume to UI for Hands Free device...");

			Bundle bundle = intent.getExtras();
			Integer integerStartInt = (Integer) bundle.get("android.media.EXTRA_VOLUME_STREAM_VALUE");

			uiValueStream = (int) (integerStartInt);
			if(setVwValueIfChanged(uiValueStream))
			{
				bPlayChimeSound = true;
			}
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int Stream = VolumeController.getInstance(context).getStreamType2();
			// ADJUST_SAME leaves the volume unchanged. The call exists so that FLAG_SHOW_UI can
			// show the system volume indicator, and it shows only when shouldShowVolumeIndicator
			// accepted the new value.
			am.adjustStreamVolume(Stream, AudioManager.ADJUST_SAME, (bPlayChimeSound) ? AudioManager.FLAG_SHOW_UI : 0);
			VolumeController.getInstance(context).sendVolumeLevelToUI();

		}
		else if(ApiManager.getInstance().isActiveCall())
		{
			/*
			 *  Handle the volume change during an active call
			 */
			Logger2.debug("com.fenmezo.platform.APIAgent", "UPDATE VOLUME CHANGE FROM BG TO UI");

        	Bundle bundle = intent.getExtras();
        	Integer integerStartInt = (Integer) bundle.get("android.media.EXTRA_VOLUME_STREAM_VALUE");         
        	
        	uiValueStream = (int) (integerStartInt);
			
        	// This branch acts only when Bluetooth routing is enabled, a headset is connected and
        	// no floor tone is playing. Even then the panel is shown only on the bonded device
        	// type that DeviceSpecificConfiguration names; otherwise the call does nothing
        	// visible.
        	if(GlobalSettingsAgent.getInstance().isBluetoothRoutingEnabled()
        	   && AppVersionInfo.getInstance().getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
        	   && !ApiAgent.getOrCreateInstance().isFloorTonePlay(currentTone))
        	{
        		if(DeviceSpecificConfiguration.isC400xtBonded() && setVwValueIfChanged(uiValueStream))
        		{
        			bPlayChimeSound = true;
        		}
        		
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				int Stream = VolumeController.getInstance(context).getStreamType2();
				am.adjustStreamVolume(Stream, AudioManager.ADJUST_SAME, (bPlayChimeSound) ? AudioManager.FLAG_SHOW_UI : 0);
        	}
		}
	}

	/**
	 * Clears the call-active flag before broadcasting the emergency-clear action, so receivers
	 * acting on the broadcast already see it cleared. It then turns off the emergency-alert state
	 * in the audio controller. The broadcast carries isSelfChange=true, so the app's own clear
	 * receiver does not take it for the device's clear.
	 */
	public final void clearEmergencyAlert()
	{
		Intent alertIntent = new Intent();
		alertIntent.setAction("com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR");    
		alertIntent.putExtra("isSelfChange", true);
		
		GlobalSettingsAgent.isCallActive = false;

        context.sendBroadcast(alertIntent);
 
        UIController.getInstance().getAudioController().setEmergencyAlertActive(false);
        Logger2.debug("com.fenmezo.platform.APIAgent", "---------Emergency Alert Timer Expired-------");
	}

	/**
	 * Creates the partial wake lock once and reuses it on later calls. The PowerManager is looked
	 * up again on each call.
	 */
	public void acquirePartialWakeLock()
	{
		Logger2.debug("com.fenmezo.platform.APIAgent", "----------------aquirePartialWakeLock)---------------");
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if(wakeLock == null){
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "POC PARTIAL_WAKE_LOCK");
		}
		// Wake locks count references by default, so acquiring only when not held keeps a single
		// count and one release frees the lock.
		if(!wakeLock.isHeld())
			wakeLock.acquire();
		Logger2.debug("com.fenmezo.platform.APIAgent", "----------------Lock mWakeLock.isHeld()---------------" + wakeLock.isHeld());
	}

	/**
	 * Builds a new screen-dim wake lock on every call and stores it in screenDimWakeLock, raising
	 * the music volume through setMusicVolumeToMax before acquiring it. Exceptions are logged and
	 * leave the lock unacquired.
	 */
	public void acquireScreenDimWakeLock()
	{
		try{
			powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			screenDimWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "POC_SCREEN_DIM_WAKE_LOCK");

			setMusicVolumeToMax();

			if(screenDimWakeLock != null)
			{
				if(!screenDimWakeLock.isHeld())
				{
					screenDimWakeLock.acquire();
					Logger2.debug("com.fenmezo.platform.APIAgent", "---------------- SCREEN_DIM_WAKE_LOCK lock Aquired for PDR Client---------------");
				}
			}

		}catch(Exception ex){
			ex.printStackTrace();
			Logger2.debug("com.fenmezo.platform.APIAgent", "aquireScreenDimWakeLock Exception");
		}
	}

    /**
     * Returns at once and plays the tone on executorService. With two pool threads, at most two
     * tones prepare or play at the same moment and further requests queue. When playback is
     * restricted and disabled by the user, every id except 38 and 66 is reduced to an optional
     * one-second vibration, and id 21 or an ongoing GSM call suppresses even that.
     */
    public void playChannelTone(final long lToneID)
    { 
		if(FeatureFlags.tonesDisabled == true)
   			return;
    	
    	// When tone playback is restricted only a vibration is given
    	if(BuildFlags.toneSettingsEnabled && !SettingsMgr.getInstance().isTonePlayEnabled() && (lToneID != 38L && lToneID != 66L))
    	{
    		if(GlobalSettingsAgent.getInstance().isVibrateOnToneEnabled() && !ApiManager.getInstance().isDeviceOnGsmCall() && lToneID != 21L)
    		{
    			try
    			{
    				vibrateDevice(1000);
    			}
    			catch (Exception e) 
    			{
    				e.printStackTrace();
    			}
    		}
    		return;
    	}
    	try
		{
			// execute can throw if the pool rejects the task; that is only logged, and the tone is
			// skipped.
			executorService.execute(new Runnable()
			{

				@Override
				public void run()
				{
					Thread.currentThread().setName("Thread_PlayChannelTone"+lToneID);
					Logger2.debug("com.fenmezo.platform.APIAgent", "----executorService.execute():PlayChannelTones for channel id ?----"+lToneID);
					ApiAgent.this.playChannelToneTask(lToneID);
				}
			});
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Logger2.debug("com.fenmezo.platform.APIAgent", "----Exception in PlayChannelTones for channel id ?----"+lToneID);
		}
    }

    /**
     * Does the blocking work for one tone on a pool thread: picks the asset, sets stream and
     * focus, routes output (with sleeps), then prepares synchronously and starts the player. The
     * player is released later by the listeners from setPlayerListeners.
     */
    public final void playChannelToneTask(long lToneID)
    {
    	if(FeatureFlags.tonesDisabled == true)
    		return;
    	
      	// The error tone, id 37, also vibrates before playback, unless vibrate-on-tone is off or a
      	// GSM call is in progress.
      	if(lToneID == 37L && GlobalSettingsAgent.getInstance().isVibrateOnToneEnabled() && !ApiManager.getInstance().isDeviceOnGsmCall())
    	{
    		try
    		{
    			vibrateDevice(1000);
    		}
    		catch (Exception e) 
    		{
    			e.printStackTrace();
    		}
    	}
      	
    	currentToneId = lToneID;
    	
   	 	try 
    	{
        	Logger2.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask :: ThreadID:---" + Thread.currentThread().getId());
        	AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        	int ringerMode = audioManager.getRingerMode();
        	
        	int lStreamType = DeviceSpecificConfiguration.getAudioStreamForTone(lToneID);

        	Logger2.debug("com.fenmezo.platform.APIAgent", "--- playChannelToneTask ::lStreamType ---" + lStreamType);

        	MediaPlayer basicMediaPlayer = new MediaPlayer();
        	setPlayerListeners(basicMediaPlayer);
    		basicMediaPlayer.reset();
			AssetFileDescriptor afd;
			
			// Only ids 34, 35, 36 and 37 map to bundled assets.
			if (lToneID == 35L)
			{
				afd = context.getAssets().openFd("mid_channel.wav");
			}
			else if (lToneID == 36L)
			{
				afd = context.getAssets().openFd("last_channel.wav");
			}
			else if (lToneID == 34L)
			{
				afd = context.getAssets().openFd("first_channel.wav");
			}
			else if (lToneID == 37L) 
			{
				afd = context.getAssets().openFd("error.wav");
			}
			else
			{
				afd = null;
			}
			long startOffset = afd.getStartOffset();
			long declaredLength = afd.getLength();
							
			if(afd != null)          		
			{
				basicMediaPlayer.setDataSource(afd.getFileDescriptor(), startOffset, declaredLength);
			}
			
          	float toneVolumeLevel = GlobalSettingsAgent.getInstance().getToneVolumeLevel();
          	Logger2.debug("com.fenmezo.platform.APIAgent", "-----playChannelToneTask::toneVolumeLevel-----" + toneVolumeLevel);
          	
        	// A configured level of zero is treated as full volume 1.0, so a stored zero never
        	// mutes tones.
        	if((toneVolumeLevel == 0.0) || (toneVolumeLevel == 0.0f))
        	{
        		toneVolumeLevel = 1.0f;
        	}
        	BluetoothHeadsetEvent bluetoothState = AppVersionInfo.getInstance().getBluetoothHeadsetState();
        	WiredHeadsetState wiredState = AppVersionInfo.getInstance().getWiredHeadsetState();
		
        	// The stream type is set in normal ringer mode. In silent or vibrate mode it is set
        	// only for tones that are not floor tones, and floor tones then keep the player's
        	// default stream.
        	if (ringerMode == AudioManager.RINGER_MODE_NORMAL)
        	{
        		basicMediaPlayer.setAudioStreamType(lStreamType);
        	}
        	else if (!isFloorTonePlay(lToneID))
        	{
        		basicMediaPlayer.setAudioStreamType(lStreamType);
        	}
        	// Transient focus with ducking lets other audio lower its volume rather than stop. No
        	// listener is passed, so focus changes are not observed here.
        	audioManager.requestAudioFocus(null,lStreamType,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        	// Routing priority: speaker preference first; then a wired headset; then a Bluetooth
        	// headset when routing is enabled and SCO is not already on; otherwise the speaker,
        	// during an ambient call in normal ringer mode or when the speaker is off and
        	// Bluetooth is disconnected.
        	if(SpeakerPreferences.getInstance().isSpeakerOn())
        	{
        		if(isDeviceOnCall())
        		{
        			Logger2.debug("com.fenmezo.platform.APIAgent", "-----playChannelToneTask::isDeviceOnCall-- retrun from here---"+isDeviceOnCall());
        			// With the speaker preferred and the device on a call, the method returns
        			// before anything is played.
        			return;
        		}
				AudioRoutingUtils.getInstance(context).routeAlertAudioToSpeaker2(true);
        	}
        	else if (wiredState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED))
        	{
				AudioRoutingUtils.getInstance(context).routeAlertAudioToWiredHeadset2();
	           	try {
	        	   // The pauses after rerouting give the new route time to settle before start, so
	        	   // the start of a short tone is not clipped.
	        	   Thread.sleep(300L);
	           	} catch (InterruptedException e) {
	        	   Logger2.logException("com.fenmezo.platform.APIAgent", e);
	           	} 
        	}
        	else if(bluetoothState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)&& GlobalSettingsAgent.getInstance().isBluetoothRoutingEnabled() && !audioManager.isBluetoothScoOn())
        	{
        		// Move the alert audio to the bluetooth headset
				AudioRoutingUtils.getInstance(context).routeAlertAudioToBluetooth();
	          	try {
	        	   Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
	          	} catch (InterruptedException e) {
	        	   Logger2.logException("com.fenmezo.platform.APIAgent", e);
	          	}
        	}
        	else if((ApiManager.getInstance().isAmbientCallActive()  &&  ringerMode == AudioManager.RINGER_MODE_NORMAL) 
        			|| (!SpeakerPreferences.getInstance().isSpeakerOn() 
        					&& bluetoothState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_DISCONNECTED)))
        	{
        		AudioRoutingUtils.getInstance(context).routeAlertAudioToSpeaker2(true);
        	}
      	
        	// Vibrate ringer mode adds a one-second vibration, but still plays the tone
        	// afterwards.
        	if (ringerMode == AudioManager.RINGER_MODE_VIBRATE && !isDeviceOnCall())
        	{
        		vibrateDevice(1000);
        	}
      	
        	Logger2.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask::toneVolumeLevel---"+toneVolumeLevel);
        	basicMediaPlayer.setVolume(toneVolumeLevel, toneVolumeLevel);
        	basicMediaPlayer.prepare();
        	basicMediaPlayer.start();
      	
        	Logger2.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask:: Played Tone-------"+lToneID);
        	Logger2.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask :: Played Tone------- ThreadID: " + Thread.currentThread().getId());

        	if(afd != null)
        	{
        		afd.close(); 
        	}
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    		Logger2.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask:: Exception---"+ex.getMessage());
     	}// end of try-catch
    }

    /**
     * Plays an in-call tone only while ringing or while setFlagH is set, and never when calls are
     * sent to CDE or a GSM call is active. Errors are logged.
     */
    public void playToneIfAllowed(int toneEvent)
    {
    	try
    	{
    		if(!GlobalSettingsAgent.setCallTriggerToCde && !ApiManager.getInstance().isDeviceOnGsmCall() && (GlobalSettingsAgent.isRinging() || GlobalSettingsAgent.setFlagH))
    		{
    			AppVersionInfo.getInstance().playInCallTones(toneEvent);
    		}
    	}
		catch(Exception ex)
		{
    		Logger2.error("com.fenmezo.platform.APIAgent", "Error!", ex);
		}
	}

    /**
     * Attaches one-shot handlers that release the given player. Every player started by
     * playChannelToneTask depends on them to be released.
     */
    public final void setPlayerListeners(final MediaPlayer basicMediaPlayer)
    {
    	basicMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    	{
    		// Bluetooth headset state at the time the listeners were set
    		public final BluetoothHeadsetEvent headsetState = AppVersionInfo.getInstance().getBluetoothHeadsetState();

    		@Override
    		public void onCompletion(MediaPlayer player)
    		{
    			Logger2.debug("com.fenmezo.platform.APIAgent", "---PlayChannelTonethread :: onCompletion()---");

				if(basicMediaPlayer != null)
				{
                    // Undoes the speaker routing used for the error tone, unless the user's own
                    // speaker preference is on. It goes by currentToneId, not by which player
                    // finished.
                    if(currentToneId == 37L && !SpeakerPreferences.getInstance().isSpeakerOn())
                    {
                    	AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAlertAudioToSpeaker2(false);
                    }
                    //Sleep for a while before releasing the media 
                    try {
                        // The short delay, doubled for a wired accessory, lets the tail of the
                        // tone drain before release.
                        Thread.sleep(100L);
                        if (AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).getActiveRoutingDevice().equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_WIRED_ACCESSORY)) {
                        	Thread.sleep(100L);
						}
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                    basicMediaPlayer.release();
                	
        	       	// headsetState was captured when the listeners were attached, before routing.
        	       	// Bluetooth routing is torn down only if a headset was connected then, routing
        	       	// is enabled, no KAP USB device is connected and the user is not speaking.
        	       	if(headsetState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                    		&& GlobalSettingsAgent.getInstance().isBluetoothRoutingEnabled() 
                    		&& !GlobalSettingsAgent.isKapUsbConnected 
                    		&& !GlobalSettingsAgent.setMcpttUserBitPref.isSpeaking())
           	       	{
        	       		// Devices configured to keep Bluetooth or to keep the speaker disabled
        	       		// after a tone only get disableSpeakerOnAndroidP. All others stop
        	       		// Bluetooth routing and reset it.
        	       		if(!DeviceSpecificConfiguration.isRestartAudioRouteBtSco() && !DeviceSpecificConfiguration.isRestartAudioRouteDisableSpeaker())
        	    	    {
            	    	    Logger2.debug("com.fenmezo.platform.APIAgent", "---PlayChannelTonethread :: onCompletion()---Turn OFF BT.");
        					AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).stopBluetoothRouting();
        					AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).resetAudioRouting();
        	    	    }
        	    	    else
        	    	    {
        					AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).disableSpeakerOnAndroidP();
        	    	    }
           	       	}

    			} 
    			
    		}
    	});
    	
    	basicMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
    	{
    		@Override
    		public boolean onError(MediaPlayer player, int what, int extra)
    		{
    			Logger2.debug("com.fenmezo.platform.APIAgent", "---PlayChannelTonethread :: OnErrorListener()---");
    			// The timeout case is tested against extra and the server-died case against what,
    			// so a timeout is logged as such whatever the primary code is.
    			if( extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT  ) 
    			{
    				Logger2.debug("com.fenmezo.platform.APIAgent", "---PlayChannelTonethread :: OnErrorListener() -- MEDIA_ERROR_TIMED_OUT-----");
    			}
    			else if( what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ) 
    			{
    				Logger2.debug("com.fenmezo.platform.APIAgent", "-----PlayChannelTonethread :: OnErrorListener() -- MEDIA_ERROR_SERVER_DIED-----");
    			}
    			else
    			{				
    				Logger2.debug("com.fenmezo.platform.APIAgent", "---PlayChannelTonethread :: OnErrorListener()---" + what);
    			}
				if(basicMediaPlayer != null)
					basicMediaPlayer.release();
    			// Returning true marks the error as handled, so MediaPlayer does not also call the
    			// completion listener and the release above happens only once on this path.
    			return true;
    		}
    	}); 
    }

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
    /**
     * State is kept in public fields that other code reads and writes directly. The static tone flags
     * are shared by every instance, so a tone marked in progress through one agent also affects
     * another.
     */
    public synchronized void initContext(Context ctx) {
        this.context = PocApplication.application;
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
                if (!isPocAppOnForeground2()) {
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
            final CdeInterface appsState = (CdeInterface) AppInterfaceFactory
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
     * Gingerbread or newer and 1 before. While mWifiLockAcquired is true, later calls only log,
     * so the lock is never recreated; context must already be set.
     */
    public void acquireWifiWakeLock() {
        try {
            if (!mWifiLockAcquired) {
                int shiftedWakeLock = 1;
                if (isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
                    shiftedWakeLock = 3;
                }
                wifiManager = (WifiManager) context.getSystemService("wifi");
                wifiLock = wifiManager.createWifiLock(shiftedWakeLock, "POCWifiLock");
                Logger2.debug(Logger2.CATEGORY, Logger2.MODULE, Logger2.ACQUIRE_EVENT,
                        "Called aquiredWiFiWakeLock() " + mWifiLockAcquired);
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
                mWifiLockAcquired = true;
            } else {
                Logger2.info("com.fenmezo.platform.APIAgent", "----------------Lock already Aquired---------------");
            }
        } catch (Exception e) {
            mWifiLockAcquired = false;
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

            if ((GlobalSettingsAgent.getInstance().getGlobalMcc() != null)
                    && (!GlobalSettingsAgent.getInstance().getGlobalMcc().equals(""))) {

                mcc = GlobalSettingsAgent.getInstance().getGlobalMcc();
                Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMCC() : MCC from globals = " + mcc);

            } else if (GlobalSettingsAgent.getInstance().isPreferenceFallbackEnabled()) {
                if (context != null) {
                    String _id = context.getPackageName() + "_preferences_new";
                    SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, _id);
                    if (prefs != null) {
                        mcc = prefs.getString("mcc", "");
                    }
                    // Even an empty result is cached. Because the first check rejects "", an empty
                    // cache sends the next call back to the preferences.
                    GlobalSettingsAgent.getInstance().setGlobalMcc(mcc);
                }

            } else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String networkOperator = telephonyManager.getNetworkOperator();
                // The operator string is MCC followed by MNC, so "310260" gives "310" here.
                // Shorter or missing strings fall through to the CDMA check.
                if ((networkOperator != null) && !networkOperator.isEmpty() && (networkOperator.length() >= 3)) {
                    mcc = networkOperator.substring(0, 3);
                    Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMCC(): SIM_STATE_READY = " + mcc);
                    GlobalSettingsAgent.getInstance().setGlobalMcc(mcc);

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
                        GlobalSettingsAgent.getInstance().setGlobalMcc(mcc);
                    }
                }

            } else {
                Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMNC() : SIM_STATE_NOT_READY = " + mcc);
                // Clearing the cache forces a fresh lookup on a later call, once the SIM is ready.
                GlobalSettingsAgent.getInstance().setGlobalMcc("");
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
            if (!GlobalSettingsAgent.getUserOptedIn && AppVersionInfo.getInstance()
                    .getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                    && AppVersionInfo.getInstance().getWiredHeadsetState()
                    .equals(WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED)
                    && GlobalSettingsAgent.getInstance().isInCallToneEnabled()
                    && !SpeakerPreferences.getInstance().isSpeakerOn()
                    && ((toneId == 17L) || (toneId == 9L))
                    && GlobalSettingsAgent.getInstance().isBluetoothRoutingEnabled()
                    && (GlobalSettingsAgent.getInstance().getCallMode() != 1)) {

                // In this branch toneId is always 17 or 9. So the tone fields are always updated
                // and the Wi-Fi preference is switched off before the alert is routed.
                if (toneId != -1) {
                    currentTone = toneId;
                    toneActive = true;
                    GlobalSettingsAgent.getInstance();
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
        dedicatedNetwork = nw;
    }

    /**
     * Binds the process to the dedicated network only when the CDE has been notified, PTT traffic
     * is marked dedicated and getDedicatedNetwork is non-null. Otherwise it only logs the two
     * flags.
     */
    public void bindProcessToDedicatedNetwork() {
        Logger2.info("com.fenmezo.platform.APIAgent",
                "bindProcessToDedicatedNwk: isCDENeedsToBeNotified:==" + GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified);
        Logger2.info("com.fenmezo.platform.APIAgent",
                "bindProcessToDedicatedNwk: isPTTTrafficDedicated:==" + GlobalSettingsAgent.getInstance().pttTrafficDedicated);
        if (GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified
                && GlobalSettingsAgent.getInstance().pttTrafficDedicated) {
            if (getDedicatedNetwork() != null) {
                // This condition reduces to "Wi-Fi down or dedicated network not preferred".
                // Binding is skipped only when Wi-Fi is up and the dedicated network is preferred.
                if (!isWifiConnected() || !GlobalSettingsAgent.getInstance().isDedicatedNetworkPreferred()
                        || GlobalSettingsAgent.getInstance().isDedicatedNetworkPreferred()
                        && !isWifiConnected()) {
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

            if ((GlobalSettingsAgent.getInstance().getGlobalMnc() != null)
                    && (!GlobalSettingsAgent.getInstance().getGlobalMnc().equals(""))) {

                mnc = GlobalSettingsAgent.getInstance().getGlobalMnc();
                Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMNC() : MNC from Global Variables = " + mnc);

            } else if (GlobalSettingsAgent.getInstance().isPreferenceFallbackEnabled()) {
                if (context != null) {
                    String _id = context.getPackageName() + "_preferences_new";
                    SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, _id);
                    if (prefs != null) {
                        mnc = prefs.getString("mnc", "");
                    }
                    GlobalSettingsAgent.getInstance().setGlobalMnc(mnc);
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
                    GlobalSettingsAgent.getInstance().setGlobalMnc(mnc);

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
                        GlobalSettingsAgent.getInstance().setGlobalMnc(mnc);
                    }
                }

            } else {
                Logger2.info("com.fenmezo.platform.APIAgent", "getCurrentMNC() >> SIM_STATE_NOT_READY = " + mnc);
                GlobalSettingsAgent.getInstance().setGlobalMnc("");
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
            if (vibrate && GlobalSettingsAgent.getInstance().isAudioOn() && !ApiManager.getInstance().isDeviceOnGsmCall()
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
            if (ApiManager.getInstance().isDeviceOnGsmCall()) {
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
     * mode is being entered or cleared: the vendor's action on a LEX device, the app's own on any
     * other. Nothing is sent when context is null, and failures are only logged.
     */
    public void setDeviceEmergencyMode(boolean emergencyMode) {
        try {
            if (context != null) {
                Intent intent = new Intent();
                intent.putExtra("isSelfChange", true);
                if (emergencyMode) {
                    if (Build.MODEL.contains("LEX")) {
                        intent.setAction("com.motorolasolutions.intent.action.ACTION_EMERGENCY_ALERT");
                    } else {
                        intent.setAction("com.fenmezo.intent.action.APP_SOS");
                    }
                } else {
                    if (Build.MODEL.contains("LEX")) {
                        intent.setAction("com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR");
                    } else {
                        intent.setAction("com.fenmezo.intent.action.APP_SOS_CANCEL");
                    }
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
            if (GlobalSettingsAgent.getInstance().isDndEnabled()) {
                GlobalSettingsAgent.getInstance();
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
            if (vibrate && GlobalSettingsAgent.getInstance().isAudioOn() && !ApiManager.getInstance().isDeviceOnGsmCall()) {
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
                    if (!ApiManager.getInstance().isDeviceOnGsmCall()) {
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
                    if (!ApiManager.getInstance().isDeviceOnGsmCall()) {
                        playTone(toneId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((((toneId == 18L) && shouldPlayAlertAudio((int) toneId))
                    || ((toneId != 18L) && shouldUseHeadsetAudio()))
                    && !ApiManager.getInstance().isDeviceOnGsmCall()) {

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
                    } else if (DeviceSpecificConfiguration.isMedPlayerResetRequired() && ((toneId == 38L) || (toneId == 66L))) {
                        if (emergencyTonePlayInProgress) {
                            Logger2.info("com.fenmezo.platform.APIAgent", "playTone. EMERGENCY_ALERT tone is being played. Ignore");
                            return;
                        }
                        emergencyTonePlayInProgress = true;
                    }

                    // Tone 21 plays directly through AudioConfig when both the feature flag and
                    // the device configuration allow it. Otherwise it takes the usual playTone
                    // overload.
                    if (FeatureFlags.directTonePlaybackEnabled && DeviceSpecificConfiguration.isPlayInCallToneSoundPlayer() && (toneId == 21L)) {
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
                    && shouldUseHeadsetAudio() && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. Video success tone is being played");
                playTone(toneId);
            } else if ((toneId == 41L)
                    && shouldUseHeadsetAudio() && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. Video Incoming Call tone is being played");
                playTone(toneId);
            } else if ((toneId == 51L)
                    && shouldUseHeadsetAudio() && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. Video Confirm Pull Incoming Call tone is being played");
                playTone(toneId);
            } else if ((toneId == 52L)
                    && shouldUseHeadsetAudio() && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. Video UnConfirm Pull Incoming Call tone is being played");
                playTone(toneId);
            } else if ((toneId == 1L)
                    && shouldUseHeadsetAudio() && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. IPA tone is being played");
                playTone(toneId);
            } else if (((toneId == 49L)
                    || (toneId == 50L))
                    && shouldUseHeadsetAudio() && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                playTone(toneId);
            } else if (((toneId == 55L)
                    || (toneId == 57L))
                    && shouldUseHeadsetAudio() && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                Logger2.info("com.fenmezo.platform.APIAgent", "playTone. PTT Ringing tone is being played");
                playTone(toneId);
            } else if (((toneId == 56L)
                    || (toneId == 64L))
                    && shouldUseHeadsetAudio() && !ApiManager.getInstance().isDeviceOnGsmCall()) {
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
        if (CallWindowController.getInstance().isInstaDrxSupported() && GlobalSettingsAgent.getInstance().isAudioEnabled()) {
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
    /**
     * Keeps tone flags and alertPlayer static, so every instance shares them. Context, callback,
     * locks, timers and the two daemon executors belong to each instance.
     */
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
        this.callExecutor.execute(new TonePlayTask(this, playToneId));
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
        this.callback.onReceiveEvent(7, -1L);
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
        GlobalSettingsAgent.getInstance();
        if (!GlobalSettingsAgent.suppressInCallTones) {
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
                    BroadcastHelper.sendBroadcast(this.context, notificationIntent);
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
            this.callback.onReceiveEvent(6, -1L);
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
            GlobalSettingsAgent.getInstance().onNotificationVolumeChanged();
        }
    }

    public boolean pocAppHasValidNetwork() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "pocAppHasValidNetwork called");
        Logger2.debug("com.fenmezo.platform.APIAgent", "pocAppHasValidNetwork IP fetch complete");
        // Returns true when the useWifi setting is on and Wi-Fi is up; the later branches cover
        // the mobile cases.
        if (GlobalSettingsAgent.getInstance().isUseWifi() && isWifiConnected()) {
            return true;
        }
        // With useWifi off only mobile counts: high-priority mobile, data or IMS gives true. So
        // useWifi off with Wi-Fi up but no mobile bearer ends at the final false.
        if (!GlobalSettingsAgent.getInstance().isUseWifi() && (isMobileHighPriorityUP() || isMobileDataOrImsUp())) {
            // Once CDE init is done and IPv6 is enabled, updateCarrierMode runs as a side effect
            // before true is returned. The same check appears in the next branch.
            if (UiEventStateMachine.getInstance().isCdeInitDone() && DeviceSpecificConfiguration.isCcIpv6Enabled()) {
                GlobalSettingsAgent.getInstance().updateCarrierMode();
                CarrierMode carrierType = CarrierMode.ENUM_OFF_CARRIER;
            }
            return true;
        } else if (GlobalSettingsAgent.getInstance().isUseWifi() && !isWifiConnected() && isMobileDataUP()) {
            if (UiEventStateMachine.getInstance().isCdeInitDone() && DeviceSpecificConfiguration.isCcIpv6Enabled()) {
                GlobalSettingsAgent.getInstance().updateCarrierMode();
                CarrierMode carrierType2 = CarrierMode.ENUM_OFF_CARRIER;
            }
            return true;
        } else if (!GlobalSettingsAgent.getInstance().isUseWifi() || isWifiConnected() || !isMobileDataOrImsUp()) {
            return false;
        } else {
            Logger2.debug("com.fenmezo.platform.APIAgent", "---- UseWifi=" + GlobalSettingsAgent.getInstance().isUseWifi() + " Device Wifi=" + isWifiConnected() + " isMobileIMSUp=" + isMobileDataOrImsUp());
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
                legacyCancelCDEAlarm(action);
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
            SharedPreferences prefs2 = EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new");
            String imsi = prefs2.getString("imsi", "");
            Logger2.debug("com.fenmezo.platform.APIAgent", "IMSI from Local Prefs = " + imsi);
            String imsi2 = AppVersionInfo.getInstance().getAudioRoute();
            Logger2.debug("com.fenmezo.platform.APIAgent", "IMSI from Platform = " + imsi2);
            // An empty stored value or an empty platform value ends the check with false. A null
            // platform value throws here and is caught, which also gives false.
            if (!imsi.equals("") && !imsi2.equals("")) {
                boolean isActivated = GlobalSettingsAgent.getInstance().isActivated();
                Logger2.debug("com.fenmezo.platform.APIAgent", " isActivated = " + isActivated);
                if (imsi.equals(imsi2)) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", " IMSI are same = " + AppVersionInfo.getInstance().getHeadsetMode());
                }
                // While mode 4 is active, an activated client never reports a change.
                if (AppVersionInfo.getInstance().isPocAppPackage(4) && isActivated) {
                    return false;
                }
                if (imsi.equals(imsi2) && AppVersionInfo.getInstance().getHeadsetMode() == 0) {
                    return false;
                }
                // With the earlier returns, reaching the inside of this test with both values
                // equal requires a non-zero headset mode and an unactivated client, which the
                // !isActivated check below turns into false.
                if (imsi2 != null && !imsi2.equals("") && !imsi.equals(imsi2) || AppVersionInfo.getInstance().getHeadsetMode() == 0 || !isActivated) {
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
                    GlobalSettingsAgent.getInstance().setActivated(false);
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
            DozeTimer.cancelTimers(23L);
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
        Timer timer = this.emergencyAlertTimer;
        if (timer != null) {
            timer.cancel();
            this.emergencyAlertTimer = null;
        }
        TimerTask timerTask = this.emergencyAlertTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.emergencyAlertTask = null;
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
            if (isWifiConnected() && GlobalSettingsAgent.getInstance().isUseWifi()) {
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
            CbLiteInterface cbliteInterface = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
            // Only the 3G bearer uses cellular addresses; every other bearer value takes the Wi-Fi
            // branch.
            if (IpPreferences.getInstance().getActiveBearer() == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                // IPv6 is used only when the stored preference is IPv6 exactly. Any other
                // preference selects IPv4 with the IPv4 address family.
                if (IpPreferences.getInstance().getCellularIpPref() == KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6) {
                    ipAddress = IpPreferences.getInstance().getCellularIpv6Address();
                    cbliteInterface.setIpFamily(IP_family_e.IPV6_CLASS);
                } else {
                    ipAddress = IpPreferences.getInstance().getCellularIpv4Address();
                    cbliteInterface.setIpFamily(IP_family_e.IPV4_CLASS);
                }
            } else if (IpPreferences.getInstance().getWifiIpPref() == KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6) {
                ipAddress = IpPreferences.getInstance().getWifiIpv6Address();
                cbliteInterface.setIpFamily(IP_family_e.IPV6_CLASS);
            } else {
                ipAddress = IpPreferences.getInstance().getWifiIpv4Address();
                cbliteInterface.setIpFamily(IP_family_e.IPV4_CLASS);
            }
            // The family is set on the interface before the address in every branch.
            cbliteInterface.setIpAddress(ipAddress);
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Active ptx Bearer =" + IpPreferences.getInstance().getActiveBearer());
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Active ptxIpaddress =" + ipAddress);
            // The UI event is posted only after the address is set. Any exception above is logged
            // with its message and no event goes out.
            JSONObject dataJSON = new JSONObject();
            dataJSON.put("error", "504");
            // The bearer type comes from ApiManager, not from IpPreferences's active bearer used
            // above to choose the address.
            dataJSON.put("bearerType", ApiManager.getInstance().getActiveBearer());
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl jsonObject: " + dataJSON.toString());
            UIController.getInstance().getWorker().postEvent(dataJSON);
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Exit ");
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "setIPAddressToCbl =" + e.getMessage());
        }
    }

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
    /**
     * Most methods depend on the context and telephonyManager fields being assigned first; without
     * them some methods fall back to defaults and others throw.
     */
    /**
     * A settings flag picks the source: the home.mcc preference, or the SIM. The default "000" is
     * returned when the context is null, the SIM is not ready, lookup is blocked, or any step
     * throws. For example, a null telephonyManager throws on getSimState, the catch takes it, and
     * "000" comes back.
     */
    public String getHomeMCC() {
        boolean fromPreferences = GlobalSettingsAgent.getInstance().isHomeNetworkFromPreferences();
        String mcc = "000";
        // The labeled block lets a failed SIM check jump straight to the log and return with mcc
        // still at its default.
        resolve: {
            if (fromPreferences) {
                Context ctx = this.context;
                if (ctx != null) {
                    SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(ctx, this.context.getPackageName() + "_preferences_new");
                    if (preferences != null) {
                        mcc = preferences.getString("home.mcc", "");
                    }
                }
            } else {
                try {
                    // A Wi-Fi-only device has no SIM to check, so both the ready-state test and
                    // the lookup block are bypassed.
                    if (!DeviceSpecificConfiguration.isWifiOnlyDevice()) {
                        // 5 == TelephonyManager.SIM_STATE_READY
                        if (this.telephonyManager.getSimState() != 5) {
                            break resolve;
                        }
                        GlobalSettingsAgent.getInstance();
                        if (GlobalSettingsAgent.isSimLookupBlocked(this.context)) {
                            break resolve;
                        }
                    }
                    // On a test network a fixed code is used and the SIM operator is never read.
                    if (DeviceSpecificConfiguration.isHomeMccMncUnavailable()) {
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
                    Logger2.debug("com.fenmezo.platform.APIAgent", "------- getHomeMCC Exception thrown = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "------- getHomeMCC=" + mcc);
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
            Logger2.debug("com.fenmezo.platform.APIAgent", e.getMessage());
            is24HourFormat = false;
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "24 hour format : " + is24HourFormat);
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
            Logger2.debug("com.fenmezo.platform.APIAgent", "setRepeatingAlarmNetworkLoss() Start");
            if (Build.VERSION.SDK_INT >= 23) {
                if (FeatureFlags.useAlarmScheduler) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "---Calling setRepeatingAlarmNetworkLoss() for timer id ---679914");
                    AlarmScheduler.getInstance().setAlarmOrTimer(this.context, repeatTime * 1000, 679914L);
                } else {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "---setRepeatingAlarmNetworkLoss () called with Timer---");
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
                    Logger2.debug("com.fenmezo.platform.APIAgent", "setRepeatingAlarmNetworkLoss () KITKAT or higher");
                    // Type 2 is ELAPSED_REALTIME_WAKEUP: it counts from boot, ignores wall clock
                    // changes and wakes the device when it fires.
                    am.setExact(2, SystemClock.elapsedRealtime() + repeatTime * 1000, pintent);
                } else {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "setRepeatingAlarmNetworkLoss () lower than KITKAT");
                    long now = System.currentTimeMillis();
                    long interval = repeatTime * 1000;
                    // Type 0 is RTC_WAKEUP, so the first trigger is measured on the wall clock; it
                    // then fires every interval until cancelled.
                    am.setRepeating(0, now + interval, interval, pintent);
                }
            }
        } catch (Exception e) {
            Logger2.debugWithDetail("com.fenmezo.platform.APIAgent", "setRepeatingAlarmNetworkLoss () Error!", e.toString());
        }
    }

    /**
     * Cancelling works only if the intent equals the one used when setting the alarm, meaning the
     * same receiver class and action. It uses the static application context, so it does not
     * depend on this.context.
     */
    public void cancelCdeHeartBeatAlarm() {
        Logger2.debug("com.fenmezo.platform.APIAgent", "Entering cancelCdeHeartBeatAlarm");
        Intent intent = new Intent(PocApplication.appContext, ForceDataAlarmReceiver.class);
        intent.setAction("com.pelvatix.pushtotalkplus.action.network_update_alarm_receive");
        // 268435456 == PendingIntent.FLAG_UPDATE_CURRENT
        ((AlarmManager) PocApplication.appContext.getSystemService("alarm"))
                .cancel(PendingIntent.getBroadcast(PocApplication.appContext, 0, intent, 268435456));
        Logger2.debug("com.fenmezo.platform.APIAgent", "Exiting cancelCdeHeartBeatAlarm");
    }

    /**
     * Works like getHomeMCC, with the home.mnc key and a different fixed test-network value. From
     * the SIM it keeps everything after the first three characters, so "12345" gives "45" and
     * "123456" gives "456".
     */
    public String getHomeMNC() {
        boolean fromPreferences = GlobalSettingsAgent.getInstance().isHomeNetworkFromPreferences();
        String mnc = "000";
        resolve: {
            if (fromPreferences) {
                Context ctx = this.context;
                if (ctx != null) {
                    SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(ctx, this.context.getPackageName() + "_preferences_new");
                    if (preferences != null) {
                        mnc = preferences.getString("home.mnc", "");
                    }
                }
            } else {
                try {
                    if (!DeviceSpecificConfiguration.isWifiOnlyDevice()) {
                        // 5 == TelephonyManager.SIM_STATE_READY
                        if (this.telephonyManager.getSimState() != 5) {
                            break resolve;
                        }
                        GlobalSettingsAgent.getInstance();
                        if (GlobalSettingsAgent.isSimLookupBlocked(this.context)) {
                            break resolve;
                        }
                    }
                    if (DeviceSpecificConfiguration.isHomeMccMncUnavailable()) {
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
                    Logger2.debug("com.fenmezo.platform.APIAgent", "------- getHomeMNC Exception thrown = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "------- getHomeMNC=" + mnc);
        return mnc;
    }

    /**
     * A null receiver returns the last sticky battery broadcast without registering anything, so
     * nothing needs unregistering. A null context throws here, because it is not caught.
     */
    public boolean isBatteryCharging() {
        boolean charging = false;
        Logger2.debug("com.fenmezo.platform.APIAgent", "isBatteryCharging()");
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        Intent intent = this.context.registerReceiver(null, filter);
        if (intent == null) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "isBatteryCharging() >> Sticky intent is null.");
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
        Logger2.log(Logger2.DEFAULT_LEVEL, "com.fenmezo.platform.APIAgent", Logger2.DEFAULT_CATEGORY, "BATTERY_STATUS = " + status + " return : " + result);
        return result;
    }

    /**
     * Only non-empty arguments overwrite the secondary display fields, so null or "" keeps the
     * previous value for that slot.
     */
    public void putNotificationOnSubLcd(String str1, String str2, String str3) {
        Logger2.debug("com.fenmezo.platform.APIAgent", " ------------ putNotificationOnSubLCD ---str1---" + str1 + "---str2---" + str2 + "---str3---" + str3);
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
            GlobalSettingsAgent.subLcdNotificationActive = true;
        }
    }

    public void setRotaryKnobAccessoryConnState(boolean knobConnectionState) {
        Logger2.debug("com.fenmezo.platform.APIAgent", "setRotaryKnobAccessoryConnState: knobConnectionState: " + knobConnectionState);
        this.rotaryKnobConnected = knobConnectionState;
    }

    /**
     * Must take the same branch as the code that set the timer (startIdmExpiryAlarm, which picks the
     * Timer on API 23+ with FeatureFlags.enabled off): the scheduler id, which also cancels an
     * AlarmManager alarm setAlarmForCDE set for it, the Timer fields, or an AlarmManager intent
     * whose action carries the timer id.
     */
    public final void cancelIDMExpiryTimer() {
        try {
            Logger2.debug("com.fenmezo.platform.APIAgent", "---Entering cancelIDMExpiryTimer---");
            if (Build.VERSION.SDK_INT >= 23) {
                if (FeatureFlags.enabled) {
                    AlarmScheduler.getInstance().cancelCdeAlarm(679926L);
                    // The timer is cancelled before its id is removed from the registry.
                    DozeTimer.cancelTimers(679926L);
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
            Logger2.debug("com.fenmezo.platform.APIAgent", "---Exception in cancelPeriodicTimer---" + e.getMessage());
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
        Logger2.debug("com.fenmezo.platform.APIAgent", "--------------Entering getHomeNID-----------");
        boolean fromPreferences = GlobalSettingsAgent.getInstance().isHomeNetworkFromPreferences();
        String nid = "000";
        String value;
        if (fromPreferences) {
            Context ctx = this.context;
            SharedPreferences preferences;
            if (ctx != null && (preferences = EncryptedSharedPreferences.getPreferences(ctx, this.context.getPackageName() + "_preferences_new")) != null) {
                value = preferences.getString("home.nid", "");
            } else {
                value = "000";
            }
        } else {
            try {
                // 2 == TelephonyManager.PHONE_TYPE_CDMA
                if (getPhoneType() == 2) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "--------------CDMA Device -----------");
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
                Logger2.debug("com.fenmezo.platform.APIAgent", "------- getHomeNID Exception thrown = " + e.getMessage());
                e.printStackTrace();
                value = "000";
            }
        }
        // A value of exactly "0" counts as absent and is replaced by the default, so a network id
        // of 0 returns "000".
        if (!value.equals("0")) {
            nid = value;
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "--------------getHomeNID-----------" + nid);
        return nid;
    }

    /**
     * Reads a stored flag under bluetoothA2DPkey rather than asking the Bluetooth stack. A missing
     * context or preferences throws, and the catch returns false.
     */
    public boolean isBluetoothA2DPConnected() {
        try {
            boolean connected = EncryptedSharedPreferences.getPreferences(AppVersionInfo.getInstance().getContext(),
                    AppVersionInfo.getInstance().getContext().getPackageName() + "_preferences_new")
                    .getBoolean("bluetoothA2DPkey", false);
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- isBluetoothA2DPConnected() >> Bluetooth A2DP state :" + connected);
            return connected;
        } catch (Exception e) {
            Logger2.error("com.fenmezo.platform.APIAgent", e);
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
                Logger2.debug("com.fenmezo.platform.APIAgent", "---registerForAppAutoStart() Broadcast----");
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.pelvatix.pushtotalkplus.auto.start");
                this.context.registerReceiver(this.startAppOnBootUpReceiver, filter);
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
            return ConnectivityController.getInstance(instance.getContext2()).setEnabled(enabled);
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
        Logger2.debug("com.fenmezo.platform.APIAgent", "----- cancelLocationThresholdAlarm called ----");
        if (Build.VERSION.SDK_INT >= 23) {
            if (FeatureFlags.useAlarmScheduler) {
                Logger2.debug("com.fenmezo.platform.APIAgent", "----- cancelCDEAlarm called for timerId----679912");
                AlarmScheduler.getInstance().cancelCdeAlarm(679912L);
                DozeTimer.cancelTimers(679912L);
            } else {
                Logger2.debug("com.fenmezo.platform.APIAgent", "-----calling cancelLocationThresholdTimers()----679912");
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
        boolean fromPreferences = GlobalSettingsAgent.getInstance().isHomeNetworkFromPreferences();
        String sid = "000";
        String value;
        if (fromPreferences) {
            Context ctx = this.context;
            SharedPreferences preferences;
            if (ctx != null && (preferences = EncryptedSharedPreferences.getPreferences(ctx, this.context.getPackageName() + "_preferences_new")) != null) {
                value = preferences.getString("home.sid", "");
            } else {
                value = "000";
            }
        } else {
            try {
                // 2 == TelephonyManager.PHONE_TYPE_CDMA
                if (getPhoneType() == 2) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "--------------CDMA Device -----------");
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
                Logger2.debug("com.fenmezo.platform.APIAgent", "------- getHomeSID Exception thrown = " + e.getMessage());
                e.printStackTrace();
                value = "000";
            }
        }
        if (!value.equals("0")) {
            sid = value;
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "--------------getHomeSID-----------" + sid);
        return sid;
    }

    /**
     * Also reads a stored flag. The package name comes from this.context and the preferences from
     * ContextProvider, so both must be set.
     */
    public boolean isBluetoothHeadsetConnected() {
        try {
            return EncryptedSharedPreferences.getPreferences(AppVersionInfo.getInstance().getContext(), this.context.getPackageName() + "_preferences_new")
                    .getBoolean("android.bluetooth.headset.extra.STATE", false);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("com.fenmezo.platform.APIAgent", "----- isBluetoothHeadsetConnected() >> Error! " + e);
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
            EncryptedSharedPreferences.getPreferences(ctx, this.context.getPackageName() + "_preferences_new").edit()
                    .putFloat("application.version.name", getAppVersionNumber())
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
            Logger2.debug("com.fenmezo.platform.APIAgent", "Domain Name : " + domainNameStr + " addr_family : " + addrFamily);
            if (getOrCreateInstance().getDedicatedNetwork() != null && Build.VERSION.SDK_INT >= 23) {
                Network network = getOrCreateInstance().getDedicatedNetwork();
                Logger2.debug("com.fenmezo.platform.APIAgent", "network : " + network);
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
                        Logger2.debug("com.fenmezo.platform.APIAgent", "WIFI CASE RESLOVE");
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
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Domain Name : " + domainNameStr + " Resolved to: " + resolveName);
                } catch (UnknownHostException e) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Domain Name Not Resolved; UnknownHostException: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "Domain Name Not Resolved; Exception: " + e2.getMessage());
            e2.printStackTrace();
        }
        return resolveName;
    }

    /**
     * Checks whether the configured preview width and height appear together in one size entry of
     * the camera. The legacy Camera API lists preview sizes; camera2 lists SurfaceTexture output
     * sizes; the camera API switch AppInterfaceFactory picks the camera class by picks which is
     * used. Both dimensions must match in the same entry, so
     * a 640x480 setting does not match a 480x640 entry.
     */
    public boolean isCameraResolutionSupported(int cameraId) {
        boolean useCamera2 = BuildFlags.useCamera2;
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
                        Logger2.debug("com.fenmezo.platform.APIAgent", "exception:" + e.getMessage());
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
                    } while (size.height != ApiManager.getInstance().getVideoLimitHeight()
                            || size.width != ApiManager.getInstance().getVideoLimitWidth());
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
                    } while (size.getHeight() != ApiManager.getInstance().getVideoLimitHeight()
                            || size.getWidth() != ApiManager.getInstance().getVideoLimitWidth());
                    break found;
                } catch (CameraAccessException e) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "CameraAccessException:" + e.getMessage());
                } catch (Exception e) {
                    Logger2.debug("com.fenmezo.platform.APIAgent", "Exception:" + e.getMessage());
                }
            }
            supported = false;
        }
        Logger2.debug("com.fenmezo.platform.APIAgent", "----- Camera resolution supported for camera id " + cameraId + "?" + supported);
        return supported;
    }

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
    /**
     * Cancels the Timer first, which discards its queued tasks, then cancels the task itself.
     * Nulling both fields means a second call, or a call when nothing is scheduled, does nothing.
     */
    public final void cancelLocationUpdateTimer() {
        Timer timer = this.locationUpdateTimer;
        if (timer != null) {
            timer.cancel();
            this.locationUpdateTimer = null;
        }
        TimerTask timerTask = this.locationUpdateTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.locationUpdateTask = null;
        }
    }

    /**
     * Reads the device identifier with getImei on API 26 and above, otherwise with getDeviceId. A
     * null or empty result, or any exception, gives the fixed 15-character literal instead. When
     * isPocAppPackage(7) holds, a value of 15 or more characters is cut to its first 14.
     */
    public String getImei() {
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
        if (!FeatureFlags.forceDataSupported || DeviceSpecificConfiguration.isOneTouchDevice()) {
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
        if (GlobalSettingsAgent.getInstance().bindProcessToDedicatedNetwork || GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified) {
            try {
                // Any earlier callback in audioController is unregistered before being replaced,
                // so only one of these internet requests is live at a time.
                if (GlobalSettingsAgent.getInstance().pttTrafficDedicated && !GlobalSettingsAgent.getInstance().ptxTrafficDedicated) {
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
                if (GlobalSettingsAgent.getInstance().getTrafficType() == 1) {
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
                if (GlobalSettingsAgent.getInstance().getTrafficType() == 0) {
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
        if (!ApiManager.getInstance().isNwkRoamingStateEnabled() || !GlobalSettingsAgent.getInstance().roamingForceDataEnabled || (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn != 1 && GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn != 1)) {
            builder.addCapability(12);
            builder.addTransportType(0);
            NetworkRequest build4 = builder.build();
            ConnectionMonitor lollipopNetworkCallback = this.lollipopNetworkCallback;
            if (lollipopNetworkCallback != null) {
                this.lollipopNetworkCallback = null;
            }
            this.lollipopNetworkCallback = new ConnectionMonitor();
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
            if (GlobalSettingsAgent.getInstance().getTrafficType() == 1) {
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
            if (GlobalSettingsAgent.getInstance().getTrafficType() == 0) {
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
            EncryptedSharedPreferences.getPreferences(context, this.context.getPackageName() + "_preferences_new").edit().putInt("application.version.number", getVersionNumber()).commit();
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
            Intent intent = toneAlarmIntent(j4);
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
	/**
	 * Used to cancel the location update alarm
	 * 
	 * @return void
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
     * Registers mobileNetworkStateListenerInitial for CONNECTIVITY_CHANGE at most once; forceDataEnabled
     * is the guard. A null receiver means nothing is registered.
     */
    public void registerMobileNetworkStateListener() {
        try {
            if (this.mobileNetworkStateListenerInitial == null || this.forceDataEnabled) {
                return;
            }
            Logger2.debug("com.fenmezo.platform.APIAgent", "---- mMobileNetworkStateListenerInitial ----- ");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.forceDataEnabled = true;
            this.context.registerReceiver(this.mobileNetworkStateListenerInitial, intentFilter);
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
                    UIController.getInstance().getCallPolicy().setTalkBackEnabled(true);
                } else {
                    UIController.getInstance().getCallPolicy().setTalkBackEnabled(false);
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

    /*
     * Holds the platform-facing helpers of the client app: choosing headset or speaker audio, deciding
     * whether alert sounds may play, checking network state, scheduling alarms for forced data updates
     * and token expiry, and resetting the app after a SIM change. The inner TimerTask classes own no
     * logic: on expiry each one calls back into the enclosing agent (refreshDrxMode,
     * onResetDrxTimerElapsed, playToneIfAllowed, onUiLocationTimerElapsed) or passes a JSON event with
     * a fixed id to the UI call policy. Most decisions read shared singletons and static flags
     * (GlobalSettingsAgent, SettingsMgr, NetworkEventManager, ApiManager) rather than fields of this
     * object. The context field must be set before most methods run, because they use it to get system
     * services and the package name.
     */
    /**
     * Platform-side agent: network state, alarms, tones and device checks.
     */
	/**
	 * Cancels the network loss alarm and starts it again when a
	 * network loss timer is configured.
	 */
	public void refreshForceDataAlarm() {
		try {
			// Cancelling first means at most one network-loss alarm exists, and a zero timeout
			// leaves none running.
			cancelRepeatTimer();
			int networkLossTimeout = SettingsMgr.getInstance().getNetworkLossTimer2();
			// Rearms only when all three hold: a nonzero timeout, a current network tone setting
			// other than 3, and not the combination of network up, manual logout and UI state 2.
			// Example: timeout 30, tone 1, network down gives a new alarm; the same settings with
			// tone 3 leave the alarm cancelled.
			if (networkLossTimeout != 0
					&& SettingsMgr.getInstance().getCurrentNetworkTone2() != 3
					&& !(AppVersionInfo.getInstance().isNetworkUp()
							&& GlobalSettingsAgent.isManualLogout && UiEventStateMachine.getInstance().getState() == 2)) {
				setRepeatingAlarmNetworkLoss2(networkLossTimeout);
			}
		} catch (Exception e) {
			Logger2.error("com.fenmezo.platform.APIAgent", "Error!", e);
		}
	}

	/**
	 * A connected Bluetooth or wired headset wins when headsets are enabled; otherwise the alert
	 * audio setting and the ringer mode decide (the tone log calls this shouldAlertAudioPlay). Any
	 * exception, such as a null headset state, falls through to true.
	 */
	public boolean shouldUseHeadsetAudio(){
		try {
			BluetoothHeadsetEvent bluetoothHeadsetEventState = AppVersionInfo.getInstance().getBluetoothHeadsetState();
			WiredHeadsetState wiredHeadsetState = AppVersionInfo.getInstance().getWiredHeadsetState();

			if(bluetoothHeadsetEventState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
					&& GlobalSettingsAgent.getInstance().isHeadsetEnabled()) {
				return true;
			}
			if(wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)
					&& GlobalSettingsAgent.getInstance().isHeadsetEnabled()) {
				return true;
			}
			return SettingsMgr.getInstance().shouldPlayAlertAudio();
		} catch (Exception e) {
			Logger2.logException("com.fenmezo.platform.APIAgent", e);
		}

		return true;
	}

	/**
	 * This method checks whether if current device has Camera Hardware or not.
	 *
	 * @return true if the device supports Camera.
	 */
	public boolean hasCameraHardware() {
		Logger2.debug("com.fenmezo.platform.APIAgent", "--- checkCameraHardware start ---");
		// Asks the package manager for the FEATURE_CAMERA system feature; the result is not
		// cached, so every call queries again.
		boolean  hasFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		Logger2.debug("com.fenmezo.platform.APIAgent", "--- checkCameraHardware end ---"+hasFeature);
		return hasFeature;
	}

	/**
	 * Returns the radio id.
	 * @return radio id
	 *
	 */
	public String getRadioId(){
		// The radio firmware's version string, as Build reports it.
		return Build.getRadioVersion();
	}

	/**
	 * Checks state of network
	 *
	 * @return True if network connected else False.
	 *
	 */
	public boolean isNetworkUp2(){
		Logger2.debug("com.fenmezo.platform.APIAgent", "isNetworkUp start");
		try {
			// Any override flag, or roaming enabled together with the alternate network and
			// wifiMode or cellMode equal to 1, hands the decision to pocAppHasValidNetwork instead
			// of the system connectivity state.
			if(GlobalSettingsAgent.getInstance().wifiOverrideNetwork ||
				GlobalSettingsAgent.getInstance().cellularOverrideNetwork
				|| (ApiManager.getInstance().isNwkRoamingStateEnabled()
					&& GlobalSettingsAgent.getInstance().altNetworkEnabled
					&& (GlobalSettingsAgent.getInstance().wifiMode == 1 ||
						GlobalSettingsAgent.getInstance().cellMode == 1 ))) {
				return pocAppHasValidNetwork();
			}
			// In standard audio mode the app's own network check also decides.
			if(DeviceSpecificConfiguration.isStandardAudioMode()){
				return pocAppHasValidNetwork();
			}
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// A null active network means the system has no default network, so this reports down.
			// It is the only path that returns false apart from the two delegations above.
			if(activeNetwork == null || !activeNetwork.isConnected()){
				Logger2.debug("com.fenmezo.platform.APIAgent", "------ isNetworkUp()  -----false");
				return false;
			}
			// When CDE init is done and IPv6 is enabled, the network flags are reset as a side
			// effect, and the method still reports up.
			if(UiEventStateMachine.getInstance().isCdeInitDone() && DeviceSpecificConfiguration.isCcIpv6Enabled()){
				GlobalSettingsAgent.getInstance().resetNetworkFlags();
				CarrierMode carrierMode = CarrierMode.ENUM_OFF_CARRIER;
			}
		} catch (Exception e) {
			// Exceptions are logged and the code falls through to return true, so a failed check
			// reads as network up.
			Logger2.logException("com.fenmezo.platform.APIAgent", e);
		}
		Logger2.debug("com.fenmezo.platform.APIAgent", "------ isNetworkUp()  -----true");
		return true;
	}

	/**
	 * This method returns boolean whether the message alert/GPS alert notification sound can be played as per BT headset/wired headset connectivity
	 *
	 * @return boolean
	 */
	public final boolean shouldPlayAlertAudio(int notificationType) {
		boolean shouldPlay = false;
		AudioManager audioManager = null;

		try {

			BluetoothHeadsetEvent bluetoothHeadsetEventState = AppVersionInfo.getInstance().getBluetoothHeadsetState();
			WiredHeadsetState wiredHeadsetState = AppVersionInfo.getInstance().getWiredHeadsetState();

			// Cases 18 and 19 follow the same logic and differ only in the setting key: message
			// alert for 18, geofence alert for 19.
			switch (notificationType) {
			//Handle message Alert
			case 18:
				// With a headset connected and the alert setting on, the sound plays whatever the
				// ringer mode. Otherwise the setting decides, but a silent or vibrate ringer
				// forces false. Example: no headset, setting on, vibrate mode gives false; the
				// same with a wired headset gives true.
				if( (bluetoothHeadsetEventState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
						&& SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT))
						|| (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)
								&& SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT))) {
					shouldPlay = true;
				} else {
					shouldPlay = SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT);
					audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
					if(audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL){
						shouldPlay = false;
						Logger2.debug("com.fenmezo.platform.APIAgent", "---------Device is in Silent/Vibrate mode---------");
					}
				}
				break;
				//Handle Geo fencing alert
			case 19:
				// Same rule as case 18, read against the geofence alert setting.
				if( (bluetoothHeadsetEventState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
						&& SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT))
						|| (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)
								&& SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT))) {
					shouldPlay = true;
				} else {
					shouldPlay = SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT);
					audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
					if(audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL){
						shouldPlay = false;
						Logger2.debug("com.fenmezo.platform.APIAgent", "---------Device is in Silent/Vibrate mode---------");
					}
				}
				break;
			default:
				break;
			}
		} catch(Exception e){
			shouldPlay = true;
			Logger2.debug("com.fenmezo.platform.APIAgent", "---------shouldGCMAlertAudioPlay() exception ---------"+e.getMessage());
		}
		return shouldPlay;
	}

	/**
	 * Restores default settings and restarts the app when a SIM swap is detected.
	 */
	public synchronized void handleSimSwap() {
		try{
			// Nothing happens unless checkImsiChange reports a changed IMSI.
			if (checkImsiChange()) {
				ApiManager.getInstance().setHotSimSwapDetected(true);
				// Blocks the calling thread for five seconds before the toast and the reset run.
				Thread.sleep(5000);
				ToastController.getInstance().showText(PocApplication.appContext.getString(com.pelvatix.pushtotalkplus.R.string.str_sim_swap_ditected));
				// Clears both SIM swap flags before restoring default settings and resetting
				// launch state, so the restarted app starts from defaults.
				GlobalSettingsAgent.getInstance().setSimSwapHandled(false);
				GlobalSettingsAgent.getInstance().setSimSwapPending(false);
				SettingsMgr.getInstance().setDefaultSettings();
				SettingsMgr.getInstance().setUserLevelDefaultSettings();
				CallWindowController.getInstance().resetLaunchState();
				// Restart comes last; if any step before it throws, the exception is only logged
				// and no restart happens.
				CallWindowController.getInstance().restartApp(true, 3000);
			}
		}catch(Exception e){
			Logger2.debug("com.fenmezo.platform.APIAgent", e.toString());
		}
	}

	/**
	 * This method returns the looper, which will enable to create a handler
	 * attached to that looper.
	 *
	 * @return looper defined by platform layer.
	 */
	public Looper getLooper() {
		// Falls back to the handler's looper, which assumes handler is set whenever handlerThread2
		// is null.
		if (locationEventsThread == null) {
			return handler.getLooper();
		}
		return locationEventsThread.getLooper();
	}

	/**
	 * This function returns whether the corresponding client app is running or not to the calling
	 * function. This function should be used for the client apps where unique package names are
	 * defined for any particular domain
	 *
	 * @param clientAppId for which the calling function wants the corresponding client app's state
	 *
	 * @return True if particular client app is running
	 * 		   False otherwise
	 */
	public boolean isPocAppPackage(int clientAppId) {
		// The id selects one expected package name, and the result is true only when the running
		// app's package equals it exactly. Ids outside 1 to 38, or a different package, give
		// false.
		switch(clientAppId) {

		case 1:
			if(context.getPackageName().equals("com.bell.ptt")) {
				return true;
			}
			break;
		case 2:
			if(context.getPackageName().equals("com.att.eptt")
					|| context.getPackageName().equals("com.att.eptt")) {
				return true;
			}
			break;
		case 3:
			if(context.getPackageName().equals("com.pelvatix.pushtotalkplus")) {
				return true;
			}
			break;
		case 4:
			if(context.getPackageName().equals("com.ptt.bravo")) {
				return true;
			}
			break;
		case 5:
			if(context.getPackageName().equals("com.telefonica.ptt")) {
				return true;
			}
			break;
		case 6:
			if(context.getPackageName().equals("com.fenmezo.poc")) {
				return true;
			}
			break;
		case 7:
			if(context.getPackageName().equals("com.sprint.sdcplus")) {
				return true;
			}
			break;
		case 8:
			if(context.getPackageName().equals("com.proximus.ptt")) {
				return true;
			}
			break;
		case 9:
			if(context.getPackageName().equals("com.hotmobile.mirs4g.ptt")) {
				return true;
			}
			break;
		case 10:
			if(context.getPackageName().equals("com.ecotel.ptt")) {
				return true;
			}
			break;
		case 11:
			if(context.getPackageName().equals("com.teco.smartradio")) {
				return true;
			}
			break;

		case 12:
			if(context.getPackageName().equals("com.motorolasolutions.waveptt")) {
				return true;
			}
			break;

		case 13:
			if(context.getPackageName().equals("com.motorolasolutions.esnptt")) {
				return true;
			}
			break;

		case 14:
			if(context.getPackageName().equals("com.motorolasolutions.sfrmcptt")) {
				return true;
			}
			break;

		case 15:
			if(context.getPackageName().equals("com.kpn.pushtotalkapp")) {
				return true;
			}
			break;
		case 16:
			if(context.getPackageName().equals("com.motorolasolutions.spfptt")) {
				return true;
			}
			break;
		case 17:
			if(context.getPackageName().equals("com.waveisrael.ptt")) {
				return true;
			}
			break;
		case 18:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudptt")) {
				return true;
			}
			break;
		case 19:
			if(context.getPackageName().equals("com.telstrabusinessandenterprise.pushtotalk_02")) {
				return true;
			}
			break;
		case 20:
			if(context.getPackageName().equals("com.telstrabusinessandenterprise.modelptt_02")) {
				return true;
			}
			break;

		case 21:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudAustralia")) {
				return true;
			}
			break;

		case 22:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudMexico")) {
				return true;
			}
			break;

		case 23:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudEMEA")) {
				return true;
			}
			break;

		case 24:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudJapan")) {
				return true;
			}
			break;

		case 25:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudKorea")) {
				return true;
			}
			break;
		case 26:
			if(context.getPackageName().equals("com.motorolasolutions.hktptt")) {
				return true;
			}
			break;

		case 27:
			if(context.getPackageName().equals("com.motorolasolutions.wavegovaus")) {
				return true;
			}
			break;

		case 28:
			if(context.getPackageName().equals("com.motorolasolutions.wavegovcanada")) {
				return true;
			}
			break;

		case 29:
			if(context.getPackageName().equals("sa.stcsc.forun")) {
				return true;
			}
			break;

		case 30:
			if(context.getPackageName().equals("com.motorolasolutions.dsbwaveptt")) {
				return true;
			}
			break;

		case 31:
			if(context.getPackageName().equals("com.motorolasolutions.hfcptt")) {
				return true;
			}
			break;

		case 32:
			if(context.getPackageName().equals("com.blink.ptt")) {
				return true;
			}
			break;

		case 33:
			if(context.getPackageName().equals("com.motorolasolutions.waveptxMexico")) {
				return true;
			}
			break;

		case 34:
			if(context.getPackageName().equals("com.motorolasolutions.wavelite")) {
				return true;
			}
			break;
		case 35:
			if(context.getPackageName().equals("com.motorolasolutions.wavepttoneapp"))
				return  true;
			break;

		case 36:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudSingapore")) {
				return true;
			}
			break;

		case 37:
			if(context.getPackageName().equals("com.motorolasolutions.teliaptt")) {
				return true;
			}
			break;

		case 38:
			if(context.getPackageName().equals("com.fenmezo.mcvideo")) {
				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Turns the speakerphone on when speaker output is wanted and no
	 * Bluetooth headset is connected.
	 */
	public final void enableSpeakerIfNeeded() {
		// The first branch applies to devices whose model string matches one listed model: it
		// turns the speaker on only when the route is not overridden and the speaker is off, with
		// no delay. Every other device takes the second branch.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (DeviceSpecificConfiguration.getModel().contains("SM-G900V")
				&& (GlobalSettingsAgent.speakerModeEnabled || ApiManager.getInstance().isSpeakerModeRequested())
				&& !AppVersionInfo.getInstance().getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)) {
			if (!GlobalSettingsAgent.SPEAKER_TOGGLED && !audioManager.isSpeakerphoneOn()) {
				Logger2.debug("com.fenmezo.platform.APIAgent", "Enabling Speaker for Samsung S5 device...");
				audioManager.setSpeakerphoneOn(true);
			}
		} else if ((GlobalSettingsAgent.speakerModeEnabled || ApiManager.getInstance().isSpeakerModeRequested())
				&& !AppVersionInfo.getInstance().getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)) {
			// device specific delay before switching the audio route
			try {
				// The delay depends on the device model: 600 ms for one model, 950 ms for another
				// when speaker mode is requested, 500 ms otherwise. The sleep blocks the calling
				// thread.
				if (DeviceSpecificConfiguration.getModel().contains("SM-G970U")) {
					Thread.sleep(600L);
				} else if (DeviceSpecificConfiguration.getModel().contains("RG170") && ApiManager.getInstance().isSpeakerModeRequested()) {
					Thread.sleep(950L);
				} else {
					Thread.sleep(500L);
				}
			} catch (InterruptedException e) {}
			// Runs even when the sleep was interrupted, since the interrupt is swallowed above.
			audioManager.setSpeakerphoneOn(true);
		}
	}

	/**
	 * Schedules the force data alarm and enables the HIPRI connection.
	 */
	public final void startForceDataAlarm(long forceDataFrequency, boolean isInHomeNetwork) {
		Logger2.debug("com.fenmezo.platform.APIAgent", "Entering startForceDataAlarm ");
		if (context == null) {
			Logger2.debug("com.fenmezo.platform.APIAgent", "Context is null, return without starting Data alarm");
			return;
		}
		PowerManager.WakeLock wakeLock = null;

		try{
			PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU awake only while the alarm is set up; the finally
			// block releases it on every path.
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.fenmezo.platform.APIAgent");
			if(wakeLock != null){
				wakeLock.acquire();
			}
			AlarmManager forceDataAlarm = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);
			Intent forceDataAlarmIntent = new Intent(context, ForceDataAlarmReceiver.class);
			forceDataAlarmIntent.setAction("com.pelvatix.pushtotalkplus.action.network_update_alarm_receive");
			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent of this
			// action, and the cancel then clears its alarm, so only one force data alarm exists.
			PendingIntent forceDataPendingIntent = PendingIntent.getBroadcast(context, 0, forceDataAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			forceDataAlarm.cancel(forceDataPendingIntent);
			// check kitkat vesion for exact alarm
			if(Build.VERSION.SDK_INT >= 19){
				// Type 2 is ELAPSED_REALTIME_WAKEUP, measured from elapsedRealtime and counting
				// sleep. Example: a frequency of 60000 fires 60 s from now. setExact is used from
				// API 19 on, where set may be delayed.
				forceDataAlarm.setExact(2, SystemClock.elapsedRealtime() + forceDataFrequency,
						forceDataPendingIntent);
			}
			else{
				forceDataAlarm.set(2, SystemClock.elapsedRealtime() + forceDataFrequency,
						forceDataPendingIntent);

			}
			// Runs only after the alarm is scheduled; a failure while scheduling skips it.
			enableHipri();
		} catch (Exception e){
			// failures are ignored; the wake lock is released below
		} finally {
			if (wakeLock != null) {
				wakeLock.release();
			}
		}
	}

	/**
	 * Cancels all pending CDE alarm timers on logout.
	 */
	public void clearCdeAlarmTimersOnLogout() {
		Logger2.debug("com.fenmezo.platform.APIAgent", "Entering clearCDEAlarmTimersOnLogout");
		// From API 23 with the alarm scheduler in use (the path setAlarmForCDE takes), the
		// scheduler cancels everything. Otherwise each alarm id recorded in timerMap is cancelled
		// one by one.
		if (FeatureFlags.useAlarmScheduler && Build.VERSION.SDK_INT >= 23) {
			AlarmScheduler.getInstance().clearAllEntries();
		} else {
			ConcurrentHashMap<Long, Long> timers = timerMap;
			if (timers != null) {
				// Iterating a ConcurrentHashMap key set does not throw if entries change during
				// the loop.
				for (Long timerId : timers.keySet()) {
					long id = timerId;
					Logger2.debug("com.fenmezo.platform.APIAgent", "clearCDEAlarmTimersOnLogout: timerId " + id);
					legacyCancelCDEAlarm(id);
				}
				// Nulling the map makes later calls skip the loop until a new map is assigned.
				timerMap = null;
			}
		}
	}

	/**
	 * Returns the phone number of the device
	 *
	 * @return line 1 number, or null if unavailable
	 *
	 */
	public String getPhoneNumber(){

		// Needs the phone state permission, and the platform may return null or an empty number.
		return telephonyManager.getLine1Number();
	}

	/**
	 * This method returns true if the POC app is in foreground. False otherwise.
	 *
	 */
	public boolean isPocAppOnForeground2(){
		// Returns the static isTrafficAllowed flag as the foreground state; no process state is
		// queried.
		Logger2.debug("com.fenmezo.platform.APIAgent", "-----isPocAppOnForeground(): IS_POC_APP_IN_FOREGROUND -----"+GlobalSettingsAgent.isTrafficAllowed);
		return GlobalSettingsAgent.isTrafficAllowed;
	}

	/**
	 * This method resets the PTX tone if PTX tone is in progress
	 *
	 */
	public synchronized void resetTonePlay2() {
		// Does nothing while no tone is in progress, and does not clear the flag itself.
		if (gcmTonePlayInProgress) {
			Logger2.debug("com.fenmezo.platform.APIAgent", "Reset tone PTX tone play ");
			resetTonePlay();
			return;
		}
	}

	/**
	 * This method will start a timer for the IDM token expiry
	 *
	 */
	public void startIdmExpiryAlarm(long idmExpiresIn) {
		try {
			final long DELAY = idmExpiresIn;
			// A separate thread keeps the caller from blocking. The outer catch covers only
			// creating and starting the thread; exceptions inside run are not caught here.
			Thread thread = new Thread() {

				@Override
				public void run() {
					Thread.currentThread().setName("Thread-startIDMExpiryAlarm");
					// Audio is resumed before the expiry is scheduled on every path.
					ApiAgent.resumeAudio(ApiAgent.this);
					// On API 23 or later with the feature flag off, the static scheduleTask sets
					// the delay. Otherwise setAlarmForCDE uses timer id 679926.
					if(Build.VERSION.SDK_INT >= 23 && !FeatureFlags.enabled){
						ApiAgent.scheduleTask(ApiAgent.this, DELAY);
					}
					else{
						ApiAgent.getOrCreateInstance().setAlarmForCDE(DELAY, 679926L);
					}
				}
			};
			thread.start();
		} catch (Exception e) {
			Logger2.debug("com.fenmezo.platform.APIAgent", "---Exception in startIDMExpiryAlarm()---"+e.getMessage());
			e.printStackTrace();
		}
	}

	public void onUiRefreshed() {}

    /*
     * Holds the agent's shared audio, power and network state, plus worker types that play short tones
     * and forward timer expiries. The tone threads read the outer currentTone, play through a
     * MediaPlayer and attach completion and error listeners. Both outcomes end in releaseResources.
     * That method closes the tone asset and, after a muted tone 9, restores the microphone either at
     * once or through a delayed runnable on uiHandler, depending on the device model. It then resets
     * audio routing unless an audio mode has been set. Completion of an in-call tone can also raise
     * timer events through dispatchTimerEvent. Player release in the error paths is guarded by the
     * agent's monitor.
     */
    /**
     * Attaches listeners to the outer tonePlayer rather than owning a player, so it shares that
     * field with the rest of the agent.
     */
   /**
    * Long-lived worker that plays tones on request. Each pass of its loop handles one
    * currentTone/toneActive request, so one thread can play many tones in turn.
    */
    public class PlayInCallToneThread extends Thread {
        public AudioManager audioManager = null;

        /**
         * Closed and set to null in releaseResources, so a second release leaves it alone.
         */
      /**
       * Kept across loop passes and closed after each playback. It is reassigned only when the
       * tone code matches one of the asset branches.
       */
        public AssetFileDescriptor toneAsset = null;

        /**
         * Ends a tone in three steps: close the asset, restore the microphone, then reset or keep
         * audio routing; it is called from both the completion and error listeners.
         */
        public final void releaseResources() {
            Logger2.log(TAG, "-----releaseResources-----");

            // A failed close is only logged, so the microphone and routing steps still run.
            try {
                // Close the file descriptor if there is any
                if (toneAsset != null) {
                    toneAsset.close();
                    toneAsset = null;
                }

            } catch (Exception eFileDescriptorClose) {
                Logger2.log(TAG, "Exception:" + eFileDescriptorClose.getMessage());
            }
            // Fetched up front but read only by the SM-G889F branch below.
            UsbHeadsetState usbHeadsetState = AppVersionInfo.getInstance().getUsbHeadsetState();
            // Runs only when the tone is 9 or 40 and the microphone is currently muted; any other
            // tone leaves the microphone as it is.
            if ((currentTone == 9 || currentTone == 40) && audioManager.isMicrophoneMute()) {
                String devicemodel = Build.MODEL;
                // Models are matched with contains and the first matching branch wins. For
                // example, "XP5800" misses this list and hits the next one, so the runnable is
                // posted after 150 ms; "E7110" falls through to the 400 ms branch.
                if (devicemodel.contains("RG220") || devicemodel.contains("RG730")
                        || devicemodel.contains("DH-B310K") || devicemodel.contains("RG740")
                        || devicemodel.contains("RG500") || devicemodel.contains("E4610")
                        || devicemodel.contains("E4810") || devicemodel.contains("STV100-3")
                        || devicemodel.contains("BBB100-1") || devicemodel.contains("E6560")
                        || devicemodel.contains("XP7700") || devicemodel.contains("Ex 01")
                        || devicemodel.contains("IS530") || devicemodel.contains("E6820")
                        || devicemodel.contains("Pixel XL") || devicemodel.contains("Pixel 2")
                        || devicemodel.contains("XP3800") || devicemodel.contains("XP3900")
                        || devicemodel.contains("LG-V930") || devicemodel.contains("SM-N960U")) {
                    // removeCallbacks only matches the same Runnable instance. Removing it before
                    // posting keeps one pending post when getDelayedRunnable returns the same
                    // object each time.
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 300);
                } else if (devicemodel.contains("LG-H850") || devicemodel.contains("XP5800")
                        || devicemodel.contains("XP8800") || devicemodel.contains("LM-V350")
                        || devicemodel.contains("E6910") || devicemodel.contains("E6920")
                        || devicemodel.contains("RG725") || devicemodel.contains("PSM01E")
                        || devicemodel.contains("RG760") || devicemodel.contains("RG650")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 150);
                } else if (devicemodel.contains("Nexus 6") || devicemodel.contains("SM-G960U")
                        || devicemodel.contains("TC56") || devicemodel.contains("XT1585")
                        || devicemodel.contains("IS520_1") || devicemodel.contains("ur7_row")
                        || devicemodel.contains("SM-A102U") || devicemodel.contains("SM-N976V")
                        || devicemodel.contains("TC57") || devicemodel.contains("ur7_msi")
                        || devicemodel.contains("UR5") || devicemodel.equals("R5")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 200);
                } else if (devicemodel.contains("E7110")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 400);
                } else if (devicemodel.contains("RG725") || devicemodel.contains("RG650")
                            || devicemodel.contains("RG760")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 450);
                } else if (devicemodel.contains("SM-G889F")
                        && usbHeadsetState.equals(UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED)) {
                    Logger2.log(TAG, "Inside ESN S9 and USB-C connected");
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 300);
                } else {
                    // Models in no list get the microphone unmuted at once, with no delay.
                    audioManager.setMicrophoneMute(false);
                }
                Logger2.log(TAG, "----- unMuteMicrophone() >> Microphone unmuted -----");
            }
            // Routing is reset and focus dropped only when no audio mode has been set, so a mode
            // already applied is not overwritten here.
            if (!isAudioModeSet()) {
                Logger2.log(TAG, "---------------Reset audio routing ------------------");

                AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).resetAudioRouting();
                // Passes a null listener, matching the null listener given to requestAudioFocus
                // when the SCO thread starts playback.
                audioManager.abandonAudioFocus(null);
            } else {
                Logger2.log(TAG,
                        "---------------Not Resetting audio routing as set mode is called------------------");
            }
        }

        /**
         * tonePlayer must be non-null when this runs, because both listeners are installed on it
         * directly.
         */
        public final void setListeners() {
            // ----------SET Completion Listener --------------

            tonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger2.log(TAG, "-----PlayInCallTonethread onCompletion -----");

                    // Cleared first, so the flag drops even if a later step throws.
                    callInitiationTonePlayInProgress = false;

                    // Tones 4 and 33 refresh the force-data alarm after playing.
                    if (currentTone == 4 || currentTone == 33) {
                        Logger2.log(TAG, "-----Set alarm aftert N/w down and connectot ----");
                        refreshForceDataAlarm();
                    }
                    // For tones 55, 56, 57 and 64, while an incoming or outgoing alert is active
                    // and the device is ringing, the tone's own id is dispatched as the next timer
                    // event. This happens only if there is an active call, meaning its id is not
                    // -1.
                    if ((GlobalSettingsAgent.getInstance().isIncomingAlertActive()
                                || GlobalSettingsAgent.getInstance().isOutgoingAlertActive())
                            && (currentTone == 55 || currentTone == 56 || currentTone == 57
                                    || currentTone == 64) && GlobalSettingsAgent.isRinging()) {
                        long callId = CallSessionManager.getInstance().getActiveCallId();
                        if (callId != -1L) {
                            Logger2.log(TAG,
                                    "-----Set alarm for Dialing or Ringing tone ----" + callId);
                            dispatchTimerEvent(currentTone);
                        }
                    } else if (getLastEventTime(ApiAgent.this) != 0 && GlobalSettingsAgent.isRinging()) {
                        long callId = CallSessionManager.getInstance().getActiveCallId();
                        if (callId != -1L) {
                            Logger2.log(TAG,
                                    "-----Set alarm for Dialing or Ringing tone ----" + callId);
                            dispatchTimerEvent(getLastEventTime(ApiAgent.this));
                        }
                    }

                    // Tone 41 re-dispatches itself only when the feature flag and setFlagH are set
                    // and UI initialisation has not finished.
                    if (BuildFlags.featureEnabled && currentTone == 41 && GlobalSettingsAgent.setFlagH
                            && !UiEventStateMachine.getInstance().isUiInitDone())
                        dispatchTimerEvent(currentTone);
                    // Zeroing the stored time after the checks means it is dispatched at most
                    // once.
                    setLastEventTime(ApiAgent.this, 0L);
                    // During an ambient call, tones 41, 51 and 52 set audio mode 3 before release,
                    // so isAudioModeSet can keep releaseResources from resetting routing.
                    if (ApiManager.getInstance().isAmbientCallActive()
                            && (currentTone == 41 || currentTone == 51 || currentTone == 52)) {
                        Logger2.log("reseting the mode", "" + currentTone);
                        AudioRoutingUtils.getInstance(getContext2()).setAudioMode(3);
                    }

                    // Runs last, after the mode change above, so that change is visible to the
                    // routing check.
                    releaseResources();
                }
            });

            // ----------SET Error Listener --------------

            tonePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    Logger2.log(TAG,
                            "-----Error: setOnErrorListener----- Error occured while playing the tone");
                    // The branches only choose a log message; handling is the same for every
                    // error.
                    if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        Logger2.log(TAG, "-----Error: MEDIA_ERROR_TIMED_OUT-----");
                    } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        Logger2.log(TAG, "-----Error: MEDIA_ERROR_SERVER_DIED-----");
                    } else {
                        Logger2.log(TAG, "-----mMediaPlayer.setOnErrorListener-----" + what);
                    }

                    callInitiationTonePlayInProgress = false;

                    // Resources are released before the player, so the asset is closed and the
                    // microphone restored even if release throws.
                    releaseResources();

                    if (tonePlayer != null)
                        synchronized (ApiAgent.this) {
                            tonePlayer.release();
                            tonePlayer = null;
                        }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener and release resources a second time.
                    return true;
                }
            });

        }

      @Override
      public void run() {
         Logger2.debug("com.fenmezo.platform.APIAgent", "Entering PlayInCallTonethread");
         // Looked up once per thread run and reused for routing, focus and mute calls on every
         // pass.
         this.audioManager = (AudioManager)ApiAgent.getContext(ApiAgent.this).getSystemService("audio");
         this.audioManager.getRingerMode();
         ApiAgent.this.tonePlayer = new MediaPlayer();
         this.setListeners();
         Logger2.debug("com.fenmezo.platform.APIAgent", "APIAgent early isBluetoothScoOn() =" + this.audioManager.isBluetoothScoOn() + " GlobalSettingsAgent.allow_Enable_SpeakerAPI " + GlobalSettingsAgent.getUserOptedIn);
         // Adds one extra wait before the first tone, only when getUserOptedIn is false, a
         // Bluetooth headset is connected with tone routing enabled, and the first tone is 9, 17
         // or 40.
         if (!GlobalSettingsAgent.getUserOptedIn && AppVersionInfo.getInstance().getBluetoothHeadsetState().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isBluetoothToneRoutingEnabled() && (ApiAgent.this.currentTone == 9L || ApiAgent.this.currentTone == 17L || ApiAgent.this.currentTone == 40L)) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "Added sleep for safe Tone play...");

            try {
               Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         // Set before the loop starts, so the early Bluetooth wait above is skipped by later
         // threads while the flag stays true.
         GlobalSettingsAgent.getUserOptedIn = true;

         // Idle polling: while no tone is requested, the thread sleeps 50 ms per pass. It exits
         // only when currentTone becomes -1.
         while(ApiAgent.this.currentTone != -1L) {
            if (!ApiAgent.this.toneActive) {
               try {
                  Thread.sleep(50L);
               } catch (InterruptedException e) {
                  Logger2.debug("com.fenmezo.platform.APIAgent", "Thread got interrupted" + e.getMessage());
                  e.printStackTrace();
               }
            } else try {
               // The player can be null here if another path cleared it. A fresh one is made so
               // this request can still be served.
               if (ApiAgent.this.tonePlayer == null) {
                  ApiAgent.this.tonePlayer = new MediaPlayer();
                  this.setListeners();
               }

               int lStreamType = DeviceSpecificConfiguration.getAudioStreamForTone(ApiAgent.this.currentTone);
               Logger2.debug("com.fenmezo.platform.APIAgent", "----- lStreamType -----" + lStreamType);
               if (ApiAgent.this.tonePlayer == null) {
                  continue;
               }

               // reset() returns the player to its idle state, which MediaPlayer needs before
               // setDataSource can be called again for the next tone.
               ApiAgent.this.tonePlayer.reset();
               // When private or phone calls are enabled, the ring and dial tone codes 55, 56, 57
               // and 64 also record the event time before playback.
               if (GlobalSettingsAgent.getInstance().isPrivateCallEnabled() || GlobalSettingsAgent.getInstance().isPhoneCallEnabled()) {
                  if (ApiAgent.this.currentTone == 55L || ApiAgent.this.currentTone == 56L || ApiAgent.this.currentTone == 57L || ApiAgent.this.currentTone == 64L) {
                     ApiAgent.setLastEventTime(ApiAgent.this, ApiAgent.this.currentTone);
                  }
               }

               ApiAgent.callInitiationTonePlayInProgress = true;
               Logger2.debug("com.fenmezo.platform.APIAgent", " PlayInCallTonethread mMediaPlayer.reset()");
               // Selects the asset from the tone code. Codes 4, 41, 51 and 52 are checked first.
               // After that, isFloorTonePlay decides which of the two code tables applies, and
               // code 5 appears in both.
               if (ApiAgent.this.currentTone == 4L) {
                  this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("Network_Down.wav");
               } else if (ApiAgent.this.currentTone == 41L) {
                  this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("IncomingVideoTone.wav");
               } else if (ApiAgent.this.currentTone == 51L) {
                  this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("IncomingConfirmPullVideoTone.wav");
               } else if (ApiAgent.this.currentTone == 52L) {
                  this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("FloorAcquired.wav");
               } else if (!ApiAgent.this.isFloorTonePlay(ApiAgent.this.currentTone)) {
                  if (ApiAgent.this.currentTone == 5L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("floorbusy.wav");
                  } else if (ApiAgent.this.currentTone == 23L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("BTLE_Connected.wav");
                  } else if (ApiAgent.this.currentTone == 24L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("BTLE_Disconnected.wav");
                  } else if (ApiAgent.this.currentTone == 55L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("pvtCallRingTone.wav");
                  } else if (ApiAgent.this.currentTone == 57L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("phoneCallRingTone.wav");
                  } else if (ApiAgent.this.currentTone == 56L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("pvtCallDialTone.wav");
                  } else if (ApiAgent.this.currentTone == 64L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("phoneCallDialTone.wav");
                  }
               } else {
                  if (ApiAgent.this.currentTone == 17L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("IncomingCall.wav");
                  } else if (ApiAgent.this.currentTone == 9L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("FloorAcquired.wav");
                  } else if (ApiAgent.this.currentTone == 5L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("floorbusy.wav");
                  } else if (ApiAgent.this.currentTone == 39L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("emrgIncomingCall.wav");
                  } else if (ApiAgent.this.currentTone == 16L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("FloorFree.wav");
                  } else if (ApiAgent.this.currentTone == 32L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("FloorFree.wav");
                  } else if (ApiAgent.this.currentTone == 20L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("IncomingCall-Pri1.wav");
                  } else if (ApiAgent.this.currentTone == 25L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("endcall.wav");
                  } else if (ApiAgent.this.currentTone == 33L) {
                     // For tone 33 the asset depends on the app's package name: one specific
                     // package gets last.wav and every other package gets Network_Up.wav.
                     if (ApiAgent.this.getContext2().getPackageName().equals("com.blink.ptt")) {
                        this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("last.wav");
                     } else {
                        this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("Network_Up.wav");
                     }
                  } else if (ApiAgent.this.currentTone == 40L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("Video_success_tone.wav");
                  } else if (ApiAgent.this.currentTone == 65L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("FloorFree.wav");
                  }
               }

               // Without an opened asset the pass ends here. toneActive stays true, so the next
               // pass retries the same request.
               if (this.toneAsset == null) {
                  continue;
               }

               // Assets inside the APK share one file, so the descriptor covers the whole package.
               // The offset and length limit playback to this tone's bytes.
               long start = this.toneAsset.getStartOffset();
               long size = this.toneAsset.getLength();
               if (this.toneAsset != null) {
                  ApiAgent.this.tonePlayer.setDataSource(this.toneAsset.getFileDescriptor(), start, size);
               }

               float toneVolumeLevel = GlobalSettingsAgent.getInstance().getToneVolumeLevel();
               Logger2.debug("com.fenmezo.platform.APIAgent", "----- toneVolumeLevel From FW-----" + toneVolumeLevel);
               // Volume rule: on most devices a configured 0.0 becomes full volume 1.0, and other
               // values are kept, for example 0.5 stays 0.5. Devices that need a fixed tone volume
               // always get 0.1, whatever the setting.
               if (!DeviceSpecificConfiguration.isFixTnVolumeRequired()) {
                  if (toneVolumeLevel == 0.0F || toneVolumeLevel == 0.0F) {
                     toneVolumeLevel = 1.0F;
                  }
               } else {
                  Logger2.debug("com.fenmezo.platform.APIAgent", "----- toneVolumeLevel reduced to 0.1f-----");
                  toneVolumeLevel = 0.1F;
               }

               // The three headset states are read once per tone and checked in a fixed priority
               // below: speaker preference, then USB, then wired, then Bluetooth, then the default
               // path.
               BluetoothHeadsetEvent bluetoothState = AppVersionInfo.getInstance().getBluetoothHeadsetState();
               WiredHeadsetState headsetState = AppVersionInfo.getInstance().getWiredHeadsetState();
               UsbHeadsetState usbState = AppVersionInfo.getInstance().getUsbHeadsetState();
               // From API 29 the tone's stream type goes through AudioAttributes' legacy stream
               // type and a focus request builder. Older releases set the stream type on the
               // player directly and use the stream-based focus call. Both branches pass the same
               // focus gain constant 3.
               if (Build.VERSION.SDK_INT >= 29) {
                  ApiAgent.this.tonePlayer.setAudioAttributes((new AudioAttributes.Builder()).setUsage(1).setLegacyStreamType(lStreamType).setContentType(2).build());
                  this.audioManager.requestAudioFocus((new AudioFocusRequest.Builder(3)).build());
               } else {
                  ApiAgent.this.tonePlayer.setAudioStreamType(lStreamType);
                  this.audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener)null, lStreamType, 3);
               }

               Logger2.debug("com.fenmezo.platform.APIAgent", "APIAgent isBluetoothScoOn() =" + this.audioManager.isBluetoothScoOn());
               // The speaker branch first waits a per-model delay so the output path can settle.
               // It waits 200 ms for tones 9 and 40 on the listed RG models, 100 ms more for tone
               // 17 on RG220 and RG740, and 350 ms on Nexus 6. For tone 17 on any other model it
               // waits a configured delay.
               if (SpeakerPreferences.getInstance().isSpeakerOn()) {
                  if (Build.MODEL.contains("RG310") || Build.MODEL.contains("RG500") || Build.MODEL.contains("RG160") || Build.MODEL.contains("RG740") || Build.MODEL.contains("DH-B310K") || Build.MODEL.contains("RG220")) {
                     Logger2.debug(this.getClass().getName(), "---playToneTask 2-------" + ApiAgent.this.currentTone);

                     try {
                        if (ApiAgent.this.currentTone == 9L || ApiAgent.this.currentTone == 40L) {
                           Thread.sleep(200L);
                        }

                        if (Build.MODEL.contains("RG220") && ApiAgent.this.currentTone == 17L) {
                           Thread.sleep(100L);
                        }

                        if (Build.MODEL.contains("RG740") && ApiAgent.this.currentTone == 17L) {
                           Thread.sleep(100L);
                        }
                     } catch (InterruptedException e) {
                        Logger2.logException("com.fenmezo.platform.APIAgent", e);
                     }
                  } else if (Build.MODEL.contains("Nexus 6")) {
                     try {
                        if (ApiAgent.this.currentTone == 9L || ApiAgent.this.currentTone == 40L) {
                           Thread.sleep(350L);
                        }

                        if (ApiAgent.this.currentTone == 17L) {
                           Thread.sleep(350L);
                        }
                     } catch (InterruptedException e) {
                        Logger2.debug("com.fenmezo.platform.APIAgent", "InterruptedException " + e.getMessage());
                        e.printStackTrace();
                     }
                  } else if (ApiAgent.this.currentTone == 17L) {
                     long delayForModel = DeviceSpecificConfiguration.getDelayForModel();

                     try {
                        Thread.sleep(delayForModel);
                     } catch (InterruptedException e) {
                        e.printStackTrace();
                     }
                  }

                  CallsInterface callsInterface = (CallsInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
                  // The speaker preference alone does not reroute. Audio is forced to the speaker
                  // only for tone 17, while ringing, during a call, or when forceSpeakerRoute is
                  // set.
                  if (ApiAgent.this.currentTone == 17L || GlobalSettingsAgent.isRinging() || callsInterface.hasActiveCall() || GlobalSettingsAgent.forceSpeakerRoute) {
                     AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAudioToSpeaker2(true);
                  }
               } else if (usbState.equals(UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED)) {
                  Logger2.debug("com.fenmezo.platform.APIAgent", "Inside USB connected state");
                  // Resets the audio mode to 0 before sending the alert to the USB headset, then
                  // waits 100 ms before playback.
                  AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).setAudioMode(0);
                  AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAlertAudioToWiredHeadset2();

                  try {
                     Thread.sleep(100L);
                  } catch (InterruptedException e) {
                     Logger2.logException("com.fenmezo.platform.APIAgent", e);
                  }
               } else if (headsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
                  AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAlertAudioToWiredHeadset2();

                  try {
                     // XP7700 waits 2 s when a delayed headset tone is pending or the tone is 17,
                     // then clears the pending flag so only one tone gets the long wait. Every
                     // other model except one whose name is exactly R5 waits 300 ms.
                     if (Build.MODEL.contains("XP7700") && (GlobalSettingsAgent.delayNextHeadsetTone || ApiAgent.this.currentTone == 17L)) {
                        Thread.sleep(2000L);
                        GlobalSettingsAgent.delayNextHeadsetTone = false;
                     } else if (!Build.MODEL.equals("R5")) {
                        Logger2.debug("com.fenmezo.platform.APIAgent", "Device is not R5");
                        Thread.sleep(300L);
                     }
                  } catch (InterruptedException e) {
                     Logger2.logException("com.fenmezo.platform.APIAgent", e);
                  }
               } else if (bluetoothState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isBluetoothToneRoutingEnabled() && !this.audioManager.isBluetoothScoOn()) {
                  AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAlertAudioToBluetooth();
                  // Sleeps in every case except when the model is XP5800, XP3800 or XP3900 and the
                  // tone is 9 or 40. For example, XP3800 with tone 9 skips the wait, but XP3800
                  // with tone 17 sleeps.
                  if (!DeviceSpecificConfiguration.getModel().contains("XP5800") && !Build.MODEL.contains("XP3800") && !Build.MODEL.contains("XP3900") || ApiAgent.this.currentTone != 9L && ApiAgent.this.currentTone != 40L) {
                     try {
                        Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
                     } catch (InterruptedException e) {
                        Logger2.logException("com.fenmezo.platform.APIAgent", e);
                     }
                  } else {
                     Logger2.debug("com.fenmezo.platform.APIAgent", "No thread sleep for floor aquired tone");
                  }
               } else if (!this.audioManager.isBluetoothScoOn()) {
                  AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAudioToSpeaker2(false);
                  if (Build.MODEL.contains("RG310") || Build.MODEL.contains("RG500") || Build.MODEL.contains("RG160") || Build.MODEL.contains("DH-B310K") || Build.MODEL.contains("RG220")) {
                     Logger2.debug(this.getClass().getName(), "---playToneTask 2-------" + ApiAgent.this.currentTone);

                     try {
                        if (ApiAgent.this.currentTone == 9L || ApiAgent.this.currentTone == 40L) {
                           Thread.sleep(200L);
                        }

                        if (Build.MODEL.contains("RG220") && ApiAgent.this.currentTone == 17L) {
                           Thread.sleep(100L);
                        }
                     } catch (InterruptedException e) {
                        Logger2.logException("com.fenmezo.platform.APIAgent", e);
                     }
                  }
               }

               // Tones 9 and 40 mute the microphone if it is not already muted. Nothing in this
               // thread unmutes it again.
               if ((ApiAgent.this.currentTone == 9L || ApiAgent.this.currentTone == 40L) && !this.audioManager.isMicrophoneMute()) {
                  this.audioManager.setMicrophoneMute(true);
                  Logger2.debug("com.fenmezo.platform.APIAgent", "----- MuteMicrophone() >> Microphone muted -----");
               }

               Logger2.debug("com.fenmezo.platform.APIAgent", "-----PlayInCallTonethread toneVolumeLevel-----" + toneVolumeLevel);
               ApiAgent.this.tonePlayer.setVolume(toneVolumeLevel, toneVolumeLevel);
               // prepare() is synchronous, and start() returns once playback begins. So toneActive
               // is cleared while the tone is still sounding, and a new request can arrive before
               // it ends.
               ApiAgent.this.tonePlayer.prepare();
               ApiAgent.this.tonePlayer.start();
               // The lock is the outer ApiAgent instance, so this clear is serialized with any
               // code that sets toneActive while holding the same monitor.
               synchronized(ApiAgent.this) {
                  ApiAgent.this.toneActive = false;
               }

               Logger2.debug("com.fenmezo.platform.APIAgent", "--- PlayInCallTonethread Played Tone-------" + ApiAgent.this.currentTone);
               // The asset descriptor is closed after start(), and the reference is kept for the
               // next pass.
               if (this.toneAsset != null) {
                  this.toneAsset.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
               Logger2.debug("com.fenmezo.platform.APIAgent", "Exception PlayInCallTonethread: " + e.getMessage());
               ApiAgent.this.toneActive = false;
               ApiAgent.callInitiationTonePlayInProgress = false;
               if (ApiAgent.this.tonePlayer != null) {
                  ApiAgent.this.tonePlayer.release();
               }

               ApiAgent.this.tonePlayer = null;
               ApiAgent.this.tonePlayer = new MediaPlayer();
               this.setListeners();
            }
         }

         // Reached only after currentTone is set to -1. The player is reset and released, then set
         // to null, so the next thread run creates its own.
         if (ApiAgent.this.tonePlayer != null) {
            ApiAgent.this.tonePlayer.reset();
            ApiAgent.this.tonePlayer.release();
         }

         ApiAgent.this.tonePlayer = null;
      }
}

    /**
     * Owns its own MediaPlayer and plays tone 17 or tone 9 from bundled assets over the stream
     * chosen for that tone; run must set audioManager before any listener fires.
     */
    public class PlayToneOnScoThread extends Thread {
        public MediaPlayer mediaPlayer = null;
        public AudioManager audioManager = null;
        public AssetFileDescriptor toneDescriptor = null;

        /**
         * Same sequence as the in-call release, but only tone 9 triggers the microphone step. Its
         * model lists differ, and it has no branch for E7110 or for the USB headset model.
         */
        public final void releaseResources() {
            Logger2.log(TAG, "-----releaseResources-----");

            try {
                // Close the file descriptor if there is any
                if (toneDescriptor != null) {
                    toneDescriptor.close();
                    toneDescriptor = null;
                }

            } catch (Exception eFileDescriptorClose) {
                Logger2.log(TAG, "Exception:" + eFileDescriptorClose.getMessage());
            }
            if (currentTone == 9 && audioManager.isMicrophoneMute()) {
                String devicemodel = Build.MODEL;
                if (devicemodel.contains("RG220") || devicemodel.contains("RG730")
                        || devicemodel.contains("DH-B310K") || devicemodel.contains("RG740")
                        || devicemodel.contains("RG500") || devicemodel.contains("E4610")
                        || devicemodel.contains("STV100-3") || devicemodel.contains("BBB100-1")
                        || devicemodel.contains("E6560") || devicemodel.contains("XP7700")
                        || devicemodel.contains("Ex 01") || devicemodel.contains("E6820")
                        || devicemodel.contains("Pixel XL") || devicemodel.contains("Pixel 2")
                        || devicemodel.contains("Ex-Handy 10 ROW")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 300);
                } else if (devicemodel.contains("LG-H850") || devicemodel.contains("XP5800")
                        || devicemodel.contains("XP8800") || devicemodel.contains("LM-V350")
                        || devicemodel.contains("E6910") || devicemodel.contains("E6920")
                        || devicemodel.contains("RG725") || devicemodel.contains("PSM01E")
                        || devicemodel.contains("RG760") || devicemodel.contains("RG650")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 150);
                } else if (devicemodel.contains("Nexus 6") || devicemodel.contains("SM-G960U")
                        || devicemodel.contains("TC56") || devicemodel.contains("XT1585")
                        || devicemodel.contains("IS520_1") || devicemodel.contains("ur7_row")
                        || devicemodel.contains("XP3800") || devicemodel.contains("XP3900")
                        || devicemodel.contains("SM-A102U") || devicemodel.contains("FZ-N1")
                        || devicemodel.contains("UR5") || devicemodel.equals("R5")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 200);
                } else if (devicemodel.contains("RG725") || devicemodel.contains("RG650")
                        || devicemodel.contains("RG760")) {
                    uiHandler.removeCallbacks(getDelayedRunnable(ApiAgent.this));
                    uiHandler.postDelayed(getDelayedRunnable(ApiAgent.this), 450);
                } else {
                    audioManager.setMicrophoneMute(false);
                }
                Logger2.log(TAG, "----- unMuteMicrophone() >> Microphone unmuted -----");
            }
            if (!isAudioModeSet()) {
                Logger2.log(TAG, "---------------Reset audio routing ------------------");

                AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).resetAudioRouting();
                audioManager.abandonAudioFocus(null);
            } else {
                Logger2.log(TAG,
                        "---------------Not Resetting audio routing as set mode is called------------------");
            }
        }

        /**
         * Must be called again whenever mediaPlayer is replaced, because listeners belong to the
         * player instance.
         */
        public void setListeners() {
            // ----------SET Completion Listener --------------
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger2.log(TAG, "-----PlayToneonScoConnectedThread onCompletion -----");

                    releaseResources();

                    Logger2.log(TAG, "setMode() start...");
                    // The mode comes from the device configuration and is set after
                    // releaseResources, so any routing reset runs before it and this mode is the
                    // last change.
                    audioManager.setMode(DeviceSpecificConfiguration.getAudioModeForSetting());
                    Logger2.log(TAG, "setMode() end...");

                    // The field is set to null after release so later code sees no player.
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                    mediaPlayer = null;

                }
            });

            // ----------SET Error Listener --------------

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    Logger2.log(TAG,
                            "-----Error: setOnErrorListener----- Error occured while playing the tone");
                    if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        Logger2.log(TAG, "-----Error: MEDIA_ERROR_TIMED_OUT-----");
                    } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        Logger2.log(TAG, "-----Error: MEDIA_ERROR_SERVER_DIED-----");
                    } else {
                        Logger2.log(TAG,
                                "-----mediaPlayerInScoConnected.setOnErrorListener-----" + what);
                    }

                    releaseResources();

                    if (mediaPlayer != null)
                        synchronized (ApiAgent.this) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }

                    return true;
                }
            });

        }

        @Override
        public void run() {
            Logger2.log(TAG, "Entering PlayToneonScoConnectedThread");
            // The audio manager is fetched first because releaseResources and the listeners use
            // it.
            audioManager = (AudioManager) ApiAgent.getContext(ApiAgent.this)
                    .getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();

            setListeners();
            float toneVolumeLevel;
            // Set unconditionally on every run, before any tone is chosen.
            GlobalSettingsAgent.getUserOptedIn = true;
            Logger2.log(TAG,
                    "PlayToneonScoConnectedThread. currentlyPlayedTone.." + currentTone);
            try {
                // Fixed pauses for certain models happen before playback. For example, a PSM01E
                // waits 2000 ms; a model matching both checks would wait 2500 ms.
                if (getDeviceModel().contains("PSM01E") || getDeviceModel().contains("RG725")) {
                    Thread.sleep(2000);
                }
                if (getDeviceModel().contains("SM-G973U") || getDeviceModel().contains("SM-G889F")) {
                    Thread.sleep(500);
                }
                // Recreates the player if it was cleared meanwhile, attaching new listeners so
                // callbacks still reach this thread.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    setListeners();
                }
                // The stream is picked per tone and then used for both playback and the focus
                // request.
                int lStreamType = DeviceSpecificConfiguration.getAudioStreamForTone(currentTone);

                Logger2.log(TAG, "----- lStreamType -----" + lStreamType);

                if ((mediaPlayer != null)) {
                    // Reset returns the player to its idle state, so setDataSource is accepted
                    // even if it was used before.
                    mediaPlayer.reset();
                    Logger2.log(TAG,
                            " PlayToneonScoConnectedThread mediaPlayerInScoConnected.reset()");

                    // Only tones 17 and 9 have assets; for any other tone toneDescriptor stays
                    // null and nothing is played.
                    if (currentTone == 17) {
                        toneDescriptor = ApiAgent.getContext(ApiAgent.this).getAssets().openFd(
                                "IncomingCall.wav");
                    } else if (currentTone == 9) {
                        toneDescriptor = ApiAgent.getContext(ApiAgent.this).getAssets()
                                .openFd("FloorAcquired.wav");
                    }
                    if (toneDescriptor != null) {
                        // An asset descriptor points into the package file, so the offset and
                        // length limit playback to this asset's bytes.
                        long startOffset = toneDescriptor.getStartOffset();
                        long declaredLength = toneDescriptor.getLength();
                        if (toneDescriptor != null)
                            mediaPlayer.setDataSource(toneDescriptor.getFileDescriptor(),
                                    startOffset, declaredLength);

                        // A device needing a fixed volume always gets 0.1; otherwise a stored
                        // volume of 0 becomes 1.0, so the tone is never silent. For example, 0.0
                        // plays at 1.0, while 0.5 stays 0.5.
                        toneVolumeLevel = GlobalSettingsAgent.getInstance().getToneVolume();
                        Logger2.log(TAG,
                                "----- toneVolumeLevel From FW-----" + toneVolumeLevel);
                        if (DeviceSpecificConfiguration.isFixTnVolumeRequired()) {
                            toneVolumeLevel = 0.1f;
                            Logger2.log(TAG,
                                    "----- toneVolumeLevel reduced to 0.1f-----");
                        } else if (toneVolumeLevel == 0 || toneVolumeLevel == 0.0f) {
                            toneVolumeLevel = 1.0f;
                        }
                        mediaPlayer.setAudioStreamType(lStreamType);
                        // Transient focus that allows ducking lets other audio continue at lower
                        // volume while the tone plays.
                        audioManager.requestAudioFocus(null, lStreamType,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

                        Logger2.log(TAG,
                                "APIAgent isBluetoothScoOn() =" + audioManager.isBluetoothScoOn());

                        GlobalSettingsAgent.getInstance();
                        // Plays only while isPreferWifi is false and sets it to true after
                        // starting, so a later run plays nothing until the flag is false again.
                        if (!GlobalSettingsAgent.isPreferWifi) {

                            // Mute microphone when Floor Acquired indication is played
                            if (currentTone == 9 && !audioManager.isMicrophoneMute()) {
                                audioManager.setMicrophoneMute(true);
                                Logger2.log(TAG,
                                        "----- MuteMicrophone() >> Microphone muted -----");
                            }

                            Logger2.log(TAG,
                                    "-----PlayToneonScoConnectedThread toneVolumeLevel-----"
                                            + toneVolumeLevel);
                            mediaPlayer.setVolume(toneVolumeLevel, toneVolumeLevel);

                            // prepare is synchronous, so start follows only once the data source
                            // is ready; a failure goes to the catch below.
                            mediaPlayer.prepare();
                            mediaPlayer.start();

                            GlobalSettingsAgent.getInstance();
                            GlobalSettingsAgent.isPreferWifi = true;
                            Logger2.log(TAG,
                                    "--- PlayToneonScoConnectedThread Played Tone-------" + currentTone);
                            // Close the file descriptor if there is any
                            if (toneDescriptor != null) {
                                // Closed here, but not set to null, right after start.
                                toneDescriptor.close();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // On any failure the player is released and replaced with a fresh one with
                // listeners, so the field is never left null after an exception.
                e.printStackTrace();
                Logger2.log(TAG, "Exception PlayToneonScoConnectedThread: " + e.getMessage());

                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = null;

                mediaPlayer = new MediaPlayer();
                setListeners();
            }
        }
    }

    /*
     * Provides one manager object for timers, lock release, local address discovery, cell area lookup
     * and mobile network checks. Inner timer tasks run on Timer background threads and call back into
     * this manager, the call policy or the location plugin. Timers and tasks are kept in paired fields
     * so the cancel methods can stop them and null them, and a later start then builds fresh ones. The
     * three network checks share one rule built from UserConfig and PocMisc flags: force data, a
     * requested dedicated bearer, or the allowed roaming bearer case selects the dedicated network,
     * and otherwise the plain mobile types are queried. Results leave through return values,
     * IpPreferences, the call policy or messages posted to mHandler.
     */
	/**
	 * Used to cancel all the emergency timers
	 */
	public final void cancelEmergencyTimers() {

		// Timer.cancel drops every scheduled task and ends the Timer's thread, and a cancelled
		// Timer cannot schedule again. Both fields are therefore set to null, so later null checks
		// see nothing pending and a new pair must be created before any reschedule.
		if (mRetryTimer != null) {
			mRetryTimer.cancel();
			mRetryTimer = null;
		}

		if (mRetryTask != null) {
			mRetryTask.cancel();
			mRetryTask = null;
		}

	}

	/**
	 * To check if forceDataEnabled is true and force3g got connnected.
	 * 
	 * @return forceData & Force3G
	 */
	public boolean isForce3gConnected() {

		// Force3G for Android
		Logger2.log(TAG, "Android N force 3G connected " + mForceDataEnabled);
		// Returns only the stored flag and makes no live network query, so the answer is only as
		// fresh as the last write to mForceDataEnabled.
		return mForceDataEnabled;

	}

	/**
	 * To release partialLock for Emergency alerts
	 */
	public void releasePartialWakeLock() {
		Logger2.log(TAG, "----------------releasePartialWakeLock)---------------");

		// The isHeld check matters because releasing a reference-counted wake lock that is not
		// held throws a RuntimeException.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// This second null check is separate because the lock may never have been created, and
		// then there is nothing to log.
		if (wakeLock != null) {
			Logger2.log(TAG, "----------------Lock mWakeLock.isHeld()---------------" + wakeLock.isHeld());
		}
	}

	/**
	 * API to set the UIVMF timer. When it expires the call policy is notified
	 * with timer id 1009.
	 */
	public void startVmfTimer(int UIVMFTIMER) {
		Logger2.log(TAG, "setUIVMFTimer() Entry for timerID:== 1009");
		// Each call replaces drxTimer and drxTimerTask with new objects. The delay is in
		// milliseconds, so 30000 runs UivmfTimerTask once after 30 seconds.
		drxTimer = new Timer();
		drxTimerTask = new UivmfTimerTask();
		drxTimer.schedule(drxTimerTask, UIVMFTIMER);
	}

	/**
	 * The tone alarm's intent: ToneAlarmReceiver with the per-id action. For an id outside the five
	 * handled below, the intent keeps no action and is told apart only by its receiver class.
	 */
	private Intent toneAlarmIntent(long id) {
		Intent intent = new Intent(context, ToneAlarmReceiver.class);
		if (id == 679922L) {
			intent.setAction("dial.tone.alarm.receive");
		} else if (id == 679923L) {
			intent.setAction("ring.tone.alarm.receive");
		} else if (id == 679924L) {
			intent.setAction("fd.dial.tone.alarm.receive");
		} else if (id == 679925L) {
			intent.setAction("fd.ring.tone.alarm.receive");
		} else if (id == 679927L) {
			intent.setAction("video.ring.tone.alarm.receive");
		}
		return intent;
	}

	/**
	 * Used to cancel the tone alarm scheduler
	 * 
	 * @param id
	 * @return void
	 */
	public void cancelToneTimer(long id) {
		Logger2.log(TAG, "-------------called cancelToneTimer() ----------- id :" + id);
		// Below API 23, on devices not matched by isE6782OrS50c, an equal PendingIntent is rebuilt
		// for the cancel call (toneAlarmIntent, as scheduleToneAlarm builds it,
		// request code 0, flags 0). AlarmManager.cancel removes any alarm whose intent matches by
		// filterEquals.
		if (android.os.Build.VERSION.SDK_INT < 23 && !DeviceSpecificConfiguration.isE6782OrS50c()) {
			Intent intent = toneAlarmIntent(id);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			alarmManager.cancel(pendingIntent);
		} else {

			// On API 23 and above, or on the matched devices, the timer path is used instead of an
			// alarm.
			if ((idmTimer != null)) {
				idmTimer.cancel();
				idmTimer = null;
			}

			if (locationTask != null) {
				locationTask.cancel();
				locationTask = null;

			}

		}

	}

	/**
	 * Fetches the local IPv6 and IPv4 addresses and stores them for the given
	 * bearer.
	 */
	public void fetchIpAddresses(NetworkBearer bearerType) {
		int SDK_INT = android.os.Build.VERSION.SDK_INT;
		// Locking on this stops two calls, for example one per bearer, from mixing their socket
		// probes and preference writes.
		synchronized (this) {
			Logger2.log(TAG, "getIpAddres for bearerType = " + bearerType);
			// Slot 0 holds IPv4 and slot 1 holds IPv6. A slot stays null when nothing valid is
			// found, and that null is still written to the preferences below.
			String[] ipAdreess = new String[2];
			try {
				try {
					Logger2.log("", "Create socket to fetch IPV6 address");
					// Connecting a UDP socket sends no packet. It only makes the system choose a
					// route and a source address, which getLocalAddress then reports.
					DatagramSocket socket = new DatagramSocket();

					// Network.bindSocket for a DatagramSocket needs API 22. Binding makes the
					// route, and so the reported source address, follow the default network rather
					// than the process-wide default.
					if (ApiManager.getInstance().getDefaultNetwork() != null && SDK_INT >= 22) {
						ApiManager.getInstance().getDefaultNetwork().bindSocket(socket);
					}

					socket.connect(new InetSocketAddress("1::1", 3333));

					boolean isipV6 = true;
					InetAddress inetAddress = socket.getLocalAddress();
					if (inetAddress != null) {
						// isValidIp decides whether the reported address counts. When it is
						// rejected, the IPv6 slot stays null.
						isipV6 = IpAddressHandler.getInstance().isValidIp(inetAddress);
						if (!isipV6) {
							ipAdreess[1] = null;
						}
					}

					if (isipV6) {
						// InetAddress.toString gives "host/literal", and with no host the string
						// starts with '/'. substring(1) drops that first character and keeps the
						// literal.
						String inetAddr = inetAddress.toString();
						int index = 0;
						if (inetAddr != null && inetAddr.length() > 0) {
							ipAdreess[1] = inetAddr.substring(++index);
							Logger2.log(TAG, "V6 IP:" + ipAdreess[1]);
						}
					}

					socket.close();
				} catch (Exception e) {
					Logger2.log(TAG, " Exception while creating socket for IPV6 address:-" + e.getMessage());
				}
				Logger2.log(TAG, "fetching IPV4 Address");
				// A failure in the IPv4 probe jumps to the outer catch. The preference writes
				// after that catch still run with whatever was found.
				DatagramSocket socket = new DatagramSocket();
				if (ApiManager.getInstance().getDefaultNetwork() != null && SDK_INT >= 22) {
					Logger2.log(TAG, "Def Nwk is not null...");
					ApiManager.getInstance().getDefaultNetwork().bindSocket(socket);
				}

				socket.connect(new InetSocketAddress("1.1.1.1", 4444));

				InetAddress inetAddress = socket.getLocalAddress();
				if (inetAddress != null && IpAddressHandler.getInstance().isValidIp(inetAddress)) {
					socket.close();
					String inetAddr = inetAddress.toString();
					int index = 0;
					socket.close();
					if (inetAddr != null && inetAddr.length() > 0) {
						ipAdreess[0] = inetAddr.substring(++index);
						Logger2.log(TAG, "V4 IP:" + ipAdreess[0]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				String err = "bad case,socket or other exception" + e.getMessage().toString();
				Logger2.log("", err);
				err = "Take action on V4 LTE support" + e.getMessage().toString();
				Logger2.log("", err);
			}
			Logger2.log(TAG, "getIpAddres ipAdreess[1] IPv6 = " + ipAdreess[1]);
			Logger2.log(TAG, "getIpAddres ipAdreess[0] IPv4= " + ipAdreess[0]);
			Logger2.log(TAG, "getIpAddres bearerType = " + bearerType);
			// The bearer chooses which pair of preferences is written. Any other bearer value,
			// including null, writes nothing, and the probe result is discarded.
			if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_3G)

			{

				IpPreferences.getInstance().setCellularIpv4Address(ipAdreess[0]);
				IpPreferences.getInstance().setCellularIpv6Address(ipAdreess[1]);
			}
			if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_WIFI)

			{

				IpPreferences.getInstance().setWifiIpv4Address(ipAdreess[0]);
				IpPreferences.getInstance().setWifiIpv6Address(ipAdreess[1]);
			}
		}
	}

	/**
	 * Check if its Lite client or not.
	 * 
	 * @return {@code true} if the bootstrap client is installed else returns
	 *         {@code false}
	 */
	public boolean isLiteClient() {
		// Returns true only when the app runs under the one package name compared below and the
		// second named package is installed. A null context also gives false.
		boolean validBootStrap = false;
		if (context != null) {

			if (!context.getPackageName().equals("com.pelvatix.pushtotalkplus")) {
				Logger2.log(TAG, "----- Non lite client package so returning false -----");
				return false;

			}

			PackageManager packageManager = context.getPackageManager();
			try {
				// getPackageInfo throws NameNotFoundException when the package is absent, so
				// validBootStrap stays false in that case.
				packageManager.getPackageInfo("com.pelvatix.bootstrapclient", PackageManager.GET_ACTIVITIES);
				validBootStrap = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return validBootStrap;
	}

	/**
	 * To release WiFi wake lock for emergency alerts
	 */
	public void releaseWiFiWakeLock() {
		try {
			if (wifiLock == null) {
				return;
			}
			Logger2.logEvent(Logger2.LOG_TYPE, Logger2.LOG_SOURCE, Logger2.LOG_CATEGORY,
					"WiFi Wake Lock Status before releasing = " + wifiLock.isHeld());

			// mWifiLockAcquired records whether this code considers the lock taken. It is cleared
			// after release, so a second call only logs and does not release again.
			if (mWifiLockAcquired) {
				if (wifiLock != null && wifiLock.isHeld()) {
					wifiLock.release();
				}
				Logger2.logEvent(Logger2.LOG_TYPE, Logger2.LOG_SOURCE, Logger2.LOG_CATEGORY,
						"returned releaseWiFiWakeLock() with status = " + wifiLock.isHeld());
				mWifiLockAcquired = false;
			} else {
				Logger2.log(TAG, "----------------Lock already Released---------------");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setUiLocationActive(boolean UiLocationisActive) {
		// Only stores the flag. No timer is started or stopped here.
		this.mForceActive = UiLocationisActive;
	}

	/**
	 * Used to cancel the ui location timers
	 */
	public final void cancelUiLocationTimers() {
		Logger2.log(TAG, "cancelUILocationTimers");
		// Same cancel-and-null pattern as cancelEmergencyTimers. A later schedule needs a new
		// Timer and a new task.
		if (uiLocationTimer != null) {
			uiLocationTimer.cancel();
			uiLocationTimer = null;
		}
		if (uiLocationTask != null) {
			uiLocationTask.cancel();
			uiLocationTask = null;
		}
	}

	/**
	 * This API can be used to get the LAC information
	 * 
	 * @return LAC
	 */
	public String getLac() {
		// The empty string is returned when there is no cell location, when the id is -1, when a
		// GSM value is above 65535, or when any exception occurs.
		String Lac = "";
		try {
			if (getPhoneType() == 2 /* TelephonyManager.PHONE_TYPE_CDMA */) {
				CellLocation cellLocation = this.telephonyManager.getCellLocation();
				if (cellLocation != null) {
					// On CDMA the network id is reported in place of a LAC. If the cell location
					// is not a CdmaCellLocation, the cast throws and the catch below returns the
					// empty string.
					int networkId = ((CdmaCellLocation) cellLocation).getNetworkId();
					if (networkId == -1) {
						Lac = "";
					} else {
						Lac = Lac + networkId;
					}
				}

				Logger2.log(TAG, "getLAC: PHONE_TYPE_CDMA  LAC = " + Lac);
			} else {

				CellLocation cellLocation = this.telephonyManager.getCellLocation();
				if (cellLocation != null) {
					int lacInfo = ((GsmCellLocation) cellLocation).getLac();
					if (lacInfo == -1) {
						Lac = "";
					} else if (lacInfo <= 65535) {
						Lac = Lac + lacInfo;
					}
				}

				Logger2.log(TAG, "getLAC: PHONE_TYPE other than CDMA  LAC = " + Lac);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Lac;
	}

	/**
	 * To return Data connection stataus
	 * 
	 * @return true if mobile data is connected
	 */
	public boolean isMobileDataUP() {
		int androidVersion = android.os.Build.VERSION.SDK_INT;
		NetworkInfo.State mobileNetworkState;

		try {

			// True when no force-data timer is running, no dedicated bearer is requested and the
			// roaming case does not apply. The roaming case fails to apply when roaming is off,
			// roaming is not allowed, or both bearers differ from 1, since && binds tighter than
			// ||. For example, roaming on and allowed with IMS bearer 1 makes the whole test
			// false, and the else branch runs.
			if (!GlobalSettingsAgent.getInstance().bindProcessToDedicatedNetwork && !GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified
					&& (!ApiManager.getInstance().isNwkRoamingStateEnabled()
							|| !GlobalSettingsAgent.getInstance().roamingAllowedForImsMobData
							|| GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn != 1
									&& GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn != 1)) {
				// Above API 23 with the feature flag off, TYPE_MOBILE is checked first. If it is
				// not connected, or the flag is on, the result is mForceDataEnabled.
				if (androidVersion > 23) {
					if (!FeatureFlags.enabled) {
						mobileNetworkState = ((ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE))
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
						Logger2.log(TAG,
								"---------isMobileDataUP(): Network TYPE_MOBILE State --------" + mobileNetworkState);
						if (mobileNetworkState == NetworkInfo.State.CONNECTED)
							return true;
					}
					return isForce3gConnected();
				}
				// On API 23 and below, only the TYPE_MOBILE state decides. getNetworkInfo returns
				// null for an unsupported type, and the resulting exception is caught and gives
				// false.
				mobileNetworkState = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				Logger2.log(TAG, "---------isMobileDataUP(): Network TYPE_MOBILE State --------" + mobileNetworkState);
				if (mobileNetworkState == NetworkInfo.State.CONNECTED)
					return true;
			} else {

				ConnectivityManager conMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// In the dedicated or roaming case above API 23, the state comes from the
				// dedicated network's NetworkInfo. A null network or null info gives false.
				if (androidVersion > 23) {
					if (getDedicatedNetwork() != null) {
						NetworkInfo nwInfo = conMgr.getNetworkInfo(getDedicatedNetwork());
						if (nwInfo != null) {
							mobileNetworkState = nwInfo.getState();
							Logger2.log(TAG, "---------isMobileDataUP(): Network State --------" + mobileNetworkState);
							if (mobileNetworkState == NetworkInfo.State.CONNECTED)
								return true;
						} else
							Logger2.log(TAG, "---------isMobileDataUP(): NetworkInfo is NULL --------");
					} else
						Logger2.log(TAG, "---------isMobileDataUP(): getDedicatedNwkInstance is NULL --------");
				} else {

					// Before API 24, the roaming case reads TYPE_MOBILE. Force data or a dedicated
					// bearer without roaming reads TYPE_MOBILE_CBS instead.
					if (ApiManager.getInstance().isNwkRoamingStateEnabled()
							&& GlobalSettingsAgent.getInstance().roamingAllowedForImsMobData
							&& (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1
									|| GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1)) {
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
						Logger2.log(TAG,
								"---------isMobileDataUP(): Network TYPE_MOBILE State --------" + mobileNetworkState);
					} else {
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_CBS).getState();
						Logger2.log(TAG,
								"---------isMobileDataUP(): Network TYPE_MOBILE_CBS State --------" + mobileNetworkState);

					}

					if (mobileNetworkState == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		} catch (Exception e) {
			Logger2.logException(TAG, e);
		}
		// Any state other than CONNECTED, such as CONNECTING or SUSPENDED, gives false.
		return false;
	}

	/**
	 * Requests an initial location update and stops publishing the ui
	 * location.
	 */
	public void stopAndDisable(LocationPlugin uiLocationPlugin2) {

		// A null plugin makes this a no-op. Otherwise an initial update is requested before
		// publishing is turned off.
		if (uiLocationPlugin2 != null) {
			uiLocationPlugin2.requestInitialLocationUpdate();
			uiLocationPlugin2.publishUiLocation(false);
		}

	}

	/**
	 * Sets the music stream volume to its maximum
	 */
	public final void setMusicVolumeToMax() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		Logger2.log(TAG, "-------------- Music Volume is ------" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				+ "---Natative Max is --" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Flags 0 means no volume UI is shown and no feedback sound plays. The maximum depends on
		// the device, for example 15.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
		Logger2.log(TAG, "--------------Now the Music volume is-----"
				+ audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	public String getLocaleLanguageTag() {
		// "NA" is returned if reading the locale throws. Otherwise the result is a tag such as
		// "en-US".
		String value = "NA";
		try {
			value = Locale.getDefault().toLanguageTag();
		} catch (Exception e) {
			Logger2.log(TAG, e.getMessage());

		}
		Logger2.log(TAG, "Locale : " + value);
		return value;
	}

	public boolean isMobileHighPriorityUP() {

		int androidVersion = android.os.Build.VERSION.SDK_INT;
		NetworkInfo.State mobileNetworkState;

		try {

			// Same branch rule as isMobileDataUP: the first branch covers no force data, no
			// dedicated bearer and no roaming bearer case.
			if (!GlobalSettingsAgent.getInstance().bindProcessToDedicatedNetwork && !GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified
					&& (!ApiManager.getInstance().isNwkRoamingStateEnabled()
							|| !GlobalSettingsAgent.getInstance().roamingAllowedForImsMobData
							|| GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn != 1
									&& GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn != 1)) {

				// Above API 23 this branch makes no network query and returns the stored
				// force-data flag.
				if (androidVersion > 23) {

					return isForce3gConnected();

				}

				ConnectivityManager conMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				// Device models whose name contains this string are checked on TYPE_MOBILE instead
				// of TYPE_MOBILE_HIPRI.
				if (Build.MODEL.contains("iX101D1")) {

					mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

				} else {
					mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
				}
				Logger2.log(TAG, "---------isMobileHighPriorityUP(): Network HIPRI State --------" + mobileNetworkState);

				if (mobileNetworkState == NetworkInfo.State.CONNECTED) {
					return true;
				}

			} else {
				ConnectivityManager conMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (androidVersion > 23) {
					if (getDedicatedNetwork() != null) {
						NetworkInfo nwInfo = conMgr.getNetworkInfo(getDedicatedNetwork());
						if (nwInfo != null) {
							mobileNetworkState = nwInfo.getState();
							Logger2.log(TAG,
									"---------isMobileHighPriorityUP(): Network State --------" + mobileNetworkState);
							if (mobileNetworkState == NetworkInfo.State.CONNECTED)
								return true;
						} else
							Logger2.log(TAG, "---------isMobileHighPriorityUP(): NetworkInfo is NULL --------");
					} else
						Logger2.log(TAG,
								"---------isMobileHighPriorityUP(): getDedicatedNwkInstance is NULL --------");

				} else {

					if (ApiManager.getInstance().isNwkRoamingStateEnabled()
							&& GlobalSettingsAgent.getInstance().roamingAllowedForImsMobData
							&& (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1
									|| GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1)) {
						// In the roaming case, TYPE_MOBILE_HIPRI is tried first. If it is not
						// connected, the plain TYPE_MOBILE state decides.
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
						Logger2.log(TAG, "---------isMobileHighPriorityUP(): Network TYPE_MOBILE_HIPRI State --------"
								+ mobileNetworkState);
						if (mobileNetworkState != NetworkInfo.State.CONNECTED) {
							mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
							Logger2.log(TAG,
									"---------isMobileHighPriorityUP(): Network TYPE_MOBILE as TYPE_MOBILE_HIPRI is not connected. State --------"
											+ mobileNetworkState);
						}
					} else {

						// Without roaming, and with force data or a dedicated bearer, the
						// TYPE_MOBILE_CBS state decides.
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_CBS).getState();
						Logger2.log(TAG, "---------isMobileHighPriorityUP(): Network CBS State --------"
								+ mobileNetworkState);
					}

					if (mobileNetworkState == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}

			}

		} catch (Exception e) {
			Logger2.logException(TAG, e);
		}

		return false;
	}

	/**
	 * Restarts the force data heartbeat alarm when the feature is enabled
	 * 
	 * @return void
	 */
	public void resetCdeHeartbeatAlarm() {
		try {

			Logger2.log(TAG, "----- resetCdeHeartBeatAlarm Entry ----");

			// Only when the feature flag is on and the device is not a one-touch device is the
			// alarm restarted, with 50000 ms, which is 50 seconds.
			if (FeatureFlags.enabled) {
				if (!DeviceSpecificConfiguration.isOneTouchDevice())
					startForceDataAlarm(50000L, false);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger2.log(TAG, "----- resetCdeHeartBeatAlarm Exit ----");

	}

	/**
	 * Used to set the emergency alert flags
	 * 
	 * @param active
	 *            Set True when emergency alert is received and False when
	 *            reception ends
	 */
	public void setEmergencyActive(boolean active) {
		// Stores the flag only. No timer or lock is changed here.
		mEmergencyActive = active;
	}

	/**
	 * Send bearerstate to pTT+
	 * 
	 * @return void
	 */
	public void sendBearerMessage() {

		// Always posts what 6. arg1 is 1 only when radioRetry is exactly 13 and the CDE bearer is
		// 3G, and 0 otherwise. For example, 12 on 3G gives 0, and 13 on Wi-Fi gives 0. With a null
		// handler nothing is sent.
		if (radioRetry == 13 && this.getNetworkBearer() == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
			if (handler != null) {
				Message _msgObj = new Message();
				_msgObj.what = 6;
				_msgObj.arg1 = 1;
				handler.sendMessage(_msgObj);
			}

		} else {
			if (handler != null) {
				Message _msgObj = new Message();
				_msgObj.what = 6;
				_msgObj.arg1 = 0;
				handler.sendMessage(_msgObj);
			}
		}
	}

	public String getLocationInfo() {

		Logger2.log(TAG, "--------- Entering getLocationInfo :- ");

		// Delegates to the LocationTriggerManager singleton's periodic location data and adds only
		// an entry log.
		return (LocationPublisher.InstanceHolder.getInstance().getPeriodicLocationData());

	}

	/**
	 * Used to check if mobile data Or ims is up or not
	 * 
	 * @return boolean
	 */
	public boolean isMobileDataOrImsUp() {
		NetworkInfo.State mobileNetworkState;
		try {

			// This is the opposite of the first-branch test in isMobileDataUP. When none of force
			// data, a dedicated bearer or the roaming bearer case applies, false is returned
			// without any query.
			if (GlobalSettingsAgent.getInstance().bindProcessToDedicatedNetwork || GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified
					|| (ApiManager.getInstance().isNwkRoamingStateEnabled()
							&& GlobalSettingsAgent.getInstance().roamingAllowedForImsMobData
							&& (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1
									|| GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1))) {
				ConnectivityManager conMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// From API 21, only the dedicated network's state decides. A null network or null
				// info gives false.
				if (Build.VERSION.SDK_INT >= 21) {
					if (getDedicatedNetwork() != null) {
						NetworkInfo nwInfo = conMgr.getNetworkInfo(getDedicatedNetwork());
						if (nwInfo != null) {
							mobileNetworkState = nwInfo.getState();
							Logger2.log(TAG, "---------isMobileDataUP(): Network State --------" + mobileNetworkState);
							if (mobileNetworkState == NetworkInfo.State.CONNECTED)
								return true;
						} else
							Logger2.log(TAG, "---------isMobileDataUP(): NetworkInfo is NULL --------");
					} else
						Logger2.log(TAG, "---------isMobileDataUP(): getDedicatedNwkInstance is NULL --------");
				} else {
					// Before API 21, the roaming case reads TYPE_MOBILE, and otherwise
					// TYPE_MOBILE_IMS is read.
					if (ApiManager.getInstance().isNwkRoamingStateEnabled()
							&& GlobalSettingsAgent.getInstance().roamingAllowedForImsMobData
							&& (GlobalSettingsAgent.getInstance().inDeviceRoamingFollowTrafficOn == 1
									|| GlobalSettingsAgent.getInstance().inGenericRoamingFollowTrafficOn == 1)) {
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
						Logger2.log(TAG,
								"---------isMobileDataUP(): Network TYPE_MOBILE State --------" + mobileNetworkState);
					} else {
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_IMS).getState();
						Logger2.log(TAG,
								"---------isMobileDataUP(): Network TYPE_MOBILE_IMS State --------" + mobileNetworkState);

					}

					if (mobileNetworkState == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Logger2.log(TAG, "Exception : " + e.getMessage());
			e.printStackTrace();
		}

		// Reached on any non-CONNECTED state, on the null paths, and after a caught exception.
		return false;
	}
}

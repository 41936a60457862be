/*
 * Holds shared state for a telephony, network and audio client as public fields, with no methods
 * of its own. It keeps a static instance slot, static tone-playback flags and a static
 * MediaPlayer, and per-object handles for timers, wake and Wi-Fi locks, phone listeners, broadcast
 * receivers and network callbacks. The instance field is never assigned here, so it stays null
 * until outside code sets it. Building an object eagerly creates two fixed pools of two daemon
 * threads each; almost every other reference field starts null.
 */
package obfuscated;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.pelvatix.pushtotalkplus.receivers.BatteryIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ApiAgent {

    /** Singleton instance */
    public static ApiAgent instance;

    /**
     * Created once when the class loads and shared by every instance, since the field is static.
     */
    public static MediaPlayer alertPlayer = new MediaPlayer();

    public static Activity currentActivity = null;
    public static boolean fakePowerOffMode = false;
    /**
     * Static, so all instances see one value per flag; each starts false.
     */
    public static boolean gcmTonePlayInProgress = false;
    public static boolean emergencyTonePlayInProgress = false;
    public static boolean distinctTonePlayInProgress = false;
    public static boolean scanTonePlayInProgress = false;
    public static boolean callInitiationTonePlayInProgress = false;
    public static boolean audioModeSet = false;

    public long lastUpdateTime;
    public long lastEventTime;

    public Handler handler;

    public Context context = null;

    public NetworkCallbackListener callback = null;

    public TelephonyManager telephonyManager = null;

    /**
     * Starts true, unlike most flags here, so it reads as ready until something clears it.
     */
    public boolean isReady = true;

    public boolean dataConnected = false;

    public boolean active = false;

    public boolean isLocationActive = false;

    public boolean deviceReady = true;

    public boolean callActive = false;

    public boolean connected = false;

    public boolean holdResumeActive = false;

    public boolean emergencyMode = false;

    public boolean firstTimeNetworkUp = false;

    public ConnectionMonitor lollipopNetworkCallback = null;

    public CbsNetworkCallback cbsNetworkCallback = null;

    public ImsNetworkCallback imsNetworkCallback = null;

    public CallStateTracker audioController = null;

    public Thread workerThread = null;

    /**
     * Both tone ids start at -1 while toneActive starts false, giving the state before any tone
     * has been recorded.
     */
    public long currentTone = -1L;
    public long currentToneId = -1L;

    public boolean toneActive = false;

    public long eventTime = 0L;

    /**
     * Null until assigned; once set, the ConcurrentHashMap allows access from several threads and
     * rejects null keys and values.
     */
    public ConcurrentHashMap<Long, Long> timerMap = null;

    public BatteryIntentReceiver batteryReceiver = null;

    public int batteryLevel = -1;

    /**
     * Starts at zero; nothing in this class increments or resets it.
     */
    public int retryCount = 0;

    public PTTRockerIntentReceiver rockerReceiver = null;

    /**
     * Both cell ids start as the string "0" rather than null, so code reading them gets a string
     * even before any cell is recorded.
     */
    public String cellId = "0";
    public String cellId2 = "0";

    public WifiManager wifiManager = null;

    public PowerManager powerManager = null;

    public WifiManager.WifiLock wifiLock = null;

    public PowerManager.WakeLock wakeLock = null;

    public PowerManager.WakeLock screenDimWakeLock = null;

    public LocationPlugin dataMonitor = null;

    public LocationPlugin uiLocationPlugin = null;

    public PowerManager powerManager2 = null;
    public PowerManager.WakeLock wakeLock2 = null;

    public HandlerThread handlerThread = null;
    public HandlerThread handlerThread2 = null;

    public boolean stopRequested = false;
    public boolean startRequested = false;

    public Timer idmTimer = null;
    public TimerTask idmTask = null;

    public Timer callTimer = null;
    public TimerTask callTimerTask = null;

    public Timer drxTimer = null;
    public TimerTask drxTimerTask = null;

    public Timer idleTimer = null;
    public TimerTask idleTask = null;

    public Timer locationTimer = null;
    public TimerTask locationTask = null;

    public Timer uiLocationTimer = null;
    public TimerTask uiLocationTask = null;

    public Thread imsiThreadHandle = null;

    /**
     * Starts at -1 and is only assigned outside this class.
     */
    public int lastStreamType = -1;

    public boolean forceDataEnabled = false;

    public boolean bindingDedicatedNetwork = false;

    public Network activeNetwork = null;

    /** Executor backed by daemon threads. */
    public ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Taking the default factory's thread keeps its naming and normal priority, and only
            // the daemon flag is changed.
            Thread t = Executors.defaultThreadFactory().newThread(r);
            // Daemon threads do not keep the JVM alive on their own, and the flag has to be set
            // here because the pool starts the thread after newThread returns.
            t.setDaemon(true);
            return t;
        }
    });

    /** Second executor backed by daemon threads. */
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

    public PhoneStateListener phoneStateListener;
    public Handler handler2;
    public final Runnable delayedRunnable;
    public PhoneStateListener phoneStateListener2;
    public PhoneStateListener callStateListener;
    public PhoneStateListener dataStateListener;
    public BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver connectivityReceiver2;
    public boolean isHeadsetConnected;
    public BroadcastReceiver phoneEventReceiver;
    public BroadcastReceiver networkReceiver;
    public BroadcastReceiver bootReceiver;
    public String lastPhoneNumber;
    public TimerTask emergencyAlertTask;
    public Timer emergencyAlertTimer;
    public Timer resetDrxTimer;
    public TimerTask resetDrxTask;
    public MediaPlayer tonePlayer;
    public Handler uiHandler;
    public final Runnable pendingRunnable;
    public final CountDownTimer countdownTimer;
    public final BroadcastReceiver initialNetworkReceiver;
    public final BroadcastReceiver aeroplaneModeReceiver;
    /**
     * Unassigned here, so it stays null until outside code stores a set.
     */
    public Set<Activity> activities;
    public final BroadcastReceiver gpsReceiver;
    public BroadcastReceiver autoStartReceiver;
    /**
     * A third executor reference with no initializer, unlike executor and callExecutor, so it
     * stays null until assigned.
     */
    public ExecutorService executorService;
    public BroadcastReceiver audioReceiver;
    public BroadcastReceiver connectivityReceiver3;
    public final BroadcastReceiver bootReceiver2;
    public BroadcastReceiver serviceReceiver;
    /**
     * Each Timer field is paired with its TimerTask field, and both start null because neither has
     * an initializer.
     */
    public Timer keepAliveTimer;
    public TimerTask keepAliveTask;
    public Timer heartbeatTimer;
    public TimerTask heartbeatTask;
    public Timer backoffTimer;
    public TimerTask backoffTask;

}

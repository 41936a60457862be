/*
 * Holds the shared state of a call window: process-wide static references and settings, and
 * per-instance flags, counters, view references, handlers and broadcast receivers for keys,
 * Bluetooth, alerts and system events. It declares no methods, and every field is public and
 * mutable, so any code holding an instance, or the class for the statics, reads and writes this
 * state directly.
 */
package obfuscated;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.fenmezo.ble.BLEConnStateReceiver;
import com.fenmezo.kap.accessory.AccessoryEventsReceiver;
import com.fenmezo.kap.accessory.BtDeviceConnectionStateReceiver;
import com.fenmezo.mcvideo.AutoFitTextureView;
import com.telralor.bluetooth.MOSEventHandler;
import com.pelvatix.pushtotalkplus.receivers.BTRSMKeyReceiver;
import com.pelvatix.pushtotalkplus.receivers.BluetoothHeadsetStateReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertClearBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.PseudoPowerOffReceiver;
import com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.RingerModeReceiver;
import com.pelvatix.pushtotalkplus.receivers.RotaryKnobEventReceiver;
import com.pelvatix.pushtotalkplus.receivers.SMKeyIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.SelectedIndexIntentReceiver;
import java.util.List;
import java.util.Set;

public class CallWindowController {

    /**
     * No initializer, so it stays null until assigned; being static, one value is shared by every
     * caller in the process.
     */
    public static CallWindowController instance;
    public static Context appContext;
    public static Handler mainHandler;
    public static String appTag;
    public static long drxSetTime;
    /**
     * Like currentDrxCycle and drxSetTime, this starts at zero and is shared by all instances
     * rather than stored per instance.
     */
    public static int currentDrxDuration;
    public static int currentDrxCycle;
    public static String callInfo;
    public static Class<?> flipStateClass;
    /**
     * Non-final and uninitialized, so it is null until assigned, and a synchronized block on it
     * before then throws NullPointerException.
     */
    public static Object lockObject;
    public static KeyguardManager keyguardManager;
    /**
     * Starts true and is static, so changing it affects every instance at once.
     */
    public static boolean enabled = true;
    /**
     * Both names also appear in nativeLibraryNames in the same relative order; the final keyword
     * fixes only the array reference, so its elements can still be changed.
     */
    public static final String[] coreLibraryNames = {"wolfssl", "cdeAndroidPort"};
    /**
     * Six names in a fixed order, with wolfssl before wolfssljni and sqlcipher before
     * cbljavasqlcipher.
     */
    public static final String[] nativeLibraryNames = {"wolfssl", "wolfssljni", "cdeAndroidPort", "sqlcipher", "cbljavakey",
            "cbljavasqlcipher"};
    public PendingIntent pendingIntent;
    public FrameLayout parentLayout;
    public Uri mediaStoreUri;
    public int androidSdkVersion;
    public String lastSnapshotTime;
    public int retryCount;
    public FrameLayout hiddenLayoutA;
    public FrameLayout hiddenLayoutB;
    public boolean cameraActive;
    public Application application;
    /**
     * Set<Integer> and idList below both hold integer ids; activeIds has no initializer and idList
     * starts as null, so each is null until assigned.
     */
    public Set<Integer> activeIds;
    public SelectedIndexIntentReceiver selectedIndexReceiver;
    public Handler uiHandler;
    public HandlerThread handlerThread;
    public UsbManager usbManager;
    public RotaryKnobEventReceiver rotaryKnobReceiver;
    public boolean initialized = false;
    /**
     * Paired with imsInstance; both start null, so code using them must handle the unset case.
     */
    public Class<?> imsClass = null;
    public Object imsInstance = null;
    public WebView webView = null;
    public boolean appRunning = false;
    public long lastEventTime = 0L;
    public Object handle = null;
    public boolean appForeground = false;
    public Class<?> serviceClass = null;
    public boolean dataConnectionReady = false;
    public Class<?> secondaryClass = null;
    public boolean connected = false;
    public EmergencyAlertBCReceiver emergencyAlertReceiver = null;
    public RingerModeReceiver ringerModeReceiver = null;
    public EmergencyAlertClearBCReceiver emergencyAlertClearReceiver = null;
    public SMKeyIntentReceiver smKeyReceiver = null;
    public PttKeyIntentReceiver pttKeyReceiver = null;
    public PseudoPowerOffReceiver pseudoPowerOffReceiver = null;
    public BluetoothHeadsetStateReceiver bluetoothHeadsetReceiver = null;
    public BtDeviceConnectionStateReceiver btConnectionReceiver = null;
    public BLEConnStateReceiver bleConnStateReceiver = null;
    public List<Integer> idList = null;
    public SurfaceView localSurface = null;
    public SurfaceView clearSurface = null;
    public AutoFitTextureView textureView = null;
    public String pendingMessage = null;
    public TextView statusTextView = null;
    public CountDownTimer countDownTimer = null;
    /**
     * Separate from the active field further down; the two flags are not tied together here.
     */
    public boolean isActive = false;
    public int index = 0;
    public int downX = 0;
    public int downY = 0;
    /**
     * Width and height start at 1, unlike surfaceX and surfaceY, which start at 0, so a division
     * by either size before it is updated sees 1 rather than zero.
     */
    public int surfaceWidth = 1;
    public int surfaceHeight = 1;
    public int surfaceX = 0;
    public int surfaceY = 0;
    public boolean cameraBusy = false;
    public boolean pendingFlag = false;
    public boolean canOverlayRequested;
    public BroadcastReceiver timeSetReceiver;
    public BroadcastReceiver broadcastNativeReceiver;
    public BroadcastReceiver bootReceiver;
    /**
     * This and the other final receivers must each be assigned exactly once during construction
     * and cannot be replaced afterwards, unlike non-final ones such as timeSetReceiver or
     * bootReceiver.
     */
    public final BroadcastReceiver mapdForegroundReceiver;
    public final MOSEventHandler mosEventHandler;
    public final AccessoryEventsReceiver accessoryEventsReceiver;
    public final BTRSMKeyReceiver btRsmKeyReceiver;
    public final BroadcastReceiver networkReceiver;
    public final BroadcastReceiver dozeModeReceiver;
    public final BroadcastReceiver batteryReceiver;
    /**
     * Starts false; with hardkeyReceiverRegistered it is a separate flag from the receiver
     * objects, so registration state is tracked apart from whether a receiver exists.
     */
    public boolean deviceHardkeyReceiverRegistered;
    public final BroadcastReceiver audioReceiver;
    public final BroadcastReceiver appUiReadyReceiver;
    public final BroadcastReceiver btAccessoryReceiver;
    public boolean drxSupported;
    public final Handler eventHandler;
    public boolean drxPending;
    public boolean active;
    /**
     * An int counter starting at 0 that nothing here bounds or resets.
     */
    public int engMenuTapCount;
    public boolean callActive;
    public boolean videoCallActive;
    public final BroadcastReceiver appStopReceiver;
    public final BroadcastReceiver alertReceiver;
    public boolean hardkeyReceiverRegistered;
    public final BroadcastReceiver hardkeyReceiver;
    public final BroadcastReceiver devicePttReceiver;
    public final BroadcastReceiver endKeyReceiver;
    public final BroadcastReceiver externalFunc1Receiver;
    public BroadcastReceiver bluetoothStateReceiver;
    /**
     * Final like the receivers, so the same connection object is kept for the instance's lifetime.
     */
    public final ServiceConnection serviceConnection;
    public String statusText;
    public int selectedPosition;
    public Uri avatarUri;
    public Uri imageUri;
    public String snapshotFileName;
    public BroadcastReceiver configChangeReceiver;

}

/*
 * Holds the shared state of a call window: process-wide static references and settings, and
 * per-instance flags, counters, view references, handlers and broadcast receivers for keys,
 * Bluetooth, alerts and system events. Every field is public, so any code holding an instance,
 * or the class for the statics, reads and writes this state directly.
 */
/*
 * Holds app-wide call and startup state: a lazily created singleton, a static context and tag,
 * native library loading with a fallback loader, creation of a temporary pictures directory,
 * reflective probes for ending cellular calls, and a task that re-attaches the video window. The
 * static helpers read appContext, so it must be assigned before the deepLoad fallback,
 * checkGsmEndCallSupport or endCellularCall run. The instance fields hold receivers, surfaces and
 * reflection handles that other code assigns, and ClearSurfaceTask reads clearSurface and
 * localSurface from its enclosing instance. Several methods hand work to other threads and report
 * failures only through Logger2.
 */
/*
 * Runs once-per-process startup and teardown for the app. initializeApp reads the device model, OS
 * level and stored secure preferences to set static FeatureFlags and GlobalSettingsAgent values.
 * It then starts the app singletons, loads native libraries and probes system shared libraries for
 * wakeup/DRX classes, recording the result in instaDrxSupported and serviceClass. killAppService
 * and exitApp reverse this: they post offline presence, stop and unbind the service, release audio
 * and other resources, and in no-service mode end the process. appContext and application must be
 * assigned before initializeApp, because both are dereferenced at its start.
 */
/*
 * Runs the app's launch, call-alert and video-window handling from one object reached through
 * getInstance. At launch it starts and binds the PTT service. It then either waits for a
 * network-up broadcast or hands off to UIController.callAppInit. Alert handling removes entries
 * from AlertQueue one at a time: it shows the next alert when any remain, and otherwise clears
 * notifications, window flags and foreground state. Video display picks a view and its hidden
 * layout by window mode and sizes them from geometry read from ApiManager, while permission requests
 * reuse their request codes to pick the follow-up action once the permission is granted.
 */
/*
 * Connects Android lifecycle and hardware-key events to the push-to-talk call stack.
 * codeOfOnCreate must run first, because it stores PocApplication.appContext and sets
 * GlobalSettingsAgent.appInitialized, and later methods depend on both. taskOnResume refreshes the lock
 * state, dismisses a pending lock-screen alert, starts the Bluetooth server, and ends by calling
 * handleVideoCallOnResume. handlePttKeyEvent turns PTT key presses into one-row JSON arrays and
 * passes them to the user service handler's onPttKeyDown and onPttKeyUp. Video surfaces are
 * swapped off the UI thread by ClearSurfaceTask, while window-flag changes are posted onto the UI
 * thread.
 */
/*
 * Manages the call screen's lifecycle and its video surfaces: resume handling, system receivers,
 * snapshot entries in the media store and hiding or restoring the preview views. On resume,
 * onResume2 reads the side-key slot actions from preferences, sets the landing page and hands the
 * actions to the call policy. It then may launch the authorization screen and return early, or go
 * on to process deferred events, unregister the hard-key receiver, resume sync, settle repeating
 * alerts and schedule a refresh. The hide methods shrink the surfaces to 1x1 pixels instead of
 * removing them, and restore them from the stored surface geometry. Shared state sits in public
 * fields and in static settings classes, such as GlobalSettingsAgent and BuildFlags, that the other
 * methods read and write.
 */
/*
 * Builds and tears down the app's call-window plumbing: it stores the application context, places
 * hidden 1x1 video containers with SurfaceView or TextureView children over the web view, shows a
 * video status banner, and on destroy unregisters the many broadcast receivers it holds. View work
 * is wrapped in Runnables handed to BackgroundExecutor.runOnUiThread, while the web view itself is fetched
 * on the calling thread. Optional platform classes (the PTT key manager and whatever class is
 * stored in imsClass) are reached by reflection, so their absence is logged rather than fatal.
 * initialize sets the static appContext that instantiateReflectedObject and registerPttKeyIntent
 * read, so it must run before them. removeSurfaceViews undoes what createSurfaceViews or
 * createTextureViews built.
 */
/*
 * Adjusts the shared static feature flags at start-up and manages the hidden video surfaces and
 * other call-window views. applyAppInitFlags merges server-provided porting data, local porting
 * and root checks, platform rules and stored engineering preferences into FeatureFlags, then
 * starts dependent services. The video methods create 1x1 placeholder surfaces inside
 * hiddenLayoutA and hiddenLayoutB. They scale a frame layout by screen density, and tear views
 * down and rebuild them on BackgroundExecutor. removeSurfaceView hides the surfaces first,
 * then removeVideoViews detaches them and calls createVideoView, so fresh placeholders always
 * follow a removal. Other members launch an image-crop activity, load a sub-display manager by
 * reflection into the static flipStateClass and lockObject, and delete files or MediaStore images.
 */
/*
 * Groups app-level helpers for a push-to-talk client. It checks runtime permissions, asks the IMS
 * layer for host routes through reflection, and removes the app's account. It also prompts about
 * battery optimization, clears cache and WebView folders, and restores a DRX setting. Finally, it
 * launches an image crop activity. Much of the state is static, either through appContext and the
 * DRX fields here or through PocApplication.context, and UI-facing steps assume ApiAgent has a
 * current activity. Long or blocking work goes to BackgroundExecutor or a new thread, and results
 * return through activity request codes 4, 5 and 6.
 */
/*
 * Sizes and places the video surfaces of a call, and also holds startup, feature-logging and
 * device-check helpers. Each resize method stores the requested origin and size in shared fields
 * and copies them to ApiManager. It then picks a surface from the transmission status: a receive
 * status uses localSurface in hiddenLayoutA, and a transmit status uses clearSurface or
 * textureView in hiddenLayoutB. layoutSurfaceView does the sizing in a task posted to
 * BackgroundExecutor, and that task reads callActive and surfaceY when it runs, so those fields
 * must be set before it is scheduled. ClearSurfaceTask hands surfaces to the video path from an
 * AsyncTask.
 */
/*
 * Handles housekeeping for the call screen. It fits a video SurfaceView to the screen, closes the
 * camera and gallery screens, schedules a self-restart through AlarmManager, imports picked images
 * and sends floor-acquire requests. DRX control goes through a class loaded by reflection into
 * serviceClass, and falls back to a device-specific helper when that class is absent; setDrxMode2
 * calls getDefaultDrxValue2 when it is given no usable cycle. Most work goes through shared
 * singletons: ApiAgent for the current activity, UIController for handlers, VideoCallHandler for
 * stream size and GlobalSettingsAgent for flags. UI changes are posted through BackgroundExecutor.runOnUiThread,
 * and the static DRX fields keep the last cycle set, shared by every instance.
 */
/*
 * Manages a video call window: it turns horizontal swipes on a preview surface or camera texture
 * into a delayed mode change, and reads the IMS local address through reflection. It keeps the
 * activity screen on, builds a hidden status label, and points VideoCallHandler back at the
 * preview surface when a call resumes. Both touch listeners share downX/downY and the last move
 * coordinates in retryCount and callState, then pass their result through the index field to
 * setMode on the main looper. Window work is posted through BackgroundExecutor, and the activity
 * is looked up from ApiAgent again when the posted code runs. Force3GUpTimer polls
 * AppVersionInfo and calls triggerStop once a valid network is seen or the countdown ends.
 */
/*
 * Collects Android-side helpers for a voice client with floor control: runtime permission
 * requests, camera, gallery and crop intents, temporary image cleanup, a cached WebView user
 * agent, XML client configuration parsing, clearing a video surface with GLES, and turning headset
 * key broadcasts into floor acquire and release calls. Most methods look up the current activity
 * through ApiAgent.getOrCreateInstance() on every call and do nothing when it is null, so they can
 * run before an activity exists. Public fields carry state between calls: one method fills
 * imageUri, avatarUri, pendingMessage or keyguardManager and a later call reads it. The numbers 1,
 * 2, 7 and 8 passed as request codes let the activity callbacks tell the results apart.
 */
// Handles app start-up flags, call video surfaces, sub-LCD loading and image clean-up.
// This file is an excerpt of the CallWindowController class. It covers how the video surfaces
// are sized, positioned and laid out, plus feature logging and startup helpers.
package obfuscated;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.android.internal.telephony.ITelephony;
import com.fenmezo.PTTApplicationService;
import com.fenmezo.PocApplication;
import com.fenmezo.PttCallService;
import com.fenmezo.ble.BLEConnStateReceiver;
import com.fenmezo.jni.JNIBridge;
import com.fenmezo.kap.accessory.AccessoryEventsReceiver;
import com.fenmezo.kap.accessory.BtDeviceConnectionStateReceiver;
import com.fenmezo.mcvideo.AutoFitTextureView;
import com.fenmezo.mcvideo.KodCamera2;
import com.fenmezo.platform.LcmsDeviceSpecificConfiguration;
import com.fenmezo.platform.MotoLexPTTDevices;
import com.kn.jni.KN_APP_STATE;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.pelvatix.pushtotalkplus.OIDCViewController;
import com.pelvatix.pushtotalkplus.StartupActivity;
import com.pelvatix.pushtotalkplus.receivers.AlertRepeateReceiver;
import com.pelvatix.pushtotalkplus.receivers.AppRestartAlarmReceivcer;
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
import com.pelvatix.pushtotalkplus.receivers.UserSwitchReceiver;
import com.telralor.bluetooth.MOSEventHandler;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.annotation.ReportsCrashes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CallWindowController implements AlertQueue.AlertListener {
    /**
     * No initializer, so it stays null until assigned; being static, one value is shared by every
     * caller in the process.
     */
    public static CallWindowController instance;
    /**
     * Must be set before initializeApp: the logger, preferences and every singleton init read it.
     */
    /**
     * Static context read by getFilesDirPath; it must be assigned before that method runs, since
     * it is dereferenced there without a null check.
     */
    /**
     * Static, so every instance shares one context and the latest initialize call overwrites it
     * for all of them.
     */
    /**
     * Passed as the only constructor argument in loadSubLcdManager, so it must be assigned before
     * that method runs.
     */
    /**
     * Shared application context used by deleteCacheAndWebViewData and checkDrxLibClass; it must
     * be set before either runs.
     */
    /**
     * Static context passed to the DRX class's Context constructor when its no-argument
     * constructor cannot be used; if it is null, that constructor receives null.
     */
    public static Context appContext;
    /**
     * Created in initializeApp on appContext's main looper, so it is null before startup.
     */
    public static Handler mainHandler;
    public static String appTag = "com.fenmezo.AppInitMgr";
    /**
     * When the DRX mode was last set, as a System.currentTimeMillis value; 0 means unset and makes
     * resetDrxToActualValue do nothing.
     */
    /**
     * Wall-clock milliseconds of the last successful DRX change on isE6810OrE6910Device devices,
     * or 0 after a failed one; only setDrxMode2 writes it here.
     */
    public static long drxSetTime;
    /**
     * Like currentDrxCycle and drxSetTime, this starts at zero and is shared by all instances
     * rather than stored per instance.
     */
    /**
     * Requested DRX duration in minutes, matching the minute arithmetic in resetDrxToActualValue;
     * 0 means unset.
     */
    /**
     * Cycle and duration from the last successful changeDRX call, after setDrxMode2 has replaced
     * non-positive inputs; both reset to 0 on failure.
     */
    public static int currentDrxDuration;
    /**
     * DRX cycle last applied; resetDrxToActualValue re-applies it only when it is positive.
     */
    public static int currentDrxCycle;
    public String callInfo;
    /**
     * Holds the class chosen and loaded by loadSubLcdManager; it stays set even when the later
     * constructor call fails.
     */
    public static Class<?> flipStateClass;
    /**
     * Non-final and uninitialized, so it is null until assigned, and a synchronized block on it
     * before then throws NullPointerException.
     */
    /**
     * Instance built by loadSubLcdManager; it keeps its previous value whenever any step of that
     * load fails.
     */
    public static Object lockObject;
	/**
	 * Shared by all instances and created on first use from the application context, so appContext
	 * must already be set when it is first needed.
	 */
    /**
     * Fetched lazily on the first onAppPause that finds an activity, then reused on later pauses.
     */
    /**
     * Obtained lazily on the first handleMediaButtonEvent call and then reused by all instances,
     * because the field is static.
     */
    public static KeyguardManager keyguardManager;
    /**
     * Starts true and is static, so changing it affects every instance at once.
     */
    /**
     * Static, so it is shared by all instances; onDestroy puts it back to true.
     */
    public static boolean enabled = true;
    /**
     * Both names also appear in nativeLibraryNames in the same relative order; the final keyword
     * fixes only the array reference, so its elements can still be changed.
     */
	/**
	 * Used instead of nativeLibraryNames when FeatureFlags.loadAllNativeLibraries is false, so only
	 * these two libraries are loaded in that mode.
	 */
    /**
     * Passed to loadNativeLibraries in single-APK builds when CBL is disabled, in the order
     * listed; it is a subset of nativeLibraryNames.
     */
	/**
	 * Holds two of the names that are also in nativeLibraryNames, in the same relative order.
	 */
    public static final String[] coreLibraryNames = {"wolfssl", "cdeAndroidPort"};
    /**
     * Six names in a fixed order, with wolfssl before wolfssljni and sqlcipher before
     * cbljavasqlcipher.
     */
    /**
     * Full native library list, used instead of coreLibraryNames when FeatureFlags.isCblEnabled is
     * true; order is kept as written.
     */
    public static final String[] nativeLibraryNames = {"wolfssl", "wolfssljni", "cdeAndroidPort", "sqlcipher", "cbljavakey",
            "cbljavasqlcipher"};
    /**
     * Permission request intent built in registerUsbEventReceiver; its broadcast comes back to
     * networkReceiver through the permission action filter.
     */
    public PendingIntent pendingIntent;
    /**
     * createSurfaceViews attaches the containers here instead of the web view only when this is
     * non-null and BuildFlags.USE_PARENT_LAYOUT is set; createTextureViews ignores it.
     */
    public FrameLayout parentLayout;
    /**
     * Set by openCameraApp on API 26 and above to the MediaStore row the camera writes into.
     */
    public Uri mediaStoreUri;
    // Device support flags
    
    public int androidSdkVersion;
    /**
     * Set by createSnapshotUri when called for the last snapshot; callInfo receives the timestamp
     * otherwise.
     */
    public String lastSnapshotTime;
    /**
     * Despite its name, retryCount holds the raw X of the latest ACTION_MOVE in both touch
     * listeners, and ACTION_UP compares it with downX to pick the swipe direction.
     */
    public int retryCount;
    /**
     * Two 1x1 containers that the hide methods park at x=0 and x=1 so they do not overlap each
     * other.
     */
    /**
     * 1x1 black containers for the video views, with A at x=0 and B at x=2 so they never overlap;
     * each create call replaces both with new instances.
     */
    /**
     * Container for localSurface; createVideoView adds to it, so it must be assigned before that
     * call.
     */
    public FrameLayout hiddenLayoutA;
    /**
     * Container for either clearSurface or textureView, depending on FeatureFlags.useSurfaceView.
     */
    public FrameLayout hiddenLayoutB;
    /**
     * Set when Task_On_Create3 runs, cleared through setTaskOnCreateCalled.
     */
    public boolean isTaskOnCreateCalled;
    /**
     * Needed for crash reporting setup, which reads the ReportsCrashes annotation from this
     * object's class.
     */
    public Application application;
    /**
     * Set<Integer> and idList below both hold integer ids; activeIds has no initializer and idList
     * starts as null, so each is null until assigned.
     */
    /**
     * Null until initializeApp replaces it with a new empty set each time it runs.
     */
    public Set<Integer> activeIds;
    public SelectedIndexIntentReceiver selectedIndexReceiver;
    /**
     * Runs the delayed refresh posted at the end of onResume2.
     */
    // Handlers
    
    public final Handler uiHandler;
	/**
	 * Quit by releaseResources, but only on its power-saving branch.
	 */
    public HandlerThread handlerThread;
    public UsbManager usbManager;
    public RotaryKnobEventReceiver rotaryKnobReceiver;
    public boolean initialized = false;
    /**
     * Paired with imsInstance; both start null, so code using them must handle the unset case.
     */
    /**
     * Set only in the capability-3 library scan, and only after the DRX class from the same
     * library loaded without error.
     */
    /**
     * Must be set before instantiateReflectedObject is called; while it is null that method does
     * nothing.
     */
 	/**
 	 * removeRoutes does nothing unless both this and imsInstance are non-null.
 	 */
    /**
     * Reflected IMS class and its instance; requestRouteToHost needs both to be non-null before it
     * can look up and call its method.
     */
    /**
     * Returned by getImsClass, which only logs when this is null.
     */
    public Class<?> imsClass = null;
    /**
     * Reused for two roles: in the multi-APK branch it receives the stub utility object, and the
     * later capability-3 path calls instantiateReflectedObject.
     */
    /**
     * Filled by instantiateReflectedObject through imsClass's (Context) constructor; it keeps its
     * previous value when construction fails.
     */
    public Object imsInstance = null;
    /**
     * Held for callers of getWebView; codeOfOnCreate creates it unless the UI is skipped.
     */
    public WebView webView = null;
    // State
    
    public boolean appRunning = false;
    /**
     * Returned by getStartTime; no method in this class writes it, so it stays 0 unless other code
     * sets it.
     */
    public long lastEventTime = 0L;
    public Object handle = null;
    /**
     * Written only through setOrientationFixed.
     */
 	
 	
	/**
	 * Set to false by onAppPause.
	 */
    public boolean appForeground = false;
    /**
     * Class used for wakeup/DRX calls; filled either from the capability-3 scan or from one of the
     * extension libraries, but the extension scan only assigns it when capability 3 is absent.
     */
    // DRX library class, loaded by reflection
    
    public Class<?> serviceClass = null;
    /**
     * Both this flag and connected are set to true unconditionally at the end of doInit2.
     */
    public boolean dataConnectionReady = false;
    /**
     * Holds the DRX class until checkDrxLibClass accepts it; on acceptance the class moves to
     * serviceClass and this is nulled, otherwise it stays set.
     */
    /**
     * Class whose no-arg constructor and changeDRX(int) method changeDrxMode uses by reflection;
     * while null, changeDrxMode returns false.
     */
    public Class<?> secondaryClass = null;
    // Handlers and state
    
    /**
     * When false, restoreState runs doInit2 before initOnLaunch.
     */
    public boolean connected = false;
    //Emergency alert broadcast
    
    public EmergencyAlertBCReceiver emergencyAlertReceiver = null;
    public RingerModeReceiver ringerModeReceiver = null;
    public EmergencyAlertClearBCReceiver emergencyAlertClearReceiver = null;
    public SMKeyIntentReceiver smKeyReceiver = null;
    public PttKeyIntentReceiver pttKeyReceiver = null;
    public PseudoPowerOffReceiver pseudoPowerOffReceiver = null;
    public BluetoothHeadsetStateReceiver bluetoothHeadsetReceiver = null;
    // Accessory / bluetooth
    
    public BtDeviceConnectionStateReceiver btConnectionReceiver = null;
    public BLEConnStateReceiver bleConnStateReceiver = null;
    /**
     * Key codes whose release is forwarded to the session store; while null, no release is
     * forwarded.
     */
    public List<Integer> idList = null;
    /**
     * Surface handed to VideoCallHandler by setSurfaceWindow; null until assigned elsewhere.
     */
    /**
     * Video window used for every mode except preview in both show methods, always paired with
     * hiddenLayoutA.
     */
    /**
     * localSurface lives in hiddenLayoutA and clearSurface in hiddenLayoutB;
     * removeSurfaceViews detaches both and nulls them.
     */
 	/**
 	 * Created on every createVideoView call, whatever the value of useSurfaceView.
 	 */
    /**
     * Receive surface; both resize methods and the refresh method use it when the status is
     * RX_INIT or RX_STARTED.
     */
    public SurfaceView localSurface = null;
    /**
     * Returned as-is by getPreviewSurfaceView, so callers must handle null.
     */
    /**
     * Preview window for showSurfaceView, paired with hiddenLayoutB.
     */
 	/**
 	 * Created only when FeatureFlags.useSurfaceView is false; otherwise textureView is built
 	 * instead.
 	 */
    /**
     * Transmit surface used when texture views are not supported; ClearSurfaceTask also hands its
     * Surface to applySurface in that case.
     */
    /**
     * Its holder supplies the Surface that clearSurfaces blanks; if it is still null, the
     * resulting exception is caught and logged there.
     */
    public SurfaceView clearSurface = null;
    /**
     * Preview window for showSurfaceTextureView; when texture touch is enabled its touch listener
     * is set again on each preview show.
     */
    /**
     * Set only by createTextureViews, which puts it inside hiddenLayoutB where createSurfaceViews
     * would put clearSurface.
     */
    /**
     * Transmit view used by the layout-based paths when FeatureFlags.textureViewSupported is set.
     */
    public AutoFitTextureView textureView = null;
    /**
     * Cache for the WebView user agent string; null means getUserAgent has not computed it yet.
     */
    public String pendingMessage = null;
    /**
     * Built lazily by the first showOverlayText call that finds an activity, then reused by
     * every later call.
     */
    /**
     * Created and attached, but left hidden, by addDebugView; it stays null until that posted
     * runnable has run with a live activity.
     */
    public TextView statusTextView = null;
    /**
     * Keeps the timer made by startPauseResumeTimer so that the timer's own onTick can cancel it.
     */
 	/**
 	 * Cancelled in onAppPause when present.
 	 */
    public CountDownTimer countDownTimer = null;
    /**
     * Separate from the active field further down; the two flags are not tied together here.
     */
    /**
     * Set by every ACTION_DOWN in handleNonTouchKeyEvent and cleared after a release is forwarded,
     * so a release is forwarded only after a press was seen.
     */
    public boolean isActive = false;
    /**
     * Swipe result shared with the posted runnable: -1 while a touch is in progress, then 0 or 1
     * after ACTION_UP.
     */
    public int index = 0;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN, truncated to int.
     */
    public int downX = 0;
    /**
     * downY, retryCount, downX, index and callState are all reset to zero each time either
     * create method builds the video views.
     */
    public int downY = 0;
    /**
     * Width and height start at 1, unlike surfaceX and surfaceY, which start at 0, so a division
     * by either size before it is updated sees 1 rather than zero.
     */
    // Video window position and size, refreshed before each show.
    
    /**
     * Size and offset handed to each new video view; both create methods reset them to 1x1 at
     * (0,0) before building, so earlier values never carry over.
     */
 	/**
 	 * Together with the next three fields, reset to a 1x1 view at 0,0 each time createVideoView
 	 * runs.
 	 */
    /**
     * Last width and height given to a resize method, in units that layoutSurfaceView multiplies
     * by display density; they start at 1 and are reused unchanged by
     * refreshSurfaceViewOnResolutionChange.
     */
    public int surfaceWidth = 1;
    /**
     * Like surfaceWidth it starts at 1 rather than 0, so a size read before the first show is
     * never zero.
     */
    // Layout
    
    public int surfaceHeight = 1;
    /**
     * Left edge of the video window, read from ApiManager.getPtxAudioIdle on each show.
     */
    /**
     * The last known placement of the video surface, which the hide methods pass back to the
     * resize call when restoring; until set, the size defaults to 1x1, so a restore before any
     * real layout leaves the view at 1x1.
     */
    /**
     * Last origin given to a resize method; surfaceY is read again inside layoutSurfaceView to
     * offset the vertical centering.
     */
    public int surfaceX = 0;
    /**
     * Top edge, read from ApiManager.getPtxMode on each show.
     */
    /**
     * Top offset in dp; fitSurfaceToScreen multiplies it by display density when it centers the
     * landscape container vertically.
     */
    public int surfaceY = 0;
    // Camera/gallery members
    
    public boolean cameraBusy = false;
    /**
     * Becomes true only when the system API library's DRX class exists but checkDrxLibClass
     * rejects it. In that case the class stays in secondaryClass instead of moving to
     * serviceClass.
     */
    public boolean pendingFlag = false;
    /**
     * Read back by isOverlayRequested; set through setCanOverlayRequested.
     */
    public boolean canOverlayRequested;
    public BroadcastReceiver timeSetReceiver;
    public BroadcastReceiver broadcastNativeReceiver;
    /**
     * Registered in initOnLaunch for the first-time network-up action when the app starts with no
     * network.
     */
    public final BroadcastReceiver bootReceiver;
    /**
     * The final receivers must each be assigned exactly once during construction and cannot be
     * replaced afterwards, unlike non-final ones such as timeSetReceiver.
     */
    public BroadcastReceiver mapdForegroundReceiver;
    public final MOSEventHandler mosEventHandler;
    public final AccessoryEventsReceiver accessoryEventsReceiver;
    public final BTRSMKeyReceiver btRsmKeyReceiver;
    public final BroadcastReceiver networkReceiver;
    public final BroadcastReceiver dozeModeReceiver;
	/**
	 * Unregistered in releaseResources when power saving was in use.
	 */
    public final BroadcastReceiver batteryReceiver;
    /**
     * Starts false; with hardkeyReceiverRegistered it is a separate flag from the receiver
     * objects, so registration state is tracked apart from whether a receiver exists.
     */
	/**
	 * Guards registerDeviceHardkeyReceiver so the PTT-down receiver is registered at most once;
	 * onResume2 clears it when it unregisters that receiver.
	 */
    /**
     * Guards the unregister call in onResume2 so the hard-key receiver is not unregistered twice;
     * cleared before the unregister call.
     */
    public boolean deviceHardkeyReceiverRegistered;
    public final BroadcastReceiver audioReceiver;
    public final BroadcastReceiver appUiReadyReceiver;
    public final BroadcastReceiver btAccessoryReceiver;
    public boolean drxSupported;
    public Handler eventHandler;
    /**
     * Written by setAlertDialogShown: true while an alert dialog is showing, false once the last
     * queued alert is dismissed.
     */
	/**
	 * Read by taskOnResume: when true and the other conditions hold, the lock-screen window flags
	 * are cleared and the alert is dismissed.
	 */
    public boolean drxPending;
    /**
     * Written only through setInForeground in the code here.
     */
    public boolean active;
    /**
     * An int counter starting at 0 that nothing here bounds or resets.
     */
    // fields related to engineering options (menu)
    
    public int engMenuTapCount;
    /**
     * True whenever the stored x origin is non-zero; it lets layoutSurfaceView take the
     * cover-scaling path even in landscape.
     */
    // State flags
    
    public boolean callActive;
    public boolean videoCallActive;
	/**
	 * Registered only on the rooted-device path of codeOfOnCreate.
	 */
    public final BroadcastReceiver appStopReceiver;
    public final BroadcastReceiver alertReceiver;
    public boolean hardkeyReceiverRegistered;
    /**
     * Unregistered in onResume2 only while deviceHardkeyReceiverRegistered is true, so that flag
     * must be set wherever this receiver gets registered.
     */
    public final BroadcastReceiver hardkeyReceiver;
	/**
	 * Registered for the device PTT-down broadcast by registerDeviceHardkeyReceiver.
	 */
    public final BroadcastReceiver devicePttReceiver;
    public final BroadcastReceiver endKeyReceiver;
    public final BroadcastReceiver externalFunc1Receiver;
    public final BroadcastReceiver bluetoothStateReceiver;
    /**
     * Final like the receivers, so the same connection object is kept for the instance's lifetime.
     */
    /**
     * Unbound in killAppService only when the instance reports it is started. Unbinding a
     * connection that was never bound throws IllegalArgumentException.
     */
    /**
     * Passed to bindService in startAndBindPttService, so it receives the PTT service's connect
     * and disconnect callbacks.
     */
    public final ServiceConnection serviceConnection;
    /**
     * Holds the string form of the last URI built by getTempAvatarUri and is what
     * getAvatarUriString returns.
     */
    /**
     * Reset to an empty string by clearTempAvatarImage, but only when a temporary avatar file was
     * actually deleted.
     */
    public String statusText;
    public int selectedPosition;
    /**
     * Destination of the cropped avatar, created in handleCameraResult just before cropImage2
     * runs.
     */
    public Uri avatarUri;
    /**
     * Output location for the full-size camera capture, set by openCameraForCrop before the camera
     * activity starts, so the result handler can find the captured file.
     */
    public Uri imageUri;
    public String snapshotFileName;
    public final BroadcastReceiver configChangeReceiver;
    public PendingIntent usbPermissionIntent;
    public FrameLayout containerLayout;
    public int mode;
    public String savedText;
    public Set<Integer> idSet;
    public Handler backgroundHandler;
    public HandlerThread backgroundThread;
    public Object cachedObject = null;
    public boolean isRegistered = false;
    /**
     * Stamped with the wall-clock time on every resume that reaches past the authorization launch.
     */
    public long lastTimeMs = 0L;
    public boolean ready = false;
    public int callMode = 0;
    public final BroadcastReceiver bootReceiver2;
    /**
     * One tag is shared by every log line in this class, including the ones from the inner task.
     */
    public static final String TAG = "com.fenmezo.AppInitMgr";
    public Object iTelephonyInstance = null;
    public boolean mQueryPttOrSwitchSupported = false;
    public long mTimeStamp = 0L;
    public Object nGroupContainer = null;
    public boolean mQueryPrivateOrSwitchSupported2 = false;
    public Class<?> mGroupContainerCls = null;
    public boolean mPrivateKeySupported = false;
    public Class<?> mPrivateKeyMgrCls = null;
    public boolean mPttKeySupported = false;
    public String nPendingAcceptEvent = null;
    public int state = 1;
    public BroadcastReceiver stateReceiver;
    /**
     * Single tag shared by every log call in this class, so one filter catches the whole startup
     * and shutdown sequence.
     */
    private static final String LOG_TAG = "com.fenmezo.AppInitMgr";
    /**
     * True when the first extension library name in the second library scan is present; it later
     * gates registerExtensions.
     */
    public boolean callActive2 = false;
    /**
     * Written by several steps of initializeApp in order: library scans, the model-specific
     * initDrx call, forced true on two test models, and finally forced false when DRX is not
     * allowed. The last write wins.
     */
    /**
     * Together with the isInstaDrxEnabled setting, this gates every DRX call; when it is false,
     * setDrxMode2 returns false and getDefaultDrxValue2 returns 0 without touching serviceClass.
     */
    public boolean instaDrxSupported = false;
    public BroadcastReceiver statusReceiver;
    public BroadcastReceiver eventReceiver;
    public BroadcastReceiver updateReceiver;
    public BroadcastReceiver actionReceiver;
    /**
     * Holds the version name of the screen reader package read near the end of initializeApp, or a
     * fixed default when the package lookup fails.
     */
    public static String pendingMessage2;
    public int callState;
    public static String pttKeyUsed;
    public int counter = 0;
    public boolean isAppInit;
    public static long lastTimeMillis;
    public static String lastStatusMessage;
    public static Class<?> mainActivityClass;
    /**
     * Created together with handlerThread in registerReqRespReceiver and used as the delivery
     * thread for batteryReceiver; null until that method passes its feature checks.
     */
    public Handler handler;
    public BroadcastReceiver screenStateReceiver;
    public boolean resumePending;
    public boolean usbConnected = false;
    public boolean overlayShown = false;
    public int callCount = 0;
    public Object mWifiManager = null;
    public boolean mIsConnectToDefaultWPS = false;
    public Class<?> mWifiManagerClass = null;
    public boolean mInCallCid2 = false;
    public Class<?> mVmrcClass = null;
    public String mImeiAddr;
    public BroadcastReceiver mAlarmReceiver;
    public static String defaultLabel;
    public Object managerInstance = null;
    public boolean managerLoaded = false;
    public Class<?> managerClass = null;
    public boolean extensionLoaded = false;
    public Class<?> extensionClass = null;
    public boolean videoViewsVisible = false;
 	/**
 	 * Cleared by removeSurfaceView before the views are hidden.
 	 */
    public boolean surfaceViewShown = false;
    public String lastStatusText;
    // Video / media paths
    
    public String pendingVideoPath;
    public String pendingImagePath;
    public boolean screenLocked;
    public boolean surfaceVisible;
    public int cameraMode = 1;
    public BroadcastReceiver broadcastReceiver;


    public CallWindowController() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    Logger2.log("com.fenmezo.AppInitMgr", "Intent is null..!");
                    return;
                }
                Logger2.log("com.fenmezo.AppInitMgr", "intent.getAction:=== " + intent.getAction());
                if (intent.getAction().equals("android.intent.action.APPLICATION_RESTRICTIONS_CHANGED")) {
                    JSONArray restrictions = MdmRestrictionsReader.getRestrictions(CallWindowController.appContext);
                    Logger2.log("com.fenmezo.AppInitMgr", "restrictionsReceiver " + restrictions);
                    UIController.getInstance().getAppEventHandler().onRestrictionsChanged(restrictions);
                }
            }
        };
        canOverlayRequested = false;
        appUiReadyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger2.logTrace(Logger2.TRACE_CLASS, Logger2.TRACE_METHOD, Logger2.TRACE_LINE, "CALLED mAppUIReadyListener");
                Logger2.log("com.fenmezo.AppInitMgr", "--------------- mAppUIReadyListener called, action = " + action);
                if (action.equals("com.pelvatix.pushtotalkplus.action.app_staarted_in_background")) {
                    GlobalSettingsAgent.IS_STARTED_IN_BACKGROUND = true;
                    Logger2.log("com.fenmezo.AppInitMgr", "mAppUIReadyListener is Locked" + ActivityTracker.getInstance().isScreenLocked());
                    Logger2.log("com.fenmezo.AppInitMgr", "mAppUIReadyListener isPocAppOnForeground() " + ApiAgent.getInstance().isPocAppOnForeground2());
                    UIController.getInstance().getCallEventHandler().updateScreenState(ApiAgent.getInstance().isPocAppOnForeground2(), ActivityTracker.getInstance().isScreenLocked());
                    boolean motoLexConnected = false;
                    if (DeviceSpecificConfiguration.isLexL11Device()) {
                        motoLexConnected = MotoLexPTTDevices.getInstance().isRadioActive2();
                    }
                    boolean uiLoaded = UIController.getInstance().isUiLoaded();
                    if (motoLexConnected) {
                        UIController.getInstance().getCallEventHandler().refreshCallScreen();
                    } else if (uiLoaded) {
                        UIController.getInstance().getAppEventHandler().showMainScreen();
                    } else {
                        CallWindowController.this.launchStartupActivity();
                    }
                }
            }
        };
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.log("com.fenmezo.AppInitMgr", "USB Receiver: received intent");
                String action = intent.getAction();
                if (action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                    UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                    if (usbDevice == null) {
                        Logger2.logVerbose("com.fenmezo.AppInitMgr", "USB Receiver: device is null");
                        return;
                    }
                    Logger2.log("com.fenmezo.AppInitMgr", "USB Receiver: device attached:VID " + usbDevice.getVendorId() + "\nPID:" + usbDevice.getProductId() + "\nICount:" + usbDevice.getInterfaceCount() + "\nPName:" + usbDevice.getProductName() + "\nManName:" + usbDevice.getManufacturerName() + "\nDeviceClass:" + usbDevice.getDeviceClass());
                    if (usbDevice.getDeviceClass() == 2) {
                        if (!CallWindowController.getUsbManager(CallWindowController.this).hasPermission(usbDevice)) {
                            Logger2.log("com.fenmezo.AppInitMgr", "No permission, requesting for one");
                            CallWindowController.getUsbManager(CallWindowController.this).requestPermission(usbDevice, CallWindowController.getPendingIntent(CallWindowController.this));
                        } else {
                            Logger2.log("com.fenmezo.AppInitMgr", "Has permission, requesting, checck if KAP capable");
                            UsbAccessoryServer.getInstance(context);
                            if (UsbAccessoryServer.isCdcDataDevice(usbDevice)) {
                                Logger2.log("com.fenmezo.AppInitMgr", "Found KAP capable, connect");
                                UsbAccessoryServer.getInstance(context).connectAccessory(CallWindowController.getUsbManager(CallWindowController.this), usbDevice);
                            }
                        }
                    } else {
                        UsbAccessoryServer.getInstance(context);
                        if (UsbAccessoryServer.isAudioDevice(usbDevice)) {
                            Logger2.log("com.fenmezo.AppInitMgr", "Found Audio capable");
                            AudioRoutingUtils.getInstance(context).enableUsbHeadset(true);
                        }
                    }
                } else if (action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                    UsbDevice usbDevice2 = (UsbDevice) intent.getParcelableExtra("device");
                    Logger2.log("com.fenmezo.AppInitMgr", "USB Receiver: device detached:VID " + usbDevice2.getVendorId() + "\nPID:" + usbDevice2.getProductId() + "\nICount:" + usbDevice2.getInterfaceCount() + "\nPName:" + usbDevice2.getProductName() + "\nManName:" + usbDevice2.getManufacturerName());
                    if (usbDevice2 != null) {
                        UsbAccessoryServer.getInstance(context);
                        if (UsbAccessoryServer.isCdcDataDevice(usbDevice2)) {
                            Logger2.log("com.fenmezo.AppInitMgr", "Found KAP capable, dis connect");
                            UsbAccessoryServer.getInstance(context).disconnectAccessory();
                            if (GlobalSettingsAgent.IS_CALL_ACTIVE && GlobalSettingsAgent.IS_FLOOR_ACQUIRED) {
                                Logger2.log("com.fenmezo.AppInitMgr", "call active and floor was acquired, releasing it on when rsm is disconneted");
                                CallWindowController.getInstance().releaseFloor(2);
                            } else {
                                Logger2.log("com.fenmezo.AppInitMgr", "no call active hence not doing anything");
                            }
                        }
                        UsbAccessoryServer.getInstance(context);
                        if (UsbAccessoryServer.isAudioDevice(usbDevice2)) {
                            Logger2.log("com.fenmezo.AppInitMgr", "Found Audio capable, disconnect");
                            if (GlobalSettingsAgent.IS_CALL_ACTIVE) {
                                AudioRoutingUtils.getInstance(context).setAudioMode(DeviceSpecificConfiguration.getDefaultAudioMode());
                            }
                            AudioRoutingUtils.getInstance(context).enableUsbHeadset(false);
                        }
                    }
                } else if (action.equals("com.android.example.USB_PERMISSION")) {
                    UsbDevice usbDevice3 = (UsbDevice) intent.getParcelableExtra("device");
                    if (intent.getBooleanExtra("permission", false)) {
                        if (usbDevice3 != null) {
                            Logger2.log("com.fenmezo.AppInitMgr", "USB Receiver: got permission for device");
                            Logger2.log("com.fenmezo.AppInitMgr", "VID " + usbDevice3.getVendorId() + "\nPID:" + usbDevice3.getProductId() + "\nICount:" + usbDevice3.getInterfaceCount() + "\nPName:" + usbDevice3.getProductName() + "\nManName:" + usbDevice3.getManufacturerName());
                            UsbAccessoryServer.getInstance(context);
                            if (UsbAccessoryServer.isCdcDataDevice(usbDevice3)) {
                                Logger2.log("com.fenmezo.AppInitMgr", "Found KAP capable, connect");
                                UsbAccessoryServer.getInstance(context).connectAccessory(CallWindowController.getUsbManager(CallWindowController.this), usbDevice3);
                            }
                        }
                    } else {
                        Logger2.log("com.fenmezo.AppInitMgr", "USB Receiver: permission denied for device " + usbDevice3);
                    }
                }
            }
        };
        dozeModeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.log("DozeModeReceiver", "-----DozemodeReceiver : OnReceive() --------" + intent.getAction());
                if (!intent.getAction().equals("android.os.action.DEVICE_IDLE_MODE_CHANGED")) {
                    return;
                }
                PowerManager powerManager = (PowerManager) context.getSystemService("power");
                boolean deviceIdleMode = powerManager.isDeviceIdleMode();
                Logger2.log("com.fenmezo.AppInitMgr", "-----isDeviceIdle :  --------" + deviceIdleMode);
                boolean ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(PocApplication.instance.getPackageName());
                Logger2.log("com.fenmezo.AppInitMgr", "-----isIgnoringBatteryOptimizations for  " + PocApplication.instance.getPackageName() + " :  --------" + ignoringBatteryOptimizations);
                boolean interactive = powerManager.isInteractive();
                Logger2.log("com.fenmezo.AppInitMgr", "-----isDeviceInteractive??---" + interactive);
                ApiAgent.getInstance().printMemoryInfo();
                if (deviceIdleMode) {
                    if (!ignoringBatteryOptimizations) {
                        if (ApiManager.getInstance().isLoggedIn()) {
                            Logger2.log("DozeModeReceiver", "-----Called Logout as app not whitelisted -----");
                            UIController.getInstance().getAppEventHandler().onLogout();
                            return;
                        }
                        return;
                    }
                    if (FeatureFlags.dozeHandlingEnabled && !AlarmScheduler.inDoze) {
                        AlarmScheduler.inDoze = true;
                        UIController.getInstance().onDozeEntered();
                        AlarmScheduler.getInstance().reschedule();
                        return;
                    }
                    return;
                }
                if (FeatureFlags.dozeHandlingEnabled && interactive) {
                    AlarmScheduler.inDoze = false;
                    UIController.getInstance().onDozeExited();
                    AlarmScheduler.getInstance().reschedule();
                }
            }
        };
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger2.log("com.fenmezo.AppInitMgr", "action =  " + action);
                if (action.equals("com.fenmezo.vzw.GET_PTT_PLUS_STATE")) {
                    if (!CallWindowController.getInstance().isFullClient() && CallWindowController.getInstance().isLiteClientInstalled() && GlobalSettingsAgent.getInstance().isInstaDrxLibraryPresent()) {
                        Logger2.log("com.fenmezo.AppInitMgr", "--------- Not required to send response to Lite client as InstaDRX library exist");
                        return;
                    }
                    int network = UiEventStateMachine.getInstance().getState();
                    NetworkBearer bearerType = null;
                    CdeInterface cdeInterface = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
                    if (cdeInterface != null) {
                        bearerType = cdeInterface.getScheduler();
                    }
                    Logger2.log("com.fenmezo.AppInitMgr", "------bearerType is -----" + bearerType);
                    Intent broadcastIntent = new Intent("com.fenmezo.vzw.ptt_plus_state");
                    if ((network == 2 || network == 5) && ApiAgent.getInstance().getNetworkType() == 13 && bearerType == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                        broadcastIntent.putExtra("com.fenmezo.vzw.ptt_state", true);
                        if (CallWindowController.getInstance().isFullClient()) {
                            ApiAgent.getInstance().onPttPlusStateQueried();
                        }
                    } else {
                        broadcastIntent.putExtra("com.fenmezo.vzw.ptt_state", false);
                    }
                    PocApplication.instance.sendBroadcast(broadcastIntent);
                    Logger2.log("com.fenmezo.AppInitMgr", "sendBroadcasted");
                }
            }
        };
        mosEventHandler = new MOSEventHandler();
        accessoryEventsReceiver = new AccessoryEventsReceiver();
        btRsmKeyReceiver = new BTRSMKeyReceiver();
        hardkeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                KeyguardManager keyguardManager = CallWindowController.getKeyguardManager();
                if (keyguardManager == null) {
                    Logger2.log("com.fenmezo.AppInitMgr", "----------------ManageKeyguard initialize---------------");
                    CallWindowController.setKeyguardManager((KeyguardManager) context.getSystemService("keyguard"));
                }
                if (action == null) {
                    return;
                }
                Logger2.log("com.fenmezo.AppInitMgr", "---------mHeadSetPTTPressedReceiver -----------" + action);
                Logger2.log("com.fenmezo.AppInitMgr", "--------- GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF -----------" + GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF);
                int historyCount = ((CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE)).getHistoryCount();
                if (FeatureFlags.pttOnLockScreenOnly && !CallWindowController.getKeyguardManager().inKeyguardRestrictedInputMode() && !CallWindowController.getInstance().isInCall() && GlobalSettingsAgent.CURRENT_ACTION == ActionType.ENUM_ACTION_NORMAL) {
                    return;
                }
                if (!ApiManager.getInstance().isCallActive() && !FeatureFlags.pttOnLockScreenOnly) {
                    if (historyCount == 0) {
                        Logger2.log("com.fenmezo.AppInitMgr", "---------mHeadSetPTTPressedReceiver -----------History is NULL");
                        return;
                    } else if (action.equals("com.pelvatix.pushtotalkplus.action.headset_down_key_pressed")) {
                        if (!ApiAgent.getInstance().isCallScreenShowing() && !GlobalSettingsAgent.IS_PTT_DISABLED && GlobalSettingsAgent.getInstance().getClientType() != ClientType.ENUM_INTER_OP_DONOR_RADIO && (CallWindowController.getKeyguardManager().inKeyguardRestrictedInputMode() || GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF)) {
                            if (CallWindowController.this.dataConnectionReady && !GlobalSettingsAgent.IS_FLOOR_ACQUIRED) {
                                Logger2.log("com.fenmezo.AppInitMgr", "-------mHeadSetPTTPressedReceiver acquireFloor ------");
                                CallWindowController.this.acquireFloor3(true, 1);
                            }
                        }
                    } else {
                        CallWindowController.this.releaseFloor(1);
                    }
                } else if (action.equals("com.pelvatix.pushtotalkplus.action.headset_down_key_pressed")) {
                    if (!ApiAgent.getInstance().isCallScreenShowing() && GlobalSettingsAgent.getInstance().getClientType() != ClientType.ENUM_INTER_OP_DONOR_RADIO && CallWindowController.this.dataConnectionReady && !GlobalSettingsAgent.IS_FLOOR_ACQUIRED) {
                        Logger2.log("com.fenmezo.AppInitMgr", "-------mHeadSetPTTPressedReceiver acquireFloor ------");
                        CallWindowController.this.acquireFloor3(ActivityTracker.getInstance().isScreenLocked() || GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF, 1);
                    }
                } else if (action.equals("com.pelvatix.pushtotalkplus.action.headset_up_key_pressed") && GlobalSettingsAgent.getInstance().getClientType() != ClientType.ENUM_INTER_OP_DONOR_RADIO && CallWindowController.this.dataConnectionReady) {
                    Logger2.log("com.fenmezo.AppInitMgr", "-------mHeadSetPTTPressedReceiver acquireFloor ------");
                    CallWindowController.this.releaseFloor(1);
                }
            }
        };
        devicePttReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction().equalsIgnoreCase("com.pelvatix.pushtotalkplus.action.device_ptt_down_keypressed")) {
                        if (!GlobalSettingsAgent.IS_FLOOR_ACQUIRED) {
                            if (ApiManager.getInstance().isCallActive()) {
                                CallWindowController.this.acquireFloor3(ActivityTracker.getInstance().isScreenLocked(), 3);
                            } else {
                                CallWindowController.this.acquireFloor3(GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF, 3);
                            }
                        } else {
                            CallWindowController.this.releaseFloor(3);
                        }
                    }
                } catch (Exception e2) {
                    Logger2.logError("com.fenmezo.AppInitMgr", "Error!", e2);
                }
            }
        };
        bootReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (action != null) {
                        Logger2.log("com.fenmezo.AppInitMgr", "---- action = " + action);
                        if (action.equals("com.pelvatix.pushtotalkplus.action.first_time_network_up")) {
                            ApiAgent.getInstance().setNetworkDownShown(false);
                            BroadcastHelper.unregisterReceiver(PocApplication.instance, CallWindowController.getAudioReceiver(CallWindowController.this));
                            int density = ApiAgent.getInstance().getDeviceScreenDensity2().getValue();
                            boolean isActivated = GlobalSettingsAgent.getInstance().isActivated();
                            boolean isUseWifiEnabled = GlobalSettingsAgent.getInstance().isUseWifiEnabled();
                            Logger2.log("com.fenmezo.AppInitMgr", " Density = " + density + " ; isActivated = " + isActivated + " isUseWifiEnabled " + isUseWifiEnabled);
                            JSONArray jArr = null;
                            try {
                                jArr = new JSONArray();
                                JSONObject jSONObject = new JSONObject();
                                JSONObject jSONObject2 = new JSONObject();
                                jSONObject.put("density", density);
                                jSONObject.put("isActivated", isActivated);
                                jSONObject.put("usewifienabled", isUseWifiEnabled);
                                jSONObject.put("useCellularDataOnly", false);
                                jSONObject.put("touchSupport", DeviceSpecificConfiguration.isTouchScreenDevice());
                                jSONObject.put("isTablet", DeviceSpecificConfiguration.isTabletDevice());
                                jSONObject.put("isAPPInFG", GlobalSettingsAgent.IS_APP_IN_FOREGROUND);
                                jSONObject.put("deviceSharingPhase2", true);
                                jSONObject.put("isExplicitLoginSupported", true);
                                jSONObject.put("isQuickDialSupported", FeatureFlags.isQuickDialSupported);
                                jSONObject.put("isWidgetDialSupported", FeatureFlags.isWidgetDialSupported);
                                jSONObject.put("isOnePTTLiteSupported", false);
                                if (ApiAgent.getInstance().hasCameraHardware()) {
                                    jSONObject2.put("isCameraAvailable", 1);
                                    int cameraCount = ApiAgent.getInstance().getCameraCount2();
                                    if (cameraCount > 0) {
                                        int backCamAvailable = 0;
                                        int frontCamAvailable = 0;
                                        for (int i2 = 0; i2 < cameraCount; i2++) {
                                            int cameraFacing = ApiAgent.getInstance().getCameraFacing(i2);
                                            if (cameraFacing == 1) {
                                                frontCamAvailable = 1;
                                            } else if (cameraFacing == 0) {
                                                backCamAvailable = 1;
                                            }
                                        }
                                        jSONObject2.put("isBackCamAvailable", backCamAvailable);
                                        jSONObject2.put("isFrontCamAvailable", frontCamAvailable);
                                    }
                                } else {
                                    jSONObject2.put("isCameraAvailable", 0);
                                }
                                jSONObject.put("cameraCapabilities", jSONObject2);
                                jSONObject.put("eulaVersion", EncryptedSharedPreferences.getPreferences(ApiAgent.getInstance().getActivity(), ApiAgent.getInstance().getActivity().getPackageName() + "_preferences_new").getString("EULA_VERSION", ""));
                                jSONObject.put("deviceModel", DeviceSpecificConfiguration.getModel());
                                int sdkInt = Build.VERSION.SDK_INT;
                                jSONObject.put("androidApiLevel", sdkInt);
                                if (sdkInt >= 29) {
                                    jSONObject.put("canDrawOverlays", Settings.canDrawOverlays(PocApplication.instance));
                                } else {
                                    jSONObject.put("canDrawOverlays", true);
                                }
                                jSONObject.put("isRadioNext", false);
                                jArr.put(jSONObject);
                                Logger2.log("com.fenmezo.AppInitMgr", " JSON array data = " + jArr);
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            Logger2.logTrace(Logger2.TRACE_CLASS, Logger2.TRACE_METHOD, Logger2.TRACE_LINE, "CALLED onAppInitSuccessCB");
                            UIController.getInstance().getAppEventHandler().onAppInitSuccess(jArr);
                        }
                    }
                } catch (Exception e3) {
                    Logger2.logException("com.fenmezo.AppInitMgr", e3);
                }
            }
        };
        initialized = false;
        bootReceiver2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("com.pelvatix.pushtotalkplus.action.wired_accessary_state_changed") && intent.getExtras().getString("com.pelvatix.pushtotalkplus.extra.wired_accessary_state_key").equalsIgnoreCase(WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED.toString())) {
                    GlobalSettingsAgent.IS_FLOOR_ACQUIRED = false;
                    if (GlobalSettingsAgent.getInstance().isWiredHeadsetCallActive()) {
                        CallWindowController.this.releaseFloor(2);
                        GlobalSettingsAgent.getInstance().setCallActiveFlag(false);
                    } else {
                        CallWindowController.this.releaseFloor(1);
                    }
                }
            }
        };
        btAccessoryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("com.pelvatix.pushtotalkplus.action.bt_accessory_state_change")) {
                    int reason = 2;
                    Logger2.log("com.fenmezo.AppInitMgr", "intetn is :" + intent);
                    if (GlobalSettingsAgent.getInstance().btDisconnectPending) {
                        Logger2.log("com.fenmezo.AppInitMgr", "Received BTLE Disconnect event...");
                        reason = 4;
                        GlobalSettingsAgent.getInstance().btDisconnectPending = false;
                    }
                    Logger2.log("com.fenmezo.AppInitMgr", "mBluetoothAccessaryStatusChangeListener: " + reason);
                    String accessoryState = intent.getExtras().getString("com.pelvatix.pushtotalkplus.extra.bt_accessary_state_key");
                    if (accessoryState.equalsIgnoreCase("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                        if (GlobalSettingsAgent.IS_FLOOR_ACQUIRED || ApiManager.getInstance().isFloorRequestPending()) {
                            GlobalSettingsAgent.IS_FLOOR_ACQUIRED = false;
                            CallWindowController.this.releaseFloor(reason);
                        }
                    } else if (accessoryState.equalsIgnoreCase("android.bluetooth.adapter.action.STATE_CHANGED")) {
                        int adapterState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 10);
                        Logger2.log("com.fenmezo.AppInitMgr", "-----------onReceive()--ACTION_STATE_CHANGED----------" + adapterState);
                        if (adapterState == 10 && (GlobalSettingsAgent.IS_FLOOR_ACQUIRED || ApiManager.getInstance().isFloorRequestPending())) {
                            GlobalSettingsAgent.IS_FLOOR_ACQUIRED = false;
                            CallWindowController.this.releaseFloor(reason);
                        }
                    }
                }
            }
        };
        audioReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (action != null) {
                        Logger2.log("com.fenmezo.AppInitMgr", "---- action = " + action);
                        if (action.equals("com.pelvatix.pushtotalkplus.action.first_time_network_up_initial")) {
                            Logger2.log("com.fenmezo.AppInitMgr", "---- mFirstTimeNetworkUpEventListenerInitial Removed Network Down Dialog ----- ");
                            BroadcastHelper.unregisterReceiver(PocApplication.instance, CallWindowController.getStateReceiver(CallWindowController.this));
                            ApiAgent.getInstance().dismissNetworkDownDialog();
                            Logger2.log("com.fenmezo.AppInitMgr", "MainActivity doInit called mFirstTimeNetworkUpEventListenerInitial");
                            CallWindowController.triggerResume(CallWindowController.this);
                        }
                    }
                } catch (Exception e2) {
                    Logger2.logException("com.fenmezo.AppInitMgr", e2);
                }
            }
        };
        isTaskOnCreateCalled = false;
        uiHandler = new Handler();
        appForeground = false;
        appRunning = false;
        androidSdkVersion = Build.VERSION.SDK_INT;
        drxPending = false;
        dataConnectionReady = false;
        appStopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    boolean booleanExtra = intent.getBooleanExtra("com.pelvatix.pushtotalkplus.extra.app_stop", true);
                    if (action == null) {
                        return;
                    }
                    Logger2.log("com.fenmezo.AppInitMgr", " --- mAppStopReceiver --- " + action);
                    if (action.equals("com.pelvatix.pushtotalkplus.action.app_stop")) {
                        Logger2.log("com.fenmezo.AppInitMgr", " --- APP EXIT --- ");
                        if (booleanExtra && GlobalSettingsAgent.getInstance().isActivated()) {
                            AppNotifications.showSelfPresenceNotification(PocApplication.instance, PresenceState.ENUM_PRESENCE_OFFLINE, true);
                        }
                        AppNotifications.clearCallAlertNotification(PocApplication.instance);
                        if (FeatureFlags.ptxNotificationsEnabled) {
                            AppNotifications.clearPtxNotification(PocApplication.instance);
                        }
                        CallWindowController.getInstance().killAppService();
                    }
                } catch (Exception e2) {
                    Logger2.logException("com.fenmezo.AppInitMgr", e2);
                }
            }
        };
        bluetoothStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.log("com.fenmezo.AppInitMgr", "------ mPocPagerMsgListener->onReceive() -------");
                String action = intent.getAction();
                Bundle extras = intent.getExtras();
                String senderId = extras.getString("com.pelvatix.pushtotalkplus.extra.poc_pager_sender_id");
                String message = extras.getString("com.pelvatix.pushtotalkplus.extra.poc_pager_msg_id");
                if (action.equals("com.pelvatix.pushtotalkplus.action.poc_pager_message_received")) {
                    try {
                        AppNotifications.showSmsNotification2(PocApplication.instance, senderId, message);
                        Uri uri = Uri.parse("content://mms-sms/threadID?recipient=" + senderId);
                        Cursor cursor = PocApplication.instance.getContentResolver().query(uri, null, null, null, null);
                        long threadId = 0L;
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    threadId = cursor.getLong(0);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("date", Long.valueOf(System.currentTimeMillis()));
                        contentValues.put("address", senderId);
                        contentValues.put("body", message);
                        contentValues.put("thread_id", Long.valueOf(threadId));
                        PocApplication.instance.getContentResolver().insert(Uri.parse("content://sms/inbox"), contentValues);
                    } catch (Exception e2) {
                        Logger2.logError("com.fenmezo.AppInitMgr", "Error in mPocPagerMsgListener->onReceive()");
                    }
                }
            }
        };
        connected = false;
        configChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    JSONObject jSONObject = new JSONObject();
                    if (intent.getAction().equalsIgnoreCase("android.intent.action.CONFIGURATION_CHANGED")) {
                        int hardKeyboardHidden = context.getApplicationContext().getResources().getConfiguration().hardKeyboardHidden;
                        if (hardKeyboardHidden != 1) {
                            if (hardKeyboardHidden == 2) {
                                Logger2.log("com.fenmezo.AppInitMgr", "..... Flip state Closed....");
                                GlobalSettingsAgent.IS_FLIP_OPEN = false;
                                if (!FeatureFlags.keyguardHandlingDisabled) {
                                    CallWindowController.getInstance().releaseLockScreen();
                                }
                                if (GlobalSettingsAgent.IS_CALL_ACTIVE || ApiManager.getInstance().isVideoCallActive()) {
                                    SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
                                }
                            }
                        } else {
                            Logger2.log("com.fenmezo.AppInitMgr", "..... Flip state Opened...");
                            GlobalSettingsAgent.IS_FLIP_OPEN = true;
                            GlobalSettingsAgent.FLIP_CLOSE_PENDING = false;
                            if (!GlobalSettingsAgent.IS_CALL_ACTIVE || ApiManager.getInstance().canShowVideo()) {
                                Logger2.log("com.fenmezo.AppInitMgr", "..... Calling cancelHistoryNotification() on Flip close...");
                                SecondaryDisplayManager.getInstance().cancelHistoryNotification();
                            } else if (!SettingsMgr.getInstance().isFlipHandlingEnabled() || !(FeatureFlags.autoCallScreenOnFlip || GlobalSettingsAgent.IS_HANDS_FREE_MODE) || EmrgCallsManager.pendingCancel) {
                                CallWindowController.getInstance().updateFlipState();
                            }
                        }
                        jSONObject.put("flipState", GlobalSettingsAgent.IS_FLIP_OPEN);
                        jSONObject.put("selectedIndex", "");
                        UIController.getInstance().getCallEventHandler().onFlipStateChanged("" + jSONObject.toString());
                    }
                } catch (Exception e2) {
                    Logger2.logError("com.fenmezo.AppInitMgr", "Error!", e2);
                }
            }
        };
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        alertReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.kyocera.android.intent.action.PHONE_SPEAKER_KEY") || intent.getAction().equals("com.fenmezo.intent.action.SPEAKER_BUTTON")) {
                    Logger2.log("com.fenmezo.AppInitMgr", "------- externalSpeakerKeyIntentReceiver action = " + intent.getAction());
                    KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                    int speakerKeyCode = KeyEvent.keyCodeFromString("KEYCODE_SPEAKER");
                    ApiAgent.getInstance().isPocAppOnForeground2();
                    boolean canShowVideo = ApiManager.getInstance().canShowVideo();
                    if (keyEvent != null && !canShowVideo) {
                        ApiManager.getInstance().onUserInteraction();
                        if (keyEvent.getAction() == 0 && speakerKeyCode != 0 && keyEvent.getRepeatCount() == 0) {
                            Logger2.log("com.fenmezo.AppInitMgr", "..External Speker Key Pressed..");
                            UIController.getInstance().getCallEventHandler().onSpeakerKeyPressed();
                        }
                    }
                }
            }
        };
        externalFunc1Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                boolean canShowVideo = ApiManager.getInstance().canShowVideo();
                if (action.equalsIgnoreCase("com.fenmezo.intent.action.EXTERNAL_FUNC1_KEY_BUTTON")) {
                    Logger2.log("com.fenmezo.AppInitMgr", "....Received External Key Intent Receiver...");
                    int postedNotification = SecondaryDisplayManager.getInstance().getSelectedIndex();
                    if (postedNotification == 5) {
                        SecondaryDisplayManager.getInstance().cancelNotification(5);
                        return;
                    }
                    Logger2.log("com.fenmezo.AppInitMgr", "....Current sub-lcd posted notification..." + postedNotification);
                    if (!canShowVideo && !EmrgCallsManager.emrgState) {
                        UIController.getInstance().getCallEventHandler().onSubLcdKeyPressed(postedNotification);
                    }
                }
            }
        };
        endKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("com.kyocera.android.intent.action.POWER_END_SHORT_PRESS") && intent.getAction() != null
                        && ApiAgent.getInstance().isPocAppOnForeground2()
                        && (!ApiAgent.getInstance().isCallScreenShowing() || ApiAgent.getInstance().isCallScreenShowing() && ApiAgent.getInstance().isPocAppOnForeground2())) {
                    Logger2.log("com.fenmezo.AppInitMgr", "....Received End Key Intent Receiver...");
                    UIController.getInstance().getUserServiceHandler().onEndKeyPressed();
                }
            }
        };
        broadcastNativeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.log("com.fenmezo.AppInitMgr", "SwipeNotification called.!! ");
                if (intent.getAction().equals("notification_cancelled")) {
                    Logger2.log("com.fenmezo.AppInitMgr", "Notification swiped by the user. called reset toneplay!! ");
                    ApiAgent.getInstance().resetTonePlay2();
                }
            }
        };
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                if (!GlobalSettingsAgent.IS_APP_INITIALIZED) {
                    if (!CallWindowController.getFlagEnabled()) {
                        return;
                    }
                    CallWindowController.setFlagEnabled(false);
                }
                if (GlobalSettingsAgent.getInstance().isUseWifiEnabled() && ApiAgent.getInstance().isWifiConnected()) {
                    CallWindowController.triggerResume(CallWindowController.this);
                } else {
                    int simState = ((TelephonyManager) PocApplication.instance.getSystemService("phone")).getSimState();
                    Logger2.log("com.fenmezo.AppInitMgr", "---- getSimState() ----" + simState);
                    switch (simState) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                            ApiAgent.getInstance().showNetworkDownDialog();
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("com.pelvatix.pushtotalkplus.action.first_time_network_up_initial");
                            BroadcastHelper.registerReceiver(PocApplication.instance, CallWindowController.getStateReceiver(CallWindowController.this), intentFilter);
                            break;
                        case 5:
                            CallWindowController.triggerResume(CallWindowController.this);
                            break;
                        default:
                            CallWindowController.triggerResume(CallWindowController.this);
                            Logger2.log("com.fenmezo.AppInitMgr", "---- Default OnServiceConnected ----");
                            break;
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Logger2.log("com.fenmezo.AppInitMgr", "---- omServiceDisconnected ----");
            }
        };
        statusText = "";
        engMenuTapCount = 0;
        mediaStoreUri = null;
        imageUri = null;
        callInfo = "";
        timeSetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.log("com.fenmezo.AppInitMgr", "Intent: " + intent.getAction());
                if (intent == null) {
                    return;
                }
                try {
                    if (intent.getAction() != null && intent.getAction().equals("android.intent.action.TIME_SET") && intent.getExtras() != null) {
                        Logger2.log("com.fenmezo.AppInitMgr", "Intent contains extras");
                        int timeFormat = intent.getExtras().getInt("android.intent.extra.TIME_PREF_24_HOUR_FORMAT");
                        Logger2.log("com.fenmezo.AppInitMgr", "Time Format value : " + timeFormat);
                        if (timeFormat >= 0) {
                            if (timeFormat == 0 || timeFormat == 1) {
                                JSONObject jSONObject = new JSONObject();
                                jSONObject.put("locale", ApiAgent.getInstance().getLocaleLanguageTag());
                                jSONObject.put("is24HourFormat", ApiAgent.getInstance().is24HourFormat());
                                Logger2.log("com.fenmezo.AppInitMgr", "JSON object data = " + jSONObject);
                                UIController.getInstance().getAppEventHandler().onTimeFormatChanged(jSONObject);
                            } else {
                                Logger2.log("com.fenmezo.AppInitMgr", "Not called onDateTimeFormatChange, value : " + timeFormat);
                            }
                            return;
                        }
                        Logger2.log("com.fenmezo.AppInitMgr", "Received time format val is less than 0.");
                        return;
                    }
                    Logger2.log("com.fenmezo.AppInitMgr", "Intent doesn't contain extras");
                } catch (Exception e2) {
                    Logger2.log("com.fenmezo.AppInitMgr", e2.getMessage());
                }
            }
        };
    }


	/**
	 * Builds the shared instance on the first call and returns that same object afterwards;
	 * because instance is public, code elsewhere can also replace it directly.
	 */
	public static CallWindowController getInstance(){
		if(instance == null)
			instance = new CallWindowController();
		return instance;
	}


	public static void setAppTag(String pAppTag) {
		appTag = pAppTag;
	}


	public static String getAppTag() {
		return appTag;
	}


	/**
	 * Loads the native libraries, falling back to deep loading when System.loadLibrary fails.
	 */
	public static void loadNativeLibraries(String[] args) {
		String[] libraries;
		// The list the caller passes is loaded; without one, the flag read at call time picks the
		// full or the core list.
		if (args != null) {
			libraries = args;
		} else if (FeatureFlags.loadAllNativeLibraries) {
			libraries = nativeLibraryNames;
		} else {
			libraries = coreLibraryNames;
		}
		// Libraries load in array order, so each earlier entry is attempted before the later ones.
		// A library that fails by both routes is only logged and the loop moves on; nothing is
		// thrown or returned, so the outcome shows up only in the log.
		for (String library : libraries) {
			boolean loaded;
			try {
				System.loadLibrary(library);
				loaded = true;
			} catch (UnsatisfiedLinkError e) {
				Logger2.log(TAG, "Failed to load native library via System.loadLibrary: " + library);
				Logger2.log(TAG, " Starting deepLoading");
				// Only UnsatisfiedLinkError triggers the fallback, and deepLoad receives
				// appContext, so the context has to be set before this point.
				loaded = NativeLibraryLoader.deepLoad(appContext, library);
			}
			if (loaded) {
				Logger2.log(TAG, "Successfully load native library: " + library);
			} else {
				Logger2.log(TAG, "Failed to load native library: " + library);
			}
		}
	}


	/**
	 * Returns a directory named after the app-name string resource plus "_temp" inside the public
	 * Pictures folder; an app name of "Ptt", for example, gives Pictures/Ptt_temp. Returns null
	 * when external storage is not mounted or when the directory can be neither created nor found.
	 */
	public static File getTempPictureDir()
	{
		File storageTempPictureDir = null;

		try
		{
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				String appnName = PocApplication.appContext.getString(com.pelvatix.pushtotalkplus.R.string.str_app_name);
				storageTempPictureDir = new File(
						Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						appnName + "_temp");

				// mkdirs returns false both on failure and when the directory already exists, so
				// existence is checked before the call is treated as a failure.
				if (!storageTempPictureDir.mkdirs())
				{
					if (storageTempPictureDir.exists())
					{
					}
					else
					{
						Logger2.log(TAG, "failed to create directory");
						return null;
					}
				}
			}
			else
			{
				Logger2.log(TAG, "External storage is not mounted READ/WRITE.");
			}
		}
		catch(Exception e)
		{
			// After an exception the method still returns whatever directory object was built
			// before the throw, which may be non-null even though it was never created.
			Logger2.log(TAG, "Exception in clearAndroidNImgFile()"+e.getMessage());
			e.printStackTrace();
		}

		return (storageTempPictureDir);
	}


	public static boolean isPocAppPackageType() {
		return ApiAgent.getOrCreateInstance().isPocAppPackage(3);
	}


	public class ClearSurfaceTask extends AsyncTask<Object,Void,Object> {
		@Override
		public Object doInBackground(Object... params) {

			try {
				if(!FeatureFlags.skipSurfaceClear){
					clearSurface(clearSurface.getHolder().getSurface());
				}
				// The local surface is handed to VideoCallHandler only while a video call is
				// active, transmission has neither ended nor had its floor revoked, and traffic is
				// allowed.
				if (ApiManager.getInstance().isVideoCallActive()
						&& ApiManager.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED
						&& ApiManager.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_FLOOR_REVOKE
						&&	GlobalSettingsAgent.isTrafficAllowed){

					VideoCallHandler.getInstance().setVideoWindow(localSurface);
				}
			}catch (Exception e) {
				Logger2.log(TAG, "Exception in ClearSurfaceThread " + e.getMessage());
				e.printStackTrace();
			}

			return null;
		}
	}


	/**
	 * To check the Gsm Callpriority Support
	 */
	public static void checkGsmEndCallSupport() {
		Logger2.log(TAG, "isGsmEndCallSupported start");

		// No EndCall API validation on API level 28 and above
		if(android.os.Build.VERSION.SDK_INT >= 28){
			Logger2.log(TAG, "Androd Version 28 or above. So no EndCall api validation");
			return;
		}

		Thread endCall = new Thread() {
			@Override
			public void run() {
				Thread.currentThread().setName("GSM EndCall Support Thread");
				try {
					Logger2.log(TAG, "isGsmEndCallSupported Start");
					TelephonyManager systemService = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
					// Looks up the non-public getITelephony method on the runtime class of the
					// TelephonyManager, and setAccessible lets it be invoked. The endCall call
					// that follows really ends the current call when the call succeeds.
					Class<?> c = Class.forName(systemService.getClass().getName());
					Method m = c.getDeclaredMethod("getITelephony");
					m.setAccessible(true);
					ITelephony telephonyService = (ITelephony) m.invoke(systemService);
					Logger2.log(TAG, "isGsmEndCallSupported endCall calling");
					// endCall is not in every platform's interface, so it is looked up at run time.
					telephonyService.getClass().getMethod("endCall").invoke(telephonyService);
					Logger2.log(TAG, "isGsmEndCallSupported endCall called");
				} catch (Exception e) {
					String excep = e.getMessage();
					// Only an exception whose message mentions the MODIFY_PHONE_STATE permission
					// turns callPrioritySupported off; any other failure leaves the flag
					// unchanged.
					if ((excep != null) && (excep.contains("MODIFY_PHONE_STATE permission"))) {
						FeatureFlags.callPrioritySupported = false;
					}
					e.printStackTrace();
					Logger2.log(TAG, "isGsmEndCallSupported Exception =" + e.getMessage());
					Logger2.log(TAG, "isGsmEndCallSupported callPrioritySupported =" + FeatureFlags.callPrioritySupported);
				}
				// Runs after the probe whether it succeeded or failed, so the presence
				// configuration is applied with the flag value this thread has just settled on.
				UIController.getInstance().getPresenceManager().applyConfiguration(DeviceSpecificConfiguration.getUiFeaturesAccessibility());
				Logger2.log(TAG, "isGsmEndCallSupported End");
			}
		};
		endCall.start();
	}


	public static boolean endCellularCall() {
		boolean endCellularCallVal = false;
		try {
			Logger2.log(TAG, "---Entering in pttMgr_EndCellularCall()---");

			// The manager class is found by name at runtime, built with appContext, and asked for
			// endCellularCall(int) called with 0. The method returns that Boolean result, or false
			// when a lookup, construction or invocation throws.
			Class mPTTMgrCls = Class.forName("com.fenmezo.pttExtensions.PTTMgr");
			Logger2.log(TAG, "---mPTTMgrCls---" + mPTTMgrCls);
			if (mPTTMgrCls != null) {
				Class partypes[] = {Context.class};
				Constructor cons = mPTTMgrCls.getConstructor(partypes);
				Object arglist[] = {appContext};
				Object objPTTKeyMgr = cons.newInstance(arglist);

				Logger2.log(TAG, "---objPTTKeyMgr()---" + objPTTKeyMgr);
				if (objPTTKeyMgr != null) {
					Method mEndPrivateCall = objPTTKeyMgr.getClass().getDeclaredMethod("endCellularCall", int.class);
					if (mEndPrivateCall != null) {
						// A null Boolean result would fail to unbox; the resulting exception lands
						// in the final catch, so the method then returns false.
						endCellularCallVal = (Boolean) mEndPrivateCall.invoke(objPTTKeyMgr, 0);
						Logger2.log(TAG, "-------API Success for endCellularCall-----?" + endCellularCallVal);
						return endCellularCallVal;
					}
				}
			}
			Logger2.log(TAG, "---Exiting from pttMgr_EndCellularCall()---");
		} catch (ClassNotFoundException e1) {
			Logger2.log(TAG,"---pttMgr_EndCellularCall:ClassNotFoundException---?"+e1.getMessage());
			e1.printStackTrace();
		} catch (InvocationTargetException e3) {
			Logger2.log(TAG,"---pttMgr_EndCellularCall:InvocationTargetException---?"+e3.getMessage());
			e3.printStackTrace();
		} catch (NoSuchMethodException e4) {
			Logger2.log(TAG,"---pttMgr_EndCellularCall:NoSuchMethodException"+e4.getMessage());
			e4.printStackTrace();
		} catch (Exception e5) {
			Logger2.log(TAG,"---pttMgr_EndCellularCall:Exception---"+e5.getMessage());
			e5.printStackTrace();
		}
		return endCellularCallVal;
	}


	public void addWindowFlags(){

		try {
			// The window change runs later through BackgroundExecutor, so this method returns
			// before the flags are applied. The surrounding catch only covers posting the task,
			// not the body of the Runnable.
			BackgroundExecutor.post(new Runnable() {
				@Override
				public void run() {
					if (ApiAgent.getOrCreateInstance().getActivity() != null) {
						// These flags turn the screen on, show the window above the lock screen
						// and keep the screen on. When no activity is available, no flags are
						// added but the success line is still logged.
						ApiAgent.getOrCreateInstance().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
					Logger2.log(TAG, "------------Success in addWindowFlags-----");
				}
			});
		}catch (Exception e){
			Logger2.log(TAG, "------------Error in addWindowFlags-----");
			e.printStackTrace();
		}
	}



    /**
     * Order matters throughout: the logger comes first so every later step is recorded. Feature
     * flags are settled before the singletons and native libraries that may read them. The DRX
     * decision is made in stages, and its final overrides run near the end.
     */
    @SuppressLint("LongLogTag")
    public final void initializeApp() {
        // Starting the logger here makes the session banners and every later debug line go to the
        // files directory log.
        Logger2.init(getFilesDirPath(),appContext );

        Logger2.debug(LOG_TAG,"---------------------------- New Log Session ------------------------");
        Logger2.debug(LOG_TAG,"----------------onCreate--------------");

        // Only on API levels above Q (30 and up) is the location-denied preference reset to false
        // at each start; older levels keep the stored value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Logger2.debug(LOG_TAG,"IS_LOCATION_PERMISSION_DENIED to " + false + ".");
            // Same encrypted preferences file, named from the package name plus a fixed suffix,
            // that the logger-flag and IMSI steps below also use.
            SharedPreferences sharedPref = EncryptedSharedPreferences.getPreferences(appContext,appContext.getPackageName()+ "_preferences_new");
            SharedPreferences.Editor editor = sharedPref.edit();
            // commit is synchronous, so the value is on disk before later steps read the file.
            editor.putBoolean("isLocationPermissionDenied", false).commit();
        }



        // Matching by substring means any model string containing either token enables activation
        // by code.
        if (Build.MODEL.contains("EVOLVE") || Build.MODEL.contains("MSLB-MKZ")) {
            FeatureFlags.isActivationViaCode=true;
            Logger2.debug(LOG_TAG,"------EVOLVE / MKNZ----- isActivationViaCode-- "+FeatureFlags.isActivationViaCode);
        }

        Logger2.debug (LOG_TAG, "Before Lcms response--->isPortingViaLCMS:"+ FeatureFlags.isPortingViaLcms);
        // From Q upward the overlay flag always mirrors the current permission. On lower levels
        // neither branch runs and the flag keeps its previous value.
        if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && Settings.canDrawOverlays(PocApplication.context))) {
            FeatureFlags.overlayPermissionDenied = false;
        }
        else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(PocApplication.context))) {
            FeatureFlags.overlayPermissionDenied = true;
        }

        applyAppInitFlags();

        GlobalSettingsAgent.getInstance();
        // Text-to-speech starts asynchronously; onInit only logs the outcome, so failure does not
        // block startup and the engine object is stored even if init fails.
        GlobalSettingsAgent.setMcpttUserBitPref = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    Logger2.debug(LOG_TAG,"UPDATE_GROUP Plugin tts onInit");
                } else {
                    Logger2.debug("TAG", "Initilization Failed!");
                }
            }
        });

        // These singletons all take appContext here; later steps such as the IMSI read and the
        // capability checks depend on them being initialized first.
        ApiAgent.getOrCreateInstance().initContext(appContext);
        AppVersionInfo.getInstance().init(appContext);
        SettingsMgr.getInstance().init(appContext);
        UIController.getInstance().init(appContext);
        mainHandler = new Handler(appContext.getMainLooper());

        AlarmScheduler.getInstance().init(appContext);
        ActivityTracker.getInstance().init(appContext);

        drxSupported = DeviceSpecificConfiguration.isTouchScreenDevice();

        // Crash reporting is skipped on one model. Elsewhere the annotation on the application
        // class becomes the crash reporting configuration, and reports go to CrashEmailSender.
        if (!Build.MODEL.contains("AXD10")) {
            ReportsCrashes ACRAConfiguration = application.getClass().getAnnotation(ReportsCrashes.class);
            ACRA.init(application, new ACRAConfiguration(ACRAConfiguration));

            CrashEmailSender crashRpt = new CrashEmailSender(appContext);
            ACRA.getErrorReporter().setReportSender(crashRpt);
            Log.d(LOG_TAG, "------------------Crash Reporting tool activated---------------");
        }
        // The keystore-backed cipher is set up only on API 23 and later.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
            KeystoreCipher.getInstance().generateKeystoreKeys2(appContext);
        }

        // A stored version of 0 is treated as a fresh install, so the configured state is cleared.
        if (AppVersionInfo.getInstance().getStoredVersion() == 0){
            GlobalSettingsAgent.getInstance().setConfigured(false);
        }

        // Upgrade path, taken when the stored version is lower than the current one. Pending items
        // are reset to an empty JSON array, preferences are migrated, and then the logger default
        // is chosen.
        if (AppVersionInfo.getInstance().getStoredVersion() < AppVersionInfo.getInstance().getCurrentVersion()) {
            Logger2.debug(LOG_TAG,"<------------------calling copySharedPreferences --------------->");
            GlobalSettingsAgent.getInstance().setPendingItems(new JSONArray());
            PrefsUtil.migratePrefs(appContext);
            // The logger is enabled only if the app runs as one of the listed package types. For
            // example, under package type 7 alone logger.enable becomes true; under none of them
            // it becomes false. The console flag is false either way.
            if (!AppVersionInfo.getInstance().isPocAppPackage(1)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(2)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(3)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(6)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(7)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(10)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(11)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(12)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(13)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(14)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(15)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(16)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(17)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(18)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(19)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(20)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(21)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(22)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(23)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(24)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(25)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(26)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(27)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(28)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(29)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(30)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(31)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(32)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(33)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(34)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(35)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(36)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(37)&&
                    !AppVersionInfo.getInstance().isPocAppPackage(38)){
                SharedPreferences mPrefs = EncryptedSharedPreferences.getPreferences(appContext,appContext.getPackageName () + "_preferences_new");
                SharedPreferences.Editor mPrefsEditor = mPrefs.edit ();
                mPrefsEditor.putBoolean("logger.enable", false).commit();
                mPrefsEditor.putBoolean("console.enable", false).commit();
            } else {
                SharedPreferences mPrefs = EncryptedSharedPreferences.getPreferences(appContext,appContext.getPackageName () + "_preferences_new");
                SharedPreferences.Editor mPrefsEditor = mPrefs.edit ();
                mPrefsEditor.putBoolean("logger.enable", true).commit();
                mPrefsEditor.putBoolean("console.enable", false).commit();
            }
        }
        // Logger2 and console flags start from the engineering options, then the overrides below
        // replace them. No-service mode runs last, so on the overridden model with no-service mode
        // the result is logger true and console false.
        GlobalSettingsAgent.isRinging = AppEngOptionMgr.getInstance().isLoggerEnabled();
        GlobalSettingsAgent.isFalseStub = AppEngOptionMgr.getInstance().isConsoleEnabled();

        if(Build.MODEL.contains("E4620")) {
            GlobalSettingsAgent.isRinging = true;
            GlobalSettingsAgent.isFalseStub = true;

        }
        if(FeatureFlags.isNoServiceMode){
            GlobalSettingsAgent.isRinging = true;
            GlobalSettingsAgent.isFalseStub = false;
        }

        // Smartphone (touch screen) and feature phone configuration are exclusive. The PTX reset
        // and the widget disable below run only on the feature phone path.
        if (DeviceSpecificConfiguration.isTouchScreenDevice()) {
            DeviceSpecificConfiguration.disableSmartphoneFeatures();
        } else {
            DeviceSpecificConfiguration.disableFeaturePhoneFeatures();
            if(!FeatureFlags.skipConfigureExtras) {
                DeviceSpecificConfiguration.resetMediaFlags();
            }
            // Disable the dial widget for this package
            try {
                // For one package name, the dial widget receiver component is disabled.
                // DONT_KILL_APP keeps the running process alive. If the class is absent, the step
                // is logged and skipped.
                if (appContext.getPackageName().equals("com.waveisrael.ptt")) {
                    appContext.getPackageManager().setComponentEnabledSetting(
                            new ComponentName(appContext, PocApplication.classLoader.loadClass(
                                    "com.pelvatix.pushtotalkplus.receivers.WidgetDialReceiver")),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Logger2.debug(LOG_TAG, "ClassNotFoundException :" + e.getMessage());
            }
        }
        if (DeviceSpecificConfiguration.isOptionalFeatureSupported() == false) {
            FeatureFlags.optionalFeatureEnabled = false;
        }

        if (DeviceSpecificConfiguration.isLexL11Device() == true) {
            FeatureFlags.isMotoLexDevice = true;
        } else {
            FeatureFlags.isMotoLexDevice = false;
        }

        // Only the constructor's effects matter here; the instance is not kept.
        new JNIBridge();

        // Clears the sub-display flag on hardware without one, so the later loadSubLcdManager
        // check needs both conditions.
        if (FeatureFlags.subLcdEnabled==true && DeviceSpecificConfiguration.hasSubLcd()==false) {
            FeatureFlags.subLcdEnabled = false;
        }

        // The stored IMSI is replaced by the current one in two cases. First, stored is non-empty
        // with at most 15 chars and current has at least 19: 15 vs 19 updates. Second, stored is
        // longer than 10 and current has at most 10: 12 vs 8 updates. Any exception is swallowed,
        // leaving the stored value unchanged.
        try {
            Logger2.debug(LOG_TAG, "querying IMSI to get IMSI length");
            SharedPreferences mpref = EncryptedSharedPreferences.getPreferences(appContext,appContext.getPackageName () + "_preferences_new");
            String storedImsi = mpref.getString("imsi", "");
            String currentImsi = AppVersionInfo.getInstance().getImsi();

            Logger2.debug(LOG_TAG, "Stored IMSI %s and Current IMSI %s", storedImsi, currentImsi);
            if (!storedImsi.equalsIgnoreCase("") && storedImsi.length() <= 15 &&
                    currentImsi != null && currentImsi.length() >= 19) {
                SharedPreferences.Editor mprefEditor = mpref.edit();
                boolean commitSuccess = mprefEditor.putString("imsi", currentImsi).commit();
                Logger2.debug(LOG_TAG, "commit success for updated IMSI?", commitSuccess);
            } else if (!storedImsi.equalsIgnoreCase("") && storedImsi.length() > 10 && currentImsi != null && currentImsi.length() <= 10) {

                SharedPreferences.Editor mprefEditor = mpref.edit();
                boolean commitSuccess = mprefEditor.putString("imsi", currentImsi).commit();
                Logger2.debug(LOG_TAG, "commit success for updated IMSI?", commitSuccess);
                Logger2.debug(LOG_TAG, "Dont go for SIM Swap on moving to getSubscriptionId API ");
            }
        }
        catch(Exception e){}

        Logger2.debug(LOG_TAG, "--------------- Build Version UI--- " + appContext.getString(com.pelvatix.pushtotalkplus.R.string.app_platform_version_tag));

        if (FeatureFlags.isCblEnabled == true) {
            Logger2.debug(LOG_TAG, "--------------- CBL Tag Version--- " + appContext.getString(com.pelvatix.pushtotalkplus.R.string.app_android_cbl_tag));
        }

        // The locale override rewrites "he" to "iw", the legacy Java code for Hebrew. An empty
        // language leaves config.locale unset before updateConfiguration is applied.
        if(FeatureFlags.isLocaleOverrideEnabled == true) {
            String currentLanguage = SettingsMgr.getInstance().getCurrentLanguage();
            if(currentLanguage.equals("he")){
                currentLanguage="iw";
            }
            Logger2.debug(LOG_TAG, "AppInitMgr currentLanguage = " + currentLanguage);

            Configuration config = new Configuration();
            if (!"".equals(currentLanguage)) {
                config.locale = new Locale(currentLanguage);
            }
            appContext.getResources().updateConfiguration(config, null);
        }

        // Single-APK builds load a fixed list. Multi-APK builds ask a stub class loaded through
        // PocApplication.classLoader for the list, first through the NotificationFactory interface
        // and then, if the cast fails, by reflection.
        if(!FeatureFlags.isMultiApk) {
            loadNativeLibraries((FeatureFlags.isCblEnabled == true) ? nativeLibraryNames : coreLibraryNames);
        } else{
            try {

                Class<?> stubAppUtil = PocApplication.classLoader.loadClass("com.fenmezo.multiapk.StubAppUtil");
                if (stubAppUtil!= null) {
                    // Assigned before the cast, so the ClassCastException handler can still reach
                    // the object for the reflective fallback.
                    imsInstance = stubAppUtil.newInstance();
                    Logger2.debug(LOG_TAG, "------StubAppUtil class instace ? "+imsInstance);
                    String loadNativeLibs[] = ((NotificationFactory)imsInstance).getChannelIds();
                    if (loadNativeLibs!= null) {
                        Logger2.debug(LOG_TAG, "---Native libs to Load from Stub app : "+Arrays.toString(loadNativeLibs));
                        loadNativeLibraries(loadNativeLibs);
                    }

                }

            }catch( ClassCastException e){
                Logger2.debug(LOG_TAG, "------StubAppUtil::ClassCastException()"+e.getMessage());

                // Fall back to reflection when the stub instance does not implement the interface
                try{
                    Method getNativeLibListApi = null;
                    if (imsInstance!= null) {
                        // getDeclaredMethod only finds methods declared on the stub's own class,
                        // not inherited ones; setAccessible allows calling it even if private.
                        getNativeLibListApi = imsInstance.getClass().getDeclaredMethod("getNativeLibList");
                        Logger2.debug(LOG_TAG, "----getNativeLibList()::Found---");
                        if (getNativeLibListApi != null) {
                            getNativeLibListApi.setAccessible(true);
                            String loadNativeLibs[] = (String []) getNativeLibListApi.invoke(imsInstance);
                            if(loadNativeLibs!= null) {
                                Logger2.debug(LOG_TAG, "---Native libs to Load from Stub app using reflection -: "+Arrays.toString(loadNativeLibs));
                                loadNativeLibraries(loadNativeLibs);
                            }
                        }
                    }


                }catch(NoSuchMethodException ex){
                    Logger2.debug(LOG_TAG, "------NoSuchMethodException::Exception() "+ex.getMessage());
                    ex.printStackTrace();
                }catch(IllegalAccessException ex1) {
                    Logger2.debug(LOG_TAG, "------IllegalAccessException::Exception() "+ex1.getMessage());
                }catch(InvocationTargetException ex2) {
                    Logger2.debug(LOG_TAG, "------InvocationTargetException::Exception() "+ex2.getMessage());
                }


            }catch(Exception e){
                Logger2.debug(LOG_TAG, "------StubAppUtil::Exception() "+e.getMessage());

            }
        }

        // Video compression support is loaded entirely by reflection, so the class can be absent
        // from the build. Every reflective failure is printed and startup continues without it.
        if(DeviceSpecificConfiguration.isVideoCompressionSupported()) {
            try {
                Class<?> ffmpegClass = Class.forName("com.fenmezo.ptx.FfmpegVideoCompress");
                Object compressInstance = ffmpegClass.newInstance();

                Method setupFfmpeg = compressInstance.getClass().getDeclaredMethod("loadFFMpegBinary");
                setupFfmpeg.setAccessible(true);//A value of true indicates that the reflected object should suppress Java language access checking when it is used
                setupFfmpeg.invoke(compressInstance);
                Logger2.debug(LOG_TAG, "---Loaded FFMPEG lib---");

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        Logger2.debug(LOG_TAG, "---appinitState---" + ApiManager.getInstance().getAppInitState());
        // Recreated on each initializeApp call, discarding any ids from a previous run.
        activeIds = new HashSet<Integer>();

        // When ApiAgent reports capability 3, the system shared libraries are scanned for the API
        // library. Its DRX class is checked, and if accepted it becomes serviceClass. Then the IMS
        // class is loaded and instantiated. The scan stops at the first match, and a missing DRX
        // class also stops it before IMS is loaded.
        if (ApiAgent.getOrCreateInstance().isPocAppPackage(3)) {
            String[] systemSupportedLibs = appContext.getPackageManager().getSystemSharedLibraryNames();

            if (systemSupportedLibs != null) {
                for (String lib : systemSupportedLibs) {
                    try {
                        if (lib.equals("com.pelvatix.ptt.api")) {
                            Logger2.debug(LOG_TAG, "Northwind Library found");
                            secondaryClass = Class.forName("com.pelvatix.ptt.api.DRX");
                            if (checkDrxLibClass(secondaryClass)) {
                                instaDrxSupported = true;
                                serviceClass = secondaryClass;
                                secondaryClass=null;
                                Logger2.debug(LOG_TAG,"Northwind Library found with New DRX apis");
                            } else {
                                pendingFlag = true;
                            }

                            imsClass = Class.forName("com.pelvatix.ptt.api.IMS");
                            instantiateReflectedObject();

                            break;
                        }
                    } catch(ClassNotFoundException ex){
                        Logger2.debug(LOG_TAG, "ClassNotFoundException() = "+ex.toString());
                        break;
                    }
                }
            }
        }

        // Both checks must pass; the earlier step already cleared the flag on hardware without a
        // sub display.
        if (FeatureFlags.subLcdEnabled==true && DeviceSpecificConfiguration.hasSubLcd()==true) {
            loadSubLcdManager();
        }

        setPttMgrPackageName();


        // PTT key events are registered on these devices only when the radio-active check returns
        // false.
        if ((DeviceSpecificConfiguration.isLexL11Device() == true) && (!MotoLexPTTDevices.getInstance().isRadioActive2())){
            MotoLexPTTDevices.getInstance().registerPttKeyEvents();
        }

        // Pushes the final logger and console flags, after all overrides above, into the UI layer.
        UIController.getInstance().setConsoleEnabled(GlobalSettingsAgent.isFalseStub);
        UIController.getInstance().setLoggerEnabled(GlobalSettingsAgent.isRinging);

        // Get Google Talkback Version
        PackageInfo pluginVer = null;
        // Looks up the screen reader package; a missing package is printed and leaves pluginVer
        // null for the default below.
        try {
            pluginVer = appContext.getPackageManager().getPackageInfo("com.google.android.marvin.talkback", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Fall back to a default version when TalkBack is not installed
        if(pluginVer != null){
            pendingMessage2 = pluginVer.versionName;
        }else{
            pendingMessage2 = "3.5.0";
        }

        // CBL interface is started only when the flag is on; the cast assumes the factory returns
        // a CbLiteInterface for that enum.
        if (FeatureFlags.isCblEnabled == true) {
            ((CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE)).start();
        }

        if(FeatureFlags.isKnobEnabled)
        {
            KnobManager.ConnectionListener.getInstance().connect();
        }

        // Called only to force the video handler singleton to be created during startup.
        VideoCallHandler.getInstance();

        // On the two exact model strings, initDrx's result overwrites any DRX value found by the
        // capability-3 scan. Other devices scan for two extension library names that differ only
        // in case.
        if((Build.MODEL.matches("LEX L10ig") || Build.MODEL.matches("LEX L10i"))){
            instaDrxSupported=MotoLexPTTDevices.getInstance().initDrx();
            Logger2.debug(LOG_TAG, "LEX device DRX support exist?"+instaDrxSupported);
        }
        else {
            String[] systemSupportedLibs = appContext.getPackageManager().getSystemSharedLibraryNames();
            if (systemSupportedLibs != null) {
                for (String lib : systemSupportedLibs) {
                    try {
                        if (lib.equals("com.fenmezo.pttExtensions")) {
                            // Only this first name sets callActive2. serviceClass is taken from
                            // the extension only when capability 3 is absent, so it never replaces
                            // the class chosen by that scan.
                            callActive2 = true;
                            if (!ApiAgent.getOrCreateInstance().isPocAppPackage(3)) {
                                Logger2.debug(LOG_TAG, "DRX Library found");
                                instaDrxSupported = true;
                                serviceClass = Class.forName("com.fenmezo.pttExtensions.KNWakeup");
                            }
                            break;
                        } else if (lib.equals("com.fenmezo.pttextensions")) {
                            //Load DRX L11 Lex lib here
                            if (!ApiAgent.getOrCreateInstance().isPocAppPackage(3)) {
                                Logger2.debug(LOG_TAG, "DRX LEX L11 Library found");
                                instaDrxSupported = true;
                                serviceClass = Class.forName("com.fenmezo.pttextensions.KNWakeup");
                            }
                            break;
                        }
                    } catch (ClassNotFoundException ex) {
                        Logger2.debug(LOG_TAG, "ClassNotFoundException() = " + ex.toString());
                        ex.printStackTrace();
                        break;
                    }
                }
            }
        }
        // Two model families are forced to report DRX support when nothing above set it; the
        // isDrxAllowed check below can still turn it off.
        if(!isInstaDrxSupported()){
            String modelName =Build.MODEL;
            if (modelName.contains("E4710") ||
                    modelName.contains("E4750")){
                Logger2.debug(LOG_TAG,"------- DRX Library Not found. But returning as enabled for testing purpose -------");
                instaDrxSupported = true;
            }
        }

        registerPttKeyIntent();

        // Extensions are registered only when the first extension library name was found in the
        // scan.
        if(callActive2){
            CallState2.SingletonHolder.getInstance().initEnhanceLoudness();
        }

        // The player starts for either device category; the tone manager below is initialized only
        // for the first.
        if((DeviceSpecificConfiguration.isLexL11Device() ==  true)
                || (DeviceSpecificConfiguration.isMslbOrLexL11() ==  true)){
            CallState2.SingletonHolder.getInstance().setupLexAudioApis();
        }

        if(DeviceSpecificConfiguration.isLexL11Device() ==  true){
            ToneManager.getInstance().loadSound();
        }

        // The flag is set before parsing, so the parse runs at most once per settings object even
        // if it throws or startup runs again.
        if(!GlobalSettingsAgent.getInstance().apnXmlParsed) {
            Logger2.debug(LOG_TAG, "Entry: Parse the apn framework xml");

            GlobalSettingsAgent.getInstance().apnXmlParsed = true;
            ApiManager.getInstance().parseApnFrameworkXml(true);

            Logger2.debug(LOG_TAG, "Exit: Parse the apn framework xml");
        }

        Logger2.debug(LOG_TAG, "-------------Calling decisionMakerForTraffic()--------------");

        // The traffic decision must come before the MCPTT check, which reads mcpttUser,
        // inetAvailable and the network mode from the same settings object.
        boolean isAptosFile = (ApiManager.getInstance()).isDataTrafficAllowed();
        GlobalSettingsAgent.getInstance().decisionMakerForTraffic(isAptosFile, true);
        // INet use is forced only when all four conditions hold, including network mode equal to
        // 1.
        if(DeviceSpecificConfiguration.isInetApnForMcptt() && GlobalSettingsAgent.getInstance().mcpttUser && GlobalSettingsAgent.getInstance().inetAvailable && GlobalSettingsAgent.getInstance().getNetworkMode() == 1) {
            Logger2.debug(LOG_TAG, "getOnCreateData useINetForMCPTTUser before setting macro "+ FeatureFlags.useINetForMcpttUser);
            FeatureFlags.useINetForMcpttUser = true;
            Logger2.debug(LOG_TAG, "getOnCreateData useINetForMCPTTUser after setting macro "+ FeatureFlags.useINetForMcpttUser);
        }

        // The stored log level is applied once the traffic decision and the INet flag are set.
        GlobalSettingsAgent.getInstance().applyLogLevel();

        AppNotifications.initNotificationChannels();
        AlertQueue.getInstance().setListener(this);

        //Disable DRX if previously enabled.
        if(!DeviceSpecificConfiguration.isDrxAllowed()){
            // This runs after every earlier write, so a device without DRX permission ends with
            // false even if a library or test model set it true.
            instaDrxSupported = false;
            Logger2.debug(LOG_TAG,"------- Disabling DRX support, even though DRX lib exists -------");
        }

        if (!DeviceSpecificConfiguration.isExtendedFeatureSupported())
        {
            FeatureFlags.extendedFeatureEnabled=false;
        }

        // Assigned unconditionally, so any earlier value of the flag is replaced by the device
        // capability.
        FeatureFlags.advancedModeEnabled = DeviceSpecificConfiguration.isAdvancedModeSupported();


    }



    /**
     * Starts Force3GUpTimer with arguments of 10000 and 2000 milliseconds. Any exception from
     * creating or starting it is logged, and appStart still returns normally.
     */
    public void appStart(){
        try{
            Logger2.debug(LOG_TAG,"------------- appStart() ---------------------");
            new Force3GUpTimer(10*1000,2*1000).start();
        }catch(Exception e){
            Logger2.error(LOG_TAG, e);
        }
        Logger2.debug(LOG_TAG, "-------exited appStart of MainActivity---------------");
    }



    /**
     * Teardown order matters. Offline presence and BTLE cleanup happen before the service stops,
     * and audio is released before the process may be killed. Any exception skips the remaining
     * steps; outside no-service mode, the handler retries stopService and logs its result.
     */
    public void killAppService(){
        try {
                Logger2.debug(LOG_TAG,"---- killAppService START----");
                deleteCacheAndWebViewData();

                // Runs on API 18 and later, or on one model regardless of level. Offline presence
                // is posted only when still registered, and two models use the legacy presence
                // call.
                if (Build.VERSION.SDK_INT  >= 18 || DeviceSpecificConfiguration.getModel().contains("FZ-X1") ) {
                    Logger2.debug(LOG_TAG,"--------------- killAppService 4.3 so calling fake notification icon------------");
                    if(GlobalSettingsAgent.getInstance().isRegistered()) {
                        AppNotifications.clearAllNotifications(PocApplication.context);

                        if (Build.MODEL.contains("RG725")|| Build.MODEL.contains("RG655")){
                            AppNotifications.showPresenceNotificationForApi18(PocApplication.context,PresenceState.ENUM_PRESENCE_OFFLINE,true);
                        }
                        else
                        {
                            AppNotifications.showSelfPresenceNotification(PocApplication.context, PresenceState.ENUM_PRESENCE_OFFLINE,true);
                        }

                    }
                    UIController.getInstance().closeBtleResources();
                    Logger2.debug(LOG_TAG, "--------------close all BTLE resources Before stopig services ------------");
                }
                // In no-service mode no service is stopped or unbound; the process kill at the end
                // handles shutdown instead.
                if(!FeatureFlags.isNoServiceMode) {
                    PocApplication.context.stopService(new Intent(PocApplication.context, PTTApplicationService.class));
                    // Unbinding is guarded by the started check, and the surface is hidden only
                    // when an unbind actually happened.
                    if (serviceConnection != null &&  getInstance().isStarted()) {
                        PocApplication.context.unbindService(serviceConnection);
                        getInstance().setSurfaceVisible(false);
                    }
                }

                AppVersionInfo.getInstance().startWakeLock();
                AppVersionInfo.getInstance().stopRingTone();

                if (GlobalSettingsAgent.userCheckEnabled){
                    UserCheckManager.getInstance().stop();
                }

                AppVersionInfo.getInstance().releaseResource();
                ApiManager.getInstance().setRunning(false);

                if(FeatureFlags.isCblEnabled) {
                    ((GeoLocationService)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE)).stop();
                }

                releaseResources();

                // The UI-ready receiver is unregistered only in no-service mode, and only if one
                // was registered.
                if(FeatureFlags.isNoServiceMode) {
                    if(appUiReadyReceiver!= null) {
                        BroadcastHelper.unregisterReceiver(PocApplication.context, appUiReadyReceiver);
                    }
                }
                AudioConfig.getInstance().release();

                if(FeatureFlags.isNoServiceMode) {
                    // Kills this process immediately, so it is placed last; nothing after this
                    // call runs in no-service mode.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                Logger2.debug(LOG_TAG,"---- killAppService END----");
        } catch(Exception e) {
            if(!FeatureFlags.isNoServiceMode){
                Logger2.debug(LOG_TAG, "The stopservice value recieved in catch block of KillAppService: " + PocApplication.context.stopService(new Intent(PocApplication.context, PTTApplicationService.class)));
                Logger2.debug(LOG_TAG, "Exception in KillAppService" + e);
            }
        }
    }


    /**
     * Passes localSurface, possibly null, to the video handler; the surface must be assigned
     * beforehand for video to render.
     */
    public void setSurfaceWindow() {
        Logger2.debug(LOG_TAG, "setSurfaceWindow");
        VideoCallHandler.getInstance().setSurface(localSurface);
    }



    public SurfaceView getPreviewSurfaceView(){
        return clearSurface;
    }


    /**
     * Stores the flag Task_On_Create3 checks, so a cleared flag lets the next activity run it
     * again.
     */
    public void setTaskOnCreateCalled(boolean result){
        Logger2.debug(LOG_TAG, "setTaskOnCreateCalled "+result);
        isTaskOnCreateCalled = result;
    }


    /**
     * When asked, offline presence is posted through the legacy call if registered. Notifications
     * are then cleared and killAppService is run on the shared instance, which may post presence
     * again on API 18 and later.
     */
    public void exitApp(boolean sendPtcAdvPresence){
        Logger2.debug(LOG_TAG, " --- APP EXIT --- ");

        if(sendPtcAdvPresence) {
            if(GlobalSettingsAgent.getInstance().isRegistered()) {
                AppNotifications.showPresenceNotificationForApi18(PocApplication.context, PresenceState.ENUM_PRESENCE_OFFLINE, true);
            }
        }

        AppNotifications.clearAllNotifications(PocApplication.context);
        getInstance().killAppService();
    }


    public AutoFitTextureView getTextureView()
    {
        return  textureView;
    }


    /**
     * Resets the requested orientation of the current activity to unspecified.
     */
    public void resetSystemOrientation() {
        try {
            // setRequestedOrientation must run on the main thread, so it is posted there. The
            // activity null check happens inside the Runnable because the activity may be gone by
            // the time it runs. The surrounding catch covers only the posting, not the Runnable's
            // own failures.
            BackgroundExecutor.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                        ApiAgent.getOrCreateInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        Logger2.debug(LOG_TAG, "---------System Orientation to  SCREEN_ORIENTATION_UNSPECIFIED ");
                    }
                }
            });
        }catch(Exception e){

            Logger2.debug(LOG_TAG,"Error in moveSystemOrientation() : "+e);
        }
    }


    /**
     * Starts the PTT service, then binds to it; a started service keeps running after its binding
     * is released. On Android O and later with the foreground-service setting on,
     * startForegroundService is used, which requires the service to call startForeground soon
     * after starting. Returns bindService's result, true when the bind request was accepted;
     * BIND_AUTO_CREATE creates the service if it is not yet running.
     */
    public final boolean startAndBindPttService() {
        Logger2.debug("com.fenmezo.AppInitMgr", "------- starting service ----");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && GlobalSettingsAgent.getInstance().isForegroundServiceEnabled()) {
            Intent j = new Intent(PocApplication.instance, PTTApplicationService.class);
            PocApplication.instance.startForegroundService(j);
        } else {
            PocApplication.instance.startService(new Intent(PocApplication.instance, PTTApplicationService.class));
        }
        Logger2.debug("com.fenmezo.AppInitMgr", "------- Binding service ----");
        return PocApplication.instance.bindService(new Intent(PocApplication.instance, PTTApplicationService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }


    public void startDelayedAction() {
        // One-second timer with a 950 ms interval, so onTick, which does nothing, fires at most
        // once before onFinish.
        new CountDownTimer(1000, 950) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                getInstance().holdLockScreen();
            }
        }.start();
    }


    /**
     * setWebContentsDebuggingEnabled exists only from API 19 (KitKat), so older devices skip it;
     * the call is posted to BackgroundExecutor rather than made inline.
     */
    public void setWebDebugging(final boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BackgroundExecutor.post(new Runnable() {
                public void run() {
                    WebView.setWebContentsDebuggingEnabled(enabled);
                    Logger2.debug("com.fenmezo.AppInitMgr", "-------  setWebContentsDebEnabled------" + enabled);
                }
            });
        }
    }


    /**
     * Does nothing at all when FeatureFlags.suppressUiLaunch is set.
     */
    public void launchStartupActivity() {
        if (!FeatureFlags.suppressUiLaunch) {
            Intent i = new Intent(PocApplication.instance, StartupActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setAction(Intent.ACTION_MAIN);
            // This setFlags replaces the earlier one, so the intent ends with NEW_TASK and
            // CLEAR_TOP; NEW_TASK is required because the activity is started from the application
            // context, not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            KeyguardManager km = (KeyguardManager) PocApplication.instance.getSystemService(Context.KEYGUARD_SERVICE);
            // The flag_activity extra records the lock state at launch: 1 when the keyguard is
            // locked, 21 otherwise.
            if(km.isKeyguardLocked()){
                i.putExtra("flag_activity", 1);
            }else {
                i.putExtra("flag_activity",21);
            }

            PocApplication.instance.getApplicationContext().startActivity(i);
            // When enabled, the app is brought forward only if ApiAgent reports it is not already
            // on top, so launching while visible adds no extra transition.
            if (FeatureFlags.bringToForegroundOnLaunch) {
                if (!ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
                    UIController.getInstance().bringAppToForeground(1);
                }
            }
        }
    }


    public Set<Integer> getKeyCodeSet() {
        return this.activeIds;
    }


    /**
     * moveTaskToBack(true) sends the whole task back even when the activity is not its root, and
     * ActivityTracker is updated so its foreground state matches; skipped when UI launches are
     * suppressed.
     */
    public void moveToBackground() {
        if(!FeatureFlags.suppressUiLaunch) {
            ApiAgent.getOrCreateInstance().getActivity().moveTaskToBack(true);
            ActivityTracker.getInstance().setForeground(false);
        }
    }


    /**
     * Only stores the flag in appForeground; no orientation is changed here.
     */
    public void setOrientationFixed(boolean value) {
        this.appForeground = value;
    }


    /**
     * Chooses between waiting for the network and starting the app now. With the network down it
     * listens for the first-time network-up action, marks AppVersionInfo as waiting, sets UI
     * state 3 and tracks event 18. With the network up it clears the waiting flag and calls
     * UIController.callAppInit directly.
     */
    public final void initOnLaunch() {

        if (!AppVersionInfo.getInstance().isNetworkUp()) {
            // Registration is skipped when bootReceiver is null, but the waiting flag and UI state
            // below are still set.
            if (bootReceiver != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                BroadcastHelper.registerReceiver(PocApplication.instance, bootReceiver, intentFilter);
            }
            AppVersionInfo.getInstance().setWaitingForNetwork(true);
            Logger2.debug("com.fenmezo.AppInitMgr", "---------- Network is Down, so listen to Broadcast for Network Up --------");
            UiEventStateMachine.getInstance().setState(3);
            UIController.getInstance().trackAppEvent2(AppEvent.ENUM_EVENT_APP_NTWK_WAIT);
            Logger2.debug("com.fenmezo.AppInitMgr", "---------- App Launch: Network is Down --------");
            Logger2.event(Logger2.LAYER_APP, Logger2.MODULE_APP_INIT, Logger2.TYPE_CALLBACK, "CALLED onAppNotInitializedCB");

            // GlobalSettingsAgent.setFlagL picks the network-down UI: without it event 1053 is dispatched,
            // with it loadFakeUi runs.
            if(!GlobalSettingsAgent.setFlagL) {
                UIController.getInstance().getEventDispatcher().dispatch(1053);
            } else {
                Logger2.debug("com.fenmezo.AppInitMgr", "-------Network down Loading fake UI--------");
                UIController.getInstance().loadFakeUi();
            }
        } else {
            Logger2.debug("com.fenmezo.AppInitMgr", "-------callAppinit called in MainActivity---------------");
            AppVersionInfo.getInstance().setWaitingForNetwork(false);
            UIController.getInstance().callAppInit();
        }
    }


    /**
     * Returns the base directory for app files. If ResourceLookup integer 3 is 0, the internal
     * files directory plus a trailing slash is used; otherwise string resource 4 is used as given.
     * Only the string branch can yield null, which falls back to the fixed "/sdcard/ptt/" path.
     */
    public String getFilesDirPath() {
        String path = null;
        if (ResourceLookup.getInstance().getIntResource(3, appContext) == 0) {
            path = appContext.getFilesDir().getAbsolutePath() + "/";
        } else {
            path = ResourceLookup.getInstance().getStringResource(4, appContext);
        }
        if (path != null) {
            return path;
        } else {
            return "/sdcard/ptt/";
        }
    }


    /**
     * Locks the activity to the orientation it already has. SCREEN_ORIENTATION_LOCKED keeps the
     * current rotation, so the landscape and portrait branches make the same request and differ
     * only in their log. Any other orientation value, or no activity, leaves the request
     * unchanged.
     */
    public void restoreOrientation() {
        try {
            BackgroundExecutor.post(new Runnable() {
                public void run() {
                    if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                        if (PocApplication.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ApiAgent.getOrCreateInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                            Logger2.debug("com.fenmezo.AppInitMgr", "---------System Orientation is ORIENTATION_LANDSCAPE ");
                        } else if (PocApplication.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ApiAgent.getOrCreateInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                            Logger2.debug("com.fenmezo.AppInitMgr", "---------System Orientation is ORIENTATION_PORTRAIT ");
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Error in moveSystemOrientation() : " + e);
        }
    }


    /**
     * Only stores the flag in active.
     */
    public void setInForeground(boolean value) {
        this.active = value;
    }


    /**
     * Sets FLAG_HARDWARE_ACCELERATED on the activity window, only on devices
     * DeviceSpecificConfiguration lists as hardware-acceleration devices. The change is made
     * through runOnUiThread because window flags belong to the UI thread, and nothing is queued
     * when there is no activity.
     */
    public void setSecureWindowFlag() {
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            ApiAgent.getOrCreateInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (DeviceSpecificConfiguration.isHwAccelerationDevice()) {
                        ApiAgent.getOrCreateInstance().getActivity().getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                    }
                }
            });
        }
    }


    public Object getPendingAlert() {
        return this.handle;
    }


    /**
     * Requests portrait only when the current configuration is landscape. In portrait, or with no
     * activity, the requested orientation is left as it was, so unlike restoreOrientation this
     * never locks rotation.
     */
    public void setPortraitOrientation() {
        try {
            BackgroundExecutor.post(new Runnable() {
                public void run() {
                    if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                        if (PocApplication.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ApiAgent.getOrCreateInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            Logger2.debug("com.fenmezo.AppInitMgr", "---------System Orientation is SCREEN_ORIENTATION_PORTRAIT ");
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Error in moveSystemOrientation() : " + e);
        }
    }


    /**
     * Stores the alert-shown flag in drxPending; showPocAlertDialog sets it true and the
     * alert-removal paths set it false once no alert remains.
     */
    public void setAlertDialogShown(boolean value) {
        this.drxPending = value;
    }


    /**
     * Starts a 30 ms timer that ticks about every 1 ms and ends by calling onAppPause. A tick that
     * finds GlobalSettingsAgent's pause-resume-pending flag set cancels the timer, which stops onFinish
     * from running, and clears the flag. If the 30 ms pass without that, onFinish calls onAppPause
     * unless GlobalSettingsAgent says to skip the pause or the flag is set. Example: the flag set 10 ms in
     * cancels the pause; set after 30 ms, it does not.
     */
    public void startPauseResumeTimer() {
        countDownTimer = new CountDownTimer(30, 1) {
            public void onTick(long millisUntilFinished) {
                Logger2.debug("com.fenmezo.AppInitMgr", "-----------callOnPauseResumeWithDelay onTick called-------");

                if (GlobalSettingsAgent.getInstance().isPauseResumePending()) {
                    // Cancelling from inside onTick prevents onFinish, so this timer never reaches
                    // onAppPause.
                    countDownTimer.cancel();
                    GlobalSettingsAgent.getInstance().setPauseResumePending(false);
                }
            }

            public void onFinish() {
                Logger2.debug("com.fenmezo.AppInitMgr", "-----------callOnPauseResumeWithDelay onFinish called-------");

                if (GlobalSettingsAgent.getInstance().shouldSkipPause()) {
                    Logger2.debug("com.fenmezo.AppInitMgr", "-----------callOnPauseWithDelay don't call onpause in this case-------");
                } else {
                    if (!GlobalSettingsAgent.getInstance().isPauseResumePending()) {
                        GlobalSettingsAgent.getInstance().setPauseResumePending(false);
                        CallWindowController.getInstance().onAppPause();
                    }
                }
            }
        }.start();
    }


    public List<Integer> getKeyCodeList() {
        return this.idList;
    }


    /**
     * Forwards hardware key presses and releases to the session store for devices without touch
     * input. On ACTION_DOWN, D-pad up and down are forwarded as presses, plus key code 223 on the
     * one model named in the check, and every down sets isActive. On ACTION_UP a release is
     * forwarded only for a non-repeated event whose key is in the singleton's key-code list while
     * isActive is set. Other releases of key 1 count toward the engineering menu on the matching
     * model.
     */
    public void handleNonTouchKeyEvent(KeyEvent event) {
        Logger2.debug("com.fenmezo.AppInitMgr", "nonTouchDeviceEventsHandling()--" + event.getAction() + "---Count--" + event.getRepeatCount());
        if (event != null) {
            final int keyCode = event.getKeyCode();
            int action = event.getAction();
            int repeatCount = event.getRepeatCount();
            if (action == KeyEvent.ACTION_DOWN) {
                Logger2.debug("com.fenmezo.AppInitMgr", "nonTouchDeviceEventsHandling( KeyEvent.ACTION_DOWN)--");
                isActive = true;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    UIController.getInstance().getSessionStore().onKeyPressed(keyCode);
                } else if (Build.MODEL.contains("DH-B210B-SA")) {
                    if (keyCode == 223) {
                        UIController.getInstance().getSessionStore().onKeyPressed(keyCode);
                    }
                }
            } else if (action == KeyEvent.ACTION_UP) {
                // Forwarding also clears isActive, so a second release without a new press is
                // ignored.
                if (repeatCount == 0 && getInstance().getKeyCodeList() != null
                        && getInstance().getKeyCodeList().contains(keyCode) && isActive) {
                    UIController.getInstance().getSessionStore().onKeyReleased(keyCode);
                    isActive = false;
                } else if (keyCode == KeyEvent.KEYCODE_1 && DeviceSpecificConfiguration.getModel().contains("XP5700")) {
                    engMenuTapCount += 1;
                    Logger2.debug("com.fenmezo.AppInitMgr", "KeyEvent.KEYCODE_1 with engMenuCount--" + engMenuTapCount);
                    // Every fifth release of key 1 passes the fixed code to the call policy and
                    // resets the counter: releases one to four only log, and the fifth calls
                    // handleCode and sets the count to 0. Other keys never reset the counter.
                    if (engMenuTapCount == 5) {
                        UIController.getInstance().getCallPolicy().handleCode("563788");
                        engMenuTapCount = 0;
                    }
                }
            }
        }
    }


    /**
     * Marks the alert dialog as shown by setting drxPending on the singleton; the two logs show
     * isWindowSharePending before and after.
     */
    public void showPocAlertDialog() {
        Logger2.debug("com.fenmezo.AppInitMgr", "showPoCAlertDialog start mIsPocAlertShown : " + getInstance().isWindowSharePending());
        getInstance().setAlertDialogShown(true);
        Logger2.debug("com.fenmezo.AppInitMgr", "showPoCAlertDialog End mIsPocAlertShown : " + getInstance().isWindowSharePending());
    }


    /**
     * Registers UserSwitchReceiver for the user-background and user-foreground broadcasts, only
     * where DeviceSpecificConfiguration reports profile switching as supported. The registration
     * is posted to BackgroundExecutor, and a new receiver is created on each call.
     */
    public void registerUserSwitchReceiver() {
        BackgroundExecutor.post(new Runnable() {
            public void run() {
                if (DeviceSpecificConfiguration.isUserProfileSwitchSupported()) {
                    UserSwitchReceiver userSwitchReceiver = new UserSwitchReceiver(PocApplication.instance);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_USER_BACKGROUND);
                    intentFilter.addAction(Intent.ACTION_USER_FOREGROUND);
                    PocApplication.instance.registerReceiver(userSwitchReceiver, intentFilter);
                }
            }
        });

    }


    /**
     * Returns statusText, which getTempAvatarUri fills with the URI string; it is null until that
     * has run.
     */
    public String getAvatarUriString() {
        return statusText;
    }


    /**
     * Handles removal of an alert dialog. The tone is reset and audio focus given up first, and
     * unless isFromQueue is set the latest entry is polled from the queue. If alerts remain, the
     * next one is shown and the state reset. Otherwise notifications and alert repeats are
     * cleared, and unless a call is active the window flags may be cleared and the app sent to the
     * background for a declined alert.
     */
    public void onAlertDialogRemoved(boolean isCallAccepted, boolean isFromQueue) {
        Logger2.debug("com.fenmezo.AppInitMgr", "-----------onAlertDialogRemoved isActivityCameFromBackground----------" + ActivityTracker.getInstance().isFromBackground("onAlertDialogRemoved") + "--isCall --" + isCallAccepted);
        ApiAgent.resetTonePlay();
        AudioManager audioManager = (AudioManager) PocApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);

        if (!isFromQueue) {
            AlertQueue.getInstance().pollLatest();
        }

        Logger2.debug("com.fenmezo.AppInitMgr", "------------- onAlertDialogRemoved mIsPocAlertShown : " + getInstance().isWindowSharePending());

        Logger2.debug("com.fenmezo.AppInitMgr", "------------- PoCAlertQueue.getSingletonObject().size() : " + AlertQueue.getInstance().getQueueSize());
        // With alerts still queued, the next one is shown without touching window flags,
        // background state or the dialog-shown flag.
        if (AlertQueue.getInstance().getQueueSize() > 0) {
            AlertQueue.getInstance().showLatestAlert();
            UIController.getInstance().cancelAlertRepeat();
            Logger2.debug("com.fenmezo.AppInitMgr", "------------- onAlertDialogRemoved Size : " + AlertQueue.getInstance().getQueueSize() + " --- mIsPocAlertShown --- " + getInstance().isWindowSharePending());
            getInstance().resetState();
        } else {
            AppNotifications.clearCallAlertNotification(PocApplication.instance);
            UIController.getInstance().cancelAlertRepeat();
            if (FeatureFlags.hasSubLcd) {
                if (GlobalSettingsAgent.setRequestLocationFlag) {
                    SecondaryDisplayManager.getInstance().cancelSubLcdNotification(2);
                }
            }
            // Precedence groups this as (private login and no ambient call) or video call active.
            // In either case the method returns before clearing flags, moving to the background or
            // resetting the dialog-shown flag, so drxPending stays as it was.
            if (GlobalSettingsAgent.isPrivateUserLogin && !ApiManager.getInstance().isAmbientCallActive() || ApiManager.getInstance().isVideoCallActive()) {
                Logger2.debug("com.fenmezo.AppInitMgr", "-----------Return considering emrg alerts dismissed during call----------");
                return;
            }

            if (!isCallAccepted) {
                getInstance().clearWindowFlags();
            }

            // The app is pushed back only for an alert that was not accepted, when it was brought
            // forward from the background or sits in front below the lock screen with traffic
            // allowed. An accepted call keeps it in front.
            if (ActivityTracker.getInstance().isFromBackground("onAlertDialogRemoved") && !isCallAccepted) {
                getInstance().moveToBackground();
                Logger2.debug("com.fenmezo.AppInitMgr", "-----------Pushed app to background----------");
            } else if (ActivityTracker.getInstance().isForegroundBelowLockScreen() && GlobalSettingsAgent.isTrafficAllowed && !isCallAccepted) {
                getInstance().moveToBackground();
                Logger2.debug("com.fenmezo.AppInitMgr", "-----------Pushed app to background Case : App FG and below lock screen----------");
            }
            getInstance().setAlertDialogShown(false);
        }
    }


    /**
     * Shows the native video surface for a call and returns at once when the UI has asked to hide
     * the video view. Preview mode uses clearSurface with hiddenLayoutB, and any other mode uses
     * localSurface with hiddenLayoutA. Position and size are read fresh from ApiManager into the
     * surface fields, then passed to displaySurfaceView and fitSurfaceToScreen in that order.
     */
    public void showSurfaceView(VideoWindowMode aWinMode) {
        Logger2.debug("com.fenmezo.AppInitMgr", "showSurfaceView. Show surfaceview on TX/RX start");

        //Check if recieved a request from UI to hide the surfaceview
        boolean isVideoViewBlocked = ApiManager.getInstance().isHideSurfaceViewRequested();

        if (isVideoViewBlocked) {
            Logger2.debug("com.fenmezo.AppInitMgr", "showSurfaceView. UI has requested to hide the surfaceview. So not showing");
            return;
        }

        SurfaceView svWindow;
        FrameLayout layHide;

        if (aWinMode == VideoWindowMode.ENUM_VIDEO_WINDOW_PREVIEW) {
            svWindow = clearSurface;
            layHide = hiddenLayoutB;
        } else {
            svWindow = localSurface;
            layHide = hiddenLayoutA;
        }

        // The four ApiManager getters supply x, y, width and height in that order; keeping them in
        // fields leaves the last shown geometry available to other code.
        surfaceX = ApiManager.getInstance().getPtxAudioIdle();
        surfaceY = ApiManager.getInstance().getPtxMode();
        surfaceWidth = ApiManager.getInstance().getAacSampleRate();
        surfaceHeight = ApiManager.getInstance().getAacChannelCount();

        displaySurfaceView(svWindow, surfaceX, surfaceY, 0, 0, 1, surfaceWidth, surfaceHeight, layHide);
        fitSurfaceToScreen(svWindow, surfaceWidth, surfaceHeight, layHide);
    }


    /**
     * Changes the DRX mode through a class used by reflection and returns its boolean result. It
     * returns false without acting unless capability 3 is present and DRX is enabled, and also
     * when InstaDRX is supported and enabled. Otherwise it creates an instance of secondaryClass
     * with its no-arg constructor and invokes the declared changeDRX(int). Any reflection failure
     * is logged and the result stays FALSE.
     */
    public boolean changeDrxMode(int mode) {
        Logger2.debug("com.fenmezo.AppInitMgr", "Entering changeDRX() Mode is : " + mode);
        if (ApiAgent.getOrCreateInstance().isPocAppPackage(3) && AppVersionInfo.getInstance().isDrxEnabled()) {
            if (isInstaDrxSupported() && GlobalSettingsAgent.getInstance().isInstaDrxEnabled()) {
                Logger2.debug("com.fenmezo.AppInitMgr", "--------- Not required to changeDRX using this api as InstaDRX library exist");
                return false;
            }
            Object bResult = Boolean.FALSE;

            try {
                Object obj = null;
                Method mChangeDrx = null;
                // The parameter array matches a changeDRX taking a primitive int; a method
                // declared with Integer would not be found.
                Class<?>[] param = {int.class};

                if (secondaryClass != null) {
                    obj = secondaryClass.newInstance();
                    mChangeDrx = secondaryClass.getDeclaredMethod("changeDRX", param);
                    if (mChangeDrx != null) {
                        Logger2.event(Logger2.LAYER_APP, Logger2.MODULE_APP_INIT, Logger2.TYPE_CALL, "Called ChangeDRX(mode) " + mode);
                        // The int mode is boxed for invoke, and the returned object is later cast
                        // to Boolean, so changeDRX has to return a boolean.
                        bResult = mChangeDrx.invoke(obj, mode);
                        Logger2.event(Logger2.LAYER_APP, Logger2.MODULE_APP_INIT, Logger2.TYPE_RETURN, "Returned ChangeDRX() with Result = " + bResult);
                    } else {
                        Logger2.debug("com.fenmezo.AppInitMgr", "couldn't able to find changeDRX() method");
                    }
                } else {
                    Logger2.debug("com.fenmezo.AppInitMgr", "couldn't able to find DRX class");
                }

            } catch (NoSuchMethodException ab) {
                Logger2.debug("com.fenmezo.AppInitMgr", "NoSuchMethodException = " + ab.toString());
            } catch (IllegalAccessException ib) {
                Logger2.debug("com.fenmezo.AppInitMgr", "IllegalAccessException() = " + ib.toString());
            } catch (InstantiationException ih) {
                Logger2.debug("com.fenmezo.AppInitMgr", "InstantiationException() = " + ih.toString());
            } catch (InvocationTargetException it) {
                Logger2.debug("com.fenmezo.AppInitMgr", "InvocationTargetException() = " + it.getTargetException().getMessage());
            }
            Logger2.debug("com.fenmezo.AppInitMgr", "Exiting changeDRX() method");
            return (Boolean) bResult;
        }
        return false;
    }


    /**
     * Creates, or reuses, a fixed-name JPEG in the root of external storage; createNewFile leaves
     * an existing file untouched. The File object is returned even when creation throws
     * IOException, so a non-null result does not show that the file exists on disk.
     */
    public File createTempAvatarFile() {
        File imageFile = null;
        try {
            String imageFileName = "TEMP_AVATAR_IMAGE.jpg";
            imageFile = new File(Environment.getExternalStorageDirectory().toString(), imageFileName);

            imageFile.createNewFile();
        } catch (IOException e) {
            Logger2.debug("com.fenmezo.AppInitMgr", "-------------getTempAvatarImg() >> IOException----------");
            e.printStackTrace();
        }

        return imageFile;
    }


    /**
     * Handles a tap on a PTT alert. When the call is accepted it polls the latest alert and either
     * shows the next one or clears the notification, alert repeat and sub-LCD state and marks no
     * dialog shown. When a dialog was displayed it may move the app back if it came from the
     * background, then clears window flags and the screen-on state once no call is active.
     */
    public void onPttAlertClicked(boolean aIsCallAccepted, boolean isDialogDisplayed) {
        Logger2.debug("com.fenmezo.AppInitMgr", "-----------onPTXAlterClicked isActivityCameFromBackground----------" + ActivityTracker.getInstance().isFromBackground("onAlertDialogRemoved") + "--isTone --" + aIsCallAccepted + "----isLock:" + isDialogDisplayed);
        if (aIsCallAccepted) {
            ApiAgent.resetTonePlay();
            AlertQueue.getInstance().pollLatest();
            Logger2.debug("com.fenmezo.AppInitMgr", "------------- onAlertDialogRemoved mIsPocAlertShown : " + getInstance().isWindowSharePending());
            if (AlertQueue.getInstance().getQueueSize() > 0) {
                AlertQueue.getInstance().showLatestAlert();
                Logger2.debug("com.fenmezo.AppInitMgr", "------------- onAlertDialogRemoved Size : " + AlertQueue.getInstance().getQueueSize() + " --- mIsPocAlertShown --- " + getInstance().isWindowSharePending());
                getInstance().resetState();
            } else {
                AppNotifications.clearCallAlertNotification(PocApplication.instance);
                UIController.getInstance().cancelAlertRepeat();
                if (FeatureFlags.hasSubLcd) {
                    if (GlobalSettingsAgent.setRequestLocationFlag) {
                        SecondaryDisplayManager.getInstance().cancelSubLcdNotification(2);
                    }
                }
                getInstance().setAlertDialogShown(false);
            }

        }

        if (isDialogDisplayed) {
            // Two cases push a background-launched app back: inside a call flow only once the last
            // queued alert is gone, and outside a call flow at once.
            if (ActivityTracker.getInstance().isFromBackground("Plugin") && ActivityTracker.getInstance().isInCallFlow() && AlertQueue.getInstance().getQueueSize() == 0) {
                getInstance().moveToBackground();
                Logger2.debug("com.fenmezo.AppInitMgr", "------Last IPA/MCA on end call we are moving to background -----");
            } else if (ActivityTracker.getInstance().isFromBackground("Plugin") && !ActivityTracker.getInstance().isInCallFlow()) {
                getInstance().moveToBackground();
                Logger2.debug("com.fenmezo.AppInitMgr", "----------- App move to background as its come from background-------");
            }

            // Window flags are cleared only when no call is active and either no call flow is
            // running or the queue is empty; screen-on is cleared whenever no call is active.
            if (!ApiManager.getInstance().isInCall() && (!ActivityTracker.getInstance().isInCallFlow() || AlertQueue.getInstance().getQueueSize() == 0)) {
                Logger2.event(Logger2.LAYER_CALL, Logger2.MODULE_CALL, Logger2.TYPE_CALLBACK, "CALLED RECEIVER_CALL_DISCONNECTED_CB");
                Logger2.debug("com.fenmezo.AppInitMgr", "-----------Clear the Window Flags-------");
                getInstance().clearWindowFlags();
            }
            if (!ApiManager.getInstance().isInCall()) {
                getInstance().clearScreenOn();
            }
        }

    }


    /**
     * Follows the same steps as showSurfaceView, but preview mode uses textureView instead of
     * clearSurface. Layout goes through displayFrameSurface, which takes no view, and then
     * layoutSurfaceView. With texture touch enabled, the preview's touch listener is cleared and
     * set again on every show.
     */
    public void showSurfaceTextureView(VideoWindowMode aWinMode) {
        Logger2.debug("com.fenmezo.AppInitMgr", "showSurfaceView. Show surfaceview on TX/RX start");

        //Check if recieved a request from UI to hide the surfaceview
        boolean isVideoViewBlocked = ApiManager.getInstance().isHideSurfaceViewRequested();

        if (isVideoViewBlocked) {
            Logger2.debug("com.fenmezo.AppInitMgr", "showSurfaceView. UI has requested to hide the surfaceview. So not showing");
            return;
        }

        View svWindow;
        FrameLayout layHide;

        if (aWinMode == VideoWindowMode.ENUM_VIDEO_WINDOW_PREVIEW) {
            svWindow = textureView;
            layHide = hiddenLayoutB;
        } else {
            svWindow = localSurface;
            layHide = hiddenLayoutA;
        }

        surfaceX = ApiManager.getInstance().getPtxAudioIdle();
        surfaceY = ApiManager.getInstance().getPtxMode();
        surfaceWidth = ApiManager.getInstance().getAacSampleRate();
        surfaceHeight = ApiManager.getInstance().getAacChannelCount();

        displayFrameSurface(surfaceX, surfaceY, 0, 0, 1, surfaceWidth, surfaceHeight, layHide);
        layoutSurfaceView(svWindow, surfaceWidth, surfaceHeight, layHide);
        if(FeatureFlags.textureTouchEnabled) {
            if(aWinMode == VideoWindowMode.ENUM_VIDEO_WINDOW_PREVIEW) {
                textureView.setOnTouchListener(null);
                setTextureTouchListener(textureView);
            }
        }
    }


    /**
     * Runs an action that needs one permission, asking for it first when it is missing. Code 2
     * loads data in the background, 3 copies PTT files to the SD card, 8 opens the camera and 7
     * the image picker; other codes, or no activity, do nothing. A missing permission is requested
     * with the same code and the method returns without the action, and exceptions are logged by
     * their message.
     */
    public void requestPermissionForCode(String permission, int requestcode) {
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            if (requestcode == 2) {
                try {
                    if (PocApplication.instance.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        ApiAgent.getOrCreateInstance().getActivity().requestPermissions(new String[]{permission},
                                requestcode);
                        // Only code 2 sets GlobalSettingsAgent.setFlagM after requesting.
                        GlobalSettingsAgent.setFlagM = true;
                        return;
                    }
                    UIController.getInstance().loadDataInBackground();
                } catch (Exception e) {
                    Logger2.debug("com.fenmezo.AppInitMgr", e.getMessage());
                }
            } else if (requestcode == 3) {
                try {
                    if (PocApplication.instance.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        ApiAgent.getOrCreateInstance().getActivity().requestPermissions(new String[]{permission},
                                requestcode);
                        return;
                    }
                    AppEngOptionMgr.getInstance().copyPttFilesToSdcard();
                } catch (Exception e) {
                    Logger2.debug("com.fenmezo.AppInitMgr", e.getMessage());
                }
            } else if (requestcode == 8) {
                try {
                    if (PocApplication.instance.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        ApiAgent.getOrCreateInstance().getActivity().requestPermissions(new String[]{permission},
                                requestcode);
                        return;
                    }
                    openCameraApp();
                } catch (Exception e) {
                    Logger2.debug("com.fenmezo.AppInitMgr", e.getMessage());
                }
            } else if (requestcode == 7) {
                try {
                    if (PocApplication.instance.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        ApiAgent.getOrCreateInstance().getActivity().requestPermissions(new String[]{permission},
                                requestcode);
                        return;
                    }
                    openImagePicker();
                } catch (Exception e) {
                    Logger2.debug("com.fenmezo.AppInitMgr", e.getMessage());
                }
            }
        }
    }


    /**
     * Builds a file URI for the temporary avatar file and records its string in statusText for
     * getAvatarUriString. Failures are printed, and the method returns whatever URI was built,
     * possibly null.
     */
    public Uri getTempAvatarUri() {
        Uri imgUri = null;
        try {
            File imgFile = createTempAvatarFile();
            if (imgFile != null) {
                imgUri = Uri.fromFile(imgFile);
            }
            statusText = imgUri.toString();
            Logger2.debug("com.fenmezo.AppInitMgr", "-------------getTempAvatarImgUri() >> ----------" + imgUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgUri;
    }


    /**
     * Starts image capture for the avatar; devices flagged to use the content resolver take the
     * crop path instead. Otherwise EXTRA_OUTPUT points to a FileProvider URI with read and write
     * grants when the device needs one, and on API 26 and above to a new MediaStore row kept in
     * mediaStoreUri. The later putExtra replaces the earlier one, so the MediaStore URI wins when
     * both apply. The activity starts with request code 1, and a missing camera app is only
     * logged.
     */
    public void openCameraApp() {
        try {
            if (DeviceSpecificConfiguration.isAvatarUsingContentResolver()) {
                openCameraForCrop();
            } else {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (DeviceSpecificConfiguration.isImgUriFromFileProvider()) {
                    File file = getInstance().getTempAvatarFile();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(ApiAgent.getOrCreateInstance().getContext2(), "com.pelvatix.pushtotalkplus.fileprovider1",
                            file));
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                if (DeviceSpecificConfiguration.isApiLevel26OrAbove()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "Camera_Example.jpg");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                    mediaStoreUri = PocApplication.instance.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaStoreUri);
                }

                if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                    ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(cameraIntent, 1);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Error in openCameraApp: " + anfe.toString());
        }
    }


    /**
     * Returns the bitmap's pixel memory in bytes. Before API 12 getByteCount does not exist, so
     * bytes per row times height gives the same figure: a 100 by 50 ARGB_8888 bitmap has 400 bytes
     * per row, and 400 × 50 = 20000.
     */
    public int getBitmapByteSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        } else {
            return bitmap.getByteCount();
        }
    }


    /**
     * Runs once when the task is created: registers the broadcast receivers and
     * initializes the services the app depends on.
     */
    public void Task_On_Create3()
    {
        Logger2.debug(TAG, "Entering taskOnCreate");
        if (FeatureFlags.startedInBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !areAllPermissionsGranted())
        {
            getInstance().requestMissingPermissions();
            return;
        }
        if (isTaskOnCreateCalled)
        {
            Logger2.debug(TAG, "------- Returning as isTaskOnCreateCalled ----" + isTaskOnCreateCalled);
            return;
        }
        isTaskOnCreateCalled = true;

        ApiAgent.getOrCreateInstance().startListening();

        if (AppVersionInfo.getInstance().isPocAppPackage(7)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            Logger2.debug(TAG, "querying IMSI for SPRINT package");
            SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new");
            String strImsi = preferences.getString("imsi", "");
            String imsi = AppVersionInfo.getInstance().getAudioRoute();
            Logger2.debug(TAG, "Stored IMSI %s and Current IMSI %s", strImsi, imsi);
            if (!strImsi.equalsIgnoreCase("") && strImsi.length() <= 15 && imsi != null && imsi.length() >= 20)
            {

                Logger2.debug(TAG, "commit success for updated IMSI?", preferences.edit().putString("imsi", imsi).commit());
            }
            else if (!strImsi.equalsIgnoreCase("") && strImsi.length() > 10 && imsi != null && imsi.length() <= 10)
            {

                Logger2.debug(TAG, "commit success for updated IMSI?", preferences.edit().putString("imsi", imsi).commit());
                Logger2.debug(TAG, "Dont go for SIM Swap on moving to getSubscriptionId API ");

            }
        }

        if (ApiAgent.getOrCreateInstance().getActivity() != null)
        {
            AppVersionInfo.getInstance().setActivity(ApiAgent.getOrCreateInstance().getActivity());

        }

        if( (drxSupported = DeviceSpecificConfiguration.isTouchScreenDevice()) == false)
        {
            idList = DeviceSpecificConfiguration.getSupportedStreamIds(DeviceSpecificConfiguration.getModel());
            FeatureFlags.dedicatedNetworkSupported = false;
        }
      
        if (AppEngOptionMgr.getInstance().isWebContentDebugEnabled())
        {
            getInstance().setWebDebugging(true);
        }

        if (FeatureFlags.sosKeyEnabled || FeatureFlags.emergencyKeyEnabled)
        {
            emergencyAlertReceiver = new EmergencyAlertBCReceiver();
            Logger2.debug(TAG, " Registering mEmergencyAlertBCReceiver...");
            IntentFilter iff = new IntentFilter();
            iff.addAction("com.fenmezo.intent.action.KEYCODE_SOS");
             if (DeviceSpecificConfiguration.isSamsungG889Old())
            {
				 
             Logger2.debug(TAG, "OS Version < Android Q: Dynamic register for ACTION_EMERGENCY_ALERT_MCX");
             iff.addAction("com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY");
            }
           else
           {
				   
              Logger2.debug(TAG, "Android Q: No Dynamic register for ACTION_PTT_BUTTON_MCX");
           }
            if (Build.MODEL.contains("LEX"))
            {
                Logger2.debug(TAG, " Registering mEmergencyAlertBCReceiver for Action : com.motorolasolutions.intent.action.ACTION_EMERGENCY_ALERT");
                iff.addAction("com.motorolasolutions.intent.action.ACTION_EMERGENCY_ALERT");
                Logger2.debug(TAG, " Registering mEmergencyAlertClearBCReceiver: " + emergencyAlertClearReceiver);
                emergencyAlertClearReceiver =  new EmergencyAlertClearBCReceiver();
                PocApplication.appContext.registerReceiver(emergencyAlertClearReceiver, new IntentFilter("com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR"));
            }
            PocApplication.appContext.registerReceiver(emergencyAlertReceiver, iff);
        }

        getInstance().initUiComponents();

        UiEventStateMachine.getInstance().getLaunchRequest();

        if (androidSdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            try {
            final BluetoothAdapter mOnBtAdapter = BluetoothAdapter.getDefaultAdapter();
	        final Set<BluetoothDevice> devices = mOnBtAdapter.getBondedDevices();	
	        String deviceName = null;
	        for(BluetoothDevice device : devices) 
	        {
                if(device.getName() != null)
	            {
                     deviceName = device.getName();
                  Logger2.debug(TAG, "After Login Success connected BLE device name :"+ deviceName);
	            }
                }
	        
            int headSetConnected = mOnBtAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
			int a2dpConnected = mOnBtAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
			if(headSetConnected == BluetoothProfile.STATE_CONNECTED || a2dpConnected == BluetoothProfile.STATE_CONNECTED)
			{
                Logger2.debug(TAG, "----------BT CONNECTION STATE : Connected---------"); 
				AppVersionInfo.getInstance().setBluetoothName(true, deviceName);
            }
			else
			{
				Logger2.debug(TAG, "----------BT CONNECTION STATE : Not connected---------"); 
				AppVersionInfo.getInstance().setBluetoothName(false, deviceName);
			}
		}
		catch (Exception e) {
				Logger2.error(TAG, "----------Error! While fetching BT connection state---------", e);
				e.printStackTrace();
			}
        }
       
    	UiEventStateMachine.getInstance().setLaunchRequest(true);

        PocApplication.appContext.registerReceiver(accessoryEventsReceiver, new IntentFilter("kod.accessory"));

        BroadcastHelper.registerReceiver(PocApplication.appContext, mosEventHandler, new IntentFilter("com.fenmezo.mos.event.actions"));

        IntentFilter btIf = new IntentFilter();

        btIf.addAction("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT");
        btIf.addCategory("android.bluetooth.headset.intent.category.companyid.85");
        PocApplication.appContext.registerReceiver(btRsmKeyReceiver, btIf);

        if (FeatureFlags.externalKeysEnabled)
        {
            setPttMgrPackageName();
            IntentFilter externalIf = new IntentFilter();
            externalIf.addAction("com.fenmezo.intent.action.EXTERNAL_FUNC1_KEY_BUTTON");
        
            PocApplication.appContext.registerReceiver(externalFunc1Receiver, externalIf);
            Logger2.debug(TAG, "------- externalKeysIntentReceiver is registered.");

            externalIf = new IntentFilter();

            externalIf.addAction("com.kyocera.android.intent.action.POWER_END_SHORT_PRESS");
       
            PocApplication.appContext.registerReceiver(endKeyReceiver, externalIf);
            Logger2.debug(TAG, "------- endKeyIntentReceiver is registered.");
        }

        if (!DeviceSpecificConfiguration.isTouchScreenDevice())
        {
            IntentFilter externalSpeakerKeyIf = new IntentFilter();

            if (DeviceSpecificConfiguration.isDevModeKyocera())
                externalSpeakerKeyIf.addAction("com.kyocera.android.intent.action.PHONE_SPEAKER_KEY");
            else
                externalSpeakerKeyIf.addAction("com.fenmezo.intent.action.SPEAKER_BUTTON");
        
            PocApplication.appContext.registerReceiver(alertReceiver, externalSpeakerKeyIf);
            Logger2.debug(TAG, "------- Broadcast Receiver for externalSpeakerKeyIntentReceiver  is registered.");

        }

        if(FeatureFlags.rotaryKnobEnabled)
        {
            rotaryKnobReceiver = new RotaryKnobEventReceiver();
            
            IntentFilter rotaryKnobFilter  = new IntentFilter();
            rotaryKnobFilter.addAction("com.fenmezo.intent.action.ROTARY_KNOB_CONNECTION");
            rotaryKnobFilter.addAction("com.fenmezo.intent.action.ROTARY_KNOB");
            PocApplication.appContext.registerReceiver(rotaryKnobReceiver , rotaryKnobFilter);
            Logger2.debug(TAG, "------- RotaryKnobEventReceiver is registered.");
           
        }

        if (!UiEventStateMachine.getInstance().isReady() && !GlobalSettingsAgent.restartedFromRecents)
        {
            ConfigFilesCopier.getInstance().copyConfigFiles2(PocApplication.appContext);
        }

        PocApplication.appContext.registerReceiver(broadcastNativeReceiver, new IntentFilter("notification_cancelled"));

        if (!GlobalSettingsAgent.restartedFromRecents)
        {
            Logger2.debug(TAG, "----------parsing custom config xml---------");
            loadCustomConfig();
            Logger2.debug(TAG, "---------------onCreate Library Service------------------ ");
        }

        Logger2.debug(TAG, "---------------onCreate Library Service------------------ ");

        if (DeviceSpecificConfiguration.isForceDataSupportDisabled())
        {
            FeatureFlags.forceDataSupported = false;
            Logger2.debug(TAG, "------- forceDataSupported value set to " + FeatureFlags.forceDataSupported);
        }
        else if (DeviceSpecificConfiguration.isFdsDisabledForVzw())
        {
            FeatureFlags.forceDataSupported = false;
            Logger2.debug(TAG, "------- forceDataSupported value set to " + FeatureFlags.forceDataSupported);
        }

        if (appStopReceiver != null)
        {
            Logger2.debug(TAG, "----- Registering App Stop Listener ----");
            IntentFilter appStopIntent = new IntentFilter();
            appStopIntent.addAction("com.pelvatix.pushtotalkplus.action.app_stop");
            BroadcastHelper.registerReceiver(PocApplication.appContext, appStopReceiver, appStopIntent);
        }

        if (!FeatureFlags.deferredInit)
        {
            registerUserSwitchReceiver();
            
        }

        if (FeatureFlags.externalKeysEnabled && GlobalSettingsAgent.setRequestLocationFlag)
        {
            IntentFilter configChangeIntent = new IntentFilter();
            configChangeIntent.addAction("android.intent.action.CONFIGURATION_CHANGED");
            PocApplication.appContext.registerReceiver(configChangeReceiver, configChangeIntent);
            Logger2.debug(TAG, "------- Broadcast Receiver for mFlipEventIntentReceiver is registered.");


            selectedIndexReceiver = new SelectedIndexIntentReceiver();
            IntentFilter pttSelectedIndexIf = new IntentFilter();
            pttSelectedIndexIf.addAction("com.fenmezo.intent.action.PTT_SELECTED_INDEX");
            pttSelectedIndexIf.addAction("com.kyocera.intent.action.PTT_SELECTED_INDEX");
            PocApplication.appContext.registerReceiver(selectedIndexReceiver, pttSelectedIndexIf);
            Logger2.debug(TAG, "------- mgetSelectedIndexReceiver is registered....");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Logger2.debug(TAG, "Registering BluetoothHeadsetStateReceiver for Android O devices");
            bluetoothHeadsetReceiver = new BluetoothHeadsetStateReceiver();
            IntentFilter btHreaderReceiver = new IntentFilter();
            btHreaderReceiver.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            btHreaderReceiver.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            btHreaderReceiver.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            btHreaderReceiver.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            PocApplication.appContext.registerReceiver(bluetoothHeadsetReceiver, btHreaderReceiver);
            
            Logger2.debug(TAG,"Registering mBtDeviceConnectionStateReceiver for Android O devices");
            btConnectionReceiver = new BtDeviceConnectionStateReceiver();
            IntentFilter btBtConnectionReceiver = new IntentFilter();
            btBtConnectionReceiver.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            btBtConnectionReceiver.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            btBtConnectionReceiver.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            PocApplication.appContext.registerReceiver(btConnectionReceiver,btBtConnectionReceiver);

            bleConnStateReceiver = new BLEConnStateReceiver();
    		IntentFilter bleConn = new IntentFilter();
    		bleConn.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
			bleConn.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			bleConn.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			Logger2.debug(TAG, "Registered BLEConnStateReceiver Dynamically for Android O devices...");
			PocApplication.appContext.registerReceiver(bleConnStateReceiver, bleConn);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if( DeviceSpecificConfiguration.isSamsungG390OrTc56())                	
            {
            	Logger2.debug(TAG, "Registering PTTKeyIntentReceiver for Android O devices");
            	pttKeyReceiver = new PttKeyIntentReceiver();
        	    IntentFilter mPttIntentFilter = new IntentFilter();
        	    mPttIntentFilter.addAction("com.fenmezo.intent.action.PTT_BUTTON");
        	    if (DeviceSpecificConfiguration.isSamsungG889Old())
        	    {
        	        Logger2.debug(TAG, "OS Version < Android Q: Dynamic register for ACTION_PTT_BUTTON_MCX");
        	        mPttIntentFilter.addAction("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY");
        	    } else {
        	        Logger2.debug(TAG, "Android Q: No Dynamic register for ACTION_PTT_BUTTON_MCX");
        	    }
        	 
        	    if (Build.VERSION.SDK_INT >= 26 && getAppContext().getPackageName().equals("com.blink.ptt")) {
                      mPttIntentFilter.addAction("SEND_PTT_UP");
                      mPttIntentFilter.addAction("SEND_PTT_DOWN");
                }
                PocApplication.appContext.registerReceiver(pttKeyReceiver, mPttIntentFilter);
            }
        }

        if(DeviceSpecificConfiguration.isEvolveOrMotoEsnDevice()){
        	pseudoPowerOffReceiver = new PseudoPowerOffReceiver();
        	IntentFilter mPseudoIntentFilter = new IntentFilter();
        	mPseudoIntentFilter.addAction("com.fenmezo.intent.action.PSEUDOPOWEROFF");
        	mPseudoIntentFilter.addAction("com.fenmezo.intent.action.PSEUDOPOWERON");
            mPseudoIntentFilter.addAction("com.mcx.intent.action.PSEUDOPOWEROFF");
            mPseudoIntentFilter.addAction("com.mcx.intent.action.PSEUDOPOWERON");
        	Logger2.debug(TAG, "Registering mPseudoPowerOffReceiver");
        	PocApplication.appContext.registerReceiver(pseudoPowerOffReceiver, mPseudoIntentFilter);
        }
      
        Logger2.debug(TAG, "Registering RingerModeReceiver.");
        ringerModeReceiver = new RingerModeReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.media.RINGER_MODE_CHANGED");
        mIntentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mIntentFilter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
        PocApplication.appContext.registerReceiver(ringerModeReceiver, mIntentFilter);

        if (DeviceSpecificConfiguration.isSamsungOrXpDevice())
        {

            Logger2.debug(TAG, "Register SMKeyReceiver Dynamically");
            smKeyReceiver = new SMKeyIntentReceiver();
            IntentFilter mSMKeyIntentFilter = new IntentFilter();
            mSMKeyIntentFilter.addAction("com.motorolasolutions.intent.action.SendPTxMessage");
            mSMKeyIntentFilter.addAction("com.fenmezo.intent.action.REQUEST_VOICE_CALLBACK");
            mSMKeyIntentFilter.addAction("com.fenmezo.intent.action.REQUEST_PRIORITY_VOICE_CALLBACK");
            PocApplication.appContext.registerReceiver(smKeyReceiver, mSMKeyIntentFilter);
        }

        resetState();

        registerUsbEventReceiver();

        registerReqRespReceiver();

        if (!GlobalSettingsAgent.restartedFromRecents)
        {
            if (!GlobalSettingsAgent.getInstance().isNetworkCheckEnabled()||(GlobalSettingsAgent.getInstance().isNetworkCheckEnabled()&& !AppVersionInfo.getInstance().isAirplaneMode()))
            {
            	 
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && GlobalSettingsAgent.mobileHighPriorityEnabled)
                {
                    Logger2.debug(TAG, "----registerForKeeingMobileHighPriorUp:Reset falg considering requested n/w in background----");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        if (ApiAgent.getOrCreateInstance().getDataSaverState() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED)
                        {
                            Logger2.debug(TAG, "----unRegisterForKeeingMobileHighPriorUp called as RESTRICT_BACKGROUND_STATUS_ENABLED----");
                            AppVersionInfo.getInstance().stopDialTone();
                        }
                    }
                    else
                    {
                        Logger2.debug(TAG, "----unRegisterForKeeingMobileHighPriorUp called as RESTRICT_BACKGROUND_STATUS can't be queried----");
                        AppVersionInfo.getInstance().stopDialTone();
                    }
                }
                AppVersionInfo.getInstance().startCallService();
            }
        }
        else
        {
            Logger2.debug(TAG, "------ App restarted from RecentList No registerForKeeingMobileHighPriorUp------");
        }

        if (bootReceiver2 != null)
        {
            IntentFilter configChangeIntent = new IntentFilter("com.pelvatix.pushtotalkplus.action.wired_accessary_state_changed");
            BroadcastHelper.registerReceiver(PocApplication.appContext, bootReceiver2, configChangeIntent);
            Logger2.debug(TAG, "------- Broadcast Receiver for mEarPieceStatusChangeListener is registered.");
        }

        if (btAccessoryReceiver != null)
        {
            IntentFilter configChangeIntent = new IntentFilter("com.pelvatix.pushtotalkplus.action.bt_accessory_state_change");
            BroadcastHelper.registerReceiver(PocApplication.appContext, btAccessoryReceiver, configChangeIntent);
            Logger2.debug(TAG, "------- Broadcast Receiver for mBluetoothAccessaryStatusChangeListene is registered.");
        }

        if (ApiManager.getInstance().isAppInit())
        {
            UiEventStateMachine.getInstance().getState();
        }

        Logger2.debug(TAG, "---------Bind to service  for the very first time --------");
        if (!FeatureFlags.startedInBackground)
        {
            boolean res = startAndBindPttService();
            getInstance().setSurfaceVisible(true);
            Logger2.debug(TAG, "---------Bind to service  for the very first time --------" + res);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            PocApplication.appContext.registerReceiver(dozeModeReceiver, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
            Logger2.debug(TAG, "---------Registred for Doze mode --------");
            PowerManager pm = (PowerManager) PocApplication.appContext.getSystemService(Context.POWER_SERVICE);
            Logger2.debug(TAG, "-------isIgnoringBatteryOptimizations ? --------" + pm.isIgnoringBatteryOptimizations(PocApplication.appContext.getPackageName())+ PocApplication.appContext.getPackageName());
            boolean isDeviceIdleMode = pm.isDeviceIdleMode();
            Logger2.debug(TAG, "-----isDeviceIdle :  --------" + isDeviceIdleMode);
            // if we start in doze
            if (isDeviceIdleMode)
                AlarmScheduler.inDoze = true;
        }
        Logger2.debug(TAG, "-------Exiting taskOnCreate()------");

        if (FeatureFlags.settingsSyncEnabled)
        {
            String GsmCallPriority = SettingsMgr.getInstance().getGsmCallPriority();
            SettingsMgr.getInstance().setCallPriority(GsmCallPriority);
        }

        if (!FeatureFlags.deferredInit && FeatureFlags.defaultPttKeyEnabled && (pttKeyUsed = SettingsMgr.getInstance().getPttKeyUserAssign()) == null)
        {
            pttKeyUsed = "2";
            SettingsMgr.getInstance().setPttKeyUserAssign(pttKeyUsed);
        }

        DeviceSpecificConfiguration.applyStoredAudioProfile();

        if (FeatureFlags.startedInBackground)
        {
            IntentFilter appReadyIntent = new IntentFilter();
            appReadyIntent.addAction("com.pelvatix.pushtotalkplus.action.app_staarted_in_background");
            BroadcastHelper.registerReceiver(PocApplication.appContext, appUiReadyReceiver, appReadyIntent);

            UIController.getInstance().getServiceStatus().onServiceReady(null);
        }
    }


    /**
     * Deletes the temporary PNG image with the given name, if present.
     */
    public void clearTempImage(String fileName)
    {
        try
        { 
     	   String tempImages  = GlobalSettingsAgent.getInstance().getImageDirectory() + fileName + ".png";
           File file = new File(tempImages);
     	   if( file.exists())
     	   {
     		        file.delete();
     		        Logger2.debug(TAG,"---------clearTempImage ---" + fileName +"------Deleted");
     	   }
         }catch(Exception e){ 
        	 e.printStackTrace(); 
         }
    }


	/**
	 * Returns true when the event is consumed: a first key-down or a key-up that was forwarded, or
	 * any event under donor-radio interop. Returns false on restricted devices during an audio
	 * session or PTT block, for canceled key-ups on models that ignore them, and for repeats or
	 * other actions. User-activity tracking is reset first, even when the event is then refused.
	 */
	public boolean handlePttKeyEvent(KeyEvent event,
			boolean phoneScreenLocked) {
		Logger2.debug("com.fenmezo.AppInitMgr", Logger2.logPrefix
				+ " handlePTTKeyEvent:  " + event.toString());
		LoneWorkerAlarm.InstanceHolder.getInstance().resetLocalAlarm();
		ApiManager.onUserActivity();

		if (DeviceSpecificConfiguration
				.isRestrictedDevice() && (GlobalSettingsAgent.audioSessionActive || GlobalSettingsAgent.pttKeyBlocked)) {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"----- handlePTTKeyEvent returned " + event.getKeyCode());
			return false;
		}
		// Donor-radio interop consumes the key without sending anything.
		if (GlobalSettingsAgent.getInstance().getInteropType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) {
			return true;
		}
		JSONArray obj = null;
		Logger2.debug("com.fenmezo.AppInitMgr",
				"----- event.getRepeatCount() is: " + event.getRepeatCount()
				+ "event.getAction: " + event.getAction()
				+ " event.isCanceled() is:" + event.isCanceled());
		// On PTT-only models, a press within 500 ms of the app's resume timestamp is treated as
		// the press that brought the app up. Example: resumed at 10,000 ms and pressed at 10,400
		// ms gives 400 <= 500, so the one-touch path runs; a press at 10,600 ms skips it.
		if (DeviceSpecificConfiguration.isIntentBasedPttKeyDevice(DeviceSpecificConfiguration.getModel())) {
			long mCurrentTimeStamp = System.currentTimeMillis();
			Logger2.debug("com.fenmezo.AppInitMgr", "mAppOnResumeTimeStamp = "
					+ getInstance().getAppOnResumeTimeStamp());
			Logger2.debug(
					"com.fenmezo.AppInitMgr",
					"(mCurrentTimeStamp - AppInitMgr.getInstance().getmAppOnResumeTimeStamp())= "
							+ (mCurrentTimeStamp - getInstance()
									.getAppOnResumeTimeStamp()));

			if ((mCurrentTimeStamp - getInstance()
					.getAppOnResumeTimeStamp()) <= 500) {

				// With one-touch enabled, key-down is sent once, guarded by the triggered flag and
				// the pending one-touch setting. The flag is set after sending, so later presses
				// in the window skip this block. Otherwise the call policy starts a one-touch
				// call.
				if (BuildFlags.oneTouchPttEnabled) {

					try {
						if (!getInstance()
								.isOneTouchPttTriggered()
								&& !GlobalSettingsAgent.oneTouchCallPending) {
							Logger2.debug(
									"com.fenmezo.AppInitMgr",
									"--- Called PTT key press for one touch on PTT key only device -----");
							// The row has the same shape as the normal key-down row: accessory
							// type 3, the lock flag, and ignoreMakeCall when needed.
							obj = new JSONArray();
							JSONObject row2 = new JSONObject();
							row2.put("accessoryType", 3);
							row2.put("isPhoneScreenLocked",
									phoneScreenLocked);
							if (GlobalSettingsAgent.shouldIgnoreMakeCall()) {
								row2.put("ignoreMakeCall",
										true);
							}
							obj.put(row2);
							UIController.getInstance()
									.getUserServiceHandler().onPttKeyDown(obj);

							getInstance().setOneTouchPttTriggered(
									true);

							if (GlobalSettingsAgent.isFloorIndicationEnabled()) {

								FloorHelper.showIndication(null);
							}

						}
					} catch (Exception e) {
						Logger2.debug("com.fenmezo.AppInitMgr",
								"---Exception while handling PTT key---- "
										+ e.getMessage());
					}
				} else {

					UIController.getInstance().getCallPolicy().startOneTouchCall();
				}
			}

		}

		// check if action is key down
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& event.getRepeatCount() == 0) {

			// Reached only for the first down of a hold. Auto-repeat downs, whose repeat count is
			// above 0, go to the else branch and return false there.
			Logger2.debug("KeyCode", "DOWN Code: " + event.getKeyCode());

			try {
				obj = new JSONArray();
				JSONObject row = new JSONObject();
				row.put("accessoryType", 3);
				row.put("isPhoneScreenLocked", phoneScreenLocked);
				if (GlobalSettingsAgent.shouldIgnoreMakeCall()) {
					row.put("ignoreMakeCall", true);
				}
				// With PTT index support, key-down sets setAvatarDesignChanged to true and the
				// matching key-up sets it to false, so the flag tracks whether the key is held.
				if (BuildFlags.pttIndexSupported) {
					GlobalSettingsAgent.setAvatarDesignChanged = true;

					if (GlobalSettingsAgent.setRequestLocationFlag) {

						// Embed index along with PTT key down and UP
						row.put("index", "");

					}

				}

				obj.put(row);

				Logger2.debug("com.fenmezo.AppInitMgr", " JSON array data = "
						+ obj);
			} catch (JSONException e) {
				// On a JSON failure the error is only printed, and obj, left as an empty array, is
				// still passed to onPttKeyDown.
				e.printStackTrace();
			}
			UIController.getInstance()
					.getUserServiceHandler().onPttKeyDown(obj);

			// Floor indication is shown on key-down only; the key-up path never calls it.
			if (GlobalSettingsAgent.isFloorIndicationEnabled()) {

				FloorHelper.showIndication(null);

			}
			return true;
		} else {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// Canceled key-ups are dropped only on models chosen by
				// DeviceSpecificConfiguration.isCanceledKeyUpIgnored; on all other models they still release the
				// key.
				if (DeviceSpecificConfiguration.isPttKeySupportedDevice(DeviceSpecificConfiguration.getModel()) && event.isCanceled()) {
					Logger2.debug("com.fenmezo.AppInitMgr",
							"KEY UP Event not handled as isCanceled(): " + event.isCanceled());
					return false;
				}
				Logger2.debug("KeyCode", "UP Code: " + event.getKeyCode());

				try {
					obj = new JSONArray();
					// Unlike the down row, the up row never carries ignoreMakeCall.
					JSONObject row = new JSONObject();
					row.put("accessoryType", 3);
					row.put("isPhoneScreenLocked", phoneScreenLocked);
					if (BuildFlags.pttIndexSupported) {
						GlobalSettingsAgent.setAvatarDesignChanged = false;
						if (GlobalSettingsAgent.setRequestLocationFlag) {
							// Embed index along with PTT key down and UP
							row.put("index", "");

						}

					}

					obj.put(row);
					Logger2.debug("com.fenmezo.AppInitMgr", " JSON array data = "
							+ obj);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				UIController.getInstance()
						.getUserServiceHandler().onPttKeyUp(obj);
				return true;
			} else {
				// Covers ACTION_MULTIPLE and repeated key-downs.
				return false;
			}

		}
	}


	/**
	 * Resume runs in this order: refresh keyguard state and report it, dismiss a pending alert
	 * once the lock is gone, clear the paused flag, start the Bluetooth server in server mode,
	 * post an app-background event, push the volume level, act on a pending move-to-back, then
	 * resume video. An exception in the try part is printed and the rest of that part is skipped,
	 * but handleVideoCallOnResume still runs because it sits outside the try.
	 */
	@SuppressWarnings("ResourceType")
	@SuppressLint("NewApi")

	public final void taskOnResume() {

		try {
			if (keyguardManager == null) {
				Logger2.debug("com.fenmezo.AppInitMgr",
						"----------------ManageKeyguard initialize---------------");
				keyguardManager = (KeyguardManager) PocApplication.appContext
						.getSystemService(Context.KEYGUARD_SERVICE);
			}
			boolean lockstate = keyguardManager.isKeyguardLocked();
			setLocked(lockstate);
			Logger2.debug("com.fenmezo.AppInitMgr", "lockstate:taskOnResume "
					+ lockstate);
			// Lock state reaches the call policy only after codeOfOnCreate has marked the app
			// initialised.
			if (GlobalSettingsAgent.appInitialized) {
				UIController.getInstance().getCallPolicy().updateLockState(false, lockstate);
			}
			boolean inKeyguardRestrictedInputMode = keyguardManager
					.inKeyguardRestrictedInputMode();
			boolean alertOnLockScreen = ActivityTracker.getInstance().getAlertOnLockScreen();
			boolean isKeyguardLocked = false, isKeyguardSecure = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				isKeyguardLocked = keyguardManager.isKeyguardLocked();
				isKeyguardSecure = keyguardManager.isKeyguardSecure();
			}
			Logger2.debug("com.fenmezo.AppInitMgr", "------mIsPocAlertShown--"
					+ drxPending + "-----inKeyguardRestrictedInputMode--"
					+ inKeyguardRestrictedInputMode
					+ "--"
					+ "Call Active--"
					+ GlobalSettingsAgent.callActive
					+ "--"
					+ "getAlertOnLockScreen--"
					+ alertOnLockScreen + "--" + "isKeyguardLocked"
					+ isKeyguardLocked + "--" + "isKeyguardSecure--"
					+ isKeyguardSecure);

			// All four must hold: an alert is pending, the device is out of restricted input mode,
			// no call is active, and the alert is shown over the lock screen.
			if (drxPending
					&& !inKeyguardRestrictedInputMode
					&& !GlobalSettingsAgent.callActive
					&& alertOnLockScreen) {
				clearWindowFlags();
				ActivityTracker.getInstance().setAlertOnLockScreen(false);
				getInstance().onAlertDialogRemoved(false, false);

				Logger2.debug("com.fenmezo.AppInitMgr",
						"------------- onResume Size lock is off------");
			}
			GlobalSettingsAgent.appPaused = false;
			GlobalSettingsAgent.isTrafficAllowed = true;

			// Mode 1 starts the Bluetooth server only when the adapter is enabled and the server
			// state is 0. Any failure here, including a null adapter, is logged without stopping
			// the rest of resume.
			if (GlobalSettingsAgent.getInstance().getMosServerMode() == 1) {
				BluetoothAdapter mBluetoothAdapter = null;
				try {
					Logger2.debug("com.fenmezo.AppInitMgr",
							"----- onResume() >> Starting MOS BT server -----");

					// API 18 and up gets the adapter from BluetoothManager; older versions use the
					// static default adapter.
					if (Build.VERSION.SDK_INT >= 18) {
						mBluetoothAdapter = ((BluetoothManager) PocApplication.appContext
								.getSystemService(Context.BLUETOOTH_SERVICE))
								.getAdapter();
					} else {
						mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					}

					MosServer.ackDelay = PocApplication.appContext.getResources()
							.getInteger(com.pelvatix.pushtotalkplus.R.integer.bt_source_ack_delay);

					if (mBluetoothAdapter.isEnabled() == true) {
						if (MosServer.getInstance(PocApplication.appContext).getState() == 0) {
							MosServer.getInstance(PocApplication.appContext).start();
						}
					} else {
						Logger2.error("com.fenmezo.AppInitMgr",
								"----- onResume() >> Bluetooth is disabled! -----");
					}

				} catch (Exception e) {

					Logger2.logException("com.fenmezo.AppInitMgr", e);

				}
			}
			ApiAgent.getInstance()
					.informAppStateToCde(AppEventType.ENUM_EVENT_APP_FOREGROUND);

			if (BuildFlags.volumeLevelSyncEnabled && GlobalSettingsAgent.audioSessionActive
					&& ApiManager.getInstance().isVolumeLevelReported() == false) {
				// The volume level is sent on a new named thread so resume does not wait on the
				// audio router. This happens only while the level is not yet reported.
				Thread worker = new Thread(new Runnable() {
					@Override
					public void run() {
						Thread.currentThread().setName(
								"volumeLevelToUIThread");
						VolumeController.getInstance(
								PocApplication.appContext).sendVolumeLevelToUI();
					}
				});
				worker.start();

			}
			// Either flag moves the task back after a delay, and both flags are then cleared so
			// the request is handled once. On the R5 model the window flags are also cleared.
			if (ApiManager.getInstance().isMoveToBackPending()
					|| ApiManager.getInstance()
					.isMoveToBackRequested()) {

				Logger2.debug("com.fenmezo.AppInitMgr",
						"Moving task to back with delay 1");
				getInstance().moveTaskToBackDelayed();
				if (Build.MODEL.equals("R5")) {
					clearWindowFlags();
				}
				ApiManager.getInstance()
						.setMoveToBackPending(false);
				ApiManager.getInstance()
						.setMoveToBackRequested(false);

			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		handleVideoCallOnResume();
	}


	/**
	 * Posts its work to the UI thread, where window flags of the current activity are changed.
	 * When isSamsungDevice() holds, show-on-lock-screen is turned off only if no alerts remain or
	 * the model is one of the two listed; on other devices it is always turned off. The four
	 * keyguard and screen flags are then cleared from the current activity, if there is one.
	 */
	public void clearWindowFlags() {
		BackgroundExecutor.runOnMain(new Runnable() {
			public void run() {
				if (!DeviceSpecificConfiguration.isNonSamsungDevice()) {

					if (AlertQueue.getInstance().getQueueSize() == 0
							|| ((AlertQueue.getInstance().getQueueSize() > 0) && (DeviceSpecificConfiguration
									.getModel().contains(
											"SM-G925V") || DeviceSpecificConfiguration
									.getModel().contains("SM-G900V")))) {
						ActivityTracker.getInstance().setShowOnLockScreen(false);

					}

				} else {
					ActivityTracker.getInstance().setShowOnLockScreen(false);

				}
				if (ApiAgent.getInstance()
						.getActivity() != null) {
					ApiAgent.getInstance()
							.getActivity()
							.getWindow()
							.clearFlags(
									WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
									| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
									| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
									| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}

				Logger2.debug("com.fenmezo.AppInitMgr",
						"In clearWindowFlags");
			}
		});
	}


	/**
	 * The preview stops unless the surface is persistent and transmission has started, so a
	 * persistent surface keeps sending while hidden. The surface is then marked hidden and
	 * released, and during an active video call ClearSurfaceTask re-targets output off the UI
	 * thread.
	 */
	public final void hideSurfaceView() {

		if (!BuildFlags.persistentVideoSurface || (BuildFlags.persistentVideoSurface
				&& ApiManager.getInstance()
				.getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED)) {
			VideoCallHandler.getInstance().stopPreview();
		}

		ApiManager.getInstance().setSurfaceHidden(
				true);

		VideoCallHandler.getInstance().pauseVideoOnBackground();

		if (ApiManager.getInstance().isVideoCallActive()) {
			Logger2.debug("com.fenmezo.AppInitMgr",
					"hideSurfaceView SurfaceView 4");
			new ClearSurfaceTask().execute();
		}
	}


	/**
	 * Loads an optional PTT key manager class by reflection, builds it with the application
	 * context, and calls its setPackageName(String) with this app's package name. Returns that
	 * call's boolean. Returns false, after logging, when the class, constructor or method is
	 * missing or any call throws. Because getDeclaredMethod is used, the method must be declared
	 * on the class itself, not inherited.
	 */
	public final boolean setPttMgrPackageName() {
		try {
			Logger2.debug("com.fenmezo.AppInitMgr",
					"---Entering in pttMgr_setPackageName()---");

			Class mPTTMgrCls = Class
					.forName("com.fenmezo.pttExtensions.PTTMgr");
			Logger2.debug("com.fenmezo.AppInitMgr", "---mPTTMgrCls---"
					+ mPTTMgrCls);

			if (mPTTMgrCls != null) {
				Constructor c = mPTTMgrCls
						.getConstructor(new Class[] {
								Context.class });

				Object objPTTKeyMgr = c
						.newInstance(new Object[] { PocApplication.appContext });
				Logger2.debug("com.fenmezo.AppInitMgr",
						"---objPTTKeyMgr()---" + objPTTKeyMgr);

				if (objPTTKeyMgr != null) {

					Method mSetPackage = objPTTKeyMgr.getClass()
							.getDeclaredMethod("setPackageName", String.class);
					if (mSetPackage != null) {
						boolean isAPISuccess = (boolean) mSetPackage.invoke(
								objPTTKeyMgr, PocApplication.appContext.getPackageName());
						Logger2.debug(
								"com.fenmezo.AppInitMgr",
								"-------API Success for pttMgr_setPackageName() for package : "
										+ PocApplication.appContext.getPackageName()
										+ "isAPISuccess? " + isAPISuccess);
						return isAPISuccess;
					}

				}
			}
			Logger2.debug("com.fenmezo.AppInitMgr",
					"---Exiting from pttMgr_setPackageName()---");
		} catch (ClassNotFoundException e1) {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"---pttMgr_setPackageName:ClassNotFoundException---?"
							+ e1.getMessage());
			e1.printStackTrace();

		} catch (InvocationTargetException e2) {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"---pttMgr_setPackageName:InvocationTargetException---?"
							+ e2.getMessage());
			e2.printStackTrace();

		} catch (NoSuchMethodException e3) {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"---pttMgr_setPackageName:NoSuchMethodException" + e3.getMessage());
			e3.printStackTrace();

		} catch (Exception e4) {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"---pttMgr_setPackageName:Exception---" + e4.getMessage());
			e4.printStackTrace();

		}
		return false;
	}


	/**
	 * Does nothing when there is no current activity, so the request is dropped rather than
	 * queued.
	 */
	public void startActivityForResult2(Intent intent, int requestCode) {
		if (ApiAgent.getInstance().getActivity() != null)
			ApiAgent.getInstance().getActivity()
					.startActivityForResult(intent, requestCode);
	}


	/**
	 * Creates keyguardManager on first use, as taskOnResume does. Only in restricted input mode
	 * behind the lock are the window flags cleared and the app moved to the background.
	 */
	public void handleKeyguardRestricted() {
		if (keyguardManager == null) {
			Logger2.debug("com.fenmezo.AppInitMgr",
					"----------------ManageKeyguard initialize---------------");
			keyguardManager = (KeyguardManager) PocApplication.appContext
					.getSystemService(Context.KEYGUARD_SERVICE);
		}
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			clearWindowFlags();
			moveToBackground();
		}
	}


	/**
	 * Shares the window first, then resumes the video session, and keeps the screen on only while
	 * a video call is active.
	 */
	public void handleVideoCallOnResume() {

		Logger2.debug("com.fenmezo.AppInitMgr",
				"Entering handleVideoCallOnResume");
		shareWindowIfActive();
		VideoCallHandler.getInstance().onResume();

		if (ApiManager.getInstance().isVideoCallActive()) {
			keepScreenOn();
		}

	}


	/**
	 * Repeat calls return without effect once the flag is set.
	 */
	public void registerDeviceHardkeyReceiver() {
		if (!deviceHardkeyReceiverRegistered) {
			Logger2.debug(
					"com.fenmezo.AppInitMgr",
					"----------mIsDeviceHardkeyReceiverRegisterd----------"
							+ deviceHardkeyReceiverRegistered);
			IntentFilter devicePttDownFilter = new IntentFilter();
			devicePttDownFilter.addAction("com.pelvatix.pushtotalkplus.action.device_ptt_down_keypressed");
			BroadcastHelper.registerReceiver(PocApplication.appContext,
					devicePttReceiver,
					devicePttDownFilter);
			deviceHardkeyReceiverRegistered = true;

		}

	}


	/**
	 * Runs power-save teardown only when power saving is supported, enabled or active, and the
	 * call feature is on. The teardown unregisters the battery receiver, sets level 0, restores
	 * the power settings and quits the handler thread; otherwise nothing happens.
	 */
	public final void releaseResources() {
		if (AppVersionInfo.getInstance()
				.isWifiEnabled()
				&& (getInstance().isTrackingEnabled()
						|| getInstance().isInstaDrxSupported())
				&& isCallFeatureEnabled()) {
			if (batteryReceiver != null) {
				PocApplication.appContext.unregisterReceiver(batteryReceiver);
			}
			getInstance().changeDrxMode(0);
			getInstance().resetDrxToActualValue();

			if (handlerThread != null) {
				handlerThread.quit();
			}
		}
	}


	/**
	 * Stores the application context that the other methods use. On a rooted device, when
	 * detection is enabled or forced, it registers the app-stop receiver, shows the root dialog
	 * and returns with appInitialized still false, so later steps that check that flag are
	 * skipped. Otherwise it sets the flag, starts counters, either requests permissions or starts
	 * the token task, and registers the time-change receiver.
	 */
	public void codeOfOnCreate(Application application, Activity activity) {
		try {

			Logger2.debug("com.fenmezo.AppInitMgr",
					"Entering codeOfOncreate");
			PocApplication.appContext = application
					.getApplicationContext();
			this.application = application;
			ApiAgent.getInstance()
					.setActivity(activity);
			ToastController.getInstance().setContext(activity);

			if (!BuildFlags.skipUiInit) {
				webView = new WebView(application);
			}
			if (((BuildFlags.rootDetectionEnabled || BuildFlags.rootDetectionForced)) && RootDetector.getInstance().isRooted()) {
				Logger2.debug("com.fenmezo.AppInitMgr",
						"Device is Rooted. Show root dialog");
				if (appStopReceiver != null) {
					Logger2.debug("com.fenmezo.AppInitMgr",
							"----- Registering App Stop Listener ----");
					IntentFilter appStopFilter = new IntentFilter();
					appStopFilter.addAction("com.pelvatix.pushtotalkplus.action.app_stop");
					BroadcastHelper.registerReceiver(PocApplication.appContext,
							appStopReceiver,
							appStopFilter);
				}
				UIController.getInstance().getPresenceManager()
						.showRootDialog();
				return;
			}

			GlobalSettingsAgent.appInitialized = true;

			SettingsMgr.getInstance().init(PocApplication.appContext);
			// On API 23 and up with UI, runtime permissions are requested. Without UI, or below
			// API 23, the token task starts directly instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!BuildFlags.skipUiInit) {
					getInstance().requestMissingPermissions();
				} else {
					getInstance().Task_On_Create3();
				}
			} else {
				getInstance().Task_On_Create3();
			}
			// With UI skipped, callbacks and version info are set up here rather than elsewhere.
			if (BuildFlags.skipUiInit) {
				registerCallbacks();
				AppVersionInfo.getInstance()
						.initialize();
			}
			Logger2.debug("com.fenmezo.AppInitMgr",
					"----- Registering Time format change listener ----");
			IntentFilter filteredTime = new IntentFilter(
					Intent.ACTION_TIME_CHANGED);
			PocApplication.appContext.registerReceiver(timeSetReceiver,
					filteredTime);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}


	/**
	 * Hides the keyboard using the window token of the current activity's focused view. With no
	 * activity or no focused view it does nothing, and exceptions are only logged.
	 */
	public void hideSoftKeyboard() {
		if (ApiAgent.getInstance().getActivity() != null) {
			try {
				InputMethodManager imm = (InputMethodManager) PocApplication.appContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (ApiAgent.getInstance()
						.getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(
							ApiAgent.getInstance()
									.getActivity().getCurrentFocus()
									.getWindowToken(), 0);
					Logger2.debug("com.fenmezo.AppInitMgr",
							"------------Success in HideSoftKeyboard-----");
				}
			} catch (Exception e) {
				Logger2.debug("com.fenmezo.AppInitMgr",
						"Exception in HideSoftKeyboard =" + e.getMessage());
			}
		}
	}


	/**
	 * Skips null receivers and swallows any exception from unregistering, such as for a receiver
	 * that was never registered, so callers can call it without checks.
	 */
	public void unregisterReceiverSafely(BroadcastReceiver receiver) {
		try {
			if (receiver != null) {
				PocApplication.appContext.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
	}


    /**
     * Runs the resume steps in a fixed order; when the authorization screen is launched, the
     * method returns before the deferred-event, receiver, sync, alert and refresh steps, so those
     * then wait for a later resume.
     */
    public void onResume2() {
        Logger2.debug(appTag, "CodeOfResume");
        // Slot actions are only rebuilt on API 29 and above, once Task_On_Create3 has run and the
        // UI initialization is reported done; otherwise the call policy is not updated on this
        // resume.
        if ((Build.VERSION.SDK_INT >= 29)
                && isTaskOnCreateCalled) {
            if (UiEventStateMachine.getInstance().isUiInitDone()) {
                // The overlay result is kept in BuildFlags so later code can read it, and it is
                // also passed to updatePttKeyActions at the end of this block.
                boolean status = Settings.canDrawOverlays(PocApplication.appContext);
                if (status) {
                    BuildFlags.overlayPermissionDenied = false;
                } else {
                    BuildFlags.overlayPermissionDenied = true;
                }

                // Collects up to three slot objects in slot order; it stays empty when the slot
                // feature is off, and the empty array is still sent to the call policy.
                JSONArray jsonArrayActions = new JSONArray();
                if (ApiManager.getInstance().isPttKeySlotsEnabled()) {
                    String DEFAULT_JSON_OBJECT = "";

                    // Slot actions come from a separate preference file named after the package
                    // with the _preferences_new suffix, under keys ptt_key_db_id_1 to
                    // ptt_key_db_id_3.
                    SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(PocApplication.appContext,
                            PocApplication.appContext.getPackageName() + "_preferences_new");
                    for (int i = 1; i <= 3; i++) {
                        try {
                            if (BuildFlags.overlayPermissionDenied) {
                                DEFAULT_JSON_OBJECT = "{\"selectedAction\": \"5\"," +
                                        "\"slotId\": " + i + "," +
                                        "\"uri\": \"2\"}";
                            } else {
                                DEFAULT_JSON_OBJECT = "{\"selectedAction\": \"5\"," +
                                        "\"slotId\": " + i + "," +
                                        "\"uri\": \"2\"}";
                            }
                            // The default JSON is used only when a slot has no stored value; a
                            // stored value that is not valid JSON throws, is caught below, and
                            // that slot is left out of the array.
                            String jsonObjectStr = prefs.getString("ptt_key_db_id_" + i, DEFAULT_JSON_OBJECT);
                            JSONObject jsonObject = new JSONObject(jsonObjectStr);
                            Logger2.debug(appTag, "OTC json Object  " + jsonObject.toString());
                            // Stored slots pass through unchanged when overlays are allowed or the
                            // landing action is normal; otherwise every slot is forced to
                            // selectedAction 5, e.g. a stored
                            // {"selectedAction":"3","slotId":2,...} is sent as selectedAction "5"
                            // with its other fields kept.
                            if (!BuildFlags.overlayPermissionDenied || GlobalSettingsAgent.landingPageAction.equals(ActionType.ENUM_ACTION_NORMAL)) {
                                jsonArrayActions.put(jsonObject);
                            } else {
                                if (jsonObject.getString("selectedAction").equals("5")) {
                                    jsonArrayActions.put(jsonObject);
                                } else {
                                    jsonObject.put("selectedAction", "5");
                                    jsonArrayActions.put(jsonObject);
                                }
                            }
                            Logger2.debug(appTag, "OTC json Array " + jsonArrayActions.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (BuildFlags.landingPageEnabled) {
                        try {
                            // Only the first entry in the array decides the landing page, and only
                            // when its action equals the landing-page action value; an empty array
                            // makes getJSONObject(0) throw, which the catch below absorbs.
                            if (Integer.parseInt(jsonArrayActions.getJSONObject(0).getString("selectedAction")) == ActionType.ENUM_ACTION_LANDING_PAGE.getValue()) {
                                int uriString = Integer.parseInt(jsonArrayActions.getJSONObject(0).getString("uri"));
                                Logger2.debug(appTag, "---------selected Action uri =" + uriString);
                                // The uri field picks the landing page, e.g. uri "4" gives
                                // ENUM_LANDINGPAGE_FAV_CNT; any value outside 1 to 6 leaves
                                // landingPageType as it was, and a non-numeric uri throws and is
                                // caught.
                                switch (uriString) {
                                    case 1:
                                        GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_HISTORY;
                                        break;
                                    case 2:
                                        GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_CONTACT;
                                        break;
                                    case 3:
                                        GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_GROUP;
                                        break;
                                    case 4:
                                        GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_FAV_CNT;
                                        break;
                                    case 5:
                                        GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_FAV_GRP;
                                        break;
                                    case 6:
                                        GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_MAP;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                UIController.getInstance().getCallPolicy().updatePttKeyActions(status, jsonArrayActions);
            }
        }

        // While a private login or ringing is in progress, the screen is kept on and a wake lock
        // taken, unless screen-on is suppressed.
        if (GlobalSettingsAgent.isPrivateUserLogin || GlobalSettingsAgent.isRinging()) {
            if (!ApiManager.getInstance().isScreenOnSuppressed()) {
                Logger2.debug(appTag,
                        "------------PTT_CALL is ACTIVE keepScreenOn-----");
                CallWindowController.getInstance().keepScreenOn();
                ActivityTracker.getInstance().acquireWakeLock();
            }

        }

        // The call service is stopped on every resume, including resumes that later return early
        // for the authorization launch.
        Intent intent1 = new Intent(PocApplication.appContext,
                PttCallService.class);

        PocApplication.appContext.stopService(intent1);
        Logger2.debug(appTag,
                "OIDCViewController.engMenuCounter" + OIDCViewController.engMenuCounter + "Engineering Menu Shown" + GlobalSettingsAgent.isBtScoCalled);
        // The engineering menu opens only when the counter is exactly 10, and the counter is reset
        // so the next ten taps are needed again.
        if (OIDCViewController.engMenuCounter == 10) {
            UIController.getInstance().getCallPolicy().showEngineeringMenu();
            OIDCViewController.engMenuCounter = 0;
        } else if (!GlobalSettingsAgent.setBtScoConnectedState.equals("") && !GlobalSettingsAgent.isBtScoCalled) {
            Logger2.debug(appTag, "onResume() OIDCViewController Lunch");
            // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required for
            // startActivity to be allowed outside an activity.
            Intent intent = new Intent(PocApplication.appContext, OIDCViewController.class);
            intent.putExtra("reqUriString", GlobalSettingsAgent.setBtScoConnectedState);
            intent.putExtra("redirectUri", GlobalSettingsAgent.setBtSocketTimerNotRequired);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("AUTH_MSG_ID", GlobalSettingsAgent.setCallInProgress);
            PocApplication.appContext.startActivity(intent);
            return;
        }

        // Pending events run either right away, or, when waitForNetworkOnResume is set, only with
        // the interface up, a normal landing action and DRX available.
        GlobalSettingsAgent.updateRoamingTraffic = false;
        boolean rfStatus = ApiManager.getInstance().isResumeActionPending();
        if (rfStatus) {
            // A network state of 2 means the interface is up
            if (!BuildFlags.waitForNetworkOnResume ||
                    (BuildFlags.waitForNetworkOnResume &&
                            UiEventStateMachine.getInstance().getState() == 2 &&
                            GlobalSettingsAgent.landingPageAction == ActionType.ENUM_ACTION_NORMAL && !CallWindowController.getInstance().isDrxUnavailable())) {
                UIController.getInstance().getCallPolicy().processPendingEvents();
            }

            // The pending flag is cleared even when the network condition held the events back, so
            // those events are not retried on the next resume.
            ApiManager.getInstance().setResumeActionPending(false);
        }

        lastTimeMs = System.currentTimeMillis();
        oneTouchPttTriggered = false;
        // Cleared on each full resume so later code sees the controller as not yet initialized.
        initialized = false;


        if (deviceHardkeyReceiverRegistered) {
            Logger2.debug(appTag,
                    "-----------unRegisterPTTHardKeyReceiver() ---mIsDeviceHardkeyReceiverRegisterd--" + deviceHardkeyReceiverRegistered);
            deviceHardkeyReceiverRegistered = false;
            BroadcastHelper.unregisterReceiver(PocApplication.appContext, devicePttReceiver);
        }


        // Sync is started only when auto start is not disabled, the interface exists and is
        // initialized, the network state is 2 and isNetworkPowerOn is false; refresh and resume
        // run whenever the interface exists.
        if (BuildFlags.cbLiteEnabled && GlobalSettingsAgent.getInstance().isSyncEnabled()) {
            CbLiteInterface cbLiteInterface = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);


            if (!BuildFlags.cbLiteAutoStartDisabled && cbLiteInterface != null
                    && cbLiteInterface.getState() == CbLiteInterface.CblState.STATE_INITIALIZED
                    && UiEventStateMachine.getInstance().getState() == 2
                    && !GlobalSettingsAgent.isNetworkPowerOn) {
                cbLiteInterface.startSync();
            }

            if (cbLiteInterface != null) {
                cbLiteInterface.refreshState();
                cbLiteInterface.resumeSync();
            }
        }

        // A nonzero repeat counter means an alert is still repeating; IPA is checked before MCA,
        // so when both were received only the IPA branch runs, and each needs its own play mode to
        // equal 1.
        if (AlertRepeateReceiver.repeatCounter != 0) {
            Logger2.debug(appTag,
                    "ipaReceived " + ApiManager.getInstance().isIpaReceived() + " mcaReceived " + ApiManager.getInstance().isMcaReceived());

            if (ApiManager.getInstance().isIpaReceived()
                    && SettingsMgr.getInstance().getIpaTonePlayMode() == 1) {
                ApiAgent.resetTonePlay();
                UIController.getInstance().cancelAlertRepeat();
                Logger2.debug(appTag, "IPA alert Viewed.");
                ApiManager.getInstance().setSipRegistered(false);
            } else if (ApiManager.getInstance().isMcaReceived()
                    && SettingsMgr.getInstance().getMcaTonePlayMode() == 1) {
                ApiAgent.resetTonePlay();
                UIController.getInstance().cancelAlertRepeat();
                Logger2.debug(appTag, "MCA alert Viewed.");
                ApiManager.getInstance().setSipRegisteredFlag(false);
            }
        }

        // The refresh is posted 100 ms later instead of run inline, so it happens after the resume
        // steps above have finished.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                triggerRefresh(CallWindowController.this);
            }
        }, 100L);
    }


    /**
     * Does nothing when no status view is attached; otherwise it posts the clearing work through
     * BackgroundExecutor, which also hides the view so it takes no layout space.
     */
    public void clearStatusText() {
        if (statusTextView != null) {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    statusTextView.setText("");
                    statusTextView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Registers only when wifi is enabled, tracking or DRX support is on, and the call feature is
     * enabled; a new thread and handler are made on every call that passes these checks.
     */
    public final void registerReqRespReceiver() {
        if (AppVersionInfo.getInstance().isWifiEnabled()
                && (getInstance().isTrackingEnabled()
                || getInstance().isInstaDrxSupported()) && getInstance().isCallFeatureEnabled()) {
            handlerThread = new HandlerThread("ReqRespThread");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            handler = new Handler(looper);

            // Register the broadcast receiver with the custom handler
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fenmezo.vzw.GET_PTT_PLUS_STATE");

            // Passing the handler makes onReceive run on the ReqRespThread looper rather than the
            // main thread, and the null permission means any sender may deliver this action.
            PocApplication.appContext.registerReceiver(batteryReceiver, intentFilter, null, handler);

        }
    }



    /**
     * status false gives the background non-call state and true the foreground one; no request is
     * built when the CDE interface is not registered.
     */
    public void updateAppState(boolean status) {
        KN_APP_STATE state = KN_APP_STATE.KN_APP_STATE_INVALID;
        if (!status) {
            state = KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND;
        } else {
            state = KN_APP_STATE.KN_APP_NON_CALL_STATE_FOREGROUND;
        }
        CdeInterface cdeInf = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
        if (cdeInf != null) {
            cdeInf.buildAppStateRequest(state);
        }
    }


    /**
     * Adds an image row to external media storage titled with the current time to the millisecond,
     * and records that timestamp in lastSnapshotTime or callInfo depending on the flag.
     */
    public Uri createSnapshotUri(boolean forLastSnapshot) {
        ContentResolver resolver = PocApplication.appContext.getContentResolver();
        ContentValues values = new ContentValues();

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        String currentTime = dateFormat.format(new Date());

        if (forLastSnapshot) {
            lastSnapshotTime = currentTime;
        } else {
            callInfo = currentTime;
        }

        values.put(MediaStore.Images.Media.TITLE, currentTime);
        // ContentResolver.insert returns null when the provider cannot create the row, so callers
        // must handle a null Uri.
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Sets up USB handling, then checks devices that are already attached; any exception stops the
     * remaining work and is only logged.
     */
    public final void registerUsbEventReceiver() {
        Logger2.info(CallWindowController.appTag, "USB Receiver: registerUsbEventReceiver");
        try {
            usbManager = (UsbManager) PocApplication.appContext.getSystemService(Context.USB_SERVICE);
            pendingIntent = PendingIntent.getBroadcast(PocApplication.appContext, 0, new Intent("com.android.example.USB_PERMISSION").setPackage(PocApplication.appContext.getPackageName()), PendingIntent.FLAG_MUTABLE);
            IntentFilter intentFilter = new IntentFilter("com.android.example.USB_PERMISSION");
            // The same networkReceiver instance handles the permission result, attach and detach
            // broadcasts.
            PocApplication.appContext.registerReceiver(networkReceiver, intentFilter);
            IntentFilter intentFilter2 = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            PocApplication.appContext.registerReceiver(networkReceiver, intentFilter2);
            IntentFilter intentFilter3 = new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED);
            PocApplication.appContext.registerReceiver(networkReceiver, intentFilter3);
            // Already attached devices produce no attach broadcast, so they are scanned here once
            // at registration.
            Collection<UsbDevice> deviceList = usbManager.getDeviceList().values();
            for (UsbDevice device : deviceList) {
                UsbDevice dev = device;
                Logger2.debug(CallWindowController.appTag, "registerUsbEventReceiver: device attached: "
                        + dev.getVendorId() + "Product ID:"
                        + dev.getProductId() + "Device Class:" + dev.getDeviceClass()
                        + "Device Product Name:" + dev.getProductName() + "Dev Manuf Name:" + dev.getManufacturerName());
                // Known devices need no permission request
                if (((device.getVendorId() == DeviceCodes.vendorId) &&
                        (device.getProductId() == DeviceCodes.productId)) ||
                        ((device.getVendorId() == DeviceCodes.altVendorId) &&
                                (device.getProductId() == DeviceCodes.altProductId)) ) {
                    Logger2.debug(CallWindowController.appTag,
                            "USB Receiver: registerUsbEventReceiver  for this VID: " + device.getVendorId() +
                                    " and PID :" + device.getProductId() + " no need to ask permission ");
                    // A known vendor and product pair ends the whole scan, so devices listed after
                    // it are not examined.
                    break;
                } else if (device.getDeviceClass() == UsbConstants.USB_CLASS_COMM) {
                    // Communication-class devices without permission get a request whose answer
                    // arrives later as the permission broadcast; already permitted ones connect
                    // only if they are CDC data devices.
                    if (!usbManager.hasPermission(device)) {
                        usbManager.requestPermission(device, pendingIntent);
                    } else {
                        if (UsbAccessoryServer.getInstance(PocApplication.appContext).isCdcDataDevice(device)) {
                            UsbAccessoryServer.getInstance(PocApplication.appContext).connectAccessory(usbManager, device);
                        }
                    }
                } else if (UsbAccessoryServer.getInstance(PocApplication.appContext).isAudioDevice(device)) {
                    AudioRoutingUtils.getInstance(PocApplication.appContext).enableUsbHeadset(true);
                }
            }

        } catch (Exception ex) {
            Logger2.info(CallWindowController.appTag, "USB Receiver: registerUsbEventReceiver " + ex.getMessage());
        }
    }


    /**
     * Stores whether the device was interactive into GlobalSettingsAgent.isEventTriggeredFromEei; when no
     * PowerManager is available the old value is kept.
     */
    public final void updateInteractiveState() {

        PowerManager pm = (PowerManager) PocApplication.appContext.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // PowerManager.isInteractive exists from API 20, so older releases fall back to
            // isScreenOn.
            if (Build.VERSION.SDK_INT > 19) {
                GlobalSettingsAgent.isEventTriggeredFromEei = pm.isInteractive();
            } else {
                GlobalSettingsAgent.isEventTriggeredFromEei = pm.isScreenOn();
            }
        }
        Logger2.debug(appTag, "--------- APP_PAUSED_IN_INTERACTIVE_STATE " + GlobalSettingsAgent.isEventTriggeredFromEei);
    }


    /**
     * Always points at the same fixed file name in the temporary picture folder, so each call
     * reuses one path; returns null when the folder lookup throws.
     */
    public File getTempAvatarFile() {

        File mediaFile = null;
        try {
            mediaFile = new File(getTempPictureDir().toString(), "TEMP_AVATAR_IMAGE.jpg");
        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Failed to get image file for BB-100 " + ex.getMessage());
            ex.printStackTrace();
        }


        return mediaFile;
    }


    /**
     * Does nothing when no activity is available; hiding shrinks the views rather than removing
     * them, and showing restores the stored geometry through resizeSurfaceViews.
     */
    public void setSurfaceViewsHidden(boolean hide) {
        Logger2.debug(appTag, "hideSurfaceView SurfaceView" + hide);
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            if (hide) {
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiManager apiManager =
                                ApiManager.getInstance();
                        KN_VIDEO_TRANSMISSION_STATUS transmissionStatus =
                                apiManager.getTransmissionStatus();
                        // The clear task runs when no video is active, or when reception or
                        // transmission has ended or the floor was revoked, so live video is not
                        // cleared.
                        if (!apiManager.isVideoCallActive() || (apiManager.isVideoCallActive() && (transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_ENDED ||
                                transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED ||
                                transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_FLOOR_REVOKE))) {
                            ClearSurfaceTask clearSurfaceTask = new ClearSurfaceTask();
                            clearSurfaceTask.execute();
                        }
                        Logger2.debug(appTag, "Before updating the view");


                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        // Shrink the views to 1x1 to hide them
                        ViewGroup.LayoutParams VGparams = getPreviewSurface(CallWindowController.this).getLayoutParams();
                        VGparams.height = 1;
                        VGparams.width = 1;
                        getPreviewSurface(CallWindowController.this).setLayoutParams(VGparams);
                        getPreviewSurface(CallWindowController.this).setX(0);
                        getPreviewSurface(CallWindowController.this).setY(0);
                        getPreviewSurface(CallWindowController.this).setVisibility(View.VISIBLE);
                        getPreviewSurface(CallWindowController.this).invalidate();

                        ViewGroup.LayoutParams clearsurfaceParams = getClearSurface(CallWindowController.this).getLayoutParams();
                        clearsurfaceParams.height = 1;
                        clearsurfaceParams.width = 1;
                        getClearSurface(CallWindowController.this).setLayoutParams(clearsurfaceParams);
                        getClearSurface(CallWindowController.this).setX(0);
                        getClearSurface(CallWindowController.this).setY(0);
                        getClearSurface(CallWindowController.this).setVisibility(View.VISIBLE);
                        getClearSurface(CallWindowController.this).invalidate();

                        hiddenLayoutA.setX(0);
                        hiddenLayoutA.setY(0);
                        ViewGroup.LayoutParams VGparams1 = hiddenLayoutA.getLayoutParams();
                        VGparams1.height = 1;
                        VGparams1.width = 1;
                        hiddenLayoutA.setLayoutParams(VGparams1);

                        // Placed at x=1 so the second container sits beside the first one instead
                        // of on top of it.
                        hiddenLayoutB.setX(1);
                        hiddenLayoutB.setY(0);
                        ViewGroup.LayoutParams VGparams2 = hiddenLayoutB.getLayoutParams();
                        VGparams2.height = 1;
                        VGparams2.width = 1;
                        hiddenLayoutB.setLayoutParams(VGparams2);

                        Logger2.debug(appTag, "After updating the view");
                    }
                });
            } else {
                resizeSurfaceViews(surfaceX, surfaceY, 0, 0, 1, surfaceWidth, surfaceHeight);
            }
        }
    }


    /**
     * Older hiding path: it shrinks the texture view instead of the clear surface, does not start
     * the clear task, checks the activity only inside the posted work, and restores through
     * resizeSurfaceViewsWithLayout.
     */
    public void setSurfaceViewsHiddenLegacy(boolean hide) {
        Logger2.debug(appTag, "hideSurfaceView SurfaceView" + hide);
        if (hide) {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug(appTag, "Before updating the view");

                    // When no activity exists at run time, the views are left as they are and only
                    // the log lines run.
                    if (ApiAgent.getOrCreateInstance().getActivity() != null) {

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        // Shrink the views to 1x1 to hide them
                        ViewGroup.LayoutParams VGparams = getPreviewSurface(CallWindowController.this).getLayoutParams();
                        VGparams.height = 1;
                        VGparams.width = 1;
                        getPreviewSurface(CallWindowController.this).setLayoutParams(VGparams);
                        getPreviewSurface(CallWindowController.this).setX(0);
                        getPreviewSurface(CallWindowController.this).setY(0);
                        getPreviewSurface(CallWindowController.this).setVisibility(View.VISIBLE);
                        getPreviewSurface(CallWindowController.this).invalidate();

                        // The texture view takes the clear surface's place in this path and is
                        // shrunk the same way, to 1x1 at the origin and still visible.
                        ViewGroup.LayoutParams params = getTextureView(CallWindowController.this).getLayoutParams();
                        params.height = 1;
                        params.width = 1;
                        getTextureView(CallWindowController.this).setLayoutParams(params);
                        getTextureView(CallWindowController.this).setX(0);
                        getTextureView(CallWindowController.this).setY(0);
                        getTextureView(CallWindowController.this).setVisibility(View.VISIBLE);
                        getTextureView(CallWindowController.this).invalidate();

                        hiddenLayoutA.setX(0);
                        hiddenLayoutA.setY(0);
                        ViewGroup.LayoutParams VGparams1 = hiddenLayoutA.getLayoutParams();
                        VGparams1.height = 1;
                        VGparams1.width = 1;
                        hiddenLayoutA.setLayoutParams(VGparams1);

                        hiddenLayoutB.setX(1);
                        hiddenLayoutB.setY(0);
                        ViewGroup.LayoutParams VGparams2 = hiddenLayoutB.getLayoutParams();
                        VGparams2.height = 1;
                        VGparams2.width = 1;
                        hiddenLayoutB.setLayoutParams(VGparams2);
                    }

                    Logger2.debug(appTag, "After updating the view");
                }
            });
        } else {
            // Restores with the same stored position and size as the newer path, through the
            // layout-based resize call.
            resizeSurfaceViewsWithLayout(surfaceX, surfaceY, 0, 0, 1, surfaceWidth, surfaceHeight);
        }
    }


   /**
    * The context and application are stored first, so cleanup and initializeApp run with the new
    * values already in place; a repeat call repeats the whole cleanup-then-initialise sequence.
    */
   public void initialize(Context context, Application app) {
        appContext = context;
        application = app;

        cleanup();
        initializeApp();
    }


    /**
     * Shows text in a gray banner added to the web view near the bottom of the ScreenLayout area,
     * creating the banner on first use and only updating it afterwards.
     */
    public void showOverlayText(final String text) {
        // static accessor reached through a typed null reference
        final WebView webView = getInstance().getWebView();

        BackgroundExecutor.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The banner is created once, and only while an activity exists. Its Y is the
                // layout's bottom edge minus 50, scaled by screen density: with layout y 100,
                // height 300 and density 2.0 it lands at (100 + 300 - 50) * 2 = 700 pixels. X is
                // applied without density scaling.
                if (statusTextView == null && ApiAgent.getOrCreateInstance().getActivity() != null) {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    statusTextView = new TextView(ApiAgent.getOrCreateInstance().getActivity());
                    statusTextView.setX(surfaceX);
                    statusTextView.setY((surfaceY
                            + surfaceHeight - 50) * outMetrics.density);
                    webView.addView(statusTextView);
                }
                // the first '#' separates the two lines of the status text
                String statusText = text.replaceFirst("#", "\n");
                // replaceFirst takes a regular expression, but '#' is literal there and only the
                // first match changes, so "Video#Paused#x" shows as "Video" above "Paused#x".
                statusTextView.setText(statusText);
                // Size, colours and visibility are reapplied on every call, so each new status
                // also makes the banner visible again.
                statusTextView.setTextSize(18.0F);
                statusTextView.setTextColor(Color.WHITE);
                statusTextView.setBackgroundColor(Color.GRAY);
                statusTextView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Builds two 1x1 hidden containers, each holding a SurfaceView: localSurface in hiddenLayoutA
     * and clearSurface in hiddenLayoutB. It does nothing without an activity. Each call
     * attaches fresh containers and overwrites the fields, so containers from an earlier call stay
     * attached unless removeSurfaceViews ran first.
     */
    public void createSurfaceViews() {

        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            // static accessor reached through a typed null reference
            final WebView webView = getInstance().getWebView();

            BackgroundExecutor.runOnMain(new Runnable() {
                @Override
                public void run() {
                    Logger2.i("com.fenmezo.AppInitMgr", "-------Entering createSurfaceView(): createSurfaceView------");
                    // Reset before the layout params below read them, so every new view starts at
                    // 1x1 at (0,0).
                    surfaceWidth = 1;
                    surfaceHeight = 1;
                    surfaceX = 0;
                    surfaceY = 0;


                    hiddenLayoutA = new FrameLayout(ApiAgent.getOrCreateInstance().getActivity());
                    hiddenLayoutB = new FrameLayout(ApiAgent.getOrCreateInstance().getActivity());
                    hiddenLayoutA.setLayoutParams(
                            new FrameLayout.LayoutParams(1, 1));
                    hiddenLayoutB.setLayoutParams(
                            new FrameLayout.LayoutParams(1, 1));
                    hiddenLayoutA.setBackgroundColor(Color.BLACK);
                    // The container goes into parentLayout only when the build flag is on and a
                    // parent layout was supplied; otherwise, and always when the flag is off, it
                    // goes into the web view.
                    if (BuildFlags.USE_PARENT_LAYOUT) {
                        if (parentLayout != null) {
                            parentLayout.addView(hiddenLayoutA);
                        } else {
                            webView.addView(hiddenLayoutA);
                        }
                    } else {
                            webView.addView(hiddenLayoutA);
                    }
                    hiddenLayoutA.setX(0);
                    hiddenLayoutA.setY(0);

                    hiddenLayoutB.setBackgroundColor(Color.BLACK);
                    if (BuildFlags.USE_PARENT_LAYOUT) {
                        if (parentLayout != null) {
                            parentLayout.addView(hiddenLayoutB);
                        } else {
                            webView.addView(hiddenLayoutB);
                        }
                    } else {
                            webView.addView(hiddenLayoutB);
                    }
                    // B starts 2 pixels to the right, leaving a one-pixel gap after A's 1x1 area
                    // rather than overlapping it.
                    hiddenLayoutB.setX(2);
                    hiddenLayoutB.setY(0);


                    DisplayMetrics outMetrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    // The surfaces are built from the application context, while the containers
                    // use the activity.
                    clearSurface = new SurfaceView(PocApplication.appContext);
                    FrameLayout.LayoutParams layoutParamsRcvMetadata =
                            new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight,
                                    Gravity.CENTER);
                    clearSurface.setLayoutParams(layoutParamsRcvMetadata);
                    clearSurface.setX(surfaceX);
                    clearSurface.setY(surfaceY);
                    clearSurface.setLayerType(View.LAYER_TYPE_NONE,null);


                    // The clear surface goes into B and gets the same touch listener setup as
                    // localSurface below.
                    hiddenLayoutB.addView(clearSurface);
                    clearSurface.setVisibility(View.VISIBLE);
                    retryCount = 0;
                    downX = 0;
                    index = 0;
                    downY = 0;
                    callState = 0;

                    setSurfaceTouchListener(clearSurface);



                    // localSurface is built last, from the same reset size and offset, and goes
                    // into hiddenLayoutA.
                    localSurface = new SurfaceView(PocApplication.appContext);
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight,
                                    Gravity.CENTER);
                    localSurface.setLayoutParams(layoutParams);
                    localSurface.setX(surfaceX);
                    localSurface.setY(surfaceY);
                    localSurface.setLayerType(View.LAYER_TYPE_NONE,null);
                    hiddenLayoutA.addView(localSurface);
                    localSurface.setVisibility(View.VISIBLE);


                    setSurfaceTouchListener(localSurface);

                    Logger2.i("com.fenmezo.AppInitMgr", "-------Entering createTextureView(): createTextureView------");
                }
            });

        }
    }


    /**
     * Constructs imsClass reflectively through its (Context) constructor, passing the shared
     * appContext. getDeclaredConstructor also finds non-public constructors, but newInstance
     * still throws IllegalAccessException for one that is not accessible. Every caught failure is
     * only logged, and imsInstance then keeps whatever it held before.
     */
    public final void instantiateReflectedObject(){
        if (imsClass != null) {
            try {
               imsInstance = imsClass.getDeclaredConstructor(Context.class).newInstance(appContext);
                Logger2.i("com.fenmezo.AppInitMgr", "Success");

            } catch (NoSuchMethodException nsme) {
                Logger2.i("com.fenmezo.AppInitMgr", "NoSuchMethodException = " + nsme.toString());
            } catch (InstantiationException ie) {
                Logger2.i("com.fenmezo.AppInitMgr", "InstantiationException = " + ie.toString());
            } catch (IllegalAccessException iae) {
                Logger2.i("com.fenmezo.AppInitMgr", "IllegalAccessException = " + iae.toString());
            } catch (IllegalArgumentException iae) {
                Logger2.i("com.fenmezo.AppInitMgr", "IllegalArgumentException = " + iae.toString());
            } catch (InvocationTargetException ite) {
                Logger2.i("com.fenmezo.AppInitMgr", "InvocationTargetException = " + ite.toString());
            }
        }
    }


    /**
     * Detaches children before containers: each video view is removed from its hidden frame, then
     * each frame from its parent, and every field is nulled so the create methods start fresh. All
     * steps share one try, so the first exception, for example from a view whose getParent() is
     * null, is logged, and the views after it stay attached and referenced.
     */
    public void removeSurfaceViews(){

        try {

            Logger2.i("com.fenmezo.AppInitMgr", "Removing all surfaceView reference");
            if(localSurface != null){
                ((ViewGroup)localSurface.getParent()).removeView(localSurface);
                localSurface = null;
            }
            if(clearSurface!= null){
                ((ViewGroup)clearSurface.getParent()).removeView(clearSurface);
                clearSurface = null;
            }
            if(textureView!= null){
                ((ViewGroup)textureView.getParent()).removeView(textureView);
                textureView = null;
            }
            if(hiddenLayoutA!= null){
                ((ViewGroup)hiddenLayoutA.getParent()).removeView(hiddenLayoutA);
                hiddenLayoutA = null;
            }
            if(hiddenLayoutB!= null){
                ((ViewGroup)hiddenLayoutB.getParent()).removeView(hiddenLayoutB);
                hiddenLayoutB = null;
            }
        }
        catch (Exception Ex){
            Logger2.i("com.fenmezo.AppInitMgr", "Removing all surfaceView reference exception....." + Ex.getMessage());
        }
    }


    /**
     * Loads the PTT key manager class by name, constructs it with appContext, and invokes its
     * registerPTTKeyIntent(String, String) with this package name and the PTT button action.
     * getDeclaredMethod finds only a method declared on the runtime class itself, not one
     * inherited from a superclass. A missing class, constructor or method, or any exception the
     * call throws, is logged and printed, and registration is skipped.
     */
    public final void registerPttKeyIntent() {
        try {
            Logger2.i("com.fenmezo.AppInitMgr", "---Entering in registerforPTTKeyIntent()---");
            Class<?> mPTTKeyMgrCls = Class.forName("com.fenmezo.pttExtensions.PTTKeyMgr");
            Logger2.i("com.fenmezo.AppInitMgr", "---mPTTKeyMgrCls---"+mPTTKeyMgrCls);
            if (mPTTKeyMgrCls != null) {
                Object objPTTKeyMgr = null;
                Object[] _obj = {appContext};
                Constructor<?> _PTTKeyMgrCons = mPTTKeyMgrCls.getConstructor(Context.class);
                objPTTKeyMgr = _PTTKeyMgrCons.newInstance(_obj);
                Logger2.i("com.fenmezo.AppInitMgr", "---objPTTKeyMgr()---"+objPTTKeyMgr);
                if (objPTTKeyMgr != null) {
                    Method _method = objPTTKeyMgr.getClass().getDeclaredMethod("registerPTTKeyIntent",String.class,String.class);
                    if(_method != null)
                    {

                        // invoke returns an Object, which is cast to Boolean and unboxed into
                        // result.
                        boolean result = (Boolean) _method.invoke(objPTTKeyMgr,appContext.getPackageName(),"com.fenmezo.intent.action.PTT_BUTTON");
                        Logger2.i("com.fenmezo.AppInitMgr", "-------API Success for registerPTTKeyIntent-----?"+result);
                    }
                }
            }
            Logger2.i("com.fenmezo.AppInitMgr", "---Exiting from registerforPTTKeyIntent()---");
        } catch (ClassNotFoundException e) {
            Logger2.i("com.fenmezo.AppInitMgr", "-------ClassNotFoundException in registerforPTTKeyIntent-----?" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Logger2.i("com.fenmezo.AppInitMgr", "------InvocationTargetException in registerforPTTKeyIntent-----?" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Logger2.i("com.fenmezo.AppInitMgr", "-------NoSuchMethodException registerforPTTKeyIntent-----?" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Logger2.i("com.fenmezo.AppInitMgr", "-------Exception in registerforPTTKeyIntent-----?" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Clears GlobalSettingsAgent.floorGranted first, then passes a one-element JSON array such as
     * [{"accessoryType":2}] to the user service handler's releaseFloor.
     */
    public void releaseFloor(int accessoryType) {
        try {
            Logger2.i("com.fenmezo.AppInitMgr", "-----------Inside releaseFloor()-----------");
            GlobalSettingsAgent.floorGranted = false;
            JSONArray list = null;
            try {
                list = new JSONArray();
                JSONObject params;
                params = new JSONObject();
                params.put("accessoryType", accessoryType);
                list.put(params);
                Logger2.i("com.fenmezo.AppInitMgr", "JSON array data = " + list);
            } catch (JSONException e1) {
                // If building the array fails, the array created so far is still passed on below.
                e1.printStackTrace();
            }
            Logger2.logTrace(Logger2.TRACE_MODULE, Logger2.TRACE_CATEGORY, Logger2.TRACE_LEVEL,
                    "CALLED releaseFloor");
            UIController.getInstance().getUserServiceHandler()
                    .releaseFloor(list);

        } catch (Exception e) {
            // Any failure here, including one from UIController, is logged and swallowed, and
            // floorGranted stays false.
            Logger2.logException("com.fenmezo.AppInitMgr", e);
        }

    }



    /**
     * Records nextStateData as the account key, adds an account of that name and type to
     * AccountManager, and sets an empty auth token for the "Full access" token type.
     * addAccountExplicitly returns false when the account cannot be added, for example when it
     * already exists, and that result is only logged.
     */
    public void createSyncAccount(String nextStateData) {
        try {
            AccountConstants.accountKey = nextStateData;

            Logger2.i("com.fenmezo.AppInitMgr", "--------Entering createSyncAccount() for -------" + nextStateData);
            Account _account = new Account(AccountConstants.accountKey, "com.fenmezo.ptt.auth_example");

            AccountManager _accountMgr = AccountManager.get(PocApplication.appContext);

            boolean bAccountAdded = _accountMgr.addAccountExplicitly(_account, "abc", null);
            Logger2.i("com.fenmezo.AppInitMgr", "--------Added account Success?-------" + bAccountAdded);

            _accountMgr.setAuthToken(_account, "Full access", "");


        } catch( Exception _ex ){
            Logger2.i("com.fenmezo.AppInitMgr", "---Exception createSyncAccount()---" + _ex.getMessage());
        }finally {
            // This runs whether or not the account step succeeded, so a contact sync is requested
            // whenever contact sync is enabled.
            if( GlobalSettingsAgent.getInstance().isContactSyncEnabled() ){
                ContactSync.Factory.getInstance().requestSync();
            }
        }
        Logger2.i("com.fenmezo.AppInitMgr", "--------Exiting createSyncAccount()-------");
       
    }


    /**
     * Tears down the controller: it clears UI and traffic state, unregisters the receivers held in
     * its fields, and stops the Bluetooth server on devices of type 1. Receivers leave by three
     * routes: unregisterReceiverSafely, BroadcastHelper.unregister, and a direct
     * Context.unregisterReceiver.
     */
    public void onDestroy() {
        // The state flags are reset before any receiver is removed, so they are already cleared
        // even if a later direct unregister call throws.
        UiEventStateMachine.getInstance().setUiInitDone(false);
        GlobalSettingsAgent.isTrafficAllowed = false;
        setTaskOnCreateCalled(false);
        Logger2.i("com.fenmezo.AppInitMgr", " ---- onDestroy() >> Not a Duplicate Activity -----");
        if (BuildFlags.EMERGENCY_ALERT_ENABLED || BuildFlags.EMERGENCY_CALL_ENABLED) {
            if (emergencyAlertReceiver != null) {
                Logger2.i("com.fenmezo.AppInitMgr", " UnRegistering mEmergencyAlertBCReceiver: " + emergencyAlertReceiver);
                unregisterReceiverSafely(emergencyAlertReceiver);
            }
            if (emergencyAlertClearReceiver != null) {
                Logger2.i("com.fenmezo.AppInitMgr", " UnRegistering mEmergencyAlertClearBCReceiver: " + emergencyAlertClearReceiver);
                unregisterReceiverSafely(emergencyAlertClearReceiver);
            }
        }

        // Doze mode arrived with Android M, so the doze receiver is only removed on API 23 and
        // later.
        if(android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.M) {
            if(dozeModeReceiver != null) {
                unregisterReceiverSafely(dozeModeReceiver);
            }
        }
        OnDemandLoggingHandler.cancelTimer();
        if (bluetoothStateReceiver != null) {
            BroadcastHelper.unregisterReceiver(PocApplication.appContext, bluetoothStateReceiver);
        }
        // Because the flag is static, this also resets it for any other instance.
        enabled = true;

        // The Bluetooth server is stopped only when getDeviceType() returns 1 and the adapter is
        // enabled.
        if (GlobalSettingsAgent.getInstance().getDeviceType() == 1) {
            try {
                Logger2.i("com.fenmezo.AppInitMgr", "----- onDestroy() >> Stop MOS BT server -----");


                BluetoothAdapter btAdapter = null;
                // BluetoothManager exists from API 18; earlier releases use the static default
                // adapter.
                if (android.os.Build.VERSION.SDK_INT >= 18) {
                    BluetoothManager btManager =
                            (BluetoothManager)PocApplication.appContext.getSystemService(Context.BLUETOOTH_SERVICE);
                    btAdapter = btManager.getAdapter();
                } else {
                    btAdapter = BluetoothAdapter.getDefaultAdapter();

                }

                // Any exception in this block, including one from a device with no Bluetooth
                // adapter, is logged, and teardown continues.
                if (btAdapter.isEnabled()) {
                    MosServer.getInstance(PocApplication.appContext).stop();
                } else {
                    Logger2.logVerbose("com.fenmezo.AppInitMgr", "----- onDestroy() >> Bluetooth is disabled! -----");
                }
            } catch (final Exception _e) {
                Logger2.logException("com.fenmezo.AppInitMgr", _e);
            }
        }

        // appStopReceiver is a final field and is removed without the null check used for the
        // other ReceiverRegistry calls.
        BroadcastHelper.unregisterReceiver(PocApplication.appContext, appStopReceiver);
        // These two key receivers are removed only when this device-mode check returns true.
        if (DeviceSpecificConfiguration.isDevModeKyocera()) {
            if (externalFunc1Receiver != null) {
                Logger2.i("com.fenmezo.AppInitMgr", "----- UnRegistering externalSpeakerKeyIntentReceiver ----");
                unregisterReceiverSafely(externalFunc1Receiver);
            }
            if (endKeyReceiver != null) {
                Logger2.i("com.fenmezo.AppInitMgr", "----- UnRegistering externalKeysIntentReceiver ----");
                unregisterReceiverSafely(endKeyReceiver);
            }
        }
        // The configuration, alert and selected-index receivers, and the secondary-display cancel
        // further down, all depend on both the secondary-display build flag and
        // GlobalSettingsAgent.setRequestLocationFlag.
        if (BuildFlags.SECONDARY_DISPLAY_SUPPORTED && GlobalSettingsAgent.setRequestLocationFlag) {
            if (configChangeReceiver != null) {
                Logger2.i("com.fenmezo.AppInitMgr", "----- UnRegistering externalKeysIntentReceiver ----");
                unregisterReceiverSafely(configChangeReceiver);
            }
            if (alertReceiver != null) {
                Logger2.i("com.fenmezo.AppInitMgr", "----- UnRegistering endKeyIntentReceiver ----");
                unregisterReceiverSafely(alertReceiver);
            }

            if (selectedIndexReceiver != null) {
                Logger2.i("com.fenmezo.AppInitMgr", "----- UnRegistering mSelectedIndexIntentReceiver ----");
                unregisterReceiverSafely(selectedIndexReceiver);
            }
        }
        if (bootReceiver != null) {
            BroadcastHelper.unregisterReceiver(PocApplication.appContext, bootReceiver);
        }

        if (audioReceiver != null) {
            BroadcastHelper.unregisterReceiver(PocApplication.appContext, audioReceiver);
        }
        BroadcastHelper.unregisterReceiver(PocApplication.appContext, mosEventHandler);
        unregisterReceiverSafely(accessoryEventsReceiver);
        if (bluetoothHeadsetReceiver != null) {
            Logger2.i("com.fenmezo.AppInitMgr", " Unregistering BluetoothHeadsetStateReceiver.");
            unregisterReceiverSafely(bluetoothHeadsetReceiver);
        }
        if (btConnectionReceiver != null) {
            Logger2.i("com.fenmezo.AppInitMgr", " Unregistering mBtDeviceConnectionStateReceiver.");
            unregisterReceiverSafely(btConnectionReceiver);
        }
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and nothing here catches it. These fields must therefore be non-null only
        // while registered, since a throw skips every later step.
        if (pttKeyReceiver != null) {
            Logger2.i("com.fenmezo.AppInitMgr", " UnRegistering mPttKeyIntentReceiver.");
            PocApplication.appContext.unregisterReceiver(pttKeyReceiver);
        }

        if (pseudoPowerOffReceiver != null) {
            Logger2.i("com.fenmezo.AppInitMgr", " UnRegistering mPseudoPowerOffReceiver.");
            PocApplication.appContext.unregisterReceiver(pseudoPowerOffReceiver);
        }

        if(BuildFlags.SM_KEY_SUPPORTED){
            if (smKeyReceiver != null) {
                PocApplication.appContext.unregisterReceiver(smKeyReceiver);
            }
        }
        if (bleConnStateReceiver != null) {
            PocApplication.appContext.unregisterReceiver(bleConnStateReceiver);
        }
        if (rotaryKnobReceiver != null) {
            Logger2.i("com.fenmezo.AppInitMgr", " UnRegistering mRotaryKnobEventReceiver.");
            PocApplication.appContext.unregisterReceiver(rotaryKnobReceiver);
        }
        // These receivers go through unregisterReceiverSafely without a null check.
        unregisterReceiverSafely(btRsmKeyReceiver);

        unregisterReceiverSafely(networkReceiver);
        if (BuildFlags.SECONDARY_DISPLAY_SUPPORTED && GlobalSettingsAgent.setRequestLocationFlag) {
            // Secondary display work is cancelled under the same pair of conditions that guarded
            // the receivers above.
            SecondaryDisplayManager.getInstance().cancelAll();
        }

        Logger2.i("com.fenmezo.AppInitMgr", "----- UnRegistering broadcastReceivernative ----");
        unregisterReceiverSafely(broadcastNativeReceiver);

        Logger2.i("com.fenmezo.AppInitMgr", "Un registering time format change receiver");
        unregisterReceiverSafely(timeSetReceiver);
        Logger2.i("com.fenmezo.AppInitMgr", " ---- AppInitMgr => Normal exit of code  onDestroy() --");
    }


    /**
     * Builds the same hidden-container layout as createSurfaceViews, but hiddenLayoutB holds an
     * AutoFitTextureView (textureView) instead of the clear SurfaceView. Both containers always
     * go into the web view, whatever parentLayout holds. clearSurface is never touched, so a
     * value left by an earlier createSurfaceViews call survives.
     */
    public void createTextureViews() {

        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            // static accessor reached through a typed null reference
            final WebView webView = getInstance().getWebView();

            BackgroundExecutor.runOnMain(new Runnable() {
                @Override
                public void run() {
                    Logger2.i("com.fenmezo.AppInitMgr", "-------Entering createTextureView(): createTextureView------");
                    surfaceWidth = 1;
                    surfaceHeight = 1;
                    surfaceX = 0;
                    surfaceY = 0;


                    hiddenLayoutA = new FrameLayout(ApiAgent.getOrCreateInstance().getActivity());
                    hiddenLayoutB = new FrameLayout(ApiAgent.getOrCreateInstance().getActivity());
                    hiddenLayoutA.setLayoutParams(
                            new FrameLayout.LayoutParams(1, 1));
                    hiddenLayoutB.setLayoutParams(
                            new FrameLayout.LayoutParams(1, 1));
                    hiddenLayoutA.setBackgroundColor(Color.BLACK);
                    // Unlike createSurfaceViews, there is no BuildFlags.USE_PARENT_LAYOUT branch
                    // here.
                    webView.addView(hiddenLayoutA);
                    hiddenLayoutA.setX(0);
                    hiddenLayoutA.setY(0);

                    hiddenLayoutB.setBackgroundColor(Color.BLACK);
                    webView.addView(hiddenLayoutB);
                    hiddenLayoutB.setX(2);
                    hiddenLayoutB.setY(0);


                    DisplayMetrics outMetrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    // The texture view is sized and placed from the same reset 1x1 values at (0,0)
                    // as the surface.
                    textureView = new AutoFitTextureView(PocApplication.appContext);
                    FrameLayout.LayoutParams textureLayoutParams =
                            new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight,
                                    Gravity.CENTER);
                    textureView.setLayoutParams(textureLayoutParams);
                    textureView.setX(surfaceX);
                    textureView.setY(surfaceY);
                    textureView.setLayerType(View.LAYER_TYPE_NONE,null);


                    hiddenLayoutB.addView(textureView);
                    textureView.setVisibility(View.VISIBLE);
                    retryCount = 0;
                    downX = 0;
                    index = 0;
                    downY = 0;
                    callState = 0;

                    // The texture gets the texture-specific listener, while localSurface below
                    // still gets the surface listener.
                    setTextureTouchListener(textureView);



                    // As in createSurfaceViews, localSurface goes into hiddenLayoutA, so both
                    // create methods fill A the same way and differ only in B's child.
                    localSurface = new SurfaceView(PocApplication.appContext);
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight,
                                    Gravity.CENTER);
                    localSurface.setLayoutParams(layoutParams);
                    localSurface.setX(surfaceX);
                    localSurface.setY(surfaceY);
                    localSurface.setLayerType(View.LAYER_TYPE_NONE,null);
                    hiddenLayoutA.addView(localSurface);
                    localSurface.setVisibility(View.VISIBLE);


                    setSurfaceTouchListener(localSurface);

                    Logger2.i("com.fenmezo.AppInitMgr", "-------Entering createTextureView(): createTextureView------");
                }
            });

        }
    }

 	
 	/**
 	 * Order matters: later steps read flags written by earlier ones, so reordering blocks changes
 	 * the result.
 	 */
 	public void applyAppInitFlags()
    {
    	// Read only at the end, to decide whether the alarm engine starts.
    	int iSDKversion = Build.VERSION.SDK_INT;

        // The server's value is used when it supplied the parameter; otherwise the local
        // DeviceSpecificConfiguration decides.
        if(FeatureFlags.isLCMSporitingSupported && LcmsDeviceSpecificConfiguration.getInstance().isParameterFromLcms("isDevAlreadyPorted")) {
            Logger2.info(TAG, "isDevAlreadyPorted:" +
                    LcmsDeviceSpecificConfiguration.getInstance().getIsDevAlreadyPorted());
            // Both ported flags are cleared only when both were set and the server reports the
            // device as already ported.
            if (  FeatureFlags.devPortedFlag &&
                    FeatureFlags.lcmsPortedFlag &&
                    LcmsDeviceSpecificConfiguration.getInstance().getIsDevAlreadyPorted()) {
                Logger2.info(TAG, "--->From LCMS Server " + LcmsDeviceSpecificConfiguration.getInstance().getIsDevAlreadyPorted());
                FeatureFlags.devPortedFlag = false;
                FeatureFlags.lcmsPortedFlag = false;
            }
        } else {
            // Same rule as the server path, but the ported state comes from
            // DeviceSpecificConfiguration.isLcmsPorted().
            if(FeatureFlags.devPortedFlag && FeatureFlags.lcmsPortedFlag) {
                if(DeviceSpecificConfiguration.isLcmsPorted()==true) {
                    FeatureFlags.devPortedFlag = false;
                    FeatureFlags.lcmsPortedFlag = false;
                }
            }
        }
        
        // This step can only turn the root check off; nothing here turns it back on.
        if (!DeviceSpecificConfiguration.isRootCheckNeeded() && FeatureFlags.rootCheckEnabled) {
        	FeatureFlags.rootCheckEnabled = false;
        }
        
        // A legacy platform clears safetyNetPending, which also suppresses the PTT key default set
        // just below.
        if (FeatureFlags.safetyNetPending){
	        if(DeviceSpecificConfiguration.isLegacyDevice()){
	        	FeatureFlags.safetyNetPending = false;
	        }
        }
        
        if(FeatureFlags.isLCMSporitingSupported){
	        // The default "2" is written only when no assignment is stored, so an existing user
	        // choice is kept.
	        if (FeatureFlags.safetyNetPending && SettingsMgr.getInstance().getPttKeyUserAssign() == null){
	            SettingsMgr.getInstance().setPttKeyUserAssign("2");
	        }
        }
        
        // If emergencyModeFlag is already true it is not overridden by the platform check
        if(DeviceSpecificConfiguration.isLegacyDevice() && !FeatureFlags.emergencyModeFlag){
        	FeatureFlags.emergencyModeEnabled = true;
        }
        
        if(FeatureFlags.isLCMSporitingSupported){
        	getInstance().initializeLockScreen();
		    getInstance().releaseLockScreen();
		    // Registered only when LCMS porting is supported.
		    registerUserSwitchReceiver();      
        }
 
        // Enable or disable Sublcd according to the platform flags.
        if (DeviceSpecificConfiguration.isSubLcdForced() ) {
        	FeatureFlags.subLcdEnabled = true;
        }
        // Runs after the forced check, so a platform that is both forced and blocked ends with the
        // sub display disabled.
        if ( DeviceSpecificConfiguration.isSubLcdBlocked() ) {
        	FeatureFlags.subLcdEnabled = false;
        }
        
        //Stored preference wins; an uninitialized preference takes the current flag value.
        String getRootDetectAppEngMacro2 = AppEngOptionMgr.getInstance().getRootDetectMacro2();
        Logger2.info(TAG, "Before setting PrefValue isDeviceRootCheckSuppported =" +FeatureFlags.rootDetectSupported);
        Logger2.info(TAG, "Before setting PrefValue isSafetyNetCheckSupported =" +FeatureFlags.safetyNetSupported);
        // Example: a stored "uninitialized" saves the current rootDetectSupported and changes no
        // flags. "TRUE" sets both flags through equalsIgnoreCase. Any other text leaves both flags
        // unchanged. Only rootDetectSupported is saved, yet a stored value drives
        // safetyNetSupported as well.
        if(getRootDetectAppEngMacro2.equalsIgnoreCase("uninitialized")){
    			AppEngOptionMgr.getInstance().setRootDetectMacroPref2(FeatureFlags.rootDetectSupported);
    	} else if(getRootDetectAppEngMacro2.equalsIgnoreCase("true")) {
    	    	FeatureFlags.rootDetectSupported=true;
    	    	FeatureFlags.safetyNetSupported=true;
    	 }else if(getRootDetectAppEngMacro2.equalsIgnoreCase("false")){
    	    	FeatureFlags.rootDetectSupported =false;
    	    	FeatureFlags.safetyNetSupported= false;
    	}  

        // Same pattern: the first run stores the current flag, and later runs let the stored
        // "true" or "false" override it.
        String getIsscreenShotNotAllowedMacro2 = AppEngOptionMgr.getInstance().getScreenShotNotAllowedMacro2();
        Logger2.info(TAG, "Before setting PrefValue isScreenShotNotAllowed =" +FeatureFlags.screenShotBlocked);
        if(getIsscreenShotNotAllowedMacro2.equalsIgnoreCase("uninitialized")){
    		AppEngOptionMgr.getInstance().setScreenShotNotAllowedPref(FeatureFlags.screenShotBlocked);
        } else if(getIsscreenShotNotAllowedMacro2.equalsIgnoreCase("true")) {
        	FeatureFlags.screenShotBlocked=true;
        }else if(getIsscreenShotNotAllowedMacro2.equalsIgnoreCase("false")){
        	FeatureFlags.screenShotBlocked=false;
		}
        if(FeatureFlags.isLCMSporitingSupported){
	        // Example: SDK 22 always starts the alarm engine. SDK 23 starts it only when
	        // legacyBlockFlag is true.
	        if ( (FeatureFlags.legacyBlockFlag && iSDKversion >= Build.VERSION_CODES.M) || (iSDKversion < Build.VERSION_CODES.M) ) {
	        	CdeLifecycleManager.getInstance().initAlarmEngine();	
	        }
        }
        // Logged after every flag above has been settled.
        getInstance().logFeatureDetails();
        if(FeatureFlags.isLCMSporitingSupported) {
	        DeviceSpecificConfiguration.applyStoredAudioProfile();
        }
    }

 	
 	/**
 	 * Looks up removeRouteToHostAddress(InetAddress) on imsClass by reflection and invokes it on
 	 * imsInstance.
 	 */
 	public void removeRoutes()
	{
		Logger2.info(TAG, "Entering removeRoutes() : ");

		// Packages that fail the check with argument 3 are refused before any reflection happens.
		boolean pocPackage = ApiAgent.getOrCreateInstance().isPocAppPackage(3);
		if (!pocPackage) {
			Logger2.info(TAG, "Non Supported Package trying  to use IMS API, Not Supported: ");
			return;
		}


		try {
			if (null == imsClass || null == imsInstance) {
				Logger2.info(TAG, "Couldn't find IMS class");
				return;
			}

			Method method = imsClass.getDeclaredMethod("removeRouteToHostAddress", new Class[] {InetAddress.class});
			if (method != null) {
				Logger2.debug(Logger2.MODULE_ID, Logger2.COMPONENT_ID, Logger2.LEVEL_CALL, "Called removeRouteToHostAddress()");
				// The argument array holds one null element, so the InetAddress parameter receives
				// null.
				Object result = method.invoke(imsInstance, new Object[] {null});
				Logger2.debug(Logger2.MODULE_ID, Logger2.COMPONENT_ID, Logger2.LEVEL_RESULT, "Returned removeRouteToHostAddress() with Result = " + result);
			} else {
				Logger2.info(TAG, "Couldn't find removeRouteToHostAddress() method");
			}
		} catch (NoSuchMethodException e) {
			Logger2.info(TAG, "NoSuchMethodException = " + e.toString());
		} catch (IllegalAccessException e) {
			Logger2.info(TAG, "IllegalAccessException() = " + e.toString());
		} catch (InvocationTargetException e) {
			// Logs the message of the exception thrown inside the invoked method, not the
			// wrapper's.
			Logger2.info(TAG, "InvocationTargetException() = " + e.getTargetException().getMessage());
		}
	}

	/**
	 * Stops timers and traffic, records the keyguard state and informs the other components that
	 * the app has left the foreground.
	 */
	public void onAppPause()
	{
		Logger2.info(TAG, "--------------- onPause() called ---------------");

		// The unbraced if guards only the cancel call that follows it.
		if(countDownTimer != null)
		countDownTimer.cancel();

		getInstance().setWindowShared(false);
		// Call traffic stays blocked until other code sets this flag again.
		GlobalSettingsAgent.isTrafficAllowed = false;

	    appForeground = false;	
	    // The flag is cleared only when the tracker reports it under the "Plugin" key.
	    if(ActivityTracker.getInstance().isFromBackground("Plugin")){ 
			ActivityTracker.getInstance().setFlag(false);
		}

	    // Power mode, keyguard reporting and the hard-key receiver all need a live activity;
	    // without one they are skipped.
	    if (ApiAgent.getOrCreateInstance().getActivity() != null) {
	        // Power mode 1 is requested only when the activity is not finishing, Bluetooth is
	        // supported, the interactive flag is off and the interface reports STATE_INITIALIZED.
	        if (!ApiAgent.getOrCreateInstance().getActivity().isFinishing()
	                && FeatureFlags.bluetoothSupported
	                && !FeatureFlags.interactiveFlag) {
	            CbLiteInterface restlet = (CbLiteInterface) AppInterfaceFactory.
	                    getInstance().
	                    getInterface(
	                            ServiceType.
	                                    ENUM_CBLITE_INTERFACE);
	            if (restlet != null) {
	                if (restlet.getState() == CbLiteInterface.CblState.STATE_INITIALIZED) {
	                    restlet.setPowerMode(1);
	                }
	            }
	        }

	        //Init local variable only if uninitialzed
	        if (keyguardManager == null) {
	            Logger2.info(TAG, "----------------ManageKeyguard initialize---------------");

	            keyguardManager = ((KeyguardManager) PocApplication.context.getSystemService(Context.KEYGUARD_SERVICE));
	        }
	        // The live lock state is passed with true as the first argument to the call policy.
	        boolean keyguardstate = keyguardManager.isKeyguardLocked();
	        setLocked(keyguardstate);
	        Logger2.info(TAG, "lockstate:onPause " + keyguardstate);
	        UIController.getInstance().getCallPolicy().notifyLockState(true, keyguardstate);
	        registerDeviceHardkeyReceiver();
	    }

	    // Only a private-user login marks the context for attaching.
	    if (GlobalSettingsAgent.isPrivateUserLogin) {
			GlobalSettingsAgent.attachContext = true;
	    }

	    updateInteractiveState();

	    ApiAgent.getOrCreateInstance().informAppStateToCde(AppEventType.ENUM_EVENT_APP_BACKGROUND);
		hideSurfaceView();
	}


	/**
	 * Builds fresh placeholder video views in the hidden layouts, and does nothing when no
	 * activity exists.
	 */
	public void createVideoView()
	{
		try {
	        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
	            Logger2.info(TAG, "-------Entering createVideoViewOnCallEnd()------");

	            // Resetting these fields makes every new view a 1x1 placeholder at the origin
	            // until it is resized later.
	            surfaceWidth = 1;
	            surfaceHeight = 1;
	            surfaceX = 0;
	            surfaceY = 0;
	            int width = surfaceWidth;
	            int height = surfaceHeight;
	            int xonscreen = surfaceX;
	            int yonscreen = surfaceY;
	            DisplayMetrics metrics = new DisplayMetrics();
	            ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
	            // When useSurfaceView is false, a SurfaceView becomes clearSurface and gets a
	            // touch listener. Otherwise an AutoFitTextureView becomes textureView, with no
	            // listener.
	            if (!FeatureFlags.useSurfaceView) {
	                this.clearSurface = new SurfaceView(PocApplication.context);
	                final FrameLayout.LayoutParams clearLayoutParams = new
	                        FrameLayout.LayoutParams
	                        (width, height, Gravity.CENTER);
	                clearSurface.setLayoutParams(clearLayoutParams);
	              
	                clearSurface.setX(xonscreen);
	                clearSurface.setY(yonscreen);
	
	                // LAYER_TYPE_NONE keeps the view from being drawn through an off-screen layer.
	                clearSurface.setLayerType(View.LAYER_TYPE_NONE, null);
	                hiddenLayoutB.addView(clearSurface);
	                clearSurface.setVisibility(View.VISIBLE);
	                
	                setSurfaceTouchListener(clearSurface);
	            } else {
	                ApiAgent.getOrCreateInstance().getActivity().getWindowManager().
	                        getDefaultDisplay().getMetrics(metrics);
	                textureView = new AutoFitTextureView(PocApplication.context);
	                final FrameLayout.LayoutParams clearLayoutParams = new
	                        FrameLayout.LayoutParams
	                        (width, height, Gravity.CENTER);
	                textureView.setLayoutParams(clearLayoutParams);
	                textureView.setX(xonscreen);                                                           //sets the rec x axis on the screen
	                textureView.setY(yonscreen);
	                textureView.setLayerType(View.LAYER_TYPE_NONE, null);
	                hiddenLayoutB.addView(textureView);
	                textureView.setVisibility(View.VISIBLE);
	            }
	
	            // Gesture and retry counters restart with each new set of views.
	            this.retryCount = 0;
	            this.downX = 0;
	            this.index = 0;

	            this.localSurface = new SurfaceView(PocApplication.context);
	            final FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
	            
	            localSurface.setLayoutParams(localLayoutParams);
	            localSurface.setX(xonscreen);                                                           //sets the rec x axis on the screen
	            localSurface.setY(yonscreen);
	            localSurface.setLayerType(View.LAYER_TYPE_NONE, null);
	            // Always goes into hiddenLayoutA, apart from the clear or texture view in
	            // hiddenLayoutB.
	            hiddenLayoutA.addView(localSurface);
	            localSurface.setVisibility(View.VISIBLE);
	            
	            setSurfaceTouchListener(localSurface);
	            
	            Logger2.info(TAG, "-------Exiting createVideoViewOnCallEnd()------");
	        }
		} catch (Exception e) {
			Logger2.info(TAG, "exception in createVideoViewOnCallEnd:" + e.getMessage());
        }
	}


	/**
	 * Sizes and places flayout, not sv, scaling the given width, height and offsets by display
	 * density on the background executor.
	 */
	public void
	displaySurfaceView(final SurfaceView sv,
                       final int xOffset,
                       final int yOffset,
                       final int toRepWidth,
                       final int toRepHeight,
                       final int displayMode,
                       final int width,
                       final int height,
                       final FrameLayout flayout)
    {
        // With no activity nothing is queued, so the layout keeps its old size and position.
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {

            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run()
                {
                    Logger2.info(TAG, "Displaying SurfaceView left %d, top %d", xOffset, yOffset);
                    DisplayMetrics metrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    float srcWidth  = width;
                    float srcHeight = height;
                    float dispWidth = metrics.density;
                    Logger2.info(TAG, "LogicalDensity :" + metrics.density);
                    // flayout must already have layout params, because they are edited in place
                    // and then set back.
                    ViewGroup.LayoutParams veparams = flayout.getLayoutParams();
                    // Example: width 176, height 144 and density 2.0 give 352x288 pixels. With
                    // density 1.5 a width of 101 becomes 151, because the int cast drops the 0.5.
                    veparams.height = (int)(srcHeight * dispWidth);
                    veparams.width = (int)(srcWidth * dispWidth);
                    flayout.setLayoutParams(veparams);

                    // Offsets are scaled like the size: 10,20 at density 2.0 places the layout at
                    // 20,40.
                    flayout.setX(xOffset * dispWidth);
                    flayout.setY(yOffset * dispWidth);

                    flayout.setVisibility(View.VISIBLE);
                    flayout.setVisibility(View.VISIBLE);
                }});
        }
    }


    /**
     * Hides first and then removes, which also rebuilds fresh placeholder views.
     */
    public void removeSurfaceView()
	{
		Logger2.info(TAG, "Entering removeSurfaceView:");
		surfaceViewShown = false;
		// useSurfaceView selects the legacy hiding path, matching the view type that
		// createVideoView built.
		if (FeatureFlags.useSurfaceView) {
			setSurfaceViewsHiddenLegacy(true);
		} else {
			setSurfaceViewsHidden(true);
		}
		removeVideoViews();
	}


	/**
	 * Deletes depth-first, children before their parent, because File.delete removes only empty
	 * directories.
	 */
	public void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		// The boolean returned by delete is not checked, so a failure is not reported.
		fileOrDirectory.delete();
	}



	/**
	 * Launches a 1:1 crop producing 300x300 output. The result comes back to the current activity
	 * under request code 5.
	 */
	public final void cropImage2(Uri inputImageURl,Uri outputImageURl)
	{
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		cropIntent.setType("image/*");
		cropIntent.setDataAndType(inputImageURl, "image/*");

		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputY", 300);
		cropIntent.putExtra("outputX", 300);
		cropIntent.putExtra("scale",true);
		cropIntent.putExtra("crop", "true");

		// Lists every activity that can handle the crop action; only the two packages named below
		// are kept.
		List<ResolveInfo> cropActivitiesList = PocApplication.context.getPackageManager().queryIntentActivities(
				cropIntent, 0);

		int size = cropActivitiesList.size();
		ArrayList<ResolveInfo> cropOptions = new ArrayList<ResolveInfo>();
		for (ResolveInfo res : cropActivitiesList)
		{

			Logger2.info(TAG, "CropImage(): res.packageName=" + res.activityInfo.packageName);
			Logger2.info(TAG, "CropImage(): res.Name=" + res.activityInfo.name);
			// Only the Samsung gallery and Google Photos croppers are offered
			if (res.activityInfo.packageName.equalsIgnoreCase("com.sec.android.gallery3d")) {
				cropOptions.add(res);
            } else if (res.activityInfo.packageName.equalsIgnoreCase("com.google.android.apps.photos")) {

				cropOptions.add(res);
			}
		}

		Logger2.info(TAG, "cropImage():cropOptions.size=" + cropOptions.size());

		// With no preferred cropper the intent is sent without EXTRA_OUTPUT, letting the system
		// choose; that device alone gets the input URI as output.
		if (cropOptions.size() == 0)
		{


			if (DeviceSpecificConfiguration.isLexL11Device()) {
				Logger2.info(TAG,"If size is 0 send Image URI...");
				cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,inputImageURl);
			}
			if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(cropIntent, 5);
			}
            return;
		}
		else
		{
			// EXTRA_OUTPUT is set to the output URI only when at least one preferred cropper
			// exists.
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputImageURl);

			// Exactly one match gets an explicit component, so no chooser appears.
			if (cropOptions.size() == 1)
			{
				Intent lIntent = new Intent(cropIntent);
				ResolveInfo res = (ResolveInfo)cropOptions.get(0);
				Logger2.info(TAG, "CropImage(): size=1 res.packageName=" + res.activityInfo.packageName);
				lIntent.setComponent(new ComponentName(res.activityInfo.packageName,
				          	res.activityInfo.name));
				if(ApiAgent.getOrCreateInstance().getActivity() != null) {
                    ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(lIntent, 5);
				}
			}
			else
			{
				// With several matches the copied intent carries no component, and the matched
				// list goes under the initial-intents extra.
				Intent lIntent = new Intent(cropIntent);
				lIntent.putExtra("android.intent.extra.INITIAL_INTENTS", cropOptions);

				if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                    ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(lIntent, 5);
				}
			}
			return;
		}
	}

	
	/**
	 * Same density scaling as displaySurfaceView but without a SurfaceView argument. Example:
	 * width 320 and x offset 5 at density 3.0 give 960 pixels wide at x 15.
	 */
	public void
    displayFrameSurface(final int xOffset, final int yOffset, final int toRepWidth, final int toRepHeight, final int displayMode, final int width, final int height, final FrameLayout flayout)
    {
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {

            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run()
                {
                    Logger2.info(TAG, "Displaying SurfaceView left %d, top %d", xOffset, yOffset);
                    DisplayMetrics metrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    float srcWidth  = width;
                    float srcHeight = height;
                    float dispWidth = metrics.density;
                    Logger2.info(TAG, "LogicalDensity :" + metrics.density);
                    ViewGroup.LayoutParams veparams = flayout.getLayoutParams();
                    veparams.height = (int)(srcHeight * dispWidth);
                    veparams.width = (int)(srcWidth * dispWidth);
                    flayout.setLayoutParams(veparams);

                    flayout.setX(xOffset * dispWidth);
                    flayout.setY(yOffset * dispWidth);

                    flayout.setVisibility(View.VISIBLE);
                    flayout.setVisibility(View.VISIBLE);
            }});
        }
    }

	
    /**
     * Queues removal only when a label exists; statusTextView is cleared inside the queued task,
     * not on the calling thread.
     */
    public void removeVideoStatsLabel()
    {
        if(statusTextView != null)
        {
           	final WebView wv = getInstance().getWebView();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    // A failure inside the task is logged, and statusTextView is then left as it
                    // was.
                    try {
                        wv.removeView(statusTextView);
                        statusTextView.setVisibility(View.GONE);
                        statusTextView = null;
                    } catch (Exception e) {
                        Logger2.info(TAG, "Exception in removeVideoStatsLabel" + e.getMessage());
                    }
                }
            });
        }
    }


	/**
	 * Same depth-first deletion as deleteRecursive.
	 */
	public final void deleteTree(File directory) {
		if (directory.isDirectory())
			for (File child : directory.listFiles())
				deleteTree(child);

		directory.delete();
	}


	// Loads the SubLcdManager class by reflection and creates an instance of it.
	public final void loadSubLcdManager() {
		try {
			Logger2.info(TAG, "... Entering in to SubLcdManager class to load and instantion....");
			// The system class loader resolves both candidate class names.
			ClassLoader loader = ClassLoader.getSystemClassLoader();

			// The first package name is used only when mode 2 is active and the device check
			// passes; otherwise the second.
			if (AppVersionInfo.getInstance().isPocAppPackage(2) && DeviceSpecificConfiguration.isNotE4830()){
				flipStateClass = loader.loadClass("com.att.sublcd.api.SubLcdManager");
			} else {
				flipStateClass = loader.loadClass("com.fenmezo.sublcd.api.SubLcdManager");
			}
			// The constructor looked up takes exactly one Context parameter.
			Class<?>[] argClass = new Class[1];
			argClass[0] = Context.class;
			Constructor<?> constructor = flipStateClass.getDeclaredConstructor(argClass);
			Object[] arguments = new Object[1];
			arguments[0] = appContext;
			lockObject = constructor.newInstance(arguments);
			Logger2.info(TAG, "... Exiting SubLcdManager class loaded and instantiated success....");

		} catch (ClassNotFoundException e) {
			Logger2.error(TAG, "class not found.");
			return;
		} catch (InstantiationException e) {
			Logger2.error(TAG, "InstantiationException = " + e.toString());
			return;
		} catch (NoSuchMethodException e) {
			Logger2.error(TAG, "NoSuchMethodException = " + e.toString());
			return;
		} catch (IllegalAccessException e) {
			Logger2.error(TAG, "IllegalAccessException = " + e.toString());
			return;
		} catch (IllegalArgumentException e) {
			Logger2.error(TAG, "IllegalArgumentException = " + e.toString());
			return;
		} catch (InvocationTargetException e) {
			Logger2.error(TAG, "InvocationTargetException = " + e.toString());
			return;
		}
	}


	
/**
 * Detaches the preview, clear and texture views from their parents, then rebuilds placeholders,
 * all in one background task.
 */
public void removeVideoViews()
	{
		Logger2.info(TAG, "Entering removeVideoViewOnCallEnd");
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
        	getInstance().getWebView();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                	try{
                		
                		Logger2.info(TAG,"Removing the renderSurfaceView and previewSurfaceView");
                		
                		// Each view returned by its accessor is removed from its current parent
                		// and its reference is then set to null.
                		if(getPreviewSurface(CallWindowController.this) != null)
                		{
	        				ViewGroup parent = (ViewGroup)getPreviewSurface(CallWindowController.this).getParent();
	        				parent.removeView(getPreviewSurface(CallWindowController.this));
	        				setPreviewSurface(CallWindowController.this, null);
                		}
                		if (null != getClearSurface(CallWindowController.this)) {
	        				ViewGroup parent = (ViewGroup)getClearSurface(CallWindowController.this).getParent();
	        				parent.removeView(getClearSurface(CallWindowController.this));
	        				setClearSurface(CallWindowController.this, null);
                		}
        				
        				if (null != getTextureView(CallWindowController.this)) {
        					ViewGroup parent = (ViewGroup)getTextureView(CallWindowController.this).getParent();
        					parent.removeView(getTextureView(CallWindowController.this));
        					setTextureView(CallWindowController.this, null);
                		}
        				
        				// Recreates the placeholders immediately, so the hidden layouts always end
        				// with fresh 1x1 views after a removal.
        				CallWindowController.this.createVideoView();
        				ApiManager.getInstance().resetAacSettings(); 
        				
                	}catch(Exception e){
                		Logger2.info(TAG, "Exception while removing the renderview" + e.getMessage());
                	}
                }
            });  
        }
	}


/**
 * Finds images whose MediaStore title equals fileName and deletes only the first row returned.
 */
public void deleteImageByTitle(String fileName) {

	String[] columns = { MediaStore.Images.Media._ID };
	// where title is equal to the given file name
    Cursor cursor = PocApplication.context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
            MediaStore.Images.ImageColumns.TITLE + "=?", new String[] { fileName },
            null);
    
    try {
    	
    	Logger2.info(TAG, "Entering fileName: " + fileName);
    	// Zero matches return early; the finally block still closes the cursor.
    	if (cursor.getCount() == 0) {
    		return;
    	}
    	cursor.moveToFirst();
    	// The row id is read as an int and appended to the external images URI to address that one
    	// image.
    	int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
    	Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    	PocApplication.context.getContentResolver().delete(uri, null, null);
    	Logger2.info(TAG, "Exiting fileName: " + fileName);
    } finally {
        cursor.close();
    }
}


    /**
     * Returns true only when every permission that applies to this device and SDK level is
     * granted, or when the permission-check feature flag is off. Each permission is compared with
     * 0, the PERMISSION_GRANTED value, and any missing one is collected into a list. Only whether
     * that list is empty decides the result. Any exception also yields true, so a failed check
     * never blocks startup.
     */
    public boolean areAllPermissionsGranted() {
        try {
            if (FeatureFlags.PERMISSION_CHECK_DISABLED) {
                return true;
            } else {
                List<String> permissions_list = new ArrayList();
                if (PocApplication.context.checkSelfPermission("android.permission.SEND_SMS") != 0) {
                    permissions_list.add("android.permission.SEND_SMS");
                    Logger2.log("com.fenmezo.AppInitMgr", "SEND_SMS PERMISSION not GRANTED");
                }

                if (PocApplication.context.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
                    permissions_list.add("android.permission.RECORD_AUDIO");
                    Logger2.log("com.fenmezo.AppInitMgr", "RECORD_AUDIO PERMISSION not GRANTED");
                }

                // Camera permission only counts on devices that report a camera.
                if (DeviceSpecificConfiguration.hasCameraFeature(PocApplication.context) && PocApplication.context.checkSelfPermission("android.permission.CAMERA") != 0) {
                    permissions_list.add("android.permission.CAMERA");
                    Logger2.log("com.fenmezo.AppInitMgr", "CAMERA PERMISSION not GRANTED");
                }

                if (PocApplication.context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                    permissions_list.add("android.permission.ACCESS_FINE_LOCATION");
                    Logger2.log("com.fenmezo.AppInitMgr", "ACCESS_FINE_LOCATION PERMISSION not GRANTED");
                }

                if (PocApplication.context.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
                    permissions_list.add("android.permission.READ_PHONE_STATE");
                    Logger2.log("com.fenmezo.AppInitMgr", "READ_PHONE_STATE  PERMISSION not GRANTED");
                }

                // Storage is only required when the feature flag asks for it.
                if (FeatureFlags.STORAGE_PERMISSION_NEEDED && PocApplication.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    permissions_list.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    Logger2.log("com.fenmezo.AppInitMgr", "WRITE_EXTERNAL_STORAGE PERMISSION not GRANTED");
                }

                // ANSWER_PHONE_CALLS exists from API 28 on, so it is skipped on older releases.
                if (Build.VERSION.SDK_INT >= 28 && PocApplication.context.checkSelfPermission("android.permission.ANSWER_PHONE_CALLS") != 0) {
                    permissions_list.add("android.permission.ANSWER_PHONE_CALLS");
                    Logger2.log("com.fenmezo.AppInitMgr", "ANSWER_PHONE_CALLS PERMISSION not GRANTED");
                }

                // Contacts, accounts, phone and coarse-location permissions are added without log
                // lines, unlike the ones above.
                if (PocApplication.context.checkSelfPermission("android.permission.READ_CONTACTS") != 0) {
                    permissions_list.add("android.permission.READ_CONTACTS");
                }

                if (Build.VERSION.SDK_INT >= 26) {
                    if (PocApplication.context.checkSelfPermission("android.permission.WRITE_CONTACTS") != 0) {
                        permissions_list.add("android.permission.WRITE_CONTACTS");
                    }

                    if (PocApplication.context.checkSelfPermission("android.permission.GET_ACCOUNTS") != 0) {
                        permissions_list.add("android.permission.GET_ACCOUNTS");
                    }
                }

                if (Build.VERSION.SDK_INT >= 26) {
                    if (PocApplication.context.checkSelfPermission("android.permission.CALL_PHONE") != 0) {
                        permissions_list.add("android.permission.CALL_PHONE");
                    }

                    if (PocApplication.context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
                        permissions_list.add("android.permission.ACCESS_COARSE_LOCATION");
                    }
                }

                // Background location is a separate permission from API 29 on.
                if (Build.VERSION.SDK_INT >= 29 && PocApplication.context.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
                    permissions_list.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                }

                // The array is built but only its length is used, so an empty list means all
                // granted.
                String[] permissions = (String[]) permissions_list.toArray(new String[permissions_list.size()]);
                return permissions.length == 0;
            }
        } catch (Exception ex) {
            Logger2.log("com.fenmezo.AppInitMgr", ex.getMessage());
            return true;
        }
    }


    public boolean requestRouteToHost(String[] IpAddress) {
        boolean retValue = false;

        if (ApiAgent.getInstance().isPocAppPackage(3) && IpAddress != null) {
            retValue = true;
        } else {
            Logger2.log("com.fenmezo.AppInitMgr", "Non Supported Package trying  to use IMS API, Not Supported Or Address may be Null");
        }

        try {
            if (retValue) {
                if (this.imsClass != null && this.imsInstance != null) {
                    // The method is looked up once and reused for every address; a
                    // NoSuchMethodException falls through to the outer catch.
                    Method mtd = this.imsClass.getDeclaredMethod("requestRouteToHostAddress", InetAddress.class);
                    if (mtd != null) {
                        InetAddress[] IpObj = new InetAddress[IpAddress.length];

                        for(int i = 0; i < IpAddress.length; ++i) {
                            // Each address has its own try, so one unresolvable name does not stop
                            // the rest of the loop.
                            try {
                                IpObj[i] = InetAddress.getByName(IpAddress[i]);
                                Logger2.logTrace(Logger2.CATEGORY, Logger2.COMPONENT, Logger2.API_CALL, "Called requestRouteToHostAddress()--" + IpObj[i].toString());
                                Object returnObj = mtd.invoke(this.imsInstance, IpObj[i]);
                                Logger2.logTrace(Logger2.CATEGORY, Logger2.COMPONENT, Logger2.API_RETURN, "Returned requestRouteToHostAddress() with Result = " + returnObj);
                            } catch (UnknownHostException e) {
                                Logger2.log("com.fenmezo.AppInitMgr", "UnknownHostException = " + e.toString());
                            }
                        }
                    } else {
                        Logger2.log("com.fenmezo.AppInitMgr", "Couldn't find removeRouteToHostAddress() method");
                    }
                } else {
                    Logger2.log("com.fenmezo.AppInitMgr", "Couldn't find IMS class");
                }
            }
        } catch (Exception e) {
            Logger2.log("com.fenmezo.AppInitMgr", "Exception = " + e.toString());
        }

        return retValue;
    }


    /**
     * Removes the first account of the app's account type on a background thread, so the caller
     * returns at once and never sees the outcome. Errors are only logged. If no account exists,
     * nothing happens; if there are several, only index 0 is removed.
     */
    public void deletePocAccount() {
        Logger2.log("com.fenmezo.AppInitMgr", "---Entering deletePOCAccount");
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    AccountManager mAccountManager = AccountManager.get(PocApplication.context);
                    Account[] accounts = mAccountManager.getAccountsByType("com.fenmezo.ptt.auth_example");
                    if (accounts.length > 0) {
                        Account account = accounts[0];
                        // removeAccountExplicitly is available from API 22, which is why the check
                        // is greater than 21; older releases use the asynchronous removeAccount
                        // with no callback.
                        if (Build.VERSION.SDK_INT > 21) {
                            boolean isAccount_Removed = mAccountManager.removeAccountExplicitly(account);
                            Logger2.log("com.fenmezo.AppInitMgr", "---Exiting deletePOCAccount() deleted ? ---" + isAccount_Removed + accounts.toString() + " called for api > 22");
                        } else {
                            mAccountManager.removeAccount(account, null, null);
                            Logger2.log("com.fenmezo.AppInitMgr", "---mAccountManager.removeAccount called for api < 22");
                        }
                    }
                } catch (Exception e) {
                    Logger2.log("com.fenmezo.AppInitMgr", "---Exception in deletePOCAccount" + e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }


    public boolean isOverlayRequested() {
        Logger2.log("com.fenmezo.AppInitMgr", "isCanOverLayRequested: " + this.canOverlayRequested);
        return this.canOverlayRequested;
    }


    /**
     * Does nothing unless a current activity exists, because every prompt is started from it. If
     * the app is still subject to battery optimization, it asks the system to exempt it, with
     * result code 4. The exception is devices that limit the prompt: there, when the stored set
     * count is exactly 1, it goes straight on to the keyguard holder's taskOnCreate. If the app is
     * already exempt, release "6.0" additionally needs write-settings access before continuing,
     * with result code 6. Every other release continues directly. Any exception is only logged.
     */
    public void requestIgnoreBatteryOptimization() {
        if (ApiAgent.getInstance().getActivity() != null) {
            try {
                Logger2.log("com.fenmezo.AppInitMgr", "---Entering requestforIgnoreOptimization()----");
                PowerManager powerMgr = (PowerManager)PocApplication.context.getSystemService("power");
                boolean isIgnoringBatteryOptimizations = powerMgr.isIgnoringBatteryOptimizations(PocApplication.context.getPackageName());
                Logger2.log("com.fenmezo.AppInitMgr", "-------requestforIgnoreOptimization():isIgnoringBatteryOptimizations?--------" + isIgnoringBatteryOptimizations + PocApplication.context.getPackageName());
                if (!isIgnoringBatteryOptimizations) {
                    // A count of 1 with the device limit on means the prompt is skipped for this
                    // run; any other count shows it again.
                    int count = SettingsMgr.getInstance().getCount();
                    Logger2.log("com.fenmezo.AppInitMgr", "----setcount :" + count);
                    if (DeviceSpecificConfiguration.isIgnoreOptimizationRequired() && count == 1) {
                        getInstance().Task_On_Create3();
                        return;
                    } else {
                        // The package URI tells the settings screen which app the exemption is
                        // for.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                        Uri mPackageUri = Uri.parse("package:" + PocApplication.context.getPackageName());
                        intent.setData(mPackageUri);
                        ApiAgent.getInstance().getActivity().startActivityForResult(intent, 4);
                    }
                } else if (Build.VERSION.RELEASE.equals("6.0")) {
                    boolean canWriteSettings = Settings.System.canWrite(PocApplication.context);
                    Logger2.log("com.fenmezo.AppInitMgr", "---requestforIgnoreOptimization():canWriteSettings?----" + canWriteSettings);
                    if (canWriteSettings) {
                        Logger2.log("com.fenmezo.AppInitMgr", "---requestforIgnoreOptimization():Calling taskOnCreate()----");
                        getInstance().Task_On_Create3();
                    } else {
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        Uri mPackageUri = Uri.parse("package:" + PocApplication.context.getPackageName());
                        intent.setData(mPackageUri);
                        ApiAgent.getInstance().getActivity().startActivityForResult(intent, 6);
                    }
                } else {
                    Logger2.log("com.fenmezo.AppInitMgr", "---requestforIgnoreOptimization():Calling taskOnCreate() 6.0.1 device----");
                    getInstance().Task_On_Create3();
                }

                Logger2.log("com.fenmezo.AppInitMgr", "---Exiting requestforIgnoreOptimization()----");
            } catch (Exception e) {
                Logger2.log("com.fenmezo.AppInitMgr", e.getMessage());
            }

        }
    }


    /**
     * Walks the app's data directory, the parent of getFilesDir, and removes the app_webview,
     * cache and code_cache subdirectories. Only directories with those exact names are touched;
     * regular files and other folders are left in place.
     */
    public void deleteCacheAndWebViewData() {
        Logger2.log("com.fenmezo.AppInitMgr", "deletecacheAndWebViewData() Entry... " + appContext.getFilesDir().getParent());
        File dir = new File(appContext.getFilesDir().getParent());
        File[] children = dir.listFiles();

        for(int i = 0; i < children.length; ++i) {
            File childFile = children[i];
            Logger2.log("com.fenmezo.AppInitMgr", "childFile name is:===== " + childFile.getName());
            if (childFile.isDirectory() && (childFile.getName().equals("app_webview") || childFile.getName().equals("cache") || childFile.getName().equals("code_cache"))) {
                // The contents are removed first because File.delete cannot remove a directory
                // that still has children.
                this.deleteTree(childFile);
                childFile.delete();
                Logger2.log("com.fenmezo.AppInitMgr", "File got deleted... " + childFile.getName());
            }
        }

    }


    /**
     * Returns true when the given DRX library class can be instantiated and declares a
     * getDefaultCycle method. It first tries the no-argument constructor. If that throws
     * InstantiationException, it tries a constructor taking a Context, built with appContext. A
     * missing method or constructor, an access error or an exception thrown by a constructor all
     * end in false. The created instances are discarded, since this is only a capability probe.
     */
    public final boolean checkDrxLibClass(Class mDrxLibCls) {
        boolean retValue = false;

        try {
            if (mDrxLibCls != null) {
                try {
                    mDrxLibCls.newInstance();
                } catch (InstantiationException ie) {
                    Logger2.log("com.fenmezo.AppInitMgr", "InstantiationException() for default Constructor =" + ie.toString());

                    try {
                        // If this constructor does not exist, the NoSuchMethodException skips the
                        // method check below and the result stays false.
                        mDrxLibCls.getDeclaredConstructor(Context.class).newInstance(appContext);
                    } catch (InstantiationException ie_new) {
                        Logger2.log("com.fenmezo.AppInitMgr", "InstantiationException() for Constructor with AppContext as ARGS =" + ie.toString());
                    }
                }

                Method mtd_onblocking = mDrxLibCls.getDeclaredMethod("getDefaultCycle");
                if (mtd_onblocking != null) {
                    retValue = true;
                } else {
                    Logger2.log("com.fenmezo.AppInitMgr", "couldn't able to find getDefaultCycle() method");
                }
            } else {
                Logger2.log("com.fenmezo.AppInitMgr", "couldn't able to find mDrxLibCls class");
            }
        } catch (NoSuchMethodException e) {
            Logger2.log("com.fenmezo.AppInitMgr", "NoSuchMethodException = " + e.toString());
        } catch (IllegalAccessException e) {
            Logger2.log("com.fenmezo.AppInitMgr", "IllegalAccessException() = " + e.toString());
        } catch (InvocationTargetException e) {
            Logger2.log("com.fenmezo.AppInitMgr", "InvocationTargetException() = " + e.toString());
        }

        return retValue;
    }


    /**
     * Reports whether currentLoc contains any entry of the colon-separated locale resource string,
     * so the match is by substring. For example, with "en:es" and "es_US", the first entry "en"
     * fails and the second, "es", matches, giving true. The resource must hold at least two
     * entries: a single entry such as "en" skips the loop and always yields false.
     */
    public boolean isLocaleSupported(String currentLoc) {
        boolean lang_supported = false;
        String locales = PocApplication.context.getString(com.pelvatix.pushtotalkplus.R.string.str_locale);
        String[] localeList = locales.split(":");
        if (localeList.length > 1) {
            for(int li = 0; li < localeList.length; ++li) {
                String localeFromList = localeList[li];
                Logger2.log("com.fenmezo.AppInitMgr", "isChangedLocaleSupported()-> Supported languages are " + localeFromList);
                if (currentLoc.contains(localeFromList)) {
                    lang_supported = true;
                    return lang_supported;
                }
            }
        }

        return lang_supported;
    }


    /**
     * Re-applies the last DRX cycle for only the minutes still left, on a new thread so the caller
     * is not blocked. Nothing happens unless the set time, duration and cycle statics are all
     * non-zero. It also requires UI state 2 or 5 and a 3G bearer from the session scheduler. A
     * missing session interface leaves the bearer null, so the 3G test fails.
     */
    public void resetDrxToActualValue() {
        Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue called");
        Thread resetDrxThread = new Thread() {
            public void run() {
                Thread.currentThread().setName("resetDrx Thread");
                if (CallWindowController.drxSetTime != 0L && CallWindowController.currentDrxDuration != 0 && CallWindowController.currentDrxCycle != 0) {
                    int state = UiEventStateMachine.getInstance().getState();
                    CdeInterface interfaceManager = (CdeInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
                    NetworkBearer bearer = null;
                    if (interfaceManager != null) {
                        bearer = interfaceManager.getScheduler();
                    }

                    Logger2.log("com.fenmezo.AppInitMgr", "------bearerType is -----" + bearer);
                    if ((state == 2 || state == 5) && bearer == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                        long current_time_ms = System.currentTimeMillis();
                        // remaining DRX duration in minutes
                        int time_diff = CallWindowController.currentDrxDuration - (int)(current_time_ms - CallWindowController.drxSetTime) / 60000;
                        Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue DRX_SET_TIME =" + CallWindowController.drxSetTime);
                        Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue CURRENT_DRX_DURATION =" + CallWindowController.currentDrxDuration);
                        Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue drxDurationDiff =" + time_diff);
                        Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue CURRENT_DRX_CYCLE_SET =" + CallWindowController.currentDrxCycle);
                        if (CallWindowController.currentDrxCycle > 0 && time_diff > 0) {
                            CallWindowController.this.setDrxMode2(CallWindowController.currentDrxCycle, time_diff);
                        }
                    }

                    // This is logged whenever the statics are set, even when the state or bearer
                    // check skipped the call.
                    Logger2.log("com.fenmezo.AppInitMgr", "resetDrxToActualValue setDrxMode called with new Duration");
                }

            }
        };
        resetDrxThread.start();
    }


    /**
     * Hides the keyboard of the view that has focus in the current activity, through
     * InputMethodManager, on a background task. If nothing has focus, nothing happens, and
     * exceptions are only logged.
     */
    public void hideSoftKeyboard2() {
        if (ApiAgent.getInstance().getActivity() != null) {
            BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        InputMethodManager imm = (InputMethodManager)PocApplication.context.getSystemService("input_method");
                        if (ApiAgent.getInstance().getActivity().getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(ApiAgent.getInstance().getActivity().getCurrentFocus().getWindowToken(), 0);
                            Logger2.log("com.fenmezo.AppInitMgr", "------------Success in hideSoftInputFromWindow-----");
                        }
                    } catch (Exception e) {
                        Logger2.log("com.fenmezo.AppInitMgr", "Exception in dismiss softkeyboard =" + e.getMessage());
                    }

                }
            });
        }
    }


    /**
     * Clears the LAUNCHED flag in the package's "_preferences_new" store and in
     * GlobalSettingsAgent, so both report not launched. commit writes synchronously, so the flag
     * is stored before the in-memory value changes.
     */
    public void resetLaunchState() {
        SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(PocApplication.context, PocApplication.context.getPackageName() + "_preferences_new");
        prefs.edit().putBoolean("LAUNCHED", false).commit();
        GlobalSettingsAgent.getInstance().setLaunched(false);
    }


    /**
     * Starts a crop activity for the image at mImageCaptureUri with request code 5, writing a
     * 96x96, 1:1 result to the temporary avatar URI instead of returning the data. If no crop app
     * exists, it shows a toast and, on devices that allow it, uses the uncropped bitmap. With one
     * app, or with the first-app setting, that app is targeted explicitly; otherwise all
     * candidates are passed as initial intents. On any exception, it falls back to loading the
     * bitmap and, if the device allows it, processing and selecting it.
     */
    public void doCrop(Uri mImageCaptureUri, boolean isFromCamera) {
        try {
            Logger2.log("com.fenmezo.AppInitMgr", "doCrop: called");
            ArrayList<ResolveInfo> cropOptions = new ArrayList<>();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setType("image/*");
            if (DeviceSpecificConfiguration.isPictureFromCamera()) {
                // Flags 1 and 2 are the read and write URI permission grants, so the crop app can
                // open the source and write the output.
                intent.addFlags(1);
                intent.addFlags(2);
                intent.setDataAndType(mImageCaptureUri, "image/*");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // These 300x300 output extras only affect the query; when crop apps are found,
                // they are replaced by the 96x96 values below.
                intent.putExtra("outputY", 300);
                intent.putExtra("outputX", 300);
                intent.putExtra("scale", true);
                intent.putExtra("crop", "true");
            }

            // The intent is resolved after the device presets are applied, because a set data URI
            // can change which activities match.
            List<ResolveInfo> list = PocApplication.context.getPackageManager().queryIntentActivities(intent, 0);
            int size = list.size();
            Logger2.log("com.fenmezo.AppInitMgr", "doCrop: Image Crop options size = " + size);
            if (size == 0) {
                // The toast is posted through BackgroundExecutor rather than shown from this call.
                BackgroundExecutor.execute(new Runnable() {
                    public void run() {
                        Toast.makeText(PocApplication.context, "Can not find image crop app", 0).show();
                    }
                });
                if (DeviceSpecificConfiguration.isImageCropNotSupported()) {
                    setImageSelection(MediaStore.Images.Media.getBitmap(PocApplication.context.getContentResolver(), mImageCaptureUri));
                }
            } else {
                if (DeviceSpecificConfiguration.isCamImgCropMimeType()) {
                    intent.setDataAndType(mImageCaptureUri, "image/*");
                } else {
                    intent.setData(mImageCaptureUri);
                }

                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 96);
                intent.putExtra("outputY", 96);
                intent.putExtra("return-data", false);
                Uri tmpAvatarUri = getInstance().getTempAvatarUri();
                // Without a destination URI the crop cannot write its output, so the method stops
                // after a failure toast.
                if (tmpAvatarUri == null) {
                    BackgroundExecutor.execute(new Runnable() {
                        public void run() {
                            Toast.makeText(PocApplication.context, "Image adding failed", 0).show();
                        }
                    });
                    return;
                }

                intent.putExtra("output", tmpAvatarUri);

                for(int i = 0; i < size; ++i) {
                    Logger2.log("com.fenmezo.AppInitMgr", "doCrop: Crop Package info is:= " + ((ResolveInfo)list.get(i)).activityInfo.packageName + ((ResolveInfo)list.get(i)).activityInfo.name);
                }

                if (DeviceSpecificConfiguration.isClearAndNotifyImageFile()) {
                    // Forcing size to 1 sends the intent to list index 0, the first resolved app,
                    // even when several match.
                    size = 1;
                }

                if (size == 1) {
                    // For camera images on devices that need it, the output is changed to a
                    // FileProvider URI for the temporary avatar file, and read and write grants
                    // are added so the crop app can use it.
                    if (isFromCamera && DeviceSpecificConfiguration.isClearAndNotifyImageFile()) {
                        File tempAvatarFile = getInstance().getTempAvatarFile();
                        Uri photoURI = FileProvider.getUriForFile(ApiAgent.getInstance().getContext(), "com.pelvatix.pushtotalkplus.fileprovider1", tempAvatarFile);
                        Logger2.log("com.fenmezo.AppInitMgr", "doCrop: image from camera for BB-100 ");
                        intent.putExtra("output", photoURI);
                        intent.addFlags(1);
                        intent.addFlags(2);
                    } else {
                        Logger2.log("com.fenmezo.AppInitMgr", "doCrop: image for other than BB-100 or From Gallery");
                    }

                    Intent select = new Intent(intent);
                    ResolveInfo res = (ResolveInfo)list.get(0);
                    Logger2.log("com.fenmezo.AppInitMgr", "doCrop: packageName =" + res.activityInfo.packageName + " name =" + res.activityInfo.name);
                    // An explicit component skips any chooser and opens that one app.
                    select.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    if (ApiAgent.getInstance().getActivity() != null) {
                        ApiAgent.getInstance().getActivity().startActivityForResult(select, 5);
                    }
                } else {
                    for (ResolveInfo res : list) {
                        Logger2.log("com.fenmezo.AppInitMgr", "doCrop: 8 packageName =" + res.activityInfo.packageName + " name =" + res.activityInfo.name);
                        cropOptions.add(res);
                    }

                    Intent i = new Intent(intent);
                    // The ResolveInfo list goes in as the initial-intents extra of a copy of the
                    // crop intent, which is then started directly.
                    i.putExtra("android.intent.extra.INITIAL_INTENTS", cropOptions);
                    if (ApiAgent.getInstance().getActivity() != null) {
                        ApiAgent.getInstance().getActivity().startActivityForResult(i, 5);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log("com.fenmezo.AppInitMgr", "--------Error in doCrop ()----" + e.getMessage());
            e.printStackTrace();

            try {
                if (mImageCaptureUri != null) {
                    // Uses the current activity's content resolver, so this fallback needs a
                    // current activity; if it has none, the exception is caught and only printed.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(ApiAgent.getInstance().getActivity().getContentResolver(), mImageCaptureUri);
                    if (DeviceSpecificConfiguration.isImageCropNotSupported()) {
                        bitmap = GlobalSettingsAgent.getInstance().rotateImageIfRequired(ApiAgent.getInstance().getActivity().getApplicationContext(), bitmap, mImageCaptureUri);
                        setImageSelection(bitmap);
                    }
                } else {
                    Logger2.log("com.fenmezo.AppInitMgr", "doCrop: mImageCaptureUri is NULL");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }


    /**
     * Saves left, top, width and height in the shared fields, then shows and fits a SurfaceView
     * chosen by transmission status. right, bottom and showHide are only passed through to
     * displaySurfaceView. Any status other than RX_INIT, RX_STARTED or TX_STARTED only logs, but
     * the fields and callActive are still updated.
     */
    public void resizeSurfaceViews(final int left, final int top, final int right, final int bottom, final int showHide, final int width, final int height) {
        surfaceX = left;
        surfaceY = top;
        surfaceWidth = width;
        surfaceHeight = height;
        // The four stored values go to ApiManager through these setters in this order: x, y, height,
        // width.
        ApiManager.getInstance().setPtxAudioIdle(surfaceX);
        ApiManager.getInstance().setPtxMode(surfaceY);
        ApiManager.getInstance().setAacChannelCount(surfaceHeight);
        ApiManager.getInstance().setAacSampleRate(surfaceWidth);
        // callActive depends on the x origin alone: left 0 gives false and left 120 gives true,
        // whatever the other arguments are.
        if (surfaceX == 0) {
            callActive = false;
        } else {
            callActive = true;
        }
        Logger2.debug(TAG, "resizeSurfaceView. left %d, top %d, right %d, bottom %d, showhide %d, width %d, height %d", left, top, right, bottom, showHide, width, height);
        // RX_INIT and RX_STARTED both count as receiving; the status is read again for each
        // comparison.
        if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT ||
                ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
            // The receive surface is shown first and then fitted to the stored size inside
            // hiddenLayoutA.
            displaySurfaceView(localSurface, surfaceX, surfaceY, right, bottom, showHide,
                    surfaceWidth, surfaceHeight, hiddenLayoutA);
            Logger2.debug(TAG, "surfaceViewXPos is 0");
            fitSurfaceToScreen(localSurface, surfaceWidth, surfaceHeight, hiddenLayoutA);
        } else if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
            // The transmit case uses clearSurface in hiddenLayoutB.
            displaySurfaceView(clearSurface, surfaceX, surfaceY, right, bottom, showHide,
                    surfaceWidth, surfaceHeight, hiddenLayoutB);
            Logger2.debug(TAG, "surfaceViewXPos is 0");
            fitSurfaceToScreen(clearSurface, surfaceWidth, surfaceHeight, hiddenLayoutB);
        } else {
            Logger2.debug(TAG, "resizeSurfaceView. Not showing surfaceView as RX/TX not started");
        }
    }



    /**
     * Opens the secure preferences file named after the package with the suffix _preferences_new.
     * It registers bluetoothStateReceiver, the pager listener the constructor builds, for the
     * pager action when that receiver exists, then sets
     * dataConnectionReady and connected to true. The device state it logs does not affect either
     * flag.
     */
    public final void doInit2() {
        Logger2.debug(TAG, "--- doInit() start ---");
        EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new");
        if (bluetoothStateReceiver != null) {
            Logger2.debug(TAG, "----- Registering poc Pager Listener ----");
            final IntentFilter filterPager = new IntentFilter();
            filterPager.addAction("com.pelvatix.pushtotalkplus.action.poc_pager_message_received");
            BroadcastHelper.registerReceiver(PocApplication.appContext, bluetoothStateReceiver, filterPager);
        }
        // These AppVersionInfo values are only written to the log.
        Logger2.debug(TAG, "-------------Data connection state - Wifi isUp = " + AppVersionInfo.getInstance().isAirplaneMode() + "\nCellular isUp = " + AppVersionInfo.getInstance().isHeadsetConnected());
        dataConnectionReady = true;
        GlobalSettingsAgent.getInstance().initWiredAccessory();
        Logger2.debug(TAG, "-----------mIsFenmezoWiredAccessorySupportEnabled enabled");
        connected = true;
        Logger2.debug(TAG, "--- doInit() end ---");
    }


    /**
     * Matches the model string by substring, so any model name that contains either token returns
     * true.
     */
    public boolean isE6810OrE6910Device() {
        String modelString = android.os.Build.MODEL;
        if (modelString.contains("E6810") || modelString.contains("E6910")) {
                return true;
        } else
                return false;
    }

    /**
     * Reapplies sizing with the stored surfaceWidth and surfaceHeight without changing them,
     * unless ApiManager reports that the UI asked to hide the surface. Statuses other than RX_INIT,
     * RX_STARTED and TX_STARTED leave the views as they are.
     */
    public void refreshSurfaceViewOnResolutionChange() {

        if (ApiManager.getInstance().isHideSurfaceViewRequested()) {
            Logger2.debug(TAG, "resizeSurfaceViewOnResolutionChange. UI has requested to hide the surfaceview. So not showing");
            return;
        }
        // Texture-view builds size through layoutSurfaceView, which uses textureView for transmit.
        // Other builds use fitSurfaceToScreen, which uses clearSurface for transmit, matching the
        // views chosen by the two resize methods.
        if (FeatureFlags.textureViewSupported) {
            if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT ||
                    ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
                layoutSurfaceView(localSurface, surfaceWidth, surfaceHeight, hiddenLayoutA);
            } else if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                layoutSurfaceView(textureView, surfaceWidth, surfaceHeight, hiddenLayoutB);
            }
        } else {
            if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT ||
                    ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
                fitSurfaceToScreen(localSurface, surfaceWidth, surfaceHeight, hiddenLayoutA);
            } else if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                fitSurfaceToScreen(clearSurface, surfaceWidth, surfaceHeight, hiddenLayoutB);
            }
        }
    }


    /**
     * Joins feature names and values into one multiline string. Only the FeatureFlags reads can
     * differ from run to run, because every other value is a literal.
     */
    public void logFeatureDetails() {

        String featureDetails =
                "----- Feature enabled details:" +
                        "\nisPortingViaLCMS: " + FeatureFlags.isPortingViaLCMS +
                        "\nbleSupported: " + true +
                        "\nbtAccessorySupported: " + true +
                        "\ncrossCarrierSupported: " + true +
                        "\ndrxChangeSupported: " + false +
                        "\nforceDataSupported: " + FeatureFlags.forceDataSupported +
                        "\nipV6Supported: " + true +
                        "\nmobileApiSupported: " + true +
                        "\npagerModeSupported: " + false +
                        "\npdrTestClientSupported: " + false +
                        "\nsmsOnlyActivationSupported: " + false +
                        "\nuiStatsSupportedphase1: " + true +
                        "\nuiStatsSupportedphase2: " + true +
                        "\nvibrateCallSupported: " + true +
                        "\nwifiIpV6Supported: " + true +
                        "\nwiredAccessorySupported: " + true +
                        "\nfipsSupported: " + true +
                        "\nPocAppStateToCDE: " + true +
                        "\nsecurityFeatureSupported: " + true +
                        "\nlauncherConfigSupported: " + false +
                        "\nimmediateReconnectSupported: " + true +
                        "\nisCBClient: " + FeatureFlags.isCBClient +
                        "\nsfBitSupported: " + true +
                        "\nPMODealSupported: " + false +
                        "\ncallPrioritySupported: " + FeatureFlags.callPrioritySupported +
                        "\npttKeyUserAssignSupported: " + FeatureFlags.pttKeyUserAssignSupported +
                        "\naudioProfileSupported: " + FeatureFlags.audioProfileSupported +
                        "\naccessoryCompatibilitySupported: " + FeatureFlags.accessoryCompatibilitySupported +
                        "\njavaTimersSupported: " + FeatureFlags.isJavaTimersSupported +
                        "\nsubLCDSupported: " + FeatureFlags.isSubLCDSupported +
                        "\ncellularIpv4Supported: " + true +
                        "\npttKeyAssignmentSupported: " + false +
                        "\nisWifiOnlyActivationSupported: " + false +
                        "\nisPOCAccountSyncEnabled: " + true +
                        "\nisBackgroundModeSupported: " + true +
                        "\ncallPermission: " + true +
                        "\nisSimpleUI: " + FeatureFlags.isSimpleUI +
                        "\nisFetchConfigInfo: " + true +
                        "\nlMRSubscriberIndentification: " + true +
                        "\nisAppRestartFeatureSupported: " + true +
                        "\ncblFipsSupported: " + FeatureFlags.cblFipsSupported +
                        "\nRESTbasedCGP: " + false +
                        "\nRESTbasedPTX: " + FeatureFlags.restBasedPtxSupported +
                        "\nisMovetoBackDelaySupported: " + true +
                        "\nclientCertChange: " + false +
                        "\nclientConfigChange: " + false +
                        "\nisPLTPlayToneEnabled: " + true +
                        "\nisTabletCCFeatureEnabled: " + true +
                        "\nisIDENSwGwSupported: " + false +
                        "\ntonePlayMode: " + true +
                        "\noneTouchPttKeyAction: " + FeatureFlags.oneTouchPttKeyAction +
                        "\nandroid_N_Supported: " + true +
                        "\ndeeplinkingPhase2: " + false +
                        "\nnonTouchSpeedDial: " + FeatureFlags.nonTouchSpeedDial +
                        "\nisCODP3FeatureEnabledPhase3: " + true +
                        "\nisCODFeatureEnabled: " + true +
                        "\ndownloadMgrSupported: " + false +
                        "\nvolumeSliderSupported: " + FeatureFlags.volumeSliderSupported +
                        "\nptxSupported: " + FeatureFlags.ptxSupported +
                        "\nisEulaUpdateSupported: " + true +
                        "\nisConvergedClient: " + true +
                        "\ninstaDrxSupported: " + true +
                        "\nInCallTones: " + FeatureFlags.inCallTones +
                        "\nNetworkTones: " + true +
                        "\nNativeDialerSpeedDialEnabled: " + FeatureFlags.nativeDialerSpeedDialEnabled +
                        "\nenhanceLoudness: " + true +
                        "\nipV4FilterSupported: " + false +
                        "\nipV4FallbackSupported: " + false +
                        "\nisCBSRoamingSupported: " + false +
                        "\nisCBSAPNSupported: " + FeatureFlags.isCBSAPNSupported +
                        "\nlanguageSupport: " + FeatureFlags.languageSupport +
                        "\nisEXTJSEnabled: " + false +
                        "\nisPTXOverInet: " + true +
                        "\nisStealthModeEnabled: " + (FeatureFlags.isStealthModeEnabled) +
                        "\nscanTalkBackSupport: " + true +
                        "isprintMemoryInfo: " + true +
                        "\nplayIncallToneUsingSoundPool: " + FeatureFlags.playIncallToneUsingSoundPool +
                        "\nisBulkContactAdditionSupported: " + false +
                        "\nisOIDCLoginEnabled: " + true +
                        "\nisUADFeatureEnabled: " + FeatureFlags.isUADFeatureEnabled +
                        "\nemrCallnAlertsSupported: " + FeatureFlags.emrCallnAlertsSupported +
                        "\nisStatusMessageEnabled: " + FeatureFlags.isStatusMessageEnabled +
                        "\nisPTXSIPPushMessageSupported: " + FeatureFlags.isPTXSIPPushMessageSupported +
                        "\nisIntentBasedSMSSupported: " + false +
                        "\nisActivationViaCode: " + FeatureFlags.isActivationViaCode +
                        "\nisEnhancedStatusMessageSupported: " + true +
                        "\nvpnNwkSupported: " + false +
                        "\nvpnFallbackToDefaultNwkSupported: " + false +
                        "\nisAmbientAlertSupported: " + false +
                        "\nisDefaultChannelSupported: " + false +
                        "\nisLocReportingSupported: " + true +
                        "\nisRadioNext" + false +
                        "\nisRememberLastCallSupported:" + false +
                        "\nisUseAsymmetricKey:" + true +
                        "\nisFileTypeValidationSupported: " + true +
                        "\nisDeviceRootCheckSuppported: " + FeatureFlags.isDeviceRootCheckSupported +
                        "\nisSafetyNetCheckSupported: " + FeatureFlags.isSafetyNetCheckSupported +
                        "\nmanualDialSupported" + FeatureFlags.manualDialSupported +
                        "\nisOnePTTLiteSupported" + false +
                        "\nisLocationNotMandatory: " + false +
                        "\nisEmergencyPhase2: " + true +
                        "\nisLocationSubscribeSupported: " + true +
                        "\nisHookSignallingSupported: " + true +
                        "\nisMcPttBannerSupported: " + true +
                        "\nisQuickCallSupported: " + FeatureFlags.isQuickCallSupported +
                        "\nisMCToneSupported: " + false +
                        "\nisProfileForUserLessSupported: " + false;

        // The whole report goes out as a single debug entry rather than one line per feature.
        Logger2.debug(TAG, featureDetails);
    }


    /**
     * The null check means this does nothing when ApiAgent has no current activity.
     */
    public void finishActivity3() {
        if (ApiAgent.getOrCreateInstance().getActivity() != null)
            ApiAgent.getOrCreateInstance().getActivity().finish();
    }


    /**
     * Reports the flag as stored; no method shown here changes it.
     */
    public boolean isInitialized() {
        return initialized;
    }


    /**
     * Returns true when either the library check or the DRX feature bit is false. For example,
     * library present but bit off gives true; only both true gives false.
     */
    public boolean isDrxUnavailable() {
        boolean libExists = isInstaDrxSupported();
        boolean bitDrx = AppVersionInfo.getInstance().isDrxEnabled();
        Logger2.debug(TAG, "---DRX device: Library Exists " + libExists + " DRX FeatureBit " + bitDrx);
        if (!libExists || !bitDrx) {
            return true;
        }
        return false;
    }


    /**
     * Does the same bookkeeping as resizeSurfaceViews, but positions the container with
     * displayFrameSurface and sizes it with layoutSurfaceView. Its transmit branch lays out
     * textureView instead of clearSurface.
     */
    public void resizeSurfaceViewsWithLayout(final int left, final int top, final int right, final int bottom, final int showHide, final int width, final int height) {
        surfaceX = left;
        surfaceY = top;
        surfaceWidth = width;
        surfaceHeight = height;
        ApiManager.getInstance().setPtxAudioIdle(surfaceX);
        ApiManager.getInstance().setPtxMode(surfaceY);
        ApiManager.getInstance().setAacChannelCount(surfaceHeight);
        ApiManager.getInstance().setAacSampleRate(surfaceWidth);
        if (surfaceX == 0) {
            callActive = false;
        } else {
            callActive = true;
        }
        Logger2.debug(TAG, "resizeSurfaceView. left %d, top %d, right %d, bottom %d, showhide %d, width %d, height %d", left, top, right, bottom, showHide, width, height);
        if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT ||
                ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
            // displayFrameSurface receives only the container; the view inside it is sized by the
            // following layoutSurfaceView call.
            displayFrameSurface(surfaceX, surfaceY, right, bottom, showHide,
                    surfaceWidth, surfaceHeight, hiddenLayoutA);
            Logger2.debug(TAG, "surfaceViewXPos is 0");
            layoutSurfaceView(localSurface, surfaceWidth, surfaceHeight, hiddenLayoutA);
        } else if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
            displayFrameSurface(surfaceX, surfaceY, right, bottom, showHide,
                    surfaceWidth, surfaceHeight, hiddenLayoutB);
            Logger2.debug(TAG, "surfaceViewXPos is 0");
            layoutSurfaceView(textureView, surfaceWidth, surfaceHeight, hiddenLayoutB);
        } else {
            Logger2.debug(TAG, "resizeSurfaceView. Not showing surfaceView as RX/TX not started");
        }
    }


    /**
     * Sizes view and its container layout from viewWidth and viewHeight, scaled by display
     * density, and the stream size from VideoCallHandler. getStreamWidth and getStreamHeight give
     * the stream size. Nothing is scheduled when ApiAgent has no activity.
     * The posted task reads callActive, surfaceY and the transmission status when it runs, not
     * when it is posted.
     */
    public void layoutSurfaceView(final View view, final int viewWidth, final int viewHeight, final FrameLayout layout) {
        if (ApiAgent.getOrCreateInstance().getActivity() != null)
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    // Portrait, or any orientation while callActive is set, takes the
                    // cover-scaling path. Only landscape with no active call takes the
                    // fit-and-center path further down.
                    if (PocApplication.appContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE || callActive) {
                        VideoCallHandler.getInstance().getStreamWidth();
                        VideoCallHandler.getInstance().getStreamHeight();
                        DisplayMetrics metrics = new DisplayMetrics();
                        ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        // The pivot sits at the centre of the view in the passed units; for
                        // example, 320x240 gives pivot 160,120.
                        int viewXPos = viewWidth / 2;
                        int viewYPos = viewHeight / 2;

                        if (FeatureFlags.textureViewSupported && ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                            // Stretches the view 2% horizontally about that pivot; the vertical
                            // scale stays 1.
                            view.setScaleX(1.02F);
                            view.setScaleY(1.0F);
                            view.setPivotX(viewXPos);
                            view.setPivotY(viewYPos);

                            DisplayMetrics metricsL = new DisplayMetrics();
                            ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metricsL);

                            // scale1 is view height over stream height and scale2 is view width
                            // over stream width. The larger ratio is used, so the stream covers
                            // the container and one side overflows. For a 360x640 view and a
                            // 640x480 stream, scale1 is 1.33 and scale2 is 0.5625, so scale1 is
                            // chosen and the view becomes 853x640 before density.
                            float scale1 = (float) viewHeight / (float) VideoCallHandler.getInstance().getStreamHeight();
                            float scale2 = (float) viewWidth / (float) VideoCallHandler.getInstance().getStreamWidth();
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            if (scale1 < scale2) {
                                ViewGroup.LayoutParams lpLayout = layout.getLayoutParams();
                                // The container always gets exactly the density-scaled passed
                                // size, whichever ratio wins.
                                lpLayout.width = (int) (viewWidth * metricsL.density);
                                lpLayout.height = (int) (viewHeight * metricsL.density);
                                layout.setLayoutParams(lpLayout);
                                layout.invalidate();
                                lp.width = (int) (VideoCallHandler.getInstance().getStreamWidth() * scale2 * metricsL.density);
                                lp.height = (int) (scale2 * VideoCallHandler.getInstance().getStreamHeight() * metricsL.density);
                                Logger2.debug("textureView"," width and height of view width and height are" +
                                        lp.width + " " + lp.height);
                                // In the transmit texture path the computed size goes to the
                                // camera instance as both video size and aspect ratio. lp's fields
                                // are changed, but setLayoutParams is not called on view here.
                                KodCamera2.getInstance().setVideoSize(lp.width, lp.height);
                                KodCamera2.getInstance().setAspectRatio(lp.width,lp.height);
                            } else {
                                ViewGroup.LayoutParams lpLayout = layout.getLayoutParams();
                                lpLayout.width = (int) (viewWidth * metricsL.density);
                                lpLayout.height = (int) (viewHeight * metricsL.density);
                                layout.setLayoutParams(lpLayout);
                                layout.invalidate();
                                lp.width = (int) (VideoCallHandler.getInstance().getStreamWidth() * scale1 * metricsL.density);
                                lp.height = (int) (scale1 * VideoCallHandler.getInstance().getStreamHeight() * metricsL.density);
                                KodCamera2.getInstance().setVideoSize(lp.width, lp.height);
                                KodCamera2.getInstance().setAspectRatio(lp.width,lp.height);
                            }

                        }else {
                            // Same stretch, pivot and cover scaling as the texture-transmit
                            // branch, but the result is applied to view and the camera is not
                            // touched.
                            view.setScaleX(1.02F);
                            view.setScaleY(1.0F);
                            view.setPivotX(viewXPos);
                            view.setPivotY(viewYPos);

                            DisplayMetrics metricsL = new DisplayMetrics();
                            ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metricsL);

                            float scale1 = (float) viewHeight / (float) VideoCallHandler.getInstance().getStreamHeight();
                            float scale2 = (float) viewWidth / (float) VideoCallHandler.getInstance().getStreamWidth();
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            if (scale1 < scale2) {
                                ViewGroup.LayoutParams lpLayout = layout.getLayoutParams();
                                lpLayout.width = (int) (viewWidth * metricsL.density);
                                lpLayout.height = (int) (viewHeight * metricsL.density);
                                layout.setLayoutParams(lpLayout);
                                layout.invalidate();
                                lp.width = (int) (VideoCallHandler.getInstance().getStreamWidth() * scale2 * metricsL.density);
                                lp.height = (int) (scale2 * VideoCallHandler.getInstance().getStreamHeight() * metricsL.density);
                                // A new FrameLayout.LayoutParams replaces the old params, so
                                // gravity and margins go back to their defaults.
                                view.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                                view.invalidate();
                            } else {
                                ViewGroup.LayoutParams lpLayout = layout.getLayoutParams();
                                lpLayout.width = (int) (viewWidth * metricsL.density);
                                lpLayout.height = (int) (viewHeight * metricsL.density);
                                layout.setLayoutParams(lpLayout);
                                layout.invalidate();
                                lp.width = (int) (VideoCallHandler.getInstance().getStreamWidth() * scale1 * metricsL.density);
                                lp.height = (int) (scale1 * VideoCallHandler.getInstance().getStreamHeight() * metricsL.density);
                                view.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                                view.invalidate();
                            }
                        }
                    } else {
                        // Landscape with no active call fits the whole stream inside the
                        // density-scaled area using the smaller ratio, then centers the container
                        // on the display.
                        ViewGroup.LayoutParams lpLayout = layout.getLayoutParams();
                        DisplayMetrics metrics = new DisplayMetrics();
                        ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int scaledWidth = (int) (viewWidth * metrics.density);
                        int scaledHeight = (int) (viewHeight * metrics.density);
                        // The display's pixel width and height decide the portrait and landscape
                        // branches below and the horizontal centering.
                        int displayWidth = ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getWidth();
                        int displayHeight = ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getHeight();
                        // These scales are pixels per stream unit, because scaledWidth and
                        // scaledHeight already include density, so the fitted sizes below are not
                        // multiplied by density again.
                        float widthScale = (float) scaledWidth / VideoCallHandler.getInstance().getStreamWidth();
                        float heightScale = (float) scaledHeight / VideoCallHandler.getInstance().getStreamHeight();
                        // The cast requires view to sit in a FrameLayout; any other params type
                        // throws ClassCastException.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                        // Fit the video into the scaled area using the smaller of the two scales
                        if (displayHeight > displayWidth) {
                            // Keeps the smaller ratio. For example, a 1280x720 px area and a
                            // 640x480 stream give 2.0 and 1.5, so 1.5 is used and the view becomes
                            // 960x720.
                            if (!(widthScale < heightScale)) {
                                widthScale = heightScale;
                            }
                            lp.width = (int) (VideoCallHandler.getInstance().getStreamWidth() * widthScale);
                            lp.height = (int) (VideoCallHandler.getInstance().getStreamHeight() * widthScale);
                        } else if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                            // While transmitting, the stream's width and height are swapped
                            float swappedWidthScale = (float) scaledWidth / VideoCallHandler.getInstance().getStreamHeight();
                            // Fits a stream of B by A instead. The same 1280x720 area and 640x480
                            // stream give 2.67 and 1.125, so 1.125 is kept and the view becomes
                            // 540x720.
                            float swappedHeightScale = (float) scaledHeight / VideoCallHandler.getInstance().getStreamWidth();
                            if (!(swappedWidthScale < swappedHeightScale)) {
                                swappedWidthScale = swappedHeightScale;
                            }
                            // Large screens with texture views skip the fit and take the whole
                            // scaled area.
                            if (DeviceSpecificConfiguration.isTabletDevice() && FeatureFlags.textureViewSupported) {
                                lp.width = scaledWidth;
                                lp.height = scaledHeight;
                            } else {
                                lp.width = (int) (VideoCallHandler.getInstance().getStreamHeight() * swappedWidthScale);
                                lp.height = (int) (VideoCallHandler.getInstance().getStreamWidth() * swappedWidthScale);
                            }
                        } else {
                            if (!(widthScale < heightScale)) {
                                widthScale = heightScale;
                            }
                            lp.width = (int) (VideoCallHandler.getInstance().getStreamWidth() * widthScale);
                            lp.height = (int) (VideoCallHandler.getInstance().getStreamHeight() * widthScale);
                        }
                        // The view gets only the fitted size; the container is resized in the
                        // branches below.
                        view.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                        // Uses the same condition as the large-screen transmit branch. The
                        // container fills the scaled area and the camera gets that aspect ratio,
                        // and no centering is applied.
                        if (DeviceSpecificConfiguration.isTabletDevice() && FeatureFlags.textureViewSupported && ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                            lpLayout.width = scaledWidth;
                            lpLayout.height = scaledHeight;
                            layout.setLayoutParams(lpLayout);
                            view.invalidate();

                            KodCamera2.getInstance().setAspectRatio(scaledWidth, scaledHeight);
                        } else {
                            // Center the container horizontally and vertically within the available area
                            int fittedWidth = lp.width;
                            // Horizontal centering uses the display width. For example, display
                            // 1280 and fitted 960 give x 160; the position is left unchanged when
                            // the view is at least as wide as the display.
                            if (displayWidth > fittedWidth) {
                                layout.setX((displayWidth - fittedWidth) / 2);
                            }
                            int fittedHeight = lp.height;
                            // Vertical centering is measured against the scaled area and offset by
                            // surfaceY in pixels. For example, surfaceY 10 at density 2, scaled
                            // height 720 and fitted 540 give y 20 + 90 = 110.
                            if (scaledHeight > fittedHeight) {
                                layout.setY(surfaceY * metrics.density + (scaledHeight - fittedHeight) / 2);
                            }
                            // The container shrinks to the fitted size so it wraps the view
                            // exactly; without this it would keep its old size around the centered
                            // view.
                            lpLayout.width = lp.width;
                            lpLayout.height = lp.height;
                            layout.setLayoutParams(lpLayout);
                            view.invalidate();
                        }
                    }
                }
            });
    }


    /**
     * Finishes a child activity that the current activity launched with startActivityForResult
     * using this request code; does nothing when ApiAgent holds no activity.
     */
    public void finishActivity2(int code) {
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            ApiAgent.getOrCreateInstance().getActivity().finishActivity(code);
        }
    }


    /**
     * True while the PTT service is bound: Task_On_Create3 and killAppService record it through
     * setSurfaceVisible after binding and unbinding.
     */
    public boolean isStarted() {
        return surfaceVisible;
    }


    /**
     * Sizes surfaceView and surfaceContainer to the current video stream on the UI thread; svWidth
     * and svHeight are box sizes in dp. Does nothing when ApiAgent has no activity, because
     * every branch reads the window manager from it.
     */
    public void fitSurfaceToScreen(final SurfaceView surfaceView, final int svWidth, final int svHeight, final FrameLayout surfaceContainer) {
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            BackgroundExecutor.runOnMain(new Runnable() {
                @Override
                public void run() {
                    int orientation = PocApplication.application.getResources().getConfiguration().orientation;

                    // In landscape with no active call, the whole stream is fitted inside the box;
                    // in every other case the stream fills the box and the surface may overflow
                    // it.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE && !callActive) {
                        ViewGroup.LayoutParams lp = surfaceContainer.getLayoutParams();
                        DisplayMetrics dm = new DisplayMetrics();
                        ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                        // Converts the box from dp to pixels; the 1.0f multiply leaves the values
                        // unchanged. Example: 320x240 dp at density 2 gives 640x480 px.
                        int svWidth1 = (int) (svWidth * 1.0f);
                        int svHeight1 = (int) (svHeight * 1.0f);
                        svWidth1 = (int) (svWidth1 * dm.density);
                        svHeight1 = (int) (svHeight1 * dm.density);
                        int displayWidth = ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getWidth();
                        int displayHeight = ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getHeight();

                        // Ratios of box to stream on each axis; the smaller one is used below so
                        // the whole frame fits.
                        float widthBoxScaleFactor = svWidth1 / (float) VideoCallHandler.getInstance().getStreamWidth();
                        float heightBoxScaleFactor = svHeight1 / (float) VideoCallHandler.getInstance().getStreamHeight();

                        FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                        float scalingFactor;

                        // Display taller than wide gives a plain fit. Example: box 640x480 px and
                        // stream 640x360 give factors 1.0 and 1.33, so 1.0 is used and the surface
                        // is 640x360.
                        if (displayHeight > displayWidth) {
                            scalingFactor = (widthBoxScaleFactor < heightBoxScaleFactor) ? widthBoxScaleFactor : heightBoxScaleFactor;
                            surfaceParams.width = (int) (scalingFactor * VideoCallHandler.getInstance().getStreamWidth());
                            surfaceParams.height = (int) (scalingFactor * VideoCallHandler.getInstance().getStreamHeight());
                        } else if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                            // While this side is transmitting, the stream's width and height are
                            // swapped before fitting. Example: box 640x480 and stream 640x360,
                            // treated as 360x640, give factors 1.78 and 0.75, so 0.75 is used and
                            // the surface is 270x480.
                            widthBoxScaleFactor = svWidth1 / (float) VideoCallHandler.getInstance().getStreamHeight();
                            heightBoxScaleFactor = svHeight1 / (float) VideoCallHandler.getInstance().getStreamWidth();

                            scalingFactor = (widthBoxScaleFactor < heightBoxScaleFactor) ? widthBoxScaleFactor : heightBoxScaleFactor;
                            surfaceParams.width = (int) (scalingFactor * VideoCallHandler.getInstance().getStreamHeight());
                            surfaceParams.height = (int) (scalingFactor * VideoCallHandler.getInstance().getStreamWidth());

                        } else {
                            // A wide display with no transmission uses the same fit as the
                            // tall-display case.
                            scalingFactor = (widthBoxScaleFactor < heightBoxScaleFactor) ? widthBoxScaleFactor : heightBoxScaleFactor;
                            surfaceParams.width = (int) (scalingFactor * VideoCallHandler.getInstance().getStreamWidth());
                            surfaceParams.height = (int) (scalingFactor * VideoCallHandler.getInstance().getStreamHeight());
                        }
                        // New FrameLayout params carry only the size, so any gravity or margins on
                        // the old params are dropped.
                        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(surfaceParams.width, surfaceParams.height));

                        // Horizontal centering: a 1280-wide display and a 640-wide surface move
                        // the container to x = 320. If the surface is not narrower, X keeps its
                        // previous value.
                        if (displayWidth > surfaceParams.width)
                            surfaceContainer.setX((int) (displayWidth - surfaceParams.width) / 2);

                        // Vertical centering inside the box, offset by surfaceY: surfaceY 10 dp at
                        // density 2, a box of 480 and a surface of 360 put the container at y = 20
                        // + 60 = 80.
                        if (svHeight1 > surfaceParams.height)
                            surfaceContainer.setY(surfaceY * dm.density + (int) (svHeight1 - surfaceParams.height) / 2);

                        // The container shrinks to the surface size, so the offsets above center
                        // the surface itself.
                        lp.width = surfaceParams.width;
                        lp.height = surfaceParams.height;

                        surfaceContainer.setLayoutParams(lp);
                        surfaceView.invalidate();

                    } else {
                        VideoCallHandler.getInstance().getStreamWidth();
                        VideoCallHandler.getInstance().getStreamHeight();

                        DisplayMetrics dm = new DisplayMetrics();
                        ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                        // Pivot defaults to the box center, with a slight horizontal stretch
                        // applied to the surface view.
                        int centerX = svWidth / 2;
                        int centerY = svHeight / 2;
                        float scaleX = 1.02f;
                        float scaleY = 1f;

                        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !callActive) {

                            scaleX = 0.996f;
                            scaleY = 0.95f;
                            centerX = svWidth / 6;
                            centerY = svHeight / 6;
                        }
                        surfaceView.setScaleX(scaleX);
                        surfaceView.setScaleY(scaleY);
                        surfaceView.setPivotX(centerX);
                        surfaceView.setPivotY(centerY);

                        ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                        // Fill mode: the larger of the two box-to-stream ratios is used, so the
                        // surface covers the box on both axes and overflows on one. The ratios are
                        // taken in dp and density is applied afterwards.
                        final float scaleA = svHeight / (float) VideoCallHandler.getInstance().getStreamHeight();
                        final float scaleB = svWidth / (float) VideoCallHandler.getInstance().getStreamWidth();
                        final ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

                        // Example: box 320x240 dp, stream 640x360, density 2 give scaleA 0.667 and
                        // scaleB 0.5. The else path then scales by 0.667, making the surface
                        // 853x480 px inside a 640x480 container.
                        if (scaleA < scaleB) {
                            // On both paths the container takes the full box size in pixels.
                            ViewGroup.LayoutParams lp1 = surfaceContainer.getLayoutParams();
                            lp1.width = (int) (svWidth * dm.density);
                            lp1.height = (int) (svHeight * dm.density);
                            surfaceContainer.setLayoutParams(lp1);
                            surfaceContainer.invalidate();

                            lp.width = (int) (scaleB * VideoCallHandler.getInstance().getStreamWidth() * dm.density);
                            lp.height = (int) (scaleB * VideoCallHandler.getInstance().getStreamHeight() * dm.density);
                            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                            surfaceView.invalidate();

                        } else {

                            ViewGroup.LayoutParams lp1 = surfaceContainer.getLayoutParams();
                            lp1.width = (int) (svWidth * dm.density);
                            lp1.height = (int) (svHeight * dm.density);
                            surfaceContainer.setLayoutParams(lp1);
                            surfaceContainer.invalidate();

                            lp.width = (int) (scaleA * VideoCallHandler.getInstance().getStreamWidth() * dm.density);
                            lp.height = (int) (scaleA * VideoCallHandler.getInstance().getStreamHeight() * dm.density);
                            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                            surfaceView.invalidate();

                        }
                    }
                }

            });

        }
    }


    /**
     * Clears GlobalSettingsAgent.updateRoamingTraffic if it was set, then closes the child activities
     * started for result with request codes 1, 2 and 5. Any exception is logged, so a failing
     * close skips the remaining ones without reaching the caller.
     */
    public void finishCameraAndGalleryScreens() {
        try {
            Logger2.log("com.fenmezo.AppInitMgr", "Entering finishCameraAndGalleryScreens: PTX_INTENT_TRIGGERED" + GlobalSettingsAgent.updateRoamingTraffic);
            if (GlobalSettingsAgent.updateRoamingTraffic) {
                GlobalSettingsAgent.updateRoamingTraffic = false;
            }
            getInstance().finishActivity2(1);
            getInstance().finishActivity2(2);
            getInstance().finishActivity2(5);
        } catch (Exception ex) {
            Logger2.log("com.fenmezo.AppInitMgr", "Error in finishCameraAndGalleryScreens: " + ex.toString());
        }
    }


    public boolean isAppRunning() {
        return appRunning;
    }


    /**
     * Tears the app down and schedules it to come back. It clears notifications and shows presence
     * as offline, cancels the timer and the CDE session, sets an alarm that fires
     * AppRestartAlarmReceivcer after timeInterval milliseconds, and runs killAppService last.
     * reLaunch travels in the intent extra bringapptoforgound.
     */
    public void restartApp(boolean reLaunch, int timeInterval) {
        Logger2.log("com.fenmezo.AppInitMgr", "---------- restartApp called ---------");
        AppNotifications.clearCallAlertNotification(PocApplication.application);
        AppNotifications.clearAllNotifications(PocApplication.application);
        // The PTX notification is cleared only when BuildFlags.restartClearsNotifications is set;
        // the other notifications are always cleared.
        if (BuildFlags.restartClearsNotifications) {
            AppNotifications.clearPtxNotification(PocApplication.application);
        }
        AppNotifications.showSelfPresenceNotification(PocApplication.application, PresenceState.ENUM_PRESENCE_OFFLINE, false);
        OnDemandLoggingHandler.cancelTimer();
        UIController.getInstance().clearCdeSession();
        Intent intent = new Intent(PocApplication.application, AppRestartAlarmReceivcer.class);
        intent.setAction("com.pelvatix.pushtotalkplus.action.restart_app");
        intent.putExtra("bringapptoforgound", reLaunch);
        AlarmManager mgr = (AlarmManager) PocApplication.application.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a second restartApp
        // updates the extra, and its alarm replaces the pending one instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(PocApplication.application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // API 23 and up get an exact alarm that may fire while idle, API 19 to 22 an exact alarm,
        // and older releases plain set, which the system may deliver late. ELAPSED_REALTIME_WAKEUP
        // counts time since boot, including sleep, and wakes the device; timeInterval 5000 fires
        // about five seconds from now.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Logger2.log("com.fenmezo.AppInitMgr", "setExactAndAllowWhileIdle for ACTION_RESTART_APP");
            mgr.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval, pendingIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mgr.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval, pendingIntent);
        } else {
            mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval, pendingIntent);
        }
        // Runs only after the alarm is registered; AlarmManager keeps the alarm outside this
        // process, so the restart can still fire once the service is gone.
        killAppService();
    }


    public String getPendingImagePath() {
        return pendingImagePath;
    }


    /**
     * Reports whether the device is interactive, or false if the PowerManager service is
     * unavailable. Above KitKat it uses isInteractive; older releases use the deprecated
     * isScreenOn.
     */
    public boolean isScreenOn() {
        PowerManager pMg = (PowerManager) PocApplication.application.getSystemService(Context.POWER_SERVICE);
        if (pMg != null) {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                Logger2.log("com.fenmezo.AppInitMgr", "---pMg.isInteractive()--" + pMg.isInteractive());
                return pMg.isInteractive();
            } else {
                Logger2.log("com.fenmezo.AppInitMgr", "---pMg.isScreenOn()--" + pMg.isScreenOn());
                return pMg.isScreenOn();
            }
        } else
            return false;
    }


    public void setPendingImagePath(String path) {
        pendingImagePath = path;
    }


    public Uri getImageUri() {
        return imageUri;
    }


    /**
     * Runs only when DeviceSpecificConfiguration.isDeviceWithSpecialAudio holds and flipStateClass is set. It also
     * sets GlobalSettingsAgent.setRequestLocationFlag, which acquireFloor3 checks before adding a selected
     * index.
     */
    public final void updateFlipState() {
        if (DeviceSpecificConfiguration.isDeviceWithSpecialAudio()) {
            if (flipStateClass != null) {
                GlobalSettingsAgent.setRequestLocationFlag = true;
                int flipState = PocApplication.application.getResources().getConfiguration().hardKeyboardHidden;
                Logger2.log("com.fenmezo.AppInitMgr", "Current state of the flip state.." + flipState);
                // Keyboard shown maps to true and hidden to false. HARDKEYBOARDHIDDEN_UNDEFINED
                // matches neither case and keeps the previous value, which is still pushed to the
                // call policy below.
                switch (flipState) {
                    case Configuration.HARDKEYBOARDHIDDEN_NO:
                        //open the keypad for user input....
                        GlobalSettingsAgent.setAsymmetricKeyStatus = true;
                        break;
                    case Configuration.HARDKEYBOARDHIDDEN_YES:
                        //close the keypad....
                        GlobalSettingsAgent.setAsymmetricKeyStatus = false;
                        break;
                }
                // Sent as the string true or false.
                UIController.getInstance().getCallPolicy().setFlipStateText(GlobalSettingsAgent.setAsymmetricKeyStatus + "");
            }
        }
    }


    public void setCanOverlayRequested(boolean flag) {
        canOverlayRequested = flag;
        Logger2.log("com.fenmezo.AppInitMgr", "setCanOverLayRequested: " + canOverlayRequested);
    }



    /**
     * Passes the image through ImageUtils.createCurveImage, then round-trips it through PNG bytes
     * and returns the decoded copy. With no current activity the input comes back unchanged. If
     * createCurveImage returns null the result is null, which setImageSelection treats as a
     * failure. Exceptions are logged, and the image as it stood at that point is returned.
     */
    public Bitmap getCompressedImage2(Bitmap image) {
        try {
            try {
                if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                    image = ImageUtils.createCurveImage(image, ApiAgent.getOrCreateInstance().getActivity());
                    if (image != null) {
                        // Presizes the buffer at four bytes per pixel, so 100x50 gives 20000
                        // bytes; the stream grows if the PNG output is larger.
                        int size = image.getHeight() * image.getWidth() * 4;
                        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
                        // PNG is lossless and ignores the quality argument; decodeByteArray
                        // returns null if the bytes cannot be decoded.
                        image.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        byte[] byteArray = out.toByteArray();
                        image = BitmapFactory.decodeByteArray(byteArray, 0,
                                byteArray.length);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger2.log("com.fenmezo.AppInitMgr", "---------- getCompressedImage() Ok---");
        } catch (Exception e) {
            Logger2.log("com.fenmezo.AppInitMgr", "---------- Error in getCompressedImage()---");
        }

        return image;
    }


    public boolean isCameraActive() {
        return isTaskOnCreateCalled;
    }


    public void setPendingVideoPath(String path) {
        pendingVideoPath = path;
    }


    /**
     * Returns the static appContext shared by all instances.
     */
    public final Context getAppContext() {
        return appContext;
    }


    /**
     * Returns whether DRX is supported on this device.
     */
    public boolean isDrxSupported() {
        return drxSupported;
    }


    /**
     * Toggle DRX on/off.  Uses reflection first, then the Lex-specific
     * MotoLexPTTDevices class as a fallback.
     */
    public boolean setDrxMode2(int enableDrx, int duration) {
        Logger2.log("com.fenmezo.AppInitMgr", "Entering setDrxMode()" + " value=" + enableDrx + " duration=" + duration);
        Logger2.logEvent(Logger2.CATEGORY, Logger2.SUBCATEGORY, Logger2.LEVEL_DEBUG, "Called setDRXMode value=" + enableDrx + " Duration=" + duration);
        boolean retVal = false;

        // Both the device flag and the GlobalSettingsAgent switch must be on; otherwise nothing is called
        // and false is returned.
        if (isInstaDrxSupported() && GlobalSettingsAgent.getInstance().isInstaDrxEnabled()) {
            try {
                if (serviceClass != null) {
                    Object instance = null;
                    // Tries the no-argument constructor first, then a constructor taking a Context
                    // with appContext. If both throw InstantiationException, instance stays null.
                    try {
                        instance = serviceClass.newInstance();
                    } catch (InstantiationException e) {
                        Logger2.log("com.fenmezo.AppInitMgr", "InstantiationException() for default" + " Constructor =" + e.toString());
                        try {
                            instance = serviceClass.getDeclaredConstructor(Context.class).newInstance(appContext);
                        } catch (InstantiationException e1) {
                            Logger2.log("com.fenmezo.AppInitMgr", "InstantiationException() for" + " Constructor with AppContext as ARGS =" + e.toString());
                        }
                    }

                    // A missing changeDRX(int, int) throws NoSuchMethodException, which is caught
                    // below with retVal still false.
                    Method setDRX = serviceClass.getDeclaredMethod("changeDRX", new Class[]{int.class, int.class});

                    if (setDRX != null) {
                        Logger2.logEvent(Logger2.CATEGORY, Logger2.SUBCATEGORY, Logger2.LEVEL_DEBUG, "Called changeDRX value=" + enableDrx + " Duration=" + duration);
                        // A non-positive cycle asks for the library default, and
                        // getDefaultDrxValue2 builds a second instance to get it; a default that
                        // is also non-positive becomes -1. Example: setDrxMode2(0, -5) with
                        // default 4 calls changeDRX(4, 0); with default 0 it calls changeDRX(-1,
                        // 0).
                        if (enableDrx <= 0) {
                            enableDrx = getDefaultDrxValue2();
                            if (enableDrx <= 0) enableDrx = -1;
                        }
                        // Negative durations are clamped to 0.
                        if (duration <= 0) duration = 0;
                        retVal = (Boolean) setDRX.invoke(instance, enableDrx, duration);
                        Logger2.logEvent(Logger2.CATEGORY, Logger2.SUBCATEGORY, Logger2.LEVEL_INFO, "Returned changeDRX with Result = " + retVal);
                    } else {
                        Logger2.log("com.fenmezo.AppInitMgr", "couldn't able to find" + " setDRXMode() method");
                        retVal = false;
                    }
                } else {
                    // With no reflected class, only two exact model names use the device helper,
                    // since String.matches needs the whole string to match; every other device
                    // gets false.
                    if (Build.MODEL.matches("LEX L10ig") || Build.MODEL.matches("LEX L10i")) {
                        retVal = MotoLexPTTDevices.getInstance().setDrx(enableDrx, duration);
                        Logger2.logEvent(Logger2.CATEGORY, Logger2.SUBCATEGORY, Logger2.LEVEL_INFO, "Returned changeDRX for LEX L10ig/L10i with Result = " + retVal);
                    } else {
                        Logger2.log("com.fenmezo.AppInitMgr", "couldn't able to find mDrxLibCls class");
                        retVal = false;
                    }

                }
            } catch (NoSuchMethodException nse) {
                // Reflection failures are logged and leave retVal as it was, which is normally
                // false.
                Logger2.log("com.fenmezo.AppInitMgr", "NoSuchMethodException = " + nse.toString());
            } catch (IllegalAccessException e) {
                Logger2.log("com.fenmezo.AppInitMgr", "IllegalAccessException() = " + e.toString());
            } catch (InvocationTargetException e) {
                Logger2.log("com.fenmezo.AppInitMgr", "InvocationTargetException() = " + e.getTargetException().getMessage());
            }

            // The result is recorded in the static fields only on isE6810OrE6910Device devices.
            // Success stores the substituted cycle, the duration and the current time; failure
            // stores zeros.
            if (isE6810OrE6910Device()) {
                if (retVal) {
                    currentDrxCycle = enableDrx;
                    currentDrxDuration = duration;
                    drxSetTime = System.currentTimeMillis();
                } else {
                    currentDrxCycle = 0;
                    currentDrxDuration = 0;
                    drxSetTime = 0;
                }
                Logger2.log("com.fenmezo.AppInitMgr", "setDrxMode() CURRENT_DRX_CYCLE_SET=" + currentDrxCycle);
                Logger2.log("com.fenmezo.AppInitMgr", "setDrxMode() CURRENT_DRX_DURATION=" + currentDrxDuration);
                Logger2.log("com.fenmezo.AppInitMgr", "setDrxMode() DRX_SET_TIME=" + drxSetTime);
            }
            Logger2.log("com.fenmezo.AppInitMgr", "Exiting setDrxMode() method");
        } else {
            Logger2.log("com.fenmezo.AppInitMgr", "setDrxMode: " + "instaDrxSupported macro is disabled || DRX library does not exist || DRXFeatureBit disabled");
        }
        return retVal;
    }


    public String getPendingVideoPath() {
        return pendingVideoPath;
    }


    public boolean isTrackingEnabled() {
        return pendingFlag;
    }


    public void setFloorIndex(int index) {
        engMenuTapCount = index;
    }



    /**
     * Returns the default DRX cycle from the library's getDefaultCycle, or from the device helper
     * for the two model names when no class was loaded. Returns 0 when DRX is disabled, no source
     * exists or reflection fails; setDrxMode2 treats a result of 0 or less as no default.
     */
    public int getDefaultDrxValue2() {
        Logger2.log("com.fenmezo.AppInitMgr", "Entering getDefaultDrxValue()");
        Logger2.logEvent(Logger2.CATEGORY, Logger2.SUBCATEGORY, Logger2.LEVEL_DEBUG, "Called getDefaultDRXValue ");
        int retVal = 0;
        if (isInstaDrxSupported() && GlobalSettingsAgent.getInstance().isInstaDrxEnabled()) {
            try {
                if (serviceClass != null) {
                    Object instance = null;
                    // Uses the same constructor fallback as setDrxMode2, so instance may stay
                    // null.
                    try {
                        instance = serviceClass.newInstance();
                    } catch (InstantiationException e) {
                        Logger2.log("com.fenmezo.AppInitMgr", "InstantiationException() for default" + " Constructor =" + e.toString());
                        try {
                            instance = serviceClass.getDeclaredConstructor(Context.class).newInstance(appContext);
                        } catch (InstantiationException e1) {
                            Logger2.log("com.fenmezo.AppInitMgr", "InstantiationException() for" + " Constructor with AppContext as ARGS =" + e.toString());
                        }
                    }

                    Method getDefaultDRX = serviceClass.getDeclaredMethod("getDefaultCycle");

                    if (getDefaultDRX != null) {
                        Logger2.logEvent(Logger2.CATEGORY, Logger2.SUBCATEGORY, Logger2.LEVEL_DEBUG, "Called getDefaultCycle");
                        retVal = (int) (Integer) getDefaultDRX.invoke(instance);
                        Logger2.logEvent(Logger2.CATEGORY, Logger2.SUBCATEGORY, Logger2.LEVEL_INFO, "Returned getDefaultCycle defaultDrxValue = " + retVal);
                    } else {
                        Logger2.log("com.fenmezo.AppInitMgr", "couldn't able to find" + " getDefaultDRXValue() " + "method");
                        retVal = 0;
                    }
                } else {
                    // Uses the same whole-string model check as setDrxMode2.
                    if (Build.MODEL.matches("LEX L10ig") || Build.MODEL.matches("LEX L10i")) {
                        retVal = MotoLexPTTDevices.getInstance().getDefaultDrx();
                        Logger2.logEvent(Logger2.CATEGORY, Logger2.SUBCATEGORY, Logger2.LEVEL_INFO, "Returned getDefaultCycle for LEX L10ig/L10i defaultDrxValue = " + retVal);
                    } else {
                        Logger2.log("com.fenmezo.AppInitMgr", "couldn't able to find mDrxLibCls class");
                        retVal = 0;
                    }
                }
            } catch (NoSuchMethodException nse) {
                Logger2.log("com.fenmezo.AppInitMgr", "NoSuchMethodException = " + nse.toString());
            } catch (IllegalAccessException e) {
                Logger2.log("com.fenmezo.AppInitMgr", "IllegalAccessException() = " + e.toString());
            } catch (InvocationTargetException e) {
                Logger2.log("com.fenmezo.AppInitMgr", "InvocationTargetException() = " + e.getTargetException().getMessage());
            }
            Logger2.log("com.fenmezo.AppInitMgr", "Exiting getDefaultDrxValue() method");
        } else {
            Logger2.log("com.fenmezo.AppInitMgr", "getDefaultDrxValue: " + "instaDrxSupported macro is disabled || DRX library does not exist || DRXFeatureBit disabled");
        }
        return retVal;
    }


    /**
     * Imports a picked image in three steps. It compresses the image with getCompressedImage2,
     * saves it to internal storage under the current millisecond timestamp, then registers that
     * name with the user data handler. Each failure posts a short toast to the UI thread and stops
     * before the next step; exceptions are only logged.
     */
    public void setImageSelection(Bitmap bmp) {
        try {
            bmp = getCompressedImage2(bmp);
            if (bmp == null) {
                BackgroundExecutor.runOnMain(new Runnable() {
                    public void run() {
                        Toast.makeText(PocApplication.application, "Image Add from Gallery/Photos failed", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            Logger2.log("com.fenmezo.AppInitMgr", "----------Size of the image--" + getBitmapByteSize(bmp));
            // The same timestamp string names the saved image and is passed to addImage, which
            // keeps the two linked.
            String name = "" + System.currentTimeMillis();
            String uri = (bmp != null) ? ImageUtils.saveToInternalStorage2(bmp, name) : null;
            if (uri == null) {
                BackgroundExecutor.runOnMain(new Runnable() {
                    public void run() {
                        Toast.makeText(PocApplication.application, "Save image failed", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            UIController.getInstance().getUserDataHandler().addImage(name);
        } catch (Exception ex) {
            Logger2.log("com.fenmezo.AppInitMgr", "Error in setImageSelection: " + ex.toString());
        }
    }


    /**
     * Returns whether Insta-DRX is supported.
     */
    public boolean isInstaDrxSupported() {
        return instaDrxSupported;
    }


    /**
     * Installs listener and bridge objects into UIController. Each call creates fresh instances, so
     * calling it again hands UIController a new set.
     */
    public void registerCallbacks() {
        UIController.getInstance().setUiListener(new UiListener());
        UIController.getInstance().setAlertPolicy(new AlertPolicy());
        UIController.getInstance().setUadListener(new JsCallbackBridge2());
        UIController.getInstance().setRegistry(new JsCallbackBridge());
        UIController.getInstance().setGroupHandler(new GroupHandler());
        UIController.getInstance().setCallSupplier(new CallSupplier());

        UIController.getInstance().setPolicyListener(new WebViewCallbacks());
        UIController.getInstance().setOperationListener(new OperationListener());
        UIController.getInstance().setServiceU(new ContactMgrJsCallback());
        UIController.getInstance().setCallbackListener(new JsSettingsBridge());
        UIController.getInstance().setPresenceHelper(new PresenceHelper());
        UIController.getInstance().setObserver(new VideoCallStatusNotifier());
    }


    /**
     * Logs when imsClass is null but still returns it, so callers must handle null.
     */
    public Class<?> getImsClass() {
        if (imsClass == null) {
            Logger2.log("com.fenmezo.AppInitMgr", "------- IMS Class is NULL ---------");
        }
        return imsClass;
    }


    public boolean isScreenLocked() {
        return screenLocked;
    }


    public void setLocked(boolean flag) {
        this.screenLocked = flag;
    }


    /**
     * Sends a floor-acquire request as a one-element JSON array and may also report the floor as
     * acquired locally. lockState goes into isPhoneScreenLocked and actionType into accessoryType.
     */
    public void acquireFloor3(final boolean lockState, final int actionType) {
        try {
            Logger2.log("com.fenmezo.AppInitMgr", Logger2.FLOOR_LOG_PREFIX + " ----------Inside acquireFloor()------");
            ApiManager.logPttKeyPress();
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isPhoneScreenLocked", lockState);
                jsonObject.put("accessoryType", actionType);
                // For actionType 1, ignoreMakeCall also needs GlobalSettingsAgent.isTrafficAllowed; other
                // types need only canMakeCallToCde. When the condition fails the key is left out,
                // not set to false.
                if (actionType == 1) {
                    if (GlobalSettingsAgent.isTrafficAllowed && GlobalSettingsAgent.canMakeCallToCde()) {
                        jsonObject.put("ignoreMakeCall", true);
                    }
                } else {
                    if (GlobalSettingsAgent.canMakeCallToCde()) {
                        jsonObject.put("ignoreMakeCall", true);
                    }
                }

                // The selected display index is added only when BuildFlags.selectedIndexEnabled
                // and the flag set by updateFlipState are both true.
                if (BuildFlags.selectedIndexEnabled && GlobalSettingsAgent.setRequestLocationFlag) {
                    int selectedIndex = SecondaryDisplayManager.getInstance().queryDisplaySelectedIndex();
                    Logger2.log("com.fenmezo.AppInitMgr", "Selected Index Value is " + selectedIndex);
                    jsonObject.put("index", selectedIndex);
                }
                jsonArray.put(jsonObject);
                Logger2.log("com.fenmezo.AppInitMgr", " JSON array data = " + jsonArray);
            } catch (JSONException e) {
                // If a put fails, the object was never added, so an empty array is still sent
                // below.
                e.printStackTrace();
            }
            Logger2.logEvent(Logger2.CATEGORY, Logger2.SUBCATEGORY, Logger2.EVENT_FLOOR_ACQUIRE, "CALLED acquireFloor");
            UIController.getInstance().getUserServiceHandler().acquireFloor(jsonArray);
            // The local acquire notice uses the same split as ignoreMakeCall but checks
            // callInProgressStub. Example: actionType 1 with isTrafficAllowed false sends the
            // request but never notifies, whatever callInProgressStub returns.
            if (actionType == 1) {
                if (GlobalSettingsAgent.isTrafficAllowed && GlobalSettingsAgent.callInProgressStub()) {
                    FloorHelper.notifyFloorAcquired(null);
                }
            } else {
                if (GlobalSettingsAgent.callInProgressStub()) {
                    FloorHelper.notifyFloorAcquired(null);
                }
            }
        } catch (Exception e) {
            // Any other exception is logged and the method returns without rethrowing.
            Logger2.logException("com.fenmezo.AppInitMgr", e);
        }
    }


    /**
     * Returns null when package 3 is not supported, when imsClass or imsInstance is unset, when
     * the reflected call returns null, or when any exception is thrown; otherwise it returns the
     * host address text.
     */
    public String getImsLocalIp() {
        if (!ApiAgent.getOrCreateInstance().isPocAppPackage(3)) {
            Logger2.log("com.fenmezo.AppInitMgr", "Non Supported Package trying  to use IMS API, Not Supported: ");
            return null;
        }
        try {
            if (imsClass != null && imsInstance != null) {

                // getDeclaredMethod finds only methods declared directly on imsClass, not
                // inherited ones, and throws NoSuchMethodException instead of returning null, so
                // the else branch below is reached only in theory.
                Method methodIMSLocalIP = imsClass.getDeclaredMethod("getIMSLocalIP");
                if (methodIMSLocalIP != null) {
                    Logger2.logFull(Logger2.categoryMain, Logger2.categorySub, Logger2.levelDebug, "Called getIMSLocalIP()");
                    Object ipAddress = methodIMSLocalIP.invoke(imsInstance);
                    if (ipAddress != null) {

                        // The reflected result is cast to InetAddress, so a value of any other
                        // type throws ClassCastException, which falls through to the generic
                        // Exception handler and ends in null.
                        InetAddress ip = (InetAddress) ipAddress;
                        if (ip.getHostAddress() != null) {
                            StringBuffer ipAddr = new StringBuffer(ip.getHostAddress());
                            if (ipAddr.charAt(0) == '/')
                                ipAddr.deleteCharAt(0);
                            Logger2.logFull(Logger2.categoryMain, Logger2.categorySub, Logger2.levelInfo, "Returned getIMSLocalIP() with Result = " + ipAddr.toString());

                            return ipAddr.toString();
                        }

                    } else {
                        Logger2.log(TAG, "Invoke getIMSLocalIP Function Returned Null");
                    }
                } else {
                    Logger2.log(TAG, "Couldn't find getIMSLocalIP() method");
                }
            } else {
                Logger2.log(TAG, "Couldn't find IMS class");
            }
        } catch (NoSuchMethodException nme) {
            Logger2.log(TAG, "NoSuchMethodException = " + nme.toString());
            nme.printStackTrace();

        } catch (IllegalAccessException iae) {
            Logger2.log(TAG, "IllegalAccessException() = " + iae.toString());
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            // Logs the message of the exception thrown inside getIMSLocalIP itself rather than the
            // wrapper's message.
            Logger2.log(TAG, "InvocationTargetException() = " + ite.getTargetException().getMessage());
            ite.printStackTrace();
        } catch (Exception e) {
            Logger2.log(TAG, "Exception() = " + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }




    public boolean isSurfaceReady() {
        // Reports the cameraBusy flag; nothing shown in this class assigns it, so it stays false
        // unless other code sets it.
        return this.cameraBusy;
    }


    public void setSurfaceVisible(boolean surface) {
        this.surfaceVisible = surface;
    }


    /**
     * Tracks touch coordinates on the surface and, on release, posts the swipe direction.
     */
    public void setSurfaceTouchListener(SurfaceView surfaceView) {
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Resets the shared swipe result on every event, so only an ACTION_UP assigns 0 or
                // 1.
                index = -1;
                int action = event.getAction();
                // Every touch event, including a plain move, hides the soft keyboard before the
                // action is examined.
                hideSoftKeyboard();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        Logger2.log(TAG, "MotionEvent.ACTION_DOWN" + ((MotionEvent) event).getRawX() + " RawY:" + ((MotionEvent) event).getRawY());
                        downX = (int) ((MotionEvent) event).getRawX();
                        downY = (int) ((MotionEvent) event).getRawY();
                        break;

                    }
                    case MotionEvent.ACTION_UP: {
                        // The last move X is compared with the down X: at or to the right of the
                        // start gives 0, to the left gives 1. For example, down at 400 and last
                        // move at 250 gives 250 < 400, so index becomes 1.
                        if (retryCount >= downX) {
                            index = 0;
                            Logger2.log(TAG, "swipedVideoCallScreen:event 0");

                        } else if (retryCount < downX) {
                            index = 1;
                            Logger2.log(TAG, "swipedVideoCallScreen:event 1");
                        }
                        Logger2.log(TAG, "MotionEvent.ACTION_UP. EventType:%d", index);
                        if (index == 0 || index == 1) {
                            // Tablets wait 150 ms and other devices 100 ms before the mode change
                            // is applied.
                            int delay = DeviceSpecificConfiguration.isTabletDevice() ? 150 : 100;
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The runnable reads the index field when it runs, not a copy
                                    // taken at ACTION_UP, so a touch event that arrives within the
                                    // delay changes the value passed to setMode.
                                    CallWindowController.setMode(CallWindowController.this, index);
                                }
                            }, delay);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        Logger2.log(TAG, "MotionEvent.ACTION_CANCEL");
                        break;
                    }
                    case MotionEvent.ACTION_OUTSIDE: {
                        Logger2.log(TAG, "MotionEvent.ACTION_OUTSIDE");
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                        Logger2.log(TAG, "MotionEvent.ACTION_MOVE. RawX:" + ((MotionEvent) event).getRawX() + " RawY:" + ((MotionEvent) event).getRawY());
                        retryCount = (int) ((MotionEvent) event).getRawX();
                        callState = (int) ((MotionEvent) event).getRawY();
                        break;


                }
                // Always consumes the event, so the view's own click and long-press handling never
                // sees these touches.
                return true;
            }
        });

    }


    public void setWindowShared(boolean boolValue) {
        this.appRunning = boolValue;
    }



    public boolean isWindowSharePending() {
        return this.drxPending;
    }


    public Uri getSnapshotUri() {
        return this.mediaStoreUri;
    }


    /**
     * Tracks touch coordinates on the camera view and, on release, posts the swipe direction.
     */
    public void setTextureTouchListener(TextureView mCameraView) {
        mCameraView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Same gesture logic as the surface listener: index is cleared, the down position
                // is recorded, and the last move X is compared on release.
                index = -1;
                int action = event.getAction();
                hideSoftKeyboard();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        Logger2.log(TAG, "MotionEvent.ACTION_DOWN" + ((MotionEvent) event).getRawX() + " RawY:" + ((MotionEvent) event).getRawY());
                        downX = (int) ((MotionEvent) event).getRawX();
                        downY = (int) ((MotionEvent) event).getRawY();
                        break;

                    }
                    case MotionEvent.ACTION_UP: {
                        // Equal X values also count as 0, so a tap with no movement in between is
                        // treated like a rightward swipe.
                        if (retryCount >= downX) {
                            index = 0;
                            Logger2.log(TAG, "swipedVideoCallScreen:event 0");

                        } else if (retryCount < downX) {
                            index = 1;
                            Logger2.log(TAG, "swipedVideoCallScreen:event 1");
                        }
                        Logger2.log(TAG, "MotionEvent.ACTION_UP. EventType:%d", index);
                        if (index == 0 || index == 1) {
                            int delay = DeviceSpecificConfiguration.isTabletDevice() ? 150 : 100;
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            // The delayed call runs on the main looper regardless of which thread
                            // delivered the touch.
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CallWindowController.setMode(CallWindowController.this, index);
                                }
                            }, delay);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        Logger2.log(TAG, "MotionEvent.ACTION_CANCEL");
                        break;
                    }
                    case MotionEvent.ACTION_OUTSIDE: {
                        Logger2.log(TAG, "MotionEvent.ACTION_OUTSIDE");
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                        Logger2.log(TAG, "MotionEvent.ACTION_MOVE. RawX:" + ((MotionEvent) event).getRawX() + " RawY:" + ((MotionEvent) event).getRawY());
                        // Only the latest move is kept, so the direction depends on the final move
                        // before release and not on the path in between.
                        retryCount = (int) ((MotionEvent) event).getRawX();
                        callState = (int) ((MotionEvent) event).getRawY();
                        break;


                }
                return true;
            }
        });

    }


    /**
     * Stores the bitmap in the shared MediaStore image collection under the title "TempFile" and
     * returns the content location string from insertImage parsed as a Uri.
     */
    public Uri saveBitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "TempFile", null);
        return Uri.parse(path);
    }


    public String getUserAgent2() {
        // Returns a fixed browser-style user agent built by concatenation; the result ends with a
        // trailing space.
        return "Mozilla/5.0 (Linux; android 9; SM-G889F Build/PPR1.180610.011; wv)" +
                " AppleWebKit/537.36 (KHTML, like Gecko)" +
                " Version/4.0 Chrome/77.0.3865.92 Mobile" +
                " Safari/537.36 ";
    }


    public final void release() {
    }


    public void cleanup() {
    }


    public void keepScreenOn() {
        try {
            // The null check happens on the calling thread, and the runnable looks the activity up
            // again when it runs; the try block covers only the posting, not the code run by the
            // executor.
            if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                BackgroundExecutor.post(new Runnable() {
                    public void run() {
                        // FLAG_KEEP_SCREEN_ON keeps the display on only while this window is
                        // visible, and the flag is added rather than replacing the existing window
                        // flags.
                        ApiAgent.getOrCreateInstance().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        Logger2.log(TAG, "------------Success in keepScreenOn-----");
                    }
                });
            }
        } catch (Exception e) {
            Logger2.log(TAG, "------------Error in keepScreenOn-----");
            e.printStackTrace();
        }

    }


    public void addDebugView(final WebView webView) {


        // All view creation happens inside the posted runnable, and the activity check is repeated
        // there, so with no activity at run time nothing is added.
        BackgroundExecutor.post(new Runnable() {
            public void run() {
                if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    statusTextView = new TextView(ApiAgent.getOrCreateInstance().getActivity());
                    statusTextView.setX(ApiManager.getInstance().getPtxAudioIdle());
                    // Y is the ApiManager sum minus 50, scaled by screen density; for example,
                    // getPtxMode 120 plus getAacChannelCount 30 gives 100, which at density 2.0
                    // places the label at 200 px.
                    statusTextView.setY((ApiManager.getInstance().getPtxMode() + ApiManager.getInstance().getAacChannelCount() - 50) * metrics.density);
                    statusTextView.setText("");
                    statusTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    statusTextView.setGravity(Gravity.CENTER);
                    statusTextView.setTextSize(18);
                    statusTextView.setTextColor(Color.WHITE);
                    statusTextView.setBackgroundColor(Color.GRAY);
                    // The label is attached to the given WebView and then set to GONE, so it takes
                    // no space until other code makes it visible.
                    webView.addView(statusTextView);
                    statusTextView.setVisibility(View.GONE);
                }
            }
        });

    }


    public void keepScreenOnWithLockscreen() {
        try {
            if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                BackgroundExecutor.post(new Runnable() {
                    public void run() {
                        // Both flags are ORed into one addFlags call, so the window stays on and
                        // can also show above the lock screen.
                        ApiAgent.getOrCreateInstance().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                        Logger2.log(TAG, "------------Success in keepScreenOnWithLockscreen-----");
                    }
                });

            }
        } catch (Exception e) {
            Logger2.log(TAG, "------------Error in keepScreenOnWithLockscreen-----");
            e.printStackTrace();
        }
    }


    public void shareWindowIfActive() {
        final ApiManager poc = ApiManager.getInstance();
        // When no video call is active, no thread is started and nothing changes.
        if (poc.isVideoCallActive()) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        // The 300 ms pause runs on the new thread, not the caller's, and an
                        // interrupt just ends the sleep early before the checks below.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                    // The window is shared again only when it is not already marked as running and
                    // the stream was either paused or accepted from a notification; traffic must
                    // also be allowed.
                    if (!CallWindowController.getInstance().isAppRunning() && (poc.isStreamPaused() || poc.getAutoAcceptFromNotification())) {
                        if (GlobalSettingsAgent.trafficAllowed) {
                            CallWindowController.getInstance().setWindowShared(true);
                            // Clearing the paused and auto-accept flags right after marking the
                            // window shared means a later call to this method will not resume the
                            // video a second time.
                            ApiManager.getInstance().setStreamPaused(false);
                            ApiManager.getInstance().setAutoAcceptFromNotification(false);
                            Logger2.log(TAG, "Video call is active. Sharing the window");
                            // The preview surface is given to VideoCallHandler before
                            // resumeVideoOnForeground, so the resumed video has a window to draw
                            // into.
                            VideoCallHandler.getInstance().setVideoWindow(CallWindowController.getPreviewSurface(CallWindowController.this));
                            VideoCallHandler.getInstance().resumeVideoOnForeground();
                        }
                    }
                }
            });
            t.start();


        }

    }


    /*
     * This helper class manages the operations to be performed on each
     * tick and when the CountDownTimer ends
     */
    public class Force3GUpTimer extends CountDownTimer {
        /**
         * Set once a valid network is seen on a tick, so later ticks do nothing and onFinish does
         * not call triggerStop a second time.
         */
        public boolean stopped = false;

        public Force3GUpTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            Logger2.log(TAG, "----- Force3GUpTimer constructor called -----");
        }

        @Override
        public void onFinish() {
            Logger2.log(TAG, "mForce3GUpTimer --------- onFinish ---------");
            // triggerStop runs here only when no tick has already handled a valid network;
            // otherwise the flag is cleared so the timer object starts fresh if used again.
            if (stopped != true) {
                Logger2.log(TAG, "mForce3GUpTimer --------- Call callAppinit() ---------");
                CallWindowController.triggerStop(CallWindowController.this);
            } else {
                stopped = false;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (stopped == true) {
                Logger2.log(TAG, "mForce3GUpTimer --------- Timer is Stopped --------");
                return;
            }

            // An invalid network is only logged, and polling continues on the next tick until the
            // countdown ends.
            if (!AppVersionInfo.getInstance().isValidNetwork()) {
                Logger2.log(TAG, "mForce3GUpTimer ------- POC does not have valid network ----------");
            } else {
                // Setting stopped before cancel() keeps any tick or finish callback that still
                // arrives from calling triggerStop again.
                stopped = true;
                cancel();
                Logger2.log(TAG, "mForce3GUpTimer --------- POC has valid network ---------");
                CallWindowController.triggerStop(CallWindowController.this);
            }
        }
    }



    /**
     * Requests the runtime permissions that are not granted yet.
     */
    public void requestMissingPermissions() {
        // Every failure, including one thrown by a permission check, is caught at the end and
        // logged, so a caller never sees an exception.
        try {
            Logger2.debug("com.fenmezo.AppInitMgr", "---Entering checkPermissionGranted()----");
            // Collects only the permissions that are still denied; already granted ones are never
            // requested again.
            List<String> permissions = new ArrayList<String>();

            if (PocApplication.context.checkSelfPermission(android.Manifest.permission.SEND_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.SEND_SMS);
            }
            if (PocApplication.context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.RECORD_AUDIO);
            }
            // The camera is requested only on devices that report a camera, so devices without one
            // are not prompted for it.
            if (DeviceSpecificConfiguration.hasCameraFeature(PocApplication.context) &&
                    PocApplication.context.checkSelfPermission(android.Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CAMERA);
            }

            // Fine location is added only when the configuration makes location mandatory; coarse
            // and background location below follow the same rule.
            if (ApiManager.getInstance().isLocationMandatory()) {
                Logger2.debug("com.fenmezo.AppInitMgr", "checkPermissionGranted isLocationNotMandatory is false");
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission
                        .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            if (PocApplication.context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_PHONE_STATE);
            }
            // Storage access is requested only when FeatureFlags.requiresStoragePermission is set.
            if (FeatureFlags.requiresStoragePermission) {
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            // ANSWER_PHONE_CALLS is checked only on Android P or later; older devices skip it
            // entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission.ANSWER_PHONE_CALLS)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(android.Manifest.permission.ANSWER_PHONE_CALLS);
                }
            }
            if (PocApplication.context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_CONTACTS);
            }
            // Contact writing and account access are requested only from Android O upward.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission.WRITE_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_CONTACTS);
                }
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.GET_ACCOUNTS);
                }
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.CALL_PHONE);
                }
                // Coarse location needs both Android O or later and mandatory location; either
                // condition alone adds nothing.
                if (ApiManager.getInstance().isLocationMandatory()) {
                    if (PocApplication.context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                }
            }

            if (ApiManager.getInstance().isLocationMandatory()) {
                Logger2.debug("com.fenmezo.AppInitMgr", "checkPermissionGranted ACCESS_BACKGROUND_LOCATION");
                // Background location is a separate runtime permission only from Android Q, so on
                // older releases it is never added.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (PocApplication.context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    }
                }
            }
            // Converts the list into the String[] that requestPermissions expects; an empty list
            // gives a zero-length array.
            String[] permArr = new String[permissions.size()];
            permArr = permissions.toArray(permArr);

            Logger2.debug("com.fenmezo.AppInitMgr", "---checkPermissionGranted() permArr.length: " + permArr.length);
            // A non-empty array leads to a system permission dialog with request code 1. Only when
            // everything is already granted does the method move on to the battery optimisation
            // step.
            if (permArr.length != 0) {
                Logger2.debug("com.fenmezo.AppInitMgr", "---checkPermissionGranted():requestPermissions called----");
                // With no current activity the dialog is skipped and nothing is retried here; the
                // next call will rebuild the list.
                if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                    ApiAgent.getOrCreateInstance().getActivity().requestPermissions(permArr, 1);
                }
            } else {
                Logger2.debug("com.fenmezo.AppInitMgr", "---checkPermissionGranted():requestforIgnoreOptimization()----");
                // The battery optimisation request is made only where the device configuration
                // reports support for it.
                if (DeviceSpecificConfiguration.isBatteryOptimisationSupported()) {
                    requestIgnoreBatteryOptimization();
                } else {
                    getInstance().Task_On_Create3();
                }
            }

            Logger2.debug("com.fenmezo.AppInitMgr", "---Exiting checkPermissionGranted()----");

        } catch (Exception e) {
            Logger2.debug("com.fenmezo.AppInitMgr", e.getMessage());
        }
    }


    /**
     * Opens the camera to capture an image that is cropped afterwards.
     */
    public final void openCameraForCrop() {
        Logger2.debug("com.fenmezo.AppInitMgr", "openCameraForNewCropAPIReqDevices()");
        try {
            // Without an activity nothing is created or launched, and imageUri keeps its previous
            // value.
            if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                // Stored in the field rather than a local so that the later activity result can
                // locate the captured image.
                imageUri = createSnapshotUri(true);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // EXTRA_OUTPUT makes the camera app write the full-size picture to imageUri
                // instead of returning a thumbnail.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraIntent.putExtra("android.intent.extra.screenOrientation", 1);
                // Request code 1 is also used for the permission request, but the platform
                // delivers the two results through different callbacks, so they do not collide.
                ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(cameraIntent, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.debug("com.fenmezo.AppInitMgr", "Exception: " + ex.getMessage());
        }
    }



    /**
     * Start the activity
     *
     * @param intent intent
     */
    public void startActivityFromIntent(Intent intent) {

        // When no activity is available the intent is silently dropped.
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            ApiAgent.getOrCreateInstance().getActivity().startActivity(intent);
        }

    }


    public void clearTempImageFile() {
        try {
            // Looks only in getTempPictureDir(); clearTempAvatarImage looks for the same file name
            // under the external storage root.
            File imageFile = new File(getTempPictureDir().toString(), "TEMP_AVATAR_IMAGE.jpg");
            if (imageFile.exists()) {
                imageFile.delete();
            }
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Exception in " +
                    "clearAndroidNImgFile()" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Gets the webView object.
     *
     * @return the webView
     */
    public WebView getWebView() {
        return webView;
    }


    public void openCamera() {
        try {
            // From Android M upward storage access must be granted at run time, so the request
            // goes out with code 8 and the camera launch is left to whatever handles that result;
            // below M the camera app opens at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionForCode(Manifest.permission.WRITE_EXTERNAL_STORAGE, 8);
            } else openCameraApp();

        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Error in openDeviceCamera: " + ex.toString());
        }
    }


    public void restoreState() {
        // Full initialisation runs only while disconnected, but initOnLaunch runs on every call.
        if (!connected) {
            doInit2();
        }
        initOnLaunch();
    }


    public void clearScreenOn() {
        try {
            if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                // The flag change runs on the executor, and the activity is looked up again inside
                // run(), so it may not be the same activity that passed the null check.
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiAgent.getOrCreateInstance().getActivity()
                                .getWindow().clearFlags(WindowManager.LayoutParams
                                        .FLAG_KEEP_SCREEN_ON);
                        Logger2.debug("com.fenmezo.AppInitMgr", "------------Success in clearScreenOn-----");
                    }
                });
            }

        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.AppInitMgr", "------------Error in clearScreenOn-----" + ex.getMessage());
        }
    }


    public String getUserAgent() {

        // Computed once per instance; later calls return the cached string without creating
        // another WebView.
        if (pendingMessage == null) {
            PackageManager pm = PocApplication.context.getPackageManager();
            // A throwaway WebView exists only so that its default user agent string can be read.
            WebView wv = new WebView(PocApplication.context);
            WebSettings ws = wv.getSettings();
            pendingMessage = ws.getUserAgentString();

            // The same string is also stored in SettingsMgr as the recorded WebView version.
            SettingsMgr.getInstance().setWebviewVersion(pendingMessage);
            String googleChromePkgName = "com.google.android.webview";

            // This lookup of the system WebView package only logs its version name; if the package
            // is missing, the error is logged and the user agent is still returned.
            try {
                PackageInfo packInfo = pm.getPackageInfo(googleChromePkgName, 0);
                Logger2.debug("com.fenmezo.AppInitMgr", "... Chrome version ...: " + packInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.e("com.fenmezo.AppInitMgr", "Android System WebView is not found");
            }
        }

        Logger2.debug("com.fenmezo.AppInitMgr", "..... Web view information ...... " + pendingMessage);
        return pendingMessage;
    }


    /**
     * Launches the gallery application of the device.
     */
    public void openGallery() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Uses the same permission-first route as openCamera, but with request code 7, so
                // the result handler can tell a gallery request from a camera request.
                requestPermissionForCode(Manifest.permission.WRITE_EXTERNAL_STORAGE, 7);
            } else openImagePicker();

        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Error in openDeviceGallery: " + ex.toString());
        }

    }


    /**
     * Sends the video call screen swipe event.
     *
     * @param eventType type of the swipe event
     */
    public final void sendVideoCallSwipeEvent(int eventType) {
        // Read outside the try block, so only JSON construction errors are caught below.
        long callID = VideoCallHandler.getInstance().getCallId();
        try {
            // For a call id of 42 and an event type of 3, the packet sent is
            // {"videoCallId":42,"eventType":3}.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("videoCallId", callID);
            jsonObj.put("eventType", eventType);
            UIController.getInstance().getCallPolicy().sendSwipeEvent(jsonObj);
            Logger2.debug("com.fenmezo.AppInitMgr", "swipedVideoCallScreen:" + jsonObj.toString());
        } catch (JSONException e) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Exception in json packet creation:" + e.getMessage());
        }

    }


    public final void clearSurface(Surface surface) {
        Logger2.debug("com.fenmezo.AppInitMgr", "Inside clearsurface ");
        RenderContext mRsContext = null;
        VideoSurface rsSurface = null;
        try {
            // A temporary render context and a window surface wrapping the given Surface are
            // created just for this single clear.
            mRsContext = new RenderContext();
            rsSurface = new VideoSurface(mRsContext, surface, false);
            // Must come before the GLES calls so that the clear applies to this surface and not to
            // another current context.
            rsSurface.makeCurrent();
            // All zeros clears to black with zero alpha, which makes the frame fully transparent.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Swapping buffers shows the cleared frame; without it the clear would never reach the
            // screen.
            rsSurface.swapBuffers2();
        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Exception in clearsurface");
        } finally {
            rsSurface.release();
            mRsContext.release();
        }
    }


    public long getStartTime() {
        return lastEventTime;
    }


    public void openImagePicker() {
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            // ACTION_PICK over external image content restricted to image MIME types; the result
            // comes back under request code 2.
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhoto.setType("image/*");
            ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(Intent.createChooser(pickPhoto, "Complete action using"), 2);
        }
    }


    public void sendAppToBackground() {
        // When this flag is set the app is never moved to the background from here.
        if (FeatureFlags.disableMoveToBack) {
            return;
        }

        // Passing true moves the whole task back even when this activity is not the task root; a
        // false return means the move did not happen.
        boolean ret = ApiAgent.getOrCreateInstance().getActivity().moveTaskToBack(true);
        Logger2.debug("com.fenmezo.AppInitMgr", "------------moveTaskToBack() -----" + ret);

        // Fallback: starting the home screen intent hides the app when moveTaskToBack fails.
        if (!ret) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ApiAgent.getOrCreateInstance().getActivity().startActivity(i);
        }
    }


    public void clearSurfaces() {
        try {
            Logger2.debug("com.fenmezo.AppInitMgr", "inside clearSurfaces");
            // When skipSurfaceClear is set, the surface is left as it is.
            if (!FeatureFlags.skipSurfaceClear) {
                Surface surface = clearSurface.getHolder().getSurface();
                clearSurface(surface);
            }
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Exception in clearSurfaces");
        }
    }


    /**
     * A activity result method for the camera data is received.
     *
     */
    public void handleCameraResult(Uri uri) {
        try {
            Logger2.debug("com.fenmezo.AppInitMgr", "handleCameraResult: ");

            Bitmap original = null;
            Bitmap rotatedBitmap = null;
            Uri cameraPictureUrl = null;

            // Rotate image as per image exif data
            if(DeviceSpecificConfiguration.isApiLevel26OrAbove()) {
                original = MediaStore.Images.Media.getBitmap(PocApplication.context.getContentResolver(),
                        uri);
                rotatedBitmap = GlobalSettingsAgent.getInstance().rotateImageIfRequired(PocApplication.context, original, uri);
            }

            Logger2.debug("com.fenmezo.AppInitMgr", "Before cameraPictureUrl: " + uri);

            // The rotated bitmap is written out and its new Uri becomes the crop source, instead
            // of the raw camera Uri.
            cameraPictureUrl = saveBitmapToUri(PocApplication.context, rotatedBitmap);

            // Passing false asks createSnapshotUri for the crop target, as opposed to the camera
            // output that openCameraForCrop requested with true.
            avatarUri = createSnapshotUri(false);

            Logger2.debug("com.fenmezo.AppInitMgr", "After cameraPictureUrl: " + cameraPictureUrl);
            Logger2.debug("com.fenmezo.AppInitMgr", "cropPictureUrl: " + avatarUri);

            // Crops from the saved copy into avatarUri; only IOException is caught here, so other
            // exceptions reach the caller.
            cropImage2(cameraPictureUrl, avatarUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void loadCustomConfig() {
        try {
            AssetManager assetMgr = PocApplication.context.getAssets();
            InputStream stream = null;

            // After CDE initialisation the client configuration string supplied by
            // CdeLifecycleManager is parsed; before it, the bundled asset file is used.
            if (UiEventStateMachine.getInstance().isCdeInitDone()) {
                String clientConfig = CdeLifecycleManager.getInstance().getClientConfigInfo();
                // A null configuration leaves stream null, so the parser is built but nothing is
                // parsed and no handler events fire.
                if (clientConfig != null) {
                    stream = new ByteArrayInputStream(clientConfig.getBytes("UTF-8"));
                }
            } else {
                stream = assetMgr.open("kn_up_custom_fenmezo.xml");
            }

            SAXParserFactory saxPF = SAXParserFactory.newInstance();
            SAXParser saxP = saxPF.newSAXParser();
            XMLReader xmlR = saxP.getXMLReader();
            // The configuration may come from the server, so external entities are not resolved
            xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // CustomFileXmlHandler receives the SAX callbacks and applies whatever the XML
            // contains.
            xmlR.setContentHandler(new CustomFileXmlHandler());

            if (stream != null) {
                xmlR.parse(new InputSource(stream));
            }
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            Logger2.e("com.fenmezo.AppInitMgr", "Error!", e);
        }
    }


    /**
     * Checks whether the overlay permission is granted.
     */
    public void checkOverlayPermission() {
        // The flag on the singleton is set before the overlay check, whatever its outcome.
        getInstance().setCanOverlayRequested(true);
        // Settings.canDrawOverlays reports whether this app may draw over other apps; the negation
        // is stored for code that reads FeatureFlags.overlayPermissionDenied.
        if (Settings.canDrawOverlays(PocApplication.context)) {
            FeatureFlags.overlayPermissionDenied = false;
        } else {
            FeatureFlags.overlayPermissionDenied = true;
        }
        getInstance().Task_On_Create3();

    }



    public void clearTempAvatarImage() {
        try {
            // Looks at the external storage root, not at getTempPictureDir() as clearTempImageFile
            // does.
            File storagePath = Environment.getExternalStorageDirectory();
            File imageFile = new File(storagePath.toString(), "TEMP_AVATAR_IMAGE.jpg");
            if (imageFile.exists()) {
                Logger2.debug("com.fenmezo.AppInitMgr", "---------clearTempAvatarImage >>---" + imageFile.getName() + "------Deleting..");
                imageFile.delete();
                statusText = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void handleMediaButtonEvent(Intent intent) {

        // A null intent is ignored. An intent with a null action still causes the keyguard manager
        // to be initialised below before the method returns.
        if (intent != null) {
            String actionType = intent.getAction();

            // Treats the device as locked when ActivityTracker says so or when the screen is off;
            // this value later limits when repeating alerts are stopped.
            boolean lockState = ActivityTracker.getInstance().isDeviceLocked() ||
                    GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF;

            if (keyguardManager == null) {
                Logger2.debug("com.fenmezo.AppInitMgr", "----------------ManageKeyguard initialize---------------");
                keyguardManager = (KeyguardManager) PocApplication.context.getSystemService(Context
                        .KEYGUARD_SERVICE);
            }

            if (actionType == null) {
                return;
            }

            Logger2.debug("com.fenmezo.AppInitMgr", "---------handleMediaButtonEvents -----------" + actionType);
            Logger2.debug("com.fenmezo.AppInitMgr", "--------- GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF -----------" + GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF);
            // Call history size; in the default key mode a count of zero blocks every headset
            // action.
            int historyCount = ((CallsInterface) AppInterfaceFactory.getInstance().
                    getInterface(ServiceType.ENUM_CALLS_INTERFACE)).getHistoryCount();

            // In PTT key mode the key is ignored when all four hold: the keyguard is not
            // restricting input, the app is in the background, no call is active and the action
            // type is normal.
            if (FeatureFlags.pttKeyMode) {
                if (!keyguardManager.inKeyguardRestrictedInputMode() && !GlobalSettingsAgent.IS_APP_IN_FOREGROUND &&
                        !CallWindowController.getInstance().isInCall() &&
                        GlobalSettingsAgent.CURRENT_ACTION_TYPE == ActionType.ENUM_ACTION_NORMAL) {
                    return;
                }
            }

            // Default mode, with neither PKA mode nor PTT key mode set: floor control needs call
            // history and, for a key press, a restricted keyguard or a screen that is off.
            if (!ApiManager.getInstance().isPkaModeSet() && !FeatureFlags.pttKeyMode) {
                if (historyCount != 0) {
                    if (actionType.equals("com.pelvatix.pushtotalkplus.action.headset_down_key_pressed")) {

                        // The press is acted on only when AppVersionInfo reports no support,
                        // the PTT key is not blocked, the client is not a donor radio, and the
                        // device is locked or its screen is off.
                        if (!AppVersionInfo.getInstance().isSupported() &&
                                !GlobalSettingsAgent.IS_PTT_KEY_BLOCKED &&
                                GlobalSettingsAgent.getInstance().getClientType() !=
                                        ClientType.ENUM_INTER_OP_DONOR_RADIO &&
                                (keyguardManager.inKeyguardRestrictedInputMode() ||
                                        GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF)) {
                            if (CallWindowController.getInstance().isPttAllowed()
                                    && !GlobalSettingsAgent.IS_FLOOR_REQUEST_BLOCKED) {
                                Logger2.debug("com.fenmezo.AppInitMgr", "-------handleMediaButtonEvents acquireFloor ------");
                                // This branch always passes true as the first argument, whereas
                                // the PKA and PTT key branch passes the computed lockState.
                                CallWindowController.getInstance().acquireFloor3(true, 1);
                                if (FeatureFlags.pttKeyMode) {
                                    if (AlertRepeateReceiver.repeatCounter != 0) {
                                        if ((SettingsMgr.getInstance().getIpaTonePlayMode() == 1 || SettingsMgr
                                                .getInstance().getMcaTonePlayMode() == 1) && lockState) {
                                            ApiAgent.resetTonePlay();
                                            UIController.getInstance().stopAlertRepeat();
                                        }
                                    }
                                }
                                ApiAgent.getOrCreateInstance().setAudioParameter("ptt-earkey=on");
                            }
                        }
                    } else {
                        CallWindowController.getInstance().releaseFloor(1);
                        ApiAgent.getOrCreateInstance().setAudioParameter("ptt-earkey=off");
                    }
                } else {
                    Logger2.debug("com.fenmezo.AppInitMgr", "---------handleMediaButtonEvents -----------History is NULL");
                }
            } else {
                // PKA or PTT key mode: a press can take the floor without call history and without
                // the device being locked.
                if (actionType.equals("com.pelvatix.pushtotalkplus.action.headset_down_key_pressed")) {
                    if (!AppVersionInfo.getInstance().isSupported()
                            && GlobalSettingsAgent.getInstance().getClientType() !=
                            ClientType.ENUM_INTER_OP_DONOR_RADIO) {
                        if (CallWindowController.getInstance().isPttAllowed()
                                && !GlobalSettingsAgent.IS_FLOOR_REQUEST_BLOCKED) {
                            Logger2.debug("com.fenmezo.AppInitMgr", "-------handleMediaButtonEvents acquireFloor ------");
                            CallWindowController.getInstance().acquireFloor3(lockState,
                                    1);
                            // Repeating alert tones are stopped only when a repeat is in progress,
                            // alert or missed call repeat is set to 1, and the device is locked.
                            if (FeatureFlags.pttKeyMode) {
                                if (AlertRepeateReceiver.repeatCounter != 0) {
                                    if ((SettingsMgr.getInstance().getIpaTonePlayMode() == 1 || SettingsMgr
                                            .getInstance().getMcaTonePlayMode() == 1) && lockState) {
                                        ApiAgent.resetTonePlay();
                                        UIController.getInstance().stopAlertRepeat();
                                    }
                                }
                            }
                            ApiAgent.getOrCreateInstance().setAudioParameter("ptt-earkey=on");
                        }
                    }
                } else if (actionType.equals("com.pelvatix.pushtotalkplus.action.headset_up_key_pressed")) {
                    if (GlobalSettingsAgent.getInstance().getClientType() !=
                            ClientType.ENUM_INTER_OP_DONOR_RADIO) {
                        if (CallWindowController.getInstance().isPttAllowed()) {
                            Logger2.debug("com.fenmezo.AppInitMgr", "-------handleMediaButtonEvents releaseFloor ------");
                            CallWindowController.getInstance().releaseFloor(1);
                            ApiAgent.getOrCreateInstance().setAudioParameter("ptt-earkey=off");
                        }
                    }
                }
            }
        }

    }


    @Override
    public void onAlertReceived(AlertType alertType) {
        if (!ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
            GlobalSettingsAgent.IS_ALERT_NOTIFICATION_PENDING = true;
        }
        sendMissedCallAlert();
    }

    public void sendMissedCallAlert() {
        // All of the alert work runs on BackgroundExecutor, so the caller returns right away.
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                Logger2.d(Logger2.MODULE, Logger2.COMPONENT,
                        Logger2.SEVERITY, "CALLED " +
                                "RECEIVER_IPA_OR_MISSED_CALL_ALERT");
                // Only the latest alert in the queue is turned into a notification; older entries
                // are not read here.
                ActiveAlert record = AlertQueue.getInstance().getLatestAlert();

                ActivityTracker tracker = ActivityTracker.getInstance();
                // Unlike handleMediaButtonEvent, locked here means keyguard locked or device
                // locked, and screen state is not considered.
                boolean lockState = ActivityTracker.getInstance().isKeyguardLocked() ||
                        tracker.isDeviceLocked();
                Logger2.debug("com.fenmezo.AppInitMgr", "---------Lock state is lockState ---" + lockState);
                // The JSON built from the record and the lock state is handed to the audio
                // controller, which presents the alert.
                JSONObject jsonObject = EmergencyInfoHelper.getCallAlertJson(record, lockState);
                UIController.getInstance().getAudioController().notifyCallAlert
                        (jsonObject);

                // The notification appears only when the feature is enabled, an alert notification
                // is pending and none is shown yet, so an alert already on screen is not shown a
                // second time.
                if (FeatureFlags.alertNotificationEnabled &&
                        GlobalSettingsAgent.IS_ALERT_NOTIFICATION_PENDING &&
                        !GlobalSettingsAgent.IS_NOTIFICATION_SHOWN) {
                    ApiAgent.getOrCreateInstance().showAlertNotification();
                }
            }
        });
    }


    /**
     * Kept by handlePttKeyEvent: true once the one-touch key-down has been sent for the current
     * resume; onResume2 clears it.
     */
    public boolean oneTouchPttTriggered;

    /**
     * The keyguard lock the app holds while its window must stay above the lock screen.
     */
    public KeyguardManager.KeyguardLock keyguardLock;

    // Static accessors the constructor's receivers, the timers and the touch listeners call.

    public static AutoFitTextureView getTextureView(CallWindowController controller) {
        return controller.textureView;
    }

    public static SurfaceView getPreviewSurface(CallWindowController controller) {
        return controller.localSurface;
    }

    public static void setPreviewSurface(CallWindowController controller, SurfaceView surfaceView) {
        controller.localSurface = surfaceView;
    }

    public static SurfaceView getClearSurface(CallWindowController controller) {
        return controller.clearSurface;
    }

    public static void setClearSurface(CallWindowController controller, SurfaceView surfaceView) {
        controller.clearSurface = surfaceView;
    }

    public static void setTextureView(CallWindowController controller, AutoFitTextureView view) {
        controller.textureView = view;
    }

    public static UsbManager getUsbManager(CallWindowController controller) {
        return controller.usbManager;
    }

    public static PendingIntent getPendingIntent(CallWindowController controller) {
        return controller.pendingIntent;
    }

    /**
     * The receiver for the first network-up after launch (first_time_network_up_initial), held in
     * audioReceiver.
     */
    public static BroadcastReceiver getStateReceiver(CallWindowController controller) {
        return controller.audioReceiver;
    }

    /**
     * The receiver for first_time_network_up, held in bootReceiver; it unregisters itself.
     */
    public static BroadcastReceiver getAudioReceiver(CallWindowController controller) {
        return controller.bootReceiver;
    }

    /**
     * Continues the start once the service is connected or the network is up.
     */
    public static void triggerResume(CallWindowController controller) {
        controller.restoreState();
    }

    /**
     * Force3GUpTimer's end: the app init is called (or waits for the network).
     */
    public static void triggerStop(CallWindowController controller) {
        controller.initOnLaunch();
    }

    public static void setMode(CallWindowController controller, int eventType) {
        controller.sendVideoCallSwipeEvent(eventType);
    }

    public static boolean getFlagEnabled() {
        return enabled;
    }

    public static void setFlagEnabled(boolean value) {
        enabled = value;
    }

    public static KeyguardManager getKeyguardManager() {
        return keyguardManager;
    }

    public static void setKeyguardManager(KeyguardManager manager) {
        keyguardManager = manager;
    }

    /**
     * The refresh onResume2 posts: the video window is shared again when a call is running, and
     * the flip state is sent again.
     */
    public static void triggerRefresh(CallWindowController controller) {
        controller.shareWindowIfActive();
        controller.updateFlipState();
    }

    /**
     * True when a PTT call is in progress.
     */
    public boolean isInCall() {
        return ApiManager.getInstance().isInCall();
    }

    /**
     * PTT keys take the floor only once doInit2 has found the data connection ready.
     */
    public boolean isPttAllowed() {
        return dataConnectionReady;
    }

    /**
     * True when this app is the full PTT client package.
     */
    public boolean isFullClient() {
        return isPocAppPackageType();
    }

    public boolean isLiteClientInstalled() {
        return ApiAgent.getInstance().isLiteClient();
    }

    /**
     * The PTT-plus state requests are answered and the DRX handling runs only for the full client.
     */
    public boolean isCallFeatureEnabled() {
        return isFullClient();
    }

    /**
     * The dialog-shown flag follows the alert queue: shown while alerts remain queued.
     */
    public void resetState() {
        setAlertDialogShown(AlertQueue.getInstance().getQueueSize() > 0);
    }

    public long getAppOnResumeTimeStamp() {
        return lastTimeMs;
    }

    public boolean isOneTouchPttTriggered() {
        return oneTouchPttTriggered;
    }

    public void setOneTouchPttTriggered(boolean triggered) {
        oneTouchPttTriggered = triggered;
    }

    /**
     * Builds the hidden video containers and views: texture views where texture views are
     * supported, surface views otherwise.
     */
    public void initUiComponents() {
        if (FeatureFlags.textureViewSupported) {
            createTextureViews();
        } else {
            createSurfaceViews();
        }
    }

    /**
     * Moves the task back on the main thread, after the resume steps have run.
     */
    public void moveTaskToBackDelayed() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToBackground();
            }
        }, 1L);
    }

    /**
     * The stub utility object a multi-APK build loads in initializeApp, when imsInstance holds it.
     */
    public Object getStubUtilInstance() {
        return (imsInstance instanceof NotificationFactory) ? imsInstance : null;
    }

    /**
     * Gets the keyguard lock the app uses to keep its window above the lock screen.
     */
    public void initializeLockScreen() {
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) PocApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE);
        }
        if (keyguardLock == null && keyguardManager != null) {
            keyguardLock = keyguardManager.newKeyguardLock(TAG);
        }
    }

    /**
     * Holds the lock screen off while the app's window is in front.
     */
    public void holdLockScreen() {
        initializeLockScreen();
        if (keyguardLock != null) {
            keyguardLock.disableKeyguard();
        }
    }

    /**
     * Gives the lock screen back to the system.
     */
    public void releaseLockScreen() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }
}

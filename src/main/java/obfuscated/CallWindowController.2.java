package obfuscated;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.fenmezo.PocApplication;
import com.fenmezo.ble.BLEConnStateReceiver;
import com.fenmezo.kap.accessory.AccessoryEventsReceiver;
import com.fenmezo.kap.accessory.BtDeviceConnectionStateReceiver;
import com.fenmezo.mcvideo.AutoFitTextureView;
import com.fenmezo.platform.MotoLexPTTDevices;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallWindowController {
    public static CallWindowController instance;
    public static Context appContext;
    public static long drxSetTime;
    public static final String[] nativeLibraryNames = {"wolfssl", "wolfssljni", "cdeAndroidPort", "sqlcipher", "cbljavakey", "cbljavasqlcipher"};
    public PendingIntent usbPermissionIntent;
    public FrameLayout containerLayout;
    public int mode;
    public String savedText;
    public Set<Integer> idSet;
    public SelectedIndexIntentReceiver selectedIndexReceiver;
    public Handler backgroundHandler;
    public HandlerThread backgroundThread;
    public RotaryKnobEventReceiver rotaryKnobReceiver;
    public Class<?> imsClass = null;
    public Object cachedObject = null;
    public WebView webView = null;
    public boolean isRegistered = false;
    public long lastTimeMs = 0L;
    public Object handle = null;
    public boolean ready = false;
    public Class<?> secondaryClass = null;
    public Class<?> serviceClass = null;
    public boolean active = false;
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
    public AutoFitTextureView textureView = null;
    public TextView statusTextView = null;
    public CountDownTimer countDownTimer = null;
    public boolean isActive = false;
    public int retryCount = 0;
    public int index = 0;
    public int surfaceWidth = 1;
    public int callMode = 0;
    public boolean canOverlayRequested;
    public BroadcastReceiver appUiReadyReceiver;
    public BroadcastReceiver networkReceiver;
    public BroadcastReceiver dozeModeReceiver;
    public final BroadcastReceiver batteryReceiver;
    public final MOSEventHandler mosEventHandler;
    public final AccessoryEventsReceiver accessoryEventsReceiver;
    public final BTRSMKeyReceiver btRsmKeyReceiver;
    public final BroadcastReceiver hardkeyReceiver;
    public final BroadcastReceiver devicePttReceiver;
    public final BroadcastReceiver bootReceiver;
    public boolean initialized;
    public final BroadcastReceiver bootReceiver2;
    public final BroadcastReceiver btAccessoryReceiver;
    public final BroadcastReceiver audioReceiver;
    public boolean cameraActive;
    public final Handler uiHandler;
    public boolean appForeground;
    public boolean appRunning;
    public int androidSdkVersion;
    public boolean drxPending;
    public boolean dataConnectionReady;
    public final BroadcastReceiver appStopReceiver;
    public final BroadcastReceiver bluetoothStateReceiver;
    public boolean connected;
    public final BroadcastReceiver configChangeReceiver;
    public final BroadcastReceiver alertReceiver;
    public final BroadcastReceiver externalFunc1Receiver;
    public final BroadcastReceiver endKeyReceiver;
    public BroadcastReceiver broadcastNativeReceiver;
    public final ServiceConnection serviceConnection;
    public String statusText;
    public int engMenuTapCount;
    public Uri mediaStoreUri;
    public Uri imageUri;
    public String callInfo;
    public BroadcastReceiver timeSetReceiver;

    // Resets the video surface and reattaches the preview while a video transmission is running.
    public class ClearSurfaceTask extends AsyncTask {
        @Override
        public Object doInBackground(Object... os) {
            try {
                if (!FeatureFlags.skipSurfaceClear) {
                    CallWindowController controller = CallWindowController.this;
                    CallWindowController.applySurface(controller, CallWindowController.getClearSurface(controller).getHolder().getSurface());
                }
                if (SessionStateManager.getInstance().isVideoCallActive()
                        && SessionStateManager.getInstance().getVideoTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED
                        && SessionStateManager.getInstance().getVideoTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_FLOOR_REVOKE
                        && GlobalSettingsAgent.IS_APP_IN_FOREGROUND) {
                    VideoSurfaceManager.getInstance().setPreviewSurface(CallWindowController.getPreviewSurface(CallWindowController.this));
                }
            } catch (Exception e2) {
                Logger2.log("com.fenmezo.AppInitMgr", "Exception in ClearSurfaceThread " + e2.getMessage());
                e2.printStackTrace();
            }
            return null;
        }
    }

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
                    JSONArray restrictions = AppRestrictionsUtil.getRestrictions(CallWindowController.appContext);
                    Logger2.log("com.fenmezo.AppInitMgr", "restrictionsReceiver " + restrictions);
                    InterfaceFactory.getInstance().getAppEventHandler().onRestrictionsChanged(restrictions);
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
                    Logger2.log("com.fenmezo.AppInitMgr", "mAppUIReadyListener is Locked" + KeyguardStateMonitor.getInstance().isLocked());
                    Logger2.log("com.fenmezo.AppInitMgr", "mAppUIReadyListener isPocAppOnForeground() " + AppStateManager.getInstance().isPocAppOnForeground());
                    InterfaceFactory.getInstance().getCallEventHandler().updateScreenState(AppStateManager.getInstance().isPocAppOnForeground(), KeyguardStateMonitor.getInstance().isLocked());
                    boolean motoLexConnected = false;
                    if (DeviceUtils.isMotoLexDevice()) {
                        motoLexConnected = MotoLexPTTDevices.getInstance().isConnected();
                    }
                    boolean uiLoaded = InterfaceFactory.getInstance().isUiLoaded();
                    if (motoLexConnected) {
                        InterfaceFactory.getInstance().getCallEventHandler().refreshCallScreen();
                    } else if (uiLoaded) {
                        InterfaceFactory.getInstance().getAppEventHandler().showMainScreen();
                    } else {
                        CallWindowController.this.startApp();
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
                                CallWindowController.getInstance().releaseFloor2(2);
                            } else {
                                Logger2.log("com.fenmezo.AppInitMgr", "no call active hence not doing anything");
                            }
                        }
                        UsbAccessoryServer.getInstance(context);
                        if (UsbAccessoryServer.isAudioDevice(usbDevice2)) {
                            Logger2.log("com.fenmezo.AppInitMgr", "Found Audio capable, disconnect");
                            if (GlobalSettingsAgent.IS_CALL_ACTIVE) {
                                AudioRoutingUtils.getInstance(context).setAudioMode(DeviceUtils.getDefaultAudioMode());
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
                Logger2.log(DozeModeReceiver.class.getSimpleName(), "-----DozemodeReceiver : OnReceive() --------" + intent.getAction());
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
                PlatformServices.getInstance().printMemoryInfo();
                if (deviceIdleMode) {
                    if (!ignoringBatteryOptimizations) {
                        if (SessionStateManager.getInstance().isLoggedIn()) {
                            Logger2.log(DozeModeReceiver.class.getSimpleName(), "-----Called Logout as app not whitelisted -----");
                            InterfaceFactory.getInstance().getAppEventHandler().onLogout();
                            return;
                        }
                        return;
                    }
                    if (FeatureFlags.dozeHandlingEnabled && !AlarmScheduler.inDoze) {
                        AlarmScheduler.inDoze = true;
                        InterfaceFactory.getInstance().onDozeEntered();
                        AlarmScheduler.getInstance().reschedule();
                        return;
                    }
                    return;
                }
                if (FeatureFlags.dozeHandlingEnabled && interactive) {
                    AlarmScheduler.inDoze = false;
                    InterfaceFactory.getInstance().onDozeExited();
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
                    SessionState cdeInterface = (SessionState) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
                    if (cdeInterface != null) {
                        bearerType = cdeInterface.getScheduler();
                    }
                    Logger2.log("com.fenmezo.AppInitMgr", "------bearerType is -----" + bearerType);
                    Intent broadcastIntent = new Intent("com.fenmezo.vzw.ptt_plus_state");
                    if ((network == 2 || network == 5) && AppStateManager.getInstance().getNetworkType() == 13 && bearerType == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                        broadcastIntent.putExtra("com.fenmezo.vzw.ptt_state", true);
                        if (CallWindowController.getInstance().isFullClient()) {
                            PlatformServices.getInstance().onPttPlusStateQueried();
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
                if (FeatureFlags.pttOnLockScreenOnly && !CallWindowController.getKeyguardManager().inKeyguardRestrictedInputMode() && !CallWindowController.getInstance().isPttScreenActive() && GlobalSettingsAgent.CURRENT_ACTION == ActionType.ENUM_ACTION_NORMAL) {
                    return;
                }
                if (!SessionStateManager.getInstance().isCallActive() && !FeatureFlags.pttOnLockScreenOnly) {
                    if (historyCount == 0) {
                        Logger2.log("com.fenmezo.AppInitMgr", "---------mHeadSetPTTPressedReceiver -----------History is NULL");
                        return;
                    } else if (action.equals("com.pelvatix.pushtotalkplus.action.headset_down_key_pressed")) {
                        if (!AppStateManager.getInstance().isCallScreenShowing() && !GlobalSettingsAgent.IS_PTT_DISABLED && GlobalSettingsAgent.getInstance().getClientType() != ClientType.ENUM_INTER_OP_DONOR_RADIO && (CallWindowController.getKeyguardManager().inKeyguardRestrictedInputMode() || GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF)) {
                            if (CallWindowController.this.dataConnectionReady && !GlobalSettingsAgent.IS_FLOOR_ACQUIRED) {
                                Logger2.log("com.fenmezo.AppInitMgr", "-------mHeadSetPTTPressedReceiver acquireFloor ------");
                                CallWindowController.this.acquireFloor3(true, 1);
                            }
                        }
                    } else {
                        CallWindowController.this.releaseFloor2(1);
                    }
                } else if (action.equals("com.pelvatix.pushtotalkplus.action.headset_down_key_pressed")) {
                    if (!AppStateManager.getInstance().isCallScreenShowing() && GlobalSettingsAgent.getInstance().getClientType() != ClientType.ENUM_INTER_OP_DONOR_RADIO && CallWindowController.this.dataConnectionReady && !GlobalSettingsAgent.IS_FLOOR_ACQUIRED) {
                        Logger2.log("com.fenmezo.AppInitMgr", "-------mHeadSetPTTPressedReceiver acquireFloor ------");
                        CallWindowController.this.acquireFloor3(KeyguardStateMonitor.getInstance().isLocked() || GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF, 1);
                    }
                } else if (action.equals("com.pelvatix.pushtotalkplus.action.headset_up_key_pressed") && GlobalSettingsAgent.getInstance().getClientType() != ClientType.ENUM_INTER_OP_DONOR_RADIO && CallWindowController.this.dataConnectionReady) {
                    Logger2.log("com.fenmezo.AppInitMgr", "-------mHeadSetPTTPressedReceiver acquireFloor ------");
                    CallWindowController.this.releaseFloor2(1);
                }
            }
        };
        devicePttReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction().equalsIgnoreCase("com.pelvatix.pushtotalkplus.action.device_ptt_down_keypressed")) {
                        if (!GlobalSettingsAgent.IS_FLOOR_ACQUIRED) {
                            if (SessionStateManager.getInstance().isCallActive()) {
                                CallWindowController.this.acquireFloor3(KeyguardStateMonitor.getInstance().isLocked(), 3);
                            } else {
                                CallWindowController.this.acquireFloor3(GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF, 3);
                            }
                        } else {
                            CallWindowController.this.releaseFloor2(3);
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
                            AppStateManager.getInstance().setNetworkDownShown(false);
                            BroadcastHelper.unregister(PocApplication.instance, CallWindowController.getAudioReceiver(CallWindowController.this));
                            int density = AppStateManager.getInstance().getScreenDensity().getValue();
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
                                jSONObject.put("touchSupport", DeviceUtils.isTouchSupported());
                                jSONObject.put("isTablet", DeviceUtils.isTablet());
                                jSONObject.put("isAPPInFG", GlobalSettingsAgent.IS_APP_IN_FOREGROUND);
                                jSONObject.put("deviceSharingPhase2", true);
                                jSONObject.put("isExplicitLoginSupported", true);
                                jSONObject.put("isQuickDialSupported", FeatureFlags.isQuickDialSupported);
                                jSONObject.put("isWidgetDialSupported", FeatureFlags.isWidgetDialSupported);
                                jSONObject.put("isOnePTTLiteSupported", false);
                                if (PlatformServices.getInstance().hasCameraHardware()) {
                                    jSONObject2.put("isCameraAvailable", 1);
                                    int cameraCount = PlatformServices.getInstance().getCameraCount();
                                    if (cameraCount > 0) {
                                        int backCamAvailable = 0;
                                        int frontCamAvailable = 0;
                                        for (int i2 = 0; i2 < cameraCount; i2++) {
                                            int cameraFacing = PlatformServices.getInstance().getCameraFacing(i2);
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
                                jSONObject.put("eulaVersion", PrefManager.getPreferences(PlatformServices.getInstance().getActivity(), PlatformServices.getInstance().getActivity().getPackageName() + "_preferences_new").getString("EULA_VERSION", ""));
                                jSONObject.put("deviceModel", DeviceUtils.getDeviceModel());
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
                            InterfaceFactory.getInstance().getAppEventHandler().onAppInitSuccess(jArr);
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
                        CallWindowController.this.releaseFloor2(2);
                        GlobalSettingsAgent.getInstance().setCallActiveFlag(false);
                    } else {
                        CallWindowController.this.releaseFloor2(1);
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
                        if (GlobalSettingsAgent.IS_FLOOR_ACQUIRED || SessionStateManager.getInstance().isFloorRequestPending()) {
                            GlobalSettingsAgent.IS_FLOOR_ACQUIRED = false;
                            CallWindowController.this.releaseFloor2(reason);
                        }
                    } else if (accessoryState.equalsIgnoreCase("android.bluetooth.adapter.action.STATE_CHANGED")) {
                        int adapterState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 10);
                        Logger2.log("com.fenmezo.AppInitMgr", "-----------onReceive()--ACTION_STATE_CHANGED----------" + adapterState);
                        if (adapterState == 10 && (GlobalSettingsAgent.IS_FLOOR_ACQUIRED || SessionStateManager.getInstance().isFloorRequestPending())) {
                            GlobalSettingsAgent.IS_FLOOR_ACQUIRED = false;
                            CallWindowController.this.releaseFloor2(reason);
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
                            BroadcastHelper.unregister(PocApplication.instance, CallWindowController.getStateReceiver(CallWindowController.this));
                            AppStateManager.getInstance().dismissNetworkDownDialog();
                            Logger2.log("com.fenmezo.AppInitMgr", "MainActivity doInit called mFirstTimeNetworkUpEventListenerInitial");
                            CallWindowController.triggerResume(CallWindowController.this);
                        }
                    }
                } catch (Exception e2) {
                    Logger2.logException("com.fenmezo.AppInitMgr", e2);
                }
            }
        };
        cameraActive = false;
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
                        CallWindowController.getInstance().stopAppService();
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
                                    ((IdmTokenManager.KeyguardLockHolder) null).getLock().setDisabled(true);
                                }
                                if (GlobalSettingsAgent.IS_CALL_ACTIVE || SessionStateManager.getInstance().isVideoCallActive()) {
                                    SecondaryDisplayManager.getInstance().postNotification(1);
                                }
                            }
                        } else {
                            Logger2.log("com.fenmezo.AppInitMgr", "..... Flip state Opened...");
                            GlobalSettingsAgent.IS_FLIP_OPEN = true;
                            GlobalSettingsAgent.FLIP_CLOSE_PENDING = false;
                            if (!GlobalSettingsAgent.IS_CALL_ACTIVE || SessionStateManager.getInstance().canShowVideo()) {
                                Logger2.log("com.fenmezo.AppInitMgr", "..... Calling cancelHistoryNotification() on Flip close...");
                                SecondaryDisplayManager.getInstance().cancelHistoryNotification();
                            } else if (!SettingsMgr.getInstance().isFlipHandlingEnabled() || !(FeatureFlags.autoCallScreenOnFlip || GlobalSettingsAgent.IS_HANDS_FREE_MODE) || CallFlags.pendingCancel) {
                                CallWindowController.getInstance().handleFlipOpen();
                            }
                        }
                        jSONObject.put("flipState", GlobalSettingsAgent.IS_FLIP_OPEN);
                        jSONObject.put("selectedIndex", "");
                        InterfaceFactory.getInstance().getCallEventHandler().onFlipStateChanged("" + jSONObject.toString());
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
                    AppStateManager.getInstance().isPocAppOnForeground();
                    boolean canShowVideo = SessionStateManager.getInstance().canShowVideo();
                    if (keyEvent != null && !canShowVideo) {
                        SessionStateManager.getInstance().onUserInteraction();
                        if (keyEvent.getAction() == 0 && speakerKeyCode != 0 && keyEvent.getRepeatCount() == 0) {
                            Logger2.log("com.fenmezo.AppInitMgr", "..External Speker Key Pressed..");
                            InterfaceFactory.getInstance().getCallEventHandler().onSpeakerKeyPressed();
                        }
                    }
                }
            }
        };
        externalFunc1Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                boolean canShowVideo = SessionStateManager.getInstance().canShowVideo();
                if (action.equalsIgnoreCase("com.fenmezo.intent.action.EXTERNAL_FUNC1_KEY_BUTTON")) {
                    Logger2.log("com.fenmezo.AppInitMgr", "....Received External Key Intent Receiver...");
                    int postedNotification = SecondaryDisplayManager.getInstance().getPostedNotification();
                    if (postedNotification == 5) {
                        SecondaryDisplayManager.getInstance().cancelNotification(5);
                        return;
                    }
                    Logger2.log("com.fenmezo.AppInitMgr", "....Current sub-lcd posted notification..." + postedNotification);
                    if (!canShowVideo && !CallFlags.emrgState) {
                        InterfaceFactory.getInstance().getCallEventHandler().onSubLcdKeyPressed(postedNotification);
                    }
                }
            }
        };
        endKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("com.kyocera.android.intent.action.POWER_END_SHORT_PRESS") && intent.getAction() != null
                        && AppStateManager.getInstance().isPocAppOnForeground()
                        && (!AppStateManager.getInstance().isCallScreenShowing() || AppStateManager.getInstance().isCallScreenShowing() && AppStateManager.getInstance().isPocAppOnForeground())) {
                    Logger2.log("com.fenmezo.AppInitMgr", "....Received End Key Intent Receiver...");
                    InterfaceFactory.getInstance().getUserServiceHandler().onEndKeyPressed();
                }
            }
        };
        broadcastNativeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.log("com.fenmezo.AppInitMgr", "SwipeNotification called.!! ");
                if (intent.getAction().equals("notification_cancelled")) {
                    Logger2.log("com.fenmezo.AppInitMgr", "Notification swiped by the user. called reset toneplay!! ");
                    PlatformServices.getInstance().resetTonePlay2();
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
                if (GlobalSettingsAgent.getInstance().isUseWifiEnabled() && AppStateManager.getInstance().isWifiConnected()) {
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
                            AppStateManager.getInstance().showNetworkDownDialog();
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("com.pelvatix.pushtotalkplus.action.first_time_network_up_initial");
                            BroadcastHelper.register(PocApplication.instance, CallWindowController.getStateReceiver(CallWindowController.this), intentFilter);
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
                                jSONObject.put("locale", PlatformServices.getInstance().getLocaleLanguageTag());
                                jSONObject.put("is24HourFormat", PlatformServices.getInstance().is24HourFormat());
                                Logger2.log("com.fenmezo.AppInitMgr", "JSON object data = " + jSONObject);
                                InterfaceFactory.getInstance().getAppEventHandler().onTimeFormatChanged(jSONObject);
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
}

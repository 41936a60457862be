/*
 * Manages the call screen's lifecycle and its video surfaces: resume handling, system receivers,
 * snapshot entries in the media store and hiding or restoring the preview views. On resume,
 * onResume2 reads the side-key slot actions from preferences, sets the landing page and hands the
 * actions to the call policy. It then may launch the authorization screen and return early, or go
 * on to process deferred events, unregister the hard-key receiver, resume sync, settle repeating
 * alerts and schedule a refresh. The hide methods shrink the surfaces to 1x1 pixels instead of
 * removing them, and restore them from the stored surface geometry. Shared state sits in public
 * fields and in static settings classes, such as AppSettings and BuildFlags, that the other
 * methods read and write.
 */
package obfuscated;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.kn.jni.KN_APP_STATE;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.fenmezo.PocApplication;
import com.fenmezo.PttCallService;
import com.fenmezo.kap.accessory.BtDeviceConnectionStateReceiver;
import com.pelvatix.pushtotalkplus.OIDCViewController;
import com.pelvatix.pushtotalkplus.receivers.AlertRepeateReceiver;
import com.pelvatix.pushtotalkplus.receivers.BluetoothHeadsetStateReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertClearBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.SelectedIndexIntentReceiver;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

public class CallWindowController {
    public boolean initialized;

    public String statusText;
    public String callInfo;
    public WebView webView = null;

    /**
     * Unregistered in onResume2 only while deviceHardkeyRecieverRegisterd is true, so that flag
     * must be set wherever this receiver gets registered.
     */
    public final BroadcastReceiver hardkeyReceiver;

    public Class<?> serviceClass = null;

    public PttKeyIntentReceiver pttKeyReceiver = null;
    public BluetoothHeadsetStateReceiver bluetoothHeadsetReceiver = null;

    public TextView statusTextView = null;

    /**
     * The last known placement of the video surface, which the hide methods pass back to the
     * resize call when restoring; until set, the size defaults to 1x1, so a restore before any
     * real layout leaves the view at 1x1.
     */
    public int surfaceX = 0;
    public int surfaceY = 0;
    public int surfaceWidth = 1;
    public int surfaceHeight = 1;

    /**
     * Guards the unregister call in onResume2 so the hard-key receiver is not unregistered twice;
     * cleared before the unregister call.
     */
    public boolean deviceHardkeyRecieverRegisterd = false;
    public EmergencyAlertClearBCReceiver emergencyAlertClearReceiver = null;


    public boolean cameraActive;


    public String pendingMessage = null;
    public boolean canOverlayRequested;


    public final ServiceConnection serviceConnection;

    public UsbManager usbManager;
    /**
     * Permission request intent built in registerUsbEventReceiver; its broadcast comes back to
     * networkReceiver through the permission action filter.
     */
    public PendingIntent pendingIntent;

    public SelectedIndexIntentReceiver selectedIndexReceiver;

    /**
     * Two 1x1 containers that the hide methods park at x=0 and x=1 so they do not overlap each
     * other.
     */
    public FrameLayout hiddenLayoutA;
    public FrameLayout hiddenLayoutB;
    public static int currentDrxCycle;
    public static String lastStatusMessage;
    public static Class<?> mainActivityClass;
    /**
     * Created together with handlerThread in registerReqRespReceiver and used as the delivery
     * thread for batteryReceiver; null until that method passes its feature checks.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    public Class<?> flipStateClass = null;
    public final BroadcastReceiver alertReceiver;
    public final BroadcastReceiver screenStateReceiver;
    public boolean cameraBusy;

    /**
     * Set by createSnapshotUri when called for the last snapshot; callInfo receives the timestamp
     * otherwise.
     */
    public String lastSnapshotTime;
    public final BroadcastReceiver batteryReceiver;
    private static final String appTag = "com.fenmezo.AppInitMgr";
    public boolean appForeground;
    public boolean resumePending;
    public BtDeviceConnectionStateReceiver btConnectionReceiver = null;
    public boolean callActive = false;
    public boolean videoCallActive = false;
    public boolean usbConnected = false;
    public boolean overlayShown = false;
    public int callCount = 0;
    /**
     * Stamped with the wall-clock time on every resume that reaches past the authorization launch.
     */
    public long lastTimeMs = 0L;
    public BroadcastReceiver networkReceiver;

    /**
     * Runs the delayed refresh posted at the end of onResume2.
     */
    public final Handler uiHandler;

    public final BroadcastReceiver configChangeReceiver;

    /**
     * Runs the resume steps in a fixed order; when the authorization screen is launched, the
     * method returns before the deferred-event, receiver, sync, alert and refresh steps, so those
     * then wait for a later resume.
     */
    public void onResume2() {
        Logger2.debug(appTag, "CodeOfResume");
        // Slot actions are only rebuilt on API 29 and above, with cameraActive set and the UI
        // initialization reported done; otherwise the call policy is not updated on this resume.
        if ((Build.VERSION.SDK_INT >= 29)
                && cameraActive) {
            if (NetworkStatus.getInstance().isUiInitDone()) {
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
                    SharedPreferences prefs = PrefsHelper.getPreferences(PocApplication.appContext,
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
                            if (!BuildFlags.overlayPermissionDenied || AppSettings.landingPageAction.equals(ActionType.ENUM_ACTION_NORMAL)) {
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
                                        AppSettings.landingPageType = LandingPageType.ENUM_LANDINGPAGE_HISTORY;
                                        break;
                                    case 2:
                                        AppSettings.landingPageType = LandingPageType.ENUM_LANDINGPAGE_CONTACT;
                                        break;
                                    case 3:
                                        AppSettings.landingPageType = LandingPageType.ENUM_LANDINGPAGE_GROUP;
                                        break;
                                    case 4:
                                        AppSettings.landingPageType = LandingPageType.ENUM_LANDINGPAGE_FAV_CNT;
                                        break;
                                    case 5:
                                        AppSettings.landingPageType = LandingPageType.ENUM_LANDINGPAGE_FAV_GRP;
                                        break;
                                    case 6:
                                        AppSettings.landingPageType = LandingPageType.ENUM_LANDINGPAGE_MAP;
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

                AgentHub.getInstance2().getCallPolicy().updatePttKeyActions(status, jsonArrayActions);
            }
        }

        // While a private login or ringing is in progress, the screen is kept on and a wake lock
        // taken, unless screen-on is suppressed.
        if (AppSettings.isPrivateUserLogin || AppSettings.isRinging()) {
            if (!ApiManager.getInstance().isScreenOnSuppressed()) {
                Logger2.debug(appTag,
                        "------------PTT_CALL is ACTIVE keepScreenOn-----");
                CallWindowController.getInstance().keepScreenOn();
                AppStateTracker.getInstance().acquireWakeLock();
            }

        }

        // The call service is stopped on every resume, including resumes that later return early
        // for the authorization launch.
        Intent intent1 = new Intent(PocApplication.appContext,
                PttCallService.class);

        PocApplication.appContext.stopService(intent1);
        Logger2.debug(appTag,
                "OIDCViewController.engMenuCounter" + OIDCViewController.engMenuCounter + "Engineering Menu Shown" + AppSettings.isBtScoCalled);
        // The engineering menu opens only when the counter is exactly 10, and the counter is reset
        // so the next ten taps are needed again.
        if (OIDCViewController.engMenuCounter == 10) {
            AgentHub.getInstance2().getCallPolicy().showEngineeringMenu();
            OIDCViewController.engMenuCounter = 0;
        } else if (!AppSettings.setBtScoConnectedState.equals("") && !AppSettings.isBtScoCalled) {
            Logger2.debug(appTag, "onResume() OIDCViewController Lunch");
            // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required for
            // startActivity to be allowed outside an activity.
            Intent intent = new Intent(PocApplication.appContext, OIDCViewController.class);
            intent.putExtra("reqUriString", AppSettings.setBtScoConnectedState);
            intent.putExtra("redirectUri", AppSettings.setBtSocketTimerNotRequired);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("AUTH_MSG_ID", AppSettings.setCallInProgress);
            PocApplication.appContext.startActivity(intent);
            return;
        }

        // Pending events run either right away, or, when waitForNetworkOnResume is set, only with
        // the interface up, a normal landing action and DRX available.
        AppSettings.updateRoamingTraffic = false;
        boolean rfStatus = ApiManager.getInstance().isResumeActionPending();
        if (rfStatus) {
            // A network state of 2 means the interface is up
            if (!BuildFlags.waitForNetworkOnResume ||
                    (BuildFlags.waitForNetworkOnResume &&
                            NetworkStatus.getInstance().getState() == 2 &&
                            AppSettings.landingPageAction == ActionType.ENUM_ACTION_NORMAL && !CallWindowController.getInstance().isDrxUnavailable())) {
                AgentHub.getInstance2().getCallPolicy().processPendingEvents();
            }

            // The pending flag is cleared even when the network condition held the events back, so
            // those events are not retried on the next resume.
            ApiManager.getInstance().setResumeActionPending(false);
        }

        lastTimeMs = System.currentTimeMillis();
        // Cleared on each full resume so later code sees the controller as not yet initialized.
        initialized = false;


        if (deviceHardkeyRecieverRegisterd) {
            Logger2.debug(appTag,
                    "-----------unRegisterPTTHardKeyReceiver() ---mIsDeviceHardkeyReceiverRegisterd--" + deviceHardkeyRecieverRegisterd);
            deviceHardkeyRecieverRegisterd = false;
            ReceiverRegistry.unregister(PocApplication.appContext, hardkeyReceiver);
        }


        // Sync is started only when auto start is not disabled, the interface exists and is
        // initialized, the network state is 2 and isNetworkPowerOn is false; refresh and resume
        // run whenever the interface exists.
        if (BuildFlags.cbLiteEnabled && AppSettings.doImageColorUpgrade().isSyncEnabled()) {
            CbLiteInterface cbLiteInterface = (CbLiteInterface) ServiceLocator.getInstance().getInterface(InterfaceType.ENUM_CBLITE_INTERFACE);


            if (!BuildFlags.cbLiteAutoStartDisabled && cbLiteInterface != null
                    && cbLiteInterface.getState() == CbLiteInterface.State.STATE_INITIALIZED
                    && NetworkStatus.getInstance().getState() == 2
                    && !AppSettings.isNetworkPowerOn) {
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
                    && CounterManager.getInstance().getIpaTonePlayMode() == 1) {
                ApnManager.resetTonePlay();
                AgentHub.getInstance2().cancelAlertRepeat();
                Logger2.debug(appTag, "IPA alert Viewed.");
                ApiManager.getInstance().setSipRegistered(false);
            } else if (ApiManager.getInstance().isMcaReceived()
                    && CounterManager.getInstance().getMcaTonePlayMode() == 1) {
                ApnManager.resetTonePlay();
                AgentHub.getInstance2().cancelAlertRepeat();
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
     * The state sent depends only on isDndEnabled: false gives the background non-call state and
     * true the foreground one; no request is built when the CDE interface is not registered.
     */
    public void updateAppState(boolean status) {
        KN_APP_STATE state = KN_APP_STATE.KN_APP_STATE_INVALID;
        if (!AppVersionInfo.getInstance().isDndEnabled()) {
            state = KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND;
        } else {
            state = KN_APP_STATE.KN_APP_NON_CALL_STATE_FOREGROUND;
        }
        CdeInterface cdeInf = (CdeInterface) ServiceLocator.getInstance().getInterface(InterfaceType.ENUM_CDE_INTERFACE);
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
            pendingIntent = PendingIntent.getBroadcast(PocApplication.appContext, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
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
                if (((device.getVendorId() == DeviceCodes.modelCode) &&
                        (device.getProductId() == DeviceCodes.modelProductId)) ||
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
                    AudioController.getInstance(PocApplication.appContext).enableUsbHeadset(true);
                }
            }

        } catch (Exception ex) {
            Logger2.info(CallWindowController.appTag, "USB Receiver: registerUsbEventReceiver " + ex.getMessage());
        }
    }

    /**
     * Stores whether the device was interactive into AppSettings.isEventTriggeredFromEei; when no
     * PowerManager is available the old value is kept.
     */
    public final void updateInteractiveState() {

        PowerManager pm = (PowerManager) PocApplication.appContext.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // PowerManager.isInteractive exists from API 20, so older releases fall back to
            // isScreenOn.
            if (Build.VERSION.SDK_INT > 19) {
                AppSettings.isEventTriggeredFromEei = pm.isInteractive();
            } else {
                AppSettings.isEventTriggeredFromEei = pm.isScreenOn();
            }
        }
        Logger2.debug(appTag, "--------- APP_PAUSED_IN_INTERACTIVE_STATE " + AppSettings.isEventTriggeredFromEei);
    }

    /**
     * Background task that first draws the clear surface, unless skipSurfaceClear is set, and then
     * gives the preview surface back to the video session while video is still flowing.
     */
    public class ClearSurfaceTask extends AsyncTask {
        @Override
        public Object doInBackground(Object... objects) {
            try {
                if (!BuildFlags.skipSurfaceClear) {
                    applySurface(CallWindowController.this, getClearSurface(CallWindowController.this).getHolder().getSurface());
                }
                // The preview surface is reattached only when video is active, transmission has
                // not ended or had its floor revoked, and traffic is allowed.
                if (ApiManager.getInstance().isVideoActive()
                        && ApiManager.getInstance().getVideoTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED
                        && ApiManager.getInstance().getVideoTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_FLOOR_REVOKE) {
                    if (AppSettings.isTrafficAllowed) {
                        VideoCallSession.getInstance().setVideoWindow(getPreviewSurface(CallWindowController.this));
                    }
                }
            } catch (Exception e) {
                Logger2.debug("com.fenmezo.AppInitMgr","Exception in ClearSurfaceThread " + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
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
        if (ApnManager.getOrCreateInstance().getActivity() != null) {
            if (hide) {
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiManager apiManager =
                                ApiManager.getInstance();
                        KN_VIDEO_TRANSMISSION_STATUS transmissionStatus =
                                apiManager.getVideoTransmissionStatus();
                        // The clear task runs when no video is active, or when reception or
                        // transmission has ended or the floor was revoked, so live video is not
                        // cleared.
                        if (!apiManager.isVideoActive() || (apiManager.isVideoActive() && (transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_ENDED ||
                                transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED ||
                                transmissionStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_FLOOR_REVOKE))) {
                            ClearSurfaceTask clearSurfaceTask = new ClearSurfaceTask();
                            clearSurfaceTask.execute();
                        }
                        Logger2.debug(appTag, "Before updating the view");


                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        ApnManager.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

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
                    if (ApnManager.getOrCreateInstance().getActivity() != null) {

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        ApnManager.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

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

}

/*
 * Handles housekeeping for the call screen. It fits a video SurfaceView to the screen, closes the
 * camera and gallery screens, schedules a self-restart through AlarmManager, imports picked images
 * and sends floor-acquire requests. DRX control goes through a class loaded by reflection into
 * serviceClass, and falls back to a device-specific helper when that class is absent; setDrxMode2
 * calls getDefaultDrxValue2 when it is given no usable cycle. Most work goes through shared
 * singletons: ApnManager for the current activity, AgentHub for handlers, VideoCallSession for
 * stream size and AppSettings for flags. UI changes are posted through ThreadUtil.runOnUiThread,
 * and the static DRX fields keep the last cycle set, shared by every instance.
 */
package obfuscated;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.fenmezo.PocApplication;
import com.fenmezo.kap.accessory.BtDeviceConnectionStateReceiver;
import com.fenmezo.platform.MotoLexPTTDevices;
import com.pelvatix.pushtotalkplus.receivers.AppRestartAlarmReceivcer;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.RingerModeReceiver;
import com.pelvatix.pushtotalkplus.receivers.SelectedIndexIntentReceiver;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds public mutable flags that other classes read and write directly; most getters below just
 * expose one of them.
 */
public class CallWindowController {
    /**
     * Wall-clock milliseconds of the last successful DRX change on isE6810OrE6910Device devices,
     * or 0 after a failed one; only setDrxMode2 writes it here.
     */
    public static long drxSetTime = 0;
    public static Class<?> flipStateClass;
    /**
     * Cycle and duration from the last successful changeDRX call, after setDrxMode2 has replaced
     * non-positive inputs; both reset to 0 on failure.
     */
    public static int currentDrxDuration = 0;
    public static int currentDrxCycle = 0;

    /**
     * Static context passed to the DRX class's Context constructor when its no-argument
     * constructor cannot be used; if it is null, that constructor receives null.
     */
    public static Context appContext;

    // Handlers and state
    public boolean connected;
    public String statusText;
    public EmergencyAlertBCReceiver emergencyAlertReceiver = null;
    public RingerModeReceiver ringerModeReceiver = null;

    // Device support flags
    public int androidSdkVersion;
    /**
     * Together with the isInstaDrxEnabled setting, this gates every DRX call; when it is false,
     * setDrxMode2 returns false and getDefaultDrxValue2 returns 0 without touching serviceClass.
     */
    public boolean instaDrxSupported = false;
    public boolean drxSupported = false;
    /**
     * Returned by getImsClass, which only logs when this is null.
     */
    public Class<?> imsClass = null;

    // Camera/gallery members
    public boolean cameraBusy;
    public Uri imageUri;

    // Handlers
    public final Handler uiHandler;

    // State flags
    public boolean callActive = false;
    public boolean canOverlayRequested;
    public boolean dataConnectionReady;
    public boolean drxPending;

    public SelectedIndexIntentReceiver selectedIndexReceiver;

    // Accessory / bluetooth
    public BtDeviceConnectionStateReceiver btConnectionReceiver = null;

    // Video / media paths
    public String pendingVideoPath;
    public String pendingImagePath;

    // Layout
    public int surfaceHeight = 1;
    /**
     * Top offset in dp; fitSurfaceToScreen multiplies it by display density when it centers the
     * landscape container vertically.
     */
    public int surfaceY = 0;

    public boolean pendingFlag = false;

    // DRX library class, loaded by reflection
    public Class<?> serviceClass = null;

    // State
    public boolean appRunning;
    public boolean active = false;
    public boolean initialized;
    public boolean screenLocked;
    public int engMenuTapCount;
    public boolean cameraActive;

    public final BroadcastReceiver appStopReceiver;

    public final BroadcastReceiver alertReceiver;

    /**
     * Finishes a child activity that the current activity launched with startActivityForResult
     * using this request code; does nothing when ApnManager holds no activity.
     */
    public void finishActivity2(int code) {
        if (ApnManager.getOrCreateInstance().getActivity() != null) {
            ApnManager.getOrCreateInstance().getActivity().finishActivity(code);
        }
    }

    public boolean isStarted() {
        return cameraBusy;
    }

    /**
     * Sizes surfaceView and surfaceContainer to the current video stream on the UI thread; svWidth
     * and svHeight are box sizes in dp. Does nothing when ApnManager has no activity, because
     * every branch reads the window manager from it.
     */
    public void fitSurfaceToScreen(final SurfaceView surfaceView, final int svWidth, final int svHeight, final FrameLayout surfaceContainer) {
        if (ApnManager.getOrCreateInstance().getActivity() != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int orientation = PocApplication.application.getResources().getConfiguration().orientation;

                    // In landscape with no active call, the whole stream is fitted inside the box;
                    // in every other case the stream fills the box and the surface may overflow
                    // it.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE && !callActive) {
                        ViewGroup.LayoutParams lp = surfaceContainer.getLayoutParams();
                        DisplayMetrics dm = new DisplayMetrics();
                        ApnManager.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                        // Converts the box from dp to pixels; the 1.0f multiply leaves the values
                        // unchanged. Example: 320x240 dp at density 2 gives 640x480 px.
                        int svWidth1 = (int) (svWidth * 1.0f);
                        int svHeight1 = (int) (svHeight * 1.0f);
                        svWidth1 = (int) (svWidth1 * dm.density);
                        svHeight1 = (int) (svHeight1 * dm.density);
                        int displayWidth = ApnManager.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getWidth();
                        int displayHeight = ApnManager.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getHeight();

                        // Ratios of box to stream on each axis; the smaller one is used below so
                        // the whole frame fits.
                        float widthBoxScaleFactor = svWidth1 / (float) VideoCallSession.getInstance().getStreamWidth();
                        float heightBoxScaleFactor = svHeight1 / (float) VideoCallSession.getInstance().getStreamHeight();

                        FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                        float scalingFactor;

                        // Display taller than wide gives a plain fit. Example: box 640x480 px and
                        // stream 640x360 give factors 1.0 and 1.33, so 1.0 is used and the surface
                        // is 640x360.
                        if (displayHeight > displayWidth) {
                            scalingFactor = (widthBoxScaleFactor < heightBoxScaleFactor) ? widthBoxScaleFactor : heightBoxScaleFactor;
                            surfaceParams.width = (int) (scalingFactor * VideoCallSession.getInstance().getStreamWidth());
                            surfaceParams.height = (int) (scalingFactor * VideoCallSession.getInstance().getStreamHeight());
                        } else if (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                            // While this side is transmitting, the stream's width and height are
                            // swapped before fitting. Example: box 640x480 and stream 640x360,
                            // treated as 360x640, give factors 1.78 and 0.75, so 0.75 is used and
                            // the surface is 270x480.
                            widthBoxScaleFactor = svWidth1 / (float) VideoCallSession.getInstance().getStreamHeight();
                            heightBoxScaleFactor = svHeight1 / (float) VideoCallSession.getInstance().getStreamWidth();

                            scalingFactor = (widthBoxScaleFactor < heightBoxScaleFactor) ? widthBoxScaleFactor : heightBoxScaleFactor;
                            surfaceParams.width = (int) (scalingFactor * VideoCallSession.getInstance().getStreamHeight());
                            surfaceParams.height = (int) (scalingFactor * VideoCallSession.getInstance().getStreamWidth());

                        } else {
                            // A wide display with no transmission uses the same fit as the
                            // tall-display case.
                            scalingFactor = (widthBoxScaleFactor < heightBoxScaleFactor) ? widthBoxScaleFactor : heightBoxScaleFactor;
                            surfaceParams.width = (int) (scalingFactor * VideoCallSession.getInstance().getStreamWidth());
                            surfaceParams.height = (int) (scalingFactor * VideoCallSession.getInstance().getStreamHeight());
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
                        VideoCallSession.getInstance().getStreamWidth();
                        VideoCallSession.getInstance().getStreamHeight();

                        DisplayMetrics dm = new DisplayMetrics();
                        ApnManager.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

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

                        ApnManager.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                        // Fill mode: the larger of the two box-to-stream ratios is used, so the
                        // surface covers the box on both axes and overflows on one. The ratios are
                        // taken in dp and density is applied afterwards.
                        final float scaleA = svHeight / (float) VideoCallSession.getInstance().getStreamHeight();
                        final float scaleB = svWidth / (float) VideoCallSession.getInstance().getStreamWidth();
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

                            lp.width = (int) (scaleB * VideoCallSession.getInstance().getStreamWidth() * dm.density);
                            lp.height = (int) (scaleB * VideoCallSession.getInstance().getStreamHeight() * dm.density);
                            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                            surfaceView.invalidate();

                        } else {

                            ViewGroup.LayoutParams lp1 = surfaceContainer.getLayoutParams();
                            lp1.width = (int) (svWidth * dm.density);
                            lp1.height = (int) (svHeight * dm.density);
                            surfaceContainer.setLayoutParams(lp1);
                            surfaceContainer.invalidate();

                            lp.width = (int) (scaleA * VideoCallSession.getInstance().getStreamWidth() * dm.density);
                            lp.height = (int) (scaleA * VideoCallSession.getInstance().getStreamHeight() * dm.density);
                            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                            surfaceView.invalidate();

                        }
                    }
                }

            });

        }
    }

    /**
     * Clears AppSettings.updateRoamingTraffic if it was set, then closes the child activities
     * started for result with request codes 1, 2 and 5. Any exception is logged, so a failing
     * close skips the remaining ones without reaching the caller.
     */
    public void finishCameraAndGalleryScreens() {
        try {
            Logger2.log("com.fenmezo.AppInitMgr", "Entering finishCameraAndGalleryScreens: PTX_INTENT_TRIGGERED" + AppSettings.updateRoamingTraffic);
            if (AppSettings.updateRoamingTraffic) {
                AppSettings.updateRoamingTraffic = false;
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
        NotificationCanceller.clearCallAlertNotification(PocApplication.application);
        NotificationCanceller.clearAllNotifications(PocApplication.application);
        // The PTX notification is cleared only when BuildFlags.restartClearsNotifications is set;
        // the other notifications are always cleared.
        if (BuildFlags.restartClearsNotifications) {
            NotificationCanceller.clearPtxNotification(PocApplication.application);
        }
        NotificationCanceller.showSelfPresenceNotification(PocApplication.application, PresenceState.ENUM_PRESENCE_OFFLINE, false);
        Sleeper.cancelTimer();
        AgentHub.getInstance2().clearCdeSession();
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
     * Runs only when DeviceInfo.isDeviceWithSpecialAudio holds and flipStateClass is set. It also
     * sets AppSettings.setRequestLocationFlag, which acquireFloor3 checks before adding a selected
     * index.
     */
    public final void updateFlipState() {
        if (DeviceInfo.isDeviceWithSpecialAudio()) {
            if (flipStateClass != null) {
                AppSettings.setRequestLocationFlag = true;
                int flipState = PocApplication.application.getResources().getConfiguration().hardKeyboardHidden;
                Logger2.log("com.fenmezo.AppInitMgr", "Current state of the flip state.." + flipState);
                // Keyboard shown maps to true and hidden to false. HARDKEYBOARDHIDDEN_UNDEFINED
                // matches neither case and keeps the previous value, which is still pushed to the
                // call policy below.
                switch (flipState) {
                    case Configuration.HARDKEYBOARDHIDDEN_NO:
                        //open the keypad for user input....
                        AppSettings.setAsymmetricKeyStatus = true;
                        break;
                    case Configuration.HARDKEYBOARDHIDDEN_YES:
                        //close the keypad....
                        AppSettings.setAsymmetricKeyStatus = false;
                        break;
                }
                // Sent as the string true or false.
                AgentHub.getInstance2().getCallPolicy().setFlipStateText(AppSettings.setAsymmetricKeyStatus + "");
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
                if (ApnManager.getOrCreateInstance().getActivity() != null) {
                    image = ImageUtils.createCurveImage(image, ApnManager.getOrCreateInstance().getActivity());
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
        return cameraActive;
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

        // Both the device flag and the AppSettings switch must be on; otherwise nothing is called
        // and false is returned.
        if (isInstaDrxSupported() && AppSettings.doImageColorUpgrade().isInstaDrxEnabled()) {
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
        if (isInstaDrxSupported() && AppSettings.doImageColorUpgrade().isInstaDrxEnabled()) {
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
                ThreadUtil.runOnUiThread(new Runnable() {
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
            Uri uri = (bmp != null) ? ImageUtils.saveToInternalStorage2(bmp, name) : null;
            if (uri == null) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PocApplication.application, "Save image failed", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            AgentHub.getInstance2().getUserDataHandler().addImage(name);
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
     * Installs listener and bridge objects into AgentHub. Each call creates fresh instances, so
     * calling it again hands AgentHub a new set.
     */
    public void registerCallbacks() {
        AgentHub.getInstance2().setUiListener(new UiListener());
        AgentHub.getInstance2().setAlertPolicy(new AlertPolicy());
        AgentHub.getInstance2().setUadListener(new JsCallbackBridge2());
        AgentHub.getInstance2().setRegistry(new JsCallbackBridge());
        AgentHub.getInstance2().setGroupHandler(new GroupHandler());
        AgentHub.getInstance2().setCallSupplier(new CallSupplier());

        AgentHub.getInstance2().setPolicyListener(new WebViewCallbacks());
        AgentHub.getInstance2().setOperationListener(new OperationListener());
        AgentHub.getInstance2().setServiceU(new ContactMgrJsCallback());
        AgentHub.getInstance2().setCallbackListener(new JsSettingsBridge());
        AgentHub.getInstance2().setPresenceHelper(new PresenceHelper());
        AgentHub.getInstance2().setObserver(new VideoCallStatusNotifier());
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
        this.initialized = flag;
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
                // For actionType 1, ignoreMakeCall also needs AppSettings.isTrafficAllowed; other
                // types need only canMakeCallToCde. When the condition fails the key is left out,
                // not set to false.
                if (actionType == 1) {
                    if (AppSettings.isTrafficAllowed && AppSettings.canMakeCallToCde()) {
                        jsonObject.put("ignoreMakeCall", true);
                    }
                } else {
                    if (AppSettings.canMakeCallToCde()) {
                        jsonObject.put("ignoreMakeCall", true);
                    }
                }

                // The selected display index is added only when BuildFlags.selectedIndexEnabled
                // and the flag set by updateFlipState are both true.
                if (BuildFlags.selectedIndexEnabled && AppSettings.setRequestLocationFlag) {
                    int selectedIndex = DisplayNotifier.getInstance().queryDisplaySelectedIndex();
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
            AgentHub.getInstance2().getUserServiceHandler().sendRequest(jsonArray);
            // The local acquire notice uses the same split as ignoreMakeCall but checks
            // callInProgressStub. Example: actionType 1 with isTrafficAllowed false sends the
            // request but never notifies, whatever callInProgressStub returns.
            if (actionType == 1) {
                if (AppSettings.isTrafficAllowed && AppSettings.callInProgressStub()) {
                    FloorHelper.notifyFloorAcquired(null);
                }
            } else {
                if (AppSettings.callInProgressStub()) {
                    FloorHelper.notifyFloorAcquired(null);
                }
            }
        } catch (Exception e) {
            // Any other exception is logged and the method returns without rethrowing.
            Logger2.logException("com.fenmezo.AppInitMgr", e);
        }
    }
}

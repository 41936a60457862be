/*
 * Runs the app's launch, call-alert and video-window handling from one object reached through
 * getInstance. At launch it starts and binds the PTT service. It then either waits for a
 * network-up broadcast or hands off to UIController.callAppInit. Alert handling removes entries
 * from AlertQueue one at a time: it shows the next alert when any remain, and otherwise clears
 * notifications, window flags and foreground state. Video display picks a view and its hidden
 * layout by window mode and sizes them from geometry read from PocMisc, while permission requests
 * reuse their request codes to pick the follow-up action once the permission is granted.
 */
package obfuscated;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import com.fenmezo.PTTApplicationService;
import com.fenmezo.PocApplication;
import com.fenmezo.mcvideo.AutoFitTextureView;
import com.pelvatix.pushtotalkplus.StartupActivity;
import com.pelvatix.pushtotalkplus.receivers.UserSwitchReceiver;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public class CallWindowController {
    /**
     * Static context read by getFilesDirPath; it must be assigned before that method runs, since
     * it is dereferenced there without a null check.
     */
    public static Context appContext;
    /**
     * Written only through setInForeground in the code here.
     */
    public boolean active = false;
    /**
     * Holds the string form of the last URI built by getTempAvatarUri and is what
     * getAvatarUriString returns.
     */
    public String statusText;
    /**
     * Passed to bindService in startAndBindPttService, so it receives the PTT service's connect
     * and disconnect callbacks.
     */
    public final ServiceConnection serviceConnection;
    /**
     * Written only through setOrientationFixed.
     */
    public boolean appForeground;
    public boolean initialized;
    /**
     * Video window used for every mode except preview in both show methods, always paired with
     * hiddenLayoutA.
     */
    public SurfaceView localSurface = null;
    /**
     * Preview window for showSurfaceView, paired with hiddenLayoutB.
     */
    public SurfaceView clearSurface = null;
    public FrameLayout hiddenLayoutA;
    public FrameLayout hiddenLayoutB;
    public FrameLayout parentLayout;
    public String lastSnapshotTime;
    /**
     * Preview window for showSurfaceTextureView; when texture touch is enabled its touch listener
     * is set again on each preview show.
     */
    public AutoFitTextureView textureView = null;
    public String pendingMessage = null;
    public TextView statusTextView = null;

    /**
     * Keeps the timer made by startPauseResumeTimer so that the timer's own onTick can cancel it.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * Set by every ACTION_DOWN in handleNonTouchKeyEvent and cleared after a release is forwarded,
     * so a release is forwarded only after a press was seen.
     */
    public boolean isActive = false;
    /**
     * Written by setAlertDialogShown: true while an alert dialog is showing, false once the last
     * queued alert is dismissed.
     */
    public boolean drxPending;
    public Object handle = null;
    public UsbManager usbManager;
    /**
     * Class whose no-arg constructor and changeDRX(int) method changeDrxMode uses by reflection;
     * while null, changeDrxMode returns false.
     */
    public Class<?> secondaryClass = null;
    public Uri avatarUri;
    public Uri imageUri;
    /**
     * Set by openCameraApp on API 26 and above to the MediaStore row the camera writes into.
     */
    public Uri mediaStoreUri;
    public int callState;
    public int retryCount = 0;
    public Set<Integer> activeIds;
    /**
     * Key codes whose release is forwarded to the session store; while null, no release is
     * forwarded.
     */
    public List<Integer> idList = null;

    // Video window position and size, refreshed before each show.
    public int surfaceWidth = 1;
    /**
     * Like surfaceWidth it starts at 1 rather than 0, so a size read before the first show is
     * never zero.
     */
    public int surfaceHeight = 1;
    /**
     * Left edge of the video window, read from PocMisc.getPtxAudioIdle on each show.
     */
    public int surfaceX = 0;
    /**
     * Top edge, read from PocMisc.getPtxMode on each show.
     */
    public int surfaceY = 0;

    // fields related to engineering options (menu)
    public int engMenuTapCount;

    public final BroadcastReceiver alertReceiver;
    /**
     * Registered in initOnLaunch for the first-time network-up action when the app starts with no
     * network.
     */
    public final BroadcastReceiver bootReceiver;

    /**
     * Starts the PTT service, then binds to it; a started service keeps running after its binding
     * is released. On Android O and later with the foreground-service setting on,
     * startForegroundService is used, which requires the service to call startForeground soon
     * after starting. Returns bindService's result, true when the bind request was accepted;
     * BIND_AUTO_CREATE creates the service if it is not yet running.
     */
    public final boolean startAndBindPttService() {
        PocLog.debug("com.fenmezo.AppInitMgr", "------- starting service ----");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppSettings.getInstance().isForegroundServiceEnabled()) {
            Intent j = new Intent(PocApplication.instance, PTTApplicationService.class);
            PocApplication.instance.startForegroundService(j);
        } else {
            PocApplication.instance.startService(new Intent(PocApplication.instance, PTTApplicationService.class));
        }
        PocLog.debug("com.fenmezo.AppInitMgr", "------- Binding service ----");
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
                ((IdmTokenManager.KeyguardLockHolder) null).getLock().setEnabled(true);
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
                    PocLog.debug("com.fenmezo.AppInitMgr", "-------  setWebContentsDebEnabled------" + enabled);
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
                    UIController.getInstance2().bringAppToForeground(1);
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
     * listens for the first-time network-up action, marks NetworkEventManager as waiting, sets UI
     * state 3 and tracks event 18. With the network up it clears the waiting flag and calls
     * UIController.callAppInit directly.
     */
    public final void initOnLaunch() {

        if (!NetworkEventManager.getInstance().isNetworkUp()) {
            // Registration is skipped when bootReceiver is null, but the waiting flag and UI state
            // below are still set.
            if (bootReceiver != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                BroadcastHelper.registerReceiver(PocApplication.instance, bootReceiver, intentFilter);
            }
            NetworkEventManager.getInstance().setWaitingForNetwork(true);
            PocLog.debug("com.fenmezo.AppInitMgr", "---------- Network is Down, so listen to Broadcast for Network Up --------");
            UiEventStateMachine.getInstance().setState(3);
            EventTracker.getInstance().track(18);
            PocLog.debug("com.fenmezo.AppInitMgr", "---------- App Launch: Network is Down --------");
            PocLog.event(PocLog.LAYER_APP, PocLog.MODULE_APP_INIT, PocLog.TYPE_CALLBACK, "CALLED onAppNotInitializedCB");

            // AppSettings.setFlagL picks the network-down UI: without it event 1053 is dispatched,
            // with it loadFakeUi runs.
            if(!AppSettings.setFlagL) {
                UIController.getInstance2().getEventDispatcher().dispatch(1053);
            } else {
                PocLog.debug("com.fenmezo.AppInitMgr", "-------Network down Loading fake UI--------");
                UIController.getInstance2().loadFakeUi();
            }
        } else {
            PocLog.debug("com.fenmezo.AppInitMgr", "-------callAppinit called in MainActivity---------------");
            NetworkEventManager.getInstance().setWaitingForNetwork(false);
            UIController.getInstance2().callAppInit();
        }
    }

    /**
     * Returns the base directory for app files. If ResourceLookup integer 3 is 0, the internal
     * files directory plus a trailing slash is used; otherwise string resource 4 is used as given.
     * Only the string branch can yield null, which falls back to the fixed "/sdcard/ptt/" path.
     */
    public String getFilesDirPath() {
        String path = null;
        if (ResourceLookup.getInstance().getInt(3, appContext) == 0) {
            path = appContext.getFilesDir().getAbsolutePath() + "/";
        } else {
            path = ResourceLookup.getInstance().getString(4, appContext);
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
                            PocLog.debug("com.fenmezo.AppInitMgr", "---------System Orientation is ORIENTATION_LANDSCAPE ");
                        } else if (PocApplication.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ApiAgent.getOrCreateInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                            PocLog.debug("com.fenmezo.AppInitMgr", "---------System Orientation is ORIENTATION_PORTRAIT ");
                        }
                    }
                }
            });
        } catch (Exception e) {
            PocLog.debug("com.fenmezo.AppInitMgr", "Error in moveSystemOrientation() : " + e);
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
                            PocLog.debug("com.fenmezo.AppInitMgr", "---------System Orientation is SCREEN_ORIENTATION_PORTRAIT ");
                        }
                    }
                }
            });
        } catch (Exception e) {
            PocLog.debug("com.fenmezo.AppInitMgr", "Error in moveSystemOrientation() : " + e);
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
     * finds AppSettings' pause-resume-pending flag set cancels the timer, which stops onFinish
     * from running, and clears the flag. If the 30 ms pass without that, onFinish calls onAppPause
     * unless AppSettings says to skip the pause or the flag is set. Example: the flag set 10 ms in
     * cancels the pause; set after 30 ms, it does not.
     */
    public void startPauseResumeTimer() {
        countDownTimer = new CountDownTimer(30, 1) {
            public void onTick(long millisUntilFinished) {
                PocLog.debug("com.fenmezo.AppInitMgr", "-----------callOnPauseResumeWithDelay onTick called-------");

                if (AppSettings.getInstance().isPauseResumePending()) {
                    // Cancelling from inside onTick prevents onFinish, so this timer never reaches
                    // onAppPause.
                    countDownTimer.cancel();
                    AppSettings.getInstance().setPauseResumePending(false);
                }
            }

            public void onFinish() {
                PocLog.debug("com.fenmezo.AppInitMgr", "-----------callOnPauseResumeWithDelay onFinish called-------");

                if (AppSettings.getInstance().shouldSkipPause()) {
                    PocLog.debug("com.fenmezo.AppInitMgr", "-----------callOnPauseWithDelay don't call onpause in this case-------");
                } else {
                    if (!AppSettings.getInstance().isPauseResumePending()) {
                        AppSettings.getInstance().setPauseResumePending(false);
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
        PocLog.debug("com.fenmezo.AppInitMgr", "nonTouchDeviceEventsHandling()--" + event.getAction() + "---Count--" + event.getRepeatCount());
        if (event != null) {
            final int keyCode = event.getKeyCode();
            int action = event.getAction();
            int repeatCount = event.getRepeatCount();
            if (action == KeyEvent.ACTION_DOWN) {
                PocLog.debug("com.fenmezo.AppInitMgr", "nonTouchDeviceEventsHandling( KeyEvent.ACTION_DOWN)--");
                isActive = true;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    UIController.getInstance2().getSessionStore().onKeyPressed(keyCode);
                } else if (Build.MODEL.contains("DH-B210B-SA")) {
                    if (keyCode == 223) {
                        UIController.getInstance2().getSessionStore().onKeyPressed(keyCode);
                    }
                }
            } else if (action == KeyEvent.ACTION_UP) {
                // Forwarding also clears isActive, so a second release without a new press is
                // ignored.
                if (repeatCount == 0 && getInstance().getKeyCodeList() != null
                        && getInstance().getKeyCodeList().contains(keyCode) && isActive) {
                    UIController.getInstance2().getSessionStore().onKeyReleased(keyCode);
                    isActive = false;
                } else if (keyCode == KeyEvent.KEYCODE_1 && DeviceSpecificConfiguration.getDeviceModel().contains("XP5700")) {
                    engMenuTapCount += 1;
                    PocLog.debug("com.fenmezo.AppInitMgr", "KeyEvent.KEYCODE_1 with engMenuCount--" + engMenuTapCount);
                    // Every fifth release of key 1 passes the fixed code to the call policy and
                    // resets the counter: releases one to four only log, and the fifth calls
                    // handleCode and sets the count to 0. Other keys never reset the counter.
                    if (engMenuTapCount == 5) {
                        UIController.getInstance2().getCallPolicy().handleCode("563788");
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
        PocLog.debug("com.fenmezo.AppInitMgr", "showPoCAlertDialog start mIsPocAlertShown : " + getInstance().isWindowSharePending());
        getInstance().setAlertDialogShown(true);
        PocLog.debug("com.fenmezo.AppInitMgr", "showPoCAlertDialog End mIsPocAlertShown : " + getInstance().isWindowSharePending());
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
        PocLog.debug("com.fenmezo.AppInitMgr", "-----------onAlertDialogRemoved isActivityCameFromBackground----------" + ActivityTracker.getInstance().isFromBackground("onAlertDialogRemoved") + "--isCall --" + isCallAccepted);
        ApiAgent.resetTonePlay();
        AudioManager audioManager = (AudioManager) PocApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);

        if (!isFromQueue) {
            AlertQueue.getInstance().pollLatest();
        }

        PocLog.debug("com.fenmezo.AppInitMgr", "------------- onAlertDialogRemoved mIsPocAlertShown : " + getInstance().isWindowSharePending());

        PocLog.debug("com.fenmezo.AppInitMgr", "------------- PoCAlertQueue.getSingletonObject().size() : " + AlertQueue.getInstance().getQueueSize());
        // With alerts still queued, the next one is shown without touching window flags,
        // background state or the dialog-shown flag.
        if (AlertQueue.getInstance().getQueueSize() > 0) {
            AlertQueue.getInstance().showLatestAlert();
            UIController.getInstance2().cancelAlertRepeat();
            PocLog.debug("com.fenmezo.AppInitMgr", "------------- onAlertDialogRemoved Size : " + AlertQueue.getInstance().getQueueSize() + " --- mIsPocAlertShown --- " + getInstance().isWindowSharePending());
            getInstance().resetState();
        } else {
            AppNotifications.clearCallAlertNotification(PocApplication.instance);
            UIController.getInstance2().cancelAlertRepeat();
            if (FeatureFlags.hasSubLcd) {
                if (AppSettings.setRequestLocationFlag) {
                    SecondaryDisplayManager.getInstance().cancelSubLcdNotification(2);
                }
            }
            // Precedence groups this as (private login and no ambient call) or video call active.
            // In either case the method returns before clearing flags, moving to the background or
            // resetting the dialog-shown flag, so drxPending stays as it was.
            if (AppSettings.isPrivateUserLogin && !PocMisc.getInstance().isAmbientCallActive2() || PocMisc.getInstance().isVideoCallActive()) {
                PocLog.debug("com.fenmezo.AppInitMgr", "-----------Return considering emrg alerts dismissed during call----------");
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
                PocLog.debug("com.fenmezo.AppInitMgr", "-----------Pushed app to background----------");
            } else if (ActivityTracker.getInstance().isForegroundBelowLockScreen() && AppSettings.isTrafficAllowed && !isCallAccepted) {
                getInstance().moveToBackground();
                PocLog.debug("com.fenmezo.AppInitMgr", "-----------Pushed app to background Case : App FG and below lock screen----------");
            }
            getInstance().setAlertDialogShown(false);
        }
    }

    /**
     * Shows the native video surface for a call and returns at once when the UI has asked to hide
     * the video view. Preview mode uses clearSurface with hiddenLayoutB, and any other mode uses
     * localSurface with hiddenLayoutA. Position and size are read fresh from PocMisc into the
     * surface fields, then passed to displaySurfaceView and fitSurfaceToScreen in that order.
     */
    public void showSurfaceView(VideoWindowMode aWinMode) {
        PocLog.debug("com.fenmezo.AppInitMgr", "showSurfaceView. Show surfaceview on TX/RX start");

        //Check if recieved a request from UI to hide the surfaceview
        boolean isVideoViewBlocked = PocMisc.getInstance().isVideoViewHidden();

        if (isVideoViewBlocked) {
            PocLog.debug("com.fenmezo.AppInitMgr", "showSurfaceView. UI has requested to hide the surfaceview. So not showing");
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

        // The four PocMisc getters supply x, y, width and height in that order; keeping them in
        // fields leaves the last shown geometry available to other code.
        surfaceX = PocMisc.getInstance().getPtxAudioIdle();
        surfaceY = PocMisc.getInstance().getPtxMode();
        surfaceWidth = PocMisc.getInstance().getAacSampleRate();
        surfaceHeight = PocMisc.getInstance().getAacChannelCount();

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
        PocLog.debug("com.fenmezo.AppInitMgr", "Entering changeDRX() Mode is : " + mode);
        if (ApiAgent.getOrCreateInstance().hasCapability(3) && NetworkEventManager.getInstance().isDrxEnabled()) {
            if (isInstaDrxSupported() && AppSettings.getInstance().isInstaDrxEnabled()) {
                PocLog.debug("com.fenmezo.AppInitMgr", "--------- Not required to changeDRX using this api as InstaDRX library exist");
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
                        PocLog.event(PocLog.LAYER_APP, PocLog.MODULE_APP_INIT, PocLog.TYPE_CALL, "Called ChangeDRX(mode) " + mode);
                        // The int mode is boxed for invoke, and the returned object is later cast
                        // to Boolean, so changeDRX has to return a boolean.
                        bResult = mChangeDrx.invoke(obj, mode);
                        PocLog.event(PocLog.LAYER_APP, PocLog.MODULE_APP_INIT, PocLog.TYPE_RETURN, "Returned ChangeDRX() with Result = " + bResult);
                    } else {
                        PocLog.debug("com.fenmezo.AppInitMgr", "couldn't able to find changeDRX() method");
                    }
                } else {
                    PocLog.debug("com.fenmezo.AppInitMgr", "couldn't able to find DRX class");
                }

            } catch (NoSuchMethodException ab) {
                PocLog.debug("com.fenmezo.AppInitMgr", "NoSuchMethodException = " + ab.toString());
            } catch (IllegalAccessException ib) {
                PocLog.debug("com.fenmezo.AppInitMgr", "IllegalAccessException() = " + ib.toString());
            } catch (InstantiationException ih) {
                PocLog.debug("com.fenmezo.AppInitMgr", "InstantiationException() = " + ih.toString());
            } catch (InvocationTargetException it) {
                PocLog.debug("com.fenmezo.AppInitMgr", "InvocationTargetException() = " + it.getTargetException().getMessage());
            }
            PocLog.debug("com.fenmezo.AppInitMgr", "Exiting changeDRX() method");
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
            PocLog.debug("com.fenmezo.AppInitMgr", "-------------getTempAvatarImg() >> IOException----------");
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
        PocLog.debug("com.fenmezo.AppInitMgr", "-----------onPTXAlterClicked isActivityCameFromBackground----------" + ActivityTracker.getInstance().isFromBackground("onAlertDialogRemoved") + "--isTone --" + aIsCallAccepted + "----isLock:" + isDialogDisplayed);
        if (aIsCallAccepted) {
            ApiAgent.resetTonePlay();
            AlertQueue.getInstance().pollLatest();
            PocLog.debug("com.fenmezo.AppInitMgr", "------------- onAlertDialogRemoved mIsPocAlertShown : " + getInstance().isWindowSharePending());
            if (AlertQueue.getInstance().getQueueSize() > 0) {
                AlertQueue.getInstance().showLatestAlert();
                PocLog.debug("com.fenmezo.AppInitMgr", "------------- onAlertDialogRemoved Size : " + AlertQueue.getInstance().getQueueSize() + " --- mIsPocAlertShown --- " + getInstance().isWindowSharePending());
                getInstance().resetState();
            } else {
                AppNotifications.clearCallAlertNotification(PocApplication.instance);
                UIController.getInstance2().cancelAlertRepeat();
                if (FeatureFlags.hasSubLcd) {
                    if (AppSettings.setRequestLocationFlag) {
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
                PocLog.debug("com.fenmezo.AppInitMgr", "------Last IPA/MCA on end call we are moving to background -----");
            } else if (ActivityTracker.getInstance().isFromBackground("Plugin") && !ActivityTracker.getInstance().isInCallFlow()) {
                getInstance().moveToBackground();
                PocLog.debug("com.fenmezo.AppInitMgr", "----------- App move to background as its come from background-------");
            }

            // Window flags are cleared only when no call is active and either no call flow is
            // running or the queue is empty; screen-on is cleared whenever no call is active.
            if (!PocMisc.getInstance().isInCall() && (!ActivityTracker.getInstance().isInCallFlow() || AlertQueue.getInstance().getQueueSize() == 0)) {
                PocLog.event(PocLog.LAYER_CALL, PocLog.MODULE_CALL, PocLog.TYPE_CALLBACK, "CALLED RECEIVER_CALL_DISCONNECTED_CB");
                PocLog.debug("com.fenmezo.AppInitMgr", "-----------Clear the Window Flags-------");
                getInstance().clearWindowFlags();
            }
            if (!PocMisc.getInstance().isInCall()) {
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
        PocLog.debug("com.fenmezo.AppInitMgr", "showSurfaceView. Show surfaceview on TX/RX start");

        //Check if recieved a request from UI to hide the surfaceview
        boolean isVideoViewBlocked = PocMisc.getInstance().isVideoViewHidden();

        if (isVideoViewBlocked) {
            PocLog.debug("com.fenmezo.AppInitMgr", "showSurfaceView. UI has requested to hide the surfaceview. So not showing");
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

        surfaceX = PocMisc.getInstance().getPtxAudioIdle();
        surfaceY = PocMisc.getInstance().getPtxMode();
        surfaceWidth = PocMisc.getInstance().getAacSampleRate();
        surfaceHeight = PocMisc.getInstance().getAacChannelCount();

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
                        // Only code 2 sets AppSettings.setFlagM after requesting.
                        AppSettings.setFlagM = true;
                        return;
                    }
                    UIController.getInstance2().loadDataInBackground();
                } catch (Exception e) {
                    PocLog.debug("com.fenmezo.AppInitMgr", e.getMessage());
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
                    PocLog.debug("com.fenmezo.AppInitMgr", e.getMessage());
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
                    PocLog.debug("com.fenmezo.AppInitMgr", e.getMessage());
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
                    PocLog.debug("com.fenmezo.AppInitMgr", e.getMessage());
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
            PocLog.debug("com.fenmezo.AppInitMgr", "-------------getTempAvatarImgUri() >> ----------" + imgUri);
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
            PocLog.debug("com.fenmezo.AppInitMgr", "Error in openCameraApp: " + anfe.toString());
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

}

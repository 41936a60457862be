/*
 * Manages a video call window: it turns horizontal swipes on a preview surface or camera texture
 * into a delayed mode change, and reads the IMS local address through reflection. It keeps the
 * activity screen on, builds a hidden status label, and points VideoCallHandler back at the
 * preview surface when a call resumes. Both touch listeners share downX/downY and the last move
 * coordinates in retryCount and callState, then pass their result through the index field to
 * setMode on the main looper. Window work is posted through BackgroundExecutor, and the activity
 * is looked up from ApiAgent again when the posted code runs. Force3GUpTimer polls
 * NetworkEventManager and calls triggerStop once a valid network is seen or the countdown ends.
 */
package obfuscated;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.fenmezo.ble.BLEConnStateReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.RotaryKnobEventReceiver;
import com.pelvatix.pushtotalkplus.receivers.SelectedIndexIntentReceiver;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;

public class CallWindowController {
    public static Context appContext;
    public static int currentDrxDuration;
    private final static String TAG = "com.fenmezo.AppInitMgr";
    public String lastSnapshotTime;
    public Uri mediaStoreUri;
    public String statusText;
    public String callInfo;
    public int callState;
    /**
     * Despite its name, retryCount holds the raw X of the latest ACTION_MOVE in both touch
     * listeners, and ACTION_UP compares it with downX to pick the swipe direction.
     */
    public int retryCount = 0;
    /**
     * Swipe result shared with the posted runnable: -1 while a touch is in progress, then 0 or 1
     * after ACTION_UP.
     */
    public int index = 0;
    public boolean appRunning;
    public boolean drxPending;
    public FrameLayout hiddenLayoutB;
    public Class<?> imsClass = null;
    public Object imsInstance = null;
    public long lastEventTime = 0L;
    public boolean connected = false;
    public boolean surfaceVisible;
    public boolean cameraBusy;
    public Class<?> secondaryClass = null;
    public boolean active = false;
    //Emergency alert broadcast
    public EmergencyAlertBCReceiver emergencyAlertReceiver = null;
    public PttKeyIntentReceiver pttKeyReceiver = null;
    public BLEConnStateReceiver bleConnStateReceiver = null;
    /**
     * Created and attached, but left hidden, by addDebugView; it stays null until that posted
     * runnable has run with a live activity.
     */
    public TextView statusTextView = null;
    public UsbManager usbManager;
    public SelectedIndexIntentReceiver selectedIndexReceiver;
    public HandlerThread handlerThread;
    public Handler handler;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN, truncated to int.
     */
    public int downX = 0;
    public int downY;
    public RotaryKnobEventReceiver rotaryKnobReceiver;
    public boolean dataConnectionReady;
    public int cameraMode = 1;
    public final BroadcastReceiver broadcastReceiver;
    public final BroadcastReceiver stateReceiver;
    public final BroadcastReceiver eventReceiver;

    /**
     * Returns null when package 3 is not supported, when imsClass or imsInstance is unset, when
     * the reflected call returns null, or when any exception is thrown; otherwise it returns the
     * host address text.
     */
    public String getImsLocalIp() {
        if (!ApiAgent.getOrCreateInstance().isPackageSupported(3)) {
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
                    statusTextView.setX(PocMisc.getInstance().getPtxAudioIdle());
                    // Y is the PocMisc sum minus 50, scaled by screen density; for example,
                    // getPtxMode 120 plus getAacChannelCount 30 gives 100, which at density 2.0
                    // places the label at 200 px.
                    statusTextView.setY((PocMisc.getInstance().getPtxMode() + PocMisc.getInstance().getAacChannelCount() - 50) * metrics.density);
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
        final PocMisc poc = PocMisc.getInstance();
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
                            PocMisc.getInstance().setStreamPaused(false);
                            PocMisc.getInstance().setAutoAcceptFromNotification(false);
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


    public class ClearSurfaceTask extends AsyncTask<Object, Object, Object> {

        @Override
        public Object doInBackground(Object... objects) {
            try {
                // The clear surface is applied only when FeatureFlags.featureEnabled is false.
                if (!FeatureFlags.featureEnabled)
                    CallWindowController.applySurface(CallWindowController.this, CallWindowController.getClearSurface(CallWindowController.this).getHolder().getSurface());

                // The preview surface is reattached only while a call is active, its transmission
                // has not ended or had its floor revoked, and traffic is allowed.
                if (PocMisc.getInstance().isVideoCallActive()
                        && PocMisc.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED
                        && PocMisc.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_FLOOR_REVOKE
                        && GlobalSettingsAgent.trafficAllowed) {
                    VideoCallHandler.getInstance().setVideoWindow(CallWindowController.getPreviewSurface(CallWindowController.this));
                }


            } catch (Exception e) {
                Logger2.log(TAG, "Exception in ClearSurfaceThread " + e.getMessage());
                e.printStackTrace();
            }

            // Always returns null; failures are only logged, so callers get no success signal.
            return null;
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
            if (!NetworkEventManager.getInstance().isValidNetwork()) {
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

}

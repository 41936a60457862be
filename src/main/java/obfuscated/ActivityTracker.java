package obfuscated;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.fenmezo.PocApplication;

/**
 * Tracks the app's own activities (started, resumed) through the application's lifecycle
 * callbacks, registered by init(Context), and answers the lock screen questions from the keyguard
 * and power managers. The "came from background" flag is raised when the app is brought forward
 * for a call from outside (moveToForeground, prepareForCall) and cleared through setFlag; callers
 * read it under a caller tag (isFromBackground("Plugin"), ...), which is logged.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "ActivityTracker";

    public static ActivityTracker instance;

    public Context context;
    public boolean registered = false;
    public int startedActivities = 0;
    public int resumedActivities = 0;
    public boolean foreground = false;
    public boolean active = false;
    public boolean fromBackground = false;
    public boolean locked = false;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        if (instance.context == null && PocApplication.appContext != null) {
            instance.init(PocApplication.appContext);
        }
        return instance;
    }

    /** Keeps the application context and registers for the lifecycle of the app's activities. */
    public synchronized void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (!registered && context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    // ---- foreground ----

    public boolean isActive() {
        return active;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isInForeground() {
        return foreground;
    }

    public boolean isAppInForeground() {
        return foreground;
    }

    public boolean isInCallFlow() {
        return foreground;
    }

    /** Records a move of the app's task to the back (or front) before the lifecycle reports it. */
    public void setForeground(boolean isForeground) {
        foreground = isForeground;
        if (!isForeground) {
            active = false;
        }
    }

    // ---- came from background ----

    public boolean isFromBackground(String caller) {
        Logger2.debug(TAG, caller + ": isActivityCameFromBackground = " + fromBackground);
        return fromBackground;
    }

    public void setFlag(boolean cameFromBackground) {
        fromBackground = cameFromBackground;
    }

    /** The app is brought forward from the background (its task is moved to the front next). */
    public void moveToForeground() {
        if (!foreground) {
            fromBackground = true;
        }
    }

    /** A call is placed from outside the app: when the app is not in front it came from the background. */
    public void prepareForCall() {
        moveToForeground();
    }

    // ---- the current call (CallSessionManager, CallHandlerPlugin) ----

    /** The user ended the call himself; the disconnect that follows skips its own screen handling. */
    public boolean endCallHandled = false;
    public boolean callIdle = true;

    /** A new outgoing call starts: nothing of the last call's end is pending. */
    public void reset() {
        endCallHandled = false;
        callIdle = false;
    }

    public boolean hasActedOnEndCall() {
        return endCallHandled;
    }

    public void setEndCallHandled(boolean handled) {
        endCallHandled = handled;
    }

    public void setCallIdle(boolean idle) {
        callIdle = idle;
    }

    // ---- alerts over the lock screen and waking the screen (CallWindowController) ----

    /** An alert was put up over the lock screen; cleared once it is dealt with after unlocking. */
    public boolean alertOnLockScreen = false;
    public boolean showOnLockScreen = false;

    public boolean getAlertOnLockScreen() {
        return alertOnLockScreen;
    }

    public void setAlertOnLockScreen(boolean shown) {
        alertOnLockScreen = shown;
    }

    public void setShowOnLockScreen(boolean show) {
        showOnLockScreen = show;
    }

    /** Turns the screen on for a ringing call, as the app's notifications do (20 s wake lock). */
    public void acquireWakeLock() {
        PowerManager powerManager = context != null
                ? (PowerManager) context.getSystemService(Context.POWER_SERVICE) : null;
        if (powerManager != null) {
            powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    TAG).acquire(20000);
        }
    }

    // ---- lock screen ----

    public boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = context != null
                ? (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE) : null;
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public boolean isDeviceLocked() {
        KeyguardManager keyguardManager = context != null
                ? (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE) : null;
        if (keyguardManager == null) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                ? keyguardManager.isDeviceLocked() : keyguardManager.isKeyguardLocked();
    }

    /** Locked means the keyguard is shown or the screen is off. */
    public boolean isScreenLocked() {
        PowerManager powerManager = context != null
                ? (PowerManager) context.getSystemService(Context.POWER_SERVICE) : null;
        return isKeyguardLocked() || (powerManager != null && !powerManager.isInteractive());
    }

    public boolean isPhoneScreenLocked() {
        return isScreenLocked();
    }

    /** Reads the lock state again; isLocked() answers from it. */
    public void refresh(Context ctx) {
        if (context == null) {
            init(ctx);
        }
        locked = isScreenLocked();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isForegroundBelowLockScreen() {
        return foreground && isKeyguardLocked();
    }

    // ---- lifecycle of the app's activities ----

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        foreground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivities++;
        active = true;
        foreground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivities = Math.max(0, resumedActivities - 1);
        active = resumedActivities > 0;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        foreground = startedActivities > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

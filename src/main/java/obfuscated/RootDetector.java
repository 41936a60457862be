/*
 * Checks whether the device is rooted or fails a SafetyNet attestation, records the result on the
 * singleton and moves the UI into a root-detected state. validateDeviceIntegrity runs the local
 * checks (the test-keys build tag and known su paths) on a background thread. If none trigger, it
 * asks SafetyNetHelper for attestation, and a pass or a retryable failure schedules the next check
 * through startRootDetectAlarm2 after intervalSeconds. When that fires, onRootDetectTimerExpiry2
 * validates again or, in some UI states, only marks the check as deferred. Scheduling uses an
 * in-process Timer on API 23 and above unless the alarm scheduler flag is set; otherwise it uses
 * alarms keyed by id 679920.
 */
package obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenmezo.PocApplication;
import com.google.android.gms.common.GoogleApiAvailability;
import com.pelvatix.pushtotalkplus.receivers.AlarmReceiver;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RootDetector {
    public static String TAG = "DeviceRootDetection";
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    public static RootDetector instance;
    /**
     * Set when a check is postponed because of the UI state, or because there is no network or the
     * client is not activated; cleared at the start of each validation run and exposed through
     * isDeferredValidation.
     */
    public boolean deferredValidation = false;
    /**
     * The recheck period in seconds, turned into milliseconds when scheduling: 86400 * 1000 =
     * 86,400,000 ms, one day.
     */
    public int intervalSeconds = 86400;
    /**
     * Set true by processRootDetectedEvent; only setRootDetected can change it otherwise.
     */
    public boolean rootDetected = false;
    /**
     * Replaced by a new helper for each attestation request; the timeout methods forward to the
     * latest one.
     */
    public SafetyNetHelper safetyNetHelper = null;
    /**
     * Used only on the Timer path (API 23 and above without the alarm scheduler) and set to null
     * when cancelled.
     */
    public Timer timer = null;
    public TimerTask timerTask = null;

    /**
     * A one-shot task that re-enters the check cycle once the delay passes; it runs on the Timer's
     * own thread.
     */
    public class RootDetectTask extends TimerTask {
        public RootDetectTask() {
        }

        @Override
        public void run() {
            Logger2.log(RootDetector.getTag(), "--- On RootDetectTask Expired calling onRootDetectTimerExpiry() ---");
            RootDetector.this.onRootDetectTimerExpiry2();
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static forwarders that let the inner and anonymous classes reach instance members.
     */
    public static void processRootDetectedEvent(RootDetector rootDetector) {
        rootDetector.processRootDetectedEvent();
    }

    public static void cancelRootDetectTimer(RootDetector rootDetector) {
        rootDetector.cancelRootDetectTimer();
    }

    public static int getInterval(RootDetector rootDetector) {
        return rootDetector.intervalSeconds;
    }

    public static void startRootDetectTimer3(RootDetector rootDetector, long delayMillis) {
        rootDetector.startRootDetectTimer2(delayMillis);
    }

    /**
     * Either local check is enough; checkSuBinaries runs only if checkTestKeys finds nothing.
     */
    public static boolean isRooted() {
        return checkTestKeys() || checkSuBinaries();
    }

    public static boolean checkTestKeys() {
        Logger2.log(TAG, "checkRootMethod1 called");
        String str = Build.TAGS;
        // A null tag string counts as not rooted.
        return str != null && str.contains("test-keys");
    }

    public static boolean checkSuBinaries() {
        Logger2.log(TAG, "checkRootMethod2 called");
        // Only existence is tested, and the first path found returns true without checking the
        // rest.
        for (String str : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"}) {
            if (new File(str).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both the method modifier and the inner block lock RootDetector.class, so concurrent first
     * calls create only one instance.
     */
    public static synchronized RootDetector getInstance() {
        RootDetector rootDetector;
        synchronized (RootDetector.class) {
            if (instance == null) {
                instance = new RootDetector();
            }
            rootDetector = instance;
        }
        return rootDetector;
    }

    /**
     * Forwards to the current SafetyNetHelper; before any request has been made it only logs.
     */
    public void cancelApiReqTimeoutTimer() {
        Logger2.log(TAG, "cancelApiReqTimeoutTimer called");
        SafetyNetHelper safetyNetHelper = this.safetyNetHelper;
        if (safetyNetHelper != null) {
            safetyNetHelper.cancelRequestTimeoutTimer();
        } else {
            Logger2.log(TAG, "cancelApiReqTimeoutTimer safetyNetHelper is NULL");
        }
    }

    /**
     * Cancels whichever scheduler startRootDetectAlarm2 would have picked for this API level and
     * flag; the id 679920 must match the one used when arming.
     */
    public final void cancelRootDetectTimer() {
        try {
            Logger2.log(TAG, "---Entering cancelRootDetectTimer---");
            if (Build.VERSION.SDK_INT >= 23) {
                if (FeatureFlags.useAlarmScheduler) {
                    AlarmScheduler.getInstance().cancelCdeAlarm(679920L);
                    DozeTimer.cancelTimers(679920L);
                } else {
                    Timer timer = this.timer;
                    if (timer != null) {
                        timer.cancel();
                        this.timer = null;
                    }
                    TimerTask timerTask = this.timerTask;
                    if (timerTask != null) {
                        timerTask.cancel();
                        this.timerTask = null;
                    }
                }
            } else {
                // Below API 23 the alarm is cancelled with a rebuilt PendingIntent, which matches
                // only if its receiver class and action equal those used when the alarm was set.
                AlarmManager alarmManager = (AlarmManager) PocApplication.appContext.getSystemService("alarm");
                Intent intent = new Intent(PocApplication.appContext, AlarmReceiver.class);
                intent.setAction(new StringBuffer("com.example.ptt.action.cde_alarm_receiver").append(679920L).toString());
                alarmManager.cancel(PendingIntent.getBroadcast(PocApplication.appContext, 0, intent, 268435456));
            }
        } catch (Exception e) {
            Logger2.log(TAG, "---Exception in cancelPeriodicTimer---" + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isRootDetected() {
        return this.rootDetected;
    }

    public boolean isDeferredValidation() {
        return this.deferredValidation;
    }

    public void onApiReqTimeoutTimerExpiry() {
        Logger2.log(TAG, "onApiReqTimeoutTimerExpiry called");
        SafetyNetHelper safetyNetHelper = this.safetyNetHelper;
        if (safetyNetHelper != null) {
            safetyNetHelper.onRequestTimeoutTimerExpiry();
        } else {
            Logger2.log(TAG, "onApiReqTimeoutTimerExpiry safetyNetHelper is NULL");
        }
    }

    /**
     * Chooses by UI state: state 8, which the log calls activation failed, skips the check and
     * schedules nothing; states -1, 3, 7 and 1 only set deferredValidation; any other state runs
     * validation with the agent's context.
     */
    public void onRootDetectTimerExpiry2() {
        Logger2.log(TAG, "onRootDetectTimerExpiry called");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("UIEventStateMachine.getSingletonInstance().getState() =");
        stringBuilder.append(UiEventStateMachine.getInstance().getState());
        Logger2.log(TAG, stringBuilder.toString());
        if (UiEventStateMachine.getInstance().getState() == 8) {
            Logger2.log(TAG, "No Root Detection as App UI State is STATE_ACTIVATION_FAILED");
        } else if (UiEventStateMachine.getInstance().getState() == -1 || UiEventStateMachine.getInstance().getState() == 3 || UiEventStateMachine.getInstance().getState() == 7 || UiEventStateMachine.getInstance().getState() == 1) {
            // Validation is postponed until the app reaches a suitable UI state
            setDeferredValidation(true);
        } else {
            validateDeviceIntegrity(ApiAgent.getOrCreateInstance().getContext2());
        }
    }

    /**
     * In UI states 2 or 5 it moves the state machine to 9 and sets call state 12; otherwise it
     * notifies the presence manager. rootDetected is set first, so it holds even if the UI update
     * throws.
     */
    public final void processRootDetectedEvent() {
        try {
            Logger2.log(TAG, "processRootDetectedEvent called");
            setRootDetected(true);
            if (UiEventStateMachine.getInstance().getState() == 2 || UiEventStateMachine.getInstance().getState() == 5) {
                UiEventStateMachine.getInstance().setState(9);
                UIController.getInstance().updateCallState(12);
                return;
            }
            UIController.getInstance().getPresenceManager().onRootDetected();
        } catch (Exception e) {
            Logger2.log(TAG, "--- Exception in processRootDetectedEvent =" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setRootDetected(boolean detected) {
        this.rootDetected = detected;
    }

    public void setDeferredValidation(boolean deferred) {
        this.deferredValidation = deferred;
    }

    /**
     * Reschedules from a new thread, so the caller is not held up by cancelling and arming.
     */
    public void startRootDetectAlarm2() {
        try {
            new Thread() {
                @Override
                public void run() {
                    Thread.currentThread().setName("Thread-startRootDetectAlarm");
                    // Cancelling first drops any pending check, so repeated calls do not stack
                    // Timer tasks.
                    RootDetector.this.cancelRootDetectTimer();
                    if (Build.VERSION.SDK_INT < 23 || FeatureFlags.useAlarmScheduler) {
                        // The multiplication is done in int before widening, so intervalSeconds
                        // must stay at or below 2,147,483 for the delay to stay positive.
                        ApiAgent.getOrCreateInstance().setAlarmForCDE((long) (RootDetector.this.intervalSeconds * 1000), 679920L);
                    } else {
                        RootDetector.startRootDetectTimer3(RootDetector.this, (long) (RootDetector.this.intervalSeconds * 1000));
                    }
                }
            }.start();
        } catch (Exception e) {
            Logger2.log(TAG, "---Exception in startRootDetectAlarm()---" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the timer fields without cancelling the earlier ones, so callers must cancel
     * first, as startRootDetectAlarm2 does.
     */
    public final void startRootDetectTimer2(long delayMillis) {
        try {
            this.timer = new Timer();
            this.timerTask = new RootDetectTask();
            // A negative delay makes Timer.schedule throw IllegalArgumentException, which is
            // caught and only logged.
            this.timer.schedule(this.timerTask, delayMillis);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("-----startRootDetectTimer scheduled for :- ");
            stringBuilder.append(delayMillis);
            Logger2.log(TAG, stringBuilder.toString());
        } catch (Exception e) {
            Logger2.log(TAG, "---Exception in startRootDetectTimer()---");
            e.printStackTrace();
        }
    }

    public void stopRootDetectAlarm2() {
        try {
            cancelRootDetectTimer();
        } catch (Exception e) {
            Logger2.log(TAG, "---Exception in stopRootDetectAlarm()---" + e.getMessage());
        }
    }

    /**
     * Runs on a new thread so that the file checks and the attestation call stay off the caller's
     * thread.
     */
    public void validateDeviceIntegrity(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("Device RootDetect Thread");
                Logger2.log(RootDetector.getTag(), "validateDeviceIntegrity called");
                // Cleared up front so that an earlier deferral does not persist once validation
                // actually starts.
                RootDetector.this.setDeferredValidation(false);
                String availabilityLabel = "isGooglePlayServicesAvailable=";
                // A local hit short-circuits: SafetyNet is not consulted and no recheck is
                // scheduled afterwards.
                if (FeatureFlags.rootCheckEnabled && RootDetector.isRooted()) {
                    RootDetector.processRootDetectedEvent(RootDetector.this);
                } else if (FeatureFlags.safetyNetEnabled) {
                    // Without a network, or without an activated and non-deactivated client, the
                    // check is deferred and no timer is armed.
                    if (!ApiAgent.getOrCreateInstance().pocAppHasValidNetwork() || !GlobalSettingsAgent.getInstance().isClientActivated() || GlobalSettingsAgent.getInstance().isClientDeactivated()) {
                        Logger2.log(RootDetector.getTag(), "No Network || Client Not Activated || Client Deactivated. So safetyNet validation to be done after ALL_REG_SUCCESS");
                        RootDetector.this.setDeferredValidation(true);
                    } else {
                        // Passes 13000000 as the minimum Play services version; a result of 0
                        // means services are available at that version.
                        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, 13000000);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(availabilityLabel);
                        stringBuilder.append(availability);
                        Logger2.log(RootDetector.getTag(), stringBuilder.toString());
                        if (availability == 0) {
                            Logger2.log(RootDetector.getTag(), "Google play service api version is 13 and above");
                            RootDetector.this.safetyNetHelper = new SafetyNetHelper("NA");
                            RootDetector.this.safetyNetHelper.requestAttestation(context, new SafetyNetHelper.ResultListener() {
                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    Logger2.log(RootDetector.getTag(), "SafetyNet req Failure: errorCode:" + errorCode + " and errorMessage, " + errorMessage);
                                    // Codes 998 and 999 schedule a later recheck; 1000 and every
                                    // other code are handled as root detected.
                                    if (errorCode == 998) {
                                        RootDetector.this.startRootDetectAlarm2();
                                    } else if (errorCode == 999) {
                                        RootDetector.this.startRootDetectAlarm2();
                                    } else if (errorCode == 1000) {
                                        RootDetector.processRootDetectedEvent(RootDetector.this);
                                    } else {
                                        RootDetector.processRootDetectedEvent(RootDetector.this);
                                    }
                                }

                                @Override
                                public void onSuccess(boolean ctsProfileMatch, boolean basicIntegrity) {
                                    Logger2.log(RootDetector.getTag(), "SafetyNet req success: ctsProfileMatch:" + ctsProfileMatch + " and basicIntegrity, " + basicIntegrity);
                                    RootDetector.this.startRootDetectAlarm2();
                                }
                            });
                        } else {
                            // Without a suitable Play services version, attestation is skipped and
                            // only a recheck is scheduled.
                            Logger2.log(RootDetector.getTag(), "Google play service api version is not 13 and above");
                            RootDetector.this.startRootDetectAlarm2();
                        }
                    }
                } else if (FeatureFlags.rootCheckEnabled) {
                    RootDetector.this.startRootDetectAlarm2();
                }
            }
        }).start();
    }
}

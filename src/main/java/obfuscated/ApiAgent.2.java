/*
 * Turns Android phone, network, location, SMS, Bluetooth SCO, shutdown and boot events into
 * numbered events for the app's event listener, or into messages for the platform events handler.
 * The constructor only builds the telephony listeners, broadcast receivers, runnables, a countdown
 * timer and a worker pool; none of them is registered with the system here. Per-instance flags
 * such as routing-active, call-active, connected and device-ready are shared by these callbacks
 * through static accessors that take the ApiAgent. The GSM call-state listener reads those flags
 * to tell an answered incoming call from an outgoing one. The nested TimerTask classes are
 * one-line bridges from java.util.Timer threads back into ApiAgent methods. The constructor ends
 * by starting two HandlerThreads and calling initHandler(), in that order.
 */
package obfuscated;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.kn.jni.KN_CallDetail;
import com.kn.jni.KN_END_CALL_REASON_E;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.receivers.BatteryIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.NetworkListenerService;
import com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Holds the device-facing state and callbacks. Callbacks arrive from telephony, the broadcast
 * system, Timer threads and short-lived worker threads, so most fields here can be read and
 * written from more than one thread.
 */
public class ApiAgent {

  /**
   * Static and shared by every ApiAgent instance, unlike the per-instance fields that follow.
   */
  public static Activity currentActivity = null;
  public static boolean gcmTonePlayInProgress = false;
  /**
   * Static flags shared across instances. They are read and cleared by tone-handling methods such
   * as resetTonePlay() and playPendingTone(), which this constructor only calls.
   */
  public static boolean tonePlayPending = false;
  public static boolean callInitiationTonePlayInProgress = false;
  public long startTime;
  public long endTime;
  public Context context = null;
  public TelephonyManager telephonyManager = null;
  /**
   * Cleared by the call-state listener when the GSM call goes idle. Set true only when an answered
   * call was not preceded by ringing, i.e. an outgoing call.
   */
  public boolean callActive = false;
  public boolean isLocationActive = false;
  public boolean dataConnected = false;
  public boolean active = false;
  public boolean emergencyMode = false;
  public boolean firstTimeNetworkUp = false;
  public boolean showToast = false;
  public PlatformEventsHandler handler = null;
  public ConnectionMonitor lollipopNetworkCallback = null;
  public CallStateTracker audioController = null;
  public ManDown fallDetector = null;
  public Thread monitorThread = null;
  /**
   * Starts at -1 before any tone id is stored.
   */
  public long currentToneId = -1L;
  public boolean toneActive = false;
  /**
   * A ConcurrentHashMap, so Timer threads and callback threads can read and write it without
   * external locking.
   */
  public ConcurrentHashMap<Long, Long> timerMap = null;
  public BatteryIntentReceiver batteryReceiver = null;
  public int retryCount = 0;
  public PTTRockerIntentReceiver rockerReceiver = null;
  /**
   * Starts as the string "0" until a cell id is stored.
   */
  public String cellId = "0";
  public PowerManager.WakeLock wakeLock = null;
  public LocationPlugin uiLocationPlugin = null;
  public PowerManager powerManager = null;
  public PowerManager.WakeLock secondaryWakeLock = null;
  public HandlerThread platformEventsThread = null;
  public HandlerThread locationEventsThread = null;
  public boolean highPriorityRegistered = false;
  public boolean callingNetwork = false;
  public Timer idmExpiryTimer = null;
  public TimerTask idmExpiryTask = null;
  public Timer uiLocationTimer = null;
  public TimerTask uiLocationTask = null;
  public Timer emergencyAlertTimer = null;
  public TimerTask emergencyAlertTask = null;
  public Timer resetDrxTimer = null;
  public TimerTask resetDrxTask = null;
  public Thread workerThread = null;
  /**
   * Starts at -1, a value no ServiceState constant uses, until the first onServiceStateChanged
   * stores a real state (0 to 3).
   */
  public int serviceState = -1;
  public boolean networkAvailable = false;
  public PhoneStateListener callStateListener;
  public Handler mainHandler;
  /**
   * Final and built in the constructor. The service-state listener re-posts this same instance,
   * which lets removeCallbacks cancel an earlier pending post.
   */
  public final Runnable imsiRunnable;
  public PhoneStateListener serviceStateListener;
  public PhoneStateListener dataConnectionListener;
  public PhoneStateListener cellLocationListener;
  public BroadcastReceiver phoneEventReceiver;
  public BroadcastReceiver smsDeliveryListener;
  /**
   * Set the first time an SMS result arrives with a code outside the handled set. While true,
   * later results of that kind send no event.
   */
  public boolean smsFailureHandled;
  public BroadcastReceiver mobileImsNetworkStateListener;
  public BroadcastReceiver mobileNetworkStateListener;
  public BroadcastReceiver gpsReceiver;
  public String imsi;
  public TimerTask locationUpdateTask;
  public Timer locationUpdateTimer;
  public Timer locationThresholdTimer;
  public TimerTask locationThresholdTask;
  public MediaPlayer mediaPlayer;
  public Handler micHandler;
  public final Runnable unmuteMicRunnable;
  /**
   * Started when airplane mode turns off. It runs 15 s and ticks every 2 s before trying to bring
   * HIPRI up.
   */
  public final CountDownTimer force3GUpTimer;
  public final BroadcastReceiver aeroplaneModeListener;
  public final BroadcastReceiver mobileNetworkStateListenerInitial;
  /**
   * A plain HashSet with no synchronization, so callers must touch it from one thread or lock
   * around it.
   */
  public Set<Activity> activities;
  public final BroadcastReceiver wifiStrengthReceiver;
  public BroadcastReceiver wifiConnectivityReceiver;
  /**
   * Four worker threads, all daemon, so idle workers never keep the process from exiting.
   */
  public ExecutorService executor;
  public BroadcastReceiver mobileCbsNetworkStateListener;
  public BroadcastReceiver changePhoneTypeReceiver;
  /**
   * Unregisters itself after its first non-null action, so it handles at most one broadcast per
   * registration.
   */
  public final BroadcastReceiver startAppOnBootUpReceiver;
  public BroadcastReceiver scoReceiver;
  public Timer toneRepeatTimer;
  public TimerTask toneRepeatTask;
  public Timer locationCheckTimer;
  public TimerTask locationCheckTask;
  public Timer keepAliveTimer;
  public TimerTask keepAliveTask;

  /**
   * Runs on the Timer's background thread, not the main thread. It forwards expiry to the static
   * onIdmTokenExpired with this agent as argument.
   */
  public class IdmExpiryTask extends TimerTask {
    @Override
    public void run() {
      Logger2.log("com.fenmezo.platform.APIAgent", "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
      ApiAgent.onIdmTokenExpired(ApiAgent.this);
    }
  }

  /**
   * Runs on its Timer's background thread and hands control to onResetDrxTimerElapsed(). That
   * method must therefore tolerate being called off the main thread.
   */
  public class ResetDrxTask extends TimerTask {
    @Override
    public void run() {
      Logger2.log("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
      ApiAgent.this.onResetDrxTimerElapsed();
    }
  }

  /**
   * Timer-thread bridge to onToneRepeatTimerExpired(). If the task is scheduled with a period, it
   * fires once per period until cancelled.
   */
  public class ToneRepeatTask extends TimerTask {
    @Override
    public void run() {
      Logger2.log("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
      ApiAgent.this.onToneRepeatTimerExpired();
    }
  }

  /**
   * Dereferences uiLocationPlugin when it fires, so the plugin must be assigned before this task
   * is scheduled. It publishes with false as the argument.
   */
  public class LocationCheckTask extends TimerTask {
    @Override
    public void run() {
      ApiAgent.this.uiLocationPlugin.publishUiLocation(false);
    }
  }

  /**
   * Timer-thread bridge to onEmergencyAlertTimerElapsed2() for the emergency alert timer pair.
   */
  public class EmergencyAlertTask extends TimerTask {
    @Override
    public void run() {
      Logger2.log("com.fenmezo.platform.APIAgent",
          "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
      ApiAgent.this.onEmergencyAlertTimerElapsed2();
    }
  }

  /**
   * When the location threshold timer expires, this stops location listening by calling
   * unregisterLocationListener() from the Timer thread.
   */
  public class LocationThresholdTask extends TimerTask {
    @Override
    public void run() {
      Logger2.log("com.fenmezo.platform.APIAgent",
          "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
      ApiAgent.this.unregisterLocationListener();
    }
  }

  /**
   * Timer-thread bridge for the UI location timer. It calls onUiLocationTimerElapsed().
   */
  public class UILocationUpdateTask extends TimerTask {
    @Override
    public void run() {
      Logger2.log("com.fenmezo.platform.APIAgent",
          "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
      ApiAgent.this.onUiLocationTimerElapsed();
    }
  }

  /**
   * Timer-thread bridge for the periodic location update timer. It calls onLocationTimerElapsed().
   */
  public class LocationUpdateTask extends TimerTask {
    @Override
    public void run() {
      Logger2.log("com.fenmezo.platform.APIAgent",
          "--- On LcationUpdateTask Expired calling onLocationTimerElapsed() ---");
      ApiAgent.this.onLocationTimerElapsed();
    }
  }

  /**
   * Builds every callback in field order, then starts the two HandlerThreads and calls
   * initHandler() last. Callbacks built earlier may refer to fields built later, such as
   * imsiRunnable, because they read them only when they fire. By then the constructor has
   * finished.
   */
  public ApiAgent() {
    // Cell info changes go to the platform handler as message 8; this listener is not kept.
    new PhoneStateListener() {
      @Override
      public void onCellInfoChanged(List<CellInfo> cellInfo) {
        // The handler is fetched again on each call rather than cached, so a handler created later
        // by initHandler() is picked up. While it is null, cell info changes are silently dropped.
        if (ApiAgent.getEventsHandler(ApiAgent.this) != null) {
          Message message = new Message();
          message.what = 8;
          message.obj = cellInfo;
          ApiAgent.getEventsHandler(ApiAgent.this).sendMessage(message);
        }
      }
    };

    // Reacts to the three TelephonyManager call states. RINGING marks routing active and may end
    // one of the two calls according to the GSM priority setting. OFFHOOK ends or pauses app calls
    // and tells incoming from outgoing by the routing flag. IDLE undoes the flags, restores the
    // volume saved at RINGING and resumes app audio.
    callStateListener = new PhoneStateListener() {

      // Ends the ringing cellular call. All three paths first or finally mark the agent connected.
      // Any exception, including a missing permission or a failed reflective lookup, is caught and
      // only logged, so the cellular call then stays up.
      public final void dropGsmCallOnNonPriority() {
        try {
          Logger2.log("com.fenmezo.platform.APIAgent", "----- Entering dropGSMCallOnNonPriority() ------");
          // From API 28, TelecomManager.endCall() is used. It reports success as a boolean and
          // needs the ANSWER_PHONE_CALLS permission.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager tcm = (TelecomManager) ApiAgent.getContext(ApiAgent.this).getSystemService(Context.TELECOM_SERVICE);
            if (tcm != null) {
              // Only a successful end marks the agent connected on this path. A false return just
              // logs the status.
              boolean status = tcm.endCall();
              if (status) {
                ApiAgent.setConnected(ApiAgent.this, true);
              }
              Logger2.log("com.fenmezo.platform.APIAgent", "-----tm.endCall() success ------" + status);
            }
          } else {
            // Below API 28 the app's own framework helper is tried first. The early return skips
            // the reflective fallback when it succeeds.
            if (AppInitManager.endCellularCall()) {
              ApiAgent.setConnected(ApiAgent.this, true);
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "---Leaving dropGSMCallOnNonPriority() by ending call using FW API---");
              return;
            }
            // On the fallback path the connected flag is set before the end attempt, so it stays
            // set even if the reflection below throws.
            ApiAgent.setConnected(ApiAgent.this, true);
            TelephonyManager tm = (TelephonyManager) ApiAgent.this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Finds the hidden getITelephony method on the TelephonyManager's runtime class and
            // opens it with setAccessible. The returned ITelephony binder's endCall() does the
            // hang-up.
            Method m = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ((ITelephony) m.invoke(tm)).endCall();
          }
          Logger2.log("com.fenmezo.platform.APIAgent", "----- Leaving dropGSMCallOnNonPriority() ------");
        } catch (Exception e) {
          Logger2.log("com.fenmezo.platform.APIAgent", "----- Exception dropGSMCallOnNonPriority() ------" + e.getMessage());
        }
      }

      @Override
      public void onCallStateChanged(int callState, String incomingNumber) {

        // Without an event listener every state is ignored, including the volume restore and flag
        // resets. Those steps run only while a listener exists.
        if (ApiAgent.getEventListener(ApiAgent.this) == null) {
          return;
        }

        switch (callState) {

        // OFFHOOK fires both when an incoming call is answered and when an outgoing call connects.
        // The routing flag set at RINGING tells the two apart further down.
        case TelephonyManager.CALL_STATE_OFFHOOK: {
          Logger2.log("com.fenmezo.platform.APIAgent", "----- PhoneStateListener:onCallStateChanged() >> GSM Call Answered ------");
          // Marks the GSM call active, optionally resets audio mode for devices that require it,
          // raises the map-traffic flag, resets tone state and sets connected. This happens before
          // any priority decision.
          PocMisc.getInstance().setGsmCallActive(true);
          if (DeviceSpecificConfiguration.isResetToNormalModeBeforeGsm()) {
            AudioRoutingUtils.getInstance(ApiAgent.getInstance().getApplicationContext()).resetAudioMode();
          }
          PocMisc.getInstance().setDeviceMapTraffic(true);
          ApiAgent.resetTonePlay();
          ApiAgent.setConnected(ApiAgent.this, true);
          // The GSM priority setting must hold an integer string. It is trimmed and parsed with
          // Integer.parseInt every time it is tested below.
          String priority = SettingsMgr.getInstance().getGsmCallPriority();

          // Routing active means RINGING was seen first, so this branch handles an answered
          // incoming call.
          if (ApiAgent.isRoutingActive(ApiAgent.this)) {
            // With priority 1, a private-user login, the feature flag on and no remote ambient
            // call, the active app call is ended. The work runs on a new thread so the telephony
            // callback is not blocked by the calls interface.
            if (GlobalSettingsAgent.isPrivateUserLogin && FeatureFlags.gsmCallPriorityEnabled
                && !PocMisc.getInstance().isRemoteAmbientCallActive2() && Integer.parseInt(priority.trim()) == 1) {
              new Thread() {
                @Override
                public void run() {
                  Thread.currentThread().setName("CALL STATE OFFHOOK Thread");
                  CallsInterface mCallIfC = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
                  long activeId = CallsHandler.getInstance().getActiveCallId();
                  // An id of -1 means no active call, so nothing is sent. The call is ended with
                  // the normal end reason.
                  if (mCallIfC != null && activeId != -1L) {
                    KN_CallDetail call_details = new KN_CallDetail();
                    call_details.setCall_id(activeId);
                    call_details.setEndCallReason(KN_END_CALL_REASON_E.KN_END_CALL_REASON_NORMAL);
                    call_details.setReleaseCall((short) 0);
                    mCallIfC.endCall(call_details);
                  }
                }
              }.start();
            }

            // Same rule for a video call: priority 1 with the feature flag ends it on a separate
            // thread.
            if (PocMisc.getInstance().isVideoCallActive() && FeatureFlags.gsmCallPriorityEnabled
                && Integer.parseInt(priority.trim()) == 1) {
              new Thread() {
                @Override
                public void run() {
                  Thread.currentThread().setName("CALL STATE OFFHOOK Thread");
                  CallsInterface mCallIfC = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
                  long activeId = VideoCallHandler.getInstance().getCallId();
                  if (mCallIfC != null && activeId != -1L) {
                    // The video call id is passed as its decimal string, e.g. id 42 becomes "42".
                    mCallIfC.endCallById(Long.toString(activeId));
                  }
                }
              }.start();
            }
          } else if (Integer.parseInt(priority.trim()) == 2
              && (GlobalSettingsAgent.isPrivateUserLogin || PocMisc.getInstance().isVideoCallActive())) {
            // For an outgoing call with priority 2 while a private-user or video call is active,
            // only event 1 is sent; no app call is ended.
            ApiAgent.getEventListener(ApiAgent.this).sendEvent(1, -1L);
          }

          // Both incoming and outgoing calls reach this step. The incoming-cellular-call broadcast
          // is sent only if a context exists.
          if (GlobalSettingsAgent.isPrivateUserLogin || PocMisc.getInstance().isVideoCallActive()) {
            if (ApiAgent.getContext(ApiAgent.this) != null) {
              Intent intent = new Intent();
              intent.setAction("com.pelvatix.pushtotalkplus.action.incoming_cellular_call");
              BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), intent);
            }

            // Unlike the broadcast above, the speaker step reads the context without a null check.
            // It turns the speakerphone off for the cellular call.
            AudioManager amgr = (AudioManager) ApiAgent.getContext(ApiAgent.this).getSystemService(Context.AUDIO_SERVICE);
            amgr.setSpeakerphoneOn(false);
          }

          // No RINGING before OFFHOOK, so this is an outgoing call. It marks the call active and
          // unsets in-call audio.
          if (!ApiAgent.isRoutingActive(ApiAgent.this)) {
            Logger2.log("com.fenmezo.platform.APIAgent",
                "----- PhoneStateListener:onCallStateChanged() >> GSM Call Answered is an Outgoing Call ------");

            ApiAgent.setCallActive(ApiAgent.this, true);
            ApiAgent.unsetAudioInCallGsm(true);

            // Event 1 is sent unless the priority feature is on, the call priority equals 2 and no
            // remote ambient call is active. For example, feature on, priority 2 and no ambient
            // call sends nothing; priority 0 sends event 1.
            int ptx_priority = SettingsMgr.getInstance().getCallPriority();
            boolean priorityFeature = FeatureFlags.gsmCallPriorityEnabled;
            if (!priorityFeature || (priorityFeature && ptx_priority != 2)
                || (priorityFeature && PocMisc.getInstance().isRemoteAmbientCallActive2())) {
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(1, -1L);
            }
          }
          break;
        }
        // IDLE is the cleanup path. It clears the GSM-active flag and the haptic reject notice,
        // and resumes app audio only if this agent was routing, in a call or connected.
        case TelephonyManager.CALL_STATE_IDLE: {
          // Pairs with saveOriginalVolume() in the RINGING case, restoring the level saved there.
          VolumeController.getInstance(ApiAgent.getContext(ApiAgent.this)).restoreOriginalVolume();
          PocMisc.getInstance().setGsmCallActive(false);
          AppNotifications.showGsmCallRejectHapticNotification(ApiAgent.getContext(ApiAgent.this), false);

          // On one device model, matched by substring on the model string, the callback thread is
          // blocked for one second before cleanup continues.
          if (ApiAgent.this.getDeviceModel().contains("UV350")) {
            try {
              Thread.sleep(1000L);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          Logger2.log("com.fenmezo.platform.APIAgent", "---- PhoneStateListener:onCallStateChanged() >> GSM Call Disconnected -----");
          // With the priority feature on, default-screen handling runs only when the settings
          // agent reports no GSM call and either all registrations succeeded or the main tab is
          // showing.
          if (FeatureFlags.gsmCallPriorityEnabled) {
            if (!GlobalSettingsAgent.doImageColorUpgrade().isInGsmCall() && (UIController.getInstance2().isAllRegSuccess()
                || UIController.getInstance2().isMainTabShown())) {
              Logger2.log("com.fenmezo.platform.APIAgent", "CALL_STATE_IDLE, ALL_REG_SUCCESS Not in GSM call");
              AppInitManager.checkGsmEndCallSupport();
              GlobalSettingsAgent.doImageColorUpgrade().setDefaultScreenRequired(true);
            } else {
              Logger2.log("com.fenmezo.platform.APIAgent", "CallToDefaultScreen Not called Yet");
            }
          }

          // Any of the three flags means the app was affected by this GSM call. Event 23 is sent,
          // and audio is restored after the GSM call for private-user or video sessions.
          if (ApiAgent.isRoutingActive(ApiAgent.this) || ApiAgent.isCallActive(ApiAgent.this) || ApiAgent.isConnected(ApiAgent.this)) {
            PocMisc.getInstance().setDeviceMapTraffic(false);
            ApiAgent.getEventListener(ApiAgent.this).sendEvent(23, -1L);
            if (DeviceSpecificConfiguration.isRgFamilyDevice()) {
              AudioRoutingUtils.getInstance(ApiAgent.getInstance().getApplicationContext()).resetAudioMode();
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "-----GlobalSettingsAgent.IS_PTT_CALL_ACTIVE" + GlobalSettingsAgent.isPrivateUserLogin);
            if (GlobalSettingsAgent.isPrivateUserLogin || PocMisc.getInstance().isVideoCallActive()) {
              // A Bluetooth route that was marked active is cleared before in-call audio is set
              // back up. The next routing decision therefore does not assume Bluetooth is still in
              // use.
              if (AudioRoutingUtils.getInstance(ApiAgent.getInstance().getApplicationContext()).getActiveRoutingDevice()
                  .equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_BT)
                  && GlobalSettingsAgent.doImageColorUpgrade().isBtRouteActive()) {
                GlobalSettingsAgent.doImageColorUpgrade().setBtRouteActive(false);
              }
              ApiAgent.setAudioInCallAfterGsm();
            }
          }

          // Both flags are reset only after the checks above have read them. Moving these lines
          // earlier would skip the audio-restore block.
          ApiAgent.setRoutingActive(ApiAgent.this, false);
          ApiAgent.setCallActive(ApiAgent.this, false);

          // Queued alerts are shown on the lock screen only once the queue is non-empty and the
          // device is no longer on a call.
          if (AlertQueue.getInstance().getQueueSize() > 0 && !ApiAgent.isDeviceOnCall2()) {
            UIController.getInstance2().handleAlertOnLockScreen();
          }
          // A lone-worker or man-down pre-alarm that was in progress is re-shown now that the GSM
          // call has ended. The in-progress flag is cleared first so it is not shown twice.
          if (SettingsMgr.getInstance().isLoneWorkerMode() || SettingsMgr.getInstance().isManDownMode()) {
            Logger2.log("com.fenmezo.platform.APIAgent", "isPreAlarmcalled " + LoneWorkerAlarm.alarmInProgress);
            if (LoneWorkerAlarm.alarmInProgress) {
              LoneWorkerAlarm.alarmInProgress = false;
              LoneWorkerAlarm.InstanceHolder.getInstance().showPreAlarmDialog(LoneWorkerAlarm.InstanceHolder.getInstance().alertType);
            }
          }
          break;
        }
        // RINGING saves the current volume for the IDLE case to restore. It then marks routing
        // active, which is how OFFHOOK later recognises an answered incoming call.
        case TelephonyManager.CALL_STATE_RINGING: {
          VolumeController.getInstance(ApiAgent.getContext(ApiAgent.this)).saveOriginalVolume();

          Logger2.log("com.fenmezo.platform.APIAgent", "----- PhoneStateListener:onCallStateChanged() >> GSM Call Ringing ------");
          PocMisc.getInstance().setGsmCallActive(true);
          if (DeviceSpecificConfiguration.isResetToNormalModeBeforeGsm()) {
            AudioRoutingUtils.getInstance(ApiAgent.getInstance().getApplicationContext()).resetAudioMode();
          }

          ApiAgent.setRoutingActive(ApiAgent.this, true);
          // On one device model, matched by substring, in-call audio is unset already at ringing
          // rather than waiting for an answer.
          if (DeviceSpecificConfiguration.getModel().contains("SM-G970U")) {
            ApiAgent.unsetAudioInCallGsm(true);
          }

          String priority = SettingsMgr.getInstance().getGsmCallPriority();

          // Priority handling applies during a private-user login or while the app is ringing,
          // with the feature flag on and no remote ambient call. A video call with the flag on
          // uses the same case table below; anything else falls to the default branch.
          if ((GlobalSettingsAgent.isPrivateUserLogin || GlobalSettingsAgent.isRinging())
              && FeatureFlags.gsmCallPriorityEnabled && !PocMisc.getInstance().isRemoteAmbientCallActive2()) {

            // The cases read as follows: 0 and 2 end the cellular call and clear map traffic,
            // while 1 lets the cellular call through and ends the app call. Any other value
            // matches no case and does nothing.
            switch (Integer.parseInt(priority.trim())) {
            case 0:
              Logger2.log("com.fenmezo.platform.APIAgent", "----- Ongoing.. Continue ongoing call  ------");
              dropGsmCallOnNonPriority();
              PocMisc.getInstance().setDeviceMapTraffic(false);
              break;
            case 1: {
              // Priority 1 yields to the cellular call. It raises map traffic, resets tones,
              // unsets in-call audio, ends the app call and sends event 0. A login state other
              // than 2 is only logged and does not change the flow.
              PocMisc.getInstance().setDeviceMapTraffic(true);
              ApiAgent.resetTonePlay();
              ApiAgent.unsetAudioInCallGsm(true);
              Logger2.log("com.fenmezo.platform.APIAgent", "------ State is not logged in Case1; state =  Case1 ----");
              int loginState = UiEventStateMachine.getInstance().getState();
              if (loginState != 2) {
                Logger2.log("com.fenmezo.platform.APIAgent", "------ State is not logged in; state =  " + loginState + " ----");
              }
              ApiAgent.handleCallEnd(ApiAgent.this);
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(0, -1L);
              break;
            }
            case 2:
              Logger2.log("com.fenmezo.platform.APIAgent", "------ State is not logged in Case2; state =  Case2 ----");
              // Case 2 acts exactly like case 0 here, and differs only in its log text.
              dropGsmCallOnNonPriority();
              PocMisc.getInstance().setDeviceMapTraffic(false);
              break;
            }
          } else if (PocMisc.getInstance().isVideoCallActive() && FeatureFlags.gsmCallPriorityEnabled) {

            // Same case table as above, applied while a video call is active instead of a
            // private-user login.
            switch (Integer.parseInt(priority.trim())) {
            case 0:
              Logger2.log("com.fenmezo.platform.APIAgent", "----- Priority is Ongoing.. Continue ongoing call  ------");
              dropGsmCallOnNonPriority();
              PocMisc.getInstance().setDeviceMapTraffic(false);
              break;
            case 1: {
              PocMisc.getInstance().setDeviceMapTraffic(true);
              ApiAgent.resetTonePlay();
              ApiAgent.unsetAudioInCallGsm(true);
              int loginState = UiEventStateMachine.getInstance().getState();
              if (loginState != 2) {
                Logger2.log("com.fenmezo.platform.APIAgent", "------ State is not logged in; state =  " + loginState + " ----");
              }
              ApiAgent.handleCallEnd(ApiAgent.this);
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(0, -1L);
              break;
            }
            case 2:
              dropGsmCallOnNonPriority();
              PocMisc.getInstance().setDeviceMapTraffic(false);
              break;
            }
          }
          else {
            // Default branch: no priority rule applies, so the app call is always ended. Event 0
            // is sent unless priority is 2, and the status timer starts when that feature flag is
            // on.
            Logger2.log("com.fenmezo.platform.APIAgent", "----- PhoneStateListener:onCallStateChanged() >> GSM Call Ringing ------");
            PocMisc.getInstance().setDeviceMapTraffic(true);
            ApiAgent.resetTonePlay();
            if (GlobalSettingsAgent.isPrivateUserLogin || PocMisc.getInstance().isVideoCallActive()) {
              ApiAgent.unsetAudioInCallGsm(true);
            }
            ApiAgent.handleCallEnd(ApiAgent.this);
            if (Integer.parseInt(priority.trim()) != 2) {
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(0, -1L);
            }
            if (FeatureFlags.statusTimerEnabled) {
              UIController.getInstance2().startStatusTimer();
            }
          }
          // On the device family this configuration check selects, the speakerphone is switched
          // off whenever a cellular call rings, whichever branch ran.
          if (DeviceSpecificConfiguration.isPixelDevice()) {
            AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).disableSpeakerphone();
            Logger2.log("com.fenmezo.platform.APIAgent", "Gsm call is Ringing: Turned OFF Speaker...");
          }
          break;
        }
        }
      }
    };

    // Bound to the main looper, so imsiRunnable always runs on the main thread whichever thread
    // posts it.
    mainHandler = new Handler(Looper.getMainLooper());

    // Refreshes the IMSI only while logged in. Exceptions are caught so a failed read cannot break
    // the main-thread handler.
    imsiRunnable = new Runnable() {
      @Override
      public void run() {
        try {
          Logger2.log("com.fenmezo.platform.APIAgent", "---- IMSIThread ------");
          if (UiEventStateMachine.getInstance().isLoggedIn()) {
            ApiAgent.this.updateImsi();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Stores the new service state, then handles roaming transitions and per-state actions.
    // Roaming logic runs only when roaming mode A or B equals 1.
    serviceStateListener = new PhoneStateListener() {
      @Override
      public void onServiceStateChanged(ServiceState state) {
        // A null state returns before anything is stored, so the previous serviceState value is
        // kept.
        if (state == null) {
          Logger2.log("com.fenmezo.platform.APIAgent", "serviceState is NULL");
          return;
        }
        ApiAgent.setServiceState(ApiAgent.this, state.getState());
        Logger2.log("com.fenmezo.platform.APIAgent",
            "---------SIM ServiceState is--------" + ApiAgent.getServiceState(ApiAgent.this) + " isRoaming=" + state.getRoaming());
        if (GlobalSettingsAgent.doImageColorUpgrade().roamingModeA == 1 || GlobalSettingsAgent.doImageColorUpgrade().roamingModeB == 1) {
          boolean roaming = state.getRoaming();
          Logger2.log("com.fenmezo.platform.APIAgent", "------onServiceStateChanged isRoamingEnabled=" + roaming);
          // Acts only on a change against the stored roaming flag. A repeated callback with the
          // same roaming value therefore does not reset the network again.
          if (roaming && !PocMisc.getInstance().isRoamingEnabled()) {
            Logger2.log("com.fenmezo.platform.APIAgent",
                "--- serviceStateChange received and isRoamingEnabled=" + roaming);
            GlobalSettingsAgent.doImageColorUpgrade().setRoamingState(roaming, false);
            PocMisc.getInstance().setRoamingEnabled(roaming);
            // The network is cycled unless Wi-Fi use is enabled and native Wi-Fi is on. Wi-Fi use
            // off always cycles, and Wi-Fi use on with native Wi-Fi off also cycles. The order is
            // resetNetwork(), then event 7, then requestNetwork().
            if (!GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled()
                || GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled() && !ConnectivityHelper.getInstance().isNativeWifiOn()) {
              ApiAgent.this.resetNetwork();
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
              ApiAgent.this.requestNetwork();
            }
          } else if (!roaming && PocMisc.getInstance().isRoamingEnabled()) {
            // The leaving-roaming case mirrors the entering case with roaming false, using the
            // same Wi-Fi rule.
            Logger2.log("com.fenmezo.platform.APIAgent",
                "--- serviceStateChange received and isRoamingEnabled=" + roaming);
            GlobalSettingsAgent.doImageColorUpgrade().setRoamingState(roaming, false);
            PocMisc.getInstance().setRoamingEnabled(roaming);
            if (!GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled()
                || GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled() && !ConnectivityHelper.getInstance().isNativeWifiOn()) {
              ApiAgent.this.resetNetwork();
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
              ApiAgent.this.requestNetwork();
            }
          }
          // In service (state 0) on one device model, matched by substring, with the same Wi-Fi
          // rule, the network is requested again even without a roaming change.
          if (state.getState() == 0 && DeviceSpecificConfiguration.getModel().contains("E4750")
              && (!GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled()
              || GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled() && !ConnectivityHelper.getInstance().isNativeWifiOn())) {
            Logger2.log("com.fenmezo.platform.APIAgent",
                "onServiceStateChanged: STATE_IN_SERVICE. call RequestNetwork");
            ApiAgent.this.requestNetwork();
          }
        }
        // The states are 0 in service, 1 out of service, 2 emergency only and 3 power off. Only 0
        // and 1 trigger work; 2 and 3 are just logged.
        int currentState = ApiAgent.getServiceState(ApiAgent.this);
        if (currentState != 0) {
          if (currentState != 1) {
            if (currentState != 2) {
              if (currentState == 3) {
                Logger2.log("com.fenmezo.platform.APIAgent", "--------- STATE_POWER_OFF --------");
              }
            } else {
              Logger2.log("com.fenmezo.platform.APIAgent", "--------- STATE_EMERGENCY_ONLY --------");
            }
          } else {
            Logger2.log("com.fenmezo.platform.APIAgent", "--------- STATE_OUT_OF_SERVICE --------");
            // When the configuration asks for a SIM check, the check runs on a new thread. It
            // waits 300 ms so the SIM state can settle, then acts only in login state 2.
            if (DeviceSpecificConfiguration.isSimStateCheckRequired()) {
              new Thread() {
                @Override
                public void run() {
                  Thread.currentThread().setName("STATE OUT OF SERVICE Thread");
                  try {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------ Sleep for some time Let the SIM STATE update  ------"
                        + ApiAgent.getTelephonyManager(ApiAgent.this).getSimState());
                    Thread.sleep(300L);
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------ Done with Sleep, Latest SIM STATE update  ------"
                        + ApiAgent.getTelephonyManager(ApiAgent.this).getSimState());
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                  if (ApiAgent.getTelephonyManager(ApiAgent.this) != null) {
                    if (UiEventStateMachine.getInstance().getState() == 2) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "------GSM  ------" + ApiAgent.getTelephonyManager(ApiAgent.this).getSimState());
                      int simState = ApiAgent.getTelephonyManager(ApiAgent.this).getSimState();
                      // SIM states 0 to 4 (unknown, absent, PIN required, PUK required, network
                      // locked) send event 36. Any other value, such as 5 for ready, is only
                      // logged.
                      if (simState != 0 && simState != 1 && simState != 2 && simState != 3 && simState != 4) {
                        Logger2.log("com.fenmezo.platform.APIAgent", "------default  ------");
                      } else if (ApiAgent.getEventListener(ApiAgent.this) != null) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "-------TelephonyManager.SIM_STATE_ABSENT ------");
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(36, -1L);
                      }
                    }
                  } else {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "--------- mTelephonyMgr is NULL --------");
                  }
                }
              }.start();
            }
          }
        } else {
          Logger2.log("com.fenmezo.platform.APIAgent", "--------- STATE_IN_SERVICE --------");
          // Debounces the IMSI refresh. Each in-service callback cancels the pending post and
          // schedules a new one 200 ms out. Callbacks at 0 ms and 150 ms therefore give a single
          // run at 350 ms.
          ApiAgent.this.mainHandler.removeCallbacks(ApiAgent.getImsiRunnable(ApiAgent.this));
          ApiAgent.this.mainHandler.postDelayed(ApiAgent.getImsiRunnable(ApiAgent.this), 200L);
        }
      }
    };

    // Tracks mobile data state. The callback is ignored entirely while the app's Wi-Fi use is
    // enabled and native Wi-Fi is on.
    dataConnectionListener = new PhoneStateListener() {
      @Override
      public void onDataConnectionStateChanged(int state, int networkType) {
        Logger2.log("com.fenmezo.platform.APIAgent", "onDataConnectionStateChanged: st= " + state + ";nwType = " + networkType);
        if (FeatureFlags.useWifiEnabled && GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled()
            && ConnectivityHelper.getInstance().isNativeWifiOn()) {
          Logger2.log("com.fenmezo.platform.APIAgent",
              "----- UseWifi ON and Native Wifi ON ignoring onDataConnectionStateChange ------");
          return;
        }
        // State 0 (disconnected) does nothing at all. State 2 (connected) records the network type
        // and signals it. Any other state, such as 1 connecting or 3 suspended, resets the data
        // network type to 0.
        if (state != 0) {
          if (state != 2) {
            ApiAgent.setDataNetworkType(ApiAgent.this, 0);
          } else {
            ApiAgent.setDataNetworkType(ApiAgent.this, networkType);
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              // Event 6 carries 1 as its value here and is sent only when no call is in progress
              // and the device configuration wants data-connection events.
              if (!GlobalSettingsAgent.callInProgress && DeviceSpecificConfiguration.isDataConnectionEventRequired()) {
                Logger2.log("com.fenmezo.platform.APIAgent",
                    "----------- Call is not active send onDataConnectionStateChanged CONNECTED event ------------ ");
                ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, 1L);
              } else {
                Logger2.log("com.fenmezo.platform.APIAgent",
                    "----------- Call is active do nothing on onDataConnectionStateChanged CONNECTED event------------ ");
              }
            } else {
              Logger2.log("com.fenmezo.platform.APIAgent", "mEventListener is null ");
            }
            // The data-down flag is cleared and onDataConnected() runs even when no event listener
            // exists, so the connected bookkeeping is not skipped.
            GlobalSettingsAgent.dataConnectionDown = false;
            ApiAgent.this.onDataConnected();
          }
        }
      }
    };

    // Forwards cell location changes to the platform handler as message 9, with the CellLocation
    // as payload.
    cellLocationListener = new PhoneStateListener() {
      @Override
      public void onCellLocationChanged(CellLocation location) {
        try {
          // Blocks the listener's thread for 100 ms before forwarding. An interrupt is logged and
          // the message is still sent.
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          Logger2.log("com.fenmezo.platform.APIAgent", e);
        }
        if (ApiAgent.getEventsHandler(ApiAgent.this) != null) {
          Message message = new Message();
          message.what = 9;
          message.obj = location;
          ApiAgent.getEventsHandler(ApiAgent.this).sendMessage(message);
        }
      }
    };

    // Maps power-off, camera-button and airplane-mode broadcasts to events. A null action makes
    // action.equals throw inside the try, where the catch swallows it.
    phoneEventReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.log("com.fenmezo.platform.APIAgent", "-- mPhoneEventReceiver ACTION -- " + action);
        try {
          // A normal shutdown is handled only when shutdown handling is not disabled by its flag.
          if (action.equals("android.intent.action.ACTION_SHUTDOWN") && !FeatureFlags.shutdownHandlingDisabled) {
            Logger2.log("com.fenmezo.platform.APIAgent", "------- ACTION_SHUTDOWN ------");
            // Without shutdown presence support, event 2 is sent at once and the receiver is held
            // for 5 s. That path skips the presence message and the listener null check.
            if (!DeviceSpecificConfiguration.isShutdownPresenceSupported()) {
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "------- Samsung Jelly Bean Version,  Send only Power off to CDE------");
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(2, -1L);
              Thread.sleep(5000L);
              return;
            }
            GlobalSettingsAgent.doImageColorUpgrade();
            // The unavailable-presence message goes out when a SIM is present or reports state 5
            // (ready), presence is enabled and the CDE interface has a presence address.
            if (!GlobalSettingsAgent.isSimAbsent(ApiAgent.getContext(ApiAgent.this))
                || ApiAgent.getTelephonyManager(ApiAgent.this).getSimState() == 5) {
              CdeInterface cdeInterface = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
              if (GlobalSettingsAgent.presenceEnabled) {
                String presenceAddress = cdeInterface.getPresenceAddress();
                if (presenceAddress != null) {
                  ApiAgent.this.sendPresenceMessage(123456789L, presenceAddress, "PresenceUpdate UNAVAILABLE");
                }
              }
            }
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(2, -1L);
            }
            // Some devices hold onReceive for 5 s after event 2 is sent, so the power-off handling
            // has time to run before the receiver returns.
            if (DeviceSpecificConfiguration.isShutdownDelayRequired()) {
              Thread.sleep(5000L);
            }
          } else if (action.equals("android.intent.action.QUICKBOOT_POWEROFF")) {
            // The quick-boot power-off actions send the same event 2, without the presence message
            // or delay.
            Logger2.log("com.fenmezo.platform.APIAgent", "------- HTC:ACTION_QUICKBOOT_POWEROFF ------");
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(2, -1L);
            }
          } else if (action.equals("com.htc.intent.action.QUICKBOOT_POWEROFF")) {
            Logger2.log("com.fenmezo.platform.APIAgent", "------- HTC: ACTION_HTC_M8_POWER_OFF ------");
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(2, -1L);
            }
          } else if (action.equals("com.motorolasolutions.powerdownservice.intent.action.shutdown")) {
            Logger2.log("com.fenmezo.platform.APIAgent", "------- RN: ACTION_RADIONEXT_POWER_OFF ------");
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(2, -1L);
            }
            // This vendor shutdown action also releases the network through ConnectivityHelper
            // after sending event 2.
            ConnectivityHelper.getInstance().releaseNetwork();
          } else if (action.equals("android.intent.action.CAMERA_BUTTON")) {
            if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(16, -1L);
            }
          } else if (action.equals("android.intent.action.AIRPLANE_MODE")) {
            // Both arms of the version test read the same System setting. A value above 0 sends
            // event 5, and 0 or a missing setting sends event 4.
            if ((Build.VERSION.SDK_INT >= 17
                ? Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0)
                : Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0)) > 0) {
              if (ApiAgent.getEventListener(ApiAgent.this) != null) {
                ApiAgent.getEventListener(ApiAgent.this).sendEvent(5, -1L);
              }
            } else if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              ApiAgent.getEventListener(ApiAgent.this).sendEvent(4, -1L);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Reports SMS send results for the one message whose id matches the pending SMS id. Success is
    // reported after 10 s and failures after 1 s, each on its own thread.
    smsDeliveryListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if (intent.getAction().equals("com.pelvatix.pushtotalkplus.action.sms_sent")) {
            Logger2.log("com.fenmezo.platform.APIAgent",
                "mSmsDeliveryListener: Invalid action received. action = " + intent.getAction());
          }
          Bundle extras = intent.getExtras();
          // A missing extras bundle throws here and is caught by the outer catch, so no event is
          // sent.
          long msgId = extras.getLong("MSG_ID");
          boolean isSentIntent = extras.getBoolean("com.pelvatix.pushtotalkplus.action.sms_sent", false);
          // Reads the result code set by the sender of this broadcast. -1 is Activity.RESULT_OK.
          int resultCode = getResultCode();
          Logger2.log("com.fenmezo.platform.APIAgent", "mSmsDeliveryListener: msgId: " + msgId);
          Logger2.log("com.fenmezo.platform.APIAgent", "mSmsDeliveryListener: isSentIntent: " + isSentIntent);
          Logger2.log("com.fenmezo.platform.APIAgent", "mSmsDeliveryListener: getResultCode: " + resultCode);
          long pendingMsgId = GlobalSettingsAgent.pendingSmsId;
          // A pending id of 0 or any mismatch drops the result. For example, pending 7 and
          // received 7 continue, while pending 7 and received 8 return.
          if (pendingMsgId == 0L || pendingMsgId != msgId) {
            Logger2.log("com.fenmezo.platform.APIAgent",
                "mSmsDeliveryListener: Not Sending SMS Delivery status to CDE as Msg ids Mismatch: ");
            return;
          }
          Logger2.log("com.fenmezo.platform.APIAgent",
              "mSmsDeliveryListener: Sending SMS Delivery status to CDE as Msg ids Matching : " + resultCode);
          // Codes 0 to 4 are the canceled and standard SmsManager failure codes; each sends event
          // 18 after one second. Any other non-OK code is reported once, guarded by
          // smsFailureHandled.
          if (resultCode != -1) {
            if (resultCode != 0 && resultCode != 1 && resultCode != 2 && resultCode != 3 && resultCode != 4) {
              // The flag is set before the listener is checked, so even with no listener later
              // unlisted codes are skipped.
              if (!ApiAgent.isSmsFailureHandled(ApiAgent.this)) {
                ApiAgent.setSmsFailureHandled(ApiAgent.this, true);
                if (ApiAgent.getEventListener(ApiAgent.this) != null) {
                  new Thread() {
                    @Override
                    public void run() {
                      Thread.currentThread().setName("Sms Failure for default errorCode");
                      try {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "Sms Failure for default errorCode.. sleep for 1 sec...");
                        Thread.sleep(1000L);
                      } catch (InterruptedException e) {
                        e.printStackTrace();
                      }
                      ApiAgent.getEventListener(ApiAgent.this).sendEvent(18, msgId);
                    }
                  }.start();
                }
              }
            } else if (ApiAgent.getEventListener(ApiAgent.this) != null) {
              // Known failure codes are not guarded by the flag, so every such result sends event
              // 18.
              new Thread() {
                @Override
                public void run() {
                  Thread.currentThread().setName("Sms Failure Thread");
                  try {
                    Logger2.log("com.fenmezo.platform.APIAgent", "Sms Failure... sleep for 1 sec...");
                    Thread.sleep(1000L);
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                  ApiAgent.getEventListener(ApiAgent.this).sendEvent(18, msgId);
                }
              }.start();
            }
          } else {
            // Success sends event 17 after a 10 s wait. Any exception, including a null listener
            // at that time, is caught inside the thread.
            new Thread() {
              @Override
              public void run() {
                Thread.currentThread().setName("Sms Success Thread");
                try {
                  Logger2.log("com.fenmezo.platform.APIAgent", "Sms Success... sleep for 10 sec...");
                  Thread.sleep(10000L);
                  ApiAgent.getEventListener(ApiAgent.this).sendEvent(17, msgId);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }.start();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Assigned here, in constructor order, after the SMS receiver that reads it is built. The
    // receiver only reads it when a broadcast arrives.
    smsFailureHandled = false;

    // Scans every network on each connectivity change. Wi-Fi entries drive events 34, 35 and 7,
    // and IMS entries drive events 6 and 7 only below API 21. The first CONNECTED entry also
    // clears the device-ready flag and sends the first-network-up broadcast once.
    mobileImsNetworkStateListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          // Read once per broadcast, so every entry in the scan uses the same Wi-Fi setting.
          boolean useWifi = GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled();
          if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getAllNetworkInfo();
            for (int i = 0; i < allNetworkInfo.length; i++) {
              int type = allNetworkInfo[i].getType();
              // Type 1 is TYPE_WIFI and type 11 is TYPE_MOBILE_IMS. Other types are skipped.
              if (type != 1) {
                if (type == 11) {
                  // From API 21 IMS changes are only logged, because connectivity is reported
                  // elsewhere; see the network callback field.
                  if (Build.VERSION.SDK_INT >= 21) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "mMobileIMSNetworkStateListener: For lollipop and above No need to update cde");
                  } else {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "mMobileIMSNetworkStateListener: Less than lollipop Need to update cde");
                    NetworkInfo.State state = allNetworkInfo[i].getState();
                    NetworkInfo.DetailedState detailedState = allNetworkInfo[i].getDetailedState();
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "mMobileIMSNetworkStateListener: TYPE_MOBILE_IMS = " + state.name()
                        + " ;TYPE_MOBILE_IMS = " + detailedState.name() + " isConnected = "
                        + allNetworkInfo[i].isConnected());
                    // The condition reduces to "not both Wi-Fi use enabled and Wi-Fi connected".
                    // IMS events are ignored only while the app prefers a connected Wi-Fi.
                    if (!ApiAgent.this.isWifiConnected() || !useWifi || useWifi && !ApiAgent.this.isWifiConnected()) {
                      if (state == NetworkInfo.State.CONNECTED) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "mMobileIMSNetworkStateListener: mIsFirstTime is = " + ApiAgent.isDeviceReady(ApiAgent.this));
                        // Device-ready works as a one-shot first-time flag. The first CONNECTED
                        // entry clears it and broadcasts first-network-up, but event 6 is sent on
                        // both paths. The broadcast needs a context; the event does not.
                        if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                          if (ApiAgent.getContext(ApiAgent.this) != null) {
                            Logger2.log("com.fenmezo.platform.APIAgent", "First Time Network Up Broadcast");
                            ApiAgent.setDeviceReady(ApiAgent.this, false);
                            Intent networkUpIntent = new Intent();
                            networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                            BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                          }
                          ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                        } else {
                          ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                        }
                      } else if (!NetworkStateTracker.getInstance().isWifiOnlyMode()) {
                        // A disconnected IMS entry sends event 7 unless the tracker is in
                        // Wi-Fi-only mode.
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
                      }
                    }
                  }
                }
              } else {
                // Wi-Fi entries are acted on only when Wi-Fi use is enabled in settings; otherwise
                // they are just logged.
                NetworkInfo.State state = allNetworkInfo[i].getState();
                NetworkInfo.DetailedState detailedState = allNetworkInfo[i].getDetailedState();
                Logger2.log("com.fenmezo.platform.APIAgent",
                    "mMobileIMSNetworkStateListener: TYPE_WIFI_STATE = " + state.name()
                    + " ;TYPE_WIFI_DETAILED_STATE = " + detailedState.name() + " isConnected = "
                    + allNetworkInfo[i].isConnected());
                if (useWifi) {
                  if (state == NetworkInfo.State.CONNECTED) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "mMobileIMSNetworkStateListener: mIsFirstTime is = " + ApiAgent.isDeviceReady(ApiAgent.this));
                    if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                      if (ApiAgent.getContext(ApiAgent.this) != null) {
                        Logger2.log("com.fenmezo.platform.APIAgent", "--- First Time Network Up Broadcast ----");
                        ApiAgent.setDeviceReady(ApiAgent.this, false);
                        Intent networkUpIntent = new Intent();
                        networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                        BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                      }
                      ApiAgent.getEventListener(ApiAgent.this).sendEvent(34, -1L);
                    } else {
                      // A Wi-Fi connect after the first-time broadcast resets the network before
                      // sending event 34. The first connect skips the reset.
                      ApiAgent.this.resetNetwork();
                      ApiAgent.getEventListener(ApiAgent.this).sendEvent(34, -1L);
                    }
                    // A pending PTX not yet sent over the default network is retried there. The
                    // stored default network is cleared first, then useDefaultNetwork(true) is
                    // called.
                    if (GlobalSettingsAgent.doImageColorUpgrade().ptxPending && !GlobalSettingsAgent.doImageColorUpgrade().ptxSentOverDefault) {
                      Logger2.log("com.fenmezo.platform.APIAgent", "Send PTX over Default Network...");
                      PocMisc.getInstance().setDefaultNetwork(null);
                      ApiAgent.this.useDefaultNetwork(true);
                    }
                  } else if (NetworkStateTracker.getInstance().isWifiOnlyMode()) {
                    // A disconnected Wi-Fi sends event 7 in Wi-Fi-only mode, otherwise event 35.
                    ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
                  } else {
                    ApiAgent.getEventListener(ApiAgent.this).sendEvent(35, -1L);
                  }
                } else {
                  Logger2.log("com.fenmezo.platform.APIAgent",
                      "--------- Use Wifi Disabled ,So ignoring Wifi Events---------");
                }
              }
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "---- After Loop -------");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Handles connectivity changes in two modes. With the Wi-Fi feature on and no network-callback
    // device, mobile, Wi-Fi and HIPRI entries are handled. Otherwise the other mode, without the
    // Wi-Fi-feature and callback checks, is used. Every scanned entry is matched against the
    // changed type, so only the network that changed produces events.
    mobileNetworkStateListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean useWifi = GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled();
        try {
          // Decides between the two modes before the action is checked. Both modes still require
          // the CONNECTIVITY_CHANGE action.
          if (FeatureFlags.useWifiEnabled && !DeviceSpecificConfiguration.isNetworkCallbackDevice()) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
              Logger2.log("com.fenmezo.platform.APIAgent", "------- mMobileNetworkStateListener Entry----------");
              int changeType;
              // Below API 17 the changed type comes from the networkInfo extra. From 17 on it
              // comes from the networkType int extra, which defaults to -1 and so matches no case.
              if (sdkInt < 17) {
                changeType = ((NetworkInfo) intent.getParcelableExtra("networkInfo")).getType();
              } else {
                changeType = intent.getIntExtra("networkType", -1);
              }
              Logger2.log("com.fenmezo.platform.APIAgent", "------- changeNetworkEventType is  -------:" + changeType);
              NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                  .getAllNetworkInfo();
              // Types 0 TYPE_MOBILE, 1 TYPE_WIFI and 5 TYPE_MOBILE_HIPRI are handled. All other
              // types fall through.
              for (int i = 0; i < allNetworkInfo.length; i++) {
                int type = allNetworkInfo[i].getType();
                if (type != 0) {
                  if (type != 1) {
                    if (type == 5) {
                      // The HIPRI entry acts only when the change is of type 5 and Wi-Fi is not
                      // both enabled in settings and connected. Otherwise it just logs.
                      if (ApiAgent.this.isWifiConnected() && useWifi && (!useWifi || ApiAgent.this.isWifiConnected()) || changeType != 5) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "---------- Change type is not ConnectivityManager.TYPE_MOBILE_HIPRI / not Wifi channel use case --------");
                      } else {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "------- mMobileNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ----");
                        if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "---------- State.CONNECTED --------- mIsFirstTime State is "
                              + ApiAgent.isDeviceReady(ApiAgent.this));
                          if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                            if (ApiAgent.getContext(ApiAgent.this) != null) {
                              Logger2.log("com.fenmezo.platform.APIAgent",
                                  "--- First Time Network Up Broadcast ----");
                              ApiAgent.setDeviceReady(ApiAgent.this, false);
                              Intent networkUpIntent = new Intent();
                              networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                              BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                            }
                            ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                          } else {
                            Logger2.log("com.fenmezo.platform.APIAgent",
                                "---------- Not First Time ---------");
                            ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                          }
                        } else {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "------- State.DISCONNECTED--------");
                          ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
                        }
                      }
                    }
                  } else if (useWifi && changeType == 1) {
                    // A Wi-Fi entry acts only when Wi-Fi use is on and the change itself is Wi-Fi.
                    // Connect sends event 34, with the one-shot first-time broadcast.
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------- mMobileNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_WIFI ----");
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------- TYPE_WIFI State.CONNECTED --------- ");
                      if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                        if (ApiAgent.getContext(ApiAgent.this) != null) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "--- First Time Network Up Broadcast ----");
                          ApiAgent.setDeviceReady(ApiAgent.this, false);
                          Intent networkUpIntent = new Intent();
                          networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                          BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                        }
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(34, -1L);
                      } else {
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(34, -1L);
                      }
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------- TYPE_WIFI State.DISCONNECTED --------- ");
                      // Wi-Fi loss sends event 7 in Wi-Fi-only mode and event 35 otherwise, as in
                      // the IMS listener.
                      if (NetworkStateTracker.getInstance().isWifiOnlyMode()) {
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
                      } else {
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(35, -1L);
                      }
                    }
                  } else {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "--------- Use Wifi Disabled ,So ignoring Wifi Events or Change type is not TYPE_WIFI---------");
                  }
                } else {
                  // A mobile entry acts only when the change is type 0. Connected sends event 6.
                  NetworkInfo.State state = allNetworkInfo[i].getState();
                  if (changeType == 0) {
                    if (state == NetworkInfo.State.CONNECTED) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------TYPE_MOBILE --- State.CONNECTED ------ Checking for HIPRI-------");
                      ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                    } else if (!useWifi && GlobalSettingsAgent.belowAndroidN) {
                      // With Wi-Fi use off, a mobile disconnect on the platform range marked
                      // belowAndroidN is only logged. Otherwise event 7 is sent.
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "-------ConnectivityManager.TYPE_MOBILE State.DISCONNECTED Below Android N--------");
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "-------ConnectivityManager.TYPE_MOBILE State.DISCONNECTED--------");
                      ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
                    }
                  }
                }
              }
              Logger2.log("com.fenmezo.platform.APIAgent", "---- After Loop -------");
            }
          } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // Second mode. Here HIPRI reports event 34 only when connected with Wi-Fi enabled and
            // connected, a HIPRI change and API 21 or higher; otherwise it just logs.
            Logger2.log("com.fenmezo.platform.APIAgent", "------- mMobileNetworkStateListener Entry----------");
            int changeType;
            if (sdkInt < 17) {
              changeType = ((NetworkInfo) intent.getParcelableExtra("networkInfo")).getType();
            } else {
              changeType = intent.getIntExtra("networkType", -1);
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "------- changeNetworkEventType is  -------:" + changeType);
            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getAllNetworkInfo();
            for (int i = 0; i < allNetworkInfo.length; i++) {
              int type = allNetworkInfo[i].getType();
              if (type != 0) {
                if (type != 1) {
                  if (type == 5) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------- mMobileNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ----");
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "----------TYPE_MOBILE_HIPRI State.CONNECTED --------- ");
                      if (useWifi && ApiAgent.this.isWifiConnected() && changeType == 5 && sdkInt >= 21) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "----------TYPE_MOBILE_HIPRI State.CONNECTED...Giving wi-fi up --------- ");
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(34, -1L);
                      } else {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "-------TYPE_MOBILE_HIPRI State.wi-fi down --------");
                      }
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "-------TYPE_MOBILE_HIPRI State.DISCONNECTED--------");
                    }
                  }
                } else if (useWifi && changeType == 1) {
                  // Wi-Fi handling in this mode matches the first mode, including the first-time
                  // broadcast and the Wi-Fi-only choice between events 7 and 35.
                  NetworkInfo.State state = allNetworkInfo[i].getState();
                  NetworkInfo.DetailedState detailedState = allNetworkInfo[i].getDetailedState();
                  Logger2.log("com.fenmezo.platform.APIAgent",
                      "mMobileNetworkStateListener: TYPE_WIFI_STATE = " + state.name()
                      + " ;TYPE_WIFI_DETAILED_STATE = " + detailedState.name() + " isConnected = "
                      + allNetworkInfo[i].isConnected());
                  if (state == NetworkInfo.State.CONNECTED) {
                    if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                      if (ApiAgent.getContext(ApiAgent.this) != null) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "--- First Time Network Up Broadcast ----");
                        ApiAgent.setDeviceReady(ApiAgent.this, false);
                        Intent networkUpIntent = new Intent();
                        networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                        BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                      }
                      ApiAgent.getEventListener(ApiAgent.this).sendEvent(34, -1L);
                    } else {
                      ApiAgent.getEventListener(ApiAgent.this).sendEvent(34, -1L);
                    }
                  } else if (NetworkStateTracker.getInstance().isWifiOnlyMode()) {
                    ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
                  } else {
                    ApiAgent.getEventListener(ApiAgent.this).sendEvent(35, -1L);
                  }
                } else {
                  Logger2.log("TAG", " ----------------  Change type is not TYPE_WIFI -----");
                }
              } else if (changeType == 0) {
                // A mobile change sends event 6 on connect, with the first-time broadcast. On
                // disconnect it sends event 7 unless in Wi-Fi-only mode.
                NetworkInfo.State state = allNetworkInfo[i].getState();
                NetworkInfo.DetailedState detailedState = allNetworkInfo[i].getDetailedState();
                Logger2.log("com.fenmezo.platform.APIAgent",
                    "mMobileNetworkStateListener: TYPE_MOBILE_STATE = " + state.name()
                    + " ;TYPE_MOBILE_DETAILED_STATE = " + detailedState.name() + " isConnected = "
                    + allNetworkInfo[i].isConnected());
                if (state == NetworkInfo.State.CONNECTED) {
                  if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                    if (ApiAgent.getContext(ApiAgent.this) != null) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "--- First Time Network Up Broadcast ----");
                      ApiAgent.setDeviceReady(ApiAgent.this, false);
                      Intent networkUpIntent = new Intent();
                      networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                      BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                    }
                    ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                  } else {
                    ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                  }
                } else if (!NetworkStateTracker.getInstance().isWifiOnlyMode()) {
                  ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
                }
              } else {
                Logger2.log("TAG",
                    " ----------------  Change type is not TYPE_MOBILE / Phone type is NONE -----");
              }
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "---- After Loop -------");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Responds to location provider changes. It stores the new GPS and network provider flags,
    // updates the location view, and may start listening and restart location sharing.
    gpsReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          // String.matches treats the action as a regular expression. The dots match any
          // character, and the literal action also matches itself.
          if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            Logger2.log("com.fenmezo.platform.APIAgent", "onReceive android.location.PROVIDERS_CHANGED:");
            LocationManager locationManager = (LocationManager) PocApplication.appContext.getSystemService("location");
            boolean gpsEnabled = locationManager.isProviderEnabled("gps");
            boolean networkEnabled = locationManager.isProviderEnabled("network");
            // If both provider flags equal the stored ones, the broadcast is a duplicate and
            // returns before any state is changed.
            if (gpsEnabled == GlobalSettingsAgent.doImageColorUpgrade().isGpsProviderEnabled()
                && networkEnabled == GlobalSettingsAgent.doImageColorUpgrade().isNetworkProviderEnabled()) {
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "Duplicate android.location.PROVIDERS_CHANGED event. do nothing and return");
              return;
            }
            Logger2.log("com.fenmezo.platform.APIAgent",
                "isGpsProviderEnabled: " + gpsEnabled + "isNetworkProviderEnabled:" + networkEnabled);
            GlobalSettingsAgent.doImageColorUpgrade().setGpsProviderEnabled(gpsEnabled);
            GlobalSettingsAgent.doImageColorUpgrade().setNetworkProviderEnabled(networkEnabled);
            // Location counts as enabled only if the geolocation interface reports it and the
            // fine-location permission check returns 0. Only then does the shared instance start
            // its location listener.
            if (((GeolocationInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE)).isLocationEnabled()
                && PermissionHelper.checkPermission(PocApplication.appContext, "android.permission.ACCESS_FINE_LOCATION") == 0) {
              GlobalSettingsAgent.doImageColorUpgrade().setLocationEnabled(true);
              UIController.getInstance2().getLocationView().onLocationEnabled();
              ApiAgent.getSharedInstance().startLocationListener();
              Logger2.log("com.fenmezo.platform.APIAgent", "---------Location is enabled-------");
            } else {
              GlobalSettingsAgent.doImageColorUpgrade().setLocationEnabled(false);
              UIController.getInstance2().getLocationView().onLocationDisabled();
              Logger2.log("com.fenmezo.platform.APIAgent", "---------Location is not enabled-------");
            }
            // Sharing restarts only if the feature is on, sharing is active with a session, and
            // sharing is not paused or has been resumed.
            if (GlobalSettingsAgent.locationSharingEnabled && LocationSharingManager.InstanceHolder.getInstance().isSharing()
                && LocationSharingManager.activeSession != null
                && (!LocationSharingManager.isPaused || LocationSharingManager.InstanceHolder.getInstance().isResumed())) {
              LocationSharingManager.InstanceHolder.getInstance().restart();
            }
          }
        } catch (Exception e) {
          Logger2.log("com.fenmezo.platform.APIAgent", "gpsReceiver Exception:" + e.getMessage());
        }
      }
    };

    // These explicit nulls equal Java's field defaults; they are assigned here in constructor
    // order.
    imsi = null;
    locationUpdateTask = null;
    locationUpdateTimer = null;
    locationThresholdTimer = null;
    locationThresholdTask = null;
    mediaPlayer = null;
    // A second main-looper handler, separate from mainHandler, used for the microphone runnable
    // below.
    micHandler = new Handler(Looper.getMainLooper());

    // Clears the microphone mute through AudioManager. Exceptions, such as a null context, are
    // caught and printed.
    unmuteMicRunnable = new Runnable() {
      @Override
      public void run() {
        try {
          ((AudioManager) ApiAgent.getContext(ApiAgent.this).getSystemService("audio")).setMicrophoneMute(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // The timer runs 15000 ms with a 2000 ms interval, so onTick fires about every 2 s and only
    // logs; onFinish does the work once at the end.
    force3GUpTimer = new CountDownTimer(15000L, 2000L) {
      @Override
      public void onFinish() {
        Logger2.log("com.fenmezo.platform.APIAgent",
            "mForce3GUpTimerAfterAeroplaneModeOff --------- onFinish ---------");
        // HIPRI is enabled and event 6 sent unless Wi-Fi use is enabled and native Wi-Fi is on.
        // This is the same Wi-Fi rule as the roaming path.
        if (!GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled()
            || GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled() && !ConnectivityHelper.getInstance().isNativeWifiOn()) {
          ConnectivityHelper.getInstance().enableHipri();
          ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
        }
      }

      @Override
      public void onTick(long millisUntilFinished) {
        Logger2.log("com.fenmezo.platform.APIAgent",
            "mForce3GUpTimerAfterAeroplaneModeOff --------- 2 Secs elapsed --------");
      }
    };

    // Reads the boolean "state" extra of the airplane-mode broadcast. Turning it on drops HIPRI at
    // once, and turning it off waits for force3GUpTimer.
    aeroplaneModeListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.AIRPLANE_MODE")) {
          boolean airplaneModeOn = intent.getBooleanExtra("state", false);
          Logger2.log("com.fenmezo.platform.APIAgent",
              "------- mAeroplaneModeListener mode state = ----:" + airplaneModeOn);
          if (airplaneModeOn) {
            Logger2.log("com.fenmezo.platform.APIAgent", "---- isAirplaneMode on disable the hirpi ------");
            ConnectivityHelper.getInstance().disableHipri();
            ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
          } else {
            Logger2.log("com.fenmezo.platform.APIAgent", "---- isAirplaneMode off start hirpi if needed ------");
            // The mobile link is not restored at once. The countdown defers it by 15 s after
            // airplane mode turns off.
            ApiAgent.getForce3GUpTimer(ApiAgent.this).start();
          }
        }
      }
    };

    // Sends the initial first-network-up broadcast at most once per connectivity change, on the
    // first qualifying CONNECTED network, then stops the scan.
    mobileNetworkStateListenerInitial = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getAllNetworkInfo();
            int networkUp = 0;
            for (int i = 0; i < allNetworkInfo.length; i++) {
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "------- mMobileNetworkStateListenerInitial: NetworkInfo.Type = ----"
                  + allNetworkInfo[i].getType());
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "------- mMobileNetworkStateListenerInitial: NetworkInfo.State = ----"
                  + allNetworkInfo[i].getState());
              int type = allNetworkInfo[i].getType();
              // Mobile or Wi-Fi always qualify. IMS (11) or CBS (12) qualify only when both the
              // IMS and CBS support flags are set. The && binds tighter than ||, so the support
              // flags guard only the 11 and 12 types.
              if ((type == 0 || type == 1 || (type == 11 || type == 12)
                  && GlobalSettingsAgent.doImageColorUpgrade().imsNetworkSupported
                  && GlobalSettingsAgent.doImageColorUpgrade().cbsNetworkSupported)
                  && allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                Intent networkUpIntent = new Intent();
                networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up_initial");
                BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                networkUp = 1;
              }
              // Checked after each entry, so the loop stops right after the first broadcast. Later
              // connected networks never send a second one.
              if (networkUp != 0) {
                Logger2.log("com.fenmezo.platform.APIAgent", "---- Breaking From Loop ---");
                break;
              }
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "---- After Loop -------");
            return;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Created empty here; it has no thread safety of its own.
    activities = new HashSet<>();

    // On each RSSI change, a new thread reads the Wi-Fi signal strength and link speed into
    // WifiStatus, so onReceive returns without waiting on those reads.
    wifiStrengthReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.wifi.RSSI_CHANGED")) {
          Logger2.log("com.fenmezo.platform.APIAgent", "----- mWifiStrengthReceiver -----");
          new Thread(new Runnable() {
            @Override
            public void run() {
              Thread.currentThread().setName("WifiStrengthReceiver Thread");
              WifiStatus.getInstance().setSignalStrength(String.valueOf(ApiAgent.this.getWifiSignalStrength()));
              WifiStatus.getInstance().setLinkSpeed(String.valueOf(ApiAgent.getWifiLinkSpeed(ApiAgent.this)));
            }
          }).start();
        }
      }
    };

    // On each connectivity change, refreshes WifiStatus from a new thread for every connected
    // Wi-Fi entry. The try around it covers only creating and starting the thread.
    wifiConnectivityReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            Thread thread = new Thread(new Runnable() {
              @Override
              public void run() {
                NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                    .getAllNetworkInfo();
                for (int i = 0; i < allNetworkInfo.length; i++) {
                  if (allNetworkInfo[i].getType() == 1
                      && allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "----- mWiFiConnectivityReceiver:onReceive() >> TYPE_WIFI State.CONNECTED ----- ");
                    WifiStatus.getInstance().setSsid(ApiAgent.this.getWifiSsid());
                    // The standard is always stored as "802.11". Signal strength and link speed
                    // are stored as their String.valueOf text.
                    WifiStatus.getInstance().setStandard("802.11");
                    WifiStatus.getInstance().setSignalStrength(String.valueOf(ApiAgent.this.getWifiSignalStrength()));
                    WifiStatus.getInstance().setLinkSpeed(String.valueOf(ApiAgent.getWifiLinkSpeed(ApiAgent.this)));
                  }
                }
              }
            });
            thread.setName("wiFiConnectivityReceiver");
            thread.start();
          }
        } catch (Exception e) {
          Logger2.log("com.fenmezo.platform.APIAgent", e);
        }
      }
    };

    // Uses the default factory for naming and priority and only adds the daemon flag.
    executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
      @Override
      public Thread newThread(Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        thread.setDaemon(true);
        return thread;
      }
    });

    // Handles connectivity changes for the CBS path. Mobile and HIPRI entries are handled only
    // while network roaming is in effect, CBS entries only while it is not, and Wi-Fi entries
    // whenever Wi-Fi use is on.
    mobileCbsNetworkStateListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            Logger2.log("com.fenmezo.platform.APIAgent", "------- mMobileCBSNetworkStateListener Entry----------");
            boolean useWifi = GlobalSettingsAgent.doImageColorUpgrade().isUseWifiEnabled();
            int sdkInt = Build.VERSION.SDK_INT;
            int changeType;
            if (sdkInt < 17) {
              changeType = ((NetworkInfo) intent.getParcelableExtra("networkInfo")).getType();
            } else {
              changeType = intent.getIntExtra("networkType", -1);
            }
            Logger2.log("com.fenmezo.platform.APIAgent",
                "-------mMobileCBSNetworkStateListener changeNetworkEventType is  -------:" + changeType);
            // Above API 23 only Wi-Fi changes (type 1) are handled here; other changes return
            // early, per the log, to be handled by the CBS and IMS network callbacks.
            if (sdkInt > 23 && changeType != 1) {
              Logger2.log("com.fenmezo.platform.APIAgent",
                  "----- To be handled in CBSNetworkCallback / IMSNetworkCallback----------");
              return;
            }
            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getAllNetworkInfo();
            for (int i = 0; i < allNetworkInfo.length; i++) {
              int type = allNetworkInfo[i].getType();
              if (type != 0) {
                if (type != 1) {
                  if (type != 5) {
                    // Type 12 is TYPE_MOBILE_CBS. It acts only for a CBS change while Wi-Fi is not
                    // both enabled and connected.
                    if (type == 12) {
                      NetworkInfo.State state = allNetworkInfo[i].getState();
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_CBS ---- STATE = "
                          + state.name());
                      if (ApiAgent.this.isWifiConnected() && useWifi && (!useWifi || ApiAgent.this.isWifiConnected()) || changeType != 12) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "----------mMobileCBSNetworkStateListener Change type is not TYPE_MOBILE_CBS / not isUseWifi is enabled use case --------");
                      } else {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_CBS ----");
                        // During network roaming (roaming on, roaming mode A or B equal to 1, and
                        // the roaming-state flag set), CBS events are ignored. This is the
                        // opposite of the mobile and HIPRI branches.
                        if (PocMisc.getInstance().isRoamingEnabled()
                            && (GlobalSettingsAgent.doImageColorUpgrade().roamingModeA == 1 || GlobalSettingsAgent.doImageColorUpgrade().roamingModeB == 1)
                            && GlobalSettingsAgent.doImageColorUpgrade().nwkRoamingStateEnabled) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "------- mMobileCBSNetworkStateListener: TYPE_MOBILE_CBS. Roaming enabled so ignoring CBS events");
                        } else if (state == NetworkInfo.State.CONNECTED) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "---------- State.CONNECTED --------- mIsFirstTime State is "
                              + ApiAgent.isDeviceReady(ApiAgent.this));
                          if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                            if (ApiAgent.getContext(ApiAgent.this) != null) {
                              Logger2.log("com.fenmezo.platform.APIAgent",
                                  "--- First Time Network Up Broadcast ----");
                              ApiAgent.setDeviceReady(ApiAgent.this, false);
                              Intent networkUpIntent = new Intent();
                              networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                              BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                            }
                            ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                          } else {
                            Logger2.log("com.fenmezo.platform.APIAgent",
                                "---------- Not First Time ---------");
                            ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                          }
                        } else {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "------- State.DISCONNECTED--------");
                          ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
                        }
                      }
                    }
                  } else {
                    // HIPRI entries are handled only during network roaming, and only for a HIPRI
                    // change while Wi-Fi is not both enabled and connected. Connect sends event 6,
                    // disconnect event 7.
                    NetworkInfo.State state = allNetworkInfo[i].getState();
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ---- STATE = "
                        + state.name());
                    if (PocMisc.getInstance().isRoamingEnabled()
                        && (GlobalSettingsAgent.doImageColorUpgrade().roamingModeA == 1 || GlobalSettingsAgent.doImageColorUpgrade().roamingModeB == 1)
                        && GlobalSettingsAgent.doImageColorUpgrade().nwkRoamingStateEnabled) {
                      if (ApiAgent.this.isWifiConnected() && useWifi && (!useWifi || ApiAgent.this.isWifiConnected()) || changeType != 5) {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "----------mMobileCBSNetworkStateListener Change type is not TYPE_MOBILE_HIPRI || not isUseWifi is enabled use case --------");
                      } else {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled true CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ----");
                        if (state == NetworkInfo.State.CONNECTED) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "---------- State.CONNECTED --------- mIsFirstTime State is "
                              + ApiAgent.isDeviceReady(ApiAgent.this));
                          if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                            if (ApiAgent.getContext(ApiAgent.this) != null) {
                              Logger2.log("com.fenmezo.platform.APIAgent",
                                  "--- First Time Network Up Broadcast ----");
                              ApiAgent.setDeviceReady(ApiAgent.this, false);
                              Intent networkUpIntent = new Intent();
                              networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                              BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                            }
                            ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                          } else {
                            Logger2.log("com.fenmezo.platform.APIAgent",
                                "---------- Not First Time ---------");
                            ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                          }
                        } else {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "------- State.DISCONNECTED--------");
                          ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
                        }
                      }
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled false. Not in roaming so ignoring TYPE_MOBILE_HIPRI events -------");
                    }
                  }
                } else {
                  // Wi-Fi entries act only for a Wi-Fi change with Wi-Fi use on. Unlike the other
                  // listeners, disconnect here always sends event 35 and does not check Wi-Fi-only
                  // mode.
                  NetworkInfo.State state = allNetworkInfo[i].getState();
                  Logger2.log("com.fenmezo.platform.APIAgent",
                      "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_WIFI ---- STATE = "
                      + state.name());
                  if (useWifi && changeType == 1) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_WIFI ----");
                    if (state == NetworkInfo.State.CONNECTED) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------- TYPE_WIFI State.CONNECTED --------- ");
                      if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                        if (ApiAgent.getContext(ApiAgent.this) != null) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "--- First Time Network Up Broadcast ----");
                          ApiAgent.setDeviceReady(ApiAgent.this, false);
                          Intent networkUpIntent = new Intent();
                          networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                          BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                        }
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(34, -1L);
                      } else {
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(34, -1L);
                      }
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------- TYPE_WIFI State.DISCONNECTED --------- ");
                      ApiAgent.getEventListener(ApiAgent.this).sendEvent(35, -1L);
                    }
                  } else {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "--------- Use Wifi Disabled ,So ignoring Wifi Events or Change type is not TYPE_WIFI---------");
                  }
                }
              } else {
                // Mobile entries follow the HIPRI rules. For example, while roaming, a type 0
                // change that connects sends event 6, while the same change outside roaming is
                // only logged.
                NetworkInfo.State state = allNetworkInfo[i].getState();
                Logger2.log("com.fenmezo.platform.APIAgent",
                    "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE ---- STATE = "
                    + state.name());
                if (PocMisc.getInstance().isRoamingEnabled()
                    && (GlobalSettingsAgent.doImageColorUpgrade().roamingModeA == 1 || GlobalSettingsAgent.doImageColorUpgrade().roamingModeB == 1)
                    && GlobalSettingsAgent.doImageColorUpgrade().nwkRoamingStateEnabled) {
                  if (ApiAgent.this.isWifiConnected() && useWifi && (!useWifi || ApiAgent.this.isWifiConnected()) || changeType != 0) {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "----------mMobileCBSNetworkStateListener Change type is not TYPE_MOBILE || not isUseWifi is enabled use case --------");
                  } else {
                    Logger2.log("com.fenmezo.platform.APIAgent",
                        "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled true CONNECTIVITY_CHANGE;Type = TYPE_MOBILE ----");
                    if (state == NetworkInfo.State.CONNECTED) {
                      Logger2.log("com.fenmezo.platform.APIAgent",
                          "---------- State.CONNECTED --------- mIsFirstTime State is "
                          + ApiAgent.isDeviceReady(ApiAgent.this));
                      if (ApiAgent.isDeviceReady(ApiAgent.this)) {
                        if (ApiAgent.getContext(ApiAgent.this) != null) {
                          Logger2.log("com.fenmezo.platform.APIAgent",
                              "--- First Time Network Up Broadcast ----");
                          ApiAgent.setDeviceReady(ApiAgent.this, false);
                          Intent networkUpIntent = new Intent();
                          networkUpIntent.setAction("com.pelvatix.pushtotalkplus.action.first_time_network_up");
                          BroadcastHelper.sendBroadcast(ApiAgent.getContext(ApiAgent.this), networkUpIntent);
                        }
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                      } else {
                        Logger2.log("com.fenmezo.platform.APIAgent",
                            "---------- Not First Time ---------");
                        ApiAgent.getEventListener(ApiAgent.this).sendEvent(6, -1L);
                      }
                    } else {
                      Logger2.log("com.fenmezo.platform.APIAgent", "------- State.DISCONNECTED--------");
                      ApiAgent.getEventListener(ApiAgent.this).sendEvent(7, -1L);
                    }
                  }
                } else {
                  Logger2.log("com.fenmezo.platform.APIAgent",
                      "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled false. Not in roaming so ignoring TYPE_MOBILE events -------");
                }
              }
            }
            Logger2.log("com.fenmezo.platform.APIAgent", "---- After Loop -------");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // A change of radio technology resets the network. Any other action is only logged.
    changePhoneTypeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        Logger2.log("com.fenmezo.platform.APIAgent", "mChangePhoneTypeReceiver: " + intent.getAction());
        if (intent.getAction().equals("android.intent.action.RADIO_TECHNOLOGY")) {
          ApiAgent.this.resetNetwork();
        }
      }
    };

    // Starts the network listener service with LaunchApp set to true when the auto-start action
    // arrives. It then unregisters itself.
    startAppOnBootUpReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          String action = intent.getAction();
          // A null action returns before the unregister call, so the receiver stays registered for
          // a later broadcast.
          if (action == null) {
            return;
          }
          Logger2.log("com.fenmezo.platform.APIAgent", "-- Action = " + action);
          if (action.equals("com.pelvatix.pushtotalkplus.auto.start")) {
            Logger2.log("com.fenmezo.platform.APIAgent", "---- onReceive() mStartAppOnBootUp()-------" + action);
            Intent serviceIntent = new Intent(ApiAgent.getContext(ApiAgent.this), NetworkListenerService.class);
            serviceIntent.putExtra("LaunchApp", true);
            ApiAgent.getContext(ApiAgent.this).startService(serviceIntent);
          }
          // Runs for every non-null action, not only auto-start, and this receiver must be
          // registered at that time. If it is not, the exception is caught and printed.
          ApiAgent.getContext(ApiAgent.this).unregisterReceiver(ApiAgent.getBootReceiver(ApiAgent.this));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Records the Bluetooth SCO state for every broadcast. When SCO connects during a private-user
    // login, it plays the call-init tone and routes audio to the device's SCO route.
    scoReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent == null) {
          Logger2.log("com.fenmezo.platform.APIAgent", "scoReceiver: intent is null return...");
        }
        String action = intent.getAction();
        Logger2.log("com.fenmezo.platform.APIAgent", "scoReceiver: action is " + action);
        // Missing extra yields -1. The state is stored before the action is checked, so any
        // broadcast delivered here overwrites the stored SCO state.
        int scoState = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
        Logger2.log("com.fenmezo.platform.APIAgent", "bt_sco_state is " + scoState);
        GlobalSettingsAgent.doImageColorUpgrade().setBtScoState(scoState);
        if (action.equals("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")) {
          GlobalSettingsAgent.doImageColorUpgrade();
          Logger2.log("com.fenmezo.platform.APIAgent", "scoreceiver: callInitiationTonePlayedInBT..." + GlobalSettingsAgent.callInitiationTonePlayedInBt);
          // State 1 is SCO_AUDIO_STATE_CONNECTED. The tone comes from AudioConfig when audio
          // config is enabled, otherwise from playPendingTone().
          if (scoState == 1 && GlobalSettingsAgent.isPrivateUserLogin) {
            if (FeatureFlags.audioConfigEnabled) {
              AudioConfig.getInstance().playCallInitTone();
            } else {
              ApiAgent.this.playPendingTone();
            }
            if (GlobalSettingsAgent.isPrivateUserLogin) {
              AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).setAudioRoute(DeviceSpecificConfiguration.getScoAudioRoute());
            }
          }
        }
      }
    };

    // Explicit nulls for the remaining timer pairs, equal to the field defaults.
    toneRepeatTimer = null;
    toneRepeatTask = null;
    locationCheckTimer = null;
    locationCheckTask = null;
    keepAliveTimer = null;
    keepAliveTask = null;

    // Both HandlerThreads are started before initHandler() runs. HandlerThread.getLooper() returns
    // null for a thread that has not started, so handlers built on these threads need this order.
    platformEventsThread = new HandlerThread("platform_events_thread");
    platformEventsThread.start();
    locationEventsThread = new HandlerThread("location_events_thread");
    locationEventsThread.start();
    initHandler();
  }
}

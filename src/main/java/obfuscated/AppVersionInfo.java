/*
 * Connects the app's platform agent (ApiAgent) to the native engine (JNIBridge) through one lazily
 * created singleton. Agent callbacks arrive in eventListener. Network ids 6, 7, 34 and 35 are
 * queued on a four-thread daemon pool, where sendNetworkEvent runs them one at a time under the
 * instance lock and turns each into native event ids. Other ids go to native on fresh threads. The
 * same lock is held by onUseWifiSettingsChanged, sendNetworkDown and notifyNativeEvent, so a long
 * IP poll delays them. Most other members pass straight through to the agent, decide whether a
 * tone, a vibration or nothing plays, or reach a model-specific radio object by reflection and
 * cache it.
 */
package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioDeviceInfo;
import android.net.wifi.WifiManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;

import com.fenmezo.PocApplication;
import com.fenmezo.jni.JNIBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Facade over the ApiAgent singleton held in apiAgent. Methods that test apiAgent for null
 * return a fixed fallback (0, -1, false, true or null, as each shows). The rest dereference it
 * directly and throw NullPointerException when it is null. Native notifications go through
 * JNIBridge, mostly on short-lived threads.
 */
public class AppVersionInfo {
   /**
    * Filled only by getInstance; the constructor never assigns it, so an object built with new is
    * a separate manager whose timer still consults the singleton.
    */
   public static AppVersionInfo instance;
   /**
    * Fetched again by refreshApi and initialize(); wrappers without a null check throw
    * NullPointerException if it is ever null.
    */
   public ApiAgent apiAgent = null;
   /**
    * Compared with the agent's ringer-mode string in playInCallTones: a vibrate-on-call happens
    * when the ringer mode differs from this value, or when the alert mode is 2.
    */
   public static String defaultMode = "Silent";
   /**
    * Cache for getRadioDevice; stays null off H55TG models and after a failed reflective lookup.
    */
   public Object radioDevice = null;
   /**
    * Only stored and returned through setNetworkLatch and getLatch.
    */
   public CountDownLatch networkLatch = null;
   /**
    * Registered with the agent by the constructor and initialize(). Its lock is the listener
    * object, not this manager, so an event being handled here does not block sendNetworkEvent, and
    * the reverse also holds.
    */
   public final DataStore eventListener = new DataStore() {
      @Override
      public synchronized void onReceiveEvent(int id, long data) {
         switch(id) {
            case 2:
               // Logout is followed by a 2 s sleep on models whose name contains E4710 and a 5 s
               // sleep elsewhere. The listener lock is held throughout, so every other event,
               // including the direct calls from the PTX and BT handlers, waits that long.
               UIController.getInstance().getPresenceManager().onLogout();

               try {
                  if (DeviceSpecificConfiguration.getModel().contains("E4710")) {
                     Thread.sleep(2000L);
                  } else {
                     Thread.sleep(5000L);
                  }
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
               break;
            case 6:
               // During a hot SIM swap a mobile-up event is dropped here without being queued, so
               // neither 29 nor 28 follows it.
               if (ApiManager.getInstance().getHotSimSwapDetected()) {
                  return;
               }

               // Only queues the work and returns, so the agent's callback thread is not held by
               // the IP polling in sendNetworkEvent.
               AppVersionInfo.this.handleNetworkEventAsync(6);
               break;
            case 7:
               AppVersionInfo.this.handleNetworkEventAsync(7);
               break;
            case 34:
               AppVersionInfo.this.handleNetworkEventAsync(34);
               break;
            case 35:
               AppVersionInfo.this.handleNetworkEventAsync(35);
               break;
            case 36:
               // Same logout as id 2, but without the sleep.
               UIController.getInstance().getPresenceManager().onLogout();
               break;
            default:
               (new Thread(new Runnable() {
                  @Override
                  public void run() {
                     Thread.currentThread().setName("onReceiveEvent default Thread ");
                     Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Entering onReceiveEvent default case ---------" + data);
                     JNIBridge.receivedEvent(id, data);
                     Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Exiting onReceiveEvent default case ---------" + data);
                  }
               })).start();
         }

      }
   };
   /**
    * Thirty seconds with a tick every two seconds, so about fifteen network checks before onFinish
    * runs.
    */
   public final CountDownTimer networkTimer = new CountDownTimer(30000L, 2000L) {
      // Set when a tick has already started the activation check and cancelled the timer. Cancel
      // suppresses onFinish, so the flag stays set: the next run's ticks only log, and its
      // onFinish clears the flag without checking anything.
      boolean stopped = false;

      @Override
      public void onFinish() {
         // Final verdict after 30 s. With no valid network the app-init operation is failed with
         // ENUM_CELLULAR_NETWORK_DISABLED. With a valid network that is up, the activation check
         // runs. With a valid network that is down, it only logs.
         Logger2.log("com.fenmezo.platform.DroidApiManager", "--------- onFinish ---------");
         if (!this.stopped) {
            // Network-up is read from the singleton, while validity is read from the enclosing
            // instance; they are the same object only when the enclosing manager is the singleton.
            AppVersionInfo apiManager = AppVersionInfo.getInstance();
            if (!AppVersionInfo.this.isValidNetwork()) {
               Logger2.log("com.fenmezo.platform.DroidApiManager", "------- POC does not have a Valid network; Perhaps 3G/Wifi is Disabled in Settings ----------");
               UIController.getInstance().onOperationStatus(OperationType.ENUM_OPERATION_APP_INIT, ErrorCode.ENUM_CELLULAR_NETWORK_DISABLED);
            } else {
               Logger2.log("com.fenmezo.platform.DroidApiManager", "------- POC has Valid network ----------");
               if (apiManager.isNetworkUp()) {
                  CdeLifecycleManager.getInstance().checkActivationStatus2();
               } else {
                  Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Network/Wifi is Not Up ------");
               }
            }
         } else {
            this.stopped = false;
         }

      }

      @Override
      public void onTick(long millisUntilFinished) {
         // The first tick that finds a valid network which is up cancels the timer and runs the
         // activation check. That tick or onFinish is therefore the only caller of
         // checkActivationStatus2 in a run.
         if (this.stopped) {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "--------- Timer is Stopped --------");
         } else {
            AppVersionInfo apiManager = AppVersionInfo.getInstance();
            if (!AppVersionInfo.this.isValidNetwork()) {
               Logger2.log("com.fenmezo.platform.DroidApiManager", "------- POC does not have a Valid network ----------");
            } else {
               Logger2.log("com.fenmezo.platform.DroidApiManager", "------- POC has Valid network ----------");
               if (apiManager.isNetworkUp()) {
                  this.stopped = true;
                  this.cancel();
                  Logger2.log("com.fenmezo.platform.DroidApiManager", "-------- isNetworkUp true --------");
                  CdeLifecycleManager.getInstance().checkActivationStatus2();
               } else {
                  Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Network/Wifi is Not Up ------");
               }
            }
         }
      }
   };
   /**
    * Four daemon threads, so pending network events do not keep the process alive. Tasks share the
    * instance lock in sendNetworkEvent, so only one runs at a time, and the order is
    * lock-acquisition order rather than strict queue order.
    */
   public ExecutorService executor;

   public AppVersionInfo() {
      // The pool is created before the listener is registered, because a callback arriving right
      // after setCallback may already need handleNetworkEventAsync.
      this.executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
         @Override
         public Thread newThread(Runnable r) {
            Thread t = Executors.defaultThreadFactory().newThread(r);
            t.setDaemon(true);
            return t;
         }
      });
      this.apiAgent = ApiAgent.getOrCreateInstance();
      this.apiAgent.setCallback(this.eventListener);
   }

   /**
    * Synchronized on the class, so concurrent first calls build one manager. The first call also
    * fetches the agent and registers eventListener.
    */
   public static synchronized AppVersionInfo getInstance() {
      if (instance == null) {
         instance = new AppVersionInfo();
      }

      return instance;
   }

   public int getCallState() {
      // Returns the agent's current network type, or 0 when there is no agent.
      return this.apiAgent != null ? this.apiAgent.getCurrentNetworkType() : 0;
   }

   /** Refreshes the agent and gives it the application context, so its platform reads work. */
   public void refreshApi() {
      // Swaps in the agent but does not call setCallback; initialize() is the method that
      // re-registers eventListener.
      this.apiAgent = ApiAgent.getOrCreateInstance();
      this.apiAgent.initContext(PocApplication.appContext);
   }

   public int getPowerState() {
      // Returns the agent's SDK version, with no null check on the agent.
      return this.apiAgent.getSdkVersion();
   }

   public void handleNetworkEventAsync(final int id) {
      try {
         // execute throws only when the pool rejects the task. The id is then logged and dropped,
         // and no native event is sent for it.
         this.executor.execute(new Runnable() {
            @Override
            public void run() {
               // The pool thread keeps this name after the task, so later tasks on that thread log
               // under an older id until they rename it.
               Thread.currentThread().setName("Network_Events_thread" + id);
               Logger2.log("com.fenmezo.platform.DroidApiManager", "----executorService.execute():Netowrk Event Start id:" + id);
               AppVersionInfo.this.sendNetworkEvent(id);
               Logger2.log("com.fenmezo.platform.DroidApiManager", "----executorService.execute():Netowrk Event End id:" + id);
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
         Logger2.log("com.fenmezo.platform.DroidApiManager", "----Exception in Network Events id:" + id);
      }

   }

   public DensityEnum getDensity() {
      if (this.apiAgent != null) {
         // Falls back to ENUM_DENSITY_UNKOWN rather than throwing when there is no agent.
         return this.apiAgent.getDeviceScreenDensity2();
      } else {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "Object mApiAgent is null. So returning density as UnKnown");
         return DensityEnum.ENUM_DENSITY_UNKOWN;
      }
   }

   public void stopAudioPath() {
      if (this.apiAgent != null) {
         // Triggers the agent's log roll-over; does nothing without an agent.
         this.apiAgent.onLogRollOver();
      }

   }

   public String getDeviceId() {
      // IMEI from the agent; getNetworkInfo and getImei return the same value.
      return this.apiAgent.getImei();
   }

   public String getNetworkType() {
      // The agent's numeric network type as decimal text, so 13 becomes "13".
      return String.valueOf(this.apiAgent.getNetworkType());
   }

   public String getOperatorName() {
      return this.apiAgent.getOperatorName();
   }


   public String getNetworkInfo() {
      // Same IMEI as getDeviceId.
      return this.apiAgent.getImei();
   }


   /** The third field of the "mcc;mnc;lac;cell id" network event: the location area code. */
   public String getWakeLockInfo() {
      return this.apiAgent.getLac();
   }








   public String getNetworkName() {
      // Returns the agent's SD card path.
      return this.apiAgent.getSdCardPath();
   }


   public String getVoiceInfo() {
      // The agent's version code as decimal text.
      return String.valueOf(this.apiAgent.getVersionCode());
   }


   public static void applyWifiSettings(AppVersionInfo apiManager, boolean activate, boolean isWifiSsidPresent) {
      // Runs the settings change on the calling thread and takes the instance lock, so callers
      // block while a network event is being processed.
      apiManager.onUseWifiSettingsChanged(activate, isWifiSsidPresent);
   }



   public String getPropertyValue(String key, int defaultValue) {
      // Passes the key and the int straight to the agent's resolveDomainName and returns its
      // answer unchanged.
      return this.apiAgent.resolveDomainName(key, defaultValue);
   }



   public String getNetworkMode() {
      // Cell id from the agent, the fourth field of the network event.
      return this.apiAgent.getCellId();
   }


   public String getBssid() {
      // Current MCC from the agent.
      return this.apiAgent.getCurrentMcc();
   }


   public String getMacAddress() {
      // Current MNC from the agent.
      return this.apiAgent.getCurrentMnc();
   }

   public boolean isAirplaneMode() {
      // Reads the global setting through the agent's context; without an agent it answers false
      // without reading anything.
      return this.apiAgent != null ? GlobalSettingsAgent.isAirplaneModeOn(this.getAppContext()) : false;
   }

   public boolean isCellularUp() {
      // True when mobile data or IMS is up; sendNetworkEvent's polling loop also treats this as a
      // reason to keep polling.
      return this.apiAgent != null ? this.apiAgent.isMobileDataOrImsUp() : false;
   }

   public boolean isHeadsetConnected() {
      // Returns the agent's mobile-data-up state.
      return this.apiAgent.isMobileDataUP();
   }

   public boolean isWifiEnabled() {
      // Reports whether the Wi-Fi radio is switched on, not whether it is connected (see
      // isWifiConnected). It has no agent check and throws when getAppContext cannot be reached.
      WifiManager wifiManager = (WifiManager) this.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      return wifiManager != null && wifiManager.isWifiEnabled();
   }

   public boolean isNetworkUp() {
      return this.apiAgent != null ? this.apiAgent.isNetworkUp2() : false;
   }

   public boolean isValidNetwork() {
      // No null guard. The timer and notifyNetworkState call it before isNetworkUp, so they throw
      // first when there is no agent.
      return this.apiAgent.pocAppHasValidNetwork();
   }





   public void releaseWifiWakeLock() {
      if (this.apiAgent != null) {
         // Each wake-lock method here is a no-op without an agent.
         this.apiAgent.releaseWiFiWakeLock();
      }

   }

   public void releaseWakeLock() {
      if (this.apiAgent != null) {
         this.apiAgent.releasePartialWakeLock();
      }

   }

   public void startWakeLock() {
      if (this.apiAgent != null) {
         this.apiAgent.acquirePartialWakeLock();
      }

   }

   public void send3GUp() {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Entering send3GUp ---------");
      // Each test asks getOrCreateInstance rather than the apiAgent field. With IMS/data,
      // high-priority and mobile data all down, event 28 is sent; if any is up, 29 is sent. Both
      // go on a new thread.
      if (!ApiAgent.getOrCreateInstance().isMobileDataOrImsUp() && !ApiAgent.getOrCreateInstance().isMobileHighPriorityUP() && !ApiAgent.getOrCreateInstance().isMobileDataUP()) {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "-------send3GDown-----");
         // Re-reads two of the states that were just found down, so this passes unless both came
         // up between the reads.
         if (!ApiAgent.getOrCreateInstance().isMobileDataUP() || !ApiAgent.getOrCreateInstance().isMobileHighPriorityUP()) {
            (new Thread(new Runnable() {
               @Override
               public void run() {
                  Thread.currentThread().setName("send3GDown Thread");
                  JNIBridge.receivedEventString(28, "", "", -1L);
               }
            })).start();
            Logger2.log("com.fenmezo.platform.DroidApiManager", "-------send3GUp, High Prior/Moble Data is Down ---------");
         }
      } else {
         (new Thread(new Runnable() {
            @Override
            public void run() {
               Thread.currentThread().setName("send3GUp Thread");
               JNIBridge.receivedEventString(29, "", "", -1L);
            }
         })).start();
      }

   }

   /**
    * The lock covers only starting the thread; the native call itself runs later on that thread,
    * outside the lock.
    */
   public synchronized void sendNetworkDown() {
      (new Thread(new Runnable() {
         @Override
         public void run() {
            Thread.currentThread().setName("sendNetworkDown Thread");
            JNIBridge.receivedEventString(28, "", "", -1L);
         }
      })).start();
   }

   public void sendWifiUp() {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Entering sendWifiUp ---------");
      // Nothing is sent when the use-Wi-Fi setting is off. Unlike sendNetworkEvent(34), this path
      // checks that setting first.
      if (GlobalSettingsAgent.getInstance().isUseWifiEnabled()) {
         (new Thread(new Runnable() {
            @Override
            public void run() {
               Thread.currentThread().setName("sendWifiUp Thread");
               JNIBridge.receivedEventString(34, "", "", -1L);
               // A pending PTX that is not already being sent is handed to the default network.
               // The same three steps appear in sendNetworkEvent(34) and onUseWifiSettingsChanged,
               // and changing one of them without the others makes Wi-Fi-up behave differently by
               // path.
               if (GlobalSettingsAgent.getInstance().isPtxPending && !GlobalSettingsAgent.getInstance().isPtxSending) {
                  Logger2.log("com.fenmezo.platform.DroidApiManager", "Send PTX over Default Network...");
                  ApiManager.getInstance().setDefaultNetworkPtx(null);
                  ApiAgent.getOrCreateInstance().notifyDefaultNetworkUp(true);
               }
            }
         })).start();
      } else {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Use wifi disabled ---------");
      }

   }

   public void handleBtNetworkRtt() {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Entering handleBTNetworkRTT---------");
      // The native call runs on the caller's thread. The listener call after it waits for the
      // listener lock, which can take up to 5 s if a logout is sleeping.
      JNIBridge.receivedEvent(47, -1L);
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- handleBTNetworkRTT(): After first option---------");
      this.eventListener.onReceiveEvent(47, -1L);
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Exiting handleBTNetworkRTT---------");
   }

   public void handlePttTextSendSuccess() {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Entering handlePTXTextSendSuccess---------");
      // Same two-step delivery as handleBtNetworkRtt, with id 48.
      JNIBridge.receivedEvent(48, -1L);
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- handlePTXTextSendSuccess(): After first option---------");
      this.eventListener.onReceiveEvent(48, -1L);
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Exiting handlePTXTextSendSuccess---------");
   }

   public void handlePttTextSendFailure() {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Entering handlePTXTextSendFailure---------");
      // Same two-step delivery, with id 49.
      JNIBridge.receivedEvent(49, -1L);
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- handlePTXTextSendFailure(): After first option---------");
      this.eventListener.onReceiveEvent(49, -1L);
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Exiting handlePTXTextSendFailure---------");
   }

   public String getVersion() {
      // Returns the agent's build number.
      return this.apiAgent.getBuildNumber();
   }

   /**
    * Synchronized on this manager, so each pool task, onUseWifiSettingsChanged, sendNetworkDown
    * and notifyNativeEvent exclude one another. Ids other than 6, 7, 34 and 35 only produce the
    * start and end log lines.
    */
   public synchronized void sendNetworkEvent(int id) {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "-----SendNetworkEvent Start state=" + id);
      if (id == 6) {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "Entering 3G UP...");

         try {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "------- sleeping  Logic starts ---------");
            // Stays null if the loop never runs, that is when the mobile network is neither
            // CONNECTED nor cellular-up. In that case neither 29 nor 28 is sent for this event.
            String[] arr = null;
            int counter = 0;

            // Poll for an IP address while the mobile network is connected; give up after about 20 attempts
            while(ApiAgent.getOrCreateInstance().getMobileNetworkState2() == NetworkInfo.State.CONNECTED || this.isCellularUp()) {
               // Needs at least two elements. A shorter array throws inside the try and is only
               // logged, with no 28 sent. A non-null value in either slot ends polling with event
               // 29; the IPv6 off-carrier test only changes which line is logged.
               arr = IpAddressHandler.getInstance().getCellularIpAddresses();
               ++counter;
               if (arr[1] != null) {
                  JNIBridge.receivedEventString(29, "", "", -1L);
                  Logger2.log("com.fenmezo.platform.DroidApiManager", "-------Device got LTE IP so Breaks || Polling is done and n/w up sent ---------");
                  break;
               }

               if (DeviceSpecificConfiguration.isCcIpv6Enabled() && GlobalSettingsAgent.getInstance().getCarrierType() == CarrierMode.ENUM_OFF_CARRIER && arr[0] != null) {
                  JNIBridge.receivedEventString(29, "", "", -1L);
                  Logger2.log("com.fenmezo.platform.DroidApiManager", "-------Device got LTE IP for CC client so Breaks || Polling is done and n/w up sent ---------");
                  break;
               }

               String firstAddress = arr[0];
               String firstAddressCopy = arr[0];
               if (arr[0] != null) {
                  JNIBridge.receivedEventString(29, "", "", -1L);
                  Logger2.log("com.fenmezo.platform.DroidApiManager", "-------Device got LTE IP so Breaks || Polling is done and n/w up sent ---------");
                  break;
               }

               // Sleeps while holding the instance lock, which delays every other synchronized
               // member of this manager.
               Thread.sleep(300L);
               // The counter becomes 21 on the 21st poll, and the break follows that poll's sleep:
               // at most 21 polls and about 21 × 300 ms = 6.3 s. The loop ends sooner if both
               // connectivity tests turn false.
               if (counter > 20) {
                  break;
               }
            }

            // Down is reported only when the last poll saw both slots empty. This covers the
            // timeout and also connectivity dropping after at least one poll. A successful poll
            // leaves a non-null slot, so no 28 follows it.
            if (arr != null && arr[0] == null && arr[1] == null) {
               Logger2.log("com.fenmezo.platform.DroidApiManager", "------ IP addresses are Null. So giving NETWORK_DOWN after max timeout");
               JNIBridge.receivedEventString(28, "", "", -1L);
            }
         } catch (Exception e) {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "------- 3G Up thread failed---------");
            e.printStackTrace();
         }

         Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Exiting 3G up---------");
      } else if (id == 7) {
         // Mobile down: event 28 straight away, with no checks.
         JNIBridge.receivedEventString(28, "", "", -1L);
      } else if (id == 34) {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Entering wifi Up---------");
         Thread.currentThread().setName("EVENT WIFI UP Thread");

         // Sends 34 without checking the use-Wi-Fi setting, unlike sendWifiUp. Failures are logged
         // without a stack trace.
         try {
            JNIBridge.receivedEventString(34, "", "", -1L);
            if (GlobalSettingsAgent.getInstance().isPtxPending && !GlobalSettingsAgent.getInstance().isPtxSending) {
               Logger2.log("com.fenmezo.platform.DroidApiManager", "Send PTX over Default Network...");
               ApiManager.getInstance().setDefaultNetworkPtx(null);
               ApiAgent.getOrCreateInstance().notifyDefaultNetworkUp(true);
            }
         } catch (Exception e) {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "------- WiFi Up thread failed---------");
         }

         Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Exiting wifi Up---------");
      } else if (id == 35) {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Entering wifi Down ---------");
         Thread.currentThread().setName("EVENT WIFI DOWN Thread");
         // Sends 35 only. The user-driven disable path in onUseWifiSettingsChanged also sends 38
         // and may send 29.
         JNIBridge.receivedEventString(35, "", "", -1L);
         Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Exiting wifi Down---------");
      }

      Logger2.log("com.fenmezo.platform.DroidApiManager", "-----SendNetworkEvent End state=" + id);
   }

   public void disableSpeaker() {
      // Calls the agent's saveApplicationVersion2, with no null check.
      this.apiAgent.saveApplicationVersion2();
   }

   public void onCallEnded() {
      if (this.apiAgent != null) {
         // Calls the agent's initCBLIPAddress only when an agent is present.
         this.apiAgent.initCBLIPAddress();
      }

   }

   public void enableSpeaker() {
      // Calls the agent's saveApplicationVersion, with no null check.
      this.apiAgent.saveApplicationVersion();
   }

   public void setSpeakerState(boolean speaker) {
      // Goes straight to AudioManager. It throws if getAppContext cannot be reached, and does
      // nothing if the service lookup returns null.
      AudioManager audioManager = (AudioManager) this.getAppContext().getSystemService(Context.AUDIO_SERVICE);
      if (audioManager != null) {
         audioManager.setSpeakerphoneOn(speaker);
      }
   }


   /**
    * The wired headset plug receiver reports the headset in (true) or out (false); the flip
    * handling reads it as IS_HANDS_FREE_MODE.
    */
   public void setHandsFree(boolean handsfreeOn) {
      if (this.apiAgent != null) {
         // The static flag is written only while an agent exists; otherwise the call is ignored.
         GlobalSettingsAgent.IS_HANDS_FREE_MODE = handsfreeOn;
      }
   }

   public void setAudioMode(int audioMode) {
      try {
         // Static agent call; any exception is printed and swallowed, so callers cannot see a
         // failure.
         ApiAgent.setAudioInCall2(audioMode);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void setVideoMode(int audioMode, int displayMode) {
      try {
         // Passes both ints to unsetAudioInCall2; failures are swallowed the same way.
         ApiAgent.unsetAudioInCall2(audioMode, displayMode);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public int getRoutingMode() {
      // Returns the agent's version number, or -1 when there is no agent.
      return this.apiAgent != null ? this.apiAgent.getVersionNumber() : -1;
   }


   public String getProfileId() {
      // The same ringer-mode string that playInCallTones compares with defaultMode.
      return this.apiAgent.getRingerMode();
   }

   public String getServiceId() {
      // App storage path; getCustomFilesPath returns this too.
      return this.apiAgent.getAppStoragePath();
   }

   public float getGainLevel() {
      // Returns the agent's stored app version name as a float.
      return this.apiAgent.getStoredAppVersionName2();
   }

   public int getVolumeLevel() {
      // Stored version number; same value as getStoredVersion and getStoredVersionCode.
      return this.apiAgent.getStoredVersionNumber();
   }


   public void onUseWifiDisable(final boolean isWifiSsidPresent) {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Entering onUsewifiDisable ---------");
      (new Thread(new Runnable() {
         @Override
         public void run() {
            Thread.currentThread().setName("onUsewifiDisable Thread");
            AppVersionInfo.applyWifiSettings(AppVersionInfo.this, false, isWifiSsidPresent);
         }
      })).start();
   }

   public void onUseWifiEnable(final boolean isWifiSsidPresent) {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "------- Entering onUsewifiEnable ---------");
      (new Thread(new Runnable() {
         @Override
         public void run() {
            Thread.currentThread().setName("onUsewifiEnable Thread");
            AppVersionInfo.applyWifiSettings(AppVersionInfo.this, true, isWifiSsidPresent);
         }
      })).start();
   }

   public final synchronized void onUseWifiSettingsChanged(boolean enable, boolean isWifiSsidPresent) {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "-------onUseWifiSettingsChanged: ---------" + enable);
      if (enable) {
         // Event 37 always goes out before any up event on the enable path.
         this.notifyNativeEvent(37);
         // Event 34 and the pending-PTX push happen here in airplane mode or when Wi-Fi is connected.
         if (this.isAirplaneMode() || this.isWifiConnected()) {
            JNIBridge.receivedEventString(34, "", "", -1L);
            if (GlobalSettingsAgent.getInstance().isPtxPending && !GlobalSettingsAgent.getInstance().isPtxSending) {
               Logger2.log("com.fenmezo.platform.DroidApiManager", "Send PTX over Default Network...");
               ApiManager.getInstance().setDefaultNetworkPtx(null);
               ApiAgent.getOrCreateInstance().notifyDefaultNetworkUp(true);
            }
         } else {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "-------onUsewifiEnable Wifi is Down ---------");
            Logger2.log("com.fenmezo.platform.DroidApiManager", "-------7.8 so try Send 3G up---------");
            // Otherwise a mobile-network up is attempted instead. It goes through
            // listener case 6 (IP polling, skipped during a hot SIM swap) or sends 29 directly.
            if (DeviceSpecificConfiguration.isSleepingLogicRequired()) {
               // Runs case 6 on this thread under the listener lock. The queued poll then waits
               // for the instance lock, which this method holds, so polling starts only after this
               // method returns.
               this.eventListener.onReceiveEvent(6, -1L);
            } else {
               JNIBridge.receivedEventString(29, "", "", -1L);
            }
         }

         if (!isWifiSsidPresent) {
            // The network-wait app event is tracked whenever no SSID is present, whatever was sent
            // above.
            UIController.getInstance().trackAppEvent2(AppEvent.ENUM_EVENT_APP_NTWK_WAIT);
         }
      } else {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "-------sendWifiDown-----");
         // Disable order is 35 and then 38. Then 29 follows only if IMS/data or high-priority is
         // up; with no mobile network, nothing here reports the network down.
         JNIBridge.receivedEventString(35, "", "", -1L);
         this.notifyNativeEvent(38);
         if (ApiAgent.getOrCreateInstance().isMobileDataOrImsUp() || ApiAgent.getOrCreateInstance().isMobileHighPriorityUP()) {
            JNIBridge.receivedEventString(29, "", "", -1L);
         }

         if (!isWifiSsidPresent) {
            UIController.getInstance().trackAppEvent2(AppEvent.ENUM_EVENT_APP_NTWK_WAIT);
         }
      }

   }

   public WiredHeadsetState getWiredHeadsetState() {
      // Null rather than a state when there is no agent; callers must handle three outcomes.
      if (this.apiAgent == null) {
         return null;
      }
      AudioManager audioManager = (AudioManager) this.getAppContext().getSystemService(Context.AUDIO_SERVICE);
      // A null AudioManager is reported as disconnected.
      return audioManager != null && audioManager.isWiredHeadsetOn() ? WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED : WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED;
   }

   public UsbHeadsetState getUsbHeadsetState() {
      if (this.apiAgent == null) {
         return null;
      }
      AudioManager audioManager = (AudioManager) this.getAppContext().getSystemService(Context.AUDIO_SERVICE);
      // From API 23 the output devices are scanned, and any USB headset means connected, whatever
      // the flag says. On older APIs, or when nothing is found, the answer comes from
      // usbHeadsetConnected as set by setVibrateState.
      if (audioManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
               return UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED;
            }
         }
      }
      return this.usbHeadsetConnected ? UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED : UsbHeadsetState.ENUM_USB_HEADSET_DISCONNECTED;
   }

   public boolean isDndEnabled() {
      // Returns the agent's foreground state, and true when there is no agent, whereas
      // isAppInForeground makes the same call and answers false in that case.
      return this.apiAgent != null ? this.apiAgent.isPocAppOnForeground2() : true;
   }

   public boolean isPocAppPackage(int modeId) {
      // Passes the id to the agent's isPocAppPackage; false without an agent.
      return this.apiAgent != null ? this.apiAgent.isPocAppPackage(modeId) : false;
   }

   public boolean isToneActive(long toneId) {
      // Asks the agent whether the floor tone with this id is playing; false without an agent.
      return this.apiAgent != null ? this.apiAgent.isFloorTonePlay(toneId) : false;
   }

   public CountDownLatch getLatch() {
      return this.networkLatch;
   }

   public void setNetworkLatch(CountDownLatch latch) {
      this.networkLatch = latch;
   }

   public void onStartCall() {
      if (this.apiAgent != null) {
         // Acquires the agent's screen-dim wake lock.
         this.apiAgent.acquireScreenDimWakeLock();
      }

   }

   public void onUnmuteCall() {
      if (this.apiAgent != null) {
         // Registers the agent's GPS receiver.
         this.apiAgent.registerGpsReceiver();
      }

   }

   /** Runs on the callers' "StopLocThread": stops the location auto-update alarm. */
   public void stopRingTone() {
      if (this.apiAgent != null) {
         // No-op without an agent.
         this.apiAgent.stopLocationUpdateTimer2();
      }
   }

   public void startCallService() {
      if (this.apiAgent != null) {
         // Registers the agent for the high-priority network.
         this.apiAgent.registerForHighPriorityNetwork();
      }

   }

   /**
    * A null name leaves GlobalSettingsAgent.btDeviceName unchanged but is still passed to the agent.
    */
   public void setBluetoothName(boolean restartAgent, String name) {
      // Without an agent the whole call is skipped, including the update to the static name.
      if (this.apiAgent != null) {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "btDeviceName = " + name);
         if (name != null) {
            GlobalSettingsAgent.btDeviceName = name;
         }

         // restartAgent goes in the same argument position where setBluetoothHeadsetConnected
         // passes its connected flag.
         this.apiAgent.setBluetoothHeadsetState(restartAgent, name);
      }
   }

   public boolean isCallActive() {
      // Delegates to ApiManager; no agent needed.
      return ApiManager.getInstance().isCallActive();
   }


   public void onEndCall() {
      if (this.apiAgent != null) {
         // Acquires the agent's Wi-Fi wake lock.
         this.apiAgent.acquireWifiWakeLock();
      }

   }


   public float getSignalStrength() {
      // Returns the agent's app version number as a float.
      return this.apiAgent.getAppVersionNumber();
   }

   public boolean isSupported() {
      // Reports whether the device is on a GSM call.
      return ApiManager.getInstance().isDeviceOnGsmCall();
   }



   public void stopCallService() {
      if (this.apiAgent != null) {
         // Registers the agent's mobile network state listener.
         this.apiAgent.registerMobileNetworkStateListener();
      }

   }

   // Only H55TG devices provide the radio device, loaded by reflection and cached
   public Object getRadioDevice() {
      // Uses Build.MODEL directly, whereas the listener's model check goes through
      // DeviceSpecificConfiguration.getModel.
      if (!Build.MODEL.contains("H55TG")) {
         return null;
      } else if (this.radioDevice != null) {
         return this.radioDevice;
      } else {
         try {
            Class obj = Class.forName("com.fenmezo.platform.RadioNextDevice");
            Method method = obj.getDeclaredMethod("getInstance");
            // getInstance is invoked as a static method, and Method.invoke ignores the receiver
            // argument for static methods.
            Object object = method.invoke(obj);
            this.radioDevice = object;
            // A null result is not cached, so every later call repeats the reflective lookup.
            return this.radioDevice != null ? this.radioDevice : null;
         } catch (ClassNotFoundException e) {
            e.printStackTrace();
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
         } catch (IllegalAccessException e) {
            e.printStackTrace();
         } catch (InvocationTargetException e) {
            e.printStackTrace();
         }

         return null;
      }
   }



   public void releaseResourceForUnreg() {
      // Off H55TG models, or when the lookup fails, there is no device and nothing happens.
      Object radioDevice = this.getRadioDevice();
      if (radioDevice != null) {
         try {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Releasing the MCIF resource requested for UNREG- Start");
            Class classDefinition = radioDevice.getClass();
            // getDeclaredMethod finds only methods declared on the object's own runtime class, not
            // inherited ones. Lookup and call failures are logged and swallowed.
            Method methodHandle = classDefinition.getDeclaredMethod("releaseResourceForUnreg");
            methodHandle.invoke(radioDevice);
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Releasing the MCIF resource requested for UNREG - End");
         } catch (NoSuchMethodException e) {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Releasing the MCIF resource requested for UNREG - No such Method");
            e.printStackTrace();
         } catch (IllegalAccessException e) {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Releasing the MCIF resource requested for UNREG - Illegal Access");
            e.printStackTrace();
         } catch (InvocationTargetException e) {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Releasing the MCIF resource requested for UNREG - InvocationTarget Exception");
            e.printStackTrace();
         }
      }

   }

   public void releaseResource() {
      // Same reflective pattern as releaseResourceForUnreg, calling releaseResource.
      Object radioDevice = this.getRadioDevice();
      if (radioDevice != null) {
         try {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Releasing the MCIF resource requested - Start");
            Class classDefinition = radioDevice.getClass();
            Method methodHandle = classDefinition.getDeclaredMethod("releaseResource");
            methodHandle.invoke(radioDevice);
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Releasing the MCIF resource requested - End");
         } catch (NoSuchMethodException e) {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Releasing the MCIF resource requested - No such Method");
            e.printStackTrace();
         } catch (IllegalAccessException e) {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Releasing the MCIF resource requested - Illegal Access");
            e.printStackTrace();
         } catch (InvocationTargetException e) {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Releasing the MCIF resource requested - InvocationTarget Exception");
            e.printStackTrace();
         }
      }

   }

   public synchronized void notifyNativeEvent(int id) {
      // Runs the native call on the caller's thread while holding the instance lock, so it waits
      // behind an IP poll in sendNetworkEvent.
      JNIBridge.receivedEvent(id, -1L);
   }

   public Context getContext() {
      // Uses the agent's getContext, while getAppContext uses getContext2. Neither checks for a
      // missing agent.
      return this.apiAgent.getContext();
   }

   public void setContext(Context context) {
      if (this.apiAgent != null) {
         // init and initialize(Context) both land here; the context is dropped when there is no
         // agent.
         this.apiAgent.initContext(context);
      }

   }

   public void setActivity(Activity activity) {
      if (this.apiAgent != null) {
         // Hands the activity to the agent; ignored without an agent.
         this.apiAgent.setActivity(activity);
      }

   }

   public void setAddresses(String[] ipList) {
      if (this.apiAgent != null) {
         // Passes the IP list to the agent's addRoutes; ignored without an agent.
         this.apiAgent.addRoutes(ipList);
      }

   }

   public Context getAppContext() {
      // Every AudioManager, WifiManager and TelephonyManager lookup in this manager goes through
      // here and throws when there is no agent.
      return this.apiAgent.getContext2();
   }

   public String getAddress() {
      // Wi-Fi SSID from the agent, or null without an agent.
      return this.apiAgent != null ? this.apiAgent.getWifiSsid() : null;
   }



   public void playTone(long tone) {
      // Checked in order: DND, then tone 1 while ringing or setFlagH, then the tone-play setting.
      // Only a tone that passes all three reaches the agent with vibration enabled.
      if (!GlobalSettingsAgent.getInstance().isInDndMode()) {
         if (tone != 1L || !GlobalSettingsAgent.isRinging() && !GlobalSettingsAgent.setFlagH) {
            // With tone play turned off, tones 38, 66 and 54 still play. Any other tone only
            // vibrates for 1000 ms, and only if vibration is on, no GSM call is active, and the
            // tone is not 21 or 56. For example, tone 5 with vibration on and no GSM call gives a
            // 1 s vibration and no sound.
            if (BuildFlags.toneSettingsEnabled && !SettingsMgr.getInstance().isTonePlayEnabled() && tone != 38L && tone != 66L && tone != 54L) {
               if (GlobalSettingsAgent.getInstance().isVibrationEnabled() && !ApiManager.getInstance().isDeviceOnGsmCall() && tone != 21L && tone != 56L) {
                  try {
                     this.playRingTone(1000);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            } else if (this.apiAgent != null) {
               this.apiAgent.playTone(tone, true);
            }
         } else {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "playTone() isRinging:" + GlobalSettingsAgent.isRinging() + "IS_VIDEO_CALL_RINGING " + GlobalSettingsAgent.setFlagH);
         }
      } else {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "Device in DND so no playTone!");
      }

   }

   public void playToneWithoutVibration(long tone) {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "---- playToneWithoutVibration -----id = " + tone);
      // Passes when tone settings are off, tone play is on, or a login is in progress; otherwise
      // nothing at all happens.
      if (!BuildFlags.toneSettingsEnabled || SettingsMgr.getInstance().isTonePlayEnabled() || GlobalSettingsAgent.setLoginInProgress) {
         if (GlobalSettingsAgent.getInstance().isInDndMode() && !GlobalSettingsAgent.setLoginInProgress) {
            // In DND, outside a login, the agent's force-data alarm is refreshed instead of
            // playing.
            ApiAgent.getOrCreateInstance().refreshForceDataAlarm();
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Device in DND so no playTone!");
         } else if (tone != 22L && tone != 53L || SettingsMgr.getInstance().isNetworkToneEnabled(tone)) {
            // While ringing, only 22 and 53 play. For example, tone 10 while ringing is skipped,
            // and tone 22 with its setting on plays.
            if (GlobalSettingsAgent.isRinging() && tone != 22L && tone != 53L) {
               Logger2.log("com.fenmezo.platform.DroidApiManager", "As call is in ringing/dialing state, not playing the tone");
            } else if (this.apiAgent != null) {
               this.apiAgent.playTone(tone, false);
            }
         }
      }

   }

   public void playDefaultTone(long toneId) {
      if (this.apiAgent != null) {
         // DND blocks the tone unless a login is in progress. The tone-play setting is not
         // consulted here, unlike playTone.
         if (GlobalSettingsAgent.getInstance().isInDndMode()) {
            GlobalSettingsAgent.getInstance();
            if (!GlobalSettingsAgent.setLoginInProgress) {
               Logger2.log("com.fenmezo.platform.DroidApiManager", "Device in DND so no playTone!");
               return;
            }
         }

         this.apiAgent.playTone(toneId, false);
      }

   }

   public void playRingTone(int duration) {
      // Vibrates for the given milliseconds; no null guard on the agent. playTone wraps this call
      // in a try.
      this.apiAgent.vibrateDevice(duration);
   }

   public void playInCallTones(long id) {
      Logger2.log("com.fenmezo.platform.DroidApiManager", "---- playInCallTones -----id = " + id);
      // Uses the application's context directly rather than the agent's, so this line works even
      // without an agent.
      AudioManager manager = (AudioManager)PocApplication.appContext.getSystemService("audio");
      int ringerMode = manager.getRingerMode();
      // Ids 57, 55, 41, 40, 33 and 4 always pass. Every other id needs no GSM call and no ambient
      // call to be active.
      if (id == 57L || id == 55L || id == 41L || id == 40L || id == 33L || id == 4L || !ApiManager.getInstance().isDeviceOnGsmCall() && !ApiManager.getInstance().isAmbientCallActive()) {
         if (ApiManager.getInstance().isAmbientCallActive() && (id == 41L || id == 51L || id == 52L)) {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "setting mode to normal to play the incoming video call tone");
            // Audio mode 0 is AudioManager's normal mode, set before these three ids play during
            // an ambient call.
            AudioRoutingUtils.getInstance(this.getAppContext()).setAudioMode(0);
         }

         // The call type is read from the first element of setIsCdeTransportConnected, or of
         // setFlagD when that is null. An empty array or a missing key throws JSONException,
         // leaving -1 and letting the tone continue; only the value 4 suppresses tone 16.
         if (GlobalSettingsAgent.isPrivateUserLogin && id == 16L) {
            int ruaDeviceFMMode = -1;

            try {
               JSONArray callTypes = GlobalSettingsAgent.setIsCdeTransportConnected;
               if (callTypes != null) {
                  ruaDeviceFMMode = callTypes.getJSONObject(0).getInt("suppServCallType");
               } else {
                  JSONArray fallbackCallTypes = GlobalSettingsAgent.setFlagD;
                  if (fallbackCallTypes != null) {
                     ruaDeviceFMMode = fallbackCallTypes.getJSONObject(0).getInt("suppServCallType");
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            if (ruaDeviceFMMode == 4) {
               return;
            }
         }

         // A 1 s vibration for 57, 55 and 41 when vibrate-on-call is set and the ringer mode
         // differs from defaultMode or the alert mode is 2. It comes in addition to whatever sound
         // follows.
         if (SettingsMgr.getInstance().isVibrateCallOn() && (!ApiAgent.getOrCreateInstance().getRingerMode().equals(defaultMode) || GlobalSettingsAgent.getInstance().getAlertMode() == 2) && (id == 57L || id == 55L || id == 41L)) {
            getInstance().playRingTone(1000);
         }

         // With tone play off, every id except 39, 56 and 64 stops here without sound. The only
         // work done is scheduling a vibrate timer through dispatchTimerEvent for 55 or 57 while
         // ringing in vibrate or silent mode with an active call id other than -1, and for 41
         // during video ringing before the UI is initialised.
         if (BuildFlags.toneSettingsEnabled && !SettingsMgr.getInstance().isTonePlayEnabled() && id != 39L && id != 56L && id != 64L) {
            if ((GlobalSettingsAgent.getInstance().isVibrateModeOn() || GlobalSettingsAgent.getInstance().isSilentModeOn()) && (id == 55L || id == 57L) && GlobalSettingsAgent.isRinging()) {
               long activeCallId = CallSessionManager.getInstance().getActiveCallId();
               if (activeCallId != -1L) {
                  Logger2.log("com.fenmezo.platform.DroidApiManager", "-----Tone Play is disabled, Set the alarm for Dialing or Ringing tone to vibrate ----" + activeCallId);
                  ApiAgent.getOrCreateInstance().dispatchTimerEvent(id);
               }
            }

            if (BuildFlags.videoCallVibrateEnabled && id == 41L && GlobalSettingsAgent.setFlagH && !UiEventStateMachine.getInstance().isUiInitDone()) {
               ApiAgent.getOrCreateInstance().dispatchTimerEvent(id);
            }

            return;
         }

         // Ids 33 and 4 need their network-tone setting and skip the in-call setting test below.
         if (id == 33L || id == 4L) {
            if (!SettingsMgr.getInstance().isNetworkToneEnabled(id)) {
               return;
            }
         } else if (id != -1L && BuildFlags.inCallToneSettingsEnabled && !SettingsMgr.getInstance().isInCallToneEnabled(id) && id != 56L && id != 64L) {
            if ((GlobalSettingsAgent.getInstance().isVibrateModeOn() || GlobalSettingsAgent.getInstance().isSilentModeOn()) && (id == 55L || id == 57L) && GlobalSettingsAgent.isRinging()) {
               long activeCallId = CallSessionManager.getInstance().getActiveCallId();
               if (activeCallId != -1L) {
                  Logger2.log("com.fenmezo.platform.DroidApiManager", "-----In call tone is disabled, Set the alarm for Dialing or Ringing tone to vibrate ----" + activeCallId);
                  ApiAgent.getOrCreateInstance().dispatchTimerEvent(id);
               }
            }

            if (BuildFlags.videoCallVibrateEnabled && id == 41L && GlobalSettingsAgent.setFlagH && !UiEventStateMachine.getInstance().isUiInitDone()) {
               ApiAgent.getOrCreateInstance().dispatchTimerEvent(id);
            }

            return;
         }

         // DND blocks every id except 56 and 64.
         if (!GlobalSettingsAgent.getInstance().isInDndMode() || id == 56L || id == 64L) {
            // Three routes in order: ToneManager when MC tones are playable, then SoundPool when
            // enabled, then the agent. Ids 33 and 4 are excluded from the first two, so they
            // always go to the agent.
            if (!DeviceSpecificConfiguration.isPlayInCallToneThreadNeeded2(id) && DeviceSpecificConfiguration.isMcTonesPlayable(this.getAppContext()) && id != 33L && id != 4L) {
               // Records the id as the current tone before playing it.
               int toneId = AudioConfig.getInstance().currentToneId = (int)id;
               ToneManager.getInstance().playSound(toneId);
            } else if (!DeviceSpecificConfiguration.isPlayInCallToneThreadNeeded2(id) && BuildFlags.soundPoolTonesEnabled && id != 33L && id != 4L) {
               // Ringer mode 2 is AudioManager's normal mode. In any other mode, ids 41, 51 and 52
               // are skipped on this route and only logged; for example, id 41 with the phone in
               // vibrate mode plays nothing here.
               if (ringerMode == 2) {
                  AudioConfig.getInstance().playToneId((int)id);
               } else {
                  int toneId = (int)id;
                  if (toneId != 41 && toneId != 51 && toneId != 52) {
                     AudioConfig.getInstance().playToneId(toneId);
                  }

                  Logger2.log("com.fenmezo.platform.DroidApiManager", "playIncallToneUsingSoundPool and id = " + id);
               }
            } else {
               // Agent fallback with no null guard.
               this.apiAgent.playInCallTones(id);
            }
         } else {
            Logger2.log("com.fenmezo.platform.DroidApiManager", "Device in DND so no playTone!");
            // In DND, the same vibrate-timer scheduling runs in place of the sound.
            if ((GlobalSettingsAgent.getInstance().isVibrateModeOn() || GlobalSettingsAgent.getInstance().isSilentModeOn()) && (id == 55L || id == 57L) && GlobalSettingsAgent.isRinging()) {
               long activeCallId = CallSessionManager.getInstance().getActiveCallId();
               if (activeCallId != -1L) {
                  Logger2.log("com.fenmezo.platform.DroidApiManager", "-----Device in DND mode, Set the alarm for Dialing or Ringing tone ----" + activeCallId);
                  ApiAgent.getOrCreateInstance().dispatchTimerEvent(id);
               }
            }

            if (BuildFlags.videoCallVibrateEnabled && id == 41L && GlobalSettingsAgent.setFlagH && !UiEventStateMachine.getInstance().isUiInitDone()) {
               ApiAgent.getOrCreateInstance().dispatchTimerEvent(id);
            }
         }

      }
   }

   /** Callers log it as unRegisterForKeeingMobileHighPriorUp: releases the high-priority network. */
   public void stopDialTone() {
      if (this.apiAgent != null) {
         // No-op without an agent.
         this.apiAgent.unRegisterForKeeingMobileHighPriorUp();
      }
   }

   public int getBatteryStatus() {
      if (this.apiAgent != null) {
         // Returns 0 without an agent, which looks the same as a real reading of 0.
         return this.apiAgent.getBatteryLevel();
      }
      Logger2.log("com.fenmezo.platform.DroidApiManager", "getBatteryStatus() >> APIAgent instance is NULL.");
      return 0;
   }

   public BluetoothHeadsetEvent getBluetoothHeadsetState() {
      if (this.apiAgent == null) {
         // Null without an agent; otherwise the agent's connected flag decides.
         return null;
      } else if (this.apiAgent.isBluetoothHeadsetConnected()) {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "----- getBluetoothHeadsetState() >> BT state = Connected");
         return BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED;
      } else {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "----- getBluetoothHeadsetState() >> BT state = Disconnected");
         return BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_DISCONNECTED;
      }
   }

   public void printWakeLockStatus3() {
      if (this.apiAgent != null) {
         // Asks the agent to print its wake-lock status; only a log line without an agent.
         this.apiAgent.printWakeLockStatus2();
      } else {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "printWakeLockStatus() >> APIAgent instance is NULL.");
      }

   }

   // ---- Members the callers call under these names (the DroidApiManager of their logs).

   /** Set once the current network state has been sent to the engine after a start. */
   public boolean networkStateNotified = false;
   /** The app waits for a first network-up broadcast before going on with its start. */
   public boolean waitingForNetwork = false;
   /** A USB headset is attached, as the audio routing last reported. */
   public boolean usbHeadsetConnected = false;

   public void init(Context context) {
      // Same as setContext; the callback is not registered again.
      this.setContext(context);
   }

   public void initialize(Context context) {
      // Same as init(Context).
      this.setContext(context);
   }

   /** Registers this manager's event listener with the agent again. */
   public void initialize() {
      // Also fetches the agent again, which refreshApi does without the callback. It does not set
      // a context.
      this.apiAgent = ApiAgent.getOrCreateInstance();
      this.apiAgent.setCallback(this.eventListener);
   }

   public boolean isInitialized() {
      // True exactly when getAppContext will return a non-null context, the condition that the
      // system-service lookups above rely on.
      return this.apiAgent != null && this.apiAgent.getContext2() != null;
   }

   public String getAudioRoute() {
      // Returns the IMSI, the same value as getImsi.
      return this.apiAgent.getImsi();
   }

   public String getImsi() {
      return this.apiAgent.getImsi();
   }

   public String getImei() {
      return this.apiAgent.getImei();
   }

   public String getLexDeviceImei() {
      // Returns the agent's getMultiValueImei2 value.
      return this.apiAgent.getMultiValueImei2();
   }

   /** The SIM's line number, or null when it cannot be read. */
   public String getLineNumber() {
      try {
         // Only SecurityException is caught. A missing agent still throws NullPointerException
         // from getAppContext.
         TelephonyManager telephonyManager = (TelephonyManager) this.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
         return telephonyManager != null ? telephonyManager.getLine1Number() : null;
      } catch (SecurityException e) {
         Logger2.log("com.fenmezo.platform.DroidApiManager", "getLineNumber(): no permission");
         return null;
      }
   }

   /**
    * 0 on a device with telephony, whose SIM's IMSI must match the one the client was activated
    * with; 1 on a Wi-Fi-only device, activated without a SIM, where the IMSI may be absent.
    */
   public int getHeadsetMode() {
      return DeviceSpecificConfiguration.isWifiOnlyDevice() ? 1 : 0;
   }

   public Activity getCurrentActivity() {
      // Activity held by the agent, as set through setActivity.
      return this.apiAgent.getActivity();
   }

   public int getCurrentVersion() {
      // Identical to getCurrentVersionCode.
      return this.apiAgent.getVersionCode();
   }

   public int getCurrentVersionCode() {
      return this.apiAgent.getVersionCode();
   }

   public int getStoredVersion() {
      // Identical to getStoredVersionCode and getVolumeLevel.
      return this.apiAgent.getStoredVersionNumber();
   }

   public int getStoredVersionCode() {
      return this.apiAgent.getStoredVersionNumber();
   }

   public String getCustomFilesPath() {
      // Same path as getServiceId.
      return this.getServiceId();
   }

   public boolean isAppInForeground() {
      // False without an agent.
      return this.apiAgent != null && this.apiAgent.isPocAppOnForeground2();
   }

   public boolean isAppVisible() {
      // Alias of isAppInForeground.
      return this.isAppInForeground();
   }

   public boolean isCallInProgress() {
      // Alias of isCallActive.
      return this.isCallActive();
   }

   public boolean isDrxEnabled() {
      // Read from GlobalSettingsAgent; no agent needed.
      return GlobalSettingsAgent.getInstance().isDrxDevice();
   }

   public boolean isNetworkAvailable() {
      // Both this and isNetworkConnected are aliases of isNetworkUp.
      return this.isNetworkUp();
   }

   public boolean isNetworkConnected() {
      return this.isNetworkUp();
   }

   public boolean isWifiConnected() {
      // Connection state from the agent, not the radio switch that isWifiEnabled reports; false
      // without an agent.
      return this.apiAgent != null && this.apiAgent.isWifiConnected();
   }

   public boolean isNetworkStateNotified() {
      // Only this flag is read; notifyNetworkState sets it and resetNetworkState clears it.
      return this.networkStateNotified;
   }

   /** Sends the present network state to the engine once: Wi-Fi or cellular up, or down. */
   public void notifyNetworkState() {
      // Set first and unconditionally, even when the outcome is down. This method does not test
      // the flag, so a repeat call sends again.
      this.networkStateNotified = true;
      // Wi-Fi wins over cellular. If the use-Wi-Fi setting is off, sendWifiUp sends nothing and
      // the cellular path is not tried.
      if (this.isValidNetwork() && this.isNetworkUp()) {
         if (this.isWifiConnected()) {
            this.sendWifiUp();
         } else {
            this.send3GUp();
         }
      } else {
         this.sendNetworkDown();
      }
   }

   public void resetNetworkState() {
      this.networkStateNotified = false;
   }

   public void setWaitingForNetwork(boolean waiting) {
      // Only stored here.
      this.waitingForNetwork = waiting;
   }

   public void setVibrateState(boolean usbHeadsetConnected) {
      // Stores the USB headset flag that getUsbHeadsetState falls back on.
      this.usbHeadsetConnected = usbHeadsetConnected;
   }

   public void setA2dpConnected(boolean connected) {
      // Passes the A2DP state to the agent, with no null check.
      this.apiAgent.setBluetoothA2dpConnectionState(connected);
   }

   public void setBluetoothHeadsetConnected(boolean connected, String name) {
      // Passes both values to the agent's setBluetoothHeadsetState, with no null check.
      this.apiAgent.setBluetoothHeadsetState(connected, name);
   }

   /** PTX does not go over the default network: stop using the network feature. */
   public void onMuteCall() {
      if (this.apiAgent != null) {
         this.apiAgent.stopUsingNetworkFeature();
      }
   }

   public void playAlertTone(long tone) {
      // Goes through playTone, including its vibration-only fallback.
      this.playTone(tone);
   }

   public void playGeofenceTone(long tone) {
      // Goes through playDefaultTone, which checks only DND and login.
      this.playDefaultTone(tone);
   }
}

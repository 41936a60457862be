/*
 * Plays short alert tones on a background thread and holds the state that drives it, with timer
 * tasks that call back into the agent when they expire. A caller sets currentTone to a tone code
 * and raises toneActive. PlayInCallToneThread polls those two fields, picks a WAV asset for the
 * code, routes audio to the speaker, a USB, wired or Bluetooth headset, or the default path, waits
 * a per-model delay, then starts playback and lowers toneActive. The thread keeps running until
 * currentTone goes back to -1, then releases the shared MediaPlayer.
 */
package obfuscated;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import com.pelvatix.pushtotalkplus.receivers.BatteryIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver;
import java.util.TimerTask;

public class ApiAgent {
   /**
    * Static flags shared by every instance; of these three, the tone thread below only reads and
    * writes callInitiationTonePlayInProgress.
    */
   public static boolean gcmTonePlayInProgress = false;
   public static boolean gcmReceived = false;
   /**
    * Set true before each tone is loaded. In the code shown it is cleared only on the exception
    * path.
    */
   public static boolean callInitiationTonePlayInProgress = false;
   public long gcmReceivedStartTime;
   public Context context = null;
   public TelephonyManager telephonyManager = null;
   public boolean active = false;
   public boolean userActive = false;
   public boolean dataConnected = false;
   public ImsNetworkCallback imsNetworkCallback = null;
   public CallStateTracker audioController = null;
   /**
    * Tone code for the playback thread; -1 is the sentinel that makes PlayInCallToneThread leave
    * its loop and release the player.
    */
   public long currentTone = -1L;
   public long currentToneId = -1L;
   /**
    * Request flag: true asks the thread to play currentTone once. The thread sets it back to false
    * after start() and on any exception.
    */
   public boolean toneActive = false;
   public long eventTime = 0L;
   public BatteryIntentReceiver batteryReceiver2 = null;
   public PTTRockerIntentReceiver rockerReceiver = null;
   public PowerManager.WakeLock screenDimWakeLock = null;
   public boolean callingNetwork = false;
   public int lastStreamType = -1;
   public boolean bindingDedicatedNetwork = false;
   public Network activeNetwork = null;
   public Handler handler2;
   public BroadcastReceiver connectivityReceiver2;
   public TimerTask resetDrxTask;
   /**
    * MediaPlayer owned by PlayInCallToneThread. The thread creates it, replaces it after an
    * exception, and releases it and sets it to null when the loop ends.
    */
   public MediaPlayer tonePlayer;
   public TimerTask locationTask;
   public TimerTask uiLocationTask;

   /**
    * TimerTask that hands expiry to onResetDrxTimerElapsed() on the outer agent. It runs on the
    * Timer's thread, not the main thread.
    */
   public class ResetDrxTask extends TimerTask {
      public ResetDrxTask() {
      }

      @Override
      public void run() {
         Logger2.debug("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
         ApiAgent.this.onResetDrxTimerElapsed();
      }
   }

   /**
    * TimerTask whose expiry unregisters the agent's location listener, on the Timer's thread.
    */
   public class LocationThresholdTask extends TimerTask {
      public LocationThresholdTask() {
      }

      @Override
      public void run() {
         Logger2.debug("com.fenmezo.platform.APIAgent", "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
         ApiAgent.this.unregisterLocationListener();
      }
   }

   /**
    * TimerTask whose expiry calls onUiLocationTimerElapsed() on the outer agent, on the Timer's
    * thread.
    */
   public class UILocationUpdateTask extends TimerTask {
      public UILocationUpdateTask() {
      }

      @Override
      public void run() {
         Logger2.debug("com.fenmezo.platform.APIAgent", "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
         ApiAgent.this.onUiLocationTimerElapsed();
      }
   }

   /**
    * Long-lived worker that plays tones on request. Each pass of its loop handles one
    * currentTone/toneActive request, so one thread can play many tones in turn.
    */
   public class PlayInCallToneThread extends Thread {
      public AudioManager audioManager = null;
      /**
       * Kept across loop passes and closed after each playback. It is reassigned only when the
       * tone code matches one of the asset branches.
       */
      public AssetFileDescriptor toneAsset = null;

      @Override
      public void run() {
         Logger2.debug("com.fenmezo.platform.APIAgent", "Entering PlayInCallTonethread");
         // Looked up once per thread run and reused for routing, focus and mute calls on every
         // pass.
         this.audioManager = (AudioManager)ApiAgent.getContext(ApiAgent.this).getSystemService("audio");
         this.audioManager.getRingerMode();
         ApiAgent.this.tonePlayer = new MediaPlayer();
         this.setListeners();
         Logger2.debug("com.fenmezo.platform.APIAgent", "APIAgent early isBluetoothScoOn() =" + this.audioManager.isBluetoothScoOn() + " GlobalSettingsAgent.allow_Enable_SpeakerAPI " + AppSettings.getUserOptedIn);
         // Adds one extra wait before the first tone, only when getUserOptedIn is false, a
         // Bluetooth headset is connected with tone routing enabled, and the first tone is 9, 17
         // or 40.
         if (!AppSettings.getUserOptedIn && NetworkEventManager.getInstance().getBluetoothHeadsetState2().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) && AppSettings.doImageColorUpgrade().isBluetoothToneRoutingEnabled() && (ApiAgent.this.currentTone == 9L || ApiAgent.this.currentTone == 17L || ApiAgent.this.currentTone == 40L)) {
            Logger2.debug("com.fenmezo.platform.APIAgent", "Added sleep for safe Tone play...");

            try {
               Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         // Set before the loop starts, so the early Bluetooth wait above is skipped by later
         // threads while the flag stays true.
         AppSettings.getUserOptedIn = true;

         // Idle polling: while no tone is requested, the thread sleeps 50 ms per pass. It exits
         // only when currentTone becomes -1.
         while(ApiAgent.this.currentTone != -1L) {
            if (!ApiAgent.this.toneActive) {
               try {
                  Thread.sleep(50L);
               } catch (InterruptedException e) {
                  Logger2.debug("com.fenmezo.platform.APIAgent", "Thread got interrupted" + e.getMessage());
                  e.printStackTrace();
               }
            } else try {
               // The player can be null here if another path cleared it. A fresh one is made so
               // this request can still be served.
               if (ApiAgent.this.tonePlayer == null) {
                  ApiAgent.this.tonePlayer = new MediaPlayer();
                  this.setListeners();
               }

               int lStreamType = DeviceSpecificConfiguration.getAudioStreamForTone(ApiAgent.this.currentTone);
               Logger2.debug("com.fenmezo.platform.APIAgent", "----- lStreamType -----" + lStreamType);
               if (ApiAgent.this.tonePlayer == null) {
                  continue;
               }

               // reset() returns the player to its idle state, which MediaPlayer needs before
               // setDataSource can be called again for the next tone.
               ApiAgent.this.tonePlayer.reset();
               // When private or phone calls are enabled, the ring and dial tone codes 55, 56, 57
               // and 64 also record the event time before playback.
               if (AppSettings.doImageColorUpgrade().isPrivateCallEnabled() || AppSettings.doImageColorUpgrade().isPhoneCallEnabled()) {
                  if (ApiAgent.this.currentTone == 55L || ApiAgent.this.currentTone == 56L || ApiAgent.this.currentTone == 57L || ApiAgent.this.currentTone == 64L) {
                     ApiAgent.setLastEventTime(ApiAgent.this, ApiAgent.this.currentTone);
                  }
               }

               ApiAgent.callInitiationTonePlayInProgress = true;
               Logger2.debug("com.fenmezo.platform.APIAgent", " PlayInCallTonethread mMediaPlayer.reset()");
               // Selects the asset from the tone code. Codes 4, 41, 51 and 52 are checked first.
               // After that, isFloorTonePlay decides which of the two code tables applies, and
               // code 5 appears in both.
               if (ApiAgent.this.currentTone == 4L) {
                  this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("Network_Down.wav");
               } else if (ApiAgent.this.currentTone == 41L) {
                  this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("IncomingVideoTone.wav");
               } else if (ApiAgent.this.currentTone == 51L) {
                  this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("IncomingConfirmPullVideoTone.wav");
               } else if (ApiAgent.this.currentTone == 52L) {
                  this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("FloorAcquired.wav");
               } else if (!ApiAgent.this.isFloorTonePlay(ApiAgent.this.currentTone)) {
                  if (ApiAgent.this.currentTone == 5L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("floorbusy.wav");
                  } else if (ApiAgent.this.currentTone == 23L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("BTLE_Connected.wav");
                  } else if (ApiAgent.this.currentTone == 24L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("BTLE_Disconnected.wav");
                  } else if (ApiAgent.this.currentTone == 55L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("pvtCallRingTone.wav");
                  } else if (ApiAgent.this.currentTone == 57L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("phoneCallRingTone.wav");
                  } else if (ApiAgent.this.currentTone == 56L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("pvtCallDialTone.wav");
                  } else if (ApiAgent.this.currentTone == 64L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("phoneCallDialTone.wav");
                  }
               } else {
                  if (ApiAgent.this.currentTone == 17L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("IncomingCall.wav");
                  } else if (ApiAgent.this.currentTone == 9L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("FloorAcquired.wav");
                  } else if (ApiAgent.this.currentTone == 5L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("floorbusy.wav");
                  } else if (ApiAgent.this.currentTone == 39L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("emrgIncomingCall.wav");
                  } else if (ApiAgent.this.currentTone == 16L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("FloorFree.wav");
                  } else if (ApiAgent.this.currentTone == 32L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("FloorFree.wav");
                  } else if (ApiAgent.this.currentTone == 20L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("IncomingCall-Pri1.wav");
                  } else if (ApiAgent.this.currentTone == 25L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("endcall.wav");
                  } else if (ApiAgent.this.currentTone == 33L) {
                     // For tone 33 the asset depends on the app's package name: one specific
                     // package gets last.wav and every other package gets Network_Up.wav.
                     if (ApiAgent.this.getContext2().getPackageName().equals("com.blink.ptt")) {
                        this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("last.wav");
                     } else {
                        this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("Network_Up.wav");
                     }
                  } else if (ApiAgent.this.currentTone == 40L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("Video_success_tone.wav");
                  } else if (ApiAgent.this.currentTone == 65L) {
                     this.toneAsset = ApiAgent.getContext(ApiAgent.this).getAssets().openFd("FloorFree.wav");
                  }
               }

               // Without an opened asset the pass ends here. toneActive stays true, so the next
               // pass retries the same request.
               if (this.toneAsset == null) {
                  continue;
               }

               // Assets inside the APK share one file, so the descriptor covers the whole package.
               // The offset and length limit playback to this tone's bytes.
               long start = this.toneAsset.getStartOffset();
               long size = this.toneAsset.getLength();
               if (this.toneAsset != null) {
                  ApiAgent.this.tonePlayer.setDataSource(this.toneAsset.getFileDescriptor(), start, size);
               }

               float toneVolumeLevel = AppSettings.doImageColorUpgrade().getToneVolumeLevel();
               Logger2.debug("com.fenmezo.platform.APIAgent", "----- toneVolumeLevel From FW-----" + toneVolumeLevel);
               // Volume rule: on most devices a configured 0.0 becomes full volume 1.0, and other
               // values are kept, for example 0.5 stays 0.5. Devices that need a fixed tone volume
               // always get 0.1, whatever the setting.
               if (!DeviceSpecificConfiguration.isFixTnVolumeRequired()) {
                  if (toneVolumeLevel == 0.0F || toneVolumeLevel == 0.0F) {
                     toneVolumeLevel = 1.0F;
                  }
               } else {
                  Logger2.debug("com.fenmezo.platform.APIAgent", "----- toneVolumeLevel reduced to 0.1f-----");
                  toneVolumeLevel = 0.1F;
               }

               // The three headset states are read once per tone and checked in a fixed priority
               // below: speaker preference, then USB, then wired, then Bluetooth, then the default
               // path.
               BluetoothHeadsetEvent bluetoothState = NetworkEventManager.getInstance().getBluetoothHeadsetState2();
               WiredHeadsetState headsetState = NetworkEventManager.getInstance().getWiredHeadsetState();
               UsbHeadsetState usbState = NetworkEventManager.getInstance().getHeadsetState();
               // From API 29 the tone's stream type goes through AudioAttributes' legacy stream
               // type and a focus request builder. Older releases set the stream type on the
               // player directly and use the stream-based focus call. Both branches pass the same
               // focus gain constant 3.
               if (Build.VERSION.SDK_INT >= 29) {
                  ApiAgent.this.tonePlayer.setAudioAttributes((new AudioAttributes.Builder()).setUsage(1).setLegacyStreamType(lStreamType).setContentType(2).build());
                  this.audioManager.requestAudioFocus((new AudioFocusRequest.Builder(3)).build());
               } else {
                  ApiAgent.this.tonePlayer.setAudioStreamType(lStreamType);
                  this.audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener)null, lStreamType, 3);
               }

               Logger2.debug("com.fenmezo.platform.APIAgent", "APIAgent isBluetoothScoOn() =" + this.audioManager.isBluetoothScoOn());
               // The speaker branch first waits a per-model delay so the output path can settle.
               // It waits 200 ms for tones 9 and 40 on the listed RG models, 100 ms more for tone
               // 17 on RG220 and RG740, and 350 ms on Nexus 6. For tone 17 on any other model it
               // waits a configured delay.
               if (SpeakerPreferences.getInstance().isSpeakerOn()) {
                  if (Build.MODEL.contains("RG310") || Build.MODEL.contains("RG500") || Build.MODEL.contains("RG160") || Build.MODEL.contains("RG740") || Build.MODEL.contains("DH-B310K") || Build.MODEL.contains("RG220")) {
                     Logger2.debug(this.getClass().getName(), "---playToneTask 2-------" + ApiAgent.this.currentTone);

                     try {
                        if (ApiAgent.this.currentTone == 9L || ApiAgent.this.currentTone == 40L) {
                           Thread.sleep(200L);
                        }

                        if (Build.MODEL.contains("RG220") && ApiAgent.this.currentTone == 17L) {
                           Thread.sleep(100L);
                        }

                        if (Build.MODEL.contains("RG740") && ApiAgent.this.currentTone == 17L) {
                           Thread.sleep(100L);
                        }
                     } catch (InterruptedException e) {
                        Logger2.logException("com.fenmezo.platform.APIAgent", e);
                     }
                  } else if (Build.MODEL.contains("Nexus 6")) {
                     try {
                        if (ApiAgent.this.currentTone == 9L || ApiAgent.this.currentTone == 40L) {
                           Thread.sleep(350L);
                        }

                        if (ApiAgent.this.currentTone == 17L) {
                           Thread.sleep(350L);
                        }
                     } catch (InterruptedException e) {
                        Logger2.debug("com.fenmezo.platform.APIAgent", "InterruptedException " + e.getMessage());
                        e.printStackTrace();
                     }
                  } else if (ApiAgent.this.currentTone == 17L) {
                     long delayForModel = DeviceSpecificConfiguration.getDelayForModel();

                     try {
                        Thread.sleep(delayForModel);
                     } catch (InterruptedException e) {
                        e.printStackTrace();
                     }
                  }

                  CallsInterface callsInterface = (CallsInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
                  // The speaker preference alone does not reroute. Audio is forced to the speaker
                  // only for tone 17, while ringing, during a call, or when forceSpeakerRoute is
                  // set.
                  if (ApiAgent.this.currentTone == 17L || AppSettings.isRinging() || callsInterface.isInCall() || AppSettings.forceSpeakerRoute) {
                     AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAudioToSpeaker2(true);
                  }
               } else if (usbState.equals(UsbHeadsetState.ENUM_USB_HEADSET_CONNECTED)) {
                  Logger2.debug("com.fenmezo.platform.APIAgent", "Inside USB connected state");
                  // Resets the audio mode to 0 before sending the alert to the USB headset, then
                  // waits 100 ms before playback.
                  AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).setAudioMode(0);
                  AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAlertAudioToWiredHeadset2();

                  try {
                     Thread.sleep(100L);
                  } catch (InterruptedException e) {
                     Logger2.logException("com.fenmezo.platform.APIAgent", e);
                  }
               } else if (headsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
                  AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAlertAudioToWiredHeadset2();

                  try {
                     // XP7700 waits 2 s when a delayed headset tone is pending or the tone is 17,
                     // then clears the pending flag so only one tone gets the long wait. Every
                     // other model except one whose name is exactly R5 waits 300 ms.
                     if (Build.MODEL.contains("XP7700") && (AppSettings.delayNextHeadsetTone || ApiAgent.this.currentTone == 17L)) {
                        Thread.sleep(2000L);
                        AppSettings.delayNextHeadsetTone = false;
                     } else if (!Build.MODEL.equals("R5")) {
                        Logger2.debug("com.fenmezo.platform.APIAgent", "Device is not R5");
                        Thread.sleep(300L);
                     }
                  } catch (InterruptedException e) {
                     Logger2.logException("com.fenmezo.platform.APIAgent", e);
                  }
               } else if (bluetoothState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED) && AppSettings.doImageColorUpgrade().isBluetoothToneRoutingEnabled() && !this.audioManager.isBluetoothScoOn()) {
                  AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAlertAudioToBluetooth();
                  // Sleeps in every case except when the model is XP5800, XP3800 or XP3900 and the
                  // tone is 9 or 40. For example, XP3800 with tone 9 skips the wait, but XP3800
                  // with tone 17 sleeps.
                  if (!DeviceSpecificConfiguration.getDeviceModel().contains("XP5800") && !Build.MODEL.contains("XP3800") && !Build.MODEL.contains("XP3900") || ApiAgent.this.currentTone != 9L && ApiAgent.this.currentTone != 40L) {
                     try {
                        Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
                     } catch (InterruptedException e) {
                        Logger2.logException("com.fenmezo.platform.APIAgent", e);
                     }
                  } else {
                     Logger2.debug("com.fenmezo.platform.APIAgent", "No thread sleep for floor aquired tone");
                  }
               } else if (!this.audioManager.isBluetoothScoOn()) {
                  AudioRoutingUtils.getInstance(ApiAgent.getContext(ApiAgent.this)).routeAudioToSpeaker2(false);
                  if (Build.MODEL.contains("RG310") || Build.MODEL.contains("RG500") || Build.MODEL.contains("RG160") || Build.MODEL.contains("DH-B310K") || Build.MODEL.contains("RG220")) {
                     Logger2.debug(this.getClass().getName(), "---playToneTask 2-------" + ApiAgent.this.currentTone);

                     try {
                        if (ApiAgent.this.currentTone == 9L || ApiAgent.this.currentTone == 40L) {
                           Thread.sleep(200L);
                        }

                        if (Build.MODEL.contains("RG220") && ApiAgent.this.currentTone == 17L) {
                           Thread.sleep(100L);
                        }
                     } catch (InterruptedException e) {
                        Logger2.logException("com.fenmezo.platform.APIAgent", e);
                     }
                  }
               }

               // Tones 9 and 40 mute the microphone if it is not already muted. Nothing in this
               // thread unmutes it again.
               if ((ApiAgent.this.currentTone == 9L || ApiAgent.this.currentTone == 40L) && !this.audioManager.isMicrophoneMute()) {
                  this.audioManager.setMicrophoneMute(true);
                  Logger2.debug("com.fenmezo.platform.APIAgent", "----- MuteMicrophone() >> Microphone muted -----");
               }

               Logger2.debug("com.fenmezo.platform.APIAgent", "-----PlayInCallTonethread toneVolumeLevel-----" + toneVolumeLevel);
               ApiAgent.this.tonePlayer.setVolume(toneVolumeLevel, toneVolumeLevel);
               // prepare() is synchronous, and start() returns once playback begins. So toneActive
               // is cleared while the tone is still sounding, and a new request can arrive before
               // it ends.
               ApiAgent.this.tonePlayer.prepare();
               ApiAgent.this.tonePlayer.start();
               // The lock is the outer ApiAgent instance, so this clear is serialized with any
               // code that sets toneActive while holding the same monitor.
               synchronized(ApiAgent.this) {
                  ApiAgent.this.toneActive = false;
               }

               Logger2.debug("com.fenmezo.platform.APIAgent", "--- PlayInCallTonethread Played Tone-------" + ApiAgent.this.currentTone);
               // The asset descriptor is closed after start(), and the reference is kept for the
               // next pass.
               if (this.toneAsset != null) {
                  this.toneAsset.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
               Logger2.debug("com.fenmezo.platform.APIAgent", "Exception PlayInCallTonethread: " + e.getMessage());
               ApiAgent.this.toneActive = false;
               ApiAgent.callInitiationTonePlayInProgress = false;
               if (ApiAgent.this.tonePlayer != null) {
                  ApiAgent.this.tonePlayer.release();
               }

               ApiAgent.this.tonePlayer = null;
               ApiAgent.this.tonePlayer = new MediaPlayer();
               this.setListeners();
            }
         }

         // Reached only after currentTone is set to -1. The player is reset and released, then set
         // to null, so the next thread run creates its own.
         if (ApiAgent.this.tonePlayer != null) {
            ApiAgent.this.tonePlayer.reset();
            ApiAgent.this.tonePlayer.release();
         }

         ApiAgent.this.tonePlayer = null;
      }
   }
}

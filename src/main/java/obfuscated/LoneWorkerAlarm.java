/*
 * Runs a lone-worker inactivity alarm. resetLocalAlarm reads a timeout in seconds from the
 * lone-worker settings and schedules a one-shot alarm, either with a java.util.Timer or through
 * ApiAgent.setAlarmForCDE. When the Timer fires, LocalAlarmTask calls showPreAlarmDialog, which
 * starts a looping siren, brings the app forward and shows the pre-alarm dialog. The static
 * alarmInProgress flag blocks a second dialog until cancelOnPreAlarmDialog(true) or
 * cancelLocalAlarm clears it. onResetKeepAlive chooses between rescheduling and cancelling.
 */
package obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;

import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.receivers.AlarmReceiver;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoneWorkerAlarm {
   /**
    * Static, so one flag covers every instance. It is true from the moment a pre-alarm is shown
    * until it is cleared, and while it is true showPreAlarmDialog returns early.
    */
   public static boolean alarmInProgress;
   /**
    * Timeout in seconds, overwritten by resetLocalAlarm from noActivityAlarmTime. If that read
    * throws, the previous value stays. Scheduling multiplies it by 1000, so 60 becomes 60000 ms.
    */
   public static long noActivityTimeoutSeconds = 60L;
   public DetectionEvent alertType;
   /**
    * The Timer-path pair. startLocalAlarmTimer2 and cancelLocalAlarm cancel and null both fields,
    * so at most one Timer alarm is pending.
    */
   public Timer alarmTimer;
   public TimerTask alarmTask;
   /**
    * Non-null only between playSirenTone and stopSirenTone.
    */
   public MediaPlayer sirenPlayer;

   public LoneWorkerAlarm() {
      this.alarmTimer = null;
      this.alarmTask = null;
   }

   public final void playSirenTone() {
      // Releases any player still held, so a repeated call does not leave an earlier siren
      // running.
      this.stopSirenTone();
      this.sirenPlayer = new MediaPlayer();

      try {
         AssetFileDescriptor descriptor = PocApplication.appContext.getAssets().openFd("siren_noise.wav");
         long startOffset = descriptor.getStartOffset();
         long length = descriptor.getLength();
         this.sirenPlayer.setDataSource(descriptor.getFileDescriptor(), startOffset, length);
         // MediaPlayer lets the caller close the descriptor once setDataSource has returned.
         descriptor.close();
         float volume = GlobalSettingsAgent.getInstance().getToneVolumeLevel();
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "playSireanTone() toneVolumeLevel " + volume);
         // A stored level of 0.0 would make the siren silent, so it is raised to 0.5 for both
         // channels.
         if (volume == 0.0) {
            volume = 0.5F;
            Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", new StringBuilder().append("playSireanTone() toneVolumeLevel set from 0.0f to ").append(0.5F).toString());
         }

         this.sirenPlayer.setVolume(volume, volume);
         // Looping keeps the siren sounding until stopSirenTone is called. prepare runs
         // synchronously before start.
         this.sirenPlayer.setLooping(true);
         this.sirenPlayer.prepare();
         this.sirenPlayer.start();
      } catch (IOException e) {
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "playSireanTone " + e.getMessage());
      }
   }

   /**
    * Static pass-through that lets the resetLocalAlarm thread reach the synchronized timer setup.
    */
   public static void restartLocalAlarmTimer(LoneWorkerAlarm alarm, long delayMillis) {
      alarm.startLocalAlarmTimer2(delayMillis);
   }

   /**
    * Synchronized so two callers cannot interleave the cancel-and-replace steps. A new Timer is
    * made each time because a cancelled Timer accepts no more tasks. Example: a delayMillis of
    * 60000 runs LocalAlarmTask once, 60 seconds later.
    */
   public final synchronized void startLocalAlarmTimer2(long delayMillis) {
      try {
         Timer timer = this.alarmTimer;
         if (timer != null) {
            timer.cancel();
            this.alarmTimer = null;
         }

         TimerTask task = this.alarmTask;
         if (task != null) {
            task.cancel();
            this.alarmTask = null;
         }

         this.alarmTimer = new Timer();
         this.alarmTask = new LoneWorkerAlarm.LocalAlarmTask();
         this.alarmTimer.schedule(this.alarmTask, delayMillis);
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "-----startLocalAlarmTimer scheduled for :- " + delayMillis);
      } catch (Exception e) {
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "---Exception in startLocalAlarmTimer()---");
      }

   }

   /**
    * Picks the path to undo with the same SDK-level and useCdeAlarm checks that resetLocalAlarm
    * uses. It then clears alarmInProgress and stops the siren.
    */
   public void cancelLocalAlarm() {
      try {
         if (Build.VERSION.SDK_INT >= 23) {
            if (FeatureFlags.useCdeAlarm) {
               AlarmScheduler.getInstance().cancelCdeAlarm(679928L);
               DozeTimer.cancelTimers(679928L);
            } else {
               Timer timer = this.alarmTimer;
               if (timer != null) {
                  timer.cancel();
                  this.alarmTimer = null;
               }

               TimerTask task = this.alarmTask;
               if (task != null) {
                  task.cancel();
                  this.alarmTask = null;
               }
            }
         } else {
            // Older platforms schedule the alarm through an AlarmManager broadcast
            StringBuffer action = new StringBuffer("com.pelvatix.pushtotalkplus.action.cde_alarm_receiver").append(679928L);
            // AlarmManager.cancel removes alarms whose PendingIntent matches this one by action
            // and target component, so the action carries the same id suffix.
            Intent intent = new Intent(PocApplication.appContext, AlarmReceiver.class);
            intent.setAction(action.toString());
            ((AlarmManager)PocApplication.appContext.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(PocApplication.appContext, 0, intent, 0));
         }

         alarmInProgress = false;
         // Stops the siren on the shared InstanceHolder instance, not on this object.
         InstanceHolder.getInstance().stopSirenTone();
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "---Exiting cancelLocalAlarm---");
      } catch (Exception e) {
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "Exception in cancelLocalAlarm :" + e.getMessage());
      }
   }

   /**
    * detectionEvent is only logged. With reset true the flag is cleared, so a later expiry can
    * show the dialog again. With false the flag stays set, and showPreAlarmDialog keeps returning
    * early.
    */
   public void cancelOnPreAlarmDialog(boolean reset, int detectionEvent) {
      try {
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "-- Entering cancelOnPreAlarmDialog-- detectionEvent " + detectionEvent);
         this.stopSirenTone();
         if (reset) {
            alarmInProgress = false;
         } else {
            Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "pre alarm dialog not reset, again display after cal");
         }
      } catch (Exception e) {
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "Exception in cancelOnPreAlarmDialog:" + e.getMessage());
      }

   }

   public void clearState() {
   }

   /**
    * True restarts the inactivity countdown from now. False cancels it and silences the siren.
    */
   public void onResetKeepAlive(boolean mode) {
      try {
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "--- Entering onResetKeepAlive1()---mode = " + mode);
         if (mode) {
            this.resetLocalAlarm();
         } else {
            this.cancelLocalAlarm();
         }
      } catch (Exception e) {
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "Exception in onResetKeepAlive1" + e.getMessage());
      }

   }

   /**
    * The work runs on a new named thread, so the caller returns at once and the settings read and
    * JSON parse happen off its thread. Nothing is scheduled during an emergency or when
    * lone-worker mode is off.
    */
   public void resetLocalAlarm() {
      try {
         new Thread() {
            @Override
            public void run() {
               Thread.currentThread().setName("Thread-resetLocalAlarm");
               if (!EmrgCallsManager.emrgState) {
                  if (SettingsMgr.getInstance().isLoanWorkerMode()) {
                     Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "resetLocalAlarm called");

                     try {
                        String config = SettingsMgr.getInstance().getLoanWorkerConfig2();
                        // A missing or non-numeric noActivityAlarmTime throws into the catch
                        // below. The old timeout and any pending alarm are then left unchanged.
                        LoneWorkerAlarm.noActivityTimeoutSeconds = new JSONObject(config).getLong("noActivityAlarmTime");
                        // The Timer path is used only on API 23 and up with useCdeAlarm off. Every
                        // other case goes through setAlarmForCDE with the id that cancelLocalAlarm
                        // cancels.
                        if (Build.VERSION.SDK_INT >= 23 && !FeatureFlags.useCdeAlarm) {
                           LoneWorkerAlarm.restartLocalAlarmTimer(LoneWorkerAlarm.this, LoneWorkerAlarm.noActivityTimeoutSeconds * 1000L);
                        } else {
                           ApiAgent.getOrCreateInstance().setAlarmForCDE(LoneWorkerAlarm.noActivityTimeoutSeconds * 1000L, 679928L);
                        }
                     } catch (Exception e) {
                        Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "exception in resetLocalAlarm e " + e.getMessage());
                     }
                  } else {
                     Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "LoanWorkerMode is disabled");
                  }
               } else {
                  Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "Already in emergency state");
               }

            }
         }.start();
      } catch (Exception e) {
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "exception in resetLocalAlarm ex " + e.getMessage());
      }

   }

   /**
    * Ignored during an emergency or while a pre-alarm is already showing. Otherwise it passes the
    * audio controller a JSON object whose detectionEvent is the enum's ordinal.
    */
   public void showPreAlarmDialog(DetectionEvent event) {
      try {
         if (!EmrgCallsManager.emrgState) {
            Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "showPreAlarmDialog called for " + event);
            if (alarmInProgress) {
               Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "returning from showPreAlarmDialog as pre alarm is in progress");
               return;
            }

            JSONObject dialogData = new JSONObject();
            dialogData.put("detectionEvent", event.ordinal());
            Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", " displayPreAlarmDialog jsonObject " + dialogData.toString());
            // Set before the siren and dialog start, so a second expiry arriving in the meantime
            // returns at the check above.
            alarmInProgress = true;
            this.alertType = event;
            this.playSirenTone();
            if (!ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
               ApiAgent.bringAppToForeground(0);
            }

            UIController.getInstance().getAudioController().displayPreAlarmDialog(dialogData);
         } else {
            Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "already in Emergency state");
         }
      } catch (Exception e) {
         e.printStackTrace();
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "Exception in showPreAlarmDialog:" + e.getMessage());
      }

   }

   /**
    * Does nothing when no player is held. stop is called only while playing. reset and release
    * then free the player, and the field is nulled so the next playSirenTone builds a new one.
    */
   public void stopSirenTone() {
      Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "stopSireanTone() called " + this.sirenPlayer);
      if (this.sirenPlayer != null) {
         if (this.sirenPlayer.isPlaying()) {
            this.sirenPlayer.stop();
         }

         this.sirenPlayer.reset();
         this.sirenPlayer.release();
         this.sirenPlayer = null;
      }

   }

   /**
    * Runs on the Timer's own thread, so showPreAlarmDialog is entered off the caller's thread.
    */
   public class LocalAlarmTask extends TimerTask {
      @Override
      public void run() {
         Logger2.debug("com.fenmezo.platform.LoneWorkerHandler", "---On LocalAlarmTask Expired---");
         LoneWorkerAlarm.this.showPreAlarmDialog(DetectionEvent.ENUM_EVENT_LOANWOKER);
      }
   }

   /**
    * Holder class. Its instance is built when InstanceHolder is first initialized, and
    * cancelLocalAlarm uses it to stop the siren.
    */
   public static class InstanceHolder {
      public static final LoneWorkerAlarm instance = new LoneWorkerAlarm();

      public static LoneWorkerAlarm getInstance() {
         return instance;
      }
   }
}

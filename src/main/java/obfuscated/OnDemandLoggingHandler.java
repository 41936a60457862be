package obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_UploadLogDetails;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.pelvatix.pushtotalkplus.receivers.TimerExpiryReceiver;
import com.pelvatix.pushtotalkplus.util.logger.AutoLogPublisherIntentService;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 *         Class responsible for on-demand logs upload and associated functions.
 */

public class OnDemandLoggingHandler {

  /**
   * Flag to allow logs upload.
   */
  public static boolean uploadLogsAllowed = true;

  /**
   * On demand timer.
   */
  public static Timer timer;

  /**
   * On demand timer task.
   */
  public static OnDemandTimerTask timerTask;

  /**
   * Flag to identify if timer is active.
   */
  public static boolean timerActive = false;

  public static PowerManager.WakeLock mWakeLock = null;
  private static final String TAG = "com.pelvatix.pushtotalkplus.util.logger.OnDemandLoggingHandler";

  /**
   * Method to cancel on demand timer if it is already running.
   */
  public static void cancelTimer() {
    // The intent must match the one built in startLoggingTimer (same component, action and request
    // code 0) for AlarmManager.cancel to find that alarm.
    Context context = AppVersionInfo.getInstance().getAppContext();
    if (null == context) {
      Logger2.log(TAG, "----- cancleTimer() >> context os NULL; Aborting!-----");
      return;
    }
    Logger2.log(TAG, "----- cancleTimer() >> Cancelling currently running on-demand logging timer -----");
    // Also reopens the upload gate, so a later upload is not blocked waiting for a completion
    // callback.
    setIsTimerActive(false);
    setUploadLogsAllowed(true);
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    AlarmScheduler.getInstance().onCancelCdeAlarm(12345L);
    if (mWakeLock != null && mWakeLock.isHeld()) {
      mWakeLock.release();
    }
    Intent intent = new Intent(context.getApplicationContext(), TimerExpiryReceiver.class);
    intent.setAction("action.timer.expired");
    intent.putExtra("extra.timer.expired", "data.ondemand");
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_CANCEL_CURRENT);
    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
  }

  /**
   * Method to compress log files after timer expiry.
   */
  public static void compressLogFiles() {
    Logger2.log(TAG, "----- compressLogFiles() -----");
    Context context = AppVersionInfo.getInstance().getAppContext();
    if (null == context) {
      Logger2.log(TAG, "----- compressLogFiles() >> mContext is NULL; Aborting!-----");
      return;
    }
    // Compression is handed to the publisher service with the "OD" action; nothing is compressed
    // on this thread.
    Intent intent = new Intent(context, AutoLogPublisherIntentService.class);
    intent.setAction("OD");
    AutoLogPublisherIntentService.startLogPublish(context, intent);
  }

  /**
   * Method to delete file after upload attempt after uploadComplete callback.
   *
   * @param path     : Path where file is present.
   * @param fileName : Name of the file.
   */
  public static void deleteFile(String path, String fileName) {
    // A null path or name only logs and returns. Exceptions are logged and never rethrown to the
    // caller.
    try {
      if (null == path) {
        Logger2.log(TAG, "----- deleteFile() >> File path is NULL; Aborting!-----");
        return;
      }

      if (null == fileName) {
        Logger2.log(TAG, "----- deleteFile() >> File name is NULL; Aborting!-----");
        return;
      }

      File file = new File(path, fileName);
      if (file.exists()) {
        if (file.delete()) {
          Logger2.log(TAG, "----- deleteFile() >> " + path + fileName + " deleted -----");
        } else {
          Logger2.log(TAG, "----- deleteFile() >> Unable to delete " + path + fileName + " -----");
        }
      } else {
        Logger2.log(TAG, "----- deleteFile() >> " + path + fileName + " does not exist -----");
      }
    } catch (Exception e) {
      e.printStackTrace();
      Logger2.log(TAG, "----- deleteFile() >> Error! " + e.getMessage());
    }
  }

  public static boolean isTimerActive() {
    return timerActive;
  }

  public static boolean isUploadLogsAllowed() {
    Logger2.log(TAG, "----- isUploadLogsAllowed() >> Is log upload allowed = " + uploadLogsAllowed + "-----");
    return uploadLogsAllowed;
  }

  /**
   * Deletes the uploaded file whatever the result and allows further uploads.
   */
  public static void onLogUploadCompleted(String path, String fileName,
                                   boolean isSuccess) {
    // The file is deleted in both cases; only a failure is logged. Uploads are allowed again
    // afterwards either way.
    if (!isSuccess) {
      Logger2.log(TAG, "----- onLogUploadCompletedCb() >> CDE failed to upload compressed logs; FileName = " +
              fileName + "-----");
      deleteFile(path, fileName);
    } else {
      deleteFile(path, fileName);
    }
    setUploadLogsAllowed(true);
  }

  /**
   * Sets whether the timer is active.
   *
   * @param isTimerActive
   */
  public static void setIsTimerActive(boolean isTimerActive) {
    Logger2.log(TAG, "----- setIsTimerActive() >>  mIsTimerActive = " + timerActive + "; isTimerActive = " +
            isTimerActive);
    timerActive = isTimerActive;
  }

  /**
   * Sets log upload sis allowed to allow / disable log upload.
   *
   * @param value : True / False
   */
  public static void setUploadLogsAllowed(boolean value) {
    Logger2.log(TAG, "----- setIsUploadLogsAllowed() >> Is log upload allowed = " + value + "-----");
    uploadLogsAllowed = value;
  }

  /**
   * Method to start on demand timer of given duration in non-zero positive
   * milliseconds. On expiry will execute STOP ON DEMAND thread.
   *
   * @param duration
   */
  public static synchronized void startLoggingTimer(long duration) {
    // A duration above 0 starts a timer unless one is already active. A duration of 0 compresses
    // at once, and a negative duration does nothing.
    Context context = AppVersionInfo.getInstance().getAppContext();
    if (null == context) {
      Logger2.log(TAG, "----- startLoggingTimer() >> context os NULL; Aborting!-----");
      return;
    }
    Logger2.log(TAG, "----- startLoggingTimer() >> On-demand logging timer duration = " + duration + " -----");
    if (duration > 0) {
      if (isTimerActive()) {
        Logger2.log(TAG, "----- startLoggingTimer() >> On-demand logging timer is already running; Aborting!-----");
        return;
      }
      // mark timer for on demand logging active in internal variable
      setIsTimerActive(true);
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (FeatureFlags.alarmTimerEnabled) {
          AlarmScheduler.getInstance().setAlarmOrTimer(context, duration, 12345L);
          Logger2.log(TAG, "----- startLoggingTimer() >> setAlarmorTimer() -----" + duration);
        } else {
          // The wake lock keeps the CPU awake until the task fires. It is created once and reused,
          // and acquired only if not already held, with a timeout of duration plus 3 s (60000 ms
          // gives 63000 ms).
          PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
          if (mWakeLock == null) {
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Andoid M wakelock");
          }
          if (!mWakeLock.isHeld()) {
            mWakeLock.acquire(duration + 3 * 1000);
          }
          // A new Timer is created on each start. On expiry OnDemandTimerTask calls
          // stopLoggingTimer, which clears the active flag and compresses.
          if (timer != null) {
            timer.cancel();
          }
          timer = new Timer();
          timerTask = new OnDemandTimerTask();
          timer.schedule(timerTask, duration);
          Logger2.log(TAG, "----- startLoggingTimer() >> On-demand logging timer scheduled in Android M -----" +
                  duration);
        }
      } else {

        // Below M an ELAPSED_REALTIME_WAKEUP alarm is used, which counts time in sleep and ignores
        // wall-clock changes. FLAG_CANCEL_CURRENT replaces any earlier matching pending intent.
        Intent intent = new Intent(context.getApplicationContext(), TimerExpiryReceiver.class);
        intent.setAction("action.timer.expired");
        intent.putExtra("extra.timer.expired", "data.ondemand");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + duration, pendingIntent);
      }
    } else if (duration == 0) {
      compressLogFiles();
    }
  }

  /**
   * Method to stop on demand timer explicitly from UI
   */
  public static void stopLoggingTimer() {
    Logger2.log(TAG, "----- stopLoggingTimer() -----");
    setIsTimerActive(false);
    compressLogFiles();
  }

  /**
   * Uploads the compressed log files through CDE.
   *
   * @param path     folder holding the files
   * @param zipfiles names of the files to upload
   */
  public static synchronized void uploadCompressedFile(String path, String[] zipfiles) {
    Logger2.log(TAG, "----- uploadCompressedFile() -----");

    if (null == path) {
      Logger2.log(TAG, "----- uploadCompressedFile() >> PATH is null; Aborting!-----");
      return;
    }

    if (zipfiles.length <= 0) {
      Logger2.log(TAG, "----- uploadCompressedFile() >> zipfiles length is 0; Aborting!-----");
      return;
    }

    if (!isUploadLogsAllowed()) {
      Logger2.log(TAG, "----- uploadCompressedFile() >> Upload-complete-callback not received from CDE; Aborting!-----");
      return;
    }
    // Only one upload runs at a time. The gate is reopened by onLogUploadCompleted or cancelTimer.
    setUploadLogsAllowed(false);
    SWIGTYPE_p__KN_ERROR errCde = CdeApi.new_KN_ERROR();
    KN_UploadLogDetails uploadDetails = new KN_UploadLogDetails();
    uploadDetails.setPFilePath(path);

    // The result comes back through the errCde out-parameter. A non-success result is only logged,
    // and uploads stay blocked until the gate is reopened.
    CdeApi.KN_UploadCompressedLog(uploadDetails, errCde, zipfiles);
    KN_ERROR error = KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errCde));
    if (error != KN_ERROR.KN_SUCCESS) {
      Logger2.log(TAG, "----- uploadCompressedFile() >> KN_ERROR != success -----");
    }
  }

  /**
   * Class extends TimerTask and overrides the run() method.
   */
  public static class OnDemandTimerTask extends TimerTask {
    @Override
    public void run() {
      // Runs on the Timer's own thread, not on the caller's thread.
      Logger2.log(TAG, "-----Android M OndemandLog Timer expired! -----");
      stopLoggingTimer();
    }
  }
}

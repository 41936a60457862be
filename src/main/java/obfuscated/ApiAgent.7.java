/*
 * Schedules wake-up timers and alarms, reads device state (battery, ringer mode, call state,
 * storage paths, OS release) and undoes the app's network registrations and process bindings. The
 * alarm setters choose a path by API level: on 23 and up they use either AlarmScheduler or a
 * java.util.Timer whose task calls back into this object, and below 23 they post a wake-up
 * AlarmManager broadcast to a receiver class. Expiries come back through the notify methods, which
 * forward a Message with a numeric code to handler. Most methods dereference context, so it must
 * be assigned before they run.
 */
package obfuscated;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.pelvatix.pushtotalkplus.receivers.ActivationTimeOutReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.LocationUpdateAlarmReceiver;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class ApiAgent
{
  private static final String TAG = "com.fenmezo.platform.APIAgent";
  /**
   * Static, so one player is shared by every ApiAgent instance.
   */
  public static MediaPlayer alertPlayer = new MediaPlayer();
  public static boolean gcmTonePlayInProgress = false;
  public static boolean tonePlayPending = false;
  public Handler handler;
  public Context context = null;
  public TelephonyManager telephonyManager = null;
  public ConnectionMonitor lollipopNetworkCallback = null;
  public CbsNetworkCallback cbsNetworkCallback = null;
  public ImsNetworkCallback imsNetworkCallback = null;
  public PtxNetworkCallback defNwkCallbackPtx = null;
  /**
   * Starts at -1; getLastBatteryLevel returns this field, not a fresh reading.
   */
  public int batteryLevel = -1;
  public PowerManager powerManager = null;
  public PowerManager.WakeLock wakeLock = null;
  public Timer locationUpdateTimer = null;
  public TimerTask locationUpdateTask = null;
  public Timer uiLocationUpdateTimer = null;
  public TimerTask uiLocationUpdateTask = null;
  public Timer emergencyAlertTimer = null;
  public TimerTask emergencyAlertTask = null;
  public Network activeNetwork = null;
  public PhoneStateListener callStateListener;
  public BroadcastReceiver connectivityReceiver;
  public BroadcastReceiver phoneEventReceiver;
  public boolean forceDataEnabled;
  public TimerTask resetDrxTask;
  public Timer resetDrxTimer;
  public MediaPlayer tonePlayer;
  public BroadcastReceiver bootReceiver;
  public BroadcastReceiver networkReceiver;
  public final BroadcastReceiver systemEventReceiver;
  public BroadcastReceiver secondaryDisplayReceiver;
  public Timer secondaryTimer;

  /**
   * Runs on the Timer's own background thread, not the main thread, and hands the enclosing agent
   * to onIdmTokenExpired.
   */
  public class IdmExpiryTask extends TimerTask
  {
    @Override
    public void run()
    {
      Logger.log(TAG, "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
      onIdmTokenExpired(ApiAgent.this);
    }

  }

  /**
   * Like the other TimerTasks here, run executes once on a Timer worker thread and only delegates
   * to the enclosing agent.
   */
  public class ResetDrxTask extends TimerTask
  {
    @Override
    public void run() {
      Logger.log(TAG, "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
      unRegisterLocationListner();
    }
  }

  public class EmergencyAlertTask extends TimerTask
  {
    @Override
    public void run()
    {
      Logger.log(TAG, "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
      onEmergencyAlertTimerElapsed();
    }

  }

  public class UILocationUpdateTask extends TimerTask
  {
    @Override
    public void run()
    {
      Logger.log(TAG, "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
      onUILocationTimerElapsed();
    }

  }

  public class LocationUpdateTask extends TimerTask
  {
    @Override
    public void run()
    {
      Logger.log(TAG, "--- On LcationUpdateTask Expired calling onLocationTimerElapsed() ---");
      onLocationTimerElapsed();
    }

  }

  /**
   * On API 23+ this uses AlarmScheduler under timer id 679911 or a one-shot Timer; older releases
   * get an AlarmManager broadcast to LocationUpdateAlarmReceiver.
   */
  public final void setAlarmForLocationUpdate(long delayMs) {
    Logger.log(TAG, "----- setAlarm called timeInMillisecond :- "+ delayMs);
    if (Build.VERSION.SDK_INT >= 23)
    {
        if(FeatureFlags.useAlarmScheduler == true)
        {
          Logger.log(TAG,"-----Calling setAlarmorTimer for timer id  :- " + 679911);
          AlarmScheduler.getInstance().setAlarmOrTimer(context,delayMs,679911);
        }
        else
        {
          // Cancelling first keeps at most one pending location task; without it each call would
          // leave another Timer thread firing onLocationTimerElapsed.
          cancelLocationUpdateTimer();
          locationUpdateTimer = new Timer();
          locationUpdateTask = new LocationUpdateTask();
          locationUpdateTimer.schedule(locationUpdateTask, delayMs);
          Logger.log(TAG, "-----mLocationUpdateTimer scheduled for :- "+ delayMs);
        }
    } 
    else
    {
    Intent intent = new Intent(context, LocationUpdateAlarmReceiver.class);
    intent.setAction("location.update.alarm.receive");
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // Request code 0 with the same action gives a PendingIntent that matches any earlier one, so a
    // new alarm replaces the pending one rather than adding a second.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    // From API 19 plain set is inexact and may be batched, so setExact is used to fire close to
    // delayMs; ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
    // device.
    if (Build.VERSION.SDK_INT >= 19)
    {
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                                                                  + delayMs, pendingIntent);
    }
    else
    {
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs,
                       pendingIntent);
    }
  }
  }

  /**
   * Posts code 20 to handler, then tears down the reset timer pair; any exception is only printed,
   * so the caller never sees a failure.
   */
  public void stopLocationUpdateTimer()
  {
    try
    {
      Logger.log(TAG, "--------- stopLocationUpdateTimer :- ");

      if (handler != null)
      {
        handler.sendEmptyMessage(20);
      }

      // Both the Timer and its task are cancelled and nulled, so a later schedule has to build a
      // fresh pair.
      if (resetDrxTimer != null)
      {
        resetDrxTimer.cancel();
        resetDrxTimer = null;
      }

      if (resetDrxTask != null)
      {
        resetDrxTask.cancel();
        resetDrxTask = null;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Reads the sticky ACTION_BATTERY_CHANGED broadcast by registering a null receiver, which
   * returns the last intent without keeping a registration. The value is the raw EXTRA_LEVEL, not
   * scaled by EXTRA_SCALE, and 0 when no sticky intent exists.
   */
  public int getBatteryLevel()
  {
    Logger.log(TAG, "getBatteryStatus()");
    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    Intent batteryStatus = context.registerReceiver(null, ifilter);
    if (batteryStatus == null)
    {
      Logger.log(TAG, "getBatteryStatus() >> Sticky intent is null.");
      return 0;
    }
    int bLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    Logger.logLevel(Logger.priority, TAG, Logger.category, "BATTERY_LEVEL = "+bLevel);
    return bLevel;
  }

  public String getSdCardPath()
  {
    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    Logger.log(TAG, "---SDCARD Storage Path" + Environment.getExternalStorageDirectory().getPath());
    // Falls back to a fixed path only when the storage path comes back null or empty.
    if (path != null && !path.equals(""))
    {
      return path;

    }
    else
    {
      return "/sdcard/PTT/";
    }

  }

  /**
   * A null messageType does nothing. Text messages show their own text; media, location and file
   * messages show a localized string instead; other types set no alert text but still set the
   * sender and clear the sub text.
   */
  public void notifySubLcdAlert(PtxConstants.MessageType messageType, String sender, String text)
  {
    Logger.log(TAG, "Alert Notifying to sub-lcd ");
    if (messageType != null)
    {
      switch (messageType)
      {
        case PTX_TEXT:
          SecondaryDisplayManager.getInstance().setAlertText(text);
          break;
        case PTX_IMAGE:
          SecondaryDisplayManager.getInstance().setAlertText(context.getString(com.pelvatix.pushtotalkplus.R.string.str_photo_received));
          break;
        case PTX_VIDEO:
          SecondaryDisplayManager.getInstance().setAlertText(context.getString(com.pelvatix.pushtotalkplus.R.string.str_video_received));
          break;
        case PTX_AUDIO:
          SecondaryDisplayManager.getInstance().setAlertText(context.getString(com.pelvatix.pushtotalkplus.R.string.str_voice_msg_received));
          break;
        case PTX_LOCATION:
          SecondaryDisplayManager.getInstance().setAlertText(context.getString(com.pelvatix.pushtotalkplus.R.string.str_location_received));
          break;
        case PTX_FILE:
          SecondaryDisplayManager.getInstance().setAlertText(context.getString(com.pelvatix.pushtotalkplus.R.string.str_file_received));
          break;
        default:
          break;
      }
      SecondaryDisplayManager.getInstance().setSenderText(sender);
      SecondaryDisplayManager.getInstance().setSubText("");
      // showAlert(2) returning -1 or less leaves subLcdAlertPending untouched; any value from 0 up
      // marks the alert as pending.
      if (SecondaryDisplayManager.getInstance().showAlert(2) > -1)
      {
        GlobalSettingsAgent.subLcdAlertPending = true;
      }
    }
  }

  /**
   * The scheduling runs between manageWakeLock(0) and manageWakeLock(1), followed by
   * checkPowerState. AlarmScheduler is used only when the flag is on and the API is 23 or higher;
   * otherwise setAlarmForCdeLegacy takes the same delay and id.
   */
  public void setAlarmForCDE(long delayMs, long timerId)
  {
    Logger.log(TAG, "Entering setAlarmForCDE");
    manageWakeLock(0);
    if (FeatureFlags.useAlarmScheduler && Build.VERSION.SDK_INT >= 23)
    {
      AlarmScheduler.getInstance().setAlarmOrTimer(context, delayMs, timerId);
    }
    else
    {
      setAlarmForCdeLegacy(delayMs, timerId);
    }
    checkPowerState();
    manageWakeLock(1);
    Logger.log(TAG, "Exiting setAlarmForCDE");
  }

  /**
   * The method lookup happens on every call, but the invoke runs only when forceDataSupported is
   * set, with arguments 0 and "enableHIPRI". The four checked reflection exceptions are printed
   * and swallowed; runtime exceptions still reach the caller.
   */
  public void stopUsingNetworkFeature()
  {
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Hidden API, only reachable through reflection
      Method method = Class.forName(connectivityManager.getClass().getName())
          .getMethod("stopUsingNetworkFeature", int.class, String.class);
      Logger.log(TAG, "Entering Invoke = ");
      if (FeatureFlags.forceDataSupported)
      {
        method.invoke(connectivityManager, 0, "enableHIPRI");
      }
      Logger.log(TAG, "Exiting Invoke = ");
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Unlike getBatteryLevel, this returns 999 when context is null or no sticky battery intent
   * exists, so callers can tell "unknown" apart from a real level of 0.
   */
  public int getBatteryLevelSafe()
  {
	  Logger.log(TAG, "getBatteryStatus()");
	  int bLevel = 999;
	  if(context != null)
      {
	      IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	      Intent batteryStatus = context.registerReceiver(null, ifilter);
	      if (batteryStatus == null)
	      {
	        Logger.log(TAG, "getBatteryStatus() >> Sticky intent is null.");
	        return 999;
	      }
	      // A sticky intent without EXTRA_LEVEL yields 0, not 999.
	      bLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      }
	  Logger.logLevel(Logger.priority, TAG, Logger.category, "BATTERY_LEVEL = "+bLevel);
	  return bLevel;
  }

  public int getLastBatteryLevel() {
    return batteryLevel;
  }

  /**
   * Clears sender and sub text so nothing from an earlier alert stays on the secondary display
   * next to the new text.
   */
  public void notifyPendingSubLcdAlert(String text)
  {
    Logger.log(TAG, " Pending  Alert Notifying to sub-lcd " + text);
    SecondaryDisplayManager.getInstance().setAlertText(text);
    SecondaryDisplayManager.getInstance().setSenderText("");
    SecondaryDisplayManager.getInstance().setSubText("");
    if (SecondaryDisplayManager.getInstance().showAlert(2) > -1)
    {
      GlobalSettingsAgent.subLcdAlertPending = true;
    }
  }

  /**
   * The delay is fixed at 900000 ms (15 minutes) after the call, measured in elapsed realtime; the
   * same action and request code make a repeat call replace the pending alarm.
   */
  public void setAlarmForActivationTimeOut()
  {
    Logger.log(TAG, "----- setAlarmForActivationTimeOut called timeInMillisecond :- ");
    Intent intent = new Intent(context, ActivationTimeOutReceiver.class);
    intent.setAction("activation.timeout.alarm.receive");
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    if (Build.VERSION.SDK_INT >= 19)
    {
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 900000L,
                            pendingIntent);
    }
    else
    {
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 900000L,
                       pendingIntent);
    }
  }

  /**
   * Timer 1001 is cancelled and the player reset only while alertTonePlaying is set, but timer
   * 679927 is cancelled on every call.
   */
  public void stopAlertTone()
  {
    if (GlobalSettingsAgent.alertTonePlaying)
    {
      if (tonePlayer != null)
      {
        tonePlayer.reset();
      }
      getOrCreateInstance().cancelTimer(1001L);
    }
    cancelAlarmOrTimer(679927L);
  }

  /**
   * Returns ENUM_NETWORK_BEARER_INVALID when InterfaceManager has no CDE interface registered.
   */
  public final NetworkBearerType getNetworkBearer()
  {
    CdeInterface cdeInterface = (CdeInterface) InterfaceManager.getInstance().getInterface(InterfaceType.ENUM_CDE_INTERFACE);
    if (cdeInterface != null)
    {
      return cdeInterface.getNetworkBearer();
    }
    return NetworkBearerType.ENUM_NETWORK_BEARER_INVALID;
  }

  /**
   * For a custom device type this reads "device_Type" from the secure preferences file named after
   * the package. The result is "" when the key is missing and null when context or the preferences
   * are null; otherwise it is "3" for phone type 0 on a non-legacy device and "0" for everything
   * else.
   */
  public String getDeviceType()
  {
    if(GlobalSettingsAgent.getInstance().isCustomDeviceType())
    {

      String deviceType1 = null;
      if(context != null)
      {
        SharedPreferences preferences = SecurePreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
        if(preferences !=  null)
        {
          deviceType1 = preferences.getString("device_Type", "");
        }
      }
      return deviceType1;
    }
    else
    {
      if (DeviceSpecificConfiguration.getPhoneType() == 0
        && !DeviceSpecificConfiguration.isLegacyDevice())
      {
        return "3";
      }
      else
      {
        return "0";
      }
    }
  }

  /**
   * Both powerManager and wakeLock being null means this agent was never set up, so an alarm left
   * from an earlier session is dropped here. Example: id 999 posts code 17 and returns; any other
   * id, such as 23, posts code 4 with the id in obj.
   */
  public void notifyOnAlarmTimerElapse(long timerId)
  {
    Logger.log(TAG, "Entering notifyOnAlarmTimerElapse");
    if (powerManager == null && wakeLock == null)
    {
      Logger.log(TAG, "Looks to be alarm set in the previous session, ignore " + timerId);
      return;
    }
    if (FeatureFlags.useAlarmScheduler && Build.VERSION.SDK_INT >= 23)
    {
      // The scheduler hears of the expiry before the handler message is posted, and the id 999
      // check comes after it, so 999 is also reported to the scheduler.
      AlarmScheduler.getInstance().onAlarmElapsed(timerId);
    }
    if (timerId == 999L)
    {
      if (handler != null)
      {
        Message message = new Message();
        message.what = 17;
        message.obj = timerId;
        handler.sendMessage(message);
      }
      return;
    }
    if (handler != null)
    {
      Message message = new Message();
      message.what = 4;
      message.obj = timerId;
      handler.sendMessage(message);
    }
    Logger.log(TAG, "Exiting notifyOnAlarmTimerElapse");
  }

  /**
   * With API 23+ and the scheduler flag off, a single Timer task is scheduled for delayMs and the
   * method returns early; the AlarmManager code below runs only on other paths.
   */
  public void setAlarmForEmergencyAlert(long delayMs) {
    Logger.log(TAG, "----- setAlarmForEmergencyAlert called timeInMillisecond :- "+delayMs);
    if (Build.VERSION.SDK_INT >= 23)
    {
       if (FeatureFlags.useAlarmScheduler == false)
         {
           // Cancelling first keeps at most one pending emergency alert task.
           cancelEATimers();
           emergencyAlertTimer = new Timer();
           emergencyAlertTask = new EmergencyAlertTask();
           emergencyAlertTimer.schedule(emergencyAlertTask, delayMs);
           Logger.log(TAG, "-----mEmergencyAlertTimer scheduled for :- "+delayMs);
           return;
         }
       AlarmScheduler.getInstance().setAlarmOrTimer(context,300000L,23L);

       Logger.log(TAG,"----- Called setAlarmorTimer for-----"+23);
    }
    Intent intent = new Intent(context, EmergencyAlertAlarmReceiver.class);
    intent.setAction("emergencyalert.alarm.receive");
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    if (Build.VERSION.SDK_INT >= 19)
    {
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                                                                  + delayMs, pendingIntent);
    }
    else
    {
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs,
                       pendingIntent);
    }
  }

  /**
   * Unbinds only when isCDENeedsToBeNotified and isPTTTrafficDedicated are both true. The unbind
   * calls sit inside the log string, so removing the log lines would also remove the unbind;
   * passing null clears the process binding.
   */
  public void unBindProcessFromDedicatedNwk()
  {
    Logger.log(TAG, "unBindProcessFromDedicatedNwk: isCDENeedsToBeNotified:==" + GlobalSettingsAgent.getInstance().isCDENeedsToBeNotified);
    Logger.log(TAG, "unBindProcessFromDedicatedNwk: isPTTTrafficDedicated:==" + GlobalSettingsAgent.getInstance().isPTTTrafficDedicated);
    if (GlobalSettingsAgent.getInstance().isCDENeedsToBeNotified && GlobalSettingsAgent.getInstance().isPTTTrafficDedicated)
    {
      if (Build.VERSION.SDK_INT >= 23)
      {
        Logger.log(TAG, "--------------setProcessDefaultNetwork Android M api used Unbind Network Process-----------"
            + ((ConnectivityManager) getOrCreateInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).bindProcessToNetwork(null));
      }
      else
      {
        Logger.log(TAG, "--------------setProcessDefaultNetwork L api used Unbind Network Process-----------"
            + ConnectivityManager.setProcessDefaultNetwork(null));
      }
    }
  }

  /**
   * Example: a release string of "10" gives "Android/10". Returns null only when building the
   * string throws.
   */
  public String getBuildNumber()
  {
    try
    {
      String buildNumber = "Android/" + Build.VERSION.RELEASE;
      Logger.log(TAG, "--------------getBuildNumber-----------" + buildNumber);
      return buildNumber;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns "error" when the AudioManager call throws or the mode matches none of the four listed
   * values; mode 3 maps to "CustomSilent".
   */
  public String getRingerMode() {
  	String ringerMode = "error";
  	try{
		   AudioManager audiomanage = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		   int mode = audiomanage.getRingerMode();
		 if (mode == AudioManager.RINGER_MODE_NORMAL) {
			ringerMode = "Normal";
                 } else if (mode == AudioManager.RINGER_MODE_SILENT) {
			 ringerMode = "Silent";
                 } else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
			ringerMode = "Vibrate";
                 } else if (mode == 3) {
		            ringerMode = "CustomSilent";
		         }
   	  }
	  catch(Exception e){
           e.printStackTrace();
  	  }
	  return ringerMode ;
    }

  /**
   * Posts code 5 with no obj, unlike notifyOnAlarmTimerElapse, which attaches the timer id.
   */
  public void notifyOnForceDataAlarmElapsed()
  {
    Logger.log(TAG, "Entering notifyOnForceDataAlarmElapsed");
    if (handler != null)
    {
      Message message = new Message();
      message.what = 5;
      handler.sendMessage(message);
    }
    Logger.log(TAG, "Exiting notifyOnForceDataAlarmElapsed");
  }

  /**
   * On API 23+ a Timer is always used, whatever the scheduler flag is. Below 23 the same receiver
   * class as the location alarm is used with a different action, so the two PendingIntents do not
   * match and neither alarm replaces the other.
   */
  public final void setAlarmForUILocation(long delayMs) {
    Logger.log(TAG, "----- setAlarmForUILocation called timeInMillisecond :- "+ delayMs);
    if (Build.VERSION.SDK_INT >= 23)
    {
         cancelUiLocationTimers();
         uiLocationUpdateTimer = new Timer();
         uiLocationUpdateTask = new UILocationUpdateTask();
         uiLocationUpdateTimer.schedule(uiLocationUpdateTask, delayMs);
         Logger.log(TAG, "-----mUILocationUpdateTimer scheduled for :- "+ delayMs);
    }
    else
    {
    Intent intent = new Intent(context, LocationUpdateAlarmReceiver.class);
    intent.setAction("ui.location.update.alarm.receive");
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    if (Build.VERSION.SDK_INT >= 19)
    {
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                                                                  + delayMs, pendingIntent);
    }
    else
    {
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs,
                       pendingIntent);
    }
  }
  }

  /**
   * Does nothing unless force data is supported, not restricted and mobileHighPriorityRegistered
   * is set; it then clears that flag, so a second call is a no-op. An exception is only logged,
   * and if it is thrown before the flag reset, the flag stays true.
   */
  public void unRegisterForKeeingMobileHighPriorUp()
  {
    try
    {
      Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp --" + GlobalSettingsAgent.mobileHighPriorityRegistered);
      if (FeatureFlags.forceDataSupported && !DeviceSpecificConfiguration.isForceDataRestricted())
      {
        if (GlobalSettingsAgent.mobileHighPriorityRegistered)
        {
          int sdkInt = Build.VERSION.SDK_INT;
          if (sdkInt >= 21)
          {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // && binds tighter than ||, so the PTX part holds when the network is not dedicated,
            // PTX is disabled, or neither mode equals 1. Only when that holds and neither
            // dedicatedNetworkRequired nor isCDENeedsToBeNotified is set is the single lollipop
            // callback removed; otherwise the CBS, IMS and PTX callbacks are removed.
            if (!GlobalSettingsAgent.getInstance().dedicatedNetworkRequired && !GlobalSettingsAgent.getInstance().isCDENeedsToBeNotified
                && (!PtxNetworkManager.getInstance().isPtxDedicatedNetwork() || !GlobalSettingsAgent.getInstance().ptxNetworkEnabled
                    || GlobalSettingsAgent.getInstance().ptxNetworkMode != 1 && GlobalSettingsAgent.getInstance().ptxAltNetworkMode != 1))
            {
              if (lollipopNetworkCallback != null)
              {
                Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp lollipopNetworkCallback");
                connectivityManager.unregisterNetworkCallback(lollipopNetworkCallback);
                lollipopNetworkCallback = null;
              }
            }
            else
            {
              if (cbsNetworkCallback != null)
              {
                Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp cbsNetworkCallback");
                connectivityManager.unregisterNetworkCallback(cbsNetworkCallback);
                cbsNetworkCallback = null;
              }
              if (imsNetworkCallback != null)
              {
                Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp imsNetworkCallback");
                connectivityManager.unregisterNetworkCallback(imsNetworkCallback);
                imsNetworkCallback = null;
              }
              // Cleared after the CBS and IMS callbacks are unregistered, and before the PTX
              // callback, whose network is cleared separately once its callback is gone.
              setDedicatedNetwork(null);
              if (defNwkCallbackPtx != null)
              {
                Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp defNwkCallbackPtx");
                connectivityManager.unregisterNetworkCallback(defNwkCallbackPtx);
                defNwkCallbackPtx = null;
                PtxNetworkManager.getInstance().setPtxNetwork(null);
              }
            }
            // On API 23 and up the binding is cleared with bindProcessToNetwork; above 23
            // setBoundToNetwork(false) is called first. API 21 and 22 use the older static
            // setProcessDefaultNetwork.
            if (sdkInt >= 23)
            {
              if (sdkInt > 23)
              {
                setBoundToNetwork(false);
              }
              Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp setProcessDefaultNetwork Android M api used --"
                  + connectivityManager.bindProcessToNetwork(null));
            }
            else
            {
              Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp setProcessDefaultNetwork Android L api used --"
                  + ConnectivityManager.setProcessDefaultNetwork(null));
            }
            GlobalSettingsAgent.mobileHighPriorityRegistered = false;
          }
          else
          {
            // Below API 21 no callbacks exist, so the legacy release and the reflective
            // stopUsingNetworkFeature are used instead.
            releaseForceData();
            stopUsingNetworkFeature();
            GlobalSettingsAgent.mobileHighPriorityRegistered = false;
          }
        }
      }
      else
      {
        Logger.log(TAG, "--------ForceData feature not supported --------");
      }
    }
    catch (Exception e)
    {
      Logger.logException(TAG, e);
    }
  }

  public int getCallState()
  {
    // 0 equals TelephonyManager.CALL_STATE_IDLE, so a missing telephonyManager reads as idle.
    return telephonyManager != null ? telephonyManager.getCallState() : 0;
  }

  public String getAppStoragePath()
  {
    String path;
    // Storage type 0 for query 3 selects the app's internal files directory with a trailing slash
    // added; any other type asks StorageHelper for path 4.
    if (StorageHelper.getInstance().getStorageType(3, context) == 0)
    {
      path = context.getFilesDir().getAbsolutePath() + "/";
    }
    else
    {
      path = StorageHelper.getInstance().getStoragePath(4, context);
    }
    // Only a null path falls back to the fixed default; an empty string is returned as is.
    if (path != null)
    {
      return path;
    }
    return "/sdcard/ptt/";
  }

}

/*
 * Schedules the timed work, holds the device resources and plays the short alert tones for the
 * push-to-talk client, all around one shared Context. Timed events take two paths: setCdeAlarm
 * sets AlarmManager broadcasts tracked by timer id in timerMap, and in-process TimerTasks turn
 * expiries into tone events, call-policy notices or handler messages. Tone requests enter through
 * playChannelTone, run on a two-thread daemon pool, and reach playChannelToneTask, which picks an
 * asset, routes audio and starts a MediaPlayer. setPlayerListeners then releases that player and
 * restores routing when it finishes or fails. currentToneId is written by the playback task and
 * read later by the completion listener.
 */
package obfuscated;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import com.kn.jni.KN_CLIENT_TYPE;
import com.pelvatix.pushtotalkplus.receivers.AlarmReceiver;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Most instance methods dereference context without a null check, so it has to be assigned before
 * alarms, wake locks, tones or vibration are used; only the package-manager branch of
 * getVersionNumber tests it for null.
 */
public class ApiAgent 
{
	public static Activity currentActivity = null;

	public long lastUpdateTime;

	public Context context = null;
	public boolean flagG = false;
	public boolean dataConnected = false;
	public boolean active = false;
	public CbsNetworkCallback cbsNetworkCallback = null;
	public ImsNetworkCallback imsNetworkCallback = null;

	public static boolean fakePowerOffMode = false;

	public static boolean gcmTonePlayInProgress = false ;
	public static boolean distinctTonePlayInProgress = false;
	public static boolean secondaryFlag = false;
	
	public Handler handler2;
	public Handler handler;

	public boolean toneActive = false;
    public Thread workerThread = null;
    
    public CallStateTracker audioController = null;
    
	/**
	 * Holds the id most recently passed to playChannelToneTask, and -1 before any tone. The
	 * completion listener reads the field when playback ends, so with overlapping tones it sees
	 * the latest started id rather than the id of the player that finished.
	 */
	public long currentToneId = -1L;
		
    // Timer ids of the scheduled CDE alarms
    public ConcurrentHashMap<Long,Long> timerMap = null;
    
    // PowerManager related variable
    public PowerManager powerManager = null;
    // WifiLock related variables
    public WifiManager.WifiLock wifiLock = null;

    // PartialWake lock for POC protocol
    public PowerManager.WakeLock wakeLock = null;     
    // Screen dim wake lock
    public PowerManager.WakeLock screenDimWakeLock = null;

    public LocationPlugin uiLocationPlugin = null;
    public HandlerThread handlerThread = null;
    public boolean callingNetwork = false;
    
    public TimerTask uiLocationTask = null;
    public Timer timer = null;
    
    public TimerTask resetDrxTask = null;
    public Timer retryTimer = null;

    public boolean bindingDedicatedNetwork = false;
    
	/**
	 * A shared Executor Service object used to enable background/asynchronous execution 
	 * of tasks which does not require immediate/sequential processing in their associated threads.
	 * Its threads are daemon threads.
	 */
	public ExecutorService executorService = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Threads keep the default factory's name and priority; only the daemon flag changes,
            // so a tone still queued or playing does not keep the JVM alive.
            Thread t = Executors.defaultThreadFactory().newThread(r);
            t.setDaemon(true);
            return t;
        }
    });
	public TimerTask pendingTimerTask;
	public BroadcastReceiver bootReceiver;

    /**
     * Runs on the Timer that schedules it and only hands off to onResetDrxTimerElapsed.
     */
    public class ResetDrxTask extends TimerTask
    {
        public ResetDrxTask()
        {
        }

        @Override
        public void run()
        {
            Logger2.debug("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            onResetDrxTimerElapsed();
        }
    }

    /**
     * Maps each of five fixed timer ids to an in-call tone event. Any other id makes the expiry a
     * no-op, and a matched id still plays only if playToneIfAllowed's call-state checks pass at
     * expiry time.
     */
    public class ToneTimerTask extends TimerTask
    {
    	public long toneId;
    	public ToneTimerTask(long toneId)
    	{
			this.toneId = toneId;
		}

        @Override
        public void run()
        {
            Logger2.debug("com.fenmezo.platform.APIAgent", "-------------On onToneTimerExpired------------"+toneId);
            if(toneId == 679922L)
            {
            	playToneIfAllowed(56);
            }
            else if(toneId == 679923L)
            {
            	playToneIfAllowed(55);
            }
            else if (toneId == 679924L)
            {
            	playToneIfAllowed(64);
            }

            else if(toneId == 679925L)
            {
            	playToneIfAllowed(57);
            }

            else if(toneId == 679927L)
            {
            	playToneIfAllowed(41);
            }
        }
    }

    /**
     * Reports the expiry of timer 1009 through the call policy's onCdeTimerExpired, passing a JSON
     * object whose only key is "id". A failure while building or delivering it is logged and
     * dropped, so the Timer thread survives.
     */
    public class UivmfTimerTask extends TimerTask
    {
    	public UivmfTimerTask()
    	{
    	}

    	@Override
    	public void run()
    	{
    		try
    		{
    			Logger2.debug("com.fenmezo.platform.APIAgent","setUIVMFTimer :: expired for timerId:== 1009");

    			JSONObject jsonObject = new JSONObject();
    			jsonObject.put("id", 1009L);
    			UIController.getInstance2().getCallPolicy().onCdeTimerExpired(jsonObject);
    		}
    		catch(Exception ex)
    		{
    			Logger2.debug("com.fenmezo.platform.APIAgent","TimerTask :: setUIVMFTimer Exception...");
    			ex.printStackTrace();
    		}
    	}
    }

    /**
     * Does no location work on the Timer thread: onUiLocationTimerElapsed only posts a message, so
     * the work runs on the handler's thread.
     */
    public class UiLocationUpdateTask extends TimerTask
    {
    	public UiLocationUpdateTask()
    	{
    	}

    	@Override
    	public void run()
    	{
    		Logger2.debug("com.fenmezo.platform.APIAgent", "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
    		onUiLocationTimerElapsed();
    	}
    }

    /**
     * Schedules a one-shot wakeup broadcast to AlarmReceiver lTimerValue milliseconds from now,
     * using elapsed time since boot so wall-clock changes have no effect, and records the id in
     * timerMap. Calling it again with the same id replaces the earlier alarm. Any exception,
     * including a null context, is printed and swallowed, so the caller gets no sign that
     * scheduling failed.
     */
    public final void setCdeAlarm(long lTimerValue, long lTimerId)
    {
    	try
    	{
    		Logger2.debug("com.fenmezo.platform.APIAgent", "Entering setCDEAlarm");
    		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);


            Intent intent = new Intent(context,AlarmReceiver.class);
            // Adding the id to the action makes each id's Intent distinct under
            // Intent.filterEquals, which ignores extras. Without it, every CDE timer would share
            // one PendingIntent and each new alarm would cancel the last.
            intent.setAction("com.pelvatix.pushtotalkplus.action.cde_alarm_receiver"+lTimerId);
            String id1 = "timer_id";
    		intent.putExtra(id1, lTimerId);

            // FLAG_CANCEL_CURRENT drops any PendingIntent already made for this id, and the cancel
            // call removes a pending alarm, so at most one alarm per id is ever outstanding.
            PendingIntent pendingIntent_cdeAlarm = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
    		alarmManager.cancel(pendingIntent_cdeAlarm);
    		if(timerMap == null)
    		{
    			timerMap = new ConcurrentHashMap<Long,Long>();
    		}
    		// timerMap is used only as a set of ids: the value equals the key, and removing before
    		// putting leaves exactly one entry for a repeated id.
    		if(timerMap.containsKey(lTimerId))
    		{
    			Logger2.debug("com.fenmezo.platform.APIAgent", "setCDEAlarm. removing existing entry. timer_id: "+lTimerId);
    			timerMap.remove(lTimerId);

    		}
    		Logger2.debug("com.fenmezo.platform.APIAgent", "setCDEAlarm. Adding the entry. timer_id:"+lTimerId);
    		timerMap.put(lTimerId, lTimerId);//value can be anything
			// API 23 and later need setExactAndAllowWhileIdle to fire during Doze. API 19 to 22
			// use setExact, because plain set may be batched there. Earlier releases use set,
			// which is exact on those releases. For example, lTimerValue 5000 fires about five
			// seconds after this call.
			if(Build.VERSION.SDK_INT>=23)
			{
					Logger2.debug("com.fenmezo.platform.APIAgent", "Entering setAlarmForCDE called setExactAndAllowWhileIdle");
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + lTimerValue,pendingIntent_cdeAlarm);
			}
			else if (Build.VERSION.SDK_INT >= 19)
			{
				alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + lTimerValue,pendingIntent_cdeAlarm);
			}
			else
			{
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + lTimerValue,pendingIntent_cdeAlarm);
			}
			Logger2.debug("com.fenmezo.platform.APIAgent", "Exiting setCDEAlarm");

    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

	public synchronized Context getContext2()
	{
		return context;
	}

	/**
	 * Returns the app's version code. When APIConfigs.APK_WRAPPING is set, the value comes from a
	 * stored preference rather than the package manager. It is 0 when the preference is absent,
	 * the context is null, or any lookup throws.
	 */
	public int getVersionNumber() 	
	{
		int version = 0;

		try
		{
			if (APIConfigs.APK_WRAPPING == true)
			{
				SharedPreferences appSpecificPreferences = SecurePreferences.getPreferences(context, "stub.app.shared.pref");
				version = appSpecificPreferences.getInt("MANIFEST_APP_VERSION_CODE", 0);
				Logger2.debug("com.fenmezo.platform.APIAgent","Version code of loaded APK is :-" + version);
			}
			else
			{
				if (context != null) 
				{
					version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				}
				else
				{
					version = 0;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		Logger2.debug("com.fenmezo.platform.APIAgent","getVersionNumber is "+ version);
		return version;
	}
		

	/**
	 * Only acts on devices configured as DRX. Writes the preference "battery_status" as 1 at 20
	 * percent or more and as 0 below that, then sends the stored value as a battery status event
	 * on every call, whether or not it changed.
	 */
	public void updateBatteryStateForDrx()
	{
		if(GlobalSettingsAgent.doImageColorUpgrade().isDrxDevice())
		{
			Logger2.debug("com.fenmezo.platform.APIAgent","updateBatteryStateForDrxDevices called");
			try{
				// Fetch the app's shared preference
				SharedPreferences pref = SecurePreferences.getPreferences(getContext2(), getContext2().getPackageName() + "_preferences_new");
				// Fetch the current battery status
				int battStatus = pref.getInt("battery_status", 1);
				// if battery level is more than or equal to 20% then battery state is ok else battery is low
				if(getBatteryLevel() >= 20)
				{
					// The preference is committed only when the state flips. For example, a stored
					// 1 with the level dropping from 25 to 19 percent commits 0; a second call at
					// 18 percent writes nothing but still sends 0.
					if(battStatus != 1)
					{
						SharedPreferences.Editor edit = pref.edit();
						edit.putInt("battery_status", 1);
						Logger2.debug("com.fenmezo.platform.APIAgent","-------------updateBatteryStateForDrxDevices set battery_okay preference : -----------"+edit.commit());
					}
				}
				else
				{
					if(battStatus != 0)
					{
						SharedPreferences.Editor edit = pref.edit();
						edit.putInt("battery_status", 0);
						Logger2.debug("com.fenmezo.platform.APIAgent","-------------updateBatteryStateForDrxDevices set battery_low preference : -----------"+edit.commit());
					}
				}
				// Read the current battery status from the preference
				battStatus = pref.getInt("battery_status", 1);

				// 1 for battery okay, 0 for battery low
				ApiAgent.getOrCreateInstance().sendBatteryStatusEvent(battStatus);
			}catch (Exception ex) {
				Logger2.debug("com.fenmezo.platform.APIAgent", "------------- updateBatteryStateForDrxDevices Exception while setting battery_status preference : -----------");
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Appends a Luhn check digit to a 14-character IMEI. A null input, or any other length, is
	 * returned unchanged, and an exception is logged and yields the input as it was passed. For
	 * example, "12345678901234" gives "123456789012347".
	 */
	public String addCheckDigitToImei(String szIMEI)
	{
		String szImeiWithCheckDigit = szIMEI;
		try {
			Logger2.debug("com.fenmezo.platform.APIAgent", "addCheckDigitToIMEI()");
			if (szImeiWithCheckDigit != null && szImeiWithCheckDigit.length() == 14) {
				Logger2.debug("com.fenmezo.platform.APIAgent", "In case of IMEI with 14 digit in lex11 devices, Add the check digit");
				char[] pIMEIChars = szImeiWithCheckDigit.toCharArray();
				int nSum = 0;

				// 1st step calculate sum starting from Right most side
				for (int ii = pIMEIChars.length; ii > 0; ii--) {
					// get the numeric value of each character
					int nVal = Character.getNumericValue(pIMEIChars[ii - 1]);
					// Counting from the right, the rightmost character and every second one before
					// it are doubled, and two-digit products are reduced to their digit sum. For
					// "12345678901234", the doubled digits 4,2,0,8,6,4,2 contribute 8,4,0,7,3,8,4
					// = 34 and the rest contribute 29, for a total of 63; 63 × 9 = 567, so the
					// check digit is 7.
					if (ii % 2 == 0) {
						nVal = nVal * 2;
						if (nVal >= 10) {
							nVal = (nVal % 10) + (nVal / 10);
						}
					}
					nSum += nVal;
				}
				Logger2.debug("com.fenmezo.platform.APIAgent", "IMEI sum for the 14 digit is: " + nSum);
				// 2nd step Multiply the 1st step result with 9
				nSum = nSum * 9;

				// 3rd step Get the last Digit
				nSum = nSum % 10;

				// nSum is now one digit from 0 to 9, so exactly one character is appended.
				szImeiWithCheckDigit += nSum + "";
			}

		} catch (Exception ex) {
			Logger2.debug("com.fenmezo.platform.APIAgent", "addCheckDigitToIMEI() from Exception" + ex.getMessage());
			ex.printStackTrace();
		}
		return szImeiWithCheckDigit;
	}

    /**
     * Returns the client type ordinal: cross carrier client when off carrier,
     * Wi-Fi only client when there is no phone type or an explicit login was made,
     * handset client otherwise.
     */	
    public int getClientType()
    { 
    	// The carrier-mode check comes first, so an off-carrier device is reported as a
    	// cross-carrier client even when it has no phone type or an explicit login was made.
    	if(GlobalSettingsAgent.doImageColorUpgrade().getCarrierMode() == CarrierMode.ENUM_OFF_CARRIER)
    	{
    		return KN_CLIENT_TYPE.KN_CROSS_CARRIER_CLIENT.ordinal();
    	}
    	if(DeviceSpecificConfiguration.getPhoneType() == 0)
    	{
    		return KN_CLIENT_TYPE.KN_WIFI_ONLY_CLIENT.ordinal();
    	}
    	if(DeviceSpecificConfiguration.getPhoneType() != 0)
    	{
    		if(ClientSettings.getInstance().isExplicitLoginCalled())
    		{
    			return KN_CLIENT_TYPE.KN_WIFI_ONLY_CLIENT.ordinal();
    		}
    		return KN_CLIENT_TYPE.KN_HANDSET_CLIENT.ordinal();
    	}
    	return 0;
    }

    public void requestUiLocationInfo(LocationPlugin tPlugin)
	{
		Logger2.debug("com.fenmezo.platform.APIAgent", "Entering getUILocationInfo");
		tPlugin.publishUiLocation(true);
	}

    /**
     * Reads only the first item of the primary clip. When there is no clip or it has no items, the
     * result is an empty string, never null.
     */
    public String getClipboardText()
    {
    	NetworkEventManager mgr = NetworkEventManager.getInstance();
        ClipboardManager clipboard = (ClipboardManager) mgr.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if(clip != null && clip.getItemCount() > 0)
        {
        	ClipData.Item item = clip.getItemAt(0);
        	return item.getText().toString();
        }
        else
        {
        	Logger2.debug("com.fenmezo.platform.APIAgent", "Clipboard is empty");
        	return "";
        }
    }

    /**
     * Replaces whatever the primary clip holds with a single plain-text item under a fixed label.
     */
    public void setClipboardText(String text)
    {
    	NetworkEventManager mgr = NetworkEventManager.getInstance();
    	ClipboardManager clipboard = (ClipboardManager)mgr.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE); 
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }

    public LocationPlugin getUiLocationPlugin() {
    	Logger2.debug("com.fenmezo.platform.APIAgent", "getUILocationPluginInstance");
		return uiLocationPlugin;
	}

	/**
	 * Posts message 19 to handler. If handler is not yet assigned, the expiry is dropped silently.
	 */
	public void onUiLocationTimerElapsed() {
		if (handler != null) {
			handler.sendEmptyMessage(19);
		}
	}

	/**
	 * On devices that need it, takes a partial wake lock with a 2000 ms timeout first, so the CPU
	 * stays awake through short vibrations. The timeout releases the lock without a release call.
	 */
	public void vibrateDevice(int iMilliSecond)
	{
		if(DeviceSpecificConfiguration.isPrtWkLkRequiredAtVibrate())
		{
			Logger2.debug("com.fenmezo.platform.APIAgent", "--------- vibrateDevice acquired PARTIAL_WAKE_LOCK for 2 secs ---------");
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.fenmezo.platform.APIAgent");
			if(wl != null){
				wl.acquire(2000L);
			}
		}
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(iMilliSecond);
	}

	/**
	 * Handles a volume-change broadcast. In the hands-free branch, used during private login, a
	 * video call, ringing, speaking or setFlagH, it reads the new stream value, optionally shows
	 * the system volume panel, and pushes the level to the UI. Otherwise, during an active call,
	 * it shows the panel only for the Bluetooth-routed case.
	 */
	public final void updateVolumeFromIntent(Intent intent) {
		int uiValueStream = 0;
		boolean bPlayChimeSound = false;
		if(DeviceSpecificConfiguration.isVolumeChangeActionDevice() && (GlobalSettingsAgent.isPrivateUserLogin || PocMisc.getInstance().isVideoCallActive() || GlobalSettingsAgent.isRinging() || GlobalSettingsAgent.setMcpttUserBitPref.isSpeaking() || GlobalSettingsAgent.setFlagH))
		{
			Logger2.debug("com.fenmezo.platform.APIAgent", "Update volume to UI for Hands Free device...");

			Bundle bundle = intent.getExtras();
			Integer integerStartInt = (Integer) bundle.get("android.media.EXTRA_VOLUME_STREAM_VALUE");

			uiValueStream = (int) (integerStartInt);
			if(shouldShowVolumeIndicator(uiValueStream))
			{
				bPlayChimeSound = true;
			}
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int Stream = VolumeController.getInstance(context).getStreamType2();
			// ADJUST_SAME leaves the volume unchanged. The call exists so that FLAG_SHOW_UI can
			// show the system volume indicator, and it shows only when shouldShowVolumeIndicator
			// accepted the new value.
			am.adjustStreamVolume(Stream, AudioManager.ADJUST_SAME, (bPlayChimeSound) ? AudioManager.FLAG_SHOW_UI : 0);
			VolumeController.getInstance(context).sendVolumeLevelToUI();

		}
		else if(PocMisc.getInstance().isActiveCall())
		{
			/*
			 *  Handle the volume change during an active call
			 */
			Logger2.debug("com.fenmezo.platform.APIAgent", "UPDATE VOLUME CHANGE FROM BG TO UI");

        	Bundle bundle = intent.getExtras();
        	Integer integerStartInt = (Integer) bundle.get("android.media.EXTRA_VOLUME_STREAM_VALUE");         
        	
        	uiValueStream = (int) (integerStartInt);
			
        	// This branch acts only when Bluetooth routing is enabled, a headset is connected and
        	// no floor tone is playing. Even then the panel is shown only on the bonded device
        	// type that DeviceSpecificConfiguration names; otherwise the call does nothing
        	// visible.
        	if(GlobalSettingsAgent.doImageColorUpgrade().isBluetoothRoutingEnabled()
        	   && NetworkEventManager.getInstance().getBluetoothHeadsetState2().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
        	   && !ApiAgent.getOrCreateInstance().isFloorTonePlay2())
        	{
        		if(DeviceSpecificConfiguration.isC400xtBonded() && shouldShowVolumeIndicator(uiValueStream))
        		{
        			bPlayChimeSound = true;
        		}
        		
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				int Stream = VolumeController.getInstance(context).getStreamType2();
				am.adjustStreamVolume(Stream, AudioManager.ADJUST_SAME, (bPlayChimeSound) ? AudioManager.FLAG_SHOW_UI : 0);
        	}
		}
	}

	/**
	 * Clears the call-active flag before broadcasting the emergency-clear action, so receivers
	 * acting on the broadcast already see it cleared. It then turns off the emergency-alert state
	 * in the audio controller.
	 */
	public final void clearEmergencyAlert()
	{
		Intent alertIntent = new Intent();
		alertIntent.setAction("com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR");    
		
		GlobalSettingsAgent.isCallActive = false;

        context.sendBroadcast(alertIntent);
 
        UIController.getInstance2().getAudioController().setEmergencyAlertActive(false);
        Logger2.debug("com.fenmezo.platform.APIAgent", "---------Emergency Alert Timer Expired-------");
	}


	/**
	 * Creates the partial wake lock once and reuses it on later calls. The PowerManager is looked
	 * up again on each call.
	 */
	public void acquirePartialWakeLock()
	{
		Logger2.debug("com.fenmezo.platform.APIAgent", "----------------aquirePartialWakeLock)---------------");
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if(wakeLock == null){
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "POC PARTIAL_WAKE_LOCK");
		}
		// Wake locks count references by default, so acquiring only when not held keeps a single
		// count and one release frees the lock.
		if(!wakeLock.isHeld())
			wakeLock.acquire();
		Logger2.debug("com.fenmezo.platform.APIAgent", "----------------Lock mWakeLock.isHeld()---------------" + wakeLock.isHeld());
	}

	/**
	 * Builds a new screen-dim wake lock on every call and stores it in screenDimWakeLock, raising
	 * the music volume through setMusicVolumeToMax before acquiring it. Exceptions are logged and
	 * leave the lock unacquired.
	 */
	public void acquireScreenDimWakeLock()
	{
		try{
			powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			screenDimWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "POC_SCREEN_DIM_WAKE_LOCK");

			setMusicVolumeToMax();

			if(screenDimWakeLock != null)
			{
				if(!screenDimWakeLock.isHeld())
				{
					screenDimWakeLock.acquire();
					Logger2.debug("com.fenmezo.platform.APIAgent", "---------------- SCREEN_DIM_WAKE_LOCK lock Aquired for PDR Client---------------");
				}
			}

		}catch(Exception ex){
			ex.printStackTrace();
			Logger2.debug("com.fenmezo.platform.APIAgent", "aquireScreenDimWakeLock Exception");
		}
	}
	
    /**
     * Returns at once and plays the tone on executorService. With two pool threads, at most two
     * tones prepare or play at the same moment and further requests queue. When playback is
     * restricted and disabled by the user, every id except 38 and 66 is reduced to an optional
     * one-second vibration, and id 21 or an ongoing GSM call suppresses even that.
     */
    public void playChannelTone(final long lToneID)
    { 
		if(APIConfigs.DISABLE_MEDIA == true)
   			return;
    	
    	// When tone playback is restricted only a vibration is given
    	if(APIConfigs.TONE_PLAYBACK_RESTRICTED && !ClientSettings.getInstance().isTonePlaybackEnabled() && (lToneID != 38L && lToneID != 66L))
    	{
    		if(GlobalSettingsAgent.doImageColorUpgrade().isVibrateOnToneEnabled() && !PocMisc.getInstance().isDeviceOnGsmCall() && lToneID != 21L)
    		{
    			try
    			{
    				vibrateDevice(1000);
    			}
    			catch (Exception e) 
    			{
    				e.printStackTrace();
    			}
    		}
    		return;
    	}
    	try
		{
			// execute can throw if the pool rejects the task; that is only logged, and the tone is
			// skipped.
			executorService.execute(new Runnable()
			{

				@Override
				public void run()
				{
					Thread.currentThread().setName("Thread_PlayChannelTone"+lToneID);
					Logger2.debug("com.fenmezo.platform.APIAgent", "----executorService.execute():PlayChannelTones for channel id ?----"+lToneID);
					ApiAgent.runChannelToneTask(ApiAgent.this, lToneID);
				}
			});
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Logger2.debug("com.fenmezo.platform.APIAgent", "----Exception in PlayChannelTones for channel id ?----"+lToneID);
		}
    }

    /**
     * Does the blocking work for one tone on a pool thread: picks the asset, sets stream and
     * focus, routes output (with sleeps), then prepares synchronously and starts the player. The
     * player is released later by the listeners from setPlayerListeners.
     */
    public final void playChannelToneTask(long lToneID)
    {
    	if(APIConfigs.DISABLE_MEDIA == true)
    		return;
    	
      	// The error tone, id 37, also vibrates before playback, unless vibrate-on-tone is off or a
      	// GSM call is in progress.
      	if(lToneID == 37L && GlobalSettingsAgent.doImageColorUpgrade().isVibrateOnToneEnabled() && !PocMisc.getInstance().isDeviceOnGsmCall())
    	{
    		try
    		{
    			vibrateDevice(1000);
    		}
    		catch (Exception e) 
    		{
    			e.printStackTrace();
    		}
    	}
      	
    	currentToneId = lToneID;
    	
   	 	try 
    	{
        	Logger2.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask :: ThreadID:---" + Thread.currentThread().getId());
        	AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        	int ringerMode = audioManager.getRingerMode();
        	
        	int lStreamType = DeviceSpecificConfiguration.getAudioStreamForTone(lToneID);

        	Logger2.debug("com.fenmezo.platform.APIAgent", "--- playChannelToneTask ::lStreamType ---" + lStreamType);

        	MediaPlayer basicMediaPlayer = new MediaPlayer();
        	setPlayerListeners(basicMediaPlayer);
    		basicMediaPlayer.reset();
			AssetFileDescriptor afd;
			
			// Only ids 34, 35, 36 and 37 map to bundled assets.
			if (lToneID == 35L)
			{
				afd = context.getAssets().openFd("mid_channel.wav");
			}
			else if (lToneID == 36L)
			{
				afd = context.getAssets().openFd("last_channel.wav");
			}
			else if (lToneID == 34L)
			{
				afd = context.getAssets().openFd("first_channel.wav");
			}
			else if (lToneID == 37L) 
			{
				afd = context.getAssets().openFd("error.wav");
			}
			else
			{
				afd = null;
			}
			long startOffset = afd.getStartOffset();
			long declaredLength = afd.getLength();
							
			if(afd != null)          		
			{
				basicMediaPlayer.setDataSource(afd.getFileDescriptor(), startOffset, declaredLength);
			}
			
          	float toneVolumeLevel = GlobalSettingsAgent.doImageColorUpgrade().getToneVolumeLevel();
          	Logger2.debug("com.fenmezo.platform.APIAgent", "-----playChannelToneTask::toneVolumeLevel-----" + toneVolumeLevel);
          	
        	// A configured level of zero is treated as full volume 1.0, so a stored zero never
        	// mutes tones.
        	if((toneVolumeLevel == 0.0) || (toneVolumeLevel == 0.0f))
        	{
        		toneVolumeLevel = 1.0f;
        	}
        	BluetoothHeadsetEvent bluetoothState = NetworkEventManager.getInstance().getBluetoothHeadsetState2();
        	WiredHeadsetState wiredState = NetworkEventManager.getInstance().getWiredHeadsetState();
		
        	// The stream type is set in normal ringer mode. In silent or vibrate mode it is set
        	// only for tones that are not floor tones, and floor tones then keep the player's
        	// default stream.
        	if (ringerMode == AudioManager.RINGER_MODE_NORMAL)
        	{
        		basicMediaPlayer.setAudioStreamType(lStreamType);
        	}
        	else if (!isFloorTonePlay(lToneID))
        	{
        		basicMediaPlayer.setAudioStreamType(lStreamType);
        	}
        	// Transient focus with ducking lets other audio lower its volume rather than stop. No
        	// listener is passed, so focus changes are not observed here.
        	audioManager.requestAudioFocus(null,lStreamType,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        	// Routing priority: speaker preference first; then a wired headset; then a Bluetooth
        	// headset when routing is enabled and SCO is not already on; otherwise the speaker,
        	// during an ambient call in normal ringer mode or when the speaker is off and
        	// Bluetooth is disconnected.
        	if(SpeakerPreferences.getInstance().isSpeakerOn())
        	{
        		if(isDeviceOnCall2())
        		{
        			Logger2.debug("com.fenmezo.platform.APIAgent", "-----playChannelToneTask::isDeviceOnCall-- retrun from here---"+isDeviceOnCall2());
        			// With the speaker preferred and the device on a call, the method returns
        			// before anything is played.
        			return;
        		}
				AudioRoutingUtils.getInstance(context).routeAlertAudioToSpeaker2(true);
        	}
        	else if (wiredState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED))
        	{
				AudioRoutingUtils.getInstance(context).routeAlertAudioToWiredHeadset2();
	           	try {
	        	   // The pauses after rerouting give the new route time to settle before start, so
	        	   // the start of a short tone is not clipped.
	        	   Thread.sleep(300L);
	           	} catch (InterruptedException e) {
	        	   Logger2.logException("com.fenmezo.platform.APIAgent", e);
	           	} 
        	}
        	else if(bluetoothState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)&& GlobalSettingsAgent.doImageColorUpgrade().isBluetoothRoutingEnabled() && !audioManager.isBluetoothScoOn())
        	{
        		// Move the alert audio to the bluetooth headset
				AudioRoutingUtils.getInstance(context).routeAlertAudioToBluetooth();
	          	try {
	        	   Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
	          	} catch (InterruptedException e) {
	        	   Logger2.logException("com.fenmezo.platform.APIAgent", e);
	          	}
        	}
        	else if((PocMisc.getInstance().isAmbientCallActive2()  &&  ringerMode == AudioManager.RINGER_MODE_NORMAL) 
        			|| (!SpeakerPreferences.getInstance().isSpeakerOn() 
        					&& bluetoothState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_DISCONNECTED)))
        	{
        		AudioRoutingUtils.getInstance(context).routeAlertAudioToSpeaker2(true);
        	}
      	
        	// Vibrate ringer mode adds a one-second vibration, but still plays the tone
        	// afterwards.
        	if (ringerMode == AudioManager.RINGER_MODE_VIBRATE && !isDeviceOnCall2())
        	{
        		vibrateDevice(1000);
        	}
      	
        	Logger2.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask::toneVolumeLevel---"+toneVolumeLevel);
        	basicMediaPlayer.setVolume(toneVolumeLevel, toneVolumeLevel);
        	basicMediaPlayer.prepare();
        	basicMediaPlayer.start();
      	
        	Logger2.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask:: Played Tone-------"+lToneID);
        	Logger2.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask :: Played Tone------- ThreadID: " + Thread.currentThread().getId());

        	if(afd != null)
        	{
        		afd.close(); 
        	}
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    		Logger2.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask:: Exception---"+ex.getMessage());
     	}// end of try-catch
    }
    
    /**
     * Plays an in-call tone only while ringing or while setFlagH is set, and never when calls are
     * sent to CDE or a GSM call is active. Errors are logged.
     */
    public void playToneIfAllowed(int toneEvent)
    {
    	try
    	{
    		if(!GlobalSettingsAgent.setCallTriggerToCde && !PocMisc.getInstance().isDeviceOnGsmCall() && (GlobalSettingsAgent.isRinging() || GlobalSettingsAgent.setFlagH))
    		{
    			NetworkEventManager.getInstance().playInCallTones(toneEvent);
    		}
    	}
		catch(Exception ex)
		{
    		Logger2.error("com.fenmezo.platform.APIAgent", "Error!", ex);
		}
	}
    
    /**
     * Attaches one-shot handlers that release the given player. Every player started by
     * playChannelToneTask depends on them to be released.
     */
    public final void setPlayerListeners(final MediaPlayer basicMediaPlayer)
    {
    	basicMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    	{
    		// Bluetooth headset state at the time the listeners were set
    		public final BluetoothHeadsetEvent headsetState = NetworkEventManager.getInstance().getBluetoothHeadsetState2();

    		@Override
    		public void onCompletion(MediaPlayer player)
    		{
    			Logger2.debug("com.fenmezo.platform.APIAgent", "---PlayChannelTonethread :: onCompletion()---");

				if(basicMediaPlayer != null)
				{
                    // Undoes the speaker routing used for the error tone, unless the user's own
                    // speaker preference is on. It goes by currentToneId, not by which player
                    // finished.
                    if(currentToneId == 37L && !SpeakerPreferences.getInstance().isSpeakerOn())
                    {
                    	AudioRoutingUtils.getInstance(ApiAgent.contextOf(ApiAgent.this)).routeAlertAudioToSpeaker2(false);
                    }
                    //Sleep for a while before releasing the media 
                    try {
                        // The short delay, doubled for a wired accessory, lets the tail of the
                        // tone drain before release.
                        Thread.sleep(100L);
                        if (AudioRoutingUtils.getInstance(ApiAgent.contextOf(ApiAgent.this)).getActiveRoutingDevice().equals(AudioRoutingUtils.AudioRoute.ENUM_ROUTE_TO_WIRED_ACCESSORY)) {
                        	Thread.sleep(100L);
						}
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                    basicMediaPlayer.release();
                	
        	       	// headsetState was captured when the listeners were attached, before routing.
        	       	// Bluetooth routing is torn down only if a headset was connected then, routing
        	       	// is enabled, no KAP USB device is connected and the user is not speaking.
        	       	if(headsetState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                    		&& GlobalSettingsAgent.doImageColorUpgrade().isBluetoothRoutingEnabled() 
                    		&& !GlobalSettingsAgent.isKapUsbConnected 
                    		&& !GlobalSettingsAgent.setMcpttUserBitPref.isSpeaking())
           	       	{
        	       		// Devices configured to keep Bluetooth or to keep the speaker disabled
        	       		// after a tone only get disableSpeakerOnAndroidP. All others stop
        	       		// Bluetooth routing and reset it.
        	       		if(!DeviceSpecificConfiguration.keepsBluetoothAfterTone() && !DeviceSpecificConfiguration.keepsSpeakerDisabledAfterTone())
        	    	    {
            	    	    Logger2.debug("com.fenmezo.platform.APIAgent", "---PlayChannelTonethread :: onCompletion()---Turn OFF BT.");
        					AudioRoutingUtils.getInstance(ApiAgent.contextOf(ApiAgent.this)).stopBluetoothRouting();
        					AudioRoutingUtils.getInstance(ApiAgent.contextOf(ApiAgent.this)).resetAudioRouting2();
        	    	    }
        	    	    else
        	    	    {
        					AudioRoutingUtils.getInstance(ApiAgent.contextOf(ApiAgent.this)).disableSpeakerOnAndroidP();
        	    	    }
           	       	}

    			} 
    			
    		}
    	});
    	
    	basicMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
    	{
    		@Override
    		public boolean onError(MediaPlayer player, int what, int extra)
    		{
    			Logger2.debug("com.fenmezo.platform.APIAgent", "---PlayChannelTonethread :: OnErrorListener()---");
    			// The timeout case is tested against extra and the server-died case against what,
    			// so a timeout is logged as such whatever the primary code is.
    			if( extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT  ) 
    			{
    				Logger2.debug("com.fenmezo.platform.APIAgent", "---PlayChannelTonethread :: OnErrorListener() -- MEDIA_ERROR_TIMED_OUT-----");
    			}
    			else if( what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ) 
    			{
    				Logger2.debug("com.fenmezo.platform.APIAgent", "-----PlayChannelTonethread :: OnErrorListener() -- MEDIA_ERROR_SERVER_DIED-----");
    			}
    			else
    			{				
    				Logger2.debug("com.fenmezo.platform.APIAgent", "---PlayChannelTonethread :: OnErrorListener()---" + what);
    			}
				if(basicMediaPlayer != null)
					basicMediaPlayer.release();
    			// Returning true marks the error as handled, so MediaPlayer does not also call the
    			// completion listener and the release above happens only once on this path.
    			return true;
    		}
    	}); 
    }
}

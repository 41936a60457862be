/*
 * Holds shared call-audio, tone-player and device state as a lazily created singleton, and offers
 * static helpers that other classes call with the agent passed in explicitly. On the audio path,
 * setAudioInCall2 first stops competing output and resets tone players. It then starts voice-call
 * routing and writes the "ptt_mode" audio parameter once per call, guarded by the static
 * audioModeSet flag. setAudioInCallAfterGsm sets up audio after a cellular call, and
 * unsetAudioInCall2 and unsetAudioInCallGsm reverse the setup and clear that flag. Tone-progress
 * flags decide when the shared MediaPlayers may be reset, timer tasks forward expiries to the call
 * policy or to instance callbacks, and resolveAddresses turns host names into literal IP strings
 * with blocking retries.
 */
package obfuscated;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.pelvatix.pushtotalkplus.StartupActivity;
import com.pelvatix.pushtotalkplus.receivers.BatteryIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.PTTRockerIntentReceiver;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ApiAgent {

	// Singleton object
	public static ApiAgent instance;

	/**
	 * Shared tone player created when the class loads; setTonePlayer can replace it, and the two
	 * reset helpers reset it only while none of their guarding tone flags is set.
	 */
	public static MediaPlayer alertPlayer = new MediaPlayer();
	/**
	 * Cleared only by resetTonePlay, and only when that reset actually runs; no shown code reads
	 * it as a guard.
	 */
	public static boolean gcmTonePlayInProgress = false;
	/**
	 * While true, it blocks both resetTonePlay and resetRingtonePlayer, and setAudioInCall2 skips
	 * its tone reset.
	 */
	public static boolean emergencyTonePlayInProgress = false;
	/**
	 * Blocks both reset helpers, like the emergency flag.
	 */
	public static boolean distinctTonePlayInProgress = false;
	/**
	 * Lets a caller reset the players in resetTonePlay while keeping the current audio routing.
	 */
	public static boolean skipAudioRoutingReset = false;
	/**
	 * Blocks resetTonePlay but not resetRingtonePlayer.
	 */
	public static boolean callInitiationTonePlayInProgress = false;
	/**
	 * True from a successful setAudioInCall2 or setAudioInCallAfterGsm until an unset call; while
	 * true, setAudioInCall2 aborts, and while false, both unset methods skip routing teardown.
	 */
	public static boolean audioModeSet = false;

	public long lastUpdateTime;
	public long endTime;
	public Handler handler;

	// Application context
	public Context context = null;

	public DataStore callback = null;
	public TelephonyManager telephonyManager = null;
	/**
	 * Starts true, so the device counts as ready until setDeviceReady says otherwise.
	 */
	public boolean deviceReady = true;
	public boolean callActive = false;
	public boolean connected = false;
	public boolean routingActive = false;
	public boolean isLocationActive = false;
	public boolean dataConnected = false;
	public boolean active = false;
	public boolean emergencyMode = false;
	public boolean firstTimeNetworkUp = false;
	public ConnectionMonitor lollipopNetworkCallback = null;
	public CbsNetworkCallback cbsNetworkCallback = null;
	public ImsNetworkCallback imsNetworkCallback = null;
	public CallStateTracker audioController = null;

	public Thread workerThread = null;

	// AUDIO TONES
	public long currentTone = -1L;
	public long currentToneId = -1L;
	public boolean toneActive = false;

	public long eventTime = 0L;

	public ConcurrentHashMap<Long, Long> timerMap = null;

	public BatteryIntentReceiver batteryReceiver = null;
	/**
	 * Stays -1 until setPhoneStateCode stores a value; getPhoneStateCode returns this field.
	 */
	public int batteryLevel = -1;

	public int retryCount = 0;

	public PTTRockerIntentReceiver rockerReceiver = null;

	public String cellId = "0";
	public String cellId2 = "0";

	public WifiManager wifiManager = null;
	public PowerManager powerManager = null;
	public WifiManager.WifiLock wifiLock = null;
	public PowerManager.WakeLock wakeLock = null;
	public PowerManager.WakeLock screenDimWakeLock = null;
	public LocationPlugin dataMonitor = null;
	public LocationPlugin uiLocationPlugin = null;
	public PowerManager powerManager2 = null;
	public PowerManager.WakeLock wakeLock2 = null;
	public HandlerThread handlerThread = null;
	public HandlerThread handlerThread2 = null;
	public boolean networkPending = false;
	public boolean callingNetwork = false;
	public Timer idmExpiryTimer = null;
	public TimerTask uiLocationTask = null;

	public Timer keepAliveTimer = null;
	public TimerTask keepAliveTask = null;

	public Timer emergencyAlertTimer = null;
	public TimerTask emergencyAlertTask = null;

	public TimerTask resetDrxTask = null;

	/**
	 * isReleasePending and setReleasePending read and write this flag.
	 */
	public boolean bindingDedicatedNetwork = false;

	public PhoneStateListener phoneStateListener;
	public Handler handler2;
	public final Runnable audioRunnable;
	public BroadcastReceiver phoneEventReceiver;
	public TimerTask idleTask;
	public MediaPlayer tonePlayer;
	public final Runnable delayedRunnable;
	public final CountDownTimer countdownTimer;
	public final BroadcastReceiver autoStartReceiver;

	/**
	 * Reports expiry of timer id 1009 to the call policy as a JSON object {"id": 1009}. Exceptions
	 * are caught so that an uncaught throw cannot end the java.util.Timer thread and cancel its
	 * other tasks.
	 */
	public class UivmfTimerTask extends TimerTask {

		@Override
		public void run() {
			try
			{
				Logger2.b("com.fenmezo.platform.APIAgent" , "setUIVMFTimer :: expired for timerId:== " + 1009);
				JSONObject mJSON = new JSONObject();
				mJSON.put("id", 1009L);
				UIController.getInstance2().getCallPolicy().handleTimerExpiry(mJSON);

			}catch(Exception e){
				Logger2.b("com.fenmezo.platform.APIAgent", "TimerTask :: setUIVMFTimer Exception...");
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same pattern as UivmfTimerTask, but it reports timer id 1007 to handleTimerExpiry.
	 */
	public class UiTimerTask extends TimerTask {

		@Override
		public void run() {
			try
			{
				Logger2.b("com.fenmezo.platform.APIAgent" , "UITimerTask :: expired for timerId:== " + 1007);
				JSONObject mJSON = new JSONObject();
				mJSON.put("id", 1007L);
				UIController.getInstance2().getCallPolicy().handleTimerExpiry(mJSON);

			}catch(Exception e){
				Logger2.b("com.fenmezo.platform.APIAgent", "CountDownTimer :: uiTimer Exceptionn...");
				e.printStackTrace();
			}

		}
	}

	/**
	 * Runs on the owning Timer's background thread, so onResetDrxTimerElapsed executes there and
	 * not on the main thread.
	 */
	public class ResetDrxTask extends TimerTask {

		@Override
		public void run() {
			Logger2.b("com.fenmezo.platform.APIAgent" , "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---" );
			onResetDrxTimerElapsed();

		}

	}

	/**
	 * Runs on the Timer thread and delegates straight to onEmergencyAlertTimerElapsed2.
	 */
	public class EmergencyAlertTask extends TimerTask {

		@Override
		public void run() {
			Logger2.b("com.fenmezo.platform.APIAgent" , "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---" );
			onEmergencyAlertTimerElapsed2();

		}

	}

	/**
	 * Runs on the Timer thread and delegates straight to onUiLocationTimerElapsed.
	 */
	public class UILocationUpdateTask extends TimerTask {

		@Override
		public void run() {
			Logger2.b("com.fenmezo.platform.APIAgent" , "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---" );
			onUiLocationTimerElapsed();

		}

	}

	public static MediaPlayer getTonePlayer() {
		return alertPlayer;
	}

	/**
	 * Replaces the shared player and returns the new one, so the caller can assign and use it in
	 * one expression; the old player is left untouched here.
	 */
	public static MediaPlayer setTonePlayer(MediaPlayer mPlayRingtone) {
		alertPlayer = mPlayRingtone;
		return alertPlayer;
	}

	/**
	 * Resets both tone players and, by default, the audio routing, but only when no emergency,
	 * distinct or call-initiation tone is playing and the device is not ringing. Otherwise it does
	 * nothing, so a protected tone keeps both its player and its routing.
	 */
	public  static void resetTonePlay(){
		try{
			Logger2.b("com.fenmezo.platform.APIAgent", "resetTonePlay start isGCMTonePlayInprogress " + gcmTonePlayInProgress + " isCallInitiationToneProgress " + callInitiationTonePlayInProgress );  
			if((emergencyTonePlayInProgress == false)
					&& (!AppSettings.isRinging())
					&& (distinctTonePlayInProgress==false)
					&& (callInitiationTonePlayInProgress == false)
					){				
				if(alertPlayer!=null) {
					alertPlayer.reset();
					Logger2.b("com.fenmezo.platform.APIAgent" , "mMediaPlayer Reset..." );
				}
				// getOrCreateInstance creates the agent if needed, so instance is non-null by the
				// time the routing reset below reads instance.context.
				if(ApiAgent.getOrCreateInstance().tonePlayer !=null) {
					ApiAgent.getOrCreateInstance().tonePlayer.reset();
					Logger2.b("com.fenmezo.platform.APIAgent" , "mInCallMediaPlayer Reset..." );
				}

				Logger2.b("com.fenmezo.platform.APIAgent" , "resetTonePlay mediaplyerReset" );

					if(skipAudioRoutingReset == false)
					{
						AudioRoutingUtils.getInstance(instance.context).resetAudioRouting2();
					}
				// Reached only when the guard passed, so this flag stays set if a protected tone
				// blocked the reset.
				gcmTonePlayInProgress = false;
					Logger2.b("com.fenmezo.platform.APIAgent", "resetTonePlay end isGCMTonePlayInprogress " + gcmTonePlayInProgress );  
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The static accessors here each read or write one field of the agent passed in; setters
	 * return the value written so callers can use them inline.
	 */
	public static boolean isReleasePending(ApiAgent agent) {
		return agent.bindingDedicatedNetwork;
	}

	public static boolean setReleasePending(ApiAgent agent, boolean flag) {
		agent.bindingDedicatedNetwork = flag;
		return flag;
	}

	public static boolean isAudioModeSet() {
		return audioModeSet;
	}

	public static Runnable getDelayedRunnable(ApiAgent agent) {
		return agent.delayedRunnable;
	}

	public static long getLastEventTime(ApiAgent agent) {
		return agent.eventTime;
	}

	/**
	 * Stores the native volume first so the unset paths can restore it through resetVolumeLevel.
	 * In a non-test build, the volume stream is updated before routing starts. In a test build it
	 * is updated after routing starts, and skipped while a remote ambient call is active.
	 */
	public static void resetAudioRouting(){
		VolumeController.getInstance(instance.getContext2()).storeNativeVolumeLevel();
		if(!FeatureFlags.isTestBuild){
			VolumeController.getInstance(instance.getContext()).updateVolumeStream2();
		}
		AudioRoutingUtils.getInstance(instance.getContext()).startVoiceCallRouting(false);
		if(FeatureFlags.isTestBuild){
			if(!ApiManager.getInstance().isRemoteAmbientCallActive2()){
			VolumeController.getInstance(instance.getContext()).updateVolumeStream2();
			}
			
		}
		
	}

	public static long setLastEventTime(ApiAgent agent, long time) {
		agent.eventTime = time;
		return agent.eventTime;
	}

	public static void applyMediaPlayer(ApiAgent agent, MediaPlayer val) {
		agent.stopMediaPlayerDelayed(val);
	}

	public static CountDownTimer getUiCountDownTimer(ApiAgent agent) {
		return agent.countdownTimer;
	}

	/**
	 * Despite its name, this runs resetAudioRouting on the calling thread; setAudioInCall2 gets
	 * asynchrony by calling it from a new thread.
	 */
	public static void resetAudioRoutingAsync(){
		resetAudioRouting(); 
	}

	/**
	 * Returns whatever getWifiLinkSpeed2 computes for the agent; it does not read callActive.
	 */
	public static int getCallStateCode(ApiAgent agent) {
		return agent.getWifiLinkSpeed2();
	}

	public static Handler getHandler(ApiAgent agent) {
		return agent.handler;
	}

	public static BroadcastReceiver getWakeReceiver(ApiAgent agent){
		return agent.autoStartReceiver;
	}

	/**
	 * Passes the time straight to startLocationMonitor.
	 */
	public static void startTimerAt(ApiAgent agent, long time) {
		agent.startLocationMonitor(time);
	}

	/**
	 * Only cancels the IDM expiry timer through cancelIdmExpiryTimer.
	 */
	public static void resumeAudio(ApiAgent agent) {
		agent.cancelIdmExpiryTimer();
	}

	public static void restartAlarmFor(ApiAgent agent, long time) {
		agent.restartAlarm(time);
	}

	public static DataStore getCallback(ApiAgent agent) {
		return agent.callback;
	}

	public static Context getAppContext(ApiAgent agent) {
		return agent.context;
	}

	public static boolean isRoutingActive(ApiAgent agent) {
		return agent.routingActive;
	}

	public static boolean setRoutingActive(ApiAgent agent, boolean val) {
		agent.routingActive = val;
		return val;
	}

	/**
	 * Sets the audio into call state
	 * 
	 * @param type
	 */
	public static void setAudioInCall2(int type) {
		Logger2.b("com.fenmezo.platform.APIAgent", "----- setAudioInCall() start ---");
		// Set at the start of every setup call; both unset paths clear it once they get past their
		// audioModeSet check.
		AppSettings.setCallMadeCde = true;
		// The user opt-in flag survives only for an ambient call with the speaker on and the flag
		// already true; any other case, for example a non-ambient call, clears it.
		if (ApiManager.getInstance().isAmbientCallType(type) && ((SpeakerPreferences.getInstance().isSpeakerOn() && AppSettings.getUserOptedIn))) {
			Logger2.b("com.fenmezo.platform.APIAgent", "setAudioInCall() No need to reset the flag GlobalSettingsAgent.allow_Enable_SpeakerAPI");

		} else {
			AppSettings.getUserOptedIn = false;
		}


		// cato specific
		if (!ApiManager.getInstance().isAmbientCallType(type)) {
			// For non-ambient calls, speech output from setMcpttUserBitPref is stopped so it does
			// not overlap call audio.
			AppSettings.doImageColorUpgrade();
			if (AppSettings.setMcpttUserBitPref.isSpeaking()) {
				Logger2.b("com.fenmezo.platform.APIAgent", "Stop Cato Speak...");
				AppSettings.doImageColorUpgrade();
				AppSettings.setMcpttUserBitPref.stop();

			}
		}

		if (FeatureFlags.isAudioRecordingEnabled) {
			// An active audio recording is stopped; otherwise the video-recording branch below may
			// run.
			if (ApiManager.getInstance().isPtxAudioRecordingStarted()) {
				Logger2.b("com.fenmezo.platform.APIAgent", "------------ setAudioInCall Stop Audio recording -------------");
				UIController.getInstance2().stopAudioRecorder();
			} else {

				if (AppSettings.resetApnParamsForMcpttUser == true) {
					Logger2.b("com.fenmezo.platform.APIAgent", "--------- setAudioInCall Stop Video recording -----------");
					// launchAllowed copies the flag that guarded this branch, so it is always true
					// here and the 500 ms sleep below always blocks the caller.
					boolean launchAllowed = AppSettings.setLaunchCallActivityAllowed = AppSettings.resetApnParamsForMcpttUser;
					AppInitManager.getInstance().finishCameraAndGalleryScreens();

					int flagMode = 0;
					// Flag 0 is passed through to the startup intent as the "flag_activity" extra.
					bringAppToForeground(flagMode);

					if (launchAllowed) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							Logger2.b("com.fenmezo.platform.APIAgent", "----- setAudioInCall() stopVideo exception thread.sleep ------" + e.getMessage());
							e.printStackTrace();
						}
					}
				} else if (AppSettings.clearLaunchedFlag == true) {
					AppSettings.clearLaunchedFlag = false;
				}
			}
		}
		Logger2.b("com.fenmezo.platform.APIAgent", "isEmergencyTonePlayInprogress =" + emergencyTonePlayInProgress);
		// Stop any tone in progress
		if(emergencyTonePlayInProgress==false)
		{
			// resetTonePlay repeats the emergency check and adds its own guards, so this call may
			// still leave the players untouched.
			resetTonePlay();
		}
		// Runs setup once per call: it is skipped when audio mode is already set or the telephony
		// call state is not idle. A cellular call is instead handled by setAudioInCallAfterGsm.
		if ((!ApiAgent.audioModeSet) && (!ApiAgent.isDeviceOnCall2())) {

			// On these two models, routing runs on the calling thread; elsewhere a named
			// background thread runs it so this method does not block.
			if ((DeviceSpecificConfiguration.getModel().contains("XP7700") || DeviceSpecificConfiguration.getModel().contains("E6782"))) {
				resetAudioRouting();
			} else {
				try {
					Thread mThread = new Thread(new Runnable(){ 
						@Override 
						public void run() { 
							Thread.currentThread().setName("startVoiceCallRoute Thread");
							resetAudioRoutingAsync();
						} 
					});
					mThread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}


			}

			// Set right away, before background routing finishes, so a second setup call aborts
			// even while routing is still starting.
			audioModeSet = true;


			if (((AudioLoudnessManager.Holder) null).getInstance().isEnhanceSupported()) {
				if(!((CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE)).isEnhanceSupported())
				{
					AudioLoudnessManager.audioProfile = SettingsMgr.getInstance().getAudioEnhanceMode2();
				}
				((AudioLoudnessManager.Holder) null).getInstance().setAudioLoudnessParams2();	
			}

			// Ambient calls get "ptt_mode=3" and broadcast 102 with reason 0, other calls get
			// "ptt_mode=1"; unsetAudioInCall2 writes "ptt_mode=0" and broadcast 103.
			if (ApiManager.getInstance().isAmbientCallType(type)) {
				getOrCreateInstance().setAudioParameter("ptt_mode=3");// to enable ambient mode
				getOrCreateInstance().sendAmbientCallBroadcast(102, 0);
			} else {
				getOrCreateInstance().setAudioParameter("ptt_mode=1");
			}

			// On these devices the int call type is also converted with swigToEnum to apply
			// per-type profile parameters.
			if (DeviceSpecificConfiguration.isMslbOrLexL11()) {
				((AudioLoudnessManager.Holder) null).getInstance().setAudioProfileParams2(KN_SUPPL_SERV_CALL_TYPE.swigToEnum(type));
			}
		} else {
			Logger2.b("com.fenmezo.platform.APIAgent", "--- setAudioInCall() >> Aborting operation ---");
		}

	}

	public static boolean isCallActive(ApiAgent agent) {
		return agent.callActive;
	}

	public  static void setAudioInCallAfterGsm() {
		// Locks ApiAgent.class, the same monitor that the static synchronized methods of this
		// class use. It therefore cannot interleave with either unset method or with
		// getOrCreateInstance.
		synchronized (ApiAgent.class) {
			Logger2.b("com.fenmezo.platform.APIAgent", "----- setAudioInCallAfterGSMCALL() ---");


			VolumeController.getInstance(instance.getContext2()).storeNativeVolumeLevel();
			VolumeController.getInstance(instance.getContext()).updateVolumeStream2();
			// Set without checking its earlier value, unlike setAudioInCall2.
			audioModeSet = true;


			try {
				Thread mThread = new Thread(){ 
					@Override 
					public void run() {
						Thread.currentThread().setName("setAudioInCallAfterGSMCALL Thread");
						AppSettings.setCallMadeCde = true;
						// true is passed to startVoiceCallRouting here, whereas resetAudioRouting
						// passes false.
						AudioRoutingUtils.getInstance(ApiAgent.getInstance().getContext()).startVoiceCallRouting(true);
					} 
				};
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reverse any setting done to place audio in call state
	 * 
	 * @param type
	 */
	synchronized public  static void unsetAudioInCall2(int type, int dReason) {
		Logger2.b("com.fenmezo.platform.APIAgent", "--- unsetAudioInCall() ----- cType = " + type + ", dReason = " + dReason);

		// The mode reset and the ambient broadcast happen before the audioModeSet check, so they
		// are sent even when audio mode was never set.
		getOrCreateInstance().setAudioParameter("ptt_mode=0");// to reset ambient mode

		if (ApiManager.getInstance().isAmbientCallType(type)) {
			getOrCreateInstance().sendAmbientCallBroadcast(103, dReason);
		}

		if (((AudioLoudnessManager.Holder) null).getInstance().isEnhanceSupported()) {
			AudioLoudnessManager.audioProfile = SettingsMgr.getInstance().getAudioEnhanceMode2();
			((AudioLoudnessManager.Holder) null).getInstance().unSetAudioLoudnessParams2();
		}

		if (DeviceSpecificConfiguration.isMslbOrLexL11()) {
			((AudioLoudnessManager.Holder) null).getInstance().unSetAudioProfileParams2(KN_SUPPL_SERV_CALL_TYPE.swigToEnum(type));
		}

		// An early return here leaves setCallMadeCde and the volume level unchanged.
		if(!audioModeSet)
		{
			Logger2.b("com.fenmezo.platform.APIAgent", "--- unsetAudioInCall() >> mIsSetAudioMode = false: return without calling  stopVoiceCallAudioRouting()-----");
			return;
		}
		AppSettings.setCallMadeCde=false;
		try {
			Thread mThread = new Thread(new Runnable(){ 
				@Override 
				public void run() { 
					Thread.currentThread().setName("unsetAudioInCall Thread");
					AudioRoutingUtils.getInstance(ApiAgent.getInstance().getContext()).stopBluetoothRouting();
				} 
			});
			// Bluetooth routing stops on a background thread; the flag is cleared and the volume
			// restored right after the thread starts, without waiting for it.
			mThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		audioModeSet = false;			

		VolumeController.getInstance(instance.getContext2()).resetVolumeLevel();

	}

	public static boolean setCallActive(ApiAgent agent, boolean flag) {
		agent.callActive = flag;
		return flag;
	}

	/** Function to unset call audio mode which will accept boolean flag **/
	public synchronized static void unsetAudioInCallGsm(boolean isGsmCallActive) {
		try{
			Logger2.b("com.fenmezo.platform.APIAgent", "----- unsetAudioInCall(isGSMCallActive) -----");
			// Unlike unsetAudioInCall2, this path restores the volume even when audio mode was not
			// set.
			if(!audioModeSet)
			{
				Logger2.b("com.fenmezo.platform.APIAgent", "--- unsetAudioInCall(isGSMCallActive) >> mIsSetAudioMode = false: returning without calling  stopVoiceCallAudioRouting()-----");
				VolumeController.getInstance(instance.getContext2()).resetVolumeLevel();
				return;
			}

			AppSettings.setCallMadeCde=false;

			try {
				Thread mThread = new Thread(new Runnable(){ 
					@Override 
					public void run() { 
						Thread.currentThread().setName("stopVoiceCallAudioRouting Thread");
						// The parameter is captured by the anonymous Runnable, which is allowed
						// because it is never reassigned.
						AudioRoutingUtils.getInstance(ApiAgent.getInstance().getContext()).stopVoiceCallRoutingGsm(isGsmCallActive);
					} 
				});
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			VolumeController.getInstance(instance.getContext2()).resetVolumeLevel();
			audioModeSet = false;
		}
		catch(Exception e){
			e.printStackTrace();  
		} 
	}

	public static boolean isConnected(ApiAgent agent) {
		return agent.connected;
	}

	public static boolean setConnected(ApiAgent agent, boolean flag) {
		agent.connected = flag;
		return flag;
	}

	/**
	 * Returns null until something creates the agent. Static helpers that read instance directly,
	 * such as isDeviceOnCall2, rely on getOrCreateInstance having run first.
	 */
	public static ApiAgent getInstance() {
		return ApiAgent.instance;
	}

	/**
	 * Only forwards to clearEmergencyAlert.
	 */
	public static void refreshState(ApiAgent agent) {
		agent.clearEmergencyAlert();
	}

	/**
	 * Brings the app to the foreground.
	 */
	public static void bringAppToForeground(int mFlagActivity)
	{
		Logger2.b("com.fenmezo.platform.APIAgent" , "-------- bringAppToForeground called ---------");
		// When this flag is true, the method returns without launching anything.
		if(FeatureFlags.bringToFrontEnabled){
			return;
		}
		if (getOrCreateInstance().getContext2() == null)
		{
			Logger2.b("com.fenmezo.platform.APIAgent" , "Application Context Not Set; Returning from here" );
			return;
		}

		Logger2.b("com.fenmezo.platform.APIAgent" , "bringAppToForeground" );
		Intent pttIntent = new Intent(getOrCreateInstance().getContext2(), StartupActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
		// reuses an existing StartupActivity instead of stacking a new one.
		pttIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pttIntent.setAction(Intent.ACTION_MAIN);
		pttIntent.putExtra("flag_activity",mFlagActivity);
		pttIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		Logger2.b("com.fenmezo.platform.APIAgent" , "called startActivity" );
		getOrCreateInstance().getContext2().startActivity(pttIntent);
		// With auto-start on, if the app still is not in the foreground after startActivity, the
		// UI controller is asked again with flag 1.
		if(FeatureFlags.isAutoStartEnabled){
			if(!getOrCreateInstance().isPocAppOnForeground2()){
				UIController.getInstance2().bringAppToForeground(1);
			}
		}
	}

	/**
	 * Returns the stored batteryLevel, not a telephony state.
	 */
	public static int getPhoneStateCode(ApiAgent agent) {
		return agent.batteryLevel;
	}

	public static int setPhoneStateCode(ApiAgent agent, int val) {
		agent.batteryLevel = val;
		return val;
	}

	public static Runnable getAudioRunnable(ApiAgent agent) {
		return agent.audioRunnable;
	}

	public static TelephonyManager getTelephonyManager(ApiAgent agent) {
		return agent.telephonyManager;
	}

	public static int setRetryCount(ApiAgent agent, int count) {
		agent.retryCount = count;
		return count;
	}

	public static boolean isLocationActive(ApiAgent agent) {
		return agent.isLocationActive;
	}

	public static boolean setLocationActive(ApiAgent agent, boolean value) {
		agent.isLocationActive = value;
		return value;
	}

	public static boolean isDeviceReady(ApiAgent agent) {
		return agent.deviceReady;
	}

	public static boolean setDeviceReady(ApiAgent agent, boolean val) {
		agent.deviceReady = val;
		return val;
	}

	/**
	 * Only calls requestCbLiteUpdate.
	 */
	public static void restartTimers(ApiAgent agent) {
		agent.requestCbLiteUpdate();
	}

	/**
	 * Only calls onIdmTokenExpiry.
	 */
	public static void refreshRadio(ApiAgent agent) {
		agent.onIdmTokenExpiry();
	}

	/**
	 * For example, target 21 on a device running API 23 gives true, and target 24 gives false.
	 */
	public static boolean isSdkAtLeast(int target) {
		return Build.VERSION.SDK_INT >= target;
	}

	public static long getStartTime(ApiAgent agent) {
		return agent.lastUpdateTime;
	}

	/**
	 * Reports true whenever the telephony call state is ringing or off-hook. Any exception, such
	 * as a null service, is logged and yields false, so a failure reads as no call.
	 */
	public static synchronized boolean isDeviceOnCall2() {
		boolean flag = false;
		try {
			TelephonyManager tm = (TelephonyManager) instance.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				Logger2.b("com.fenmezo.platform.APIAgent", "GSM call is active, isDeviceOnCall() = true");
				flag = true ;
			} else {
				Logger2.b("com.fenmezo.platform.APIAgent", "GSM call is NOT active, isDeviceOnCall() = false");
			}
		} catch (Exception e) {
			Logger2.c("com.fenmezo.platform.APIAgent", e);
		}
		return flag;
	}

	public static void scheduleTask(ApiAgent agent, long time) {
		agent.startIdmExpiryTimer(time);
	}

	/**
	 * Returns null for null input or an unexpected exception. Otherwise it returns every resolved
	 * literal in input order, keeping duplicates and skipping names that are null, empty or the
	 * text "null".
	 */
	public static String[] resolveAddresses(String[] mAddressList2) {
		String[] resolved = null;
		if (mAddressList2 == null) return null;
		Logger2.b("com.fenmezo.platform.APIAgent","getIPAddressArr() Before Size = "+ mAddressList2.length);
		ArrayList<String> mHostInetAddressList = new ArrayList<String>();
		try{
			for (String s : mAddressList2) {
				Logger2.b("com.fenmezo.platform.APIAgent","Domain Name : " + s);
				if(s == null)
				{
					Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name is Null");
				}
				else  if(s.length() == 0)
				{
					Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name Length is Zero");
				}
				else if(s.equals("null"))
				{
					Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name is  string: 'null'");
				}
				else if(s.equals(""))
				{
					Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name is empty");
				}
				else
				{

					InetAddress[] hostInetAddress = null;
					try {

						// On UnknownHostException the name is retried up to 50 times with 300 ms
						// between attempts, so one unresolvable name can block for at least 15
						// seconds; do not call this on the main thread.
						hostInetAddress = InetAddress.getAllByName(s);
						Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name Resolved: " + s);
					} catch (UnknownHostException e) {
						Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name Not Resolved: " + s);
						// retry the lookup up to 50 times, 300 ms apart
						for(int cntRetry = 0 ;cntRetry < 50 ; cntRetry++){
							try {
								Thread.sleep(300);
								hostInetAddress = InetAddress.getAllByName(s);
								Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name Resolved Inside Retry Catch: " + s);
								if(hostInetAddress != null){
									Logger2.b("com.fenmezo.platform.APIAgent","hostInetAddress = " + hostInetAddress.length);
									break;}
								else{
									Logger2.b("com.fenmezo.platform.APIAgent","hostInetAddress Null ");
									break;
								}
							} catch (UnknownHostException e1) {
								Logger2.b("com.fenmezo.platform.APIAgent", "Domain Name Not Resolved Inside Retry Catch: " + e1.toString());   
							}
						}

					}
					if(hostInetAddress != null && hostInetAddress.length > 0){
						for (int i = 0; i < hostInetAddress.length; i++) {
							// InetAddress.toString gives "hostname/literal" or "/literal", so
							// everything up to and including the first slash is dropped to keep
							// only the literal.
							String str = hostInetAddress[i].toString();
							if(str.contains("/")){
								str = str.substring(str.indexOf('/') + 1, str.length());
							}
							if (str != null) {
								mHostInetAddressList.add(str);
							}
							Logger2.b("com.fenmezo.platform.APIAgent","Resolved Address = " + str);
						}
					}

				}

			}
			// A name that never resolves adds nothing, so the result can be shorter than the input
			// or empty.
			resolved = mHostInetAddressList.toArray(new String[mHostInetAddressList.size()]);
			Logger2.b("com.fenmezo.platform.APIAgent","getIPAddressArr() after Size = "+ resolved.length);
		}
		catch(Exception e){
			e.printStackTrace(); 

		}
		return resolved;
	}

	public static long getEndTime(ApiAgent agent) {
		return agent.endTime;
	}

	/**
	 * Synchronized so that concurrent first calls create only one agent; instance is still a
	 * public field that others can overwrite.
	 */
	public static synchronized ApiAgent getOrCreateInstance() {
		if (instance == null) {
			instance = new ApiAgent();
		}
		return instance;
	}

	public static void restartLocationAlarmFor(ApiAgent agent, long time) {
		agent.restartLocationAlarm(time);
	}

	/**
	 * Forwards the state value to manageWakeLock2.
	 */
	public static void applyPhoneState(ApiAgent agent, int state) {
		agent.manageWakeLock2(state);
	}

	public static void notifyServiceStateUpdate(ApiAgent agent) {
		agent.onServiceStateUpdate();
	}

	public static void updateCellInfo(ApiAgent agent, List info){
		agent.onCellInfoChanged2(info);
	}

	public static void updateCellLocation(ApiAgent agent, CellLocation loc){
		agent.onCellLocationChanged2(loc);
	}

	/**
	 * A lighter reset than resetTonePlay: it checks only the emergency and distinct flags, ignores
	 * ringing and the call-initiation tone, and never touches tonePlayer or routing.
	 */
	public static void resetRingtonePlayer(){
		try{
			Logger2.b("com.fenmezo.platform.APIAgent", "resetPlayToneTaskMediaPlayer start isEmergencyTonePlayInprogress " + emergencyTonePlayInProgress + " isDistinctTonePlayInProgress " + distinctTonePlayInProgress );  

			if(emergencyTonePlayInProgress==false)
			{
				if(distinctTonePlayInProgress == false){
					if(alertPlayer!=null) {
						alertPlayer.reset();
						Logger2.b("com.fenmezo.platform.APIAgent", "mMediaPlayer Reset..." );
					}
				}
			}	
		}
		catch(Exception e){
			Logger2.b ("com.fenmezo.platform.APIAgent", "Exception : " + e.getMessage());   
			e.printStackTrace(); 
		}
	}

	/**
	 * Forwards the flag to updateNonCallAppState.
	 */
	public static void applyMonitoring(ApiAgent agent, boolean flag) {
		agent.updateNonCallAppState(flag);
	}

	/**
	 * Only calls syncState.
	 */
	public static void requestSync(ApiAgent agent) {
		agent.syncState();
	}

}

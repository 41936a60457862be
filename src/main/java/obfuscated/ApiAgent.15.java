/*
 * Holds the platform-facing helpers of the client app: choosing headset or speaker audio, deciding
 * whether alert sounds may play, checking network state, scheduling alarms for forced data updates
 * and token expiry, and resetting the app after a SIM change. The inner TimerTask classes own no
 * logic: on expiry each one calls back into the enclosing agent (refreshDrxMode,
 * onResetDrxTimerElapsed, playToneIfAllowed, onUiLocationTimerElapsed) or passes a JSON event with
 * a fixed id to the UI call policy. Most decisions read shared singletons and static flags
 * (GlobalSettingsAgent, SettingsMgr, NetworkEventManager, ApiManager) rather than fields of this
 * object. The context field must be set before most methods run, because they use it to get system
 * services and the package name.
 */
package obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.receivers.ForceDataAlarmReceiver;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Platform-side agent: network state, alarms, tones and device checks.
 */
public class ApiAgent{

	public static boolean sFakePowerOffMode = false ;

	/**
	 * Static, so one flag serves every instance; resetTonePlay2 only resets tone playback while
	 * this is true.
	 */
	public static boolean gcmTonePlayInProgress = false;
	public static boolean emergencyTonePlayInProgress = false;
	public static boolean distinctTonePlayForLevels = false;
	public static boolean sCameraPermissionAlertDialog = false;

	/**
	 * Used for system services, the package manager and the package name. Only startForceDataAlarm
	 * checks it for null; every other method dereferences it directly.
	 */
	public Context context = null;
	/**
	 * Read by getPhoneNumber without a null check.
	 */
	public TelephonyManager telephonyManager = null;
	public boolean isLocationActive = false;
	public long eventTime = 0;
	/**
	 * Keys are CDE alarm timer ids that clearCdeAlarmTimersOnLogout cancels; it then sets the
	 * field to null. Nothing here reads the values.
	 */
	public ConcurrentHashMap<Long, Long> timerMap = null;

	public Handler handler;

	/**
	 * When set, getLooper returns this thread's looper in preference to the handler's.
	 */
	public HandlerThread handlerThread2 = null;

	public TimerTask resetDrxTimer;

	public PhoneStateListener dataStateListener;
	public BroadcastReceiver connectivityReceiver;

	/**
	 * A timer task expiry timer. Handles action when the
	 * IDM token expiry timer expires
	 */
	public class IdmExpiryTask extends TimerTask {
		public IdmExpiryTask() {}

		@Override
		public void run() {
			Logger2.debug("com.fenmezo.platform.APIAgent", "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
			// Passes the enclosing agent to the static refreshRadio, which does the expiry work.
			ApiAgent.refreshRadio(ApiAgent.this);
		}
	}


	/**
	 * A timer task expiry timer. Handles action when the
	 * ToneRepeatTimer expires
	 */
	public class ToneRepeatTask extends TimerTask {

		@Override
		public void run() {
			Logger2.debug("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
			// Delegates to refreshDrxMode on the enclosing instance; this task holds no state of
			// its own.
			ApiAgent.this.refreshDrxMode();
		}

	}

	/**
	 * A timer task expiry timer. Handles action when the
	 * resetDRX Timer expires
	 */
	public class ResetDrxTask extends TimerTask {
		public ResetDrxTask() {}

		@Override
		public void run() {
			Logger2.debug("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
			// Runs onResetDrxTimerElapsed on the enclosing instance.
			ApiAgent.this.onResetDrxTimerElapsed();
		}
	}

	/**
	 * Cancels the network loss alarm and starts it again when a
	 * network loss timer is configured.
	 */
	public void refreshForceDataAlarm() {
		try {
			// Cancelling first means at most one network-loss alarm exists, and a zero timeout
			// leaves none running.
			cancelNetworkLossAlarm();
			int networkLossTimeout = SettingsMgr.getInstance().getNetworkLossTimer2();
			// Rearms only when all three hold: a nonzero timeout, a current network tone setting
			// other than 3, and not the combination of network up, manual logout and UI state 2.
			// Example: timeout 30, tone 1, network down gives a new alarm; the same settings with
			// tone 3 leave the alarm cancelled.
			if (networkLossTimeout != 0
					&& SettingsMgr.getInstance().getCurrentNetworkTone2() != 3
					&& !(NetworkEventManager.getInstance().isNetworkUp()
							&& GlobalSettingsAgent.isManualLogout && UiEventStateMachine.getInstance().getState() == 2)) {
				setRepeatingAlarmNetworkLoss2(networkLossTimeout);
			}
		} catch (Exception e) {
			Logger2.error("com.fenmezo.platform.APIAgent", "Error!", e);
		}
	}

	/**
	 * A connected Bluetooth or wired headset wins when headsets are enabled; otherwise the speaker
	 * preference decides. Any exception, such as a null headset state, falls through to true.
	 */
	public boolean shouldUseHeadsetAudio(){
		try {
			BluetoothHeadsetEvent bluetoothHeadsetEventState = NetworkEventManager.getInstance().getBluetoothHeadsetState2();
			WiredHeadsetState wiredHeadsetState = NetworkEventManager.getInstance().getWiredHeadsetState();

			if(bluetoothHeadsetEventState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
					&& GlobalSettingsAgent.getInstance().isHeadsetEnabled()) {
				return true;
			}
			if(wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)
					&& GlobalSettingsAgent.getInstance().isHeadsetEnabled()) {
				return true;
			}
			return GlobalSettingsAgent.getInstance().isSpeakerPreferred();
		} catch (Exception e) {
			Logger2.logException("com.fenmezo.platform.APIAgent", e);
		}

		return true;
	}

	/**
	 * This method checks whether if current device has Camera Hardware or not.
	 *
	 * @return true if the device supports Camera.
	 */
	public boolean hasCameraHardware() {
		Logger2.debug("com.fenmezo.platform.APIAgent", "--- checkCameraHardware start ---");
		// Asks the package manager for the FEATURE_CAMERA system feature; the result is not
		// cached, so every call queries again.
		boolean  hasFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		Logger2.debug("com.fenmezo.platform.APIAgent", "--- checkCameraHardware end ---"+hasFeature);
		return hasFeature;
	}

	/**
	 * Returns the radio id.
	 * @return radio id
	 *
	 */
	public String getRadioId(){
		// Returns whatever getStoragePath returns.
		return getStoragePath();
	}

	/**
	 * Checks state of network
	 *
	 * @return True if network connected else False.
	 *
	 */
	public boolean isNetworkUp2(){
		Logger2.debug("com.fenmezo.platform.APIAgent", "isNetworkUp start");
		try {
			// Any override flag, or roaming enabled together with the alternate network and
			// wifiMode or cellMode equal to 1, hands the decision to pocAppHasValidNetwork instead
			// of the system connectivity state.
			if(GlobalSettingsAgent.getInstance().wifiOverrideNetwork ||
				GlobalSettingsAgent.getInstance().cellularOverrideNetwork
				|| (ApiManager.getInstance().isNwkRoamingStateEnabled()
					&& GlobalSettingsAgent.getInstance().altNetworkEnabled
					&& (GlobalSettingsAgent.getInstance().wifiMode == 1 ||
						GlobalSettingsAgent.getInstance().cellMode == 1 ))) {
				return pocAppHasValidNetwork();
			}
			// In standard audio mode the app's own network check also decides.
			if(DeviceSpecificConfiguration.isStandardAudioMode()){
				return pocAppHasValidNetwork();
			}
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// A null active network means the system has no default network, so this reports down.
			// It is the only path that returns false apart from the two delegations above.
			if(activeNetwork == null || !activeNetwork.isConnected()){
				Logger2.debug("com.fenmezo.platform.APIAgent", "------ isNetworkUp()  -----false");
				return false;
			}
			// When CDE init is done and IPv6 is enabled, the network flags are reset as a side
			// effect, and the method still reports up.
			if(UiEventStateMachine.getInstance().isCdeInitDone() && DeviceSpecificConfiguration.isCcIpv6Enabled()){
				GlobalSettingsAgent.getInstance().resetNetworkFlags();
				CarrierMode carrierMode = CarrierMode.ENUM_OFF_CARRIER;
			}
		} catch (Exception e) {
			// Exceptions are logged and the code falls through to return true, so a failed check
			// reads as network up.
			Logger2.logException("com.fenmezo.platform.APIAgent", e);
		}
		Logger2.debug("com.fenmezo.platform.APIAgent", "------ isNetworkUp()  -----true");
		return true;
	}

	/**
	 * This method returns boolean whether the message alert/GPS alert notification sound can be played as per BT headset/wired headset connectivity
	 *
	 * @return boolean
	 */
	public final boolean shouldPlayAlertAudio(int notificationType) {
		boolean shouldPlay = false;
		AudioManager audioManager = null;

		try {

			BluetoothHeadsetEvent bluetoothHeadsetEventState = NetworkEventManager.getInstance().getBluetoothHeadsetState2();
			WiredHeadsetState wiredHeadsetState = NetworkEventManager.getInstance().getWiredHeadsetState();

			// Cases 18 and 19 follow the same logic and differ only in the setting key: message
			// alert for 18, geofence alert for 19.
			switch (notificationType) {
			//Handle message Alert
			case 18:
				// With a headset connected and the alert setting on, the sound plays whatever the
				// ringer mode. Otherwise the setting decides, but a silent or vibrate ringer
				// forces false. Example: no headset, setting on, vibrate mode gives false; the
				// same with a wired headset gives true.
				if( (bluetoothHeadsetEventState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
						&& SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT))
						|| (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)
								&& SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT))) {
					shouldPlay = true;
				} else {
					shouldPlay = SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT);
					audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
					if(audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL){
						shouldPlay = false;
						Logger2.debug("com.fenmezo.platform.APIAgent", "---------Device is in Silent/Vibrate mode---------");
					}
				}
				break;
				//Handle Geo fencing alert
			case 19:
				// Same rule as case 18, read against the geofence alert setting.
				if( (bluetoothHeadsetEventState.equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)
						&& SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT))
						|| (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)
								&& SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT))) {
					shouldPlay = true;
				} else {
					shouldPlay = SettingsMgr.getInstance().isGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT);
					audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
					if(audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL){
						shouldPlay = false;
						Logger2.debug("com.fenmezo.platform.APIAgent", "---------Device is in Silent/Vibrate mode---------");
					}
				}
				break;
			default:
				break;
			}
		} catch(Exception e){
			shouldPlay = true;
			Logger2.debug("com.fenmezo.platform.APIAgent", "---------shouldGCMAlertAudioPlay() exception ---------"+e.getMessage());
		}
		return shouldPlay;
	}

	/**
	 * Restores default settings and restarts the app when a SIM swap is detected.
	 */
	public synchronized void handleSimSwap() {
		try{
			// Nothing happens unless checkImsiChange reports a changed IMSI.
			if (checkImsiChange()) {
				ApiManager.getInstance().setHotSimSwapDetected(true);
				// Blocks the calling thread for five seconds before the toast and the reset run.
				Thread.sleep(5000);
				ToastController.getInstance().showText(PocApplication.appContext.getString(com.pelvatix.pushtotalkplus.R.string.str_sim_swap_ditected));
				// Clears both SIM swap flags before restoring default settings and resetting
				// launch state, so the restarted app starts from defaults.
				GlobalSettingsAgent.getInstance().setSimSwapHandled(false);
				GlobalSettingsAgent.getInstance().setSimSwapPending(false);
				SettingsMgr.getInstance().setDefaultSettings();
				SettingsMgr.getInstance().setUserLevelDefaultSettings();
				AppInitManager.getInstance().resetLaunchState();
				// Restart comes last; if any step before it throws, the exception is only logged
				// and no restart happens.
				AppInitManager.getInstance().restartApp(true, 3000);
			}
		}catch(Exception e){
			Logger2.debug("com.fenmezo.platform.APIAgent", e.toString());
		}
	}

	/**
	 * This method returns the looper, which will enable to create a handler
	 * attached to that looper.
	 *
	 * @return looper defined by platform layer.
	 */
	public Looper getLooper() {
		// Falls back to the handler's looper, which assumes handler is set whenever handlerThread2
		// is null.
		if (handlerThread2 == null) {
			return handler.getLooper();
		}
		return handlerThread2.getLooper();
	}

	/**
	 * This function returns whether the corresponding client app is running or not to the calling
	 * function. This function should be used for the client apps where unique package names are
	 * defined for any particular domain
	 *
	 * @param clientAppId for which the calling function wants the corresponding client app's state
	 *
	 * @return True if particular client app is running
	 * 		   False otherwise
	 */
	public boolean isPocAppPackage(int clientAppId) {
		// The id selects one expected package name, and the result is true only when the running
		// app's package equals it exactly. Ids outside 1 to 38, or a different package, give
		// false.
		switch(clientAppId) {

		case 1:
			if(context.getPackageName().equals("com.bell.ptt")) {
				return true;
			}
			break;
		case 2:
			if(context.getPackageName().equals("com.att.eptt")
					|| context.getPackageName().equals("com.att.eptt")) {
				return true;
			}
			break;
		case 3:
			if(context.getPackageName().equals("com.pelvatix.pushtotalkplus")) {
				return true;
			}
			break;
		case 4:
			if(context.getPackageName().equals("com.ptt.bravo")) {
				return true;
			}
			break;
		case 5:
			if(context.getPackageName().equals("com.telefonica.ptt")) {
				return true;
			}
			break;
		case 6:
			if(context.getPackageName().equals("com.fenmezo.poc")) {
				return true;
			}
			break;
		case 7:
			if(context.getPackageName().equals("com.sprint.sdcplus")) {
				return true;
			}
			break;
		case 8:
			if(context.getPackageName().equals("com.proximus.ptt")) {
				return true;
			}
			break;
		case 9:
			if(context.getPackageName().equals("com.hotmobile.mirs4g.ptt")) {
				return true;
			}
			break;
		case 10:
			if(context.getPackageName().equals("com.ecotel.ptt")) {
				return true;
			}
			break;
		case 11:
			if(context.getPackageName().equals("com.teco.smartradio")) {
				return true;
			}
			break;

		case 12:
			if(context.getPackageName().equals("com.motorolasolutions.waveptt")) {
				return true;
			}
			break;

		case 13:
			if(context.getPackageName().equals("com.motorolasolutions.esnptt")) {
				return true;
			}
			break;

		case 14:
			if(context.getPackageName().equals("com.motorolasolutions.sfrmcptt")) {
				return true;
			}
			break;

		case 15:
			if(context.getPackageName().equals("com.kpn.pushtotalkapp")) {
				return true;
			}
			break;
		case 16:
			if(context.getPackageName().equals("com.motorolasolutions.spfptt")) {
				return true;
			}
			break;
		case 17:
			if(context.getPackageName().equals("com.waveisrael.ptt")) {
				return true;
			}
			break;
		case 18:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudptt")) {
				return true;
			}
			break;
		case 19:
			if(context.getPackageName().equals("com.telstrabusinessandenterprise.pushtotalk_02")) {
				return true;
			}
			break;
		case 20:
			if(context.getPackageName().equals("com.telstrabusinessandenterprise.modelptt_02")) {
				return true;
			}
			break;

		case 21:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudAustralia")) {
				return true;
			}
			break;

		case 22:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudMexico")) {
				return true;
			}
			break;

		case 23:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudEMEA")) {
				return true;
			}
			break;

		case 24:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudJapan")) {
				return true;
			}
			break;

		case 25:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudKorea")) {
				return true;
			}
			break;
		case 26:
			if(context.getPackageName().equals("com.motorolasolutions.hktptt")) {
				return true;
			}
			break;

		case 27:
			if(context.getPackageName().equals("com.motorolasolutions.wavegovaus")) {
				return true;
			}
			break;

		case 28:
			if(context.getPackageName().equals("com.motorolasolutions.wavegovcanada")) {
				return true;
			}
			break;

		case 29:
			if(context.getPackageName().equals("sa.stcsc.forun")) {
				return true;
			}
			break;

		case 30:
			if(context.getPackageName().equals("com.motorolasolutions.dsbwaveptt")) {
				return true;
			}
			break;

		case 31:
			if(context.getPackageName().equals("com.motorolasolutions.hfcptt")) {
				return true;
			}
			break;

		case 32:
			if(context.getPackageName().equals("com.blink.ptt")) {
				return true;
			}
			break;

		case 33:
			if(context.getPackageName().equals("com.motorolasolutions.waveptxMexico")) {
				return true;
			}
			break;

		case 34:
			if(context.getPackageName().equals("com.motorolasolutions.wavelite")) {
				return true;
			}
			break;
		case 35:
			if(context.getPackageName().equals("com.motorolasolutions.wavepttoneapp"))
				return  true;
			break;

		case 36:
			if(context.getPackageName().equals("com.motorolasolutions.waveoncloudSingapore")) {
				return true;
			}
			break;

		case 37:
			if(context.getPackageName().equals("com.motorolasolutions.teliaptt")) {
				return true;
			}
			break;

		case 38:
			if(context.getPackageName().equals("com.fenmezo.mcvideo")) {
				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Turns the speakerphone on when speaker output is wanted and no
	 * Bluetooth headset is connected.
	 */
	public final void enableSpeakerIfNeeded() {
		// The first branch applies to devices whose model string matches one listed model: it
		// turns the speaker on only when the route is not overridden and the speaker is off, with
		// no delay. Every other device takes the second branch.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (DeviceSpecificConfiguration.getDeviceModel().contains("SM-G900V")
				&& (GlobalSettingsAgent.speakerModeEnabled || ApiManager.getInstance().isSpeakerModeRequested())
				&& !NetworkEventManager.getInstance().getBluetoothHeadsetState2().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)) {
			if (!AudioRouteManager.getInstance().isRouteOverridden() && !audioManager.isSpeakerphoneOn()) {
				Logger2.debug("com.fenmezo.platform.APIAgent", "Enabling Speaker for Samsung S5 device...");
				audioManager.setSpeakerphoneOn(true);
			}
		} else if ((GlobalSettingsAgent.speakerModeEnabled || ApiManager.getInstance().isSpeakerModeRequested())
				&& !NetworkEventManager.getInstance().getBluetoothHeadsetState2().equals(BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED)) {
			// device specific delay before switching the audio route
			try {
				// The delay depends on the device model: 600 ms for one model, 950 ms for another
				// when speaker mode is requested, 500 ms otherwise. The sleep blocks the calling
				// thread.
				if (DeviceSpecificConfiguration.getDeviceModel().contains("SM-G970U")) {
					Thread.sleep(600L);
				} else if (DeviceSpecificConfiguration.getDeviceModel().contains("RG170") && ApiManager.getInstance().isSpeakerModeRequested()) {
					Thread.sleep(950L);
				} else {
					Thread.sleep(500L);
				}
			} catch (InterruptedException e) {}
			// Runs even when the sleep was interrupted, since the interrupt is swallowed above.
			audioManager.setSpeakerphoneOn(true);
		}
	}

	/**
	 * Schedules the force data alarm and enables the HIPRI connection.
	 */
	public final void startForceDataAlarm(long forceDataFrequency, boolean isInHomeNetwork) {
		Logger2.debug("com.fenmezo.platform.APIAgent", "Entering startForceDataAlarm ");
		if (context == null) {
			Logger2.debug("com.fenmezo.platform.APIAgent", "Context is null, return without starting Data alarm");
			return;
		}
		PowerManager.WakeLock wakeLock = null;

		try{
			PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU awake only while the alarm is set up; the finally
			// block releases it on every path.
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.fenmezo.platform.APIAgent");
			if(wakeLock != null){
				wakeLock.acquire();
			}
			AlarmManager forceDataAlarm = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);
			Intent forceDataAlarmIntent = new Intent(context, ForceDataAlarmReceiver.class);
			forceDataAlarmIntent.setAction("com.pelvatix.pushtotalkplus.action.network_update_alarm_receive");
			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent of this
			// action, and the cancel then clears its alarm, so only one force data alarm exists.
			PendingIntent forceDataPendingIntent = PendingIntent.getBroadcast(context, 0, forceDataAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			forceDataAlarm.cancel(forceDataPendingIntent);
			// check kitkat vesion for exact alarm
			if(Build.VERSION.SDK_INT >= 19){
				// Type 2 is ELAPSED_REALTIME_WAKEUP, measured from elapsedRealtime and counting
				// sleep. Example: a frequency of 60000 fires 60 s from now. setExact is used from
				// API 19 on, where set may be delayed.
				forceDataAlarm.setExact(2, SystemClock.elapsedRealtime() + forceDataFrequency,
						forceDataPendingIntent);
			}
			else{
				forceDataAlarm.set(2, SystemClock.elapsedRealtime() + forceDataFrequency,
						forceDataPendingIntent);

			}
			// Runs only after the alarm is scheduled; a failure while scheduling skips it.
			enableHipri();
		} catch (Exception e){
			// failures are ignored; the wake lock is released below
		} finally {
			if (wakeLock != null) {
				wakeLock.release();
			}
		}
	}

	/**
	 * Cancels all pending CDE alarm timers on logout.
	 */
	public void clearCdeAlarmTimersOnLogout() {
		Logger2.debug("com.fenmezo.platform.APIAgent", "Entering clearCDEAlarmTimersOnLogout");
		// With the feature flag on and API 23 or later, the CDE job scheduler cancels everything.
		// Otherwise each alarm id recorded in timerMap is cancelled one by one.
		if (FeatureFlags.enabled && Build.VERSION.SDK_INT >= 23) {
			CdeJobScheduler.getInstance().cancelAllJobs();
		} else {
			ConcurrentHashMap<Long, Long> timers = timerMap;
			if (timers != null) {
				// Iterating a ConcurrentHashMap key set does not throw if entries change during
				// the loop.
				for (Long timerId : timers.keySet()) {
					long id = timerId;
					Logger2.debug("com.fenmezo.platform.APIAgent", "clearCDEAlarmTimersOnLogout: timerId " + id);
					cancelCdeAlarm(id);
				}
				// Nulling the map makes later calls skip the loop until a new map is assigned.
				timerMap = null;
			}
		}
	}

	/**
	 * Carries the id of the timer that fired, so one task class can serve several tone timers.
	 */
	public class ToneTimerTask extends TimerTask {

		public long toneId;

		public ToneTimerTask(long toneId) {
			super();
			this.toneId = toneId;
		}
		/**
		 * A timer task expiry timer. Plays the tone that belongs to the expired timer.
		 */
		@Override
		public void run() {
			Logger2.debug("com.fenmezo.platform.APIAgent", "-------------On onToneTimerExpired------------"+toneId);
			// Each known timer id selects one tone code for playToneIfAllowed; any other id plays
			// nothing.
			if(toneId == 679922L) {
				ApiAgent.this.playToneIfAllowed(56);
			}else if(toneId == 679923L) {
				ApiAgent.this.playToneIfAllowed(55);
			} else if(toneId == 679924L) {
				ApiAgent.this.playToneIfAllowed(64);
			} else if(toneId == 679925L) {
				ApiAgent.this.playToneIfAllowed(57);
			} else if(toneId == 679927L) {
				ApiAgent.this.playToneIfAllowed(41);
			}
		}

	}

	/**
	 * On expiry, sends a JSON event with id 1007 to the UI call policy.
	 */
	public class UiTimerTask extends TimerTask {
		public UiTimerTask() {}

		@Override
		public void run() {
			// Exceptions are caught and printed, so they never leave run.
			try {
				Logger2.debug("com.fenmezo.platform.APIAgent", "UITimerTask :: expired for timerId:== 1007");

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", 1007L);
				UIController.getInstance2().getCallPolicy().handleEvent(jsonObject);

			} catch (Exception e) {
				Logger2.debug("com.fenmezo.platform.APIAgent", "CountDownTimer :: uiTimer Exceptionn...");
				e.printStackTrace();
			}
		}
	}

	public class UILocationUpdateTask extends TimerTask {
		public UILocationUpdateTask() {}

		/**
		 * A timer task expiry timer. Handles action when the
		 * UILocation Update Timer expires
		 */
		@Override
		public void run() {
			Logger2.debug("com.fenmezo.platform.APIAgent", "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
			// Delegates to onUiLocationTimerElapsed on the enclosing agent.
			ApiAgent.this.onUiLocationTimerElapsed();
		}
	}

	/**
	 * Same pattern as UiTimerTask, but posts event id 1009.
	 */
	public class UivmfTimerTask extends TimerTask {
		public UivmfTimerTask() {}

		@Override
		public void run() {
			try {
				Logger2.debug("com.fenmezo.platform.APIAgent", "setUIVMFTimer :: expired for timerId:== 1009");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", 1009L);
				UIController.getInstance2().getCallPolicy().handleEvent(jsonObject);

			} catch (Exception e) {
				Logger2.debug("com.fenmezo.platform.APIAgent", "TimerTask :: setUIVMFTimer Exception...");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the phone number of the device
	 *
	 * @return line 1 number, or null if unavailable
	 *
	 */
	public String getPhoneNumber(){

		// Needs the phone state permission, and the platform may return null or an empty number.
		return telephonyManager.getLine1Number();
	}
	/**
	 * This method returns true if the POC app is in foreground. False otherwise.
	 *
	 */
	public boolean isPocAppOnForeground2(){
		// Returns the static isTrafficAllowed flag as the foreground state; no process state is
		// queried.
		Logger2.debug("com.fenmezo.platform.APIAgent", "-----isPocAppOnForeground(): IS_POC_APP_IN_FOREGROUND -----"+GlobalSettingsAgent.isTrafficAllowed);
		return GlobalSettingsAgent.isTrafficAllowed;
	}

	/**
	 * This method resets the PTX tone if PTX tone is in progress
	 *
	 */
	public synchronized void resetTonePlay2() {
		// Does nothing while no tone is in progress, and does not clear the flag itself.
		if (gcmTonePlayInProgress) {
			Logger2.debug("com.fenmezo.platform.APIAgent", "Reset tone PTX tone play ");
			resetTonePlay();
			return;
		}
	}

	/**
	 * This method will start a timer for the IDM token expiry
	 *
	 */
	public void startIdmExpiryAlarm(long idmExpiresIn) {
		try {
			final long DELAY = idmExpiresIn;
			// A separate thread keeps the caller from blocking. The outer catch covers only
			// creating and starting the thread; exceptions inside run are not caught here.
			Thread thread = new Thread() {

				@Override
				public void run() {
					Thread.currentThread().setName("Thread-startIDMExpiryAlarm");
					// Audio is resumed before the expiry is scheduled on every path.
					ApiAgent.resumeAudio(ApiAgent.this);
					// On API 23 or later with the feature flag off, the static scheduleTask sets
					// the delay. Otherwise setAlarmForCDE uses timer id 679926.
					if(Build.VERSION.SDK_INT >= 23 && !FeatureFlags.enabled){
						ApiAgent.scheduleTask(ApiAgent.this, DELAY);
					}
					else{
						ApiAgent.getOrCreateInstance().setAlarmForCDE(DELAY, 679926L);
					}
				}
			};
			thread.start();
		} catch (Exception e) {
			Logger2.debug("com.fenmezo.platform.APIAgent", "---Exception in startIDMExpiryAlarm()---"+e.getMessage());
			e.printStackTrace();
		}
	}

	public void onUiRefreshed() {}

}

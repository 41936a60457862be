/*
 * Provides one manager object for timers, lock release, local address discovery, cell area lookup
 * and mobile network checks. Inner timer tasks run on Timer background threads and call back into
 * this manager, the call policy or the location plugin. Timers and tasks are kept in paired fields
 * so the cancel methods can stop them and null them, and a later start then builds fresh ones. The
 * three network checks share one rule built from UserConfig and PocMisc flags: force data, a
 * requested dedicated bearer, or the allowed roaming bearer case selects the dedicated network,
 * and otherwise the plain mobile types are queried. Results leave through return values,
 * IpPreferences, the call policy or messages posted to mHandler.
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
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import com.pelvatix.pushtotalkplus.receivers.LocationUpdateAlarmReceiver;
import com.pelvatix.pushtotalkplus.receivers.ToneAlarmReceiver;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ApnManager {
	/**
	 * Log tag used by every log call in this class, including the inner timer tasks.
	 */
	private static final String TAG = "com.fenmezo.platform.APIAgent";

	public static boolean bEmergencyAlert = false;

	public static boolean distinctTonePlayInProgress = false;

	public static boolean audioModeSet = false;

	/**
	 * Used to send bearer state messages
	 */
	public Handler mHandler;

	/**
	 * Application context
	 */
	public Context mContext = null;

	/**
	 * Used to get the cell related data.
	 */
	public TelephonyManager mTelephonyManager = null;

	/**
	 * Used to indicate if emergency alert is active
	 */
	public boolean mEmergencyActive = false;

	/**
	 * Used to indicate ui location active
	 */
	public boolean mForceActive = false;

	/**
	 * Used to indicate if force 3G data is connected
	 */
	public boolean mForceDataEnabled = false;

	/**
	 * Used to indicate if the WiFi wake lock has to be released
	 */
	public boolean mWifiLockAcquired = false;

	/**
	 * Used to keep the track number of times the radio refresh is done
	 */
	public int radioRetry = 0;

	/**
	 * Used to initiate the wifi lock
	 */
	public WifiManager.WifiLock mWifilock = null;

	/**
	 * Used to initiate partial wake lock
	 */
	public PowerManager.WakeLock mWakelock = null;

	/**
	 * Used to initiate ui location timer
	 */
	public Timer uiLocationTimer = null;

	/**
	 * Used to initiate ui location timer task
	 */
	public TimerTask uiLocationTask = null;

	/**
	 * Paired with mRetryTask. cancelEmergencyTimers stops both and sets both to null.
	 */
	public Timer mRetryTimer = null;

	public TimerTask mRetryTask = null;

	public BroadcastReceiver mPhoneEventReceiver;

	public BroadcastReceiver mConnectivityReceiver;

	public boolean mReceiversRegistered;

	public BroadcastReceiver mConnectivityReceiver3;

	public BroadcastReceiver mConnectivityReceiver2;

	public final BroadcastReceiver mNetworkStateReceiver;

	/**
	 * Used to run the tone timer
	 */
	public Timer idmTimer;

	/**
	 * Cancelled and set to null together with idmTimer by cancelToneTimer when it takes the timer
	 * path.
	 */
	public TimerTask locationTask;

	/**
	 * Used to initiate UIVMF timer
	 */
	public Timer drxTimer;

	/**
	 * Used to initiate UIVMF timer task
	 */
	public TimerTask drxTimerTask;

	/**
	 * One-shot task scheduled by startVmfTimer. It builds a JSON object holding id 1009 and passes
	 * it to the call policy's onTimerExpired, so the policy can tell which timer fired. Any
	 * exception is logged and swallowed, because an exception escaping a TimerTask would end the
	 * Timer's thread.
	 */
	public class UivmfTimerTask extends TimerTask {

		@Override
		public void run() {

			try {

				Logger2.log(TAG, "setUIVMFTimer :: expired for timerId:== 1009");
				JSONObject data = new JSONObject();
				// The id is stored as a long, so code reading the object gets a Long value.
				data.put("id", 1009L);
				UIController.getInstance2().getCallPolicy().onTimerExpired(data);
			} catch (Exception e) {
				Logger2.log(TAG, "TimerTask :: setUIVMFTimer Exception...");
				e.printStackTrace();
			}
		}

	}

	/**
	 * On IDM timer elapsed
	 */
	public class IdmExpiryTask extends TimerTask {
		/**
		 * Runs on the idmTimer thread and passes the enclosing manager to the static refreshRadio,
		 * so the refresh acts on this instance's fields.
		 */
		@Override
		public void run() {
			Logger2.log(TAG, "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
			ApnManager.refreshRadio(ApnManager.this);

		}
	}

	/**
	 * On each run, asks the enclosing manager's uiLocationPlugin to publish with false.
	 */
	public class LocationCheckTask extends TimerTask {

		@Override
		public void run() {
			ApnManager.this.uiLocationPlugin.publishUiLocation(false);

		}

	}

	/**
	 * Thin wrapper that lets a Timer call onEmergencyAlertTimerElapsed. It runs on the Timer
	 * thread, not the main thread.
	 */
	public class EmergencyAlertTask extends TimerTask {
		@Override
		public void run() {
			Logger2.log(TAG, "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
			ApnManager.this.onEmergencyAlertTimerElapsed();
		}
	}

	/**
	 * Thin wrapper that lets a Timer call unregisterLocationListener on the Timer thread.
	 */
	public class LocationThresholdTask extends TimerTask {
		@Override
		public void run() {
			Logger2.log(TAG, "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
			ApnManager.this.unregisterLocationListener();
		}
	}

	/**
	 * Thin wrapper that lets a Timer call onLocationTimerElapsed on the Timer thread.
	 */
	public class LocationUpdateTask extends TimerTask {
		@Override
		public void run() {
			Logger2.log(TAG, "--- On LcationUpdateTask Expired calling onLocationTimerElapsed() ---");
			ApnManager.this.onLocationTimerElapsed();
		}
	}

	/**
	 * Used to cancel all the emergency timers
	 */
	public final void cancelEmergencyTimers() {

		// Timer.cancel drops every scheduled task and ends the Timer's thread, and a cancelled
		// Timer cannot schedule again. Both fields are therefore set to null, so later null checks
		// see nothing pending and a new pair must be created before any reschedule.
		if (mRetryTimer != null) {
			mRetryTimer.cancel();
			mRetryTimer = null;
		}

		if (mRetryTask != null) {
			mRetryTask.cancel();
			mRetryTask = null;
		}

	}

	/**
	 * To check if forceDataEnabled is true and force3g got connnected.
	 * 
	 * @return forceData & Force3G
	 */
	public boolean isForce3gConnected() {

		// Force3G for Android
		Logger2.log(TAG, "Android N force 3G connected " + mForceDataEnabled);
		// Returns only the stored flag and makes no live network query, so the answer is only as
		// fresh as the last write to mForceDataEnabled.
		return mForceDataEnabled;

	}

	/**
	 * To release partialLock for Emergency alerts
	 */
	public void releasePartialWakeLock() {
		Logger2.log(TAG, "----------------releasePartialWakeLock)---------------");

		// The isHeld check matters because releasing a reference-counted wake lock that is not
		// held throws a RuntimeException.
		if (mWakelock != null && mWakelock.isHeld()) {
			mWakelock.release();
		}
		// This second null check is separate because the lock may never have been created, and
		// then there is nothing to log.
		if (mWakelock != null) {
			Logger2.log(TAG, "----------------Lock mWakeLock.isHeld()---------------" + mWakelock.isHeld());
		}
	}

	/**
	 * API to set the UIVMF timer. When it expires the call policy is notified
	 * with timer id 1009.
	 */
	public void startVmfTimer(int UIVMFTIMER) {
		Logger2.log(TAG, "setUIVMFTimer() Entry for timerID:== 1009");
		// Each call replaces drxTimer and drxTimerTask with new objects. The delay is in
		// milliseconds, so 30000 runs UivmfTimerTask once after 30 seconds.
		drxTimer = new Timer();
		drxTimerTask = new UivmfTimerTask();
		drxTimer.schedule(drxTimerTask, UIVMFTIMER);
	}

	/**
	 * Used to cancel the tone alarm scheduler
	 * 
	 * @param id
	 * @return void
	 */
	public void cancelToneTimer(long id) {
		Logger2.log(TAG, "-------------called cancelToneTimer() ----------- id :" + id);
		// Below API 23, on devices not matched by isE6782OrS50c, an equal PendingIntent is rebuilt
		// for the cancel call (same receiver class, request code 0, flags 0). AlarmManager.cancel
		// removes any alarm whose intent matches by filterEquals.
		if (android.os.Build.VERSION.SDK_INT < 23 && !DeviceSpecificConfiguration.isE6782OrS50c()) {
			Intent intent = new Intent(mContext, ToneAlarmReceiver.class);
			AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			alarmManager.cancel(pendingIntent);
		} else {

			// On API 23 and above, or on the matched devices, the timer path is used instead of an
			// alarm.
			if ((idmTimer != null)) {
				idmTimer.cancel();
				idmTimer = null;
			}

			if (locationTask != null) {
				locationTask.cancel();
				locationTask = null;

			}

		}

	}

	/**
	 * Fetches the local IPv6 and IPv4 addresses and stores them for the given
	 * bearer.
	 */
	public void fetchIpAddresses(NetworkBearer bearerType) {
		int SDK_INT = android.os.Build.VERSION.SDK_INT;
		// Locking on this stops two calls, for example one per bearer, from mixing their socket
		// probes and preference writes.
		synchronized (this) {
			Logger2.log(TAG, "getIpAddres for bearerType = " + bearerType);
			// Slot 0 holds IPv4 and slot 1 holds IPv6. A slot stays null when nothing valid is
			// found, and that null is still written to the preferences below.
			String[] ipAdreess = new String[2];
			try {
				try {
					Logger2.log("", "Create socket to fetch IPV6 address");
					// Connecting a UDP socket sends no packet. It only makes the system choose a
					// route and a source address, which getLocalAddress then reports.
					DatagramSocket socket = new DatagramSocket();

					// Network.bindSocket for a DatagramSocket needs API 22. Binding makes the
					// route, and so the reported source address, follow the default network rather
					// than the process-wide default.
					if (PocMisc.getInstance().getDefaultNetwork() != null && SDK_INT >= 22) {
						PocMisc.getInstance().getDefaultNetwork().bindSocket(socket);
					}

					socket.connect(new InetSocketAddress("1::1", 3333));

					boolean isipV6 = true;
					InetAddress inetAddress = socket.getLocalAddress();
					if (inetAddress != null) {
						// isValidIp decides whether the reported address counts. When it is
						// rejected, the IPv6 slot stays null.
						isipV6 = IpAddressHandler.getInstance().isValidIp(inetAddress);
						if (!isipV6) {
							ipAdreess[1] = null;
						}
					}

					if (isipV6) {
						// InetAddress.toString gives "host/literal", and with no host the string
						// starts with '/'. substring(1) drops that first character and keeps the
						// literal.
						String inetAddr = inetAddress.toString();
						int index = 0;
						if (inetAddr != null && inetAddr.length() > 0) {
							ipAdreess[1] = inetAddr.substring(++index);
							Logger2.log(TAG, "V6 IP:" + ipAdreess[1]);
						}
					}

					socket.close();
				} catch (Exception e) {
					Logger2.log(TAG, " Exception while creating socket for IPV6 address:-" + e.getMessage());
				}
				Logger2.log(TAG, "fetching IPV4 Address");
				// A failure in the IPv4 probe jumps to the outer catch. The preference writes
				// after that catch still run with whatever was found.
				DatagramSocket socket = new DatagramSocket();
				if (PocMisc.getInstance().getDefaultNetwork() != null && SDK_INT >= 22) {
					Logger2.log(TAG, "Def Nwk is not null...");
					PocMisc.getInstance().getDefaultNetwork().bindSocket(socket);
				}

				socket.connect(new InetSocketAddress("1.1.1.1", 4444));

				InetAddress inetAddress = socket.getLocalAddress();
				if (inetAddress != null && IpAddressHandler.getInstance().isValidIp(inetAddress)) {
					socket.close();
					String inetAddr = inetAddress.toString();
					int index = 0;
					socket.close();
					if (inetAddr != null && inetAddr.length() > 0) {
						ipAdreess[0] = inetAddr.substring(++index);
						Logger2.log(TAG, "V4 IP:" + ipAdreess[0]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				String err = "bad case,socket or other exception" + e.getMessage().toString();
				Logger2.log("", err);
				err = "Take action on V4 LTE support" + e.getMessage().toString();
				Logger2.log("", err);
			}
			Logger2.log(TAG, "getIpAddres ipAdreess[1] IPv6 = " + ipAdreess[1]);
			Logger2.log(TAG, "getIpAddres ipAdreess[0] IPv4= " + ipAdreess[0]);
			Logger2.log(TAG, "getIpAddres bearerType = " + bearerType);
			// The bearer chooses which pair of preferences is written. Any other bearer value,
			// including null, writes nothing, and the probe result is discarded.
			if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_3G)

			{

				IpPreferences.getInstance().setCellularIpv4Address(ipAdreess[0]);
				IpPreferences.getInstance().setCellularIpv6Address(ipAdreess[1]);
			}
			if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_WIFI)

			{

				IpPreferences.getInstance().setWifiIpv4Address(ipAdreess[0]);
				IpPreferences.getInstance().setWifiIpv6Address(ipAdreess[1]);
			}
		}
	}

	/**
	 * Check if its Lite client or not.
	 * 
	 * @return {@code true} if the bootstrap client is installed else returns
	 *         {@code false}
	 */
	public boolean isLiteClient() {
		// Returns true only when the app runs under the one package name compared below and the
		// second named package is installed. A null context also gives false.
		boolean validBootStrap = false;
		if (mContext != null) {

			if (!mContext.getPackageName().equals("com.pelvatix.pushtotalkplus")) {
				Logger2.log(TAG, "----- Non lite client package so returning false -----");
				return false;

			}

			PackageManager packageManager = mContext.getPackageManager();
			try {
				// getPackageInfo throws NameNotFoundException when the package is absent, so
				// validBootStrap stays false in that case.
				packageManager.getPackageInfo("com.pelvatix.bootstrapclient", PackageManager.GET_ACTIVITIES);
				validBootStrap = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return validBootStrap;
	}

	/**
	 * To release WiFi wake lock for emergency alerts
	 */
	public void releaseWiFiWakeLock() {
		try {
			if (mWifilock == null) {
				return;
			}
			Logger2.logEvent(Logger2.LOG_TYPE, Logger2.LOG_SOURCE, Logger2.LOG_CATEGORY,
					"WiFi Wake Lock Status before releasing = " + mWifilock.isHeld());

			// mWifiLockAcquired records whether this code considers the lock taken. It is cleared
			// after release, so a second call only logs and does not release again.
			if (mWifiLockAcquired) {
				if (mWifilock != null && mWifilock.isHeld()) {
					mWifilock.release();
				}
				Logger2.logEvent(Logger2.LOG_TYPE, Logger2.LOG_SOURCE, Logger2.LOG_CATEGORY,
						"returned releaseWiFiWakeLock() with status = " + mWifilock.isHeld());
				mWifiLockAcquired = false;
			} else {
				Logger2.log(TAG, "----------------Lock already Released---------------");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setUiLocationActive(boolean UiLocationisActive) {
		// Only stores the flag. No timer is started or stopped here.
		this.mForceActive = UiLocationisActive;
	}

	/**
	 * Used to cancel the ui location timers
	 */
	public final void cancelUiLocationTimers() {
		Logger2.log(TAG, "cancelUILocationTimers");
		// Same cancel-and-null pattern as cancelEmergencyTimers. A later schedule needs a new
		// Timer and a new task.
		if (uiLocationTimer != null) {
			uiLocationTimer.cancel();
			uiLocationTimer = null;
		}
		if (uiLocationTask != null) {
			uiLocationTask.cancel();
			uiLocationTask = null;
		}
	}

	/**
	 * This API can be used to get the LAC information
	 * 
	 * @return LAC
	 */
	public String getLac() {
		// The empty string is returned when there is no cell location, when the id is -1, when a
		// GSM value is above 65535, or when any exception occurs.
		String Lac = "";
		try {
			if (getPhoneType() == 2 /* TelephonyManager.PHONE_TYPE_CDMA */) {
				CellLocation cellLocation = this.mTelephonyManager.getCellLocation();
				if (cellLocation != null) {
					// On CDMA the network id is reported in place of a LAC. If the cell location
					// is not a CdmaCellLocation, the cast throws and the catch below returns the
					// empty string.
					int networkId = ((CdmaCellLocation) cellLocation).getNetworkId();
					if (networkId == -1) {
						Lac = "";
					} else {
						Lac = Lac + networkId;
					}
				}

				Logger2.log(TAG, "getLAC: PHONE_TYPE_CDMA  LAC = " + Lac);
			} else {

				CellLocation cellLocation = this.mTelephonyManager.getCellLocation();
				if (cellLocation != null) {
					int lacInfo = ((GsmCellLocation) cellLocation).getLac();
					if (lacInfo == -1) {
						Lac = "";
					} else if (lacInfo <= 65535) {
						Lac = Lac + lacInfo;
					}
				}

				Logger2.log(TAG, "getLAC: PHONE_TYPE other than CDMA  LAC = " + Lac);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Lac;
	}

	/**
	 * To return Data connection stataus
	 * 
	 * @return true if mobile data is connected
	 */
	public boolean isMobileDataUP() {
		int androidVersion = android.os.Build.VERSION.SDK_INT;
		NetworkInfo.State mobileNetworkState;

		try {

			// True when no force-data timer is running, no dedicated bearer is requested and the
			// roaming case does not apply. The roaming case fails to apply when roaming is off,
			// roaming is not allowed, or both bearers differ from 1, since && binds tighter than
			// ||. For example, roaming on and allowed with IMS bearer 1 makes the whole test
			// false, and the else branch runs.
			if (!UserConfig.getInstance2().forceDataTimerStart && !UserConfig.getInstance2().dedicatedBearerRequested
					&& (!PocMisc.getInstance().isNwkRoamingStateEnabled()
							|| !UserConfig.getInstance2().roamingAllowedForImsMobData
							|| UserConfig.getInstance2().androidCurrentImsBearer != 1
									&& UserConfig.getInstance2().androidCurrentDataBearer != 1)) {
				// Above API 23 with the feature flag off, TYPE_MOBILE is checked first. If it is
				// not connected, or the flag is on, the result is mForceDataEnabled.
				if (androidVersion > 23) {
					if (!FeatureFlags.enabled) {
						mobileNetworkState = ((ConnectivityManager) mContext
								.getSystemService(Context.CONNECTIVITY_SERVICE))
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
						Logger2.log(TAG,
								"---------isMobileDataUP(): Network TYPE_MOBILE State --------" + mobileNetworkState);
						if (mobileNetworkState == NetworkInfo.State.CONNECTED)
							return true;
					}
					return isForce3gConnected();
				}
				// On API 23 and below, only the TYPE_MOBILE state decides. getNetworkInfo returns
				// null for an unsupported type, and the resulting exception is caught and gives
				// false.
				mobileNetworkState = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				Logger2.log(TAG, "---------isMobileDataUP(): Network TYPE_MOBILE State --------" + mobileNetworkState);
				if (mobileNetworkState == NetworkInfo.State.CONNECTED)
					return true;
			} else {

				ConnectivityManager conMgr = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// In the dedicated or roaming case above API 23, the state comes from the
				// dedicated network's NetworkInfo. A null network or null info gives false.
				if (androidVersion > 23) {
					if (getDedicatedNwkInstance() != null) {
						NetworkInfo nwInfo = conMgr.getNetworkInfo(getDedicatedNwkInstance());
						if (nwInfo != null) {
							mobileNetworkState = nwInfo.getState();
							Logger2.log(TAG, "---------isMobileDataUP(): Network State --------" + mobileNetworkState);
							if (mobileNetworkState == NetworkInfo.State.CONNECTED)
								return true;
						} else
							Logger2.log(TAG, "---------isMobileDataUP(): NetworkInfo is NULL --------");
					} else
						Logger2.log(TAG, "---------isMobileDataUP(): getDedicatedNwkInstance is NULL --------");
				} else {

					// Before API 24, the roaming case reads TYPE_MOBILE. Force data or a dedicated
					// bearer without roaming reads TYPE_MOBILE_CBS instead.
					if (PocMisc.getInstance().isNwkRoamingStateEnabled()
							&& UserConfig.getInstance2().roamingAllowedForImsMobData
							&& (UserConfig.getInstance2().androidCurrentImsBearer == 1
									|| UserConfig.getInstance2().androidCurrentDataBearer == 1)) {
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
						Logger2.log(TAG,
								"---------isMobileDataUP(): Network TYPE_MOBILE State --------" + mobileNetworkState);
					} else {
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_CBS).getState();
						Logger2.log(TAG,
								"---------isMobileDataUP(): Network TYPE_MOBILE_CBS State --------" + mobileNetworkState);

					}

					if (mobileNetworkState == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		} catch (Exception e) {
			Logger2.logException(TAG, e);
		}
		// Any state other than CONNECTED, such as CONNECTING or SUSPENDED, gives false.
		return false;
	}

	/**
	 * Requests an initial location update and stops publishing the ui
	 * location.
	 */
	public void stopAndDisable(LocationPlugin uiLocationPlugin2) {

		// A null plugin makes this a no-op. Otherwise an initial update is requested before
		// publishing is turned off.
		if (uiLocationPlugin2 != null) {
			uiLocationPlugin2.requestInitialLocationUpdate();
			uiLocationPlugin2.publishUiLocation(false);
		}

	}

	/**
	 * Sets the music stream volume to its maximum
	 */
	public final void setMusicVolumeToMax() {
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		Logger2.log(TAG, "-------------- Music Volume is ------" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				+ "---Natative Max is --" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Flags 0 means no volume UI is shown and no feedback sound plays. The maximum depends on
		// the device, for example 15.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
		Logger2.log(TAG, "--------------Now the Music volume is-----"
				+ audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Used to cancel the location update alarm
	 * 
	 * @return void
	 */
	public void cancelLocationUpdateAlarm() {

		Logger2.log(TAG, "----- cancelLocationUpdateAlarm called ----");

		// API 23 and above uses the UI location timers. Older versions cancel an AlarmManager
		// alarm instead.
		if (android.os.Build.VERSION.SDK_INT >= 23) {

			cancelUiLocationTimers();
		} else {
			Intent intent = new Intent(mContext, LocationUpdateAlarmReceiver.class);
			// The action takes part in intent matching, so it must match for AlarmManager.cancel
			// to find the alarm.
			intent.setAction("ui.location.update.alarm.receive");
			AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			alarmManager.cancel(alarmIntent);
		}
	}

	public String getLocaleLanguageTag() {
		// "NA" is returned if reading the locale throws. Otherwise the result is a tag such as
		// "en-US".
		String value = "NA";
		try {
			value = Locale.getDefault().toLanguageTag();
		} catch (Exception e) {
			Logger2.log(TAG, e.getMessage());

		}
		Logger2.log(TAG, "Locale : " + value);
		return value;
	}

	public boolean isMobileHighPriorityUP() {

		int androidVersion = android.os.Build.VERSION.SDK_INT;
		NetworkInfo.State mobileNetworkState;

		try {

			// Same branch rule as isMobileDataUP: the first branch covers no force data, no
			// dedicated bearer and no roaming bearer case.
			if (!UserConfig.getInstance2().forceDataTimerStart && !UserConfig.getInstance2().dedicatedBearerRequested
					&& (!PocMisc.getInstance().isNwkRoamingStateEnabled()
							|| !UserConfig.getInstance2().roamingAllowedForImsMobData
							|| UserConfig.getInstance2().androidCurrentImsBearer != 1
									&& UserConfig.getInstance2().androidCurrentDataBearer != 1)) {

				// Above API 23 this branch makes no network query and returns the stored
				// force-data flag.
				if (androidVersion > 23) {

					return isForce3gConnected();

				}

				ConnectivityManager conMgr = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				// Device models whose name contains this string are checked on TYPE_MOBILE instead
				// of TYPE_MOBILE_HIPRI.
				if (Build.MODEL.contains("iX101D1")) {

					mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

				} else {
					mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
				}
				Logger2.log(TAG, "---------isMobileHighPriorityUP(): Network HIPRI State --------" + mobileNetworkState);

				if (mobileNetworkState == NetworkInfo.State.CONNECTED) {
					return true;
				}

			} else {
				ConnectivityManager conMgr = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (androidVersion > 23) {
					if (getDedicatedNwkInstance() != null) {
						NetworkInfo nwInfo = conMgr.getNetworkInfo(getDedicatedNwkInstance());
						if (nwInfo != null) {
							mobileNetworkState = nwInfo.getState();
							Logger2.log(TAG,
									"---------isMobileHighPriorityUP(): Network State --------" + mobileNetworkState);
							if (mobileNetworkState == NetworkInfo.State.CONNECTED)
								return true;
						} else
							Logger2.log(TAG, "---------isMobileHighPriorityUP(): NetworkInfo is NULL --------");
					} else
						Logger2.log(TAG,
								"---------isMobileHighPriorityUP(): getDedicatedNwkInstance is NULL --------");

				} else {

					if (PocMisc.getInstance().isNwkRoamingStateEnabled()
							&& UserConfig.getInstance2().roamingAllowedForImsMobData
							&& (UserConfig.getInstance2().androidCurrentImsBearer == 1
									|| UserConfig.getInstance2().androidCurrentDataBearer == 1)) {
						// In the roaming case, TYPE_MOBILE_HIPRI is tried first. If it is not
						// connected, the plain TYPE_MOBILE state decides.
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
						Logger2.log(TAG, "---------isMobileHighPriorityUP(): Network TYPE_MOBILE_HIPRI State --------"
								+ mobileNetworkState);
						if (mobileNetworkState != NetworkInfo.State.CONNECTED) {
							mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
							Logger2.log(TAG,
									"---------isMobileHighPriorityUP(): Network TYPE_MOBILE as TYPE_MOBILE_HIPRI is not connected. State --------"
											+ mobileNetworkState);
						}
					} else {

						// Without roaming, and with force data or a dedicated bearer, the
						// TYPE_MOBILE_CBS state decides.
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_CBS).getState();
						Logger2.log(TAG, "---------isMobileHighPriorityUP(): Network CBS State --------"
								+ mobileNetworkState);
					}

					if (mobileNetworkState == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}

			}

		} catch (Exception e) {
			Logger2.logException(TAG, e);
		}

		return false;
	}

	/**
	 * Restarts the force data heartbeat alarm when the feature is enabled
	 * 
	 * @return void
	 */
	public void resetCdeHeartbeatAlarm() {
		try {

			Logger2.log(TAG, "----- resetCdeHeartBeatAlarm Entry ----");

			// Only when the feature flag is on and the device is not a one-touch device is the
			// alarm restarted, with 50000 ms, which is 50 seconds.
			if (FeatureFlags.enabled) {
				if (!DeviceSpecificConfiguration.isOneTouchDevice())
					startForceDataAlarm(50000L, false);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger2.log(TAG, "----- resetCdeHeartBeatAlarm Exit ----");

	}

	/**
	 * Used to set the emergency alert flags
	 * 
	 * @param active
	 *            Set True when emergency alert is received and False when
	 *            reception ends
	 */
	public void setEmergencyActive(boolean active) {
		// Stores the flag only. No timer or lock is changed here.
		mEmergencyActive = active;
	}

	/**
	 * Send bearerstate to pTT+
	 * 
	 * @return void
	 */
	public void sendBearerMessage() {

		// Always posts what 6. arg1 is 1 only when radioRetry is exactly 13 and the CDE bearer is
		// 3G, and 0 otherwise. For example, 12 on 3G gives 0, and 13 on Wi-Fi gives 0. With a null
		// handler nothing is sent.
		if (radioRetry == 13 && this.getCdeNetworkBearer() == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
			if (mHandler != null) {
				Message _msgObj = new Message();
				_msgObj.what = 6;
				_msgObj.arg1 = 1;
				mHandler.sendMessage(_msgObj);
			}

		} else {
			if (mHandler != null) {
				Message _msgObj = new Message();
				_msgObj.what = 6;
				_msgObj.arg1 = 0;
				mHandler.sendMessage(_msgObj);
			}
		}
	}

	public String getLocationInfo() {

		Logger2.log(TAG, "--------- Entering getLocationInfo :- ");

		// Delegates to the LocationTriggerManager singleton's periodic location data and adds only
		// an entry log.
		return (LocationTriggerManager.InstanceHolder.getInstance().getPeriodicLocationData());

	}

	/**
	 * Used to check if mobile data Or ims is up or not
	 * 
	 * @return boolean
	 */
	public boolean isMobileDataOrImsUp() {
		NetworkInfo.State mobileNetworkState;
		try {

			// This is the opposite of the first-branch test in isMobileDataUP. When none of force
			// data, a dedicated bearer or the roaming bearer case applies, false is returned
			// without any query.
			if (UserConfig.getInstance2().forceDataTimerStart || UserConfig.getInstance2().dedicatedBearerRequested
					|| (PocMisc.getInstance().isNwkRoamingStateEnabled()
							&& UserConfig.getInstance2().roamingAllowedForImsMobData
							&& (UserConfig.getInstance2().androidCurrentImsBearer == 1
									|| UserConfig.getInstance2().androidCurrentDataBearer == 1))) {
				ConnectivityManager conMgr = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// From API 21, only the dedicated network's state decides. A null network or null
				// info gives false.
				if (Build.VERSION.SDK_INT >= 21) {
					if (getDedicatedNwkInstance() != null) {
						NetworkInfo nwInfo = conMgr.getNetworkInfo(getDedicatedNwkInstance());
						if (nwInfo != null) {
							mobileNetworkState = nwInfo.getState();
							Logger2.log(TAG, "---------isMobileDataUP(): Network State --------" + mobileNetworkState);
							if (mobileNetworkState == NetworkInfo.State.CONNECTED)
								return true;
						} else
							Logger2.log(TAG, "---------isMobileDataUP(): NetworkInfo is NULL --------");
					} else
						Logger2.log(TAG, "---------isMobileDataUP(): getDedicatedNwkInstance is NULL --------");
				} else {
					// Before API 21, the roaming case reads TYPE_MOBILE, and otherwise
					// TYPE_MOBILE_IMS is read.
					if (PocMisc.getInstance().isNwkRoamingStateEnabled()
							&& UserConfig.getInstance2().roamingAllowedForImsMobData
							&& (UserConfig.getInstance2().androidCurrentImsBearer == 1
									|| UserConfig.getInstance2().androidCurrentDataBearer == 1)) {
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
						Logger2.log(TAG,
								"---------isMobileDataUP(): Network TYPE_MOBILE State --------" + mobileNetworkState);
					} else {
						mobileNetworkState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_IMS).getState();
						Logger2.log(TAG,
								"---------isMobileDataUP(): Network TYPE_MOBILE_IMS State --------" + mobileNetworkState);

					}

					if (mobileNetworkState == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Logger2.log(TAG, "Exception : " + e.getMessage());
			e.printStackTrace();
		}

		// Reached on any non-CONNECTED state, on the null paths, and after a caught exception.
		return false;
	}

}

/*
 * Reacts to system broadcasts. Date, time and time-zone changes are relayed to UIController as
 * operation statuses. Boot or quick-boot power-on loads app info and settings and, when autostart
 * is on, registers for autostart and starts NetworkListenerService, either at once or after the
 * first service-state change. Shutdown actions are only logged. The context field is set only in
 * the boot branch, and both startNetworkService and serviceStateListener read it, so they must run
 * after that branch.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.fenmezo.PocApplication;

import obfuscated.ApiAgent;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.AppVersionInfo;
import obfuscated.FeatureFlags;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.ErrorCode;
import obfuscated.Logger2;
import obfuscated.OperationType;
import obfuscated.ApiManager;

/**
 * AppAutostartMgr receiver is used to hold actions to be performed on system boot, restart and shutdown.
 */
public class AppAutostartMgr extends BroadcastReceiver {

	/**
	 * Application context captured in the boot branch; it is null until then, and
	 * startNetworkService needs it.
	 */
	public Context context = null;
	/**
	 * Set only when the boot path starts listening for service state, so that the listener can
	 * unregister itself afterwards.
	 */
	public TelephonyManager telephonyManager = null;
	/**
	 * Static, so it persists across receiver instances in the same process; it is set true only
	 * when autostart is enabled during boot handling.
	 */
	public static boolean isBootCompleted;
	private static final String TAG = "com.pelvatix.pushtotalkplus.receivers.AppAutostartMgr";

	/**
	 * Start network listener service.
	 */
	public final void startNetworkService() {
		// Initialize the network listener service.
		Logger2.debug(TAG,"-- startNetworkService Called for all Android Versions---");
		Logger2.debug(TAG,"-- Before Calling NetworkListenerService---");
		final Intent startServiceIntent = new Intent(context,
				NetworkListenerService.class);
		context.startService(startServiceIntent);
	}
	// API for performing action on intent
	@Override
	public void onReceive(Context context, Intent intent) {

		Logger2.debug(TAG,"-- AppAutostartMgr Action = "+ intent.getAction());
		try {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			else if (action.equals("android.intent.action.DATE_CHANGED")) {
				UIController.getInstance().onOperationStatus(
						OperationType.ENUM_OPERATION_SYSTEM_DATE_CHANGED,
						ErrorCode.ENUM_SUCCESS);
			}
			else if (action.equals("android.intent.action.TIMEZONE_CHANGED")) {
				// The new zone ID reaches Logger2 before the time-sync flag is checked, so log
				// timestamps follow the zone even when time sync is off.
				String id_timezone = intent.getStringExtra("time-zone");
				Logger2.setTimeZone(id_timezone);
				if (FeatureFlags.timeSyncEnabled) {
					UIController
					.getInstance()
					.onOperationStatus(
							OperationType.ENUM_OPERATION_TIME_ZONE_CHANGED,
							ErrorCode.ENUM_SUCCESS);
				}

			}
			else if (action.equals("android.intent.action.TIME_SET")) {

				if (FeatureFlags.timeSyncEnabled) {
					UIController
					.getInstance()
					.onOperationStatus(
							OperationType.ENUM_OPERATION_DEVICE_TIME_CHANGED,
							ErrorCode.ENUM_SUCCESS);
				}
			}
			else if (action.equals(Intent.ACTION_BOOT_COMPLETED)
					|| (action.equals("android.intent.action.QUICKBOOT_POWERON"))
					|| action.equals("com.htc.intent.action.QUICKBOOT_POWERON")) {
				
				// Stored in the field because startNetworkService reads it, possibly later from
				// the service-state callback.
				this.context = context.getApplicationContext();
				// On API 29 and above the overlay permission is copied into
				// overlayPermissionDenied; below API 29 the flag keeps whatever value it had.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Settings.canDrawOverlays(PocApplication.appContext)) {
					FeatureFlags.overlayPermissionDenied = false;
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(PocApplication.appContext)) {
					FeatureFlags.overlayPermissionDenied = true;
				}
				// App info and settings are loaded first because every check below reads
				// GlobalSettingsAgent or AppVersionInfo state.
				AppVersionInfo.getInstance().initialize(context.getApplicationContext());
				GlobalSettingsAgent.getInstance().loadSettings(context.getApplicationContext());
				// Either device check turns forceDataSupported off; neither branch turns it back
				// on.
				if(DeviceSpecificConfiguration.isForceDataSupportDisabled()){
					FeatureFlags.forceDataSupported = false;
					Logger2.debug(TAG, "------- forceDataSupported value set to " + FeatureFlags.forceDataSupported);
				}else if (DeviceSpecificConfiguration.isFdsDisabledForVzw()){
					FeatureFlags.forceDataSupported = false;
					Logger2.debug(TAG, "------- forceDataSupported value set to " + FeatureFlags.forceDataSupported);
				}
				if (isBootCompleted){	
					Logger2.debug(TAG, "--- mIsBootCompleted = true ----- ");
				}
				else{
					Logger2.debug(TAG, "--- mIsBootCompleted = false ---- ");
				}
				
				SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(this.context, this.context
						.getPackageName() + "_preferences_new");
				// Autostart defaults to true when the preference has never been written.
				boolean isAutoStartEnabled = prefs.getBoolean("autostart",true);
				Logger2.debug(TAG,"--- isAutoStartEnabled : " + isAutoStartEnabled);
				if(isAutoStartEnabled){
					isBootCompleted = true;
					if (GlobalSettingsAgent.getInstance().isAutoStartAllowed()) {
						    // Registration runs when network checking is disabled, or when it is
						    // enabled and the network state has not yet been notified;
						    // notifyNetworkState runs first in that branch.
						    if ((!GlobalSettingsAgent.getInstance().isNetworkCheckEnabled()) || 
						          ((GlobalSettingsAgent.getInstance().isNetworkCheckEnabled())
						            && (!AppVersionInfo.getInstance().isNetworkStateNotified()))) {
						      AppVersionInfo.getInstance().notifyNetworkState();
						      ApiAgent.getOrCreateInstance().registerForAppAutoStart();
						    }
						 	// With neither watch flag equal to 1, the network service starts
						 	// immediately.
						 	if(GlobalSettingsAgent.getInstance().roamingWatchFlag == 1 || GlobalSettingsAgent.getInstance().serviceStateWatchFlag == 1)
						 	{
								  // This condition reduces to network check enabled and state
								  // already notified; only then does the service start now,
								  // otherwise it waits for the first service-state callback.
								  if ((GlobalSettingsAgent.getInstance().isNetworkCheckEnabled())
								          && ((!GlobalSettingsAgent.getInstance().isNetworkCheckEnabled())
								            || (AppVersionInfo.getInstance().isNetworkStateNotified()))) {
						 	 		startNetworkService();
							 	}else{
							 	  Logger2.debug(TAG,"--------- start listen to TelephonyMgr SERVICE_STATE");
							 	  telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
							 	  telephonyManager.listen(serviceStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);				 		
							 	}
						 	}else{
						  		startNetworkService();
						 	}
					}
				}	
			}
			else if (action.equals("android.intent.action.ACTION_SHUTDOWN")
					|| (action.equals("android.intent.action.QUICKBOOT_POWEROFF"))
					|| action.equals("com.htc.intent.action.QUICKBOOT_POWEROFF")) {

				// handle poweroff
				Logger2.debug(TAG,"-------------- ShutDown/PowerOff broadcast message received ---------------");
			}
		} catch (Exception e) {
			// Exceptions from any branch are printed and swallowed, so the broadcast always
			// completes.
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * The PhoneStateListener, listens for changes to the device service state.
	 */
	public PhoneStateListener serviceStateListener = new PhoneStateListener() {
		@Override
		public void onServiceStateChanged(ServiceState servState) {
			if (servState == null) {
				return;
			}
			int ret_state = servState.getState();
			Logger2.debug(TAG,"---------SIM ServiceState is--------"+ret_state);
			// In case of Roaming, check the callstate and then start or stop network service
			if(GlobalSettingsAgent.getInstance().roamingWatchFlag == 1 || GlobalSettingsAgent.getInstance().serviceStateWatchFlag == 1)
			{
				boolean isRoamingEnabled = servState.getRoaming();
				Logger2.debug(TAG,"------onServiceStateChanged isRoamingEnabled="+isRoamingEnabled);
				// Device moved into roaming
				if((isRoamingEnabled && !(ApiManager.getInstance().isRoaming()))){
					Logger2.debug(TAG,"--- serviceStateChange received and isRoamingEnabled=" + isRoamingEnabled);
					GlobalSettingsAgent.getInstance().updateRoamingState(isRoamingEnabled, true);
					ApiManager.getInstance().setRoaming(isRoamingEnabled);	
					if (!(GlobalSettingsAgent.getInstance().isNetworkCheckEnabled()) || (GlobalSettingsAgent.getInstance().isNetworkCheckEnabled() && !AppVersionInfo.getInstance().isNetworkStateNotified())) {
					 	 // Network state is reset and then notified again, under the same check on
					 	 // network checking used at boot.
					 	 AppVersionInfo.getInstance().resetNetworkState();
				  	 	 AppVersionInfo.getInstance().notifyNetworkState();
					}
				}
				// Device moved back to home network
				else if ((!isRoamingEnabled && ApiManager.getInstance().isRoaming())){
					Logger2.debug(TAG,"--- serviceStateChange received and isRoamingEnabled=" + isRoamingEnabled);
					GlobalSettingsAgent.getInstance().updateRoamingState(isRoamingEnabled, true);
					ApiManager.getInstance().setRoaming(isRoamingEnabled);
					if (!(GlobalSettingsAgent.getInstance().isNetworkCheckEnabled()) || (GlobalSettingsAgent.getInstance().isNetworkCheckEnabled() && !AppVersionInfo.getInstance().isNetworkStateNotified())) {
		        	 	AppVersionInfo.getInstance().resetNetworkState();
	     			 	AppVersionInfo.getInstance().notifyNetworkState();
	    			}
				}
			}
			// Handle service state change.
			startNetworkService();
			// The field is non-null only when the boot path registered this listener, so that is
			// the case where unregistering applies.
			if(telephonyManager != null)
				telephonyManager.listen(serviceStateListener , PhoneStateListener.LISTEN_NONE);


		}
	};
}

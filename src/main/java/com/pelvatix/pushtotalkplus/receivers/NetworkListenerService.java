/*
 * Started service that either launches the app at once or first waits for a usable network
 * connection. onStartCommand stores the application context in appContext, then calls
 * startServiceOnAvailable directly when the LaunchApp extra is set, and otherwise registers
 * connectivityReceiver for connectivity changes. The receiver scans all networks. On the first
 * connected one of an accepted type it unregisters itself, loads settings, follows the same
 * client-type branch as startServiceOnAvailable, and calls stopSelf. That branch opens
 * StartupActivity for ENUM_INTER_OP_DONOR_RADIO clients; for other clients it starts
 * PTTApplicationService unless isImsiChangedOrBlocked returns true. All launches go through
 * NetworkJobScheduler.runLaunch, so they may be deferred.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import com.fenmezo.PTTApplicationService;
import com.pelvatix.pushtotalkplus.StartupActivity;

import obfuscated.ApiAgent;
import obfuscated.AppNotifications;
import obfuscated.ApiManager;
import obfuscated.CallWindowController;
import obfuscated.ClientType;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.PresenceState;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.UIController;

/**
 * Service that waits for a network connection and then starts the
 * PTT application.
 */
public class NetworkListenerService extends Service {
	private static final String TAG = "com.pelvatix.pushtotalkplus.receivers.NetworkListenerService";

	/* Application Context */
	public Context appContext = null;




	/**
	 * Starts the application once a supported network becomes connected.
	 */
	public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Set as soon as a connected accepted network is found, before any launch step
				// runs. The scan therefore ends after that network even if the launch throws.
				boolean breakLoop = false;
				String action = intent.getAction();
				if (action == null)
					return;
				Logger2.debug(TAG, "-- Action = "+action);				
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					ConnectivityManager connManager = 
							(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
					// Networks are checked in array order. When several accepted networks are
					// connected, the first one found triggers the launch and the rest are never
					// looked at.
					NetworkInfo[] networkInfo=connManager.getAllNetworkInfo();
					for(int i=0;i<networkInfo.length;i++){
						Logger2.debug(TAG, "-- NetworkInfo.TYPE---------"+networkInfo[i].getType());
						Logger2.debug(TAG, "-- NetworkInfo.STATE---------"+networkInfo[i].getState());
						// Accepted types are mobile and mobile high-priority always, types 11 and
						// 12 only when smPrdFeatureSupported or defaultFeatureSupported is set,
						// and Wi-Fi only when isUseWifiEnabled returns true. VPN is only logged
						// and all other types are ignored.
						switch (networkInfo[i].getType()) {
					      case ConnectivityManager.TYPE_MOBILE: 
					    	  NetworkInfo.State mobile = networkInfo[i].getState();
							  Logger2.debug(TAG, "-- TYPE_MOBILE NetworkInfo.State---------" + mobile);
							  if (mobile == NetworkInfo.State.CONNECTED) {
								  breakLoop = true;
								try {
									// Unregistering first stops later connectivity broadcasts from
									// starting a second launch. If any later step throws, the
									// exception is only logged and stopSelf is skipped.
									unregisterConnectivityReceiver();
									try {
										GlobalSettingsAgent
												.getInstance()
												.loadSettings(
														getApplicationContext());
										// This is the same branch as startServiceOnAvailable. A
										// true from shouldLaunchOnImsi only skips the service
										// start; stopSelf still runs.
										if (GlobalSettingsAgent
												.getInstance().getClientType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) {
											launchActivityFor(NetworkListenerService.this);
										} else {
											if (!shouldLaunchOnImsi(NetworkListenerService.this)) {
												launchServiceFor(NetworkListenerService.this);
											}

										}
										stopSelf();
									} catch (Exception e2) {
										Logger2.debug(TAG, e2.toString());
									}
								} catch (Exception e1) {
									Logger2.debug(TAG, e1.toString());
								}
							  }
							  break;
					      case ConnectivityManager.TYPE_MOBILE_HIPRI:
					    	  NetworkInfo.State mobileHIPRI = networkInfo[i].getState();
							  Logger2.debug(TAG, "-- TYPE_MOBILE_HIPRI NetworkInfo.State---------" + mobileHIPRI);
								if (mobileHIPRI == NetworkInfo.State.CONNECTED) {
									breakLoop = true;
									try {
										unregisterConnectivityReceiver();
										try {
											GlobalSettingsAgent.getInstance().loadSettings(getApplicationContext());
											if (GlobalSettingsAgent.getInstance().getClientType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) {
												launchActivityFor(NetworkListenerService.this);
											}
											else {
												if (!shouldLaunchOnImsi(NetworkListenerService.this)) {
													launchServiceFor(NetworkListenerService.this);
												}

											}
											stopSelf();
										} catch (Exception e) {
											Logger2.debug(TAG, e.toString());
										}
									} catch (Exception e1) {
										Logger2.debug(TAG, e1.toString());
									}
								}
					    	  break;
					      // Acts like the mobile case but only with one of the two feature flags
					      // set. Without either flag, a connected type-11 network is just logged
					      // and the scan moves on.
					      case 11: // TYPE_MOBILE_IMS
							  NetworkInfo.State mobileIms = networkInfo[i].getState();
							  Logger2.debug(TAG, "-- TYPE_MOBILE_IMS NetworkInfo.State---------"+mobileIms);
							  if(GlobalSettingsAgent.getInstance().smPrdFeatureSupported || GlobalSettingsAgent.getInstance().defaultFeatureSupported) {
								  if (mobileIms == NetworkInfo.State.CONNECTED) {
									  breakLoop = true;
									  try {
										  unregisterConnectivityReceiver();
										  try {
											  GlobalSettingsAgent.getInstance()
													  .loadSettings(
															  getApplicationContext());
											  if (GlobalSettingsAgent.getInstance().getClientType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) {
												  launchActivityFor(NetworkListenerService.this);
											  }
											  else {
												  if (!shouldLaunchOnImsi(NetworkListenerService.this)) {
													  launchServiceFor(NetworkListenerService.this);
												  }

											  }

											  stopSelf();
										  } catch (Exception e2) {
											  Logger2.debug(TAG, e2.toString());
										  }
									  } catch (Exception e1) {
										  Logger2.debug(TAG, e1.toString());
									  }
								  }
							  }else{
								  Logger2.debug(TAG,"----------- Not a IMS client do nothing on TYPE_MOBILE_IMS change ---------------------");
							  }
					    	  break;
					      // A VPN connection never triggers a launch and never ends the scan.
					      case ConnectivityManager.TYPE_VPN:
					    	  NetworkInfo.State vpn = networkInfo[i].getState();
							  Logger2.debug(TAG, "-- TYPE_VPN NetworkInfo.State---------"+vpn);
							  Logger2.debug(TAG,"------------ Not VPN network supported client --------------");
					    	  break;
						  // Uses the same feature-flag gating as the type-11 case.
						  case 12: // TYPE_MOBILE_CBS
							  NetworkInfo.State cellBroadCast= networkInfo[i].getState();
							  Logger2.debug(TAG, "-- TYPE_MOBILE_CBS NetworkInfo.State---------"+cellBroadCast);
							  if(GlobalSettingsAgent.getInstance().smPrdFeatureSupported || GlobalSettingsAgent.getInstance().defaultFeatureSupported){
								  if(cellBroadCast == NetworkInfo.State.CONNECTED){
									  breakLoop = true;
									  try {
										  unregisterConnectivityReceiver();
										  try {
											  GlobalSettingsAgent.getInstance()
													  .loadSettings(
															  getApplicationContext());
											  if (GlobalSettingsAgent.getInstance().getClientType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) {
												  launchActivityFor(NetworkListenerService.this);
											  }
											  else {
												  if (!shouldLaunchOnImsi(NetworkListenerService.this)) {
													  launchServiceFor(NetworkListenerService.this);
												  }

											  }

											  stopSelf();
										  } catch (Exception e2) {
											  Logger2.debug(TAG, e2.toString());
										  }
									  } catch (Exception e1) {
										  Logger2.debug(TAG, e1.toString());
									  }
								  }
							  }else{
								  Logger2.debug(TAG, "------------ Not CBS network enabled client --------------");
							  }
					    	  break;
					      case ConnectivityManager.TYPE_WIFI:
							  // This break leaves only the switch, so with Wi-Fi use disabled the
							  // loop goes on to the next network.
							  if(!GlobalSettingsAgent.getInstance().isUseWifiEnabled())
							  {
								  Logger2.debug(TAG,"----------Use wifi Diabled-----");
								  break;
							  }
							  NetworkInfo.State wifi = networkInfo[i].getState();
							  Logger2.debug(TAG, "-- TYPE_WIFI NetworkInfo.State---------"+wifi);
							  if (wifi == NetworkInfo.State.CONNECTED) {
								  breakLoop = true;
									try {
										unregisterConnectivityReceiver();
										try {
											GlobalSettingsAgent.getInstance().loadSettings(getApplicationContext());
											if (GlobalSettingsAgent.getInstance().getClientType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) {
												Logger2.debug(TAG, "-- PRD Client So No Background Start---------");
												launchActivityFor(NetworkListenerService.this);
											}
											else {
												Logger2.debug(TAG, "-- Before Launch---------");
												if (!shouldLaunchOnImsi(NetworkListenerService.this)) {
													launchServiceFor(NetworkListenerService.this);
												}
												
											}
											stopSelf();
										} catch (Exception e2) {
											Logger2.debug(TAG, e2.toString());
										}
									} catch (Exception e1) {
										Logger2.debug(TAG, e1.toString());
									}
								}
					    	  break;
						  default:

						}
						// Ends the scan after the first launch attempt. Without it, a second
						// connected network would run unregister and the launch again.
						if(breakLoop){
							Logger2.debug(TAG, "---- Breaking From Loop ---");
							break;
						}						
					}
					Logger2.debug(TAG, "---- After Loop -------");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Static wrapper used from the anonymous receiver. It returns isImsiChangedOrBlocked
	 * unchanged, so true means the service is not started.
	 */
	public static boolean shouldLaunchOnImsi(NetworkListenerService networkListenerService)  {
		return networkListenerService.isImsiChangedOrBlocked();
	}



	/**
	 * Returns true when the service must not be started: on API 23 and up when
	 * CallWindowController reports permissions missing, or when the IMSI comparison finds a
	 * change. The comparison repeats the steps of NetworkJobScheduler.isImsiChanged, including
	 * marking the IMSI invalid on true. It reads preferences through appContext, so appContext
	 * must already be set.
	 */
	public final boolean isImsiChangedOrBlocked() {

		/*
		 * Without the required permissions the service is not started.
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!CallWindowController.getInstance().areAllPermissionsGranted()) {
				// With pttButtonOnly set it also shows an offline presence notification. The
				// method returns true either way.
				if(GlobalSettingsAgent.getInstance().isPttButtonOnly()) {
					AppNotifications.showPresenceNotificationForApi18(getApplicationContext(), PresenceState.ENUM_PRESENCE_OFFLINE, true);
				}
				Logger2.debug(TAG, "--Returning as blocking permissions are not enabled--");
				return true;
			}
		}

		SharedPreferences sharedPreferences = EncryptedSharedPreferences
				.getPreferences(appContext,
						appContext.getPackageName()
								+ "_preferences_new");
		String localImsiValue = sharedPreferences.getString("imsi", "");
		Logger2.debug(TAG, "IMSI from Local Prefs = " + localImsiValue);
		// Fetch the imsi value from platform API
		AppVersionInfo.getInstance().refreshApi();
		String imsi = AppVersionInfo.getInstance().getAudioRoute();
		Logger2.debug(TAG, "IMSI from Platform = " + imsi);

		boolean pttButtonOnly = GlobalSettingsAgent.getInstance().isPttButtonOnly();

		if (AppVersionInfo.getInstance().isPocAppPackage(4)
				&& pttButtonOnly == true) {
			return false;
		}

		if(pttButtonOnly == true && GlobalSettingsAgent.getInstance().isImsiCheckDisabled() == true )
			return false;

		// If new imsi value is same as local value, it means no
		// change. So just return
		if (localImsiValue.equals(imsi)
				&& AppVersionInfo.getInstance()
				.getHeadsetMode() == 0) {
			return false;
		}

		// Example, assuming the two early exits do not apply: pttButtonOnly on, stored empty,
		// platform "B", headset mode 1 passes this test because the values differ, but the empty
		// stored value returns false below. With stored "A" instead, it returns true and marks the
		// IMSI invalid.
		if ((imsi != null && !imsi.equals("") && !localImsiValue
				.equals(imsi))
				|| AppVersionInfo.getInstance()
				.getHeadsetMode() == 0 || pttButtonOnly == false) {
			if (localImsiValue.equals("") && pttButtonOnly == true) {
				return false;
			}
			Logger2.debug(TAG, "IMSI Change Detected ");
			GlobalSettingsAgent.getInstance().setImsiValid(false);
			return true;
		}
		return false;
	}

	/**
	 * Same steps as NetworkJobScheduler.launchStartupActivity, deferred through the shared
	 * runLaunch.
	 */
	public final void launchStartupActivity(){
		Runnable launch = new Runnable() {
			@Override
			public void run() {
				Logger2.debug(TAG, "launchService Xslate StartupActivity");

				if (!FeatureFlags.skipStartupActivity) {
					Intent intent = new Intent(getApplicationContext(),
							StartupActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					getApplicationContext().startActivity(intent);
					if (FeatureFlags.bringToForegroundOnLaunch
							&& !ApiAgent.getOrCreateInstance()
							.isPocAppOnForeground2()) {
						UIController.getInstance().bringAppToForeground(1);
					}
				}
				Logger2.debug(TAG, "-- After Launch---------");
			}
		};
		NetworkJobScheduler.runLaunch(TAG, launch);



	}

	/**
	 * These static forwarders let the anonymous receiver reach the instance launch methods through
	 * an explicit service reference.
	 */
	public static void launchServiceFor(NetworkListenerService networkListenerService) {
        	networkListenerService.launchPttService();
	}

	public static void launchActivityFor(NetworkListenerService networkListenerService) {
		networkListenerService.launchStartupActivity();
	}

	/**
	 * Unlike the job version, this does not cancel scheduled jobs. Foreground start is used only
	 * on API 26 and up with pttButtonOnly set.
	 */
	public final void launchPttService(){
		Runnable launch = new Runnable() {
			@Override
			public void run() {
				Logger2.debug(TAG, "launchService Xslate launchService");
				Intent pttService = new Intent(getApplicationContext(),PTTApplicationService.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && GlobalSettingsAgent.getInstance().isPttButtonOnly()) {
					getApplicationContext().startForegroundService(pttService);
				}
				else{
					getApplicationContext().startService(pttService);
				}
				Logger2.debug(TAG, "-- After Launch---------");
			}
		};
		NetworkJobScheduler.runLaunch(TAG, launch);
	}



	/**
	 * Immediate path taken when the LaunchApp extra is set. When ApiManager reports the app was
	 * already started from boot, it only stops this service. Otherwise it loads settings through
	 * appContext, follows the client-type branch, and stops itself. An exception is logged and
	 * skips stopSelf.
	 */
	public final void startServiceOnAvailable() {
		try {
			Logger2.debug(TAG,"----Entering startServiceOnAvailable Is PTTApplicationService started ?----"+ApiManager.getInstance().isAppStartFromBootup());
			if (ApiManager.getInstance().isAppStartFromBootup()) {		
				Logger2.debug(TAG,"----Returning as app launched already after connectivity action received----");
				stopSelf();
				return;
			}
			GlobalSettingsAgent.getInstance().loadSettings(appContext);
			if (GlobalSettingsAgent.getInstance().getClientType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) {
				launchStartupActivity();
			}
			else {
				if(!isImsiChangedOrBlocked()){
				    launchPttService();
				}
			}			
			Logger2.debug(TAG,"----Exiting startServiceOnAvailable----");
			stopSelf();			        
		} catch (Exception exp) {
			Logger2.debug(TAG,exp.toString());
		}
	}

	/**
	 * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered. That and any other exception are printed and ignored, so calling this twice only
	 * prints a stack trace.
	 */
	public void unregisterConnectivityReceiver() {
		if (appContext != null) {
			try {
				appContext.unregisterReceiver(connectivityReceiver);
				Logger2.debug(TAG, "-----Receiver UnRegistered ------");
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}				
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger2.debug(TAG, "---------onCreate--------------");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger2.debug(TAG, "---------onDestroy--------------");
	}
	
	/**
	 * appContext is assigned before either branch because both paths read it. A null intent, or
	 * one without the extra, counts as LaunchApp false, so the service falls back to waiting for a
	 * connection. The return value is the base Service default.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean isAppLaunch = false;
		if (intent != null) {
			isAppLaunch = intent
					.getBooleanExtra("LaunchApp", false);
		}
		Logger2.debug(TAG, "-- Entering onStartCommand()-- startId"+startId+"isAppLaunch"+isAppLaunch);
		appContext = getApplicationContext();
		if(isAppLaunch){
			startServiceOnAvailable();
		}
		else {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			appContext.registerReceiver(connectivityReceiver, filter);
			Logger2.debug(TAG, "-- Exiting onStartCommand()-- ");
		}
		return super.onStartCommand(intent, flags, startId);
	}
}

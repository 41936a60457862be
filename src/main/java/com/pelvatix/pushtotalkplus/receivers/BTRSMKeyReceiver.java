/*
 * Turns vendor-specific Bluetooth headset events from a remote speaker mic into push-to-talk
 * actions. TALK events carry a key value, where 1 is logged as key down, and are mapped through
 * sendFloorEvent to acquire-floor or release-floor requests; in the background with no call, a key
 * down may instead launch the startup activity through launchApp. SOS sends an end-call broadcast
 * through sendEventBroadcast for private-user logins, and CHAN drives the rocker NEXT and PREV
 * functions on the key bridge. Every decision reads shared static flags in GlobalSettingsAgent and
 * FeatureFlags and the state of singleton managers, and each TALK event can also update the global
 * screen-off flag.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.pelvatix.pushtotalkplus.StartupActivity;

import obfuscated.BroadcastHelper;
import obfuscated.ApiAgent;
import obfuscated.FloorHelper;
import obfuscated.SettingsMgr;
import obfuscated.UiEventStateMachine;
import obfuscated.EmrgCallsManager;
import obfuscated.ClientType;
import obfuscated.AppVersionInfo;
import obfuscated.FeatureFlags;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.ActionType;
import obfuscated.ApiManager;
import obfuscated.CallWindowController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This BTRSMKeyReceiver is used to handle the bluetooth RSM key events   
 *
 */

public class BTRSMKeyReceiver extends BroadcastReceiver {
	/**
	 * -1 means no index; sendFloorEvent sends an empty string in its place. The shown code only
	 * reads this field and never sets it.
	 */
	public int callIndex = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Intents with any other action are ignored.
		if(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			try
			{
				// args[0] is the event name and args[1] its integer value; a missing bundle or a
				// wrong type is caught by the outer catch, and the event is then dropped.
				Object[] args = (Object[]) bundle.get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
				String eventName = (String) args[0];
				Integer eventValue = (Integer) args[1];
				Logger2.debug("BluetoothDKPTTReceiver","-----------------BT RSM Event Name-------------"+eventName);
				Logger2.debug("BluetoothDKPTTReceiver","-----------------BT RSM Event Value-------------"+eventValue);
				// Makes sure the ApiManager singleton exists before the getInstance calls below.
				ApiManager.ensureInstance();

				if(eventName.equals("TALK"))
				{
					boolean isScreenLockPresent = isDeviceLocked(context);
					boolean isInFG = AppVersionInfo.getInstance().isAppInForeground();
					boolean isGSMCallActv = ApiManager.getInstance().isGsmCallActive();
					// TALK events never request or release the floor for this client type, in
					// either the foreground or the background branch.
					boolean isPDRDevice= (GlobalSettingsAgent.getInstance().getClientType()== ClientType.ENUM_INTER_OP_DONOR_RADIO) ? true : false;
				
					Logger2.debug("BluetoothDKPTTReceiver", "is in Foreground=" + isInFG + " is GSM Call active " 
	               				+ isGSMCallActv + " Is PDR client " + isPDRDevice);
					Logger2.debug("BluetoothDKPTTReceiver", "--------- GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF -----------"+GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF);
					// A true flag is left as it is; only a false one is recomputed from the call
					// window's screen state.
					if (!GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF)
					{
						GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF = (!(CallWindowController.getInstance().isScreenOn()));
					}
					Logger2.debug("BluetoothDKPTTReceiver", "is LockScreen state="+isScreenLockPresent);
					if(isInFG){
						Logger2.debug("BluetoothDKPTTReceiver", "App is in Foreground");
						if(!isPDRDevice)
						{
    						// In the foreground only values 1 and 0 are acted on, and any other
    						// value is ignored.
    						if(eventValue == 1)
    						{
    							Logger2.debug("BluetoothDKPTTReceiver", Logger2.PTT_TAG+ " Action_Down "+eventValue);
    							sendFloorEvent(true, isScreenLockPresent);
    						}
    						else if (eventValue == 0)
    						{
    							sendFloorEvent(false, isScreenLockPresent);
    						}
						}
					}else{
						Logger2.debug("BluetoothDKPTTReceiver", "App is in Background");
						// In the background, -1 is ignored, and a GSM call or a PDR client
						// suppresses every value.
						if(eventValue == -1) {
							// nothing to do for this key value
						}
						else if(!isGSMCallActv && !isPDRDevice)
						{
							// With a call already active, key down and key up map directly onto
							// acquiring and releasing the floor.
							if(ApiManager.getInstance().isActiveCall()) {
								Logger2.debug("BluetoothDKPTTReceiver", "POC call is active Key action is "+eventValue);
								if(eventValue == 1)
								{
									Logger2.debug("BluetoothDKPTTReceiver", Logger2.PTT_TAG+ " Action_Down "+eventValue);
									sendFloorEvent(true,isScreenLockPresent);
									Logger2.debug("BluetoothDKPTTReceiver", "Floor acquired from RGRSM");
								}
								else if(eventValue == 0)
								{
									sendFloorEvent(false,isScreenLockPresent);
									Logger2.debug("BluetoothDKPTTReceiver", "Floor released from RGRSM");
								}
							}
							else if(eventValue == 1) {
								Logger2.debug("BluetoothDKPTTReceiver", Logger2.PTT_TAG + " POC call is not active  and PTT key down Key action is "+eventValue);

								// With no call and a key down, a non-normal landing-page action
								// takes this path when either PTT key assignment is supported or
								// the rg-device flag is set. In state -1 the app is launched only
								// when the screen is not locked; in any other state the floor is
								// requested.
								if ((ApiManager.getInstance().isPttKeyAssignmentSupported() && GlobalSettingsAgent.landingPageAction!= ActionType.ENUM_ACTION_NORMAL) ||
										(FeatureFlags.rgDeviceEnabled && GlobalSettingsAgent.landingPageAction != ActionType.ENUM_ACTION_NORMAL)) {
									Logger2.debug("BluetoothDKPTTReceiver", "----- pttKeyAssignmentSupported ---");
									if(UiEventStateMachine.getInstance().getState()==-1) {
										Logger2.debug("BluetoothDKPTTReceiver", "----- RGRSM Logged out state bring app to foreground ---");
										if(!isScreenLockPresent) {
											launchApp(AppVersionInfo.getInstance().getContext());
										}
									} else {
										sendFloorEvent(true, isScreenLockPresent);
									}
								}
								else {
									boolean isRG530Client= (GlobalSettingsAgent.getInstance().getClientType()==ClientType.ENUM_HANDSET_CLIENT) ? true : false;

									// Every condition must hold: the rg-device flag, a handset
									// client, no call, a normal landing action and a state other
									// than -1. This branch then returns without marking the PTT
									// key pressed or launching the app.
									if (FeatureFlags.rgDeviceEnabled && isRG530Client && !GlobalSettingsAgent.isCallActive && GlobalSettingsAgent.landingPageAction

											== ActionType.ENUM_ACTION_NORMAL && UiEventStateMachine.getInstance().getState()!=-1)
									{
										// The repeating alert is stopped only when its repeat
										// counter is non-zero, either tone play mode is 1, and the
										// screen is locked.
										if (AlertRepeateReceiver.repeatCounter!=0 && (SettingsMgr.getInstance().getIpaTonePlayMode()==1 || SettingsMgr.getInstance().getMcaTonePlayMode()==1) && isScreenLockPresent)
										{
											ApiAgent.resetTonePlay();
											UIController.getInstance().stopAlertRepeat(); 
										}

										// When DRX is unavailable, the floor is requested only if
										// the screen is locked or off; otherwise an error tone
										// plays and no floor request is made.
										if (CallWindowController.getInstance().isDrxUnavailable()) {
											 
											if(isScreenLockPresent || GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF) {
												sendFloorEvent(true, isScreenLockPresent);
											}

											Logger2.debug("BluetoothDKPTTReceiver", "---Non DRX device: Handling None button action, Just provide PTTKeyPressed() to UI ----");  
										} else {
						                    Logger2.debug("BluetoothDKPTTReceiver", "---Ignoring key pressed : Handling None button action----");
						                    AppVersionInfo.getInstance().playTone(3L);
						                    Logger2.debug("BluetoothDKPTTReceiver", "ErrorTone played for OTC ACTION: NONE");
										}
						                return;
									}

									Logger2.debug("BluetoothDKPTTReceiver", "--------- GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF -----------"+GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF);
									
									// Default no-call path: request the floor only when locked or
									// the screen is off, then mark the PTT key pressed and bring
									// the app forward.
									if(isScreenLockPresent || GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF) {
										sendFloorEvent(true, isScreenLockPresent);
									}
									ApiManager.getInstance().setPttKeyPressed(true);
									// launchApp checks the same emergency condition itself before
									// starting anything.
									if (SettingsMgr.getInstance().isBackgroundCallModeEnabled() && GlobalSettingsAgent.emergencyInProgress  && !EmrgCallsManager.pendingCancel) {
										//No need to launch App
									}else {
										launchApp(AppVersionInfo.getInstance().getContext());
										Logger2.debug("BluetoothDKPTTReceiver", "App brings to foreground ");
									}
								}
							} else {
								// Reached with no call and any value other than 1 or -1, for
								// example a key up (0), which sends a release.
								sendFloorEvent(false,isScreenLockPresent);
							}
						}
					}

				}else if(eventName.equals("SOS"))
				{
					// Only private-user logins act on SOS; sendEventBroadcast applies further
					// gates before anything is sent.
					if(GlobalSettingsAgent.isPrivateUserLogin) {
						Intent Localintent = new Intent();
						Localintent.setAction("poc.kap.action.ptt_end_call");
						sendEventBroadcast(Localintent);
					}
				}else if(eventName.equals("CHAN"))
				{
					// Each rocker step is sent as a pair of calls, first with "false" and then
					// with "true". Value 0 maps to NEXT, value 1 to PREV, and other values are
					// ignored.
					if(eventValue == 0)
					{
						Logger2.logEvent(Logger2.EVENT_LEVEL, Logger2.EVENT_CATEGORY, Logger2.EVENT_SOURCE, "CALLED rockerFunctionKeyPress for Next");
					    UIController.getInstance().getKeyBridge().rockerFunctionKeyPress("NEXT","false");
						Logger2.logEvent(Logger2.EVENT_LEVEL, Logger2.EVENT_CATEGORY, Logger2.EVENT_SOURCE, "CALLED rockerFunctionKeyPress for Next");
					    UIController.getInstance().getKeyBridge().rockerFunctionKeyPress("NEXT","true");
					}else if(eventValue == 1)
					{
						Logger2.logEvent(Logger2.EVENT_LEVEL, Logger2.EVENT_CATEGORY, Logger2.EVENT_SOURCE, "CALLED rockerFunctionKeyPress for PREV");
					    UIController.getInstance().getKeyBridge().rockerFunctionKeyPress("PREV","false");
						Logger2.logEvent(Logger2.EVENT_LEVEL, Logger2.EVENT_CATEGORY, Logger2.EVENT_SOURCE, "CALLED rockerFunctionKeyPress for PREV");
					    UIController.getInstance().getKeyBridge().rockerFunctionKeyPress("PREV","true");
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a one-element JSON array holding isPhoneScreenLocked and accessoryType 2, plus
	 * ignoreMakeCall true on a request when canMakeCallToCde allows it, and an optional index. The
	 * array goes to acquireFloor or releaseFloor on the call bridge. After an acquire,
	 * FloorHelper.onFloorRequested(null) also runs while callInProgressStub reports true. Any
	 * exception is logged rather than thrown.
	 */
	public final void sendFloorEvent(boolean isFloorReq, boolean isScreenLocked) {
		try {
			Logger2.debug("BluetoothDKPTTReceiver", "----------Inside handleCallFloor()------");
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray();
				JSONObject obj = new JSONObject();
				obj.put("isPhoneScreenLocked", isScreenLocked);
				obj.put("accessoryType", 2);
				if(isFloorReq && GlobalSettingsAgent.canMakeCallToCde()){
					obj.put("ignoreMakeCall",true);
				}
				// The index is added only when both flags are set: callIndex -1 sends "" and
				// callIndex 5 sends 5.
				if(FeatureFlags.callIndexEnabled && GlobalSettingsAgent.setRequestLocationFlag) {
					if(callIndex == -1) {
						obj.put("index", "");
					}else {
						obj.put("index", callIndex);
					}
				}
				jsonArray.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (isFloorReq) {
				Logger2.logEvent(Logger2.EVENT_LEVEL, Logger2.EVENT_CATEGORY, Logger2.EVENT_SOURCE, "CALLED acquireFloor");
				UIController.getInstance().getCallBridge().acquireFloor(jsonArray);
			}
			else {
				Logger2.logEvent(Logger2.EVENT_LEVEL, Logger2.EVENT_CATEGORY, Logger2.EVENT_SOURCE, "CALLED releaseFloor");
				UIController.getInstance().getCallBridge().releaseFloor(jsonArray);
			}
			if (isFloorReq && GlobalSettingsAgent.callInProgressStub()) {
				FloorHelper.onFloorRequested(null);
			}
		}catch (Exception e) {
			Logger2.logException("BluetoothDKPTTReceiver", e);
		}
	}

	/**
	 * Reports the keyguard's locked state; this is the lock value passed with every floor event
	 * and used to decide whether to launch the app.
	 */
	public final boolean isDeviceLocked(Context context)
	{
		boolean isLocked = false;
		KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.isKeyguardLocked()) {
        	isLocked = true;
        }
        Logger2.debug("BluetoothDKPTTReceiver", "----------------isDeviceLock ::---------------" + isLocked);
		return isLocked;
	}
	
	/**
	 * Does nothing when app launch is disabled, or when background call mode is on during an
	 * emergency with no pending cancel. Otherwise it starts StartupActivity as a new task through
	 * a PendingIntent sent from the application context.
	 */
	public final void launchApp(Context context)
	{
		Logger2.debug("BluetoothDKPTTReceiver", "-----------------Application in Backgroud Launching the app-------------");

		if (!FeatureFlags.appLaunchDisabled) {
			if (SettingsMgr.getInstance().isBackgroundCallModeEnabled() && GlobalSettingsAgent.emergencyInProgress && !EmrgCallsManager.pendingCancel){
				return;
			}
			Intent localIntent = new Intent( context, StartupActivity.class);
			localIntent.setAction(Intent.ACTION_MAIN);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Only on models whose name contains the checked string, an extra is added: 1 when
			// locked and 21 otherwise.
			if(Build.MODEL.contains("RG500")) {
				if (isDeviceLocked(context))
					localIntent.putExtra("flag_activity", 1);
				else
					localIntent.putExtra("flag_activity", 21);
			}

			// Launch the app using pendingIntent.send()
			try {
				// With request code 0 and FLAG_UPDATE_CURRENT, repeated launches reuse the same
				// PendingIntent and replace its extras.
				PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				pendingIntent.send();
				Logger2.debug("BluetoothDKPTTReceiver", "-------Launch app using pendingIntent.send() in XP5S------");
			} catch (PendingIntent.CanceledException e) {
				Logger2.debug("BluetoothDKPTTReceiver", "-------Exception while Launch app using pendingIntent.send()-------" + e.getMessage());
			}
			// When the foreground check is enabled and the app is still not in the foreground
			// after the send, UIController is asked to bring it forward.
			if (FeatureFlags.foregroundCheckEnabled){
				if(!ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
					UIController.getInstance().bringToForeground(1);
				}
			}
		}
    }
	
	/**
	 * The intent is sent only when a current activity and its application context exist, the
	 * intent is non-null, AppVersionInfo is initialized and the UI state is 2. Otherwise it is
	 * dropped with at most a log line, and exceptions are only logged.
	 */
	public final void sendEventBroadcast(Intent intent)
	{
		try
		{
			if(AppVersionInfo.getInstance().getCurrentActivity() == null ){
				Logger2.debug("BluetoothDKPTTReceiver", "-----sendEventActionBroadcast() >> Activity is Null; Aborting! -----");
	            return;
	        }
	        if(AppVersionInfo.getInstance().getCurrentActivity().getApplicationContext() == null){
	        	Logger2.debug("BluetoothDKPTTReceiver", "-----sendEventActionBroadcast() >> Context is Null; Aborting! -----");
	            return;
	        }
	        if (intent != null)
	        {
				if(AppVersionInfo.getInstance().isInitialized())
				{
					if(UiEventStateMachine.getInstance().getState() == 2){
						BroadcastHelper.sendBroadcast(AppVersionInfo.getInstance().getCurrentActivity().getApplicationContext(),intent);
		            }
		        }
	        }
	        else
	        {
	        	Logger2.debug("BluetoothDKPTTReceiver", "----- sendEventActionBroadcast() >> Warning! intent = NULL -----");
	        }
		} catch(Exception e) {
			Logger2.debug("BluetoothDKPTTReceiver", "---"+e.getMessage());
		}
	}
}

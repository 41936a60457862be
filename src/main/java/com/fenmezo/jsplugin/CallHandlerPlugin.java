/*
 * Receives call-control actions from the Cordova web layer and dispatches each action string to
 * platform singletons: the call-handling holder, window controller, activity tracker, settings,
 * volume and secondary-display managers. Most cases read their arguments from the JSONArray, make
 * one platform call, send an OK PluginResult and return true, but several return true without
 * sending any result. A null array on the call-placing actions, an unmatched action, a break, or
 * any exception ends in an ERROR result with false. END_CALL and RESET_CALL_INSTANCE do their work
 * on Cordova's thread pool and read and write static flags in GlobalSettingsAgent, such as the
 * preemption, emergency, in-call and stay-in-foreground flags.
 */
package com.fenmezo.jsplugin;

import android.os.Handler;

import com.pelvatix.pushtotalkplus.R;
import com.pelvatix.pushtotalkplus.StartupActivity;

import obfuscated.AlertQueue;
import obfuscated.CallWindowController;
import obfuscated.ActivityTracker;
import obfuscated.BluetoothHeadsetEvent;
import obfuscated.CallSessionManager;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.ErrorCode;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.PhoneDialer;
import obfuscated.SecondaryDisplayManager;
import obfuscated.SettingsMgr;
import obfuscated.UIController;
import obfuscated.VolumeController;
import obfuscated.WiredHeadsetState;
import obfuscated.ApiManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

public class CallHandlerPlugin extends CordovaPlugin {

	private static final String TAG = CallHandlerPlugin.class.getCanonicalName();
	/**
	 * These are the action strings the web layer passes to execute, matched exactly
	 * (case-sensitive) by the switch below, so changing a value changes what the caller must send.
	 */
	private static final String CALL_TYPE_PRIVATE = "makePrivateCall";
	private static final String CALL_TYPE_GROUP = "groupCall";
	private static final String CALL_TYPE_ADHOC = "adhocCall";
	private static final String CALL_TYPE_CELLULAR = "cellularCall";
	private static final String CALL_TYPE_HISTORY = "historyCall";
	private static final String CALL_TYPE_BROADCAST_GROUP = "makeBroadCastGroupCall";
	private static final String END_CALL = "endCall";
	private static final String RESET_CALL_INSTANCE = "resetCallInstance";
	private static final String ACQUIRE_FLOOR = "acquireFloor";
	private static final String RELEASE_FLOOR = "releaseFloor";
	private static final String ACQUIRE_HOT_MIC = "acquireHotMic";
	private static final String SEND_IPA = "sendIpa";
	private static final String TOGGLE_SPEAKER = "toggleSpeaker";
	private static final String HISTORY_DATA_EMPTY = "noDataInHistoryAndScreenLocked";
	private static final String CALL_READY_SCREEN_LAUNCH = "callReadyScreenLaunch";
	private static final String MOVING_TO_CALL_SCREEN = "movingToCallScr";
	private static final String ASSIGN_CONTACT = "assignContact";
	private static final String SET_SUI_LOCKSCREEN = "setSUILockScreen";
	private static final String SET_SUBLCD_CALLTYPE = "setSubLCDCallType";
	private static final String CALL_VOLUME_CHANGE = "setVolumeChange";
	private static final String MAKE_SUPPL_SRVC_CALL = "makeSupplServiceCall";
	private static final String UPDATE_CALL = "updateCall";
	private static final String ANSWER_CALL = "answerCall";
	private static final String IN_CALL_DTMF = "inCallDTMF";
	private static final String SYNC_CALL_RECORD="syncCallRecordWithPLT";
	private static final String SET_VM_NOTIFICATION = "setVMNotification";

	/**
	 * Every path either sends one result and returns, or falls through to the shared ERROR at the
	 * end; the catch also absorbs JSONException from a missing index or key, so such input ends as
	 * ERROR and false.
	 */
	@Override
	public boolean execute(String action, JSONArray array, CallbackContext callbackContext) {

		try

		{
			// The null test only gates this log line; each case decides for itself whether it
			// needs the array.
			if (array != null) {
				Logger2.debug(TAG, "CallHandlerPlugin UI -> Platform JSON ");
			}

			// String switch compares with equals, so a null action throws inside the try and is
			// reported as ERROR.
			switch (action) {
			
			case ANSWER_CALL:
				
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
    					Logger2.CATEGORY, "CALLED ANSWER_CALL Plugin");
				// The whole array is handed over unchecked; a null array is left to
				// handleCallAccepted.
				obfuscated.CallHandlerPlugin.Holder.getInstance().handleCallAccepted(array);
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			case CALL_TYPE_GROUP:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY, Logger2.PREFIX
								+ " CALLED CALL_TYPE_PRE_ARRANGED_GROUP Plugin");
				// The key press is logged before the null check, so it is recorded even when the
				// call is rejected.
				ApiManager.logPttKeyPress();
				// Returning here instead of breaking keeps the shared ERROR at the end from being
				// sent a second time.
				if (array == null) {
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.ERROR));
					
					return false;
				}
				obfuscated.CallHandlerPlugin.Holder.getInstance().makeGroupCall(array);
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				
				return true;

			case CALL_TYPE_PRIVATE:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
    					Logger2.CATEGORY, "CALLED CALL_TYPE_PRIVATE Plugin");		
			ApiManager.logPttKeyPress();
				if (array == null) {
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.ERROR));
				
					return false;
				}
				
				obfuscated.CallHandlerPlugin.Holder.getInstance().makePrivateCall(array);
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				
				return true;
				
			case UPDATE_CALL:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
    					Logger2.CATEGORY, "CALLED UPDATE_CALL Plugin");
				// Only the first element is forwarded, and it must be a JSON object or
				// getJSONObject throws into the catch.
				JSONObject isHotMic = array.getJSONObject(0);
				obfuscated.CallHandlerPlugin.Holder.getInstance().sendToPlatform(isHotMic);
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;

			case CALL_TYPE_BROADCAST_GROUP:

				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
    					Logger2.CATEGORY, "CALLED CALL_TYPE_BROADCAST_GROUP Plugin");
				if (array == null) {
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.ERROR));
				
					return false;
				}
			obfuscated.CallHandlerPlugin.Holder.getInstance().makeBroadcastCall(array);
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;

			case CALL_TYPE_ADHOC:

				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
    					Logger2.CATEGORY, "CALLED CALL_TYPE_ADHOC Plugin");
				if (array == null) {
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.ERROR));
					
					return false;
				}
				obfuscated.CallHandlerPlugin.Holder.getInstance().makeAdhocCall(array);
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;

			case CALL_TYPE_HISTORY:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY,
						"CALLED CALL_TYPE_ADHOC Plugin");

				// This action is acknowledged with OK without touching the platform.
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;

			case ACQUIRE_FLOOR:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY, "CALLED ACQUIRE_FLOOR Plugin");
				Logger2.debug(TAG, "ACQUIRE_FLOOR Plugin");
				JSONObject obj = array.getJSONObject(0);
				// If placeCall returns false no result is sent, yet true is still returned.
				if (obfuscated.CallHandlerPlugin.Holder.getInstance()
						.placeCall(obj)) {
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.OK));
				} 

				return true;

			case RELEASE_FLOOR:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY, "CALLED RELEASE_FLOOR Plugin");
				Logger2.debug(TAG, "RELEASE_FLOOR Plugin");
				JSONObject releaseObj = array.getJSONObject(0);
				// Same pattern as ACQUIRE_FLOOR: OK only when isFeatureAvailable is true,
				// otherwise no result.
				if (obfuscated.CallHandlerPlugin.Holder.getInstance()
						.isFeatureAvailable(releaseObj)){
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.OK));
				} 
				return true;

			case END_CALL:
				final JSONObject endCallJson = array.getJSONObject(0);
				// Parsing happens on the calling thread before the task is queued, so a missing
				// callId fails at once with ERROR and nothing runs on the pool.
				final long callId = endCallJson.getLong("callId");
				// execute returns true immediately; the result is sent later from a pool thread,
				// and exceptions there never reach this method's catch.
				cordova.getThreadPool().execute(new Runnable() {
					@Override
					public void run() {

						Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
								Logger2.CATEGORY, "CALLED END_CALL Plugin");

						Logger2.debug(TAG, "END_CALL Plugin");
			
						// Any end-call request clears the preempted flag, whether or not it is
						// then ignored.
						if (GlobalSettingsAgent.IS_CALL_PREEMPTED) {
					
							GlobalSettingsAgent.IS_CALL_PREEMPTED = false;
							
						}
				
						// While preemption is in progress no result is sent at all, so the
						// JavaScript callback is left without an answer.
						if (!GlobalSettingsAgent.IS_CALL_PREEMPTION_IN_PROGRESS) {
							ErrorCode result = obfuscated.CallHandlerPlugin.Holder
									.getInstance().getCallInfo(endCallJson);

							// The OK result carries the ErrorCode's numeric code returned for this
							// end-call request.
							callbackContext.sendPluginResult(new PluginResult(
									PluginResult.Status.OK, result.getCode()));
							
						} else {

							Logger2.debug(TAG, "END_CALL Ignored as Call Premption is in Progress... "
									+ GlobalSettingsAgent.IS_CALL_PREEMPTION_IN_PROGRESS);
						}

					}
				});
				
				return true;

			case RESET_CALL_INSTANCE:

				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY,
						"CALLED RESET_CALL_INSTANCE Plugin GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG"
								+ GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG);
				Logger2.debug(TAG, "RESET_CALL_INSTANCE Plugin");
				// -1 means neither ACTIVE_CALLS nor HELD_CALLS supplied a call type.
				int activeCallType = -1;
				int heldCallType;
				
				// HELD_CALLS is consulted only when ACTIVE_CALLS is null; the loop always reads
				// firstObject, so the value is the first entry's suppServCallType whatever the
				// length, e.g. ACTIVE_CALLS null and HELD_CALLS [{"suppServCallType":3}] gives 3.
				// An empty but non-null array throws JSONException and ends as ERROR.
				JSONArray activeCallsArrayObj =  GlobalSettingsAgent.ACTIVE_CALLS;
				if (activeCallsArrayObj != null) {
				    JSONObject firstObject = (JSONObject) activeCallsArrayObj.getJSONObject(0);
					for (int i = 0; i < activeCallsArrayObj.length(); i++) {
					     activeCallType = firstObject.getInt("suppServCallType");
						}
				} else {
					JSONArray heldCallsArrayObj = GlobalSettingsAgent.HELD_CALLS;
					if (heldCallsArrayObj != null) {
					    JSONObject firstObject = (JSONObject) heldCallsArrayObj.getJSONObject(0);
						for (int i = 0; i < heldCallsArrayObj.length(); i++) {
						     heldCallType = firstObject.getInt("suppServCallType");
						     activeCallType = heldCallType;
							}
					}
				}
                Logger2.debug(TAG, "activeCallType : "+activeCallType+", isAmbientCallTU : "+ApiManager.getInstance().isAmbientCallType(activeCallType));
                
				boolean privateUserLogin = GlobalSettingsAgent.isPrivateUserLogin;
				// Non-private logins always reset; a private login resets only when a call type
				// was found and it is ambient, e.g. private login with no calls (-1) skips the
				// reset. In both branches this action returns true without sending a result.
				if(!privateUserLogin || (privateUserLogin && (activeCallType !=  -1) && ApiManager.getInstance().isAmbientCallType(activeCallType))){
					cordova.getThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							Logger2.debug(TAG,
									"RESET_CALL_INSTANCE Plugin + IS_CALL_END_DECLARE_EMRG :"
											+ GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG);
							
							// With alerts queued and the screen unlocked and on, the UI is told
							// alerts are pending before the background decisions below read the
							// same queue.
							if ((AlertQueue.getInstance()
									.getQueueSize() > 0)
									&& (!ActivityTracker
											.getInstance().isScreenLocked())
									&& !GlobalSettingsAgent.IS_SCREEN_OFF) {
							
								UIController.getInstance()
										.setAlertsPending(true);
							}
							// Leaving for background needs no active call, no emergency end and an
							// app that came from background; in call flow it also needs an empty
							// alert queue, outside call flow it needs STAY_IN_FOREGROUND off.
							if (!ApiManager.getInstance()
									.isActiveCall()
									&& !GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG
									&& ActivityTracker
											.getInstance()
											.isFromBackground("Plugin")
									&& ActivityTracker
											.getInstance().isInCallFlow()
									&& (AlertQueue
											.getInstance()
											.getQueueSize() == 0)) {
							
								CallWindowController
										.getInstance()
										.moveToBackground();
								Logger2.debug(TAG, "------Last IPA/MCA on end call we are moving to background -----");
							} else if (!ApiManager.getInstance()
									.isActiveCall()
									&& !GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG
									&& ActivityTracker
											.getInstance()
											.isFromBackground("Plugin")
									&& (!ActivityTracker
											.getInstance().isInCallFlow())
									&& !(GlobalSettingsAgent.STAY_IN_FOREGROUND)) {
							
								CallWindowController
										.getInstance()
										.moveToBackground();
							
								Logger2.debug(TAG, "----------- App move to background as its come from background-------");
							}
							if (!ApiManager.getInstance()
									.isActiveCall()
									&& (!GlobalSettingsAgent.STAY_IN_FOREGROUND)) {
								if (!GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG) {
									// The emergency flag is already known false here, so window
									// flags are cleared when not in call flow or when no alerts
									// are queued.
									if (!ActivityTracker
											.getInstance().isInCallFlow()
											|| ((!GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG) && (AlertQueue
											.getInstance()
											.getQueueSize() == 0))) {
										
										Logger2.debug(TAG, "-----------Clear the Window Flags-------");
										CallWindowController
												.getInstance().clearWindowFlags();
									
									}
									if (!GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG) {
										CallWindowController
												.getInstance()
												.clearScreenOn();
									}
								}
							}
							// Tablets get the system orientation back once the call ends.
							if (DeviceSpecificConfiguration.isTabletForContext(AppVersionInfo
									.getInstance()
									.getContext())) {
								CallWindowController.getInstance()
										.resetSystemOrientation();
							}
						
							// The call is marked idle before the lock-screen check that follows.
							GlobalSettingsAgent.IS_IN_CALL = false;
							ActivityTracker.getInstance()
									.setCallIdle(true);
							// On a locked screen with nothing left to show, the app goes to
							// background and the lock-screen hold is released.
							if ((ActivityTracker.getInstance().isScreenLocked())
									&& !GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG
									&& !(ActivityTracker
											.getInstance()
											.isInCallFlow())
									&& !ApiManager
													.getInstance()
													.isActiveCall()
									&& !GlobalSettingsAgent.STAY_IN_FOREGROUND) {
								// move the app to background
								CallWindowController
										.getInstance().moveToBackground();
										CallWindowController.getInstance().releaseLockScreen();
								
							}
							
							// The emergency flag is reset last so every check above sees the value
							// set for the ending call.
							GlobalSettingsAgent.IS_CALL_END_DECLARE_EMRG = false;
			
						}
					});
				}
				return true;

			case CALL_TYPE_CELLULAR:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY, "CALLED CALL_TYPE_CELLULAR Plugin");
				Logger2.debug(TAG, "CALL_TYPE_CELLULAR Plugin");
				// Expects a nested array, [[{"teluri":...}]]; getString throws if teluri is
				// absent, which ends as ERROR.
				JSONArray jsonArry = array.getJSONArray(0);
				final JSONObject cellularObject = jsonArry.getJSONObject(0);
				final String teluri = cellularObject.getString("teluri");
				// An empty tel URI is only logged and the action still answers OK.
				if (teluri != null && teluri.equals("") == false) {
					// Dialing runs on its own named thread so execute returns without waiting for
					// it.
					Thread thread = new Thread() {
						public void run() {
							Thread.currentThread().setName(
									"CALL TYPE CELLULAR Thread");
							PhoneDialer.dialNumber(teluri);
						}
					};
					thread.start();
				} else {
					Logger2.debug(TAG,"------ tel:uri is null  --------" );
				}
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;

			case SEND_IPA:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY, "CALLED SEND_IPA Plugin");
				Logger2.debug(TAG, "SEND_IPA Plugin");
				if (array == null) {
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.ERROR));
				
					return false;
				}
				
				// OK is sent only when isSupportedCall is true; otherwise no result, but true is
				// returned.
				if (obfuscated.CallHandlerPlugin.Holder.getInstance().isSupportedCall(array)){

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				}
				return true;

			case TOGGLE_SPEAKER: {
				// The toggle flag is set before any other step, including on paths that later
				// throw.
				GlobalSettingsAgent.SPEAKER_TOGGLED = true;
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY, "CALLED TOGGLE_SPEAKER Plugin");
				Logger2.debug(TAG,
						"TOGGLE_SPEAKER plugin" + array.getBoolean(0));
				if (array != null) {
					// without a usable headset the UI toggles the speaker itself
					if (!DeviceSpecificConfiguration.isRtAudioToSpeakerEnabled()
							&& (AppVersionInfo.getInstance()
									.getWiredHeadsetState() != WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED
									&& AppVersionInfo.getInstance()
											.getBluetoothHeadsetState() != BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED
									|| AppVersionInfo.getInstance()
											.getBluetoothHeadsetState() == BluetoothHeadsetEvent.ENUM_BLUETOOTH_HEADSET_CONNECTED
									&& !GlobalSettingsAgent
											.getInstance()
											.isBluetoothAudioEnabled())) {
						UIController.getInstance()
								.toggleSpeaker();
						return true;
					}
					// Otherwise the requested speaker state from the first element is stored
					// directly.
					AppVersionInfo.getInstance()
							.setSpeakerState(array
									.getBoolean(0));
							if(FeatureFlags.volumeControlEnabled &&  !ApiManager
							.getInstance().isVolumeFixed()){
							    // The Handler uses the calling thread's looper; the UI volume is
							    // refreshed 100 ms later when volume control is on and not fixed.
							    // No plugin result is sent here.
							    new Handler().postDelayed(new Runnable() {
							        public void run() {
							        	VolumeController.getInstance(AppVersionInfo.getInstance().getContext()).sendVolumeLevelToUI();
							        }
							    }, 100);  
							}

					return true;

				}
				break;
			}

			case HISTORY_DATA_EMPTY: {
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY,
						"CALLED HISTORY_DATA_EMPTY Plugin");
				Logger2.debug(TAG, "HISTORY_DATA_EMPTY plugin");
				if (array != null) {

					// When the flag is false, nothing happens beyond the OK result.
					if (array.getBoolean(0)) {

						// A hidden app on a locked or dark screen is brought up with screen 0;
						// otherwise the screen is kept on.
						if (!AppVersionInfo.getInstance()
								.isAppVisible()
								&& (ActivityTracker
										.getInstance().isScreenLocked()
								|| GlobalSettingsAgent.IS_SCREEN_OFF)) {
							UIController
									.getInstance()
									.launchScreen(0);
						} else {

							try {
								// If the current activity is not a StartupActivity the cast
								// throws, the catch logs it and keepScreenOn is skipped.
								StartupActivity activity = (StartupActivity) AppVersionInfo
										.getInstance().getCurrentActivity();
								CallWindowController.getInstance()
										.keepScreenOn();

							
							} catch (Exception exceptionObj) {
								Logger2.debug(TAG,"---"+ exceptionObj.getMessage()	);
							
							}
						}
					}
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.OK));
					return true;
				}
				break;
			}

			case CALL_READY_SCREEN_LAUNCH:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY,
						"CALLED CALL_READY_SCREEN_LAUNCH Plugin");
				// Same choice as HISTORY_DATA_EMPTY but without the screen-off test, and OK is
				// sent in both branches.
				if (!AppVersionInfo.getInstance()
						.isAppVisible()
						&& ActivityTracker
								.getInstance().isScreenLocked()) {

					Logger2.debug(TAG, "CALL_READY_SCREEN_LAUNCH plugin");
					UIController
							.getInstance()
							.launchScreen(0);
				} else {
					
					try {
						CallWindowController.getInstance().keepScreenOn();
					} catch (Exception exceptionObj) {
						Logger2.debug(TAG,"---"+ exceptionObj.getMessage()	);
			
					}
				}
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;

			case MOVING_TO_CALL_SCREEN:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY,
						"CALLED MOVING_TO_CALL_SCREEN Plugin");
				Logger2.debug(TAG, "-----MOVING_TO_CALL_SCREEN plugin");
				// Launches screen 0 only when the device is unlocked but the screen is off and
				// background call mode is disabled.
				if (!ActivityTracker.getInstance().isScreenLocked()
						&& (GlobalSettingsAgent.IS_SCREEN_OFF) && !SettingsMgr.getInstance().isBackgroundCallModeEnabled()
										) {
				
					Logger2.debug(TAG, "-----MOVING_TO_CALL_SCREEN plugin--FLAG_ACTIVITY_WAKE_UP_WITH_SCREEN_ON ");
					UIController
							.getInstance()
							.launchScreen(0);
				}
				// A non-null array returns true without sending a result; a null array breaks to
				// the shared ERROR.
				if (array != null) {

							if (DeviceSpecificConfiguration.isTabletForContext(AppVersionInfo.getInstance().getContext())) {
								try {
									CallWindowController.getInstance()
											.restoreOrientation();
								} catch (Exception exceptionObj) {
									Logger2.debug(TAG,"---"+ exceptionObj.getMessage()	);
								}

							}

					return true;
				}

				break;

			case ASSIGN_CONTACT: {

				JSONObject assignObj = array.getJSONObject(0);
				// The teluri field is used as the contact name, channelIndex as the slot index and
				// showToast as the edit flag.
				String contactName = assignObj.getString("teluri");
				String index = assignObj.getString("channelIndex");
				boolean isEditContact = assignObj.getBoolean("showToast");

				SettingsMgr.getInstance().setSpeedDial(
						contactName, index, isEditContact);
				
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				
			return true;
			}

			case SET_SUI_LOCKSCREEN:
				
				
				// The first element must be a boolean; getBoolean throws into the catch otherwise.
				SettingsMgr.getInstance().setScreenLockEnabled(array.getBoolean(0));
				
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;

			case SET_SUBLCD_CALLTYPE: {

				if (FeatureFlags.subLcdEnabled) {
					JSONArray arrayobj = array.getJSONArray(0);
					JSONObject callTypeObject = arrayobj.getJSONObject(0);
					String callType = callTypeObject.getString("channelIndex");

					// An empty channelIndex falls back to the str_ptt_call resource text before
					// the call type is shown on display 1.
					if (callType.equalsIgnoreCase("")) {

						callType = (AppVersionInfo.getInstance().getContext())
								.getString(R.string.str_ptt_call);
					}

					SecondaryDisplayManager.getInstance().setCallType(callType);
					SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
				}
				
				// OK is sent even when the sub-LCD feature is off and nothing was done.
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;

			}

			case CALL_VOLUME_CHANGE: {

				if (FeatureFlags.volumeControlEnabled) {
					JSONObject volumeObject = array.getJSONObject(0);
					int volume = volumeObject.getInt("volume");


					// VOLUME_CHANGED is raised before the slider is set, and only when volume
					// control is enabled.
					GlobalSettingsAgent.VOLUME_CHANGED = true;
					VolumeController.getInstance(
							AppVersionInfo.getInstance().getContext())
							.setSliderVolume(volume);
				}
				
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			}

			case MAKE_SUPPL_SRVC_CALL:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY, "CALLED MAKE_SUPPL_SRVC_CALL Plugin");
		    ApiManager.logPttKeyPress();

				if (array == null) {
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.ERROR));
					
					return false;
				} else{
					// The array is known non-null here; its contents are interpreted by
					// makeSupplServiceCall.
					obfuscated.CallHandlerPlugin.Holder.getInstance().makeSupplServiceCall(array);
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.OK));
					return true;
				}
				

			case ACQUIRE_HOT_MIC:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY, "CALLED ACQUIRE_HOT_MIC Plugin");
				Logger2.debug(TAG, "ACQUIRE_HOT_MIC Plugin");
				JSONObject jObject = array.getJSONObject(0);
				long hotMicCallId = jObject.getLong("callId");
				// The floor request for the given call is checked first, and OK is sent before any
				// screen handling.
				CallSessionManager.getInstance().checkFloorRequest(hotMicCallId);

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));

				if (!AppVersionInfo.getInstance()
						.isAppVisible()
						&& ActivityTracker
								.getInstance().isScreenLocked()) {
					// Screen 1 is launched unless stealth mode and background call mode are both
					// on.
					if (!FeatureFlags.stealthModeEnabled)
						UIController.getInstance().launchScreen(1);
					else if (!SettingsMgr.getInstance().isBackgroundCallModeEnabled())
						UIController.getInstance().launchScreen(1);
					else {
						Logger2.debug(TAG,
								"Not launching app on lock screen as Stealth mode is on and BG mode is on");
					}

				} else {
		
					
					try {

						CallWindowController.getInstance().keepScreenOn();
						
					} catch (Exception exceptionObj) {
						Logger2.debug(TAG,"---"+ exceptionObj.getMessage()	);
			
					}

				}
				return true;

			case SET_VM_NOTIFICATION:
				if (FeatureFlags.subLcdEnabled) {
					JSONArray arrayobj = array.getJSONArray(0);
					JSONObject VMNotificationObject = arrayobj.getJSONObject(0);
					String name = VMNotificationObject.getString("name");
					// An empty name cancels notification 1; otherwise name and msg are shown under
					// the PTT call type label.
					if (name == null || name.equals("")) {
						SecondaryDisplayManager.getInstance().cancelSubLcdNotification(1);
					} else {			
						String msg = VMNotificationObject.getString("msg");
						SecondaryDisplayManager.getInstance().setCallType(
								(AppVersionInfo.getInstance().getContext())
										.getString(R.string.str_ptt_call));
						SecondaryDisplayManager.getInstance().setDisplayName(name);
						SecondaryDisplayManager.getInstance().setTalkerName(msg);
						SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
					}

				}
				
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			case IN_CALL_DTMF:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY, "CALLED IN_CALL_DTMF Plugin");
				JSONObject inCallDTMFObject = array.getJSONObject(0);
				long inCallDTMFId = inCallDTMFObject.getLong("callId");
				String dtmf = inCallDTMFObject.getString("dtmf");
				// The dtmf string and callId come straight from the first element; missing keys
				// throw into the catch.
				CallSessionManager.getInstance().sendDtmf(inCallDTMFId, dtmf);
				
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			case SYNC_CALL_RECORD:
				Logger2.trace(Logger2.MODULE, Logger2.COMPONENT,
						Logger2.CATEGORY, "CALLED SYNC_CALL_RECORD Plugin");
				// The whole array is handed to GlobalSettingsAgent for parsing; OK follows.
				GlobalSettingsAgent.parseSyncCallRecord(array);
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;

		
			}

		} catch (Exception e) {

			// The exception is only logged; control falls through to the ERROR result below.
			Logger2.error(TAG, "Exception in CallHandlerPlugin execute() : "
					+ e);

		}
		// Reached by unmatched actions, by cases that break, and by any caught exception.
		callbackContext.sendPluginResult(new PluginResult(
				PluginResult.Status.ERROR));
		return false;
	}
}

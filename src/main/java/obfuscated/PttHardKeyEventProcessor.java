/*
 * Turns PTT hardware-key broadcasts and key events into push-to-talk floor requests and releases,
 * direct calls, sub-display actions or app launches. processPttKey is the entry point. It stores
 * the action, key event, lock state and flags in instance fields, keeps only a fixed set of intent
 * actions, then picks a path by device model and configuration. handlePttButtonAction,
 * dispatchPttState and the worker thread in handleKyoceraNonTouchDevice read those same fields, so
 * they rely on processPttKey having set them first. Most paths end in handleCallFloor3, which
 * sends a one-element JSON array to acquireFloor or releaseFloor, or in launchApp, which starts
 * StartupActivity through a PendingIntent.
 */
package obfuscated;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.pelvatix.pushtotalkplus.StartupActivity;
import com.pelvatix.pushtotalkplus.receivers.AlertRepeateReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the received PTT hard key intent and return the action to be taken
 */
public class PttHardKeyEventProcessor {

	private static final String LOG_TAG = "com.pelvatix.pushtotalkplus.pttkeyhandler.PTTHardKeyEventProcessor";
	/**
	 * Lazily created singleton. getInstance is where it is assigned here, and code reaching
	 * pocMisc expects that call to have run first.
	 */
	public static PttHardKeyEventProcessor instance;
	/**
	 * Index picked on a secondary display. -1 means none, and handleCallFloor3 then sends an empty
	 * "index". processPttKey resets it for every key, and the worker thread in
	 * handleKyoceraNonTouchDevice may set it from the intent extras.
	 */
	public int selectedIndex = -1;
	
	public String action = null;
	public KeyEvent keyEvent = null;
	public static ApiManager pocMisc;
	public boolean isPhoneLocked = false;
	public boolean isPcActive = false;
	public boolean isFlagSet = false;
	public Context context = null;
	/**
	 * Press state carried across calls: set on ACTION_DOWN and cleared on ACTION_UP. It drives the
	 * error tone and the pending release in processPttKey.
	 */
	public boolean isKeyDown = false;
	/**
	 * Keeps the last PTT_KEY_EVENT extra seen. An intent without that extra leaves the previous
	 * value in place rather than resetting it to -1.
	 */
	public int pttKeyEventExtra = -1;
	/**
	 * Set only while a short speed-dial number is being handled. It stops handleCallFloor3 from
	 * adding ignoreMakeCall or signalling a floor request, and the finally block of processPttKey
	 * clears it.
	 */
	public boolean speedDialPending = false;
	
	/**
	 * On the first call this creates the instance, touches the SettingsMgr singleton and caches
	 * ApiManager in pocMisc. Later calls return the stored instance and do neither.
	 */
	public static PttHardKeyEventProcessor getInstance() {
		if (instance == null) {
			instance = new PttHardKeyEventProcessor();
			SettingsMgr.getInstance();
			pocMisc = ApiManager.getInstance();
		}
		return instance;
	}
	
	/**
	 * The context comes from ApiAgent, not from the callers' arguments. Most lock checks in
	 * processPttKey use this stored context.
	 */
	public PttHardKeyEventProcessor() {
		context = ApiAgent.getOrCreateInstance().getContext();
	}

	/**
	 * From API 12 the code is resolved by name through keyCodeFromString. Older platforms use the
	 * fixed value 228, which is also the value the generic key filter accepts.
	 */
	public final int pttKeyCode = (Build.VERSION.SDK_INT >= 12 ? KeyEvent
			.keyCodeFromString("KEYCODE_USER") : 228);

	/**
	 * Static forwarders to instance methods. checkDeviceLocked is how the anonymous Runnable in
	 * handleKyoceraNonTouchDevice reaches the outer instance's lock check.
	 */
	public static boolean checkDeviceLocked(PttHardKeyEventProcessor processor, Context context) {
		return processor.isDeviceLocked(context);
	}

	public static void invokeHandleCallFloor(PttHardKeyEventProcessor processor, boolean isPressed, boolean isLocked) {
		processor.handleCallFloor3(isPressed, isLocked);
	}

	public static void invokeLaunchApp(PttHardKeyEventProcessor processor, Context context) {
		processor.launchApp(context);
	}

	/**
	 * Handles the received PTT hard key intent.
	 * 
	 * @param context
	 * @param intent
	 *            the key intent, or null to use the given action and key event
	 * @param action
	 * @param keyEvent
	 */
	public void processPttKey(Context context, final Intent intent,
			final String action, final KeyEvent keyEvent) {
		try {
			// A global switch that turns off all PTT key handling. The finally block still runs
			// after this return.
			if (GlobalSettingsAgent.skipPttKeyHandling) {
				Logger2.debug(LOG_TAG, "returning without handling");
				return;
			}
			// Cleared so that an index sent by handleCallFloor3 comes only from a selection made
			// while this key is handled.
			selectedIndex = -1;
			// Counts as locked when the keyguard is up. When it is not, the sub-screen-off flag
			// decides, so a closed secondary screen also counts as locked.
			isPhoneLocked = isDeviceLocked(this.context) ? true
					: GlobalSettingsAgent.subScreenOff;
			// Stays 0 when there is no key event. 0 equals KeyEvent.ACTION_DOWN, so later
			// ACTION_DOWN comparisons succeed for events that arrive without a KeyEvent.
			int keyEventAction = 0;

			// With an intent, the action and key event are read from it and the action and
			// keyEvent arguments are ignored. Without one, the arguments are used as given.
			if (intent != null) {
				this.action = intent.getAction();

				Logger2.debug(LOG_TAG, "Action :=> " + this.action);

				this.keyEvent = (KeyEvent) intent
						.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

				if (intent.hasExtra("PTT_KEY_EVENT")) {
					pttKeyEventExtra = intent.getIntExtra("PTT_KEY_EVENT", -1);
					Logger2.debug("PTTKEY",
							"SMG PTT key intent Val of extra param::PTT_KEY_EVENT is:"
									+ pttKeyEventExtra);
				} else {
					Logger2.debug("PTTKEY",
							"SMG PTT key intent no extra param:PTT_KEY_EVENT");
				}

			} else {
				this.action = action;
				this.keyEvent = keyEvent;
			}

			if (this.keyEvent != null) {
				keyEventAction = this.keyEvent.getAction();
				Logger2.debug(LOG_TAG, "------------keyEvent.getAction() ----"
						+ keyEventAction + " keyEvent.getKeyCode"
						+ this.keyEvent.getKeyCode());

				// Devices that report the key only through an intent have their press state
				// tracked here, before any routing. Other devices update isKeyDown later, once
				// they reach the generic key path.
				if (DeviceSpecificConfiguration.isIntentBasedPttKeyDevice(DeviceSpecificConfiguration.getModel())) {
					if (keyEventAction == KeyEvent.ACTION_DOWN) {
						isKeyDown = true;
						Logger2.debug(LOG_TAG,
								Logger2.TAG_PREFIX
								+ "Set PTT Key Action_Down for Vail devices :=> "
								+ this.keyEvent.getAction());
					} else if (keyEventAction == KeyEvent.ACTION_UP) {
						isKeyDown = false;

					}
				}

			}

			 // Both flags are captured once per key. handlePttButtonAction and dispatchPttState
			 // read these fields instead of querying again.
			 isPcActive = pocMisc.isPcActive();
			 isFlagSet = GlobalSettingsAgent.pttKeyFlag;

			// Only these actions are handled, compared without regard to case. Any other action
			// falls through to the finally block, and a null action throws inside the try and ends
			// in the logging catch.
			if (this.action
					.equalsIgnoreCase("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY")
					|| this.action
							.equalsIgnoreCase("com.fenmezo.intent.action.PTT_BUTTON")
							|| this.action
							.equalsIgnoreCase("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN")
							|| this.action
									.equalsIgnoreCase("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP")
									|| this.action
											.equalsIgnoreCase("com.android.phone.kptt_key")
											|| this.action
											.equalsIgnoreCase("android.intent.action.PTT.down")
											|| this.action
											.equalsIgnoreCase("android.intent.action.PTT.up")
											|| this.action
											.equalsIgnoreCase("com.fenmezo.intent.action.EXTERNAL_FUNC1_KEY_BUTTON")
											|| this.action
											.equalsIgnoreCase("cn.ruggear.customkey.MyAction")
											|| this.action
											.equalsIgnoreCase("com.fenmezo.intent.action.KEYCODE_HEADSETHOOK_PTT")
											) {
						GlobalSettingsAgent.pttKeyReceived = true;
						Logger2.debug(LOG_TAG, "------PTT Key Action ------action "
								+ this.action + " & IS_WINDOW_FOCUSED = "
								+ GlobalSettingsAgent.isWindowFocused);

						boolean isHandHeldDevice = GlobalSettingsAgent
								.getInstance().getClientType() == ClientType.ENUM_HANDSET_CLIENT ? true
										: false;
								// This check applies only in the normal key mode on a handset
								// client, with no PC active, no key flag, no post-alert mode and
								// an initialized UI state machine. In that case the key is treated
								// as having no action unless a number to dial is present.
								if (FeatureFlags.otcEnabled && isFlagSet == false && isPcActive == false && isHandHeldDevice
										&& GlobalSettingsAgent.pttKeyCurrentMode == ActionType.ENUM_ACTION_NORMAL
										&& GlobalSettingsAgent.postAlertMode == false
										&& UiEventStateMachine.getInstance().getState() != -1) {
									Logger2.debug(LOG_TAG,
											"---Ignoring key pressed : Handling None button action----");
									SettingsMgr settings = SettingsMgr.getInstance();
									// An alert tone is repeating and one of the tone play modes is
									// 1. The repeat is stopped only when the phone counts as
									// locked.
									if (AlertRepeateReceiver.repeatCounter != 0
											&& (settings.getIpaTonePlayMode() == 1 || settings
													.getMcaTonePlayMode() == 1)) {
										if (isPhoneLocked) {
											ApiAgent.resetTonePlay();
											UIController.getInstance()
											.cancelAlertRepeat();
										}
									}
									String telURI = null;
									// The number extra is read only on non-touch devices or with
									// speed dial on. Otherwise telURI stays null, and the
									// error-tone branch below is taken.
									if(!DeviceSpecificConfiguration.isTouchScreenDevice()||FeatureFlags.speedDialEnabled) {
									telURI = intent == null ? null : intent
											.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
									}
									// When DRX is unavailable, this only logs and handling
									// continues below. With no number, a key down plays tone 3 and
									// the method returns, while a key up returns silently.
									if (CallWindowController.getInstance()
											.isDrxUnavailable()) {
										Logger2.debug(
												LOG_TAG,
												"---Non DRX device: Handling None button action----");
									} else if ((telURI == null)
											|| (telURI.equals(""))) {
										Logger2.debug(LOG_TAG,
												"---Touch device / Non touch with teluri null---");
										if (isKeyDown) {
											AppVersionInfo.getInstance()
											.playTone(3L);
											Logger2.debug(LOG_TAG,
													"ErrorTone played for OTC ACTION: NONE");
										}
										return;
									}

								}
								// Intent-only devices and the three excluded models go to
								// handlePttButtonAction in the else branch. Every other device
								// continues through the model-specific paths below.
								if (!DeviceSpecificConfiguration.isPttKeyIntentOnly()
										&& (!Build.MODEL.contains("LEX L10ig")
										&& !Build.MODEL.contains("LEX C10")
										&& !Build.MODEL.contains("LEX L10i"))) {
									boolean isPressed = false;
									// For these models the press state comes from a boolean extra
									// instead of the key event. The value is used later by the
									// custom-action branch.
									if ((Build.MODEL.contains("RG310")
											|| Build.MODEL.contains("RG160") || Build.MODEL
											.contains("IS520_1"))
											|| (intent != null && (Build.MODEL.contains("RG740")
											|| Build.MODEL.contains("RG500")
											|| Build.MODEL.contains("DH-B310K")))) {
										isPressed = intent.getBooleanExtra(
												"CUSTOMKEYE_KEYCODE_IS_Down", false);
										Logger2.debug(LOG_TAG, Logger2.TAG_PREFIX
												+ " ------------CUSTOMKEYE_KEYCODE_IS_Down ---------------"
												+ isPressed);
									}
									// On this model, a PTT.down while the key flag is clear only
									// launches the app and sets the flag. No floor request is
									// made.
									if (Build.MODEL.contains("RG220")
											&& this.action.equalsIgnoreCase("android.intent.action.PTT.down")
											&& !isFlagSet) {

										launchApp(this.context);
										pocMisc.setBFlag(true);
										return;
									}

									boolean isPcActiveOnGSM = pocMisc
											.isPcActiveOnGsm();
									// The key is handed to the worker thread when one of two
									// conditions holds. Either the device-specific check passes
									// for a headset-hook action, or index selection is on with the
									// sub-LCD enabled, no PC active on GSM and a non-headset-hook
									// action. Lock state is read again, and the app is launched
									// first only if it is in the background with background call
									// mode off.
									if (FeatureFlags.nonTouchDevice && ((DeviceSpecificConfiguration.isKyoceraE4830Call(intent, isPcActiveOnGSM) && this.action
											.equalsIgnoreCase("com.fenmezo.intent.action.KEYCODE_HEADSETHOOK_PTT")) ||
													(GlobalSettingsAgent.indexSelectionEnabled
													&& !GlobalSettingsAgent.subLcdDisabled && !isPcActiveOnGSM && !this.action
													.equalsIgnoreCase("com.fenmezo.intent.action.KEYCODE_HEADSETHOOK_PTT")))) {

										Logger2.debug(LOG_TAG, "fetch the lock state");
										isPhoneLocked = isDeviceLocked(this.context);
										if(! ApiAgent.getOrCreateInstance()
										.isPocAppOnForeground2() && !SettingsMgr.getInstance().isBackgroundCallModeEnabled()) {
											launchApp(this.context);
										} 
											Logger2.debug(LOG_TAG, "handleKyoceraNonTouchDevice");
											handleKyoceraNonTouchDevice(
													this.context, intent,
													isPhoneLocked);
										return;
									}

									GlobalSettingsAgent agent = GlobalSettingsAgent.getInstance();
									// Donor-radio clients always take the intent-driven branch
									// below, whatever their key event.
									boolean isDonorRadioSet = agent.getRadioType() == ClientType.ENUM_INTER_OP_DONOR_RADIO ? true
											: false;
									// Devices reporting the key state only through the intent
									if ((!DeviceSpecificConfiguration.isRgSupportedDevice() && this.keyEvent == null)
											|| ((!context.getPackageName().equals("com.blink.ptt")
													|| !Build.MODEL.contains("Nexus 5X"))
													&& this.keyEvent == null)
											|| (!DeviceSpecificConfiguration.isBgPttKeyHandlingOnly()
													&& this.isFlagSet)
											|| (!DeviceSpecificConfiguration.isBgPttKeyHandlingOnly()
													&& isPcActiveOnGSM && !GlobalSettingsAgent.callScreenShown)
											|| (isDonorRadioSet)) {
										// A release that arrives after a tracked press is acted on
										// at once, before the checks below can return.
										if (isKeyDown && this.keyEvent != null
												&& keyEventAction == KeyEvent.ACTION_UP) {
											isKeyDown = false;
											handleCallFloor3(false, isPhoneLocked);
										}
										if (pttKeyEventExtra != 0) {
											boolean flagSet = this.isFlagSet;
											// With the flag clear, both groups hold and the method
											// returns. With the flag set, it returns only when the
											// window is focused without the call screen, the
											// device does not send PTT intents in the background,
											// and the action is not the critical-control key. An
											// example: flag set, window focused, call screen
											// hidden, not a background-intent device and a
											// PTT.down action gives a return.
											if ((!flagSet || GlobalSettingsAgent.isWindowFocused
													&& !GlobalSettingsAgent.callScreenShown)
													&& (!flagSet || !DeviceSpecificConfiguration.isPttKeyIntentInBackground()
															&& !this.action.equals("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY"))) {
												return;
											}
										}
										Logger2.debug("PTTKEY",
												"SMG PTT key intent received:KeyEvent is:"
														+ keyEventAction);
										// The key event's action chooses between press and
										// release. Without a key event nothing is sent.
										if (this.keyEvent != null) {
											if (keyEventAction == KeyEvent.ACTION_DOWN) {
												handleCallFloor3(true, isPhoneLocked);
											} else {
												handleCallFloor3(false, isPhoneLocked);
											}
											return;
										}
										Logger2.debug(LOG_TAG, "KeyEvent is NULL");
										return;
									}

											if (!DeviceSpecificConfiguration.isIntentBasedPttKeyDevice(DeviceSpecificConfiguration.getModel())) {
												if (keyEventAction == KeyEvent.ACTION_DOWN) {
													isKeyDown = true;
													Logger2.debug(LOG_TAG,
															Logger2.TAG_PREFIX
															+ "Set PTT Key Action_Down for Non Vail devices :=> "
															+ this.keyEvent.getAction());
												} else if (keyEventAction == KeyEvent.ACTION_UP) {
													isKeyDown = false;

												}
											}
											// Applies to non-touch devices or with speed dial on.
											// When the UI state machine is at -1 and the phone is
											// unlocked, the app is launched, but processing
											// continues.
											if (!DeviceSpecificConfiguration.isTouchScreenDevice()
													|| FeatureFlags.speedDialEnabled) {
												if (( UiEventStateMachine
														.getInstance().getState() == -1)) {
													Logger2.debug(LOG_TAG,
															"----Bring app to Foreground if application is not initialized---");
													if (!isPhoneLocked)
														launchApp(this.context);
												}
												
												String telURI = intent == null ? null : intent
														.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
												Logger2.debug(LOG_TAG, new StringBuilder()
												.append(".....Tel uri from ptt key intent....")
												.append(telURI).toString());
												Logger2.debug(LOG_TAG, new StringBuilder()
												.append("------------keyEvent.getKeyCode() 1----")
												.append(this.keyEvent.getKeyCode())
												.toString());
												int repeatCount = this.keyEvent
														.getRepeatCount();
												// A direct call is placed only on the first
												// ACTION_DOWN (repeat count 0) carrying a non-empty
												// number. During a sub-LCD emergency, ApiManager
												// must also allow tel-URI calls.
												if (!(telURI == null)
														&& !telURI.equals("")
														&& (!GlobalSettingsAgent.subLcdEmergencyActive || ApiManager
														.getInstance().isTelUriCallAllowed())
														&& keyEventAction == KeyEvent.ACTION_DOWN
														&& repeatCount == 0) {

													JSONArray jsonArray = null;
													try {
														jsonArray = new JSONArray();
														JSONObject jsonObject = new JSONObject();
														jsonObject.put("telURI", telURI);
														jsonObject.put("isAddrBook",
																false);
														jsonObject
														.put("isPhoneScreenLocked",
																isPhoneLocked);
														// Key code 290 marks the call with accessoryType 1.
														// Any other key code gives 3.
														if (this.keyEvent
																.getKeyCode() == 290) {
															jsonObject.put(
																	"accessoryType",
																	1);
														} else {
															jsonObject.put(
																	"accessoryType",
																	3);
														}

														jsonArray
														.put(jsonObject);
														Logger2.debug(LOG_TAG,
																" JSON array data = "
																		+ jsonArray);

													} catch (JSONException e1) {
														e1.printStackTrace();
													}
													// The JSONArray is created before any put call, so a
													// JSONException still leaves a non-null array to
													// send.
													UIController.getInstance()
													.getCallPolicy()
													.makeCall("" + jsonArray.toString());

													// After the call, processing continues only for
													// speed dial: the feature must be on, the user
													// default must be dedicated, and the number must be
													// at most two characters. An example: "7" with
													// capacity 10 sets speedDialPending and falls
													// through, while "12" returns. A non-numeric value
													// parses as 0.
													if(FeatureFlags.speedDialEnabled&&agent.isUserDefaultDedicated()&&telURI.length() < 3) {
														int telURIInt =0;
														try {

															telURIInt=	Integer.parseInt(telURI);
														}catch(Exception e) {
															Logger2.debug(LOG_TAG, "---Error while parsing tel URI---");
														}
														
														if(telURIInt < agent.getSpeedDialCapacity()) {
															speedDialPending = true;
														}else {
															Logger2.debug(LOG_TAG,"--- Returning as telURI is not within Speed dial capacity -----"+telURIInt);
															return;
														}

													}else {
														Logger2.debug(LOG_TAG,"--- Returning as Speed dial feature is not enabled/Legacy/tel uri more than 3 digits-----");
														return;

													}

												} else {
													// Without a number, a first-event ACTION_UP releases
													// the floor with the lock flag forced to false,
													// unless a sub-LCD emergency is active.
													if (!GlobalSettingsAgent.subLcdEmergencyActive && keyEventAction == KeyEvent.ACTION_UP
															&& repeatCount == 0) {
														handleCallFloor3(false, false);
													}
												}
											}

											// Handles the custom key action on the listed models
											// when the key flag is set and the window is
											// unfocused. It uses the isPressed extra read earlier
											// rather than the key event.
											if ((Build.MODEL.contains("RG310")
													|| Build.MODEL.contains("RG160")
													|| Build.MODEL.contains("RG740")
													|| Build.MODEL.contains("RG500")
													|| Build.MODEL.contains("DH-B310K")
													|| Build.MODEL.contains("IS520_1"))
													&& this.action
													.equalsIgnoreCase("cn.ruggear.customkey.MyAction")
													&& this.isFlagSet
													&& !GlobalSettingsAgent.isWindowFocused) {
													Logger2.debug(
															LOG_TAG,
															"Handling cn.ruggear.customkey.MyAction for RG devices");
													pocMisc.setBFlag(
															true);

													if (this.isPcActive) {
														if (isPressed) {

															handleCallFloor3(true,
																	isPhoneLocked);
														} else {
															handleCallFloor3(false,
																	isPhoneLocked);
														}

													} else if (!isPhoneLocked && !GlobalSettingsAgent.subScreenOff
															|| !AppVersionInfo
															.getInstance()
															.getWiredHeadsetState()
															.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
														pocMisc.setBFlag(
																true);
														Logger2.debug(
																LOG_TAG,
																" POCMisc.getInstance().isPKAModeSet() = "
																		+ pocMisc
																		.isPkaModeSet());
														// Precedence makes this (OTC on and model match) or
														// PKA mode set. Lock state is read again before
														// deciding to launch the app.
														if (FeatureFlags.otcEnabled
																&& Build.MODEL.contains("IS520_1")
																|| pocMisc.isPkaModeSet()) {
															isPhoneLocked = isDeviceLocked(this.context)
																	|| GlobalSettingsAgent.subScreenOff;

															// While the UI state machine is at -1 and the phone
															// is unlocked, the app is only launched and no floor
															// request is made.
															if ((UiEventStateMachine
																	.getInstance().getState() == -1	&& !isPhoneLocked)) {
																launchApp(this.context);
																return;
															}
															if (UiEventStateMachine
																	.getInstance()
																	.getState() != 2 &&
																	AppVersionInfo
																	.getInstance()
																	.isNetworkConnected() && !isPhoneLocked)
																launchApp(this.context);
															if (isPressed) {
																handleCallFloor3(true,
																		isPhoneLocked);
															} else {
																handleCallFloor3(false,
																		isPhoneLocked);
															}
														}
													} else {

															// With no call history there is nothing to call
															// back, so the press does nothing.
															if (((CallsInterface)AppInterfaceFactory.getInstance()
																	.getInterface(ServiceType.ENUM_CALLS_INTERFACE)).getHistoryCount() == 0) {
																Logger2.debug(LOG_TAG,
																		"---------mHeadSetPTTPressedReceiver -----------History is NULL");

																return;
															}

															Logger2.debug(LOG_TAG,
																	"----------Inside acquireFloor()------");

															JSONArray jsonArray = null;
															try {
																jsonArray = new JSONArray();
																JSONObject jsonObject = new JSONObject();
																jsonObject
																.put("isPhoneScreenLocked",
																		true);

																jsonObject
																.put("accessoryType",
																		1);

																// ignoreMakeCall is false when the sub-LCD is in use
																// but its screen is off. It is true on a fresh key
																// down with no speed-dial pending when a call to CDE
																// can be made. Otherwise the key is left out.
																if (!GlobalSettingsAgent.subLcdDisabled && GlobalSettingsAgent.subScreenOff) {
																	jsonObject.put(
																			"ignoreMakeCall",
																			false);
																}
																else if (keyEventAction == KeyEvent.ACTION_DOWN && !speedDialPending && GlobalSettingsAgent
																		.canMakeCallToCde()) {
																	jsonObject
																	.put("ignoreMakeCall",
																			true);
																}

																if (FeatureFlags.nonTouchDevice&& GlobalSettingsAgent.indexSelectionEnabled) {
																	jsonObject
																	.put("index",
																			"");
																}

																jsonArray
																.put(jsonObject);

																Logger2.debug(
																		LOG_TAG,
																		" JSON array data = "
																				+ jsonArray);

															} catch (JSONException e1) {
																e1.printStackTrace();
															}

															Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT,Logger2.TRACE_LEVEL,
																	"CALLED acquireFloor");

															// The floor is acquired on every pass through this
															// branch, whatever the key direction, and the app is
															// launched afterwards.
															UIController.getInstance().getUserServiceHandler()
															.acquireFloor(jsonArray);

															CallStatus callStatus = CallStatus.ENUM_RINGING;
															if (!speedDialPending && GlobalSettingsAgent.callInProgressStub()) {
																FloorHelper.onFloorRequested(null);
															}

															launchApp(this.context);

													}
												
											} else if (Build.MODEL.contains("RG730")) {
												pocMisc.setBFlag(true);
												int repeatCount = this.keyEvent.getRepeatCount();
												// With a PC active, only first-event presses and
												// releases are forwarded, and the method returns.
												// Repeats fall through to the return at the end of
												// the branch.
												if (this.isPcActive) {

													if (keyEventAction == KeyEvent.ACTION_DOWN && repeatCount == 0) {
														handleCallFloor3(true, isPhoneLocked);
														return;
													} else if (keyEventAction == KeyEvent.ACTION_UP
															&& repeatCount == 0) {
														handleCallFloor3(false, isPhoneLocked);

														return;
													}

												} else {

													// Without PKA mode on these models, a first key down
													// acquires the floor for the last call in history,
													// and any other event only launches the app. With
													// PKA mode on, the app is launched.
													if (!pocMisc.isPkaModeSet() &&
															(Build.MODEL.contains("RG730") || Build.MODEL
															.contains("RG720"))) {

														if (((CallsInterface)AppInterfaceFactory.getInstance()
																.getInterface(ServiceType.ENUM_CALLS_INTERFACE)).getHistoryCount() == 0) {
															Logger2.debug(LOG_TAG,
																	"---------mHeadSetPTTPressedReceiver -----------History is NULL");

															return;
														}

														Logger2.debug(LOG_TAG,
																"----------Inside acquireFloor()------");

														JSONArray jsonArray = null;
														try {
															jsonArray = new JSONArray();
															JSONObject jsonObject = new JSONObject();
															jsonObject.put("isPhoneScreenLocked", true);

															jsonObject.put("accessoryType",
																	1);

															if (keyEventAction == KeyEvent.ACTION_DOWN && !speedDialPending	&& GlobalSettingsAgent.canMakeCallToCde()) {
																jsonObject.put("ignoreMakeCall",true);
															}

															if (FeatureFlags.nonTouchDevice&& GlobalSettingsAgent.indexSelectionEnabled) {
																jsonObject.put("index","");
															}

															jsonArray.put(jsonObject);

															Logger2.debug(LOG_TAG," JSON array data = "+ jsonArray);

														} catch (JSONException e1) {
															e1.printStackTrace();
														}

														// Only the first ACTION_DOWN requests the floor.
														// Repeats and key ups still launch the app.
														if (keyEventAction == KeyEvent.ACTION_DOWN
																&& repeatCount == 0) {
															Logger2.trace(Logger2.TRACE_MODULE, Logger2.TRACE_COMPONENT,Logger2.TRACE_LEVEL,
																	"CALLED acquireFloor");

															UIController.getInstance().getUserServiceHandler()
															.acquireFloor(jsonArray);

															if (!speedDialPending && GlobalSettingsAgent.callInProgressStub()) {
																FloorHelper.onFloorRequested(null);
															}

															launchApp(this.context);

														} else {

															launchApp(this.context);
														}

														return;

													} else {
														launchApp(this.context);

													}
												}
												return;
											} else if (Build.MODEL.contains("Nexus 5X")
													&& context.getPackageName()
													.equals("com.blink.ptt")) {

												Logger2.debug(LOG_TAG,
														"------------PTT Key Action 2---------------");
												// isPCActive is only logged. The local isPhoneLocked
												// hides the field and checks the context argument,
												// and the custom action strings alone decide press
												// or release.
												boolean isPCActive = ApiManager
														.getInstance().isPcActive();
												boolean isPhoneLocked = isDeviceLocked(context);
												Logger2.debug(LOG_TAG,
														"---isPCActive---" + isPCActive);
												if (this.action.equals("SEND_PTT_DOWN"))
													handleCallFloor3(true,
															isPhoneLocked);
												else if (this.action.equals("SEND_PTT_UP"))
													handleCallFloor3(false,
															isPhoneLocked);
												return;
											}

												if (this.keyEvent != null) {

													// This generic path is reached only when a key event
													// is present. With a null event nothing more
													// happens.
													int keyCode = this.keyEvent.getKeyCode();
													Logger2.debug(LOG_TAG,
															"------------PTT Key code --------------"
																	+ keyCode);

													if (Build.VERSION.SDK_INT >= 21) {
														// When the platform knows KEYCODE_PTT (a non-zero
														// code), that code is folded into 228 so the filter
														// below accepts it.
														keyCode = (KeyEvent.keyCodeFromString("KEYCODE_PTT") != 0
																&& keyCode == KeyEvent.keyCodeFromString("KEYCODE_PTT")) ? 228
																: keyCode;
													}
													// Any key code outside this set ends processing,
													// unless the action is the critical-control key.
													if (keyCode != 228
															&& keyCode != 27
															&& keyCode != 231
															&& keyCode != 181
															&& keyCode != 286
															&& keyCode != pttKeyCode
															&& !this.action
															.equalsIgnoreCase("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY")) {
														return;
													}

													Logger2.debug(LOG_TAG,
															"------------PTT Key Action 2---------------");
													int repeatCount = this.keyEvent
															.getRepeatCount();
													// With a PC active, except on one model, first-event
													// presses and releases map directly onto floor
													// requests.
													if (this.isPcActive
															&& !Build.MODEL
															.contains("RG500")) {
														pocMisc
														.setBFlag(true);
														if (keyEventAction == KeyEvent.ACTION_DOWN
																&& repeatCount == 0) {
															Logger2.debug(LOG_TAG,
																	Logger2.TAG_PREFIX
																	+ " ------------PTT Key Down --------------0");
															// handles PTT Button press
															handleCallFloor3(true,
																	isPhoneLocked);
														} else if (keyEventAction == KeyEvent.ACTION_UP
																&& repeatCount == 0) {
															// handles PTT Button release
															handleCallFloor3(false,
																	isPhoneLocked);
														}

													} else if (keyEventAction == KeyEvent.ACTION_DOWN
															&& repeatCount == 0) {
														Logger2.debug(LOG_TAG,
																Logger2.TAG_PREFIX
																+ " ------------PTT Key Action 3---------------0");
														pocMisc.setBFlag(true);

														// In PKA mode, lock state is read again. An
														// uninitialized UI with an unlocked phone only
														// launches the app. If the UI state is not 2 and the
														// network is connected, the app is launched and the
														// press is still sent.
														if (pocMisc.isPkaModeSet()) {
															isPhoneLocked = isDeviceLocked(this.context)
																	|| GlobalSettingsAgent.subScreenOff;

															if ((UiEventStateMachine
																	.getInstance().getState() == -1
																	&& !isPhoneLocked)) {
																launchApp(this.context);
																return;
															}
															if (UiEventStateMachine
																	.getInstance()
																	.getState() != 2 &&
																	AppVersionInfo
																	.getInstance()
																	.isNetworkConnected() && !isPhoneLocked)
																launchApp(this.context);
															// triggers call
															handleCallFloor3(true,
																	isPhoneLocked);

														} else if (DeviceSpecificConfiguration.isBgPttKeyHandlingOnly()
																&& AppVersionInfo
																		.getInstance()
																		.isAppVisible()) {
																Logger2.debug(
																		LOG_TAG,
																		"---------Iniate call for isPTTKeyIntentHandlingOnlyDevice()----------");
																handleCallFloor3(true,
																		isPhoneLocked);
														} else {
															// Without PKA mode, an unlocked phone launches the
															// app instead of calling. A locked phone calls only
															// with a wired headset connected.
															if (!isPhoneLocked) {
																launchApp(this.context);

															} else if (isPhoneLocked) {
																if (AppVersionInfo
																		.getInstance()
																		.getWiredHeadsetState()
																		.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
																	// triggers call
																	handleCallFloor3(true,
																			isPhoneLocked);
																}
															}
														}

													} else if (keyEventAction == KeyEvent.ACTION_UP
															&& repeatCount == 0) {
														Logger2.debug(LOG_TAG,
																"------------PTT Key Action 4---------------");
														// Releases are sent only in PKA mode, since presses
														// without it may have launched the app instead of
														// taking the floor.
														if (pocMisc.isPkaModeSet() )
															handleCallFloor3(false,
																	isPhoneLocked);


													}
												}
								} else {
									handlePttButtonAction();
								}
			}
		} catch (Exception e) {
			// Any failure in the routing above is logged and swallowed. The finally block then
			// clears speedDialPending, so it never carries over to the next key.
			Logger2.error(LOG_TAG, "Error!", e);
		} finally {
			if (speedDialPending) {
				speedDialPending = false;
			}
		}
	}

	public final void handlePttButtonAction() {
			// Only the DOWN action sets isPressed. The UP action and the third action are both
			// treated as releases. This method reads action, isPhoneLocked, isPcActive and
			// isFlagSet as processPttKey left them.
			boolean isPressed = false;
			if (this.action
					.equalsIgnoreCase("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN")) {
				Logger2.debug(LOG_TAG, Logger2.TAG_PREFIX
						+ " --------------  LEX devices -------- PTTPressed");
				isPressed = true;
				pocMisc.setBFlag(true);
			} else if (this.action
					.equalsIgnoreCase("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP")) {
				Logger2.debug(LOG_TAG, "--------------  LEX devices -------- PTTreleased");
			} else if (this.action
					.equalsIgnoreCase("com.fenmezo.intent.action.PTT_BUTTON")) {

				// For the third action, an unlocked phone opens StartupActivity directly unless
				// app launch is turned off. It may also bring the app to the foreground.
				if (!isPhoneLocked) {
					if (!FeatureFlags.appLaunchDisabled) {
						Intent intent = new Intent(context,
								StartupActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						context.startActivity(intent);
						if (FeatureFlags.bringToForegroundEnabled && ! ApiAgent.getOrCreateInstance()
								.isPocAppOnForeground2()) {
							UIController.getInstance().bringAppToForeground(1);
						}
					}

				}
			}
			// A press goes straight to the floor when a PC is active. Otherwise dispatchPttState
			// decides between launching and calling.
			if (isPressed) {
				if (isPcActive)
					handleCallFloor3(isPressed, isPhoneLocked);
				else {
					dispatchPttState(isPressed, isFlagSet);
				}

			} else {

				// A release is sent only when a PC is active or PKA mode is set. Otherwise it is
				// dropped.
				if (isPcActive)
					handleCallFloor3(isPressed, isPhoneLocked);
				else if (pocMisc.isPkaModeSet()) {
					handleCallFloor3(isPressed, isPhoneLocked);
				}
			}
	}

	public final void dispatchPttState(boolean isPressed, boolean isFlagSet) {
		// PKA mode always calls, except for an uninitialized UI with an unlocked phone, which
		// launches the app. With the flag set, an unlocked phone launches and a locked one calls.
		// With neither, a press launches and a release goes to handleCallFloor3. An example: no
		// PKA, flag clear, press gives launchApp.
		if (pocMisc.isPkaModeSet()) {
			if ((UiEventStateMachine.getInstance()
					.getState() == -1)) {
				if (!isPhoneLocked)
					launchApp(this.context);
				else {
					handleCallFloor3(isPressed, isPhoneLocked);
				}
			} else {
				handleCallFloor3(isPressed, isPhoneLocked);
			}
		} else if (isFlagSet) {
			if (!isPhoneLocked)
				launchApp(this.context);
			else {
				handleCallFloor3(isPressed, isPhoneLocked);
			}

		} else {
			if (isPressed)
				launchApp(this.context);
			else
				handleCallFloor3(isPressed, isPhoneLocked);

		}

	}

	/**
	 * 
	 * @param isPressed
	 *            whether the PTT key is pressed/released.
	 * @param isLocked
	 *            whether the device is locked
	 */
	public final void handleCallFloor3(boolean isPressed, boolean isLocked) {

		try {

			Logger2.debug(LOG_TAG,  "----------Inside handleCallFloor()------");

			// The payload is a JSON array holding one object. On a JSONException the array stays
			// empty but is still sent.
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();

				// The lock value sent comes from ActivityTracker, not from isLocked. isLocked is
				// used only for the alert-tone reset below.
				jsonObject.put("isPhoneScreenLocked",
						ActivityTracker.getInstance().isPhoneScreenLocked());

				if(!GlobalSettingsAgent.subLcdDisabled) {
					jsonObject.put("ismakeCallToAlert",GlobalSettingsAgent.makeCallToAlert);
					Logger2.debug(LOG_TAG,  "ACTION_SUB_SCREEN_OFF :--handleCallFloor():"+GlobalSettingsAgent.makeCallToAlert);
				}	

				// accessoryType 1 is used only for key code 290 on models that do not match the
				// two excluded strings. Every other case, including a null key event, gets 3.
				if (this.keyEvent != null
						&& this.keyEvent.getKeyCode() == 290 && !DeviceSpecificConfiguration.getModel().contains("EVOLVE")  && !DeviceSpecificConfiguration.getModel().contains("MSLB-MKZ")) {
					jsonObject.put("accessoryType",
							1);
				} else {
					jsonObject.put("accessoryType",
							3);
				}

				// Added only on a press with no speed dial pending, and only when a call to CDE
				// can be made.
				if (isPressed && !speedDialPending && GlobalSettingsAgent
						.canMakeCallToCde()) {
					jsonObject.put("ignoreMakeCall", true);
				}

				if (FeatureFlags.nonTouchDevice && GlobalSettingsAgent.indexSelectionEnabled) {

					// When selectedIndex is -1 an empty string is sent. Otherwise the index chosen
					// on the secondary display is sent.
					if (selectedIndex == -1) {
						jsonObject.put("index", "");
					} else {
						jsonObject.put("index", selectedIndex);
					}

				}

				jsonArray.put(jsonObject);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (isPressed) {

				UIController.getInstance().getUserServiceHandler()
				.acquireFloor(jsonArray);

				// After acquiring the floor, FloorHelper is signalled while a call is in progress.
				// This is skipped during speed dial.
				if (!speedDialPending && GlobalSettingsAgent.callInProgressStub()) {
					FloorHelper.onFloorRequested(null);
				}

			} else {

				UIController.getInstance().getUserServiceHandler()
				.releaseFloor(jsonArray);
			}

			// Every press or release stops a repeating alert tone when a tone play mode is 1 and
			// the device is locked.
			if (AlertRepeateReceiver.repeatCounter != 0) {
				SettingsMgr settings = SettingsMgr.getInstance();
				if(settings.getIpaTonePlayMode() == 1 || settings.getMcaTonePlayMode() == 1) {
					if(isLocked) {
						ApiAgent.resetTonePlay();

						UIController.getInstance().cancelAlertRepeat();
					}
				}
			}

		} catch (Exception e) {
			Logger2.logException(LOG_TAG, e);
		}

	}

	/*
	 * Handles the PTT key on non touch devices on a separate thread
	 */
	public final void handleKyoceraNonTouchDevice(final Context context,
			final Intent intent, final boolean isLocked) {

		// Runs on a new thread, so processPttKey returns at once. The thread writes selectedIndex
		// and calls handleCallFloor3 and launchApp, which also use instance fields.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setName("handleKyoceraNonTouchDevice Thread");
				try {

					KeyEvent pttKeyEvent = (KeyEvent) intent
							.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

					Bundle extras = intent.getExtras();
					// The selected index is taken from the extras only when present. Otherwise the
					// -1 set by processPttKey remains.
					if (extras.containsKey("EXTRA_PTT_SELECTED_INDEX")) {
						selectedIndex = extras
								.getInt("EXTRA_PTT_SELECTED_INDEX");
					}

					boolean isPhoneLocked = isLocked;

					// A repeat count above 0 marks an auto-repeat. Every case below acts only on
					// non-repeat events.
					boolean isRepeatEvent = pttKeyEvent
							.getRepeatCount() == 0 ? false : true;

					int action = pttKeyEvent.getAction();

					int currentMode;
					// The latest alert, the UI state and the secondary display's error text are
					// read once. Every branch of the mode choice below uses these values.
					ActiveAlert cr = AlertQueue.getInstance().getLatestAlert();
					int callState = UiEventStateMachine.getInstance().getState();
					String teluri = SecondaryDisplayManager.getInstance()
							.getErrorMessage();

					boolean  amITheModerator = CallWindowController.getInstance().isE6810OrE6910Device();
					if(GlobalSettingsAgent.subLcdEmergencyActive||EmrgCallsManager.emrgState) {
						if (teluri != null && teluri.length() > 0&&(!ApiAgent.getOrCreateInstance().isPttCallActive())

								) {

							// During an emergency, mode 4 is chosen when the error text is
							// non-empty and no PTT call is active. Otherwise mode 1 is used.
							currentMode = 4;

						}else {
							Logger2.debug("[SUB-LCD]" + LOG_TAG,
									"...emergency call from sub lcd||PTT call active...");
							currentMode = 1;
						}
					}else


					if (teluri != null && teluri.length() > 0
							&& (callState == 2) && !isPhoneLocked) {

						// Outside an emergency, mode 4 is chosen only when the UI state is 2, the
						// text is non-empty and the phone is unlocked.
						currentMode = 4;
					}

					else if (cr != null

							&& (callState == 2)
									&& SettingsMgr.getInstance().getIpaTonePlayMode() != 1) {

						// A pending alert in UI state 2 selects mode 2, unless the IPA tone play
						// mode is 1.
						currentMode = 2;

					}  else if ((PttHardKeyEventProcessor.checkDeviceLocked(
							PttHardKeyEventProcessor.this, context) && action == KeyEvent.ACTION_DOWN)
							&& ((!SettingsMgr.getInstance().isScreenLockEnabled())
									|| GlobalSettingsAgent.pttKeyCurrentMode == ActionType.ENUM_ACTION_NORMAL
									||((GlobalSettingsAgent.pttKeyCurrentMode == ActionType.ENUM_ACTION_LANDING_PAGE)&&!FeatureFlags.landingPageEnabled))) {

						// A locked-keyguard press in normal mode, with screen lock off, or in
						// landing-page mode with that feature off only shows a message. Returning
						// here skips setSelectedIndex.
						SecondaryDisplayManager.getInstance()
						.showPhoneLockedMessage();

						return;
					}else
						if (
								GlobalSettingsAgent.subLcdDisplayOff
								&& action == KeyEvent.ACTION_DOWN
								&& ((!SettingsMgr.getInstance().isScreenLockEnabled())
										|| GlobalSettingsAgent.pttKeyCurrentMode == ActionType.ENUM_ACTION_NORMAL
										||((GlobalSettingsAgent.pttKeyCurrentMode == ActionType.ENUM_ACTION_LANDING_PAGE)&&!FeatureFlags.landingPageEnabled))) {
							// The same conditions with the sub-LCD display off ignore the press,
							// again skipping setSelectedIndex.
							Logger2.debug("[SUB-LCD]" + LOG_TAG, "...Ignoring PTT key press for Sub LCD Display off...");
							return;
						}



						else if ((callState == 2)
								&& callState != 5 
								&& GlobalSettingsAgent.historyNotificationEnabled 
								&&FeatureFlags.otcEnabled &&
								((GlobalSettingsAgent.pttKeyCurrentMode != ActionType.ENUM_ACTION_NORMAL&& GlobalSettingsAgent.pttKeyCurrentMode != ActionType.ENUM_ACTION_LANDING_PAGE) 
										||(FeatureFlags.landingPageEnabled&&SecondaryDisplayManager.getInstance().getHistoryList().size()>0&&((SettingsMgr.getInstance().isScreenLockEnabled()&&isPhoneLocked)||!isPhoneLocked))&&amITheModerator&&GlobalSettingsAgent.getInstance().isUserDefaultDedicated())

								) {
							Logger2.debug("[SUB-LCD]" + LOG_TAG, "...GlobalSettingsAgent.PTT_KEY_CURRENTMODE...."+GlobalSettingsAgent.pttKeyCurrentMode);
							// Mode 1 is chosen in UI state 2 with history notification and OTC on.
							// The key mode must be neither normal nor landing-page, or the
							// landing-page, history, lock, moderator and dedicated-user conditions
							// must all hold.
							currentMode = 1;

						}



						else if ((callState == 2)
								&& callState != 5
								&& GlobalSettingsAgent.historyNotificationEnabled 
								&& GlobalSettingsAgent.pttKeyCurrentMode != ActionType.ENUM_ACTION_NORMAL) {
							Logger2.debug(LOG_TAG,
									"----------------History Notification ::---------------");
							// Mode 3 is chosen in UI state 2 with history notification on and any
							// key mode other than normal.
							currentMode = 3;

						}  else if (PttHardKeyEventProcessor
								.getPocMisc().isNoneModeActive()) {

							// Mode 5 is used when ApiManager reports none-mode. Every other case
							// falls to mode 0, which does nothing in the switch.
							currentMode = 5;

						} else {

							currentMode = 0;

						}
					
							// The chosen mode is also stored on the secondary display after the
							// switch, unless a case returns first.
							switch (currentMode) {

							case 1:// "Call Active"
								Logger2.debug("[SUB-LCD]" + LOG_TAG,  "...POC Call Active....");

								// Mode 1 maps first-event presses and releases straight to floor
								// requests.
								if (action == KeyEvent.ACTION_DOWN
										&& isRepeatEvent == false) {
									handleCallFloor3(true, isPhoneLocked);
								} else if (action == KeyEvent.ACTION_UP
										&& isRepeatEvent == false) {
									handleCallFloor3(false, isPhoneLocked);
								}

								break;

							case 2:

								// "Call Setup Incoming mode"

								if (!GlobalSettingsAgent.postAlertMode) {

									// Without post-alert mode the alert is accepted, using the
									// emergency variant with the alert's emergency type for
									// emergency alerts. The return skips setSelectedIndex.
									if (AlertQueue.getInstance().getLatestAlert().getAlertType() != AlertType.ENUM_ALERT_TYPE_EMERGENCY)
										ApiAgent.getOrCreateInstance().acceptAlert();
									else {
										ApiAgent.getOrCreateInstance().acceptEmergencyAlert(
												KN_EMERGENCY_ALERT_TYPE
												.swigToEnum(((EmergencyAlert) cr)
														.getEmergencyType()));
									}

									return;
								} else {
									// In post-alert mode a press calls the alert's originator.
									// selectedIndexCallActive marks it so the tail check below
									// releases on key up.
									if (action == KeyEvent.ACTION_DOWN
											&& isRepeatEvent == false) {
										Logger2.debug(LOG_TAG,
												".....Intiating PTT call to  Posted Alert....");
										handleCallFloor3(true, isPhoneLocked);
										GlobalSettingsAgent.selectedIndexCallActive = true;

									}
								}

								break;
							case 3:

								// With no index, a press refreshes the history notification
								// (skipped during an emergency), launches the app if hidden and
								// notifies the call policy.
								if (selectedIndex == -1) {
									if (action == KeyEvent.ACTION_DOWN
											&& isRepeatEvent == false) {
										if(!EmrgCallsManager.emrgState) {
											SecondaryDisplayManager.getInstance()
											.refreshHistoryNotification();
									    }
										
										if (!AppVersionInfo.getInstance()
												.isAppVisible()) {
											launchApp(context);
										}
										UIController.getInstance().getCallPolicy().onHistoryNotificationKey();

									}
									break;
								} else {

									// With an index of 0 or more, a press calls that entry and
									// sets the active flag for the later release.
									if (selectedIndex >= 0
											&& action == KeyEvent.ACTION_DOWN
											&& isRepeatEvent == false) {
										Logger2.debug(LOG_TAG,
												".....Intiate PTT call to selected index ...."
														+ selectedIndex);

										if (action == KeyEvent.ACTION_DOWN
												&& isRepeatEvent == false) {
											handleCallFloor3(true, isPhoneLocked);
											GlobalSettingsAgent.selectedIndexCallActive = true;
										}

									}
								}
								break;
							case 4://EMERGENCY for Sub LCD

								// Mode 4 shows emergency screen 4 on the secondary display on a
								// first press.
								if (action == KeyEvent.ACTION_DOWN
										&& isRepeatEvent == false) {
									SecondaryDisplayManager.getInstance().notifySubLcdDisplay(4);
								}
								break;
							case 5:
								// Shows the busy message and falls into the empty default.
								SecondaryDisplayManager.getInstance().showBusyMessage();

							default:

							}

							// Releases a call started from a selection or a posted alert on the
							// first key up, whichever mode was chosen for the up event.
							if (GlobalSettingsAgent.selectedIndexCallActive) {
								if (action == KeyEvent.ACTION_UP
										&& isRepeatEvent == false) {
									GlobalSettingsAgent.selectedIndexCallActive = false;
									handleCallFloor3(false, isPhoneLocked);

								}
							}
						
					SecondaryDisplayManager.getInstance().setSelectedIndex(currentMode);
				} catch (Exception e) {
					Logger2.error(LOG_TAG,
							"...Exception in handling PTT key in flip closed state...."
									+ e.toString());
				}
			}

		}).start();

	}

	@SuppressLint("WrongConstant")
	public final void launchApp(Context context) {

		Logger2.debug(LOG_TAG,"-----------------Application in Backgroud Launching the app-------------");

		// When app launch is turned off, nothing happens. Launch is also skipped while background
		// call mode is on and a launch is pending, unless an emergency cancel is pending.
		if(! FeatureFlags.appLaunchDisabled) {

			if ( SettingsMgr.getInstance().isBackgroundCallModeEnabled() 
					&& GlobalSettingsAgent.launchPending
					&& !EmrgCallsManager.pendingCancel)
			{
				return;
			}

			Intent intent = new Intent(context, StartupActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setAction(Intent.ACTION_MAIN);
			// From Android M, when the UI is uninitialized and permissions are missing, the intent
			// is made a launcher start that resets the task. Otherwise it starts a new task and
			// clears activities above StartupActivity.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
					&& UiEventStateMachine
					.getInstance().getState() == -1
					&& !CallWindowController.getInstance().areAllPermissionsGranted()) {

				Logger2.debug(LOG_TAG,"perm length is not 0");
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
			} else {
				intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}

			// For these models the lock state is passed as flag_activity: 1 when the keyguard is
			// locked and 21 when it is not.
			if (Build.MODEL.contains("RG500") || Build.MODEL.contains("RG310") || Build.MODEL.contains("RG160") || Build.MODEL.contains("DH-B310K")
					|| Build.MODEL.contains("XP5800") || Build.MODEL.contains("XP3800") || Build.MODEL.contains("XP3900") || Build.MODEL.contains("XP7700"))
			{
				if (isDeviceLocked(context))
				{
					intent.putExtra("flag_activity",
							1);

				} else {
					intent.putExtra("flag_activity",
							21);
				}

			}

			try {
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per matching
				// intent and refreshes its extras before it is sent. A cancelled intent is only
				// logged.
				PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
				Logger2.debug(LOG_TAG,
						"------Launch app using pendingIntent.send() in XP5S-------");
			} catch (PendingIntent.CanceledException e) {
				Logger2.debug(LOG_TAG,
						"-------Exception while Launch app using pendingIntent.send()-------"+e.getMessage());
			}

			// Also asks UIController to bring the app forward when it is not already in the
			// foreground and the feature is on.
			if (FeatureFlags.bringToForegroundEnabled && ! ApiAgent.getOrCreateInstance()
					.isPocAppOnForeground2()) {
				UIController.getInstance().bringAppToForeground(1);
			}

		}
	}


	public final boolean isDeviceLocked(Context context) {

		// Reports only the keyguard state from KeyguardManager.isKeyguardLocked. The
		// sub-screen-off flag is combined by the callers.
		KeyguardManager myKM = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		boolean flag = false;
		if (myKM.isKeyguardLocked()) {
			flag = true;

		}
		Logger2.debug(LOG_TAG, "----------------isDeviceLock ::---------------"
				+ flag);
		return flag;
	}

	/**
	 * Gives the Runnable in handleKyoceraNonTouchDevice static access to the ApiManager cached by
	 * getInstance.
	 */
	public static ApiManager getPocMisc() {
		return pocMisc;
	}
}

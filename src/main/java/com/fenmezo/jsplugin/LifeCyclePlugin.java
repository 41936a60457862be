/*
 * Serves as the Cordova bridge between the web UI and the native client: execute() matches the
 * incoming action string against the constants below and, for each match, calls into shared
 * singletons such as UIController, GlobalSettingsAgent, SettingsMgr and the CDE interface from
 * AppInterfaceFactory, then answers through the CallbackContext. Several actions hand their work
 * to a new Thread and reply OK before that work finishes, and a few return without sending any
 * result. domInitialized does the most work: it decides from encrypted preferences and a platform
 * value whether the client counts as activated, and it replies with a device-capability JSON
 * object. An exception thrown on the calling thread, or an action that leaves the if-chain without
 * returning, ends in an ERROR result and a false return. State is shared with the rest of the app
 * mainly through static and singleton fields on GlobalSettingsAgent.
 */
package com.fenmezo.jsplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import com.fenmezo.PocApplication;
import com.fenmezo.jni.JNIBridge;

import obfuscated.AppInterfaceFactory;
import obfuscated.AppNotifications;
import obfuscated.GlobalSettingsAgent;
import obfuscated.ApiAgent;
import obfuscated.ApiManager;
import obfuscated.BroadcastHelper;
import obfuscated.CallWindowController;
import obfuscated.CbLiteInterface;
import obfuscated.CdeLifecycleManager;
import obfuscated.CustomFileXmlHandler;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.ErrorCode;
import obfuscated.FeatureFlags;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.NumberValidator;
import obfuscated.PresenceState;
import obfuscated.PresenceStatus;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.ServiceType;
import obfuscated.SettingsMgr;
import obfuscated.UIController;
import obfuscated.UiEventStateMachine;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state of its own, only constants, so every call works on the same external
 * singletons and static fields whichever thread Cordova uses.
 */
public class LifeCyclePlugin extends CordovaPlugin {

	/**
	 * The string values are what the JavaScript side passes as the action, so changing a value
	 * breaks the caller, while renaming a constant does not.
	 */
	private static final String DOM_INITIALIZED = "domInitialized";
	private static final String TAG = "[LifeCyclePlugin]";
	private static final String INITIALIZE_APP = "initializeApp";
	private static final String LOGIN_APP = "appLogin";
	private static final String RELOGIN_APP = "appRelogin";
	private static final String STOP_APP = "appStop";
	private static final String ACTIVATE_APP = "activateService";
	private static final String SET_SELF_PRESENCE = "setSelfPresence";
	private static final String GET_SELF_PRESENCE = "getSelfPresence";	
	private static final String USER_LOGIN = "userLogin";
	private static final String GET_SELF_NAME = "getSelfName";
	private static final String GET_MAX_CONTACT_COUNT = "getMaxContactCount";
	private static final String GET_MAX_GROUP_COUNT = "getMaxGroupCount";
	private static final String GET_MAX_FAVORITE_COUNT = "getMaxFavoriteCount";
	private static final String GET_FORMATTED_NUMBER = "getFormattedNumber"; 
	private static final String GET_SELF_SUBSCRIPTION_TYPE = "getSelfSubscription";
	private static final String EXIT_APP = "appExit";
	private static final String EULA_DECLINE = "eulaDecline";
	private static final String IS_MDN_VALID = "isMDNValid";
	private static final String WIFI_ACTIVATION_KEY_CODE = "validateActivationCode";
	private static final String EXPLICIT_LOGIN = "explicitLogin";
	private static final String SAVE_USER = "saveUser";
	private static final String GET_UI_TAG = "getUITag";
	private static final String REMOVE_SPLASH_SCREEN = "removeSplashScreen";
	private static final String CLIENT_UPGRADE_SHOW_DAILOG = "clientUpgradeShowDialog";
    private static final String UPDATE_PRESENCE_NOTIFICATION = "updatePresenceNotification";
    private static final String HANDLE_STOP_START_SYNC = "handleStopStartSync";
    private static final String UPDATE_SUB_CONFIG = "updateSubConfig";
    private static final String CLIENT_EULA_VERSION = "currentEulaVersion";
    private static final String CLEAR_SAVED_ACTIVEFS = "clearSavedActiveFS";
    private static final String CONSUME_TOUCH_EVENT = "consumeTouchEvents";
    private static final String PRIVACY_OPT_STATUS = "privacyOptStatus";
    private static final String SET_USER_PROFILE = "setUserProfile";
    private static final String GPI = "getProfileInfo";
    private static final String FETCH_USER_PROFILES = "fetchUserProfiles";
	private static final String CUPS = "cancelUserProfileSelection";
    private static final String UPDATE_DOMAIN_NAME = "updateDomainName";
   private static final String SET_PROFILE_DNS = "setProfileDns";

    /**
     * Error payloads for isMDNValid that let the UI tell the two failures apart; because length is
     * checked first, a number that fails both checks reports 1.
     */
    private static final int INVALID_NUMBER_LENGTH = 1;
	private static final int INVALID_NUMBER_SPECIAL_CHARS = 2;

	/**
	 * Executes the request and sends a PluginResult.
	 * 
	 * @param action
	 *            The action to execute.
	 * @param args
	 *            JSONArry of arguments for the plugin.
	 * @param callbackContext
	 *            The callback id used when calling back into JavaScript.
	 * @return True if the action was valid, false otherwise.
	 */
	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {

		// trap exception, if anything goes wrong in plugin
		try {

			// The log runs only for non-null args, but the branches below that read args without
			// their own null check will throw on null, and the outer catch then turns that into
			// ERROR.
			if (args != null) {
				// saveUser carries the user's password, so its arguments are not logged
				Logger2.debug(TAG, "LifeCyclePlugin UI -> Platform JSON = "
						+ (SAVE_USER.equals(action) ? "[hidden]" : args.toString()) + " action = " + action);
			}

			// The first argument object is passed to readLoginConfig on a worker thread, and no
			// result is sent back; returning true only tells Cordova the action was recognised.
			if (action.equals(SET_USER_PROFILE)) {
				new Thread() {
					public void run() {
						JSONObject jsonObj = null;
						try {
													jsonObj = args.getJSONObject(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						CdeLifecycleManager 	objCdeLifecycleManager = (CdeLifecycleManager) AppInterfaceFactory
								.getInstance().getInterface(
									ServiceType.ENUM_CDE_INTERFACE);
						
						// If getJSONObject failed, jsonObj is still null here and is passed on as
						// null.
						objCdeLifecycleManager.readLoginConfig(jsonObj);
					}
				}.start();
				
				return true;
			} else if (action.equals(FETCH_USER_PROFILES)) {
				new Thread() {
					public void run() {
						JSONArray profiles = GlobalSettingsAgent.getInstance().getUserProfiles();
						int piListSize = profiles.length();
						Logger2.debug(TAG, "fetchUserProfiles User profile list size : "+piListSize);
						// The engine is asked for the profiles only when none are stored. With one
						// or more profiles the call does nothing. No result is sent either way.
						if (piListSize == 0) {
							CdeLifecycleManager 	objCdeLifecycleManager = (CdeLifecycleManager) AppInterfaceFactory
									.getInstance().getInterface(
									ServiceType.ENUM_CDE_INTERFACE);
							objCdeLifecycleManager.fetchUserProfiles();
						} else {
							Logger2.debug(TAG, "Avoiding UI fetchUserProfiles call based on user profile list size.");
						}
					}
				}.start();
				return true;
			} else if (action.equals(CUPS)) {
				new Thread() {
					public void run() {
						CdeLifecycleManager 	objCdeLifecycleManager = (CdeLifecycleManager) AppInterfaceFactory
								.getInstance().getInterface(
								ServiceType.ENUM_CDE_INTERFACE);
						objCdeLifecycleManager.reset();
					}
				}.start();
				callbackContext.success();
				return true;
			} else if (action.equals(GPI)) {
				// Answers synchronously with the profile info held by GlobalSettingsAgent; no CDE
				// call is made.
				callbackContext.success(GlobalSettingsAgent.getInstance().getProfileInfo());
				
				return true;
			}
			
			else if (action.equals(DOM_INITIALIZED)) {
				// For domInitialized the reply is always sent with status OK, even if building the
				// capability object fails partway.
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED DOM_INITIALIZED Plugin");
				Logger2.debug(TAG, "DOM_INITIALIZED Plugin");
				
				// The UI is flagged as initialised before UIController pushes lock state, model,
				// version, app-ready and settings state, so each of those pushes runs with the
				// flag already set.
				UiEventStateMachine.getInstance().setUiInitDone(true);
				UIController.getInstance().notifyLockState();
				UIController.getInstance().sendModelInfo();
				UIController.getInstance().sendVersionInfo();
				UIController.getInstance().onAppUiReady();
				ApiAgent.getOrCreateInstance().updateTalkBackState();
				UIController.getInstance().refreshSettingsState();
				// Density is sent as the integer from getValue() of the enum returned by
				// getDensity().
				int density = AppVersionInfo.getInstance().getDensity()
						.getValue();

				// Both flags start false; on a first launch isActivated is never set to true.
				boolean isAppLaunchedBefore = false;
				boolean isActivated = false;
				String deviceImsi = "";
				String sub_kn_imsi = "";
				Activity activity = ApiAgent.getOrCreateInstance().getActivity();
				// Every read in this method opens the same encrypted file named after the package
				// plus "_preferences_new"; a missing "LAUNCHED" key counts as a first launch.
				SharedPreferences pref = EncryptedSharedPreferences.getPreferences(activity,
						activity.getPackageName() + "_preferences_new");
				isAppLaunchedBefore = pref.getBoolean("LAUNCHED", false);

				Logger2.debug(TAG, "isAppLaunchedBefore = "
						+ isAppLaunchedBefore);

				// A missing "imsi" entry yields the empty string, so the equals calls below never
				// see null on this side.
				pref = EncryptedSharedPreferences.getPreferences(activity,
						activity.getPackageName() + "_preferences_new");
				deviceImsi = pref.getString("imsi", "");
				Logger2.debug(TAG, "IMSI from Local Prefs = " + deviceImsi);

				// Get IMSI from the platform
				try {
					// A SecurityException turns the platform value into the empty string, so the
					// comparisons below still run and fall into the empty-value cases.
					sub_kn_imsi = AppVersionInfo.getInstance()
							.getAudioRoute();
				} catch (SecurityException e) {
					e.printStackTrace();
					sub_kn_imsi = "";
				}

				Logger2.debug(TAG, "IMSI from Platform = " + sub_kn_imsi);

				// Only a previous launch goes through the activation checks; a first launch just
				// stores the platform value under "imsi" and stays not activated.
				if (isAppLaunchedBefore) {
					boolean isAutoLogin = false;
					// This value survives only if the preference lookup below returns null;
					// otherwise the "KEY_IS_SUBSCRIPTION_ENABLED" preference replaces it.
					isAutoLogin = GlobalSettingsAgent.getInstance()
							.isSmsActivated();
					SharedPreferences activationPref = EncryptedSharedPreferences.getPreferences(activity,
							activity.getPackageName() + "_preferences_new");
					if (activationPref != null) {
						isAutoLogin = activationPref.getBoolean(
								"com.fenmezo.ptt.KEY_IS_SUBSCRIPTION_ENABLED", false);
						Logger2.debug(TAG,
								"Activation Status Of Client [OverSMS] "
										+ isAutoLogin);
					}
					// Any one of four cases counts as activated: package check 4 with auto-login;
					// auto-login with GlobalSettingsAgent.isAutoLogin(); stored and platform
					// values equal with headset mode 0; or headset mode non-zero with auto-login
					// and a platform value that is null, empty or equal to the stored one.
					// Example: stored "A", platform "", headset mode 1, auto-login true gives the
					// fourth case and activation.
					if ((AppVersionInfo.getInstance().isPocAppPackage(4) && isAutoLogin)
							|| (isAutoLogin && GlobalSettingsAgent.getInstance()
									.isAutoLogin())
							|| (deviceImsi.equals(sub_kn_imsi) && AppVersionInfo
									.getInstance().getHeadsetMode() == 0)
							|| ((sub_kn_imsi == null
									|| sub_kn_imsi.equals("")
									|| deviceImsi.equals(sub_kn_imsi))
									&& AppVersionInfo.getInstance()
											.getHeadsetMode() != 0 && isAutoLogin)) {
						isActivated = true;
					} else {
						// The reset path runs unless the stored value is empty and auto-login is
						// on. Example: stored "", platform "B", auto-login true skips it, stores
						// "B" and counts as activated.
						if (!deviceImsi.equals("") || !isAutoLogin) {
							Logger2.debug(TAG, "IMSI Change Detected ");
							GlobalSettingsAgent.getInstance().setImsiChanged(
									false);
							UIController.getInstance().setManualLogout(false);
							if (pref != null) {
								pref.edit()
										.putString("imsi", sub_kn_imsi)
										.commit();
							}
							// App-level defaults are restored first and user-level defaults
							// second, both before the call service may start.
							SettingsMgr.getInstance().setDefaultSettings();
							SettingsMgr.getInstance()
									.setUserLevelDefaultSettings();
							// This reduces to "Wi-Fi use off, or not in airplane mode". Only
							// a client using Wi-Fi in airplane mode skips startCallService().
							// The same rule is repeated further down.
							if (!(GlobalSettingsAgent.getInstance()
									.isUseWifiEnabled())
									|| (GlobalSettingsAgent.getInstance()
											.isUseWifiEnabled() && !(AppVersionInfo
											.getInstance().isAirplaneMode()))) {
								AppVersionInfo.getInstance()
										.startCallService();
							}
							isActivated = false;
						} else {
							if (pref != null) {
								Logger2.debug(
										TAG,
										"First Activated over wifi and Insert SIM, then ignore IMSI change...as wifi activated client. Updating IMSI");
								pref.edit()
										.putString("imsi", sub_kn_imsi)
										.commit();
							}
							isActivated = true;
						}
					}
				} else {
					// First launch: the platform value is saved so later launches have something
					// to compare against.
					GlobalSettingsAgent.getInstance().setImsiChanged(false);
					pref.edit().putString("imsi", sub_kn_imsi)
							.commit();
					isActivated = false;
				}

				// Both values are read after the activation decision, so they reflect any settings
				// reset done above; eulaVersion is empty when no "EULA_VERSION" entry exists.
				boolean isWifiActivated = GlobalSettingsAgent.getInstance().isUseWifiEnabled();
				String eulaVersion = EncryptedSharedPreferences.getPreferences(activity, activity.getPackageName() + "_preferences_new").getString("EULA_VERSION", "");

				// The object is added to the array only at the end of the try, so a JSONException
				// from any put leaves an empty array, which is still sent with OK below.
				JSONArray jsonArray = null;
				try {
					
					jsonArray = new JSONArray();
					JSONObject object = new JSONObject();
					object.put("density", density);
					object.put("isActivated", isActivated);
					object.put("usewifienabled", isWifiActivated);
					object.put("touchSupport",
							DeviceSpecificConfiguration.isTouchScreenDevice());
					object.put("isTablet",
							DeviceSpecificConfiguration.isTabletDevice());
					object.put("isAPPInFG",
							GlobalSettingsAgent.isTrafficAllowed);
					// These capability flags are fixed values and do not depend on the device.
					object.put("deviceSharingPhase2", true);
					object.put("isExplicitLoginSupported", true);
					object.put("useCellularDataOnly", false);

					object.put("isQuickDialSupported",
							FeatureFlags.QUICK_DIAL_SUPPORTED);
					// changes for dial from widget
					object.put("isWidgetDialSupported",
							FeatureFlags.WIDGET_DIAL_SUPPORTED);
					object.put("isOnePTTLiteSupported", false);
					object.put("isRadioNext", false);

					// Camera capabilities use 1 and 0 rather than booleans, and the front and back
					// keys are present only when a camera exists and the count is above zero.
					JSONObject cameraCapabilities = new JSONObject();
					boolean isCameraAvailable = ApiAgent
							.getOrCreateInstance().hasCameraHardware();

					if (isCameraAvailable) {
						cameraCapabilities.put("isCameraAvailable", 1);

						int cameraCount = ApiAgent
								.getOrCreateInstance().getCameraCount2();

						if (cameraCount > 0) {
							boolean backcam_present = false;
							boolean frontcam_present = false;
							// Example: two cameras facing 0 and 1 give isBackCamAvailable 1 and
							// isFrontCamAvailable 1; a facing value other than 0 or 1 sets neither
							// flag.
							for (int i = 0; i < cameraCount; i++) {

								int facing = ApiAgent.getOrCreateInstance()
										.getCameraFacing(i);

								if (facing == 1) { // CAMERA_FACING_FRONT = 1;

									frontcam_present = true;
								} else if (facing == 0) { // CAMERA_FACING_BACK = 0;
									backcam_present = true;
								}
							}

							cameraCapabilities.put("isBackCamAvailable",
									backcam_present ? 1 : 0);
							cameraCapabilities.put("isFrontCamAvailable",
									frontcam_present ? 1 : 0);

						}
					} else {
						cameraCapabilities.put("isCameraAvailable", 0);
					}

					object.put("cameraCapabilities", cameraCapabilities);

					object.put("eulaVersion", eulaVersion);
					
					object.put("deviceModel", DeviceSpecificConfiguration.getModel());
					object.put("androidApiLevel", Build.VERSION.SDK_INT);
					
					
					 // Settings.canDrawOverlays exists only from API 23; below 29 this branch
					 // reports true without querying it.
					 if (Build.VERSION.SDK_INT < 29) {
						 object.put("canDrawOverlays", true);
					 } else {
						 object.put("canDrawOverlays", Settings.canDrawOverlays(PocApplication.context));
					 }
					
				    object.put("locale", ApiAgent.getOrCreateInstance().getLocaleLanguageTag());
				    object.put("is24HourFormat", ApiAgent.getOrCreateInstance().is24HourFormat());
				    object.put("timeZone",ApiAgent.getOrCreateInstance().getTimezoneId());
                    
					jsonArray.put(object);

					Logger2.debug(TAG, "DOM init CB to UI. JSON array data = "
							+ jsonArray);
	                // Device info is refreshed from the UI configuration inside the same try, so a
	                // failed put above also skips this update.
	                UIController.getInstance().getDeviceInfoManager().updateDeviceInfo(DeviceSpecificConfiguration.getUiConfigInfo());


                    // A new TextToSpeech instance is created and stored on every domInitialized
                    // call, after any previous instance is shut down. Its listener only logs. It
                    // sits inside the try, so an earlier JSONException skips it.
                    if (GlobalSettingsAgent.getInstance().setMcpttUserBitPref instanceof TextToSpeech) {
                        ((TextToSpeech) GlobalSettingsAgent.getInstance().setMcpttUserBitPref).shutdown();
                    }
                    GlobalSettingsAgent.getInstance().setMcpttUserBitPref=new TextToSpeech(CallWindowController.appContext, new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
							if (status == TextToSpeech.SUCCESS) {
								Logger2.debug(TAG, "UPDATE_GROUP Plugin tts onInit");
							} else {
								Logger2.debug("TAG", "Initilization Failed!");
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// This check runs for both activated and non-activated results; without SMS
				// activation the call service may be started and the activation time-out alarm is
				// always set.
				if(!GlobalSettingsAgent.getInstance().isSmsActivated()) {
					if (!(GlobalSettingsAgent.getInstance().isUseWifiEnabled()) || (GlobalSettingsAgent.getInstance().isUseWifiEnabled() && !(AppVersionInfo.getInstance().isAirplaneMode()))) {
						AppVersionInfo.getInstance().startCallService();
					}
					ApiAgent.getOrCreateInstance().setAlarmForActivationTimeOut();
				}

				// jsonArray holds the single capability object, or is empty if a put threw.
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK, jsonArray));
				return true;

			} else if (action.equals(INITIALIZE_APP)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED INITIALIZE_APP Plugin");
				Logger2.debug(TAG, "INITIALIZE_APP Plugin");

				// Tells other components through a broadcast that the app started; the reply
				// carries no data.
				Intent pocIntent = new Intent(
						"com.pelvatix.pushtotalkplus.action.app_staarted_in_background");

				BroadcastHelper.sendBroadcast(
						ApiAgent.getOrCreateInstance().getContext2(),
						pocIntent);

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			} else if (action.equals(ACTIVATE_APP)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED ACTIVATE_APP Plugin");
				Logger2.debug(TAG, "-------ACTIVATE_APP Plugin");

				// The reply is sent only after activateService() returns; an exception from it
				// leads to ERROR through the outer catch.
				UIController.getInstance().activateService();
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			} else if (action.equals(EXPLICIT_LOGIN)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED EXPLICIT_LOGIN Plugin");

				JSONObject jsonObj = null;
				// The first argument must be an object with a boolean "isExplicitLink"; a missing
				// argument or key throws and ends in ERROR.
				jsonObj = (JSONObject) args.getJSONObject(0);
				boolean isExplicitLink = jsonObj.getBoolean("isExplicitLink");
				Logger2.debug(TAG, "-------EXPLICIT_LOGIN Plugin ="
						+ isExplicitLink);
				// The explicit-login flag is stored before explicitLogin() runs, and the presence
				// manager is told only when the flag is true.
				if (isExplicitLink) {
					
				  SettingsMgr.getInstance().setExplicitLoginCalled(true);
				  UIController.getInstance().getPresenceManager().onExplicitLogin();
				} else {
					SettingsMgr.getInstance().setExplicitLoginCalled(false);
				      
				}
				UIController.getInstance().explicitLogin();

				
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			} else if (action.equals(SAVE_USER)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED SAVE_USER Plugin");

				final JSONObject jsonObj;
				jsonObj = (JSONObject) args.getJSONObject(0);
				// A missing "onsave" key throws here on the calling thread, so no worker starts
				// and the reply is ERROR.
				final boolean onsave = jsonObj.getBoolean("onsave");

				Logger2.debug(TAG, "-------SAVE_USER Plugin =" + onsave);
                new Thread() {
					public void run() {
				// The worker thread reads the static GlobalSettingsAgent fields, passes them to the native
				// event and only then clears them. The OK below is sent without waiting for it.
				if (onsave) {
					
					try {
						JNIBridge.receivedEventString(
							44,
							jsonObj.getString("userid"),
							jsonObj.getString("password"), GlobalSettingsAgent.setCallInProgress);
						GlobalSettingsAgent.getInstance().setLoginSaved(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				} else {
					// Event 43 sends the static setCallCameAfterSwipekill value; if "userid" or
					// "password" is missing in the other branch, neither the event nor
					// setLoginSaved runs, but the static fields below are still cleared.
					JNIBridge.receivedEventString(43,
							GlobalSettingsAgent.setCallCameAfterSwipekill, "",
							GlobalSettingsAgent.setCallInProgress);
				}
				GlobalSettingsAgent.setCallCameAfterSwipekill = "";
				GlobalSettingsAgent.setBtScoConnectedState = "";
				GlobalSettingsAgent.setBtSocketTimerNotRequired = "";
				GlobalSettingsAgent.setCallInProgress = 0;
					}
                }.start();
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			} else if (action.equals(USER_LOGIN)) {

				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED USER_LOGIN Plugin");
				Logger2.debug(TAG, "-------KN_USER_LOGIN Plugin");

				// userLogin2 runs when the UI state is neither 2 nor 5, or when floor-handle
				// events or isApnFrameworkForMap are set, and also only when the retry count is
				// not 50. Example: state 3 with retry count 10 logs in; state 2 with both flags
				// false does not. OK is sent either way.
				if ((UiEventStateMachine.getInstance().getState() != 2
						&& UiEventStateMachine.getInstance().getState() != 5)
						|| ApiManager.getInstance().isFloorHandleEvents()
						|| GlobalSettingsAgent.isApnFrameworkForMap) {
				
					Logger2.debug(TAG, "Before profile list fetch condition");
					if(CdeLifecycleManager.getInstance().getRetryCount() != 50){
					  Logger2.debug(TAG, "before user login");
					  UIController.getInstance().userLogin2();
					}
					

				}

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			} else if (action.equals(STOP_APP)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED STOP_APP Plugin");
				Logger2.debug(TAG, "--------STOP_APP Plugin");

				if (args == null) {
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.ERROR));
					return false;
				}

				// The first argument is itself an array whose first element is the object carrying
				// "shutdown".
				JSONObject jsonObject = args.getJSONArray(0)
						.getJSONObject(0);
				int shutdownCode = jsonObject.getInt("shutdown");

				// Code 0 clears the stored profiles and sets manual logout only for an
				// SMS-activated client; codes 13 and 14 clear the profiles in every case.
				if(shutdownCode == 0){
					if (GlobalSettingsAgent.getInstance().isSmsActivated()) {
					UIController.getInstance().setManualLogout(true);
					GlobalSettingsAgent.getInstance().setUserProfiles(new JSONArray());
					GlobalSettingsAgent.getInstance().setUserProfileConfig(new JSONObject());
					}
				}
				else if(shutdownCode == 13 || shutdownCode == 14) {
					GlobalSettingsAgent.getInstance().setUserProfiles(new JSONArray());
					GlobalSettingsAgent.getInstance().setUserProfileConfig(new JSONObject());
				}

				Logger2.debug(TAG, "----------STOP_APP Plugin shutdownCode :: " + shutdownCode);
				// Codes 0, 1, 2, 3, 8 and 9 move the UI state machine to state 9 before any
				// further handling.
				if (shutdownCode == 0 || shutdownCode == 1
						|| shutdownCode == 2 || shutdownCode == 3 || 
						shutdownCode == 8 || shutdownCode == 9) {
					UiEventStateMachine.getInstance().setState(9);
				}
				
				// App data is deleted only for code 1 when getCurrentActiveUser2() is not 2.
				if (shutdownCode == 1 && SettingsMgr.getInstance().getCurrentActiveUser2() != 2) {
					UIController.getInstance().deleteAppData();
				}

				// Code 7 requests a network refresh and returns true without updateCallState and
				// without sending any result.
				if (shutdownCode == 7) {
					UIController.getInstance().requestNetworkRefresh();
					return true;
				}

				// Every other code, including ones not named above, reaches updateCallState and
				// then OK.
				UIController.getInstance().updateCallState(shutdownCode);
                 
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));

				return true;
			} else if (action.equals(RELOGIN_APP)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED RELOGIN_APP Plugin");
				Logger2.debug(TAG, "------------RELOGIN_APP Plugin");

				// The login time is stamped after the message is sent, and the reply carries no
				// data.
				UIController.getInstance().sendEmptyMessage14();
				GlobalSettingsAgent.getInstance().lastLoginTime = System
						.currentTimeMillis();
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			} else if (action.equals(LOGIN_APP)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED LOGIN_APP Plugin");
				Logger2.debug(TAG, "--------------LOGIN_APP Plugin");

				// Manual logout is cleared and the login time stamped before initialisation is
				// attempted.
				UIController.getInstance().setManualLogout(false);
				GlobalSettingsAgent.getInstance().lastLoginTime = System
						.currentTimeMillis();
				
				// Failures from either initialisation path are only logged here, so OK is still
				// sent.
				try {
					if (ApiManager.getInstance().isAppInit()) {
						UIController.getInstance().postEmptyMessage();
					} else {
						CallWindowController.getInstance().initOnLaunch();
					}
				} catch (Exception e) {
					Logger2.debug(TAG, "---" + e.getMessage());
				}

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));

				return true;
			} else if (action.equals(SET_SELF_PRESENCE)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED SET_SELF_PRESENCE Plugin");
				Logger2.debug(TAG, "-------------SET_SELF_PRESENCE Plugin");

				if (args == null) {
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.ERROR));
					return false;
				}

				// A non-integer first argument throws before the OK is sent and ends in ERROR.
				final int presence = args.getInt(0);

				// OK is sent before the worker runs, so the UI learns of a failed request only
				// through onPresenceUpdateFailed.
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));

				Logger2.debug(TAG, "-------Plugin --- Setting self presence state = "+presence);

				new Thread() {
					public void run() {
						Thread.currentThread().setName("SET SELF PRESENCE Thread");
						ErrorCode rc = ErrorCode.ENUM_FAILURE;

						CdeLifecycleManager 	objCdeLifecycleManager = (CdeLifecycleManager) AppInterfaceFactory
								.getInstance().getInterface(
									ServiceType.ENUM_CDE_INTERFACE);

						// Values matching neither ENUM_AVAILABLE nor ENUM_DND still send a
						// request, with ENUM_INVALID_AVAIL_STS.
						if (presence == PresenceStatus.ENUM_AVAILABLE.getValue()) {
							rc = objCdeLifecycleManager.buildRequest(PresenceStatus.ENUM_AVAILABLE);

						} else if (presence == PresenceStatus.ENUM_DND.getValue()) {
							rc = objCdeLifecycleManager.buildRequest(PresenceStatus.ENUM_DND);
						} else {
							rc = objCdeLifecycleManager.buildRequest(PresenceStatus.ENUM_INVALID_AVAIL_STS);
						}

						// Only ENUM_FAILURE counts as failure; any other code is treated as
						// success.
						if (rc == ErrorCode.ENUM_FAILURE) {
							UIController.getInstance().getPresenceManager().onPresenceUpdateFailed();
						}
					}
				}.start();

				return true;
			} else if (action.equals(GET_SELF_PRESENCE)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED GET_SELF_PRESENCE Plugin");
				Logger2.debug(TAG, "------------GET_SELF_PRESENCE Plugin");

					CdeLifecycleManager 	objCdeLifecycleManager = (CdeLifecycleManager) AppInterfaceFactory
						.getInstance().getInterface(
							ServiceType.ENUM_CDE_INTERFACE);

					// Replies with the integer value of whatever getCallRecord() returns.
					callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK, objCdeLifecycleManager.getCallRecord().getValue()));
					return true;
			} else if (action.equals(GET_SELF_NAME)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED GET_SELF_NAME Plugin");
				Logger2.debug(TAG, "------------GET_SELF_NAME Plugin");

				CdeLifecycleManager 	objCdeLifecycleManager = (CdeLifecycleManager) AppInterfaceFactory
						.getInstance().getInterface(
								ServiceType.ENUM_CDE_INTERFACE);

				// Replies with the string returned by getVersion() on the CDE interface.
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK, objCdeLifecycleManager
								.getVersion()));
				return true;
			} else if (action.equals(GET_MAX_CONTACT_COUNT)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY,
						"CALLED GET_MAX_CONTACT_COUNT Plugin");
				Logger2.debug(TAG, "--------------GET_MAX_CONTACT_COUNT Plugin");

				CdeLifecycleManager 	objCdeLifecycleManager = (CdeLifecycleManager) AppInterfaceFactory
						.getInstance().getInterface(
								ServiceType.ENUM_CDE_INTERFACE);

				// The reply is the sum of the first two slot ids. Example: [100, 20] gives 120; an
				// array shorter than two throws and ends in ERROR.
				int slotIdsfav [] = objCdeLifecycleManager.getSlotIds();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,(slotIdsfav[0]+slotIdsfav[1])));
				return true;
			} else if (action.equals(GET_MAX_GROUP_COUNT)) {
				// This branch only logs and does not return, so control leaves the chain and
				// reaches the ERROR result and false return at the end.
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED GET_MAX_GROUP_COUNT Plugin");
				Logger2.debug(TAG, "-------------GET_MAX_GROUP_COUNT Plugin");

			} else if (action.equals(GET_MAX_FAVORITE_COUNT)) {
				// Like the branch above, this only logs and ends in ERROR and false.
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED GET_MAX_FAVORITE_COUNT Plugin");
				Logger2.debug(TAG, "-------------GET_MAX_FAVORITE_COUNT Plugin");

			} 
			else if(action.equals(GET_FORMATTED_NUMBER)) {
				
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED GET_FORMATTED_NUMBER Plugin");
				Logger2.debug(TAG, "GET_FORMATTED_NUMBER Plugin");
				if (args == null) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
					return false;
				}
				
				CdeLifecycleManager 	objCdeLifecycleManager = (CdeLifecycleManager) AppInterfaceFactory
						.getInstance().getInterface(
								ServiceType.ENUM_CDE_INTERFACE);
				// An empty argument gives ERROR with a false return.
				String lookupNumber = args.getString(0);
				if(lookupNumber==null || lookupNumber.equals("")){
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
					return false;

				}
				// A null lookup result gives ERROR, but the method still returns true because the
				// action itself was handled.
				String number = objCdeLifecycleManager.lookupName(lookupNumber);
				if(number!=null){
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,number));
				}else{
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
				}
				return true;
			}else if (action.equals(GET_SELF_SUBSCRIPTION_TYPE)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED GET_SELF_SUBSCRIPTION_TYPE Plugin");
				Logger2.debug(TAG, "---------------GET_SELF_SUBSCRIPTION_TYPE Plugin");
				// The profile value returned by getCurrentProfile() is not used; the reply is a
				// plain OK.
				UIController.getInstance().getCurrentProfile();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			} else if (action.equals(EXIT_APP)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED EXIT_APP Plugin");
				Logger2.debug(TAG, "----------EXIT_APP Plugin");

				// The reply is sent only after sendMessage18() returns.
				UIController.getInstance().sendMessage18();
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			} else if (action.equals(EULA_DECLINE)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED EULA_DECLINE Plugin");
				Logger2.debug(TAG, "--------------EULA_DECLINE Plugin");

				try {
					// Call state -1 is passed for a declined EULA; any failure is only logged, so
					// OK follows in every case.
					UIController.getInstance().updateCallState(-1);
				} catch (Exception e) {
					Logger2.debug(TAG,"Error in EULA_DECLINE plugin");
				}

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			} 
			else if(action.equals(IS_MDN_VALID)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED IS_MDN_VALID Plugin");
				Logger2.debug(TAG, "---------------IS_MDN_VALID Plugin");

				if (args == null) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
					return false;
				}

				String mdn = args.getString(0);
				boolean validLength = NumberValidator.isValidLength(mdn);

				if(!validLength) {
					callbackContext.sendPluginResult(new PluginResult( PluginResult.Status.ERROR, INVALID_NUMBER_LENGTH));
					return false;
				}

				boolean validSpecialChars = NumberValidator.hasValidCharacters(mdn);

				if(!validSpecialChars) {
					callbackContext.sendPluginResult(new PluginResult( PluginResult.Status.ERROR, INVALID_NUMBER_SPECIAL_CHARS));
					return false;
				}

				// On success the number is echoed back unchanged as the payload.
				callbackContext.sendPluginResult(new PluginResult(  PluginResult.Status.OK, mdn));

				return true;
			} 
			else if(action.equals(WIFI_ACTIVATION_KEY_CODE)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY, 
						Logger2.PRIORITY, "CALLED WIFI_ACTIVATION_KEY_CODE Plugin");
				Logger2.debug(TAG, "---------------WIFI_ACTIVATION_KEY_CODE Plugin");

				if (args == null ) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
					return false;
				}

				String activationCode = args.getString(0);
				// OK is sent once activateWithKey returns; its outcome is not reported here.
				UIController.getInstance().activateWithKey(activationCode);
			
				callbackContext.sendPluginResult(new PluginResult(  PluginResult.Status.OK));
				return true;
			}
			else if(action.equals(GET_UI_TAG)) {

				Logger2.debug(TAG, "---------------GET_UI_TAG Plugin");

				if (args == null ) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
					return false;
				}

				String tag = args.getString(0);

				// The tag is kept in a static field, so the latest call wins for every reader.
				GlobalSettingsAgent.setCallCommencementMode = tag;

				callbackContext.sendPluginResult(new PluginResult(  PluginResult.Status.OK));
				return true;
			}
			else if (action.equals(REMOVE_SPLASH_SCREEN)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED REMOVE_SPLASH_SCREEN Plugin");
				Logger2.debug(TAG, "REMOVE_SPLASH_SCREEN Plugin");
				// Returns true without sending any result to the callback.
				return true;
			} 
			else if (action.equals(CLIENT_UPGRADE_SHOW_DAILOG)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED CLIENT_UPGRADE_SHOW_DAILOG Plugin");
				Logger2.debug(TAG, "CLIENT_UPGRADE_SHOW_DAILOG Plugin");
				// Both keys must be present or the outer catch turns this into ERROR; on success
				// no result is sent.
				final JSONObject jsonObj = (JSONObject) args.getJSONObject(0);
				final int statusCode = jsonObj.getInt("statusCode");
				final boolean doNotShow = jsonObj.getBoolean("donotshow");

				// The flag is inverted before storing. Example: donotshow true stores false for
				// the dialog.
				SettingsMgr.getInstance().setClientUpgradeShowDialogVal (statusCode, !doNotShow);
				return true;
			}
			else if (action.equals(UPDATE_PRESENCE_NOTIFICATION)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED UPDATE_PRESENCE_NOTIFICATION Plugin");
				Logger2.debug(TAG, "UPDATE_PRESENCE_NOTIFICATION Plugin");
				// The static field is assigned before the index is used, so an out-of-range value
				// still changes it before the exception leads to ERROR. Example: argument 1
				// selects PresenceState.values()[1].
				final int presence = GlobalSettingsAgent.setClientTypeEnum = args.getInt(0);
				AppNotifications.showSelfPresenceNotification(PocApplication.context, PresenceState.values()[presence],true);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			} 
			else if (action.equals(HANDLE_STOP_START_SYNC)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED HANDLE_STOP_START_SYNC Plugin");
				Logger2.debug(TAG, "HANDLE_STOP_START_SYNC Plugin");
				// With the feature flag set, the arguments are not read and the reply is a plain
				// OK.
				if(!(FeatureFlags.STOP_START_SYNC_DISABLED)) { // Stop start sync support
					boolean syncEvent = args.getBoolean(0);
					Logger2.debug(TAG, "HANDLE_STOP_START_SYNC Plugin syncEvent"+syncEvent);
					CbLiteInterface objCbLiteInterface;
					objCbLiteInterface = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
					// true starts replication; false stops it only while the UI state is 2, and
					// otherwise does nothing.
					if (syncEvent) {
						objCbLiteInterface.startMetaPullReplication();
					} else if (UiEventStateMachine.getInstance().getState() == 2) {
						objCbLiteInterface.stopMetaPullReplication();
					}
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if( action.equals(UPDATE_SUB_CONFIG)) {
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,
						Logger2.PRIORITY, "CALLED UPDATE_SUB_CONFIG Plugin");
				Logger2.debug(TAG, "UPDATE_SUB_CONFIG Plugin");

				new Thread(new Runnable() {
					public void run() {
						Thread.currentThread().setName("UPDATE SUB CONFIG Thread");
						try {

							// The argument is read on the worker thread after OK has been sent, so
							// a missing key or non-string value is only printed and never
							// reported.
							String xmlData = (String) args.getJSONObject(0).get("xmlData");
							
							if(xmlData == null) {
								xmlData = "";
							}
							// Event 40 carries the XML, an empty second string and -1L.
							JNIBridge.receivedEventString(40, xmlData,"",-1L);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));
				return true;
			}
			else if (action.equals(CLIENT_EULA_VERSION)){
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY, Logger2.PRIORITY, "CALLED CLIENT_EULA_VERSION");
				try {
					// Any failure reading or storing the version is swallowed, so the reply is OK
					// in every case.
					String eulaVersion = args.getString(0);
					Logger2.debug(TAG, "Current Eula Version " + eulaVersion);
					UIController.getInstance().setEulaVersion(eulaVersion);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals(CLEAR_SAVED_ACTIVEFS)){
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY, Logger2.PRIORITY, "CALLED CLEAR_SAVED_ACTIVEFS");
				
				
				// Only logs the call and answers OK.
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			
			else if (action.equals(CONSUME_TOUCH_EVENT)){
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY, Logger2.PRIORITY, "CALLED CONSUME_TOUCH_EVENT");
				try {
					// A missing or non-boolean argument is swallowed and the stored setting stays
					// as it was.
					boolean consumeTouchEvent = args.getBoolean(0);
					GlobalSettingsAgent.getInstance().setConsumeTouchEvents(consumeTouchEvent);
					Logger2.debug(TAG, "CONSUME_TOUCH_EVENT consumeTouchEvent =" + GlobalSettingsAgent.getInstance().isConsumeTouchEvents());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			
			else if (action.equals(PRIVACY_OPT_STATUS)){
				Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY, Logger2.PRIORITY, "CALLED PRIVACY_OPT_STATUS");
				try {
					// The pending flag is cleared before the status is parsed, so it is cleared
					// even when the argument is missing or not an integer.
					GlobalSettingsAgent.privacyOptPending = false;
					final int status = args.getInt(0);
					UIController.getInstance().setPrivacyOptStatus2(status);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if( action.equals(UPDATE_DOMAIN_NAME)) {
			    Logger2.event(Logger2.CATEGORY, Logger2.SUB_CATEGORY,Logger2.PRIORITY, "CALLED When Domain Name changes");
				boolean eveUpdated = false;
				if (args != null) {
					try {
						CustomFileXmlHandler mCustomFileXmlHandler = new CustomFileXmlHandler();
						// The file is rewritten with the new domain; any exception, or null args,
						// leaves the result false.
						eveUpdated = mCustomFileXmlHandler.changeCustomXml2("kn_up_custom.xml", args.getString(0));
					} catch (Exception e) {
						e.printStackTrace();
						eveUpdated = false;
					}
				}
				// The domain is stored under "newDomainValue" only after the file update succeeds;
				// apply() writes it in the background. ERROR is sent otherwise, but true is
				// returned in both cases.
				if (eveUpdated) {
					// Write DomainName to shared preferences
					SharedPreferences pref = EncryptedSharedPreferences.getPreferences(
							PocApplication.context,
							PocApplication.context.getPackageName()
							+ "_preferences_new");
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("newDomainValue", args.getString(0));
					editor.apply();
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.OK));
				} else {
				callbackContext
				.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
				}
				return true;
			}

		} catch (Exception e) {
			// Catches exceptions from the calling thread only; those thrown inside the worker
			// threads above never reach this handler.
			Logger2.error(TAG, "Exception in LifeCyclePlugin execute() : " + e);
		}

		// Reached after a caught exception, an unmatched action, or a branch that falls out of the
		// chain without returning.
		callbackContext.sendPluginResult(new PluginResult(
				PluginResult.Status.ERROR));
		return false;

	}

}

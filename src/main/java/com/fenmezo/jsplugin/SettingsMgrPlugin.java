/*
 * Connects a Cordova JavaScript settings screen to the native settings and call-control
 * singletons, mostly SettingsMgr, GlobalSettingsAgent, UIController and ApiAgent. Cordova calls
 * execute with an action name and a JSON argument array. A long if-else chain matches that name
 * against the string constants below, then stores a value, reads one back, or starts a platform
 * action such as a tone picker, a timer or an activity. The saveSettings action is the batch
 * route: it walks every key of one JSON object and feeds each to the same setters the single
 * actions use, and a bulkSettings flag turns off previews, pickers and audio-info pushes. Replies
 * go through the CallbackContext as OK or ERROR PluginResults, and an action that does not return
 * inside its own branch falls through to a final ERROR; a few branches do their work on a new
 * thread and reply from it or before it ends.
 */
package com.fenmezo.jsplugin;

import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.pelvatix.pushtotalkplus.OIDCViewController;

import java.util.Iterator;

import obfuscated.CallWindowController;
import obfuscated.AppInterfaceFactory;
import obfuscated.AudioConfig;
import obfuscated.ApiAgent;
import obfuscated.CampingState;
import obfuscated.CbLiteInterface;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.ErrorCode;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.GroupsInterface;
import obfuscated.LandingPage;
import obfuscated.Logger2;
import obfuscated.NativeContactsReader;
import obfuscated.AppVersionInfo;
import obfuscated.ApiManager;
import obfuscated.SettingKey;
import obfuscated.ActionType;
import obfuscated.ServiceType;
import obfuscated.SettingsMgr;
import obfuscated.UIController;
import obfuscated.VideoCallHandler;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static obfuscated.Logger2.logCategory;
import static obfuscated.Logger2.logLevel;
import static obfuscated.Logger2.logSource;

/**
 * Has no instance fields, so anything that lasts between calls lives in the singletons and static
 * fields of the classes it calls, and separate calls reach that shared state with no locking in
 * this class.
 */
public class SettingsMgrPlugin extends CordovaPlugin {
	/**
	 * Log tag given to every Logger2.logDebug and logError call in this class, so these log lines
	 * can be filtered together.
	 */
	private static final String TAG = "com.fenmezo.jsplugin.SettingsMgrPlugin";

	// SETTINGS JAVASCRIPT INTERFACE...
	private static final String RESET_CLIENT_SPECIFIC_SETTING = "resetClientSpecificSettings";
	/**
	 * Many of these strings serve two roles: as a top-level action name matched in execute and as
	 * a key inside the saveSettings object. contactsorttype, for example, is matched both ways, so
	 * changing its text changes both contracts with the JS layer at once.
	 */
	private static final String SET_CONTACT_SORT_TYPE         = "contactsorttype"    ;
	private static final String SET_HISTORY_SORT_TYPE         = "historysorttype"    ;

	/**
	 * The setter takes a boolean through setHideOfflineContactEnabled, and the matching getter
	 * action below reads it back through isHideOfflineContactEnabled.
	 */
	private static final String SET_HIDE_OFFLINE_CONTACT     = "hideofflinecontactenabled"    ;
	private static final String IS_HIDE_OFFLINE_CONTACT_ENABLED     = "isHideOfflineContactEnabled"    ;

	/**
	 * Written as a string through setPrivacyMode2 but read back as an int by getPrivacyMode, so
	 * the JS side sends text and gets a number back.
	 */
	private static final String SET_PRIVACYMODE         = "privacymode"    ;
	/**
	 * Boolean handed to setScanTalkBackMode from both the single action and the saveSettings key.
	 */
	private static final String SET_SCAN_TALKBACK         = "scantalkback"    ;
	/**
	 * Boolean handed to setBackgroundCallMode; the single action replies OK even when data is
	 * null.
	 */
	private static final String SET_BACKGROUND_CALL_MODE         = "backgroundcallmode"    ;
	/**
	 * Handled only as a saveSettings key, and only when FeatureFlags.quickCallingSupported is set;
	 * otherwise the key is logged and skipped.
	 */
	private static final String SET_QC_CALLING_TOGGLE = "quickCntToggleEnabled";


	/**
	 * Replies with the int from SettingsMgr.getContactSortType, whereas the setter receives a
	 * string.
	 */
	private static final String GET_CONTACT_SORT_TYPE        = "getContactSortType"        ;
	/**
	 * Read-only action that replies with the int from SettingsMgr.getPrivacyMode.
	 */
	private static final String GET_PRIVACY_MODE             = "getPrivacyMode"             ;

	/**
	 * Passed as text to setNetworkLossTimer2 together with the bulk flag; the single action always
	 * passes false for that flag.
	 */
	private static final String SET_NETWORK_LOSS_TIMER         = "networkTonesTimer"     ;
	/**
	 * Replies with the sync gateway time from the CbLite interface, or an empty error when that
	 * time is null.
	 */
	private static final String GET_NETWORK_TIME_STAMP         = "getNetworkTimeStamp"     ;

	/**
	 * Text passed to SettingsMgr.setSearchBy; the single action turns its boolean result into OK
	 * or ERROR, and a restore forces the value "1".
	 */
	private static final String SET_SEARCH_BY                = "setSearchBy"                ;

	/**
	 * Stored through SettingsMgr.setDisplayName; its payload gets a separate log prefix at the top
	 * of execute.
	 */
	private static final String SET_DISPLAYNAME              = "setDisplayName"             ;
	/**
	 * Replies with SettingsMgr.getDisplayName as a string result.
	 */
	private static final String GET_DISPLAYNAME              = "getDisplayName"             ;
	/**
	 * Wi-Fi use is written in two places, GlobalSettingsAgent.setWifiEnabled and then SettingsMgr,
	 * and the SettingsMgr call differs when the change comes from a dialog.
	 */
	private static final String SET_USE_WIFI                 = "usewifienabled"             ;
	/**
	 * Answers from SettingsMgr.isWifiPreferred rather than from the GlobalSettingsAgent flag the
	 * setters also write.
	 */
	private static final String IS_USE_WIFI_ENABLED             = "isUseWiFiEnabled"             ;
	/**
	 * Always passes true as the dialog flag to SettingsMgr.setUseWifiFromDialog.
	 */
	private static final String SET_USE_WIFI_FROM_DIALOG    = "setUseWiFiFromDialog"       ;
	/**
	 * incoming and errorbusy are stored through setBooleanSetting under a settings name equal to
	 * the key's own text.
	 */
	private static final String SET_INCOMINGCALL_TONE        = "incoming"            ;
	private static final String SET_ERRORBUSY_TONE           = "errorbusy"             ;
	/**
	 * Boolean handed to setBluetoothEnabled2 in the saveSettings path; the read action is
	 * isBluetoothEnabled.
	 */
	private static final String SET_BLUETOOTH                = "bluetoothenabled"           ;
	private static final String SET_VIBRATEALERT             = "vibratealertenabled"        ;
	private static final String SET_AUDIBLEALERT             = "audioalertenabled"          ;
	/**
	 * Written as a string through setAlertRepeatType and read back as an int by
	 * getAlertRepeatType.
	 */
	private static final String SET_ALERTREPEAT              = "alertrepeattype"            ;
	/**
	 * A value holding ';' is split and its first segment inspected; "99" there opens the native
	 * tone picker unless the save is a bulk one, and a value with no ';' is stored and previewed.
	 */
	private static final String SET_SELECTED_TONE            = "selectedTone"               ;
	/**
	 * Unlike the alert tone, every ';' segment is checked for "99", and the picker is opened with
	 * the "Message_Tone" label.
	 */
	private static final String SET_SELECTED_MESSAGE_TONE            = "messageSelectedTone"               ;
	/**
	 * Same handling as the message tone but stored under ENUM_SETTINGS_GEOFENCE_ALERT and
	 * previewed with playGeofenceTone.
	 */
	private static final String SET_SELECTED_GEOFENCE_TONE            = "geoFenceSelectedTone"               ;
	private static final String SELECTED_RING_TONE            = "selectedRingTone"               ;

	/**
	 * Boolean for setIpaEnabled, read back through isIpaAlertEnabled.
	 */
	private static final String SET_IPAALERT                 = "setIpaAlert"                ;
	private static final String SET_MISSCALLALERT            = "setMissCallAlert"           ;
	/**
	 * Stored through setAvatarEnabled, while the read action isAvatarEnabled answers from
	 * isGroupIconEnabled.
	 */
	private static final String SET_AVATAR                   = "setAvatar"                  ;
	private static final String SET_GRPCNT_COLOR             = "setGrpCntColor"             ;
	private static final String SET_AUTOSTART                = "autostartenabled"           ;
	private static final String SET_SPEAKER_ENABLE            = "speakerenabled"              ;
	/**
	 * Matched as a saveSettings key but given an empty branch, so a value under it changes
	 * nothing.
	 */
	private static final String SET_VOLUMEGAIN               = "volumeboost"                ;
	/**
	 * The read-only actions from here to getUsageInfo each ask SettingsMgr for one value and reply
	 * OK with it.
	 */
	private static final String IS_IPAALERT_ENABLED             = "isIpaAlertEnabled"             ;
	private static final String IS_MISSCALLALERT_ENABLED        = "isMissCallAlertEnabled"        ;
	private static final String GET_ALERTREPEAT_MODE            = "getAlertRepeatMode"            ;
	private static final String IS_VIBRATEALERT_ENABLED         = "isVibrateAlertEnabled"         ;
	private static final String IS_AUDIBLEALERT_ENABLED         = "isAudibleAlertEnabled"         ;
	private static final String IS_BLUETOOTH_ENABLED            = "isBluetoothEnabled"            ;
	private static final String IS_AVATAR_ENABLED               = "isAvatarEnabled"               ;
	private static final String IS_SPEAKER_ENABLED              = "isSpeakerEnabled"              ;
	private static final String IS_Vol_KEY_AS_PTT_KEY_ENABLED   = "isVolKeyAsPttKeyEnabled"       ;
	private static final String IS_GRPCNT_COLOR_ENABLED         = "isGrpCntColorEnabled"          ;
	private static final String IS_AUTOSTART_ENABLED            = "isAutoStartEnabled"            ;
	/**
	 * Replies with the JSONArray from SettingsMgr.getSettingsData, or ERROR and false when that
	 * array is null.
	 */
	private static final String GET_SETTINGS_DATA               = "getSettingsData"               ;
	/**
	 * Same pattern as getSettingsData but for SettingsMgr.getUsageInfo.
	 */
	private static final String GET_USAGE_INFO                   = "getUsageInfo"                  ;

	/**
	 * Replies OK whether or not clearing the temp image worked, because exceptions are caught and
	 * printed inside the branch.
	 */
	private static final String CLEAR_TEMP_AVATAR                = "clearTempAvatar"               ;
	/**
	 * Takes an int: 1 opens the camera, 2 opens the gallery, and any other number does nothing but
	 * still replies OK.
	 */
	private static final String SELECT_AVATAR_IMAGE_VIA          = "selectAvatarImageVia"          ;
	/**
	 * Only a saveSettings key; there is no top-level action branch for it.
	 */
	private static final String SET_AUTODOWNLOAD                 = "autodownload"                   ;
	/**
	 * Boolean for setVolKeyAsPttKeyEnabled, accepted both as an action and as a saveSettings key.
	 */
	private static final String SET_VOL_KEY_AS_PTT_KEY           = "volkeyaspptkeyenabled"          ;


	/**
	 * The single action replies OK only when setCallReconnectToneEnabled returns true; a false
	 * result falls through to the final ERROR.
	 */
	private static final String SET_CALL_RECONNECT_TONE_ENABLED  = "callreconnectenabled"          ;
	/**
	 * Works only when GlobalSettingsAgent.setArrayList is true; otherwise the call logs and falls
	 * through to ERROR.
	 */
	private static final String UPDATE_TALK_GROUP                = "updateTalkGroup"               ;
	/**
	 * Matched in both paths but writes nothing; as a top-level action it reaches the final ERROR
	 * result.
	 */
	private static final String SET_BATTERY_SAVER_ENABLED        = "setDrxMode"                    ;
	/**
	 * Boolean for setVibrateCallOn; the single action reads data without a null check.
	 */
	private static final String SET_VIBRATE_CALL_ENABLED         = "callVibrate"                   ;
	/**
	 * Boolean for setLockScreenState in both paths.
	 */
	private static final String LOCK_SCREEN_STATE                = "lockScreenAction"              ;
	/**
	 * Forwards data[0], which must be a JSONArray, to UIController.sendSettingsInfo.
	 */
	private static final String SEND_SETTING_UI_STAT             = "sendSettingUIStat"             ;
	/**
	 * Updates the static landing action and page in GlobalSettingsAgent, and only while
	 * ApiManager.isPkaModeSet is true.
	 */
	private static final String SET_PTT_KEY_CURRENT_ACTION       = "setCurrentslotAction"          ;
	/**
	 * Text passed to setCallPriority and echoed back as the OK payload.
	 */
	private static final String GSM_CALL_PRIORITY                = "callpriority"                  ;
	/**
	 * Text passed to setPttKeyUserAssign after the device camera-key check.
	 */
	private static final String SET_PTT_KEY               = "pttkeyuserassign"              ;
	/**
	 * Text passed to setAccessoryCompatibility and echoed back.
	 */
	private static final String ACCESSORY_COMPATIBILITY_MODE     = "accessorycompatibility"        ;
	/**
	 * Text for setAudioProfile; both paths first set GlobalSettingsAgent.audioProfileSet to true.
	 */
	private static final String SET_AUDIO_PROFILE				 = "audioprofile";
	/**
	 * Accepted as both an action and a key, but the branches only log and, for the action, reply
	 * OK.
	 */
	private static final String PLAY_BLE_DISCONNECT_TONE         = "bltdiscoonect";
	/**
	 * Stored as the string setting named defaultSpeedDial through setStringSettingsData.
	 */
	private static final String SET_DEFAULT_SPEED_DIAL		     = "setDefaultSpeedDial";
	/**
	 * Sends the speed-dial data to the call policy's updateSpeedDial instead of returning it
	 * through the callback.
	 */
	private static final String GET_SPEED_DIAL_DATA		     	 = "getSpeedDialData";
	/**
	 * Reads downloadUrl from the first object of the array at data[0] and hands it to
	 * UIController.upgradeRequest2.
	 */
	private static final String OPEN_UPGRADE_URL			     = "openUpgradeURL";
	/**
	 * Requires a selfmdn field in data[0]: a missing field throws into the outer catch and replies
	 * ERROR, otherwise OK is sent.
	 */
	private static final String SELF_MDN_TO_PLT			 = "selfMDNToPLT";
	/**
	 * Looks up a native contact's photo path by id and passes a non-null path to
	 * ApiManager.publishStatus.
	 */
	private static final String GET_NATIVE_CONTACT_AVATAR		 = "getNativeContactAvatar";
	/**
	 * The tone play-mode setters take a string and echo it back, while the getters reply with an
	 * int from SettingsMgr.
	 */
	private static final String SET_IPA_TONEPLAY_MODE		 = "IpaTonePlayMode";
	private static final String GET_IPA_TONEPLAY_MODE		 = "getIpaTonePlayMode";
	private static final String GET_MCA_TONEPLAY_MODE		 = "getMcaTonePlayMode";
	private static final String SET_MCA_TONEPLAY_MODE		 = "McaTonePlayMode";
	/**
	 * Boolean for setGcmAudioAlertEnabled under ENUM_SETTINGS_MESSAGE_ALERT; only a saveSettings
	 * key.
	 */
	private static final String SET_MESSAGE_AUDIBLE_ALERT = "messageAudioAlertEnabled"         ;
	/**
	 * Boolean for setGcmAudioAlertEnabled under ENUM_SETTINGS_GEOFENCE_ALERT; only a saveSettings
	 * key.
	 */
	private static final String SET_GEOFENCE_AUDIBLE_ALERT = "setGeoFenceAudibleAlert"         ;
	/**
	 * Stores the language and then calls UIController.onLanguageChanged, in both paths.
	 */
	private static final String SET_CURRENT_LANGUAGE = "setCurrentLanguage";
	/**
	 * Takes an object with id and value ints and routes it to one of three ApiAgent timer calls;
	 * no callback result is sent.
	 */
	private static final String START_UI_TIMER = "startUITimer";
	/**
	 * Takes the timer id as data[0] and cancels it through ApiAgent.cancelCDEAlarm2; no callback
	 * result is sent.
	 */
	private static final String STOP_UI_TIMER = "stopUITimer";

	// Settings CB Requests...
	private static final String GET_GCM_INFO                     = "getGCMInfo"                    ;
	/**
	 * As an action, data[0] must be an object with callToneType and value; the settings name
	 * written is callToneType's text, not a fixed key.
	 */
	private static final String SET_IN_CALL_TONES                = "setInCallTones"                ;

	/**
	 * As a top-level action the value is an object with fromScreen and value; inside a bulk save
	 * it is a bare int and fromScreen is fixed at 1.
	 */
	private static final String SET_ENHANCE_LOUDNESS          = "enhancedLoudness"              ;
	/**
	 * free, release and grantAcquired follow the incoming tone pattern and are saveSettings keys
	 * only.
	 */
	private static final String SET_FREE_TONE            = "free"                          ;
	private static final String SET_RELEASE_TONE         = "release"                       ;
	private static final String SET_GRANT_ACQUIRED_TONE  = "grantAcquired"                 ;
	/**
	 * Text for setNetworkInfo2; the bulk flag is forwarded from saveSettings and false from the
	 * single action.
	 */
	private static final String SET_NETWORK_TONES            = "networkTones"                  ;
	/**
	 * Stored by setCallAudioBand; sendPreferredAudioInfo follows at once except during a bulk
	 * save.
	 */
	private static final String SET_CALL_AUDIO_BAND         = "callAudioBand"                 ;
	/**
	 * Same pairing as the audio band: setCallAudioChannel, then sendPreferredAudioInfo unless
	 * bulk.
	 */
	private static final String SET_CALL_AUDIO_CHANNEL           = "callAudioChannel"          ;

	/**
	 * A JSONArray applied only while FeatureFlags.emergencyAlertEnabled is true; the single action
	 * replies OK even when the flag is off.
	 */
	private static final String SET_EMERGENCY_ALERT           = "emergencyAlertTelUri"          ;
	/**
	 * Boolean for setRememberLastCallEnabled; only a saveSettings key.
	 */
	private static final String SET_REMEMBER_LAST_CALL_ENABLE           = "rememberLastCallEnable"          ;
	/**
	 * Text for setRememberLastCallData2; only a saveSettings key.
	 */
	private static final String SET_REMEMBER_LAST_CALL_DATA           = "rememberLastCallData"          ;

	/**
	 * Selected channel id text, stored as given in both paths.
	 */
	private static final String SET_CHANNEL_ID           = "selectedChannelId"          ;
	/**
	 * Selected zone id text, stored as given in both paths.
	 */
	private static final String SET_ZONE_ID           = "selectedZoneId"          ;

	/**
	 * A JSONArray handed whole to setSpeedDialCodes; the single action replies OK even when data
	 * is null.
	 */
	private static final String SET_SPEED_DIAL_CODE           = "speedDialData"          ;
	// Settings Native Requests...
	private static final String GET_MODIFIED_SETTINGS_DATA       = "getModifiedSettingsData"       ;

	/**
	 * Text for setChannelAnnouncementMode, echoed back by the single action.
	 */
	private static final String CHNL_ANN_TYPE           = "chnlAnnouncement"                  ;
	/**
	 * Text for setDiscreteMdn, echoed back by the single action.
	 */
	private static final String SET_DISCRETE_MDN           = "discreteMdn"                  ;
	/**
	 * The batch action: data[0] is one object whose keys are the setting constants in this class.
	 */
	private static final String SAVE_SETTINGS   = "saveSettings"                  ;

	// Alert settings
	private static final String SET_OSM_DISPLAY_TYPE           = "smDisplayType"                  ;
	/**
	 * SET_ and GET_ constants hold the same text, so "smAlertMode" and "smDisplayType" are reads
	 * when sent as actions and writes only as saveSettings keys.
	 */
	private static final String SET_OSM_ALERT_OPTION_MODE           = "smAlertMode"                  ;
	private static final String GET_OSM_ALERT_OPTION_MODE            = "smAlertMode"                ;
	private static final String GET_OSM_DISPLAY_TYPE           = "smDisplayType"                  ;

	/**
	 * Reads tutorialLink from the first object of the array at data[0] and hands it to
	 * UIController.showTutorialScreen2.
	 */
	private static final String SHOW_TUTORIAL =  "showTutorial";
	/**
	 * Turns camping off if needed, resets defaults, and replies OK only when both reset calls
	 * succeed.
	 */
	private static final String SET_RESTORESETTINGS =  "restoreSettings";
	/**
	 * Boolean for setVmfTonePlayMode; the single action echoes data.getString(0), which is the
	 * boolean as text.
	 */
	private static final String SET_VMF_TONE_PLAY_MODE =  "vmfToneMode";
	/**
	 * Boolean for setAutoAnswerVideoEnabled in both paths.
	 */
	private static final String SET_AUTO_ANSWER_VIDEO_CALL = "autoAnswerVideoCall";

	/**
	 * Boolean for setUnconfirmedVideoPull; the single action applies it on a new thread.
	 */
	private static final String SET_UNCONFIRMED_VIDEO_PULL = "unconfirmedVideoPull";

	/**
	 * Int for setDualAudioModeForSameTalker; the single action applies it on a new thread, while
	 * the saveSettings key applies it inline.
	 */
	private static final String SET_AUDIO_INTERACTION_TYPE = "audioInteractionPTTVideo";

	/**
	 * Whatever its text, the branch for this action launches OIDCViewController when
	 * GlobalSettingsAgent.setBtScoConnectedState is non-empty.
	 */
	private static final String HIDE_ENG_MENU =  "hidingEngineeringMenu";

	/**
	 * Text passed to UIController.setEulaVersion; its branch catches its own exceptions so a bad
	 * value does not abort the save.
	 */
	private static final String EULA_VERSION = "eulaVersion";

	/**
	 * A JSONArray of slot objects, each with selectedAction and uri as numeric strings; each slot
	 * is stored through setPttKeySlotData.
	 */
	private static final String RSM_KEY_ACTION = "slotData";
	/**
	 * Only the first element of this array is read and stored through setQuickKeySlotData.
	 */
	private static final String QUICK_CONTACT_KEY_ACTION = "quickContactSlotData";
	/**
	 * Boolean that goes both to UIController.setDynamicTonePlayMode and to
	 * SettingsMgr.setToneEnabled.
	 */
	private static final String SET_SUI_TONEPLAY = "SUITonePlay";
	/**
	 * Boolean for setScreenLockEnabled; only a saveSettings key.
	 */
	private static final String SET_SUI_LOCKSCREEN = "SUILockScreen";

	/**
	 * Handles a settings action sent from the JS layer.
	 *
	 * @return true when the action was handled successfully
	 */
	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext)
	{
		// Any exception not caught further in, such as a JSONException from a missing argument or
		// a NullPointerException from a null data array in an unguarded branch, ends in the outer
		// catch, which replies ERROR and returns false.
		try {

			// Logging is skipped for a null data array, but most branches below still read data,
			// and only some check it first.
			if(null != data) {

				// The display-name payload gets its own log prefix; the whole array is still
				// written to the log.
				if("setDisplayName".equals(action))
				{
					Logger2.logDebug(TAG,"SettingsMgrPlugin UI -> Platform JSON = Tag-NAME:("+data.toString()+")");
				}
				else
				{
					Logger2.logDebug(TAG,"SettingsMgrPlugin UI -> Platform JSON = "+data.toString());
				}
			}

			// The batch branch has its own catch, so a failure part-way through the keys replies
			// ERROR here rather than through the outer catch.
			if (action.equals(SAVE_SETTINGS)) {
				try {
					// The settings object must sit at data[0]; a null data array or a non-object
					// there throws into the catch below.
					JSONObject jObj = data.getJSONObject(0);

					Logger2.logDebug(TAG, "SAVE_SETTINGS UI -> Platform JSON = " + jObj.toString());

					// Both flags stay false when their key is missing or not a boolean, so a plain
					// object is treated as an interactive save from the settings screen.
					boolean isBulkSettings = false;
					boolean isFromDialogue = false;

					// The flags are read before the loop so they govern every key, wherever
					// bulkSettings and fromDialogue sit in the object; the two flag keys also come
					// through the loop but match no branch.
					Iterator iter = jObj.keys();

					try {
						isBulkSettings = jObj.getBoolean("bulkSettings");
						Logger2.logDebug(TAG, " isBulkSettings = " + isBulkSettings);
					} catch (JSONException e1) {
						// bulkSettings is optional
					}

					try {
						isFromDialogue = jObj.getBoolean("fromDialogue");
						Logger2.logDebug(TAG, " fromDialogue = " + isFromDialogue);
					} catch (JSONException e1) {
						// fromDialogue is optional
					}

					while (iter.hasNext()) {
						String key = (String) iter.next();
						// Android's org.json getString coerces booleans, numbers and arrays to
						// text, so this reads any value type without throwing; the typed getter in
						// each branch does the real parsing.
						String value = jObj.getString(key);
						Logger2.logDebug(TAG, " key = " + key + "---- value =" + value);

						// Only a value that is literally the empty string is skipped, so a false
						// boolean, which reads as "false", is still applied.
						if (value.equals("")) {
							continue;
						}
						// BLUETOOTH ENABLED
						else if (key.equals(SET_BLUETOOTH)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_BLUETOOTH Plugin");
								Logger2.logDebug(TAG, "SET_BLUETOOTH Plugin");
								// getBoolean accepts a JSON boolean or the strings "true" and
								// "false"; any other value throws and aborts the whole save.
								SettingsMgr.getInstance().setBluetoothEnabled2(jObj.getBoolean(key));
							}
						}

						// VIBRATE ALERT ENABLED
						else if (key.equals(SET_VIBRATEALERT)) {

							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_VIBRATEALERT Plugin");
								Logger2.logDebug(TAG, "SET_VIBRATEALERT Plugin");

								// Same pattern as Bluetooth: one boolean read from the key and
								// stored through a SettingsMgr setter.
								SettingsMgr.getInstance().setVibrateAlertEnabled(jObj.getBoolean(key));
							}
						}

						// AUDIBLE ALERT ENABLED
						else if (key.equals(SET_AUDIBLEALERT)) {

							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_AUDIBLEALERT Plugin");
								Logger2.logDebug(TAG, "SET_AUDIBLEALERT Plugin");
								// Stored through setAudioAlertEnabled; the read action
								// isAudibleAlertEnabled answers from isAlertAudioEnabled.
								SettingsMgr.getInstance().setAudioAlertEnabled(jObj.getBoolean(key));
							}
						}

						// SET ALERTREPEAT TYPE
						else if (key.equals(SET_ALERTREPEAT)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_ALERTREPEAT Plugin");
								Logger2.logDebug(TAG, "SET_ALERTREPEAT Plugin");
								// The repeat type goes in as a string here even though it is read
								// back as an int.
								SettingsMgr.getInstance().setAlertRepeatType(jObj.getString(key));
							}
						}

						// SET SELECTED TONE
						else if (key.equals(SET_SELECTED_TONE)) {

							if (data != null) {

								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_SELECTED_TONE Plugin");

								Logger2.logDebug(TAG, "SET_SELECTED_TONE Plugin");

								// The tone value is either a plain tone reference or a
								// ';'-separated string whose first segment may be the picker
								// marker.
								String tone = jObj.getString(key);

								// Example: "99;x" splits to ["99","x"] and goes to the picker
								// logic, while "x" alone skips to the else branch; a ';' value
								// whose first segment is not "99" is neither stored nor previewed.
								if (tone.contains(";")) {
									String[] ipaToneArray = tone.split(";");
									String toneId = ipaToneArray[0];

									// "99" selects a native (device) tone
									if (toneId.equals("99")) {
										try {
											Logger2.logDebug(TAG, "Native tone for IPA");
											// On an interactive save the native picker is opened
											// and nothing is stored here, since the picked tone is
											// not part of this payload.
											if (!isBulkSettings) {
												Logger2.logDebug(TAG, "Enter in Native tone selection for IPA tone!");
												ApiAgent.getOrCreateInstance().openNativeTonePicker("IPA_TONE");
												// Returning here ends execute at once: keys after
												// this one are not applied and no success or error
												// result is sent from this call.
												return true;
											} else {
												// During a bulk save the whole string, ';' and all,
												// is stored as received, and toneSelectionUpdated is
												// raised before the write.
												GlobalSettingsAgent.getInstance().toneSelectionUpdated = true;
												SettingsMgr.getInstance().setAlertToneSelection(tone);
											}
										} catch (Exception ex) {
											// A picker or store failure is logged and swallowed,
											// so the loop carries on with the next key.
											Logger2.logDebug(TAG, "---Exception in picking IPA tone:-" + ex.getMessage());
										}
									}
								} else {
									// A plain tone is stored, and toneSelectionUpdated is raised
									// first, as in the bulk branch above.
									GlobalSettingsAgent.getInstance().toneSelectionUpdated = true;
									SettingsMgr.getInstance().setAlertToneSelection(tone);
									if (!isBulkSettings) {
										// The preview plays only on an interactive save, so a bulk
										// restore of many settings plays no sound.
										AppVersionInfo.getInstance().playDefaultTone(1L);
									}
								}
							}
						} else if (key.equals(SET_MESSAGE_AUDIBLE_ALERT)) {
								if (data != null) {
									Logger2.logUi(logCategory, logLevel, logSource, "CALLED " + "SET_GCM_AUDIBLEALERT" + " Plugin");
									Logger2.logDebug(TAG, "SET_MESSAGE_AUDIBLEALERT Plugin");
									// Only the enabled flag is stored here; the message tone
									// itself is a separate key handled below.
									SettingsMgr.getInstance().setGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT, jObj.getBoolean(key));
								}
						}
						// GeoFence alert
						else if (key.equals(SET_GEOFENCE_AUDIBLE_ALERT)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED " + "SET_GCM_AUDIBLEALERT" + " Plugin");
								Logger2.logDebug(TAG, "SET_GEOFENCE_AUDIBLEALERT Plugin");
								// Same setter as the message alert but with the geofence setting
								// key.
								SettingsMgr.getInstance().setGcmAudioAlertEnabled(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT, jObj.getBoolean(key));
							}
						} else if (key.equals(SET_SELECTED_MESSAGE_TONE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED " + "SET_SELECTED_GCM_TONE" + " Plugin");
								Logger2.logDebug(TAG, "SET_SELECTED_GCM_TONE Plugin");

								// Same split as the alert tone, except that every segment is
								// compared with "99", not just the first.
								String tone = jObj.getString(key);

								if (tone.contains(";")) {
									String[] ipaToneArray = tone.split(";");
									// Example: "a;99" reaches the picker on its second segment;
									// with several "99" segments in a bulk save, the same whole
									// string is stored once per match.
									for (String toneID : ipaToneArray) {
										String toneId = toneID;
										if (toneId.equals("99")) {
											try {
												Logger2.logDebug(TAG,"Native tone PTX Msg");
												if (!isBulkSettings) {
													Logger2.logDebug(TAG, "Enter in Native tone selection for message tone!");
													ApiAgent.getOrCreateInstance().openNativeTonePicker("Message_Tone");
													// As with the alert tone, this return leaves later
													// keys unapplied and sends no result.
													return true;
												} else {
													GlobalSettingsAgent.getInstance().toneSelectionUpdated = true;
													// The stored value is the whole ';' string, not the
													// matching segment.
													SettingsMgr.getInstance().setGcmToneSelection(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT, tone);

												}
											} catch (Exception ex) {
												Logger2.logDebug(TAG,"---Exception in picking message tone:-" + ex.getMessage());
											}
										}
									}
								} else {
									GlobalSettingsAgent.getInstance().toneSelectionUpdated = true;
									SettingsMgr.getInstance().setGcmToneSelection(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT, tone);
									if (!isBulkSettings) {
										// The message preview goes through
										// ApiAgent.playPreviewTone, unlike the alert and geofence
										// previews, which go through AppVersionInfo.
										ApiAgent.getOrCreateInstance().playPreviewTone(18L, false);
									}
								}
							}
						}
						else if (key.equals(SET_SELECTED_GEOFENCE_TONE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED " + "SET_SELECTED_GCM_TONE" + " Plugin");
								Logger2.logDebug(TAG, "SET_SELECTED_GEOFENCE_TONE Plugin");

								String tone = jObj.getString(key);

								if (tone.contains(";")) {
									String[] ipaToneArray = tone.split(";");
									// Same scan over every segment as the message tone, opening
									// the picker with the "Message_Tone_Geofence" label.
									for (String toneID : ipaToneArray) {
										String toneId = toneID;
										if (toneId.equals("99")) {
											try {
												Logger2.logDebug(TAG,"Native tone Geofence");
												if (!isBulkSettings) {
													Logger2.logDebug(TAG, "Enter in Native tone selection for Geofence tone!");
													ApiAgent.getOrCreateInstance().openNativeTonePicker("Message_Tone_Geofence");
													// As with the other pickers, this return ends the
													// save with no result and leaves the remaining keys
													// unapplied.
													return true;
												} else {
													GlobalSettingsAgent.getInstance().toneSelectionUpdated = true;
													// The whole ';' string is stored under
													// ENUM_SETTINGS_GEOFENCE_ALERT.
													SettingsMgr.getInstance().setGcmToneSelection(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT, tone);
												}
											} catch (Exception ex) {
												Logger2.logDebug(TAG,"---Exception in picking geofence tone:-" + ex.getMessage());
											}
										}
									}
								} else {
									GlobalSettingsAgent.getInstance().toneSelectionUpdated = true;
									// A plain geofence tone is stored and then previewed only
									// outside a bulk save.
									SettingsMgr.getInstance().setGcmToneSelection(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT, tone);
									if (!isBulkSettings) {
										AppVersionInfo.getInstance().playGeofenceTone(19L);
									}
								}
							}
						}
						// IPA ALERT ENABLED
						else if (key.equals(SET_IPAALERT)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_IPAALERT Plugin");
								Logger2.logDebug(TAG, "SET_IPAALERT Plugin");
								// Boolean read from the key and stored through setIpaEnabled.
								SettingsMgr.getInstance().setIpaEnabled(jObj.getBoolean(key));
							}
						}

						// IPA ALERT ENABLED
						else if (key.equals(SET_IPAALERT)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_IPAALERT Plugin");
								Logger2.logDebug(TAG, "SET_IPAALERT Plugin");
								SettingsMgr.getInstance().setIpaEnabled(jObj.getBoolean(key));
							}
						}

						// MISSCALL ALERT ENABLED
						else if (key.equals(SET_MISSCALLALERT)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_MISSCALLALERT Plugin");
								Logger2.logDebug(TAG, "SET_MISSCALLALERT Plugin");
								// Boolean read from the key and stored through
								// setMissCallAlertEnabled.
								SettingsMgr.getInstance().setMissCallAlertEnabled(jObj.getBoolean(key));
							}
						}

						// AVATAR ENABLED
						else if (key.equals(SET_AVATAR)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_AVATAR Plugin");
								Logger2.logDebug(TAG, "SET_AVATAR Plugin");
								// The avatar key is stored through setAvatarEnabled.
								SettingsMgr.getInstance().setAvatarEnabled(jObj.getBoolean(key));
							}
						}

						// GROUP CONTACT COLOR ENABLED
						else if (key.equals(SET_GRPCNT_COLOR)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_GRPCNT_COLOR Plugin");
								Logger2.logDebug(TAG, "SET_GRPCNT_COLOR Plugin");
								// Boolean stored through setGroupColorEnabled, read back through
								// isGroupColorEnabled.
								SettingsMgr.getInstance().setGroupColorEnabled(jObj.getBoolean(key));
							}
						}
						// SETTING AUTOSTART
						else if (key.equals(SET_AUTOSTART)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_AUTOSTART Plugin");
								Logger2.logDebug(TAG, "SET_AUTOSTART Plugin");
								// Boolean stored through setAutoStart, read back through
								// isAutoStartEnabled.
								SettingsMgr.getInstance().setAutoStart(jObj.getBoolean(key));
							}
						}
						// VOLUME GAIN (ignored)
						else if (key.equals(SET_VOLUMEGAIN)) {
						}

						// AUTO DOWNLOAD
						else if (key.equals(SET_AUTODOWNLOAD)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_AUTODOWNLOAD Plugin");
								Logger2.logDebug(TAG, "SET_AUTODOWNLOAD Plugin");
								// Boolean stored through setAutoDownloadEnabled.
								SettingsMgr.getInstance().setAutoDownloadEnabled(jObj.getBoolean(key));
							}
						}
						// SETTING LOUD SPEAKER
						else if (key.equals(SET_SPEAKER_ENABLE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_SPEAKER_ENABLE Plugin");
								// getBoolean runs once for the log and again for the setter, so a
								// bad value throws before anything is stored.
								Logger2.logDebug(TAG, "SET_SPEAKER Plugin" + jObj.getBoolean(key));
								SettingsMgr.getInstance().setSpeakerEnabled2(jObj.getBoolean(key));
							}
						}
						// SETTING VOL KEY AS PTT
						else if (key.equals(SET_VOL_KEY_AS_PTT_KEY)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_VOL_KEY_AS_PTT_KEY Plugin");
								Logger2.logDebug(TAG, "SET_VOL_KEY_AS_PTT_KEY Plugin");
								// Same setter as the top-level volkeyaspptkeyenabled action.
								SettingsMgr.getInstance().setVolKeyAsPttKeyEnabled(jObj.getBoolean(key));
							}
						}
						// CONTACT SORT TYPE
						else if (key.equals(SET_CONTACT_SORT_TYPE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_CONTACT_SORT_TYPE Plugin");
								Logger2.logDebug(TAG, "SET_CONTACT_SORT_TYPE Plugin");
								// The sort type is passed on as the string from the JSON value.
								SettingsMgr.getInstance().setContactSortType(jObj.getString(key));
							}
						}
						// HISTORY SORT TYPE
						else if (key.equals(SET_HISTORY_SORT_TYPE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_HISTORY_SORT_TYPE Plugin");
								Logger2.logDebug(TAG, "SET_HISTORY_SORT_TYPE Plugin");
								// History sort type is passed on as a string; there is no matching
								// read action in this class.
								SettingsMgr.getInstance().setHistorySortType(jObj.getString(key));
							}
						}
						// HIDE OFFLINE CONTACT
						else if (key.equals(SET_HIDE_OFFLINE_CONTACT)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_HIDE_OFFLINE_CONTACT Plugin");
								Logger2.logDebug(TAG, "SET_HIDE_OFFLINE_CONTACT Plugin");
								// Same setter as the top-level hideofflinecontactenabled action.
								SettingsMgr.getInstance().setHideOfflineContactEnabled(jObj.getBoolean(key));
							}
						}
						// PRIVACY MODE
						else if (key.equals(SET_PRIVACYMODE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_PRIVACYMODE Plugin");
								Logger2.logDebug(TAG, "SET_PRIVACYMODE Plugin");
								// Passed on as a string; getPrivacyMode later returns an int.
								SettingsMgr.getInstance().setPrivacyMode2(jObj.getString(key));
							}
						}

						// USE WIFI
						else if (key.equals(SET_USE_WIFI)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_USE_WIFI Plugin");
								boolean is_enable = jObj.getBoolean(key);
								Logger2.logDebug(TAG, "-----SET_USEWIFI Plugin valueFromUi=" + is_enable + "---fromDialogue =" + isFromDialogue);
								// The GlobalSettingsAgent flag is set before SettingsMgr, so code
								// reading that flag sees the new value while SettingsMgr is still
								// applying it.
								GlobalSettingsAgent.getInstance().setWifiEnabled(is_enable);
								// fromDialogue picks the SettingsMgr method: true goes through
								// setUseWifiFromDialog with the flag passed on, false through
								// setUseWifi.
								if (isFromDialogue) {
									SettingsMgr.getInstance().setUseWifiFromDialog(is_enable, isFromDialogue);
								} else {
									SettingsMgr.getInstance().setUseWifi(is_enable);
								}
							}
						} else if (key.equals(SET_USE_WIFI_FROM_DIALOG)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_USE_WIFI_FROM_DIALOG Plugin");
								boolean is_enable = jObj.getBoolean(key);
								Logger2.logDebug(TAG, "----------SET_USE_WIFI_FROM_DIALOG Plugin =" + is_enable);
								GlobalSettingsAgent.getInstance().setWifiEnabled(is_enable);
								// The dialog variant always passes true, whatever the fromDialogue
								// flag says.
								SettingsMgr.getInstance().setUseWifiFromDialog(is_enable, true);
							}
						}

						//Call Re Connect Enable to play reconnect sound indication
						else if (key.equals(SET_CALL_RECONNECT_TONE_ENABLED)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_CALL_RECONNECT_TONE_ENABLED Plugin");
								Logger2.logDebug(TAG, "-----------SET_CALL_RECONNECT_TONE_ENABLED----------");
								// The boolean status returned by the setter is ignored here,
								// unlike in the top-level action.
								SettingsMgr.getInstance().setCallReconnectToneEnabled(jObj.getBoolean(key));


							}
						} else if (key.equals(SET_BATTERY_SAVER_ENABLED)) {
							// DRX mode is not applied from saved settings
						} else if (key.equals(SET_VIBRATE_CALL_ENABLED)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED VIBRATE_CALL Plugin");

							// No data check is needed here because data was already read to get
							// the settings object.
							SettingsMgr.getInstance().setVibrateCallOn(jObj.getBoolean(key));
						} else if (key.equals(LOCK_SCREEN_STATE)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED LOCK_SCREEN_STATE Plugin");
							boolean is_enable = jObj.getBoolean(key);
							Logger2.logDebug(TAG, "----------LOCK_SCREEN_STATE =" + is_enable);
							// The lock-screen flag is logged and then stored as given.
							SettingsMgr.getInstance().setLockScreenState(is_enable);
						} else if (key.equals(ACCESSORY_COMPATIBILITY_MODE)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED ACCESSORY_COMPATIBILITY_MODE Plugin");
							String mode = jObj.getString(key);
							Logger2.logDebug(TAG, "----------ACCESSORY_COMPATIBILITY_MODE =" + mode);
							// Accessory compatibility is stored as the raw string value.
							SettingsMgr.getInstance().setAccessoryCompatibility(mode);
						} else if (key.equals(GSM_CALL_PRIORITY)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED GSM_CALL_PRIORITY Plugin");
							String priority = jObj.getString(key);
							Logger2.logDebug(TAG, "----------GSM_CALL_PRIORITY =" + priority);
							// Call priority is stored as the raw string value.
							SettingsMgr.getInstance().setCallPriority(priority);
						} else if (key.equals(SET_PTT_KEY)) {
							String pttKey = jObj.getString(key);
							// The camera-key check runs before the assignment is stored, in both
							// the bulk and the single-action path.
							checkForCameraKeyAvailabilityInDevice(data);
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_PTT_KEY Plugin");
							Logger2.logDebug(TAG, "----------SET_PTT_KEY =" + pttKey);
							SettingsMgr.getInstance().setPttKeyUserAssign(pttKey);
						} else if (key.equals(SET_AUDIO_PROFILE)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_AUDIO_PROFILE Plugin");
							String audio = jObj.getString(key);
							Logger2.logDebug(TAG, "----------SET_AUDIO_PROFILE =" + audio);
							// audioProfileSet is raised before the profile is stored, matching the
							// top-level action.
							GlobalSettingsAgent.getInstance().audioProfileSet = true;
							SettingsMgr.getInstance().setAudioProfile(audio);
						} else if (key.equals(PLAY_BLE_DISCONNECT_TONE)) {
							// The key is accepted so the loop does not fail on it, but no setting
							// is written.
							Logger2.logDebug(TAG, "...Blink Deal Not Supported......");
						} else if (key.equals(SET_DEFAULT_SPEED_DIAL)) {
							String val = jObj.getString(key);
							// Stored under the fixed name defaultSpeedDial, the same as the
							// top-level action.
							SettingsMgr.getInstance().setStringSettingsData("defaultSpeedDial", val);
						} else if (key.equals(SET_IPA_TONEPLAY_MODE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource,"CALLED IPA_TONEPLAY_MODE Plugin");
								Logger2.logDebug(TAG, "IPA_TONEPLAY_MODE Plugin");
								// The IPA tone play mode is passed on as a string.
								SettingsMgr.getInstance().setIpaTonePlayMode(jObj.getString(key));
							}
						} else if (key.equals(SET_MCA_TONEPLAY_MODE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_MCA_TONEPLAY_MODE Plugin");
								Logger2.logDebug(TAG, "SET_MCA_TONEPLAY_MODE Plugin");
								// The MCA tone play mode is passed on as a string.
								SettingsMgr.getInstance().setMcaTonePlayMode(jObj.getString(key));
							}
						} else if (key.equals(SET_CURRENT_LANGUAGE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_CURRENT_LANGUAGE Plugin");
								Logger2.logDebug(TAG, "SET_CURRENT_LANGUAGE Plugin");
								SettingsMgr.getInstance().setCurrentLanguage(jObj.getString(key));
								// The language is stored first so onLanguageChanged sees the new
								// value.
								UIController.getInstance().onLanguageChanged();
							}
						} else if (key.equals(SET_BACKGROUND_CALL_MODE)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_BACKGROUND_CALL_MODE Plugin");
							if (data != null) {
								Logger2.logDebug(TAG, "SET_BACKGROUND_CALL_MODE Plugin");
								// Boolean stored through setBackgroundCallMode.
								SettingsMgr.getInstance().setBackgroundCallMode(jObj.getBoolean(key));
							}
						} else if (key.equals(SET_QC_CALLING_TOGGLE)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_QC_CALLING_TOGGLE Plugin");
							// When quick calling is unsupported the key is only logged, and the
							// save still succeeds.
							if (FeatureFlags.quickCallingSupported) {
								if (data != null) {
									Logger2.logDebug(TAG, "SET_QC_CALLING_TOGGLE Plugin");
									SettingsMgr.getInstance().setQcCallingToggle(jObj.getBoolean(key));
								}
							} else {
								Logger2.logDebug(TAG, "SET_QC_CALLING_TOGGLE not supported");
							}
						} else if (key.equals(SET_IN_CALL_TONES)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_IN_CALL_TONES Plugin");
								// data.getJSONObject(0) is the same settings object, so this key
								// needs callToneType and value beside it; if they are missing, the
								// whole save fails with ERROR.
								JSONObject parmJobj = data.getJSONObject(0);
								String toneType = parmJobj.getString("callToneType");
								boolean status = parmJobj.getBoolean("value");
								Logger2.logDebug(TAG, "SET_IN_CALL_TONES Plugin--toneType--" + toneType + "--VALUE--" + status);
								// The settings name written is whatever callToneType holds, so one
								// key can set any boolean setting.
								SettingsMgr.getInstance().setBooleanSetting(toneType, status);
							}
						} else if (key.equals(SET_INCOMINGCALL_TONE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED " + "SET_INCOMINGCALL_TONE" + " Plugin");
								boolean status = jObj.getBoolean(key);
								Logger2.logDebug(TAG, "SET_INCOMINGCALL_TONE Plugin--VALUE--" + status);
								// The settings name "incoming" matches the key text, so the stored
								// name equals the JSON key.
								SettingsMgr.getInstance().setBooleanSetting("incoming", status);
							}
						} else if (key.equals(SET_GRANT_ACQUIRED_TONE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_GRANT_ACQUIRED_TONE Plugin");
								boolean status = jObj.getBoolean(key);
								Logger2.logDebug(TAG, "SET_GRANT_ACQUIRED_TONE Plugin--VALUE--" + status);
								// Stored under "grantAcquired", the same text as the key.
								SettingsMgr.getInstance().setBooleanSetting("grantAcquired", status);
							}
						} else if (key.equals(SET_RELEASE_TONE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_RELEASE_TONE Plugin");
								boolean status = jObj.getBoolean(key);
								Logger2.logDebug(TAG, "SET_RELEASE_TONE Plugin--VALUE--" + status);
								// Stored under "release", the same text as the key.
								SettingsMgr.getInstance().setBooleanSetting("release", status);
							}

						} else if (key.equals(SET_FREE_TONE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_FREE_TONE Plugin");
								boolean status = jObj.getBoolean(key);
								Logger2.logDebug(TAG, "SET_FREE_TONE Plugin--VALUE--" + status);
								// Stored under "free", the same text as the key.
								SettingsMgr.getInstance().setBooleanSetting("free", status);
							}
						} else if (key.equals(SET_ERRORBUSY_TONE)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_ERRORBUSY_TONE Plugin");
								boolean status = jObj.getBoolean(key);
								Logger2.logDebug(TAG, "SET_ERRORBUSY_TONE Plugin--VALUE--" + status);
								// Stored under "errorbusy", the same text as the key.
								SettingsMgr.getInstance().setBooleanSetting("errorbusy", status);
							}
						} else if (key.equals(SET_NETWORK_TONES)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_NETWORK_TONES Plugin---" + jObj.getString(key));
								// The bulk flag is passed on so SettingsMgr can tell a batch
								// restore from an interactive change.
								SettingsMgr.getInstance().setNetworkInfo2(jObj.getString(key),isBulkSettings );
							}
						} else if (key.equals(SET_NETWORK_LOSS_TIMER)) {
							if (data != null) {
								Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_NETWORK_LOSS_TIMER Plugin");
								// The loss timer value goes in as text with the same bulk flag.
								SettingsMgr.getInstance().setNetworkLossTimer2(jObj.getString(key),isBulkSettings);
							}
						} else if (key.equals(SET_SEARCH_BY)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_SEARCH_BY Plugin");
							Logger2.logDebug(TAG, "SET_SEARCH_BY Plugin");
							String searchBy = jObj.getString(key);
							// The setter's boolean result is ignored here, unlike in the top-level
							// action, which turns it into OK or ERROR.
							SettingsMgr.getInstance().setSearchBy(searchBy);
						} else if (key.equals(SET_SPEED_DIAL_CODE)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_SPEED_DIAL_CODE Plugin");
							if (data != null) {
								// The value must be a JSONArray; a scalar throws and fails the
								// save.
								JSONArray tempSpeedDial = jObj.getJSONArray(key);
								SettingsMgr.getInstance().setSpeedDialCodes(tempSpeedDial);

							}
						} else if (key.equals(SET_ENHANCE_LOUDNESS)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_ENHANCE_LOUDNESS Plugin");
							if (data != null) {
								// The loudness provider is looked up through a null reference
								if (((AudioConfig.AudioLoudnessManager) null).getInstance().isEnhancedLoudnessSupported()) {
									if (!isBulkSettings) {
										// On an interactive save the value is an object, for
										// example {"fromScreen":2,"value":1}, giving
										// setAudioEnhanceMode(2, 1).
										int fromScreen = jObj.getJSONObject(key).getInt("fromScreen");
										int value1 = jObj.getJSONObject(key).getInt("value");
										SettingsMgr.getInstance().setAudioEnhanceMode(fromScreen, value1);
									} else {
										// In a bulk save the value is a bare int such as 1, giving
										// setAudioEnhanceMode(1, 1), with fromScreen fixed at 1.
										int value1 = jObj.getInt(key);
										SettingsMgr.getInstance().setAudioEnhanceMode(1, value1);
									}
								}
							}
						} else if (key.equals(SET_SCAN_TALKBACK)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_SCAN_TALKBACK Plugin");
							if (data != null) {
								Logger2.logDebug(TAG, "SET_SCAN_TALKBACK Plugin");
								// Boolean stored through setScanTalkBackMode.
								SettingsMgr.getInstance().setScanTalkBackMode(jObj.getBoolean(key));
							}
						} else if (key.equals(SET_CALL_AUDIO_BAND)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_CALL_AUDIO_BAND Plugin");
							String band = jObj.getString(key);
							Logger2.logDebug(TAG, "----------SET_CALL_AUDIO_BAND =" + band);
							SettingsMgr.getInstance().setCallAudioBand(band);
							// In a bulk save the band is only stored, so a batch that sets both
							// band and channel pushes no audio info for either.
							if (!isBulkSettings) {
								SettingsMgr.getInstance().sendPreferredAudioInfo();
							}
						} else if (key.equals(SET_EMERGENCY_ALERT)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_EMERGENCY_ALERT Plugin");
							if (FeatureFlags.emergencyAlertEnabled) {
								if (data != null) {
									Logger2.logDebug(TAG, "SET_EMERGENCY_ALERT Plugin");
									// The emergency-alert list is applied only behind
									// FeatureFlags.emergencyAlertEnabled; with the flag off the
									// key is skipped quietly.
									SettingsMgr.getInstance().setEmergencyAlerts(jObj.getJSONArray(key));
								}
							}
						} else if (key.equals(SET_CALL_AUDIO_CHANNEL)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_CALL_AUDIO_CHANNEL Plugin");
							String channel = jObj.getString(key);
							Logger2.logDebug(TAG, "----------SET_CALL_AUDIO_CHANNEL =" + channel);
							SettingsMgr.getInstance().setCallAudioChannel(channel);
							// Same rule as the band: the preferred-audio push happens only outside
							// a bulk save.
							if (!isBulkSettings) {
								SettingsMgr.getInstance().sendPreferredAudioInfo();
							}
						} else if (key.equals(CHNL_ANN_TYPE)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED CHNL_ANN_TYPE Plugin");
							String type = jObj.getString(key);
							Logger2.logDebug(TAG, "----------CHNL_ANN_TYPE =" + type);
							// Channel announcement mode is stored as text.
							SettingsMgr.getInstance().setChannelAnnouncementMode(type);

						} else if (key.equals(SET_DISCRETE_MDN)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_DISCRETE_MDN Plugin");
							String mdn = jObj.getString(key);
							Logger2.logDebug(TAG, "----------SET_DISCRETE_MDN =" + mdn);
							// The discrete MDN is stored as text.
							SettingsMgr.getInstance().setDiscreteMdn(mdn);

						} else if (key.equals(SET_VMF_TONE_PLAY_MODE)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_VMF_TONE_PLAY_MODE Plugin");
							boolean isVMF = jObj.getBoolean(key);
							Logger2.logDebug(TAG, "-----SET_VMF_TONE_PLAY_MODE -----isVMFTonePlay ?" + isVMF);
							// The VMF tone play mode is stored as a boolean.
							SettingsMgr.getInstance().setVmfTonePlayMode(isVMF);
						} else if (key.equals(SET_REMEMBER_LAST_CALL_ENABLE)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_REMEMBER_LAST_CALL Plugin");
							boolean isRememberLastCall = jObj.getBoolean(key);
							Logger2.logDebug(TAG, "-----SET_REMEMBER_LAST_CALL ----- isRememberLastCall = " + isRememberLastCall);
							// The remember-last-call flag is stored as a boolean.
							SettingsMgr.getInstance().setRememberLastCallEnabled(isRememberLastCall);

						} else if (key.equals(SET_REMEMBER_LAST_CALL_DATA)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_REMEMBER_LAST_CALL_DATA Plugin");
							String lastCallData = jObj.getString(key);
							Logger2.logDebug(TAG, "-----SET_REMEMBER_LAST_CALL_DATA ----- lastCallData = " + lastCallData);
							// The last-call data is stored as the raw string.
							SettingsMgr.getInstance().setRememberLastCallData2(lastCallData);

						} else if (key.equals(SET_CHANNEL_ID)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_CHANNEL_ID Plugin");
							String channelId = jObj.getString(key);
							Logger2.logDebug(TAG, "----------SET_CHANNEL_ID =" + channelId);
							// The channel id is stored as text, with no check against known
							// channels.
							SettingsMgr.getInstance().setSelectedChannelId(channelId);

						} else if (key.equals(SET_ZONE_ID)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_ZONE_ID Plugin");
							String zoneId = jObj.getString(key);
							Logger2.logDebug(TAG, "----------SET_ZONE_ID =" + zoneId);
							// The zone id is stored as text, with no check against known zones.
							SettingsMgr.getInstance().setSelectedZoneId(zoneId);

						} else if (key.equals(RSM_KEY_ACTION)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED RSM_KEY_ACTION Plugin");

							Logger2.logDebug(TAG, "---------RSM_KEY_ACTION =" + data);
							// Each element must be a JSONObject; the cast throws
							// ClassCastException for anything else, which fails the whole save.
							JSONArray array = jObj.getJSONArray(RSM_KEY_ACTION);
							for (int i = 0; i < array.length(); i++) {
								JSONObject slotData = (JSONObject) array.get(i);
								// selectedAction and uri are numeric strings; parseInt throws on
								// "" or text, which the batch catch turns into ERROR.
								int selectedAction = Integer.parseInt(slotData.getString("selectedAction"));
								Logger2.logDebug(TAG, "---------selected Action =" + selectedAction);
								// Only action 5 touches the landing page; example:
								// {"selectedAction":"5","uri":"3"} sets landingPageType to
								// ENUM_LANDINGPAGE_GROUP.
								if (selectedAction == 5) {
									int selectedUri = Integer.parseInt(slotData.getString("uri"));
									Logger2.logDebug(TAG, "---------selected Action uri =" + selectedUri);
									// A uri outside 1 to 6 leaves landingPageType as it was,
									// unlike setCurrentslotAction, which falls back to the contact
									// page.
									if (selectedUri == 1) {
										GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_HISTORY;
									} else if (selectedUri == 2) {
										GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_CONTACT;
									} else if (selectedUri == 3) {
										GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_GROUP;
									} else if (selectedUri == 4) {
										GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_FAV_CNT;
									} else if (selectedUri == 5) {
										GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_FAV_GRP;
									} else if (selectedUri == 6) {
										GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_MAP;
									}
								}

								// Every slot is stored, whatever its action number, after any
								// landing-page update.
								SettingsMgr.getInstance().setPttKeySlotData(slotData);
							}

						}else if(key.equals(QUICK_CONTACT_KEY_ACTION)){
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED " + "QUICK_CONTACT_KEY_ACTION"+ " Plugin");
							Logger2.logDebug(TAG, "---------QUICK_CONTACT_KEY_ACTION =" + data);
							JSONArray array = jObj.getJSONArray(QUICK_CONTACT_KEY_ACTION);
							// Only the first element is used; an empty array makes get(0) throw
							// and fails the save.
							JSONObject slotData = (JSONObject) array.get(0);
							SettingsMgr.getInstance().setQuickKeySlotData(slotData);
						}

						else if (key.equals(SET_AUDIO_INTERACTION_TYPE)) {
							// The int goes straight to the video call handler, on the calling
							// thread here rather than on a new one as in the single action.
							int audioInteractionType = jObj.getInt(key);

							VideoCallHandler.getInstance().setDualAudioModeForSameTalker(audioInteractionType);
						}

						else if(key.equals(SET_UNCONFIRMED_VIDEO_PULL)){
							boolean val = jObj.getBoolean(key);
							// Applied at once here; the top-level action sets the same value on a
							// background thread.
							SettingsMgr.getInstance().setUnconfirmedVideoPull(val);
						}

						else if (key.equals(SET_AUTO_ANSWER_VIDEO_CALL)) {
							boolean val = jObj.getBoolean(key);
							// Boolean stored through setAutoAnswerVideoEnabled.
							SettingsMgr.getInstance().setAutoAnswerVideoEnabled(val);
						} else if (key.equals(SET_SUI_TONEPLAY)) {
							// The same boolean feeds both the UI tone mode and the stored setting,
							// read twice from the object.
							UIController.getInstance().setDynamicTonePlayMode(jObj.getBoolean(key));
							SettingsMgr.getInstance().setToneEnabled(jObj.getBoolean(key));

						} else if (key.equals(SET_SUI_LOCKSCREEN)) {
							// Boolean stored through setScreenLockEnabled.
							SettingsMgr.getInstance().setScreenLockEnabled(jObj.getBoolean(key));

						} else if (key.equals(EULA_VERSION)) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED EULA_VERSION");
							// This inner try keeps a bad EULA value from aborting the rest of the
							// save.
							try {
								String eulaVersion = jObj.getString(key);
								Logger2.logDebug(TAG, "Current Eula Version " + eulaVersion);
								UIController.getInstance().setEulaVersion(eulaVersion);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if ((key.equals(SET_OSM_DISPLAY_TYPE)) || (key.equals(SET_OSM_ALERT_OPTION_MODE))) {
							Logger2.logUi(logCategory, logLevel, logSource, "CALLED " + key + " Plugin");
							// data.getJSONObject(0) is the same settings object, so this reads the
							// int under the current key.
							int alertMode = data.getJSONObject(0).getInt(key);
							String alertKey = null;
							// The switch turns the key into the settings name; both names equal
							// the key text, so alertKey is never left null here.
							switch (key) {
								case SET_OSM_DISPLAY_TYPE:
									alertKey = "smDisplayType";
									break;
								case SET_OSM_ALERT_OPTION_MODE:
									alertKey = "smAlertMode";
									break;
							}
							// Stored as an int under smDisplayType or smAlertMode, the same names
							// the read actions use.
							SettingsMgr.getInstance().setIntSetting(alertKey, alertMode);
						}
					}
					Logger2.logDebug(TAG, "PLT called onSaveSettingsCB() in same Context...");
					// Success echoes the caller's whole argument array back, flags included, and
					// is reached only when no branch returned early and nothing threw.
					callbackContext.success(data);
					return true;
				} catch (Exception e) {
					// Keys applied before the failure stay applied, since nothing is rolled back,
					// and the JS side gets a bare ERROR with no message.
					Logger2.logError(TAG, "Exception in SettingsMgrPlugin execute() : " + e);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
					return false;
				}
			}

			else if(action.equals(SET_DISPLAYNAME)) {
				if (data != null) {
					Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_DISPLAYNAME Plugin");
					Logger2.logDebug(TAG, "SET_DISPLAYNAME Plugin");
					// This branch sends no result and does not return, so after the name is stored
					// control reaches the final ERROR result.
					SettingsMgr.getInstance().setDisplayName(data.getString(0));
				}

			} else if(action.equals(GET_NETWORK_TIME_STAMP)) {
				if (data != null) {
					Logger2.logUi(logCategory, logLevel, logSource, "CALLED GET_NETWORK_TIME_STAMP Plugin");
					Logger2.logDebug(TAG, "GET_NETWORK_TIME_STAMP Plugin");
					String timeStamp = null;
					// The CbLite interface is fetched from AppInterfaceFactory by service type and
					// cast; it is not held between calls.
					timeStamp = ((CbLiteInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE)).getSyncGatewayTime();
					// A null time replies with an empty error string, and a non-null one comes
					// back as a one-element array.
					if (timeStamp != null) {
						Logger2.logDebug(TAG, "cbSyncGatewayTime : " + timeStamp);
						JSONArray array = new JSONArray();
						array.put(timeStamp);
						callbackContext.success(array);
					} else {
						callbackContext.error("");
					}
				}
				// true is returned even when data is null, and in that case no result is sent.
				return true;
			} else if (action.equals(START_UI_TIMER)) {
				// data[0] must be an object with int fields value and id; either missing throws
				// into the outer catch.
				JSONObject startTimerValArray = data.getJSONObject(0);
				int timerTime = startTimerValArray.getInt("value");
				int timerId = startTimerValArray.getInt("id");
				Logger2.logDebug(TAG, "timerId is: " + timerId + " timerValue is: " + timerTime);
				// Both fields must match for this route: {"id":1007,"value":400} calls
				// scheduleUiTimer(400), while {"id":1007,"value":500} falls to setAlarmForCDE(500,
				// 1007).
				if (timerId == 1007 && timerTime == 400) {
					ApiAgent.getOrCreateInstance().scheduleUiTimer(timerTime);
				} else if (timerId == 1009) {
					ApiAgent.getOrCreateInstance().startVmfTimer(timerTime);
				} else {
					// Every other id is passed as a long together with its value to
					// setAlarmForCDE.
					ApiAgent.getOrCreateInstance().setAlarmForCDE(timerTime, (long) timerId);
				}
				// No plugin result is sent for timer starts; the JS side gets only the true
				// return.
				return true;

			} else if (action.equals(STOP_UI_TIMER)) {
				// data[0] is the timer id as an int, the same id given to the start call.
				int timerId = data.getInt(0);
				ApiAgent.getOrCreateInstance().cancelCDEAlarm2(timerId);
				return true;
			}

			else if(action.equals(SET_RESTORESETTINGS)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_RESTORESETTINGS Plugin");
				Logger2.logDebug(TAG, "SET_RESTORESETTINGS Plugin");
				// The setArrayList flag chooses between the camping path on a background thread
				// and a direct Wi-Fi re-enable.
				if (GlobalSettingsAgent.setArrayList) {
					// The group camping calls run on a new thread, so they do not hold up this
					// Cordova call.
					new Thread(new Runnable() {
						@Override
						public void run() {

							// Named so the thread can be told apart in thread dumps and logs.
							Thread.currentThread().setName("CAMP GROUP FEATURE ENABLED Thread");
							GroupsInterface groupsInterface = (GroupsInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE);
							CampingState campingState = groupsInterface.getCampingState();
							// Camping is turned off only when it is on; when it is off, the branch
							// below may re-enable Wi-Fi instead.
							if(campingState == CampingState.ENUM_CAMPING_STATE_ON) {
								ErrorCode status = groupsInterface.setCampingState(CampingState.ENUM_CAMPING_STATE_OFF);
								// A successful switch-off dedicates the video path, unless a login
								// is under way.
								if(status == ErrorCode.ENUM_SUCCESS)
								{
									if(campingState == CampingState.ENUM_CAMPING_STATE_ON && !GlobalSettingsAgent.getInstance().isLoginInProgress())
									{
										ApiManager.getInstance().setPtxVideoDedicated(true);
									}
								}
								else
								{
									// If switching off failed, Wi-Fi is re-enabled outside a login
									// and camping is refreshed through the call policy.
									if (!GlobalSettingsAgent.getInstance().isLoginInProgress()) {
										AppVersionInfo.getInstance().onUseWifiEnable(true);
									}
									UIController.getInstance().getCallPolicy().refreshCamping();
								}

							}
							else if (FeatureFlags.campEnabled && !GlobalSettingsAgent.getInstance().isLoginInProgress()) {
								// Reached only when camping was already off; Wi-Fi is re-enabled
								// when the camp feature exists and no login is running.
								AppVersionInfo.getInstance().onUseWifiEnable(true);
							}


						}
					}).start();

					// The pause gives the camping thread a head start but does not join it, so the
					// defaults below may be applied while it still runs; an interrupt throws into
					// the outer catch.
					Thread.sleep(300);
				}
				else if (FeatureFlags.campEnabled == true && !DeviceSpecificConfiguration.isOneTouchDevice() && !GlobalSettingsAgent.getInstance().isLoginInProgress()) {
					// Without the camping path, Wi-Fi is re-enabled only for camp-enabled builds,
					// on devices that are not one-touch, and outside a login.
					AppVersionInfo.getInstance().onUseWifiEnable(true);
				}
				// Search-by is reset to "1" before the general defaults are applied.
				SettingsMgr.getInstance().setSearchBy("1");
				// Both reset calls run whatever the first returns, so the user-level reset is
				// tried even after a failed default reset.
				boolean resetValue = SettingsMgr.getInstance().setDefaultSettings();
				boolean resetSync = SettingsMgr.getInstance().setUserLevelDefaultSettings();
				// Both must succeed for OK; example: resetValue true and resetSync false send
				// ERROR with payload true and return false.
				if(resetValue&&resetSync){
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,resetValue));
					return true;
				}else{
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, resetValue));
					return false;
				}

			}
			else if(action.equals(SET_SPEAKER_ENABLE)) {
				if (data != null) {
					Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_SPEAKER_ENABLE Plugin");
					Logger2.logDebug(TAG, "SET_SPEAKER Plugin");
					// The speaker flag comes from data[0] as a boolean; a null data array skips
					// this and falls to the final ERROR.
					SettingsMgr.getInstance().setSpeakerEnabled2(data.getBoolean(0));
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
					return true;
				}
			}
			else if(action.equals(SET_VOL_KEY_AS_PTT_KEY)) {
				if (data != null) {
					Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_VOL_KEY_AS_PTT_KEY Plugin");
					Logger2.logDebug(TAG, "SET_VOL_KEY_AS_PTT_KEY Plugin");
					// Same setter as the saveSettings key, replying OK with no payload.
					SettingsMgr.getInstance().setVolKeyAsPttKeyEnabled(data.getBoolean(0));
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
					return true;
				}
			}
			else if(action.equals(IS_BLUETOOTH_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_BLUETOOTH_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_BLUETOOTH_ENABLED Plugin");
				// Each read action below replies OK with one value straight from SettingsMgr and
				// returns true; none reads data.
				boolean isBluetoothEnabled = SettingsMgr.getInstance().isBluetoothEnabled();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isBluetoothEnabled));
				return true;
			}
			else if(action.equals(IS_VIBRATEALERT_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_VIBRATEALERT_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_VIBRATEALERT_ENABLED Plugin");
				// The vibrate-alert state comes from isAlertVibrationEnabled.
				boolean isVibrateAlertEnabled = SettingsMgr.getInstance().isAlertVibrationEnabled();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isVibrateAlertEnabled));
				return true;
			}
			else if(action.equals(IS_AUDIBLEALERT_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_AUDIBLEALERT_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_AUDIBLEALERT_ENABLED Plugin");
				// The audible-alert state comes from isAlertAudioEnabled.
				boolean isAudibleAlertEnabled = SettingsMgr.getInstance().isAlertAudioEnabled();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isAudibleAlertEnabled));
				return true;
			}
			else if(action.equals(GET_ALERTREPEAT_MODE)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED GET_ALERTREPEAT_MODE Plugin");
				Logger2.logDebug(TAG, "GET_ALERTREPEAT_MODE Plugin");
				// The repeat mode is sent as an int result, though it was set from a string.
				int getAlertRepeatMode = SettingsMgr.getInstance().getAlertRepeatType();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,getAlertRepeatMode));
				return true;
			}
			else if(action.equals(IS_IPAALERT_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_IPAALERT_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_IPAALERT_ENABLED Plugin");
				// Replies with the boolean from SettingsMgr.isIpaEnabled.
				boolean isIPAAlertEnabled = SettingsMgr.getInstance().isIpaEnabled();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isIPAAlertEnabled));
				return true;
			}
			else if(action.equals(IS_MISSCALLALERT_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_MISSCALLALERT_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_MISSCALLALERT_ENABLED Plugin");
				// Replies with the boolean from SettingsMgr.isMissCallAlertEnabled.
				boolean isMissCallAlertEnabled = SettingsMgr.getInstance().isMissCallAlertEnabled();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isMissCallAlertEnabled));
				return true;
			}
			else if(action.equals(IS_AVATAR_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_AVATAR_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_AVATAR_ENABLED Plugin");
				// The avatar read answers from isGroupIconEnabled, not from a method named after
				// avatars.
				boolean isAvatarEnabled = SettingsMgr.getInstance().isGroupIconEnabled();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isAvatarEnabled));
				return true;
			}
			else if(action.equals(IS_GRPCNT_COLOR_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_GRPCNT_COLOR_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_GRPCNT_COLOR_ENABLED Plugin");
				// Replies with the boolean from SettingsMgr.isGroupColorEnabled.
				boolean isGrpCntColorEnabled = SettingsMgr.getInstance().isGroupColorEnabled();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isGrpCntColorEnabled));
				return true;
			}
			else if(action.equals(GET_DISPLAYNAME)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED GET_DISPLAYNAME Plugin");
				Logger2.logDebug(TAG, "GET_DISPLAYNAME Plugin");
				// The display name is sent as a string result; a null name goes into PluginResult
				// as given.
				String displayName = SettingsMgr.getInstance().getDisplayName();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,displayName));
				return true;
			}
			else if(action.equals(IS_AUTOSTART_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_AUTOSTART_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_AUTOSTART_ENABLED Plugin");
				// Replies with the boolean from SettingsMgr.isAutoStartEnabled.
				boolean isAutoStartEnabled = SettingsMgr.getInstance().isAutoStartEnabled();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isAutoStartEnabled));
				return true;
			}
			else if(action.equals(IS_SPEAKER_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_SPEAKER_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_SPEAKER_ENABLED Plugin");
				// The speaker state comes from isSpeakerEnabled2, the getter paired with
				// setSpeakerEnabled2.
				boolean isAutoStartEnabled = SettingsMgr.getInstance().isSpeakerEnabled2();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isAutoStartEnabled));
				return true;
			}
			else if(action.equals(IS_Vol_KEY_AS_PTT_KEY_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_Vol_KEY_AS_PTT_KEY_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_Vol_KEY_AS_PTT_KEY_ENABLED Plugin");
				// Replies with the boolean from SettingsMgr.isVolKeyAsPttKeyEnabled.
				boolean isVolKeyAsPttKeyEnabled = SettingsMgr.getInstance().isVolKeyAsPttKeyEnabled();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isVolKeyAsPttKeyEnabled));
				return true;
			}
			else if(action.equals(GET_SETTINGS_DATA)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED GET_SETTINGS_DATA Plugin");
				Logger2.logDebug(TAG, "GET_SETTINGS_DATA Plugin");
				JSONArray settingsJsonArray = SettingsMgr.getInstance().getSettingsData();
				Logger2.logDebug(TAG, "array : "+settingsJsonArray);
				// A null array is the only failure case: ERROR with an empty string and a false
				// return.
				if(settingsJsonArray!=null) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, settingsJsonArray));
					return true;
				}
				else
				{
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, ""));
					return false;
				}
			}
			else if(action.equals(GET_USAGE_INFO)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED GET_USAGE_INFO Plugin");
				Logger2.logDebug(TAG, "GET_USAGE_INFO Plugin");
				JSONArray usageInfoJsonArray = SettingsMgr.getInstance().getUsageInfo();
				Logger2.logDebug(TAG, "array : "+usageInfoJsonArray);
				// Same null rule as getSettingsData: a missing usage array sends ERROR and returns
				// false.
				if(usageInfoJsonArray != null) {
					Logger2.logDebug(TAG, "getUsageInfo data NOT NULL.");
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, usageInfoJsonArray));
					return true;
				}
				else
				{
					Logger2.logDebug(TAG, "getUsageInfo data is NULL, sending error.");
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, ""));
					return false;
				}
			}
			else if(action.equals(GET_CONTACT_SORT_TYPE)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED GET_CONTACT_SORT_TYPE Plugin");
				Logger2.logDebug(TAG, "GET_CONTACT_SORT_TYPE Plugin");
				// The sort type is returned as an int.
				int sortType = SettingsMgr.getInstance().getContactSortType();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, sortType));
				return true;
			}
			else if(action.equals(IS_HIDE_OFFLINE_CONTACT_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED IS_HIDE_OFFLINE_CONTACT_ENABLED Plugin");
				Logger2.logDebug(TAG, "IS_HIDE_OFFLINE_CONTACT_ENABLED Plugin");
				// Replies with the boolean from SettingsMgr.isHideOfflineContactEnabled.
				boolean isAutoStartEnabled = SettingsMgr.getInstance().isHideOfflineContactEnabled();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,isAutoStartEnabled));
				return true;
			}
			else if(action.equals(SHOW_TUTORIAL)){
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED SHOW_TUTORIAL Plugin");
				Logger2.logDebug(TAG, "SHOW_TUTORIAL Plugin");
				if(data != null){
					// data[0] must itself be an array; the link is read from its first object.
					JSONArray toolTypeJsonArray = data.getJSONArray(0);
					JSONObject tutorialLinkObj = toolTypeJsonArray.getJSONObject(0);
					String tutoLink = tutorialLinkObj.getString("tutorialLink");

					// The tutorial screen is opened with the link exactly as received.
					UIController.getInstance().showTutorialScreen2(tutoLink);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
					return true;
				}

			}
			else if (action.equals(SET_USE_WIFI)) {
				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource,"CALLED SET_USE_WIFI Plugin");
					// Same two writes as the saveSettings key without a dialog: the
					// GlobalSettingsAgent flag first, then SettingsMgr.setUseWifi.
					boolean use_wifi = data.getBoolean(0);
					Logger2.logDebug(TAG,"-----SET_USEWIFI Plugin"+use_wifi);
					GlobalSettingsAgent.getInstance().setWifiEnabled(use_wifi);
					SettingsMgr.getInstance().setUseWifi(use_wifi);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
					return true;
				}
			}
			else if (action.equals(IS_USE_WIFI_ENABLED)) {
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED IS_USE_WIFI_ENABLED Plugin");
				Logger2.logDebug(TAG,"-------------IS_USE_WIFI_ENABLED Plugin");
				// The reply comes from isWifiPreferred, which is read from SettingsMgr and not
				// from the GlobalSettingsAgent flag.
				boolean useWiFiEnabled = SettingsMgr.getInstance().isWifiPreferred();

				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,useWiFiEnabled));
				return true;
			}
			else if (action.equals(SET_USE_WIFI_FROM_DIALOG)) {
				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource,"CALLED SET_USE_WIFI_FROM_DIALOG Plugin");
					boolean use_wifi = data.getBoolean(0);
					Logger2.logDebug(TAG,"----------SET_USE_WIFI_FROM_DIALOG Plugin ="+use_wifi);
					GlobalSettingsAgent.getInstance().setWifiEnabled(use_wifi);
					// The dialog flag is always true on this route.
					SettingsMgr.getInstance().setUseWifiFromDialog(use_wifi,true);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
					return true;
				}
			}
			//Call Re Connect Enable to play reconnect sound indication
			else if (action.equals(SET_CALL_RECONNECT_TONE_ENABLED)) {
				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource,"CALLED SET_CALL_RECONNECT_TONE_ENABLED Plugin");
					Logger2.logDebug(TAG,"-----------SET_CALL_RECONNECT_TONE_ENABLED----------");
					// The setter's boolean decides the reply; false sends nothing here and falls
					// to the final ERROR.
					boolean status =SettingsMgr.getInstance().setCallReconnectToneEnabled(data.getBoolean(0));
					if(status) {
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
						return true;
					}
				}
			}
			else if(action.equals( UPDATE_TALK_GROUP)) {
				// The talk-group update is allowed only when setArrayList is set; with the flag
				// clear, or with null data, control falls to the final ERROR.
				if(GlobalSettingsAgent.setArrayList)
				{
					if (data != null) {
						Logger2.logUi(logCategory, logLevel, logSource,"CALLED UPDATE_TALK_GROUP Plugin");
						Logger2.logDebug(TAG,"-----------UPDATE_TALK_GROUP----------"+data.toString());
						// The fields come from the first object of the array at data[0]:
						// talk_group_id as text, action as an int, and tgs_enabled as a boolean.
						JSONArray toolTypeJsonArray = data.getJSONArray(0);
						JSONObject toolTypeObj = toolTypeJsonArray.getJSONObject(0);
						String talkGroupName = toolTypeObj.getString("talk_group_id");
						int isAdd = toolTypeObj.getInt("action");
						boolean tgsEnabled = toolTypeObj.getBoolean("tgs_enabled");
						// Location publishing is switched from tgs_enabled before the group change
						// is applied.
						ApiManager.getInstance().setLocationPublishEnabled(tgsEnabled);
						UIController.getInstance().updateTalkGroup(talkGroupName,isAdd);
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
						return true;
					}
				}
				else {
					Logger2.logDebug(TAG,"-----------UPDATE_TALK_GROUP : Feature Disabled ---------");
				}
			}
			else if(action.equals(SET_BATTERY_SAVER_ENABLED)){
				// DRX mode is not handled here
			}
			else if(action.equals( SET_VIBRATE_CALL_ENABLED)) {

				Logger2.logUi(logCategory, logLevel, logSource,"CALLED VIBRATE_CALL Plugin");
				// data is read with no null check, so a null array ends in the outer catch.
				SettingsMgr.getInstance().setVibrateCallOn(data.getBoolean(0));
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals( LOCK_SCREEN_STATE)) {
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED LOCK_SCREEN_STATE Plugin");
				// The lock-screen flag is read from data[0] with no null check.
				boolean is_enable = data.getBoolean(0);
				Logger2.logDebug(TAG,"----------LOCK_SCREEN_STATE ="+is_enable);
				SettingsMgr.getInstance().setLockScreenState(is_enable);

				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals( CLEAR_TEMP_AVATAR)) {
				if(data!=null){
					Logger2.logUi(logCategory, logLevel, logSource,"CALLED CLEAR_TEMP_AVATAR Plugin");
					String camImgPath =  "";
					try {
						// The path is read inside the try, so a missing or bad argument is printed
						// and OK is still sent.
						camImgPath = data.getString(0);
						CallWindowController.getInstance().clearTempImage(camImgPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals( SELECT_AVATAR_IMAGE_VIA)) 	{
				if(data!=null){

					Logger2.logUi(logCategory, logLevel, logSource,"CALLED SELECT_AVATAR_IMAGE_VIA Plugin");
					int imageUri = data.getInt(0);
					// 1 picks the camera and 2 the gallery; each call has its own try so a failure
					// to open still replies OK.
					if(imageUri == 1){
						try {
							CallWindowController.getInstance().openCamera();
						} catch (Exception e) {
							Logger2.logDebug(TAG,"---"+e.getMessage());
						}
					} else if(imageUri == 2){
						try {
							CallWindowController.getInstance().openGallery();
						} catch (Exception e) {
							Logger2.logDebug(TAG,"---"+e.getMessage());
						}
					}
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
					return true;
				}
			}

			else if(action.equals(GET_NATIVE_CONTACT_AVATAR)){
				if(data!=null){
					String id = data.getString(0);
					// The image path is looked up by the contact id from data[0].
					String img_name = NativeContactsReader.getInstance().getContactPhotoPath(id);
					Logger2.logDebug(TAG,"img_name : "+img_name);
					// Only a non-null path is published; OK is sent either way, even with null
					// data.
					if(img_name!=null){
						ApiManager.getInstance().publishStatus(img_name);
					}
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals(SEND_SETTING_UI_STAT)){

				Logger2.logUi(logCategory,logLevel,logSource,"CALLED SEND_SETTING_UI_STAT Plugin");
				// data[0] must be a JSONArray; it goes to UIController unchanged.
				JSONArray dataArray = data.getJSONArray(0);
				UIController.getInstance().sendSettingsInfo(dataArray);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals( SET_PTT_KEY_CURRENT_ACTION)) {
				// Outside PKA mode nothing is written and control falls to the final ERROR.
				if(ApiManager.getInstance().isPkaModeSet()){
					Logger2.logUi(logCategory, logLevel, logSource,"CALLED SET_PTT_KEY_CURRENT_ACTION Plugin");
					// Both fields are read first, so uri must be present even for actions that
					// never use it.
					String trgAction = data.getJSONObject(0).getString("selectedAction");
					String actionUri = data.getJSONObject(0).getString("uri");
					if(trgAction!=null) {
						// parseInt throws on text that is not a number, which the outer catch
						// turns into ERROR.
						int action1 = Integer.parseInt(trgAction);
						Logger2.logDebug(TAG, "OTC Action" + action1);
						// Numbers outside 0 to 7 match no case, so landingPageAction stays as it
						// was and OK is still sent.
						switch (action1) {
							case 0: {
								GlobalSettingsAgent.landingPageAction = ActionType.ENUM_ACTION_NORMAL;
							}
							break;
							case 1: {
								GlobalSettingsAgent.landingPageAction = ActionType.ENUM_ACTION_OPEN_PTT;
							}
							break;
							case 2: {
								GlobalSettingsAgent.landingPageAction = ActionType.ENUM_ACTION_CALL_HISTORY;
							}
							break;
							case 3: {
								GlobalSettingsAgent.landingPageAction = ActionType.ENUM_ACTION_CALL_CONTACT;
							}
							break;
							case 4: {
								GlobalSettingsAgent.landingPageAction = ActionType.ENUM_ACTION_CALL_GROUP;
							}
							break;
							case 5: {
								// Only action 5 parses uri; example: selectedAction "5" with uri
								// "9" sets ENUM_ACTION_LANDING_PAGE and falls back to the contact
								// page.
								int selectedUri = Integer.parseInt(actionUri);
								Logger2.logDebug(TAG, "---------selected Action uri =" + selectedUri);
								GlobalSettingsAgent.landingPageAction = ActionType.ENUM_ACTION_LANDING_PAGE;
								if (selectedUri == 1) {
									GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_HISTORY;
								} else if (selectedUri == 2) {
									GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_CONTACT;
								} else if (selectedUri == 3) {
									GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_GROUP;
								} else if (selectedUri == 4) {
									GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_FAV_CNT;
								} else if (selectedUri == 5) {
									GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_FAV_GRP;
								} else if (selectedUri == 6) {
									GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_MAP;
								} else {
									GlobalSettingsAgent.landingPageType = LandingPage.ENUM_LANDINGPAGE_CONTACT;
								}
							}
							break;
							case 6: {
								GlobalSettingsAgent.landingPageAction = ActionType.ENUM_ACTION_LAST_PTT_CALL;
							}
							break;
							case 7: {
								GlobalSettingsAgent.landingPageAction = ActionType.ENUM_ACTION_SELECTED_CHANNEL;
							}
							break;
						}

					}
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
					return true;
				}
			}
			else if(action.equals(ACCESSORY_COMPATIBILITY_MODE)) {
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED ACCESSORY_COMPATIBILITY_MODE Plugin");
				// The mode is stored and also echoed back as the OK payload.
				String mode = data.getString(0);
				Logger2.logDebug(TAG,"----------ACCESSORY_COMPATIBILITY_MODE ="+mode);
				SettingsMgr.getInstance().setAccessoryCompatibility(mode);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,data.getString(0)));
				return true;
			}
			else if(action.equals(GSM_CALL_PRIORITY)) {
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED GSM_CALL_PRIORITY Plugin");
				// The priority is stored and also echoed back as the OK payload.
				String priority = data.getString(0);
				Logger2.logDebug(TAG,"----------GSM_CALL_PRIORITY ="+priority);
				SettingsMgr.getInstance().setCallPriority(priority);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,data.getString(0)));
				return true;
			}
			else if(action.equals(SET_PTT_KEY)) {
				String pttKey = data.getString(0);
				// The camera-key check runs before the key assignment is stored, as in the
				// saveSettings path.
				checkForCameraKeyAvailabilityInDevice(data);
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED SET_PTT_KEY Plugin");
				Logger2.logDebug(TAG,"----------SET_PTT_KEY ="+pttKey);
				SettingsMgr.getInstance().setPttKeyUserAssign(pttKey);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,data.getString(0)));
				return true;
			}
			else if(action.equals(SET_AUDIO_PROFILE)) {
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED SET_AUDIO_PROFILE Plugin");
				String audio = data.getString(0);
				Logger2.logDebug(TAG,"----------SET_AUDIO_PROFILE ="+audio);
				// audioProfileSet is raised before the profile is stored, as in the batch path.
				GlobalSettingsAgent.getInstance().audioProfileSet = true;
				SettingsMgr.getInstance().setAudioProfile(audio);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,data.getString(0)));
				return true;
			}
			else if(action.equals(PLAY_BLE_DISCONNECT_TONE)) {
				// The action is acknowledged with OK but has no other effect.
				Logger2.logDebug(TAG,"...Blink Deal Not Supported......");
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals(GET_SPEED_DIAL_DATA)){
				JSONArray speeDialData = SettingsMgr.getInstance().getSpeedDialData();
				Logger2.logDebug(TAG,"---------speeDialData --------"+speeDialData);

				// The data goes to the call policy, and this branch sends no plugin result before
				// returning true.
				UIController.getInstance().getCallPolicy().updateSpeedDial(speeDialData);
				return true;
			}
			else if(action.equals(SET_DEFAULT_SPEED_DIAL)){
				String val = data.getString(0);
				// The default speed dial is stored under the name defaultSpeedDial.
				SettingsMgr.getInstance().setStringSettingsData("defaultSpeedDial", val);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}

			else if(action.equals(OPEN_UPGRADE_URL)){
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED OPEN_UPGRADE_URL Plugin");
				Logger2.logDebug(TAG,"OPEN_UPGRADE_URL Plugin");
				if(data != null){
					// data[0] must be an array whose first object has a downloadUrl field.
					JSONArray toolTypeJsonArray = data.getJSONArray(0);
					JSONObject tutorialLinkObj = toolTypeJsonArray.getJSONObject(0);
					String upgradeUrl = tutorialLinkObj.getString("downloadUrl");
					// The URL is handed on exactly as received.
					UIController.getInstance().upgradeRequest2(upgradeUrl);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
					return true;
				}

			}
			else if(action.equals(SELF_MDN_TO_PLT)){
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED SELF_MDN_TO_PLT Plugin");
				Logger2.logDebug(TAG,"GET_SELF_MDN Plugin");
				if(data!=null) {
					JSONObject mdnObj = data.getJSONObject(0);
					// The read is only a presence check: a missing selfmdn throws into the outer
					// catch, and the value itself is not stored.
					mdnObj.getString("selfmdn");
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				}
				// true is returned even when data is null and nothing was sent.
				return true;
			}
			else if(action.equals(SET_IPA_TONEPLAY_MODE)) {
				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource, "CALLED IPA_TONEPLAY_MODE Plugin");
					Logger2.logDebug(TAG, "IPA_TONEPLAY_MODE Plugin");
					// The mode is stored and also echoed back as the OK payload.
					SettingsMgr.getInstance().setIpaTonePlayMode(data.getString(0));
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
					return true;
				}
			}
			else if(action.equals(GET_IPA_TONEPLAY_MODE)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED GET_IPA_TONEPLAY_MODE Plugin");
				Logger2.logDebug(TAG, "GET_IPA_TONEPLAY_MODE Plugin");
				// The mode is returned as an int.
				int ipaTonePlayMode = SettingsMgr.getInstance().getIpaTonePlayMode();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ipaTonePlayMode));
				return true;
			}
			else if(action.equals(SET_MCA_TONEPLAY_MODE)) {
				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_MCA_TONEPLAY_MODE Plugin");
					Logger2.logDebug(TAG, "SET_MCA_TONEPLAY_MODE Plugin");
					// The MCA tone mode is stored and echoed back as text.
					SettingsMgr.getInstance().setMcaTonePlayMode(data.getString(0));
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
					return true;
				}
			}

			else if(action.equals(GET_MCA_TONEPLAY_MODE)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED GET_MCA_TONEPLAY_MODE Plugin");
				Logger2.logDebug(TAG, "GET_MCA_TONEPLAY_MODE Plugin");
				// The MCA tone mode is returned as an int.
				int mcaTonePlayMode = SettingsMgr.getInstance().getMcaTonePlayMode();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, mcaTonePlayMode));
				return true;
			}
			else if(action.equals(SET_CURRENT_LANGUAGE)) {
				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_CURRENT_LANGUAGE Plugin");
					Logger2.logDebug(TAG, "SET_CURRENT_LANGUAGE Plugin");
					SettingsMgr.getInstance().setCurrentLanguage(data.getString(0));
					// The OK reply is sent before onLanguageChanged runs, so the JS side has its
					// answer while the UI reacts to the new language.
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
					UIController.getInstance().onLanguageChanged();
					return true;
				}
			}
			else if(action.equals(SET_BACKGROUND_CALL_MODE)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_BACKGROUND_CALL_MODE Plugin");
				if(data != null) {
					Logger2.logDebug(TAG, "SET_BACKGROUND_CALL_MODE Plugin");
					// With null data the mode is left alone but OK is still sent.
					SettingsMgr.getInstance().setBackgroundCallMode(data.getBoolean(0));
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}

			else if(action.equals(GET_GCM_INFO)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED GET_GCM_INFO Plugin");
				// Both the build flag and the runtime Couchbase setting must be on; otherwise the
				// call logs and falls to the final ERROR.
				if (FeatureFlags.couchbaseSupported && GlobalSettingsAgent.getInstance().isCouchbaseEnabled()) {
					((CbLiteInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE)).handleLifecycleEvent(3);
					// OK is sent once the lifecycle event has been passed to the CbLite interface.
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
					return true;
				} else {
					Logger2.logDebug(TAG, "Couchbase is not supported");
				}
			}
			else if(action.equals(RESET_CLIENT_SPECIFIC_SETTING)){
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED RESET_CLIENT_SPECIFIC_SETTING Plugin");
				Logger2.logDebug(TAG,"RESET_CLIENT_SPECIFIC_SETTING Plugin");
				// The boolean from resetClientSpecificSettings is returned as the payload of both
				// OK and ERROR.
				boolean status =SettingsMgr.getInstance().resetClientSpecificSettings();
				if(status) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,status));
					return true;
				}else{
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,status));
					return false;
				}
			}
			else if(action.equals(SET_IN_CALL_TONES)) {
				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_IN_CALL_TONES Plugin");
					JSONObject parmJobj = data.getJSONObject(0);
					String toneType = parmJobj.getString("callToneType");
					boolean status = parmJobj.getBoolean("value");
					Logger2.logDebug(TAG, "SET_IN_CALL_TONES Plugin--toneType--" + toneType + "--VALUE--" + status);
					// The settings name is whatever callToneType holds, so one action can write
					// any boolean setting, and the object is echoed back.
					SettingsMgr.getInstance().setBooleanSetting(toneType, status);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getJSONObject(0)));
					return true;
				}
			}
			else if(action.equals(SET_NETWORK_TONES)) {
				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_NETWORK_TONES Plugin---" + data.getString(0));
					// The single action always passes false for the bulk flag.
					SettingsMgr.getInstance().setNetworkInfo2(data.getString(0), false);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
					return true;
				}
			}
			else if(action.equals(SET_NETWORK_LOSS_TIMER)) {
				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_NETWORK_LOSS_TIMER Plugin");
					// Same rule: the loss timer is set with the bulk flag false.
					SettingsMgr.getInstance().setNetworkLossTimer2(data.getString(0), false);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
					return true;
				}
			}
			else if(action.equals(SET_SEARCH_BY)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_SEARCH_BY Plugin");
				Logger2.logDebug(TAG, "SET_SEARCH_BY Plugin");
				String searchBy = data.getString(0);
				// Unlike the batch path, the setter's result decides between OK and ERROR, each
				// carrying that boolean.
				boolean status = SettingsMgr.getInstance().setSearchBy(searchBy);
				if(status) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, status));
					return true;
				}else{
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, status));
					return false;
				}
			}
			else if(action.equals(SET_SPEED_DIAL_CODE)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_SPEED_DIAL_CODE Plugin");
				if(data != null) {
					// data[0] must be a JSONArray of speed-dial codes.
					JSONArray tempSpeedDial = data.getJSONArray(0);
					SettingsMgr.getInstance().setSpeedDialCodes(tempSpeedDial);
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals(SET_ENHANCE_LOUDNESS)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_ENHANCE_LOUDNESS Plugin");
				// The loudness provider is looked up through a null reference
				if(data != null && ((AudioConfig.AudioLoudnessManager) null).getInstance().isEnhancedLoudnessSupported()) {
					int fromScreen = data.getJSONObject(0).getInt("fromScreen");
					int value = data.getJSONObject(0).getInt("value");
					SettingsMgr.getInstance().setAudioEnhanceMode(fromScreen, value);
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals(SET_SCAN_TALKBACK)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_SCAN_TALKBACK Plugin");
				if(data != null) {
					Logger2.logDebug(TAG, "SET_SCAN_TALKBACK Plugin");
					SettingsMgr.getInstance().setScanTalkBackMode(data.getBoolean(0));
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals(SET_CALL_AUDIO_BAND)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_CALL_AUDIO_BAND Plugin");
				String band = data.getString(0);
				Logger2.logDebug(TAG, "----------SET_CALL_AUDIO_BAND =" + band);
				SettingsMgr.getInstance().setCallAudioBand(band);
				// Outside a batch the preferred-audio info is pushed right after each band change.
				SettingsMgr.getInstance().sendPreferredAudioInfo();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
				return true;
			}
			else if(action.equals(SET_EMERGENCY_ALERT)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_EMERGENCY_ALERT Plugin");
				// With the feature off, or with null data, nothing is written but OK is still
				// sent.
				if(FeatureFlags.emergencyAlertEnabled && data != null) {
					Logger2.logDebug(TAG, "SET_EMERGENCY_ALERT Plugin");
					SettingsMgr.getInstance().setEmergencyAlerts(data.getJSONArray(0));
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals(SET_CALL_AUDIO_CHANNEL)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_CALL_AUDIO_CHANNEL Plugin");
				String channel = data.getString(0);
				Logger2.logDebug(TAG, "----------SET_CALL_AUDIO_CHANNEL =" + channel);
				SettingsMgr.getInstance().setCallAudioChannel(channel);
				// Same immediate push as the band, here after a channel change.
				SettingsMgr.getInstance().sendPreferredAudioInfo();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
				return true;
			}
			else if(action.equals(CHNL_ANN_TYPE)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED CHNL_ANN_TYPE Plugin");
				String type = data.getString(0);
				Logger2.logDebug(TAG, "----------CHNL_ANN_TYPE =" + type);
				// The announcement mode is stored and echoed back as text.
				SettingsMgr.getInstance().setChannelAnnouncementMode(type);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
				return true;
			}
			else if(action.equals(SET_DISCRETE_MDN)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_DISCRETE_MDN Plugin");
				String mdn = data.getString(0);
				Logger2.logDebug(TAG, "----------SET_DISCRETE_MDN =" + mdn);
				// The MDN is stored and echoed back as text.
				SettingsMgr.getInstance().setDiscreteMdn(mdn);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
				return true;
			}
			else if(action.equals(SET_VMF_TONE_PLAY_MODE)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_VMF_TONE_PLAY_MODE Plugin");
				boolean isVMF = data.getBoolean(0);
				Logger2.logDebug(TAG, "-----SET_VMF_TONE_PLAY_MODE -----isVMFTonePlay ?" + isVMF);
				// The boolean is stored, and data.getString(0) echoes it back as the text "true"
				// or "false".
				SettingsMgr.getInstance().setVmfTonePlayMode(isVMF);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
				return true;
			}
			else if(action.equals(SET_AUTO_ANSWER_VIDEO_CALL)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_AUTO_ANSWER_VIDEO_CALL Plugin");
				// The auto-answer flag is read from data[0] with no null check.
				SettingsMgr.getInstance().setAutoAnswerVideoEnabled(data.getBoolean(0));
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals(SET_AUDIO_INTERACTION_TYPE)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_AUDIO_INTERACTION_TYPE Plugin");
				// Copied to a final local so the background thread can capture it.
				final int audioInteractionType = data.getInt(0);
				new Thread(new Runnable() {
					@Override
					public void run() {
						VideoCallHandler.getInstance().setDualAudioModeForSameTalker(audioInteractionType);
					}
				}).start();
				// OK is sent right away, before the background thread has applied the mode.
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
				return true;
			}
			else if(action.equals(SET_UNCONFIRMED_VIDEO_PULL)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_UNCONFIRMED_VIDEO_PULL Plugin");
				// Same pattern: the value is captured, applied on a new thread, and OK is sent
				// without waiting.
				final boolean val = data.getBoolean(0);
				new Thread(new Runnable() {
					@Override
					public void run() {
						SettingsMgr.getInstance().setUnconfirmedVideoPull(val);
					}
				}).start();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
				return true;
			}
			else if(action.equals(HIDE_ENG_MENU)){
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED HIDE_ENG_MENU Plugin");

				// The OIDC screen opens only when the request link it stored is non-empty.
				// Otherwise the call just replies OK.
				if (!GlobalSettingsAgent.setBtScoConnectedState.equals("")) {
					// The process is bound to the dedicated network before the activity starts.
					ApiAgent.getOrCreateInstance().bindProcessToDedicatedNetwork();
					String url = GlobalSettingsAgent.setBtScoConnectedState;
					Logger2.logDebug(TAG, "OIDCViewController Lunch");
					// The Intent is built from the application context, so FLAG_ACTIVITY_NEW_TASK
					// is needed to start an activity from outside an activity.
					Intent i = new Intent(CallWindowController.appContext, OIDCViewController.class);
					i.putExtra("reqUriString", url);
					i.putExtra("redirectUri", GlobalSettingsAgent.setBtSocketTimerNotRequired);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("AUTH_MSG_ID", GlobalSettingsAgent.setCallInProgress);
					CallWindowController.appContext.startActivity(i);
					// The flag is cleared after the launch; OK is sent whether or not the screen
					// was opened.
					GlobalSettingsAgent.isBtScoCalled = false;

				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			}
			else if(action.equals(GET_OSM_DISPLAY_TYPE) || action.equals(GET_OSM_ALERT_OPTION_MODE)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED " + action + " Plugin");
				// The lookup runs on a new thread and the result is sent from there, so execute
				// returns true before the reply exists.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String alertKey = null;
							int defaultValue = -1;
							// action can be read inside the Runnable because it is never
							// reassigned; a GET constant shares its text with the matching SET
							// constant, so either label fits.
							switch (action) {
								case GET_OSM_DISPLAY_TYPE:
									alertKey = "smDisplayType";
									// Defaults apply when nothing is stored: 2 for the display
									// type and 0 for the alert mode.
									defaultValue = 2;
									break;
								case GET_OSM_ALERT_OPTION_MODE:
									alertKey = "smAlertMode";
									defaultValue = 0;
									break;
							}
							int alertValue = SettingsMgr.getInstance().getIntSetting(alertKey, defaultValue);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, alertValue));
						} catch (Exception e) {
							Logger2.logError(TAG, "Exception in SettingsMgrPlugin " + action + " execute() : " + e);
							// Failures on the background thread cannot reach the outer catch, so
							// they are reported here.
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
						}
					}
				}).start();
				return true;
			}
			else if(action.equals(SET_CHANNEL_ID)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_CHANNEL_ID Plugin");
				String channelId = data.getString(0);
				Logger2.logDebug(TAG, "----------SET_CHANNEL_ID =" + channelId);
				// The channel id is stored and echoed back as text.
				SettingsMgr.getInstance().setSelectedChannelId(channelId);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
				return true;
			}
			else if(action.equals(SET_ZONE_ID)) {
				Logger2.logUi(logCategory, logLevel, logSource, "CALLED SET_ZONE_ID Plugin");
				String zoneId = data.getString(0);
				Logger2.logDebug(TAG, "----------SET_ZONE_ID =" + zoneId);
				// The zone id is stored and echoed back as text.
				SettingsMgr.getInstance().setSelectedZoneId(zoneId);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, data.getString(0)));
				return true;
			}

			else if(action.equals(SET_CONTACT_SORT_TYPE)) {
				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource,"CALLED SET_CONTACT_SORT_TYPE Plugin");
					Logger2.logDebug(TAG,"SET_CONTACT_SORT_TYPE Plugin");
					// The sort type is stored as text and echoed back.
					SettingsMgr.getInstance().setContactSortType(data.getString(0));
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,data.getString(0)));
					return true;
				}
			}
			else if(action.equals(SET_HISTORY_SORT_TYPE)) {

				if(data != null) {
					Logger2.logUi(logCategory, logLevel, logSource,"CALLED SET_HISTORY_SORT_TYPE Plugin");
					Logger2.logDebug(TAG,"SET_HISTORY_SORT_TYPE Plugin");
					// The history sort type is stored as text and echoed back.
					SettingsMgr.getInstance().setHistorySortType(data.getString(0));
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,data.getString(0)));
					return true;
				}
			}
			else if(action.equals(SET_HIDE_OFFLINE_CONTACT)) {
				if(data != null){
					Logger2.logUi(logCategory, logLevel, logSource,"CALLED SET_HIDE_OFFLINE_CONTACT Plugin");
					Logger2.logDebug(TAG,"SET_HIDE_OFFLINE_CONTACT Plugin");
					// The hide-offline flag replies OK with no payload.
					SettingsMgr.getInstance().setHideOfflineContactEnabled(data.getBoolean(0));
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
					return true;
				}
			}
			else if(action.equals(SET_PRIVACYMODE)) {
				if(data != null){
					Logger2.logUi(logCategory, logLevel, logSource,"CALLED SET_PRIVACYMODE Plugin");
					Logger2.logDebug(TAG,"SET_PRIVACYMODE Plugin");
					// Privacy mode is stored as text and echoed back, though getPrivacyMode
					// returns an int.
					SettingsMgr.getInstance().setPrivacyMode2(data.getString(0));
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,data.getString(0)));
					return true;
				}
			}
			else if(action.equals(GET_PRIVACY_MODE)) {
				Logger2.logUi(logCategory, logLevel, logSource,"CALLED GET_PRIVACY_MODE Plugin");
				Logger2.logDebug(TAG,"GET_PRIVACY_MODE Plugin");
				// The privacy mode is returned as an int.
				int mode = SettingsMgr.getInstance().getPrivacyMode();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,mode));
				return true;
			}

			// Actions that were not completed above end with an error result
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
			// A false return tells Cordova the action was not handled; besides unknown names, this
			// is reached by setDisplayName, by guarded setters given null data, by disabled
			// features, and by setters whose status came back false.
			return false;
		}
		catch (Exception ex) {
			// Any exception escaping a branch, including one thrown after a reply was already
			// sent, leads here to an ERROR result.
			Logger2.logError(TAG,"Exception in SettingsMgrPlugin execute() : " + ex);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
			return false;
		}
	}

	/**
	 * Both SET_PTT_KEY paths call this before storing the key; it asks
	 * KeyCharacterMap.deviceHasKey about KEYCODE_CAMERA and does not read the info argument.
	 */
	private void checkForCameraKeyAvailabilityInDevice(JSONArray info) {
		KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_CAMERA);
	}


}

/*
 * Bridges JavaScript calls from a Cordova web UI to the native app: execute matches the action
 * string against the constants below, reads any arguments from the JSONArray, and calls singletons
 * such as UIController, CallWindowController, ApiAgent, GenericApi and SecondaryDisplayManager or
 * sets static flags on GlobalSettingsAgent, then answers through the CallbackContext. Most
 * branches work on the calling thread and reply with OK. TAB_TRAVERSAL, CALL_SCREEN_TRAVERSAL,
 * CALL_SCREEN_CONTACT_SELECTED and POST_CALL_KEEP_ALIVE reply later from Cordova's thread pool,
 * while SEND_EEI_EVENT_DATA starts its own thread and replies at once. Exceptions thrown on the
 * calling thread, unknown actions and unhandled actions all end in an ERROR result and a false
 * return.
 */
package com.fenmezo.jsplugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.R;

import java.util.UUID;

import obfuscated.ActionType;
import obfuscated.ActivityTracker;
import obfuscated.ApiAgent;
import obfuscated.ApiManager;
import obfuscated.AlertQueue;
import obfuscated.AppEvent;
import obfuscated.AppInterfaceFactory;
import obfuscated.AppNotifications;
import obfuscated.CallWindowController;
import obfuscated.CdeLifecycleManager;
import obfuscated.ClientType;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.GenericApi;
import obfuscated.GlobalSettingsAgent;
import obfuscated.EmergencyInfoHelper;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.NotificationFactory;
import obfuscated.SecondaryDisplayManager;
import obfuscated.ServiceType;
import obfuscated.CdeInterface;
import obfuscated.TraversalEvent;
import obfuscated.UIController;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Branches that hand work to cordova.getThreadPool() or a new Thread return from execute before
 * that work has finished, so anything they touch may still be in use after execute returns.
 */
public class GenericPlugin extends CordovaPlugin {
	private static final String TAG = GenericPlugin.class.getName();
	
	/**
	 * Action names the web UI passes to execute; each value must match the JavaScript string
	 * exactly, since dispatch is a case-sensitive equals check.
	 */
	private static final String GET_APP_VERSION = "getAppVersion";

	private static final String SET_CLIPBOARD_TEXT = "setClipboardText";

	private static final String GET_CLIPBOARD_TEXT = "getClipboardText";

	private static final String HOME_MCC = "homeMCC";
	
	private static final String HOME_MNC = "homeMNC";
	
	private static final String TRACK_APP_EVENT = "trackAppEvent";
	
	private static final String IS_TAB_SCREEN_SHOWN = "isTabScreen";
	
	private static final String TAB_TRAVERSAL = "tabTraversal";
	
	private static final String CALL_SCREEN_TRAVERSAL = "callScreenTraversal";
	
	private static final String CALL_SCREEN_CONTACT_SELECTED = "callableContactSelected";
	
	private static final String POST_CALL_KEEP_ALIVE = "sendKeepAlive";

	private static final String WEBUI_LOGS = "webUILogs";
	
	private static final String WEBUI_KPI_LOGS = "writeKpiLog";
	
	private static final String AUDITUI_LOGS = "auditUILogs";
	
	private static final String TAB_SCREEN_TRAVERSAL = "tabScreenTraversal";

	private static final String OPEN_PTT_APP = "openPttApp";

	private static final String UUID_NAME_BASED = "getUUIDNameBased";
	
	private static final String CLEAR_IPA_QUEUE = "dismissAllAlert";

	private static final String SUB_LCD_ERROR_MSG = "setPttBusy";

    private static final String GET_NETWORK_STATE = "getNetworkState";
    
    private static final String OPEN_THIRD_PARTY_MAP = "openThirdpartyMapApp";
    
    private static final String REGISTER_FOR_WEBVIEWTOUCH = "registerforWebViewTouch";
    
    private static final String DE_REGISTER_FOR_WEBVIEWTOUCH = "deRegisterforWebViewTouch";
    
    private static final String DISMISS_SOFT_KEYBOARD = "dismissSoftKeyboard";
    
    private static final String SEND_CONTACTS_GROUPS_DATA = "sendContactsGroupsData";
    
    private static final String SHOW_NOTIFICATION = "showNotification";
    
    private static final String MOVE_TO_BACKGROUND = "moveToBackground";

    private static final String DISMISS_NOTIFICATION = "dismissNotification";
    
    private static final String SAVE_INFO_PLT = "saveInfoAtPLT";

    private static final String PTX_LAST_ENTRY = "ptxLastEntry";
    
    private static final String EULA_CHANGE = "eulaChangeDetected";

	private static final String PLAY_TOUCH_TONE = "playTouchTone";

	private static final String SET_DEVICE_EMERGENCY_STATE = "setDeviceEmrgMode";

	private static final String SEND_METRICO_EVENT_DATA = "sendMetricoEventData";

	private static final String SEND_EEI_EVENT_DATA = "sendEEIEventData";

	/**
	 * Maps the known attachment kinds to localized resource strings; any other kind is shown with
	 * its first letter upper-cased, so "contact" becomes "Contact". An empty string makes
	 * substring(0,1) throw StringIndexOutOfBoundsException, and a null argument makes the switch
	 * throw NullPointerException.
	 */
	private String getAttachmentType(final String attachType) {
		Logger2.debug(TAG, "GenericPlugin.getAttachmentType() >> Getting attachment type." + attachType);
		String attachmentType = new String();
		switch(attachType) {
		 	case "location":
		 		attachmentType = PocApplication.context.getString(R.string.str_ptx_location);
		 		break;
			case "image":
				attachmentType = PocApplication.context.getString(R.string.str_ptx_image);
				break;
			case "video":
				attachmentType = PocApplication.context.getString(R.string.str_ptx_video);
				break;
			case "audio":
				attachmentType = PocApplication.context.getString(R.string.str_ptx_audio);
				break;
			case "file":
				attachmentType = PocApplication.context.getString(R.string.str_ptx_file);
				break;
			default:
				attachmentType = attachType.substring(0,1).toUpperCase() + attachType.substring(1);
		 }
		return attachmentType;
	}
	
	/**
	 * Opens whatever app handles the given URI with ACTION_VIEW, for example a geo: address handed
	 * over by the map action.
	 */
	private void launchThirdpartyMapApp(String mapAddr) {
		Logger2.debug(TAG, "GenericPlugin.launchThirdpartyMapApp() >> Launching thirdparty Map application.");
		if (mapAddr == null) {
			Logger2.debug(TAG, "GenericPlugin.launchThirdpartyMapApp() >> Aborting! Geo address URI is null");
			return;
		}
		try {
			Uri uri = Uri.parse(mapAddr);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			// that is not an Activity, and the context here comes from AppVersionInfo rather than
			// from the plugin's activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppVersionInfo netMgr = AppVersionInfo.getInstance();
			netMgr.getContext().startActivity(intent);
		} catch (Exception exp) {
			Logger2.error(TAG, "GenericPlugin.launchThirdpartyMapApp() >> Exception" + exp);
			exp.printStackTrace();
		}
	}

	/**
	 * Returns true after sending a result for a handled action; returning false lets Cordova also
	 * report the action as invalid, but a callback that has already received a final result
	 * ignores later sends.
	 */
	@Override
	public boolean execute(final String action, JSONArray args,
			CallbackContext callbackContext) {
		try{	
		// The three log actions are excluded so that each forwarded web log line is not written a
		// second time as a debug line.
		if (args != null && !action.equals(WEBUI_LOGS) && !action.equals(AUDITUI_LOGS) && !action.equals(WEBUI_KPI_LOGS)) {
			Logger2.debug(TAG, "GenericPlugin UI -> Platform JSON ------action" + action);
		}		
		if (action.equals(TAB_TRAVERSAL)) {
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL,
					Logger2.SOURCE_PLUGIN,
					"CALLED TAB_TRAVERSAL Plugin");
			Logger2.debug(TAG, "TAB_TRAVERSAL Plugin");			
			// Runs on Cordova's thread pool so the interface lookup does not hold the bridge
			// thread; the OK result is sent from the worker thread only after the listeners are
			// set.
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {				
					CdeInterface objSessionStateIntf = ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE));
					if(objSessionStateIntf != null)
					{
						// The callable-screen listener is set before the tab listener; if the CDE
						// interface is not available yet, neither is set but OK is still returned.
						objSessionStateIntf.setListener(TraversalEvent.ENUM_CALLABLE_SCREEN_TRAVERSAL);
						objSessionStateIntf.setListener(TraversalEvent.ENUM_TAB_TRAVERSAL);
					}
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));			
				}
			});	
			return true;
		}
		else if (action.equals(TAB_SCREEN_TRAVERSAL)){
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL,
			Logger2.SOURCE_PLUGIN,
			"CALLED TAB_SCREEN_TRAVERSAL Plugin");
		Logger2.debug(TAG, "TAB_SCREEN_TRAVERSAL Plugin");
				// Expects args[0] to be an object with an integer tabScreen; a missing key or
				// wrong type throws JSONException, which the outer catch turns into an ERROR
				// result.
				int tabScreenType = args.getJSONObject(0).getInt("tabScreen");
				UIController.getInstance().traverseTabScreen(tabScreenType);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
		}
		else if (action.equals(CALL_SCREEN_TRAVERSAL)){
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL,
			Logger2.SOURCE_PLUGIN,
			"CALLED CALL_SCREEN_TRAVERSAL Plugin");
		  Logger2.debug(TAG, "CALL_SCREEN_TRAVERSAL Plugin");
		  cordova.getThreadPool().execute(new Runnable() {
				public void run() {		
					// Same lookup as TAB_TRAVERSAL, but only the callable-screen listener is set
					// here.
					CdeInterface objSessionStateIntf = ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE));
					if(objSessionStateIntf != null) {
						objSessionStateIntf.setListener(TraversalEvent.ENUM_CALLABLE_SCREEN_TRAVERSAL);
					}
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));	
				}
			});
		  return true;
		}
		else if (action.equals(CALL_SCREEN_CONTACT_SELECTED)){
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL,
			Logger2.SOURCE_PLUGIN,
			"CALLED CALL_SCREEN_CONTACT_SELECTED Plugin");
		  Logger2.debug(TAG, "CALL_SCREEN_CONTACT_SELECTED Plugin");
		  cordova.getThreadPool().execute(new Runnable() {
				public void run() {		
					CdeInterface objSessionStateIntf = ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE));
					if(objSessionStateIntf != null) {
						// contactArr stays null when args[0] is absent or JSON null, and also when
						// it is not an array, because the JSONException is caught; applyList then
						// receives null rather than the callback failing.
						JSONArray contactArr = null;
						try {
							if(!args.isNull(0))
								contactArr = args.getJSONArray(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						objSessionStateIntf.applyList(TraversalEvent.ENUM_CALLABLE_CONTACT_SELECTED, contactArr);
					}
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				}
		});
		  return true;
		}
		else if (action.equals(POST_CALL_KEEP_ALIVE)){

			// Both the event logging and the listener change run on the worker thread; only the
			// tab listener is set, unlike TAB_TRAVERSAL, which sets both.
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL,
							Logger2.SOURCE_PLUGIN,
							"CALLED POST_CALL_KEEP_ALIVE Plugin");
					Logger2.debug(TAG, "POST_CALL_KEEP_ALIVE Plugin");
					CdeInterface objSessionStateIntf = ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE));
					if(objSessionStateIntf != null)
					{
						objSessionStateIntf.setListener(TraversalEvent.ENUM_TAB_TRAVERSAL);
					}
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				}
			});
			return true;
		}
		else if(action.equals(GET_APP_VERSION)){
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL,
					Logger2.SOURCE_PLUGIN,
					"CALLED GET_APP_VERSION Plugin");
			Logger2.debug(TAG, "GET_APP_VERSION Plugin");
			// Sends the JSONObject from GenericApi as the success payload without reading any
			// arguments.
			JSONObject jsonObject = GenericApi.Holder.getInstance().getAppVersion2();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject));
			return true;
		}
		else if(action.equals(IS_TAB_SCREEN_SHOWN)){
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL,
					Logger2.SOURCE_PLUGIN,
					"CALLED IS_TAB_SCREEN_SHOWN Plugin");
			Logger2.debug(TAG, "IS_TAB_SCREEN_SHOWN Plugin");
			// args[0] must be a boolean or the strings "true" or "false"; only true sends the app
			// to the background, and any failure there is logged while OK is still returned.
			boolean flag = args.getBoolean(0);
			if(flag){
				try{
					CallWindowController.getInstance().sendAppToBackground();
				}catch(Exception e){
					   Logger2.debug(TAG,"---" + e.getMessage());
				}	
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}	
		else if (action.equals(DISMISS_SOFT_KEYBOARD)) {
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL,
					Logger2.SOURCE_PLUGIN,
					"CALLED DISMISS_SOFT_KEYBOARD Plugin");
			Logger2.debug(TAG, "DISMISS_SOFT_KEYBOARD Plugin");
			// If hiding the keyboard throws, this branch does not return, so control falls through
			// to the ERROR result at the end of execute.
			try{
				CallWindowController.getInstance().hideSoftKeyboard2();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			} catch (Exception e) {
				   Logger2.debug(TAG,"---" + e.getMessage());
			}
		}				
		else if(action.equals(HOME_MCC)){
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL,
					Logger2.SOURCE_PLUGIN,
					"CALLED HOME_MCC Plugin");
			Logger2.debug(TAG, "HOME_MCC Plugin");
			// The MCC and MNC strings are passed back unchanged as the success message.
			String _mcc = GenericApi.Holder.getInstance().getMcc2();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,_mcc));
			return true;
		}
		else if(action.equals(HOME_MNC)){
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_NETWORK,
					Logger2.SOURCE_PLUGIN,
					"CALLED HOME_MNC Plugin");
			Logger2.debug(TAG, "HOME_MNC Plugin");
			String _mnc = GenericApi.Holder.getInstance().getMnc2();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,_mnc));
			return true;
		}
		else if(action.equals(TRACK_APP_EVENT)){
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL,
					Logger2.SOURCE_PLUGIN,
					"CALLED TRACK_APP_EVENT Plugin");
			Logger2.debug(TAG, "TRACK_APP_EVENT plugin");
			// Every event id other than the UI-ready ordinal is tracked as
			// ENUM_EVENT_APP_NTWK_WAIT, so the id sent from JavaScript must follow the declaration
			// order of AppEvent.
			AppEvent appEvent = AppEvent.ENUM_EVENT_APP_NTWK_WAIT;
			int iEventId = args.getInt(0);
			Logger2.debug(TAG, "TRACK_APP_EVENT Call with Value " + iEventId);
			if (AppEvent.ENUM_EVENT_APP_UI_READY.ordinal() == iEventId){
				appEvent = AppEvent.ENUM_EVENT_APP_UI_READY;
				// The BT SCO flag is set only for the UI-ready event and is never cleared here.
				GlobalSettingsAgent.setBtScoCalled = true;
			}
			
			UIController.getInstance().trackAppEvent2(appEvent);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		} 
		else if(action.equals(WEBUI_LOGS)){
			// Expects the nested shape [[{"logStr": "..."}]]; the bracketed tag passed to html5Log
			// tells normal web logs apart from KPI logs.
			String log = args.getJSONArray(0).getJSONObject(0).getString("logStr");
			Logger2.html5Log("[HTML5LOG]", log);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}
		else if(action.equals(WEBUI_KPI_LOGS)){
			String log = args.getJSONArray(0).getJSONObject(0).getString("logStr");
			Logger2.html5Log("[HTML5KPILOG]", log);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}
		else if(action.equals(AUDITUI_LOGS)){
			// A missing auditLogStr is not an error: nothing is logged and OK is still returned.
			JSONObject jObj = args.getJSONArray(0).getJSONObject(0);    
			if (jObj.has("auditLogStr")) {
				String log = jObj.getString("auditLogStr");	
				// Entries containing touchstart are also written to the Android log as well as to
				// the app log.
				if(log.contains("touchstart"))
					Log.d("TocuhStart",log);
				Logger2.html5Log("", log);    
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}
		else if(action.equals(OPEN_PTT_APP)){
			
			Logger2.debug("TAG", "Call to PLT : open PTT Application");

			// The first case applies when the PKA mode is set, the activity is in the foreground
			// and the landing page action is not ENUM_ACTION_OPEN_PTT. Otherwise the app is
			// brought forward only when both ApiAgent and ActivityTracker report it in the
			// background; in any other state nothing changes and OK is still sent.
			if (ApiManager.getInstance().isPkaModeSet() &&
			ActivityTracker.getInstance().isInForeground() && GlobalSettingsAgent.landingPageAction != ActionType.ENUM_ACTION_OPEN_PTT) {
				UIController.getInstance().bringAppToForeground(1);
			} else if(ApiAgent.getOrCreateInstance().isPocAppOnForeground2() == false
				&& ActivityTracker.getInstance().isInForeground() == false) {
				Logger2.debug(TAG ,"-----------------Application in Backgroud and Not Locked Launching the app -------------");
				ClientType deviceName = GlobalSettingsAgent.getInstance().getClientType();
				// For the two radio client types the tracker is moved to the foreground before
				// bringAppToForeground is called.
				if ((ClientType.ENUM_PTT_RADIO_HANDSET == deviceName) || (ClientType.ENUM_PTT_RADIO_CROSS_CARRIER == deviceName)) {
					ActivityTracker.getInstance().moveToForeground();
				}
				UIController.getInstance().bringAppToForeground(21);
			}
			
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
			
		}
		else if(action.equals(UUID_NAME_BASED)){
			
			// Builds a name-based UUID from the bytes of the uuid string in the platform default
			// charset, so the same input string always yields the same UUID text.
			String uuidStr = args.getJSONArray(0).getJSONObject(0).getString("uuid");
			UUID uuid = UUID.nameUUIDFromBytes(uuidStr.getBytes());
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,String.valueOf(uuid)));
			return true;
		}
		else if(action.equals(CLEAR_IPA_QUEUE)){
			
			Logger2.debug(TAG, "-----------------called clear IPA Queue -------------");
			boolean showCallScreen = false;
			// The call flag is optional: if args[0] is missing or not an array, the exception is
			// swallowed and showCallScreen stays false.
			if (args != null) {
				JSONArray clearCallJSON = null;
				try {
					clearCallJSON = args.getJSONArray(0);
				}catch(Exception e) {
					// no call flag passed
				}
				if (clearCallJSON != null) {
					String callValue = clearCallJSON.getJSONObject(0).getString("call");
					// parseBoolean gives true only for "true" in any letter case, so any other
					// text, such as "yes", means false.
					showCallScreen = Boolean.parseBoolean(callValue);
					Logger2.debug(TAG, "----------CLEAR_IPA_QUEUE isCall---" + showCallScreen);
				}
			}
			
			try{
				// Non-IPA alerts are cleared before the call window is told that the dialog was
				// removed; failures in either step are logged and OK is still returned.
				AlertQueue.getInstance().clearNonIpaAlerts();
				CallWindowController.getInstance().onAlertDialogRemoved(showCallScreen, true);
			} catch (Exception e) {
				   Logger2.debug(TAG,"---" + e.getMessage());
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}else if(action.equals(SUB_LCD_ERROR_MSG)){
			Logger2.debug(TAG, "-----------------called sub LCD error msg -------------");
			// When setRequestLocationFlag is false, the message is ignored and OK is returned
			// without touching the secondary display.
			if(GlobalSettingsAgent.setRequestLocationFlag) {
				JSONObject jsonObject =args.getJSONObject(0);
				String errorMsg  = jsonObject.getString("msg");
				SecondaryDisplayManager.getInstance().setErrorMessage(errorMsg);
				// Notification 1 is cancelled whenever a message arrives. A non-empty message then
				// shows display notification 4, while an empty one cancels notification 4 and
				// calls resetL2.
				SecondaryDisplayManager.getInstance().cancelNotification(1);
			
				if (!errorMsg.isEmpty() && errorMsg.length() > 0) {
					SecondaryDisplayManager.getInstance().notifySubLcdDisplay(4);			

				} else if(errorMsg.length() == 0) {
					SecondaryDisplayManager.getInstance().cancelNotification(4);
					ApiAgent.getOrCreateInstance().resetL2();				
				}
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
			
		}else if(action.equals(GET_NETWORK_STATE)){
			Logger2.debug(TAG, "-----------------called GET_NETWORK_STATE-------------");
			// The network state is reported only through the result status, OK or ERROR, with no
			// payload.
			boolean networkValue =  GenericApi.Holder.getInstance().getNetworkState2();
			
			if(networkValue) {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			} else {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));				
			}
			return true;
			
		}else if(action.equals(OPEN_THIRD_PARTY_MAP)){
			Logger2.debug(TAG, "-----------------called OPEN_THIRD_PARTY_MAP-------------");
			JSONObject jsonObject =args.getJSONObject(0);
			// Requires args[0] to hold a mapAddr string; a failed launch is swallowed by
			// launchThirdpartyMapApp, so the web UI still receives OK.
			String mapAddress  = jsonObject.getString("mapAddr");
			launchThirdpartyMapApp(mapAddress);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		} else if (action.equals(REGISTER_FOR_WEBVIEWTOUCH)) {      
			Logger2.debug(TAG, "-----------------called REGISTER_FOR_WEBVIEWTOUCH-------------");
			// Both touch actions only toggle the static rotateBitmap flag; the registration is not
			// counted, so one deregister cancels any number of registers.
			GlobalSettingsAgent.rotateBitmap = true;
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}else if (action.equals(DE_REGISTER_FOR_WEBVIEWTOUCH)) {      
			Logger2.debug(TAG, "-----------------called DE_REGISTER_FOR_WEBVIEWTOUCH-------------");
			GlobalSettingsAgent.rotateBitmap = false;
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}
		else if (action.equals(SEND_CONTACTS_GROUPS_DATA)) {      
			Logger2.debug(TAG, "-----------------called SEND_CONTACTS_GROUPS_DATA-------------");
			// Acknowledged without reading the arguments.
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}
		else if (action.equals(EULA_CHANGE)) {      
			Logger2.debug(TAG, "-----------------called EULA_CHANGE-------------");
			boolean eulaSetting = args.getBoolean(0);
			// The flag is stored before refreshPresence runs, so the refresh runs after the new
			// EULA state is in place.
			GlobalSettingsAgent.isEulaChanged = eulaSetting;
			UIController.getInstance().refreshPresence();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}
		else if (action.equals(SET_CLIPBOARD_TEXT)) {      
			Logger2.debug(TAG, "-----------------called SET_CLIPBOARD_TEXT-------------");
			// args[0] must be an object with a str field; the clipboard text read back by the next
			// action is returned as a plain string message.
			JSONObject msg =args.getJSONObject(0);
			String text = msg.getString("str");
			ApiAgent.getOrCreateInstance().setClipboardText(text);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}
		else if(action.equals(GET_CLIPBOARD_TEXT)){
			Logger2.debug(TAG, "-----------------called GET_CLIPBOARD_TEXT-------------");
			String clipboardText = ApiAgent.getOrCreateInstance().getClipboardText();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, clipboardText));
			return true;
		}
		else if(action.equals(SET_DEVICE_EMERGENCY_STATE)) {
			Logger2.debug(TAG, "-----------------called SET_DEVICE_EMERGENCY_STATE-------------");
			// args[0] is a boolean that switches device emergency mode on or off.
			boolean enable = args.getBoolean(0);
			ApiAgent.getOrCreateInstance().setDeviceEmergencyMode(enable);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		}
		else if (action.equals(SHOW_NOTIFICATION)) {      
			Logger2.debug(TAG, "-----------------called SHOW_NOTIFICATION-------------");
			int notificationId;
			int smallIconId;
			JSONObject msg = null;
			String title = "";
			String content ="";
			String context = null;
			boolean headsUp= false;
			// title and content are the only required fields; if either is missing, the web UI
			// gets JSON_EXCEPTION and execute returns false without showing anything.
			try {
				msg =args.getJSONObject(0);
				title = msg.getString("title");
				content = msg.getString("content");
			} catch (JSONException e) {
				Logger2.error(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION json error " + " execute() : " + e);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
				return false;
			}
			
			try {
				// Concatenating with an empty string turns the context object into its JSON text;
				// if it is absent, context stays null and the reply leaves it out.
				context = msg.getJSONObject("context") + "";
			} catch (JSONException e) {
				Logger2.error(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION json no context  execute() : " + e);
			}
			// Optional fields fall back to defaults: timeStamp -1, headsUp false and
			// autoRemoveDuration 0.
			long  duration = -1;
			try {
				duration = msg.getLong("timeStamp");
			} catch (JSONException e) {
				Logger2.error(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION no timestamp passed  execute() : " + e);
			}
			long  hideAfterDuration = 0;
			try {
				headsUp = msg.getBoolean("headsUp");
			} catch (JSONException e) {
				Logger2.error(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION no headsUp passed  execute() : " + e);
			}
			try {
				hideAfterDuration = msg.getLong("autoRemoveDuration");
			} catch (JSONException e) {
				Logger2.error(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION no headsUp passed  execute() : " + e);
			}
			 
			Bundle bundle = null;
			// The intent object needs all three of action, actionParam and actionData; if any one
			// is missing, no bundle is attached at all.
			try {
				JSONObject inlineBundle = msg.getJSONObject("intent");
				bundle = new Bundle();
				bundle.putString("action", inlineBundle.getString("action")); 
				bundle.putString("actionParam", inlineBundle.getString("actionParam"));
				bundle.putString("actionData",	inlineBundle.getString("actionData"));		
			} catch (JSONException e) {
				Logger2.error(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION no intent passed  execute() : " + e);
				bundle = null;
			}
			// Devices whose model string contains one of the three listed codes get the vector
			// drawable and notification type; all others get the plain drawable. getIdentifier
			// returns 0 when the named drawable is not found.
			if(DeviceSpecificConfiguration.getModel().contains("E4610") || DeviceSpecificConfiguration.getModel().contains("E4810") ||
					DeviceSpecificConfiguration.getModel().contains("E4620")){
				 smallIconId = PocApplication.context.getResources().getIdentifier("presence_sb_pending_vector", "drawable", PocApplication.context.getPackageName());
				 notificationId = AppNotifications.showSmNotification(
					smallIconId, title,content,duration ,
					headsUp, bundle, hideAfterDuration, NotificationFactory.NotificationType.ENUM_PRESENCE_PENDING_VECTOR);
			}else {
				 smallIconId = PocApplication.context.getResources().getIdentifier("presence_sb_pending", "drawable", PocApplication.context.getPackageName());
				 notificationId = AppNotifications.showSmNotification(smallIconId, title,content,duration ,
				headsUp, bundle, hideAfterDuration, NotificationFactory.NotificationType.ENUM_PRESENCE_PENDING);
			}
			
			// The reply is built as text with unquoted keys, which JSONArray accepts. For example,
			// id 7 with context {"a":1} gives [{id:7},{context:{"a":1}}], and without a context it
			// gives [{id:7}].
			String msgStr = "[{id:" + notificationId + "}";
			if (context != null) {
				msgStr += ",{context:" + context+ "}";
			}
			msgStr += "]";
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONArray(msgStr)));
			return true;
		}
		else if (action.equals(DISMISS_NOTIFICATION)) {      
	 		Logger2.debug(TAG, "-----------------called DISMISS_NOTIFICATION-------------");
	 		try {
				// args[0] must hold an integer id, normally the one returned by SHOW_NOTIFICATION.
				int notificationId = args.getJSONObject(0).getInt("id");
				AppNotifications.cancelNotificationById(notificationId);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			} catch (JSONException e) {
				Logger2.error(TAG, "Exception in GenericPlugin DISMISS_NOTIFICATION exception : " + e);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
				return false;
			}
		}
		else if (action.equals(SAVE_INFO_PLT)){
			Logger2.debug(TAG, "-----------------called SAVE_INFO_PLT-------------");
			try {
				// Each of the three keys is optional and is applied in order; a key with the wrong
				// type throws after the earlier keys were already saved, and the caller then gets
				// JSON_EXCEPTION.
				JSONObject jObj = args.getJSONObject(0);				
				if (jObj.has("privilegeType")) {
					EmergencyInfoHelper.setVideoSupervisorStatus(jObj.getInt("privilegeType"));
				}
				if(jObj.has("talkerInfo")) {						
					EmergencyInfoHelper.setVideoTalkerInfo(jObj.getString("talkerInfo"));
				}
				if (jObj.has("locationWatcher")) {
					EmergencyInfoHelper.setLocationWatcher(jObj.getInt("locationWatcher"));
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			} catch (JSONException e) {
				Logger2.error(TAG, "Exception in GenericPlugin SAVE_INFO_PLT exception : " + e);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
				return false;
			}
		}
		else if (action.equals(MOVE_TO_BACKGROUND)){
			CallWindowController.getInstance().sendAppToBackground();
			// OK is sent before releaseResource, so if the release throws, the outer catch's ERROR
			// result arrives after the callback has already finished.
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			AppVersionInfo netMgr = AppVersionInfo.getInstance();
			netMgr.releaseResource();
			return true;
		}
		else if(action.equals(PTX_LAST_ENTRY) || action.equals(PLAY_TOUCH_TONE)){
			// Not handled; reported as an error below
		} else if (action.equals(SEND_EEI_EVENT_DATA)) {
			Logger2.logEvent(Logger2.CATEGORY_PLUGIN, Logger2.TYPE_CALL, Logger2.SOURCE_PLUGIN, "CALLED SEND_EEI_EVENT_DATA Plugin called...");
			// The argument is read on the calling thread, so a missing object fails through the
			// outer catch before any thread is started.
			final JSONObject jsonObject = args.getJSONObject(0);
			// A dedicated named thread writes the bearer configuration, and OK is sent at once
			// without waiting for it. The same service type that other branches cast to
			// CdeInterface is cast to CdeLifecycleManager here.
			Thread eeiEventThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("SEND_EEI_EVENT_DATA Thread");
					CdeLifecycleManager cdeLifecycleMgr = (CdeLifecycleManager)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
					if (cdeLifecycleMgr != null) {
						cdeLifecycleMgr.writeBearerConfig(jsonObject);
					}
                }
            });
			eeiEventThread.start();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			return true;
		} else if (action.equals(SEND_METRICO_EVENT_DATA)) {
			try {
				// Any event type other than the two handled values is logged and still
				// acknowledged with OK; only a missing or non-integer eventType produces
				// JSON_EXCEPTION and a false return.
				int eventType = args.getJSONObject(0).getInt("eventType");
				Logger2.error(TAG, "METRICO PTX EventType from UI:" + eventType);
				// 21: text message sent, 22: text message failed
				if (eventType == 21) {
					AppVersionInfo netMgr = AppVersionInfo.getInstance();
					netMgr.handlePttTextSendSuccess();
				} else if (eventType == 22) {
					AppVersionInfo netMgr = AppVersionInfo.getInstance();
					netMgr.handlePttTextSendFailure();
				} else {
					Logger2.error(TAG, "Received Unsupported METRICO PTX EventType from UI:" + eventType);
				}
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
				return true;
			} catch (JSONException exp) {
				exp.printStackTrace();
				Logger2.error(TAG, "Exception on sendMetricoEventData:" + exp.getMessage());
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
				return false;
			}
		}
		}
		catch(Exception e){
			// Catches exceptions raised on the calling thread, mostly JSONException from missing
			// or mistyped arguments; failures inside the worker threads do not reach this handler.
			Logger2.error(TAG, "Exception in GenericPlugin execute() : " + e);
		}
		// Unknown or unhandled actions and failures end here
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));			
		return false;
	}

}

/*
 * Decides what a push-to-talk key press does: request the floor, launch the startup activity,
 * bring the app to the foreground, or nothing. handlePttKeyEvent first splits on client type, then
 * on screen lock or the lock-screen PTT setting, then on the isDndEnabled check, reading flags
 * from GlobalSettingsAgent, FeatureFlags and AppVersionInfo. Each floor request is a one-element
 * JSON array passed to the user service handler's acquireFloor.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;

import com.pelvatix.pushtotalkplus.StartupActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PttKeyHandler {

	public static PttKeyHandler instance;

	public static PttKeyHandler getInstance() {
		if (instance == null) {
			instance = new PttKeyHandler();
		}
		return instance;

	}

	public void acquireFloor2() {
		CallsInterface callsInterface = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(
				ServiceType.ENUM_CALLS_INTERFACE);
		// Nothing is sent when the call history is empty.
		int historySize = callsInterface.getHistoryCount();
		if (historySize == 0) {
			Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "---------mHeadSetPTTPressedReceiver -----------History is NULL");
			return;
		}
		
		Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "Keyguard is ON. App is in Foreground and Screen display is OFF");
		Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "----------Inside acquireFloor()------");
		JSONObject jsobObj = null;
		JSONArray jsonData = null;
		try {
			jsonData = new JSONArray();
			jsobObj = new JSONObject();
			// Unlike the floor request in handlePttKeyEvent, which always sends true, this payload
			// reads the screen-lock flag live from ActivityTracker. accessoryType is always 1.
			jsobObj.put("isPhoneScreenLocked", ActivityTracker.getInstance().isScreenLocked());
			jsobObj.put("accessoryType", 1);
			if (GlobalSettingsAgent.interopEnabled && GlobalSettingsAgent.shouldIgnoreMakeCall()) {
				jsobObj.put("ignoreMakeCall", true);
			}

			if (FeatureFlags.indexEnabled && GlobalSettingsAgent.indexSupported) {
				jsobObj.put("index", "");
			}
			// If a put throws, jsonData can still be an empty array, and acquireFloor is called
			// with it anyway.
			jsonData.put(jsobObj);
			Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", " JSON array data = " + jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger2.logEvent(Logger2.EVENT_CATEGORY, Logger2.EVENT_MODULE, Logger2.EVENT_LEVEL, "CALLED acquireFloor");
		// Here the floor reset runs before acquireFloor. In handlePttKeyEvent the reset runs after
		// it.
		if (GlobalSettingsAgent.interopEnabled && GlobalSettingsAgent.shouldResetFloor()) {
			FloorHelper.reset(null);
		}

		UIController.getInstance().getUserServiceHandler().acquireFloor(jsonData);
	}

	public void handlePttKeyEvent(final Context context, final int accessoryType) {
		// When the UI state machine reports -1, AppVersionInfo's context and ActivityTracker are
		// set up with the application context before any of their checks below run.
		if (UiEventStateMachine.getInstance().getState() == -1) {
			AppVersionInfo.getInstance().setContext(context.getApplicationContext());
			ActivityTracker.getInstance().init(context.getApplicationContext());
		}
		
		// On this client type a press only ever launches the startup activity or returns. The
		// launch is skipped when isSupported is true, when isDndEnabled is true, or when
		// activityLaunchDisabled is set. No floor request is made on this path.
		if(GlobalSettingsAgent.getInstance().getClientType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) {
			Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "-----------------PDR Client-------------");
			if(AppVersionInfo.getInstance().isSupported()) {
				return;
			}
			if (AppVersionInfo.getInstance().isDndEnabled() || FeatureFlags.activityLaunchDisabled){
				return;
			} else {
				
				Intent intent = new Intent(context, StartupActivity.class);
				intent.setAction(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.getApplicationContext().startActivity(intent);
				
				// With forceForeground, UIController is also asked to bring the app forward
				// whenever ApiAgent reports that it is not already in the foreground. The same
				// step follows every launch below.
				if(FeatureFlags.forceForeground && ApiAgent.getOrCreateInstance().isPocAppOnForeground2() == false){
					UIController.getInstance().bringAppToForeground(1);
				}
				return;
			}
		
		} else {
		Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "-----------------knHandlePTTKeyEvent & Not a ENUM_INTER_OP_DONOR_RADIO-------------");
		// All three conditions must hold, and ignorePttDuringCall must also be set, for the press
		// to be dropped. Otherwise handling continues below.
		if (AppVersionInfo.getInstance().isSupported() && ApiManager.getInstance().isCallActivityActive() && UiEventStateMachine.getInstance().getState() == 5) {
			if(GlobalSettingsAgent.ignorePttDuringCall) {
			Logger2
					.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler",
							"Ignoring key pressed. Either device is on call or Sync is in progress or Call activity is already launched");
			return;
		}
		}

		// This branch also runs on an unlocked screen when lockScreenPttEnabled is set. The else
		// branch therefore handles only unlocked screens with that setting off.
		if (ActivityTracker.getInstance().isScreenLocked() || GlobalSettingsAgent.lockScreenPttEnabled) {
			CallsInterface callsInterface = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(
					ServiceType.ENUM_CALLS_INTERFACE);
			int historySize = callsInterface.getHistoryCount();
			// An empty history stops here unless launchOnPttKey is set. For example, a history of
			// 0 with launchOnPttKey false returns, while with launchOnPttKey true it continues.
			if (historySize == 0 && !GlobalSettingsAgent.launchOnPttKey) {
				Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "---------mHeadSetPTTPressedReceiver -----------History is NULL");
				return;
			}

			// Set only by the accessory-type-1 launch below, and read by the shared launch step
			// after both branches.
			boolean activityLaunched = false;
			if (!AppVersionInfo.getInstance().isDndEnabled()) {
				Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "Keyguard is ON. App is in Background");
				ApiManager.getInstance().setLaunchedFromPttKey(true);
				if (accessoryType == 1) { // For wired headset bring up the
					// activity always
					Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "Bring app to foreground always in case of Wired accessory");
					if (!FeatureFlags.activityLaunchDisabled) {
						if (GlobalSettingsAgent.launchOnPttKey) {
							final Intent intent = new Intent(context, StartupActivity.class);
							intent.setAction(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							intent.putExtra("flag_activity", 1);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.getApplicationContext().startActivity(intent);
							activityLaunched = true;

							if(FeatureFlags.forceForeground && ApiAgent.getOrCreateInstance().isPocAppOnForeground2() == false){
								UIController.getInstance().bringAppToForeground(1);
							}
						}
					}
				}
			} else if (!FeatureFlags.restrictedDevice) {
				Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "----------Inside acquireFloor()------");
				JSONObject jsobObj = null;
				JSONArray jsonData = null;
				try {
					jsonData = new JSONArray();
					jsobObj = new JSONObject();
					jsobObj.put("isPhoneScreenLocked", true);
					jsobObj.put("accessoryType", 1);
					if (GlobalSettingsAgent.interopEnabled && GlobalSettingsAgent.shouldIgnoreMakeCall()) {
						jsobObj.put("ignoreMakeCall", true);
					}

					if (FeatureFlags.indexEnabled && GlobalSettingsAgent.indexSupported) {
						jsobObj.put("index", "");
					}
					jsonData.put(jsobObj);
					Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", " JSON array data = " + jsonData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger2.logEvent(Logger2.EVENT_CATEGORY, Logger2.EVENT_MODULE, Logger2.EVENT_LEVEL, "CALLED acquireFloor");
				UIController.getInstance().getUserServiceHandler().acquireFloor(jsonData);
				// Here the floor reset runs after acquireFloor, the reverse of the order in
				// acquireFloor2.
				if(GlobalSettingsAgent.interopEnabled && GlobalSettingsAgent.shouldResetFloor()){
					FloorHelper.reset(null);
				}
			}

			// Both branches above reach this point. With launchOnPttKey and accessory type 1, the
			// start activity has already been started and is not started again here.
			final Intent intent = new Intent(context, StartupActivity.class);
			try {
				// Any exception from the device check or from clearing the window flags is logged,
				// and handling continues. The flag_activity value of 0 is replaced by 1 if the
				// launch step below runs.
				if (DeviceSpecificConfiguration.isClearFlagsRequired()) {
					CallWindowController.getInstance().clearWindowFlags();
					intent.putExtra("flag_activity", 0);
				}
			} catch (Exception e) {
				Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "----" + e.getMessage());
			}
			boolean restricted = FeatureFlags.restrictedDevice;
			// On an unrestricted device this block always runs. On a restricted one it needs a UI
			// state other than 2 and a working network, and state -1 still returns before any
			// launch.
			if (!restricted || restricted && UiEventStateMachine.getInstance().getState() != 2
					&& AppVersionInfo.getInstance().isNetworkUp()) {
				if (FeatureFlags.restrictedDevice && UiEventStateMachine.getInstance().getState() == -1) {
					return;
				}
				// Launches only if launching is allowed and the accessory-type-1 launch has not
				// already run. On unrestricted devices this also launches after the floor request
				// above.
				if (!FeatureFlags.activityLaunchDisabled && !activityLaunched) {
					intent.setAction(Intent.ACTION_MAIN);
					intent.putExtra("flag_activity", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.getApplicationContext().startActivity(intent);

					if(FeatureFlags.forceForeground && ApiAgent.getOrCreateInstance().isPocAppOnForeground2() == false){
						UIController.getInstance().bringAppToForeground(1);
					}
				}
			}
		} else {
			if (AppVersionInfo.getInstance().isDndEnabled()) {
				Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "Keyguard is OFF. App is in Foreground");
				if (GlobalSettingsAgent.lockScreenPttEnabled) {
					acquireFloor2();
				}
			} else {
				boolean restricted = FeatureFlags.restrictedDevice;
				// Outside DND, an unlocked press launches the activity on unrestricted devices,
				// and on restricted devices only for accessory type 1.
				if (!restricted || restricted && accessoryType == 1) {
					Logger2.debug("com.pelvatix.pushtotalkplus.pttkeyhandler.PTTKeyAppEventHandler", "Keyguard is OFF. App is in Background");
					ApiManager.getInstance().setLaunchedFromPttKey(true);
					if (!FeatureFlags.activityLaunchDisabled) {
						Intent intent = new Intent(context, StartupActivity.class);
						intent.setAction(Intent.ACTION_MAIN);
						intent.putExtra("flag_activity", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.getApplicationContext().startActivity(intent);

						if(FeatureFlags.forceForeground && ApiAgent.getOrCreateInstance().isPocAppOnForeground2() == false){
							UIController.getInstance().bringAppToForeground(1);
						}
					}
				}
			}
		}
	}
	}
}

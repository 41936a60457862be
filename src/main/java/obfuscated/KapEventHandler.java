/*
 * Turns events from a PTT accessory into app actions: most events become a broadcast with a fixed
 * action string, while init, disconnect, PTT key down, the emergency keys and programmable key up
 * change settings or call the floor and call-policy handlers directly. One shared instance is
 * used. The static context stored by getInstance must be set before events arrive, or
 * onKapMessageReceived drops them. On a flip-closed device, PTT key down can start a background
 * worker that reads the secondary display state, picks one action, and requests or releases the
 * floor through handleCallFloor. appForeGroundlaunch brings the startup activity to the front when
 * a key press needs the UI.
 */
package obfuscated;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pelvatix.pushtotalkplus.StartupActivity;
import com.pelvatix.pushtotalkplus.receivers.AlertRepeateReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KapEventHandler {
    /**
     * Created once in the static initializer and returned by every getInstance call.
     */
    public static final KapEventHandler INSTANCE;
    /**
     * Index read from the secondary display by the flip-closed worker. -1 means nothing is
     * selected, and handleCallFloor then sends an empty index string instead of a number.
     */
    public int selectedIndex;
    /**
     * Held by each flip-closed worker thread, so only one of them runs at a time.
     */
    private final Object floorWorkerLock = new Object();
    /**
     * Set by getInstance on each call and read by every handler. It starts as null, and while it
     * is null onKapMessageReceived ignores events.
     */
    public static Context appContext;
    public KapEventHandler() {
        this.selectedIndex = -1;
    }
    /**
     * Overwrites the shared context with the one passed in, so every later event uses the latest
     * caller's context, then returns the singleton.
     */
    public static KapEventHandler getInstance(final Context context) {
        KapEventHandler.appContext = context;
        return KapEventHandler.INSTANCE;
    }
    /**
     * Handles one accessory event at a time, since the method is synchronized on this instance.
     * The int array and string carry key indexes and a URI only for the call setup, IPA, query and
     * programmable key events; the other events ignore them.
     */
    public synchronized void onKapMessageReceived(final KapEvent kapEvent, final CallType2 callType2, final int[] array, final String s) {
        Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "-----OnKapBtMsgReceivedCB() >> Event = " + kapEvent + "-----");
        if (KapEventHandler.appContext == null) {
            Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "-----OnKapBtMsgReceivedCB() >> Context is Null; Aborting! -----");
            return;
        }
        // Hands the current context to the session manager on every event, before any case runs.
        AccessorySessionManager.getInstance().setContext(KapEventHandler.appContext);
        switch (kapEvent) {
            case EVENT_INIT: {
                Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "-----OnKapBtMsgReceivedCB() isNonDRXDevice() -----" + CallWindowController.getInstance().isDrxUnavailable());
                // Picks which PTT key the accessory drives. The multifunction key with login type
                // 3 is used when this flag is set and either DRX is available or the device check
                // passes; otherwise the plain key with login type 2. For example, with the flag
                // false the result is type 2 whatever the DRX state.
                if (GlobalSettingsAgent.setGcmSenderIdFromString) {
                    if (!CallWindowController.getInstance().isDrxUnavailable() || DeviceSpecificConfiguration.isSamsungG88xDevice()) {
                        GlobalSettingsAgent.setLoginType = 3;
                        KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_BTRSM_MULTIFUNCTION, true);
                        break;
                    }
                }
                GlobalSettingsAgent.setLoginType = 2;
                KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_BTRSM, true);
                break;
            }
            // Resets the login type to 0 and uses the same condition as EVENT_INIT to choose which
            // key support to remove, so it matches init only while that condition is unchanged.
            case EVENT_KAP_DISCONNECTED: {
                GlobalSettingsAgent.setLoginType = 0;
                if (GlobalSettingsAgent.setGcmSenderIdFromString) {
                    if (!CallWindowController.getInstance().isDrxUnavailable() || DeviceSpecificConfiguration.isSamsungG88xDevice()) {
                        KeyEventManager.getInstance().unsetPttKeySupport(PttKey.ENUM_PTT_KEY_BTRSM_MULTIFUNCTION, false);
                        break;
                    }
                }
                KeyEventManager.getInstance().unsetPttKeySupport(PttKey.ENUM_PTT_KEY_BTRSM, false);
                break;
            }
            // Jog dial and jog key events map one-to-one onto broadcasts, and receivers tell them
            // apart only by the action string.
            case EVENT_JOG_DIAL_DOWN: {
                final Intent intent = new Intent();
                intent.setAction("poc.kap.action.ptt_jog_dial_down");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent);
                break;
            }
            case EVENT_JOG_DIAL_UP: {
                final Intent intent2 = new Intent();
                intent2.setAction("poc.kap.action.ptt_jog_dial_up");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent2);
                break;
            }
            case EVENT_KAP_JOG_DIAL_LEFT: {
                final Intent intent3 = new Intent();
                intent3.setAction("poc.kap.action.ptt_jog_dial_left");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent3);
                break;
            }
            case EVENT_KAP_JOG_DIAL_RIGHT: {
                final Intent intent4 = new Intent();
                intent4.setAction("poc.kap.action.ptt_jog_dial_right");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent4);
                break;
            }
            case EVENT_KAP_JOG_UP_KEY_PRESS: {
                final Intent intent5 = new Intent();
                intent5.setAction("poc.kap.action.ptt_jog_up_key_press");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent5);
                break;
            }
            case EVENT_KAP_JOG_DOWN_KEY_PRESS: {
                final Intent intent6 = new Intent();
                intent6.setAction("poc.kap.action.ptt_jog_down_key_press");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent6);
                break;
            }
            case EVENT_KAP_JOG_RIGHT_KEY_PRESS: {
                final Intent intent7 = new Intent();
                intent7.setAction("poc.kap.action.ptt_jog_right_key_press");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent7);
                break;
            }
            case EVENT_KAP_JOG_LEFT_KEY_PRESS: {
                final Intent intent8 = new Intent();
                intent8.setAction("poc.kap.action.ptt_jog_left_key_press");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent8);
                break;
            }
            case EVENT_KAP_JOG_UP_KEY_RELEASE: {
                final Intent intent9 = new Intent();
                intent9.setAction("poc.kap.action.ptt_jog_up_key_release");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent9);
                break;
            }
            case EVENT_KAP_JOG_DOWN_KEY_RELEASE: {
                final Intent intent10 = new Intent();
                intent10.setAction("poc.kap.action.ptt_jog_down_key_release");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent10);
                break;
            }
            case EVENT_KAP_JOG_RIGHT_KEY_RELEASE: {
                final Intent intent11 = new Intent();
                intent11.setAction("poc.kap.action.ptt_jog_right_key_release");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent11);
                break;
            }
            case EVENT_KAP_JOG_LEFT_KEY_RELEASE: {
                final Intent intent12 = new Intent();
                intent12.setAction("poc.kap.action.ptt_jog_left_key_release");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent12);
                break;
            }
            case EVENT_PRESENCE_AVAILABLE: {
                final Intent intent13 = new Intent();
                intent13.setAction("poc.kap.action.presence_available");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent13);
                break;
            }
            case EVENT_PRESENCE_DND: {
                final Intent intent14 = new Intent();
                intent14.setAction("poc.kap.action.presence_dnd");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent14);
                break;
            }
            case EVENT_LOGOUT: {
                final Intent intent15 = new Intent();
                intent15.setAction("poc.kap.action.logout");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent15);
                break;
            }
            case EVENT_PTT_END_CALL: {
                final Intent intent16 = new Intent();
                intent16.setAction("poc.kap.action.ptt_end_call");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent16);
                break;
            }
            case EVENT_PTT_CALL_SETUP: {
                this.setUpPocCall(callType2, array, s);
                break;
            }
            case EVENT_PTT_KEY_DOWN: {
                final TelephonyManager telephonyManager = (TelephonyManager)KapEventHandler.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                // This is the normal path, used unless PKA mode is set or the alternate PTT
                // handling flag is on. The alternate path starts at the second setPttKeyReleased
                // call below.
                if (!ApiManager.getInstance().isPkaModeSet() && !FeatureFlags.useAlternatePttKeyHandling) {
                    // A press while the phone is ringing does nothing on this path, not even a
                    // broadcast.
                    if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
                        // Records the DND state and marks the key as held before any branch can
                        // return.
                        GlobalSettingsAgent.getInstance().setDndState(AppVersionInfo.getInstance().isDndEnabled());
                        GlobalSettingsAgent.getInstance().setPttKeyReleased(false);
                        // With indexed calls enabled, the location flag set and the asymmetric key
                        // flag clear, the press is only broadcast and no foreground launch is
                        // tried.
                        if (FeatureFlags.indexedCallSupported && GlobalSettingsAgent.setRequestLocationFlag && !GlobalSettingsAgent.setAsymmetricKeyStatus) {

                            final Intent intent19 = new Intent();
                            intent19.setAction("poc.kap.action.ptt_key_down");
                            BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent19);
                            return;
                        }
                        // When the UI is active, the press is broadcast first and the app is then
                        // brought forward, except for a private user login.
                        if (ActivityTracker.getInstance().isActive()) {
                            final Intent intent20 = new Intent();
                            intent20.setAction("poc.kap.action.ptt_key_down");
                            BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent20);
                            if (!GlobalSettingsAgent.isPrivateUserLogin) {
                                this.appForeGroundlaunch();
                            }
                        }
                        else if (!ActivityTracker.getInstance().isActive()) {
                            // When the UI is not active, the press is broadcast at once only if a
                            // call is active or DND is on. With DND off, the broadcast waits for
                            // the screen check below.
                            if (ApiManager.getInstance().isActiveCall()) {
                                final Intent intent21 = new Intent();
                                intent21.setAction("poc.kap.action.ptt_key_down");
                                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent21);
                            }
                            else if (!ApiManager.getInstance().isActiveCall() && AppVersionInfo.getInstance().isDndEnabled()) {
                                final Intent intent22 = new Intent();
                                intent22.setAction("poc.kap.action.ptt_key_down");
                                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent22);
                            }
                            if (!AppVersionInfo.getInstance().isDndEnabled()) {
                                // Marks a launch as pending only when launching is not suppressed,
                                // the UI state is not 5 and the network power flag is clear.
                                if (!ApiManager.getInstance().isLaunchSuppressed() && UiEventStateMachine.getInstance().getState() != 5 && !GlobalSettingsAgent.isNetworkPowerOn) {
                                    ApiManager.getInstance().setLaunchPending(true);
                                }
                                this.appForeGroundlaunch();
                                Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "--------- GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF 1-----------" + GlobalSettingsAgent.setAlertTones);
                                // This flag is only raised here, becoming true when the screen is
                                // off, and once true it stays set and the press is broadcast.
                                // Example: no active call, DND off, screen on and flag false gives
                                // a foreground launch but no broadcast.
                                if (!GlobalSettingsAgent.setAlertTones) {
                                    GlobalSettingsAgent.setAlertTones = (!CallWindowController.getInstance().isScreenOn());
                                }
                                if (GlobalSettingsAgent.setAlertTones) {
                                    final Intent intent23 = new Intent();
                                    intent23.setAction("poc.kap.action.ptt_key_down");
                                    BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent23);
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                // Alternate path: marks the key held, then always broadcasts key down unless the
                // flip-closed worker takes over.
                GlobalSettingsAgent.getInstance().setPttKeyReleased(false);
                // Flip-closed handling applies only without insta DRX, with the flip closed, no
                // active call and DND off.
                if (!CallWindowController.getInstance().isInstaDrxSupported() && GlobalSettingsAgent.getInstance().isFlipClosed() && !ApiManager.getInstance().isActiveCall() && !AppVersionInfo.getInstance().isDndEnabled()) {
                    // With the location flag set and the asymmetric key flag clear, the worker
                    // thread decides the action, and this press sends no key-down broadcast.
                    if (GlobalSettingsAgent.setRequestLocationFlag && !GlobalSettingsAgent.setAsymmetricKeyStatus) {
                        this.handleKyoceraNonTouchDevice();
                        return;
                    }
                    // Only models whose name contains this string are brought forward here; others
                    // just get the broadcast.
                    if (DeviceSpecificConfiguration.getModel().contains("E4620")) {
                        this.appForeGroundlaunch();
                    }
                }
                final Intent intent24 = new Intent();
                intent24.setAction("poc.kap.action.ptt_key_down");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent24);
                break;
            }
            case EVENT_PTT_KEY_UP: {
                // Marks the key released before broadcasting, so receivers see the updated state.
                GlobalSettingsAgent.getInstance().setPttKeyReleased(true);
                final Intent intent25 = new Intent();
                intent25.setAction("poc.kap.action.ptt_key_up");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent25);
                break;
            }
            case EVENT_KAP_PTT_KEY_FUN_ASSGN_NEXT_KEY: {
                final Intent intent26 = new Intent();
                intent26.setAction("poc.kap.action.multifunction.key_pressed");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent26);
                break;
            }
            // These two events are accepted and ignored. Unlike unknown events, they send no
            // invalid broadcast.
            case EVENT_KAP_PTT_KEY_FUN_ASSGN_PREV_KEY:
            case EVENT_KAP_PTT_KEY_HOT_FUN_ASSGN_KEY: {
                break;
            }
            case EVENT_SEND_IPA: {
                final Intent intent27 = new Intent();
                // Sends only the first index, and only when an array was given. The URI extra is
                // always set, even when it is null.
                if (array != null) {
                    intent27.putExtra("accessory_key_index", array[0]);
                }
                intent27.putExtra("accessory_key_uri", s);
                intent27.setAction("poc.kap.action.send_ipa");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent27);
                break;
            }
            case EVENT_SPEAKER_OFF: {
                final Intent intent28 = new Intent();
                intent28.setAction("poc.kap.action.speaker_off");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent28);
                break;
            }
            case EVENT_SPEAKER_ON: {
                final Intent intent29 = new Intent();
                intent29.setAction("poc.kap.action.speaker_on");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent29);
                break;
            }
            case EVENT_EMERGENCY: {
                final Intent intent30 = new Intent();
                intent30.setAction("poc.kap.action.ptt_emergency");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent30);
                break;
            }
            case EVENT_KAP_EMERGENCY_KEY_DOWN: {
                // Emergency key events reach the floor handler only when this flag is set;
                // otherwise they are dropped.
                if (GlobalSettingsAgent.isMcVideoTimeoutEnabled) {
                    // Marks the connection active only when background call mode is on and the
                    // user is switching to explicit.
                    if (SettingsMgr.getInstance().isBackgroundCallModeEnabled() && GlobalSettingsAgent.setUserSwitchingToExplicit) {
                        GlobalSettingsAgent.isCdeConnectionActive = true;
                    }
                    UIController.getInstance().getFloorHandleEvents().handleEvent(KeyEventType.ENUM_EVENT_KEYDOWN.getValue());
                    break;
                }
                break;
            }
            case EVENT_KAP_EMERGENCY_KEY_UP: {
                if (GlobalSettingsAgent.isMcVideoTimeoutEnabled) {
                    UIController.getInstance().getFloorHandleEvents().handleEvent(KeyEventType.ENUM_EVENT_KEYUP.getValue());
                    break;
                }
                break;
            }
            case EVENT_KAP_PROGRAMMABLE_KEY_DOWN: {
                Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "OnKapBtMsgReceivedCB() >> PROGRAMMABLE_KEY_DOWN > No action taken");
                final Intent intent31 = new Intent();
                intent31.setAction("accessory_programmable_key_down");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent31);
                break;
            }
            case EVENT_KAP_PROGRAMMABLE_KEY_UP: {
                // Reads array[0] with no null check, so this event needs a non-empty array. Only
                // JSON errors are caught and logged.
                try {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("smKeyCode", array[0]);
                    final JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("eventType", "SM_KEY");
                    Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "OnKapBtMsgReceivedCB() >> PROGRAMMABLE_KEY_UP > Event = SM_KEY; Code = " + array[0]);
                    // Passes the event-type object first and the key-code object second to the
                    // call policy.
                    UIController.getInstance().getCallPolicy().onEvent(jsonObject2, jsonObject);
                }
                catch (JSONException ex) {
                    Logger2.error("com.fenmezo.kap.accessory.KapCdeEventHandler", "OnKapBtMsgReceivedCB() >> PROGRAMMABLE_KEY_UP > Exception!", ex);
                    ex.printStackTrace();
                }
                break;
            }
            case EVENT_ACCEPT_PTT_CALL: {
                final Intent intent32 = new Intent();
                intent32.setAction("poc.ack.accept_ptt_call");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent32);
                break;
            }
            case EVENT_REJECT_PTT_CALL: {
                final Intent intent33 = new Intent();
                intent33.setAction("poc.ack.reject_ptt_call");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent33);
                break;
            }
            case EVENT_ACCEPT_VIDEO_CALL: {
                final Intent intent34 = new Intent();
                intent34.setAction("poc.ack.accept_video_call");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent34);
                break;
            }
            case EVENT_REJECT_VIDEO_CALL: {
                final Intent intent35 = new Intent();
                intent35.setAction("poc.ack.reject_video_call");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent35);
                break;
            }
            case EVENT_SELECTED_TALKGROUP: {
                final Intent intent36 = new Intent();
                intent36.setAction("poc.ack.selected_talkgroup");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent36);
                break;
            }
            case EVENT_QUERY_OSM: {
                final Intent intent37 = new Intent();
                intent37.setAction("poc.ack.query_osm");
                intent37.putExtra("accessory_key_uri", s);
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent37);
                break;
            }
            // Uses the same action string and URI extra as EVENT_QUERY_OSM.
            case EVENT_INCOMING_ACC_EVENT_SEND_MESSAGE: {
                final Intent intent38 = new Intent();
                intent38.setAction("poc.ack.query_osm");
                intent38.putExtra("accessory_key_uri", s);
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent38);
                break;
            }
            // Any other event is reported with the invalid action.
            default: {
                final Intent intent39 = new Intent();
                intent39.setAction("poc.kap.action.invalid");
                BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent39);
                break;
            }
        }
    }

    /**
     * Starts the startup activity as a launcher main intent, unless a feature flag or the
     * background-call check below skips it. Called from key-down handling and from the flip-closed
     * worker.
     */
    public final void appForeGroundlaunch() {
        if (FeatureFlags.skipForegroundLaunch) {
            return;
        }
        // Proceeds if background call mode is off, the user is not switching to explicit, or an
        // emergency cancel is pending. When all three are the other way round, it does nothing.
        if(!SettingsMgr.getInstance().isBackgroundCallModeEnabled() || !GlobalSettingsAgent.setUserSwitchingToExplicit || EmrgCallsManager.pendingCancel){
        // The call history count decides whether window flags are cleared or whether the launch
        // can be skipped.
        int m3 = ((CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE)).getHistoryCount();

        final Intent intent = new Intent(KapEventHandler.appContext, StartupActivity.class);
        // Example: on a clear-flags device with a count of 3, window flags are cleared and the
        // launch goes ahead even when the UI is active. With a count of 0 it falls to the next
        // check, where the screen-off flag or an active UI skips the launch.
        if (DeviceSpecificConfiguration.isClearFlagsRequired() && m3 != 0) {
            try {
                CallWindowController.getInstance().clearWindowFlags();
            }catch (Exception e){
                Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler","---"+e.getMessage());
            }
        }else if ((GlobalSettingsAgent.setAlertTones || ActivityTracker.getInstance().isActive()) && m3 == 0) {
            return;
        }
        // The flag_activity extra is set only when the screen-off flag is set or the UI is active,
        // and its value depends on the model check.
        if (GlobalSettingsAgent.setAlertTones || ActivityTracker.getInstance().isActive()) {
            if (DeviceSpecificConfiguration.getModel().contains("E4620")) {
                intent.putExtra("flag_activity", 1);
            } else {
                intent.putExtra("flag_activity", 21);
            }
        }
        Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "----- appForeGroundlaunch() >> Foreground -----");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setFlags(335544320);
        KapEventHandler.appContext.getApplicationContext().startActivity(intent);
        // After starting the activity, asks the UI controller to bring the app forward when that
        // feature flag is set and the app is still not in the foreground.
        if (FeatureFlags.bringToForegroundAfterLaunch && !ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
            UIController.getInstance().bringAppToForeground(1);
        }
        }
    }
    /**
     * Requests the floor when the first argument is true and releases it when false, using a
     * one-element JSON array. The second argument is the screen-lock state, which is sent in the
     * request and also used for tone cancelling. Every exception is logged and not rethrown.
     */
    public final void handleCallFloor(final boolean b, final boolean b2) {
        try {
            Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "----------Inside handleCallFloor()------");
            JSONArray initiateCallJsonArray= null;
            try {
                final JSONObject jsonObject = new JSONObject();
                // The array is created before any field is set, so if a put throws, an empty array
                // is still passed to the floor handler.
                initiateCallJsonArray = new JSONArray();
                jsonObject.put("isPhoneScreenLocked", b2);
                jsonObject.put("accessoryType", 2);
                // ignoreMakeCall is only ever added on a request.
                if (b && GlobalSettingsAgent.canMakeCallToCde()) {
                    jsonObject.put("ignoreMakeCall", true);
                }
                // Example: with indexed calls on and selectedIndex -1, the index is the empty
                // string; with selectedIndex 2, it is the number 2.
                if (FeatureFlags.indexedCallSupported && GlobalSettingsAgent.setRequestLocationFlag) {
                    if (this.selectedIndex == -1) {
                        jsonObject.put("index", "");
                    }
                    else {
                        jsonObject.put("index", this.selectedIndex);
                    }
                }
                initiateCallJsonArray.put((Object)jsonObject);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            if (b) {
                UIController.getInstance().getUserServiceHandler().requestFloor(initiateCallJsonArray);
            }
            else {
                UIController.getInstance().getUserServiceHandler().releaseFloor(initiateCallJsonArray);
            }
            // After a request, notifies the floor helper when the call-in-progress check passes.
            if (b && GlobalSettingsAgent.callInProgressStub()) {
                FloorHelper.onFloorRequested(null);
            }
            // Stops a repeating alert tone when repeats have started, either tone play mode is 1,
            // and the screen is locked. For example, a repeat counter of 2, IPA mode 1 and a
            // locked screen reset tone play and cancel the repeat.
            if (AlertRepeateReceiver.repeatCounter != 0 && (SettingsMgr.getInstance().getIpaTonePlayMode() == 1 || SettingsMgr.getInstance().getMcaTonePlayMode() == 1) && b2) {
                ApiAgent.resetTonePlay();
                UIController.getInstance().cancelAlertRepeat();
            }
        }
        catch (Exception ex2) {
            Logger2.logException("com.fenmezo.kap.accessory.KapCdeEventHandler", ex2);
        }
    }
    /**
     * Runs the flip-closed PTT decision on a new thread for each call, so the caller returns at
     * once. The lock makes overlapping presses run one after another.
     */
    public final void handleKyoceraNonTouchDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler","------Start Thread handleKyoceraNonTouchDevice-------");
                Thread.currentThread().setName("handleKyoceraNonTouchDevice Thread");
                int n;
                synchronized (KapEventHandler.this.floorWorkerLock) {
                try {
                    // Refreshes selectedIndex from the secondary display before deciding, since
                    // handleCallFloor reads this value.
                    KapEventHandler.this.selectedIndex = SecondaryDisplayManager.getInstance().queryDisplaySelectedIndex();
                    boolean isDeviceLocked = KapEventHandler.this.isDeviceLocked(KapEventHandler.getContext());
                    final ActiveAlert latestAlert = AlertQueue.getInstance().getLatestAlert();
                    final int state = UiEventStateMachine.getInstance().getState();
                    final String errorMessage = SecondaryDisplayManager.getInstance().getErrorMessage();
                    Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler","------handleKyoceraNonTouchDevice-------"+0);
                    // Pick the action for the PTT key while the flip is closed
                    if (GlobalSettingsAgent.isPrivateUserLogin){
                        if (errorMessage != null && errorMessage.length() > 0 && !ApiAgent.getOrCreateInstance().pocAppHasValidNetwork()) {
                            n = 4;
                        }
                        else {
                            n = 1;
                        }
                    }else if (errorMessage == null || errorMessage.length() <= 0 || state != 2 || isDeviceLocked) {
                        if (latestAlert != null && state == 2) {
                            n = 2;
                        }
                        else {
                            // A locked device with no alert to answer returns here, so
                            // setSelectedIndex is not called and nothing is shown.
                            if (isDeviceLocked) {
                                return;
                            }
                            // Example: no error, state 2, unlocked, no alert and the BT SCO flag
                            // set gives case 3. With that flag clear and the app initialising, it
                            // gives case 5.
                            if (state == 2 && state != 5 && GlobalSettingsAgent.setBtScoCalled) {
                                n = 3;
                            }
                            else if (ApiManager.getInstance().isAppInit()) {
                                n = 5;
                            }
                            else {
                                n = 0;
                            }
                        }
                    }else {
                        n = 4;
                    }
                    Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler","------handleKyoceraNonTouchDevice-------"+n);
                    switch (n) {
                        case 2: {
                            // Case 2 lets the API agent handle the posted alert before requesting
                            // the floor for it.
                            ApiAgent.getOrCreateInstance().handlePostedAlert();
                            Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", ".....Intiating PTT call to  Posted Alert....");
                            KapEventHandler.this.handleCallFloor(true, isDeviceLocked);
                            GlobalSettingsAgent.setAvatarDesignChanged = true;
                            break;
                        }
                        // Case 1 requests the floor but does not set the release flag, so the
                        // floor is not released in this run unless the flag was already set.
                        case 1: {
                            Logger2.debug("[SUB-LCD]com.fenmezo.kap.accessory.KapCdeEventHandler", "...POC Call Active....");
                            KapEventHandler.this.handleCallFloor(true, isDeviceLocked);
                            break;
                        }
                        case 3: {
                            // Index -1 means no selection: history is shown and the app is brought
                            // forward unless DND is on. Any other negative index does nothing.
                            if (KapEventHandler.this.selectedIndex == -1) {
                                Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "------  handleKyoceraNonTouchDevice History Notification-------");
                                SecondaryDisplayManager.getInstance().refreshHistoryNotification();
                                if (!AppVersionInfo.getInstance().isDndEnabled()) {
                                    KapEventHandler.this.appForeGroundlaunch();
                                }
                                UIController.getInstance().getCallPolicy().onHistoryNotification();
                                break;
                            }
                            if (KapEventHandler.this.selectedIndex >= 0) {
                                Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", ".....Intiate PTT call to selected index ...." + KapEventHandler.this.selectedIndex);
                                KapEventHandler.this.handleCallFloor(true, isDeviceLocked);
                                GlobalSettingsAgent.setAvatarDesignChanged = true;
                                break;
                            }
                            break;
                        }
                        case 4: {
                            SecondaryDisplayManager.getInstance().notifySubLcdDisplay(4);
                            break;
                        }
                        case 5: {
                            SecondaryDisplayManager.getInstance().showBusyMessage();
                            break;
                        }
                    }
                    // The release flag is a shared static. Cases 2 and 3 set it after requesting,
                    // so each such request is followed by a release in the same run.
                    if (GlobalSettingsAgent.setAvatarDesignChanged) {
                        GlobalSettingsAgent.setAvatarDesignChanged = false;
                        KapEventHandler.this.handleCallFloor(false, isDeviceLocked);
                    }
                    // Passes the chosen case number n to the display manager's setSelectedIndex.
                    SecondaryDisplayManager.getInstance().setSelectedIndex(n);
                }
                catch (Exception ex) {
                    // Any failure ends the run with only an error log, and the lock is released as
                    // the synchronized block exits.
                    Logger2.error("com.fenmezo.kap.accessory.KapCdeEventHandler", "...Exception in handling PTT key in flip closed state...." + ex.toString());
                }
                }
            }
        }).start();
    }
    /**
     * Returns whether the keyguard is currently locked, read from KeyguardManager on every call
     * and logged.
     */
    public final boolean isDeviceLocked(final Context context) {
        final KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        final boolean keyguardLocked = keyguardManager.isKeyguardLocked();
        Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "----------------isDeviceLock ::---------------" + keyguardLocked);
        return keyguardLocked;
    }
    /**
     * Broadcasts a call-setup intent whose extras depend on the call type. An unknown type is
     * still broadcast, carrying only the action.
     */
    public final void setUpPocCall(final CallType2 callType, final int[] array, final String s) {
        Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "----- setUpPocCall() >> Call type = " + callType + "-----");
        final Intent intent = new Intent();
        intent.setAction("poc.kap.action.ptt_call_setup");
        switch (callType) {
            case CALL_TYPE_URI_ONE2MANY: {
                // One-to-many sends the whole index array, while the other types send just its
                // first element, so the index extra is an int array here and an int otherwise.
                if (array != null) {
                    intent.putExtra("accessory_key_index", array);
                }
                intent.putExtra("accessory_key_call_type", CallType2.CALL_TYPE_URI_ONE2MANY.getValue());
                intent.putExtra("accessory_key_uri", s);
                break;
            }
            case CALL_TYPE_URI_ONE2ONE: {
                if (array != null) {
                    intent.putExtra("accessory_key_index", array[0]);
                }
                intent.putExtra("accessory_key_call_type", CallType2.CALL_TYPE_URI_ONE2ONE.getValue());
                intent.putExtra("accessory_key_uri", s);
                break;
            }
            case CALL_TYPE_URI_GROUPCALL: {
                if (array != null) {
                    intent.putExtra("accessory_key_index", array[0]);
                }
                intent.putExtra("accessory_key_call_type", CallType2.CALL_TYPE_URI_GROUPCALL.getValue());
                intent.putExtra("accessory_key_uri", s);
                break;
            }
            default: {
                Logger2.debug("com.fenmezo.kap.accessory.KapCdeEventHandler", "----- setUpPocCall() >> Invalid Call type! -----");
                break;
            }
        }
        BroadcastHelper.sendBroadcast(KapEventHandler.appContext, intent);
    }
    /**
     * Returns the context last stored by getInstance, or null before getInstance is first called.
     */
    public static Context getContext() {
        return KapEventHandler.appContext;
    }
    static {
        // Creates the singleton at class load; the context stays null until getInstance supplies
        // one.
        INSTANCE = new KapEventHandler();
        KapEventHandler.appContext = null;
    }
}

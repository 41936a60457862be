/*
 * Handles the app's own BLE accessory broadcasts: connect and disconnect notices, PTT button
 * presses and SOS button presses. Connect and disconnect update GlobalSettingsAgent and add or
 * remove the BLE PTT key in KeyEventManager; a disconnect while GlobalSettingsAgent.setFlagG is
 * set also releases the floor. PTT keys (1 down, 0 up, -1 absent) may reach handleCallFloor2,
 * which builds the JSON payload and calls acquireFloor or releaseFloor. Foreground, GSM-call,
 * client-type, active-call and landing-page checks in onReceive decide whether to call it,
 * relaunch the app through launchAppInBackground, or play a tone. SOS keys go straight to the
 * session store as key-up or key-down events.
 */
package com.fenmezo.ble;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kn.jni.KN_APP_STATE;
import com.fenmezo.platform.MotoLexPTTDevices;
import com.pelvatix.pushtotalkplus.StartupActivity;
import com.pelvatix.pushtotalkplus.receivers.AlertRepeateReceiver;

import obfuscated.KeyEventManager;
import obfuscated.AppInterfaceFactory;
import obfuscated.SecondaryDisplayManager;
import obfuscated.ServiceType;
import obfuscated.BleServiceManager;
import obfuscated.ApiAgent;
import obfuscated.FloorHelper;
import obfuscated.SettingsMgr;
import obfuscated.UiEventStateMachine;
import obfuscated.CarrierMode;
import obfuscated.EmrgCallsManager;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.ClientType;
import obfuscated.KeyEventType;
import obfuscated.AppVersionInfo;
import obfuscated.FeatureFlags;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.CdeInterface;
import obfuscated.Logger2;
import obfuscated.ActionType;
import obfuscated.PttKey;
import obfuscated.ApiManager;
import obfuscated.CallWindowController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLEPTTEventReceiver extends BroadcastReceiver {
    public static final String TAG = BLEPTTEventReceiver.class.getName();

    /**
     * Does nothing when FeatureFlags.skipBackgroundLaunch is set. Otherwise sends a PendingIntent
     * that opens StartupActivity as a launcher MAIN intent with NEW_TASK, which starting an
     * activity from a receiver context requires, and CLEAR_TOP. A CanceledException is only
     * logged. Afterwards, if bringToForegroundOnLaunch is set and ApiAgent reports the app not in
     * the foreground, UIController is asked to bring it forward with argument 1.
     */
    public final void launchAppInBackground(Context context) {
        Logger2.debug(TAG,"-----------------Application in Backgroud Launching the app-------------");
        if( FeatureFlags.skipBackgroundLaunch ) return;
        Intent notificationIntent =new Intent(context, StartupActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = null;
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
            // replaces its extras rather than creating a new one per press.
            pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    0/* no requestCode*/, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Send the pending intent to launch the app from the background
            pendingIntent.send();
            Logger2.debug(TAG,"-----Launch app using pendingIntent.send() in XP5S-----");
        } catch (PendingIntent.CanceledException e) {
            Logger2.debug(TAG,"-------Exception while Launch app using pendingIntent.send()-------"+e.getMessage());
        }
// for launching the appln in foreground
        if( FeatureFlags.bringToForegroundOnLaunch && !ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
            UIController.getInstance().bringAppToForeground(1);
        }
    }

    /**
     * down true acquires the floor and false releases it; the manager's connected flag is set to
     * down first, and BLEConnStateReceiver checks isConnected() on the same manager before
     * releasing the floor on an ACL disconnect. The payload object carries the lock state and
     * accessoryType 4, plus ignoreMakeCall on a press when CDE calls are allowed, plus the
     * secondary display's selected index when that feature and setRequestLocationFlag are on.
     * Example: a locked press with CDE calls allowed sends
     * [{"isPhoneScreenLocked":true,"accessoryType":4,"ignoreMakeCall":true}]. Any exception is
     * logged and swallowed.
     */
    public final void handleCallFloor2(boolean down, boolean lockScreenState) {
        try {

            Logger2.debug(TAG, "----------Inside handleCallFloor()------");
            BleServiceManager.getInstance().setConnected(down);
            JSONArray jsonVal = null;
            try {
                jsonVal = new JSONArray();
                JSONObject notifysChnObj = new JSONObject();
                notifysChnObj.put("isPhoneScreenLocked", lockScreenState);
                notifysChnObj.put("accessoryType", 4);

                if (down && GlobalSettingsAgent.canMakeCallToCde()) {
                    notifysChnObj.put("ignoreMakeCall", true);
                }
                if (FeatureFlags.secondaryDisplaySupported && GlobalSettingsAgent.setRequestLocationFlag) {
                    int selectedIndex = SecondaryDisplayManager.getInstance().queryDisplaySelectedIndex();
                    Logger2.debug(TAG, "Selected Index Value is " + selectedIndex);
                    notifysChnObj.put("index",selectedIndex);
                }
                jsonVal.put(notifysChnObj);

            } catch (JSONException e) {
                Logger2.debug(TAG, "handleCallFloor-> PTT_KEY_PRESSED_PHONE Exception while making Json data to send it to UI ex=" + e.toString());
            }
            // After a JSONException the call still goes out, with an empty array, because the
            // object is appended only after all puts.
            if (down) {
                Logger2.logEvent(Logger2.EVENT_CATEGORY, Logger2.EVENT_MODULE, Logger2.EVENT_LEVEL, "CALLED acquireFloor");
                UIController.getInstance().getUserServiceHandler().acquireFloor(jsonVal);
            } else {
                Logger2.logEvent(Logger2.EVENT_CATEGORY, Logger2.EVENT_MODULE, Logger2.EVENT_LEVEL, "CALLED releaseFloor");
                UIController.getInstance().getUserServiceHandler().releaseFloor(jsonVal);
            }
            // FloorHelper is notified only on a press, and only after acquireFloor has been
            // called.
            if (down && GlobalSettingsAgent.isFloorHelperRequired()) {
                FloorHelper.notifyFloorAcquired(null);
            }
// Simulate Application Minimization from BLE PTT Button Press
            if (GlobalSettingsAgent.isPrivateUserLogin == false) {
                CdeInterface sessionState = (CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
                if (sessionState != null && GlobalSettingsAgent.getInstance().getCarrierMode() == CarrierMode.ENUM_OFF_CARRIER) {
                    sessionState.buildAppStateRequest(KN_APP_STATE.KN_APP_NON_CALL_STATE_FOREGROUND);
                }

                if (sessionState != null && GlobalSettingsAgent.getInstance().getCarrierMode() == CarrierMode.ENUM_OFF_CARRIER) {
                    sessionState.buildAppStateRequest(KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND);
                }
            }

// Cancel the alert repeater when PTT is pressed
            if (FeatureFlags.pttKeyAssignmentSupported && AlertRepeateReceiver.repeatCounter != 0 && (SettingsMgr.getInstance().getIpaTonePlayMode() == 1 || SettingsMgr.getInstance().getMcaTonePlayMode() == 1) && lockScreenState) {
                ApiAgent.resetTonePlay();
                UIController.getInstance().cancelAlertRepeat();
            }
        } catch (Exception e) {
            Logger2.debug(TAG,
                    "handleCallFloor() -> " + e.toString());
        }
    }

    /**
     * Queried fresh on each call, so the result reflects the keyguard at the moment the broadcast
     * is handled.
     */
    public final boolean isDeviceLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLockScreen = keyguardManager.isKeyguardLocked();
        Logger2.debug(TAG, "----------------isDeviceLock ::---------------" + isLockScreen);
        return isLockScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // Connect sets the connected flag, setLoginType 2 and BLE PTT key support; the
            // disconnect branch below reverses these with false, 0 and unsetPttKeySupport.
            if (action.equalsIgnoreCase("com.pelvatix.pushtotalkplus.action.ble_ptt_connected")) {
                Logger2.debug(TAG, "------------ACTION_BLE_PTT_CONNECTED---------------");
                GlobalSettingsAgent.getInstance().isBleDeviceConnected = true;
                Logger2.debug(TAG, "isBLEDeviceConnected: " + GlobalSettingsAgent.getInstance().isBleDeviceConnected);
                GlobalSettingsAgent.setLoginType = 2;
                KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_BLE, true);
            } else if (action.equalsIgnoreCase("com.pelvatix.pushtotalkplus.action.ble_ptt_disconnected")) {
                Logger2.debug(TAG, "------------ACTION_BLE_PTT_DISCONNECTED ---------------");
                GlobalSettingsAgent.getInstance().isBleDeviceConnected = false;
                Logger2.debug(TAG, "isBLEDeviceConnected: " + GlobalSettingsAgent.getInstance().isBleDeviceConnected);
                GlobalSettingsAgent.setLoginType = 0;
                KeyEventManager.getInstance().unsetPttKeySupport(PttKey.ENUM_PTT_KEY_BLE, false);
                // A disconnect releases the floor only when setFlagG is set, passing the live
                // keyguard state as the lock flag.
                if (GlobalSettingsAgent.setFlagG) {
                    handleCallFloor2(false, isDeviceLocked(context));
                }

            } else if (action.equalsIgnoreCase("com.pelvatix.pushtotalkplus.action.ble_ptt_button")) {

                Logger2.debug(TAG, "------------BLE PTT  Key Action ---------------");
                // A missing extra gives -1. In the foreground it matches neither 1 nor 0, so
                // nothing happens; in the background it is filtered out explicitly.
                int key = intent.getIntExtra("com.pelvatix.pushtotalkplus.extra.ble_ptt_data", -1);
                Logger2.debug(TAG, "Key Received ====" + key);

                // On LexL11 devices with the radio active, BLE keys are dropped before any other
                // state is read.
                if (DeviceSpecificConfiguration.isLexL11Device() && MotoLexPTTDevices.getInstance().isRadioActive2()) {
                    Logger2.debug(TAG, "MOTO_LEX_L11 devices if Radio Service ON... key action ignored");
                    return;
                }

                boolean isAppInForeground = AppVersionInfo.getInstance().isAppInForeground();
                boolean isGSMCallActive = ApiManager.getInstance().isGsmCallActive();
                // isPDRClient is true only for ENUM_INTER_OP_DONOR_RADIO, and such clients never
                // reach handleCallFloor2 from this action, in either the foreground or the
                // background path.
                boolean isPDRClient =
                        (GlobalSettingsAgent.getInstance().getClientType() == ClientType.ENUM_INTER_OP_DONOR_RADIO) ? true
                                : false;
                Logger2.debug(TAG, "is in Foreground=" + isAppInForeground + " is GSM Call active " + isGSMCallActive + " Is PDR client " + isPDRClient);
                Logger2.debug(TAG, "--------- GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF 1-----------" + GlobalSettingsAgent.setAlertTones);
                // setAlertTones is only recomputed while false: then it takes the inverse of
                // isScreenOn, and once true it stays true. Example: screen off with the keyguard
                // unlocked makes lockScreenState true below.
                if (!GlobalSettingsAgent.setAlertTones) {
                    GlobalSettingsAgent.setAlertTones = !CallWindowController.getInstance().isScreenOn();
                }

                boolean lockScreenState = (isDeviceLocked(context) || GlobalSettingsAgent.setAlertTones);
                Logger2.debug(TAG, "is LockScreen state=" + lockScreenState);

                // In the foreground each non-PDR key of 1 or 0 goes to handleCallFloor2 regardless
                // of call state; key-down also logs the press through ApiManager.
                if (isAppInForeground) {
                    Logger2.debug(TAG, "App is in Foreground");
                    if (isPDRClient) {

                        return;
                    }

                    Logger2.debug(TAG, "----- key code is: " + key);
                    if (key == 1) {
                        Logger2.debug(TAG, Logger2.PTT_MARKER + " Key DOWN Code: " + key);
                        ApiManager.logPttKeyPress();
                        handleCallFloor2(true, lockScreenState);
                    } else if (key == 0) {
                        Logger2.debug(TAG, "Key UP Code: " + key);
                        handleCallFloor2(false, lockScreenState);
                    }
                } else {
                    Logger2.debug(TAG, "App is in Background");
                    // Background presses need a key, no GSM call and a non-PDR client; if any of
                    // these fails, the press is dropped without a log.
                    if (key != -1) {
                        if (!isGSMCallActive) {
                            if (!isPDRClient) {
                                // With a POC call active, down and up map directly to acquire and
                                // release.
                                if (ApiManager.getInstance().isActiveCall()) {
                                    Logger2.debug(TAG, "POC call is active Key action is " + key);

                                    if (key == 1) {
                                        handleCallFloor2(true, lockScreenState);
                                        Logger2.debug(TAG, "Floor acquired from BLE");
                                    } else if (key == 0) {
                                        handleCallFloor2(false, lockScreenState);
                                        Logger2.debug(TAG, "Floor released from BLE");
                                    }
                                } else {
                                    if (key == 1) {
                                        Logger2.debug(TAG, Logger2.PTT_MARKER + " POC call is not active  and PTT key down Key action is " + key);
                                        ApiManager.logPttKeyPress();
                                        // The two halves differ only in their first test (PKA mode
                                        // or key assignment); both require a landing-page action
                                        // other than ENUM_ACTION_NORMAL.
                                        if ((ApiManager.getInstance().isPkaModeSet() && GlobalSettingsAgent.landingPageAction != ActionType.ENUM_ACTION_NORMAL) ||
                                                (FeatureFlags.pttKeyAssignmentSupported && GlobalSettingsAgent.landingPageAction != ActionType.ENUM_ACTION_NORMAL)) {
                                            Logger2.debug(TAG, "----- pttKeyAssignmentSupported ---");
                                            // The log treats state -1 as logged out: the app is
                                            // launched only when the screen does not count as
                                            // locked, and no floor is requested.
                                            if (UiEventStateMachine.getInstance().getState() == -1) {
                                                Logger2.debug(TAG, "----- BLE Logged out state bring app to foreground ---");
                                                if(!lockScreenState)
                                                 launchAppInBackground(AppVersionInfo.getInstance().getAppContext());
                                                return;
                                            }
                                            handleCallFloor2(true, lockScreenState);
                                        } else {
                                            boolean isHandSetModeRequired = false;
                                            if (GlobalSettingsAgent.getInstance().getClientType() == ClientType.ENUM_HANDSET_CLIENT) {
                                                isHandSetModeRequired = true;
                                            }
                                            // Handset clients with key assignment, a normal
                                            // landing-page action and a state other than -1 end
                                            // here. Any repeating alert is cancelled first. A
                                            // DRX-unavailable device then acquires the floor when
                                            // the screen counts as locked, while others play tone
                                            // 3, which the log calls an error tone, and acquire
                                            // nothing.
                                            if (FeatureFlags.pttKeyAssignmentSupported && isHandSetModeRequired && GlobalSettingsAgent.landingPageAction == ActionType.ENUM_ACTION_NORMAL && UiEventStateMachine.getInstance().getState() != -1) {
                                                if (AlertRepeateReceiver.repeatCounter != 0 && (SettingsMgr.getInstance().getIpaTonePlayMode() == 1 || SettingsMgr.getInstance().getMcaTonePlayMode() == 1) && lockScreenState) {
                                                    ApiAgent.resetTonePlay();
                                                    UIController.getInstance().cancelAlertRepeat();
                                                }
                                                if (CallWindowController.getInstance().isDrxUnavailable()) {
                                                    if (lockScreenState || GlobalSettingsAgent.setAlertTones)
                                                        handleCallFloor2(true, lockScreenState);
                                                    Logger2.debug(TAG, "---Non DRX device: Handling None button action----");

                                                } else {
                                                    Logger2.debug(TAG, "---Ignoring key pressed : Handling None button action----");
                                                    AppVersionInfo.getInstance().playTone(3L);
                                                    Logger2.debug(TAG, "ErrorTone played for OTC ACTION: NONE");
                                                }
                                                return;
                                            }
                                            Logger2.debug(TAG, "--------- GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF 2-----------" + GlobalSettingsAgent.setAlertTones);
                                            // The floor is acquired only when the screen counts as
                                            // locked; setBFlag(true) runs either way.
                                            if (lockScreenState || GlobalSettingsAgent.setAlertTones)
                                                handleCallFloor2(true, lockScreenState);
                                            ApiManager.getInstance().setBFlag(true);

                                            // The app is launched unless background call mode is
                                            // enabled, setUserSwitchingToExplicit is set and no
                                            // emergency is active. Example: with background call
                                            // mode off, a press while unlocked launches the app
                                            // without acquiring the floor.
                                            if ((!SettingsMgr.getInstance().isBackgroundCallModeEnabled()) || !GlobalSettingsAgent.setUserSwitchingToExplicit || EmrgCallsManager.emrgState) {
                                                launchAppInBackground(AppVersionInfo.getInstance().getAppContext());
                                                Logger2.debug(TAG, "App brings to foreground ");
                                            }
                                        }
                                    } else if (key == 0) {
                                        Logger2.debug(TAG, "POC call is not active  and PTT key up Key action is " + key);
                                        // Key-up in PKA or key-assignment mode always releases;
                                        // otherwise release happens only when the screen counts as
                                        // locked, matching the press condition above.
                                        if (ApiManager.getInstance().isPkaModeSet() || FeatureFlags.pttKeyAssignmentSupported) {
                                            Logger2.debug(TAG, "----- pttKeyAssignmentSupported ---");
                                            handleCallFloor2(false, lockScreenState);
                                        } else{
                                            if (lockScreenState || GlobalSettingsAgent.setAlertTones)
                                                handleCallFloor2(false, lockScreenState);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //BLE SOS Buttons
            else if (action.equalsIgnoreCase("com.pelvatix.pushtotalkplus.action.ble_sos_button")) {
                 // SOS keys skip the foreground, call and client checks; only 0 and 1 are
                 // forwarded, and -1 or any other value is ignored.
                 int key = intent.getIntExtra("com.pelvatix.pushtotalkplus.extra.ble_ptt_data", -1);
                Logger2.debug(TAG, "----- ACTION_BLE_SOS_BUTTON --entry @-"
                        + key);
                if (key == 0) {   //Emergency Key UP
                    // On key-up with background call mode and explicit switching both on,
                    // isCdeConnectionActive is set before the key-up event is forwarded.
                    if ( SettingsMgr.getInstance().isBackgroundCallModeEnabled() && GlobalSettingsAgent.setUserSwitchingToExplicit ) {
                        GlobalSettingsAgent.isCdeConnectionActive = true;
                    }
                    Logger2.debug(TAG, "----- ACTION_BLE_SOS_BUTTON --entry 1@ =>"
                            + key);
                    UIController.getInstance().getSessionStore().onEmergencyKeyEvent(KeyEventType.ENUM_EVENT_KEYUP.getValue());

                } else if (key == 1) {  //Emergency Key DOWN
                    Logger2.debug(TAG, "----- ACTION_BLE_SOS_BUTTON --entry 2@ =>"
                            + key);
                    UIController.getInstance().getSessionStore().onEmergencyKeyEvent(KeyEventType.ENUM_EVENT_KEYDOWN.getValue());
                }
            }

        } catch (Exception e) {
            // Any exception, a null action included, ends handling with this single log line.
            Logger2.debug(TAG, "Exception on BLEPTTEventReceiver ex=" + e.toString());
        }

    }

}

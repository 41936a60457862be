/*
 * Turns emergency alert and SOS key broadcasts into emergency handling. After three guards (null
 * action, a Lex L11 device with its radio active, a pending OIDC page) it accepts three actions.
 * With the emergency-alert feature on and no isSelfChange flag, it marks a call active, puts the
 * audio controller in emergency mode, plays a tone on listed models and arms the emergency alarm
 * through ApiAgent. Otherwise, when isMcVideoTimeoutEnabled is set, the alert action becomes a
 * declare event and the two SOS key actions become key-down or key-up events for the emergency key
 * handler.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenmezo.platform.MotoLexPTTDevices;

import obfuscated.ApiAgent;
import obfuscated.SettingsMgr;
import obfuscated.UiEventStateMachine;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.KeyEventType;
import obfuscated.FeatureFlags;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;

public class EmergencyAlertBCReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger2.debug(EmergencyAlertBCReceiver.class.getName(), "-------EmergencyAlertBCReceiver onReceive---------"
				+ intent.getAction());
		try {

			// MOTO_LEX_L11 devices ignore the key action while the radio service is on
			if (intent.getAction() == null) {
				return;
			}
			// This check runs before any action dispatch, so on an L11 device with the radio
			// active every action is dropped.
			if (DeviceSpecificConfiguration.isLexL11Device()) {
				if (MotoLexPTTDevices.getInstance().isRadioActive2() == true) {
					Logger2.debug(EmergencyAlertBCReceiver.class.getName(),
							"MOTO_LEX_L11 devices if Radio Service ON... key action ignored");
					return;
				}
			}
			String action = intent.getAction();
			/*
			 * Skip handling while the OIDC page is in the foreground
			 */
			if (GlobalSettingsAgent.isOIDCPageActionNeeded) {
				Logger2.debug(EmergencyAlertBCReceiver.class.getName(), "OIDC Page in FG, returning without handling");
				return;
			}

			if (action.equals("com.motorolasolutions.intent.action.ACTION_EMERGENCY_ALERT")||action.equals("com.fenmezo.intent.action.KEYCODE_SOS") || action.equals("com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY")) {
				// A broadcast with isSelfChange=true skips this branch and falls to the next ones:
				// the alert action is then ignored, but the SOS key actions are still handled,
				// since that branch does not read the flag.
				if(FeatureFlags.emergencyAlertEnabled && !intent.getBooleanExtra("isSelfChange", false)){
					Logger2.debug(EmergencyAlertBCReceiver.class.getName(),
							"-------EmergencyAlertBCReceiver Emergency Alert Received---------");
					GlobalSettingsAgent.isCallActive = true;
					UIController.getInstance().getAudioController().setEmergencyMode(true);

					// RG650 plays the tone only while the UI state machine reports state 2; the
					// other listed models always play it.
					if(DeviceSpecificConfiguration.getModel().contains("RG720") 
							|| DeviceSpecificConfiguration.getModel().contains("IS520_1") 
							|| DeviceSpecificConfiguration.getModel().contains("RG725") 
							|| DeviceSpecificConfiguration.getModel().contains("PSM01E")  
							|| DeviceSpecificConfiguration.getModel().contains("RG760")  
							|| (DeviceSpecificConfiguration.getModel().contains("RG650") && UiEventStateMachine.getInstance().getState() == 2)) {
						ApiAgent.getInstance().playTone(38L, true);
					}
					// The alarm is armed for every accepted alert, whether or not a tone was
					// played.
					ApiAgent.getInstance().setAlarmForEmergencyAlert(300000L);
				}else if(GlobalSettingsAgent.isMcVideoTimeoutEnabled && action.equals("com.motorolasolutions.intent.action.ACTION_EMERGENCY_ALERT")){
					Bundle extras = intent.getExtras();
					// Missing extras count as genuine, the same result getBooleanExtra with a
					// false default would give.
					boolean isBroadcastGenuine = extras != null ? !(extras.getBoolean("isSelfChange", false)) : true;
					if(isBroadcastGenuine){
						Logger2.debug(EmergencyAlertBCReceiver.class.getName(),"----Received intent calling emrgKeyPresssed()----");
						UIController.getInstance().getEmergencyKeyHandler().handleEvent(KeyEventType.ENUM_EVENT_DECLARE.getValue());
					}
				}else if(GlobalSettingsAgent.isMcVideoTimeoutEnabled && (action.equals("com.fenmezo.intent.action.KEYCODE_SOS") || action.equals("com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY"))){
					// A broadcast without the KEY_EVENT extra is only logged and produces no
					// handler event.
					KeyEvent keyEvent = (KeyEvent)intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
					Logger2.debug(EmergencyAlertBCReceiver.class.getName(),"keyEvent is: " + keyEvent);
					if (keyEvent != null) {
						Logger2.debug(EmergencyAlertBCReceiver.class.getName(), "ACTION_EMERGENCY_SOS with KeyEvent action : " + keyEvent.getAction());

						if(ApiAgent.getInstance().getDeviceModel().contains("SM-G889F")) {
							Logger2.debug(EmergencyAlertBCReceiver.class.getName(), " ACTION_EMERGENCY_ALERT_MCX keyEvent.getRepeatCount() ----"+ keyEvent.getRepeatCount() );
							Logger2.debug(EmergencyAlertBCReceiver.class.getName(), "ACTION_EMERGENCY_ALERT_MCX keyEvent.getRepeatCount() ----"+ keyEvent.isCanceled());
							Logger2.debug(EmergencyAlertBCReceiver.class.getName(), "ACTION_EMERGENCY_ALERT_MCX keyEvent.getKeyCode() ----"+ keyEvent.getKeyCode() );
						}
						if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
							// isSosKeyPressed is set only on key down, when both background-call
							// mode and setUserSwitchingToExplicit hold; nothing here clears it.
							if(SettingsMgr.getInstance().isBackgroundCallModeEnabled() && GlobalSettingsAgent.setUserSwitchingToExplicit) {
								GlobalSettingsAgent.isSosKeyPressed = true;
							}
						// Down and up go to the handler as separate events, and any other key
						// action such as ACTION_MULTIPLE is ignored.
						UIController.getInstance().getEmergencyKeyHandler().handleEvent(KeyEventType.ENUM_EVENT_KEYDOWN.getValue());
						} else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
							UIController.getInstance().getEmergencyKeyHandler().handleEvent(KeyEventType.ENUM_EVENT_KEYUP.getValue());
						}
					}
				}
			}
		} catch (Exception e) {
			// Only a message is logged, without the exception, so its stack trace is not recorded.
			Logger2.warn(EmergencyAlertBCReceiver.class.getName(), "Exception during  EmergencyAlert  onReceive");
		}
	}

}

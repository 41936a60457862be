/*
 * Handles the emergency-clear broadcast with the same null-action and Lex L11 radio guards as the
 * alert receiver, but without the OIDC-page check. With the emergency-alert feature on and no
 * isSelfChange flag, it marks no call active, takes the audio controller out of emergency mode and
 * asks ApiAgent to clear the alert. Otherwise, when isMcVideoTimeoutEnabled is set, a broadcast
 * not flagged isSelfChange is sent to the emergency key handler as a cancel event.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenmezo.platform.MotoLexPTTDevices;

import obfuscated.ApiAgent;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.KeyEventType;
import obfuscated.FeatureFlags;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;

public class EmergencyAlertClearBCReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger2.debug(EmergencyAlertClearBCReceiver.class.getName(), "-------EmergencyAlertClearBCReceiver onReceive---------"
				+ intent.getAction());
		try {
			// MOTO_LEX_L11 devices ignore the key action while the radio service is on
			if (intent.getAction() == null) {
				return;
			}
			if (DeviceSpecificConfiguration.isLexL11Device()) {
				if (MotoLexPTTDevices.getInstance().isRadioActive2() == true) {
					Logger2.debug(EmergencyAlertClearBCReceiver.class.getName(),
							"MOTO_LEX_L11 devices if Radio Service ON... key action ignored");
					return;
				}
			}
			if (intent.getAction().equals("com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR")) {
				// With the feature on, a self-flagged clear falls to the else branch, where
				// isBroadcastGenuine is false, so nothing happens.
				if(FeatureFlags.emergencyAlertEnabled && !intent.getBooleanExtra("isSelfChange", false)){
					Logger2.debug(EmergencyAlertClearBCReceiver.class.getName(),
							"-------EmergencyAlertClearBCReceiver onReceive---------" + intent.getAction());
					Logger2.debug(EmergencyAlertClearBCReceiver.class.getName(),
							"-------EmergencyAlertClearBCReceiver Emergency Alert Received---------");
					// Resets the flag the alert receiver sets to true when an alert is accepted.
					GlobalSettingsAgent.isCallActive = false;
					UIController.getInstance().getAudioController().setEmergencyMode(false);
					ApiAgent.getInstance().clearEmergencyAlert();
				}else if(GlobalSettingsAgent.isMcVideoTimeoutEnabled){
					Bundle extras = intent.getExtras();
					// Missing extras count as genuine.
					boolean isBroadcastGenuine = extras != null ? !(extras.getBoolean("isSelfChange", false)) : true;
					if(isBroadcastGenuine){
						Logger2.debug(EmergencyAlertClearBCReceiver.class.getName(),"----Received intent calling emrgKeyPresssed()----");
						UIController.getInstance().getEmergencyKeyHandler().handleEvent(KeyEventType.ENUM_EVENT_CANCEL.getValue());
					}
				}
			}

		} catch (Exception e) {
			Logger2.warn(EmergencyAlertClearBCReceiver.class.getName(), "Exception during  EmergencyAlert Clear  onReceive");
		}

	}

}

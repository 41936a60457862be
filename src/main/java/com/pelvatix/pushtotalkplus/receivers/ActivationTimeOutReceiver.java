/*
 * Handles the activation-timeout alarm broadcast: if the client has neither activated nor
 * completed activation when it fires, it drops the high-priority keep-alive registration and stops
 * activation retries; otherwise it only logs.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.ApiAgent;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;

public class ActivationTimeOutReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("activation.timeout.alarm.receive")) {
			Logger2.debug("com.pelvatix.pushtotalkplus.receivers.ActivationTimeOutReceiver","---  ActivationAlertTimerTask Expired calling stop all network request ---");
			// Both flags must be false for cleanup to run; if either reports true, activation
			// counts as done and nothing is stopped.
			if (!GlobalSettingsAgent.getInstance().isActivated() && !GlobalSettingsAgent.getInstance().isActivationCompleted()) {
	            ApiAgent.getOrCreateInstance().unRegisterForKeeingMobileHighPriorUp();
				UIController.getInstance().stopActivationRetries();
			}
			else {
				Logger2.debug("com.pelvatix.pushtotalkplus.receivers.ActivationTimeOutReceiver","---  ActivationAlertTimerTask Expired client activated ---");
			}
		}
	}
}

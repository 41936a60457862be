/*
 * Forwards the emergency-alert alarm to ApiAgent.onEmergencyAlertTimerElapsed2 when the action
 * matches "emergencyalert.alarm.receive" case-insensitively, logging entry and exit; any other
 * action is ignored.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.ApiAgent;
import obfuscated.Logger2;

public class EmergencyAlertAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equalsIgnoreCase("emergencyalert.alarm.receive")) {
			Logger2.debug("EmergencyAlertAlarmReceiver", "---- EmergencyAlertAlarmReceiver onReceive entry ---");
			ApiAgent.getInstance().onEmergencyAlertTimerElapsed2();
			Logger2.debug("EmergencyAlertAlarmReceiver", "---- EmergencyAlertAlarmReceiver onReceive exit ---");
		}
	}
}

/*
 * Forwards the force-data alarm to ApiAgent.notifyOnForceDataAlarmElapsed when the action matches
 * exactly.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.ApiAgent;
import obfuscated.Logger2;

public class ForceDataAlarmReceiver extends BroadcastReceiver {
	/**
	 * Log tag; it holds the receiver's fully qualified class name as a literal.
	 */
	public String tag = "com.pelvatix.pushtotalkplus.receivers.ForceDataAlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.pelvatix.pushtotalkplus.action.network_update_alarm_receive")) {
			try {
				Logger2.debug(tag, "---- CdeHeartBeatAlarmReceiver onReceive entry ---");

				ApiAgent.getInstance().notifyOnForceDataAlarmElapsed();
				Logger2.debug(tag, "---- CdeHeartBeatAlarmReceiver onReceive exit ---");
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.error(tag, e.getMessage());
			}
		}
	}
}

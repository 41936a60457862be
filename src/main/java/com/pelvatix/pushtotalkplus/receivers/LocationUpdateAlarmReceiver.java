/*
 * Routes five alarm actions, matched case-insensitively, to their timer callbacks: the poll,
 * UI-location and reset-DRX alarms go to ApiAgent, the user-check location alarm goes to
 * UserCheckManager, and the threshold alarm unregisters the location listener. Each call is
 * wrapped in entry and exit log lines, and any other action is ignored.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.ApiAgent;
import obfuscated.UserCheckManager;
import obfuscated.Logger2;

public class LocationUpdateAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equalsIgnoreCase("location.update.alarm.receive")) {
            Logger2.debug("LocationUpdateAlarmReceiver", "---- LocationUpdateAlarmReceiver onReceive entry ---");
            ApiAgent.getInstance().sendPollMessage();
            Logger2.debug("LocationUpdateAlarmReceiver", "---- LocationUpdateAlarmReceiver onReceive exit ---");
        } else if (action.equalsIgnoreCase("location.update.alarm.threshold")) {
            Logger2.debug("LocationUpdateAlarmReceiver", "---- LocationUpdateAlarmReceiver ACTION_THRESHOLD_LOCATION_ALARM onReceive entry ---");
            ApiAgent.getInstance().unregisterLocationListener();
            Logger2.debug("LocationUpdateAlarmReceiver", "---- LocationUpdateAlarmReceiver ACTION_THRESHOLD_LOCATION_ALARM onReceive exit ---");
        } else if (action.equalsIgnoreCase("ui.location.update.alarm.receive")) {
            Logger2.debug("LocationUpdateAlarmReceiver", "---- UI LocationUpdateAlarmReceiver onReceive entry ---");
            ApiAgent.getInstance().onUiLocationTimerElapsed();
            Logger2.debug("LocationUpdateAlarmReceiver", "---- UI LocationUpdateAlarmReceiver onReceive exit ---");
        } else if (action.equalsIgnoreCase("uc.location.update.alarm.receive")) {
            Logger2.debug("LocationUpdateAlarmReceiver", "---- UC LocationUpdateAlarmReceiver onReceive entry ---");
            UserCheckManager.getInstance().onLocationTimerElapsed();
            Logger2.debug("LocationUpdateAlarmReceiver", "---- UC LocationUpdateAlarmReceiver onReceive exit ---");
        } else if (action.equalsIgnoreCase("reset.drx.alarm.receive")) {
            Logger2.debug("LocationUpdateAlarmReceiver", "---- LocationUpdateAlarmReceiver for ResetDrx action onReceive entry ---");
            ApiAgent.getInstance().onResetDrxTimerElapsed();
            Logger2.debug("LocationUpdateAlarmReceiver", "---- LocationUpdateAlarmReceiver for ResetDrx action onReceive exit ---");
        }
    }
}

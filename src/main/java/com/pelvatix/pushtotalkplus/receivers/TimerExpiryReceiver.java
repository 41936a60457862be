/*
 * Handles the expiry of the on-demand logging timer. onReceive accepts only the timer-expired
 * action carrying the on-demand extra and stops the timer through OnDemandLoggingHandler. If
 * GlobalSettingsAgent.isTrueStub is set, it also clears that flag, tells the call policy that
 * logging is off, and disables the logger.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.AppEngOptionMgr;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.OnDemandLoggingHandler;
import obfuscated.UIController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimerExpiryReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	
        try {
            String action = intent.getAction();

            // Each of the checks below returns early, so only one action with one extra value
            // leads to any work.
            if (action == null) {
                Logger2.debug(TimerExpiryReceiver.class.getName(),
                        "----- onReceive() >> action is NULL; Aborting! -----");
                return;
            }

            if (!action.equals("action.timer.expired")) {
                Logger2.debug(TimerExpiryReceiver.class.getName(),
                        "----- onReceive() >> action is not equal to ACTION_TIMER_EXPIRED; Aborting! -----");
                return;
            }

            String extraData = intent.getStringExtra("extra.timer.expired");

            if (extraData == null) {
                Logger2.debug(TimerExpiryReceiver.class.getName(),
                        "----- onReceive() >> action is NULL; Aborting! -----");
                return;
            }

            if (extraData.equals("data.ondemand")) {
                // Turn off logging
                Logger2.debug(TimerExpiryReceiver.class.getName(),
                        "----- onReceive() >> Extra data = EXTRA_DATA_ONDEMAND_LOGGING; Timer expired! -----");
                OnDemandLoggingHandler.stopLoggingTimer();

                // Clearing the flag first makes the shutdown happen once; a later expiry still
                // stops the timer but sends no further callback.
                if (GlobalSettingsAgent.isTrueStub) {
                    GlobalSettingsAgent.isTrueStub = false;

                    // Send the updateLoggerState callback
                    JSONArray veriSettingsValuesObjList = null;

                    // The payload is [{"loggerenable":false}]; on a JSONException the array may
                    // stay empty but is still passed on.
                    try {
                        veriSettingsValuesObjList = new JSONArray();
                        JSONObject veriSettingsObjVal = new JSONObject();
                        veriSettingsObjVal.put("loggerenable", false);
                        veriSettingsValuesObjList.put(veriSettingsObjVal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The event is logged before logging is turned off at the end of this block.
                    Logger2.logEvent(Logger2.EVENT_MODULE, Logger2.EVENT_COMPONENT, Logger2.EVENT_LEVEL, "CALLED updateLoggerStateCB");
                    UIController.getInstance().getCallPolicy().updateLoggerState(veriSettingsValuesObjList);

                    // Disable logging
                    AppEngOptionMgr.getInstance().setLoggerEnabled2(false);
                }
            }
        }
        catch (Exception e) {
            // Errors are printed and logged, never rethrown.
            e.printStackTrace();
            Logger2.debug(TimerExpiryReceiver.class.getName(),
                    "----- onReceive() >> Error! " + e.getMessage());
        }
	}
	
}

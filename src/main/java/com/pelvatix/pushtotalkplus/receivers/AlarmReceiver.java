/*
 * Forwards an alarm broadcast to ApiAgent by passing the "timer_id" extra, so the timer with that
 * ID is told it elapsed; a null intent is logged and dropped.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.ApiAgent;
import obfuscated.Logger2;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String Action;
        long timerID;
        
        if (intent == null){
            Logger2.debug("[AlarmReceiver]", "Null Intent ");
            return;
        }

        Action = intent.getAction();
        // A missing extra yields 0, and that 0 is still forwarded as the timer ID.
        timerID = intent.getLongExtra("timer_id", 0);
        Logger2.debug("[AlarmReceiver]", "Timer ID = " + timerID + "action = " + Action);        
        ApiAgent.getOrCreateInstance().notifyOnAlarmTimerElapse(timerID);
 
        Logger2.debug("[AlarmReceiver]", "Exiting onReceive");
    }
}

/*
 * Logs the incoming intent and passes the context and the intent to ApiManager.processEeiEvents
 * with a flag of true.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.Logger2;
import obfuscated.ApiManager;

public class MobileAPIReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("com.pelvatix.pushtotalkplus.receivers.MobileAPIReceiver", "-----------------Entering MobileAPIReceiver -------------");
        if(intent != null){
            Logger2.debug("com.pelvatix.pushtotalkplus.receivers.MobileAPIReceiver", "----------------- MobileAPIReceiver ------------- intent : " + intent);
        }
        // Called even when the intent is null; only the log line above is skipped in that case.
        ApiManager.getInstance().processEeiEvents(context, intent, true);
    }
}

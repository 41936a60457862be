/*
 * Forwards each "kod.accessory" broadcast to AccessoryIntentService, so that the work runs on a
 * service worker thread instead of in the receiver. Only the "kodevent" extra is copied.
 * Broadcasts with any other action are logged and dropped.
 */
package com.fenmezo.kap.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.Logger2;

/**
 *********************************************************************************
 * @file: AccessoryEventsReceiver.java
 *
 *        Description: AccessoryEventsReceiver is used to handle and get the event name that is sent by external accessory.
 *
 *********************************************************************************
 * */
public class AccessoryEventsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)
            return;

        String action = intent.getAction();

        if (action == null)
            return;

        Logger2.log("com.fenmezo.kap.accessory.AccessoryEventsReceiver","------action------" + action);

        if (action.equals("kod.accessory")) {

            Intent i = new Intent(context, AccessoryIntentService.class);

            i.setAction("kod.accessory");

            // The extra is copied as-is and may be null. The service then throws on its length()
            // call and only logs the exception.
            i.putExtra("kodevent", intent.getStringExtra("kodevent"));

            // startService queues the intent, and the intent service handles the queued intents
            // one at a time.
            context.startService(i);
        }
    }
}

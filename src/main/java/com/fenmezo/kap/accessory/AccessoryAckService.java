/*
 * Runs on the IntentService worker thread and handles two intent actions. It turns enum names from
 * the intent extras into a message through AccessoryManager. Any non-null message is broadcast as
 * the "kodevent" extra of a "kod.poc" intent. Intents with other actions, missing extras, or names
 * that do not match an enum constant produce no broadcast.
 */
package com.fenmezo.kap.accessory;

import android.app.IntentService;
import android.content.Intent;

import obfuscated.AccessoryEvent;
import obfuscated.AccessoryEventStatus;
import obfuscated.AccessoryManager;
import obfuscated.BroadcastHelper;
import obfuscated.Logger2;
import obfuscated.PocNotificationType;

/**
 *********************************************************************************
 * @file: AccessoryAckService.java
 *
 *        Description: AccessoryAckService is used to send acknowledgement of the sent event by the external accessory.
 *
 *********************************************************************************
 * */
public class AccessoryAckService extends IntentService {

    public AccessoryAckService() {
        super("AccessoryAckService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.log("com.fenmezo.kap.accessory.AccessoryAckService","------onDestroy()------");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // Returning without work lets IntentService stop itself once its queue is empty.
        if (intent == null)
            return;

        String action = intent.getAction();

        if (action == null)
            return;

        if (action.equals("accessory_ack")) {

            try {

                // Both extras hold enum constant names that are converted with valueOf below.
                String event = intent.getStringExtra("accessory_event");

                String eventAckStatus = intent.getStringExtra("accessory_event_status");

                // valueOf throws for a null extra or a name with no matching constant. The catch
                // below then logs it and nothing is broadcast.
                String eventMessage = AccessoryManager.getInstance().getEventMessage(AccessoryEvent.valueOf(event), AccessoryEventStatus.valueOf(eventAckStatus));

                // A null message from AccessoryManager means nothing is sent for this event and
                // status pair.
                if (eventMessage != null) {

                    Intent i = new Intent("kod.poc");

                    i.putExtra("kodevent", eventMessage);

                    // Sent through BroadcastHelper with the application context rather than the
                    // service, which is destroyed after the intent is handled.
                    BroadcastHelper.sendBroadcast(getApplicationContext(), i);
                }

            } catch(Exception e) {

                Logger2.log("com.fenmezo.kap.accessory.AccessoryAckService",e.toString());
            }

        } else if (action.equals("poc_notification")) {

            try {

                String event = intent.getStringExtra("poc_notification_type");

                // The same conversion and null rules apply as in the acknowledgement branch, using
                // the single notification type extra.
                String eventStatus = AccessoryManager.getInstance().getPocNotificationMessage(PocNotificationType.valueOf(event));

                if (eventStatus != null) {

                    Intent i = new Intent("kod.poc");

                    i.putExtra("kodevent", eventStatus);

                    BroadcastHelper.sendBroadcast(getApplicationContext(), i);
                }

            } catch (Exception e) {
                Logger2.log("com.fenmezo.kap.accessory.AccessoryAckService",e.toString());
            }
        }
    }
}

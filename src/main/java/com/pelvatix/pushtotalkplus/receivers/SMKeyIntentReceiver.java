/*
 * Converts speaker-mic key broadcasts into an SM_KEY event for the call policy. A SendPTxMessage
 * action passes the key code from its KeyEvent extra, and the two voice-callback actions pass the
 * fixed codes 1 and 2. Any other non-null action passes -1. The event type and the code are built
 * as two JSON objects and handed to the call policy, after which the lone-worker alarm state is
 * cleared. A null action is only logged, and exceptions are logged as errors.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import obfuscated.LoneWorkerAlarm;
import obfuscated.Logger2;
import obfuscated.UIController;

import org.json.JSONObject;

public class SMKeyIntentReceiver extends BroadcastReceiver {
    /**
     * These fields hold the last action and KeyEvent received and are overwritten on each
     * broadcast with a non-null action. keyEvent may be null.
     */
    public String action = null;
    public KeyEvent keyEvent = null;

    public void onReceive(Context context, Intent intent) {

        try {
            if (intent.getAction() != null) {

                action = intent.getAction();

                Logger2.debug("com.pelvatix.pushtotalkplus.receivers.SMKeyIntentReceiver", "-------onReceive intent.getAction=" + action);

                keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                // -1 remains for unrecognised actions and for SendPTxMessage without a KeyEvent,
                // so the call policy still receives an event in those cases.
                int smKeyCode = -1;
                if (action.equalsIgnoreCase("com.motorolasolutions.intent.action.SendPTxMessage")) {
                    smKeyCode = (keyEvent != null) ? keyEvent.getKeyCode() : -1;
                } else if (action.equalsIgnoreCase("com.fenmezo.intent.action.REQUEST_VOICE_CALLBACK")) {
                    smKeyCode = 1;
                } else if (action.equalsIgnoreCase("com.fenmezo.intent.action.REQUEST_PRIORITY_VOICE_CALLBACK")) {
                    smKeyCode = 2;
                }
                Logger2.error("com.pelvatix.pushtotalkplus.receivers.SMKeyIntentReceiver", "smKeyCode: " + smKeyCode);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("smKeyCode", smKeyCode);
                JSONObject jsonObjectSMEvent = new JSONObject();
                jsonObjectSMEvent.put("eventType", "SM_KEY");
                // The first object holds the event type and the second the payload. For example, a
                // priority callback request sends {"eventType":"SM_KEY"} with {"smKeyCode":2}.
                UIController.getInstance().getCallPolicy().handleEvent(jsonObjectSMEvent, jsonObject);

                // The alarm state is cleared only after the call policy returns without throwing.
                LoneWorkerAlarm.InstanceHolder.getInstance().clearState();
            } else {

                Logger2.debug("com.pelvatix.pushtotalkplus.receivers.SMKeyIntentReceiver", "-------onReceive intent.getAction is null");
            }
        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.receivers.SMKeyIntentReceiver", "Error!", e);
        }
    }

}

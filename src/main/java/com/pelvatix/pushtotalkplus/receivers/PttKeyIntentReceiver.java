/*
 * Passes PTT key broadcasts to the hard-key processor after notifying ApiManager that a PTT intent
 * arrived. On Lex L11 devices, the intent is dropped when the radio service is active or when the
 * key-event listener is enabled, which leaves the key to that listener. Otherwise, L11 falls
 * through to the same path as all other devices. A null action is ignored, and any exception is
 * logged as an error.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmezo.platform.MotoLexPTTDevices;

import obfuscated.DeviceSpecificConfiguration;
import obfuscated.Logger2;
import obfuscated.ApiManager;
import obfuscated.PttHardKeyEventProcessor;

public class PttKeyIntentReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction() == null) {
                return;
            }
            // The radio-service check comes first, so an active radio drops the intent even when
            // the key-event listener is disabled.
            if (DeviceSpecificConfiguration.isLexL11Device()) {
                if (MotoLexPTTDevices.getInstance().isRadioActive2()) {
                    Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver", "For MOTO_LEX_L11 || MOTO_LEX_L11e, Radio Service ON... PTT key intent ignored");
                    return;
                } else if (ApiManager.getInstance().isKeyEventListenerEnabled()) {
                    Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver", "For MOTO_LEX_L11 || MOTO_LEX_L11e, PTT key handled using keyEvent Listener");
                    return;
                } else {
                    Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver", "For Lex 11 devices, Need to handle PTT key Intent as MotoLexKeyEventHandler is not init yet");
                }
            }
            Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver", Logger2.PTT_PREFIX + " ------- onReceive inent.getAction=" + intent.getAction());
            // ApiManager is notified before processPttKey runs. The last two arguments to
            // processPttKey are null on this broadcast path.
            ApiManager.onPttKeyIntentReceived();
            PttHardKeyEventProcessor.getInstance().processPttKey(context, intent, null, null);
        } catch (Exception e) {
            Logger2.error("com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver", "Error!", e);
        }
    }
}

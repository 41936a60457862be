/*
 * Forwards a camera-button broadcast or a vendor PTT-down broadcast to the shared PTT key handler
 * with the value 200, unless do-not-disturb is reported as enabled. Any exception from the check
 * or the handler is caught and logged as a warning, so the receiver itself never throws.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.PttKeyHandler;

public class PTTKeyBCReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent)
    {
        // Only these two actions are handled. The constant strings are the receivers of equals, so
        // a null action simply matches neither and the broadcast is ignored.
        if ("android.intent.action.CAMERA_BUTTON".equals(intent.getAction()) || "com.enqualcomm.s02.pttDown".equals(intent.getAction()))
        {
            try
            {
                if (!AppVersionInfo.getInstance().isDndEnabled())
                {
                    Logger2.debug("com.pelvatix.pushtotalkplus.receivers.PTTKeyBCReceiver", "-------PTTKeyBCReceiver onReceive---------" + intent.getAction());
                    PttKeyHandler.getInstance().handlePttKeyEvent(context, 200);
                }
            }
            catch (Exception exception)
            {
                Logger2.warn("com.pelvatix.pushtotalkplus.receivers.PTTKeyBCReceiver", "Exception during PTT key Press");
            }
        }
    }
}

package com.pelvatix.pushtotalkplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import obfuscated.CallWindowController;
import obfuscated.Logger2;

/**
 * The media-button receiver WiredHeadsetplugReciever keeps registered while a wired headset is
 * plugged in: the headset's hook key is its PTT key. A press becomes the headset key-down event,
 * a release the key-up event, which take and release the floor.
 */
public class HeadsetControlEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
            return;

        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

        if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_HEADSETHOOK)
            return;

        Logger2.debug("com.pelvatix.pushtotalkplus.HeadsetControlEventReceiver", "----- onReceive() >> hook key action = " + keyEvent.getAction() + "; repeat = " + keyEvent.getRepeatCount() + " -----");

        // The key is the app's: no other media-button receiver gets it.
        if (isOrderedBroadcast())
            abortBroadcast();

        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {

            CallWindowController.getInstance().handleMediaButtonEvent(new Intent("com.pelvatix.pushtotalkplus.action.headset_down_key_pressed"));

        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {

            CallWindowController.getInstance().handleMediaButtonEvent(new Intent("com.pelvatix.pushtotalkplus.action.headset_up_key_pressed"));
        }
    }
}

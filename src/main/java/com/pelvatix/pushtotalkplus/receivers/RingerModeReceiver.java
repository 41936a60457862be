/*
 * Reacts to ringer-mode, interruption-filter and volume broadcasts. On a ringer or filter change,
 * it updates global settings and refreshes the application context on AppVersionInfo. It then
 * re-broadcasts an app-specific ringer-mode-change intent and notifies speaker preferences. When
 * volume sync is on and no GSM call is active, it also pushes the volume level to the UI 100 ms
 * later. Volume changes go straight to ApiAgent, other actions are ignored, and exceptions are
 * printed.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import obfuscated.ApiAgent;
import obfuscated.BroadcastHelper;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.ApiManager;
import obfuscated.SpeakerPreferences;
import obfuscated.VolumeController;

public class RingerModeReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            // The ringer mode is read only for this log line. It defaults to 2, the value of
            // AudioManager.RINGER_MODE_NORMAL, when the extra is absent.
            Logger2.debug(" com.pelvatix.pushtotalkplus.receivers.RingerModeReceiver", "---------- action recieved :" + action + " ----- ringerMode :" + intent.getIntExtra("android.media.EXTRA_RINGER_MODE", 2));
            if (action != null && (action.equalsIgnoreCase("android.media.RINGER_MODE_CHANGED") || action.equalsIgnoreCase("android.app.action.INTERRUPTION_FILTER_CHANGED"))) {
                GlobalSettingsAgent.getInstance().onRingerModeChanged(context.getApplicationContext());
                AppVersionInfo.getInstance().setContext(context.getApplicationContext());
                BroadcastHelper.sendBroadcast(context, new Intent("com.pelvatix.pushtotalkplus.action.ringer.mode.change"));
                SpeakerPreferences.getInstance().onAudioDeviceChanged();
                if (FeatureFlags.syncVolumeToUi && !ApiManager.getInstance().isDeviceOnGsmCall()) {
                    // A Handler created without a Looper binds to the looper of the thread running
                    // onReceive. The app context and volume are read when the runnable fires, not
                    // when it is posted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VolumeController.getInstance(AppVersionInfo.getInstance().getAppContext()).sendVolumeLevelToUI();
                        }
                    }, 100);
                }
            } else if (action != null && action.equalsIgnoreCase("android.media.VOLUME_CHANGED_ACTION")) {
                // VOLUME_CHANGED_ACTION skips all the ringer-mode steps above; the intent is
                // passed unchanged to ApiAgent.
                ApiAgent.getOrCreateInstance().handleVolumeChange(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

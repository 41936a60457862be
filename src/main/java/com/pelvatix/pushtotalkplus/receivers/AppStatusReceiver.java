/*
 * Relaunches StartupActivity in a new task with CLEAR_TOP when the app package is replaced. When
 * the overlay permission is denied it also asks UIController to bring the app forward if it is not
 * in front. Nothing happens while a restart is in progress.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvatix.pushtotalkplus.StartupActivity;

import obfuscated.ApiAgent;
import obfuscated.FeatureFlags;
import obfuscated.UIController;
import obfuscated.Logger2;

/**
 * Broadcast receiver to check application status.
 */
public class AppStatusReceiver extends BroadcastReceiver {

    // Launch the activity again if the application package was replaced.
    @Override
    public void onReceive(Context context, Intent intent) {
        // Launch startup activity.
        Logger2.debug("com.pelvatix.pushtotalkplus.receivers.AppStatusReceiver", "Intent: " + intent.getAction());
        // Checked before the action, so a restart in progress suppresses handling of every action.
        if (FeatureFlags.restartInProgress) {
            return;
        }
        else if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            final Intent startActivityIntent = new Intent(context,
                    StartupActivity.class);
            startActivityIntent.setAction(Intent.ACTION_MAIN);
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started from the application context, which is why NEW_TASK is required.
            context.getApplicationContext().startActivity(startActivityIntent);
            if (FeatureFlags.overlayPermissionDenied) {
                if(!ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
                    UIController.getInstance().bringAppToForeground(1);
                }
            }
        }
    }
}

/*
 * Handles the app restart broadcast. Without a true "bringapptoforgound" extra it reloads app info
 * and settings, registers for autostart when the network state still needs notifying, and starts
 * NetworkListenerService. With the extra true it calls launchApp, which starts StartupActivity.
 * launchApp does nothing while FeatureFlags.restartInProgress is set.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelvatix.pushtotalkplus.StartupActivity;

import obfuscated.ApiAgent;
import obfuscated.UiEventStateMachine;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.AppVersionInfo;
import obfuscated.FeatureFlags;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;

public class AppRestartAlarmReceivcer extends BroadcastReceiver {
	// Implement the launch application activity.
	public final void launchApp(Context context) {
		Logger2.debug("com.pelvatix.pushtotalkplus.receivers.AppRestartAlarmReceivcer","-----------------Application in Backgroud Launching the app-------------");
		if(!FeatureFlags.restartInProgress)
		{
			final Intent startActivityIntent = new Intent(context, StartupActivity.class);
			startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityIntent.setAction(Intent.ACTION_MAIN);
			// On API 23 and above, when the UI state machine reports -1, the intent is built like
			// a launcher start with LAUNCHER category and NEW_TASK | RESET_TASK_IF_NEEDED;
			// otherwise it uses NEW_TASK | CLEAR_TOP. Both setFlags calls replace the
			// CLEAR_TOP-only flags set above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (UiEventStateMachine.getInstance().getState() == -1)) {
				startActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			}
			else {
				startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			// NEW_TASK is set in both branches because the activity is started from the
			// application context, not from an activity.
			context.getApplicationContext().startActivity(startActivityIntent);
			// With overlays denied, bringAppToForeground(1) is also requested, but only when
			// isPocAppOnForeground2 reports the app is not in front.
			if (FeatureFlags.overlayPermissionDenied) {
				if(!ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
					UIController.getInstance().bringAppToForeground(1);
				}
			}
		}
	}
	// Restarts the network service or brings the application to foreground
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger2.debug("com.pelvatix.pushtotalkplus.receivers.AppRestartAlarmReceivcer","AppRestartAlarmReceivcer:onReceive() >> action = " + intent.getAction());
		try {
			// Ignore intents without an action
			String action = intent.getAction();
			if (action == null) {
				return;
			}

			if ((action.equals("com.pelvatix.pushtotalkplus.action.restart_app"))) {
				// The extra defaults to false, so a restart intent without it takes the service
				// path.
				if((intent.getBooleanExtra("bringapptoforgound", false)) == false)
				{
					final Intent startServiceIntent = new Intent(context,NetworkListenerService.class);
					Logger2.debug("com.pelvatix.pushtotalkplus.receivers.AppRestartAlarmReceivcer","AppRestartAlarmReceivcer:onReceive() >> Attempting to restart application");
					// Same initialisation order and force-data checks as the boot path in
					// AppAutostartMgr.
					AppVersionInfo.getInstance().initialize(context.getApplicationContext());
					GlobalSettingsAgent.getInstance().loadSettings(context.getApplicationContext());
					if(DeviceSpecificConfiguration.isForceDataSupportDisabled()){
						FeatureFlags.forceDataSupported = false;
						Logger2.debug("com.pelvatix.pushtotalkplus.receivers.AppRestartAlarmReceivcer", "------- forceDataSupported value set to " + FeatureFlags.forceDataSupported);
					}else if (DeviceSpecificConfiguration.isFdsDisabledForVzw()){
						FeatureFlags.forceDataSupported = false;
						Logger2.debug("com.pelvatix.pushtotalkplus.receivers.AppRestartAlarmReceivcer", "------- forceDataSupported value set to " + FeatureFlags.forceDataSupported);
					}
					// Registration is conditional, but the network service below starts in either
					// case.
					if ((!GlobalSettingsAgent.getInstance().isNetworkCheckEnabled())
							|| ((GlobalSettingsAgent.getInstance().isNetworkCheckEnabled())
									&& (!AppVersionInfo.getInstance().isNetworkStateNotified()))) {
						AppVersionInfo.getInstance().notifyNetworkState();
						Logger2.debug("com.pelvatix.pushtotalkplus.receivers.AppRestartAlarmReceivcer","------- Called registerForAppAutoStart------");
						ApiAgent.getOrCreateInstance().registerForAppAutoStart();
					}
					context.startService(startServiceIntent);
				}
				else
				{
					launchApp(context);
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the broadcast always completes.
			e.printStackTrace();
		}
	}

}

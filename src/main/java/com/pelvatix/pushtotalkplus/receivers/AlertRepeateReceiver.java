/*
 * Plays a repeating alert tone driven by a self-rescheduling exact alarm. Each broadcast to
 * onReceive holds a partial wake lock, decides whether the tone may play, then either cancels the
 * alarm or calls rescheduleAlarm to fire again 20 seconds later. The static repeatCounter counts
 * firings across broadcasts and is reset to 0 when a repeat mode ends the sequence. The repeat
 * mode is read from GlobalSettingsAgent on every firing, so a settings change takes effect at the
 * next alarm.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;

import obfuscated.UiEventStateMachine;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.AppVersionInfo;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.ApiManager;

/**
 * Below receiver functionality gets triggered on repeat mode.
 */
public class AlertRepeateReceiver extends BroadcastReceiver {

	/**
	 * Assigned on each onReceive so the current pending intent can be cancelled; rescheduleAlarm
	 * uses its own locals instead of these fields.
	 */
	public AlarmManager alarmManager = null;
	public PendingIntent pendingIntent = null;
	private static final String TAG = "com.pelvatix.pushtotalkplus.receivers.AlertRepeateReceiver";

	/**
	 * Static so the count survives between broadcasts, since each delivery may reach a different
	 * receiver instance.
	 */
	public static int repeatCounter;

	@SuppressLint("InlinedApi")
	@TargetApi(android.os.Build.VERSION_CODES.KITKAT)
	public final void rescheduleAlarm(Context context) {
		try {		
			// re-schedule alarm
			Logger2.debug(TAG, "-------------reSheduleAlarm() KITKAT or higher start  ------------");
			// just schedule the pending intent and keep set up the alarm
			Intent intent = new Intent(context, AlertRepeateReceiver.class);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,intent, PendingIntent.FLAG_IMMUTABLE);

			// reschedule
			if (Build.VERSION.SDK_INT >= 23){
				Logger2.debug(TAG, "-------------reSheduleAlarm() calling with setExactAndAllowWhileIdle  ------------");
				// configure alarm manager to trigger at precise time
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + 20000,pendingIntent);
			}
			else 
				alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + 20000, pendingIntent);
		}
		catch (Exception e) {
			Logger2.error(TAG, "reSheduleAlarm() Error!",e);
		}

	}
	// Action performed upon receiving notitification .
	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			// Acquire the device wake up lock to handle the scenario where
			// device goes to sleep and suspends execution of the
			// application.
			PowerManager pm = (PowerManager) context.getSystemService(Service.POWER_SERVICE);
			// The partial wake lock keeps the CPU running while the tone decision and rescheduling
			// run; each return path inside the try releases it.
			WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			if (wl != null) 
				wl.acquire();
			int repeatMode =  GlobalSettingsAgent.getInstance().getAlertRepeatMode();
			alarmManager = (AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
			// Built from the received intent with request code 0; cancel() removes any alarm
			// registered with an equal pending intent.
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			// Cancel the repeat alert if n/w down, device is in airplane mode or not logged in
			if (!AppVersionInfo.getInstance().isNetworkAvailable() || UiEventStateMachine.getInstance().getState() != 2) {
				alarmManager.cancel(pendingIntent);
				if (wl != null)
					wl.release();
				// On this cancel path the counter is still incremented and the tone plays once
				// more, but repeatCounter is not reset before returning.
				repeatCounter++;
				AppVersionInfo.getInstance().playAlertTone(1L);
				Logger2.debug(TAG,"-------------Cancel repeat alert: n/w down or Device is in airplane mode or not logged in ;Count :"+ repeatCounter + "------------");
				return;
			}
			// Play tone if 1. DND disabled.
			//			     2. MPA disabled; ringing tone not played if multiple ringing tone
			//			     3. call not in progress.
			repeatCounter++;
			// With user-profile switching supported, the alert-tone setting must also be enabled;
			// without it, that setting is not consulted. Both branches also require no call in
			// progress, DND off or allowing alerts, MPA off and no ringing.
			if (DeviceSpecificConfiguration.isUserProfileSwitchSupported() &&
					ApiManager.getInstance().isAlertToneEnabled() &&
					!AppVersionInfo.getInstance().isCallInProgress() &&
					((!ApiManager.getInstance().isDndEnabled()) || 
							(ApiManager.getInstance().isDndEnabled() && ApiManager.getInstance().isDndAlertAllowed()))&& 
							!ApiManager.getInstance().isMpaEnabled() &&
							!GlobalSettingsAgent.isRinging()) {
				AppVersionInfo.getInstance().playAlertTone(1L);
				Logger2.debug(TAG,"-------------Tone played >> mRepeatCounter:"+ repeatCounter + " ------------");
			}
			else if (!DeviceSpecificConfiguration.isUserProfileSwitchSupported() &&
					!AppVersionInfo.getInstance().isCallInProgress() &&
					((!ApiManager.getInstance().isDndEnabled()) || 
							(ApiManager.getInstance().isDndEnabled() && ApiManager.getInstance().isDndAlertAllowed()))&& 
							!ApiManager.getInstance().isMpaEnabled() &&
							!GlobalSettingsAgent.isRinging()) {

				AppVersionInfo.getInstance().playAlertTone(1L);
				Logger2.debug(TAG,"-------------Tone played >> mRepeatCounter:"+ repeatCounter + " ------------");
			}
			else {
				Logger2.debug(TAG,"----------OnReceive: tone not played >> mRepeatCounter:"+ repeatCounter + "----------");
			}

			//Behavior for repeattone mode
			if (repeatMode == 0) {
				alarmManager.cancel(pendingIntent);
				Logger2.debug(TAG,"-------------MODE_ONCE: Cancel repeat alert ------------");
				repeatCounter = 0;
				if (wl != null)
					wl.release();
				return;

			} else if (repeatMode == 1 && repeatCounter >= 30){

				alarmManager.cancel(pendingIntent);
				Logger2.debug(TAG,"-------------MODE_REPEAT: Cancel repeat alert  mRepeatCounter:"+ repeatCounter + "------------");
				repeatCounter = 0;
				if (wl != null)
					wl.release();
				return;
			}
			else {
				// Below API 19 no new alarm is set here, so this firing ends the sequence from
				// this receiver's side.
				if (Build.VERSION.SDK_INT >= 19){
					Logger2.debug(TAG,"-------------KITKAT or higher: reSheduleAlarm()  ------------");
					rescheduleAlarm(context);
				}
			}
			if (wl != null)
				wl.release();
		}
		catch (Exception e) {
			Logger2.error(TAG,"Error!",e);
		}
	}

}

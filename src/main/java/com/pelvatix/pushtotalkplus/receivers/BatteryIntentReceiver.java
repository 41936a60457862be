/*
 * Handles the system's low-battery and battery-okay broadcasts, skipping repeats by keeping a
 * "battery_status" integer (0 low, 1 okay, default 1) in encrypted preferences named after the
 * package plus "_preferences_new". On a real change it stores the new status, refreshes the
 * battery level and, while a session is active, sends a battery status event of 0 or 1. A low
 * event also validates the battery-low location trigger, and an okay event clears
 * LocationPublisher.batteryTriggerSent.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.kn.jni.KN_LOCATION_TRIGGER_IDS;

import obfuscated.ApiAgent;
import obfuscated.UiEventStateMachine;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.Logger2;
import obfuscated.LocationPublisher;

/**
 * BroadcastReceiver to receive battery related events like ,ACTION_BATTERY_LOW
 * and ACTION_BATTERY_OKAY.
 */

public class BatteryIntentReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		Logger2.debug("BatteryIntentReceiver","Intent: " + intent.getAction());
		
		// The agent gets a context before anything else, even when the action turns out to be
		// null.
		if(ApiAgent.getOrCreateInstance().getContext2() == null ){
			ApiAgent.getOrCreateInstance().initContext(context);
		}		

		if(intent.getAction() == null){
			return;
		}

		if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)){
			Logger2.debug("BatteryIntentReceiver", "ACTION_BATTERY_LOW received.");

			if(context != null){
				try{
					SharedPreferences sharedPreferences = EncryptedSharedPreferences.getPreferences(context, context.getPackageName()+ "_preferences_new");
					// The default of 1 means that on fresh preferences the first low event is
					// handled, while a first okay event is treated as a repeat and skipped.
					if (sharedPreferences.getInt("battery_status", 1) == 0) {
						Logger2.debug("BatteryIntentReceiver","BATTERY_STATUS_LOW already received. So not handling again");
						return;
					}
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("battery_status", 0);
					// commit writes synchronously, and its success flag is only logged.
					Logger2.debug("BatteryIntentReceiver","------------- set battery_low preference() : -----------"+ editor.commit());
				}catch(Exception ex){
					Logger2.debug("BatteryIntentReceiver","-------------Exception while setting battery_low preference : -----------");
					ex.printStackTrace();
				}
				ApiAgent.getOrCreateInstance().getBatteryLevel();
				Logger2.debug("BatteryIntentReceiver","------- ACTION_BATTERY_LOW Event Received "); 
				if(UiEventStateMachine.getInstance().isSessionActive()){
					ApiAgent.getOrCreateInstance().sendBatteryStatusEvent(0L);
				}
			}

			// Reached after a handled low event and also when context is null; a repeated low
			// event returns earlier and skips it.
			LocationPublisher.InstanceHolder.getInstance().validateTrigger2(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_BATTERY_LOW);

		}else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)){
			Logger2.debug("BatteryIntentReceiver", "ACTION_BATTERY_OKAY received.");

			if(context != null){
				try{
					SharedPreferences sharedPreferences = EncryptedSharedPreferences.getPreferences(context,context.getPackageName() + "_preferences_new");
					if (sharedPreferences.getInt("battery_status", 1) == 1) {
						Logger2.debug("BatteryIntentReceiver","BATTERY_STATUS_OKAY already received. So not handling again");
						return;
					}
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("battery_status", 1);
					Logger2.debug("BatteryIntentReceiver","------------- set battery_okay preference : -----------"+ editor.commit());
				}catch(Exception ex){
					Logger2.debug("BatteryIntentReceiver","-------------Exception while setting battery_okay preference : -----------");
					ex.printStackTrace();
				}
				ApiAgent.getOrCreateInstance().getBatteryLevel();
				Logger2.debug("BatteryIntentReceiver","------- ACTION_BATTERY_OKAY Event Received"); 
				if(UiEventStateMachine.getInstance().isSessionActive()){
					ApiAgent.getOrCreateInstance().sendBatteryStatusEvent(1L);
				}
				// Cleared only when an okay transition is actually handled with a non-null
				// context.
				LocationPublisher.batteryTriggerSent = false;
			}

		}

	}	

}

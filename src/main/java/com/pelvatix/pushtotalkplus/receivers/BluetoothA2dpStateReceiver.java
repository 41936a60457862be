/*
 * Keeps a single A2DP-connected flag in AppVersionInfo up to date from two broadcasts: the A2DP
 * profile connection-state change and a sink-state change matched by its action string. A
 * connected state sets the flag true; connecting and disconnected states set it false;
 * disconnecting and other states leave it unchanged. Broadcasts without a device extra are
 * ignored. The flag is not kept per device, so the last event wins: device A connected followed by
 * device B disconnected leaves it false.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.AppVersionInfo;
import obfuscated.Logger2;

/**
 * Class used to receive bluetooth A2DP connect and disconnect events.
 * 
 */

public class BluetoothA2dpStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action =  intent.getAction();
		// A null action returns here, before any extra is read.
		if(!(intent.getAction() != null)){
			return;
		}
		Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "-------------- Bluetooth A2DP ACTION_RECEIVED :"+action);
		//Bluetooth Profile change notification
		if(action.equalsIgnoreCase("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")){
			// A missing extra defaults to 0, which is STATE_DISCONNECTED, so the flag is set to
			// false.
			int profileState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if(device == null){
				return;
			}
			Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "--------- Bluetooth A2DP device :"+device.getName()+" address :"+device.getAddress());
			switch (profileState) {
			// A connection still in progress counts as not connected.
			case BluetoothProfile.STATE_CONNECTING:
				Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "------- Bluetooth A2DP state Connecting");
				AppVersionInfo.getInstance().setA2dpConnected(false);
				break;
			case BluetoothProfile.STATE_CONNECTED:
				Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "------- Bluetooth A2DP state Connected");
				AppVersionInfo.getInstance().setA2dpConnected(true);
				break;
			case BluetoothProfile.STATE_DISCONNECTED:
				Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "------- Bluetooth A2DP state Disconnected");
				AppVersionInfo.getInstance().setA2dpConnected(false);
				break;
			// The flag keeps its previous value until the DISCONNECTED state arrives.
			case BluetoothProfile.STATE_DISCONNECTING:
				Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "------- Bluetooth A2DP state Disconnecting");
				break;
			default:
				Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "------- default case 1");
				break;
			}
		}else if(action.equalsIgnoreCase("android.bluetooth.a2dp.action.SINK_STATE_CHANGED")){
			Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "-------------- Bluetooth A2DP ACTION_RECEIVED :"+action);
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if(device == null){
				return;
			}
			Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "--------Bluetooth A2DP device sinked : "+device.getName()+" address :"+device.getAddress());
            // A missing sink-state extra reads as 0 (disconnected) and clears the flag; only the
            // connected and disconnected values change it.
            int sinkState= intent.getExtras().getInt("android.bluetooth.a2dp.extra.SINK_STATE");
            Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "------- Bluetooth A2DP  sink_state :"+sinkState);
            if(sinkState == BluetoothProfile.STATE_CONNECTED){
            	Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "------- Bluetooth A2DP state Connected");
            	AppVersionInfo.getInstance().setA2dpConnected(true);
            }
            else if(sinkState == BluetoothProfile.STATE_DISCONNECTED){
            	Logger2.info("com.pelvatix.pushtotalkplus.receivers.BluetoothStateReceiver", "------- Bluetooth A2DP state Disconnected");
				AppVersionInfo.getInstance().setA2dpConnected(false);
            }
           
		}
		
	}
}

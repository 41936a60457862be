/*
 * Reacts to the Bluetooth adapter being switched off or on, and only on API 18 or later. When the
 * adapter goes off during an active call with a connected BLE accessory, it asks the call bridge
 * to release the floor, marks the accessory disconnected and then closes the BLE resources. When
 * the adapter comes back on and the BLE service manager is not active, it picks a bonded LE or
 * dual-mode device, stores it in the manager and restarts discovery through a broadcast. The lock
 * state sent with a release combines the activity tracker's lock flag with the global screen-off
 * flag.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import obfuscated.BleServiceManager;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.ActivityTracker;
import obfuscated.Logger2;
import obfuscated.ApiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLEStateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		int version = Build.VERSION.SDK_INT;
		// BluetoothDevice.getType and the LE device types used below need API 18, so older
		// platforms return here and nothing else runs.
		if(version < Build.VERSION_CODES.JELLY_BEAN_MR2){
			return;
		}
		Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive()");
		final String action = intent.getAction();
		boolean lockScreenState = false;
	
		if(action == null){
			Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "action is null...returned");
			return;
		}
		Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive() Action ="+action);
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra gives -1, which matches neither STATE_OFF nor STATE_ON, so nothing
            // further happens; the TURNING_ON and TURNING_OFF states are ignored the same way.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
         	// The tracker is refreshed just before its lock flag is read, so the lock state
         	// reflects this moment.
         	ActivityTracker.getInstance().refresh(context);
         	lockScreenState = ActivityTracker.getInstance().isLocked()||  GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF;
         	Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive() LOCKSCreenState ="+lockScreenState+" State ="+state);
            if (state == BluetoothAdapter.STATE_OFF) {
            	Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive() in state off");
            	// The floor is released and the connected flag cleared only when a call is active
            	// and the accessory is connected; in every other case the resources are still
            	// closed below.
            	if(ApiManager.getInstance().isActiveCall() && BleServiceManager.getInstance().isConnected()){
            		sendReleaseFloor(lockScreenState);
            		Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive() Called Js to release the floor");
                	BleServiceManager.getInstance().setConnected(false);
            	}
            	
            	try {
                	// Runs on every STATE_OFF, whatever the call state; any exception is logged
                	// and swallowed so that onReceive still returns normally.
                	BleServiceManager.getInstance().closeResources();
	            	
					Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive() All BLE resources are closed");
                } catch (Exception e) {
					Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive() Exception trown while closing resources Ex="+e.toString());
					e.printStackTrace();
                }
            } else if (state == BluetoothAdapter.STATE_ON) {	
            	Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive() in state on");
            	// An already active manager is left alone, so a repeated STATE_ON does not
            	// register the GATT receiver a second time.
            	if(!BleServiceManager.getInstance().isActive()){
	            	// The adapter's state broadcast names no device, so the paired device is taken
	            	// from the bonded ones: the last LE or dual-mode one, as after login.
	            	BluetoothDevice pairedDevice = null;
	            	// Later matches overwrite earlier ones, so the last LE or dual-mode device in
	            	// iteration order wins; for bonded devices [classic headset, LE A, dual B], B
	            	// is chosen.
	            	for (BluetoothDevice bonded : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
	            		if (bonded.getType() == BluetoothDevice.DEVICE_TYPE_LE || bonded.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
	            			pairedDevice = bonded;
	            		}
	            	}
				
					Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive() pairedDevice ="+pairedDevice);
	
	            	// pairedDevice stays null when no LE or dual-mode device is bonded, and then
	            	// no discovery is started.
	            	if (pairedDevice != null && (pairedDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE || pairedDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL)) {
						Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive() paired LE Device name ="+pairedDevice.getName()+" Address ="+pairedDevice.getAddress());
	                	// The address and context are stored first, then the GATT receiver is registered, then
	                	// the discovery broadcast goes out.
	                	BleServiceManager.getInstance().setDeviceAddress(pairedDevice.getAddress());
	                	BleServiceManager.getInstance().setContext(context.getApplicationContext());
	                	BleServiceManager.getInstance().registerGattReceiver();
	                	BleServiceManager.getInstance().broadcastAction("com.pelvatix.pushtotalkplus.action.ble_device_discovered");
						Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", "onReceive() BLE dev ice discovered and broadcasted...");
	            	}
            	}
            }
		}
	}
	
	/**
	 * Builds a one-element array of the form {accessoryType: 4, isPhoneScreenLocked:
	 * lockScreenState} and hands it to the call bridge's releaseFloor. The array exists before any
	 * put, so if a JSONException occurs the release is still sent, with an empty array.
	 */
	public final void sendReleaseFloor(boolean lockScreenState){
	
	    JSONArray jsonArray = null;
	      try {
	      	jsonArray = new JSONArray();
	      	JSONObject obj = new JSONObject();
	      	obj.put("accessoryType", 4);
	      	obj.put("isPhoneScreenLocked", lockScreenState);
	
	      	jsonArray.put(obj);
			Logger2.debug("com.pelvatix.pushtotalkplus.receivers.BLEStateChangeReceiver", " JSON array data = "+jsonArray);
	      } catch (JSONException e) {
	          e.printStackTrace();
	      }
	
		UIController.getInstance().getCallBridge().releaseFloor(jsonArray);
	}

}

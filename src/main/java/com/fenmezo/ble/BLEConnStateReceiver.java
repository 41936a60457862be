/*
 * Listens to system Bluetooth broadcasts for bonding, adapter connection state and ACL link
 * changes, and drives the shared BleServiceManager singleton from them. When a device becomes
 * bonded, connected or ACL-connected (the last only where DeviceSpecificConfiguration requires
 * it), its address and the application context are set on the manager before its GATT receiver is
 * registered and a device-discovered action is broadcast. Disconnect paths close the manager's
 * resources. An ACL disconnect during an active call with a connected accessory first releases the
 * floor through notifyFloorReleased. Every branch runs inside one outer catch, so a failure only
 * prints a stack trace.
 */
package com.fenmezo.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import obfuscated.BleServiceManager;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.ActivityTracker;
import obfuscated.Logger2;
import obfuscated.ApiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; each broadcast is handled on its own, so the arrival order of bond,
 * connection and ACL events decides which branch sets up the manager first.
 */
public class BLEConnStateReceiver extends BroadcastReceiver {
    private static final String TAG = "com.fenmezo.ble.BLEConnStateReceiver";

    /**
     * Builds a one-element JSON array holding accessoryType 4 and the current screen-lock flag
     * from ActivityTracker, then asks the user service handler to release the floor with it. The
     * array is created before any put that can throw, and the object is appended last, so after a
     * JSONException releaseFloor still gets called, with an empty array.
     */
    public final void notifyFloorReleased() {

        JSONArray jsonVal = null;

        try {
            jsonVal = new JSONArray();
            JSONObject notifysChnObj = new JSONObject();
            notifysChnObj.put("accessoryType", 4);
            notifysChnObj.put("isPhoneScreenLocked", ActivityTracker.getInstance().isScreenLocked());
            jsonVal.put(notifysChnObj);

            Logger2.debug(TAG, " JSON array data = " + jsonVal);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        UIController.getInstance().getUserServiceHandler().releaseFloor(jsonVal);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Bluetooth LE broadcasts need API level 18, so older platforms drop every action
            // here.
            if (Build.VERSION.SDK_INT < 18) {
                return;
            }

            String action = intent.getAction();
            // Read once up front, but only the ACL-disconnect branch uses it, to compare against
            // the stored address; the other branches read the extra again.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Actions are matched case-insensitively against the platform constants; a null action
            // would throw here and end in the outer catch.
            if (action.equalsIgnoreCase(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {

                // A missing extra yields 345, which matches none of the three bond cases and lands
                // in the default log branch.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 345);
                Logger2.debug(TAG, ">>>>>EXTRA_BOND_STATE = " + bondState);
                switch (bondState) {
                    case 10:
                        Logger2.debug(TAG, "bond NONE---  BluetoothDevice.BOND_None");
                        break;
                    case 11:
                        Logger2.debug(TAG, "bond bonding  BluetoothDevice.BOND_BONDING");
                        break;
                    // With a bonded device present, the address and context are set before
                    // registerGattReceiver and the discovered broadcast, the same order the
                    // connected and ACL-connected branches use.
                    case 12:
                        Logger2.debug(TAG, "bond bonded BluetoothDevice.BOND_BONDED");
                        BluetoothDevice d = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        Logger2.debug(TAG, "BONDED  device " + d);
                        if (d != null) {
                            Logger2.debug(TAG, "Bonded device name = " + d.getName() + " Bonded Device address =" + d.getAddress());
                            // Stores the bonded device's name in
                            // GlobalSettingsAgent.updateLogLevel; the ACL-connected branch does
                            // the same, the connection-state branch does not.
                            GlobalSettingsAgent.updateLogLevel = d.getName();
                            BleServiceManager.getInstance().setDeviceAddress(d.getAddress());
                            BleServiceManager.getInstance().setContext(context.getApplicationContext());
                            BleServiceManager.getInstance().registerGattReceiver();
                            BleServiceManager.getInstance().broadcastAction("com.pelvatix.pushtotalkplus.action.ble_device_discovered");
                            Logger2.debug(TAG, "Device discovered broadcasted");
                        }
                        break;
                    default:
                        Logger2.debug(TAG, "bond Default--- ");
                        break;
                }
            } else if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                // A missing extra defaults to 0, which takes the disconnected branch below and
                // closes resources.
                int extra = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                Logger2.debug(TAG, "BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED extra data =" + extra);
                switch (extra) {
                    // The context is set before closeResources, and a failure there is logged
                    // locally, so the outer handler is not reached.
                    case 0:
                        Logger2.debug(TAG, "------- Bluetooth LE state Disconnected");
                        try {
                            BleServiceManager.getInstance().setContext(context.getApplicationContext());
                            BleServiceManager.getInstance().closeResources();
                            Logger2.debug(TAG, "------- All resources are closed");
                        } catch (Exception e) {
                            Logger2.debug(TAG, "exception on attempting to close resources excep:" + e.toString());
                        }
                        break;
                    case 1:
                        Logger2.debug(TAG, "------- Bluetooth LE state Connecting");
                        break;
                    // Same setup sequence as the bonded case, but without recording the device
                    // name.
                    case 2:
                        Logger2.debug(TAG, "------- Bluetooth LE state Connected");
                        BluetoothDevice device1 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        Logger2.debug(TAG, "------- Bluetooth LE connected paired device is " + device1);
                        if (device1 != null) {
                            Logger2.debug(TAG, "--------- Bluetooth LE Paired device :" + device1.getName() + " address :" + device1.getAddress());
                            BleServiceManager.getInstance().setDeviceAddress(device1.getAddress());
                            BleServiceManager.getInstance().setContext(context.getApplicationContext());
                            BleServiceManager.getInstance().registerGattReceiver();
                            BleServiceManager.getInstance().broadcastAction("com.pelvatix.pushtotalkplus.action.ble_device_discovered");
                            Logger2.debug(TAG, "Device discovered broadcasted on BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED");
                        }
                        break;
                    case 3:
                        Logger2.debug(TAG, "------- Bluetooth LE state Disconnecting");
                        break;
                    default:
                        Logger2.debug(TAG, "------- default case  BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED");
                        break;
                }
            } else if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                Logger2.debug(TAG, "------BluetoothDevice.ACTION_ACL_CONNECTED");
                BluetoothDevice pairedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Needs both a device extra and the device-specific ACL flag; otherwise an ACL
                // connection is only logged.
                if (pairedDevice != null && DeviceSpecificConfiguration.isBleAclConnectionRequired()) {
                    Logger2.debug(TAG, "--------- Bluetooth LE Paired device :" + pairedDevice.getName() + " address :" + pairedDevice.getAddress());
                    GlobalSettingsAgent.updateLogLevel = pairedDevice.getName();
                    BleServiceManager.getInstance().setDeviceAddress(pairedDevice.getAddress());
                    BleServiceManager.getInstance().setContext(context.getApplicationContext());
                    BleServiceManager.getInstance().registerGattReceiver();
                    BleServiceManager.getInstance().broadcastAction("com.pelvatix.pushtotalkplus.action.ble_device_discovered");
                    Logger2.debug(TAG, "Device discovered broadcasted on BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED");
                }

            } else if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
                Logger2.debug(TAG, "------- BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
            } else if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                try {
                    String bleDeviceAddress = BleServiceManager.getInstance().getDeviceAddress();
                    // Other devices' disconnects are ignored only when both addresses are known;
                    // if the intent has no device or the manager has no stored address, the branch
                    // carries on and closes resources.
                    if (device != null && bleDeviceAddress != null && !bleDeviceAddress.equalsIgnoreCase(device.getAddress())) {
                        Logger2.debug(TAG, "------- ACTION_ACL_DISCONNECTED for another device ignored");
                        return;
                    }

                    // Releases the floor only while a call is active and the manager reports
                    // connected; notifyFloorReleased runs first, then the manager's connected flag
                    // is cleared.
                    if(ApiManager.getInstance().isActiveCall() && BleServiceManager.getInstance().isConnected())
                    {
                        notifyFloorReleased();
                        Logger2.debug(TAG, "ACTION_ACL_DISCONNECTED Called Js to release the floor");
                        BleServiceManager.getInstance().setConnected(false);
                    }

                    Logger2.debug(TAG, "------- BluetoothDevice.ACTION_ACL_DISCONNECTED trying to close all resources if any.");
                    // Runs on every ACL disconnect of the accessory, whether or not a floor was released.
                    BleServiceManager.getInstance().closeResources();
                    Logger2.debug(TAG, "------- All resources for BLE closed");
                } catch (Exception e) {
                    Logger2.debug(TAG, "exception on attempting to close resources excep:" + e.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

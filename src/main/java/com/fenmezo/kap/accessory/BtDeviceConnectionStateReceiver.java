package com.fenmezo.kap.accessory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.BroadcastHelper;
import obfuscated.KapMessenger;
import obfuscated.Logger2;

/**
 * Follows the Bluetooth accessory link (registered at start-up for ACL connect/disconnect and the
 * adapter state): the engine's accessory stack is told the link is up or down, and the app's
 * Bluetooth accessory listener gets the change, which releases a floor the accessory held.
 */
public class BtDeviceConnectionStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)
            return;

        String action = intent.getAction();

        if (action == null)
            return;

        Logger2.log("com.fenmezo.kap.accessory.BtDeviceConnectionStateReceiver", "------action------" + action);

        Intent i = new Intent("com.pelvatix.pushtotalkplus.action.bt_accessory_state_change");

        i.putExtra("com.pelvatix.pushtotalkplus.extra.bt_accessary_state_key", action);

        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {

            KapMessenger.getInstance().sendEvent(2, "", 1);

        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {

            KapMessenger.getInstance().sendEvent(2, "", 0);

        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

            i.putExtra(BluetoothAdapter.EXTRA_STATE, state);

            if (state == BluetoothAdapter.STATE_OFF) {

                KapMessenger.getInstance().sendEvent(2, "", 0);
            }

        } else {

            return;
        }

        BroadcastHelper.sendBroadcast(context, i);
    }
}

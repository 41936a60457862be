package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import java.util.List;
import obfuscated.ApiAgent;
import obfuscated.SpeakerPreferences;
import org.junit.Test;

/**
 * Bluetooth audio: a headset (BluetoothHeadsetStateReceiver, registered by the app at its first
 * start, so this is the class's one test) takes the audio from the speaker; an RSM headset's PTT
 * key is offered to the UI; A2DP's state is kept (BluetoothA2dpStateReceiver).
 */
public class DevicesBluetoothHeadsetTest extends AppTest {

    static BluetoothDevice device(String address, String name) {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(d).setName(name);
        return d;
    }

    List<String> headset(BluetoothDevice d, int state) {
        js();
        broadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, state).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        return js();
    }

    @Test
    public void headsetTakesTheAudioA2dpIsKept() throws Exception {
        BluetoothDevice headset = device("00:11:22:33:44:55", "Headset");
        List<String> js = headset(headset, BluetoothProfile.STATE_CONNECTED);
        assertFalse(SpeakerPreferences.getInstance().isSpeakerOn());
        assertTrue(js.toString(), js.contains("javascript:CallStatusCB.onSuccessToggleSpeakerCB(false)"));
        js = headset(headset, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(SpeakerPreferences.getInstance().isSpeakerOn());
        assertTrue(js.contains("javascript:CallStatusCB.onSuccessToggleSpeakerCB(true)"));

        BluetoothDevice rsm = device("00:11:22:33:44:66", "RG RSM 1");
        assertEquals("[{\"activeKey\":4,\"deviceKey\":0,\"accessoryKeys\":[4]}]",
                call(headset(rsm, BluetoothProfile.STATE_CONNECTED), "javascript: PlatformSpec.pttKeySupport"));
        assertEquals("[{\"activeKey\":0,\"deviceKey\":0,\"accessoryKeys\":[]}]",
                call(headset(rsm, BluetoothProfile.STATE_DISCONNECTED), "javascript: PlatformSpec.pttKeySupport"));

        BluetoothDevice speaker = device("00:11:22:33:44:77", "Car");
        broadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        assertTrue(ApiAgent.getOrCreateInstance().isBluetoothA2DPConnected());
        broadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTING).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        assertTrue(ApiAgent.getOrCreateInstance().isBluetoothA2DPConnected());
        broadcast(new Intent("android.bluetooth.a2dp.action.SINK_STATE_CHANGED")
                .putExtra("android.bluetooth.a2dp.extra.SINK_STATE", BluetoothProfile.STATE_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        assertFalse(ApiAgent.getOrCreateInstance().isBluetoothA2DPConnected());
    }
}

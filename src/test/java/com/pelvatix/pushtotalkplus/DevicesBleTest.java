package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.app;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.fenmezo.ble.BluetoothLeService;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import obfuscated.BleServiceManager;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A BLE PTT button (BLEConnStateReceiver, registered by the app at its first start, so this is the
 * class's one test): once bonded the app binds BluetoothLeService, which connects to the button's
 * GATT server; the button's notifications become floor requests (BLEPTTEventReceiver) and
 * emergency key events; Bluetooth turned off ends the link and turned on again re-arms it
 * (BLEStateChangeReceiver).
 */
@Config(shadows = DevicesBleTest.DeviceGatt.class)
public class DevicesBleTest extends CallsBaseTest {

    /** The Bluetooth stack reports a disconnection later, from its own thread (Robolectric's within disconnect()). */
    @Implements(BluetoothGatt.class)
    public static class DeviceGatt extends ShadowBluetoothGatt {
        @Implementation
        @Override
        protected void disconnect() {
            new Handler(Looper.getMainLooper()).post(() -> super.disconnect());
        }
    }

    static BluetoothGattCharacteristic characteristic(String uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** The button notifies a new value of the characteristic. */
    void notify(BluetoothGatt gatt, BluetoothGattCharacteristic c, int value) {
        forget();
        c.setValue(new byte[] {(byte) value});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
        idle();
    }

    @Test
    public void bleButtonTakesTheFloorAndRaisesTheEmergencyKey() throws Exception {
        // The system binds the app's BLE service when asked.
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BluetoothLeService.class), service.onBind(null));
        BluetoothDevice button = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:01");
        shadowOf(button).setName("B-FENMEZO");
        shadowOf(button).setType(BluetoothDevice.DEVICE_TYPE_LE);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(button));
        broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED).putExtra(BluetoothDevice.EXTRA_DEVICE, button));
        BluetoothGatt gatt = service.bluetoothGatt;
        assertNotNull(gatt);
        assertEquals("C0:FF:EE:00:00:01", gatt.getDevice().getAddress());

        // The button's PTT service is found: the UI is told of the BLE PTT key.
        BluetoothGattService ptt = new BluetoothGattService(UUID.fromString(BluetoothLeService.SERVICE_UUIDS[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic sos = characteristic(BluetoothLeService.CHARACTERISTIC_UUIDS[0]);
        BluetoothGattCharacteristic key = characteristic(BluetoothLeService.CHARACTERISTIC_UUIDS[3]);
        ptt.addCharacteristic(sos);
        ptt.addCharacteristic(key);
        shadowOf(gatt).addDiscoverableService(ptt);
        forget();
        shadowOf(gatt).notifyConnection("C0:FF:EE:00:00:01");
        idle();
        assertEquals("[{\"activeKey\":6,\"deviceKey\":0,\"accessoryKeys\":[6]}]", call(js(), "javascript: PlatformSpec.pttKeySupport"));

        start("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        notify(gatt, key, 1);
        assertEquals("[{\"isPhoneScreenLocked\":false,\"accessoryType\":4}]", call(js(), "javascript: AppCallHandler.acquireFloor"));
        notify(gatt, key, 0);
        assertEquals("[{\"isPhoneScreenLocked\":false,\"accessoryType\":4}]", call(js(), "javascript: AppCallHandler.releaseFloor"));
        notify(gatt, sos, 1);
        assertTrue(js().contains("javascript: HardKeyEvents.emrgKeyPressed(" + obfuscated.KeyEventType.ENUM_EVENT_KEYDOWN.getValue() + ")"));

        // Bluetooth turned off while the key is held: the floor is released, the BLE key is gone, the link closed.
        notify(gatt, key, 1);
        forget();
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        List<String> js = js();
        assertEquals("[{\"accessoryType\":4,\"isPhoneScreenLocked\":false}]", call(js, "javascript: AppCallHandler.releaseFloor"));
        assertEquals("[{\"activeKey\":0,\"deviceKey\":0,\"accessoryKeys\":[]}]", call(js, "javascript: PlatformSpec.pttKeySupport"));
        assertFalse(BleServiceManager.getInstance().isConnected());
        boolean stopped = false;
        for (Intent i; (i = shadowOf(app()).getNextStoppedService()) != null; ) {
            stopped |= BluetoothLeService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(stopped);
        assertTrue(shadowOf(gatt).isClosed());

        // Bluetooth turned on again: the bonded button is connected anew.
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertNotNull(service.bluetoothGatt);
        assertNotSame(gatt, service.bluetoothGatt);
        assertEquals("C0:FF:EE:00:00:01", service.bluetoothGatt.getDevice().getAddress());
    }
}

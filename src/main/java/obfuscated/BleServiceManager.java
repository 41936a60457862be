/*
 * Drives the Bluetooth LE push-to-talk link through one shared instance. connectBondedBleDevices
 * picks a bonded LE-capable device, registers gattReceiver and broadcasts the device-discovered
 * action. gattReceiver then binds BluetoothLeService, and serviceConnection registers
 * pttEventReceiver and asks the service to connect to the stored address. closeResources undoes
 * this: it closes GATT, unregisters the receivers, broadcasts a PTT disconnect, then stops and
 * unbinds the service. setContext must be called first, because every bind, registration and
 * broadcast uses the stored context.
 */
package obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import java.util.Iterator;

import com.fenmezo.ble.BLEPTTEventReceiver;
import com.fenmezo.ble.BluetoothLeService;

public class BleServiceManager {
   /**
    * Set only by onServiceConnected, and cleared by onServiceDisconnected or disconnectBleService;
    * null means no service is available for connect or closeGatt.
    */
   public BluetoothLeService bleService;
   public final BLEPTTEventReceiver pttEventReceiver = new BLEPTTEventReceiver();
   public boolean connected = false;
   public boolean active = false;
   /**
    * Address that onServiceConnected passes to connect; while it is null, binding the service
    * sends no connect request.
    */
   public String deviceAddress = null;
   public Context context = null;
   public static BleServiceManager instance;
   public final ServiceConnection serviceConnection = new ServiceConnection() {
      public void onServiceConnected(ComponentName name, IBinder binder) {
         try {
            // If the binder is not a LocalBinder, the ClassCastException is logged and bleService
            // keeps its previous value, possibly null.
            BleServiceManager.this.bleService = ((BluetoothLeService.LocalBinder)binder).getService();
            if(!BleServiceManager.this.bleService.initialize()) {
               Log.e("com.fenmezo.ble.BLEServiceManager", "Unable to initialize Bluetooth");
            }
         } catch (ClassCastException e) {
            Logger2.debug("com.fenmezo.ble.BLEServiceManager", e.getMessage());
         }

         // The PTT receiver is registered even when the cast or initialize failed.
         BroadcastHelper.registerReceiver(BleServiceManager.this.context, BleServiceManager.this.pttEventReceiver, getPttFilter());
         // Connecting needs both an address, set by connectBondedBleDevices or setDeviceAddress,
         // and a bound service.
         if(BleServiceManager.this.getDeviceAddress() != null && BleServiceManager.this.bleService != null) {
            Logger2.debug("com.fenmezo.ble.BLEServiceManager", "..onServiceConnected Called...");
            boolean result = BleServiceManager.this.bleService.connect(BleServiceManager.this.getDeviceAddress());
            Logger2.debug("com.fenmezo.ble.BLEServiceManager", "Connect request result=" + result);
         }
      }

      public void onServiceDisconnected(ComponentName name) {
         // Cleared before unregistering, so later calls see no service even if the unregister
         // throws.
         BleServiceManager.this.bleService = null;
         try {
            Logger2.debug("com.fenmezo.ble.BLEServiceManager", "Service Disonnected...");
            BroadcastHelper.unregisterReceiver(BleServiceManager.this.context, BleServiceManager.this.pttEventReceiver);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   };
   // Unregisters the PTT event receiver once the 500 ms delay has elapsed
   public final CountDownTimer unregisterTimer = new CountDownTimer(500L, 500L) {
      public void onFinish() {
         Logger2.debug("com.fenmezo.ble.BLEServiceManager", "--------- onFinish unRegBLEPTTRcvrTimer ---------");
         BroadcastHelper.unregisterReceiver(BleServiceManager.this.context, BleServiceManager.this.pttEventReceiver);
      }

      public void onTick(long millisUntilFinished) {
         Logger2.debug("com.fenmezo.ble.BLEServiceManager", "--------- onTick unRegBLEPTTRcvrTimer--------" + millisUntilFinished);
      }
   };
   public final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
      public void onReceive(Context ctx, Intent intent) {
         if("com.pelvatix.pushtotalkplus.action.ble_device_discovered".equals(intent.getAction())) {
            // bindBleService returns false when binding fails or throws. In that case a second
            // bind is attempted inside the log message, and its result is logged.
            if(!BleServiceManager.this.bindBleService()) {
               Logger2.debug("com.fenmezo.ble.BLEServiceManager", "BLE service binding  ");
               Logger2.debug("com.fenmezo.ble.BLEServiceManager", "BLE service binded = " + BleServiceManager.this.bindBleService());
            } else {
               Logger2.debug("com.fenmezo.ble.BLEServiceManager", "BLE service binded = " + false);
            }
         }

      }
   };
   /**
    * Returns a filter for the four PTT actions: connected, disconnected, PTT button and SOS
    * button.
    */
   public static IntentFilter getPttFilter() {
      return BleServiceManager.createPttFilter();
   }

   public static IntentFilter createPttFilter() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.pelvatix.pushtotalkplus.action.ble_ptt_connected");
      filter.addAction("com.pelvatix.pushtotalkplus.action.ble_ptt_disconnected");
      filter.addAction("com.pelvatix.pushtotalkplus.action.ble_ptt_button");
      filter.addAction("com.pelvatix.pushtotalkplus.action.ble_sos_button");
      return filter;
   }

   /**
    * Creates the shared instance lazily on the first call and returns that same object afterwards.
    */
   public static BleServiceManager getInstance() {
      if(instance == null) {
         instance = new BleServiceManager();
      }

      return instance;
   }

   public void setContext(Context context) {
      this.context = context;
   }

   public final boolean bindBleService() {
      boolean bound = false;

      try {
         Intent intent = new Intent(this.context, BluetoothLeService.class);
         // Flag 1 is Context.BIND_AUTO_CREATE, so binding starts the service if it is not already
         // running. An exception here is printed and reported as false.
         bound = this.context.bindService(intent, this.serviceConnection, 1);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return bound;
   }

   public String getDeviceAddress() {
      return this.deviceAddress;
   }

   public void setDeviceAddress(String deviceAddress) {
      this.deviceAddress = deviceAddress;
   }

   public boolean isActive() {
      return this.active;
   }

   public boolean isConnected() {
      return this.connected;
   }

   public void setConnected(boolean connected) {
      this.connected = connected;
   }

   public void broadcastAction(String action) {
      Logger2.debug("com.fenmezo.ble.BLEServiceManager", "Broadcasting intent after device discovered ");
      Intent intent = new Intent(action);
      BroadcastHelper.sendBroadcast(this.context, intent);
      Logger2.debug("com.fenmezo.ble.BLEServiceManager", "Broadcasted intent after device discovered ");

   }

   public void registerGattReceiver() {
      // On a device whose model string contains "MSLB-MKZ", the receiver is not registered, so the
      // discovery broadcast never triggers a bind.
      if(!Build.MODEL.contains("MSLB-MKZ")) {
         BroadcastHelper.registerReceiver(this.context, this.gattReceiver, createDeviceDiscoveredFilter());
         GlobalSettingsAgent.getInstance().setGattReceiverRegistered(true);
      } else {
         Logger2.debug("com.fenmezo.ble.BLEServiceManager", "---------Not registering for Gatt - MKNZ");
      }

   }

   public static IntentFilter createDeviceDiscoveredFilter() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.pelvatix.pushtotalkplus.action.ble_device_discovered");
      return filter;
   }

   public void unregisterGattReceiver() {
      try {
         BroadcastHelper.unregisterReceiver(this.context, this.gattReceiver);
      } catch (Exception e) {
         Logger2.debug("com.fenmezo.ble.BLEServiceManager", "Exception thrown while unregistering GATT receiver " + "ex= " + e.toString());
      }

   }

   public void connectBondedBleDevices() {
      // BluetoothDevice.getType needs API 18, so older platforms skip the scan entirely.
      if(Build.VERSION.SDK_INT >= 18) {
         BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
         if(adapter == null) {
            return;
         }
         Iterator iterator = adapter.getBondedDevices().iterator();
         boolean found = false;

         // Each matching device overwrites the stored address, so the last LE or dual-mode device
         // in iteration order is the one connected.
         while(iterator.hasNext()) {
            BluetoothDevice device = (BluetoothDevice)iterator.next();
            // 2 = LE only, 3 = dual mode
            if(device != null && (device.getType() == 2 || device.getType() == 3)) {
               Logger2.debug("com.fenmezo.ble.BLEServiceManager", "After Login Success connected BLE device name = " + device.getName());
               GlobalSettingsAgent.updateLogLevel = device.getName();
               this.setDeviceAddress(device.getAddress());
               found = true;
            }
         }

         // The receiver is registered before the broadcast so that it can catch this very
         // discovery action. If no device matched, nothing is registered or sent.
         if(found) {
            this.registerGattReceiver();
            this.broadcastAction("com.pelvatix.pushtotalkplus.action.ble_device_discovered");
         }
      }

   }

   public void closeResources() throws Exception {
      // The flag is cleared first, before any teardown step can throw.
      this.active = false;

      try {
         // GATT is closed before the service is stopped. Each later step has its own try block, so
         // one failure does not skip the rest.
         this.disconnectBleService();
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.unregisterGattReceiver();

      try {
         // pttEventReceiver is still registered at this point and can receive this disconnect
         // action. The timer unregisters it 500 ms later.
         this.broadcastAction("com.pelvatix.pushtotalkplus.action.ble_ptt_disconnected");
         Logger2.debug("com.fenmezo.ble.BLEServiceManager", "closeResource calling unRegBLEPTTRcvrTimer");
         this.unregisterTimer.start();
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         Intent intent = new Intent(this.context, BluetoothLeService.class);
         this.context.stopService(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         // Unbinding a connection that was never bound throws IllegalArgumentException, which is
         // caught and printed here.
         this.context.unbindService(this.serviceConnection);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void disconnectBleService() {
      // The null check makes repeated calls, or a call after the service disconnected, do nothing.
      if(this.bleService != null) {
         try {
            this.bleService.closeGatt();
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.bleService = null;
      }

   }
}

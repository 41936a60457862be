/*
 * Runs a bound Android service that keeps one BLE GATT connection at a time and turns button
 * events from the remote device into app-wide broadcasts. A client binds, calls initialize to get
 * the adapter, then calls connect with a device address. The gattCallback then discovers services,
 * matches them against SERVICE_UUIDS, reads the listed characteristics on a background thread,
 * enables notifications on each one read successfully, and maps each notification to an SOS or PTT
 * intent carrying the value's first byte. The bluetoothGatt field is the shared state: connect
 * replaces it, closeGatt nulls it, and the callback checks it. Losing the connection broadcasts a
 * disconnect action and hands cleanup to BleServiceManager.
 */
package com.fenmezo.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.UUID;

import obfuscated.BroadcastHelper;
import obfuscated.BleServiceManager;
import obfuscated.Logger2;

/*
 * BluetoothLeService is a Service class that helps in retrieving the message notifications from BLE devices.
 * It is responsible to capture Bluetooth LE device state change or notification from connected Bluetooth LE Device.
 * 
 * This service establishes Bluetooth LE connection with Remote 
 * Device.Moreover, once received such notifications, broadcast it to a Broadcast Receiver, from which the application 
 * would be notified.
 *   */



public class BluetoothLeService extends Service {

    private final static String TAG = "com.fenmezo.ble.BluetoothLeService";

    /**
     * Public so other classes can read connection state directly; initialize fetches the manager
     * once and reuses it afterwards.
     */
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Address last passed to connect; connect reuses bluetoothGatt only when a new request names
     * this same address.
     */
    public String deviceAddress; 
    /**
     * The single live connection: connect sets it, and closeGatt resets it to null whenever no
     * connection is open.
     */
    public BluetoothGatt bluetoothGatt;
    /**
     * Intent actions sent through broadcastUpdate2; only the two button actions can carry
     * EXTRA_BLE_DATA, because the connected and disconnected broadcasts pass a null
     * characteristic.
     */
    public final static String ACTION_BLE_PTT_BUTTON = "com.pelvatix.pushtotalkplus.action.ble_ptt_button";
    public final static String ACTION_BLE_PTT_CONNECTED = "com.pelvatix.pushtotalkplus.action.ble_ptt_connected";
    public final static String ACTION_BLE_PTT_DISCONNECTED = "com.pelvatix.pushtotalkplus.action.ble_ptt_disconnected";
    public final static String ACTION_BLE_SOS_BUTTON = "com.pelvatix.pushtotalkplus.action.ble_sos_button";
    /**
     * Int extra holding the first byte of the characteristic value, sign-extended.
     */
    public final static String EXTRA_BLE_DATA = "com.pelvatix.pushtotalkplus.extra.ble_ptt_data";

    /**
     * Compared case-insensitively with each discovered service's UUID string, so the mixed letter
     * case here does not affect matching.
     */
    public static final String[] SERVICE_UUIDS =  new String[]{ 
    	"89A8591D-BB19-485B-9F59-58492BC33E24", 
       "032889a0-5cc1-11e5-bfac-0002a5d5c51b",
        "8925D23D-03E4-4447-826C-418DADC7F483",
        };

    /**
     * Each entry is read on every matched service; in onCharacteristicChanged the first entry
     * means SOS and any other notification counts as a PTT press.
     */
    public static final String[] CHARACTERISTIC_UUIDS = new String[]{ 
    	"891899C0-CABF-4F9D-BF57-B04030E8AD63",
    	"894C8042-E841-461C-A5C9-5A73D25DB08E", 
    	"192707e0-5cc1-11e5-b199-0002a5d5c51b", 
    	 "14C56166-6888-4089-B0CE-269D098FE528"
        };

   /**
    * Within this class, only logBleIdentifiers uses these names.
    */
   public static final String[] DEVICE_NAMES = new String[]{ "B-FENMEZO","M-FENMEZO","K-FENMEZO"};


 
    //invokes the hidden BluetoothGatt.refresh() to clear the device's cached services
    public final boolean refreshDeviceCache(BluetoothGatt gatt){
	    // getMethod throws NoSuchMethodException instead of returning null when refresh is absent,
	    // so that case, like a null gatt, lands in the catch and yields false; otherwise the
	    // result of refresh is returned.
	    try {
	        BluetoothGatt localBluetoothGatt = gatt;
	        Method localMethod = localBluetoothGatt.getClass().getMethod("refresh", new Class[0]);
	        if (localMethod != null) {
	            boolean bool = ((Boolean) localMethod.invoke(localBluetoothGatt, new Object[0])).booleanValue();
	            return bool;
	        }
	    }
	    catch (Exception localException) {
	        Logger2.log(TAG, "An exception occured while refreshing device");
	    }
	    return false;
	}

    //overrides Service Class interface onUnbind and close BLE connection
    @Override
    public boolean onUnbind(Intent intent) {
    	// Closing here releases the connection once every client has unbound; the inherited
    	// onUnbind returns false, so onRebind is not requested.
    	closeGatt(); 
        return super.onUnbind(intent);
    }
    
    //overrides Service Class interface onBind
    public final IBinder binder = new LocalBinder();
    
	/**
	 * Every client gets the same LocalBinder, whose getService returns this instance directly, so
	 * callers work with it in-process.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
    
	@Override
	public void onDestroy() {
		// Only logs; closing the GATT connection is left to onUnbind, disconnect and closeGatt.
		try 
		{
			super.onDestroy();
			Logger2.log(TAG,"--------------- BlutoothLEService onDestroy ------------");
		} catch (Exception e) 
		{
			Logger2.log(TAG,"---------------Exception thrown while destroying BLE service------------"+e.toString());
		}
	}
    
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }
    
    
    //logs the device names and the Base64-encoded service and characteristic UUIDs
	public static void logBleIdentifiers()
	{
		// Each UUID is logged as the Base64 of its UTF-8 text, not of its 16 raw bytes, and
		// Base64.DEFAULT appends a newline to each result; every Java platform must support UTF-8,
		// so the catch blocks are not expected to run.
		Logger2.log("", "......................................................................................");
		
		Logger2.log("", "................. Names.........................");
		for(int i=0;i<DEVICE_NAMES.length;i++)
		{
			Logger2.log("", " " + DEVICE_NAMES[i]);
		}
		
		Logger2.log("", "................. Service .........................");
		for(int i=0;i<SERVICE_UUIDS.length;i++)
		{
			try 
			{
				Logger2.log("", " " + Base64.encodeToString(SERVICE_UUIDS[i].getBytes("UTF-8"), Base64.DEFAULT));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		Logger2.log("", ".................Characterstics .........................");
		for(int i=0;i<CHARACTERISTIC_UUIDS.length;i++)
		{
			try 
			{
				Logger2.log("", " " + Base64.encodeToString(CHARACTERISTIC_UUIDS[i].getBytes("UTF-8"), Base64.DEFAULT));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		Logger2.log("", "......................................................................................");
	}
	
	 //closes BLE connection  releases all resources
   public void closeGatt(){
	    // Returns at once when nothing is open, so repeated calls do nothing.
	    if (bluetoothGatt == null) 
	    {
	      return;
	    }
	    try
	    {
	      bluetoothGatt.disconnect();
	    }
	   catch (Exception e)
	   {
	      e.printStackTrace();
	    }
	    finally
	    {
	      // close sits in finally so the client handle is released even when disconnect throws.
	      try
	      {
	        bluetoothGatt.close();
	      }
	      catch (Exception localException2)
	      {
	        localException2.printStackTrace();
	      }
	    }
	    // Clearing the field makes the next connect build a new connection instead of reusing this
	    // closed one; the connected branch of gattCallback also checks for this null.
	    bluetoothGatt = null;
	  }
   
   //initializes Bluetooth and BLE instance, Identifies and set Bluetooth adapter for device
    public boolean initialize() {
        // Must succeed before connect, which refuses to run without an adapter; the manager is
        // cached but the adapter is fetched again on every call.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger2.log(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger2.log(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

 
    //connect to remote device using address pass to this method
    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
        	 Logger2.log(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        //previously connected device.  Try to reconnect.
        if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) 
        {
        	 // Reconnecting the existing handle keeps its callback; the return value only says
        	 // whether the request was accepted, and the outcome arrives later in
        	 // onConnectionStateChange.
        	 Logger2.log(TAG, "Trying to use an existing mBluetoothGatt for connection.");
 
        	 
            if (bluetoothGatt.connect()) {
                return true;
            }
            else
            {
            	return false;
            }

            
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address instead of
        // returning null, and that exception is not caught here.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
        	Logger2.log(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so autoConnect is false
        
        //conenct gatt
        closeGatt();
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        
        //refresh the device's service cache
        refreshDeviceCache(bluetoothGatt);
        Logger2.log(TAG, "Trying to create a new connection.");
        
        //set device address to this address
        deviceAddress = address;
        
        // True means the attempt was started; success or failure is reported later through
        // gattCallback.
        return true;
    }
    
    //checks if BLE adapter is available, gatt connection established and terminates if connected
    public void disconnect() {
        // Because closeGatt also nulls bluetoothGatt, a later connect to the same address cannot
        // reuse the handle and opens a new connection.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Logger2.log(TAG, "BluetoothAdapter not initialized");
            return;
        }
        try
        {
        	closeGatt();
        }
        catch (Exception e)
        {
				e.printStackTrace();
		}	
    }

    //handles GATT connection, service discovery, read and notification callbacks
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt,int status, int newState) {
           
            // Both branches act on the bluetoothGatt field, not on the gatt argument.
            if (newState == BluetoothProfile.STATE_CONNECTED) 
            {
            	Logger2.log(TAG, "Connected to GATT server, and trying to discover service");
                // Attempts to discover services after successful connection.
            	if ( (bluetoothGatt == null) )
            	{
            		// A null field here means the connection was closed locally before this event
            		// arrived, so the manager closes its resources and reconnects bonded devices.
            		try 
            		{
            			BleServiceManager.getInstance().closeResources();
					} 
            		catch (Exception e) 
            		{
            			e.printStackTrace();
					}
            		BleServiceManager.getInstance().connectBondedBleDevices();
            	}
            	
            	
            	
                // discoverServices only starts discovery and returns whether it began; results
                // come back in onServicesDiscovered.
                Logger2.log(TAG,"Attempting to start service discovery:" +bluetoothGatt.discoverServices());
 
            } 
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) 
            {
            	Logger2.log(TAG, "Disconnected from GATT server,trying to close Gatt connection.");
            	// No extra is attached, since the characteristic argument is null.
            	broadcastAction(BluetoothLeService.this, ACTION_BLE_PTT_DISCONNECTED,null);
                //terminate BluetoothLe connection
                disconnect();

                try 
                {
	                Logger2.log(TAG, "Trying to close all BLE resources");
	                
                                    BleServiceManager.getInstance().closeResources();

					
					Logger2.log(TAG, "Closed all BLE resources");
				} 
                catch (Exception e)
                {
					Logger2.log(TAG,"exception on attempting to close resources excep:"+e.toString());
					e.printStackTrace();
				} 
                 
                try 
                {
					// Blocks the callback thread for 200 ms after cleanup before returning.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
        }
        
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) 
        {
            try 
            {
                // counter counts service/UUID pairs that did not match and is reset on a match; it
                // sits in an array so the read thread can also write to it, while matched records
                // whether any service hit.
                boolean matched = false;
                //final counter to track service verification on discovered list
            	final int[] counter  = new int[] { 0 };	
				if(status == BluetoothGatt.GATT_SUCCESS )
				{


					for (BluetoothGattService service : gatt.getServices())
					{
						Logger2.log(TAG, "Service: " + service.getUuid() );
						
						for (String bleSeviceUuid : SERVICE_UUIDS)
						{
                    		if (bleSeviceUuid.equalsIgnoreCase(service.getUuid().toString())) 
                    		{
								Logger2.log(TAG, "Service Connected.. " + bleSeviceUuid);
								 
								//broadcast updates upon success of onServiceDiscovered service
								broadcastAction(BluetoothLeService.this, ACTION_BLE_PTT_CONNECTED,null);
								
								counter[0] = 0;
								matched = true;
								
								final  BluetoothGatt tempBG = gatt ;
								final BluetoothGattService servie = service;
		                     	
								//on discovered service, read characteristics
								new Thread(new Runnable() 
		                    	{
									// One thread runs per matched service and reads every listed
									// characteristic in turn; each successful read ends in
									// onCharacteristicRead, which then enables notifications.
									@Override
									public void run() 
									{
									    try
									    {
									      Logger2.log(BluetoothLeService.TAG, "AINA Start of For loop Entry:->");
									      for (String str : getCharacteristicUuids()) {
									        try
									        {
									        	Logger2.log(BluetoothLeService.TAG, "AINA Reading Character after 2000 mill :->" + str);
									        
												if (tempBG.readCharacteristic(servie.getCharacteristic(UUID.fromString(str))))
												{
												    Logger2.log(BluetoothLeService.TAG, "AINA gattStatus read  characterstics Success for:: > " + str);
												    
												    counter[0] = 0;
												}
												else
												{
												    Logger2.log(BluetoothLeService.TAG, "AINA gattStatus failure for characterstics :: " + str);
												    // On a failed read, the counter is set to the same
												    // services × UUIDs product that the check at 405
												    // compares against; that check skips the close once
												    // a service matched, as this one did.
												    counter[0] = (gatt.getServices().size() * getServiceUuids().length);
												}
												// The pause spaces the reads 2 seconds apart, since
												// the Android GATT client rejects a new read while
												// one is still pending; a missing characteristic
												// throws before reaching this sleep, so it costs no
												// delay.
												Thread.sleep(2000L);
												Logger2.log(BluetoothLeService.TAG, "AINA =>  sleeping thread for 2000 after read of > :" + str);
											}
									        catch (NullPointerException e)
									        {
									        	// characteristic missing on this service; go on with the next one
									        }
									       }
									      Logger2.log(BluetoothLeService.TAG, "AINA END  of For loop EXITED:->");
									    }
									    catch (Exception e)
									    {
									    	e.printStackTrace();
									    }
									}
		                     	}
		                    	).start();										
								Logger2.log(TAG, "Read Charecteristics ");
		               			// break leaves only the UUID loop; later discovered services are
		               			// still checked and can start their own read threads.
		               			break;
	                    	}
								else
								{
									 counter[0] = counter[0] + 1;
									Logger2.log(TAG, "Service is not matched...");
							}
						}
						
					} 
					Logger2.log(TAG, "bleSeviceArray.length is:== " + getServiceUuids().length);
					Logger2.log(TAG, "gatt.getServices().size() is:== " + gatt.getServices().size());
					// Example: 4 discovered services, 3 known UUIDs and no match push counter to
					// 12, which equals 3 × 4, so the manager closes its resources.
					if(!matched && counter[0]==(getServiceUuids().length * gatt.getServices().size()) )
					{
						counter[0] = 0;
                    	BleServiceManager.getInstance().closeResources();
					}
						
				}else{
                    	// A failed discovery status also closes the manager's resources.
                    	BleServiceManager.getInstance().closeResources();
					Logger2.log(TAG, "onServicesDiscovered received: " + status);
				}
			}
		catch(Exception e) 
			{
				e.printStackTrace();
			}
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic,int status) {
        	Logger2.log(TAG, "onCharacteristicRead()>>> " );
        	
        	// A failed read sets up no notification for that characteristic.
        	if (status == BluetoothGatt.GATT_SUCCESS) 
        	{
        		Logger2.log(TAG, "onCharacteristicRead()>>> BluetoothGatt.GATT_SUCCESS " );
        		 
        		
        		// Any listed UUID that equals the read characteristic's UUID enables notifications
        		// on it; the value read is not otherwise used.
        		for (String bleCharacterUuid : getCharacteristicUuids()) 
        		{
        			final UUID uuid = UUID.fromString(bleCharacterUuid);
                	if (uuid != null  && uuid.equals(characteristic.getUuid())) {
                		enableNotification(characteristic,true);  
                		Logger2.log(TAG, "onCharacteristicRead()>>> CharacteristicNotification set " );
                	}
            	}
        	}
        }

        public final void enableNotification(BluetoothGattCharacteristic characteristic, boolean enabled)
        {
          // Checks the bluetoothGatt field instead of the callback's gatt, so after closeGatt this
          // returns without enabling anything.
          if ((bluetoothAdapter == null) || (bluetoothGatt == null))
          {
            Logger2.log(TAG, "BluetoothAdapter not initialized");
            return;
          }
          // setCharacteristicNotification only turns on local delivery; the device starts sending
          // once its standard Client Characteristic Configuration descriptor (0x2902) receives
          // ENABLE_NOTIFICATION_VALUE, which the loop below writes.
          bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
          UUID uuid = null;
          for (String bleCharacterUuid : getCharacteristicUuids())
          {
            uuid = UUID.fromString(bleCharacterUuid);
            if ((uuid != null) && (uuid.equals(characteristic.getUuid()))) {
              Logger2.log(TAG, "Characterstics from BLE Connected.. " + bleCharacterUuid);
              BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
              
              descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
              bluetoothGatt.writeDescriptor(descriptor);
            }
          }
          
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic) {
        	Logger2.log(TAG, "AINA onCharacteristicChanged()> UUID>>" + UUID.fromString(characteristic.getUuid().toString()));
  
        	try
        	{
		        	// Only the first CHARACTERISTIC_UUIDS entry maps to the SOS action; every
		        	// other characteristic, whichever listed one it is, is broadcast as a PTT
		        	// press.
		        	UUID SOS_CHARACTERISTICS_FENMEZO = UUID.fromString(CHARACTERISTIC_UUIDS[0]);
		        	UUID PTT_CHARACTERISTICS_FENMEZO = UUID.fromString(CHARACTERISTIC_UUIDS[3]);
		            if (SOS_CHARACTERISTICS_FENMEZO  != null  && SOS_CHARACTERISTICS_FENMEZO.equals(characteristic.getUuid()))
		            {
		 
		            	Logger2.log(TAG, "AINA onCharacteristicChanged()>>> SOS_CHARACTERISTICS_FENMEZO " );	
		            	broadcastAction(BluetoothLeService.this, ACTION_BLE_SOS_BUTTON,characteristic);  
		            }
		            else
		            {	 
		            	Logger2.log(TAG, "onCharacteristicChanged()>>> PTT_CHARACTERISTICS_FENMEZO " );
		            	broadcastAction(BluetoothLeService.this, ACTION_BLE_PTT_BUTTON,characteristic);  
		            }
	            
		            Logger2.log(TAG, "AINA onCharacteristicChanged()>>> characteristic broadcasted " );
        	}
        	catch (Exception e)
        	{
        		Logger2.log(TAG, "AINA onCharacteristicChanged()>>> Exception in characteristic broadcasted " );
        	}
        }

    };
	
    /**
     * Static entry point used by the anonymous callback; forwards to broadcastUpdate2 on the given
     * instance.
     */
    public static void broadcastAction(BluetoothLeService bluetoothLeService, final String action,
            final BluetoothGattCharacteristic characteristic) {
        bluetoothLeService.broadcastUpdate2(action,characteristic);
    }
    
    
	public final void broadcastUpdate2(final String action,final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);
		
		// the first byte of the characteristic value is sent as an int extra
			if (characteristic != null)
			{
				final byte[] data = characteristic.getValue();
				if (data != null && data.length > 0) 
				{
					
					// The byte is sign-extended: a value starting 0x01 sends 1 and one starting
					// 0x80 sends -128, while a null or empty value sends the action with no extra.
					int dataByte = data[0];
					
					intent.putExtra(EXTRA_BLE_DATA, dataByte);
					Logger2.log(TAG, "Data to be broadcast from BLE device is "+dataByte);
				}
			}
		
		
		Logger2.log(TAG, "broadcastUpdate()>>> Broadcasting Intent action = "+action);
		// Sent with the application context rather than the service context.
		BroadcastHelper.sendBroadcast(getApplicationContext(), intent); 
	}
	
	/**
	 * Returns the shared array itself, so writes to it change what discovery and reads use.
	 */
	public static String [] getServiceUuids()
	{
	return SERVICE_UUIDS;
	}
	
	public static String [] getCharacteristicUuids()
	{
	return CHARACTERISTIC_UUIDS;
	}

	/**
	 * Static accessors for the public fields: bluetoothGatt is null whenever no connection is
	 * open, and bluetoothAdapter is null until initialize succeeds.
	 */
	public static BluetoothGatt getGatt(BluetoothLeService bluetoothLeService) {
		return bluetoothLeService.bluetoothGatt;
	}

	public static BluetoothAdapter getBluetoothAdapter(
			BluetoothLeService bluetoothLeService) {
		return bluetoothLeService.bluetoothAdapter;
	}

  
}

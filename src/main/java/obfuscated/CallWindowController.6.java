package obfuscated;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.SurfaceView;
import com.fenmezo.PocApplication;
import com.fenmezo.ble.BLEConnStateReceiver;
import com.fenmezo.kap.accessory.AccessoryEventsReceiver;
import com.fenmezo.kap.accessory.BtDeviceConnectionStateReceiver;
import com.telralor.bluetooth.MOSEventHandler;
import com.pelvatix.pushtotalkplus.receivers.BTRSMKeyReceiver;
import com.pelvatix.pushtotalkplus.receivers.BluetoothHeadsetStateReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertClearBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.PseudoPowerOffReceiver;
import com.pelvatix.pushtotalkplus.receivers.PttKeyIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.RingerModeReceiver;
import com.pelvatix.pushtotalkplus.receivers.RotaryKnobEventReceiver;
import com.pelvatix.pushtotalkplus.receivers.SMKeyIntentReceiver;
import com.pelvatix.pushtotalkplus.receivers.SelectedIndexIntentReceiver;
import java.io.File;
import java.util.List;
import java.util.Set;

public class CallWindowController
{
    private static final String TAG = "com.fenmezo.AppInitMgr";

    public static String pttKeyUsed;
    public SelectedIndexIntentReceiver selectedIndexReceiver;
    public RotaryKnobEventReceiver rotaryKnobReceiver;
    public boolean drxSupported = false;
    public EmergencyAlertBCReceiver emergencyAlertReceiver = null;
    public RingerModeReceiver ringerModeReceiver = null;
    public EmergencyAlertClearBCReceiver emergencyAlertClearReceiver = null;
    public SMKeyIntentReceiver smKeyReceiver = null;
    public PttKeyIntentReceiver pttKeyReceiver = null;
    public PseudoPowerOffReceiver pseudoPowerOffReceiver = null;
    public BluetoothHeadsetStateReceiver bluetoothHeadsetReceiver = null;
    public BtDeviceConnectionStateReceiver btConnectionReceiver = null;
    public BLEConnStateReceiver bleConnStateReceiver = null;
    public List<Integer> idList = null;
    public SurfaceView clearSurface = null;
    public boolean drxPending = false;
    public int counter = 0;
    public BroadcastReceiver appUiReadyReceiver;
    public BroadcastReceiver dozeModeReceiverReceiver;
    public final MOSEventHandler mosEventHandler;
    public final AccessoryEventsReceiver accessoryEventsReceiver;
    public final BTRSMKeyReceiver btRsmKeyReceiver;
    public final BroadcastReceiver bootReceiver2;
    public final BroadcastReceiver btAccessoryReceiver;
    public boolean isTaskOnCreateCalled;
    public int mAndroidSdkVersion;
    public boolean isAppInit;
    public final BroadcastReceiver appStopReceiver;
    public final BroadcastReceiver configChangeReceiver;
    public final BroadcastReceiver alertReceiver;
    public final BroadcastReceiver externalFunc1Receiver;
    public final BroadcastReceiver endKeyReceiver;
    public BroadcastReceiver notificationCancelReceiver;

    /**
     * Runs once when the task is created: registers the broadcast receivers and
     * initializes the services the app depends on.
     */
    public void Task_On_Create3()
    {
        Logger2.debug(TAG, "Entering taskOnCreate");
        if (FeatureFlags.startedInBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !areAllPermissionsGranted())
        {
            getInstance().requestMissingPermissions();
            return;
        }
        if (isTaskOnCreateCalled)
        {
            Logger2.debug(TAG, "------- Returning as isTaskOnCreateCalled ----" + isTaskOnCreateCalled);
            return;
        }
        isTaskOnCreateCalled = true;

        ApiAgent.getOrCreateInstance().initialize();

        if (NetworkEventManager.getInstance().isModeActive(7)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            Logger2.debug(TAG, "querying IMSI for SPRINT package");
            SharedPreferences preferences = PreferenceStore.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new");
            String strImsi = preferences.getString("imsi", "");
            String imsi = NetworkEventManager.getInstance().getAudioRoute();
            Logger2.debug(TAG, "Stored IMSI %s and Current IMSI %s", strImsi, imsi);
            if (!strImsi.equalsIgnoreCase("") && strImsi.length() <= 15 && imsi != null && imsi.length() >= 20)
            {

                Logger2.debug(TAG, "commit success for updated IMSI?", preferences.edit().putString("imsi", imsi).commit());
            }
            else if (!strImsi.equalsIgnoreCase("") && strImsi.length() > 10 && imsi != null && imsi.length() <= 10)
            {

                Logger2.debug(TAG, "commit success for updated IMSI?", preferences.edit().putString("imsi", imsi).commit());
                Logger2.debug(TAG, "Dont go for SIM Swap on moving to getSubscriptionId API ");

            }
        }

        if (ApiAgent.getOrCreateInstance().getActivity() != null)
        {
            NetworkEventManager.getInstance().setActivity(ApiAgent.getOrCreateInstance().getActivity());

        }

        if( (drxSupported = DeviceSpecificConfiguration.isTouchScreenDevice()) == false)
        {
            idList = DeviceSpecificConfiguration.getSupportedStreamIds(DeviceSpecificConfiguration.getModel());
            FeatureFlags.dedicatedNetworkSupported = false;
        }
      
        if (AppEngOptionMgr.getInstance().isWebContentDebugEnabled())
        {
            getInstance().setWebDebugging(true);
        }

        if (FeatureFlags.sosKeyEnabled || FeatureFlags.emergencyKeyEnabled)
        {
            emergencyAlertReceiver = new EmergencyAlertBCReceiver();
            Logger2.debug(TAG, " Registering mEmergencyAlertBCReceiver...");
            IntentFilter iff = new IntentFilter();
            iff.addAction("com.fenmezo.intent.action.KEYCODE_SOS");
             if (DeviceSpecificConfiguration.isSamsungG889Old())
            {
				 
             Logger2.debug(TAG, "OS Version < Android Q: Dynamic register for ACTION_EMERGENCY_ALERT_MCX");
             iff.addAction("com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY");
            }
           else
           {
				   
              Logger2.debug(TAG, "Android Q: No Dynamic register for ACTION_PTT_BUTTON_MCX");
           }
            if (Build.MODEL.contains("LEX"))
            {
                Logger2.debug(TAG, " Registering mEmergencyAlertBCReceiver for Action : com.motorolasolutions.intent.action.ACTION_EMERGENCY_ALERT");
                iff.addAction("com.motorolasolutions.intent.action.ACTION_EMERGENCY_ALERT");
                Logger2.debug(TAG, " Registering mEmergencyAlertClearBCReceiver: " + emergencyAlertClearReceiver);
                emergencyAlertClearReceiver =  new EmergencyAlertClearBCReceiver();
                PocApplication.appContext.registerReceiver(emergencyAlertClearReceiver, new IntentFilter("com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR"));
            }
            PocApplication.appContext.registerReceiver(emergencyAlertReceiver, iff);
        }

        getInstance().initUiComponents();

        UiEventStateMachine.getInstance().getLaunchRequest();

        if (mAndroidSdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            try {
            final BluetoothAdapter mOnBtAdapter = BluetoothAdapter.getDefaultAdapter();
	        final Set<BluetoothDevice> devices = mOnBtAdapter.getBondedDevices();	
	        String deviceName = null;
	        for(BluetoothDevice device : devices) 
	        {
                if(device.getName() != null)
	            {
                     deviceName = device.getName();
                  Logger2.debug(TAG, "After Login Success connected BLE device name :"+ deviceName);
	            }
                }
	        
            int headSetConnected = mOnBtAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
			int a2dpConnected = mOnBtAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
			if(headSetConnected == BluetoothProfile.STATE_CONNECTED || a2dpConnected == BluetoothProfile.STATE_CONNECTED)
			{
                Logger2.debug(TAG, "----------BT CONNECTION STATE : Connected---------"); 
				NetworkEventManager.getInstance().setBluetoothName(true, deviceName);
            }
			else
			{
				Logger2.debug(TAG, "----------BT CONNECTION STATE : Not connected---------"); 
				NetworkEventManager.getInstance().setBluetoothName(false, deviceName);
			}
		}
		catch (Exception e) {
				Logger2.error(TAG, "----------Error! While fetching BT connection state---------", e);
				e.printStackTrace();
			}
        }
       
    	UiEventStateMachine.getInstance().setLaunchRequest(true);

        PocApplication.appContext.registerReceiver(accessoryEventsReceiver, new IntentFilter("kod.accessory"));

        BroadcastHelper.registerReceiver(PocApplication.appContext, mosEventHandler, new IntentFilter("com.fenmezo.mos.event.actions"));

        IntentFilter btIf = new IntentFilter();

        btIf.addAction("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT");
        btIf.addCategory("android.bluetooth.headset.intent.category.companyid.85");
        PocApplication.appContext.registerReceiver(btRsmKeyReceiver, btIf);

        if (FeatureFlags.externalKeysEnabled)
        {
            startPttService();
            IntentFilter externalIf = new IntentFilter();
            externalIf.addAction("com.fenmezo.intent.action.EXTERNAL_FUNC1_KEY_BUTTON");
        
            PocApplication.appContext.registerReceiver(externalFunc1Receiver, externalIf);
            Logger2.debug(TAG, "------- externalKeysIntentReceiver is registered.");

            externalIf = new IntentFilter();

            externalIf.addAction("com.kyocera.android.intent.action.POWER_END_SHORT_PRESS");
       
            PocApplication.appContext.registerReceiver(endKeyReceiver, externalIf);
            Logger2.debug(TAG, "------- endKeyIntentReceiver is registered.");
        }

        if (!DeviceSpecificConfiguration.isTouchScreenDevice())
        {
            IntentFilter externalSpeakerKeyIf = new IntentFilter();

            if (DeviceSpecificConfiguration.isDevModeKyocera())
                externalSpeakerKeyIf.addAction("com.kyocera.android.intent.action.PHONE_SPEAKER_KEY");
            else
                externalSpeakerKeyIf.addAction("com.fenmezo.intent.action.SPEAKER_BUTTON");
        
            PocApplication.appContext.registerReceiver(alertReceiver, externalSpeakerKeyIf);
            Logger2.debug(TAG, "------- Broadcast Receiver for externalSpeakerKeyIntentReceiver  is registered.");

        }

        if(FeatureFlags.rotaryKnobEnabled)
        {
            rotaryKnobReceiver = new RotaryKnobEventReceiver();
            
            IntentFilter rotaryKnobFilter  = new IntentFilter();
            rotaryKnobFilter.addAction("com.fenmezo.intent.action.ROTARY_KNOB_CONNECTION");
            rotaryKnobFilter.addAction("com.fenmezo.intent.action.ROTARY_KNOB");
            PocApplication.appContext.registerReceiver(rotaryKnobReceiver , rotaryKnobFilter);
            Logger2.debug(TAG, "------- RotaryKnobEventReceiver is registered.");
           
        }

        if (!UiEventStateMachine.getInstance().isReady() && !GlobalSettingsAgent.restartedFromRecents)
        {
            ConfigFilesCopier.getInstance().copyConfigFiles2(PocApplication.appContext);
        }

        PocApplication.appContext.registerReceiver(notificationCancelReceiver, new IntentFilter("notification_cancelled"));

        if (!GlobalSettingsAgent.restartedFromRecents)
        {
            Logger2.debug(TAG, "----------parsing custom config xml---------");
            loadCustomConfig();
            Logger2.debug(TAG, "---------------onCreate Library Service------------------ ");
        }

        Logger2.debug(TAG, "---------------onCreate Library Service------------------ ");

        if (DeviceSpecificConfiguration.isForceDataSupportDisabled())
        {
            FeatureFlags.forceDataSupported = false;
            Logger2.debug(TAG, "------- forceDataSupported value set to " + FeatureFlags.forceDataSupported);
        }
        else if (DeviceSpecificConfiguration.isFdsDisabledForVzw())
        {
            FeatureFlags.forceDataSupported = false;
            Logger2.debug(TAG, "------- forceDataSupported value set to " + FeatureFlags.forceDataSupported);
        }

        if (appStopReceiver != null)
        {
            Logger2.debug(TAG, "----- Registering App Stop Listener ----");
            IntentFilter appStopIntent = new IntentFilter();
            appStopIntent.addAction("com.pelvatix.pushtotalkplus.action.app_stop");
            BroadcastHelper.registerReceiver(PocApplication.appContext, appStopReceiver, appStopIntent);
        }

        if (!FeatureFlags.deferredInit)
        {
            registerUserSwitchReceiver();
            
        }

        if (FeatureFlags.externalKeysEnabled && GlobalSettingsAgent.setRequestLocationFlag)
        {
            IntentFilter configChangeIntent = new IntentFilter();
            configChangeIntent.addAction("android.intent.action.CONFIGURATION_CHANGED");
            PocApplication.appContext.registerReceiver(configChangeReceiver, configChangeIntent);
            Logger2.debug(TAG, "------- Broadcast Receiver for mFlipEventIntentReceiver is registered.");


            selectedIndexReceiver = new SelectedIndexIntentReceiver();
            IntentFilter pttSelectedIndexIf = new IntentFilter();
            pttSelectedIndexIf.addAction("com.fenmezo.intent.action.PTT_SELECTED_INDEX");
            pttSelectedIndexIf.addAction("com.kyocera.intent.action.PTT_SELECTED_INDEX");
            PocApplication.appContext.registerReceiver(selectedIndexReceiver, pttSelectedIndexIf);
            Logger2.debug(TAG, "------- mgetSelectedIndexReceiver is registered....");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Logger2.debug(TAG, "Registering BluetoothHeadsetStateReceiver for Android O devices");
            bluetoothHeadsetReceiver = new BluetoothHeadsetStateReceiver();
            IntentFilter btHreaderReceiver = new IntentFilter();
            btHreaderReceiver.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            btHreaderReceiver.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            btHreaderReceiver.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            btHreaderReceiver.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            PocApplication.appContext.registerReceiver(bluetoothHeadsetReceiver, btHreaderReceiver);
            
            Logger2.debug(TAG,"Registering mBtDeviceConnectionStateReceiver for Android O devices");
            btConnectionReceiver = new BtDeviceConnectionStateReceiver();
            IntentFilter btBtConnectionReceiver = new IntentFilter();
            btBtConnectionReceiver.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            btBtConnectionReceiver.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            btBtConnectionReceiver.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            PocApplication.appContext.registerReceiver(btConnectionReceiver,btBtConnectionReceiver);

            bleConnStateReceiver = new BLEConnStateReceiver();
    		IntentFilter bleConn = new IntentFilter();
    		bleConn.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
			bleConn.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			bleConn.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			Logger2.debug(TAG, "Registered BLEConnStateReceiver Dynamically for Android O devices...");
			PocApplication.appContext.registerReceiver(bleConnStateReceiver, bleConn);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if( DeviceSpecificConfiguration.isSamsungG390OrTc56())                	
            {
            	Logger2.debug(TAG, "Registering PTTKeyIntentReceiver for Android O devices");
            	pttKeyReceiver = new PttKeyIntentReceiver();
        	    IntentFilter mPttIntentFilter = new IntentFilter();
        	    mPttIntentFilter.addAction("com.fenmezo.intent.action.PTT_BUTTON");
        	    if (DeviceSpecificConfiguration.isSamsungG889Old())
        	    {
        	        Logger2.debug(TAG, "OS Version < Android Q: Dynamic register for ACTION_PTT_BUTTON_MCX");
        	        mPttIntentFilter.addAction("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY");
        	    } else {
        	        Logger2.debug(TAG, "Android Q: No Dynamic register for ACTION_PTT_BUTTON_MCX");
        	    }
        	 
        	    if (Build.VERSION.SDK_INT >= 26 && getAppContext().getPackageName().equals("com.blink.ptt")) {
                      mPttIntentFilter.addAction("SEND_PTT_UP");
                      mPttIntentFilter.addAction("SEND_PTT_DOWN");
                }
                PocApplication.appContext.registerReceiver(pttKeyReceiver, mPttIntentFilter);
            }
        }

        if(DeviceSpecificConfiguration.isEvolveOrMotoEsnDevice()){
        	pseudoPowerOffReceiver = new PseudoPowerOffReceiver();
        	IntentFilter mPseudoIntentFilter = new IntentFilter();
        	mPseudoIntentFilter.addAction("com.fenmezo.intent.action.PSEUDOPOWEROFF");
        	mPseudoIntentFilter.addAction("com.fenmezo.intent.action.PSEUDOPOWERON");
            mPseudoIntentFilter.addAction("com.mcx.intent.action.PSEUDOPOWEROFF");
            mPseudoIntentFilter.addAction("com.mcx.intent.action.PSEUDOPOWERON");
        	Logger2.debug(TAG, "Registering mPseudoPowerOffReceiver");
        	PocApplication.appContext.registerReceiver(pseudoPowerOffReceiver, mPseudoIntentFilter);
        }
      
        Logger2.debug(TAG, "Registering RingerModeReceiver.");
        ringerModeReceiver = new RingerModeReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.media.RINGER_MODE_CHANGED");
        mIntentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mIntentFilter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
        PocApplication.appContext.registerReceiver(ringerModeReceiver, mIntentFilter);

        if (DeviceSpecificConfiguration.isSamsungOrXpDevice())
        {

            Logger2.debug(TAG, "Register SMKeyReceiver Dynamically");
            smKeyReceiver = new SMKeyIntentReceiver();
            IntentFilter mSMKeyIntentFilter = new IntentFilter();
            mSMKeyIntentFilter.addAction("com.motorolasolutions.intent.action.SendPTxMessage");
            mSMKeyIntentFilter.addAction("com.fenmezo.intent.action.REQUEST_VOICE_CALLBACK");
            mSMKeyIntentFilter.addAction("com.fenmezo.intent.action.REQUEST_PRIORITY_VOICE_CALLBACK");
            PocApplication.appContext.registerReceiver(smKeyReceiver, mSMKeyIntentFilter);
        }

        resetState();

        registerUsbEventReceiver();

        registerReqRespReceiver();

        if (!GlobalSettingsAgent.restartedFromRecents)
        {
            if (!GlobalSettingsAgent.doImageColorUpgrade().isNetworkCheckEnabled()||(GlobalSettingsAgent.doImageColorUpgrade().isNetworkCheckEnabled()&& !NetworkEventManager.getInstance().isAirplaneMode()))
            {
            	 
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && GlobalSettingsAgent.mobileHighPriorityEnabled)
                {
                    Logger2.debug(TAG, "----registerForKeeingMobileHighPriorUp:Reset falg considering requested n/w in background----");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        if (ApiAgent.getOrCreateInstance().getDataSaverState() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED)
                        {
                            Logger2.debug(TAG, "----unRegisterForKeeingMobileHighPriorUp called as RESTRICT_BACKGROUND_STATUS_ENABLED----");
                            NetworkEventManager.getInstance().stopDialTone();
                        }
                    }
                    else
                    {
                        Logger2.debug(TAG, "----unRegisterForKeeingMobileHighPriorUp called as RESTRICT_BACKGROUND_STATUS can't be queried----");
                        NetworkEventManager.getInstance().stopDialTone();
                    }
                }
                NetworkEventManager.getInstance().startCallService();
            }
        }
        else
        {
            Logger2.debug(TAG, "------ App restarted from RecentList No registerForKeeingMobileHighPriorUp------");
        }

        if (bootReceiver2 != null)
        {
            IntentFilter configChangeIntent = new IntentFilter("com.pelvatix.pushtotalkplus.action.wired_accessary_state_changed");
            BroadcastHelper.registerReceiver(PocApplication.appContext, bootReceiver2, configChangeIntent);
            Logger2.debug(TAG, "------- Broadcast Receiver for mEarPieceStatusChangeListener is registered.");
        }

        if (btAccessoryReceiver != null)
        {
            IntentFilter configChangeIntent = new IntentFilter("com.pelvatix.pushtotalkplus.action.bt_accessory_state_change");
            BroadcastHelper.registerReceiver(PocApplication.appContext, btAccessoryReceiver, configChangeIntent);
            Logger2.debug(TAG, "------- Broadcast Receiver for mBluetoothAccessaryStatusChangeListene is registered.");
        }

        if (ApiManager.getInstance().isAppInit())
        {
            UiEventStateMachine.getInstance().getState();
        }

        Logger2.debug(TAG, "---------Bind to service  for the very first time --------");
        if (!FeatureFlags.startedInBackground)
        {
            boolean res = startAndBindPttService();
            getInstance().setSurfaceVisible(true);
            Logger2.debug(TAG, "---------Bind to service  for the very first time --------" + res);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            PocApplication.appContext.registerReceiver(dozeModeReceiverReceiver, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
            Logger2.debug(TAG, "---------Registred for Doze mode --------");
            PowerManager pm = (PowerManager) PocApplication.appContext.getSystemService(Context.POWER_SERVICE);
            Logger2.debug(TAG, "-------isIgnoringBatteryOptimizations ? --------" + pm.isIgnoringBatteryOptimizations(PocApplication.appContext.getPackageName())+ PocApplication.appContext.getPackageName());
            boolean isDeviceIdleMode = pm.isDeviceIdleMode();
            Logger2.debug(TAG, "-----isDeviceIdle :  --------" + isDeviceIdleMode);
            // if we start in doze
            if (isDeviceIdleMode)
                AlarmScheduler.inDoze = true;
        }
        Logger2.debug(TAG, "-------Exiting taskOnCreate()------");

        if (FeatureFlags.settingsSyncEnabled)
        {
            String GsmCallPriority = SettingsMgr.getInstance().getGsmCallPriority();
            SettingsMgr.getInstance().setCallPriority(GsmCallPriority);
        }

        if (!FeatureFlags.deferredInit && FeatureFlags.defaultPttKeyEnabled && (pttKeyUsed = SettingsMgr.getInstance().getPttKeyUserAssign()) == null)
        {
            pttKeyUsed = "2";
            SettingsMgr.getInstance().setPttKeyUserAssign(pttKeyUsed);
        }

        DeviceSpecificConfiguration.applyStoredAudioProfile();

        if (FeatureFlags.startedInBackground)
        {
            IntentFilter appReadyIntent = new IntentFilter();
            appReadyIntent.addAction("com.pelvatix.pushtotalkplus.action.app_staarted_in_background");
            BroadcastHelper.registerReceiver(PocApplication.appContext, appUiReadyReceiver, appReadyIntent);

            UIController.getInstance2().getServiceStatus().onServiceReady(null);
        }
    }

    /**
     * Deletes the temporary PNG image with the given name, if present.
     */
    public void clearTempImage(String fileName)
    {
        try
        { 
     	   String tempImages  = GlobalSettingsAgent.doImageColorUpgrade().getImageDirectory() + fileName + ".png";
           File file = new File(tempImages);
     	   if( file.exists())
     	   {
     		        file.delete();
     		        Logger2.debug(TAG,"---------clearTempImage ---" + fileName +"------Deleted");
     	   }
         }catch(Exception e){ 
        	 e.printStackTrace(); 
         }
    }
}

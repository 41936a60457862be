/*
 * Connects the native com.kn.jni layer to the application. CdeCallback receives native events:
 * shutdown completion is ignored, pager messages are only logged, and IPA delivery statuses are
 * turned into CallResult values and reported to the application listener under
 * ENUM_OPERATION_IPA_SENT_STATUS. PlatformVendorHooks answers each vendor hook request by passing
 * the given interface object to the matching static CdeApi method and returning its short result.
 * A null argument yields 0 without calling CdeApi.
 */
package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_PagerMsgInfo;
import com.kn.jni.KN_SHUTDOWN_REASON;
import com.kn.jni.VendorCallback;
import com.kn.jni.kn_plt_audio_device_interface;
import com.kn.jni.kn_plt_kap_bt_interface;
import com.kn.jni.kn_plt_platform_interface;
import com.kn.jni.kn_plt_vendor_hook_funcs;
import com.kn.jni.kn_vendor_alarm_interface;
import org.json.JSONObject;

public class CdeManager implements CdeInterface 
{
	
	public AlertListener listener = null;
	/**
	 * Starts at 1; no code here reads or changes it.
	 */
	public int state = 1;

	
	public static CdeManager instance;        
	public JSONObject pendingJson = null;
	
	public class CdeCallback extends com.kn.jni.Callback
	{

		@Override
		public void KN_OnShutDownCompleteCB(final KN_SHUTDOWN_REASON reason)
        {            
            
        }
		
		@Override
		public void KN_onPagerModeMsgReceivedCb(final KN_PagerMsgInfo pagerMsg)
		{
			Logger2.log(CdeManager.getLogTag(), "------ KN_onPagerModeMsgReceivedCb -------");
		}
		
		@Override
		public void KN_onIpaDeliveryStatusCb(final long id,final short isDeliverySuccess, final KN_ERROR error)
		{
			Logger2.log(CdeManager.getLogTag(), "---------KN_OnIpaDeliveryStatusCB -----ID "+id+"isDeliverySuccess  "+(int) isDeliverySuccess+"ERROR  "+error);
			// The listener is looked up again for every report using the outer CdeManager
			// instance. If it is null, the delivery status is dropped and nothing is reported.
			if(CdeManager.getAppListener(CdeManager.this) != null) {
				// Only the value 1 counts as success. Any other short, such as 0 or 2, goes
				// through the error mapping below.
				if(isDeliverySuccess == 1) {
					CdeManager.getAppListener(CdeManager.this).onResult(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, CallResult.ENUM_SUCCESS);
				}
				else
				{
					// Each listed KN_ERROR maps to the CallResult with the same suffix, so
					// KN_MEMBER_OFFLINE becomes ENUM_MEMBER_OFFLINE. Every error not listed is
					// reported as the generic ENUM_FAILURE.
					switch(error){
						case KN_USER_NON_POC_SUBSCRIBER:
							CdeManager.getAppListener(CdeManager.this).onResult(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, CallResult.ENUM_USER_NON_POC_SUBSCRIBER);
							break;
						case KN_MEMBER_OFFLINE:
							CdeManager.getAppListener(CdeManager.this).onResult(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, CallResult.ENUM_MEMBER_OFFLINE);
							break;
						case KN_MEMBER_NOT_EXISTS:
							CdeManager.getAppListener(CdeManager.this).onResult(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, CallResult.ENUM_MEMBER_NOT_EXISTS);
							break;
						case KN_CDF_SUBSCRIBER_DEACTIVATED:
							CdeManager.getAppListener(CdeManager.this).onResult(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, CallResult.ENUM_CDF_SUBSCRIBER_DEACTIVATED);
							break;
						case KN_USER_PRIVACY_OPT_IN_NEEDED:
							CdeManager.getAppListener(CdeManager.this).onResult(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, CallResult.ENUM_USER_PRIVACY_OPT_IN_NEEDED);
							break;
						case KN_USER_TEMPORARY_UNAVAILABLE:
							CdeManager.getAppListener(CdeManager.this).onResult(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, CallResult.ENUM_USER_TEMPORARY_UNAVAILABLE);
							break;
							
						default:
							CdeManager.getAppListener(CdeManager.this).onResult(OperationType.ENUM_OPERATION_IPA_SENT_STATUS, CallResult.ENUM_FAILURE);
							break;
					}
				}

			}	
		}

        /**
         * Returns the device id from whatever CdeInterface the ServiceLocator holds under
         * ENUM_CDE_INTERFACE, not a JSON configuration. It returns null when no interface is
         * registered or when the lookup or call throws.
         */
        public final String queryCde()
        {
        	CdeInterface cdeI = null;
            String cdeJsonCfg = null;

        	try {
        		cdeI = (CdeInterface) ServiceLocator.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
        		
                if (cdeI != null)
                	cdeJsonCfg = cdeI.getDeviceId();               

            	return cdeJsonCfg;

        	} catch (Exception e) {
        		e.printStackTrace();
                return null;
        	}
        	
        }
	}

    public class PlatformVendorHooks extends VendorCallback
    {		
		public PlatformVendorHooks() {}

		@Override
		public short kn_plt_vendor_getHookImpls(final kn_plt_vendor_hook_funcs kPltVendorHookFuncs)
		{
			Logger2.log(CdeManager.getLogTag(), "---------kn_plt_vendor_getHookImpls ----- ");
			// Stays 0 unless the native call returns, so both a null argument and a thrown
			// exception give the caller 0.
			short returnvalue= 0;
			if (kPltVendorHookFuncs == null)
				return 0;
			try{
				returnvalue = CdeApi.kn_plt_vendor_getHookImpls(kPltVendorHookFuncs);
				Logger2.log(CdeManager.getLogTag(), "---------CdeApi.kn_plt_vendor_getHookImpls return value  ----- "+(int) returnvalue);
				return returnvalue;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return returnvalue;
		}
		
		@Override
		public short kn_plt_vendor_alarm_funcs(final kn_vendor_alarm_interface kPltVendorAlarmFunc)
		{
			Logger2.log(CdeManager.getLogTag(), "---------kn_plt_vendor_alarm_funcs ----- ");
			short returnvalue= 0;
			// A null alarm interface returns 0 before the native call is made.
			if (kPltVendorAlarmFunc == null)
				return 0;
			// Unlike the other hook methods, this call has no try block. An exception from CdeApi
			// therefore propagates to the caller instead of turning into a return value of 0.
			returnvalue = CdeApi.kn_plt_vendor_alarm_funcs(kPltVendorAlarmFunc);
			Logger2.log(CdeManager.getLogTag(), "---------CdeApi.kn_plt_vendor_alarm_funcs return value  ----- "+(int) returnvalue);
			return returnvalue;
		}


		@Override
		public short kn_plt_vendor_getKapBtImpls(final kn_plt_kap_bt_interface kn_plt_kap_bt_interface)
		{
			Logger2.log(CdeManager.getLogTag(), "---------kn_plt_vendor_getKapBtImpls ----- ");
			short returnvalue= 0;
			// A null Bluetooth interface returns 0 without reaching CdeApi.
			if (kn_plt_kap_bt_interface == null)
				return 0;
			try{
				returnvalue = CdeApi.kn_plt_vendor_getKapBtImpls(kn_plt_kap_bt_interface);
				Logger2.log(CdeManager.getLogTag(), "---------CdeApi.kn_plt_vendor_getKapBtImpls return value  ----- "+(int) returnvalue);
				return returnvalue;
			}
			catch (Exception e) {
				// After the trace is printed, control falls through to return the initial 0.
				e.printStackTrace();
			}
			return returnvalue;
			
		}


		@Override
		public short kn_plt_vendor_getFactoryImpls(final kn_plt_platform_interface kPltPlatformInterface, final kn_plt_audio_device_interface kPltAudioDevInterface)
		{
			Logger2.log(CdeManager.getLogTag(), "---------kn_plt_vendor_getFactoryImpls ----- ");
			short returnvalue= 0;
			// Both interfaces are required. If either one is null, the method returns 0 and the
			// native factory call is skipped.
			if (kPltPlatformInterface == null || kPltAudioDevInterface==null )
				return 0;
			try{
				returnvalue = CdeApi.kn_plt_vendor_getFactoryImpls(kPltPlatformInterface,kPltAudioDevInterface);
				Logger2.log(CdeManager.getLogTag(), "---------CdeApi.kn_plt_vendor_getFactoryImpls return value  ----- "+(int) returnvalue);
				return returnvalue;
			}
			catch (Exception e) {
				// The exception is only printed. The method then returns 0, the value returnvalue
				// held before the native call.
				e.printStackTrace();
			}
			return returnvalue;
		}
		
	}

}

/*
 * Bridges app-side lifecycle requests to the native engine exposed through CdeApi. Each engine
 * call follows the same pattern: allocate an error holder with new_KN_ERROR, make the call, read
 * the code back with get_enum_KN_ERROR and compare it with KN_SUCCESS. Depending on the method, a
 * failure is only logged, forwarded to handleEngineError, or returned as null, false or
 * ENUM_FAILURE. Incoming push payloads run on a shared four-thread daemon executor, and
 * parseGcmPayload filters them by destination number before routing them to the worker or the
 * geolocation service. The remaining methods build the client feature bit string, read PDS
 * configuration and assemble scan list data into JSON.
 */
package obfuscated;
import android.os.Handler;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_CONFIG_INFO_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_FEATURE_SET_BITS;
import com.kn.jni.KN_PDS_ConfigInfo;
import com.kn.jni.KN_SHUTDOWN_REASON;
import com.kn.jni.KN_TGSc_Group_Info;
import com.kn.jni.KN_TGSc_Group_Info_Array;
import com.kn.jni.KN_TGSc_List_Info;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdeLifecycleManager implements CdeInterface {

	public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
	/**
	 * Value returned by getRetryCount. Nothing in this class assigns it after initialisation,
	 * because resetSessionState's parameter of the same name shadows it instead of writing it.
	 */
	public int state = 1;

	/**
	 * Shared by every readAppState task. At most four payloads are handled at once, and further
	 * tasks wait in the pool's queue.
	 */
	public ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = Executors.defaultThreadFactory().newThread(r);
			// Daemon threads, so running or queued payload tasks never keep the process from
			// exiting.
			thread.setDaemon(true);
			return thread;
		}
	});
	public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks();
	public Handler handler;

	@Override
	public void fetchUserProfiles() {
		try {
			// A fresh error holder is used for each call. The engine writes its result into it,
			// and get_enum_KN_ERROR reads that result back as an int.
			SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
			Logger2.debug(TAG, "fetchUserProfiles KN_FetchUserProfiles ");
			Logger2.trace(Logger2.CALL_FROM_APP, Logger2.CALL_TO_ENGINE, Logger2.CALL_EVENT, "CALLED KN_FetchUserProfiles");
			CdeApi.KN_FetchUserProfiles(error);
			int errorCode = CdeApi.get_enum_KN_ERROR(error);
			Logger2.trace(Logger2.RETURN_FROM_ENGINE, Logger2.RETURN_TO_APP, Logger2.RETURN_EVENT, "RETURNED ->KN_FetchUserProfiles");
			Logger2.debug(TAG, "KN_FetchUserProfileserror :-" + errorCode);
			// Only a non-success code reaches handleEngineError. On success nothing further
			// happens here.
			if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
				handleEngineError(errorCode);
			}
		} catch (Exception e) {
			// Exceptions from the native or logging calls are printed and swallowed, so callers
			// never see a failure from this method.
			e.printStackTrace();
		}
	}

	@Override
	public int getRetryCount() {

		Logger2.debug(TAG, "---------getEngineState------ " + state);
		// Returns the state field as it is. Since nothing else in the class assigns it, this is
		// its initial value, 1.
		return state;
	}

	@Override
	public void readAppState(final JSONObject payLoadObject) {
		try {
			// The work runs off the caller's thread, so readAppState returns as soon as the task
			// is queued. The outer catch only sees failures to submit the task.
			executor.execute(new Runnable() {
				public void run() {
					Thread.currentThread().setName("HandleGCMPayLoad_thread");
					Logger2.debug(getLogTag(), "----executorService.execute():HandleGCMPayLoad_thread Start");
					try {
						// The whole received object is passed to decryptPayload as a string, and
						// the result must be JSON text. If parsing throws JSONException, the
						// message is logged and the task ends without dispatching.
						String jsonObjStr = CdeLifecycleManager.this.decryptPayload(payLoadObject.toString());
						JSONObject payloadObject = new JSONObject(jsonObjStr);
						// The type key is read from the object as received, not from the decrypted
						// one. Both the type and the decrypted object go to dispatchJson together
						// with this instance.
						String paylodType = payLoadObject.getString("type");
						dispatchJson(CdeLifecycleManager.this, paylodType, payloadObject);
	
					} catch (JSONException e) {
						Logger2.debug(getLogTag(), e.getMessage());
					}
					Logger2.debug(getLogTag(), "----executorService.execute():HandleGCMPayLoad_thread End");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the client feature string with one character per feature index and sends it through
	 * KN_SetClientFeatureSet. Returns true only if the engine reports KN_SUCCESS. Any exception is
	 * logged and leaves the result false; one thrown while the buffer is being filled means the
	 * engine is never called.
	 */
	public boolean setClientFeatureSet2() {
			boolean bSuccess = false;
		Logger2.debug(TAG  , "-----setClientFeatureSet called-----");
			try {
				
				Logger2.debug(TAG,"--------KN_FEATURE_SET_BITS.FEATURE_PTX_TEXT.ordinal():" + KN_FEATURE_SET_BITS.FEATURE_PTX_TEXT.ordinal()
						+ "----KN_FEATURE_SET_BITS.valueOf FEATURE_PTX_TEXT:" + KN_FEATURE_SET_BITS.FEATURE_SCAN_LIST_SUPPORT.swigValue());
		
				// The buffer length comes from KN_MAX_CLIENT_FS_LEN. Every index set below must be
				// smaller than this, or setCharAt throws and the whole method returns false.
				char[] pzBits = new char[KN_FEATURE_SET_BITS.KN_MAX_CLIENT_FS_LEN.swigValue()];
				Arrays.fill(pzBits, '0');
				// Every position starts as '0', so any feature not switched on below is reported
				// as off.
				StringBuffer objBuf = new StringBuffer(new String(pzBits));
			
				// Positions come from each feature's swigValue, not its ordinal. Setting the same
				// position twice is harmless.
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PREDICTIVE_WAKEUP.swigValue(), '1');                     				// PREDICTIVE_WAKEUP
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_SUPERVISORY_OVERRIDE.swigValue(), '1');                  				// Supervisory Override
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MISSED_CALL_ALERT.swigValue(), '1');   
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_XCAP_DIFF.swigValue(), '1'); 
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_DECOUPLE_PRES_SUPPORT.swigValue(), '1'); 											// DECOUPLE_PRES_SUPPORT
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_SCAN_LIST_SUPPORT.swigValue(), '1');                     				// SCAN_LIST_SUPPORT
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_BROADCAST_GROUP.swigValue(), '1');      									// Broadcast Group
				//Location
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_LOCATION_SUBSCRIPTION.swigValue(), '1');									// Location Subscription
				
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_IN_CALL_CQI_SUPPORT.swigValue(), '1');														// FEATURE_IN_CALL_CQI_SUPPORT
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PRE_CALL_CQI_SUPPORT.swigValue(), '1');														// FEATURE_PRE_CALL_CQI_SUPPORT
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_RADIO_CLIENT.swigValue(), '1');															// FEATURE_RADIO_CLIENT  
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_LOCATION_PUBLISH.swigValue(), '1');														// FEATURE_LOCATION_PUBLISH
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_QOS_CALL.swigValue(), '1');																	// FEATURE_QOS_CALL
				// This group of bits depends on a build flag. The push notification bit also needs
				// a touch screen device.
				if (FeatureFlags.ENABLE_PTX_FEATURES)
				{
			        objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PTX_TEXT.swigValue(), '1');
			        objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PTX_MULTIMEDIA.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PTX_LOCATION.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PTX_URGENT_MESSAGE.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_CBMS.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_GROUP_MEMBER_LOCATION.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_GEO_FENCE.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_XCAP_CGP.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_VMF.swigValue(), '1');
					if (DeviceSpecificConfiguration.isTouchScreenDevice()) {
						objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PUSH_NOTIFICATION.swigValue(), '1');
					}
			    }
				
				// The presence robustness bit needs both the PTX flag and a phone type other than
				// 0.
				if (FeatureFlags.ENABLE_PTX_FEATURES && DeviceSpecificConfiguration.getPhoneType() != 0) {
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PRESENCE_ROBUSTNESS.swigValue(), '1');
				}
				
				// The InstaDrx bit is set only when the call window controller reports support.
				// Otherwise the method only logs and moves on.
				if(CallWindowController.getInstance().isInstaDrxSupported())
				{
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_INSTADRX_SUPPORT.swigValue(), '1');
				}
				else
				{
					Logger2.debug(TAG, "----- setClientBit : DRX library does not exist");
				}
				
				if(FeatureFlags.ENABLE_DISCRETE_LISTENING){
					Logger2.debug(TAG, "--------KN_FEATURE_SET_BITS for UAD feature ----");
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_AMBIENT_LISTENING.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_REM_DISCRETE_LISTENING.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_REM_USER_CHECK.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_REM_USER_SERVICE_CHANGE.swigValue(), '1');
				}
				
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_ABDG_SUPPORT.swigValue(), '1');
				if(FeatureFlags.ENABLE_FIRST_RESPONDER_GROUP){
					Logger2.debug(TAG, "----- setClientBit : FEATURE_EMRG_CALLS_ALERTS" + KN_FEATURE_SET_BITS.FEATURE_EMRG_CALLS_ALERTS.swigValue());
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_EMRG_CALLS_ALERTS.swigValue(), '1');
				}
				if(FeatureFlags.ENABLE_STATUS_MESSAGES){
					Logger2.debug(TAG, "----- setClientBit : FEATURE_STATUS_MESSAGE "+ KN_FEATURE_SET_BITS.FEATURE_STATUS_MESSAGE.swigValue());
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_STATUS_MESSAGE.swigValue(), '1');
				}
				if (FeatureFlags.ENABLE_SIP_PUSH){
					Logger2.debug(TAG, "----- setClientBit : FEATURE_SIP_PUSH_NOTIFICATION " + KN_FEATURE_SET_BITS.FEATURE_SIP_PUSH_NOTIFICATION.swigValue());
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_SIP_PUSH_NOTIFICATION.swigValue(), '1');
				}
				
				Logger2.debug(TAG, "----- setClientBit : FEATURE_PRESENCE_OVER_BG_FG "+KN_FEATURE_SET_BITS.FEATURE_PRESENCE_OVER_BG_FG.swigValue());
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_PRESENCE_OVER_BG_FG.swigValue(), '1');

				Logger2.debug(TAG,	"----- setClientBit : FEATURE_ENHANCED_STATUS_MESSAGE " + KN_FEATURE_SET_BITS.FEATURE_ENHANCED_STATUS_MESSAGE.swigValue());
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_ENHANCED_STATUS_MESSAGE.swigValue(), '1');
				
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_RX_SUPPORT.swigValue(), '1');
				Logger2.debug(TAG, "----- setClientBit : FEATURE_MC_VIDEO_RX_SUPPORT " + KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_RX_SUPPORT.swigValue());
				
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_GRP_RX_SUPPORT.swigValue(), '1');
				Logger2.debug(TAG, "----- setClientBit : FEATURE_MC_VIDEO_GRP_RX_SUPPORT " + KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_GRP_RX_SUPPORT.swigValue());

				// The three video transmit and pull bits are set only together, when ApiAgent
				// reports transmit support. The two video receive bits above are always set.
				if(ApiAgent.getOrCreateInstance().isVideoTxSupported()){
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_TX_SUPPORT.swigValue(), '1');
					Logger2.debug(TAG, "----- setClientBit : FEATURE_MC_VIDEO_TX_SUPPORT " + KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_TX_SUPPORT.swigValue());

					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_CONFIRMED_VIDEO_PULL_SUPPORT.swigValue(), '1');
					Logger2.debug(TAG, "----- setClientBit : FEATURE_MC_VIDEO_CONFIRMED_VIDEO_PULL_SUPPORT " + KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_CONFIRMED_VIDEO_PULL_SUPPORT.swigValue());

					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_UNCONFIRMED_VIDEO_PULL_SUPPORT.swigValue(), '1');
					Logger2.debug(TAG, "----- setClientBit : FEATURE_MC_VIDEO_UNCONFIRMED_VIDEO_PULL_SUPPORT " + KN_FEATURE_SET_BITS.FEATURE_MC_VIDEO_UNCONFIRMED_VIDEO_PULL_SUPPORT.swigValue());

				}
				if (FeatureFlags.ENABLE_MESSAGING_CAPABILITY) {
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MCDATA_SDS.swigValue(), '1');
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_MCDATA_FD.swigValue(), '1');
				}

				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_USER_PROFILE_MANAGMENT.swigValue(), '1');
				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_HOOK_SIGNALLING.swigValue(), '1');

				// The check is inverted: the userless mode bit is set unless the stored settings
				// disable it.
				if (!GlobalSettingsAgent.doImageColorUpgrade().isUserlessModeDisabled())
					objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_USERLESS_MODE_SUPPORT.swigValue(), '1');

				objBuf.setCharAt(KN_FEATURE_SET_BITS.FEATURE_FULL_DUPLEX.swigValue(), '1');

					// the engine expects the bit string with bit 0 as the last character
					String pzString = objBuf.reverse().toString();
					
					// The buffer is reversed before it is sent. For example, with a length of 4
					// and only index 1 set, the buffer reads "0100" and is sent as "0010".
					SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
					Logger2.trace(Logger2.LIFECYCLE_MODULE, Logger2.LIFECYCLE_CALL_TO_ENGINE, Logger2.LIFECYCLE_CALL_EVENT	, "CALLED setClientFeatureSet");
					Logger2.debug(TAG, "--Feature Bits : " +pzString);
					CdeApi.KN_SetClientFeatureSet(pzString, error);
					int errorCode = CdeApi.get_enum_KN_ERROR(error);
					// Any code other than KN_SUCCESS simply makes the method return false. Unlike
					// fetchUserProfiles, it does not call handleEngineError.
					bSuccess = KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS;
					Logger2.trace(Logger2.LIFECYCLE_MODULE,Logger2.RETURN_TO_APP,	Logger2.LIFECYCLE_RETURN_EVENT	, "RETURNED setClientFeatureSet--> errorCode:" +errorCode);
					Logger2.debug(TAG, "--KN_SetClientFeatureSet: "+errorCode);
			} catch (Exception e) {
				Logger2.error(TAG,e );
			}
		
		return bSuccess;
	}
	
	/**
	 * Returns the UI and the stored session data to their starting values. The UI state machine is
	 * set to 1, an event is tracked, and the stored group list and group info are emptied. The
	 * given value is stored as the registration state and passed to the presence manager. The
	 * state field itself is not changed.
	 */
	public final void resetSessionState(int state)
	{
		UiEventStateMachine.getInstance().setState(1);
		EventTracker.getInstance().track(53);
		GlobalSettingsAgent.doImageColorUpgrade().setGroupList(new JSONArray());
		GlobalSettingsAgent.doImageColorUpgrade().setGroupInfo(new JSONObject());
		GlobalSettingsAgent.doImageColorUpgrade().setRegistrationState(state);
		UIController.getInstance2().getPresenceManager().onEngineReset(state);
	}
	
	/**
	 * Unlike resetSessionState, this empties only the group list and leaves the group info in
	 * place. It then records the engine code and passes it to the presence manager.
	 */
	public final void handleEngineError(int errorCode)
	{
		EventTracker.getInstance().track(51);
		GlobalSettingsAgent.doImageColorUpgrade().setGroupList(new JSONArray());
		GlobalSettingsAgent.doImageColorUpgrade().setRegistrationError(errorCode);
		UIController.getInstance2().getPresenceManager().onEngineError(errorCode);
	}

	@Override
	public ErrorCode shutdownEngine() {
		// The shutdown reason is always user initiated. Non-success codes and exceptions both end
		// in ENUM_FAILURE, and neither one reaches handleEngineError.
		try {
			SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
			Logger2.trace(Logger2.LIFECYCLE_MODULE	, Logger2.LIFECYCLE_CALL_TO_ENGINE	, Logger2.LIFECYCLE_CALL_EVENT	, "CALLED appShutdown");
			CdeApi.KN_ShutdownEngine(error, KN_SHUTDOWN_REASON.KN_SHUTDOWN_USER_INITIATED);
			int errorCode = CdeApi.get_enum_KN_ERROR(error);
			Logger2.debug(TAG,"KN_AppShutdown error Codr: " + errorCode);
			Logger2.trace(Logger2.LIFECYCLE_MODULE, Logger2.RETURN_TO_APP	, Logger2.LIFECYCLE_RETURN_EVENT	, "RETURNED appShutdown--> errorCode:" +errorCode);	
			if(KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS)
				return ErrorCode.ENUM_SUCCESS;
		} catch (Exception e) {
			Logger2.error(TAG, e);
		}

		return ErrorCode.ENUM_FAILURE;
	}

    /**
     * Drops payloads that are null or addressed to another number, then routes them by type. Types
     * not matched below are ignored without logging.
     */
    public final void parseGcmPayload(String type, JSONObject payLoadObject) {

		try {
			if (payLoadObject == null) {
				Logger2.debug(TAG, "--------------payLoadObject is NULL");
				return;
			}
			// getString throws if dest_mdn is missing. The catch below swallows that, so such
			// payloads are dropped as well.
			String selfMdn  = payLoadObject.getString("dest_mdn");
			Logger2.debug(TAG, "--------------selfMdn: " + selfMdn);
			if (selfMdn != null
					&& !selfMdn.equals(GlobalSettingsAgent.doImageColorUpgrade().getSelfMdn())) {
				Logger2.debug(TAG, "--------------Not a valid GCM to this subscriber--------");
				return;

			}
			// These three types are forwarded as a new object with exactly three keys: type, the
			// value stored under the key named by the type itself, and dest_mdn. For example,
			// "ptx_notify_req" produces
			// {"type":"ptx_notify_req","ptx_notify_req":<value>,"dest_mdn":<number>}.
			if (type != null && (type.equals("ptx_notify_req") || type.equals("exdm_notify_req") || type.equals("geo_fence_cross_notify_req"))) {
				JSONObject object = new JSONObject();
				object.put("type", type);
				object.put(type, payLoadObject.getString(type));
				object.put("dest_mdn", payLoadObject.getString("dest_mdn"));
				Logger2.debug(TAG, "Received GCM payload" + object.toString());
				UIController.getInstance2().getWorker().handleGcmPayload(object);
			}
			else if (type != null && type.equals("geo_on_demand_loc_req")) {

				// The on-demand location request runs on its own new thread rather than the shared
				// executor, so parseGcmPayload returns straight away.
				new Thread(new Runnable() {
					public void run() {
						Thread.currentThread().setName("parseXMPPGCMPayLoad Thread");
						((GeoLocationService) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE)).requestOnDemandLocation();
					}
				}).start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public JSONObject getSessionInfo() {
		// Returns null when the engine reports a non-success code. If an exception occurs after
		// the object is created, the object is returned holding whatever keys were already added.
		JSONObject pdsConfigInfo = null;
		try {
			Logger2.debug(TAG, "------Entering getPDSConfigInfo() ------");
			pdsConfigInfo = new JSONObject();
			SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
			KN_PDS_ConfigInfo knPDSConfigInfoObj = new KN_PDS_ConfigInfo();
			// Gives the engine the native address of the struct allocated above. The false flag
			// means this wrapper does not own that memory.
			SWIGTYPE_p_void knPDSConfigInfo = new SWIGTYPE_p_void(KN_PDS_ConfigInfo.getCPtr(knPDSConfigInfoObj), false);
			Logger2.trace(Logger2.CALL_FROM_APP, Logger2.CALL_TO_ENGINE, Logger2.CALL_EVENT, "CALLED KN_GetConfigInfo");
			CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_PDS_CONFIG_INFO, knPDSConfigInfo, error);
			int errorCode = CdeApi.get_enum_KN_ERROR(error);
			Logger2.debug(TAG,"--- KN_GetConfigInfo error code:" + errorCode);
			Logger2.trace(Logger2.RETURN_FROM_ENGINE, Logger2.RETURN_TO_APP, Logger2.RETURN_EVENT, "RETURNED KN_GetConfigInfo -->" +errorCode);
			if (KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
				Logger2.debug(TAG, "Error in PDS Config data "+KN_ERROR.swigToEnum(errorCode));
				return null;
			}
			long cPtr = SWIGTYPE_p_void.getCPtr(knPDSConfigInfo);
			// Wraps the same native pointer again, without taking ownership, so that the fields
			// the engine filled can be read.
			KN_PDS_ConfigInfo pdsConfigObj = new KN_PDS_ConfigInfo(cPtr,false);
			
			pdsConfigInfo.put("maxPageSize", pdsConfigObj.getMaxPageSize());
			pdsConfigInfo.put("minCharPDS", pdsConfigObj.getMinCharForPDS());
			pdsConfigInfo.put("isPDSEnabled", pdsConfigObj.getIsPDSEnabled());
			Logger2.debug(TAG, "------Exiting getPDSConfigInfo() ------");
		} catch (Exception e) {
			Logger2.debug(TAG, "---Error in getPDSConfigInfo()---" + e.getMessage());
		}
		return pdsConfigInfo;
	}

	/**
	 * Returns null when groupListSize is 0, when groupArray is null, or when any exception occurs.
	 * Otherwise it returns an object marked SUCCESS that holds the lists the engine could return.
	 */
	public final JSONObject getTgscLists(String tgscListOpType, int groupListSize, String[] groupArray) {
		
		try {
			// One error holder is reused for every list. Each engine call overwrites it before it
			// is read.
			SWIGTYPE_p__KN_ERROR pErr = CdeApi.new_KN_ERROR();
			if (groupListSize == 0) {
				
				Logger2.debug(TAG,"getTGScLists: No lists Present...");
				return null;
				
			} else if (groupArray == null) {
				
				Logger2.debug(TAG,"getTGScLists: scanlistIds array = null...");
				return null;
				
			}
				
				JSONObject scanList = new JSONObject(); 
				JSONArray scanListData = new JSONArray();
				scanList.put(	"opStatus", "SUCCESS");
				scanList.put("opType", tgscListOpType);
				
				// The loop runs groupListSize times, so groupArray must hold at least that many
				// ids. A shorter array throws, and the whole call then returns null.
				for (int cnt = 0; cnt < groupListSize; cnt++) {
					
					String scanListId = groupArray[cnt].toString();
					
					//Find the number of groups associated with this list
					int noOfGrpsForList = getNoOfGroupsInTgscList(scanListId);
					
					// The group count sizes the native array. Each slot is filled with a fresh
					// struct before the engine call so that the engine has somewhere to write each
					// group.
					KN_TGSc_Group_Info_Array pGrpInfoArr = new KN_TGSc_Group_Info_Array(noOfGrpsForList);
					
					for (int grpCnt = 0; grpCnt < noOfGrpsForList; grpCnt++) {
						KN_TGSc_Group_Info knTGScGrpInfoObj = new KN_TGSc_Group_Info();			
						pGrpInfoArr.setitem(grpCnt, knTGScGrpInfoObj);
					}
					
					KN_TGSc_List_Info knTGscListInfoObj = new KN_TGSc_List_Info();
					Logger2.trace(Logger2.CALL_FROM_APP,Logger2.CALL_TO_ENGINE,Logger2.CALL_EVENT,"CALLED KN_GetTGScList");
					CdeApi.KN_GetTGScList(scanListId, knTGscListInfoObj, pGrpInfoArr.cast(), noOfGrpsForList, pErr);
					int errorCode = CdeApi.get_enum_KN_ERROR(pErr);
					Logger2.trace(Logger2.RETURN_FROM_ENGINE,Logger2.RETURN_TO_APP,Logger2.RETURN_EVENT,"RETURNED KN_GetTGScList -->" +errorCode);
					// A list whose engine call fails is skipped silently. scanListData can
					// therefore be shorter than groupListSize, or even empty, while opStatus still
					// says SUCCESS.
					if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
						
						//prepare the data for current scanlist id
						JSONObject scanListObj = new JSONObject();
						scanListObj.put("scanListID", knTGscListInfoObj.getScanListId());
						scanListObj.put("scanListName", knTGscListInfoObj.getScanListName());
						// The native flag is turned into a boolean: any nonzero value, such as 1
						// or 2, becomes true, and only 0 becomes false.
						scanListObj.put("isActive", knTGscListInfoObj.getIsActive() != 0 ? true : false);
						JSONArray noOfGrps = new JSONArray();
						
						
						for (int i = 0; i < noOfGrpsForList; i++) {
							KN_TGSc_Group_Info knTGscGroupInfoObj = pGrpInfoArr.getitem(i);
							JSONObject grpObj = new JSONObject();
							// Groups are read back in the same slot order the engine filled. Each
							// one contributes only its id and priority.
							grpObj.put("groupID", knTGscGroupInfoObj.getGrpID());
							grpObj.put("priority", knTGscGroupInfoObj.getPriority());
							noOfGrps.put(grpObj);
						}
						scanListObj.put("scanListGroups", noOfGrps);
						scanListData.put(scanListObj);
					}
				}
				
				scanList.put("scanListData", scanListData);
				return scanList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}

/*
 * Wraps the native engine behind the CdeApi bindings. Each method allocates a fresh native error
 * holder, fills or wraps native structures, calls one native function, then reads the error enum
 * back and turns the outcome into an ErrorCode, JSON object or string. Login and reset record
 * their progress in appState and report to the listener set through setStateListener. getMapStats
 * uses lock, condition and mapStatsData to wait for map statistics that another thread delivers.
 * Most methods catch every exception, log it and return a failure value, null or a partial result
 * instead of throwing.
 */
package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_AUTOLOGIN_STATE;
import com.kn.jni.KN_BEARER_TYPE;
import com.kn.jni.KN_CONFIG_INFO_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_GENERIC_API_ID;
import com.kn.jni.KN_GENERIC_DATA_TYPE;
import com.kn.jni.KN_GenericArgStructure;
import com.kn.jni.KN_GenericArgStructure_Array;
import com.kn.jni.KN_GenericString;
import com.kn.jni.KN_GenericString_Array;
import com.kn.jni.KN_IP_FAMLY_E;
import com.kn.jni.KN_IP_PREFERENCE_E;
import com.kn.jni.KN_IP_PREF_INFO;
import com.kn.jni.KN_MSync_And_PTX_Config_Info;
import com.kn.jni.KN_SUB_PRIVACY_OPT_STAUS;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_p_KN_GenericString;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdeLifecycleManager implements SessionState{
	/**
	 * Stays null until setStateListener runs. getMapStats calls it directly when no statistics are
	 * cached, so it must be set before that path runs. buildResetRequest returns ENUM_FAILURE
	 * while it is null.
	 */
	public AlertListener listener = null;
	public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
	public static String CDE_TAG;
	public static String CDE_INFO;
	public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks();
	/**
	 * Guards mapStatsData and isMapStatsCBInvoked in getMapStats. condition is created from this
	 * lock, so whoever signals it must hold the lock.
	 */
	public final Lock lock = new ReentrantLock();
	public final Condition condition = lock.newCondition(); 

	public static CdeLifecycleManager instance;
	/**
	 * Set to true just before getMapStats starts waiting on condition, and cleared once the
	 * delivered statistics have been consumed.
	 */
	public boolean isMapStatsCBInvoked = false;
	// Numeric application state code
	public int appState = 1;
	/**
	 * Read and then reset to null by every getMapStats call, so each cached value is reported at
	 * most once.
	 */
	public JSONObject mapStatsData = null;
	/**
	 * Four worker threads, made daemon threads by the factory below so that they never keep the
	 * JVM alive on their own.
	 */
	public ExecutorService cdeExecuterService = Executors.newFixedThreadPool(4, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = Executors.defaultThreadFactory().newThread(r);
			t.setDaemon(true);			
			return t;
		}		
	});	

	
	
	@Override
	public int getPrivacyOptionStatus( KN_SUB_PRIVACY_OPT_STAUS status) {
		int errorCode = 0;
		try{
			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
			CdeApi.KN_SendPrivacyOptStatus( status, errorValue);			
			errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
			Logger2.log(TAG,"Calling KN_SendPrivacyOptStatus" + " : " + errorCode );		
		}catch (Exception e){
			Logger2.log(TAG,"---Error in SendPrivacyOptStatus()---" +e.getMessage());			
		}
		return errorCode;
	}
	
	@Override
	public void readScheduler(JSONObject jsonObj) {

		// These defaults matter when parsing throws: the reporting block below still sees FAILURE,
		// and txnId stays -1.
		int errorCode = KN_ERROR.KN_FAILURE.swigValue();
		int apiId=KN_GENERIC_API_ID.KN_GENERIC_API_ID_INVALID.swigValue();
		int txnId=-1;

		try {
			Logger2.log(TAG," setCDEGenricAPI Start ");

			apiId = jsonObj.getInt("apiId");	 
			int argcount = jsonObj.getInt("argCount") ; 			
			// The array is sized by argCount, not by the JSON arrays. If argType or argData is
			// shorter, getInt or getJSONObject throws and the native call is skipped.
			KN_GenericArgStructure  structARry[] = new KN_GenericArgStructure[argcount];

			JSONArray argTypJsn = jsonObj.getJSONArray("argType");
			JSONArray argDataJsn = jsonObj.getJSONArray("argData");

			for(int i =0; i< argcount ; i++)
			{
				int argType = argTypJsn.getInt(i);
				switch(argType)
				{
				case 0 : {		
					structARry[i] = new KN_GenericArgStructure();
					boolean lvalue = ((JSONObject)argDataJsn.getJSONObject(i)).getBoolean("value");
					// The native side takes booleans as an int pointer, so true becomes 1 and
					// false becomes 0.
					int boolValue = 0;
					if(lvalue) {
						boolValue = 1;
					}
					intp intObj = new intp();					
					intObj.assign(boolValue);
					// Wraps the native address of intObj as an untyped pointer so it can sit in
					// the generic data slot. The data type recorded next tells the native side how
					// to read it.
					SWIGTYPE_p_void data = new SWIGTYPE_p_void(intp.getCPtr(intObj), false);					
					// The data type is stored as the enum's ordinal, not its swigValue.
					structARry[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_BOOL_P.ordinal());
					structARry[i].setData(data);
					break;
				}
				case 1 : {
					structARry[i] = new KN_GenericArgStructure();
					JSONObject jsonObj2 = (JSONObject)argDataJsn.getJSONObject(i);
					int argData = jsonObj2.getInt("value");
					intp intObj = new intp();
					intObj.assign(argData);				
						
					SWIGTYPE_p_void data = new SWIGTYPE_p_void(intp.getCPtr(intObj), false);					
					structARry[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_INT_P.ordinal());					
					structARry[i].setData(data);
					break;
				}
				case 2 : {
					structARry[i] = new KN_GenericArgStructure();
					JSONObject jsonObj3 = (JSONObject)argDataJsn.getJSONObject(i);
					int argData = jsonObj3.getInt("value");
					intp intObj = new intp();
					intObj.assign(argData);
								
					SWIGTYPE_p_void data = new SWIGTYPE_p_void(intp.getCPtr(intObj), false);
					structARry[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_UINT_P.ordinal());
					structARry[i].setData(data);
					break;
				}
				case 3 : {							
					JSONObject strobject = (JSONObject)argDataJsn.getJSONObject(i);					
					int strLen = strobject.getInt("length");
					JSONArray strvalue = strobject.getJSONArray("value");
					String actualStringData= null;
					// One KN_GenericString per element. bufLen is the byte length in the platform
					// default charset and bufSize adds one for a terminator; under UTF-8, "é"
					// gives a length of 2 and a size of 3.
					KN_GenericString_Array KN_GenericString_Array = new KN_GenericString_Array(strLen);
					for(int j=0;j < strLen; j++){
						actualStringData = strvalue.getString(j);
						Logger2.log(TAG,"actualStringData:="+actualStringData.getBytes().length);
						KN_GenericString stringValue = new KN_GenericString ();
						stringValue.setPbuf(actualStringData);
						stringValue.setBufLen(actualStringData.getBytes().length);
						stringValue.setBufSize(actualStringData.getBytes().length + 1);
						KN_GenericString_Array.setitem(j,stringValue);						
					}

					structARry[i] = new KN_GenericArgStructure();
					structARry[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_GEN_STRING_ARRAY.ordinal());
					// The element count is stored separately because the data slot holds only a
					// pointer to the string pointers.
					structARry[i].setGenericStringArrayLen(strLen);

					SWIGTYPE_p_p_KN_GenericString kn_genericstr = KN_GenericString_Array.cast();								
					SWIGTYPE_p_void object = new SWIGTYPE_p_void(SWIGTYPE_p_p_KN_GenericString.getCPtr(kn_genericstr), false);				
					structARry[i].setData(object);						
					break;	
				}
				default: break;
				}
			}	
			// Copies the Java-side structures into a native array of argCount entries, which is
			// the form KN_UpdateGenericData takes.
			KN_GenericArgStructure_Array KN_GenericArgStructure_Array = new KN_GenericArgStructure_Array(argcount);
			for(int i =0; i< argcount ; i++)
			{				
				KN_GenericArgStructure_Array.setitem(i,structARry[i]);
			}

			SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
			CdeApi.KN_UpdateGenericData(apiId, argcount, KN_GenericArgStructure_Array.cast(), error);

			errorCode = CdeApi.get_enum_KN_ERROR(error);
			// When START_PDS succeeds, the native side writes the transaction id back through
			// argument index 2. The request must therefore have at least three arguments, with an
			// int or uint at index 2, because the pointer is read back as an int.
			if( KN_GENERIC_API_ID.KN_GENERIC_API_ID_START_PDS.swigValue()== apiId){
				if(KN_ERROR.swigToEnum(errorCode)== KN_ERROR.KN_SUCCESS)
				{
					// The transaction id is returned through the third argument
					SWIGTYPE_p_void cptr = KN_GenericArgStructure_Array.getitem(2).getData();
					intp intObj2 = new intp(SWIGTYPE_p_void.getCPtr(cptr), false);
					txnId = intObj2.value();
					Logger2.log(TAG,"txnId " + txnId);
				}
			}
			if(31 == apiId){
				if(KN_ERROR.swigToEnum(errorCode)== KN_ERROR.KN_SUCCESS)
				{
					Logger2.log(TAG,"Successfully set activation mode");
				}
			}

			Logger2.log(TAG," setCDEGenricAPI End " +"errorCode: " +errorCode);
		}catch(Exception exception){
			Logger2.log(TAG," setCDEGenricAPI Exception: " +exception.getMessage());
		}

		// This sits outside the first try so that a PDS start or stop is reported even after a
		// parse or native failure. If reading apiId itself threw, apiId is still INVALID and
		// nothing is reported.
		if ((KN_GENERIC_API_ID.KN_GENERIC_API_ID_START_PDS.swigValue()== apiId)||(KN_GENERIC_API_ID.KN_GENERIC_API_ID_STOP_PDS.swigValue()== apiId)){
			try{
				JSONObject resultObj = new JSONObject();
				resultObj.put("apiId", apiId);
				resultObj.put("errorCode", errorCode);
				if(KN_ERROR.swigToEnum(errorCode)== KN_ERROR.KN_SUCCESS)
				{
					if( KN_GENERIC_API_ID.KN_GENERIC_API_ID_START_PDS.swigValue()== apiId)
						{ 
							// Only a successful start carries txnId; a stop reports just apiId and
							// errorCode.
							resultObj.put("txnId", txnId);
						}
					UIController.getInstance2().getCallPolicy().reportSuccess(resultObj);
				}else{
					UIController.getInstance2().getCallPolicy().reportFailure(resultObj);
				}	
			}catch(JSONException exception){
				Logger2.log(TAG," setCDEGenricAPI Exception PDS " +exception.getMessage());
			}

		}

	}

	@Override
	public ErrorCode buildLoginRequest() {
		ErrorCode status = ErrorCode.ENUM_FAILURE;
		try{			
			GlobalSettingsAgent.doImageColorUpgrade().setUpgradeEnabled(false);
			appState = 17;
			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
			CdeApi.KN_ActivateService(errorValue);
			int errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
			Logger2.log(TAG, "KN_ActivateService: "+errorCode);		
			if (KN_ERROR.swigToEnum(errorCode)==KN_ERROR.KN_SUCCESS){
				status = ErrorCode.ENUM_SUCCESS;
				return status;
			}				
		}catch(Exception exp){
			Logger2.logException(TAG, exp);
		}
		appState = 8;
		return status;
	}

	@Override
	public JSONObject getBearerInfo(KN_BEARER_TYPE bearerType, KN_IP_FAMLY_E ipfamily)
	{
		try{
			Logger2.log(TAG, "getIpPrefFromCde");
			JSONObject jsonObj = new JSONObject();

			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
			KN_IP_PREF_INFO obj = new KN_IP_PREF_INFO();
			obj.getSAvailNwkInfo().setEBearerType(bearerType);
			obj.getSAvailNwkInfo().setEAvailIpfamily(ipfamily);
			SWIGTYPE_p_void cPtr = new SWIGTYPE_p_void(KN_IP_PREF_INFO.getCPtr(obj), false);

			Logger2.trace(Logger2.CALL, Logger2.SOURCE_APP, Logger2.TARGET_CDE, "KN_IP_PREF_INFO");
			CdeApi.KN_GetConfigInfo( KN_CONFIG_INFO_TYPE.KN_IP_CAP_PREF_CONFIG_INFO, cPtr , errorValue);
			int errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
			Logger2.log(TAG, "--- KN_IP_PREF_INFO error code:" +errorCode);

			Logger2.trace(Logger2.RETURN, Logger2.SOURCE_CDE, Logger2.TARGET_APP, "RETURNED KN_IP_PREF_INFO -->" + errorCode);
			if( KN_ERROR.swigToEnum(errorCode)==KN_ERROR.KN_SUCCESS)
			{
				// Re-wraps the same native memory as obj, so the getters read what the native call
				// wrote.
				KN_IP_PREF_INFO result = new KN_IP_PREF_INFO(SWIGTYPE_p_void.getCPtr(cPtr), false);

				KN_BEARER_TYPE resultBearerType = result.getSAvailNwkInfo().getEBearerType();
				KN_IP_PREFERENCE_E ipPrefConcluded = result.getEConcludedIpPref();
				KN_IP_PREFERENCE_E ipPrefFallback = result.getEFallbackIpPref();

				Logger2.log(TAG, "KN_IP_PREF_INFO bearType: " +resultBearerType + " ipPrefConcluded: "+ ipPrefConcluded + " ipPrefFallback: " +ipPrefFallback);

				jsonObj.put("bearType", resultBearerType.ordinal());
				jsonObj.put("ipPrefConcluded", ipPrefConcluded.ordinal());
				jsonObj.put("ipPrefFallback", ipPrefFallback.ordinal());		

			}else
			{
				Logger2.log(TAG, "Error in KN_IP_PREF_INFO data " +KN_ERROR.swigToEnum(errorCode));
				return null;
			}

			Logger2.log(TAG, "getIpPrefFromCde end");
			return jsonObj;
		}catch(Exception exception)
		{
			Logger2.log(TAG,"getIpPrefFromCde Exception: " +exception.getMessage());
			return null;
		}
	}

	@Override
	public String lookupName(String mdn)
	{
		if(mdn == null)
		{
			return null;
		}

		try
		{			
			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();

			final short size = 100;
			byte[] number =  new byte[size];

			final short BASE_NUM_FLAG = 0x005E; //94

			intp bytesWritten = new intp();

			CdeApi.KN_Format_PhoneNumber(mdn, (short) BASE_NUM_FLAG, number, size, bytesWritten.cast(), errorValue);

			int errorCode = CdeApi.get_enum_KN_ERROR(errorValue);

			if ( KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS)
			{
				// Decodes with the platform default charset, using only the first bytesWritten
				// bytes.
				String formattedMDN = new String(number,0, bytesWritten.value());

				Logger2.log(TAG, "--KN_Formatted_PhoneNumber: " + formattedMDN );

				return formattedMDN;
			}
			else
			{
				Logger2.log(TAG, "--KN_Formatted_PhoneNumber: Invalid number");
				return null;
			}
		}
		catch (Exception exception)
		{
			Logger2.logException(TAG, exception);
		}

		return mdn;
	}

	@Override
	public JSONObject getStatus()
	{

		try{
			JSONObject jsonObj = new JSONObject();
			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
			KN_MSync_And_PTX_Config_Info obj = new KN_MSync_And_PTX_Config_Info();
			SWIGTYPE_p_void cPtr = new SWIGTYPE_p_void(KN_MSync_And_PTX_Config_Info.getCPtr(obj), false);

			Logger2.trace(Logger2.CALL, Logger2.SOURCE_APP, Logger2.TARGET_CDE, "CALLED KN_MSync_And_PTX_Config_Info");
			CdeApi.KN_GetConfigInfo( KN_CONFIG_INFO_TYPE.KN_MSYNC_AND_PTX_CONFIG_INFO, cPtr , errorValue);
			int errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
			Logger2.log(TAG, "--- KN_MSync_And_PTX_Config_Info error code:" +errorCode);

			Logger2.trace(Logger2.RETURN, Logger2.SOURCE_CDE, Logger2.TARGET_APP, "RETURNED KN_MSync_And_PTX_Config_Info -->" + errorCode);
			if( KN_ERROR.swigToEnum(errorCode)==KN_ERROR.KN_SUCCESS)
			{
				KN_MSync_And_PTX_Config_Info result = new KN_MSync_And_PTX_Config_Info(SWIGTYPE_p_void.getCPtr(cPtr), false);

				String mdn = result.getAUserID();
				String authURL = result.getAAuthURI();
				String pttURL = result.getAPTT_Data_URI();
				String ptxURL = result.getAPTX_URI();
				String pv = result.getAPV();
				String authKey = result.getAAuthKey(); 

				// With org.json, putting a null value removes the key, so a field the native side
				// left null is absent from the result.
				jsonObj.put("mdn", mdn);
				jsonObj.put("authURL", authURL);
				jsonObj.put("pttURL",pttURL );
				jsonObj.put("ptxURL", ptxURL);
				jsonObj.put("pv", pv);
				jsonObj.put("authKey", authKey);
			}
			else
			{
				Logger2.log(TAG, "Error in Config data " +KN_ERROR.swigToEnum(errorCode));
				return null;
			}
			return jsonObj;
		}catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public String getMapStats() {
		Logger2.log(TAG, "KN_getMapStatsCB Entering");
		JSONArray jsonLst = null;
		String mdnLs = "";
		String mapData = " 0:-1:0:-1:0;0;" ;
		StringBuffer str= new StringBuffer();	          	
		if(FeatureFlags.mapStatsDisabled)
		{
			return mapData;
		}
		lock.lock();	
		try {
			// Statistics that were delivered before this call are used at once, with no request
			// and no wait.
			if(mapStatsData != null) {
				Logger2.log(TAG, "KN_getMapStatsCB mapStatsData not null");	          		
				str.append(mapStatsData.getInt("Place-Counter"));
				str.append(":");
				str.append(mapStatsData.getInt("Android-API-Counter"));
				str.append(":");
				str.append(mapStatsData.getInt("Javascript-API-Counter"));
				str.append(":");
				str.append(mapStatsData.getInt("GEO_DIRECTION_COUNTER"));
				str.append(":");
				str.append(mapStatsData.getInt("Reverse-Geocode-Counter"));

				str.append(";");
				jsonLst = mapStatsData.getJSONArray("MDN_LIST");

				StringBuffer mdnList = new StringBuffer();
				ArrayList<String> pcOwnerMdnLst = new ArrayList<String>();
				// Removes repeated MDNs and keeps first-seen order. contains is a linear scan, so
				// the cost is quadratic in the list length.
				for(int i =0; i<jsonLst.length(); i++)
				{
					mdnLs = jsonLst.getString(i);	          			
					if (!pcOwnerMdnLst.contains(mdnLs)) {
						pcOwnerMdnLst.add(mdnLs);
						mdnList.append(mdnLs);
						mdnList.append(":");
					}
				}

				str.append(pcOwnerMdnLst.size());		
				str.append(";");

				str.append(mdnList);
				mapStatsData = null;
			} else {
				// No statistics are cached yet, so they are requested through the listener and
				// this thread then blocks until they arrive.
				listener.requestMapStats();

				isMapStatsCBInvoked = true;

				// Wait until the map statistics have been delivered
				condition.await();

				Logger2.log(TAG, "KN_getMapStatsCB got signal from Condition");

				str.append(mapStatsData.getInt("Place-Counter"));
				str.append(":");
				str.append(mapStatsData.getInt("Android-API-Counter"));
				str.append(":");
				str.append(mapStatsData.getInt("Javascript-API-Counter"));
				str.append(":");
				str.append(mapStatsData.getInt("GEO_DIRECTION_COUNTER"));
				str.append(":");
				str.append(mapStatsData.getInt("Reverse-Geocode-Counter"));
				str.append(";");
				jsonLst = mapStatsData.getJSONArray("MDN_LIST");

				StringBuffer mdnList = new StringBuffer();
				ArrayList<String> pcOwnerMdnLst = new ArrayList<String>();
				for(int i =0; i < jsonLst.length(); i++)  {
					mdnLs = jsonLst.getString(i);
					if(!pcOwnerMdnLst.contains(mdnLs)) {
						pcOwnerMdnLst.add(mdnLs);
						mdnList.append(mdnLs);
						mdnList.append(":");
					}
				}

				str.append(pcOwnerMdnLst.size());
				str.append(";");
				str.append(mdnList);
				isMapStatsCBInvoked = false;
				mapStatsData = null; 
			}	        		
		}catch (Exception e) {
			Logger2.logException(TAG, e);
			Logger2.log(TAG,"Exception in KN_getMapStatsCB" +e.getMessage());

		} finally {
			lock.unlock();
		}      	        		        	
		// After an exception this holds whatever was appended before the failure, possibly an
		// empty string.
		return str.toString();
	}	

	@Override
	public void setStateListener( AlertListener listener )
	{
		this.listener = listener;
	}

	@Override
	public ErrorCode buildResetRequest() {
		try{
			if(getAutologinState() == KN_AUTOLOGIN_STATE.KN_AUTOLOGIN_STATE_ENABLED) {
				if(listener != null){
					listener.onOperationResult(AppOperation.ENUM_OPERATION_APP_LOGIN, ErrorCode.ENUM_SUCCESS);
					return ErrorCode.ENUM_SUCCESS;
				}
			} else {
				if(listener != null) {  
					appState = 14;
					listener.onOperationResult(AppOperation.ENUM_OPERATION_APP_AUTO_LOGIN_DISABLED, ErrorCode.ENUM_SUCCESS);
					return ErrorCode.ENUM_SUCCESS;
				}
			}
		} catch( Exception e ) {
			Logger2.logException(TAG, e);
		}			
		return ErrorCode.ENUM_FAILURE;
	}
	@Override
	public ErrorCode buildSyncRequest() {
		ErrorCode status = ErrorCode.ENUM_FAILURE;
		Logger2.log(TAG, "Entering ---- userAuthentication() -----");

		try
		{	  
			SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
			CdeApi.KN_AuthenticateUser(errorValue);
			int errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
			Logger2.log(TAG, "userAuthentication: "+errorCode);
			Logger2.log(TAG, "Exiting ---- userAuthentication() -----");
			if(KN_ERROR.swigToEnum(errorCode)==KN_ERROR.KN_SUCCESS ||
					KN_ERROR.swigToEnum(errorCode)==KN_ERROR.KN_NETWORK_ERROR){

				status = ErrorCode.ENUM_SUCCESS;
				return status;
			}			
		}catch(Exception exp){
			Logger2.logException(TAG, exp);
		}
		return status;
	}

}

/*
 * Manages this device's own emergency alerts through the native CdeApi layer and relays incoming
 * emergency events to the UI. Outgoing alerts enter through processSendEmergencyAlert or
 * sendEmergencyAlert2. sendEmergencyAlertApi builds them into a KN_EmergencyAlertInfo with device
 * status and location, and failures go back to the UI through notifyAlertDeliveryStatus. The
 * callback methods (rejoin, alert received, delivery status, update result) change the shared
 * static emergency state, start or stop the emergency location tracker, and pass JSON to the UI's
 * audio controller and the alert queue. All these paths share the static fields emrgData,
 * emrgState, locationRequested and locUpdateAlertSent, so the order in which a start alert, its
 * delivery status and later updates arrive decides whether tracking runs and whether an update
 * alert is sent.
 */
package obfuscated;

import android.content.Context;
import android.location.LocationManager;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_DeviceStatusInfo;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_EMERGENCY_CANCEL_REASON;
import com.kn.jni.KN_EMERGENCY_TARGET_TYPE;
import com.kn.jni.KN_EMERGENCY_UPDATE_REASON;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_EmergencyAlertInfo;
import com.kn.jni.KN_EmergencyRejoinInfo;
import com.kn.jni.KN_LOCATION_TRIGGER_IDS;
import com.kn.jni.KN_LocationInfo;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.unsigned_intp;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmrgCallsManager {

	private static final String LOG_TAG = "com.fenmezo.calls.EmrgCallsManager";

	/**
	 * Used here to load the emergency and PTT label strings for the secondary display.
	 */
	public static Context appContext;
	
	/**
	 * Holder whose instance is created when the holder class is first used. Callbacks route rejoin
	 * notices and some location cancellation through it, so those calls act on this instance's
	 * tracker even when the callback runs on another instance.
	 */
	public static class SingletonHolder {
        public static final EmrgCallsManager instance = new EmrgCallsManager();

        public static EmrgCallsManager getInstance() {
            return instance;
        }
    }

	/**
	 * Every construction overwrites the shared static appContext with the application context.
	 */
	public EmrgCallsManager() {
		appContext = PocApplication.appContext;
	}

	 /**
	  * Emergency data the device itself holds: either the start alert JSON from
	  * processSendEmergencyAlert or the rejoin info. Null means no own emergency. In that state
	  * setLocUpdateTime2 drives locUpdateEnabled, and sendEmergencyAlert2 builds no update alerts.
	  * The field is static, so every instance shares it.
	  */
	 public static JSONObject emrgData = null;
	 /**
	  * Returns the tracker's emergency location JSON, or null while no tracker has been created;
	  * buildEmrgLocationInfo turns null into "NA" fields.
	  */
	 public JSONObject getEmrgLocation() {
		Logger2.logGenerate(LOG_TAG, "---getLocationForEmrg()---" + locationTracker);
        JSONObject json = null;
        if (locationTracker != null) {
        	json =  locationTracker.getEmrgLocationInfo();
        } else {
			Logger2.logGenerate(LOG_TAG, "Location permission is mandatory, so not using preferences.");
        }
        return json;
	        
	 }

	 /**
	  * Stops location updates and clears locationRequested, then re-applies the stored interval.
	  * While emrgData is null this recomputes locUpdateEnabled from locUpdateTime, so 0 disables
	  * it. Exceptions are logged and swallowed.
	  */
	 public void cancelLocation() {
	        try {
				Logger2.logGenerate(LOG_TAG, "----Entering cancelLocationForEmrg()---" + locationTracker);
				if (locationTracker != null) {
					locationTracker.removeLocationUpdates();
					locationRequested = false;
				}
				setLocUpdateTime2(locUpdateTime);
	        } catch (Exception e) { 
	            e.printStackTrace();
				Logger2.logGenerate(LOG_TAG, "----Error while cancelLocationForEmrg()---");
	        }
	        Logger2.logGenerate(LOG_TAG, "----Exiting cancelLocationForEmrg()---");
	   }
	  
	 
	/**
	 * True from the moment the emergency tracker is started until an update alert, an emergency
	 * call update or cancelLocation consumes it; those paths read it to decide whether to stop
	 * tracking.
	 */
	public static boolean locationRequested;
	/**
	 * Starts emergency location on a background thread, so the caller returns at once. The first
	 * call creates the tracker and asks for an initial fix; later calls restart periodic updates
	 * on the existing tracker. The catch covers only creating and starting the thread, not the
	 * work done inside it.
	 */
	public void requestLocationForEmrg2() {

        try {
            Thread locEmrgThread=new Thread(new Runnable(){
                @Override
                public void run(){
                	Logger2.logGenerate(LOG_TAG, "----Entering requestLocationForEmrg()---"+locationTracker);
        			if(locationTracker == null){		
        				locationTracker = new LocationPlugin(LocationPlugin.LocationTrigger.INSTANCE_EMERGENCY);
        				locationTracker.requestInitialLocationUpdate();
        			}else
        				locationTracker.startLocationUpdates(30L); 
        			locationRequested = true;
                }
            },"Thread-RegEmrgLoc");
            locEmrgThread.start();
    	}catch (Exception e) { 
            e.printStackTrace();
			Logger2.logGenerate(LOG_TAG, "----Error while requestLocationForEmrg()---");
       }
       
    }

	/**
	 * Returns an empty string when no tracker exists yet.
	 */
	public String getLocationState() {
        if (locationTracker != null)
            return locationTracker.getLocationInfo();
        else
            return "";
    }

	/**
	 * True when either the GPS or the network provider is on; for example, GPS off and network on
	 * gives true.
	 */
	public boolean isLocationEnabled(){
	        LocationManager locationManager = (LocationManager) PocApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
	        boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	        boolean isNetworkProviderEnabled =  locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	        Logger2.logGenerate(LOG_TAG, "isLocationEnabled :isGPSProviderEnabled: "+isGPSProviderEnabled+"isNetworkProviderEnabled: "+isNetworkProviderEnabled);
	        if(isGPSProviderEnabled || isNetworkProviderEnabled)
	            return true;
	        else
	            return false;
	  }
	
	 /**
	  * Created lazily by requestLocationForEmrg2 on its worker thread; until then it is null,
	  * which the location getters treat as no location.
	  */
	 public LocationPlugin locationTracker = null;
	 
	 /**
	  * Last non-negative interval passed to setLocUpdateTime2; cancelLocation re-applies it.
	  */
	 public long locUpdateTime = 0;
	 public boolean locUpdateEnabled = false;
	 /**
	  * Negative values are ignored entirely. Otherwise the interval is stored, and with no
	  * emergency data held the flag follows it: 0 gives false, 15 gives true. While emrgData is
	  * set, the flag keeps whatever value it had.
	  */
	 public void setLocUpdateTime2(long timeInMinutes) {
		Logger2.logGenerate(LOG_TAG, "-------Entering setLocUpdateTime() ------" + timeInMinutes + " "+locUpdateEnabled);
	  	if(timeInMinutes >= 0){
	  		this.locUpdateTime = timeInMinutes;
	  		// The enabled flag only follows the interval while no emergency data is held.
	  		if(emrgData == null){
                if(timeInMinutes == 0){
                    locUpdateEnabled = false;
                }else{
	            	locUpdateEnabled = true;
	            }
	        }
	  	}
	  	Logger2.logGenerate(LOG_TAG, "-------Exiting setLocUpdateTime()------" + locUpdateEnabled);
	 }
	 
	 public boolean isLocUpdateEnabled() {
		 return locUpdateEnabled;
	 }
	 
	/**
	 * Read by sendEmergencyAlertApi. When a location request is outstanding, an update alert stops
	 * tracking only if this is true and periodic updates are off.
	 */
	public static boolean pendingCancel;
	 /**
	  * Whether this device's own emergency is active. Start delivery success and rejoin set it.
	  * Delivered cancel acknowledgements and a remote cancel of this device's number clear it.
	  * onEmergencyRejoin uses it to skip a repeat activation.
	  */
	 public static boolean emrgState;
	 /**
	  * Starts true, so no update alert is built before any start. processSendEmergencyAlert sets
	  * it false on a start alert, and sendEmergencyAlertApi sets it true once it builds an update.
	  * As a result, at most one automatic update follows each start.
	  */
	 public static boolean locUpdateAlertSent = true;
	/**
	 * Sends the given alert. With a null argument it instead builds an update alert from the held
	 * emrgData when one is still due; with null and nothing due it does nothing. Any failure code
	 * is reported to the UI as a delivery status with an empty alert id and status 0. This
	 * includes -1 from an exception inside sendEmergencyAlertApi.
	 */
	public void sendEmergencyAlert2(JSONObject obj){

		try{
			Logger2.logGenerate(LOG_TAG, "---Entering sendEmergencyAlert()---Self Emrg data :"+emrgData+"--isLocUpdateAlertSent :"+locUpdateAlertSent);
			if(obj == null && emrgData != null && !locUpdateAlertSent) { // trigger for locUpdate alert. 
				obj = new JSONObject();
				obj.put("targetId",emrgData.getString("targetId"));
				obj.put("userInEmrg",emrgData.getString("userInEmrg"));
				obj.put("emrgAlertType",KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE.swigValue());
			}
			if(obj != null){
				int errVal = sendEmergencyAlertApi(obj);
				if(errVal != KN_ERROR.KN_SUCCESS.swigValue()){
					JSONObject jsob = new JSONObject();
					jsob.put("emrgAlertId", "");
					jsob.put("deliveryStatus", 0);
					jsob.put("errorCode",errVal); 
					notifyAlertDeliveryStatus(jsob);
					//If emergency alert start API fails, need to nullify the emrgData as this will be called for alert update on location update. 
					if(obj.getInt("emrgAlertType") == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START.swigValue())
						emrgData = null;
				}
			}
		}catch (Exception e) {
            Logger2.logGenerate(LOG_TAG, "Error in sendEmergencyAlert()"+ e.getMessage());
		}
		Logger2.logGenerate(LOG_TAG, "---Exiting sendEmergencyAlert()---");
	}
	
	 /**
	  * Synchronized, so two alerts are not built and sent at once on this instance. Returns -1 if
	  * an exception occurs before the native call, for example when emrgAlertType is missing and
	  * getInt throws; otherwise returns the native error code. Only emrgAlertType is required.
	  * Absent optional keys leave the info fields unset and the target and user as empty strings.
	  */
	 public synchronized int sendEmergencyAlertApi(JSONObject jsonData) {
			int errVal = -1;
			String emrgTarget = "";
			String authId = "";
		try{ 
			Logger2.logGenerate(LOG_TAG, "---Entering sendEmergencyAlertAPI()---");

			if(GlobalSettingsAgent.setRequestLocationFlag)
			{
				SecondaryDisplayManager.getInstance().setCallType(appContext.getString(R.string.str_emergency));
				SecondaryDisplayManager.getInstance().notifySubLcdDisplay(2);
			}
				SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
	            unsigned_intp EmrgAlertId = new unsigned_intp();
	            Logger2.logTrace(Logger2.SECTION_EMERGENCY, Logger2.OP_SEND_ALERT, Logger2.STATE_CALLED, "CALLED sendEmergencyAlert");
	            KN_EmergencyAlertInfo info = new KN_EmergencyAlertInfo();
	            if(jsonData.has("targetId")){
	                emrgTarget = jsonData.getString("targetId");
	                info.setEmrgTarget(emrgTarget);
	            }
	            if(jsonData.has("targetType")){
	                info.setEmrgTargetType(KN_EMERGENCY_TARGET_TYPE.swigToEnum(jsonData.getInt("targetType")));
	            }
	            if(jsonData.has("userInEmrg")){
					authId = jsonData.getString("userInEmrg");
	            }
				int alertType = jsonData.getInt("emrgAlertType");
				info.setAlertType(KN_EMERGENCY_ALERT_TYPE.swigToEnum(alertType));
				if(jsonData.has("auId"))
					info.setAuId(jsonData.getString("auId"));
				if(jsonData.has("emrgCancelReason"))
					info.setCancelReason(KN_EMERGENCY_CANCEL_REASON.swigToEnum(jsonData.getInt("emrgCancelReason")));
				// Only start and update alerts carry device status and the origin location; cancel
				// alerts go out without them.
				if((alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START.swigValue()) || (alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE.swigValue())){
	            	KN_DeviceStatusInfo deviceStatusInfo = new KN_DeviceStatusInfo();
	            	deviceStatusInfo.setBatteryAvailability(ApiAgent.getOrCreateInstance().getBatteryLevel());
	            	deviceStatusInfo.setCellSignalStrength(ApiAgent.getOrCreateInstance().getCellSignalLevel2());
	            	deviceStatusInfo.setWifiSignalStrength(ApiAgent.getOrCreateInstance().getWifiStrengthLevel2());
	            	// The native field is a short flag, so charging maps to 1 and not charging to
	            	// 0.
	            	deviceStatusInfo.setBatteryCharging((short) (ApiAgent.getOrCreateInstance().isBatteryCharging() ? 1 : 0));
	            	info.setSDeviceStatusInfo(deviceStatusInfo);
	            	KN_LocationInfo locInfo = buildEmrgLocationInfo();
	            	info.setSEmrgOrgLocation(locInfo);
	            	if(alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE.swigValue()){ //mark update alert sent.
						locUpdateAlertSent = true;
						// After an update alert, if a tracker request is still outstanding,
						// tracking stops only when pendingCancel is set and periodic updates are
						// off; the request flag is consumed either way. With no outstanding
						// request, tracking stops whenever periodic updates are off.
						if(locationRequested){
							if(pendingCancel && !isLocUpdateEnabled()) {
								cancelLocation();
							}
							locationRequested= false;
						}else if(!isLocUpdateEnabled()) {
							cancelLocation();
						}
					}
	            }
				info.setUserInEmrg(authId);

				// The native call fills pError and the alert id out-parameter; the id is only
				// logged here.
				CdeApi.KN_SendEmergencyAlert(emrgTarget, EmrgAlertId.cast(), info, pError);
				errVal = CdeApi.get_enum_KN_ERROR(pError);
				Logger2.logGenerateError(LOG_TAG, "--- KN_SendEmergencyAlert Error Code: " + errVal + "EMR Alert Sent ID : "+EmrgAlertId);
				Logger2.logTrace(Logger2.SECTION_EMERGENCY, Logger2.STATE_RETURNED, Logger2.STATE_EXIT, "RETURNED sendEmergencyAlert" + "--> errorCode:" + errVal);
		}catch (Exception e) {
            e.printStackTrace();
			Logger2.logGenerate(LOG_TAG, "Exception in sendEmergencyAlertAPI()" + e.getMessage());
		}
		return errVal;
	}
	 
	 /**
	  * Fills latitude, longitude and accuracy from the tracker's emergency JSON, or "NA" with
	  * timestamp 0 when there is none, and the cell fields from ApiAgent. If the JSON lacks any of
	  * its four keys, the exception skips every setter. An empty KN_LocationInfo is then returned
	  * rather than null.
	  */
	 public KN_LocationInfo buildEmrgLocationInfo() {
		 KN_LocationInfo locInfo = new KN_LocationInfo();
		try {
			Logger2.logGenerate(LOG_TAG, "---Entering fillEmrgLocationInfo()---");
			JSONObject locJson = getEmrgLocation();
			String strLat = "NA", strLong = "NA", strAccr = "NA";
            long timeStamp = 0;
            if (locJson != null) {
                strLat = locJson.getString("strLat");
                strLong = locJson.getString("strLong");
                strAccr = locJson.getString("accuracy");
                timeStamp = locJson.getLong("timeStamp");
            }
			locInfo.setLatitude(strLat);
			locInfo.setLongitude(strLong);
			locInfo.setHoriztlAccuracy(strAccr);
			locInfo.setCellId( ApiAgent.getOrCreateInstance().getCellId());
			locInfo.setMcc( ApiAgent.getOrCreateInstance().getCurrentMcc());
			locInfo.setMnc( ApiAgent.getOrCreateInstance().getCurrentMnc());
			locInfo.setLac( ApiAgent.getOrCreateInstance().getLac());
			locInfo.setTimeStamp( ApiAgent.getOrCreateInstance().formatTimeStamp(timeStamp));
		} catch (Exception e) {
            e.printStackTrace();
            Logger2.logGenerate(LOG_TAG, "---Error while fillEmrgLocationInfo()---" + e.getMessage());
		}
		return locInfo;
	}
	 
	 
//Client callback implementation

public void onEmergencyRejoin(KN_EmergencyRejoinInfo emrgData) {
 	// Rejoin callback. Stores the rejoin info as the held emrgData, passes it to the UI, then
 	// aligns emrgState and location tracking with the reported flag. The parameter shadows the
 	// static emrgData, so the field is written through its class name.
 	try {
        Logger2.logGenerate(LOG_TAG, "---Entering onEmergencyRejoinCB()---");
		JSONObject jsoEmrgRejoinOnConnectInfo = new JSONObject();
        short userInEmrgFlag;

		userInEmrgFlag = emrgData.getIsUserInEmrg();
        JSONObject jsobMessage = new JSONObject();
        // Any non-zero flag counts as in emergency.
        boolean isEmrgEnabled = (userInEmrgFlag != 0);

        jsoEmrgRejoinOnConnectInfo.put("targetId", emrgData.getEmrgTarget());
        jsoEmrgRejoinOnConnectInfo.put("targetType", emrgData.getEmrgTargetType().swigValue());
        jsoEmrgRejoinOnConnectInfo.put("isUserInEmrg", isEmrgEnabled);
        
        EmrgCallsManager.emrgData = jsoEmrgRejoinOnConnectInfo;
        SingletonHolder.getInstance().sendRejoinInfoToUi(EmrgCallsManager.emrgData);
        Logger2.logGenerate(LOG_TAG, "onEmergencyRejoinCB() isEmrgState: "+emrgState+"isEmrgEnabled: "+isEmrgEnabled);
        // Already active and still active: data and UI are refreshed but tracking is not
        // restarted, so a repeat rejoin starts no further location thread.
        if(emrgState && isEmrgEnabled){
			Logger2.logGenerate(LOG_TAG, "isEmrgState on do nothing");
        	return;
        }
        emrgState = isEmrgEnabled;
        if(isEmrgEnabled) {
        	requestLocationForEmrg2();

			// on emergency start request for location call back
			LocationPublisher.InstanceHolder.getInstance().onEmergencyStateChange(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_ACTIVATED);

        }else {
        	// A rejoin reporting no emergency stops tracking. emrgData still holds the rejoin JSON
        	// at this point, so setLocUpdateTime2 leaves locUpdateEnabled unchanged.
        	cancelLocation();
        }
		Logger2.logGenerate(LOG_TAG, "---Exiting onEmergencyRejoinCB()---");
    } catch (Exception e) {
        Logger2.logGenerateError(LOG_TAG, "Error in onEmergencyRejoinCB: "+ e.getMessage());
    }
}


/**
 * Alert callback with two paths. One handles an acknowledgement of an alert this device sent. The
 * other turns an alert from elsewhere into JSON, records it and dispatches it through
 * handleEmergencyAlert. Any exception is logged and ends processing.
 */
public void onEmergencyAlertReceived(KN_EmergencyAlertInfo emrgData) {
 	try {      
 		short isAlertAck = emrgData.getIsAlertAck();
 		JSONObject jsoAlertDeliveryStatus = new JSONObject();
 		boolean isAlertAckb = (isAlertAck == 0) ? false : true;
 		Logger2.logGenerate(LOG_TAG, "---Entering onEmergencyAlertRecievedCB()---isAlertAck ?"+isAlertAckb);

        if (isAlertAckb) {
        	KN_EMERGENCY_ALERT_TYPE emrgType = emrgData.getAlertType();
        	//DISABLE emergency if ACK comes for cancel.
        	if(emrgType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL && emrgData.getAlertDeliveryInd() == 1) {
        		// Only a delivered cancel (indicator 1) clears the local emergency; a failed
        		// cancel acknowledgement leaves it active. cancelLocation runs while emrgData is
        		// still set, so it leaves locUpdateEnabled as it was.
        		emrgState = false;
        		SingletonHolder.getInstance().cancelLocation();
        		EmrgCallsManager.emrgData = null;
				// on emergency cancel request for cancel call back
				LocationPublisher.InstanceHolder.getInstance().onEmergencyStateChange(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_CLEARED);
        	}
        	jsoAlertDeliveryStatus.put("emrgAlertType",emrgData.getAlertType().swigValue());
            jsoAlertDeliveryStatus.put("alertDeliveryInd", emrgData.getAlertDeliveryInd());
			Logger2.logGenerate(LOG_TAG, "---Received Ack for ---" + emrgData.getAlertType() + "Delivery indication :" + (int) emrgData.getAlertDeliveryInd());
            if (emrgData.getAlertType()	== KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL ||
				   emrgData.getAlertType() == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL) {
            	//Remove all pending locations.
                AlertQueue.getInstance().updateEmergencyLocation(emrgData.getAlertType(), emrgData.getUserInEmrg(), null, null, null);
            }
            UIController.getInstance().getAudioController().onAckInfo(jsoAlertDeliveryStatus);
            
        } else {
            KN_EMERGENCY_ALERT_TYPE emrgAlertType = emrgData.getAlertType();
            int emrgCancelReason = emrgData.getCancelReason().swigValue();
            String userInEmrg = emrgData.getUserInEmrg();
            // The same JSONObject is reused under a second name, not copied; only this branch
            // fills it.
            JSONObject jsoEmrgAlertInfo = jsoAlertDeliveryStatus;
            
            jsoEmrgAlertInfo.put("emrgAlertType", emrgAlertType.swigValue());
            jsoEmrgAlertInfo.put("emrgCancelReason", emrgCancelReason);
            jsoEmrgAlertInfo.put("userInEmrg", userInEmrg);
            jsoEmrgAlertInfo.put("targetId", emrgData.getEmrgTarget());
            jsoEmrgAlertInfo.put("targetType", emrgData.getEmrgTargetType().swigValue());
            
            jsoEmrgAlertInfo.put("auId", emrgData.getAuId());
            jsoEmrgAlertInfo.put("emrgUpdateReason", emrgData.getUpdateReason().swigValue());
            jsoEmrgAlertInfo.put("userNameInEmrg", emrgData.getUserNameInEmrg());
            KN_LocationInfo locationInfo = null;
            KN_DeviceStatusInfo deviceStatusInfo = null;
            // Only start and update alerts read the origin location and device status; other types
            // pass nulls on to handleEmergencyAlert.
            if (emrgAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START
                    || emrgAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE) {

                locationInfo = emrgData.getSEmrgOrgLocation();
                deviceStatusInfo = emrgData.getSDeviceStatusInfo();
                // The record maps fields onto CallDetails2 setters by position. Battery level goes
                // in status, cell signal in call type, Wi-Fi signal in priority and charging in
                // enabled. Cell id goes in number, accuracy in uri, LAC in label, latitude in name
                // and longitude in alias. MCC goes in group, MNC in contact and timestamp in
                // token. Code reading it back must use the same mapping.
                CallDetails2 cLogInfo = new CallDetails2();
                cLogInfo.setMessage(userInEmrg);
                cLogInfo.setDetails(emrgData.getEmrgTarget());
                cLogInfo.setStatus(deviceStatusInfo.getBatteryAvailability());
                cLogInfo.setCallType(deviceStatusInfo.getCellSignalStrength());
                cLogInfo.setPriority(deviceStatusInfo.getWifiSignalStrength());
                cLogInfo.setEnabled(deviceStatusInfo.getBatteryCharging() == 0 ? false : true);
                cLogInfo.setNumber(locationInfo.getCellId());
                cLogInfo.setUri(locationInfo.getHoriztlAccuracy());
                cLogInfo.setLabel(locationInfo.getLac());
                cLogInfo.setName(locationInfo.getLatitude());
                cLogInfo.setAlias(locationInfo.getLongitude());
                cLogInfo.setGroup(locationInfo.getMcc());
                cLogInfo.setContact(locationInfo.getMnc());
                cLogInfo.setToken(locationInfo.getTimeStamp());
                EmergencyInfoHelper.addEmergencyInfo(jsoEmrgAlertInfo, cLogInfo, null);
            }
            
            handleEmergencyAlert(emrgData.getAlertType(), jsoEmrgAlertInfo, locationInfo, deviceStatusInfo);
            Logger2.logGenerate(LOG_TAG, "---Exiting onEmergencyAlertRecievedCB()---");
        }
    } catch (Exception e) {
        Logger2.logGenerate(LOG_TAG, "---Error in onEmergencyAlertRecievedCB()---"+ e.getMessage());
    }
}

/**
 * Delivery callback for alerts this device sent. For a start alert, status 1 activates the
 * emergency and starts tracking. Any other status drops the held emrgData, so no update alert is
 * built from it. Every type, delivered or not, is then forwarded to the UI with its id and error
 * code.
 */
public void onEmrgAlertDeliveryStatus(KN_EMERGENCY_ALERT_TYPE emrgType, long emrgAlertId, short deliveryStatus,KN_ERROR errorCode){
	try{
		Logger2.logGenerate(LOG_TAG, "---Entering onEmrgAlertDeliveryStatusCB()---");  
		JSONObject jsoAlertDetails = new JSONObject();
        jsoAlertDetails.put("emrgAlertType", emrgType.swigValue());
        jsoAlertDetails.put("emrgAlertId", emrgAlertId);
        jsoAlertDetails.put("deliveryStatus", deliveryStatus);
        jsoAlertDetails.put("errorCode", errorCode.swigValue());

		if (emrgType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START){
			//if delivery success request for location
			if (deliveryStatus == 1) {
				emrgState = true;
				requestLocationForEmrg2();
				LocationPublisher.InstanceHolder.getInstance().onEmergencyStateChange(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_ACTIVATED);

			}else
				emrgData = null;
		}
		notifyAlertDeliveryStatus(jsoAlertDetails);
        Logger2.logGenerate(LOG_TAG, "---Exiting onEmrgAlertDeliveryStatusCB()---");
   	} catch (Exception e) {
        Logger2.logGenerateError(LOG_TAG, "Error in onEmrgAlertDeliveryStatusCB: " + e.getMessage());
    }
	
}


/**
 * Forwards an update-call result code to the UI; updateCall calls it only for failures.
 */
public void onUpdateEmrgCallRes(int errorcode){
	try{
		Logger2.logGenerate(LOG_TAG, "-------Entering onUpdateEmrgCallResCB()------");
		UIController.getInstance().getAudioController().onUpdateCallResult(errorcode);
	} catch (Exception e) {
        Logger2.logGenerateError(LOG_TAG, "Error in onUpdateEmrgCallResCB: " + e.getMessage());
    }
}

	/**
	 * Synchronized. Reads the raw configuration JSON from the CDE interface obtained through the
	 * factory and hands it to the audio controller. A failed cast or lookup is logged and nothing
	 * is forwarded.
	 */
	public synchronized void fetchEmrgConfig() {	
		try {
			Logger2.logGenerate(LOG_TAG, "---Entering getEmrgConfigInfo---");
			CdeInterface cdeInterface = (CdeInterface)AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE);
			JSONObject jsoEmrgInfo = cdeInterface.getRawJson();
            Logger2.logTrace(Logger2.CATEGORY_CALLS, Logger2.SECTION_CDE, Logger2.SECTION_UI, "OnEmrgConfigCB Callback");  
        	
			UIController.getInstance().getAudioController().onEmergencyConfig(jsoEmrgInfo);
		} catch (Exception e) {
			Logger2.logGenerate(LOG_TAG, "---Exception in getEmrgConfigInfo()---"+ e.getMessage());
		}
	}
	
	/**
	 * Dispatches a received alert. Non-update alerts get a display name and an EmergencyAlert for
	 * the UI, and each alert goes to the audio controller. Location data goes to the alert queue,
	 * and a remote cancel of this device's own number ends the local emergency. userInEmrg and
	 * targetId are always required, emrgCancelReason and targetType for non-update types, and
	 * emrgUpdateReason for all but remote start; a missing one throws and skips every later step.
	 */
	public void handleEmergencyAlert(KN_EMERGENCY_ALERT_TYPE emType,JSONObject jsoEmrgAlert,KN_LocationInfo locationInfo, KN_DeviceStatusInfo devStatus){
		Logger2.logGenerate(LOG_TAG, "---Entering emergencyAlertFrom()---");
		try{
		String userInEmrg = jsoEmrgAlert.getString("userInEmrg");
        	String target = jsoEmrgAlert.getString("targetId");
        	if( emType != KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE) {
				int emrgCancelReason  =jsoEmrgAlert.getInt("emrgCancelReason");
                int targetType = jsoEmrgAlert.getInt("targetType");
				String   userInEmrgNumber = "";
                // For remote start and cancel, the named user comes from auId; for other types it
                // comes from userInEmrg.
                if((emType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL) ||
                   (emType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_START)){
                    userInEmrgNumber = jsoEmrgAlert.getString("auId");
                } else{
                    userInEmrgNumber = jsoEmrgAlert.getString("userInEmrg");
                }

				Logger2.logGenerate(LOG_TAG, "--- TargetType---"+targetType);
				// Name resolution falls back in order: lookup by id, lookup within the target
				// group, the name sent with the alert, then the number itself with "tel:+"
				// removed. For example, "tel:+15550100" becomes "15550100". Each step runs only if
				// the previous one gave null or empty.
				String us00 = ContactsManager.getInstance().lookupNameById(userInEmrgNumber);
				if (us00 == null || us00.equals("")) {
					Logger2.logGenerate(LOG_TAG, "Name is null, use below API...");
					us00 = ContactsManager.getInstance().lookupNameByGroup(target, userInEmrgNumber);
				}

				if (us00 == null || us00.equals("")) {
					Logger2.logGenerate(LOG_TAG, "Name is null from getParticipantNameFromGrpId, Need to pass CDE sent data if it is not null");
					us00 = jsoEmrgAlert.getString("userNameInEmrg");
				}

				if ((us00 == null) || us00.equals("")) {
					us00 = userInEmrgNumber.replace("tel:+", "");
				}
                if ((emType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL)
                        || (emType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_START)) {
                    jsoEmrgAlert.put("auName",us00);
                }
                
                // For a corporate group target, the group name is shown with the alert.
                String groupName = "";
                if(targetType == KN_EMERGENCY_TARGET_TYPE.KN_ET_TYPE_CORP_GROUP.swigValue()){
                    groupName = GroupsManager.getInstance().getGroupName2(target);
                }

				// Timestamped with the local clock at receipt, not with the alert's own timestamp.
				EmergencyAlert alertObj = new EmergencyAlert(groupName, userInEmrg, us00, AlertType.ENUM_ALERT_TYPE_EMERGENCY, CallType.ENUM_ANY_CALL_TYPE, emType.swigValue(),emrgCancelReason,targetType,target,System.currentTimeMillis());
           		UIController.getInstance().onAlert(alertObj);
        	} 
        	UIController.getInstance().getAudioController().onEmergencyAlertInfo(jsoEmrgAlert);

            // Remote start alerts skip the queue entirely. A location-reason update only refreshes
            // the user's position. Every other type goes through updateEmergencyLocation,
            // including cancels with a null location.
            if(emType != KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_START){
                int us02 = jsoEmrgAlert.getInt("emrgUpdateReason");
                if((emType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE)
                        && (us02 == KN_EMERGENCY_UPDATE_REASON.KN_EU_REASON_LOCATION.swigValue())){
                  AlertQueue.getInstance().updateLocation(userInEmrg, locationInfo);
                }
                else{
                    AlertQueue.getInstance().updateEmergencyLocation(emType, userInEmrg, target,locationInfo, devStatus);
                }
            }


            // Matches when userInEmrg equals "tel:+" plus this device's number; for example,
            // number 15550100 matches "tel:+15550100". The local emergency then ends as on a
            // cancel acknowledgement.
            if(emType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL
				&& (userInEmrg.equals("tel:+" + GlobalSettingsAgent.getInstance().getNumber()))){
            	// Here emrgData is cleared before cancelLocation, so the interval it re-applies
            	// does recompute locUpdateEnabled.
            	EmrgCallsManager.emrgData = null;
            	emrgState = false;
            	cancelLocation();

            	//on emergency cancel request for cancel callback
				LocationPublisher.InstanceHolder.getInstance().onEmergencyStateChange(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_CLEARED);
            }

			// Only private-user logins update the secondary display. Start types show the
			// emergency label and cancel types switch back to the PTT label; updates leave it
			// unchanged.
			if(emType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_START
               || emType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START)
			{
				if (GlobalSettingsAgent.isPrivateUserLogin) {
					SecondaryDisplayManager.getInstance().setCallType(appContext.getString(R.string.str_emergency));
					SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
				}
			}else if(emType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL
					|| emType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL	)
			{
				if (GlobalSettingsAgent.isPrivateUserLogin) {
					SecondaryDisplayManager.getInstance().setCallType(appContext.getString(R.string.str_ptt_call));
					SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
				}
			}
        	
		}catch (Exception e) {
			Logger2.logGenerate(LOG_TAG, "Error in emergencyAlertFrom()" + e.getMessage());
		}
		Logger2.logGenerate(LOG_TAG, "--------Exiting emergencyAlertFrom()------------");
	}
	
	/**
	 * Forwards a delivery-status JSON to the audio controller. Used both for delivery callbacks
	 * and for local send failures from sendEmergencyAlert2.
	 */
	public void notifyAlertDeliveryStatus(JSONObject jsoAlertDelveryDetails){
		Logger2.logGenerate(LOG_TAG, "---Entering emergencyAlertDeliveryStatusToUI()---");
		try{
			UIController.getInstance().getAudioController().onDeliveryStatus(jsoAlertDelveryDetails);
		}catch (Exception e) {
			Logger2.logGenerate(LOG_TAG, "--Error in emergencyAlertDeliveryStatusToUI()--" + e.getMessage());
		}
   }	
	
	/**
	 * Forwards rejoin JSON to the audio controller; exceptions are logged, not rethrown.
	 */
	public void sendRejoinInfoToUi(JSONObject jsoEmrgData){
		try{
			Logger2.logGenerate(LOG_TAG, "---Entering emrgRejoinInfoToUI()---");
			UIController.getInstance().getAudioController().onRejoinInfo(jsoEmrgData);
			Logger2.logGenerate(LOG_TAG, "---Exiting emrgRejoinInfoToUI()---");
		}catch (Exception e) {
			Logger2.logGenerateError(LOG_TAG, "Error in emrgRejoinInfoToUI: " + e.getMessage());
		}
	}
	
	/**
	 * Entry point for sending. A start alert is stored as the held emrgData and re-arms the one
	 * automatic update alert before sending. A missing emrgAlertType throws JSONException and
	 * nothing is sent.
	 */
	public void processSendEmergencyAlert(JSONObject jsoData) {
		try {

			int alertType = jsoData.getInt("emrgAlertType");
			if (alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START.ordinal()) {
				EmrgCallsManager.emrgData = jsoData;
				locUpdateAlertSent = false;
			}
			SingletonHolder.getInstance().sendEmergencyAlert2(jsoData);
		} catch (JSONException e) {
			Logger2.logGenerate(LOG_TAG, "-------Exception in processSendEmergencyAlert------");
		}
	}

	/**
	 * Sends the queued location entries to the UI only when there are any; an empty array sends
	 * nothing.
	 */
	public void sendAllAlertInfoToUi(){
		try {
			Logger2.logGenerate(LOG_TAG, "---Entering emrgAllAlertInfoToUI()---");
			JSONArray jsaUnsentLocationInfo = AlertQueue.getInstance().getLocationInfoJson();
			if (jsaUnsentLocationInfo.length() > 0)
				UIController.getInstance().getAudioController().onAllAlertInfo(jsaUnsentLocationInfo);
			Logger2.logGenerate(LOG_TAG, "---Exiting emrgAllAlertInfoToUI()---");
        }catch (Exception e) {
            Logger2.logGenerateError(LOG_TAG, "Error in emrgAllAlertInfoToUI: " + e.getMessage());
        }
    }

	/**
	 * Builds supplementary call info and calls the native update. callId, userInEmrg,
	 * suppServCallType and auId are all required. A missing key or any other exception returns
	 * KN_FAILURE instead of a native code.
	 */
	public final int updateApiCall(JSONObject jsoCallData) {
		try {
			Logger2.logGenerate(LOG_TAG, "---Entering updateAPICall()---");
			SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
			String callId = jsoCallData.getString("callId");
			String userInEmrg = jsoCallData.getString("userInEmrg");
			int suppServCallType = jsoCallData.getInt("suppServCallType");
			String auId = jsoCallData.getString("auId");
			KN_CallSupplInfo supplInfo = new KN_CallSupplInfo();
			supplInfo.setUserInEmrg(userInEmrg);
			supplInfo.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.swigToEnum(suppServCallType));
			supplInfo.setEmrgCancelledBy(auId);
			// Emergency-type updates carry the current origin location. An outstanding tracker
			// request is only consumed, which leaves tracking on; otherwise tracking stops when
			// periodic updates are off.
			if (supplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
				supplInfo.setSEmrgOrgLocation(buildEmrgLocationInfo());
				if (locationRequested) {
					locationRequested = false;
				} else if (!isLocUpdateEnabled()) {
					SingletonHolder.getInstance().cancelLocation();
				}
				if (GlobalSettingsAgent.setRequestLocationFlag) {
					SecondaryDisplayManager.getInstance().setCallType(appContext.getString(R.string.str_emergency));
					SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
				}
			} else if (GlobalSettingsAgent.setRequestLocationFlag) {
				SecondaryDisplayManager.getInstance().setCallType(appContext.getString(R.string.str_ptt_call));
				SecondaryDisplayManager.getInstance().notifySubLcdDisplay(1);
			}
			Logger2.logTrace(Logger2.CATEGORY_CALLS, Logger2.SECTION_CDE, Logger2.OP_UPDATE_CALL, "CALLED KN_UpdateCall");
			// Long.decode accepts decimal, 0x or # hex, and leading-0 octal, so "0x1F" becomes 31
			// and "017" becomes 15. A non-numeric id throws, and the method returns KN_FAILURE.
			CdeApi.KN_UpdateCall(Long.decode(callId), supplInfo, pError);
			int errVal = CdeApi.get_enum_KN_ERROR(pError);
			Logger2.logTrace(Logger2.CATEGORY_CDE, Logger2.STATE_RETURNED, Logger2.STATE_UPDATE_CALL_RESULT, "RETURNED ->KN_UpdateCall " + errVal);
			return errVal;
		} catch (Exception e) {
			Logger2.logGenerate(LOG_TAG, "-- Error in updateAPICall() --" + e.getMessage());
			return KN_ERROR.KN_FAILURE.swigValue();
		}
	}

	/**
	 * Runs the update and reports only failures to the UI through onUpdateEmrgCallRes; a
	 * successful update sends nothing from here.
	 */
	public void updateCall(JSONObject jsoCallData) {
		try {
			int errVal = updateApiCall(jsoCallData);
			Logger2.logGenerate(LOG_TAG, "---updateCall returned with ErrorCode---" + errVal);
			if (errVal != KN_ERROR.KN_SUCCESS.swigValue()) {
				onUpdateEmrgCallRes(errVal);
			}
		} catch (Exception e) {
			Logger2.logGenerate(LOG_TAG, "---Error in updateCall()---" + e.getMessage());
		}
	}
	
	//Client callback implementation complete 
}

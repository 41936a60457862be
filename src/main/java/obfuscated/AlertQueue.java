package obfuscated;

import android.content.Context;

import com.fenmezo.PocApplication;
import com.kn.jni.KN_DeviceStatusInfo;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_LocationInfo;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds pending alerts, newest at the tail, and one location record per user in emergency. Methods
 * declared synchronized lock this instance; the others take no lock.
 */
public class AlertQueue implements AlertSink{ 
	
	public static AlertQueue instance;
	//Declare data members
	public Vector <ActiveAlert> alerts = null;
	public Context context=null;
	public Vector<CallDetails2> locationInfos = null;
	
	//declare listener
	public AlertListener listener = null;
	
	public interface AlertListener{

		public void onAlertReceived(AlertType alertType);
	}
	
	/**
	 * Constructor
	 */
	public AlertQueue(){
		//Initialize data members
		alerts = new Vector<ActiveAlert>();
		locationInfos = new Vector<CallDetails2>();
		context = PocApplication.appContext;
	}
	
	/**
	 * Creates the shared instance on first call. The static synchronized method locks the class,
	 * so two first callers still get the same instance.
	 */
	synchronized public static AlertQueue getInstance(){
		if ( instance == null ) {
			instance = new AlertQueue(); 
		}
		return instance;
	}
	
	@Override
	synchronized public void enqueue(ActiveAlert item) { //Add the alert to the queue, exceptional case processing, then notify, that alert is added into the queue
		
		Logger2.log("PoCAlertQueue", "entering onReceive");
	
		try {
			if(alerts != null){
				String telUri = null;
				ActiveAlert sidAlert = null;
				
				
				// Types listed here are exempt from the cap of 10, so emergency alerts are never
				// evicted by count.
				AlertType exceptionIpaArray [] = 
					{ 
						AlertType.ENUM_ALERT_TYPE_EMERGENCY
						//Add more exceptions below
					};
				
				Logger2.log("PoCAlertQueue", "mPersonalAlertsQueue size :: "+alerts.size());
				
				// first check if a alert for given type and telURI already exists, then remove from queue
				for (int count=0;count < alerts.size();count++){
	
					sidAlert = (ActiveAlert)alerts.get(count);
					if(sidAlert!=null){
						telUri = sidAlert.getName();
						AlertType alertType = sidAlert.getAlertType();
						// check for alert type match before checking telURI
						if(alertType == item.getAlertType()){
							if(alertType == AlertType.ENUM_ALERT_TYPE_SM) {
								// For SM alerts both the queued entry and the new item must be
								// SmNotificationItem, or the cast throws. The catch below then
								// swallows it and the item is not queued.
								SmNotificationItem smCall = (SmNotificationItem) sidAlert;
								// an SM alert is replaced when originator and text do not differ
								if(!smCall.isDifferentOriginatorOrText((SmNotificationItem) item)) {
									Logger2.log("PoCAlertQueue", "Matches telUri of entry in vector and data received, telUri :: "+item.getName());
									sidAlert = alerts.remove(count);
									sidAlert.report();
									// Only the first match is removed. The loop stops because
									// removal shifts later indexes.
									break;
								}
							}
							else if (null != telUri && telUri.equals(item.getName())) {
								Logger2.log("PoCAlertQueue", "Matches telUri of entry in vector and data received, telUri :: "+item.getName());
								sidAlert = alerts.remove(count);
								sidAlert.report();
								break;
							}
						}
	
					}
				}
				
				boolean flag = true;
				//flag indicates alert type is not present in exceptionArray
				//if flag is true and ten alerts of this type are queued, the oldest one of this type is reported
				//and removed from queue
				for (int count=0;count < exceptionIpaArray.length;count ++){
					if (exceptionIpaArray[count] == item.getAlertType()){
						flag = false;
						break;
					}
				}
				if (flag){
					// Keeps at most 10 of a type once the item is added. For example, with 10
					// queued the oldest is dropped and the add brings it back to 10.
					if (getAlertCount(item.getAlertType()) >= 10){
						// The first entry of the type is the oldest, because items are only ever
						// appended.
						int index = getIndexOf(item.getAlertType());
						Logger2.log("PoCAlertQueue", "--Removed element from vector at index :"+index+" as not in the exception list");
						sidAlert = alerts.remove(index);
						sidAlert.report();
					}
				}
				//Enqueue the IPA in the queue
				alerts.add(item);
				//notify the listener that an alert was added
				if( listener != null){
					// The listener runs while this instance is still locked.
					listener.onAlertReceived(item.getAlertType());
				}
			}
			Logger2.log("PoCAlertQueue", "exiting onReceive");
		}
		catch (Exception ex){//exceptional case
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reports and removes every non-null alert that is not an EmergencyAlert. Emergency alerts and
	 * null entries stay queued.
	 */
	synchronized public void clearNonIpaAlerts(){
		
		try{
			
			if(alerts != null)
			{
				for (Iterator<ActiveAlert> iterator = alerts.iterator(); iterator.hasNext();) {
					// get and remove the next element
					ActiveAlert alert = iterator.next();
					if( (alert != null) && !(alert instanceof EmergencyAlert))
					{
						alert.report();
						// Removing through the iterator avoids a ConcurrentModificationException
						// during the loop.
						iterator.remove();
					}
					else
					{
						Logger2.log("PoCAlertQueue", "----clearOnlyIPAFromQ():EmergecyAlert ? --- true");
					}
				}
			}
			Logger2.log("PoCAlertQueue", "---mPersonalAlertsQueue.clear()---Size --- " + alerts.size());
		}
		catch (Exception ex) {
			ex.printStackTrace();			
		}
	}
	
	/* 
	 * Clearing and reporting alert(s) based on alertType
	 */
	synchronized public void clearAlertsOfType(AlertType alertType)
	{
		
		try{
			Logger2.log("PoCAlertQueue", "---clearAllAlertOfType--- Entry---type --- " + alertType.getValue());
			if(alerts != null)
			{
				// Each alert of the given type is reported before it is removed.
				for (Iterator<ActiveAlert> iterator = alerts.iterator(); iterator.hasNext();) {
					// get and remove the next element
					ActiveAlert alert = iterator.next();
					if(alert.getAlertType() == alertType){
						alert.report();
						iterator.remove();
					}					
				}
			}
			Logger2.log("PoCAlertQueue", "---clearAllAlertOfType--- Exit---type --- " + alertType.getValue());
		}
		catch (Exception ex) {
			ex.printStackTrace();			
		}
	
	}

	/* 
	 * Reports and removes all alerts and clears the location infos
	 */
	
	synchronized public void clearAll(){
		
		//Report all the pending alerts in the queue and clear Q
		if(alerts != null)
		{
			// Non-null alerts are reported before removal. Null entries are skipped here and
			// dropped by clear() below.
			for (Iterator<ActiveAlert> iterator = alerts.iterator(); iterator.hasNext();) {
				
				// get and remove the next element
				ActiveAlert alert = iterator.next();
				if(alert != null)
				{
					alert.report();
					iterator.remove();
				}
				else{
					Logger2.log("PoCAlertQueue", "----clearIPAQueue(): alert is empty");
				}
			}
			alerts.clear();
		}
		if (locationInfos!=null)
		{
			// Location records are dropped without any reporting.
			locationInfos.clear();
		}
		Logger2.log("PoCAlertQueue", "-------------mPersonalAlertsQueue.clear()-----Size --- " + alerts.size());
	}
	
	//return the alert count for the specific alert type i.e ICall/IPA
	public int getAlertCount(AlertType iAlertType){
		
		int count = 0;
			try{
			if(alerts != null){
				
				// Types are compared by identity. The result is 0 when the queue is null or empty.
				for (Iterator<ActiveAlert> iterator = alerts.iterator(); iterator.hasNext();) {
	
					// get next element
					ActiveAlert alert = iterator.next();	
				
					if (iAlertType == alert.getAlertType()){
						count++;
					}
				}
			}
			Logger2.log("PoCAlertQueue.getAlertCount", "---getAlertCount---Size of Q--- " + alerts.size());
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			Logger2.log("PoCAlertQueue.getAlertCount", " No of Alerts in Q :: " + count);
			return count;
	}
	
	synchronized public ActiveAlert getLatestAlert(){
		ActiveAlert alertInfo = null;
		
		try 
		{	
			if(null == alerts)
			{
				return null;				
			}
			
			int size = alerts.size();
			if(size > 0)
			{
				// Returns the newest alert without removing it, or null when the queue is empty.
				alertInfo = alerts.elementAt(size - 1);
			}
		}
		catch (Exception ex) { 
			ex.printStackTrace();
		}
		
		return alertInfo;
	}
	
	/* 
	 * Returns the index of the first alert of the given type, or -1.
	 */
	public final int getIndexOf(AlertType alertType){
		
		// Stays -1 when no alert has the type. enqueue calls this only once at least 10 of the
		// type exist.
		int index=-1;
		
		try{
			if(alerts != null){
				for (int count=0;count < alerts.size();count++){
					if (alertType == (alerts.get(count)).getAlertType()){						
						index=count;
						break;
					}
				}
			}
			Logger2.log("PoCAlertQueue.getIndexOf", "---getIndexOf---Size of Q--- " + alerts.size());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		Logger2.log("PoCAlertQueue.getIndexOf", " index in Q :: " + index);
		return index;
	}
	
	/* 
	 * Returns the alert type of the latest alert.
	 */
	public AlertType getLatestAlertType(){
		AlertType alertT = null;
		
		try{
			// lastElement throws on an empty queue; the catch then leaves the result null.
			alertT =((ActiveAlert)(alerts.lastElement())).getAlertType(); 
		}
		catch (Exception ex) {
			Logger2.log("PoCAlertQueue.getIndexOf", "Exception in getLatestAlertType..." + ex.getMessage());
		}
		
		
		Logger2.log("PoCAlertQueue.getIndexOf", "alertType is : " + alertT);

		return alertT;
	}
	
	/* 
	 * Builds a JSON array with the location info of every user in emergency.
	 */
	public JSONArray getLocationInfoJson(){
		
		try{
			
			// Gives an empty array when there are no records and null only when an exception
			// occurs. Records with a null message are skipped.
			JSONArray ipaArray = new JSONArray();
			JSONObject ipaObject = null;
			
			if(locationInfos != null){
				for(int index=0; index<locationInfos.size(); index++){
					ipaObject = new JSONObject();
					CallDetails2 ipa = (CallDetails2) locationInfos.get(index);
					if(ipa != null){
						// The message field holds the user's telUri, as set in
						// updateEmergencyLocation.
						String telUri = ipa.getMessage();
						if(telUri != null){
							Logger2.log("PoCAlertQueue", " Location info for telUri = "+telUri);
							ipaObject.put("userInEmrg", telUri);
							ipaObject.put("targetId", ipa.getDetails());
							EmergencyInfoHelper.addEmergencyInfo(ipaObject,ipa,telUri);
							ipaArray.put(ipaObject);
						}
					}
				}
			}
			return ipaArray;
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	/* 
	 * Returns the location info stored for the given telUri, or null
	 */
	public CallDetails2 getLocationInfo(String telUri){
		
		try{
			if(locationInfos != null){
				for(int index=0; index<locationInfos.size(); index++){
					CallDetails2 ipa = (CallDetails2) locationInfos.get(index);
					if(ipa != null){
						String ipaTelUri = ipa.getMessage() ;
						// Returns the first record whose message equals telUri. A null telUri
						// never matches.
						if(ipaTelUri != null && ipaTelUri.equals(telUri)){
							Logger2.log("PoCAlertQueue", " Location info exists for telUri :: "+telUri);
							return ipa;
						}
					}
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Applies the same duplicate removal and cap of 10 as enqueue, but never notifies the
	 * listener.
	 */
	synchronized public void enqueueSilently(ActiveAlert item) { //Just enqueueing the alert without generating notification
	
		try 
		{
			if(alerts == null){
				return;
			}
			else {
				String telUri = null;
				ActiveAlert sidAlert = null;
				
				
				AlertType exceptionIpaArray [] = 
					{ 
						AlertType.ENUM_ALERT_TYPE_EMERGENCY
						//Add more exceptions below
					};
				
				Logger2.log("PoCAlertQueue", "mPersonalAlertsQueue size :: "+alerts.size());
				
				// first check if a alert for given type and telURI already exists, then remove from queue
				for (int count=0;count < alerts.size();count++){
	
					sidAlert = (ActiveAlert)alerts.get(count);
					if(null != sidAlert){
						telUri = sidAlert.getName();
						AlertType alertType = sidAlert.getAlertType();
		
						// check for alert type match before checking telURI
						if(alertType == item.getAlertType()){
							if(alertType == AlertType.ENUM_ALERT_TYPE_SM) {
								SmNotificationItem smCall = (SmNotificationItem) sidAlert;
								// an SM alert is replaced when originator and text do not differ
								if(!smCall.isDifferentOriginatorOrText((SmNotificationItem) item)) {
									Logger2.log("PoCAlertQueue", "Matches telUri of entry in vector and data received, telUri :: "+item.getName());
									sidAlert = alerts.remove(count);
									sidAlert.report();
									break;
								}
							}
							else if (telUri != null && telUri.equals(item.getName())) {
								Logger2.log("PoCAlertQueue", "Matches telUri of entry in vector and data received, telUri :: "+item.getName());
								sidAlert = alerts.remove(count);
								sidAlert.report();
								break;
							}
						}
					}
				}
				
				boolean flag = true;
				for (int count=0;count < exceptionIpaArray.length;count ++){
					if (exceptionIpaArray[count] == item.getAlertType()){
						flag = false;
						break;
					}
				}
				if (flag){
					if (getAlertCount(item.getAlertType()) >= 10){
						int index = getIndexOf(item.getAlertType());
						Logger2.log("PoCAlertQueue", "--Removed element from vector at index :"+index+" as not in the exception list");
						sidAlert = alerts.remove(index);
						sidAlert.report();
					}
				}
				//Enqueue the IPA in the queue
				alerts.add(item);
			}
		}
		catch (Exception ex){//exceptional case
			ex.printStackTrace();
		}
	}
	
	synchronized public ActiveAlert pollLatest() {
		
		ActiveAlert alert = null;
		
		try {
			if(null == alerts){
				return null;				
			}
			
			int size = alerts.size();
			if(size > 0)
			{
				// Removes and reports the newest alert. Returns null when the queue is empty.
				alert = alerts.remove(size - 1);
				alert.report();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return alert;	
	}
	
	synchronized public void showLatestAlert() 
	{	
		try
		{
			if( null == alerts)
			{
				return;
			}
			
			int size = alerts.size();
			if( 0 == size )
			{				
				// An empty queue only clears the current call alert notification.
				AppNotifications.clearCallAlertNotification(context);							
				return;
			}
			
			ActiveAlert alert = alerts.elementAt( size - 1 );
			
			// The previous notification is always cleared before the newest alert is shown.
			AppNotifications.clearCallAlertNotification(context);
			
			String msg = alert.getNumber();
			// A null number or name is shown as an empty string.
			if(msg == null){
				msg = "";
			}
			
			String name = alert.getName();
			if(name == null){
				name = "";
			}
			
			//IPA Alerts
			if ( (alert.getAlertType() == AlertType.ENUM_CALL_ALERT_TYPE_MISSED )
					||(alert.getAlertType() == AlertType.ENUM_MISSED_CALL_ALERT  ) ){	

				if ( alert.getCallMode() == CallType.ENUM_PRE_ARRANGED_GROUP_CALL )
				{
					String label = alert.getLabel();
					if ( label != null )
					{
						// For missed-call alerts from a pre-arranged group call, the label
						// replaces the number as the message.
						msg = label;
					}
				}
								
				AppNotifications.showIpaNotification(context, name, msg, alert.getAlertType(), false, alert.getCallMode());						
			}
			else if (alert.getAlertType() == AlertType.ENUM_ALERT_TYPE_EMERGENCY)
			{
				// Entries of the emergency type must be EmergencyAlert, or the cast throws.
				AppNotifications.showEmergencyNotification( context, (EmergencyAlert) alert , false);						
			}
			else
			{
				// SM alerts never produce a notification here.
				if ( AlertType.ENUM_ALERT_TYPE_SM != alert.getAlertType() )
				{
					AppNotifications.showIpaNotification( context, name, msg, alert.getAlertType(), false, alert.getCallMode());	
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/* 
	 * Method sets the alert listener.
	 */
	synchronized public void setListener(AlertListener listener) {
		this.listener = listener;
	}
	
	/* 
	 * Method sets the context.
	 */
	synchronized public void setContext(Context context) {
		this.context = context;
	}
	
	/* 
	 * Method returns the size of the Queue.
	 */
	
	public int getQueueSize(){
		
		if(alerts != null){

			return alerts.size();
		}
		
		return 0;		
	}
	

	/* 
	 * Adds, replaces or removes the location info of a user in emergency depending on the emergency alert type
	 */
	public void updateEmergencyLocation(KN_EMERGENCY_ALERT_TYPE emrgType, String userInEmrg, String currentLevel, KN_LocationInfo locInfo, KN_DeviceStatusInfo devStatus )
	{	
		try
		{
			// Builds a fresh record keyed by userInEmrg in the message field. Fields not supplied
			// stay at their defaults.
			CallDetails2 locationInfo = new CallDetails2();

			if(userInEmrg != null){
				locationInfo.setMessage(userInEmrg);
			}
			if(currentLevel != null){
				locationInfo.setDetails(currentLevel);
			}
			
			if ( null != devStatus )
			{
				locationInfo.setStatus(devStatus.getBatteryAvailability());
				locationInfo.setCallType(devStatus.getCellSignalStrength());
				locationInfo.setPriority(devStatus.getWifiSignalStrength());
				// Any non-zero charging value counts as enabled.
				if(devStatus.getBatteryCharging() != 0) {
					locationInfo.setEnabled(true);
				} else {
					locationInfo.setEnabled(false);
				}
			}
			
			if ( null != locInfo )
			{
				locationInfo.setNumber(locInfo.getCellId());
				locationInfo.setUri(locInfo.getHoriztlAccuracy());
				locationInfo.setLabel(locInfo.getLac());
				locationInfo.setName(locInfo.getLatitude());
				locationInfo.setAlias(locInfo.getLongitude());
				locationInfo.setGroup(locInfo.getMcc());
				locationInfo.setContact(locInfo.getMnc());
				locationInfo.setToken(locInfo.getTimeStamp());
			}
			
			// With a null type nothing is stored.
			if(locationInfos != null && emrgType != null)
			{
				switch (emrgType)
				{
					// New emergency case
					case KN_EA_TYPE_EMERGENCY_START:
					{
						boolean isExist = false;
						if ( null != locationInfos)
						{
							for(int count=0; count < locationInfos.size(); count++)
							{
								CallDetails2 ipa = (CallDetails2)locationInfos.get(count);
								if(ipa != null){
									String ipaTelUri = ipa.getMessage();
									if(ipaTelUri != null && ipaTelUri.equals(locationInfo.getMessage()) ){
										Logger2.log("LocationAlertQ", "Case KN_EA_TYPE_EMERGENCY_START : Matches telUri of entry in vector and data received, telURI :: "+ipaTelUri);
										// Removing and re-adding moves the user's record to the
										// end instead of keeping its position.
										locationInfos.remove(count);
										locationInfos.add(locationInfo);
										isExist = true;
										break;
									}
								}
							}
							
							if(!isExist)
							{
								locationInfos.add(locationInfo);
							}
						}
					}
					break;
					
					// Cancel existing Emergency case
					case KN_EA_TYPE_EMERGENCY_CANCEL:
					case KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL:
					{
						for(int count=0; count < locationInfos.size(); count++)
						{
							CallDetails2 ipa = (CallDetails2)locationInfos.get(count);
							if(ipa != null){
								String ipaTelUri = ipa.getMessage();
								if(ipaTelUri != null && ipaTelUri.equals(locationInfo.getMessage()) ){
							
									Logger2.log("LocationAlertQ", "Case :" + emrgType + "Matches telUri of entry in vector and data received, telUri :: "+ipaTelUri);
									// Both cancel types remove only the first record of that user.
									locationInfos.remove(count);
									break;
								}
							}
						}
	
					}
					break;
					
					// Update location and status of existing emergency
					case KN_EA_TYPE_EMERGENCY_UPDATE:
					{
						for(int count=0; count < locationInfos.size(); count++)
						{
							CallDetails2 ipa = (CallDetails2)locationInfos.get(count);
							if(ipa != null){
								String ipaTelUri = ipa.getMessage();
								if(ipaTelUri != null && ipaTelUri.equals(locationInfo.getMessage()) ){
							
									Logger2.log("LocationAlertQ", "Case KN_EA_TYPE_EMERGENCY_UPDATE : Matches telUri of entry in vector and data received, telUri :: "+ipaTelUri);
				
									// An update replaces the record in place. A user without a
									// record is ignored, not added.
									locationInfos.setElementAt(locationInfo, count);
									break;
								}
							}
						}
					}		
					break;
					default:
						break;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}	
	
	/* 
	 * Updates the stored location of the user with the given telUri
	 */
	public void updateLocation(String telUri, KN_LocationInfo locInfo){ // update Location in the Queue
		
		try{
			if((null == locationInfos) || (locInfo == null) ) {
				return;
			}
			
			for(int count=0; count < locationInfos.size(); count++){
				CallDetails2 ipa = (CallDetails2) locationInfos.get(count);
				if(ipa != null){
					String ipaTelUri = ipa.getMessage();
					if(ipaTelUri != null && ipaTelUri.equals(telUri) ){
						Logger2.log("PoCAlertQueue", " Location info exists for telUri :: "+telUri);
						ipa.setNumber(locInfo.getCellId());
						ipa.setUri(locInfo.getHoriztlAccuracy());
						ipa.setLabel(locInfo.getLac());
						ipa.setName(locInfo.getLatitude());
						ipa.setAlias(locInfo.getLongitude());
						ipa.setGroup(locInfo.getMcc());
						ipa.setContact(locInfo.getMnc());
						ipa.setToken(locInfo.getTimeStamp());
						return;
					}
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
}

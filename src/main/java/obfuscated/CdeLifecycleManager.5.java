/*
 * Wraps the native CDE library calls behind the application's CdeInterface contract. Each method
 * allocates a native error holder, calls one CdeApi function, reads the error back and turns the
 * result into Java values, JSON, enums or listener callbacks. setConfigData2 combines the device
 * login type, saved user settings and the CDE label to decide whether the user is new or
 * returning, resets settings when needed, and pushes a profile JSON to the UI side. Shared state
 * lives in public fields: the listener receives operation results, pendingJson is cleared after
 * each location subscription, and handlerThread must exist before initHandler builds the message
 * handler.
 */
package obfuscated;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_CDE_CHANGE_TYPE_E;
import com.kn.jni.KN_CONFIG_INFO_TYPE;
import com.kn.jni.KN_DEV_ACT_STATE;
import com.kn.jni.KN_DEV_LOGIN_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_LOC_SUB_T;
import com.kn.jni.KN_LOC_SUB_TYPE_E;
import com.kn.jni.KN_TokenInfo;
import com.kn.jni.KN_UserCheckConfigInfo;
import com.kn.jni.SWIGTYPE_p_KN_DEV_ACT_STATE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*CdeLifecycleManager
*
*Overview: Bridges the application and the CDE native library.
**/
public class    CdeLifecycleManager implements CdeInterface {

	/**
	 * Log tag passed to every Logger2 call in this class.
	 */
	public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
    /**
     * Singleton slot; nothing in this class assigns it.
     */
    public  static CdeLifecycleManager instance = null;
	/**
	 * Built by initHandler on handlerThread's looper; messages sent to it run on that thread, not
	 * the caller's.
	 */
	public Handler handler;
	/**
	 * Receives operation status callbacks; each use checks it for null, so it may stay unset.
	 */
	public AlertListener listener = null;
	/**
	 * Must be assigned and started before initHandler, because its looper backs the handler.
	 */
	public HandlerThread handlerThread=null;
	/**
	 * Cleared on every normal and exception exit of readSessionInfo.
	 */
	public JSONObject pendingJson = null;

	/**
	 * Fixed pool of four worker threads.
	 */
	public ExecutorService executor =
		Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(final Runnable r) {
		    Thread t = Executors.defaultThreadFactory().newThread(r);
		    // Daemon threads do not keep the process alive at shutdown.
		    t.setDaemon(true);
		    return t;
		}
    });


	@Override
	public String getToken() {
        // The native call writes its status into this holder, and it is read back after the call.
        SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
        KN_ERROR returnVal;
        // 1024-byte output buffer; the native side reports how many bytes it filled through
        // length_value.
        byte[] activeObjMap = new byte[1024];
        intp length_value = new intp();
        int valLength = 0;
        String strActiveObjMap = null;

        Logger2.info(TAG, "getActiveFeatureSetBinary:");
        // length_value.cast() passes a pointer so the native call can write the used length.
        CdeApi.KN_GetActiveFeatureSet(activeObjMap, length_value.cast(), errorCode);
        returnVal = KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorCode));
        if(returnVal == KN_ERROR.KN_SUCCESS) {
            valLength = length_value.value();
            // Only the reported length is decoded; for example, a length of 12 turns bytes 0 to 11
            // into the string. On failure the method returns null.
            strActiveObjMap = new String(activeObjMap, 0, valLength);
            Logger2.info(TAG, "getActiveFeatureSetBinary: value" + strActiveObjMap);
        }

        return strActiveObjMap;
    }
	/*
	*
	* Purpose: To fetch the device login type configuration data from CDE and sent to UIserver
	* 		update the status of various flags from CDE.
	*
	*/
	public void setConfigData2() {
		// Profile flags sent to the presence manager at the end of the method.
		JSONObject _json = new JSONObject();
		DeviceLoginType type = getDeviceLoginType2();

		Logger2.info(TAG,"---- setConfigData() -----"+type);
		// The login type is stored in global settings before any flag is derived from it.
		GlobalSettingsAgent.getSingletonObject().setLoginType(type);

		try {
		    boolean isNewUser;
            Logger2.info(TAG,"---- GlobalSettingsAgent.isPrivateUserLogin -----"+ GlobalSettingsAgent.getSingletonObject().isPrivateUserLogin());
			if (GlobalSettingsAgent.getSingletonObject().isPrivateUserLogin()) {
                GlobalSettingsAgent.getSingletonObject().setPrivateUserLogin(true);
                _json.put("isPrivateUserLogin", true);
			} else {
                // if login type is implicit Or if the user is not registered as Private user label
                if(type == DeviceLoginType.ENUM_DEV_LOGIN_IMPLICIT) {
                    _json.put("isPrivateUserLogin", false);
                } else {
                    // If isPrivateUserLogin is set as true in local, send true to UI server
                    if(GlobalSettingsAgent.getSingletonObject().isPrivateUserLogin()) {
                        _json.put("isPrivateUserLogin", true);
                    } else {
                        _json.put("isPrivateUserLogin", false);
                    }
                }

            }
            // Updating local device login type and UI server
            if (type == DeviceLoginType.ENUM_DEV_LOGIN_EXPLICIT){
                _json.put("isUserLicensedClient", true);
            } else {
                _json.put("isUserLicensedClient", false);
            }

			// A current active user value of 1 means the login did not arrive through the
			// user-less path, so the flag is false.
			if(SettingsMgr.getInstance().getCurrentActiveUser2() == 1) {
				 _json.put("isExplicitViaUserLess", false);
			} else {
				_json.put("isExplicitViaUserLess", true);
			}

			//Logic for determining a new user/ returning user/ user with diff MSISDN
			String savedSelfMobileNumber = GlobalSettingsAgent.getSingletonObject().getSelfMobileNumber();
			Logger2.info(TAG, "GlobalSettingsAgent.getSingletonObject().getSelfMobileNumber() = "+ savedSelfMobileNumber);

			CdeInterface interface2 = (CdeInterface)ServiceLocator.getInstance().
											getInterface(ServiceType.ENUM_CDE_INTERFACE);
			// The label fetched from CDE is compared with the saved mobile number to tell a
			// returning user from a different one.
			String selfNumber = interface2.getLabel();

			Logger2.info(TAG,"selfNumber :: "+ selfNumber + "---savedSelfMobileNumber---" +
				savedSelfMobileNumber);

			// Settings flag a new user: the settings are reset and the UI user value is emptied.
			// The local isNewUser holds the value sent as isReturningUser.
			if(GlobalSettingsAgent.getSingletonObject().isNewUser()) {
				// If the new user then send isReturningUser as false
				isNewUser = false;
				_json.put("isReturningUser", isNewUser);
				GlobalSettingsAgent.isClientDeactivated = true;
				SettingsMgr.getInstance().setDefaultSettings();
				SettingsMgr.getInstance().setUserLevelDefaultSettings();

				UIController.getInstance2().setUserValue("");

			} else if (!savedSelfMobileNumber.equals("") && savedSelfMobileNumber.
				equals(selfNumber)) {
				// User is a returning user. Do not reset the settings since
				// there is no change in user.
				Logger2.info(TAG, "Is a Returing User");
				isNewUser = true;
				_json.put("isReturningUser", isNewUser);
				GlobalSettingsAgent.getSingletonObject().setReturningUser(true);

			} else {
				// Either the saved number is empty (first run) or it differs from the label.
				// Settings are reset only when a different number was saved before. Databases are
				// cleared only when the CLEAR_DATABASE flag is also on.
				if (! savedSelfMobileNumber.equals("")){
					// If msisdn corresponding to the logged in id is different
					// from the saved msisdn, then the user is a different user
					GlobalSettingsAgent.isClientDeactivated = true;
					SettingsMgr.getInstance().setDefaultSettings();
					SettingsMgr.getInstance().setUserLevelDefaultSettings();

					UIController.getInstance2().setUserValue("");

					if(FeatureFlags.CLEAR_DATABASE) {
						Logger2.info(TAG, "--------clean all database.--------");
						CbLiteMgmtFactoryInterface mgmtFactory =
							(CbLiteMgmtFactoryInterface)ServiceLocator.getInstance().
							getInterface(ServiceType.ENUM_CBLITE_INTERFACE);

						mgmtFactory.clearDatabases();
					}
				}
				GlobalSettingsAgent.getSingletonObject().setReturningUser(false);
				_json.put("isReturningUser", false);
			}

			if(FeatureFlags.LMR_CLIENT) {

				_json.put("isLmrClient", true);
			} else {
                _json.put("isLmrClient", false);
            }

			// The JSON flag is read back so all three branches feed one place. Any non-returning
			// outcome marks the user as new and empties the saved config.
			if(_json.getBoolean("isReturningUser") == false) {
				GlobalSettingsAgent.getSingletonObject().setNewUser(true);
				Logger2.info(TAG, "User is not a returning user");
				GlobalSettingsAgent.getSingletonObject().setSavedConfig(new JSONObject()) ;
			} else{
				GlobalSettingsAgent.getSingletonObject().setNewUser(false);
				Logger2.info(TAG, "User is a returning user");
			}

			_json.put("isActivityRestarted",
				GlobalSettingsAgent.isActivityRestarted);
			_json.put("userprofile",
				GlobalSettingsAgent.getSingletonObject().getUserProfile());
			Logger2.info(TAG, "Setconfigdata() = "+ _json.toString());

			// Sends the assembled profile before the optional login call below.
			UIController.getInstance2().getPresenceManager().updateUserProfile(_json);

			//Send user login message to UIServer
			if(UiEventStateMachine.getInstance().getLaunchRequest() == false)
			{
				//UI is not init call user login
				Logger2.info(TAG, "setConfigData() UI not init call KN_USER_LOGIN from PLT ");
				// && binds tighter than ||, so login runs when the state is neither 2 nor 5, or
				// when either override flag is set. For example, with state 2, floor flag false
				// and APN flag true, login still runs.
				if (UiEventStateMachine.getInstance().getState() != 2 &&
					5 != UiEventStateMachine.getInstance().getState()
					|| PocMisc.getInstance().isFloorHandleFlag() == true
					|| GlobalSettingsAgent.isApnFrameworkForMap == true) {
					UIController.getInstance2().userLogin2();
				}
			}

		} catch (Exception e) {
			// Any failure, such as a JSON or lookup error, is logged; the remaining steps are
			// skipped.
			Logger2.error(TAG, "Error in Setconfigdata() :: " + e.getMessage());
		}
	}
	/*
	* Purpose: This API will read data inside KN_UserCheckConfigInfo through kn api
	* Params: None
	* return: JSONObject
	* @params: None
	* @return:
	*    JSONObject having attributes.
	*	- throttleTimer: value to hold the throttleTimer above mention data struct
	*/
	@Override
	public JSONObject getUserInfo() {

		// Stays null when the native call fails or throws, so callers must check for null.
		JSONObject userInfo = null;
		try{
			SWIGTYPE_p__KN_ERROR errorStruct = CdeApi.new_KN_ERROR();

			Logger2.trace(Logger2.ENTRY_CATEGORY, Logger2.ENTRY_COMPONENT, Logger2.ENTRY_LEVEL, "CALLED KN_GetConfigInfo");
			KN_UserCheckConfigInfo configInfo = new KN_UserCheckConfigInfo();
			// The Java-side struct's address is passed as a void pointer that does not own it
			// (false), so the native call fills this struct in place.
			SWIGTYPE_p_void ptConfigInfo = new SWIGTYPE_p_void(KN_UserCheckConfigInfo.getCPtr(configInfo), false);
			CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_CONFIG_INFO_TYPE_USER_CHECK, ptConfigInfo, errorStruct);
			int returnVal = CdeApi.get_enum_KN_ERROR(errorStruct);
			Logger2.trace(Logger2.EXIT_CATEGORY, Logger2.EXIT_COMPONENT, Logger2.EXIT_LEVEL, "RETURNED KN_GetConfigInfo -->" + returnVal);

			if (KN_ERROR.swigToEnum(returnVal) == KN_ERROR.KN_SUCCESS) {
				long objPtr = SWIGTYPE_p_void.getCPtr(ptConfigInfo);
				// Re-wraps the same address without ownership to read the values the native call
				// wrote.
				configInfo = new KN_UserCheckConfigInfo(objPtr, false);
				userInfo = new JSONObject();
				// The throttle interval from the user check config is the only value copied into
				// the result.
				userInfo.put("throttleTimer", configInfo.getUiUCThrottleIntvl());
				Logger2.info(TAG, "-----throttleTimer ?-----" + configInfo.getUiUCThrottleIntvl());

			} else {
				Logger2.info(TAG, "Error in KN_CONFIG_INFO_TYPE_USER_CHECK Config data " +
					KN_ERROR.swigToEnum(returnVal));
			}
		}catch(Exception ex){
			Logger2.info(TAG, "--- getUADConfigInfo Exception occurs!!!" + ex.getMessage());
		}

		return userInfo;
	}

	/*
	*Purpose: To inform CDE about the TokenInfo
	*/
	public boolean setTokenInfo(String token,String tokenExpiryTime) {
		try {
			if (token == null && token.length() < 0) return false;
			SWIGTYPE_p__KN_ERROR errorStruct = CdeApi.new_KN_ERROR();
			Logger2.trace(Logger2.ENTRY_CATEGORY, Logger2.ENTRY_COMPONENT, Logger2.ENTRY_LEVEL, "CALLED setTokenInfo");

			// Long.valueOf throws for a null or non-numeric expiry; the catch below then returns
			// false.
			long	tokenExpiryValue = Long.valueOf(tokenExpiryTime);
			// Convert the absolute expiry (epoch seconds) into the seconds remaining
			long apocToSeconds=tokenExpiryValue - (System.currentTimeMillis()/1000);

			Logger2.info(TAG, "tokenExpiryValue: " + tokenExpiryValue+ " apocToSeconds:" + apocToSeconds);

			if(FeatureFlags.TOKEN_EXPIRY_ADJUST ) {
				Logger2.info(TAG, "expiryInMillis: " + ( (apocToSeconds - 300) * 1000 ));
				// The alarm fires 300 seconds before expiry: (1000 - 300) * 1000 = 700000
				// milliseconds in the example above.
				ApiAgent.getOrCreateInstance().startIdmExpiryAlarm( (apocToSeconds - 300) * 1000 );
			}
			KN_TokenInfo token_info = new KN_TokenInfo();
			token_info.setPToken(token);
			token_info.setITokenLength(token.length());
            // Sends the absolute expiry by default. parseInt throws for values outside int range,
            // and that exception also ends in false.
            token_info.setITokenExpiry(Integer.parseInt(tokenExpiryTime));
			if(FeatureFlags.TOKEN_EXPIRY_ADJUST ) {
				// With the adjust flag on, the remaining seconds replace the absolute expiry.
				token_info.setITokenExpiry(Integer.parseInt(String.valueOf(apocToSeconds)));
			}
			CdeApi.KN_SetTokenInfo(token_info, errorStruct);

			int returnVal = CdeApi.get_enum_KN_ERROR(errorStruct);
			Logger2.info(TAG, "--- setTokenInfo error code:" + returnVal);
			Logger2.trace(Logger2.EXIT_CATEGORY, Logger2.EXIT_COMPONENT, Logger2.EXIT_LEVEL, "RETURNED setTokenInfo" + returnVal);
			// True only when the native status is KN_SUCCESS.
			return (KN_ERROR.swigToEnum(returnVal) == KN_ERROR.KN_SUCCESS);
		} catch (Exception e) {
			Logger2.info(TAG, "--- setTokenInfo Exception " + e.getMessage());
		}
		return false;
	}


    /**
    *
    *Purpose: To get the subscriber name from the CDE
    *
    * param1: void
    *
    * returns the subscriber name, or an empty string on failure
    */
    @Override
    public String getVersion(){
		// Despite the method name, returns the CDE subscriber name.
		SWIGTYPE_p__KN_ERROR errorStruct;
		String subscriberName = "";
		try {
			errorStruct = CdeApi.new_KN_ERROR();
			// 60-byte buffer; the same size is passed to the native call as the buffer limit.
			byte[] sn = new byte[60];
			intp length_value = new intp();
			CdeApi.KN_GetSubscriberName(sn, 60, length_value.cast(),
			errorStruct);

			int value = CdeApi.get_enum_KN_ERROR(errorStruct);
			Logger2.info(TAG, "KN_GetSubscriberName: "+ value);

			if (KN_ERROR.swigToEnum(value) == KN_ERROR.KN_SUCCESS) {
				int valLength;
				valLength = length_value.value();
				// Decodes only the reported length with the platform default charset.
				subscriberName = new String(sn,0,valLength);

				Logger2.info(TAG, "Fetched Subscriber Name from CDE is : Tag-NAME:("
					+ subscriberName + ")");
				return subscriberName;
			} else {
				return "";
			}

		}catch (Exception e) {
			Logger2.logException(this.TAG, e);
			return "";
		}
	}

    public final void initHandler() {
    	// getLooper waits for a started thread's looper to be ready; handlerThread has to be
    	// started first.
    	Looper myLooper = handlerThread.getLooper();

		// Creating a handler with the looper
        handler = new Handler(myLooper) {

            @Override
            public void handleMessage(Message msg) {
                // Looked up for every message, so listener changes take effect on the next
                // message.
                AlertListener applicationListener = CdeLifecycleManager.getAppListener(CdeLifecycleManager.this);
                Logger2.info(getLogTag(), " --- mHandler --- msg.what :-" + msg.what);

                switch (msg.what) {
                    // Group change: loads the groups for the URI in msg.obj and notifies the
                    // listener only when the JSON array is non-empty.
                    case 101:
                        if(null != msg) {
                            String groupUri = (String) msg.obj;
                            Logger2.info(getLogTag(), "-----KN_OnGroupMgmtInfoChangeCB() grpFetchthread Start-----" + groupUri);
                            JSONArray thisobj = null;
                            GroupsManager enumCdeGroupInterface = (GroupsManager)ServiceLocator.getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE);
                            ArrayList<GroupData> groupDataList = enumCdeGroupInterface.getGroupFromCde(groupUri);
                            thisobj = JsonObjectData.getGroupJsonArray(groupDataList);
                            if( null != thisobj && thisobj.length() > 0) {
                                applicationListener.onGroupDbUpdate(101,thisobj);
                                Logger2.info(getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB() grpFetchthread  End-----");
                            } else {
                                Logger2.info(getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB() grpFetchthread  End Data Null/empty-----");
                            }

                        }
                        break;
                    // Contact add: msg.obj must be a ConcurrentHashMap of contacts, which is
                    // passed on to the sync without further checks.
                    case 104:
                        Logger2.info(getLogTag(), "-----Entering ADDRESSBOOK_ADD-----");

                        ConcurrentHashMap<String, String> added_contactlist = (ConcurrentHashMap<String, String>) msg.obj;
                        AccountManager.ContactSync.getInstance().syncContacts(added_contactlist, false);

                        Logger2.info(getLogTag(), "-----Exiting ADDRESSBOOK_ADD-----");

                        break;
                    // Contact delete: setGcmSenderIdField is true while removals run and reset
                    // afterwards. An exception in the loop would leave it true.
                    case 103:
                        Logger2.info(getLogTag(), "-----Entering ADDRESSBOOK_DELETE-----");

                        GlobalSettingsAgent.setGcmSenderIdField = true;
                        ConcurrentHashMap<String, String> contactlist = (ConcurrentHashMap<String, String>) msg.obj;

                        // Iterate through AbstractMap.keySet() rather than ConcurrentHashMap.keySet()
                        for (String key : ((AbstractMap<String, String>) contactlist).keySet()) {
                            ContactsInterface contactsInterface = ContactsInterface.getInstance();
                            contactsInterface.removeContact(key);
							AccountManager.ContactSync contactSync =
								AccountManager.ContactSync.getInstance();
                            contactSync.deleteContact(key);
							}

                        GlobalSettingsAgent.setGcmSenderIdField = false;


                        Logger2.info(getLogTag(), "-----Exiting ADDRESSBOOK_DELETE-----");
                        break;
                    // Contact modify: sends an array holding the modified contact, or an empty
                    // array if no JSON came back. The listener is called in either case.
                    case 105:
                        if(null != msg && null != applicationListener) {
                        	String updatedContactUri = (String) msg.obj;
                            Logger2.info(getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB UPDATE_COMPLETE_CONTACT_CB Start-----"
                            	+ updatedContactUri);
							JSONObject thisobj = null;
							ContactsInterface contactsInterface = (ContactsInterface)ServiceLocator.getInstance().
								getInterface(ServiceType.ENUM_CONTACTS_INTERFACE);
							thisobj = contactsInterface.getContactJson(updatedContactUri,
								KN_CDE_CHANGE_TYPE_E.KN_CDE_EVENT_MODIFY.swigValue());
							JSONArray jArray = new JSONArray();
							if (thisobj != null) {
								jArray.put(thisobj);
							}
							applicationListener.onContactDbUpdate(jArray);
							Logger2.info(getLogTag(), "----- KN_OnGroupMgmtInfoChangeCB() UPDATE_COMPLETE_CONTACT_CB  End-----");

						}
                        break;
                    // Unknown message codes are ignored after being logged above.
                    default:
                        break;
                }
            }
        };
    }



	@Override
	public ErrorCode buildDeviceLoginRequest(KN_DEV_LOGIN_TYPE loginType,
			boolean notifyAppStart) {

		try {
				SWIGTYPE_p__KN_ERROR errorStruct = CdeApi.new_KN_ERROR();
				Logger2.info(TAG, "KN_SetDeviceLoginType: calling with App state -> " + " " + loginType);
				Logger2.trace(Logger2.ENTRY_CATEGORY, Logger2.ENTRY_COMPONENT, Logger2.ENTRY_LEVEL, "CALLED KN_SetDeviceLoginType");
				// Sets the login type in CDE; the listener and return value depend only on the
				// status written to errorStruct.
				CdeApi.KN_SetDeviceLoginType(loginType, errorStruct);
				int value = CdeApi.get_enum_KN_ERROR(errorStruct);
				Logger2.trace(Logger2.EXIT_CATEGORY, Logger2.EXIT_COMPONENT, Logger2.EXIT_LEVEL, "RETURNED ->KN_SetDeviceLoginType");
				Logger2.info(TAG, "KN_SetDeviceLoginType: " + value);

				if(KN_ERROR.swigToEnum(value) == KN_ERROR.KN_SUCCESS) {
					// The app start notification is sent only when requested and a listener is
					// set. With TOKEN_EXPIRY_ADJUST on, presence data is also cleared after
					// notifying.
					if (notifyAppStart && listener != null) {

						if(FeatureFlags.TOKEN_EXPIRY_ADJUST ) {
							listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_START,ErrorCode.ENUM_SUCCESS);
							UIController.getInstance2().getPresenceManager().clearAll();
						}else {
							listener.onOperationStatus(OperationType.ENUM_OPERATION_APP_START, ErrorCode.ENUM_SUCCESS);
						}

					}
					return ErrorCode.ENUM_SUCCESS;
				}
		} catch (Exception e) {
				Logger2.logException(this.TAG, e);
		}

		// Reached on a non-success status or any exception.
		return ErrorCode.ENUM_FAILURE;
	}



	@Override
	public void clearSession() {
		SWIGTYPE_p__KN_ERROR errorStruct;
		errorStruct = CdeApi.new_KN_ERROR();

		Logger2.trace(Logger2.CARRIER_CATEGORY, Logger2.CROSS_CARRIER_COMPONENT, Logger2.CROSS_CARRIER_LEVEL,
				"CALLED crossCarrierSupport enabled");
		// Looks up the carrier mode and stores it in global settings.
		CarrierMode m = getCarrierType();
		GlobalSettingsAgent.getSingletonObject().setCarrierMode(m);

		// Reads the status from the error holder created above for the exit trace.
		int value = CdeApi.get_enum_KN_ERROR(errorStruct);
		Logger2.trace(Logger2.CARRIER_CATEGORY, Logger2.EXIT_COMPONENT, Logger2.CROSS_CARRIER_EXIT_LEVEL,
				"RETURNED crossCarrierSupport enabled--> errorCode: " + value);


	}


	@Override
	public void readSessionInfo(JSONObject locationSubscribeInfo) {
		KN_LOC_SUB_T LocationSubscriptionStruct = null;

		Logger2.info(TAG, "locationSubscribeInfo "+ "Entering");
		try {

			// getBoolean and getString throw JSONException if "subscribe" or "uri" is missing,
			// which the first catch handles.
			final boolean subscribeFlag = locationSubscribeInfo.getBoolean("subscribe");
			final String subscriptionId = locationSubscribeInfo.getString("uri");
			LocationSubscriptionStruct = new KN_LOC_SUB_T();

			List<String> items = new ArrayList<String>();

			items.add(subscriptionId);
			String[] uriArray = (String[])items.toArray(new String[0]);


			// The native call receives a single URI, so the count is always 1.
			LocationSubscriptionStruct.setCountList(items.size());
			// Defaults to 0 (unsubscribe); it becomes 1 only when subscribeFlag is true.
			LocationSubscriptionStruct.setIsSub(
				(short)0);
			if(subscribeFlag)
				LocationSubscriptionStruct.
				setIsSub((short)1);
			// Every request is sent as a group location subscription.
			LocationSubscriptionStruct.
				setSubType(KN_LOC_SUB_TYPE_E.KN_LOC_SUB_TYPE_GROUP);

			SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();

			// Only the error holder decides success; result is only logged.
			short result = CdeApi.KN_SubscribeLocation(LocationSubscriptionStruct, errorCode, uriArray);
			Logger2.info(TAG, "Return value of KN_SubscribeLocation: " + result + " Error code: " + CdeApi.get_enum_KN_ERROR(errorCode));
			if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorCode)) != KN_ERROR.KN_SUCCESS) {
				Logger2.info(TAG, "LocationSubscription Info Failed...");
			} else {
				Logger2.info(TAG, "LocationSubscription Info Succeed...");
			}
			pendingJson = null;
		}catch(JSONException e) {
			pendingJson = null;
			Logger2.info(TAG, "Exception in SetMapStatsInfo: " + e.getMessage());
			e.printStackTrace();
			// On failure the native struct is released here.
			if(LocationSubscriptionStruct != null) {
				LocationSubscriptionStruct.delete();
			}
		}catch(Exception ex){
			pendingJson = null;
			Logger2.info(TAG, "Exception in SetMapStatsInfo: " + ex.getMessage());
			ex.printStackTrace();
			if(LocationSubscriptionStruct != null) {
				LocationSubscriptionStruct.delete();
			}
		}catch(Throwable err){
			// Release the native struct before passing the error on
			if(LocationSubscriptionStruct != null) {
				LocationSubscriptionStruct.delete();
			}
			// Errors other than exceptions are passed on unchanged, and pendingJson is left as it
			// was.
			throw err;
		}

	}

	@Override
	public DeviceActivationState getNetworkInfo() {
		Logger2.info(TAG,"Entering ---- getDeviceState() -----");
		// ret stays null if the call fails with neither a network error nor a listener, or if the
		// state has no mapping.
		SWIGTYPE_p__KN_ERROR errorStruct = null;
		SWIGTYPE_p_KN_DEV_ACT_STATE snDevState = null;
		DeviceActivationState ret = null;
		try {

			errorStruct = CdeApi.new_KN_ERROR();
			// Native holder the call fills with the activation state; it is freed below after
			// being read.
			snDevState = CdeApi.new_KN_DEV_ACT_STATE();

			CdeApi.KN_GetDeviceActState(snDevState, errorStruct);

			int value = CdeApi.get_enum_KN_ERROR(errorStruct);
			Logger2.info(TAG, "-----------getDeviceState---------------: " + value);

			if (KN_ERROR.swigToEnum(value) == KN_ERROR.KN_SUCCESS) {
				// Maps the native activation state one to one onto the app enum; unknown values
				// give null.
				KN_DEV_ACT_STATE state = KN_DEV_ACT_STATE.swigToEnum((CdeApi.get_enum_KN_DEV_ACT_STATE(snDevState)));
				Logger2.info(TAG, "-----------KN_DEV_ACT_STATE-------------: " + state);

				switch(state)
				{
					case KN_DEV_STATE_NOT_ACTIVATED:
						ret = DeviceActivationState.ENUM_DEV_STATE_NOT_ACTIVATED;
						break;

					case KN_DEV_STATE_ACTIVATED:
						ret = DeviceActivationState.ENUM_DEV_STATE_ACTIVATED;
						break;

					case KN_DEV_STATE_SIM_SWAP:
						ret = DeviceActivationState.ENUM_DEV_STATE_SIM_SWAP;
						break;

					case KN_DEV_STATE_DATA_RESET:
						ret = DeviceActivationState.ENUM_DEV_STATE_DATA_RESET;
						break;

					default:
						ret = null;
				}
			}

			// Frees the native state holder on every path that gets this far.
			CdeApi.free(new SWIGTYPE_p_void(SWIGTYPE_p_KN_DEV_ACT_STATE.getCPtr(snDevState),
					false));
			// A network error gives INVALID without notifying the listener. Other failures notify
			// login failed, but only when a listener is set.
			if (KN_ERROR.swigToEnum(value) == KN_ERROR.KN_NETWORK_ERROR)
				return DeviceActivationState.ENUM_INVALID_DEV_ACT_STATE;
			else if (KN_ERROR.swigToEnum(value) != KN_ERROR.KN_SUCCESS && listener != null) {
				listener.onOperationStatus(OperationType.ENUM_OPERATION_LOGIN_FAILED, ErrorCode.ENUM_FAILURE);
				return DeviceActivationState.ENUM_INVALID_DEV_ACT_STATE;
			}

		}
		catch (Exception e) {

			// Any exception is reported as not activated rather than invalid.
			ret = DeviceActivationState.ENUM_DEV_STATE_NOT_ACTIVATED;
		}
		Logger2.info(TAG, "Exiting ---- getDeviceState() -----");
		return ret;
	}


}

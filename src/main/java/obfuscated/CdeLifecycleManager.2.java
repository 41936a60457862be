/*
 * Bridges app requests to the native CDE library through the CdeApi wrappers, translating between
 * native structs and enums and the app's JSON objects and enums. Almost every call follows one
 * pattern: allocate an error cell with new_KN_ERROR, pass it to a KN_ function, then read it back
 * with get_enum_KN_ERROR and swigToEnum and compare it with KN_SUCCESS. Most methods catch every
 * exception and log it, so callers get a default (offline, ENUM_FAILURE, or an unchanged JSON
 * object) instead of an exception; getAutologinState has no catch. Result arrays and structs are
 * allocated on the Java side and handed to native code by pointer to be filled in place.
 */
package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_AUTOLOGIN_STATE;
import com.kn.jni.KN_AVAILABILITY_STATUS;
import com.kn.jni.KN_CONFIG_INFO_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_PRESENCE_STATUS;
import com.kn.jni.KN_SM_CONFIG_INFO;
import com.kn.jni.KN_TGSc_Group_Info;
import com.kn.jni.KN_TGSc_Group_Info_Array;
import com.kn.jni.KN_TGSc_List_Info;
import com.kn.jni.KN_TGSc_List_Info_Array;
import com.kn.jni.SWIGTYPE_p_KN_AUTOLOGIN_STATE;
import com.kn.jni.SWIGTYPE_p_KN_PRESENCE_STATUS;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.kap_bt_message_param_info;
import com.kn.jni.kap_bt_osm_count_param_info;
import com.kn.jni.kap_bt_osm_list_param_info;
import com.kn.jni.kap_bt_param_info;
import com.kn.jni.kap_bt_param_info_enum;
import com.kn.jni.kap_bt_param_info_value;
import com.kn.jni.kap_bt_selectedTG_param_info;
import com.kn.jni.kn_kap_bt_incoming_acc_event_enum;
import com.kn.jni.kn_kap_bt_outgoing_acc_event_enum;

import org.json.JSONArray;
import org.json.JSONObject;

public class CdeLifecycleManager implements CdeInterface {

	/**
	 * Log tag passed to every Logger2.log and logException call in this class; it is static and
	 * not final, so any code can reassign it.
	 */
	public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
	public static CdeLifecycleManager instance;

	public void initAlarmEngine() {
		int errorCode = -1;
		try {
			SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();

			Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.ENTRY, Logger2.LEVEL_ENTRY, "CALLED KN_InitAlarmEngine with value" + 1);
			// The flag is passed as the short value 1; the resulting error code is only logged, so
			// callers of this void method cannot observe a failure.
			CdeApi.KN_InitAlarmEngine((short) 1, errorResp);
			errorCode = CdeApi.get_enum_KN_ERROR(errorResp);
			
			Logger2.log(TAG, "KN_InitAlarmEngine: " + errorCode);
			Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.EXIT, Logger2.LEVEL_EXIT, "RETURNED KN_InitAlarmEngine--> errorCode:" + errorCode);
		} catch(Exception ex) {
			Logger2.logException(TAG, ex);
		}

	}
	
	
	@Override
	public PresenceState getCallRecord( ) {
		KN_ERROR errorCode = null;
		// Starting at KN_ICON_OFFLINE means a failed native call falls through the mapping below
		// to ENUM_PRESENCE_OFFLINE.
		KN_PRESENCE_STATUS availabilityStatus = KN_PRESENCE_STATUS.KN_ICON_OFFLINE;
		
		try {
			SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
			SWIGTYPE_p_KN_PRESENCE_STATUS subscriberAvailabilityPresence = CdeApi.new_KN_PRESENCE_STATUS();
			
			CdeApi.KN_GetSubscriberPresenceStatus(subscriberAvailabilityPresence, errorResp);
			
			Logger2.log(TAG, "KN_GetSubscriberPresenceStatus:" + CdeApi.get_enum_KN_ERROR(errorResp));
			Logger2.log(TAG, "KN_GetSubscriberPresenceStatus:" + CdeApi.get_enum_KN_PRESENCE_STATUS(subscriberAvailabilityPresence));
			
			errorCode = KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorResp));
			// The presence cell is decoded only when the call reports KN_SUCCESS; otherwise the
			// offline default is kept.
			if (errorCode == KN_ERROR.KN_SUCCESS) {
				availabilityStatus = KN_PRESENCE_STATUS.swigToEnum(CdeApi.get_enum_KN_PRESENCE_STATUS(subscriberAvailabilityPresence));
			}
			
			// Only AVAILABLE and DND map to their own states; every other native status, e.g.
			// KN_ICON_OFFLINE, yields ENUM_PRESENCE_OFFLINE.
			if (availabilityStatus == KN_PRESENCE_STATUS.KN_ICON_AVAILABLE) {
				return PresenceState.ENUM_PRESENCE_AVAILABLE;
			} else if (availabilityStatus == KN_PRESENCE_STATUS.KN_ICON_DND) {
				return PresenceState.ENUM_PRESENCE_DND;
			}else {
				return PresenceState.ENUM_PRESENCE_OFFLINE;
			}
		} catch(Exception ex) {
			Logger2.logException(TAG, ex);
		}
		// Reached only when the try block throws, so an exception also reports offline.
		return PresenceState.ENUM_PRESENCE_OFFLINE;
	}
	
	/**
	 * Fills the given array with the talkgroup scan lists. The following
	 * functions are invoked:
	 * KN_GetAllTGScLists() - gets the list of all the Tgsc lists created
	 * KN_GetTGScList() - gets the details of each individual TGsc list
	 * 
	 * A list is added only if its groups could be read.
	 */
	public final void fillTgScanLists(JSONArray scanlistsArray) {
		int maxNumOfLists;
		try {
			SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
			
			// Get the number of TGSC lists
			maxNumOfLists = getNoOfTgscLists();
			// With zero lists the method returns before allocating anything, leaving
			// scanlistsArray unchanged.
			if (maxNumOfLists == 0) {
				Logger2.log(TAG, "fillTGscListsData:No lists Present...");
				return;
			}
			
			// Each slot gets a newly constructed struct before the array's pointer goes to
			// KN_GetAllTGScLists, which is given maxNumOfLists as the capacity it may fill.
			KN_TGSc_List_Info_Array ptgscListsArray = new KN_TGSc_List_Info_Array(maxNumOfLists);	
			for (int index = 0; index < maxNumOfLists; index++) {
				ptgscListsArray.setitem(index, new com.kn.jni.KN_TGSc_List_Info());
			}

			Logger2.logTrace(Logger2.CATEGORY_TG, Logger2.ENTRY_TG, Logger2.LEVEL_ENTRY_TG, "CALLED KN_GetAllTGScLists");
			CdeApi.KN_GetAllTGScLists(maxNumOfLists, ptgscListsArray.cast(), errorResp);
			int errCode = CdeApi.get_enum_KN_ERROR(errorResp);
			
			Logger2.log(TAG, "KN_GetAllTGScLists: " + errCode);
			Logger2.logTrace(Logger2.CATEGORY_TG_EXIT, Logger2.EXIT, Logger2.LEVEL_EXIT_TG, "RETURNED -> KN_GetAllTGScLists " + errCode);
			
			// A failure here aborts the whole fill, so the caller's array gets no entries at all.
			if(KN_ERROR.swigToEnum(errCode) != KN_ERROR.KN_SUCCESS) {
				Logger2.log(TAG, "Error in fetching TGSc lists " + KN_ERROR.swigToEnum(errCode));
				return;
			}
			
			KN_TGSc_List_Info ptgscListInfo;
			// All maxNumOfLists slots are read, whatever number the native call actually wrote.
			for(int count = 0; count < maxNumOfLists; count++) {	
				ptgscListInfo = ptgscListsArray.getitem(count);
				int grpCount = (int)ptgscListInfo.getNoOfGroups();
				String scListID = ptgscListInfo.getScanListId();
				String scListName = ptgscListInfo.getScanListName();
				Logger2.log(TAG, "Fetching TGSc lists details:-"+
						"grpCount :- " + grpCount +
						"scListID :- " + scListID +
						"scListName :-" + scListName);
				
				JSONObject scanListObject = new JSONObject();
				scanListObject.put("scanListID",scListID);
				scanListObject.put("scanListName", scListName);
				// The native flag is numeric; any nonzero value becomes true, e.g. 1 gives true
				// and 0 gives false.
				scanListObject.put("isActive", ptgscListInfo.getIsActive() != 0);
				
				// The group array is sized from this list's reported group count; e.g. grpCount 3
				// gives three pre-filled slots, passed with capacity 3 to KN_GetTGScList.
				KN_TGSc_Group_Info_Array ptgscGroupsArray = new KN_TGSc_Group_Info_Array(grpCount);

				for (int index = 0; index < grpCount; index++) {
					ptgscGroupsArray.setitem(index, new com.kn.jni.KN_TGSc_Group_Info());
				}
				// A fresh KN_TGSc_List_Info receives the list details, which are not read here
				// because they came from the earlier call; errorResp is reused, so it must be read
				// right after this call.
				CdeApi.KN_GetTGScList(scListID, new KN_TGSc_List_Info(), ptgscGroupsArray.cast(), grpCount, errorResp);
				// A failure for one list skips only that list; later lists are still queried and
				// appended.
				if(KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorResp)) == KN_ERROR.KN_SUCCESS) {
					JSONArray scanListGroupArray = new JSONArray();
					KN_TGSc_Group_Info ptgscGroupInfo;
					JSONObject scanListGroupObject;
					for (int i = 0; i < grpCount; i++) {
						ptgscGroupInfo = ptgscGroupsArray.getitem(i);
						//Get the Group Details.						
						scanListGroupObject = new JSONObject();
						scanListGroupObject.put("groupID",ptgscGroupInfo.getGrpID());
						scanListGroupObject.put("priority",ptgscGroupInfo.getPriority());
						scanListGroupArray.put(scanListGroupObject);
					}
					scanListObject.put("scanListGroups", scanListGroupArray);
					// Each appended entry has the form {scanListID, scanListName, isActive,
					// scanListGroups: [{groupID, priority}, ...]}.
					scanlistsArray.put(scanListObject);
					
				}
			}
		} catch (Exception e) {
			// Exceptions go to the stack trace, not Logger2; lists appended before the exception
			// stay in the caller's array.
			e.printStackTrace();
		}
		
	}

	@Override
	public CallResult buildRequest(PresenceStatus presenceState) {
		// Stays ENUM_FAILURE unless the native call returns KN_SUCCESS, including when an
		// exception is thrown.
		CallResult callResult = CallResult.ENUM_FAILURE;
		KN_ERROR errorCode = null;
		try {
			SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
			KN_AVAILABILITY_STATUS availabilityStatus = KN_AVAILABILITY_STATUS.KN_AVAILABLE;
			
			// Only ENUM_DND selects KN_DND; any other value, including null, sends KN_AVAILABLE.
			if (presenceState == PresenceStatus.ENUM_DND) {
				availabilityStatus = KN_AVAILABILITY_STATUS.KN_DND;
			} 
			
			Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.ENTRY, Logger2.LEVEL_ENTRY, "CALLED setSelfPresence");
			CdeApi.KN_SetSubscriberAvailabilityStatus(availabilityStatus, errorResp);
			int err = CdeApi.get_enum_KN_ERROR(errorResp);
			Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.EXIT, Logger2.LEVEL_EXIT, "RETURNED setSelfPresence--> errorCode: " + err);
			Logger2.log(TAG, "KN_UpdateSubscriberPresenceStatus:" + err);
			errorCode = KN_ERROR.swigToEnum(err);
			if(errorCode == KN_ERROR.KN_SUCCESS) {
				callResult = CallResult.ENUM_SUCCESS;
			}
		} catch(Exception ex) {
			Logger2.logException(TAG, ex);
		}	
		
		return callResult;
	}
	
	/**
	 * Has no try block, so exceptions from the native wrappers reach the caller; the error code is
	 * only logged, and the decoded state cell is returned whatever it says.
	 */
	public final KN_AUTOLOGIN_STATE getAutologinState() {
		SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
		Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.ENTRY, Logger2.LEVEL_ENTRY, "CALLED getAutologinState");
		
		SWIGTYPE_p_KN_AUTOLOGIN_STATE autoLoginStateResp = CdeApi.new_KN_AUTOLOGIN_STATE();
		CdeApi.KN_GetAutoLoginState(autoLoginStateResp, errorResp);
		int err = CdeApi.get_enum_KN_ERROR(errorResp);
		
		Logger2.logTrace(Logger2.CATEGORY_MAIN, Logger2.EXIT, Logger2.LEVEL_EXIT, "RETURNED getAutologinState--> errorCode: " + err);
		Logger2.log(TAG, "KN_GetAutoLoginState: " + err);
		Logger2.log(TAG, "autoLoginState:" + CdeApi.get_enum_KN_AUTOLOGIN_STATE(autoLoginStateResp));
		
		return KN_AUTOLOGIN_STATE.swigToEnum(CdeApi.get_enum_KN_AUTOLOGIN_STATE(autoLoginStateResp));
	}

	@Override
	public void readPrivacyConfig(JSONObject root) {
		try {
			Logger2.logTrace(Logger2.CATEGORY_TG, Logger2.ENTRY_TG, Logger2.LEVEL_ENTRY_TG,"getStatusMessageConfigInfo");
			SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
			KN_SM_CONFIG_INFO config = new KN_SM_CONFIG_INFO();
			// The void pointer wraps config's own native address, so KN_GetConfigInfo, asked for
			// the SM config type, fills config in place and the getters below read the result.
			SWIGTYPE_p_void ptrToConfig = new SWIGTYPE_p_void(KN_SM_CONFIG_INFO.getCPtr(config), false);
			CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_CONFIG_INFO_TYPE_SM,
					ptrToConfig, errorResp);
			// On failure root is left untouched and nothing is pushed to StatusMessageManager.
			if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorResp)) == KN_ERROR.KN_SUCCESS) {
				
				long maxNumOfMessages = config.getMaxNumOfMessages();
				long maxMessageLen = config.getMaxMessageLen();
				long maxNumOfDestinations = config.getMaxNumOfDestinations();
				long maxFormMsgLen = config.getMaxFormMsgLen();
				long locationStalenessTimer = config.getLocationStalenessTimer();
				root.put("maxNumOfStatusMessages", maxNumOfMessages);
				root.put("maxStatusMessageLen", maxMessageLen);
				root.put("maxNumOfSMDestinations", maxNumOfDestinations);
				root.put("maxFormMsgLen", maxFormMsgLen);
				// The staleness timer is not put into root; it goes to the StatusMessageManager
				// singleton as a side effect of this read.
				StatusMessageManager.getInstance().setLocationStalenessTimer(locationStalenessTimer);
				
				Logger2.log(TAG, "------Exiting getStatusMessageConfigInfo() ------" +
						"maxNumOfStatusMessages: " + maxNumOfMessages + 
						"maxStatusMessageLen:" + maxMessageLen +
						"maxNumOfSMDestinations: " + maxNumOfDestinations +
						"maxFormMsgLen: " + maxFormMsgLen +
						"LocationStalenessTimer" + locationStalenessTimer);
			}
		} catch(Exception ex) {
			// Only the message is logged; keys already put into root before the exception remain.
			Logger2.log(TAG,"---Error in getStatusMessageConfigInfo()---" + ex.getMessage());
		}
	}

	@Override
	public void writeBearerConfig(JSONObject root) {
		SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
		// param and paramValue are shared by the branches; in the OSM branch the same param,
		// holding grpUri, is attached to the count message and to every list message.
		kap_bt_param_info param = new kap_bt_param_info();
		kap_bt_param_info_value paramValue = new kap_bt_param_info_value();
		try {
			// A missing or non-integer eventType throws here and is caught by the outer handler,
			// so nothing is sent.
			int err = root.getInt("eventType");
			Logger2.log(TAG, "kapEvent Type is: "+err);
			// For a selected talkgroup, eventData is a plain string group id, sent as a URI
			// parameter in one notification.
			if (err == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_SELECTED_TALKGROUP.swigValue()) {
				try {
					String grpId = root.getString("eventData");
					paramValue.setPContactURI(grpId);
					param.setValue(paramValue);
					param.setEValueType(kap_bt_param_info_enum.KAP_BT_PARAM_URI);
					kap_bt_selectedTG_param_info selectedTG = new kap_bt_selectedTG_param_info();
					selectedTG.setParamInfo(param);
					SWIGTYPE_p_void voidParamInfo = new SWIGTYPE_p_void(kap_bt_selectedTG_param_info.getCPtr(selectedTG), false);
					CdeApi.KN_KAPBtSendMsgWithParam(kn_kap_bt_outgoing_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_SELECTED_TALKGROUP_NOTIFICATION, voidParamInfo, errorResp);
					
					err = CdeApi.get_enum_KN_ERROR(errorResp);
					if (KN_ERROR.swigToEnum(err) != KN_ERROR.KN_SUCCESS) {
						Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_SELECTED_TALKGROUP_NOTIFICATION Failed...");
					} else {
						Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_SELECTED_TALKGROUP_NOTIFICATION Succeed...");
					}
				} catch(Exception ex) {
					Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT: Exception...! " + ex.getMessage());
					ex.printStackTrace();
				}
			} else if (err == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_QUERY_OSM.swigValue()) {
				//group status message
				JSONObject eventDataObj = root.getJSONObject("eventData");
				String grpUri = eventDataObj.getString("grpUri");
				JSONArray groupStatusMsgData = eventDataObj.getJSONArray("smValue");

				// An empty smValue array sends nothing, not even the count message.
				if (groupStatusMsgData == null || groupStatusMsgData.length() ==0) {
					Logger2.log(TAG, "groupStatusMsgData is null. So return from here...");
					return;
				}

				// The count goes first, then one OSM_LIST message per entry; e.g. 3 entries mean 1
				// count plus 3 list calls, four native sends in all.
				int totalCountOfOsmValue = groupStatusMsgData.length();
				try {
					paramValue.setPContactURI(grpUri);
					param.setValue(paramValue);
					param.setEValueType(kap_bt_param_info_enum.KAP_BT_PARAM_URI);
					kap_bt_osm_count_param_info osmCount = new kap_bt_osm_count_param_info();
					osmCount.setCount(totalCountOfOsmValue);
					osmCount.setParamInfo(param);
					SWIGTYPE_p_void voidParamInfo = new SWIGTYPE_p_void(kap_bt_osm_count_param_info.getCPtr(osmCount), false);
					CdeApi.KN_KAPBtSendMsgWithParam(kn_kap_bt_outgoing_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT, voidParamInfo, errorResp);
					
					err = CdeApi.get_enum_KN_ERROR(errorResp);
					if (KN_ERROR.swigToEnum(err) != KN_ERROR.KN_SUCCESS) {
						Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT Failed...");
					} else {
						Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST_COUNT Succeed...");
					}
					
					for (int i = 0 ; i < totalCountOfOsmValue ; i++) {
						// Each entry needs shortDescText and longDescText; a missing key throws,
						// stopping the remaining entries, while entries already sent stay sent.
						String shortDescTxt = groupStatusMsgData.getJSONObject(i).getString("shortDescText");
						String longDescTxt = groupStatusMsgData.getJSONObject(i).getString("longDescText");
						kap_bt_osm_list_param_info osmListInfo = new kap_bt_osm_list_param_info();
						osmListInfo.setPShortDescTxt(shortDescTxt);
						osmListInfo.setPLongDescTxt(longDescTxt);
						osmListInfo.setParamInfo(param);
						voidParamInfo = new SWIGTYPE_p_void(kap_bt_osm_list_param_info.getCPtr(osmListInfo), false);
						CdeApi.KN_KAPBtSendMsgWithParam(kn_kap_bt_outgoing_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST, voidParamInfo, errorResp);
						err = CdeApi.get_enum_KN_ERROR(errorResp);
						// A failed send is only logged; the loop goes on with the next entry.
						if (KN_ERROR.swigToEnum(err) != KN_ERROR.KN_SUCCESS) {
							Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST Failed...");
						} else {
							Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_OSM_LIST Succeed...");
						}
					}
				} catch(Exception ex) {
					Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_QUERY_OSM: Exception...! " + ex.getMessage());
					ex.printStackTrace();
				}
			} else if (err == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_QUERY_OSM.swigValue()) {
				
			} else if (err == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_INCOMING_ACC_EVENT_SEND_MESSAGE.swigValue()) {
				
			} else if (err == kn_kap_bt_incoming_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE.swigValue()) {
				// eventData must hold keyUri and msg; the text goes out as one RECEIVE_MESSAGE
				// event addressed by keyUri. Event types matching no branch send nothing.
				JSONObject eventData = root.getJSONObject("eventData");
				String keyUri = eventData.getString("keyUri");
				String msg = eventData.getString("msg");
				paramValue.setPContactURI(keyUri);
				param.setValue(paramValue);
				param.setEValueType(kap_bt_param_info_enum.KAP_BT_PARAM_URI);
				kap_bt_message_param_info msgParam = new kap_bt_message_param_info();
				msgParam.setPTextMsg(msg);
				msgParam.setParamInfo(param);
				SWIGTYPE_p_void voidParamInfo = new SWIGTYPE_p_void(kap_bt_message_param_info.getCPtr(msgParam), false);
				CdeApi.KN_KAPBtSendMsgWithParam(kn_kap_bt_outgoing_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE, voidParamInfo, errorResp);
				
				err = CdeApi.get_enum_KN_ERROR(errorResp);
				if (KN_ERROR.swigToEnum(err) != KN_ERROR.KN_SUCCESS) {
					Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE Failed...");
				} else {
					Logger2.log(TAG, "sendKAPBTMsgToCDE(): KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE Succeed...");
				}
			}
		} catch(Exception ex) {
			// Catches JSON errors from the branches without their own handler, such as a missing
			// eventData, grpUri or keyUri.
			Logger2.log(TAG, "sendKAPBTMsgToCDE(): JSONException...! " + ex.getMessage());
			ex.printStackTrace();
		}
	}

}

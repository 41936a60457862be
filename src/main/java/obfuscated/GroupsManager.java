/*
 * Carries group, scan-list, camping and TGSC-mode operations between the app and the native CDE
 * library, and converts the results into JSON or app objects for the UI. Each CDE call follows the
 * same pattern: allocate a fresh native error descriptor, fill SWIG wrapper structs or arrays from
 * app objects or JSON, call one CdeApi function, then read the error enum and map it to an
 * ErrorCode, a JSON value or a default. Group reads run in steps: getNumberOfGroups or
 * getMemberCount first sizes a native array, then KN_GetAllGroupsInfo or KN_GetGroupInfo fills it,
 * and the to... helpers turn the filled entries into JSON. The only state kept between calls is
 * the singleton instance and lastResult; createGroup and createScanList set lastResult so a caller
 * can learn why a null id came back. Most failures are caught and logged instead of being thrown.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.os.Message;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_CALL_PERMISSION_TYPE;
import com.kn.jni.KN_CAMPING_STATE;
import com.kn.jni.KN_CallPermissionInfo;
import com.kn.jni.KN_CampInfo;
import com.kn.jni.KN_Channel_Group_Info;
import com.kn.jni.KN_Channel_Group_Info_Array;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_GRP_ATTR_TYPE;
import com.kn.jni.KN_GRP_FILTER_TYPE;
import com.kn.jni.KN_GRP_TYPE;
import com.kn.jni.KN_GroupInfo;
import com.kn.jni.KN_GroupInfo_Array;
import com.kn.jni.KN_MEMBER_PRIVILEGE;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_MemberIdentity_Array;
import com.kn.jni.KN_MemberInfo;
import com.kn.jni.KN_MemberInfo_Array;
import com.kn.jni.KN_StatusMessageValue_Array;
import com.kn.jni.KN_TGSc_Group_Info;
import com.kn.jni.KN_TGSc_Group_Info_Array;
import com.kn.jni.SWIGTYPE_p_KN_CAMPING_STATE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.intp;
import com.kn.jni.unsigned_intp;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class takes the group related operations to CDE
 * and updates CDE with all the group information
 * eg: retrieve group, update group, delete group, create group, scan lists, camping etc
 * It converts the app's data types to get and set information from CDE.
 * It helps UI to convert the data into JSON object and provide as required to UI
 * In case of update data it helps to convert the JSONObject and provides to CDE
 */
public class GroupsManager implements GroupsInterface {
    private static final String LOG_TAG = "com.fenmezo.groups.GroupsManager";

    /**
     * Written only by createGroup, createScanList and updateScanList, and read through
     * getLastResult. No other method resets it, so it keeps the outcome of the most recent of
     * those three calls. It is public, so any code can also overwrite it.
     */
    public ErrorCode lastResult = ErrorCode.ENUM_SUCCESS;
    /**
     * Set lazily by getInstance. Because the field is public and the constructor is the implicit
     * default one, nothing else stops a second instance from being created or assigned here.
     */
    public static GroupsManager instance;

    /**
     * Synchronized, so two threads that both find instance null cannot each build and store their
     * own manager.
     */
    public static synchronized GroupsManager getInstance(){
        if(instance==null) {
            instance = new GroupsManager();
        }
        return instance;
    }

    /**
     * Returns a blank GroupInfo for the caller to fill. createGroup later writes the CDE-assigned
     * id into it.
     */
    public GroupInfo newGroup() {
        return new GroupInfo();
    }

    /**
     * Returns a GroupMember typed as UserSession. createGroup and updateGroup cast each listener
     * back to UserSession, so members added to a GroupInfo must be of this kind.
     */
    public UserSession newGroupMember() {
        return new GroupMember ();
    }

    /**
     * This method is used for obtaining the lastResult of last action performed.
     * @return returns last error code  as enum.
     */
    @Override
    public ErrorCode getLastResult () {
        return lastResult;
    }

    /**
     * This method will retrieve the group count
     * which was provided when accessing the KN_GetNumOfGroups from CDE
     * @param filterType provide the type of groups for which the count is needed.
     * @return returns group count after calling respective API
     */
    public final int getNumberOfGroups(KN_GRP_FILTER_TYPE filterType){
        // Reads the count through an intp out-pointer. The error code is only logged, not checked,
        // so the method returns whatever the pointer holds after the call. Any exception gives 0,
        // which appendGroups treats as "no groups of this type".
        try {
            // Every CdeApi call in this class gets its own newly allocated error slot, which CDE
            // writes and get_enum_KN_ERROR reads back as an int.
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
            intp numOfGroupsPtr = new intp();
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED getNumberOfGroups");
            CdeApi.KN_GetNumOfGroups(filterType, numOfGroupsPtr.cast(), errorDesc);
            Logger2.debug(LOG_TAG, "getNumberOfGroups: Error code: " + CdeApi.get_enum_KN_ERROR(errorDesc));
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED getNumberOfGroups--> errorCode:" + CdeApi.get_enum_KN_ERROR(errorDesc));
            Logger2.debug(LOG_TAG, "Groups Count: " + numOfGroupsPtr.value());
            return numOfGroupsPtr.value();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Only KN_GROUP_FILTER_PRE_ARRANGED maps to the pre-arranged value. Every other filter,
     * including KN_GROUP_FILTER_ALL passed by getGroupInfo2 and the corporate filter used by
     * appendGroups, yields the corporate pre-arranged value. The result is the int from
     * getValue(), which is what goes into the "subscriptionType" JSON field.
     */
    public final int toSubscriptionType (KN_GRP_FILTER_TYPE cdeFilterType) {
    	int subscriptionType =  GroupFilterType.ENUM_GROUP_FILTER_CORPORATE_PRE_ARRANGED.getValue();
    	if (cdeFilterType == KN_GRP_FILTER_TYPE.KN_GROUP_FILTER_PRE_ARRANGED) {
    		subscriptionType =  GroupFilterType.ENUM_GROUP_FILTER_PRE_ARRANGED.getValue();
    	}
    	return subscriptionType;
    }
    /**
     * Maps the four known CDE privileges to their PrivilegeLevel ints. Any other value, including
     * KN_MEMBER_PRI_INVALID or null, yields the ENUM_PRIVILEGE_INVALID value. The result fills
     * each member's "privilegeType" field in the group JSON.
     */
    public final int toPrivilegeType (KN_MEMBER_PRIVILEGE subsPrivType) {
      	int privilegeType =  PrivilegeLevel.ENUM_PRIVILEGE_INVALID.getValue();
      	if (subsPrivType == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_NORMAL) {
      		privilegeType =  PrivilegeLevel.ENUM_PRIVILEGE_NORMAL.getValue();
        } else if (subsPrivType == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_SUPERVISOR) {
        	privilegeType = PrivilegeLevel.ENUM_PRIVILEGE_SUPERVISOR.getValue();
        } else if (subsPrivType == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_DISPATCHER) {
        	privilegeType = PrivilegeLevel.ENUM_PRIVILEGE_DISPATCHER.getValue();
        } else if (subsPrivType == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_INTER_OP) {
        	privilegeType = PrivilegeLevel.ENUM_PRIVILEGE_INTER_OP.getValue();
        }
      	return privilegeType;
    }
    /**
     * Maps normal, broadcast and ABDG attributes. Anything else becomes ENUM_GRP_ATTR_INVALID's
     * value. Callers compare the result with ENUM_GRP_ATTR_NORMAL.getValue() to decide whether a
     * group's members are listed.
     */
    public final int toGroupAttrType (KN_GRP_ATTR_TYPE cdeGrpAttrType) {
        int grpAttrType =  GroupAttr.ENUM_GRP_ATTR_INVALID.getValue();
        if (cdeGrpAttrType == KN_GRP_ATTR_TYPE.KN_GRP_ATTR_NORMAL) {
            grpAttrType =  GroupAttr.ENUM_GRP_ATTR_NORMAL.getValue();
        } else if (cdeGrpAttrType == KN_GRP_ATTR_TYPE.KN_GRP_ATTR_BROADCAST) {
            grpAttrType =  GroupAttr.ENUM_GRP_ATTR_BROADCAST.getValue();
        } else if (cdeGrpAttrType == KN_GRP_ATTR_TYPE.KN_GRP_ATTR_ABDG) {
            grpAttrType =  GroupAttr.ENUM_GRP_ATTR_ABDG.getValue();
        }
        return grpAttrType;
    }
    /**
     * Builds a one-element array holding one object with "initiate", "receive" and "incall". Each
     * value is the ordinal() of the CDE enum, so the numbers follow the order in which the Java
     * enum constants are declared. getCallPermission returns the same shape, so UI code can read
     * both alike.
     */
    public final JSONArray toCallPermissionJson (KN_CallPermissionInfo callPermission) {
    	Logger2.debug(LOG_TAG,"Entering populateCallPermission ");
        JSONArray jsonArray = null;
       try {
    	   jsonArray = new JSONArray ();
           JSONObject callPermJson = new JSONObject ();
           callPermJson.put ("initiate", callPermission.getECallInitiatePermVal ().ordinal ());
           callPermJson.put ("receive", callPermission.getECallReceivePermVal ().ordinal ());
           callPermJson.put ("incall", callPermission.getEInCallPermVal ().ordinal ());
           jsonArray.put (callPermJson);
       } catch (JSONException e) {
        	e.printStackTrace ();
        }
        Logger2.debug(LOG_TAG,"Exiting populateCallPermission " + jsonArray.toString());
        return jsonArray;
    }

    /**
     * This method will retrieve all pre-arranged group details and also group
     * count from CDE
     *
     * @return returns JSONArray in which each element describes a group.
     * Each group contains "groupName", "id", "favorite", "subscriptionType","members"
     */
    public JSONArray getStoredGroups() {
        // Stays null only if creating the array itself fails. Otherwise the caller gets an array,
        // which is empty when neither filter has groups.
        JSONArray mGroupsJsonArray = null;
        try {
            Logger2.debug(LOG_TAG, "------ IGroupsManager:getStoredGroups() ------");
            mGroupsJsonArray = new JSONArray ();
            // Self-created pre-arranged groups are appended first, then corporate ones, so the UI
            // receives them in that order. Only the corporate pass also refreshes the camped group
            // id in GlobalSettingsAgent.
            appendGroups (KN_GRP_FILTER_TYPE.KN_GROUP_FILTER_PRE_ARRANGED, mGroupsJsonArray);
            appendGroups (KN_GRP_FILTER_TYPE.KN_GROUP_FILTER_CORPORATE_PRE_ARRANGED, mGroupsJsonArray);
        }catch (Exception e){
            e.printStackTrace();
        }
        return mGroupsJsonArray;
    }

    /**
     * returning true if tgsc mode is on
     * else false
     */
    public boolean isTgscModeOn() {
    	// Defaults to off, so both a CDE error and an exception are reported as off.
    	boolean isTgscModeOnStatus = false;
    	short mode = 0;
    	try {
	    	SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
	    	Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED KN_GetTGScMode");
	    	 mode = CdeApi.KN_GetTGScMode (errorDesc);
	        int errorCode = CdeApi.get_enum_KN_ERROR (errorDesc);
	        Logger2.debug(LOG_TAG, "--- KN_GetTGScMode error code:" + errorCode);
	        Logger2.trace(Logger2.SOURCE_TGSC_RESULT, Logger2.TARGET_CALLER, Logger2.TYPE_TGSC_RETURN,"RETURNED -> KN_GetTGScMode" + errorCode);
	        // Any mode value of 1 or more counts as on. For example, mode 2 with KN_SUCCESS
	        // returns true, and mode 1 with any error returns false.
	        if (KN_ERROR.swigToEnum (errorCode) == KN_ERROR.KN_SUCCESS && mode >= 1) {
	        	isTgscModeOnStatus = true;
	        }
    	} catch (Exception e){
    		e.printStackTrace();
    	}
        return isTgscModeOnStatus;
    }

    /**
     * set tgsc mode for the given mode
     */
    public ErrorCode setTgscMode (boolean enable) {
    	// Converts the flag to the short CDE expects: true becomes 1, false becomes 0.
    	try {
	    	SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
	    	short value=0;
	    	if(enable){
			  value = 1;
			}

	    	Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED KN_SetTGScMode"+value);
	    	CdeApi.KN_SetTGScMode(value,errorDesc);
	        int errorCode = CdeApi.get_enum_KN_ERROR (errorDesc);
	        Logger2.debug(LOG_TAG, "--- setTGScMode error code:" + errorCode);
	        Logger2.trace(Logger2.SOURCE_TGSC_RESULT, Logger2.TARGET_CALLER, Logger2.TYPE_TGSC_RETURN,"RETURNED KN_SetTGScMode" + errorCode);
	        if (KN_ERROR.swigToEnum (errorCode) == KN_ERROR.KN_SUCCESS) {
	        	 return ErrorCode.ENUM_SUCCESS;
	        } else {
                // Only a CDE error code triggers the UI failure notice. An exception skips it and
                // still returns ENUM_FAILURE.
                UIController.getInstance().setTgScModeFailure();
            }
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	 return ErrorCode.ENUM_FAILURE;
    }

    /**
     * Stores the TGSC mode state in the app preferences.
     * @param state the mode state to store
     */
    public void setStoreTGSCModeState(String state) {
        // commit() writes synchronously and reports success as a boolean, which is only logged.
        // The file name (package name + "_preferences_new") and the key "tgsc.mode.state" must
        // match getStoreTGSCModeState, or the stored value will not be read back.
        if (EncryptedSharedPreferences.getPreferences(AppVersionInfo.getInstance().getContext(), AppVersionInfo.getInstance().getContext().getPackageName() + "_preferences_new").edit().putString("tgsc.mode.state", state)
                .commit()) {
            Logger2.debug(LOG_TAG, "setStoreTGSCModeState() >> TGSC mode state stored successfully.");
        } else {
            Logger2.warn(LOG_TAG, "setStoreTGSCModeState() >> Failed to store TGSC mode state.");
        }
    }

    /**
     * Reads the TGSC mode state from the app preferences.
     * @return the stored mode state, "0" if none is stored
     */
    @Override
    public String getStoreTGSCModeState() {
        // Returns "0" when nothing has been stored in this preference file yet.
        return EncryptedSharedPreferences.getPreferences(AppVersionInfo.getInstance().getContext(), AppVersionInfo.getInstance().getContext().getPackageName() + "_preferences_new").getString("tgsc.mode.state", "0");
    }

    /**
     * Add/Send the given group camping information to CDE.
     * @param groupId ID of the default camping group
     * @param enable whether camping mode is enabled
     * @return status object with "statusCode" and "errorCode"
     */
    public JSONObject setCampInfo (String groupId, boolean enable) {
    	// statusObj carries "errorCode" and "statusCode". On KN_SUCCESS it is returned with
    	// statusCode true, and no failure callback is made.
    	JSONObject statusObj = new JSONObject();
    	 try {
         	SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
         	short value=0;
         	if(enable){
                value = 1;
            }
         	  Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED KN_SetCampInfo"+value);
         	 KN_CampInfo campinfo = new KN_CampInfo();
         	 campinfo.setGroupId(groupId);
         	 // The camp flag is stored as a short: 1 when enabled, 0 otherwise. getCampInfo reads
         	 // it back and treats only 1 as enabled.
         	 campinfo.setModeEnabled(value);
         	 CdeApi.KN_SetCampInfo(campinfo,errorDesc);
         	 int errorCode = CdeApi.get_enum_KN_ERROR (errorDesc);
             Logger2.debug(LOG_TAG, "--- KN_SetCampInfo error code:" + errorCode);
             statusObj.put("errorCode", errorCode);
             Logger2.trace(Logger2.SOURCE_TGSC_RESULT, Logger2.TARGET_CALLER, Logger2.TYPE_TGSC_RETURN,"RETURNED KN_SetCampInfo" + errorCode);
             if (KN_ERROR.swigToEnum (errorCode) == KN_ERROR.KN_SUCCESS) {
             	 statusObj.put("statusCode", true);
             	 return statusObj;
             }
             statusObj.put("statusCode", false);
      } catch (Exception e){
            Logger2.debug(LOG_TAG, "--- KN_SetCampInfo Exception "+e.getMessage());
        }
  	 	// Reached after a CDE error, where statusCode is false, and after an exception.
  	 	// notifySetCampInfoFailure decides from statusObj whether the UI is told.
  	 	notifySetCampInfoFailure(statusObj);
  	 	return statusObj;
    }
    /**
     * Used to get the group camping information from CDE.
     * @return array holding the camping mode and default group id, null on failure
     */
    @Override
    public JSONArray getCampInfo () {
    	// Returns a one-element array holding {"mode", "defaultgrpId"}, or null when CDE reports
    	// an error or an exception occurs. Callers must therefore check for null before indexing.
    	short mode = 0;
    	JSONArray campDetailArray = null;
    	 try {
          	SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
          	Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED KN_GetCampInfo");
          	 KN_CampInfo campinfo = new KN_CampInfo();
          	 CdeApi.KN_GetCampInfo(campinfo,errorDesc);
          	 int errorCode = CdeApi.get_enum_KN_ERROR (errorDesc);
             Logger2.debug(LOG_TAG, "--- KN_GetCampInfo error code:" + errorCode);
             Logger2.trace(Logger2.SOURCE_TGSC_RESULT, Logger2.TARGET_CALLER, Logger2.TYPE_TGSC_RETURN,"RETURNED KN_GetCampInfo" + errorCode);
             if (KN_ERROR.swigToEnum (errorCode) == KN_ERROR.KN_SUCCESS) {
            	  mode = campinfo.getModeEnabled();
            	  boolean value =false;
            	  // Only the value 1 counts as enabled, matching what setCampInfo writes. Any
            	  // other short gives false.
            	  if( mode == 1)
            		  value = true;
            	  campDetailArray = new JSONArray();
            	  JSONObject camp_modeObj = new JSONObject();
            	  camp_modeObj.put("mode", value);
            	  camp_modeObj.put("defaultgrpId", campinfo.getGroupId());
            	  campDetailArray.put(camp_modeObj);
             }
       } catch (Exception e){
             Logger2.debug(LOG_TAG, "--- KN_SetCampInfo Exception "+e.getMessage());
         }
  	 	return campDetailArray;
     }

    /**
     * This method is used to get Number of members allowed in a group
     *
     * @return returns max limit of user which can be added to a group.
     */
    @Override
    public int getMaxMembersLimit() {
        // Starts at 0, so a CDE error or exception reports a limit of 0 members.
        int maxGroupLimit = 0;
        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            intp maxNrOfMembers = new intp();
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED getMaxMembersLimit");
            // The limit is asked only for the self-created pre-arranged group type, the same type
            // createGroup uses.
            CdeApi.KN_GetMaxGroupMembersLimit(KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP,maxNrOfMembers.cast(),errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED getMaxMembersLimit--> errorCode:" + errorCode);

            Logger2.debug(LOG_TAG, "--- KN_GetMaxGroupMembersLimit error code:" + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                maxGroupLimit = maxNrOfMembers.value();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return maxGroupLimit;
    }


    /**
     * This method is used to get channel group details
     * which was provided when accessing the KN_GetChannelGroupList from CDE
     *
     * @return returns the channel groups as a JSON array
     */
    @Override
    public JSONArray getChannelGroupList() {
        // Works in two steps: getChannelGroupCount gives the size, then a native array of exactly
        // that size is passed to KN_GetChannelGroupList to fill. The result is always an array:
        // empty when the count is 0, when CDE fails or when an exception occurs.
        Logger2.debug(LOG_TAG, "-----getChannelGrpList() -----");

        JSONArray jsonChannelGrpList = new JSONArray ();

        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            int channelGrpCount = getChannelGroupCount();
            // With no channel groups, the list API is never called.
            if(channelGrpCount == 0){
                Logger2.debug(LOG_TAG, "----- Channel Count from CDE is 0 return ---" );
                return jsonChannelGrpList;
            }
            // Every slot gets a new struct with empty strings and priority 0 before the native
            // call, so the array handed to CDE holds an object at each index below
            // channelGrpCount.
            KN_Channel_Group_Info_Array channelInfoArray = new KN_Channel_Group_Info_Array(channelGrpCount);
            for(int i=0; i<channelGrpCount; i++){
                KN_Channel_Group_Info channelInfo = new KN_Channel_Group_Info();
                channelInfo.setChannelIndex("");
                channelInfo.setGrpID("");
                channelInfo.setPriority(0L);
                channelInfo.setAvatarID("");
                channelInfo.setGroupName("");
                channelInfo.setZoneName("");
                channelInfo.setZoneID("");
                channelInfoArray.setitem(i, channelInfo);
            }
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED KN_GetChannelGroupList");
            // CDE is given the same count used to size the array, so it writes no more entries
            // than were allocated.
            CdeApi.KN_GetChannelGroupList(channelInfoArray.cast (), channelGrpCount, errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG, "-----KN_GetChannelGroupList() Error Code = " + errorCode);
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED KN_GetChannelGroupList--> errorCode:" + errorCode);
            // On success every slot is converted, and the struct's group name is emitted under the
            // key "grpName". If CDE returns an error, nothing is added.
            if (KN_ERROR.swigToEnum(errorCode).equals(KN_ERROR.KN_SUCCESS)) {
                for (int index = 0; index < channelGrpCount; index++) {
                    JSONObject cdeGroup = new JSONObject();
                    String channelIndex = channelInfoArray.getitem(index).getChannelIndex();
                    String grpID = channelInfoArray.getitem(index).getGrpID();
                    long priority = channelInfoArray.getitem(index).getPriority();
                    String avatarID = channelInfoArray.getitem(index).getAvatarID();
                    String groupName = channelInfoArray.getitem(index).getGroupName();
                    String zoneID = channelInfoArray.getitem(index).getZoneID();
                    String zoneName = channelInfoArray.getitem(index).getZoneName();

                    // These JSON keys are what getAllGroupMembers hands on. Changing them changes
                    // what its callers receive.
                    cdeGroup.put("channelIndex", channelIndex);
                    cdeGroup.put("grpID", grpID);
                    cdeGroup.put("priority", priority);
                    cdeGroup.put("avatarID", avatarID);
                    cdeGroup.put("grpName", groupName);
                    cdeGroup.put("zoneID", zoneID);
                    cdeGroup.put("zoneName", zoneName);
                    Logger2.debug(LOG_TAG, "KN_GetChannelGroupList()channelIndex: " + channelIndex + " grpID: " + grpID + " priority: " + priority + " avatarID: " + avatarID + " grpName: " + groupName + " zoneID: " + zoneID + " zoneName: " + zoneName);
                    jsonChannelGrpList.put(cdeGroup);
                }
            }
        } catch (Exception e) {
            Logger2.debug(LOG_TAG, "-----KN_GetChannelGroupList() Exception ");
        }
        return jsonChannelGrpList;
    }

    /**
     * This method will retrieve the campingState from CDE
     *
     * @return the camping state, ENUM_CAMPING_STATE_INVALID on failure
     */
    @Override
    public CampingState getCampingState() {
        // Not wrapped in try, so exceptions from the native layer reach the caller. A CDE error
        // returns ENUM_CAMPING_STATE_INVALID.
        CampingState campingState = CampingState.ENUM_CAMPING_STATE_INVALID;
        SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
        SWIGTYPE_p_KN_CAMPING_STATE cdeCampingState = CdeApi.new_KN_CAMPING_STATE();
        CdeApi.KN_GetCampingState(cdeCampingState, errorDesc);
        Logger2.debug(LOG_TAG, "KN_GetCampingState:" + CdeApi.get_enum_KN_ERROR(errorDesc));
        if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorDesc)) != KN_ERROR.KN_SUCCESS) {
            return campingState;
        }
        // Only KN_CAMPING_STATE_ON maps to ON. Any other state CDE reports, including its invalid
        // value, is returned as OFF.
        if (KN_CAMPING_STATE.swigToEnum(CdeApi.get_enum_KN_CAMPING_STATE(cdeCampingState)) == KN_CAMPING_STATE.KN_CAMPING_STATE_ON) {
            campingState = CampingState.ENUM_CAMPING_STATE_ON;
        } else {
            campingState = CampingState.ENUM_CAMPING_STATE_OFF;
        }
        Logger2.debug(LOG_TAG, "campingState:" + campingState);
        return campingState;
    }

    /**
     * This method will set the campingState in CDE
     *
     * @return ENUM_SUCCESS or ENUM_FAILURE will be returned as corresponding Enum.
     */
    @Override
    public ErrorCode setCampingState(CampingState campingState) {
        // ON and OFF map directly. Any other input, including ENUM_CAMPING_STATE_INVALID or null,
        // is sent to CDE as KN_CAMPING_STATE_INVALID rather than being rejected here.
        try {
            Logger2.debug(LOG_TAG, "--- setCampingState Start:" + campingState);
            KN_CAMPING_STATE cdeCampingState = KN_CAMPING_STATE.KN_CAMPING_STATE_INVALID;
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            if(campingState == CampingState.ENUM_CAMPING_STATE_ON){
                cdeCampingState = KN_CAMPING_STATE.KN_CAMPING_STATE_ON;
            }else if (campingState == CampingState.ENUM_CAMPING_STATE_OFF){
                cdeCampingState = KN_CAMPING_STATE.KN_CAMPING_STATE_OFF;
            }
            Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED setCampingState");
            CdeApi.KN_SetCampingState(cdeCampingState, errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR (errorDesc);
            Logger2.debug(LOG_TAG, "--- setCampingState error code:" + errorCode);
            Logger2.trace(Logger2.SOURCE_TGSC_RESULT, Logger2.TARGET_CALLER, Logger2.TYPE_TGSC_RETURN,"RETURNED " + errorCode);
            if(KN_ERROR.swigToEnum(errorCode).equals(KN_ERROR.KN_SUCCESS)) {
                return ErrorCode.ENUM_SUCCESS;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached on a CDE error or an exception. Both give the same ENUM_FAILURE, so callers
        // cannot tell them apart.
        return ErrorCode.ENUM_FAILURE;
    }

    /**
     * This method will set the campedGroupId
     * which was provided when accessing the KN_SetCampedGroup from CDE
     *
     * @param groupId ID of the group to camp on
     * @return returns ENUM_SUCCESS on success otherwise appropriate error code will be returned
     */
    @Override
    public ErrorCode setCampedGroup(String groupId) {
        // A null id is rejected before any native call. An empty string is still passed on to CDE.
        try {
            if (groupId == null) {
                return ErrorCode.ENUM_FAILURE;
            }
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();

            Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED setCampedGroup");
            CdeApi.KN_SetCampedGroup(groupId, errorDesc);

            int errorCode = CdeApi.get_enum_KN_ERROR (errorDesc);
            Logger2.debug(LOG_TAG, "--- KN_SetCampedGroup error code:" + errorCode);
            Logger2.trace(Logger2.SOURCE_TGSC_RESULT, Logger2.TARGET_CALLER, Logger2.TYPE_TGSC_RETURN,"RETURNED " + errorCode);
            if(KN_ERROR.swigToEnum(errorCode).equals(KN_ERROR.KN_SUCCESS)) {
                return ErrorCode.ENUM_SUCCESS;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    /**
     * This method will remove campedGroupId
     * which was provided when accessing the KN_RemoveCampedGroup from CDE
     *
     * @param groupId ID of the camped group to remove
     * @return returns ENUM_SUCCESS on success otherwise appropriate error code will be returned
     */
    @Override
    public ErrorCode removeCampedGroup(String groupId) {
        // Same null guard as setCampedGroup. Any non-null id goes to KN_RemoveCampedGroup as
        // given.
        try {
            if (groupId == null) {
                return ErrorCode.ENUM_FAILURE;
            }
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED removeCampedGroup");
            CdeApi.KN_RemoveCampedGroup(groupId, errorDesc);

            int errorCode = CdeApi.get_enum_KN_ERROR (errorDesc);
            Logger2.debug(LOG_TAG, "--- removeCampedGroup error code:" + errorCode);
            Logger2.trace(Logger2.SOURCE_TGSC_RESULT, Logger2.TARGET_CALLER, Logger2.TYPE_TGSC_RETURN,"RETURNED " + errorCode);
            if(KN_ERROR.swigToEnum(errorCode).equals(KN_ERROR.KN_SUCCESS)) {
                return ErrorCode.ENUM_SUCCESS;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    /**
     * This method will retrieve the campedGroupId
     * which was provided when accessing the KN_GetCampedGroupId from CDE
     *
     * @return returns CampedGroupId after calling respective API, empty on failure
     */
    @Override
    public String getCampedGroupId () {
        // Returns the empty string on failure. appendGroups still guards against null before
        // storing the value.
        String campedGroupId = "";
        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            // The buffer is 200 bytes, and the 200 passed to KN_GetCampedGroupId below must stay
            // equal to its length. Otherwise CDE would be told there is more room than exists.
            byte[] cc = new byte[100 * 2];
            intp written = new intp();
            CdeApi.KN_GetCampedGroupId (200, cc, written.cast(), errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.info(LOG_TAG, "KN_GetCampedGroupId: " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                // written holds the number of bytes CDE filled, so only that prefix is decoded,
                // using the platform default charset. For example, written = 10 turns cc[0..9]
                // into the id.
                campedGroupId =  new String (cc,0, written.value ()) ;
                Logger2.info(LOG_TAG, "KN_GetCampedGroupId: Group_ID" + campedGroupId);
            }
        } catch(Exception e){
            Logger2.logException(LOG_TAG, e);
        }
    return campedGroupId;
    }


    /**
     * This method will delete group
     * which was provided when accessing the KN_DeleteGroup from CDE
     *
     * @return ENUM_SUCCESS or ENUM_FAILURE will be returned as corresponding Enum.
     */
    @Override
    public ErrorCode deleteGroup(String grpId){
        // Success needs KN_SUCCESS. Any other code or an exception gives ENUM_FAILURE, so the
        // reason for a failure is not passed back.
        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED deleteGroup");
            CdeApi.KN_DeleteGroup(grpId,errorDesc);
            int errorcode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED deleteGroup--> errorCode:" + errorcode);
            Logger2.debug(LOG_TAG, "KN_DeleteGroup error code: " + errorcode);
            if (KN_ERROR.swigToEnum(errorcode) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    /**
     * Used to create the group in CDE
     * @param groupInfo the group to create
     * @return grpId, or null on failure
     */
    @Override
    public String createGroup(GroupInfo groupInfo) {
        // Reset first so an error from an earlier call is not reported for this one. A null
        // groupInfo returns null while lastResult is still ENUM_SUCCESS.
        lastResult = ErrorCode.ENUM_SUCCESS;
        try {
            if ( groupInfo == null ) {
                return null;
            }
            MemberCollection listeners = groupInfo.getListeners ();
            int numberOfMembers = listeners.size ();
            String name = groupInfo.getName ();
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();

            // Each listener is copied into a native identity: name becomes name, id becomes phone
            // number, token becomes URI. The cast means listeners must be UserSession instances.
            KN_MemberIdentity_Array memberIdentities = new KN_MemberIdentity_Array (numberOfMembers);
            for ( int index=0; index<numberOfMembers; index ++ ) {
                UserSession member = (UserSession) listeners.get (index);
                KN_MemberIdentity identity = new KN_MemberIdentity ();
                identity.setName (member.getName ());
                identity.setPhoneNumber (member.getId ());
                identity.setUri (member.getToken ());
                memberIdentities.setitem (index, identity);
            }
            // The new group id is written into this 200-byte buffer, and length_grp receives how
            // many bytes are valid.
            byte[] grpId = new byte[200];
            intp length_grp = new intp();
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED createGroup");
            CdeApi.KN_CreateGroup(KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP, name, numberOfMembers,memberIdentities.cast(), grpId, length_grp.cast(), errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED createGroup--> errorCode:" + errorCode);
            KN_ERROR errorCodeEnum = KN_ERROR.swigToEnum(errorCode);
            Logger2.debug(LOG_TAG, "KN_CreateGroup error code: " + errorCodeEnum);
            if (errorCodeEnum == KN_ERROR.KN_SUCCESS) {
                String groupId = new String(grpId, 0, length_grp.value());
                Logger2.debug(LOG_TAG, "Group Created With ID: " + groupId);
                // On success, the id is also written into the caller's groupInfo, so the passed
                // object changes as well as the returned id.
                groupInfo.setId(groupId);
                return groupId;
            } else if (errorCodeEnum == KN_ERROR.KN_GROUP_MEMBER_LIMIT_REACHED || errorCodeEnum == KN_ERROR.KN_INVALID_COUNT) {
                lastResult = ErrorCode.ENUM_GRP_MAX_MEMBERS_LIMIT_REACHED;
                return null;
            }else if (errorCodeEnum == KN_ERROR.KN_MAX_GROUPS_EXCEEDED) {
                lastResult = ErrorCode.ENUM_MAX_GROUPS_LIMIT_REACHED;
                return null;
            }else if (errorCodeEnum == KN_ERROR.KN_GROUP_ALREADY_EXISTS) {
                lastResult = ErrorCode.ENUM_ENTRY_ALREADY_EXISTS;
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every other CDE error and every exception end here with the generic failure code.
        lastResult = ErrorCode.ENUM_FAILURE;
        return null;
    }

    /**
     * This method will update group
     * which was provided when accessing the KN_UpdateGroup from CDE
     *
     * @param groupInfo is the updated info of group
     * @param groupId is the ID of particular group to be updated
     * @return ENUM_SUCCESS on success otherwise appropriate error code will be returned
     */

    @Override
    public ErrorCode updateGroup(GroupInfo groupInfo,String groupId) {
        // The id sent to CDE is the one stored in groupInfo. The member list fully replaces the
        // group's members with the current listeners. Unlike createGroup, this method returns its
        // error code instead of setting lastResult.
        try {
            if ( groupInfo == null ) {
                return ErrorCode.ENUM_FAILURE;
            }
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();

            MemberCollection listeners = groupInfo.getListeners();
            int size = listeners.size();
            Logger2.debug(LOG_TAG,  "------Update Group Members Size is "+size);
            String name = groupInfo.getName ();
            KN_MemberIdentity_Array memberIdentity = new KN_MemberIdentity_Array(size);
            for ( int index=0; index<size; index ++ ) {
                UserSession player = (UserSession) listeners.get(index);
                KN_MemberIdentity member = new KN_MemberIdentity();
                member.setName(player.getName());
                member.setPhoneNumber(player.getId());
                member.setUri(player.getToken());
                memberIdentity.setitem(index, member);
            }
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED updateGroupInfo");
            CdeApi.KN_UpdateGroup(groupInfo.getId(),name,size,memberIdentity.cast(),errorDesc);
            int errorcode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG,  "--- KN_UpdateGroup error code:" +errorcode);
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED updateGroupInfo--> errorCode:" + errorcode);
            KN_ERROR errorCodeEnum = KN_ERROR.swigToEnum(errorcode);
            if (errorCodeEnum == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }else if(errorCodeEnum == KN_ERROR.KN_GROUP_ALREADY_EXISTS){
                return ErrorCode.ENUM_ENTRY_ALREADY_EXISTS;
            }else if (errorCodeEnum == KN_ERROR.KN_GROUP_MEMBER_LIMIT_REACHED || errorCodeEnum == KN_ERROR.KN_INVALID_COUNT) {
                return ErrorCode.ENUM_GRP_MAX_MEMBERS_LIMIT_REACHED;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    /**
     * This method will retrieve group details
     * which was provided when accessing the KN_GetGroupInfo from CDE
     * and send them to the UI.
     *
     * @param groupId ID of the group for which data is required
     */
    @Override
    public void getGroupInfo2 (String groupId) {
        // Returns nothing. The result goes to the UI's group handler as {"status", "data"}, where
        // status is the CDE swig value and data is present only on success. Only JSONException is
        // caught, so other runtime exceptions reach the caller.
        try {
            Logger2.debug(LOG_TAG, "getGroupInfo() grpId: " + groupId);
            //pass data to UI
            JSONObject json = new JSONObject();
            // A 250-slot buffer is prepared up front. It is replaced by an exact-size buffer only
            // when the group has more members than that.
            final int MAX_MEMBERS_LIMIT = 250;
            KN_MemberInfo_Array memberInfoArray = new KN_MemberInfo_Array(MAX_MEMBERS_LIMIT);
            for (int index=0; index<MAX_MEMBERS_LIMIT; index ++ ) {
            	memberInfoArray.setitem (index, new KN_MemberInfo ());
            }
            KN_GroupInfo groupInfo = new KN_GroupInfo ();
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            int numberOfMembers = getMemberCount(groupId);
            Logger2.debug(LOG_TAG, "numberOfMembers : " +  numberOfMembers );
            // A group with zero members returns before the native call, so no onGroupInfo callback
            // is sent for it.
            if(numberOfMembers == 0){
                return;
            }
            if (numberOfMembers > MAX_MEMBERS_LIMIT) {
                // For example, 300 members: the 250-slot array is dropped and a 300-slot one is
                // filled with empty structs, so CDE never writes past the end.
                memberInfoArray = new KN_MemberInfo_Array(numberOfMembers);
                for (int index=0; index<numberOfMembers; index ++ ) {
                    memberInfoArray.setitem (index, new KN_MemberInfo ());
                }
            }
            // numberOfMembers tells CDE how many entries to fill. memberInfoArray is always at
            // least that long.
            CdeApi.KN_GetGroupInfo(groupId, groupInfo, numberOfMembers, memberInfoArray.cast (), errorDesc);
            Logger2.debug(LOG_TAG, "KN_GetGroupInfo: " + CdeApi.get_enum_KN_ERROR(errorDesc));
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                 json.put("status",KN_ERROR.KN_SUCCESS.swigValue());
                 JSONObject group_object = new JSONObject ();
                 group_object.put("groupName", groupInfo.getGroupName ());
                 group_object.put("id", groupId);
                 group_object.put("favorite", isFavorite(groupId));
                 // KN_GROUP_FILTER_ALL is passed, which toSubscriptionType maps to the corporate
                 // pre-arranged value, so this payload always carries that subscription type.
                 group_object.put("subscriptionType", toSubscriptionType(KN_GRP_FILTER_TYPE.KN_GROUP_FILTER_ALL));
                 group_object.put("privilegeType", groupInfo.getPrivilegeBitSet());
                 group_object.put("ABDGOwnerUri", groupInfo.getABDGOwnerUri());
                 group_object.put("largeGroup", groupInfo.getMCXGroupValue());
                 if(GlobalSettingsAgent.getInstance().isLocationWatcherEnabled()){
                	 group_object.put("isLocationWatcher", groupInfo.getBIsLocWatcher());
                	  Logger2.debug(LOG_TAG, "----- groupName is "+"----"+groupInfo.getGroupName()+"--isLocationWatcher----"+groupInfo.getBIsLocWatcher());
                 }
                 if(FeatureFlags.IMAGE_COLOR_ENABLED){
                     ImageColorDBHelper dbHelper = ImageColorDBHelper.getInstance();
                     group_object.put("color", dbHelper.getColor(groupId));
                     group_object.put("avatar", String.valueOf(dbHelper.getAvatar(groupId)));
                 }
                 group_object.put("memb", numberOfMembers);
                 // The attribute type starts as normal and is replaced by CDE's value only when
                 // one of the two GlobalSettingsAgent flags is set. Only then is "groupAttrType"
                 // included in the JSON.
                 int groupAttrType = GroupAttr.ENUM_GRP_ATTR_NORMAL.ordinal ();
                 if(GlobalSettingsAgent.setDevicePtxTraffic || GlobalSettingsAgent.isLogWarnOrOther) {
                     Logger2.debug(LOG_TAG, "IS_ADBG_FEATURE_ENABLED enabled ");
                     groupAttrType = toGroupAttrType (groupInfo.getAttrType ());
                     Logger2.debug(LOG_TAG, "grpAttrType : "+groupAttrType );
                     group_object.put("groupAttrType", groupAttrType);
                     Logger2.debug(LOG_TAG,"-----BGC Group Name Info----"+groupInfo.getGroupName()+"---grpAttrType : "+groupAttrType +"---numberOfMembers : "+numberOfMembers);
                 }
                 JSONArray memberList = new JSONArray ();
                 // Members are listed only for normal groups. Broadcast, ABDG or invalid
                 // attributes produce an empty "members" array, while "memb" still holds the
                 // count.
                 if (groupAttrType == GroupAttr.ENUM_GRP_ATTR_NORMAL.getValue ()) {
                	 for (int index=0; index<numberOfMembers; index ++ ) {
                     KN_MemberInfo cdeMember = memberInfoArray.getitem (index);
                     KN_MemberIdentity identity = cdeMember.getMemberIdentity ();
                     // Entries without an identity or URI are skipped, so "members" can be shorter
                     // than "memb".
                     if(identity != null) {
						String uri = identity.getUri();
						String mdn = identity.getPhoneNumber();
						if(uri != null) {
							JSONObject groupMember = new JSONObject();
							groupMember.put("subsName",identity.getName());
							groupMember.put("mdn", mdn);
							groupMember.put("privilegeType", toPrivilegeType(cdeMember.getMPrivilege()));
							groupMember.put("clientType",cdeMember.getClientType().ordinal());
							memberList.put(groupMember);
						}
                     }
                 }
                }
                group_object.put("members", memberList);
                // Call permissions come from the group struct, not from a separate
                // KN_GetSubscriberGroupCallPermission call.
                group_object.put("call_permissions", toCallPermissionJson (groupInfo.getSCallPermInfo ()));
                json.put("data", group_object);
            } else {
                // On failure the UI still receives a callback, with the CDE error's swig value and
                // no "data" key.
                json.put("status",KN_ERROR.swigToEnum(errorCode).swigValue());
            }

            Logger2.debug(LOG_TAG, "GroupMgrCB.onGroupInfoCB ="+json.toString());

            // Send the GetGroupInfo Callback to UI
            UIController.getInstance().getGroupHandler().onGroupInfo(json);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
    /**
     * This method will update a scan list
     * which was provided when accessing the KN_UpdateTGScList from CDE
     *
     * @param listInfo array whose first element holds "groupCount" and the "scanListData"
     * @return ENUM_SUCCESS or ENUM_FAILURE will be returned as corresponding Enum.
     * example of json input {"scanListName":"Ganges","groupCount":3,"scanListData":{"groupsInfo":[],"isActive":true,"scanListName":"Ganges","groupCount":3,"scanListID":"2807000000"},"groupsInfo":[]}
     * use groupsInfo present at scanListData
     */
    public ErrorCode updateScanList(JSONArray listInfo) {
    	// Only listInfo's first element is read, and the list fields come from its nested
    	// "scanListData" object, whose "groupsInfo" is used. lastResult is reset to success here
    	// but not set on failure; the returned ErrorCode carries the outcome.
    	try {
    	    lastResult = ErrorCode.ENUM_SUCCESS;
	    	SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
	    	JSONObject jObj = listInfo.getJSONObject(0);
	    	int grpCount = jObj.getInt("groupCount");
	    	JSONObject tgListObj = jObj.getJSONObject("scanListData");
	    	String tgListId = tgListObj.getString("scanListID");
	    	String tgListName = tgListObj.getString("scanListName");
	    	JSONArray grpsInfoArray = tgListObj.getJSONArray("groupsInfo");
	    	boolean isActive = tgListObj.getBoolean("isActive");
	    	short sActive = 0;
	    	if (isActive){
	    		sActive = 1;
	    	}
	    	// groupCount, not the length of groupsInfo, sizes the native array and is the count
	    	// handed to CDE. The loop fills entries from groupsInfo.
	    	KN_TGSc_Group_Info_Array tgscGrpInfoArray = new KN_TGSc_Group_Info_Array(grpCount);
	    	 for ( int i=0; i<grpsInfoArray.length(); i ++ ) {
	    		 KN_TGSc_Group_Info tgscMemberInfo = new KN_TGSc_Group_Info();
	             JSONObject j_obj_members = (JSONObject)grpsInfoArray.get(i);
	             String grpId_members = j_obj_members.getString("groupID");
	             String priority = j_obj_members.getString("priority");
	             tgscMemberInfo.setGrpID(grpId_members);
	             // Long.decode accepts decimal, hex with 0x, 0X or # prefixes, and octal with a
	             // leading 0. For example, "010" becomes 8 and "0x10" becomes 16. A non-numeric
	             // string throws and the method returns ENUM_FAILURE.
	             tgscMemberInfo.setPriority(Long.decode(priority));
	             tgscGrpInfoArray.setitem(i,tgscMemberInfo);
	           }
	    	 Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED KN_UpdateTGScList");
	    	 // The active flag goes in as a short, 1 or 0, alongside the list id and name taken
	    	 // from scanListData.
	    	 CdeApi.KN_UpdateTGScList(tgListName,grpCount,tgscGrpInfoArray.cast(),tgListId,sActive,errorDesc);
	    	 int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
             Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED KN_UpdateTGScList --> errorCode:" + errorCode);
	    	 KN_ERROR cdelocationError = KN_ERROR.swigToEnum(errorCode);
	    	 Logger2.debug(LOG_TAG, "KN_UpdateTGScList error code: "+cdelocationError);
	    	 if (cdelocationError == KN_ERROR.KN_SUCCESS) {
	    	     return ErrorCode.ENUM_SUCCESS;
	    	 }
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return ErrorCode.ENUM_FAILURE;
    }

    /**
     * This method will update the groups of a scan list
     * which was provided when accessing the KN_UpdateGroupsInTGScList from CDE
     *
     * @param listInfo ID of the group list and group info for which data is required
     * @return returns ENUM_SUCCESS on success otherwise appropriate error code will be returned
     */
    public ErrorCode updateGroupsInScanList(JSONObject listInfo) {
        // Takes a flat object with "scanListID", "groupsInfo" and "groupCount". Here the loop runs
        // to groupCount, so a groupsInfo with fewer entries throws JSONException and the method
        // returns ENUM_FAILURE without calling CDE.
        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            String tgListId = listInfo.getString("scanListID");
            JSONArray grpsInfoArray = listInfo.getJSONArray("groupsInfo");
            int grpCount = listInfo.getInt("groupCount");
            KN_TGSc_Group_Info_Array tgscGrpInfoArray = new KN_TGSc_Group_Info_Array(grpCount);
            for ( int i=0; i<grpCount; i ++ ) {
                KN_TGSc_Group_Info tgscMemberInfo = new KN_TGSc_Group_Info();
                String grpId_members = grpsInfoArray.getJSONObject(i).getString("groupID");
                String priority = grpsInfoArray.getJSONObject(i).getString("priority");
                tgscMemberInfo.setGrpID(grpId_members);
                // Priorities are strings parsed with Long.decode, as in updateScanList, so "0x20"
                // is read as 32.
                tgscMemberInfo.setPriority(Long.decode(priority));
                tgscGrpInfoArray.setitem(i,tgscMemberInfo);
            }
            Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED KN_UpdateGroupsInTGScList");
            CdeApi.KN_UpdateGroupsInTGScList(tgListId,grpCount,tgscGrpInfoArray.cast(),errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG, "--- KN_UpdateGroupsInTGScList error code:" +errorCode);
            Logger2.trace(Logger2.SOURCE_TGSC_RESULT, Logger2.TARGET_CALLER, Logger2.TYPE_TGSC_RETURN,"RETURNED -->KN_UpdateGroupsInTGScList " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    /**
     * This method will add group to scan list of provided group index
     * which was provided when accessing the KN_AddGroupsToTGScList from CDE
     *
     * @param listInfo ID of the group list and group info for which data is required
     * @return returns ENUM_SUCCESS on success otherwise appropriate error code will be returned
     */
    public ErrorCode addGroupsToScanList(JSONObject listInfo) {
    	// Same input shape as updateGroupsInScanList, but each priority is read with getLong
    	// instead of being decoded from a string.
    	try {
	    	SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
	    	String tgListId = listInfo.getString("scanListID");
	    	JSONArray grpsInfoArray = listInfo.getJSONArray("groupsInfo");
	    	int grpCount = listInfo.getInt("groupCount");
	    	KN_TGSc_Group_Info_Array tgscGrpInfoArray = new KN_TGSc_Group_Info_Array(grpCount);
	    	 // The loop runs to groupCount, so groupsInfo must contain at least that many objects
	    	 // or JSONException ends the call with ENUM_FAILURE.
	    	 for ( int i=0; i<grpCount; i ++ ) {
	    		 KN_TGSc_Group_Info tgscMemberInfo = new KN_TGSc_Group_Info();
	             JSONObject j_obj_members = grpsInfoArray.getJSONObject(i);
	             String grpId_members = j_obj_members.getString("groupID");
	             long priority = j_obj_members.getLong("priority");
	             tgscMemberInfo.setGrpID(grpId_members);
	             tgscMemberInfo.setPriority(priority);
	             tgscGrpInfoArray.setitem(i,tgscMemberInfo);
	           }
	    	 Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED KN_AddGroupsToTGScList");
	    	 CdeApi.KN_AddGroupsToTGScList(tgListId,grpCount,tgscGrpInfoArray.cast(),errorDesc);
	    	 int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
             Logger2.debug(LOG_TAG, "--- KN_AddGroupsToTGScList error code:" +errorCode);
             Logger2.trace(Logger2.SOURCE_TGSC_RESULT, Logger2.TARGET_CALLER, Logger2.TYPE_TGSC_RETURN,"RETURNED ->KN_AddGroupsToTGScList " + errorCode);
	    	 if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
    	 	return ErrorCode.ENUM_SUCCESS;
	    	 }
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return ErrorCode.ENUM_FAILURE;
    }


    /**
     * This method will remove or delete group from scan list of provided group index
     * which was provided when accessing the KN_RemoveGroupsFromTGScList from CDE
     *
     * @param listInfo ID of the group list and group ID for which data is required
     * @return returns ENUM_SUCCESS on success otherwise appropriate error code will be returned
     */
    public ErrorCode removeGroupsFromScanList(JSONObject listInfo) {
    	// Reads group ids from "groupIDs", an array of objects that each carry a "groupID" key,
    	// and sends them as a plain String array of length groupCount.
    	try {
	    	SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
	    	String tgListId = listInfo.getString("scanListID");
	    	JSONArray grpsInfoArray = listInfo.getJSONArray("groupIDs");
	    	int grpCount = listInfo.getInt("groupCount");

	    	 String grpId_strings[] = new String[grpCount] ;
	    	 // The loop follows groupIDs' length. With fewer entries than groupCount the trailing
	    	 // slots stay null. With more, writing past the array throws and the method returns
	    	 // ENUM_FAILURE.
	    	 for ( int i=0; i<grpsInfoArray.length(); ++i ) {
	             JSONObject j_obj_members = grpsInfoArray.getJSONObject(i);
	             String grpId_members = j_obj_members.getString("groupID");
	             grpId_strings[i] = grpId_members;
	           }
	    	 Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED KN_RemoveGroupsFromTGScList");
	    	 CdeApi.KN_RemoveGroupsFromTGScList(tgListId,grpCount,grpId_strings,errorDesc);
	    	 int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
             Logger2.debug(LOG_TAG, "--- KN_RemoveGroupsFromTGScList error code:" +errorCode);
             Logger2.trace(Logger2.SOURCE_TGSC_RESULT, Logger2.TARGET_CALLER, Logger2.TYPE_TGSC_RETURN,"RETURNED ->KN_RemoveGroupsFromTGScList " + errorCode);
	    	 if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
    	 	return ErrorCode.ENUM_SUCCESS;
	    	 }
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return ErrorCode.ENUM_FAILURE;
    }

    /**
     * This method will create scan list
     * which was provided when accessing the KN_CreateNewTGScList from CDE
     *
     * @param listInfo array whose first element holds the scan list name, group count, group info and active flag
     * @return returns the ID of the new scan list, or null on failure
     */
    public String createScanList(JSONArray listInfo) {
    	// Reads name, count, group entries and active flag from listInfo's first element, not from
    	// a nested scanListData as updateScanList does. It returns the new list id, or null with
    	// lastResult set to ENUM_FAILURE.
    	try {
    		lastResult = ErrorCode.ENUM_SUCCESS;
    	SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
    	String tgListName = listInfo.getJSONObject(0).getString("scanListName");
    	int grpCount = listInfo.getJSONObject(0).getInt("groupCount");
    	JSONArray grpsInfoArray = listInfo.getJSONObject(0).getJSONArray("groupsInfo");
    	boolean isActive = listInfo.getJSONObject(0).getBoolean("isActive");
    	short sActive = 0;
    	if (isActive){
    		sActive = 1;
    	}
    	// As in updateScanList, groupCount sizes the native array and is the count sent to CDE,
    	// while entries come from groupsInfo, with priorities parsed by Long.decode.
    	KN_TGSc_Group_Info_Array tgscGrpInfoArray = new KN_TGSc_Group_Info_Array(grpCount);
    	 for ( int i=0; i<grpsInfoArray.length(); i ++ ) {
    		 KN_TGSc_Group_Info tgscMemberInfo = new KN_TGSc_Group_Info();
             JSONObject j_obj_members = (JSONObject)grpsInfoArray.get(i);
             String grpId_members = j_obj_members.getString("groupID");
             String priority = j_obj_members.getString("priority");
             tgscMemberInfo.setGrpID(grpId_members);
             tgscMemberInfo.setPriority(Long.decode(priority));
             tgscGrpInfoArray.setitem(i,tgscMemberInfo);
           }
    	 // CDE writes the new list id into this 200-byte buffer and its byte length into
    	 // tgList_Length. Only that prefix is turned into the returned string.
    	 byte[] tgListId = new byte[200];
         intp tgList_Length = new intp();
         Logger2.trace(Logger2.SOURCE_TGSC, Logger2.TARGET_CDE_TGSC, Logger2.TYPE_TGSC_CALL,"CALLED KN_CreateNewTGScList");
         CdeApi.KN_CreateNewTGScList(tgListName,grpCount,tgscGrpInfoArray.cast(),tgListId,tgList_Length.cast(),sActive,errorDesc);
         int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
         Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED KN_CreateNewTGScList --> errorCode:" + errorCode);
         KN_ERROR errorCodeEnum = KN_ERROR.swigToEnum(errorCode);
         Logger2.debug(LOG_TAG, "createTGScList error code: "+errorCodeEnum);
         if (errorCodeEnum == KN_ERROR.KN_SUCCESS) {
             String listId = new String(tgListId, 0, tgList_Length.value());
             Logger2.debug(LOG_TAG, "TGSc List With ID: " + listId);
             return listId;
    	}
    }catch (Exception e){
    		e.printStackTrace();
    	}
    	// Both CDE errors and exceptions reach this point. Unlike createGroup, no specific limit
    	// or duplicate code is set.
    	lastResult = ErrorCode.ENUM_FAILURE;
        return null;
    }

    /**
     * This method will delete scan list
     * which was provided when accessing the KN_DeleteTGScList from CDE
     *
     * @param listIndex ID of the scan list to delete
     * @return returns ENUM_SUCCESS on success otherwise appropriate error code will be returned
     */
    public ErrorCode deleteScanList(String listIndex) {

    	// The parameter is passed straight through as the scan list id string.
    	try {
	    	SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
	    	Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED KN_DeleteTGScList");
	    	CdeApi.KN_DeleteTGScList(listIndex,errorDesc);
	    	int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
	    	Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED KN_DeleteTGScList --> errorCode:" + errorCode);
	        Logger2.debug(LOG_TAG, "KN_DeleteTGScList error code: "+errorCode);
	        if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
   	 	  return ErrorCode.ENUM_SUCCESS;
	        }
    	}catch (Exception e){
    		e.printStackTrace();
    	}
   	 return ErrorCode.ENUM_FAILURE;
    }

    /**
     * This method will retrieve the status messages count if available
     * which was provided when accessing the KN_GetNumOfGroupStatusMessages from CDE
     *
     * @param grpIdx ID of the group for which data is required
     * @return returns count after calling respective API, -1 on failure
     */
    public int getStatusMessageCount(String grpIdx) {
        // -1 marks failure, so callers can tell it apart from a valid count of 0.
        // getStatusMessageValues treats both as "nothing to fetch".
        int statusMessageCount = -1;
        try {
            unsigned_intp unsignedIntPtr = new unsigned_intp();
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            CdeApi.KN_GetNumOfGroupStatusMessages (grpIdx,unsignedIntPtr.cast(), errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG,"---- getNumOfGroupStatusMessages : " + errorCode);
            if(KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS){
                Logger2.debug(LOG_TAG, "---------getNumOfGroupStatusMessages count " + unsignedIntPtr.value ());
                // CDE reports an unsigned count, which is narrowed to int here.
                statusMessageCount = (int)unsignedIntPtr.value ();
            }
        }catch (Exception e){
        }
        return statusMessageCount;
    }

    /**
     * This method will retrieve the call permissions of the subscriber in a group
     * which was provided when accessing the KN_GetSubscriberGroupCallPermission from CDE
     *
     * @param groupId ID of the group for which data is required
     * @return array with the call permissions, null on failure
     */
    public JSONArray getCallPermission(String groupId) {
        Logger2.debug(LOG_TAG, "Entering getCallPermission" + groupId);
        JSONArray callPermissions = null;
        try {
            // The ordinal of the MAX constant equals the number of enum constants declared before
            // it. That number is passed to CDE as the permission-type count.
            int permissionTypeCount = KN_CALL_PERMISSION_TYPE.KN_CALL_PERMISSION_TYPE_MAX.ordinal();
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            KN_CallPermissionInfo callPermission = new KN_CallPermissionInfo();
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED KN_GetSubscriberGroupCallPermission");
            CdeApi.KN_GetSubscriberGroupCallPermission(groupId, callPermission, permissionTypeCount, errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED KN_GetSubscriberGroupCallPermission--> errorCode:" + errorCode);
            KN_ERROR errorCodeEnum = KN_ERROR.swigToEnum(errorCode);
            // Success gives the same one-element array shape as toCallPermissionJson. Any CDE
            // error leaves the result null.
            if (errorCodeEnum == KN_ERROR.KN_SUCCESS) {
                callPermissions = new JSONArray();
                JSONObject callPermJson = new JSONObject();
                callPermJson.put("initiate", callPermission.getECallInitiatePermVal().ordinal());
                callPermJson.put("receive", callPermission.getECallReceivePermVal().ordinal());
                callPermJson.put("incall", callPermission.getEInCallPermVal().ordinal());
                callPermissions.put(callPermJson);
            } else {
                Logger2.debug(LOG_TAG, "KN_GetSubscriberGroupCallPermission error code: " + errorCodeEnum);
            }
        } catch (JSONException e) {
            Logger2.debug(LOG_TAG, "Exception getCallPermission ");
        }
        Logger2.debug(LOG_TAG, "Exiting getCallPermission " + callPermissions);
        return callPermissions;
    }

    /**
     * This method will retrieve a group and its members
     * which was provided when accessing the KN_GetGroupInfo from CDE
     *
     * @param groupId ID of the group for which data is required
     * @return the group, null for a negative member count, an empty group on failure
     */
    public GroupInfo getGroupFromCDE(String groupId) {
        // There are three outcomes: a filled GroupInfo on success, null when getMemberCount
        // returns a negative number, and a blank GroupInfo when CDE reports an error or an
        // exception occurs.
        Logger2.debug(LOG_TAG, "-----getGroupFromCDE() >>  groupId = " + groupId + "-----");
        try {
            GroupInfo group = new GroupInfo();
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            KN_GroupInfo groupInfo = new KN_GroupInfo();
            int numberOfMembers = getMemberCount(groupId);
            boolean isEmptyGroup = false;
            // Zero members is allowed. A zero-length array is passed to CDE, so the group's own
            // fields are still read.
            if (numberOfMembers == 0) {
                Logger2.debug(LOG_TAG, "getGroupFromCDE: Empty group is allowed");
                isEmptyGroup = true;
            }
            // Only negative counts reach this return, since zero was marked as an empty group
            // above.
            if (numberOfMembers < 1 && !isEmptyGroup) {
                return null;
            }
            KN_MemberInfo_Array memberInfoArray = new KN_MemberInfo_Array(numberOfMembers);
            for (int index = 0; index < numberOfMembers; index++) {
                memberInfoArray.setitem(index, new KN_MemberInfo());
            }
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED getGroupFromCDE");
            CdeApi.KN_GetGroupInfo(groupId, groupInfo, numberOfMembers, memberInfoArray.cast(), errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG, "-----getGroupFromCDE():KN_GetGroupInfo >> Error Code = " + errorCode);
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED getGroupFromCDE--> errorCode:" + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                String groupName = groupInfo.getGroupName();
                boolean favorite = isFavorite(groupId);
                String cdeGroupId = groupInfo.getGroupId();
                group.setName(groupName);
                group.setFavorite(favorite);
                // The id is taken from CDE's struct rather than from the groupId argument.
                group.setId(cdeGroupId);
                group.setLargeGroup(groupInfo.getMCXGroupValue());
                if (GlobalSettingsAgent.getInstance().isLocationWatcherEnabled()) {
                    group.setLocationWatcher(groupInfo.getBIsLocWatcher());
                    Logger2.debug(LOG_TAG, "-----isLocationWatcher----" + (int) groupInfo.getBIsLocWatcher());
                }
                group.setStatusMessageAllowed(groupInfo.getBStatusMessageAllowed());
                KN_GRP_TYPE groupType = groupInfo.getGroupType();
                Logger2.debug(LOG_TAG, "-----getGroupFromCDE() >> grpPrivi = null; grp name = " + groupName
                        + "; is favorite = " + favorite + "; grp Id = " + cdeGroupId + "----- ");
                // Only corporate and self-created pre-arranged types set a filter. Other types
                // leave the GroupInfo's default filter in place.
                if (groupType == KN_GRP_TYPE.KN_CORPORATE_PRE_ARRANGED_GROUP) {
                    group.setGroupFilter(GroupFilterType.ENUM_GROUP_FILTER_CORPORATE_PRE_ARRANGED);
                } else if (groupType == KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP) {
                    group.setGroupFilter(GroupFilterType.ENUM_GROUP_FILTER_PRE_ARRANGED);
                }
                group.setPrivilegeBitSet(groupInfo.getPrivilegeBitSet());
                group.setAbdgOwnerUri(groupInfo.getABDGOwnerUri());
                // Permissions are stored in the same JSON array form the UI payloads use.
                group.setCallPermissions(toCallPermissionJson(groupInfo.getSCallPermInfo()));
                if (!isEmptyGroup) {
                    for (int index = 0; index < numberOfMembers; index++) {
                        KN_MemberInfo cdeMember = memberInfoArray.getitem(index);
                        KN_MemberIdentity memberIdentity = cdeMember.getMemberIdentity();
                        // Members without an identity or URI are skipped, so the listener count
                        // can be lower than numberOfMembers.
                        if (memberIdentity != null) {
                            String uri = memberIdentity.getUri();
                            String mdn = memberIdentity.getPhoneNumber();
                            if (uri != null) {
                                KN_MEMBER_PRIVILEGE privilege = cdeMember.getMPrivilege();
                                try {
                                    GroupMember member = new GroupMember();
                                    member.setName(memberIdentity.getName());
                                    member.setId(mdn);
                                    member.setToken(uri);
                                    // The phone number is used as the key to attach the matching
                                    // contact from ContactsManager.
                                    member.setContact(ContactsManager.getInstance().getContact(mdn));
                                    // Unlike toPrivilegeType, KN_MEMBER_PRI_INVALID is mapped
                                    // explicitly here. A value outside these five leaves the
                                    // member's privilege at its default.
                                    if (privilege == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_INVALID) {
                                        member.setPrivilege(PrivilegeLevel.ENUM_PRIVILEGE_INVALID);
                                    } else if (privilege == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_NORMAL) {
                                        member.setPrivilege(PrivilegeLevel.ENUM_PRIVILEGE_NORMAL);
                                    } else if (privilege == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_SUPERVISOR) {
                                        member.setPrivilege(PrivilegeLevel.ENUM_PRIVILEGE_SUPERVISOR);
                                    } else if (privilege == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_DISPATCHER) {
                                        member.setPrivilege(PrivilegeLevel.ENUM_PRIVILEGE_DISPATCHER);
                                    } else if (privilege == KN_MEMBER_PRIVILEGE.KN_MEMBER_PRI_INTER_OP) {
                                        member.setPrivilege(PrivilegeLevel.ENUM_PRIVILEGE_INTER_OP);
                                    }
                                    member.setClientType(cdeMember.getClientType().ordinal());
                                    group.addListener(member);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return group;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new GroupInfo();
    }

    /**
     * The error code is only logged and the out-pointer's value is returned regardless. An
     * exception returns 0, which every caller here treats as an empty group.
     */
    public final int getMemberCount(String groupId) {
        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
            intp memberCount = new intp();
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED getGroupSize");
            CdeApi.KN_GetNumOfGroupMembers(groupId,memberCount.cast(), errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG, "KN_GetNumOfGroupMembers: " + errorCode);
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED getGroupSize--> errorCode: " + errorCode);
            Logger2.debug(LOG_TAG, "Members Count: " + memberCount.value());
            return memberCount.value();
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * This method will retrieve status message objects if available
     * which was provided when accessing the KN_GetGroupStatusMessageValues from CDE
     *
     * @return returns JSON object with status message array in UI required format
     */
    public JSONObject getStatusMessageValues(String groupId) {

        // Returns an object with no keys when the count is 0 or -1. When the count is positive it
        // returns {"groupId", "smValue"}, where smValue stays empty if CDE reports an error.
        Logger2.debug(LOG_TAG, "-----getGroupStatusMessageValues() -----");
        JSONArray statusMessages = new JSONArray ();
        JSONObject statusMessagesObject = new JSONObject ();
        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
            int statusMessageCount = getStatusMessageCount(groupId);
            if(statusMessageCount <= 0){
                Logger2.debug(LOG_TAG, "----- getGroupStatusMessageValues Count from CDE is 0 return ---" );
                return statusMessagesObject;
            }
            // The native array is sized to the count from getStatusMessageCount, and each slot is
            // filled before KN_GetGroupStatusMessageValues writes into it.
            KN_StatusMessageValue_Array statusMessagesArray = new KN_StatusMessageValue_Array(statusMessageCount);
            for(int i=0; i<statusMessageCount; i++) {
                statusMessagesArray.setitem(i, ApiManager.getInstance().createStatusMessageValue(false));
            }
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED KN_GetGroupStatusMessageValues");
            CdeApi.KN_GetGroupStatusMessageValues(groupId, statusMessageCount, statusMessagesArray.cast(), errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG, "-----getGroupStatusMessageValues() Error Code = " + errorCode);
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED KN_GetGroupStatusMessageValues--> errorCode:" + errorCode);
            if (KN_ERROR.swigToEnum(errorCode).equals(KN_ERROR.KN_SUCCESS)) {
                for (int index = 0; index < statusMessageCount; index++) {
                    // Each native entry is converted by EmergencyInfoHelper, so the JSON format of
                    // a status message is set there.
                    JSONObject statusMsgObj = EmergencyInfoHelper.getStatusMessageJsonObject(statusMessagesArray.getitem(index));
                    statusMessages.put(statusMsgObj);
                }
            }
            statusMessagesObject.put("groupId", groupId);
            statusMessagesObject.put("smValue", statusMessages);
        } catch (Exception e) {
            Logger2.debug(LOG_TAG, "-----getGroupStatusMessageValues() Exception "+ e);
        }

        return statusMessagesObject;
    }

    /**
     * This method will retrieve the channel group count
     * which was provided when accessing the KN_GetChannelGroupCount from CDE
     *
     * @return returns count
     */
    public int getChannelGroupCount() {
        // Not wrapped in try, so exceptions propagate. A CDE error gives 0, which makes
        // getChannelGroupList return an empty array.
        int channelGrpCount = 0;
        SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
        unsigned_intp unsignedIntPtr = new unsigned_intp();
        // The count comes back as unsigned and is narrowed to int below.
        CdeApi.KN_GetChannelGroupCount(unsignedIntPtr.cast(), errorDesc);
        KN_ERROR errorCode = KN_ERROR.swigToEnum (CdeApi.get_enum_KN_ERROR(errorDesc));
        if (errorCode == KN_ERROR.KN_SUCCESS) {
            Logger2.debug(LOG_TAG, "---------CDE Returned getChannelGrpCount  " + unsignedIntPtr.value ());
            channelGrpCount = (int)unsignedIntPtr.value ();
        }
        return channelGrpCount;
    }

    /**
     * This method will retrieve group name with the provided
     * input as group index and will get name from CDE
     *
     * @return returns group name as per corresponding group index provided
     */
    public String getGroupName2 (String grpIdx) {
        // Returns null on a CDE error or exception, otherwise the name decoded from the bytes CDE
        // reports as written.
        String grpName = null;
        try {
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
            new KN_MemberInfo();
            // The buffer is 60 bytes, and the (short)60 passed to KN_GetGroupName must stay equal
            // to its length.
            byte[] grpName_Buffer = new byte[2 * 30];
            intp length_grpName = new intp();
            CdeApi.KN_GetGroupName (grpIdx, (short)60,grpName_Buffer,length_grpName.cast(),errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR (errorDesc);
            Logger2.debug(LOG_TAG, "---- KN_GetMemberInfo : " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                grpName = new String(grpName_Buffer,0,length_grpName.value());
                Logger2.debug(LOG_TAG, "---- Name of the Participant: " + grpName);
            }
        }catch (Exception e){
            Logger2.debug(LOG_TAG, "Error in getAdhocPariciapantsName() : " + e.getMessage());
        }
        return grpName;
    }

	/**
	 * This method will retrieve all groups of the given filter type from CDE
	 * and append them as JSON objects to the given array
	 *
	 * @param mcxFltrType type of groups to retrieve
	 * @param mGroupsJsonArray array to which the groups are added
	 */
	public final void appendGroups(KN_GRP_FILTER_TYPE mcxFltrType, JSONArray mGroupsJsonArray){
        // Fetches every group of one filter type and appends one JSON object per group to the
        // caller's array, so calling it twice, as getStoredGroups does, accumulates both types.
        // Only JSONException is caught here; other exceptions escape, and getStoredGroups then
        // keeps whatever was appended before the failure.
        try {
            Logger2.debug(LOG_TAG, "---- mGroupsJsonArray: " + mGroupsJsonArray.toString() ) ;
			// Read once before the loop, so every group in this pass uses the same decision on
			// whether to rewrite image and color data.
			boolean doImageColor = GlobalSettingsAgent.getInstance().shouldUpdateImageColor();
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR ();
			int grpCount = getNumberOfGroups(mcxFltrType);

            // For the corporate filter, the camped group id is refreshed before the count check,
            // so it is updated even when there are no corporate groups.
            if (GlobalSettingsAgent.setArrayList) {
                if (mcxFltrType == KN_GRP_FILTER_TYPE.KN_GROUP_FILTER_CORPORATE_PRE_ARRANGED) {
                    String campedGroupId = getCampedGroupId();
                    campedGroupId = (null != campedGroupId) ? campedGroupId : "";
                    Logger2.debug(LOG_TAG, "---- GOT CAMPED GROUP ID IS: " + campedGroupId);
                    GlobalSettingsAgent.getInstance().setCampedGroupId(campedGroupId);
                }
            } else {
                Logger2.debug(LOG_TAG, "---- TALK GROUP FEATURE DISABLED  ----");
            }

            // No groups means KN_GetAllGroupsInfo is never called and nothing is appended.
            if (grpCount == 0){
                Logger2.debug(LOG_TAG, "No Groups Present for the requested Group Type");
                return;
            }

            // The array is sized to the count and filled with empty structs so that CDE has an
            // object to fill at each index.
            KN_GroupInfo_Array groupInfoArray = new KN_GroupInfo_Array(grpCount);
            for(int index=0;index<grpCount;index++){
                groupInfoArray.setitem(index,new KN_GroupInfo());
            }
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CDE_GROUPS, Logger2.TYPE_GROUPS_CALL,"CALLED KN_GetAllGroupsInfo");
            CdeApi.KN_GetAllGroupsInfo(mcxFltrType,
                    grpCount,groupInfoArray.cast (),errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.trace(Logger2.SOURCE_GROUPS, Logger2.TARGET_CALLER, Logger2.TYPE_GROUPS_RETURN,"RETURNED KN_GetAllGroupsInfo --> errorCode: " + errorCode);
            Logger2.info(LOG_TAG, "KN_GetAllGroupsInfo: " + errorCode);
            if(KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS ){
                // One member buffer is shared by all groups in this pass. maxNrOfMembers tracks
                // its capacity: with 250 slots, a 300-member group swaps in a 300-slot array and
                // raises the capacity to 300, and a later 280-member group reuses it.
                int maxNrOfMembers = 250;
                KN_MemberInfo_Array memberInfoArray = new KN_MemberInfo_Array(250);
                for(int index=0;index<250;index++){
                    memberInfoArray.setitem(index,new KN_MemberInfo());
                }
                for(int index=0;index<grpCount;index++){
                    KN_GroupInfo cdeGroup = groupInfoArray.getitem(index);
                    String groupId = cdeGroup.getGroupId ();
					// A value of 1 marks a large group. Its member details are never fetched or
					// listed.
					int isLargeGroup = cdeGroup.getMCXGroupValue();
					int numberOfMembers = getMemberCount(groupId);
                    Logger2.debug(LOG_TAG, "KN_GetGroupInfo: " + "isLargeGroup "+isLargeGroup +"member count is:"+numberOfMembers);
                    if(numberOfMembers > maxNrOfMembers){
                        memberInfoArray = new KN_MemberInfo_Array(numberOfMembers);
                        for(int access=0;access<numberOfMembers;access++){
                            memberInfoArray.setitem(access,new KN_MemberInfo());
                        }
                        Logger2.debug(LOG_TAG, "KN_GetGroupInfo: "+"numberOfMembers > maxNrOfMembers. Updated MemberInfo_array with latest size "
                                +"numberOfMembers :"+numberOfMembers+"maxNrOfMembers :"+numberOfMembers);
                        maxNrOfMembers = numberOfMembers;
                    }
                    boolean isEmptyGroup = false;
                    if(numberOfMembers == 0){
                        Logger2.debug(LOG_TAG, "KN_GetGroupInfo: " + "Empty group is allowed");
                        isEmptyGroup = true;
                    }
                    // Large groups and empty groups skip KN_GetGroupInfo and are still emitted,
                    // with an empty "members" array.
                    if((isLargeGroup == 1) || isEmptyGroup) {
                        Logger2.debug(LOG_TAG, "It is a VLG. Not fetching the group members details ");
                    } else {
                        if (numberOfMembers == 0) {
                            continue;
                        }
                         // KN_GetGroupInfo writes back into the same cdeGroup struct obtained from
                         // the list, so the fields read below reflect this refreshed data. The
                         // error descriptor is reused from the list call.
                         CdeApi.KN_GetGroupInfo(cdeGroup.getGroupId(), cdeGroup, numberOfMembers, memberInfoArray.cast(), errorDesc);
                        Logger2.info(LOG_TAG, "KN_GetGroupInfo: " + CdeApi.get_enum_KN_ERROR(errorDesc));
                        errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
                        // A group whose detail fetch fails is left out of the output entirely.
                        if (!(KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS)) {
                            continue;
                        }
                    }
                    JSONObject group_object = new JSONObject ();
                    group_object.put("groupName", cdeGroup.getGroupName ());
                    group_object.put("id", groupId);
                    group_object.put("favorite", this.isFavorite (groupId));
                    group_object.put("subscriptionType", toSubscriptionType (mcxFltrType));
                    group_object.put("privilegeType", cdeGroup.getPrivilegeBitSet());
                    group_object.put("ABDGOwnerUri", cdeGroup.getABDGOwnerUri());
                    group_object.put("largeGroup", cdeGroup.getMCXGroupValue());

                    if(GlobalSettingsAgent.getInstance().isLocationWatcherEnabled()){
                        group_object.put("isLocationWatcher", cdeGroup.getBIsLocWatcher());
                        Logger2.debug(LOG_TAG, "----- groupName is "+"----"+ cdeGroup.getGroupName()+"--isLocationWatcher----"+cdeGroup.getBIsLocWatcher());
                    }
                    if(FeatureFlags.IMAGE_COLOR_ENABLED){
                        ImageColorDBHelper dbHelper = ImageColorDBHelper.getInstance();
                        // When enabled, the stored avatar bytes and color string are read back and
                        // written again. A decodable image is saved under a millisecond timestamp
                        // name and the row is updated with that time. With no image but a color,
                        // the time stored is 0.
                        if(doImageColor){
                            byte[] imageData = dbHelper.getAvatarBytes(groupId);
                            String colorString = dbHelper.getColorString(groupId);
                            dbHelper.getFileName(groupId);
                            Logger2.debug(LOG_TAG, "----- colorString is "+"----"+colorString+"--data----"+imageData);
                            // Color code stored together with the group image
                            int  colorName;
                            // A null color becomes the empty string, which selects the same code
                            // as black.
                            if( colorString == null)
                                colorString = "";
                            // Each recognised color name selects a fixed integer code for
                            // updateImageColor. An empty, black or unrecognised name gives 0.
                            if(colorString.equals(ColorName.ENUM_BLACK.toString()) || colorString.equals("")) {
                            	colorName = 0;
                            } else if(colorString.equals(ColorName.ENUM_BLUE.toString())) {
                            	colorName = 1;
                            } else if(colorString.equals(ColorName.ENUM_BROWN.toString())) {
                                colorName = 2;
                            } else if(colorString.equals(ColorName.ENUM_GREEN.toString())) {
                                colorName = 6;
                            } else if(colorString.equals(ColorName.ENUM_PURPLE.toString())) {
                                colorName = 8;
                            } else {
                                colorName = 0;
                            }
                            Bitmap imageBitmap = null;
                            if( imageData != null ) {
                                imageBitmap = ApiManager.getInstance().decodeBitmap (imageData);
                            }
                            long time = System.currentTimeMillis();
                            if((imageBitmap != null && (!colorString.equals("") || colorString.equals("")))) {
                                ImageUtils.saveToInternalStorage2(imageBitmap, time+"");
                                dbHelper.updateImageColor(groupId, time,colorName);
                            } else if ((imageBitmap == null && !colorString.equals(""))) {
                                dbHelper.updateImageColor(groupId, Long.parseLong("0"), colorName);
                            }
                            // The path built from the timestamp is checked only to log whether the
                            // saved image exists. Nothing depends on the result.
                            String imageLoc = GlobalSettingsAgent.getInstance().getImagePath() + time + ".png";
                            File file = new File(imageLoc);
                            if (file.exists()) {
                                Logger2.debug(LOG_TAG, "----- Image is private path----");
                            } else {
                                Logger2.debug(LOG_TAG, "----- No Image is private path----");
                            }
                        }
                        // Color and avatar are emitted whenever the feature flag is on, even when
                        // doImageColor skipped the rewrite above.
                        group_object.put("color", dbHelper.getColor(groupId));
                        group_object.put("avatar", String.valueOf(dbHelper.getAvatar(groupId)));
                    }
                    group_object.put("memb", numberOfMembers);
                    int groupAttrType = GroupAttr.ENUM_GRP_ATTR_NORMAL.ordinal ();
                    if( GlobalSettingsAgent.setDevicePtxTraffic || GlobalSettingsAgent.isLogWarnOrOther ) {
                        Logger2.debug(LOG_TAG, "IS_ADBG_FEATURE_ENABLED enabled ");
                        groupAttrType = toGroupAttrType (cdeGroup.getAttrType ());
                        Logger2.debug(LOG_TAG, "grpAttrType : "+groupAttrType );
                        group_object.put("groupAttrType", groupAttrType);
                        Logger2.debug(LOG_TAG,"-----BGC Group Name Info----"+ cdeGroup.getGroupName() + "grpAttrType : "+groupAttrType + "numberOfMembers : "+numberOfMembers);
                    }
                    // This field is added only in this list payload. getGroupInfo2 does not
                    // include it.
                    group_object.put("isStatusMessageAllowed", cdeGroup.getBStatusMessageAllowed());
                    JSONArray memberList = new JSONArray ();
                    if(isEmptyGroup) {
                        Logger2.debug(LOG_TAG, "KN_GetGroupInfo: "+"Empty group is allowed");
                        isEmptyGroup = true;
                    }
                    // Members are listed only for normal groups that are neither large nor empty.
                    // The buffer was filled by this group's KN_GetGroupInfo call, so entries
                    // beyond numberOfMembers are never read.
                    if ( groupAttrType == GroupAttr.ENUM_GRP_ATTR_NORMAL.getValue () && (isLargeGroup != 1) && !isEmptyGroup ) {
                    	for (int j=0; j<numberOfMembers; j ++ ) {
                            KN_MemberInfo cdeMember = memberInfoArray.getitem (j);
                            KN_MemberIdentity memberIdentity = cdeMember.getMemberIdentity ();
                            if(memberIdentity != null)
                            {
                                String uri =memberIdentity.getUri();
                                String mdn = memberIdentity.getPhoneNumber();
                                // Entries without a URI are skipped, so "members" can be shorter
                                // than "memb".
                                if(uri != null) {
                                    JSONObject groupMember = new JSONObject();
                                    groupMember.put("subsName", memberIdentity.getName());
                                    groupMember.put("mdn", mdn);
                                    groupMember.put("privilegeType", toPrivilegeType(cdeMember.getMPrivilege()));
                                    groupMember.put("clientType", cdeMember.getClientType().ordinal());
                                    memberList.put(groupMember);
                                }
                            }
                        }
                    }
                    group_object.put("members", memberList);
                    group_object.put("call_permissions", toCallPermissionJson (cdeGroup.getSCallPermInfo ()));
                    mGroupsJsonArray.put(group_object);
                }
            } else {
                // If the list call fails, nothing from this filter is appended and the caller's
                // array is left as it was.
                Logger2.debug(LOG_TAG, "Error in fetching groups " +KN_ERROR.swigToEnum(errorCode));
            }
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    /**
     * This method will check if the provided input of group is as
     * a favorite one and will get value from CDE
     *
     * @param grpId ID of the group for which data is required
     * @return returns true for success condition else will return false
     */
    public boolean isFavorite (String grpId) {
        // A CDE return of 1 or more counts as favorite. The error descriptor is created inline and
        // never read, so a CDE error is judged only by that return value.
        try {
            if (CdeApi.KN_IsFavorite (grpId, CdeApi.new_KN_ERROR ()) >= 1) {
            	return true;
        	}
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The channel groups (name, id, zone and channel index of each), the rows the content
     * provider's groups table keeps.
     */
    @Override
    public JSONArray getAllGroupMembers() {
        return getChannelGroupList();
    }

    /**
     * Reloads one group from CDE for the UI: the group id goes to the lifecycle manager's handler
     * as message 101, which reads the group through getGroupFromCDE and notifies the listener.
     */
    @Override
    public void refreshGroup(String groupId) {
        Message message = new Message();
        message.what = 101;
        message.obj = groupId;
        CdeLifecycleManager.getHandler(CdeLifecycleManager.getInstance()).sendMessage(message);
    }

    /**
     * Sends onSetCampInfo to the UI only for a failure. A null statusObj sends a fixed error code,
     * and an object whose statusCode is false forwards its errorCode. A true statusCode sends
     * nothing.
     */
    public final void notifySetCampInfoFailure(JSONObject statusObj) {
        try {
            Logger2.debug(LOG_TAG, "sendSetCampInfoFailureCB called");
            if (statusObj == null) {
            	Logger2.debug(LOG_TAG, "sendSetCampInfoFailureCB statusObj NULL");
            	UIController.getInstance().onSetCampInfo(false, 1000, 0);
                return;
            }
            // getBoolean and getInt throw when a key is missing. The catch below absorbs that, so
            // no callback is made in that case.
            boolean state = statusObj.getBoolean("statusCode");
            Logger2.debug(LOG_TAG, "statusCode =" + state + " errorCode =" + statusObj.getInt("errorCode"));
            if (state == false) {
            UIController.getInstance().onSetCampInfo(state, statusObj.getInt("errorCode"), 0);
            }

        } catch (Exception e) {
            	e.printStackTrace();
            }
    }
}

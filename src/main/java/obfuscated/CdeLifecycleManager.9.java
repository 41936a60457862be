/*
 * Wraps a native engine, reached through the CdeApi JNI bindings, behind the CdeInterface
 * contract. Almost every method follows the same pattern: allocate a native error holder, make one
 * CdeApi call, read the holder back with get_enum_KN_ERROR, and turn the outcome into an app enum,
 * a string or JSON. On failure or exception each method falls back to a fixed default, so callers
 * get a value rather than an exception, except in getPolicy. writeList alone does its work on a
 * new thread. stop derives a heartbeat interval and pushes it outward, and the inner callback
 * relays native disconnect events to the app listener.
 */
package obfuscated;
import android.os.Handler;
import android.os.HandlerThread;

import com.kn.jni.Callback;
import com.kn.jni.CdeApi;
import com.kn.jni.KN_AMB_CALL_RELEASE_REASON;
import com.kn.jni.KN_CONFIG_INFO_TYPE;
import com.kn.jni.KN_CQIReqInfo;
import com.kn.jni.KN_EMERGENCY_DESTINATION_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_EmergencyConfigInfo;
import com.kn.jni.KN_EmergencyDestinationNode;
import com.kn.jni.KN_EmergencyDestinationNode_Array;
import com.kn.jni.KN_GRP_TYPE;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_MemberIdentity_Struct_Array;
import com.kn.jni.KN_SETTING_TYPE;
import com.kn.jni.KN_SUBSCRIPTION_STATUS;
import com.kn.jni.KN_SUBSCRIPTION_TYPE;
import com.kn.jni.KN_SettingInfo;
import com.kn.jni.KN_SettingInfo_Array;
import com.kn.jni.KN_UI_COMPONENT;
import com.kn.jni.KN_UI_EVENT;
import com.kn.jni.SWIGTYPE_p_KN_SUBSCRIPTION_STATUS;
import com.kn.jni.SWIGTYPE_p_KN_SUBSCRIPTION_TYPE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdeLifecycleManager implements CdeInterface {
    public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
    public int state= 1;
    public HandlerThread handlerThread= null;
    public Handler handler;

    @Override
    public void writeList(final JSONArray jsonArray) {
        // The work runs on a fresh thread, so this method returns before the settings reach the
        // engine and the caller never sees the result. Each call starts its own thread, so two
        // quick calls can reach KN_SetSettingInfo in either order.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int length = jsonArray.length();
                    // One error holder serves the whole batch and is read only after the single
                    // native call below.
                    SWIGTYPE_p__KN_ERROR err = CdeApi.new_KN_ERROR();
                    Logger2.debug(CdeLifecycleManager.getLogTag(), "jsonArray Info:" + jsonArray.toString());

                    Logger2.logCDECalls(Logger2.LOG_SOURCE_CALL, Logger2.LOG_DIRECTION_OUT, Logger2.LOG_MARK_CALL, "CALLED KN_SetSettingInfo");

                    // Capacity is one slot per setting type value up to KN_SET_MAX. Entries are
                    // stored by their position i in the JSON array, not by their type value.
                    KN_SettingInfo_Array SettingInfo_array = new KN_SettingInfo_Array(KN_SETTING_TYPE.KN_SET_MAX.swigValue()+1);
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        // A missing or non-numeric key throws JSONException here, and the outer
                        // catch then abandons the whole batch before any native call is made.
                        int settingsType = jsonObj.getInt("SettingsType");
                        int settingsvalue = jsonObj.getInt("SettingsValue");
                        Logger2.debug(CdeLifecycleManager.getLogTag(), "SettingsType:" + settingsType);
                        Logger2.debug(CdeLifecycleManager.getLogTag(), "SettingsValue:" + settingsvalue);
                        KN_SettingInfo kn_settingInfo = new KN_SettingInfo();


                        kn_settingInfo.setSettingType(KN_SETTING_TYPE.swigToEnum(settingsType));

                        // The setting's value travels in the count field of the native struct.
                        kn_settingInfo.setCount(settingsvalue);
                        SettingInfo_array.setitem(i, kn_settingInfo);



                       /* Debug Purpose Only*/
                        Logger2.debug(CdeLifecycleManager.getLogTag(), "Stored PLT SettingsType:" + kn_settingInfo.getSettingType());
                        Logger2.debug(CdeLifecycleManager.getLogTag(), "Stored PLT SettingsValue:" + kn_settingInfo.getCount());
                    }
                    // The count passed is the JSON length, not the array capacity, so only the
                    // first length slots are meant to be read. For example, three JSON entries
                    // give three filled slots out of KN_SET_MAX+1.
                    CdeApi.KN_SetSettingInfo( SettingInfo_array.cast(), length, err);
                    // The error code is only logged and is never reported back.
                    int error = CdeApi.get_enum_KN_ERROR(err);
                    Logger2.logCDECalls(Logger2.LOG_SOURCE_RETURN, Logger2.LOG_DIRECTION_IN, Logger2.LOG_MARK_RETURN, "RETURNED ->KN_SetSettingInfo");
                    Logger2.debug(CdeLifecycleManager.getLogTag(), "KN_SetSettingInfoerror :-" + error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    public boolean isEnabled() {
        boolean responseBoolenn;
        try {
            // The error holder is created inline and never read, so the result depends only on the
            // returned integer. Any value of 1 or more counts as enabled, and 0, a negative value
            // or an exception count as disabled.
            int i = CdeApi.KN_GetSelfNameBlockingStatus(CdeApi.new_KN_ERROR());
            if (i < 1) {
                responseBoolenn = false;
            } else {
                responseBoolenn = true;
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "Exception in getSelfNameBlockingStatus");
            responseBoolenn = false;
        }
        Logger2.debug(TAG, "getSelfNameBlockingStatus: " + responseBoolenn);
        return responseBoolenn;
    }

    @Override
    public int countEvents(SubscriptionType subscriptionType) {
        // i2 holds the result for the public path, and i and i3 hold the two parts for the
        // corporate paths. The method returns the maximum group limit, or the sum of two limits,
        // for the given subscription type, and 0 whenever the native error is not KN_SUCCESS.
        int i = 0;
        int i2 = 0;
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            // A single native int slot receives every limit query, so each value must be copied
            // out before the next query overwrites it.
            intp pGrpCount = new intp();
            if (subscriptionType == SubscriptionType.ENUM_SUBCRIPTION_TYPE_PUBLIC) {
                // Public subscriptions count only self-created pre-arranged groups.
                CdeApi.KN_GetMaxGroupsLimit(KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP, pGrpCount.cast(), pError);
                i2 = pGrpCount.value();
            } else {
                int i3 = 0;
                if (subscriptionType == SubscriptionType.ENUM_SUBCRIPTION_TYPE_CORPORATE) {
                    CdeApi.KN_GetMaxGroupsLimit(KN_GRP_TYPE.KN_CORPORATE_PRE_ARRANGED_GROUP, pGrpCount.cast(), pError);
                    i3 = pGrpCount.value();
                } else {
                    if (subscriptionType == SubscriptionType.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC) {
                        CdeApi.KN_GetMaxGroupsLimit(KN_GRP_TYPE.KN_SELF_CREATED_PRE_ARRANGED_GROUP, pGrpCount.cast(), pError);
                        int value = pGrpCount.value();
                        // The self-created limit was already saved in value, so this second query
                        // can reuse pGrpCount. For example, limits of 10 and 5 give 15.
                        CdeApi.KN_GetMaxGroupsLimit(KN_GRP_TYPE.KN_CORPORATE_PRE_ARRANGED_GROUP, pGrpCount.cast(), pError);
                        i3 = pGrpCount.value();
                        i = value;
                        // pError is shared by both queries and is checked only after the second
                        // one.
                        if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(pError)) == KN_ERROR.KN_SUCCESS) {
                            return i + i3;
                        }
                        return 0;
                    }
                }
                // This point is reached for CORPORATE and for any type matched by no branch,
                // including null. In the unmatched case no native call runs and i3 stays 0, so the
                // method returns 0 whatever the error holder holds.
                i = 0;
                i2 = 0;
                if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(pError)) == KN_ERROR.KN_SUCCESS) {
                    return i + i3;
                }
                return 0;
            }
            if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(pError)) == KN_ERROR.KN_SUCCESS) {
                return i2 + 0;
            }
            return 0;
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            return 0;
        }
    }

    @Override
    public String getLabel() {
        int iError;
        String selfMsisdn = "";
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            // A fixed 25-byte buffer receives the number, and the native call writes the used
            // length into pSelfPTTNumberLen.
            byte[] SelfPTTNumberArray = new byte[25];
            intp pSelfPTTNumberLen = new intp();

            CdeApi.KN_GetSelfMobileNumber(SelfPTTNumberArray, pSelfPTTNumberLen.cast(), pError);
            iError = CdeApi.get_enum_KN_ERROR(pError);
            Logger2.debug(TAG, "KN_GetSelfMobileNumber: " + iError);
            if (KN_ERROR.swigToEnum(iError) == KN_ERROR.KN_SUCCESS) {
                // Only the first len bytes are decoded, using the platform default charset. A
                // reported length above 25 makes this constructor throw, which is caught, leaving
                // the empty string.
                selfMsisdn = new String(SelfPTTNumberArray, 0, pSelfPTTNumberLen.value());
                Logger2.debug(TAG, "Self pttNumber: " + selfMsisdn);
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        // The result is an empty string on any native error or exception.
        return selfMsisdn;
    }

    @Override
    public SubscriptionState getPolicy() {
        int errorCode;
        // There is no try/catch here, so any exception from the native calls or the enum lookup
        // reaches the caller.
        SWIGTYPE_p_KN_SUBSCRIPTION_STATUS subscriptionStatus = CdeApi.new_KN_SUBSCRIPTION_STATUS();
        SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
        Logger2.logCDECalls(Logger2.LOG_SOURCE_SYNC, Logger2.LOG_DIRECTION_OUT_SYNC, Logger2.LOG_MARK_SYNC_CALL, "CALLED checkSubscriptionStatus");
        CdeApi.KN_GetSubscriptionStatus(subscriptionStatus, pError);
        errorCode = CdeApi.get_enum_KN_ERROR(pError);
        Logger2.logCDECalls(Logger2.LOG_SOURCE_SYNC, Logger2.LOG_DIRECTION_IN, Logger2.LOG_MARK_SYNC_RETURN, "RETURNED checkSubscriptionStatus--> errorCode: " + errorCode);

        // error code 1046 is reported as a network error
        if (errorCode == 1046) {
            return SubscriptionState.ENUM_NETWORK_ERROR;
        }
        Logger2.debug(TAG, "KN_GetSubscriptionStatus: " + errorCode);
        // The status is read even when errorCode is a non-zero value other than 1046, so the
        // switch may act on whatever the native side left in the holder.
        KN_SUBSCRIPTION_STATUS subscription_status = KN_SUBSCRIPTION_STATUS.swigToEnum(CdeApi.get_enum_KN_SUBSCRIPTION_STATUS(subscriptionStatus));
        Logger2.debug(TAG, "--- Subcription Status : " + subscription_status);
        switch (subscription_status) {
            case KN_SUBSCRIPTION_SIM_SWAP:
                return SubscriptionState.ENUM_SUBSCRIPTION_SIM_SWAP;
            case KN_SUBSCRIPTION_CANCELLED:
                return SubscriptionState.ENUM_SUBSCRIPTION_CANCELLED;
            case KN_SUBSCRIPTION_DELETED:
                return SubscriptionState.ENUM_SUBSCRIPTION_DELETED;
            case KN_SUBSCRIPTION_DATA_RESET:
                return SubscriptionState.ENUM_SUBSCRIPTION_DATA_RESET;
            case KN_SUBSCRIPTION_ENABLED:
                return SubscriptionState.ENUM_SUBSCRIPTION_ENABLED;
            case KN_INVALID_SUBSCRIPTION_STATE:
                return SubscriptionState.ENUM_INVALID_SUBSCRIPTION_STATE;
            // Any status not listed above maps to ENUM_SUBSCRIPTION_NOT_CONFIGURED.
            default:
                break;
        }
        return SubscriptionState.ENUM_SUBSCRIPTION_NOT_CONFIGURED;
    }

    @Override
    public void applyList(TraversalType trackUserActionType, JSONArray jsonArrayData) {
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            // Nothing happens unless the action is a callable-contact selection and CQI tracking
            // is switched on in AppSettings. A null array is also skipped silently.
            if (trackUserActionType == TraversalType.ENUM_CALLABLE_CONTACT_SELECTED && AppSettings.cqiTrackingEnabled) {
                if (jsonArrayData != null) {
                    Logger2.debug(TAG, "------array length" + jsonArrayData.length());
                    // Only the first element is used. An empty array throws JSONException here,
                    // which the catch below absorbs.
                    JSONObject obj = jsonArrayData.getJSONObject(0);


                    KN_CQIReqInfo kn_CQIReqInfo = new KN_CQIReqInfo();
                    // The member count comes from requestorCount and is not checked against the
                    // length of the requestors array, so the two can differ.
                    int requestorsCount = obj.getInt("requestorCount");
                    kn_CQIReqInfo.setPMemCount(requestorsCount);
                    JSONObject selfJSON = obj.getJSONObject("self");
                    String selfmdn = selfJSON.getString("selfMdn");
                    String selfname = selfJSON.getString("selfName");
                    String selftelUri = selfJSON.getString("telUri");
                    // The originator is always a single entry built from the self block.
                    KN_MemberIdentity_Struct_Array CallOriginator_array = new KN_MemberIdentity_Struct_Array(1);
                    KN_MemberIdentity kn_memberIdentity = new KN_MemberIdentity();
                    kn_memberIdentity.setUri(selftelUri);
                    kn_memberIdentity.setPhoneNumber(selfmdn);
                    kn_memberIdentity.setName(selfname);
                    CallOriginator_array.setitem(0, kn_memberIdentity);
                    kn_CQIReqInfo.setCallOriginator(CallOriginator_array.cast());
                    JSONArray requetors = obj.getJSONArray("requestors");

                    int reqCount = requetors.length();

                    // The requestor array is sized from the actual JSON array, so every listed
                    // requestor gets a slot.
                    KN_MemberIdentity_Struct_Array pMemberIdentity_array = new KN_MemberIdentity_Struct_Array(reqCount);
                    for (int i = 0; i < reqCount; i++) {

                        JSONObject jObject = requetors.getJSONObject(i);
                        String memberIdentity_phoneNo = jObject.getString("requestorMdn");
                        String memberIdentity_name = jObject.getString("requestorName");
                        String memberIdentity_telUri = jObject.getString("telUri");
                        KN_MemberIdentity kn_memberIdentity1 = new KN_MemberIdentity();
                        kn_memberIdentity1.setUri(memberIdentity_telUri);
                        kn_memberIdentity1.setPhoneNumber(memberIdentity_phoneNo);
                        kn_memberIdentity1.setName(memberIdentity_name);
                        pMemberIdentity_array.setitem(i, kn_memberIdentity1);
                    }
                    kn_CQIReqInfo.setPMemberIdentity(pMemberIdentity_array.cast());
                    // The error holder is passed in but never read afterward, so a tracking
                    // failure goes unnoticed.
                    CdeApi.KN_TrackUserAction_CQI(KN_UI_COMPONENT.KN_UI_CONTACT_SELECTED, KN_UI_EVENT.KN_UI_IN_FOCUS, pError, kn_CQIReqInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(TAG, "-----------------------error in recordActivityTraversal_CQI");
        }
    }

    @Override
    public void flush() {
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            // Asks the engine to reconnect. The error is logged only, and the method gives no
            // result.
            CdeApi.KN_ReConnect(pError);
            int iError = CdeApi.get_enum_KN_ERROR(pError);
            Logger2.debug(TAG, "---KN_ReConnect: " + iError);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public CallResult buildNamedRequest(final String name) {
        int iError;
        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            CdeApi.KN_SetSubscriberName(name, pError);
            iError = CdeApi.get_enum_KN_ERROR(pError);
            Logger2.debug(TAG, "KN_SetSubscriberName: " + iError);
            // Only KN_SUCCESS counts as success. Every other error code, or an exception, yields
            // ENUM_FAILURE.
            if (KN_ERROR.swigToEnum(iError) == KN_ERROR.KN_SUCCESS) {
                return CallResult.ENUM_SUCCESS;

            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return CallResult.ENUM_FAILURE;
    }

    @Override
    public JSONObject getRawJson() {
        JSONObject emRespObj = null;
        int iError;
        try {
            Logger2.debug(TAG, "------Entering getEMRConfigInfo() ------");
            emRespObj = new JSONObject();
            SWIGTYPE_p__KN_ERROR lError = CdeApi.new_KN_ERROR();
            // Two destination nodes are allocated in advance and attached to the config struct so
            // the native call has somewhere to write them. The loop at the bottom reads exactly
            // these two.
            KN_EmergencyDestinationNode_Array pDestinationNode_array = new KN_EmergencyDestinationNode_Array(2);
            KN_EmergencyConfigInfo emrgPt = new KN_EmergencyConfigInfo();
            for (int i = 0; i < 2; i++) {
                pDestinationNode_array.setitem(i, new KN_EmergencyDestinationNode());
            }
            emrgPt.setEmrgDstNodeList(pDestinationNode_array.cast());
            // The struct's native pointer is wrapped as a void pointer with ownership false, so
            // the wrapper never frees it and emrgPt stays the owner of the memory.
            SWIGTYPE_p_void getEMRConfigInfoObj = new SWIGTYPE_p_void(KN_EmergencyConfigInfo.getCPtr(emrgPt), false);
            Logger2.logCDECalls(Logger2.LOG_SOURCE_CALL, Logger2.LOG_DIRECTION_OUT, Logger2.LOG_MARK_CALL, "CALLED KN_GetConfigInfo");
            CdeApi.KN_GetConfigInfo(KN_CONFIG_INFO_TYPE.KN_EMERGENCY_CONFIG_INFO, getEMRConfigInfoObj, lError);
            iError = CdeApi.get_enum_KN_ERROR(lError);
            Logger2.debug(TAG, "--- KN_GetConfigInfo error code:" + iError);
            Logger2.logCDECalls(Logger2.LOG_SOURCE_RETURN, Logger2.LOG_DIRECTION_IN, Logger2.LOG_MARK_RETURN, "RETURNED KN_GetConfigInfo -->" + iError);
            if (KN_ERROR.swigToEnum(iError) == KN_ERROR.KN_SUCCESS) {
                // The same pointer is viewed again as a config struct without taking ownership, to
                // read the fields the native call filled in.
                KN_EmergencyConfigInfo obj = new KN_EmergencyConfigInfo(SWIGTYPE_p_void.getCPtr(getEMRConfigInfoObj), false);
                // As a side effect, the location timer is handed to EmergencyManager before any
                // JSON is built.
                EmergencyManager.SingletonHolder.getInstance().setLocUpdateTime2(obj.getEmrLocTimer());
                emRespObj.put("emrLocTimer", obj.getEmrLocTimer());
                emRespObj.put("selfEmrgInitFlag", obj.getSelfEmrgStartFlag());
                emRespObj.put("selfEmrgCancelFlag", obj.getSelfEmrgCancelFlag());
                emRespObj.put("orgEmrgNotificationConfig", obj.getOutgoingEmrgAlertConfig());
                emRespObj.put("rcvEmrgNotificationConfig", obj.getIncomingEmrgAlertConfig());
                emRespObj.put("emrgTalkGrpSteeringMode", obj.getEmrgTalkGrpSteeringMode());
                // Enum fields are stored as their SWIG integer values, not as names.
                emRespObj.put("emrgDstType", obj.getEmrgDstType().swigValue());
                emRespObj.put("emrgCallMode", obj.getEmrgCallMode().swigValue());
                emRespObj.put("emrgHardPTTMode", obj.getEmrgHardPTTMode().swigValue());
                emRespObj.put("emrgCancelReaonPopup", obj.getEmrgCancelReaonPopup());

                KN_EmergencyDestinationNode_Array emrDstNodeArray = KN_EmergencyDestinationNode_Array.frompointer(obj.getEmrgDstNodeList());
                JSONArray emrDstNodeJsonArray = new JSONArray();
                // Destination nodes are written only for the pre-defined destination type. Any
                // other type gets an empty emrgDstNodeList array.
                if (obj.getEmrgDstType() == KN_EMERGENCY_DESTINATION_TYPE.KN_ED_TYPE_PRE_DEFINED) {
                    for (int j = 0; j < 2; j++) {
                        String nodeUri = emrDstNodeArray.getitem(j).getEntryUri();
                        int nodepriority = emrDstNodeArray.getitem(j).getEntryPriority();
                        int nodeType = emrDstNodeArray.getitem(j).getEntryType().swigValue();
                        JSONObject dstNodeJsonObj = new JSONObject();
                        dstNodeJsonObj.put("uri", nodeUri);
                        dstNodeJsonObj.put("priority", nodepriority);
                        dstNodeJsonObj.put("entryType", nodeType);
                        emrDstNodeJsonArray.put(dstNodeJsonObj);
                    }
                }
                emRespObj.put("emrgDstNodeList", emrDstNodeJsonArray);
            } else {
                Logger2.debug(TAG, "Error in Emrg Config data " + KN_ERROR.swigToEnum(iError));
                // A native error returns null, unlike the exception path below.
                return null;
            }
            Logger2.debug(TAG, "------Exiting getEMRConfigInfo() ------");
            return emRespObj;
        } catch (Exception e) {
            Logger2.debug(TAG, "---Error in getEMRConfigInfo()---" + e.getMessage());
            // After an exception the partly filled object is returned, so callers cannot tell a
            // partial result from a complete one by nullness.
            return emRespObj;
        }
    }

    @Override
    public SubscriptionType getEventType() {
        try {
            int error, subcriptionType;
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            SWIGTYPE_p_KN_SUBSCRIPTION_TYPE swigtypejP_KN_SUBSCRIPTION_TYPE = CdeApi.new_KN_SUBSCRIPTION_TYPE();
            Logger2.logCDECalls(Logger2.LOG_SOURCE_SYNC, Logger2.LOG_DIRECTION_OUT_SYNC, Logger2.LOG_MARK_SYNC_CALL, "CALLED getSelfSubscription");
            CdeApi.KN_GetSubscriptionType(swigtypejP_KN_SUBSCRIPTION_TYPE, pError);
            int errorCode = CdeApi.get_enum_KN_ERROR(pError);
            Logger2.logCDECalls(Logger2.LOG_SOURCE_SYNC, Logger2.LOG_DIRECTION_IN, Logger2.LOG_MARK_SYNC_RETURN, "RETURNED getSelfSubscription--> errorCode: " + errorCode);
            error = errorCode;
            Logger2.debug(TAG, "KN_GetSubscriptionType: " + error);
            // On success the native type is mapped: corporate and corporate-public map to their
            // app values, and any other type maps to public.
            if (KN_ERROR.swigToEnum(error) == KN_ERROR.KN_SUCCESS) {
                subcriptionType = CdeApi.get_enum_KN_SUBSCRIPTION_TYPE(swigtypejP_KN_SUBSCRIPTION_TYPE);
                Logger2.debug(TAG, "KN_SUBSCRIPTION_TYPE: " + KN_SUBSCRIPTION_TYPE.swigToEnum(subcriptionType));
                if (KN_SUBSCRIPTION_TYPE.swigToEnum(subcriptionType) == KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_CORPORATE) {
                    return SubscriptionType.ENUM_SUBCRIPTION_TYPE_CORPORATE;
                }
                if (KN_SUBSCRIPTION_TYPE.swigToEnum(subcriptionType) == KN_SUBSCRIPTION_TYPE.KN_SUB_TYPE_CORPORATE_PUBLIC) {
                    return SubscriptionType.ENUM_SUBCRIPTION_TYPE_CORPORATE_PUBLIC;
                }
                return SubscriptionType.ENUM_SUBCRIPTION_TYPE_PUBLIC;
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        // A native error or an exception also maps to public, so this method never returns null.
        return SubscriptionType.ENUM_SUBCRIPTION_TYPE_PUBLIC;
    }


    @Override
    public CallResult buildEventRequest() {

        try {
            SWIGTYPE_p__KN_ERROR pError = CdeApi.new_KN_ERROR();
            // Marks this client as Wi-Fi only in the engine. The result is ENUM_SUCCESS only on
            // KN_SUCCESS.
            CdeApi.KN_SetWifiOnlyClient(pError);
            int error = CdeApi.get_enum_KN_ERROR(pError);
            Logger2.debug(TAG, "KN_SetWifiOnlyClient: " + error);
            if (KN_ERROR.swigToEnum(error) == KN_ERROR.KN_SUCCESS) {
                return CallResult.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return CallResult.ENUM_FAILURE;
    }

    @Override
    public void stop() {
        try {
            // This value stays 0 when the bearer is neither Wi-Fi nor 3G. In that case
            // setHeartbeatTimer is not called, but 0 is still sent to the call controller below.
            int heartbeatTimer = 0;

            CbLiteInterface cbLiteInterface = (CbLiteInterface) ServiceLocator.getInstance().getInterface(InterfaceType.ENUM_CBLITE_INTERFACE);
            NetworkBearer bearer = getScheduler();
            int sGWHATimerbg = AppSettings.doImageColorUpgrade().getSgwHaTimer();
            int heartbeat = AppSettings.doImageColorUpgrade().getHeartbeatInterval();
            // On Wi-Fi the SGW HA timer is used when it is smaller than the heartbeat interval,
            // and otherwise 75% of the heartbeat. For example, 20 and 60 give 20, while 90 and 60
            // give 45.
            if (bearer == NetworkBearer.ENUM_NETWORK_BEARER_WIFI) {
                if (sGWHATimerbg < heartbeat) {
                    heartbeatTimer = sGWHATimerbg;
                    cbLiteInterface.setHeartbeatTimer(heartbeatTimer);
                } else {
                    heartbeatTimer = (int) (heartbeat * 0.75);
                    cbLiteInterface.setHeartbeatTimer(heartbeatTimer);
                }
            } else if (bearer == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                // On 3G the result is always 75% of the heartbeat, truncated by the int cast, so a
                // heartbeat of 10 gives 7.
                heartbeatTimer = (int) (heartbeat * 0.75);
                cbLiteInterface.setHeartbeatTimer(heartbeatTimer);
            }
            // The controller receives a one-element array of the form [{"value": heartbeatTimer}].
            JSONArray valueJsonArray = new JSONArray();
            JSONObject valueJson = new JSONObject();
            valueJson.put("value", heartbeatTimer);
            valueJsonArray.put(valueJson);
            Logger2.debug(TAG, "heartbeatTimer: " + heartbeatTimer);
            Logger2.logCDECalls(Logger2.LOG_SOURCE_SYNC, Logger2.LOG_DIRECTION_OUT_SYNC, Logger2.LOG_MARK_EVENT, "CALLED onSGWHATimerChanged");

            AgentHub.getInstance2().getCallController().onSgwHaTimerChanged(valueJsonArray);
        } catch (JSONException e) {
            Logger2.debug(TAG, e.getMessage());
        }
    }

    /**
     * Being an inner class, each instance is bound to the manager that created it and reaches that
     * manager's listener through CdeLifecycleManager.this.
     */
    public class AmbientCallback extends Callback {
        public AmbientCallback() {
        }

        @Override
        public void KN_OnAmbientCallDisconnectInfoCB(KN_AMB_CALL_RELEASE_REASON callInfoReason) {
            Logger2.debug(CdeLifecycleManager.getLogTag(), "---------KN_OnAmbientCallDisconnectInfoCB ----- Reason " + callInfoReason);
            if (CdeLifecycleManager.getAppListener(CdeLifecycleManager.this) != null) {
                // The release reason is passed on as its SWIG integer value. When no listener is
                // registered, the event is logged and dropped.
                CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onAmbientCallDisconnected(callInfoReason.swigValue());
            }
        }
    }
}

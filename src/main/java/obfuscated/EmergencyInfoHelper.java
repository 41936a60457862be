/*
 * Turns call history, groups, contacts, incoming and ringing calls, alerts, status messages,
 * talk-group and camping state, and user-check data into org.json objects and arrays for the UI.
 * Most builders create fresh JSON, catch JSONException (some catch any Exception), log it, and
 * return whatever was built up to that point. The two history builders read thread items and the
 * records for each thread from the calls interface, then call clearLists on it.
 * getVideoPullCallJsonArray keeps its result in the static GlobalSettingsAgent.setSdkPlatformId.
 * The set* methods at the end write keys into the first object of that array and of other static
 * arrays on GlobalSettingsAgent, so they change data the UI already holds.
 */
package obfuscated;

import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_MCVDEO_PRIV_ANSWER_MODE;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.KN_StatusMessageText;
import com.kn.jni.KN_StatusMessageValue;
import com.kn.jni.KN_UserCheckInfo;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one constant. All state shared between calls lives in static
 * fields of GlobalSettingsAgent, which the last four methods write into.
 */
public class EmergencyInfoHelper {
    /**
     * Every Logger2 call in this class passes this tag, so all of its messages come out under one
     * log tag.
     */
    private static final String TAG = "com.pelvatix.pushtotalkplus.util.JSONObjectData";

    /**
     * Gives the numbers that replace a CallType code when a call is a video call. The builders
     * below write getCode() under the "calltype" or "callType" key instead of the CallType's own
     * code.
     */
    public enum VideoCallType {
        ENUM_VIDEO_CALL_TYPE_UNKNOWN(-1),
        ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO(12),
        ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO(13),
        ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO(14);
        /**
         * This is the number the UI receives. Every builder here reads it through getCode().
         */
        public int code;
        private VideoCallType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
    /**
     * Builds the JSON array of call history threads with their details
     * and clears the history records afterwards.
     *
     * @return JSONArray
     */
    public static JSONArray getHistoryRecordsJsonArray() {

        // array receives one JSONObject per non-null history item and is the return value. After
        // each thread, outerArray gets another reference to that same array, so it holds it once
        // per thread; it is only used in the debug log at the end.
        JSONArray array = new JSONArray();
        JSONArray outerArray = new JSONArray();
        // The whole build runs inside this try. A JSONException from any put ends the loop, is
        // logged, and the partly filled array is returned. In that case clearLists below is
        // skipped.
        try {
            AppInterfaceFactory serviceLocator = AppInterfaceFactory.getInstance();
            CallsInterface callsIf = (CallsInterface) serviceLocator
                    .getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            // getHistoryList gives one item per conversation thread. The records for each thread
            // are fetched separately further down with getCallRecordsForThread.
            MemberCollection nextObjs = callsIf.getHistoryList();
            /**
             * Get history records
             */
            Logger2.debug(TAG,
                    "History records collection size() : " + nextObjs.size());
            // A null item adds nothing to the result, because threadItems is only put into array
            // inside the null check.
            for (RecordIterator iterator = nextObjs.iterator(); iterator.hasNext();) {
                CallHistoryItem obj = (CallHistoryItem) iterator.next();
                JSONObject threadItems = new JSONObject();

                if (null != obj) {
                    // The timestamp is sent as a decimal string, so 42 becomes "42", not a JSON
                    // number.
                    threadItems.put("timeStamp", Long.toString(obj.getTimestamp()));
                    CallType callType = obj.getCallType();
                    // This lookup runs for every item, even when avatars are off. Color and avatar
                    // are always looked up by the thread id, not by the party id.
                    ImageColorDBHelper imageColorDBInstance = ImageColorDBHelper.getInstance();
                    // The switch decides "id" and, when BuildFlags.avatarEnabled is set, "color"
                    // and "avatar". One-to-one calls, instant personal alerts and private video
                    // use the originator id. Group, status message, pre-arranged video, broadcast
                    // and ad hoc calls use getId. Call types not listed get none of these three
                    // keys.
                    switch (callType) {
                        case ENUM_ONE_TO_ONE_PRIVATE_CALL:
                            if (BuildFlags.avatarEnabled) {
                                threadItems.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                threadItems.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                            }
                            threadItems.put("id", obj.getOriginatorId());
                            break;
                        case ENUM_PRE_ARRANGED_GROUP_CALL:
                            if (BuildFlags.avatarEnabled) {
                                threadItems.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                threadItems.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                            }
                            threadItems.put("id", obj.getId());
                            break;
                        case ENUM_INSTANT_PERSONAL_ALERT:
                            if (BuildFlags.avatarEnabled) {
                                threadItems.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                threadItems.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                            }
                            threadItems.put("id", obj.getOriginatorId());
                            break;
                        case ENUM_STATUS_MESSAGE_ALERT:
                            if (BuildFlags.avatarEnabled) {
                                threadItems.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                threadItems.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                            }
                            threadItems.put("id", obj.getId());
                            break;
                        case ENUM_PRIVATE_VIDEO_CALL:
                            if (BuildFlags.avatarEnabled) {
                                threadItems.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                threadItems.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                            }
                            threadItems.put("id",obj.getOriginatorId());
                            break;
                        case ENUM_ADHOC_GROUP_CALL:
                        case ENUM_ADHOC_GROUP_VIDOE_CALL:
                            if (BuildFlags.avatarEnabled) {
                                threadItems.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                threadItems.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                            }
                            // Ad hoc video threads are the only case that depends on direction: a
                            // received thread uses its thread id as "id", any other direction uses
                            // getId.
                            if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL){
                                if (obj.getDirection() == CallDirection.ENUM_RECEIVED){
                                    threadItems.put("id",obj.getThreadId());
                                }else{
                                    threadItems.put("id", obj.getId());
                                }
                            }else{
                                threadItems.put("id", obj.getId());
                            }
                            break;
                        case ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL:
                            if (BuildFlags.avatarEnabled) {
                                threadItems.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                threadItems.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                            }
                            threadItems.put("id", obj.getId());
                            break;
                        case ENUM_BROADCAST_GROUP_CALL:
                            if (BuildFlags.avatarEnabled) {
                                threadItems.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                threadItems.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                            }
                            threadItems.put("id",obj.getId());
                            break;
                        default:
                    }
                    // Video calls carry VideoCallType codes instead of their CallType code:
                    // private video gives 12, pre-arranged group video gives 13, and ad hoc group
                    // video gives 14, or 12 when received. Every other type passes callType.getCode()
                    // through unchanged.
                    if (callType == CallType.ENUM_PRIVATE_VIDEO_CALL){
                        threadItems.put("calltype",
                                VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getCode());
                    }else if (callType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL){
                        threadItems.put("calltype",
                                VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getCode());
                    } else if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL){
                        if (obj.getDirection() == CallDirection.ENUM_RECEIVED) {
                            threadItems.put("calltype",
                                    VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getCode());
                        }else{
                            threadItems.put("calltype",
                                    VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getCode());
                        }
                    }else {
                        threadItems.put("calltype", callType.getCode());
                    }
                    // Direction is sent as its numeric code. The string fields below are copied as
                    // the item returns them.
                    threadItems.put("callDirection", obj.getDirection().getCode());
                    threadItems.put("calledParty", obj.getCalledParty());
                    threadItems.put("groupName", obj.getGroupName());
                    threadItems.put("calledPartyId", obj.getCalledPartyId());
                    threadItems.put("callId", obj.getCallId());
                    threadItems.put("originator", obj.getOriginator());
                    threadItems.put("originatorId", obj.getOriginatorId());
                    threadItems.put("phoneNumber", obj.getPhoneNumber());
                    threadItems.put("threadId", obj.getThreadId());
                    // smValue is written for every call type here. The initial builder writes it
                    // only for status message alerts.
                    threadItems.put("smValue",obj.getSmValue());

                    String[] participantNames = obj.getParticipantNames();
                    String[] participantIds = obj.getParticipantIds();
                    // Participants are listed only when both arrays exist. The loop runs once per
                    // id and takes the name at the same index, so entry i pairs
                    // participantNames[i] with participantIds[i].
                    if (participantNames != null && participantIds != null ) {
                        Logger2.debug(TAG,"History Participants Not NULL!!");
                        int arraySize = participantIds.length;
                        JSONArray partArray = new JSONArray();
                        JSONObject tempObj = null;
                        for (int i = 0; i < arraySize; i++) {
                            tempObj = new JSONObject();
                            tempObj.put("name", participantNames[i]);
                            tempObj.put("id", participantIds[i]);
                            partArray.put(tempObj);
                        }
                        threadItems.put("participants", partArray);
                    } else {
                                // The else branch writes an empty array, so "participants" is
                                // present on every thread object from this method.
                                threadItems.put("participants", new JSONArray());
                    }
                    /**
                     * Get history-detail records
                     */
                    MemberCollection histDetObs = callsIf.getCallRecordsForThread(obj.getThreadId());
                    // detailArray collects one object per record of this thread and ends up under
                    // the thread's "details" key.
                    JSONArray detailArray = new JSONArray();
                    JSONObject histObj = null;
                    Logger2.debug(TAG,
                            "History-detail records collection size() : " + histDetObs.size());
                    // histObj is created before the null check and added after it, so a null
                    // record still adds an empty {} to detailArray.
                    for (RecordIterator histItr = histDetObs.iterator(); histItr.hasNext();) {
                        CallRecordItem histDetail = (CallRecordItem) histItr.next();

                        histObj = new JSONObject();

                        if (null != histDetail) {
                            // This switch runs on the thread's call type and reads ids from the
                            // thread item obj, not from the record. Each detail object therefore
                            // repeats the thread's id, color and avatar.
                            switch (callType) {
                                case ENUM_ONE_TO_ONE_PRIVATE_CALL:
                                    if (BuildFlags.avatarEnabled) {
                                        histObj.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                        histObj.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                                    }
                                    histObj.put("id", obj.getOriginatorId());
                                    break;
                                case ENUM_PRE_ARRANGED_GROUP_CALL:
                                    if (BuildFlags.avatarEnabled) {
                                        histObj.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                        histObj.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                                    }
                                    histObj.put("id", obj.getId());
                                    break;
                                case ENUM_INSTANT_PERSONAL_ALERT:
                                    if (BuildFlags.avatarEnabled) {
                                        histObj.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                        histObj.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                                        }
                                    histObj.put("id", obj.getOriginatorId());
                                    break;
                                case ENUM_STATUS_MESSAGE_ALERT:
                                    if (BuildFlags.avatarEnabled) {
                                        histObj.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                        histObj.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                                    }
                                    histObj.put("id", obj.getId());
                                    break;
                                case ENUM_PRIVATE_VIDEO_CALL:
                                    if (BuildFlags.avatarEnabled) {
                                        histObj.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                        histObj.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                                    }
                                    histObj.put("id",obj.getOriginatorId());
                                    break;
                                case ENUM_ADHOC_GROUP_CALL:
                                case ENUM_ADHOC_GROUP_VIDOE_CALL:
                                    if (BuildFlags.avatarEnabled) {
                                        histObj.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                        histObj.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                                    }
                                    if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL){
                                        if (obj.getDirection() == CallDirection.ENUM_RECEIVED){
                                            histObj.put("id",obj.getThreadId());
                                        }else{
                                            histObj.put("id", obj.getId());
                                        }
                                    }else{
                                        histObj.put("id", obj.getId());
                                    }
                                    break;
                                case ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL:
                                    if (BuildFlags.avatarEnabled) {
                                        histObj.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                        histObj.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                                    }
                                    histObj.put("id", obj.getId());
                                    break;
                                case ENUM_BROADCAST_GROUP_CALL:
                                    if (BuildFlags.avatarEnabled) {
                                        histObj.put("color",Integer.toString(imageColorDBInstance.getColor(obj.getThreadId())));
                                        histObj.put("avatar",Long.toString(imageColorDBInstance.getAvatar(obj.getThreadId())));
                                    }
                                    histObj.put("id",obj.getId());

                                    // A delivery report is added only for broadcast threads, only
                                    // when GlobalSettingsAgent.setDevicePtxTraffic is set and the
                                    // record reports one. The key is written only if
                                    // getDeliveryReport returns non-null.
                                    if (GlobalSettingsAgent.setDevicePtxTraffic && (histDetail.hasDeliveryReport() == true)) {
                                        JSONObject deliveryReportJSON = new JSONObject();
                                        DeliveryReport deliveryReport = histDetail.getDeliveryReport();
                                        if (deliveryReport != null) {
                                            deliveryReportJSON.put("success", deliveryReport.getSuccess());
                                            deliveryReportJSON.put("failure", deliveryReport.getFailure());
                                            deliveryReportJSON.put("total", deliveryReport.getTotal());
                                            histObj.put("delivery_report", deliveryReportJSON);
                                        }
                                    }
                                    break;
                                default:
                            }

                            // callDuration and the two timestamp keys are strings, and
                            // timeStampOne and timeStampTwo carry the same value. timeStampOrig
                            // below carries that same timestamp as a raw number.
                            histObj.put("callDuration", Long.toString(histDetail.getCallDuration()));
                            histObj.put("timeStampOne", Long.toString(histDetail.getTimestamp()));
                            histObj.put("timeStampTwo", Long.toString(histDetail.getTimestamp()));
                            histObj.put("threadId", histDetail.getThreadId());
                            histObj.put("callDirection", histDetail.getDirection().getCode());
                            // Mixed sources: the private-video and pre-arranged-video checks use
                            // the record's own type, but the ad hoc check uses the thread's type
                            // and direction. For example, a record in a received ad hoc video
                            // thread gets 12 even if its own type is something else.
                            if (histDetail.getCallType() == CallType.ENUM_PRIVATE_VIDEO_CALL){
                                histObj.put("callType",
                                        VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getCode());
                            } else if (histDetail.getCallType() == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL ){
                                histObj.put("callType",
                                        VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getCode());
                            } else if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL){
                                if (obj.getDirection() == CallDirection.ENUM_RECEIVED) {
                                    histObj.put("callType",
                                            VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getCode());
                                }else{
                                    histObj.put("callType",
                                            VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getCode());
                                }
                            }else {
                                histObj.put("callType", histDetail.getCallType().getCode());
                            }
                            histObj.put("originator", histDetail.getOriginator());
                            histObj.put("timeStampOrig", histDetail.getTimestamp());
                        }
                        detailArray.put(histObj);
                    }
                    /* Add the details info to this thread item */
                    threadItems.put("details", detailArray);
                    // The thread object is added only after "details" is set, so every returned
                    // thread object carries its records.
                    array.put(threadItems);

                    outerArray.put(array);
                }
            }
            // The log prints outerArray, but the length shown is that of array, the one returned.
            Logger2.debug(TAG, "History Threads = "
                    + JsonUtils.toJsonString(outerArray) + " Array length=" + array.length());
            // clearLists runs only after every thread was converted without a JSONException. A
            // later call then gets whatever the calls interface holds after the clear.
            CallsInterface callInterface = (CallsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            callInterface.clearLists();
            Logger2.debug(TAG,"------------Clear History objects-----------");
        } catch (JSONException jsonException) {
            Logger2.logException(TAG, jsonException);
        }
        // Returns the thread array. It is empty when there were no items, and partial if a
        // JSONException cut the loop short.
        return array;
    }

    /**
     * Builds the initial JSON array of call history threads of any call type
     * with their details and clears the history records afterwards.
     *
     * @return JSONArray
     */
    public static JSONArray getHistoryRecordsJsonArrayInitial() {

        // Same shape as getHistoryRecordsJsonArray, with these differences: threads come from
        // getCallHistory(ENUM_ANY_CALL_TYPE), "id" is always getId, and "participants" is omitted
        // when either participant array is null. The thread "calltype" is also rewritten from its
        // records.
        JSONArray array = new JSONArray();
        JSONArray outerArray = new JSONArray();
        try {
            // Declared outside the loop but replaced with a new object on each pass, so no keys
            // carry over between threads.
            JSONObject threadItems = null;
            Logger2.debug(TAG,
                    "-----Entry getHistoryRecordsJsonArrayInitial ----");
            AppInterfaceFactory serviceLocator = AppInterfaceFactory.getInstance();
            CallsInterface callsIf = (CallsInterface) serviceLocator
                    .getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            // ENUM_ANY_CALL_TYPE requests history items of every call type at once.
            MemberCollection nextObjs = callsIf.getCallHistory(CallType.ENUM_ANY_CALL_TYPE);
            /**
             * Get history records
             */
            Logger2.debug(TAG,
                    "-----History records collection size() : " + nextObjs.size());
            for (RecordIterator iterator = nextObjs.iterator(); iterator.hasNext();) {
                CallHistoryItem obj = (CallHistoryItem) iterator.next();
                threadItems = new JSONObject();

                if (null != obj) {
                    threadItems.put("timeStamp", Long.toString(obj.getTimestamp()));
                    CallType callType = obj.getCallType();


                    // Avatar data is looked up only when the build flag is on. Broadcast group
                    // calls are not among these cases, so broadcast threads get no "color" or
                    // "avatar" here.
                    if (BuildFlags.avatarEnabled) {
                        ImageColorDBHelper imageColorDBInstance = ImageColorDBHelper.getInstance();
                        switch (callType) {
                            case ENUM_ONE_TO_ONE_PRIVATE_CALL:
                                threadItems.put("color",
                                        Integer.toString(imageColorDBInstance
                                                .getColor(obj.getThreadId())));
                                threadItems.put("avatar",
                                        Long.toString(imageColorDBInstance.getAvatar(obj
                                                .getThreadId())));
                                break;
                            case ENUM_PRE_ARRANGED_GROUP_CALL:
                                threadItems.put("color",
                                        Integer.toString(imageColorDBInstance
                                                .getColor(obj.getThreadId())));
                                threadItems.put("avatar",
                                        Long.toString(imageColorDBInstance.getAvatar(obj
                                                .getThreadId())));
                                break;
                            case ENUM_INSTANT_PERSONAL_ALERT:
                                threadItems.put("color",
                                        Integer.toString(imageColorDBInstance
                                                .getColor(obj.getThreadId())));
                                threadItems.put("avatar",
                                        Long.toString(imageColorDBInstance.getAvatar(obj
                                                .getThreadId())));
                                break;
                            case ENUM_STATUS_MESSAGE_ALERT:
                                threadItems.put("color",
                                        Integer.toString(imageColorDBInstance
                                                .getColor(obj.getThreadId())));
                                threadItems.put("avatar",
                                        Long.toString(imageColorDBInstance.getAvatar(obj
                                                .getThreadId())));
                                break;
                            case ENUM_PRIVATE_VIDEO_CALL:
                                threadItems.put("color",
                                        Integer.toString(imageColorDBInstance
                                                .getColor(obj.getThreadId())));
                                threadItems.put("avatar",
                                        Long.toString(imageColorDBInstance.getAvatar(obj
                                                .getThreadId())));
                                break;
                            case ENUM_ADHOC_GROUP_CALL:
                            case ENUM_ADHOC_GROUP_VIDOE_CALL:
                                threadItems.put("color",
                                        Integer.toString(imageColorDBInstance
                                                .getColor(obj.getThreadId())));
                                threadItems.put("avatar",
                                        Long.toString(imageColorDBInstance.getAvatar(obj
                                                .getThreadId())));
                                break;
                            case ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL:
                                threadItems.put("color",
                                        Integer.toString(imageColorDBInstance
                                                .getColor(obj.getThreadId())));
                                threadItems.put("avatar",
                                        Long.toString(imageColorDBInstance.getAvatar(obj
                                                .getThreadId())));
                                break;
                            default:
                        }
                    }
                    // This "calltype" is provisional. Ad hoc video gets 14 whatever the direction,
                    // and each non-null record below overwrites the value with its own type.
                    if (callType == CallType.ENUM_PRIVATE_VIDEO_CALL){
                        threadItems.put("calltype",
                                VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getCode());
                    }else if (callType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL){
                        threadItems.put("calltype",
                                VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getCode());
                    } else if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL){
                        threadItems.put("calltype",
                                VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getCode());
                    }else {
                        threadItems.put("calltype", callType.getCode());
                    }

                    threadItems.put("callDirection", obj.getDirection().getCode());
                    threadItems.put("calledParty", obj.getCalledParty());
                    threadItems.put("groupName", obj.getGroupName());
                    threadItems.put("calledPartyId", obj.getCalledPartyId());
                    threadItems.put("callId", obj.getCallId());
                    // Unlike the other history builder, "id" is getId for every call type,
                    // including one-to-one and private video.
                    threadItems.put("id", obj.getId());
                    threadItems.put("originator", obj.getOriginator());
                    threadItems.put("originatorId", obj.getOriginatorId());
                    threadItems.put("phoneNumber", obj.getPhoneNumber());
                    threadItems.put("threadId", obj.getThreadId());

                    String[] participantNames = obj.getParticipantNames();
                    String[] participantIds = obj.getParticipantIds();
                    // There is no else branch, so "participants" is absent when either array is
                    // null. The loop is bounded by the id count and reads the name at the same
                    // index.
                    if (participantNames != null && participantIds != null) {
                        Logger2.debug(TAG,"History Participants Not NULL!!");
                        int arraySize = participantIds.length;
                        JSONArray partArray = new JSONArray();
                        JSONObject tempObj = null;
                        for (int i = 0; i < arraySize; i++) {
                            tempObj = new JSONObject();
                            tempObj.put("name", participantNames[i]);
                            tempObj.put("id", participantIds[i]);
                            partArray.put(tempObj);
                        }
                        threadItems.put("participants", partArray);
                    }
                    /**
                     * Get history-detail records
                     */
                    MemberCollection histDetObs = callsIf.getCallRecordsForThread(obj.getThreadId());
                    // One detail object per record goes here, in the order the records iterator
                    // yields them.
                    JSONArray detailArray = new JSONArray();
                    JSONObject histObj = null;
                    Logger2.debug(TAG,
                            "History-detail records collection size() : " + histDetObs.size());
                    for (RecordIterator histItr = histDetObs.iterator(); histItr.hasNext();) {
                        CallRecordItem histDetail = (CallRecordItem) histItr.next();

                        // As in the other builder, a null record still adds an empty {} to
                        // detailArray.
                        histObj = new JSONObject();

                        if (null != histDetail) {
                            // The delivery report check uses the record's own call type, not the
                            // thread's, together with the setDevicePtxTraffic flag and
                            // hasDeliveryReport.
                            if (GlobalSettingsAgent.setDevicePtxTraffic && histDetail.getCallType() == CallType.ENUM_BROADCAST_GROUP_CALL) {
                                JSONObject deliveryReportJSON = null;
                                if (histDetail.hasDeliveryReport() == true) {
                                    deliveryReportJSON = new JSONObject();
                                    DeliveryReport deliveryReport = histDetail.getDeliveryReport();
                                    if (deliveryReport != null) {
                                        deliveryReportJSON.put("success", deliveryReport.getSuccess());
                                        deliveryReportJSON.put("failure", deliveryReport.getFailure());
                                        deliveryReportJSON.put("total", deliveryReport.getTotal());
                                        histObj.put("delivery_report", deliveryReportJSON);
                                    }
                                }
                            }


                            histObj.put("callDuration", Long.toString(histDetail.getCallDuration()));
                            histObj.put("timeStampOne", Long.toString(histDetail.getTimestamp()));
                            histObj.put("timeStampTwo", Long.toString(histDetail.getTimestamp()));
                            histObj.put("threadId", histDetail.getThreadId());
                            histObj.put("callDirection", histDetail.getDirection().getCode());
                            histObj.put("originator", histDetail.getOriginator());
                            histObj.put("timeStampOrig", histDetail.getTimestamp());
                            // callType is reassigned to the record's type, and each branch writes
                            // the thread's "calltype" too. After the loop, the thread shows the
                            // type of its last non-null record. For example, a private-video
                            // thread whose last record is a private call is sent with that call's
                            // code, not 12. A thread with no records keeps the value set above.
                            callType = histDetail.getCallType();
                            if (callType == CallType.ENUM_PRIVATE_VIDEO_CALL){
                                VideoCallType videoCallType = VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO;
                                threadItems.put("calltype",
                                        videoCallType.getCode());
                                histObj.put("callType",videoCallType.getCode());
                            } else if (callType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL ){
                                histObj.put("callType", VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getCode());
                                threadItems.put("calltype",
                                        VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getCode());
                            } else if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL){
                                histObj.put("callType", VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getCode());
                                threadItems.put("calltype",
                                        VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getCode());
                            } else if (callType == CallType.ENUM_STATUS_MESSAGE_ALERT) {
                                threadItems.put("smValue",obj.getSmValue());
                                histObj.put("smValue",obj.getSmValue());
                                threadItems.put("calltype", callType.getCode());
                                histObj.put("callType", callType.getCode());
                            } else {
                                threadItems.put("calltype",
                                        callType.getCode());
                                histObj.put("callType", callType.getCode());
                            }
                        }
                        detailArray.put(histObj);
                    }
                    /* Add the details info to this thread item */
                    threadItems.put("details", detailArray);
                    outerArray.put(detailArray);
                    array.put(threadItems);
                    outerArray.put(array);
                }
            }
            // Same ordering rule as the other builder: the lists are cleared only when the loop
            // finished without a JSONException.
            CallsInterface callInterface = (CallsInterface) AppInterfaceFactory.getInstance()
                    .getInterface(ServiceType.ENUM_CALLS_INTERFACE);
            callInterface.clearLists();

        } catch (JSONException jsonException) {
            Logger2.logException(TAG, jsonException);
        }
        return array;
    }


    /**
     * Generate the JSONArray having the group object
     * intended for the UI.
     *
     * @param groupObj Group object
     * @return JSONArray
     */
    public static JSONArray getGroupJsonArray(GroupInfo groupObj) {
        // groupArray is returned empty when groupObj is null, and otherwise with exactly one group
        // object.
        JSONArray groupArray = new JSONArray();
        try {
            JSONArray memberArray = null;
            JSONObject obj = new JSONObject();

            if (groupObj != null) {
                obj.put("groupName", groupObj.getName());
                obj.put("id", groupObj.getId());
                obj.put("favorite", groupObj.isFavorite());
                // Subscription type is sent as its numeric code. privilegeType is passed as
                // getPrivilegeType returns it, without getCode.
                obj.put("subscriptionType", groupObj.getSubscriptionType().getCode());
                obj.put("privilegeType", groupObj.getPrivilegeType());
                if (BuildFlags.avatarEnabled) {
                    // With avatars on, the group's "color" is its getCounter value and "avatar" is
                    // its getLastUpdate value, both as strings.
                    obj.put("color", Integer.toString(groupObj.getCounter()));
                    obj.put("avatar", Long.toString(groupObj.getLastUpdate()));
                    obj.put("avatar", Long.toString(groupObj.getLastUpdate()));
                }
                obj.put("ABDGOwnerUri", groupObj.getOwnerUri());
                /*
                 * notify the UI if group is Large.
                 */

                obj.put("largeGroup", groupObj.isLargeGroup());
                /*
                 * Pass on the new field, if location is watcher for this group
                 */
                if (GlobalSettingsAgent.getInstance().isLocationWatcherEnabled()) {
                    obj.put("isLocationWatcher", groupObj.isLocationWatcher());
                }
                /*
                 * Pass on the new field, if status message is supported for this group
                 */
                obj.put("isStatusMessageAllowed", groupObj.isStatusMessageAllowed());

                // If getListeners returns null, memberArray stays null. org.json's put with a null
                // value removes the key, so "members" is then absent rather than empty.
                MemberCollection members = groupObj.getListeners();
                if (members != null) {
                    memberArray = new JSONArray();
					// Broadcast groups report getBroadcastMemberCount as "memb". The attribute
					// value is compared with the enum's ordinal, so this depends on the two
					// numberings matching. Other groups report the size of the listener list,
					// which counts null entries that the loop below skips.
					if ( groupObj.getAttribute().getValue() == GroupAttr.ENUM_GRP_ATTR_BROADCAST.ordinal() )  {
						obj.put("memb", groupObj.getBroadcastMemberCount());
					} else {
						obj.put("memb", members.size());
					}
					
                    RecordIterator rIter = members.iterator();
                    GroupMember member = null;
                    JSONObject memberJSON = null;
                    while (rIter.hasNext()) {
                        member = (GroupMember) rIter.next();
                        if (member != null) {
                            memberJSON = new JSONObject();
                            memberJSON.put("subsName", member.getName());
                            memberJSON.put("mdn", member.getId());
                            memberJSON.put("presence", member.getPresence().getCode());
                            memberJSON.put("privilegeType", member.getPrivilegeType().getCode());
                            // "avatar" starts as an empty string and is replaced by the member's
                            // avatar id only when avatars are enabled.
                            memberJSON.put("avatar", "");
                            memberJSON.put("teluri", member.getUri());
                            if (BuildFlags.avatarEnabled) {
                                memberJSON.put("color", Integer.toString(member.getColorId()));
                                memberJSON.put("avatar", Long.toString(member.getAvatarId()));
                            }
                            memberJSON.put("clientType", member.getClientType());

                            memberArray.put(memberJSON);
                        }
                    }
                }
                obj.put("members", memberArray);

                /*
                 * Indicate functions capabilities.
                 */
                obj.put("call_permissions", groupObj.getCallPermissions());

                groupArray.put(obj);
                Logger2.debug(TAG, "Group ADD / EDIT JSONARRAY :: "
                        + JsonUtils.toJsonString(groupArray));
            }
        } catch (JSONException jsone) {
            Logger2.logException(TAG, jsone);
        }
        return groupArray;
    }

    /**
     * Generate the JSONArray having the contact object
     * intended for the UI.
     *
     * @param conObj Contact object
     * @return JSONArray
     */
    public static JSONArray getContactJsonArray(Contact conObj) {
        // conObj and its URI are dereferenced before the try, and nothing here catches the
        // exception a null would raise. mainArray only wraps the result for the debug log; the
        // method returns contactArray.
        JSONArray mainArray = new JSONArray();
        JSONArray contactArray = null;
        String uri = conObj.getUri();
        try {
            contactArray = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("subsName", conObj.getName());

            /*
             * The URI may start with "tel:".
             */
            if (uri.startsWith("tel:")) {
                // Drops the first five characters. For example, "tel:+1234" becomes "1234".
                uri = uri.substring(5);
            }
            String id = conObj.getId();
            // && binds tighter than ||, so this reads (id non-null and containing "*") or isPbx.
            // For a PBX contact with a null id, "mdn" is put as null and therefore absent.
            if (id != null && id.contains("*") || conObj.isPbx()) {
                obj.put("mdn", id);
            } else {
                obj.put("mdn", uri);
            }
            obj.put("presence", conObj.getPresence().getCode());
            obj.put("subscriptionType", conObj.getSubscriptionType().getCode());
            obj.put("favorite", conObj.isFavorite());
            /*
             * Pass on privilegeType field to the UI for contact objects
             */
            obj.put("privilegeType", conObj.getPrivilegeType().getCode());
            if (BuildFlags.avatarEnabled) {
                obj.put("color", Integer.toString(conObj.getColorId()));
                obj.put("avatar", Long.toString(conObj.getAvatarId()));
            }
            // "isPBXContact" and "dtmf" are added only when PBX support is enabled globally,
            // whatever the contact's own PBX flag.
            if (GlobalSettingsAgent.getInstance().isPbxEnabled()) {
                obj.put("isPBXContact",conObj.isPbx());
                obj.put("dtmf",conObj.getDtmf());
            }
            // "teluri" carries the full URI as the contact returns it, prefix included, unlike
            // "mdn".
            obj.put("teluri", conObj.getUri());
            contactArray.put(obj);
            mainArray.put(contactArray);
            Logger2.debug(TAG,
                    "Contact JSON array = " + JsonUtils.toJsonString(mainArray));
        } catch (JSONException jsone) {
            Logger2.logException(TAG, jsone);
        }
        // Returns a one-element array holding the contact object. If a JSONException occurs, that
        // element is missing and the array is empty.
        return contactArray;
    }

    /**
     * Generate the JSONObject for a contact intended for the UI.
     *
     * @param conObj Contact object
     * @return JSONObject
     */
    public static JSONObject getContactJsonObject(Contact conObj) {
        // Builds the same fields as getContactJsonArray, returned as a bare object. A
        // JSONException leaves it with only the keys put before the failure.
        String uri = conObj.getUri();
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("subsName", conObj.getName());
            if (uri.startsWith("tel:")) {
                uri = uri.substring(5);
            }
            String id = conObj.getId();
            // Same precedence as in getContactJsonArray: (id non-null with "*") or isPbx selects
            // the raw id over the stripped URI.
            if (id != null && id.contains("*") || conObj.isPbx()) {
                obj.put("mdn", id);
            } else {
                obj.put("mdn", uri);
            }
            obj.put("presence", conObj.getPresence().getCode());
            obj.put("subscriptionType", conObj.getSubscriptionType().getCode());
            obj.put("favorite", conObj.isFavorite());
            obj.put("privilegeType", conObj.getPrivilegeType().getCode());
            if (BuildFlags.avatarEnabled) {
                obj.put("color", Integer.toString(conObj.getColorId()));
                obj.put("avatar", Long.toString(conObj.getAvatarId()));
            }
            if (GlobalSettingsAgent.getInstance().isPbxEnabled()) {
                obj.put("isPBXContact",conObj.isPbx());
                obj.put("dtmf",conObj.getDtmf());
            }
            obj.put("teluri", conObj.getUri());
        } catch (JSONException jsone) {
            Logger2.logException(TAG, jsone);
        }
        return obj;
    }

    /**
     * Generate the JSONArray with the succeeded and failed favorite ids.
     *
     * @return JSONArray, or null on error
     */
    public static JSONArray getFavoriteJsonArray(Vector<String> successIds, Vector<String> failureIds) {
        // Any Exception, including a null Vector, is logged and gives null instead of an array, so
        // callers must handle null. With successIds ["a"] and empty failureIds, the result is
        // [{"success":[{"id":"a"}]},{"failure":[]}].
        try {
            JSONArray successArray = new JSONArray();
            for (int i = 0; i < successIds.size(); i++) {
                JSONObject idObj = new JSONObject();
                idObj.put("id", successIds.get(i));
                successArray.put(idObj);
            }
            JSONArray failureArray = new JSONArray();
            for (int i = 0; i < failureIds.size(); i++) {
                JSONObject idObj = new JSONObject();
                idObj.put("id", failureIds.get(i));
                failureArray.put(idObj);
            }
            JSONArray resultArray = new JSONArray();
            JSONObject successObj = new JSONObject();
            // putOpt skips null values, but both arrays are non-null here, so both keys are always
            // written.
            successObj.putOpt("success", successArray);
            JSONObject failureObj = new JSONObject();
            failureObj.putOpt("failure", failureArray);
            resultArray.put(successObj);
            resultArray.put(failureObj);
            Logger2.debug(TAG, "Favorite JSON from Platform to UI = " + resultArray);
            return resultArray;
        } catch (Exception e) {
            Logger2.debug(TAG, "Error in getFavoriteJsonArray() :: " + e);
            return null;
        }
    }

    /**
     * Generate the JSONArray having Incoming call objects
     * intended for the UI.
     *
     *
     * @return JSONArray
     */
    public static JSONArray getIncomingCallJsonArray(String displayName, String uri,
            String originator, long callId, int callType, String groupId,
            KN_CallSupplInfo suppSerCallInfo, short isFullDuplexCall) {
        // Returns the inner one-element array obj. mainArray wraps it only for the debug line.
        // suppSerCallInfo must be non-null; a NullPointerException is not caught here.
        JSONArray mainArray = new JSONArray();
        JSONArray obj = null;
        try {
            obj = new JSONArray();
            JSONObject callObj = new JSONObject();
            callObj.put("displayName", displayName);
            callObj.put("mdn", uri);
            callObj.put("originatorName", originator);
            callObj.put("callId", callId);
            callObj.put("callType", callType);
            callObj.put("groupId", groupId);
            // The supplementary service type is sent as its SWIG integer value.
            callObj.put("suppServCallType", suppSerCallInfo.getESuppServCallType().swigValue());
            callObj.put("isFullDuplexCall", isFullDuplexCall);
            // For emergency calls, addEmergencyInfo receives null call details, so it looks them
            // up in AlertQueue by the userInEmrg value.
            if (suppSerCallInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                callObj.put("userInEmrg", suppSerCallInfo.getUserInEmrg());
                addEmergencyInfo(callObj, null, suppSerCallInfo.getUserInEmrg());
            }
            obj.put(callObj);
            mainArray.put(obj);
            Logger2.debug(TAG, "getInComingCallData JSON array :: "
                    + JsonUtils.toJsonString(mainArray));
        } catch (JSONException jsone) {
            Logger2.logException(TAG, jsone);
        }
        return obj;
    }

    /**
     * A null collection gives null, not an empty array. Contacts are read by index from 0 to
     * size-1.
     */
    public static JSONArray getPhoneContactsJsonArray(MemberCollection contacts) {
        if (contacts == null) {
            return null;
        }
        int size = contacts.size();

        JSONArray phoneContacts = new JSONArray();
        for (int i = 0; i < size; i++) {
            NamedItem contact = (NamedItem) contacts.get(i);
            JSONObject obj = new JSONObject();
            JSONArray phoneNumbersArray = new JSONArray();
            // A JSONException for one contact is printed and that contact's object is still added
            // with whatever keys it has, so one bad entry does not stop the rest.
            try {
                obj.put("displayName", contact.getName());
                obj.put("id", contact.getLabel());
                // Only the number of each callback entry is sent, one {"value": ...} object per
                // entry.
                RecordIterator callbackItr = contact.getCallbacks().iterator();
                while (callbackItr.hasNext()) {
                    JSONObject tObj = new JSONObject();
                    ContactNumber number = (ContactNumber) callbackItr.next();
                    /*
                     * Get only value field
                     */
                    tObj.put("value", number.getNumber());
                    phoneNumbersArray.put(tObj);
                }
                obj.put("phoneNumbers", phoneNumbersArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            phoneContacts.put(obj);
        }
        return phoneContacts;
    }

    /**
     * Generate the JSONObject having the ringing call data
     * intended for the UI.
     *
     *
     * @return JSONObject
     */
    public static JSONObject getRingingCallJsonObject(long callId,
            String displayName, String callee, int callType, short isFullDuplexCall) {
        // mainArray exists only to log the object. The method returns the object itself, or the
        // partly built one after a JSONException.
        JSONArray mainArray = new JSONArray();
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("displayName", displayName);
            obj.put("telUri", callee);
            obj.put("callId", callId);
            obj.put("callType", callType);
            obj.put("isFullDuplexCall", isFullDuplexCall);
            mainArray.put(obj);
            Logger2.debug(TAG, "getRingingCallData JSON object :: "
                    + JsonUtils.toJsonString(mainArray));
        } catch (JSONException jsone) {
            Logger2.logException(TAG, jsone);
        }
        return obj;

    }
    /**
     * Add the EmergencyInfo to the JSON Object. Fetch the EmergencyObject from phone number.
     * @param calleeData
     * @param callDetails
     * @param phoneNumber
     */
    public static void addEmergencyInfo(JSONObject calleeData, CallDetails2 callDetails, String phoneNumber) {
        // When callDetails is null, it is fetched from AlertQueue by phoneNumber. If that also
        // yields null, emrgObject stays null, and put with null removes any "emrgOrgInfo" key
        // already on calleeData. Any exception is logged by message and not rethrown.
        JSONObject emrgObject = null;
        try {
            if (callDetails == null){
                callDetails =  AlertQueue.getInstance().getLocationInfo(phoneNumber);
            }
            if (callDetails != null){
                emrgObject = new JSONObject();
                // The keys take their values from CallDetails2 getters in the pairs written here.
                // For example, "wifiSignal" is read from getPriority. Changing either side changes
                // what the UI reads under that key.
                emrgObject.put("wifiSignal",callDetails.getPriority());
                emrgObject.put("cellSignal",callDetails.getCallType());
                emrgObject.put("batteryLevel",callDetails.getStatus());
                emrgObject.put("batteryStatus",callDetails.isEnabled());
                JSONObject obj = new JSONObject();
                JSONArray locationArray = new JSONArray();
                obj.put("cellId",callDetails.getNumber());
                obj.put("hAccuracy",callDetails.getUri());
                obj.put("lac",callDetails.getLabel());
                obj.put("lat",callDetails.getName());
                obj.put("long",callDetails.getAlias());
                obj.put("mcc",callDetails.getGroup());
                obj.put("mnc",callDetails.getContact());
                obj.put("time",callDetails.getToken());
                // The location is sent as a one-element array holding a single object.
                locationArray.put(obj);
                emrgObject.put("location",locationArray);
            }
            calleeData.put("emrgOrgInfo", emrgObject);

        }catch (Exception e) {
            Logger2.debug(TAG, e.getMessage());
        }

    }

    /**
     * Generate the JSONObject having the call alert data
     * intended for the UI.
     *
     * @return JSONObject
     */
    public static JSONObject getCallAlertJson(ActiveAlert alert, boolean deviceLocked) {
        // Status-message alerts return alert.toJson() with only "deviceLockStatus" added. All
        // other alerts are built field by field. Any Exception is logged, and obj is returned as
        // it stood, which is null if the failure came before it was assigned.
        JSONArray mainArray = new JSONArray();
        JSONObject obj = null;
        try {
            if (AlertType.ENUM_ALERT_TYPE_SM == alert.getAlertType()) {
                obj = alert.toJson();
                // The lock state is sent as the string "true" or "false", not a JSON boolean.
                obj.put("deviceLockStatus", String.valueOf(deviceLocked));
            } else {
                obj = new JSONObject();
                obj.put("displayName", alert.getLabel());
                obj.put("teluri", alert.getName());
                obj.put("originatorName", alert.getNumber());
                obj.put("name", alert.getName());
                obj.put("alertType", alert.getAlertType().getCode());
                obj.put("callType", alert.getCallMode().getCode());
                AlertType alertType = alert.getAlertType();
                AlertType emergencyType = AlertType.ENUM_ALERT_TYPE_EMERGENCY;
                // Emergency alerts are cast to EmergencyAlert to use the emergency timestamp.
                // Other alerts use the generic one.
                if (alertType == emergencyType) {
                    obj.put("timeStamp", ((EmergencyAlert) alert).getEmergencyTimeStamp());
                } else {
                    obj.put("timeStamp", alert.getTimestamp());
                }
                obj.put("deviceLockStatus", String.valueOf(deviceLocked));
                // The current AlertQueue size goes with each alert, so the UI sees how many alerts
                // are waiting.
                obj.put("alertQueueSize", AlertQueue.getInstance().getQueueSize());
                if (alert.getAlertType() == emergencyType) {
                    EmergencyAlert emergencyAlert = (EmergencyAlert) alert;
                    obj.put("emrgAlertType", emergencyAlert.getEmergencyType());
                    obj.put("emrgCancelReason", emergencyAlert.getCancelReason());
                    obj.put("targetType", emergencyAlert.getTargetType());
                    obj.put("targetId", emergencyAlert.getTargetId());
                }
                // Video call modes replace both keys: "alertType" becomes 5, and callCode becomes
                // 12 for private, 13 for pre-arranged or ENUM__GROUP_VIDEO_CALL, and 14 for ad
                // hoc. Other modes keep their own code.
                int callCode;
                if (alert.getCallMode() == CallType.ENUM_PRIVATE_VIDEO_CALL) {
                    callCode = VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getCode();
                    obj.put("alertType", 5);
                } else if (alert.getCallMode() == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL) {
                    callCode = VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getCode();
                    obj.put("alertType", 5);
                } else if (alert.getCallMode() == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL) {
                    callCode = VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getCode();
                    obj.put("alertType", 5);
                } else if (alert.getCallMode() == CallType.ENUM__GROUP_VIDEO_CALL) {
                    callCode = VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getCode();
                    obj.put("alertType", 5);
                } else {
                    callCode = alert.getCallMode().getCode();
                }
                // This overwrites the "callType" written earlier, so the substituted video code is
                // the one the UI receives.
                obj.put("callType", callCode);
                mainArray.put(obj);
                Logger2.debug(TAG, "getCallAlertJson = " + JsonUtils.toJsonString(mainArray));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "Error in getCallAlertJsonArray() :: " + e.getMessage());
        }
        return obj;
    }

    /**
     * Generate the JSONArray having incoming video call objects
     * intended for the UI.
     *
     *
     * @return JSONArray
     */
    public static JSONArray getIncomingVideoCallJsonArray(String displayName, String uri,
                                                          String originator, long callId, CallType callType, String groupId,
                                                          KN_MCVDEO_PRIV_ANSWER_MODE autoAnswer) {
        // Returns the inner one-element array obj. mainArray only wraps it for the debug log.
        JSONArray mainArray = new JSONArray();
        JSONArray obj = null;
        try {
            obj = new JSONArray();
            JSONObject callObj = new JSONObject();
            callObj.put("displayName", displayName);
            callObj.put("mdn", uri);
            callObj.put("originatorName", originator);
            callObj.put("videoCallId", callId);
            // Only KN_MC_VIDEO_PULL_ANSWER_MODE_AUTO gives true. Any other mode, including null,
            // gives false.
            if (autoAnswer == KN_MCVDEO_PRIV_ANSWER_MODE.KN_MC_VIDEO_PULL_ANSWER_MODE_AUTO){
                callObj.put("videoAutoAnswerMode", true);
            }else{
                callObj.put("videoAutoAnswerMode", false);
            }
            // Starts at -1, the same number as ENUM_VIDEO_CALL_TYPE_UNKNOWN, and stays -1 for any
            // call type not matched below.
            int callCode = -1;
            if (callType == CallType.ENUM_PRIVATE_VIDEO_CALL) {
                callCode = VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getCode();
            }else if (callType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL){
                callCode = VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getCode();
            }else if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL){
                callCode = VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getCode();
            }else if (callType == CallType.ENUM__GROUP_VIDEO_CALL){
                callCode = VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getCode();
            }

            callObj.put("callType", callCode);
            callObj.put("groupId", groupId);
            // "cameraId" is always 0 in this message.
            callObj.put("cameraId", 0);
            obj.put(callObj);
            mainArray.put(obj);
            Logger2.debug(TAG, "getInComingVideoCallData JSON array :: "
                    + JsonUtils.toJsonString(mainArray));
        } catch (JSONException jsone) {
            Logger2.logException(TAG, jsone);
        }
        return obj;
    }
    /**
     * Generate the JSONArray having Incoming video pull call objects
     * intended for the UI.
     *
     *
     * @return JSONArray
     */
    public static JSONArray getVideoPullCallJsonArray(String displayName, String uri,
                                                          String originator, long callId, CallType callType, String groupId,
                                                          KN_MCVDEO_PRIV_ANSWER_MODE autoAnswer) {
        // Unlike the other builders, this one both stores and returns the call data through the
        // static GlobalSettingsAgent.setSdkPlatformId. The later setters work on that stored
        // array.
        JSONArray mainArray = new JSONArray();
        // The returned array is this shared GlobalSettingsAgent.setSdkPlatformId instance, not a copy. The
        // setters below (setLocationWatcher, setVideoSupervisorStatus, setVideoTalkerInfo) later
        // write into its first object, so the UI's held call data changes after this returns.
        // Replacing it with a local array would cut that link.
        GlobalSettingsAgent.setSdkPlatformId = new JSONArray();
        try {
            JSONObject callObj = new JSONObject();
            callObj.put("displayName", displayName);
            callObj.put("mdn", uri);
            callObj.put("originatorName", originator);
            callObj.put("videoCallId", callId);
            // Same rule as the incoming video builder, but under the key "videoPullAnswerMode".
            if (autoAnswer == KN_MCVDEO_PRIV_ANSWER_MODE.KN_MC_VIDEO_PULL_ANSWER_MODE_AUTO){
                callObj.put("videoPullAnswerMode", true);
            }else{
                callObj.put("videoPullAnswerMode", false);
            }
            // Both branches pick the private video code, so "callType" is 12 for any callType
            // passed in.
            int callCode = -1;
            if (callType == CallType.ENUM_PRIVATE_VIDEO_CALL) {
                callCode = VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getCode();
            }else{
                callCode = VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getCode();
            }
            callObj.put("callType", callCode);
            callObj.put("groupId", groupId);
            callObj.put("cameraId", 0);
            // The call object is the array's first element, which is the index the set* methods
            // below write to.
            GlobalSettingsAgent.setSdkPlatformId.put(callObj);
            mainArray.put(GlobalSettingsAgent.setSdkPlatformId);
            Logger2.debug(TAG, "getInComingCallData JSON array :: "
                    + JsonUtils.toJsonString(mainArray));
        } catch (JSONException jsone) {
            Logger2.logException(TAG, jsone);
        }
        // After a JSONException the static array has already been replaced, and it is returned
        // empty.
        return GlobalSettingsAgent.setSdkPlatformId;
    }

    /**
     * This function constructs a JSONObject for Status Message Value
     *
     * @return JSONObject
     */
    public static JSONObject getStatusMessageJsonObject(KN_StatusMessageValue statusmessage) {
        // smObject is always returned. Any exception, such as a null text part, is logged by
        // message and leaves only the keys put before it.
        JSONObject smObject = new JSONObject();

        try {
            smObject.put("orderID", statusmessage.getOrderID());
            smObject.put("statusMsgID", statusmessage.getStatusMsgID());
            // The status message type is sent as the id that ApiManager maps it to, not as its raw
            // value.
            smObject.put("statusMsgType",
                    ApiManager.getInstance().getStatusMessageTypeId(statusmessage.getStatusMsgType()));

            KN_StatusMessageText statusText = statusmessage.getStatusMsgText();

            // Each text is encoded to UTF-8 and decoded back. For well-formed text this gives back
            // the same string.
            byte[] bytes = statusText.getLongDescText().getPbuf().getBytes("UTF-8");
            String longDescText = new String(bytes, "UTF-8");

            bytes = statusText.getShortDescText().getPbuf().getBytes("UTF-8");
            String shortDescText = new String(bytes, "UTF-8");

            smObject.put("longDescText", longDescText);
            smObject.put("shortDescText", shortDescText);

            // "formText" is included only when its buffer length is above zero. A zero length
            // leaves the key out.
            if (statusText.getFormText().getBufLen() > 0) {
                bytes = statusText.getFormText().getPbuf().getBytes("UTF-8");

                String formText = new String(bytes, "UTF-8");
                smObject.put("formText", formText);
            }

        } catch (Exception exp) {
            Logger2.debug(TAG, exp.getMessage());
        }

        return smObject;
    }

    /**
     * tgs_enabled reflects whether location publishing is enabled, and talk_group_id comes from
     * GlobalSettingsAgent.
     */
    public static JSONArray getTalkGroupJsonArray(int errorCode) {
        // A JSONException is printed and the array returned is empty, not null.
        JSONArray array = null;
        try {
            array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("tgs_enabled", ApiManager.getInstance().isLocationPublishEnabled());

            obj.put("talk_group_id", GlobalSettingsAgent.getInstance().getTalkGroupId());
            // An errorCode of 0 means no error, and the key is then left out. Any other value is
            // included as given.
            if (errorCode != 0) {
                obj.put("errorCode", errorCode);
            }
            array.put(obj);
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        return array;
    }

    /**
     * The camping state decides "tgs_enabled" and "talk_group_id". A state other than the three
     * handled leaves the object empty, though it is still added to the array.
     */
    public static JSONArray getCampingStateJsonArray() {
        JSONArray array = null;
        try {
            array = new JSONArray();
            JSONObject obj = new JSONObject();
            String groupId = null;

            GroupsInterface groupsIf = (GroupsInterface) AppInterfaceFactory
                    .getInstance().getInterface(ServiceType.ENUM_GROUPS_INTERFACE);
            CampingState campingState = groupsIf.getCampingState();

            if (campingState == CampingState.ENUM_CAMPING_STATE_ON) {
                obj.put("tgs_enabled", true);
                // ON and OFF both report the camped group id. If that id is null, the key is
                // removed, since org.json drops null puts.
                groupId = groupsIf.getCampedGroupId();
                obj.put("talk_group_id", groupId);
            } else if (campingState == CampingState.ENUM_CAMPING_STATE_OFF) {
                obj.put("tgs_enabled", false);
                groupId = groupsIf.getCampedGroupId();
                obj.put("talk_group_id", groupId);
            } else if (campingState == CampingState.ENUM_CAMPING_STATE_NOT_ALLOWED) {
                obj.put("tgs_enabled", false);
                // When camping is not allowed, "talk_group_id" is an empty string rather than
                // absent.
                groupId = "";
                obj.put("talk_group_id", groupId);
            }

            array.put(obj);
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        return array;
    }
    /**
     * checkInfoObj and its location info must be non-null. Only JSONException is caught, so a
     * NullPointerException reaches the caller.
     */
    public static JSONObject getUserCheckJsonObject(String uri, KN_UserCheckInfo checkInfoObj) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uri", uri);
            obj.put("reqInfoBits", checkInfoObj.getReqInfoBit());
            obj.put("cellSignal",checkInfoObj.getICellSignalStrength());
            obj.put("wifiSignal",checkInfoObj.getIWifiSignalStrength());
            obj.put("batteryLevel",checkInfoObj.getIBatteryAvailability());
            obj.put("batteryStatus",checkInfoObj.getBBatteryCharging());
            obj.put("emergencyStatus",checkInfoObj.getBEmergencyStatus());
            /**
             * Location info
             */
            JSONArray array = new JSONArray();
            // The location is read through getStLocationInfo for each field and sent as a
            // one-element array, the same shape as "location" in addEmergencyInfo.
            JSONObject dataObj = new JSONObject();
            dataObj.put("lat",checkInfoObj.getStLocationInfo().getLatitude());
            dataObj.put("long",checkInfoObj.getStLocationInfo().getLongitude());
            dataObj.put("time",checkInfoObj.getStLocationInfo().getTimeStamp());
            dataObj.put("mcc",checkInfoObj.getStLocationInfo().getMcc());
            dataObj.put("mnc",checkInfoObj.getStLocationInfo().getMnc());
            dataObj.put("lac",checkInfoObj.getStLocationInfo().getLac());
            dataObj.put("cellId",checkInfoObj.getStLocationInfo().getCellId());
            dataObj.put("hAccuracy",checkInfoObj.getStLocationInfo().getHoriztlAccuracy());
            array.put(dataObj);
            obj.put("location",array);
        } catch(JSONException exp) {
            Logger2.logException(TAG, exp);
        }
        return obj;
    }

    // Sets the location watcher flag on the cached call JSON arrays
    public static void setLocationWatcher(int locationWatcher) {
        // Each of the four static arrays is updated only if it has been assigned, and always in
        // its first object. Every update has its own try, so an empty array or other failure in
        // one is logged and the rest still run. Because getVideoPullCallJsonArray returns
        // setSdkPlatformId itself, the change shows in the array that method returned.
        if (GlobalSettingsAgent.setSdkPlatformId != null) {
            try {
                GlobalSettingsAgent.setSdkPlatformId.getJSONObject(0).put("locationWatcher", locationWatcher);
            } catch (Exception ex) {
                Logger2.debug(TAG, "Exception in setLocationWatcher:" + ex.getMessage());
            }
        }
        if (GlobalSettingsAgent.setIpFamily != null) {
            try {
                GlobalSettingsAgent.setIpFamily.getJSONObject(0).put("locationWatcher", locationWatcher);
            } catch (Exception ex) {
                Logger2.debug(TAG, "Exception in setLocationWatcher:" + ex.getMessage());
            }
        }
        if (GlobalSettingsAgent.setFlagD != null) {
            try {
                GlobalSettingsAgent.setFlagD.getJSONObject(0).put("locationWatcher", locationWatcher);
            } catch (Exception ex) {
                Logger2.debug(TAG, "Exception in setLocationWatcher:" + ex.getMessage());
            }
        }
        if (GlobalSettingsAgent.setIsCdeTransportConnected != null) {
            try {
                GlobalSettingsAgent.setIsCdeTransportConnected.getJSONObject(0).put("locationWatcher", locationWatcher);
            } catch (Exception ex) {
                Logger2.debug(TAG, "Exception in setLocationWatcher:" + ex.getMessage());
            }
        }
    }
    /**
     * Writes "privilegeType" into the first object of setSdkPlatformId and setIpFamily,
     * overwriting any earlier value. Each array is handled on its own, as in setLocationWatcher.
     */
    public static void setVideoSupervisorStatus(int privilegeType) {
        if (GlobalSettingsAgent.setSdkPlatformId != null) {
            try {
                GlobalSettingsAgent.setSdkPlatformId.getJSONObject(0).put("privilegeType", privilegeType);
            } catch (Exception ex) {
                Logger2.debug(TAG, "Exception in setVideoSuperVisorStatus:" + ex.getMessage());
            }
        }
        if (GlobalSettingsAgent.setIpFamily != null) {
            try {
                GlobalSettingsAgent.setIpFamily.getJSONObject(0).put("privilegeType", privilegeType);
            } catch (Exception ex) {
                Logger2.debug(TAG, "Exception in setVideoSuperVisorStatus:" + ex.getMessage());
            }
        }

    }

    /**
     * Only setIpFamily receives "ringingStatus"; setSdkPlatformId is not touched here. Nothing is
     * done if setIpFamily is unassigned.
     */
    public static void setVideoCallRingingStatus(boolean status) {
        if (GlobalSettingsAgent.setIpFamily != null) {
            try {
                GlobalSettingsAgent.setIpFamily.getJSONObject(0).put("ringingStatus", status);
            } catch (Exception ex) {
                Logger2.debug(TAG, "Exception in setVideoCallRingingStatus:" + ex.getMessage());
            }
        }
    }

    /**
     * Writes "talkerInfo" into the same two arrays as setVideoSupervisorStatus. A null talkerInfo
     * removes the key, since org.json drops null puts.
     */
    public static void setVideoTalkerInfo(String talkerInfo) {
        if (GlobalSettingsAgent.setSdkPlatformId != null) {
            try {
                GlobalSettingsAgent.setSdkPlatformId.getJSONObject(0).put("talkerInfo", talkerInfo);
            } catch (Exception ex) {
                Logger2.debug(TAG, "Exception in setVideoTalkerInfo:" + ex.getMessage());
            }
        }
        if (GlobalSettingsAgent.setIpFamily != null) {
            try {
                GlobalSettingsAgent.setIpFamily.getJSONObject(0).put("talkerInfo", talkerInfo);
            } catch (Exception ex) {
                Logger2.debug(TAG, "Exception in setVideoTalkerInfo:" + ex.getMessage());
            }
        }

    }
}

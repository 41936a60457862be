/*
 * Receives native callbacks for file distribution and generic events, turns their wrapped
 * structures and native enums into app-level enums and org.json objects, and hands the result to
 * the UI controller. The inner CdeCallback subclass of Callback does all the work: each hook maps
 * native enum constants one to one onto app enums, copies getter values into JSON, and forwards
 * only when a mapping succeeded. File events go to UIController's callback handler, and generic
 * events go to its policy object. The two file hooks catch every Exception, so a conversion
 * failure is logged and never thrown back into the native caller.
 */
package obfuscated;
import android.os.Handler;

import com.kn.jni.Callback;
import com.kn.jni.CdeApi;
import com.kn.jni.KN_DATA_MSG_COMM_TYPE;
import com.kn.jni.KN_DATA_MSG_PAYLOAD_TYPE;
import com.kn.jni.KN_DATA_MSG_RECEIPT_TYPE;
import com.kn.jni.KN_DataMessageInfo;
import com.kn.jni.KN_DataMessagePayload;
import com.kn.jni.KN_DataMessagePayloadContents;
import com.kn.jni.KN_DataMessagePayloadPtr_Array;
import com.kn.jni.KN_DataMessageSessionInfo;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_FileMetadataInfo;
import com.kn.jni.KN_GenericEventInfo;
import com.kn.jni.KN_LocationInfo;
import com.kn.jni.KN_OPERATION_TYPE;
import com.kn.jni.KN_SERVER_RESPONSE_CODE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import com.fenmezo.PocApplication;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outer class keeps shared fields, and the non-static inner CdeCallback is bound to one
 * instance of it.
 */
public class CdeLifecycleManager implements CdeInterface {
    /**
     * Static, so one tag is shared by all instances; the callbacks log through
     * CdeLifecycleManager.getLogTag() rather than reading this field.
     */
    public static String logTag;

    public Handler handler;

    public AlertListener listener = null;

    public int state = 1;


    /**
     * Each overridden hook builds fresh JSON on every call and keeps no state between calls, so
     * the hooks do not depend on the order in which the native side invokes them.
     */
    public class CdeCallback extends Callback {

        /**
         * Called when a file distribution session request is received.
         */
        @Override
        public void KN_OnFileDistributionSessionRequestRcvdCB(long uiDataMessageID, KN_DataMessageInfo stDataMessageInfo, KN_FileMetadataInfo pFileInfo, KN_DATA_MSG_RECEIPT_TYPE eReceiptType) {
            // The catch-all below means a null getter result, a JSONException or a failed UI
            // lookup ends this callback with only a log line, and no file-received notification is
            // sent.
            try {
                Logger2.v(Logger2.CATEGORY_CDE, Logger2.SUBSYSTEM_CALLBACK, Logger2.LEVEL_INFO, "RETURNED KN_OnFileDistributionSessionRequestRcvdCB");
                JSONObject dataMessageInfo = new JSONObject();
                JSONObject fileInfo = new JSONObject();
                // Both app enums start at their INVALID constants, so a native value with no
                // mapping still yields a defined value instead of null.
                DataMsgCommType dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_INVALID;
                KN_DATA_MSG_COMM_TYPE knDataMsgCommType = null;
                ReceiptType receiptType = ReceiptType.DATA_MSG_RECEIPT_INVALID;

                // A switch on a null enum throws NullPointerException, which the outer catch logs.
                // Any native receipt constant not listed leaves receiptType at
                // DATA_MSG_RECEIPT_INVALID.
                switch (eReceiptType) {
                    case KN_DATA_MSG_RECEIPT_NONE:
                        receiptType = ReceiptType.DATA_MSG_RECEIPT_NONE;
                        break;
                    case KN_DATA_MSG_RECEIPT_DELIVERED:
                        receiptType = ReceiptType.DATA_MSG_RECEIPT_DELIVERED;
                        break;
                    case KN_DATA_MSG_RECEIPT_DELIVERED_READ:
                        receiptType = ReceiptType.DATA_MSG_RECEIPT_DELIVERED_READ;
                        break;
                    case KN_DATA_MSG_RECEIPT_READ:
                        receiptType = ReceiptType.DATA_MSG_RECEIPT_READ;
                        break;
                    case KN_DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE:
                        receiptType = ReceiptType.DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE;
                        break;
                    default:
                        break;
                }
                Logger2.d(CdeLifecycleManager.getLogTag(), "knDataMsgReceiptType: " + eReceiptType + "enumDataMsgReceiptType:" + receiptType);

                /* datamsgId */
                dataMessageInfo.put("uiDataMessageID", uiDataMessageID);
                /* displayname */
                dataMessageInfo.put("displayName", stDataMessageInfo.getDisplayName());
                /* sessioninfo */
                dataMessageInfo.put("messageID", stDataMessageInfo.getStSessionInfo().getSMessageID());
                // getStSessionInfo() is called again for each field. If it returned null, the
                // first put would throw and the whole callback would be abandoned through the
                // outer catch.
                dataMessageInfo.put("conversationID", stDataMessageInfo.getStSessionInfo().getSConversationID());
                dataMessageInfo.put("sApplicationID", stDataMessageInfo.getStSessionInfo().getSApplicationID());
                /* dataMsgcommType */
                knDataMsgCommType = stDataMessageInfo.getEDataMsgCommType();
                // KN_DATA_MSG_COMM_MAX is passed through as DATA_MSG_COMM_MAX rather than treated
                // as invalid. Only unlisted constants stay DATA_MSG_COMM_INVALID.
                switch (knDataMsgCommType) {
                    case KN_DATA_MSG_COMM_ONE_TO_ONE:
                        dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_ONE_TO_ONE;
                        break;
                    case KN_DATA_MSG_COMM_PRE_ARRANGED_GROUP:
                        dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_PRE_ARRANGED_GROUP;
                        break;
                    case KN_DATA_MSG_COMM_ADHOC_GROUP:
                        dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_ADHOC_GROUP;
                        break;
                    case KN_DATA_MSG_COMM_MAX:
                        dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_MAX;
                        break;
                    default:
                        break;
                }
                Logger2.d(CdeLifecycleManager.getLogTag(), "knDataMsgCommType: " + knDataMsgCommType + "enumDataMsgCommType:" + dataMsgCommType);

                // The app-level enum, not the native KN_ value, is what goes into the JSON under
                // eDataMsgCommType.
                dataMessageInfo.put("eDataMsgCommType", dataMsgCommType);

                /* originator Info */
                JSONObject originatorInfo = new JSONObject();
                new JSONObject();

                // The originator is nested as its own object under originatorInfo, holding uri,
                // name and phoneNumber, instead of being flattened into dataMessageInfo.
                originatorInfo.put("uri", stDataMessageInfo.getPOriginator().getUri());
                originatorInfo.put("name", stDataMessageInfo.getPOriginator().getName());
                originatorInfo.put("phoneNumber", stDataMessageInfo.getPOriginator().getPhoneNumber());

                dataMessageInfo.put("originatorInfo", originatorInfo);
                /* terminationInfo */
                dataMessageInfo.put("pTerminatorPartyId", stDataMessageInfo.getPTerminatorPartyId());
                dataMessageInfo.put("uiTimeStamp", stDataMessageInfo.getUiTimeStamp());

                // filePath holds only the app's internal files directory with a trailing
                // separator, and the name is kept separately in fileName. For example, a files dir
                // of /data/x/files gives "/data/x/files/" here, so a receiver joins filePath and
                // fileName to get the full path.
                String fileDirectory = new File(PocApplication.appContext.getFilesDir().getAbsolutePath()).getAbsolutePath() + File.separator;
                /* fileMetadatainfo */
                fileInfo.put("fileName", pFileInfo.getChFileName());
                fileInfo.put("filePath", fileDirectory);
                fileInfo.put("fileType", pFileInfo.getChFileType());
                fileInfo.put("fileSize", pFileInfo.getUiFileSize());
                fileInfo.put("fileAutoDownload", pFileInfo.getBAutoDownload());
                fileInfo.put("fileCreationDate", pFileInfo.getChFileCreationDate());
                fileInfo.put("fileReadDate", pFileInfo.getChFileReadDate());
                fileInfo.put("fileLastModifiedDate", pFileInfo.getChFileModifiedDate());
                fileInfo.put("fileAvailableUntil", pFileInfo.getChFileAvailableUntil());

                // When fileTransferEnabled is false, both JSON objects are still built, but
                // nothing is forwarded and the request is dropped after the log line.
                if (FeatureFlags.fileTransferEnabled) {
                    Logger2.v(Logger2.CATEGORY_SEND, Logger2.SUBSYSTEM_FILE, Logger2.LEVEL_SEND, "SEND onFileReceivedCallBack");
                    Logger2.d(CdeLifecycleManager.getLogTag(), "onFileReceivedCallBack" + dataMessageInfo);
                    Logger2.d(CdeLifecycleManager.getLogTag(), "onFileReceivedpocCallBack" + fileInfo);
                    // The receipt type is passed as the app enum next to the two JSON objects, not
                    // inside either of them.
                    UIController.getInstance2().getCallbackHandler().onFileReceived(dataMessageInfo, fileInfo, receiptType);
                }
            } catch (Exception e) {
                Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionSessionRequestRcvdCB() Exception: " + e.getMessage());
                e.printStackTrace();
            }

        }

        /* callback for handling File Distribution session status */
        @Override
        public void KN_OnFileDistributionStatusCB(KN_OPERATION_TYPE eOperationType, KN_SERVER_RESPONSE_CODE eResponseCode, long uiDataMessageID, KN_DataMessageSessionInfo dataMessageSessionInfo, KN_DataMessagePayloadContents dataMessagePayloadContents) {
            // This outer catch covers the mapping and the null-contents path. The payload loop has
            // its own try further down.
            try {
                Logger2.v(Logger2.CATEGORY_CDE, Logger2.SUBSYSTEM_CALLBACK, Logger2.LEVEL_INFO, "RETURNED KN_OnFileDistributionStatusCB");
                JSONObject jData = new JSONObject();
                // Both stay null unless the operation type and response code are recognised, and a
                // null response code stops all forwarding at the check below.
                OperationType mOperationtype = null;
                ServerResponseCode mServerResponseCode = null;

                // Only KN_OPTYPE_FILEDISTRIBUTION_SERVICE is mapped, and its response codes pass
                // through an if-else chain that renames each KN_SERV_FDS_ code to the matching
                // ENUM_SERV_FDS_ code. Any other operation type, or an unlisted code, leaves
                // mServerResponseCode null.
                switch (eOperationType) {
                    case KN_OPTYPE_FILEDISTRIBUTION_SERVICE:
                        mOperationtype = OperationType.ENUM_OPERATION_FILEDISTRIBUTION_SERVICE;
                        if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_STORAGE_DISCOVERY_INPROGRESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_STORAGE_DISCOVERY_INPROGRESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_STORAGE_DISCOVERY_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_STORAGE_DISCOVERY_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_STORAGE_DISCOVERED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_STORAGE_DISCOVERED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_UPLOAD_INPROGRESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_UPLOAD_INPROGRESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_UPLOAD_SUCCESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_UPLOAD_SUCCESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_UPLOAD_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_UPLOAD_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_ESTABLISHED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_ESTABLISHED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_REQUEST == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_REQUEST;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER_SUCCESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER_SUCCESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DISTRIBUTION_SESSION_ANSWER;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DOWNLOAD_INPROGRESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DOWNLOAD_INPROGRESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DOWNLOAD_SUCCESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DOWNLOAD_SUCCESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DOWNLOAD_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DOWNLOAD_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_DISPOSITION_NOTIFICATION_SUCCESS == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_DISPOSITION_NOTIFICATION_SUCCESS;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_DISPOSITION_NOTIFICATION_FAILED == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_DISPOSITION_NOTIFICATION_FAILED;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_DISPOSITION_NOTIFICATION == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_DISPOSITION_NOTIFICATION;
                        } else if (KN_SERVER_RESPONSE_CODE.KN_SERV_FDS_FILE_DOWNLOAD_FAILED_WRITE_ERROR == eResponseCode) {
                            mServerResponseCode = ServerResponseCode.ENUM_SERV_FDS_FILE_DOWNLOAD_FAILED_WRITE_ERROR;
                        }
                        break;
                    default:
                        break;
                }

                // For example, a different operation type or an unmapped code skips this block, so
                // the only trace of the call is the RETURNED line logged above.
                if (mServerResponseCode != null) {
                    Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionStatusCB() responseCode: " + mServerResponseCode);

                    Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionStatusCB() uiDataMessageID: " + uiDataMessageID);
                    Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionStatusCB() ConversationID: " + dataMessageSessionInfo.getSConversationID());
                    Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionStatusCB() SMessageID: " + dataMessageSessionInfo.getSMessageID());

                    // jData carries only the identifiers. Payload details travel separately as a
                    // JSONArray, or as null.
                    jData.put("uiDataMessageID", uiDataMessageID);
                    jData.put("conversationID", dataMessageSessionInfo.getSConversationID());
                    jData.put("messageID", dataMessageSessionInfo.getSMessageID());

                    // With no payload contents, the status is still forwarded, with null in place
                    // of the payload array.
                    if (dataMessagePayloadContents != null) {
                        // The native payload pointer is wrapped as an indexable array. The loop
                        // reads indices 0 to getUiNumPayload()-1, so it relies on that count
                        // matching the native array.
                        KN_DataMessagePayloadPtr_Array arrays = KN_DataMessagePayloadPtr_Array.frompointer(dataMessagePayloadContents.getStPayload());
                        int payloadSize = dataMessagePayloadContents.getUiNumPayload();

                        JSONObject dataMessageInfo = new JSONObject();
                        JSONArray dataMessagePayloadArrays = new JSONArray();


                        // A failure while converting payloads is caught here, so the notification
                        // is skipped and the outer catch is never reached.
                        try {
                            for (int index = 0; index < payloadSize; index++) {
                                KN_DataMessagePayload fileNames = arrays.getitem(index);

                                KN_DATA_MSG_PAYLOAD_TYPE payloadtype = fileNames.getEType();
                                // TEXT entries record eType, pData and UiLength. LOCATION entries
                                // read cell and coordinate fields from the payload's data pointer.
                                switch (payloadtype) {
                                    case KN_DATA_MSG_PAYLOAD_TEXT:
                                        String pData = fileNames.getPData1();
                                        long length = fileNames.getUiLength();
                                        JSONObject dataMessagePayloadArray = new JSONObject();
                                        dataMessagePayloadArray.put("eType", PayloadType.DATA_MSG_PAYLOAD_TEXT);
                                        dataMessagePayloadArray.put("pData", pData);
                                        dataMessagePayloadArray.put("UiLength", length);
                                        dataMessagePayloadArrays.put(dataMessagePayloadArray);
                                        break;
                                    case KN_DATA_MSG_PAYLOAD_LOCATION:
                                        // The raw pData pointer is reinterpreted as a
                                        // KN_LocationInfo. In SWIG's convention, the false flag
                                        // means this Java wrapper does not own, and will not free,
                                        // the native struct.
                                        KN_LocationInfo sGeolocationInfo = new KN_LocationInfo(SWIGTYPE_p_void.getCPtr(fileNames.getPData()), false);
                                        JSONObject geoLocationArray = new JSONObject();
                                        geoLocationArray.put("eType", PayloadType.DATA_MSG_PAYLOAD_LOCATION);
                                        geoLocationArray.put("mcc", sGeolocationInfo.getMcc());
                                        geoLocationArray.put("mnc", sGeolocationInfo.getMnc());
                                        geoLocationArray.put("lac", sGeolocationInfo.getLac());
                                        geoLocationArray.put("cellId", sGeolocationInfo.getCellId());
                                        geoLocationArray.put("latitude", sGeolocationInfo.getLatitude());
                                        geoLocationArray.put("longitude", sGeolocationInfo.getLongitude());
                                        geoLocationArray.put("horiztlAccuracy", sGeolocationInfo.getHoriztlAccuracy());
                                        dataMessagePayloadArrays.put(geoLocationArray);
                                        break;
                                    // An unsupported payload type returns from the whole callback,
                                    // discarding any entries already converted. For example,
                                    // contents of [TEXT, an unsupported type] produce no
                                    // onFileDistributionStatus call at all.
                                    default:
                                        Logger2.d(CdeLifecycleManager.getLogTag(), "payload:" + payloadtype + " not supported");
                                        return;
                                }

                            }
                            Logger2.d(CdeLifecycleManager.getLogTag(), "onFileDistributionStatusCallback dataMessageInfo:" + dataMessageInfo);
                            Logger2.d(CdeLifecycleManager.getLogTag(), "onFileDistributionStatusCallback dataMessagePayloadArrays:" + dataMessagePayloadArrays);

                            Logger2.v(Logger2.CATEGORY_SEND, Logger2.SUBSYSTEM_FILE, Logger2.LEVEL_SEND, "SEND onFileDistributionStatusCallback");
                            // When getUiNumPayload() is 0, the loop adds nothing and an empty
                            // array is sent, which a receiver can tell apart from the null sent
                            // when there are no payload contents.
                            UIController.getInstance2().getCallbackHandler().onFileDistributionStatus(mOperationtype, mServerResponseCode, jData, dataMessagePayloadArrays);

                        } catch (Exception e) {
                            Logger2.d(CdeLifecycleManager.getLogTag(), "---KN_OnFileDistributionStatusCB() From Exception: " + e.getStackTrace());
                            e.printStackTrace();
                        }
                    } else {
                        // This branch runs outside the inner try, so a failure here is logged by
                        // the outer catch.
                        UIController.getInstance2().getCallbackHandler().onFileDistributionStatus(mOperationtype, mServerResponseCode, jData, null);
                    }

                }
            } catch (Exception e) {
                Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnFileDistributionStatusCB() Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Forwards a generic event to the UI policy only when the native error converts to
         * KN_SUCCESS. It wraps the event as {"apiId": id, "argumenData": [{"value": [jsonData]}]},
         * so an event id of 7 with jsonData "x" gives {"apiId":7,"argumenData":[{"value":["x"]}]}.
         * Only JSONException is caught, so any other runtime exception from the getters or the UI
         * lookup propagates to the caller, unlike the two file hooks.
         */
        @Override
        public void KN_OnGenericInfoCB(KN_GenericEventInfo info, SWIGTYPE_p__KN_ERROR error) {
            Logger2.v(Logger2.CATEGORY_CDE, Logger2.LEVEL_INFO, Logger2.SUBSYSTEM_GENERIC, "KN_OnGenericInfoCB : ");
            // The error arrives as an opaque pointer. CdeApi.get_enum_KN_ERROR reads its integer
            // value, and swigToEnum turns that back into a KN_ERROR constant for the comparison.
            if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(error)) == KN_ERROR.KN_SUCCESS){
                try {
                    JSONObject jsondata = new JSONObject();
                    // apiId is the integer SWIG value of the event id, not the enum's name.
                    jsondata.put("apiId" , info.getEventID().swigValue());
                    JSONArray listdata = new JSONArray();
                    // The event's JSON data is added as the array's single element, exactly as the
                    // getter returns it, with no parsing.
                    listdata.put(info.getJsonData());
                    JSONArray argumentDataObj = new JSONArray();
                    JSONObject data = new JSONObject();
                    data.put("value", listdata);
                    argumentDataObj.put(data);
                    // The key is spelled argumenData as it stands, and code reading this object
                    // must use that exact spelling.
                    jsondata.put("argumenData", argumentDataObj);
                    Logger2.d(CdeLifecycleManager.getLogTag(), "KN_OnGenericInfoCB: ---->" + jsondata.toString());
                    // Generic events go to the policy object, not to the callback handler that
                    // receives the file events.
                    UIController.getInstance2().getPolicy().onGenericInfo(jsondata);
                } catch (JSONException jsonException) {
                    Logger2.d(CdeLifecycleManager.getLogTag(),"Exception in KN_OnGenericInfoCB " + jsonException.getMessage());
                }
            }else {
                // On any non-success error, only a log line is written and the event is not
                // forwarded.
                Logger2.d(CdeLifecycleManager.getLogTag(),"Error code" + error);
            }
        }
    }
}

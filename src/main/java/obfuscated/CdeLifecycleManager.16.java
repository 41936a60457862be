/*
 * Turns callbacks from the native SDK into objects the app can use, and holds session fields
 * alongside them. The inner callback class handles each event type. Short data and short-data
 * receipts are rebuilt as JSON and passed to the callback handler from UIController.
 * Status-message delivery results go unchanged to StatusMessageManager. New status messages are
 * built into a StatusMessage and handed to the listener from getAppListener. SDK enum values are
 * mapped one by one to the app's ReceiptType and DataMsgCommType. An exception inside a callback's
 * try block is only logged, so a bad SDK structure drops that one event rather than reaching the
 * native caller.
 */
package obfuscated;
import android.os.Handler;
import android.os.HandlerThread;
import com.kn.jni.KN_DATA_MSG_COMM_TYPE;
import com.kn.jni.KN_DATA_MSG_PAYLOAD_TYPE;
import com.kn.jni.KN_DATA_MSG_RECEIPT_TYPE;
import com.kn.jni.KN_DataMessageInfo;
import com.kn.jni.KN_DataMessagePayload;
import com.kn.jni.KN_DataMessagePayloadContents;
import com.kn.jni.KN_DataMessagePayloadPtr_Array;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_LocationInfo;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_STATUSMESSAGE_TYPE;
import com.kn.jni.KN_STATUS_MESSAGE_ALERT_TYPE;
import com.kn.jni.KN_StatusMessageIDs;
import com.kn.jni.KN_StatusMessageInfo;
import com.kn.jni.KN_StatusMessageValue;
import com.kn.jni.SWIGTYPE_p_void;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;

import org.json.JSONArray;
import org.json.JSONObject;

public class CdeLifecycleManager implements SessionState {
	public AlertListener listener = null;
	public static String configName;
	public static String logTag;
	public final PlatformVendorHooks vendorCallback = new PlatformVendorHooks(null);
	
	/**
	 * Callback handler thread.
	 */
	public HandlerThread handlerThread = null;

	/** The handler. */
	public Handler handler;
	
	public int state = 1;
	
	/**
	 * lock is not declared in this class, so it comes from the SessionState interface, which makes
	 * it one static lock shared by every implementer; a thread must hold that lock to await or
	 * signal readyCondition.
	 */
	public final Condition readyCondition = lock.newCondition();

	/**
	 * Receives the short data and status message callbacks from the native SDK
	 * and forwards them to the application.
	 */
	public class CdeCallbackImpl extends com.kn.jni.Callback {
		/* (non-Javadoc)
		 * @see com.kn.jni.Callback#KN_OnShortDataRcvdCB(com.kn.jni.KN_DataMessageInfo, com.kn.jni.KN_DataMessagePayloadContents, com.kn.jni.KN_DATA_MSG_RECEIPT_TYPE)
		 */
		@Override
		public void KN_OnShortDataRcvdCB(final KN_DataMessageInfo dataMessageInfo, KN_DataMessagePayloadContents payloadPtr, KN_DATA_MSG_RECEIPT_TYPE receiptType) {
			// The trace is written before any native structure is read, so the callback's arrival
			// is recorded even when parsing later fails.
			Logger2.trace(Logger2.SOURCE_SDK, Logger2.TARGET_WRAPPER, Logger2.EVENT_RETURNED, "RETURNED KN_OnShortDataRcvdCB");
			KN_DataMessagePayload dataMessagePayload = null;
			// The native payload pointer is wrapped as an array read by getitem; the loop below
			// relies on uiNumPayload as the count of valid entries.
			KN_DataMessagePayloadPtr_Array dataMessagePayloadPtr_Array = KN_DataMessagePayloadPtr_Array.frompointer(payloadPtr
					.getStPayload());
			int uiNumPayload = payloadPtr.getUiNumPayload();
			// These objects are created outside the try block; dataMessagePayloadJSONObject is
			// replaced with a fresh object for every payload, so none is shared between array
			// entries.
			JSONObject dataMessageInfoJSONObject = new JSONObject();
			JSONArray dataMessagePayloadArrays = new JSONArray();
			JSONObject orginator = new JSONObject();
			JSONObject dataMessagePayloadJSONObject = new JSONObject();
			try {
				// uri, display name, phone number
				orginator.put("uri", dataMessageInfo.getPOriginator().getUri());
				orginator.put("name", dataMessageInfo.getPOriginator().getName());
				orginator.put("phoneNumber", dataMessageInfo.getPOriginator().getPhoneNumber());

				dataMessageInfoJSONObject.put("displayName", dataMessageInfo.getDisplayName());
				dataMessageInfoJSONObject.put("uiTimeStamp", dataMessageInfo.getUiTimeStamp());
				dataMessageInfoJSONObject.put("conversationID", dataMessageInfo.getStSessionInfo().getSConversationID());
				dataMessageInfoJSONObject.put("sApplicationID", dataMessageInfo.getStSessionInfo().getSApplicationID());
				dataMessageInfoJSONObject.put("messageID", dataMessageInfo.getStSessionInfo().getSMessageID());
				dataMessageInfoJSONObject.put("originatorInfo", orginator);
				dataMessageInfoJSONObject.put("pTerminatorPartyId", dataMessageInfo.getPTerminatorPartyId());
				// This value is built from the local phone number returned by getInstance(), not
				// from the message's originator; for a number 12345 it becomes "tel:+12345".
				dataMessageInfoJSONObject.put("pOriginatorPartyId", "tel:+" + CdeLifecycleManager.getInstance().getPhoneNumber());

				// Receipt types are compared one by one; a value that matches no branch, including
				// a null receiptType, leaves receiptTypeToXfer null, and that null is still passed
				// to the app.
				ReceiptType receiptTypeToXfer = null;
				DataMsgCommType dataMsgCommType = null;
				if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_INVALID == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_INVALID;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_NONE == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_NONE;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_DELIVERED == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_DELIVERED;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_READ == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_READ;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_DELIVERED_READ == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_DELIVERED_READ;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE;
				} else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_MAX == receiptType) {
					receiptTypeToXfer = ReceiptType.DATA_MSG_RECEIPT_MAX;
				}

				// Same one-to-one mapping for the communication type; an unmatched or null value
				// is forwarded as a null DataMsgCommType.
				KN_DATA_MSG_COMM_TYPE dataMsgCommType2 = dataMessageInfo.getEDataMsgCommType();
				if (KN_DATA_MSG_COMM_TYPE.KN_DATA_MSG_COMM_INVALID == dataMsgCommType2) {
					dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_INVALID;
				} else if (KN_DATA_MSG_COMM_TYPE.KN_DATA_MSG_COMM_ONE_TO_ONE == dataMsgCommType2) {
					dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_ONE_TO_ONE;
				} else if (KN_DATA_MSG_COMM_TYPE.KN_DATA_MSG_COMM_PRE_ARRANGED_GROUP == dataMsgCommType2) {
					dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_PRE_ARRANGED_GROUP;
				} else if (KN_DATA_MSG_COMM_TYPE.KN_DATA_MSG_COMM_ADHOC_GROUP == dataMsgCommType2) {
					dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_ADHOC_GROUP;
				} else if (KN_DATA_MSG_COMM_TYPE.KN_DATA_MSG_COMM_MAX == dataMsgCommType2) {
					dataMsgCommType = DataMsgCommType.DATA_MSG_COMM_MAX;
				}

				// Payloads are appended to the JSON array in SDK order; when uiNumPayload is 0 the
				// loop is skipped and an empty array is forwarded.
				for (int i = 0; i < uiNumPayload; i++) {
					dataMessagePayload = dataMessagePayloadPtr_Array.getitem(i);
					KN_DATA_MSG_PAYLOAD_TYPE payloadType = dataMessagePayload.getEType();
					// Switching on a null enum throws NullPointerException, which the catch below
					// logs, so that message is dropped.
					switch (payloadType) {
					case KN_DATA_MSG_PAYLOAD_TEXT:
						String payloadData = dataMessagePayload.getPData1();
						long uiLength = dataMessagePayload.getUiLength();
						dataMessagePayloadJSONObject = new JSONObject();
						dataMessagePayloadJSONObject.put("eType", PayloadType.DATA_MSG_PAYLOAD_TEXT);
						dataMessagePayloadJSONObject.put("pData", payloadData);
						dataMessagePayloadJSONObject.put("UiLength", uiLength);
						dataMessagePayloadArrays.put(dataMessagePayloadJSONObject);
						break;
					case KN_DATA_MSG_PAYLOAD_LOCATION:
						SWIGTYPE_p_void swigtype_p_void = dataMessagePayload.getPData();
						// The location payload is a void pointer reinterpreted as KN_LocationInfo;
						// the false flag tells the SWIG wrapper it does not own the native memory,
						// so the Java object will not free it.
						KN_LocationInfo sdkLocInfo = new KN_LocationInfo(SWIGTYPE_p_void.getCPtr(swigtype_p_void),
								false);

						dataMessagePayloadJSONObject = new JSONObject();
						dataMessagePayloadJSONObject.put("eType", PayloadType.DATA_MSG_PAYLOAD_LOCATION);
						dataMessagePayloadJSONObject.put("mcc", sdkLocInfo.getMcc());
						dataMessagePayloadJSONObject.put("mnc", sdkLocInfo.getMnc());
						dataMessagePayloadJSONObject.put("lac", sdkLocInfo.getLac());
						dataMessagePayloadJSONObject.put("cellId", sdkLocInfo.getCellId());
						dataMessagePayloadJSONObject.put("latitude", sdkLocInfo.getLatitude());
						dataMessagePayloadJSONObject.put("longitude", sdkLocInfo.getLongitude());
						dataMessagePayloadJSONObject.put("horiztlAccuracy", sdkLocInfo.getHoriztlAccuracy());
						dataMessagePayloadArrays.put(dataMessagePayloadJSONObject);
						break;
					default:
						Logger2.debug(getLogTag(), "payload:" + payloadType + " not supported");
						// This returns from the whole callback, not just the loop. For payloads
						// [TEXT, unsupported], the TEXT entry already built is discarded and
						// nothing reaches the app.
						return;
					}
				}

				Logger2.debug(getLogTag(), "onShortDataReceivedCallback dataMessageInfo:" + dataMessageInfoJSONObject);

				Logger2.debug(getLogTag(), "onShortDataReceivedCallback dataMessagePayloadArrays:" + dataMessagePayloadArrays);
				Logger2.trace(Logger2.SOURCE_WRAPPER, Logger2.TARGET_APP, Logger2.EVENT_SEND, "SEND onShortDataReceivedCallback");
				// The info object, the payload array and both mapped enums are delivered together
				// in a single call, only after every payload was understood.
				UIController.getInstance().getCallbackHandler().onShortDataReceivedCallback(dataMessageInfoJSONObject, dataMessagePayloadArrays, receiptTypeToXfer, dataMsgCommType);
			} catch (Exception e) {
				Logger2.debug(getLogTag(), "---KN_OnShortDataRcvdCB() From Exception: " + e.getStackTrace());
				e.printStackTrace();
			}
		}

		/* (non-Javadoc)
		 * @see com.kn.jni.Callback#KN_OnShortDataReceiptMessageRcvdCB(com.kn.jni.KN_DataMessageInfo, com.kn.jni.KN_DATA_MSG_RECEIPT_TYPE)
		 */
		@Override
        public void KN_OnShortDataReceiptMessageRcvdCB(final KN_DataMessageInfo dataMessageInfo,
                final KN_DATA_MSG_RECEIPT_TYPE receiptType) {
            try {
            	Logger2.trace(Logger2.SOURCE_SDK, Logger2.TARGET_WRAPPER, Logger2.EVENT_RETURNED, "RETURNED KN_OnShortDataReceiptMessageRcvdCB");
                Logger2.debug(getLogTag(), "---KN_OnShortDataReceiptMessageRcvdCB()");
                // Unlike the short-data callback, the receipt JSON carries no originator details
                // but adds inReplyToMessageID from the session info.
                JSONObject objReceiptMsg = new JSONObject();
                objReceiptMsg.put("displayName", dataMessageInfo.getDisplayName());
                objReceiptMsg.put("pTerminatorPartyId", dataMessageInfo.getPTerminatorPartyId());
                objReceiptMsg.put("conversationID", dataMessageInfo.getStSessionInfo().getSConversationID());
                objReceiptMsg.put("sApplicationID", dataMessageInfo.getStSessionInfo().getSApplicationID());
                objReceiptMsg.put("messageID", dataMessageInfo.getStSessionInfo().getSMessageID());
                objReceiptMsg.put("inReplyToMessageID", dataMessageInfo.getStSessionInfo().getSInReplyToMessageID());
                Logger2.debug(getLogTag(), "onShortDataReceiptMsgReceivedCallback objReceiptMsg:" + objReceiptMsg);
                // Same receipt mapping as in KN_OnShortDataRcvdCB; an unmatched value is forwarded
                // as null.
                ReceiptType receiptType2Xfer = null;
                if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_INVALID == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_INVALID;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_NONE == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_NONE;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_DELIVERED == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_DELIVERED;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_READ == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_READ;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_DELIVERED_READ == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_DELIVERED_READ;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_FILE_DOWNLOAD_COMPLETE;
                } else if (KN_DATA_MSG_RECEIPT_TYPE.KN_DATA_MSG_RECEIPT_MAX == receiptType) {
                    receiptType2Xfer = ReceiptType.DATA_MSG_RECEIPT_MAX;
                }
    			Logger2.trace(Logger2.SOURCE_WRAPPER, Logger2.TARGET_APP, Logger2.EVENT_SEND, "SEND onShortDataReceiptMsgReceivedCallback");
                // Delivered only when every getter above succeeded; any exception skips delivery
                // and is only logged.
                UIController.getInstance().getCallbackHandler().onShortDataReceiptMsgReceivedCallback(objReceiptMsg, receiptType2Xfer);
            } catch (Exception e) {
                Logger2.debug(getLogTag(), "---KN_OnShortDataReceiptMessageRcvdCB() From exception" + e.getMessage());
                e.printStackTrace();
            }
        }

		/* (non-Javadoc)
		 * @see com.kn.jni.Callback#KN_OnShortDataStatusCB(long, short, com.kn.jni.KN_ERROR)
		 */
		@Override
		public void KN_OnShortDataStatusCB(long uiDataMessageID, short isDeliverySuccess, KN_ERROR error) {
			try {
	        	Logger2.trace(Logger2.SOURCE_SDK, Logger2.TARGET_WRAPPER, Logger2.EVENT_RETURNED, "RETURNED KN_OnShortDataStatusCB");
				// Only the message ID and the raw short success flag are forwarded; the error
				// argument is not put in the JSON.
				JSONObject _dataMessage = new JSONObject();
				_dataMessage.put("uiDataMessageID", uiDataMessageID);
				_dataMessage.put("deliveryStatus", isDeliverySuccess);
				Logger2.trace(Logger2.SOURCE_WRAPPER, Logger2.TARGET_APP, Logger2.EVENT_SEND, "SEND onShortDataStatusCallback");
				Logger2.debug(getLogTag(), "onShortDataStatusCallback: " + _dataMessage);
				/*
				 * Forward the delivery status to the UI callback handler in JSON format.
				 */
				UIController.getInstance().getCallbackHandler().onShortDataStatusCallback(_dataMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/* (non-Javadoc)
		 * @see com.kn.jni.Callback#KN_OnStatusMessageDeliveryStatusCB(long, short, com.kn.jni.KN_ERROR)
		 */
		@Override
		public void KN_OnStatusMessageDeliveryStatusCB(long messageID, short isDeliverySuccess, KN_ERROR error) {
			// This log line runs outside the try block, before any handling.
			Logger2.debug(getLogTag(), "SM >>---------KN_OnStatusMessageDeliveryStatusCB -----ID " + messageID
					+ "isDeliverySuccess  " + (int) isDeliverySuccess + "ERROR  " + error);

			// All three arguments, including error, go unchanged to the StatusMessageManager
			// singleton; a failure there is logged by message only, without a stack trace.
			try {
				// Handle the delivery status of status message
				StatusMessageManager.getInstance().onDeliveryStatus(messageID, isDeliverySuccess, error);
			} catch (Exception e) {
				Logger2.debug(getLogTag(), "----------KN_OnStatusMessageDeliveryStatusCB() >>  Error! ----- "
						+ e.getMessage());
			}
		}

		/* (non-Javadoc)
		 * @see com.kn.jni.Callback#KN_OnStatusMessageRecievedCB(com.kn.jni.KN_STATUS_MESSAGE_ALERT_TYPE, com.kn.jni.KN_StatusMessageInfo)
		 */
		@Override
		public void KN_OnStatusMessageRecievedCB(final KN_STATUS_MESSAGE_ALERT_TYPE smAlertType, KN_StatusMessageInfo smInfo) {
			Logger2.debug(getLogTag(), "SM >> ---------KN_OnStatusMessageRecievedCB Entry----- ");

			try {
				Logger2.debug(getLogTag(), "SM >> ---------KN_OnStatusMessageRecievedCB Thread Entry----- smAlertType: " + smAlertType);
				// Only new alerts are processed; UPDATE alerts return here and reach neither the
				// listener nor the exit log inside the try.
				if (smAlertType == KN_STATUS_MESSAGE_ALERT_TYPE.KN_STATUS_MESSAGE_ALERT_TYPE_UPDATE) {
					// Alert type is update
					return;
				} else // All new request
				{
					/* Now Map the SDK structure to DAO */

					StatusMessageBody mStatusMessageBody = null;
					// Each piece starts as null and is filled in only when its SDK data is
					// complete; the notification goes out only when all four pieces end non-null.
					StatusMessageId mStatusMessageID = null;
					KN_MemberIdentity mMemberIdentity = null;
					ParticipantInfo mOriginator = null;
					ParticipantInfo mrecipient = null;
					// INVALID serves as a sentinel: a status message whose type equals it is never
					// turned into a body.
					KN_STATUSMESSAGE_TYPE mStatusMsgType = KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_INVALID;
					LinkedList<ParticipantInfo> mLenticipantList = null;

					// A null smInfo skips all mapping, so nothing is sent and only the exit logs
					// run.
					if(smInfo != null) {
						/*********** Here goes the originator info ************/
						mMemberIdentity = smInfo.getOriginator();
						if (mMemberIdentity != null) {
							// The constructor depends on which fields exist. Name and phone number
							// give the three-argument form. Name alone gives two arguments.
							// Anything else gives the URI-only form, even when a phone number is
							// present but the name is null.
							if (smInfo.getOriginator().getName() != null
									&& smInfo.getOriginator().getPhoneNumber() != null) {
								mOriginator = new ParticipantInfo(smInfo.getOriginator().getUri(), smInfo
										.getOriginator().getName(), smInfo.getOriginator().getPhoneNumber());
							} else if (smInfo.getOriginator().getName() != null) {
								mOriginator = new ParticipantInfo(smInfo.getOriginator().getUri(), smInfo
										.getOriginator().getName());
							} else {
								mOriginator = new ParticipantInfo(smInfo.getOriginator().getUri());
							}
						}

						/*************** Here goes the participant type ************/
						if (smInfo.getSmParticipantInfo() != null) {
							// ONE_TO_ONE takes the contact ID and GROUP takes the group ID. Any
							// other type leaves mrecipient null, no list is built, and the message
							// is dropped at the final check.
							switch (smInfo.getSmParticipantType()) {
							case KN_STATUSMESSAGE_PARTICIPANT_TYPE_ONE_TO_ONE: {
								mrecipient = new ParticipantInfo(smInfo.getSmParticipantInfo().getContactID(),
										smInfo.getSmParticipantType());
							}
								break;
							case KN_STATUSMESSAGE_PARTICIPANT_TYPE_GROUP: {
								mrecipient = new ParticipantInfo(smInfo.getSmParticipantInfo().getGroupID(),
										smInfo.getSmParticipantType());
							}
								break;
							default:
							}
							if (mrecipient != null) {
								// The recipient list always holds exactly one participant when it
								// exists.
								mLenticipantList = new LinkedList<ParticipantInfo>();
								mLenticipantList.add(mrecipient);
							}
						}

						KN_StatusMessageValue mStatusMessageValue = smInfo.getSmValue();

						if (mStatusMessageValue != null) {
							if (mStatusMessageValue.getStatusMsgText() != null) {

								String tooLongDescText = null;
								String descText = null;
								String formText = null;
								if (mStatusMessageValue.getStatusMsgText().getLongDescText() != null) {
									// Encoding to UTF-8 and decoding again returns an equal
									// string, except that unpaired surrogates become '?'; the
									// checked encoding exception is caught by the outer catch.
									byte bytes[] = mStatusMessageValue.getStatusMsgText().getLongDescText().getPbuf().getBytes("UTF-8");
									tooLongDescText = new String(bytes, "UTF-8");
								}

								if (mStatusMessageValue.getStatusMsgText().getShortDescText() != null) {
									byte bytes[] = mStatusMessageValue.getStatusMsgText().getShortDescText().getPbuf().getBytes("UTF-8");
									descText = new String(bytes, "UTF-8");
								}

								KN_STATUSMESSAGE_TYPE smType = mStatusMessageValue.getStatusMsgType();
								int smId = mStatusMessageValue.getStatusMsgID();
								int smOderId = mStatusMessageValue.getOrderID();

								// A body is built only when all four conditions hold. For example,
								// an ID of -1 or a missing short text leaves mStatusMessageBody
								// null, so the whole message is discarded.
								if (smId != -1 && tooLongDescText != null && descText != null
										&& smType != mStatusMsgType) {

									if (smType == KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_FORM) {
										// Form text is read only for FORM messages; a null
										// getFormText() would throw, and the outer catch would
										// drop the message.
										formText = mStatusMessageValue.getStatusMsgText().getFormText().getPbuf();

										byte bytes[] = formText.getBytes("UTF-8");
										formText = new String(bytes, "UTF-8");
									} else {
										formText = null;
									}

									// Both constructors receive the same text fields; the cell
									// location is added only when the SDK supplied one.
									if (smInfo.getSmLocationInfo() == null) {
										// No cell location available from the SDK
										mStatusMessageBody = new StatusMessageBody(smId, smOderId, smType, tooLongDescText,
												descText, formText);
									} else {

										KN_LocationInfo o = smInfo.getSmLocationInfo();
										CellLocationInfo cellLocationInfoObj = new CellLocationInfo(o);
										mStatusMessageBody = new StatusMessageBody(smId, smOderId, smType, tooLongDescText,
												descText, formText, cellLocationInfoObj);
									}
								}
							}
						}

						KN_StatusMessageIDs mKNStatusMessageIDs = null;
						if (smInfo.getSmID() != null) {
							mKNStatusMessageIDs = smInfo.getSmID();
							// Conversation ID and message ID are both required; the in-reply-to ID
							// is passed as is and may be null.
							if (mKNStatusMessageIDs.getConversationID() != null
									&&  mKNStatusMessageIDs.getMessageID() != null) {
								mStatusMessageID = new StatusMessageId(mKNStatusMessageIDs.getConversationID(),
									mKNStatusMessageIDs.getMessageID(), mKNStatusMessageIDs.getInReplyToMessageID());
							}
						}

						// This is the single point where a received status message can reach the
						// application; any missing piece silently drops it.
						if ((mOriginator != null) && (mLenticipantList != null) && (mStatusMessageID != null)
								&& (mStatusMessageBody != null)) {
							// The event timestamp is passed through as the SDK's string, not
							// parsed.
							String eventTimstamp = smInfo.getEvent_timeStamp();

							StatusMessage statusMessage = new StatusMessage(mOriginator, mLenticipantList, mStatusMessageID,
									eventTimstamp, mStatusMessageBody);

							// The StatusMessage is wrapped in a notification item and delivered
							// synchronously on the callback's calling thread through the listener
							// from getAppListener for this manager.
							SmNotificationItem smNotificationItem = new SmNotificationItem(statusMessage);
							// Send to application
							CdeLifecycleManager.getAppListener(CdeLifecycleManager.this).onStatusMessageReceived(smNotificationItem);
						}
               		}
					// Logged whether or not a notification was actually sent.
					Logger2.debug(getLogTag(), "SM >> ---------KN_OnStatusMessageRecievedCB Thread Exit----- ");

				}

			}
			 catch (Exception e) {
				// Only the exception message is logged; the stack trace is not printed here,
				// unlike in the short-data callbacks.
				Logger2.debug(getLogTag(), "----------KN_OnStatusMessageRecievedCB() >>  Error! ----- " + e.getMessage());
			}
			Logger2.debug(getLogTag(), "SM >> ---------KN_OnStatusMessageRecievedCB Exit----- ");
		}
	 }
}

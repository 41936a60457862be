/*
 * Bridges the app's call features to the native CdeApi layer: it starts, accepts, rejects and ends
 * calls, requests and releases the floor, and reads or deletes call history. Each operation builds
 * SWIG-wrapped structs and out-parameter holders, makes one native call, reads the returned error
 * code and turns it into an ErrorCode, a call id string or null. The history readers
 * updateRecordDetails, getCallRecordsForThread and getCallHistory fill two shared Vectors,
 * historyEntries and callRecords. Those Vectors are exposed through the historyList and
 * callRecordList views and their single iterators, and each refill starts by resetting the
 * matching iterator, which also empties the Vector. Static fields hold the last call-setup error
 * and whether an outgoing call was started, shared by all callers.
 */
package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_CALL_HIST_REC_DIR;
import com.kn.jni.KN_CALL_HIST_REC_FLAGS;
import com.kn.jni.KN_CALL_HIST_REC_TYPE;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_CallDetail;
import com.kn.jni.KN_CallHistCallParticipants;
import com.kn.jni.KN_CallHistRec;
import com.kn.jni.KN_CallHistRecDetails;
import com.kn.jni.KN_CallHistRecDetailsNew_Array;
import com.kn.jni.KN_CallHistRecNew_Array;
import com.kn.jni.KN_CallInfo;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_Delivery_Report;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_MemberIdentity;
import com.kn.jni.KN_MemberIdentity_Struct_Array;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.KN_StatusMessageValue;
import com.kn.jni.KN_UI_CALL_SCREEN;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.intp;
import com.kn.jni.unsigned_intp;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallsInterface and is normally reached through getInstance. The implicit constructor
 * is public, so other instances can exist; each has its own lists but shares the static fields.
 */
public class CallsManager implements CallsInterface {

    /**
     * Result of the most recent call-setup (make*) method only. Each of them first resets it to
     * KN_SUCCESS and overwrites it only when the native layer reports an error code. So a null
     * return while this still reads KN_SUCCESS means the input was rejected (null URI, null or
     * empty member array) or an exception was caught.
     */
    public static KN_ERROR lastErrorCode = KN_ERROR.KN_SUCCESS;

    /**
     * Set to true through setOutgoingCall2 by every successful make* method; within this class
     * every call passes true. Being static, it is shared across instances and read back by
     * isOutgoingCall2.
     */
    public static boolean outgoingCall = false;

    /**
     * Lazily created singleton, written inside the synchronized getInstance; the field itself is
     * public.
     */
    public static CallsManager instance = null;

    /**
     * Backing store for historyList. It receives CallHistoryItem objects from updateRecordDetails
     * and getCallHistory, and is emptied by historyIterator.reset, historyList.clear and
     * updateRecordDetails.
     */
    public final Vector<Object> historyEntries = new Vector<>();
    /**
     * Backing store for callRecordList, receiving one CallRecordItem per converted record from
     * updateRecordDetails and getCallRecordsForThread.
     */
    public final Vector<CallRecordBase> callRecords = new Vector<>();

    /**
     * The single iterator handed out by callRecordList.iterator. Its position is one shared
     * counter, so two callers walking the list at the same time advance each other.
     */
    public final RecordIterator callRecordIterator = new RecordIterator() {
        // Position of the next element to return. Only reset zeroes it, so after the Vector is
        // cleared some other way it still points at the old position until reset runs.
        public int index = 0;

        @Override
        public Object next() {
            if (callRecords != null) {
                // There is no bounds check: calling next without a true hasNext makes Vector.get
                // throw ArrayIndexOutOfBoundsException. The post-increment returns the element at
                // index and then advances, e.g. index 2 returns the third record and leaves index
                // at 3.
                return callRecords.get(index++);
            }
            return null;
        }

        @Override
        public boolean hasNext() {
            // Stops at the first null element as well as at the end, so a null stored in the
            // middle hides everything after it.
            if (callRecords != null && index < callRecords.size() && callRecords.get(index) != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void reset() {
            // Resetting is destructive: it empties callRecords as well as rewinding. This is why
            // the fill methods call reset before adding new records, never after.
            if (callRecords != null) {
                callRecords.clear();
            }
            index = 0;
        }
    };

    /**
     * Same scheme as callRecordIterator, walking historyEntries; handed out by
     * historyList.iterator.
     */
    public final RecordIterator historyIterator = new RecordIterator() {
        public int index = 0;

        @Override
        public Object next() {
            if (historyEntries != null) {
                return historyEntries.get(index++);
            }
            return null;
        }

        @Override
        public boolean hasNext() {
            if (historyEntries != null && index < historyEntries.size() && historyEntries.get(index) != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void reset() {
            // As with the record iterator, reset also empties historyEntries; getCallHistory
            // relies on this to drop the previous result before refilling.
            if (historyEntries != null) {
                historyEntries.clear();
            }
            index = 0;
        }
    };

    /**
     * Live view over historyEntries, returned by getHistoryList and getCallHistory. It holds no
     * copy, so a later refill changes what earlier callers see through the same object.
     */
    public final MemberCollection historyList = new MemberCollection() {
        @Override
        public Object get(int i) {
            if (historyEntries != null) {
                return historyEntries.get(i);
            }
            return null;
        }

        @Override
        public void clear() {
            // Empties the Vector but leaves historyIterator's index where it was; only the
            // iterator's reset rewinds it.
            if (historyEntries != null) {
                historyEntries.clear();
            }
        }

        @Override
        public RecordIterator iterator() {
            // Returns the shared historyIterator rather than a fresh one, so its position carries
            // over between calls.
            return historyIterator;
        }

        @Override
        public int size() {
            if (historyEntries != null) {
                return historyEntries.size();
            }
            return 0;
        }
    };

    /**
     * Live view over callRecords, returned by getCallRecordList and getCallRecordsForThread, with
     * the same sharing rules as historyList.
     */
    public final MemberCollection callRecordList = new MemberCollection() {
        @Override
        public Object get(int i) {
            if (callRecords != null) {
                return callRecords.get(i);
            }
            return null;
        }

        @Override
        public void clear() {
            if (callRecords != null) {
                callRecords.clear();
            }
        }

        @Override
        public RecordIterator iterator() {
            return callRecordIterator;
        }

        @Override
        public int size() {
            if (callRecords != null) {
                return callRecords.size();
            }
            return 0;
        }
    };

    /**
     * synchronized so that two threads calling at once cannot both see null and each create an
     * instance.
     */
    public static synchronized CallsManager getInstance() {
        if (instance == null) {
            instance = new CallsManager();
        }
        return instance;
    }

    /**
     * Asks the native layer how many call records a history thread holds; getCallRecordsForThread
     * uses the result to size its array. The value is read from the intp out-holder whatever error
     * code comes back.
     */
    public static int getThreadedCallRecordCount(String threadId) {
        SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
        intp nCount = new intp();
        Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED testKN_GetNumOfCallHistThreadedCallRecs");
        // nCount.cast() hands the holder to the native call as an int pointer for it to write the
        // count into.
        CdeApi.KN_GetNumOfCallHistThreadedCallRecs(threadId, nCount.cast(), errorCode);
        Logger2.b("com.fenmezo.calls.CallsManager", "KN_GetNumOfCallHistThreadedCallRecs: Error code: " + CdeApi.get_enum_KN_ERROR(errorCode));
        Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED testKN_GetNumOfCallHistThreadedCallRecs--> errorCode:" + CdeApi.get_enum_KN_ERROR(errorCode));
        Logger2.b("com.fenmezo.calls.CallsManager", "Call Thread Count: " + nCount.value());
        return nCount.value();
    }

    /**
     * Static accessors for a given instance's lists and iterators. They return the live objects,
     * not copies, so changes made through them show up in the views.
     */
    public static Vector getCallRecords(CallsManager callsManager) {
        return callsManager.callRecords;
    }

    public static Vector getHistoryEntries(CallsManager callsManager) {
        return callsManager.historyEntries;
    }

    public static RecordIterator getHistoryIterator(CallsManager callsManager) {
        return callsManager.historyIterator;
    }

    public static RecordIterator getCallRecordIterator(CallsManager callsManager) {
        return callsManager.callRecordIterator;
    }

    /**
     * Rebuilds both lists from a single history entry. It clears them, fetches the details for
     * threadCount from the native layer, and appends one CallHistoryItem and one matching
     * CallRecordItem. Earlier contents are dropped first even if the fetch fails, and an exception
     * after the clears leaves the lists with whatever was added so far.
     */
    public void updateRecordDetails(int threadCount) {
        try {
            String callingPartyId = null;

            // The reset calls rewind the shared iterators so the new entry is read from index 0;
            // they also clear the Vectors a second time.
            historyEntries.clear();
            historyIterator.reset();
            callRecords.clear();
            callRecordIterator.reset();

            KN_CallHistRecDetails updateRecordDetails = new KN_CallHistRecDetails();
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();

            // A fresh status-message value is attached to the record before the fetch. For
            // status-message records it is read back below through getStatusMessageValue.
            KN_StatusMessageValue sm = ApiManager.getInstance().createStatusMessageValue(true);
            updateRecordDetails.getCallRec().setStatusMessageValue(sm);

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED getUpdatedRecordDetails");
            // The error code is only logged; the record is converted whatever the native call
            // returned.
            CdeApi.KN_GetCallHistRecDetails(threadCount, updateRecordDetails, errorCode);
            Logger2.b("com.fenmezo.calls.CallsManager", "KN_GetCallHistRecDetails Error code: " + CdeApi.get_enum_KN_ERROR(errorCode));
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED getUpdatedRecordDetails--> errorCode:" + CdeApi.get_enum_KN_ERROR(errorCode));

            KN_CallHistRec record = updateRecordDetails.getCallRec();

            // Any record type not listed below, including the plain private one, keeps this
            // default. The same mapping appears in getCallRecordsForThread and getCallHistory, so
            // a new type has to be added in all three.
            CallType recType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
            KN_CALL_HIST_REC_TYPE type = record.getRecordType();
            if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_ADHOC_CALL) {
                recType = CallType.ENUM_ADHOC_GROUP_CALL;
            } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_GROUP_CALL) {
                recType = CallType.ENUM_PRE_ARRANGED_GROUP_CALL;
            } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_IPA) {
                recType = CallType.ENUM_INSTANT_PERSONAL_ALERT;
            } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_BGC_CALL) {
                recType = CallType.ENUM_BROADCAST_GROUP_CALL;
            } else if (KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_SM == type) {
                recType = CallType.ENUM_STATUS_MESSAGE_ALERT;
            } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_PVT_VIDEO_CALL) {
                recType = CallType.ENUM_PRIVATE_VIDEO_CALL;
            } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_GROUP_VIDEO_CALL) {
                recType = CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL;
            } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_ADHOC_VIDEO_CALL) {
                recType = CallType.ENUM_ADHOC_GROUP_VIDOE_CALL;
            }

            KN_CALL_HIST_REC_DIR recDir = record.getCallDir();

            // A null direction is only logged here. The two list readers skip such records, but
            // this method carries on, and the direction stays ENUM_MISSED.
            if (recDir == null) {
                Logger2.b("com.fenmezo.calls.CallsManager", "--- recDir = null ----");
            }
            long threadId = record.getId();
            long timeOfAction = record.getTimeStamp();
            // ENUM_MISSED is the fallback for any direction that is neither IN nor OUT.
            CallDirection callDir = CallDirection.ENUM_MISSED;
            // Raised to 1 only for an outgoing record flagged BGC_STATS_RECVD. Together with the
            // broadcast type and the device setting, it decides whether a delivery report is
            // fetched for the call record.
            int isBgc = 0;

            KN_CALL_HIST_REC_FLAGS recFlag = null;
            // Instant personal alerts never read flags, so recFlag stays null for them. getFlags
            // can throw IllegalArgumentException; catching it means the record is treated as
            // having no flag rather than being dropped.
            if (recType != CallType.ENUM_INSTANT_PERSONAL_ALERT) {
                try {
                    recFlag = record.getFlags();
                } catch (IllegalArgumentException e) {
                    Logger2.e("com.fenmezo.calls.CallsManager", "--- IllegalArgumentException; No record Flag ---");
                }
            }

            // Direction table with a flag: IN plus CALL_MISSED gives ENUM_MISSED, IN with any
            // other flag gives ENUM_RECEIVED, OUT gives ENUM_DIALLED. Without a flag, IN gives
            // ENUM_RECEIVED and OUT gives ENUM_DIALLED. So an incoming IPA, which never has a
            // flag, is always shown as received and never as missed.
            if (recFlag != null) {
                if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_IN) {
                    if (recFlag == KN_CALL_HIST_REC_FLAGS.KN_CALL_HIST_REC_CALL_MISSED) {
                        callDir = CallDirection.ENUM_MISSED;
                    } else {
                        callDir = CallDirection.ENUM_RECEIVED;
                    }
                } else if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_OUT) {
                    callDir = CallDirection.ENUM_DIALLED;
                    if (recFlag == KN_CALL_HIST_REC_FLAGS.KN_CALL_HIST_REC_BGC_STATS_RECVD) {
                        isBgc = 1;
                    }
                }
            } else {
                if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_IN) {
                    callDir = CallDirection.ENUM_RECEIVED;
                } else if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_OUT) {
                    callDir = CallDirection.ENUM_DIALLED;
                }
            }

            // ********************* Adding Call History item map ****************************************
            CallHistoryItem historyItem = new CallHistoryItem(recType);
            String targetId = Long.toString(threadId);
            historyItem.setId(targetId);
            historyItem.setDirection(callDir);
            // The native timestamp is scaled by 1000 before going to setTimeMillis, e.g.
            // 1700000000 becomes 1700000000000. The call record below applies the same scaling, so
            // both items carry the same time.
            long logCatTimeStamp = timeOfAction * 1000L;
            historyItem.setTimeMillis(logCatTimeStamp);
            historyItem.setThreadId(record.getThreadId());

            if (CallType.ENUM_STATUS_MESSAGE_ALERT == recType) {
                historyItem.setStatusMessage(EmergencyInfoHelper.getStatusMessageJsonObject(record.getStatusMessageValue()));
            }

            // The thread id string is reused as the party id and may carry a tel: prefix, which
            // the branches below strip in different ways.
            callingPartyId = record.getThreadId();

            Logger2.b("com.fenmezo.calls.CallsManager", "-----Call History callingPartId is ------- Tag-NAME:(" + callingPartyId + ")");

            // Incoming and missed records take their party details from the participants' display
            // name. ENUM_MISSED also reaches this branch when the direction was neither IN nor
            // OUT.
            if (callDir == CallDirection.ENUM_RECEIVED || callDir == CallDirection.ENUM_MISSED) {
                KN_CallHistCallParticipants callParticipants = updateRecordDetails.getParticipants();
                String name = callParticipants.getDisplayName();
                Logger2.b("com.fenmezo.calls.CallsManager", "-----Call History name is ------- Tag-NAME:(" + name + ")");
                // An empty name counts as missing. The fallback reads the item's current
                // originator and strips "tel:" from it, e.g. "tel:+123" becomes "+123"; a null
                // originator stays null.
                if (name != null && !name.equals("")) {
                    historyItem.setOriginator(name);
                    historyItem.setDisplayName(name);
                } else {
                    Logger2.b("com.fenmezo.calls.CallsManager", "-- ENUM_RECEIVED; originator = null ----");
                    String aPartyName = historyItem.getOriginator();
                    if (aPartyName != null)
                        aPartyName = aPartyName.replace("tel:", "");
                    historyItem.setDisplayName(aPartyName);
                    historyItem.setOriginator(aPartyName);
                }

                // For private, IPA and private-video records the called number loses the whole
                // "tel:+" prefix, so "tel:+123" becomes "123". The dialled branch below removes
                // only "tel:" and keeps the plus.
                if (recType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL
                        || recType == CallType.ENUM_INSTANT_PERSONAL_ALERT
                        || recType == CallType.ENUM_PRIVATE_VIDEO_CALL) {
                    if (callingPartyId != null) {
                        historyItem.setCalledNumber(callingPartyId.replace("tel:+", ""));
                        historyItem.setPartyId(callingPartyId);
                        historyItem.setCallingPartyId(callingPartyId);
                    }
                }

                // Group-style and status-message records reuse the display name as the called
                // party name. The called party id is the originator, which was just set from that
                // name when it was non-empty. Unlike the check above, an empty name passes this
                // test.
                if (recType == CallType.ENUM_PRE_ARRANGED_GROUP_CALL
                        || recType == CallType.ENUM_BROADCAST_GROUP_CALL
                        || recType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL
                        || CallType.ENUM_STATUS_MESSAGE_ALERT == recType) {
                    if (name != null) {
                        Logger2.b("com.fenmezo.calls.CallsManager", "--- Pre-Group call ; originator -----" + name);
                        historyItem.setCalledPartyName(name);
                        historyItem.setCalledPartyId(historyItem.getOriginator());
                    }
                }
            } else if (callDir == CallDirection.ENUM_DIALLED) {

                // Dialled records use the display name for the item and the thread id as both
                // party id and calling party id.
                KN_CallHistCallParticipants callHistCallParticipants = updateRecordDetails.getParticipants();
                Logger2.b("com.fenmezo.calls.CallsManager", "-----participants size ------- " + callHistCallParticipants.getNumOfAdhocParticipants());
                String name = callHistCallParticipants.getDisplayName();
                if (name != null) {
                    Logger2.b("com.fenmezo.calls.CallsManager", "-----Call History name is ------- Tag-NAME:(" + name + ")");
                }
                // The originator is blanked whenever a name exists; with a null name it is left as
                // it was.
                if (name != null) {
                    historyItem.setOriginator("");
                }
                historyItem.setPartyId(callingPartyId);
                historyItem.setCallingPartyId(callingPartyId);
                historyItem.setDisplayName(name);

                if (recType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL
                        || recType == CallType.ENUM_INSTANT_PERSONAL_ALERT
                        || recType == CallType.ENUM_PRIVATE_VIDEO_CALL) {
                    // The called number is set only when a display name exists, and it keeps the
                    // plus sign: "tel:+123" becomes "+123".
                    if (name != null) {
                        historyItem.setCalledNumber(callingPartyId.replace("tel:", ""));
                    }
                } else if (recType == CallType.ENUM_PRE_ARRANGED_GROUP_CALL
                        || recType == CallType.ENUM_BROADCAST_GROUP_CALL
                        || recType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL
                        || CallType.ENUM_STATUS_MESSAGE_ALERT == recType) {
                    if (name != null) {
                        Logger2.b("com.fenmezo.calls.CallsManager", "--- Pre-Group call ; Called Party -----" + name);
                        historyItem.setCalledPartyName(name);
                        historyItem.setCalledPartyId(callingPartyId);
                    }
                } else if (recType == CallType.ENUM_ADHOC_GROUP_CALL || recType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL) {
                    String[] memid = callHistCallParticipants.getU().getAdhocCallParticipantIds();
                    if (memid != null) {
                        int size = memid.length;
                        ContactsInterface contactList = (ContactsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CONTACTS_INTERFACE);
                        for (int i = 0; i < size; i++) {
                            if (memid[i] != null) {
                                String aPartyName = null;
                                try {
                                    aPartyName = contactList.getContactName(memid[i]);
                                    if (aPartyName == null) {
                                        aPartyName = new String(memid[i]);
                                    }
                                    aPartyName = aPartyName.replace("tel:", "");
                                    historyItem.addParticipantName(aPartyName);
                                } catch (NullPointerException nullPointerException) {
                                    nullPointerException.printStackTrace();
                                }
                                // addParticipantId sits outside the try. If the lookup throws
                                // NullPointerException, the id is still added without a matching
                                // name, so the name and id lists can differ in length.
                                historyItem.addParticipantId(memid[i]);
                            }
                        }
                    }
                }
            }
            // -------------- Call History ----------------
            historyEntries.add(historyItem);

            // *************** Call Records ********************************************
            long recordId = record.getId();
            // The call record mirrors the history item's type and direction, and carries the
            // native record id, the duration and the same scaled timestamp.
            CallRecordItem recordItem = new CallRecordItem(recType);
            recordItem.setDirection(callDir);

            // Dialled records get an empty caller name. Others take the native caller name only
            // when it is non-null; otherwise the item keeps its own default.
            if (callDir == CallDirection.ENUM_DIALLED) {
                recordItem.setCallerName("");
            } else {
                String callerName = record.getCallerName();
                if (callerName != null) {
                    recordItem.setCallerName(callerName);
                }
            }

            // Delivery report for BGC calls.
            if (GlobalSettingsAgent.setDevicePtxTraffic) {
                // A delivery report is requested only when the device setting is on, the record is
                // a broadcast group call and isBgc was raised, that is, an outgoing broadcast
                // flagged BGC_STATS_RECVD. The thread id string and the record id identify the
                // report.
                if (recType == CallType.ENUM_BROADCAST_GROUP_CALL && isBgc != 0) {
                    applyDeliveryReport(record.getThreadId(), recordId, recordItem);
                }
            }

            recordItem.setCallType(recType);
            recordItem.setDurationInSecs(record.getDurationInSecs());
            long logCatTimeStamp1 = timeOfAction * 1000L;
            recordItem.setTimeMillis(logCatTimeStamp1);
            recordItem.setId(recordId);

            // Appended last, so an exception anywhere above leaves callRecords empty while
            // historyEntries may already hold the new item.
            callRecords.add(recordItem);

            Logger2.b("com.fenmezo.calls.CallsManager", "------ Exit getUpdatedRecordDetails------");
        } catch (Exception re) {
            // Every exception is reduced to a printed stack trace; the caller gets no signal that
            // the rebuild failed.
            re.printStackTrace();
        }
    }

    /**
     * Starts an ad hoc group voice call with the given member URIs and returns the native call id
     * as a decimal string, or null. Null comes back for a null or empty array (lastErrorCode stays
     * KN_SUCCESS), for a native error (lastErrorCode set to it) and for any caught exception. On
     * success outgoingCall becomes true.
     */
    public String makeAdhocGroupCall(String[] groupmembers, int initiatedInUICall) {
        try {
            lastErrorCode = KN_ERROR.KN_SUCCESS;
            if (groupmembers == null) {
                return null;
            }
            if (groupmembers.length == 0) {
                return null;
            }

            // Each URI goes into its own KN_MemberIdentity in a native array of the same length,
            // so slot i holds groupmembers[i]. The array pointer and the count are passed together
            // and must agree.
            KN_MemberIdentity_Struct_Array memarray = new KN_MemberIdentity_Struct_Array(groupmembers.length);
            for (int i = 0; i < groupmembers.length; i++) {
                KN_MemberIdentity memid = new KN_MemberIdentity();
                memid.setUri(groupmembers[i]);
                memarray.setitem(i, memid);
            }

            KN_CallInfo calldetails = new KN_CallInfo();
            calldetails.setCalltype(KN_CALL_TYPE.KN_ADHOC_GROUP_CALL);
            calldetails.setPMemberIdentity(memarray.cast());
            calldetails.setPMemCount(groupmembers.length);

            KN_CallSupplInfo callSupplInfo = new KN_CallSupplInfo();
            // No supplementary service is requested, so this is a plain call.
            callSupplInfo.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
            calldetails.setPCallSupplInfo(callSupplInfo);

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            // Out-holders for the native call: callid receives the new call id, and count is only
            // logged.
            unsigned_intp callid = new unsigned_intp();
            unsigned_intp count = new unsigned_intp();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED makeAdhocGroupCall");
            // KN_UI_CALL_SCREEN.swigToEnum turns the screen int into the native enum. An int with
            // no matching constant throws, which lands in the catch and returns null with
            // lastErrorCode still KN_SUCCESS.
            CdeApi.KN_MakeCall(calldetails, callid.cast(), count.cast(), KN_UI_CALL_SCREEN.swigToEnum(initiatedInUICall), errorCode);
            long callId = callid.value();
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_MakeCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED makeAdhocGroupCall--> errorCode:" + code);
            // The int code is mapped back through KN_ERROR.swigToEnum before the comparison, so a
            // code with no KN_ERROR constant throws and is handled like any other exception.
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                setOutgoingCall2(true);
                Logger2.b("com.fenmezo.calls.CallsManager", "makeAdhocGroupCall: cId" + count.value());
                // Long.toString keeps the id in decimal, e.g. 42 becomes "42". The floor and video
                // methods parse such strings back with Long.decode.
                return Long.toString(callId);
            } else {
                lastErrorCode = KN_ERROR.swigToEnum(code);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Video counterpart of makeAdhocGroupCall, with the same input checks, member array and error
     * handling. KN_MakeVideoCall takes no count out-holder and yields only the call id.
     */
    public String makeAdhocGroupVideoCall(String[] groupmembers, int initiatedInUICall) {
        try {
            lastErrorCode = KN_ERROR.KN_SUCCESS;
            if (groupmembers == null) {
                return null;
            }
            if (groupmembers.length == 0) {
                return null;
            }

            KN_MemberIdentity_Struct_Array memarray = new KN_MemberIdentity_Struct_Array(groupmembers.length);
            for (int i = 0; i < groupmembers.length; i++) {
                KN_MemberIdentity memid = new KN_MemberIdentity();
                memid.setUri(groupmembers[i]);
                memarray.setitem(i, memid);
            }

            KN_CallInfo calldetails = new KN_CallInfo();
            calldetails.setCalltype(KN_CALL_TYPE.KN_ADHOC_GROUP_VIDOE_CALL);
            calldetails.setPMemberIdentity(memarray.cast());
            calldetails.setPMemCount(groupmembers.length);

            KN_CallSupplInfo callSupplInfo = new KN_CallSupplInfo();
            callSupplInfo.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            unsigned_intp callid = new unsigned_intp();
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED makeAdhocGroupVideoCall");
            CdeApi.KN_MakeVideoCall(calldetails, callid.cast(), KN_UI_CALL_SCREEN.swigToEnum(initiatedInUICall), errorCode);
            long callId = callid.value();
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "makeAdhocGroupVideoCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED makeAdhocGroupVideoCall--> errorCode:" + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                setOutgoingCall2(true);
                return Long.toString(callId);
            } else {
                lastErrorCode = KN_ERROR.swigToEnum(code);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts a broadcast group call to the group URI calledUri and returns the call id string or
     * null. The target is addressed by URI alone, so a single empty member identity with count 0
     * is passed. A null groupName is only logged, and no display name is set.
     */
    public String makeBroadcastGroupCall(String calledUri, String groupName, int initiatedInUICall) {
        try {
            lastErrorCode = KN_ERROR.KN_SUCCESS;
            if (calledUri == null) {
                return null;
            }

            ApiAgent.getOrCreateInstance().printMemoryInfo();
            KN_CallInfo calldetails = new KN_CallInfo();
            calldetails.setCalltype(KN_CALL_TYPE.KN_BROADCAST_GROUP_CALL);
            calldetails.setPCalledPartyId(calledUri);

            KN_MemberIdentity memid = new KN_MemberIdentity();
            calldetails.setPMemberIdentity(memid);
            calldetails.setPMemCount(0);

            KN_CallSupplInfo callSupplInfo = new KN_CallSupplInfo();
            callSupplInfo.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
            calldetails.setPCallSupplInfo(callSupplInfo);

            if (groupName == null) {
                Logger2.b("com.fenmezo.calls.CallsManager", "------ Group Name is Null ------");
            } else {
                calldetails.setDisplayName(groupName);
            }

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            unsigned_intp callid = new unsigned_intp();
            unsigned_intp count = new unsigned_intp();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED makeBroadcastGroupCall");
            CdeApi.KN_MakeCall(calldetails, callid.cast(), count.cast(), KN_UI_CALL_SCREEN.swigToEnum(initiatedInUICall), errorCode);
            long callId = callid.value();
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "makeBroadcastGroupCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED makeBroadcastGroupCall--> errorCode:" + code);

            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                setOutgoingCall2(true);
                Logger2.b("com.fenmezo.calls.CallsManager", "makeBroadcastGroupCall: cId" + count.value());
                return Long.toString(callId);
            } else {
                lastErrorCode = KN_ERROR.swigToEnum(code);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as makeBroadcastGroupCall, but with the pre-arranged group call type and without
     * the memory printout.
     */
    public String makePreArrangedGroupCall(String calledUri, String groupName, int initiatedInUICall) {
        try {
            lastErrorCode = KN_ERROR.KN_SUCCESS;
            if (calledUri == null) {
                return null;
            }

            KN_CallInfo calldetails = new KN_CallInfo();
            calldetails.setCalltype(KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_CALL);
            calldetails.setPCalledPartyId(calledUri);

            KN_MemberIdentity memid = new KN_MemberIdentity();
            calldetails.setPMemberIdentity(memid);
            calldetails.setPMemCount(0);

            KN_CallSupplInfo callSupplInfo = new KN_CallSupplInfo();
            callSupplInfo.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
            calldetails.setPCallSupplInfo(callSupplInfo);

            if (groupName == null) {
                Logger2.b("com.fenmezo.calls.CallsManager", "------ Group Name is Null ------");
            } else {
                calldetails.setDisplayName(groupName);
            }

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            unsigned_intp callid = new unsigned_intp();
            unsigned_intp count = new unsigned_intp();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, Logger2.CALL_PREFIX + " CALLED makePreArrangedGroupCall");
            CdeApi.KN_MakeCall(calldetails, callid.cast(), count.cast(), KN_UI_CALL_SCREEN.swigToEnum(initiatedInUICall), errorCode);
            long callId = callid.value();
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "makePreArrangedGroupCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED makePreArrangedGroupCall--> errorCode:" + code);

            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                setOutgoingCall2(true);
                Logger2.b("com.fenmezo.calls.CallsManager", "makePreArrangedGroupCall: cId" + count.value());
                return Long.toString(callId);
            } else {
                lastErrorCode = KN_ERROR.swigToEnum(code);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Video form of makePreArrangedGroupCall, made through KN_MakeVideoCall, which has no count
     * out-holder.
     */
    public String makePreArrangedGroupVideoCall(String calledUri, String groupName, int initiatedInUICall) {
        try {
            lastErrorCode = KN_ERROR.KN_SUCCESS;
            if (calledUri == null) {
                return null;
            }

            KN_CallInfo calldetails = new KN_CallInfo();
            calldetails.setCalltype(KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_VIDEO_CALL);
            calldetails.setPCalledPartyId(calledUri);

            KN_MemberIdentity memid = new KN_MemberIdentity();
            calldetails.setPMemberIdentity(memid);
            calldetails.setPMemCount(0);

            KN_CallSupplInfo callSupplInfo = new KN_CallSupplInfo();
            callSupplInfo.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);

            if (groupName == null) {
                Logger2.b("com.fenmezo.calls.CallsManager", "------ Group Name is Null ------");
            } else {
                calldetails.setDisplayName(groupName);
            }

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            unsigned_intp callid = new unsigned_intp();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED makePreArrangedGroupVideoCall");
            CdeApi.KN_MakeVideoCall(calldetails, callid.cast(), KN_UI_CALL_SCREEN.swigToEnum(initiatedInUICall), errorCode);
            long callId = callid.value();
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "makePreArrangedGroupVideoCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED makePreArrangedGroupVideoCall--> errorCode:" + code);

            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                setOutgoingCall2(true);
                return Long.toString(callId);
            } else {
                lastErrorCode = KN_ERROR.swigToEnum(code);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts a one-to-one voice call to calledUri. The full-duplex field is written as 1 only when
     * isFullDuplex is true; otherwise it is left untouched. Returns the call id string, or null
     * with lastErrorCode set as in the other make* methods.
     */
    public String makePrivateCall(String calledUri, int initiatedInUICall, boolean isFullDuplex) {
        try {
            lastErrorCode = KN_ERROR.KN_SUCCESS;
            if (calledUri == null) {
                return null;
            }

            KN_CallInfo calldetails = new KN_CallInfo();
            calldetails.setCalltype(KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL);
            calldetails.setPCalledPartyId(calledUri);

            KN_MemberIdentity memid = new KN_MemberIdentity();
            calldetails.setPMemberIdentity(memid);
            calldetails.setPMemCount(0);

            KN_CallSupplInfo callSupplInfo = new KN_CallSupplInfo();
            callSupplInfo.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
            calldetails.setPCallSupplInfo(callSupplInfo);

            if (isFullDuplex) {
                calldetails.setIsFullDuplexCall((short) 1);
            }

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            unsigned_intp callid = new unsigned_intp();
            unsigned_intp count = new unsigned_intp();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, Logger2.CALL_PREFIX + " CALLED makePrivateCall");
            CdeApi.KN_MakeCall(calldetails, callid.cast(), count.cast(), KN_UI_CALL_SCREEN.swigToEnum(initiatedInUICall), errorCode);
            long callId = callid.value();
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_MakeCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED makePrivateCall--> errorCode:" + code);

            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                setOutgoingCall2(true);
                Logger2.b("com.fenmezo.calls.CallsManager", "makePrivateCall: cId" + count.value());
                return Long.toString(callId);
            } else {
                lastErrorCode = KN_ERROR.swigToEnum(code);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts a one-to-one video call. calledName is set as the display name with no null check,
     * whereas the group methods skip a null name.
     */
    public String makePrivateVideoCall(String calledUri, String calledName, int initiatedInUICall) {
        try {
            lastErrorCode = KN_ERROR.KN_SUCCESS;
            if (calledUri == null) {
                return null;
            }

            KN_CallInfo calldetails = new KN_CallInfo();
            calldetails.setCalltype(KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_VIDEO_CALL);
            calldetails.setPCalledPartyId(calledUri);
            calldetails.setDisplayName(calledName);

            KN_MemberIdentity memid = new KN_MemberIdentity();
            calldetails.setPMemberIdentity(memid);
            calldetails.setPMemCount(0);

            KN_CallSupplInfo callSupplInfo = new KN_CallSupplInfo();
            callSupplInfo.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            unsigned_intp callid = new unsigned_intp();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED makePrivateVideoCall cal type:" + calldetails.getCalltype().ordinal());
            CdeApi.KN_MakeVideoCall(calldetails, callid.cast(), KN_UI_CALL_SCREEN.swigToEnum(initiatedInUICall), errorCode);
            long callId = callid.value();
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "makePrivateVideoCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED makePrivateVideoCall--> errorCode:" + code);

            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                setOutgoingCall2(true);
                return Long.toString(callId);
            } else {
                lastErrorCode = KN_ERROR.swigToEnum(code);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts a call whose type, target, screen and supplementary service come from the JSON keys
     * callType, uri, callScreen and suppServCallType, with the ints converted by swigToEnum. A
     * missing or mistyped key makes a JSONObject getter throw, and that is caught below and turned
     * into a null return. An int without a matching enum constant ends the same way.
     */
    public String makeSupplServiceCall(JSONObject params) throws JSONException {
        try {
            lastErrorCode = KN_ERROR.KN_SUCCESS;
            KN_CALL_TYPE calltype = KN_CALL_TYPE.swigToEnum(params.getInt("callType"));
            String calledUri = params.getString("uri");

            int initiatedInUiCall = params.getInt("callScreen");
            KN_SUPPL_SERV_CALL_TYPE suppServCallType = KN_SUPPL_SERV_CALL_TYPE.swigToEnum(params.getInt("suppServCallType"));

            if (calledUri == null) {
                return null;
            }

            KN_CallInfo calldetails = new KN_CallInfo();
            calldetails.setCalltype(calltype);
            calldetails.setPCalledPartyId(calledUri);

            KN_MemberIdentity memid = new KN_MemberIdentity();
            calldetails.setPMemberIdentity(memid);
            calldetails.setPMemCount(0);

            KN_CallSupplInfo callSupplInfo = new KN_CallSupplInfo();
            callSupplInfo.setESuppServCallType(suppServCallType);

            // Emergency calls add the optional userInEmrg value, the originating location built by
            // EmrgCallsManager and an optional hot-mic flag.
            if (callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                //Emergency call specific params
                if (params.has("userInEmrg"))
                    callSupplInfo.setUserInEmrg(params.getString("userInEmrg"));
                callSupplInfo.setSEmrgOrgLocation(EmrgCallsManager.SingletonHolder.getInstance().buildEmrgLocationInfo());

                // With location updates disabled, a pending locationRequested flag is consumed
                // (reset to false) instead of cancelling; only when no request is pending is the
                // location cancelled. With updates enabled, nothing is cancelled.
                if (!EmrgCallsManager.SingletonHolder.getInstance().isLocUpdateEnabled()) {
                    if (EmrgCallsManager.locationRequested) {
                        EmrgCallsManager.locationRequested = false;
                    } else {
                        EmrgCallsManager.SingletonHolder.getInstance().cancelLocation();
                    }
                } else {
                    Logger2.b("com.fenmezo.calls.CallsManager", "makeSupplServiceCall: during ELU on");
                }

                if (params.has("isHotMicRequired")) {
                    // The JSON boolean becomes the native short flag: true gives 1, false gives 0.
                    short t = (short) (params.getBoolean("isHotMicRequired") ? 1 : 0);
                    Logger2.b("com.fenmezo.calls.CallsManager", "isHotMicRequired" + t);
                    callSupplInfo.setIsHotMicReq(t);
                }
            } else if (callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT_REJOIN ||
                    callSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN) {
                // Both ambient rejoin types require ambientSessionTimestamp. getLong throws when
                // it is absent, so the call is not made and null is returned.
                callSupplInfo.setAmbientSessionTimestamp(params.getLong("ambientSessionTimestamp"));
            }

            // The supplementary info is attached only after every branch above has filled it.
            calldetails.setPCallSupplInfo(callSupplInfo);

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            unsigned_intp callid = new unsigned_intp();
            unsigned_intp count = new unsigned_intp();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED makeCall");
            CdeApi.KN_MakeCall(calldetails, callid.cast(), count.cast(), KN_UI_CALL_SCREEN.swigToEnum(initiatedInUiCall), errorCode);
            long callId = callid.value();
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_MakeCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED makeCall--> errorCode:" + code);

            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                setOutgoingCall2(true);
                Logger2.b("com.fenmezo.calls.CallsManager", "makeSupplServiceCall: cId" + count.value());
                return Long.toString(callId);
            } else {
                lastErrorCode = KN_ERROR.swigToEnum(code);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getHistoryCount() {
        try {
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            intp nCount = new intp();
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED getNumberOfCallHistoryEntries");
            CdeApi.KN_GetNumOfCallHistThreads(nCount.cast(), errorCode);
            Logger2.b("com.fenmezo.calls.CallsManager", "KN_GetNumOfCallHistThreads: Error code: " + CdeApi.get_enum_KN_ERROR(errorCode));
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED getNumberOfCallHistoryEntries--> errorCode:" + errorCode);
            Logger2.b("com.fenmezo.calls.CallsManager", "Call History Count: " + nCount.value());
            return nCount.value();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public MemberCollection getHistoryList() {
        return historyList;
    }

    @Override
    public MemberCollection getCallRecordList() {
        return callRecordList;
    }

    /**
     * Sends an instant personal alert. Unlike the make* methods, it leaves lastErrorCode and
     * outgoingCall alone and reports the outcome directly. Success and five specific refusals get
     * their own ErrorCode; any other code, a null URI or an exception gives ENUM_FAILURE.
     */
    public ErrorCode sendInstantPersonalAlert(String calledUri, int initiatedInUICall) {
        try {
            if (calledUri == null) {
                return ErrorCode.ENUM_FAILURE;
            }

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            unsigned_intp callid = new unsigned_intp();
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED sendInstantPersonalAlert");
            CdeApi.KN_SendInstantPersonalAlert(calledUri, callid.cast(), KN_UI_CALL_SCREEN.swigToEnum(initiatedInUICall), errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "------------------- KN_SendInstantPersonalAlert Error Code: " + code + "IPA Sent ID" + callid);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED sendInstantPersonalAlert--> errorCode:" + code);

            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            } else if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_MEMBER_DND) {
                return ErrorCode.ENUM_MEMBER_DND;
            } else if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_MEMBER_OFFLINE) {
                return ErrorCode.ENUM_MEMBER_OFFLINE;
            } else if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_MEMBER_NOT_EXISTS) {
                return ErrorCode.ENUM_MEMBER_NOT_EXISTS;
            } else if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_CDF_SUBSCRIBER_DEACTIVATED) {
                return ErrorCode.ENUM_CDF_SUBSCRIBER_DEACTIVATED;
            } else if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_USER_TEMPORARY_UNAVAILABLE) {
                return ErrorCode.ENUM_USER_TEMPORARY_UNAVAILABLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public ErrorCode clearCallHistory() {
        try {
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED deleteCallHistory");
            CdeApi.KN_ClearAllCallHistRecs(null, null, errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED deleteCallHistory--> errorCode:" + code);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_ClearAllCallHistRecs: " + code);

            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public ErrorCode endCall(KN_CallDetail callDetail) {
        try {
            if (callDetail == null) {
                return ErrorCode.ENUM_FAILURE;
            }

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED endCall");
            CdeApi.KN_EndCall(callDetail, errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_EndCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED endCall--> errorCode:" + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            } else if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_INVALID_CALL_ID) {
                return ErrorCode.ENUM_INVALID_CALL_ID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public MemberCollection getCallRecordsForThread(String id) {
        try {
            KN_CallHistRec callhistrecdetails;

            // reset empties callRecords, so results from an earlier thread or from
            // updateRecordDetails are dropped before the new fetch.
            callRecordIterator.reset();
            Logger2.b("com.fenmezo.calls.CallsManager", "testKN_GetCallHistThreadedCallRecs: " + id);

            int nCount = getThreadedCallRecordCount(id);

            KN_CallHistRecNew_Array arr = new KN_CallHistRecNew_Array(nCount);
            for (int j = 0; j < nCount; j++) {
                callhistrecdetails = new KN_CallHistRec();
                KN_StatusMessageValue sm = ApiManager.getInstance().createStatusMessageValue(true);
                callhistrecdetails.setStatusMessageValue(sm);
                arr.setitem(j, callhistrecdetails);
            }
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED getCallDetailRecords");
            // The error code is only logged; conversion proceeds on whatever the array holds.
            CdeApi.KN_GetCallHistThreadedCallRecs(id, nCount, arr.cast(), errorCode);
            Logger2.b("com.fenmezo.calls.CallsManager", "KN_GetCallHistThreadedCallRecs Error code: " + CdeApi.get_enum_KN_ERROR(errorCode));
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED getCallDetailRecords--> errorCode:" + CdeApi.get_enum_KN_ERROR(errorCode));

            Logger2.b("com.fenmezo.calls.CallsManager", "**************** Details **************** Thread Count " + nCount);
            // Cleared again for every record of the thread
            int isBgc = 0;
            for (int i = 0; i < nCount; i++) {
                isBgc = 0;
                KN_CallHistRec record = arr.getitem(i);
                if (record != null) {
                    KN_CALL_HIST_REC_DIR recDir = record.getCallDir();

                    if (recDir == null) {
                        Logger2.b("com.fenmezo.calls.CallsManager", "--- recDir = null ----");
                    } else {
                        CallType recType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
                        KN_CALL_HIST_REC_TYPE type = record.getRecordType();

                        if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_ADHOC_CALL) {
                            recType = CallType.ENUM_ADHOC_GROUP_CALL;
                        } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_GROUP_CALL) {
                            recType = CallType.ENUM_PRE_ARRANGED_GROUP_CALL;
                        } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_IPA) {
                            recType = CallType.ENUM_INSTANT_PERSONAL_ALERT;
                        } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_BGC_CALL) {
                            recType = CallType.ENUM_BROADCAST_GROUP_CALL;
                        } else if (KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_SM == type) {
                            recType = CallType.ENUM_STATUS_MESSAGE_ALERT;
                        } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_PVT_VIDEO_CALL) {
                            recType = CallType.ENUM_PRIVATE_VIDEO_CALL;
                        } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_GROUP_VIDEO_CALL) {
                            recType = CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL;
                        } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_ADHOC_VIDEO_CALL) {
                            recType = CallType.ENUM_ADHOC_GROUP_VIDOE_CALL;
                        }
                        long threadId = record.getId();
                        CallRecordItem recordItem = new CallRecordItem(recType);
                        // The item is added before its fields are set. If a later step throws, the
                        // outer catch leaves a partly filled item in the list and stops converting
                        // the remaining records.
                        callRecords.add(recordItem);

                        // Caller names are copied for every direction here, including dialled,
                        // whereas updateRecordDetails blanks them for dialled records.
                        String callerName = record.getCallerName();
                        if (callerName != null) {
                            recordItem.setCallerName(callerName);
                        }

                        CallDirection callDir = CallDirection.ENUM_MISSED;
                        KN_CALL_HIST_REC_FLAGS recFlag = null;
                        if (recType != CallType.ENUM_INSTANT_PERSONAL_ALERT) {
                            try {
                                recFlag = record.getFlags();
                            } catch (IllegalArgumentException e) {
                                Logger2.e("com.fenmezo.calls.CallsManager", "--- IllegalArgumentException; No record Flag ---");
                            }
                        }

                        if (recFlag != null) {
                            if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_IN) {
                                if (recFlag == KN_CALL_HIST_REC_FLAGS.KN_CALL_HIST_REC_CALL_MISSED) {
                                    callDir = CallDirection.ENUM_MISSED;
                                } else {
                                    callDir = CallDirection.ENUM_RECEIVED;
                                }
                            } else if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_OUT) {
                                callDir = CallDirection.ENUM_DIALLED;
                                // isBgc is only raised by an outgoing record that carries
                                // BGC_STATS_RECVD. It is cleared at the start of each record.
                                if (recFlag == KN_CALL_HIST_REC_FLAGS.KN_CALL_HIST_REC_BGC_STATS_RECVD) {
                                    isBgc = 1;
                                }
                            }
                        } else {
                            if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_IN) {
                                callDir = CallDirection.ENUM_RECEIVED;
                            } else if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_OUT) {
                                callDir = CallDirection.ENUM_DIALLED;
                            }
                        }

                        // Delivery report for BGC calls.
                        if (GlobalSettingsAgent.setDevicePtxTraffic) {
                            if (recType == CallType.ENUM_BROADCAST_GROUP_CALL && isBgc != 0) {
                                // Here the thread id passed in by the caller identifies the
                                // report, together with the record id.
                                applyDeliveryReport(id, threadId, recordItem);
                            }
                        }

                        recordItem.setDirection(callDir);
                        recordItem.setCallType(recType);
                        recordItem.setDurationInSecs(record.getDurationInSecs());
                        // Scaled by 1000 for the millisecond setter, as in updateRecordDetails.
                        long logCatTimeStamp = record.getTimeStamp() * 1000L;
                        recordItem.setTimeMillis(logCatTimeStamp);
                        recordItem.setId(threadId);
                    }
                }
            }
        } catch (Exception re) {
            // Any exception stops the conversion; the records converted so far stay in the list
            // that is returned.
            Logger2.c("com.fenmezo.calls.CallsManager", re);
        }

        return callRecordList;
    }

    @Override
    public ErrorCode releaseFloor(String floorCallId) {
        try {
            if (floorCallId == null) {
                return ErrorCode.ENUM_FAILURE;
            }
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            Logger2.b("com.fenmezo.calls.CallsManager", "CDE releaseFloor - Long.decode(callId) : " + Long.decode(floorCallId));
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED releaseFloor");
            // The id is decoded twice, once for the log line and once for the call; both give the
            // same value.
            CdeApi.KN_ReleaseFloor(Long.decode(floorCallId), errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_ReleaseFloor: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED releaseFloor--> errorCode:" + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public ErrorCode acquireHotMic(String floorCallId) {
        try {
            if (floorCallId == null) {
                return ErrorCode.ENUM_FAILURE;
            }
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            Logger2.b("com.fenmezo.calls.CallsManager", "CDE acquireHotMic - Long.decode(callId) = " + Long.decode(floorCallId));
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED acquireHotMic");
            CdeApi.KN_AcquireHotMic(Long.decode(floorCallId), errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_AcquireHotMic = " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED acquireHotMic--> errorCode = " + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            } else if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_POC_TOO_FREQUENT_FLR_REQUESTS) {
                return ErrorCode.ENUM_TOO_MANY_FLOOR_REQUESTS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public void setOutgoingCall2(boolean aOutgoingCall) {
        outgoingCall = aOutgoingCall;
        Logger2.b("com.fenmezo.calls.CallsManager", "------------setOutgoingCall(): " + outgoingCall);
    }

    @Override
    public void clearLists() {
        if (historyList != null && callRecordList != null) {
            historyList.clear();
            callRecordList.clear();
        }
    }

    @Override
    public boolean isOutgoingCall2() {
        Logger2.b("com.fenmezo.calls.CallsManager", "------------isOutgoingCall(): " + outgoingCall);
        return outgoingCall;
    }

    @Override
    public ErrorCode rejectCall(long aCallId) {
        try {
            if (aCallId < 0) {
                return ErrorCode.ENUM_FAILURE;
            }
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            Logger2.b("com.fenmezo.calls.CallsManager", "CDE KN_RejectCall - callId) : " + aCallId);
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED KN_RejectCall");
            CdeApi.KN_RejectCall(aCallId, errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_RejectCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED KN_RejectCall--> errorCode:" + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public ErrorCode acquireFloor(String floorCallId) {
        try {
            if (floorCallId == null) {
                return ErrorCode.ENUM_FAILURE;
            }
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            Logger2.b("com.fenmezo.calls.CallsManager", "CDE acquireFloor - Long.decode(callId) : " + Long.decode(floorCallId));
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED acquireFloor");
            CdeApi.KN_AcquireFloor(Long.decode(floorCallId), errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_AcquireFloor: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED acquireFloor--> errorCode:" + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            } else if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_POC_TOO_FREQUENT_FLR_REQUESTS) {
                return ErrorCode.ENUM_TOO_MANY_FLOOR_REQUESTS;
            } else if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_INVALID_PRIVILEGE) {
                return ErrorCode.ENUM_INVALID_PRIVILEGE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public ErrorCode deleteThreadRecord(String threadId, long recordId) {
        try {
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            unsigned_intp _recordId = new unsigned_intp();
            _recordId.assign(recordId);
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED deleteThreadRecord");
            CdeApi.KN_ClearAllCallHistRecs(threadId, _recordId.cast(), errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_ClearAllCallHistRecs: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED deleteThreadRecord--> errorCode:" + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public ErrorCode sendInCallDtmf(long aCallId, String dtmf) {
        try {
            if (aCallId < 0) {
                return ErrorCode.ENUM_FAILURE;
            }
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            Logger2.b("com.fenmezo.calls.CallsManager", "CDE KN_InCallDTMF - callId) : " + aCallId + " dtmf :" + dtmf);
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED KN_InCallDTMF");
            CdeApi.KN_InCallDTMF(aCallId, dtmf, errorCode);

            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_InCallDTMF: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED KN_InCallDTMF--> errorCode:" + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public ErrorCode endVideoCall(String callId) {
        try {
            if (callId == null) {
                return ErrorCode.ENUM_FAILURE;
            }

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED KN_EndVideoCall");
            CdeApi.KN_EndVideoCall(Long.decode(callId), (short) 0, errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_EndVideoCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED KN_EndVideoCall--> errorCode:" + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            } else if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_INVALID_CALL_ID) {
                return ErrorCode.ENUM_INVALID_CALL_ID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public ErrorCode acceptCall(long aCallId) {
        try {
            if (aCallId < 0) {
                return ErrorCode.ENUM_FAILURE;
            }
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            Logger2.b("com.fenmezo.calls.CallsManager", "CDE KN_AcceptCall - callId) : " + aCallId);
            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED KN_AcceptCall");
            CdeApi.KN_AcceptCall(aCallId, errorCode);

            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_AcceptCall: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED KN_AcceptCall--> errorCode:" + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public MemberCollection getCallHistory(CallType callType) {
        try {
            historyIterator.reset();
            int count = getHistoryCount();
            // With no threads, the list is returned already emptied by the reset above, and no
            // native array is allocated.
            if (count == 0) {
                return historyList;
            }

            KN_CallHistRecDetails callhistrecdetails;

            // One preallocated details struct per thread, each with a status-message value
            // attached before the native fill.
            KN_CallHistRecDetailsNew_Array histarr = new KN_CallHistRecDetailsNew_Array(count);
            for (int j = 0; j < count; j++) {
                callhistrecdetails = new KN_CallHistRecDetails();
                KN_StatusMessageValue sm = ApiManager.getInstance().createStatusMessageValue(true);
                callhistrecdetails.getCallRec().setStatusMessageValue(sm);
                histarr.setitem(j, callhistrecdetails);
            }

            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED getCallhistory");
            // The error code is only logged, as in the other readers.
            CdeApi.KN_GetAllCallHistThreads(count, histarr.cast(), errorCode);
            Logger2.b("com.fenmezo.calls.CallsManager", "KN_GetCallHistoryEntries Error code: " + CdeApi.get_enum_KN_ERROR(errorCode));
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED getCallhistory--> errorCode:" + CdeApi.get_enum_KN_ERROR(errorCode));

            Logger2.b("com.fenmezo.calls.CallsManager", "**************** Details ****************");
            // Declared outside the loop, but both direction branches reassign it before each use,
            // so no value carries over from one entry to the next.
            String name = null;
            for (int i = 0; i < count; i++) {
                KN_CallHistRecDetails record2 = histarr.getitem(i);
                // Null slots and null inner records are logged and skipped.
                if (record2 == null) {
                    Logger2.b("com.fenmezo.calls.CallsManager", "--- record = null ----");
                } else {
                    KN_CallHistRec callHistRec = record2.getCallRec();
                    if (callHistRec == null) {
                        Logger2.b("com.fenmezo.calls.CallsManager", "--- callHistRec = null ----");
                    } else {
                        Logger2.b("com.fenmezo.calls.CallsManager", "--- Thread ID = " + callHistRec.getThreadId());
                        CallType recType = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
                        KN_CALL_HIST_REC_TYPE type = callHistRec.getRecordType();

                        if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_ADHOC_CALL) {
                            recType = CallType.ENUM_ADHOC_GROUP_CALL;
                        } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_GROUP_CALL) {
                            recType = CallType.ENUM_PRE_ARRANGED_GROUP_CALL;
                        } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_IPA) {
                            recType = CallType.ENUM_INSTANT_PERSONAL_ALERT;
                        } else if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_BGC_CALL) {
                            recType = CallType.ENUM_BROADCAST_GROUP_CALL;
                        } else if (KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_SM == type) {
                            recType = CallType.ENUM_STATUS_MESSAGE_ALERT;
                        }

                        // The three video types are checked with separate ifs instead of extending
                        // the else-if chain. Each matches a different constant, so the result
                        // equals the single chain in the other readers.
                        if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_PVT_VIDEO_CALL) {
                            recType = CallType.ENUM_PRIVATE_VIDEO_CALL;
                        }
                        if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_GROUP_VIDEO_CALL) {
                            recType = CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL;
                        }
                        if (type == KN_CALL_HIST_REC_TYPE.KN_CALL_HIST_REC_ADHOC_VIDEO_CALL) {
                            recType = CallType.ENUM_ADHOC_GROUP_VIDOE_CALL;
                        }

                        // The filter runs before the direction is read, so entries of other types
                        // cost only the type mapping.
                        if (callType == recType || callType == CallType.ENUM_ANY_CALL_TYPE) {
                            KN_CALL_HIST_REC_DIR recDir = callHistRec.getCallDir();

                            // Entries with a null direction are skipped entirely.
                            if (recDir == null) {
                                Logger2.b("com.fenmezo.calls.CallsManager", "--- recDir = null ----");
                            } else {
                                long threadId = callHistRec.getId();
                                long timeOfAction = callHistRec.getTimeStamp();
                                CallDirection callDir = CallDirection.ENUM_MISSED;

                                KN_CALL_HIST_REC_FLAGS recFlag = null;
                                if (recType != CallType.ENUM_INSTANT_PERSONAL_ALERT) {
                                    try {
                                        recFlag = callHistRec.getFlags();
                                    } catch (IllegalArgumentException e) {
                                        Logger2.e("com.fenmezo.calls.CallsManager", "--- IllegalArgumentException; No record Flag ---");
                                    }
                                }

                                // Same direction table as updateRecordDetails, minus the isBgc
                                // flag, which this method does not use.
                                if (recFlag != null) {
                                    if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_IN) {
                                        if (recFlag == KN_CALL_HIST_REC_FLAGS.KN_CALL_HIST_REC_CALL_MISSED) {
                                            callDir = CallDirection.ENUM_MISSED;
                                        } else {
                                            callDir = CallDirection.ENUM_RECEIVED;
                                        }
                                    } else if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_OUT) {
                                        callDir = CallDirection.ENUM_DIALLED;
                                    }
                                } else {
                                    if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_IN) {
                                        callDir = CallDirection.ENUM_RECEIVED;
                                    } else if (recDir == KN_CALL_HIST_REC_DIR.KN_CALL_HIST_REC_CALL_DIR_OUT) {
                                        callDir = CallDirection.ENUM_DIALLED;
                                    }
                                }
                                CallHistoryItem historyItem = new CallHistoryItem(recType);
                                String targetId = Long.toString(threadId);
                                historyItem.setId(targetId);
                                historyItem.setDirection(callDir);
                                long logCatTimeStamp = timeOfAction * 1000L;
                                historyItem.setTimeMillis(logCatTimeStamp);

                                historyItem.setThreadId(callHistRec.getThreadId());

                                String callingPartyId = callHistRec.getThreadId();

                                if (CallType.ENUM_STATUS_MESSAGE_ALERT == recType) {
                                    historyItem.setStatusMessage(EmergencyInfoHelper.getStatusMessageJsonObject(callHistRec.getStatusMessageValue()));
                                }

                                // Received and missed entries differ from updateRecordDetails in
                                // two ways. A present name sets only the originator, not the
                                // display name, and the party id is set for every type, not just
                                // the private ones.
                                if (callDir == CallDirection.ENUM_RECEIVED || callDir == CallDirection.ENUM_MISSED) {
                                    KN_CallHistCallParticipants callParticipants = record2.getParticipants();

                                    name = callParticipants.getDisplayName();
                                    Logger2.b("com.fenmezo.calls.CallsManager", "-----Call History name is ------- Tag-NAME:(" + name + ")");
                                    if (name != null && !name.equals("")) {
                                        historyItem.setOriginator(name);
                                    } else {
                                        Logger2.b("com.fenmezo.calls.CallsManager", "-- ENUM_RECEIVED; originator = null ----");
                                        String aPartyName = historyItem.getOriginator();
                                        if (aPartyName != null)
                                            aPartyName = aPartyName.replace("tel:", "");
                                        historyItem.setOriginator(aPartyName);
                                    }
                                    // Set even when callingPartyId is null.
                                    historyItem.setPartyId(callingPartyId);

                                    if (recType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL
                                            || recType == CallType.ENUM_INSTANT_PERSONAL_ALERT
                                            || recType == CallType.ENUM_PRIVATE_VIDEO_CALL) {
                                        if (callingPartyId != null) {
                                            historyItem.setCalledNumber(callingPartyId.replace("tel:+", ""));
                                        }
                                    }

                                    if (recType == CallType.ENUM_PRE_ARRANGED_GROUP_CALL
                                            || recType == CallType.ENUM_BROADCAST_GROUP_CALL
                                            || recType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL
                                            || CallType.ENUM_STATUS_MESSAGE_ALERT == recType) {
                                        if (name != null) {
                                            Logger2.b("com.fenmezo.calls.CallsManager", "--- Pre-Group call ; originator -----" + name);
                                            historyItem.setCalledPartyName(name);
                                            historyItem.setCalledPartyId(historyItem.getOriginator());
                                        }
                                    }
                                } else if (callDir == CallDirection.ENUM_DIALLED) {
                                    // Dialled entries set the calling party id and the display
                                    // name, but not the party id, and leave the originator alone.
                                    KN_CallHistCallParticipants callHistCallParticipants = record2.getParticipants();
                                    name = callHistCallParticipants.getDisplayName();
                                    Logger2.b("com.fenmezo.calls.CallsManager", "-----Call History name is ------- Tag-NAME:(" + name + ")");

                                    historyItem.setCallingPartyId(callingPartyId);
                                    historyItem.setDisplayName(name);

                                    if (recType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL
                                            || recType == CallType.ENUM_INSTANT_PERSONAL_ALERT
                                            || recType == CallType.ENUM_PRIVATE_VIDEO_CALL) {
                                        if (name != null) {
                                            historyItem.setCalledNumber(callingPartyId.replace("tel:", ""));
                                        }
                                    } else if (recType == CallType.ENUM_PRE_ARRANGED_GROUP_CALL
                                            || recType == CallType.ENUM_BROADCAST_GROUP_CALL
                                            || recType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL
                                            || CallType.ENUM_STATUS_MESSAGE_ALERT == recType) {
                                        if (name != null) {
                                            Logger2.b("com.fenmezo.calls.CallsManager", "--- Pre-Group call ; Called Party -----" + name);
                                            historyItem.setCalledPartyName(name);
                                            historyItem.setCalledPartyId(callingPartyId);
                                        }
                                    } else if (recType == CallType.ENUM_ADHOC_GROUP_CALL
                                            || recType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL) {
                                        // Ad hoc participants are resolved as in
                                        // updateRecordDetails, and the name and id lists can again
                                        // differ in length when a lookup throws.
                                        String[] memid = callHistCallParticipants.getU().getAdhocCallParticipantIds();
                                        if (memid != null) {
                                            int size = memid.length;
                                            ContactsInterface contactList = (ContactsInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CONTACTS_INTERFACE);
                                            for (int j = 0; j < size; j++) {
                                                if (memid[j] != null) {
                                                    String aPartyName = null;
                                                    try {
                                                        aPartyName = contactList.getContactName(memid[j]);
                                                        if (aPartyName == null) {
                                                            aPartyName = new String(memid[j]);
                                                        }
                                                        aPartyName = aPartyName.replace("tel:", "");
                                                        historyItem.addParticipantName(aPartyName);
                                                    } catch (NullPointerException nullPointerException) {
                                                        nullPointerException.printStackTrace();
                                                    }
                                                    historyItem.addParticipantId(memid[j]);

                                                }
                                            }
                                        }
                                    }
                                }
                                // Only entries that passed the type filter and had a direction are
                                // added.
                                historyEntries.add(historyItem);
                            }
                        }
                    }
                }
            }
        } catch (Exception er3) {
            // An exception ends the scan; the entries added so far stay in the returned list.
            Logger2.c("com.fenmezo.calls.CallsManager", er3);
        }

        return historyList;
    }

    @Override
    public ErrorCode deleteCallHistoryThread(String aThreadId) {
        try {
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();

            Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED deleteCallHistoryThread");
            CdeApi.KN_ClearAllCallHistRecs(aThreadId, null, errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.e("com.fenmezo.calls.CallsManager", "KN_ClearAllCallHistRecs: " + code);
            Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED deleteCallHistoryThread--> errorCode:" + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {
                return ErrorCode.ENUM_SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.ENUM_FAILURE;
    }

    @Override
    public int getMaxQuickGroupParticipants() {
        Logger2.d(Logger2.CALLS, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED getMaxNoOfAllowedParticipantsForQuickGroupCall");
        int count = CdeApi.KN_GetMaxAdhocGrpSizeValue();
        Logger2.b("com.fenmezo.calls.CallsManager", "--- KN_GetMaxAdhocGrpSizeValue: " + count);
        Logger2.d(Logger2.CALLS, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED getMaxNoOfAllowedParticipantsForQuickGroupCall--> size:" + count);
        return count;
    }

    /**
     * Fetches the delivery report for a broadcast call and, on success only, copies into the
     * record the received flag, the missed, offline, rejected and unavailable failure counts, the
     * successful count and the total. callRecordBase must be a CallRecordItem. Any other subtype
     * throws ClassCastException, which is caught and printed, and the record is left unchanged.
     */
    public void applyDeliveryReport(String calledUri, long callId, CallRecordBase callRecordBase) {
        try {
            SWIGTYPE_p__KN_ERROR errorCode = CdeApi.new_KN_ERROR();
            KN_Delivery_Report deliveryReport = new KN_Delivery_Report();
            Logger2.d(Logger2.TAG_PTX, Logger2.APP_TO_CDE, Logger2.CALL, "CALLED KN_GetDeliveryReport");
            CdeApi.KN_GetDeliveryReport(calledUri, callId, deliveryReport, errorCode);
            int code = CdeApi.get_enum_KN_ERROR(errorCode);
            Logger2.d(Logger2.TAG_PTX, Logger2.CDE_TO_APP, Logger2.RETURN, "RETURNED ->KN_GetDeliveryReport " + code);
            if (KN_ERROR.swigToEnum(code) == KN_ERROR.KN_SUCCESS) {

                // Set the Delivery Report.
                ((CallRecordItem) callRecordBase).setDeliveryReportReceived(true);
                ((CallRecordItem) callRecordBase).setMissedCount(deliveryReport.getNoOfFailCntMissed());
                ((CallRecordItem) callRecordBase).setOfflineCount(deliveryReport.getNoOfFailCntOffline());
                ((CallRecordItem) callRecordBase).setRejectedCount(deliveryReport.getNoOfFailCntRejected());
                ((CallRecordItem) callRecordBase).setUnavailableCount(deliveryReport.getNoOfFailCntUnavailable());
                ((CallRecordItem) callRecordBase).setSuccessfulCount(deliveryReport.getNoOfSuccessfulCalls());
                ((CallRecordItem) callRecordBase).setTotalCount(deliveryReport.getTotalCount());
                // Reached only on success, so this log line always shows the success code.
                Logger2.b("com.fenmezo.calls.CallsManager", "--- getDeliveryReport error code:" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A PTT call is connected (CallSessionManager marks it on ENUM_CONNECTED and clears it when the
     * call ends).
     */
    @Override
    public boolean hasActiveCall() {
        return ApiManager.getInstance().isActiveCall();
    }

    /**
     * This device may talk in the current call: it holds the floor, or the call is full duplex.
     */
    @Override
    public boolean isTalkAllowed() {
        // Both fields are read directly from the CallSessionManager singleton at call time, so the
        // answer reflects the session state at that moment.
        CallSessionManager callsHandler = CallSessionManager.getInstance();
        return callsHandler.floorStatus == FloorStatus.ENUM_FLOOR_GRANTED || callsHandler.fullDuplexCall;
    }

    /**
     * Returns the static lastErrorCode, which describes only the most recent make* call from any
     * thread or instance; no other operation here sets or clears it.
     */
    public KN_ERROR getLastErrorCode() {
        Logger2.b("com.fenmezo.calls.CallsManager", "mLastKnownErrorCode = " + lastErrorCode);
        return lastErrorCode;
    }
}

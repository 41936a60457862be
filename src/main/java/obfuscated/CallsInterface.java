package obfuscated;

import com.kn.jni.KN_CallDetail;

/**
 * The calls service that AppInterfaceFactory hands out under ENUM_CALLS_INTERFACE (CallsManager):
 * call control, floor control and the call history.
 */
public interface CallsInterface {
    int getHistoryCount();

    MemberCollection getHistoryList();

    MemberCollection getCallRecordList();

    ErrorCode clearCallHistory();

    ErrorCode endCall(KN_CallDetail callDetail);

    MemberCollection getCallRecordsForThread(String id);

    ErrorCode releaseFloor(String floorCallId);

    ErrorCode acquireHotMic(String floorCallId);

    void setOutgoingCall2(boolean aOutgoingCall);

    void clearLists();

    boolean isOutgoingCall2();

    ErrorCode rejectCall(long aCallId);

    ErrorCode acquireFloor(String floorCallId);

    ErrorCode deleteThreadRecord(String threadId, long recordId);

    ErrorCode sendInCallDtmf(long aCallId, String dtmf);

    ErrorCode endVideoCall(String callId);

    ErrorCode acceptCall(long aCallId);

    MemberCollection getCallHistory(CallType callType);

    ErrorCode deleteCallHistoryThread(String aThreadId);

    int getMaxQuickGroupParticipants();

    boolean hasActiveCall();

    boolean isTalkAllowed();
}

// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_StatusMessageInfo.
package com.kn.jni;

public class KN_StatusMessageInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_StatusMessageInfo s;
    String event_timeStamp;
    KN_MemberIdentity originator;
    KN_StatusMessageIDs smID;
    KN_LocationInfo smLocationInfo;
    KN_ParticipantInfo smParticipantInfo;
    KN_STATUSMESSAGE_PARTICIPANT_TYPE smParticipantType;
    KN_StatusMessageValue smValue;

    public KN_StatusMessageInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_StatusMessageInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_StatusMessageInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getEvent_timeStamp() { return s.event_timeStamp; }
    public KN_MemberIdentity getOriginator() { if (s.originator == null) s.originator = new KN_MemberIdentity(); return s.originator; }
    public KN_StatusMessageIDs getSmID() { if (s.smID == null) s.smID = new KN_StatusMessageIDs(); return s.smID; }
    public KN_LocationInfo getSmLocationInfo() { if (s.smLocationInfo == null) s.smLocationInfo = new KN_LocationInfo(); return s.smLocationInfo; }
    public KN_ParticipantInfo getSmParticipantInfo() { if (s.smParticipantInfo == null) s.smParticipantInfo = new KN_ParticipantInfo(); return s.smParticipantInfo; }
    public KN_STATUSMESSAGE_PARTICIPANT_TYPE getSmParticipantType() { return s.smParticipantType; }
    public KN_StatusMessageValue getSmValue() { if (s.smValue == null) s.smValue = new KN_StatusMessageValue(); return s.smValue; }
    public void setSmLocationInfo(KN_LocationInfo value) { s.smLocationInfo = value; }
    public void setSmParticipantInfo(KN_ParticipantInfo value) { s.smParticipantInfo = value; }
    public void setSmParticipantType(KN_STATUSMESSAGE_PARTICIPANT_TYPE value) { s.smParticipantType = value; }
    public void setSmValue(KN_StatusMessageValue value) { s.smValue = value; }
}

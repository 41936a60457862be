// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_DataMessageInfo.
package com.kn.jni;

public class KN_DataMessageInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_DataMessageInfo s;
    String displayName;
    KN_DATA_MSG_COMM_TYPE eDataMsgCommType;
    KN_MemberIdentity pOriginator;
    String pTerminatorPartyId;
    KN_DataMessageSessionInfo stSessionInfo;
    long uiTimeStamp;

    public KN_DataMessageInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_DataMessageInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_DataMessageInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getDisplayName() { return s.displayName; }
    public KN_DATA_MSG_COMM_TYPE getEDataMsgCommType() { return s.eDataMsgCommType; }
    public KN_MemberIdentity getPOriginator() { if (s.pOriginator == null) s.pOriginator = new KN_MemberIdentity(); return s.pOriginator; }
    public String getPTerminatorPartyId() { return s.pTerminatorPartyId; }
    public KN_DataMessageSessionInfo getStSessionInfo() { if (s.stSessionInfo == null) s.stSessionInfo = new KN_DataMessageSessionInfo(); return s.stSessionInfo; }
    public long getUiTimeStamp() { return s.uiTimeStamp; }
}

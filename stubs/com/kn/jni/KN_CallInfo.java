// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_CallInfo.
package com.kn.jni;

public class KN_CallInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_CallInfo s;
    KN_MemberIdentity callOriginator;
    KN_CALL_TYPE calltype;
    String displayName;
    short isFullDuplexCall;
    String pCalledPartyId;
    KN_CallSupplInfo pCallSupplInfo;
    KN_MemberIdentity pMemberIdentity;
    int pMemCount;

    public KN_CallInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_CallInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_CallInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_MemberIdentity getCallOriginator() { if (s.callOriginator == null) s.callOriginator = new KN_MemberIdentity(); return s.callOriginator; }
    public KN_CALL_TYPE getCalltype() { return s.calltype; }
    public void setCalltype(KN_CALL_TYPE value) { s.calltype = value; }
    public String getDisplayName() { return s.displayName; }
    public void setDisplayName(String value) { s.displayName = value; }
    public short getIsFullDuplexCall() { return s.isFullDuplexCall; }
    public void setIsFullDuplexCall(short value) { s.isFullDuplexCall = value; }
    public String getPCalledPartyId() { return s.pCalledPartyId; }
    public void setPCalledPartyId(String value) { s.pCalledPartyId = value; }
    public KN_CallSupplInfo getPCallSupplInfo() { if (s.pCallSupplInfo == null) s.pCallSupplInfo = new KN_CallSupplInfo(); return s.pCallSupplInfo; }
    public void setPCallSupplInfo(KN_CallSupplInfo value) { s.pCallSupplInfo = value; }
    public void setPMemberIdentity(KN_MemberIdentity value) { s.pMemberIdentity = value; }
    public void setPMemCount(int value) { s.pMemCount = value; }
}
